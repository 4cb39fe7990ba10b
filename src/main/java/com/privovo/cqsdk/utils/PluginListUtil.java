/*
 * Fetches the plugin list synchronously. Every entry of XdwBsInfoMap's map becomes a POST form
 * field sent to SDK_SERVER plus the list path. A successful response body is parsed by Gson as a
 * JSON array of SdkPluginInfo.
 */
package com.privovo.cqsdk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.dl.SdkPluginInfo;
import com.privovo.cqsdk.net.HttpClientUtils;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 向SDK服务器请求插件列表
 */
public class PluginListUtil {
    public static final String PLUGIN_LIST_PATH = "/plugin/list";

    /**
     * @return 插件列表,请求失败时为null
     */
    public static List<SdkPluginInfo> getPlugin() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> field : XdwBsInfoMap.getInstance().getXdwBsInfoMap().entrySet()) {
            form.add(field.getKey(), field.getValue());
        }
        Request request = new Request.Builder().url(SdkConfig.SDK_SERVER + PLUGIN_LIST_PATH).method("POST", form.build()).build();
        try {
            // execute blocks the calling thread, and Android forbids this network call on the main
            // thread.
            Response response = HttpClientUtils.getInstance().getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                Logger.e("plugin list fail:" + response.code());
                response.close();
                return null;
            }
            // Gson yields null for an empty body; malformed JSON throws and is caught below, which
            // also gives null.
            return new Gson().fromJson(response.body().string(), new TypeToken<List<SdkPluginInfo>>() {
            }.getType());
        } catch (Exception ex) {
            Logger.e("plugin list fail:" + ex);
            return null;
        }
    }
}
