/*
 * Each test builds a GameRun that serves base version 1.0.0 for platform 3 and starts the main
 * screen as alice. It then either confirms the plugin update itself or uses startWithSdk. Game
 * messages are sent by name, and the tests check toasts, messages sent back to the game, APPData,
 * and fields of the SDK plugin class. That class is loaded outside Robolectric's class loader, so
 * its static fields are read and set through GameRun.get and set, and each GameRun clears them
 * first. The After method stops the HTTP server that each run started.
 */
package com.privovo.cqsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sh.GameRun;
import com.sh.activity.launch.TestLaunchActivity;
import com.sh.activity.main.MainActivity;
import com.sh.data.APPData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The game's sign-in, payment and role reports through MainActivity and the plugin stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    /**
     * A payment order. The assertions expect cp_ext to be built as roleId_rechargeCfg id_sid, here
     * r9_3_12, with money, product id and description taken from rechargeCfg.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"sid\":12,\"roleId\":\"r9\",\"level\":30,\"roleName\":\"hero\",\"vip\":2,"
            + "\"serverName\":\"s12\",\"rechargeCfg\":{\"id\":3,\"rmb\":6,\"name\":\"gems\",\"desc\":\"60 gems\"}}";
    private GameRun run;

    @After
    public void stopServer() {
        run.server.stop();
    }

    private void signIn(String uid) throws Exception {
        // Sets the uid the plugin will report, asks the game side for the user name, and waits
        // until the reply carries that uid.
        GameRun.set(GameRun.plugin(), "account", uid);
        run.fromGame("ReqGetUserName2", "");
        GameRun.waitUntil(() -> run.gameReceived("ResGetUserName2:" + uid));
    }

    private static Object plugin(String field) throws Exception {
        return GameRun.get(GameRun.plugin(), field);
    }

    @Test
    public void signInWaitsForTheSdkThenAnswersTheUid() throws Exception {
        // withPlugins alone leaves the plugin update unconfirmed, so the SDK has not started when
        // the game asks.
        run = new GameRun().withBaseVersion(3, "1.0.0", 1).withPlugins();
        run.startMain("alice", "3");
        run.fromGame("ReqGetUserName2", "");
        // Before init, the request gets exactly one toast and no ResGetUserName2 reply.
        assertTrue(ShadowToast.showedToast("初始化尚未完成，请稍候！"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(run.main.nativeAndroid.sentMessages.toString().contains("ResGetUserName2"));

        // After confirming and waiting, the same request succeeds and APPData records the uid.
        run.confirmPluginUpdate();
        GameRun.waitForSdk();
        signIn("u-100");
        assertEquals("u-100", APPData.getInstance().getUsername());
    }

    @Test
    public void signOutReloadsTheGameAsTheGuest() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        run.startWithSdk("alice", "3");
        signIn("u-100");
        // Message 1003, the SDK's sign-out, reloads the game; the user name falls back to ceshi
        // and an account-switch toast shows.
        run.fromGame("1003", "");
        GameRun.waitUntil(() -> run.gameReceived("ResReLoadGame:"));
        assertEquals("ceshi", APPData.getInstance().getUsername());
        assertTrue(ShadowToast.showedToast("SDK切换账号，退出到登录界面"));
    }

    @Test
    public void paymentNeedsSignInAndIsUnpaidUnlessTheTestPays() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        run.startWithSdk("alice", "3");
        // Before sign-in, payment message 1007 is refused with a login toast and the plugin
        // receives no order.
        run.fromGame("1007", ORDER);
        assertTrue(ShadowToast.showedToast("请先登录!!!"));
        assertNull(plugin("lastOrder"));

        signIn("u-100");
        run.fromGame("1007", ORDER);
        // GameRun resets the plugin's paid flag to false, so the order is placed but reported as
        // unpaid.
        GameRun.waitUntil(() -> ShadowToast.showedToast("未支付"));
        JsonObject order = JsonParser.parseString((String) plugin("lastOrder")).getAsJsonObject();
        assertEquals("r9_3_12", order.get("cp_ext").getAsString());
        assertEquals("o1", order.get("cp_order_no").getAsString());
        assertEquals(6.0, order.get("money").getAsDouble(), 0);
        assertEquals("3", order.get("product_id").getAsString());
        assertEquals("60 gems", order.get("product_dest").getAsString());
        // server_id goes out as a string even though sid is a number in the order.
        assertEquals("12", order.getAsJsonObject("roleInfo").get("server_id").getAsString());

        // setPaid is static, so it is invoked with a null receiver.
        GameRun.plugin().getMethod("setPaid", boolean.class).invoke(null, true);
        run.fromGame("1007", ORDER);
        GameRun.waitUntil(() -> ShadowToast.showedToast("充值成功"));
    }

    @Test
    public void roleReportsReachThePlugin() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        run.startWithSdk("alice", "3");
        // On enterGame, level 0 becomes role_level 1, vip -1 becomes 0, and sid 5 becomes the
        // string "5".
        run.fromGame("1001", "{\"roleId\":\"r1\",\"roleName\":\"hero\",\"level\":0,\"vip\":-1,\"sid\":5,\"serverName\":\"s5\"}");
        assertEquals("enterGame:{\"role_id\":\"r1\",\"role_level\":1,\"role_name\":\"hero\",\"role_vip\":0,\"server_id\":\"5\",\"server_name\":\"s5\"}",
                plugin("lastRole"));
        run.fromGame("1004", "");
        // 1004 carries no role, yet roleCreate still sends level 0 and vip 0, with no raise to 1
        // as enterGame does.
        assertEquals("roleCreate:{\"role_level\":0,\"role_vip\":0}", plugin("lastRole"));
        run.fromGame("1005", "{\"roleId\":\"r1\",\"level\":8,\"vip\":3}");
        // Only the start of the report is checked; role_name is empty because 1005 sent none.
        assertTrue(((String) plugin("lastRole")).startsWith("roleUplevel:{\"role_id\":\"r1\",\"role_level\":8,\"role_name\":\"\",\"role_vip\":3,"));
    }

    @Test
    public void refusedPermissionsAskAgainOrLeadToTheSettings() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        MainActivity main = run.startWithSdk("alice", "3");
        // Three permissions are requested at start, in this order.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        // A result under request code 1 shows no dialog, unlike the 10004 results below.
        main.onRequestPermissionsResult(1, asked, refused);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (String permission : asked) {
            // With a rationale allowed for every permission, the activity explains why it needs
            // them and offers to ask again.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(10004, asked, refused);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[电话, 存储]权限为Game Shell必要权限，请授权", shadowOf(dialog).getMessage().toString());
        // Phone and read-storage were refused, so the positive button asks again for just those
        // two.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameRun.idle();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));

        // Once phone may no longer show a rationale, the dialog points to the settings screen
        // instead.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        main.onRequestPermissionsResult(10004, asked, refused);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您需要通过设置"));
        // A new activity gets its own settings dialog, owned by it and showing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onRequestPermissionsResult(10004, asked, refused);
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void launcherOpenedAgainOnTopOfTheGameIsClosed() throws Exception {
        run = new GameRun().withBaseVersion(3, "1.0.0", 1);
        run.startWithSdk("alice", "3");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<TestLaunchActivity> again = Robolectric.buildActivity(TestLaunchActivity.class, intent);
        // A launcher that is not its task root, opened over the running game, finishes at once;
        // the same intent without that setting does not.
        shadowOf(again.get()).setIsTaskRoot(false);
        assertTrue(again.create().get().isFinishing());
        assertFalse(Robolectric.buildActivity(TestLaunchActivity.class, intent).create().get().isFinishing());
    }
}
