package com.calvonex.sens8CN.device.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.deviceinfo.devicesecuritylog.SecurityLogActivity;
import com.calvonex.sens8CN.device.deviceinfo.historychart.HistoryChartActivity;
import com.calvonex.sens8CN.device.deviceinfo.motionzone.MotionLiveViewActivity;
import com.calvonex.sens8CN.device.deviceinfo.sleep.SleepActivity;
import com.calvonex.sens8CN.device.deviceinfo.toilet.ToiletActivity;
import com.calvonex.sens8CN.device.devicesetting.DeviceSettingNewActivity;
import com.calvonex.sens8CN.device.devicetutk.LiveViewActivity;
import com.calvonex.sens8CN.device.resetwifi.DeviceWifiSetActivity;
import com.calvonex.sens8CN.device.resetwifi.DeviceWifiStatuModel;
import com.calvonex.sens8CN.events.EventsActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.HealthIndexModel;
import com.calvonex.sens8CN.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8CN.http.model.WeatherModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.logic.WeatherProvider;
import com.calvonex.sens8CN.ui.view.WeatherDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemBaseLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DateUtil;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.GlideUtil;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Overview of one camera device (types 1 and 2): its snapshot and camera switch, Wi-Fi signal,
 * latest event, weather and room readings, health score, feel-like temperature, sleep, toilet and
 * security log, and the entry to its settings. Each row opens the screen that shows it in full.
 */
public class DeviceInfoActivity extends BaseMvpActivity<DeviceInfoView, DeviceInfoPresenter> implements DeviceInfoView {
    private static final String EXTRA_DEVICE = "device";

    /**
     * Assigned by DeviceInfoActivity_ViewBinding and cleared by its unbind().
     */
    ImageView mCurImg;
    DeviceSetItemImageValueLayout wifiStatuLayout;
    DeviceSetItemTextValueLayout eventLayout;
    DeviceSetItemTextValueLayout healthLayout;
    DeviceSetItemTextValueLayout feelLikeLayout;
    RealTimeEnvironmentItemLayout outdoorLayout;
    RealTimeEnvironmentItemLayout indoorLayout;
    RealTimeEnvironmentItemLayout humidityLayout;
    RealTimeEnvironmentItemLayout lightLayout;
    RealTimeEnvironmentItemLayout soundLayout;
    HorizontalScrollView environmentRootLayout;
    DeviceSetItemBaseLayout motionLayout;
    DeviceSetItemBaseLayout sleepLayout;
    DeviceSetItemBaseLayout toiletLayout;
    DeviceSetItemTextValueLayout securityLayout;
    LinearLayout cameraCloseLayout;
    ImageView playImg;
    SwitchButton cameraCloseSwitch;

    /**
     * The device info row has no bound field; it shows the firmware state.
     */
    private DeviceSetItemTextValueLayout deviceInfoLayout;

    private DeviceModel deviceModel;
    private DeviceWifiStatuModel wifiStatuModel;
    private HealthIndexModel healthIndexModel;
    private WeatherModel weatherModel;
    private boolean isFahrenheit;
    private String temperatureUnit;

