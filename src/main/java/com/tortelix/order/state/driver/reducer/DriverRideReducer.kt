/*
 * Turns the driver-side ride detail responses, one per passenger order in a shared trip, into the
 * view models of the order page. buildRideModels walks the responses in order and, for each,
 * builds a passenger model and a trip model, passing the position so that rules tied to the first
 * or active order can apply. findActiveResp picks the order currently being served from the first
 * ride's multi_track_info, and buildTripInfoModel uses it to decide which card shows the
 * next-address switch. updateCommonModel then fills the page-level model from the first response
 * and compares the new ride models with the old state to choose a continue-navigation dialog and a
 * status-changed flag. It expects the ride models built from the same dispatch action, in the same
 * order as its responses.
 */
package com.tortelix.order.state.driver.reducer

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.util.CostFormatUtil
import com.tortelix.order.service.util.DateUtil
import com.tortelix.order.state.driver.action.DRefreshDetailBaseDispatchAction
import com.tortelix.order.state.driver.model.DBaseCommonModel
import com.tortelix.order.state.driver.model.DContinueNavDialogModel
import com.tortelix.order.state.driver.model.DInsuranceOrderModel
import com.tortelix.order.state.driver.model.DRideModel
import com.tortelix.order.state.driver.model.PsgInfoModel
import com.tortelix.order.state.driver.model.TripInfoModel
import com.tortelix.order.state.driver.state.DOrderState

/**
 * Reads resps[0] before anything else, so resps must not be empty. The result is always an element
 * of resps, which lets callers find its position with indexOf.
 */
fun findActiveResp(resps: List<DriverRideDetailResp>): DriverRideDetailResp {
    val multiTrackInfo = resps[0].ride?.multi_track_info
    // Walks the first ride's track entries in order, and the first entry that yields a response
    // wins. A null entry yields resps[0] at once.
    val activeResp = multiTrackInfo?.firstNotNullOfOrNull { trackInfo ->
        if (trackInfo == null) {
            resps[0]
        } else {
            // The ride id is compared as a string, and a response with a null ride never matches.
            resps.find { it.ride?.id == trackInfo.ride_id.toString() }?.takeIf { found ->
                val ride = found.ride
                // Action 1 accepts a ride up to status 50 and action 2 accepts one below 70.
                // Example: with entries (A, action 1) then (B, action 2), A at 60 and B at 40, A
                // is rejected because 60 > 50, so B is returned.
                ride != null && (trackInfo.action == 1 && ride.bigStatus <= 50 || trackInfo.action == 2 && ride.bigStatus < 70)
            }
        }
    } ?: resps.find { resp ->
        multiTrackInfo?.takeIf { it.isNotEmpty() }?.let {
            // If no entry qualifies, the response whose ride matches the last track entry is
            // taken. With no track info at all, this search finds nothing.
            resp.ride?.id == it.get(it.size - 1).ride_id.toString()
        } ?: false
    }
    // resps[0] is the final fallback.
    return activeResp ?: resps[0]
}

/**
 * Returns a model with default values when resp.ride is null. resps is used only for its size, and
 * onCurrentViewPsgIndex only matters at status 40.
 */
