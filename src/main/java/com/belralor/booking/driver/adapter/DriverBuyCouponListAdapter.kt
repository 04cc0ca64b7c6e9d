/*
 * Shows a driver's coupon list in a RecyclerView, made of usable coupon rows, a title row and
 * unusable coupon rows, all taken from one list of DriverCouponEntity. Each entity's
 * available_type picks its row layout, and onBindViewHolder fills coupon rows according to the
 * coupon set's coupon_type and type. A row click goes to onItemClick, which keeps at most one
 * entity selected, tells the listener, and redraws the whole list. The selection state is stored
 * on the entity objects themselves through isSelected, not in the adapter.
 */
package com.belralor.booking.driver.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.widget.CommonPriceTextView
import com.belralor.booking.driver.R
import com.belralor.booking.entity.DriverCouponEntity
import app.util.ScreenUtil

class DriverBuyCouponListAdapter(private val context: Context) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * The caller's list is kept by reference, so the isSelected changes made in onItemClick are
     * visible to whoever owns these entities.
     */
    private var entities: List<DriverCouponEntity> = emptyList()
    /**
     * Stays null until setOnCouponSelectedListener is called. Clicks still change the selection
     * without it; nothing is reported.
     */
    private var listener: OnCouponSelectedListener? = null

    companion object {
        /**
         * These values match what getItemViewType returns from available_type. Any other value
         * gets the plain ViewHolder, and onBindViewHolder leaves that row empty.
         */
        const val TYPE_AVAILABLE: Int = 0
        const val TYPE_TITLE: Int = 1
        const val TYPE_UNAVAILABLE: Int = 2
    }

    class CouponViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var timeView: TextView? = itemView.findViewById(R.id.time)
        var nameView: TextView? = itemView.findViewById(R.id.name)
        var expireView: TextView? = itemView.findViewById(R.id.expire)
        var desView: TextView? = itemView.findViewById(R.id.des)
        var disDesTopView: TextView? = itemView.findViewById(R.id.dis_des_top)
        var disDesBottomView: TextView? = itemView.findViewById(R.id.dis_des_bottom)
        var disMoneyView: CommonPriceTextView? = itemView.findViewById(R.id.dis_money)
        var typeView: TextView? = itemView.findViewById(R.id.type)
        var bgView: ImageView? = itemView.findViewById(R.id.view_bg)
        var guideline: androidx.constraintlayout.widget.Guideline? = itemView.findViewById(R.id.guideline7)
        //不可用标记
        var markView: ImageView? = itemView.findViewById(R.id.mark_view)
        //是否选中图标
        var selectIconView: ImageView? = itemView.findViewById(R.id.select_icon)

        //不可使用原因
        var unableReasonGroup: Group? = itemView.findViewById(R.id.group_unable_reason)
        var unableReasonView: TextView? = itemView.findViewById(R.id.tv_unable_reason)
        /**
         * Moves the guideline to 27.43% of the screen width, so a 1080 px screen gives 296 px. If
         * the guideline or its layout params are missing, an exception is thrown while the holder
         * is being built.
         */
        init {
            val layoutParams = guideline?.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
            (layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).guideBegin =
                (ScreenUtil.getScreenWidthPixels(guideline?.context) * 0.2743).toInt()
            guideline?.layoutParams = layoutParams
        }

    }

    class TitleViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var subTitleView: TextView? = itemView.findViewById(R.id.sub_title_text)
    }

    /**
     * Rebinds every row. Any isSelected flags already set on the new entities show up as selected
     * rows.
     */
    fun setEntities(entities: List<DriverCouponEntity>) {
        this.entities = entities
        notifyDataSetChanged()
    }

    fun setOnCouponSelectedListener(listener: OnCouponSelectedListener) {
        this.listener = listener
    }

/**
 * The view type is the raw available_type, so a title entity must carry 1 to get the title layout.
 */
