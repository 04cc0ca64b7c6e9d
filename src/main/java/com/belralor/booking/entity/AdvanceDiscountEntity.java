package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of carpool/fare/passenger/booking/discount/config: the advance-booking discount brackets,
 * in order of hours ahead.
 */
public class AdvanceDiscountEntity extends BaseEntity {
    private List<AdvanceDiscountItemEntity> list;

    public List<AdvanceDiscountItemEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
