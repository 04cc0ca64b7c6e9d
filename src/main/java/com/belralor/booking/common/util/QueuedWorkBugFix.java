/*
 * Reaches android.app.QueuedWork by reflection and swaps its static finishers queue and sWork list
 * for wrappers that keep storing work in the original containers but look empty when queried from
 * the main thread. applyFix is the entry point: it loads the class, then calls replaceFinishers
 * and replaceWorkQueue in that order. When the sWork wrapper answers isEmpty or clone on the main
 * thread, it posts MSG_FLUSH_WORK to QueuedWork's own handler through sendFlushMessage. Once the
 * volatile fixApplied flag is set, later applyFix calls return at once.
 */
package com.belralor.booking.common.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * QueuedWork修复工具
 * <p>
 * 通过反射替换系统QueuedWork类中的finisher队列和sWork列表，主线程上不再等待这些任务，
 * 待处理的任务转交给QueuedWork自己的Handler处理
 */
public final class QueuedWorkBugFix {
    public static final String TAG = "QueuedWorkBugFix";
    /**
     * Message code sent to QueuedWork's handler; sendFlushMessage checks hasMessages for this same
     * code so that at most one such message is pending.
     */
    public static final int    MSG_FLUSH_WORK = 1;
    /**
     * 修复完成标识，应该只修复一次
     */
    public static volatile boolean fixApplied;

    /**
     * 计算当前是否在主线程
     *
     * @return boolean, true在主线程，false 不在主线程
     */
    public static boolean isOnMainThread() {
        return isMainLooperThread();
    }

    /**
     * 向QueuedWork的Handler发送处理消息
     *
     * @param handler handler
     */
    public static void scheduleFlush(final Handler handler) {
        sendFlushMessage(handler);
    }

    /**
     * 注入修复代码
     */
    public static void applyFix() {
        // The flag is set before any reflection runs, so an attempt that fails is not retried on a
        // later call.
        if (!fixApplied) {
            fixApplied = true;
        } else {
            return;
        }

        // Any Throwable, such as a missing field or a failed cast, is swallowed; if
        // replaceFinishers succeeds and replaceWorkQueue throws, only the finishers queue stays
        // replaced.
        try {
            String className = "android.app.QueuedWork";
            Class<?> queuedWork = Class.forName(className);

            replaceFinishers(queuedWork);
            replaceWorkQueue(queuedWork);
        } catch (Throwable e) {
        }
    }

    /**
     * 当前线程是否主线程
     *
     * @return true, 是主线程，false 非主线程
     */
    public static boolean isMainLooperThread() {
        // A thread with no looper gets null from myLooper and so counts as off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 替换finisher队列
     * <pre>
     *   sFinishers
     *   sPendingWorkFinishers
     * </pre>
     *
     * @param queuedWork queuedWork
     */
    public static void replaceFinishers(Class<?> queuedWork) throws Exception {
        Field finishersField;
        try {
            // sFinishers is tried first and sPendingWorkFinishers is the fallback; if neither
            // exists, the second NoSuchFieldException propagates and applyFix swallows it.
            finishersField = queuedWork.getDeclaredField("sFinishers");
        } catch (final NoSuchFieldException e) {
            finishersField = queuedWork.getDeclaredField("sPendingWorkFinishers");
        }
        finishersField.setAccessible(true);

        // backup finishers
        final ConcurrentLinkedQueue<Runnable> realFinishers = (ConcurrentLinkedQueue<Runnable>) finishersField.get(null);
        // A null static value leaves the field as it is.
        if (realFinishers == null) {
            return;
        }
        // replace: 对外始终表现为空队列，添加和移除仍作用于原队列
        finishersField.set(null, new ConcurrentLinkedQueue<Runnable>() {
            @Override
            public boolean add(Runnable object) {
                return realFinishers.add(object);
            }

            // isEmpty always reports true and poll always returns null, so code that drains
            // finishers by polling gets nothing; only add, offer and remove reach the original
            // queue.
            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public boolean offer(Runnable runnable) {
                return realFinishers.offer(runnable);
            }

            @Override
            public Runnable poll() {
                return null;
            }

            @Override
            public boolean remove(Object object) {
                return realFinishers.remove(object);
            }
        });
    }

    /**
     * 替换工作队列
     * <pre>
     *   sWork
     * </pre>
     *
     * @param queuedWork queuedWork
     */
    public static void replaceWorkQueue(Class<?> queuedWork) throws Exception {
        // sWork
        Field workField = queuedWork.getDeclaredField("sWork");
        workField.setAccessible(true);

        // backup sWork
        final LinkedList<Runnable> realWork = (LinkedList<Runnable>) workField.get(null);
        // A null sWork leaves that field unreplaced, even though the finishers queue may already
        // have been swapped.
        if (realWork == null) {
            return;
        }

        // getHandler
        Method getHandler = queuedWork.getDeclaredMethod("getHandler");
        getHandler.setAccessible(true);
        // The handler is fetched once here and captured by the wrapper, so every later flush
        // message goes to this same instance.
        final Handler queuedWorkHandler = (Handler) getHandler.invoke(null);

        // replace
        workField.set(null, new LinkedList<Runnable>() {
            // Each insertion method overridden here (addAll, add, addFirst, addLast) forwards to
            // the original list on any thread, so new work keeps landing there.
            @Override
            public boolean addAll(Collection<? extends Runnable> columns) {
                return realWork.addAll(columns);
            }

            @Override
            public void clear() {
                // On the main thread clear does nothing, so the real work survives; off the main
                // thread it empties the original list.
                if (isOnMainThread()) {
                    // 主线程上不清空
                    return;
                }
                realWork.clear();
            }

            @Override
            public Object clone() {
                // On the main thread the caller gets a new empty list while the real list keeps
                // its contents and a flush message is scheduled.
                if (isOnMainThread()) {
                    // 主线程返回空列表，任务交给QueuedWork的Handler处理
                    scheduleFlush(queuedWorkHandler);
                    return new LinkedList<Runnable>();
                }

                return realWork.clone();
            }

            @Override
            public boolean isEmpty() {
                if (isOnMainThread()) {
                    scheduleFlush(queuedWorkHandler);
                    // NOTE 主线程当做队列为空来返回了...
                    return true;
                }
                return realWork.isEmpty();
            }

            @Override
            public int size() {
                // Unlike isEmpty and clone, size reports 0 on the main thread without scheduling a
                // flush.
                if (isOnMainThread()) {
                    // NOTE Main线程当做队列容量为0来返回了...
                    return 0;
                }
                return realWork.size();
            }

            @Override
            public boolean add(Runnable object) {
                return realWork.add(object);
            }


            @Override
            public void addFirst(Runnable object) {
                realWork.addFirst(object);
            }

            @Override
            public void addLast(Runnable object) {
                realWork.addLast(object);
            }
        });
    }

    /**
     * 向工作队列的Handler发送处理消息
     *
     * @param queuedWorkHandler workHandler
     */
    public static void sendFlushMessage(Handler queuedWorkHandler) {
        // getHandler can hand back null, in which case no message is sent.
        if (queuedWorkHandler == null) {
            return;
        }
        // 保证只postOne
        if (!queuedWorkHandler.hasMessages(MSG_FLUSH_WORK)) {
            queuedWorkHandler.sendEmptyMessage(MSG_FLUSH_WORK);
        }
    }
}
