/*
 * Runs Runnables passed to post on the main thread in batches, keeping one manager per Context.
 * Each task goes to a HandlerThread as message 1; addTask queues it and, if no pass is pending,
 * schedules one 32 ms later on the main Handler. That pass runs and clears the queue, then sends
 * message 2 so drainQueued schedules another pass or goes idle. start4 must come before post, and
 * stop quits the thread.
 */
package app.map.track;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bonree.sdk.agent.engine.external.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class SmoothManager {

    /**
     * Keyed by Context and guarded by the SmoothManager class lock; an entry stays until stop
     * removes it.
     */
    public static HashMap<Context, SmoothManager> instances = new HashMap<>();
    public Handler workerHandler;
    public HandlerThread workerThread;

    public List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * True from the moment a pass is scheduled until drainQueued finds the queue empty; it is
     * written only on the worker thread.
     */
    public volatile boolean scheduled = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SmoothManager getInstance(Context context) {
        synchronized (SmoothManager.class) {
            if (context == null) {
                return null;
            }
            SmoothManager instance = instances.get(context);
            if (instance == null) {
                instance = new SmoothManager();
                instances.put(context, instance);
            }
            return instance;
        }
    }

    /**
     * 这个必须得能调用到才行，不然线程要leak的
     *
     * @param context
     */
    public static void stop(Context context) {
        // Calling stop for a Context with no manager first creates one, then removes it at once.
        SmoothManager instance = getInstance(context);
        if (instance == null) {
            return;
        }
        synchronized (SmoothManager.class) {
            instances.remove(context);
        }
        instance.quitThread();
    }

    public static void start4(Context context) {
        SmoothManager manager = getInstance(context);
        if (manager == null) {
            return;
        }
        manager.startThread();
    }


    private void startThread() {
        synchronized (SmoothManager.class) {
            if (workerThread != null) {
                return;
            }
            // workerHandler is created once the looper is ready, before start4 returns.
            workerThread = new HandlerThread("smooth-manager");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            addTask((Runnable) msg.obj);
                            break;

                        case 2:
                            drainQueued();
                            break;
                    }
                }
            };
        }
    }

    private void quitThread() {
        synchronized (SmoothManager.class) {
            if (workerThread != null) {
                workerThread.quit();
            }
        }
    }


    public static void post(Context context, Runnable runnable) {
        SmoothManager manager = getInstance(context);
        if (manager == null) {
            return;
        }
        manager.sendTask(runnable);
    }

    private void sendTask(Runnable runnable) {
        // Without start4, the task is silently dropped.
        if (workerHandler == null) {
            return;
        }
        final Message message = Message.obtain();
        message.what = 1;
        message.obj = runnable;
        workerHandler.sendMessage(message);
    }

    /**
     * Guards pendingTasks, which the worker thread appends to and checks while the main thread
     * runs and clears it.
     */
    public Object lock = new Object();

    private void addTask(Runnable runnable) {
        // 1. 数据入队
        {
            if (runnable != null) {
                synchronized (lock) {
                    pendingTasks.add(runnable);
                }
            }
            // 2.判断转发consume
            if (!scheduled) {
                scheduled = true;
                scheduleDispatch();
            }
        }
    }

    /**
     * 检查队列，有数据则继续调度消费
     */
    private void drainQueued() {
        final boolean drained;
        synchronized (lock) {
            drained = pendingTasks.size() <= 0;
        }
        //无数据则无需再次触发
        if (drained) {
            scheduled = false;
        } else {
            scheduleDispatch();
        }
    }

    private void scheduleDispatch() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 1.在主线程执行队列中的每个任务
                synchronized (lock) {
                    // Tasks run while holding the lock, so a worker-thread addTask waits for the
                    // whole batch; a task that calls post does not deadlock, since post only sends
                    // a message.
                    for (Runnable task : pendingTasks) {
                        if (task != null) {
                            task.run();
                        }
                    }
                    pendingTasks.clear();
                }

                // 2.发消息drain继续下一次drain
                final Message message = Message.obtain();
                message.what = 2;
                workerHandler.sendMessage(message);

            }
        }, 16 * 2);
    }

}
