/*
 * Card view for one video device. It inflates its layout, fills itself from a DeviceModel in
 * RefreshDevice, and passes taps on to an onVideoViewClickListener. The click handlers read the
 * deviceModel field, so RefreshDevice must run before the card can be tapped. An online status of
 * null or 1 counts as online, and any other value counts as offline. The camera-open flag then
 * decides between the "camera closed" panel and the play icon.
 */
package com.calvonex.sens8CN.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.GlideUtil;
import com.suke.widget.SwitchButton;

import java.io.File;

public class VideoDeviceView extends ConstraintLayout {
    /**
     * When this listener is null, taps still show toasts but nothing is forwarded.
     */
    private onVideoViewClickListener onVideoViewClickListener;

    public void setOnVideoViewClickListener(VideoDeviceView.onVideoViewClickListener _onVideoViewClickListener) {
        this.onVideoViewClickListener = _onVideoViewClickListener;
    }

    private TextView deviceNameTxt, deviceStatuTxt, modeTxt, eventTxt, infoTxt, offlineTxt;
    private ImageView deviceTypeImg, snapshotImg, playImg;
    private DeviceModel deviceModel;
    private LinearLayout cameraCloseLayout;
    private SwitchButton cameraSwitch;

    public VideoDeviceView(Context context) {
        super(context);
        initView(context);
    }

