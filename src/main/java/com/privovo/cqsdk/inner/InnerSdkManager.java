/*
 * Singleton bridge between the host game and the dynamically loaded SDK core. initSdk stores the
 * calling Activity, requests phone and storage permissions and calls loadSdk, which loads the
 * plugins once in the background through XdwSdkDL and then starts XdwSdkCore. The plugin reports
 * back through SdkHostApi into the onSDK* methods; these post to the main-thread handler, update
 * isInit and isLogin, forward events to TTSDK and KuaiSDK and call the listeners the game
 * registered. showLogin needs isInit and showPay needs isLogin, so calls must go init, then login,
 * then pay. mainHandler also drives the SDK update dialog and its download progress.
 */
package com.privovo.cqsdk.inner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.callback.OnInitSDKCallback;
import com.privovo.cqsdk.callback.OnLoginSDKCallback;
import com.privovo.cqsdk.callback.OnPayCallback;
import com.privovo.cqsdk.kuai.KuaiSDK;
import com.privovo.cqsdk.model.PaymentInfo;
import com.privovo.cqsdk.model.RoleInfo;
import com.privovo.cqsdk.tt.TTSDK;
import com.privovo.cqsdk.utils.DialogSDKUpdateUtil;
import com.privovo.cqsdk.utils.DialogUtil;
import com.privovo.cqsdk.utils.InstallOpenBugFix;
import com.privovo.cqsdk.utils.Logger;
import com.privovo.cqsdk.utils.NotProguard;
import com.privovo.cqsdk.utils.PermissionUtil;
import com.privovo.cqsdk.utils.ThreadPoolUtil;
import com.privovo.cqsdk.utils.XdwUtils;

import java.util.ArrayList;
import java.util.Set;

public class InnerSdkManager {

    /**
     * The Activity given to initSdk. getAppContext, the dialogs and the plugin calls use it, so it
     * must be set before any of them run.
     */
    private Activity context;

    private OnInitSDKCallback onInitSdkListener;
    private OnLoginSDKCallback onLoginListener;
    private OnPayCallback paymentListener;

    /**
     * isInit follows the init callbacks and gates showLogin; isLogin follows the login, logout and
     * login-error callbacks and gates showPay.
     */
    private boolean isInit = false;
    private boolean isLogin = false;

    /**
     * One request code serves the first request, the re-request from the denial dialog and the
     * filter in onRequestPermissionsResult; results that carry any other code are ignored.
     */
    private final int REQUEST_CODE_PERMISSIONS = 10004;

    private PermissionUtil.OnPermissionsListener mPermissionsListener;

    /**
     * Static, so a later loadSdk in the same process skips plugin loading and only starts the core
     * again; it is written from the background task.
     */
    private static boolean isLoadOK;

    /**
     * Product name, id and amount from the most recent showPay, kept so that onSDKPaymentSuccess
     * can report them to TTSDK and KuaiSDK; each showPay overwrites them.
     */
    private String tt_pro_name;
    private String tt_pro_id;
    private float tt_money;

