/*
 * Declares three driver bidding calls, one for a new ride and two for fixed-price pack rides. Each
 * takes its own params type and returns an Observable of its own response type.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams
import com.tortelix.order.service.logic.param.carpool.driver.PackRideDetailParams

import io.reactivex.Observable

/**
 * The pack ride bid and the pack ride detail calls take different params types, so one params
 * object cannot serve both.
 */
interface IDriverBidRepository {

    /**
     * 司机出价 和 立即接单
     */
    fun bidNewRide(params: DriverBidParams): Observable<DriverBidResp>

    /**
     * 一口价 展示红包 抢单
     */
    fun bidPackRide(params: PackRideBidParams): Observable<PackRideBidResp>

    /**
     * 一口价 拼车订单详情
     */
    fun getPackRideDetail(params: PackRideDetailParams): Observable<PackRideDetailResp>


}
