/*
 * Builds a PPreBidState from a pre-bid action and also provides the driver, ride, address and
 * display-name helpers that other reducers call. reducePreBidState checks the action type and maps
 * the ride in the order detail response into a driver model and a ride model. buildDriverRideModel
 * gathers times, addresses, price, ride type and avatars from the smaller helpers in this object.
 * For some fields it also calls NewStateReducer and OnRideStateReducer. The helpers keep no state
 * between calls.
 */
package app.order.reducer

import android.text.TextUtils

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PPreBidStateAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PPreBidState
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel

import app.order.state.Action
import app.text.MoneyFormat
import app.text.DateUtil2
import app.text.NumberUtils
import app.text.TextShortener

object PreBidStateReducer {

    /**
     * Same guard as the other reducers: a mismatched action type throws OrderException, and the
     * previous state is never read.
     */
    fun reducePreBidState(action: Action, state: POrderState?): PPreBidState {
        if(action !is PPreBidStateAction) {
            throw OrderException("action与reducer不匹配")
        }
        val ride = action.getOrderDetailResp.ride
        val driverModel = buildDriverModel(ride)
        val rideModel = buildDriverRideModel(ride)
        return PPreBidState().apply {
            rideId = ride.id
            status = action.bigStatus
            passengerStatus = ride.passenger_status
            driverStatus = ride.driver_status
            getOrderDetailResp = action.getOrderDetailResp
            this.driverModel = driverModel
            this.rideModel = rideModel
        }
    }

    fun buildDriverRideModel(ride: RideEntity) : PDriverRideModel {
        val driverRideModel = PDriverRideModel()
        driverRideModel.titleStartTime = buildTimeRange(ride)
        driverRideModel.startTime = com.tortelix.order.service.util.DateUtil.getTimeFormatedForCarpool(ride.plan_start_time)
        // When ride.type is 7, both addresses go through NewStateReducer.formatAddress. Every
        // other type uses the trimmed short address, which is "" for a null point or an empty
        // short_address.
        driverRideModel.startAddress = if(7 == ride.type) {
            NewStateReducer.formatAddress(ride.from_poi)
        } else {
            ride.from_poi.formatShortAddress()
        }
        driverRideModel.endAddress = if(7 == ride.type) {
            NewStateReducer.formatAddress(ride.to_poi)
        } else {
            ride.to_poi.formatShortAddress()
        }
        driverRideModel.rideType = buildRideType(ride)
        driverRideModel.ecoRideType = ride.eco_ride_type
        // rateTime is the parsed plan start time minus ride.current_sys_time, divided by 1000. For
        // example, a difference of 90000 gives 90. A plan time earlier than current_sys_time gives
        // a negative value.
        driverRideModel.rateTime = (DateUtil2.parseTimestampCompact(ride.plan_start_time) - ride.current_sys_time) / 1000
        driverRideModel.price = MoneyFormat.formatStringTrimmed(NumberUtils.formatTwoDecimals(ride.price.toDouble()))
        driverRideModel.multipleRides = buildMultiRideAvatars(ride)
        driverRideModel.personNum = ride.person_num
        driverRideModel.rideRouteType = ride.type
        driverRideModel.specialRideType = ride.special_ride_type
        // A ride counts as a multi-ride order whenever mride_price_info is non-null, whatever it
        // contains.
        driverRideModel.isMultiRideOrder = ride.mride_price_info != null
        driverRideModel.nucleicAcidTag = ride.passenger_user_info.nucleic_acid_tag
        driverRideModel.remark = ride.origin_initiator_comment
        driverRideModel.helpRide = ride.helpRide
        driverRideModel.highWayModel = OnRideStateReducer.buildHighwayModel(ride)
        driverRideModel.type = ride.type
        driverRideModel.isMixRideType = ride.isMixRideType
        driverRideModel.mixRideType = buildMixRideTypeText(ride)
        driverRideModel.midNightLabel = ride.mid_night_label
        return driverRideModel
    }

    fun buildMixRideTypeText(rideModel: RideEntity): String{
        // When isMixRideType is true, rideMixPayList must be non-null, or the !! throws
        // NullPointerException. Non-mixed rides always return "".
        if(rideModel.isMixRideType){
            val sb = StringBuilder()
            for (bean in rideModel.rideMixPayList!!) {
                // Every entry is preceded by " · ", so the text starts with a separator. For
                // example, mix types 1 then 3 give " · 独享 · 拼车". An unknown type still adds the
                // separator, followed by nothing.
                sb.append(" · ")
                sb.append(when(bean.mixType) {
                    1 -> "独享"
                    2 -> "优享"
                    3 -> "拼车"
                    else -> ""
                })
            }
            return sb.toString()
        }
        return ""
    }

