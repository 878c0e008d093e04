/*
 * Logs in and out against a remote service: both POSTs carry the access token as a query parameter
 * and the info map as the serialized request body.
 */
package com.calvonex.sens8CN.http.api;

import com.calvonex.sens8CN.http.model.WeimobModel;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface WeimobApi {
    @POST("core/login")
    Observable<WeimobModel>autoLogin(@Query("accesstoken")String token, @Body Map<String,String>infoMap);

    @POST("core/logout")
    Observable<String>loginOut(@Query("accesstoken")String token, @Body Map<String,String>infoMap);

}
