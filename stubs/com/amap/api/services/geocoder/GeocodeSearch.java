package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder): reverse
 * geocoding, answered by the server stand-in. getFromLocationAsyn asks, on a background thread,
 * GET {base}/geocode/regeo?lat=..&lng=..&radius=..&coordType=.. where base is setServiceUrl's
 * value or else the system property "amap.geocode.url"; a 200 answer's JSON is a
 * RegeocodeAddress (formatAddress, province, city, district, township, streetNumber {street,
 * number}). The result comes to onRegeocodeSearched on the main looper, with
 * AMapException.CODE_AMAP_SUCCESS, or an error code and an empty address.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    public static final String SERVICE_URL_PROPERTY = "amap.geocode.url";
    private static final int TIMEOUT_MS = 10000;

    private static volatile String serviceUrl;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile OnGeocodeSearchListener listener;

    /**
     * The context is ignored here, whereas AMap's GeocodeSearch uses it to read the app's API key
     * from the manifest.
     */
    public GeocodeSearch(Context context) {
    }

    /**
     * The base URL of the geocoding service, e.g. the server stand-in's "http://127.0.0.1:port".
     */
    public static void setServiceUrl(String baseUrl) {
        serviceUrl = baseUrl;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final String base = serviceUrl != null ? serviceUrl : System.getProperty(SERVICE_URL_PROPERTY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = new RegeocodeAddress();
                int code;
                try {
                    address = fetch(base, query);
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                } catch (AMapException e) {
                    code = AMapException.CODE_AMAP_CLIENT_INVALID_RESPONSE;
                }
                final RegeocodeResult result = new RegeocodeResult(query, address);
                final int rCode = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGeocodeSearchListener l = listener;
                        if (l != null) {
                            l.onRegeocodeSearched(result, rCode);
                        }
                    }
                });
            }
        }, "geocode-search").start();
    }

    private static RegeocodeAddress fetch(String base, RegeocodeQuery query) throws IOException, AMapException {
        if (base == null || base.isEmpty()) {
            throw new IOException("no geocoding service URL set");
        }
        String url = String.format(Locale.US, "%s/geocode/regeo?lat=%.6f&lng=%.6f&radius=%.0f&coordType=%s",
                base.endsWith("/") ? base.substring(0, base.length() - 1) : base,
                query.getPoint().getLatitude(), query.getPoint().getLongitude(), query.getRadius(),
                query.getLatLonType());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new AMapException("geocoding service answered " + connection.getResponseCode());
            }
            RegeocodeAddress address = new Gson().fromJson(read(connection.getInputStream()), RegeocodeAddress.class);
            if (address == null) {
                throw new AMapException("empty answer");
            }
            return address;
        } catch (JsonParseException e) {
            throw new AMapException("not an address: " + e.getMessage());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
