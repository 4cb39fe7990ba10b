/*
 * Looks up resource ids from dotted names at runtime.
 */
package com.privovo.cqsdk.utils;

import android.content.Context;

/**
 * 按名字取应用包中的资源id
 */
public class MResource {

    /**
     * @param name 形如"R.layout.xdw_sdk_dialog_loading"
     */
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        // parts[1] is the type and parts[2] the name; getIdentifier returns 0 when nothing
        // matches.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
