/*
 * Runs a bottom-sheet payment picker for a goods item such as a weekly card. It shows a header
 * with a title and price, a buy-notice line, the goods' coupons and a list of payment channels,
 * and it hands the chosen PaymentInfoEntity to PayConfirmListener. State arrives first from the
 * argument Bundle read in onCreate and then from setters that may run before or after the views
 * exist. Each update method null-checks its views, and bindViews replays them all once the layout
 * is inflated. setPayLaterState must come before setGoodsPayData, because filterPayTypes reads its
 * flags when it picks selectedPayment, and selectedPayment in turn decides which footer and
 * buttons are shown.
 */
package com.belralor.booking.pay

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.SafetyEducationNavigator
import app.ui.SpannableTextBuilder
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.pay.PaymentInfoEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.entity.CouponInfo
import com.belralor.booking.entity.CouponSetEntity
import com.belralor.booking.entity.CouponsDetailEntity
import com.belralor.booking.entity.DriverCouponEntity
import com.belralor.booking.entity.DriverCouponSetEntity
import com.belralor.booking.entity.Goods
import com.belralor.booking.entity.GoodsInfo
import com.belralor.booking.entity.UserCouponEntity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.entity.BaseCouponEntity
import com.belralor.booking.me.widget.CouponDetailDialog
import app.util2.ScreenUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateUtils2
import com.tortelix.order.service.util.CostFormatUtil
import com.belralor.booking.widget.MaxHeightNestedScrollView
import com.google.gson.Gson
import storage2.UserPrefs

class CommonPayDialog : BaseBottomDialogFragment() {

     private var titleView:TextView?=null
     private var subTitleView:TextView?=null
     private var moneyLayout:View?=null
     private var buyNoticeLayout: View? = null
     private var buyNoticeContentView: TextView? = null
     private var moneyView:TextView?=null
     private var payTypeRecycler:RecyclerView?=null
     private var morePayView:TextView?=null
     private var confirmButton:TextView?=null
     private var originPriceView:TextView?=null
     private var confirmLayout:View?=null
     private var lineView: View?=null
     private var moreWayView:TextView?=null
     private var bottomLayout: ConstraintLayout? = null
     private var buyNoticeAllView: TextView? = null
     private var earnSubtitleView: TextView?=null

     private var couponRecycler: RecyclerView? = null
     private var couponNoticeLayout: View? = null


    private var payAdapter: CommonPayAdapter? = null
     private var couponAdapter: CouponAdapter? = null
     /**
      * The filtered channel list returned by filterPayTypes. It is the same list object passed to
      * setGoodsPayData, with a missing Alipay entry removed from it in place, and it is shown
      * whole whenever foldExpanded is false.
      */
     private var allPayData: ArrayList<PaymentInfoEntity>? = null
     private var title: String? = null
     /**
      * The channel the confirm buttons act on. filterPayTypes sets it and so does the adapter's
      * select listener; while it is null, both confirm clicks return without doing anything.
      */
     private var selectedPayment: PaymentInfoEntity? = null
     /**
      * Holds channels with fold == 1, which stay hidden behind morePayView. A folded channel that
      * becomes the selection is moved out of this list into normalData.
      */
     private var foldData: ArrayList<PaymentInfoEntity> = ArrayList()
     /**
      * Holds channels with fold == 0, plus any folded channel that was selected. It is the only
      * list shown while foldExpanded is true.
      */
     private var normalData: ArrayList<PaymentInfoEntity> = ArrayList()
     /**
      * When true, updatePayAdapter shows only normalData and makes morePayView visible. When
      * false, it shows allPayData. It is set to true when a folded channel is found and set back
      * to false once foldData is empty or the user taps morePayView.
      */
     private var foldExpanded = false

    /**
     * These four flags are written only by setPayLaterState. They decide whether the pay-later
     * footer replaces the normal footer and what the payment adapter shows.
     */
    private var isWeeklyCard = false
    private var payLaterOpen = false
    private var payLaterShow = false
    private var payLaterFail = false
    private var confirmLayoutPayLater: View? = null
    private var bottomLayoutPayLater: ConstraintLayout? = null
    private var confirmButtonPayLater: TextView? = null
    private var descPayLaterView: TextView? = null
    private var originPricePayLaterView: TextView? = null

    private var rideId = ""
    private var sellPrice = ""

    /**
     * Holds a yuan string. Both an empty string and "-1" mean there is no origin price, which
     * hides the struck-through price and the earn-more header.
     */
    private var originPrice = ""

    private var confirmListener: PayConfirmListener? = null
    private var detailListener: DetailClickListener? = null

    private var payType = 0

    private var showClose = false

    private var cardDesc = ""

    private var couponText = ""
    private var couponInfoList: List<CouponInfo>? = null

    /**
     * source and fromType come from the Bundle and are copied into the tracking events.
     */
    private var source = 0
    private var fromType = "0"
    private var goodsName: String? = null
    private var priceDesc: String? = null

    /**
     * Set by setTrackingInfo; these values go into the tracking maps.
     */
    private var trackerPosition = ""
    private var goodsId = ""
    private var orderNo = ""

    /**
     * Serializes allPayData into the payment_list field of the tracking event.
     */
    var gson: Gson = Gson()

