/*
 * Turns a driver's list of ride detail responses into one display model per ride and one shared
 * page model. buildRideModels goes through the responses by index and fills each DRideModel
 * through buildPsgInfoModel and buildTripInfoModel. Both builders receive the whole list, because
 * some fields depend on how many rides there are and on each ride's position. fillCommonModel runs
 * afterwards on the built ride models and the previous order state to set page flags, the
 * continue-navigation dialog and a status-change flag. pickRepresentativeResp follows the first
 * ride's track list to pick one response, which decides where the next address is shown.
 */
package app.driver.ridedetail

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
 * Builds one model per response, keeping response order. A response without a ride gets an empty
 * rideId, and fillCommonModel later matches rides by this id.
 */
fun buildRideModels(action: DRefreshDetailBaseDispatchAction, orderState: DOrderState?): List<DRideModel> {
    // The requesting user's cid is passed down: the trip builder puts it in the price URL, and the
    // passenger builder compares it with cidForDriver.
    val myCid = action.requestParams.userCid
    return action.resps.mapIndexed { index, resp ->
        DRideModel(resp.ride?.id ?: "", resp).apply {
            psgInfoModel = buildPsgInfoModel(resp, index, action.resps, myCid)
            tripInfoModel = buildTripInfoModel(resp, index, action.resps, myCid)
        }
    }
}

/**
 * If resp.ride is null, only index, count and illegalCombinationContent are set and every other
 * field keeps its default.
 */
