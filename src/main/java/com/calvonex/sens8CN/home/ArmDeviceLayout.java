/*
 * Shows one device row from arm_device_layout: the device name, a status text with a colored dot,
 * a device image, and a normal panel or an alarm panel. There are three public Refresh methods.
 * The smoke and gas paths work out an online flag and an alarm flag and pass them to RefreshView.
 * The lock path reads integer online and lock states in RefreshLockView. Both paths write straight
 * into the child views found in initView, and both load images through GlideUtil with the
 * application context.
 */
package com.calvonex.sens8CN.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.model.ThirdStateResponseModel;
import com.calvonex.sens8CN.util.GlideUtil;

public class ArmDeviceLayout extends ConstraintLayout {

    private ImageView deviceImg;
    private TextView deviceNameTxt, deviceStatuTxt;
    private LinearLayout normalLayout, armLayout;
    private TextView normalTxt, armTxt;
    /**
     * Gas threshold: a reading at or above 7 switches an online gas device (types 3, 6, 7) to the
     * alarm panel.
     */
    public static final int GAS_MAX = 7;

    public ArmDeviceLayout(Context context) {
        super(context);
        initView(context);
    }

    public ArmDeviceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs in both constructors before any Refresh call can happen, because every Refresh method
     * writes straight into these child views.
     */
    private void initView(Context context) {
        inflate(context, R.layout.arm_device_layout, this);
        deviceImg = findViewById(R.id.arm_device_img);
        deviceNameTxt = findViewById(R.id.arm_device_name_txt);
        deviceStatuTxt = findViewById(R.id.device_statu_text);
        normalLayout = findViewById(R.id.device_normal_layout);
        armLayout = findViewById(R.id.device_arm_layout);
        normalTxt = findViewById(R.id.normal_txt);
        armTxt = findViewById(R.id.arm_txt);

    }

    /**
     * Used for every type that is neither gas nor lock. Only the online flag of the model is read,
     * the name comes from the caller, and isAlarm is fixed at false, so an online row always shows
     * the normal panel.
     */
    public void RefreshSmokeDevice(ThirdStateResponseModel smokeDeviceModel, int deviceType, String deviceName) {
        RefreshView(smokeDeviceModel.isIsOnline(), deviceType, deviceName, false);
    }

