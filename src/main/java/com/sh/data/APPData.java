/*
 * Holds one shared copy of the login response and compares its version fields with the local base
 * config from APPConfig. initData must run first: it reads the app and resource versions from the
 * response, strips them, and merges the rest into the local config. The check methods then compare
 * the kept remote values with the local ones, and cacheData writes the username and resource
 * version back before asking APPConfig to persist.
 */
package com.sh.data;

import com.sh.common.JSONConfig;
import com.sh.config.APPConfig;
import com.sh.config.APPConfig.APPConfigKey;
import com.sh.msg.MessageID;
import com.sh.msg.MessageManager;

public class APPData {
    private static final APPData instance = new APPData();

    public static APPData getInstance() {
        return instance;
    }

    /**
     * Set only by initData; getPatch dereferences it, so it needs initData to have received a
     * non-null response.
     */
    private JSONConfig baseData; // 登陆返回的数据（已移除版本字段）
    /**
     * Stays -1 until a response sets it; checkNeedNewAPP treats any value of 0 or less as no
     * remote version.
     */
    private int remoteAppVersion = -1; // 远程APP版本号
    private String baseVersion;
    private String preBaseVersion;
    private String gameNeedVersion;
    private int cfgNum = 0;

    private String username;

    /**
     * A null response leaves every field untouched. The three version keys are read, then removed,
     * so they are not part of what refresh receives. cfgNum always comes from the local config,
     * and username does too when it is not yet set, never from the response.
     */
    public void initData(JSONConfig baseData) {
        if (baseData == null) {
            return;
        }
        JSONConfig oldConfig = APPConfig.getInstance().getBaseConfig();
        this.baseData = baseData;
        this.remoteAppVersion = this.baseData.getInt(APPConfigKey.appVersion.Value());
        this.baseVersion = this.baseData.getString(APPConfigKey.baseVersion.Value());
        this.preBaseVersion = this.baseData.getString(APPConfigKey.preBaseVersion.Value());
        this.baseData.remove(APPConfigKey.appVersion.Value());
        this.baseData.remove(APPConfigKey.baseVersion.Value());
        this.baseData.remove(APPConfigKey.preBaseVersion.Value());
        this.cfgNum = oldConfig.getInt(APPConfigKey.cfgNum.Value());
        if (this.username == null && oldConfig.has(APPConfigKey.username.Value())) {
            this.username = oldConfig.getString(APPConfigKey.username.Value());
        }
        oldConfig.refresh(this.baseData);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        MessageManager.getInstance().sendMsg(MessageID.ResGetUserName, this.username);
        APPConfig.getInstance().getBaseConfig().add(APPConfigKey.username.Value(), this.username);
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String v) {
        this.baseVersion = v;
    }

    public String getPreBaseVersion() {
        return preBaseVersion;
    }

    public String getGameNeedVersion() {
        return gameNeedVersion;
    }

    public void setGameNeedVersion(String gameNeedVersion) {
        this.gameNeedVersion = gameNeedVersion;
    }

    public int getCfgNum() {
        // Zero or negative falls back to 4, so a local config whose cfgNum reads as 0 yields 4.
        return cfgNum > 0 ? cfgNum: 4;
    }

    public boolean getPatch() {
        JSONConfig oldConfig = APPConfig.getInstance().getBaseConfig();
        // A patch flag in the response wins; otherwise the local config's flag is used.
        return baseData.has(APPConfigKey.patch.Value()) ? baseData.getBoolean(APPConfigKey.patch.Value()) : oldConfig.getBoolean(APPConfigKey.patch.Value());
    }

    // 远程资源版本是否与本地一致
    public boolean checkBaseVersionOK() {
        JSONConfig oldConfig = APPConfig.getInstance().getBaseConfig();
        // Comparison ignores case, so "A1" matches "a1"; returns false while no remote resource
        // version is known.
        return (baseVersion != null && baseVersion.equalsIgnoreCase(oldConfig.getString(APPConfigKey.baseVersion.Value())));
    }

    public boolean checkNeedNewAPP() {
        if (remoteAppVersion <= 0) return false;
        JSONConfig oldConfig = APPConfig.getInstance().getBaseConfig();
        // Uses inequality, not greater-than: remote 3 against local 4 returns true, just as remote
        // 5 would.
        return remoteAppVersion != oldConfig.getInt(APPConfigKey.appVersion.Value());
    }

    public void cacheData() {
        JSONConfig oldConfig = APPConfig.getInstance().getBaseConfig();
        // Written before refresh, and APPConfig.cacheData then persists the merged config.
        oldConfig.add(APPConfigKey.username.Value(), this.username);
        oldConfig.add(APPConfigKey.baseVersion.Value(), this.baseVersion);
        oldConfig.refresh(this.baseData);
        APPConfig.getInstance().cacheData();
    }

}
