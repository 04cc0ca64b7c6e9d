/*
 * Turns each passenger action into the parameter map that one PStateApi call expects, and returns
 * that call's Observable without subscribing to it. Every method builds its map the same way:
 * required keys go in first, and optional keys are added only when the action has a value, so
 * absent fields are left out rather than sent as empty. The Retrofit service is created lazily by
 * OrderEngine the first time any method reaches api(), and all calls share that one instance.
 * Cancellation is routed to one of two endpoints by ride type.
 */
package com.tortelix.order.state.passenger.repository

import android.text.TextUtils
import app.numfmt.LocationConverter
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.passenger.ChangeRideInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.PutConfirmArrivedResp
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp
import com.tortelix.order.state.passenger.action.PCancelAction
import com.tortelix.order.state.passenger.action.PConfirmOffAction
import com.tortelix.order.state.passenger.action.PConfirmOnAction
import com.tortelix.order.state.passenger.action.PCreateAction
import com.tortelix.order.state.passenger.action.PDeclinedAction
import com.tortelix.order.state.passenger.action.PEscapeAction
import com.tortelix.order.state.passenger.action.PRefreshAction
import com.tortelix.order.state.passenger.action.PUpdateAction
import io.reactivex.Observable

class PStateRepository : PStateDataSource {

    /**
     * Resolved on first use, not at construction, so creating the repository does not touch
     * the engine. Kotlin's lazy is synchronized by default, so concurrent first calls share one
     * instance.
     */
    private val mApi = lazy {
        OrderEngine.getInstance().createApi(PStateApi::class.java)
    }

    override fun confirmOff(
        pConfirmOffAction: PConfirmOffAction
    ): Observable<PutConfirmArrivedResp> {
        // Both values go into the query string of the PUT to the geton path.
        return api().putConfirmArrived(HashMap<String, String>().apply {
            put("user_cid", pConfirmOffAction.cid)
            put("ride_id", pConfirmOffAction.rideId)
        })
    }

    override fun escape(
        pEscapeAction: PEscapeAction
    ): Observable<OrderCancleBlameResp> {
        return api().getCancelBlame(HashMap<String, String>().apply {
            put("user_cid", pEscapeAction.userCid)
            put("ride_id", pEscapeAction.rideId)
            // The role is fixed at "1" here and in confirmOn; it does not come from the action.
            put("role", "1")
        })
    }

    override fun decline(
        pDeclinedAction: PDeclinedAction
    ): Observable<RefuseOrderResp> {
        // Named arguments map one-to-one onto the @Field names, so a null rideId or cancelReason
        // is simply missing from the form.
        return api().declineRide(
            cid = pDeclinedAction.userCid,
            rideId = pDeclinedAction.rideId,
            cancelReason = pDeclinedAction.cancelReason
        )
    }

