/*
 * Shows a device's Wi-Fi details (SSID, signal icon, MAC, IP) fetched over the websocket, and lets
 * the device's owner start the Wi-Fi reset flow. Each onResume blanks the fields, shows a loading
 * dialog, sends a Wi-Fi info request and starts the presenter's 5-second timer. The reply arrives
 * as a JSON string on the "bus_tag_wifi" RxBus tag, which cancels the timer and fills the views.
 * If the timer fires first, the request is resent and the timer restarted, so requests repeat
 * every 5 seconds until a reply, an offline event or onDestroy stops the timer. The view fields
 * are injected by the view binding class.
 */
package com.calvonex.sens8CN.device.resetwifi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.device.ResetDeviceActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.model.WebSocketDeviceOffline;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemTextValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.util.UtilSens8;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

public class DeviceWifiSetActivity extends BaseMvpActivity<DeviceWifiSetView, DeviceWifiSetPresenter>
        implements DeviceWifiSetView{
    DeviceSetItemTextValueLayout nameLayout;
    DeviceSetItemTextValueLayout macLayout;
    DeviceSetItemTextValueLayout ipLayout;
    DeviceSetItemImageValueLayout wifiStatuLayout;
    TextView ipText;

    private DeviceWifiStatuModel wifiStatuModel;
    private DeviceModel deviceModel;
    private LoadingDialog loadingDialog;

    /**
     * Bound to the reset button. Any isOwner value other than 1 only shows a message naming the
     * device with its name coloured; owners get the preference flags written and then
     * ResetDeviceActivity is started.
     */
    void ResetWifiClick(){
        if(deviceModel.getIsOwner() !=1){//分享设备的用户
            String originStr =  String.format(getString(R.string.device_not_the_owner_change), deviceModel.getDeviceName());
            CharSequence sourceStr = UtilSens8.spanWithSourceString(originStr,new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),deviceModel.getDeviceName(),0,"#70c8ff"));
            // The cast assumes spanWithSourceString returns a SpannableStringBuilder; any other
            // CharSequence would throw ClassCastException here.
            tWithColor((android.text.SpannableStringBuilder) sourceStr);
        }else{
            // These flags are written before the activity is started.
            PrefUtil.getInstance(this).setAddmodeiswifi(false);
            PrefUtil.getInstance(this).setIsWifiUpdate(true);
            PrefUtil.getInstance(this).setIsresetInfo(true);
            PrefUtil.getInstance(this).setIsresetSet(false);
            // Device type 2 maps to product 2 and every other type to 1, so type 3 gives 1.
            int p_type = deviceModel.getDeviceType() == 2 ? 2 : 1;
            PrefUtil.getInstance(this).setAddDeviceProduct(p_type);
            Intent intent = new Intent(this, ResetDeviceActivity.class);
            startActivity(intent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.device_wifiset_act_layout);
        setTitle(getString(R.string.network));
        wifiStatuModel = (DeviceWifiStatuModel) getIntent().getSerializableExtra("wifi_model");
        // deviceModel is null if the extra is absent; onResume checks for that before sending.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("devicemodel");
        loadingDialog = new LoadingDialog(this);
    }

    @Subscribe(
            tags = {
                    @Tag("bus_tag_wifi")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void RefreshDeviceWifi(String wifiStatuStr){
        // A reply ends both the loading state and the pending timeout, so no retry is sent after
        // it.
        loadingDialog.dismiss();
        presenter.EndTimeOutcheck();
        DebugLog.d("DEVA wifi statu ---> "+wifiStatuStr);
        Gson gson = new Gson();
        // Gson returns null for empty input, which the null check below catches; malformed JSON
        // throws instead.
        wifiStatuModel = gson.fromJson(wifiStatuStr, new TypeToken<DeviceWifiStatuModel>() {}.getType());
        if(null != wifiStatuModel){
            nameLayout.SetValueText(wifiStatuModel.get_$WifiSsid5());
            wifiStatuLayout.RefreshImgValue(WifiStatu(wifiStatuModel.get_$WifiDbm71()));
            // The IP is shown with the raw dBm reading on a second line.
            ipText.setText(wifiStatuModel.get_$WifiIp18()+"\n"+wifiStatuModel.get_$WifiDbm71());
            macLayout.SetValueText(wifiStatuModel.get_$WifiMac114());
            ipLayout.SetValueText(wifiStatuModel.get_$WifiIp18());
        }
    }
    @Subscribe(
            tags = {
                    @Tag("bus_tag_device_offline")
            },
            thread = EventThread.MAIN_THREAD)
    public void UpdateDeviceOnline(WebSocketDeviceOffline deviceOffline){
        // An offline event stops the loading dialog and cancels the timer, so retries stop and the
        // fields stay blank.
        if(loadingDialog != null && presenter !=null){
            loadingDialog.dismiss();
            presenter.EndTimeOutcheck();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fields are blanked on every resume so values from before a pause, such as a reset, are
        // not shown as current.
        loadingDialog.ShowLoading(true);
        nameLayout.SetValueText("");
        wifiStatuLayout.RefreshImgValue(R.mipmap.wifi_error);
        macLayout.SetValueText("");
        ipLayout.SetValueText("");

        if(deviceModel!=null)
            WsManager.start(this).sendMessage(WsHelper.getWifiInfo(deviceModel));
        // The timer starts even when no request was sent.
        presenter.CheckWebSocketTimeOut();
    }

    /**
     * The extra keys must match the ones read in onCreate.
     */
    public static void launch(Context context,DeviceWifiStatuModel wifiStatuModel,DeviceModel deviceModel) {
        Intent intent = new Intent(context, DeviceWifiSetActivity.class);
        intent.putExtra("wifi_model",wifiStatuModel);
        intent.putExtra("devicemodel",deviceModel);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        // Cancelling the timer here keeps a pending timeout from calling back into a destroyed
        // activity.
        presenter.EndTimeOutcheck();
    }

    @Override
    public DeviceWifiSetPresenter createPresenter() {
        return new DeviceWifiSetPresenter();
    }

    @Override
    public void getWifiStatuTimeOut() {
        if(loadingDialog!=null)loadingDialog.dismiss();
        WsManager.start(this).sendMessage(WsHelper.getWifiInfo(deviceModel));
        presenter.CheckWebSocketTimeOut();
    }

    /**
     * Readings of 0 or above are treated as offset by 100: 30 becomes -70 and gets wifi2, 0
     * becomes -100 and gets wifi1, and 99 becomes -1 and gets the error icon. Values of -60 and up
     * get wifi3, -75 to -61 get wifi2, and anything lower gets wifi1.
     */
    private int WifiStatu(int rssi) {
        int wifiStatu;
        if (rssi >= 0) rssi = rssi - 100;
        if (rssi == -1) {
            wifiStatu = R.mipmap.wifi_error;
        } else if (rssi >= -60) {
            wifiStatu = R.mipmap.wifi3;
        } else if (rssi >= -75 && rssi < -60) {
            wifiStatu = R.mipmap.wifi2;
        } else {
            wifiStatu = R.mipmap.wifi1;
        }
        return wifiStatu;
    }
}
