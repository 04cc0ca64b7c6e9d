/*
 * Shows a horizontally scrolling coupon list with a "more" link that opens the welfare-center web
 * page. Each constructor inflates the same layout, binds the title, link and list, and attaches
 * the adapter and an 11 dp edge spacing. setData stores ad data only for a logged-in user.
 * refreshVisibility hides the whole view unless the stored list has items, then feeds the list to
 * the adapter. While a touch is in progress, the view asks its parent not to intercept once a
 * horizontal drag passes the touch slop, so the list keeps the gesture.
 */
package com.belralor.booking.newpassengerhome.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewParent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.newpassengerhome.adaptor.IndexAdCouponNewAdapter
import app.util2.ScreenUtil
import com.belralor.booking.util.AdTrackUtil
import kotlin.math.abs

/**
 * 福利中心模块
 */
class WelfareCenterCouponNewView : ConstraintLayout {
    /**
     * Kotlin runs a secondary constructor's body after all property initializers, so couponAdapter
     * already exists when it is attached here. The context is force-unwrapped for super, so a null
     * context throws.
     */
    constructor(context: Context?) : super(context!!) {
        context?.let {
            LayoutInflater.from(context).inflate(R.layout.welfare_center_coupon_new_view, this, true)
            titleView = findViewById(R.id.tvCouponTitle)
            moreView = findViewById(R.id.tvMore)
            couponRecyclerView = findViewById(R.id.rvCoupon)
            couponRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            couponRecyclerView?.adapter = couponAdapter
            // Both offsets are 11 dp converted to pixels and are applied only at the list's outer
            // ends.
            couponRecyclerView?.addItemDecoration(
                SpacesItemDecoration(
                    ScreenUtil.dpToPxInt(
                        getContext(),
                        11f
                    ), ScreenUtil.dpToPxInt(
                        getContext(),
                        11f
                    )
                )
            )
            moreView?.setOnClickListener {
                openWelfareCenter(it)
            }
            // Minimum travel in pixels before a touch counts as a drag; it stays 0 until a
            // constructor sets it.
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        }
    }

    /**
     * Same setup as the one-argument constructor, with attrs passed to super.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        context?.let {
            LayoutInflater.from(context).inflate(R.layout.welfare_center_coupon_new_view, this, true)
            titleView = findViewById(R.id.tvCouponTitle)
            moreView = findViewById(R.id.tvMore)
            couponRecyclerView = findViewById(R.id.rvCoupon)
            couponRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            couponRecyclerView?.adapter = couponAdapter
            couponRecyclerView?.addItemDecoration(
                SpacesItemDecoration(
                    ScreenUtil.dpToPxInt(
                        getContext(),
                        11f
                    ), ScreenUtil.dpToPxInt(
                        getContext(),
                        11f
                    )
                )
            )
            moreView?.setOnClickListener {
                openWelfareCenter(it)
            }
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        }
    }

    /**
     * Same setup again, with attrs and defStyleAttr passed to super.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        context?.let {
            LayoutInflater.from(context).inflate(R.layout.welfare_center_coupon_new_view, this, true)
            titleView = findViewById(R.id.tvCouponTitle)
            moreView = findViewById(R.id.tvMore)
            couponRecyclerView = findViewById(R.id.rvCoupon)
            couponRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            couponRecyclerView?.adapter = couponAdapter
            couponRecyclerView?.addItemDecoration(
                SpacesItemDecoration(
                    ScreenUtil.dpToPxInt(
                        getContext(),
                        11f
                    ), ScreenUtil.dpToPxInt(
                        getContext(),
                        11f
                    )
                )
            )
            moreView?.setOnClickListener {
                openWelfareCenter(it)
            }
            touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        }
    }

    companion object {
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
        const val SIZE_TEN = 10
        const val SIZE_TWENTY = 20
    }

    var titleView: TextView? = null
    var moreView: TextView? = null
    var couponRecyclerView: RecyclerView? = null
    var touchSlop: Float = 0f
    /**
     * X position of the last ACTION_DOWN, which each ACTION_MOVE is measured against.
     */
    var downX = 0f

    private fun openWelfareCenter(v: View) {
        // The cast requires the view's context to be an Activity; otherwise it throws
        // ClassCastException.
        WebviewActivity.start(
            context as Activity,
            AppConfig.getH5Url("web-welfarecenter/"),
            "",
            false,
            false, false
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> { // 事件的初始化。
                downX = ev.x
                if (abs(ev.x - downX) > touchSlop) {
                    requestDisallowIntercept(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // With a slop of 24 px, a move from x 100 to 130 asks the parent not to intercept,
                // while a move from 100 to 110 does not.
                if (abs(ev.x - downX) > touchSlop) {
                    requestDisallowIntercept(true)
                }
            }
        }
        // This view's own interception is left to the default ViewGroup behaviour; only the
        // parent's interception is changed above.
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 优惠券列表适配器，点击时打开对应广告的跳转目标
     */
    val couponAdapter = IndexAdCouponNewAdapter(object : IndexAdCouponNewAdapter.OnAdClickListener {
        // This needs an Activity context, for the same cast as openWelfareCenter.
        override fun onAdClick(position: Int, entity: AdEntityVO) {
            AdTrackUtil.openAdTarget(context as Activity, entity)
        }
    });
    var adData: AdNewEntity? = null
    /**
     * Starts at TYPE_ONE; setData replaces it with 0 when given a null couponType.
     */
    var couponType = TYPE_ONE

    fun setData(
        data: Any?,
        couponType: Int?
    ) {
        // When the user is logged out, or data is not an AdNewEntity, the previous adData and
        // couponType are kept, but visibility is still recomputed.
        if (UserManager.isLoggedIn()) {
            if (data is AdNewEntity) {
                this.adData = data
                this.couponType = couponType ?: 0
            }
        }
        refreshVisibility()
    }

    fun refreshVisibility() {
        // The view is visible only for a non-empty list; null adData, a null list or an empty list
        // gives GONE.
        val visibility = if (adData?.list?.isNotEmpty() == true) View.VISIBLE else View.GONE
        setVisibility(visibility)
        // The adapter is fed only when the list is non-null; otherwise it keeps whatever it held
        // before.
        adData?.list?.let {
            couponAdapter.setData(it);
        }
    }

    /**
     * Does nothing when the view has no parent.
     */
    fun requestDisallowIntercept(disallowIntercept: Boolean) {
        val parent: ViewParent? = getParent()
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Adds startSpace to the left of the first item and endSpace to the right of the last, with
     * nothing in between.
     */
    inner class SpacesItemDecoration(val startSpace: Int, val endSpace: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val layoutParams = view.layoutParams
            when (layoutParams) {
                is RecyclerView.LayoutParams -> {
                    val position = layoutParams.viewLayoutPosition
                    // With three items, position 0 gets the left offset, position 2 the right, and
                    // position 1 nothing. With a single item, only the left offset applies,
                    // because the else-if is skipped.
                    if (position == 0) {   // 第一项添加左边的偏移量
                        outRect.left = startSpace
                    } else if (position == state.itemCount - 1) { // 说明是最后一项
                        outRect.right = endSpace
                    }
                }
            }
        }
    }

}
