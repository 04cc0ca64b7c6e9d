/*
 * Pairs an event name with a GDCustomSettingBean so both travel as one object; it adds no logic
 * beyond public fields and matching getters and setters.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 高德地图设置页面，点击进入事件
 */

public class SettingEventBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String eventName;

    /**
     * Held by reference, so getBean returns the same object that was set.
     */
    public GDCustomSettingBean bean;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public GDCustomSettingBean getBean() {
        return bean;
    }

    public void setBean(GDCustomSettingBean bean) {
        this.bean = bean;
    }
}
