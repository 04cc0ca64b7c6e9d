/*
 * Extends the package title model with a package count and a flag for showing that count; the
 * count starts at 0 and the flag at false.
 */
package com.tortelix.order.service.logic.modle;

public class DriverOrderListPackageTitleModelV2 extends DriverOrderListPackageTitleModel {
    private int packListCount;//包裹数量
    private boolean shouldShowPackCount = false;//是否显示包裹个数，默认false。

    public int getPackListCount() {
        return packListCount;
    }

    public void setPackListCount(int packListCount) {
        this.packListCount = packListCount;
    }

    public boolean isShouldShowPackCount() {
        return shouldShowPackCount;
    }

    public void setShouldShowPackCount(boolean shouldShowPackCount) {
        this.shouldShowPackCount = shouldShowPackCount;
    }
}
