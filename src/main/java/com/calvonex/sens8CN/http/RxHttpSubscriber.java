/*
 * Base subscriber for HTTP calls that turns errors into simpler hooks. An ApiException goes to
 * onError with its code and message. An HttpCaseException with code 404 goes to onNoDataError, and
 * one with code 401 triggers UtilSens8.authorized401. Any other exception type becomes onError(-1,
 * null). Both onNext and onError call onCompleted first, so an override of onCompleted runs for
 * every event.
 */
package com.calvonex.sens8CN.http;

import com.calvonex.sens8CN.exception.ApiException;
import com.calvonex.sens8CN.exception.HttpCaseException;
import com.calvonex.sens8CN.util.UtilSens8;

import rx.Subscriber;

/**
 * description: rx网络请求订阅
 */

public class RxHttpSubscriber<T> extends Subscriber<T> {
    public static final int ERROR_DEVICE_NET_NOT_SUPPORTED = 18001;
    private static final String TAG = "RxHttpSubscriber";

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        onCompleted();
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            onError(exception.code, exception.getMessage());
        } else if (e instanceof HttpCaseException) {
            HttpCaseException exception = (HttpCaseException) e;
            // Any HttpCaseException code other than 404 and 401 reaches neither hook.
            if (exception.code == 404) {
                onNoDataError();
            } else if (exception.code == 401) {
                UtilSens8.authorized401();
            }
        } else {
            // -1 with a null message marks a failure that is neither ApiException nor
            // HttpCaseException, such as a network error.
            onError(-1, null);
        }
    }

    @Override
    public void onNext(T t) {
        onCompleted();
    }

    /**
     * Empty by default; subclasses override the hooks they need.
     */
    public void onError(int errCode, String errMsg) {

    }
    public void onNoDataError() {

    }
}
