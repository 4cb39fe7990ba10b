package com.privovo.cqsdk.dl;

import android.app.Activity;

/**
 * 插件使用的宿主Activity
 */
public class DLProxyActivity extends Activity {
}
