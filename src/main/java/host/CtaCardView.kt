package host

import android.view.View
import com.sollazo.ad.model.ATFOAdResponse

/**
 * A card shown in the reward video's template area (RewardRenderView.adHost): it renders the
 * creative, reports taps on its call-to-action and is destroyed with the video view.
 */
interface CtaCardView {

    /** The card's root view, added to the template container by the renderer. */
    val cardView: View

    fun bindCreative(creative: ATFOAdResponse.CreativeInfo, data: ATFOAdResponse.AdData)

    /** Height in px the video's CTA bar is raised by; 0 or less leaves it where it is. */
    fun getPreferredHeight(): Int

    /** Receives the tap point (view centre) of the card's call-to-action. */
    fun setOnCtaClickListener(listener: ((Float, Float) -> Unit)?)

    /** The host page went to the background; a card with media pauses it. */
    fun pause() {}

    fun resume() {}

    fun destroy()
}
