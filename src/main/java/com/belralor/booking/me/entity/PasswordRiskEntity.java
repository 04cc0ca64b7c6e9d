/*
 * Holds a single name string on top of BaseEntity.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class PasswordRiskEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;

    public String getName() {
        // A null name is returned as an empty string, so callers never get null from this getter.
        String name = this.name;
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
