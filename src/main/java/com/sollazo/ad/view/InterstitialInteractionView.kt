/*
 * Shows an interstitial ad's interaction prompt: a click button, a shake/twist prompt, or a swipe
 * region, chosen from the bound ad data. setAdData stops any running sensor, clears the dedup keys
 * and binds the views. Shake/twist detection starts from attach, window focus, window visibility
 * while the alert is showing, or resetAndStartShake, each only when no sensorHelper exists. On
 * touch, ACTION_DOWN is hit-tested against the interactive regions and later moves go to
 * SlideGestureTracker. On ACTION_UP the gesture either ends as a slide, which reaches fireSlide,
 * or is treated as a click routed to clickListener or unhandledTapListener. Shake and slide each
 * report at most once per ad id until setAdData, reset or resetAndStartShake clears the keys.
 */
package com.sollazo.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import gesture.SlideGestureTracker
import com.sollazo.ad.R
import com.sollazo.ad.databinding.InterstitialInteractionBinding
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.LogUtils
import com.sollazo.ad.utils.SensorManagerHelper
import com.sollazo.ad.utils.ShakeTwistAnimationUtils
import com.sollazo.ad.utils.SlideGestureHelper
import kotlin.math.roundToInt

class InterstitialInteractionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), SensorManagerHelper.OnSensorListener {

    private val binding = InterstitialInteractionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Slides only count when they start inside the slide clip; a detected slide goes through
     * fireSlide, so repeats are dropped there.
     */
    private val gestureHandler = SlideGestureTracker(
        view = this,
        hitTestSlideRegion = { x, y -> isPointInView(x, y, binding.flInteractionSlideClip) },
        onSlideDetected = { direction ->
            LogUtils.d(TAG, "滑动触发")
            fireSlide(direction)
        }
    )
    private var adData: ATFOAdResponse.AdData? = null
    /**
     * Holds "adId|shake" and "adId|slide"; add returns false for a key already present, which is
     * how onShake and fireSlide skip repeats.
     */
    private val triggeredKeys = mutableSetOf<String>()
    /**
     * Non-null while detection runs; every start path checks for null so a second helper is never
     * created, and stopSensor sets it back to null.
     */
    private var sensorHelper: SensorManagerHelper? = null
    private var clickListener: ((Float, Float) -> Unit)? = null

    private var shakeListener: ((Int) -> Unit)? = null

    private var slideListener: ((Int) -> Unit)? = null

    /**
     * Keeps the sensor alive in stopSensorIfNotShowing and allows a restart when the window
     * becomes visible again.
     */
    var alertShowing = false
        private set

    private var unhandledTapListener: ((Float, Float) -> Boolean)? = null

    fun setOnAdClickListener(listener: (Float, Float) -> Unit) { clickListener = listener }
    fun setOnAdShakeListener(listener: (Int) -> Unit) { shakeListener = listener }
    fun setOnAdSlideListener(listener: (Int) -> Unit) { slideListener = listener }

    fun setAlertShowing(showing: Boolean) { alertShowing = showing }

    /**
     * 绑定广告数据并重置去重 key 集合。
     */
    fun setAdData(data: ATFOAdResponse.AdData) {
        // Stopped first so a helper started for the previous ad cannot report a shake against the
        // new adData, and so the null sensorHelper lets the start paths run for this ad.
        stopSensor()
        adData = data
        triggeredKeys.clear()
        gestureHandler.slideConfig = data.slideConfig
        bindAdData(data)
    }

