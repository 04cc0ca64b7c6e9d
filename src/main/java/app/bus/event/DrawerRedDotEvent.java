package app.bus.event;

/**
 * Which red dots the home drawer shows: passenger, driver and safety entries.
 */
public class DrawerRedDotEvent {
    private final boolean passengerRedDot;
    private final boolean driverRedDot;
    private final boolean safetyRedDot;

    public DrawerRedDotEvent(boolean passengerRedDot, boolean driverRedDot, boolean safetyRedDot) {
        this.passengerRedDot = passengerRedDot;
        this.driverRedDot = driverRedDot;
        this.safetyRedDot = safetyRedDot;
    }

    public boolean hasPassengerRedDot() {
        return passengerRedDot;
    }

    public boolean hasDriverRedDot() {
        return driverRedDot;
    }

    public boolean hasSafetyRedDot() {
        return safetyRedDot;
    }
}
