/*
 * Shows a two-column grid of self-service items and collapses itself when there are none.
 * Construction inflates the layout and wires the RecyclerView with a grid manager, a 6dp spacing
 * decoration and a single adapter. setData then either hands the list to that adapter and restores
 * wrap-content height, or sets the height to zero and hides the view.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ScreenUtil
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq
import com.belralor.booking.R
import com.belralor.booking.me.widget.SpacesItemDecoration
import com.belralor.booking.passenger.adapter.SelfServiceAdapter

class RideSelfServiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var recyclerView: RecyclerView? = null
    private var adapter: SelfServiceAdapter? = null

    init {
        initView(context)
    }

    /**
     * 初始化view
     * @param context
     */
    private fun initView(context: Context) {
        inflate(context, R.layout.layout_ride_self_service, this)
        recyclerView = findViewById(R.id.self_service_recyclerView)
        adapter = SelfServiceAdapter()
        recyclerView?.layoutManager = GridLayoutManager(context, 2)
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(
                ScreenUtil.dpToPx(context, 6)
            )
        )
        // Turned off so the grid does not take part in nested scrolling with its scrolling parent.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.adapter = adapter
    }

    fun setData(data: List<SelfServiceResq.SelfServiceItemEntity>?) {
        if (data == null || data.isEmpty()) {
            // layoutParams is null until the view has a parent, so then only visibility changes;
            // the adapter keeps whatever items it held before.
            this@RideSelfServiceView.layoutParams?.height = 0
            this@RideSelfServiceView.visibility = View.GONE
        } else {
            adapter?.setItems(data)
            this@RideSelfServiceView.layoutParams?.height =
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            this@RideSelfServiceView.visibility = View.VISIBLE
        }
    }
}
