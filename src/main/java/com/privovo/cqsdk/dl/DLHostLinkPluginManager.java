/*
 * Process-wide holder for the plugin DexClassLoader: getPluginClassLoader returns null until init
 * runs, and a later init replaces the loader for every caller.
 */
package com.privovo.cqsdk.dl;

import dalvik.system.DexClassLoader;

/**
 * 持有插件的ClassLoader
 */
public class DLHostLinkPluginManager {
    private static final DLHostLinkPluginManager instance = new DLHostLinkPluginManager();
    private DexClassLoader pluginClassLoader;

    public static DLHostLinkPluginManager getInstance() {
        return instance;
    }

    public void init(DexClassLoader classLoader) {
        this.pluginClassLoader = classLoader;
    }

    public DexClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }
}
