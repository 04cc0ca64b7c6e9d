/*
 * Declares the contract for a driver route view. It supplies the route sequence and looks up
 * passenger and driver rides by ride id. It also reacts to position updates and map clicks, and
 * can refresh itself.
 */
package app.driver.route

import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.item.RouteSequenceEntity

interface RouteDisplay {

    /**
     * Return type is non-null, so implementations must always supply a sequence.
     */
    fun getRouteSequence(): RouteSequenceEntity

    /**
     * Receives the current tour time and tour distance as plain integers.
     */
    fun onPositionChanged(tourTime: Int, tourDistance: Int)

    /**
     * 地图点击
     */
    fun onMapClick(mapClickEntity: DriverMapClickEntity?)

    /**
     * 获取乘客信息
     */
    fun getPassengerRide(rideId: String): RideEntity

    /**
     * 获取司机行程信息
     */
    fun getDriverRide(rideId: String): RideEntity

    /**
     * 刷新
     */
    fun refresh()
}
