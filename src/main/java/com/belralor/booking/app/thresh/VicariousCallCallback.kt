/*
 * Reports the three outcomes of RideVicariousCallDialog to an optional ResultCallback as status 1,
 * 2 or 3.
 */
package com.belralor.booking.app.thresh

import android.view.View
import com.belralor.booking.dialog.RideVicariousCallDialog
import com.belralor.booking.util.CryptoUtils
import callback.ResultCallback

internal class VicariousCallCallback(
    private val callback: ResultCallback?,
) : RideVicariousCallDialog.OnBtClickListener {

    override fun onPhoneConfirmed(phone: String) {
        // The phone is passed with a fixed key string to CryptoUtils.desEncrypt, and both the
        // plain value and the returned value go into the map with status 1.
        val enCodeStr = "bShORr6y6EQ="
        val enCodePhone = CryptoUtils.desEncrypt(phone, enCodeStr)
        callback?.onResult(0, "", linkedMapOf("phoneNum" to phone, "phoneEncrypt" to enCodePhone, "status" to 1))
    }

    override fun onCancel(v: View, dialog: RideVicariousCallDialog) {
        callback?.onResult(0, "", linkedMapOf("status" to 2))
    }

    override fun onNoChange() {
        callback?.onResult(0, "", linkedMapOf("status" to 3))
    }
}
