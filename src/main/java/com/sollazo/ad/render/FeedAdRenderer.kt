package com.sollazo.ad.render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.view.FeedAdRenderView

/**
 * 信息流广告渲染器：生成 [FeedAdRenderView] 并把渲染/点击/关闭回调转给 [listener]。
 */
class FeedAdRenderer(
    adData: ATFOAdResponse.AdData,
    logEnabled: Boolean,
    slotId: String?,
    impression: Impression?,
    private val listener: AdInteractionListener?
) : BaseAdRenderer(adData, logEnabled, slotId, impression) {

    override fun createView(
        context: Context,
        creativeInfo: ATFOAdResponse.CreativeInfo,
        slot: ATFOAdSlot,
        container: ViewGroup?
    ): View {
        if (logEnabled) LogUtils.d("ATFO_FeedAdRenderer", "开始渲染信息流广告: ${adData.adId}")
        val feedView = FeedAdRenderView(context)
        feedView.setOnRenderFinishCallback { success ->
            if (success) {
                trackImpression(feedView)
                listener?.onAdShowSuccess()
            } else {
                listener?.onAdShowFailed(-1, "material render fail")
            }
        }
        feedView.setOnAdClickListener { x, y ->
            listener?.onAdClicked()
            handleAdClick(feedView, creativeInfo, x, y, 0)
        }
        feedView.setOnCloseListener { listener?.onAdClosed() }
        feedView.render(adData, container?.width ?: 0, container?.height ?: 0)
        container?.let { feedView.adjustContainerSize(it, slot, adData) }
        return feedView
    }

    fun render(context: Context, creativeInfo: ATFOAdResponse.CreativeInfo, slot: ATFOAdSlot, container: ViewGroup?): View =
        createView(context, creativeInfo, slot, container)
}