    /**
     * A slide ad hides the click button even when click is set, so slide takes priority over
     * click.
     */
    fun bindAdData(data: ATFOAdResponse.AdData) {
        binding.tvInteractionClick.visibility = if (!data.isSlide() && data.click != null) VISIBLE else GONE
        if (!data.isSlide() && data.click != null) {
            // Only an empty string falls back to the resource text; whitespace-only text is shown
            // as given.
            binding.tvInteractionClick.text = data.click?.text?.takeIf { it.isNotEmpty() } ?: context.getString(R.string.atfo_ad_click_text)
        }

        binding.groupInteractionInteract.visibility = if (data.isShake()) VISIBLE else GONE
        if (data.isShake()) {
            try {
                // Errors here are only printed, so the slide section below is still bound.
                val style = ShakeTwistAnimationUtils.InteractStyle(data.isTwist())
                binding.tvInteractionTitle.text = style.text
                binding.ivInteractionInteract.setImageResource(style.iconRes)
                style.applyAnimation(binding.ivInteractionInteract)
            } catch (e: Exception) { e.printStackTrace() }
        }

        binding.groupInteractionSlide.visibility = if (data.isSlide()) VISIBLE else GONE
        binding.flInteractionSlideClip.visibility = if (data.isSlide()) VISIBLE else GONE
        if (data.isSlide()) {
            try {
                // Direction comes from the stored adData field, not the data argument, and falls
                // back to a default SlideConfig when none is stored.
                val direction = (adData?.slideConfig ?: ATFOAdResponse.SlideConfig()).directionNormalized()
                binding.tvInteractionSlideTitle.text = context.getString(SlideGestureHelper.titleResId(direction))
                binding.ivInteractionSlideIcon.apply {
                    rotation = SlideGestureHelper.rotationDegrees(direction)
                    // Offsets are cleared before the swipe animation is applied, so a previous
                    // animation's position does not carry over.
                    translationX = 0f
                    translationY = 0f
                }
                ShakeTwistAnimationUtils.applySwipeDirectionAnimation(binding.ivInteractionSlideIcon, direction)
            } catch (e: Exception) { e.printStackTrace() }
        }

        // Posted so it runs after a layout pass, when width is more likely to be set; otherwise
        // the screen width is used.
        if (data.isSlide()) post { relayoutSlideClip() }

    }