fun buildTripInfoModel(
    resp: DriverRideDetailResp,
    index: Int,
    respList: List<DriverRideDetailResp>,
    myCid: String
): TripInfoModel {
    val count = respList.size
    // Reads element 0, so the list must not be empty. A missing first ride becomes a default
    // RideEntity so that its bigStatus can still be read below.
    val firstRide = respList[0].ride ?: RideEntity()
    return TripInfoModel().apply {
        this.index = index
        this.count = count
        illegalCombinationContent = resp.illegal_combination_content ?: ""
        resp.ride?.let { ride ->
            StringBuilder().apply {
                // Branches are tried in order and the first match wins. Once driver_status reaches
                // 20, only plan_start_time is shown, even for a ride that has a time window.
                when {
                    ride.driver_status >= 20 -> {
                        append(DateUtil.getTimeFormatedForCarpool(ride.plan_start_time))
                    }
                    ride.isInterCityRide || "1" == ride.time_periods_show -> {
                        // If either end of the window is missing, the plan time is shown. If both
                        // ends are equal, a single time is shown.
                        if (ride.available_start_time_from == null || ride.available_start_time_to == null) {
                            append(DateUtil.getTimeFormatedForCarpool(ride.plan_start_time))
                        } else if (ride.available_start_time_from == ride.available_start_time_to) {
                            append(DateUtil.getTimeFormatedForCarpool((ride.available_start_time_from)))
                        } else {
                            // For a real range, the end time drops its date when both ends fall on
                            // the same day, giving a full start time, " - ", then only the end
                            // time.
                            timeRangeFormat = true
                            append(DateUtil.getTimeFormatedForCarpool((ride.available_start_time_from)))
                            append(" - ")
                            if (DateUtil.isSameDay(ride.available_start_time_from, ride.available_start_time_to)) {
                                append(DateUtil.getTimeFormatedForCarpoolWithOutDate((ride.available_start_time_to)))
                            } else {
                                append(DateUtil.getTimeFormatedForCarpool((ride.available_start_time_to)))
                            }
                        }
                    }
                    // A zero time scale with time_type 1 appends a fixed suffix after the start
                    // time. Any other time_type shows the plain formatted time.
                    ride.time_scale_mins == 0 -> {
                        if (ride.time_type == 1) {
                            append(DateUtil.getStartTimeWithAnyTime(ride.plan_start_time))
                            append("前 随时可走")
                        } else {
                            append(DateUtil.getTimeFormatedForCarpool(ride.plan_start_time))
                        }
                    }
                    else -> {
                        append(DateUtil.getCarpoolTimeFormatWithIntervalTime(ride.plan_start_time, ride.time_scale_mins))
                    }
                }
            }.toString().run {
                planStartTimeStr = this
            }
            planStartTime = ride.plan_start_time ?: ""
            personNumber = ride.person_num
            // The label is set only when the passenger has a non-empty nucleic_acid_tag. orderType
            // 1 and 2 get their own labels, and any other value gets a third one.
            orderTypeText = if (ride.passenger_user_info?.nucleic_acid_tag.isNullOrEmpty()) "" else {
                when (ride.orderType) {
                    1 -> "优享"
                    2 -> "拼车"
                    else -> "独享"
                }
            }
            price = CostFormatUtil.formatStrYuan(ride.driver_received_price)
            // Status 13 always counts as paid. Status 10 counts as paid only when quick_pass is 1.
            isPaid = ride.passenger_status == 13 || (ride.passenger_status == 10 && ride.quick_pass == 1)
            // raise_price_text takes priority. The award text appears only when there is no raise
            // text and award_money is above 0.
            extraPriceTag = if (!ride.raise_price_text.isNullOrEmpty()) {
                ride.raise_price_text
            } else if (ride.award_money > 0) {
                String.format("含好评奖励%s元", CostFormatUtil.formatStrYuan(ride.award_money))
            } else {
                ""
            }
            // Uses the same conditions as extraPriceTag, so the link is set exactly when the award
            // text is the tag shown.
            extraPriceTagClickUrl = if (!ride.raise_price_text.isNullOrEmpty() || ride.award_money <= 0) {
                ""
            } else "static/h5/zhuanche/5star_policy.html"
            couponSelectAble = (ride.bigStatus < 20) && ("1" == ride.driver_coupon_gray)
            couponText = ride.coupon_text ?: ""
            coupon_plain_text = ride.coupon_plain_text ?: ""
            val jumpUrl = StringBuilder("web-public-carpoolprice/?")
            jumpUrl.append("cid=")
            jumpUrl.append(myCid)
            jumpUrl.append("&ride_id=")
            jumpUrl.append(ride.id)
            jumpUrl.append("&isdriver=true")
            jumpUrl.append("&entry_type=")
            // entry_type depends on bigStatus. Below 30 gives "2", 30–69 gives "3", 70–80 gives
            // "4", and above 80 gives "2" again; for example, bigStatus 60 gives "3".
            jumpUrl.append(
                when {
                    ride.bigStatus < 30 -> "2"
                    ride.bigStatus < 70 -> "3"
                    ride.bigStatus <= 80 -> "4"
                    else -> "2"
                }
            )
            // The pre-bid parameters are appended only below bigStatus 20. Candidate line and
            // coupon id are added only when they are non-empty.
            if (ride.bigStatus < 20) {
                jumpUrl.append("&ecoType=").append(ride.pre_bid_eco_type)
                if (!TextUtils.isEmpty(ride.candidate_ride_line_id)) {
                    jumpUrl.append("&candidate_ride_line_ids=").append(ride.candidate_ride_line_id)
                }
                if (!TextUtils.isEmpty(ride.coupon_id)) {
                    jumpUrl.append("&coupon_id=").append(ride.coupon_id)
                }
            }
            priceDetailUrl = jumpUrl.toString()
            startCityName = ride.startCityName ?: ""
            startAreaName = ride.startCityAreaName ?: ""
            startAddress = ride.startAddress ?: ""
            endCityName = ride.endCityName ?: ""
            endAreaName = ride.endCityAreaName ?: ""
            endAddress = ride.endPointInfo?.shortAddress ?: ""
            val initiatorComment = ride.origin_initiator_comment ?: ""
            // Removes only one trailing full-width semicolon.
            initiatorCommentText = if (initiatorComment.endsWith("；")) {
                initiatorComment.substring(0, initiatorComment.length - 1)
            } else {
                initiatorComment
            }
            helpRemark = ride.help_ride_comment ?: ""
            // The next address switches from the start address to the end address once
            // driver_status reaches 50.
            nextAddress = if (ride.driver_status >= 50) ride.endAddress ?: "" else ride.startAddress ?: ""
            // With a single ride, the address shows at bigStatus 50 or below 40. With several
            // rides, the choice depends on the first ride's status and on the representative
            // response.
            this.showNextAddress = if (count == 1) {
                ride.bigStatus == 50 || ride.bigStatus < 40
            } else {
                // pickRepresentativeResp always returns an element of respList, so indexOf finds
                // the first equal element.
                val representIndex = respList.indexOf(pickRepresentativeResp(respList))
                when {
                    firstRide.bigStatus < 40 -> index == 0
                    // If the first ride is at 50 and is itself the representative, ride 1 shows
                    // the address instead. For example, with three rides and the representative at
                    // index 2, only index 2 shows it.
                    firstRide.bigStatus == 50 -> if (representIndex == 0) {
                        index == 1
                    } else {
                        index == representIndex
                    }
                    else -> false
                }
            }
            // && binds tighter than ||. Tips are therefore hidden for a joinable ride when there
            // are three or more rides, or exactly two rides with an empty seat.
            bottomTipsText = if (ride.joinable == 1 && (count >= 3 || count == 2 && ride.empty_seat_num > 0)) {
                ""
            } else {
                ride.bottom_tips ?: ""
            }
            gatherHighwayStatus = ride.gather_highway_status >= 1
            driverCashMoneyCoupon = ride.driver_cash_money_coupon ?: ""
            cancelBlame = ride.cancel_blame
        }
    }
}

