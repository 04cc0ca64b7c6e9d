/*
 * Holds a passenger-side ride snapshot: the ride ID, passenger and seat counts, and nullable
 * driver, ride, car, stop and insurance models. The constructor fills the first six fields. The
 * station and insurance fields start as null and can be set later through their mutable
 * properties. Every field stays writable after construction.
 */
package app.order.passenger.state

import com.tortelix.order.state.passenger.state.model.PDriverCarModel
import com.tortelix.order.state.passenger.state.model.PDriverModel
import com.tortelix.order.state.passenger.state.model.PDriverRideModel
import com.tortelix.order.state.passenger.state.model.PInsuranceOrderModel
import com.tortelix.order.state.passenger.state.model.PStationAddressModel
import com.tortelix.order.state.passenger.state.model.PStationSequenceModel

class PassengerRideState(rideId: String, passengerCount: Int, seatCount: Int, driver: PDriverModel?, driverRide: PDriverRideModel?, driverCar: PDriverCarModel?) {
    
    /* 行程相关数据START*/

    //    rideId 行程ID
    var rideId: String = ""
        set(value) {
            // The setter stores the value unchanged.
            field = value
        }
    // passengerCount 乘客数
    var passengerCount: Int = 0
    // seatCount  座位数
    var seatCount: Int = 0
    var driver:PDriverModel ?= null
    var driverRide:PDriverRideModel ?= null
    //车辆相关信息
    var driverCar: PDriverCarModel ?= null
    // 停靠点
    var stationAddress: PStationAddressModel ?= null
    var stationSequence: PStationSequenceModel ?= null
    //    保险相关信息
    var insuranceOrder: PInsuranceOrderModel ?= null
    /**
     * This block sits below every property initializer, because initializers and init blocks run
     * in declaration order. If it were moved above them, the defaults such as "" and 0 would
     * overwrite the constructor values.
     */
    init {
        this.rideId = rideId
        this.passengerCount = passengerCount
        this.seatCount = seatCount
        this.driver = driver
        this.driverRide = driverRide
        this.driverCar = driverCar
    }

}
