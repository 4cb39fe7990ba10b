/*
 * Listener for payment results: order id on success, code on error.
 */
package com.privovo.cqsdk.callback;

public interface OnPayCallback {
    void onPaySuccess(String orderId, String message);

    void onPayError(int code, String message);
}
