/*
 * Keeps one private SharedPreferences file behind typed getters and setters for server addresses,
 * the signed-in session, app flags, push registration ids and the state of the add-device flow.
 * Each getter supplies its own default when its key is missing. Each setter writes through apply.
 * getInstance caches one object per application context. Per-user values and named lists are
 * stored under a fixed prefix plus the caller's id or key. Maps and lists are stored as Gson JSON
 * strings.
 */
package com.calvonex.sens8CN.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App settings and session values kept in one SharedPreferences file. Where callers spell a getter
 * and its setter differently (setFacebookNickName / getFacebookNickname, setUserAvatar /
 * saveUserIcon / getUserIcon), both spellings use the same key.
 */
public class PrefUtil {
    /**
     * Every key below lives in this one file, so a different name would start from an empty file
     * and read only defaults.
     */
    private static final String PREF_NAME = "app_settings";

    /** Backend base URL for Retrofit; must end with "/". Defaults to the server stand-in here. */
    public static final String DEFAULT_SENS8_IP = "http://127.0.0.1:8099/";
    /** WebSocket base; WsManager appends "notification". */
    public static final String DEFAULT_CHOOSE_IP = "ws://127.0.0.1:8099/";
    /**
     * Default for getTrusteeshipUrl; like each DEFAULT_ constant, it is returned only until a
     * setter stores a value under its key.
     */
    public static final String DEFAULT_TRUSTEESHIP_URL = "http://192.168.1.37:8099/";
    public static final String DEFAULT_WEATHER_URL = "http://dataservice.accuweather.com/";
    public static final String DEFAULT_WEIMOB_URL = "http://dopen.weimob.com/api/1_0/janus/";
    /** The device's own hotspot address and port that TcpClient dials while pairing. */
    public static final String DEFAULT_DEVICE_AP_IP = "192.168.123.1";
    /**
     * Default for getDeviceApPort; it is stored as an int, unlike the address strings.
     */
    public static final int DEFAULT_DEVICE_AP_PORT = 8099;

    /**
     * Keys of the address settings; each getter pairs one of them with the matching DEFAULT_
     * constant.
     */
    private static final String KEY_SENS8_IP = "sens8_ip";
    private static final String KEY_CHOOSE_IP = "choose_ip";
    private static final String KEY_TRUSTEESHIP_URL = "trusteeship_url";
    private static final String KEY_WEATHER_URL = "weather_url";
    private static final String KEY_WEIMOB_URL = "weimob_url";
    private static final String KEY_DEVICE_AP_IP = "device_ap_ip";
    private static final String KEY_DEVICE_AP_PORT = "device_ap_port";

    /**
     * Session keys; KEY_USER_ICON is written both by saveUserIcon and by setUserAvatar.
     */
    private static final String KEY_HEADER_TOKEN = "header_token";
    private static final String KEY_TM_TOKEN = "tm_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NICKNAME = "user_nickname";
    private static final String KEY_USER_ICON = "user_icon";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGINED_UID = "logined_uid";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_FACEBOOK_NICKNAME = "facebook_nickname";
    private static final String KEY_TWITTER_NICKNAME = "twitter_nickname";
    private static final String KEY_WEIMOB_LAST_ID = "weimob_last_id";
    /**
     * A prefix, not a whole key: the home id methods append the user id.
     */
    private static final String KEY_HOME_ID = "home_id_";
    private static final String KEY_DEFAULT_DEVICE_SN = "default_device_sn";
    private static final String KEY_MSG_MAP = "msg_map_data";
    /**
     * A prefix for the lists of saveArray and loadArray, e.g. key "recent" is stored as
     * "tags_recent".
     */
    private static final String KEY_TAGS = "tags_";

    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_AGREE_POLICY = "agree_policy";
    private static final String KEY_PACKAGE_VERSION = "package_version";
    private static final String KEY_FAHRENHEIT = "temperature_fahrenheit";

    /**
     * Keys of the push registration ids, each read back as "" until its setter runs.
     */
    private static final String KEY_UMENG_TOKEN = "umeng_device_token";
    private static final String KEY_JG_REGISTER_ID = "jg_register_id";
    private static final String KEY_UA_REGISTER_ID = "urban_airship_register_id";

