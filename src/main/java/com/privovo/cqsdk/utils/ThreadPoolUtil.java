/*
 * Builds one shared thread pool, once at class load, for running tasks in parallel.
 */
package com.privovo.cqsdk.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);

    /**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR;

    static {
        // Threads past the 10 core ones start only once 128 tasks are waiting; when 20 are running
        // and the queue is full, the oldest waiting task is silently dropped.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(10, 20, 60, TimeUnit.SECONDS, sPoolWorkQueue,
                new ThreadPoolExecutor.DiscardOldestPolicy());
        // Core threads also stop after 60 idle seconds.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        THREAD_POOL_EXECUTOR = threadPoolExecutor;
    }
}
