/*
 * Builds a line chart of daily toilet-visit counts for the current month and shows the rounded
 * daily average with a tip. onViewCreated sets up the chart, resets the label list and month
 * marker, and asks ToiletMonthPresenter for data from month start to month end. The presenter
 * calls onToiletMonthLoad, which walks the month day by day, matches each day to a record, fills
 * the chart entries and the x-axis labels in listDate, then sets the texts. The axis formatter
 * reads listDate by entry x value, so labels and entries must share the same index.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpFragment;
import com.calvonex.sens8CN.device.deviceinfo.sleep.SleepDayFragment;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SleepModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToiletMonthFragment extends BaseMvpFragment<ToiletMonthView, ToiletMonthPresenter>
    implements ToiletMonthView{

    public static final String TAG = "ToiletMonthFragment";

    @BindView(R.id.toilet_month_chart)
    LineChart mChart;
    @BindView(R.id.toilet_times)
    TextView toiletTimesTV;
    @BindView(R.id.today_time)
    TextView dateTV;
    @BindView(R.id.toilet_tips)
    TextView tipsTV;
    @BindView(R.id.toilet_unit)
    TextView unitTimes;

    /**
     * Month bounds in seconds, set in onViewCreated and reused by onToiletMonthLoad for the day
     * walk and the date text.
     */
    private long startTime, endTime;
    /**
     * Month of the last MM/dd label; -1 matches no month, so the first label of a load always
     * takes that form.
     */
    private int curMonth = -1;
    /**
     * Lets the x animation run only the first time the page becomes visible with data.
     */
    private boolean isFirst = true;
    private ArrayList<String> listDate = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_toilet_month;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initLineChart();

        listDate.clear();
        curMonth = -1;
        startTime = TimeUtil.getUTCTime(TimeUtil.monthStartTime());
        endTime = TimeUtil.getUTCTime(TimeUtil.monthEndTime());

        DeviceModel deviceModel = ((ToiletActivity) getActivity()).getDeviceModel();
        presenter.queryToiletData(deviceModel, startTime, endTime);
    }

    @Override
    public ToiletMonthPresenter createPresenter() {
        return new ToiletMonthPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Animates only if data was set before the page turned visible; if data arrives while the
        // page is already showing, no animation runs, since onToiletMonthLoad never animates.
        if (isFirst && isVisibleToUser && mChart != null && mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            mChart.animateX(500);
            isFirst = false;
        }
    }

    /**
     * Configures a static chart: touch, drag and scale are off, the description, right axis and
     * legend are hidden, and the x axis sits at the bottom without grid lines.
     */
    private void initLineChart() {
        mChart.setNoDataText(getString(R.string.chart_no_data));

        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);

        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setAxisLineColor(SleepDayFragment.COLOR_LINE);
        xAxis.setAxisMinimum(0f);
        // Truncates the x value to an index into listDate, so every x position that gets a label
        // needs a listDate entry. Example: x 3.0 shows listDate.get(3).
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return listDate.get((int)value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();    //Y轴
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisLineColor(R.color.white);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);

        //右侧Y轴需要隐藏
        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
    }

    /**
     * Walks the month one day at a time from startTime to endTime and, for each day, takes the
     * first record whose day number matches it. A matched day adds an entry of size minus 1 visits
     * and counts toward the average. A day that no record matches adds an entry at -1 and is left
     * out of the totals. When the record list is empty, the inner loop never runs, and no entries
     * or labels are produced.
     */
    @Override
    public void onToiletMonthLoad(SleepModel sleepModel) {
        if (sleepModel != null && sleepModel.getSleepDetailDatas() != null) {
            List<SleepModel.SleepDetailDatasBeanX> sleepDetailDatas = sleepModel.getSleepDetailDatas();
            int length = sleepDetailDatas.size();

            ArrayList<Entry> entries = new ArrayList<>();

            long endSecond = startTime;
            long zeroSecond;
            int times = 0;  //总共多少次
            int days = 0;   //总共多少天
            long nextSecond;
            int index = 0;
            boolean skip = false;   //是否开启空数据的最后一次，防止重复

            // The bounds are kept in seconds; they are scaled to milliseconds for getLocalTime and
            // divided back, so endSecond and nextSecond bound the walk in local seconds.
            endSecond = TimeUtil.getLocalTime(endSecond * 1000) / 1000;
            nextSecond = TimeUtil.getLocalTime(endTime * 1000) / 1000;

            // Example: when nextSecond lies 30 days minus one second after endSecond, the body
            // runs 30 times as endSecond grows by 86400 per pass.
            while (endSecond < nextSecond) {
                skip = false;

                zeroSecond = endSecond * 1000;

                // Days are compared as day-number strings; record times go to getLocalTime without
                // the scaling applied to the bounds.
                String curDay = String.valueOf(TimeUtil.getDay(zeroSecond));
                for (int i = 0; i < length; i++) {
                    long currentTime = TimeUtil.getLocalTime(sleepDetailDatas.get(i).getCurrentTime());
                    String compareTime = String.valueOf(TimeUtil.getDay(currentTime));

                    if (!curDay.equals(compareTime)) {
                        // Only the last record's mismatch ends the search for this day; an earlier
                        // mismatch moves on to the next record.
                        if (i == length - 1) {
                            skip = true;
                        } else {
                            continue;
                        }
                    }

                    int month = TimeUtil.getMonth(TimeUtil.getLocalTime(zeroSecond));
                    // Example: index 0 gets an MM/dd label and later days get the bare day number.
                    // curMonth is reset with each new view, so a reload labels index 0 again.
                    if (index % 5 == 0 && month != curMonth) {
                        listDate.add(index, TimeUtil.getFormat(zeroSecond, "MM/dd"));
                        curMonth = month;
                    } else {
                        listDate.add(index, curDay);
                    }

                    // A day without a matching record gets a label and a -1 entry but leaves times
                    // and days unchanged.
                    if (skip) {
                        entries.add(new Entry(index, -1));
                        index++;
                        break;
                    }

                    // Uses the same head and tail rule as the day page: size minus 1. A null or
                    // empty list counts as 0.
                    int totalTime =  sleepDetailDatas.get(i).getSleepDetailDatas() == null ? 0 : Math.max(0, sleepDetailDatas.get(i).getSleepDetailDatas().size() - 1);
                    entries.add(new Entry(index, (float) totalTime));
                    if (totalTime != 0) {
                        times += totalTime;
                    }
                    index++;
                    // days counts only matched days, so the average below divides by days that had
                    // a record.
                    days++;
                    break;
                }

                DebugLog.d(TAG + "===========day = " + TimeUtil.getDay(zeroSecond));

                endSecond += 3600 * 24;
            }

            DebugLog.d(TAG + "===========lisDate = " + listDate.toString());

            // Line data sets in MPAndroidChart expect entries sorted by x, which this sort
            // ensures.
            Collections.sort(entries, new EntryXComparator());

            LineDataSet set1;
            set1 = new LineDataSet(entries, "DataSet 1");

            set1.setColor(ToiletWeekFragment.COLOR_DOT);
            set1.setCircleColor(ToiletWeekFragment.COLOR_DOT);
            set1.setLineWidth(1.5f);
            set1.setDrawValues(false);
            set1.setFillColor(ToiletWeekFragment.COLOR_DOT);
            set1.setFillAlpha(50);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);
            set1.setCircleRadius(3);
            // create a data object with the datasets
            LineData data = new LineData(set1);

            mChart.setData(data);
            mChart.invalidate();

            // Example: times 24 over days 10 gives 2.4, rounded to 2. With no matched day both
            // values are 0, and 0 divided by 0f is NaN, which Math.round turns into 0.
            int averageTimes = Math.round(times / (float) days);
            toiletTimesTV.setText(String.valueOf(averageTimes));
            dateTV.setText(TimeUtil.getWeek(startTime * 1000, endTime * 1000));
            // Reuses the toilet_day_tips pattern, filled with ToiletWeekFragment's suggestion for
            // the average.
            tipsTV.setText(String.format(getString(R.string.toilet_day_tips), ToiletWeekFragment.getToiletSuggestions(SensApp.getContext(), averageTimes)));
            unitTimes.setVisibility(View.VISIBLE);
        }
    }
}
