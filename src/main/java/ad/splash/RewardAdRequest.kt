/*
 * Wraps one creative rewarded-video response as an ad request. Loading goes through
 * AdRequestManager.loadCreative as the interstitial does, but display is handed to
 * ATFORewardVideoAdActivity together with this request object. slot, adData, sceneId, impression,
 * interactionListener and displayContainer are left readable from outside the class. showAd stores
 * the listener and asks the activity to launch; shown is set only when that launch is accepted,
 * and from then on isValid returns false. destroy drops the listener and container and cancels the
 * request on the activity side.
 */
package ad.splash

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.activity.ATFORewardVideoAdActivity
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.listener.ICreativePrewarmRequest
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdMaterialUrls
import com.sollazo.ad.model.AdType
import com.sollazo.ad.request.AdRequestManager
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean

internal class RewardAdRequest(
    val slot: ATFOAdSlot,
    val adData: ATFOAdResponse.AdData,
    val sceneId: String?,
    val impression: Impression?,
    private val bidding: Boolean,
) : IAdRequest, ICreativePrewarmRequest {

    override fun getAdType(): AdType = AdType.REWARD

    override fun getAdSource(): AdSource = AdSource.CREATIVE

    override fun getAdMaterialUrls(): AdMaterialUrls? = adData.toAdMaterialUrls()

    /**
     * Assigned on every showAd call, even when the launch is refused; cleared by destroy.
     */
    var interactionListener: AdInteractionListener? = null

    private val shown = AtomicBoolean(false)

    override val resultReportClaimed = AtomicBoolean(false)

    override var prewarmReady: kotlinx.coroutines.Deferred<Boolean>? = null

    /**
     * The getter is renamed on the JVM so it does not clash with the getDisplayContainer()
     * override below.
     */
    var displayContainer: ViewGroup? = null
        @JvmName("displayContainerValue") get

    override fun getDisplayContainer(): ViewGroup? = displayContainer

    override fun getAdView(): View? = null

    /**
     * True until a launch has been accepted, then false for good.
     */
    override fun isValid(): Boolean = !shown.get()

    override fun loadAd(context: Context, listener: IAdListener, index: Int) {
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
        interactionListener = null
        displayContainer = null

        ATFORewardVideoAdActivity.cancelRequest(this)
    }

    override fun showAd(container: ViewGroup?, listener: AdInteractionListener?) {
        showAd(null, container, listener)
    }

    override fun showAd(activity: Activity?, container: ViewGroup?, listener: AdInteractionListener?) {
        interactionListener = listener
        // Unlike the interstitial, any Context is accepted here, not only an Activity.
        val context: Context? = activity ?: container?.context
        if (context == null) {
            listener?.onAdShowFailed(-1, "context is invalid")
            return
        }
        // A false result is treated as another reward video already on screen; shown stays false,
        // so the request stays valid for a later try.
        if (ATFORewardVideoAdActivity.tryLaunch(context, this)) {
            shown.set(true)
        } else {
            LogUtils.w(TAG, "激励视频正在展示中，忽略本次 showAd")
            listener?.onAdShowFailed(-1, "激励视频正在展示中")
        }
    }

    companion object {
        private const val TAG = "ATFO_RewardAdRequest"
    }
}
