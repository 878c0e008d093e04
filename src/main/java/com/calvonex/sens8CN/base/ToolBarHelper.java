/*
 * Wraps an activity's content view in a base layout that adds a toolbar, and colors the status bar
 * through ImmersionBar. It can also show a short error banner at the top. The constructor casts
 * the context to Activity, so it must be one. getContentView returns the combined view for the
 * activity to display. DestoryImmersionBar is called when the activity no longer needs the status
 * bar styling.
 */
package com.calvonex.sens8CN.base;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calvonex.sens8CN.R;

public class ToolBarHelper {

    private Toolbar mToolBar;
    private View mContentView;
    private LinearLayout toastLayout;
    private TextView mToastContent;
    private ImmersionBar mImmersionBar;
    private Activity activity;
    public ToolBarHelper(Context context, View sub){
        this.activity = (Activity) context;
        // Inflated with no parent; the caller's view is then placed inside the layout's frame,
        // below the toolbar.
        mContentView = LayoutInflater.from(context).inflate(R.layout.view_base_layout,null);
        mToolBar = (Toolbar)mContentView.findViewById(R.id.view_toolbar);
        FrameLayout content = (FrameLayout)mContentView.findViewById(R.id.view_toolbar_base_frame);
        content.addView(sub);
        toastLayout = (LinearLayout)mContentView.findViewById(R.id.toast_second);
        mToastContent = (TextView)mContentView.findViewById(R.id.content);
        mImmersionBar = ImmersionBar.with(activity);
        mImmersionBar.statusBarColor(R.color.colorPrimaryDark)
                .statusBarDarkFont(false)
                .init();
    }

    public View getContentView(){
        return mContentView;
    }

    public Toolbar getToolBar(){
        return mToolBar;
    }

    /**
     * When the banner is already visible, only its text changes and no new timer starts, so it
     * hides 3000 ms after it first appeared, not after the latest message.
     */
    public void ShowErrorMsg(String content){
        mToastContent.setText(content);
        if (toastLayout.getVisibility() == View.GONE) {
            toastLayout.setVisibility(View.VISIBLE);
            // The status bar takes the banner's color while the banner shows; this step is skipped
            // if the activity is finishing.
            if (mImmersionBar != null && !activity.isFinishing()) {
                mImmersionBar.statusBarColor(R.color.toastBG)
                        .statusBarDarkFont(false)
                        .init();
            }
            toastLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Restores the normal status bar color before hiding the banner, unless the
                    // activity is finishing.
                    if (mImmersionBar != null && !activity.isFinishing()) {
                        mImmersionBar.statusBarColor(R.color.colorPrimaryDark)
                                .statusBarDarkFont(false)
                                .init();
                    }
                    toastLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    public void DestoryImmersionBar() {
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
