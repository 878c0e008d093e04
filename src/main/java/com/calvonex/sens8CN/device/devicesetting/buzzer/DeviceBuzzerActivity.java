/*
 * Lets the user pick one of three alarm sounds for a device. A tap on a sound row passes the
 * clickAble gate to DealSoundClick, which moves the check mark, sends the new value over the
 * WebSocket and has the presenter start a 10-second timeout. A reply on the "bus_tag_buzzer_sound"
 * bus tag cancels that timeout, stores the value as confirmed and plays a short preview of the
 * chosen sound. If the timeout fires first, the failure dialog opens and the check mark returns to
 * the last confirmed row. oldPosition holds the confirmed value and currentPosition holds the
 * value being sent.
 */
package com.calvonex.sens8CN.device.devicesetting.buzzer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;
import com.calvonex.sens8CN.ui.view.LoadingDialog;
import com.calvonex.sens8CN.ui.view.functionlayout.DeviceSetItemImageValueLayout;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.RxBusUtil;
import com.calvonex.sens8CN.wsmanager.WsHelper;
import com.calvonex.sens8CN.wsmanager.WsManager;

/**
 * 设备设置-报警声音
 */
public class DeviceBuzzerActivity extends BaseMvpActivity<DeviceBuzzerView,DeviceBuzzerPresenter> implements DeviceBuzzerView {
    /**
     * Last value the device confirmed, 1 to 3. It starts from the "buzzer_type" extra and changes
     * only when setBuzzerSound parses a reply.
     */
    private int oldPosition;
    private int currentPosition;
    private DeviceModel deviceModel;
    /**
     * DeviceBuzzerActivity_ViewBinding fills these from buzzer_sound1 to buzzer_sound3, and the
     * digit in each name is the value sent for that row.
     */
    DeviceSetItemImageValueLayout sound1Layout;

    DeviceSetItemImageValueLayout sound2Layout;

    DeviceSetItemImageValueLayout sound3Layout;
    private ConfirmDialog faildDialog;
    /**
     * False while a change is waiting for its reply or a preview is playing. It goes back to true
     * on a tap of the confirmed row, on an unknown id, on timeout, on an unparsable reply, or when
     * StopMediaRunable runs.
     */
    private boolean clickAble;//防止连续快速播放声音

