/*
 * Shows the passenger home page's top card in one of four looks. The look is chosen by login
 * state, type and which data is set: a logged-out login prompt, a type-1 aggregated coupon with a
 * highlighted number, a type-2 account coupon with a use button, or a type-2 ad when that coupon
 * has no text. Assigning couponEntity, juHeCouponEntity, adEntity or type re-runs refreshCard,
 * which re-derives the views from that data and reports the final visibility through
 * CardActionListener. Taps go to the listener, to click tracking, or to AdTrackUtil for ads.
 * setCompactMode only resizes the layout and is independent of content.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.SpannableTextBuilder
import com.tortelix.order.service.data.api.response.carpool.common.user.QueryUserBenefitEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.UserCouponEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DensityUtil
import com.tortelix.imservice.util.GsonUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.regex.Pattern

/**
 * 新首页乘客顶部卡片
 */
class NewPassengerCardTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks the host sets through setOnListener. onVisibilityChanged fires at the end of every
     * refreshCard, onLoginClick fires from the logged-out card area, and onRightUseClick fires
     * from the use button in the type-2 coupon look.
     */
    interface CardActionListener {
        /**
         * 优惠券内容变化的回调
         * @param couponEntity 单纯的优惠券
         */
        fun onCouponChanged(couponEntity: UserCouponEntity)
        fun onVisibilityChanged(visible: Boolean)

        fun onLoginClick()

        fun onRightUseClick()
    }

    /**
     * Null until setOnListener is called; every call through it is null-safe, so events before
     * then are dropped.
     */
    private var listener: CardActionListener? = null

    private var backgroundImage: ImageView
    private var leftIcon: ImageView
    private var titleText: TextView
    private var rightText: TextView
    private var rightIcon: ImageView
    private var viewAllArea: View
    private var rightUseLayout: ConstraintLayout
    private var couponExpireIcon: ImageView
    private var rightUseText: TextView
    private var spaceView: View

    /**
     * 未登录标题
     */
    private val unloginTitle: String
        get() = DynamicConfigManager.getInstance().textConfig.getpassenger_home_unlogin_title()

    /**
     * 券的信息
     */
    var couponEntity: QueryUserBenefitEntity? = null
        set(value) {
            field = value
            // The field is stored before refreshing so refreshCard reads the new value. Every
            // assignment refreshes, even with an unchanged value, which repeats the show tracking
            // of the current look.
            refreshCard()
        }

    var juHeCouponEntity: QueryUserBenefitEntity? = null
        set(value) {
            field = value
            refreshCard()
        }

    /**
     * 广告信息
     */
    var adEntity: AdEntityVO? = null
        set(value) {
            field = value
            refreshCard()
        }

    /**
     * 卡片类型
     * 1-聚合券
     * 2-券或广告
     */
    var type: Int? = 0
        set(value) {
            // A null assignment is stored as 0, which refreshCard treats like any type other than
            // 1 or 2: when logged in, the card is hidden.
            field = value ?: 0
            refreshCard()
        }

    init {
        // Inflating with attachToRoot true makes the layout's views descendants of this view, so
        // the findViewById lookups below resolve. The non-null view fields are assigned only here.
        LayoutInflater.from(context).inflate(R.layout.view_new_passenger_top_view, this, true)
        backgroundImage = findViewById(R.id.ivTopBg)
        leftIcon = findViewById(R.id.ivLeftIcon)
        titleText = findViewById(R.id.tvTitle)
        rightText = findViewById(R.id.tvRight)
        rightIcon = findViewById(R.id.ivRight)
        viewAllArea = findViewById(R.id.viewAll)
        rightUseLayout = findViewById(R.id.clRightUse)
        spaceView = findViewById(R.id.tv_space)
        couponExpireIcon = findViewById(R.id.ivCouponExpire)
        rightUseText = findViewById(R.id.tvRightUse)
    }

    fun setOnListener(listener: CardActionListener?) {
        this.listener = listener
    }

    /**
     * 点击卡片
     */
    private fun handleCardClick(view: View) {
        // Used by the type-1 coupon look: it only sends the click tracking event and does not
        // notify the listener.
        trackCardClick()
    }

    /**
     * 点击登录
     */
    private fun handleLoginClick(view: View) {
        listener?.onLoginClick()
    }

    /**
     * 点击立即使用
     */
    private fun handleRightUseClick(view: View) {
        // Tracks the card click first, then hands the action to the listener.
        trackCardClick()
        listener?.onRightUseClick()
    }

    private fun handleAdClick(view: View) {
        // Reads adEntity at tap time, so the ad opened is whatever is set when the tap happens.
        AdTrackUtil.openAdEntityVo(DiDaApplicationLike.getCurrentActivity(), adEntity)
    }

    /**
     * 设置标题(高亮数字)
     */
    fun setHighlightedTitle(title: String?) {
        // A null or empty title keeps the previous text. A non-empty title without digits is shown
        // as is below.
        if (title.isNullOrEmpty()) return

        // 匹配数字或浮点数
        val numberPattern = Pattern.compile("\\d+(\\.\\d+)?")
        // Only the first match is highlighted. For "Save 5.5 now, 3 more", the prefix is "Save ",
        // the amount is "5.5" and the rest is " now, 3 more", so the 3 stays plain.
        val matcher = numberPattern.matcher(title)
        if (matcher.find()) {
            val amount = matcher.group()
            val start = matcher.start()
            val end = matcher.end()

            val builder = SpannableTextBuilder(context)
            builder.appendText(title.substring(0, start))
            // The matched number is appended with size 18, while the text around it goes in
            // unchanged.
            builder.appendSizedWithSpan(amount, 18)
            builder.appendText(title.substring(end))
            titleText.text = builder.text
        } else {
            titleText.text = title
        }
    }

    /**
     * 卡片点击埋点
     */
    fun trackCardClick() {
        val map: MutableMap<String, Any?> = HashMap()
        // The event is sent with an empty parameter map.
        AdTrackUtil.onEvent(context, "ddcx_sfc_passenger_home_page_card_ck", map)
    }

    /**
     * 卡片曝光埋点
     */
    fun trackCardShow() {
        val map: MutableMap<String, Any?> = HashMap()
        AdTrackUtil.onEvent(context, "ddcx_sfc_passenger_home_page_card_sw", map)
    }

    /**
     * 聚合券显示埋点
     */
    fun trackCouponInfoShow(price: String?) {
        val map: MutableMap<String, Any?> = HashMap()
        // The price passed in by refreshCard is totalAmount, or an empty string when that is null.
        map["coupon_price"] = price
        AdTrackUtil.onEvent(context, "ddcx_sfc_passenger_home_page_dc_coupon_info_sw", map)
    }

    /**
     * 设置紧凑模式
     */
    fun setCompactMode(compact: Boolean) {
        // Resizes the first child, or this view itself when there are no children: 45 dp in
        // compact mode and 73 dp otherwise. If that view has no layout params yet, the whole
        // method returns early.
        val firstChild = if (childCount > 0) getChildAt(0) else this
        val layoutParams = firstChild.layoutParams ?: return
        layoutParams.height = DensityUtil.dpToPxDefault(if (compact) 45f else 73f).toInt()
        firstChild.layoutParams = layoutParams
        (viewAllArea.layoutParams as ViewGroup.MarginLayoutParams).let {
            // Compact mode drops the card area's 28 dp bottom margin; the normal mode restores it.
            it.bottomMargin = DensityUtil.dpToPxDefault(if (compact) 0f else 28f).toInt()
            viewAllArea.layoutParams = it
        }
        (backgroundImage.layoutParams as LayoutParams).let {
            // Horizontal padding is cleared in both modes, while vertical padding is kept.
            setPadding(0, paddingTop, 0, paddingBottom)
            if (compact) {
                // In ConstraintLayout params, 0 is the parent id and -1 is unset. Compact mode
                // pins the background to the parent's top and bottom with height 0, so it fills
                // the shorter card.
                it.dimensionRatio = null
                it.height = 0
                it.topToTop = 0
                it.bottomToBottom = 0
            } else {
                // Normal mode leaves the bottom unset and derives height from width by the ratio:
                // a 358 px wide background is 73 px high, and a 716 px wide one is 146 px high.
                it.dimensionRatio = "h,358:73"
                it.height = 0
                it.topToTop = 0
                it.bottomToBottom = -1
            }
            backgroundImage.layoutParams = it
        }

        requestLayout()
    }

    /**
     * 设置标题左边距
     */
    private fun setTitleLeftMargin(leftMargin: Int) {
        (titleText.layoutParams as LayoutParams).let {
            it.leftMargin = leftMargin
            titleText.layoutParams = it
        }
    }

    /**
     * 设置标题下边距
     */
    private fun setTitleMargin(bottomMargin: Int) {
        (titleText.layoutParams as LayoutParams).let {
            it.bottomMargin = bottomMargin
            titleText.layoutParams = it
        }
    }

    /**
     * 更新卡片展示
     */
    fun refreshCard() {
        // Starting hidden means any path that finds nothing to show leaves the card gone. The use
        // button is also hidden up front, and only the type-2 coupon branch turns it back on.
        visibility = View.GONE
        val title = unloginTitle
        // 登录状态
        val loginStatus = UserManager.isLoggedIn()
        rightUseLayout.visibility = View.GONE

        if (loginStatus) {
            // The setter never stores null, so this reduces to: 2 goes to the coupon-or-ad branch,
            // 1 to the aggregated coupon, and anything else hides the card.
            if (type == null || type != 2) {
                if (type == null || type != 1) {
                    visibility = View.GONE
                } else {
                    val couponEntity = juHeCouponEntity
                    // The aggregated coupon shows only when its benefitText is non-empty; a null
                    // entity counts as empty.
                    if (!TextUtils.isEmpty(couponEntity?.benefitText)) {
                        visibility = View.VISIBLE
                        backgroundImage.setImageResource(R.drawable.icon_bg_passenger_top_coupon)
                        leftIcon.visibility = View.INVISIBLE
                        rightIcon.visibility = View.GONE
                        rightText.visibility = View.GONE
                        titleText.setTextColor(Color.WHITE)
                        val amount = couponEntity?.totalAmount ?: ""
                        trackCouponInfoShow(amount)
                        // benefitText is non-empty here, so setHighlightedTitle always replaces
                        // the title text.
                        setHighlightedTitle(couponEntity?.benefitText)
                        setTitleMargin(DensityUtil.dpToPxDefault(7f).toInt())
                        // Setting the listener on each refresh replaces whatever the previous look
                        // had installed, such as the login or ad handler.
                        viewAllArea.setOnClickListener {
                            handleCardClick(it)
                        }
                    } else {
                        visibility = View.GONE
                    }
                }
            } else {
                val couponEntity = couponEntity
                if (!TextUtils.isEmpty(couponEntity?.benefitText)) {
                    visibility = View.VISIBLE
                    titleText.setTextColor(Color.BLACK)
                    backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    backgroundImage.setImageResource(R.drawable.icon_bg_passenger_top_coupon_test)

                    // carpoolCouponDealsContent is parsed from JSON into UserCouponEntity only to
                    // read to_expire. A null result leaves the expiry icon and spacer hidden.
                    val userCoupon = GsonUtil.fromJson(
                        couponEntity?.carpoolCouponDealsContent,
                        UserCouponEntity::class.java
                    )
                    rightUseLayout.visibility = View.VISIBLE
                    // A to_expire value of 1 shows the expiry icon together with its spacer; any
                    // other value hides both.
                    if (userCoupon?.to_expire == 1) {
                        couponExpireIcon.visibility = View.VISIBLE
                        spaceView.visibility = View.VISIBLE
                    } else {
                        couponExpireIcon.visibility = View.GONE
                        spaceView.visibility = View.GONE
                    }
                    rightUseText.setOnClickListener {
                        handleRightUseClick(it)
                    }
                    // The title reads "账户中", then the amount, then "元", then the remaining text.
                    // With totalAmount "10", the 10 is sized 18 and the unit 12, both in the same
                    // orange color.
                    val builder = SpannableTextBuilder(context)
                    builder.appendText("账户中")
                    builder.appendSizedColored(
                        couponEntity?.totalAmount,
                        18,
                        ContextCompat.getColor(context, R.color.color_FE5101)
                    )
                    builder.appendSizedColored(
                        "元", 12,
                        ContextCompat.getColor(context, R.color.color_FE5101)
                    )
                    builder.appendText("券待使用,下单立减")

                    titleText.text = builder.text
                    titleText.setTypeface(null, Typeface.BOLD)
                    setTitleLeftMargin(DensityUtil.dpToPxDefault(22f).toInt())
                    rightIcon.visibility = View.GONE
                    leftIcon.visibility = View.INVISIBLE
                    rightText.visibility = View.GONE
                    trackCardShow()
                    // In this look only the use button reacts, because the card area's listener is
                    // removed. setOnClickListener in the other branches makes the area clickable
                    // again.
                    viewAllArea.setOnClickListener(null)
                    viewAllArea.isClickable = false
                } else {
                    // With no coupon text, the ad is the fallback; with neither, the card stays
                    // hidden.
                    if (adEntity != null) {
                        visibility = View.VISIBLE
                        setTitleMargin(0)
                        // 展示广告信息
                        adEntity?.let { ad ->
                            leftIcon.visibility = View.VISIBLE
                            // richContent is optional JSON with background_image and
                            // description_color. A missing key or invalid JSON raises
                            // JSONException, and a bad color raises IllegalArgumentException from
                            // Color.parseColor. Either is printed and skipped, so the ad still
                            // shows with whatever was applied before the failure.
                            if (!TextUtils.isEmpty(ad.richContent)) {
                                try {
                                    val jsonObject = JSONObject(ad.richContent)
                                    GlideImageUtil.loadImage(
                                        jsonObject.getString("background_image"),
                                        backgroundImage
                                    )
                                    titleText.setTextColor(
                                        Color.parseColor(
                                            jsonObject.getString(
                                                "description_color"
                                            )
                                        )
                                    )
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                } catch (e: IllegalArgumentException) {
                                    e.printStackTrace()
                                }
                            }
                            // The ad image and description are applied whether or not richContent
                            // parsed.
                            GlideImageUtil.loadImage(ad.imageUrl, leftIcon)
                            titleText.text = ad.description
                            rightIcon.visibility = View.GONE
                            rightText.visibility = View.GONE
                            // Exposure urls from the ad's monitor are reported on every refresh
                            // that shows the ad, not once per ad.
                            AdTrackUtil.reportClickUrlsVo(
                                DiDaApplicationLike.getCurrentActivity(),
                                null,
                                false,
                                ad.monitor?.getExposureUrlList(),
                                ad
                            )
                            viewAllArea.setOnClickListener { view ->
                                handleAdClick(view)
                            }
                        }
                    } else {
                        visibility = View.GONE
                    }
                }
            }
        } else {
            // 未登录
            backgroundImage.setImageResource(R.drawable.bg_gradient_passenger_login)
            // Logged out always shows the card with the configured title and a login prompt,
            // regardless of type or data.
            leftIcon.visibility = View.GONE
            rightText.visibility = View.VISIBLE
            rightIcon.visibility = View.GONE
            titleText.setTextColor(Color.WHITE)
            titleText.text = title
            rightText.text = "去登录"
            viewAllArea.setOnClickListener { view -> handleLoginClick(view) }
            visibility = View.VISIBLE
            setTitleMargin(0)
        }
        // 通知最终的可见状态
        if (visibility == View.GONE) {
            // The callback fires on every refresh, even when the visibility did not change.
            listener?.onVisibilityChanged(false)
        } else {
            listener?.onVisibilityChanged(true)
        }
    }
}
