/*
 * Brings plugin files in the XDWSDK folder beside the app's files directory in line with a plugin
 * list. checkPluginIsOK picks the list, queues entries that are new or changed against the saved
 * list, and passes them to download. download posts the update notes and a confirmation request to
 * mainHandler, waits, then fetches each file. Both block, so they must not run on the thread that
 * handles mainHandler's messages.
 */
package com.privovo.cqsdk.dl;

import android.os.Handler;
import android.text.TextUtils;

import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.utils.HttpUtils;
import com.privovo.cqsdk.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载插件前,让xdwsdk目录中的插件文件与插件列表一致
 */
public class PluginUpdater {
    private static final PluginUpdater instance = new PluginUpdater();

    public static PluginUpdater getInstance() {
        return instance;
    }

    /**
     * 取插件列表(服务器的,取不到时用保存的,再没有用assets中的),下载缺少或有变化的插件
     *
     * @return 列表中的插件文件是否都已就位
     */
    public boolean checkPluginIsOK() {
        Map<String, SdkPluginInfo> saved = SdkPluginInfoManager.getLocalSdkPluginInfo();
        Map<String, SdkPluginInfo> plugins = SdkPluginInfoManager.getNetSdkPluginInfo();
        if (plugins == null) {
            // An empty server list is used as is; only a null one falls back to the saved list, or
            // to assets when nothing is saved.
            plugins = saved.isEmpty() ? SdkPluginInfoManager.getAssetsSdkPluginInfo() : saved;
        }
        if (plugins == null) {
            return false;
        }
        File pluginDir = new File(InnerSdkManager.getInstance().getAppContext().getFilesDir().getParentFile(), SdkPluginInfoManager.XDWSDK);
        Map<String, SdkPluginInfo> updates = new HashMap<>();
        StringBuilder desc = new StringBuilder();
        for (Map.Entry<String, SdkPluginInfo> plugin : plugins.entrySet()) {
            SdkPluginInfo old = saved.get(plugin.getKey());
            // Example: saved a.apk at url1, new list url2; the file exists but the URL differs, so
            // a.apk is queued.
            if (!new File(pluginDir, plugin.getKey()).exists() || old == null
                    || !TextUtils.equals(old.getUrl(), plugin.getValue().getUrl())) {
                updates.put(plugin.getKey(), plugin.getValue());
                desc.append(plugin.getValue().getDesc()).append('\n');
            }
        }
        // A failed or interrupted download returns before saving, so changed entries keep their
        // old saved URLs and are queued again on the next call.
        if (!updates.isEmpty() && !download(updates, desc.toString().trim(), pluginDir)) {
            return false;
        }
        SdkPluginInfoManager.saveSdkPluginInfo(plugins);
        for (String name : plugins.keySet()) {
            if (!new File(pluginDir, name).isFile()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示更新对话框,等确认后下载
     */
    private boolean download(Map<String, SdkPluginInfo> updates, String desc, File pluginDir) {
        Handler handler = InnerSdkManager.getInstance().mainHandler;
        handler.obtainMessage(InnerSdkManager.SDK_DOWN_UPDATE_DESC, desc).sendToTarget();
        Thread thread = Thread.currentThread();
        // The thread object is the monitor handed to the handler. Posting inside the lock means a
        // notifier must take the lock, which wait releases, so the notify cannot arrive too early
        // and be lost. An interrupt returns false.
        synchronized (thread) {
            handler.obtainMessage(InnerSdkManager.SDK_UPDATE, thread).sendToTarget();
            try {
                thread.wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        handler.obtainMessage(InnerSdkManager.SDK_DOWN_ALL_SIZE, HttpUtils.getTotalSize(updates), 0).sendToTarget();
        for (Map.Entry<String, SdkPluginInfo> plugin : updates.entrySet()) {
            if (!HttpUtils.downloadFile(plugin.getValue().getUrl(), new File(pluginDir, plugin.getKey()).getPath())) {
                Logger.e("down fail:" + plugin.getKey());
                // Stops at the first failure; files already fetched remain on disk.
                handler.sendEmptyMessage(InnerSdkManager.SDK_DOWN_FAIL);
                return false;
            }
        }
        handler.sendEmptyMessage(InnerSdkManager.SDK_DOWN_SUCCESS);
        return true;
    }
}
