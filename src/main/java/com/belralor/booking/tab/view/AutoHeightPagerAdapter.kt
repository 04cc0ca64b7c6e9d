/*
 * Serves a list of ready-made views as ViewPager pages, and exposes each one by position through
 * getPageView so a pager can measure pages directly.
 */
package com.belralor.booking.tab.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import pager.AutoHeightPage

class  AutoHeightPagerAdapter : PagerAdapter(),AutoHeightPage {
    private val pageViews = mutableListOf<View>()

    fun setViews(views: List<View>) {
        pageViews.clear()
        pageViews.addAll(views)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = pageViews[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun getPageView(position: Int): View? {
        return pageViews.getOrNull(position)
    }

    override fun getCount(): Int {
        return pageViews.size
    }

    override fun getItemPosition(obj: Any): Int {
        // Views dropped by setViews are reported as POSITION_NONE, so the pager removes them after
        // notifyDataSetChanged.
        val index = pageViews.indexOf(obj)
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }
}
