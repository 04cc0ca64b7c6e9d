/*
 * Holds the text for a cancellation-blame notice on top of the BaseEntity status fields: a title,
 * subtitle, remark, limit text, one content string and a list of content lines, plus an int
 * cancel_blame. Every field is public and has a plain getter and setter, with no checks or logic.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class BlameEntity extends BaseEntity {

    /**
     * The setter stores the caller's list reference as is, so later edits to that list show here;
     * it stays null until set.
     */
    public List<String> content_list;
    public String title;
    public String sub_title;
    public String remark;
    public String cancelLimitText;
    public int cancel_blame;
    public String content;

    public void setContent_list(List<String> content_list) {
        this.content_list = content_list;
    }

    public List<String> getContent_list() {
        return content_list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setCancelLimitText(String cancelLimitText) {
        this.cancelLimitText = cancelLimitText;
    }

    public String getCancelLimitText() {
        return cancelLimitText;
    }

    public void setCancel_blame(int cancel_blame) {
        this.cancel_blame = cancel_blame;
    }

    public int getCancel_blame() {
        return cancel_blame;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
