package pager

import android.view.View

/**
 * A pager adapter whose pages AutoHeightViewPager can measure: it hands out the view shown at a
 * position, or null when there is none.
 */
interface AutoHeightPage {
    fun getPageView(position: Int): View?
}
