/*
 * Shows a fixed list of nearby orders as RecyclerView rows inflated from item_nearby_order. Each
 * row shows the distance, the start and end addresses, the price and an optional reward tag. A tap
 * on a row passes its position and order to the optional listener. With no listener, taps do
 * nothing.
 */
package com.belralor.booking.home.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.me.entity.GetDriverNearbyMergeEntity
import com.belralor.booking.util.ResourceUtil

/**
 * 附近订单列表适配器
 */
class NearbyOrdersAdapter(
    private val orderList: List<GetDriverNearbyMergeEntity>,
    private val onItemClickListener: OnItemClickListener? = null
) : RecyclerView.Adapter<NearbyOrdersAdapter.OrderViewHolder>() {

    /**
     * Receives the adapter position captured when the row was bound, together with the order shown
     * at that position.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, order: GetDriverNearbyMergeEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_nearby_order, parent, false)
        return OrderViewHolder(view)
    }

    /**
     * Each bind replaces the row's click listener, so a recycled view never fires for the order it
     * showed before.
     */
    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val order = orderList[position]
        holder.bind(order)
        // 添加点击监听
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(position, order)
        }
    }

    /**
     * The count comes straight from orderList, so a row exists for every entry and for nothing
     * else.
     */
    override fun getItemCount(): Int = orderList.size

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val distanceTextView: TextView = itemView.findViewById(R.id.tv_distance_value)
        private val startLocationTextView: TextView = itemView.findViewById(R.id.tv_start_location)
        private val destinationTextView: TextView = itemView.findViewById(R.id.tv_destination)
        private val priceTextView: TextView = itemView.findViewById(R.id.tv_price_value)
        private val rewardTagTextView: TextView = itemView.findViewById(R.id.tv_reward_tag)
        /**
         * The typeface is looked up once for each holder, not on every bind, and may be null.
         */
        val tfBarlowBold: Typeface? = ResourceUtil.getInstance().getBarlowBoldTypeface()

        fun bind(order: GetDriverNearbyMergeEntity) {
            // 设置距离文本
            distanceTextView.text = order.distance

            // 设置起点地址
            startLocationTextView.text = order.startAddress

            // 设置终点地址
            destinationTextView.text = order.endAddress

            // 设置价格
            priceTextView.text = order.orderAmount

            // Applied on every bind so a recycled row always ends up with the same font on price
            // and distance.
            priceTextView.typeface = tfBarlowBold
            distanceTextView.typeface = tfBarlowBold

            // 控制标签显示
            if (!order.rewardText.isNullOrEmpty()) {
                rewardTagTextView.visibility = View.VISIBLE
                rewardTagTextView.text = order.rewardText
            } else {
                rewardTagTextView.visibility = View.GONE
            }
        }
    }
}
