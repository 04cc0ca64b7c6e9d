/*
 * Shows one coupon in a bottom dialog: a header with title, validity text, amount and suffix, a
 * short description, a list of label/value detail rows, and an optional action button. newInstance
 * packs the coupon and button text into arguments, and onCreate reads them back. onCreateView then
 * finds the views, attaches NewCouponDetailAdapter and calls bindContent. bindContent branches on
 * the coupon's runtime type, fills the header through bindUserCoupon or bindDriverCoupon, and
 * hands the rows to the adapter. Pressing the button logs an event, calls the UseClickListener if
 * one is set, and closes the dialog.
 */
package com.belralor.booking.me.widget

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.entity.CouponSetEntity
import com.belralor.booking.entity.DriverCouponEntity
import com.belralor.booking.entity.DriverCouponSetEntity
import com.belralor.booking.entity.UserCouponEntity
import com.belralor.booking.home.widget.MaxHeightRecyclerView
import com.belralor.booking.me.adapter.NewCouponDetailAdapter
import com.belralor.booking.me.entity.BaseCouponEntity
import com.belralor.booking.me.entity.CouponDetailNode
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.NumberUtils

/**
 * Callers set hideCancelButton and setListener on the instance returned by newInstance before
 * showing it; neither setting is kept in the arguments.
 */
class CouponDetailDialog : BaseBottomDialogFragment() {

    /**
     * Read from arguments in onCreate; if it is null or neither a UserCouponEntity nor a
     * DriverCouponEntity, bindContent fills no header and no rows.
     */
    private var entity: BaseCouponEntity? = null

    /**
     * Null or empty text hides the action button entirely.
     */
    private var useButtonText: String? = ""

    private var nameText: TextView? = null
    private var timeText: TextView? = null
    private var desText: TextView? = null
    private var rightTagText: TextView? = null
    private var disMoneyText: TextView? = null
    private var disMoneyEndText: TextView? = null
    private var detailList: MaxHeightRecyclerView? = null
    private var actionButton: TextView? = null

    /**
     * Created anew on every onCreateView, so the rows from bindContent reach only the list of the
     * current view.
     */
    var adapter: NewCouponDetailAdapter? = null

