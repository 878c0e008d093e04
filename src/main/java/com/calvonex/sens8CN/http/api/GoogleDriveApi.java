/*
 * Exchanges an OAuth authorization code for access and refresh tokens with one POST, sending all
 * five values as query parameters. The leading slash makes Retrofit resolve the path from the host
 * root.
 */
package com.calvonex.sens8CN.http.api;

import com.calvonex.sens8CN.http.model.GoogleDAccessTokenModel;

import retrofit2.Response;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GoogleDriveApi {
    //用code获取access_token 和 refresh_token
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/oauth2/v4/token")
    Observable<Response<GoogleDAccessTokenModel>> exchangeForAccessToken(@Query("code") String code, @Query("client_id") String client_id, @Query("client_secret") String client_secret, @Query("redirect_uri") String redirect_uri, @Query("grant_type") String grant_type);

}
