/*
 * Reports a successful AOI result, together with the request params and points, through a new
 * AoiRepository instance; a null result and a failure are both ignored.
 */
package com.belralor.booking.app.thresh

import com.evterix.didamap.entity.LatLng
import com.belralor.booking.map.entity.AiAoiEntity
import app.aoi.AoiCallback
import app.aoi.AoiRepository

/**
 * AOI 结果处理
 */
class AiAoiResultHandler(
    private val params: HashMap<String, String>,
    private val points: ArrayList<LatLng>,
) : AoiCallback {
    override fun onSuccess(result: AiAoiEntity?) {
        if (result != null) {
            AoiRepository().reportAoiInfo(params, points, result)
        }
    }

    override fun onFailure() {

    }
}
