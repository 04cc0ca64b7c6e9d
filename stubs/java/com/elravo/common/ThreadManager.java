// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): its thread pools; every type of work runs on one
// background thread here.
package com.elravo.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadManager {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private ThreadManager() {
    }

    public static void post(int type, Runnable task) {
        BACKGROUND.execute(task);
    }
}
