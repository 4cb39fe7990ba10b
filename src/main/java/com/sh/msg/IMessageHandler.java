/*
 * Handles messages by id, registers the ids to handle, and exposes the Egret native bridge.
 */
package com.sh.msg;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public interface IMessageHandler {
    void handleMsg(String msgId, String msg);

    void addMsgHandle(String... msgIds);

    EgretNativeAndroid getNativeAndroid();
}