    /**
     * The reading comes from a different field depending on type. Types 3 and 6 parse the string
     * SensorNo_1_SensorData, and type 7 uses the numeric getSensorData. For example, "9" parses to
     * 9, which is at least GAS_MAX, so isAlarm becomes true, while "6" leaves it false. A
     * non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    public void RefreshSmartLinkDevice(ThirdStateResponseModel smartLinkDeviceModel, int deviceType) {
        boolean isAlarm = false;
        if (deviceType == 3 || deviceType == 6) {
            if (smartLinkDeviceModel != null && smartLinkDeviceModel.getParam() != null) {
                if (Integer.parseInt(smartLinkDeviceModel.getParam().getSensorNo_1_SensorData()) >= GAS_MAX) {
                    isAlarm = true;
                }
            }
        } else if (deviceType == 7) {
            if (smartLinkDeviceModel != null) {
                if (smartLinkDeviceModel.getSensorData() >= GAS_MAX) {
                    isAlarm = true;
                }
            }
        }
        // Unlike the smoke path, the name shown here comes from the state model itself.
        RefreshView(smartLinkDeviceModel.isIsOnline(), deviceType, smartLinkDeviceModel.getDeviceName(), isAlarm);
    }

    public void RefreshLockDevice(ThirdStateResponseModel smartLinkDeviceModel) {
        RefreshLockView(smartLinkDeviceModel);
    }

    private void RefreshView(boolean isOnline, int deviceType, String deviceName, boolean isAlarm) {
        String stateTxt;
        deviceNameTxt.setText(deviceName);
        // Dark text when online and gray when offline; the same color goes to both the name and
        // the status text.
        int textColor = isOnline ? Color.parseColor("#454C56") : Color.parseColor("#999999");

        deviceNameTxt.setTextColor(textColor);
        deviceStatuTxt.setTextColor(textColor);
        int pointImg = isOnline ? R.drawable.point_5_5_green : R.drawable.point_5_5_gray;
        // setCompoundDrawables draws nothing without bounds, which is why the drawable is sized to
        // its own minimum width and height first.
        Drawable drawable = getResources().getDrawable(pointImg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置图片drawable的边界,这里的四个值分别对应了图片四个边相对于原点（0,0）的位置
        deviceStatuTxt.setCompoundDrawables(drawable, null, null, null);

        // Status text is Chinese for "online" or "offline".
        stateTxt = isOnline ? "在线" : "离线";
        deviceStatuTxt.setText(stateTxt);

        // The image depends on type and online flag. Any type other than 3 to 7 or 14 leaves
        // deviceImg showing whatever it had before.
        if (deviceType == 3) {
            int selectId = isOnline ? R.mipmap.gas_on : R.mipmap.gas_off;
            GlideUtil.loadImageView(SensApp.getContext(), selectId, deviceImg);
        } else if (deviceType == 6 || deviceType == 7) {
            int selectId = isOnline ? R.mipmap.gas_arm_on : R.mipmap.gas_arm_off;
            GlideUtil.loadImageView(SensApp.getContext(), selectId, deviceImg);
        } else if (deviceType == 4 || deviceType == 5) {
            int selectId = isOnline ? R.mipmap.smoke_on : R.mipmap.smoke_off;
            GlideUtil.loadImageView(SensApp.getContext(), selectId, deviceImg);
        } else if (deviceType == 14) {
            int selectId = isOnline ? R.mipmap.sos_device_on : R.mipmap.sos_device_off;
            GlideUtil.loadImageView(SensApp.getContext(), selectId, deviceImg);
        }
        // Offline hides both panels whatever the alarm flag says. When online, gas types show the
        // alarm panel only if isAlarm is set, smoke and SOS types always show the normal panel,
        // and other types leave the panels as they were.
        if (isOnline) {
            if (deviceType == 3 || deviceType == 6 || deviceType == 7) {
                if (isAlarm) {
                    normalLayout.setVisibility(GONE);
                    armLayout.setVisibility(VISIBLE);
                } else {
                    normalLayout.setVisibility(VISIBLE);
                    armLayout.setVisibility(GONE);
                }
            } else if (deviceType == 4 || deviceType == 5 || deviceType == 14) {
                normalLayout.setVisibility(VISIBLE);
                armLayout.setVisibility(GONE);
            }
        } else {
            normalLayout.setVisibility(GONE);
            armLayout.setVisibility(GONE);
        }
    }

    private void RefreshLockView(ThirdStateResponseModel smartLinkDeviceModel) {
        String stateTxt;
        String LastAlarmTxt = "";
        deviceNameTxt.setText(smartLinkDeviceModel.getDeviceName());
        // Defaults for an unknown online state: gray text with the green dot.
        int textColor = Color.parseColor("#999999");
        int pointImg = R.drawable.point_5_5_green;

        boolean isOnline = false;
        boolean isLocked = false;
        int state = smartLinkDeviceModel.getOnlineState();
        int lockState = smartLinkDeviceModel.getLockState();
        // 0 is offline with a gray dot, 1 is online with green, and 2 is fault with orange. A
        // fault still counts as online, so the panels stay visible. Any other value gives empty
        // status text, the default color and dot, and an offline row.
        switch (state) {
            case 0:
                stateTxt = "离线";
                textColor = Color.parseColor("#999999");
                pointImg = R.drawable.point_5_5_gray;

                break;
            case 1:
                stateTxt = "在线";
                isOnline = true;
                textColor = Color.parseColor("#454C56");
                pointImg = R.drawable.point_5_5_green;
                break;
            case 2:
                stateTxt = "故障";
                textColor = Color.parseColor("#454C56");
                isOnline = true;
                pointImg = R.drawable.point_5_5_orange;
                break;
            default:
                stateTxt = "";
        }
        // Unlocked door and low battery are shown in the alarm layout
        switch (lockState) {
            // Labels: 0 is guarding, 1 is door unlocked, 2 is low-battery alarm, and 3 is
            // double-locked. Only 1 and 2 set isLocked, which picks the alarm panel below. Any
            // other value leaves the label empty.
            case 0:
                LastAlarmTxt = "防护中";
                break;
            case 1:
                LastAlarmTxt = "门未锁";
                isLocked = true;
                break;
            case 2:
                LastAlarmTxt = "低电报警";
                isLocked = true;
                break;
            case 3:
                LastAlarmTxt = "已反锁";
                break;
        }

        Drawable drawable = getResources().getDrawable(pointImg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置图片drawable的边界,这里的四个值分别对应了图片四个边相对于原点（0,0）的位置
        deviceStatuTxt.setCompoundDrawables(drawable, null, null, null);
        deviceNameTxt.setTextColor(textColor);

        deviceStatuTxt.setText(stateTxt);
        deviceStatuTxt.setTextColor(textColor);
        int selectId = isOnline ? R.mipmap.lock_on : R.mipmap.lock_off;
        GlideUtil.loadImageView(SensApp.getContext(), selectId, deviceImg);

        if (isOnline) {
            if (isLocked) {
                normalLayout.setVisibility(GONE);
                armLayout.setVisibility(VISIBLE);
            } else {
                normalLayout.setVisibility(VISIBLE);
                armLayout.setVisibility(GONE);
            }
            // For type 8 the label is written into both panels, so whichever panel is visible
            // shows the same text.
            if (smartLinkDeviceModel.getDeviceType() == 8) {
                normalTxt.setText(LastAlarmTxt);
                armTxt.setText(LastAlarmTxt);
            }
        } else {
            normalLayout.setVisibility(GONE);
            armLayout.setVisibility(GONE);
        }
    }

}