    /**
     * Keys that hold the state of the add-device flow, used by the getters and setters in the last
     * section.
     */
    private static final String KEY_ADD_PRODUCT = "add_device_product";
    private static final String KEY_ADD_MODE_CODE = "add_mode_code";
    private static final String KEY_ADD_MODE_IS_WIFI = "add_mode_is_wifi";
    private static final String KEY_ADD_WIFI_SSID = "add_wifi_ssid";
    private static final String KEY_ADD_WIFI_PWD = "add_wifi_pwd";
    private static final String KEY_ADD_WIFI_MAC = "add_wifi_mac";
    private static final String KEY_CHOOSE_WIFI_SSID = "choose_wifi_ssid";
    private static final String KEY_IS_FIRST_ADD_LIGHT_CAM = "is_first_add_light_cam";
    private static final String KEY_IS_WIFI_UPDATE = "is_wifi_update";
    private static final String KEY_IS_RESET_INFO = "is_reset_info";
    private static final String KEY_IS_RESET_SET = "is_reset_set";
    private static final String KEY_RESET_WIFI_STEP_ONE = "reset_device_wifi_step_one";
    private static final String KEY_LOCATION_LATLON = "location_add_device_latlon";
    private static final String KEY_LOCATION_ADDRESS = "location_add_device_address";
    private static final String KEY_MATCH_CODE = "match_code_by_http";
    private static final String KEY_MATCH_ID = "match_id_by_http";
    private static final String KEY_VOICE_LANGUAGE = "voice_language";

    /**
     * The cached instance; it is replaced whenever getInstance is called with a different
     * application context.
     */
    private static PrefUtil instance;

    private final Context appContext;
    private final SharedPreferences sp;

