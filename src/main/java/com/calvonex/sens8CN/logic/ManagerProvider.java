/*
 * Lazily creates one shared AccountManager and one DeviceManager, each a default implementation
 * over a Retrofit service from RetrofitHelper, and returns the cached instance on later calls.
 */
package com.calvonex.sens8CN.logic;

import com.calvonex.sens8CN.http.RetrofitHelper;
import com.calvonex.sens8CN.http.api.AccountApi;
import com.calvonex.sens8CN.http.api.DeviceApi;

public class ManagerProvider {

    private static AccountManager accountManager;
    private static DeviceManager deviceManager;

    public static AccountManager providerAccountManager() {
        if (accountManager == null){
            accountManager = new DefaultAccountManager(RetrofitHelper.get().retrofit().create(AccountApi.class));
        }
        return accountManager;
    }

    public static DeviceManager providerDeviceManager() {
        if (deviceManager == null){
            deviceManager = new DefaultDeviceManager(RetrofitHelper.get().retrofit().create(DeviceApi.class));
        }
        return deviceManager;
    }

    /**
     * Rebuilds unconditionally, so later provider calls get a manager on the current Retrofit
     * instance, while references obtained earlier still point at the old one.
     */
    public static void modifyAccountManager(){
        accountManager = new DefaultAccountManager(RetrofitHelper.get().retrofit().create(AccountApi.class));
    }

    public static void modifyDeviceManager(){
        deviceManager = new DefaultDeviceManager(RetrofitHelper.get().retrofit().create(DeviceApi.class));
    }
}
