/*
 * Read-only plugin list entry: name, load type, download URL and update notes. It has no setters,
 * so JSON deserialization fills it.
 */
package com.privovo.cqsdk.dl;

/**
 * 一个插件的信息,由Gson从JSON读出
 */
public class SdkPluginInfo {
    private String plugin_name;
    /**
     * 小于100的为需要提前加载的插件,按type顺序加载
     */
    private int type;
    private String url;
    /**
     * 更新说明
     */
    private String desc;

    public String getPlugin_name() {
        return plugin_name;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }
}
