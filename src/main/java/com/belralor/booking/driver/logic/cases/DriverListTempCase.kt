/*
 * Fetches the driver's temporary route ride list through a repository and maps the response into
 * an OrderListTempModel. buildUseCaseObservable stores the request params, and toModel later hands
 * them to the mapper, so toModel depends on buildUseCaseObservable having run first. Each method
 * first asks PatchProxy whether a replacement is supported and, if so, returns its result instead.
 */
package com.belralor.booking.driver.logic.cases

import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteRideListResp
import com.tortelix.order.service.data.repository.driver.DriverListRepository
import com.tortelix.order.service.logic.interactor.UserCase
import com.tortelix.order.service.logic.modle.OrderListTempModel
import com.tortelix.order.service.logic.param.carpool.driver.GetRouteRideListParams
import com.belralor.booking.driver.logic.mapper.OrderListTempModelMapper
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import io.reactivex.Observable

class DriverListTempCase : UserCase<OrderListTempModel, GetRouteRideListResp, GetRouteRideListParams>() {

        /**
         * Holds the params from the last buildUseCaseObservable call. It stays null until that
         * call, and toModel passes whatever is stored.
         */
        var params: GetRouteRideListParams? = null
    /**
     * Built on first access through createRepository, so a PatchProxy result can supply the
     * instance.
     */
    private val driverListRepository: DriverListRepository by lazy { return@lazy createRepository() }

    private fun createRepository(): DriverListRepository {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 8523, arrayOf<Class<*>>(), DriverListRepository::class.java)
        if (result.isSupported) return result.result as DriverListRepository else return DriverListRepository()
    }

    override fun buildUseCaseObservable(params: GetRouteRideListParams): Observable<GetRouteRideListResp> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 8524, arrayOf<Class<*>>(GetRouteRideListParams::class.java), Observable::class.java)
        if (result.isSupported) return result.result as Observable<GetRouteRideListResp>
        // Stored before the request so that toModel can read the same params.
        this.params = params
        return driverListRepository.getTemporaryRouteRideList(params)
    }

    override fun toModel(response: GetRouteRideListResp?): OrderListTempModel {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 8525, arrayOf<Class<*>>(GetRouteRideListResp::class.java), OrderListTempModel::class.java)
        if (result.isSupported) return result.result as OrderListTempModel
        // A null response reaches the mapper unchanged.
        return OrderListTempModelMapper.toOderListModel(response, params)
    }

    companion object {
        /**
         * Starts as null, and every method passes it to PatchProxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
