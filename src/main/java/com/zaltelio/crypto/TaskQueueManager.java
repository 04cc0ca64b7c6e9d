/*
 * Keeps one shared pair of unbounded blocking task queues, with a flag choosing which one is
 * active. Producers add tasks through enqueue, or through pushLimited, which always targets the
 * first queue. Consumers read from the active queue, either without waiting (pollTask) or blocking
 * (takeTask). Switching the flag sends an empty task to the queue just left, so a consumer blocked
 * there is released.
 */
package com.zaltelio.crypto;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueueManager {
    public boolean useFirstQueue = true;
    public final LinkedBlockingQueue<Runnable> firstQueue = new LinkedBlockingQueue<>();
    public final LinkedBlockingQueue<Runnable> secondQueue = new LinkedBlockingQueue<>();
    public static TaskQueueManager instance;

    /**
     * Creates the instance on the first call; synchronized so concurrent first callers share one
     * object.
     */
    public static synchronized TaskQueueManager getInstance() {
        try {
            if (instance == null) {
                instance = new TaskQueueManager();
            }
        } catch (Exception e){
            DebugLog.logException(e);
        }
        return instance;
    }

    /**
     * Ignores the flag; when the first queue already holds 50 tasks, r is dropped without logging.
     */
    public void pushLimited(Runnable r) {
        try {
            if (firstQueue.size() < 50) {
                firstQueue.put(r);
            }
        } catch (InterruptedException e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Returns null immediately when the active queue is empty.
     */
    public Runnable pollTask() {
        Runnable task = null;
        try {
            if (useFirstQueue) {
                task = firstQueue.poll();
            } else {
                task = secondQueue.poll();
            }
        } catch (Exception e){
            DebugLog.logException(e);
        }
        return task;
    }

    /**
     * The queue is chosen once, at call time. A consumer released by setUseFirstQueue receives the
     * empty task, not null. On interruption it restores the thread's interrupt status and returns
     * null.
     */
    public Runnable takeTask() {
        Runnable task = null;
        try {
            if (useFirstQueue) {
                task = firstQueue.take();
            } else {
                task = secondQueue.take();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            DebugLog.logException(e);
        } catch (Exception e){
            DebugLog.logException(e);
        }
        return task;
    }

    /**
     * Checks the first queue even while the second one is active.
     */
    public boolean isFirstQueueEmpty() {
        return firstQueue.isEmpty();
    }

    /**
     * With default unbounded capacity, put does not block here.
     */
    public void enqueue(Runnable r) {
        try {
            if (useFirstQueue) {
                firstQueue.put(r);
            } else {
                secondQueue.put(r);
            }
        } catch (Exception e){
            DebugLog.logException(e);
        }
    }

    public void setUseFirstQueue(boolean useFirstQueue) {
        this.useFirstQueue = useFirstQueue;
        try {
            // A no-op task wakes a thread blocked in takeTask() on the queue that is no longer active
            if (useFirstQueue) {
                secondQueue.put(new Runnable() {
                    @Override
                    public void run() {}
                });
            } else {
                firstQueue.put(new Runnable() {
                    @Override
                    public void run() {}
                });
            }
        } catch (InterruptedException e) {
            DebugLog.logException(e);
        }
    }
}
