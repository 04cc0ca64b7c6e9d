/*
 * Builds the passenger state for a newly created order from an order-detail response carried by a
 * PNewStateAction. reduceNewState reads the response's ride entity and fills three parts in order:
 * a ride model of display strings, a pay model of flags and the top-level state that holds both.
 * The helper functions turn raw ride fields into those display strings (addresses, start-time
 * text, remarks, rider type, subtitle, thanks fee). Rides of type 7 take different paths for
 * addresses, start-time text and subtitle.
 */
package com.tortelix.order.state.passenger.reducer

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PNewStateAction
import com.tortelix.order.state.passenger.state.PNewState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.model.PPayModel
import com.tortelix.order.state.passenger.state.model.PRideModel
import com.evterix.didamap.entity.LatLng
import java.math.BigDecimal
import java.math.MathContext
import app.numfmt.NumFormat
import app.util.TimeUtils

const val DATE_PATTERN = "yyyyMMddHHmmss"

/**
 * Throws OrderException unless the action is a PNewStateAction; the pNewState argument is not
 * read.
 */
fun reduceNewState(action: Action, pNewState: POrderState?): PNewState {
    if (action !is PNewStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    val orderDetail = action.getOrderDetailResp
    val rideEntity = orderDetail.ride

    /*顺风车信息*/
    val rideModel = PRideModel().apply {
        subTitle = getSubTitle(orderDetail.ride)
        // Type 7 rides get a city and area prefixed address from formatPoiAddress; other rides go
        // through addressOf.
        startAddress =
            if (7 == rideEntity.type)
                formatPoiAddress(rideEntity.from_poi)
            else addressOf(rideEntity.from_poi)
        endAddress =
            if (7 == rideEntity.type) formatPoiAddress(rideEntity.to_poi)
            else addressOf(rideEntity.to_poi)
        planStartTime = TimeUtils.parseTime(rideEntity.plan_start_time, DATE_PATTERN)
        planStartTimeDes = getPlanStartTimeDes(rideEntity)
        createTime = TimeUtils.parseTime(rideEntity.create_time, DATE_PATTERN)
        personNum = rideEntity.person_num
        riderTypeDes = getRiderTypeDes(rideEntity)
        price = NumFormat.formatFloatShort(rideEntity.price)
        // The first of the pair is the comment minus one trailing '；', and the second is the list
        // of its '；'-separated parts.
        remark = splitRemark(rideEntity).first
        remarks = splitRemark(rideEntity).second
        thanksFee = getThanksFee(rideEntity)
        ecoRidType = rideEntity.eco_ride_type
        ecoRidePrice = NumFormat.formatCentsShort(rideEntity.eco_ride_price_fen)
        oilRidePrice = NumFormat.formatCentsShort(rideEntity.oil_ride_price_fen)
        // Always the opposite of the type 7 test used for the addresses above.
        isInnerOrder = rideEntity.type != 7
        rideMixPayList = rideEntity.rideMixPayList
        // True only when the list is non-null and has at least one entry.
        isRideMix = rideEntity.rideMixPayList != null && rideEntity.rideMixPayList.isNotEmpty()
    }

    /*支付信息*/
    val payModel = PPayModel().apply {
        isPayed = rideEntity.passenger_status == 13
        // A non-null status on the action overrides the ride's own status; isOverLimit below uses
        // the same precedence.
        isOpenZhiMa = isZhiMaOpened(action.zhima_pay_status ?: rideEntity.zhima_pay_status)
        isQuickPass = action.getOrderDetailResp.ride.quick_pass == 1
        // Status 2 sets isOverLimit here, and isZhiMaOpened returns false for it.
        isOverLimit = (action.zhima_pay_status ?: rideEntity.zhima_pay_status) == 2
    }

    /*状态信息*/
    return PNewState().apply {
        rideId = rideEntity.id
        status = action.bigStatus
        passengerStatus = rideEntity.passenger_status
        driverStatus = rideEntity.driver_status
        getOrderDetailResp = orderDetail
        this.rideModel = rideModel
        this.payModel = payModel
    }
}

/**
 * Joins city name, area name and short address, e.g. city "X", area "Y", short "Z" gives "X · YZ".
 * The area is added only when there is a short address that does not already contain it, and with
 * no city only the short address remains.
 */
fun formatPoiAddress(mapPointEntity: MapPointEntity): String {
    val sb = StringBuilder()
    if (mapPointEntity.city != null && !TextUtils.isEmpty(mapPointEntity.city.cityName)) {
        sb.append(mapPointEntity.city.cityName)
        sb.append(" · ")
    }

    if (mapPointEntity.city != null && !TextUtils.isEmpty(mapPointEntity.short_address) &&
        !TextUtils.isEmpty(mapPointEntity.city.area_name) &&
        !mapPointEntity.short_address.contains(mapPointEntity.city.area_name)
    ) {
        sb.append(mapPointEntity.city.area_name)
    }

    if (!TextUtils.isEmpty(mapPointEntity.short_address)) {
        sb.append(mapPointEntity.short_address)
    }
    return sb.toString()
}

/**
 * A null poi yields a PointInfo with its default values and no coordinates.
 */
fun toPointInfo(poi: MapPointEntity?): PointInfo {
    return PointInfo().apply {
        poi?.let {
            originLatLng = LatLng(it.latitude.toDouble(), it.longitude.toDouble())
            shortAddress = it.short_address
            longAddress = it.long_address
            uid = it.uid
        }
    }
}

fun getPlanStartTimeDes(mRideEntity: RideEntity): String {
    // Cases are tried in order, so type 7 wins over any time_type.
    return when {
        7 == mRideEntity.type ->
            if (mRideEntity.available_start_time_from != null && mRideEntity.available_start_time_to != null) {
                when {
                    // Equal bounds show one time, a start already passed shows only the end as a
                    // deadline, and otherwise the full from-to range is shown.
                    mRideEntity.available_start_time_from == mRideEntity.available_start_time_to ->
                        TimeUtils.formatDisplayTime(mRideEntity.available_start_time_from)
                    TimeUtils.isTimePassed(mRideEntity.available_start_time_from) ->
                        "${TimeUtils.formatDisplayTime(mRideEntity.available_start_time_to)} 前随时可走"
                    else -> "${TimeUtils.formatDisplayTime(mRideEntity.available_start_time_from)}-${TimeUtils.formatDisplayTime(mRideEntity.available_start_time_to)}"
                }
            } else ""
        // Time type 3 shows plan time plus 15 minutes as a deadline when isTimeNear is true,
        // otherwise a window from 15 minutes before to 15 minutes after.
        3 == mRideEntity.time_type ->
            if (TimeUtils.isTimeNear(mRideEntity.plan_start_time)) {
                "${TimeUtils.formatPlusMinutes(mRideEntity.plan_start_time, 15)}前 随时可走"
            } else {
                "${TimeUtils.formatShiftedTime(mRideEntity.plan_start_time, -15)} - ${
                TimeUtils.formatPlusMinutes(
                    mRideEntity.plan_start_time,
                    15
                )
                }"
            }
        // Time type 1 shows the plan time with every space removed, followed by the deadline text.
        1 == mRideEntity.time_type -> "${TimeUtils.formatDisplayTime(mRideEntity.plan_start_time).replace(" ", "")}前 随时可走"
        else -> TimeUtils.formatDisplayTime(mRideEntity.plan_start_time)
    }
}

