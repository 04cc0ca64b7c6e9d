/*
 * Forwards a car picked in the choose-car dialog to the ResultCallback as a "carId" map with code
 * 0 and an empty message. Cancelling reports nothing.
 */
package com.belralor.booking.app.thresh

import com.belralor.booking.tab.dialog.DriverChooseCarDialog
import callback.ResultCallback

class CarChooseListener(
    private val callback: ResultCallback?
): DriverChooseCarDialog.CarChooseCallback {
    override fun onCarSelected(carId: String?) {
        callback?.let { cb ->
            val map = HashMap<String, Any?>()
            map["carId"] = carId
            cb.onResult(0, "", map)
        }
    }

    override fun onCancel() {

    }
}
