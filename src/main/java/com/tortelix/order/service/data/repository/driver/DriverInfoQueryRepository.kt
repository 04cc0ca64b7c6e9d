/*
 * Reads and saves the driver's vehicle inspection information through UserApi, keyed only by the
 * user cid. The UserApi instance is built lazily on first use, separately from the one in other
 * repositories.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.UserApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.VehicleInspecResp
import com.tortelix.order.service.logic.param.carpool.driver.VehicleInspecParam
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverInfoQueryRepository
import io.reactivex.Observable

class DriverInfoQueryRepository : IDriverInfoQueryRepository {
    
    /**
     * Uses the same lazy pattern as the other repositories, so OrderEngine is not touched until
     * the first inspection request.
     */
    private val userApi by lazy { crateApi() }
    
    private fun crateApi(): UserApi {
        return OrderEngine.getInstance().createApi(UserApi::class.java)
    }
    
    
    override fun getVehicleInspecInfo(params: VehicleInspecParam): Observable<VehicleInspecResp> {
        return userApi.getVehicleInspecInfo(params.userCid)
    }

    /**
     * Takes the cid directly instead of a parameter object, unlike getVehicleInspecInfo.
     */
    override fun saveVehicleInspecInfo(userCid: String): Observable<BaseEntity> {
        return userApi.saveVehicleInspecInfo(userCid)
    }
}
