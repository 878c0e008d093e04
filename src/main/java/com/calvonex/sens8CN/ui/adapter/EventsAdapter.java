package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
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
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Event rows of the events screens: motion events with their snapshot, the others as text. Out of
 * batch mode a row swipes open to its delete button and a tap on it asks for playback; in batch
 * mode each row of a device that the user owns has a checkbox, and every change of the selection
 * is reported as the list of selected positions.
 */
public class EventsAdapter extends BaseAdapter {

    public static final int EVENT_TYPE_MOTION = 2;

    public static final int PAGE = 10;

    private static final int CELL_TYPE_MOTION = 0;
    private static final int CELL_TYPE_OTHER = 1;

    private List<EventModel> models = new ArrayList<>();

    private Context context;

    private EventClick eventClick;

    private boolean isBatchDel;

    public interface EventClick {
        void onDelEvent(int position);

        void onPlayBack(int position);

        /**
         * The positions of the selected rows, in list order; empty when none is selected.
         */
        void onDelBatch(List<Integer> posList);
    }

    /**
     * The items are copied into the adapter's own list.
     */
    public EventsAdapter(List<EventModel> models, Context context, EventClick eventClick) {
        this.models.addAll(models);
        this.context = context;
        this.eventClick = eventClick;
    }

    public boolean isBatchDel() {
        return isBatchDel;
    }

    /**
     * Entering or leaving batch mode starts with nothing selected.
     */
    public void setBatchDel(boolean batchDel) {
        isBatchDel = batchDel;
        if (clearSelection()) {
            reportSelection();
        }
        notifyDataSetChanged();
    }

