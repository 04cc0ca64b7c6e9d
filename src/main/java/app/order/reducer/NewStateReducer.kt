/*
 * Turns a passenger new-state action that carries an order detail response into a PNewState
 * snapshot. reduceNewState checks the action type, then fills a ride display model and a pay model
 * from the ride entity. It calls the helper functions below for the subtitle, addresses,
 * departure-time text, remarks, rider-type label, thanks fee and pay-status checks. Rides whose
 * type is 7 take their own address, subtitle and time-text branches, separate from every other
 * type. The state argument is never read, so the result is built only from the action and its ride
 * data.
 */
package app.order.reducer

import android.text.TextUtils
import app.order.state.Action
import app.text.DateUtil2
import app.text.MoneyFormat
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PNewStateAction
import com.tortelix.order.state.passenger.state.PNewState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.model.PPayModel
import com.tortelix.order.state.passenger.state.model.PRideModel
import java.math.BigDecimal
import java.math.MathContext

object NewStateReducer {
    /**
     * Format used to parse the ride's plan_start_time and create_time strings into epoch
     * milliseconds.
     */
    const val DATE_TIME_PATTERN = "yyyyMMddHHmmss"

    /**
     * Throws OrderException when the action is not a PNewStateAction.
     */
    fun reduceNewState(action: Action, state: POrderState?): PNewState {
        if(action !is PNewStateAction) {
            throw OrderException("action与reducer不匹配")
        }
        val orderDetailEntity = action.getOrderDetailResp
        val ride = orderDetailEntity.ride

        val rideModel = PRideModel()
        rideModel.subTitle =
            subTitleOrDefault(orderDetailEntity.ride)
        // Type 7 rides get the city-prefixed formatAddress text; other types use
        // PreBidStateReducer's formatShortAddress extension, which with() brings into scope.
        rideModel.startAddress =
            if (7 == ride.type) formatAddress(ride.from_poi) else with(PreBidStateReducer) { ride.from_poi.formatShortAddress() }
        rideModel.endAddress =
            if (7 == ride.type) formatAddress(ride.to_poi) else with(PreBidStateReducer) { ride.to_poi.formatShortAddress() }
        rideModel.planStartTime = DateUtil2.parseMillis(ride.plan_start_time, DATE_TIME_PATTERN)
        rideModel.planStartTimeDes = describePlanStartTime(ride)
        rideModel.createTime = DateUtil2.parseMillis(ride.create_time, DATE_TIME_PATTERN)
        rideModel.personNum = ride.person_num
        rideModel.riderTypeDes = riderTypeDesc(ride)
        // The price is converted to whole cents with half-up rounding before formatting, e.g.
        // 12.345 becomes 1234.5, then 1235 cents. Going through toString builds the BigDecimal
        // from the printed digits.
        rideModel.price = (MoneyFormat.formatCentsHalfUpTrimmed((BigDecimal(ride.price.toString()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toInt())))
        rideModel.remark = splitRemarks(ride).first
        rideModel.remarks = splitRemarks(ride).second
        rideModel.thanksFee = (thanksFee(ride))
        rideModel.ecoRidType = ride.eco_ride_type
        rideModel.ecoRidePrice = (MoneyFormat.formatCentsTrimmed(ride.eco_ride_price_fen))
        rideModel.oilRidePrice = (MoneyFormat.formatCentsTrimmed(ride.oil_ride_price_fen))
        // Every type other than 7 counts as an inner order.
        rideModel.isInnerOrder = 7 != ride.type
        rideModel.rideMixPayList = ride.rideMixPayList
        // True only for a non-null, non-empty mix pay list.
        rideModel.isRideMix = ride.rideMixPayList != null && ride.rideMixPayList.size != 0

        val payModel = PPayModel()
        payModel.isPayed = ride.passenger_status == 13
        // A non-null zhima_pay_status on the action overrides the ride's value here and in the
        // over-limit check two lines below.
        payModel.isOpenZhiMa = isSpecialStatus(action.zhima_pay_status ?: ride.zhima_pay_status)
        payModel.isQuickPass = action.getOrderDetailResp.ride.quick_pass == 1
        payModel.isOverLimit = (action.zhima_pay_status ?: ride.zhima_pay_status) == 2

        val pNewState = PNewState()
        pNewState.rideId = ride.id
        // The overall status comes from the action, while the passenger and driver statuses come
        // from the ride.
        pNewState.status = action.bigStatus
        pNewState.passengerStatus = ride.passenger_status
        pNewState.driverStatus = ride.driver_status
        pNewState.getOrderDetailResp = orderDetailEntity
        pNewState.rideModel = rideModel
        pNewState.payModel = payModel
        return pNewState
    }

    /** 拆分发起人备注：去掉末尾分号的备注，以及按分号拆分的备注列表 */
    fun splitRemarks(mRideEntity: RideEntity): Pair<String, List<String>?> {
        var remark: String
        // Only one trailing full-width semicolon is removed, so "a；b；；" gives the remark "a；b；".
        remark = if (mRideEntity.origin_initiator_comment
                .endsWith("；")
        ) {
            mRideEntity.origin_initiator_comment
                .substring(0, mRideEntity.origin_initiator_comment.length - 1)
        } else {
            mRideEntity.origin_initiator_comment
        }
        // Splitting keeps empty pieces, so "a；b；" yields ["a", "b", ""]. An empty comment gives
        // null rather than an empty list.
        val remarks =
            if (!TextUtils.isEmpty(mRideEntity.origin_initiator_comment)) mRideEntity.origin_initiator_comment
                .split("；") else null
        return Pair(remark, remarks)
    }

    fun riderTypeDesc(mRideEntity: RideEntity): String {
        // A special_ride_type of 1 overrides the sub type and joinable checks.
        if (mRideEntity.special_ride_type == 1) {
            return "乘车"
        }
        // Only a ride_sub_type exactly equal to "comfort" selects the 1+1 label. Any other value
        // uses joinable == 1 to choose between the carpool-accepting label and the exclusive
        // label.
        return if (TextUtils.isEmpty(mRideEntity.ride_sub_type) || "comfort" != mRideEntity.ride_sub_type) {
            if (1 == mRideEntity.joinable) {
                "接受拼车"
            } else {
                "独享"
            }
        } else {
            "优享1+1"
        }
    }

    fun subTitleOrDefault(rideEntity: RideEntity): String {
        // A non-empty server sub_title wins. Otherwise the default waiting hint depends on whether
        // the type is 7.
        return if (!TextUtils.isEmpty(rideEntity.sub_title)) {
            rideEntity.sub_title
        } else {
            if (rideEntity.type == 7) {
                "等待2-12小时更容易被热心车主接单"
            } else {
                "车主通常需要5-15分钟接单，请稍等"
            }
        }
    }

    fun thanksFee(mRideEntity: RideEntity): String {
        // The fee is price minus suggest_price, computed in decimal at DECIMAL32 precision and
        // rounded half-up to two places, e.g. 30.5 − 28 = 2.50. It is then turned into a Float for
        // formatting. A price below the suggestion gives a negative fee.
        val floatValue = BigDecimal(mRideEntity.price.toString()).subtract(
            BigDecimal(
                mRideEntity.suggest_price.toString()
            ), MathContext.DECIMAL32
        )
            .setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
        return MoneyFormat.formatTrimmed((floatValue))
    }

    fun formatAddress(mapPointEntity: MapPointEntity): String {
        val builder = StringBuilder()
        // The city name and its " · " separator are added only when the city has a non-empty name.
        if (mapPointEntity.city != null && !TextUtils.isEmpty(mapPointEntity.city.cityName)) {
            builder.append(mapPointEntity.city.cityName).append(" · ")
        }
        // The area name is inserted only when a short address exists and does not already contain
        // it. For example, city "X", area "Y" and short address "Z" give "X · YZ".
        if (mapPointEntity.city != null && !TextUtils.isEmpty(mapPointEntity.short_address) && !TextUtils.isEmpty(
                mapPointEntity.city.area_name
            )
        ) {
            if (!mapPointEntity.short_address.contains(mapPointEntity.city.area_name)) {
                builder.append(mapPointEntity.city.area_name)
            }
        }
        if (!TextUtils.isEmpty(mapPointEntity.short_address)) {
            builder.append(mapPointEntity.short_address)
        }
        return builder.toString()
    }

    fun describePlanStartTime(mRideEntity: RideEntity): String {
        val content: String
        if (mRideEntity.type == 7) {
            // For type 7, a missing bound gives an empty string. Equal bounds give a single label.
            // A start that is already past gives only the end with the "any time before" text.
            // Otherwise the result is a "from-to" range.
            content = if (mRideEntity.available_start_time_from == null || mRideEntity.available_start_time_to == null) {
                ""
            } else if (mRideEntity.available_start_time_from == mRideEntity.available_start_time_to) {
                DateUtil2.formatDayLabelNoDash(mRideEntity.available_start_time_from)
            } else if (DateUtil2.isPastDate(mRideEntity.available_start_time_from)) {
                DateUtil2.formatDayLabelNoDash(mRideEntity.available_start_time_to) + " 前随时可走"
            } else {
                (DateUtil2.formatDayLabelNoDash(mRideEntity.available_start_time_from)
                        + "-"
                        + DateUtil2.formatDayLabelNoDash(mRideEntity.available_start_time_to)
                        )
            }
        } else {
            // time_type 3 shows either a single bound with the "any time before" text or a range
            // whose start comes from addMinutesDayLabel with −15. isBeyondFifteenMinutes decides
            // which.
            if (mRideEntity.time_type == 3) {
                if (DateUtil2.isBeyondFifteenMinutes(mRideEntity.plan_start_time)) {
                    content =
                        DateUtil2.getTimeRangeAlt(mRideEntity.plan_start_time, 15) + "前 随时可走"
                } else content = (DateUtil2.addMinutesDayLabel(mRideEntity.plan_start_time, -15)
                        + " - "
                        + DateUtil2.getTimeRangeAlt(mRideEntity.plan_start_time, 15)
                        )
            } else if (mRideEntity.time_type == 1) {
                // time_type 1 removes every space from the day label before appending the text.
                content = (DateUtil2.formatDayLabelNoDash(mRideEntity.plan_start_time).replace(
                    " ",
                    ""
                ) + "前 随时可走")
            } else {
                // All other time types show the plain day label.
                content = DateUtil2.formatDayLabelNoDash(mRideEntity.plan_start_time)
            }
        }
        return content
    }

    /**
     * True only for 1 or 3.
     */
    fun isSpecialStatus(i: Int) = 1 == i || 3 == i

}
