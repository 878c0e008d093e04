/*
 * Shows a failure screen with an image chosen by the stored add-device product value and two
 * buttons. Their taps go to VoiceFailClickListener as voiceFailRetryClick and voiceFailAPClick.
 * The second button's label depends on the getIsWifiUpdate preference, which is read once at
 * inflation.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.PrefUtil;

public class AddLightCamVoiceFailLayout extends ConstraintLayout {
    private Button apButton;
    private ClickListener clickListener;
    private VoiceFailClickListener listener;
    public void setListener(VoiceFailClickListener listener) {
        this.listener = listener;
    }
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AddLightCamVoiceFailLayout(Context context) {
        super(context);
        initView(context);
    }

    public AddLightCamVoiceFailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddLightCamVoiceFailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.add_lightcam_voice_fail, this);

        // Retry taps go to listener, the VoiceFailClickListener, and are ignored while it is null.
        findViewById(R.id.retry_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.voiceFailRetryClick();
                }
            }
        });
        apButton = findViewById(R.id.retry_ap_button);

        int deviceType = PrefUtil.getInstance(context).getAddDeviceProduct();
        if (deviceType == 1) {
            ((ImageView) findViewById(R.id.fail_img)).setImageResource(R.mipmap.add_device_sens8_step1_error);
        } else {
            ((ImageView) findViewById(R.id.fail_img)).setImageResource(R.mipmap.add_device_lightcam_step1_error);
        }
        // The label is chosen only here, so changing the preference later does not relabel an
        // inflated view. ErrorInfoDialog.show labels its AP button with the same test and strings.
        if (PrefUtil.getInstance(context).getIsWifiUpdate(false)) {
            apButton.setText(R.string.wifi_update_fialed_for_outdoor);
        } else {
            apButton.setText(R.string.wifi_add_fialed_for_outdoor);
        }
        // Also ignored while listener is null.
        apButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.voiceFailAPClick();
                }
            }
        });


    }

    public interface ClickListener {
        void retryClick();

    }

    /**
     * Host callbacks for the two buttons, registered through setListener.
     */
    public interface VoiceFailClickListener {
        void voiceFailRetryClick();

        void voiceFailAPClick();

    }
}
