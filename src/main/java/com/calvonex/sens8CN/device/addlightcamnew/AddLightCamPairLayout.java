/*
 * Shows pairing progress and a status line. refreshProgress updates the bar until progressEnd
 * fills it to the maximum and sets isEnd; after that, refreshes are ignored. Nothing resets isEnd,
 * so tracking progress again needs a new instance.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.calvonex.sens8CN.R;

public class AddLightCamPairLayout extends ConstraintLayout {

    private RoundCornerProgressBar progressBar;
    private TextView statuText;
    private boolean isEnd;


    public AddLightCamPairLayout(Context context) {
        super(context);
        initView(context);
    }

    public AddLightCamPairLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.add_lightcam_pair_layout, this);
        progressBar = findViewById(R.id.loading_progress);
        // Default maximum until setProgressMax replaces it.
        progressBar.setMax(100);
        statuText = findViewById(R.id.pair_statu_text);
        isEnd=false;
    }

    public void setProgressMax(int maxValue) {
        progressBar.setMax(maxValue);
    }

    public void refreshProgress(int value) {
        if (isEnd){
            return;
        }
        // Values above the maximum are skipped, not clamped.
        if (value <= progressBar.getMax()) {
            progressBar.setProgress(value);
        }
    }

    public void progressEnd(){
        // Set before filling the bar, so late refreshProgress calls cannot pull the bar back below
        // the maximum.
        isEnd=true;
        progressBar.setProgress(progressBar.getMax());
    }

    /**
     * Appends rather than replaces: text "A" plus status "ok" becomes "A{ ok }", and each call
     * makes the line longer. The line is also made visible.
     */
    public void refreshPairStatu(String Statu) {
        String content = statuText.getText().toString() + "{ " + Statu + " }";
        statuText.setVisibility(View.VISIBLE);
        statuText.setText(content);
    }

}
