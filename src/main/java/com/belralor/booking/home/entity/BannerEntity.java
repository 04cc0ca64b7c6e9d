/*
 * Plain holder for a banner's image link, main and sub text and jump link, with one getter and
 * setter per field and no validation.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class BannerEntity {
    /**
     * Static, so one value is shared by every instance; nothing in this class reads or assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String image_url;      //图片链接
    public String main_content;    //主要内容
    public String sub_content;     //子内容
    public String url;             //跳转链接

    public String getImage_url() {
        return image_url;
    }
    public String getMain_content() {
        return main_content;
    }
    public String getSub_content() {
        return sub_content;
    }
    public String getUrl() {
        return url;
    }
    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
    public void setMain_content(String main_content) {
        this.main_content = main_content;
    }
    public void setSub_content(String sub_content) {
        this.sub_content = sub_content;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
