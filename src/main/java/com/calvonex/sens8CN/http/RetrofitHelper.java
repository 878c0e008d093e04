/*
 * Builds a single shared Retrofit instance on first use, backed by an OkHttpClient with 20-second
 * connect and read timeouts. An interceptor rewrites every request before it is sent. It adds
 * stored token headers when present, the phone identifier, and a device validation header taken
 * from the default device. It also adds a request id, a timestamp and a signature over these
 * values. The base URL is read from preferences when the instance is built, so reinitRetrofit must
 * be called for a changed server address to take effect. Responses are parsed by custom Gson
 * converters and returned through RxJava call adapters.
 */
package com.calvonex.sens8CN.http;

import android.text.TextUtils;

import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.PrefUtil;
import com.calvonex.sens8CN.util.SignUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.io.IOException;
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

/**
 * description: Retrofit 工具类
 */
public class RetrofitHelper {
    private static final String TAG = "RetrofitHelper";
    private static RetrofitHelper helper;
    private Retrofit retrofit;

    private RetrofitHelper() {
    }

    /**
     * Creates the helper on the first call and returns the same object after that.
     */
    public static RetrofitHelper get() {
        if (helper == null) {
            helper = new RetrofitHelper();
        }
        return helper;
    }

    /**
     * Built lazily on the first call and reused after that.
     */
    public Retrofit retrofit() {
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit;
    }

    /**
     * Always builds a new instance from the current preferences; Retrofit objects or services
     * obtained earlier keep the old settings.
     */
    public void reinitRetrofit() {
        initRetrofit();
    }

    private void initRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Runs for each request made through this client.
                Request originaRequest = chain.request();
                Request.Builder builder = originaRequest.newBuilder();
                String token = PrefUtil.getInstance(SensApp.getContext()).getHeaderToken();
                // addHeader appends rather than replaces, and a header is added only when its
                // stored token is non-empty.
                if (!TextUtils.isEmpty(token)) {
                    builder.addHeader("RIP-AS-TOKEN", token);
                }
                // The phone identifier header is added on every request.
                builder.addHeader("RIP-PHONE-TOKEN", UtilSens8.getIMEI(SensApp.getContext()));
                String tmToken = PrefUtil.getInstance(SensApp.getContext()).getTMToken();
                if (!TextUtils.isEmpty(tmToken)) {
                    builder.addHeader("RIP-AS-TM-TOKEN", tmToken);
                }
                // A validation header set by the caller is kept. Otherwise the value is taken from
                // the default device found by its stored serial number, and nothing is added when
                // there is no default device or it is not found.
                if (originaRequest.headers().get("RIP-DC-VALIDATION") == null) {
                    String deviceId = PrefUtil.getInstance(SensApp.getContext()).getDefaultDeviceSerialNumber();
                    if (!TextUtils.isEmpty(deviceId)) {
                        DeviceModel d = ManagerProvider.providerDeviceManager().getDeviceByUUID(deviceId);
                        if (d != null) {
                            builder.addHeader("RIP-DC-VALIDATION", d.getDeviceToken());
                        }
                    }
                }
                //对加密参数添加到Http Header
                String requestId = "android-" + UUID.randomUUID();
                // The same phone identifier is both signed and sent, so the server can check the
                // signature against the header value.
                String requestPhoneUUID = UtilSens8.getIMEI(SensApp.getContext());
                long requestTimestamp = System.currentTimeMillis();
                // The signature covers the request id, the phone identifier and the timestamp, so
                // changing any of these three headers makes it invalid.
                String requestSignature = SignUtil.sign(requestId, requestPhoneUUID, requestTimestamp,
                        "SIGN_SECRET_PLACEHOLDER");
                builder.addHeader("X-REQUEST-ID", requestId);
                builder.addHeader("X-REQUEST-PHONE-UUID", requestPhoneUUID);
                builder.addHeader("X-REQUEST-TIMESTAMP", String.valueOf(requestTimestamp));
                // Trimmed before it is used as a header value.
                requestSignature = requestSignature.trim();
                builder.addHeader("X-REQUEST-SIGNATURE", requestSignature);
                builder.addHeader("Content-Type", "application/json");
                // Keeps the original method and body, so only the headers change.
                builder.method(originaRequest.method(), originaRequest.body());
                Request request = builder.build();
                return chain.proceed(request);
            }
        });
        OkHttpClient httpClient = builder.build();
        // Retrofit tries converter factories in the order they were added, so
        // NobodyConverterFactory gets the first chance at each type.
        retrofit = new Retrofit.Builder()
                .baseUrl(PrefUtil.getInstance(SensApp.getContext()).getSens8Ip())
                .addConverterFactory(NobodyConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();
    }
}
