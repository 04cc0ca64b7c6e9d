/*
 * Shows a bottom-sheet dialog where a passenger confirms automatic payment after the ride arrives
 * and can apply coupons, bonus, wallet balance or a weekly card package. The two factory methods
 * pack arguments that onCreate reads back. onCreateView looks up the views and calls bindViews,
 * which gets POrderUnpaidViewModel, starts fetchPayInfo and observes its LiveData. The pay-info
 * result picks either a read-only PauPayView or the editable CommonPayView, and each price result
 * redraws the amounts and calls refreshPayButton. The pay button either opens CommonPayFragment to
 * buy a weekly card or calls requestPayChange; a non-empty toastLiveData value then counts as
 * success, dismisses the dialog and notifies the listeners.
 */
package com.belralor.booking.passenger.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.pay.PaymentInfoEntity
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.LoadingDialog
import com.belralor.booking.entity.PaymentEntity
import com.belralor.booking.entity.UserCouponEntity
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.CashCouponPaySuccessEvent
import com.belralor.booking.notification.event.SelectCouponEvent
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.util.ResourceUtil
import app.util2.ScreenUtil
import com.belralor.booking.widget.CommonPayView
import com.belralor.booking.widget.PauPayView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.SpannableTextBuilder

/**
 * Implements View.OnClickListener itself, so every view wired in onCreateView is handled by the
 * single onClick method and dispatched by view id.
 */
class WxPauOrderDialog : BaseBottomDialogFragment(), View.OnClickListener {

    /**
     * Notified when the dialog is cancelled, when either acknowledge button is tapped and when a
     * non-empty toastLiveData value arrives; set through setOnDismissListener.
     */
    private var dismissListener: BaseDialogFragment.DismissListener? = null

