/*
 * Lists self-service question titles, and tapping a row opens that item's answer in
 * WebviewActivity. A null item list is allowed and shows no rows. The click handler uses the
 * context saved when holders are created, so it is set before any row can be tapped.
 */
package com.belralor.booking.passenger.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity

@Instrumented
class SelfServiceAdapter : RecyclerView.Adapter<SelfServiceAdapter.SelfServiceViewholder>() {

    private var items: List<SelfServiceResq.SelfServiceItemEntity>? = null
    private var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelfServiceViewholder {
        // Saved for the click handler. Each new holder overwrites it with its parent's context.
        context = parent.context
        return SelfServiceViewholder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_self_service_layout, parent, false)
        )
    }

    /**
     * A null list counts as zero rows, so binding never runs without items.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    fun setItems(newItems: List<SelfServiceResq.SelfServiceItemEntity>?) {
        this.items = newItems
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelfServiceViewholder, position: Int) {
        holder.titleView?.text = items?.get(position)?.title
        // The item is read again when the tap happens, using the position captured at bind time. A
        // null list or item gives a null title and answer instead of throwing.
        holder.itemView.setOnClickListener {
            // 在WebviewActivity中打开answer
            WebviewActivity.start(context, items?.get(position)?.answer, "", false, false, false)
        }
    }

    inner class SelfServiceViewholder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView? = view.findViewById(R.id.tv_self_service_name)
    }

}
