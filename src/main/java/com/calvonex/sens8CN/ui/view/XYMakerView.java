/*
 * Marker for an MPAndroidChart chart. On each highlight it shows the entry's x label, built by
 * HistoryActivity from the stored time, followed by the y value with a %LEL suffix.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.smartlink.history.HistoryActivity;

public class XYMakerView extends MarkerView {

    private TextView tvContent;
    private String time;

    public XYMakerView(Context context, String time) {
        super(context, R.layout.custom_marker_view);
        this.time = time;
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates, so 12.7 displays as 12. A value of -1 is shown as "x".
        int y = (int) e.getY();
        String yStr;
        if (y == -1) {
            yStr = "x";
        } else {
            yStr = String.valueOf(y);
        }
        long xvalue = (long) e.getX();
        // Negative x values are clamped to 0, so -3 gives 0. Values between 0 and 1 already become
        // 0 through the cast.
        if (xvalue < 1) {
            xvalue = 0;
        }
        tvContent.setText(HistoryActivity.getXlabel(time, xvalue)+"  "+yStr+"%LEL");
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally above the point. A 100 by 40 marker gives an offset of
        // (-50, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
