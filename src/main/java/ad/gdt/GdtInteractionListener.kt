/*
 * Adapts GDT native ad events to AdInteractionListener for host-bound views: exposure and clicks
 * pass through, errors become render failures with -1 or "unknown" defaults, and status changes
 * are ignored.
 */
package ad.gdt

import com.sollazo.ad.listener.AdInteractionListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.comm.util.AdError

internal class GdtInteractionListener(
    private val listener: AdInteractionListener?
) : NativeADEventListener {

    override fun onADExposed() {
        listener?.onAdExposed()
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
