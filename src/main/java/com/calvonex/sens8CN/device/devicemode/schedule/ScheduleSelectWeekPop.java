/*
 * Popup listing day entries as toggles, used to pick the days a schedule repeats. The
 * weekModelList passed in is kept, and its models' select flags are changed in place. ShowPop
 * derives each flag from the stored repeat string, and tapping a row flips its flag. Confirm
 * rebuilds a comma-separated string of the selected keys, showing a dialog instead when nothing is
 * selected. A non-empty result becomes the stored repeat string and goes to the listener.
 */
package com.calvonex.sens8CN.device.devicemode.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.MyListView;

import java.util.List;

public class ScheduleSelectWeekPop extends PopupWindow {
    private Context mContext;
    private TextView cancelTxt;
    private TextView sureTxt;
    private MyListView scheduleWeekList;
    private WeekListAdapter weekListAdapter;
    private List<WeekModel> weekModelList;
    /**
     * The last confirmed repeat string. It seeds the selection on each ShowPop and must be
     * non-null by then.
     */
    private String repeats;
    private SelectWeekListener selectWeekListener;

    public void setSelectWeekListener(SelectWeekListener selectWeekListener) {
        this.selectWeekListener = selectWeekListener;
    }

    public ScheduleSelectWeekPop(Context context, String set, List<WeekModel> weekModelList) {
        super(context);
        mContext = context;
        this.repeats = set;
        this.weekModelList = weekModelList;
        View contentView = View.inflate(context, R.layout.new_week_pop_layout, null);
        weekListAdapter = new WeekListAdapter(context);
        scheduleWeekList = contentView.findViewById(R.id.schedule_week_list);
        scheduleWeekList.setAdapter(weekListAdapter);
        cancelTxt = contentView.findViewById(R.id.cancel_btn);
        sureTxt = contentView.findViewById(R.id.sure_btn);

        setBackgroundDrawable(new ColorDrawable(Color.argb(204, 0, 0, 0)));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScheduleSelectWeekPop.this.dismiss();
            }
        });
        // Swallow clicks on the title area so they don't dismiss the pop
        contentView.findViewById(R.id.pop_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScheduleSelectWeekPop.this.dismiss();
            }
        });
        sureTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries are visited in list order. For example, if the entries at positions 0
                // and 2 have keys "1" and "3" and the last entry is also selected, the result is
                // "0,1,3".
                String selectRepeat = "";
                for (int i = 0; i < weekModelList.size(); i++) {
                    if (weekModelList.get(i).isSelect()) {
                        // The last entry is stored as 0 and placed first
                        if (i == weekModelList.size() - 1) {
                            if (TextUtils.isEmpty(selectRepeat)) {
                                selectRepeat = String.format("%d", 0);
                            } else {
                                selectRepeat = String.format("%d,%s", 0, selectRepeat);
                            }
                        } else {
                            if (TextUtils.isEmpty(selectRepeat)) {
                                selectRepeat = String.format("%s", weekModelList.get(i).getKey());
                            } else {
                                selectRepeat = String.format("%s,%s", selectRepeat, weekModelList.get(i).getKey());
                            }
                        }
                    }
                }
                // With nothing selected, the popup stays open and neither repeats nor the listener
                // is touched.
                if (TextUtils.isEmpty(selectRepeat)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                    confirmDialog.setContent(mContext.getString(R.string.schedule_choose_one_day));
                    confirmDialog.setIcon(R.mipmap.dialog_error_icon);
                    confirmDialog.setTitle(R.string.notice);
                    confirmDialog.setOKText(R.string.ok);
                    confirmDialog.showOneButton(false);
                    return;
                }
                ScheduleSelectWeekPop.this.repeats = selectRepeat;
                if (ScheduleSelectWeekPop.this.selectWeekListener != null) {
                    ScheduleSelectWeekPop.this.selectWeekListener.MakeSureRepeat(selectRepeat);
                }
                ScheduleSelectWeekPop.this.dismiss();
            }
        });
        // The flip changes the shared list right away. Unconfirmed flips persist until the next
        // ShowPop rederives the flags from repeats.
        scheduleWeekList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                WeekModel weekModel = weekModelList.get(i);
                weekModelList.get(i).setSelect(!weekModel.isSelect());
                weekListAdapter.setWeekModelList(weekModelList);
                weekListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the adapter's list is replaced. The confirm and row-click handlers still read the list
     * given to the constructor.
     */
    public void RefreshWeekValue(List<WeekModel> weekModelList) {
        weekListAdapter.setWeekModelList(weekModelList);
        weekListAdapter.notifyDataSetChanged();
    }

    public void ShowPop(View contentView) {
        for (int i = 0; i < weekModelList.size(); i++) {
            // contains is a plain substring test on the whole repeat string, not a comparison
            // against its comma-separated parts.
            weekModelList.get(i).setSelect(repeats.contains(weekModelList.get(i).getKey()));
        }
        weekListAdapter.setWeekModelList(weekModelList);
        weekListAdapter.notifyDataSetChanged();
        showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * repeats is the comma-separated key string built by the sure button, never empty.
     */
    public interface SelectWeekListener {
        public abstract void MakeSureRepeat(String repeats);
    }
}
