/*
 * Each test builds a GameRun for platform 3, starts the main screen as alice, and follows the SDK
 * start. Its dialogs are found by view id among Robolectric's shown dialogs. The tests also check
 * the requests the HTTP server recorded, the files and preferences the plugin update wrote, and
 * the SDK's own log. Tests that expect a failed start wait for an init fail log line under the
 * SDK's tag.
 */
package com.privovo.cqsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.net.HttpClientUtils;
import com.privovo.cqsdk.utils.MD5Uitl;
import com.sh.GameRun;
import com.sh.R;
import com.sh.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.TreeMap;

import okhttp3.ConnectionPool;

import server.StandInServer;

/** The SDK's start through MainActivity: plugin list, plugin update, loading and the HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private GameRun run;

    @After
    public void stopServer() {
        run.server.stop();
    }

    private static String shownText(int id) {
        // Gives the text of the first shown dialog that holds the view, or null while none does,
        // so callers can poll for a dialog to appear.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                return ((TextView) dialog.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    private static boolean initFailed() {
        // A failed start is seen only in the log, as an init fail line under this tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXFX_GHZ")) {
            if (item.msg.equals("init fail")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstRunFetchesSignedPluginListAndPluginsThenStarts() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1).withPlugins();
        MainActivity main = run.startMain("alice", "3");
        // The loading dialog shows first; the update dialog with the plugin descriptions follows
        // once the list arrives.
        assertEquals("初始化中，请稍后", shownText(R.id.xdw_sdk_tv_msg));
        GameRun.waitUntil(() -> shownText(R.id.xdw_sdk_tv_updateDesc) != null);
        assertTrue(shownText(R.id.xdw_sdk_tv_updateDesc).contains("loader"));
        run.confirmPluginUpdate();
        Dialog update = ShadowDialog.getLatestDialog();
        GameRun.waitForSdk();

        // The count for prefix /3/ is used as an index, which relies on the game's /3/ requests
        // being recorded first: with one such request, index 1 is the plugin list request.
        StandInServer.Request list = run.server.requests.get(run.requests("/3/"));
        assertEquals("/plugin/list", list.uri);
        assertEquals("andsdk", list.headers.get("XDW-Device-Type").get(0));
        assertEquals("en", list.headers.get("XDW-Lang").get(0));
        TreeMap<String, String> fields = new TreeMap<>();
        for (String pair : list.body.split("&")) {
            // A pair with nothing after the = maps to the empty string; other values are
            // URL-decoded before the sign is checked.
            fields.put(pair.split("=")[0], pair.indexOf('=') < pair.length() - 1 ? URLDecoder.decode(pair.split("=")[1], "UTF-8") : "");
        }
        String sign = fields.remove("sign");
        // The sign covers every other field in sorted key order, each written as key=value&, then
        // the version key, hashed with MD5. For example, fields a=1 and b=2 sign a=1&b=2& plus the
        // key.
        assertEquals("[client, gid, mid, pid, platform_id, tm]", fields.keySet().toString());
        assertEquals("YOUR_PID", fields.get("pid"));
        StringBuilder signed = new StringBuilder();
        for (String key : fields.keySet()) {
            signed.append(key).append('=').append(fields.get(key)).append('&');
        }
        assertEquals(MD5Uitl.md5(signed + "YOUR_VERSION_KEY"), sign);

        // Plugins are written to an xdwsdk folder beside the files dir.
        File pluginDir = new File(main.getFilesDir().getParentFile(), "xdwsdk");
        assertEquals("core plugin", new String(Files.readAllBytes(new File(pluginDir, "sdkcore.apk").toPath()), "UTF-8"));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.xdw_sdk_pb_down)).getProgress());
        assertTrue(main.getSharedPreferences("sp_plugin_info", 0).getString("key_plugin_info", "").contains("sdkcore"));
        // The loading dialog, the first one shown, is closed once the SDK is up.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        // GameRun cleared AppLog's config, so it was set during this start.
        assertEquals("YOUR_TT_APP_ID", AppLog.config.appId);

        int fetched = run.requests("/plugin/");
        // Clearing the load and init flags makes a second MainActivity start the SDK again: it
        // fetches the plugin list once more and shows one more dialog.
        GameRun.set(InnerSdkManager.class, "isLoadOK", false);
        GameRun.set(InnerSdkManager.getInstance(), "isInit", false);
        int dialogs = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        GameRun.waitForSdk();
        assertEquals(fetched + 1, run.requests("/plugin/"));
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unreachableServerFallsBackToBundledListAndFails() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        // The server address is changed only after GameRun set it, so every SDK request goes to a
        // closed local port.
        SdkConfig.SDK_SERVER = "http://127.0.0.1:1";
        run.startMain("alice", "3");
        GameRun.waitUntil(() -> shownText(R.id.xdw_sdk_tv_updateDesc) != null);
        // The update dialog still appears, listing sdkcore from the list bundled in the app.
        assertTrue(shownText(R.id.xdw_sdk_tv_updateDesc).contains("sdkcore"));
        run.confirmPluginUpdate();
        GameRun.waitUntil(SdkStartTest::initFailed);
        // The plugin download fails too: a toast shows, init stays false and the loading dialog
        // closes.
        assertTrue(ShadowToast.showedToast("更新失败，下次更新"));
        assertFalse((Boolean) GameRun.get(InnerSdkManager.getInstance(), "isInit"));
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void hostWithoutTheVersionKeyStillStartsTheSdk() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        Context app = RuntimeEnvironment.getApplication();
        // With version_key removed from the manifest meta-data, CONFIG_SDK_KEY ends up empty, yet
        // startWithSdk still reaches init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove("version_key");
        run.startWithSdk("alice", "3");
        assertEquals("", SdkConfig.CONFIG_SDK_KEY);
    }

    @Test
    public void httpClientRetriesAFailedRequestThreeMoreTimesOnOneConnection() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        ConnectionPool pool = HttpClientUtils.getInstance().getHttpClient().connectionPool();
        // Evicting first leaves no idle connections, so the count afterwards reflects this run
        // alone.
        pool.evictAll();
        int connections = pool.connectionCount();
        run.startMain("alice", "3");
        GameRun.waitUntil(() -> shownText(R.id.xdw_sdk_tv_updateDesc) != null);
        // No plugin list is served here, so the list request fails. Four requests in all means one
        // try and three retries, and they share one new pooled connection.
        assertEquals(4, run.requests("/plugin/list"));
        assertEquals(connections + 1, pool.connectionCount());
        run.confirmPluginUpdate();
        // Confirming then ends in init fail, as when the server is unreachable.
        GameRun.waitUntil(SdkStartTest::initFailed);
    }
}
