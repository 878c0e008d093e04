/*
 * Shows a text banner across the top of the screen by adding an inflated layout straight to the
 * WindowManager and removing it after a delay. One shared instance, built by MakeText, holds the
 * view, window parameters and a Handler. show attaches the view, or restarts the countdown if it
 * is already attached, and posts timerRunnable, which calls removeView when the time runs out. The
 * listener's onStart runs 300 ms after each show call, and onEnd runs only when the view is
 * actually detached.
 */
package com.calvonex.sens8CN.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

/**
 * Description：自定义Toast
 */
public class ToastTop {
    /**
     * Milliseconds; callers can pass it as the time argument to MakeText.
     */
    public static final int LENGTH_SHORT = 3000;

    /**
     * The single shared instance that every MakeText call returns.
     */
    private static ToastTop toastTop = null;
    private WindowManager.LayoutParams mParams;
    private int mShowTime;
    /**
     * True from addView in show until removeView detaches the view, so a second show call does not
     * add the view twice.
     */
    private boolean mIsShow;
    /**
     * Created on the first show, so it uses the Looper of the thread that calls show.
     */
    private Handler mHandler;

    private Context mContext;
    private View mToastView;
    private WindowManager mWindowManager;

    private OnToastListener mToastListener;

    public interface OnToastListener {
        void onStart();

        void onEnd();
    }

    /**
     * Only the first call creates the instance, using the application context. Later calls keep
     * that first call's show time, and replace the text and the listener.
     */
    public static ToastTop MakeText(Context context, int content, int time, OnToastListener listener) {
        if (toastTop == null)
            toastTop = new ToastTop(context.getApplicationContext(), context.getString(content), time, listener);
        else {
            toastTop.setText(context.getString(content));
            toastTop.mToastListener = listener;
        }
        return toastTop;
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param text     显示文本
     * @param showTime 显示时长
     */
    private ToastTop(Context context, String text, int showTime, OnToastListener listener) {
        mContext = context;
        mShowTime = showTime;
        mIsShow = false;
        mToastListener = listener;

        // 获取WindowManager
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // 设置布局参数
        setParams();

        // 获取提示框整体布局
        mToastView = LayoutInflater.from(context).inflate(R.layout.toast_top, null);
        setText(text);

    }

    /**
     * 设置参数
     */
    private void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = LayoutParams.WRAP_CONTENT;
        mParams.width = LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = R.style.anim_toast;
        mParams.type = LayoutParams.TYPE_TOAST;
        // The banner cannot take focus or touches, so input goes to the windows beneath it, and
        // the screen stays on while it is shown.
        mParams.flags = LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.alpha = 1;
        mParams.setTitle("Toast");
        mParams.packageName = mContext.getPackageName();

        // Full width and wrap-content height, centered at the very top with no vertical offset.
        mParams.gravity = Gravity.TOP | Gravity.CENTER;
        mParams.y = 0;
    }

    /**
     * 设置显示文本
     *
     * @param text
     */
    public void setText(String text) {
        // The TextView is looked up on every call, so text can be replaced while the banner is
        // showing.
        TextView tvNotice = (TextView) mToastView.findViewById(R.id.content);
        tvNotice.setText(text);
    }

    /**
     * 显示
     */
    public void show() {
        if (!mIsShow) {
            mIsShow = true;
            mWindowManager.addView(mToastView, mParams);
            if (mHandler == null)
                mHandler = new Handler();
            mHandler.postDelayed(timerRunnable, mShowTime);//放在handler里面的倒计时
        } else {//如果已经显示
            // A repeat show resets the timer, so the banner stays mShowTime after the latest call
            // rather than the first.
            mHandler.removeCallbacks(timerRunnable);
            mHandler.postDelayed(timerRunnable, mShowTime);
        }
        // A fresh runnable is posted on every call and never cancelled, so onStart runs once per
        // show call, including repeats.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mToastListener != null)
                    mToastListener.onStart();
            }
        }, 300);// 放在0.3秒后执行回调
    }

    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            removeView();
        }
    };

    /**
     * 移除View
     */
    public void removeView() {
        // Checking the parent makes calls before show, or after the view is already gone, do
        // nothing and skip onEnd.
        if (mToastView != null && mToastView.getParent() != null) {
            mWindowManager.removeView(mToastView);
            // Cancels the pending timer when removeView is called directly, so no later timeout
            // runs for this showing.
            mHandler.removeCallbacks(timerRunnable);
            mIsShow = false;
            if (mToastListener != null)
                mToastListener.onEnd();
        }
    }
}