    /**
     * Unselects every row, without a redraw or a report.
     */
    public void clearDelBatch() {
        clearSelection();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Null for a position past the end.
     */
    @Override
    public EventModel getItem(int position) {
        if (position >= 0 && position < models.size()) {
            return models.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The live list: changes made through it need notifyDataSetChanged.
     */
    public List<EventModel> getItems() {
        return models;
    }

    /**
     * Pages hold PAGE rows, so 20 rows give page 2 next.
     */
    public int getNextPageIndex() {
        return models.size() / PAGE;
    }

    public void addData(List<EventModel> list) {
        models.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * needClear replaces the rows; a selection among the old rows is then reported as gone.
     */
    public void addData(List<EventModel> list, boolean needClear) {
        if (needClear) {
            boolean hadSelection = !selectedPositions().isEmpty();
            models.clear();
            if (hadSelection) {
                reportSelection();
            }
        }
        addData(list);
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getEventType() == EVENT_TYPE_MOTION ? CELL_TYPE_MOTION : CELL_TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EventModel eventModel = models.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(getItemViewType(position) == CELL_TYPE_MOTION
                    ? R.layout.listview_item_event_motion : R.layout.listview_item_event_other, parent, false);
            holder.motionImg = (ImageView) convertView.findViewById(R.id.motion_img);
            holder.typeTV = (TextView) convertView.findViewById(R.id.event_type);
            holder.contentTV = (TextView) convertView.findViewById(R.id.content_tv);
            holder.dateTV = (TextView) convertView.findViewById(R.id.date_tv);
            holder.timeAgoTV = (TextView) convertView.findViewById(R.id.time_ago);
            holder.delButton = (Button) convertView.findViewById(R.id.event_del);
            holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_layout);
            // The row's content: the motion layout names it, the other layout has it first.
            holder.rowLayout = convertView.findViewById(R.id.constrain_layout);
            if (holder.rowLayout == null) {
                holder.rowLayout = holder.swipeMenuLayout.getChildAt(0);
            }
            holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows of devices the user doesn't own can't be selected, and show grey in batch mode.
        boolean selectable = isDeviceOwner(eventModel.getDeviceId());
        boolean grey = isBatchDel && !selectable;
        int titleColor = Color.parseColor(grey ? "#BBBBBB" : "#454C56");
        int minorColor = Color.parseColor(grey ? "#BBBBBB" : "#969EA9");
        holder.typeTV.setTextColor(titleColor);
        holder.contentTV.setTextColor(minorColor);
        holder.dateTV.setTextColor(titleColor);
        holder.timeAgoTV.setTextColor(minorColor);
        holder.checkBox.setButtonDrawable(grey ? R.mipmap.event_unable_select : R.drawable.checkbox_style);
        holder.checkBox.setChecked(eventModel.isSelect());
        // A recycled row may have been left swiped open.
        holder.swipeMenuLayout.quickClose();
        holder.swipeMenuLayout.setSwipeEnable(!isBatchDel);

        holder.typeTV.setText(UtilSens8.getEventTitle(eventModel, context));
        holder.contentTV.setText(eventModel.getEventTypeDesc() == null ? "" : eventModel.getEventTypeDesc());
        holder.contentTV.setVisibility(TextUtils.isEmpty(eventModel.getEventTypeDesc()) ? View.GONE : View.VISIBLE);
        holder.dateTV.setText(DateUtil.getEventTime(eventModel.getCreateTime(), Locale.CHINA));
        // createTime is in seconds.
        holder.timeAgoTV.setText(DateUtil.getIntervalTime(context, eventModel.getCreateTime() * 1000L));

        if (holder.motionImg != null) {
            GlideUtil.loadImageViewWithHolder(SensApp.getContext(), eventModel.getSnapshotUrl(),
                    holder.motionImg, R.mipmap.sens8_default);
        }

        View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBatchDel) {
                    toggle(position, holder);
                } else if (eventClick != null) {
                    eventClick.onPlayBack(position);
                }
            }
        };
        holder.rowLayout.setOnClickListener(rowClick);
        if (holder.motionImg != null) {
            holder.motionImg.setOnClickListener(rowClick);
        }
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position, holder);
            }
        });
        holder.delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.swipeMenuLayout.quickClose();
                if (eventClick != null) {
                    eventClick.onDelEvent(position);
                }
            }
        });

        // The checkbox and the delete button never show together.
        holder.checkBox.setVisibility(isBatchDel ? View.VISIBLE : View.GONE);
        holder.delButton.setVisibility(isBatchDel ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private void toggle(int position, ViewHolder holder) {
        EventModel eventModel = getItem(position);
        if (eventModel == null) {
            return;
        }
        if (!isDeviceOwner(eventModel.getDeviceId())) {
            eventModel.setSelect(false);
            holder.checkBox.setChecked(false);
            Toast.makeText(context, context.getResources().getText(R.string.no_promiss_delete), Toast.LENGTH_SHORT).show();
            return;
        }
        eventModel.setSelect(!eventModel.isSelect());
        holder.checkBox.setChecked(eventModel.isSelect());
        reportSelection();
    }

    private boolean isDeviceOwner(long deviceId) {
        for (DeviceModel deviceModel : ManagerProvider.providerDeviceManager().getDeviceModelsInAll()) {
            if (deviceModel.getId() == deviceId && deviceModel.getIsOwner() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a row was selected.
     */
    private boolean clearSelection() {
        boolean any = false;
        for (EventModel eventModel : models) {
            any |= eventModel.isSelect();
            eventModel.setSelect(false);
        }
        return any;
    }

    private List<Integer> selectedPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isSelect()) {
                positions.add(i);
            }
        }
        return positions;
    }

    private void reportSelection() {
        if (eventClick != null) {
            eventClick.onDelBatch(selectedPositions());
        }
    }

    static class ViewHolder {
        ImageView motionImg;
        TextView typeTV;
        TextView contentTV;
        TextView dateTV;
        TextView timeAgoTV;
        Button delButton;
        SwipeMenuLayout swipeMenuLayout;
        View rowLayout;
        AppCompatCheckBox checkBox;
    }
}
