/*
 * Requests a driver's inner-city hot list by handing the query fields to an API interface obtained
 * from OrderEngine, returning the response as an RxJava Observable.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.CityHotListApi
import com.tortelix.order.service.data.api.response.carpool.driver.InnerCityHotListResultResp
import com.tortelix.order.service.logic.param.carpool.driver.InnerCityHotListParams
import com.tortelix.order.service.logic.repository.carpool.driver.ICityHotListRepository

import io.reactivex.Observable

class DriverCityHotListRepository : ICityHotListRepository {

    /**
     * Built on first access, so OrderEngine.getInstance() runs then rather than at construction,
     * and every later call reuses that one API instance.
     */
    private val cityHotListApi by lazy {
        createApi()
    }

    private fun createApi(): CityHotListApi {
        return OrderEngine.getInstance().createApi(CityHotListApi::class.java)
    }

    /**
     * The five fields are passed by position, so their order must match the API method's
     * parameters.
     */
    override fun getInnerCityHotList(params: InnerCityHotListParams): Observable<InnerCityHotListResultResp> {
        return cityHotListApi.getInnerCityHotList(
            params.user_cid,
            params.longitude,
            params.latitude,
            params.business_list,
            params.is_extra
        )
    }
}