    /**
     * Ignores its argument; the deprecation message points to setCouponInfoList or setGoodsInfo
     * instead.
     */
    @Deprecated("使用 setCouponInfoList 或 setGoodsInfo")
    fun setGoodsList(goodsList: List<Goods>?) {
        // No-op.
    }

    /**
     * Merges a GoodsInfo into the current state. Empty fields keep the earlier values from the
     * Bundle or a previous call, and buyNotice takes priority over useNotice. It then refreshes
     * the coupons, header, notice and button; on views that are not yet bound these refreshes do
     * nothing, and bindViews applies them later.
     */
    fun setGoodsInfo(goodsInfo: GoodsInfo?) {
        if (goodsInfo == null) {
            return
        }
        if (!TextUtils.isEmpty(goodsInfo.goodsName)) {
            goodsName = goodsInfo.goodsName
        }
        if (!TextUtils.isEmpty(goodsInfo.priceDesc)) {
            priceDesc = goodsInfo.priceDesc
        }
        if (!TextUtils.isEmpty(goodsInfo.buyNotice)) {
            cardDesc = goodsInfo.buyNotice ?: ""
        } else if (!TextUtils.isEmpty(goodsInfo.useNotice)) {
            cardDesc = goodsInfo.useNotice ?: ""
        }
        // A negative salePrice or originPrice is skipped, so the previous value stays; zero is
        // accepted. Accepted values are converted with CostFormatUtil.transFen2Yuan before being
        // stored as strings.
        goodsInfo.salePrice?.takeIf { it.toInt() >= 0 }?.let {
            sellPrice = CostFormatUtil.transFen2Yuan(it.toInt())
        }
        goodsInfo.originPrice?.takeIf { it.toInt() >= 0 }?.let {
            originPrice = CostFormatUtil.transFen2Yuan(it.toInt())
        }
        setCouponInfoList(goodsInfo.couponInfoList)
        updateTitleAndPrice()
        updateBuyNotice()
        updatePriceButton()
    }

    @Deprecated("使用 setCouponInfoList")
    fun setRightCouponList(rightInfoList: List<CouponInfo>?) {
        setCouponInfoList(rightInfoList)
    }

    /**
     * Always stores the list. It builds the coupon adapter only if the recycler is already bound;
     * before that, only the field is kept, and bindViews shows the coupons later. The recycler is
     * hidden for both a null list and an empty one.
     */
    fun setCouponInfoList(couponInfoList: List<CouponInfo>?) {
        this.couponInfoList = couponInfoList
        initCouponList()
        couponAdapter?.setCoupons(couponInfoList)
        couponRecycler?.visibility = if (couponInfoList.isNullOrEmpty()) View.GONE else View.VISIBLE
        updateCouponNoticeVisibility()
    }

    fun setConfirmClickListener(confirmClickListener: PayConfirmListener) {
        confirmListener = confirmClickListener
    }

    fun setDetailListener(detialListener: DetailClickListener) {
        detailListener = detialListener
    }

    fun setShowClose(showClose: Boolean) {
        this.showClose = showClose
    }

    /**
     * Every tracking event reads these values. setPayLaterState sends an event immediately, so
     * calling this method first makes that event carry the goods id, position and order number.
     */
    fun setTrackingInfo(trackerArgument: String, goodsCode: String, orderCode: String) {
        this.trackerPosition = trackerArgument
        this.goodsId = goodsCode
        this.orderNo = orderCode
    }

