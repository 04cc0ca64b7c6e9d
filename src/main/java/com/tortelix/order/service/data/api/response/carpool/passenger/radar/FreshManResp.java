/*
 * Holds a single subsidy amount, kept as a string rather than a number, with a plain getter and
 * setter; it reads null until set.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.radar;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class FreshManResp extends BaseEntity {

    public String subsidy_money;

    public String getSubsidy_money() {
        return subsidy_money;
    }

    public void setSubsidy_money(String subsidy_money) {
        this.subsidy_money = subsidy_money;
    }
}
