/*
 * Holds one reminder line: a jump link, text with and without the link, and an icon URL. Every
 * accessor reads or writes its field directly and returns null unchanged. Unlike several sibling
 * entities, it does not implement Serializable.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class RemindEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;//	跳转链接 string
    public String url_content;//	带超链接的提示文案 string
    /**
     * This variant is the one to show when url is not used, since this text carries no link.
     */
    public String no_url_content;//	不带链接的提示文案 string
    public String image_url;//	"提示文案左侧图标"

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_content() {
        return url_content;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public String getNo_url_content() {
        return no_url_content;
    }

    public void setNo_url_content(String no_url_content) {
        this.no_url_content = no_url_content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}
