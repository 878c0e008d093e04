/*
 * Shows a paged list of device events, either for every device when hosted in MainActivity or for
 * one device when hosted in EventsActivity, and lets the user refresh, page, filter and delete
 * them. User actions and lifecycle hooks call EventsPresenter, which answers through the
 * EventsView callbacks here; the two setEventsData overloads decide what reaches HomeEventsAdapter
 * and whether the swipe helper keeps load-more on. Queries start on the ZhongTao family, and a
 * page shorter than 10 is stashed while a JiaMing query is sent, after which the single-list
 * callback keeps the longer of the two results. Confirming the filter popup moves paging to the
 * JiaMing family with eventFilterQuery until a visibility change or the bus event moves it back.
 * Batch-delete mode is entered from the toolbar or the menu and left through backToNormal, which
 * pull-to-refresh, the visibility reload and filter confirm all call first.
 */
package com.calvonex.sens8CN.events;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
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
import com.calvonex.sens8CN.ui.adapter.TimeGridAdapter;
import com.calvonex.sens8CN.ui.adapter.TypeGridAdapter;
import com.calvonex.sens8CN.ui.dialog.TwoBtnDialog;
import com.calvonex.sens8CN.ui.view.CenterToolBar;
import com.calvonex.sens8CN.ui.view.DatePickerDialog;
import com.calvonex.sens8CN.ui.view.MyDefaultLoadMoreViewFooter;
import com.calvonex.sens8CN.ui.view.MySwipeRefreshHelper;
import com.calvonex.sens8CN.ui.view.ProgressDialog;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as the EventsView for its own EventsPresenter, so every query result, error and delete
 * result handled below arrives through the overridden view methods at the end of the class.
 */
public class HomeEventsFragment extends BaseMvpFragment<EventsView, EventsPresenter> implements EventsView {
    private static final String TAG = "EventsFragment";

