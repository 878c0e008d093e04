/*
 * Each call reads the stored session again from PrefUtil, so the Flutter side always gets the
 * values current at that moment, even after a sign-in or sign-out. The user id does two jobs. It
 * is returned as it is for getUserId, and its text form is the key of the tag list. For openPage,
 * the page is opened from the top live activity that AppManager tracks, and PageRouter's boolean
 * is returned.
 */
package com.calvonex.sens8CN.flutter.customMethodChannel;

import android.app.Activity;
import android.content.Context;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.flutterBase.PageRouter;
import com.calvonex.sens8CN.manager.AppManager;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Answers the Flutter pages' calls on both channels: the session that their requests need (token,
 * user id, server address), the user's device tags (the tags page), and opening another page.
 * Any other method is not implemented.
 */
public class CustomMethodCallHandler implements MethodChannel.MethodCallHandler {

    private static CustomMethodCallHandler handler;

    /**
     * Synchronized, so that two first calls running at once still create only one handler.
     */
    public static synchronized CustomMethodCallHandler getMethodCallHander() {
        if (handler == null) {
            handler = new CustomMethodCallHandler();
        }
        return handler;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Context context = SensApp.getContext();
        PrefUtil prefUtil = PrefUtil.getInstance(context);
        // The text form is the key of the tag list. For example, a stored id of 42 gives the key
        // "42", the same key that TagsSelectActivity reads.
        String userId = String.valueOf(prefUtil.getUserid(-1));
        switch (call.method) {
            case "getToken":
                result.success(prefUtil.getHeaderToken());
                break;
            case "getUserId":
                result.success(prefUtil.getUserid(-1));
                break;
            case "getBaseUrl":
                result.success(prefUtil.getSens8Ip());
                break;
            case "getUserTags": {
                // The tags are kept per user, as DeviceTagsEdtActivity keeps them.
                List<String> tags = new ArrayList<>();
                // loadArray fills the list passed to it, so an empty list is returned when nothing
                // is stored.
                prefUtil.loadArray(userId, tags);
                result.success(tags);
                break;
            }
            case "saveUserTags": {
                List<String> tags = call.argument("tags");
                // If the tags argument is missing, an empty list is saved in its place.
                prefUtil.saveArray(userId, tags == null ? new ArrayList<String>() : tags);
                result.success(true);
                break;
            }
            case "openPage": {
                String url = call.argument("url");
                Map<String, Object> params = call.argument("params");
                if (url == null) {
                    // The call ends here with an error instead of returning false from PageRouter.
                    result.error("no_url", "openPage needs a url", null);
                    break;
                }
                Activity top = AppManager.getTopActivity();
                // If no activity is alive, the app context is used, and PageRouter then adds
                // FLAG_ACTIVITY_NEW_TASK.
                result.success(PageRouter.openPageByUrl(top != null ? top : context, url,
                        params == null ? new HashMap<String, Object>() : params));
                break;
            }
            default:
                // The Dart caller gets a MissingPluginException.
                result.notImplemented();
                break;
        }
    }
}
