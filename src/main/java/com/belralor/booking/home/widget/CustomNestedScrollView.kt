/*
 * Extends NestedScrollView to track whether its content fits without scrolling and whether it sits
 * at the top or at the bottom, and reports these to an optional ScrollListener. The fit flag is
 * refreshed on every measure pass and the edge flags on every over-scroll callback. Both read the
 * first child, so the view needs a child before it is measured or scrolled.
 */
package com.belralor.booking.home.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * CustomNestedScrollView 是一个自定义的 NestedScrollView 组件，用于监听滚动状态。
 */
class CustomNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var listener: ScrollListener? = null

    private var atTop: Boolean = false
    private var atBottom: Boolean = false
    private var contentFits: Boolean = false

    interface ScrollListener {
        fun onTopReached()
        fun onBottomReached()
        fun onContentFits()
    }

    /**
     * Empty implementations let a caller override only the callbacks it needs.
     */
    open class ScrollListenerAdapter : ScrollListener {
        override fun onTopReached() {}
        override fun onBottomReached() {}
        override fun onContentFits() {}
    }

    fun setCustomListener(customListener: ScrollListener) {
        listener = customListener
    }

    fun isAtBottom(): Boolean {
        return atBottom
    }

    fun isAtTop(): Boolean {
        return atTop
    }

    fun isContentFitting(): Boolean {
        return contentFits
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The viewport is the measured height minus vertical padding; an 800px child in a 1000px
        // view with 50px padding on each side fits, since 800 <= 900.
        contentFits = getChildAt(0).measuredHeight <= measuredHeight - paddingTop - paddingBottom
        if (contentFits) {
            listener?.onContentFits()
        }
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        atTop = scrollY == 0
        if (atTop) {
            listener?.onTopReached()
        }
        // The bottom is reached once scrollY covers the overflow, so a 1500px child in a 900px
        // viewport counts as at the bottom from scrollY 600. Listeners fire on each call while an
        // edge holds, not only on arrival.
        atBottom = scrollY >= getChildAt(0).measuredHeight - (measuredHeight - paddingTop - paddingBottom)
        if (atBottom) {
            listener?.onBottomReached()
        }
    }

}
