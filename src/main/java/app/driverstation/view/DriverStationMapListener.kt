/*
 * Events a driver-station map listener receives: a data refresh, new map padding along with
 * whether a bottom sheet is shown, a change of map state, and a loaded station detail.
 */
package app.driverstation.view

import com.tortelix.order.service.logic.modle.station.DriverStationDetailModel
import com.belralor.booking.common.fragment.RouteCallback

interface DriverStationMapListener {

    fun onDataRefresh()

    fun onMapPaddingUpdated(hasBottomSheet: Boolean, paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int)

    fun onMapStateChanged(routeCallback: RouteCallback)

    fun onStationDetailLoaded(mapStationDetail: DriverStationDetailModel)

}
