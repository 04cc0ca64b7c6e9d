/*
 * Runs a purchase screen where a driver buys a card package tied to a ride. onPostInitView reads
 * the launch extras and parses the optional ad JSON for sign and goodsDesc, then loadGoodsPreview
 * fetches the package; its success stores goodsInfo and couponSetIds and only then calls
 * loadCouponList, which fills the list and auto-selects the best coupon. selectedCoupon enables
 * the buy button, which pays by one of two routes chosen by a dynamic config flag: a ThreshRouter
 * dialog whose result comes back in onActivityResult under request code 8093, or a headless
 * CommonPayFragment with a callback. A bottom sheet's slide offset and the scroll position switch
 * the header between its large and compact forms.
 */
package com.belralor.booking.driver.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.order.service.data.api.response.BaseEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.driver.R
import com.belralor.booking.driver.adapter.DriverBuyCouponListAdapter
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.DriverCouponEntity
import com.belralor.booking.entity.DriverCouponListEntity
import com.belralor.booking.entity.DriverGoodsEntity
import com.belralor.booking.entity.GoodsInfo
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.CashCouponPaySuccessEvent
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.MoneyFormatter
import app.util2.ScreenUtil
import com.belralor.booking.widget.BottomNavigationBar
import com.belralor.booking.widget.BottomSheetBehaviorPro
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.ui.SpannableTextBuilder
import kotlin.math.max

/**
 * 周卡
 */
class DriverBuyWeekCardActivity : BaseActivity() {

    private lateinit var clTitleContainer: ConstraintLayout
    private lateinit var clTitleTop: ConstraintLayout
    private lateinit var tvTitle: TextView
    private lateinit var tvTotalPrice: TextView
    private lateinit var tvPrice: TextView
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var ivContentHead: ImageView
    private lateinit var imgTitle: ImageView
    private lateinit var imgTopBg: ImageView
    private lateinit var tvCouponTitle: TextView
    private lateinit var tvCouponTitleTop: TextView
    private lateinit var tvUseRule: TextView
    private lateinit var tvUseRuleTop: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var bottomNavigationBar: BottomNavigationBar
    private lateinit var couponBubble: TextView
    private lateinit var tvPrefix: TextView

    /**
     * Taken from the NestedScrollView's CoordinatorLayout params in initView; onCreate configures
     * it and its onSlide callback drives the header alphas.
     */
    private lateinit var mBottomCardBehavior: BottomSheetBehaviorPro<*>
    private var lastSlideOffset: Float = 0f
    private var couponListAdapter: DriverBuyCouponListAdapter? = null
    /**
     * The coupon currently ticked, or null; its coupon_set_info id is sent to payment and returned
     * to the caller as "couponSetId" after a successful purchase.
     */
    private var selectedCoupon: DriverCouponEntity? = null
    /**
     * Set only from a successful goods preview; until then every price and id read from it falls
     * back to 0, empty or null.
     */
    private var goodsInfo: GoodsInfo? = null
    private var adInfo: AdEntityVO? = null
    private var requestCode = -1
    private var fromBusiness = 0 // 卡券的来源业务
    private var orderCityType = 0 // 订单类型
    /**
     * Only the value 4 changes behaviour: it adds mix_type=4 to the coupon list request.
     */
    private var mixType: Int = 0
    private var rideJoinId: Long = 0
    private lateinit var payFragment: CommonPayFragment
    private var rideId = ""
    private var goodsCode = ""
    private var goodsSign = ""
    /**
     * Filled from the preview's goodsInfo.couponSetIds, so the coupon list request must follow the
     * preview; also sent to either pay route.
     */
    private var couponSetIds: String = ""
    /**
     * Read from the "sign" key of the ad's richContent JSON; stays empty when there is no ad extra
     * or no richContent.
     */
    private var sign: String = ""
    /**
     * Read from goodsDesc inside the JSON string stored under richContent's "goodsInfo" key, and
     * passed through to payment.
     */
    private var weeklyCardDescription: String = ""