    override fun updateRide(
        pUpdateAction: PUpdateAction
    ): Observable<ChangeRideInfoResp> {
        // The twelve keys in this literal are sent on every update, and the optional keys below
        // are added only when their checks pass.
        val options = hashMapOf(
            "user_cid" to pUpdateAction.cid,
            "ride_id" to pUpdateAction.rideId,
            "start_longitude" to pUpdateAction.startLongitude,
            "start_latitude" to pUpdateAction.startLatitude,
            "start_address" to pUpdateAction.startAddress,
            "start_long_address" to pUpdateAction.startLongAddress,
            "end_longitude" to pUpdateAction.endLongitude,
            "end_latitude" to pUpdateAction.endLatitude,
            "end_address" to pUpdateAction.endAddress,
            "end_long_address" to pUpdateAction.endLongAddress,
            "multi_ride" to pUpdateAction.multiRide,
            "person_num" to pUpdateAction.personNum
        )
        // TextUtils.isEmpty treats null and "" alike, so start_uid and end_uid are skipped in both
        // cases.
        if (!TextUtils.isEmpty(pUpdateAction.startUid)) {
            options["start_uid"] = pUpdateAction.startUid
        }
        if (!TextUtils.isEmpty(pUpdateAction.endUid)) {
            options["end_uid"] = pUpdateAction.endUid
        }
        // Inner rides send their own plan time and time type. Any other ride sends an availability
        // window and forces time_type to "3", ignoring the action's timeType. For example, with
        // inner = false and timeType "1", the request still carries time_type=3.
        if (pUpdateAction.inner) {
            options["plan_start_time"] = pUpdateAction.planStartTime
            options["time_type"] = pUpdateAction.timeType
        } else {
            options["available_start_time_from"] = pUpdateAction.availableStartTimeFrom
            options["available_start_time_to"] = pUpdateAction.availableStartTimeTo
            options["time_type"] = "3"
        }
        // Set without a check, unlike the optional fields that follow.
        options["person_num_detail"] = pUpdateAction.personNumDetail
        if (pUpdateAction.mpMapType != null) {
            // Passed through toInt() before toString(), so the value is sent in integer form; the
            // two fee fields and time_scale_mins are handled the same way.
            options["mp_map_type"] = pUpdateAction.mpMapType!!.toInt().toString()
        }
        if (pUpdateAction.startPoiId != null) {
            options["start_poi_id"] = pUpdateAction.startPoiId
        }
        if (pUpdateAction.endPoiId != null) {
            options["end_poi_id"] = pUpdateAction.endPoiId
        }
        if (pUpdateAction.passengerInverseAnalyseLocationDetail != null) {
            options["passenger_inverse_analyse_location_detail"] =
                pUpdateAction.passengerInverseAnalyseLocationDetail
        }
        if (pUpdateAction.payHighwayFee != null) {
            options["pay_highway_fee"] = pUpdateAction.payHighwayFee.toInt().toString()
        }
        if (pUpdateAction.estimateHighwayFee != null) {
            options["estimate_highway_fee"] = pUpdateAction.estimateHighwayFee.toInt().toString()
        }
        if (pUpdateAction.initiatorComment != null) {
            options["initiator_comment"] = pUpdateAction.initiatorComment
        }
        // rideMixType and station are checked only for null, so an empty string is still sent,
        // while rideMixAll and stationSnapshot below also skip "".
        if (pUpdateAction.rideMixType != null) {
            options["ride_mix_type"] = pUpdateAction.rideMixType
        }
        if (pUpdateAction.station != null) {
            options["station"] = pUpdateAction.station
        }
        if (!TextUtils.isEmpty(pUpdateAction.rideMixAll)) {
            options["ride_mix_all"] = pUpdateAction.rideMixAll
        }
        if (!TextUtils.isEmpty(pUpdateAction.stationSnapshot)) {
            options["station_snapshot"] = pUpdateAction.stationSnapshot
        }
        if (pUpdateAction.timeScaleMin != null) {
            // The key is plural (time_scale_mins) although the action field is timeScaleMin, and
            // it must match the server's name exactly.
            options["time_scale_mins"] = pUpdateAction.timeScaleMin.toInt().toString()
        }

        // Every collected entry is sent in the query string of the GET to the change path.
        return api().getChangeRideInfo(options)


    }

    override fun cancel(
        pCancelAction: PCancelAction
    ): Observable<BaseEntity> {
        // Both endpoints receive the same parameter map, and only the path differs.
        val options = buildCancelParams(pCancelAction)
        // A rideType of 7 goes to the intercity DELETE, and any other value goes to the inner one;
        // for example, 7 selects carpool/book/passenger/intercity, while 1 selects
        // carpool/book/passenger/ride.
        return if (isInnerOrder(pCancelAction)) {
            api().cancelInnerOrder(options)
        } else {
            api().cancelIntercityOrder(options)
        }
    }

    /**
     * 是否是市内订单（非跨城）
     */
    fun isInnerOrder(action: PCancelAction): Boolean {
        // Only the exact value 7 counts as intercity.
        return action.rideType != 7
    }


    override fun requestRide(
        param: PCreateAction
    ): Observable<RequestRideResp> {

        // The map is sent as a form-encoded POST body to the new-ride path.
        return api().createRide(buildCreateParams(param))
    }

    override fun confirmOn(
        pConfirmOnAction: PConfirmOnAction
    ): Observable<BaseEntity> {
        // The status is sent as the string "60" with the fixed role, and the request goes to the
        // status path, not to the geton path that confirmOff uses.
        val options = mutableMapOf(
            "user_cid" to pConfirmOnAction.cid,
            "role" to "1",
            "status" to 60.toString(),
            "ride_id" to pConfirmOnAction.rideId
        )
        if (pConfirmOnAction.etaLeftSecond != null) {
            // This key is camelCase, unlike the snake_case keys around it, and is sent only when
            // the action has an ETA.
            options["etaLeftSecond"] = pConfirmOnAction.etaLeftSecond!!
        }
        // The center coordinates are added only when the converter returns a location; otherwise
        // the status update goes out without them.
        if (LocationConverter.convertToBdLocation() != null) {
            options["center_longitude"] = LocationConverter.convertToBdLocation().lng.toString()
            options["center_latitude"] = LocationConverter.convertToBdLocation().lat.toString()
        }
        // The entries travel as a form body on a PUT.
        return api().updateRideStatus(options)
    }

    override fun refreshOrder(
        pRefreshAction: PRefreshAction
    ): Observable<GetOrderDetailResp> {
        // user_cid and ride_id are always sent, and pre_bid_driver_cid only when the action has
        // one.
        val options = mutableMapOf(
            "user_cid" to pRefreshAction.userCid
        )
        options["ride_id"] = pRefreshAction.rideId
        if (pRefreshAction.preBidDriverCid != null) {
            options["pre_bid_driver_cid"] = pRefreshAction.preBidDriverCid
        }
        return api().getRideDetail(options)
    }


