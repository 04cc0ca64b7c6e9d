/*
 * Horizontal LinearLayout that lets a nested RecyclerView be dragged past either edge and then
 * springs back. Its first child is flanked by two spacers, each centerOffset pixels wide, and at
 * rest the layout is scrolled to centerOffset so both spacers are off-screen. While the
 * RecyclerView cannot scroll further, onNestedPreScroll takes the drag and moves the layout by
 * half of it, revealing a spacer. onStopNestedScroll then runs SpringBackAnimation back to
 * centerOffset. While the springing flag is set, onStartNestedScroll refuses new nested scrolls.
 */
package com.belralor.booking.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class HorizontalSpringBackLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context, attrs, defStyle
), NestedScrollingParent {
    /**
     * Width in pixels of each spacer and the resting scrollX. The allowed scroll range is 0 to 2 *
     * centerOffset, that is 0 to 400.
     */
    private val centerOffset = 200

    private var startSpacer: View? = null
    private var endSpacer: View? = null

    private var contentView: View? = null
    /**
     * Set when a SpringBackAnimation is constructed and cleared on the frame where it completes.
     */
    private var springing = false
    /**
     * Each drag step moves the layout by dx / dragDivisor using integer division. With a divisor
     * of 2, a step of dx = 1 moves nothing but is still consumed.
     */
    private var dragDivisor = 2

    init {
        setupViews()
    }

    private fun setupViews() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                1713,
                emptyArray<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        orientation = HORIZONTAL
        startSpacer = View(getContext())
        startSpacer?.setBackgroundColor(0xfff)
        endSpacer = View(getContext())
        endSpacer?.setBackgroundColor(0xfff)
    }

    override fun onFinishInflate() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                1714,
                emptyArray<Class<*>>(),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onFinishInflate()
        // Without a child, the spacers are never added, contentView stays null and no initial
        // scroll happens.
        if (childCount <= 0) {
            return
        }

        // Surround the content with spacers and start centered on the content
        contentView = getChildAt(0)
        // Both spacers share this params instance. The end spacer goes after the content, at the
        // current childCount.
        val params = LayoutParams(centerOffset, LayoutParams.MATCH_PARENT)
        addView(startSpacer, 0, params)
        addView(endSpacer, childCount, params)

        // Scrolling by centerOffset from 0 hides the start spacer, so the content fills the view
        // at rest.
        scrollBy(centerOffset, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this,
                changeQuickRedirect,
                false,
                1715,
                arrayOf<Class<*>?>(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The content width is set to the layout's own measured width so the content alone fills
        // the viewport. super.onMeasure has already measured the child with its previous params,
        // so the new width takes effect on a later measure pass.
        if (contentView != null) {
            val params = contentView!!.layoutParams
            params.width = measuredWidth
        }
    }

    override fun getNestedScrollAxes(): Int {
        return 0
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(child, target, nestedScrollAxes),
            this,
            changeQuickRedirect,
            false,
            1716,
            arrayOf<Class<*>?>(
                View::class.java,
                View::class.java,
                Int::class.javaPrimitiveType
            ),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The axes argument is ignored: any nested scroll from a RecyclerView is accepted unless a
        // spring-back is running.
        return (target is RecyclerView) && !springing
    }

    override fun onStopNestedScroll(child: View) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(child),
                this,
                changeQuickRedirect,
                false,
                1717,
                arrayOf<Class<*>?>(View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // A new animation starts on every stop, even when the layout is already at rest; in that
        // case each frame scrolls by 0.
        startAnimation(SpringBackAnimation())
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(target, dx, dy, consumed),
                this,
                changeQuickRedirect,
                false,
                1718,
                arrayOf<Class<*>?>(
                    View::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    IntArray::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        val viewParent = getParent()
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true)
        }
        val pullFromStart = dx > 0 && scrollX < centerOffset
        val isTargetAtStart = !target.canScrollHorizontally(-1)
        val dragFromStart = pullFromStart && isTargetAtStart

        val dragTowardStart = dx < 0 && isTargetAtStart

        val pullFromEnd = dx < 0 && scrollX > centerOffset
        val isTargetAtEnd = !target.canScrollHorizontally(1)
        val dragFromEnd = pullFromEnd && isTargetAtEnd

        val dragTowardEnd = dx > 0 && isTargetAtEnd

        // Example: at rest (scrollX 200), with the list at its first item but able to scroll
        // forward, dx = -30 scrolls the layout by -15 to 185 and reveals the start spacer.
        // consumed[0] is set to -30, so the list itself does not move.
        if (dragFromStart || dragTowardStart || dragFromEnd || dragTowardEnd) {
            scrollBy(dx / dragDivisor, 0)

            consumed[0] = dx
        }

        // If the end spacer is showing during a forward drag and the target cannot scroll back,
        // the layout jumps straight to centerOffset instead of moving in half steps. The block
        // below mirrors this for the start spacer.
        if (dx > 0 && scrollX > centerOffset) {
            if (!target.canScrollHorizontally(-1)) {
                scrollTo(centerOffset, 0)
            }
        }
        if (dx < 0 && scrollX < centerOffset) {
            if (!target.canScrollHorizontally(1)) {
                scrollTo(centerOffset, 0)
            }
        }
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(target, velocityX, velocityY, (if (consumed) 1 else 0).toByte()), this,
            changeQuickRedirect,
            false,
            1719,
            arrayOf<Class<*>?>(
                View::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType
            ),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Flings that reach this layout after the child has handled them are never consumed.
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(target, velocityX, velocityY), this, changeQuickRedirect,
            false,
            1720,
            arrayOf<Class<*>?>(
                View::class.java,
                Float::class.javaPrimitiveType,
                Float::class.javaPrimitiveType
            ),
            Boolean::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // While a spacer is showing, the fling is claimed here so the RecyclerView does not fling.
        // At rest it passes through.
        return scrollX != centerOffset
    }

    override fun scrollTo(x: Int, y: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(x, y), this, changeQuickRedirect, false, 1721, arrayOf<Class<*>?>(
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Keep the scroll position within the two spacers
        var newX = x
        // Example: scrollTo(450, 0) lands at 400 and scrollTo(-20, 0) lands at 0. scrollBy goes
        // through scrollTo, so drags and the animation are clamped too.
        if (newX < 0) {
            newX = 0
        } else if (newX > centerOffset * 2) {
            newX = centerOffset * 2
        }
        super.scrollTo(newX, y)
    }

    inner class SpringBackAnimation : Animation() {
        private var startValue = 0f
        private val endValue = 1f

        init {
            springing = true
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(interpolatedTime, t), this, changeQuickRedirect, false,
                    1722,
                    arrayOf<Class<*>?>(
                        Float::class.javaPrimitiveType, Transformation::class.java
                    ), Void.TYPE
                ).isSupported
            ) {
                return
            }

            // With startValue 0 and endValue 1, newTime equals interpolatedTime. Each frame moves
            // a fraction of the distance still left. At scrollX 150 and newTime 0.5, scrollBy(25)
            // gives 175. At newTime 1 the whole remainder is scrolled, landing on centerOffset.
            val newTime = startValue + (endValue - startValue) * interpolatedTime
            scrollBy(((centerOffset - scrollX) * newTime).toInt(), 0)
            // springing is cleared only on a frame where newTime is exactly 1.
            if (newTime == 1f) {
                springing = false
            }
        }

        override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(width, height, parentWidth, parentHeight), this,
                    changeQuickRedirect,
                    false,
                    1723,
                    arrayOf<Class<*>?>(
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    ),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            super.initialize(width, height, parentWidth, parentHeight)
            // The duration of 200 ms is set each time the animation is initialized.
            setDuration(200)
        }
    }

    companion object {
        /**
         * Read by every PatchProxy.proxy call in this class, including those in the inner
         * animation.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
