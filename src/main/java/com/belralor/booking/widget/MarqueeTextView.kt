/*
 * A single-line text view that scrolls overflowing text as an endless marquee without needing real
 * focus. Each constructor calls initMarquee, which turns on single-line mode, focusability and
 * marquee ellipsizing with a repeat limit of -1. isFocused always answers true, so TextView treats
 * the view as focused and keeps the marquee running. Focus changes are forwarded only when focus
 * is gained, so focus losses never reach TextView.
 */
package com.belralor.booking.widget

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class MarqueeTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        initMarquee()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initMarquee()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initMarquee()
    }

    private fun initMarquee() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 35344,
                arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Marquee ellipsizing only applies to single-line text, and a repeat limit of -1 makes the
        // scroll repeat without end.
        setSingleLine(true)
        setFocusable(true)
        setFocusableInTouchMode(true)
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    (if (focused) 1 else 0).toByte(),
                    direction,
                    previouslyFocusedRect
                ),
                this,
                changeQuickRedirect,
                false,
                35345,
                arrayOf(java.lang.Boolean.TYPE, Int::class.javaPrimitiveType!!, Rect::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // A loss of focus is not passed on, so TextView's own handling of focus loss does not run
        // for this view.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (hasWindowFocus) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                35346,
                arrayOf(java.lang.Boolean.TYPE),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // As with view focus, losing window focus is not passed to TextView; only gaining it is.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }

    /**
     * This always reports the view as focused, which is what lets the marquee keep running while
     * another view holds real focus. Any code asking this view whether it is focused gets true.
     */
    override fun isFocused(): Boolean {
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
