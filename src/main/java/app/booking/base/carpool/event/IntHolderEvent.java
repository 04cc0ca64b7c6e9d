package app.booking.base.carpool.event;

/**
 * Bus event that carries one int: the index of the nearby-order tab the list page should show.
 */
public class IntHolderEvent {

    public int index;

    public IntHolderEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
