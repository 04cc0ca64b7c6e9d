/*
 * Shows the payment options in a RecyclerView from a list of PaymentEntity. Each row shows the
 * entity's name, gets a highlighted background and a check icon when isCheck is set, and gets an
 * icon chosen by id. Taps go to payClickListener with the entity and its position. The caller
 * keeps the selection state and sends a new list through setPayTypes, which redraws every row.
 */
package com.belralor.booking.helpage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.R
import com.belralor.booking.entity.PaymentEntity

class PayTypeAdapter(private var payTypes: List<PaymentEntity>) :
    RecyclerView.Adapter<PayTypeAdapter.ViewHolder>() {

    /**
     * Nullable so rows can be bound before a listener is set; until then taps do nothing.
     */
    var payClickListener: OnPayClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pay_type, parent, false)
        )
    }

    // Always two pay types: WeChat (id 1) and Alipay (id 2)
    override fun getItemCount(): Int {
        return 2
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        payTypes[position].apply {
            holder.payTypeTitle.text = name

            // Both branches set the background and the icon visibility, because a recycled holder
            // keeps whatever state its previous row left behind.
            if (isCheck){
                holder.rootView.setBackgroundResource(R.drawable.bg_ffdb75_r8)
                holder.selectIcon.visibility = View.VISIBLE
            }else{
                holder.rootView.setBackgroundResource(R.drawable.bg_eff1f3_r8)
                holder.selectIcon.visibility = View.GONE
            }

            // Only ids 1 and 2 set an image; for any other id the view keeps the image it already
            // had.
            when(id){
                1-> holder.payTypeImage.setImageResource(R.drawable.pay_type_wx)
                2-> holder.payTypeImage.setImageResource(R.drawable.pay_type_ali)
            }
            holder.itemView.setOnClickListener {
                // Inside apply, this is the bound PaymentEntity, not the adapter; position is the
                // value captured when the row was bound.
                payClickListener?.onPayClick(this,position)
            }
        }
    }

    /**
     * Replaces the whole list and refreshes every row with no diffing, so a selection change is
     * shown by passing a list with updated isCheck flags.
     */
    fun setPayTypes(list: List<PaymentEntity>) {
        payTypes = list
        notifyDataSetChanged()
    }

    fun setOnPayClickListener(onPayClickListener: OnPayClickListener) {
        payClickListener = onPayClickListener
    }

    interface OnPayClickListener {
        fun onPayClick(entity: PaymentEntity, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: ConstraintLayout = itemView.findViewById(R.id.root_view)
        var payTypeImage: ImageView = itemView.findViewById(R.id.pay_type_img)
        var payTypeTitle: TextView = itemView.findViewById(R.id.pay_type_title)
        var selectIcon: ImageView = itemView.findViewById(R.id.pay_type_se)
    }
}
