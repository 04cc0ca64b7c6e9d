/*
 * Decides when a stream of motion deltas adds up to a set number of back-and-forth shakes. Each
 * record call filters the sample by speed, vector length and time since the last counted swing,
 * then reduces it to its strong axes. It compares those axes with the last counted swing. A swing
 * counts only if it flips sign on a shared axis or points roughly 104 degrees or more away. The
 * last swing, its directions and the count are shared state, and reset clears all three.
 */
package com.sollazo.ad.utils

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 摇一摇来回计数判定
 * 使用各轴向量方向变化来识别一次“来回”，例如 左->右->左
 */
class ShakeGestureDetector(
    private val threshold: Float,
    private val requiredPairCount: Int,
    private val maxPairInterval: Long = MAX_PAIR_INTERVAL
) {
    /**
     * One sample, with magnitude as its Euclidean length; for example, deltas (3, 4, 0) give 5.
     */
    data class Swing(val deltaX: Float, val deltaY: Float, val deltaZ: Float, val currentTime: Long) {
        val magnitude: Float = sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
    }

    /**
     * This is the last swing that was counted. Its timestamp starts both the timeout and the
     * debounce windows, and rejected samples never replace it.
     */
    private var lastAcceptedSwing: Swing? = null
    private var lastAcceptedDirections: List<AxisDirection> = emptyList()
    /**
     * Counts swings so far, including the first. Each back-and-forth is two swings, so success
     * comes at requiredPairCount * 2.
     */
    private var acceptedDirectionCount: Int = 0

    /**
     * 记录一次摇晃数据
     * @return true=满足设定的来回摇晃次数（已内部重置，可触发后续流程）
     */
    fun record(
        deltaX: Float,
        deltaY: Float,
        deltaZ: Float,
        speed: Double,
        currentTime: Long
    ): Boolean {
        // NaN, infinite or below-threshold speeds are dropped before any state is touched.
        if (speed.isNaN() || speed.isInfinite() || speed < threshold) {
            LogUtils.d("ShakeGestureDetector", "速度无效或未达阈值 speed=$speed threshold=$threshold")
            return false
        }

        // With no pairs required, every fast-enough sample succeeds at once and leaves the
        // counting state unchanged.
        if (requiredPairCount <= 0) {
            LogUtils.d("ShakeGestureDetector", "不需要来回次数")
            return true
        }

        val currentSwing = Swing(deltaX, deltaY, deltaZ, currentTime)
        if (currentSwing.magnitude <= MIN_VECTOR_MAGNITUDE) {
            LogUtils.d("ShakeGestureDetector", "向量幅度太小 magnitude=${currentSwing.magnitude}")
            return false
        }

        val currentDirections = axisDirections(currentSwing)
        if (currentDirections.isEmpty()) {
            LogUtils.d("ShakeGestureDetector", "未找到有效摇动轴")
            return false
        }

        val previousSwing = lastAcceptedSwing
        // The first qualifying swing starts the count at 1 and can never succeed by itself.
        if (previousSwing == null) {
            acceptFirstDirection(currentSwing, currentDirections)
            return false
        }

        val elapsed = currentTime - previousSwing.currentTime
        // A reversal that arrives too late does not count. It restarts the sequence as a new first
        // swing.
        if (elapsed > maxPairInterval) {
            LogUtils.d("ShakeGestureDetector", "方向间隔超时，重新开始计数")
            acceptFirstDirection(currentSwing, currentDirections)
            return false
        }

        // Samples closer than 30 to the last counted swing are ignored without resetting, so
        // jitter within one stroke is not taken as a reversal.
        if (elapsed < 30L) {
            LogUtils.d("ShakeGestureDetector", "方向切换过快，忽略本次抖动")
            return false
        }

        // The axis test catches a clean flip such as X+ to X-. The cosine test also accepts
        // diagonal reversals whose strong axes differ: (1, 0, 0) then (-0.3, -1, 0) share no axis,
        // but their cosine is about -0.29.
        val isOppositeDirection = hasOppositeAxis(lastAcceptedDirections, currentDirections) ||
                cosine(previousSwing, currentSwing) <= OPPOSITE_COSINE_LIMIT

        if (!isOppositeDirection) {
            LogUtils.d("ShakeGestureDetector", "方向未反向，继续等待，当前方向数=$acceptedDirectionCount/${requiredPairCount * 2}")
            return false
        }

        // Only counted reversals move the reference swing, so the next swing must reverse this
        // one.
        lastAcceptedSwing = currentSwing
        lastAcceptedDirections = currentDirections
        acceptedDirectionCount++
        val requiredDirectionCount = requiredPairCount * 2

        // For example, requiredPairCount 2 needs 4: the first swing plus three alternating
        // reversals.
        if (acceptedDirectionCount < requiredDirectionCount) {
            LogUtils.d("ShakeGestureDetector", "摇一摇方向计数=$acceptedDirectionCount/$requiredDirectionCount")
            return false
        }

        LogUtils.d("ShakeGestureDetector", "摇一摇来回次数满足=$requiredPairCount")
        // Clearing before returning true means the next sample starts a fresh count.
        reset()
        return true
    }

    fun reset() {
        lastAcceptedSwing = null
        lastAcceptedDirections = emptyList()
        acceptedDirectionCount = 0
    }

    private fun acceptFirstDirection(currentSwing: Swing, currentDirections: List<AxisDirection>) {
        LogUtils.d("ShakeGestureDetector", "等待反向，当前方向数=1/${requiredPairCount * 2}")
        lastAcceptedSwing = currentSwing
        lastAcceptedDirections = currentDirections
        acceptedDirectionCount = 1
    }

    /**
     * An axis qualifies when its component reaches 35% of the vector length, above a tiny floor.
     * For (1, 0.2, 0), with length about 1.02, only X+ is kept; for (0.6, 0.6, 0), both X+ and Y+
     * are kept.
     */
    private fun axisDirections(swing: Swing): List<AxisDirection> {
        val axisThreshold = maxOf(
            MIN_VECTOR_MAGNITUDE,
            swing.magnitude * MIN_AXIS_MAGNITUDE_RATIO
        )

        return listOfNotNull(
            toAxisDirection(swing.deltaX, AXIS_X, axisThreshold),
            toAxisDirection(swing.deltaY, AXIS_Y, axisThreshold),
            toAxisDirection(swing.deltaZ, AXIS_Z, axisThreshold)
        )
    }

    /**
     * True when some axis appears in both lists with opposite signs.
     */
    private fun hasOppositeAxis(previous: List<AxisDirection>, current: List<AxisDirection>): Boolean {
        return previous.any { prev ->
            current.any { now -> prev.axis == now.axis && prev.sign != now.sign }
        }
    }

    /**
     * Returns 1, meaning the same direction, when the length product is too small to divide by.
     * Such pairs then depend on the axis test alone.
     */
    private fun cosine(previousSwing: Swing, currentSwing: Swing): Float {
        val denominator = previousSwing.magnitude * currentSwing.magnitude
        if (denominator <= MIN_VECTOR_MAGNITUDE) return 1f

        val dot = previousSwing.deltaX * currentSwing.deltaX +
                previousSwing.deltaY * currentSwing.deltaY +
                previousSwing.deltaZ * currentSwing.deltaZ

        return dot / denominator
    }

    /**
     * Sign is 1 for a positive component and -1 for a negative one; components under the threshold
     * give no direction.
     */
    private fun toAxisDirection(value: Float, axis: Int, threshold: Float): AxisDirection? {
        if (abs(value) < threshold) return null
        return AxisDirection(axis, if (value > 0f) 1 else -1)
    }

    /**
     * Axis is 0, 1 or 2 for X, Y and Z, and sign is 1 or -1.
     */
    data class AxisDirection(val axis: Int, val sign: Int) {
        override fun hashCode(): Int = axis * 31 + sign
    }

    companion object {
        private const val TAG = "ShakeGestureDetector"
        private const val AXIS_X = 0
        private const val AXIS_Y = 1
        private const val AXIS_Z = 2
        /**
         * This floor guards the vector length, the per-axis threshold and the cosine denominator.
         */
        private const val MIN_VECTOR_MAGNITUDE = 0.0001f
        private const val MIN_AXIS_MAGNITUDE_RATIO = 0.35f
        private const val MIN_DIRECTION_INTERVAL = 120L
        /**
         * Default window between counted swings; a later swing restarts the count.
         */
        private const val MAX_PAIR_INTERVAL = 800L
        /**
         * A cosine at or below this value means an angle of about 104.5 degrees or more.
         */
        private const val OPPOSITE_COSINE_LIMIT = -0.25f
    }
}
