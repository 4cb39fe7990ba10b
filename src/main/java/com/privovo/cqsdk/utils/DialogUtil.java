/*
 * Manages one shared loading dialog. showDialog dismisses any current one, builds a non-cancelable
 * dialog from style, layout and view ids looked up by name through MResource, sets the message and
 * shows it. dismissDialog hides it if showing and always drops the reference.
 */
package com.privovo.cqsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DialogUtil {
    private static Dialog loadingDialog;

    public static void showDialog(Context context, String msg) {
        dismissDialog();
        loadingDialog = new Dialog(context, MResource.getIdByName(context, "R.style.xdw_sdk_customDialog"));
        loadingDialog.setCancelable(false);
        View view = View.inflate(context, MResource.getIdByName(context, "R.layout.xdw_sdk_dialog_loading"), null);
        ((TextView) view.findViewById(MResource.getIdByName(context, "R.id.xdw_sdk_tv_msg"))).setText(msg);
        loadingDialog.setContentView(view);
        loadingDialog.show();
    }

    public static void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
