/*
 * Static Android helpers used across the app: input checks for email, phone, codes and passwords,
 * styled text built from spans, permission-rationale dialogs that resolve a PermissionRequest,
 * device and system queries, view tweaks, and the building of signed request headers. The methods
 * keep no state of their own; what they share goes through PrefUtil preferences reached via
 * SensApp's context. authorized401 saves the current user id, then clears the stored header token
 * and user id before restarting LoginActivity. getHeader reads that token back and signs each
 * request with a fresh random id and timestamp.
 */
package com.calvonex.sens8CN.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.account.login.LoginActivity;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.ui.view.ConfirmDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import permissions.dispatcher.PermissionRequest;

/**
 * Every member is static, and the only fields are compile-time constants, so the class holds no
 * instance state.
 */
public class UtilSens8 {

    /**
     * Both bounds are inclusive: a 20-character password passes the upper check and 21 fails; 8
     * passes the lower check and 7 fails.
     */
    private static final int PWD_MAX_LENGTH = 20;
    private static final int PWD_MIN_LENGTH = 8;

    public static SpannableString getColoredString(String string, String target, int color) {
        // Only the first occurrence is coloured, and target must occur in string, because a -1
        // start would give setSpan an invalid range. For example, "Hello world" with "world" gives
        // start 6 and end 11.
        int start = string.indexOf(target);
        int end = start + target.length();

        SpannableString spanS = new SpannableString(string);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // INCLUSIVE_EXCLUSIVE means that text later inserted at the span's start takes the colour,
        // while text inserted at its end does not.
        spanS.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanS;
    }

    public static boolean isEmail(String email) {
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        return p.matcher(email).matches();
    }

    public static boolean isPhone(String phone) {
        // Exactly 11 digits, the first being 1, with no plus sign, spaces or dashes; "13800000000"
        // matches and "+8613800000000" does not.
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        return p.matcher(phone).matches();
    }

