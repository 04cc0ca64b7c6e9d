/*
 * Runs endless looping property animations on a view that hint at a shake, swipe or twist gesture,
 * and picks the icon, label and animation for a shake or twist prompt. Each public apply method
 * gives its animators one shared duration and interpolator so they stay in step, then hands them
 * to startLoop, which plays them as one set. The map keeps at most one loop per view: a new style
 * cancels the old one. An attach listener stops the set while the view is off-window and starts it
 * again when the view returns.
 */
package com.sollazo.ad.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.sollazo.ad.R
import java.util.WeakHashMap

/**
 * 摇一摇/腕转交互样式工具
 */
object ShakeTwistAnimationUtils {

    /**
     * Keys are held weakly. Each entry pairs a view's running set with the listener that must be
     * removed when the set is replaced.
     */
    private val runningSets = WeakHashMap<View, Pair<AnimatorSet, View.OnAttachStateChangeListener>>()

    private fun startLoop(target: View, vararg anims: Animator) {
        // Cancelling and unhooking the previous set first stops two loops from driving the same
        // properties, and stops the old listener from restarting its set.
        runningSets.remove(target)?.let { (old, l) ->
            old.cancel()
            target.removeOnAttachStateChangeListener(l)
        }
        val set = AnimatorSet().apply { playTogether(*anims) }
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Cancelling on detach clears isStarted, so reattaching starts the loop again; the
                // guard skips a set that is still running.
                if (!set.isStarted) set.start()
            }
            override fun onViewDetachedFromWindow(v: View) {
                set.cancel()
            }
        }
        target.addOnAttachStateChangeListener(listener)
        runningSets[target] = set to listener
        // Starts at once, even if the view is not yet attached.
        set.start()
    }

    /** 摇一摇：抖动 + 旋转 + 缩放 */
    fun applyShakeAnimation(target: View?) {
        if (target == null) return
        try {
            // This clears only a view Animation; property animators from an earlier call are
            // stopped by startLoop.
            target.clearAnimation()
            // The bounce shrinks from 8 to 4 pixels before settling at 0 in each 1-second cycle,
            // and the rotation damps the same way from 6 degrees.
            val animY = ObjectAnimator.ofFloat(
                target, "translationY",
                -8f, 8f, -6f, 6f, -4f, 4f, 0f
            )
            val animR = ObjectAnimator.ofFloat(
                target, "rotation",
                -6f, 6f, -4f, 4f, 0f
            )
            val animX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.08f, 1f)
            val animY2 = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.08f, 1f)

            // Sharing one duration keeps the four animators aligned, so each cycle ends with the
            // view at rest after a 1.08 scale pulse.
            listOf(animY, animR, animX, animY2).forEach {
                it.duration = 1000L
                it.repeatCount = ObjectAnimator.INFINITE
                it.repeatMode = ObjectAnimator.RESTART
                it.interpolator = AccelerateDecelerateInterpolator()
            }
            startLoop(target, animY, animR, animX, animY2)
        } catch (e: Exception) {
            // Any failure while building or starting leaves the view without the loop; the
            // exception is only printed.
            e.printStackTrace()
        }
    }

    /** 向上滑：轻微上移 + 缩放 */
    fun applySwipeUpAnimation(target: View?) {
        // Same as passing the direction "up".
        applySwipeDirectionAnimation(target, "up")
    }

    /** 滑动方向式样：上移/左滑/右滑/下滑 + 缩放 */
    fun applySwipeDirectionAnimation(target: View?, direction: String) {
        if (target == null) return
        try {
            target.clearAnimation()
            val normalized = SlideGestureHelper.normalizeDirection(direction)
            // Only the normalized values left, right and down are matched; any other value falls
            // back to a 12-pixel upward nudge.
            val moveAnim = when (normalized) {
                "left" -> ObjectAnimator.ofFloat(target, "translationX", 0f, -12f, 0f)
                "right" -> ObjectAnimator.ofFloat(target, "translationX", 0f, 12f, 0f)
                "down" -> ObjectAnimator.ofFloat(target, "translationY", 0f, 12f, 0f)
                else -> ObjectAnimator.ofFloat(target, "translationY", 0f, -12f, 0f)
            }
            val animX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.06f, 1f)
            val animY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.06f, 1f)
            // Each 900 ms cycle moves the view out and back while pulsing its scale to 1.06.
            listOf(moveAnim, animX, animY).forEach {
                it.duration = 900L
                it.repeatCount = ObjectAnimator.INFINITE
                it.repeatMode = ObjectAnimator.RESTART
                it.interpolator = AccelerateDecelerateInterpolator()
            }
            startLoop(target, moveAnim, animX, animY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 转动手机：3D 旋转 + 缩放 */
    fun applyTwistAnimation(target: View?) {
        if (target == null) return
        try {
            target.clearAnimation()
            // The view swings around its vertical axis from -45 to 45 degrees and back in each
            // 1400 ms cycle, with a milder 1.05 pulse.
            val animR = ObjectAnimator.ofFloat(target, "rotationY", -45f, 45f, -45f)
            val animX = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.05f, 1f)
            val animY = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.05f, 1f)
            listOf(animR, animX, animY).forEach {
                it.duration = 1400L
                it.repeatCount = ObjectAnimator.INFINITE
                it.repeatMode = ObjectAnimator.RESTART
                it.interpolator = AccelerateDecelerateInterpolator()
            }
            startLoop(target, animR, animX, animY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 交互类型样式：图标 + 文本，并按类型分发动画
     * 摇一摇 -> _s + "摇一摇" + 摇晃动画
     * 转动手机 -> _t + "转动手机" + 转动动画
     */
    data class InteractStyle(private val twistOnly: Boolean) {
        val iconRes: Int = if (twistOnly) R.drawable.atfo_icon_splash_interact_t else R.drawable.atfo_icon_splash_interact_s
        val text: String = if (twistOnly) "转动手机" else "摇一摇"
        /**
         * A null target is ignored by both animation paths.
         */
        fun applyAnimation(target: View?) {
            if (twistOnly) applyTwistAnimation(target) else applyShakeAnimation(target)
        }
    }
}
