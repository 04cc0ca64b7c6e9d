/*
 * Shows a list of CancelBlameItemVO entries, one TextView row each, and hands each row's text and
 * highlighting to TextViewUtils.setHighlightedContent. setItems replaces the whole list and
 * redraws it, and a null list gives zero rows.
 */
package com.belralor.booking.passenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.order.service.data.api.response.carpool.common.CancelBlameItemVO
import com.belralor.booking.R
import com.belralor.booking.util.TextViewUtils

class WarningInfoAdapter :
    RecyclerView.Adapter<WarningInfoAdapter.InfoViewHolder>() {
    /**
     * Kept by reference, not copied, so the caller's list backs the rows.
     */
    private var items: List<CancelBlameItemVO>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InfoViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.warning_info_item, parent,
            false
        )
        return InfoViewHolder(view)
    }

    fun setItems(items: List<CancelBlameItemVO>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        if (items != null) {
            // Binds nothing when items is null, though getItemCount already returns 0 in that
            // case.
            TextViewUtils.setHighlightedContent(items!![position], holder.warningText)
        }
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    inner class InfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var warningText: TextView?

        init {
            warningText = itemView.findViewById(R.id.warning_tv)
        }
    }
}
