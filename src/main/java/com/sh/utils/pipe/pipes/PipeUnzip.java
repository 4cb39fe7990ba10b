/*
 * A pipe step that extracts an archive into a directory and reports progress the same way the
 * download step does. A successful extraction sends a final 1-of-1 progress message with its own
 * label before finish. On failure it sends unzipFail with the version and does not call finish.
 */
package com.sh.utils.pipe.pipes;

import com.sh.activity.MainBaseActivity;
import com.sh.common.FileTool;
import com.sh.common.IProgressCallback;
import com.sh.utils.pipe.PipeBase;
import com.sh.utils.pipe.PipeInfo;

public class PipeUnzip extends PipeBase {

    String srcFile;
    String toDir;
    public PipeUnzip(String srcFile, String toDir){
        this.srcFile = srcFile;
        this.toDir = toDir;
    }

    @Override
    protected void execPipe(final PipeInfo pipeInfo) {
        FileTool.unzip(srcFile, toDir, new IProgressCallback() {
            @Override
            public void start(int size) {
                sendMsg(MainBaseActivity.versionUpdate, 0, size, "解压" + pipeInfo.curVersion);
            }

            @Override
            public void update(int size, int done) {
                sendMsg(MainBaseActivity.versionUpdate, done, size, "解压" + pipeInfo.curVersion);
            }

            @Override
            public void end(int size) {
                // A fixed 1 of 1 marks the bar full and switches the label before the step
                // finishes.
                sendMsg(MainBaseActivity.versionUpdate, 1, 1, "更新版本中");
                finish();
            }

            @Override
            public void fail(int size, int done) {
                sendMsg(MainBaseActivity.unzipFail, pipeInfo.curVersion);
            }
        });
    }
}
