/*
 * Shows a month of sleep records as a stacked bar chart, one bar per calendar day, with the
 * average nightly sleep above it. onViewCreated styles the chart, computes the current month's
 * bounds in seconds and asks SleepMonthPresenter for data. The presenter later calls
 * onSleepMonthLoad, which fills listDate and the bar entries in step, so bar x index k maps to
 * label listDate.get(k). curMonth, listDate and interList are fragment state shared across these
 * calls, and the chart and text views are assigned by SleepMonthFragment_ViewBinding.
 */
package com.calvonex.sens8CN.device.deviceinfo.sleep;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import java.util.List;

public class SleepMonthFragment extends BaseMvpFragment<SleepMonthView, SleepMonthPresenter> implements SleepMonthView {
    private static final String TAG = "SleepMonthFragment";
    BarChart mChart;
    TextView hourTV, minuteTV,dateTV, averageTV, date2TV,titleTV;
    /**
     * Month of the last day that got a full "MM/dd" label; -1 means none yet, so the first bar at
     * k 0 shows month and day.
     */
    private int curMonth = -1;
    View lineView;

    /**
     * Resets listDate and curMonth before each query so labels start at index 0, then requests the
     * current month; the host activity must be SleepActivity or the cast throws
     * ClassCastException.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLineChart();
        listDate.clear();
        curMonth = -1;
        // Bounds are kept in seconds; onSleepMonthLoad and the date labels multiply them by 1000
        // to get milliseconds.
        startTime = TimeUtil.getUTCTime(TimeUtil.monthStartTime());
        endTime = TimeUtil.getUTCTime(TimeUtil.monthEndTime());
        DeviceModel deviceModel = ((SleepActivity)getActivity()).getDeviceModel();
        presenter.querySleepData(deviceModel, startTime, endTime);
    }

    @Override
    public SleepMonthPresenter createPresenter() {
        return new SleepMonthPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sleep_month;
    }

    /**
     * Plays the x animation once, the first time the page is visible after data is set; isFirst
     * stays true until then, so a visible hint before data arrives does not use up the animation.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFirst && isVisibleToUser) {
            if (mChart != null) {
                if (mChart.getData() != null &&mChart.getData().getDataSetCount() > 0) {
                    mChart.animateX(500);
                    isFirst = false;
                }
            }
        }
    }

    /**
     * Touch, zoom and drag are all off, so the chart is display-only. Both y axes are inverted
     * over the range 2 to 13 with step 2, so values grow downward from the top; the left axis
     * draws only dashed grid lines and the right one draws the labels.
     */
    private void initLineChart() {
        mChart.setNoDataText(getString(R.string.chart_no_data));
        mChart.getDescription().setEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setTouchEnabled(false);
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(R.color.chart_gray));
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(SleepDayFragment.COLOR_LINE);
        xAxis.setDrawGridLines(false);
        // Bar x values are the indices k assigned in onSleepMonthLoad, so the cast to int picks
        // the label stored at that index in listDate.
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

