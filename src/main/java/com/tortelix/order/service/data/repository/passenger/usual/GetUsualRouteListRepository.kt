package com.tortelix.order.service.data.repository.passenger.usual

import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.PassengerUsualRouteListApi
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverCountResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverSameWayInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListRespV2
import com.tortelix.order.service.logic.param.carpool.passenger.usual.DeleteUsualRouteParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.DeleteUsualRouteParamV2
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListImportParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.UsualRouteDriverCountParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.UsualRouteSortParam
import io.reactivex.Observable

/**
 * 乘客常用路线：列表、导入、排序、删除及同路司机
 */
class GetUsualRouteListRepository {

    private val api: PassengerUsualRouteListApi by lazy {
        OrderEngine.getInstance().createApi(PassengerUsualRouteListApi::class.java)
    }

    private fun listParams(param: GetUsualRouteListParam): Map<String, String> =
        mapOf("user_cid" to param.user_cid, "from_type" to param.from_type.toString())

    fun getUsualRouteList(param: GetUsualRouteListParam): Observable<PsgUsualRouteListResp> =
        api.getUsualRouteListApi(listParams(param))

    fun getUsualRouteListV2(param: GetUsualRouteListParam): Observable<PsgUsualRouteListRespV2> =
        api.getUsualRouteListApiV2(listParams(param))

    fun getUsualRouteListImport(param: GetUsualRouteListImportParam): Observable<BaseEntity> =
        api.getUsualRouteListImport(param.user_cid)

    fun usualRouteSort(param: UsualRouteSortParam): Observable<BaseEntity> =
        api.usualRouteSort(param.routeIdList, param.user_cid)

    fun deleteUsualRoute(param: DeleteUsualRouteParam): Observable<BaseEntity> =
        api.deleteUsualRoute(param.user_cid, param.id)

    fun deleteUsualRouteV2(param: DeleteUsualRouteParamV2): Observable<BaseEntity> =
        api.deleteUsualRouteV2(param.user_cid, param.workRouteId, param.homeRouteId)

    fun getUsualDriverCount(param: UsualRouteDriverCountParam): Observable<PsgUsualRouteDriverCountResp> =
        api.usualRouteDriverCount(param.user_cid, param.usual_route_ids)

    fun usualRouteDriverSameWayInfo(param: UsualRouteDriverCountParam): Observable<PsgUsualRouteDriverSameWayInfoResp> =
        api.usualRouteDriverSameWayInfo(param.user_cid, param.usual_route_ids)
}
