/*
 * Immutable, serializable pair of a user cid and a track given as JSON text.
 */
package com.tortelix.order.service.logic.param.carpool.driver

import java.io.Serializable

class ChangeDriverTrackParam(
    val userCid: String,
    val trackJson: String
): Serializable