    public static void closeSoftKeyboard(Context context) {
        // The cast means context must be an Activity, otherwise a ClassCastException is thrown;
        // with no focused view there is no window token, so nothing is hidden.
        Activity activity = (Activity) context;
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showRationaleDialog(Context context, int msg, final PermissionRequest request) {
        // The dialog resolves the request exactly once: each button dismisses the dialog before
        // calling proceed or cancel, so the permission flow continues with no dialog left showing.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.app_name)
                .setContent(msg);
        confirmDialog.setOK2Text(R.string.button_allow);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                request.proceed();
            }
        });
        confirmDialog.setOKText(R.string.button_deny);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                request.cancel();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    public static void showRationaleModeDialog(Context context, int msg, final PermissionRequest request) {
        // Same flow as showRationaleDialog, but the OK button is labelled cancel and the second
        // button turn_on; the listeners still map to cancel and proceed respectively.
        final ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setIcon(R.mipmap.dialog_error_icon)
                .setTitle(R.string.app_name)
                .setContent(msg);
        confirmDialog.setOKText(R.string.cancel);
        confirmDialog.setOKListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                request.cancel();
            }
        });
        confirmDialog.setOK2Text(R.string.turn_on);
        confirmDialog.setOK2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                request.proceed();
            }
        });
        confirmDialog.showTwoButton(false);
    }

    public static boolean isValidCode(String vCode) {
        // Needs one or more ASCII letters or digits, so an empty string fails; matches() anchors
        // the whole string, so "ab12!" fails.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        return pattern.matcher(vCode).matches();
    }

    public static boolean toatalPwdCheck(boolean pwdInputed, String oldinput, Context context) {

        // Checks run in order and stop at the first failure. The two length checks show a toast;
        // the digit-only and mixed-case checks fail silently. For example, "12345678" stops at
        // isDigitOnly, "abcdefg1" stops at the case check, and "Abcdefg1" passes.
        if (checkStringLenthIsLess8InContext(oldinput, context)) {
            return false;
        }
        if (checkStringLenthIsMorethan20InContext(oldinput, context)) {
            return false;
        }

        if (isDigitOnly(oldinput)) {
            return false;
        }

        if (!isLetterUpAndDownAndNum(oldinput)) {
            return false;
        }


        return true;
    }

    public static boolean checkStringLenthIsLess8InContext(String password, Context context) {
        // A true result means the password is rejected. TextUtils.isEmpty does not trim, so "   "
        // is not reported as empty but as shorter than 8.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, R.string.sign_in_password_empty, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (password.length() < PWD_MIN_LENGTH) {
            Toast.makeText(context, R.string.password_least_8, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * @param pwd
     * @param pwdTwo
     * @return 校验失败时返回错误提示的字符串资源id，校验通过返回-1
     */
    public static int checkPwd(String pwd, String pwdTwo) {
        // Returns the string resource id of the first failing rule, or -1 when all pass. The order
        // is: empty password, empty confirmation, length, mismatch. So pwd "abc" with confirmation
        // "xyz" yields password_least_8 before the mismatch is ever checked.
        if (isEmpty(pwd)) {
            return R.string.sign_in_password_empty;
        }
        //确认密码
        if (isEmpty(pwdTwo)) {
            return R.string.account_pwd_confirm_empty;
        }
        //密码必须8位以上
        if (pwd.length() < PWD_MIN_LENGTH) {
            return R.string.password_least_8;
        }
        //密码确认不相同
        if (!TextUtils.equals(pwd, pwdTwo)) {
            return R.string.account_pwd_confirm_not_match;
        }
        return -1;
    }

    /**
     * 判断String是否为null 或空字符串，空格也认为是空字符串
     *
     * @param s
     * @return
     */
    public static boolean isEmpty(String s) {
        if (TextUtils.isEmpty(s)) return true;
        // Past the null-or-empty fast path the string is trimmed, so whitespace-only input such as
        // "  " also counts as empty.
        return TextUtils.equals("", s.trim());
    }

    public static boolean checkStringLenthIsMorethan20InContext(String password, Context context) {
        // Calls length() directly, so password must be non-null; toatalPwdCheck ensures this by
        // running the empty check first.
        if (password.length() > PWD_MAX_LENGTH) {
            Toast.makeText(context, R.string.password_morethan_20, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public static boolean isDigitOnly(String str) {
        // The star allows zero digits, so an empty string returns true; matches() requires the
        // whole string to be digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static boolean isLetterUpAndDownAndNum(String str) {
        // 8到20位，须同时包含数字、大写字母和小写字母
        Pattern pattern = Pattern.compile("^(?:(?=.*[0-9].*)(?=.*[A-Z])(?=.*[a-z])).{8,20}$");
        return pattern.matcher(str).matches();
    }

    public static void authorized401() {
        // The user id is read and stored through SetWeimobLastId before setUserid(-1) clears it;
        // reversing the order would store -1. The -1 default is what gets saved when no user id is
        // stored.
        int userid = PrefUtil.getInstance(SensApp.getContext()).getUserid(-1);
        PrefUtil.getInstance(SensApp.getContext()).SetWeimobLastId(userid);
        PrefUtil.getInstance(SensApp.getContext()).setHeaderToken("");
        PrefUtil.getInstance(SensApp.getContext()).setUserid(-1);
        Intent intent = new Intent(SensApp.getContext(), LoginActivity.class);
        // NEW_TASK is required because the start comes from the application context rather than an
        // Activity; CLEAR_TASK drops the existing activities so the login screen is the only one
        // in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SensApp.getContext().startActivity(intent);
    }

    /**
     * 根据sourceStr设置不同位置和不同的Span属性
     *
     * @param SpanStr
     * @param models
     */
    public static SpannableStringBuilder spanWithSourceString(String SpanStr, SpannableConfModel... models) {

        SpannableStringBuilder str = new SpannableStringBuilder(SpanStr);
        for (int i = 0; i < models.length; i++) {
            SpannableConfModel model = models[i];
            CharacterStyle styleSpan = null;
            // getWhat is used as an ordinal into SpanWhat.values(), so an out-of-range value
            // throws. The text value must parse for the chosen type: a colour string for
            // Color.parseColor, an integer for the others. A RelativeSizeSpan therefore only takes
            // whole factors, e.g. "2" doubles the size.
            switch (SpannableConfModel.SpanWhat.values()[model.getWhat()]) {
                case ForegroundColorSpan:
                    styleSpan = new ForegroundColorSpan(Color.parseColor(model.getTextValue()));
                    break;
                case AbsoluteSizeSpan:
                    styleSpan = new AbsoluteSizeSpan(Integer.parseInt(model.getTextValue()));
                    break;
                case AbsoluteSPSizeSpan:
                    styleSpan = new AbsoluteSizeSpan(Integer.parseInt(model.getTextValue()), true);
                    break;
                case StyleSpan:
                    styleSpan = new StyleSpan(Integer.parseInt(model.getTextValue()));
                    break;
                case RelativeSizeSpan:
                    styleSpan = new RelativeSizeSpan(Integer.parseInt(model.getTextValue()));
                    break;
                default:
                    break;
            }

            // The value is parsed before this lookup, so a bad value throws even when its
            // substring is absent. Positions come from the first occurrence in the plain string,
            // which match the builder's because its text is never changed. A model whose substring
            // is missing is skipped.
            int start = SpanStr.indexOf(model.getSpanStr());
            if (start == -1) {
                continue;
            }
            int end = start + model.getSpanStr().length();
            if (styleSpan != null) {
                str.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return str;
    }


    public static PopupWindow getFixedPopupWindow(View contentView, int width, int height) {
        PopupWindow pw = new PopupWindow(contentView, width, height);
        // The returned popup is patched by fixPopupWindow, which only acts below API 14; on newer
        // systems this is a plain PopupWindow.
        fixPopupWindow(pw);
        return pw;
    }

    /**
     * 低版本系统下包装popupwindow的滚动监听，锚点View已释放时不再回调
     *
     * @param pw
     */
    private static void fixPopupWindow(PopupWindow pw) {
        if (pw == null) return;
        // Below API 14 the private fields mAnchor and mOnScrollChangedListener are reached by
        // reflection. The popup's scroll listener is replaced with a wrapper that drops callbacks
        // once the anchor's WeakReference is null or cleared. Any reflection failure is printed
        // and leaves the popup unchanged.
        if (Build.VERSION.SDK_INT < 14) {
            try {
                final Field anchor = PopupWindow.class.getDeclaredField("mAnchor");
                anchor.setAccessible(true);
                final Field listener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                listener.setAccessible(true);
                // The original listener is read before being replaced, so that the wrapper can
                // still delegate to it while the anchor is alive.
                final ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) listener.get(pw);
                listener.set(pw, new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            WeakReference<View> mAnchor = (WeakReference<View>) anchor.get(pw);
                            if (mAnchor == null || mAnchor.get() == null) return;
                            originalListener.onScrollChanged();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        // View.setAlpha needs API 11. Below that, a zero-length AlphaAnimation with fillAfter
        // holds the given alpha after the animation ends.
        if (Build.VERSION.SDK_INT < 11) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        } else {
            view.setAlpha(alpha);
        }
    }

    @Deprecated
    public static String getMcode(String deviceId) {
        // The result is deviceId, "-", then the last (11 - length) digits of the current
        // millisecond time, always 12 characters in total. For example, "ABC" gives "ABC-" plus 8
        // digits. A deviceId longer than 11 characters makes tailPart negative, and substring then
        // throws.
        StringBuilder mcodeBuilder = new StringBuilder();
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        mcodeBuilder.append(deviceId).append("-");
        int tailPart = 12 - deviceId.length() - 1;
        String timeString = String.valueOf(System.currentTimeMillis());
        String timeTailPart = timeString.substring(timeString.length() - tailPart, timeString.length());
        mcodeBuilder.append(timeTailPart);
        return mcodeBuilder.toString();
    }

    @Deprecated
    /**
     * 自定义MCode
     */
    public static String getMcodeByVoice(String deviceId, String DeviceMcode) {
        // The time tail is (9 - deviceId length) digits. For example, deviceId "ABC" with
        // DeviceMcode "XY" gives "ABC-XY-" plus 6 digits, 13 characters. A deviceId longer than 9
        // characters makes substring throw.
        StringBuilder mcodeBuilder = new StringBuilder();
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        mcodeBuilder.append(deviceId).append("-").append(DeviceMcode).append("-");
        int tailPart = 12 - deviceId.length() - 1 - 2;
        String timeString = String.valueOf(System.currentTimeMillis());
        String timeTailPart = timeString.substring(timeString.length() - tailPart, timeString.length());
        mcodeBuilder.append(timeTailPart);
        return mcodeBuilder.toString();
    }

    @Deprecated
    public static String getMcodeAdd(String mcodePre) {
        // Appends 52 '1' characters, so the result is always 52 characters longer than mcodePre.
        StringBuilder mcodeBuilder = new StringBuilder();
        mcodeBuilder.append(mcodePre);
        for (int i = 0; i < 52; i++) {
            mcodeBuilder.append("1");
        }
        return mcodeBuilder.toString();
    }

    /**
     * 限制点击事件
     *
     * @param view
     */
    public static void limitButtonClickForAwhile(final View view) {
        // Uses an 800 ms default lock-out.
        limitButtonClickForAwhile(view, 800);
    }

    /**
     * 限制点击事件
     *
     * @param view
     */
    public static void limitButtonClickForAwhile(final View view, int time) {
        // Clicks are ignored while the view is not clickable. new Handler() binds to the calling
        // thread's Looper, so this must be called on a thread that has one, normally the main
        // thread. The view is held by the Runnable until the delay ends.
        view.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, time);
    }

    /**
     * 获取客户端的请求id
     *
     * @param timestamp 时间戳
     * @return
     */
    public static String getAppRequestId(long timestamp) {
        // The result is the current time in milliseconds as a decimal string, read at the moment
        // of the call.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 获取闪电身份码
     *
     * @param flashbox
     * @return
     */
    public static String getDeviceToken(DeviceModel flashbox) {
        // Joins the number, serial number and device name with commas, MD5-hashes the text and
        // hex-encodes the 16-byte digest into 32 characters. For example, num 5, serial "S1" and
        // name "Box" hash the text "5,S1,Box". A null field is formatted as "null".
        String data = String.format(Locale.getDefault(), "%s,%s,%s", String.valueOf(flashbox.getNum()),
                flashbox.getSerialNumber(),
                flashbox.getDeviceName());
        return HexUtil.encodeHexStr(MD5Util.md5(data));
    }

    /**
     * 获取闪电身份码
     *
     * @param flashbox
     * @return
     */
    public static String getDeviceToken(DeviceModel flashbox, String deviceName) {
        // Gives the same token as the one-argument form when deviceName equals
        // flashbox.getDeviceName(); otherwise the supplied name replaces the stored one in the
        // hashed text.
        String data = String.format(Locale.getDefault(), "%s,%s,%s", String.valueOf(flashbox.getNum()), flashbox.getSerialNumber(), deviceName);
        return HexUtil.encodeHexStr(MD5Util.md5(data));
    }

    /**
     * 去除源字符串是双引号的前后双引号
     *
     * @param sourceStr
     * @return 处理后的字符串
     */
    public static String whetherToRemoveTheDoubleQuotationMarks(String sourceStr) {
        // Strips one layer of surrounding double quotes only on API 17 and above, and only when
        // both ends are quotes. "\"MyWifi\"" becomes "MyWifi"; below API 17, or with a quote at
        // only one end, the string is returned unchanged.
        if (Build.VERSION.SDK_INT >= 17) {
            if (sourceStr.startsWith("\"") && sourceStr.endsWith("\"")) {
                sourceStr = sourceStr.substring(1, sourceStr.length() - 1);
                return sourceStr;
            }
        }
        return sourceStr;
    }

    /**
     * 闪电权限控制
     * 非拥有者且权限类型为8或0时提示并判定为无权限
     *
     * @param context
     * @param box
     * @return true 是有权限 false 没有权限
     */
    public static boolean checkPermission(Context context, DeviceModel box) {
        // Access is refused only when box is non-null, isOwner is not 1, and the permission type
        // is 8 or 0. A null box counts as permitted. On refusal a toast names the device, with the
        // name drawn in a fixed colour.
        if (box != null && box.getIsOwner() != 1 && ((box.getPermissionType() == 8) || (box.getPermissionType() == 0))) {
            ToastUtil.showShortWithColor(context.getString(R.string.device_not_guest_permission, box.getDeviceName()), box.getDeviceName(), Color.parseColor("#70c8ff"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 查看屏幕信息
     * <p>
     * px单位转换
     * px=dp*(dpi/160)
     *
     * @param activity
     */
    public static void CheckScreen(Activity activity) {

        // Only logs, through DebugLog. swdp is the smaller screen side in dp: for example,
        // 1080×1920 at density 3.0 gives 360.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        StringBuffer sb = new StringBuffer();
        sb.append("xdpi ---> " + mDisplayMetrics.xdpi + "\n");
        sb.append("ydpi ---> " + mDisplayMetrics.ydpi + "\n");
        sb.append("widthPixels ---> " + mDisplayMetrics.widthPixels + "\n");
        sb.append("heightPixels ---> " + mDisplayMetrics.heightPixels + "\n");

        sb.append("scaledDensity ---> " + mDisplayMetrics.scaledDensity + "\n");
        sb.append("densityDpi ---> " + mDisplayMetrics.densityDpi + "\n");
        sb.append("density ---> " + mDisplayMetrics.density + "\n");
        float dp = Math.min(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels) / mDisplayMetrics.density;
        sb.append("swdp ---> " + dp + "\n");
        StringBuffer sb2 = new StringBuffer();
        sb2.append("screen info ---> \n");
        sb2.append(sb);

        DebugLog.d(sb2.toString());

    }

    /**
     * 根据数据库事件type查找string
     *
     * @param
     */
    public static String getEventTitle(EventModel event, Context context) {
        // Looks up a string named "event_type_" plus the type, e.g. type 17 gives event_type_17.
        // getIdentifier returns 0 when no such resource exists, and an empty title is returned
        // then.
        int id = context.getResources().getIdentifier(String.format(Locale.getDefault(), "event_type_%d", event.getEventType()), "string", context.getPackageName());
        if (id > 0) {
            return context.getString(id);
        }
        return "";
    }

    public static String getEventTitleByTpye(int eventType, Context context) {
        // Same lookup as getEventTitle, but from a raw type number instead of an EventModel.
        int id = context.getResources().getIdentifier(String.format(Locale.getDefault(), "event_type_%d", eventType), "string", context.getPackageName());
        if (id > 0) {
            return context.getString(id);
        }
        return "";
    }

    /**
     * 根据序号查找家人头像的mipmap资源id，找不到返回0
     *
     * @param
     */
    public static int getFamilyFaceImg(int faceIndex, Context context) {
        // Looks up a mipmap named "family_face<n>_select"; getIdentifier already returns 0 when it
        // is missing, and that 0 is passed through.
        int id = context.getResources().getIdentifier(String.format(Locale.getDefault(), "family_face%d_select", faceIndex), "mipmap", context.getPackageName());
        if (id > 0) {
            return id;
        }
        return 0;
    }

    //让TextView可以自适应大小
    public static void adjustViewSize(TextView textView) {
        // Width is read once, so this must run after layout, when getWidth gives the measured
        // width. Each pass lowers the size by 0.5 and re-measures with the same TextPaint, which
        // setTextSize updates, until the text fits.
        float size = textView.getTextSize();
        int width = textView.getWidth();
        TextPaint textPaintPaint = textView.getPaint();

        while (textPaintPaint.measureText(textView.getText().toString()) > width) {
            size -= 0.5f;
            textView.setTextSize(size);
        }
    }

    public static Map<String, String> mapStringToMap(String str) {
        // Expects text such as "{a=1, b=2}". The first and last characters are dropped, entries
        // are split on commas and then on '=', and keys and values are trimmed, giving a→1, b→2.
        // An entry without '=' throws ArrayIndexOutOfBoundsException; a repeated key keeps its
        // last value.
        str = str.substring(1, str.length() - 1);
        String[] strs = str.split(",");
        Map<String, String> map = new HashMap<String, String>();
        for (String string : strs) {
            String key = string.split("=")[0];
            String value = string.split("=")[1];
            map.put(key.trim(), value.trim());
        }

        return map;
    }

    public static int dpToPx(Context self, float dp) {
        float density = self.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5, which gives 28.
        return (int) (dp * density + 0.5);
    }

    public static boolean isLocationAndEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True only when both the network and the GPS providers are enabled; either one alone
        // gives false.
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * 根据sourceStr设置字体的大小
     *
     * @param sourceStr
     * @param dpi
     */
    public static SpannableStringBuilder spanWithSourceStringBySize(String sourceStr, int dpi, String subStr) {
        // Sizes only the first occurrence of subStr, which must be present, or the -1 start gives
        // an invalid range. The true flag makes the size a dp value.
        int start = sourceStr.indexOf(subStr);
        SpannableStringBuilder str = new SpannableStringBuilder(sourceStr);
        AbsoluteSizeSpan styleSpan = new AbsoluteSizeSpan(dpi, true);
        str.setSpan(styleSpan, start, start + subStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * 判断是否为平板
     *
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // The value comes from a bool resource, so it follows whichever resource qualifiers match
        // the device configuration.
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * 获取 IMEI
     *
     * @param context
     * @return
     */
    public static String getIMEI(Context context) {
        // The same fixed fallback string is returned for tablets, for a denied READ_PHONE_STATE
        // below API 29, for a null or empty id and for any exception. From API 29 the ANDROID_ID
        // setting is read instead of the telephony device id.
        if (isTablet(context)) {
            return "111111111111111";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei;
            if (Build.VERSION.SDK_INT >= 29) {
                // Android 10及以上使用ANDROID_ID
                imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            } else {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "111111111111111";
                }
                imei = tm.getDeviceId();
            }

            if (null == imei || "".equals(imei)) {
                return "111111111111111";
            }
            return imei;
        } catch (Exception e) {
            return "111111111111111";
        }
    }

    /**
     * 扩大View的触摸和点击响应范围,最大不超过其父View范围
     */
    public static void expandTouchArea(final View view) {
        // Expands by 20 pixels on each side by default.
        expandTouchArea(view, 20);
    }

    /**
     * 扩大View的触摸和点击响应范围,最大不超过其父View范围
     */
    public static void expandTouchArea(final View view, final int expandTouchWidth) {
        // The parent must be a View. The Runnable runs after the pending layout, so getHitRect
        // returns bounds in the parent's coordinates. setTouchDelegate replaces any delegate the
        // parent already had, so only the last view expanded under one parent keeps its larger
        // area.
        final View parentView = (View) view.getParent();
        //post在view的消息队列尾部添加一个Runnable,这样，这个Runnable就会在view的onMeasure, onLayout等方法之后执行
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                //获取到view相对于parentView的上下左右
                view.getHitRect(bounds);
                //向四个方向扩大触摸响应范围
                bounds.top -= expandTouchWidth;
                bounds.bottom += expandTouchWidth;
                bounds.left -= expandTouchWidth;
                bounds.right += expandTouchWidth;
                parentView.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * 将float按指定的小数位数格式化为字符串，位数不大于0时直接转为字符串
     */
    public static String DecimalFormatUtil(float flo, int count) {
        String numberFormat;
        // With count ≤ 0, Float.toString is used, e.g. 1.5 gives "1.5". Otherwise the pattern has
        // exactly count decimals: with count 2, 3.14159 gives "3.14" and 1.5 gives "1.50".
        // DecimalFormat rounds half-even and uses the default locale's decimal separator.
        if (count <= 0) {
            numberFormat = String.valueOf(flo);
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < count; i++) {
                sb.append("0");
            }
            String pattern = "0." + sb.toString();
            numberFormat = new DecimalFormat(pattern).format(flo);
        }

        return numberFormat;
    }

    public static int GetResourse(Context mContext, String name, String type) {
        // 第一个参数表示资源名,第二个参数表示资源类型,第三个参数表示包名;
        return mContext.getResources().getIdentifier(String.format(Locale.getDefault(), name), type, mContext.getPackageName());
    }

    /**
     * 自定义方法检测网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, or no active network, yields false; otherwise the active network's
        // isAvailable result is returned.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * 获取版本号
     */
    public static int packageCode(Context context) {
        // Returns 0 when the package lookup fails.
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 比较固件版本号的大小，oldVersion不低于newVersion时返回true。
     * 例如：
     * 当newVersion="1.0.6",oldVersion="1.0.7",返回true
     * 当newVersion="1.1.0",oldVersion="1.0.7",返回false
     * 当newVersion="2.0.3",oldVersion="1.0.7",返回false
     * 当newVersion="1.0.7",oldVersion="1.0.7",返回true
     * oldVersion为空时返回false
     *
     * @param newVersion 新版本号
     * @param oldVersion 旧版本号
     * @return oldVersion是否不低于newVersion
     */
    public static boolean checkVersionForStatuLight(String newVersion, String oldVersion) {
        return checkVersionGreaterThan(newVersion, oldVersion, true);
    }

    private static boolean checkVersionGreaterThan(String newVersion, String oldVersion, boolean eqal) {
        if (TextUtils.isEmpty(oldVersion)) return false;
        if (eqal && newVersion.equals(oldVersion)) return true;
        String[] ss_new = oldVersion.split("\\.");
        String[] ss_old = newVersion.split("\\.");
        for (int i = 0; i < Math.min(ss_new.length, ss_old.length); i++) {
            //以小的位数为单位开始比较
            if (Integer.parseInt(ss_new[i]) > Integer.parseInt(ss_old[i])) {
                return true;
            } else if (Integer.parseInt(ss_new[i]) < Integer.parseInt(ss_old[i])) {
                return false;
            }
            //如果以小的位数为单位的前一分部相等，则继续比较下一位，直到其中一方没有下一位组成部分为止
        }
        //判断哪一方还有位数分段需要取比较。有分段的一方大
        if (ss_new.length > ss_old.length) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否属于指定的事件类型
     */
    public static boolean isEventType(int type) {
        // The list of accepted type numbers is rebuilt on every call; the result is a plain
        // membership test.
        List<Integer> typeArray = new ArrayList<Integer>(Arrays.asList(1, 3, 4, 5, 17, 18, 20, 21, 22, 23, 40));
        if (typeArray.contains(type)) {
            return true;
        }
        return false;
    }

    /**
     * 监听应用程序是否在前台运行
     */
    public static boolean isRunningForeground(Context context) {
        // True only when a process has foreground importance and its name equals the app's main
        // process name, so a foreground secondary process of the app does not count.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的进程
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 将本应用设置到最前端
     */
    public static void setTopApp(Context context) {
        // Scans up to 100 running tasks and brings the first one whose top activity belongs to
        // this package to the front; moveTaskToFront needs the REORDER_TASKS permission.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(0x64);
        for (ActivityManager.RunningTaskInfo info : tasks) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                am.moveTaskToFront(info.id, 0);
                return;
            }
        }
    }

    public static Bitmap getDiskBitmap(String pathString) {
        // Returns null when the file does not exist, when decoding fails, or when an exception is
        // swallowed.
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    //小米手机
    public static boolean isMIUI() {
        // This and the next four checks each compare Build.MANUFACTURER, ignoring case, with one
        // fixed name, so differences in how the name is capitalised do not matter.
        String manufacturer = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    //华为手机
    public static boolean isEMUI() {
        String manufacturer = Build.MANUFACTURER;
        if ("HUAWEI".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    //oppo手机
    public static boolean isOPPO() {
        String manufacturer = Build.MANUFACTURER;
        if ("OPPO".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    //vivo手机
    public static boolean isVIVO() {
        String manufacturer = Build.MANUFACTURER;
        if ("vivo".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    //魅族手机
    public static boolean isMeiZu() {
        String manufacturer = Build.MANUFACTURER;
        if ("meizu".equalsIgnoreCase(manufacturer)) {
            return true;
        }
        return false;
    }

    public static Map<String, Object> getHeader() {
        Map<String, Object> maps = new HashMap<>();
        // 加入token
        String headerToken = PrefUtil.getInstance(SensApp.getContext()).getHeaderToken();
        if (!TextUtils.isEmpty(headerToken)) {
            maps.put("RIP-AS-TOKEN", headerToken);
        }
        String imei = getIMEI(SensApp.getContext());
        maps.put("RIP-PHONE-TOKEN", imei);
        String mTMToken = PrefUtil.getInstance(SensApp.getContext()).getTMToken();
        if (!TextUtils.isEmpty(mTMToken)) {
            maps.put("RIP-AS-TM-TOKEN", mTMToken);
        }
        // Each call makes a new random request id and timestamp, so every header map carries its
        // own signature.
        String serialNumber = "android" + "-" + UUID.randomUUID();

        long timestamp = System.currentTimeMillis();
        // The signature covers the request id, phone id and timestamp, and those same values are
        // sent in the following headers, so the signed inputs match what is transmitted.
        String sign = SignUtil.sign(serialNumber, imei, timestamp, "YOUR_SIGN_KEY").trim();
        maps.put("X-REQUEST-ID", serialNumber);
        maps.put("X-REQUEST-PHONE-UUID", imei);
        maps.put("X-REQUEST-TIMESTAMP", String.valueOf(timestamp));
        maps.put("X-REQUEST-SIGNATURE", sign);
        maps.put("Content-Type", "application/json");
        return maps;
    }

    /**
     * 复制内容到剪贴板
     *
     * @param text
     */
    public static void copyToClipboard(String text) {
        // Uses the fixed label "Label".
        copyToClipboard("Label", text);
    }

    /**
     * 复制内容到剪贴板
     *
     * @param label
     * @param text
     */
    public static void copyToClipboard(String label, String text) {
        // Uses the application context from SensApp, so it can be called without an Activity; the
        // new clip replaces the current primary clip.
        ClipboardManager clipboard =
                (ClipboardManager) SensApp.get().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
    }

}
