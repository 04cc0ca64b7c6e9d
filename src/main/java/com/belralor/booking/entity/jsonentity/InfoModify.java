package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Reply to a profile change (e.g. user/profile/logo/url); callers read only the code and message.
 */
public class InfoModify extends BaseEntity {
}
