/*
 * Response bean on BaseEntity exposing a count and a url through getters only.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 感谢鲜花响应
 */
public class ThanksFlowerResponse extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are initialized, so a fresh object reports 0 and an empty url, not null.
     */
    public int total_count=0;

    public String getFlower_home_url() {
        return flower_home_url;
    }

    //鲜花页面
    public String flower_home_url="";

    public int getTotal_count() {
        return total_count;
    }
}
