/*
 * Presenter for the map screen. GetAddressByLocation reverse-geocodes a coordinate through the
 * Google Geocoding web service with OkHttp and delivers the first formatted address, or "" when
 * the request fails or the answer is unusable, to the view on the main thread.
 * UpdateDeviceLocation sends one device's coordinate and address to the server through
 * DeviceManager and reports the outcome. updateDeviceLocation changes only the cached device list.
 * Results reach the view only while it is attached.
 */
package com.calvonex.sens8CN.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.address.GeoBean;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.util.DebugLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AddDeviceMapPresenter extends BaseRxPresenter<AddDeviceMapView> {
    private DeviceManager deviceManager;

    public AddDeviceMapPresenter(Context context, DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void GetAddressByLocation(final LatLng latLng){
          // The create block runs doGEOGoogle when subscribed. OkHttp's enqueue emits on its own
          // thread, and observeOn moves delivery to the main thread before the view is touched.
          addSubscription(Observable.create(new Observable.OnSubscribe<String>() {
              @Override
              public void call(Subscriber<? super String> subscriber) {
                  doGEOGoogle(latLng, subscriber);
              }
          }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {

                  DebugLog.e("location to address error ---> " + e.getMessage());
              }

              @Override
              public void onNext(String address) {
                  DebugLog.d("location to address result ---> " + address);
                  // Surrounding whitespace is trimmed before the view decides between showing an
                  // address and showing the error text.
                  if(isViewAttached())
                      getView().RefreshAddress(address.trim().toString());
              }
          }));

    }

    /**
     * The failure paths below emit "" through onNext, so the view shows its location error text
     * when no address can be given.
     */
    private void doGEOGoogle(LatLng params, Subscriber subscriber) {

        try{
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Each call builds a new client that waits at most 5000 ms for response data.
            builder.readTimeout(5000, TimeUnit.MILLISECONDS);
            OkHttpClient okHttpClient = builder.build();

            //请求体的数据格式为json
            JSONObject jsonObject = new JSONObject();
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

            //Url
            String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+ params.latitude+","+params.longitude +"&key=YOUR_GOOGLE_MAPS_API_KEY";
            Request request = new Request.Builder().url(url).get().build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DebugLog.e("get address failurl ---> " + call.toString() +" ; error : " + e.getMessage());
                    subscriber.onNext("");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        Gson mGson = new Gson();
                        GeoBean geoBean = mGson.fromJson(response.body().string(), GeoBean.class);
                        // A missing body, a status other than "OK", null results or a null first
                        // result all produce "".
                        if(geoBean==null || !"OK".equals(geoBean.getStatus())  || geoBean.getResults() == null || (geoBean.getResults()!=null && geoBean.getResults().get(0)==null)){
                            subscriber.onNext("");
                        }else{
                            // Only the first result's formatted address is used.
                            String address = geoBean.getResults().get(0).getFormatted_address();
                            if (!TextUtils.isEmpty(address))
                                subscriber.onNext(address);
                            else
                                subscriber.onNext("");
                        }
                    }catch ( Exception e){
                        DebugLog.e("get address gson error ---> " + e.getMessage());
                        e.printStackTrace();
                        subscriber.onNext("");
                    }
                }
            });

        }catch (Exception e){
            DebugLog.e("get address error ---> " + e.getMessage());
            subscriber.onNext("");
        }
        return;
    }


    /**
     * Builds a one-element JSON array. For example, id 7, latlon "1.5,2.5" and address A"B give
     * [{"id":7,"latitudeAndLongitude":"1.5,2.5","location":"A\"B"}]. quote escapes and wraps the
     * strings, while the id is appended as is.
     */
    public void UpdateDeviceLocation(DeviceModel deviceModel,String latlon,String address){


        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[")
                .append("{")
                .append("\"id\"").append(":").append(deviceModel.getId()).append(",")
                .append("\"latitudeAndLongitude\"").append(":").append(JSONObject.quote(latlon)).append(",")
                .append("\"location\"").append(":").append(JSONObject.quote(address))
                .append("}")
                .append("]");
       addSubscription(deviceManager.RefreshDeviceInfo(stringBuffer.toString()).subscribe(new Observer<NoBodyEntity>() {
           @Override
           public void onCompleted() {

           }

           @Override
           public void onError(Throwable e) {
               if(isViewAttached()){
                   getView().UpdateLocationFailed();
               }

           }

           @Override
           public void onNext(NoBodyEntity noBodyEntity) {

               if(isViewAttached()){
                   getView().UpdateLocationSuccess();
               }
           }
       }));
    }

    /**
     * Writes the new values into the first cached device with the same serial number and sends
     * nothing to the server. Nothing changes if no device matches.
     */
    public void updateDeviceLocation(DeviceModel deviceModel,String latlon,String address){
        int deviceSize = deviceManager.getDeviceModels().size();
        for (int i =0;i<deviceSize;i++){
            DeviceModel deviceModelT = deviceManager.getDeviceModels().get(i);
            if(deviceModelT.getSerialNumber().equals(deviceModel.getSerialNumber())) {
                deviceManager.getDeviceModels().get(i).setLatitudeAndLongitude(latlon);
                deviceManager.getDeviceModels().get(i).setLocation(address);
                break;
            }
        }
    }

}