    /**
     * 底部操作区域滑动百分比调用
     *
     * @param bottomSheet 底部布局
     * @param slideOffset 滑动百分比
     */
    private fun onBottomSheetSlide(bottomSheet: View?, slideOffset: Float) {
        // Only the half-expanded ratio is stored here, not the incoming offset.
        val halfExpandedRatio = mBottomCardBehavior.halfExpandedRatio
        lastSlideOffset = halfExpandedRatio
        // 获得滑动百分比
        val percent = max((slideOffset - halfExpandedRatio) / (1 - halfExpandedRatio), 0f)
        if (percent >= 0) {
            // At full expansion the content head image is hidden; between 0.8 and 1 it is shown
            // again. The branch at 115 does not touch it, so the 1f case keeps alpha 0.
            if (percent == 1f) {
                ivContentHead.alpha = 0f
            } else if (percent > 0.8) {
                ivContentHead.alpha = 1f
            }
            // Above 0.8 the compact background fades in while the large title container and image
            // fade out in step. At or below 0.8 everything is reset to the large-header state.
            if (percent > 0.8) {
                // 展示小标题
                imgTopBg.alpha = percent
                clTitleContainer.alpha = 1 - percent
                imgTitle.alpha = 1 - percent
            } else {
                ivContentHead.alpha = 1f
                // 隐藏小标题
                imgTopBg.alpha = 0f
                clTitleContainer.alpha = 1f
                imgTitle.alpha = 1f
            }
        }
    }


    /**
     * 加载卡券列表
     */
    private fun loadCouponList() {
        val map = HashMap<String, String>()
        // Query for the coupon list; couponSetIds comes from the goods preview and rideJoinId is 0
        // when the screen was opened through startFromFragment.
        map["user_cid"] = UserManager.getCid()
        map["ride_id"] = rideId
        map["coupon_set_ids"] = couponSetIds
        if (mixType == 4) {
            map["mix_type"] = "4"
        }
        map["ride_join_id"] = rideJoinId.toString()
        ChannelHelper.getInstance()
            .getAsync(
                "carpoolpay/driver/coupon/list",
                map,
                object : NetClient.ResultCallback<DriverCouponListEntity>() {
                    override fun onResponse(entity: DriverCouponListEntity?) {
                        val list = ArrayList<DriverCouponEntity>()
                        // A null response, or one that is not successful, leaves the adapter,
                        // titles and bubble as they were.
                        if (entity == null) return
                        if (entity.isSuccess) {
                            // When available coupons exist they form the list head, marked
                            // available_type 0.
                            if (entity.available_list?.isNotEmpty() == true) {
                                // 可用列表
                                var hasSelected = false
                                entity.available_list.forEach {
                                    it.available_type = 0
                                    // Ids are compared as strings, and hasSelected ensures only
                                    // the first coupon matching best_coupon_set_id is ticked. That
                                    // coupon becomes selectedCoupon, shows the bubble and enables
                                    // the buy button without any tap.
                                    if (!hasSelected && entity.best_coupon_set_id == it.coupon_set_info.id.toString()) {
                                        // 默认勾选第一张最优券
                                        it.isSelected = true
                                        selectedCoupon = it
                                        showCouponBubble(it)
                                        setBottomBarRightEnabled(true)
                                        hasSelected = true
                                    }
                                }
                                list.addAll(entity.available_list!!)
                                val availableSize = entity.available_list.size
                                // Both the in-sheet title and the compact top title show the same
                                // count text.
                                tvCouponTitle.text = "套餐${availableSize}张券可用"
                                tvCouponTitleTop.text = "套餐${availableSize}张券可用"
                            } else if (entity.unavailable_list?.isNotEmpty() == true) {
                                val availableSize = entity.unavailable_list.size
                                tvCouponTitle.text = "套餐${availableSize}张券不可用"
                                tvCouponTitleTop.text = "套餐${availableSize}张券不可用"
                                entity.unavailable_list.forEach {
                                    it.available_type = 2
                                }
                                list.addAll(entity.unavailable_list)
                            }
                            // When both lists are non-empty, a tip row of type 1 carrying the
                            // unavailable count is placed between them. Example: 3 available and 2
                            // unavailable give 6 rows, 0,0,0 then 1 then 2,2.
                            if (entity.available_list?.isNotEmpty() == true && entity.unavailable_list?.isNotEmpty() == true) {
                                // 可用、不可用同时存在，插入不可用提示项
                                val tip = DriverCouponEntity().apply {
                                    available_type = 1
                                    unavailableSize = entity.unavailable_list.size
                                }
                                list.add(tip)
                                entity.unavailable_list.forEach {
                                    it.available_type = 2
                                }
                                list.addAll(entity.unavailable_list)
                            }
                            // Replaces the adapter's content in one call, and only on a successful
                            // response.
                            couponListAdapter?.setEntities(list)
                        }
                    }

                    // Network errors and failures fall back to the base callback only, so the
                    // bubble stays hidden and buying stays disabled.
                    override fun onNetError(e: Exception?) {
                        super.onNetError(e)
                    }

                    override fun onFail(baseEntity: BaseEntity?) {
                        super.onFail(baseEntity)
                    }
                }
            )
    }

