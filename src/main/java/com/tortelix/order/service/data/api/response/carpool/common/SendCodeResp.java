/*
 * Response holding a single checkcode string, exposed read-only through getCheckcode and null
 * until assigned.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class SendCodeResp extends BaseEntity {

    public String checkcode;

    public String getCheckcode() {
        return checkcode;
    }

}
