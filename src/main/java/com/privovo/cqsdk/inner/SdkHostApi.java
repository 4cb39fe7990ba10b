/*
 * Static entry points for the loaded SDK core. XdwSdkCore.init passes this class to the plugin's
 * init as a Class object, so its methods are reached from the plugin side rather than from host
 * code. Through them the plugin hands over its class loader, reports init, login, logout, payment
 * and permission results to InnerSdkManager, and resolves the host's proxy Activity and Service
 * classes by name.
 */
package com.privovo.cqsdk.inner;

import android.app.Activity;

import com.privovo.cqsdk.dl.DLHostLinkPluginManager;
import com.privovo.cqsdk.dl.DLProxyActivity;
import com.privovo.cqsdk.dl.DLProxyService;
import com.privovo.cqsdk.utils.NotProguard;

import dalvik.system.DexClassLoader;

@NotProguard
public class SdkHostApi {

    /**
     * 初始化HostLink到Plugin
     */
    public static void initHostLinkPlugin(DexClassLoader classLoader) {
        // Gives DLHostLinkPluginManager the plugin class loader, which XdwSdkCore reads when its
        // singleton is first created.
        DLHostLinkPluginManager.getInstance().init(classLoader);
    }

    /**
     * SDK初始化成功回调
     */
    @NotProguard
    public static void initSuccess(int resultCode, String message) {
        // Each callback delegates to the matching InnerSdkManager method, which posts the work to
        // the main thread.
        InnerSdkManager.getInstance().onSDKInitSuccess(resultCode, message);
    }

    /**
     * SDK初始化失败回调
     */
    @NotProguard
    public static void initError(int resultCode, String message) {
        InnerSdkManager.getInstance().onSDKInitError(resultCode, message);
    }

    /**
     * 登录成功回调
     */
    @NotProguard
    public static void loginSuccess(String uid, String token) {
        InnerSdkManager.getInstance().onSDKLoginSuccess(uid, token);
    }

    /**
     * 登录失败回调
     */
    @NotProguard
    public static void loginError(int resultCode, String message) {
        InnerSdkManager.getInstance().onSDKLoginError(resultCode, message);
    }

    /**
     * 权限回调
     */
    @NotProguard
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        InnerSdkManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 支付成功回调
     */
    @NotProguard
    public static void paymentSuccess(String orderId, String message) {
        InnerSdkManager.getInstance().onSDKPaymentSuccess(orderId, message);
    }

    /**
     * 支付失败回调
     */
    @NotProguard
    public static void paymentError(int resultCode, String message) {
        InnerSdkManager.getInstance().onSDKPaymentError(resultCode, message);
    }

    /**
     * 登出回调
     */
    @NotProguard
    public static void logoutSuccess(int resultCode, String message) {
        InnerSdkManager.getInstance().onSDKLogoutSuccess(resultCode, message);
    }

    /**
     * 获取Host Activity
     */
    @NotProguard
    public static Class getHostActivityClassByName(String name) {
        // Only the exact name DLProxyActivity maps to a class; any other name, null included,
        // gives null, and the same holds for DLProxyService below.
        if ("DLProxyActivity".equals(name)) {
            return DLProxyActivity.class;
        }
        return null;
    }

    /**
     * 获取Host Service
     */
    @NotProguard
    public static Class getHostServiceClassByName(String name) {
        if ("DLProxyService".equals(name)) {
            return DLProxyService.class;
        }
        return null;
    }

    /**
     * XdwSdkCore类版本号
     */
    @NotProguard
    public static String getSdkVersion() {
        // A fixed value that the plugin can read.
        return "1";
    }

}