    /**
     * Returns null when multi_ride is null. Otherwise it collects the avatar URL of each of the
     * three slots whose id is nonzero and whose string form differs from this ride's id. The slot
     * matching this ride is therefore left out, and the list can be empty.
     */
    fun buildMultiRideAvatars(ride : RideEntity) : List<String>? {
        val rideId = ride.id
        return ride.multi_ride?.let {
            val avatars = arrayListOf<String>()
            if(rideId != it.ride_id1.toString() && it.ride_id1 != 0L) {
                avatars.add(it.passenger1.logourl)
            }
            if(rideId != it.ride_id2.toString() && it.ride_id2 != 0L) {
                avatars.add(it.passenger2.logourl)
            }
            if(rideId != it.ride_id3.toString() && it.ride_id3 != 0L) {
                avatars.add(it.passenger3.logourl)
            }
            avatars
        }
    }

    /**
     * The range runs from 15 minutes before to 15 minutes after plan_start_time. The two ends are
     * formatted by different DateUtil2 helpers and joined with " - ".
     */
    fun buildTimeRange(ride : RideEntity): String {
        val startAt = ride.plan_start_time
        val timeStart = DateUtil2.addMinutesDayLabel(startAt, -15)
        val timeEnd = DateUtil2.getTimeRangeAlt(startAt, 15)
        return "$timeStart - $timeEnd"
    }

    /**
     * Any nonzero special_ride_type returns 0 before joinable is looked at. Only when joinable is
     * 1 does ride_sub_type choose between 2 and 3.
     */
    fun buildRideType(ride: RideEntity): Int {
        if(0 == ride.special_ride_type) {
            if(1 == ride.joinable) {
                return if("comfort" == ride.ride_sub_type) {
                    2    // 优享拼车
                } else {
                    3    // 普通拼车
                }
            }
            return 1    // 独享
        }
        return 0    // 特殊行程
    }



    /**
     * 裁切短地址首尾的空白字符
     */
    fun MapPointEntity?.formatShortAddress() : String {
        if(this == null || TextUtils.isEmpty(this.short_address)) {
            return ""
        } else {
            val s: CharSequence = this.short_address
            var len = s.length - 1
            var st = 0
            var val_char_position = st
            var const_one = 1
            // Trims by hand in two phases. First st moves past leading characters with code up to
            // a space. Once a non-blank character is found, val_char_position becomes 1 and len
            // moves back over trailing blanks. For example, "  ab " ends with st=2 and len=3,
            // giving "ab". An all-blank string ends with st greater than len, and the subSequence
            // call returns "".
            while(st <= len)
            {
                var char_flag = 0;
                if (val_char_position == 0) char_flag = s[st].code else char_flag = s[len].code;
                val matched = char_flag <= ' '.code;
                if (val_char_position == 0) {
                    if (!matched)
                        val_char_position = const_one
                    else
                        st++;
                } else {
                    if (matched) len--;
                    else break;
                }
            }

            return s.subSequence(st, len + 1).toString();
        }
    }

    fun buildDriverModel(ride: RideEntity) : PDriverModel {
        // A null driver_user_info returns an empty PDriverModel with every field at its default
        // value.
        val user = ride.driver_user_info ?: return PDriverModel()
        val driverModel = PDriverModel()
        driverModel.driverCid = if(!TextUtils.isEmpty(user.cid)) {
            user.cid
        } else {
            ""
        }
        // The display name (name or fallback plus the phone suffix) is cut by
        // TextShortener.truncate with limit 6.
        driverModel.name = TextShortener.truncate(buildDriverDisplayName(user), 6)
        driverModel.avatar = user.logourl
        driverModel.phoneEnable = 1 == user.phone_enable
        // newDriverTag is true only when user_info_show_tags is present and its new_driver_tag
        // equals 1.
        driverModel.newDriverTag = ride.user_info_show_tags != null && 1 == ride.user_info_show_tags.new_driver_tag
        driverModel.tripNum = if(user.stat_info != null) {
            // The trip count is served plus paid bookings. It is 0 when stat_info is null.
            user.stat_info.booking_serve_num + user.stat_info.booking_pay_num
        } else {
            0
        }
        driverModel.creditPoint = user.credit_points
        driverModel.favorableRate = user.favorableRate
        driverModel.remark = ride.has_sameway_friends_content
        driverModel.nucleicAcidTag = user.nucleic_acid_tag
        driverModel.evaluationTimePass = user.is_evaluation_time_pass
        driverModel.gender = if(user.gender != null) {
            user.gender
        } else {
            ""
        }
        driverModel.blackState = user.black_state
        return driverModel
    }

    /**
     * Uses the name, or the fixed fallback label when the name is empty, and appends the last four
     * characters of a non-empty phone. For example, an empty name with a phone ending in 1234
     * gives "尾号1234". An empty phone leaves the name with no suffix.
     */
    fun buildDriverDisplayName(driverEntity: V3UserSimpleInfoEntity) : String {
        // 姓名后接手机号后四位
        var name = if(TextUtils.isEmpty(driverEntity.name)) {
            "尾号"
        } else {
            driverEntity.name
        }

        if(!TextUtils.isEmpty(driverEntity.phone)) {
            val phoneLength = driverEntity.phone.length
            name += "${driverEntity.phone.substring(phoneLength - 4, phoneLength)}"
        }
        return name
    }

}
