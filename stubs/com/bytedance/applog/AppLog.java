// Stand-in for the analytics SDK (not served): keeps what it was given and reports nothing.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static InitConfig config;
    public static String userUniqueID;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void setUserUniqueID(String id) {
        userUniqueID = id;
    }
}
