/*
 * Adapts GDT native ad events for the view tree that showAd builds; unlike the register path,
 * exposure also reports onAdShowSuccess, that path's only show-success signal.
 */
package ad.gdt

import com.sollazo.ad.listener.AdInteractionListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.comm.util.AdError

internal class GdtShowInteractionListener(
    private val listener: AdInteractionListener?
) : NativeADEventListener {

    override fun onADExposed() {
        listener?.onAdExposed()
        listener?.onAdShowSuccess()
    }

    override fun onADClicked() {
        listener?.onAdClicked()
    }

    override fun onADError(error: AdError?) {
        listener?.onAdRenderFail(error?.errorCode ?: -1, error?.errorMsg ?: "unknown")
    }

    override fun onADStatusChanged() {
    }
}
