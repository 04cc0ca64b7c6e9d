package app.main.base.event.model;

/**
 * EventBus event asking the ride page to reload the ride.
 */
public class RideRefreshEvent {

    public RideRefreshEvent() {
    }
}
