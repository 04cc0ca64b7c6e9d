/*
 * Fetches two per-ride records, the forced-open record and the scene-night data, via
 * DriverDetailApi. Unlike the other driver repositories here, it implements no interface and sends
 * no location. Both methods read only userCid and rideId from the same SceneNightParams type.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverDetailApi
import com.tortelix.order.service.data.api.response.carpool.driver.DForceOpenRecordResp
import com.tortelix.order.service.data.api.response.carpool.driver.SceneNightResp
import com.tortelix.order.service.logic.param.carpool.driver.SceneNightParams

import io.reactivex.Observable

/**
 * day \ night
 */
class SceneNightRepository {
    /**
     * Held per repository: this class builds its own DriverDetailApi on first use rather than
     * sharing RideDetailRepository's.
     */
    private val driverDetailApi: DriverDetailApi by lazy {
        createApi()
    }

    private fun createApi(): DriverDetailApi {
        return OrderEngine.getInstance().createApi<DriverDetailApi>(DriverDetailApi::class.java)
    }

    /**
     * fetch DForceOpenRecord data
     */
    fun getDForceOpenRecordInfo(params: SceneNightParams): Observable<DForceOpenRecordResp> {
        return driverDetailApi.getDForceOpenRecordInfo(params.userCid,params.rideId)
    }

    /**
     * Takes the same inputs as getDForceOpenRecordInfo and differs only in the endpoint called.
     */
    fun getSceneNight(params: SceneNightParams): Observable<SceneNightResp> {
        return driverDetailApi.getSceneNight(params.userCid,params.rideId)
    }
}
