/*
 * Wraps the city configuration response, exposing one StartCityConfigEntity under info through
 * plain accessors; info is null until set.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 根据城市获取城市配置的实体
 */

public class GetStartCityConfigEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public StartCityConfigEntity info;

    public StartCityConfigEntity getInfo() {
        return info;
    }

    public void setInfo(StartCityConfigEntity info) {
        this.info = info;
    }
}
