/*
 * Looks up weather for a query in two chained requests through one lazily built Retrofit client
 * held by a shared instance. queryWeather first requests a location key for the query. It records
 * the first supplemental admin area's localized name in the static WeatherCity, then requests the
 * weather list for that key and delivers it to the subscriber. Both requests send the same API key
 * and the language code "zh".
 */
package com.calvonex.sens8CN.logic;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.Transformers;
import com.calvonex.sens8CN.http.api.WeatherApi;
import com.calvonex.sens8CN.http.model.WeatherKeyModel;
import com.calvonex.sens8CN.http.model.WeatherModel;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.CustomGsonConverterFactory;
import retrofit2.converter.gson.NobodyConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class WeatherProvider {
    private static WeatherProvider provider;
    private WeatherApi api;
    private static final String API_KEY = "YOUR_ACCUWEATHER_API_KEY";
    private Retrofit retrofit;
    /**
     * Starts empty and keeps its last value until a key response with a non-empty admin area list
     * replaces it.
     */
    public static String WeatherCity = "";

    private WeatherProvider() {

    }

    public static WeatherProvider get() {
        if (null == provider) {
            provider = new WeatherProvider();
        }
        return provider;
    }

    /**
     * Only the second request's list reaches the subscriber; an error in either request ends the
     * chain through the subscriber's onError.
     */
    public void queryWeather(String q, Subscriber<List<WeatherModel>> subscriber) {
        initRetrofit();
        api.getKey(q, API_KEY, "zh").compose(Transformers.switchSchedulers())
                .flatMap(new Func1<WeatherKeyModel, Observable<List<WeatherModel>>>() {
                    @Override
                    public Observable<List<WeatherModel>> call(WeatherKeyModel weatherKeyModel) {
                        List<WeatherKeyModel.SupplementalAdminAreasBean> supplementalAdminAreas = weatherKeyModel.getSupplementalAdminAreas();
                        // A null or empty area list leaves WeatherCity unchanged. For example, a
                        // location with no supplemental areas keeps the previous city name.
                        if (supplementalAdminAreas != null
                                && supplementalAdminAreas.size() != 0) {
                            WeatherCity = weatherKeyModel.getSupplementalAdminAreas().get(0).getLocalizedName();
                        }
                        return api.getWeather(weatherKeyModel.getKey(), API_KEY, "zh")
                                .compose(Transformers.switchSchedulers());
                    }
                }).subscribe(subscriber);
    }

    /**
     * Runs once; later calls return early, so the weather base URL is read from preferences only
     * on the first query. The OkHttp client uses default timeouts and adds no interceptors.
     */
    private void initRetrofit() {
        if (null != retrofit) {
            return;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = builder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(SensApp.getContext()).getWeatherUrl())
                .addConverterFactory(NobodyConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        api = retrofit.create(WeatherApi.class);
    }
}
