/*
 * Turns a reverse-geocoding result for a route's start and end into code-type fields in the
 * caller's params map, then returns that same map through the bridge callback with code 0. The map
 * is changed in place, so the caller's params object also holds the new keys. A null result sends
 * null data instead.
 */
package com.belralor.booking.app.thresh

import android.text.TextUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.map.geocoder.ReGeoManager
import com.evterix.didamap.map.poi.entity.RidePoiInfo
import io.manbang.frontend.thresh.channel.BridgeCallback

/**
 * POI编码回调（路由信息中补充 startPoiId/endPoiId）
 */
class PoiCodeCallback(
    private val includePoiIds: Boolean,
    private val params: HashMap<String, Any>,
    private val startPoint: MapPointEntity,
    private val endPoint: MapPointEntity,
    private val callback: BridgeCallback?,
) : ReGeoManager.OnRidePoiListener {

    override fun onRidePoiResult(ridePoiInfo: RidePoiInfo?) {
        if (ridePoiInfo != null) {
            var startCodeType = ridePoiInfo.startCode
            var endCodeType = ridePoiInfo.endCode
            // Poi ids are copied into params only when includePoiIds is true.
            if (includePoiIds) {
                params["startPoiId"] = ridePoiInfo.startPoiId
                params["endPoiId"] = ridePoiInfo.endPoiId
            }

            when {
                // With both POI ids empty, both code types become -1, whatever startCode and
                // endCode held, and mpMapType is not set.
                TextUtils.isEmpty(ridePoiInfo.startPoiId) && TextUtils.isEmpty(ridePoiInfo.endPoiId) -> {
                    params["startCodeType"] = -1
                    params["endCodeType"] = -1
                }

                else -> {
                    // Reaching this branch means at least one id is non-empty, so mpMapType is
                    // always written here.
                    if (!TextUtils.isEmpty(ridePoiInfo.startPoiId) || !TextUtils.isEmpty(ridePoiInfo.endPoiId)) {
                        params["mpMapType"] = ridePoiInfo.type
                    }
                    // A startCode of 0 is recomputed: 1 with a start POI id, else 2, then replaced
                    // by 5 when startPoint has a txUid; without a txUid, startPoiFromType is set
                    // to -1. Example: code 0, empty id and a non-empty txUid give 5. A non-zero
                    // code passes through unchanged.
                    if (ridePoiInfo.startCode == 0) {
                        startCodeType = if (!TextUtils.isEmpty(ridePoiInfo.startPoiId)) 1 else 2
                        if (TextUtils.isEmpty(startPoint.txUid)) {
                            params["startPoiFromType"] = -1
                        }
                        if (!TextUtils.isEmpty(startPoint.txUid)) {
                            startCodeType = 5
                        }
                    }
                    // The same rule applies to the end point, using endPoiId, endPoint.txUid and
                    // endPoiFromType.
                    if (ridePoiInfo.endCode == 0) {
                        endCodeType = if (!TextUtils.isEmpty(ridePoiInfo.endPoiId)) 1 else 2
                        if (TextUtils.isEmpty(endPoint.txUid)) {
                            params["endPoiFromType"] = -1
                        }
                        if (!TextUtils.isEmpty(endPoint.txUid)) {
                            endCodeType = 5
                        }
                    }
                    params["startCodeType"] = startCodeType
                    params["endCodeType"] = endCodeType
                }
            }
            callback?.onResult(0, "", params)
        } else {
            callback?.onResult(0, "", null)
        }
    }
}
