/*
 * Builds a horizontal menu row inside this FrameLayout from wallet, cash-activity and ad data.
 * Role 2 gets the driver item set; any other role gets the passenger set. setData rebuilds the
 * child LinearLayout, then adds at most one floating tag (icon or corner text). Each tag is
 * overlaid on the frame at an offset computed in a global-layout callback. The tagOffset and
 * showGoBuyCoupon fields persist between calls so a later setData can skip the rebuild. Click
 * handling lives in the companion objects of the two private item classes.
 */
package com.belralor.booking.tab.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.AccountInfo
import com.belralor.booking.entity.AccountOrCashInfo
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.me.activity.BillingNewActivity
import com.belralor.booking.tab.fragment.TabStatistics
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.TimedPrefsUtils
import com.belralor.booking.util.DensityUtil
import com.belralor.booking.util.AccountFormatUtil
import com.belralor.booking.util.AbTestUtil
import com.google.gson.JsonObject

import id.ClickCallback
import id.TextUtil

import app.device2.ImageLoader

import app.ui.CashCouponRouter
import app.config.dynamic2.SpanTextBuilder

class DynamicMenuView: FrameLayout {


    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //上次绑定的钱包信息，用于判断是否需要重新布局
    private var accountInfo: AccountInfo? = null
    /**
     * Left margin of the most recently placed tag. It stays 0 until a layout callback computes a
     * positive offset, so setData keeps rebuilding until some tag has actually been placed.
     */
    private var tagOffset = 0
    /**
     * Value of isShowGoBuyCoupon from the last rebuild. A change in that flag forces a rebuild
     * even when the data is unchanged.
     */
    private var showGoBuyCoupon = true

