/*
 * Holds one orange five-star survey question: its title, the tag it belongs to, and the wording
 * for the satisfied and dissatisfied choices. All five fields are strings, tag_id included. Each
 * accessor reads or writes its field directly with no checks.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 获取橙色五星调研的问题选项实体
 */

public class GetOrangeStarResearch extends BaseEntity {
    /**
     * Static hook slot for the Robust patching library; nothing in this class reads or sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * negative_choose_content (string): 不满意选择文案
     * positive_choose_content (string): 满意选择文案
     * tag_id (string): 标签id
     * tag_title (string): 标签名称
     * title (string): 调研问题
     */
    public String negative_choose_content;
    public String positive_choose_content;
    /**
     * Kept as a String rather than a number, so comparisons against it must use equals, not ==.
     */
    public String tag_id;
    public String tag_title;
    public String title;

    public String getNegative_choose_content() {
        return negative_choose_content;
    }

    public void setNegative_choose_content(String negative_choose_content) {
        this.negative_choose_content = negative_choose_content;
    }

    public String getPositive_choose_content() {
        return positive_choose_content;
    }

    public void setPositive_choose_content(String positive_choose_content) {
        this.positive_choose_content = positive_choose_content;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_title() {
        return tag_title;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
