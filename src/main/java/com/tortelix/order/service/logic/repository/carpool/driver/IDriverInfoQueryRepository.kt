/*
 * Declares the vehicle inspection calls. The query takes a VehicleInspecParam. The save takes only
 * the raw userCid string and returns a bare BaseEntity.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp
import com.tortelix.order.service.logic.param.carpool.driver.VehicleInspecParam

import io.reactivex.Observable

interface IDriverInfoQueryRepository {

    /**
     * 车辆查验控制查询
     * status: 0,//状态码 0-不需要检查 1-待检查 2-已检测
    errorCode: 0,//是否有需要检查的车辆
     */
    fun getVehicleInspecInfo(params: VehicleInspecParam): Observable<VehicleInspecResp>

    /**
     * 车辆查验控制提交
     */
    fun saveVehicleInspecInfo(userCid: String): Observable<BaseEntity>

}
