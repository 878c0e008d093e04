/*
 * Lets the user pick one of two connection-failure descriptions with a pair of radio buttons, and
 * forwards the pick through NextClickListener when the next button is tapped. errorMode holds the
 * current pick and starts at 0, meaning none. Each radio handler sets errorMode, checks its own
 * button, unchecks the other, and restyles the next button.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.calvonex.sens8CN.R;

public class AddLightCamConnectErrorLayout extends ConstraintLayout {
    /**
     * Values reported through nextClick: 1 for the blue radio, 2 for the green one.
     */
    private final int error_blue = 1;
    private final int error_green = 2;
    /**
     * Stays 0 until a radio is tapped. It never returns to 0 afterwards, because both handlers
     * only set 1 or 2.
     */
    private int errorMode = 0;
    private RadioButton blueRadio;
    private RadioButton greenRadio;
    private Button nextBtn;
    private NextClickListener clickListener;
    public void setClickListener(NextClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AddLightCamConnectErrorLayout(Context context) {
        super(context);
        initView(context);
    }

    public AddLightCamConnectErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.add_lightcam_connecterror_layout, this);
        blueRadio = findViewById(R.id.radio_blue_error);
        greenRadio = findViewById(R.id.radio_green_error);
        nextBtn = findViewById(R.id.next_btn);

        blueRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking one radio and clearing the other by hand keeps at most one selected.
                // For example, tapping green after blue leaves only green checked and errorMode at
                // 2.
                blueRadio.setChecked(true);
                greenRadio.setChecked(false);
                nextBtn.setClickable(true);
                // Switches the next button to its active background once a choice exists.
                nextBtn.setBackgroundResource(R.drawable.nextbtn_bkg);
                errorMode = error_blue;
            }
        });
        
        greenRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                blueRadio.setChecked(false);
                greenRadio.setChecked(true);
                nextBtn.setClickable(true);
                nextBtn.setBackgroundResource(R.drawable.nextbtn_bkg);
                errorMode = error_green;
            }
        });
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null && errorMode != 0){
                    // setOnClickListener makes the button clickable on its own, so this can fire
                    // before any radio is chosen; such a click is ignored.
                    clickListener.nextClick(errorMode);
                }
            }
        });

    }

    /**
     * Receives 1 or 2, never 0.
     */
    public interface NextClickListener{
        void nextClick(int errorMode);
    }
}
