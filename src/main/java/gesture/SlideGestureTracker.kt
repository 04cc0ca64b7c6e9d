package gesture

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import com.sollazo.ad.model.ATFOAdResponse
import com.sollazo.ad.utils.SlideGestureHelper
import kotlin.math.hypot

/**
 * Slide recognition for an ad view, the same rules as the splash view: a press inside the slide
 * region starts tracking; during MOVE either the configured distance or the axis velocity
 * threshold fires the slide, on release only the distance counts. A drag past the 8dp slop is a
 * slide intent, which stays set until the next DOWN so the host can swallow the tap.
 */
class SlideGestureTracker(
    private val view: View,
    private val hitTestSlideRegion: (Float, Float) -> Boolean,
    private val onSlideDetected: (Int) -> Unit
) {
    /** Null when the ad has no slide interaction; then nothing is tracked. */
    var slideConfig: ATFOAdResponse.SlideConfig? = null

    var velocityTracker: VelocityTracker? = null
        private set

    var isSlideGestureIntent = false
        private set

    private var downX = 0f
    private var downY = 0f
    private var tracking = false
    private var triggered = false

    fun handleDown(event: MotionEvent) {
        downX = event.x
        downY = event.y
        isSlideGestureIntent = false
        triggered = false
        recycleVelocityTracker()
        tracking = slideConfig != null && hitTestSlideRegion(downX, downY)
        if (tracking) {
            velocityTracker = VelocityTracker.obtain()
            velocityTracker?.addMovement(event)
        }
    }

    fun handleMove(event: MotionEvent) {
        velocityTracker?.addMovement(event)
        if (!isSlideGestureIntent) {
            val touchSlop = view.resources.displayMetrics.density * 8f
            if (hypot(event.x - downX, event.y - downY) > touchSlop) {
                isSlideGestureIntent = true
            }
        }
        onSlideMove(event.x, event.y)
    }

    /**
     * Release check, distance only. True when this release fired the slide.
     */
    fun finishSlide(x: Float, y: Float): Boolean {
        val config = slideConfig ?: return false
        if (!tracking || triggered) return false
        val direction = config.directionNormalized()
        if (!SlideGestureHelper.isSupportedDirection(direction)) return false
        if (!SlideGestureHelper.isReleaseSwipeMatched(
                x - downX,
                y - downY,
                direction,
                config.distanceDp() * view.resources.displayMetrics.density
            )
        ) {
            return false
        }
        fire()
        return true
    }

    /** Ends tracking; the slide intent and the config are kept. */
    fun reset() {
        recycleVelocityTracker()
        tracking = false
    }

    private fun onSlideMove(x: Float, y: Float) {
        val config = slideConfig ?: return
        if (!tracking || triggered) return
        val direction = config.directionNormalized()
        if (!SlideGestureHelper.isSupportedDirection(direction)) return
        val deltaX = x - downX
        val deltaY = y - downY
        if (!SlideGestureHelper.isDirectionSatisfied(deltaX, deltaY, direction)) return
        val density = view.resources.displayMetrics.density
        if (SlideGestureHelper.isReleaseSwipeMatched(deltaX, deltaY, direction, config.distanceDp() * density)) {
            fire()
            return
        }
        val tracker = velocityTracker ?: return
        tracker.computeCurrentVelocity(1000)
        if (SlideGestureHelper.isAxisVelocityExceeded(
                tracker.xVelocity,
                tracker.yVelocity,
                direction,
                config.thresholdVelocityDpPerSec(),
                density
            )
        ) {
            fire()
        }
    }

    private fun fire() {
        triggered = true
        // 1 is the slide interaction type, as the splash view reports it.
        onSlideDetected(1)
    }

    private fun recycleVelocityTracker() {
        try {
            velocityTracker?.recycle()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            velocityTracker = null
        }
    }
}
