/*
 * Shares one fixed pool of four worker threads through a lazily created singleton. When all four
 * are busy, new tasks wait in an unbounded queue, and after shutdown the executor rejects further
 * submitTask calls.
 */
package com.tortelix.track;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    // 线程池配置参数
    public static final int CORE_POOL_SIZE = 4;
    public static final int MAX_POOL_SIZE = 10;
    public static final long KEEP_ALIVE_TIME = 60L;
    public static final int WORK_QUEUE_SIZE = 100;

    public ExecutorService executorService;

    // 懒加载单例
    public static class Holder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }
    public static ThreadPoolManager getInstance() {
        return Holder.INSTANCE;
    }

    private ThreadPoolManager() {
        executorService = Executors.newFixedThreadPool(CORE_POOL_SIZE);
    }

    // 关闭线程池
    public void shutdown() {
        executorService.shutdown();
    }

    // 在线程池中执行任务
    public void submitTask(Runnable task) {
        // submit wraps the task, so any exception it throws is kept in the discarded Future and
        // never reported.
        executorService.submit(task);
    }
}
