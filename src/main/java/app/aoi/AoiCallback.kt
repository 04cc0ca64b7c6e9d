/*
 * Receives the outcome of an AOI query: a parsed result or a failure without details.
 */
package app.aoi

import com.belralor.booking.map.entity.AiAoiEntity

interface AoiCallback {
    fun onSuccess(result: AiAoiEntity?)
    fun onFailure()
}
