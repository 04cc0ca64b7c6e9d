/*
 * Builds a SplashAdRenderView for one ad, wires its render, skip, tap, shake, slide and hot-zone
 * callbacks, and sends most of the resulting clicks into handleClickAndClose. That shared method
 * reports a click and then a close to the interaction listener, but only while the renderer's
 * alertShowing flag is false. The skip path sets that flag, and the alert's confirm and close
 * callbacks, like the shake action, clear it. Impression tracking and sensor start wait for the
 * view to report a successful render.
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
import com.sollazo.ad.view.SplashAdRenderView

/**
 * 开屏广告渲染器
 */
class SplashAdRenderer(
    adData: ATFOAdResponse.AdData,
    logEnabled: Boolean,
    slotId: String?,
    impression: Impression?,
    private val interactionListener: AdInteractionListener?
) : BaseAdRenderer(adData, logEnabled, slotId, impression) {

    /**
     * Set when skip opens the close alert; while true, handleClickAndClose ignores every click
     * source.
     */
    private var alertShowing = false
    /**
     * Time of the last accepted tap, starting at 0 so the first tap always passes the debounce
     * check.
     */
    private var lastClickTime = 0L
    private val clickLock = Any()
    private val clickDebounceMs = 1000L

    override fun createView(
        context: Context, creativeInfo: ATFOAdResponse.CreativeInfo, slot: ATFOAdSlot, parent: ViewGroup?
    ): View {
        if (logEnabled) LogUtils.d("SplashAdRenderer", "开始渲染开屏广告: ${adData.adId}")

        val splashView = SplashAdRenderView(context)
        splashView.apply {
            // If any setup step throws, the trace is printed and the view is still returned, with
            // only the listeners registered before the failure.
            try {
                // 设置渲染完成监听
                setOnRenderFinishCallback { isSuccess ->
                    if (isSuccess) {
                        // Runs only on successful render, so a failed render records no impression
                        // and reports onAdShowFailed instead.
                        trackImpression(this)
                        interactionListener?.onAdShowSuccess()
                        adData?.apply {
                            // 开启重力传感器
                            sensorEnabled = true
                            // 开启摇一摇
                            if (isShake() && hasWindowFocus()) {
                                // Starts the sensor only if the ad is a shake type and the view
                                // has window focus at that moment.
                                startSensor(shake, twist)
                            }
                        }
                        // 显示广告标志
                        showNotice(splashView) { x, y ->
                            handleClickAndClose(this@SplashAdRenderer, splashView, creativeInfo, x, y, 998)
                        }
                    } else {
                        interactionListener?.onAdShowFailed(-1, "material render fail")
                    }
                }

                // 渲染广告内容
                renderAd(this@SplashAdRenderer.adData)

                // 设置跳过按钮点击监听
                setOnSkipListener {
                    dismissNotice()
                    if (logEnabled) LogUtils.d("SplashAdRenderer", "开屏广告被跳过: ${this@SplashAdRenderer.adData.adId}")
                    val alert = this@SplashAdRenderer.adData.configs?.alert
                    if (alert != null) {
                        // Cleared only when the ad config carries an alert.
                        splashView.skipTriggered = false
                    }
                    // Must be set before handleCloseRequest, so any click that arrives while the
                    // alert may be up is dropped by handleClickAndClose.
                    this@SplashAdRenderer.alertShowing = true
                    // Confirm calls handleAdClick directly instead of handleClickAndClose, so that
                    // path neither stops the sensor nor reports onAdClosed.
                    handleCloseRequest(splashView, onPause = {
                        splashView.alertShowing = true
                    }, onConfirm = {
                        // 继续观看，更新提醒弹窗状态
                        this@SplashAdRenderer.alertShowing = false
                        splashView.alertShowing = false
                        interactionListener?.onAdClicked(999)
                        handleAdClick(splashView, creativeInfo, 0f, 0f, 0)
                    }, onClose = {
                        this@SplashAdRenderer.alertShowing = false
                        splashView.alertShowing = false
                        // 直接回调关闭
                        splashView.videoView?.onPageClose()
                        interactionListener?.onAdClosed()
                    })
                }

                // 设置广告点击监听
                setOnAdClickListener { clickX, clickY ->
                    if (logEnabled) LogUtils.d("SplashAdRenderer", "开屏广告被点击: ${this@SplashAdRenderer.adData.adId},点击位置 - X: $clickX, Y: $clickY")

                    var validClick = false
                    val currentTime = System.currentTimeMillis()
                    // The check and the update of lastClickTime happen together under the lock, so
                    // two near-simultaneous taps cannot both pass. Example: taps at 5000 and 5600
                    // ms give a gap of 600, so the second is dropped. A third tap at 6100 is
                    // measured from the accepted tap at 5000, gives 1100, and passes.
                    synchronized(clickLock) {
                        val timeDiff = currentTime - lastClickTime
                        if (timeDiff >= clickDebounceMs) {
                            lastClickTime = currentTime
                            validClick = true
                        } else {
                            if (logEnabled) LogUtils.d("SplashAdRenderer", "点击事件已去重，跳过: 距离上次点击 ${timeDiff}ms")
                        }
                    }
                    // handleClickAndClose runs outside the lock, so the listener callbacks never
                    // hold clickLock.
                    if (validClick) {
                        handleClickAndClose(this@SplashAdRenderer, splashView, creativeInfo, clickX, clickY, 0)
                    }
                }

                setOnAdShakeListener {
                    if (logEnabled) LogUtils.d("SplashAdRenderer", "开屏广告传感器触发: ${this@SplashAdRenderer.adData.adId},类型:$it")
                    val clickAction: () -> Unit = {
                        this@SplashAdRenderer.alertShowing = false
                        splashView.alertShowing = false
                        handleClickAndClose(this@SplashAdRenderer, splashView, creativeInfo, lastClickX = 21f, lastClickY = 101f, it)
                    }
                    // When dismissAlert returns false, the action runs at once. Otherwise it is
                    // handed to dismissAlert to run.
                    if (!dismissAlert(clickAction)) {
                        clickAction.invoke()
                    }
                }

                setOnAdSlideListener {
                    if (logEnabled) LogUtils.d("SplashAdRenderer", "开屏广告向上滑动触发: ${this@SplashAdRenderer.adData.adId},类型:$it")
                    // Unlike shake, slide leaves alertShowing unchanged, so it is ignored while
                    // the alert is showing.
                    handleClickAndClose(this@SplashAdRenderer, splashView, creativeInfo, lastClickX = 21f, lastClickY = 102f, it)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val clickCallback = { clickX: Float, clickY: Float ->
            handleClickAndClose(this, splashView, creativeInfo, clickX, clickY, 0)
        }
        // Hot-zone taps share the same close path as content taps but skip the 1000 ms debounce.
        HotZoneHelper.addHotZones(splashView, adData.configs?.hotZone, onClick = clickCallback)

        // The listener returns whether a hot zone was hit. On a hit, the click is reported at the
        // zone's centre instead of the raw tap point.
        splashView.setOnUnhandledTapListener { clickX, clickY ->
            val hitArea = HotZoneHelper.hitTest(splashView, clickX, clickY)
            if (hitArea != null) {
                if (logEnabled) LogUtils.d("SplashAdRenderer", "开屏互动区落点回退命中热区: ${adData.adId}")
                clickCallback(hitArea.centerX, hitArea.centerY)
            }
            hitArea != null
        }
        return splashView
    }

    companion object {
        /**
         * 处理点击后关闭开屏广告；提醒弹窗显示时忽略
         */
        @JvmStatic
        fun handleClickAndClose(
            renderer: SplashAdRenderer,
            view: SplashAdRenderView,
            creativeInfo: ATFOAdResponse.CreativeInfo,
            lastClickX: Float,
            lastClickY: Float,
            areaType: Int
        ) {
            // Order matters: the click is handled and the sensor is stopped before the listener
            // hears onAdClicked, and the video page is closed before onAdClosed.
            if (!renderer.alertShowing) {
                renderer.handleAdClick(view, creativeInfo, lastClickX, lastClickY, areaType)
                view.sensorEnabled = false
                view.stopSensor()
                renderer.interactionListener?.onAdClicked(areaType)
                view.videoView?.onPageClose()
                renderer.interactionListener?.onAdClosed()
            }
        }
    }

}
