package com.tortelix.imservice.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * App-wide background threads: {@link #execute} runs on a small fixed pool (the same shape as
 * com.tortelix.track.ThreadPoolManager), {@link #executeCache} on a cached pool for short tasks
 * that must not wait behind others. {@link #shutdown} (the main screen's onDestroy) stops both;
 * the next call creates them again.
 */
public class ThreadManager {

    private static final int CORE_POOL_SIZE = 4;

    private static ExecutorService sExecutor;

    private static ExecutorService sCacheExecutor;

    // Daemon threads: a pending task never keeps the process (or a test JVM) alive.
    private static final ThreadFactory FACTORY = runnable -> {
        Thread thread = new Thread(runnable, "ThreadManager");
        thread.setDaemon(true);
        return thread;
    };

    public static synchronized void execute(Runnable runnable) {
        if (sExecutor == null || sExecutor.isShutdown()) {
            sExecutor = Executors.newFixedThreadPool(CORE_POOL_SIZE, FACTORY);
        }
        sExecutor.execute(runnable);
    }

    public static synchronized void executeCache(Runnable runnable) {
        if (sCacheExecutor == null || sCacheExecutor.isShutdown()) {
            sCacheExecutor = Executors.newCachedThreadPool(FACTORY);
        }
        sCacheExecutor.execute(runnable);
    }

    public static synchronized void shutdown() {
        if (sExecutor != null) {
            sExecutor.shutdown();
            sExecutor = null;
        }
        if (sCacheExecutor != null) {
            sCacheExecutor.shutdown();
            sCacheExecutor = null;
        }
    }
}