fun buildPsgInfoModel(
    resp: DriverRideDetailResp,
    onCurrentViewPsgIndex: Int,
    resps: List<DriverRideDetailResp>,
    userCid: String,
): PsgInfoModel {
    val psgInfoModel = PsgInfoModel()
    val psgCount = resps.size
    resp.ride?.let { rideEntity ->
        psgInfoModel.freeRideState = rideEntity.free_ride_state == 3 || rideEntity.free_ride_state == 4
        psgInfoModel.readContent = rideEntity.getRead_content(false) ?: ""
        psgInfoModel.readContentFullScreen = rideEntity.getRead_content(true) ?: ""
        // Example: with two responses, one empty seat makes the button visible, while zero seats
        // hides it. Three responses always show it.
        psgInfoModel.remindPayBtnVisible = psgCount == 3 ||
            (rideEntity.empty_seat_num > 0 && psgCount > 1)
        // 乘客状态展示
        when (rideEntity.bigStatus) {
            10, 13, 20 -> {
                psgInfoModel.statusText = "等待支付"
                psgInfoModel.statusStyle = 0
            }
            30 -> {
                psgInfoModel.statusText = "已预支付"
                psgInfoModel.statusStyle = 2
            }
            40 -> {
                // At status 40 only the order in the first position gets style 1; all others get
                // style 2.
                if (onCurrentViewPsgIndex == 0) {
                    psgInfoModel.statusText = "正在接"
                    psgInfoModel.statusStyle = 1
                } else {
                    psgInfoModel.statusText = "待接驾"
                    psgInfoModel.statusStyle = 2
                }
            }
            50 -> {
                psgInfoModel.statusText = "等候上车"
                psgInfoModel.statusStyle = 1
            }
            60 -> {
                psgInfoModel.statusText = "待送达"
                psgInfoModel.statusStyle = 2
            }
            70, 80 -> {
                if (rideEntity.driver_be_reviewed == 1) {
                    // 已评价
                    psgInfoModel.statusText = "已评价"
                    psgInfoModel.statusStyle = 2
                } else {
                    // 未评价
                    psgInfoModel.statusText = "未评价"
                    psgInfoModel.statusStyle = 1
                }
            }
            else -> {}
        }
        rideEntity.passenger_user_info?.let { userInfoDetail ->
            psgInfoModel.psgCid = userInfoDetail.cid ?: ""
            psgInfoModel.avatar = userInfoDetail.logourl ?: ""
            psgInfoModel.name = userInfoDetail.nameForShow ?: ""
            psgInfoModel.imEnable = userInfoDetail.im_enable == 1
            // Needs both the passenger flag and a driver_status above 13.
            psgInfoModel.phoneEnable = userInfoDetail.phone_enable == 1 && rideEntity.driver_status > 13
            // The tab is visible only when the ride has no nucleic acid tag, special_ride_type is
            // 0, and either the ride's driver cid differs from userCid or the status is still
            // below 20.
            psgInfoModel.orderTypeTabVisible =
                ((rideEntity.cidForDriver != userCid || rideEntity.bigStatus < 20) && rideEntity.special_ride_type == 0) &&
                    userInfoDetail.nucleic_acid_tag.isNullOrEmpty()
            psgInfoModel.nucleicAcidTag = userInfoDetail.nucleic_acid_tag ?: ""
            // Credit points stay null until is_evaluation_time_pass is 1.
            psgInfoModel.creditPoints = if (userInfoDetail.is_evaluation_time_pass == 1) {
                userInfoDetail.credit_points
            } else {
                null
            }
            psgInfoModel.favorableRate = userInfoDetail.favorableRate ?: ""
            // The two counters are summed and converted to Int, and the result is 0 when stat_info
            // is missing.
            psgInfoModel.psgCarpoolCount = userInfoDetail.stat_info?.let { statInfo ->
                statInfo.booking_pay_num + statInfo.booking_serve_num
            }?.toInt() ?: 0
        }
    }
    return psgInfoModel
}

/**
 * resps must not be empty, because resps[0] is read. A null first ride is replaced by an empty
 * RideEntity, so the later status checks run on its defaults.
 */
