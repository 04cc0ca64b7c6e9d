/*
 * Carries a SorterEntity and an int ecoType for one sort row that implements BookingItemType.
 * getItemType always returns 5, unlike the header entity's 4.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.meituan.robust.ChangeQuickRedirect;

public class NearListSortDataEntity implements BookingItemType {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This can be null, because the constructor and the setter store whatever is passed without
     * checks.
     */
    public SorterEntity sorterEntity;
    public int ecoType;

    public NearListSortDataEntity(SorterEntity sorterEntity, int ecoType) {
        this.sorterEntity = sorterEntity;
        this.ecoType = ecoType;
    }

    public int getEcoType() {
        return ecoType;
    }

    public SorterEntity getSorterEntity() {
        return sorterEntity;
    }

    public void setEcoType(int ecoType) {
        this.ecoType = ecoType;
    }

    public void setSorterEntity(SorterEntity sorterEntity) {
        this.sorterEntity = sorterEntity;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
