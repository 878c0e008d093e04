/*
 * Loads zone lists for a location-selection screen, either from a map point or from a search name,
 * and passes each result to the attached LocationSelectView. Both lookups go through the injected
 * AccountManager as Rx streams, and each subscription is registered with addSubscription. The
 * boolean given to RefreshZoneList tells the view which kind of lookup produced the list.
 */
package com.calvonex.sens8CN.me.trusteeship;

import com.amap.api.services.core.LatLonPoint;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.logic.AccountManager;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.GPSUtil;

import java.util.List;
import java.util.Locale;

public class LocationSelectPresenter extends BaseRxPresenter<LocationSelectView> {
    /**
     * Source of both zone queries; it is supplied by the caller and never replaced.
     */
    private AccountManager accountManager;

    public LocationSelectPresenter(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    public void GetZoneListByLocation(LatLonPoint latLonPoint){
        // The point's latitude and longitude go through GPSUtil.gcj02_To_Gps84, and the first two
        // result elements are sent in that order.
        double[] gpsToGcj02 = GPSUtil.gcj02_To_Gps84(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        // Locale.US keeps the decimal separator a dot on any device locale, and %f gives six
        // decimals, so 30.5 and 120.25 become "30.500000,120.250000".
        addSubscription(accountManager.GetZoneListByLocation(String.format(Locale.US, "%f,%f", gpsToGcj02[0], gpsToGcj02[1])).subscribe(new RxHttpSubscriber<List<ZoneInfoModel>>() {
            @Override
            public void onCompleted () {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int error_code, String error_msg){
                super.onError(error_code, error_msg);
                // Only the location lookup logs server errors; the name lookup just delegates.
                DebugLog.e("get zone list error code ---> " + error_code + " ; message ---> " + error_msg);
            }

            @Override
            public void onNext(List<ZoneInfoModel> zoneInfoModels){
                super.onNext(zoneInfoModels);
                // The response can arrive after the view has detached, and in that case the list
                // is dropped.
                if(isViewAttached()){
                    // true marks the list as the result of a location lookup.
                    getView().RefreshZoneList(zoneInfoModels, true);
                }
            }
        }));
    }

    public void GetZonListByName(String name){
        addSubscription(accountManager.GetZoneListByName(name).subscribe(new RxHttpSubscriber<List<ZoneInfoModel>>(){
            @Override
            public void onCompleted () {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNoDataError() {
                super.onNoDataError();
            }

            @Override
            public void onError(int error_code, String error_msg){
                super.onError(error_code, error_msg);
            }

            @Override
            public void onNext(List<ZoneInfoModel> zoneInfoModels){
                super.onNext(zoneInfoModels);
                if(isViewAttached()){
                    // false marks the list as a name-search result.
                    getView().RefreshZoneList(zoneInfoModels, false);
                }
            }
        }));
    }
}