    /**
     * A plain field that is not saved in arguments, so a dialog rebuilt by the system has no
     * listener until setListener is called again.
     */
    private var listener: UseClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_coupon_detail
    }

    /**
     * Returned to the base class through isShowBottomClose.
     */
    private var showBottomClose = true

    override fun isShowBottomClose(): Boolean {
        return showBottomClose
    }

    /**
     * Hides the bottom close (cancel) button; call before the dialog is shown.
     */
    fun hideCancelButton() {
        showBottomClose = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so entity and useButtonText are ready when bindContent runs;
        // with no arguments, both keep their defaults.
        arguments?.let {
            entity = it.getSerializable(ARG_ENTITY) as BaseCouponEntity?
            useButtonText = it.getString(ARG_USE_BUTTON_CONTENT, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout; when it returns null, the view fields stay null and
        // every later view call is skipped by the safe calls.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            nameText = it.findViewById(R.id.name)
            timeText = it.findViewById(R.id.time)
            desText = it.findViewById(R.id.des)
            rightTagText = it.findViewById(R.id.tvRightTag)
            disMoneyText = it.findViewById(R.id.dis_money)
            disMoneyEndText = it.findViewById(R.id.dis_money_end)
            actionButton = it.findViewById(R.id.tvBtn)
            detailList = it.findViewById(R.id.rvDetail)
        }
        // The adapter must be attached before bindContent, which passes rows to it through
        // updateDetails.
        detailList?.layoutManager = LinearLayoutManager(context)
        adapter = NewCouponDetailAdapter()
        detailList?.adapter = adapter
        bindContent()
        return view
    }

    private fun bindContent() {
        // Button visibility is set first, whether or not any coupon content binds below.
        if (!TextUtils.isEmpty(useButtonText)) {
            actionButton?.visibility = View.VISIBLE
            actionButton?.text = useButtonText
            actionButton?.setOnClickListener(this::onUseButtonClick)
        } else {
            actionButton?.visibility = View.GONE
        }
        // Nothing below runs when coupon_set_info is null, so the header keeps its layout defaults
        // and the list stays empty.
        entity?.let {
            if (it is UserCouponEntity) {
                it.coupon_set_info?.let { couponInfo ->
                    val details = ArrayList<CouponDetailNode>()
                    bindUserCoupon(it, couponInfo)
                    addDetailNode("订单类型", couponInfo.order_desc, details)
                    addDetailNode("使用渠道", couponInfo.channel_desc, details)
                    addDetailNode("最低消费金额", couponInfo.value_min_desc, details)
                    addDetailNode("最高抵扣金额", couponInfo.value_max_desc, details)
                    addDetailNode("可用车型", couponInfo.car_type_desc, details)
                    addDetailNode("适用车型", couponInfo.carModelTypeDesc, details)
                    addDetailNode("使用时间", couponInfo.week_rule_desc, details)
                    addDetailNode("特殊说明", couponInfo.special_remark, details)
                    // The validity row needs both times; each string passes through
                    // formatDottedDateFromString, and the two results are joined by a hyphen into
                    // one value.
                    if (!it.valid_begin_time.isNullOrEmpty() && !it.expire_time.isNullOrEmpty()) {
                        addDetailNode(
                            "有效期",
                            DateTimeUtils.formatDottedDateFromString(it.valid_begin_time) + "-" + DateTimeUtils.formatDottedDateFromString(
                                it.expire_time
                            ),
                            details
                        )
                    }
                    addDetailNode("可用时间", couponInfo.plan_start_time_desc, details)
                    addDetailNode("起点可用城市", couponInfo.startCityDesc, details)
                    addDetailNode("终点可用城市", couponInfo.endCityDesc, details)
                    addDetailNode("起终点类型", couponInfo.sceneDesc, details)
                    adapter?.updateDetails(details)
                }
            } else if (it is DriverCouponEntity) {
                // Same pattern as the user branch, but with different labels for the minimum and
                // maximum amounts and a different row order.
                it.coupon_set_info?.let { couponInfo ->
                    val details = ArrayList<CouponDetailNode>()
                    bindDriverCoupon(it, couponInfo)
                    addDetailNode("订单类型", couponInfo.order_desc, details)
                    addDetailNode("使用渠道", couponInfo.channel_desc, details)
                    addDetailNode("最低顺风车费限制", couponInfo.value_min_desc, details)
                    addDetailNode("最高返利金额", couponInfo.value_max_desc, details)
                    if (!it.valid_begin_time.isNullOrEmpty() && !it.expire_time.isNullOrEmpty()) {
                        addDetailNode(
                            "有效期",
                            DateTimeUtils.formatDottedDateFromString(it.valid_begin_time) + "-" + DateTimeUtils.formatDottedDateFromString(
                                it.expire_time
                            ),
                            details
                        )
                    }
                    addDetailNode("特殊说明", couponInfo.special_remark, details)
                    addDetailNode("可用时间", couponInfo.plan_start_time_desc, details)
                    addDetailNode("起点可用城市", couponInfo.startCityDesc, details)
                    addDetailNode("终点可用城市", couponInfo.endCityDesc, details)
                    addDetailNode("可用车型", couponInfo.car_type_desc, details)
                    addDetailNode("使用时间", couponInfo.week_rule_desc, details)
                    addDetailNode("起终点类型", couponInfo.sceneDesc, details)
                    adapter?.updateDetails(details)
                }
            }
        }
    }

    /**
     * Tracking comes first and dismiss comes last, so the listener runs while the dialog is still
     * showing; with no listener, the click only tracks and closes.
     */
    private fun onUseButtonClick(view: View) {
        trackUseClick()
        listener?.onUse()
        dismiss()
    }

    /**
     * The empty check also covers null, so optional fields never produce blank rows.
     */
    private fun addDetailNode(key: String, value: String?, list: MutableList<CouponDetailNode>) {
        if (!TextUtils.isEmpty(value)) {
            val node = CouponDetailNode().apply {
                this.key = key
                this.value = value
            }
            list.add(node)
        }
    }

    fun setListener(listener: UseClickListener?) {
        this.listener = listener
    }

    /**
     * Public, but it needs the view fields from onCreateView; called before that, the safe calls
     * make it do nothing.
     */
    fun bindUserCoupon(
        couponEntity: UserCouponEntity,
        couponSet: CouponSetEntity
    ) {
        rightTagText?.visibility = View.GONE
        nameText?.text = couponSet.title ?: ""
        timeText?.text = couponEntity.valid_time_desc ?: ""
        val descText: String?
        if (couponSet.coupon_type == 2) {
            disMoneyText?.text = NumberUtils.roundAndTrim((couponSet.discount * 10).toDouble(), 2)
            disMoneyEndText?.setText(R.string.common_discount_pro)
            descText = couponSet.value_max_desc
        } else {
            disMoneyText?.text = NumberUtils.roundAndTrim(couponEntity.price.toDouble(), 2)
            disMoneyEndText?.setText(R.string.common_yuan)
            // The float threshold treats a minimum of effectively zero as no minimum: 0.0 shows
            // order_desc, while 20.0 shows value_min_desc.
            descText = if (couponSet.order_value_min < 0.000001f) {
                couponSet.order_desc
            } else {
                couponSet.value_min_desc
            }
        }
        // An empty description hides the view instead of leaving a blank line.
        if (!TextUtils.isEmpty(descText)) {
            desText?.text = descText
            desText?.visibility = View.VISIBLE
        } else {
            desText?.visibility = View.GONE
        }
    }

    /**
     * Unlike bindUserCoupon, which always hides the right tag, this method shows or hides it
     * according to the coupon type.
     */
    fun bindDriverCoupon(
        driverCouponEntity: DriverCouponEntity,
        couponSet: DriverCouponSetEntity
    ) {
        nameText?.text = couponSet.title ?: ""
        timeText?.text = driverCouponEntity.valid_time_desc ?: ""
        val descText: String?
        if ("1" == couponSet.coupon_type) {
            rightTagText?.visibility = View.GONE
            disMoneyText?.text = NumberUtils.roundAndTrim(couponSet.getUnit_price().toDouble(), 2)
            disMoneyEndText?.text = "元"
            // Exact comparison here, so only a minimum of exactly 0.0 selects order_desc.
            descText = if (couponSet.getOrder_value_min() == 0.0) {
                couponSet.order_desc
            } else {
                couponSet.value_min_desc
            }
        } else if ("3" == couponSet.coupon_type) {
            rightTagText?.visibility = View.GONE
            disMoneyText?.text = NumberUtils.roundAndTrim(couponSet.getDiscount_rate().toDouble(), 2)
            disMoneyEndText?.text = "%"
            descText = if (TextUtils.isEmpty(couponSet.value_max_desc)) {
                couponSet.order_desc
            } else {
                couponSet.value_max_desc
            }
        } else {
            // Any other type, including null, shows the right tag and uses the preformatted
            // discount_rateString instead of rounding a number.
            rightTagText?.visibility = View.VISIBLE
            disMoneyText?.text = couponSet.discount_rateString
            disMoneyEndText?.text = "%"
            descText = if (TextUtils.isEmpty(couponSet.value_max_desc)) {
                couponSet.order_desc
            } else {
                couponSet.value_max_desc
            }
        }
        if (!TextUtils.isEmpty(descText)) {
            desText?.text = descText
            desText?.visibility = View.VISIBLE
        } else {
            desText?.visibility = View.GONE
        }
    }

    /**
     * Sends a fixed event name with an empty parameter map through AdTrackUtil, using the
     * fragment's current context.
     */
    private fun trackUseClick() {
        val params: HashMap<String, Any> = HashMap<String, Any>()
        AdTrackUtil.onEvent(context, "ddcx_sfc_passenger_home_page_coupon_detail_ck", params)
    }

    /**
     * Public, so code outside the dialog can report the switch event; it mirrors trackUseClick
     * with its own event name.
     */
    fun trackSwitchClick() {
        val params: HashMap<String, Any> = HashMap<String, Any>()
        AdTrackUtil.onEvent(context, "ddcx_sfc_passenger_home_page_coupon_detail_sw", params)
    }


    /**
     * Implemented by the caller to act on the action button; it is invoked once per click, just
     * before the dialog dismisses.
     */
    interface UseClickListener {
        fun onUse()
    }

    companion object {
        const val ARG_ENTITY = "Entity"
        const val ARG_USE_BUTTON_CONTENT = "useButtonContent"
        /**
         * Both values may be null; a null button text is read back by getString with its default
         * as an empty string, which hides the button.
         */
        fun newInstance(
            couponEntity: BaseCouponEntity?,
            useButtonContent: String?
        ): CouponDetailDialog {
            val dialog = CouponDetailDialog()
            dialog.arguments = Bundle().apply {
                putSerializable(ARG_ENTITY, couponEntity)
                putSerializable(ARG_USE_BUTTON_CONTENT, useButtonContent)
            }
            return dialog
        }

    }
}
