/*
 * Response type that adds nothing to BaseEntity beyond a fixed serialization id.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 老人模式测试用接口
 */
public final class TestResponse extends BaseEntity {
    public static final long serialVersionUID = -4832850951088661220L;
}
