/*
 * Wraps Retrofit calls for RxJava 1 with two reusable transformers that can be chained with
 * compose. sTransformer maps each Response<T> to its body after reading the server's side-channel
 * headers. On the way it stores the avatar, syncs the clock from the request time, and throws on
 * error headers or non-2xx status. Only after those checks pass does it store the tokens. Every
 * failure, thrown here or upstream, goes through ExceptionEngine before it reaches the subscriber.
 * switchSchedulers only moves the work to the io pool and delivers results on the Android main
 * thread.
 */
package com.calvonex.sens8CN.http;

import android.text.TextUtils;

import com.litesuits.common.utils.NumberUtil;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.exception.ExceptionEngine;
import com.calvonex.sens8CN.exception.SensHttpException;
import com.calvonex.sens8CN.exception.ServerException;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.TimeUtil;

import okhttp3.Headers;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Transformers {

    private static final String TAG = "Transformers";

    /**
     * 服务器返回数据处理
     *
     * @param <T> 订阅数据类型
     * @return 订阅数据
     */
    public static <T> Observable.Transformer<Response<T>, T> sTransformer() {
        return new Observable.Transformer<Response<T>, T>() {
            @Override
            public Observable<T> call(Observable<Response<T>> observable) {
                return observable.map(new Func1<Response<T>, T>() {
                    @Override
                    public T call(Response<T> response) {
                        Headers headers = response.headers();
                        // This runs before any error check, so a failed response also overwrites
                        // the stored icon, and a missing header passes null.
                        PrefUtil.getInstance(SensApp.get()).saveUserIcon(headers.get("User-Avatar"));
                        String errorCode = headers.get("RIP-AS-ERROR-CODE");
                        // The second lookup runs only when the first gives null or an empty
                        // string; the same pattern repeats for every header below.
                        if (TextUtils.isEmpty(errorCode)){
                            errorCode = headers.get("rip-as-error-code");

                        }
                        String errorMsg = headers.get("RIP-AS-ERROR-MSG");
                        if (TextUtils.isEmpty(errorMsg)){
                            errorMsg = headers.get("rip-as-error-msg");
                        }
                        String reqTime = headers.get("RIP-AS-REQ-TIME");
                        if (TextUtils.isEmpty(reqTime)){
                            reqTime = headers.get("rip-as-req-time");
                        }
                        // NumberUtil.convertTolong returns its fallback when the text doesn't
                        // parse, so "12345" syncs to 12345L while "abc" syncs to the current
                        // device time.
                        if (!TextUtils.isEmpty(reqTime)) {
                            long time = NumberUtil.convertTolong(reqTime, System.currentTimeMillis());
                            TimeUtil.getInstance().syncTime(time);
                        }

                        // Server error headers win over the HTTP status, so a 500 that carries
                        // both headers becomes a ServerException rather than a SensHttpException.
                        // A non-numeric code such as "E1" becomes -1.
                        if (!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMsg) && errorMsg.length() > 0) {
                            ServerException exception = new ServerException();
                            exception.code = NumberUtil.convertToint(errorCode, -1);
                            exception.message = errorMsg;
                            throw exception;
                        }

                        // Only statuses 200 to 299 pass, so 204 continues and 304 throws with code
                        // 304.
                        if (response.code() < 200 || response.code() >= 300) {
                            SensHttpException exception = new SensHttpException();
                            exception.code = response.code();
                            throw exception;
                        }

                        String token = headers.get("RIP-AS-TOKEN");
                        if (TextUtils.isEmpty(token)){
                            token = headers.get("rip-as-token");
                        }
                        // Tokens are saved only after both error checks pass. Only null is
                        // excluded, so a header present with an empty value stores an empty token.
                        if (token != null) {
                            PrefUtil.getInstance(SensApp.getContext()).setHeaderToken(token);
                        }
                        String tmToken = headers.get("RIP-AS-TM-TOKEN");
                        if (TextUtils.isEmpty(tmToken)){
                            tmToken = headers.get("rip-as-tm-token");
                        }
                        if (tmToken != null) {
                            PrefUtil.getInstance(SensApp.getContext()).setTMToken(tmToken);
                        }

                        // This may be null for responses without a body, which RxJava 1's map lets
                        // through to the subscriber.
                        return response.body();
                    }
                }).onErrorResumeNext(new HttpResponseFunc<T>());
            }
        };
    }

    /**
     * 异常处理
     *
     * @param <T> 订阅数据类型
     */
    private static class HttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {
        @Override
        public Observable<T> call(Throwable throwable) {
            // This receives the ServerException and SensHttpException thrown above as well as
            // upstream network errors, and re-emits whatever ExceptionEngine turns them into as an
            // error.
            return Observable.error(ExceptionEngine.handleException(throwable));
        }
    }

    public static <T> Observable.Transformer<T, T> switchSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The request runs on the io scheduler and subscriber callbacks run on the main
                // thread, so callers can touch views directly.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


}
