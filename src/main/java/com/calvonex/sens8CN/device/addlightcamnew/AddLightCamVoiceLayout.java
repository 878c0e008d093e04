/*
 * Shows a progress bar, an animated image picked by the stored add-device product value, and a
 * waiting message that names the Wi-Fi network. Callers set the bar's maximum with setProgressMax,
 * push values with refreshProgressValue, and fill the message with setSSID.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import pl.droidsonroids.gif.GifImageView;

public class AddLightCamVoiceLayout extends ConstraintLayout {
    private Context mContext;
    private RoundCornerProgressBar voiceProgress;
    private TextView contentText;

    public AddLightCamVoiceLayout(Context context) {
        super(context);
        initView(context);
    }

    public AddLightCamVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.add_lightcam_voice_layout, this);
        int deviceType = PrefUtil.getInstance(context).getAddDeviceProduct();
        voiceProgress = findViewById(R.id.loading_progress);
        contentText = findViewById(R.id.voice_content);
        GifImageView gifImageView = findViewById(R.id.voice_gif);
        // Value 1 picks the first animation; any other value picks the second.
        gifImageView.setImageResource(deviceType == 1 ? R.mipmap.add_sens8_voice : R.mipmap.add_lightcam_voice);

    }

    public void setProgressMax(int valueMax) {
        voiceProgress.setMax(valueMax);
    }

    public void refreshProgressValue(int value) {
        // Values above the maximum are ignored. With max 100, a value of 120 leaves the previous
        // progress shown.
        if (value <= voiceProgress.getMax()) {
            voiceProgress.setProgress(value);
        }
    }

    /**
     * Formats the ssid into device_guide_connect_wait_new, then passes the result to
     * UtilSens8.spanWithSourceString. The SpannableConfModel names a ForegroundColorSpan, the ssid
     * as the text to mark, and the colour #489BFF, so the network name is styled within the
     * message.
     */
    public void setSSID(String ssid) {
        String content = getResources().getString(R.string.device_guide_connect_wait_new);
        String contentStr = String.format(content, ssid);
        contentText.setText(UtilSens8.spanWithSourceString(contentStr, new SpannableConfModel(
                SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(), ssid, 0, "#489BFF")));

    }

}
