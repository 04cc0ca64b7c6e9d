/*
 * Builds the interstitial ad view by choosing one of three view classes from the ad's style id,
 * binding the ad data, and then wiring the render, close, tap, shake, slide and hot-zone
 * callbacks. Each callback routes to the base renderer's click, close and impression handling and
 * to the optional interaction listener. Impression tracking and the show-success report wait for
 * the view's asynchronous render result, not for this method to return. Errors while setting up
 * the listeners are only printed, and hot zones plus the fallback tap handling are attached
 * afterwards in any case.
 */
package com.sollazo.ad.render

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sollazo.ad.listener.AdInteractionListener
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.utils.HotZoneHelper
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.view.InterstitialAdRenderView
import com.sollazo.ad.view.InterstitialAdRenderView2
import com.sollazo.ad.view.InterstitialImageView

/**
 * 插屏广告渲染器
 */
class InterstitialAdRenderer(
    adData: ATFOAdResponse.AdData,
    logEnabled: Boolean,
    slotId: String?,
    impression: Impression?,
    val adInteractionListener: AdInteractionListener?
) : BaseAdRenderer(adData, logEnabled, slotId,impression) {

    override fun createView(
        context: Context,
        creativeInfo: ATFOAdResponse.CreativeInfo,
        slot: ATFOAdSlot,
        containerView: ViewGroup?
    ): View {
        if (logEnabled) LogUtils.d("ATFO_InterstitialAdRenderer", "开始渲染插屏广告: ${adData.adId}")
        // The style id is compared as a string: "2003" picks InterstitialAdRenderView2, "2002"
        // picks InterstitialAdRenderView, and any other value falls through to
        // InterstitialImageView.
        val interactionView = if ("2003"==adData.styleId.toString()){
            InterstitialAdRenderView2(context, null, 0)
        }else if ("2002"==adData.styleId.toString()){
            InterstitialAdRenderView(context, null, 0)
        }else{
            InterstitialImageView(context, null, 0)
        }

        // 异步渲染结束回调
        try {
            // This is registered before bindAd, so a render result reported while binding is still
            // received.
            interactionView.setOnRenderFinishCallback { success: Boolean ->
                if (success) {
                    trackImpression(interactionView)
                    adInteractionListener?.onAdShowSuccess()
                    // The notice and its click handler are set up only after a successful render.
                    showNotice(interactionView,RenderClickHandler(this, interactionView,creativeInfo))
                } else {
                    adInteractionListener?.onAdShowFailed(-1, "material render fail")
                }
            }
            
            interactionView.bindAd(adData)
           
            // dismissNotice runs first; during the close flow the alert flag is set on pause and
            // cleared on either outcome, and a confirm counts as a click at 0,0 reported as type
            // 999.
            interactionView.setCloseListener {
                dismissNotice()
                if (logEnabled) LogUtils.d("ATFO_InterstitialAdRenderer", "插屏广告关闭: ${adData.adId}")
                    handleCloseRequest(
                        view = interactionView,
                        onPause = { interactionView.setAlertShowing(true) },
                        onConfirm = {
                            interactionView.setAlertShowing(false)
                            handleAdClick(container = interactionView, creativeInfo,0f,0f,0)
                            adInteractionListener?.onAdClicked(999)
                        },
                        onClose = {
                            interactionView.setAlertShowing(false)
                            adInteractionListener?.onAdClosed()
                        }
                    )
            }

            interactionView.setOnAdClickListener { clickX, clickY ->
                if (logEnabled) LogUtils.d("ATFO_InterstitialAdRenderer", "插屏广告被点击: ${adData.adId},点击位置 - X: $clickX, Y: $clickY")
                handleAdClick(container = interactionView, creativeInfo, clickX, clickY,0)
                adInteractionListener?.onAdClicked(0)
            }
            interactionView.setOnAdShakeListener { clickType ->
                if (logEnabled) LogUtils.d("ATFO_InterstitialAdRenderer", "插屏广告被传感器触发: ${adData.adId},类型："+clickType)
                // Clears the alert flag and handles the click at fixed coordinates 21,101 with the
                // shake's own type.
                val onClick: () -> Unit = {
                    interactionView.setAlertShowing(false)
                    handleAdClick(container = interactionView,creativeInfo,21f, 101f, clickType = clickType)
                    adInteractionListener?.onAdClicked(clickType)
                }
                // onClick is handed to dismissAlert, and when that returns false the click runs at
                // once instead.
                if (!dismissAlert(onClick)){
                    onClick.invoke()
                }
            }
            interactionView.setOnAdSlideListener { clickType ->
                if (logEnabled) LogUtils.d("ATFO_InterstitialAdRenderer", "插屏广告被滑动触发: ${adData.adId},类型："+clickType)
                // A slide uses the fixed coordinates 21,102 and, unlike a shake, skips the alert
                // check.
                handleAdClick(container = interactionView, creativeInfo, 21f, 102f, clickType = clickType)
                adInteractionListener?.onAdClicked(clickType)
            }
        } catch (e: Exception) {
            // The view is still returned after a failure, possibly with only some listeners set.
            e.printStackTrace()
        }
        // This is shared by hot-zone taps and the fallback tap path, and both report interaction
        // type 0.
        val handler: (Float, Float) -> Unit = { clickX:Float, clickY:Float ->
            handleAdClick(
                container = interactionView,
                creativeInfo,
                clickX,
                clickY,
                0
            )
            adInteractionListener?.onAdClicked(0)
        }
        HotZoneHelper.addHotZones(interactionView,adData.configs?.hotZone, onClick = handler)
        // Taps the view left unhandled are hit-tested against the hot zones. A hit fires the
        // handler at the zone's center, not at the tap point, and the lambda returns true only on
        // a hit.
        interactionView.setOnUnhandledTapListener { clickX, clickY ->
            val clickVal = HotZoneHelper.hitTest(interactionView, clickX, clickY)
            if (clickVal != null) {
                if (logEnabled) LogUtils.d("ATFO_InterstitialAdRenderer", "插屏交互层落点回退命中热区: ${adData.adId}")
                handler.invoke(clickVal.centerX,clickVal.centerY)
            }
            clickVal != null
        }
        interactionView.isClickable = true
        return interactionView
    }
}
