/*
 * Refreshes the driver-side order detail as a store middleware. A DRefreshDetailAction starts a
 * detail request for the action's ride, and every other action passes straight to next. The
 * request chain moves on to another ride id from the current state when a ride reaches status 90
 * or above, or fails with code 5053. A joinable multi-ride also fetches one or two partner rides.
 * The collected responses go through dispatchRefreshResult, which first syncs the ride id list in
 * state, then orders multi-ride results by track sequence and hands a stage-specific action to
 * next. Each Rx subscription is dispatched as a DisposeAction; requests run on the io scheduler
 * and callbacks run on the engine's configured scheduler.
 */
package com.tortelix.order.state.driver.middleware.business

import android.text.TextUtils
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.carpool.driver.DriverMultiRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity
import com.tortelix.order.service.data.repository.driver.RideDetailRepository
import com.tortelix.order.service.logic.param.carpool.driver.DriverRideDetailParams
import com.tortelix.order.service.logic.param.carpool.driver.RecommendRideParams
import com.tortelix.order.service.util.StringUtil
import com.tortelix.order.state.DisposeAction
import com.tortelix.order.state.RefreshStartAction
import com.tortelix.order.state.RideIdsAction
import com.tortelix.order.state.RideIdsAltAction
import com.tortelix.order.state.StateCallBack
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.core.LocalServiceError
import com.tortelix.order.state.core.ServiceErrorType
import com.tortelix.order.state.core.ServiceException
import com.tortelix.order.state.driver.action.DRecommendRideAction
import com.tortelix.order.state.driver.action.DRefreshDetailAction
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedEndDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailArrivedStartDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailBaseDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailCancelDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailConfirmOnDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailDrivingDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailInitDispatchAction
import com.tortelix.order.state.driver.action.DRefreshDetailPreBidDispatchAction
import com.tortelix.order.state.driver.state.DOrderState
import com.tortelix.order.state.passenger.middleware.business.getMaxStatus
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.GeoUtils
import com.google.gson.Gson
import app.numfmt.LocationConverter
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

/**
 * 司机端刷新订单详情中间件
 */
