/*
 * Shows device events in a ListView with pull-to-refresh and a load-more footer: all devices when
 * hosted by MainActivity, or the single deviceId supplied by EventsActivity. Pages of 10 come
 * first from the queryEventsZhongTao queries. When such a page is short, it is cached in
 * tempEventModels and queryEventsJiaMingWhenZhongTaoLoadMoreOver runs with
 * eventFilterQueryWhenZhongTaoLoadMoreOver; the one-list setEventsData then picks which list to
 * show and whether paging continues there. Confirming the filter panel builds eventFilterQuery and
 * moves every refresh and load-more to queryEventsJiaMing until a visibility change or an RxBus
 * refresh resets the source. A batch-delete mode, toggled from the toolbar or the menu, collects
 * row positions that the delete paths read.
 */
package com.calvonex.sens8CN.events;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.MainActivity;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.devicetutk.PlaybackActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.EventFilterQuery;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.adapter.DeviceGridAdapter;
import com.calvonex.sens8CN.ui.adapter.EventsAdapter;
import com.calvonex.sens8CN.ui.adapter.TimeGridAdapter;
import com.calvonex.sens8CN.ui.adapter.TypeGridAdapter;
import com.calvonex.sens8CN.ui.view.CenterToolBar;
import com.calvonex.sens8CN.ui.view.DatePickerDialog;
import com.calvonex.sens8CN.ui.view.MyDefaultLoadMoreViewFooter;
import com.calvonex.sens8CN.ui.view.MySwipeRefreshHelper;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import butterknife.BindView;

/**
 * Implements EventsView so the presenter made in createPresenter can hand pages, query errors and
 * delete results back to this list.
 */
public class EventsFragment extends BaseMvpFragment<EventsView, EventsPresenter> implements EventsView {

    private static final String TAG = "EventsFragment";
    @BindView(R.id.events_lv)
    ListView mEventsListView;

    /**
     * Handler from the base fragment; here it only posts the delayed reload in setUserVisibleHint.
     */
    private BaseMvpFragment.PushHandler mHandler = new BaseMvpFragment.PushHandler(this);

    /**
     * Wraps mSwipeRefreshLayout to add the load-more footer. It is created in onViewCreated, and
     * every paging callback below goes through it.
     */
    private MySwipeRefreshHelper mSwipeRefreshHelper;

    @BindView(R.id.releativeRefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    //切换数据来源
    private boolean isApiFromZhongTao = true;

    /**
     * Set true only by the one-list setEventsData after the fallback query returns a full page of
     * 10. While true, load-more under the ZhongTao source pages the fallback query instead of the
     * ZhongTao one. A pull refresh, a visibility reset or updateEvents sets it back to false.
     */
    private boolean isApiFromZhongTaoLoadMoreOver = false;


    ///每次查询的时候
    private EventFilterQuery eventFilterQuery = new EventFilterQuery();

    //当正常的值切换到本地的时候来查询每个设备详情的时候
    private EventFilterQuery eventFilterQueryWhenZhongTaoLoadMoreOver = new EventFilterQuery();

    //中涛查询出来的数据临时缓存
    private List<EventModel> tempEventModels = new ArrayList<>();

    /**
     * Adapter row indices chosen in batch-delete mode, copied in onDelBatch. Read by delBatch and
     * by the position-based onDelBatchSuccess.
     */
    private List<Integer> delPosList = new ArrayList<>();

    private EventsAdapter mEventAdapter;
    /**
     * Only set when the host is EventsActivity; under MainActivity it keeps its default of 0.
     */
    private long deviceId;
    @BindView(R.id.del_layout)
    LinearLayout delLayout;
    @BindView(R.id.del_tv)
    TextView delTV;
    private PopupWindow popupWindow;
    /**
     * Filter range start, kept in seconds like tempTimeEnd: both are multiplied by 1000 for the
     * date picker and written unchanged into eventFilterQuery on confirm.
     */
    private long tempTimeStart;
    private long tempTimeEnd;
    /**
     * Both grid adapters are created inside initPopupWindow, so they exist whenever popupWindow is
     * non-null.
     */
    private TypeGridAdapter typeGridAdapter;
    private DeviceGridAdapter deviceGridAdapter;
    /**
     * Row index of the single delete in progress; onDelSuccess removes exactly this index.
     */
    private int delPos;
    /**
     * Only found under EventsActivity. Under MainActivity it stays null, which is why backToNormal
     * checks it.
     */
    private MenuItem delMenuItem;
    /**
     * Read only when the filter panel is first built, to choose the type labels. Setting it after
     * the panel exists changes nothing there.
     */
    private DeviceModel deviceModel;
    /**
     * Holds the first flag of the last three-argument setEventsData, or the value set by pull
     * refresh and load-more. The one-list setEventsData uses it to choose the addData mode and
     * whether an empty result shows the no-results toast.
     */
    private boolean isRefreshVar = false;

    /**
     * Holds the update flag in the same way. Together with isRefreshVar it makes addData get true
     * on refresh or update results and false on plain pages.
     */
    private boolean isUpdateVar = false;

    /**
     * Must be called before the filter panel is first opened to affect its type labels.
     */
    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        // Under any other host deviceId is not set, and the all-devices queries are used instead.
        super.onAttach(activity);
        if (activity instanceof EventsActivity) {
            deviceId = ((EventsActivity) activity).getmDeviceId();
        }
    }

