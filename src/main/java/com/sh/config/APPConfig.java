/*
 * Process-wide singleton that owns the game's file layout and its base JSON config. init derives
 * the preload, game and game-parent directories from the app's external "game" files dir and the
 * fixed game URL. It seeds them from the APK assets when no config file sits in the game-parent
 * directory, then loads that file through reload. Callers edit the loaded config in memory through
 * getBaseConfig, updateVersion and updateBaseVersion, and cacheData writes it back to the same
 * file. APPConfigKey names the known config keys and the value type each is expected to hold.
 */
package com.sh.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.sh.common.FileTool;
import com.sh.common.JSONConfig;
import com.sh.common.RegexTool;

import java.io.File;

public class APPConfig {
    /**
     * Each constant's Value() is the JSON key string, identical to the constant name, and Type()
     * is the Java class its value is expected to have.
     */
    public enum APPConfigKey {
        username("username", String.class), version("version", String.class), debug("debug",
                Boolean.class), zipServer("zipServer", String.class), baseVersion(
                        "baseVersion", String.class), preBaseVersion("preBaseVersion", String.class), clientServer(
                                "clientServer", String.class), patch("patch", Boolean.class), platform(
                                        "platform", Integer.class), qudao("qudao", String.class), channel(
                                                "channel", String.class), ip("ip",
                                                        String.class), logServer("logServer", String.class), appVersion(
                                                                "appVersion",
                                                                Integer.class), screenleftMargin(
                                                                        "screenleftMargin", Integer.class), screenBottomMargin(
                                                                                "screenBottomMargin", Integer.class), screenTopMargin(
                                                                                        "screenTopMargin", Integer.class), screenrightMargin(
                                                                                                "screenrightMargin", Integer.class), cfgNum(
                                                                                                        "cfgNum", Integer.class), deepFix(
                                                                                                                "deepFix", Boolean.class), ssl(
                                                                                                                        "ssl",
                                                                                                                        Boolean.class);

        private final String value;
        private final Class type;

        APPConfigKey(String value, Class type) {
            this.value = value;
            this.type = type;
        }

        public String Value() {
            return value;
        }

        public Class Type() {
            return type;
        }
    }

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String GAME_ID = "guhuozai";
    private static final APPConfig instance = new APPConfig();
    /**
     * Null until reload first runs; later reloads combine the file's contents with this object
     * through JSONConfig.reload.
     */
    private JSONConfig baseConfig;

    private String docDir;// 文档目录
    private String gameDir;// 游戏预加载目录
    private String gameParentDir;// 游戏父目录

    public static APPConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Order matters: getPreloadPath reads docDir, and gameParentDir is derived from gameDir.
        docDir = context.getExternalFilesDir("game").getAbsolutePath();
        // With the fixed URL, gameDir becomes
        // docDir/guhuozai/preload/https/client.game.example/5// and gameParentDir becomes
        // docDir/guhuozai/preload/https/client.game.example/.
        gameDir = getPreloadPath() + getFileDirByUrl(getGameUrl()) + "/";
        gameParentDir = new File(gameDir).getParent() + "/";
        File gameDirFile = new File(getGameDir());
        // The config file in the game-parent directory marks seeding as done, so assets are copied
        // only while it is absent.
        if (!(new File(gameDirFile.getParent() + "/" + "config")).exists()) {// 拷贝资源
            copyApp2GameDir(context.getAssets());
        }

