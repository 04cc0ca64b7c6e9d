/*
 * Implements ILogicRepository by handing each call to a LogicApi proxy obtained from
 * IMServiceEngine.
 */
package com.tortelix.imservice.logic.repository

import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.logic.business.location.GetRideDriverLoc
import io.reactivex.Observable

/**
 * @Description imservice-logic
 */
class LogicRepository : ILogicRepository {
    /**
     * Created on the first location call rather than at construction; Kotlin's default lazy is
     * synchronized, so each repository holds one proxy.
     */
    private val api by lazy { IMServiceEngine.INSTANCE.createApi(LogicApi::class.java) }


    /**
     * The Long id becomes its decimal string, e.g. 1024 becomes "1024", so ride_id is always
     * present on this path.
     */
    override fun location(rideId: Long, pointNum: Int): Observable<GetRideDriverLoc> =
        api.location(rideId.toString(), pointNum)

}
