/*
 * A RecyclerView adapter that shows banner items with a title, a subtitle and an image loaded with
 * a placeholder drawable. It shows an ad tag and a close button only when the item's ad entity
 * asks for them. Each bind also registers ad exposure tracking for the row's view. submitList
 * replaces the whole list and redraws every row. The row click and close callbacks receive the
 * item and its list index.
 */
package com.belralor.booking.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.util.AdTrackUtil

class InviteBannerAdapter(private val context: Context) : RecyclerView.Adapter<InviteBannerAdapter.BannerViewHolder>() {
    /**
     * Owned by the adapter and refilled by submitList, so later changes to the caller's list do
     * not reach it.
     */
    private val items = mutableListOf<BannerItem>()
    /**
     * Null until set; clicks before that do nothing.
     */
    private var itemClickListener: ((BannerItem, Int) -> Unit)? = null
    private var closeClickListener: ((BannerItem, Int) -> Unit)? = null

    data class BannerItem(
        val title: String,
        val subtitle: String,
        val imageRes: String,
        val adUrl: String,
        val adEntity: AdEntityVO
    )

    /**
     * An inner class, so bind can reach the adapter's context for image loading.
     */
    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.banner_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.banner_subtitle)
        private val imageView: CustomRoundImageView = itemView.findViewById(R.id.banner_image)
        private val adTagLayout: LinearLayout = itemView.findViewById(R.id.ll_ad_tag)
        /**
         * Public so onBindViewHolder can attach the close listener.
         */
        val closeView: ImageView = itemView.findViewById(R.id.iv_close_ad)

        fun bind(item: BannerItem) {
            titleView.text = item.title
            subtitleView.text = item.subtitle
            GlideImageUtil.loadWithErrorAndPlaceholder(
                context,
                item.imageRes,
                imageView,
                R.drawable.home_default_banner_placehold,
                null
            )

            // Only the value 1 shows both views; any other value hides them. Both branches set
            // visibility because recycled holders keep the state from earlier rows.
            if (item.adEntity.showAdCorner == 1) {
                adTagLayout.visibility = View.VISIBLE
                closeView.visibility = View.VISIBLE
            } else {
                adTagLayout.visibility = View.GONE
                closeView.visibility = View.GONE
            }
            // Runs on every bind, so a recycled view is registered with the entry it now shows.
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemView, item.adEntity)
        }
    }

    fun setOnItemClickListener(listener: ((BannerItem, Int) -> Unit)) {
        this.itemClickListener = listener
    }

    fun setOnCloseClickListener(listener: ((BannerItem, Int) -> Unit)) {
        this.closeClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_invite_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // This maps the position onto the list: with 5 items, position 3 gives index 3.
        // getItemCount never exceeds the list size, so bind is not called on an empty list.
        val index = position % items.size
        holder.bind(items[index])
        // Listeners are replaced on each bind. They read items[index] at click time, so after
        // submitList a click reports the item now at that index.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(items[index], index)
        }
        holder.closeView.setOnClickListener {
            closeClickListener?.invoke(items[index], index)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * notifyDataSetChanged rebinds every visible row, which also re-registers exposure tracking.
     */
    fun submitList(newItems: List<BannerItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
