/*
 * Builds the reward video ad view, chooses a card host from the ad's styleId, and wires the view's
 * callbacks to click, impression and reward handling. A successful render tracks the impression,
 * calls onAdShowSuccess and then shows the notice, while a failed render only calls
 * onAdShowFailed. Every click path (tap, shake, slide, CTA, hot zone) goes through handleAdClick
 * and then listener.onAdClicked with the same click type. The end state dismisses the notice, and
 * reaching the reward condition calls onReward.
 */
package com.sollazo.ad.render

import android.content.Context
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.reward.ATFORewardContract
import com.sollazo.ad.source.AdSource
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.HotZoneHelper
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.view.AdClickForwarder
import com.sollazo.ad.view.RewardRenderView
import com.sollazo.ad.view.reward.RewardBlankCardView
import com.sollazo.ad.view.reward.RewardCtaCardView

class RewardAdRenderer(
    adData: ATFOAdResponse.AdData,
    logEnabled: Boolean,
    slotId: String?,
    impression: Impression?,
    val listener: AdInteractionListener?
) : BaseAdRenderer(adData, logEnabled, slotId, impression) {

    override fun createView(
        context: Context,
        creativeInfo: ATFOAdResponse.CreativeInfo,
        slot: ATFOAdSlot,
        container: ViewGroup?
    ): RewardRenderView {
        if (logEnabled) {
            LogUtils.d("ATFO_RewardAdRenderer", "\u5f00\u59cb\u6e32\u67d3\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a: ${adData.adId}, styleId=${adData.styleId}")
        }
        
        val rewardView = RewardRenderView(context)
        rewardView.bindAd(adData)

        // 根据 styleId 决定绑定哪种视图控制器
        val adHost = if (adData.styleId.toString() == "4002") RewardCtaCardView(context) else RewardBlankCardView(context)

        // The card is attached only when bindAd leaves both adData and its creative non-null;
        // otherwise adHost is built but never set, and no CTA listener is added.
        rewardView.adData?.let { data ->
            data.creative?.let { creative ->
                rewardView.adHost = adHost
                rewardView.binding.flRewardTemplate.apply {
                    // Clearing first keeps the template holding only this card.
                    removeAllViews()
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    addView(adHost.cardView, ViewGroup.MarginLayoutParams(-1, -2))
                    adHost.bindCreative(creative, data)
                    
                    // With a positive preferred height, the end overlay's bottom margin is set to
                    // it; a zero height keeps the layout's own margin.
                    if (adHost.getPreferredHeight() > 0) {
                        (rewardView.binding.flRewardEndOverlay.layoutParams as ConstraintLayout.LayoutParams).bottomMargin =
                            adHost.getPreferredHeight()
                    }
                }

                // CTA taps on the card are passed to an AdClickForwarder built on rewardView.
                adHost.setOnCtaClickListener(AdClickForwarder(rewardView))
            }
        }

        // If any registration throws, the stack trace is printed and the later registrations are
        // skipped, but hot zones and the tap fallback below are still set up.
        try {
            rewardView.setOnRenderFinishCallback { success ->
                if (success) {
                    trackImpression(rewardView)
                    listener?.onAdShowSuccess()
                    // A tap on the notice banner is reported as a click (TapPointListener); it is
                    // shown after the impression and onAdShowSuccess.
                    showNotice(rewardView, TapPointListener(this@RewardAdRenderer, rewardView, creativeInfo))
                } else {
                    // The failure is reported with code -1, and no impression is tracked.
                    listener?.onAdShowFailed(-1, "material render fail")
                }
            }

            rewardView.setOnAdClickListener { x, y ->
                if (logEnabled) {
                    LogUtils.d("ATFO_RewardAdRenderer", "\u6fc0\u52b1\u89c6\u9891\u88ab\u70b9\u51fb: ${adData.adId}, X: $x, Y: $y")
                }
                // Plain taps use click type 0, the same value given to onAdClicked.
                handleAdClick(rewardView, creativeInfo, x, y, 0)
                listener?.onAdClicked(0)
            }

            rewardView.setOnAdShakeListener { clickType ->
                if (logEnabled) {
                    LogUtils.d("ATFO_RewardAdRenderer", "\u6fc0\u52b1\u89c6\u9891\u88ab\u4f20\u611f\u5668\u89e6\u53d1: ${adData.adId}, \u7c7b\u578b\uff1a$clickType")
                }
                // A shake has no touch point, so fixed coordinates are passed; slide uses the same
                // x with y 102f.
                handleAdClick(rewardView, creativeInfo, 21f, 101f, clickType)
                listener?.onAdClicked(clickType)
            }

            rewardView.setOnAdSlideListener { clickType ->
                if (logEnabled) {
                    LogUtils.d("ATFO_RewardAdRenderer", "\u6fc0\u52b1\u89c6\u9891\u88ab\u6ed1\u52a8\u89e6\u53d1: ${adData.adId}, \u7c7b\u578b\uff1a$clickType")
                }
                handleAdClick(rewardView, creativeInfo, 21f, 102f, clickType)
                listener?.onAdClicked(clickType)
            }
            
            // 点击 CTA 按钮
            rewardView.setCtaClickListener { x, y ->
                handleAdClick(rewardView, creativeInfo, x, y, 0)
                listener?.onAdClicked(0)
            }

            rewardView.setOnEndStateListener {
                // This closes the notice that was shown after a successful render.
                dismissNotice()
            }

            rewardView.setOnRewardConditionReached {
                val params = ATFORewardContract.mergeSdkRewardParams(
                    AdSource.CREATIVE,
                    mapOf(
                        "isRewardValid" to true,
                        "rewardType" to 1
                    )
                )
                // This log is gated by LogUtils.isDebug(), not by logEnabled.
                if (LogUtils.isDebug()) LogUtils.d("ATFO_RewardAdRenderer", "\u6fc0\u52b1\u53d1\u5956: $params")
                // The listener gets no reward parameters; the merged map is only logged.
                listener?.onReward()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // 绑定热区点击
        val hotZoneClickAction: (Float, Float) -> Unit = { x, y ->
            handleAdClick(rewardView, creativeInfo, x, y, 0)
            listener?.onAdClicked(0)
        }

        // Hot zones come from configs.hotZone, and each hit runs the shared action with click type
        // 0.
        HotZoneHelper.addHotZones(rewardView, adData.configs?.hotZone) { x, y -> hotZoneClickAction(x, y) }
        
        // Taps that nothing else handled are hit-tested against the hot zones; a hit fires a click
        // at the zone's center.
        rewardView.setOnUnhandledTapListener { x, y ->
             val hotZoneHit = HotZoneHelper.hitTest(rewardView, x, y)
             if (hotZoneHit != null) {
                 if (logEnabled) LogUtils.d("ATFO_RewardAdRenderer", "\u4e92\u52a8\u5c42\u843d\u70b9\u56de\u9000\u547d\u4e2d\u70ed\u533a: ${adData.adId}")
                 hotZoneClickAction(hotZoneHit.centerX, hotZoneHit.centerY)
             }
             // Returns true only when a hot zone consumed the tap.
             hotZoneHit != null
        }
        
        rewardView.isClickable = true
        return rewardView
    }
}
