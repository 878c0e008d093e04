/*
 * Shows a progress bar and an animated image while a device connects; the image depends on whether
 * the stored add-device product value equals 1. Callers set the maximum with setProgressMax and
 * then push values with setProgressValue.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.PrefUtil;

import pl.droidsonroids.gif.GifImageView;

public class AddLightCamConnectLayout extends ConstraintLayout {
    private Context mContext;
    private RoundCornerProgressBar progressBar;

    public AddLightCamConnectLayout(Context context) {
        super(context);
        initView(context);
    }

    public AddLightCamConnectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.add_lightcam_connect_layout, this);
        int deviceType = PrefUtil.getInstance(context).getAddDeviceProduct();
        progressBar = findViewById(R.id.loading_progress);
        GifImageView gifImageView =findViewById(R.id.voice_gif);
        gifImageView.setImageResource(deviceType == 1 ? R.mipmap.add_sens8_connect : R.mipmap.add_lightcam_connect);

    }

    public void setProgressMax(int maxValue) {
        progressBar.setMax(maxValue);
    }

    public void setProgressValue(int value) {
        // Values above the current maximum are dropped rather than clamped. With max 60, a value
        // of 61 leaves the bar where it was, so set the maximum first.
        if (value <= progressBar.getMax()) {
            progressBar.setProgress(value);
        }
    }
}
