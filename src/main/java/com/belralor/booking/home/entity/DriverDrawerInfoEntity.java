/*
 * Holds one int, total_balance, on top of BaseEntity.
 */
package com.belralor.booking.home.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 司机侧边栏余额
 *
 */
public class DriverDrawerInfoEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This constant governs serialization only if the class is serializable through BaseEntity,
     * since this class does not declare Serializable itself.
     */
    public static final long serialVersionUID = 8432838832136152934L;

    public int total_balance;

    public int getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(int total_balance) {
        this.total_balance = total_balance;
    }
}
