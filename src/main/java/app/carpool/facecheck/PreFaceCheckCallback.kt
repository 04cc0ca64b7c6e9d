/*
 * Receives a pre-face-check result, which may arrive as null.
 */
package app.carpool.facecheck

import com.belralor.booking.driver.entity.PreFaceCheckEntity

interface PreFaceCheckCallback {
    fun onPreFaceCheckResult(result: PreFaceCheckEntity?)
}
