/*
 * Serves the driver's in-progress ride screen: uploading track data, fetching recommended matching
 * rides, loading ride details and confirming a passenger pickup. All four go through one lazily
 * built DriverDetailApi. Three of the four calls attach the current position from
 * LocationConverter as longitude and latitude text, and send empty strings when no position
 * exists. The detail request instead forwards the center coordinates carried in its params, so it
 * never reads the device location. Every method returns the API's Observable without adding
 * operators, so threading, retries and error handling stay with the caller.
 */
package com.tortelix.order.service.data.repository.driver

import app.numfmt.LocationConverter

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverDetailApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.tortelix.order.service.logic.param.carpool.driver.ChangeDriverTrackParam
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams
import com.tortelix.order.service.logic.repository.carpool.driver.IRideDetailRepository

import io.reactivex.Observable

/**
 * 司机进行中页面
 */
class RideDetailRepository : IRideDetailRepository {
    /**
     * Created on the first call to any method and reused afterwards.
     */
    private val driverDetailApi: DriverDetailApi by lazy {
        createApi()
    }

    private fun createApi(): DriverDetailApi {
        return OrderEngine.getInstance().createApi<DriverDetailApi>(DriverDetailApi::class.java)
    }

    /**
     * 司机进行中 - 更新轨迹信息 上报
     */
    override fun changeDriverTrack(params: ChangeDriverTrackParam): Observable<BaseEntity> {
        // Both stay empty if no converted location is available at the time of the call.
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation()!!.lng.toString()
            lat = LocationConverter.convertToBdLocation()!!.lat.toString()
        }
        // The track payload is passed through as JSON text already in string form; nothing here
        // checks or parses it.
        return driverDetailApi.changeDriverTrack(params.userCid,params.trackJson,lng,lat)
    }

    /**
     * 获取推荐匹配行程
     */
    override fun getRecommendRide(params: RecommendRideParams): Observable<RecommendRideResp> {
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation()!!.lng.toString()
            lat = LocationConverter.convertToBdLocation()!!.lat.toString()
        }
        return driverDetailApi.getRecommendRide(params.userCid , params.rideId ,params.type , lng , lat)
    }

    /**
     * 司机进行中 - 拉取行程详情
     */
    override fun getRideDetail(params: DriverRideDetailParams): Observable<DriverRideDetailResp> {
        // Sixteen values are passed strictly by position, so adding or reordering a
        // DriverDetailApi parameter means updating this list in the same order. The coordinates
        // come from center_longitude and center_latitude, not from LocationConverter.
        return driverDetailApi.getRideDetail(params.userCid , params.rideId ,params.usualRouteId ,params.temporaryRouteId ,params.candidateRideLineId ,params.ecoRouteType ,params.couponId ,params.invite_from_type ,params.from_type ,params.bid_type ,params.call_page_source ,params.center_longitude ,params.center_latitude ,params.ride_plus,params.stationLineInfo,params.stationLineInfoKey)
    }

    /**
     * 司机接乘客-尾号检测
     */
    override fun postDriverReceivePassenger(params: PostDvrReceivePsgParams): Observable<PostDvrReceivePsgResp> {
        var lng = ""
        var lat = ""
        if (LocationConverter.convertToBdLocation() != null) {
            lng = LocationConverter.convertToBdLocation()!!.lng.toString()
            lat = LocationConverter.convertToBdLocation()!!.lat.toString()
        }
        // The passenger's phone tail number and the receive type are forwarded ahead of the
        // driver's coordinates, which are empty when no position exists.
        return driverDetailApi.postDriverReceivePassenger(
            params.userCid,
            params.rideId,
            params.actual_passenger_tail_phone_number,
            params.receivePassengerType,
            lng,
            lat)
    }
}
