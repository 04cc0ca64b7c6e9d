package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Response of beikepayment/beike/info: the user's shell (beike) state. is_sign_in is 1 when the
 * user has signed in today.
 */
public class BaikeInfoResp extends BaseEntity {

    public int is_sign_in;
}
