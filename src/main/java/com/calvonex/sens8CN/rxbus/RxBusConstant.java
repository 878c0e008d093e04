/*
 * Holds the string tags passed to RxBusUtil.post to name events on the app's bus, each as a public
 * static final String. A poster and its subscribers meet only through equal tag strings, so the
 * value, not the constant's name, decides who receives a post. BUS_TAG_SYNC_DEVICE and
 * BUS_TAG_UPDATE_HOME_ADAPTER share one string and so reach the same subscribers. A name's BUG_ or
 * BUS_ prefix need not match its value's prefix, so any code matching on a literal must copy the
 * value itself.
 */
package com.calvonex.sens8CN.rxbus;

/**
 * Constants only; the class has no instance state and no methods.
 */
public class RxBusConstant {
    /**
     * Tag for a change to the user's photo; a subscriber matches on this string, whatever payload
     * comes with it.
     */
    public static final String BUS_TAG_USER_PHOTO_UPDATE = "bus_tag_user_photo_update";
    /**
     * 首页活动事件Tab页刷新
     */
    public static final String BUG_TAG_EVENTS_REFRESH = "bug_tag_events_refresh";
    /**
     * 设置摄像头安全传感器状态，主页的事件条目消失
     */
    public static final String BUS_TAG_STATU_LIGHT = "bus_tag_statu_light";
    /**
     * 关闭playbackActivity
     */
    public static final String BUS_TAG_PLAY_BACK_TERMINATE = "bug_tag_pb_terminate";
    /**
     * 同步更新主页设备列表item状态
     */
    public static final String BUS_TAG_DEIVCE_UPDATE_ONLINE = "bug_tag_device_update_online";
    /**
     * 按下手机物理返回键
     */
    public static final String BUG_TAG_BACK_PRESS = "bus_tag_back_press";
    /**
     * 设置界面刷新用户信息（更改用户名，用户头像等）
     */
    public static final String BUS_TAG_REFRESH_USERINFO = "bug_tag_refresh_userinfo";
    /**
     * 在MainActivity中连接已绑定的摄像头设备
     */
    public static final String BUS_TAG_CONNECT_DEVICES_WIFI = "bus_tag_connect_devices_wifi";
    /**
     * WIFI信号更新
     */
    public static final String BUS_TAG_WIFI = "bus_tag_wifi";
    /**
     * 环境改变取更新字段
     */
    public static final String BUG_TAG_HW = "bug_tag_hw";
    /**
     * Buzzer tag; its value differs from BUS_TAG_BUZZER_SOUND's only by the trailing "_sound", so
     * the two stay distinct events.
     */
    public static final String BUS_TAG_BUZZER = "bus_tag_buzzer";
    /**
     * Separate buzzer-sound tag, kept apart from the plain buzzer tag above.
     */
    public static final String BUS_TAG_BUZZER_SOUND = "bus_tag_buzzer_sound";
    /**
     * 更新拍照模式
     */
    public static final String BUS_TAG_CAMERA_SNAP = "bus_tag_camera_snap";
    /**
     * Camera tag whose value differs from BUS_TAG_CAMERA_VAGUE_LEVEL's only by the "_level"
     * suffix.
     */
    public static final String BUS_TAG_CAMERA_VAGUE = "bus_tag_camera_vague";
    /**
     * Level variant of the camera vague tag; subscribers to the plain tag do not receive it.
     */
    public static final String BUS_TAG_CAMERA_VAGUE_LEVEL = "bus_tag_camera_vague_level";
    /**
     * 更新摄像头事件列表
     */
    public static final String BUS_TAG_CAMRA_EVENT_LIST = "bus_tag_camra_event_list";

    /**
     * 同步首页设备列表
     */
    public static final String BUS_TAG_SYNC_DEVICE = "bus_tag_sync_device";
    /**
     * 更新home适配器
     */
    public static final String BUS_TAG_UPDATE_HOME_ADAPTER = "bus_tag_sync_device";

    /**
     * 效验是否为第一次自动同步
     */
    public static final String BUS_TAG_CHECK_AUTO = "bus_tag_sync_device_end";
    /*
     * 更新设备
     * */
    public static final String BUS_TAG_DEVICE_UPDATE = "bus_tag_device_update";

