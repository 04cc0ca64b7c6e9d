package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.InnerCityHotListResultResp
import com.tortelix.order.service.logic.param.carpool.driver.InnerCityHotListParams
import io.reactivex.Observable

/**
 * Returns an Observable of the inner-city hot list built from the given params.
 */
interface ICityHotListRepository {
    fun getInnerCityHotList(params: InnerCityHotListParams): Observable<InnerCityHotListResultResp>
}