    /**
     * The readings shown on the tiles, without their unit, as HistoryChartActivity shows them on
     * top of its chart.
     */
    private String indoorValue = "--";
    private String humidityValue = "--";
    private String lightValue = "--";
    private String soundValue = "--";
    private String outdoorValue = "--";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launch() puts the device under "device"; every part of the screen reads it.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        // The unit is read once, as EnvironmentActivity does.
        isFahrenheit = PrefUtil.getInstance(this).isFahrenheit();
        temperatureUnit = isFahrenheit ? "\u00b0F" : "\u00b0C";
        setContentView(R.layout.activity_device_info);
        RxBusUtil.register(this);
        setTitle(deviceModel.getDeviceName());
        deviceInfoLayout = (DeviceSetItemTextValueLayout) findViewById(R.id.deivce_info_layout);
        initEnvironmentLayout();
        // Only turning the switch on sends a request; the switch is turned off again by the
        // timeout, which would otherwise send a second one.
        cameraCloseSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    openCamera();
                }
            }
        });
        presenter.CheckWifiVersion(deviceModel);
        // The weather is looked up by the device's position "lat,lon"; a device without one gets
        // no weather.
        presenter.queryWeather(deviceModel.getLatitudeAndLongitude());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The device list may hold a newer copy of the device (a rename, a camera switch made in
        // the settings), so the screen is refreshed from it on each return.
        refreshDeviceModel();
        setTitle(deviceModel.getDeviceName());
        refreshCameraLayout();
        presenter.getFirewareVersion(deviceModel);
        presenter.queryOneEvent(deviceModel.getId());
        presenter.getEnvironmentInfo(deviceModel);
        presenter.queryHealthIndex(deviceModel);
        presenter.queryFeelingTemperature(deviceModel);
        presenter.queryOneSecurity(deviceModel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        presenter.EndCameraCloseStatuWsTimeOutcheck();
    }

    @Override
    public DeviceInfoPresenter createPresenter() {
        return new DeviceInfoPresenter(ManagerProvider.providerDeviceManager(), WeatherProvider.get());
    }

    public static void launch(Context context, DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra(EXTRA_DEVICE, deviceModel);
        context.startActivity(intent);
    }

    private void refreshDeviceModel() {
        List<DeviceModel> deviceModels = presenter.getDeviceModel();
        if (deviceModels == null) {
            return;
        }
        for (DeviceModel model : deviceModels) {
            if (model != null && model.getId() == deviceModel.getId()) {
                deviceModel = model;
                break;
            }
        }
    }

    private void initEnvironmentLayout() {
        outdoorLayout.setKey(getString(R.string.devinfo_outdoor));
        outdoorLayout.setUnit(temperatureUnit);
        indoorLayout.setKey(getString(R.string.devinfo_indoor));
        indoorLayout.setIcon(R.mipmap.health_temp);
        indoorLayout.setUnit(temperatureUnit);
        humidityLayout.setKey(getString(R.string.current_humidity));
        humidityLayout.setIcon(R.mipmap.health_humid);
        humidityLayout.setUnit("%");
        lightLayout.setKey(getString(R.string.current_light));
        lightLayout.setUnit("Lux");
        soundLayout.setKey(getString(R.string.current_sound));
        soundLayout.setIcon(R.mipmap.health_sound);
        soundLayout.setUnit("dB");
    }

    private boolean isOnline() {
        // A null status counts as online, as on the home screen.
        return deviceModel.getOnlineStatus() == null || deviceModel.getOnlineStatus() == 1;
    }

    /**
     * Snapshot from the home screen's cache; the play image when the camera can stream, the
     * camera-off panel with its switch when the camera is closed, neither when offline.
     */
    private void refreshCameraLayout() {
        String imgPath = FileUtil.getCurHomeImg(this, deviceModel.getDeviceUUID());
        if (!TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            GlideUtil.loadImageViewFitCenter(SensApp.getContext(), imgPath, mCurImg);
        }
        if (!isOnline()) {
            playImg.setVisibility(View.GONE);
            cameraCloseLayout.setVisibility(View.GONE);
        } else if (!deviceModel.isOpenCamera()) {
            playImg.setVisibility(View.GONE);
            cameraCloseSwitch.setChecked(false);
            cameraCloseLayout.setVisibility(View.VISIBLE);
        } else {
            cameraCloseLayout.setVisibility(View.GONE);
            playImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The timeout check starts before the message is sent, as on the home screen.
     */
    private void openCamera() {
        presenter.CheckCameraCloseStatuWSTimeOut();
        WsManager.start(this).sendMessage(WsHelper.SendDeviceCamera(deviceModel.getSerialNumber(), true));
    }

    /**
     * The reply is "state,serial"; state "0" means the camera is open. Replies for other devices
     * are ignored.
     */
    @Subscribe(tags = {@Tag("bug_tag_device_camera_monitor")}, thread = EventThread.MAIN_THREAD)
    public void onDeviceCamera(String event) {
        String[] tag = event.split(",");
        if (tag.length == 2 && tag[1].equals(deviceModel.getSerialNumber())) {
            presenter.EndCameraCloseStatuWsTimeOutcheck();
            deviceModel.setOpenCamera("0".equals(tag[0]));
            refreshCameraLayout();
        }
    }

    /**
     * A status reply of the device; its signal sets the Wi-Fi icon and the model is handed on to
     * DeviceWifiSetActivity.
     */
    @Subscribe(tags = {@Tag("bus_tag_wifi")}, thread = EventThread.MAIN_THREAD)
    public void onWifiStatu(String wifiStatuStr) {
        DeviceWifiStatuModel model = new Gson().fromJson(wifiStatuStr, DeviceWifiStatuModel.class);
        if (model != null) {
            wifiStatuModel = model;
            wifiStatuLayout.RefreshImgValue(wifiIcon(model.get_$WifiDbm71()));
        }
    }

    /**
     * Same scale as DeviceWifiSetActivity: non-negative readings are shifted by 100.
     */
    private int wifiIcon(int rssi) {
        if (rssi >= 0) rssi = rssi - 100;
        if (rssi == -1) {
            return R.mipmap.wifi_error;
        } else if (rssi >= -60) {
            return R.mipmap.wifi3;
        } else if (rssi >= -75) {
            return R.mipmap.wifi2;
        }
        return R.mipmap.wifi1;
    }

    private String temperature(double celsius) {
        double value = isFahrenheit ? celsius * 1.8 + 32 : celsius;
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    private String eventText(List<EventModel> eventModels, int emptyRes) {
        if (eventModels == null || eventModels.isEmpty() || eventModels.get(0) == null) {
            return getString(emptyRes);
        }
        EventModel event = eventModels.get(0);
        // createTime is in seconds.
        return getString(R.string.devinfo_event_value, UtilSens8.getEventTitle(event, this),
                DateUtil.getIntervalTime(this, event.getCreateTime() * 1000L));
    }

    // ---------------- clicks (DeviceInfoActivity_ViewBinding) ----------------

    void onPlaying() {
        if (!isOnline()) {
            toastMessage(R.string.device_off_toast);
        } else if (!deviceModel.isOpenCamera()) {
            toastMessage(R.string.camera_is_off);
        } else {
            LiveViewActivity.launch(this, deviceModel);
        }
    }

    void WifiStatuClick() {
        DeviceWifiSetActivity.launch(this, wifiStatuModel, deviceModel);
    }

    void eventLayoutClick() {
        EventsActivity.launch(this, deviceModel.getId());
    }

    void healthClick() {
        if (healthIndexModel == null) {
            toastMessage(R.string.devinfo_health_not_loaded);
        } else {
            HealthScoreActivity.launch(this, healthIndexModel, deviceModel.getDeviceName());
        }
    }

    void weatherClick() {
        if (weatherModel == null) {
            toastMessage(R.string.devinfo_weather_not_loaded);
        } else {
            new WeatherDialog(this).show(R.mipmap.health_temp, weatherModel.getWeatherText(), outdoorValue,
                    temperatureUnit, WeatherProvider.WeatherCity);
        }
    }

    /**
     * Chart types of HistoryChartActivity: 1 Celsius, 2 Fahrenheit, 3 humidity, 4 light, 5 sound.
     */
    void toHistoryChart(View view) {
        int id = view.getId();
        if (id == R.id.enviroument_indoor) {
            HistoryChartActivity.Launch(this, isFahrenheit ? 2 : 1, indoorValue, deviceModel);
        } else if (id == R.id.enviroument_humidity) {
            HistoryChartActivity.Launch(this, 3, humidityValue, deviceModel);
        } else if (id == R.id.enviroument_light) {
            HistoryChartActivity.Launch(this, 4, lightValue, deviceModel);
        } else if (id == R.id.enviroument_sound) {
            HistoryChartActivity.Launch(this, 5, soundValue, deviceModel);
        }
    }

    /**
     * The motion zone is drawn over the live picture, so it needs the camera as live view does.
     */
    void toMotion() {
        if (!isOnline()) {
            toastMessage(R.string.device_off_toast);
        } else if (!deviceModel.isOpenCamera()) {
            toastMessage(R.string.camera_is_off);
        } else {
            MotionLiveViewActivity.lanch(this, deviceModel);
        }
    }

    void toSleep() {
        SleepActivity.launch(this, deviceModel);
    }

    void toToilet() {
        ToiletActivity.launch(this, deviceModel);
    }

    void toSecurity() {
        SecurityLogActivity.launch(this, deviceModel);
    }

    void DevieInfoClick() {
        DeviceSettingNewActivity.launchForResult(this, deviceModel);
    }

    /**
     * The settings end with RESULT_OK only when the device was deleted, so this screen closes too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DeviceSettingNewActivity.DEVICE_DEL && resultCode == RESULT_OK) {
            finish();
        }
    }

    // ---------------- DeviceInfoView ----------------

    /**
     * Only the first entry counts, as on DeviceDetailInfoActivity. null (also sent when the event
     * query fails) and an empty list leave the row as it is.
     */
    @Override
    public void setFirewareVersion(List<FirmwareBeanResponse> firmwareResponses) {
        if (firmwareResponses == null || firmwareResponses.isEmpty() || firmwareResponses.get(0) == null) {
            return;
        }
        if (firmwareResponses.get(0).getNeedUpgrade() == 1) {
            deviceInfoLayout.SetValueLeftImg(BitmapFactory.decodeResource(getResources(), R.mipmap.new_icon));
            deviceInfoLayout.SetValueText(getString(R.string.version_content_new));
        } else {
            deviceInfoLayout.SetValueLeftImg(null);
            deviceInfoLayout.SetValueText(deviceModel.getFirmwareVersion());
        }
    }

    @Override
    public void setEventsData(List<EventModel> eventModels) {
        eventLayout.SetValueText(eventText(eventModels, R.string.no_results));
    }

    @Override
    public void onWeatherLoad(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
        if (weatherModel.getTemperature() == null) {
            return;
        }
        WeatherModel.ValueBean value = isFahrenheit ? weatherModel.getTemperature().getImperial() : weatherModel.getTemperature().getMetric();
        if (value != null) {
            outdoorValue = String.format(Locale.getDefault(), "%.1f", value.getValue());
            outdoorLayout.setValue(outdoorValue);
        }
    }

    @Override
    public void setEnvironmentValue(DeviceSamplingDataModel deviceSamplingDataModel) {
        if (deviceSamplingDataModel == null) {
            return;
        }
        indoorValue = temperature(deviceSamplingDataModel.getTemperature());
        humidityValue = String.valueOf(Math.round(deviceSamplingDataModel.getHumidity()));
        lightValue = String.valueOf(Math.round(deviceSamplingDataModel.getLight()));
        soundValue = String.valueOf(Math.round(deviceSamplingDataModel.getSound()));
        indoorLayout.setValue(indoorValue);
        humidityLayout.setValue(humidityValue);
        lightLayout.setValue(lightValue);
        soundLayout.setValue(soundValue);
    }

    /**
     * The device answered the network query, so its Wi-Fi state is asked over the WebSocket; the
     * reply arrives on "bus_tag_wifi".
     */
    @Override
    public void onWifiSupported() {
        wifiStatuLayout.setVisibility(View.VISIBLE);
        WsManager.start(this).sendMessage(WsHelper.getWifiInfo(deviceModel));
    }

    @Override
    public void onWifiNotSupported() {
        wifiStatuLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHealthIndexLoad(HealthIndexModel healthIndexModel) {
        this.healthIndexModel = healthIndexModel;
        if (healthIndexModel != null) {
            healthLayout.SetValueText(String.valueOf(healthIndexModel.getScore()));
        }
    }

    @Override
    public void onHomeTemperatureDataLoad(HomeTemperatureDataModel homeTemperatureDataModel) {
        if (homeTemperatureDataModel != null) {
            feelLikeLayout.SetValueText(temperature(homeTemperatureDataModel.getTemperature()) + temperatureUnit);
        }
    }

    @Override
    public void setSecurityData(List<EventModel> eventModels) {
        securityLayout.SetValueText(eventText(eventModels, R.string.security_log_empty));
    }

    /**
     * No reply in time: the camera is taken as still closed.
     */
    @Override
    public void CameraCloseWebSocketTimeOut() {
        deviceModel.setOpenCamera(false);
        cameraCloseSwitch.setChecked(false);
        playImg.setVisibility(View.GONE);
    }
}
