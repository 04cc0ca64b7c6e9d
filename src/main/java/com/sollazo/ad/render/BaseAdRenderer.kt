/*
 * Holds the per-ad state and shared flows that the splash, interstitial and reward renderers build
 * on, with subclasses supplying only the view through createView. A click goes through
 * handleAdClick, which marks clickHandled, removes the notice banner, reports the click and opens
 * a deep link or landing page. A close request goes through handleCloseRequest, which reads that
 * same flag together with alertShown and closed to decide between closing at once and showing the
 * close alert a single time. Both paths call dismissNotice first, so the banner held in
 * noticeRenderer is torn down before the ad leaves.
 */
package com.sollazo.ad.render

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.sollazo.ad.R
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.model.ATFOAdResponse.AdData
import com.sollazo.ad.model.ATFOAdResponse.AdRenderType
import com.sollazo.ad.model.ATFOAdResponse.CreativeInfo
import com.sollazo.ad.model.ATFOAdResponse.NoticeConfig
import com.sollazo.ad.model.ATFOAdSlot
import com.sollazo.ad.model.AdType
import com.sollazo.ad.tracker.bean.AdInfo
import com.sollazo.ad.tracker.bean.Impression
import com.sollazo.ad.tracker.core.ATFOCounterReporter
import com.sollazo.ad.tracker.core.ATFOEventTracker
import com.sollazo.ad.tracking.TrackingRouter
import com.sollazo.ad.utils.ContextUtils
import com.sollazo.ad.utils.DialogUtils
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.view.notice.NoticeBanner
import com.sollazo.ad.webview.ATFOWebViewActivity
import com.sollazo.ad.utils.DeepLinkUtils

/**
 * 广告渲染器抽象基类
 *
 * 统一承载开屏/插屏/激励三类渲染器的通用基建：
 * - **关闭拦截统一：** [handleCloseRequest] 收口"点关闭→[onPause]→弹 alert→确定→ [onConfirm]+ [onClose]"完整流程
 * - **弹窗生命周期链：** [alertDialog] 持有 + `OnAttachStateChangeListener` 监听宿主 detached 关弹窗
 * - **角标统一派发：** [showNotice] 按 `adType_2` 自动选锚点 View（开屏 skip / 插屏 close+sound /
 *   激励 close+sound+countdown），渲染宿主分流（开屏挂在广告 View / 插屏和激励挂在 Activity decorView）
 * - **deeplink/landing 跳转统一：** [handleAdClick] 抽出深链跳转 + h5 跳转两条路径
 * - **上报信息构造统一：** [buildAdInfo]
 *
 * @property adData 广告数据
 * @property logEnabled 日志开关
 * @property slotId 广告位 ID（上报 serId）
 * @property impression 曝光信息（随上报携带）
 */
