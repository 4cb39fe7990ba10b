/*
 * Listener for SDK initialization, giving a code and message either way.
 */
package com.privovo.cqsdk.callback;

public interface OnInitSDKCallback {
    void initSuccess(int code, String message);

    void initFailed(int code, String message);
}
