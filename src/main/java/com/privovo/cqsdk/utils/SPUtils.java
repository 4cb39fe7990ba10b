/*
 * Wraps a private SharedPreferences file of the given name, opened through the SDK's application
 * context; getInstance makes a new wrapper on each call.
 */
package com.privovo.cqsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.privovo.cqsdk.inner.InnerSdkManager;

/**
 * 应用的SharedPreferences
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = InnerSdkManager.getInstance().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public String getString(String key) {
        // Missing keys read as an empty string, not null.
        return sp.getString(key, "");
    }

    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp.edit().putString(key, value);
        if (isCommit) {
            // commit writes synchronously and its result is ignored; apply writes in the
            // background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