val dRefreshDetailMiddleware: ((Action) -> Unit, () -> DOrderState?) -> ((Action) -> Unit) -> (Action) -> Unit = { dispatch, state ->
    {
        // The function is curried: dispatch and the state getter come first, then the next link,
        // then each incoming action.
        next ->
        {
            action ->
            if (action is DRefreshDetailAction) {
                // RefreshStartAction goes through dispatch before any request starts. The
                // DRefreshDetailAction itself is not passed to next here; only the stage action
                // built from the responses is.
                dispatch(RefreshStartAction())
                // action.requestParams is passed as params, so later rideId reassignments also
                // change action.requestParams.rideId, which the recommend request reads. The list
                // of tried ids starts empty for each refresh and is shared by every recursive
                // call.
                fetchNextRide(
                    params = action.requestParams,
                    state = state,
                    action = action,
                    dispatch = dispatch,
                    next = next,
                    canceledIds = arrayListOf()
                )
            } else {
                next(action)
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────
// RX：网络请求
// ─────────────────────────────────────────────────────────────

/** 拉取单条订单详情 */
private fun fetchRideDetail(params: DriverRideDetailParams): Observable<DriverRideDetailResp> =
    RideDetailRepository().getRideDetail(params)

/** 并发拉取两个行程详情，合并为 DriverMultiRideDetailResp */
private fun fetchRidePair(
    param: DriverRideDetailParams,
    otherParam: DriverRideDetailParams
): Observable<DriverMultiRideDetailResp> {
    // zip emits once both detail requests have emitted. onErrorReturn on each side turns a failure
    // into a response object, so one failed request still yields a combined result instead of an
    // error from zip.
    return Observable.zip(
        fetchRideDetail(params = param).onErrorReturn { it: Throwable ->
            DriverRideDetailResp().apply {
                // Code -1, the throwable and the params are recorded on the response so
                // fetchJoinableRides can match the throwable back to the request that failed.
                this.code = -1
                this.message = it.message
                this.params = param
                this.error = it
            }
        },
        fetchRideDetail(params = otherParam).onErrorReturn { it: Throwable ->
            DriverRideDetailResp().apply {
                this.code = -1
                this.message = it.message
                this.params = otherParam
                this.error = it
            }
        },
        { resp1, resp2 ->
            DriverMultiRideDetailResp(resp1, resp2)
        })
}

// ─────────────────────────────────────────────────────────────
// RX：核心链路
// ─────────────────────────────────────────────────────────────

/** 获取下一个行程详情（递归发起点） */
private fun fetchNextRide(
    params: DriverRideDetailParams,
    state: () -> DOrderState?,
    action: DRefreshDetailAction,
    dispatch: (Action) -> Unit,
    next: (Action) -> Unit,
    canceledIds: ArrayList<String>,
) {
    val scheduler = OrderEngine.getInstance().orderConfig.scheduler

    val rx = fetchRideDetail(params = params)
        .subscribeOn(Schedulers.io()) // 指定订阅线程
        .observeOn(scheduler) // 在引擎配置的调度器上回调结果
        .subscribeWith(object : StateCallBack<DriverRideDetailResp>() {
            override fun onFail(response: DriverRideDetailResp, exception: ServiceException?) {
                // The error is built from params before rideId is reassigned below, so it reports
                // the id that just failed.
                val e = exception?.let { params.toLocalServiceError(it) }
                // The failed id joins the exclusion list before state is asked for another id, so
                // getNextRideId is told not to return it again.
                canceledIds.add(params.rideId)
                // shouldFetchNextRide needs two things. First, the status is 90 or above (a
                // missing ride counts as 0) or the code is 5053. Second, state gives a non-empty
                // next id that excludes the tried ids. Example: tried [A], A at status 90, state
                // offers B, so the chain recurses with B; if state offers nothing, A's response is
                // dispatched.
                if (shouldFetchNextRide(state, response, canceledIds)) {
                    // getNextRideId is called again with the same exclusion list, and params is
                    // changed in place and reused for the next request.
                    params.rideId = state()?.toStatusState()?.getNextRideId(canceledIds)
                    fetchNextRide(params, state, action, dispatch, next, canceledIds)
                } else {
                    dispatchRefreshResult(
                        result = listOf(response),
                        action = action, state = state, dispatch = dispatch,
                        next = next, e = e
                    )
                }
            }

            override fun onSuccess(response: DriverRideDetailResp) {
                // Runs before anything is dispatched, so a start point rewritten from the
                // inverse-analysis location is what the dispatched response carries.
                response.ride?.logInverseAnalyseLocation()
                if (isRecommendEligible(response, action.requestParams.userCid)) {
                    dispatch(
                        DRecommendRideAction(
                            RecommendRideParams(
                                action.requestParams.userCid,
                                action.requestParams.rideId,
                                1,
                            )
                        )
                    )
                }
                // Successful ids are excluded too, so a successful ride at status 90 or above is
                // not chosen again when shouldFetchNextRide looks for another id.
                canceledIds.add(params.rideId)
                // The joinable check comes before the walk. It needs joinable 1, a multi_ride,
                // status 20 to 89 and at least four multi_track_info entries. Such a ride is
                // finished by fetchJoinableRides and is never followed to another id.
                if (isJoinableMultiRide(response)) {
                    fetchJoinableRides(response, state, action, dispatch, next)
                } else if (shouldFetchNextRide(state, response, canceledIds)) {
                    params.rideId = state()?.toStatusState()?.getNextRideId(canceledIds)
                    fetchNextRide(params, state, action, dispatch, next, canceledIds)
                } else {
                    dispatchRefreshResult(
                        result = listOf(response),
                        action = action, state = state, dispatch = dispatch, next = next
                    )
                }
            }
        })

    // The subscription is dispatched as a DisposeAction right after subscribing, and each
    // recursive call dispatches its own.
    dispatch(DisposeAction(rx))
}

/** 拉取联乘关联行程详情（1 条或 2 条） */
private fun fetchJoinableRides(
    resp: DriverRideDetailResp,
    state: () -> DOrderState?,
    action: DRefreshDetailAction,
    dispatch: (Action) -> Unit,
    next: (Action) -> Unit,
) {
    val scheduler = OrderEngine.getInstance().orderConfig.scheduler

    // Without multi_ride the function returns without requesting or dispatching anything.
    val multiRide = resp.ride?.multi_ride ?: return
    val rideId: String = resp.ride.id
    // mutableSetOf keeps insertion order, so elementAt(0) is the ride already fetched and later
    // elements are its partners. Duplicate ids collapse and ids of zero or below are skipped.
    // Example: current 100, ride_id1 100, ride_id2 200, ride_id3 0 gives {100, 200}, size 2.
    val rideIds = mutableSetOf(rideId)
    if (multiRide.ride_id1 > 0) rideIds.add(multiRide.ride_id1.toString())
    if (multiRide.ride_id2 > 0) rideIds.add(multiRide.ride_id2.toString())
    if (multiRide.ride_id3 > 0) rideIds.add(multiRide.ride_id3.toString())

    // The converted location goes into each partner request as its lng and lat arguments; with no
    // location, both are sent as empty strings.
    val bdLoc = LocationConverter.convertToBdLocation()
    val lng = bdLoc?.lng?.toString() ?: ""
    val lat = bdLoc?.lat?.toString() ?: ""

    // Size 2 fetches one partner and size 3 fetches two in parallel. Size 1 or 4 starts no request
    // and leaves rx null.
    val rx = when (rideIds.size) {
        2 -> {
            // The partner's result, whether it succeeded or failed, is dispatched after the
            // original response; a failure also attaches an error built from p2.
            val p2 = DriverRideDetailParams(action.requestParams.userCid, rideIds.elementAt(1), lng, lat)
            fetchRideDetail(p2)
                .subscribeOn(Schedulers.io()) // 指定订阅线程
                .observeOn(scheduler) // 在引擎配置的调度器上回调结果
                .subscribeWith(object : StateCallBack<DriverRideDetailResp>() {
                    override fun onFail(response: DriverRideDetailResp, exception: ServiceException?) {
                        val e = exception?.let { p2.toLocalServiceError(it) }
                        dispatchRefreshResult(
                            result = listOf(resp, response),
                            action = action, state = state, dispatch = dispatch,
                            next = next, e = e
                        )
                    }

                    override fun onSuccess(response: DriverRideDetailResp) {
                        dispatchRefreshResult(
                            result = listOf(resp, response),
                            action = action, state = state, dispatch = dispatch, next = next
                        )
                    }
                })
        }
        3 -> fetchRidePair(
            DriverRideDetailParams(action.requestParams.userCid, rideIds.elementAt(1), lng, lat),
            DriverRideDetailParams(action.requestParams.userCid, rideIds.elementAt(2), lng, lat)
        ).subscribeOn(Schedulers.io()) // 指定订阅线程
            .observeOn(scheduler) // 在引擎配置的调度器上回调结果
            .subscribeWith(object : StateCallBack<DriverMultiRideDetailResp>() {
                override fun onFail(response: DriverMultiRideDetailResp, exception: ServiceException?) {
                    // The first error found wins, checking orderDetail2 before orderDetail3. With
                    // neither set, all three responses are dispatched without an error, throwable
                    // becomes null and nothing below runs.
                    val throwable = when {
                        response.orderDetail2.error != null -> response.orderDetail2.error!!
                        response.orderDetail3.error != null -> response.orderDetail3.error!!
                        else -> {
                            dispatchRefreshResult(
                                result = listOf(resp, response.orderDetail2, response.orderDetail3),
                                action = action, state = state, dispatch = dispatch, next = next,
                            )
                            null
                        }
                    }

                    // The error is matched by equality to the side that produced it to recover
                    // that side's params; with no match the callback returns without dispatching.
                    throwable?.let { error ->
                        val params = when (error) {
                            response.orderDetail2.error -> response.orderDetail2.params
                            response.orderDetail3.error -> response.orderDetail3.params
                            else -> null
                        } ?: return

                        // A LocalServiceError is attached only when getServiceException returns a
                        // ServiceException for the throwable.
                        val serviceException: ServiceException? = getServiceException(error)
                        dispatchRefreshResult(
                            result = listOf(resp, response.orderDetail2, response.orderDetail3),
                            action = action, state = state, dispatch = dispatch, next = next,
                            e = serviceException?.let { params.toLocalServiceError(it) },
                        )
                        // The result is dispatched first in every case; a throwable that gives no
                        // ServiceException is then rethrown from the callback.
                        if (serviceException == null) throw error
                    }
                }

                override fun onSuccess(response: DriverMultiRideDetailResp) {
                    dispatchRefreshResult(
                        result = listOf(resp, response.orderDetail2, response.orderDetail3),
                        action = action, state = state, dispatch = dispatch, next = next
                    )
                }
            })
        else -> null
    }

    if (rx != null) dispatch(DisposeAction(rx))
}

// ─────────────────────────────────────────────────────────────
// RX：数据处理
// ─────────────────────────────────────────────────────────────

/** 是否需要拉取下一条行程 */
private fun shouldFetchNextRide(
    state: () -> DOrderState?,
    result: DriverRideDetailResp,
    canceledRideIds: ArrayList<String>
): Boolean = ((result.ride?.getBigStatus() ?: 0) >= 90 || result.code == 5053) &&
        !state()?.toStatusState()?.getNextRideId(canceledRideIds).isNullOrEmpty()

/** 是否为联乘行程 */
private fun isJoinableMultiRide(resp: DriverRideDetailResp): Boolean = resp.ride?.joinable == 1 &&
        resp.ride?.multi_ride != null && (resp.ride?.getBigStatus() ?: 0) >= 20 &&
        (resp.ride?.getBigStatus() ?: 0) < 90 &&
        resp.ride?.multi_track_info != null && resp.ride?.multi_track_info!!.size >= 4

/** 是否满足拼车推荐条件 */
private fun isRecommendEligible(response: DriverRideDetailResp, userCid: String?): Boolean {
    // Recommendation needs a non-empty ride id, driver_status 20, a driver cid equal to userCid,
    // joinable 1 and at least one empty seat. It also needs no multi_ride, or ride_id2 or ride_id3
    // equal to 0. Example: ride_id2 set and ride_id3 0 is still eligible.
    val ride = response.ride ?: return false
    return ride.id.isNotEmpty() &&
            ride.driver_status == 20 &&
            StringUtil.isEquals(ride.getCidForDriver(), userCid) &&
            ride.joinable == 1 &&
            ride.empty_seat_num > 0 &&
            (ride.multi_ride == null || ride.multi_ride.ride_id2 == 0L || ride.multi_ride.ride_id3 == 0L)
}

// ─────────────────────────────────────────────────────────────
// RX：订单排序
// ─────────────────────────────────────────────────────────────

/** 多行程时按 multi_track_info 中的上下车顺序排序 */
private fun sortByTrackOrder(originList: List<DriverRideDetailResp>): List<DriverRideDetailResp> {
    if (originList.size <= 1) return originList
    val multiTrackInfo = originList[0].ride?.multi_track_info
    // Sorting applies only when the first ride's multi_track_info has exactly two entries per
    // response (3 responses need 6); otherwise the input order is returned.
    if (multiTrackInfo == null || multiTrackInfo.size != originList.size * 2) return originList
    var uncompletedIndex = - 1
    for (i in 0 until originList.size) {
        val orderDetail = originList[i]
        // isCompleted ends up true only when every ride is at status 70 or above; a missing ride
        // counts as 0 and so marks the list as not completed.
        if ((orderDetail.ride?.getBigStatus() ?: 0) < 70) {
            uncompletedIndex = i
            break
        }
    }
    val isCompleted = (uncompletedIndex == - 1)
    return originList.sortedWith(Comparator<DriverRideDetailResp> { resp1, resp2 ->
        compareRideOrder(multiTrackInfo, isCompleted, resp1, resp2)
    })
}

private fun compareRideOrder(
    multiTrackInfo: List<RideTrackInfoEntity>, isCompleted: Boolean,
    resp1: DriverRideDetailResp, resp2: DriverRideDetailResp,
): Int {
    // Each index is the position of the first track entry with action 1 (boarding) or action 2
    // (finishing) for that ride id. A ride with no such entry gets -1, which sorts it ahead.
    val firstEmbarkedIndex = multiTrackInfo.indexOfFirst {
        it.action == 1 && it.ride_id.toString() == resp1.ride.id
    }
    val secondEmbarkedIndex = multiTrackInfo.indexOfFirst {
        it.action == 1 && it.ride_id.toString() == resp2.ride.id
    }
    val firstFinishedIndex = multiTrackInfo.indexOfFirst {
        it.action == 2 && it.ride_id.toString() == resp1.ride.id
    }
    val secondFinishedIndex = multiTrackInfo.indexOfFirst {
        it.action == 2 && it.ride_id.toString() == resp2.ride.id
    }
    val resp1Type = getRideStageGroup(resp1)
    val resp2Type = getRideStageGroup(resp2)
    // Lower stage groups sort first. Example: statuses 40 and 65 are groups 1 and 2, so the 40
    // ride comes first.
    if (resp1Type != resp2Type) {
        return if (resp1Type <= resp2Type) - 1 else 1
    } else {
        // Within one group, group 1 orders by boarding index and groups 2 and 3 by finishing
        // index, with equal indexes giving -1. Group 0 (no ride) gives 0.
        when (resp1Type) {
            1 -> { if (firstEmbarkedIndex <= secondEmbarkedIndex) return - 1 }
            2 -> { if (firstFinishedIndex <= secondFinishedIndex) return - 1 }
            3 -> {
                if (isCompleted) {
                    // When every ride is at 70 or above, a ride whose evaluate is not 0 and whose
                    // reviewClosed is not 1 sorts before one that fails this test. Two rides on
                    // the same side fall back to finishing index.
                    val resp1Evaluated =
                        resp1.ride?.evaluate != 0 && resp1.ride?.reviewClosed != 1
                    val resp2Evaluated =
                        resp2.ride?.evaluate != 0 && resp2.ride?.reviewClosed != 1
                    if ((resp1Evaluated && resp2Evaluated) || (! resp1Evaluated && ! resp2Evaluated)) {
                        if (firstFinishedIndex <= secondFinishedIndex) return - 1
                    } else if (resp1Evaluated && ! resp2Evaluated) {
                        return - 1
                    }
                } else {
                    if (firstFinishedIndex <= secondFinishedIndex) return - 1
                }
            }
            else -> return 0
        }
        return 1
    }
}

/**
 * Gives 0 without a ride, 1 below 60, 2 for 60 to 69 and 3 from 70 up (status 85 gives 3).
 */
fun getRideStageGroup(resp: DriverRideDetailResp): Int {
    val status = resp.ride?.getBigStatus() ?: return 0
    return when {
        status < 60 -> 1
        status in 60..69 -> 2
        else -> 3
    }
}

// ─────────────────────────────────────────────────────────────
// 请求过滤：排除非本人行程
// ─────────────────────────────────────────────────────────────

/** 判断行程的司机 cid 是否与请求中的用户 cid 一致 */
fun isDriverCidMatch(
    rideResp: DriverRideDetailResp,
    action: DRefreshDetailAction,
): Boolean = StringUtil.isEquals(rideResp.ride?.getCidForDriver(), action.requestParams.userCid)

// ─────────────────────────────────────────────────────────────
// 结果分发
// ─────────────────────────────────────────────────────────────

/** 统一结果分发：成功或失败时分发到正确阶段的 Action */
private fun dispatchRefreshResult(
    result: List<DriverRideDetailResp>,
    action: DRefreshDetailAction,
    state: () -> DOrderState?,
    dispatch: (Action) -> Unit,
    next: (Action) -> Unit,
    e: LocalServiceError? = null,
) {
    // The id-change actions are dispatched before the stage action reaches next.
    dispatchRideIdChanges(result, state, dispatch)

    val action1: DRefreshDetailBaseDispatchAction = when {
        // When allRidesFinished holds, the list is sorted and the stage action follows the first
        // sorted ride's status. Otherwise the unsorted list goes out as an Init action carrying e.
        allRidesFinished(result) -> {
            val sortedList = sortByTrackOrder(result)
            // The cid check uses result[0], the first response in request order, not the sorted
            // head; a mismatch gives Init with the sorted list.
            if (isDriverCidMatch(result[0], action)) {
                // Example: a sorted head at 50 gives ArrivedStart; a null status or an unlisted
                // one such as 35 gives Init.
                when (sortedList[0].ride?.getBigStatus()) {
                    10, 13 -> DRefreshDetailInitDispatchAction(sortedList, action)
                    20, 30 -> DRefreshDetailPreBidDispatchAction(sortedList, action)
                    40 -> DRefreshDetailDrivingDispatchAction(sortedList, action)
                    50 -> DRefreshDetailArrivedStartDispatchAction(sortedList, action)
                    60 -> DRefreshDetailConfirmOnDispatchAction(sortedList, action)
                    70, 80 -> DRefreshDetailArrivedEndDispatchAction(sortedList, action)
                    90 -> DRefreshDetailCancelDispatchAction(sortedList, action)
                    else -> DRefreshDetailInitDispatchAction(sortedList, action)
                }
            } else {
                // 行程不属于当前用户，只分发 Init
                DRefreshDetailInitDispatchAction(sortedList, action)
            }
        }
        else -> DRefreshDetailInitDispatchAction(result, action, e)
    }
    // The chosen action goes to next, the link this middleware received, not to dispatch.
    next(action1)
}

/** 是否所有请求均成功，且多行程时每条行程都未结束 */
private fun allRidesFinished(result: List<DriverRideDetailResp>): Boolean =
    result.all {
        // With several responses a missing ride counts as 90 and fails. A single response only
        // needs isSuccess. Example: two successes at 40 and 90 give false.
        when {
            it.isSuccess && result.size > 1 -> (it.ride?.getBigStatus() ?: 90) < 90
            else -> it.isSuccess
        }
    }

/**
 * 比较当前 state 与 result 中的行程 id，分发 RideIdsAction / RideIdsAltAction
 */
private fun dispatchRideIdChanges(
    result: List<DriverRideDetailResp>,
    state: () -> DOrderState?,
    dispatch: (Action) -> Unit,
) {
    // Id changes are computed only when every response succeeded; any failure leaves the state's
    // ids untouched.
    val successResults = result.filter { it.isSuccess }
    if (successResults.size != result.size) return

    // With several responses only rides below status 90 count, and a missing ride counts as 90. A
    // single response adds its id whatever its status.
    val newRideIds = when {
        successResults.size > 1 -> {
            successResults
                .filter { (it.ride?.getBigStatus() ?: 90) < 90 }
                .map { it.ride?.id ?: "" }.toSet()
        }
        else -> {
            successResults.map { it.ride?.id ?: "" }.toSet()
        }
    }

    // Without a state or an id list nothing is dispatched.
    val currentRideIds = state()?.toStatusState()?.getRideIdList()?.toSet() ?: return

    // Example: state {A, B}, and responses A at 40, B at 90 and C at 20 give new ids {A, C}.
    // RideIdsAltAction([B]) goes out, then RideIdsAction([C]); removals always come before
    // additions.
    val removed = currentRideIds.minus(newRideIds).toList()
    if (removed.isNotEmpty()) {
        dispatch(RideIdsAltAction(removed))
    }
    val added = newRideIds.minus(currentRideIds).toList()
    if (added.isNotEmpty()) {
        dispatch(RideIdsAction(added))
    }
}

// ─────────────────────────────────────────────────────────────
// 错误上报
// ─────────────────────────────────────────────────────────────

/** 将 DriverRideDetailParams 和 ServiceException 组装为 LocalServiceError */
private fun DriverRideDetailParams.toLocalServiceError(
    exception: ServiceException
): LocalServiceError {
    // The request params are copied into a HashMap, which accepts nulls, so unset fields appear as
    // null entries.
    val businessData = HashMap<String, Any?>().apply {
        put("user_cid", userCid)
        put("ride_id", rideId)
        put("usual_route_id", usualRouteId)
        put("temporary_route_id", temporaryRouteId)
        put("candidate_ride_line_id", candidateRideLineId)
        put("eco_route_type", ecoRouteType)
        put("coupon_id", couponId)
        put("center_longitude", center_longitude)
        put("center_latitude", center_latitude)
    }
    return LocalServiceError(
        ServiceErrorType.OrderService,
        exception.exceptionType,
        exception.exceptionCode,
        exception.exceptionMsg,
        rideId,
        "carpool/book/driver/ride/detail",
        businessData,
        exception.solmeVan,
    )
}

// ─────────────────────────────────────────────────────────────
// 辅助：中间件组件
// ─────────────────────────────────────────────────────────────

private fun RideEntity.logInverseAnalyseLocation() {
    // Any exception from the status lookup, JSON parsing or tracking is caught and dropped, so
    // onSuccess carries on with the refresh.
    try {
        val maxStatus = getMaxStatus(this)
        // A rewrite is considered only for a max status from 40 up to 59; every other case only
        // records the original start point.
        if (maxStatus >= 40 && maxStatus < 60) {
            if (! TextUtils.isEmpty(this.driver_inverse_analyse_location_detail)) {
                val properties = mutableMapOf<String, Any>()
                this.from_poi?.let {
                    properties["original_lat"] = it.latitude
                    properties["original_lng"] = it.longitude
                    properties["start_address"] = it.short_address
                }
                properties["location_detail"] = this.driver_inverse_analyse_location_detail
                // If Gson throws while parsing, control jumps to the catch and no tracker event is
                // written for this ride.
                val latLng =
                    Gson().fromJson(this.driver_inverse_analyse_location_detail, LatLng::class.java)
                // 逆解析位置与起点距离大于 200m 时，不使用逆解析位置，只打点
                if (GeoUtils.distanceBetween(
                        latLng,
                        this.from_poi.newGetDDLatLng()
                    ) > 200
                ) {
                    properties["location_type"] = "2"
                    OrderEngine.getInstance().writeTracker(
                        "ckd_driver_inverse_analyse_location_detail",
                        properties
                    )
                } else {
                    // Within the distance, the start point is changed in place to the parsed
                    // point's BD coordinates and start_poi_id is cleared. This ride is the
                    // response's, so dispatchRefreshResult later sends the changed point.
                    this.from_poi.getLatLng()
                    this.from_poi.setLatitude(latLng.getBDLatLng().lat.toString())
                    this.from_poi.setLongitude(latLng.getBDLatLng().lng.toString())
                    if (latLng.origin == TYPE.TENCENT) {
                        this.from_poi.fromType = 2
                    } else {
                        this.from_poi.fromType = 1
                    }
                    this.getBaseMapPoiEntity()?.start_poi_id = ""
                    properties["fromPoi_lng"] = this.from_poi.longitude
                    properties["fromPoi_lat"] = this.from_poi.latitude
                    properties["order_id"] = this.id
                    OrderEngine.getInstance().writeTracker(
                            "ckd_driver_inverse_analyse_location_detail",
                            properties
                    )
                }
            } else {
                // With an empty detail string, only the original start point and order id are
                // recorded.
                val properties = mutableMapOf<String, Any>()
                this.from_poi?.let {
                    properties["original_lat"] = it.latitude
                    properties["original_lng"] = it.longitude
                    properties["order_id"] = this.id
                    properties["start_address"] = it.short_address
                }
                OrderEngine.getInstance().writeTracker(
                    "ckd_driver_inverse_analyse_location_detail",
                    properties
                )
            }
        } else {
            val properties = mutableMapOf<String, Any>()
            this.from_poi?.let {
                properties["original_lat"] = it.latitude
                properties["original_lng"] = it.longitude
                properties["order_id"] = this.id
                properties["start_address"] = it.short_address
            }
            OrderEngine.getInstance().writeTracker(
                "ckd_driver_inverse_analyse_location_detail",
                properties
            )
        }
    } catch (ex: Exception) {
    }
}
