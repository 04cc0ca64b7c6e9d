/*
 * Turns a touch into onZoneClick only when it is a tap: the down point is recorded, any move
 * beyond the system touch slop marks the gesture as a drag, and the up event calls performClick
 * only if it never moved.
 */
package com.sollazo.ad.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.hypot

/**
 * 点击区域View
 *
 * performClick()只在ACTION_UP且位移未超过touchSlop时触发（真点击），
 * 滑动/拖拽不会触发点击。
 */
class ZoneClickView(context: Context) : View(context) {
    var onZoneClick: (() -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var touchMoved = false
    /**
     * Raw screen coordinates are compared against this pixel distance, so the view's own position
     * plays no part.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        isClickable = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                touchMoved = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!touchMoved) {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // For example, with a slop of 24 px, a move 15 px right and 20 px down gives
                    // 25 px and marks a drag.
                    if (hypot(dx.toDouble(), dy.toDouble()) > touchSlop) {
                        touchMoved = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // 仅真点击（未滑动）才触发；performClick()标准语义辅助无障碍
                if (!touchMoved) performClick()
            }
        }
        // Every event is consumed, including the ones ignored above.
        return true
    }

    override fun performClick(): Boolean {
        // super.performClick runs any OnClickListener and sends the accessibility click event
        // before the zone callback.
        super.performClick()
        onZoneClick?.invoke()
        return true
    }
}