/**
 * Everything sits inside ride?.let, so a null ride leaves every field at its default. index only
 * affects the label at bigStatus 40.
 */
fun buildPsgInfoModel(
    resp: DriverRideDetailResp,
    index: Int,
    respList: List<DriverRideDetailResp>,
    myCid: String
): PsgInfoModel {
    return PsgInfoModel().apply {
        val count = respList.size
        resp.ride?.let { ride ->
            freeRideState = ride.free_ride_state == 3 || ride.free_ride_state == 4
            readContent = ride.getRead_content(false) ?: ""
            readContentFullScreen = ride.getRead_content(true) ?: ""
            // Shown for exactly three rides, or for more than one ride when this ride has an empty
            // seat.
            remindPayBtnVisible = count == 3 || ((ride.empty_seat_num > 0) && (count > 1))
            // A bigStatus not listed here leaves statusText and statusStyle at their defaults.
            when (ride.bigStatus) {
                10, 13, 20 -> {
                    statusText = "等待支付"
                    statusStyle = 0
                }
                30 -> {
                    statusText = "已预支付"
                    statusStyle = 2
                }
                40 -> {
                    // At bigStatus 40, only the ride at index 0 gets style 1, and every later ride
                    // gets style 2.
                    if (index == 0) {
                        statusText = "正在接"
                        statusStyle = 1
                    } else {
                        statusText = "待接驾"
                        statusStyle = 2
                    }
                }
                50 -> {
                    statusText = "等候上车"
                    statusStyle = 1
                }
                60 -> {
                    statusText = "待送达"
                    statusStyle = 2
                }
                70, 80 -> {
                    if (ride.driver_be_reviewed == 1) {
                        statusText = "已评价"
                        statusStyle = 2
                    } else {
                        statusText = "未评价"
                        statusStyle = 1
                    }
                }
            }
            ride.passenger_user_info?.let { psgInfo ->
                psgCid = psgInfo.cid ?: ""
                avatar = psgInfo.logourl ?: ""
                name = psgInfo.nameForShow ?: ""
                imEnable = psgInfo.im_enable == 1
                // The phone also needs driver_status above 13, not only the passenger's flag.
                phoneEnable = psgInfo.phone_enable == 1 && ride.driver_status > 13
                // Requires special_ride_type 0 and no nucleic tag, plus either a cidForDriver
                // different from myCid or bigStatus below 20.
                orderTypeTabVisible = (ride.cidForDriver != myCid || ride.bigStatus < 20) && ride.special_ride_type == 0 && psgInfo.nucleic_acid_tag.isNullOrEmpty()
                nucleicAcidTag = psgInfo.nucleic_acid_tag ?: ""
                // Stays null unless is_evaluation_time_pass is 1.
                creditPoints = if (psgInfo.is_evaluation_time_pass == 1) psgInfo.credit_points else null
                favorableRate = psgInfo.favorableRate ?: ""
                // Sums the two booking counts, or gives 0 when stat_info is null.
                psgCarpoolCount = psgInfo.stat_info?.run { booking_pay_num + booking_serve_num } ?: 0
            }
        }
    }
}

/**
 * Must run after buildRideModels, because the dialog and change checks read the rebuilt statuses.
 */
