/*
 * Reports whether the camera first in CameraManager's id list has a flash unit, answering false
 * when the CAMERA permission is not granted.
 */
package com.belralor.booking.thresh.bridge.tsbridge

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.core.content.ContextCompat
import com.belralor.booking.app.DiDaApplicationLike
import callback.ResultCallback

class FlashAvailableBridge : INativeBridge {

    fun flashIsAvailable(): Boolean {
        var flashAvailable = false
        if (ContextCompat.checkSelfPermission(
                DiDaApplicationLike.context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val manager =
                DiDaApplicationLike.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            try {
                // Only the first id in cameraIdList is checked, so a device whose first camera
                // lacks a flash answers false even if another camera has one.
                val characteristics = manager.getCameraCharacteristics(manager.cameraIdList[0])
                flashAvailable =
                    characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)!!
            } catch (e: CameraAccessException) {
                // A CameraAccessException is printed and leaves flashAvailable at its default
                // false.
                e.printStackTrace()
            }
        }
        return flashAvailable
    }

    override fun invoke(module: String, method: String, params: Map<String, Any?>, callback: ResultCallback?): Any? {
        return flashIsAvailable()
    }
}