    public VideoDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors run this. The layout is inflated into this ConstraintLayout itself, and
     * the handlers are wired once.
     */
    private void initView(Context context) {
        inflate(context, R.layout.fragment_new_videodevice_layout, this);
        deviceTypeImg = findViewById(R.id.video_type_img);
        deviceNameTxt = findViewById(R.id.video_device_name_txt);
        deviceStatuTxt = findViewById(R.id.device_statu_text);
        snapshotImg = findViewById(R.id.video_snapshot_img);
        // Acts only when online (status null or 1). With the camera open it asks for live play;
        // otherwise it shows a camera-off toast. Taps while offline are ignored silently.
        snapshotImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceModel.getOnlineStatus() == null || deviceModel.getOnlineStatus() == 1) {
                    if (deviceModel.isOpenCamera()) {
                        if (VideoDeviceView.this.onVideoViewClickListener != null) {
                            VideoDeviceView.this.onVideoViewClickListener.livePlayClick(deviceModel);
                        }
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.camera_is_off), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        playImg = findViewById(R.id.video_play_img);
        // Same rules as the snapshot tap, so both the play icon and the snapshot start live play.
        playImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceModel.getOnlineStatus() == null || deviceModel.getOnlineStatus() == 1) {
                    if (deviceModel.isOpenCamera()) {
                        if (VideoDeviceView.this.onVideoViewClickListener != null) {
                            VideoDeviceView.this.onVideoViewClickListener.livePlayClick(deviceModel);
                        }
                    } else {
                        Toast.makeText(getContext(), getResources().getString(R.string.camera_is_off), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        modeTxt = findViewById(R.id.device_func_mode_text);
        // This check rejects only an explicit status 0. For example, with status 2 a snapshot tap
        // does nothing, but a mode tap still goes on to the camera-open check.
        modeTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceModel.getOnlineStatus() != null && deviceModel.getOnlineStatus() == 0) {
                    Toast.makeText(getContext(), getResources().getString(R.string.device_off_toast), Toast.LENGTH_LONG).show();
                    return;
                }
                if (deviceModel.isOpenCamera()) {
                    if (VideoDeviceView.this.onVideoViewClickListener != null) {
                        VideoDeviceView.this.onVideoViewClickListener.modeClick(deviceModel);
                    }
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.camera_is_off), Toast.LENGTH_LONG).show();
                }
            }
        });
        eventTxt = findViewById(R.id.device_func_event_text);
        // Event and info taps are forwarded whatever the online or camera state.
        eventTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoDeviceView.this.onVideoViewClickListener != null) {
                    VideoDeviceView.this.onVideoViewClickListener.eventClick(deviceModel);
                }
            }
        });
        infoTxt = findViewById(R.id.device_func_info_text);
        infoTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoDeviceView.this.onVideoViewClickListener != null) {
                    VideoDeviceView.this.onVideoViewClickListener.infoClick(deviceModel);
                }
            }
        });
        offlineTxt = findViewById(R.id.offline_txt);
        cameraCloseLayout = findViewById(R.id.camera_close_layout);
        cameraSwitch = findViewById(R.id.camera_switch);
        // Only a switch to on is reported. Turning it off, including RefreshDevice's
        // setChecked(false) if the switch notifies, takes the false branch and does nothing.
        cameraSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    if (VideoDeviceView.this.onVideoViewClickListener != null) {
                        VideoDeviceView.this.onVideoViewClickListener.OpenCamera(deviceModel);
                    }
                }
            }
        });
    }

    /**
     * Replaces the stored model and redraws from it. Type 1 gets the sens8 icon, and every other
     * type gets the light icon. The snapshot is loaded only for types 1 and 2 when the saved file
     * exists. Otherwise the previous image stays.
     */
    public void RefreshDevice(DeviceModel model) {
        deviceModel = model;
        deviceTypeImg.setBackgroundResource(deviceModel.getDeviceType() == 1 ? R.mipmap.home_devicetype_sens8 : R.mipmap.home_devicetype_light);
        if (deviceModel.getDeviceType() == 2 || deviceModel.getDeviceType() == 1) {
            String monitorImgPath = FileUtil.getCurHomeImg(getContext(), deviceModel.getDeviceUUID());
            if (!TextUtils.isEmpty(monitorImgPath) && new File(monitorImgPath).exists()) {
                GlideUtil.loadImageViewFitCenter(SensApp.getContext(), monitorImgPath, snapshotImg);
            }
        }
        Drawable drawable = null;
        // For example, status 0 takes this branch and shows the offline label with a gray dot.
        // Status null falls to the online branch, just like status 1.
        if (deviceModel.getOnlineStatus() != null && deviceModel.getOnlineStatus() != 1) {
            playImg.setVisibility(View.GONE);
            cameraCloseLayout.setVisibility(View.GONE);
            offlineTxt.setVisibility(View.VISIBLE);
            deviceStatuTxt.setVisibility(VISIBLE);
            deviceStatuTxt.setText("离线");
            drawable = getResources().getDrawable(R.drawable.point_5_5_gray);
        } else {
            offlineTxt.setVisibility(GONE);
            if (!deviceModel.isOpenCamera()) {
                playImg.setVisibility(View.GONE);
                cameraCloseLayout.setVisibility(VISIBLE);
                cameraSwitch.setChecked(false);
                deviceStatuTxt.setVisibility(VISIBLE);
                deviceStatuTxt.setText("已撤防");
                drawable = getResources().getDrawable(R.drawable.point_5_5_orange);
            } else {
                cameraCloseLayout.setVisibility(View.GONE);
                playImg.setVisibility(VISIBLE);
                deviceStatuTxt.setVisibility(View.VISIBLE);
                // Work mode 6 is checked before the arm state, so such a device shows the purple
                // label even when arm is "off". If no case matches, the text and dot keep their
                // previous values.
                if (deviceModel.getDss() != null && deviceModel.getDss().getWorkMode() == 6) {
                    deviceStatuTxt.setText("夜间看护");
                    drawable = getResources().getDrawable(R.drawable.point_5_5_purple);
                } else if (!TextUtils.isEmpty(deviceModel.getArm()) && deviceModel.getArm().equals("off")) {
                    deviceStatuTxt.setText("已撤防");
                    drawable = getResources().getDrawable(R.drawable.point_5_5_orange);
                } else if (!TextUtils.isEmpty(deviceModel.getArm()) && deviceModel.getArm().equals("on")) {
                    deviceStatuTxt.setText("防护中");
                    drawable = getResources().getDrawable(R.drawable.point_5_5_green);
                }
            }
        }
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            deviceStatuTxt.setCompoundDrawables(drawable, null, null, null);
        }
        deviceNameTxt.setText(deviceModel.getDeviceName());
    }

    public interface onVideoViewClickListener {
        void livePlayClick(DeviceModel deviceInfo);

        void modeClick(DeviceModel deviceInfo);

        void eventClick(DeviceModel deviceInfo);

        void infoClick(DeviceModel deviceInfo);

        void OpenCamera(DeviceModel deviceInfo);

    }

    /**
     * Logs the device UUID and a timestamp once, then unregisters itself so that later layout
     * passes do not log again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            DebugLog.d("video device finish draw ---> " + deviceModel.getDeviceUUID() + ":" + System.currentTimeMillis());
            getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    };
}
