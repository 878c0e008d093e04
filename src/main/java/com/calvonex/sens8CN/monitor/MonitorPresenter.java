/*
 * Blurs camera frames with a RenderScript blur and hands the result to the view, skipping frames
 * while a blur is in progress. It also runs a one-shot ten-second timer that tells the view a
 * camera-close websocket wait has timed out. The RenderScript context and blur script are created
 * once in the constructor and reused by every blur call. The timer is started by
 * CheckCameraCloseStatuWSTimeOut and cancelled by EndCameraCloseStatuWsTimeOutcheck, which the
 * timer also calls itself after firing.
 */
package com.calvonex.sens8CN.monitor;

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

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MonitorPresenter extends BaseRxPresenter<MonitorView> {
    private DeviceManager deviceManager;
    private Context mContext;
    /**
     * Replaced on each timer start, so only the most recent timer can be cancelled through
     * EndCameraCloseStatuWsTimeOutcheck.
     */
    public Subscriber<Integer> cameraCloseStatuTimeSub;


    private Subscription mosicaSubs;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur scriptIntrinsicBlur;
    /**
     * Cleared when a blur starts and set again on its result or error.
     */
    private boolean canMosica = true;
    /**
     * Scale applied to both sides before blurring; 0.5 turns a 640x480 frame into 320x240.
     */
    private float degree = 1.0f;//比例
    private int radius = 25; //马赛克的密集程度

    public MonitorPresenter(DeviceManager deviceManager, Context mContext) {
        this.deviceManager = deviceManager;
        this.mContext = mContext;
        renderScript = RenderScript.create(this.mContext);
        // The U8_4 element matches four-channel ARGB_8888 bitmaps.
        scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public MyCamera getCamera(final String deviceId) {
        return deviceManager.getCamera(deviceId);
    }

    /**
     * No scheduler is given, so the blur and the onNext callback both run synchronously on the
     * calling thread.
     */
    public void mosicaBitmap(final Bitmap bitmap) {
        DebugLog.d("mosica statu is ---> " + canMosica);
        // A frame offered while the flag is false is dropped, not queued.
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
                    // Restores the flag so later frames are still processed after a failed blur.
                    canMosica = true;
                }

                @Override
                public void onNext(Bitmap smallBit) {
                    getView().RefreshMosicaImg(smallBit);
                    canMosica = true;
                }
            });
        }


    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public Bitmap blur(Bitmap bitmap) {
        // 计算图片缩小后的长宽
        int width = Math.round(bitmap.getWidth() * degree);
        int height = Math.round(bitmap.getHeight() * degree);
        // 将缩小后的图片做为预渲染的图片。

        android.graphics.Bitmap inputBitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, false);
        // 创建一张渲染后的输出图片。
        android.graphics.Bitmap outputBitmap = android.graphics.Bitmap.createBitmap(inputBitmap);
        // 由于RenderScript并没有使用VM来分配内存,所以需要使用Allocation类来创建和分配内存空间。
        Allocation tmpIn = Allocation.createFromBitmap(this.renderScript, inputBitmap);

        Allocation tmpOut = Allocation.createFromBitmap(this.renderScript, outputBitmap);

        // 设置渲染的模糊程度, 25f是最大模糊度
        this.scriptIntrinsicBlur.setRadius(radius);
        // 设置blurScript对象的输入内存
        this.scriptIntrinsicBlur.setInput(tmpIn);
        // 将输出数据保存到输出内存中
        this.scriptIntrinsicBlur.forEach(tmpOut);

        // 将输出内存的数据复制到输出图片中
        tmpOut.copyTo(outputBitmap);
        // Allocations are freed on every call, while the context and script stay for reuse.
        tmpIn.destroy();
        tmpOut.destroy();
        return outputBitmap;
    }

    public void CheckCameraCloseStatuWSTimeOut() {
        cameraCloseStatuTimeSub = new Subscriber<Integer>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer s) {
                // The view may have detached during the ten-second wait.
                if (isViewAttached())
                    getView().CameraCloseWebSocketTimeOut();
                EndCameraCloseStatuWsTimeOutcheck();
            }


        };
        // Emits once after 10000 ms and delivers on the main thread, so the view can be updated
        // directly.
        addSubscription(Observable.just(1).delay(10000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraCloseStatuTimeSub));
    }

    public void EndCameraCloseStatuWsTimeOutcheck() {
        // Does nothing before the first timer has been started.
        if (cameraCloseStatuTimeSub != null)
            cameraCloseStatuTimeSub.unsubscribe();
    }
}
