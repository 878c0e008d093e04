/*
 * Draws one day of sleep as a single horizontal stacked bar along a time axis, and shows the total
 * sleep time and the date. When the view is created, the fragment takes today's start and end from
 * `TimeUtil` and asks `SleepDayPresenter` for data through the activity's `DeviceModel`. It then
 * widens the window by an hour on each side and sets up the chart. When data arrives in
 * `onSleepDayLoad`, the sleep segments and the gaps between them become the slices of one stacked
 * entry, with colours switching between visible and transparent. The first time the page becomes
 * visible with data, the bar is animated.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepDayFragment extends BaseMvpFragment<SleepDayView, SleepDayPresenter> implements SleepDayView {

    public static final String TAG = "SleepDayFragment";

    /**
     * Animation length in milliseconds for the one-time `animateX` reveal.
     */
    public static final int ANI_TIME = 500;

    public static final int COLOR_BAR_BG = Color.rgb(72, 155, 255);
    /**
     * Colour with zero alpha, so stack slices painted with it are invisible and act as gaps or
     * offsets.
     */
    public static final int COLOR_BAR_BG_TRANS = Color.argb(0, 0, 0, 0);
    public static final int COLOR_LINE = Color.rgb(213, 213, 213);
    public static final int COLOR_CHART_BG = Color.rgb(118, 174, 175);
    public static final int COLOR_XY = Color.rgb(213, 213, 213);
    /**
     * The two colour orders used for the stack. Colours repeat over the slices, so `color1` makes
     * slices 0, 2, 4 visible and `color2` makes slices 1, 3, 5 visible.
     */
    public static int[] color1;
    public static int[] color2;
    static {
        color1 = new int[]{COLOR_BAR_BG, COLOR_BAR_BG_TRANS};
        color2 = new int[]{COLOR_BAR_BG_TRANS, COLOR_BAR_BG};
    }

    @BindView(R.id.sleep_day_chart)
    HorizontalBarChart mChart;
    @BindView(R.id.sleep_hour)
    TextView hourTV;
    @BindView(R.id.sleep_minute)
    TextView minuteTV;
    @BindView(R.id.today_time)
    TextView dateTV;
    @BindView(R.id.average_day)
    TextView averageTV;
    @BindView(R.id.current_day)
    TextView date2TV;
    @BindView(R.id.sleep_title)
    TextView titleTV;

    /**
     * Slice lengths for the stacked bar, in order: a leading offset, sleep durations and gaps
     * between segments, and a trailing gap.
     */
    private ArrayList<Float> interList = new ArrayList<>();

    /**
     * Kept in seconds, since it is multiplied by 1000 wherever it is compared with the millisecond
     * segment times.
     */
    private long startTime;
    private long endTime;

    /**
     * Stays true until an animation has actually run, so the reveal happens only once per fragment
     * instance.
     */
    private boolean isFirst = true;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Today's bounds, as returned by `TimeUtil`, are what the query uses; the widening further
        // down affects only the chart.
        startTime = TimeUtil.getUTCTime(TimeUtil.dayStartTime());
        endTime = TimeUtil.getUTCTime(TimeUtil.dayEndTime());
        // Casts the host to `SleepActivity`, so this fragment only works inside that activity.
        DeviceModel deviceModel = ((SleepActivity)getActivity()).getDeviceModel();
        presenter.querySleepData(deviceModel, startTime, endTime);

        // widen the chart range by one hour on each side
        startTime -= 60 * 60;
        endTime += 60 * 60;
        // Runs after the widening, so the axis limits and the hourly dashed lines use the range
        // from an hour before the day to an hour after it.
        initChart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the page becomes visible before data has loaded, nothing is animated and `isFirst`
        // stays true, so a later visibility change can still trigger the reveal.
        if(isFirst && isVisibleToUser){
            if(mChart != null && mChart.getData() != null && mChart.getData().getDataSetCount() > 0){
                mChart.animateX(ANI_TIME);
                isFirst = false;
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sleep_day;
    }

    /**
     * Sets up only the look and axes of the chart; the data comes later in `onSleepDayLoad`. Until
     * then the "no data" text is shown.
     */
    void initChart(){

        mChart.setNoDataText(getString(R.string.chart_no_data));

        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        // The chart is display-only: zoom, drag, scale and touch are all off.
        mChart.setTouchEnabled(false);

        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisLeft().setAxisLineWidth(1f);
        mChart.getAxisLeft().setSpaceBottom(10f);
        mChart.getAxisLeft().setSpaceTop(10f);
        mChart.getAxisLeft().setAxisLineColor(COLOR_LINE);
        mChart.getAxisLeft().setDrawAxisLine(true);
        mChart.getAxisLeft().setDrawGridLines(false);

        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisRight().setValueFormatter(new CustomFormatter());
        mChart.getAxisRight().setAxisLineWidth(1.0f);
        mChart.getAxisRight().setAxisLineColor(COLOR_LINE);
        mChart.getAxisRight().setTextColor(getResources().getColor(R.color.chart_gray));
        mChart.getAxisRight().setTextSize(9f);
        // Thirteen evenly spaced labels are forced on the time axis. `CustomFormatter` blanks all
        // but three of them.
        mChart.getAxisRight().setLabelCount(13, true);

        // The time axis is in local milliseconds, built from the widened second-based bounds times
        // 1000.
        mChart.getAxisRight().setAxisMinimum(TimeUtil.getLocalTime(startTime * 1000));
        mChart.getAxisRight().setAxisMaximum(TimeUtil.getLocalTime(endTime * 1000));
        // dashed line for every hour
        for(int i = 1;i < 12;i++){
            // Line `i` sits `i` hours after the axis start. For example, `i = 1` is at the start
            // plus 3,600,000 ms. Eleven lines are drawn, for `i` from 1 to 11.
            LimitLine l1 = new LimitLine((TimeUtil.getLocalTime(startTime * 1000) + i * 60 * 60 * 1000), "");
            l1.setLineWidth(1f);
            l1.enableDashedLine(10f, 10f, 0f);
            l1.setLineColor(COLOR_LINE);
            mChart.getAxisRight().addLimitLine(l1);
        }
        mChart.getAxisRight().setDrawLimitLinesBehindData(true);

//        固定设置
        XAxis axis = mChart.getXAxis();
        axis.setPosition(XAxis.XAxisPosition.BOTTOM);
        axis.setDrawGridLines(false);
        axis.setDrawLabels(false);
        axis.setSpaceMin(2f);
        axis.setAxisMinimum(0f);
        // The single bar is placed at x = 5 inside a fixed 0 to 10 range, and the x axis itself is
        // hidden.
        axis.setAxisMaximum(10f);
        axis.setEnabled(false);

        mChart.getLegend().setEnabled(false);

    }

    @Override
    public SleepDayPresenter createPresenter() {
        // Reuses an existing presenter instead of building a second one with its own device
        // manager.
        if(presenter != null) {
            return presenter;
        }else{
            return new SleepDayPresenter(ManagerProvider.providerDeviceManager());
        }
    }

    @Override
    public void onSleepDayLoad(SleepModel model) {
        // An empty or missing result returns early and leaves the chart on its "no data" text.
        // Only the first day group of the model is used.
        if(model == null || model.getSleepDetailDatas() == null || model.getSleepDetailDatas().isEmpty()
                || model.getSleepDetailDatas().get(0) == null){
            return;
        }

        List<SleepModel.SleepDetailDatasBeanX.SleepDetailDatasBean> chartList = model.getSleepDetailDatas().get(0).getSleepDetailDatas();
        // `date` is the group's own timestamp; the date labels come from it, not from `startTime`.
        long date = model.getSleepDetailDatas().get(0).getCurrentTime();

        if(chartList == null || chartList.isEmpty()){
            return;
        }

        int size = chartList.size();
        // 創建Entry列表並添加數據
        ArrayList<BarEntry> yVals = new ArrayList<>();
        float sumTime = 0.0f;
        // alternate sleep segments and the gaps between them
        for(int i = 0; i < size; i++) {
            SleepModel.SleepDetailDatasBeanX.SleepDetailDatasBean sleepData = chartList.get(i);
            // Each segment adds its duration, followed by the gap to the next segment's start when
            // one exists. For segments 22:00 to 23:00 and 23:30 to 06:00, this gives [1h, 0.5h,
            // 6.5h] in milliseconds.
            interList.add((float)(sleepData.getEndTime() - sleepData.getStartTime()));
            sumTime += (sleepData.getEndTime() - sleepData.getStartTime());
            // The last segment has no following segment, so no gap is added after it here.
            if(i != size - 1){
                SleepModel.SleepDetailDatasBeanX.SleepDetailDatasBean sleepData2 = chartList.get(i + 1);
                interList.add((float)(sleepData2.getStartTime() - sleepData.getEndTime()));
            }
        }

        // Adds the time from the last sleep's end to the widened window end as a trailing slice.
        if(endTime * 1000 > chartList.get(size - 1).getEndTime()){
            interList.add((float)(endTime * 1000 - chartList.get(size - 1).getEndTime()));
        }

        // If sleep began at or before the window start, the first duration is replaced by the
        // first segment's absolute end time, so the bar is drawn from zero up to that end.
        if(startTime * 1000 >= chartList.get(0).getStartTime()){
            interList.set(0,(float)(chartList.get(0).getEndTime()));
        }else{
            // Otherwise the first segment's absolute start time is put in front as an offset. In
            // the example this makes the stack [22:00, 1h, 0.5h, 6.5h, trailing gap], and `color2`
            // then hides the offset, the 0.5h gap and the trailing gap.
            interList.add(0, (float)(chartList.get(0).getStartTime()));
        }

        float[] floats1 = new float[interList.size()];
        for(int i = 0;i < interList.size();i++){
            floats1[i] = interList.get(i);
        }
        // All slices go into one stacked entry at x = 5, which is the single horizontal bar.
        yVals.add(new BarEntry(5, floats1));

        //创建一个数据集,并给它一个类型
        BarDataSet set = new BarDataSet(yVals, "Age Distribution");
        set.setValueFormatter(new CustomFormatter());
        set.setValueTextSize(7f);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // Uses the same test as above, so the colour order lines up with the list: after an
        // end-time first slice it starts visible, and after a start-time offset it starts
        // transparent.
        if(startTime * 1000 >= chartList.get(0).getStartTime()){
            set.setColors(color1);
        }else{
            set.setColors(color2);
        }

//        将生成的数据集存储到一个承载它们所有的对象中
        BarData data = new BarData(set);
        // A bar width of 1 fills the single bar's slot. Values are not drawn, so the formatter's
        // value method is never used for text.
        data.setBarWidth(1f); // set custom bar width
        data.setDrawValues(false);
        mChart.setData(data);
        mChart.invalidate();

        // `sumTime` counts only sleep durations, not gaps or offsets. The float sum is cast to
        // long milliseconds before being split into hours and minutes.
        long sumTimes = (long)sumTime;
        String hours = String.valueOf(TimeUtil.getHour(sumTimes));
        hourTV.setText(hours);
        String minutes = String.valueOf(TimeUtil.getMinutes(sumTimes));
        minuteTV.setText(minutes);
        averageTV.setText(String.format(getString(R.string.sleep_average), hours, minutes));

        dateTV.setText(TimeUtil.getDate(date));
        date2TV.setText(TimeUtil.getFormat(date, "MM/dd"));

        titleTV.setVisibility(View.VISIBLE);

    }

    /**
     * Serves as both the axis label formatter for the right axis and the value formatter for the
     * data set.
     */
    private class CustomFormatter implements IValueFormatter, IAxisValueFormatter {

        String xLabelMinute;
        String xLabelHour;
        int minutes;

        // rounds to the nearest hour and only labels 21:00, 02:00 and 07:00
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Reads the minute part of the label's time to decide whether to round the hour up.
            xLabelMinute = TimeUtil.getFormatMinute((long) value);
            minutes = Integer.parseInt(xLabelMinute);
            // Past the half hour, 30 minutes are added before the hour is taken. For example,
            // 20:45 becomes 21:15, which gives 21. At exactly 30 minutes the hour is kept.
            xLabelHour = TimeUtil.getFormatHour(minutes > 30 ? (long)(value + 30 * 60 * 1000) : (long)value);
            xLabelHour += ":00";
            return (xLabelHour.equals("21:00") || xLabelHour.equals("02:00") || xLabelHour.equals("07:00")) ? xLabelHour : "";
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Returns null; this is only reached if value drawing is turned back on.
            return null;
        }

        @Override
        public int getDecimalDigits() {
            return 0;
        }
    }
}
