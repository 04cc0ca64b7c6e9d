/*
 * Lists bank entries, each with an icon, a name and an optional marketing line, and reports taps
 * to the listener given at construction. updateData replaces the whole list and redraws.
 * onBindViewHolder hands each entry and the listener to its holder, which fills the views and sets
 * a click handler on the whole row.
 */
package com.belralor.booking.me.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortelix.order.service.data.api.response.carpool.common.account.MarketBankEntity
import com.belralor.booking.R
import com.belralor.booking.common.util.GlideImageUtil

class MarketBankListAdapter(val listener: OnItemClickListener) : RecyclerView.Adapter<MarketBankListAdapter.MarketBankViewHolder>() {

    /**
     * This list is filled only by updateData, which copies the elements in, so later changes to
     * the caller's list do not reach the adapter.
     */
    private val dataList = ArrayList<MarketBankEntity>()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: MarketBankViewHolder, position: Int) {
        if (position < dataList.size) {
            holder.bind(dataList[position], listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketBankViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_market_bank, parent, false)
        return MarketBankViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: List<MarketBankEntity>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }


    interface OnItemClickListener {
        fun onItemClick(data: MarketBankEntity)
    }

    class MarketBankViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val bankIcon: ImageView? = view.findViewById(R.id.ivBank)
        private val bankNameView: TextView? = view.findViewById(R.id.tvBankName)
        private val marketDescView: TextView? = view.findViewById(R.id.tvMarketDesc)

        fun bind(data: MarketBankEntity, listener: OnItemClickListener) {
            bankIcon?.let {
                // An image load is started only for a non-empty bank_url, and otherwise the icon
                // view is left untouched.
                if (!data.bank_url.isNullOrEmpty()) {
                    GlideImageUtil.loadImage(data.bank_url, it)
                }
            }
            bankNameView?.text = data.bank_name ?: ""
            marketDescView?.text = data.market_desc ?: ""
            // The description view is set to GONE when there is no text, so it takes no space
            // instead of leaving a blank line.
            marketDescView?.visibility = if (data.market_desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The click handler is reset on every bind, so a reused row reports the entry it
            // currently shows.
            itemView.setOnClickListener {
                listener.onItemClick(data)
            }
        }

    }
}
