/*
 * Shows cancel-reason groups as collapsible header rows, each holding a nested list run by
 * RideCancelReasonContentAdapter. All selection state lives in the entities' own isSelect flags.
 * On a group it means expanded, and on an entry it means chosen. The nested adapter gets the same
 * entry objects, so flags it sets are seen here. Choosing an entry clears every entry in every
 * group, keeps only the chosen one and forwards it to the listener set by setListener.
 */
package com.belralor.booking.passenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CollectionUtils
import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.service.data.api.response.common.CancelReasonEntity
import com.tortelix.order.service.data.api.response.common.CancelReasonListEntity
import com.belralor.booking.R

@Instrumented
class RideCancelReasonAdapter : RecyclerView.Adapter<RideCancelReasonAdapter.RideReasonViewHolder>() {
    
    /**
     * Replaced wholesale by setItems. The list itself is never copied, but its entities' flags are
     * changed in place by taps.
     */
    private var items = listOf<CancelReasonListEntity>()
    private var listener: ReasonSelectListener? = null
    
    interface ReasonSelectListener {
        fun onReasonSelected(reason: CancelReasonEntity)
    }
    
    fun setListener(listener: ReasonSelectListener) {
        this.listener = listener
    }
    
    fun setItems(newItems: List<CancelReasonListEntity>) {
        this.items = newItems
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideReasonViewHolder {
        return RideReasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cancel_reason_new, parent, false))
    }
    
    override fun onBindViewHolder(holder: RideReasonViewHolder, position: Int) {
        val item = items[position]
        holder.titleView?.text = item.name
        // The arrow turns 180 degrees while the group is flagged open, even if it has no entries
        // to show.
        holder.arrowView?.rotation = if (item.isSelect) 180f else 0f
        
        // 展开或者收起逻辑
        if (item.isSelect && !CollectionUtils.isEmpty(item.value)) {
            // Reached only when the group is open and has entries, so an open group with an empty
            // value list stays collapsed.
            holder.contentList?.visibility = View.VISIBLE
            holder.contentAdapter?.setItems(item.value)
            // The listener is replaced on every bind because a holder is reused for other
            // positions, and it must act on this adapter's current items.
            holder.contentAdapter?.setListener(object : RideCancelReasonContentAdapter.ContentSelectListener {
                override fun onContentSelected(reason: CancelReasonEntity) {
                    // 取消所有父节点下的选中，只选中当前reason
                    items.forEach { listItem ->
                        listItem.value.forEach { 
                            // Clearing across all groups leaves at most one entry selected in the
                            // whole list, not one per group.
                            if (it.isSelect) it.isSelect = false
                        }
                    }
                    reason.isSelect = true
                    listener?.onReasonSelected(reason)
                    // A full rebind is needed because the entry that lost its selection may sit in
                    // a different group's row.
                    notifyDataSetChanged()
                }
            })
        } else {
            // 没选中时隐藏展开的list
            holder.contentList?.visibility = View.GONE
        }
        
        holder.itemView.setOnClickListener {
            // Toggles only expansion. The position captured at bind time chooses the single row
            // that is rebound.
            item.isSelect = !item.isSelect
            notifyItemChanged(position)
        }
    }
    
    override fun getItemCount(): Int = items.size
    
    class RideReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = itemView.findViewById(R.id.tvTitle)
        var arrowView: ImageView? = itemView.findViewById(R.id.ivArrow)
        var contentList: RecyclerView? = itemView.findViewById(R.id.rvReasonContent)
        /**
         * Each holder creates its own nested adapter once and attaches it in init, so rebinding
         * only swaps its items.
         */
        var contentAdapter: RideCancelReasonContentAdapter? = RideCancelReasonContentAdapter()
        
        init {
            contentList?.adapter = contentAdapter
        }
    }
}
