package com.sollazo.ad.listener

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sollazo.ad.model.ATFONativeFeedAdContext
import com.sollazo.ad.model.ATFONativeFeedAdData

/**
 * An ad request whose feed ad the host renders itself: it hands out the feed data and binds the
 * host's views for clicks, closes and exposure.
 */
interface INativeFeedAdRequest {

    /**
     * The feed data of the loaded ad, or null when this source has none to give.
     */
    fun buildNativeFeedData(adObject: ATFONativeFeedAdContext, requestId: String): ATFONativeFeedAdData?

    fun registerNativeInteraction(
        container: ViewGroup,
        clickableViews: List<View>,
        closeViews: List<View>,
        listener: AdInteractionListener?,
        layoutParams: FrameLayout.LayoutParams?
    )
}
