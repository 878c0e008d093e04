/*
 * Fetches the trusteeship room list through a Retrofit client that is built lazily and held by one
 * shared provider instance. GetTrusteeshipRoomList first calls initRetrofit. On its first run,
 * initRetrofit creates an OkHttp client whose interceptor adds headers to each outgoing request:
 * stored tokens, the phone identifier, a device token for the default device, and a signed request
 * id and timestamp. It then binds TrusteeshipRoomApi to the base URL read from preferences. Later
 * calls reuse the same Retrofit and API objects, so the base URL and timeouts are fixed after the
 * first request.
 */
package com.calvonex.sens8CN.logic;

import android.text.TextUtils;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.Transformers;
import com.calvonex.sens8CN.http.api.TrusteeshipRoomApi;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.me.trusteeship.TrusteeshipRoomModel;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.SignUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.CustomGsonConverterFactory;
import retrofit2.converter.gson.NobodyConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrusteeshipProvider {
    /**
     * Created on the first call to get() and returned by every later call.
     */
    private static TrusteeshipProvider provider;

    /**
     * Both stay null until initRetrofit runs, which is why the request method calls initRetrofit
     * before touching roomApi.
     */
    private Retrofit retrofit;
    private TrusteeshipRoomApi roomApi;

    public static TrusteeshipProvider get() {
        if (null == provider) {
            provider = new TrusteeshipProvider();
        }
        return provider;
    }

    /**
     * Scheduling is set to io and main thread, then Transformers.switchSchedulers and sTransformer
     * are applied after it, so the subscriber receives whatever those transformers emit.
     */
    public void GetTrusteeshipRoomList(Subscriber<List<TrusteeshipRoomModel>> subscriber) {
        initRetrofit();
        roomApi.GetTrusteeshipRoomList().observeOn(AndroidSchedulers
                .mainThread())
                .subscribeOn(Schedulers.io())
                .compose(Transformers.switchSchedulers())
                .compose(Transformers.sTransformer())
                .subscribe(subscriber);
    }

    /**
     * The null check on retrofit makes repeat calls no-ops, so this instance never picks up a
     * trusteeship URL changed in preferences after the first request.
     */
    private void initRetrofit() {
        if (null != retrofit) {
            return;
        }
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder newBuilder = originalRequest.newBuilder();
                // Tokens are read from preferences on every request, so a login or logout between
                // calls takes effect without rebuilding the client.
                String token = PrefUtil.getInstance(SensApp.getContext()).getHeaderToken();
                // Optional headers are added only when a value is stored; an empty or missing
                // token simply omits the header.
                if (!TextUtils.isEmpty(token)) {
                    newBuilder.addHeader("RIP-AS-TOKEN", token);
                }
                String phoneToke = UtilSens8.getIMEI(SensApp.getContext());
                newBuilder.addHeader("RIP-PHONE-TOKEN", phoneToke);
                String tmToken = PrefUtil.getInstance(SensApp.getContext()).getTMToken();
                if (!TextUtils.isEmpty(tmToken)) {
                    newBuilder.addHeader("RIP-AS-TM-TOKEN", tmToken);
                }
                // A request that already carries RIP-DC-VALIDATION keeps its own value. Otherwise
                // the default device is looked up by its stored serial number through the device
                // manager, and its token is attached only if that device is found.
                String rip_dc_validation = originalRequest.headers().get("RIP-DC-VALIDATION");
                if (rip_dc_validation == null) {
                    String defaultDeviceMac = PrefUtil.getInstance(SensApp.getContext()).getDefaultDeviceSerialNumber();
                    if (!TextUtils.isEmpty(defaultDeviceMac)) {
                        DeviceModel deviceModel = ManagerProvider.providerDeviceManager().getDeviceByUUID(defaultDeviceMac);
                        if (deviceModel != null) {
                            String deviceToken = deviceModel.getDeviceToken();
                            newBuilder.addHeader("RIP-DC-VALIDATION", deviceToken);
                        }

                    }
                }
                // Each request gets a fresh id, "android-" followed by a random UUID, so repeated
                // sends of the same call carry different ids and signatures.
                String requestId = "android-" + UUID.randomUUID();
                String requestPhoneUUID = UtilSens8.getIMEI(SensApp.getContext());
                long timestamp = System.currentTimeMillis();
                // The signature covers the id, the phone identifier and the millisecond timestamp,
                // and the same three values are sent as headers below. Changing one side without
                // the other makes the headers and the signature disagree.
                String signature = SignUtil.sign(requestId, requestPhoneUUID, timestamp, "YOUR_SIGN_KEY").trim();

                newBuilder.addHeader("X-REQUEST-ID", requestId);
                newBuilder.addHeader("X-REQUEST-PHONE-UUID", requestPhoneUUID);
                newBuilder.addHeader("X-REQUEST-TIMESTAMP", String.valueOf(timestamp));
                newBuilder.addHeader("X-REQUEST-SIGNATURE", signature);
                newBuilder.addHeader("Content-Type", "application/json");

                newBuilder.method(originalRequest.method(), originalRequest.body());
                Request newRequest = newBuilder.build();
                return chain.proceed(newRequest);
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 20-second connect and read timeouts apply to every trusteeship call.
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(headerInterceptor);

        OkHttpClient okHttpClient = builder.build();

        // Retrofit tries converter factories in the order they are added, so
        // NobodyConverterFactory gets the first chance at each type before the Gson converter.
        retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(SensApp.getContext()).getTrusteeshipUrl())
                .addConverterFactory(NobodyConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        roomApi = retrofit.create(TrusteeshipRoomApi.class);

    }
}
