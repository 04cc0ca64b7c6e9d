/*
 * Immutable serializable holder of a type code, target ride and toast text.
 */
package com.tortelix.order.state.driver.model

import java.io.Serializable

class DContinueNavDialogModel(val type: Int, val continueNavRide: DRideModel, val toastText: String): Serializable
