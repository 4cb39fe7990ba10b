/*
 * Runtime permission flow in two steps. requestByPermissionName reports owned when every given
 * permission is already granted; otherwise it asks the system for just the missing ones. The
 * activity's permission result is then passed to onRequestPermissionsResult, which sorts refusals
 * and calls exactly one listener method. The class also maps phone-state and storage permissions
 * to display names and reads the app label.
 */
package com.privovo.cqsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 运行时权限申请
 */
public class PermissionUtil {

    public interface OnPermissionsListener {
        void onPermissionsSucceed();

        void onPermissionsForbidden(String[] permissions, int[] grantResults, ArrayList<String> pmList);

        void onPermissionsOwned();

        void onPermissionsDenied(String[] permissions, int[] grantResults, ArrayList<String> pmList);
    }

    /**
     * 已全部授权时回调owned,否则向系统申请缺少的权限
     */
    public static void requestByPermissionName(Activity activity, String[] permissions, int requestCode, OnPermissionsListener listener) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // checkSelfPermission and requestPermissions on Activity need API 23 or higher.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsOwned();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 全部授权回调succeed;被永久拒绝的回调forbidden,否则回调denied,均带被拒绝的权限
     */
    public static void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, OnPermissionsListener listener, boolean isRequestAgain) {
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> forbidden = new ArrayList<>();
        // grantResults is indexed in step with permissions, so it must be at least as long.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // A refused permission whose rationale should still be shown counts as denied.
                // False usually means the user chose not to be asked again, so it counts as
                // forbidden.
                if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    denied.add(permissions[i]);
                } else {
                    forbidden.add(permissions[i]);
                }
            }
        }
        // Forbidden wins: with CAMERA forbidden and READ_PHONE_STATE denied, only
        // onPermissionsForbidden runs, listing CAMERA alone.
        if (!forbidden.isEmpty()) {
            listener.onPermissionsForbidden(permissions, grantResults, forbidden);
        } else if (!denied.isEmpty()) {
            listener.onPermissionsDenied(permissions, grantResults, denied);
        } else {
            listener.onPermissionsSucceed();
        }
    }

    /**
     * 权限的中文名,没有时返回null
     */
    public static Set<String> getPermissionsNameByChinese(String[] permissions) {
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                names.add("电话");
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                // Both storage permissions map to one entry because the set drops duplicates;
                // insertion order is kept.
                names.add("存储");
            }
        }
        return names.isEmpty() ? null : names;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
