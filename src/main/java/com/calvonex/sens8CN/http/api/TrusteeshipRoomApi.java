package com.calvonex.sens8CN.http.api;

import com.calvonex.sens8CN.me.trusteeship.TrusteeshipRoomModel;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

//托管房间API入口
public interface TrusteeshipRoomApi {
    //获取小区列表
    @GET("app/communities")
    public Observable<Response<List<TrusteeshipRoomModel>>> GetTrusteeshipRoomList();
}
