/*
 * Keeps SDK plugin descriptions as maps from plugin name to SdkPluginInfo, drawn from three
 * sources: the bundled asset xdwsdk/plugin.json, the list that PluginListUtil supplies, and a JSON
 * copy stored through SPUtils. The stored copy is parsed once into the static sdkPluginInfoMap,
 * and later reads return that cached map. saveSdkPluginInfo replaces both the cache and the stored
 * JSON, so a change to plugin data only persists once it is saved. getPreClassSdks builds on the
 * stored map to pick plugins by their type value.
 */
package com.privovo.cqsdk.dl;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.utils.FileIOUtils;
import com.privovo.cqsdk.utils.Logger;
import com.privovo.cqsdk.utils.PluginListUtil;
import com.privovo.cqsdk.utils.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 说明:SDK相关PluginInfo的管理类
 */
public class SdkPluginInfoManager {

    /**
     * sdk插件配置文件名
     */
    public static final String XDWSDK = "xdwsdk";
    /**
     * Path relative to the assets root; getAssetsSdkPluginInfo opens this file.
     */
    public static final String XDWSDK_PLUGIN_JSON = XDWSDK + "/plugin.json";

    /**
     * Storage name and key under which saveSdkPluginInfo writes the JSON; both local getters read
     * it back from here.
     */
    private static final String SP_PLUGIN_INFO = "sp_plugin_info";
    private static final String KEY_PLUGIN_INFO = "key_plugin_info";

    /**
     * Null until a read parses successfully or a save happens; once it is non-null,
     * getLocalSdkPluginInfo returns it without reading storage again.
     */
    private static Map<String, SdkPluginInfo> sdkPluginInfoMap;//缓存所有的插件信息,sdk的插件信息name对应的是不带apk后缀

    /**
     * sdk插件的拓展后缀名
     */
    public static final String PLUGIN_FILE_SUFFIX = ".apk";

    /**
     * 插件信息list->map,key为插件名加apk后缀
     */
    public static Map<String, SdkPluginInfo> transformPluginListToMap(List<SdkPluginInfo> pluginList) {
        if (pluginList == null) {
            Logger.e("pluginList is null,not transform map!");
            return null;
        }
        // Example: a plugin named pay is stored under the key pay.apk, and a later entry with the
        // same name replaces the earlier one.
        Map<String, SdkPluginInfo> pluginMap = new HashMap<>();
        for (SdkPluginInfo pluginInfo : pluginList) {
            pluginMap.put(pluginInfo.getPlugin_name() + PLUGIN_FILE_SUFFIX, pluginInfo);
        }
        return pluginMap;
    }

    /**
     * 获取assets文件中插件信息
     */
    public static Map<String, SdkPluginInfo> getAssetsSdkPluginInfo() {
        // The context comes from InnerSdkManager, so initSdk must have stored an Activity before
        // this runs.
        AssetManager am = InnerSdkManager.getInstance().getAppContext().getAssets();
        String content;
        try {
            InputStream is = am.open(XDWSDK_PLUGIN_JSON);
            content = FileIOUtils.readFile2String(is, "utf-8");

            Gson gson = new Gson();
            Map<String, SdkPluginInfo> map = null;
            try {
                // The asset is parsed as a JSON object whose keys map straight to SdkPluginInfo
                // entries, not as the list form that transformPluginListToMap takes. Malformed
                // JSON is logged and gives null, and so does a missing or unreadable file.
                map = gson.fromJson(content, new TypeToken<Map<String, SdkPluginInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return map;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取本地过往保存的插件信息的json
     */
    public static String getLocalSdkPluginInfoJSON() {
        return SPUtils.getInstance(SP_PLUGIN_INFO).getString(KEY_PLUGIN_INFO);
    }

    /**
     * 获取插件中 需要提前初始化的sdk
     */
    public static TreeMap<Integer, String> getPreClassSdks() {
        TreeMap<Integer, String> preClassSdks = new TreeMap<>();
        Map<String, SdkPluginInfo> sdkPluginInfo = getLocalSdkPluginInfo();
        // Only plugins whose type is below 100 are kept, keyed by type, so iteration runs in
        // ascending type order. Example: types 3, 1 and 150 give {1, 3}. When two plugins share a
        // type, the one visited last wins.
        Set<String> set = sdkPluginInfo.keySet();
        for (String sdkKey : set) {
            if (sdkPluginInfo.get(sdkKey).getType() < 100) {
                preClassSdks.put(sdkPluginInfo.get(sdkKey).getType(), sdkKey);
            }
        }
        return preClassSdks;
    }

    /**
     * 获取本地过往保存的插件信息
     * 考虑到插件信息比较小,无所谓反序列化时消耗时间进行优化进行缓存,如果要改动需要重新保存
     *
     * @return 本地存储的插件信息
     */
    public static Map<String, SdkPluginInfo> getLocalSdkPluginInfo() {
        if (sdkPluginInfoMap != null) {
            return sdkPluginInfoMap;
        }
        String content = SPUtils.getInstance(SP_PLUGIN_INFO).getString(KEY_PLUGIN_INFO);
        // Empty storage returns a fresh empty map that is not cached, so the next call reads
        // storage again.
        if (TextUtils.isEmpty(content)) {
            return new HashMap<>(10);
        }
        try {
            Gson gson = new Gson();
            sdkPluginInfoMap = gson.fromJson(content, new TypeToken<Map<String, SdkPluginInfo>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            // Unparsable stored JSON is replaced by a cached empty map, so later calls don't retry
            // the parse until saveSdkPluginInfo runs.
            sdkPluginInfoMap = new HashMap<>(10);
        }
        return sdkPluginInfoMap;
    }

    /**
     * 获取PluginListUtil中的插件列表并转换为map
     */
    public static Map<String, SdkPluginInfo> getNetSdkPluginInfo() {
        // Gives null when PluginListUtil returns no list.
        List<SdkPluginInfo> sdkPluginInfo = PluginListUtil.getPlugin();
        return transformPluginListToMap(sdkPluginInfo);
    }


    /**
     * 保存插件信息到sp中进行持久化,会刷新sdkPluginInfoMap
     *
     * @param sdkPluginInfoList 待保存的插件信息
     */
    public static void saveSdkPluginInfo(Map<String, SdkPluginInfo> sdkPluginInfoList) {
        // The cache is set to the very map the caller passed, so later changes to that map show
        // through getLocalSdkPluginInfo, although they are not written to storage until the next
        // save.
        SdkPluginInfoManager.sdkPluginInfoMap = sdkPluginInfoList;
        Gson gson = new Gson();
        SPUtils.getInstance(SP_PLUGIN_INFO).put(KEY_PLUGIN_INFO, gson.toJson(sdkPluginInfoList), true);
    }

}
