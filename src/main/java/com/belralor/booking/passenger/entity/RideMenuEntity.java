/*
 * Describes one function-menu row in the passenger ride list, with a title, subtitle, action text,
 * optional tag and divider and style flags. The constructor fixes the view type to TYPE_MENU and
 * stores the caller's seq, which RideMultiViewEntity.sort matches against its SEQ_MENU_* order
 * arrays. The id is stored separately from seq and is not used in ordering. The string getters
 * return "" instead of null.
 */
package com.belralor.booking.passenger.entity;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 实体 乘客行程内- 功能菜单 实体
 */
public class RideMenuEntity extends RideMultiViewEntity {
    /**
     * Rows start visible; this flag has no effect on sorting, so a hidden row keeps its place in
     * the list.
     */
    private boolean visible = true;
    private int id;
    private String title;
    private String tagText;
    @DrawableRes
    private int tagResId;
    private int tagTextColor;
    private CharSequence subTitle;
    private CharSequence go;
    /**
     * Defaults to 0 until setSuiDanGouStatus is called.
     */
    private int suiDanGouStatus = 0;//随单购的状态
    /**
     * When true, the go text is meant to be drawn with goBgRes and goTextColor, which stay 0
     * unless set.
     */
    private boolean userBtStyle = false;                //是否使用背景文字样式
    private boolean showDivider = true;                 //是否显示顶部分割线
    private boolean showBottomDivider = false;          //是否显示底部分割线
    private boolean showExtraFeeRule = false;           //是否显示临时费用规则
    @DrawableRes
    private int goBgRes;                                //背景
    @ColorInt
    private int goTextColor;                            //文字颜色
    private String jumpUrl;

    /**
     * The seq argument should be one of the SEQ_MENU_* values, because a seq missing from the
     * active order array places the row after every listed item.
     */
    public RideMenuEntity(String title, CharSequence subTitle, CharSequence goStr, int id, int seq) {
        super(TYPE_MENU, seq);
        this.title = title;
        this.subTitle = subTitle;
        this.go = goStr;
        this.id = id;
    }

    public CharSequence getGo() {
        return go;
    }

    public int getGoBgRes() {
        return goBgRes;
    }

    public int getGoTextColor() {
        return goTextColor;
    }

    public int getId() {
        return id;
    }

    public String getJumpUrl() {
        // Null is turned into "" so callers can test with isEmpty instead of checking for null.
        return jumpUrl == null ? "" : jumpUrl;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public int getSuiDanGouStatus() {
        return suiDanGouStatus;
    }

    public int getTagResId() {
        return tagResId;
    }

    public String getTagText() {
        // Returns "" when no tag has been set, which lets the row treat an empty string as having
        // no tag.
        return tagText == null ? "" : tagText;
    }

    public int getTagTextColor() {
        return tagTextColor;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isShowBottomDivider() {
        return showBottomDivider;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isShowExtraFeeRule() {
        return showExtraFeeRule;
    }

    public boolean isUserBtStyle() {
        return userBtStyle;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setGo(CharSequence go) {
        this.go = go;
    }

    public void setGoBgRes(int goBgRes) {
        this.goBgRes = goBgRes;
    }

    public void setGoTextColor(int goTextColor) {
        this.goTextColor = goTextColor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setShowExtraFeeRule(boolean showExtraFeeRule) {
        this.showExtraFeeRule = showExtraFeeRule;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public void setSuiDanGouStatus(int suiDanGouStatus) {
        this.suiDanGouStatus = suiDanGouStatus;
    }

    /**
     * Sets the text, text color and background resource together, so a tag is never left with only
     * some of its parts replaced.
     */
    public void setTag(String tagText, @ColorInt int textColor, @DrawableRes int bgResId) {
        this.tagResId = bgResId;
        this.tagTextColor = textColor;
        this.tagText = tagText;
    }

    public void setTagResId(int tagResId) {
        this.tagResId = tagResId;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setTagTextColor(int tagTextColor) {
        this.tagTextColor = tagTextColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserBtStyle(boolean userBtStyle) {
        this.userBtStyle = userBtStyle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
