/*
 * Holds carpool message data: a title, a link and a list of CarpoolDataEntity items, each returned
 * as stored.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class MyCarpoolInfoDataEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title; //拼车消息标题
    public String url;   // 拼车连接
    /**
     * Null until set; callers that iterate it should check first.
     */
    public List<CarpoolDataEntity> carpool_data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<CarpoolDataEntity> getCarpool_data() {
        return carpool_data;
    }

    public void setCarpool_data(List<CarpoolDataEntity> carpool_data) {
        this.carpool_data = carpool_data;
    }
}
