package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;

/**
 * The popup telling a driver how much income (fen) is waiting because notifications are off.
 */
public class DriverUnReachableMoneyEntity implements Serializable {

    public int amount;
    public String title;
    public String content;

    public int getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