    private InnerSdkManager() {
        // Shared listener for every permission request with REQUEST_CODE_PERMISSIONS, including the
        // re-request from the denial dialog.
        mPermissionsListener = new PermissionUtil.OnPermissionsListener() {
            @Override
            public void onPermissionsSucceed() {
            }

            @Override
            public void onPermissionsForbidden(String[] permission, int[] grantResult, ArrayList<String> pmList) {
                // When PluginListUtil's helper returns display names for the refused permissions,
                // the settings dialog is shown, and both of its buttons end the process.
                Set<String> permissionsNameByChinese = PermissionUtil.getPermissionsNameByChinese(pmList.toArray(new String[0]));
                if (permissionsNameByChinese != null) {
                    openSetting(context);
                }
            }

            @Override
            public void onPermissionsOwned() {
            }

            @Override
            public void onPermissionsDenied(String[] permission, int[] grantResult, final ArrayList<String> pmList) {
                final Set<String> permissionsNameByChinese = PermissionUtil.getPermissionsNameByChinese(pmList.toArray(new String[0]));
                if (permissionsNameByChinese != null) {
                    // The dialog names the denied permissions. Confirming requests the same list
                    // again with the same code and listener, so a repeated denial comes back here;
                    // cancelling ends the process.
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage(permissionsNameByChinese.toString() + "权限为" + PermissionUtil.getAppName(context) + "必要权限，请授权")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String[] strings = pmList.toArray(new String[0]);
                                    PermissionUtil.requestByPermissionName(context,
                                            strings, REQUEST_CODE_PERMISSIONS, mPermissionsListener);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    })
                            .create().show();
                }
            }
        };
    }

    /**
     * 静态内部类实现的懒加载单例
     */
    public static class SingletonHolder {
        /**
         * Created on the first getInstance call through class initialisation, which the JVM runs
         * once.
         */
        public static final InnerSdkManager instance = new InnerSdkManager();
    }

    /**
     * 单例
     *
     * @return 管理器实例
     */
    public static InnerSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 获取applicationContext
     *
     * @return context
     */
    public Context getAppContext() {
        // Needs initSdk to have run first, because context starts out null.
        return context.getApplicationContext();
    }

    /**
     * 获取Activity
     *
     * @return activity
     */
    public Activity getActivity() {
        return context;
    }

    private static AlertDialog openSettingDialog;

    /**
     * 在主页调用,请求权限并加载sdk插件
     */
    public void initSdk(Activity activity, OnInitSDKCallback listener) {
        this.context = activity;
        this.onInitSdkListener = listener;
        // Reads the version_key meta-data into the shared SdkConfig before anything is loaded.
        SdkConfig.CONFIG_SDK_KEY = XdwUtils.getMetaData("version_key");
        // The permission request and loadSdk that follow run back to back, so plugin loading
        // starts without waiting for the user's answer to the permission prompt.
        InstallOpenBugFix.bugFix(activity.getApplication());
        //2.请求权限
        PermissionUtil.requestByPermissionName(activity, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, REQUEST_CODE_PERMISSIONS, mPermissionsListener);
        //初始化sdk
        loadSdk();
    }

    /**
     * 描述:打开权限应用管理界面
     *
     * @param activity activity
     */
    private static void openSetting(final Activity activity) {
        // The positive button opens settings and then exits, the negative button exits, and
        // setCancelable(false) blocks dismissal by back press, so the user cannot carry on inside
        // the app from this dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("您需要通过设置，点击\" 已安装的游戏 \"-->选择\" " + PermissionUtil.getAppName(activity) + " \"-->开启权限进入游戏");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                activity.startActivity(intent);
                System.exit(0);
            }
        });
        dialog.setCancelable(false);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        // The dialog is kept in a static field and built again only for another Activity, so it
        // is not stacked twice and a destroyed Activity's dialog is not shown.
        if (openSettingDialog == null || openSettingDialog.getOwnerActivity() != activity) {
            openSettingDialog = dialog.create();
            openSettingDialog.setOwnerActivity(activity);
        }

        // A dialog that is already showing is not shown again when several permission results
        // arrive.
        if (openSettingDialog != null && !openSettingDialog.isShowing()) {
            openSettingDialog.show();
        }
    }

    /**
     * 设置是否需要日志
     *
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        Logger.setDebug(isDebug);
    }


    /**
     * The first call loads plugins on ThreadPoolUtil's executor behind a progress dialog; after a
     * successful load, later calls go straight to XdwSdkCore.init on the stored Activity. Success
     * of that init is reported by the plugin through SdkHostApi.initSuccess, not here.
     */
    public void loadSdk() {
        if (isLoadOK){
            XdwSdkCore.getInstance().init(InnerSdkManager.getInstance().getActivity());
        }else {
            //初始化sdk
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    DialogUtil.showDialog(context, "初始化中，请稍后");
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    //sdk插件初始化环境
                    XdwSdkDL sdkDL = XdwSdkDL.getInstance();
                    // XdwSdkCore must not be touched before this returns true, because its
                    // singleton reads the plugin class loader when it is first created.
                    boolean isLoadOK = sdkDL.load();
                    InnerSdkManager.isLoadOK = isLoadOK;
                    return isLoadOK;
                }

                @Override
                protected void onPostExecute(Boolean isLoadOK) {
                    if (isLoadOK) {
                        try {
                            // Any exception from the reflective init becomes the same init error
                            // as a failed load, which also dismisses the progress dialog.
                            XdwSdkCore.getInstance().init(InnerSdkManager.getInstance().getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onSDKInitError(-1, "插件加载失败,请重新打开应用");
                        }
                    } else {
                        onSDKInitError(-1, "插件加载失败,请重新打开应用");
                    }
                }
            }.executeOnExecutor(ThreadPoolUtil.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 显示登录界面，需在SDK初始化成功后调用
     */
    public void showLogin() {
        if (isInit) {
            // isInit is checked on the calling thread, but the plugin call itself is posted to the
            // main thread.
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    XdwSdkCore.getInstance().showLogin(context);
                }
            });
        } else {
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍候！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 显示支付界面，需在登录后调用
     *
     * @param payInfo 支付参数
     */
    public void showPay(final PaymentInfo payInfo) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                // isLogin is read inside the posted task, so a logout callback posted earlier
                // takes effect before this check.
                if (isLogin) {
                    final Gson gson = new Gson();
                    tt_pro_name = payInfo.getProduct_name();
                    tt_pro_id = payInfo.getProduct_id();
                    tt_money = payInfo.getMoney();

                    // The payment reaches the plugin as Gson JSON of PaymentInfo.
                    XdwSdkCore.getInstance().showPay(context, gson.toJson(payInfo));
                } else {
                    Toast.makeText(context, "请先登录!!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 上报角色信息
     *
     * @param type 角色动作类型
     * @param info 角色信息
     */
    public void setRole(final String type, final RoleInfo info) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                final Gson gson = new Gson();
                // RoleInfo reaches the plugin as JSON; this path makes no init or login check.
                XdwSdkCore.getInstance().setRole(type, gson.toJson(info));
            }
        });
    }

    /**
     * 注销接口
     */
    public void logout() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                XdwSdkCore.getInstance().logout();
            }
        });
    }

    /**
     * 添加登录回调监听Listener
     */
    public void addLoginListener(OnLoginSDKCallback loginListener) {
        // Only one listener is kept: a second call replaces the first, and login events that
        // arrive while none is set are dropped.
        this.onLoginListener = loginListener;
    }

    /**
     * 添加支付回调监听Listener
     */
    public void addPayCallback(OnPayCallback paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * SDK初始化成功后回调
     *
     * @param resultCode 回调code
     * @param message    回调消息
     */
    public void onSDKInitSuccess(final int resultCode, final String message) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                // Marked as initialised on the main thread before the tracking SDKs start;
                // onInitSdkListener comes from initSdk and must already be set here.
                isInit = true;
                // TTAppID is read from meta-data, as version_key is in initSdk.
                TTSDK.getInstance().TTInit(context,XdwUtils.getMetaData("TTAppID"));
                KuaiSDK.getInstance().kuAiInit(context);
                KuaiSDK.getInstance().kuAiActive();
                onInitSdkListener.initSuccess(resultCode, message);
            }
        });
    }

    /**
     * sdk初始化失败回调 ； 返回错误code及消息
     *
     * @param resultCode 回调code
     * @param message    回调消息
     */
    public void onSDKInitError(final int resultCode, final String message) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                // The loadSdk progress dialog is dismissed on failure too, and clearing isInit
                // makes showLogin refuse.
                DialogUtil.dismissDialog();
                isInit = false;
                onInitSdkListener.initFailed(resultCode, message);
            }
        });
    }

    /**
     * 登录成功后回调
     *
     * @param uid   用户uid
     * @param token 用户Token
     */
    public void onSDKLoginSuccess(final String uid, final String token) {
        // With no login listener the whole callback is skipped, including setting isLogin, so
        // showPay refuses until a listener has been added and a login succeeds.
        if (onLoginListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    isLogin = true;
                    TTSDK.getInstance().TTRegister(uid);
                    KuaiSDK.getInstance().kuAiRegister();
                    onLoginListener.onLoginSuccess(uid, token);
                }
            });
        }
    }

    /**
     * 注销成功后回调
     *
     * @param resultCode 回调code
     * @param message    回调消息
     */
    public void onSDKLogoutSuccess(final int resultCode, final String message) {
        if (onLoginListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing isLogin makes showPay refuse until the next login success.
                    isLogin = false;
                    onLoginListener.onLogoutSuccess(resultCode, message);
                }
            });

        }
    }

    /**
     * 登录失败或取消登录回调
     *
     * @param resultCode 回调code
     * @param message    回调消息
     */
    public void onSDKLoginError(final int resultCode, final String message) {
        if (onLoginListener != null) {
            // Unlike the success and logout paths, isLogin is cleared on the calling thread before
            // the listener call is posted.
            isLogin = false;
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    onLoginListener.onLoginFailed(resultCode, message);
                }
            });
        }

    }

    /**
     * 支付成功后回调
     *
     * @param orderId 订单号
     */
    public void onSDKPaymentSuccess(final String orderId, final String message) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reports the product saved by the last showPay. The float amount is truncated
                    // for TTSDK, so 6.99 is sent as 6, while KuaiSDK receives 6.99.
                    TTSDK.getInstance().TTPay(tt_pro_name,tt_pro_id,(int)tt_money);
                    KuaiSDK.getInstance().kuAiPay(tt_money);
                    paymentListener.onPaySuccess(orderId, message);
                }
            });
        }

    }

    /**
     * 支付失败后回调
     */
    public void onSDKPaymentError(final int code, final String message) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.onPayError(code, message);
                }
            });
        }
    }

    /**
     * Passes the stored context rather than the caller's Activity, so it relies on initSdk having
     * run.
     */
    public void onResume(){
        KuaiSDK.getInstance().kuAiPageResume(context);
    }

    public void onPause(){
        KuaiSDK.getInstance().kuAiPagePause(context);
    }

    /**
     * Pending posted tasks are dropped before the core is recycled, and then the process ends.
     */
    public void recycle(){
        mainHandler.removeCallbacksAndMessages(null);
        XdwSdkCore.getInstance().recycle();
        System.exit(0);
    }

    /**
     * Main-looper handler: both the runMainThread tasks and the update messages, whose what codes
     * are defined below, pass through it, so all of this runs on the UI thread in the order it was
     * posted.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_UPDATE:
                    // The sender passes its own Thread in obj and waits on it; pressing download
                    // in the dialog notifies that monitor so it can continue. The dialog text
                    // comes from the last SDK_DOWN_UPDATE_DESC message, so that message must
                    // arrive first or desc is null.
                    final Thread thread = (Thread) msg.obj;
                    DialogSDKUpdateUtil.showDialog(context, desc, new DialogSDKUpdateUtil.OnDownListener() {
                        @Override
                        public void down() {
                            synchronized (thread) {
                                thread.notify();
                            }
                        }
                    });
                    break;
                case SDK_DOWN_PROGRESS:
                    // The progress messages carry byte increments, not totals; lengths starts
                    // again at each SDK_DOWN_ALL_SIZE.
                    lengths += msg.arg1;
                    // Example: 512 of 2048 bytes gives 25; SDK_DOWN_ALL_SIZE must come first,
                    // because a zero size turns the quotient into Infinity and the int cast into
                    // Integer.MAX_VALUE.
                    DialogSDKUpdateUtil.setProgress((int) (lengths * 100f / allNeedUpdateSize));
                    break;
                case SDK_DOWN_SUCCESS:
                    Logger.e("down", "success");
                    DialogSDKUpdateUtil.dismissDialog();
                    break;
                case SDK_DOWN_ALL_SIZE:
                    // The total travels in the int arg1, which limits it to Integer.MAX_VALUE
                    // bytes.
                    allNeedUpdateSize = msg.arg1;
                    lengths = 0;
                    Logger.e("down", "all size:" + allNeedUpdateSize);
                    break;
                case SDK_DOWN_FAIL:
                    // A failure only closes the dialog and shows a toast; lengths and the total
                    // stay as they are until the next SDK_DOWN_ALL_SIZE.
                    Logger.e("down", "fail");
                    DialogSDKUpdateUtil.dismissDialog();
                    Toast.makeText(context, "更新失败，下次更新", Toast.LENGTH_SHORT).show();
                    break;
                case SDK_DOWN_UPDATE_DESC:
                    desc = ((String) msg.obj);
                    break;
            }
        }

    };

    /**
     * 检测到SDK更新的标志
     */
    public static final int SDK_UPDATE = 1001;
    /**
     * SDK更新时下载进度的标志
     */
    public static final int SDK_DOWN_PROGRESS = 1002;
    /**
     * 下载完成
     */
    public static final int SDK_DOWN_SUCCESS = 1003;
    /**
     * sdk下载失败
     */
    public static final int SDK_DOWN_FAIL = 1004;
    /**
     * sdk下载文件总大小
     */
    public static final int SDK_DOWN_ALL_SIZE = 1005;
    /**
     * SDK更新文案
     */
    public static final int SDK_DOWN_UPDATE_DESC = 1006;

    /**
     * SDK需要更新的文件总大小
     */
    private int allNeedUpdateSize = 0;

    /**
     * Bytes received so far in the current download, summed from SDK_DOWN_PROGRESS messages.
     */
    private int lengths = 0;

    /**
     * 更新   文案
     */
    private String desc;

    @NotProguard
    public void runMainThread(Runnable task) {
        // The task is posted even when the caller is already on the main thread, so it runs after
        // the current message has finished.
        mainHandler.post(task);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The activity argument is ignored; results of the SDK's own request code go to the shared
        // listener with the stored context.
        if (context != null && requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionUtil.onRequestPermissionsResult(context, permissions, grantResults, mPermissionsListener, false);
        }
    }
}
