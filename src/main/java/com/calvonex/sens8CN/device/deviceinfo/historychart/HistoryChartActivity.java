/*
 * Shows a line chart of one device sensor's history over roughly the last two days. The launching
 * screen passes a chart type, a headline value and the device through intent extras, and the chart
 * type picks the label, the unit, the sensor code to request and how each record is turned into a
 * y value. The presenter fetches the records and calls refreshHistoryValue, which lays them on a
 * five-minute grid and pads gaps with -100 placeholder points. The field xValue holds one
 * formatted timestamp per chart point and is shared by the axis formatter and the marker.
 */
package com.calvonex.sens8CN.device.deviceinfo.historychart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.HistoryBean;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.util.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryChartActivity extends BaseMvpActivity<HistoryChartView, HistoryChartPresenter> implements HistoryChartView{
    TextView chartKeyText;
    TextView topValueText;
    TextView unitText;
    CustomLineChart lineChart;

    /**
     * Chart type from the intent: 1 is temperature in °C, 2 temperature in °F, 3 humidity, 4
     * light, 5 sound; any other value gives empty labels and y values of 0.
     */
    private int chartType;
    private DeviceModel deviceModel;
    /**
     * One "yyyy-MM-dd HH:mm" string per chart point, where index i belongs to the entry with x ==
     * i; it stays null until the first non-empty refresh.
     */
    private List<String> xValue;
    private LineData lineData;
    /**
     * Lowest real reading in the current data, used as the y-axis floor and as the fill baseline
     * so that -100 placeholders fall below the visible range.
     */
    private float minY;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the text views and chart are used, and the chart must be
        // configured before the request is sent so that the axis formatter and marker are in place
        // when data arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_chart_activity_layout);
        setTitle(R.string.history_data);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("device_model");
        chartType = getIntent().getIntExtra("chart_type",0);
        String topValue = getIntent().getStringExtra("top_value");
        chartKeyText.setText(getKeyString(chartType));
        topValueText.setText(topValue);
        unitText.setText(getUnit(chartType));
        loadingDialog = new LoadingDialog(this);
        initLineChart();
        // The dialog stays up until refreshHistoryValue runs; the presenter calls that method on
        // success and on every error path.
        loadingDialog.ShowLoading(false);
        presenter.getHistoryValueArray(deviceModel,getSensor(chartType));
    }

    @Override
    public HistoryChartPresenter createPresenter() {
        return new HistoryChartPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * Extra keys must match the ones read in onCreate; deviceModel travels as a Serializable
     * extra.
     */
    public static void Launch(Context context, int chartType, String topValue, DeviceModel deviceModel){
        Intent intent = new Intent(context,HistoryChartActivity.class);
        intent.putExtra("chart_type",chartType);
        intent.putExtra("top_value",topValue);
        intent.putExtra("device_model",deviceModel);
        context.startActivity(intent);
    }

    private void initLineChart(){
        lineChart.setNoDataTextColor(getResources().getColor(R.color.colorPrimary));
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().enableGridDashedLine(2.0f,4.0f,0.0f);
        lineChart.getXAxis().setGranularity(1f);
        // Axis values are entry indexes; the label is the text after the space in the matching
        // xValue string, so "2024-01-01 13:05" shows as "13:05", and indexes past the end show
        // nothing.
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= xValue.size()){
                    return "";
                }
                return xValue.get((int) value).split(" ")[1];
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });
        // Tapping a point shows its value and full timestamp through the inner marker class.
        CuntomChartMark mark = new CuntomChartMark(HistoryChartActivity.this,R.layout.chart_mark_layout);
        lineChart.setMarker(mark);
        lineChart.getAxisRight().setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.enableGridDashedLine(2.0f,4.0f,0.0f);
        // Granularity 1 keeps the y-axis labels at whole-unit steps.
        leftAxis.setGranularity(1f);
        lineChart.getLegend().setEnabled(false);
    }

    /**
     * Builds 24 * 60 / 5 = 288 points, one per five minutes of a day, all at -100, and appends
     * them as a second set to whatever LineData the chart already holds.
     */
    private void initDateValue(){
        List<Entry> values = new ArrayList<>();
        for (int i = 0;i<24 * 60 / 5;i++){
            values.add(new Entry(i,-100));
        }
        LineDataSet lineDataSet = new LineDataSet(values,"");
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setLineWidth(1.25f);
        LineData data = lineChart.getLineData();
        data.addDataSet(lineDataSet);
        lineChart.setData(data);
        lineChart.invalidate();
    }

    /**
     * Types 1 and 2 share the temperature label because both chart the same reading and differ
     * only in the unit shown.
     */
    private String getKeyString(int chartType){
        switch (chartType){
            case 1:
                return getString(R.string.current_temperature);
            case 2:
                return getString(R.string.current_temperature);
            case 3:
                return getString(R.string.current_humidity);
            case 4:
                return getString(R.string.current_light);
            case 5:
                return getString(R.string.current_sound);
            default:
                return "";
        }
    }

    /**
     * Type 2 converts Celsius to Fahrenheit: a record at 25 °C gives 1.8 * 25 + 32 = 77.
     */
    private float getEntryValue(HistoryBean historyBean){
        switch (chartType){
            case 1:
                return (float)historyBean.getTemperature();
            case 2:
                return (float) (1.8 * historyBean.getTemperature() + 32);
            case 3:
                return (float)historyBean.getHumidity();
            case 4:
                return (float)historyBean.getLight();
            case 5:
                return (float)historyBean.getSound();
            default:
                return 0;
        }
    }

    public class CuntomChartMark extends MarkerView{
        private TextView valueText;
        public CuntomChartMark(Context context, int layoutResource) {
            super(context, layoutResource);
            valueText = findViewById(R.id.chart_mark_text);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The entry's x is used directly as an index into xValue, which is valid because every
            // entry's x equals its position in that list.
            valueText.setText(String.valueOf(e.getY()) + "\n" + xValue.get((int) e.getX()));
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Shifts the marker left by half its width and up by its full height, so it sits
            // centred above the touched point.
            return new MPPointF(-(getWidth()  / 2),-getHeight());
        }
    }

    @Override
    public void refreshHistoryValue(List<HistoryBean> historyBeans) {
        if (loadingDialog != null) loadingDialog.dismiss();
        // Empty or missing data leaves the chart unchanged; the presenter passes an empty list on
        // errors, so this path only closes the dialog.
        if (historyBeans == null || historyBeans.size() <= 0) return;
        // The grid starts two days before now; 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms.
        long startTime = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000;
        Map<Long,Double> historyValue = new HashMap<>();
        List<Entry> entryLists = new ArrayList<>();
        xValue = new ArrayList<>();
        int recordCount = historyBeans.size();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // -100 marks "no minimum yet", so a real reading of exactly -100 is treated the same way
        // and replaced by the next value.
        minY = -100;
        for (int i = 0;i< recordCount;i++){
            HistoryBean historyBean = historyBeans.get(i);
            float dataLine = getEntryValue(historyBean);
            if (minY == -100) minY = dataLine;
            else minY = Math.min(minY,dataLine);
            // Each branch appends to entryLists and xValue in lockstep and uses entryLists.size()
            // as the new x, so both lists stay the same length and x always matches the timestamp
            // index.
            if (i == 0){
                // A first record within ten minutes of the start (or older than it) is plotted at
                // once; otherwise the gap is padded every five minutes from startTime. A record 23
                // minutes after the start gives count 4: one point at the start, four at +5 to +20
                // minutes, then the record at +23, for six points.
                if (historyBean.getLast() - startTime < 10 * 60 * 1000){
                    entryLists.add(new Entry(entryLists.size(),dataLine));
                    xValue.add(simpleDateFormat.format(new Date(historyBean.getLast())));
                }
                else {
                    long count = (historyBean.getLast() - startTime) / (5 * 60 * 1000);
                    entryLists.add(new Entry(entryLists.size(),-100));
                    xValue.add(simpleDateFormat.format(new Date(startTime)));
                    for (int j = 1;j <= count;j++){
                        entryLists.add(new Entry(entryLists.size(),-100));
                        xValue.add(simpleDateFormat.format(new Date(startTime + j * 5 * 60 * 1000L)));
                    }
                    entryLists.add(new Entry(entryLists.size(),dataLine));
                    xValue.add(simpleDateFormat.format(new Date(historyBean.getLast())));
                }
            }
            else if (i == recordCount - 1){
                long now = System.currentTimeMillis();
                long prevLast = historyBeans.get(i - 1).getLast();
                // A gap of 17 minutes gives 17 / 5 = 3 placeholders at +5, +10 and +15 minutes
                // after the previous record.
                if (historyBean.getLast() - prevLast >= 10 * 60 * 1000){
                    long gapCount = (historyBean.getLast() - prevLast) / (5 * 60 * 1000);
                    for (int j = 1;j <= gapCount;j++){
                        entryLists.add(new Entry(entryLists.size(),-100));
                        xValue.add(simpleDateFormat.format(new Date(prevLast + j * 5 * 60 * 1000L)));
                    }
                }
                // A last record older than ten minutes is followed by placeholders every five
                // minutes and a final placeholder stamped with the current time, so the x-axis
                // reaches the present.
                if (now - historyBean.getLast() < 10 * 60 * 1000){
                    entryLists.add(new Entry(entryLists.size(),dataLine));
                    xValue.add(simpleDateFormat.format(new Date(historyBean.getLast())));
                }
                else {
                    long count = (now - historyBean.getLast()) / (5 * 60 * 1000);
                    entryLists.add(new Entry(entryLists.size(),dataLine));
                    xValue.add(simpleDateFormat.format(new Date(historyBean.getLast())));
                    for (int j = 1;j <= count;j++){
                        entryLists.add(new Entry(entryLists.size(),-100));
                        xValue.add(simpleDateFormat.format(new Date(historyBean.getLast() + j * 5 * 60 * 1000L)));
                    }
                    entryLists.add(new Entry(entryLists.size(),-100));
                    xValue.add(simpleDateFormat.format(new Date(now)));
                }
            }
            else {
                // Records under ten minutes apart are plotted back to back without padding, so the
                // spacing is only approximately five minutes.
                if (historyBean.getLast() - historyBeans.get(i - 1).getLast() < 10 * 60 * 1000){
                    entryLists.add(new Entry(entryLists.size(),dataLine));
                    xValue.add(simpleDateFormat.format(new Date(historyBean.getLast())));
                }
                else {
                    long count = (historyBean.getLast() - historyBeans.get(i - 1).getLast()) / (5 * 60 * 1000);
                    for (int j = 1;j <= count;j++){
                        entryLists.add(new Entry(entryLists.size(),-100));
                        xValue.add(simpleDateFormat.format(new Date(historyBeans.get(i - 1).getLast() + j * 5 * 60 * 1000L)));
                    }
                    entryLists.add(new Entry(entryLists.size(),dataLine));
                    xValue.add(simpleDateFormat.format(new Date(historyBean.getLast())));
                }
            }
        }
        LineDataSet lineDataSet = new LineDataSet(entryLists,"");
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(true);
        // Fills the area under the line down to minY rather than down to zero.
        lineDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return minY;
            }
        });
        lineDataSet.setLineWidth(1.25f);
        // Zero text size together with the empty value formatter below keeps point values from
        // being drawn on the line.
        lineDataSet.setValueTextSize(0);
        lineDataSet.setColor(Color.parseColor("#3F8DF6"));
        lineDataSet.setHighLightColor(Color.parseColor("#3F8DF6"));
        lineData = new LineData();
        lineData.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        // Setting the floor at the smallest real reading places every -100 placeholder below the
        // visible area, so the gaps show as drops off the chart.
        lineChart.getAxisLeft().setAxisMinimum(minY);
        lineChart.getAxisRight().setAxisMinimum(minY);
        lineData.addDataSet(lineDataSet);
        lineChart.setData(lineData);
        lineChart.invalidate();
        DebugLog.d("x size ---> " + xValue.size());
        DebugLog.d("y size ---> " + entryLists.size());

    }

    /**
     * Builds 2 * 24 * 6 = 288 timestamps ten minutes apart going back from now, sorts them oldest
     * first and stores them formatted in the xValue field; the local list shadows the field, hence
     * this.xValue.
     */
    private void initXValue(long now){
        List<Long> xValue = new ArrayList<>();
        for (int i = 0;i< 2 * 24 * 6;i++){
            xValue.add(now - i * 1000 * 60 *10);
        }
        Collections.sort(xValue);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.xValue = new ArrayList<>();
        for (int i = 0;i<xValue.size();i++){
            this.xValue.add(simpleDateFormat.format(new Date(xValue.get(i))));
        }
    }

    /**
     * Sensor code sent with the history request; types 1 and 2 both ask for temperature, and the
     * Fahrenheit conversion happens later in getEntryValue.
     */
    private String getSensor(int chartType){
        switch (chartType){
            case 1:
                return "T";
            case 2:
                return "T";
            case 3:
                return "H";
            case 4:
                return "L";
            case 5:
                return "S";
            default:
                return "";
        }
    }

    private String getUnit(int chartType){
        switch (chartType){
            case 1:
                return "\u00b0C";
            case 2:
                return "\u00b0F";
            case 3:
                return "%";
            case 4:
                return "Lux";
            case 5:
                return "dB";
            default:
                return "";
        }
    }
}
