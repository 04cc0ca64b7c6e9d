/*
 * Hosts a full-screen splash ad inflated from a layout resource. renderAd stores the ad data and
 * resets the per-ad flags. It then configures the slide, shake and click widgets and the skip
 * button, loads a video or else an image, and starts a five-second skip countdown. Render success
 * or failure reaches onRenderFinishCallback only as posts through the renderOutcome gate, made
 * from media callbacks. Touch, sensor and tap paths share downX/downY, slideTracking,
 * velocityTracker, interactTriggered and skipTriggered, so each render reports one interaction at
 * most and one tap skip at most. Window focus, visibility and detachment pause, resume or release
 * the video, countdown and sensor.
 */
package com.sollazo.ad.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.sollazo.ad.R
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.AdFrameLayoutHelper
import com.sollazo.ad.utils.ImageLoader
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.SensorManagerHelper
import com.sollazo.ad.utils.ShakeTwistAnimationUtils
import com.sollazo.ad.utils.SlideGestureHelper
import com.sollazo.ad.utils.SystemBarAvoider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.util.Timer
import java.util.TimerTask
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * 开屏广告渲染视图
 * 复用原有开屏界面布局（atfo_layout_splash_view.xml）
 * 功能：渲染 AdData、跳过按钮倒计时、交互动画、滑动/摇动/点击检测、生命周期管理
 */
class SplashAdRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SensorManagerHelper.OnSensorListener {

    /**
     * Holds the video player view; renderVideo and renderImage clear its children before showing
     * new media.
     */
    private var mediaContainer: FrameLayout? = null
    private var coverImage: ImageView? = null
    /**
     * Created for each video render, and released and nulled by renderAd and releaseResources;
     * public, so it can be read or replaced from outside this class.
     */
    var videoView: AdVideoPlayerView? = null
    private var skipText: TextView? = null
    private var logoImage: ImageView? = null
    private var logoText: TextView? = null

    /**
     * Shown for click-only ads and for shake ads that carry a click; its text is the ad's click
     * text or a default string.
     */
    private var clickArea: TextView? = null
    private var interactContainer: FrameLayout? = null
    private var interactIcon: ImageView? = null
    private var interactTitle: TextView? = null
    private var interactDesc: TextView? = null
    /**
     * Group views toggle the visibility of all their referenced views together, so one assignment
     * shows or hides a whole interaction block.
     */
    private var interactGroup: Group? = null
    private var slideGroup: Group? = null
    private var slideClip: FrameLayout? = null
    private var slideCircle: FrameLayout? = null
    private var slideIcon: ImageView? = null
    private var slideTitle: TextView? = null
    /**
     * Non-null while a countdown Timer exists; pauseCountdown and releaseResources cancel and null
     * it, and resumeCountdown only creates a new one when it is null.
     */
    private var countdownTimer: Timer? = null
    private var adData: ATFOAdResponse.AdData? = null

    /**
     * Host callbacks; releaseResources nulls all five of these, so events that arrive after
     * release reach no listener.
     */
    private var onSkipListener: (() -> Unit)? = null
    private var onAdClickListener: ((x: Float, y: Float) -> Unit)? = null
    private var onAdShakeListener: ((type: Int) -> Unit)? = null
    private var onAdSlideListener: ((type: Int) -> Unit)? = null
    /**
     * Receives screen coordinates, not view-local ones, from handleTapUp.
     */
    private var onUnhandledTapListener: ((x: Float, y: Float) -> Boolean)? = null
    /** 渲染结束回调；回调 false 表示渲染失败 */
    var onRenderFinishCallback: ((success: Boolean) -> Unit)? = null
        private set

    /**
     * Every render success or failure report is posted through this gate; renderAd resets it
     * before each new render.
     */
    private val renderOutcome = ViewPostGate()

    // 传感器管理器
    private var sensorHelper: SensorManagerHelper? = null
    /**
     * Checked by startSensor, onResumed and onWindowVisibilityChanged; releaseResources sets it
     * false, after which the sensor only restarts if a caller sets it true again.
     */
    var sensorEnabled = true

    /**
     * While true, onPaused leaves the sensor running and a window that becomes visible again
     * restarts it; releaseResources clears it.
     */
    internal var alertShowing = false

    // ========== 交互状态 ==========
    /** 触摸起点 X 坐标 */
    private var downX = 0f
    /** 触摸起点 Y 坐标 */
    private var downY = 0f
    /** 本次触摸是否已移动超过 8dp */
    private var moved = false
    /** 起点是否在滑动区域内 */
    private var slideTracking = false
    /** 滑动速度追踪 */
    private var velocityTracker: VelocityTracker? = null
    /** 互动是否已触发，避免重复上报 */
    private var interactTriggered = false
    /** Skip 是否已触发，避免重复上报 */
    var skipTriggered = false

    /**
     * 按下点落在滑动区域或跳过按钮内时，直接由 onTouchEvent 处理并消费事件；
     * 其余事件按默认方式分发。
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.dispatchTouchEvent(ev)
        // Only DOWN is rerouted; later MOVE and UP events of the gesture go through
        // super.dispatchTouchEvent. Calling onTouchEvent directly here skips the child views, so a
        // child under the skip text or slide area never sees this press.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            val rawX = ev.x
            val rawY = ev.y
            val inSlide = isInSlideArea(rawX, rawY)
            val inSkip = isPointInView(rawX, rawY, skipText)

            if (inSlide || inSkip) {
                // 滑动区域 + 跳过按钮：消费事件，由 onTouchEvent 处理
                onTouchEvent(ev)
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Remaining countdown seconds, shared by startCountdown, resumeCountdown and pauseCountdown;
     * reset to 5 by each startCountdown and decremented once per tick.
     */
    private var slideConfigSeconds = 5   // 倒计时数