    private PrefUtil(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MODE_PRIVATE makes the file accessible only to this app.
        sp = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context; a new application (as in each Robolectric test) gets
     * a fresh one.
     */
    public static synchronized PrefUtil getInstance(Context context) {
        // The application context is taken first, so an Activity passed by a caller neither
        // affects the comparison below nor is held by the cache.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: the same Application object reuses the instance, and any other one
        // builds a new instance on its own preferences.
        if (instance == null || instance.appContext != app) {
            instance = new PrefUtil(app);
        }
        return instance;
    }

    /**
     * Every string getter goes through here, and callers pass "" or a DEFAULT_ constant as def for
     * a missing key.
     */
    private String getStr(String key, String def) {
        return sp.getString(key, def);
    }

    private void putStr(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // setter neither blocks nor reports a failed write.
        sp.edit().putString(key, value).apply();
    }

    private void putBool(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        // The login time and home ids are longs; reading them with getInt would throw
        // ClassCastException.
        sp.edit().putLong(key, value).apply();
    }

    // ---------------- addresses ----------------

    public String getSens8Ip() {
        // Returns DEFAULT_SENS8_IP until setSens8Ip stores another base URL.
        return getStr(KEY_SENS8_IP, DEFAULT_SENS8_IP);
    }

    public void setSens8Ip(String url) {
        putStr(KEY_SENS8_IP, url);
    }

    public String getChooseIp() {
        return getStr(KEY_CHOOSE_IP, DEFAULT_CHOOSE_IP);
    }

    public void setChooseIp(String url) {
        putStr(KEY_CHOOSE_IP, url);
    }

    public String getTrusteeshipUrl() {
        return getStr(KEY_TRUSTEESHIP_URL, DEFAULT_TRUSTEESHIP_URL);
    }

    public void setTrusteeshipUrl(String url) {
        putStr(KEY_TRUSTEESHIP_URL, url);
    }

    public String getWeatherUrl() {
        return getStr(KEY_WEATHER_URL, DEFAULT_WEATHER_URL);
    }

    public void setWeatherUrl(String url) {
        putStr(KEY_WEATHER_URL, url);
    }

    public String getWeimobUrl() {
        return getStr(KEY_WEIMOB_URL, DEFAULT_WEIMOB_URL);
    }

    public void setWeimobUrl(String url) {
        putStr(KEY_WEIMOB_URL, url);
    }

    public String getDeviceApIp() {
        // The address and port fall back to the device hotspot constants until overridden.
        return getStr(KEY_DEVICE_AP_IP, DEFAULT_DEVICE_AP_IP);
    }

    public void setDeviceApIp(String ip) {
        putStr(KEY_DEVICE_AP_IP, ip);
    }

    public int getDeviceApPort() {
        // Read with getInt, so this key must hold an int; a string stored under it would make this
        // throw ClassCastException.
        return sp.getInt(KEY_DEVICE_AP_PORT, DEFAULT_DEVICE_AP_PORT);
    }

    public void setDeviceApPort(int port) {
        putInt(KEY_DEVICE_AP_PORT, port);
    }

    // ---------------- session ----------------

    public String getHeaderToken() {
        // "" when no token has been stored.
        return getStr(KEY_HEADER_TOKEN, "");
    }

    public void setHeaderToken(String token) {
        putStr(KEY_HEADER_TOKEN, token);
    }

    public String getTMToken() {
        return getStr(KEY_TM_TOKEN, "");
    }

    public void setTMToken(String token) {
        putStr(KEY_TM_TOKEN, token);
    }

    public int getUserid(int defValue) {
        // The caller chooses the value for a missing id, e.g. getUserid(-1) gives -1 before any
        // setUserid call.
        return sp.getInt(KEY_USER_ID, defValue);
    }

    public void setUserid(int userId) {
        putInt(KEY_USER_ID, userId);
    }

    public String getUserNickname() {
        return getStr(KEY_USER_NICKNAME, "");
    }

    public void setUserNickName(String nickName) {
        putStr(KEY_USER_NICKNAME, nickName);
    }

    public String getUserIcon() {
        return getStr(KEY_USER_ICON, "");
    }

    /**
     * Called with the User-Avatar header of every reply, which most replies leave out, so an empty
     * value keeps the stored avatar.
     */
    public void saveUserIcon(String url) {
        // An empty or null url keeps the stored avatar.
        if (!TextUtils.isEmpty(url)) {
            putStr(KEY_USER_ICON, url);
        }
    }

    public void setUserAvatar(String url) {
        // Unlike saveUserIcon, this writes even an empty or null url; putString with null removes
        // the entry, which then reads back as "".
        putStr(KEY_USER_ICON, url);
    }

    public long getLoginTime() {
        // 0 when no login time has been stored.
        return sp.getLong(KEY_LOGIN_TIME, 0L);
    }

    /** Seconds since the epoch. */
    public void setLoginTime(long time) {
        putLong(KEY_LOGIN_TIME, time);
    }

    public String getLoginType() {
        return getStr(KEY_LOGIN_TYPE, "");
    }

    public void setLoginType(String type) {
        // Null is stored as "", so the entry always holds a string.
        putStr(KEY_LOGIN_TYPE, type == null ? "" : type);
    }

    public void setLoginedUID(String uid) {
        putStr(KEY_LOGINED_UID, uid);
    }

    public void setPWD(String pwdMd5) {
        putStr(KEY_PWD, pwdMd5);
    }

    public String getFacebookNickname() {
        return getStr(KEY_FACEBOOK_NICKNAME, "");
    }

    public void setFacebookNickName(String name) {
        putStr(KEY_FACEBOOK_NICKNAME, name);
    }

    public String getTwitterNickname() {
        return getStr(KEY_TWITTER_NICKNAME, "");
    }

    public void setTwitterNickName(String name) {
        putStr(KEY_TWITTER_NICKNAME, name);
    }

    /** The user id of the last shop (Weimob) sign-in, -1 when none. */
    public int GetWeimobLastId() {
        return sp.getInt(KEY_WEIMOB_LAST_ID, -1);
    }

    public void SetWeimobLastId(int userId) {
        putInt(KEY_WEIMOB_LAST_ID, userId);
    }

    /** The chosen home of one user, -1 when none has been chosen yet. */
    public long getHomeId(String userId) {
        // Each user id has its own key, so each user keeps their own chosen home, e.g. user "7"
        // reads "home_id_7".
        return sp.getLong(KEY_HOME_ID + userId, -1L);
    }

    public void setHomeId(String userId, long homeId) {
        putLong(KEY_HOME_ID + userId, homeId);
    }

    public String getDefaultDeviceSerialNumber() {
        return getStr(KEY_DEFAULT_DEVICE_SN, "");
    }

    public void setDefaultDeviceSerialNumber(String serialNumber) {
        putStr(KEY_DEFAULT_DEVICE_SN, serialNumber);
    }

    /** Unread message counts by key; never null. */
    public Map<String, Integer> getMsgMapData() {
        // The whole map is one JSON string such as {"a":2}; a missing or empty value gives a new
        // empty map.
        String json = getStr(KEY_MSG_MAP, "");
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        // The TypeToken carries the generic HashMap<String, Integer> type to Gson; JSON "null"
        // parses to null, which the next line turns into an empty map.
        Map<String, Integer> map = new Gson().fromJson(json, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        return map == null ? new HashMap<String, Integer>() : map;
    }

    public void putMsgMapData(Map<String, Integer> map) {
        // A null map is stored as "", which getMsgMapData reads back as an empty map.
        putStr(KEY_MSG_MAP, map == null ? "" : new Gson().toJson(map));
    }

    /** Appends the saved entries under key to list. */
    public void loadArray(String key, List<String> list) {
        // The key is the tags_ prefix plus the caller's key; nothing is added when no list was
        // saved under it.
        String json = getStr(KEY_TAGS + key, "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        List<String> saved = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (saved != null) {
            // Adds rather than replaces, so the caller must clear list first or an earlier load
            // leaves duplicates.
            list.addAll(saved);
        }
    }

    public void saveArray(String key, List<String> list) {
        // Gson writes a null list as "null", which loadArray parses back to null and then ignores.
        putStr(KEY_TAGS + key, new Gson().toJson(list));
    }

    // ---------------- app ----------------

    public boolean getFirstOpen() {
        // Defaults to true, so a fresh install reads as first open until saveFirstOpen(false) is
        // called.
        return sp.getBoolean(KEY_FIRST_OPEN, true);
    }

    public void saveFirstOpen(boolean first) {
        putBool(KEY_FIRST_OPEN, first);
    }

    public boolean getAgreePolicy() {
        return sp.getBoolean(KEY_AGREE_POLICY, false);
    }

    public void setAgreePolicy() {
        // This only sets the flag to true; no method here clears it.
        putBool(KEY_AGREE_POLICY, true);
    }

    /** The version code last seen by the first-launch screen, 0 when none. */
    public int getPackageVersion() {
        // Stays 0 until setPackageVersion runs, so any positive version code compares as newer on
        // the first launch.
        return sp.getInt(KEY_PACKAGE_VERSION, 0);
    }

    public void setPackageVersion(int versionCode) {
        putInt(KEY_PACKAGE_VERSION, versionCode);
    }

    /** The language of the app's current configuration, e.g. "zh" or "en". */
    public String getLocaleLanguage() {
        // Read from the app's resource configuration; Locale.getDefault is used only when that
        // locale is null.
        Locale locale = appContext.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /** Stores whether temperatures show in Fahrenheit. */
    public void isTemperatureFahrenheit(boolean fahrenheit) {
        // This is the setter despite its name; isFahrenheit reads the value back, false by
        // default.
        putBool(KEY_FAHRENHEIT, fahrenheit);
    }

    public boolean isFahrenheit() {
        return sp.getBoolean(KEY_FAHRENHEIT, false);
    }

    // ---------------- push ids ----------------

    public String getUmengDevicetoken() {
        return getStr(KEY_UMENG_TOKEN, "");
    }

    public void setUmengDevicetoken(String token) {
        putStr(KEY_UMENG_TOKEN, token);
    }

    public String getJgRegisterid() {
        return getStr(KEY_JG_REGISTER_ID, "");
    }

    public void setJgRegisterid(String id) {
        putStr(KEY_JG_REGISTER_ID, id);
    }

    public String getUrbanAirshipRegisterid() {
        return getStr(KEY_UA_REGISTER_ID, "");
    }

    public void setUrbanAirshipRegisterid(String id) {
        putStr(KEY_UA_REGISTER_ID, id);
    }

    // ---------------- adding a device ----------------

    /** 1 for the indoor camera, 2 for the light cam. */
    public int getAddDeviceProduct() {
        // Defaults to 1, the indoor camera, when no product has been chosen.
        return sp.getInt(KEY_ADD_PRODUCT, 1);
    }

    public void setAddDeviceProduct(int product) {
        putInt(KEY_ADD_PRODUCT, product);
    }

    public String getAddmodecode() {
        return getStr(KEY_ADD_MODE_CODE, "");
    }

    public void setAddmodecode(String code) {
        putStr(KEY_ADD_MODE_CODE, code);
    }

    /** True while pairing goes through the device's hotspot rather than sound. */
    public boolean getAddmodeiswifi(boolean defValue) {
        // The caller passes the default; once setAddmodeiswifi has run, the stored value is
        // returned instead.
        return sp.getBoolean(KEY_ADD_MODE_IS_WIFI, defValue);
    }

    public void setAddmodeiswifi(boolean isWifi) {
        putBool(KEY_ADD_MODE_IS_WIFI, isWifi);
    }

    public String getAddwifissid() {
        return getStr(KEY_ADD_WIFI_SSID, "");
    }

    public void setAddwifissid(String ssid) {
        putStr(KEY_ADD_WIFI_SSID, ssid);
    }

    public String getAddwifipwd() {
        return getStr(KEY_ADD_WIFI_PWD, "");
    }

    public void setAddwifipwd(String pwd) {
        putStr(KEY_ADD_WIFI_PWD, pwd);
    }

    public String getAddwifimac() {
        return getStr(KEY_ADD_WIFI_MAC, "");
    }

    public void setAddwifimac(String mac) {
        putStr(KEY_ADD_WIFI_MAC, mac);
    }

    public String getChooseWifissid() {
        return getStr(KEY_CHOOSE_WIFI_SSID, "");
    }

    public void setChooseWifissid(String ssid) {
        putStr(KEY_CHOOSE_WIFI_SSID, ssid);
    }

    public boolean getIsFirstAddLightCam(boolean defValue) {
        // As with the other add-flow flags, the caller supplies the value returned before the
        // first write.
        return sp.getBoolean(KEY_IS_FIRST_ADD_LIGHT_CAM, defValue);
    }

    public void setIsFirstAddLightCam(boolean first) {
        putBool(KEY_IS_FIRST_ADD_LIGHT_CAM, first);
    }

    /** True while the add flow changes an existing camera's Wi-Fi. */
    public boolean getIsWifiUpdate(boolean defValue) {
        return sp.getBoolean(KEY_IS_WIFI_UPDATE, defValue);
    }

    public void setIsWifiUpdate(boolean update) {
        // Only a later setIsWifiUpdate(false) clears this; nothing here resets it when the flow
        // ends.
        putBool(KEY_IS_WIFI_UPDATE, update);
    }

    public boolean getIsresetInfo(boolean defValue) {
        return sp.getBoolean(KEY_IS_RESET_INFO, defValue);
    }

    public void setIsresetInfo(boolean reset) {
        putBool(KEY_IS_RESET_INFO, reset);
    }

    public boolean getIsresetSet(boolean defValue) {
        return sp.getBoolean(KEY_IS_RESET_SET, defValue);
    }

    public void setIsresetSet(boolean reset) {
        putBool(KEY_IS_RESET_SET, reset);
    }

    public void setResetdevicewifiStepOne(boolean stepOne) {
        putBool(KEY_RESET_WIFI_STEP_ONE, stepOne);
    }

    /** "lat,lon" of the device being added. */
    public String getLocationAddDeviceLatLon() {
        return getStr(KEY_LOCATION_LATLON, "");
    }

    public void setLocationAddDeviceLatLon(String latLon) {
        // Expected as "lat,lon" text; nothing here checks that format.
        putStr(KEY_LOCATION_LATLON, latLon);
    }

    public String getLocationAddDeviceAdrress() {
        return getStr(KEY_LOCATION_ADDRESS, "");
    }

    public void setLocationAddDeviceAdrress(String address) {
        putStr(KEY_LOCATION_ADDRESS, address);
    }

    public String getMatchCodeByHttp() {
        return getStr(KEY_MATCH_CODE, "");
    }

    public void setMatchCodeByHttp(String matchCode) {
        putStr(KEY_MATCH_CODE, matchCode);
    }

    public String getMatchIDByHttp() {
        return getStr(KEY_MATCH_ID, "");
    }

    public void setMatchIDByHttp(String id) {
        putStr(KEY_MATCH_ID, id);
    }

    /** "0" for English, "1" for Chinese sound-wave prompts. */
    public String getVoiceLanguage() {
        // Defaults to "1", the Chinese prompts, when no language has been stored.
        return getStr(KEY_VOICE_LANGUAGE, "1");
    }

    public void setVoiceLanguage(String language) {
        // Stored as text rather than a number, so readers compare against "0" and "1".
        putStr(KEY_VOICE_LANGUAGE, language);
    }
}
