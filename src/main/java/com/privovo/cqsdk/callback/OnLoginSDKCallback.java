/*
 * Listener for login results (uid and token on success) and logout.
 */
package com.privovo.cqsdk.callback;

public interface OnLoginSDKCallback {
    void onLoginSuccess(String uid, String token);

    void onLoginFailed(int code, String message);

    void onLogoutSuccess(int code, String message);
}
