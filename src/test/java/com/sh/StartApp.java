package com.sh;

import com.sh.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric, against the stand-in server on this machine:
 * mvn -q test -Dtest=StartApp -Daccount=alice -Dplatform=3
 * It opens the manifest's launcher, signs in with the account and platform, goes on into
 * MainActivity and prints what the game side receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both values come from -D system properties. The platform must be numeric, or parseInt
        // throws.
        String account = System.getProperty("account", "alice");
        int platform = Integer.parseInt(System.getProperty("platform", "1"));
        GameRun run = new GameRun().withBaseVersion(platform, "2.0.0", 1);
        System.out.println("Stand-in server: " + run.server.getUrl() + " serving " + run.served);
        MainActivity main = run.startWithSdk(account, String.valueOf(platform));
        // Sign-in reads its account from the SDK plugin's static field, which is set here through
        // reflection.
        GameRun.set(GameRun.plugin(), "account", account);
        GameRun.waitUntil(run::inGame);
        System.out.println("Game view shown: " + main.nativeAndroid.getRootFrameLayout());
        run.fromGame("ReqGetUserData", "");
        run.fromGame("ReqGetUserName2", "");
        // Wait for the user-name reply, so that every message is in sentMessages before printing.
        GameRun.waitUntil(() -> run.gameReceived("ResGetUserName2:" + account));
        for (String message : main.nativeAndroid.sentMessages) {
            System.out.println("Game received " + message);
        }
        // There is no @After here, so the server is stopped explicitly.
        run.server.stop();
    }
}
