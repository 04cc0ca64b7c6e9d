package com.tortelix.order.service.data.api.response.carpool.item;

import app.booking.defaults.BookingItemDefaults;

/**
 * A row of the booking lists: its view type, and its place in a header sequence.
 */
public interface BookingItemType {

    int getItemType();

    default int getSequence() {
        return BookingItemDefaults.getSequence(this);
    }

    default int compareSeq(BookingItemType other, int[] order) {
        return BookingItemDefaults.compareSeq(this, other, order);
    }
}