    /**
     * Rebuilds every child view unless three things hold: needsRefresh reports no change, a tag
     * was already placed, and the coupon flag is unchanged. When an item's required data is
     * missing, that item is omitted or shows zero rather than failing.
     */
    fun setData(role: Int, accountInfo : AccountOrCashInfo?,adEntityList : List<AdEntityVO?>?,isShowGoBuyCoupon: Boolean,callBack : ClickCallback?) {
        val walletInfo = accountInfo?.walletInfo
        val cashInfo = accountInfo?.cashActivityInfo
        val commission = walletInfo?.commission
        if (!needsRefresh(role,accountInfo,adEntityList)&&tagOffset > 0 && isShowGoBuyCoupon == showGoBuyCoupon) {
            return
        }
        showGoBuyCoupon = isShowGoBuyCoupon
        // Stores only the wallet part. needsRefresh later compares this stored value against its
        // argument.
        this.accountInfo = walletInfo
        // Also removes tags from earlier calls, because tags are added directly to this frame
        // rather than to the row.
        removeAllViews()
        var couponView : TextMenuItem? = null
        var commissionView: TextMenuItem? = null
        //优惠券的数量
        var couponNum = if (role == 2){
            // A null wallet, or null wallet user info, yields a count of 0, which can later
            // trigger the buy-coupon tag.
            walletInfo?.user_wallet_info?.driver_coupon_count ?: 0
        }else{
            walletInfo?.user_wallet_info?.coupon_count ?: 0
        }
        LinearLayout(context).apply menuLayout@{
            gravity = Gravity.BOTTOM
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, DensityUtil.dip2px(context, 6), 0, 0)
            }
            // Driver row: the carpool income item comes first, followed by exactly one of cash
            // activity, commission or driver coupon, in that priority.
            if (role == 2) {
                TextMenuItem(context, ItemType.TYPE_CARPOOL_INCOME, walletInfo,role).apply {
                    val balance = walletInfo?.user_wallet_info?.driver_balance ?: 0L
                    val span = SpanTextBuilder(context).apply {
                        // Threshold is 10000 * 100 = 1,000,000. A balance of 1,000,000 takes this
                        // branch and is shown with the 万元 suffix, while 999,999 falls to the 元
                        // branch with the plain formatter.
                        if (balance >= 10000 * 100) {
                            val towDecFormat = AccountFormatUtil.transFen2WanYuanOneDecimalFloor(balance)
                            appendSizedText(TextUtil.formatMoney(towDecFormat), 18)
                            appendText("万元")
                        } else {
                            val decNum = AccountFormatUtil.formatAccountFen(balance)
                            appendSizedText(TextUtil.formatMoney(decNum), 18)
                            appendText("元")
                        }
                    }
                    bind(span.text, "顺风车费")
                    this@menuLayout.addView(this)
                }
                if (cashInfo!=null){
                    ImageMenuItem(context).apply {
                        // The image URL argument is ignored by bindCashActivity, which always uses
                        // a local drawable.
                        bindCashActivity(cashInfo.isShowDot,cashInfo.cornerMark,cashInfo.skipUrl,"分享返现",cashInfo.activityPhotoUrl,callBack)
                        this@menuLayout.addView(this)
                        // Exposure event for the cash-activity button, sent on every rebuild in
                        // the driver row only.
                        AdTrackUtil.onEvent(DiDaApplicationContext.context,"ddcx_user_personal_center_page_commission_activity_btn_sw", HashMap<String,Any>())
                        // The corner text tag is scheduled separately from the single icon tag
                        // chosen at the end of setData, so both can appear.
                        if (!cashInfo.cornerMark.isNullOrEmpty()){
                            addCornerTag(this.context,this,this.icon, cashInfo.cornerMark)
                        }
                    }
                }else if (commission!=null&&!StringUtils.isEmpty(commission.commissionMoney)){
                    commissionView = TextMenuItem(context, ItemType.TYPE_COMMISSION, walletInfo,role).apply {
                        val span = SpanTextBuilder(context).apply {
                            appendSizedText(commission.commissionMoney, 18)
                            appendText("元")
                        }
                        bind(span.text, "我的分佣金")
                        this@menuLayout.addView(this)
                    }
                }else{
                    couponView = TextMenuItem(context, ItemType.TYPE_DRIVER_COUPON, walletInfo,role).apply {
                        val span = SpanTextBuilder(context).apply {
                            appendSizedText(couponNum.toString(), 18)
                            appendText("张")
                        }
                        bind(span.text, "车主现金券")
                        this@menuLayout.addView(this)
                    }
                }
            } else {
                // Passenger row: the optional cash activity item comes first, then the coupon
                // item, which is always present, then commission if it has money text.
                if (cashInfo!=null){
                    ImageMenuItem(context).apply {
                        bindCashActivity(cashInfo.isShowDot,cashInfo.cornerMark,cashInfo.skipUrl,"分享返现",cashInfo.activityPhotoUrl,callBack)
                        this@menuLayout.addView(this)
                        if (!cashInfo.cornerMark.isNullOrEmpty()){
                            addCornerTag(this.context,this,this.icon, cashInfo.cornerMark)
                        }
                    }
                }
                // 优惠券 乘客端
                couponView = TextMenuItem(context, ItemType.TYPE_PASSENGER_COUPON, walletInfo,role).apply {
                    val span = SpanTextBuilder(context).apply {
                        appendSizedText(couponNum.toString(), 18)
                        appendText("张")
                    }
                    bind(span.text, "优惠券")
                    this@menuLayout.addView(this)
                }
                //用来显示分佣金额
                if(commission!=null&&!StringUtils.isEmpty(commission.commissionMoney)){
                    commissionView = TextMenuItem(context, ItemType.TYPE_COMMISSION, walletInfo,role).apply {
                        val span = SpanTextBuilder(context).apply {
                            appendSizedText(commission.commissionMoney, 18)
                            appendText("元")
                        }
                        bind(span.text, "我的分佣金")
                        this@menuLayout.addView(this)
                    }

                }


            }
            // These remember the first ad that has a non-empty imageUrl2. That ad becomes the
            // fallback target for the icon tag.
            var adImageView : String? = null
            var adItem: ImageMenuItem? = null
            //动态广告的布局
            adEntityList?.filterNotNull()?.take(if (role == 2) 2 else 3)?.forEach { adEntity ->
                val richContentJson = adEntity.richContent
                // The dot requested by the ad's richContent JSON defaults to false when
                // richContent is null, parses to null, or has no show_red field.
                val showRed = if (richContentJson != null) {
                    val jsonObject = GsonUtil.fromJson(richContentJson, JsonObject::class.java)
                    jsonObject?.get("show_red")?.asBoolean ?: false
                } else {
                    false
                }
                // onAdClick writes the ad id under this prefs name, so a non-empty value here
                // suppresses the red dot for that ad.
                val red = TimedPrefsUtils.getStringValue(context, "main_passenger_kong_red", adEntity.id.toString(), "")
                ImageMenuItem(context).apply {
                    bindAd(adEntity, showRed && red.isEmpty())
                    if (adItem ==null&&!adEntity.imageUrl2.isNullOrEmpty()){
                        adItem = this
                        adImageView = adEntity.imageUrl2
                    }
                    this@menuLayout.addView(this)
                }
            }
            //每个菜单项占四分之一宽度
            for (i in 0 until childCount) {
                // Each child gets a quarter of this frame's current width, whatever the number of
                // items in the row.
                val childView = getChildAt(i)
                val layoutParams = childView.layoutParams
                layoutParams.width = this@DynamicMenuView.width / 4
                childView.layoutParams = layoutParams
            }
            this@DynamicMenuView.addView(this)
            //添加标签：优先购券标签，其次提现标签，最后是广告标签
            if (couponNum == 0&&showGoBuyCoupon&&couponView!=null) {
                // Tag priority: a buy-coupon icon when the coupon count is 0, the flag is on and a
                // coupon item exists; else a cash-out icon on commission; else the first ad's
                // imageUrl2. In the driver row couponView is null whenever cash or commission was
                // chosen, so the coupon tag is skipped there.
                addIconTag(context,couponView!!,couponView!!.titleView,null,R.drawable.tag_buy_coupon)
            }else if (commission!=null&&commission.cashOut&&commissionView!=null){
                addIconTag(context,commissionView!!,commissionView!!.titleView,null,R.drawable.icon_cash)
                // The bubble exposure event is sent only when the cash-out tag is the one chosen.
                AdTrackUtil.onEvent(context,"ddcx_user_personal_center_page_commission_bubble_sw",HashMap<String,Any>())
            }else if (adImageView!=null&&!adImageView.isNullOrEmpty()&&adItem!=null){
                addIconTag(adItem!!.context,adItem!!,adItem!!.icon,adImageView,null)
            }
        }
    }

    /**
     * Waits for layout so that real positions are available. The corner-mark TextView is then
     * placed on this frame, 20 px left of the inner view's right edge within the item, and the
     * listener is removed after one pass.
     */
    private fun addCornerTag(context: Context,childView : View,tag : View?, cornerMark : String?){
            childView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {

                    // Example: an item with left 270 px whose icon right edge is 90 px gives 270 +
                    // 90 - 20 = 340 px of start margin. A result of 0 or less adds no tag but
                    // still writes tagOffset.
                    tagOffset = childView.left + (tag?.right ?: 0) - 20
                    if (tagOffset > 0) {
                        val view : TextView = TextView(context)
                            .apply {
                                layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    DensityUtil.dip2px(context, 20)
                                ).apply {
                                    marginStart = tagOffset
                                }
                                val padding = DensityUtil.dip2px(context, 6)
                                setPadding(padding,0,padding,0)
                                gravity = Gravity.CENTER
                                textSize = 10f
                                setTextColor(getResources().getColor(R.color.color_FFFFFF))
                                setBackgroundResource(R.drawable.bg_cash_info_tag_view)
                                if (!cornerMark.isNullOrEmpty()) {
                                    // Without a mark the tag is added with empty text, though
                                    // setData only calls this when the mark is non-empty.
                                    text = cornerMark!!
                                }

                            }
                        addView(view)
                    }
                    this@DynamicMenuView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
    }


    /**
     * Works like addCornerTag, but adds an 18 dp high ImageView. It loads a remote image when icon
     * is non-empty, otherwise the drawable resource, and adds nothing visible if both are absent.
     */
    private fun addIconTag(context: Context,childView : View,tag : View?, icon : String?,IconRes : Int?){
        //添加标签生成的view的摆放
        childView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Same offset formula as addCornerTag. Because tagOffset is shared, whichever
                // callback runs last decides the value that setData later checks.
                tagOffset = childView.left + (tag?.right ?: 0) - 20
                if (tagOffset > 0) {
                     val imageView = ImageView(context).apply {
                            layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    DensityUtil.dip2px(context, 18)
                            ).apply {
                                marginStart = tagOffset
                            }
                         if (!icon.isNullOrEmpty()){
                             // URLs ending in .gif go through the GIF loader; any other URL goes
                             // through the plain image loader.
                             if (icon.endsWith(".gif")) {
                                 ImageLoader.loadGif(context, icon, this)
                             }else{
                                 ImageLoader.loadImage(context, icon, this)
                             }
                             //如果是ImageMenuItem当使用标签以后，那么隐藏icon后面的那个小红豆，不然他与标签概念就冲突了
                             (childView as? ImageMenuItem)?.hideRedDot()
                         }else{
                             if (IconRes!=null){
                                 // tag_buy_coupon is passed as the fourth argument whatever
                                 // IconRes is.
                                 ImageLoader.loadResource(context, IconRes, this, R.drawable.tag_buy_coupon)
                             }
                         }
                        }
                    addView(imageView)
                    }
                // Removal happens even when tagOffset was not positive, so each tag gets only one
                // placement attempt per setData.
                this@DynamicMenuView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
        })
    }

    /**
     * Inflates item_text_menu and shows a large value above a caption. itemType decides the click
     * target, and accountInfo plus role are kept for the handler.
     */
    private class TextMenuItem(context: Context, val itemType: DynamicMenuView.ItemType, val accountInfo: AccountInfo?, val role: Int) : LinearLayout(context) {

        companion object {

            /**
             * Records a click under category 4 for each type, then routes it. Coupon types open
             * the welfare web page only when the stored count is exactly 0. A null wallet makes
             * the comparison false, so the coupon list opens instead.
             */
            private fun onItemClick(item: TextMenuItem, v: View) {
                when (item.itemType) {
                    ItemType.TYPE_CARPOOL_INCOME -> {
                        // 顺风车费
                        TabStatistics.trackClick(4, "顺风车费")
                        // Billing opens with 2 for carpool income and 1 for commission.
                        BillingNewActivity.start(item.context, 2, item.accountInfo)
                    }
                    ItemType.TYPE_DRIVER_COUPON -> {
                        // 优惠券
                        TabStatistics.trackClick(4, "优惠券")
                        val empty = item.accountInfo?.user_wallet_info?.driver_coupon_count == 0
                        if (empty) {
                            val url = AppConfig.getWebUrl("web-welfarecenter/") + "?role=2"
                            WebviewActivity.openWebview(DiDaApplicationLike.context, url,"",false,false, false)
                        } else {
                          // Nothing opens if there is no current activity.
                          DiDaApplicationLike.getCurrentActivity()?.apply { CashCouponRouter.openDriverCashCoupons(this) }
                        }
                    }
                    ItemType.TYPE_PASSENGER_COUPON -> {
                        // 优惠券
                        TabStatistics.trackClick(4, "优惠券")
                        val empty = item.accountInfo?.user_wallet_info?.coupon_count == 0
                        if (empty) {
                            val url = AppConfig.getWebUrl("web-welfarecenter/") + "?role=1"
                            // The passenger web page is opened with the current activity as
                            // context, whereas the driver page uses the application context.
                            WebviewActivity.openWebview(DiDaApplicationLike.getCurrentActivity(), url,"",false,false, false)
                        } else {
                            DiDaApplicationLike.getCurrentActivity()?.apply { CashCouponRouter.openPassengerCoupons(this) }
                        }
                    }
                    ItemType.TYPE_COMMISSION ->{
                        // 我的分佣金
                        TabStatistics.trackClick(4, "分佣金")
                        BillingNewActivity.start(item.context, 1, item.accountInfo)
                    }
                }
            }
        }

        var titleView: TextView? = null
        private var nameView: TextView? = null
        init {
            LayoutInflater.from(context).inflate(R.layout.item_text_menu, this, true)
            titleView = findViewById(R.id.tvTitle)
            nameView = findViewById(R.id.tvName)
        }
        /**
         * Replaces any earlier listener, so re-binding keeps a single click route. The name is
         * left unchanged when empty.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun bind(title: SpannableStringBuilder?, name: String?) {
            titleView?.text = title
            if (!name.isNullOrEmpty()) {
                nameView?.text = name
            }
            setOnClickListener { v -> onItemClick(this, v) }
        }
    }

    /**
     * Inflates item_image_menu with an icon, a red dot and a name. It is bound either as an ad
     * entry or as the cash-activity entry.
     */
    private class ImageMenuItem(context: Context) : LinearLayout(context) {
        companion object {

            /**
             * Opens skipUrl when it is present. The callback and click event fire only if a corner
             * mark or dot was showing, whether or not a URL was opened.
             */
            fun onSkipClick(skipUrl: String?, item: ImageMenuItem, cornerMark: String?, showDot: Boolean,
                            callBack: ClickCallback?, v: View) {
                if (!skipUrl.isNullOrEmpty()){
                    WebviewActivity.openUrl(item.context,skipUrl)
                }
                if (!cornerMark.isNullOrEmpty()||showDot){
                    callBack?.onClick()
                    AdTrackUtil.onEvent(DiDaApplicationContext.context,"ddcx_user_personal_center_page_commission_activity_btn_ck",null)
                }
            }

            /**
             * Hides the dot immediately and stores the ad id so the next setData keeps it hidden.
             * The ad click itself is then handed to AdTrackUtil.
             */
            fun onAdClick(item: ImageMenuItem, adEntityVO: AdEntityVO, v: View) {
                item.redDot?.visibility = View.INVISIBLE
                TimedPrefsUtils.putStringWithExpiry(item.context, "main_passenger_kong_red", "list_main_passenger_kong_red",adEntityVO.id.toString(),adEntityVO.id.toString())
                AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), adEntityVO)
            }

        }

        var icon: ImageView? = null
        private var redDot: View? = null
        private var nameView: TextView? = null
        init {
            LayoutInflater.from(context).inflate(R.layout.item_image_menu, this, true)
            icon = findViewById(R.id.ivIcon)
            redDot = findViewById(R.id.vRedDot)
            nameView = findViewById(R.id.tvName)
        }

        /**
         * Reports an ad impression on every bind, which means once per setData rebuild.
         */
        @SuppressLint("ClickableViewAccessibility")
        fun bindAd(adEntityVO: AdEntityVO, showRedDot: Boolean) {
            ImageLoader.loadImage(context, adEntityVO.imageUrl, icon)
            redDot?.visibility = if (showRedDot) View.VISIBLE else View.INVISIBLE
            nameView?.text = adEntityVO.description
            setOnClickListener { v -> onAdClick(this, adEntityVO, v) }
            AdTrackUtil.reportAdShow(null, this,adEntityVO)
        }
        //设置返现活动入口
        @SuppressLint("ClickableViewAccessibility")
        fun bindCashActivity(showDot: Boolean,cornerMark : String?,skipUrl : String?,name : String?,imageUrl: String?,callBack : ClickCallback?) {
            //固定使用现金图标
            ImageLoader.loadResource(context, R.drawable.icon_cash_black, icon, R.drawable.icon_cash_black)

            // INVISIBLE rather than GONE keeps the dot's space in the layout either way.
            redDot?.visibility = if (showDot) View.VISIBLE else View.INVISIBLE
            if (!name.isNullOrEmpty()) {
                nameView?.text = name
            }
            // The icon is forced to 36 dp square. If the inflated icon has no layout params,
            // nothing is resized.
            val iconParams = icon?.layoutParams
            iconParams?.apply {
                this.width = DensityUtil.dip2px(context, 36)
                this.height = DensityUtil.dip2px(context, 36)
            }
            icon?.layoutParams = iconParams
            setOnClickListener { v -> onSkipClick(skipUrl,this, cornerMark,showDot,callBack,v) }
        }

        /**
         * Called by addIconTag when a remote tag image covers this item.
         */
        fun hideRedDot(){
            redDot?.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns true when the stored wallet differs from the argument, or when the service_model
     * experiment for cx_mine_property is not hit. It returns false only when both checks pass.
     */
    fun needsRefresh(role: Int, accountOrCashInfo: AccountOrCashInfo?,adEntityList:  List<AdEntityVO?>?): Boolean {
        if (accountInfo !=  accountOrCashInfo){
            return true
        }else if (!AbTestUtil.isExperimentHit("service_model", "cx_mine_property",role,adEntityList)){
            return true
        }
        return false
    }

    // 动态菜单项
    enum class ItemType {
        /**
         * Driver fee item; it opens billing with 2.
         */
        TYPE_CARPOOL_INCOME, // 顺风车费
        /**
         * Driver coupons; count field is driver_coupon_count.
         */
        TYPE_DRIVER_COUPON, // 优惠券
        /**
         * Passenger coupons; count field is coupon_count.
         */
        TYPE_PASSENGER_COUPON, // 优惠券
        /**
         * Commission item, used for both roles; it opens billing with 1.
         */
        TYPE_COMMISSION
    }
}
