/*
 * ViewPager whose height follows its pages. At rest it takes the measured height of the current
 * page; during a swipe it blends the heights of the two pages involved by the scroll offset. The
 * page listener computes the blended height and sets useFixedHeight, and onMeasure then applies it
 * as an exact height. setAdapter requires the adapter to implement AutoHeightPage, which is where
 * the page views come from.
 */
package com.belralor.booking.tab.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import pager.AutoHeightPage

internal class AutoHeightViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * Last width spec from onMeasure, reused when measuring single pages; it is 0 until the first
     * measure pass.
     */
    private var widthSpec = 0

    /**
     * Holds the blended height in pixels, not a packed spec, truncated by toInt.
     */
    private var fixedHeightSpec = 0

    private var useFixedHeight = false

    /**
     * Page at which the last scroll came to rest, used to tell forward swipes from backward ones.
     */
    private var settledPosition = 0

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // An offset of 0 means the pager sits on a page, so the blended height is dropped
                // and onMeasure measures currentItem again.
                if (positionOffset == 0f) {
                    useFixedHeight = false
                    requestLayout()
                } else {
                    // Going backward, position is the page on the left, so "from" is position + 1
                    // and the offset flips to 1 - positionOffset. E.g. moving from a 600 px page 1
                    // to a 400 px page 0 at positionOffset 0.75 gives 600 + (400 - 600) * 0.25 =
                    // 550.
                    val heightFrom = measurePageHeight(
                        if (position >= settledPosition) {
                            position
                        } else {
                            position + 1
                        }
                    )
                    val heightTo = measurePageHeight(
                        if (position >= settledPosition) {
                            position + 1
                        } else {
                            position
                        }
                    )
                    val offset =
                        if (position < settledPosition) (1f - positionOffset) else positionOffset
                    val targetHeight = heightFrom + (heightTo - heightFrom) * offset
                    fixedHeightSpec = targetHeight.toInt()
                    useFixedHeight = true
                    requestLayout()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    settledPosition = currentItem
                }
            }
        })
    }

    private fun measurePageHeight(position: Int): Int {
        val auto: AutoHeightPage = adapter as? AutoHeightPage ?: return 0
        val view = auto.getPageView(position) ?: return 0
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return view.measuredHeight

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        widthSpec = widthMeasureSpec
        val heightSpec = if (useFixedHeight) {
            MeasureSpec.makeMeasureSpec(fixedHeightSpec, MeasureSpec.EXACTLY)
        } else {
            val measuredHeight = measurePageHeight(currentItem)
            // A height of 0 (no page view available) falls back to the parent's height spec.
            if (measuredHeight > 0) {
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            } else {
                heightMeasureSpec
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun setAdapter(adapter: PagerAdapter?) {
        require(adapter == null || adapter is AutoHeightPage) {
            "PagerAdapter must implement AutoHeightPager."
        }
        super.setAdapter(adapter)
    }
}
