/*
 * Carries the settings of a text-input page as a mutable Serializable bean: display strings,
 * minimum and maximum lengths, and on/off flags. Every instance field is public and also has a
 * getter and setter that copy the value straight in or out, with no validation or derived logic.
 * Whatever reads the bean decides how the limits and flags are applied.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 输入页面的基本信息
 */
public class PageInputEntity implements Serializable {
    /**
     * Static hook for the Robust patch library; no method of this class consults it, so every
     * accessor runs exactly as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;// 标题文字
    public String currentText;//当前文字内容
    public String subTitle;//注释标题
    public String hintText;//提示文字
    public boolean showCount;//是否显示长度
    public boolean showToast;//是否显示toast提示信息
    /**
     * Both length bounds are plain ints that default to 0 and accept any value; nothing here keeps
     * minLength at or below maxLength.
     */
    public int minLength;//最小字符数
    public int maxLength;//最大字符数
    public boolean emptyEnable;//是否能够为空
    public boolean showBottomBack;//是否显示底部的按钮

    public String getCurrentText() {
        return currentText;
    }

    public String getHintText() {
        return hintText;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEmptyEnable() {
        return emptyEnable;
    }

    public boolean isShowBottomBack() {
        return showBottomBack;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setCurrentText(String currentText) {
        this.currentText = currentText;
    }

    public void setEmptyEnable(boolean emptyEnable) {
        this.emptyEnable = emptyEnable;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setShowBottomBack(boolean showBottomBack) {
        this.showBottomBack = showBottomBack;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
