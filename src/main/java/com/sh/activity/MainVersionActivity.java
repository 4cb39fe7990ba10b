/*
 * Drives the two-stage version update around the game runtime. onCreate asks GameTool for the
 * remote base version with msgHandler as the callback and tries enterGame at once; the remoteCfg
 * reply starts a base-version download unless the configured baseVersion already matches. A
 * hot-update download starts when the game sends ReqGetVersion. Both kinds share msgHandler,
 * isUpdateBaseVersion, which picks how progress, finish and failure codes are handled, and
 * usePipleStreamTimes, the attempt counter for the current download. A finished base update
 * records the version and enters the game; a finished hot update records it and notifies the game
 * with ResVersionFinish.
 */
package com.sh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.R;
import com.sh.common.FileTool;
import com.sh.common.RegexTool;
import com.sh.config.APPConfig;
import com.sh.data.APPData;
import com.sh.log.LogUtil;
import com.sh.msg.MessageManager;
import com.sh.utils.GameTool;
import com.sh.utils.PipleTool;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

public class MainVersionActivity extends MainBaseActivity {
    protected ProgressBar bar;
    protected TextView txt_bar;
    /**
     * Bound to the main looper, so its view updates and MessageManager replies run on the main
     * thread.
     */
    protected Handler msgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case remoteCfg:
                    // An outdated client only gets a tip; the base update still proceeds.
                    if (APPData.getInstance().checkNeedNewAPP()) {
                        LogUtil.tips("请下载最新游戏客户端");
                    }
                    // The counter is reset so the base download starts with a full set of retries.
                    MainVersionActivity.this.usePipleStreamTimes = 0;
                    MainVersionActivity.this.startUpdateBaseVersion();
                    break;
                case usernameok:
                    MainVersionActivity.this.enterGame();
                    break;
                case downLoadFail:
                    // Each start increments the counter before streaming, so it reads 1 to 4
                    // across attempts: failures at 1, 2 and 3 retry, and the fourth failure sees 4
                    // and shows the tip, giving four attempts in all.
                    if (MainVersionActivity.this.usePipleStreamTimes <= 3) {
                        // The retry goes to whichever kind of download was last started.
                        if (MainVersionActivity.this.isUpdateBaseVersion) {
                            MainVersionActivity.this.startUpdateBaseVersion();
                            break;
                        } else {
                            MainVersionActivity.this.startUpdateVersion();
                            break;
                        }
                    } else if (MainVersionActivity.this.isUpdateBaseVersion) {
                        LogUtil.tips("下载基础版本失败次数过多");
                        break;
                    } else {
                        LogUtil.tips("下载热更新版本失败次数过多");
                        break;
                    }
                case versionUpdate:
                    if (MainVersionActivity.this.isUpdateBaseVersion) {
                        // arg1 and arg2 carry done and total as ints, widened into the float
                        // parameters.
                        MainVersionActivity.this.updateBaseVersionProgress((String) message.obj, message.arg1, message.arg2);
                        break;
                    } else {
                        MainVersionActivity.this.updateVersionProgress((String) message.obj, message.arg1, message.arg2);
                        break;
                    }
                case versionFinish:
                    if (MainVersionActivity.this.isUpdateBaseVersion) {
                        // The new base version is stored in APPConfig and APPData is cached before
                        // enterGame runs.
                        APPConfig.getInstance().updateBaseVersion(APPData.getInstance().getBaseVersion());
                        APPData.getInstance().cacheData();
                        MainVersionActivity.this.enterGame();
                        CrashReport.putUserData(MainVersionActivity.this.getApplicationContext(), APPConfig.APPConfigKey.baseVersion.Value(), APPData.getInstance().getBaseVersion());
                        break;
                    } else {
                        APPConfig.getInstance().updateVersion(APPData.getInstance().getGameNeedVersion());
                        APPData.getInstance().cacheData();
                        // message.obj is forwarded as the ResVersionFinish payload.
                        MessageManager.getInstance().sendMsg("ResVersionFinish", (String) message.obj);
                        CrashReport.putUserData(MainVersionActivity.this.getApplicationContext(), APPConfig.APPConfigKey.version.Value(), APPData.getInstance().getGameNeedVersion());
                        break;
                    }
                case unzipFail:
                    // Unzip failures share the same counter and limit as download failures.
                    if (MainVersionActivity.this.usePipleStreamTimes <= 3) {
                        if (MainVersionActivity.this.isUpdateBaseVersion) {
                            MainVersionActivity.this.startUpdateBaseVersion();
                            break;
                        } else {
                            MainVersionActivity.this.startUpdateVersion();
                            break;
                        }
                    } else if (MainVersionActivity.this.isUpdateBaseVersion) {
                        LogUtil.tips("解压基础版本失败次数过多");
                        break;
                    } else {
                        LogUtil.tips("解压热更新版本失败次数过多");
                        break;
                    }
                case copyFail:
                // These codes are only logged; there is no retry and no state change.
                case delFail:
                case mkFFail:
                    LogUtil.w("失败:" + message.what + "," + message.obj);
                    break;
                default:
                    LogUtil.w("msgHandler消息没定义:" + message.what);
                    break;
            }
            // The scene tag is set after every code, including undefined ones.
            CrashReport.setUserSceneTag(MainVersionActivity.this.getApplicationContext(), 2);
        }
    };
    private boolean isUpdateBaseVersion = false;
    private int usePipleStreamTimes = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The reply arrives through msgHandler; the immediate enterGame does nothing until its
        // conditions hold, and it is tried again on usernameok and after a base update.
        GameTool.getInstance().requsetBaseVersion(this.msgHandler);
        enterGame();
    }

    @Override
    public void handleMsg(String msgId, String msg) {
        // Tag 3 is set before the base class answers its own request ids.
        CrashReport.setUserSceneTag(getApplicationContext(), 3);
        super.handleMsg(msgId, msg);
        if (msgId.equalsIgnoreCase("ReqGetVersion")) {
            // The version text passes through RegexTool.get with a whitespace pattern before being
            // stored as the needed version.
            APPData.getInstance().setGameNeedVersion(RegexTool.get(msg, "\\s*|\t|\n|\n"));
            this.usePipleStreamTimes = 0;
            startUpdateVersion();
        } else if (msgId.equalsIgnoreCase("ReqFixGame")) {
            // With deepFix set, the config folder under the game parent dir is deleted and the
            // process exits with status 1, so no ResFixGame reply is sent.
            if (APPConfig.getInstance().getBaseConfig().getBoolean(APPConfig.APPConfigKey.deepFix.Value())) {
                FileTool.delete(APPConfig.getInstance().getGameParentDir() + "/config");
                System.exit(1);
                return;
            }
            // Otherwise config data, the main script and the resource manifests are copied from
            // the base version dir over the game dir.
            String gameDir = APPConfig.getInstance().getGameDir();
            String baseVersionDir = APPConfig.getInstance().getBaseVersionDir();
            FileTool.copyFolder(baseVersionDir + "/cfgdata", gameDir + "/cfgdata");
            FileTool.copyFile(new File(baseVersionDir + "/js/main.min.js"), new File(gameDir + "/js/main.min.js"));
            FileTool.copyFile(new File(baseVersionDir + "/resource/default.thm.json"), new File(gameDir + "/resource/default.thm.json"));
            FileTool.copyFile(new File(baseVersionDir + "/resource/defaultmobile.res.json"), new File(gameDir + "/resource/defaultmobile.res.json"));
            FileTool.copyFile(new File(baseVersionDir + "/resource/default.res.json"), new File(gameDir + "/resource/default.res.json"));
            FileTool.copyFile(new File(baseVersionDir + "/resourceVersion.json"), new File(gameDir + "/resourceVersion.json"));
            String baseVersion = APPConfig.getInstance().getBaseConfig().getString(APPConfig.APPConfigKey.baseVersion.Value());
            // The hot-update version is reset to the base version so the stored version matches
            // the files just restored.
            APPConfig.getInstance().getBaseConfig().add(APPConfig.APPConfigKey.version.Value(), baseVersion);
            APPData.getInstance().cacheData();
            MessageManager.getInstance().sendMsg("ResFixGame");
        }
    }

    protected void startUpdateVersion() {
        // Cleared before streaming so msgHandler sends progress and finish codes to the hot-update
        // handling.
        this.isUpdateBaseVersion = false;
        this.usePipleStreamTimes++;
        PipleTool.ins.streamVersion(APPData.getInstance().getGameNeedVersion(), this.msgHandler);
    }

    protected void startUpdateBaseVersion() {
        String baseVersion = APPConfig.getInstance().getBaseConfig().getString(APPConfig.APPConfigKey.baseVersion.Value());
        // Versions are compared case-insensitively; a match skips the download and enters the
        // game, while a null stored baseVersion always downloads.
        if (baseVersion != null && baseVersion.equalsIgnoreCase(APPData.getInstance().getBaseVersion())) {
            enterGame();
            return;
        }
        this.isUpdateBaseVersion = true;
        this.usePipleStreamTimes++;
        PipleTool.ins.streamBaseVersion(APPData.getInstance().getBaseVersion(), this.msgHandler);
        // The progress layout is shown after the stream has been started.
        initLoadingUI();
    }

    private void initLoadingUI() {
        setContentView(R.layout.progress_launch);
        this.txt_bar = findViewById(R.id.txt_bar);
        this.bar = findViewById(R.id.bar);
        // Starts the label at 0/1 and the bar at the current piece's offset.
        updateBaseVersionProgress("更新基础版本", 0.0f, 1.0f);
    }

    protected void updateBaseVersionProgress(String name, float done, float total) {
        if (this.txt_bar != null) {
            // For example, name "更新基础版本" with done 3 and total 10 shows 更新基础版本-3/10.
            this.txt_bar.setText(name + "-" + ((int) done) + "/" + ((int) total));
        }
        if (this.bar != null) {
            // Each piece of the stream owns eachBar units of the bar; with eachBar 100, index 2,
            // done 5 and total 10 the bar reads 50 + 200 = 250.
            this.bar.setProgress(((int) ((done / total) * PipleTool.ins.pipeInfo.eachBar)) + (PipleTool.ins.getIndex() * PipleTool.ins.pipeInfo.eachBar));
        }
    }

    protected void updateVersionProgress(String name, float done, float total) {
        // done is clamped into 0..total, e.g. done 12 with total 10 becomes 10.0.
        float clamped = done < 0.0f ? 0.0f : done;
        if (clamped > total) {
            clamped = total;
        }
        // Floats are joined with their decimal part, so the payload reads like name_10.0_10.0.
        MessageManager.getInstance().sendMsg("ResVersionUpdate", name + "_" + clamped + "_" + total);
    }
}
