/*
 * Wraps one loaded ad object for hosts that render a feed ad themselves. It lazily fetches and
 * caches the ad view, binds the host's container through a native-capable request, and wraps the
 * host's interaction listener so each callback reports a tracking event before reaching the host.
 * Exposure, click, render failure and close are tracked; whether exposure and click are forwarded
 * depends on the ad's leakFlags. A destroyed flag gates both the view getter and registration, and
 * destroy releases the renderer and the request once.
 */
package com.sollazo.ad.listener

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.sollazo.ad.model.ATFOLoadedAd
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.utils.LogUtils

/**
 * Feed 广告控制器
 */
class ATFONativeFeedAdController(private val adObject: ATFOLoadedAd) {

    companion object {
        private const val TAG = "ATFONativeFeedAdController"
    }

    // 是否已销毁
    private var destroyed = false

    // 首次曝光相关事件是否已上报
    private var nativeExposureReported = false

    // ============== 缓存 adView ==============

    private var cachedAdView: View? = null

    /** 获取广告 View，仅可在主线程调用 */
    val adView: View?
        get() {
            // Once destroyed, this returns null even if a view was cached earlier.
            if (destroyed) return null
            cachedAdView?.let { return it }
            // The cache is checked before the thread check, so a view that already exists can be
            // read from any thread; only the first creation needs the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                LogUtils.w(TAG, "getAdView 应在主线程调用")
                return null
            }
            // A null result is cached as null, so the next call asks the request again.
            cachedAdView = adObject.adRequest.getAdView()
            return cachedAdView
        }

    // ============== 注册交互 ==============

    /**
     * 注册宿主自渲染视图的交互
     */
    fun registerInteraction(
        container: ViewGroup,
        clickableViews: List<View> = listOf(container),
        closeViews: List<View> = emptyList(),
        interactionListener: AdInteractionListener? = null,
        adLogoParams: FrameLayout.LayoutParams? = null,
    ) {
        // 已销毁时直接回调失败
        if (destroyed) {
            // Code -1 is used for all three local rejections in this method.
            interactionListener?.onAdRenderFail(-1, "controller has been destroyed")
            return
        }

        // Only requests implementing INativeFeedAdRequest support binding; any other ad source
        // falls through to the failure branch.
        val nativeRequest = adObject.adRequest as? INativeFeedAdRequest
        if (nativeRequest != null) {
            // 广告未就绪时回调失败
            if (!adObject.isReady) {
                interactionListener?.onAdRenderFail(-1, "广告未准备就绪")
                return
            }

            // 上报 ad_show
            track("ad_show", level = 2)

            // 委托给底层适配器，传入包装的监听器
            nativeRequest.registerNativeInteraction(
                container,
                clickableViews,
                closeViews,
                nativeBridge(interactionListener),
                adLogoParams,
            )
        } else {
            interactionListener?.onAdRenderFail(-1, "当前广告源不支持宿主自渲染交互绑定")
        }
    }

    // ============== 包装后的监听器 ==============

    /**
     * 包装自渲染广告监听器，先上报埋点再回调宿主。
     */
    private fun nativeBridge(
        listener: AdInteractionListener?,
    ): AdInteractionListener = object : AdInteractionListener {

        // onAdExposed → 上报曝光
        override fun onAdExposed() {
            // The three first-exposure events are sent at most once per controller, while
            // ad_exposure below is sent on every exposure callback.
            if (!nativeExposureReported) {
                nativeExposureReported = true

                // 上报 ad_view_resource 物料版
                track("ad_view_resource")
                // 上报 ad_view L3 可见曝光
                track("ad_view", level = 3)
                // 生命周期事件
                track("ad_render_success")
            }

            // 上报 ad_exposure
            track("ad_exposure")

            // 按 leak_flags 决定是否回调宿主
            if (!adObject.leakFlags.skipExposure) {
                // Tracking above runs regardless; skipExposure only stops the forward to the host.
                listener?.onAdExposed()
            }
        }

        // 带交互类型的点击 → 按交互类型上报点击
        override fun onAdClicked(interactionType: Int?) {
            // The click is tracked with the passed interaction type, or 0 when none is given.
            track("ad_click", level = 3, interactionType = interactionType ?: 0)

            // 按 leak_flags 决定是否回调宿主
            if (!adObject.leakFlags.skipClick) {
                // As with exposure, the click is tracked even when skipClick stops the forward to
                // the host.
                listener?.onAdClicked()
            }
        }

        // onAdClicked → 上报点击
        override fun onAdClicked() {
            // 上报 ad_click L3
            track("ad_click", level = 3, interactionType = 0)

            // 按 leak_flags 决定是否回调宿主
            if (!adObject.leakFlags.skipClick) {
                listener?.onAdClicked()
            }
        }

        // onAdRenderFail → 上报并透传给宿主
        override fun onAdRenderFail(errorCode: Int, errorMessage: String) {
            // 上报 ad_render_fail
            track("ad_render_fail", errorCode = errorCode)

            // 透传给宿主
            listener?.onAdRenderFail(errorCode, errorMessage)
        }

        // Show success and show failure are neither tracked nor forwarded to the host.
        override fun onAdShowSuccess() {}

        override fun onAdShowFailed(errorCode: Int, errorMessage: String) {}

        // 上报 ad_close 并透传给宿主
        override fun onAdClosed() {
            // Close is always tracked and forwarded, with no leakFlags check.
            track("ad_close")
            listener?.onAdClosed()
        }
    }

    // ============== destroy ==============

    /** 销毁所有资源，包括 adView 和适配器 */
    fun destroy() {
        // 幂等：重复调用 destroy 不重复销毁
        if (destroyed) return
        // The flag is set before any release, so a repeated call returns early at the check above.
        destroyed = true

        // 清 desc_label
        adObject.removeDescLabel()

        // 清 nativeRenderer（destroy + null）
        adObject.nativeRenderer?.release()
        // The reference is cleared on the shared adObject, so any later read of nativeRenderer
        // sees null.
        adObject.nativeRenderer = null

        // 调用适配器 destroy
        adObject.adRequest.destroy()
    }

    // ============== 私有方法 ==============

    private fun track(
        event: String,
        errorCode: Int? = null,
        level: Int? = null,
        interactionType: Int? = null,
    ) {
        // Only ad_view_resource carries the material-level ad info; every other event uses
        // buildAdInfo.
        val fullAdInfo = if (event == "ad_view_resource") {
            adObject.extractInfoWithMaterials()
        } else {
            adObject.buildAdInfo()
        }

        // Each event copies the tracker's shared reportEvent template and overrides the request,
        // impression and ad fields; paramsAd goes through leakFlags.appendFlags with the event
        // name.
        val trackEvent = ATFOEventTracker.reportEvent.copy(
            requestId = adObject.requestId,
            event = event,
            errorCode = errorCode,
            interactionType = interactionType,
            impression = adObject.impression,
            ad = fullAdInfo,
            paramsAd = adObject.leakFlags.appendFlags(adObject.buildTrackParams(), event),
        )
        // With no level, the one-argument trackEvent overload is used, so no level is passed.
        if (level == null) {
            ATFOEventTracker.trackEvent(trackEvent)
        } else {
            ATFOEventTracker.trackEvent(trackEvent, level)
        }
    }
}
