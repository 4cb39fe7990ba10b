/*
 * Looks up a manifest meta-data value for the running app by key, returning it as text or an empty
 * string.
 */
package com.privovo.cqsdk.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.privovo.cqsdk.inner.InnerSdkManager;

final public class XdwUtils {

    public static String getMetaData(String key){
        try {
            // GET_META_DATA is needed for metaData to be filled in.
            ApplicationInfo appInfo = InnerSdkManager.getInstance().getAppContext().getPackageManager().getApplicationInfo(InnerSdkManager.getInstance().getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // A missing key, or an application with no meta-data, gives an empty value.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            // Non-string values are converted, e.g. an integer 42 becomes "42".
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package name lookup fails.
        return "";
    }

}
