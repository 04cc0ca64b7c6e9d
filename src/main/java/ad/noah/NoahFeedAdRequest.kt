package ad.noah

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.listener.IAdListener
import com.sollazo.ad.listener.IAdRequest
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdType
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.utils.LogUtils

/**
 * 汇川信息流广告请求
 *
 * The Noah SDK in use offers no feed API, so every load reports failure and nothing is shown.
 */
class NoahFeedAdRequest(
    private val adSlot: ATFOAdSlot,
    private val codeId: String
) : IAdRequest {

    override fun getAdSource(): AdSource = AdSource.NOAH

    override fun getAdType(): AdType = adSlot.adType

    override fun getAdView(): View? = null

    override fun getDisplayContainer(): ViewGroup? = null

    override fun loadAd(context: Context, listener: IAdListener, timeout: Int) {
        LogUtils.d(TAG, "汇川信息流广告无填充: $codeId")
        listener.onAdLoadFail(-1, "汇川信息流广告无填充")
    }

    override fun showAd(container: ViewGroup?, interactionListener: AdInteractionListener?) {
        interactionListener?.onAdShowFailed(-1, "广告对象为空")
    }

    override fun isValid(): Boolean = false

    override fun destroy() {}

    companion object {
        private const val TAG = "ATFO_NoahFeedAdRequest"
    }
}
