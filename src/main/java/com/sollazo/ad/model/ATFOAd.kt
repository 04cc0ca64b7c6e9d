/*
 * Exposes a loaded ad through a numeric handle. Source, view, validity, showing and destruction
 * are all delegated to AdHandleRegistry, so this object holds no live ad state itself.
 * registerInteraction is the path for self-rendered feed ads, while showAd serves the other cases.
 */
package com.sollazo.ad.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.sollazo.ad.core.ATFOAdPreload
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.source.AdSource

@Keep
class ATFOAd(
    private val handle: Long,
    val adType: AdType,
    val adId: String,
    val nativeInfo: ATFONativeFeedAdData? = null
) {

    val adSource: AdSource?
        get() = AdHandleRegistry.getAdSource(handle)

    fun isNativeExpress(): Boolean {
        return nativeInfo?.isNativeExpress == true
    }

    val adView: View?
        get() {
            // Null when the handle is no longer in the registry or the ad has no feed controller.
            val ad = AdHandleRegistry.handles[handle]
            return ad?.feedController?.adView
        }

    fun isValid(): Boolean = AdHandleRegistry.isValid(handle)

    fun showAd(activity: Activity, interactionListener: AdInteractionListener? = null) {
        AdHandleRegistry.showAd(handle, activity, interactionListener)
    }

    fun showAd(container: ViewGroup? = null, interactionListener: AdInteractionListener? = null) {
        AdHandleRegistry.showAdInGroup(handle, container, interactionListener)
    }

    fun registerInteraction(
        container: ViewGroup,
        clickableViews: List<View> = listOf(container),
        closeViews: List<View> = emptyList(),
        interactionListener: AdInteractionListener? = null,
        adLogoParams: FrameLayout.LayoutParams? = null
    ) {
        val ad = AdHandleRegistry.handles[handle]
        // Preloading runs before the checks below, so it happens even when the handle is gone, in
        // which case it gets a null slot.
        ATFOAdPreload.preload(ad?.adSlot)
        if (ad == null) {
            interactionListener?.onAdRenderFail(-1, "广告不可用")
            return
        }
        val feedData = ad.feedData
        if (feedData == null) {
            interactionListener?.onAdRenderFail(-1, "当前广告不是信息流")
            return
        }
        // Template ads render themselves and are rejected here; each rejected case reports
        // render-fail code -1 to the listener.
        if (feedData.isNativeExpress) {
            interactionListener?.onAdRenderFail(-1, "模板广告(isNativeExpress=true)请使用 showAd")
            return
        }
        ad.feedController?.registerInteraction(container, clickableViews, closeViews, interactionListener, adLogoParams)
    }

    fun destroy() {
        AdHandleRegistry.destroyAd(handle)
    }
}
