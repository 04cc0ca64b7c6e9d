/*
 * Holds one boxed Integer flag, channelEnable, for whether third-party login channels are enabled.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 用户第三方渠道登录 启用状态
 */
public class UserLoginChannelEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed, so it can be null; unboxing it unchecked throws NullPointerException.
     */
    public Integer channelEnable;

    public Integer getChannelEnable() {
        return channelEnable;
    }

    public void setChannelEnable(Integer channelEnable) {
        this.channelEnable = channelEnable;
    }
}