/**
 * "A；B" gives ("A；B", ["A","B"]), and an empty comment gives ("", null), since an empty string
 * does not end with '；'.
 */
fun splitRemark(mRideEntity: RideEntity): Pair<String, List<String>?> {
    var tmpRemark = mRideEntity.origin_initiator_comment
    val remarks: List<String>?
    if (tmpRemark.endsWith("；")) {
        tmpRemark = tmpRemark.substring(0, mRideEntity.origin_initiator_comment.length - 1)
    }
    remarks = if (!TextUtils.isEmpty(mRideEntity.origin_initiator_comment)) {
        listOf(*mRideEntity.origin_initiator_comment.split("；").toTypedArray())
    } else {
        null
    }
    return Pair(tmpRemark, remarks)
}

fun getRiderTypeDes(mRideEntity: RideEntity): String {
    // Checked in order: special ride type 1 first, then the "comfort" sub type, then joinable 1,
    // and otherwise the exclusive label.
    return when {
        1 == mRideEntity.special_ride_type -> "乘车"
        !TextUtils.isEmpty(mRideEntity.ride_sub_type) && "comfort" == mRideEntity.ride_sub_type -> "优享1+1"
        mRideEntity.joinable == 1 -> "接受拼车"
        else -> "独享"
    }
}

fun getSubTitle(rideEntity: RideEntity): String {
    // A non-empty server subtitle is used as is, and only without one is a fixed text chosen by
    // the type 7 test.
    return if (!TextUtils.isEmpty(rideEntity.sub_title)) {
        rideEntity.sub_title
    } else {
        if (7 == rideEntity.type) "等待2-12小时更容易被热心车主接单" else "车主通常需要5-15分钟接单，请稍等"
    }
}

/**
 * Returns price minus suggest_price, subtracted as BigDecimals built from each value's string form
 * with 7-digit DECIMAL32 precision, then rounded half-up to 2 places, e.g. 25.5 − 20 gives 5.50.
 */
fun getThanksFee(mRideEntity: RideEntity): String {
    return NumFormat.formatFloatShort(
        BigDecimal(mRideEntity.price.toString()).subtract(
            BigDecimal(
                mRideEntity.suggest_price.toString()
            ), MathContext.DECIMAL32
        ).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    )
}

/**
 * True for statuses 1 and 3 only.
 */
fun isZhiMaOpened(zhiMaPayStatus: Int): Boolean {
    return 1 == zhiMaPayStatus || 3 == zhiMaPayStatus
}
