/*
 * Blurs camera frames on request and hands each result to the attached LiveView, and looks up
 * cameras through DeviceManager. The constructor builds one RenderScript context and one blur
 * script, and every blur reuses them. mosicaBitmap wraps blur in an Observable with no scheduler,
 * so the work runs on the caller's thread. The canMosica flag drops frames that arrive while one
 * is still in flight. setDegree and setRadius change the scale and radius for the next blur, and
 * closeMosica unsubscribes the last run.
 */
package com.calvonex.sens8CN.device.devicetutk;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;
import com.tutk.kalay.MyCamera;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class LivePresenter extends BaseRxPresenter<LiveView> {

    private DeviceManager deviceManager;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur scriptIntrinsicBlur;
    private Context mContext;

    public LivePresenter(DeviceManager deviceManager, Context context) {
        this.deviceManager = deviceManager;
        this.mContext = context;
        renderScript = RenderScript.create(mContext);
        scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public MyCamera getCamera(String uid) {
        return deviceManager.getCamera(uid);
    }

    /**
     * Cleared when a blur starts and set again in onNext or onError, so a frame handed in
     * meanwhile is skipped rather than queued.
     */
    private boolean canMosica = true;

    private Subscription mosicaSubs;

    public void mosicaBitmap(final Bitmap bitmap) {
        DebugLog.d("mosica statu is ---> " + canMosica);
        if (canMosica) {
            mosicaSubs = Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    canMosica = false;
                    subscriber.onNext(blur(bitmap));
                    subscriber.onCompleted();
                }
            }).subscribe(new Observer<Bitmap>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    DebugLog.e("mosica error ---> " + e.getMessage());
                    // Restoring the flag here keeps one failed frame from blocking every later
                    // one.
                    canMosica = true;
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    getView().RefreshMosicaImg(bitmap);
                    canMosica = true;
                }
            });
        }
    }

    public void closeMosica() {
        if (mosicaSubs != null) {
            mosicaSubs.unsubscribe();
        }
    }

    /**
     * Scale factor applied to both sides before blurring; for example 1280x720 at 0.25 gives a
     * 320x180 bitmap, and the blurred result keeps that smaller size.
     */
    private float degree = 1.0f;

    public void setDegree(float degree) {
        this.degree = degree;
    }

    private Bitmap blur(Bitmap bit) {
        int width = Math.round(bit.getWidth() * degree);
        int height = Math.round(bit.getHeight() * degree);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bit, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        final Allocation inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap);
        final Allocation outputAllocation = Allocation.createFromBitmap(renderScript, outputBitmap);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(inputAllocation);
        scriptIntrinsicBlur.forEach(outputAllocation);
        // The blurred pixels must be copied back before the allocations are destroyed, or
        // outputBitmap would keep the unblurred copy made from inputBitmap.
        outputAllocation.copyTo(outputBitmap);
        inputAllocation.destroy();
        outputAllocation.destroy();
        return outputBitmap;
    }

    private int radius = 25;

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
