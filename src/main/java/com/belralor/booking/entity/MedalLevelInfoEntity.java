/*
 * Describes one medal level: its number, unlock flag, rule text, image URL, date and detail text,
 * with plain accessors; it is Serializable so it can pass through Java serialization.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MedalLevelInfoEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int level; // 等级
    /**
     * An int flag that is 0 when never set; no getter turns it into a boolean, so callers compare
     * the value themselves.
     */
    public int is_unlock;  // 是否解锁
    public String rule_description; // 规则
    public String img_url; // 勋章URL
    /**
     * Kept as a raw string; no parsing or format check happens here.
     */
    public String date;    // 日期
    public String sub_description; // 勋章详情

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIs_unlock() {
        return is_unlock;
    }

    public void setIs_unlock(int is_unlock) {
        this.is_unlock = is_unlock;
    }

    /**
     * Unlike JdbtEntity, the String getters here return null unchanged when a field is unset.
     */
    public String getRule_description() {
        return rule_description;
    }

    public void setRule_description(String rule_description) {
        this.rule_description = rule_description;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSub_description() {
        return sub_description;
    }

    public void setSub_description(String sub_description) {
        this.sub_description = sub_description;
    }
}
