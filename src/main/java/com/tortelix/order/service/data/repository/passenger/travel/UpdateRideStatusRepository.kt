/*
 * Builds a request map from UpdateRideParam and sends it to one of two endpoints depending on
 * role: role "1" goes to the passenger status call, and any other role goes to the driver status
 * call. user_cid, role, status and ride_id are always sent, and etaLeftSecond only when non-null.
 * Only the driver path adds map centre coordinates.
 */
package com.tortelix.order.service.data.repository.passenger.travel

import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.UpdateRideStatusApi
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateOrderStatusResp
import com.tortelix.order.service.logic.param.carpool.passenger.travel.UpdateRideParam
import com.tortelix.order.service.logic.repository.carpool.passenger.travel.IUpdateRideStatusRepository
import io.reactivex.Observable

/**
 * 更新订单状态的具体类
 */
class UpdateRideStatusRepository : IUpdateRideStatusRepository {

    private val updateRideStatusApi by lazy { createApi<UpdateRideStatusApi>() }

    private inline fun <reified T> createApi(): T {
        return OrderEngine.getInstance().createApi(T::class.java)
    }

    /**
     * Returns a mutable map so that getRideStatus can add the optional and role-specific keys
     * afterwards.
     */
    private fun createRequestMap(updateRideParam: UpdateRideParam): MutableMap<String, String> {
        val paramMap = mutableMapOf<String, String>()
        paramMap["user_cid"] = updateRideParam.userCid
        paramMap["role"] = updateRideParam.role
        paramMap["status"] = updateRideParam.status
        paramMap["ride_id"] = updateRideParam.rideId
        return paramMap
    }

    override fun getRideStatus(updateRideParam: UpdateRideParam): Observable<UpdateOrderStatusResp> {

        val paramMap = createRequestMap(updateRideParam)

        val etaLeftSecond = updateRideParam.etaLeftSecond
        if (etaLeftSecond != null) {
            paramMap["etaLeftSecond"] = etaLeftSecond
        }
        // Role is compared as a string, so only exactly "1" selects the passenger call; for
        // example, role "2" or "" takes the driver branch.
        return if (updateRideParam.role == "1") {
            updateRideStatusApi.getPassengerRideStatus(paramMap)
        } else {
            // The driver request always carries both coordinate keys; they stay empty strings when
            // LocationConverter returns null.
            var centerLongitude = ""
            var centerLatitude = ""
            // 获取百度坐标
            if (LocationConverter.convertToBdLocation() != null) {
                centerLongitude = LocationConverter.convertToBdLocation().lng.toString()
                centerLatitude = LocationConverter.convertToBdLocation().lat.toString()
            }
            paramMap["center_longitude"] = centerLongitude
            paramMap["center_latitude"] = centerLatitude
            updateRideStatusApi.getDriverRideStatus(paramMap)
        }
    }
}