    /**
     * Sizes are derived from the view width. Example: w=1080 gives squareSize 832, visibleHeight
     * 555 and overhang 277. The circle is 832 tall, bottom-aligned with a -277 margin, so its top
     * meets the clip's top and its lower 277 px fall outside the clip's bounds. The content top
     * margin is 111.
     */
    fun relayoutSlideClip() {
            val clip = binding.flInteractionSlideClip
            val circle = binding.flInteractionSlideCircle
            val w = (if (width > 0) width else resources.displayMetrics.widthPixels)
            val squareSize = (w * 0.77066666f).roundToInt()
            val visibleHeight = (squareSize * 0.6666667f).roundToInt()
            val maskOverhang = squareSize - visibleHeight

            // If the clip is not laid out with ConstraintLayout params, nothing is changed.
            val clipLp = clip.layoutParams as? ConstraintLayout.LayoutParams ?: return
            clipLp.width = squareSize
            clipLp.height = visibleHeight
            clipLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            clipLp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            clipLp.horizontalBias = 0.5f
            clip.layoutParams = clipLp

            circle.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, squareSize).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = -maskOverhang
            }

            binding.llInteractionSlideContent.apply {
                // This cast requires the content's parent to give it FrameLayout params, and it is
                // not guarded.
                val lp = layoutParams as FrameLayout.LayoutParams
                lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                lp.topMargin = (visibleHeight * 0.2f).roundToInt()
                layoutParams = lp
            }
    }

    /**
     * x and y are local to this view, so the target's screen rectangle is shifted by this view's
     * screen position. Example: this view at (0,200) and a 100x50 target at (40,500) give the rect
     * (40,300)-(140,350), so (50,320) hits. Edges count as inside, and a null view returns false.
     */
    fun isPointInView(x: Float, y: Float, view: View?): Boolean {
        if (view == null) return false
        return try {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val myLocation = IntArray(2)
            getLocationOnScreen(myLocation)
            val relativeLeft = location[0] - myLocation[0]
            val relativeTop = location[1] - myLocation[1]
            val relativeRight = relativeLeft + view.width
            val relativeBottom = relativeTop + view.height
            x in relativeLeft.toFloat()..relativeRight.toFloat() && y in relativeTop.toFloat()..relativeBottom.toFloat()
        } catch (e: Exception) { e.printStackTrace(); false }
    }

    /** 开始传感器检测 */
    fun startSensor(shake: ATFOAdResponse.ShakeInfo?, twist: ATFOAdResponse.TwistInfo?) {
        try {
            // With neither configured, sensorHelper stays null, so any later start path can try
            // again.
            if (shake == null && twist == null) {
                LogUtils.d(TAG, "未配置摇一摇/转一转，不启动传感器检测")
                return
            }
            // When both shake and twist are present, shake wins and the accelerometer is used.
            val useAccel = shake != null
            val threshold: Float
            val freq: Int
            val count: Int
            if (useAccel) {
                // 摇一摇：使用加速度传感器
                count = shake!!.count ?: 0
                threshold = (shake.threshold ?: 1200f).coerceAtLeast(0.1f)
                freq = (shake.freq ?: 1).coerceIn(1, 3)
            } else {
                // 转一转：使用陀螺仪
                count = 0
                threshold = (twist!!.threshold ?: 1.5f).coerceAtLeast(0.1f)
                freq = (twist.freq ?: 2).coerceIn(1, 3)
            }
            sensorHelper = SensorManagerHelper(
                context = context,
                threshold = threshold,
                freq = freq,
                count = count
            ).apply {
                // Detections from either sensor arrive in onShake on this view.
                setSensorListener(this@InterstitialInteractionView)
                start(useAccel)
            }
            val mode = if (useAccel) "加速度(摇一摇)" else "陀螺仪(转一转)"
            LogUtils.d(TAG, "开始传感器检测，模式=$mode, threshold=$threshold, freq=$freq")
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Shake and twist share the "adId|shake" key; with no bound adData, detections are ignored.
     */
    override fun onShake(type: Int) {
        val data = adData ?: return
        if (!triggeredKeys.add("${data.adId}|shake")) {
            LogUtils.d(TAG, "摇一摇已触发过，跳过重复上报")
            return
        }
        LogUtils.d(TAG, "摇一摇触发, type=$type")
        shakeListener?.invoke(type)
    }

    /**
     * Clears listeners too, so setAdData and the listener setters must be called again before
     * reuse.
     */
    fun reset() {
        stopSensor()
        gestureHandler.reset()
        triggeredKeys.clear()
        alertShowing = false
        adData = null
        clickListener = null
        shakeListener = null
        slideListener = null
        unhandledTapListener = null
    }

    fun startShakeIfWindowFocused() {
        val data = adData ?: return
        // Like the other start paths, this starts nothing while a sensorHelper already exists.
        if (data.isShake() && hasWindowFocus() && sensorHelper == null) startSensor(data.shake, data.twist)
    }

    /**
     * Clears both the shake and slide keys so both can report again; the sensor restarts only if
     * none is running.
     */
    fun resetAndStartShake() {
        triggeredKeys.clear()
        adData?.let { d -> if (d.isShake() && sensorHelper == null) startSensor(d.shake, d.twist) }
    }

    /** Stops the sensor unless the alert is showing. */
    fun stopSensorIfNotShowing() {
        if (!alertShowing) stopSensor()
    }


    fun stopSensor() {
        // Nulled so the sensorHelper == null checks in the start paths allow a fresh start.
        sensorHelper?.stop()
        sensorHelper = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        adData?.let { d ->
            if (d.isShake() && sensorHelper == null) startSensor(d.shake, d.twist)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Any non-visible state stops detection; becoming visible restarts it only while the alert
        // is showing.
        if (visibility != VISIBLE) {
            stopSensor()
        } else {
            if (alertShowing) {
                adData?.let { d ->
                    if (d.isShake() && sensorHelper == null) startSensor(d.shake, d.twist)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The slide clip's sizes are fractions of the width, so they are recomputed on resize.
        adData?.let { if (it.isSlide()) relayoutSlideClip() }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return try {
            when (event.actionMasked) {
                android.view.MotionEvent.ACTION_DOWN -> {
                    // Returning false for a down outside every region means this view gets no
                    // further events for that gesture, so the tap passes through.
                    val clickHit = isPointInView(event.x, event.y, binding.tvInteractionClick)
                    val slideHit = isPointInView(event.x, event.y, binding.flInteractionSlideClip)
                    val interactHit = isPointInView(event.x, event.y, binding.flInteractionInteractContainer) ||
                        isPointInView(event.x, event.y, binding.ivInteractionInteract) ||
                        isPointInView(event.x, event.y, binding.tvInteractionTitle) ||
                        isPointInView(event.x, event.y, binding.tvInteractionDesc)
                    if (clickHit || slideHit || interactHit) {
                        gestureHandler.handleDown(event)
                        true
                    } else false
                }
                android.view.MotionEvent.ACTION_MOVE -> {
                    gestureHandler.handleMove(event)
                    true
                }
                android.view.MotionEvent.ACTION_UP -> {
                    // The lift point is fed to the tracker before finishSlide and reset run.
                    gestureHandler.velocityTracker?.addMovement(event)
                    val slideConsumed = gestureHandler.finishSlide(event.x, event.y)
                    gestureHandler.reset()
                    // 未被滑动手势消费时，才按点击处理
                    if (!(slideConsumed || gestureHandler.slideConfig != null && gestureHandler.isSlideGestureIntent)) {
                        val x = event.x; val y = event.y
                        val clickHit = isPointInView(x, y, binding.tvInteractionClick)
                        val slideHit = isPointInView(x, y, binding.flInteractionSlideClip)
                        val interactHit = isPointInView(x, y, binding.flInteractionInteractContainer) ||
                            isPointInView(x, y, binding.ivInteractionInteract) ||
                            isPointInView(x, y, binding.tvInteractionTitle) ||
                            isPointInView(x, y, binding.tvInteractionDesc)
                        // The hit test is repeated at the lift point, so a press that starts on a
                        // region but lifts outside it does not click.
                        if (clickHit || slideHit || interactHit) {
                            LogUtils.d(TAG, "🎯 交互点击触发: ($x, $y)")
                            val data = adData
                            // With a click issued, clickListener gets view-local coordinates;
                            // otherwise the tap is shifted to screen coordinates. Example: this
                            // view at (0,300) and a tap at (100,50) give (100,350).
                            if (data?.isClickIssued() == true) {
                                clickListener?.invoke(x, y)
                            } else {
                                val deckLoc = IntArray(2).also { getLocationOnScreen(it) }

                                unhandledTapListener?.invoke(deckLoc[0] + x, deckLoc[1] + y)
                            }
                        }
                    }
                    // ACTION_UP is consumed even when neither a slide nor a click results.
                    true
                }
                android.view.MotionEvent.ACTION_CANCEL -> {
                    gestureHandler.reset()
                    true
                }
                else -> super.onTouchEvent(event)
            }
        } catch (e: Exception) {
            // Exceptions are logged and the event is still reported as consumed.
            LogUtils.e(TAG, "onTouchEvent 异常: ${e.message}")
            true
        }
    }


    /**
     * Receives the screen coordinates of a tap on an interactive region when the ad has no click issued.
     */
    fun setOnUnhandledTapListener(listener: ((Float, Float) -> Boolean)?) { unhandledTapListener = listener }

    /** 滑动触发回调（去重检测） */
    fun fireSlide(direction: Int) {
        // Without bound ad data nothing fires; after the first slide for an ad id, later slides
        // are dropped until the keys are cleared.
        val data = adData ?: return
        if (!triggeredKeys.add("${data.adId}|slide")) {
            LogUtils.d(TAG, "滑动已触发过，跳过重复上报")
            return
        }
        slideListener?.invoke(direction)
    }

    companion object {
        private const val TAG = "ATFO_InterstitialInteractionView"
    }
}
