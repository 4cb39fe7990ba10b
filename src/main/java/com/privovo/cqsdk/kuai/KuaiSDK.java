/*
 * Singleton whose init, activation, registration, payment and page resume/pause methods all have
 * empty bodies, so every call returns at once with no effect and no state kept; callers can invoke
 * them in any order.
 */
package com.privovo.cqsdk.kuai;

import android.app.Activity;
import android.content.Context;

import com.privovo.cqsdk.utils.NotProguard;

@NotProguard
public class KuaiSDK {
    private KuaiSDK() {}

    public static class SingletonHolder {
        public static final KuaiSDK instance = new KuaiSDK();
    }

    @NotProguard
    public static KuaiSDK getInstance() {
        return SingletonHolder.instance;
    }

    @NotProguard
    public void kuAiInit(Context context){};
    @NotProguard
    public void kuAiActive(){};
    @NotProguard
    public void kuAiRegister(){};
    @NotProguard
    public void kuAiPay(double money){};
    @NotProguard
    public void kuAiPageResume(Activity activity){};
    @NotProguard
    public void kuAiPagePause(Activity activity){};
}
