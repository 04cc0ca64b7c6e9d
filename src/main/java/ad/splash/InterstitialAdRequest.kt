/*
 * Wraps one creative interstitial ad response as an ad request. loadAd passes the slot, data,
 * scene id, impression and bidding flag to AdRequestManager.loadCreative and keeps the returned
 * Deferred as prewarmReady. showAd finds a host Activity, builds the view with
 * InterstitialAdRenderer, and attaches it full-size onto the window's decor view on the UI thread.
 * The shown flag stops a second attach, and displayView holds the attached view so destroy or a
 * close callback can detach it. Interaction callbacks pass through ForwardingListener, which holds
 * the request so it can reach displayView.
 */
package ad.splash

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.ICreativePrewarmRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.render.InterstitialAdRenderer
import com.sollazo.ad.request.AdRequestManager
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Display is one-shot: once shown is set, later showAd calls only log and return, while isValid
 * keeps returning true.
 */
internal class InterstitialAdRequest(
    private val slot: ATFOAdSlot,
    private val adData: ATFOAdResponse.AdData,
    private val sceneId: String?,
    private val impression: Impression?,
    private val bidding: Boolean,
) : IAdRequest, ICreativePrewarmRequest {

    override fun getAdType(): AdType = AdType.INTERSTITIAL

    override fun getAdSource(): AdSource = AdSource.CREATIVE

    override fun getAdMaterialUrls(): AdMaterialUrls? = adData.toAdMaterialUrls()

    private var displayView: View? = null

    /**
     * Checked in showAd and again inside the posted UI block, and set only after the attach, so
     * two showAd calls racing before the first attach still add one view.
     */
    private val shown = AtomicBoolean(false)

    override val resultReportClaimed = AtomicBoolean(false)

    /**
     * Null until loadAd runs, then whatever Deferred loadCreative returns.
     */
    override var prewarmReady: kotlinx.coroutines.Deferred<Boolean>? = null

    override fun isValid(): Boolean = true

    override fun loadAd(context: Context, listener: IAdListener, index: Int) {
        // The listener goes to loadCreative and is not kept by this class; index is passed as
        // maxTimeoutMs unchanged.
        prewarmReady = AdRequestManager.loadCreative(
            adSlot = slot,
            adData = adData,
            requestId = sceneId,
            impression = impression,
            listener = listener,
            maxTimeoutMs = index,
            isBiddingMode = bidding,
        )
    }

    override fun destroy() {
        // Returns at once when nothing was attached, and clearing the field before detaching makes
        // a second destroy a no-op; removal errors are swallowed so destroy never throws.
        val view = displayView ?: return
        displayView = null
        try {
            (view.parent as? ViewGroup)?.removeView(view)
        } catch (_: Exception) {
        }
    }

    /**
     * The ad sits on the decor view, not in a caller container, so neither a container nor a view
     * is exposed.
     */
    override fun getDisplayContainer(): ViewGroup? = null

    override fun getAdView(): View? = null

    /**
     * Passing a null activity makes the host come from the container's context.
     */
    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        showAd(null, container, listener)
    }

    override fun showAd(activity: Activity?, container: ViewGroup?, listener: AdInteractionListener?) {
        if (shown.get()) {
            LogUtils.d(TAG, "插屏广告已被展示，忽略重复展示请求")
            return
        }
        // An explicit activity wins; otherwise the container's context is used only if it is
        // itself an Activity, so a context wrapped around one fails here.
        val hostActivity = activity ?: (container?.context as? Activity)
        if (hostActivity == null) {
            listener?.onAdShowFailed(-1, "context is invalid")
            return
        }
        // The renderer gets a ForwardingListener rather than the caller's listener, so closing the
        // ad also detaches the view.
        val renderer = InterstitialAdRenderer(
            adData = adData,
            logEnabled = false,
            slotId = sceneId,
            impression = impression,
            adInteractionListener = ForwardingListener(listener, this)
        )
        // With no creative material the method returns without notifying the listener.
        val materialData = adData.creative ?: return
        val rootView = renderer.createView(hostActivity, materialData, slot)
        val anchor = hostActivity.window.decorView as? FrameLayout
        if (anchor == null) {
            listener?.onAdShowFailed(-1, "decorView is invalid")
            return
        }
        // The view is built on the calling thread; only the attach is posted, and runOnUiThread
        // runs it at once when already on the UI thread.
        hostActivity.runOnUiThread { addViewIfNotShown(anchor, rootView) }
    }

    /**
     * The second check of shown runs on the UI thread, where posted attaches run one at a time.
     */
    private fun addViewIfNotShown(anchor: FrameLayout, view: View?) {
        val isShown = shown.get()
        if (isShown) {
            LogUtils.d(TAG, "插屏广告已被展示，忽略竞态重复展示")
            return
        }
        // -1 is MATCH_PARENT, so the ad covers the whole decor view.
        anchor.addView(view, FrameLayout.LayoutParams(-1, -1))
        // Kept with the attached view so destroy and onAdClosed can detach it.
        displayView = view
        shown.set(true)
    }

    /** 转发交互回调，并在关闭时移除已展示的视图 */
    private class ForwardingListener(
        private val listener: AdInteractionListener?,
        private val request: InterstitialAdRequest,
    ) : AdInteractionListener {

        override fun onAdExposed() {
            listener?.onAdExposed()
        }

        override fun onAdRenderFail(errorCode: Int, errorMessage: String) {
            listener?.onAdRenderFail(errorCode, errorMessage)
        }

        override fun onAdClicked() {
            listener?.onAdClicked()
        }

        override fun onAdClicked(type: Int?) {
            listener?.onAdClicked(type)
        }

        /**
         * The caller is notified before the view is detached; displayView stays set, so a later
         * destroy finds it without a parent and removes nothing.
         */
        override fun onAdClosed() {
            listener?.onAdClosed()
            // 关闭时从父布局移除已展示的视图
            try {
                val view = request.displayView
                (view?.parent as? ViewGroup)?.removeView(view)
            } catch (_: Exception) {
            }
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
    }

    companion object {
        private const val TAG = "ATFO_InterstitialAdRequest"
    }
}
