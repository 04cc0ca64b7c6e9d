/*
 * Loads a passenger's usual routes through use-case objects and reports each outcome to UI
 * observers through the public LiveData fields. Each public method reads the current cid from
 * UserManager, runs one case with a param object, and handles the outcome in a DefaultCallBack
 * that uses postValue, so callbacks may arrive off the main thread. Two loads chain a second
 * request: loadRouteListWithDriverCounts feeds loadDriverCounts, and loadRouteList2 with fromType
 * 0 feeds loadDriverSameWay. Both follow-ups change the response object that was already posted
 * and then post it again on a separate LiveData. The V2 load also stores work/home points in
 * UserPrefs and posts an UpdatePersonalDataEvent.
 */
package com.belralor.booking.passenger.viewmodel

import androidx.lifecycle.MutableLiveData

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverCountResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteDriverSameWayInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListRespV2
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.DeleteUsualRouteCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.DeleteUsualRouteCaseV2
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.GetUsualRouteListCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.GetUsualRouteListCaseV2
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.GetUsualRouteListImportCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.UsualRouteDriverCountCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.UsualRouteDriverSameWayCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.usual.UsualRouteSortCase
import com.tortelix.order.service.logic.param.carpool.passenger.usual.DeleteUsualRouteParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.DeleteUsualRouteParamV2
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListImportParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.GetUsualRouteListParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.UsualRouteDriverCountParam
import com.tortelix.order.service.logic.param.carpool.passenger.usual.UsualRouteSortParam
import com.belralor.booking.common.lifecycle.BaseViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.UpdatePersonalDataEvent
import com.tortelix.imservice.util.GsonUtil
import storage2.UserPrefs

class PGetUsualRouteListViewModel : BaseViewModel() {
    /**
     * Each case lives as long as the ViewModel and is disposed in onCleared. routeListCase is
     * shared by loadRouteList and loadRouteListWithDriverCounts, so both of them write to
     * routeListResult.
     */
    private val routeListCase = GetUsualRouteListCase()
    private val importRouteListCase = GetUsualRouteListImportCase()
    private val routeListCaseV2 = GetUsualRouteListCaseV2()
    private val deleteRouteCase = DeleteUsualRouteCase()
    private val deleteRouteCaseV2 = DeleteUsualRouteCaseV2()
    private val routeSortCase = UsualRouteSortCase()
    private val driverCountCase = UsualRouteDriverCountCase()
    private val driverSameWayCase = UsualRouteDriverSameWayCase()

    /**
     * Holds null after a failure, after an error, or when success brings no body, so observers
     * cannot tell these cases apart and must handle null.
     */
    val routeListResult = MutableLiveData<PsgUsualRouteListResp>()
    val importResult = MutableLiveData<BaseEntity>()
    val routeListV2Result = MutableLiveData<PsgUsualRouteListRespV2>()
    /**
     * Receives the same PsgUsualRouteListResp instance that was posted to routeListResult, after
     * its driver_count fields are filled. It is posted only when the count request succeeds with a
     * non-empty list.
     */
    val driverCountResult = MutableLiveData<PsgUsualRouteListResp>()
    val driverSameWayResult = MutableLiveData<PsgUsualRouteListRespV2>()
    /**
     * Holds -1 on any failure, or else the deletePosition the caller passed in, so callers should
     * not use -1 as a real position.
     */
    val deleteResult = MutableLiveData<Int>()
    val deleteV2Result = MutableLiveData<Int>()
    /**
     * Holds -1 on failure or error, or else the response code as received, which is null when
     * success delivers no body.
     */
    val sortResult = MutableLiveData<Int?>()

