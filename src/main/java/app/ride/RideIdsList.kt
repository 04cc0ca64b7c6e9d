/*
 * Action that stores the given ride id list reference and lets it be reassigned later.
 */
package app.ride

import app.order.state.Action

class RideIdsList(rideIds: List<String>) : Action {
    var rideIds = rideIds
}
