/*
 * Shows four choices describing what the device's light did when connecting failed, and reports
 * the chosen one to NextClickListener as an error-mode constant. During inflation the stored
 * add-device product value is read once into deviceType. When it equals 1, every title, label and
 * image uses its first variant; otherwise it uses the other. A caller holding a reported mode can
 * then ask getTitle, getContent and getImage for the matching text and a (type, drawable) pair,
 * the shape ErrorInfoDialog.setImage accepts.
 */
package com.calvonex.sens8CN.device.addlightcamnew;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.PrefUtil;

public class AddLightCamConnectError2Layout extends ConstraintLayout {
    /**
     * Mode values sent through nextClick and accepted by getTitle, getContent and getImage. Any
     * other int falls through every switch.
     */
    public static final int error_blink_blue = 0x01;
    public static final int error_blink_green = 0x02;
    public static final int error_solid_blue = 0x03;
    public static final int error_nothing = 0x04;
    private int deviceType;

    /**
     * While this is null, taps on the four choices are ignored.
     */
    private NextClickListener clickListener;

    public void setClickListener(NextClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public AddLightCamConnectError2Layout(Context context) {
        super(context);
        initView(context);
    }

    public AddLightCamConnectError2Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddLightCamConnectError2Layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.add_lightcam_connecterror2_layout, this);

        // Must be set before the title below, because getDeviceType reads it. It is never re-read,
        // so a later change to the preference does not affect an inflated view.
        deviceType = PrefUtil.getInstance(context).getAddDeviceProduct();
        TextView title = findViewById(R.id.title1);
        title.setText(getResources().getString(R.string.connect_fail_title1, getDeviceType()));

        // Each row reports its own fixed mode. For example, tapping blink_blue_layout sends 0x01
        // and nothing_layout sends 0x04.
        findViewById(R.id.solid_blue_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.nextClick(error_solid_blue);
                }
            }
        });

        findViewById(R.id.blink_blue_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.nextClick(error_blink_blue);
                }
            }
        });

        findViewById(R.id.blink_green_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.nextClick(error_blink_green);
                }
            }
        });

        findViewById(R.id.nothing_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.nextClick(error_nothing);
                }
            }
        });
        ImageView blinkImg = findViewById(R.id.blink_color_img);
        blinkImg.setImageResource(deviceType == 1 ? R.mipmap.blinking_yellow : R.mipmap.blinking_green);

        ImageView solidImg = findViewById(R.id.solid_blue_image);
        solidImg.setImageResource(deviceType == 1 ? R.mipmap.solid_blue_sens8 : R.mipmap.solid_blue);

        TextView greenText = findViewById(R.id.green_light_text);
        // Reads the preference again instead of using deviceType. The result matches as long as
        // the preference has not changed since inflation began.
        String colorStr = PrefUtil.getInstance(getContext()).getAddDeviceProduct() == 1 ? getResources().getString(R.string.yellow) : getResources().getString(R.string.green);
        greenText.setText(getResources().getString(R.string.blinking_color, colorStr));

    }

    /**
     * error_nothing and any unknown mode keep the empty string, so the caller gets "" as the
     * title.
     */
    public String getTitle(int errorMode) {
        String title = "";
        switch (errorMode) {
            case error_blink_blue:
                title = getResources().getString(R.string.connect_fail_blink_blue, getDeviceType2());
                break;
            case error_blink_green:
                title = getResources().getString(R.string.connect_fail_blink_green, getDeviceType2());
                break;
            case error_solid_blue:
                title = getResources().getString(R.string.connect_fail_solid_blue);
                break;
            case error_nothing:
                break;

        }
        return title;
    }

    /**
     * Used only for the first title line. It differs from getDeviceType2 only when the product
     * value is not 1.
     */
    private String getDeviceType() {
        String title = "";
        title = getResources().getString(deviceType == 1 ? R.string.device_add_indoor : R.string.light_cam);
        return title;
    }

    private String getDeviceType2() {
        String title = "";
        title = getResources().getString(deviceType == 1 ? R.string.device_add_indoor : R.string.device_add_outdoor);
        return title;
    }

    /**
     * Only the three light modes produce text. error_nothing or any other value returns "".
     */
    public String getContent(int errorMode) {
        String content = "";
        switch (errorMode) {
            case error_blink_blue:
                content = getResources().getString(R.string.connect_fail_blink_blue_content);
                break;
            case error_blink_green:
                content = getResources().getString(R.string.connect_fail_blink_green_content);
                break;

            case error_solid_blue:
                content = getResources().getString(R.string.connect_fail_solid_blue_content, getDeviceType2());
                break;

        }
        return content;
    }

    /**
     * Returns null for error_nothing or an unknown mode, so callers must check before reading the
     * pair.
     */
    public Pair<String, Integer> getImage(int errorMode) {
        Pair<String, Integer> pair;
        switch (errorMode) {
            case error_blink_blue:
                // The first element tells a loader how to decode the drawable. It is "gif" here
                // whatever the product value is.
                int resource = deviceType == 1 ? R.mipmap.blink_blue_sens8 : R.mipmap.blink_blue;
                pair = new Pair<>("gif", resource);
                return pair;
            case error_blink_green:
                pair = new Pair<>("gif", deviceType == 1 ? R.mipmap.blink_yellow : R.mipmap.blink_green);
                return pair;


            case error_solid_blue:
                // Only this mode changes the type with the product value: 1 gives a "gif" pair,
                // anything else a "png" pair.
                pair = deviceType == 1 ? new Pair<>("gif", R.mipmap.solid_blue_light_sens8) : new Pair<>("png", R.mipmap.solid_blue_light);
                return pair;

        }
        return null;
    }

    /**
     * Implemented by the host so it can move on once the user picks a failure description.
     */
    public interface NextClickListener {
        void nextClick(int errorMode);
    }

}
