/*
 * A pipe step that downloads one remote file to a local path and reports progress to the activity.
 * Progress callbacks become versionUpdate messages labelled with the version being fetched.
 * Completion calls finish, while failure logs and sends downLoadFail without calling finish.
 */
package com.sh.utils.pipe.pipes;

import com.sh.activity.MainBaseActivity;
import com.sh.common.FileTool;
import com.sh.common.IProgressCallback;
import com.sh.log.LogUtil;
import com.sh.utils.pipe.PipeBase;
import com.sh.utils.pipe.PipeInfo;

public class PipeDownLoad extends PipeBase {

    String remotePath;
    String localPath;

    public PipeDownLoad(String remotePath,String localPath){
        this.remotePath = remotePath;
        this.localPath = localPath;
    }

    @Override
    protected void execPipe(final PipeInfo pipeInfo) {
        // The millisecond timestamp gives each request a distinct URL, so caches do not return an
        // earlier copy.
        FileTool.loadRemoteFile(remotePath+"?v="+System.currentTimeMillis(), localPath, new IProgressCallback() {
            @Override
            public void start(int size) {
                // Arguments are done and then total, so start reports 0 of size.
                sendMsg(MainBaseActivity.versionUpdate, 0, size, "下载" + pipeInfo.curVersion);
            }

            @Override
            public void update(int size, int done) {
                sendMsg(MainBaseActivity.versionUpdate, done, size, "下载" + pipeInfo.curVersion);
            }

            @Override
            public void end(int size) {
                finish();
            }

            @Override
            public void fail(int size, int done) {
                LogUtil.e("下载更新包失败:" + pipeInfo.curVersion+","+remotePath);
                sendMsg(MainBaseActivity.downLoadFail, pipeInfo.curVersion);
            }
        });
    }


}
