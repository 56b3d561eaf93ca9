/*
 * Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService (JPush is not served by any
 * package registry here). The SDK requires the app to declare a subclass; it does no work here.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Helper service base of the push SDK.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
