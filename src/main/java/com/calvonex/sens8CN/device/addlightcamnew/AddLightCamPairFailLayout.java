/*
 * Shows a pairing failure with an image chosen by the stored add-device product value, a retry
 * button routed to ClickListener, and a text line that showErrorCode fills with a numeric code.
 * Every constructor runs initView, so errorText exists before any call to showErrorCode.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.PrefUtil;

public class AddLightCamPairFailLayout extends ConstraintLayout {
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private Button apButton;
    private TextView errorText;

    public AddLightCamPairFailLayout(Context context) {
        super(context);
        initView(context);
    }

    public AddLightCamPairFailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddLightCamPairFailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.add_lightcam_pair_fail, this);

        // A tap does nothing while no listener is set.
        findViewById(R.id.retry_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.retryClick();
                }
            }
        });
        // Value 1 selects the first image; every other value, including 0, selects the second.
        int deviceType = PrefUtil.getInstance(context).getAddDeviceProduct();
        if (deviceType == 1) {
            ((ImageView) findViewById(R.id.fail_img)).setImageResource(R.mipmap.sens8_pair_fail);
        } else {
            ((ImageView) findViewById(R.id.fail_img)).setImageResource(R.mipmap.pair_fail);
        }


        errorText = findViewById(R.id.pair_error_text);

    }

    /**
     * Builds "Error:" plus the code, wraps it in parentheses and formats it into the pair_fail
     * string. For example, code 12 inserts "(Error:12)" and code -3 inserts "(Error:-3)". Each
     * call replaces the previous text.
     */
    public void showErrorCode(int errorCode) {
        String error = "Error:" + errorCode;
        String content = String.format(getResources().getString(R.string.pair_fail), "(" + error + ")");
        errorText.setText(content);
    }

    public interface ClickListener {
        void retryClick();
    }

}
