/*
 * Forwards host calls by reflection to com.privovo.sdkcore.SdkCoreApi in the loaded plugin, naming
 * each target method and passing the arguments through. The ReflectUtils handle is built once,
 * when the singleton is first created, from the plugin class loader that DLHostLinkPluginManager
 * holds at that moment. getInstance must therefore not be called before plugin loading has
 * succeeded.
 */
package com.privovo.cqsdk.inner;

import android.app.Activity;
import android.content.Context;

import com.privovo.cqsdk.dl.DLHostLinkPluginManager;
import com.privovo.cqsdk.utils.ReflectUtils;

public class XdwSdkCore {
    public static final String SDK_API = "com.privovo.sdkcore.SdkCoreApi";
    private ReflectUtils reflect = ReflectUtils.reflect(SDK_API, DLHostLinkPluginManager.getInstance().getPluginClassLoader());

    public static XdwSdkCore getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final XdwSdkCore instance = new XdwSdkCore();
    }

    private XdwSdkCore() {
    }

    /**
     * 初始化插件中的SDK核心
     *
     * @param context 调用者的Activity
     */
    public void init(Context context) {
        // Passes SdkHostApi as a Class so the core can call back into the host; the init result
        // returns through SdkHostApi.initSuccess or initError.
        reflect.method("init", context, SdkHostApi.class);
    }

    /**
     * 显示登录界面
     *
     * @param context 调用者的Activity
     */
    public void showLogin(Context context) {
        reflect.method("showLogin", context);
    }

    /**
     * 注销
     */
    public void logout() {
        reflect.method("logout");
    }

    /**
     * 显示支付界面
     *
     * @param context    调用者的Activity
     * @param payInfoStr 支付参数
     */
    public void showPay(Activity context, String payInfoStr) {
        reflect.method("showPay", context, payInfoStr);
    }

    /**
     * 系统权限回调
     *
     * @param activity     调用者的Activity
     * @param requestCode  请求Code
     * @param permissions  请求权限
     * @param grantResults 请求结果0 成功
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        reflect.method("onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }

    /**
     * 上报角色信息
     *
     * @param type      角色动作类型
     * @param roleInfos 角色信息json
     */
    public void setRole(final String type, final String roleInfos) {
        reflect.method("setRole", type, roleInfos);
    }

    public void recycle() {
        // getInstance returns this same singleton, so this call uses the same reflect handle as
        // the other methods.
        XdwSdkCore.getInstance().reflect.method("recycle");
    }
}
