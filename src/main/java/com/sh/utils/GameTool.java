/*
 * Fetches the remote login configuration on a pooled worker thread and hands the result to
 * APPData. The request URL is built from the local base config, and the response is parsed and
 * passed to APPData.initData. A remoteCfg message is then posted to the caller's Handler, so that
 * thread learns the data is in place.
 */
package com.sh.utils;

import android.os.Handler;
import android.os.Message;

import com.sh.activity.MainBaseActivity;
import com.sh.common.ConnectionTool;
import com.sh.common.FixThreadPool;
import com.sh.common.JSONConfig;
import com.sh.config.APPConfig;
import com.sh.config.APPConfig.APPConfigKey;
import com.sh.data.APPData;
import com.sh.log.LogUtil;

public class GameTool {

    private static final GameTool instance = new GameTool();

    public static GameTool getInstance() {
        return instance;
    }


    public void requsetBaseVersion(final Handler msgHandler) {
        FixThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONConfig oldConfig = APPConfig.getInstance().getBaseConfig();
                // The path is clientServer, then platform as a number, then the script name;
                // clientServer S with platform 2 gives S/2/login_native.php.
                String serverUrl = oldConfig.getString(APPConfigKey.clientServer.Value())
                        +"/"+oldConfig.getInt(APPConfigKey.platform.Value())+"/"+"login_native.php";
                String param = "";
                // Each local value is appended as key=value followed by &; client=1 closes the
                // list, so no trailing & remains.
                param += APPConfigKey.baseVersion.Value() +"="+ oldConfig.getString(APPConfigKey.baseVersion.Value())+"&";
                param += APPConfigKey.appVersion.Value() +"="+ oldConfig.getInt(APPConfigKey.appVersion.Value())+"&";
                param += APPConfigKey.platform.Value() +"="+ oldConfig.getInt(APPConfigKey.platform.Value())+"&";
                param += APPConfigKey.qudao.Value() +"="+ oldConfig.getString(APPConfigKey.qudao.Value())+"&";
                param += APPConfigKey.channel.Value() +"="+ oldConfig.getString(APPConfigKey.channel.Value())+"&";
                param += "client=1";
                // 参数拼接在URL上请求
                String str = ConnectionTool.connectionPHP(serverUrl + "?" + param, null);
                LogUtil.i("login_native.php:" + str);
                JSONConfig json = JSONConfig.parse(str);
                // initData ignores a null parse result; the Handler is notified either way.
                APPData.getInstance().initData(json);
                Message.obtain(msgHandler, MainBaseActivity.remoteCfg).sendToTarget();

            }
        });
    }

}
