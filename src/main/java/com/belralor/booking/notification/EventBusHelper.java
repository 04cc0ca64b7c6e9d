/*
 * Wraps the default EventBus instance, so callers register, post and manage sticky events through
 * one set of static calls.
 */
package com.belralor.booking.notification;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus使用统一入口
 */
public final class EventBusHelper {

    /**
     * 注册订阅者
     */
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * 未注册时注册订阅者
     */
    public static void registerIfNotRegistered(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so this check lets repeated
        // lifecycle calls get here without an exception.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 取消注册
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发送事件
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送粘性事件
     */
    public static void postSticky(Object event) {
        // The default bus keeps the latest sticky event of each type and delivers it to
        // subscribers that register later, until removeStickyEvent drops it.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 移除粘性事件
     */
    public static void removeStickyEvent(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
