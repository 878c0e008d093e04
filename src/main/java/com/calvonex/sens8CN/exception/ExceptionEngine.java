package com.calvonex.sens8CN.exception;

import android.net.ParseException;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns any error of an HTTP call into what RxHttpSubscriber dispatches on: an HTTP status
 * becomes HttpCaseException (404 is "no data", 401 signs out); a server error header becomes
 * ApiException with the server's code and message; anything else becomes ApiException with one of
 * the codes below.
 */
public class ExceptionEngine {
    /** Failure of an unknown kind. */
    public static final int UNKNOWN = 1000;
    /** The reply could not be parsed. */
    public static final int PARSE_ERROR = 1001;
    /** The server could not be reached or the connection broke. */
    public static final int NETWORK_ERROR = 1002;

    public static Throwable handleException(Throwable e) {
        if (e instanceof ApiException || e instanceof HttpCaseException) {
            return e;
        }
        if (e instanceof ServerException) {
            ServerException serverException = (ServerException) e;
            return new ApiException(e, serverException.code, serverException.message);
        }
        if (e instanceof SensHttpException) {
            return new HttpCaseException(e, ((SensHttpException) e).code);
        }
        if (e instanceof HttpException) {
            return new HttpCaseException(e, ((HttpException) e).code());
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof JSONException
                || e instanceof ParseException) {
            return new ApiException(e, PARSE_ERROR, String.valueOf(e.getMessage()));
        }
        if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR,
                    SensApp.getContext().getString(R.string.connected_failed_error));
        }
        return new ApiException(e, UNKNOWN, String.valueOf(e.getMessage()));
    }
}
