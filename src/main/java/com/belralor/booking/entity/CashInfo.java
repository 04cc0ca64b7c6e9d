/*
 * Carries the display state for an authorization red dot: whether to show the dot, optional
 * corner-mark text, a jump URL and an activity image URL. equals and hashCode both cover exactly
 * these four fields. Two instances with identical values therefore compare equal and hash alike,
 * for example in a HashSet.
 */
package com.belralor.booking.entity;

import java.util.Objects;

/**
 * #授权红点实体类
 */
public class CashInfo {

    /**
     * #是否展示红点
     */
    private boolean showDot;

    /**
     * #是否展示标签&展示文案
     */
    private String cornerMark;

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    /**
     * #跳转URL
     */
    private String skipUrl;

    public String getActivityPhotoUrl() {
        return activityPhotoUrl;
    }

    public void setActivityPhotoUrl(String activityPhotoUrl) {
        this.activityPhotoUrl = activityPhotoUrl;
    }

    /**
     * #活动图片
     */
    private String activityPhotoUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // CashInfo, even when the field values match.
        if (o == null || getClass() != o.getClass()) return false;
        CashInfo cashInfo = (CashInfo) o;
        return showDot == cashInfo.showDot && Objects.equals(activityPhotoUrl, cashInfo.activityPhotoUrl) && Objects.equals(cornerMark, cashInfo.cornerMark) && Objects.equals(skipUrl, cashInfo.skipUrl);
    }

    public String getCornerMark() {
        return cornerMark;
    }

    @Override
    public int hashCode() {
        return Objects.hash(activityPhotoUrl, showDot, cornerMark, skipUrl);
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }
}
