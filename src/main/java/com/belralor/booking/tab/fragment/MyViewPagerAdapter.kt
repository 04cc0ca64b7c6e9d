/*
 * Pages a fixed list of prebuilt views. Because getItemPosition returns POSITION_NONE, each
 * setViews call rebuilds every page.
 */
package com.belralor.booking.tab.fragment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class MyViewPagerAdapter : PagerAdapter() {

    val views: MutableList<View> = ArrayList()

    fun setViews(viewList: List<View>) {
        views.clear()
        views.addAll(viewList)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // An identity check works here because instantiateItem returns the view itself as the page
        // key.
        return view == obj
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
