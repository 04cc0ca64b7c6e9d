/*
 * Declares the driver's nearby-order list queries, split into two groups by params type. The two
 * cross-city calls take DriverNearbyInterRideParams and return InterNearByRideListResp. The other
 * three take DriverNearbyRideParams and return InnerNearByRideListResp. Within a group, switching
 * between the plain, fuzzy and V2 variants changes only the method called, not the params or the
 * response.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerNearByRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.InterNearByRideListResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyInterRideParams
import com.tortelix.order.service.logic.param.carpool.driver.DriverNearbyRideParams

import io.reactivex.Observable

interface IDriverRideListRepository {


    /**
     * 跨城抢单
     */
    fun getInterNearByOrderList(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp>

    /**
     * 跨城模糊化抢单
     */
    fun getInterNearByOrderListFuzzy(params: DriverNearbyInterRideParams): Observable<InterNearByRideListResp>

    /**
     * 抢单页面
     */
    fun getNearByOrderList(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp>

    /**
     * 模糊化抢单页面
     */
    fun getNearByOrderListFuzzy(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp>

    /**
     * 抢单页面第二版本
     */
    fun getNearByOrderV2List(params: DriverNearbyRideParams): Observable<InnerNearByRideListResp>
}
