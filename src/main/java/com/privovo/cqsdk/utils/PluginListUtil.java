package com.privovo.cqsdk.utils;

import com.a.b.a.a.ab;
import com.a.b.a.a.ad;
import com.a.b.a.a.r;
import com.a.b.a.b.e;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.dl.SdkPluginInfo;
import com.privovo.cqsdk.net.HttpClientUtils;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * 向SDK服务器请求插件列表
 */
public class PluginListUtil {
    public static final String PLUGIN_LIST_PATH = "/plugin/list";

    /**
     * @return 插件列表,请求失败时为null
     */
    public static List<SdkPluginInfo> getPlugin() {
        r.a form = new r.a();
        for (Map.Entry<String, String> field : XdwBsInfoMap.getInstance().getXdwBsInfoMap().entrySet()) {
            form.a(field.getKey(), field.getValue());
        }
        ab request = new ab.a().a(SdkConfig.SDK_SERVER + PLUGIN_LIST_PATH).a("POST", form.a()).d();
        try {
            ad response = HttpClientUtils.getInstance().getHttpClient().a(request);
            if (!response.d()) {
                Logger.e("plugin list fail:" + response.c());
                response.close();
                return null;
            }
            e source = response.h().c();
            source.b(Long.MAX_VALUE);
            return new Gson().fromJson(source.c().a(Charset.forName("UTF-8")), new TypeToken<List<SdkPluginInfo>>() {
            }.getType());
        } catch (Exception ex) {
            Logger.e("plugin list fail:" + ex);
            return null;
        }
    }
}
