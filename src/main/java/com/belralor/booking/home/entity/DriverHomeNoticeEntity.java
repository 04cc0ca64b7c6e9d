/*
 * Holds one driver home-page notice bar item: title, content, button text, jump link and an
 * integer type. hasDisplayContent decides whether the bar has anything to show, and
 * DriverHomeNoticeResult delegates to it.
 */
package com.belralor.booking.home.entity;

import com.belralor.booking.common.util.StringUtils;

/**
 * 司机首页系统通知条信息
 */
public class DriverHomeNoticeEntity {
    private String btn;
    private String content;
    private String jump_url;
    private String title;
    private int type;

    public String getBtn() {
        return btn;
    }

    public String getContent() {
        return content;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * True when at least one of title, content or btn is not blank. jump_url and type are not
     * consulted, so a notice with only a link counts as empty.
     */
    public boolean hasDisplayContent() {
        return !StringUtils.isBlank(title) || !StringUtils.isBlank(content) || !StringUtils.isBlank(btn);
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
