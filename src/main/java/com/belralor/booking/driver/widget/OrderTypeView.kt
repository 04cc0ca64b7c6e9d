/*
 * Shows an order's type as an icon next to a passenger count, with a text color chosen per type.
 * Construction inflates R.layout.ade into this ConstraintLayout and binds the two child views.
 * Callers then use one of the setOrderType overloads: an Int for a single type code, or a String
 * for a comma-joined combination. Each call first passes itself to PatchProxy and runs its body
 * only when that reports isSupported as false.
 */
package com.belralor.booking.driver.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belralor.booking.driver.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class OrderTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    @JvmField var peopleNumberView: TextView? = null
    @JvmField var rideTypeIcon: ImageView? = null

    /**
     * initViews runs during construction, after the ConstraintLayout constructor, so the children
     * exist before any setOrderType call.
     */
    init {
        initViews()
    }

    private fun initViews() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10120, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            // Inflating with this as the root attaches the layout's children to this view, so
            // findViewById on this finds them.
            inflate(getContext(), R.layout.ade, this)
            rideTypeIcon = findViewById(R.id.iv_ride_type_tag)
            peopleNumberView = findViewById(R.id.tv_people_number)
        }
    }

    fun setOrderType(orderType: Int, num: Int) {
        if (!PatchProxy.proxy(arrayOf<Any>(orderType, num), this, changeQuickRedirect, false, 10121, arrayOf(Integer.TYPE, Integer.TYPE), Void.TYPE).isSupported) {
            // The count is written before the type check, so even an unmatched type still updates
            // the number.
            peopleNumberView?.setText("${num}人")
            // Only 1, 2 and 3 match; any other code leaves the icon and color from the previous
            // call, or the layout's defaults.
            when (orderType) {
                1 -> {
                    rideTypeIcon?.setImageResource(R.drawable.bwb)
                    peopleNumberView?.setTextColor(ContextCompat.getColor(context, R.color.jw))
                }
                2 -> {
                    rideTypeIcon?.setImageResource(R.drawable.bwc)
                    peopleNumberView?.setTextColor(ContextCompat.getColor(context, R.color.ee))
                }
                3 -> {
                    rideTypeIcon?.setImageResource(R.drawable.bw8)
                    peopleNumberView?.setTextColor(ContextCompat.getColor(context, R.color.ds))
                }
            }
        }
    }

    fun setOrderType(orderType: String, num: Int) {
        if (!PatchProxy.proxy(arrayOf<Any>(orderType, num), this, changeQuickRedirect, false, 10122, arrayOf(String::class.java, Integer.TYPE), Void.TYPE).isSupported) {
            peopleNumberView?.setText("${num}人")
            // Matching uses exact string equality: "1,2,3" matches, but "2,1" or "1, 2" matches
            // nothing and changes only the count. Every combination uses R.color.ee, the same
            // color as type 2 in the Int overload.
            when (orderType) {
                "1,2" -> {
                    rideTypeIcon?.setImageResource(R.drawable.ccj)
                    peopleNumberView?.setTextColor(ContextCompat.getColor(context, R.color.ee))
                }
                "1,3" -> {
                    rideTypeIcon?.setImageResource(R.drawable.ccn)
                    peopleNumberView?.setTextColor(ContextCompat.getColor(context, R.color.ee))
                }
                "2,3" -> {
                    rideTypeIcon?.setImageResource(R.drawable.cce)
                    peopleNumberView?.setTextColor(ContextCompat.getColor(context, R.color.ee))
                }
                "1,2,3" -> {
                    rideTypeIcon?.setImageResource(R.drawable.cck)
                    peopleNumberView?.setTextColor(ContextCompat.getColor(context, R.color.ee))
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