    @BindView(R.id.pull_to_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.events_listview)
    ListView mEventsListView;
    @BindView(R.id.select_all_checkbox)
    AppCompatCheckBox selectAllCheckbox;
    @BindView(R.id.del_layout)
    ConstraintLayout delLayout;
    @BindView(R.id.del_batch_tv)
    TextView delTV;
    /**
     * Set only in onAttach when the host is EventsActivity and stays 0 under MainActivity; only
     * the EventsActivity branches use it to build queries.
     */
    private long deviceId;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_events;
    }

    private HomeEventsAdapter mEventAdapter;
    private PopupWindow popupWindow;
    private TypeGridAdapter typeGridAdapter;
    private DeviceGridAdapter deviceGridAdapter;
    /**
     * Drives both pull-to-refresh and the load-more footer; whether more pages may be requested is
     * switched on and off by the two setEventsData overloads and deleteAllResult.
     */
    private MySwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Both dialogs are created lazily on first use; the progress dialog is shown before the
     * delete-all request and dismissed in deleteAllResult.
     */
    private ProgressDialog progressDialog;
    private TwoBtnDialog cleanAllDialog;

    /**
     * Used here only to delay the reload in setUserVisibleHint by 100 ms.
     */
    private PushHandler mHandler = new PushHandler(this);

    /**
     * Picks the query family: true sends refresh and load-more through the ZhongTao calls, false
     * sends them through the JiaMing call with eventFilterQuery. Filter confirm clears it, and
     * setUserVisibleHint and updateEvents set it again.
     */
    private boolean isApiFromZhongTao = true;
    /**
     * Becomes true once the JiaMing fallback returns a full page of 10; after that, load-more on
     * the ZhongTao path pages through eventFilterQueryWhenZhongTaoLoadMoreOver instead of the
     * ZhongTao calls, until a refresh or reload clears it.
     */
    private boolean isApiFromZhongTaoLoadMoreOver = false;
    /**
     * Holds the user's filter, which persists between calls, so each refresh or load-more only
     * resets page and size; the second query is kept apart for the fallback so that the two never
     * overwrite each other.
     */
    private EventFilterQuery eventFilterQuery = new EventFilterQuery();
    private EventFilterQuery eventFilterQueryWhenZhongTaoLoadMoreOver = new EventFilterQuery();

    /**
     * Holds a short ZhongTao page while the fallback query runs, so the single-list setEventsData
     * can compare the two results and keep the longer one.
     */
    private List<EventModel> tempEventModels = new ArrayList<>();
    /**
     * Both bounds are kept in seconds: date-picker picks are divided by 1000 and multiplied back
     * when the picker reopens.
     */
    private long tempTimeStart;
    private long tempTimeEnd;
    /**
     * Row index remembered by onDelEvent so that onDelSuccess removes the same row; delPosList
     * does the same for batch deletes.
     */
    private int delPos;
    private List<Integer> delPosList = new ArrayList<>();

    /**
     * Remember the mode of the last query so that the single-list setEventsData, which receives no
     * flags, knows whether to replace the list or append to it.
     */
    private boolean isRefreshVar = false;
    private boolean isUpdateVar = false;
    /**
     * Kept only on EventsActivity so that backToNormal can put the edit icon back when it leaves
     * batch mode.
     */
    private MenuItem delMenuItem;

    private void initToastDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setContent(getString(R.string.clean_all_loading));
    }


    /**
     * Confirming shows the progress dialog before presenter.deleteAllEvent so it is already on
     * screen when deleteAllResult dismisses it.
     */
    private void initCleanAllDialog() {
        cleanAllDialog = new TwoBtnDialog(getActivity());
        cleanAllDialog.setDialogTitle(R.string.dialog_tips);
        cleanAllDialog.setDialogContent(getString(R.string.clean_all_content));
        cleanAllDialog.setDialogLeftBtnStrId(R.string.cancel);
        cleanAllDialog.setDialogRightBtnStrId(R.string.confirm);
        cleanAllDialog.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAllDialog.dismissDialog();
                // Created here if needed, because deleteAllResult dismisses it without a null
                // check.
                if (null == progressDialog) initToastDialog();
                progressDialog.show(true, false);
                presenter.deleteAllEvent();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the device id at attach time so it is ready before onViewCreated queues the first
     * single-device query.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EventsActivity) {
            deviceId = ((EventsActivity) activity).getmDeviceId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the filter popup so it does not stay attached to the toolbar while the fragment
        // is paused.
        if (null != popupWindow) popupWindow.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu for this fragment; the bus registration pairs with the
        // unregister in onDestroy, which keeps updateEvents active for the fragment's whole life.
        setHasOptionsMenu(true);
        RxBusUtil.register(this);
    }

    /**
     * Collects every selected row and its position; delPosList is what the no-argument
     * onDelBatchSuccess later reads to find the rows to remove.
     */
    @OnClick(R.id.del_batch_tv)
    void delBatch() {
        List<EventModel> batches = new ArrayList<>();
        delPosList.clear();
        for (int i = 0; i < mEventAdapter.getCount(); i++) {
            if (mEventAdapter.getItem(i).isSelect()) {
                delPosList.add(i);
                batches.add(mEventAdapter.getItem(i));
            }
        }
        // With nothing selected, no request is sent and the list stays as it is.
        if (batches.size() > 0) {
            presenter.delEvent(batches);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectAllCheckbox.setOnCheckedChangeListener(selectAllCheckListener);

        // The adapter starts empty and is filled only by the setEventsData overloads; its
        // callbacks route single delete, playback and selection changes back here.
        mEventAdapter = new HomeEventsAdapter(new ArrayList<EventModel>(),
                getActivity(), new HomeEventsAdapter.EventClick() {
            @Override
            public void onDelEvent(int position) {
                delPos = position;
                EventModel eventModel = mEventAdapter.getItem(position);
                // A null row sends no delete request, and delPos is left pointing at that
                // position.
                if (null != eventModel) {
                    presenter.delEvent(eventModel.getDeviceId(), eventModel.getCreateTime(), eventModel.getEventType());
                }
            }

            @Override
            public void onPlayBack(int position) {
                EventModel eventModel = mEventAdapter.getItem(position);
                // Only events of type 2 open playback, and only when the presenter can resolve the
                // event's device; other types ignore the tap.
                if (eventModel.getEventType() == 2) {
                    DeviceModel deviceModel = presenter.getDeviceModel(eventModel.getDeviceId());
                    if (null != deviceModel) {
                        PlaybackActivity.launch(getActivity(), eventModel.getCreateTimeStr(),
                                deviceModel.getId(), eventModel.getCreateTime(), eventModel.getSnapshotUrl(), false);
                    }
                }
            }

            @Override
            public void onDelBatch(List<Integer> curAddedPositions) {
                // Replaces the remembered batch positions with the adapter's current selection and
                // colours the delete button by whether that selection is empty.
                delPosList.clear();
                delPosList.addAll(curAddedPositions);
                if (curAddedPositions != null) {
                    if (curAddedPositions.size() == 0) {
                        setDelBatchTV(false);
                    } else {
                        setDelBatchTV(true);
                    }
                }
            }

            @Override
            public void onDelBatch(boolean isSelectAll) {
                setDelBatchTV(isSelectAll);
            }
        });

        mEventsListView.setAdapter(mEventAdapter);

        mSwipeRefreshHelper = new MySwipeRefreshHelper(mSwipeRefreshLayout);
        mSwipeRefreshHelper.setFooterView(new MyDefaultLoadMoreViewFooter());
        // Posted so the first query runs after the layout is attached; page 0, size 10, neither
        // refresh nor update, so its result goes through the append branch of setEventsData.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity) {
                    presenter.queryEventsZhongTao(0, 10, false, false);
                } else if (getActivity() instanceof EventsActivity) {
                    presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, false);
                }
            }
        });
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Marks the coming result as a refresh and leaves batch mode first, so the list
                // that is about to be replaced has no selection left in it.
                isRefreshVar = true;
                backToNormal();
                if (isApiFromZhongTao) {
                    // Clearing the flag makes later load-more calls go back to ZhongTao paging
                    // from the start.
                    isApiFromZhongTaoLoadMoreOver = false;
                    if (getActivity() instanceof MainActivity) {
                        presenter.queryEventsZhongTao(0, 10, true, false);
                    } else if (getActivity() instanceof EventsActivity) {
                        presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, true, false);
                    }
                } else {
                    // Filter mode keeps the user's types, devices and time range and only restarts
                    // at page 0.
                    eventFilterQuery.setSize(10);
                    eventFilterQuery.setPage(0);
                    presenter.queryEventsJiaMing(eventFilterQuery, true);
                }
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Both flags are cleared so that a fallback result arriving in the single-list
                // setEventsData is appended rather than replacing the list.
                isRefreshVar = false;
                isUpdateVar = false;
                if (isApiFromZhongTao) {
                    if (getActivity() instanceof MainActivity) {
                        // Before the fallback has returned a full page, paging stays on ZhongTao
                        // with the adapter's next page index.
                        if (!isApiFromZhongTaoLoadMoreOver) {
                            presenter.queryEventsZhongTao(mEventAdapter.getNextPageIndex(), 10, false, false);
                            DebugLog.d("loadmorebetter-------MainActivity zhongtao you");
                        } else {
                            // On MainActivity the fallback covers all devices, so any device id is
                            // cleared before the next page is requested.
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
                            // The device id is added only when the list exists and is empty, so
                            // repeated load-more calls do not add the same id twice.
                            if (null != eventFilterQueryWhenZhongTaoLoadMoreOver.getDeviceIds()
                                    && eventFilterQueryWhenZhongTaoLoadMoreOver.getDeviceIds().isEmpty())
                                eventFilterQueryWhenZhongTaoLoadMoreOver.addDeviceId(deviceId);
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

        // Only MainActivity's CenterToolBar carries the batch-delete controls: the first listener
        // flips the toolbar and enters batch mode with the delete button greyed, the second leaves
        // through editStatus.
        if (getActivity() instanceof MainActivity) {
            Toolbar toolbar = ((MainActivity) getActivity()).getmToolbar();
            if (null != toolbar) {
                CenterToolBar centerToolBar = (CenterToolBar) toolbar;
                centerToolBar.setListerers(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                        editStatus();
                    }
                });
            }
        }
    }

    /**
     * Casts the host to MainActivity, so it must only be called from MainActivity paths: the
     * toolbar listener and the MainActivity branch of backToNormal.
     */
    private void editStatus() {
        Toolbar toolbar = ((MainActivity) getActivity()).getmToolbar();
        if (null != toolbar) {
            CenterToolBar centerToolBar = (CenterToolBar) toolbar;
            centerToolBar.viewFlipperPrevious();
            if (mEventAdapter != null) {
                mEventAdapter.setBatchDel(false);
                delLayout.setVisibility(View.GONE);
                // Unchecking select-all fires selectAllCheckListener, which also clears the
                // adapter's select-all state.
                selectAllCheckbox.setChecked(false);
            }
        }
    }

    /**
     * Shows one background colour while at least one row is selected and another while none is.
     */
    private void setDelBatchTV(boolean hasItem){
        delTV.setBackgroundColor(Color.parseColor(hasItem ? "#FF6B6B" : "#CBCBCB"));
    }

    @Override
    public EventsPresenter createPresenter() {
        return new EventsPresenter(ManagerProvider.providerDeviceManager(), getActivity());
    }

    private CompoundButton.OnCheckedChangeListener selectAllCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mEventAdapter.setSelectAll(isChecked);
        }
    };

    /**
     * MainActivity gets the filter and clean-all menu; EventsActivity gets filter plus the batch
     * toggle, whose item is kept for backToNormal.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() instanceof MainActivity) {
            inflater.inflate(R.menu.filter_menu, menu);
        } else if (getActivity() instanceof EventsActivity) {
            inflater.inflate(R.menu.filter_menu_del_batch, menu);
            delMenuItem = menu.findItem(R.id.item_del_batch);
        }
    }

    /**
     * Each time the page becomes visible, the list goes back to ZhongTao paging and reloads page 0
     * as an update.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Returns early when the presenter does not exist yet, because no query can be sent
            // without it.
            if (presenter == null) {
                return;
            }

            DebugLog.d(TAG + " setUserVisibleHint  refreshEvents ");
            isApiFromZhongTao = true;
            isApiFromZhongTaoLoadMoreOver = false;
            // If the popup was already built, its start time is put back to this morning and the
            // type and device selections are cleared, so a stale filter is not shown next time;
            // the end time is refreshed when the popup is next opened.
            if (null != popupWindow) {
                TextView communiStart = (TextView) popupWindow.getContentView().findViewById(R.id.start_time_content);
                if (isApiFromZhongTao) {
                    communiStart.setText(DateUtil.getSDFCurrentMorningTime());
                    tempTimeStart = DateUtil.getCurrentMorningTime();
                    typeGridAdapter.resetSelectPosSet();
                    deviceGridAdapter.resetSelectPosSet();
                }
            }

            // The reload runs 100 ms later and first leaves batch mode, so the replaced list
            // carries no selection.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                    if (getActivity() instanceof MainActivity) {
                        presenter.queryEventsZhongTao(0, 10, false, true);
                    } else if (getActivity() instanceof EventsActivity) {
                        presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, true);
                    }
                }
            }, 100L);
        }
    }

    /**
     * Handles the refresh bus tag on the main thread with the same reset as setUserVisibleHint,
     * but it reloads at once and does not leave batch mode first.
     */
    @Subscribe(tags = {@Tag("bug_tag_events_refresh")},thread = EventThread.MAIN_THREAD)
    public void updateEvents(Object object) {
        isApiFromZhongTao = true;
        isApiFromZhongTaoLoadMoreOver = false;
        if (null != popupWindow) {
            TextView communiStart = (TextView) popupWindow.getContentView().findViewById(R.id.start_time_content);
            if (isApiFromZhongTao) {
                communiStart.setText(DateUtil.getSDFCurrentMorningTime());
                tempTimeStart = DateUtil.getCurrentMorningTime();
                typeGridAdapter.resetSelectPosSet();
                deviceGridAdapter.resetSelectPosSet();
            }
        }
        if (getActivity() instanceof MainActivity) {
            presenter.queryEventsZhongTao(0, 10, false, true);
        } else if (getActivity() instanceof EventsActivity) {
            presenter.queryOneDeviceEventsZhongTao(deviceId, 0, 10, false, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getActivity() instanceof MainActivity) {
            // MainActivity's clean-all asks for confirmation first; the delete-all request is sent
            // only from the dialog's right button.
            if (item.getItemId() == R.id.item_filter) {
                showPopWindow();
            } else if (item.getItemId() == R.id.filter_clean_all) {
                if (null == cleanAllDialog) initCleanAllDialog();
                cleanAllDialog.showDialog();
            }
        } else if (getActivity() instanceof EventsActivity) {
            switch (item.getItemId()) {
                case R.id.item_filter:
                    showPopWindow();
                    break;
                case R.id.item_del_batch:
                    if (mEventAdapter != null) {
                        // The item toggles batch mode, swapping its icon between edit and cancel
                        // and showing or hiding the delete bar; entering it greys the delete
                        // button until a row is selected.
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

    /**
     * The first call builds and shows the popup; later calls move the end time to now and reload
     * the device grid from the presenter before showing it again, while the start time and
     * selections stay as the user left them.
     */
    private void showPopWindow() {
        if (null == popupWindow) {
            initPopupWindow();
        } else {
            ((TextView)popupWindow.getContentView().findViewById(R.id.end_time_content)).setText(DateUtil.getSDFCurrentTime());
            tempTimeEnd = DateUtil.getCurrentTime();
            deviceGridAdapter.updateData(presenter.getDevices());

            // The showAsDropDown overload that takes a gravity exists from API 19, so the popup is
            // shown only there.
            if (Build.VERSION.SDK_INT >= 19) {
                if (getActivity() instanceof MainActivity) {
                    popupWindow.showAsDropDown(((MainActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
                } else if (getActivity() instanceof EventsActivity) {
                    popupWindow.showAsDropDown(((EventsActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
                }
            }
        }
    }

    /**
     * Builds the filter popup once: time bounds with date pickers, quick time ranges, event types
     * and devices, and confirm and cancel buttons that turn the selections into eventFilterQuery.
     */
    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.popup_event_filter, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // The WRAP_CONTENT width given to the constructor is replaced by the full display width.
        popupWindow.setWidth(screenWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        if (Build.VERSION.SDK_INT >= 19) {
            if (getActivity() instanceof MainActivity) {
                popupWindow.showAsDropDown(((MainActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
            } else if (getActivity() instanceof EventsActivity) {
                popupWindow.showAsDropDown(((EventsActivity) getActivity()).getmToolbar(), 0, 0, Gravity.RIGHT);
            }
        }

        view.findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView communiStart = (TextView) view.findViewById(R.id.start_time_content);
        communiStart.setText(DateUtil.getSDFCurrentMorningTime());
        // The default range starts this morning; DateUtil returns the same instant as text for the
        // view and as a number for the query.
        tempTimeStart = DateUtil.getCurrentMorningTime();

        // Resized after layout, once the view has its measured size.
        communiStart.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(communiStart);
            }
        });

        // Opens a picker seeded with the current start time; on accept the label and tempTimeStart
        // change, and the query is built only when confirm is pressed.
        communiStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog mDatePickerDialog = new DatePickerDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.start_time));
                mDatePickerDialog.setArguments(bundle);

                mDatePickerDialog.setOnDatePickerClickListener(new DatePickerDialog.OnDatePickerClickListener() {
                    @Override
                    public void onCancelClick() {
                        mDatePickerDialog.dismiss();
                    }

                    @Override
                    public void onAcceptClick(long timestamp) {
                        mDatePickerDialog.dismiss();
                        communiStart.setText(DateUtil.getSDFFilterTime(timestamp));
                        // The picker gives milliseconds and the query wants seconds: a pick of
                        // 1,500 ms is stored as 1, because integer division drops the remainder.
                        tempTimeStart = timestamp / 1000;
                    }
                });
                // Turns the stored seconds back into milliseconds so the picker opens on the
                // current value.
                mDatePickerDialog.setSelectedTimeStamp(tempTimeStart * 1000);
                mDatePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        TextView communiEnd = (TextView) view.findViewById(R.id.end_time_content);
        communiEnd.setText(DateUtil.getSDFCurrentTime());
        tempTimeEnd = DateUtil.getCurrentTime();

        communiEnd.post(new Runnable() {
            @Override
            public void run() {
                UtilSens8.adjustViewSize(communiEnd);
            }
        });

        // Works like the start picker but updates the end label and tempTimeEnd.
        communiEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog mDatePickerDialog = new DatePickerDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.end_time));
                mDatePickerDialog.setArguments(bundle);

                mDatePickerDialog.setOnDatePickerClickListener(new DatePickerDialog.OnDatePickerClickListener() {
                    @Override
                    public void onCancelClick() {
                        mDatePickerDialog.dismiss();
                    }

                    @Override
                    public void onAcceptClick(long timestamp) {
                        mDatePickerDialog.dismiss();
                        communiEnd.setText(DateUtil.getSDFFilterTime(timestamp));
                        tempTimeEnd = timestamp / 1000;
                    }
                });
                mDatePickerDialog.setSelectedTimeStamp(tempTimeEnd * 1000);
                mDatePickerDialog.show(getActivity().getFragmentManager(), "datePicker");
            }
        });

        GridView timeGridView = (GridView) view.findViewById(R.id.time_gridview);
        List<String> timeData = new ArrayList<>();
        timeData.add(getResources().getString(R.string.one_day));
        timeData.add(getResources().getString(R.string.three_days));
        timeData.add(getResources().getString(R.string.one_week));
        timeGridView.setAdapter(new TimeGridAdapter(timeData, getActivity()));

        // Position 0 starts the range this morning; positions 1 and 2 start it a fixed number of
        // milliseconds before now through DateUtil.getTimeAgo. Every choice also moves the end to
        // now.
        timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    communiStart.setText(DateUtil.getSDFCurrentMorningTime());
                    tempTimeStart = DateUtil.getCurrentMorningTime();
                } else if (position == 1) {
                    communiStart.setText(DateUtil.getSDFTimeAgo(172800000L));
                    tempTimeStart = DateUtil.getTimeAgo(172800000L);
                } else {
                    communiStart.setText(DateUtil.getSDFTimeAgo(518400000L));
                    tempTimeStart = DateUtil.getTimeAgo(518400000L);
                }
                communiEnd.setText(DateUtil.getSDFCurrentTime());
                tempTimeEnd = DateUtil.getCurrentTime();
            }
        });


        // The order of these labels is what the confirm handler relies on: it turns grid positions
        // 0 to 8 into event-type codes, so inserting or reordering a label changes which codes are
        // queried.
        GridView typeGridView = (GridView) view.findViewById(R.id.type_gridview);
        List<String> typeData = new ArrayList<>();
        typeData.add(getResources().getString(R.string.event_type_activity));
        typeData.add(getResources().getString(R.string.event_type_temp));
        typeData.add(getResources().getString(R.string.event_type_sound));
        typeData.add(getResources().getString(R.string.event_type_humi));
        typeData.add(getResources().getString(R.string.event_type_gas));
        typeData.add(getResources().getString(R.string.event_type_smoke));
        typeData.add("\u95e8\u9501\u62a5\u8b66");
        typeData.add(getResources().getString(R.string.event_type_fall_down));
        typeData.add(getString(R.string.event_type_26));

        // The selection callback does nothing; the selected positions are read only when confirm
        // is pressed.
        typeGridAdapter = new TypeGridAdapter(typeData, getActivity(), new TypeGridAdapter.ButtonClick() {
            @Override
            public void onClickButton(Set<Integer> selectPos) {
            }
        });

        typeGridView.setAdapter(typeGridAdapter);

        GridView deviceGridView = (GridView) view.findViewById(R.id.device_gridview);
        List<DeviceModel> deviceData = new ArrayList<>();
        // Copies the presenter's device list into the grid's own list; showPopWindow refreshes it
        // through updateData.
        deviceData.addAll(presenter.getDevices());

        deviceGridAdapter = new DeviceGridAdapter(deviceData, getActivity(), new DeviceGridAdapter.ButtonClick() {
            @Override
            public void onClickButton(Set<Long> selectIds) {

            }
        });

        deviceGridView.setAdapter(deviceGridAdapter);

        // Looked up once when the popup is built, so the confirm handler and the layout below use
        // the device as it was then.
        DeviceModel deviceModel = presenter.getDeviceModel(deviceId);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirming leaves batch mode, closes the popup and switches to filter mode, so later
        // refresh and load-more calls also page through eventFilterQuery.
        view.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToNormal();
                popupWindow.dismiss();
                isApiFromZhongTao = false;

                eventFilterQuery.setSize(10);
                eventFilterQuery.setPage(0);
                // Both bounds are in seconds, as kept by the pickers and the quick ranges.
                eventFilterQuery.setStart(tempTimeStart);
                eventFilterQuery.setEnd(tempTimeEnd);

                if (getActivity() instanceof MainActivity) {
                    // Each selected grid position adds one or more type codes: 1 adds three, 3
                    // adds two and 6 adds four, while the others add one each. Types are cleared
                    // first, so the query matches exactly the current selection.
                    Set<Integer> typePos = typeGridAdapter.getSelectPosSet();
                    eventFilterQuery.clearEventTypes();
                    if (typePos.contains(0)) eventFilterQuery.addEventTypes(2);
                    if (typePos.contains(1)) {
                        eventFilterQuery.addEventTypes(1);
                        eventFilterQuery.addEventTypes(8);
                        eventFilterQuery.addEventTypes(32);
                    }
                    if (typePos.contains(2)) eventFilterQuery.addEventTypes(4);
                    if (typePos.contains(3)) {
                        eventFilterQuery.addEventTypes(3);
                        eventFilterQuery.addEventTypes(5);
                    }
                    if (typePos.contains(4)) eventFilterQuery.addEventTypes(17);
                    if (typePos.contains(5)) eventFilterQuery.addEventTypes(18);
                    if (typePos.contains(6)) {
                        eventFilterQuery.addEventTypes(20);
                        eventFilterQuery.addEventTypes(21);
                        eventFilterQuery.addEventTypes(22);
                        eventFilterQuery.addEventTypes(23);
                    }
                    if (typePos.contains(7)) eventFilterQuery.addEventTypes(40);
                    if (typePos.contains(8)) eventFilterQuery.addEventTypes(26);

                    // Device ids are rebuilt from the device grid, so deselecting every device
                    // leaves the id list empty.
                    eventFilterQuery.clearDeviceIds();
                    Set<Long> deviceIds = deviceGridAdapter.getSelectPosSet();
                    for (long id : deviceIds) {
                        eventFilterQuery.addDeviceId(id);
                    }

                } else if (getActivity() instanceof EventsActivity) {
                    // On a single-device screen, types are rebuilt only for device type 1, and
                    // only from the first four positions; device ids are never touched here, so
                    // the id added when the popup was built stays.
                    if (null != deviceModel) {
                        if (deviceModel.getDeviceType() == 1) {
                            Set<Integer> typePos = typeGridAdapter.getSelectPosSet();
                            eventFilterQuery.clearEventTypes();
                            if (typePos.contains(0)) eventFilterQuery.addEventTypes(2);
                            if (typePos.contains(1)) {
                                eventFilterQuery.addEventTypes(1);
                                eventFilterQuery.addEventTypes(8);
                                eventFilterQuery.addEventTypes(32);
                            }
                            if (typePos.contains(2)) eventFilterQuery.addEventTypes(4);
                            if (typePos.contains(3)) {
                                eventFilterQuery.addEventTypes(3);
                                eventFilterQuery.addEventTypes(5);
                            }
                        }
                    }
                }

                presenter.queryEventsJiaMing(eventFilterQuery, true);
            }
        });

        // For device type 2 the type and device sections are hidden and the query is fixed to type
        // 2 for this device; for type 1 only the device section is hidden and the device id is
        // fixed. Both are added once here, when the popup is built.
        if (getActivity() instanceof EventsActivity) {
            if (null != deviceModel) {
                if (deviceModel.getDeviceType() == 2) {
                    view.findViewById(R.id.line_time).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.line_type).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.event_type).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.event_device_select).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.type_gridview).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.device_gridview).setVisibility(View.INVISIBLE);

                    eventFilterQuery.addEventTypes(2);
                    eventFilterQuery.addDeviceId(deviceId);
                } else if (deviceModel.getDeviceType() == 1) {
                    view.findViewById(R.id.line_type).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.event_device_select).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.device_gridview).setVisibility(View.INVISIBLE);

                    eventFilterQuery.addDeviceId(deviceId);
                }
            }
        }
    }

    /**
     * Leaves batch-delete mode if it is on: MainActivity goes through editStatus to flip the
     * toolbar back, and EventsActivity restores the menu icon, hides the delete bar and clears
     * select-all.
     */
    private void backToNormal() {
        if (mEventAdapter != null) {
            if (getActivity() instanceof MainActivity) {
                if (mEventAdapter.isBatchDel()) {
                    editStatus();
                }
            }else if (getActivity() instanceof EventsActivity) {
                if (mEventAdapter.isBatchDel()) {
                    if (null != delMenuItem) {
                        delMenuItem.setIcon(R.mipmap.del_batch_edit);
                    }
                    mEventAdapter.setBatchDel(false);
                    delLayout.setVisibility(View.GONE);
                    selectAllCheckbox.setChecked(false);
                }
            }

        }
    }

    /**
     * Handles a page result in one of three modes: refresh, plain load-more, or update from a
     * reload. In each mode, a page of fewer than 10 items on the ZhongTao path is stashed in
     * tempEventModels and a JiaMing fallback query is sent instead of showing it; the single-list
     * overload finishes the job.
     */
    @Override
    public void setEventsData(List<EventModel> eventModels, boolean isRefresh, boolean isUpdate) {
        // Stored for the single-list overload, which must know whether to replace the list or
        // append to it.
        isRefreshVar = isRefresh;
        isUpdateVar = isUpdate;
        if (isRefresh) {
            mSwipeRefreshHelper.refreshComplete();
            // A full page of 10 replaces the list and keeps load-more on. A short page in filter
            // mode also replaces it, but is taken as the last one: load-more is turned off and the
            // footer shows no more data.
            if (eventModels.size() < 10) {
                if (isApiFromZhongTao) {
                    tempEventModels.clear();
                    tempEventModels.addAll(eventModels);
                    //设置当前 listview 数据，并请求接口查下一页数据
                    if (getActivity() instanceof MainActivity) {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                    } else {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                        eventFilterQueryWhenZhongTaoLoadMoreOver.addDeviceId(deviceId);
                    }
                    // A refresh restarts the fallback from page 0; the fallback query on
                    // EventsActivity is limited to this device again.
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setPage(0);
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setSize(10);
                    presenter.queryEventsJiaMingWhenZhongTaoLoadMoreOver(eventFilterQueryWhenZhongTaoLoadMoreOver);
                } else {
                    mEventAdapter.addData(eventModels, true);
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                    mSwipeRefreshHelper.setNoMoreData();
                }
            } else {
                mEventAdapter.addData(eventModels, true);
                mSwipeRefreshHelper.setLoadMoreEnable(true);
            }
            // Scrolls back to the top after a refresh that returned anything.
            if (eventModels.size() > 0) {
                mEventsListView.setSelection(0);
            }
        } else if (!isUpdate) {
            if (eventModels.size() < 10) {
                if (isApiFromZhongTao) {
                    tempEventModels.clear();
                    tempEventModels.addAll(eventModels);
                    //设置当前 listview 数据，并请求接口查下一页数据
                    if (getActivity() instanceof MainActivity) {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                    } else {
                        eventFilterQueryWhenZhongTaoLoadMoreOver.clearDeviceIds();
                        eventFilterQueryWhenZhongTaoLoadMoreOver.addDeviceId(deviceId);
                    }
                    // The fallback continues from the adapter's next page index instead of page 0,
                    // so it lines up with what is already shown.
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setPage(mEventAdapter.getNextPageIndex());
                    eventFilterQueryWhenZhongTaoLoadMoreOver.setSize(10);
                    presenter.queryEventsJiaMingWhenZhongTaoLoadMoreOver(eventFilterQueryWhenZhongTaoLoadMoreOver);
                    DebugLog.d("loadmorebetter------- zhongtao qiehuan ");
                } else {
                    mEventAdapter.addData(eventModels, false);
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                    mSwipeRefreshHelper.loadMoreComplete(false);
                }
            } else {
                mEventAdapter.addData(eventModels, false);
                mSwipeRefreshHelper.setLoadMoreEnable(true);
                mSwipeRefreshHelper.loadMoreComplete(true);
            }
        } else {
            if (eventModels.size() < 10) {
                if (isApiFromZhongTao) {
                    tempEventModels.clear();
                    tempEventModels.addAll(eventModels);
                    //设置当前 listview 数据，并请求接口查下一页数据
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
                mEventAdapter.addData(eventModels, true);
                mSwipeRefreshHelper.setLoadMoreEnable(true);
            }
            if (eventModels.size() > 0) {
                mEventsListView.setSelection(0);
            }

        }
    }

    /**
     * Settles a ZhongTao shortfall by comparing the received list with the stashed short page and
     * showing the longer one; isRefreshVar and isUpdateVar decide between replacing the list and
     * appending to it.
     */
    @Override
    public void setEventsData(List<EventModel> eventModelList) {
        // The no-results message appears only after a refresh where both the stash and the
        // received list are empty.
        if (isRefreshVar && (tempEventModels.size() == 0) && (eventModelList.size() == 0)) {
            t(getString(R.string.no_results));
        }
        // Example: stash 4 and received 10 shows the 10, sets the load-more-over flag and keeps
        // paging on; stash 4 and received 7 shows the 7 and stops paging; stash 4 and received 3
        // shows the 4 stashed items and stops paging.
        if (tempEventModels.size() < eventModelList.size()) {
            if (eventModelList.size() == 10) {
                // From now on, load-more on the ZhongTao path pages through the fallback query
                // instead.
                isApiFromZhongTaoLoadMoreOver = true;
                if (!isRefreshVar && !isUpdateVar) {
                    mEventAdapter.addData(eventModelList, false);
                } else {
                    mEventAdapter.addData(eventModelList, true);
                }
                tempEventModels.clear();
                mSwipeRefreshHelper.setLoadMoreEnable(true);
                mSwipeRefreshHelper.loadMoreComplete(true);
                DebugLog.d("loadmorebetter------- setEventsData  gengduo ");
            } else {
                if (!isRefreshVar && !isUpdateVar) {
                    mEventAdapter.addData(eventModelList, false);
                } else {
                    mEventAdapter.addData(eventModelList, true);
                }
                mSwipeRefreshHelper.setLoadMoreEnable(false);
                mSwipeRefreshHelper.loadMoreComplete(false);
                tempEventModels.clear();
                DebugLog.d("loadmorebetter------- setEventsData  gengduo meiyou ");
            }
        } else {
            // The stash was at least as long, so it is shown and paging ends; the stash is not
            // cleared here and is overwritten by the next short ZhongTao page.
            if (!isRefreshVar && !isUpdateVar) {
                mEventAdapter.addData(tempEventModels, false);
            } else {
                mEventAdapter.addData(tempEventModels, true);
            }
            mSwipeRefreshHelper.setLoadMoreEnable(false);
            mSwipeRefreshHelper.loadMoreComplete(false);
            DebugLog.d("loadmorebetter------- setEventsData  gengshao ");
        }
    }

    /**
     * A refresh stops its spinner. Otherwise, while load-more is on, the page being loaded is
     * ended so that the next load-more can retry it.
     */
    @Override
    public void queryError(boolean isRefresh) {
        if (isRefresh) {
            mSwipeRefreshHelper.refreshComplete();
        } else if (mSwipeRefreshHelper.isLoadMoreEnable()) {
            mSwipeRefreshHelper.loadMoreComplete(true);
        }
    }

    /**
     * Removes the row remembered in delPos by onDelEvent, so the list changes only after the
     * server has confirmed the delete.
     */
    @Override
    public void onDelSuccess() {
        t(getString(R.string.delete_successfully));
        mEventAdapter.getItems().remove(delPos);
        mEventAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the rows whose positions delBatch or the adapter's batch callback left in
     * delPosList, then clears the adapter's batch selection.
     */
    @Override
    public void onDelBatchSuccess() {
        t(getString(R.string.delete_successfully));
        // collect the items first so removals don't shift the remaining positions
        List<EventModel> delEvents = new ArrayList<>();
        for (int pos : delPosList) {
            EventModel eventModel = mEventAdapter.getItem(pos);
            if (null != eventModel) {
                delEvents.add(eventModel);
            }
        }
        mEventAdapter.getItems().removeAll(delEvents);
        delPosList.clear();
        mEventAdapter.clearDelBatch();
        mEventAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the events the presenter passes back, then resets the batch state, the delete button
     * colour and select-all; a null or empty list removes nothing but still resets.
     */
    @Override
    public void onDelBatchSuccess(List<EventModel> delEvents) {
        t(getString(R.string.delete_successfully));
        if (null != delEvents && delEvents.size() > 0) {
            mEventAdapter.getItems().removeAll(delEvents);
        }
        delPosList.clear();
        mEventAdapter.clearDelBatch();
        mEventAdapter.notifyDataSetChanged();
        setDelBatchTV(false);
        selectAllCheckbox.setChecked(false);
    }

    /**
     * Replaces the list with an empty one and turns off load-more, then leaves batch mode; the
     * progress dialog dismissed here was shown by the clean-all confirm button.
     */
    @Override
    public void deleteAllResult() {
        progressDialog.dismiss();
        tempEventModels.clear();
        mEventAdapter.addData(tempEventModels, true);
        mEventAdapter.notifyDataSetChanged();
        mSwipeRefreshHelper.setLoadMoreEnable(false);
        mSwipeRefreshHelper.setNoMoreData();
        backToNormal();
    }


    /**
     * Returns true only when the device manager's full list holds a device with this id whose
     * owner flag equals 1.
     */
    private boolean isDeviceOwner(long deviceId) {
        List<DeviceModel> deviceModels = ManagerProvider.providerDeviceManager().getDeviceModelsInAll();
        for (DeviceModel deviceModel : deviceModels) {
            if (deviceModel.getId() == deviceId && deviceModel.getIsOwner() == 1) return true;
        }
        return false;
    }
}
