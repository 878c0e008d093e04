// Stand-in for ImmersionBar's ImmersionBar (not served here), written from this app's calls.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for ImmersionBar (com.gyf.barlibrary, not served here): colours an activity's status
 * bar and picks dark or light status-bar icons. A fully transparent colour also lays the content
 * out behind the status bar.
 */
public class ImmersionBar {
    private Activity activity;
    private int statusBarColorRes;
    private boolean hasColor;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * colorRes is a colour resource id.
     */
    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColorRes = colorRes;
        this.hasColor = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /**
     * Applies the settings to the activity's window. Does nothing after destroy.
     */
    public void init() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (hasColor) {
            int color = ContextCompat.getColor(activity, statusBarColorRes);
            window.setStatusBarColor(color);
            if (Color.alpha(color) == 0) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Lets go of the activity; call it when the activity is destroyed.
     */
    public void destroy() {
        activity = null;
    }
}