    @Override
    public void onPause() {
        // Closes the filter panel when the fragment pauses, so it is not left showing over another
        // screen.
        super.onPause();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setHasOptionsMenu is required for onCreateOptionsMenu to be called. The RxBus
        // registration is what delivers updateEvents, and onDestroy undoes it.
        setHasOptionsMenu(true);
        RxBusUtil.register(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_events;
    }


    /**
     * Turns the saved positions into models, skipping any index the adapter returns null for, and
     * sends them as one delete request. Nothing is sent for an empty selection. Sending models
     * rather than positions lets onDelBatchSuccess(List) remove them by equality.
     */
    void delBatch() {
        if (delPosList != null && delPosList.size() > 0) {
            List<EventModel> delModels = new ArrayList<>();
            for (int idx : delPosList) {
                EventModel delEvent = mEventAdapter.getItem(idx);
                if (delEvent != null) {
                    delModels.add(delEvent);
                }
            }
            if (delModels.size() > 0) {
                presenter.delEvent(delModels);
            }

        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The adapter starts empty and reports single deletes, playback taps and batch selections
        // back to the fragment through these callbacks.
        mEventAdapter = new EventsAdapter(new ArrayList<EventModel>(), getActivity(), new EventsAdapter.EventClick() {
            @Override
            public void onDelEvent(int pos) {
                // The index is saved before the request because onDelSuccess removes the row by
                // this index, so the list must not change in between.
                delPos = pos;
                EventModel delEvent = mEventAdapter.getItem(pos);
                if (delEvent != null) {
                    presenter.delEvent(delEvent.getDeviceId(), delEvent.getCreateTime(), delEvent.getEventType());
                }
            }

            @Override
            public void onPlayBack(int pos) {
                EventModel mEvent = mEventAdapter.getItem(pos);
                // Playback opens only for event types 2 and 40, and only when the presenter knows
                // the event's device. Other types ignore the tap.
                if (mEvent.getEventType() == 2 || mEvent.getEventType() == 40) {
                    DeviceModel mBackDevice = presenter.getDeviceModel(mEvent.getDeviceId());
                    if (mBackDevice != null) {
                        PlaybackActivity.launch(getActivity(), mEvent.getCreateTimeStr(), mBackDevice.getId(), mEvent.getCreateTime(), mEvent.getSnapshotUrl());
                    }
                }
            }

            @Override
            public void onDelBatch(List<Integer> posS) {
                // The positions are copied into delPosList rather than kept by reference. The
                // delete label turns active only when at least one row is selected.
                delPosList.clear();
                delPosList.addAll(posS);
                if (posS != null) {
                    if (posS.size() == 0) {
                        setDelBatchTV(false);
                    } else {
                        setDelBatchTV(true);
                    }
                }
            }
        });

        mEventsListView.setAdapter(mEventAdapter);
        // The helper must be attached to the layout before the refresh and load-more listeners
        // below are set on it.
        mSwipeRefreshHelper = new MySwipeRefreshHelper(mSwipeRefreshLayout);
        mSwipeRefreshHelper.setFooterView(new MyDefaultLoadMoreViewFooter());

        /**
         * 第一次查询数据，首页查询全部设备，设备页只查询当前设备
         */
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 设置数据来源为中涛
                 */
                if (getActivity() instanceof MainActivity) {
                    // View.post defers this first query until the layout is attached. Page 0 of 10
                    // is requested with both flags false, unlike pull refresh (third flag true)
                    // and the reloads (fourth flag true).
                    presenter.queryEventsZhongTao(0, 10, false, false);
                } else if (getActivity() instanceof EventsActivity) {
                    presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, false);
                }
            }
        });

        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // A pull refresh leaves batch-delete mode and marks isRefreshVar, then restarts at
                // page 0 on whichever source is active. Under the ZhongTao source it also clears
                // isApiFromZhongTaoLoadMoreOver, so paging starts over on the ZhongTao query.
                isRefreshVar = true;
                backToNormal();
                if (isApiFromZhongTao) {
                    isApiFromZhongTaoLoadMoreOver = false;
                    if (getActivity() instanceof MainActivity) {
                        presenter.queryEventsZhongTao(0, 10, true, false);
                    } else if (getActivity() instanceof EventsActivity) {
                        presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, true, false);
                    }
                } else {
                    eventFilterQuery.setSize(10);
                    eventFilterQuery.setPage(0);
                    presenter.queryEventsJiaMing(eventFilterQuery, true);
                }
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Clearing both flags makes the one-list setEventsData append with false. There
                // are three cases: ZhongTao still has pages, so its next page is asked for;
                // ZhongTao has run out, so the fallback query is paged at the adapter's next
                // index; or a filter is active, so eventFilterQuery is paged.
                isRefreshVar = false;
                isUpdateVar = false;
                if (isApiFromZhongTao) {
                    if (getActivity() instanceof MainActivity) {
                        if (!isApiFromZhongTaoLoadMoreOver) {
                            presenter.queryEventsZhongTao(mEventAdapter.getNextPageIndex(), 10, false, false);
                            DebugLog.d("loadmorebetter-------MainActivity zhongtao you");
                        } else {
                            // For all devices the fallback query carries no device ids.
                            eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                            eventFilterQueryWhenZhongTaoLoadMoreOver.setPage(mEventAdapter.getNextPageIndex());
                            eventFilterQueryWhenZhongTaoLoadMoreOver.setSize(10);
                            presenter.queryEventsJiaMingWhenZhongTaoLoadMoreOver(eventFilterQueryWhenZhongTaoLoadMoreOver);
                            DebugLog.d("loadmorebetter-------MainActivity zhongtao meiyou");
                        }
                    } else if (getActivity() instanceof EventsActivity) {
                        if (!isApiFromZhongTaoLoadMoreOver) {
                            presenter.queryOneDeviceEventsZhongTao(deviceId, mEventAdapter.getNextPageIndex(), 10, false, false);
                        } else {
                            // The id is added only while the list is empty, so repeated load-mores
                            // do not stack duplicate ids.
                            if (eventFilterQueryWhenZhongTaoLoadMoreOver.getDeviceIds() != null && eventFilterQueryWhenZhongTaoLoadMoreOver.getDeviceIds().isEmpty()) {
                                eventFilterQueryWhenZhongTaoLoadMoreOver.addDeviceId(deviceId);
                            }
                            eventFilterQueryWhenZhongTaoLoadMoreOver.setPage(mEventAdapter.getNextPageIndex());
                            eventFilterQueryWhenZhongTaoLoadMoreOver.setSize(10);
                            presenter.queryEventsJiaMingWhenZhongTaoLoadMoreOver(eventFilterQueryWhenZhongTaoLoadMoreOver);
                        }
                    }
                } else {
                    eventFilterQuery.setSize(10);
                    eventFilterQuery.setPage(mEventAdapter.getNextPageIndex());
                    presenter.queryEventsJiaMing(eventFilterQuery, false);
                }
            }
        });


        if (getActivity() instanceof MainActivity) {
            // Only MainActivity's toolbar has the two-state edit control, so this wiring is
            // skipped under EventsActivity, which uses the menu item instead.
            Toolbar toolbar = ((MainActivity) getActivity()).getmToolbar();
            if (toolbar != null) {
                CenterToolBar centerToolBar = ((CenterToolBar) toolbar);
                //left点击事件
                centerToolBar.setListerers(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Enters batch-delete mode: the toolbar flips to its edit view, the
                        // adapter shows selection, and the delete label starts unselected because
                        // nothing is picked yet.
                        centerToolBar.viewFlipperNext();
                        if (mEventAdapter != null) {
                            mEventAdapter.setBatchDel(true);
                            delLayout.setVisibility(View.VISIBLE);
                            setDelBatchTV(false);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second toolbar control leaves batch-delete mode.
                        editStatus();
                    }
                });


            }

        }

    }


    private void editStatus() {
        // Casts the host to MainActivity without a check. Both callers, the toolbar listener and
        // the MainActivity branch of backToNormal, run only under that host.
        Toolbar toolbar2 = ((MainActivity) getActivity()).getmToolbar();
        if (toolbar2 != null) {
            CenterToolBar centerToolBar2 = ((CenterToolBar) toolbar2);
            centerToolBar2.viewFlipperPrevious();
            if (mEventAdapter != null) {
                mEventAdapter.setBatchDel(false);
                delLayout.setVisibility(View.GONE);
            }
        }
    }




    private void setDelBatchTV(boolean hasSel) {
        // setBounds is needed because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, does not size the drawable itself. The icon and text colour both follow hasSel.
        Drawable status_not_selected = getResources().getDrawable(hasSel ? R.mipmap.litter_select : R.mipmap.litter_unselect);
        status_not_selected.setBounds(0, 0, status_not_selected.getIntrinsicWidth(), status_not_selected.getIntrinsicHeight());
        delTV.setCompoundDrawables(status_not_selected, null, null, null);
        delTV.setTextColor(hasSel ? getResources().getColor(R.color.toastBG) : getResources().getColor(R.color.batch_gray));
    }

    @Override
    public EventsPresenter createPresenter() {
        // Built with the shared device manager. The presenter also answers getDeviceModel and
        // getDevicesInAll for the playback and filter code.
        return new EventsPresenter(ManagerProvider.providerDeviceManager(), getActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() instanceof MainActivity) {
            // MainActivity gets only the filter item. EventsActivity also gets the batch-delete
            // item, whose reference is kept below.
            inflater.inflate(R.menu.filter_menu, menu);
        } else if (getActivity() instanceof EventsActivity) {
            inflater.inflate(R.menu.filter_menu_del_batch, menu);
            // Kept so backToNormal can reset the icon when batch-delete mode is left from code
            // rather than from the menu.
            delMenuItem = menu.findItem(R.id.item_del_batch);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The presenter check is needed because this hint can arrive before the fragment is
        // created.
        super.setUserVisibleHint(isVisibleToUser);


        // Each time the page becomes visible, the source goes back to ZhongTao and paging restarts
        // there. An open-once filter panel also gets its start time and both grid selections
        // reset. eventFilterQuery itself is not cleared; the next confirm rewrites its page, size
        // and range.
        if (isVisibleToUser && presenter != null) {
            DebugLog.d("EventsFragment setUserVisibleHint  refreshEvents ");
            isApiFromZhongTao = true;
            isApiFromZhongTaoLoadMoreOver = false;
            if (popupWindow != null) {

                TextView start_time_content = (TextView) popupWindow.getContentView().findViewById(R.id.start_time_content);
                if (isApiFromZhongTao) {
                    start_time_content.setText(DateUtil.getSDFCurrentMorningTime());
                    tempTimeStart = DateUtil.getCurrentMorningTime();
                    typeGridAdapter.resetSelectPosSet();
                    deviceGridAdapter.resetSelectPosSet();
                }

            }

            // The reload runs 100 ms later through mHandler. It leaves batch-delete mode first and
            // passes true as the last argument, as updateEvents does.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 设置数据来源为中涛
                     */
                    backToNormal();

                    if (getActivity() instanceof MainActivity) {
                        presenter.queryEventsZhongTao(0, 10, false, true);
                    } else if (getActivity() instanceof EventsActivity) {
                        presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, true);
                    }
                }
            }, 100);
        }
    }


    @Subscribe(
            tags = {@Tag("bug_tag_events_refresh")},
            thread = EventThread.MAIN_THREAD
    )
    public void updateEvents(Object o) {
        isApiFromZhongTao = true;
        isApiFromZhongTaoLoadMoreOver = false;
        if (popupWindow != null) {

            TextView start_time_content = (TextView) popupWindow.getContentView().findViewById(R.id.start_time_content);
            if (isApiFromZhongTao) {
                start_time_content.setText(DateUtil.getSDFCurrentMorningTime());
                tempTimeStart = DateUtil.getCurrentMorningTime();
                typeGridAdapter.resetSelectPosSet();
                deviceGridAdapter.resetSelectPosSet();
            }
        }
        /**
         * 设置数据来源为中涛
         */
        if (getActivity() instanceof MainActivity) {
            presenter.queryEventsZhongTao(0, 10, false, true);
        } else if (getActivity() instanceof EventsActivity) {
            presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, true);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Under MainActivity only the filter item is handled here, since batch delete there goes
        // through the toolbar.
        if (getActivity() instanceof MainActivity) {
            if (item.getItemId() == R.id.item_filter) {
                showPopWindow();
            }
        } else if (getActivity() instanceof EventsActivity) {
            switch (item.getItemId()) {
                case R.id.item_filter:
                    showPopWindow();
                    break;
                case R.id.item_del_batch:
                    // The adapter's isBatchDel decides the direction. The icon, adapter mode and
                    // delete bar are changed together, as backToNormal does when leaving the mode
                    // from code.
                    if (mEventAdapter != null) {
                        if (mEventAdapter.isBatchDel()) {
                            item.setIcon(R.mipmap.del_batch_edit);
                            mEventAdapter.setBatchDel(false);
                            delLayout.setVisibility(View.GONE);
                        } else {
                            item.setIcon(R.mipmap.del_batch_cancel);
                            mEventAdapter.setBatchDel(true);
                            delLayout.setVisibility(View.VISIBLE);
                            setDelBatchTV(false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    private void showPopWindow() {

        // The first call builds and shows the panel in initPopupWindow. Later calls reuse it: the
        // end time moves to now and the device grid reloads, while the start time and type
        // selection keep their earlier values. Below API 19 the four-argument showAsDropDown does
        // not exist, so the panel is never shown there.
        if (popupWindow == null) {
            initPopupWindow();
        } else {
            TextView end_time_content = (TextView) popupWindow.getContentView().findViewById(R.id.end_time_content);
            end_time_content.setText(DateUtil.getSDFCurrentTime());
            tempTimeEnd = DateUtil.getCurrentTime();
            deviceGridAdapter.updateData(presenter.getDevicesInAll());
            if (Build.VERSION.SDK_INT >= 19) {
                if (getActivity() instanceof MainActivity) {
                    popupWindow.showAsDropDown(((MainActivity) getActivity()).getmToolbar(), 0, 0, 5);
                } else if (getActivity() instanceof EventsActivity) {
                    popupWindow.showAsDropDown(((EventsActivity) getActivity()).getmToolbar(), 0, 0, 5);
                }
            }
        }
    }

    private void initPopupWindow() {
        // Built once and kept in popupWindow. The type labels and the host's device type are read
        // only here, so later changes reach the panel only through the device grid refresh in
        // showPopWindow.
        View popupView = getLayoutInflater().inflate(R.layout.popup_event_filter, null);
        // The focusable flag lets the panel take input focus while open.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);

        // The width set at construction is replaced with the full screen width in pixels.
        int screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= 19) {
            if (getActivity() instanceof MainActivity) {
                popupWindow.showAsDropDown(((MainActivity) getActivity()).getmToolbar(), 0, 0, 5);
            } else if (getActivity() instanceof EventsActivity) {
                popupWindow.showAsDropDown(((EventsActivity) getActivity()).getmToolbar(), 0, 0, 5);
            }
        }

        // Tapping the area beside the panel closes it without applying anything.
        popupView.findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final TextView startTV = (TextView) popupView.findViewById(R.id.start_time_content);
        // The panel opens with the range from getCurrentMorningTime to now, and the stored values
        // are taken from DateUtil alongside the shown text.
        startTV.setText(DateUtil.getSDFCurrentMorningTime());
        tempTimeStart = DateUtil.getCurrentMorningTime();
        // The resize is posted so it runs after the text view has been laid out.
        startTV.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(startTV);
            }
        });

        startTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh picker with its title passed in the arguments Bundle,
                // shown through the activity's platform FragmentManager.
                final DatePickerDialog mDatePickerDialog = new DatePickerDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.start_time));
                mDatePickerDialog.setArguments(bundle);
                mDatePickerDialog.setOnDatePickerClickListener(new DatePickerDialog.OnDatePickerClickListener() {
                    @Override
                    public void onCancelClick() {
                        mDatePickerDialog.dismiss();
                    }

                    @Override
                    public void onAcceptClick(long time) {
                        mDatePickerDialog.dismiss();
                        startTV.setText(DateUtil.getSDFFilterTime(time));
                        /** 选择的时间为毫秒，保存为秒 */
                        tempTimeStart = time / 1000;
                    }
                });
                // The picker opens on the current start, converted from seconds to milliseconds;
                // for example, a stored 86400 becomes 86400000.
                mDatePickerDialog.setSelectedTimeStamp(tempTimeStart * 1000);
                mDatePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });
        final TextView endTV = (TextView) popupView.findViewById(R.id.end_time_content);
        endTV.setText(DateUtil.getSDFCurrentTime());
        tempTimeEnd = DateUtil.getCurrentTime();
        endTV.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(endTV);
            }
        });

        endTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start picker, but it writes tempTimeEnd and the end label.
                final DatePickerDialog mDatePickerDialog = new DatePickerDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.end_time));
                mDatePickerDialog.setArguments(bundle);
                mDatePickerDialog.setOnDatePickerClickListener(new DatePickerDialog.OnDatePickerClickListener() {
                    @Override
                    public void onCancelClick() {
                        mDatePickerDialog.dismiss();
                    }

                    @Override
                    public void onAcceptClick(long time) {
                        mDatePickerDialog.dismiss();
                        endTV.setText(DateUtil.getSDFFilterTime(time));
                        /** 选择的时间为毫秒，保存为秒 */
                        tempTimeEnd = time / 1000;
                    }
                });
                mDatePickerDialog.setSelectedTimeStamp(tempTimeEnd * 1000);
                mDatePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });


        // The three presets only set the two times. The chosen preset is not stored, and no query
        // runs until confirm.
        GridView time_gridview = (GridView) popupView.findViewById(R.id.time_gridview);
        List<String> timePeroid = new ArrayList<>();
        timePeroid.add(getResources().getString(R.string.one_day));
        timePeroid.add(getResources().getString(R.string.three_days));
        timePeroid.add(getResources().getString(R.string.one_week));
        time_gridview.setAdapter(new TimeGridAdapter(timePeroid, getActivity()));

        time_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each preset sets both ends, with the end at the current time. The first uses
                // getCurrentMorningTime, like the initial start. The other two subtract
                // millisecond offsets: 2 × 24 × 3600 × 1000 = 172,800,000 and 6 × 24 × 3600 × 1000
                // = 518,400,000.
                if (position == 0) {
                    startTV.setText(DateUtil.getSDFCurrentMorningTime());
                    tempTimeStart = DateUtil.getCurrentMorningTime();
                } else if (position == 1) {
                    startTV.setText(DateUtil.getSDFTimeAgo(2 * 24 * 3600 * 1000L));
                    tempTimeStart = DateUtil.getTimeAgo(2 * 24 * 3600 * 1000L);
                } else {
                    startTV.setText(DateUtil.getSDFTimeAgo(6 * 24 * 3600 * 1000L));
                    tempTimeStart = DateUtil.getTimeAgo(6 * 24 * 3600 * 1000L);
                }
                endTV.setText(DateUtil.getSDFCurrentTime());
                tempTimeEnd = DateUtil.getCurrentTime();
            }
        });

        // The label list decides what each grid position means to the confirm handler. With
        // deviceModel null there are eight labels (positions 0–7). A type-1 device gets five, and
        // any other device gets two: the first label and the fall-down label.
        GridView type_gridview = (GridView) popupView.findViewById(R.id.type_gridview);
        List<String> eventTypes = new ArrayList<>();
        eventTypes.add(getResources().getString(R.string.event_type_activity));

        if (deviceModel != null && deviceModel.getDeviceType() == 1) {
            eventTypes.add(getResources().getString(R.string.event_type_temp));
            eventTypes.add(getResources().getString(R.string.event_type_sound));
            eventTypes.add(getResources().getString(R.string.event_type_humi));
        }
        if (deviceModel == null) {
            eventTypes.add(getResources().getString(R.string.event_type_temp));
            eventTypes.add(getResources().getString(R.string.event_type_sound));
            eventTypes.add(getResources().getString(R.string.event_type_humi));
            eventTypes.add(getResources().getString(R.string.event_type_gas));
            eventTypes.add(getResources().getString(R.string.event_type_smoke));
            eventTypes.add("门锁报警");
        }
        eventTypes.add(getResources().getString(R.string.event_type_fall_down));

        // The grid's click callback does nothing; the selection is read through getSelectPosSet
        // only when confirm is pressed.
        typeGridAdapter = new TypeGridAdapter(eventTypes, getActivity(), new TypeGridAdapter.ButtonClick() {
            @Override
            public void onClickButton(Set<Integer> selectPosSet) {

            }
        });

        type_gridview.setAdapter(typeGridAdapter);

        GridView device_gridview = (GridView) popupView.findViewById(R.id.device_gridview);

        List<DeviceModel> devices = new ArrayList<>();
        // The presenter's devices are copied into a new list for the grid; showPopWindow later
        // replaces them through updateData.
        devices.addAll(presenter.getDevicesInAll());
        deviceGridAdapter = new DeviceGridAdapter(devices, getActivity(), new DeviceGridAdapter.ButtonClick() {
            @Override
            public void onClickButton(Set<Long> selectPosSet) {

            }
        });
        device_gridview.setAdapter(deviceGridAdapter);
        // Looked up once at build time. Under MainActivity deviceId is 0, and this value is used
        // only on the EventsActivity paths.
        final DeviceModel currentDevice = presenter.getDeviceModel(deviceId);

        popupView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves batch-delete mode and switches later refreshes and load-mores
                // to queryEventsJiaMing with eventFilterQuery, until a visibility reset or
                // updateEvents. Page 0, size 10 and the chosen range in seconds are written first.
                backToNormal();
                popupWindow.dismiss();
                isApiFromZhongTao = false;

                eventFilterQuery.setSize(10);
                eventFilterQuery.setPage(0);
                eventFilterQuery.setStart(tempTimeStart);
                eventFilterQuery.setEnd(tempTimeEnd);
                if (getActivity() instanceof MainActivity) {
                    // Each selected position adds a fixed group of event type codes, with
                    // positions following the eight-label order. The list is cleared first so
                    // deselected groups drop out. Example: positions {0, 3} give codes 2, 3 and 5.
                    Set<Integer> selectTypes = typeGridAdapter.getSelectPosSet();
                    eventFilterQuery.clearEventTypes();
                    if (selectTypes.contains(0)) {//#活动
                        eventFilterQuery.addEventTypes(2);

                    }

                    if (selectTypes.contains(1)) {
                        eventFilterQuery.addEventTypes(1);
                        eventFilterQuery.addEventTypes(8);
                        eventFilterQuery.addEventTypes(32);


                    }

                    if (selectTypes.contains(2)) {
                        eventFilterQuery.addEventTypes(4);
                    }

                    if (selectTypes.contains(3)) {
                        eventFilterQuery.addEventTypes(3);
                        eventFilterQuery.addEventTypes(5);

                    }
                    if (selectTypes.contains(4)) {//气体
                        eventFilterQuery.addEventTypes(17);
                    }

                    if (selectTypes.contains(5)) {
                        eventFilterQuery.addEventTypes(18);
                    }

                    if (selectTypes.contains(6)) {//门锁

                        eventFilterQuery.addEventTypes(20);

                        eventFilterQuery.addEventTypes(21);
                        eventFilterQuery.addEventTypes(22);
                        eventFilterQuery.addEventTypes(23);
                    }

                    if (selectTypes.contains(7)) {
                        eventFilterQuery.addEventTypes(40);
                    }

                    // Device ids are rebuilt from the grid's selection, whose Long values go
                    // straight to addDeviceId. An empty selection leaves the id list empty.
                    eventFilterQuery.clearDeviceIds();
                    Set<Long> selectDeviceSet = deviceGridAdapter.getSelectPosSet();

                    for (Long e : selectDeviceSet) {
                        eventFilterQuery.addDeviceId(e);
                    }

                } else if (getActivity() instanceof EventsActivity) {
                    // Device ids are not touched on this path; the current device's id was added
                    // once when the panel was built. If currentDevice is null, the types from the
                    // last confirm stay as they were.
                    if (currentDevice != null) {

                        Set<Integer> selectTypes = typeGridAdapter.getSelectPosSet();


                        // A type-1 device has five positions. The first four map like
                        // MainActivity's first four groups, and position 4, the last label, maps
                        // to 40. Example: {1, 4} gives 1, 8, 32 and 40.
                        if (currentDevice.getDeviceType() == 1) {
                            eventFilterQuery.clearEventTypes();
                            if (selectTypes.contains(0)) {//#活动
                                eventFilterQuery.addEventTypes(2);

                            }
                            if (selectTypes.contains(1)) {
                                eventFilterQuery.addEventTypes(1);
                                eventFilterQuery.addEventTypes(8);
                                eventFilterQuery.addEventTypes(32);

                            }
                            if (selectTypes.contains(2)) {
                                eventFilterQuery.addEventTypes(4);
                            }

                            if (selectTypes.contains(3)) {
                                eventFilterQuery.addEventTypes(3);
                                eventFilterQuery.addEventTypes(5);

                            }
                            if (selectTypes.contains(4)) {
                                eventFilterQuery.addEventTypes(40);
                            }
                        } else if (currentDevice.getDeviceType() == 2) {
                            // A type-2 device has two positions: 0 gives 2 and 1 gives 40. For any
                            // other type the list is left unchanged.
                            eventFilterQuery.clearEventTypes();

                            if (selectTypes.contains(0)) {//#活动
                                eventFilterQuery.addEventTypes(2);

                            }

                            if (selectTypes.contains(1)) {

                                eventFilterQuery.addEventTypes(40);
                            }
                        }
                    }
                }
                // The true flag is the same one pull refresh passes to this query, which separates
                // it from the false used for load-more pages.
                presenter.queryEventsJiaMing(eventFilterQuery, true);


            }
        });


        // Under EventsActivity the device picker rows are hidden for device types 1 and 2, and the
        // query is seeded with this device's id, since the confirm handler never sets device ids
        // there.
        if (getActivity() instanceof EventsActivity) {
            if (currentDevice != null) {
                if (currentDevice.getDeviceType() == 2) {
                    popupView.findViewById(R.id.line_type).setVisibility(View.INVISIBLE);
                    popupView.findViewById(R.id.event_device_select).setVisibility(View.INVISIBLE);
                    popupView.findViewById(R.id.device_gridview).setVisibility(View.INVISIBLE);
                    eventFilterQuery.addEventTypes(2);
                    eventFilterQuery.addDeviceId(deviceId);
                } else if (currentDevice.getDeviceType() == 1) {
                    popupView.findViewById(R.id.line_type).setVisibility(View.INVISIBLE);
                    popupView.findViewById(R.id.event_device_select).setVisibility(View.INVISIBLE);
                    popupView.findViewById(R.id.device_gridview).setVisibility(View.INVISIBLE);
                    eventFilterQuery.addDeviceId(deviceId);
                }
            }


        }


    }


    /**
     * 视具体的状态回到正常模式
     */
    private void backToNormal() {
        // Does nothing unless batch-delete mode is active. It then uses the same steps a user's
        // cancel takes for each host. It is called before a new first page is requested by pull
        // refresh, filter confirm and the visibility reload.
        if (mEventAdapter != null) {
            if (getActivity() instanceof MainActivity) {
                if (mEventAdapter.isBatchDel()) {
                    editStatus();
                }
            } else if (getActivity() instanceof EventsActivity) {

                if (mEventAdapter.isBatchDel()) {
                    if (delMenuItem != null) {
                        delMenuItem.setIcon(R.mipmap.del_batch_edit);
                    }
                    mEventAdapter.setBatchDel(false);
                    delLayout.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    public void setEventsData(List<EventModel> eventModelList, boolean isLoadMore, boolean isUpdate) {
        // The flags are copied so that the one-list setEventsData, which can follow a short page,
        // knows which addData mode to use.
        this.isRefreshVar = isLoadMore;
        this.isUpdateVar = isUpdate;
        // On this path the refresh spinner is stopped. A ZhongTao page under 10 is held in
        // tempEventModels and the fallback query starts at page 0, for all devices under
        // MainActivity or for this device otherwise. The list is untouched until the one-list
        // setEventsData arrives. From the other source a short page is the last one, so load-more
        // is turned off and the footer shows no more data.
        if (isLoadMore) {
            mSwipeRefreshHelper.refreshComplete();
            if (eventModelList.size() < 10) {//不足10条了
                if (isApiFromZhongTao) {
                    tempEventModels.clear();
                    tempEventModels.addAll(eventModelList);
                    if (getActivity() instanceof MainActivity) {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                    } else {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                        eventFilterQueryWhenZhongTaoLoadMoreOver.addDeviceId(deviceId);
                    }

                    eventFilterQueryWhenZhongTaoLoadMoreOver.setPage(0);
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setSize(10);

                    presenter.queryEventsJiaMingWhenZhongTaoLoadMoreOver(eventFilterQueryWhenZhongTaoLoadMoreOver);
                } else {
                    mEventAdapter.addData(eventModelList, true);
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                    mSwipeRefreshHelper.setNoMoreData();
                }
            } else {
                mEventAdapter.addData(eventModelList, true);
                mSwipeRefreshHelper.setLoadMoreEnable(true);
            }
            // The list scrolls back to its first row only when rows arrived.
            if (eventModelList.size() > 0) {
                mEventsListView.setSelection(0);
            }
        } else if (!isUpdate) {
            if (eventModelList.size() < 10) {//不足10条了
                if (isApiFromZhongTao) {
                    tempEventModels.clear();
                    tempEventModels.addAll(eventModelList);
                    if (getActivity() instanceof MainActivity) {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                    } else {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                        eventFilterQueryWhenZhongTaoLoadMoreOver.addDeviceId(deviceId);
                    }
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setPage(mEventAdapter.getNextPageIndex());
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setSize(10);
                    presenter.queryEventsJiaMingWhenZhongTaoLoadMoreOver(eventFilterQueryWhenZhongTaoLoadMoreOver);
                    DebugLog.d("loadmorebetter------- zhongtao qiehuan ");
                } else {
                    mEventAdapter.addData(eventModelList, false);
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                    mSwipeRefreshHelper.loadMoreComplete(false);
                }
            } else {
                mEventAdapter.addData(eventModelList, false);
                mSwipeRefreshHelper.setLoadMoreEnable(true);
                mSwipeRefreshHelper.loadMoreComplete(true);
            }
        } else {//更新 rxbus发送过来
            // Update path, used by the visibility and RxBus reloads. A short ZhongTao page is
            // cached and the fallback starts at page 0, while a full page is added with true as on
            // the refresh path.
            if (eventModelList.size() < 10) {//不足10条了
                if (isApiFromZhongTao) {
                    tempEventModels.clear();
                    tempEventModels.addAll(eventModelList);
                    if (getActivity() instanceof MainActivity) {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                    } else {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                        eventFilterQueryWhenZhongTaoLoadMoreOver.addDeviceId(deviceId);
                    }
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setPage(0);
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setSize(10);
                    presenter.queryEventsJiaMingWhenZhongTaoLoadMoreOver(eventFilterQueryWhenZhongTaoLoadMoreOver);
                }
            } else {
                mEventAdapter.addData(eventModelList, true);
                mSwipeRefreshHelper.setLoadMoreEnable(true);
            }
            if (eventModelList.size() > 0) {
                mEventsListView.setSelection(0);
            }
        }
    }

    @Override
    public void setEventsData(List<EventModel> eventModels) {
        // The no-results toast shows only after a flagged refresh when both the cached ZhongTao
        // page and the fallback result are empty.
        if (isRefreshVar && ((tempEventModels.size() == 0) && (eventModels.size() == 0))) {
            t(getString(R.string.no_results));
        }
        // Keeps whichever list is longer. Example: cached 4 and fallback 10 shows the 10, sets
        // isApiFromZhongTaoLoadMoreOver so later load-mores page the fallback, and keeps load-more
        // on. Cached 4 and fallback 6 shows the 6 and ends load-more. Cached 4 and fallback 3
        // shows the cached 4 and ends load-more.
        if (tempEventModels.size() < eventModels.size()) {
            if (eventModels.size() == 10) {//默认设置给用户还有更多数据
                isApiFromZhongTaoLoadMoreOver = true;
                // addData gets false on a plain page and true when isRefreshVar or isUpdateVar is
                // set, matching the mode the three-argument method uses on the same paths.
                if (!isRefreshVar && !isUpdateVar) {
                    mEventAdapter.addData(eventModels, false);
                }else {
                    mEventAdapter.addData(eventModels, true);
                }
                tempEventModels.clear();
                mSwipeRefreshHelper.setLoadMoreEnable(true);
                mSwipeRefreshHelper.loadMoreComplete(true);
                DebugLog.d("loadmorebetter------- setEventsData  gengduo ");
            } else {
                if (!isRefreshVar && !isUpdateVar) {
                    mEventAdapter.addData(eventModels, false);
                }else {
                    mEventAdapter.addData(eventModels, true);
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                mSwipeRefreshHelper.loadMoreComplete(false);
                tempEventModels.clear();
                DebugLog.d("loadmorebetter------- setEventsData  gengduo meiyou ");
            }
        } else {
            // When the cache is at least as long as the fallback result, the cached page is shown,
            // so ties favour the cache.
            if (!isRefreshVar && !isUpdateVar) {
                mEventAdapter.addData(tempEventModels, false);
            }else {
                mEventAdapter.addData(tempEventModels, true);
            }
            mSwipeRefreshHelper.setLoadMoreEnable(false);
            mSwipeRefreshHelper.loadMoreComplete(false);
            DebugLog.d("loadmorebetter------- setEventsData  gengshao ");

        }
    }

    /**
     * A true flag (pull refresh) stops the refresh spinner. Otherwise, while load-more is on, the
     * page being loaded is ended so that the next load-more can retry it.
     */
    @Override
    public void queryError(boolean isLoadMore) {
        if (isLoadMore) {
            mSwipeRefreshHelper.refreshComplete();
        } else if (mSwipeRefreshHelper.isLoadMoreEnable()) {
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    @Override
    public void onDelSuccess() {
        // The row is removed at the index saved in onDelEvent, after a toast confirms the delete.
        t(getString(R.string.delete_successfully));
        mEventAdapter.getItems().remove(delPos);
        mEventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelBatchSuccess() {
        t(getString(R.string.delete_successfully));
        // Each saved position is looked up in the adapter and that model is removed by equality.
        // The saved positions and the adapter's selection are then cleared.
        for (int pos : delPosList) {
            EventModel delEvent = mEventAdapter.getItem(pos);
            if (delEvent != null) {
                mEventAdapter.getItems().remove(delEvent);
            }
        }
        delPosList.clear();
        mEventAdapter.clearDelBatch();
        mEventAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelBatchSuccess(List<EventModel> delModels) {
        // The models sent by delBatch are removed by equality, so this does not depend on row
        // positions. Afterwards the selection resets and the delete label returns to its
        // unselected look.
        t(getString(R.string.delete_successfully));
        if (delModels != null && delModels.size() > 0) {
            mEventAdapter.getItems().removeAll(delModels);
        }
        delPosList.clear();
        mEventAdapter.clearDelBatch();
        mEventAdapter.notifyDataSetChanged();
        setDelBatchTV(false);
    }

    @Override
    public void deleteAllResult(){

    }




}
