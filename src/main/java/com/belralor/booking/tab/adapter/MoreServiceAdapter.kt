/*
 * Shows ad entries as fixed-width cells with an icon, a shortened description and, on the last
 * cell only, a placeholder. Each bind loads the image, reports an impression through AdTrackUtil
 * and routes clicks to its click handling.
 */
package com.belralor.booking.tab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Placeholder
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import app.util.CollectionUtils
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DensityUtil
import app.device2.ImageLoader

class MoreServiceAdapter : RecyclerView.Adapter<MoreServiceAdapter.MoreServiceViewHolder>() {

    var items: List<AdEntityVO>? = null

    fun updateItems(items: List<AdEntityVO>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): MoreServiceViewHolder {
        return MoreServiceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_more_service, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MoreServiceViewHolder, position: Int) {
        if (!CollectionUtils.isEmpty(items) && position >= 0 && position < items!!.size) {
            // The last-item flag comes from itemCount, so after updateItems only the new final
            // cell shows the placeholder.
            holder.bindAd(items!![position], position == itemCount - 1)
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    class MoreServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var iconView: ImageView? = view.findViewById(R.id.ivItemMoreService)
        var descriptionView: TextView? = view.findViewById(R.id.tvItemMoreService)
        var placeholder: Placeholder? = view.findViewById(R.id.placeHolder)

        init {
            // Fits four cells across the screen width minus 44dp: with a 1080 px screen and
            // dip2px(44f) giving 132, each is (1080 - 132) / 4 = 237 px. Skipped when the inflated
            // view has no layout params.
            view.layoutParams?.width = ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(44f)) / 4).toInt()
        }

        fun bindAd(adEntity: AdEntityVO, isLastItem: Boolean) {
            val iconUrl = adEntity.imageUrl ?: ""
            // The check is case-sensitive, so ".GIF" URLs and the empty string from a null
            // imageUrl go through loadImage.
            if (iconUrl.endsWith(".gif")) {
                ImageLoader.loadGif(iconView?.context, iconUrl, iconView)
            } else {
                ImageLoader.loadImage(iconView?.context, iconUrl, iconView)
            }
            // truncateWithDots gets 5 as the limit, and a null description becomes empty text.
            descriptionView?.text = StringUtils.truncateWithDots(adEntity.description ?: "", 5)

            // Runs on every bind, so a cell scrolled back into view reports another show.
            AdTrackUtil.reportAdShow(null,itemView,adEntity)

            // Uses the application's current activity rather than the view's context.
            itemView.setOnClickListener { v ->
                AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), adEntity)
            }

            placeholder?.visibility = if (isLastItem) View.VISIBLE else View.GONE
        }
    }
}
