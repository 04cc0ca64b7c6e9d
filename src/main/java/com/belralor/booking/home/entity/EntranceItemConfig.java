/*
 * Configuration for one entrance item: text, image, target url, an enable flag and red-dot
 * settings.
 */
package com.belralor.booking.home.entity;

public class EntranceItemConfig {
    /**
     * 禁用
     */
    public static final int DISABLE = 0;
    /**
     * 启用
     */
    public static final int ENABLE = 1;

    /**
     * Plain int matching the DISABLE (0) and ENABLE (1) constants. No check restricts it to those
     * two values.
     */
    private int enable;
    private String image_url;
    private String redDotKey;
    private String text;
    /**
     * Whether to show the red dot, kept alongside redDotKey. Its accessors are isShowRedDot and
     * setShowRedDot, not the usual field-named pair.
     */
    private boolean isShowRedDot;
    private String url;

    public int getEnable() {
        return enable;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getRedDotKey() {
        return redDotKey;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setRedDotKey(String redDotKey) {
        this.redDotKey = redDotKey;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
