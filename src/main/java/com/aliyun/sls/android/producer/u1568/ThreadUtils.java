/*
 * Runs background tasks on one shared, unbounded thread pool created when the class loads.
 */
package com.aliyun.sls.android.producer.u1568;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    /**
     * Cached pool: an idle thread is reused if there is one, otherwise a new thread is started.
     * The number of threads is not bounded.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        // Returns at once; the runnable runs later on a pool thread.
        executorService.execute(runnable);
    }
}
