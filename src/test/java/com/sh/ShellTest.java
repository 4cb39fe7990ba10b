/*
 * Drives the app under Robolectric through a GameRun helper. Each test builds a run, then either
 * opens the login screen or goes through sign-in into MainActivity. It then checks the APPConfig
 * and APPData singletons, files on disk, toasts, and what the engine object recorded. The engine's
 * lists and maps are read straight from MainActivity's nativeAndroid field. The After hook stops
 * the run's HTTP server so the next test starts without it.
 */
package com.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.sh.activity.main.MainActivity;
import com.sh.common.FileTool;
import com.sh.common.JSONConfig;
import com.sh.config.APPConfig;
import com.sh.data.APPData;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

/** The game shell: login screen, config, main screen and the game's requests. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Stays null if a test fails before assigning it, which is why stopServer checks for null
     * first.
     */
    private GameRun run;

    @After
    public void stopServer() {
        if (run != null) {
            run.server.stop();
        }
    }

    @Test
    public void loginScreenOpensTheGameWithAccountAndPlatform() throws Exception {
        run = new GameRun();
        run.launch();
        // An empty account is refused with the toast saying no account was entered. No activity is
        // started and the login activity stays open.
        run.login("", "3");
        assertTrue(ShadowToast.showedToast("没有输入账号"));
        assertNull(shadowOf(run.launch).getNextStartedActivity());
        assertFalse(run.launch.isFinishing());
        // A platform that is not a number, here "abc", is refused the same way, with the toast
        // saying the platform must be a number.
        run.login("alice", "abc");
        assertTrue(ShadowToast.showedToast("平台必须为数字"));
        assertNull(shadowOf(run.launch).getNextStartedActivity());

        // A valid login writes platform 3 and platform_debug 1 into the base config and stores the
        // user name. It then starts MainActivity and finishes the login activity.
        run.login("alice", "3");
        JSONConfig config = APPConfig.getInstance().getBaseConfig();
        assertEquals(3, config.getInt("platform"));
        assertEquals(1, config.getInt("platform_debug"));
        assertEquals("alice", APPData.getInstance().getUsername());
        assertEquals(MainActivity.class.getName(), shadowOf(run.launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(run.launch.isFinishing());

        // After a fresh launch, an empty platform leaves the stored platform at 1, not the 3 set
        // by the previous login.
        run.launch();
        run.login("bob", "");
        assertEquals(1, APPConfig.getInstance().getBaseConfig().getInt("platform"));
    }

    @Test
    public void firstStartCopiesTheGameAndLaterStartsKeepWhatChanged() throws Exception {
        run = new GameRun();
        run.launch();
        APPConfig config = APPConfig.getInstance();
        // startsWith only fixes this prefix inside the app's external "game" folder; anything may
        // follow it.
        assertTrue(config.getGameDir().startsWith(run.launch.getExternalFilesDir("game") + "/guhuozai/preload/https/client.game.example/5/"));
        // Each file must exist in both the game directory and the base-version directory after the
        // first start.
        for (String path : new String[]{"cfgdata/config0.json", "cfgdata/config1.json", "cfgdata/map.dat", "js/main.min.js",
                "resourceVersion.json", "resource/default.res.json", "resource/default.thm.json", "resource/defaultmobile.res.json"}) {
            assertTrue(path, new File(config.getGameDir(), path).isFile());
            assertTrue(path, new File(config.getBaseVersionDir(), path).isFile());
        }
        assertEquals("game.server.example", config.getBaseConfig().getString("ip"));

        // Overwriting a game file and changing the platform, then launching again, checks that a
        // later start copies nothing over the game directory and keeps platform 7.
        FileTool.writeFile("downloaded", config.getGameDir() + "js/main.min.js");
        config.getBaseConfig().add("platform", 7);
        run.launch();
        assertEquals("downloaded", FileTool.readFile(config.getGameDir() + "js/main.min.js"));
        assertEquals(7, config.getBaseConfig().getInt("platform"));
    }

    @Test
    public void mainScreenStartsTheEngineAndEntersTheGame() throws Exception {
        run = new GameRun().withBaseVersion(3, "2.0.0", 1);
        MainActivity main = run.startWithSdk("alice", "3");
        // Blocks until run.inGame holds, so the engine fields read below are already set.
        GameRun.waitUntil(run::inGame);
        assertFalse(main.nativeAndroid.config.showFPS);
        assertEquals(APPConfig.getInstance().getPreloadPath(), main.nativeAndroid.config.preloadPath);
        assertEquals(APPConfig.getInstance().getGameUrl(), main.nativeAndroid.gameUrl);
        assertEquals("3_official", CrashReport.getAppChannel());

        // Cutout insets are in device pixels, and the stored margins are scaled to a 1136-wide
        // layout as ceil(px * 1136 / widthPixels). At a width of 320 px the scale is 3.55, so the
        // bottom inset of 5 becomes ceil(17.75) = 18.
        float scale = 1136f / main.getResources().getDisplayMetrics().widthPixels;
        // Insets.of takes left, top, right, bottom, so the safe insets are 0, 10, 40 and 5.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 10, 40, 5), null, null, new Rect(0, 0, 40, 10), null);
        main.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder().setDisplayCutout(cutout).build());
        JSONConfig config = APPConfig.getInstance().getBaseConfig();
        // The four margins are joined into one string so a failure shows all of them at once.
        assertEquals("0 " + (int) Math.ceil(10 * scale) + " " + (int) Math.ceil(40 * scale) + " " + (int) Math.ceil(5 * scale),
                config.getInt("screenleftMargin") + " " + config.getInt("screenTopMargin") + " "
                        + config.getInt("screenrightMargin") + " " + config.getInt("screenBottomMargin"));
        // Every name the game may send, the numeric ones included, must be registered on the
        // engine.
        for (String name : new String[]{"sendToNative", "@onState", "@onError", "@onJSError", "ReqGetUserData", "ReqGetUserName2",
                "ReqGetVersion", "ReqExitGame", "ReqFixGame", "1007", "1001", "1002", "1005", "1003", "1004"}) {
            assertTrue(name, main.nativeAndroid.externalInterfaces.containsKey(name));
        }
    }

    @Test
    public void gameAsksForItsDataAndForARepair() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        run.startWithSdk("alice", "3");
        APPConfig config = APPConfig.getInstance();
        run.fromGame("ReqGetUserData", "");
        // The reply carries the base config in its toString form.
        assertTrue(run.gameReceived("ResGetUserData:" + config.getBaseConfig()));

        // Breaking the game directory and moving the version to 1.5.0 sets up the repair.
        // ReqFixGame must copy the base-version files back and save version 1.0.0 again.
        FileTool.writeFile("broken", config.getGameDir() + "js/main.min.js");
        FileTool.delete(config.getGameDir() + "cfgdata");
        config.updateVersion("1.5.0");
        run.fromGame("ReqFixGame", "");
        assertEquals(FileTool.readFile(config.getBaseVersionDir() + "/js/main.min.js"), FileTool.readFile(config.getGameDir() + "js/main.min.js"));
        assertTrue(new File(config.getGameDir(), "cfgdata/config1.json").isFile());
        assertEquals("1.0.0", JSONConfig.parse(FileTool.readFile(config.getGameParentDir() + "config")).getString("version"));
        assertTrue(run.gameReceived("ResFixGame:"));
    }

    @Test
    public void pauseResumeAndCloseReachTheEngine() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        MainActivity main = run.startWithSdk("alice", "3");
        // Earlier lifecycle calls from startup are cleared so only this test's pause, resume and
        // exit are compared.
        main.nativeAndroid.lifecycle.clear();
        run.mainController.pause().resume();
        // exitGame is declared two classes above MainActivity. setAccessible lets the test call it
        // even if it is not public.
        Method exitGame = main.getClass().getSuperclass().getSuperclass().getDeclaredMethod("exitGame");
        exitGame.setAccessible(true);
        exitGame.invoke(main);
        assertEquals("[pause, resume, exitGame]", main.nativeAndroid.lifecycle.toString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void jsonConfigRules() {
        // parse gives null both for a JSON array and for null input.
        assertNull(JSONConfig.parse("[1]"));
        assertNull(JSONConfig.parse(null));
        JSONConfig file = JSONConfig.parse("{\"a\":\"x\",\"b\":2}");
        // Missing keys read as null, 0 and false rather than throwing.
        assertNull(file.getString("missing"));
        assertEquals(0, file.getInt("missing"));
        assertFalse(file.getBoolean("missing"));
        file.refresh(null);
        JSONConfig memory = JSONConfig.parse("{\"b\":3,\"c\":true}");
        // In the merge, values in memory override the file (b goes from 2 to 3), and keys found
        // only in one side are kept from either side.
        JSONConfig merged = JSONConfig.reload(file, memory);
        assertEquals("x", merged.getString("a"));
        assertEquals(3, merged.getInt("b"));
        assertTrue(merged.getBoolean("c"));
        // With no file config, reload hands back the memory object itself.
        assertSame(memory, JSONConfig.reload(null, memory));
    }
}
