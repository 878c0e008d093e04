/*
 * Sends the saved Wi-Fi password and BSSID, together with a pairing code, to the device as sound,
 * then moves to CheckDeviceActivity after a timeout. onCreate reads the stored values, builds a
 * VoicePlayer from the freq_value extra, schedules playback one second later and schedules the
 * check screen. Both delayed tasks share mHandler, and onDestroy clears them and stops the player.
 * The voiceRecog native library is loaded when the class is initialised.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import butterknife.BindView;
import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

public class VoiceConnectDeviceActivity extends BaseActivity {

    @BindView(R.id.adddevice_content_text)
    TextView contentView;


    private String pwd;
    private String bssidStr;
    /**
     * Computed in PlayInfo and also written to preferences through setAddmodecode.
     */
    private String mCode;
    private int freqValue;
    private VoicePlayer player;

    private int productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voiceconnect_device_act_layout);

        pwd = PrefUtil.getInstance(this).getAddwifipwd();
        bssidStr = PrefUtil.getInstance(this).getAddwifimac();
        String ssid = PrefUtil.getInstance(this).getAddwifissid();
        // 16000 is used when the intent carries no extra; Launch always supplies one.
        freqValue = getIntent().getIntExtra("freq_value", 16000);
        productType = PrefUtil.getInstance(this).getAddDeviceProduct();
        DebugLog.d("voice bssidStr ---> " + bssidStr + " ; freq ---> " + freqValue);
        String str_content_label = getString(R.string.device_guide_connect_wait,ssid);

        contentView.setText(UtilSens8.spanWithSourceString(str_content_label, new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                ssid, 0, "#489BFF")));
        initVoice();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayInfo();
            }
        }, 1000);
        initView();
        // Example: a 25-character password on product 2 waits 30000 + 5000 = 35000 ms; an
        // 8-character one on product 1 waits 20000 ms.
        long requestDuration = 20000;
        if(pwd.length() > 20){
            requestDuration = 30000;
        }

        if (productType == 2) {
            requestDuration += 5000;
        }
        mHandler.postDelayed(autoToCheckActivity,requestDuration);
    }

    private void initView(){
        setTitle(R.string.device_guide_title_6);
        setShowMenu(true);
        setShowExitDialog(true);
    }

    private Handler mHandler = new Handler();
    private Runnable autoToCheckActivity = new Runnable() {
        @Override
        public void run() {
            // Stops any sound still playing before moving on to the check screen.
            if(player != null && !player.isStopped()) {
                player.stop();
            }
            Intent intent1 = new Intent(VoiceConnectDeviceActivity.this,CheckDeviceActivity.class);
            startActivity(intent1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(player != null && !player.isStopped()) {
            player.stop();
        }
        if(mHandler != null){
            // Cancels the pending playback and timeout so a destroyed activity neither plays nor
            // opens the check screen.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initVoice(){
        // 19 tones spaced 150 Hz apart from the base, e.g. base 16000 gives 16000, 16150 … 18700.
        int[] frequencies = new int[19];
        int baseFreq = freqValue;
        for (int i = 0; i < frequencies.length; i++) {
            frequencies[i] = baseFreq + i * 150;
        }

        player = new VoicePlayer();
        player.setFreqs(frequencies);
        // The asset is mixed with 0.3f and 300 only for the 16000 base; any other base passes 0f
        // and 0.
        if (baseFreq == 16000) {
            player.mixAssetWav(getAssets(), "xiu2.wav", 0.3f, 300);
        } else player.mixAssetWav(getAssets(), "xiu2.wav", 0f, 0);
    }

    private void PlayInfo() {
        try {
            UserInfoModel curUserInfo = ManagerProvider.providerAccountManager().getLoginUserInfo();
            // Takes the id from the logged-in account, else from preferences; -1 means none, and
            // an empty string is passed on.
            int userid_tmp = -1;
            if (curUserInfo != null) {
                userid_tmp = curUserInfo.getUserId();
            } else {
                userid_tmp = PrefUtil.getInstance(this).getUserid(-1);
            }
            // Product 1 uses getMcode; every other product uses getMcodeByVoice with the stored
            // voice language.
            if(productType == 1) {
                mCode = UtilSens8.getMcode(userid_tmp != -1 ? String.valueOf(userid_tmp) : "");
            }else{
                mCode = UtilSens8.getMcodeByVoice(userid_tmp != -1 ? String.valueOf(userid_tmp) : "",PrefUtil.getInstance(VoiceConnectDeviceActivity.this).getVoiceLanguage());
            }
            PrefUtil.getInstance(this).setAddmodecode(mCode);
            // The code is saved before this check, so it is stored even when no BSSID exists and
            // nothing plays.
            if (TextUtils.isEmpty(bssidStr)) {
                return;
            }
            byte[] macDex = new byte[6];
            // Splits "aa:bb:…" into hex pairs, e.g. "a4" parses to 164 and casts to byte -92; more
            // than six parts throws into the catch below.
            String bssid[] = bssidStr.split(":");
            for (int i = 0; i <bssid.length ; i++) {
                macDex[i] = (byte) Integer.parseInt(bssid[i], 16);
            }
            int pwdLength = pwd.length();
            DebugLog.d("voice playe ---> " + macDex.toString()+ " \ncode ---> " + mCode);
            // Passwords over 20 characters pass the code and password separately to
            // encodeLYMacWiFi, with 6 for product 1 and 10 otherwise; shorter ones join code and
            // password into encodeMacWiFi with 6.
            if (pwdLength > 20) {
                player.play(DataEncoder.encodeLYMacWiFi(macDex, mCode, pwd), productType == 1?6:10, 2000);
            } else {
                player.play(DataEncoder.encodeMacWiFi(macDex, mCode + pwd), 6, 2000);
            }
        } catch (Exception ex) {
            // Failures are only printed; the scheduled timeout still opens the check screen.
            ex.printStackTrace();
        }

    }



    /**
     * Entry point that passes the base tone frequency as the freq_value extra.
     */
    public static void Launch(Context context, int freqValue) {
        Intent intent = new Intent(context, VoiceConnectDeviceActivity.class);
        intent.putExtra("freq_value", freqValue);
        context.startActivity(intent);
    }
    static {
        // Loads the native library once, when the class is first initialised.
        System.loadLibrary("voiceRecog");
    }
}
