/*
 * Holds a credit score result with its title, description and which_pic value, plus an isShowHis
 * flag. Every field is a plain value read and written through getters and setters with no checks.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class CreditScoreEntity extends BaseEntity {
    private String desc;
    private int score;
    private String title;
    private int which_pic;

    /**
     * No constructor here sets it, so it reads false until setShowHis is called.
     */
    private boolean isShowHis;

    public boolean isShowHis() {
        return isShowHis;
    }

    public void setShowHis(boolean showHis) {
        isShowHis = showHis;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWhich_pic() {
        return which_pic;
    }

    public void setWhich_pic(int which_pic) {
        this.which_pic = which_pic;
    }
}
