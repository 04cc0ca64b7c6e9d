package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * Answer of user/unregister/check: whether the account may be closed, the reasons when it may not,
 * and the balances still held in the passenger and driver accounts.
 */
public class UnregisterResult extends BaseEntity {
    /**
     * 0: the account can't be closed now; message_list says why.
     */
    public int unregister_enable;
    public List<String> message_list;
    public double passenger_account;
    public double driver_account;
}
