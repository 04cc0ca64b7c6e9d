package com.belralor.booking.driver.event;

/**
 * Posted after the pick-up order of a package ride was changed (ids: the ride ids in the new
 * order, comma separated) or reverted (isRevert, no ids); the package detail page reloads.
 */
public class UpdatePackDetialEvent {
    private String ids;
    private boolean isRevert;

    public UpdatePackDetialEvent(String ids, boolean isRevert) {
        this.ids = ids;
        this.isRevert = isRevert;
    }

    public String getIds() {
        return ids;
    }

    public boolean isRevert() {
        return isRevert;
    }
}
