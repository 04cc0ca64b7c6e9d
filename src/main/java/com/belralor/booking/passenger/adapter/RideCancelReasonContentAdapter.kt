/*
 * Renders one group's cancel-reason entries as single-choice rows with a select icon and a
 * divider. A tap clears isSelect on every entry in this list and marks the tapped one. It then
 * passes that entry to the listener and rebinds all rows. The entity objects belong to the caller,
 * so the caller sees the flags written here and can clear them further.
 */
package com.belralor.booking.passenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.service.data.api.response.common.CancelReasonEntity
import com.belralor.booking.R

@Instrumented
class RideCancelReasonContentAdapter : RecyclerView.Adapter<RideCancelReasonContentAdapter.RideReasonContentViewHolder>() {
    
    private var items = listOf<CancelReasonEntity>()
    private var listener: ContentSelectListener? = null
    
    interface ContentSelectListener {
        fun onContentSelected(reason: CancelReasonEntity)
    }
    
    fun setListener(listener: ContentSelectListener) {
        this.listener = listener
    }
    
    fun setItems(newItems: List<CancelReasonEntity>) {
        this.items = newItems
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideReasonContentViewHolder {
        return RideReasonContentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cancel_reason_content, parent, false))
    }
    
    override fun onBindViewHolder(holder: RideReasonContentViewHolder, position: Int) {
        val item = items[position]
        holder.contentView?.text = item.content
        // The flag drives the icon's selected drawable state, not a separate image.
        holder.selectIcon?.isSelected = item.isSelect
        // The divider is hidden on the last row only; with three items, position 2 has none.
        holder.dividerView?.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        
        holder.itemView.setOnClickListener {
            // Clears only this list. Entries in other groups are left to the listener.
            items.forEach { it.isSelect = false }
            item.isSelect = true
            listener?.onContentSelected(item)
            // Rebinds every row so the previously checked row's icon is cleared too.
            notifyDataSetChanged()
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    class RideReasonContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var selectIcon: ImageView? = itemView.findViewById(R.id.ivSelect)
        var contentView: TextView? = itemView.findViewById(R.id.tvContent)
        var dividerView: View? = itemView.findViewById(R.id.viewLine)
    }
}