    private Handler soundHandler = new Handler();
    /**
     * Cuts the preview short 1.5 s after PlaySound posts it and opens the rows to taps again.
     */
    private Runnable StopMediaRunable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer!=null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            clickAble = true;
        }
    };

    private MediaPlayer mediaPlayer;

    /**
     * Every sound row has this as its click handler through the binding class. Clearing clickAble
     * first drops any further tap until the current round ends. The handler maps the row id to the
     * value 1, 2 or 3.
     */
    void BuzzerSoundClick(View view){
        if (!clickAble) return;
        clickAble = false;
        //防止快速点击声音叠加的问题
        soundHandler.removeCallbacks(StopMediaRunable);
        switch (view.getId()){
            case R.id.buzzer_sound1:
                DealSoundClick(1,(DeviceSetItemImageValueLayout) view);
                break;

            case R.id.buzzer_sound2:
                DealSoundClick(2,(DeviceSetItemImageValueLayout) view);
                break;

            case R.id.buzzer_sound3:
                DealSoundClick(3,(DeviceSetItemImageValueLayout) view);
                break;
            // An id that is none of the three rows starts no round, so taps are opened again at
            // once.
            default:clickAble = true;
        }
    }
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBusUtil.register(this);
        setContentView(R.layout.device_buzzer_act_layout);
        setTitle(getString(R.string.siren_sound));
        // Both extras are written by launch. A missing buzzer_type gives 0, which matches no row,
        // so nothing is checked.
        deviceModel = (DeviceModel)getIntent().getSerializableExtra("device_model");
        oldPosition = getIntent().getIntExtra("buzzer_type",0);
        clickAble = true;
        initFaildDialog();
        loadingDialog = new LoadingDialog(this);
        //默认勾选
        switch (oldPosition){
            case 1:selectLayout = sound1Layout;
                break;
            case 2:selectLayout = sound2Layout;
                break;
            case 3:selectLayout = sound3Layout;
                break;
        }
        // Any oldPosition outside 1 to 3 leaves selectLayout null, so no row is marked.
        if (selectLayout!=null) {
            selectLayout.RefreshImgValue(R.mipmap.mode_selected);
        }
    }
    //记录上一个view
    DeviceSetItemImageValueLayout selectLayout;
    /**
     * Starts one round for the tapped row. A tap on the row that is already confirmed only opens
     * taps again. Otherwise the method logs the analytics event for that value, shows the loading
     * dialog and moves the check mark to this row before any reply arrives. For example, with 1
     * confirmed and row 3 tapped, row 1 is cleared, row 3 is checked and the value 3 is sent.
     */
    private void DealSoundClick(int position,DeviceSetItemImageValueLayout layout) {
        if (oldPosition==position){
            clickAble = true;
            return;
        }
        if (position==1){
            AnalyticsManager.getInstance().onEvent("Alarm_1");
        }
        else if (position==2){
            AnalyticsManager.getInstance().onEvent("Alarm_2");
        }
        else if (position==3){
            AnalyticsManager.getInstance().onEvent("Alarm_3");
        }
        loadingDialog.ShowLoading(false);
        currentPosition = position;
        //将上一个取消
        if (selectLayout!=null) selectLayout.RefreshImgValue(0);
        selectLayout = layout;
        selectLayout.RefreshImgValue(R.mipmap.mode_selected);
      // The command goes out first, and the 10 s window counts from the presenter call that
      // follows.
      WsManager.start(this).sendMessage(WsHelper.SetBuzzerStatu(deviceModel,currentPosition));
        // 等待10s，超时提示错误Dialog
        presenter.CheckWebSocketTimeOut();
    }

    private void initFaildDialog() {
        faildDialog = new ConfirmDialog(this);
        faildDialog.setIcon(R.mipmap.dialog_error_icon);
        faildDialog.setTitle(R.string.dialog_fail);
        faildDialog.setContent(R.string.setting_failed);
        faildDialog.setOKText(R.string.ok);
    }

    /**
     * Reply from the device for the buzzer setting, delivered on the main thread. Closing the
     * loading dialog and cancelling the timer first keeps a late timeout from undoing the mark.
     * The string becomes the new confirmed value: 1 and 2 pick their own clips, and any other
     * number picks alarm_3. A non-numeric reply keeps the old value and only opens taps again.
     */
    @Subscribe(tags = {@Tag("bus_tag_buzzer_sound")}, thread = EventThread.MAIN_THREAD)
    public void setBuzzerSound(String buzzer){
        DebugLog.d("setBuzzerSound buzzer ---> " + buzzer);
        loadingDialog.dismiss();
        presenter.EndTimeOutcheck();

        try {
            oldPosition = Integer.parseInt(buzzer);
            int resourceId = oldPosition == 1 ? R.raw.alarm_1 : ((oldPosition == 2) ? R.raw.alarm_2 : R.raw.alarm_3);
            // Taps stay closed after a good reply until StopMediaRunable runs 1.5 s after this
            // call.
            PlaySound(resourceId);
        } catch (NumberFormatException e) {
            DebugLog.e("buzzer value error ---> " + e.getMessage());
            clickAble = true;
        }
    }


    /**
     * Opens the screen with the device and its current sound value as the two extras that onCreate
     * reads.
     */
    public static void launch(Context context,int buzzerType,DeviceModel deviceModel){
        Intent intent = new Intent(context,DeviceBuzzerActivity.class);
        intent.putExtra("device_model",deviceModel);
        intent.putExtra("buzzer_type",buzzerType);
        context.startActivity(intent);
    }

    /**
     * The previous player is stopped if it is still playing, then released. The new one starts
     * itself once prepared.
     */
    private void PlaySound(int resId){
        if (mediaPlayer!=null){
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            try {
                mediaPlayer.release();
            }catch (Exception e){
                DebugLog.e("media release error ---> " + e.getMessage());
            }
        }
        mediaPlayer = MediaPlayer.create(this, resId);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Schedules the stop 1.5 s after the player is created, so the preview is cut at about
        // that point. BuzzerSoundClick removes a pending stop before it starts a new round.
        soundHandler.postDelayed(StopMediaRunable, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusUtil.unRegister(this);
        // The pending stop is removed before the player is released, so StopMediaRunable does not
        // run after the screen is gone.
        soundHandler.removeCallbacks(StopMediaRunable);
        if (mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public DeviceBuzzerPresenter createPresenter() {
        return new DeviceBuzzerPresenter(ManagerProvider.providerDeviceManager());
    }

    /**
     * The presenter calls this on the main thread when no reply came within 10 s. It opens taps
     * again, shows the failure dialog, and moves the check mark from the row that was just tried
     * back to the row for oldPosition.
     */
    @Override
    public void WebSocketTimeOut() {
        clickAble = true;
        loadingDialog.dismiss();
        //报错，显示原来
        presenter.EndTimeOutcheck();
        faildDialog.showOneButton(true);
        if (selectLayout!=null) selectLayout.RefreshImgValue(0);
        //默认勾选
        switch (oldPosition){
            case 1:selectLayout = sound1Layout;
                break;
            case 2:selectLayout = sound2Layout;
                break;
            case 3:selectLayout = sound3Layout;
                break;
        }
        if (selectLayout!=null) {
            selectLayout.RefreshImgValue(R.mipmap.mode_selected);
        }

    }
}
