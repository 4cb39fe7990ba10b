package com.privovo.cqsdk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.privovo.cqsdk.inner.InnerSdkManager;

final public class XdwUtils {

    public static String getMetaData(String key){
        try {
            ApplicationInfo appInfo = InnerSdkManager.getInstance().getAppContext().getPackageManager().getApplicationInfo(InnerSdkManager.getInstance().getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, or an application with no meta-data, throws NullPointerException
            // here, which is not caught and propagates.
            return appInfo.metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

}
