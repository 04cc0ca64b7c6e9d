/*
 * Describes one complaint type offered for selection. It pairs ids, text, type and rank with a
 * selected flag that callers toggle through isSelected and setSelected. Every accessor reads or
 * writes its field directly, with no checks.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 投诉类型实体
 */

public class ComplaintEntity extends BaseEntity {
    /**
     * Static hook slot for the Robust patching library; nothing in this class reads or sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id; /** 类型的id */
    public String item; /** 投诉类型 */
    public String feedback_type;
    public int type;
    public String rank;
    public int punish_id; /**违规行为id*/
    /**
     * Defaults to false until setSelected is called, since Java zeroes boolean fields.
     */
    public boolean selected;

    public String getFeedback_type() {
        return feedback_type;
    }

    public void setFeedback_type(String feedback_type) {
        this.feedback_type = feedback_type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getPunish_id() {
        return punish_id;
    }

    public void setPunish_id(int punish_id) {
        this.punish_id = punish_id;
    }
}
