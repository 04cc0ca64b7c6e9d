package app.net.core.event.model;

import com.tortelix.imservice.logic.entity.PreRideInfoMsg;

/**
 * Bus event for a passenger's agreeing reply to a driver's pre-ride (departure time) request.
 */
public class PreRideInfoEvent {

    public PreRideInfoMsg preRideInfoMsg;

    public PreRideInfoEvent(PreRideInfoMsg preRideInfoMsg) {
        this.preRideInfoMsg = preRideInfoMsg;
    }

    public PreRideInfoMsg getPreRideInfoMsg() {
        return preRideInfoMsg;
    }
}
