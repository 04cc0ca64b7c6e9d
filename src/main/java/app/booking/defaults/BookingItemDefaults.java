package app.booking.defaults;

import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;

public final class BookingItemDefaults {

    /**
     * Always 0 for any type; compareSeq reads the sequence from the type itself, not from here.
     */
    public static int getSequence(BookingItemType type) {
        return 0;
    }

    /**
     * Compares two items by whichever sequence appears first in the given order:
     * -1 if this item's comes first, 1 if the other's does, 0 if equal or neither is found.
     * A null other item gives 1.
     */
    public static int compareSeq(BookingItemType self, BookingItemType other, int[] order) {
        if (other == null) {
            return 1;
        }
        // Equal sequences return 0 before the scan, so an order holding neither still gives 0.
        if (self.getSequence() == other.getSequence()) {
            return 0;
        }
        // The first match wins, and this item is checked before the other at each position.
        for (int sequence : order) {
            if (sequence == self.getSequence()) {
                return -1;
            }
            if (sequence != other.getSequence()) continue;
            return 1;
        }
        return 0;
    }
}
