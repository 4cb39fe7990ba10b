/*
 * Runs a version update as a chain of steps: a download, then one or two unzips of the same file.
 * Each step runs on the shared four-thread pool and calls back when done. That callback advances
 * the shared index and schedules the next step, so steps run one after another even though they
 * run on pool threads. After the last step the handler gets versionFinish with the version. The
 * single instance keeps the current stream's index and PipeInfo.
 */
package com.sh.utils;

import android.os.Handler;
import android.os.Message;

import com.sh.activity.MainBaseActivity;
import com.sh.common.FixThreadPool;
import com.sh.config.APPConfig;
import com.sh.utils.pipe.PipeBase;
import com.sh.utils.pipe.PipeInfo;
import com.sh.utils.pipe.pipes.PipeDownLoad;
import com.sh.utils.pipe.pipes.PipeUnzip;

/**
 * 版本更新流:按顺序在线程池中执行各步,完成后发送versionFinish
 */
public class PipleTool {
    public static PipleTool ins = new PipleTool();
    public PipeInfo pipeInfo = new PipeInfo();
    /**
     * Read and written from whichever pool thread runs the current step as control passes on.
     */
    private volatile int index;

    public int getIndex() {
        return index;
    }

    /**
     * 下载基础版本,解压到基准版本目录和游戏目录
     */
    public void streamBaseVersion(String version, Handler handler) {
        String zipPath = getZipPath(version);
        stream(version, handler, new PipeDownLoad(getZipUrl(version), zipPath),
                new PipeUnzip(zipPath, APPConfig.getInstance().getBaseVersionDir()),
                new PipeUnzip(zipPath, APPConfig.getInstance().getGameDir()));
    }

    /**
     * 下载热更新版本,解压到游戏目录
     */
    public void streamVersion(String version, Handler handler) {
        String zipPath = getZipPath(version);
        stream(version, handler, new PipeDownLoad(getZipUrl(version), zipPath),
                new PipeUnzip(zipPath, APPConfig.getInstance().getGameDir()));
    }

    private String getZipUrl(String version) {
        // A zip server value S and version 1.0.0 give S/1.0.0.zip.
        return APPConfig.getInstance().getBaseConfig().getString(APPConfig.APPConfigKey.zipServer.Value()) + "/" + version + ".zip";
    }

    private String getZipPath(String version) {
        // The version is appended directly; no path separator is added here.
        return APPConfig.getInstance().getGameParentDir() + version + ".zip";
    }

    private void stream(final String version, final Handler handler, final PipeBase... pipes) {
        pipeInfo.curVersion = version;
        // Integer share of the bar per step: two steps give 50 each and three give 33, so with
        // three the shares add up to only 99. Callers pass two or three steps.
        pipeInfo.eachBar = 100 / pipes.length;
        // Reset so that each new stream starts from its first step.
        index = 0;
        execNext(version, handler, pipes);
    }

    private void execNext(final String version, final Handler handler, final PipeBase[] pipes) {
        // Once the index is past the last step, the finish message goes to the handler instead of
        // another step.
        if (index >= pipes.length) {
            Message.obtain(handler, MainBaseActivity.versionFinish, version).sendToTarget();
            return;
        }
        FixThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The index is read when the pool task runs. The step's finish callback increments
                // it and recurses, which schedules the next step as a new task. A step that never
                // calls finish ends the chain without versionFinish.
                pipes[index].exec(pipeInfo, handler, new Runnable() {
                    @Override
                    public void run() {
                        index++;
                        execNext(version, handler, pipes);
                    }
                });
            }
        });
    }
}
