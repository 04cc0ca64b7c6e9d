/*
 * Maps a RideEntity into the passenger-side driver and ride display models and builds the pre-bid
 * state from them. toDriverModel and toDriverRideModel are the entry points and call the smaller
 * helpers here for display name, time range, ride type, addresses, mix-ride label and co-rider
 * avatars. reducePreBid reuses the same two mappers as the pick-up reducer but fills only the
 * driver and ride modules.
 */
package com.tortelix.order.state.passenger.reducer

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PPreBidStateAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PPreBidState
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel
import app.numfmt.NumFormat
import app.numfmt.NumberUtils
import app.numfmt.TextTruncator
import app.util.TimeUtils

/**
 * RideEntity → PDriverModel 映射
 */
fun toDriverModel(rideEntity: RideEntity): PDriverModel {
    // A ride without driver_user_info gets an empty model, as toCarModel falls back too.
    val driverEntity: V3UserSimpleInfoEntity = rideEntity.driver_user_info ?: return PDriverModel()
    return PDriverModel().apply {
        driverCid = if (TextUtils.isEmpty(driverEntity.cid)) "" else driverEntity.cid
        // The name from driverDisplayName is passed to TextTruncator.ellipsize with a limit of 6.
        name = TextTruncator.ellipsize(driverDisplayName(driverEntity), 6)
        avatar = driverEntity.logourl
        // Only the value 1 enables calling; any other phone_enable value maps to false.
        phoneEnable = driverEntity.phone_enable == 1
        newDriverTag = rideEntity.user_info_show_tags != null
                && rideEntity.user_info_show_tags.new_driver_tag == 1
        // Trip count is booking_serve_num plus booking_pay_num, for example 12 + 3 = 15, and 0
        // when stat_info is absent.
        tripNum = if (driverEntity.stat_info != null) {
            driverEntity.stat_info.booking_serve_num + driverEntity.stat_info.booking_pay_num
        } else 0
        creditPoint = driverEntity.credit_points
        favorableRate = driverEntity.favorableRate
        remark = rideEntity.has_sameway_friends_content
        nucleicAcidTag = driverEntity.nucleic_acid_tag
        evaluationTimePass = driverEntity.is_evaluation_time_pass
        gender = if (driverEntity.gender == null) "" else driverEntity.gender
        blackState = driverEntity.black_state
    }
}

fun toDriverRideModel(rideEntity: RideEntity): PDriverRideModel {
    return PDriverRideModel().apply {
        titleStartTime = rideTimeRange(rideEntity)
        startTime = TimeUtils.formatCarpoolTime(rideEntity.plan_start_time)
        // Ride type 7 formats both ends through formatPoiAddress; every other type uses the
        // trimmed short address from addressOf.
        startAddress = if (7 == rideEntity.type) {
            formatPoiAddress(rideEntity.from_poi)
        } else {
            addressOf(rideEntity.from_poi)
        }
        endAddress = if (7 == rideEntity.type) {
            formatPoiAddress(rideEntity.to_poi)
        } else {
            addressOf(rideEntity.to_poi)
        }
        rideType = rideType(rideEntity)
        ecoRideType = rideEntity.eco_ride_type
        // The planned start in millis minus current_sys_time, divided by 1000: a start 90,000 ms
        // after current_sys_time gives 90.
        rateTime = (TimeUtils.toTimeMillis(rideEntity.plan_start_time) - rideEntity.current_sys_time) / 1000
        // The price is converted to Double, formatted with two fixed decimals, then passed through
        // NumFormat.formatStringShort.
        price = NumFormat.formatStringShort(NumberUtils.formatFixedTwoLocale(rideEntity.price.toDouble()))
        multipleRides = multiRidePassengerAvatars(rideEntity)
        personNum = rideEntity.person_num
        rideRouteType = rideEntity.type
        specialRideType = rideEntity.special_ride_type
        // Any non-null mride_price_info marks the order as multi-ride.
        isMultiRideOrder = rideEntity.mride_price_info != null
        nucleicAcidTag = rideEntity.passenger_user_info.nucleic_acid_tag
        remark = rideEntity.origin_initiator_comment ?: ""
        helpRide = rideEntity.helpRide
        highWayModel = getHighWayModel(rideEntity)
        type = rideEntity.type
        // The flag comes from the ride, the label text from mixRideText.
        isMixRideType = rideEntity.isMixRideType
        mixRideType = mixRideText(rideEntity)
        midNightLabel = rideEntity.mid_night_label

        // 终点站信息
        if (rideEntity.rideStationEntity != null && rideEntity.rideStationEntity.to_end_distance > 0) {
            if (rideEntity.rideStationEntity.origin_to_poi != null) {
                originEndAddress = if (7 == rideEntity.type) {
                    formatPoiAddress(rideEntity.rideStationEntity.origin_to_poi)
                } else {
                    addressOf(rideEntity.rideStationEntity.origin_to_poi)
                }
            } else {
                originEndAddress = ""
            }
            // to_end_distance divided by 1000, with one decimal and a "km" suffix; a small value
            // such as 40 formats as "0.0" and is shown as "0.1", so a positive distance never
            // reads as zero.
            endStationDistance = NumberUtils.formatOneDecimal(
                rideEntity.rideStationEntity.to_end_distance / 1000f
            ).let { if (it.equals("0.0")) "0.1" else it } + "km"
            endStationTypeStr = rideEntity.rideStationEntity.to_end_type ?: ""
            endStationType = rideEntity.rideStationEntity.end_trip_mode_icon ?: ""
            // The minute figure is to_end_time divided by 60, followed by the minute suffix.
            endStationMinute = "${rideEntity.rideStationEntity.to_end_time / 60}分钟"
        } else {
            endStationDistance = ""
        }
    }
}