    /**
     * 加载商品信息
     */
    private fun loadGoodsPreview() {
        val params = HashMap<String, String>()
        val transMap = HashMap<String, String>()
        // orderCityType 0 maps to "1" and any other value to "2". This map is sent as one JSON
        // string under transExtra.
        transMap["orderType"] = if (orderCityType == 0) "1" else "2"
        transMap["ad_position"] = adInfo?.adPosition ?: ""
        transMap["scene"] = "android"
        params["userCid"] = UserManager.getCid()
        params["goodsCode"] = goodsCode
        params["goodsSign"] = goodsSign
        params["rideId"] = rideId
        params["transExtra"] = GsonUtil.toJson(transMap)
        ChannelHelper.getInstance()
            .getAsync(
                "activity-platform/shop/goods/preview",
                params,
                object : NetClient.ResultCallback<DriverGoodsEntity>() {
                    override fun onResponse(entity: DriverGoodsEntity?) {
                        // Goods data is applied and the coupon list loaded only when the response
                        // carries goodsInfo. The view event is tracked on any successful response,
                        // with an empty goods code if goodsInfo is absent.
                        if (entity != null && entity.isSuccess) {
                            entity.data?.goodsInfo?.let {
                                // Must be set before loadCouponList, which reads couponSetIds.
                                couponSetIds = it.couponSetIds ?: ""
                                goodsInfo = it
                                showGoodsInfo(it)
                                // 加载优惠券列表
                                loadCouponList()
                            }
                            trackClick(
                                rideId,
                                goodsInfo?.goodsCode ?: "",
                                "ckd_Driver_WeekCard_List_View"
                            )
                        }
                    }
                }
            )
    }

    private fun setBottomBarRightEnabled(enable: Boolean) {
        bottomNavigationBar.setRightTextEnable(enable)
    }

    override fun getLayoutId(): Int {
        return R.layout.b6
    }

    /**
     * Null hides the bubble; otherwise it shows the coupon's available_price as the extra earnings
     * for this ride, with the amount at size 24, bold, in colour R.color.jy.
     */
    private fun showCouponBubble(entity: DriverCouponEntity?) {
        if (entity == null) {
            couponBubble.visibility = View.GONE
        } else {
            couponBubble.visibility = View.VISIBLE
            val priceSpan = MoneyFormatter.formatYuanString(entity.available_price)
            val builder = SpannableTextBuilder(this)
            builder.appendSpans("购卡后本单多赚")
            builder.appendSizedBoldColored(priceSpan.toString(), 24,
                ContextCompat.getColor(this, R.color.jy)
            )
            builder.appendSpans("元")
            couponBubble.text = builder.build()
        }
    }

