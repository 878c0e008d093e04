/*
 * Calls the Weimob auto-login and logout endpoints through a Retrofit client that is built on
 * first use and held by a shared instance. Both request methods build a one-entry map holding
 * openUserId. They pass it with the caller's token to the API and deliver the parsed result to the
 * subscriber. The base URL is read from preferences only when the client is first built.
 */
package com.calvonex.sens8CN.logic;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.Transformers;
import com.calvonex.sens8CN.http.api.WeimobApi;
import com.calvonex.sens8CN.http.model.WeimobModel;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.CustomGsonConverterFactory;
import retrofit2.converter.gson.NobodyConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeimobProvider {
    private static WeimobProvider provider;
    private WeimobApi api;
    private static final String API_KEY = "YOUR_ACCUWEATHER_API_KEY";
    private Retrofit retrofit;
    public static String WeatherCity = "";

    private WeimobProvider() {

    }

    public static WeimobProvider get() {
        if (null == provider) {
            provider = new WeimobProvider();
        }
        return provider;
    }

    /**
     * Both this null check and the one inside initRetrofit guard setup, so the client is built
     * once however the methods are called.
     */
    public void GetWeimobAppTicket(String token, String openUserId, Subscriber<WeimobModel> subscriber) {
        if (retrofit == null) {
            initRetrofit();
        }
        // A new map is built per call with openUserId as its only entry; a null openUserId is
        // stored as is, since HashMap accepts null values.
        Map<String, String> genericMap = new HashMap<String, String>();
        genericMap.put("openUserId", openUserId);
        // Transformers.switchSchedulers is applied first, and the explicit io subscription and
        // main-thread observation follow it in the chain.
        api.autoLogin(token, genericMap).compose(Transformers.switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow as GetWeimobAppTicket but against the logout endpoint, with the response delivered
     * as a String.
     */
    public void WeimobLoginOut(String token, String openUserId, Subscriber<String> subscriber){
        if (retrofit == null) {
            initRetrofit();
        }
        Map<String, String> genericMap = new HashMap<String, String>();
        genericMap.put("openUserId", openUserId);
        api.loginOut(token,genericMap).compose(Transformers.switchSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Plain OkHttp client with default timeouts and no interceptors, so only what the API
     * interface declares is sent with each call.
     */
    private void initRetrofit() {
        if (null != retrofit) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(SensApp.getContext()).getWeimobUrl())
                .addConverterFactory(NobodyConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        api = retrofit.create(WeimobApi.class);
    }
}
