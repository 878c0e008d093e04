/*
 * Prepares the device connection step. It picks a sound frequency value from the product type,
 * raises the music stream volume, and shows an image with highlighted text. The next button passes
 * the value to AddLightCamCheckActivity. A VoiceFreqDialog is built in onCreate; its confirm
 * handler switches freqValue between the two values. For product 2, onResume and onPause bracket
 * an analytics event.
 */
package com.calvonex.sens8CN.device;

import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.base.BaseMvpActivity;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.VoiceFreqDialog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

public class PrepareConnectDeviceActivity extends BaseMvpActivity<PrepareConnectDeviceView,PrepareConnectDevicePresenter> implements PrepareConnectDeviceView {

    /**
     * Either 16000 or 4000. It is set in onCreate from the product type and changed only by the
     * dialog's confirm handler.
     */
    private int freqValue;  //默认声音频率

    private VoiceFreqDialog freqDialog;
    private int deviceProduct;

    TextView contentText;

    ImageView contentImg;
    Button nextBtn;

    private AudioManager mAudioManager;

    /**
     * Bound to the next button. It hands over whatever freqValue holds at tap time.
     */
    void DoNext(){
        AddLightCamCheckActivity.Launch(this,freqValue);
    }

    /**
     * Bound to a long press on the image. Returning true marks the long press as handled.
     */
    boolean showFreqSet(){

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceProduct = PrefUtil.getInstance(this).getAddDeviceProduct();
        setContentView(R.layout.prepareconnect_device_act_layout);
        // Product 1 gets 16000; any other product gets 4000.
        if(deviceProduct == 1){
            freqValue = 16000;
        }else{
            freqValue = 4000;
        }

        initView();
        initFreqDialog();
        // Must be assigned before SetMediaVoice, which dereferences it.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if(deviceProduct == 1){
            SetMediaVoice(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }else {
            // Uses 80% of the maximum, truncated. For example, a maximum of 15 gives 15 * 0.8 =
            // 12.0, so 12. Product 1 gets the full maximum.
            double volume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
           SetMediaVoice((int) (volume*0.8));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timed step_prepare_connect_2 event, which onPause ends.
        if(PrefUtil.getInstance(this).getAddDeviceProduct() == 2){
            AnalyticsManager.getInstance().onEventStart("step_prepare_connect_2");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(PrefUtil.getInstance(this).getAddDeviceProduct() == 2){
            AnalyticsManager.getInstance().onEventEnd("step_prepare_connect_2");
        }
    }

    private void initView() {
        setTitle(R.string.device_guide_title_5);
        setShowMenu(true);
        setShowExitDialog(true);
        nextBtn.setText(R.string.next);
        if(deviceProduct == 1){
            contentImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.prepare_connect_img));
        }else{
            contentImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.outdoor_prepare_connect_img));
        }
        // The highlight positions are fixed offsets (35 and 48) into device_guide_prepare_text2,
        // so edits to that string must keep the phrases at those positions.
        SpannableConfModel model1 = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), getString(R.string.device_guide_prepare_text2_highlight_1), 35, "#489BFF");
        SpannableConfModel model2 = new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), getString(R.string.device_guide_prepare_text2_highlight_2), 48, "#489BFF");
        contentText.setText(UtilSens8.spanWithSourceString(getString(R.string.device_guide_prepare_text2), model1,model2));

    }

    private void initFreqDialog(){
        freqDialog = new VoiceFreqDialog(this);
        // The dialog starts on the 16K choice only for product 1, matching freqValue's initial
        // value.
        freqDialog.setIs16KVoice(deviceProduct == 1?true:false);

        // The first button is labelled cancel and gets no listener here; only the second button
        // commits a choice.
        freqDialog.setOKText(R.string.cancel);
        freqDialog.setOK2Text(R.string.confirm);
        freqDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确定到执行保存操作，等待添加操作
                freqValue = freqDialog.is16KVoice()?16000:4000;
                freqDialog.dismiss();
            }
        });
    }

    @Override
    public PrepareConnectDevicePresenter createPresenter() {
        // The presenter receives the DeviceManager from ManagerProvider.
        return new PrepareConnectDevicePresenter(ManagerProvider.providerDeviceManager());
    }


    private void SetMediaVoice(int level){
        // Flags of 0 change the music stream volume without showing the volume UI or playing a
        // sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,level, 0);
    }


}
