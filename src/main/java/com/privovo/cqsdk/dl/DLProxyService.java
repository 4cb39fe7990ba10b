/*
 * Empty service whose onBind returns null, so binding yields no IBinder.
 */
package com.privovo.cqsdk.dl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 插件使用的宿主Service
 */
public class DLProxyService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
