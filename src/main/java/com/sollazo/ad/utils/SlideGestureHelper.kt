/*
 * Decides whether a released drag counts as a swipe in a configured direction, and maps that
 * direction to an arrow rotation and a title string. Direction strings are normalized first, so
 * case, spaces and null or blank input resolve the same way. isReleaseSwipeMatched combines a sign
 * check on the target axis with a total-distance check, while the velocity helpers project a fling
 * velocity onto the target axis and compare it in dp/s. No state is held between calls.
 */
package com.sollazo.ad.utils

import com.sollazo.ad.R
import kotlin.math.hypot

/**
 * 滑动手势几何判定（纯逻辑）：
 * — 方向过滤、展示位移达阈、速度换算与阈值比较均在此实现，无布局量测。
 */
object SlideGestureHelper {

    /** 目标方向上视为「有效滑动」的最小位移（像素），防噪点 */
    private const val MIN_DIRECTION_PX = 1f

    private val SUPPORTED_DIRECTIONS = setOf("up", "down", "left", "right")

    /**
     * Null or blank falls back to "up"; for example " Up " becomes "up".
     */
    fun normalizeDirection(raw: String?): String {
        if (raw.isNullOrBlank()) return "up"
        return raw.trim().lowercase().replace('_', '-').replace(" ", "")
    }

    fun isSupportedDirection(direction: String): Boolean =
        normalizeDirection(direction) in SUPPORTED_DIRECTIONS

    /**
     * 滑动方向判定（「向上推」= 手指上滑 = "up"）。
     * — deltaY 在释放点相对按下点以向下为正。
     */
    fun isDirectionSatisfied(deltaX: Float, deltaY: Float, direction: String): Boolean {
        val d = normalizeDirection(direction)
        if (!isSupportedDirection(d)) return false
        // Only the target axis and its sign are checked: for "up", a delta of (50, -3) passes
        // because -3 <= -1, but a deltaY of -0.5 fails.
        return when (d) {
            "up" -> deltaY <= -MIN_DIRECTION_PX
            "down" -> deltaY >= MIN_DIRECTION_PX
            "left" -> deltaX <= -MIN_DIRECTION_PX
            "right" -> deltaX >= MIN_DIRECTION_PX
            else -> false
        }
    }

    /** distancePx <= 0 时不限制位移 */
    fun isDisplacementReached(deltaX: Float, deltaY: Float, distancePx: Float): Boolean {
        if (distancePx <= 0f) return true
        // This uses straight-line distance, not the target-axis part, so with distancePx 100 a
        // drag of (80, -60) reaches exactly 100.
        return hypot(deltaX, deltaY) >= distancePx
    }

    fun isReleaseSwipeMatched(
        deltaX: Float,
        deltaY: Float,
        direction: String,
        distancePx: Float,
    ): Boolean {
        return isDirectionSatisfied(deltaX, deltaY, direction) &&
            isDisplacementReached(deltaX, deltaY, distancePx)
    }

    /**
     * 目标方向上的速度分量（px/s），朝目标方向为正；方向不受支持时返回 null。
     */
    fun axisVelocityPxPerSec(velocityX: Float, velocityY: Float, direction: String): Float? {
        // Up and left are negated because screen x and y grow rightward and downward, so a
        // positive result means motion toward the target.
        return when (normalizeDirection(direction)) {
            "up" -> -velocityY
            "down" -> velocityY
            "left" -> -velocityX
            "right" -> velocityX
            else -> null
        }
    }

    fun axisVelocityDpPerSec(
        velocityXPxPerSec: Float,
        velocityYPxPerSec: Float,
        direction: String,
        density: Float,
    ): Float? {
        if (density <= 0f) return null
        val px = axisVelocityPxPerSec(velocityXPxPerSec, velocityYPxPerSec, direction) ?: return null
        return px / density
    }

    fun isAxisVelocityExceeded(
        velocityXPxPerSec: Float,
        velocityYPxPerSec: Float,
        direction: String,
        thresholdDpPerSec: Float,
        density: Float,
    ): Boolean {
        if (thresholdDpPerSec <= 0f || density <= 0f) return false
        // The threshold is scaled to px rather than the velocity to dp. For example, 500 dp/s at
        // density 2 gives 1000 px/s, and an "up" velocityY of -1200 becomes 1200, which exceeds
        // it.
        val thresholdPxPerSec = thresholdDpPerSec * density
        val axisPxPerSec = axisVelocityPxPerSec(velocityXPxPerSec, velocityYPxPerSec, direction) ?: return false
        return axisPxPerSec > thresholdPxPerSec
    }

    /**
     * Unsupported directions use the same rotation and title as "up".
     */
    fun rotationDegrees(direction: String): Float =
        when (normalizeDirection(direction)) {
            "up" -> 0f
            "right" -> 90f
            "down" -> 180f
            "left" -> 270f
            else -> 0f
        }

    fun titleResId(direction: String): Int =
        when (normalizeDirection(direction)) {
            "up" -> R.string.atfo_ad_slide_title
            "right" -> R.string.atfo_ad_slide_title_right
            "down" -> R.string.atfo_ad_slide_title_down
            "left" -> R.string.atfo_ad_slide_title_left
            else -> R.string.atfo_ad_slide_title
        }
}
