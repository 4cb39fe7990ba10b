/*
 * Loads the SDK's plugin code at runtime. load first asks PluginUpdater whether the plugin files
 * are usable, then chains DexClassLoaders over the pre-class SDK files, and then calls
 * loadAllPlugin on the class named by SDK_API, loaded through that chain. Each failure reports
 * code -1 to InnerSdkManager.onSDKInitError and makes load return false.
 */
package com.privovo.cqsdk.inner;

import com.privovo.cqsdk.dl.PluginUpdater;
import com.privovo.cqsdk.dl.SdkPluginInfoManager;
import com.privovo.cqsdk.utils.ReflectUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.TreeMap;

public class XdwSdkDL {

    public final static String SDK_API = "com.privovo.dl.SdkDLApi";

    private ReflectUtils reflect;

    private XdwSdkDL() {
    }

    private static class SingletonHolder {
        public final static XdwSdkDL instance = new XdwSdkDL();
    }

    public static XdwSdkDL getInstance() {
        return SingletonHolder.instance;
    }

    public boolean load() {
        if (!PluginUpdater.getInstance().checkPluginIsOK()) {
            InnerSdkManager.getInstance().onSDKInitError(-1, "更新插件失败，请重新打开应用再次尝试！");
            return false;
        }

        ClassLoader classLoader = loadPreClass();
        reflect = ReflectUtils.reflect(SDK_API, classLoader);
        // The reflective result is unboxed as a Boolean, so the plugin method must return a
        // boolean; SdkHostApi.class is passed so the plugin side can reach the host API.
        if (!(Boolean) reflect.method("loadAllPlugin", InnerSdkManager.getInstance().getAppContext(), SdkPluginInfoManager.getLocalSdkPluginInfoJSON(), SdkHostApi.class).get()) {
            InnerSdkManager.getInstance().onSDKInitError(-1, "加载插件失败，请重新打开应用再次尝试！");
            return false;
        }
        return true;
    }

    /**
     * 加载sdk核心代码
     *
     * @return SDK核心类的ClassLoader
     */
    private ClassLoader loadPreClass() {
        TreeMap<Integer, String> preClassSdks = SdkPluginInfoManager.getPreClassSdks();
        File dataDir = InnerSdkManager.getInstance().getAppContext().getFilesDir().getParentFile();
        File pluginDir = new File(dataDir, "xdwsdk");

        File optimizedDir = new File(pluginDir, "optimized");
        File libsDir = new File(pluginDir, "lib");
        // Starts from the parent of this class's own loader, so the chain is not built on the
        // loader that loaded this class.
        ClassLoader ret = XdwSdkDL.class.getClassLoader().getParent();
        for (String key : preClassSdks.values()) {
            File file = new File(pluginDir, key);
            if (!optimizedDir.exists()) optimizedDir.mkdirs();
            if (!libsDir.exists()) libsDir.mkdirs();
            // Each new loader takes the previous one as parent, in ascending key order. For {1: a,
            // 2: b} the result loads b with parent a, so under parent-first lookup a class found
            // in both comes from a. With no entries, no directory is made and the base loader is
            // returned.
            ret = new DexClassLoader(file.getAbsolutePath(), optimizedDir.getAbsolutePath(), libsDir.getAbsolutePath(), ret);
        }
        return ret;
    }
}