    // ==================== 初始化 ====================

    init {
        // Inflating into this ConstraintLayout must come before bindViews, which finds the
        // children by id.
        inflate(context, R.layout.atfo_layout_splash_view, this)
        bindViews()
    }

    // ==================== 公开方法 ====================

    /**
     * 渲染广告数据，启动倒计时和内容加载。
     */
    fun renderAd(adData: ATFOAdResponse.AdData) {
        // Stored first because applyInteractStyle, renderVideo (bindAd) and the touch and sensor
        // handlers all read adData.
        this.adData = adData

        // 释放旧的视频播放器和传感器
        videoView?.release()
        videoView = null
        stopSensor()

        // Clearing both flags lets the new ad report one interaction and one tap skip again.
        this.interactTriggered = false
        this.skipTriggered = false
        renderOutcome.reset()

        LogUtils.d(TAG, "开始渲染开屏广告: ${adData.adId}")

        // 设置交互区域
        applyInteractStyle(adData)

        // 应用跳过按钮配置
        applySkipConfig(adData)

        // 渲染创意内容（视频优先，其次图片）
        renderCreative(adData.creative)

        // 启动倒计时
        startCountdown()
    }

    fun setOnSkipListener(listener: () -> Unit) {
        onSkipListener = listener
    }

    fun setOnAdClickListener(listener: (Float, Float) -> Unit) {
        onAdClickListener = listener
    }

    fun setOnAdShakeListener(listener: (Int) -> Unit) {
        onAdShakeListener = listener
    }

    fun setOnAdSlideListener(listener: (Int) -> Unit) {
        onAdSlideListener = listener
    }

    /**
     * Writes the same field as the public property, whose setter is private.
     */
    fun setOnRenderFinishCallback(listener: (Boolean) -> Unit) {
        onRenderFinishCallback = listener
    }

    fun setOnUnhandledTapListener(listener: ((Float, Float) -> Boolean)?) {
        onUnhandledTapListener = listener
    }

