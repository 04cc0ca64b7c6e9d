/*
 * Abstracts fetching a ride's driver location, keyed by ride id and point number.
 */
package com.tortelix.imservice.logic.repository

import com.tortelix.imservice.logic.business.location.GetRideDriverLoc
import io.reactivex.Observable

interface ILogicRepository {
    fun location(rideId: Long, pointNum: Int): Observable<GetRideDriverLoc>

}
