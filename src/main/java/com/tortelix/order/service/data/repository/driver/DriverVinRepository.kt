/*
 * Implements IDriverVinRepository by passing userCid and vin straight to
 * DriverVinApi.saveDriverVin and returning its Observable. The VIN is not checked or reformatted
 * before it is sent.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverVinApi
import com.tortelix.order.service.data.api.response.carpool.driver.DriverVinResp
import com.tortelix.order.service.logic.param.carpool.driver.DriverVinParams
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverVinRepository
import io.reactivex.Observable

class DriverVinRepository : IDriverVinRepository {

    /**
     * Created on the first saveDriverVin call and reused afterwards; constructing the repository
     * makes no OrderEngine call.
     */
    private val driverVinApi: DriverVinApi by lazy { crateApi() }

    private fun crateApi(): DriverVinApi {
        return OrderEngine.getInstance().createApi<DriverVinApi>(DriverVinApi::class.java)
    }

    /**
     * 保存车辆信息
     */
    override fun saveDriverVin(params: DriverVinParams): Observable<DriverVinResp> {
        return driverVinApi.saveDriverVin(params.userCid, params.vin)
    }
}
