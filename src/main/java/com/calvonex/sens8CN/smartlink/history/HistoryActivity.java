/*
 * Shows one smart-link gas sensor: its online state, its latest reading as a filling circle with
 * an alarm colour, and a bar chart of the day's readings. The device model arrives as a
 * serializable extra set by launch, and onCreate fills the header and the reading from it. Each
 * onResume asks the presenter for ONE_DAY history, which comes back through onHistoryLoad. That
 * callback stores the start time shared by the x-axis formatter and the marker, then builds the
 * bars in setData. RxBus events keep the title current and close the screen when this device is
 * deleted.
 */
package com.calvonex.sens8CN.smartlink.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SmartLinkHistoryResponse;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.smartlink.setting.SmartLinkInfoActivity;
import com.calvonex.sens8CN.ui.view.XYMakerView;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.wang.avi.AVLoadingIndicatorView;
import com.wang.avi.indicators.BallScaleIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

public class HistoryActivity extends BaseMvpActivity<HistoryView, HistoryPresenter> implements HistoryView {

    /**
     * Intent key for the ThirdStateResponseModel that launch passes and onCreate reads back.
     */
    public static final String EXTRA_MODEL = "extra_model";
    /**
     * Chart colours. COLOR_LINE is for the axis and grid lines, COLOR_RED for readings of 7 or
     * more, and COLOR_BLUE for readings below 7.
     */
    public static final int COLOR_LINE = Color.rgb(221, 221, 221);
    public static final int COLOR_RED = Color.rgb(238, 83, 83);
    public static final int COLOR_GREEN = Color.rgb(43, 192, 92);
    public static final int COLOR_BLUE = Color.rgb(72, 154, 255);

    /**
     * Wave and indicator colours for the normal (blue), alarm (red) and offline states of the
     * reading circle.
     */
    public static final int WAVE_COLOR_BLUE = Color.parseColor("#86c4ff");
    public static final int WAVE_BKG_COLOR_BLUE = Color.parseColor("#f0f8ff");
    public static final int WAVE_LOADING_BLUE = Color.parseColor("#86c4ff");
    public static final int WAVE_COLOR_RED = Color.parseColor("#f38282");
    public static final int WAVE_BKG_COLOR_RED = Color.parseColor("#fef0f0");
    public static final int WAVE_LOADING_RED = Color.parseColor("#f38282");
    public static final int WAVE_LOADING_UNLINE = Color.parseColor("#94a0ad");

    @BindView(R.id.device_online)
    TextView onlineTV;
    @BindView(R.id.state_status)
    TextView statusTV;
    @BindView(R.id.chart)
    BarChart mChart;

    @BindView(R.id.gas_wave)
    WaveLoadingView gasWave;
    @BindView(R.id.gas_value)
    TextView gasValueTxt;
    @BindView(R.id.gas_unit)
    TextView gasUnitTxt;

    @BindView(R.id.gas_loading1)
    AVLoadingIndicatorView gasLoading1;
    @BindView(R.id.gas_loading2)
    AVLoadingIndicatorView gasLoading2;
    @BindView(R.id.gas_loading3)
    AVLoadingIndicatorView gasLoading3;
    @BindView(R.id.gas_unline_txt)
    TextView gasUnlineTxt;

    private ThirdStateResponseModel model;
    /**
     * Start of the history, in the yyyyMMddHHmm form that getXlabel parses. onHistoryLoad sets it,
     * and the axis formatter and the marker read it, so it is null until the first history
     * arrives.
     */
    private String startTimeStr;

