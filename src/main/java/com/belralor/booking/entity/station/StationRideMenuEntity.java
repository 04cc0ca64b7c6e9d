/*
 * Holds the display data for one menu row in a station ride list: title, subtitle, button text, a
 * jump URL, an optional tag with its own text colour and background, button styling and several
 * visibility flags. The constructor fixes the row type to TYPE_MENU and passes seq to the base
 * class, so callers choose only the texts, id and seq. Everything else is set afterwards through
 * the public fields or their setters, which write the same fields.
 */
package com.belralor.booking.entity.station;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;

public class StationRideMenuEntity extends StationRideMultiViewEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public CharSequence subTitle;
    public CharSequence go;

    public String jumpUrl; // 直接跳转
    /**
     * The row's own identifier, kept apart from the seq stored in the base class; the constructor
     * sets both.
     */
    public int id;
    public String tagText;//标签文本
    @DrawableRes
    public int tagResId;//标签背景
    /**
     * Stays 0 until set, and 0 as an ARGB colour int is fully transparent; the same holds for
     * goTextColor.
     */
    @ColorInt
    public int tagTextColor;//标签内容颜色

    @ColorInt
    public int goTextColor;//按钮文字颜色
    /**
     * Stays 0 until set, and 0 is not a valid Android resource id; tagResId starts the same way.
     */
    @DrawableRes
    public int goBgRes;

    /**
     * 是否需要展示标题栏目
     */
    public boolean visible = true;

    public boolean userBtStyle = false;

    public boolean showDivider = true;

    public boolean showBottomDivider = false;

    public boolean showExtraFeeRule = false;

    /**
     * subTitle and go are stored as given, so they may be null or styled spans, while a null title
     * is masked only by getTitle.
     */
    public StationRideMenuEntity(String title, CharSequence subTitle, CharSequence go, int id, int seq) {
        super(TYPE_MENU, seq);
        this.title = title;
        this.subTitle = subTitle;
        this.go = go;
        this.id = id;
    }

    /**
     * Returns an empty string in place of null, so a caller can bind it without a null check;
     * getJumpUrl and getTagText follow the same rule, but getSubTitle and getGo may return null.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public CharSequence getGo() {
        return go;
    }

    public void setGo(CharSequence go) {
        this.go = go;
    }

    public String getJumpUrl() {
        return jumpUrl == null ? "" : jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTagText() {
        return tagText == null ? "" : tagText;
    }

    @ColorInt
    public int getTagTextColor() {
        return tagTextColor;
    }

    @DrawableRes
    public int getTagResId() {
        return tagResId;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public void setTagResId(int tagResId) {
        this.tagResId = tagResId;
    }

    /**
     * 一次设置标签的文本、文字颜色和背景
     */
    public void setTag(String tagText, @ColorInt int tagTextColor, @DrawableRes int tagResId) {
        // Replaces all three tag fields in one call, so passing null text still sets the colour
        // and background, while getTagText then yields an empty string.
        this.tagResId = tagResId;
        this.tagTextColor = tagTextColor;
        this.tagText = tagText;
    }

    @DrawableRes
    public int getGoBgRes() {
        return goBgRes;
    }

    public void setGoBgRes(@DrawableRes int goBgRes) {
        this.goBgRes = goBgRes;
    }

    @ColorInt
    public int getGoTextColor() {
        return goTextColor;
    }

    public void setGoTextColor(@ColorInt int goTextColor) {
        this.goTextColor = goTextColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isUserBtStyle() {
        return userBtStyle;
    }

    public void setUserBtStyle(boolean userBtStyle) {
        this.userBtStyle = userBtStyle;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public boolean isShowBottomDivider() {
        return showBottomDivider;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    public boolean isShowExtraFeeRule() {
        return showExtraFeeRule;
    }

    public void setShowExtraFeeRule(boolean showExtraFeeRule) {
        this.showExtraFeeRule = showExtraFeeRule;
    }
}
