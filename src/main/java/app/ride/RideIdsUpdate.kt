/*
 * Action holding a ride id list set through its constructor and reassignable afterwards.
 */
package app.ride

import app.order.state.Action

class RideIdsUpdate : Action {
    var rideIds: List<String>

    constructor(rideIds: List<String>) {
        this.rideIds = rideIds
    }
}
