/*
 * Registers an application-wide activity lifecycle listener in which only onActivityCreated acts.
 * It finishes a newly created activity that is not its task's root and was started by an intent
 * with action MAIN and category LAUNCHER.
 */
package com.privovo.cqsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * 安装后"打开"再从桌面启动时,系统会在已运行的任务上再开一个启动页;这样的启动页不是任务的根,直接关闭
 */
public class InstallOpenBugFix {

    /**
     * Activities created before this call are not checked; each call adds another listener.
     */
    public static void bugFix(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intent intent = activity.getIntent();
                // An activity that is the task root, or one opened by any other intent, is left
                // running.
                if (!activity.isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                        && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
