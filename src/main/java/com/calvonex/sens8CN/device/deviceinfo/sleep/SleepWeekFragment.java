/*
 * Shows one week of sleep as a stacked bar chart, one bar per day, plus the average sleep per day
 * with data. onViewCreated configures the chart, works out the week's start and end in seconds and
 * asks SleepWeekPresenter for data. The presenter later calls onSleepWeekLoad, which builds the
 * bars and their x labels together in listDate and fills the text views. The x-axis formatter
 * reads listDate and the y-axis formatters read timeList, so the labels depend on state that the
 * load fills. setUserVisibleHint plays the entry animation once, after data is present.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SleepWeekFragment extends BaseMvpFragment<SleepWeekView, SleepWeekPresenter> implements SleepWeekView {
    private static final String TAG = "SleepWeekFragment";
    /**
     * Tiny value, 1/10000 = 0.0001, used as a near-invisible top segment: a day with no matching
     * record gets the stack {0, 0.0001}, and an odd-length stack is padded with it.
     */
    public static final float OU_SHU=1 * 1.0f / 10000;
    public static final int Y_RANGE=13;
    /**
     * Y-axis labels, indexed by the axis value cast to int: with both axes set to 2..13, value 2
     * reads 21:00, 6 reads 01:00 and 13 reads 08:00.
     */
    public static ArrayList<String> timeList = new ArrayList<>(Arrays.asList( //
            "19:00", "20:00", "21:00", "22:00", "23:00",
            "24:00", "01:00", "02:00", "03:00", "04:00",
            "05:00", "06:00", "07:00", "08:00", "09:00",
            "10:00"
    ));
    /**
     * X-axis labels, one per bar: entry i labels the bar at x = i. Emptied in onViewCreated and
     * filled by onSleepWeekLoad in step with the bar index.
     */
    private ArrayList<String> listDate = new ArrayList<>();
    /**
     * Scratch list holding one day's stack segments; it is cleared at the start of every day in
     * onSleepWeekLoad.
     */
    private ArrayList<Float> interList = new ArrayList<>();
    @BindView(R.id.sleep_week_chart)
    BarChart mChart;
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
    @BindView(R.id.top_line)
    View lineView;
    private long startTime;//以秒为单位
    private long endTime; //以秒为单位
    /**
     * Stays true until the animation has played once with data in the chart.
     */
    private boolean isFirst = true;

    /**
     * The chart is configured before the query so the callback finds axes and formatters ready,
     * and listDate is emptied before bars are rebuilt. The host activity must be SleepActivity, or
     * the cast fails.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLineChart();
        listDate.clear();
        startTime = TimeUtil.getUTCTime(TimeUtil.weekStartTime());
        endTime = TimeUtil.getUTCTime(TimeUtil.weekEndTime());
        DeviceModel deviceModel = ((SleepActivity) getActivity()).getDeviceModel();
        presenter.querySleepData(deviceModel, startTime, endTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sleep_week;
    }

    /**
     * The presenter gets its DeviceManager from ManagerProvider; the fragment only reaches the
     * data through the presenter.
     */
    @Override
    public SleepWeekPresenter createPresenter() {
        return new SleepWeekPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * This can run before the views are bound, hence the null check on mChart. isFirst is cleared
     * only once the chart holds a data set, so if the page becomes visible before data arrives, a
     * later visible call still animates.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirst && isVisibleToUser){
            if (null != mChart && null!=mChart.getData()&&mChart.getData().getDataSetCount()>0) {
                mChart.animateX(500);
                isFirst =false;
            }
        }
    }

    /**
     * Touch, drag and zoom are all off, so the chart stays fixed at the axes and ranges set here.
     */
    private void initLineChart() {
        mChart.setNoDataText(getString(R.string.chart_no_data));
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);

        // draw shadows for each bar that show the maximum value
        mChart.setDrawBarShadow(false);

        mChart.setDrawGridBackground(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置x标签颜色
        xAxis.setTextColor(getResources().getColor(R.color.chart_gray));
        //设置坐标轴颜色
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(SleepDayFragment.COLOR_LINE);
        xAxis.setDrawGridLines(false);
        //设置显示横坐标刻度值
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return listDate.get((int) value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });


        // The left axis draws only the dashed grid lines; its labels are switched off, so its
        // formatter shows text only if labels are turned on again.
        mChart.getAxisLeft().setDrawAxisLine(false);
        mChart.getAxisLeft().setStartAtZero(true);
        mChart.getAxisLeft().setEnabled(true);
        mChart.getAxisLeft().setInverted(true);//始终Y轴0刻度在最顶部
        //设置y轴标签的颜色
        mChart.getAxisLeft().setTextColor(getResources().getColor(R.color.chart_gray));
        // Labels are spaced at least 2 axis units apart, which is two entries of timeList.
        mChart.getAxisLeft().setGranularity(2f);
        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisLeft().setDrawGridLines(true);

        //设置绘制网格线的宽度
        mChart.getAxisLeft().setGridLineWidth(1f);
        // The 2..13 range is shared with the right axis; with the inversion, timeList index 2
        // (21:00) sits at the top and 13 (08:00) at the bottom.
        mChart.getAxisLeft().setAxisMinimum(2);
        mChart.getAxisLeft().setAxisMaximum(13);

        mChart.getAxisLeft().setGridColor(SleepDayFragment.COLOR_LINE);
        mChart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);

        mChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return timeList.get((int) value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        //得到右边的y轴
        mChart.getAxisRight().setEnabled(true);
        // The right axis carries the hour labels and uses the same inverted 2..13 range as the
        // left, so the labels line up with the grid.
        mChart.getAxisRight().setDrawLabels(true);
        mChart.getAxisRight().setInverted(true);
        mChart.getAxisRight().setGranularity(2f);
        mChart.getAxisRight().setAxisMinimum(2);
        mChart.getAxisRight().setDrawAxisLine(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisRight().setTextColor(getResources().getColor(R.color.chart_gray));
        mChart.getAxisRight().setAxisMaximum(13);
        mChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return timeList.get((int) value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // 获取图例图列
        mChart.getLegend().setEnabled(false);
    }

    /**
     * Walks the week in local seconds, one 86400 s step per day, and for each day searches the
     * records for one whose TimeUtil.getDay value matches and whose details are non-null. A match
     * yields one stacked bar and counts toward the average; if the search reaches the last record
     * without a match, a placeholder bar is added. With an empty record list the inner loop never
     * runs, so no day gets a bar or label. Nothing is drawn when the model or its list is null.
     */
    @Override
    public void onSleepWeekLoad(SleepModel sleepModel) {
        if(null!=sleepModel&&null!=sleepModel.getSleepDetailDatas()) {
            List<SleepModel.SleepDetailDatasBeanX> weekDetailDatas = sleepModel.getSleepDetailDatas();//详细睡眠数据
            int size = weekDetailDatas.size();
            // startTime and endTime are UTC seconds; they are turned into milliseconds, shifted
            // with getLocalTime and brought back to seconds so the steps follow local days.
            long startTimeSec = TimeUtil.getLocalTime(startTime * 1000) / 1000;
            long endTimeSec = TimeUtil.getLocalTime(endTime * 1000) / 1000;
            ArrayList<BarEntry> barList = new ArrayList<>();
            int index = 0;//柱条的索引
            int day_num=0;//有睡眠数据的天数
            long week_weight=0;
            for (long currsec = startTimeSec; currsec < endTimeSec; currsec += 60 * 60 * 24) {
                long currMills = currsec * 1000;
                // The day of the month as text, compared with each record's day below and used as
                // the plain x label.
                String day = String.valueOf(TimeUtil.getDay(currMills));

                interList.clear();
                for (int i = 0; i < size; i++) {
                    if (day.equals(String.valueOf(TimeUtil.getDay(TimeUtil.getLocalTime(weekDetailDatas.get(i).getCurrentTime())))) && weekDetailDatas.get(i).getSleepDetailDatas() != null) {
                        if (currsec == startTimeSec || day.equals("1")) {
                            //每月的1号显示月，其余的天数显示X轴
                            listDate.add(index, TimeUtil.getFormat(currMills, "MM/dd"));
                        } else {
                            listDate.add(index, day);
                        }
                        //得到单独条目的睡眠数据
                        List<SleepModel.SleepDetailDatasBeanX.SleepDetailDatasBean> detailDatas = weekDetailDatas.get(i).getSleepDetailDatas();//睡眠细节数据
                        // A record with null details is not matched above, so the search goes on
                        // and may end in the placeholder below.
                        if (null != detailDatas) {
                            int length = detailDatas.size();
                            long totalSleep = 0;
                            //对睡眠的数据进行分组
                            for (int k = 0; k < length; k++) {
                                // For n intervals the stack is: the gap from currMills to the
                                // first start plus 7200000 ms (two hours), then sleep and awake
                                // lengths alternating, giving 1 + n + (n - 1) = 2n values, each
                                // passed through TimeUtil.hourPortitioon. For example, sleep
                                // 23:00–02:00 and 03:00–06:00 gives raw lengths [offset, 3 h, 1 h,
                                // 3 h].
                                if (k == 0) {
                                    interList.add(TimeUtil.hourPortitioon(detailDatas.get(0).getStartTime() - currMills + 7200000));//+3600000*2
                                }
                                interList.add(TimeUtil.hourPortitioon(detailDatas.get(k).getEndTime() - detailDatas.get(k).getStartTime()));   //睡眠
                                if (k != length - 1) {
                                    interList.add(TimeUtil.hourPortitioon(detailDatas.get(k + 1).getStartTime() - detailDatas.get(k).getEndTime()));   //未睡眠
                                }
                                // Only sleep intervals are summed, not the gaps; week_weight
                                // collects these totals across matched days.
                                totalSleep += detailDatas.get(k).getEndTime() - detailDatas.get(k).getStartTime();
                            }
                            week_weight+=totalSleep;
                            // An odd count is padded with OU_SHU so the stack ends with an even
                            // number of segments.
                            if (0 == interList.size() % 2) {
                                float[] yVals = new float[interList.size()];

                                for (int r = 0; r < interList.size(); r++) {
                                    yVals[r] = interList.get(r);
                                }
                                barList.add(new BarEntry(index, yVals));
                            } else {
                                float[] yVals = new float[interList.size() + 1];

                                for (int r = 0; r < interList.size(); r++) {
                                    yVals[r] = interList.get(r);
                                }
                                yVals[interList.size()] = OU_SHU;
                                barList.add(new BarEntry(index, yVals));
                            }
                            // index advances only when a bar is added, which keeps bars and
                            // listDate aligned; day_num counts matched days only.
                            index++;
                            ++day_num;
                            break; //如果集合有数据就跳出循环
                        }
                    }
                    // Reached only when no record produced a bar, because a match breaks out
                    // before this check. The day still gets its label and a flat {0, OU_SHU} bar,
                    // but it is left out of day_num, so it does not lower the average.
                    if (i == size - 1) {
                        if (currsec == startTimeSec || day.equals("1")) {
                            //每月的1号显示月，其余的天数显示X轴
                            listDate.add(index, TimeUtil.getFormat(currMills, "MM/dd"));
                        } else {
                            listDate.add(index, day);
                        }
                        barList.add(new BarEntry(index, new float[]{0, OU_SHU}));//这样子就补充了
                        index++;
                    }
                }
                DebugLog.d(TAG + "===========day = " + String.valueOf(TimeUtil.getDay(currMills)));
            }
            DebugLog.d(TAG + "===========lisDate = " + listDate.toString());
            // All bars go into one data set; MPAndroidChart colours the stacked segments by
            // position from SleepDayFragment.color2, and value text is hidden.
            BarDataSet set1 = new BarDataSet(barList, "Data Set Week");
            set1.setColors(SleepDayFragment.color2);
            set1.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // Bar width is in x units, so each bar fills 0.2 of the one-unit slot at its index.
            data.setBarWidth(0.2f);
            mChart.setData(data);
            mChart.invalidate();
            //计算平均睡眠时间
            long sleepTime = day_num == 0 ? 0 : week_weight / day_num;
            String hour = String.valueOf(TimeUtil.getHour(sleepTime));
            hourTV.setText(hour);
            String minute = String.valueOf(TimeUtil.getMinutes(sleepTime));
            minuteTV.setText(minute);
            hourTV.setText(hour);
            minuteTV.setText(minute);
            averageTV.setText(String.format(getString(R.string.sleep_average), hour, minute));
            // The week range strings take millisecond times, hence the * 1000 on the stored
            // seconds.
            dateTV.setText(TimeUtil.getWeek(startTime * 1000, endTime * 1000));
            date2TV.setText(TimeUtil.getWeek2(startTime * 1000, endTime * 1000));
            // The title and the top line appear only after a load with a non-null list.
            titleTV.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
