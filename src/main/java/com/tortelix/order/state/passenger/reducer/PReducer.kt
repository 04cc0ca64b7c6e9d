/*
 * Turns order actions into passenger order state objects through a lookup table keyed by each
 * action's runtime class. reduce() looks up the action's exact class in pReducers and runs the
 * function it finds. Most entries cast the action back to its own type and read the order detail
 * response it carries. They fill a fresh state through helper mappers for driver, car, ride,
 * insurance and score models. A few entries copy only a response code and message. pReducers is a
 * top-level mutable map, so any entry added or replaced later changes what reduce() returns for
 * that class.
 */
package com.tortelix.order.state.passenger.reducer

import android.text.TextUtils
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.core.Action
import com.tortelix.order.state.passenger.action.PCancelFinishAction
import com.tortelix.order.state.passenger.action.PCancelStateAction
import com.tortelix.order.state.passenger.action.PConfirmOffStateAction
import com.tortelix.order.state.passenger.action.PConfirmOnStateAction
import com.tortelix.order.state.passenger.action.PCreateStateAction
import com.tortelix.order.state.passenger.action.PDeclinedStateAction
import com.tortelix.order.state.passenger.action.PEscapeStateAction
import com.tortelix.order.state.passenger.action.PFinishStateAction
import com.tortelix.order.state.passenger.action.PNewStateAction
import com.tortelix.order.state.passenger.action.POnRideStateAction
import com.tortelix.order.state.passenger.action.PPickUpStateAction
import com.tortelix.order.state.passenger.action.PPreBidStateAction
import com.tortelix.order.state.passenger.action.PRefreshFailAction
import com.tortelix.order.state.passenger.action.PUpdateStateAction
import com.tortelix.order.state.passenger.state.PCancelState
import com.tortelix.order.state.passenger.state.PConfirmOffState
import com.tortelix.order.state.passenger.state.PConfirmOnState
import com.tortelix.order.state.passenger.state.PDeclinedState
import com.tortelix.order.state.passenger.state.PEscapeState
import com.tortelix.order.state.passenger.state.PFinishState
import com.tortelix.order.state.passenger.state.POnRideState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PPickUpState
import com.tortelix.order.state.passenger.state.PPreBidState
import com.tortelix.order.state.passenger.state.PNewState
import com.tortelix.order.state.passenger.state.PRefreshFailState
import com.tortelix.order.state.passenger.state.PUpdateState
import com.tortelix.order.state.passenger.state.model.PPayModel
import com.tortelix.order.state.passenger.state.model.PRideModel
import com.tortelix.order.service.util.CostFormatUtil
import app.util.TimeUtils

