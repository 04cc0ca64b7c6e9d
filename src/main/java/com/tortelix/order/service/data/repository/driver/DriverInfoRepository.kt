/*
 * Fetches the driver's car information and driver profile from DriverInfoApi, each keyed only by
 * the user cid taken from a UserCidParam. The API instance is built once, lazily, through
 * OrderEngine.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverInfoApi
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverInfoRepository
import io.reactivex.Observable

class DriverInfoRepository : IDriverInfoRepository {
    
    private val driverInfoApi by lazy { createApi() }
    
    private fun createApi(): DriverInfoApi {
        return OrderEngine.getInstance().createApi(DriverInfoApi::class.java)
    }
    
    /**
     * Both methods read only userCid from the same UserCidParam type, so one parameter object can
     * be reused for either request.
     */
    override fun getCarInfo(params: UserCidParam): Observable<CarInfoGet> {
        return driverInfoApi.getCarInfo(params.userCid)
    }

    override fun getDriverInfo(params: UserCidParam): Observable<DriverInfoData> {
        return driverInfoApi.getDriverInfo(params.userCid)
    }
}
