/*
 * Response model that carries a ContentEntity alongside three display strings. Getters and setters
 * read and write the public fields directly, so callers may use either form, and any field never
 * set stays null.
 */
package com.belralor.booking.entity.dynamic_config;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.home.entity.ContentEntity;

/**
 * 模型名称：LiteUrgeEntity
 */
public class LiteUrgeEntity extends BaseEntity {

    /** 车主订单状态信息*/
    public ContentEntity contentEntity;

    public ContentEntity getContentEntity() {
        return contentEntity;
    }

    public void setContentEntity(ContentEntity contentEntity) {
        this.contentEntity = contentEntity;
    }

    //追单提醒相关字段

    //吐司文案，轻呼与拉拉队共用
    public String toast;

    //轻呼文案
    public String im_ballon_tips;

    //拉拉队文案
    public String im_remind_msg;

    public String getToast() {
        return  toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public String getIm_ballon_tips() {
        return  im_ballon_tips;
    }

    public void setIm_ballon_tips(String im_ballon_tips) {
        this.im_ballon_tips = im_ballon_tips;
    }


    public String getIm_remind_msg() {
        return  im_remind_msg;
    }

    public void setIm_remind_msg(String im_remind_msg) {
        this.im_remind_msg = im_remind_msg;
    }


    /**
     * contentEntity is appended through its own toString, each string field is wrapped in single
     * quotes, and a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "LiteUrgeEntity{" +
                "contentEntity=" + contentEntity +
                ", toast='" + toast + '\'' +
                ", im_ballon_tips='" + im_ballon_tips + '\'' +
                ", im_remind_msg='" + im_remind_msg + '\'' +
                '}';
    }
}
