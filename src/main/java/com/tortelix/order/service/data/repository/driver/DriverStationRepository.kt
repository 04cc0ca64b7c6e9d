/*
 * Looks up driver stations for a position. It forwards user_cid, longitude, latitude and role from
 * DriverStationParams to DriverStationApi.getDriverStation and returns that Observable as is.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverStationApi
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverStationParams
import io.reactivex.Observable

class DriverStationRepository {

    /**
     * Built on first access, so constructing the repository does not touch OrderEngine.
     */
    private val driverStationApi: DriverStationApi by lazy { crateApi() }

    private fun crateApi(): DriverStationApi {
        return OrderEngine.getInstance().createApi<DriverStationApi>(DriverStationApi::class.java)
    }

    /**
     * 获取司机站点
     */
    fun queryHomeOdtRoute(params: DriverStationParams): Observable<DriverStationResp> {
        return driverStationApi.getDriverStation(params.user_cid, params.longitude, params.latitude, params.role)
    }
}
