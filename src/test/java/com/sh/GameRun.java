package com.sh;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.dl.SdkPluginInfoManager;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.inner.XdwSdkDL;
import com.sh.activity.launch.TestLaunchActivity;
import com.sh.activity.main.MainActivity;
import com.sh.config.APPConfig;
import com.sh.data.APPData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StandInServer;

/**
 * One run of the app under Robolectric against the stand-in server: the shell's and the SDK's
 * singletons start afresh, the server serves a folder that the run fills.
 */
public class GameRun {
    public final File served;
    public final StandInServer server;
    public TestLaunchActivity launch;
    public MainActivity main;
    public ActivityController<MainActivity> mainController;

    public GameRun() throws Exception {
        // A fresh folder per run. Port 0 lets the server pick a free port.
        served = Files.createTempDirectory("served").toFile();
        server = new StandInServer(served, 0);
        // Reset in place, since other code keeps references to these instances.
        fresh(APPConfig.getInstance());
        fresh(APPData.getInstance());
        fresh(InnerSdkManager.getInstance());
        set(InnerSdkManager.class, "isLoadOK", false);
        set(InnerSdkManager.class, "openSettingDialog", null);
        set(SdkPluginInfoManager.class, "sdkPluginInfoMap", null);
        set(plugin(), "account", null);
        set(plugin(), "lastOrder", null);
        set(plugin(), "lastRole", null);
        set(plugin(), "paid", false);
        // Reset every run, because a test may point it elsewhere.
        SdkConfig.SDK_SERVER = server.getUrl();
        // Cleared so a test can check that this run sets it.
        AppLog.config = null;
    }

    /** The game's server answers with this base version, and its zip is served. */
    public GameRun withBaseVersion(int platform, String baseVersion, int appVersion) throws IOException {
        // Served under "<platform>/login_native.php". The zip holds two entries.
        serve(platform + "/login_native.php", "{\"appVersion\":" + appVersion + ",\"baseVersion\":\"" + baseVersion
                + "\",\"preBaseVersion\":\"1.0.0\",\"logServer\":\"http://log\"}");
        // Matches the zip address launch sets: server + "/zip/" + version + ".zip".
        serve("zip/" + baseVersion + ".zip", zip("js/main.min.js", "v" + baseVersion, "cfgdata/config0.json", "{}"));
        return this;
    }

    /** The SDK's server lists two plugins and serves their files. */
    public GameRun withPlugins() throws IOException {
        serve("plugin/list", "[{\"plugin_name\":\"dl\",\"type\":1,\"url\":\"" + server.getUrl() + "/plugin/dl.apk\",\"desc\":\"loader\"},"
                + "{\"plugin_name\":\"sdkcore\",\"type\":100,\"url\":\"" + server.getUrl() + "/plugin/sdkcore.apk\",\"desc\":\"core\"}]");
        serve("plugin/dl.apk", "dl plugin");
        serve("plugin/sdkcore.apk", "core plugin");
        return this;
    }

    public void serve(String path, String content) throws IOException {
        serve(path, content.getBytes("UTF-8"));
    }

    public void serve(String path, byte[] content) throws IOException {
        File file = new File(served, path);
        // A path without a folder has served as its parent, which already exists.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    public static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Arguments come as name and content pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndContents.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndContents[i]));
            zip.write(namesAndContents[i + 1].getBytes("UTF-8"));
        }
        // close writes the zip's central directory, so bytes taken before it would be incomplete.
        zip.close();
        return bytes.toByteArray();
    }

    /** Opens the launcher screen that the manifest names and points the game's servers at the stand-in server. */
    public TestLaunchActivity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast fails if the manifest's launcher is not TestLaunchActivity.
        launch = (TestLaunchActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Set after setup and before login, so the login requests reach this run's server.
        APPConfig.getInstance().getBaseConfig().add(APPConfig.APPConfigKey.clientServer.Value(), server.getUrl());
        APPConfig.getInstance().getBaseConfig().add(APPConfig.APPConfigKey.zipServer.Value(), server.getUrl() + "/zip");
        return launch;
    }

    public void login(String account, String platform) {
        ((TextView) launch.findViewById(R.id.txt_username)).setText(account);
        ((TextView) launch.findViewById(R.id.txt_platform)).setText(platform);
        launch.findViewById(R.id.btn_login).performClick();
        // Runs the main-looper tasks the click posted.
        idle();
    }

    /** Signs in on the launcher screen and starts the main screen that it opens. */
    public MainActivity startMain(String account, String platform) throws ClassNotFoundException {
        launch();
        login(account, platform);
        // Built from the intent the launcher recorded, since it is not started automatically.
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup();
        main = mainController.get();
        return main;
    }

    /** Confirms the SDK's plugin update dialog once it shows. */
    public void confirmPluginUpdate() throws Exception {
        // The dialog shows only after the plugin list has been fetched in the background.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.xdw_sdk_btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.xdw_sdk_btn_confirm).performClick();
    }

    /** Starts the main screen with the plugins served, confirms their update and waits for the SDK. */
    public MainActivity startWithSdk(String account, String platform) throws Exception {
        withPlugins();
        startMain(account, platform);
        confirmPluginUpdate();
        waitForSdk();
        return main;
    }

    /** Waits until the SDK has reported a successful start. */
    public static void waitForSdk() throws Exception {
        waitUntil(() -> (Boolean) get(InnerSdkManager.getInstance(), "isInit"));
    }

    /** Delivers a message from the game to the native side. */
    public void fromGame(String name, String message) {
        // An unregistered name gives null here and fails.
        main.nativeAndroid.externalInterfaces.get(name).callback(message);
        idle();
    }

    public boolean gameReceived(String message) {
        return main.nativeAndroid.sentMessages.contains(message);
    }

    /** How many requests the server received whose path and query start so. */
    public int requests(String prefix) {
        int count = 0;
        for (StandInServer.Request request : server.requests) {
            count += request.uri.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    /** Whether the game's view is shown. */
    public boolean inGame() {
        return main.nativeAndroid.getRootFrameLayout().getParent() != null;
    }

    public static void idle() {
        // Runs only pending main-looper tasks; background threads keep going in real time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s, idling each round so posts from background
        // threads run.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** The sign-in and billing stand-in, as the SDK loads it: outside Robolectric's class loader. */
    public static Class<?> plugin() throws ClassNotFoundException {
        // The parent loader holds the plugin class, so its statics are the ones the SDK uses.
        return XdwSdkDL.class.getClassLoader().getParent().loadClass("com.privovo.sdkcore.SdkCoreApi");
    }

    public static Object get(Object target, String name) throws Exception {
        // A Class target means a static field. Only fields declared on that exact class are found,
        // not inherited ones.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target instanceof Class ? null : target);
    }

    /** Sets a field of an object, or a static field of a class. */
    public static void set(Object target, String name, Object value) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target instanceof Class ? null : target, value);
    }

    /** Sets the fields of a singleton to those of a new instance. */
    private static void fresh(Object instance) throws Exception {
        // Needs a no-argument constructor, which may be private.
        Constructor<?> constructor = instance.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : instance.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            // Static fields are skipped, so the singleton reference still points at instance.
            Object value = field.get(fresh);
            // Handlers and listeners of the fresh object belong to it: the old ones stay.
            if (!Modifier.isStatic(field.getModifiers())
                    && (value == null || value.getClass().getEnclosingClass() != instance.getClass())) {
                field.set(instance, value);
            }
        }
    }
}
