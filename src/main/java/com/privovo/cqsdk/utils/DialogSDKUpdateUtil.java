/*
 * Builds and shows a single update dialog from layout, style and id resources looked up by name
 * through MResource. Every view is kept in a static field so the static setProgress can reach the
 * progress bar while a download runs. showDialog rebuilds everything on each call. Pressing
 * confirm hides the buttons, switches the texts to a downloading state, shows the bar and then
 * calls the listener's down(). dismissDialog closes the dialog and clears the static references.
 */
package com.privovo.cqsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privovo.cqsdk.view.HorizontalProgressBarWithNumber;

/**
 * 更新版本对话框
 */
@NotProguard
public class DialogSDKUpdateUtil {
    /**
     * Static fields hold one dialog at a time; each showDialog call overwrites all of them with
     * freshly inflated views.
     */
    private static Dialog updateDialog;
    private static View view;
    private static TextView tvTitle;
    private static TextView tvContent;
    //更新描述
    private static TextView tvUpdateDesc;
    //背景
    private static LinearLayout llRoot;
    //取消按钮
    private static Button btnCancel;
    //确认按钮
    private static Button btnConfirm;
    //下载进度
    private static TextView tvDownContent;
    //进度条
    private static HorizontalProgressBarWithNumber downProgress;
    //底部按钮
    private static LinearLayout llBtnRoot;
    //监听器
    public static interface OnDownListener{
        public void down();
    }
    //初始化方法
    private static void init(Context context, String updateDesc, final OnDownListener listener){
        //创建对话框对象
        updateDialog = new Dialog( context , MResource.getIdByName(context,"R.style.xdw_sdk_customDialog"));
        // The back key and touches outside cannot close the dialog, so it leaves the screen only
        // through dismissDialog.
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        //加载对话框布局
        view = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.xdw_sdk_activity_update"), null);
        //根据控件ID找到控件
        llRoot = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_update_root"));
        // The root is as wide as the screen minus a 30dp margin on each side. For example, at
        // 1080px wide and density 3 this is 1080 - 90*2 = 900px.
        llRoot.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels - DialogSDKUpdateUtil.dp2px(context,30) * 2;
        tvTitle = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_tv_updateTitle"));
        tvContent = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_tv_updateContent"));
        tvUpdateDesc = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_tv_updateDesc"));
        btnCancel = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_btn_cancel"));
        btnConfirm = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_btn_confirm"));
        tvDownContent = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_tv_downContent"));
        downProgress = view.findViewById(MResource.getIdByName(context,"R.id.xdw_sdk_pb_down"));
        llBtnRoot = view.findViewById(MResource.getIdByName(context,"R.id.ll_btn_root"));
        //如果更新内容不为空
        if(!TextUtils.isEmpty(updateDesc)){
            tvUpdateDesc.setText(updateDesc);
        }
        //确认按钮点击事件
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, confirm does nothing and the dialog stays in its initial
                // state.
                if(listener != null){
                    llBtnRoot.setVisibility(View.GONE);
                    tvTitle.setText("新版本下载中");
                    tvContent.setVisibility(View.GONE);
                    tvUpdateDesc.setVisibility(View.VISIBLE);
                    tvUpdateDesc.setGravity(Gravity.CENTER);
                    tvUpdateDesc.setText("新版本正在努力更新中，请稍等...");
                    downProgress.setVisibility(View.VISIBLE);
                    // The UI is switched to the downloading state before down() runs, so the
                    // progress bar is already visible when progress updates arrive.
                    listener.down();
                }
            }
        });
        updateDialog.setContentView(view);
    }
    public static int dp2px(Context context, float dpVal)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 30dp at density
        // 2.75 gives 82.5 + 0.5 = 83.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    /**
     * 设置下载进度
     * @param progress
     */
    public static void setProgress(int progress){
        // Calls before showDialog or after dismissDialog do nothing because the field is null.
        // Values above 100 are ignored; values at or below 100 are passed through.
        if(downProgress != null && progress <= 100){
            downProgress.setProgress(progress);
        }
    }
    /**
     * 显示更新版本对话框
     */
    public static void showDialog(Context context, String updateDesc, final OnDownListener listener){
        try {
            // init runs on every call and replaces the stored dialog and views. The freshly built
            // dialog is not yet showing, so the check below lets it show.
            init(context, updateDesc, listener);
            if(updateDialog != null && !updateDialog.isShowing()){
                updateDialog.show();
            }
        } catch (Exception e) {
            // Resource lookup or show failures are printed and swallowed, so the caller gets no
            // signal that nothing appeared.
            e.printStackTrace();
        }
    }
    /**
     * 取消更新对话框显示
     */
    public static void dismissDialog() {
        try {
            // Cleanup happens only while the dialog is showing; otherwise the static references
            // are kept.
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
                updateDialog = null;
                // After this clearing, setProgress becomes a no-op and the views bound to the old
                // context are no longer held.
                view = tvTitle = tvContent = tvUpdateDesc = tvDownContent = null;
                llRoot = llBtnRoot = null;
                btnCancel = btnConfirm = null;
                downProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
