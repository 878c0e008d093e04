/*
 * Full-screen dimmed popup offering two flip views, one for low blur and one for high. It tracks
 * the checked one in isLow. Tapping the other option swaps the checks and reports the choice
 * through onSelectVagueLevelListener, while tapping the checked one just closes the popup.
 * RefreshCameraVagueLevel lets the owner set the checked option from outside without notifying the
 * listener.
 */
package com.calvonex.sens8CN.device.devicesetting.camerasecret;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.github.polok.flipview.FlipView;
import com.calvonex.sens8CN.R;

public class CameraVagueLevelPop extends PopupWindow {

    private FlipView lowFlipView;
    private FlipView highFlipView;
    /**
     * Starts true to match the low option checked in the constructor, until
     * RefreshCameraVagueLevel says otherwise.
     */
    private boolean isLow = true;
    private onSelectVagueLevelListener vagueLevelListener;

    public void setVagueLevelListener(onSelectVagueLevelListener vagueLevelListener) {
        this.vagueLevelListener = vagueLevelListener;
    }

    public CameraVagueLevelPop(Context context) {
        super(context);
        View pop = LayoutInflater.from(context).inflate(R.layout.camera_vague_level_layout, null);
        lowFlipView = pop.findViewById(R.id.vague_level_low_flipview);
        highFlipView = pop.findViewById(R.id.vague_level_high_flipview);
        lowFlipView.swapCheckedStatus(true);
        highFlipView.swapCheckedStatus(false);
        lowFlipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLow) {
                    lowFlipView.swapCheckedStatus(true);
                    highFlipView.swapCheckedStatus(false);
                    isLow = true;
                    // The listener is optional. Without one, the popup changes its checks and
                    // stays open, because this branch leaves dismissing to the listener.
                    if (vagueLevelListener != null) {
                        vagueLevelListener.isSelectLow(true);
                    }
                } else {
                    dismiss();
                }
            }
        });
        highFlipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLow) {
                    lowFlipView.swapCheckedStatus(false);
                    highFlipView.swapCheckedStatus(true);
                    isLow = false;
                    if (vagueLevelListener != null) {
                        vagueLevelListener.isSelectLow(false);
                    }
                } else {
                    dismiss();
                }
            }
        });
        // Alpha 204 of 255 gives an 80 percent black backdrop behind the content.
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(204, 0, 0, 0)));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes input while it is shown.
        this.setFocusable(true);
        this.setContentView(pop);
    }

    public void RefreshCameraVagueLevel(boolean isLow) {
        this.isLow = isLow;
        lowFlipView.swapCheckedStatus(isLow);
        highFlipView.swapCheckedStatus(!isLow);
    }

    public interface onSelectVagueLevelListener {
        void isSelectLow(boolean isLow);
    }
}