    /**
     * A reused rectangle that the chart fills with the bounds of the selected bar, so no new one
     * is allocated on each selection.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_history);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run only while
        // this screen exists.
        RxBusUtil.register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // onResume, the menu and the bus handlers use model without a null check, so they rely
            // on this extra being present.
            model = (ThirdStateResponseModel) intent.getSerializableExtra(EXTRA_MODEL);
        }

        // Sets the circle's base look and starts its animation before the reading below changes
        // its progress and colours.
        initWaveLoading();

        ((BallScaleIndicator) gasLoading1.getIndicator()).setAlphaAnimDura(2500);
        ((BallScaleIndicator) gasLoading1.getIndicator()).setScalAnimDura(2500);

        ((BallScaleIndicator) gasLoading2.getIndicator()).setAlphaAnimDura(2500);
        ((BallScaleIndicator) gasLoading2.getIndicator()).setScalAnimDura(2500);

        ((BallScaleIndicator) gasLoading3.getIndicator()).setAlphaAnimDura(2500);
        ((BallScaleIndicator) gasLoading3.getIndicator()).setScalAnimDura(2500);


        // With no model, the header and reading keep their layout defaults and only the chart is
        // set up.
        if (model != null) {
            setTitle(model.getDeviceName());
            // Online devices show the reading. Offline devices hide the circle, value and unit,
            // show the offline text and grey out the indicators, while the status text still reads
            // normal in green.
            if (model.isIsOnline()) {
                onlineTV.setText(R.string.sl_state_online);
                onlineTV.setTextColor(COLOR_GREEN);
                statusTV.setText("正常");
                statusTV.setTextColor(COLOR_GREEN);

                gasUnlineTxt.setVisibility(View.GONE);
                gasWave.setVisibility(View.VISIBLE);
                gasValueTxt.setVisibility(View.VISIBLE);
                gasUnitTxt.setVisibility(View.VISIBLE);

                // When the model carries a param block, its sensor string is used. Otherwise the
                // numeric getSensorData is used, with the same threshold of 7 and the same
                // colours.
                if (model.getParam() != null) {

                    // The fill level is the reading as a share of 14. For example, "3.5" gives 3.5
                    // / 14 * 100 = 25, and the int cast drops any fraction, so 1 gives 7.14 and
                    // shows 7. A non-numeric string throws NumberFormatException here.
                    float step = Float.parseFloat(model.getParam().getSensorNo_1_SensorData()) / 14f * 100f;
                    gasWave.setProgressValue((int) step);

                    // A reading of 7 or more shows the alarm state in red. The string is parsed
                    // with parseFloat, as above, so a decimal such as "3.5" is accepted.
                    if (Float.parseFloat(model.getParam().getSensorNo_1_SensorData()) >= 7) {
                        // Alarm look: red status text, red value and unit, a red wave and red
                        // indicators.
                        statusTV.setText("报警");
                        statusTV.setTextColor(getResources().getColor(R.color.sl_red));
                        gasValueTxt.setText(model.getParam().getSensorNo_1_SensorData() + "%");

                        gasValueTxt.setTextColor(Color.parseColor("#C53926"));
                        gasUnitTxt.setTextColor(Color.parseColor("#C53926"));
                        gasWave.setWaveColor(WAVE_COLOR_RED);
                        gasWave.setWaveBgColor(WAVE_BKG_COLOR_RED);

                        gasLoading1.setIndicatorColor(WAVE_LOADING_RED);
                        gasLoading2.setIndicatorColor(WAVE_LOADING_RED);
                        gasLoading3.setIndicatorColor(WAVE_LOADING_RED);

                    } else {
                        gasValueTxt.setText(model.getParam().getSensorNo_1_SensorData() + "%");

                        gasValueTxt.setTextColor(Color.parseColor("#44A3FD"));
                        gasUnitTxt.setTextColor(Color.parseColor("#44A3FD"));
                        gasWave.setWaveColor(WAVE_COLOR_BLUE);
                        gasWave.setWaveBgColor(WAVE_BKG_COLOR_BLUE);

                        gasLoading1.setIndicatorColor(WAVE_LOADING_BLUE);
                        gasLoading2.setIndicatorColor(WAVE_LOADING_BLUE);
                        gasLoading3.setIndicatorColor(WAVE_LOADING_BLUE);
                    }
                } else if (model.getSensorData() >= 7) {
                    statusTV.setText("报警");
                    statusTV.setTextColor(getResources().getColor(R.color.sl_red));
                    gasValueTxt.setText(model.getSensorData() + "%");

                    gasValueTxt.setTextColor(Color.parseColor("#C53926"));
                    gasUnitTxt.setTextColor(Color.parseColor("#C53926"));
                    gasWave.setWaveColor(WAVE_COLOR_RED);
                    gasWave.setWaveBgColor(WAVE_BKG_COLOR_RED);

                    gasLoading1.setIndicatorColor(WAVE_LOADING_RED);
                    gasLoading2.setIndicatorColor(WAVE_LOADING_RED);
                    gasLoading3.setIndicatorColor(WAVE_LOADING_RED);

                } else {
                    gasValueTxt.setText(model.getSensorData() + "%");

                    gasValueTxt.setTextColor(Color.parseColor("#44A3FD"));
                    gasUnitTxt.setTextColor(Color.parseColor("#44A3FD"));
                    gasWave.setWaveColor(WAVE_COLOR_BLUE);
                    gasWave.setWaveBgColor(WAVE_BKG_COLOR_BLUE);

                    gasLoading1.setIndicatorColor(WAVE_LOADING_BLUE);
                    gasLoading2.setIndicatorColor(WAVE_LOADING_BLUE);
                    gasLoading3.setIndicatorColor(WAVE_LOADING_BLUE);
                }

            } else {
                onlineTV.setText(R.string.sl_state_offline);
                onlineTV.setTextColor(getResources().getColor(R.color.sl_red));
                statusTV.setText("正常");
                statusTV.setTextColor(COLOR_GREEN);

                gasUnlineTxt.setVisibility(View.VISIBLE);
                gasWave.setVisibility(View.GONE);
                gasValueTxt.setVisibility(View.GONE);
                gasUnitTxt.setVisibility(View.GONE);

                gasLoading1.setIndicatorColor(WAVE_LOADING_UNLINE);
                gasLoading2.setIndicatorColor(WAVE_LOADING_UNLINE);
                gasLoading3.setIndicatorColor(WAVE_LOADING_UNLINE);
            }
        }

        // Runs for every model state, so the chart is styled before onResume requests history.
        initLineChart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
    }

    /**
     * Amplitude 64 and shift ratio 1.0 shape the wave motion, and 3000 ms is the animation period.
     * The blue border set here is not changed anywhere else in this class.
     */
    private void initWaveLoading() {
        gasWave.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
        gasWave.setProgressValue(0);
        gasWave.setBorderWidth(1);
        gasWave.setAmplitudeRatio(64);
        gasWave.setWaveColor(Color.parseColor("#B2D6FC"));
        gasWave.setWaveBgColor(Color.parseColor("#D7EBFE"));
        gasWave.setWaveShiftRatio(1.0f);
        gasWave.setBorderColor(COLOR_BLUE);
        gasWave.setAnimDuration(3000);
        gasWave.startAnimation();
    }

