/*
 * Backs an event list by inflating one of two row layouts by event type and filling in title,
 * date, elapsed time, description and, for motion events, a snapshot. In batch-delete mode each
 * row shows a checkbox in place of the swipe delete button. Only events whose device is in the
 * device list with the owner flag set can be selected; other rows are greyed and answer taps with
 * a toast. Delete, playback and selection changes go out through EventClick as row positions or a
 * has-selection flag. addData appends or replaces rows and refreshes the list.
 */
package com.calvonex.sens8CN.events;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeEventsAdapter extends BaseAdapter {

    /**
     * Event type value that picks the motion row layout, the only layout with a snapshot image.
     */
    public static final int EVENT_TYPE_MOTION = 2;

    /**
     * Page size used by getNextPageIndex, which divides the row count by it.
     */
    public static final int PAGE = 10;

    /**
     * View-type ids returned by getItemViewType; CELL_TYPE_COUNT must equal how many there are,
     * since ListView keeps one recycle pool per type and hands back only a view of the same type.
     */
    public static final int CELL_TYPE_MOTION = 0;

    public static final int CELL_TYPE_OTHER = 1;
    public static final int CELL_TYPE_COUNT = 2;

    /**
     * The adapter's own list; the constructor copies the caller's items into it, so later changes
     * to the caller's list are not seen here.
     */
    private List<EventModel> models = new ArrayList<>();

    private Context context;

    private EventClick eventClick;

    /**
     * Devices used for ownership checks; read in the constructor and read again during batch-mode
     * rendering in getView.
     */
    private List<DeviceModel> deviceModelList;

    private int userID;

    /**
     * When true, rows show checkboxes and ownership-based styling instead of the swipe delete
     * button.
     */
    private boolean isBatchDel;

    public boolean isBatchDel() {
        return isBatchDel;
    }

    /**
     * Refreshes the list so that checkbox and delete-button visibility follow the new mode on
     * every visible row.
     */
    public void setBatchDel(boolean batchDel) {
        isBatchDel = batchDel;
        notifyDataSetChanged();
    }

    /**
     * Sets or clears the flag only on rows whose device the user owns; rows of other devices keep
     * their current flag. The callback then learns whether any row is selected.
     */
    public void setSelectAll(boolean selectAll) {
        for (int i = 0; i < models.size(); i++) {
            if (isDeviceOwner(deviceModelList, models.get(i).getDeviceId())) {
                models.get(i).setSelect(selectAll);
            }
        }
        if (eventClick != null) {
            eventClick.onDelBatch(hasSelect());
        }
        notifyDataSetChanged();
    }

    /**
     * Callbacks to the host; positions are indexes into the adapter's list.
     */
    public interface EventClick {
        void onDelEvent(int position);

        void onPlayBack(int position);

        /**
         * Receives the result of hasSelect() after each selection change made by this adapter.
         */
        void onDelBatch(boolean status);

        void onDelBatch(List<Integer> selectList);
    }

    /**
     * Copies the given events, then reads the full device list for ownership checks and the stored
     * user id, passing -1 as the default.
     */
    public HomeEventsAdapter(List<EventModel> models, Context context, EventClick eventClick) {
        this.models.addAll(models);
        this.context = context;
        this.eventClick = eventClick;
        deviceModelList = ManagerProvider.providerDeviceManager().getDeviceModelsInAll();
        DebugLog.d("new event get devicelist size ---> " + deviceModelList.size());
        userID = PrefUtil.getInstance(context).getUserid(-1);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public EventModel getItem(int position) {
        // A position at or past the end gives null instead of throwing; a negative position still
        // throws.
        if (models != null && position < models.size()) {
            return models.get(position);
        }
        return null;
    }

    /**
     * Integer division: 25 rows give 2 and 30 give 3, so a partly filled last page yields that
     * page's own index again, while a full one yields the next.
     */
    public int getNextPageIndex() {
        return models.size() / PAGE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Motion events (type 2) get the motion layout; every other type gets the generic one.
        if (models.get(position).getEventType() == EVENT_TYPE_MOTION) {
            return CELL_TYPE_MOTION;
        }
        return CELL_TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        return CELL_TYPE_COUNT;
    }

    /**
     * Returns the live backing list, not a copy; changes made through it appear only after
     * notifyDataSetChanged.
     */
    public List<EventModel> getItems() {
        return models;
    }

    /**
     * Inflates a new row only when no recycled view is passed in, storing its holder as the tag.
     * Every colour, check state, text and listener is then reset from the current event, because a
     * recycled view still carries the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        EventModel eventModel = models.get(position);

        // Null when the device manager does not know this id; no snapshot is loaded in that case.
        DeviceModel model = ManagerProvider.providerDeviceManager().getDeviceByID(eventModel.getDeviceId());

        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            int type = getItemViewType(position);
            switch (type) {
                case CELL_TYPE_MOTION:

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.listview_item_event_motion, null);
                    viewHolder.motionImg = (ImageView) convertView
                            .findViewById(R.id.motion_img);
                    viewHolder.dateTV = (TextView) convertView
                            .findViewById(R.id.date_tv);
                    viewHolder.typeTV = (TextView) convertView
                            .findViewById(R.id.event_type);
                    viewHolder.timeAgoTV = (TextView) convertView
                            .findViewById(R.id.time_ago);
                    viewHolder.contentTV = (TextView) convertView
                            .findViewById(R.id.content_tv);
                    viewHolder.delButton = (Button) convertView
                            .findViewById(R.id.event_del);
                    viewHolder.swipeMenuLayout = (SwipeMenuLayout) convertView
                            .findViewById(R.id.swipe_layout);
                    viewHolder.constraintLayout = (ConstraintLayout) convertView
                            .findViewById(R.id.constrain_layout);
                    viewHolder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkbox);
                    break;
                // The generic layout has no image and no clickable container, so motionImg and
                // constraintLayout stay null; the code below checks for that.
                case CELL_TYPE_OTHER:

                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.listview_item_event_other, null);
                    viewHolder.typeTV = (TextView) convertView
                            .findViewById(R.id.event_type);
                    viewHolder.dateTV = (TextView) convertView
                            .findViewById(R.id.date_tv);
                    viewHolder.timeAgoTV = (TextView) convertView
                            .findViewById(R.id.time_ago);
                    viewHolder.contentTV = (TextView) convertView
                            .findViewById(R.id.content_tv);
                    viewHolder.delButton = (Button) convertView
                            .findViewById(R.id.event_del);
                    viewHolder.swipeMenuLayout = (SwipeMenuLayout) convertView
                            .findViewById(R.id.swipe_layout);
                    viewHolder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkbox);

                    break;
            }
            // Keeps the layout's original description colours so that a row greyed in batch mode
            // can get them back when its view is reused for an owned row.
            if (viewHolder.contentTV != null) {
                viewHolder.contentColors = viewHolder.contentTV.getTextColors();
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // In batch mode, owned rows get normal colours and the selectable checkbox drawable, while
        // rows of other devices are greyed and use the event_unable_select image. Outside batch
        // mode every row uses normal colours.
        if (isBatchDel) {
            if (deviceModelList != null || deviceModelList.size() == 0) {
                deviceModelList = ManagerProvider.providerDeviceManager().getDeviceModelsInAll();
            }
            boolean isDeviceOwner = isDeviceOwner(deviceModelList, models.get(position).getDeviceId());
            if (isDeviceOwner) {
                viewHolder.dateTV.setTextColor(Color.parseColor("#454C56"));
                viewHolder.typeTV.setTextColor(Color.parseColor("#454C56"));
                viewHolder.timeAgoTV.setTextColor(Color.parseColor("#969EA9"));
                if (viewHolder.contentTV != null) {
                    viewHolder.contentTV.setTextColor(viewHolder.contentColors);
                }
                viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox_style);
            } else {
                viewHolder.dateTV.setTextColor(Color.parseColor("#BBBBBB"));
                viewHolder.typeTV.setTextColor(Color.parseColor("#BBBBBB"));
                viewHolder.timeAgoTV.setTextColor(Color.parseColor("#BBBBBB"));
                viewHolder.contentTV.setTextColor(Color.parseColor("#BBBBBB"));
                viewHolder.checkBox.setButtonDrawable(R.mipmap.event_unable_select);
            }
        } else {
            viewHolder.dateTV.setTextColor(Color.parseColor("#454C56"));
            viewHolder.typeTV.setTextColor(Color.parseColor("#454C56"));
            viewHolder.timeAgoTV.setTextColor(Color.parseColor("#969EA9"));
            if (viewHolder.contentTV != null) {
                viewHolder.contentTV.setTextColor(viewHolder.contentColors);
            }
            viewHolder.checkBox.setButtonDrawable(R.drawable.checkbox_style);

        }
        // Check state comes from the model, since a recycled checkbox may still show another row's
        // state.
        viewHolder.checkBox.setChecked(eventModel.isSelect());
        // Closes any swipe menu left open on the recycled view.
        viewHolder.swipeMenuLayout.quickClose();

        // A snapshot is loaded only for motion events on devices of type 1 or 2, with
        // sens8_default as the placeholder.
        if (model != null && viewHolder.motionImg != null
                && eventModel.getEventType() == EVENT_TYPE_MOTION) {
            if (model.getDeviceType() == 1) {
                GlideUtil.loadImageViewWithHolder(SensApp.getContext(),
                        eventModel.getSnapshotUrl(), viewHolder.motionImg, R.mipmap.sens8_default);
            } else if (model.getDeviceType() == 2) {
                GlideUtil.loadImageViewWithHolder(SensApp.getContext(),
                        eventModel.getSnapshotUrl(), viewHolder.motionImg, R.mipmap.sens8_default);
            }
        }

        if (viewHolder.typeTV != null) {
            viewHolder.typeTV.setText(UtilSens8.getEventTitle(eventModel,
                    context));
        }

        // The absolute time gets the raw createTime and the China locale; the elapsed-time call
        // below gets createTime multiplied by 1000.
        viewHolder.dateTV.setText(DateUtil.getEventTime(eventModel.getCreateTime(), Locale.CHINA));

        if (viewHolder.timeAgoTV != null) {
            viewHolder.timeAgoTV.setText(DateUtil.getIntervalTime(context, eventModel.getCreateTime() * 1000l));
        }


        if (viewHolder.contentTV != null) {
            String desc = eventModel.getEventTypeDesc();
            DebugLog.d("abcdef = " + desc);
            String no = "";
            // A description containing a full-width colon is split into a prefix and a text part;
            // a prefix of two or more characters loses its first and last characters. For example,
            // "[A1]：open" gives no = "A1" and desc = "A1 : open". Text after a second colon is
            // dropped, and limit -1 keeps an empty part after a trailing colon so result[1]
            // exists.
            if (desc.contains("：")) {
                String result[] = desc.split("：", -1);
                no = result[0].length() >= 2 ? result[0].substring(1, result[0].length() - 1) : result[0];
                desc = no + " : " + result[1];
            }
            viewHolder.contentTV.setText(desc);

            // The prefix "no : " is coloured through a foreground span; in batch mode, rows for
            // devices the user does not own keep the plain text set above.
            if (isBatchDel) {
                if (isDeviceOwner(deviceModelList, models.get(position).getDeviceId())) {
                    viewHolder.contentTV.setText(UtilSens8.spanWithSourceString(
                            desc, new SpannableConfModel(
                                    SpannableConfModel.SpanWhat.ForegroundColorSpan
                                            .ordinal(), no + " : ", 0,
                                    "#FF489BFF")));
                }
            } else {
                viewHolder.contentTV.setText(UtilSens8.spanWithSourceString(
                        desc, new SpannableConfModel(
                                SpannableConfModel.SpanWhat.ForegroundColorSpan
                                        .ordinal(), no + " : ", 0,
                                "#FF489BFF")));
            }
        }

        // Listeners are attached again on every bind so that they capture this row's position, not
        // the position the recycled view was first built for.
        viewHolder.delButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (eventClick != null) {
                    eventClick.onDelEvent(position);
                }
            }
        });

        if (viewHolder.constraintLayout != null) {
            viewHolder.constraintLayout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (eventClick != null) {
                            }
                        }
                    });
        }

        if (viewHolder.motionImg != null) {
            // Tapping the snapshot asks the host to play back this row's event.
            viewHolder.motionImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (eventClick != null) {
                        eventClick.onPlayBack(position);
                    }
                }
            });
        }

        // The box has already toggled when onClick runs, so for owned rows the double negation
        // leaves isSelect equal to its new checked state. For other devices the selection is
        // forced to false, the box is unchecked and a toast is shown.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = !viewHolder.checkBox.isChecked();
                boolean isSelect;
                boolean isDeviceOwner = isDeviceOwner(deviceModelList, models.get(position).getDeviceId());
                if (!isDeviceOwner) {
                    isSelect = false;
                    Toast.makeText(context, context.getResources().getText(R.string.no_promiss_delete), Toast.LENGTH_SHORT).show();
                } else {
                    isSelect = !isChecked;
                }
                models.get(position).setSelect(isSelect);
                viewHolder.checkBox.setChecked(isSelect);
                if (eventClick != null) {
                    eventClick.onDelBatch(hasSelect());
                }
            }
        });

        // Tapping the date toggles the row's selection, but only in batch mode and only for owned
        // rows; otherwise it does nothing or shows the same toast.
        viewHolder.dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBatchDel)
                    return;
                boolean isDeviceOwner = isDeviceOwner(deviceModelList, models.get(position).getDeviceId());
                if (!isDeviceOwner) {
                    Toast.makeText(context, context.getResources().getText(R.string.no_promiss_delete), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isSelect = !viewHolder.checkBox.isChecked();
                models.get(position).setSelect(isSelect);
                viewHolder.checkBox.setChecked(isSelect);
                if (eventClick != null) {
                    eventClick.onDelBatch(hasSelect());
                }
            }
        });

        // Batch mode shows the checkbox and hides the per-row delete button; normal mode does the
        // reverse.
        viewHolder.checkBox.setVisibility(isBatchDel ? View.VISIBLE : View.GONE);
        viewHolder.delButton.setVisibility(isBatchDel ? View.GONE : View.VISIBLE);
        return convertView;
    }


    /**
     * Linear scan that is true only when a device with this id has its owner flag equal to 1; an
     * empty list or an unknown id gives false.
     */
    private boolean isDeviceOwner(List<DeviceModel> modelsList, long id) {
        for (DeviceModel deviceModel : modelsList) {
            if (deviceModel.getId() == id && deviceModel.getIsOwner() == 1)
                return true;
        }
        return false;
    }

    public void clearDelBatch() {
    }

    /**
     * Appends rows after the existing ones and refreshes the list.
     */
    public void addData(List<EventModel> list) {
        models.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * With needClear the list is emptied first, so the new rows replace the old ones.
     */
    public void addData(List<EventModel> list, boolean needClear) {
        if (needClear) {
            models.clear();
        }
        addData(list);
    }

    /**
     * Views are looked up once per inflated row and cached here; fields that are absent from the
     * generic layout stay null.
     */
    static class ViewHolder {
        TextView typeTV;
        TextView contentTV;
        ConstraintLayout constraintLayout;
        ImageView motionImg;
        TextView dateTV;
        TextView timeAgoTV;
        Button delButton;
        SwipeMenuLayout swipeMenuLayout;
        ColorStateList contentColors;


        AppCompatCheckBox checkBox;

    }

    /**
     * True if any row is selected, including rows that are not currently on screen.
     */
    public boolean hasSelect() {
        for (EventModel eventModel : models) {
            if (eventModel.isSelect()) return true;
        }
        return false;
    }


}
