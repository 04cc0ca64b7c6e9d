/*
 * Shows a list of cash-back link entries, each as a row with a button label and two HTML-rendered
 * text lines, and reports taps to a registered listener. Callers supply the whole list through
 * setItems, which replaces the stored reference and redraws every row; until then getItemCount
 * reports zero. onBindViewHolder fills the holder and attaches a click handler that reads the
 * holder's position when tapped, so the listener gets the entry at that position in the list held
 * at tap time.
 */
package com.belralor.booking.tab.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortelix.order.service.data.api.response.carpool.common.CashBackResp
import com.belralor.booking.R
import com.belralor.booking.common.util.ListUtils

class CashBackRecyclerAdapter : RecyclerView.Adapter<CashBackRecyclerAdapter.CashBackItemViewHolder>() {

    private var items: List<CashBackResp.LinkModuleListItemEntity>? = null
    private var itemClickListener: CashBackItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashBackItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_cash_back_recycler_item, parent, false)
        return CashBackItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CashBackItemViewHolder, position: Int) {
        // An empty or null list, or a position outside it, binds nothing and attaches no click
        // handler.
        if (!ListUtils.isEmpty(items) && position >= 0 && position < items!!.size) {
            val item = items!![position]
            holder.bind(item)
            // The clicked item is looked up from the current list at click time
            holder.itemView.setOnClickListener {
                // This can be NO_POSITION while the holder is being removed; the check below then
                // ignores the tap, as it does when the list has shrunk below that position.
                val pos = holder.adapterPosition
                val current = items
                if (current != null && pos != RecyclerView.NO_POSITION && pos < current.size) {
                    itemClickListener?.onItemClick(current[pos])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class CashBackItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var buttonView: TextView? = itemView.findViewById(R.id.tv_button)
        private var mainTextView: TextView? = itemView.findViewById(R.id.tv_mainText)
        private var subTextView: TextView? = itemView.findViewById(R.id.tv_subText)

        fun bind(item: CashBackResp.LinkModuleListItemEntity) {
            // 数据绑定逻辑
            buttonView?.text = item.buttonText ?: ""
            // Null rich text falls back to an empty string, so fromHtml always gets non-null
            // input.
            mainTextView?.text = Html.fromHtml(item.richText ?: "")
            subTextView?.text = Html.fromHtml(item.subRichText ?: "")
        }
    }

    fun setItems(itemList: List<CashBackResp.LinkModuleListItemEntity>) {
        items = itemList
        // Every row is rebound, because no finer-grained change is reported.
        notifyDataSetChanged() // 当数据变化时通知Adapter刷新
    }

    fun setOnItemClickListener(listener: CashBackItemClickListener) {
        itemClickListener = listener
    }


    interface CashBackItemClickListener {
        fun onItemClick(item: CashBackResp.LinkModuleListItemEntity)
    }
}
