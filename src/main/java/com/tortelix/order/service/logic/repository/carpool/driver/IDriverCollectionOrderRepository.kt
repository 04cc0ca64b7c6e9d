/*
 * Declares the driver's collection-order calls: grabbing from the collection list, selecting and
 * cancelling a collection, deleting list entries and querying collection data.
 * selectCollectionOrder and cancelCollectionOrder take the same SelectCollectionOrderParams, so
 * one params object can be passed to either. deleteCollectionOrders also returns
 * SelectCollectionOrderResp, but it needs DeleteCollectionOrderParams. Each call returns an RxJava
 * Observable.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.carpool.driver.BidCollectionOrdersResp
import com.tortelix.order.service.data.api.response.carpool.driver.CollectionOrderResp
import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp
import com.tortelix.order.service.logic.param.carpool.driver.BidCollectionOrdersParams
import com.tortelix.order.service.logic.param.carpool.driver.CollectionOrderParams
import com.tortelix.order.service.logic.param.carpool.driver.DeleteCollectionOrderParams
import com.tortelix.order.service.logic.param.carpool.driver.SelectCollectionOrderParams

import io.reactivex.Observable

interface IDriverCollectionOrderRepository {
    /**
     * 收单列表抢单
     */
    fun bidCollectionOrders(params: BidCollectionOrdersParams): Observable<BidCollectionOrdersResp>

    /**
     * 取消收单
     */
    fun cancelCollectionOrder(params: SelectCollectionOrderParams): Observable<SelectCollectionOrderResp>

    /**
     * 收单列表删除
     */
    fun deleteCollectionOrders(params: DeleteCollectionOrderParams): Observable<SelectCollectionOrderResp>

    /**
     * 收单数据查询
     */
    fun getCollectionDetail(params: CollectionOrderParams): Observable<CollectionOrderResp>

    /**
     * 收单
     */
    fun selectCollectionOrder(params: SelectCollectionOrderParams): Observable<SelectCollectionOrderResp>

}