    /**
     * Sets up the empty chart. It shows the no-data text until setData runs, puts x labels from
     * getXlabel at the bottom and fixes the left axis to 0..15 with one label per unit. The right
     * axis is hidden and double-tap zoom is off.
     */
    private void initLineChart() {
        mChart.setNoDataText(getString(R.string.chart_no_data));
        mChart.getDescription().setEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(COLOR_LINE);
        xAxis.setAxisLineWidth(1);
        xAxis.setTextColor(getResources().getColor(R.color.sl_scan));
        // Granularity 1 keeps one label per bar index, which is one label per 5-minute slot.
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The float x is cut to a whole bar index before it is turned into a clock time.
                return getXlabel(startTimeStr, (long) value);
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis axisLeft = mChart.getAxisLeft();
        // Together with the maximum of 15 below, this fixes the scale so it does not change with
        // the data.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGridColor(COLOR_LINE);
        axisLeft.setTextColor(getResources().getColor(R.color.sl_scan));
        axisLeft.setGranularityEnabled(true);
        axisLeft.setGranularity(1f);
        axisLeft.setAxisMaximum(15f);
        axisLeft.setAxisLineWidth(20);
        YAxis axisRight = mChart.getAxisRight();
        axisRight.setEnabled(false);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // The callback may pass null, so it returns before casting to BarEntry.
                if (e == null)
                    return;

                RectF bounds = mOnValueSelectedRectF;
                mChart.getBarBounds((BarEntry) e, bounds);

                // The point comes from a pool and is handed back with recycleInstance.
                MPPointF position = mChart.getPosition(e, YAxis.AxisDependency.LEFT);
                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Parses the comma-separated readings into one bar each at x = 1, 2, 3 and so on, split into a
     * red set for 7 and above and a blue set for below 7. For example, "0,8,3" gives blue (1,
     * 0.5), red (2, 8) and blue (3, 3). A reading that was "x" arrives as -1 and goes to the blue
     * set. Any other non-numeric value throws NumberFormatException.
     */
    private void setData(String values) {
        String[] data = values.split(",");
        ArrayList<BarEntry> yVals = new ArrayList<>();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();
        // i is a float so it can serve directly as the bar's x value, and data[i - 1] maps x = 1
        // to the first reading.
        for (float i = 1; i < data.length + 1; i++) {
            float val = Float.parseFloat(data[(int) i - 1]);
            // A zero reading is raised to 0.5 so it still shows as a short bar.
            if (val == 0.0f) {
                val = val + 0.5f;
            }

            // Readings of 7 or more go to the red set and all others to the blue set.
            if (val >= 7) {
                yVals.add(new BarEntry(i, val));

            } else {
                yVals2.add(new BarEntry(i, val));

            }
        }

        BarDataSet set2 = new BarDataSet(yVals2, "");
        set2.setDrawValues(false);
        set2.setColor(COLOR_BLUE);

        BarDataSet set1 = new BarDataSet(yVals, "");
        set1.setDrawValues(false);
        set1.setColor(COLOR_RED);

        List<IBarDataSet> bars = new ArrayList<>();
        // Each x value falls into exactly one of the two sets, so the red and blue bars share one
        // BarData without stacking on each other.
        bars.add(set1);
        bars.add(set2);

        BarData sets = new BarData(bars);
        mChart.setData(sets);
        mChart.getLegend().setEnabled(false);
        // The marker gets the same start time so its text matches the x labels. This is why
        // onHistoryLoad sets startTimeStr before calling here.
        XYMakerView xyMarkerView = new XYMakerView(this, startTimeStr);
        xyMarkerView.setChartView(mChart); // For bounds control
        mChart.setMarker(xyMarkerView); // Set the marker to the chart

        // fitScreen resets any earlier zoom so the 8x horizontal zoom below does not compound on
        // each reload. Zooming about the left edge with a Y factor of 1 shows about the first
        // eighth of the bars.
        mChart.fitScreen();
        mChart.zoom(8f, 1f, 0, 0);
        mChart.animateX(1500);
    }

    /**
     * Turns a bar index into an HH:mm label. The first 12 characters of timessss are read as year,
     * month, day, hour and minute, and each index after the first adds 5 minutes. For example, a
     * start ending in 1200 with xValue 3 gives 12:00 + 2 * 5 minutes = 12:10. A string shorter
     * than 12 characters makes substring throw.
     */
    public static String getXlabel(String timessss, long xValue) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(timessss.substring(0, 4)), Integer.parseInt(timessss.substring(4, 6)), Integer.parseInt(timessss.substring(6, 8)),
                Integer.parseInt(timessss.substring(8, 10)), Integer.parseInt(timessss.substring(10, 12)), 0);

