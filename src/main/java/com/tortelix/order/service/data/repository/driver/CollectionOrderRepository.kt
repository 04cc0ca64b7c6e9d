/*
 * Forwards the driver's collection-order actions (bidding on several rides, selecting, cancelling
 * or deleting one, and loading the collection detail) to DriverCollectionApi. Every call names the
 * route with both usual_route_id and temporary_route_id next to the user cid, and each then adds
 * its own fields. Responses come back as the API's Observables with no local processing, and the
 * API object is built lazily once per repository instance.
 */
package com.tortelix.order.service.data.repository.driver

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.DriverCollectionApi
import com.tortelix.order.service.data.api.response.carpool.driver.BidCollectionOrdersResp
import com.tortelix.order.service.data.api.response.carpool.driver.CollectionOrderResp
import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp
import com.tortelix.order.service.logic.param.carpool.driver.BidCollectionOrdersParams
import com.tortelix.order.service.logic.param.carpool.driver.CollectionOrderParams
import com.tortelix.order.service.logic.param.carpool.driver.DeleteCollectionOrderParams
import com.tortelix.order.service.logic.param.carpool.driver.SelectCollectionOrderParams
import com.tortelix.order.service.logic.repository.carpool.driver.IDriverCollectionOrderRepository
import io.reactivex.Observable

class CollectionOrderRepository : IDriverCollectionOrderRepository {
    
    private val driverCollectionApi by lazy { createApi() }
    
    private fun createApi():DriverCollectionApi{
        return OrderEngine.getInstance().createApi(DriverCollectionApi::class.java)
    }
    
    /**
     * Sends a list of ride ids in one request together with match_percent, unlike the single-ride
     * calls below, which take one ride_id.
     */
    override fun bidCollectionOrders(params: BidCollectionOrdersParams): Observable<BidCollectionOrdersResp> {
        return driverCollectionApi.bidCollectionOrders(
            params.userCid,
            params.usual_route_id,
            params.temporary_route_id,
            params.ride_id_list,
            params.match_percent
        )
    }

    /**
     * Cancelling reuses the select parameter and response types and sends the same four fields as
     * selectCollectionOrder; only the API endpoint differs.
     */
    override fun cancelCollectionOrder(params: SelectCollectionOrderParams): Observable<SelectCollectionOrderResp> {
        return driverCollectionApi.cancelCollectionOrder(
            params.userCid,
            params.usual_route_id,
            params.temporary_route_id,
            params.ride_id
        )
    }

    /**
     * Deletion adds a type field after ride_id, so its parameter class is separate from the
     * select/cancel one even though it shares the response type.
     */
    override fun deleteCollectionOrders(params: DeleteCollectionOrderParams): Observable<SelectCollectionOrderResp> {
        return driverCollectionApi.deleteCollectionOrder(
            params.userCid,
            params.usual_route_id,
            params.temporary_route_id,
            params.ride_id,
            params.type
        )
    }

    /**
     * The detail query carries no ride id; it is keyed by the user, the two route ids and type.
     */
    override fun getCollectionDetail(params: CollectionOrderParams): Observable<CollectionOrderResp> {
        return driverCollectionApi.getCollectionOrderDetail(
            params.userCid,
            params.usual_route_id,
            params.temporary_route_id,
            params.type
        )
    }

    /**
     * Same argument list as cancelCollectionOrder, so changing the SelectCollectionOrderParams
     * fields affects both calls.
     */
    override fun selectCollectionOrder(params: SelectCollectionOrderParams): Observable<SelectCollectionOrderResp> {
        return driverCollectionApi.selectCollectionOrder(
            params.userCid,
            params.usual_route_id,
            params.temporary_route_id,
            params.ride_id
        )
    }
}