    /**
     * 更新家庭信息
     */
    public static final String BUS_TAG_HOMES_DEVICES = "bus_tag_homes_devices";
    /**
     * 发邮件邀请
     */
    public static final String BUS_TAG_POST_INVITE = "bus_tag_post_invite";
    /**
     * The value starts with "bug_tag" while the name starts with BUS_TAG, so a literal match must
     * use the bug_ form.
     */
    public static final String BUS_TAG_DEVICE_CAMERA = "bug_tag_device_camera";
    /**
     * camera Before Device Monitor (needs to know before enter to monitor)
     */
    public static final String BUS_TAG_DEVICE_CAMERA_MONITOR = "bug_tag_device_camera_monitor";
    /**
     * 摄像头离线
     */
    public static final String BUS_TAG_DEVICE_OFFLINE = "bus_tag_device_offline";
    /**
     * 删除设备
     */
    public static final String BUS_TAG_DEVICE_DELETE = "bus_tag_device_delete";
    /**
     * 更新设备昵称
     */
    public static final String BUS_TAG_DEVICE_NAME_UPDATE = "bus_tag_devicename_update";
    /**
     * armed
     */
    public static final String BUS_TAG_ARMED = "bus_tag_armed";
    /**
     * disarmed
     */
    public static final String BUS_TAG_DISARMED = "bus_tag_disarmed";
    /**
     * update mode
     */
    public static final String BUS_TAG_MODE = "bus_tag_mode";
    /**
     * Auto variant of the mode-map tag; its value is distinct from BUS_TAG_MODE's, so posts under
     * one do not reach subscribers of the other.
     */
    public static final String BUS_TAG_MODE_MAP_AUTO = "bus_tag_mode_map_auto";
    /**
     * update motion
     */
    public static final String BUS_TAG_MOTION = "bus_tag_motion";
    /**
     * Tag for an update to a device's location, with a value unique in this class.
     */
    public static final String BUS_TAG_UPDATE_DEVICE_LOCATION = "bus_tag_update_device_location";
    /**
     * 保存规则设置，完成返回主页timeline更新
     */
    public static final String BUS_TAG_SAVE_RULE_SETTING_SUCCESS_UPDATE = "bus_tag_save_rule_setting_success_update";
    /**
     * mode error
     */
    public static final String BUG_TAG_MODE_ERROR = "bug_tag_mode_error";
    /**
     * urban airship code
     */
    public static final String BUG_TAG_UPLOAD_PUSH_ID = "bus_tag_upload_push_id";
    /**
     * 成员设置，密码更改
     */
    public static final String BUS_TAG_MEMBER_PWD_REFRESH = "bus_tag_member_pwd_refresh";
    /**
     * 成员设置，警报密码更改
     */
    public static final String BUS_TAG_MEMBER_ALARM_PWD_REFRESH = "bus_tag_member_alarm_pwd_refresh";
    /**
     * 成员设置，开锁时效更改
     */
    public static final String BUS_TAG_MEMBER_DURATION_REFRESH = "bus_tag_member_duration_refresh";
    /**
     * 成员设置，门锁与设置权限更改
     */
    public static final String BUS_TAG_LOCK_SETTING_PERMISSION = "bus_tag_lock_setting_permission";

    /**
     * 编辑家庭成员，LightCam修改，当修改完成后需要重新连接设备
     */
    public static final String BUG_TAG_ADD_FAMILYMODIFY = "bus_tag_add_familymodify";
    /**
     * 编辑家庭成员，LightCam修改，当修改完成后需要重新连接设备
     */
    public static final String BUG_TAG_PUT_FAMILYMODIFY = "bus_tag_put_familymodify";
    /**
     * 编辑家庭成员，LightCam修改，当修改完成后需要重新连接设备
     */
    public static final String BUG_TAG_DELETE_FAMILYMODIFY = "bus_tag_delete_familymodify";
    /**
     * Moton区域
     */
    public static final String BUG_TAG_MOTION_ZONE = "bug_tag_motion_zone";

    /**
     * 对鹰眼摄像头发送以关闭浏览器
     */
    public static final String BUS_TAG_SEND_TO_CAMERA_CLOSE = "bus_tag_send_to_camera_close";
    /**
     * 对鹰眼摄像头发送以打开浏览器
     */
    public static final String BUS_TAG_SEND_TO_CAMERA_OPEN = "bus_tag_send_to_camera_open";
    /**
     * 对鹰眼摄像头发送以关闭或打开led灯
     */
    public static final String BUG_TAG_SET_LIGHT = "bug_tag_set_light";
    /**
     * 对鹰眼摄像头发送以关闭或打开led灯异常,同步到HOME界面
     */
    public static final String BUG_TAG_SET_LIGHT_ERROR = "bug_tag_set_light_error";
    /**
     * 将连接到摄像头的tcp断开
     */
    public static final String BUG_TAG_LIGHTCAM_TCP_CONNECT = "bug_tag_lightcam_tcp_connect";
    /**
     * cloud storage download
     */
    public static final String BUS_TAG_CLOUD_STORAGE = "bus_tag_cloud_storage";
    /**
     * save env set
     */
    public static final String BUG_TAG_ENVIRONMENT_SET = "bug_tag_environment_set";
    /**
     * Named BUS_TAG but valued "bug_tag_add_device_statu"; anything comparing against the literal
     * needs that exact spelling.
     */
    public static final String BUS_TAG_ADD_DEVICE_STATU = "bug_tag_add_device_statu";
    /**
     * adjust both ugrare app and device version
     */
    public static final String BUS_TAG_UPDATE_VERSION = "bus_update_version";

    /**
     * 更新用户名字
     */
    public static final String BUG_TAG_USER_NICKNAME_UPDATE = "bus_tag_user_nickname_update";
    /**
     * Gender counterpart of BUG_TAG_USER_NICKNAME_UPDATE, with its own value, so the two updates
     * are delivered separately.
     */
    public static final String BUG_TAG_USER_GENDER_UPDATE = "bus_tag_user_gender_update";
    /**
     * 刷新家成员列表
     */
    public static final String BUG_TAG_REFRESH_FAMIL_MEMBER = "bus_tag_refresh_family_member";
    /**
     * 删除家成员列表
     */
    public static final String BUG_TAG_DELETE_FAMIL_MEMBER = "bus_tag_delete_family_member";

}