        long startMlis = calendar.getTimeInMillis();//起始时间对应的时间戳

        // Each step is 300000 ms. xValue is a long, so the product is computed in long arithmetic.
        long targetTime = 5 * 60 * 1000 * (xValue - 1) + startMlis;//X轴坐标对应的毫秒数

        // Formats in the device's default time zone, the same one that Calendar.getInstance used
        // above.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String time = sdf.format(new Date(targetTime));//X轴坐标对应的时间
        return time;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the whole day each time the screen returns to the front, which replaces the
        // chart's data.
        presenter.getHistory(model.getDeviceId(), "ONE_DAY");
    }

    @Override
    public HistoryPresenter createPresenter() {
        // The presenter uses the device manager both to load history and to look up the
        // DeviceModel for the settings menu.
        return new HistoryPresenter(ManagerProvider.providerDeviceManager());
    }

    @Override
    public void onHistoryLoad(SmartLinkHistoryResponse response) {
        // The response has the form start;v1,v2,... with x for a missing reading. Replacing x with
        // -1 lets every value parse as a float, so yyyyMMddHHmm;0,3,x gives the start string and
        // the readings 0,3,-1. A response with no semicolon has no dataStr[1] and throws.
        String data = response.getValues().replace("x", "-1");
        String[] dataStr = data.split(";");
        startTimeStr = dataStr[0];
        setData(dataStr[1]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.setting_menu, menu);
        // Forces the settings item onto the action bar instead of the overflow menu.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.item_setting), MenuItemCompat
                .SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_setting) {
            // Opens settings only when the presenter finds a DeviceModel for this device id.
            // Otherwise the tap only gets the default handling.
            DeviceModel deviceModel = presenter.getDeviceModel(model.getDeviceId());
            if (deviceModel != null) {
                SmartLinkInfoActivity.launch(this, deviceModel);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the main thread for each device update, but only an update whose serial number
     * matches this screen's device id renames the title.
     */
    @Subscribe(
            tags = {
                    @Tag("bus_tag_device_update")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onDeviceUpdate(DeviceModel deviceModel) {
        if (deviceModel.getSerialNumber().equals(model.getDeviceId())) {
            setTitle(deviceModel.getDeviceName());
        }
    }

    /**
     * Closes this screen when the shown device is deleted and ignores deletions of other devices.
     */
    @Subscribe(
            tags = {
                    @Tag("bus_tag_device_delete")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onDeviceDelete(DeviceModel deviceModel) {
        if (deviceModel.getSerialNumber().equals(model.getDeviceId())) {
            finish();
        }
    }

    /**
     * Starts this screen for the given model, which onCreate reads back with getSerializableExtra
     * under EXTRA_MODEL.
     */
    public static void launch(Context context, ThirdStateResponseModel model) {
        Intent intent = new Intent();
        intent.setClass(context, HistoryActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        context.startActivity(intent);
    }
}
