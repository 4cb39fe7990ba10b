/*
 * Hosts the Egret native runtime inside an activity and forwards the activity lifecycle to it.
 * onCreate builds and configures the runtime, registers this activity with MessageManager, and
 * writes screen safe-area margins into the shared base config held by APPConfig. enterGame swaps
 * the content view to the runtime's root layout on its first successful call; later successful
 * calls ask the game to reload instead. handleMsg answers requests arriving through MessageManager
 * with data read from APPConfig and APPData. The integer codes declared here are the Message.what
 * values that MainVersionActivity's handler switches on.
 */
package com.sh.activity;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import com.sh.common.JSONConfig;
import com.sh.config.APPConfig;
import com.sh.data.APPData;
import com.sh.log.LogUtil;
import com.sh.msg.IMessageHandler;
import com.sh.msg.MessageManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class MainBaseActivity extends BaseActivity implements IMessageHandler {
    /**
     * These numbers are matched by the cases of MainVersionActivity's handler, so changing a value
     * changes which case runs for a given code.
     */
    public static final int copyFail = 7;
    public static final int delFail = 8;
    public static final int downLoadFail = 3;
    public static final int mkFFail = 9;
    public static final int remoteCfg = 1;
    public static final int unzipFail = 6;
    public static final int usernameok = 2;
    public static final int versionFinish = 5;
    public static final int versionUpdate = 4;
    public EgretNativeAndroid nativeAndroid;
    /**
     * Set after the runtime view is first shown; it decides whether enterGame shows the view or
     * sends a reload request.
     */
    protected boolean hasEnterGame = false;

    protected void init() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // nativeAndroid is created before this activity is handed to MessageManager, so
        // getNativeAndroid returns a non-null runtime from then on.
        initNativeAndroid();
        MessageManager.getInstance().init(this);
        getCutoutInfor();
    }

    protected void initNativeAndroid() {
        this.nativeAndroid = new EgretNativeAndroid(this);
        // Without GL ES support the runtime is left unconfigured and uninitialized and only a
        // toast is shown, but nativeAndroid is still non-null, so later pause, resume and exit
        // calls still reach it.
        if (this.nativeAndroid.checkGlEsVersion()) {
            // The FPS overlay follows the debug flag in the base config.
            this.nativeAndroid.config.showFPS = APPConfig.getInstance().getBaseConfig().getBoolean(APPConfig.APPConfigKey.debug.Value());
            this.nativeAndroid.config.fpsLogTime = 60;
            this.nativeAndroid.config.disableNativeRender = false;
            this.nativeAndroid.config.clearCache = false;
            this.nativeAndroid.config.loadingTimeout = 0L;
            this.nativeAndroid.config.immersiveMode = true;
            this.nativeAndroid.config.useCutout = true;
            this.nativeAndroid.config.preloadPath = APPConfig.getInstance().getPreloadPath();
            // The game is loaded from the URL in APPConfig; on failure only a tip is logged and
            // the activity carries on.
            if (!this.nativeAndroid.initialize(APPConfig.getInstance().getGameUrl())) {
                LogUtil.tips("Initialize native failed.");
                return;
            }
            return;
        }
        Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
    }

    protected void enterGame() {
        String username = APPConfig.getInstance().getBaseConfig().getString(APPConfig.APPConfigKey.username.Value());
        String ip = APPConfig.getInstance().getBaseConfig().getString(APPConfig.APPConfigKey.ip.Value());
        LogUtil.i("进入游戏:" + username + "," + ip + "," + APPData.getInstance().checkBaseVersionOK());
        // Entry needs a non-empty username, a non-empty ip and a base version that APPData reports
        // as OK; if any is missing the call does nothing, so callers can keep invoking it until
        // all three hold.
        if (username == null || username.length() <= 0 || ip == null || ip.length() <= 0 || !APPData.getInstance().checkBaseVersionOK()) {
            return;
        }
        if (!this.hasEnterGame) {
            // Crash reporting starts here, then the runtime's root layout replaces whatever view
            // was shown, such as the progress layout set by MainVersionActivity.
            initBugly();
            setContentView(this.nativeAndroid.getRootFrameLayout());
            this.hasEnterGame = true;
            LogUtil.i("进入游戏ok:" + username);
            return;
        }
        // Later successful entries leave the view in place and ask the running game to reload.
        MessageManager.getInstance().sendMsg("ResReLoadGame");
        LogUtil.i("reload游戏:" + username);
    }

    protected void initBugly() {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
        JSONConfig baseConfig = APPConfig.getInstance().getBaseConfig();
        // Channel is reported as platform_qudao and the app version as baseVersion_version, all
        // read from the base config; for example baseVersion 1.0 and version 1.0.3 give 1.0_1.0.3.
        userStrategy.setAppChannel(baseConfig.getString(APPConfig.APPConfigKey.platform.Value()) + "_" + baseConfig.getString(APPConfig.APPConfigKey.qudao.Value()));
        userStrategy.setAppVersion(baseConfig.getString(APPConfig.APPConfigKey.baseVersion.Value()) + "_" + baseConfig.getString(APPConfig.APPConfigKey.version.Value()));
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
        CrashReport.putUserData(getApplicationContext(), APPConfig.APPConfigKey.username.Value(), APPData.getInstance().getUsername());
    }

    @Override
    public void addMsgHandle(String... msgIds) {
        // Each id is registered with MessageManager; handleMsg is where those ids come back.
        for (int i = 0; i < msgIds.length; i++) {
            MessageManager.getInstance().addCallBack(msgIds[i]);
        }
    }

    @Override
    public void handleMsg(String msgId, String msg) {
        // Ids are compared case-insensitively; ReqGetUserData is answered with the base config's
        // toString form.
        if (msgId.equalsIgnoreCase("ReqGetUserData")) {
            MessageManager.getInstance().sendMsg("ResGetUserData", APPConfig.getInstance().getBaseConfig().toString());
        } else if (msgId.equalsIgnoreCase("ReqGetUserName2")) {
            onGetUserName();
        }
    }

    /**
     * Replies with the username held by APPData; subclasses may override the reply.
     */
    protected void onGetUserName() {
        MessageManager.getInstance().sendMsg("ResGetUserName2", APPData.getInstance().getUsername());
    }

    @Override
    public EgretNativeAndroid getNativeAndroid() {
        return this.nativeAndroid;
    }

    @Override
    protected void exitGame() {
        // The activity's own exit work runs before the runtime is shut down.
        super.exitGame();
        this.nativeAndroid.exitGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.nativeAndroid.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the activity also shuts the runtime down through exitGame.
        exitGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.nativeAndroid.resume();
    }

    static {
        // Runs once when the class is loaded, before any instance is created.
        System.loadLibrary("native-lib");
    }

    /**
     * On API 28 and above the margins are written later, by an insets listener, whenever the
     * window applies insets; below 28 they are written at once, with only the top margin set from
     * the status bar height.
     */
    public void getCutoutInfor() {
        Rect rect = new Rect();
        getWindow().getDecorView().getGlobalVisibleRect(rect);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Margins are scaled to the game's 1136-pixel design width
        float scale = 1136.0f / widthPixels;
        // scale is fixed from the width measured when this method runs, and the listener keeps
        // using that value on every later insets pass.
        if (Build.VERSION.SDK_INT >= 28) {
            getStatusBarHeight(getResources());
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    // Null insets are passed back unchanged.
                    if (windowInsets == null) {
                        return windowInsets;
                    }
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    // With no cutout the margin keys are not written on this path.
                    if (displayCutout == null) {
                        LogUtil.i("无刘海");
                    } else {
                        List<Rect> boundingRects = displayCutout.getBoundingRects();
                        // Margins are written only when the cutout reports at least one bounding
                        // rect; each is the ceiling of the safe inset times scale, e.g. width 2272
                        // gives scale 0.5 and an inset of 81 becomes ceil(40.5) = 41.
                        if (boundingRects != null && boundingRects.size() > 0) {
                            JSONConfig baseConfig = APPConfig.getInstance().getBaseConfig();
                            baseConfig.add(APPConfig.APPConfigKey.screenleftMargin.Value(), (int) Math.ceil(displayCutout.getSafeInsetLeft() * scale));
                            baseConfig.add(APPConfig.APPConfigKey.screenBottomMargin.Value(), (int) Math.ceil(displayCutout.getSafeInsetBottom() * scale));
                            baseConfig.add(APPConfig.APPConfigKey.screenTopMargin.Value(), (int) Math.ceil(displayCutout.getSafeInsetTop() * scale));
                            baseConfig.add(APPConfig.APPConfigKey.screenrightMargin.Value(), (int) Math.ceil(displayCutout.getSafeInsetRight() * scale));
                        }
                    }
                    return windowInsets;
                }
            });
            // Returning here keeps the status-bar branch below from also writing the margins.
            return;
        }
        int statusBarHeight = getStatusBarHeight(getResources());
        JSONConfig baseConfig = APPConfig.getInstance().getBaseConfig();
        baseConfig.add(APPConfig.APPConfigKey.screenleftMargin.Value(), 0);
        baseConfig.add(APPConfig.APPConfigKey.screenBottomMargin.Value(), 0);
        // A 72-pixel status bar on a 1136-pixel-wide screen gives scale 1.0 and a top margin of
        // 72.
        baseConfig.add(APPConfig.APPConfigKey.screenTopMargin.Value(), (int) Math.ceil(statusBarHeight * scale));
        baseConfig.add(APPConfig.APPConfigKey.screenrightMargin.Value(), 0);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels.
     */
    public static int getStatusBarHeight(Resources resources) {
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }
}
