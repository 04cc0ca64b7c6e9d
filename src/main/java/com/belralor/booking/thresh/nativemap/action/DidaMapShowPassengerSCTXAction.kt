/*
 * Parses two JSON strings into an IMETAEntity and a RideEntity with GsonUtil. When both are
 * non-null, the driver helper from DriverHelperProvider draws a route. It is given the host
 * activity, both entities and the mapApi of the view's naviMapRootDrive. The callback is never
 * used, and the result is always null.
 */
package com.belralor.booking.thresh.nativemap.action

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.imlib.entity.IMETAEntity
import com.belralor.booking.driver.utils.DriverHelperProvider
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

/*******
 * 司机端觅活展示乘客位置的方法：
 * showPassengerSCTX
 *
 * 参数：
 * imEtaEntity  IMETAEntity 格式的数据类型
 * showPassengerSCTX(imEtaEntity)
 ************************************/
class DidaMapShowPassengerSCTXAction : IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // A missing or non-String value becomes the empty string, which skips parsing and yields a
        // null entity.
        val imEtaEntityGson = (funcParams["imEtaEntity"] as? String) ?: ""
        val rideEntityGson = (funcParams["rideEntity"] as? String) ?: ""

        val imEtaEntity: IMETAEntity? = when {
            // Only a non-empty string is handed to GsonUtil.
            imEtaEntityGson.isNullOrEmpty() -> null
            else -> GsonUtil.fromJson(imEtaEntityGson, IMETAEntity::class.java)
        }

        val rideEntity: RideEntity? = when {
            rideEntityGson.isNullOrEmpty() -> null
            else -> GsonUtil.fromJson(rideEntityGson, RideEntity::class.java)
        }

        // If either entity is null, nothing is drawn and nothing is reported to the caller.
        if (imEtaEntity != null && rideEntity != null) {
            // The hostActivity passed on is null when no container was supplied.
            DriverHelperProvider.getInstance().helper.drawRouteOnTencentMap(
                didaThreshContainer?.hostActivity,
                imEtaEntity,
                mapView.naviMapRootDrive.mapApi,
                rideEntity
            )
        }
        return null
    }
}
