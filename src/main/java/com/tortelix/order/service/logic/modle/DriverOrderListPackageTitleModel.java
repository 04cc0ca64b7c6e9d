/*
 * Marks a package section header in a BookingItemType list with the fixed item type 4 and one
 * flag, false by default, for showing a new-package-order notice.
 */
package com.tortelix.order.service.logic.modle;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

public class DriverOrderListPackageTitleModel implements BookingItemType {
    public boolean shouldShowNewPackageOrderNotify = false;

    public boolean isShouldShowNewPackageOrderNotify() {
        return shouldShowNewPackageOrderNotify;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    public void setShouldShowNewPackageOrderNotify(boolean shouldShowNewPackageOrderNotify) {
        this.shouldShowNewPackageOrderNotify = shouldShowNewPackageOrderNotify;
    }
}
