/*
 * Serializable car details for a driver; the new-energy field defaults to 1.
 */
package com.tortelix.order.state.passenger.state.model

import java.io.Serializable

class PDriverCarModel: Serializable {
    var carColor: Int = 0
    var carPlate: String = ""
    var carTypeName: String = ""
    var newEnergy: Int = 1
}
