/*
 * Response for generating a red-envelope reward, built on BaseEntity: two int flags decide whether
 * to show it and whether any remain, and two nested objects carry content and flower details.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 生成红包返回值
 */

public class GetRedFlowerEntity extends BaseEntity {


    /**
     * show_flower : 0
     * content_info : {"content":"","origin_url":"","title":""}
     * status : 0
     */

    public int show_flower;// 0不显示红包，1代表显示红包
    public ContentEntity content_info;
    public int status;// 0代表花已收完了，1代表有花可收
    /**
     * Not part of the sample above; as an object field it stays null until set, and its getter
     * returns it unchecked.
     */
    public RedFlower flower_info;

    public int getShow_flower() {
        return show_flower;
    }

    public void setShow_flower(int show_flower) {
        this.show_flower = show_flower;
    }

    public ContentEntity getContent_info() {
        return content_info;
    }

    public void setContent_info(ContentEntity content_info) {
        this.content_info = content_info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RedFlower getFlower_info() {
        return flower_info;
    }

    public void setFlower_info(RedFlower flower_info) {
        this.flower_info = flower_info;
    }
}