fun buildTripInfoModel(
    resp: DriverRideDetailResp,
    onCurrentViewPsgIndex: Int,
    resps: List<DriverRideDetailResp>,
    userCid: String,
): TripInfoModel {
    val psgCount = resps.size
    val firstRespRide = resps[0].ride ?: RideEntity()
    val tripInfoModel = TripInfoModel()
    tripInfoModel.index = onCurrentViewPsgIndex
    tripInfoModel.count = psgCount
    tripInfoModel.illegalCombinationContent = resp.illegal_combination_content ?: ""
    resp.ride?.let { rideEntity ->
        // 预计出发时间展示
        val formattedTime = buildString {
            // The branches are tested in this order. Once driver_status reaches 20, the planned
            // time wins even for intercity rides or rides with time periods.
            when {
                rideEntity.driver_status >= 20 ->
                    append(DateUtil.getTimeFormatedForCarpool(rideEntity.plan_start_time))

                rideEntity.isInterCityRide || "1" == rideEntity.time_periods_show ->
                    if (rideEntity.available_start_time_from != null && rideEntity.available_start_time_to != null) {
                        // Equal bounds print one time. Otherwise timeRangeFormat is set, which
                        // happens only here, and the end of the range omits the date when both
                        // bounds fall on the same day.
                        if (rideEntity.available_start_time_from == rideEntity.available_start_time_to) {
                            append(DateUtil.getTimeFormatedForCarpool(rideEntity.available_start_time_from))
                        } else {
                            tripInfoModel.timeRangeFormat = true
                            append(DateUtil.getTimeFormatedForCarpool(rideEntity.available_start_time_from))
                            append(" - ")
                            if (DateUtil.isSameDay(
                                    rideEntity.available_start_time_from,
                                    rideEntity.available_start_time_to,
                                )
                            ) {
                                append(DateUtil.getTimeFormatedForCarpoolWithOutDate(rideEntity.available_start_time_to))
                            } else {
                                append(DateUtil.getTimeFormatedForCarpool(rideEntity.available_start_time_to))
                            }
                        }
                    } else {
                        append(DateUtil.getTimeFormatedForCarpool(rideEntity.plan_start_time))
                    }

                // A zero time scale with time_type 1 prints the any-time format plus a suffix. Any
                // other time_type prints the plain planned time.
                rideEntity.time_scale_mins == 0 ->
                    if (rideEntity.time_type == 1) {
                        // 随时可走的订单添加"前"
                        append(
                            DateUtil.getStartTimeWithAnyTime(rideEntity.plan_start_time),
                        )
                        append("前 随时可走")
                    } else {
                        append(DateUtil.getTimeFormatedForCarpool(rideEntity.plan_start_time))
                    }

                else ->
                    append(
                        DateUtil.getCarpoolTimeFormatWithIntervalTime(
                            rideEntity.plan_start_time,
                            rideEntity.time_scale_mins,
                        ),
                    )
            }
        }

        tripInfoModel.planStartTimeStr = formattedTime
        tripInfoModel.planStartTime = rideEntity.plan_start_time ?: ""

        tripInfoModel.personNumber = rideEntity.person_num

        // The label stays empty whenever the passenger has no nucleic acid tag. Otherwise
        // orderType 1, 2 and 8 map to their labels, and any other value maps to the default label.
        val orderTypeText = if (rideEntity.passenger_user_info?.nucleic_acid_tag.isNullOrEmpty()) {
            ""
        } else {
            when (rideEntity.orderType) {
                1 -> "优享"
                2 -> "拼车"
                8 -> "站点拼车"
                else -> "独享"
            }
        }

        tripInfoModel.orderTypeText = orderTypeText
        tripInfoModel.price = CostFormatUtil.formatStrYuan(rideEntity.driver_received_price)
        // paid 预支付 或 立即支付
        tripInfoModel.isPaid = rideEntity.passenger_status == 13 ||
            (rideEntity.passenger_status == 10 && rideEntity.quick_pass == 1)
        // 小费
        tripInfoModel.extraPriceTag = when {
            // 先展示小费
            rideEntity.raise_price_text.isNullOrEmpty().not() -> rideEntity.raise_price_text
            // 星级订单特殊处理
            rideEntity.award_money > 0f -> String.format("含好评奖励%s元", CostFormatUtil.formatStrYuan(rideEntity.award_money))
            else -> ""
        }
        // 普通小费不可点击，星级小费跳转会跳转唤起
        tripInfoModel.extraPriceTagClickUrl = when {
            // Both whens test raise_price_text first. When a ride has both a raise text and an
            // award, the tag shows the raise text and the click URL stays empty.
            rideEntity.raise_price_text.isNullOrEmpty().not() -> ""
            rideEntity.award_money > 0f -> "static/h5/zhuanche/5star_policy.html"
            else -> ""
        }
        // The coupon can be chosen only before status 20, and only when the gray flag is exactly
        // the string "1".
        tripInfoModel.couponSelectAble = rideEntity.bigStatus < 20 && rideEntity.driver_coupon_gray == "1"
        tripInfoModel.couponText = rideEntity.coupon_text ?: ""
        tripInfoModel.coupon_plain_text = rideEntity.coupon_plain_text ?: ""
        // 价格明细页地址
        tripInfoModel.priceDetailUrl = buildString {
            // The value is a relative path plus a query. cid and the ids are appended as they are,
            // without URL encoding.
            append("web-public-carpoolprice/?")
            append("cid=")
            append(userCid)
            append("&ride_id=")
            append(rideEntity.id)
            append("&isdriver=true")
            append("&entry_type=")
            append(
                when {
                    // entry_type maps statuses below 30 to 2, 30 to 69 to 3, 70 to 80 to 4, and
                    // anything above 80 to 2. Example: status 60 gives 3.
                    rideEntity.bigStatus < 30 -> "2"
                    rideEntity.bigStatus < 70 -> "3"
                    rideEntity.bigStatus <= 80 -> "4"
                    else -> "2"
                },
            )
            if (rideEntity.bid_type == 4) {
                append("&mix_type=")
                append(4)
            }
            // These extra parameters apply only before status 20. Each optional id is added only
            // when TextUtils.isEmpty is false for it, meaning it is neither null nor of length
            // zero.
            if (rideEntity.bigStatus < 20) {
                append("&ecoType=")
                append(rideEntity.pre_bid_eco_type)
                if (TextUtils.isEmpty(rideEntity.candidate_ride_line_id).not()) {
                    append("&candidate_ride_line_ids=")
                    append(rideEntity.candidate_ride_line_id)
                }
                if (TextUtils.isEmpty(rideEntity.coupon_id).not()) {
                    append("&coupon_id=")
                    append(rideEntity.coupon_id)
                }
                if (TextUtils.isEmpty(rideEntity.accelerate_benefit_id).not()) {
                    append("&accelerate_benefit_id=")
                    append(rideEntity.accelerate_benefit_id)
                }
            }
        }
        // 地址信息展示
        tripInfoModel.startCityName = rideEntity.startCityName ?: ""
        tripInfoModel.startAreaName = rideEntity.startCityAreaName ?: ""
        tripInfoModel.startAddress = rideEntity.startAddress ?: ""
        tripInfoModel.endCityName = rideEntity.endCityName ?: ""
        tripInfoModel.endAreaName = rideEntity.endCityAreaName ?: ""
        // The end address uses the short address of endPointInfo, unlike the start address, which
        // uses startAddress.
        tripInfoModel.endAddress = (rideEntity.endPointInfo?.shortAddress) ?: ""
        var initiatorCommentText = rideEntity.origin_initiator_comment ?: ""
        // Removes a single trailing full-width semicolon. A second one before it is kept.
        if (initiatorCommentText.endsWith("；")) {
            initiatorCommentText = initiatorCommentText.substring(0, initiatorCommentText.length - 1)
        }
        tripInfoModel.initiatorCommentText = initiatorCommentText

        tripInfoModel.helpRemark = rideEntity.help_ride_comment ?: ""

        // 地址切换按钮展示
        tripInfoModel.nextAddress = if (rideEntity.driver_status >= 50) {
            // Switches from the start address to the end address once driver_status reaches 50.
            rideEntity.endAddress ?: ""
        } else {
            rideEntity.startAddress ?: ""
        }

        // With one response, the switch shows at status 50 or below 40. With several responses, if
        // the first ride is below 40, only position 0 shows it. If the first ride is at 40 or past
        // 50, no position shows it. At exactly 50 the position of the active response shows it, or
        // position 1 when the active response is the first one. Example: three orders, first at
        // 50, active at index 2, so only index 2 shows it.
        tripInfoModel.showNextAddress = when {
            // 非拼单时
            psgCount == 1 -> rideEntity.bigStatus == 50 || rideEntity.bigStatus < 40
            // 拼单时
            else -> {
                val activeResp = resps.indexOf(findActiveResp(resps))
                val show = if (firstRespRide.bigStatus < 40) {
                    onCurrentViewPsgIndex == 0
                } else {
                    // firstRespRide.bigStatus 最小值 为 40 即第一单已经开始接驾
                    if (firstRespRide.bigStatus != 50) {
                        false
                    } else {
                        if (activeResp == 0) {
                            onCurrentViewPsgIndex == 1
                        } else {
                            onCurrentViewPsgIndex == activeResp
                        }
                    }
                }
                show
            }
        }
        // 底部文本展示
        tripInfoModel.bottomTipsText = when {
            // Tips are hidden for joinable rides with three or more responses, or with two
            // responses and a free seat.
            rideEntity.joinable == 1 && (psgCount >= 3 || (psgCount == 2 && rideEntity.empty_seat_num > 0)) -> ""
            else -> rideEntity.bottom_tips ?: ""
        }

        // Any value of 1 or more counts as true.
        tripInfoModel.gatherHighwayStatus = rideEntity.gather_highway_status >= 1
        tripInfoModel.driverCashMoneyCoupon = rideEntity.driver_cash_money_coupon ?: ""
        tripInfoModel.cancelBlame = rideEntity.cancel_blame
    }
    return tripInfoModel
}