abstract class BaseAdRenderer(
    val adData: AdData,
    val logEnabled: Boolean,
    val slotId: String?,
    val impression: Impression?,
) {
    /**
     * 生成广告 View
     */
    abstract fun createView(
        context: Context,
        creativeInfo: CreativeInfo,
        slot: ATFOAdSlot,
        container: ViewGroup? = null
    ): View

    // ==================== 关闭拦截共享状态 ====================
    /** 是否已弹过 alert（确定只放行一次，防多次关闭走多次弹窗） */
    var alertShown = false
    /** 是否已点过广告（点击后跳转中，不再弹 alert） */
    var clickHandled = false
    /** 避免重复触发关闭回调 */
    var closed = false
    /** 当前 alert 弹窗引用（宿主 detached 时关闭防泄漏） */
    var alertDialog: AlertDialog? = null

    // ==================== 跳转共享工具 ====================

    /**
     * 构造 [AdInfo]，供各上报共享，字段从 [adData] 取
     */
    fun buildAdInfo(): AdInfo = AdInfo(
        adData.dspId,
        adData.dspTagId,
        adData.adType,
        null,
        adData.price
    )

    /**
     * 上报广告曝光
     *
     * @param adView 广告视图
     */
    fun trackImpression(adView: View) {
        TrackingRouter.trackImpression(adView, adData)
    }

    /**
     * 显示广告角标（锚点 View 按 adType_2 自动选；开屏挂在广告 View 上，插屏/激励挂在 Activity decorView 上）
     *
     * @param adView 广告视图
     * @param onNoticeClick 角标点击回调（坐标已转为广告 View 内相对坐标）
     */
    fun showNotice(adView: View, onNoticeClick: (Float, Float) -> Unit) {
        // Returns before the old banner is released, so a missing notice config leaves any earlier
        // banner in place.
        val noticeConfig: NoticeConfig = adData.configs?.notice ?: return
        // Releases the previous banner before a new one is built, so the renderer only ever tracks
        // the latest banner.
        noticeRenderer?.release()
        // listOfNotNull drops anchor ids that the layout lacks, and other ad types get no anchors.
        val viewIds: List<View> = when (adData.adTypeEnum) {
            AdType.SPLASH -> listOfNotNull(adView.findViewById(R.id.tv_splash_skip))
            AdType.INTERSTITIAL -> listOfNotNull(
                adView.findViewById(R.id.iv_close),
                adView.findViewById(R.id.iv_sound_control)
            )
            AdType.REWARD -> listOfNotNull(
                adView.findViewById(R.id.iv_reward_close),
                adView.findViewById(R.id.iv_reward_sound),
                adView.findViewById(R.id.tv_reward_countdown)
            )
            else -> emptyList()
        }
        // Turns screen coordinates into adView-local ones by subtracting the view's screen origin:
        // a tap at (500, 900) on a view placed at (0, 200) becomes (500, 700).
        val localPointClick = { x: Float, y: Float ->
            val locInScreen = IntArray(2)
            adView.getLocationOnScreen(locInScreen)
            onNoticeClick(x - locInScreen[0], y - locInScreen[1])
        }
        // A banner is only built for template ads of the three listed types that have a non-blank
        // title and icon URL and are attached to a window; otherwise noticeRenderer becomes null.
        noticeRenderer = if (
            adData.renderType == AdRenderType.TEMPLATE.type &&
            (adData.adTypeEnum == AdType.SPLASH || adData.adTypeEnum == AdType.INTERSTITIAL || adData.adTypeEnum == AdType.REWARD) &&
            adData.creative?.title.isNullOrBlank().not() &&
            adData.creative?.icon?.url.isNullOrBlank().not() &&
            adView.isAttachedToWindow
        ) run {
            // Uses the activity from the view's context first, then the SDK's current activity; if
            // neither exists, no banner is built.
            val activity: Activity = ContextUtils.getActivity(adView.context) ?: ATFOADSDKManager.currentActivity ?: return@run null
            // Splash banners sit inside the ad view, which must be a ViewGroup; the others sit in
            // the activity decor view, which must be a FrameLayout.
            val decorView: ViewGroup = if (adData.adTypeEnum == AdType.SPLASH) {
                adView as? ViewGroup ?: return@run null
            } else {
                (activity.window?.decorView as? FrameLayout) ?: return@run null
            }
            // Showing is scheduled right away, and the banner is kept in noticeRenderer.
            NoticeBanner(activity, decorView, adView, adData, noticeConfig, viewIds, localPointClick).also { it.scheduleShow() }
        } else null
    }

    /**
     * Cleared by dismissNotice on every click or close request.
     */
    var noticeRenderer: NoticeBanner? = null

    /**
     * 统一处理广告点击：优先 deeplink 深链，其次 landingUrl h5 跳转
     *
     * @param view 广告视图（提供 context，子类传自己的 adView）
     * @param creativeInfo 广告素材
     * @param x,y 点击位置（已由调用方转为广告 View 内相对坐标）
     * @param jumpWay 跳转方式标识，随点击上报
     */
    fun handleAdClick(container: ConstraintLayout, creativeInfo: CreativeInfo, x: Float, y: Float, clickType: Int) {
        if (logEnabled) {
            LogUtils.d("SplashAdRenderer", "处理开屏广告点击")
            LogUtils.d("SplashAdRenderer", "点击位置参数 - X: $x, Y: $y")
        }

        // Set before anything else, so a later close request skips the alert even if the jump
        // below throws.
        clickHandled = true
        dismissNotice()
        try {
            // The click is reported before the jump is tried, and an exception at any step lands
            // in the catch below.
            TrackingRouter.trackClick(container, adData, x, y, clickType)

            // 有深链优先尝试深链跳转
            if (!creativeInfo.deeplinkUrl.isNullOrEmpty()) {
                // returnCode is 31 only for a deeplink success without fallback, otherwise 30.
                // trackDpSuccess fires only when the deep link itself opened.
                val result = DeepLinkUtils.handleDeepLink(container.context, creativeInfo.deeplinkUrl, creativeInfo.landingUrl)
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        event = "ad_jump_success",
                        errorCode = if (result.success && !result.fallbackUsed) 31 else 30,
                        ad = buildAdInfo(),
                        impression = impression
                    )
                )
                if (logEnabled) LogUtils.d("SplashAdRenderer", "尝试深链接跳转: ${creativeInfo.deeplinkUrl}")
                if (result.success && !result.fallbackUsed) TrackingRouter.trackDpSuccess(adData)
            } else if (!creativeInfo.landingUrl.isNullOrEmpty()) {
                // The landing-page path reports errorCode 2, unlike the 30/31 codes of the
                // deep-link path.
                ATFOEventTracker.trackEvent(
                    ATFOEventTracker.reportEvent.copy(
                        event = "ad_jump_success",
                        errorCode = 2,
                        ad = buildAdInfo(),
                        impression = impression
                    )
                )
                if (logEnabled) LogUtils.d("SplashAdRenderer", "跳转落地页: ${creativeInfo.landingUrl}")
                // landingUrl is known to be non-empty here from the branch condition.
                ATFOWebViewActivity.start(container.context, creativeInfo.landingUrl!!)
            } else {
                if (logEnabled) LogUtils.w("SplashAdRenderer", "没有可跳转的链接")
            }
        } catch (e: Exception) {
            // Failures are reported with code "-1", and clickHandled stays true afterwards.
            ATFOCounterReporter.reportSdkError("-1", e.message ?: "handleSplashAdClick exception")
            e.printStackTrace()
        }
    }

    /**
     * 拦截关闭广告按钮的点击事件
     *
     * @param view 广告视图
     * @param onPause 弹窗前触发（暂停倒计时/音频）
     * @param onConfirm 确定点击时触发
     * @param onClose 真正关闭（只触发一次）
     */
    fun handleCloseRequest(
        view: ConstraintLayout,
        onPause: () -> Unit,
        onConfirm: () -> Unit,
        onClose: () -> Unit
    ) {
        // The notice is removed on every close request, even when the alert is shown next.
        dismissNotice()
        // The closed flag makes onClose fire at most once across the direct path, the confirm
        // button and the dialog's own close.
        fun close() {
            if (!closed) {
                closed = true
                onClose.invoke()
            }
        }
        val alertConfig = adData.configs?.alert
        // Example: on a second close tap after the alert, alertShown is already true, so the ad
        // closes directly.
        if (alertConfig == null || alertShown || clickHandled) {
            close(); return
        }
        // Set before the dialog is shown so that repeated taps cannot open a second alert.
        alertShown = true
        onPause.invoke()
        // Blank config texts fall back to defaults. If no dialog comes back, onPause has already
        // run and alertShown is set, so the next close request closes directly.
        alertDialog = DialogUtils.showAdCloseAlert(
            context = view.context,
            title = alertConfig.title?.takeIf { it.isNotBlank() } ?: "广告提示",
            message = alertConfig.desc?.takeIf { it.isNotBlank() } ?: "点击任一按钮均将尝试打开广告对应的应用。",
            confirmText = alertConfig.confirmText?.takeIf { it.isNotBlank() } ?: "确定",
            onButtonClick = { onConfirm.invoke(); close() },
            onClose = { close() }
        )?.apply {
            // The field is cleared only if it still points to this dialog, so a newer dialog's
            // reference is kept.
            setOnDismissListener { if (alertDialog === this) alertDialog = null }
            // When the view leaves its window, the dialog is dismissed; the listener removes
            // itself on the first detach.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    if (alertDialog === this@apply) {
                        alertDialog = null
                        try { this@apply.dismiss() } catch (e: Exception) { LogUtils.e("ATFOAdRender", "关闭广告弹窗失败: ${e.message}") }
                    }
                }
            })
        }
    }

    /**
     * 关闭仍在显示的 alert 弹窗
     *
     * @param beforeDismiss 关闭弹窗前的处理
     * @return true 如果弹窗曾存在并被处理
     */
    fun dismissAlert(beforeDismiss: () -> Unit): Boolean {
        // The field is cleared before the callback runs, and dismiss sits in finally so it still
        // runs if beforeDismiss throws.
        val dialog = alertDialog ?: return false
        alertDialog = null
        try { beforeDismiss.invoke() } finally {
            try { dialog.dismiss() } catch (e: Exception) { LogUtils.e("ATFOAdRender", "关闭广告弹窗失败: ${e.message}") }
        }
        return true
    }

    /**
     * 关闭当前角标：未激活则直接释放，激活中则取消定时退出并立即开始退出
     */
    fun dismissNotice() {
        // An inactive banner is released. An active one has its timed exit cancelled and starts
        // exiting now. The field is cleared either way.
        noticeRenderer?.let { renderer ->
            if (!renderer.state.isActive) {
                renderer.release()
            } else if (renderer.state != NoticeBanner.NoticeState.RELEASED) {
                renderer.handler.removeCallbacks(renderer.exitRunnable)
                renderer.startExit()
            }
        }
        noticeRenderer = null
    }
}
