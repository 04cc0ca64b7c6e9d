/*
 * Card that inflates its layout, sets up a vertical four-column grid on its RecyclerView, and
 * forwards each item list to MoreServiceAdapter through setData.
 */
package com.belralor.booking.tab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.tab.adapter.MoreServiceAdapter

@Deprecated("from v10.5.0")
class MoreServiceCard : ConstraintLayout{
    private var moreServiceAdapter: MoreServiceAdapter? = null
    private var moreServiceList: RecyclerView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * The adapter is created in initViews, which the constructor runs, so the list reaches it once
     * the card exists.
     */
    fun setData(list: List<AdEntityVO>) {
        moreServiceAdapter?.updateItems(list)
    }

    private fun initViews(context: Context?) {
        context?.let {
            LayoutInflater.from(it).inflate(R.layout.view_profile_more_service, this)
            moreServiceList = findViewById(R.id.rvMoreService)
            moreServiceAdapter = MoreServiceAdapter()
            // Four columns per row, laid out top to bottom, not reversed.
            val gridLayoutManager = GridLayoutManager(it, 4, RecyclerView.VERTICAL, false)
            moreServiceList?.layoutManager = gridLayoutManager
            moreServiceList?.adapter = moreServiceAdapter
        }
    }
}
