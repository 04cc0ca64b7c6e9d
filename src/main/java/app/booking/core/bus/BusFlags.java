package app.booking.core.bus;

/**
 * Process-wide switch telling whether the booking event bus handling is active; the pre-bid
 * detail page turns it off when it opens.
 */
public final class BusFlags {

    private static volatile boolean active = true;

    private BusFlags() {
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
