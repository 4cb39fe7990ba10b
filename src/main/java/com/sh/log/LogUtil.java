/*
 * Writes log lines under one fixed tag at four levels; tips also shows the message to the player
 * as a short toast.
 */
package com.sh.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {
    private static final String TAG = "GameShell";
    /**
     * Set by init; tips builds its toast from this context, so init has to run before the first
     * tip.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 提示玩家
     */
    public static void tips(String msg) {
        i("tips:" + msg);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