override fun getItemViewType(position: Int): Int {
    val entity = entities[position]
    return entity.available_type
}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mp, parent, false))
            TYPE_AVAILABLE, TYPE_UNAVAILABLE -> CouponViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.mu, parent, false))
            else -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tv, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // From here on, holders are recycled, so each branch sets visibility both ways rather than
        // only showing views.
        val entity = entities[position] ?: return
        if (holder is CouponViewHolder) {
            // Type 2 shows the unusable mark and hides the select icon. The reason row is shown
            // only when unable_reason is non-empty. Type 0 does the reverse.
            when (entity.available_type) {
                2 -> {
                    holder.markView?.visibility = View.VISIBLE
                    holder.selectIconView?.visibility = View.GONE
                    if (!TextUtils.isEmpty(entity.unable_reason)) {
                        holder.unableReasonView?.text = entity.unable_reason
                        holder.unableReasonGroup?.visibility = View.VISIBLE
                    } else holder.unableReasonGroup?.visibility = View.GONE
                }
                0 -> {
                    holder.markView?.visibility = View.GONE
                    holder.selectIconView?.visibility = View.VISIBLE
                    holder.unableReasonGroup?.visibility = View.GONE
                }
            }

            // Without coupon_set_info the rest of the bind is skipped, including the selected
            // state, and the click listener is cleared.
            val couponSetEntity = entity.coupon_set_info ?: run {
                holder.itemView.setOnClickListener(null)
                return
            }
            // An empty expire_desc hides the view while still assigning the empty text.
            holder.expireView?.visibility =
                if (TextUtils.isEmpty(entity.expire_desc)) View.GONE else View.VISIBLE
            holder.expireView?.text = entity.expire_desc
            holder.nameView?.text = couponSetEntity.title
            holder.timeView?.text = entity.valid_time_desc

            // coupon_type "1" shows unit_price with the title label and hides both discount lines.
            // Its description is order_desc only when order_value_min parses to exactly 0.0. A
            // null or non-numeric value falls through to value_min_desc.
            if (StringUtils.equalsText(couponSetEntity.coupon_type, "1")) {
                holder.disMoneyView?.setPriceProMax(couponSetEntity.unit_price.toFloat(), 0)
                holder.disMoneyView?.setTitleTextViewVisible(true)
                holder.disDesTopView?.visibility = View.GONE
                holder.disDesBottomView?.visibility = View.GONE
                holder.desView?.text = if (couponSetEntity.order_value_min?.toDoubleOrNull() == 0.0) {
                    couponSetEntity.order_desc
                } else {
                    couponSetEntity.value_min_desc
                }
            } else if (StringUtils.equalsText(couponSetEntity.coupon_type, "3")) {
                holder.disDesTopView?.visibility = View.GONE
                holder.disDesBottomView?.visibility = View.VISIBLE
                holder.disMoneyView?.setTitleTextViewVisible(false)
                holder.disMoneyView?.setPricePro(couponSetEntity.discount_rate.toFloat())
                holder.disMoneyView?.setSuffixTextView("%")
                holder.desView?.text =
                        if (StringUtils.isEmpty(couponSetEntity.value_max_desc)) couponSetEntity.order_desc else couponSetEntity.value_max_desc
            } else {
                holder.disDesTopView?.visibility = View.VISIBLE
                holder.disDesBottomView?.visibility = View.GONE
                holder.disMoneyView?.setTitleTextViewVisible(false)
                holder.disMoneyView?.setPricePro(couponSetEntity.discount_rate.toFloat())
                holder.disMoneyView?.setSuffixTextView("%")
                holder.desView?.text =
                        if (StringUtils.isEmpty(couponSetEntity.value_max_desc)) couponSetEntity.order_desc else couponSetEntity.value_max_desc
            }

            val coinExchange = entity.coupon_set_info ?: return
            val currentType = coinExchange.type
            // The label is hidden for types 0, 1, 2 and 5 and shown for any other type. Its text
            // is set below only for type 4 or for the coin_exchange tag.
            holder.typeView?.visibility = if (currentType == 0 || currentType == 1 || currentType == 2 || currentType == 5) View.GONE else View.VISIBLE
            // For type 0 the bind stops here: the selected icon shows this row's state and the
            // row gets no click listener.
            if (currentType == 0) {
                holder.selectIconView?.isSelected = entity.isSelected
                holder.itemView.setOnClickListener(null)
                return
            }
            // Types other than 1, 2 and 4 leave the background as it is.
            when (currentType) {
                1 -> holder.bgView?.setBackgroundResource(R.drawable.b7i)
                2 -> holder.bgView?.setBackgroundResource(R.drawable.b7m)
                4 -> {
                    holder.bgView?.setBackgroundResource(R.drawable.b7m)
                    holder.typeView?.text = "智慧出行"
                }
            }
            // This runs after the type switch, so the coin_exchange tag overrides both the
            // visibility and the text set above, even for type 4.
            if (!TextUtils.isEmpty(entity.tag) && entity.tag == "coin_exchange") {
                holder.typeView?.visibility = View.VISIBLE
                holder.typeView?.text = "金币兑换"
            }
            holder.selectIconView?.isSelected = entity.isSelected
            // The position is captured at bind time. That is fine here, because each selection
            // change calls notifyDataSetChanged, which rebinds every row.
            holder.itemView.setOnClickListener {
                onItemClick(entity, this, position, it)
            }
        } else if (holder is TitleViewHolder) {
            // The count comes from the title entity's own unavailableSize, not from counting the
            // unavailable rows.
            holder.subTitleView?.text = "${entity.unavailableSize}张券本单不可用"
            holder.subTitleView?.setTextSize(16f)
        }
    }

    /**
     * Rows with available_type 1 or 2 are ignored. Example: A is selected and B is tapped, so
     * every flag is cleared, B becomes selected, and the listener gets (B's position, B). Tapping
     * B again clears everything and sends (B's position, null).
     */
    private fun onItemClick(driverCouponEntity: DriverCouponEntity, adapter: DriverBuyCouponListAdapter, position: Int, it: View) {
        if(driverCouponEntity.available_type == 1 || driverCouponEntity.available_type == 2 ) return
        val selected = driverCouponEntity.isSelected
        if (selected) {
            for (entity in adapter.entities) {
                entity.isSelected = false
            }
            adapter.listener?.onCouponSelected(position, null)
        } else {
            for (entity in adapter.entities) {
                entity.isSelected = false
            }
            driverCouponEntity.isSelected = true
            adapter.listener?.onCouponSelected(position, driverCouponEntity)
        }
        // A full redraw is needed because the previously selected row, anywhere in the list, must
        // drop its selected icon.
        adapter.notifyDataSetChanged()
    }

    interface OnCouponSelectedListener {
        /**
         * A null entity means no coupon is selected any more; position is still the row that was
         * tapped.
         */
        fun onCouponSelected(position: Int, entity: DriverCouponEntity?)
    }

    /**
     * The fallback holder for unknown view types, which onBindViewHolder does not fill.
     */
    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

}
