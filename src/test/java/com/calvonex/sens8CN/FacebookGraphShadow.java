package com.calvonex.sens8CN;

import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;

/**
 * A test-side stand-in for Facebook's Graph server (not the SDK), set in robolectric.properties:
 * the served SDK's GraphRequest.executeAsync answers, on the main looper, with the JSON a test gave
 * with {@link #answer} (none: a null object, which the app reads as a failed sign-in), instead of
 * going to graph.facebook.com, which a test cannot reach.
 */
@Implements(GraphRequest.class)
public class FacebookGraphShadow {

    private static JSONObject profile;

    @RealObject
    private GraphRequest request;

    /** The JSON the next Graph requests answer with. */
    public static void answer(JSONObject json) {
        profile = json;
    }

    @Resetter
    public static void reset() {
        profile = null;
    }

    @Implementation
    public GraphRequestAsyncTask executeAsync() {
        final GraphRequest r = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Constructor<GraphResponse> c = GraphResponse.class.getDeclaredConstructor(
                            GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
                    c.setAccessible(true);
                    r.getCallback().onCompleted(c.newInstance(r, null, String.valueOf(profile), profile));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return null;
    }
}
