/*
 * Shows queued toast texts one at a time on the main thread, spaced about a second apart.
 * enqueueToast adds to the shared static toastQueue and starts showNextToast only when
 * isToastShowing is false. showNextToast takes the head, posts it and reschedules itself after
 * 1000 ms until it finds the queue empty and clears the flag. replaceToast drops everything
 * pending and, while the chain runs, shows its text at once outside the queue.
 */
package com.belralor.booking.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import java.util.ArrayList;

/**
 * Toast 队列化
 */
public class ToastQueue {
    public static final ArrayList<String> toastQueue = new ArrayList<String>();
    public static final int TOP_GRAVITY = Gravity.TOP;
    public static final int OFFSET_X = 0;
    public static int toastCount = 0;

    public static boolean isToastShowing = false;


    /**
     * 从队列中获取Toast显示
     */
    public static void showNextToast() {
        synchronized (toastQueue) {
            isToastShowing = toastQueue != null && toastQueue.size() > 0;
            if (isToastShowing) {
                final String toastText = toastQueue.get(0);
                toastQueue.remove(0);
                getMainHandler().post(() -> postToastOnMain(toastText));
                // For example, with texts A and B enqueued together, A is posted at once and B
                // about 1000 ms later; the third run finds the queue empty and sets isToastShowing
                // to false.
                getMainHandler().postDelayed(ToastQueue::showNextToast, 1000);
            }
        }
    }

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void postToastOnMain(String toastText) {
        showToastNow(toastText);
    }

    public static void showToastNow(String toastText) {
        ToastUtil.showToastText(toastText);
    }

    public static void enqueueToast(String toast) {
        synchronized (toastQueue) {
            toastQueue.add(toast);
            if (!isToastShowing) {
                showNextToast();
            }
        }
    }

    public static void replaceToast(String toast) {
        synchronized (toastQueue) {
            toastQueue.clear();
            if (isToastShowing) {
                getMainHandler().post(() -> postToastOnMain(toast));
            } else {
                toastQueue.add(toast);
                showNextToast();
            }
        }
    }

}
