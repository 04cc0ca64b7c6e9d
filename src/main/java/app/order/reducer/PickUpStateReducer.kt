/*
 * Turns a passenger pick-up action into a fresh PPickUpState. reducePickUpState reads the ride
 * from the action's order detail response and fills the state from it. The driver and ride models
 * come from PreBidStateReducer, and the car and insurance models come from the two builders below.
 * Each call builds a new state object, and the previous state passed in is never read.
 */
package app.order.reducer

import android.text.TextUtils

import com.tortelix.order.service.data.api.response.carpool.item.InsuranceOrderEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.OrderException
import com.tortelix.order.state.passenger.action.PPickUpStateAction
import com.tortelix.order.state.passenger.state.POrderState
import com.tortelix.order.state.passenger.state.PPickUpState
import com.tortelix.order.state.passenger.state.model.PDriverCarModel
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel

import app.order.state.Action

/**
 * 上车等待计算
 */
object PickUpStateReducer {

    /**
     * Throws OrderException for any action that is not a PPickUpStateAction. The state parameter
     * is not used.
     */
    fun reducePickUpState(action: Action, state: POrderState?): PPickUpState {
        if(action !is PPickUpStateAction) {
            throw OrderException("action与reducer不匹配")
        }
        val ride = action.getOrderDetailResp.ride
        // A null or empty ride title falls back to the fixed verification prompt, so the title is
        // never empty. The subtitle is copied as it is, even when it is empty.
        val title = if(TextUtils.isEmpty(ride.title)) {
            "上车前请核验车主信息"
        } else {
            ride.title
        }
        val subtitle = ride.sub_title
        val driverCarModel = buildDriverCarModel(ride)
        // Reusing PreBidStateReducer's builders makes the pick-up state's driver and ride fields
        // come out exactly as they do for the pre-bid state.
        val driverModel = PreBidStateReducer.buildDriverModel(ride)
        val rideModel = PreBidStateReducer.buildDriverRideModel(ride)
        val insuranceOrderModel = buildInsuranceOrderModel(ride.insurance_order_list)
        return PPickUpState().apply {
            rideId = ride.id
            status = action.bigStatus
            passengerStatus = ride.passenger_status
            driverStatus = ride.driver_status
            getOrderDetailResp = action.getOrderDetailResp
            this.title = title
            this.subTitle = subtitle
            this.driverModel = driverModel
            this.rideModel = rideModel
            this.carModel = driverCarModel
            this.insuranceOrderModel = insuranceOrderModel
        }
    }

    fun  buildInsuranceOrderModel(insuranceOrderList : List<InsuranceOrderEntity>?) : PInsuranceOrderModel? {
        // A null or empty list gives a null insurance model. Otherwise only the first entry is
        // read and any later entries are ignored.
        if(insuranceOrderList == null || insuranceOrderList.isEmpty()) {
            return null;
        }
        val insuranceOrderItem = insuranceOrderList[0]
        return PInsuranceOrderModel().apply {
            status = insuranceOrderItem.status
            title = insuranceOrderItem.title
            policy_holder = insuranceOrderItem.policy_holder
        }
    }

    /**
     * Returns a default PDriverCarModel when driver_user_info or its nested driverinfo is null. A
     * null car type name becomes "", while plate, color and the new-energy flag are copied
     * unchanged.
     */
    fun buildDriverCarModel(ride: RideEntity) : PDriverCarModel {
        val driverCarModel = PDriverCarModel()
        if(ride.driver_user_info != null) {
            if (ride.driver_user_info.driverinfo != null) {
                driverCarModel.carTypeName = ride.driver_user_info.driverinfo.cartypename ?: ""
                driverCarModel.carPlate = ride.driver_user_info.driverinfo.carplate
                driverCarModel.carColor = ride.driver_user_info.driverinfo.carcolor
                driverCarModel.newEnergy = ride.driver_user_info.driverinfo.new_energy
            }
        }
        return driverCarModel
    }
}
