/*
 * Plain object holding a single int with a getter and setter; the int reads 0 until set.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户通知事件
 */
public class UserNotifyEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int pushType; //推送类型

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
