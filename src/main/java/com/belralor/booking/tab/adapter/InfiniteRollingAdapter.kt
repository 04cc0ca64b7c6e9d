/*
 * An adapter that repeats a fixed list of strings endlessly. It reports Int.MAX_VALUE items and
 * maps each adapter position onto the data by modulo, so the same rows recur as the list scrolls.
 * When drawables are enabled, each row gets a left icon chosen by its index in the data.
 */
package com.belralor.booking.tab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.util.DensityUtil

class InfiniteRollingAdapter(
    private val drawableEnabled: Boolean,
    private val data: List<String>
) : RecyclerView.Adapter<InfiniteRollingAdapter.InfiniteRollingViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfiniteRollingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_infinite_rolling, parent, false)
        return InfiniteRollingViewHolder(view)
    }

    override fun onBindViewHolder(holder: InfiniteRollingViewHolder, position: Int) {
        // For example, with 3 strings, position 7 maps to index 1. Empty data reports 0 items, so
        // the modulo by zero is never reached.
        val realPosition = position % data.size
        holder.bind(drawableEnabled, data[realPosition], realPosition)
    }

    // Effectively endless so the list can keep rolling; positions wrap around the data
    override fun getItemCount(): Int = if (data.isEmpty()) 0 else Int.MAX_VALUE

    fun getData(): List<String> {
        return data
    }

    class InfiniteRollingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView? = itemView.findViewById<TextView>(R.id.tvTitle)

        fun bind(drawableEnable: Boolean, title: String, position: Int) {
            if (drawableEnable) {
                titleView?.compoundDrawablePadding = DensityUtil.dpToPx(itemView.context, 10f)
                // Indexes 0 to 2 get their own drawables, and index 3 and above all share the
                // fourth.
                val resId = when (position) {
                    0 -> R.drawable.sell_car_advantage_1
                    1 -> R.drawable.sell_car_advantage_2
                    2 -> R.drawable.sell_car_advantage_3
                    else -> R.drawable.sell_car_advantage_4
                }
                titleView?.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
            } else {
                // Zero padding and cleared drawables are set explicitly because a recycled holder
                // may still carry the icon from an earlier bind.
                titleView?.compoundDrawablePadding = DensityUtil.dpToPx(itemView.context, 0f)
                titleView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            titleView?.text = title
        }
    }
}