    companion object {
        const val RIDE_ID = "rideId"
        const val SELL_PRICE = "sellPrice"
        const val ORIGIN_PRICE = "originPrice"
        const val CARD_DESC = "cardDesc"
        const val PAY_TYPE = "payType"
        const val COUPON_TEXT = "couponText"
        const val SOURCE = "source"
        const val FROM_TYPE = "from_type"
        const val IS_WEEKLY_CARD = "is_weekly_card"

        /**
         * Null rideId, price and origin price are stored as empty strings. Height and margin are
         * set here and again in onCreate.
         */
        @JvmStatic
        fun newInstance(
            payEntity: CommonPayFragment.PayOrderParams,
            weeklyCardDescription: String?,
            payType: Int,
            couponText: String?,
            isWeeklyCard: Boolean,
            source: Int,
            fromType: String,
        ): CommonPayDialog {
            val dialog = CommonPayDialog()
            val bundle = Bundle()
            bundle.putString(RIDE_ID, payEntity.rideId ?: "")
            bundle.putString(SELL_PRICE, payEntity.stringPrice ?: "")
            bundle.putString(ORIGIN_PRICE, payEntity.originPrice ?: "")
            bundle.putString(CARD_DESC, weeklyCardDescription)
            bundle.putInt(PAY_TYPE, payType)
            bundle.putInt(SOURCE, source)
            bundle.putString(COUPON_TEXT, couponText)
            bundle.putString(FROM_TYPE, fromType)
            dialog.arguments = bundle
            dialog.setHeight(0.85f)
            dialog.setMarginBottom(0f)
            return dialog
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_taxi_pay_type_new
    }

    override fun isShowBottomClose(): Boolean {
        return showClose
    }


    /**
     * Height and margin are applied again here because a fragment recreated by the system is built
     * with its no-argument constructor and never passes through newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHeight(0.85f)
        setMarginBottom(0f)
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            rideId = bundle.getString(RIDE_ID, "") ?: ""
            sellPrice = bundle.getString(SELL_PRICE, "")
            originPrice = bundle.getString(ORIGIN_PRICE, "") ?: ""
            cardDesc = bundle.getString(CARD_DESC, "")
            payType = bundle.getInt(PAY_TYPE)
            couponText = bundle.getString(COUPON_TEXT, "")
            source = bundle.getInt(SOURCE, 0)
            fromType = bundle.getString(FROM_TYPE, "0")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates getLayoutId(). bindViews then finds the views and replays any
        // state that setters stored earlier.
        val content = super.onCreateView(inflater, container, savedInstanceState)
        bindViews(content)
        return content
    }

    /**
     * Looks up every view first, then replays state in this order: price button, coupons, payment
     * list, header, pay-later footer and buy notice. Click and selection listeners are attached
     * last.
     */
    private fun bindViews(content: View?) {
        titleView = content?.findViewById(R.id.tvTitle)
        earnSubtitleView = content?.findViewById<TextView>(R.id.tv_earn_subtitle)
        moneyLayout = content?.findViewById(R.id.ll_money)
        buyNoticeLayout = content?.findViewById(R.id.cl_buy_notice)
        buyNoticeContentView = content?.findViewById(R.id.tv_buy_notice_content)
        buyNoticeAllView = content?.findViewById<TextView>(R.id.tv_buy_notice_all)
        moneyView = content?.findViewById(R.id.tvMoney)
        payTypeRecycler = content?.findViewById<RecyclerView>(R.id.rvPayType)
        morePayView = content?.findViewById<TextView>(R.id.tvMorePay)
        confirmButton = content?.findViewById(R.id.btConfirm)
        originPriceView = content?.findViewById<TextView>(R.id.tv_origin_price)
        confirmLayout = content?.findViewById<View>(R.id.bt_confirm_layout)
        confirmLayoutPayLater = content?.findViewById<View>(R.id.bt_confirm_layout_pay_later)
        lineView = content?.findViewById<View>(R.id.view_line)
        subTitleView = content?.findViewById<TextView>(R.id.tvSubTitle)
        lineView?.visibility=View.VISIBLE
        moreWayView = content?.findViewById<TextView>(R.id.tv_more_way_new)
        bottomLayout = content?.findViewById<ConstraintLayout>(R.id.cl_bottom)
        bottomLayoutPayLater = content?.findViewById<ConstraintLayout>(R.id.cl_bottom_pay_later)
        confirmButtonPayLater = content?.findViewById<TextView>(R.id.btConfirm_pay_later)
        descPayLaterView = content?.findViewById(R.id.decs_tv_pay_later)
        originPricePayLaterView = content?.findViewById(R.id.tv_origin_price_pay_later)

        couponRecycler = content?.findViewById<RecyclerView>(R.id.rv_coupon_details)
        couponNoticeLayout = content?.findViewById<View>(R.id.ll_coupon_notice_card)
        contentScrollView = content?.findViewById<MaxHeightNestedScrollView>(R.id.nsv_pay_content)

        updatePriceButton()
        if (!couponInfoList.isNullOrEmpty()) {
            initCouponList()
            updateCouponAdapter()
            couponRecycler?.visibility = View.VISIBLE
        } else {
            couponRecycler?.visibility = View.GONE
        }


        // A new adapter is created for each view creation. updatePayAdapter then pushes the
        // current list and pay-later flags into it.
        payAdapter = CommonPayAdapter(context)
        payAdapter?.setRideId(rideId)

        payTypeRecycler?.layoutManager = LinearLayoutManager(context)
        payTypeRecycler?.adapter = payAdapter
        updatePayAdapter()

        updateTitleAndPrice()

        // The pay-later layout applies only to a weekly card with pay-later shown and Alipay (id
        // 2) selected. Normally the channel list is hidden behind moreWayView; when pay-later
        // failed, the list is shown directly instead.
        if(isWeeklyCard && payLaterShow && selectedPayment?.id == 2){
            if(payLaterFail){
                moreWayView?.visibility = View.GONE
                payTypeRecycler?.visibility = View.VISIBLE
            }else{
                moreWayView?.visibility = View.VISIBLE
                payTypeRecycler?.visibility = View.GONE
            }
            descPayLaterView?.text = "使用先用后付，周卡到期后，再付款￥$sellPrice"
            updatePayLaterButtons()

        } else {
            moreWayView?.visibility = View.GONE
            payTypeRecycler?.visibility = View.VISIBLE
            // Outside the pay-later case, updatePayLaterButtons only shows the normal footer, so
            // the false argument has no further effect.
            updatePayLaterButtons(false)
        }

        updateBuyNotice()

        buyNoticeAllView?.setOnClickListener { showBuyNoticeDialog() }
        buyNoticeLayout?.setOnClickListener { showBuyNoticeDialog() }
        // On every selection, the footer is re-evaluated from the entity's own open state, and a
        // channel-click event is sent with the channel code from getPayChannelCode.
        payAdapter?.setSelectListener {
            selectedPayment = it
            updatePayLaterButtons()
            val map = hashMapOf<String, Any>()
            map["goods_id"] = goodsId
            map["order_no"] = orderNo
            map["payment_channel"] = getPayChannelCode(selectedPayment?.id)  // 支付渠道
            map["from_type"] = fromType
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_default_page_channel_ck", map)
        }

        confirmLayout?.setOnClickListener { onConfirmClick() }
        confirmLayoutPayLater?.setOnClickListener { onPayAfterUseConfirm() }
        morePayView?.setOnClickListener { onMorePayClick() }
        moreWayView?.setOnClickListener { onPayAfterUseClick() }

    }

    /**
     * Builds the coupon adapter only once, and only when the recycler exists; later calls just
     * reuse it. Nested scrolling and overscroll are turned off so the list does not scroll on its
     * own.
     */
    private fun initCouponList() {
        if (couponRecycler != null && couponAdapter == null) {
            couponAdapter = CouponAdapter(context)
            couponAdapter?.setClickListener { info -> showCouponDetail(info) }
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.VERTICAL
            couponRecycler?.layoutManager = manager
            couponRecycler?.isNestedScrollingEnabled = false
            couponRecycler?.overScrollMode = View.OVER_SCROLL_NEVER
            couponRecycler?.adapter = couponAdapter
        }
    }

    /**
     * A non-null isOpen overrides the selected entity's paymentEntity.isOpen(), while null reads
     * the value from the entity. The open state shows the 0-yuan purchase label and the
     * deferred-payment text. The closed state shows the sell-price label and the struck-through
     * origin price. Outside the pay-later case, isOpen is ignored and only the normal footer is
     * shown.
     */
    private fun updatePayLaterButtons(isOpen : Boolean? = null) {

        if(isWeeklyCard && payLaterShow && selectedPayment?.id == 2){
            bottomLayout?.visibility = View.GONE
            bottomLayoutPayLater?.visibility = View.VISIBLE

            val openState = isOpen ?: (selectedPayment?.paymentEntity?.isOpen() ?: false)
            if(openState){
                confirmButtonPayLater?.text = "0元购卡"
                descPayLaterView?.visibility = View.VISIBLE
                originPricePayLaterView?.visibility = View.GONE

            } else {
                updatePayLaterPriceButton()
                descPayLaterView?.visibility = View.GONE
            }
        } else {
            bottomLayout?.visibility = View.VISIBLE
            bottomLayoutPayLater?.visibility = View.GONE
        }
    }


    /**
     * A null value becomes "", which hides the origin price. The pay-later price is refreshed only
     * while that footer is visible and in its closed state, that is, while the description is
     * hidden.
     */
    fun setOriginPrice(originPrice: String?){
        this.originPrice = originPrice ?: ""
        updatePriceButton()
        if(bottomLayoutPayLater?.visibility == View.VISIBLE && descPayLaterView?.visibility != View.VISIBLE){
            updateOriginPrice(originPricePayLaterView)
        }
    }

    /**
     * With sellPrice "19.9" the button reads "19.9元立即购买"; an empty sellPrice falls back to the
     * generic confirm label.
     */
    private fun updatePriceButton() {
        if (!TextUtils.isEmpty(sellPrice)) {
            confirmButton?.text = "${sellPrice}元立即购买"
        } else {
            confirmButton?.text = "确认支付"
        }

        updateOriginPrice(this.originPriceView)
    }
    private fun updatePayLaterPriceButton() {
        if (!TextUtils.isEmpty(sellPrice)) {
            confirmButtonPayLater?.text = "${sellPrice}元立即购买"
        } else {
            confirmButtonPayLater?.text = "确认支付"
        }
        updateOriginPrice(this.originPricePayLaterView)
    }

    /**
     * With originPrice "39" this shows "39元" with a strike-through. The strike-through flag is
     * OR-ed into the existing paint flags so other flags stay set.
     */
    private fun updateOriginPrice(originPriceView: TextView?) {
        if (originPriceView == null) {
            return
        }
        if (!TextUtils.isEmpty(originPrice) && originPrice != "-1") {
            originPriceView.visibility = View.VISIBLE
            originPriceView.text = "${originPrice}元"
            originPriceView.paintFlags = originPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            originPriceView.visibility = View.GONE
        }
    }


    /**
     * Set when moreWayView is tapped. onPayAfterUseConfirm reads it to choose which click event to
     * send.
     */
    private var isPayAfterUse = false
    private var contentScrollView: MaxHeightNestedScrollView? = null

    /**
     * Uses two nested posts. The outer one waits for the scroll view's pending layout, and the
     * inner one waits for the recycler that was just shown or refilled. By then the child's
     * measuredHeight includes the full list, so scrolling to that height reaches the bottom. If
     * there is no child, fullScroll is used instead.
     */
    private fun scheduleScroll() {
        contentScrollView?.post {
            val container = contentScrollView ?: return@post
            // 等支付方式列表布局完成后再滚动到底部
            payTypeRecycler?.post {
                container.getChildAt(0)?.let { child ->
                    container.smoothScrollTo(0, child.measuredHeight)
                } ?: container.fullScroll(View.FOCUS_DOWN)
            }
        }
    }
    /**
     * goodsName takes priority over the title stored by setGoodsPayData. The method returns early
     * until titleView is bound. For example, originPrice "12" shows the earn-more line with an
     * enlarged orange 12 and hides the plain price row.
     */
    private fun updateTitleAndPrice() {
        val title = this.titleView ?: return

        title.text = if (!TextUtils.isEmpty(goodsName)) {
            goodsName
        } else {
            this.title
        }

        val ctx = context
        // A non-empty originPrice other than "-1" switches the header from the plain sell price to
        // the earn-more line built from originPrice. With a null context the sell price is shown instead.
        if (ctx != null && !TextUtils.isEmpty(originPrice) && originPrice != "-1") {
            moneyLayout?.visibility = View.GONE
            earnSubtitleView?.visibility = View.VISIBLE
            val builder = SpannableTextBuilder(ctx)
            builder.appendSpans("最高可多赚")
            builder.appendSizedBoldColored(originPrice, 20, ctx.resources.getColor(R.color.color_FF7700))
            builder.appendSpans("元")
            earnSubtitleView?.text = builder.getText()
        } else {
            earnSubtitleView?.visibility = View.GONE
            moneyLayout?.visibility = View.VISIBLE

            moneyView?.text = sellPrice
        }
    }

    /**
     * Turns HTML line breaks (matched case-insensitively) and newlines into spaces, trims the
     * result, strips leading bullets and spaces, then adds a single bullet. For example, "•
     * A<br>B\n" becomes "· A B".
     */
    private fun updateBuyNotice() {
        if (cardDesc.isEmpty()) {
            buyNoticeLayout?.visibility = View.GONE
        } else {
            buyNoticeLayout?.visibility = View.VISIBLE
            val formattedText = cardDesc
                .replace("<br/>", " ", true)
                .replace("<br>", " ", true)
                .replace("\n", " ")
                .trim()
                .trimStart('·', '•', ' ')
            buyNoticeContentView?.text = "· $formattedText"
        }
        // The coupon notice card depends on cardDesc too, so it is refreshed here.
        updateCouponNoticeVisibility()
    }

    private fun updateCouponAdapter() {
        couponAdapter?.setCoupons(couponInfoList)
    }

    /**
     * Does nothing until the adapter exists, so an early call from setGoodsPayData only stores
     * data. A true foldExpanded shows normalData with the more link visible and no bottom padding.
     * A false foldExpanded shows allPayData with 25dp of bottom padding.
     */
    private fun updatePayAdapter() {
        if (payAdapter != null) {
            payAdapter?.setPayLaterState(payLaterOpen, payLaterShow, payLaterFail)
            payAdapter?.setCheckCallback { open ->
                updatePayLaterButtons(open)
            }
            if (foldExpanded) {
                payAdapter?.setPaymentList(normalData)
                morePayView!!.visibility = View.VISIBLE
                payTypeRecycler?.setPadding(0, 0, 0, 0)
            } else {
                payAdapter?.setPaymentList(allPayData)
                morePayView!!.visibility = View.GONE
                payTypeRecycler?.setPadding(0, 0, 0, ScreenUtil.dpToPxDefault(25f).toInt())
            }
        }
    }

    /**
     * The tag lookup stops a second notice dialog from opening on a quick double tap.
     */
    private fun showBuyNoticeDialog() {
        if (cardDesc.isEmpty()) {
            return
        }
        val tag = PayBuyNoticeDialog::class.java.name
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        PayBuyNoticeDialog.newInstance(cardDesc).show(childFragmentManager, tag)
    }

    /**
     * The tag is checked here and again in showCouponDetailDialog, because the network reply can
     * arrive after another detail dialog has already opened.
     */
    private fun showCouponDetail(couponInfo: CouponInfo?) {
        if (couponInfo == null) {
            return
        }
        val tag = CouponDetailDialog::class.java.name
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        requestCouponDetail(couponInfo)
    }

    /**
     * Without couponsetIds the entity is built locally. Otherwise the detail endpoint is queried,
     * and each callback shows a dialog while the fragment is attached. An unmatched reply, a
     * failure or a network error falls back to the locally built entity. The isAdded checks are
     * needed because using childFragmentManager on a detached fragment throws.
     */
    private fun requestCouponDetail(couponInfo: CouponInfo) {
        val couponSetIds = couponInfo.couponsetIds
        if (couponSetIds.isNullOrEmpty()) {
            showCouponDetailDialog(buildCouponEntity(couponInfo))
            return
        }
        val params = hashMapOf(
            "user_cid" to UserManager.getCid(),
            "coupon_set_ids" to couponSetIds
        )
        ChannelHelper.getInstance().getAsync(
            "marketing-benefits/coupons/detail",
            params,
            object : NetClient.ResultCallback<CouponsDetailEntity>() {
                override fun onResponse(response: CouponsDetailEntity?) {
                    if (!isAdded) {
                        return
                    }
                    val entity = matchCouponDetail(couponInfo, response) ?: buildCouponEntity(couponInfo)
                    showCouponDetailDialog(entity)
                }

                override fun onFail(entity: BaseEntity?) {
                    super.onFail(entity)
                    if (!isAdded) {
                        return
                    }
                    showCouponDetailDialog(buildCouponEntity(couponInfo))
                }

                override fun onNetError(exception: Exception?) {
                    super.onNetError(exception)
                    if (!isAdded) {
                        return
                    }
                    showCouponDetailDialog(buildCouponEntity(couponInfo))
                }
            }
        )
    }

    private fun showCouponDetailDialog(entity: BaseCouponEntity) {
        if (!isAdded) {
            return
        }
        val tag = CouponDetailDialog::class.java.name
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        val dialog = CouponDetailDialog.newInstance(entity, "我知道了")
        dialog.trackSwitchClick()
        dialog.show(childFragmentManager, tag)
    }

    /**
     * Only the first id in the comma-separated list is matched; for example, "88, 91" targets
     * "88". If no item has that id, the first item is used. Only types "3" and "4" return a
     * server-based entity, so every other type falls back to buildCouponEntity.
     */
    private fun matchCouponDetail(
        couponInfo: CouponInfo,
        response: CouponsDetailEntity?
    ): BaseCouponEntity? {
        if (response?.isSuccess != true) {
            return null
        }
        val list = response.list
        if (list.isNullOrEmpty()) {
            return null
        }
        val targetId = couponInfo.couponsetIds?.split(",")?.firstOrNull()?.trim().orEmpty()
        // 没有指定券 ID 时取第一条
        val item = list.firstOrNull { targetId.isEmpty() || it.couponSetInfo?.id == targetId } ?: list.firstOrNull()
        if (item?.couponSetInfo == null) {
            return null
        }
        return when (couponInfo.rightCouponType.orEmpty()) {
            "3", "4" -> {
                DriverCouponEntity().apply {
                    coupon_set_info = item.couponSetInfo
                    expire_time = item.expire_time
                    valid_begin_time = item.valid_begin_time
                    valid_time_desc = couponInfo.expireDesc
                }
            }
            else -> null
        }
    }

    /**
     * Types "1" and "2" build a UserCouponEntity with float values. Type "2" is a discount stored
     * as faceValue / 10, so "85" gives 8.5, while type "1" stores faceValue as unit_price. Every
     * other type, including an empty one, builds a DriverCouponEntity that keeps faceValue as a
     * string. Type "3" there gets coupon_type "1" with unit_price, and any other type gets "2"
     * with discount_rate.
     */
    private fun buildCouponEntity(couponInfo: CouponInfo): BaseCouponEntity {
        val type = couponInfo.rightCouponType.orEmpty()
        return when (type) {
            "1",
            "2" -> {
                UserCouponEntity().apply {
                    valid_time_desc = couponInfo.expireDesc
                    price = parseFaceValue(couponInfo.faceValue)
                    coupon_set_info = CouponSetEntity().apply {
                        title = couponInfo.couponTitle
                        coupon_type = if (type == "2") 2 else 1
                        value_max_desc = couponInfo.validRuleDesc
                        if (type == "2") {
                            discount = parseFaceValue(couponInfo.faceValue) / 10f
                        } else {
                            unit_price = parseFaceValue(couponInfo.faceValue)
                        }
                    }
                }
            }
            else -> {
                DriverCouponEntity().apply {
                    valid_time_desc = couponInfo.expireDesc
                    coupon_set_info = DriverCouponSetEntity().apply {
                        title = couponInfo.couponTitle
                        coupon_type = if (type == "3") "1" else "2"
                        value_max_desc = couponInfo.validRuleDesc
                        if (type == "3") {
                            unit_price = couponInfo.faceValue
                        } else {
                            discount_rate = couponInfo.faceValue
                        }
                    }
                }
            }
        }
    }

    /**
     * A null, empty or non-numeric face value gives 0f, so a bad value shows as zero instead of
     * throwing.
     */
    private fun parseFaceValue(faceValue: String?): Float {
        if (faceValue.isNullOrEmpty()) {
            return 0f
        }
        return try {
            faceValue.toFloat()
        } catch (e: Exception) {
            0f
        }
    }

    /**
     * The card is visible when there are coupons or a notice. Both setCouponInfoList and
     * updateBuyNotice call this, since each changes one of those inputs.
     */
    private fun updateCouponNoticeVisibility() {
        val hasCoupons = !couponInfoList.isNullOrEmpty()
        val hasNotice = cardDesc.isNotEmpty()
        couponNoticeLayout?.visibility = if (hasCoupons || hasNotice) View.VISIBLE else View.GONE
    }

    /**
     * Reveals the channel list hidden behind moreWayView, scrolls it into view and sets
     * isPayAfterUse. The exposure event carries allPayData as JSON, or an empty string if no list
     * has been set yet.
     */
    private fun onPayAfterUseClick() {
        isPayAfterUse = true
        moreWayView?.visibility = View.GONE
        payTypeRecycler?.visibility = View.VISIBLE
        scheduleScroll()
        val tmaHashMap = hashMapOf<String, Any>()
        tmaHashMap["is_payAfterUse"] = 1 // 是否开启先用后付 1 是 0 否
        tmaHashMap["goods_id"] = goodsId
        tmaHashMap["view_position"] = trackerPosition
        tmaHashMap["order_no"] = orderNo
        tmaHashMap["payment_list"] = allPayData?.let { gson.toJson(it) } ?: ""
        tmaHashMap["from_type"] = fromType
        AdTrackUtil.onEvent(context, "ckd_paybank_driverweekcard_view", tmaHashMap)
    }

    /**
     * Unfolds the list: shows allPayData, hides the more link and restores the 25dp padding,
     * matching the non-folded branch of updatePayAdapter.
     */
    private fun onMorePayClick() {
        if (payAdapter == null) {
            return
        }
        foldExpanded = false
        payAdapter?.setPaymentList(allPayData)
        morePayView?.visibility = View.GONE
        payTypeRecycler?.setPadding(0,0,0,ScreenUtil.dpToPxDefault(25f).toInt())
        scheduleScroll()
    }

    /**
     * Channel 10 without a masked bank card number opens SafetyEducationNavigator instead of
     * confirming. Otherwise the listener runs first, then the channel id and the current time are
     * cached per user. filterPayTypes reads these cached values next time to preselect a channel.
     */
    private fun onConfirmClick() {
        val selected = selectedPayment ?: return
        val ctx = context
        if (ctx != null && selected.id == 10 && selected.mask_bank_card_no.isNullOrEmpty()) {
            SafetyEducationNavigator.navigate(ctx, "")
            return
        }
        confirmListener?.onConfirm(selected)
        UserPrefs.getInstance().cacheIntForUser("sp_last_select_pay_type", selected.id)
        UserPrefs.getInstance().cacheLongForUser("sp_last_pay_time", System.currentTimeMillis())

        val tmaHashMap = hashMapOf<String, Any>()
        tmaHashMap["is_payAfterUse"] = 0 // 是否开启先用后付 1 是 0 否
        tmaHashMap["view_position"] = trackerPosition
        tmaHashMap["goods_id"] = goodsId
        tmaHashMap["order_no"] = orderNo
        tmaHashMap["pay_channel"] = getPayChannelCode(selected.id)
        tmaHashMap["source"] = source
        tmaHashMap["from_type"] = fromType
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_paybank_driverweekcard_click", tmaHashMap)
    }

    /**
     * Maps channel ids to their tracking codes; a null or unknown id gives an empty string.
     */
    private fun getPayChannelCode(id: Int?): String {
        return when (id) {
            1 -> "weixin"
            2 -> "alipay"
            5 -> "jingdong"
            6 -> "cmbbank"
            7 -> "unionpay"
            10 -> "tonglian"
            11 -> "douyinpay"
            else -> ""
        }
    }

    /**
     * Uses the same guard and the same caching as onConfirmClick. If the list was revealed through
     * moreWayView, is_payAfterUse is 1 only when pay-later is shown, the entity's pay-later part
     * is open and its paymentType is "pau2". Without that reveal, the guide-page buy event is sent
     * with just the position and goods id.
     */
    private fun onPayAfterUseConfirm() {
        val selected = selectedPayment ?: return
        val ctx = context
        if (ctx != null && selected.id == 10 && selected.mask_bank_card_no.isNullOrEmpty()) {
            SafetyEducationNavigator.navigate(ctx, "")
            return
        }
        confirmListener?.onConfirm(selected)
        UserPrefs.getInstance().cacheIntForUser("sp_last_select_pay_type", selected.id)
        UserPrefs.getInstance().cacheLongForUser("sp_last_pay_time", System.currentTimeMillis())
        if(isPayAfterUse){
            val tmaHashMap = hashMapOf<String, Any>()
            val isOpen = selected.paymentEntity?.isOpen ?: false
            tmaHashMap["is_payAfterUse"] = if(selected.paymentEntity != null && payLaterShow && isOpen && "pau2" == selected.paymentEntity?.paymentType) 1 else 0// 是否开启先用后付 1 是 0 否
            tmaHashMap["view_position"] = trackerPosition
            tmaHashMap["goods_id"] = goodsId
            tmaHashMap["order_no"] = orderNo
            tmaHashMap["source"] = source
            tmaHashMap["from_type"] = fromType
            AdTrackUtil.onEvent(context, "ckd_paybank_driverweekcard_click", tmaHashMap)
        }else{
            val tmaHashMap = hashMapOf<String, Any>()
            tmaHashMap["view_position"] = trackerPosition
            tmaHashMap["goods_id"] = goodsId
            AdTrackUtil.onEvent(context, "ckd_driverWeekcard_payafteruse_casherGuidePage_clickBuy", tmaHashMap)
        }


    }


    /**
     * The title is only stored here. The header shows it the next time updateTitleAndPrice runs,
     * for example in bindViews.
     */
    fun setGoodsPayData(context: Context?, list: ArrayList<PaymentInfoEntity>, title: String?) {
        allPayData = filterPayTypes(list, context)
        updatePayAdapter()
        this.title = title
    }

    /**
     * Runs one pass over the list. With a non-null context, it removes Alipay (id 2) when its app
     * is missing, clears each check mark, sorts channels into normalData or foldData by fold, and
     * picks a selection. With a null context, the list comes back unchanged and nothing is
     * selected in the loop.
     */
    private fun filterPayTypes(allData:ArrayList<PaymentInfoEntity>, context: Context?):ArrayList<PaymentInfoEntity>{
        val lastSelectedPayType = UserPrefs.getInstance().getIntForUser("sp_last_select_pay_type", -1)
        var maxTime = UserPrefs.getInstance().getLongForUser("sp_last_pay_time", 0L)
        val iterator = allData.iterator()
        // 未安装支付宝时移除支付宝
        while (iterator.hasNext()) {
            val entity = iterator.next()
            if (context != null) {
                if (entity.id == 2 && !PackageUtil.isPackageInstalled(
                        context,
                        "com.eg.android.AlipayGphone"
                    )
                ) {
                    iterator.remove()
                    continue
                }
                entity.setCheck(false)
                if (entity.fold == 0) {
                    normalData.add(entity)
                } else if (entity.fold == 1) {
                    foldData.add(entity)
                    foldExpanded = true
                }
                val time: Long = DateUtils2.parseMillis(entity.selected_uptime)
                // In the weekly pay-later case, the last entity with selected == 1 wins and its id
                // is cached. Otherwise the newest selected_uptime that is not older than the last
                // local pay time wins. For example, with a cached time of 1000, uptime 900 is
                // skipped and uptime 1200 is chosen, raising maxTime to 1200.
                if(isWeeklyCard && payLaterShow){
                    if (entity.selected == 1) {
                        selectedPayment = entity
                        UserPrefs.getInstance().cacheIntForUser("sp_last_select_pay_type", entity.id)
                    }
                }else{
                    if (entity.selected == 1 && time >= maxTime) {
                        selectedPayment = entity
                        maxTime = time
                    }
                }

            }
        }
        // With no server-side choice, this falls back to the id cached by the confirm handlers. A
        // match found in foldData is moved into normalData so it stays visible while the list is
        // folded.
        if (selectedPayment == null) {
            for (normalData1 in normalData) {
                if (normalData1.id == lastSelectedPayType) {
                    normalData1.setCheck(true)
                    selectedPayment = normalData1
                }
            }
            val foldIterator = foldData.iterator()
            while (foldIterator.hasNext()) {
                val entity1 = foldIterator.next()
                if (entity1.id == lastSelectedPayType) {
                    foldIterator.remove()
                    entity1.setCheck(true)
                    selectedPayment = entity1
                    normalData.add(entity1)
                }
            }
            if (ListUtils.isEmpty(foldData)) {
                foldExpanded =false
            }
        }else{
            // With a server-side choice, the selection is checked and moved out of the folded
            // group.
            selectedPayment?.setCheck(true)

            // 将选中的付款项移动到 normalData
            selectedPayment?.let { entity ->
                if(foldData.contains(entity)){
                    normalData.add(entity)
                    foldData.remove(entity)
                }
                if (ListUtils.isEmpty(foldData)) {
                    foldExpanded = false
                }
            }
        }


        // Opens the selection's pay-later part only for checked Alipay, with pay-later shown and
        // paymentEntity.selected equal to 1; in every other case it is set to false.
        if(selectedPayment != null){
            selectedPayment?.paymentEntity?.run {
                isOpen = selectedPayment?.id == 2 && selectedPayment?.isCheck == true && payLaterShow && (selectedPayment?.paymentEntity?.selected ?: 0) == 1
            }
        }

        return allData
    }


    /**
     * Only stores the flags and sends one event; it does not refresh the adapter or the footers. A
     * guide-page view event is sent when pay-later has not failed. Otherwise the cashier view
     * event is sent with is_payAfterUse set to 1.
     */
    fun setPayLaterState(
        payLaterOpenFlag: Boolean,
        payLaterShowFlag: Boolean,
        payLaterFail: Boolean,
        isWeeklyCard: Boolean,
        payInfo: String
    ) {
        this.payLaterOpen = payLaterOpenFlag
        this.payLaterShow = payLaterShowFlag
        this.payLaterFail = payLaterFail
        this.isWeeklyCard = isWeeklyCard

        if(!payLaterFail){
            //促活付款页
            val tmaHashMap = hashMapOf<String, Any>()
            tmaHashMap["goods_id"] = goodsId
            tmaHashMap["view_position"] = trackerPosition
            tmaHashMap["payment_list"] = payInfo
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driverWeekcard_payafteruse_casherGuidePage_view", tmaHashMap)
        }else{
            //收银台曝光埋点
            val tmaHashMap = hashMapOf<String, Any>()
            tmaHashMap["goods_id"] = goodsId
            tmaHashMap["is_payAfterUse"] = 1
            tmaHashMap["view_position"] = trackerPosition
            tmaHashMap["order_no"] = orderNo
            tmaHashMap["payment_list"] = payInfo
            tmaHashMap["source"] = source
            tmaHashMap["from_type"] = fromType
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_paybank_driverweekcard_view", tmaHashMap)
        }

    }


    /**
     * Both confirm handlers call this with a non-null selection, before the choice is cached.
     */
    interface PayConfirmListener {
        fun onConfirm(payment: PaymentInfoEntity?)
    }

    interface DetailClickListener {
        fun onClick()

    }
}
