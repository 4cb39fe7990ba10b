/*
 * Public entry point for the game: one eagerly created instance whose methods each forward
 * unchanged to the InnerSdkManager singleton. All methods return void; the callback interfaces
 * carry init, login, logout and payment outcomes, registered through initSDK, addLoginCallback and
 * addPayCallback. onResume, onPause, onDestroy and onRequestPermissionsResult mirror the host
 * activity's callbacks of the same names.
 */
package com.privovo.cqsdk.api;

import android.app.Activity;

import com.privovo.cqsdk.callback.OnInitSDKCallback;
import com.privovo.cqsdk.callback.OnLoginSDKCallback;
import com.privovo.cqsdk.callback.OnPayCallback;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.model.PaymentInfo;
import com.privovo.cqsdk.model.RoleInfo;
import com.privovo.cqsdk.utils.NotProguard;

/**
 * SDK对外接口
 */
@NotProguard
public class XDYouSDK {
    private static final XDYouSDK instance = new XDYouSDK();

    private XDYouSDK() {
    }

    /**
     * Returns the same instance on every call; it is created when the class loads.
     */
    @NotProguard
    public static XDYouSDK getInstance() {
        return instance;
    }

    @NotProguard
    public void initSDK(Activity activity, OnInitSDKCallback callback) {
        InnerSdkManager.getInstance().initSdk(activity, callback);
    }

    @NotProguard
    public void login() {
        InnerSdkManager.getInstance().showLogin();
    }

    @NotProguard
    public void addLoginCallback(OnLoginSDKCallback callback) {
        InnerSdkManager.getInstance().addLoginListener(callback);
    }

    @NotProguard
    public void pay(PaymentInfo payInfo) {
        InnerSdkManager.getInstance().showPay(payInfo);
    }

    @NotProguard
    public void addPayCallback(OnPayCallback callback) {
        InnerSdkManager.getInstance().addPayCallback(callback);
    }

    @NotProguard
    public void uploadRoleInfo(String type, RoleInfo roleInfo) {
        InnerSdkManager.getInstance().setRole(type, roleInfo);
    }

    @NotProguard
    public void logout() {
        InnerSdkManager.getInstance().logout();
    }

    @NotProguard
    public void onResume() {
        InnerSdkManager.getInstance().onResume();
    }

    @NotProguard
    public void onPause() {
        InnerSdkManager.getInstance().onPause();
    }

    /**
     * Forwards to the manager's recycle, not to a method named onDestroy.
     */
    @NotProguard
    public void onDestroy() {
        InnerSdkManager.getInstance().recycle();
    }

    @NotProguard
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        InnerSdkManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
