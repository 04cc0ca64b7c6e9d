/*
 * Shows a list of text tags, one per row inflated from item_interest_tag, and reports taps by
 * adapter position to an optional OnTagClickListener. updateTags replaces the whole list and
 * redraws every row, and a null list counts as zero rows.
 */
package com.belralor.booking.tab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import app.util.CollectionUtils

class InterestTagAdapter : RecyclerView.Adapter<InterestTagAdapter.MoreServiceViewHolder>() {

    var tags: List<String>? = null

    var itemClickListener: OnTagClickListener? = null

    fun updateTags(tags: List<String>) {
        this.tags = tags
        notifyDataSetChanged()
    }

    interface OnTagClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(itemClickListener: OnTagClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): MoreServiceViewHolder {
        return MoreServiceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_interest_tag, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MoreServiceViewHolder, position: Int) {
        // Binding happens only when tags is non-empty per CollectionUtils and position lies in 0
        // until size; otherwise the holder keeps whatever it showed before.
        if (!CollectionUtils.isEmpty(tags) && position >= 0 && position < tags!!.size) {
            holder.bindTag(tags!![position])
            holder.itemView.setOnClickListener {
                // Reports the position captured at bind time, and does nothing while no listener
                // is set.
                itemClickListener?.onItemClick(position)
            }
        }
    }

    override fun getItemCount(): Int = tags?.size ?: 0

    class MoreServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var tagView: TextView? = view.findViewById(R.id.tvDistance)
        fun bindTag(tag: String) {
            tagView?.text = tag
        }
    }
}
