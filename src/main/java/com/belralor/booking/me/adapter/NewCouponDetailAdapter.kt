/*
 * Shows coupon details as key/value rows, with a divider under every row except the last.
 * updateDetails swaps in the caller's list as given and redraws the whole list.
 */
package com.belralor.booking.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belralor.booking.R
import com.belralor.booking.me.entity.CouponDetailNode

class NewCouponDetailAdapter : RecyclerView.Adapter<NewCouponDetailAdapter.ViewHolder>() {
    /**
     * The adapter keeps the caller's list reference, not a copy. It starts empty, so getItemCount
     * is zero before the first update.
     */
    private var details = listOf<CouponDetailNode>()
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position in 0 until details.size) {
            val node = details[position]
            holder.keyView?.text = node.key
            holder.valueView?.text = node.value
            // With 3 rows, position 2 hides the divider while positions 0 and 1 show it. Both
            // branches set visibility because holders are reused.
            if (position == details.size -1) {
                holder.lineView?.visibility = View.GONE
            } else {
                holder.lineView?.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return details.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_coupondetail, parent, false)
        return ViewHolder(view)
    }

    fun updateDetails(list: List<CouponDetailNode>) {
        this.details = list
        notifyDataSetChanged()
    }

    inner class ViewHolder (view: View): RecyclerView.ViewHolder(view){
        var keyView: TextView? = view.findViewById(R.id.key)
        var valueView: TextView? = view.findViewById(R.id.value)
        var lineView : View? = view.findViewById(R.id.viewLine)
    }
}
