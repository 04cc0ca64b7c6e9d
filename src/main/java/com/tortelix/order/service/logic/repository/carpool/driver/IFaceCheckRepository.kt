/*
 * Declares one driver face-status check that takes CheckFaceStatusParams and returns an RxJava
 * Observable of CheckFaceStatusResp.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.CheckFaceStatusResp
import com.tortelix.order.service.logic.param.carpool.driver.CheckFaceStatusParams

import io.reactivex.Observable

interface IFaceCheckRepository {

    /**
     * 司机状态检测
     * userCid : 用户id
     */
    fun checkFaceStatus(params: CheckFaceStatusParams): Observable<CheckFaceStatusResp>

}
