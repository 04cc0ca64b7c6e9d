/*
 * Builds the on-ride passenger state from a POnRideStateAction and offers two display helpers.
 * reduceOnRideState reuses builders from PickUpStateReducer and PreBidStateReducer for the driver,
 * driver ride, car and insurance models, and copies ids and statuses from the ride. rideStatusHint
 * picks a hint from the ride's title. Failing that, it works from the driver and passenger
 * statuses and compares the planned start time with the current clock. buildHighwayModel copies
 * the highway fee fields and supplies defaults for missing price and tip values.
 */
package app.order.reducer

import android.text.TextUtils
import app.order.state.Action
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.util.DateUtil
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.POnRideStateAction
import com.tortelix.order.state.passenger.state.POnRideState
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.model.PHighWayModel

object OnRideStateReducer {
    /**
     * Throws OrderException for any other action type. The previous state is not read.
     */
    fun reduceOnRideState(action: Action, state: POrderState?): POnRideState {
        if(action !is POnRideStateAction) {
            throw OrderException("action与reducer不匹配")
        }
        val ride = action.getOrderDetailResp.ride
        val carModel = PickUpStateReducer.buildDriverCarModel(ride)
        val driverModel = PreBidStateReducer.buildDriverModel(ride)
        val driverRideModel = PreBidStateReducer.buildDriverRideModel(ride)
        val insuranceOrderModel = PickUpStateReducer.buildInsuranceOrderModel(ride.insurance_order_list)

        val pOnRideState = POnRideState()
        pOnRideState.rideId = ride.id
        pOnRideState.status = action.bigStatus
        pOnRideState.passengerStatus = ride.passenger_status
        pOnRideState.driverStatus = ride.driver_status
        pOnRideState.getOrderDetailResp = action.getOrderDetailResp
        pOnRideState.title = ride.title
        pOnRideState.subTitle = ride.sub_title
        pOnRideState.driverModel = driverModel
        pOnRideState.rideModel = driverRideModel
        pOnRideState.carModel = carModel
        pOnRideState.insuranceOrderModel = insuranceOrderModel
        return pOnRideState
    }

    fun rideStatusHint(rideEntity: RideEntity): String? {
        val title = rideEntity.title
        // A non-empty server title wins over every computed hint.
        if (!TextUtils.isEmpty(title)) {
            return title
        }
        val driverStatus = rideEntity.driver_status
        val passengerStatus = rideEntity.passenger_status
        val rideTime = DateUtil.getMsecTimeFromYMHMS(rideEntity.plan_start_time)
        val now = System.currentTimeMillis()
        // A parse result of −1 is treated like a start time still ahead, so an unparsable time
        // gets the before-departure hints.
        if(rideTime == -1L || now <= rideTime) {
            //出发时间之前
            when (driverStatus) {
                40->{
                    return "车主正在接你的路上"
                }
                50->{
                    // When the driver status is 50 and the passenger status is below 60, no return
                    // runs here. Control falls through to the final arrival hint at the end of the
                    // method.
                    if(passengerStatus >= 60) {
                        return "正在前往目的地"
                    }
                }
                70->{
                    return "请确认是否到达目的地"
                }
                else->{
                    // Before departure, any driver status not listed gives null.
                    return null
                }
            }
        } else {
            //出发时间已过
            when (driverStatus) {
                40->{
                    return "出发时间已过，车主正在努力赶往起点"
                }
                50->{
                    if(passengerStatus >= 60) {
                        return "正在前往目的地"
                    }
                }
                70->{
                    return "请确认是否到达目的地"
                }
                else->{
                    // After departure, any driver status not listed gets the hurry-to-pickup hint
                    // instead of null.
                    return "出发时间已过，请尽快赶往起点上车"
                }
            }
        }
        // Reached only from the status-50 branches when the passenger status is below 60.
        return "车主已到达起点，如未上车请尽快前往"
    }

    fun buildHighwayModel(rideEntity: RideEntity): PHighWayModel {
        val pHighWayModel: PHighWayModel = PHighWayModel()
        // A null or empty high_way_price becomes "0".
        val highWayPrice = if(!TextUtils.isEmpty(rideEntity.high_way_price))rideEntity.high_way_price else "0"
        pHighWayModel.highwayPrice= highWayPrice
        pHighWayModel.highwayFeeStatus= rideEntity.highway_fee_status
        pHighWayModel.highwayFeeGrayscale= rideEntity.getHighwayFeeGrayscale()
        // The tip is an empty string when there is no subsidy info.
        pHighWayModel.highwaySubsidyButtonTip= if(rideEntity.highwaySubsidyInfo != null)(rideEntity.highwaySubsidyInfo.highwaySubsidyButtonTip)else ""
        pHighWayModel.highwayFeeAutoDeduct= rideEntity.isHighway_fee_auto_deduct
        return pHighWayModel
    }
}
