/*
 * Main game screen that connects the app to a game SDK singleton: it initialises the SDK in
 * onCreate, passes resume, pause, destroy and permission results on to it, and opens SDK login
 * from onGetUserName. handleMsg routes app messages by code. A pay request becomes PaymentInfo
 * plus RoleInfo handed to the SDK, role create, enter and level-up events upload RoleInfo, and
 * leave-game logs out. The APPData username holds the placeholder "ceshi" until SDK login stores
 * the uid, and goes back to it on logout or leave-game.
 */
package com.sh.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.sh.activity.MainVersionActivity;
import com.sh.common.JSONConfig;
import com.sh.data.APPData;
import com.sh.msg.MessageID;
import com.sh.msg.MessageManager;
import com.privovo.cqsdk.api.XDYouSDK;
import com.privovo.cqsdk.callback.OnInitSDKCallback;
import com.privovo.cqsdk.callback.OnLoginSDKCallback;
import com.privovo.cqsdk.callback.OnPayCallback;
import com.privovo.cqsdk.model.PaymentInfo;
import com.privovo.cqsdk.model.RoleInfo;

public class MainActivity extends MainVersionActivity {
	private String TAG = "WXFX_GHZ";
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 屏幕常亮
		 */
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// Set before super.onCreate, so the placeholder name is already in place while the base
		// class sets itself up.
		APPData.getInstance().setUsername("ceshi");
		super.onCreate(savedInstanceState);

		mActivity = this;

