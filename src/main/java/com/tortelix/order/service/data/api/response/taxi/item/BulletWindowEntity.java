/*
 * Serializable data holder for a popup's text, image address, flag and link, with public fields
 * that can also be read and written through the plain getters and setters.
 */
package com.tortelix.order.service.data.api.response.taxi.item;

import java.io.Serializable;

public class BulletWindowEntity implements Serializable{

    /**
     * content : 测试文案
     * image_url : 测试 图片地址
     * popup_flag : 1
     * url : 测试 url 地址
     */

    public String content;
    public String image_url;
    /**
     * The flag is kept as a raw int with no check on its value; the setter accepts any number.
     */
    public int popup_flag;
    public String url;

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getPopup_flag() {
        return popup_flag;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPopup_flag(int popup_flag) {
        this.popup_flag = popup_flag;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
