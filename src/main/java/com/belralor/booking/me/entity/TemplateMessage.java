/*
 * Plain bean with three strings, each read and written through an accessor pair with no checks.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

//模板消息
public class TemplateMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String value;//文字
    public String color;//颜色
    public String key;//模板消息变量名

    public String getColor() {
        return color;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The color is kept as a raw string; nothing here parses or validates it.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