		// Init success and failure are only logged; neither outcome changes what this activity
		// does next.
		XDYouSDK.getInstance().initSDK(this, new OnInitSDKCallback() {
			@Override
			public void initSuccess(int code, String message) {
				Log.d(TAG, "init success");
			}

			@Override
			public void initFailed(int code, String message) {
				Log.d(TAG, "init fail");
			}
		});
	}

	private void showLogin() {
		XDYouSDK.getInstance().login();
		// Each call replaces the SDK's one login callback, so an event reaches only the latest.
		XDYouSDK.getInstance().addLoginCallback(new OnLoginSDKCallback() {

			public void onLoginSuccess(String uid, String token) {
				Log.e(TAG, "cp=========登录成功=" + uid + "===" + token);
				// The SDK uid replaces the placeholder as the app username.
				APPData.getInstance().setUsername(uid);
			}

			@Override
			public void onLoginFailed(int code, String message) {
				Log.e(TAG, "cp=========登录失败=" + code + "===" + message);
			}

			@Override
			public void onLogoutSuccess(int code, String message) {
				APPData.getInstance().setUsername("ceshi");
				// ResReLoadGame goes out through MessageManager after the name is reset, matching
				// the toast that sends the player back to the login screen.
				MessageManager.getInstance().sendMsg("ResReLoadGame");
				Toast.makeText(MainActivity.this, "SDK切换账号，退出到登录界面", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onGetUserName() {
		showLogin();
	}

	@Override
	public void handleMsg(String msgCode, String msgBody) {
		// The base class sees every message first; codes are then matched case-insensitively
		// against MessageID constants.
		super.handleMsg(msgCode, msgBody);
		if (MessageID.Req_apiPay.equalsIgnoreCase(msgCode)) {
			// The body is read as JSON with sid, roleId, orderId, level, roleName, vip, serverName
			// and a rechargeCfg object holding id, rmb, name and desc.
			JSONConfig obj = JSONConfig.parse(msgBody);
			JSONConfig rechargeCfgObj = obj.getJSONObject("rechargeCfg");
			PaymentInfo payInfo = new PaymentInfo();

			int sid = obj.getInt("sid");
			String roleId = obj.getString("roleId");
			int rechargeId = rechargeCfgObj.getInt("id");

			payInfo.setCp_order_no(obj.getString("orderId"));
			payInfo.setMoney(rechargeCfgObj.getInt("rmb"));
			payInfo.setProduct_id(rechargeId + "");
			payInfo.setProduct_name(rechargeCfgObj.getString("name"));
			payInfo.setProduct_num("1");
			payInfo.setProduct_dest(rechargeCfgObj.getString("desc"));
			// cp_ext joins role, recharge item and server with underscores: roleId "r9", id 3 and
			// sid 12 give "r9_3_12".
			payInfo.setCp_ext(roleId + "_" + rechargeId + "_" + sid);

			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRole_id(obj.getString("roleId"));
			roleInfo.setRole_level(obj.getInt("level"));
			roleInfo.setRole_name(obj.getString("roleName"));
			roleInfo.setRole_vip(obj.getInt("vip"));
			roleInfo.setServer_id(sid + "");
			roleInfo.setServer_name(obj.getString("serverName"));

			payInfo.setRoleInfo(roleInfo);
			XDYouSDK.getInstance().pay(payInfo);
			XDYouSDK.getInstance().addPayCallback(new OnPayCallback() {
				@Override
				public void onPaySuccess(String orderId, String message) {
					Log.e(TAG, "充值成功===============");
					Toast.makeText(MainActivity.this, "充值成功", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onPayError(int code, String message) {
					Log.e(TAG, "充值失败===============");
					Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
				}

			});
		} else if (MessageID.Req_apiCreateRole.equalsIgnoreCase(msgCode)) {
			RoleInfo role_info = getRoleInfo("roleCreate", msgBody);

			// 创建角色
			XDYouSDK.getInstance().uploadRoleInfo("roleCreate", role_info);
		} else if (MessageID.Req_apiEnterGame.equalsIgnoreCase(msgCode)) {
			RoleInfo role_info = getRoleInfo("enterGame", msgBody);

			// 进入游戏
			XDYouSDK.getInstance().uploadRoleInfo("enterGame", role_info);
		} else if (MessageID.Req_apiLevelUp.equalsIgnoreCase(msgCode)) {
			RoleInfo role_info = getRoleInfo("roleUplevel", msgBody);

			// 角色升级
			XDYouSDK.getInstance().uploadRoleInfo("roleUplevel", role_info);
		} else if (MessageID.Req_apiLeaveGame.equalsIgnoreCase(msgCode)) {
			// The placeholder is restored before SDK logout; if showLogin has registered its
			// callback, onLogoutSuccess resets it again and sends ResReLoadGame.
			APPData.getInstance().setUsername("ceshi");
			// 角色切换账号
			XDYouSDK.getInstance().logout();
		}
	}

	/**
	 * Builds RoleInfo from a role JSON body with fallbacks: null strings become empty, a level
	 * below 1 becomes 1 and a negative vip becomes 0. A null or empty body yields a RoleInfo with
	 * no fields set.
	 */
	private RoleInfo getRoleInfo(String type, String msg) {
		RoleInfo role_info = new RoleInfo();
		Log.i(TAG, "测试啦啦啦啦：" + msg);
		if (msg == null || msg.equalsIgnoreCase("")) {
			return role_info;
		}

		JSONConfig json = JSONConfig.parse(msg);

		String roleId = json.getString("roleId");
		role_info.setRole_id(roleId == null ? "" : roleId);
		String roleName = json.getString("roleName");
		role_info.setRole_name(roleName == null ? "" : roleName);
		int level = json.getInt("level");
		// A level of 0 or -3 is sent as 1; a level of 5 stays 5.
		role_info.setRole_level(level <= 0 ? 1 : level);
		int vip = json.getInt("vip");
		role_info.setRole_vip(vip < 0 ? 0 : vip);
		int serverId = json.getInt("sid");
		role_info.setServer_id(serverId + "");
		String serverName = json.getString("serverName");
		role_info.setServer_name(serverName == null ? "" : serverName);
		return role_info;
	}

	// 一些系统必要的回调处理
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each lifecycle hook calls super first and then passes the same event to the SDK.
		XDYouSDK.getInstance().onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		XDYouSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		XDYouSDK.getInstance().onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		XDYouSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
}
