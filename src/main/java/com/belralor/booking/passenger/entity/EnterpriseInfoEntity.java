/*
 * Serializable carrier of a single enterprise id; the boxed Long can hold null, so an absent id
 * stays distinguishable from zero.
 */
package com.belralor.booking.passenger.entity;

import java.io.Serializable;

public class EnterpriseInfoEntity implements Serializable {

    public static final long serialVersionUID = -2201367096362280100L;
    public Long enterprise_id;

    public Long getEnterprise_id() {
        return enterprise_id;
    }

    public void setEnterprise_id(Long enterprise_id) {
        this.enterprise_id = enterprise_id;
    }
}