    /**
     * Disposes all eight cases, including those that only run as follow-ups from other callbacks.
     */
    override fun onCleared() {
        super.onCleared()
        routeListCase.dispose()
        routeListCaseV2.dispose()
        deleteRouteCase.dispose()
        deleteRouteCaseV2.dispose()
        routeSortCase.dispose()
        driverCountCase.dispose()
        importRouteListCase.dispose()
        driverSameWayCase.dispose()
    }
    /**
     * Posts the response or null. Unlike loadRouteListWithDriverCounts, it never requests driver
     * counts.
     */
    fun loadRouteList(fromType: Int) {
        val cid = UserManager.getCid()
        routeListCase.execute(GetUsualRouteListParam(cid, fromType), object : DefaultCallBack<PsgUsualRouteListResp>() {
            override fun failure() {
                routeListResult.postValue(null)
            }

            override fun success(seatRouteListResp: PsgUsualRouteListResp?) {
                if (seatRouteListResp != null) {
                    routeListResult.postValue(seatRouteListResp)
                } else {
                    routeListResult.postValue(null)
                }
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                routeListResult.postValue(null)
            }
        })
    }
    /**
     * Unlike the V1 loads, it also keeps the work/home points in UserPrefs in step with the
     * response, and with fromType 0 it starts the same-way driver request.
     */
    fun loadRouteList2(fromType: Int) {
        val userId = UserManager.getCid()
        routeListCaseV2.execute(
            GetUsualRouteListParam(userId, fromType),
            object : DefaultCallBack<PsgUsualRouteListRespV2>() {
                override fun failure() {
                    routeListV2Result.postValue(null)
                }

                override fun success(resp: PsgUsualRouteListRespV2?) {
                    if (resp != null) {
                        // 保存工作地点/家庭地址
                        saveWorkHomePoints(resp)
                        // UserPrefs is written and UpdatePersonalDataEvent is posted before the
                        // list is handed to LiveData.
                        routeListV2Result.postValue(resp)

                        // 当fromType为0时，加载司机同行数
                        if (fromType == 0) {
                            // Joins route ids with commas. For example, ids 7 and 9 give "7,9,"
                            // and then "7,9" after the trim below. If usualRoutes is null or
                            // empty, the builder stays empty and no follow-up request is made.
                            val builderRouteIds = StringBuilder()
                            resp.usualRoutes?.forEach {
                                builderRouteIds.append(it.usual_route_id)
                                builderRouteIds.append(",")
                            }

                            if (builderRouteIds.isNotEmpty()) {
                                // Drops the trailing comma. The isNotEmpty guard keeps the length
                                // from going below zero.
                                builderRouteIds.setLength(builderRouteIds.length - 1)
                                loadDriverSameWay(builderRouteIds.toString(), resp)
                            }
                        }
                    } else {
                        routeListV2Result.postValue(null)
                    }
                    // A null body clears both keys to empty strings here. saveWorkHomePoints is
                    // skipped in this case, so no UpdatePersonalDataEvent is posted. Failure and
                    // onError leave the stored points unchanged.
                    if (resp == null) {
                        UserPrefs.getInstance().putString("work", "")
                        UserPrefs.getInstance().putString("home", "")
                    }
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    routeListV2Result.postValue(null)
                }
            }
        )
    }

    /**
     * 删除常用线路
     */
    fun deleteRoute(id: String, deletePosition: Int) {
        val cid = UserManager.getCid()
        deleteRouteCase.execute(
            DeleteUsualRouteParam(cid, id),
            object : DefaultCallBack<BaseEntity>() {

                override fun failure() {
                    deleteResult.postValue(-1)
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    deleteResult.postValue(-1)
                }

                override fun success(result: BaseEntity?) {
                    // A null result makes the comparison true, so a missing body is reported as a
                    // failure (-1), the same as a non-zero code.
                    if (result?.code != 0) {
                        deleteResult.postValue(-1)
                    } else {
                        deleteResult.postValue(deletePosition)
                    }
                }

            }
        )
    }

    /**
     * 删除常用线路V2
     */
    fun deleteRouteV2(deletePosition: Int, workRouteId: String, homeRouteId: String) {
        // Sends the work and home route ids together in one request, and reports the result the
        // same way deleteRoute does.
        val cid = UserManager.getCid()
        deleteRouteCaseV2.execute(
            DeleteUsualRouteParamV2(cid, workRouteId, homeRouteId),
            object : DefaultCallBack<BaseEntity>() {

                override fun failure() {
                    deleteV2Result.postValue(-1)
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    deleteV2Result.postValue(-1)
                }

                override fun success(result: BaseEntity?) {
                    if (result?.code != 0) {
                        deleteV2Result.postValue(-1)
                    } else {
                        deleteV2Result.postValue(deletePosition)
                    }
                }

            }
        )
    }

