/*
 * Shows one week of toilet counts for a device as a line chart, along with the daily average, the
 * week's date range and a suggestion text. On view creation the fragment sets up the chart and
 * works out the week's start and end times. It then asks ToiletWeekPresenter to fetch data for the
 * device held by ToiletActivity. The presenter calls back onToiletWeekLoad, which builds one chart
 * point and one axis label per day. The axis formatter and the loading loop share listDate, whose
 * index matches each entry's x value, and setUserVisibleHint plays the entry animation once, only
 * after data has loaded.
 */
package com.calvonex.sens8CN.device.deviceinfo.toilet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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

public class ToiletWeekFragment extends BaseMvpFragment<ToiletWeekView, ToiletWeekPresenter> implements ToiletWeekView {
    public static final String TAG = ToiletWeekFragment.class.getSimpleName();
    /**
     * Length of the one-time x-axis animation, in milliseconds as animateX expects.
     */
    public static final int ANI_TIME = 500;
    public static final int COLOR_DOT = Color.rgb(0x48, 0x9b, 0xff);

    @BindView(R.id.toilet_week_chart)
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
     * Week bounds in seconds (they are multiplied by 1000 wherever milliseconds are needed), set
     * in onViewCreated and read again when the data arrives.
     */
    private long startTime;
    private long endTime;
    /**
     * Stays true until the animation has played once with data present.
     */
    private boolean isFirst = true;
    /**
     * Axis labels indexed by the x value of each chart entry; filled by onToiletWeekLoad and read
     * by the x-axis formatter.
     */
    private ArrayList<String> listDate = new ArrayList<>();



    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_toilet_week;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLineChart();
        // Labels are inserted from index 0 for the new week, so the old ones are dropped first.
        listDate.clear();
        startTime = TimeUtil.getUTCTime(TimeUtil.weekStartTime());
        endTime = TimeUtil.getUTCTime(TimeUtil.weekEndTime());
        // Assumes the host is ToiletActivity; the cast throws for any other activity.
        DeviceModel deviceModel = ((ToiletActivity)getActivity()).getDeviceModel();
        presenter.queryToiletData(deviceModel,startTime,endTime);
    }

    @Override
    public ToiletWeekPresenter createPresenter() {
        return new ToiletWeekPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Animates only when the page becomes visible and the chart already holds a data set; if
        // data arrives after the page is shown, isFirst stays true and the animation waits for a
        // later visibility change.
        if (isFirst && isVisibleToUser) {
            if (mChart != null && mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                mChart.animateX(ANI_TIME);
                isFirst = false;
            }
        }
    }

    /**
     * Configures a chart with touch, drag and scaling off, only the left y-axis shown (starting at
     * 0 in steps of 1), and the legend hidden.
     */
    private void initLineChart() {
        //自定义 noDataView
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
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineColor(SleepDayFragment.COLOR_LINE);
        xAxis.setAxisMinimum(0);

        // Maps each x value to its label by index in listDate, so x 2 shows the third day's label.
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

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGranularity(1f);
        leftAxis.setAxisLineColor(R.color.white);
        leftAxis.setAxisMinimum(0);
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
    }

    @Override
    public void onToiletWeekLoad(SleepModel toiletModel) {
        // Builds one entry per day from dayStart up to but not including dayEnd. For each day the
        // inner loop looks for a record whose local day equals this day. A match plots that
        // record's count and adds it to the total and to dayCount. If no record matches by the
        // last one, -1 is plotted to mark a day without data. With an empty record list the inner
        // loop never runs, so no day gets an entry or a label.
        if (toiletModel != null && toiletModel.getSleepDetailDatas() != null) {
            List<SleepModel.SleepDetailDatasBeanX> toiletWeekBeanList = toiletModel.getSleepDetailDatas();
            int listSize = toiletWeekBeanList.size();
            ArrayList<Entry> values = new ArrayList<>();
            // Times pass through TimeUtil.getLocalTime in milliseconds and back to seconds, so
            // each 86400 step below moves one day.
            long dayStart = TimeUtil.getLocalTime(startTime * 1000) / 1000;
            long dayEnd = TimeUtil.getLocalTime(endTime * 1000) / 1000;
            // k is both the next x value and the next listDate index, which keeps labels and
            // entries paired.
            int k = 0;
            int toiletTimes = 0;
            // number of days that have data, used for the average
            int dayCount = 0;
            for (long day = dayStart; day < dayEnd; day+=86400) {
                long dayMillis = day * 1000;
                String str = String.valueOf(TimeUtil.getDay(dayMillis));
                boolean isOK = false;
                for (int j = 0; j < listSize; j++) {
                    if (str.equals(String.valueOf(TimeUtil.getDay(TimeUtil.getLocalTime(toiletWeekBeanList.get(j).getCurrentTime()))))) {
                        isOK = true;
                    } else if (j == listSize - 1 && !isOK) {
                        // The first day and any day whose value is "1" get a full MM/dd label;
                        // other days show only the day value.
                        if(day == dayStart || str.equals("1"))
                            listDate.add(k, TimeUtil.getFormat(dayMillis, "MM/dd"));
                        else
                            listDate.add(k, str);
                        values.add(new Entry(k++, -1));
                        continue;
                    } else {
                        continue;
                    }
                    // Same labelling as the no-data branch above, after which record j supplies
                    // the plotted value.
                    if(day == dayStart || str.equals("1"))
                        listDate.add(k,TimeUtil.getFormat(dayMillis, "MM/dd"));
                    else
                        listDate.add(k, str);
                    // The count is the detail list size minus one, so 4 details plot 3 and null or
                    // empty details plot 0.
                    values.add(new Entry(k++, toiletWeekBeanList.get(j).getSleepDetailDatas() == null ? 0 : Math.max(0, toiletWeekBeanList.get(j).getSleepDetailDatas().size() -1)));
                    toiletTimes += toiletWeekBeanList.get(j).getSleepDetailDatas() == null ? 0 : Math.max(0, toiletWeekBeanList.get(j).getSleepDetailDatas().size()-1);
                    dayCount++;
                    // Stops at the first matching record, so a second record for the same day is
                    // not counted.
                    break;
                }
                DebugLog.d(TAG+"===========day = "+ String.valueOf(TimeUtil.getDay(dayMillis)));
            }
            DebugLog.d(TAG+"===========lisDate = "+ listDate.toString());


            // Entries were already added with rising x; the sort keeps the x order the line data
            // set works with.
            Collections.sort(values, new EntryXComparator());

            LineDataSet set1 = new LineDataSet(values, "DataSet 1");
            set1.setColor(COLOR_DOT);
            set1.setCircleColor(COLOR_DOT);
            set1.setLineWidth(1.5f);
            set1.setDrawValues(false);
            set1.setFillColor(COLOR_DOT);
            set1.setFillAlpha(50);
            set1.setDrawCircleHole(false);
            set1.setDrawFilled(true);
            set1.setCircleRadius(3f);
            LineData data = new LineData(set1);

            mChart.setData(data);
            mChart.invalidate();

            // Averages over days with data only: a total of 12 over 4 days gives round(3.0) = 3.
            // If no day matched, 0/0 is NaN as a float and Math.round returns 0.
            int avgToiletTimes = Math.round((float) toiletTimes / dayCount);
            toiletTimesTV.setText(String.valueOf(avgToiletTimes));
            // Converts the second-based bounds to milliseconds for the date-range text.
            dateTV.setText(TimeUtil.getWeek(startTime*1000, endTime*1000));

            tipsTV.setText(String.format(getString(R.string.toilet_day_tips), getToiletSuggestions(SensApp.getContext(), avgToiletTimes)));
            unitTimes.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Picks the suggestion for an average count in four bands: 5 or more, 3 to 4, 1 to 2, and
     * anything lower including 0. For example, 4 selects toilet_3.
     */
    public static String getToiletSuggestions(Context context, int avgToiletTime){
        String suggestions;
        if (avgToiletTime >= 5) {
            suggestions = context.getResources().getString(R.string.toilet_5);
        }else if (avgToiletTime >= 3) {
            suggestions = context.getResources().getString(R.string.toilet_3);
        }else if (avgToiletTime >= 1) {
            suggestions = context.getResources().getString(R.string.toilet_1);
        }else {
            suggestions = context.getResources().getString(R.string.toilet_zero);
        }
        return suggestions;
    }

}