// Maps each action class to the reducer that builds the matching passenger order state.
val pReducers = mutableMapOf<Class<*>, (Action, POrderState?) -> POrderState>().apply {
    // Create and cancel-finish are registered as references to separate functions. Each must take
    // an action and an optional previous state and return a POrderState, like the lambdas here.
    put(PCreateStateAction::class.java, ::reduceCreateState)
    // Every lambda in this table ignores the previous state and builds a new object. The safe cast
    // fails only if an entry is stored under a class its lambda does not handle. The built state
    // is never null, so the elvis throw fires only on that failed cast.
    put(PNewStateAction::class.java) { action, _ ->
        (action as? PNewStateAction)?.let { newAction ->
            val getOrderDetailResp = newAction.getOrderDetailResp
            val ride = getOrderDetailResp.ride
            val rideModel = PRideModel().apply {
                subTitle = getSubTitle(getOrderDetailResp.ride)
                // Ride type 7 formats both addresses with formatPoiAddress, and every other type
                // uses addressOf. The same test sets isInnerOrder below, so the two fields always
                // agree.
                startAddress = if (7 == ride.type) formatPoiAddress(ride.from_poi) else addressOf(ride.from_poi)
                endAddress = if (7 == ride.type) formatPoiAddress(ride.to_poi) else addressOf(ride.to_poi)
                // Plan and create times are parsed as 14-digit strings laid out as year, month,
                // day, hour, minute and second.
                planStartTime = TimeUtils.parseTime(ride.plan_start_time, "yyyyMMddHHmmss")
                planStartTimeDes = getPlanStartTimeDes(ride)
                createTime = TimeUtils.parseTime(ride.create_time, "yyyyMMddHHmmss")
                personNum = ride.person_num
                riderTypeDes = getRiderTypeDes(ride)
                price = CostFormatUtil.formatStrYuan(ride.price)

                // splitRemark returns a pair: the first part fills remark and the second fills
                // remarks. It is called once for each.
                this.remark = splitRemark(ride).first
                this.remarks = splitRemark(ride).second
                this.thanksFee = getThanksFee(ride)
                this.ecoRidType = ride.eco_ride_type
                // Both eco and oil prices arrive in fen and are converted to yuan. The main price
                // above goes through formatStrYuan instead.
                this.ecoRidePrice =
                    CostFormatUtil.transFen2Yuan(ride.eco_ride_price_fen)
                this.oilRidePrice =
                    CostFormatUtil.transFen2Yuan(ride.oil_ride_price_fen)
                this.isInnerOrder = ride.type != 7
                this.rideMixPayList = ride.rideMixPayList
                // The null check short-circuits, so the !! is reached only for a non-null list. A
                // null list and an empty list both give false.
                this.isRideMix = ride.rideMixPayList != null && ride.rideMixPayList!!.size != 0
            }
            val payModel = PPayModel().apply {
                // The order counts as paid only when passenger_status is exactly 13.
                isPayed = ride.passenger_status == 13
                // A non-null zhima status on the action overrides the one on the ride. isOverLimit
                // below uses the same fallback and is true only when the chosen value equals 2.
                isOpenZhiMa = isZhiMaOpened(
                    newAction.zhima_pay_status ?: ride.zhima_pay_status
                )
                // Quick pass is set only when quick_pass is exactly 1.
                isQuickPass = newAction.getOrderDetailResp.ride.quick_pass == 1
                isOverLimit =
                    (newAction.zhima_pay_status ?: ride.zhima_pay_status) == 2
            }
            // status comes from the action's bigStatus, while passenger and driver statuses come
            // from the ride itself.
            PNewState().apply {
                rideId = ride.id
                status = newAction.bigStatus
                passengerStatus = ride.passenger_status
                driverStatus = ride.driver_status
                this.getOrderDetailResp = getOrderDetailResp
                this.rideModel = rideModel
                this.payModel = payModel
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    // The ride id is taken from the action, not from the response, so this state reads no ride
    // fields. Only the response's code and message are kept.
    put(PRefreshFailAction::class.java) { action, _ ->
        (action as? PRefreshFailAction)?.let {
            PRefreshFailState(it.rideID).apply {
                code = it.getOrderDetailResp.code
                message = it.getOrderDetailResp.message
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    // The pre-bid state gets driver and ride models but no car or insurance model.
    put(PPreBidStateAction::class.java) { action, _ ->
        (action as? PPreBidStateAction)?.let { newAction ->
            val ride = newAction.getOrderDetailResp.ride
            val driverModel = toDriverModel(ride)
            val driverRideModel = toDriverRideModel(ride)
            PPreBidState().apply {
                rideId = ride.id
                status = newAction.bigStatus
                passengerStatus = ride.passenger_status
                driverStatus = ride.driver_status
                this.getOrderDetailResp = newAction.getOrderDetailResp
                this.driverModel = driverModel
                this.rideModel = driverRideModel
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    put(PPickUpStateAction::class.java) { action, _ ->
        (action as? PPickUpStateAction)?.let { pickUpAction ->
            val ride = pickUpAction.getOrderDetailResp.ride
            // TextUtils.isEmpty treats null as empty, so both a null title and an empty title get
            // the fixed fallback. The subtitle has no fallback.
            val title =
                if (TextUtils.isEmpty(ride.title)) "上车前请核验车主信息" else ride.title
            val subTitle = ride.sub_title
            val carModel = toCarModel(ride)
            val driverModel = toDriverModel(ride)
            val rideModel = toDriverRideModel(ride)
            // The insurance model is built from the ride's insurance order list, the same way for
            // the pick-up, on-ride and finish states.
            val insurance = toInsuranceOrderModel(ride.insurance_order_list)
            PPickUpState().apply {
                rideId = ride.id
                status = pickUpAction.bigStatus
                passengerStatus = ride.passenger_status
                driverStatus = ride.driver_status
                this.getOrderDetailResp = pickUpAction.getOrderDetailResp
                this.title = title
                this.subTitle = subTitle
                this.driverModel = driverModel
                this.rideModel = rideModel
                this.carModel = carModel
                // Only the pick-up state copies the ride sub type and station entity.
                rideSubType = ride.ride_sub_type
                rideStationEntity = ride.rideStationEntity
                insuranceOrderModel = insurance
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    // Confirm-on builds no ride data. It only copies code and message from the action's response,
    // and a failed cast raises a plain RuntimeException.
    put(PConfirmOnStateAction::class.java) { action, _ ->
        (action as? PConfirmOnStateAction)?.let {
            PConfirmOnState().apply {
                code = it.response.code
                message = it.response.message
            }
        } ?: throw RuntimeException("action与reducer不匹配")
    }
    // This entry mirrors pick-up but passes the ride title through with no fallback and leaves the
    // sub type and station unset.
    put(POnRideStateAction::class.java) { action, _ ->
        (action as? POnRideStateAction)?.let { onRideAction ->
            val ride = onRideAction.getOrderDetailResp.ride
            val carModel = toCarModel(ride)
            val driverModel = toDriverModel(ride)
            val rideModel = toDriverRideModel(ride)
            val insurance = toInsuranceOrderModel(ride.insurance_order_list)
            POnRideState().apply {
                rideId = ride.id
                status = onRideAction.bigStatus
                passengerStatus = ride.passenger_status
                driverStatus = ride.driver_status
                this.getOrderDetailResp = onRideAction.getOrderDetailResp
                this.title = ride.title
                this.subTitle = ride.sub_title
                this.driverModel = driverModel
                this.rideModel = rideModel
                this.carModel = carModel
                insuranceOrderModel = insurance
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    // Confirm-off, like confirm-on, keeps only the response code and message.
    put(PConfirmOffStateAction::class.java) { action, _ ->
        (action as? PConfirmOffStateAction)?.let {
            PConfirmOffState().apply {
                code = it.response.code
                message = it.response.message
            }
        } ?: throw RuntimeException("action与reducer不匹配")
    }
    // The finish state builds its models inline. It also adds taskSchedule and a score model, both
    // read from the whole response, not the ride.
    put(PFinishStateAction::class.java) { action, _ ->
        (action as? PFinishStateAction)?.let { finishAction ->
            val resp = finishAction.getOrderDetailResp
            val ride = resp.ride
            PFinishState().apply {
                title = ride.title
                subTitle = ride.sub_title
                rideId = ride.id
                status = finishAction.bigStatus
                passengerStatus = ride.passenger_status
                driverStatus = ride.driver_status
                this.getOrderDetailResp = finishAction.getOrderDetailResp
                driverModel = toDriverModel(ride)
                rideModel = toDriverRideModel(ride)
                carModel = toCarModel(ride)
                insuranceOrderModel = toInsuranceOrderModel(ride.insurance_order_list)
                taskSchedule = resp.task_schedule
                scoreModel = toScoreModel(resp)
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    put(PCancelFinishAction::class.java, ::reduceCancelFinishState)
    // Cancel keeps only code and message, while escape below also stores the whole response.
    put(PCancelStateAction::class.java) { action, _ ->
        (action as? PCancelStateAction)?.let {
            PCancelState().apply {
                code = it.response.code
                message = it.response.message
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    put(PEscapeStateAction::class.java) { action, _ ->
        (action as? PEscapeStateAction)?.let {
            PEscapeState().apply {
                code = it.response.code
                message = it.response.message
                // reponese is the field name the escape state defines.
                reponese = it.response
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    // The update state keeps the response plus the start and end code types and uids, which come
    // straight from the action.
    put(PUpdateStateAction::class.java) { action, _ ->
        (action as? PUpdateStateAction)?.let {
            PUpdateState().apply {
                code = it.response.code
                message = it.response.message
                response = it.response

                startCodeType = it.startCodeType
                endCodeType = it.endCodeType
                startUid = it.startUid
                endUid = it.endUid
            }
        } ?: throw OrderException("action与reducer不匹配")
    }
    put(PDeclinedStateAction::class.java) { action, _ ->
        (action as? PDeclinedStateAction)?.let {
            PDeclinedState().apply {
                // A null new_ride_id becomes an empty string, so newRideId is never null.
                newRideId = it.response.new_ride_id ?: ""
            }
        } ?: throw RuntimeException("action与reducer不匹配")
    }
}

// Actions without a registered reducer yield an empty state.
fun reduce(action: Action, pOrderState: POrderState?): POrderState {
    // The lookup uses the exact runtime class. A subclass of a registered action finds no entry
    // and gets the empty state. The map's values are non-null, so the !! cannot fail once
    // containsKey has returned true.
    return if (pReducers.containsKey(action.javaClass)) {
        pReducers[action.javaClass]!!.invoke(action, pOrderState)
    } else POrderState()
}
