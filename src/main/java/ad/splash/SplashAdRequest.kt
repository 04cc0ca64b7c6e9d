/*
 * Wraps one ad response entry as a splash ad request. loadAd starts the creative load through
 * AdRequestManager and keeps the returned Deferred. showAd builds a renderer and adds its view to
 * the given container. The view is removed again by destroy or by the ad's close event. The
 * private wrapper forwards each interaction event to the caller's listener. The stored render view
 * is the only state shared between showing and releasing.
 */
package ad.splash

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.ICreativePrewarmRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.render.SplashAdRenderer
import com.sollazo.ad.request.AdRequestManager
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.view.SplashAdRenderView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred

class SplashAdRequest(
    private val slot: ATFOAdSlot,
    private val adData: ATFOAdResponse.AdData,
    private val slotTag: String?,
    private val impression: Impression?,
    private val forceRefresh: Boolean
) : IAdRequest, ICreativePrewarmRequest {

    private var renderView: SplashAdRenderView? = null

    override fun getAdSource(): AdSource = AdSource.CREATIVE
    override fun getAdType(): AdType = AdType.SPLASH
    override fun isValid(): Boolean = true
    /**
     * Recomputed from adData on every call, so it returns null whenever the entry has no creative.
     */
    override fun getAdMaterialUrls(): AdMaterialUrls? = adData.toAdMaterialUrls()
    
    /**
     * Stays null until loadAd runs, and only this class can reassign it.
     */
    override var prewarmReady: Deferred<Boolean>? = null
        private set
    override val resultReportClaimed = AtomicBoolean(false)

    override fun loadAd(context: Context, listener: IAdListener, preloadType: Int) {
        prewarmReady = AdRequestManager.loadCreative(slot, adData, slotTag, impression, listener, preloadType, forceRefresh)
    }

    override fun showAd(adContainer: ViewGroup?, listener: AdInteractionListener?) {
        // The renderer is built before the container check, so a null container still constructs
        // one but adds nothing.
        val renderer = SplashAdRenderer(adData, logEnabled = false, slotId = slotTag, impression = impression, interactionListener = SplashListenerWrapper(listener,this))
        if (adContainer == null) return
        adData.creative?.let { creativeData ->
            val view = renderer.createView(adContainer.context, creativeData, slot) as? SplashAdRenderView ?: return
            renderView = view
            adContainer.addView(view)
        }
    }

    /**
     * Neither a view nor a container is exposed here; the splash view exists only inside the
     * container passed to showAd.
     */
    override fun getAdView(): View? = null
    override fun getDisplayContainer(): ViewGroup? = null

    /**
     * Any exception from releasing or detaching is swallowed. renderView is cleared in finally, so
     * a second call finds null and does nothing.
     */
    private fun releaseView() {
        try {
            // 在移除视图之前，释放资源
            renderView?.releaseResources()

            (renderView?.parent as? ViewGroup)?.removeView(renderView)
        } catch (e: Exception) { } finally { renderView = null }
    }

    override fun destroy() {
        releaseView()
    }

    /**
     * 一个包装器，用于转发监听器事件，并在广告关闭时执行清理工作。
     */
    private class SplashListenerWrapper(
        private val listener: AdInteractionListener?,
        private val request: SplashAdRequest
    ) : AdInteractionListener {
        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdClosed() {
            request.releaseView() // 在关闭广告前，清理资源
            listener?.onAdClosed() // 然后通知监听器
        }

        override fun onAdExposed() {
            listener?.onAdExposed()
        }

        override fun onAdRenderFail(errorCode: Int, errorMessage: String) {
            listener?.onAdRenderFail(errorCode, errorMessage)
        }

        override fun onAdShowFailed(errorCode: Int, errorMessage: String) {
            listener?.onAdShowFailed(errorCode, errorMessage)
        }

        override fun onAdShowSuccess() {
            listener?.onAdShowSuccess()
        }

        override fun onReward() {
            listener?.onReward()
        }

        override fun onAdClicked(value: Int?) {
            listener?.onAdClicked(value)
        }
    }
}
