/*
 * Shows a list of reward entries, each as a title and an icon, in a RecyclerView whose item cells
 * are each sized to a third of the screen width. Callers replace the whole list through
 * updateRewards, which redraws everything. Each view holder binds one entry and falls back to
 * empty text and a placeholder image when data is missing.
 */
package com.belralor.booking.me.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortelix.order.service.data.api.response.other.RewardsEntity
import com.belralor.booking.R
import com.belralor.booking.common.util.GlideImageUtil
import app.util.ScreenUtil

class EquityAdapter : RecyclerView.Adapter<EquityAdapter.EquityViewHolder>() {
    var rewards = ArrayList<RewardsEntity>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EquityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_equity_list, parent, false)
        // The cell width is the screen width divided by 3, so a 1080 px screen gives 360 px cells
        // and three cells span one screen width.
        val width = ScreenUtil.getScreenWidthPixels(parent.context) / 3
        view.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return EquityViewHolder(view)
    }

    override fun getItemCount(): Int = rewards.size

    override fun onBindViewHolder(holder: EquityViewHolder, position: Int) {
        if (position in 0 until rewards.size) {
            holder.bind(rewards[position])
        }
    }

    fun updateRewards(dataList: List<RewardsEntity>?) {
        rewards.clear()
        // A null list leaves the adapter empty rather than keeping the old entries.
        dataList?.let { rewards.addAll(it) }
        notifyDataSetChanged()
    }

    class EquityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var titleView: TextView? = view.findViewById(R.id.tvEquity)
        private var iconView: ImageView? = view.findViewById(R.id.ivEquity)

        fun bind(data: RewardsEntity?) {
            titleView?.text = data?.title ?: ""
            iconView?.let {
                GlideImageUtil.loadPlaceholder(data?.img, it, R.drawable.icon_quanyi_moren)
            }
        }

    }

}
