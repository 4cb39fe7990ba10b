/*
 * Debug login screen: a button click posts a message to a main-looper handler. The handler reads
 * the username and platform fields, writes the platform id into the shared APPConfig base config
 * and the username into APPData, then opens MainActivity and closes itself.
 */
package com.sh.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.R;
import com.sh.activity.BaseActivity;
import com.sh.activity.main.MainActivity;
import com.sh.config.APPConfig;
import com.sh.data.APPData;
import com.sh.log.LogUtil;

public class TestLaunchActivity extends BaseActivity {
	protected Button btn_login;
	protected TextView txt_username;
	protected TextView txt_platform;

	/**
	 * Bound to the main looper, so reading the text fields and starting the next activity here
	 * both run on the UI thread.
	 */
	protected Handler msgHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case onClkLogin: {
				String username = txt_username.getText().toString();
				// A blank username returns after the tip, before anything is written to the config
				// or to APPData.
				if (username == null || username.length() <= 0) {
					LogUtil.tips("没有输入账号");
					return;
				}

				String platform = txt_platform.getText().toString();
				if (platform == null || platform.length() <= 0) {
					// An empty platform field falls back to 1; one that is not a number stops the
					// login with a tip.
					platform = "1";
				}
				int platformId;
				try {
					platformId = Integer.parseInt(platform);
				} catch (NumberFormatException e) {
					LogUtil.tips("平台必须为数字");
					return;
				}
				// 设置测试平台值
				APPConfig.getInstance().getBaseConfig().add("platform_debug", 1);
				APPConfig.getInstance().getBaseConfig().add(APPConfig.APPConfigKey.platform.Value(),
						platformId);

				APPData.getInstance().setUsername(username);
				// 进入游戏
				enterGame();
			}
			default:
				break;
			}
		};
	};

	/**
	 * Message code for a login click, sent by the button listener and matched against msg.what in
	 * the handler.
	 */
	public static final int onClkLogin = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_launch);
		btn_login = findViewById(R.id.btn_login);
		txt_username = findViewById(R.id.txt_username);
		txt_platform = findViewById(R.id.txt_platform);

		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message.obtain(msgHandler, onClkLogin).sendToTarget();
			}
		});
	}

	/**
	 * finish() removes this screen from the back stack, so Back from MainActivity does not return
	 * to the test login.
	 */
	protected void enterGame() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}
}
