/*
 * Declares a callback that receives a pre-face-check result, which may be null.
 */
package com.belralor.booking.driver.utils

import com.belralor.booking.driver.entity.PreFaceCheckEntity

interface PreFaceCheckCallback{

    fun onFaceCheckResult(response: PreFaceCheckEntity?)

}
