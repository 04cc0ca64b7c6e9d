package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.param.carpool.driver.DriverRoutePushParams
import io.reactivex.Observable

/**
 * description:司机端推单设置
 */
interface IRoutePushRepository {

    /**
     * 更新司机端推单设置状态
     */
    fun updateRoutePush(params: DriverRoutePushParams): Observable<BaseEntity>

}
