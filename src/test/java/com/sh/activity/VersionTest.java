/*
 * Checks base-version downloads and hot updates against GameRun's local HTTP server, which serves
 * zips built by GameRun.zip or plain text that is not a zip. Tests read the requests the server
 * recorded, toasts, the progress views on MainActivity, the files in the base-version and game
 * directories, and the saved config file. A failing download or unzip is requested four times
 * before a toast reports too many failures. stopServer runs after every test, so each test must
 * assign run.
 */
package com.sh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sh.GameRun;
import com.sh.activity.main.MainActivity;
import com.sh.common.FileTool;
import com.sh.common.JSONConfig;
import com.sh.config.APPConfig;
import com.sh.data.APPData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


/** Base versions and hot updates against the stand-in server, with zips that the test makes. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {
    /**
     * Every test assigns this first; stopServer does not check it for null.
     */
    private GameRun run;

    @After
    public void stopServer() {
        run.server.stop();
    }

    /**
     * Reads and parses the file on each call, so it shows what was written to disk rather than the
     * config held in memory.
     */
    private JSONConfig savedConfig() {
        return JSONConfig.parse(FileTool.readFile(APPConfig.getInstance().getGameParentDir() + "config"));
    }

    @Test
    public void firstStartDownloadsTheBaseVersion() throws Exception {
        run = new GameRun().withBaseVersion(3, "2.0.0", 2);
        MainActivity main = run.startWithSdk("alice", "3");
        GameRun.waitUntil(run::inGame);
        // The first request is the login call, and its exact query, parameter order included, is
        // asserted.
        assertEquals("/3/login_native.php?baseVersion=1.0.0&appVersion=1&platform=3&qudao=official&channel=official&client=1",
                run.server.requests.get(0).uri);
        // The toast asking the player to download the latest client must have been shown.
        assertTrue(ShadowToast.showedToast("请下载最新游戏客户端"));
        // The progress text is a phase word (download, unzip or updating version) followed by
        // -n/m.
        assertTrue(main.txt_bar.getText().toString().matches("(下载|解压|更新版本中).*-\\d+/\\d+"));
        assertTrue(main.bar.getProgress() > 33);
        APPConfig config = APPConfig.getInstance();
        // Both directories must hold the 2.0.0 content.
        assertEquals("v2.0.0", FileTool.readFile(config.getBaseVersionDir() + "/js/main.min.js"));
        assertEquals("v2.0.0", FileTool.readFile(config.getGameDir() + "js/main.min.js"));
        assertEquals("2.0.0", savedConfig().getString("baseVersion"));
        assertEquals("http://log", savedConfig().getString("logServer"));
    }

    @Test
    public void laterStartWithTheSameBaseVersionEntersStraightAway() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        run.startWithSdk("alice", "3");
        GameRun.waitUntil(run::inGame);
        // With a matching base version, no zip is requested and the progress views are never
        // created.
        assertEquals(0, run.requests("/zip/"));
        assertNull(run.main.txt_bar);
    }

    @Test
    public void baseVersionDownloadAndUnzipFailuresStopAfterFourAttempts() throws Exception {
        run = new GameRun().withBaseVersion(3, "2.0.0", 1);
        // Text that is not a zip downloads fine but fails to unzip, four times over.
        run.serve("zip/2.0.0.zip", "not a zip");
        run.startWithSdk("alice", "3");
        GameRun.waitUntil(() -> ShadowToast.showedToast("解压基础版本失败次数过多"));
        assertEquals(4, run.requests("/zip/2.0.0.zip"));

        // With the file gone, downloads get 404. Message 1 on msgHandler starts the base-version
        // step again, and four more requests take the count from 4 to 8.
        new File(run.served, "zip/2.0.0.zip").delete();
        run.main.msgHandler.sendEmptyMessage(1);
        GameRun.waitUntil(() -> ShadowToast.showedToast("下载基础版本失败次数过多"));
        assertEquals(8, run.requests("/zip/2.0.0.zip"));
        assertFalse(run.inGame());
    }

    @Test
    public void hotUpdateUnpacksIntoTheGameAndReportsProgress() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        run.serve("zip/2.1.0.zip", GameRun.zip("js/main.min.js", "hot", "resource/new.json", "{}"));
        run.startWithSdk("alice", "3");
        // The padded " 2.1.0\n" must be handled as version 2.1.0.
        run.fromGame("ReqGetVersion", " 2.1.0\n");
        GameRun.waitUntil(() -> run.gameReceived("ResVersionFinish:2.1.0"));
        // Download progress reads version_done_total: 0.0 bytes done against the zip's length.
        assertTrue(run.gameReceived("ResVersionUpdate:下载2.1.0_0.0_" + new File(run.served, "zip/2.1.0.zip").length() + ".0"));
        // Unzip progress counts entries: 2.0 of the zip's 2.0.
        assertTrue(run.gameReceived("ResVersionUpdate:解压2.1.0_2.0_2.0"));
        assertEquals("hot", FileTool.readFile(APPConfig.getInstance().getGameDir() + "js/main.min.js"));
        // A hot update writes only into the game directory and leaves the base version untouched.
        assertNotEquals("hot", FileTool.readFile(APPConfig.getInstance().getBaseVersionDir() + "/js/main.min.js"));
        assertEquals("2.1.0", savedConfig().getString("version"));

        // No 2.2.0 zip is served, so each of the four attempts gets 404.
        run.fromGame("ReqGetVersion", "2.2.0");
        GameRun.waitUntil(() -> ShadowToast.showedToast("下载热更新版本失败次数过多"));
        assertEquals(4, run.requests("/zip/2.2.0.zip"));
        run.serve("zip/2.3.0.zip", "not a zip");
        run.fromGame("ReqGetVersion", "2.3.0");
        GameRun.waitUntil(() -> ShadowToast.showedToast("解压热更新版本失败次数过多"));
    }

    @Test
    public void unreachableLoginServerKeepsNoBaseVersionAndDoesNotEnter() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        // Without the login response no base version is known, so the zip path becomes
        // /zip/null.zip and is tried four times.
        new File(run.served, "3/login_native.php").delete();
        run.startWithSdk("alice", "3");
        GameRun.waitUntil(() -> ShadowToast.showedToast("下载基础版本失败次数过多"));
        assertNull(APPData.getInstance().getBaseVersion());
        assertEquals(4, run.requests("/zip/null.zip"));
        assertFalse(run.inGame());
    }
}
