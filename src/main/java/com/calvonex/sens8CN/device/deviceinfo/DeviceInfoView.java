/*
 * Callbacks the device detail presenter uses to push results to the screen. There is one callback
 * per request, plus separate Wifi-supported and Wifi-not-supported signals and a camera-close
 * timeout signal.
 */
package com.calvonex.sens8CN.device.deviceinfo;

import com.calvonex.sens8CN.base.BaseMvpView;
import com.calvonex.sens8CN.http.model.DeviceSamplingDataModel;
import com.calvonex.sens8CN.http.model.EventModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.HealthIndexModel;
import com.calvonex.sens8CN.http.model.HomeTemperatureDataModel;
import com.calvonex.sens8CN.http.model.WeatherModel;

import java.util.List;

public interface DeviceInfoView extends BaseMvpView {
    void setFirewareVersion(List<FirmwareBeanResponse> firmwareResponses);
    /**
     * May receive null when the combined event query fails.
     */
    void setEventsData(List<EventModel> eventModels);
    void onWeatherLoad(WeatherModel weatherModel);
    void setEnvironmentValue(DeviceSamplingDataModel deviceSamplingDataModel);
    void onWifiSupported();
    /**
     * Raised only for error code 18001.
     */
    void onWifiNotSupported();
    void onHealthIndexLoad(HealthIndexModel healthIndexModel);
    void onHomeTemperatureDataLoad(HomeTemperatureDataModel homeTemperatureDataModel);
    void setSecurityData(List<EventModel> eventModels);
    /**
     * Raised once when the 10-second camera-close timer elapses without being cancelled.
     */
    void CameraCloseWebSocketTimeOut();

}
