/*
 * Serializable record of one medal: id, name, image url, obtained time, activity description and
 * link, a type and two status codes. Three constants name the values 1, 2 and 3, but no method
 * here compares any field with them, and every field is public with a plain getter and setter.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SimpleMedalInfoEntity implements Serializable {
    /**
     * The three codes are distinct and none is 0, so an int field left at its default 0 matches
     * none of them.
     */
    public static final int GET_HAD = 1;
    public static final int GET_NOT = 2;
    public static final int GET_CAN = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    /**
     * medal_status and status are separate ints; setting one leaves the other unchanged.
     */
    public int medal_status;
    public String obtain_time;//获取勋章时间
    public int status;
    public String name;//勋章名称
    public String img_url;//勋章图片url
    public String medal_active_description;//勋章活动描述
    public String medal_active_url;
    /**
     * An int with no allowed values defined in this class.
     */
    public int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMedal_status() {
        return medal_status;
    }

    public void setMedal_status(int medal_status) {
        this.medal_status = medal_status;
    }

    public String getObtain_time() {
        return obtain_time;
    }

    public void setObtain_time(String obtain_time) {
        this.obtain_time = obtain_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMedal_active_description() {
        return medal_active_description;
    }

    public void setMedal_active_description(String medal_active_description) {
        this.medal_active_description = medal_active_description;
    }

    public String getMedal_active_url() {
        return medal_active_url;
    }

    public void setMedal_active_url(String medal_active_url) {
        this.medal_active_url = medal_active_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
