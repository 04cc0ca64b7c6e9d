package com.belralor.booking.notification;

import nl.c_2;

/**
 * EventBus使用统一入口
 */
public final class EventBusHelper {

    /**
     * 注册订阅者
     */
    public static void register(Object subscriber) {
        // All bus access goes through these static wrappers, so the underlying bus is reached from
        // a single place.
        c_2.f().v(subscriber);
    }

    /**
     * 未注册时注册订阅者
     */
    public static void registerIfNotRegistered(Object subscriber) {
        if (!c_2.f().o(subscriber)) {
            c_2.f().v(subscriber);
        }
    }

    /**
     * 取消注册
     */
    public static void unregister(Object subscriber) {
        c_2.f().A(subscriber);
    }

    /**
     * 发送事件
     */
    public static void post(Object event) {
        c_2.f().q(event);
    }

    /**
     * 发送粘性事件
     */
    public static void postSticky(Object event) {
        c_2.f().t(event);
    }

    /**
     * 移除粘性事件
     */
    public static void removeStickyEvent(Object event) {
        c_2.f().y(event);
    }
}
