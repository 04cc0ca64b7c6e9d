/*
 * Wraps a View.OnClickListener so that a click arriving less than intervalMillis after the last
 * accepted click is dropped. onClick compares the wall-clock time with lastClickTime, the only
 * mutable state, and forwards the click to action only when the gap is at least the interval,
 * recording the new time first. The two static of factories let Java code build one, with or
 * without an explicit interval.
 */
package com.belralor.booking.common.util

import android.view.View
import com.evterix.cydeza.CydeZaHelp

/**
 * 防抖点击监听器
 * 在指定时间间隔内，只允许一次点击事件触发
 *
 * 使用方式：
 * ```java
 * // 使用默认1000ms间隔
 * button.setOnClickListener(DebouncedClickListener.of(v -> {
 *     // 处理点击事件
 * }));
 *
 * // 自定义时间间隔
 * button.setOnClickListener(DebouncedClickListener.of(500, v -> {
 *     // 处理点击事件
 * }));
 * ```
 */
class DebouncedClickListener(
    private val intervalMillis: Long = DEFAULT_INTERVAL_MILLIS,
    private val action: View.OnClickListener
) : View.OnClickListener {

    companion object {
        /** 默认防抖时间间隔（毫秒） */
        const val DEFAULT_INTERVAL_MILLIS = 1000L

        /**
         * 工厂方法，创建防抖点击监听器
         *
         * @param intervalMillis 防抖时间间隔（毫秒）
         * @param action 点击事件处理
         * @return 防抖点击监听器
         */
        @JvmStatic
        fun of(intervalMillis: Long = DEFAULT_INTERVAL_MILLIS, action: View.OnClickListener): DebouncedClickListener {
            return DebouncedClickListener(intervalMillis, action)
        }

        /**
         * 工厂方法，创建防抖点击监听器（使用默认时间间隔）
         *
         * @param action 点击事件处理
         * @return 防抖点击监听器
         */
        @JvmStatic
        fun of(action: View.OnClickListener): DebouncedClickListener {
            return DebouncedClickListener(DEFAULT_INTERVAL_MILLIS, action)
        }
    }

    /** 上次点击时间戳 */
    private var lastClickTime: Long = 0

    /**
     * A dropped click leaves lastClickTime unchanged, so the window is measured from the last
     * accepted click, not from the last tap. Example with the default 1000 ms: taps at t, t+600
     * and t+1000 fire, are dropped, then fire, because 1000 meets the >= test.
     */
    override fun onClick(v: View?) {
        // Runs on every tap before the debounce check, so dropped taps still reach it.
        CydeZaHelp.a(v)
        val currentTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first click always passes because the current epoch
        // time is far larger than any realistic interval.
        if (currentTime - lastClickTime >= intervalMillis) {
            // The time is stored before action runs, so a click raised synchronously inside action
            // is already debounced.
            lastClickTime = currentTime
            action.onClick(v)
        }
    }
}
