/*
 * A TextView that counts an integer down by one each second through its own message queue and
 * reports each step to a listener; it never changes its own text. Call setCountDownTime first,
 * then start. Each run decrements the count and posts itself again until it reaches zero. stop
 * halts silently, while cancel halts and reports false with the seconds left.
 */
package com.belralor.booking.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class CountDownTextView : AppCompatTextView, Runnable {
    private var remainingSeconds = 0
    /**
     * Null assignments are ignored, so once set the listener cannot be cleared.
     */
    var countListener: ((Boolean, Int) -> Unit)? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }
    /**
     * Checked by start and run; it keeps a second callback from being posted, which would double
     * the speed.
     */
    private var running = false

    fun isRunning(): Boolean {
        return running
    }

    /**
     * This can be called while running; the next tick counts down from the new value.
     */
    fun setCountDownTime(time: Int) {
        remainingSeconds = time
    }

    /**
     * 启动
     */
    fun start() {
        if (!running) {
            running = true
            postDelayed(this, 1000)
        }
    }

    /**
     * 停止
     */
    fun stop() {
        running = false
        removeCallbacks(this)
    }

    /**
     * 取消倒计时
     */
    fun cancel() {
        running = false
        removeCallbacks(this)
        if (countListener != null)
            countListener?.invoke(false, remainingSeconds)
    }

    override fun run() {
        // A callback that fires after stop or cancel does nothing.
        if (running) {
            tick()
            // Example: from 3 the listener gets true with 2, 1, then 0; posting ends and running
            // is cleared.
            if (remainingSeconds == 0) {
                // 停止
                running = false
                removeCallbacks(this)
            } else {
                postDelayed(this, 1000)
            }
            if (countListener != null)
                countListener?.invoke(true, remainingSeconds)
        }
    }

    /**
     * 时间递减
     */
    private fun tick() {
        // This clamps at zero. Starting from 0, the first run leaves 0, stops, and reports true
        // with 0.
        if (remainingSeconds > 0) remainingSeconds--
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)
}
