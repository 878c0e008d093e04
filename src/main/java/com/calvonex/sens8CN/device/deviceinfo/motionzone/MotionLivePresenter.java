/*
 * Backs the live motion-zone screen. It fetches a device's light info for the view, runs a
 * ten-second watchdog that tells the view when a websocket reply is overdue, and blurs camera
 * frames with a RenderScript intrinsic for the mosaic preview. The RenderScript context and blur
 * script are made once in the constructor and reused by every blur, while degree and radius can be
 * changed through the setters at any time and shape the next blur.
 */
package com.calvonex.sens8CN.device.deviceinfo.motionzone;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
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

public class MotionLivePresenter extends BaseRxPresenter<MotionLiveView> {

    private DeviceManager deviceManager;

    private RenderScript renderScript;
    private ScriptIntrinsicBlur scriptIntrinsicBlur;

    /**
     * Cleared when a blur starts and set again when it delivers or fails, so mosicaBitmap skips
     * any frame that arrives in between.
     */
    private boolean canMosica = true;//动画是否可执行的状态
    /**
     * Applied to both frame width and height before blurring; values below 1 give a smaller,
     * blockier result.
     */
    private float degree = 1.0f;//缩放的比例
    private int radius = 25;//渲染的范围 最大25
    private Subscription mosicaSubs;

    public MotionLivePresenter(DeviceManager deviceManager, Context context){
        this.deviceManager = deviceManager;
        renderScript = RenderScript.create(context);
        // U8_4 matches four-channel bitmaps with 8 bits per channel, such as ARGB_8888 frames.
        scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public MyCamera getCamera(String uuid){
        return deviceManager.getCamera(uuid);
    }

    /**
     * Only onNext adds behaviour; the other overrides just defer to RxHttpSubscriber. The result
     * reaches the view only while one is attached.
     */
    public void GetLightInfo(DeviceModel deviceModel){
        Observable<LightInfoModel> observable = deviceManager.getOutDeviceLight(deviceModel);
        addSubscription(observable.subscribe(new RxHttpSubscriber<LightInfoModel>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onNext(LightInfoModel bind) {
                super.onNext(bind);
                if (isViewAttached()) {
                    getView().GetLightInfo(bind);
                }
            }
        }));
    }

    public Subscriber<Integer> timeSub;

    /**
     * Emits once, 10 s after the call, on the main thread; it then notifies the view and cancels
     * itself. Calling EndTimeOutcheck first stops the notice. Each call replaces timeSub, so
     * EndTimeOutcheck reaches only the latest watchdog.
     */
    public void CheckWebSocketTimeOut(){

        timeSub = new Subscriber<Integer>() {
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
            public void onNext(Integer inte) {
                if (isViewAttached()) {
                    getView().WebSocketTimeOut();
                }
                EndTimeOutcheck();
            }
        };
        addSubscription(Observable.just(1).delay(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeSub));
    }

    public void EndTimeOutcheck(){

        if (null != timeSub) {

            timeSub.unsubscribe();
        }

    }

    /**
     * No scheduler is applied, so blur runs on the calling thread and RefreshMosicaImg gets the
     * result before subscribe returns. An exception from blur goes to onError, which logs it and
     * reopens the gate.
     */
    public void mosicaBitmap(final Bitmap bitmap){
        DebugLog.d("mosica statu is ---> " + canMosica);
        if(canMosica){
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
                    canMosica = true;
                }

                @Override
                public void onNext(Bitmap bitmap1) {
                    getView().RefreshMosicaImg(bitmap1);
                    canMosica = true;
                }
            });
        }

    }

    /**
     * Ends the last blur subscription, if one was made.
     */
    public void closeMosica(){
        if(mosicaSubs != null){
            mosicaSubs.unsubscribe();
        }
    }

    public void setDegree(float degree){
        this.degree = degree;
    }

    /**
     * ScriptIntrinsicBlur accepts radii above 0 and up to 25, so a value outside that range fails
     * at setRadius in blur.
     */
    public void setRadius(int r){
        this.radius = r;
    }

    /**
     * Example: a 640x360 frame with degree 0.5 is scaled without filtering to 320x180. A second
     * bitmap is made from it, and the scaled bitmap is blurred into that second one, which is
     * returned.
     */
    private Bitmap blur(Bitmap bitmap){
        Bitmap output = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * degree),
                Math.round(bitmap.getHeight() * degree), false);
        Bitmap bitmap1 = Bitmap.createBitmap(output);

        Allocation input = Allocation.createFromBitmap(renderScript, output);
        Allocation out = Allocation.createFromBitmap(renderScript, bitmap1);

        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(out);

        // The blur writes into the allocation, so the pixels must be copied into bitmap1 before
        // both allocations are destroyed.
        out.copyTo(bitmap1);
        input.destroy();
        out.destroy();
        return bitmap1;
    }

}
