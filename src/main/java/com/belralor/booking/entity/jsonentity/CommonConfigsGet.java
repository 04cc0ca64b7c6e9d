/*
 * Response wrapper exposing one CommonConfigsEntity in the field configs; the getter returns it as
 * stored, or null if it was never set.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.CommonConfigsEntity;

/**
 * 模型名称：CommonConfigsGet
 */
public class CommonConfigsGet extends BaseEntity {

    public CommonConfigsEntity configs;

    public CommonConfigsEntity getConfigs() {
        return configs;
    }

    public void setConfigs(CommonConfigsEntity configs) {
        this.configs = configs;
    }

}