/**
 * Mutates commonModel in place. Header fields are written only when the first response has a ride,
 * so otherwise they keep their earlier values.
 */
fun updateCommonModel(
    commonModel: DBaseCommonModel,
    rideModels: List<DRideModel>,
    dispatchAction: DRefreshDetailBaseDispatchAction,
    oldState: DOrderState?,
) {
    // 空页面
    val resps = dispatchAction.resps
    // A single successful response never shows the empty page. With several responses, any failure
    // or any ride at status 90 or above shows it, and a null ride counts as 90.
    val showEmptyPage = resps.firstOrNull { resp -> !resp.isSuccess || (resps.size > 1 && (resp.ride?.bigStatus ?: 90) >= 90) }
    commonModel.emptyPageVisible = showEmptyPage != null
    // 订单流程变更弹窗
    var continueNavDialogModel: DContinueNavDialogModel? = null
    // With no old state, or when toStatusState gives null, no dialog is produced. The old
    // first-position model is matched by rideId at any position in the new models.
    oldState?.toStatusState()?.apply {
        val oldActiveModel = getRideModel(0)
        val newActiveModel = rideModels.firstOrNull { it.rideId == oldActiveModel?.rideId }
        // 所有行程完成标记
        val allTripsFinished = rideModels.firstOrNull { it.status < 70 } == null
        if (oldActiveModel != null && newActiveModel != null) {
            // The first matching branch wins. Example: old 40 and new 60 fails the first branch,
            // because the new status must be 50, and yields dialog type 2. Old 40 and new 50
            // without needCheckContinueNav yields null.
            continueNavDialogModel = when {
                dispatchAction.needCheckContinueNav && oldActiveModel.status <= 40 &&
                    newActiveModel.status == 50 -> {
                    DContinueNavDialogModel(
                        1,
                        oldActiveModel,
                        "已为你自动到达起点，\n是否继续导航？",
                    )
                }

                oldActiveModel.status < 50 &&
                    newActiveModel.status == 60 -> {
                    DContinueNavDialogModel(
                        2,
                        oldActiveModel,
                        "乘客已确认上车，\n是否继续导航？",
                    )
                }

                allTripsFinished.not() &&
                    oldActiveModel.status < 70 &&
                    newActiveModel.status == 80 -> {
                    DContinueNavDialogModel(
                        3,
                        oldActiveModel,
                        "乘客已确认到达目的地，\n是否继续导航？",
                    )
                }

                else -> null
            }
        }
    }
    // Always assigned, so a dialog from an earlier refresh is cleared when no transition matches.
    commonModel.continueNavModel = continueNavDialogModel
    // 获取第一单信息
    if (resps.isNotEmpty()) {
        resps[0].ride?.let { rideEntity ->
            val resp = resps[0]
            commonModel.title = rideEntity.title ?: ""
            commonModel.expandTitle = rideEntity.title_ext ?: ""
            commonModel.subTitle = rideEntity.sub_title ?: ""
            commonModel.multiRideSnap = (resp.multi_ride_snap ?: ArrayList())
            // 保险订单
            val insuranceOrder = rideEntity.insurance_order_list
            // Only the first insurance order is shown, and the model is null when the list is null
            // or empty.
            commonModel.insuranceOrderModel = if (insuranceOrder.isNullOrEmpty().not()) {
                val order = insuranceOrder?.get(0)
                DInsuranceOrderModel(
                    order?.title ?: "",
                    order?.subtitle ?: "",
                    order?.status ?: "",
                    order?.insurance_url ?: "",
                )
            } else {
                null
            }
        }
    }
    // 订单状态是否有变化
    var hasStatusChanged = false
    // Compares the statuses at the first three positions, with a missing position counting as -1.
    // So adding or dropping an order within those positions also counts as a change. Without an
    // old state the flag stays false.
    oldState?.toStatusState()?.apply {
        val oldActiveModel = getRideModel(0)
        val oldSecondModel = getRideModel(1)
        val oldThirdModel = getRideModel(2)
        val oldActiveStatus = oldActiveModel?.status ?: -1
        val oldSecondStatus = oldSecondModel?.status ?: -1
        val oldThirdStatus = oldThirdModel?.status ?: -1
        val newActiveStatus = if (rideModels.isNotEmpty()) rideModels[0].status else -1
        val newSecondStatus = if (rideModels.size >= 2) rideModels[1].status else -1
        val newThirdStatus = if (rideModels.size >= 3) rideModels[2].status else -1
        hasStatusChanged = !(oldActiveStatus == newActiveStatus && oldSecondStatus == newSecondStatus && oldThirdStatus == newThirdStatus)
    }

    commonModel.hasStatusChanged = hasStatusChanged
}

/**
 * Builds one model per response in the same order, and each model's position becomes its
 * onCurrentViewPsgIndex. A null ride id becomes an empty string, and every model uses the same
 * userCid from the request parameters.
 */
fun buildRideModels(dispatchAction: DRefreshDetailBaseDispatchAction, oldState: DOrderState?): List<DRideModel> {
    val requestParams = dispatchAction.requestParams
    val resps = dispatchAction.resps
    val models = ArrayList<DRideModel>(resps.size)
    for ((index, resp) in resps.withIndex()) {
        val model = DRideModel(resp.ride?.id ?: "", resp)
        model.psgInfoModel = buildPsgInfoModel(resp, index, resps, requestParams.userCid)
        model.tripInfoModel = buildTripInfoModel(resp, index, resps, requestParams.userCid)
        models.add(model)
    }
    return models
}