    /**
     * Both factories write the Bundle keys that onCreate reads, including the "scence" spelling,
     * so a renamed key must change in both places.
     */
    companion object DialogFactory {

        @JvmStatic
        fun newPayInfoDialog(payInfo: NewGetObteRixInfo?, rideId: String?, rideEntity: RideEntity?, scence: Int, goodsOrder:GoodsOrderEntity?): WxPauOrderDialog {
            val dialog = WxPauOrderDialog()
            val bundle = Bundle()
            bundle.putSerializable("entity", payInfo)
            bundle.putString("rideId", rideId)
            bundle.putSerializable("rideEntity", rideEntity)
            bundle.putInt("scence", scence)
            bundle.putSerializable("orderGoods", goodsOrder)
            dialog.arguments = bundle
            return dialog
        }

        @JvmStatic
        fun newRideDialog(rideEntity: RideEntity?, rideId: String?, pageSource: String?,scene: Int,goodsOrder:GoodsOrderEntity?): WxPauOrderDialog {
            val dialog = WxPauOrderDialog()
            val bundle = Bundle()
            bundle.putSerializable("rideEntity", rideEntity)
            bundle.putString("rideId", rideId)
            bundle.putString("pageSource", pageSource)
            bundle.putInt("scence",scene)
            bundle.putSerializable("orderGoods", goodsOrder)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Set by the pay-info observer to 1 for a weekly or monthly card, 2 for available coupons and
     * 3 for neither; it stays 0 until pay info with a non-null payInfo arrives, and
     * trackCutNoticeView sends it.
     */
    private var couponType = 0
    private var rideEntity: RideEntity? = null
    /**
     * Copied from rideEntity.pay_type in bindViews; values 2 and 3 send a ticked weekly card
     * through CommonPayFragment and change the package price text.
     */
    private var payType = 0
    private var viewModel: POrderUnpaidViewModel? = null
    private var payInfo: NewGetObteRixInfo? = null
    private var weeklyGoods: PaymentGoodsInfoEntity? = null  //周卡
    /**
     * Latest value from priceInfoLiveData; while it is null, refreshPayButton returns without
     * touching the button.
     */
    private var priceInfo: POrderUnpaidViewModel.PriceInfo? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Called after a pay success toast, after a successful weekly card purchase and after a failed
     * weekly card purchase.
     */
    private var resultListener: PayResultListener? = null
    private var paySuccessListener: PaySuccessListener? = null
    /**
     * Only filled by newRideDialog; used as view_position in tracking for scenes 2 and 3.
     */
    private var pageSource: String? = null
    private var scene = 0
    private var orderGoods: GoodsOrderEntity? = null

    /**
     * True when the pay info offers no wallet balance, no usable bonus, no weekly card and no
     * coupon; it selects the read-only PauPayView layout and the already-paid price text.
     */
    private var alreadyPaid = false
    /**
     * Holds only the most recently added purchase fragment; each showCommonPayFragment call
     * replaces it.
     */
    private var commonPayFragment: CommonPayFragment? = null

    override fun setOnDismissListener(listener: BaseDialogFragment.DismissListener) {
        dismissListener = listener
    }

    fun setPayResultListener(listener: PayResultListener?) {
        resultListener = listener
    }

    fun setListener(listener: PaySuccessListener?) {
        paySuccessListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_wx_pau_order
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys give null from the nullable casts instead of throwing, and rideId falls
        // back to "0" when its key is absent or null.
        arguments?.run {
            payInfoArg = getSerializable("entity") as NewGetObteRixInfo?
            rideId = getString("rideId", "0")
            rideEntity = getSerializable("rideEntity") as RideEntity?
            pageSource = getString("pageSource")
            // Scene 1 is assumed when the key is missing; bindViews, the price texts and the
            // tracking methods all branch on 1 versus 2 or 3.
            scene = getInt("scence", 1)
            orderGoods = getSerializable("orderGoods") as GoodsOrderEntity?

        }
        // Reflects only the argument passed in, not pay info fetched later.
        if(payInfoArg != null && payInfoArg?.weeklyEntity!= null){
            hasWeeklyCard = true
        }
        // Cancelling the dialog does not go through onClick, so the dismiss listener is notified
        // here as well.
        setOnCancelListener {
            dismissListener?.onDismissed()
        }

    }

    /**
     * These view fields are filled in onCreateView only when the base class returns a view;
     * otherwise they stay null and every later use is null-safe.
     */
    var payPriceView: TextView? = null
    var payDescView: TextView? = null
    var textPriceView: TextView? = null  // 小写金额
    var highwayFeeView: TextView? = null //高速费预收金额
    var arrowView: ImageView? = null //小箭头
    var payLayout: ConstraintLayout? = null
    var knowThatView: TextView? = null
    var knowView: View? = null //知道了
    var yuanView: TextView? = null //小写金额 元
    var commonPayView: CommonPayView? = null
    var pauPayView: PauPayView? = null
    var tipsLayout: LinearLayout? = null  //优惠立减布局
    var minusTipsView: TextView? = null //立减文案
    var payButton: TextView? = null
    var topImageView: CustomRoundImageView? = null //顶部背景
    var wxGroupLayout: View? = null
    var titleView: View? = null
    private var titleThreeView:TextView?=null //标题
    private var hasWeeklyCard:Boolean = false

    private var payInfoArg: NewGetObteRixInfo? = null
    private var rideId: String? = null
    /**
     * Starts true, which keeps the pay button disabled; the CommonPayView choose listener sets it
     * to the inverse of the value it reports.
     */
    private var useNow = true
    /**
     * Formatted ride_money from the last pay info; refreshPayButton compares it with
     * priceInfo.needPay as strings to decide whether a second price line is needed.
     */
    private var displayedPrice = "0"

    @Suppress("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class supplies the inflated view, and the lookups below run only when it is
        // non-null.
        val view = super.onCreateView(inflater, container, savedInstanceState)


        if (view != null) {
            payPriceView = view.findViewById(R.id.pay_price)
            payDescView = view.findViewById(R.id.pay_des)
            textPriceView = view.findViewById(R.id.text_price)

            highwayFeeView = view.findViewById(R.id.tv_high_way_fee_pre_pay)
            arrowView = view.findViewById(R.id.iv_arrow)
            payLayout = view.findViewById(R.id.pay_layout)
            knowThatView = view.findViewById(R.id.tv_know_that)
            knowView = view.findViewById(R.id.tv_know)
            yuanView = view.findViewById(R.id.tv_yuan)
            commonPayView = view.findViewById(R.id.commonPay)
            pauPayView = view.findViewById(R.id.pauPay)
            tipsLayout = view.findViewById(R.id.tips_layout)
            minusTipsView = view.findViewById(R.id.minus_tips)
            payButton = view.findViewById(R.id.tv_pay)
            topImageView = view.findViewById(R.id.top_img_bg)
            wxGroupLayout = view.findViewById(R.id.layout_group_wx)
            titleView = view.findViewById(R.id.tvTitle)
            titleThreeView = view.findViewById(R.id.title_three)

        }
        knowThatView?.setOnClickListener(this)
        knowView?.setOnClickListener(this)
        payButton?.setOnClickListener(this)
        textPriceView?.setOnClickListener(this)
        yuanView?.setOnClickListener(this)
        arrowView?.setOnClickListener(this)
        highwayFeeView?.setOnClickListener(this)
        // Registration is paired with the unregister in onDestroyView, so each created view
        // registers once and unregisters once.
        EventBusHelper.register(this)
        // Must run after the lookups, because the observers it installs write straight into these
        // view fields.
        bindViews()
        return view
    }


    override fun onDestroyView() {
        // Unregistering here stops coupon events from reaching a dialog whose views are being torn
        // down.
        EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Every click is tracked and the clicked view is briefly disabled before dispatch, which
        // limits double taps on the pay button.
        CydeZaHelp.trackViewOnClick(v)
        ScreenUtil.disableClickTemporarily(v)
        when (v?.id) {
            // dismiss() does not fire the cancel listener set in onCreate, so the dismiss listener
            // is called explicitly.
            R.id.tv_know_that, R.id.tv_know -> {
                dismiss()
                dismissListener?.onDismissed()
            }
            // Opens the fare breakdown page for the ride only when it is not a mixed ride; with a
            // null rideEntity or a mixed ride the tap does nothing, which matches the arrow being
            // hidden for mixed rides.
            R.id.tv_high_way_fee_pre_pay, R.id.tv_yuan, R.id.text_price, R.id.iv_arrow -> {
                rideEntity?.let {
                    if (!it.isMixRideType) {
                        val url = StringBuilder(AppConfig.getH5Url("web-public-carpoolprice/?"))
                            .append("isdriver=false")
                            .append("&cid=").append(UserManager.getCid())
                            .append("&ride_id=").append(it.id)
                            .append("&entry_type=4")
                            .append("&stop_carpool=").append(it.special_ride_type)
                        WebviewActivity.openWebview(activity, url.toString(), "", false, false, false)
                    }
                }
            }

             R.id.tv_pay -> {

                 // For payType 2 or 3 with the weekly card ticked, the purchase goes through
                 // CommonPayFragment and requestPayChange is skipped entirely.
                 if(payType == 2||payType == 3){
                     val pay_order =  commonPayView?.weeklyCardSelected == true
                     if(pay_order){
                         // 选中周卡时走周卡下单
                         showCommonPayFragment()
                         return
                     }
                 }

                 //处理一些优惠券业务的逻辑
                 var cashCoupon:String = ""
                 // The three values below are what requestPayChange receives: the coupon set id,
                 // whether the weekly goods are new, and the weekly goods code.
                 var isNewSetId = false
                 var type= ""
                 // run is used for its label: return@run only leaves this block, and
                 // requestPayChange below still runs with whatever values were set so far.
                 cashCoupon.run {

                     // With no chosen coupon and no weekly card ticked, all three keep their
                     // defaults of "", false and "".
                     if(viewModel?.userCoupon==null&& commonPayView?.weeklyCardSelected != true) {
                         return@run
                     }
                     isNewSetId = payInfo?.weeklyEntity?.isNew_goods_flag==true
                     if(commonPayView?.weeklyCardSelected==true) {
                         type = payInfo?.weeklyEntity?.goods_code?:""
                     }


                     // Order of precedence: the user's chosen coupon, then the package coupon when
                     // the weekly card is ticked, then the weekly goods' own coupon set, then "0"
                     // when coupons were abandoned.
                     if (viewModel?.userCoupon != null) {
                         cashCoupon = viewModel?.userCoupon?.coupon_set_info?.id?:""
                     } else if (commonPayView?.weeklyCardSelected == true && viewModel?.packageCoupon != null) {
                         cashCoupon = viewModel?.packageCoupon?.coupon_set_info?.id ?: ""
                     } else {
                         if (commonPayView?.weeklyCardSelected == true && viewModel?.isCouponAbandoned() == false && viewModel?.userCoupon == null) {
                             // If the weekly goods carry no coupon set id, the block ends here and
                             // cashCoupon stays "".
                             val set_id = weeklyGoods?.couponSetInfo?.id ?: return@run
                             cashCoupon = set_id
                         }

                     // Reached only inside the last else branch, so "0" is sent when the weekly
                     // card is ticked, coupons are abandoned and no coupon is chosen.
                     if (commonPayView?.weeklyCardSelected == true && viewModel?.isCouponAbandoned() == true) {
                         if(viewModel?.userCoupon == null){

                         cashCoupon = "0"
                         }
                      }
                     }
                }
                // weeklyGoods is set by the price observer, so before the first price result the
                // goods id is null and the price falls back to 0.
                viewModel?.requestPayChange(priceInfo, commonPayView?.weeklyCardSelected==true,
                        weeklyGoods?.goodsId, weeklyGoods?.goodsPrice?:0,isNewSetId,cashCoupon,type)
            }
        }
    }

    fun bindViews() {
        // Scene 1 shows the group layout and hides the plain title, scenes 2 and 3 do the
        // opposite, and any other value leaves both as the layout defines them.
        if(scene == 1){

            wxGroupLayout?.visibility = View.VISIBLE
            titleView?.visibility = View.GONE

        }else if(scene == 2||scene == 3){
            wxGroupLayout?.visibility = View.GONE
            titleView?.visibility = View.VISIBLE
        }

        rideEntity?.let { payType = it.pay_type.toInt() }
        // Mixed rides get the wording with a maximum amount, because their final charge can be
        // lower.
        titleThreeView?.text = rideEntity?.takeIf{it.isMixRideType}?.let{"确认到达后，最高自动扣款"}?:"确认到达后，自动付款"
        commonPayView?.setRideId(rideId)
        // The ViewModel is scoped to this fragment, so coupon choices held in it live as long as
        // this dialog fragment.
        viewModel = ViewModelProviders.of(this).get(POrderUnpaidViewModel::class.java)
        viewModel?.setRide(rideEntity)
        val candidate = rideEntity?.candidate_ride_line_ids_to_str
        // The second argument is 0 when the candidate line string is null or empty and 1
        // otherwise.
        viewModel?.setCandidateLines(candidate, if (TextUtils.isEmpty(candidate)) 0 else 1)
        // The CashCouponPaySuccessEvent handler repeats this exact call to refresh pay info after
        // a cash coupon purchase.
        viewModel?.fetchPayInfo(true, 20, activity)

        // The arrow is hidden for mixed rides, matching onClick, which ignores fare taps for them.
        if (rideEntity != null && rideEntity!!.isMixRideType) {
            arrowView?.visibility = View.GONE
        } else {
            arrowView?.visibility = View.VISIBLE
        }
        // Observers are bound to this fragment's lifecycle, so they are removed with the dialog.
        // Each callback still checks isAdded or goes through refreshPayButton's guards before
        // touching the UI.
        if (activity != null) run {
                //获取支付信息
                viewModel?.payInfoEvent?.observe(this, {

                            // A null value or a detached dialog skips all UI work, but the two
                            // exposure events after this block still fire.
                            if (it != null && this@WxPauOrderDialog.isAdded) {
                            payInfo = it

                            // goodsInfo is replaced by a list holding only the weekly entity, so
                            // it has zero or one items.
                            val goodsInfo = ArrayList<PaymentGoodsInfoEntity>()
                            payInfo?.weeklyEntity?.let {
                                goodsInfo.add(it)
                            }
                            payInfo?.goodsInfo = goodsInfo
                            val payInfo1 = it.payInfo
                            if (payInfo1 != null) {

                                // A missing account counts as no balance; any total_balance above
                                // 0 counts as usable.
                                val isSufficientBalance = (payInfo1.payaccount_info?.let { return@let it.total_balance > 0 }
                                        ?: false)
                                // Bonus counts as usable only when isBonusUseAble is 1 and
                                // bonus_cent reaches the ride's threshold_bonus_cent (0 without a
                                // ride); for example 500 against a threshold of 300 is usable,
                                // while 200 is not.
                                val singleRideUseableBonus =  (payInfo?.let { return@let (it.isBonusUseAble == 1&&(payInfo1.payaccount_info?.let { account -> account.bonus_cent >= (this@WxPauOrderDialog.rideEntity?.threshold_bonus_cent ?: 0) } ?: false)) }
                                        ?: false)
                                val singleUseableWeeklyCoupon = payInfo?.cardType?.type == "周卡月卡"
                                val singleUseableCoupon = (payInfo?.payInfo?.availableCoupons_count ?: 0) > 0
                                // A weekly or monthly card takes precedence over coupons, so a
                                // ride with both is reported as type 1.
                                couponType = if (singleUseableWeeklyCoupon) {
                                    1  //周卡使用
                                } else if (singleUseableCoupon) {
                                    2  //优惠券
                                } else {
                                    3
                                }
                                // Clearing the tick here keeps a later pay tap from taking the
                                // weekly card path when no card is offered.
                                if (!singleUseableWeeklyCoupon) {
                                    commonPayView?.weeklyCardSelected = false
                                }
                                // For example, a zero balance, bonus below the threshold, no card
                                // and a coupon count of 0 make this true.
                                alreadyPaid = !isSufficientBalance && !singleRideUseableBonus && !singleUseableWeeklyCoupon && !singleUseableCoupon

                                // With a highway prepayment, the total comes from priceInfo, which
                                // is null on the first load, so the text stays empty until
                                // priceInfoLiveData fills it.
                                if (!TextUtils.isEmpty(payInfo1.highwayPrePayAmount)) {
                                    highwayFeeView?.text = ("（含高速费" + payInfo1.highwayPrePayAmount) + "元）"
                                    textPriceView?.text = priceInfo?.carpoolTotalAmount ?: ""
                                } else {
                                    highwayFeeView?.text = ""
                                    textPriceView?.text = MoneyFormatter.formatPriceString(payInfo1.ride_money.toDouble())
                                }

                                // Saved for refreshPayButton, which hides the price line when the
                                // discounted needPay matches this amount.
                                displayedPrice = MoneyFormatter.formatPriceString(payInfo1.ride_money.toDouble())
                                if (this@WxPauOrderDialog.rideEntity != null && this@WxPauOrderDialog.rideEntity!!.isMixRideType) {
                                    //混乘去掉小箭头
                                    yuanView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                }
                                payPriceView?.visibility = View.VISIBLE
                                val builder = SpannableTextBuilder(this@WxPauOrderDialog.context)
                                if (alreadyPaid) {
                                    // The already-paid amount is shown only when its price is
                                    // above 0 and at least one of coupon cut, balance credit or
                                    // bonus credit is above 0; otherwise the price line is hidden.
                                    if (payInfo?.already_paid_info != null && ((payInfo?.already_paid_info?.price ?: 0) > 0 && ((payInfo?.already_paid_info?.coupon_cut_price
                                                    ?: 0) > 0 || (payInfo?.already_paid_info?.user_balance_credit_price
                                                    ?: 0) > 0 || (payInfo?.already_paid_info?.bonus_credit_price
                                                    ?: 0) > 0))) {
                                        builder.appendSpans(if (this@WxPauOrderDialog.rideEntity != null && this@WxPauOrderDialog.rideEntity!!.isMixRideType) "使用后，最高" else "已使用优惠，确认到达后自动付款")
                                        // The price is treated as cents, so 1850 becomes 18.5
                                        // before MoneyFormatter formats it.
                                        builder.appendSizedBoldColored(MoneyFormatter.formatPriceString(((payInfo?.already_paid_info?.price ?: 0) / 100.0f).toDouble()), 32, this@WxPauOrderDialog.resources.getColor(R.color.color_1C1F21))
                                        builder.appendSpans("元")
                                        payPriceView?.text = builder.text
                                    } else {
                                        payPriceView?.visibility = View.GONE
                                    }
                                } else {
                                    // The prefix depends on scene 1 versus 2 or 3; any other scene
                                    // shows only the amount and "元".
                                    if (scene == 1) {
                                        builder.appendSpans(if (this@WxPauOrderDialog.rideEntity != null && this@WxPauOrderDialog.rideEntity!!.isMixRideType) "到达目的地后，最高自动付款" else "到达目的地后，自动付款")
                                    } else if (scene == 2 || scene == 3) {
                                        builder.appendSpans(if (this@WxPauOrderDialog.rideEntity != null && this@WxPauOrderDialog.rideEntity!!.isMixRideType) "确认到达目的地后，最高自动付款" else "确认到达目的地后，自动付款")
                                    }

                                    builder.appendSizedBoldColored(MoneyFormatter.formatPriceString(payInfo1.ride_money.toDouble()), 32, this@WxPauOrderDialog.resources.getColor(R.color.color_1C1F21))
                                    builder.appendSpans("元")
                                    payPriceView?.run {
                                        text = builder.text
                                    }
                                }
                                // Chooses between the read-only PauPayView with an acknowledge
                                // button and the editable CommonPayView with the pay layout.
                                if (alreadyPaid) {
                                    knowThatView?.visibility = View.VISIBLE
                                    tipsLayout?.visibility = View.GONE
                                    payDescView?.visibility = View.GONE
                                    payLayout?.visibility = View.GONE
                                    commonPayView?.visibility = View.GONE
                                    pauPayView?.visibility = View.VISIBLE
                                    pauPayView?.setData(payInfo)
                                } else {
                                    knowThatView?.visibility = View.GONE
                                    payLayout?.visibility = View.VISIBLE
                                    payButton?.setBackgroundResource(R.drawable.bg_shape_ced5dc_r28)
                                    // The pay button starts disabled with the "确认使用" label;
                                    // refreshPayButton enables it once priceInfo exists and useNow
                                    // is false.
                                    payButton?.isEnabled = false
                                    payButton?.text = "确认使用"
                                    commonPayView?.visibility = View.VISIBLE
                                    pauPayView?.visibility = View.GONE
                                    commonPayView?.run {
                                        // CommonPayView receives the new pay info and ride before
                                        // setData, so it renders from the values just fetched.
                                        setGetObteRixInfo(this@WxPauOrderDialog.payInfo)
                                        setRideEntity(this@WxPauOrderDialog.rideEntity)
                                        setData()
                                    }
                                }

                            }
                            }

                            //曝光后发埋点
                            trackCouponChoiceView()
                            // This and the coupon choice event above fire on every emission,
                            // including null ones and those that arrive while the dialog is not
                            // added.
                            trackCutNoticeView()

                        })

                // 获取优惠价格
                viewModel?.priceInfoLiveData?.observe(this, {
                   // Inside run, this is the new PriceInfo, so couponDiscount, payMoney and
                   // mustPayAdditionMoney below come from it, while the view fields resolve to the
                   // dialog.
                   it?.run {
                       commonPayView?.setPriceInfo(this)
                       priceInfo = this
                       if (!TextUtils.isEmpty(payInfo?.payInfo?.highwayPrePayAmount)) {
                           highwayFeeView?.text = "（含高速费" + payInfo?.payInfo?.highwayPrePayAmount + "元）"
                           textPriceView?.text = priceInfo?.carpoolTotalAmount ?: ""
                       } else {
                           highwayFeeView?.text = ""
                           // Without a highway prepayment, payMoney is shown through toString
                           // rather than MoneyFormatter.
                           textPriceView?.text = this.payMoney.toString()
                       }
                       if (rideEntity?.isMixRideType == true) {
                           // 混乘去掉小箭头
                           yuanView?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                       }
                       //初始优惠券信息
                       if (viewModel?.userCoupon==null)  {
                           // The count of available coupons is shown only while no coupon has been
                           // chosen; a count of 0 shows the no-coupon state.
                           val couponCount =  payInfo?.payInfo?.availableCoupons_count ?: 0
                           if(couponCount > 0){
                               commonPayView?.setCouponAvailable(couponCount)
                           }else{
                               commonPayView?.setNoCouponAvailable()
                           }

                       }
                       //选择优惠券后展示优惠金额
                       if (viewModel?.userCoupon != null && this.couponDiscount > 0.0F) {
                           commonPayView?.setCouponDiscount(this.couponDiscount)
                       }

                       //顶部立减
                       if (this.couponDiscount > 0.0F && payType != 2 && payType != 3) {
                           tipsLayout?.visibility = View.GONE
                           val barlowBoldTypeface = ResourceUtil.getInstance().getBarlowBoldTypeface()
                           minusTipsView?.setTypeface(barlowBoldTypeface, Typeface.BOLD)
                           minusTipsView?.text = MoneyFormatter.formatPriceString(this.couponDiscount.toDouble())
                       } else {
                           tipsLayout?.visibility = View.GONE
                       }

                       // The wallet and carpool money selections are redrawn after every price
                       // result.
                       commonPayView?.setWallet()
                       commonPayView?.setCarpoolMoneySelect()

                       // The rule dialog opens on every price result that has mustPayAdditionMoney
                       // set, not only the first.
                       if (this.mustPayAdditionMoney) {
                           showCouponRuleDialog()
                       }


                       // Taken from payInfo, which may still be null if the price result arrives
                       // before the pay info.
                       weeklyGoods = payInfo?.weeklyEntity

                        weeklyGoods?.let {
                            if(commonPayView?.weeklyCardSelected==true){
                                // goodsPrice is divided by 100, so 990 is formatted from 9.9.
                                val s = MoneyFormatter.formatPriceString((it.goodsPrice / 100.0F).toDouble())
                                this@WxPauOrderDialog.activity?.let { act ->
                                    val textBuilder = SpannableTextBuilder(act)
                                    // For payType 2 or 3 the package is bought separately through
                                    // CommonPayFragment, so no combined price is shown.
                                    if(payType != 2 && payType != 3){
                                        textBuilder.appendSpans("含券包价")
                                        textBuilder.appendColored(s, ContextCompat.getColor(act, R.color.color_FF7700))
                                        textBuilder.appendSpans("元")

                                    }else{
                                        textBuilder.appendSpans("券包需单独购买")

                                    }
                                    payDescView?.text = textBuilder.text
                                }
                                payDescView?.visibility = View.VISIBLE
                            }else{
                                payDescView?.visibility = View.GONE
                            }
                            topImageView?.visibility =View.GONE
                            // Fires once per price result, and only when weekly goods are present.
                            trackShowEvent()
                        } ?:let{
                            payDescView?.visibility =View.GONE
                        }

                        // Runs last so the button sees the priceInfo and weeklyGoods just updated.
                        refreshPayButton()
                   }

                })

                // 周卡勾选状态回退
                viewModel?.submittingLiveData?.observe(this,{
                    // When a submission ends with false, a weekly tick made from selectSource 1 is
                    // inverted back and the ViewModel is told; setWeeklyOrWorryFree runs for any
                    // non-null card type.
                    if(it==false){
                        if (payInfo?.cardType != null) {
                            if (payInfo?.cardType?.type == "周卡月卡") {
                                if (commonPayView?.selectSource == 1) {
                                    val selected = commonPayView?.ivWeeklySelect?.isSelected != true
                                    commonPayView?.ivWeeklySelect?.isSelected = selected
                                    viewModel?.selectWeeklyCard(selected)
                                    commonPayView?.weeklyCardSelected = selected
                                }
                            }
                            commonPayView?.setWeeklyOrWorryFree()
                        }
                     }
                })

             viewModel?.loadingLiveData?.observe(this,{
                        // Any value other than true, null included, hides the loading dialog.
                        if(it==true){
                            showProgressDialog("")
                        }else{
                            dismissProgressDialog()
                        }
                })

                viewModel?.discountLoadingLiveData?.observe(this,{

                          // False shows a toast asking the user to tick the bonus option again;
                          // null clears the wallet tick without a toast.
                          if(it==false){
                              ToastUtil.showToastText("请重新勾选顺风金")
                          }
                          commonPayView?.ivWalletUsed?.isSelected =  (it == true)
                  })
                viewModel?.toastLiveData?.observe(this,{
                    // A non-empty message is treated as a successful payment: it is tracked as
                    // "成功", shown, and the dialog dismisses and notifies all three listeners. An
                    // empty message is only tracked.
                    if(!StringUtils.isEmpty(it)){
                        trackPayClick("成功")
                        ToastUtil.showToastText(it)
                        dismiss()
                        dismissListener?.onDismissed()
                        resultListener?.onPayResult()
                        paySuccessListener?.onPaySuccess()

                    }else{
                        trackPayClick("接口返回为空")
                    }
                })

        }
        // This setup runs even when activity is null, in which case the observers above were never
        // registered.
        commonPayView?.run {
            setContext(activity as AppCompatActivity?)
            setType(1)
            setViewModel(this@WxPauOrderDialog.viewModel)
            setOnPayChooseListener {
                // Each choice change inverts into useNow and immediately redraws the button.
                useNow = !it
                refreshPayButton()
            }
        }



    }

    /**
     * Does nothing once the activity is finishing or destroyed or the fragment is detached;
     * otherwise it hides any current dialog and reuses a single non-cancelable LoadingDialog.
     */
    fun showProgressDialog(message: String?) {
        val act = activity
        if (act != null && !act.isDestroyed && !act.isFinishing && isAdded) {
            dismissProgressDialog()
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(context)
                loadingDialog!!.setCancelable(false)
            }
            loadingDialog?.setMessage(message)
            loadingDialog?.show()
        }
    }

    /**
     * Uses the same guards as showProgressDialog and dismisses only a dialog that is currently
     * showing.
     */
    fun dismissProgressDialog() {
        val act = activity
        if (act != null && !act.isDestroyed && !act.isFinishing && isAdded) {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    /**
     * Returns null for empty or unparseable JSON; otherwise coupon_id is copied into id before the
     * coupon is handed to CommonPayView.
     */
    fun parseCouponJson(selectCouponJson: String?): UserCouponEntity? {
        if (TextUtils.isEmpty(selectCouponJson))
            return null
        val coupon = GsonUtil.fromJson(selectCouponJson, UserCouponEntity::class.java)
                ?: return null
        coupon.id = coupon.coupon_id
        return coupon
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CashCouponPaySuccessEvent?) {
        // Refreshes the pay info with the same arguments bindViews uses, so the price observers
        // run again.
        viewModel?.fetchPayInfo(true, 20, activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SelectCouponEvent?) {
        // A null event is ignored, but a null parsed coupon is still forwarded, with fromType
        // defaulting to "".
        if (event == null) return
        val coupon = parseCouponJson(event.selectCoupon)
        commonPayView?.onCouponSelected(coupon, event.fromType ?: "", event.couponSize)

    }

    /**
     * Scene 1 takes the goods id from the preloaded payInfoArg with a fixed position, scenes 2 and
     * 3 use the fetched payInfo and pageSource, and any other scene sends no event.
     */
    fun trackShowEvent() {
        val params: MutableMap<String, Any?> = HashMap()
        params["ride_id"] = rideId
        if(scene == 1){

            params["goods_id"] = payInfoArg?.weeklyEntity?.goodsId
            params["view_position"] = "xchf_order_notice_popup"
            AdTrackUtil.onEvent(activity,"ckd_passenger_weekcard_page_view",params)
        }else if(scene == 2 || scene == 3){
            params["goods_id"] = payInfo?.weeklyEntity?.goodsId
            params["view_position"] = pageSource
            AdTrackUtil.onEvent(activity,"ckd_passenger_weekcard_pay_confirm_page_view",params)
        }
    }

    /**
     * Always sends the event; for scenes other than 1, 2 or 3 only ride_id and msg are set.
     */
    fun trackPayClick(msg:String) {
        val params: MutableMap<String, Any?> = HashMap()
        params["ride_id"] = rideId
        if(scene == 1){
            params["goods_id"] = payInfoArg?.weeklyEntity?.goodsId
            params["view_position"] = "xchf_order_notice_popup"
        }else if(scene == 2 || scene == 3){
            params["goods_id"] = payInfo?.weeklyEntity?.goodsId
            params["view_position"] = pageSource
        }
        params["msg"] = msg
        AdTrackUtil.onEvent(activity,"ckd_passenger_final_pay_click",params)

    }
    /**
     * 埋点 优惠券选择页面曝光
     */
    fun trackCouponChoiceView() {
        val params = HashMap<String, Any?>()
        params["ride_id"] = rideId
        // Scene 1 uses a fixed position, and every other scene uses pageSource.
        params["view_position"] = if (scene == 1) "xchf_order_notice_popup" else pageSource
        val ride = rideEntity
        val info = payInfo
        // The three flags are added only when the ride, the pay info and its payInfo are all
        // present; the event itself is always sent.
        if(ride != null && info != null) {
            info.payInfo?.run {
                val payaccount_info = this.payaccount_info  //顺风金信息
                 var nType = 0
                // coupon_msg is 2 for a weekly or monthly card, 1 when coupons are available and 0
                // otherwise; this precedence matches the couponType choice.
                if(info.cardType?.type  ==  "周卡月卡"){
                    nType = 2
                }else if(availableCoupons_count > 0){
                    nType = 1
                }
                params["coupon_msg"]= nType
                params["bonus_msg"]= if(info.isBonusUseAble == 1&& payaccount_info!= null
                        && payaccount_info.bonus_cent >= ride.threshold_bonus_cent){1}
                else{0}
                //零钱是否可用
                params["balance_msg"]= if(payaccount_info != null && payaccount_info.total_balance > 0){1}else{0}

               }
            }
        AdTrackUtil.onEvent(this.activity, "ckd_xchf_coupon_choice_page_view", params)
    }


    /**
     * 埋点 优惠提示页面曝光
     */
    fun trackCutNoticeView() {
        val params = HashMap<String, Any?>()
        params["ride_id"] = rideId
        // Sends 0 if no pay info with a non-null payInfo has been processed yet.
        params["coupon_type"] = couponType
        AdTrackUtil.onEvent(activity, "ckd_payment_pau_order_cut_notice_page_view", params)
    }

    /**
     * Builds a new list by copying each PaymentEntity field by field into a PaymentInfoEntity; an
     * empty input gives an empty list.
     */
    fun toPaymentInfoList(payInfo: List<PaymentEntity>): ArrayList<PaymentInfoEntity> {
        val paymentInfoList = ArrayList<PaymentInfoEntity>()
        if (payInfo.isNotEmpty()) {
            for (paymentEntity in payInfo) {
                val paymentInfo = PaymentInfoEntity().apply {
                    isCheck = paymentEntity.isCheck
                    description = paymentEntity.description
                    enable_free_payment = paymentEntity.enable_free_payment
                    fold = paymentEntity.fold
                    selected = paymentEntity.selected
                    id = paymentEntity.id
                    name = paymentEntity.name
                    paymentChannelCid = paymentEntity.paymentChannelCid
                    recommend_content = paymentEntity.recommend_content
                    selected_uptime = paymentEntity.selected_uptime
                    show_only = paymentEntity.show_only
                    specific_active_toast = paymentEntity.specific_active_toast
                    state = paymentEntity.state
                }
                paymentInfoList.add(paymentInfo)
            }
        }
        return paymentInfoList
    }



    /**
     * 周卡下单界面
     */
    fun showCommonPayFragment() {

        // Does nothing when the activity, the fetched pay info or its paymentInfo is null, so a
        // pay tap can pass silently.
        activity?.let { act ->
            payInfo?.let { info ->
                info.paymentInfo?.let { paymentInfo ->
                commonPayFragment = CommonPayFragment.newInstance(6)
                commonPayFragment?.let {
                    // commitNow attaches the fragment synchronously, so startObteRix below runs on
                    // an added fragment.
                    act.supportFragmentManager.beginTransaction().add(it, CommonPayFragment::class.java.simpleName).commitNowAllowingStateLoss()
                    it.showDriverWeekCardPay(object : CommonPayFragment.PayCallBack {
                        override fun onPayFinish(errorReason: Int, result: PayResultEntity?) {
                            // Results that arrive after the fragment is detached are ignored.
                            if (isDetached) return
                            // An errorReason of 1 is success; other values except -1 are silent;
                            // -1 is decided by the returned order and pay states.
                            if (errorReason != -1) {
                                if (errorReason == 1) {
                                    ToastUtil.showToastText("购买成功")
                                    // Both selected coupons are cleared on the ViewModel after a
                                    // purchase; this callback itself does not dismiss the dialog.
                                    viewModel?.userCoupon = null
                                    viewModel?.packageCoupon = null
                                    resultListener?.onPayResult()
                                    paySuccessListener?.onPaySuccess()
                                }
                            } else {
                                result?.run {
                                    // A -1 result with order_state 0 and pay_state -1 shows
                                    // nothing; any other state, or a null result, shows the
                                    // failure toast.
                                    if (this.order_state != 0 || this.pay_state != -1) {
                                        ToastUtil.showToastText("支付失败")
                                        resultListener?.onPayResult()
                                    }
                                } ?: run {
                                    ToastUtil.showToastText("支付失败")
                                    resultListener?.onPayResult()
                                }
                         }
                        }

                        /**
                         * 显示loading
                         */
                        override fun showLoading(message: String) {
                            // The message argument is ignored, and the shared loading dialog is
                            // shown with an empty text.
                            showProgressDialog("")
                        }

                        /**
                         * 隐藏loading
                         */
                        override fun hideLoading() {
                            dismissProgressDialog()
                        }
                        override fun requestVerifyCode() {
                        }

                    }, rideId, info, toPaymentInfoList(paymentInfo), scene)
                }
                }
            }
        }

    }

    /**
     * Shown only when a user is logged in; the message ends with an orange link to the coupon
     * rules page.
     */
    fun showCouponRuleDialog() {

        val title =ResourceUtil.getInstance().getStringById(R.string.str_info_min_pay_title)
        val user = UserManager.getCurrentUser()
        if(user != null){

            val url = AppConfig.getH5Url("web/baseh5/go/code/qQiW2")
            val textBuilder = SpannableTextBuilder(this@WxPauOrderDialog.activity);
            textBuilder.appendSpans("了解详情可查看优惠券");
            textBuilder.appendLinkOrange("使用规则", url );
            textBuilder.appendSpans("。");

            val builder = AlertDialog.Builder()
            builder.setHide(true)
            builder.setConfirmText("我知道了")
            builder.setTitle(title)
            builder.setMessage(textBuilder.text)
            builder.setClickable(true)
            val dialog = builder.create()
            dialog.show(fragmentManager, AlertDialog::class.java.simpleName)

        }
    }

    fun refreshPayButton(){
        // Returns early before any price result, after the fragment detaches, or once the activity
        // is finishing or destroyed.
        if(priceInfo == null) return
        if(!isAdded) return
        if(this.activity?.isFinishing == true || activity?.isDestroyed == true) return

        // String equality, so both sides must be formatted the same way; when the discount leaves
        // the fetched price unchanged, the second price line is hidden.
        if (displayedPrice == priceInfo!!.needPay) {
            payPriceView?.visibility = View.GONE
            // With an unchanged price, the button is grey and disabled while useNow is true, and
            // enabled otherwise.
            payButton?.setBackgroundResource(if (useNow) R.drawable.bg_shape_ced5dc_r28 else R.drawable.public_dialog_square_button_bg_r28_style)
            payButton?.isEnabled = !useNow
        } else {
            payPriceView?.visibility = View.VISIBLE
            val builder = SpannableTextBuilder(context)
            // useNow keeps the arrival wording at size 30 and a disabled button; otherwise the
            // "使用后" amount is shown at size 32 and the button is enabled.
            if (useNow) {
                if (scene == 1) {
                    builder.appendSpans(
                            if (rideEntity !=null && rideEntity!!.isMixRideType) "到达目的地后，最高自动付款" else "到达目的地后，自动付款")
                } else if (scene == 2 || scene == 3) {
                    builder.appendSpans(if (rideEntity != null && rideEntity!!.isMixRideType)
                        "确认到达目的地后，最高自动付款" else "确认到达目的地后，自动付款")
                }
                builder.appendSizedBoldColored(priceInfo?.needPay, 30, resources.getColor(R.color.color_1C1F21))
                builder.appendSpans("元")
                payPriceView?.text = builder.text
                payButton?.setBackgroundResource(R.drawable.bg_shape_ced5dc_r28)
                payButton?.isEnabled = false
                payButton?.text = "确认使用"
            } else {
                builder.appendSpans("使用后")
                builder.appendSizedBoldColored(priceInfo?.needPay, 32, resources.getColor(R.color.color_1C1F21))
                builder.appendSpans("元")
                payPriceView?.text = builder.text
                payButton?.setBackgroundResource(R.drawable.public_dialog_square_button_bg_r28_style)
                payButton?.isEnabled = true
                // With the weekly card ticked and payType 2 or 3, the label shows the package
                // price, for example 990 becomes 9.9 formatted plus "元购买优惠"; otherwise it stays
                // "确认使用".
                payButton?.text =  if(commonPayView?.weeklyCardSelected == true && payInfo != null &&(payType == 2||payType== 3)){
                    weeklyGoods = payInfo?.weeklyEntity
                    weeklyGoods?.let {
                        MoneyFormatter.formatPriceString((it.goodsPrice / 100.0F).toDouble()) + "元购买优惠"
                    }?:"确认使用"
                 }else{
                        "确认使用"
                 }
            }
        }
    }


    /**
     * Called after a non-empty toastLiveData message and after both success and failure of a
     * weekly card purchase.
     */
    interface PayResultListener {
        fun onPayResult()
    }

    /**
     * Called only when a payment or weekly card purchase succeeds.
     */
    interface PaySuccessListener {
        fun onPaySuccess()
    }


}