    /**
     * Binds every lateinit view and the bottom-sheet behaviour; onCreate dereferences
     * mBottomCardBehavior right after super.onCreate, so this must already have run by then or the
     * lateinit access throws.
     */
    override fun initView() {
        super.initView()
        clTitleContainer = findViewById(R.id.cl_title_container)
        tvTitle = findViewById(R.id.tv_title)
        tvTotalPrice = findViewById(R.id.tv_total_price)
        tvPrice = findViewById(R.id.tv_price)
        nestedScrollView = findViewById(R.id.nestedScrollView)
        ivContentHead = findViewById(R.id.ivContentHead)
        tvCouponTitle = findViewById(R.id.tv_coupon_title)
        tvCouponTitleTop = findViewById(R.id.tv_coupon_title_top)
        tvUseRule = findViewById(R.id.tv_use_rule)
        tvUseRuleTop = findViewById(R.id.tv_use_rule_top)
        recyclerView = findViewById(R.id.coupon_list_recycle)
        bottomNavigationBar = findViewById(R.id.bottom_bar)
        couponBubble = findViewById(R.id.coupon_bubble)
        imgTitle = findViewById(R.id.img_title)
        imgTopBg = findViewById(R.id.img_top_bg)
        clTitleTop = findViewById(R.id.cl_title_top)
        tvPrefix = findViewById(R.id.tv_prefix)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        couponListAdapter = DriverBuyCouponListAdapter(context)
        recyclerView.adapter = couponListAdapter
        // Gives the last row a bottom inset equal to the bottom bar's height so it can scroll
        // clear of the bar. Example: with 5 items only position 4 gets the inset, and the height
        // is read at layout time.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemCount = state.itemCount
                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                val position = layoutParams.viewLayoutPosition
                if (position >= itemCount - 1) {
                    outRect.set(0, 0, 0, bottomNavigationBar.height)
                }
            }
        })
        // The cast fails unless the layout attaches a BottomSheetBehaviorPro to the scroll view.
        val coordinateLayoutParams = nestedScrollView.layoutParams as CoordinatorLayout.LayoutParams
        mBottomCardBehavior = coordinateLayoutParams.behavior as BottomSheetBehaviorPro<*>
        mBottomCardBehavior.setBottomSheetCallback(object :
                com.belralor.booking.widget.BottomSheetBehaviorPro.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }


            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                onBottomSheetSlide(bottomSheet, slideOffset)
            }

            override fun onLayoutChanged(parentHeight: Int, childHeight: Int) {
            }
        })
        // The compact top title is visible whenever the sheet content is scrolled below its top
        // and hidden at scrollY 0. The visibility checks avoid setting the same value on every
        // scroll event.
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                if (scrollY > 0) {
                    if (clTitleTop.visibility == View.GONE) {
                        clTitleTop.visibility = View.VISIBLE
                    }
                } else {
                    if (clTitleTop.visibility == View.VISIBLE) {
                        clTitleTop.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * 展示套餐详情
     */
    private fun showGoodsInfo(goodsInfo: GoodsInfo) {
        // A null headImg leaves imgTitle with whatever the layout gave it.
        goodsInfo.headImg?.let {
            GlideImageUtil.loadImage(it, imgTitle)
        }
        // A null or empty priceDesc makes the view INVISIBLE, not GONE, so its space in the layout
        // is kept.
        val priceSpan = goodsInfo.priceDesc
        if (priceSpan != null) {
            if (priceSpan.isNotEmpty()) {
                tvTotalPrice.visibility = View.VISIBLE
                tvTotalPrice.text = priceSpan
            } else {
                tvTotalPrice.visibility = View.INVISIBLE
            }
        } else {
            tvTotalPrice.visibility = View.INVISIBLE
        }
        // A missing salePrice is formatted as 0.
        tvPrice.text = MoneyFormatter.formatFenAsYuanInt(goodsInfo.salePrice ?: 0)
        tvTitle.text = goodsInfo.goodsName
        // Each colour is parsed in its own try, so an unparsable colour string (Color.parseColor
        // throws) only skips that one colour and leaves the rest applied.
        try {
            if (!goodsInfo.priceDescColor.isNullOrEmpty()) {
                tvTotalPrice.setTextColor(Color.parseColor(goodsInfo.priceDescColor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (!goodsInfo.salePriceColor.isNullOrEmpty()) {
                tvPrice.setTextColor(Color.parseColor(goodsInfo.salePriceColor))
                tvPrefix.setTextColor(Color.parseColor(goodsInfo.salePriceColor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (!goodsInfo.goodsNameColor.isNullOrEmpty()) {
                tvTitle.setTextColor(Color.parseColor(goodsInfo.goodsNameColor))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reads all launch extras into fields before any request, because both requests and the pay
     * parameters read them. It then starts the goods preview and resets the bubble and buy button
     * until a coupon gets selected.
     */
    override fun onPostInitView() {
        super.onPostInitView()
        goodsCode = intent.getStringExtra(GOODS_CODE_EXTRA) ?: ""
        goodsSign = intent.getStringExtra(GOODS_SIGN_EXTRA) ?: ""
        rideId = intent.getStringExtra(RIDE_ID_EXTRA) ?: ""
        requestCode = intent.getIntExtra(REQUEST_CODE_EXTRA, -1)
        fromBusiness = intent.getIntExtra(FROM_BUSINESS_EXTRA, 0)
        orderCityType = intent.getIntExtra(ORDER_CITY_TYPE_EXTRA, 0)
        mixType = intent.getIntExtra(MIX_TYPE_EXTRA, 0)
        rideJoinId = intent.getLongExtra(RIDE_JOIN_ID_EXTRA, 0)
        // The ad extra is optional; when present it is a JSON AdEntityVO whose richContent is
        // itself JSON holding "sign" and a nested JSON string under "goodsInfo".
        intent.getStringExtra(AD_INFO_EXTRA)?.let {
            if (it.isNotEmpty()) {
                adInfo = GsonUtil.fromJson(it, AdEntityVO::class.java)
                val richContent = adInfo?.richContent
                if (!richContent.isNullOrEmpty()) {
                    val jsonObject = JSONObject(richContent)
                    sign = jsonObject.optString("sign", "")
                    val goodsInfo = jsonObject.optString("goodsInfo", "")
                    if (!TextUtils.isEmpty(goodsInfo)) {
                        val infoJson = JSONObject(goodsInfo)
                        weeklyCardDescription = infoJson.optString("goodsDesc", "")
                    }
                }
            }
        }
        loadGoodsPreview()
        showCouponBubble(null)
        setBottomBarRightEnabled(false)
    }

    /**
     * 打点
     */
    private fun trackClick(rideId: String, goodsCode: String, key: String) {
        // view_position joins the ad type and position with an underscore, e.g. adType 3 and
        // adPosition "top" give "3_top"; it is empty when there is no ad.
        val params = HashMap<String, Any>()
        params["ride_id"] = rideId
        params["goods_id"] = goodsCode
        params["view_position"] = adInfo?.let {
            it.adType.toString() + "_" + it.adPosition
        } ?: ""
        AdTrackUtil.onEvent(context, key, params)
    }

    /**
     * Applies the black status bar styling here and returns false to the base class.
     */
    override fun shouldApplyStatusBar(): Boolean {
        ScreenUtil.setStatusBarBlack(this, null)
        return false
    }

    /**
     * Handles the dialog pay route only when the config flag is 1 and the request code is the 8093
     * used by ThreshRouter.openPayDialog. Any other result goes to the pay fragment if one is
     * attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isDialogPayRet = DynamicConfigManager.getInstance().config.getisGotoThreshPayDialogPage()
        if (isDialogPayRet == 1 && requestCode == 8093) {
            if (isDestroyed) return
            // With null data both values are null, so neither branch matches and the method just
            // returns. Missing extras default to 0 and -3.
            val payStatus = data?.getIntExtra("payStatus", 0)
            val payResultCode =
                data?.getIntExtra("payResultCode", -3)
            // Result code 1 is success: the toast text depends on fromBusiness. Only fromBusiness
            // 1 returns RESULT_OK with the selected coupon set id before the screen closes.
            if (payResultCode == 1) {
                // 支付成功
                if (fromBusiness == 1) {
                    ToastUtil.showToastText("购卡成功，多赚金额已加")
                } else {
                    ToastUtil.showToastText("购卡成功，多赚金额计算中")
                }
                if (fromBusiness == 1) {
                    val intent = Intent()
                    intent.putExtra("couponSetId", selectedCoupon?.coupon_set_info?.id)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
                return
            } else if (payResultCode == -1) {
                // Result code -1 shows "购买失败" for pay status 40 or 50 and "支付失败" otherwise. Either
                // way the screen stays open.
                if (payStatus == 40 || payStatus == 50) {
                    ToastUtil.showToastText("购买失败")
                } else {
                    // 支付失败
                    ToastUtil.showToastText("支付失败")
                    return
                }

            }
            return
        }

        // payFragment is lateinit and assigned only on the fragment pay route, so the
        // isInitialized check prevents an access exception when that route was never used.
        if (this::payFragment.isInitialized && payFragment.isAdded) {
            payFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        // Sheet settings go after super.onCreate because mBottomCardBehavior is only assigned in
        // initView.
        mBottomCardBehavior.isHideable = false
        mBottomCardBehavior.state = 4
        mBottomCardBehavior.middleCollapsedPeekHeight = -1
        mBottomCardBehavior.halfCollapsedPeekHeight = -1
        // The peek height leaves 230dp at the bottom of the real screen height. Example: a 2400px
        // screen at density 3 gives 2400 − 690 = 1710px.
        mBottomCardBehavior.peekHeight =
            ScreenUtil.getRealScreenHeight(this) - ScreenUtil.dpToPxDefault(230f).toInt()
        mBottomCardBehavior.setDownOverScrollEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. Any CashCouponPaySuccessEvent posted
     * meanwhile shows the success toast and closes the screen without setting a result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CashCouponPaySuccessEvent?) {
        ToastUtil.showToastText("购卡成功，多赚金额计算中")
        finish()
    }

    override fun setListener() {
        super.setListener()
        bottomNavigationBar.setOnBackImageViewClickListener {
            finish()
        }
        tvUseRule.setOnClickListener {
            // The rule page opens only when a current user exists. The top copy of the link
            // behaves the same way.
            UserManager.getCurrentUser() ?: return@setOnClickListener
            val url = AppConfig.getH5Url("web/baseh5/go/code/1mBdc")
            WebviewActivity.openWebview(context, url, "", false, false, false)
        }
        tvUseRuleTop.setOnClickListener {
            UserManager.getCurrentUser() ?: return@setOnClickListener
            val url = AppConfig.getH5Url("web/baseh5/go/code/1mBdc")
            WebviewActivity.openWebview(context, url, "", false, false, false)
        }
        // Keeps selectedCoupon, the bubble and the buy button in step with the adapter's
        // selection. A null entity means nothing is ticked, which disables buying.
        couponListAdapter?.setOnCouponSelectedListener(object :
                DriverBuyCouponListAdapter.OnCouponSelectedListener {
            override fun onCouponSelected(position: Int, entity: DriverCouponEntity?) {
                selectedCoupon = entity
                showCouponBubble(entity)
                if (entity == null) {
                    setBottomBarRightEnabled(false)
                } else {
                    setBottomBarRightEnabled(true)
                }
            }
        })
        bottomNavigationBar.setOnRightTextViewClickListener {
            // Payment starts only with a coupon selected, but the click is tracked on every tap,
            // selected or not.
            if (selectedCoupon != null) {
                val isDialogPayRet = DynamicConfigManager.getInstance().config.getisGotoThreshPayDialogPage()
                // Flag value 1 sends all purchase data as a map to the ThreshRouter pay dialog,
                // whose result returns through onActivityResult under 8093. Any other value uses
                // an in-activity CommonPayFragment with the same data passed as arguments.
                if (isDialogPayRet == 1) {
                    val params = HashMap<String, Any>()
                    params["payType"] = 1
                    params["price"] =
                        MoneyFormatter.formatFenAsYuanInt(goodsInfo?.salePrice ?: 0)
                    params["originalPrice"] =
                        MoneyFormatter.formatFenAsYuanInt(goodsInfo?.originPrice ?: 0)
                    params["goodId"] = goodsInfo?.goodsId.toString()
                    params["couponSetIds"] = couponSetIds
                    params["goodsCode"] = goodsInfo?.goodsCode ?: ""
                    params["goodsSign"] = goodsInfo?.goodsSign ?: ""
                    // Marked new goods whenever the preview returned a non-empty goodsCode.
                    params["isNewGoods"] = goodsInfo?.goodsCode.isNullOrEmpty().not()
                    params["sign"] = sign
                    params["trackPosition"] = "driver_radar"
                    params["weeklyCardDescription"] = weeklyCardDescription
                    params["adInfo"] = GsonUtil.toJson(adInfo)
                    params["rideId"] = rideId
                    params["couponSetId"] = selectedCoupon?.coupon_set_info?.id ?: ""
                    params["goodsList"] =
                        GsonUtil.listToJson(goodsInfo?.goodsList)
                    // fromBusiness 0 maps to "bindRide", 1 to "rideScene", and anything else to an
                    // empty channel. The fragment route below uses the same mapping.
                    params["orderChannel"] = when (fromBusiness) {
                        0 -> {
                            "bindRide"
                        }

                        1 -> {
                            "rideScene"
                        }

                        else -> {
                            ""
                        }
                    }
                    params["orderCityType"] = orderCityType
                    ThreshRouter.openPayDialog(context, params, 8093)
                } else {
                    // The fragment is added without a container, and commitNowAllowingStateLoss
                    // attaches it synchronously, so it is already added when showQueuePrivilegePay
                    // is called just below. A new instance is added on each tap.
                    payFragment = CommonPayFragment.newInstance(1)
                    supportFragmentManager.beginTransaction()
                        .add(payFragment, CommonPayFragment::class.java.simpleName)
                        .commitNowAllowingStateLoss()
                    val orderChannel = when (fromBusiness) {
                        0 -> {
                            "bindRide"
                        }

                        1 -> {
                            "rideScene"
                        }

                        else -> {
                            ""
                        }
                    }
                    payFragment.setOriginPrice(MoneyFormatter.formatFenAsYuanInt(goodsInfo?.originPrice ?: 0))
                    payFragment.showQueuePrivilegePay(
                        object : CommonPayFragment.SimplePayCallBack() {
                            // The fragment's loading requests are mapped onto this activity's
                            // progress dialog.
                            override fun showLoading(errMsg: String?) {
                                showProgressDialog("")
                            }

                            override fun hideLoading() {
                                dismissProgressDialog()
                            }

                            // Follows the same result rules as the dialog route in
                            // onActivityResult, but reads the pay status from payResultData and
                            // skips the callback once the activity is destroyed.
                            override fun onPayFinish(payResultCode: Int, payResultData: PayResultEntity?) {
                                if (isDestroyed) return
                                if (payResultCode == 1) {
                                    // 支付成功
                                    if (fromBusiness == 1) {
                                        ToastUtil.showToastText("购卡成功，多赚金额已加")
                                    } else {
                                        ToastUtil.showToastText("购卡成功，多赚金额计算中")
                                    }
                                    if (fromBusiness == 1) {
                                        val intent = Intent()
                                        intent.putExtra("couponSetId", selectedCoupon?.coupon_set_info?.id)
                                        setResult(Activity.RESULT_OK, intent)
                                    }
                                    finish()
                                } else if (payResultCode == -1) {
                                    if (payResultData?.payStatus == 40 || payResultData?.payStatus == 50) {
                                        ToastUtil.showToastText("购买失败")
                                    } else {
                                        // 支付失败
                                        ToastUtil.showToastText("支付失败")
                                    }

                                }
                            }

                            fun onPayCancel() {

                            }

                        },
                        MoneyFormatter.formatFenAsYuanInt(goodsInfo?.salePrice ?: 0),
                        goodsInfo?.goodsId.toString(),
                        couponSetIds,
                        goodsInfo?.goodsCode,
                        goodsInfo?.goodsSign,
                        false,
                        sign,
                        "driver_radar",
                        weeklyCardDescription,
                        adInfo,
                        rideId,
                        selectedCoupon?.coupon_set_info?.id,
                        goodsInfo?.goodsList,
                        orderChannel,
                        orderCityType
                    )
                }
            }
            trackClick(
                rideId,
                goodsInfo?.goodsCode ?: "",
                "ckd_Driver_WeekCard_List_Clickbuy"
            )

        }

    }

    /**
     * Keys for the launch extras; onPostInitView reads them back, with defaults of empty strings,
     * -1 for the request code and 0 for the numbers.
     */
    companion object {

        const val REQUEST_EXTRA = "request"
        const val REQUEST_CODE_EXTRA = "request_code"
        const val FROM_BUSINESS_EXTRA = "from_business"
        const val ORDER_CITY_TYPE_EXTRA = "orderCityType"
        const val MIX_TYPE_EXTRA = "mix_type"
        const val RIDE_JOIN_ID_EXTRA = "ride_join_id"
        const val RIDE_TYPE_EXTRA = "ride_type"
        const val RIDE_ID_EXTRA = "ride_id"
        const val ECO_TYPE_EXTRA = "eco_type"
        const val GOODS_CODE_EXTRA = "goods_code"
        const val GOODS_SIGN_EXTRA = "goods_sign"
        const val AD_INFO_EXTRA = "ad_info"
        const val ACTIVITY_CODE_EXTRA = "activity_code"

        /**
         * 绑定行程到周卡
         * @param rideId 行程id
         * @param fromBusiness 卡券的来源业务
         */
        @JvmStatic
        fun startActivity(
            context: Activity, goodsCode: String?, goodsSign: String?,
            rideId: String?, adInfo: String?, requestCode: Int, fromBusiness: Int,
            orderCityType: Int, mixType: Int, rideJoinId: Long
        ) {
            // The caller receives RESULT_OK with "couponSetId" only after a successful purchase
            // with fromBusiness 1. In every other case the screen finishes without setting a
            // result.
            val intent = Intent(context, DriverBuyWeekCardActivity::class.java)
            intent.putExtra(GOODS_CODE_EXTRA, goodsCode)
            intent.putExtra(GOODS_SIGN_EXTRA, goodsSign)
            intent.putExtra(RIDE_ID_EXTRA, rideId)
            intent.putExtra(AD_INFO_EXTRA, adInfo)
            intent.putExtra(REQUEST_CODE_EXTRA, requestCode)
            intent.putExtra(FROM_BUSINESS_EXTRA, fromBusiness)
            intent.putExtra(ORDER_CITY_TYPE_EXTRA, orderCityType)
            intent.putExtra(MIX_TYPE_EXTRA, mixType)
            intent.putExtra(RIDE_JOIN_ID_EXTRA, rideJoinId)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * 绑定行程到周卡
         * @param rideId 行程id
         * @param fromBusiness 卡券的来源业务
         */
        @JvmStatic
        fun startFromFragment(
            context: FragmentActivity, fragment: Fragment, goodsCode: String?, goodsSign: String?,
            rideId: String?, adInfo: String?, requestCode: Int,
            fromBusiness: Int,
            orderCityType: Int, mixType: Int
        ) {
            // Same extras as startActivity except rideJoinId, which therefore reads as 0 here. The
            // result is delivered to the given fragment through the host activity.
            val intent = Intent(context, DriverBuyWeekCardActivity::class.java)
            intent.putExtra(GOODS_CODE_EXTRA, goodsCode)
            intent.putExtra(GOODS_SIGN_EXTRA, goodsSign)
            intent.putExtra(RIDE_ID_EXTRA, rideId)
            intent.putExtra(AD_INFO_EXTRA, adInfo)
            intent.putExtra(REQUEST_CODE_EXTRA, requestCode)
            intent.putExtra(FROM_BUSINESS_EXTRA, fromBusiness)
            intent.putExtra(ORDER_CITY_TYPE_EXTRA, orderCityType)
            intent.putExtra(MIX_TYPE_EXTRA, mixType)
            context.startActivityFromFragment(fragment, intent, requestCode)
        }

    }
}
