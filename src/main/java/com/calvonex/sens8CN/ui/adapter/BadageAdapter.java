/*
 * Feeds a list with message rows (image, title, relative time) and tracks which messages were
 * opened in a map from id strings to flags, loaded from preferences when the adapter is built. A
 * missing or zero flag draws the title in the unread color, and any other value draws it in the
 * read color. Tapping a row hands the model to BadageClick; on the first open it also stores 1,
 * saves the whole map back and redraws. Rows arrive page by page through addData, and
 * getNextPageIndex derives the next page from the row count.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.model.BadageModel;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BadageAdapter extends BaseAdapter {
    /**
     * The caller's rows are copied into this list, so later changes to the caller's list do not
     * show here.
     */
    private List<BadageModel.RowsBean> models = new ArrayList<>();
    private Context context;
    private BadageClick badageClick;
    /**
     * Read flags keyed by the message id as a string; written back in full on each first open.
     */
    private Map<String, Integer> map;
    public static final int PAGE = 8;

    public BadageAdapter(List<BadageModel.RowsBean> models,Context context,BadageClick badageClick) {
        this.models.addAll(models);
        map = PrefUtil.getInstance(SensApp.getContext()).getMsgMapData();
        this.context = context;
        this.badageClick = badageClick;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        if (models != null) {
            if (position < models.size()) {
                return models.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        final BadageModel.RowsBean model = models.get(position);
        // A recycled row keeps its holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_badage, null);
            viewHolder.msgImg = (ImageView) view.findViewById(R.id.msg_img);
            viewHolder.msgTitle = (TextView) view.findViewById(R.id.msg_title);
            viewHolder.msgTime = (TextView) view.findViewById(R.id.msg_time);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (model != null) {
            GlideUtil.loadImageView(SensApp.getContext(),model.getMediaUrl(),viewHolder.msgImg);
            viewHolder.msgTitle.setText(model.getTitle());
            if (map.get(String.valueOf(model.getId())) == null || map.get(String.valueOf(model.getId())) == 0) {
                viewHolder.msgTitle.setTextColor(context.getResources().getColor(R.color.badge_title));
            }
            else {
                viewHolder.msgTitle.setTextColor(context.getResources().getColor(R.color.badge_title_read));
            }
            // Begin time is in seconds and is scaled to milliseconds: 60 becomes 60000.
            viewHolder.msgTime.setText(DateUtil.getIntervalTime(context,model.getBeginTime() * 1000L));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (badageClick != null) {
                        badageClick.onItemClick(model);
                        // Only the first open writes: the flag goes to 1 and is saved, and the
                        // redraw switches the title to the read color. Later taps only forward the
                        // click.
                        if (map.get(String.valueOf(model.getId())) == null || map.get(String.valueOf(model.getId())) == 0) {
                            map.put(String.valueOf(model.getId()),1);
                            PrefUtil.getInstance(SensApp.getContext()).putMsgMapData(map);
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        return view;
    }

    static class ViewHolder{
        ImageView msgImg;
        TextView msgTitle;
        TextView msgTime;
    }

    public interface BadageClick{
        void onItemClick(BadageModel.RowsBean model);
    }

    public void addData(List<BadageModel.RowsBean> models) {
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * A first page clears the held rows, so a refresh replaces the list instead of appending to
     * it.
     */
    public void addData(List<BadageModel.RowsBean> models,boolean isFirstPage) {
        if (isFirstPage) {
            this.models.clear();
        }
        addData(models);
    }

    /**
     * Integer division: with 16 rows held this gives 2, and with 13 it gives 1.
     */
    public int getNextPageIndex() {
        return models.size() / PAGE;
    }
}
