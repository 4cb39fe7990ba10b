/*
 * Holds one process-wide pool of four worker threads; tasks given to execute queue there and run
 * at most four at once.
 */
package com.sh.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FixThreadPool {
    private static final FixThreadPool instance = new FixThreadPool();
    /**
     * Created with the singleton when the class loads; this pool is never shut down here.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    public static FixThreadPool getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
