/*
 * Shows a driver's coupons in a RecyclerView, where each entry's available type is used directly
 * as its view type. Usable and unusable coupons share one card layout, and a title row reports how
 * many coupons are unusable. setCoupons replaces the list and redraws it, and onBindViewHolder
 * fills each card from the entity and its coupon set info. Tapping a usable card clears the
 * selection flag on every entity, selects the tapped one unless it was already selected, reports
 * the result to the listener and redraws the list. Selection state is kept on the entities
 * themselves, so the caller that supplied the list sees it too.
 */
package com.belralor.booking.driver.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.widget.CommonPriceTextView
import com.belralor.booking.driver.R
import com.belralor.booking.entity.DriverCouponEntity
import com.belralor.booking.entity.DriverCouponSetEntity
import app.util.ScreenUtil

class DriverCouponListAdapter(var context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These values are compared against getAvailable_type, so they act both as coupon states and
     * as view types; any other value falls through to the default layout.
     */
    companion object {
        /**
         * 优惠券item
         */
        const val TYPE_COUPON = 0

        /**
         * 不可用优惠券标题item
         */
        const val TYPE_TITLE = 1

        /**
         * 不可用优惠券item
         */
        const val TYPE_UNAVAILABLE = 2
    }

    /**
     * 优惠券数据列表
     */
    private var coupons: List<DriverCouponEntity> = listOf()

    /**
     * 优惠券点击的回调，返回选中的优惠券的index和entity。
     */
    var listener: OnCouponSelectListener? = null

    /**
     * Does the same as assigning listener directly, and only one listener is kept, so a second
     * call replaces the first.
     */
    fun setOnCouponSelectListener(listener: OnCouponSelectListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    /**
     * No mapping is applied, so an entity with available type 2 becomes a TYPE_UNAVAILABLE row and
     * one with type 1 becomes a title row.
     */
    override fun getItemViewType(position: Int): Int {
        return coupons[position].getAvailable_type()
    }

    /**
     * TYPE_COUPON and TYPE_UNAVAILABLE inflate the same layout and holder and differ only at bind
     * time, while an unknown type such as 7 gets the default layout and a plain ViewHolder that
     * onBindViewHolder leaves untouched.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            TYPE_COUPON -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_driver_coupon, parent, false
                )
                CouponViewHolder(view)
            }

            TYPE_TITLE -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_driver_coupon_title, parent, false
                )
                TitleViewHolder(view)
            }

            TYPE_UNAVAILABLE -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_driver_coupon, parent, false
                )
                CouponViewHolder(view)
            }

            else -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_driver_coupon_default, parent, false
                )
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val driverCouponEntity = coupons[position] ?: return
        if (holder is CouponViewHolder) {
            // Cards are recycled between usable and unusable coupons, so each of these two
            // branches sets the mark, select icon and reason group explicitly rather than relying
            // on the layout's defaults.
            when (driverCouponEntity.getAvailable_type()) {
                TYPE_UNAVAILABLE -> {
                    holder.run {
                        markView?.visibility = View.VISIBLE
                        selectIconView?.visibility = View.GONE
                        // TextUtils.isEmpty treats null as empty, so a missing reason hides the
                        // whole reason group.
                        if (!TextUtils.isEmpty(driverCouponEntity.getUnable_reason())) {
                            unableReasonView?.text = driverCouponEntity.getUnable_reason()
                            unableReasonGroup?.visibility = View.VISIBLE
                        } else {
                            unableReasonGroup?.visibility = View.GONE
                        }
                    }
                }

                TYPE_COUPON -> {
                    holder.run {
                        markView?.visibility = View.GONE
                        selectIconView?.visibility = View.VISIBLE
                        unableReasonGroup?.visibility = View.GONE
                    }
                }
            }

            // Without coupon set info, binding stops here. The remaining views keep whatever an
            // earlier binding gave them, and the click listener is cleared.
            driverCouponEntity.getCoupon_set_info() ?: run {
                holder.itemView.setOnClickListener(null)
                return
            }
            val driverCouponSetEntity: DriverCouponSetEntity =
                driverCouponEntity.getCoupon_set_info()
            holder.run {
                expireView?.visibility =
                    if (TextUtils.isEmpty(driverCouponEntity.getExpire_desc())) View.GONE else View.VISIBLE
                expireView?.text = driverCouponEntity.getExpire_desc()
                nameView?.text = driverCouponSetEntity.getTitle()
                timeView?.text = driverCouponEntity.getValid_time_desc()
                // Type "1" is a fixed-amount coupon; its description falls back to the order
                // description only when the minimum order value is exactly 0.0, otherwise the
                // minimum-value description is shown.
                if (StringUtils.equalsText(driverCouponSetEntity.getCoupon_type(), "1")) {
                    disMoneyView?.setPriceProMax(driverCouponSetEntity.getUnit_price().toFloat(), 0)
                    disMoneyView?.setTitleTextViewVisible(true)
                    disDesTopView?.visibility = View.GONE
                    disDesBottomView?.visibility = View.GONE
                    desView?.text = if (driverCouponSetEntity.getOrder_value_min() == 0.0)
                        driverCouponSetEntity.getOrder_desc() else driverCouponSetEntity.getValue_min_desc()
                } else if (StringUtils.equalsText(driverCouponSetEntity.getCoupon_type(), "3")) {
                    disDesTopView?.visibility = View.GONE
                    disDesBottomView?.visibility = View.VISIBLE
                    disMoneyView?.setTitleTextViewVisible(false)
                    disMoneyView?.setPricePro(driverCouponSetEntity.getDiscount_rate())
                    disMoneyView?.setSuffixTextView("%")
                    desView?.text = if (StringUtils.isEmpty(driverCouponSetEntity.getValue_max_desc())) driverCouponSetEntity.getOrder_desc()
                    else driverCouponSetEntity.getValue_max_desc()
                } else {
                    disDesTopView?.visibility = View.VISIBLE
                    disDesBottomView?.visibility = View.GONE
                    disMoneyView?.setTitleTextViewVisible(false)
                    disMoneyView?.setPricePro(driverCouponSetEntity.getDiscount_rate())
                    disMoneyView?.setSuffixTextView("%")
                    desView?.text = if (StringUtils.isEmpty(driverCouponSetEntity.getValue_max_desc()))
                        driverCouponSetEntity.getOrder_desc() else driverCouponSetEntity.getValue_max_desc()
                }
                driverCouponEntity.getCoupon_set_info() ?: return@run
                // The label is hidden for set types 0, 1, 2 and 5 and shown for the rest; only
                // type 4 sets its text, so types such as 3 or 6 show whatever text the recycled
                // view last had.
                val type: Int = driverCouponSetEntity.getType()
                typeView?.visibility = if (type == 0 || type == 1 || type == 2 || type == 5) View.GONE else View.VISIBLE
                when (type) {
                    1 -> {
                        bgView?.setBackgroundResource(R.drawable.bg_driver_coupon_default)
                    }

                    2 -> {
                        bgView?.setBackgroundResource(R.drawable.bg_driver_coupon_special)
                    }

                    3 -> {
                        bgView?.setBackgroundResource(R.drawable.bg_driver_coupon_default)
                    }

                    4 -> {
                        bgView?.setBackgroundResource(R.drawable.bg_driver_coupon_special)
                        typeView?.text = "智慧出行"
                    }

                    else -> {
                        bgView?.setBackgroundResource(R.drawable.bg_driver_coupon_default)
                    }
                }
                // This check runs after the type branch, so a coin-exchange tag shows the label
                // even for set types 0, 1, 2 and 5.
                if (!TextUtils.isEmpty(driverCouponEntity.getTag()) &&
                    driverCouponEntity.getTag() == "coin_exchange"
                ) {
                    typeView?.visibility = View.VISIBLE
                    typeView?.text = "金币兑换"
                }
                // Rebinding after notifyDataSetChanged is what moves the selected state between
                // icons, since only the entity flag changes on click.
                selectIconView?.isSelected = driverCouponEntity.isSelected()
                // The listener captures this binding's position and entity; because each handled
                // click triggers a full rebind, those captured values are replaced before the next
                // tap.
                holder.itemView.setOnClickListener {
                    when (driverCouponEntity.getAvailable_type()) {
                        TYPE_UNAVAILABLE, TYPE_TITLE -> {
                            return@setOnClickListener
                        }
                    }
                    // Example: coupon 3 is selected and coupon 5 is tapped, so every flag is
                    // cleared, 5 is set, and the listener gets (5, entity); tapping 5 again clears
                    // all flags and reports (5, null).
                    if (driverCouponEntity.isSelected()) {
                        for (entity in coupons){
                            entity.setSelected(false)
                        }
                        listener?.onCouponSelected(position, null)
                    } else {
                        for (entity in coupons){
                            entity.setSelected(false)
                        }
                        driverCouponEntity.setSelected(true)
                        listener?.onCouponSelected(position, driverCouponEntity)
                    }
                    // A full refresh is needed because both the previously selected card and the
                    // newly selected one must redraw their icons.
                    notifyDataSetChanged()
                }
            }
        } else if (holder is TitleViewHolder) {
            // The count comes from the title entity's own unavailableSize, so a value of 3 shows
            // "3张券本单不可用".
            holder.subTitleView?.text =
                (driverCouponEntity.unavailableSize).toString() + "张券本单不可用"
        }
    }

    /**
     * 设置优惠券数据列表
     *
     * @param coupons 优惠券数据列表
     */
    fun setCoupons(coupons: List<DriverCouponEntity>) {
        // The list reference is kept as given, so click handling writes selection flags into the
        // caller's entity objects.
        this.coupons = coupons
        notifyDataSetChanged()
    }

    /**
     * 优惠券点击选择的回调接口
     */
    interface OnCouponSelectListener {
        /**
         * position is the adapter position captured at bind time; a null couponEntity means the
         * selection was cleared.
         */
        fun onCouponSelected(position: Int, couponEntity: DriverCouponEntity?)
    }

    /**
     * Every view is looked up once and stored as nullable, and each bind call uses ?. so a layout
     * without a given id simply skips that view.
     */
    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * 优惠券使用时间
         */
        var timeView: TextView? = null

        /**
         * 优惠券名称
         */
        var nameView: TextView? = null

        /**
         * 优惠券即将过期时间
         */
        var expireView: TextView? = null

        /**
         * 优惠券使用描述
         */
        var desView: TextView? = null
        /**
         * 优惠券使用描述
         */
        var disDesTopView: TextView? = null

        /**
         * 优惠券使用描述
         */
        var disDesBottomView: TextView? = null

        /**
         * 优惠券面值描述
         */
        var disMoneyView: CommonPriceTextView? = null

        /**
         * 优惠券类型标签
         */
        var typeView: TextView? = null

        /**
         * 优惠券背景图
         */
        var bgView: ImageView? = null
        var guideline: Guideline? = null
        var markView: ImageView? = null
        var selectIconView: ImageView? = null
        var unableReasonView: TextView? = null
        var unableReasonGroup: Group? = null

        init {
            timeView = itemView.findViewById(R.id.time)
            nameView = itemView.findViewById(R.id.name)
            expireView = itemView.findViewById(R.id.expire)
            desView = itemView.findViewById(R.id.des)
            disDesTopView = itemView.findViewById(R.id.dis_des_top)
            disDesBottomView = itemView.findViewById(R.id.dis_des_bottom)
            disMoneyView = itemView.findViewById(R.id.dis_money)
            typeView = itemView.findViewById(R.id.type)
            bgView = itemView.findViewById(R.id.view_bg)
            guideline = itemView.findViewById(R.id.guideline7)
            markView = itemView.findViewById(R.id.mark_view)
            selectIconView = itemView.findViewById(R.id.select_icon)
            unableReasonView = itemView.findViewById(R.id.tv_unable_reason)
            unableReasonGroup = itemView.findViewById(R.id.group_unable_reason)
            // The guideline's begin offset is set to 27.43% of the screen width; for example, a
            // 1080 px screen gives 1080 × 0.2743 = 296.2, which truncates to 296 px.
            val params = guideline?.layoutParams as ConstraintLayout.LayoutParams
            params.guideBegin =
                (ScreenUtil.getScreenWidthPixels(guideline?.context) * 0.2743).toInt()
            guideline?.layoutParams = params
        }
    }

    /**
     * Holds the single subtitle view that onBindViewHolder fills with the unavailable count.
     */
    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var subTitleView: TextView? = null

        init {
            subTitleView = itemView.findViewById(R.id.sub_title_text)
        }
    }

    /**
     * Used for unknown view types; it looks up no views and receives no binding.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