/**
 * Empty when the ride is not a mix-ride type; otherwise each rideMixPayList entry adds " · " and
 * its label, so mixType 3 then 1 gives " · 拼车 · 独享", and an unknown mixType adds only the
 * separator.
 */
fun mixRideText(rideEntity: RideEntity): String {
    return if (rideEntity.isMixRideType) {
        StringBuilder().apply {
            rideEntity.rideMixPayList!!.forEach {
                append(" · ")
                append(
                    when (it.mixType) {
                        2 -> "优享"
                        1 -> "独享"
                        3 -> "拼车"
                        4 -> "站点拼车"
                        else -> ""
                    }
                )
            }
        }.toString()
    } else ""
}

fun multiRidePassengerAvatars(rideEntity: RideEntity): List<String>? {
    val selfRideId = rideEntity.id
    val multiRideEntity: MultiRideEntity? = rideEntity.multi_ride
    return multiRideEntity?.let { multiRide ->
        mutableListOf<String>().apply {
            // Each of the three slots is skipped when its id is this ride's id or 0, so the list
            // holds only other passengers' avatars; it is null when multi_ride is null and can be
            // empty otherwise.
            if (selfRideId != multiRide.ride_id1.toString() && multiRide.ride_id1 != 0L) {
                add(multiRide.passenger1.logourl)
            }
            if (selfRideId != multiRide.ride_id2.toString() && multiRide.ride_id2 != 0L) {
                add(multiRide.passenger2.logourl)
            }
            if (selfRideId != multiRide.ride_id3.toString() && multiRide.ride_id3 != 0L) {
                add(multiRide.passenger3.logourl)
            }
        }
    }
}

fun driverDisplayName(driverEntity: V3UserSimpleInfoEntity): String {
    // Without a name the prefix is the fixed 尾号 text; with a phone its last four characters are
    // appended, so an empty name and phone "5551234" give "尾号1234".
    val nameOS = if (TextUtils.isEmpty(driverEntity.name)) "尾号" else driverEntity.name
    return if (TextUtils.isEmpty(driverEntity.phone)) nameOS
    else nameOS + driverEntity.phone.substring(
        driverEntity.phone.length - 4, driverEntity.phone.length
    )
}

fun rideTimeRange(rideEntity: RideEntity): String {
    // plan_start_time is passed to TimeUtils with offsets -15 and 15, and the two results are
    // joined by " - ".
    return TimeUtils.formatRangeStart(rideEntity.plan_start_time, -15) +
            " - " +
            TimeUtils.formatRangeEnd(rideEntity.plan_start_time, 15)
}

fun rideType(rideEntity: RideEntity): Int {
    // Any non-zero special_ride_type yields 0. The checks run in order, so single_ride == 1 wins
    // over a "comfort" sub type, and a ride matching none gives -1.
    return if (rideEntity.special_ride_type == 0) {
        when {
            rideEntity.single_ride == 1 -> 1
            "comfort" == rideEntity.ride_sub_type -> 2
            "station" == rideEntity.ride_sub_type -> 4
            rideEntity.joinable == 1 -> 3
            else -> -1
        }
    } else 0
}

fun addressOf(poiEntity: MapPointEntity?): String {
    if (poiEntity == null || TextUtils.isEmpty(poiEntity.short_address)) {
        return ""
    }
    // 去除首尾空白字符
    val seq = poiEntity.short_address
    // Trims characters whose code is at most a space from both ends, like String.trim: startFlag
    // scans forward to the first non-blank, then scanning moves endIndex back. "  A B " yields "A
    // B"; an all-blank string ends with startIndex past endIndex and gives "".
    var startFlag = true
    var endIndex = seq.length - 1
    var startIndex = 0
    while (startIndex <= endIndex) {
        val findBlank = seq[if (startFlag) startIndex else endIndex].code <= ' '.code
        if (startFlag) {
            if (!findBlank) startFlag = false else startIndex++
        } else {
            if (!findBlank) break
            endIndex--
        }
    }
    return seq.subSequence(startIndex, endIndex + 1).toString()
}

/**
 * 顺路bid前跟车状态reducer
 */
fun reducePreBid(action: Action, pNewState: POrderState?): PPreBidState {
    // A mismatched action throws OrderException, as in the other reducers.
    if (action !is PPreBidStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    return action.run {
        // 仅解析司机及行程模块
        val rideEntity = getOrderDetailResp.ride
        val driverModel = toDriverModel(rideEntity)
        val rideModel = toDriverRideModel(rideEntity)

        PPreBidState().apply {
            rideId = rideEntity.id
            status = bigStatus
            passengerStatus = rideEntity.passenger_status
            driverStatus = rideEntity.driver_status
            getOrderDetailResp = action.getOrderDetailResp
            this.driverModel = driverModel
            this.rideModel = rideModel
        }
    }
}
