/*
 * Shows one notice banner over a container. scheduleShow registers an anchor-detach listener and
 * an activity-pause listener, then posts displayNotice after the configured delay. displayNotice
 * checks the anchor and creative and builds a container-sized wrapper holding the banner, and
 * showView slides the banner in from above. While the banner is visible, a global layout listener
 * keeps its top margin in line with marginCalculator, and startExit slides it back out. The state
 * field drives every step, and release can be reached from any state: it undoes every
 * registration, the view and all pending handler work; scheduleShow and release re-post themselves
 * to the main thread.
 */
package com.sollazo.ad.view.notice

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.sollazo.ad.core.ATFOADSDKManager
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.model.AdType
import com.sollazo.ad.utils.AdSensoryFeedback
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import ads.layout.AdPlacementCalculator

/**
 * 通知条广告渲染器：负责调度 / 入场 / 监听 / 稳态跟随 / 销毁。
 * 自持 Handler 与生命周期注销。
 */
class NoticeBanner(
    private val activity: Activity,
    private val container: ViewGroup,
    private val anchor: View,
    private val adData: ATFOAdResponse.AdData,
    private val noticeConfig: ATFOAdResponse.NoticeConfig,
    adViews: List<View>,
    private val onAction: (x: Float, y: Float) -> Unit
) {
    /**
     * Main-looper handler that owns every delayed step (show, auto-exit, exit fallback), so
     * release can drop them all at once with removeCallbacksAndMessages(null).
     */
    val handler = Handler(Looper.getMainLooper())

    enum class NoticeState {
        IDLE, SCHEDULED, SHOWING, ENTERING, EXITING, RELEASED;

        /** 通知视图已挂载（展示 / 入场 / 退场中） */
        val isActive: Boolean
            get() = this == SHOWING || this == ENTERING || this == EXITING
    }

    private val adType = adData.adType
    private val marginCalculator = AdPlacementCalculator(AdType.fromValue(adType), container, adViews)
    var state = NoticeState.IDLE
    private var noticeView: UserController? = null
    private var wrapper: FrameLayout? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var feedbackPlayed = false
    /**
     * Integer.MIN_VALUE marks that no margin has been applied yet; startExit treats it as 0.
     */
    private var currentTopMargin = Integer.MIN_VALUE
    private var lifecycleRegistered = false

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            // 退场动画中不因锚点脱离而中断动画
            if (state != NoticeState.EXITING) release()
        }
    }

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivityDestroyed(a: Activity) {}

        override fun onActivityPaused(a: Activity) {
            // Callbacks arrive for every activity in the application, so only this banner's own
            // activity is acted on.
            if (a !== activity) return
            // 退场中不中断动画
            if (state == NoticeState.EXITING) return
            // 延到下一 looper，避免在 onActivityPaused 的迭代回调中直接改注册列表
            handler.post { release() }
        }
    }

    private val showRunnable = Runnable { displayNotice() }

    val exitRunnable = Runnable { startExit() }

    /** 启动入口：登记锚点/生命周期监听后按 delay 调度展示。非主线程调用时转投主线程 */
    fun scheduleShow() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { scheduleShow() }
            return
        }
        if (state == NoticeState.RELEASED) return
        anchor.addOnAttachStateChangeListener(attachListener)
        // The flag keeps registration to once even if scheduleShow runs again; release clears it
        // after unregistering.
        if (!lifecycleRegistered) {
            lifecycleRegistered = true
            runCatching { activity.application.registerActivityLifecycleCallbacks(lifecycleCallbacks) }
        }
        // delay 单位为秒，0 或负值表示不延时立即展示；上限封顶避免配置值过大
        val delayMs = ((noticeConfig.delay ?: 0f).coerceIn(0f, 86_400f) * 1000f).toLong()
        state = NoticeState.SCHEDULED
        // For example, a delay of 1.5 gives 1500 ms through postDelayed, while null or 0 gives a
        // plain post, so displayNotice still runs on a later loop turn rather than inline.
        if (delayMs > 0) {
            handler.postDelayed(showRunnable, delayMs)
        } else {
            handler.post(showRunnable)
        }
        if (LogUtils.isDebug) LogUtils.d(TAG, "通知条已调度: delay=${delayMs}ms, adType=$adType")
    }

    /** 在主线程执行。幂等 */
    fun release() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { release() }
            return
        }
        // This guard makes release idempotent, because the exit end action, the 300 ms fallback
        // and both listeners can all reach it.
        if (state == NoticeState.RELEASED) return
        state = NoticeState.RELEASED

        // Drops the pending show, auto-exit and fallback runnables so none of them runs on a
        // released banner.
        handler.removeCallbacksAndMessages(null)

        layoutListener?.let {
            runCatching { container.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        }
        layoutListener = null

        anchor.removeOnAttachStateChangeListener(attachListener)
        if (lifecycleRegistered) {
            runCatching { activity.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks) }
            lifecycleRegistered = false
        }

        noticeView?.apply {
            animate().cancel()
            actionListener = null
            ImageLoader.clearImage(binding.ivNoticeIcon)
        }
        noticeView = null

        // Removing the wrapper takes the banner view with it, since the banner is the wrapper's
        // only child.
        wrapper?.let { (it.parent as? ViewGroup)?.removeView(it) }
        wrapper = null

        currentTopMargin = Integer.MIN_VALUE
    }

    /** 通知条在 wrapper 中固定 Gravity.TOP，直接设 topMargin 即可 */
    private fun applyTopMargin(view: View, top: Int) {
        (view.layoutParams as? FrameLayout.LayoutParams ?: return).let { lp ->
            if (lp.topMargin != top) {
                // Reassigning layoutParams requests a layout, which fires the global layout
                // listener that calls back here, so writing only on a change keeps that from
                // repeating on every pass.
                lp.topMargin = top
                view.layoutParams = lp
            }
        }
        currentTopMargin = top
    }

    private fun showView(view: UserController) {
        if (!state.isActive) return
        // A null result means there is no room for the banner, so it is torn down instead of
        // shown.
        val topMargin = marginCalculator.computeAvailableTop()
        if (topMargin == null) {
            release()
            return
        }
        applyTopMargin(view, topMargin)
        // 以负位移准备起点，从顶部滑入原位
        view.translationY = -(topMargin + marginCalculator.buttonHeight).toFloat()
        // For example, topMargin 120 and buttonHeight 56 give a start offset of -176, which puts
        // the banner's bottom edge exactly at the wrapper's top.
        view.alpha = 0f
        state = NoticeState.ENTERING
        view.animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(300)
            .withEndAction {
                // An exit or release during entry must not flip the state back to SHOWING;
                // otherwise the margin is re-synced once, because the layout listener ignores
                // layouts during ENTERING.
                if (state == NoticeState.RELEASED || state == NoticeState.EXITING) return@withEndAction
                state = NoticeState.SHOWING
                updateTopMargin()
            }
            .start()

        // 振动/声音各开关独立，仅在判定将真实展示时触发，且同一次通知条不重复反馈
        if (!feedbackPlayed) {
            feedbackPlayed = true
            AdSensoryFeedback.play(activity, noticeConfig.vibrate == true, noticeConfig.sound == true)
        }

        val duration = noticeConfig.duration ?: 0f
        // For example, a duration of 5 schedules startExit after 5000 ms; null or a non-positive
        // value leaves the banner up until something else releases it.
        if (duration > 0) {
            // duration 单位为秒，封顶 86400 秒
            handler.postDelayed(exitRunnable, (duration.coerceAtMost(86_400f) * 1000f).toLong())
        }
        // Repeat calls are harmless because addLayoutListener returns early once a listener
        // exists.
        addLayoutListener()
    }

    fun startExit() {
        // Exit is only valid from a visible state, so repeat calls and calls made before display
        // are ignored.
        if (state != NoticeState.SHOWING && state != NoticeState.ENTERING) return
        state = NoticeState.EXITING
        val view = noticeView
        if (view == null) {
            release()
            return
        }
        // 已进入退场，取消自动退场定时
        handler.removeCallbacks(exitRunnable)
        // Cancelling the running entry animation makes the exit start from the current translation
        // and alpha.
        view.animate().cancel()
        // With margin 120 and height 56, the banner slides to -176 in 200 ms, the same offset it
        // entered from.
        val topMargin = currentTopMargin.takeIf { it != Integer.MIN_VALUE } ?: 0
        view.animate()
            .translationY(-(topMargin + marginCalculator.buttonHeight).toFloat())
            .alpha(0f)
            .setDuration(200)
            .withEndAction { release() }
            .start()
        // 兜底：动画异常未触发 end 时强制释放，防止 wrapper 永久叠加
        handler.postDelayed({ release() }, 300)
    }

    private fun addLayoutListener() {
        if (layoutListener != null) return
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // Only SHOWING follows layouts: during ENTERING the end action syncs the margin once,
            // and during EXITING the slide-out target stays fixed.
            if (state == NoticeState.SHOWING) updateTopMargin()
        }
        layoutListener = listener
        runCatching { container.viewTreeObserver.addOnGlobalLayoutListener(listener) }
    }

    private fun updateTopMargin() {
        // 退场中不再跟随布局调整：startExit 已基于位置发起平移
        if (state != NoticeState.SHOWING) return
        val view = noticeView ?: return
        val top = marginCalculator.computeAvailableTop()
        if (top == null) {
            release()
            return
        }
        applyTopMargin(view, top)
    }

    private fun displayNotice() {
        // Guards against a second run once the view exists or after release.
        if (state == NoticeState.RELEASED || state.isActive) return
        // Every failed precondition releases the whole banner, so a banner that cannot be shown
        // also drops its listeners.
        if (!anchor.isAttachedToWindow || !anchor.isShown || activity.isFinishing) {
            release()
            return
        }
        if (ATFOADSDKManager.currentActivity == null) {
            release()
            return
        }
        val creative = adData.creative
        if (creative == null) {
            release()
            return
        }

        val view = UserController(activity, null, 0)
        val title = creative.title?.takeIf { it.isNotBlank() }
        val iconUrl = creative.icon?.url?.takeIf { it.isNotBlank() }
        // Title and icon URL are both required, and blank values count as missing.
        if (title == null || iconUrl == null) {
            release()
            return
        }
        view.binding.tvNoticeTitle.text = title
        // 描述为可选层级：仅当素材提供时才展示，空则隐藏，不占用标题下行
        val description = creative.description?.takeIf { it.isNotBlank() }
        if (description != null) {
            view.binding.tvNoticeDesc.text = description
            view.binding.tvNoticeDesc.visibility = View.VISIBLE
        } else {
            view.binding.tvNoticeDesc.visibility = View.GONE
        }
        view.loadIcon(iconUrl)
        // Touches are forwarded with their coordinates to the caller's onAction.
        view.setOnNoticeActionListener { x, y -> onAction(x, y) }
        view.alpha = 0f

        // wrapper 全屏叠加在 container 之上；isClickable=false + importantForAccessibility=NO
        // 让点击和无障碍遍历穿透
        val newWrapper = FrameLayout(activity).apply {
            isClickable = false
            isFocusable = false
            clipChildren = false
            importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        // The wrapper matches the container's size, so the banner's top margin is measured from
        // the container's top.
        container.addView(newWrapper, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // Banner height comes from marginCalculator.buttonHeight, the same value used for the
        // slide offsets, and the banner has equal side margins.
        val lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            marginCalculator.buttonHeight,
            Gravity.TOP
        )
        lp.leftMargin = marginCalculator.horizontalMargin
        lp.rightMargin = marginCalculator.horizontalMargin
        newWrapper.addView(view, lp)

        wrapper = newWrapper
        noticeView = view
        // SHOWING here only marks the view as mounted so that showView passes its isActive check;
        // showView then switches it to ENTERING.
        state = NoticeState.SHOWING
        currentTopMargin = Integer.MIN_VALUE
        // Posting defers showView until after the wrapper has been added, and only then is the
        // margin computed.
        newWrapper.post { showView(view) }
    }

    private companion object {
        const val TAG = "ATFO_NoticeBanner"
    }
}
