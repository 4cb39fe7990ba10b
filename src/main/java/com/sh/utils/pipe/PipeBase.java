/*
 * One step of an update stream. exec stores the handler and the continuation, then runs the
 * subclass's work. That work reports through sendMsg and calls finish to start the next step, so
 * exec must run before either is used.
 */
package com.sh.utils.pipe;

import android.os.Handler;
import android.os.Message;

/**
 * 更新流中的一步
 */
public abstract class PipeBase {
    private Handler handler;
    private Runnable next;

    public void exec(PipeInfo pipeInfo, Handler handler, Runnable next) {
        this.handler = handler;
        this.next = next;
        execPipe(pipeInfo);
    }

    protected abstract void execPipe(PipeInfo pipeInfo);

    protected void sendMsg(int what, int arg1, int arg2, String obj) {
        Message.obtain(handler, what, arg1, arg2, obj).sendToTarget();
    }

    protected void sendMsg(int what, String obj) {
        Message.obtain(handler, what, obj).sendToTarget();
    }

    /**
     * 本步完成,进入下一步
     */
    protected void finish() {
        next.run();
    }
}
