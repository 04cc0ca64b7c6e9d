package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Response of the verification-code request; the result is its code and message.
 */
public class SendCode extends BaseEntity {
}