    /**
     * The nine keys in the literal are always present; each later key is added only when its field
     * is non-null, except help_ride and eco_ride_type, which are always written via toString().
     * For example, an action without a baiduStartUid produces a map with no baidu_start_uid key.
     */
    private fun buildCreateParams(param: PCreateAction): Map<String, String> {
        val options = mutableMapOf(
            "user_cid" to param.userCid,
            "price" to param.price,
            "tip_price" to param.tipPrice,
            "ride_type" to param.rideType,
            "multi_ride" to param.multiRide,
            "person_num" to param.personNum,
            "time_type" to param.timeType,
            "pay_highway_fee" to param.payHighwayFee,
            "initiator_comment" to param.initiatorComment
        )
        if (param.startLongitude != null) {
            options["start_longitude"] = param.startLongitude
        }
        if (param.startLatitude != null) {
            options["start_latitude"] = param.startLatitude
        }
        if (param.startAddress != null) {
            options["start_address"] = param.startAddress
        }
        if (param.startLongAddress != null) {
            options["start_long_address"] = param.startLongAddress
        }
        if (param.endLongitude != null) {
            options["end_longitude"] = param.endLongitude
        }
        if (param.endLatitude != null) {
            options["end_latitude"] = param.endLatitude
        }
        if (param.endAddress != null) {
            options["end_address"] = param.endAddress
        }
        if (param.endLongAddress != null) {
            options["end_long_address"] = param.endLongAddress
        }
        if (param.baiduStartUid != null) {
            options["baidu_start_uid"] = param.baiduStartUid
        }
        if (param.baiduEndUid != null) {
            options["baidu_end_uid"] = param.baiduEndUid
        }
        if (param.planStartTime != null) {
            options["plan_start_time"] = param.planStartTime
        }
        if (param.availableStartTimeFrom != null) {
            options["available_start_time_from"] = param.availableStartTimeFrom
        }
        if (param.availableStartTimeTo != null) {
            options["available_start_time_to"] = param.availableStartTimeTo
        }
        if (param.singleRide != null) {
            options["single_ride"] = param.singleRide
        }
        if (param.startBaiduAreaName != null) {
            options["start_baidu_area_name"] = param.startBaiduAreaName
        }
        if (param.endBaiduAreaName != null) {
            options["end_baidu_area_name"] = param.endBaiduAreaName
        }
        if (param.startBaiduCityId != null) {
            options["start_baidu_city_id"] = param.startBaiduCityId
        }
        if (param.endBaiduCityId != null) {
            options["end_baidu_city_id"] = param.endBaiduCityId
        }
        if (param.timeScaleMinS != null) {
            options["time_scale_mins"] = param.timeScaleMinS
        }
        if (param.personNumDetail != null) {
            options["person_num_detail"] = param.personNumDetail
        }
        if (param.rideSubType != null) {
            options["ride_sub_type"] = param.rideSubType
        }
        if (param.zhiMaPayStatus != null) {
            options["zhima_pay_status"] = param.zhiMaPayStatus
        }
        options["help_ride"] = param.helpRide.toString()
        if (param.passengerPhone != null) {
            options["passenger_phone"] = param.passengerPhone
        }
        options["eco_ride_type"] = param.ecoRideType.toString()
        if (param.ecoPrice != null) {
            options["eco_price"] = param.ecoPrice
        }
        if (param.mpMapType != null) {
            // Converted to integer form before sending, as in updateRide.
            options["mp_map_type"] = param.mpMapType!!.toInt().toString()
        }
        if (param.startPoiId != null) {
            options["start_poi_id"] = param.startPoiId!!
        }
        if (param.endPoiId != null) {
            options["end_poi_id"] = param.endPoiId!!
        }
        if (param.estimateHighwayFee != null) {
            options["estimate_highway_fee"] = param.estimateHighwayFee
        }
        if (param.passengerInverseAnalyseLocationDetail != null) {
            options["passenger_inverse_analyse_location_detail"] =
                param.passengerInverseAnalyseLocationDetail!!
        }

        return options
    }


    /**
     * user_cid, ride_id and escape_pattern are always sent, with escape_pattern stringified, while
     * cancel_blame is added only when present.
     */
    private fun buildCancelParams(pCancelAction: PCancelAction): Map<String, String> {
        val options = mutableMapOf(
            "user_cid" to pCancelAction.userCid
        )
        options["ride_id"] = pCancelAction.rideId
        options["escape_pattern"] = pCancelAction.escape_pattern.toString()
        if (pCancelAction.cancelBlame != null) {
            options["cancel_blame"] = pCancelAction.cancelBlame
        }

        return options
    }

    /**
     * Reading mApi.value here triggers the lazy creation on the first request, and every later
     * call gets the same instance.
     */
    private fun api(): PStateApi {
        return mApi.value
    }
}
