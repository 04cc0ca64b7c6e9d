/*
 * Renders order remarks as chips in a RecyclerView, using a single row layout that contains a text
 * chip, an icon, and an accelerate-benefit block. For each row, binding shows one of these and
 * hides the others. setRemarks replaces the list and redraws it, and a null list is ignored.
 * onBindViewHolder sends type 8 to icon binding and all other types to text binding, which chooses
 * a background, text color, padding or drawable by type.
 */
package com.belralor.booking.driver.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.order.service.logic.modle.RemarkEntity
import com.belralor.booking.driver.R
import app.util2.ScreenUtil

class NewCommonRemarkAdapter: RecyclerView.Adapter<NewCommonRemarkAdapter.RemarkViewHolder>() {

    private var remarks: List<RemarkEntity> = listOf()

    override fun getItemCount(): Int {
        return remarks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemarkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_remark, parent, false)
        return RemarkViewHolder(view)
    }

    override fun onBindViewHolder(holder: RemarkViewHolder, position: Int) {
        // Out-of-range positions and null entries are skipped, which leaves the recycled row
        // showing its previous content.
        if (position >= 0 && position < remarks.size) {
            val remark = remarks[position]
            if (null != remark) {
                if (remark.getType() == 8) {
                    holder.bindIconRemark(remark)
                } else {
                    holder.bindTextRemark(remark)
                }
            }
        }
    }

    inner class RemarkViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val contentView: TextView? = view.findViewById(R.id.tvRemark)
        val iconView: ImageView? = view.findViewById(R.id.ivRemark)

        /**
         * 加速权益备注布局
         */
        val accelerateLayout: ConstraintLayout? = view.findViewById(R.id.cl_accelerate_benefit)

        /**
         * 加速权益备注
         */
        val accelerateBenefitView: TextView? = view.findViewById(R.id.tv_accelerate_benefit)

        /**
         * Padding, typeface, visibility and compound drawables are reset first because a recycled
         * row may still carry the 28 dp padding and icon from type 7 or the hidden chip from types
         * 8 and 9.
         */
        fun bindTextRemark(remark: RemarkEntity) {
            accelerateLayout?.setVisibility(View.GONE)
            iconView?.visibility = View.GONE
            contentView?.text = remark.content
            contentView?.typeface = Typeface.DEFAULT_BOLD
            contentView?.visibility = View.VISIBLE
            val leftRightPadding = ScreenUtil.dpToPxDefault(6f).toInt()
            val topBottomPadding = ScreenUtil.dpToPxDefault(4f).toInt()
            contentView?.setPadding(
                leftRightPadding,
                topBottomPadding,
                leftRightPadding,
                topBottomPadding
            )
            contentView?.setCompoundDrawables(null, null, null, null)
            // Types 2 to 5 each get their own background and text color and stay bold, while
            // unlisted types get the default style in a regular typeface; types 7 and 9 set no
            // background or color here.
            when (remark.getType()) {
                2 -> {
                    contentView?.setBackgroundResource(R.drawable.bg_remark_type2)
                    contentView?.run {
                        setTextColor(ResourcesCompat.getColor(resources, R.color.remark_text_type2, null))
                    }
                }

                3 -> {
                    contentView?.setBackgroundResource(R.drawable.bg_remark_type3)
                    contentView?.run {
                        setTextColor(ResourcesCompat.getColor(resources, R.color.remark_text_type3, null))
                    }
                }

                4 -> {
                    contentView?.setBackgroundResource(R.drawable.bg_remark_type4)
                    contentView?.run {
                        setTextColor(ResourcesCompat.getColor(resources, R.color.remark_text_type4, null))
                    }
                }

                5 -> {
                    contentView?.setBackgroundResource(R.drawable.bg_remark_type5)
                    contentView?.run {
                        setTextColor(ResourcesCompat.getColor(resources, R.color.remark_text_type5, null))
                    }
                }

                // Type 7 shows the chip with its icon drawable. It uses 28 dp left padding and
                // zero on the other sides.
                7 -> {
                    contentView?.visibility = View.VISIBLE
                    contentView?.run {
                        setCompoundDrawablesWithIntrinsicBounds(resources?.getDrawable(R.drawable.ic_remark_type7), null, null, null)
                    }
                    val paddingLeft = ScreenUtil.dpToPxDefault(28f).toInt()
                    contentView?.setPadding(paddingLeft, 0, 0, 0)
                }
                // Type 9 hides the chip and shows the accelerate-benefit block with the remark
                // content.
                9 -> {
                    accelerateLayout?.setVisibility(View.VISIBLE)
                    contentView?.setVisibility(View.GONE)
                    accelerateBenefitView?.setText(remark?.content)
                }
                else -> {
                    contentView?.typeface = Typeface.DEFAULT
                    contentView?.setBackgroundResource(R.drawable.bg_remark_default)
                    contentView?.run {
                        setTextColor(ResourcesCompat.getColor(resources, R.color.remark_text_default, null))
                    }
                }
            }
            contentView?.text = remark.content
        }

        /**
         * Only the icon is shown, using the drawable resource supplied by the remark; the chip's
         * styling is left as it was because the chip is hidden.
         */
        fun bindIconRemark(remark: RemarkEntity) {
            accelerateLayout?.setVisibility(View.GONE)
            iconView?.apply {
                setImageResource(remark.getDrawable())
                visibility = View.VISIBLE
            }
            contentView?.visibility = View.GONE
        }
    }

    /**
     * A null list keeps the current remarks, while an empty list clears the view.
     */
    fun setRemarks(remarks: List<RemarkEntity>?) {
        if (null != remarks) {
            this.remarks = remarks
            notifyDataSetChanged()
        }
    }
}
