package com.sh.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sh.config.APPConfig;
import com.sh.log.LogUtil;

/**
 * Base of every screen: its onCreate starts the shell (log context and config).
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs in every subclass's onCreate, so both inits must tolerate repeated calls.
        LogUtil.init(getApplicationContext());
        APPConfig.getInstance().init(this);
    }

    protected void exitGame() {
        finish();
    }
}
