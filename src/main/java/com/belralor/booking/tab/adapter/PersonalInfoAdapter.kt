/*
 * Shows personal-information entries as four-across cells, each an icon loaded from a resource
 * plus a title, and hands the tapped entity to an optional OnInfoClickListener. updateItems
 * replaces the list and rebinds every cell, and a null list means zero cells.
 */
package com.belralor.booking.tab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import app.util.CollectionUtils
import com.belralor.booking.tab.model.PersonalInformationEntity
import com.belralor.booking.util.DensityUtil
import app.device2.ImageLoader

class PersonalInfoAdapter : RecyclerView.Adapter<PersonalInfoAdapter.MoreServiceViewHolder>() {

    var items: List<PersonalInformationEntity>? = null
    var itemClickListener: OnInfoClickListener? = null

    fun updateItems(items: List<PersonalInformationEntity>) {
        this.items = items
        notifyDataSetChanged()
    }

    interface OnInfoClickListener {
        fun onItemClick(entity: PersonalInformationEntity)
    }

    fun setOnItemClickListener(itemClickListener: OnInfoClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): MoreServiceViewHolder {
        return MoreServiceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_personal_info, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MoreServiceViewHolder, position: Int) {
        // Binds only when items is non-empty per CollectionUtils and position lies in 0 until
        // size; other holders keep their previous content.
        if (!CollectionUtils.isEmpty(items) && position >= 0 && position < items!!.size) {
            holder.bindInfo(items!![position])
            holder.itemView.setOnClickListener {
                // The entity is looked up in items when the tap happens, not at bind time, so it
                // comes from whatever list updateItems set last.
                itemClickListener?.onItemClick(items!![position])
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    class MoreServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var iconView: ImageView? = view.findViewById(R.id.ivDistance)
        var titleView: TextView? = view.findViewById(R.id.tvDistance)

        init {
            // Same four-across width as MoreServiceAdapter: screen width minus 44dp, divided by
            // four, truncated to whole pixels.
            view.layoutParams?.width = ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(44f)) / 4).toInt()
        }

        fun bindInfo(adEntity: PersonalInformationEntity) {
            // subTitle holds the icon's image resource
            val iconRes = adEntity.subTitle
            ImageLoader.loadImageRes(iconView?.context, iconRes, iconView)
            titleView?.text = adEntity.title
        }
    }
}
