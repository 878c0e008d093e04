/*
 * Stand-in for JPush's cn.jpush.android.service.JCommonService (push service, not rebuilt here).
 * The app subclasses it (receiver/CustomJCommonService) only to declare it; the stand-in keeps
 * no connection, so it is an unbound service that does nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
