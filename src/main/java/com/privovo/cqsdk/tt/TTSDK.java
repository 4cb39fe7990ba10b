/*
 * Wraps the AppLog analytics library in a lazily created singleton. TTInit sets up AppLog for an
 * app id, and TTRegister and TTPay then tag the user and report registration and purchase events
 * through GameReportHelper.
 */
package com.privovo.cqsdk.tt;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

public class TTSDK {

    /**
     * Holder idiom: the JVM loads this nested class only on the first getInstance call, so the
     * single instance is created lazily and exactly once without explicit locking.
     */
    public static class SingletonHolder {
        public final static TTSDK instance = new TTSDK();
    }

    public static TTSDK getInstance() {
        return SingletonHolder.instance;
    }

    private TTSDK() { }

    public void TTInit(Activity context,String appId){
        // The second argument is built by prefixing "yg" to the app id, so appId "123" gives
        // "yg123".
        InitConfig config = new InitConfig(appId, "yg"+appId);
        config.setUriConfig(0);//设置数据上报域名
        config.setEnablePlay(true);//开启获取
        config.setAutoStart(true);//开启自动启动
        AppLog.init(context.getApplication(), config);//sdk初始化
    }
    public void TTRegister(String uid){
        // The user id is set first, then the registration is reported with the fixed method
        // "wechat" and success flag true.
        AppLog.setUserUniqueID(uid);
        GameReportHelper.onEventRegister("wechat", true);
    }
    public void TTPay(String productName,String productId,int price){
        Log.e("debug","de======"+price);
        // productId is passed as a string and the content type is fixed to "money". Quantity is 1,
        // payment is "wechat", currency is "¥", success is true, and the amount is price.
        GameReportHelper.onEventPurchase("money",productName,""+productId,1,"wechat","¥",true,price);
    }
}
