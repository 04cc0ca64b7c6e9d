/*
 * Carries cancellation-blame conditions in a structured form: the title, subtitle and each content
 * line are CancelBlameItemVO objects, so every line can carry highlight words. Beside them sit
 * plain strings for escape_pattern, remark, limit text and content, and ints for cancel_blame,
 * require_compensation and bussiness_type. Unlike BlameEntity it does not extend BaseEntity, so it
 * has no status code or message of its own. It is Serializable directly, and its item and
 * highlight types are too.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;
import java.util.List;

public class CancelBlameConditionVO implements Serializable {

    /**
     * Null until set; the setter keeps the given list reference without copying it.
     */
    public List<CancelBlameItemVO> content_list;
    public CancelBlameItemVO title;
    public CancelBlameItemVO sub_title;
    public String escape_pattern;
    public String remark;
    public String cancelLimitText;
    public String content;
    /**
     * The int fields start at 0 when never set, so a missing value and an explicit 0 look the
     * same.
     */
    public int cancel_blame;
    public int require_compensation;
    public int bussiness_type;

    public int getBussiness_type() {
        return bussiness_type;
    }

    public void setBussiness_type(int bussiness_type) {
        this.bussiness_type = bussiness_type;
    }

    public List<CancelBlameItemVO> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<CancelBlameItemVO> content_list) {
        this.content_list = content_list;
    }

    public CancelBlameItemVO getTitle() {
        return title;
    }

    public void setTitle(CancelBlameItemVO title) {
        this.title = title;
    }

    public CancelBlameItemVO getSub_title() {
        return sub_title;
    }

    public void setSub_title(CancelBlameItemVO sub_title) {
        this.sub_title = sub_title;
    }

    public String getEscape_pattern() {
        return escape_pattern;
    }

    public void setEscape_pattern(String escape_pattern) {
        this.escape_pattern = escape_pattern;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCancelLimitText() {
        return cancelLimitText;
    }

    public void setCancelLimitText(String cancelLimitText) {
        this.cancelLimitText = cancelLimitText;
    }

    public int getCancel_blame() {
        return cancel_blame;
    }

    public void setCancel_blame(int cancel_blame) {
        this.cancel_blame = cancel_blame;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRequire_compensation() {
        return require_compensation;
    }

    public void setRequire_compensation(int require_compensation) {
        this.require_compensation = require_compensation;
    }
}
