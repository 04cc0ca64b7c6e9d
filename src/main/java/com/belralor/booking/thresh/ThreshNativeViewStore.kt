/*
 * Process-wide map from view type id to a Flutter PlatformView; adding under an id that is already
 * present replaces the earlier view.
 */
package com.belralor.booking.thresh

import io.flutter.plugin.platform.PlatformView

object ThreshNativeViewStore {
    private val nativeViewStore = mutableMapOf<String,PlatformView>()

    fun addNativeView(viewTypeId:String,view: PlatformView){
        nativeViewStore[viewTypeId] = view
    }

    fun getNativeView(viewTypeId: String?): PlatformView? {
        // Null or empty ids return null without a lookup.
        if (viewTypeId.isNullOrEmpty()) return null
        else {
            return nativeViewStore[viewTypeId]
        }
    }

    fun removeNativeView(viewTypeId:String){
        nativeViewStore.remove(viewTypeId)
    }

}