        mChart.getAxisLeft().setDrawAxisLine(false);
        mChart.getAxisLeft().setStartAtZero(true);
        mChart.getAxisLeft().setEnabled(true);
        mChart.getAxisLeft().setInverted(true);
        mChart.getAxisLeft().setTextColor(getResources().getColor(R.color.chart_gray));
        mChart.getAxisLeft().setGranularity(2f);
        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisLeft().setDrawGridLines(true);
        mChart.getAxisLeft().setGridLineWidth(1f);
        mChart.getAxisLeft().setAxisMinimum(2f);
        mChart.getAxisLeft().setAxisMaximum(13f);
        mChart.getAxisLeft().setGridColor(SleepDayFragment.COLOR_LINE);
        mChart.getAxisLeft().enableGridDashedLine(10,10,0);
        // Labels come from SleepWeekFragment.timeList indexed by the axis value, so that list
        // needs an entry for each value the axis draws in its 2 to 13 range.
        mChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return SleepWeekFragment.timeList.get((int) value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }

        });

        mChart.getAxisRight().setEnabled(true);
        mChart.getAxisRight().setDrawLabels(true);
        mChart.getAxisRight().setInverted(true);
        mChart.getAxisRight().setGranularity(2f);
        mChart.getAxisRight().setAxisMinimum(2f);
        mChart.getAxisRight().setDrawAxisLine(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisRight().setTextColor(getResources().getColor(R.color.chart_gray));
        mChart.getAxisRight().setAxisMaximum(13f);
        mChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return SleepWeekFragment.timeList.get((int) value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        mChart.getLegend().setEnabled(false);
    }

    /**
     * X-axis labels, one per bar, written at the same index k as the bar entry.
     */
    private ArrayList<String> listDate = new ArrayList<>();

    private long startTime;
    private long endTime;
    /**
     * Set to false only once the first-visible animation has played.
     */
    private boolean isFirst = true;

    /**
     * Builds one stacked bar per day; a record matches a day when its local day-of-month equals
     * the day's, and only the first matching record with details is used. A matched day's stack is
     * its first sleep start offset, then alternating sleep and gap durations, each passed through
     * TimeUtil.hourPortitioon; an unmatched day gets the placeholder stack {0, 0.0001}. If the
     * record list is empty the inner loop never runs and no bars are added.
     */
    @Override
    public void onSleepMonthLoad(SleepModel response) {
        if (response != null && response.getSleepDetailDatas() != null) {
            List<SleepModel.SleepDetailDatasBeanX> sList = response.getSleepDetailDatas();
            int size = sList.size();
            ArrayList<BarEntry> yVals = new ArrayList<>();
            // Converts the UTC second bounds back to local time so the loop walks local days; l
            // below is the loop time in milliseconds.
            long currtStart = TimeUtil.getLocalTime(startTime * 1000) / 1000;
            long currtEnd = TimeUtil.getLocalTime(endTime * 1000) / 1000;
            long time;
            int k = 0;
            // number of days that have sleep records
            int sleepDays = 0;
            long millisInDay = 0;
            // step one day (in seconds) at a time
            for (time = currtStart; time < currtEnd; time = time + 86400L) {
                long l = time * 1000;
                String day = String.valueOf(TimeUtil.getDay(l));
                // interList is shared fragment state, so it is cleared for every day before that
                // day's stack values are collected.
                interList.clear();
                for (int j = 0; j < size; j++) {
                    if (day.equals(String.valueOf(TimeUtil.getDay(TimeUtil.getLocalTime(sList.get(j).getCurrentTime())))) && sList.get(j).getSleepDetailDatas() != null) {
                        int currentMonth = TimeUtil.getMonth(TimeUtil.getLocalTime(l));
                        // A full "MM/dd" label is used only on every fifth bar when the month
                        // differs from the last full label; other bars show just the day number.
                        // Example: bar 0 has curMonth -1 and gets "MM/dd", then bar 5 in the same
                        // month shows only its day.
                        if (k % 5 == 0 && currentMonth != curMonth) {
                            listDate.add(k, TimeUtil.getFormat(l, "MM/dd"));
                            curMonth = currentMonth;
                        } else {
                            listDate.add(k, day);
                        }

                        List<SleepModel.SleepDetailDatasBeanX.SleepDetailDatasBean> bList = sList.get(j).getSleepDetailDatas();
                        if (bList != null) {
                            int m = bList.size();
                            long millis = 0;
                            for (int i = 0; i < m; i++) {
                                if (i == 0) {
                                    // offset of the first sleep start, shifted by two hours
                                    interList.add(TimeUtil.hourPortitioon(bList.get(0).getStartTime() - l + 7200000L));
                                }
                                // Each session adds its duration, and each session but the last
                                // adds the gap to the next start, so m sessions give 1 + m + (m -
                                // 1) = 2m values; two sessions give offset, sleep, gap, sleep.
                                interList.add(TimeUtil.hourPortitioon(bList.get(i).getEndTime() - bList.get(i).getStartTime()));

                                if (i != m - 1) {
                                    interList.add(TimeUtil.hourPortitioon(bList.get(i + 1).getStartTime() - bList.get(i).getEndTime()));

                                }
                                // Sum of session durations in milliseconds; gaps do not count
                                // toward the average.
                                millis = millis + (bList.get(i).getEndTime() - bList.get(i).getStartTime());
                            }
                            millisInDay = millisInDay + millis;
                            // Keeps the number of stack segments per bar even.
                            if (interList.size() % 2 == 0) {
                                float[] yValues = new float[interList.size()];
                                for (int i = 0; i < interList.size(); i++) {
                                    yValues[i] = interList.get(i);
                                }
                                yVals.add(new BarEntry(k, yValues));
                            } else {
                                float[] yValues = new float[interList.size() + 1];
                                for (int i = 0; i < interList.size(); i++) {
                                    yValues[i] = interList.get(i);
                                }
                                yValues[interList.size()] = 0.0001f;
                                yVals.add(new BarEntry(k, yValues));
                            }
                            // k counts bars and sleepDays counts days with data; the break stops
                            // at the first matching record so a day never gets two bars.
                            k++;
                            sleepDays++;
                            break;
                        }
                    }
                    // Reached only when no record matched this day, since a match breaks out
                    // first; it adds the label and a near-empty placeholder bar so every day keeps
                    // its slot on the x axis.
                    if (j == size - 1) {
                        int currentMonth = TimeUtil.getMonth(TimeUtil.getLocalTime(l));
                        if (k % 5 == 0 && currentMonth != curMonth) {
                            listDate.add(k, TimeUtil.getFormat(l, "MM/dd"));
                            curMonth = currentMonth;
                        } else {
                            listDate.add(k, day);
                        }
                        float yValue[] = new float[2];
                        yValue[0] = 0;
                        yValue[1] = 0.0001f;
                        yVals.add(new BarEntry(k, yValue));
                        k++;
                    }

                }
                DebugLog.d(TAG + "===========day = " + String.valueOf(TimeUtil.getDay(l)));
            }
            DebugLog.d(TAG + "===========lisDate = " + listDate.toString());
            BarDataSet set1;
            set1 = new BarDataSet(yVals, "Data Set Month");
            set1.setColors(SleepDayFragment.color2);
            set1.setDrawValues(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // Half-width bars leave a gap between neighbouring days.
            data.setBarWidth(0.5f);
            mChart.setData(data);
            mChart.invalidate();
            // The average is over days that had records, not over all days of the month: 3 such
            // days totalling 24 hours give 8 hours. With no such day it is 0 instead of dividing
            // by zero.
            long average = sleepDays == 0 ? 0 : millisInDay / sleepDays;
            String hour = String.valueOf(TimeUtil.getHour(average));
            hourTV.setText(hour);
            String minute = String.valueOf(TimeUtil.getMinutes(average));
            minuteTV.setText(minute);
            hourTV.setText(hour);
            minuteTV.setText(minute);
            averageTV.setText(String.format(getString(R.string.sleep_average),hour, minute));
            // The header shows the month range from the millisecond bounds, and the title and
            // divider only become visible once data has loaded.
            dateTV.setText(TimeUtil.getWeek(startTime * 1000,endTime * 1000));
            date2TV.setText(TimeUtil.getWeek2(startTime * 1000,endTime * 1000));
            titleTV.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scratch list for the current day's stack values, rebuilt for each day in onSleepMonthLoad.
     */
    private ArrayList<Float> interList = new ArrayList<>();


}
