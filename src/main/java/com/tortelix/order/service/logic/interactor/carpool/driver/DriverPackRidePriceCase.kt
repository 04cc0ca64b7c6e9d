package com.tortelix.order.service.logic.interactor.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.DriverPackRidePriceResp
import com.tortelix.order.service.data.repository.driver.DriverPackPriceRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.param.carpool.driver.DriverPackRidePriceParam
import io.reactivex.Observable

/**
 * 获取两单打包的价格
 */
class DriverPackRidePriceCase : UserCase<DriverPackRidePriceResp, DriverPackRidePriceResp, DriverPackRidePriceParam>() {

    private val repository: DriverPackPriceRepository by lazy { DriverPackPriceRepository() }

    override fun buildUseCaseObservable(params: DriverPackRidePriceParam): Observable<DriverPackRidePriceResp> {
        return repository.getMixOrdersPrice(params)
    }
}
