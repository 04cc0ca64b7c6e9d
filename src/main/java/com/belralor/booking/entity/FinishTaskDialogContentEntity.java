/*
 * Plain mutable holder of strings and one flag describing dialog content: image and link URLs,
 * title and subtitle texts, button text, and a red-packet switch with its background image and
 * amount.
 */
package com.belralor.booking.entity;

public class FinishTaskDialogContentEntity {

    public String imgUrl;
    public String titile;
    public String subTitle;
    /**
     * The field is named isExpandLuckMoeny, but the accessors are isExpandLuckMoeny() and
     * setExpandLuckMoeny(), following the boolean bean pattern that drops the is prefix for the
     * setter.
     */
    public boolean isExpandLuckMoeny;//判断是否开启红包
    public  String global_img_bg_url;//开启红包后的背景图
    /**
     * The amount is a string, so any number formatting is left to whoever reads it.
     */
    public  String redPocketMoney;//红包的金额
    public  String buttonText;//button文字
    public String url;//跳转url

    public String getButtonText() {
        return buttonText;
    }

    public String getGlobal_img_bg_url() {
        return global_img_bg_url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRedPocketMoney() {
        return redPocketMoney;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitile() {
        return titile;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExpandLuckMoeny() {
        return isExpandLuckMoeny;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Assigns the field without this. because the parameter name differs from the field name.
     */
    public void setExpandLuckMoeny(boolean expandLuckMoeny) {
        isExpandLuckMoeny = expandLuckMoeny;
    }

    public void setGlobal_img_bg_url(String global_img_bg_url) {
        this.global_img_bg_url = global_img_bg_url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setRedPocketMoney(String redPocketMoney) {
        this.redPocketMoney = redPocketMoney;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
