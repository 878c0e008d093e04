/*
 * Binds lock event records to list rows for a ListView. The records live in an internal list that
 * setLockEvent either replaces or extends. getView recycles rows through a ViewHolder kept in the
 * row's tag, so each view lookup happens once per inflated row. Each row shows the event title,
 * date, relative time and message for one record.
 */
package com.calvonex.sens8CN.device.duolin;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LockEventAdapter extends BaseAdapter {

    /**
     * Shared by every adapter method. Positions passed to getItem and getView index straight into
     * it.
     */
    private List<LockEventModel.DataBean> lockEvent = new ArrayList<LockEventModel.DataBean>();
    private Context context;

    public LockEventAdapter(Context context) {
        this.context = context;
    }

    /**
     * isClear true replaces the current rows, which a first-page refresh needs; false appends,
     * which paging needs. This method does not notify the ListView, so the caller must call
     * notifyDataSetChanged afterwards. Passing a null list throws from addAll.
     */
    public void setLockEvent(List<LockEventModel.DataBean> lockEvent, boolean isClear) {
        if (isClear) {
            this.lockEvent.clear();
        }
        this.lockEvent.addAll(lockEvent);
    }

    @Override
    public int getCount() {
        return lockEvent.size();
    }

    @Override
    public Object getItem(int position) {
        return lockEvent.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final LockEventModel.DataBean modle = lockEvent.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params from the XML root are not applied
            // against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_event_other, null);
            holder.typeTV = convertView.findViewById(R.id.event_type);
            holder.dateTV = convertView.findViewById(R.id.date_tv);
            holder.timeAgoTV = convertView.findViewById(R.id.time_ago);
            holder.contentTV = convertView.findViewById(R.id.content_tv);
            holder.delButton = convertView.findViewById(R.id.event_del);
            holder.swipeMenuLayout = convertView.findViewById(R.id.swipe_layout);
            holder.checkBox = convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still have its swipe menu open from an earlier item, so it is closed
        // and the delete button hidden before the row is reused.
        holder.swipeMenuLayout.quickClose();
        holder.delButton.setVisibility(View.GONE);

        // findViewById returns null when the inflated layout lacks an id, so these optional views
        // are guarded; dateTV is used unguarded and must exist.
        if (holder.typeTV != null) {
            holder.typeTV.setText(UtilSens8.getEventTitleByTpye(modle.getEventType(), context));
        }
        holder.dateTV.setText(DateUtil.getEventTime(modle.getTimeSec(), Locale.CHINA));

        if (holder.timeAgoTV != null) {
            // The seconds value is scaled to milliseconds; the L suffix forces long arithmetic so
            // a value near two billion seconds does not overflow int.
            holder.timeAgoTV.setText(DateUtil.getIntervalTime(context, modle.getTimeSec() * 1000L));
        }
        if (holder.contentTV != null) {
            holder.contentTV.setText(modle.getMsg());
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the views found on first inflation; stored with setTag and read back when a row is
     * recycled.
     */
    static class ViewHolder {
        ConstraintLayout constraintLayout;
        AppCompatCheckBox checkBox;
        TextView typeTV;
        TextView dateTV;
        TextView timeAgoTV;
        TextView contentTV;
        Button delButton;
        SwipeMenuLayout swipeMenuLayout;
        ImageView motionImg;
    }
}
