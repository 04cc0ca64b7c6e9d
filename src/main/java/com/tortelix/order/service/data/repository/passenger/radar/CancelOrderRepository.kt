/*
 * Sends order cancellations and related queries to the order state API. The three cancel calls
 * share createRequestMap, which turns the parameter into string form fields and adds the converted
 * device location when one exists. The driver cancel path then sets the coordinate keys again so
 * they are always present. The invite-driver and user-active queries pass their fields straight
 * through. The API proxy is created lazily on first use.
 */
package com.tortelix.order.service.data.repository.passenger.radar

import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.OrderStateApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetInviteDriverInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.QueryUserActiveResp
import com.tortelix.order.service.logic.param.carpool.passenger.radar.CancelOrderParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetInviteDriverInfoParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.QueryUserActiveParam
import com.tortelix.order.service.logic.repository.carpool.passenger.radar.ICancelOrderRepository
import io.reactivex.Observable

class CancelOrderRepository : ICancelOrderRepository {
    /**
     * 请求接口
     */
    private val orderRepository: OrderStateApi by lazy { createApi() }

    /**
     * 取消订单请求参数
     */
    private fun createRequestMap(updateRideParam: CancelOrderParam): MutableMap<String, String> {
        val requestMap = mutableMapOf<String, String>()
        requestMap.put("user_cid", updateRideParam.user_cid)
        requestMap.put("ride_id", updateRideParam.ride_id)
        // escape_pattern is always sent as its toString form. cancel_blame is added only when it
        // is non-null, so the key is absent rather than empty.
        requestMap.put("escape_pattern", updateRideParam.escape_pattern.toString())
        updateRideParam.cancelBlame?.let { requestMap.put("cancel_blame", it) }

        // Coordinates are added only when a converted location exists; otherwise neither
        // coordinate key is in the map.
        if (LocationConverter.convertToBdLocation() != null) {
            requestMap.put("center_longitude", LocationConverter.convertToBdLocation().lng.toString())
            requestMap.put("center_latitude", LocationConverter.convertToBdLocation().lat.toString())
        }

        return requestMap
    }

    private fun createApi(): OrderStateApi {
        val api = OrderEngine.getInstance().createApi<OrderStateApi>(OrderStateApi::class.java)
        return api
    }

    override fun cancelInnerOrder(param: CancelOrderParam)
            : Observable<BaseEntity> = orderRepository.cancelInnerOrder(createRequestMap(param))

    override fun cancelIntercityOrder(param: CancelOrderParam)
            : Observable<BaseEntity> = orderRepository.cancelIntercityOrder(createRequestMap(param))

    override fun cancleDriverOrder(param: CancelOrderParam)
            : Observable<BaseEntity> {
        val cradleParamMap = createRequestMap(param)

        // Empty defaults mean both coordinate keys are always sent on the driver path. With a
        // location, these puts overwrite the values createRequestMap set. Without one, the request
        // carries center_longitude="" and center_latitude="" instead of omitting them, unlike the
        // inner and intercity cancels.
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation().lng.toString()
            lat = LocationConverter.convertToBdLocation().lat.toString()
        }

        cradleParamMap.put("center_longitude", lng)
        cradleParamMap.put("center_latitude", lat)

        return orderRepository.driverCancelOrder(cradleParamMap)
    }


    override fun getInviteDriverInfo(param: GetInviteDriverInfoParam)
            : Observable<GetInviteDriverInfoResp> = orderRepository.getInviteDriverInfo(param.rideId, param.type)

    override fun queryUserActive(param: QueryUserActiveParam)
            : Observable<QueryUserActiveResp> = orderRepository.queryUserActive(param.userCid, param.role)
}