    /**
     * 启动传感器检测。
     */
    fun startSensor(shakeInfo: ATFOAdResponse.ShakeInfo?, twistInfo: ATFOAdResponse.TwistInfo?) {
        // Returns without a helper when sensors are disabled or neither shake nor twist is
        // configured. When both are present, shake wins: its threshold, freq and count are used
        // and the helper starts in shake mode.
        try {
            if (!sensorEnabled) {
                LogUtils.d(TAG, "交互传感器已停用，不启动检测")
                return
            }

            if (shakeInfo == null && twistInfo == null) {
                LogUtils.d(TAG, "未配置摇一摇/转一转，不启动传感器检测")
                return
            }

            val isShake = shakeInfo != null
            // Thresholds are floored at 0.1, so zero or negative values become 0.1; a null field
            // takes the default for the chosen mode.
            val threshold = if (isShake) {
                (shakeInfo?.threshold ?: 1200f).coerceAtLeast(0.1f)
            } else {
                (twistInfo?.threshold ?: 1.5f).coerceAtLeast(0.1f)
            }
            // freq is clamped to 1..3; for example, a configured 5 becomes 3 and a 0 becomes 1.
            val freq = if (isShake) {
                (shakeInfo?.freq ?: 1).coerceIn(1, 3)
            } else {
                (twistInfo?.freq ?: 2).coerceIn(1, 3)
            }

            // count is read only from shakeInfo, so twist mode always passes 0.
            val count = shakeInfo?.count ?: 0
            val helper = SensorManagerHelper(context, threshold, freq, count)
            helper.setSensorListener(this)
            helper.start(isShake)
            // Assigned only after start returns; if construction or start throws, the exception is
            // printed and sensorHelper is left unchanged.
            sensorHelper = helper

            val modeName = if (isShake) "加速度(摇一摇)" else "陀螺仪(转一转)"
            LogUtils.d(TAG, "开始传感器检测，模式=$modeName, threshold=$threshold, freq=$freq")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止传感器检测。
     */
    fun stopSensor() {
        // Repeat calls do nothing extra, because the second call finds sensorHelper null.
        sensorHelper?.stop()
        sensorHelper = null
    }

    // ==================== SensorManagerHelper.OnSensorListener ====================

    override fun onShake(type: Int) {
        // Sensor events that arrive while adData is null are dropped.
        val data = adData ?: run {
            LogUtils.w(TAG, "⚠️ adData为空，跳过摇一摇事件处理")
            return
        }
        // Sensor events have no touch point, so the view centre is used as the coordinate passed
        // on.
        val centerX = width / 2f
        val centerY = height / 2f
        // 滑动广告走统一的互动入口，否则直接回调摇一摇
        if (data.isSlide()) {
            triggerInteraction(centerX, centerY, type)
        } else {
            // Non-slide ads check the same flag inline and always pass the raw type to the shake
            // listener.
            if (interactTriggered) {
                LogUtils.d(TAG, "📱 摇一摇事件已触发过，跳过重复上报")
                return
            }
            interactTriggered = true
            LogUtils.d(TAG, "📱 摇一摇触发")
            onAdShakeListener?.invoke(type)
        }
    }

    /**
     * 暂停倒计时，保留剩余秒数。
     */
    fun pauseCountdown() {
        // Cancels the whole Timer but leaves slideConfigSeconds as it is, so resumeCountdown
        // continues from the saved count.
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
            LogUtils.d(TAG, "倒计时已暂停，剩余 ${slideConfigSeconds}秒")
        }
    }

    /**
     * 恢复倒计时。
     */
    fun resumeCountdown() {
        // 检查是否已有活动的倒计时
        if (countdownTimer != null) {
            LogUtils.d(TAG, "倒计时已在运行，跳过")
            return
        }

        // 检查剩余时间是否已结束
        if (slideConfigSeconds <= 0) {
            if (!skipTriggered) onSkipListener?.invoke()
            skipTriggered = true
            LogUtils.d(TAG, "倒计时已结束，无需恢复")
            return
        }

        // 重新启动倒计时定时器
        countdownTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post {
                        try {
                            if (slideConfigSeconds > 0) {
                                updateSkipText()
                                LogUtils.d(TAG, "倒计时恢复更新: ${slideConfigSeconds}秒")
                                slideConfigSeconds--
                            } else {
                                LogUtils.d(TAG, "倒计时恢复结束，触发跳过回调")
                                onSkipListener?.invoke()
                                skipTriggered = true
                                // Resolves to TimerTask.cancel, which stops further ticks of this
                                // task; the Timer object and countdownTimer are left as they are.
                                cancel()
                            }
                        } catch (error: Exception) {
                            error.printStackTrace()
                        }
                    }
                }
            }, 0L, 1000L)
        }
        LogUtils.d(TAG, "倒计时已恢复，剩余 ${slideConfigSeconds}秒")
    }

    /**
     * Called once the video cover or image is ready, so the logo appears together with the media.
     */
    fun showLogo() {
        logoText?.visibility = View.VISIBLE
        logoImage?.visibility = View.VISIBLE
    }

    /**
     * 释放所有资源（视频播放器、定时器等）。
     */
    fun releaseResources() {
        // Also run from onDetachedFromWindow. The timer and sensor are stopped before the
        // listeners are cleared.
        LogUtils.d(TAG, "开始销毁开屏广告视图")

        // 1. 停止倒计时定时器
        countdownTimer?.let {
            it.cancel()
            countdownTimer = null
            LogUtils.d(TAG, "倒计时器已停止并清理")
        }

        // 2. 停止传感器
        stopSensor()

        // 3. 释放视频资源
        videoView?.release()
        videoView = null

        // 4. 清理图片资源
        coverImage?.let { ImageLoader.clearImage(it) }
        logoImage?.let { ImageLoader.clearImage(it) }

        // 5. 清空回调
        onSkipListener = null
        onAdClickListener = null
        onAdShakeListener = null
        onAdSlideListener = null
        onUnhandledTapListener = null

        // 6. 清除动画
        interactIcon?.clearAnimation()
        slideIcon?.clearAnimation()

        // 7. 重置状态
        interactTriggered = false
        skipTriggered = false
        // Blocks sensor restarts from onResumed and onWindowVisibilityChanged until a caller sets
        // sensorEnabled again.
        sensorEnabled = false
        alertShowing = false

        LogUtils.d(TAG, "开屏广告视图已销毁")
    }

    // ==================== 生命周期 ====================

    /**
     * 失去窗口焦点时暂停视频、倒计时和传感器。
     */
    public fun onPaused() {
        try {
            // 先暂停视频（无条件执行），防止视频音频继续播放
            videoView?.pauseForLifecycle()
            // While an alert is shown, the sensor keeps running through the pause.
            if (!alertShowing) {
                stopSensor()
            }
            pauseCountdown()
            LogUtils.d(TAG, "Activity paused")
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onPause: ${e.message}")
        }
    }

    override fun onDetachedFromWindow() {
        // Detaching always releases, so a view that is removed and re-added needs its listeners
        // set again and renderAd called again.
        super.onDetachedFromWindow()
        releaseResources()
    }

    /**
     * 获得窗口焦点时恢复视频、传感器和倒计时。
     */
    public fun onResumed() {
        // Only shake or twist ads with sensors enabled and no live helper get a new sensor;
        // resumeCountdown then continues from the saved seconds.
        try {
            videoView?.resumeForLifecycle()
            val data = adData
            if (data != null && sensorEnabled && data.isShake() && sensorHelper == null) {
                startSensor(data.shake, data.twist)
            }
            resumeCountdown()
        } catch (e: Exception) {
            LogUtils.e(TAG, "Error in onResume: ${e.message}")
        }
    }

    /**
     * 布局完成后（宽高确定），重新校正滑动区域的尺寸；
     * 同时有摇一摇时重新绑定描述文字的位置。
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The slide layout depends on the measured width, so it is recomputed when the size
        // changes; non-slide ads need no adjustment.
        super.onSizeChanged(w, h, oldw, oldh)
        val data = adData ?: return
        if (!data.isSlide()) return
        layoutSlideClip()
        if (data.isShake()) layoutInteractDesc()
    }

    /**
     * 触摸处理入口，异常时重置触摸状态。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Any exception from gesture handling clears the tracker and the slide flag and reports
        // the event as not handled.
        return try {
            handleTouch(event)
        } catch (e: Exception) {
            LogUtils.e(TAG, "onTouchEvent 异常: ${e.message}")
            resetTouchState()
            false
        }
    }

    /**
     * 集中处理按下、移动、抬起和取消动作。
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            // Each new gesture resets moved and recycles any leftover tracker before deciding
            // whether to track the slide.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                moved = false
                // 仅在滑动区域内按下时才追踪滑动
                slideTracking = isInSlideArea(downX, downY)
                recycleVelocityTracker()
                // Velocity is recorded only for presses that start inside the slide clip.
                if (slideTracking) {
                    velocityTracker = VelocityTracker.obtain()
                    velocityTracker?.addMovement(event)
                    logSlideConfigOnDown()
                }
                true
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                if (!moved) {
                    // Touch slop is 8dp: at density 3, a move more than 24px from the press sets
                    // moved, which stays set for the rest of the gesture.
                    val touchSlop = resources.displayMetrics.density * 8f
                    if (hypot(
                            event.x - downX,
                            event.y - downY
                        ) > touchSlop
                    ) {
                        moved = true
                    }
                }
                // Slide recognition runs on every MOVE, even before the slop is passed; its
                // Boolean result is not used here.
                onSlideMove(event.x, event.y)
                true
            }
            MotionEvent.ACTION_UP -> {
                // handleSlideRelease reads slideTracking, so it must run before resetTouchState
                // clears it.
                velocityTracker?.addMovement(event)
                val handled = handleSlideRelease(event.x, event.y)
                resetTouchState()
                if (handled) return true
                // On slide ads, a drag past the slop that did not complete a swipe is swallowed
                // instead of being treated as a tap.
                if (adData?.isSlide() == true && moved) return true
                handleTapUp(event.x, event.y)
                true
            }
            MotionEvent.ACTION_CANCEL -> {
                resetTouchState()
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * 窗口焦点变化时恢复或暂停。
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        // Focus gain and loss drive the resume and pause paths.
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) onResumed() else onPaused()
    }

    /**
     * 窗口不可见时停止传感器；弹窗显示期间窗口重新可见时重启传感器。
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Losing visibility always stops the sensor, whatever alertShowing says.
        if (visibility != View.VISIBLE) {
            stopSensor()
        } else if (alertShowing) {
            val data = adData ?: return
            if (sensorEnabled && data.isShake() && sensorHelper == null) {
                startSensor(data.shake, data.twist)
            }
        }
    }

    // ==================== 内部实现 ====================

    private fun bindViews() {
        // A failure is printed and leaves the remaining fields null; later code reaches these
        // views only through the nullable fields.
        try {
            mediaContainer = findViewById(R.id.fl_media_container)
            coverImage = findViewById(R.id.iv_splash_cover)
            skipText = findViewById(R.id.tv_splash_skip)
            logoImage = findViewById(R.id.iv_splash_logo)
            logoText = findViewById(R.id.tv_splash_logo)

            clickArea = findViewById(R.id.splash_click_area)
            interactContainer = findViewById(R.id.fl_splash_interact_container)
            interactIcon = findViewById(R.id.iv_splash_interact)
            interactTitle = findViewById(R.id.tv_interact_title)
            interactDesc = findViewById(R.id.tv_interact_desc)

            // group_interact 是 Group（虚拟引用）
            interactGroup = findViewById(R.id.group_interact)
            // group_splash_slide 是 Group（虚拟引用）
            slideGroup = findViewById(R.id.group_splash_slide)

            slideClip = findViewById(R.id.fl_splash_slide_clip)
            slideCircle = findViewById(R.id.fl_splash_slide_circle)
            slideIcon = findViewById(R.id.iv_splash_slide_icon)
            slideTitle = findViewById(R.id.tv_splash_slide_title)
            findViewById<TextView>(R.id.tv_splash_slide_desc)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every render starts from a neutral state: animations stopped and all interaction widgets
     * hidden.
     */
    private fun applyInteractStyle(data: ATFOAdResponse.AdData) {
        // 清除之前的动画
        interactIcon?.clearAnimation()
        slideIcon?.clearAnimation()
        clickArea?.visibility = View.GONE
        interactGroup?.visibility = View.GONE
        slideGroup?.visibility = View.GONE
        slideClip?.visibility = View.GONE

        // 重置 interactDesc 约束为默认值（绑定到父布局底部，marginBottom=38dp）
        run {
            // 38dp converted to px, for example 114 at density 3. The constraint is rewritten here
            // because the shake-with-click branch re-anchors interactDesc above the click area.
            val margin38 = (38f * resources.displayMetrics.density).roundToInt()
            interactDesc?.let { desc ->
                (desc.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                    it.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    it.bottomMargin = margin38
                    // Reassigning layoutParams requests a new layout with the edited constraints.
                    desc.layoutParams = it
                }
            }
        }

        // The cases are checked in order: slide (optionally with shake), shake or twist alone,
        // click only, and none.
        if (data.isSlide()) {
            // 滑动交互，由 slideClip 区域处理
            try {
                // Exceptions here are printed, and the slide widgets stay in whatever state they
                // had reached.
                val direction = getSlideConfig().directionNormalized()
                slideGroup?.visibility = View.VISIBLE
                slideClip?.visibility = View.VISIBLE
                // Title and icon rotation come from the normalized direction via
                // SlideGestureHelper; translation is zeroed so an offset from an earlier animation
                // does not carry over.
                slideTitle?.text = context.getString(SlideGestureHelper.titleResId(direction))
                // 按方向旋转图标并重置平移，再施加方向动画
                slideIcon?.let {
                    it.rotation = SlideGestureHelper.rotationDegrees(direction)
                    it.translationX = 0f
                    it.translationY = 0f
                }
                ShakeTwistAnimationUtils.applySwipeDirectionAnimation(slideIcon, direction)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // 同时也显示摇一摇
            val hasShake = data.isShake()
            if (hasShake) {
                // InteractStyle picks the twist or shake text, icon and animation from isTwist.
                val style = ShakeTwistAnimationUtils.InteractStyle(data.isTwist())
                try {
                    interactGroup?.visibility = View.VISIBLE
                    interactTitle?.text = style.text
                    interactDesc?.text = context.getString(R.string.atfo_ad_click_text)
                    interactIcon?.setImageResource(style.iconRes)
                    style.applyAnimation(interactIcon)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Posted so the sizing runs after the current pass. If width is still 0,
                // layoutSlideClip uses the screen width, and onSizeChanged repeats the layout once
                // the view is sized.
                post {
                    layoutSlideClip()
                    layoutInteractDesc()
                }
            } else {
                post { layoutSlideClip() }
            }
        } else if (data.isShake()) {
            // 摇一摇 / 转一转
            val style = ShakeTwistAnimationUtils.InteractStyle(data.isTwist())
            try {
                // Empty or missing click text falls back to the default string.
                clickArea?.text = data.click?.text?.takeIf { it.isNotEmpty() }
                    ?: context.getString(R.string.atfo_ad_click_text)
                interactGroup?.visibility = View.VISIBLE
                interactTitle?.text = style.text
                interactIcon?.setImageResource(style.iconRes)
                style.applyAnimation(interactIcon)
                // 如果有点击动作，显示点击区
                if (data.click != null) {
                    clickArea?.visibility = View.VISIBLE
                    // interactDesc 绑定到 splash_click_area 上方 12dp
                    val margin12 = (12f * resources.displayMetrics.density).roundToInt()
                    interactDesc?.let { desc ->
                        (desc.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                            it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            it.bottomToTop = R.id.splash_click_area
                            it.bottomMargin = margin12
                            desc.layoutParams = it
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (data.click != null) {
            // 纯点击
            clickArea?.visibility = View.VISIBLE
            clickArea?.text = data.click?.text?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.atfo_ad_click_text)
        } else {
            // 无交互元素，隐藏点击按钮
            clickArea?.visibility = View.GONE
        }
    }

    private fun applySkipConfig(data: ATFOAdResponse.AdData) {
        // A skip config counts only when isValid() is true; an invalid or missing one leaves the
        // skip button's layout as inflated.
        val skipFrame = data.configs?.skip?.takeIf { it.isValid() }?.frame

        // 应用跳过按钮布局配置
        if (skipFrame != null && AdFrameLayoutHelper.apply(skipText, skipFrame)) {
            LogUtils.d(TAG,
                "应用跳过按钮配置: anchor=${skipFrame.anchorNormalized()}, marginX=${skipFrame.marginXDp()}dp, " +
                "marginY=${skipFrame.marginYDp()}dp, width=${skipFrame.width}dp, height=${skipFrame.height}dp"
            )
        }

        // 按跳过按钮所在边避让系统栏
        val avoidDirection = when (skipFrame?.anchorNormalized()) {
            "bottom_left", "bottom_right" -> SystemBarAvoider.Direction.BOTTOM
            else -> SystemBarAvoider.Direction.TOP
        }
        SystemBarAvoider.avoid(skipText, this, avoidDirection)
    }

    private fun renderCreative(creative: ATFOAdResponse.CreativeInfo?) {
        // A missing creative is reported as a failed render, posted through the gate rather than
        // invoked directly.
        if (creative == null) {
            renderOutcome.postCancellable(this) {
                onRenderFinishCallback?.invoke(false)
            }
            return
        }
        try {
            LogUtils.d(TAG, "🎯 渲染媒体内容分析:")
            LogUtils.d(TAG, "   📷 image: ${creative.image?.url}")
            LogUtils.d(TAG, "   🎬 video是否存在: ${creative.video != null}")
            LogUtils.d(TAG, "   🔗 video URL: ${creative.video?.url}")

            // 优先处理视频
            val videoUrl = creative.video?.url
            if (!videoUrl.isNullOrEmpty()) {
                renderVideo(videoUrl)
                LogUtils.d(TAG, "✅ 选择渲染视频: $videoUrl")
                return
            }

            // 回退到图片
            val imageUrl = creative.image?.url
            if (!imageUrl.isNullOrEmpty()) {
                renderImage(imageUrl)
                LogUtils.d(TAG, "✅ 选择渲染图片: $imageUrl")
                return
            }

            // 都没有，通知失败
            LogUtils.w(TAG, "❌ 没有可渲染的媒体内容")
            renderOutcome.postCancellable(this) {
                onRenderFinishCallback?.invoke(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun renderVideo(url: String?) {
        try {
            // The container is emptied and the cover image hidden, so only the new player shows.
            mediaContainer?.removeAllViews()
            coverImage?.visibility = View.GONE

            // Assigned to videoView at once, so lifecycle calls reach the player while it loads.
            val playerView = AdVideoPlayerView(context).also { videoView = it }
            playerView.apply {
                looping = true
                setScalingMode(ScalingMode.ZOOM)
                // 启用视频封面模式（首帧截取后显示封面）
                coverEnabled = true

                // Success can be posted both from this cover callback and from onRenderResult;
                // both posts go through renderOutcome.
                onCoverReady = {
                    showLogo()
                    // 封面准备完成后回调渲染成功
                    renderOutcome.postWhenAttached(this@SplashAdRenderView) {
                        onRenderFinishCallback?.invoke(true)
                    }
                }

                onFirstFrame = {
                    coverImage?.visibility = View.GONE
                    LogUtils.d(TAG, "🎬 首帧渲染完成!")
                }

                onRenderResult = { success ->
                    if (success) {
                        renderOutcome.postStart(this@SplashAdRenderView) {
                            onRenderFinishCallback?.invoke(true)
                        }
                    } else {
                        renderOutcome.postCancellable(this@SplashAdRenderView) {
                            onRenderFinishCallback?.invoke(false)
                        }
                    }
                }
            }

            mediaContainer?.addView(playerView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            ))

            // bindAd needs adData; if adData is null, nothing is bound and no result is reported
            // here.
            adData?.let {
                val ready = playerView.bindAd(it)
                if (!ready) {
                    LogUtils.w(TAG, "❌ 视频素材不可用")
                    renderOutcome.postCancellable(this@SplashAdRenderView) {
                        onRenderFinishCallback?.invoke(false)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during setup counts as a failed render.
            LogUtils.e(TAG, "渲染视频失败: $url,$e")
            renderOutcome.postCancellable(this@SplashAdRenderView) {
                onRenderFinishCallback?.invoke(false)
            }
        }
    }

    /**
     * loadFailIgnorable defaults to false, so when called from renderCreative a load failure
     * reports a failed render.
     */
    private fun renderImage(imageUrl: String?, loadFailIgnorable: Boolean = false) {
        mediaContainer?.removeAllViews()
        coverImage?.visibility = View.VISIBLE
        coverImage?.let { imageView ->
            try {
                Glide.with(context)
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (!loadFailIgnorable) {
                                renderOutcome.postCancellable(this@SplashAdRenderView) {
                                    onRenderFinishCallback?.invoke(false)
                                }
                            }
                            // Returning false from either listener lets Glide go on to update the
                            // target as usual.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The logo is shown and success posted only once the drawable is
                            // ready.
                            showLogo()
                            renderOutcome.postWhenAttached(this@SplashAdRenderView) {
                                onRenderFinishCallback?.invoke(true)
                            }
                            return false
                        }
                    })
                    .transform(CenterCrop())
                    .into(imageView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startCountdown() {
        // Cancels any earlier timer and restarts the count at 5.
        countdownTimer?.cancel()
        slideConfigSeconds = 5  // 倒计时数

        LogUtils.d(TAG, "开始开屏广告倒计时: ${slideConfigSeconds}秒")

        // Trace from 5: ticks at 0s to 4s show 5, 4, 3, 2 and 1 and decrement to 0. The tick at 5s
        // calls the skip listener and ends the task, so an untouched ad skips itself about five
        // seconds after renderAd.
        countdownTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.post {
                        try {
                            if (slideConfigSeconds > 0) {
                                updateSkipText()
                                LogUtils.d(TAG, "倒计时更新: ${slideConfigSeconds}秒")
                                slideConfigSeconds--
                            } else {
                                // Countdown completion calls the skip listener without checking
                                // skipTriggered, then sets it.
                                LogUtils.d(TAG, "倒计时结束，触发跳过回调")
                                onSkipListener?.invoke()
                                skipTriggered = true
                                cancel()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }, 0L, 1000L)
        }
    }

    private fun updateSkipText() {
        // Called only while slideConfigSeconds is positive and before the decrement, so the number
        // shown counts the current second.
        val text = if (slideConfigSeconds > 0) "跳过 $slideConfigSeconds" else "跳过"
        skipText?.text = text
        LogUtils.d(TAG, "更新跳过按钮文本: $text")
    }

    /**
     * 判定触摸点是否落在滑动区域内（仅滑动广告）。
     */
    private fun isInSlideArea(x: Float, y: Float): Boolean {
        // Non-slide ads have no slide area, so DOWN rerouting and slide tracking never apply to
        // them.
        val data = adData ?: return false
        if (!data.isSlide()) return false
        return isPointInView(x, y, slideClip)
    }

    /**
     * 判定触摸点是否命中可触发交互的区域。
     */
    private fun isInInteractArea(x: Float, y: Float): Boolean {
        return try {
            // 跳过按钮优先于其他交互区域
            if (isPointInView(x, y, skipText)) return false

            val data = adData
            if (data?.isSlide() == true) {
                // 滑动区域为主热区；同时有摇一摇时，摇一摇控件也算交互区域
                isPointInView(x, y, slideClip) ||
                    (data.isShake() && (isPointInView(x, y, interactContainer) ||
                        isPointInView(x, y, interactIcon) ||
                        isPointInView(x, y, interactTitle) ||
                        isPointInView(x, y, interactDesc)))
            } else {
                // For non-slide ads, only the click area or the interaction icon count.
                isPointInView(x, y, clickArea) ||
                    isPointInView(x, y, interactIcon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On error, the point counts as inside.
            true
        }
    }

    /**
     * 统一判断触点是否落入给定 View 的范围内（相对本视图坐标），供触摸路由做 hit test。
     */
    private fun isPointInView(x: Float, y: Float, view: View?): Boolean {
        if (view == null) return false
        return try {
            // Both locations are screen coordinates. Subtracting this view's origin gives the
            // target's rectangle in this view's coordinates, which matches MotionEvent.x/y.
            // Example: target at (100, 900) and this view at (0, 50) give left 100 and top 850;
            // all four bounds are inclusive.
            val viewLoc = IntArray(2)
            view.getLocationOnScreen(viewLoc)
            val myLoc = IntArray(2)
            getLocationOnScreen(myLoc)
            val viewLeft = viewLoc[0] - myLoc[0]
            val viewTop = viewLoc[1] - myLoc[1]
            val viewRight = viewLeft + view.width
            val viewBottom = viewTop + view.height
            x >= viewLeft && x <= viewRight && y >= viewTop && y <= viewBottom
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun logSlideConfigOnDown() {
        try {
            val cfg = getSlideConfig()
            // The raw server threshold is read separately only to log whether the default is in
            // effect.
            val threshold = adData?.slideConfig?.threshold
            LogUtils.d(
                TAG,
                "滑动开始 slide_config: direction=${cfg.directionNormalized()}, " +
                "distance=${cfg.distanceDp()}dp, threshold=${cfg.thresholdVelocityDpPerSec()}dp/s" +
                (if (threshold != null) " (服务端下发=$threshold)" else " (使用默认)")
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "logSlideConfigOnDown 异常: ${e.message}")
        }
    }

    private fun resetTouchState() {
        // downX, downY and moved are left alone; the next DOWN overwrites them.
        recycleVelocityTracker()
        slideTracking = false
    }

    private fun recycleVelocityTracker() {
        try {
            velocityTracker?.recycle()
        } catch (e: Exception) {
            LogUtils.e(TAG, "resetSlideVelocityTracker 异常: ${e.message}")
        } finally {
            // Nulled in finally, so a failing recycle never leaves a tracker reference behind.
            velocityTracker = null
        }
    }

    /** 获取滑动配置，未下发时使用默认配置。 */
    private fun getSlideConfig(): ATFOAdResponse.SlideConfig {
        // A missing config falls back to SlideConfig() defaults, which supply direction, distance
        // and velocity threshold alike.
        val cfg = adData?.slideConfig
        if (cfg != null) return cfg
        return ATFOAdResponse.SlideConfig()
    }

    /**
     * MOVE 阶段的滑动识别（位移或速度阈值命中任一即触发）。
     */
    private fun onSlideMove(x: Float, y: Float): Boolean {
        // Exits unless this is a tracked slide gesture on a slide ad with no interaction yet, the
        // direction is supported, and the movement points that way. Distance is tested before
        // velocity, and either one fires triggerInteraction with type 1.
        val data = adData ?: return false
        if (!data.isSlide()) return false
        if (!slideTracking || interactTriggered) return false

        val config = getSlideConfig()
        val direction = config.directionNormalized()
        if (!SlideGestureHelper.isSupportedDirection(direction)) {
            return false
        }

        val deltaX = x - downX
        val deltaY = y - downY
        if (!SlideGestureHelper.isDirectionSatisfied(deltaX, deltaY, direction)) {
            return false
        }

        logSlideMove(config, direction, deltaX, deltaY)

        val density = resources.displayMetrics.density
        // distanceDp is converted to px; for example, 60dp at density 3 needs a 180px swipe in the
        // configured direction.
        if (SlideGestureHelper.isReleaseSwipeMatched(deltaX, deltaY, direction, config.distanceDp() * density)) {
            LogUtils.d(TAG, "滑动位移路径触发(MOVE): direction=$direction")
            triggerInteraction(x, y, interactType = 1)
            return true
        }

        val tracker = velocityTracker ?: return false
        // Velocity is computed in px per second (units of 1000 ms); the helper compares it with
        // the dp/s threshold using density.
        tracker.computeCurrentVelocity(1000)
        if (SlideGestureHelper.isAxisVelocityExceeded(
                tracker.xVelocity,
                tracker.yVelocity,
                direction,
                config.thresholdVelocityDpPerSec(),
                density
            )
        ) {
            LogUtils.d(TAG, "滑动速度路径触发(MOVE): direction=$direction")
            triggerInteraction(x, y, interactType = 1)
            return true
        }

        // Neither threshold is met; handleSlideRelease checks the distance again on UP.
        return false
    }

    private fun logSlideMove(config: ATFOAdResponse.SlideConfig, direction: String, deltaX: Float, deltaY: Float) {
        try {
            val density = resources.displayMetrics.density
            val distancePx = config.distanceDp() * density
            // thresholdPx is only logged; the comparison below stays in dp/s.
            val thresholdPx = config.thresholdVelocityDpPerSec() * density
            val distance = hypot(deltaX, deltaY)

            val tracker = velocityTracker
            val axisSpeed = if (tracker != null) {
                tracker.computeCurrentVelocity(1000)
                val speed = SlideGestureHelper.axisVelocityDpPerSec(tracker.xVelocity, tracker.yVelocity, direction, density)
                speed ?: 0f
            } else {
                0f
            }

            // These hit flags feed the log only; onSlideMove decides whether the swipe triggers.
            val distanceHit = distance >= distancePx
            val speedHit = axisSpeed > config.thresholdVelocityDpPerSec()
            LogUtils.d(
                TAG,
                "滑动 MOVE: threshold=${config.thresholdVelocityDpPerSec()}dp/s (${thresholdPx}px/s), " +
                "当前轴向速度=${"%.1f".format(axisSpeed)}dp/s, 直线位移=${"%.1f".format(distance)}px / " +
                "distance=${config.distanceDp()}dp(${distancePx}px), 位移达标=$distanceHit, 速度达标=$speedHit, " +
                "Δ=(${"%.1f".format(deltaX)}, ${"%.1f".format(deltaY)})"
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "logSlideGestureOnMove 异常: ${e.message}")
        }
    }

    /**
     * UP 阶段的滑动识别：仅承认配置的滑动方向，且互动尚未触发。
     */
    private fun handleSlideRelease(x: Float, y: Float): Boolean {
        // UP checks displacement only, not velocity; interactTriggered blocks a second report if a
        // MOVE already fired.
        val data = adData ?: return false
        if (!data.isSlide()) return false
        if (!slideTracking || interactTriggered) return false

        val config = getSlideConfig()
        val direction = config.directionNormalized()
        if (!SlideGestureHelper.isSupportedDirection(direction)) {
            LogUtils.w(TAG, "不支持的滑动方向: $direction")
            return false
        }

        val deltaX = x - downX
        val deltaY = y - downY
        if (!SlideGestureHelper.isReleaseSwipeMatched(
                deltaX,
                deltaY,
                direction,
                config.distanceDp() * resources.displayMetrics.density
            )
        ) {
            return false
        }

        LogUtils.d(TAG, "滑动抬手路径触发: direction=$direction")
        triggerInteraction(x, y, interactType = 1)
        return true
    }

    /**
     * 处理未被滑动判定命中的 UP 事件：跳过按钮、交互区点击或无效区域。
     */
    private fun handleTapUp(x: Float, y: Float) {
        try {
            LogUtils.d(TAG, "🖐️ 触摸抬起: ($x, $y)")
            val data = adData ?: run {
                LogUtils.w(TAG, "⚠️ adData为空，跳过事件处理")
                return
            }
            // Skip takes precedence over interaction; a tap skip is reported once per render
            // through skipTriggered.
            if (isPointInView(x, y, skipText)) {
                if (!skipTriggered) {
                    skipTriggered = true
                    LogUtils.d(TAG, "⏭️ 触发跳过")
                    onSkipListener?.invoke()
                } else {
                    LogUtils.d(TAG, "⏭️ 跳过事件已触发过，跳过重复上报")
                }
            } else if (isInInteractArea(x, y)) {
                // Without an issued click, an interaction-area tap goes to onUnhandledTapListener
                // in screen coordinates: a view at screen (0, 50) and a tap at (200, 300) give
                // (200, 350).
                if (!data.isClickIssued()) {
                    // 未下发 click：不触发广告点击，把屏幕坐标交给未处理点击回调
                    LogUtils.d(TAG, "未下发 click，互动区点击不跳转")
                    val xy = IntArray(2)
                    getLocationOnScreen(xy)
                    onUnhandledTapListener?.invoke(xy[0] + x, xy[1] + y)
                    return
                }
                // Slide ads route clicks through triggerInteraction with type 0, sharing the
                // once-only flag with the slide and sensor triggers; other ads check the flag
                // inline.
                if (data.isSlide()) {
                    triggerInteraction(x, y, interactType = 0)
                } else {
                    if (interactTriggered) {
                        LogUtils.d(TAG, "🎯 点击事件已触发过，跳过重复上报")
                        return
                    }
                    interactTriggered = true
                    LogUtils.d(TAG, "🎯 触发广告点击: ($x, $y)")
                    onAdClickListener?.invoke(x, y)
                }
            } else {
                LogUtils.d(TAG, "❌ 无效点击区域")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 触发一次"互动"回调：1 为滑动，2/5 为传感器交互，其余为点击。
     * 由 interactTriggered 标志位保证单次触发。
     */
    private fun triggerInteraction(x: Float, y: Float, interactType: Int) {
        if (interactTriggered) {
            LogUtils.d(TAG, "互动已触发过，跳过重复上报")
            return
        }
        // Set before the callback runs, so a listener that throws still counts as triggered.
        interactTriggered = true
        LogUtils.d(TAG, "互动触发, type=$interactType, ($x, $y)")
        try {
            // Listener exceptions are logged and swallowed.
            when (interactType) {
                1 -> onAdSlideListener?.invoke(interactType)
                2, 5 -> onAdShakeListener?.invoke(interactType)
                else -> onAdClickListener?.invoke(x, y)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "互动回调异常, type=$interactType: ${e.message}")
        }
    }

    // ==================== Layout 调整 ====================

    /**
     * 布局滑动区域：
     *   - clip 宽度 = 视图宽度（未测量时取屏幕宽度）× 0.77066666，高度 = 宽度 × 2/3，底部水平居中
     *   - circle 为边长等于 clip 宽度的区域，底部超出 clip 的部分用负 bottomMargin 下沉
     *   - 内容容器顶部对齐，topMargin = clip 高度 × 0.2
     */
    private fun layoutSlideClip() {
        val clip = this.slideClip ?: return
        val circle = slideCircle ?: return
        // An unmeasured view falls back to the screen width.
        val wPx = if (width > 0) width else resources.displayMetrics.widthPixels

        // Example: width 1080 gives a clip of 832x555 (832 × 0.6666667 ≈ 554.67), an overflow of
        // 277, a circle 832 tall with bottomMargin -277, and a content topMargin of 111.
        val clipWidth = (wPx * 0.77066666f).roundToInt()
        val clipHeight = (clipWidth * 0.6666667f).roundToInt()
        val circleOverflow = clipWidth - clipHeight
        val lp = clip.layoutParams as? ConstraintLayout.LayoutParams ?: return
        lp.width  = clipWidth
        lp.height = clipHeight
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.startToStart  = ConstraintLayout.LayoutParams.PARENT_ID
        lp.endToEnd    = ConstraintLayout.LayoutParams.PARENT_ID
        lp.horizontalBias = 0.5f
        clip.layoutParams = lp

        // Fresh FrameLayout params replace whatever the layout file gave the circle.
        val circleLp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, clipWidth)
        circleLp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        circleLp.bottomMargin = -circleOverflow
        circle.layoutParams = circleLp

        // 调整内容容器的 topMargin
        val slideContent = this.findViewById<LinearLayout>(R.id.ll_splash_slide_content)
        slideContent?.let {
            // Assumes the content sits in a FrameLayout, since its params are cast directly.
            val slideContentLp = it.layoutParams as FrameLayout.LayoutParams
            slideContentLp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            slideContentLp.topMargin = (clipHeight * 0.2f).roundToInt()
            it.layoutParams = slideContentLp
        }
    }

    /**
     * 将摇一摇/转一转描述文字绑定到滑动区域上方 12dp
     */
    private fun layoutInteractDesc() {
        // Runs after layoutSlideClip in the slide-plus-shake path, so interactDesc follows the
        // resized clip; it replaces the bottom-of-parent anchor that applyInteractStyle set.
        val margin12 = (12f * resources.displayMetrics.density).roundToInt()
        interactDesc?.let { desc ->
            val lp = desc.layoutParams as? ConstraintLayout.LayoutParams ?: return@let
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            lp.bottomToTop        = R.id.fl_splash_slide_clip
            lp.bottomMargin       = margin12
            desc.layoutParams = lp
        }
    }

    // ==================== 常量 ====================

    companion object {
        private const val TAG = "ATFO_SplashAdRenderView"
    }
}
