/*
 * Declares the driver-side list and route calls: pending rides, the weekly unreached coupon
 * amount, usual routes and their prompt dialog, work routes, auto-bidding, multi-person invalid
 * order lists, the pack ride list and the navigation first-go lists. Every call returns an RxJava
 * Observable. Four calls, batchEnableUsualRoute, closeUsualDialog, cancelRoute and
 * deleteDriverNaviFirstGoList, are typed as a bare BaseEntity, and the rest return dedicated
 * responses. Three calls take a raw userCid string instead of a params object:
 * getDriverUnReachableMoney, closeUsualDialog and getUsualDialogStatus. The interface imposes no
 * order between any of the calls.
 */
package com.tortelix.order.service.logic.repository.carpool.driver

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.driver.CancelAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.driver.ChangeNearRouteResp
import com.tortelix.order.service.data.api.response.carpool.driver.DUpdateUsualRouteResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverNaviFirstGoListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverUnReachableMoneyResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetMultiOrderListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetPackRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteBroadcastRidesResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetRouteRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualDialogStatusResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteInfoResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteRideListResp
import com.tortelix.order.service.data.api.response.carpool.driver.PostAutoBiddingResp
import com.tortelix.order.service.data.api.response.carpool.driver.UpdateRouteInfoResp
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteSearchRoutesParams
import com.tortelix.order.service.logic.param.carpool.driver.BatchEnableUsualRouteParams
import com.tortelix.order.service.logic.param.carpool.driver.CancelAutoBiddingParams
import com.tortelix.order.service.logic.param.carpool.driver.CancelRouteParams
import com.tortelix.order.service.logic.param.carpool.driver.ChangeNearRouteParams
import com.tortelix.order.service.logic.param.carpool.driver.DUpdateUsualRouteInfoParams
import com.tortelix.order.service.logic.param.carpool.driver.DeleteDriverNaviFirstGoListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetAutoBiddingInfoParams
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverNaviFirstGoListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetDriverTodoRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetMultiOrderListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetPackRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetRouteRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteInfoParams
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetUsualRouteRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.GetWorkRouteRideListParams
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams
import com.tortelix.order.service.logic.param.carpool.driver.UpdateRouteInfoParams

import io.reactivex.Observable

/**
 * Several calls share types, so changing one type affects more than one call.
 * getInnerMultiRideList and getInterMultiRideList take the same GetMultiOrderListParams and return
 * GetMultiOrderListResp; the in-city or cross-city choice is made only by which method is called,
 * not by the params. getUsualRouteRideList and getWorkRouteRideList both return
 * GetUsualRouteRideListResp, although their params types differ. batchEnableUsualRoute and
 * updateUsualRouteInfo both change usual routes but take different params types. Auto-bidding has
 * separate get, post and cancel calls, each with its own params and response types, apart from the
 * guide calls in IAutoBiddingRepository.
 */
interface IDriverListRepository {
    /**
     * 司机车主待办行程列表查询
     */
    fun getDriverTodoRideList(params: GetDriverTodoRideListParams): Observable<GetDriverTodoRideListResp>

    /**
     * 司机本周未接到拼车优惠券查询
     */
    fun getDriverUnReachableMoney(userCid: String): Observable<GetDriverUnReachableMoneyResp>

    /**
     * 批量开启常用路线
     */
    fun batchEnableUsualRoute(params: BatchEnableUsualRouteParams): Observable<BaseEntity>

    /**
     * 用户提交关闭通勤弹出窗口无操作的次数
     * @param userCid String
     * @param actionType Int 如果一直被无操作次数+1；如果点击开启了常用路线，归零
     */
    fun closeUsualDialog(userCid: String, actionType: Int): Observable<BaseEntity>

    /**
     * 获取用户常用路线弹窗状态
     * @param userCid String
     */
    fun getUsualDialogStatus(userCid: String): Observable<GetUsualDialogStatusResp>

    /**
     * 修改常用路线信息（启用、停用）
     * @param params DUpdateUsualRouteInfoParams
     */
    fun updateUsualRouteInfo(params: DUpdateUsualRouteInfoParams): Observable<DUpdateUsualRouteResp>

    /**
     * 司机常用路线广播行程查询
     * @param params UsualRouteSearchRoutesParams
     */
    fun getDriverUsualRouteBroadcastRide(params: UsualRouteSearchRoutesParams): Observable<GetRouteBroadcastRidesResp>

    /**
     * 司机常用路线列表数据
     * @param params GetUsualRouteListParams
     */
    fun getDriverUsualRouteList(params: GetUsualRouteListParams): Observable<GetUsualRouteListResp>

    /**
     * 司机常用行程信息查看
     * @param params GetUsualRouteInfoParams
     */
    fun getUsualRouteInfo(params: GetUsualRouteInfoParams): Observable<GetUsualRouteInfoResp>

    /**
     * 司机常用路线行程列表数据
     * @param params GetUsualRouteRideListParams
     */
    fun getUsualRouteRideList(params: GetUsualRouteRideListParams): Observable<GetUsualRouteRideListResp>

    /**
     * 司机工作路线行程列表数据
     * @param params GetWorkRouteRideListParams
     */
    fun getWorkRouteRideList(params: GetWorkRouteRideListParams): Observable<GetUsualRouteRideListResp>

    /**
     * 司机工作路线行程列表 有可能是司机工作路线5分钟临客数据 也可能是常用路线推的订单
     * @param params GetRouteRideListParams
     */
    fun getTemporaryRouteRideList(params: GetRouteRideListParams): Observable<GetRouteRideListResp>

    /**
     * 司机修改工作路线信息
     * @param params UpdateRouteInfoParams
     */
    fun updateRouteInfo(params: UpdateRouteInfoParams): Observable<UpdateRouteInfoResp>

    /**
     * 司机关闭工作路线
     * @param params CancelRouteParams
     */
    fun cancelRoute(params: CancelRouteParams): Observable<BaseEntity>

    /**
     * 获取司机最近的工作路线
     * @param params ChangeNearRouteParams
     */
    fun changeNearRoute(params: ChangeNearRouteParams): Observable<ChangeNearRouteResp>

    /**
     * 司机自动接单信息查询
     */
    fun getAutoBiddingInfo(params: GetAutoBiddingInfoParams): Observable<GetAutoBiddingInfoResp>

    /**
     * 司机自动接单修改
     */
    fun postAutoBidding(params: PostAutoBiddingParams): Observable<PostAutoBiddingResp>

    /**
     * 司机关闭自动接单
     */
    fun cancelAutoBidding(params: CancelAutoBiddingParams): Observable<CancelAutoBiddingResp>

    /**
     * 获取需要发起多人行程的市内无效订单列表
     */
    fun getInnerMultiRideList(params: GetMultiOrderListParams): Observable<GetMultiOrderListResp>

    /**
     * 获取需要发起多人行程的跨城无效订单列表
     */
    fun getInterMultiRideList(params: GetMultiOrderListParams): Observable<GetMultiOrderListResp>

    /**
     * 获取拆拼单列表
     */
    fun getPackRideList(params: GetPackRideListParams): Observable<GetPackRideListResp>

    /**
     * 获取司机导航未接订单列表
     */
    fun getDriverNaviFirstGoList(params: GetDriverNaviFirstGoListParams): Observable<GetDriverNaviFirstGoListResp>

    /**
     * 删除司机导航未接订单列表
     */
    fun deleteDriverNaviFirstGoList(params: DeleteDriverNaviFirstGoListParams): Observable<BaseEntity>


}
