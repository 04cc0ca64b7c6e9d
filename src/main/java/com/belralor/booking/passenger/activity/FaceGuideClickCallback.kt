package com.belralor.booking.passenger.activity

import callback.ResultListener
import com.belralor.booking.passenger.dialog.FaceDetectionGuideDialog

class FaceGuideClickCallback(private val callback: ResultListener?) : FaceDetectionGuideDialog.ConfirmListener {
    override fun onConfirm() {
        // Reports the click as didClick = 1; a null listener drops it.
        callback?.onResult(0, "", mutableMapOf("didClick" to 1))
    }
}