    /**
     * routeIdList is passed to the param exactly as given. No parsing or checking is done here.
     */
    fun sortRoutes(routeIdList: String) {
        val cid = UserManager.getCid()
        routeSortCase.execute(
            UsualRouteSortParam(cid, routeIdList),
            object : DefaultCallBack<BaseEntity>() {
                override fun failure() {
                    sortResult.postValue(-1)
                }

                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                    sortResult.postValue(-1)
                }

                override fun success(result: BaseEntity?) {
                    sortResult.postValue(result?.code)
                }
            })
    }

    /**
     * Posts the list first, so the UI can show routes before the driver counts arrive. The counts
     * are then sent later through driverCountResult.
     */
    fun loadRouteListWithDriverCounts(fromType: Int) {
        val cid = UserManager.getCid()
        routeListCase.execute(GetUsualRouteListParam(cid, fromType), object : DefaultCallBack<PsgUsualRouteListResp>() {
            override fun success(resp: PsgUsualRouteListResp?) {
                // 先立即返回路线列表数据
                resp?.let {
                    routeListResult.postValue(it)

                    // 异步获取司机数量（不阻塞主流程）
                    val builderRouteIds = StringBuilder()
                    // orEmpty treats a null routes list as empty, which leaves the builder empty
                    // and skips the count request.
                    for (psgUsualRouteEntity in resp.routes.orEmpty()) {
                        builderRouteIds.append(psgUsualRouteEntity.usual_route_id).append(",")
                    }

                    if (builderRouteIds.isNotEmpty()) {
                        builderRouteIds.setLength(builderRouteIds.length - 1)
                        // Passes the same instance that was just posted, so loadDriverCounts
                        // changes what the observers already hold.
                        loadDriverCounts(builderRouteIds.toString(), it)
                    }
                }
                if (resp == null) {
                    routeListResult.postValue(null)
                }
                // 司机数量的加载在回调中异步处理
            }

            override fun failure() {
                routeListResult.postValue(null)
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                routeListResult.postValue(null)
            }
        })
    }

    /**
     * onError is not overridden here, unlike the load methods above. Only failure posts null from
     * this class.
     */
    fun loadImportRoutes() {
        val cid = UserManager.getCid()
        importRouteListCase.execute(GetUsualRouteListImportParam(cid), object : DefaultCallBack<BaseEntity>() {
            override fun failure() {
                importResult.postValue(null)
            }

            override fun success(result: BaseEntity?) {
                // Posts whatever arrives, including null or a non-zero code, so observers must
                // check the code themselves.
                importResult.postValue(result)
            }
        })
    }

    /**
     * 加载司机同行数
     */
    fun loadDriverCounts(usual_route_ids: String, psgUsualRouteListResp: PsgUsualRouteListResp) {
        // Public, so it can also be called with any list response. Whatever is passed in is
        // changed in place.
        val cid = UserManager.getCid()
        driverCountCase.execute(UsualRouteDriverCountParam(cid, usual_route_ids), object : DefaultCallBack<PsgUsualRouteDriverCountResp>() {
            override fun success(resp: PsgUsualRouteDriverCountResp?) {
                // When the request fails, returns an empty list, or reports no success, nothing is
                // posted. Observers then keep the list without counts.
                if (resp?.isSuccess == true && !resp.driver_count_list.isNullOrEmpty()) {
                    val routeList = psgUsualRouteListResp.routes
                    // Matches entries by usual_route_id and updates only the first local match.
                    // Remote ids with no local route are ignored, so remote [7:3, 8:5] against
                    // local [7] sets only route 7 to 3.
                    resp.driver_count_list?.forEach { dto ->
                        routeList?.firstOrNull { it.usual_route_id == dto.usual_route_id }?.driver_count = dto.driver_count
                    }
                    // 异步更新司机数量，不影响已显示的路线列表
                    driverCountResult.postValue(psgUsualRouteListResp)
                }
            }

            // An error or failure leaves routeListResult as it is and posts nothing to
            // driverCountResult.
            override fun failure() {
                // 司机数量加载失败不影响主流程，静默处理
            }
        })
    }

    /**
     * 加载司机同行信息（用于V2接口）
     */
    fun loadDriverSameWay(usual_route_ids: String, psgUsualRouteListResp: PsgUsualRouteListRespV2) {
        val cid = UserManager.getCid()
        driverSameWayCase.execute(
            UsualRouteDriverCountParam(cid, usual_route_ids),
            object : DefaultCallBack<PsgUsualRouteDriverSameWayInfoResp>() {
                override fun success(resp: PsgUsualRouteDriverSameWayInfoResp?) {
                    // 需要 isSuccess 加 Non-Null判断保证后面判断结果的确定性
                    if (resp?.isSuccess == true) {
                        val remoteList = resp.driver_count_list
                        if (!remoteList.isNullOrEmpty()) {
                            val localList = psgUsualRouteListResp.usualRoutes

                            remoteList.forEach { remote ->
                                localList?.firstOrNull { it.usual_route_id == remote.usual_route_id }?.apply {
                                    // Missing counts become 0, while accept_time is copied as it
                                    // is, including null. Each local match has these four fields
                                    // replaced.
                                    driver_count_v3 = remote.driver_count ?: 0
                                    high_match_driver_count = remote.high_match_driver_count ?: 0
                                    same_trade_count = remote.same_trade_count ?: 0
                                    accept_time = remote.accept_time
                                }
                            }

                            // Posted only when the remote list is non-empty. The same instance
                            // that routeListV2Result already holds is reposted after it is
                            // changed.
                            driverSameWayResult.postValue(psgUsualRouteListResp)
                        }
                    }
                }

                override fun failure() {
                    // 司机同行数加载失败不影响主流程，静默处理
                }
            }
        )
    }

    /**
     * 保存工作/家庭地址
     */
    private fun saveWorkHomePoints(resp: PsgUsualRouteListRespV2) {
        // Work and home are written separately. A null POI or a null workRoute stores an empty
        // string rather than removing the key. Every path ends by posting UpdatePersonalDataEvent.
        val workRoute = resp.workRoute
        if (workRoute != null) {
            val workPoi = workRoute.work_poi
            if (workPoi != null) {
                val work = GsonUtil.toJson(workPoi)
                UserPrefs.getInstance().putString("work", work)
            } else {
                UserPrefs.getInstance().putString("work", "")
            }
            val homePoi = workRoute.home_poi
            if (homePoi != null) {
                val home = GsonUtil.toJson(homePoi)
                UserPrefs.getInstance().putString("home", home)
            } else {
                UserPrefs.getInstance().putString("home", "")
            }
        } else {
            UserPrefs.getInstance().putString("work", "")
            UserPrefs.getInstance().putString("home", "")
        }
        EventBusHelper.post(UpdatePersonalDataEvent())
    }

}
