/*
 * Passes the face-detection guide's confirm click to an optional result callback as code 0 with
 * didClick set to 1.
 */
package com.belralor.booking.passenger.activity

import callback.ResultCallback
import com.belralor.booking.passenger.dialog.FaceDetectionGuideDialog

class FaceGuideClickCallback(private val callback: ResultCallback?) : FaceDetectionGuideDialog.ConfirmListener {
    override fun onConfirm() {
        callback?.onResult(0, "", mutableMapOf("didClick" to 1))
    }
}