fun fillCommonModel(
    model: DBaseCommonModel,
    rideModels: List<DRideModel>,
    action: DRefreshDetailBaseDispatchAction,
    orderState: DOrderState?
) {
    val successRespList = action.resps
    // The empty page shows if any response failed. With more than one response, it also shows when
    // any ride has bigStatus 90 or above; a missing ride counts as 90.
    model.emptyPageVisible = successRespList.firstOrNull {
        if (!it.isSuccess) {
            return@firstOrNull true
        }
        if (successRespList.size > 1 && (it.ride?.bigStatus ?: 90) >= 90) {
            return@firstOrNull true
        }
        return@firstOrNull false
    } != null
    // Null when there is no previous state, no previous ride 0, or no rebuilt ride with the same
    // id.
    model.continueNavModel = orderState?.let { dOrderState ->
        dOrderState.toStatusState()?.let { dOrderSubState ->
            val inConvoy = dOrderSubState.getRideModel(0)
            val reBuildInConvoy = rideModels.find { it.rideId == inConvoy?.rideId }
            // Non-null when any rebuilt ride is still below status 70. That picks dialog type 3,
            // otherwise type 4.
            val cannotPayCount = rideModels.firstOrNull { it.status < 70 }
            if (inConvoy == null || reBuildInConvoy == null) {
                null
            } else {
                // Checks run in order and the first match wins. Old 40 to new 50 gives type 1 only
                // when needCheckContinueNav is set. Old 45 to new 60 gives type 2. Old 60 to new
                // 80 gives 4 if every rebuilt ride is at 70 or above, otherwise 3.
                if (action.needCheckContinueNav && inConvoy.status <= 40 && reBuildInConvoy.status == 50) {
                    DContinueNavDialogModel(1, inConvoy, "已为你自动到达起点，\n是否继续导航？")
                } else if (inConvoy.status < 50 && reBuildInConvoy.status == 60) {
                    DContinueNavDialogModel(2, inConvoy, "乘客已确认上车，\n是否继续导航？")
                } else if (inConvoy.status < 70 && reBuildInConvoy.status == 80) {
                    DContinueNavDialogModel(if (cannotPayCount == null) 4 else 3, inConvoy, "乘客已确认到达目的地，\n是否继续导航？")
                } else {
                    null
                }
            }
        }
    }
    model.apply {
        if (successRespList.isNotEmpty()) {
            // Header fields come from response 0 only. If its ride is null, these fields,
            // insuranceOrderModel included, keep their earlier values.
            successRespList[0].ride?.let { rideEntity ->
                val resp0 = successRespList[0]
                title = rideEntity.title ?: ""
                expandTitle = rideEntity.title_ext ?: ""
                subTitle = rideEntity.sub_title ?: ""
                multiRideSnap = resp0.multi_ride_snap ?: arrayListOf()
                if (!rideEntity.insurance_order_list.isNullOrEmpty()) {
                    // Only the first insurance entry is used. The entry may be null, so each field
                    // falls back to "".
                    val first = rideEntity.insurance_order_list!!.first()
                    insuranceOrderModel = DInsuranceOrderModel(
                        first?.title ?: "",
                        first?.subtitle ?: "",
                        first?.status ?: "",
                        first?.insurance_url ?: ""
                    )
                } else {
                    insuranceOrderModel = null
                }
            }
        }
    }
    // Compares the statuses of the first three rides, with missing rides as -1. For example, old
    // [40, 50] against new [40, 50, 60] counts as changed. Without a previous state the result is
    // false.
    model.hasStatusChanged = orderState?.toStatusState()?.let { oi ->
        val oldStatus1 = oi.getRideModel(0)?.status ?: -1
        val oldStatus2 = oi.getRideModel(1)?.status ?: -1
        val oldStatus3 = oi.getRideModel(2)?.status ?: -1
        val newStatus1 = rideModels.getOrNull(0)?.status ?: -1
        val newStatus2 = rideModels.getOrNull(1)?.status ?: -1
        val newStatus3 = rideModels.getOrNull(2)?.status ?: -1
        !(oldStatus1 == newStatus1 && oldStatus2 == newStatus2 && oldStatus3 == newStatus3)
    } ?: false
}

/**
 * Needs a non-empty list. It returns an element of respList, and respList[0] when the first ride
 * has no track list.
 */
fun pickRepresentativeResp(respList: List<DriverRideDetailResp>): DriverRideDetailResp {
    var result: DriverRideDetailResp? = null
    respList[0].ride?.multi_track_info?.run {
        // first track entry whose ride has not yet passed that point
        for (trackInfoEntity in this) {
            // A null track entry ends the search at once and returns the first response.
            if (trackInfoEntity == null) {
                return respList[0]
            }
            // Ride ids are compared as strings against ride_id.toString(). An id with no matching
            // response makes the entry unmatched.
            result = respList.find { it.ride?.id == trackInfoEntity.ride_id.toString() }
            result?.ride?.let {
                // Action 1 matches up to bigStatus 50, and action 2 matches below 70.
                if (trackInfoEntity.action == 1 && it.bigStatus <= 50) {
                    // Leaves the whole run block with result kept, so the fallback below is
                    // skipped.
                    return@run
                }
                if (trackInfoEntity.action == 2 && it.bigStatus < 70) {
                    return@run
                }
            }
            // Cleared so that an unmatched entry's response is not returned by mistake.
            result = null
        }

        // no track entry matched: fall back to the ride of the last track entry
        if (result == null && this.isNotEmpty()) {
            result = respList.firstOrNull { it.ride?.id == this[this.size - 1].ride_id.toString() }
        }
    }

    // For example, tracks [action 1 on ride A at bigStatus 60, action 2 on ride B at bigStatus 40]
    // return B. If B were at 70, neither entry would match and B would still be returned as the
    // last track's ride.
    return if (result != null) result!! else respList[0]
}
