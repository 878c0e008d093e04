/*
 * Runs the device settings screen's server calls and timeouts for a DeviceSettingView. Each
 * request method subscribes to an Observable from a DeviceManager, registers it through
 * addSubscription, and sends the result or error to the view, in most callbacks only while
 * isViewAttached() is true. Four Check and End pairs run ten-second timers: a Check starts a
 * one-shot delay that, unless its End cancels it first, tells the view that the awaited socket
 * reply timed out. The timer callbacks run on the Android main thread, where the view is touched.
 */
package com.calvonex.sens8CN.device.devicesetting;

import android.content.Context;
import android.text.TextUtils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseRxPresenter;
import com.calvonex.sens8CN.device.light.LightInfoModel;
import com.calvonex.sens8CN.entity.DevicePermissionModel;
import com.calvonex.sens8CN.http.RxHttpSubscriber;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.FirmwareBeanResponse;
import com.calvonex.sens8CN.http.model.ShadowModel;
import com.calvonex.sens8CN.logic.DeviceManager;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.NoBodyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceSettingPresenter extends BaseRxPresenter<DeviceSettingView> {

  /**
   * The injected manager, used by every request here except getFirewareVersion.
   */
  private DeviceManager deviceManager;
  /**
   * Each timeout field holds only the newest subscriber from its Check method. The matching End
   * method cancels that one only. The alarm Check cancels its earlier timer first; in the others
   * a timer from an earlier Check call keeps running.
   */
  public Subscriber<Integer> alarmTimeSub;

  public Subscriber<Integer> wifiTimeSub;

  public Subscriber<Integer> cameraLightStatuTimeSub;

  public Subscriber<Integer> cameraCloseStatuTimeSub;

  public DeviceSettingPresenter(DeviceManager deviceManager) {
    this.deviceManager = deviceManager;
  }

  public void deleteDevice(final DeviceModel model) {
    addSubscription(deviceManager.deleteDevice(model).subscribe(new RxHttpSubscriber<NoBodyEntity>() {

      @Override
      public void onError(int errorCode, String message) {
        super.onError(errorCode, message);
        getView().toastMessage(message);
        getView().DismissLoading();
      }

      @Override
      public void onNext(NoBodyEntity entity) {
        super.onNext(entity);
        // The device leaves the manager's cache before the view hears of success, so by the time
        // onDeleteDeviceSuccess runs the cache no longer holds it.
        deviceManager.deleteDeviceFromCache(model);
        getView().onDeleteDeviceSuccess();
      }
    }));
  }

  public void getFirewareVersion(DeviceModel model) {
    // This local hides the field, so the request goes through the manager from ManagerProvider; if
    // that is null or model is null, nothing is sent and the view gets no callback.
    DeviceManager deviceManager = ManagerProvider.providerDeviceManager();
    if (deviceManager != null && model != null) {
      addSubscription(deviceManager.getFirewareVersion(model)
          .subscribe(new RxHttpSubscriber<List<FirmwareBeanResponse>>() {
            @Override
            public void onError(Throwable e) {
              super.onError(e);
            }

            @Override
            public void onStart() {
              super.onStart();
            }

            @Override
            public void onNext(List<FirmwareBeanResponse> response) {
              // Both error paths only reach the superclass handlers; the view hears only of a list
              // that arrived.
              if (isViewAttached()) {
                getView().setFirewareVersion(response);
              }
            }

            @Override
            public void onError(int errorCode, String message) {
              super.onError(errorCode, message);
            }
          }));
    }
  }

  /**
   * onStart shows loading, and both the error and success paths dismiss it before reporting either
   * UpdateDeviceNameFailed or UpdateDeviceNameSuccess.
   */
  public void UpdateDeviceName(final DeviceModel model, final String deviceName) {
    addSubscription(deviceManager.updateDevice(model, deviceName)
        .subscribe(new RxHttpSubscriber<NoBodyEntity>() {
          @Override
          public void onStart() {
            super.onStart();
            if (isViewAttached()) {
              getView().ShowLoading();
            }
          }

          @Override
          public void onCompleted() {
            super.onCompleted();
            isViewAttached();
          }

          @Override
          public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            if (isViewAttached()) {
              getView().DismissLoading();
              getView().UpdateDeviceNameFailed();
            }
          }

          @Override
          public void onNext(NoBodyEntity noBodyEntity) {
            super.onNext(noBodyEntity);
            if (isViewAttached()) {
              getView().DismissLoading();
              getView().UpdateDeviceNameSuccess();
            }
          }
        }));
  }

  /**
   * A failure is only logged; the view is called only when a ShadowModel arrives.
   */
  public void getDeviceSoundType(final DeviceModel model) {
    addSubscription(deviceManager.getDeviceSoundType(model)
        .subscribe(new RxHttpSubscriber<ShadowModel>() {

          @Override
          public void onStart() {
            super.onStart();
          }

          @Override
          public void onCompleted() {
            super.onCompleted();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            DebugLog.e("buzzer error ---> " + e.getMessage());
          }

          @Override
          public void onNext(ShadowModel device) {
            super.onNext(device);
            if (isViewAttached()) {
              getView().onSettingSirenSound(device);
            }
          }
        }));
  }

  /**
   * Both lookups read what the manager already holds and start no request.
   */
  public List<DeviceModel> getDeviceModel() {
    return this.deviceManager.getDeviceModels();
  }

  public DeviceModel getDeviceModelBy(String deviceId) {
    return deviceManager.getDeviceFromHomeById(deviceId);
  }

  public void CheckAlarmWebSocketTimeOut() {
    // Cancelling the last timer first leaves one live alarm timer, and the count restarts from the
    // newest call: Check at 0 s and again at 4 s gives one notice, at 14 s.
    EndAlarmTimeOutcheck();
    alarmTimeSub = new Subscriber<Integer>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable E) {
      }

      @Override
      public void onNext(Integer i) {
        if (isViewAttached()) {
          getView().AlarmWedSocketTimeOut();
        }
        EndAlarmTimeOutcheck();
      }
    };
    // just(1) delayed by 10000 ms emits one value ten seconds after subscribing; observeOn moves
    // onNext to the main thread before the view is called.
    addSubscription(Observable.just(1)
        .delay(10000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(alarmTimeSub));
  }

  /**
   * Does nothing before the first Check, and a second unsubscribe on the same subscriber has no
   * further effect.
   */
  public void EndAlarmTimeOutcheck() {
    if (alarmTimeSub != null) {
      alarmTimeSub.unsubscribe();
    }
  }

  /**
   * On success the DevicePermissionModel goes to the view; a coded error is toasted only when its
   * message is not empty, and a plain Throwable reaches only the superclass.
   */
  public void getDeviceUpe(final DeviceModel device) {
    addSubscription(this.deviceManager.devicePermissions(device)
        .subscribe(new RxHttpSubscriber<DevicePermissionModel>() {

          @Override
          public void onStart() {
            super.onStart();
            isViewAttached();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }

          @Override
          public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            if (isViewAttached()) {
              if (!TextUtils.isEmpty(message)) {
                getView().toastMessage(message);
              }
            }
          }

          @Override
          public void onNext(DevicePermissionModel model) {
            super.onNext(model);
            if (isViewAttached()) {
              getView().SetDevicePremission(model);
            }
          }
        }));
  }

  public void CheckCameraLightStatuWSTimeOut() {
    // Worked case for a timer that is not cancelled first: Check at 0 s and at 4 s with no End
    // gives notices at 10 s and 14 s, and End at 5 s stops only the 14 s one.
    cameraLightStatuTimeSub = new Subscriber<Integer>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable E) {
      }

      @Override
      public void onNext(Integer i) {
        if (isViewAttached()) {
          getView().StatuLightWedSocketTimeOut();
        }
        EndCameraLightStatuWsTimeOutcheck();
      }
    };
    addSubscription(Observable.just(1)
        .delay(10000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(cameraLightStatuTimeSub));
  }

  public void EndCameraLightStatuWsTimeOutcheck() {
    if (cameraLightStatuTimeSub != null) {
      cameraLightStatuTimeSub.unsubscribe();
    }
  }

  /**
   * Same ten-second pattern as the light check, ending in CameraCloseWebSocketTimeOut and its own
   * field.
   */
  public void CheckCameraCloseStatuWSTimeOut() {
    cameraCloseStatuTimeSub = new Subscriber<Integer>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable E) {
      }

      @Override
      public void onNext(Integer i) {
        if (isViewAttached()) {
          getView().CameraCloseWebSocketTimeOut();
        }
        EndCameraCloseStatuWsTimeOutcheck();
      }
    };
    addSubscription(Observable.just(1)
        .delay(10000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(cameraCloseStatuTimeSub));
  }

  public void EndCameraCloseStatuWsTimeOutcheck() {
    if (cameraCloseStatuTimeSub != null) {
      cameraCloseStatuTimeSub.unsubscribe();
    }
  }

  /**
   * context is used only to read the matchcode_error_msg string, so on a coded error the view gets
   * that fixed text instead of the server message; onNoDataError and plain Throwable errors reach
   * only the superclass.
   */
  public void GetDeviceConfInfo(final Context context, DeviceModel model) {
    addSubscription(this.deviceManager.getOutDeviceLight(model)
        .subscribe(new RxHttpSubscriber<LightInfoModel>() {
          @Override
          public void onCompleted() {
            super.onCompleted();
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }

          @Override
          public void onNext(LightInfoModel value) {
            super.onNext(value);
            if (isViewAttached()) {
              getView().GetDeviceConfInfo(value);
            }
          }

          @Override
          public void onNoDataError() {
            super.onNoDataError();
          }

          @Override
          public void onError(int errorCode, String message) {
            super.onError(errorCode, message);
            if (isViewAttached()) {
              getView().getDeviceInfoError(context.getString(R.string.matchcode_error_msg));
            }
          }
        }));
  }

  /**
   * Same ten-second pattern for the Wi-Fi reply; the notice is WifiWedSocketTimeOut and End stops
   * only the timer in wifiTimeSub.
   */
  public void CheckWifiWebSocketTimeOut() {
    wifiTimeSub = new Subscriber<Integer>() {
      @Override
      public void onStart() {
        super.onStart();
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable E) {
      }

      @Override
      public void onNext(Integer i) {
        if (isViewAttached()) {
          getView().WifiWedSocketTimeOut();
        }
        EndWifiTimeOutcheck();
      }
    };
    addSubscription(Observable.just(1)
        .delay(10000, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(wifiTimeSub));
  }

  /**
   * Like the other End methods, it does nothing while no Check has run yet.
   */
  public void EndWifiTimeOutcheck() {
    if (wifiTimeSub != null) {
      wifiTimeSub.unsubscribe();
    }
  }
}
