/*
 * Turns a reverse-geocoded ride POI result into fields on a map supplied by the caller, then hands
 * that same map to a bridge callback. The map is changed in place, so any keys already in it are
 * kept unless they are overwritten here. A null info ends the call without invoking the callback.
 */
package com.belralor.booking.app.thresh

import android.text.TextUtils
import com.evterix.didamap.map.geocoder.ReGeoManager
import com.evterix.didamap.map.poi.entity.RidePoiInfo
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.manbang.frontend.thresh.channel.BridgeCallback

class PoiInfoCallback(
    private val noNeedPoiId: Boolean,
    private val result: HashMap<String, Any>,
    private val startPoint: MapPointEntity,
    private val endPoint: MapPointEntity,
    private val callback: BridgeCallback?
) : ReGeoManager.OnRidePoiListener {
    override fun onRidePoiResult(info: RidePoiInfo?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(info),
                this,
                changeQuickRedirect,
                false,
                581,
                arrayOf<Class<*>?>(RidePoiInfo::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        if (info == null) return

        var startCodeType = info.startCode
        var endCodeType = info.endCode

        // POI ids are copied only when noNeedPoiId is false. The code types below still depend on
        // the ids either way.
        if (!noNeedPoiId) {
            result["startPoiId"] = info.startPoiId
            result["endPoiId"] = info.endPoiId
        }

        if (!TextUtils.isEmpty(info.startPoiId) || !TextUtils.isEmpty(info.endPoiId)) {
            result["mpMapType"] = info.type
        }

        // When neither POI id is present, both code types are -1 and the points' txUids are not
        // consulted.
        if (TextUtils.isEmpty(info.startPoiId) && TextUtils.isEmpty(info.endPoiId)) {
            result["startCodeType"] = -1
            result["endCodeType"] = -1
        } else {
            // Only a zero code from info is reclassified; any other code passes through unchanged.
            // Example: startCode 0, a non-empty startPoiId and a blank startPoint.txUid give
            // startCodeType 1 and startPoiFromType -1. The same case with a non-empty txUid gives
            // 5 and adds no startPoiFromType key.
            if (info.startCode == 0) {
                startCodeType = if (TextUtils.isEmpty(info.startPoiId)) 2 else 1
                if (TextUtils.isEmpty(startPoint.txUid)) {
                    result["startPoiFromType"] = -1
                }
                if (!TextUtils.isEmpty(startPoint.txUid)) {
                    startCodeType = 5
                }
            }
            if (info.endCode == 0) {
                endCodeType = if (TextUtils.isEmpty(info.endPoiId)) 2 else 1
                if (TextUtils.isEmpty(endPoint.txUid)) {
                    result["endPoiFromType"] = -1
                }
                if (!TextUtils.isEmpty(endPoint.txUid)) {
                    endCodeType = 5
                }
            }
            result["startCodeType"] = startCodeType
            result["endCodeType"] = endCodeType
        }

        callback?.onResult(0, "", result)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
