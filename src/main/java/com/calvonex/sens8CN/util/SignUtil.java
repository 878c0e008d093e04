package com.calvonex.sens8CN.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The X-REQUEST-SIGNATURE header: HMAC-SHA256 of requestId + phoneUUID + timestamp (decimal
 * milliseconds, simply concatenated) under the secret, Base64-encoded. The encoding ends with a
 * newline, which callers trim.
 */
public class SignUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String sign(String requestId, String phoneUUID, long timestamp, String secret) {
        String message = requestId + phoneUUID + timestamp;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(message.getBytes(UTF_8)), Base64.DEFAULT);
        } catch (Exception e) {
            DebugLog.e("sign " + e.getMessage());
            return "";
        }
    }
}
