/*
 * A self-closing notice. showDialog posts a delayed runnable that calls dismissDialog after
 * duration milliseconds, and cancelDelay removes that runnable and closes at once. refreshConfig
 * makes the dialog non-cancellable, so the back key does not close it. The config methods pick
 * which of title, image and content show, with content centred.
 */
package com.calvonex.sens8CN.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;

public class ToastDialog extends CustomBaseDialog {

    /**
     * In milliseconds; the default is 3 * 1000 = 3 seconds. showDialog reads it each time, so
     * setDuration affects only later shows.
     */
    private long duration=3 * 1000;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * dialog. This field and the runnable are still null while the base constructor runs
     * refreshConfig.
     */
    private Handler handler=new Handler();
    private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            dismissDialog();
        }
    };
    public ToastDialog(Context context) {
        super(context);
        getDialogContentTxt().setGravity(Gravity.CENTER);
    }

    public ToastDialog(Context context ,long duration) {
        super(context);
        this.duration=duration ;
        getDialogContentTxt().setGravity(Gravity.CENTER);
    }

    @Override
    void refreshConfig() {
        setDialogCanCancel(false);
    }


    public void setDuration(long duration) {
        this.duration = duration;
    }


    @Override
    public void showDialog() {
        super.showDialog();
        // Each call posts one more delayed dismissal and does not remove one already pending.
        handler.postDelayed(runnable , duration);
    }

    public void cancelDelay(){
        handler.removeCallbacks(runnable);
        dismissDialog();
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    public void configContentOnly(String msg){
        getDialogTitleTxt().setVisibility(View.GONE);
        getDialogTitleImg().setVisibility(View.GONE);
        setDialogContent(msg);
    }

    public void configContentOnly(SpannableStringBuilder msg){
        getDialogTitleTxt().setVisibility(View.GONE);
        getDialogTitleImg().setVisibility(View.GONE);
        setDialogContent(msg);
    }



    public void configTitleOnly(String title){
        getDialogContentTxt().setVisibility(View.GONE);
        getDialogTitleImg().setVisibility(View.GONE);
        setDialogTitle(title);
    }

    public void configTitleAndContent(String title ,String content){
        getDialogTitleImg().setVisibility(View.GONE);
        setDialogTitle(title);
        setDialogContent(content);
    }

    public void configTitleAndImage(String title ,int imageId){
        getDialogContentTxt().setVisibility(View.GONE);
        setDialogTitleImgRes(imageId);
        setDialogTitle(title);
    }


}
