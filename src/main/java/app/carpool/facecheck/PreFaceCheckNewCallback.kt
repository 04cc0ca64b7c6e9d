/*
 * Receives a PreFaceCheckNewEntity result, which may arrive as null.
 */
package app.carpool.facecheck

import com.belralor.booking.driver.entity.PreFaceCheckNewEntity

interface PreFaceCheckNewCallback {
    fun onPreFaceCheckNewResult(result: PreFaceCheckNewEntity?)
}