        this.reload();
    }

    public void reload() {
        // Reads the same file that init checks and cacheData writes; the first call takes the
        // parsed file as it is.
        JSONConfig newConfig = JSONConfig.parse(FileTool.readFile(getGameParentDir() + "/" + "config"));
        if (this.baseConfig != null) {
            this.baseConfig = JSONConfig.reload(newConfig, this.baseConfig);
        } else {
            this.baseConfig = newConfig;
        }
    }

    public void cacheData() {
        // 基础配置缓存
        FileTool.writeFile(baseConfig.toString(), getGameParentDir() + "/" + "config");
    }

    public JSONConfig getBaseConfig() {
        return baseConfig;
    }

    /**
     * 获取游戏预加载目录
     */
    public String getPreloadPath() {
        return docDir + "/" + GAME_ID + "/" + "preload" + "/";
    }

    /**
     * 获取游戏目录
     */
    public String getGameDir() {
        return gameDir;
    }

    /**
     * 获取游戏父目录(起到容器作用)
     */
    public String getGameParentDir() {
        return gameParentDir;
    }

    /**
     * 获取基准版本目录
     */
    public String getBaseVersionDir() {
        // Resolves to the same directory that copyApp2GameDir fills as baseVersionDir.
        return new File(getGameDir()).getParent() + "/" + "baseVersion";
    }

    /**
     * 根据网址获取文件存储目录规则
     */
    public String getFileDirByUrl(String gameUrl) {
        return gameUrl.substring(0, gameUrl.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
    }

    /**
     * 拷贝app内置资源到游戏相关目录
     */
    private void copyApp2GameDir(AssetManager assetManager) {
        String gameDir = getGameDir();
        JSONConfig.parse(FileTool.readAsset(assetManager, "config"));
        String baseVersionDir = gameParentDir + "/" + APPConfigKey.baseVersion.Value();
        String resPrefix = "";
        FileTool.copyAsset("config", gameParentDir, assetManager);// 复制配置到游戏父目录
        // The count read from configNum.json sets how many numbered config files are copied: 3
        // copies config0.json, config1.json and config2.json.
        int configNum = Integer
                .parseInt(RegexTool.get(FileTool.readAsset(assetManager, "game/cfgdata/configNum.json"), "[^0-9]+"));
        // 复制cfgdata到 游戏和基准版本目录下
        for (int i = 0; i < configNum; i++) {
            FileTool.copyAsset(resPrefix + "game/cfgdata/config" + i + ".json", gameDir, assetManager);
            FileTool.copyAsset(resPrefix + "game/cfgdata/config" + i + ".json", baseVersionDir, assetManager);
        }

        FileTool.copyAsset(resPrefix + "game/cfgdata/map.dat", gameDir, assetManager);
        FileTool.copyAsset(resPrefix + "game/cfgdata/map.dat", baseVersionDir, assetManager);

        FileTool.copyAsset(resPrefix + "game/js/main.min.js", gameDir, assetManager);
        FileTool.copyAsset(resPrefix + "game/js/main.min.js", baseVersionDir, assetManager);

        FileTool.copyAsset(resPrefix + "game/resourceVersion.json", gameDir, assetManager);
        FileTool.copyAsset(resPrefix + "game/resourceVersion.json", baseVersionDir, assetManager);

        FileTool.copyAsset(resPrefix + "game/resource/default.res.json", gameDir, assetManager);
        FileTool.copyAsset(resPrefix + "game/resource/default.res.json", baseVersionDir, assetManager);

        FileTool.copyAsset(resPrefix + "game/resource/default.thm.json", gameDir, assetManager);
        FileTool.copyAsset(resPrefix + "game/resource/default.thm.json", baseVersionDir, assetManager);

        FileTool.copyAsset(resPrefix + "game/resource/defaultmobile.res.json", gameDir, assetManager);
        FileTool.copyAsset(resPrefix + "game/resource/defaultmobile.res.json", baseVersionDir, assetManager);

    }

    public void updateVersion(String version) {
        // Changes only the in-memory config; cacheData must run for the new version to reach the
        // config file.
        baseConfig.add(APPConfigKey.version.Value(), version);
    }

    public void updateBaseVersion(String baseVersion) {
        baseConfig.add(APPConfigKey.baseVersion.Value(), baseVersion);
    }

    public String getGameUrl() {
        // Fixed URL whose path, run through getFileDirByUrl, decides where game files live under
        // the preload directory.
        return "https://client.game.example/5/index.html";
    }
}
