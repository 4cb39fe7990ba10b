/*
 * Routes messages between the player's external-interface bridge and a single IMessageHandler.
 * init stores the handler and registers one callback per incoming identifier. Each callback passes
 * through handleMsg, which only logs the diagnostic identifiers and forwards the rest to the
 * handler. sendMsg goes the other way, calling the bridge with an identifier and text.
 */
package com.sh.msg;

import com.sh.log.LogUtil;

import org.egret.runtime.launcherInterface.INativePlayer;

public class MessageManager {
    private static final MessageManager instance = new MessageManager();

    public static MessageManager getInstance() {
        return instance;
    }


    private IMessageHandler iMessageHandler;

    /**
     * Must run before addCallBack, which dereferences the stored handler, and before sendMsg will
     * send anything.
     */
    public void init(IMessageHandler handler) {
        iMessageHandler = handler;

        addCallBack(MessageID.sendToNative);
        addCallBack(MessageID.onState);
        addCallBack(MessageID.onError);
        addCallBack(MessageID.onJSError);
        addCallBack(MessageID.ReqGetUserData);
        addCallBack(MessageID.ReqGetUserName);
        addCallBack(MessageID.ReqGetVersion);
        addCallBack(MessageID.ReqExitGame);
        addCallBack(MessageID.ReqFixGame);

        addCallBack(MessageID.Req_apiPay);

        addCallBack(MessageID.Req_apiEnterGame);
        addCallBack(MessageID.Req_apiSelectServer);
        addCallBack(MessageID.Req_apiLevelUp);
        addCallBack(MessageID.Req_apiLeaveGame);
        addCallBack(MessageID.Req_apiCreateRole);
    }

    /**
     * msgId is final so the anonymous callback can capture it and report which identifier fired.
     */
    public void addCallBack(final String msgId) {
        iMessageHandler.getNativeAndroid().setExternalInterface(msgId, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String msg) {
                handleMsg(msgId, msg);
            }
        });
    }

    private void handleMsg(String msgId, String msg) {
        switch (msgId) {
            case MessageID.onError:
            case MessageID.onJSError:
                LogUtil.e("message:" + msgId + ":" + msg);
                break;
            case MessageID.onState:
            case MessageID.sendToNative:
                LogUtil.d("message:" + msgId + ":" + msg);
                break;
            // Any registered identifier not listed above, such as ReqExitGame, reaches the handler
            // before being logged.
            default:
                iMessageHandler.handleMsg(msgId, msg);
                LogUtil.d("message:" + msgId + ":" + msg);
                break;
        }
    }

    public void sendMsg(final String msgId) {
        sendMsg(msgId, null);
    }

    public void sendMsg(final String msgId, String msg) {
        // A missing payload is sent as an empty string, so sendMsg(id) and sendMsg(id, "") behave
        // alike.
        if (msg == null) {
            msg = "";
        }
        // Before init the message is dropped without logging.
        if (iMessageHandler != null) {
            iMessageHandler.getNativeAndroid().callExternalInterface(msgId, msg);
            LogUtil.i("message:" + msgId + ":" + msg);
        }
    }
}
