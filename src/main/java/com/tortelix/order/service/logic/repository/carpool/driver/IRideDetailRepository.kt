package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.tortelix.order.service.logic.param.carpool.driver.ChangeDriverTrackParam
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams
import io.reactivex.Observable

/**
 * description: 司机行程相关接口
 */
interface IRideDetailRepository {

    /**
     * 获取行程详情
     */
    fun getRideDetail(params: DriverRideDetailParams): Observable<DriverRideDetailResp>

    /**
     * 获取推荐拼车行程
     */
    fun getRecommendRide(params: RecommendRideParams): Observable<RecommendRideResp>

    /**
     * 更改司机路线
     */
    fun changeDriverTrack(params: ChangeDriverTrackParam): Observable<BaseEntity>

    /**
     * 司机接到乘客
     */
    fun postDriverReceivePassenger(params: PostDvrReceivePsgParams): Observable<PostDvrReceivePsgResp>
}
