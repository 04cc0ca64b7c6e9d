/*
 * Builds the passenger state for a ride in progress from a POnRideStateAction, and also holds
 * helpers for highway fee data and the in-ride title. reduceOnRideState fills the state with car,
 * driver, ride and insurance models that it gets from converter functions, and copies the ids and
 * statuses from the ride entity. getOnRideTitle chooses a title from the driver status, the
 * passenger status and whether the planned departure time has passed.
 */
package com.tortelix.order.state.passenger.reducer

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.util.DateUtil
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.POnRideStateAction
import com.tortelix.order.state.passenger.state.POnRideState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.model.PHighWayModel

/**
 * Throws OrderException for any other action type; pNewState is not read.
 */
fun reduceOnRideState(action: Action, pNewState: POrderState?): POnRideState {
    if (action !is POnRideStateAction) {
        throw OrderException("action与reducer不匹配")
    }
    val rideEntity = action.getOrderDetailResp.ride
    val carModel = toCarModel(rideEntity)
    val driverModel = toDriverModel(rideEntity)
    val rideModel = toDriverRideModel(rideEntity)
    val insuranceOrderModel = toInsuranceOrderModel(rideEntity.insurance_order_list)
    return POnRideState().apply {
        rideId = rideEntity.id
        status = action.bigStatus
        passengerStatus = rideEntity.passenger_status
        driverStatus = rideEntity.driver_status
        getOrderDetailResp = action.getOrderDetailResp
        // Title and subtitle are copied from the ride as is, without the fallbacks of
        // getOnRideTitle.
        title = rideEntity.title
        subTitle = rideEntity.sub_title
        this.driverModel = driverModel
        this.rideModel = rideModel
        this.carModel = carModel
        this.insuranceOrderModel = insuranceOrderModel
    }
}

fun getHighWayModel(rideEntity: RideEntity): PHighWayModel {
    return PHighWayModel().apply {
        // An empty or missing highway price becomes "0".
        highwayPrice = if (!TextUtils.isEmpty(rideEntity.high_way_price)) rideEntity.high_way_price else "0"
        highwayFeeStatus = rideEntity.highway_fee_status
        highwayFeeGrayscale = rideEntity.highwayFeeGrayscale
        highwaySubsidyButtonTip =
            if (rideEntity.highwaySubsidyInfo != null) rideEntity.highwaySubsidyInfo.highwaySubsidyButtonTip else ""
        highwayFeeAutoDeduct = rideEntity.isHighway_fee_auto_deduct()
    }
}


/**
 * A non-empty server title always wins, and null is returned only when the departure has not
 * passed and the driver status is not 40, 50 or 70.
 */
fun getOnRideTitle(rideEntity: RideEntity): String? {
    /*优先使用服务端文案*/
    if (!TextUtils.isEmpty(rideEntity.title)) {
        return rideEntity.title
    }
    val passengerStatus = rideEntity.passenger_status
    val driverStatus = rideEntity.driver_status
    //发车时间
    val depTime = DateUtil.getMsecTimeFromYMHMS(rideEntity.plan_start_time)
    //当前时间
    val currentTime = System.currentTimeMillis()
    // A parse result of -1 counts as not yet departed, so the second branch is used.
    return if (depTime != -1L && currentTime > depTime) {
        when (driverStatus) {
            40 -> {
                "出发时间已过，车主正在努力赶往起点"
            }

            50 -> {
                // In both branches, driver status 50 with passenger status below 60 gives the
                // arrived-at-start text, e.g. passenger 40. Otherwise it gives the
                // heading-to-destination text.
                if (passengerStatus < 60) {
                    "车主已到达起点，如未上车请尽快前往"
                } else "正在前往目的地"
            }
            70 -> "请确认是否到达目的地"
            else -> "出发时间已过，请尽快赶往起点上车"
        }
    } else {
        when (driverStatus) {
            40 -> {
                "车主正在接你的路上"
            }

            50 -> {
                if (passengerStatus < 60) {
                    "车主已到达起点，如未上车请尽快前往"
                } else "正在前往目的地"
            }
            70 -> "请确认是否到达目的地"
            else -> null
        }
    }
}
