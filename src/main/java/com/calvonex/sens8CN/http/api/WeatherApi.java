/*
 * Fetches weather in two steps: getKey turns a position query into a location key, and getWeather
 * puts that key in its path.
 */
package com.calvonex.sens8CN.http.api;

import com.calvonex.sens8CN.http.model.WeatherKeyModel;
import com.calvonex.sens8CN.http.model.WeatherModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface WeatherApi {
    @GET("locations/v1/cities/geoposition/search")
    Observable<WeatherKeyModel>getKey(@Query("q")String position, @Query("apikey")String key, @Query("language")String language);
    /**
     * Returns the parsed body directly rather than a Response, so a non-2xx status reaches
     * onError.
     */
    @GET("currentconditions/v1/{key}")
    Observable<List<WeatherModel>>getWeather(@Path("key")String key, @Query("apikey")String apikey, @Query("language")String language);
}
