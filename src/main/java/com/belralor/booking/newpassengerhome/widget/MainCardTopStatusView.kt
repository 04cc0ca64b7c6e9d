/*
 * Drives a top status area that shows either one status card (no network, login prompt, location
 * error, city banner, or a to-do placeholder) or a rolling ad strip. The show methods build
 * CardTopData entries and pass them to enqueueCard, which keeps the highest-priority card in
 * currentCard and the rest in cardQueue, sorted by descending priority. refreshTopCard then
 * promotes the first queued card whose businessType matches the view's businessType or is 0.
 * showCardContent fills the shared title, subtitle and button views for that card's type. The ad
 * list is remembered, so it reappears whenever no card qualifies, and each refresh ends by
 * reporting 1, 2 or 0 to the view-level listener.
 */
package com.belralor.booking.newpassengerhome.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.evterix.config.entity.ConfigDynamicConfig
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.controller.ThemeManager
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.activity.SelectOpenCityActivity
import com.belralor.booking.home.entity.BannerEntity
import com.belralor.booking.newpassengerhome.entity.CardTopData
import com.belralor.booking.widget.RollView
import com.rockerhieu.emojicon.EmojiconTextView

import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import app.prefs.AppPreferences
import app.util.CollectionUtils
import app.util.GlideImageUtils
import com.belralor.booking.common.util.StringUtils
import app.device2.ImageLoader
import app.cache.LocationHelper
import app.config.dynamic2.SpanTextBuilder
import app.config.dynamic2.DynamicCmsConfig
import com.belralor.booking.me.controller.UserManager
import app.util2.AdReporter
import app.util2.ScreenUtil

import java.util.LinkedList

/**
 * A ConstraintLayout whose top slot holds at most one card at a time. The card types used here are
 * 2 (banner), 3 (location error), 5 (no network), 6 (login) and 7 (to-do). Their priorities are
 * 20, 30, 50, 40 and 10.
 */
class MainCardTopStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    private lateinit var exceptionTitle: TextView
    private lateinit var exceptionSubtitle: TextView
    private lateinit var exceptionOkButton: TextView
    private lateinit var loginDescText: TextView
    private lateinit var loginButton: TextView
    private lateinit var loginGroup: Group
    private lateinit var normalGroup: Group
    private lateinit var parentLayout: ConstraintLayout
    private lateinit var noLoginBgImage: ImageView
    private lateinit var sequentialLayout: FrameLayout
    private lateinit var rollView: RollView
    private lateinit var closeAdImage: ImageView
    private lateinit var imgSequentialLayout: ImageView
    private lateinit var imgSequentialLayoutBg: ImageView
    private lateinit var bgImage: ImageView

    /**
     * View-level listener. refreshTopCard sends it 1 when the ad strip is visible, 2 when the card
     * layout is visible, and 0 otherwise; the close-ad click sends it VISIBLE, which is 0.
     */
    private var visibilityChangeListener: VisibilityChangeListener? = null
    /**
     * Notified through onToDoShown each time refreshTopCard displays a card of any type other than
     * 7.
     */
    private var toDoListener: ToDoListener? = null
    // 1 出租车 2 顺风车
    private var adBusinessType = 0
    /**
     * Kept even while a card is showing, so showAdsOrHide can replay the same list once the card
     * queue yields nothing for the current business type.
     */
    private var adList: List<AdEntityVO>? = null
    /**
     * Invoked by the OK button only when this whole view is GONE after the next card has been
     * selected.
     */
    var mCloseListener: CloseListener? = null
    /**
     * Created on the first showAdList call and reused afterwards; later calls only swap its items.
     */
    private var rollAdapter: RollView.RollAdapter<AdEntityVO>? = null

    /**
     * The card on display. It is never also held in cardQueue: enqueueCard pushes it back into the
     * queue before replacing it, and the remove and dismiss methods null it out.
     */
    private var currentCard: CardTopData? = null
    /**
     * Waiting cards, re-sorted by descending priority after every insertion in enqueueCard, so the
     * head is the strongest candidate.
     */
    private val cardQueue = LinkedList<CardTopData>()

    /**
     * Set through setType and sent as "status" with each card view, close and click event.
     */
    private var currentStatus = 1 // 埋点用的状态

    // 当前的业务类型, -1 Default 1 打车 2 顺风车
    private var businessType: Int = -1

    /**
     * 广告位是否展示中，默认true
     */
    private var adShowable = true

    /**
     * Inflates the layout into this view and binds every child before any show method can run. All
     * lateinit fields must be set here, or the first card or ad call would throw.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.main_card_top_exception, this, true)
        exceptionTitle = findViewById(R.id.tv_exception_title)
        exceptionSubtitle = findViewById(R.id.tv_exception_subtitle)
        exceptionOkButton = findViewById(R.id.tv_exception_ok)
        loginDescText = findViewById(R.id.tv_login_desc)
        loginButton = findViewById(R.id.tv_login)
        loginGroup = findViewById(R.id.group_login)
        normalGroup = findViewById(R.id.group_normal)
        parentLayout = findViewById(R.id.ct_parent)
        noLoginBgImage = findViewById(R.id.iv_bg_no_login)
        sequentialLayout = findViewById(R.id.rl_sequential_layout)
        rollView = findViewById(R.id.sequential_play_layout)
        closeAdImage = findViewById(R.id.iv_close_ad)
        imgSequentialLayout = findViewById(R.id.img_sequential_layout)
        imgSequentialLayoutBg = findViewById(R.id.img_sequential_layout_bg)
        bgImage = findViewById(R.id.iv_bg)

        // Closing a card notifies that card's own listener, logs the close, and for type 4 cards
        // saves a per-business flag. It then clears currentCard so refreshTopCard can promote the
        // next eligible queued card or fall back to the ads.
        exceptionOkButton.setOnClickListener {
            currentCard?.visibilityChangListener?.onVisibilityChanged(GONE)
            val map = hashMapOf<String, Any?>(
                "business" to businessType,
                "status" to currentStatus,
                "title" to (currentCard?.title ?: "")
            )
            AdReporter.onEvent(context, "ckd_service_close_new_guide", map)
            // Only a type 4 card writes a preference here. Its businessType picks the taxi key (1)
            // or the carpool key (2), and any other value writes nothing.
            currentCard?.run {
                if (this.type == 4) {
                    if (this.businessType == 1) {
                        // 打车
                        AppPreferences.getInstance().cacheBoolean(
                            "sp_show_index_new_taxi_guide", true
                        )
                    } else if (this.businessType == 2) {
                        // 顺风车
                        AppPreferences.getInstance().cacheBoolean(
                            "sp_show_index_new_carpool_guide",
                            true
                        )
                    }
                }
            }
            // currentCard must be cleared before refreshTopCard, because the refresh only fills
            // currentCard from the queue and does not push an existing card back.
            currentCard = null
            refreshTopCard()
            // refreshTopCard changes only child visibility, so this checks the visibility of the
            // view itself as set by its owner.
            if (visibility == View.GONE) {
                mCloseListener?.onClose()
            }
        }
        // Hides the ad strip and stores a dismissal flag keyed by adBusinessType (1 and 2, as the
        // field comment states). With any other type, no flag is stored and only the strip is
        // hidden.
        closeAdImage.setOnClickListener {
            hideSequentialLayout()
            if (adBusinessType == 1) {
                // 打车
                AppPreferences.getInstance().cacheBoolean(
                    "sp_index_taxi_ad",
                    true
                )
                hideSequentialLayout()
            } else if (adBusinessType == 2) {
                // 顺风车
                AppPreferences.getInstance().cacheBoolean(
                    "sp_index_ride_ad",
                    true
                )
                hideSequentialLayout()
            }
            visibilityChangeListener?.onVisibilityChanged(VISIBLE)
        }
    }

    /**
     * Stores the analytics status sent with card events. It does not change which card is shown.
     */
    fun setType(type: Int) {
        this.currentStatus = type
    }

    /**
     * Registers the view-level listener that refreshTopCard and the close-ad button notify.
     */
    fun setVisibilityChangListener(listener: VisibilityChangeListener) {
        this.visibilityChangeListener = listener
    }

    /**
     * Registers the listener told when a non-to-do card is displayed.
     */
    fun setGetToDoListener(listener: ToDoListener) {
        this.toDoListener = listener
    }

    /**
     * 展示广告卡片
     *
     * @param data 广告数据
     * @param businessType 展示广告位的业务类型
     */
    fun showAdList(data: List<AdEntityVO>?, businessType: Int) {
        // The type and list are stored before the early return. That way, ads handed in while a
        // card is showing are not lost, and showAdsOrHide can display them later.
        this.adBusinessType = businessType
        this.adList = data

        // A card owns the slot, so the strip stays hidden until refreshTopCard finds no card and
        // calls back in through showAdsOrHide.
        if (currentCard != null) {
            return
        }

        // Resetting adShowable lets bindView load the first ad's background image before
        // bindViewPair starts the paired crossfades.
        adShowable = true
        sequentialLayout.setVisibility(VISIBLE)

        rollView.setFadeEnabled(true)
        // Reusing the existing adapter keeps the RollView's state; only the first call attaches a
        // new AdRollAdapter.
        val currRollAdapter = rollAdapter
        if (currRollAdapter != null) {
            currRollAdapter.setItems(adList)
            currRollAdapter.notifyDataChanged()
        } else {
            rollAdapter = AdRollAdapter(adList)
            rollView.setAdapter(rollAdapter)
        }
        // The click handler reads adList at click time, not the list passed in. The bounds check
        // therefore guards against a list replaced or cleared after the roll was set up.
        rollView.setOnItemClick{ _: View?, position: Int ->
            if (adList != null && position >= 0 && position < adList!!.size) {
                val adVO = adList!![position]
                if (adVO != null) {
                    adList!!.run {
                        if (this.isNotEmpty()) {
                            AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), adVO)
                        }
                    }
                }
            }
        }
    }
    /**
     * Only forgets the list, without hiding the strip. The effect appears on the next
     * showAdsOrHide, which then hides the strip because the list is null.
     */
    fun clearAdList() {
        this.adList = null
    }

    /**
     * Replaces any earlier to-do card with a fresh type 7 card at priority 10, the lowest used
     * here. It therefore displays only when no other card with a matching business type is queued
     * or showing.
     */
    fun setTopToDoList(visibilityChangeListener: VisibilityChangeListener?) {
        removeToDoCard()
        enqueueCard(
            CardTopData(
                priority = 10,
                businessType = 0,
                type = 7,
                title = "",
                des = "",
                onConfirmClickListener = null,
                visibilityChangListener = visibilityChangeListener
            )
        )
    }

    /**
     * Removes one type 7 card without notifying its listener. If it was current, the next card is
     * promoted; if it was queued, only the first match is dropped and the display is left alone.
     */
    private fun removeToDoCard() {
        if (currentCard?.type == 7) {
            currentCard = null
            refreshTopCard()
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type == 7) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Same search as removeToDoCard, but a current to-do card's listener is told GONE first. A
     * queued match is dropped silently, because it was never reported visible.
     */
    fun dismissToDoCard() {
        if (currentCard?.type == 7) {
            currentCard?.visibilityChangListener?.onVisibilityChanged(GONE)
            currentCard = null
            refreshTopCard()
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type == 7) {
                iterator.remove()
                break
            }
        }
    }


    /**
     * 展示登录card
     * @param confirmClickListener
     * @param visibilityChangeListener
     */
    fun showLoginCard(
        confirmClickListener: ConfirmClickListener?,
        visibilityChangeListener: VisibilityChangeListener?
    ) {
        // Removing first prevents two login cards from sitting in the queue at once.
        removeLoginCard()
        val dynamicConfig = ConfigDynamic.getInstance().configm

        var textColor = ""
        var buttonBgColor = ""
        var bgImg = ""
        val noLoginBubbleTheme: ConfigDynamicConfig.PassengerHome_NoLoginBubbleThemeEntity? =
            dynamicConfig.passengerHome_NoLoginBubbleTheme
        if (noLoginBubbleTheme != null) {
            textColor = noLoginBubbleTheme.getbuttonTextColor()
            buttonBgColor = noLoginBubbleTheme.getbuttonBgColor()
            // A null bgImg becomes "", which showCardContent treats as "keep the current
            // background image".
            bgImg = noLoginBubbleTheme.getbgImg() ?: ""
        }

        var title = ""
        // The title stays "" when the CMS text is empty, leaving the login description blank.
        if (!TextUtils.isEmpty(DynamicCmsConfig.getConfigText().getmessage_home_login_prompt())) {
            title = DynamicCmsConfig.getConfigText().getmessage_home_login_prompt()
        }
        val cardTopData = CardTopData(
            priority = 40,
            businessType = 0,
            type = 6,
            title = title,
            des = "",
            textColor = textColor,
            buttonBgColor = buttonBgColor,
            bgImg = bgImg,
            visibilityChangListener = visibilityChangeListener,
            onConfirmClickListener = confirmClickListener,
        )
        enqueueCard(cardTopData)
    }

    /**
     * Removes the login card and, if it was on display, first reports GONE to its listener. Queued
     * copies are dropped without notification.
     */
    fun dismissLoginCard() {
        if (currentCard?.type == 6) {
            currentCard?.visibilityChangListener?.onVisibilityChanged(GONE)
            currentCard = null
            refreshTopCard()
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type == 6) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Silent removal used before re-adding a login card. Only the first queued type 6 match is
     * removed, which is enough given showLoginCard calls this first.
     */
    fun removeLoginCard() {
        if (currentCard?.type == 6) {
            currentCard = null
            refreshTopCard()
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type == 6) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * The no-network card uses priority 50, the highest here, with businessType 0. It therefore
     * displaces whatever is current and stays visible under either business type.
     */
    fun showNoNetworkCard(
        confirmClickListener: ConfirmClickListener?,
        visibilityChangeListener: VisibilityChangeListener?
    ) {
        removeNetworkErrorCard()
        val cardTopData = CardTopData(
            priority = 50,
            businessType = 0,
            type = 5,
            title = "暂无可用网络",
            des = "请确认网络环境或网络设置是否正常。",
            visibilityChangListener = visibilityChangeListener,
            onConfirmClickListener = confirmClickListener,
        )
        enqueueCard(cardTopData)
    }

    /**
     * Like dismissLoginCard, but for type 5: the displayed card is reported GONE before the next
     * card is promoted.
     */
    fun dismissNetworkErrorCard() {
        if (currentCard?.type == 5) {
            currentCard?.visibilityChangListener?.onVisibilityChanged(GONE)
            currentCard = null
            refreshTopCard()
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type == 5) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Silent counterpart of dismissNetworkErrorCard, called by showNoNetworkCard before it
     * enqueues a replacement.
     */
    fun removeNetworkErrorCard() {
        if (currentCard?.type == 5) {
            currentCard = null
            refreshTopCard()
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type == 5) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * 定位错误卡片
     *
     * @param confirmClickListener
     * @param visibilityChangeListener
     */
    fun showLocationErrorCard(
        confirmClickListener: ConfirmClickListener?,
        visibilityChangeListener: VisibilityChangeListener?
    ) {
        val cardTopData = CardTopData(
            priority = 30,
            businessType = 0,
            type = 3,
            title = "无法获取当前位置信息",
            des = "当前设备未开启定位服务，为了保障你的出行体验和行程安全，建议去开启权限",
            visibilityChangListener = visibilityChangeListener,
            onConfirmClickListener = confirmClickListener,
        )
        enqueueCard(cardTopData)
    }

    /**
     * Dismisses the location card and asks LocationHelper to pause location, if that card was the
     * one on display.
     */
    fun dismissLocationCardWithLog() {
        dismissLocationCard(true)
    }

    /**
     * Location is paused only when the current card was the type 3 card; dropping a queued copy
     * never touches location.
     */
    fun dismissLocationCard(isPauseLocation: Boolean) {
        if (currentCard?.type == 3) {
            currentCard?.visibilityChangListener?.onVisibilityChanged(GONE)
            currentCard = null
            refreshTopCard()
            if (isPauseLocation) {
                LocationHelper.getInstance().pauseLocation()
            }
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().type == 3) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * 展示banner卡片
     * @param bannerEntity
     * @param businessType
     * @param visibilityChangeListener
     */
    fun showBannerCard(
        bannerEntity: BannerEntity?,
        businessType: Int,
        visibilityChangeListener: VisibilityChangeListener?
    ) {
        // Each business type keeps at most one banner, because the old one for the same
        // businessType is removed first.
        removeBusinessCard(businessType)
        val cardTopData = if (bannerEntity != null) {
            CardTopData(
                priority = 20,
                businessType = businessType,
                type = 2,
                title = bannerEntity.main_content,
                des = bannerEntity.sub_content,
                visibilityChangListener = visibilityChangeListener,
                url = bannerEntity.getUrl(),
            )
        } else {
            CardTopData(
                priority = 20,
                businessType = businessType,
                type = 2,
                title = if (businessType == 2) "当前城市未开通顺风车业务" else "当前城市未开通出租车业务",
                des = "你可以尝试切换至其他区域",
                visibilityChangListener = visibilityChangeListener,
            )
        }
        enqueueCard(cardTopData)
    }

    /**
     * Switching business type re-checks the current card. For example, a banner with businessType
     * 1 showing when the type changes to 2 is re-enqueued. The refresh then promotes the best card
     * for 2 or 0, and the banner waits in the queue.
     */
    fun updateBusinessType(businessType: Int) {
        this.businessType = businessType
        val card = currentCard
        if (card != null) {
            // Cards with businessType 0 also differ from any real business type, so they pass
            // through enqueueCard too. They are immediately eligible again, though.
            if (card.businessType != this.businessType) {
                currentCard = null
                enqueueCard(card)
            }
        } else {
            // With nothing shown, a refresh may now find a queued card that matches the new
            // business type.
            refreshTopCard()
        }
    }

    /**
     * 移除BusinessCard
     * @param checkBusinessType
     */
    fun removeBusinessCard(checkBusinessType: Int) {
        // Matches only banner cards (type 2) of the given business type. Other card types that
        // share that businessType are left in place.
        if (currentCard?.businessType == checkBusinessType && currentCard?.type == 2) {
            currentCard = null
            refreshTopCard()
            return
        }
        val iterator = cardQueue.iterator()
        while (iterator.hasNext()) {
            val card = iterator.next()
            if (card.businessType == checkBusinessType && card.type == 2) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Decides whether the new card displaces the current one. Example: login (40) is current and
     * no network (50) arrives, so login goes back to the queue, the queue sorts to [50, 40], and
     * refresh shows 50. If a banner (20) arrives instead, it is only queued, because 40 > 20.
     */
    private fun enqueueCard(data: CardTopData) {
        // A strictly higher current priority keeps the display untouched, so no refresh or events
        // happen for lower or queued cards.
        if (currentCard != null && currentCard!!.priority > data.priority) {
            cardQueue.add(data)
            if (cardQueue.size > 1) {
                cardQueue.sortWith(compareByDescending { it.priority })
            }
        } else {
            // On equal priority, the current card is added before the new one. The sort is stable,
            // so the current card stays ahead and wins the refresh again if its business type
            // still matches.
            if (currentCard != null) {
                cardQueue.add(currentCard!!)
                currentCard = null
            }
            cardQueue.add(data)
            if (cardQueue.size > 1) {
                cardQueue.sortWith(compareByDescending { it.priority })
            }
            refreshTopCard()
        }
    }

    /**
     * Picks the display state from the queue. Every caller in this class clears currentCard before
     * calling, so the loop can assign the first card whose businessType equals the view's or is 0,
     * and remove it from the queue.
     */
    private fun refreshTopCard() {
        val v = visibility // 没用到的代码
        if (!cardQueue.isEmpty()) {
            val it = cardQueue.iterator()
            while (it.hasNext()) {
                val card = it.next()
                if (card.businessType == this.businessType || card.businessType == 0) {
                    this.currentCard = card
                    it.remove()
                    break
                }
            }
            // Queued cards exist but none matches the business type, so they stay queued and the
            // ads take the slot.
            if (currentCard == null) {
                hideParentLayout()
                showAdsOrHide() // 广告需要一直展示
            } else if (currentCard!!.type == 7) {
                currentCard?.visibilityChangListener?.onVisibilityChanged(VISIBLE)
                hideSequentialLayout()
                hideParentLayout()
            } else {
                // The content is filled before the parent layout becomes visible, and the ad strip
                // is hidden, so the card and the ads never show together.
                showCardContent(currentCard!!.title, currentCard!!.des, currentCard!!.type)
                showParentLayout()
                hideSequentialLayout()
                toDoListener?.onToDoShown()
                // 卡片展示埋点
                val map = hashMapOf<String, Any?>(
                    "business" to businessType,
                    "status" to currentStatus,
                    "title" to currentCard!!.title
                )
                AdReporter.onEvent(context, "ckd_service_new_guide_view", map)
                currentCard?.visibilityChangListener?.onVisibilityChanged(VISIBLE)
            }
        } else if (currentCard == null) {
            hideParentLayout()
            showAdsOrHide()// 广告需要一直展示
        }

        // The strip is checked before the card layout, so 1 is reported whenever the ads are
        // visible, even if the parent layout is also visible.
        if (sequentialLayout.getVisibility() == VISIBLE) {
            visibilityChangeListener?.onVisibilityChanged(1)
        } else if (parentLayout.getVisibility() == VISIBLE) {
            visibilityChangeListener?.onVisibilityChanged(2)
        } else {
            visibilityChangeListener?.onVisibilityChanged(0)
        }

    }

    /**
     * 设置高亮部分
     *
     * @param view
     * @param content
     * @param highlightCount
     */
    private fun setHighlightText(view: TextView, content: String?, highlightCount: Int) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        if (highlightCount <= 0) {
            return
        }
        if (content!!.length <= highlightCount) {
            return
        }
        val textBuilder = SpannableString(content)
        textBuilder.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.color_DF9900)),
            textBuilder.length - highlightCount,
            textBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            textBuilder.length - highlightCount,
            textBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view.text = textBuilder
    }
    private fun showParentLayout() {
        parentLayout.setVisibility(VISIBLE)
    }
    private fun hideParentLayout() {
        parentLayout.setVisibility(GONE)
    }
    /**
     * Re-shows stored ads through showAdList. Because the callers in refreshTopCard reach here
     * only with currentCard null, the early return in showAdList does not block it.
     */
    private fun showAdsOrHide() {
        val list = adList

        if (list == null || list.isEmpty()) {
            hideSequentialLayout()
        } else {
            showAdList(list, adBusinessType)
        }
    }

    fun hideSequentialLayout() {
        sequentialLayout.setVisibility(View.GONE)
    }

    fun showCloseAd() {
        closeAdImage.setVisibility(View.VISIBLE)
    }

    public fun hideCloseAd() {
        closeAdImage.setVisibility(View.GONE)
    }

    /**
     * Sends a top-slot exposure event with the ad's description, URL and business type. Nothing is
     * sent when the entity or its information is null.
     */
    private fun reportAdExposure(advEntityVO: AdEntityVO?) {
        if (advEntityVO == null || advEntityVO.information == null) return
        val map = HashMap<String, Any>()
        map["title"] = advEntityVO.information.descriptionv2
        map["url"] = advEntityVO.information.adUrl
        map["business"] = adBusinessType
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_basic_app_exposure_top_location", map)
    }

    /**
     * 展示卡片内容 区分Title，Des，通过type区分
     * @param title
     * @param description
     * @param type
     */
    private fun showCardContent(title: String?, description: String?, type: Int) {
        // Both the exact description text and type 3 are required. A type 3 card with other text
        // falls through to the generic branch.
        if (TextUtils.equals(
                description, "当前设备未开启定位服务，为了保障你的出行体验和行程安全，建议去开启权限"
            ) && type == 3
        ) {
            exceptionTitle.text = title
            exceptionTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ff1c1f21))
            // The final phrase becomes a clickable span that calls the current card's confirm
            // listener at click time. It therefore reaches whichever card is current when tapped.
            val builder = SpanTextBuilder(exceptionSubtitle.context).apply {
                appendText("当前设备未开启定位服务，为了保障你的出行体验和行程安全，建议")
                appendText(
                    "去开启权限", ContextCompat.getColor(context, R.color.color_FE5101),
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            currentCard?.onConfirmClickListener?.onConfirm()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.clearShadowLayer()
                            ds.setUnderlineText(false)
                            ds.setColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.color_FE5101
                                )
                            )
                        }
                    }
                )
                appendDrawable(R.drawable.home_next_12)
            }
            // A transparent highlight color avoids a tinted flash on tap; LinkMovementMethod is
            // what makes the ClickableSpan receive clicks.
            exceptionSubtitle.highlightColor = ContextCompat.getColor(context, R.color.transparent)
            exceptionSubtitle.text = builder.build()
            exceptionSubtitle.movementMethod = LinkMovementMethod.getInstance()
            normalGroup.visibility = VISIBLE
            loginGroup.visibility = GONE
            var layoutParams = bgImage.layoutParams
            layoutParams.height = ScreenUtil.dpToPx(context, 125)
            bgImage.layoutParams = layoutParams
            // lineCount is only valid after layout, hence the post. Only the two-line case changes
            // the margin, so a margin left from an earlier card persists otherwise.
            exceptionSubtitle.post {
                if (exceptionSubtitle.lineCount == 2) {
                    (exceptionOkButton.layoutParams as ViewGroup.MarginLayoutParams).let {
                        it.topMargin = ScreenUtil.dpToPx(context, 25)
                        exceptionOkButton.layoutParams = it
                    }
                }
            }
        } else {
            if (type == 6) {
                normalGroup.visibility = GONE
                loginGroup.visibility = VISIBLE
                loginDescText.text = title
                // The listener is reattached on each display and reads currentCard when clicked,
                // not when this card was rendered.
                loginButton.setOnClickListener {
                    currentCard?.onConfirmClickListener?.onConfirm()
                }
                currentCard?.bgImg?.takeIf { it.isNotEmpty() }?.let {
                    ImageLoader.loadUrlWithContext(context, it, noLoginBgImage, R.drawable.bg_nologin_default)
                }
                // An invalid or empty hex color leaves the button's previous text color, which
                // avoids Color.parseColor throwing.
                if (ThemeManager.isValidHexColor(currentCard?.textColor)) {
                    loginButton.setTextColor(Color.parseColor(currentCard?.textColor))
                }
            } else {
                exceptionTitle.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21))
                exceptionSubtitle.setTextColor(ContextCompat.getColor(context, R.color.color_B31C1F21))
                exceptionTitle.text = title
                if (type == 2) {
                    val builder = SpanTextBuilder(exceptionSubtitle.context).apply {
                        appendText("你可以尝试")
                        appendText(
                            "切换至其他区域", ContextCompat.getColor(context, R.color.color_FE5101),
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // A URL takes precedence: it opens the web page. Without one,
                                    // a type 2 card opens city selection with 112 for businessType
                                    // 2 and 111 for anything else, per the comment below.
                                    if (currentCard != null) {
                                        if (!TextUtils.isEmpty(currentCard?.url)) {
                                            WebviewActivity.start(
                                                context as Activity,
                                                currentCard?.url,
                                                "",
                                                false,
                                                false,
                                                false
                                            )
                                        } else if (currentCard != null && 2 == currentCard?.type) {
                                            // 打车 -> 打车传111 ；顺风车 -> 顺风车传112
                                            val businessType =
                                                if (currentCard != null && 2 == currentCard?.businessType) 112 else 111
                                            //跳转城市切换页面。
                                            SelectOpenCityActivity.startFromActivity(
                                                (context as Activity),
                                                businessType,
                                                1005
                                            )
                                        }
                                        // Here, "business" resolves to the view's businessType
                                        // field, because the 111/112 local above is scoped to its
                                        // else-if block.
                                        val map = hashMapOf<String, Any?>(
                                            "business" to businessType,
                                            "status" to currentStatus,
                                            "title" to currentCard?.title
                                        )
                                        AdReporter.onEvent(
                                            context,
                                            "ckd_service_click_new_guide",
                                            map
                                        )
                                    }
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.clearShadowLayer()
                                    ds.setUnderlineText(false)
                                    ds.color = ContextCompat.getColor(context, R.color.color_FE5101)
                                }
                            }
                        )
                        appendDrawable(R.drawable.home_next_12)
                    }
                    exceptionSubtitle.highlightColor =
                        ContextCompat.getColor(context, R.color.transparent)
                    exceptionSubtitle.text = builder.build()
                    exceptionSubtitle.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    // Plain description for types 3 (non-matching text) and 5. Clearing the
                    // movement method drops link handling left by a previous banner or location
                    // card.
                    exceptionSubtitle.text = description
                    exceptionSubtitle.movementMethod = null
                    exceptionSubtitle.post {
                        exceptionSubtitle.scrollTo(0, 0)
                    }
                }
                normalGroup.visibility = VISIBLE
                loginGroup.visibility = View.GONE
                //适配背景及按钮 margin
                exceptionSubtitle.post {
                    val bgImageLayoutParams = bgImage.layoutParams
                    val okButtonLayoutParams = exceptionOkButton.layoutParams as ViewGroup.MarginLayoutParams
                    if (exceptionSubtitle.lineCount == 2) {
                        bgImageLayoutParams.height = ScreenUtil.dpToPx(context, 125)
                        okButtonLayoutParams.topMargin = ScreenUtil.dpToPx(context, 25)
                    } else {
                        bgImageLayoutParams.height = ScreenUtil.dpToPx(context, 108)
                        okButtonLayoutParams.topMargin = ScreenUtil.dpToPx(context, 16)
                    }
                    bgImage.layoutParams = bgImageLayoutParams
                    exceptionOkButton.layoutParams = okButtonLayoutParams
                }
            }
        }

    }

    /**
     * Adapter for the rolling ad strip. createView builds each item's text and icon, bindView
     * loads the first background and reports exposure, and bindViewPair crossfades two backgrounds
     * as items roll.
     */
    private inner class AdRollAdapter constructor(entityList: List<AdEntityVO>?) :
        RollView.RollAdapter<AdEntityVO>(entityList) {

        override fun createView(
            context: Context,
            container: ViewGroup,
            convertView: View?,
            entity: AdEntityVO?
        ): View? {
            // Reuses the recycled view when given, and inflates a new one only otherwise. With a
            // null entity, the view is returned with whatever content it had.
            var container = convertView
            if (container == null) {
                container = LayoutInflater.from(context)
                    .inflate(R.layout.item_index_ad_passenger_new, null)
            }
            if (entity != null) {
                if (container != null) {
                    val emojiconTextView: EmojiconTextView? = container.findViewById(R.id.emojiconTextView)
                    emojiconTextView?.text = entity.descriptionv2
                }
                container?.findViewById<ImageView>(R.id.iv_notice)?.let {
                    GlideImageUtils.loadWithResourcePlaceholders(
                        entity.imageUrl,
                        it,
                        R.drawable.icon_operation_text_homepage
                    )
                }
            }

            return container
        }

        /**
         * The first paired bind clears adShowable, so bindView stops loading backgrounds and these
         * crossfades take over until showAdList resets the flag.
         */
        override fun bindViewPair(
            entity1: AdEntityVO?,
            entity2: AdEntityVO?,
            loopCount: Int
        ) {
            adShowable = false
            if (entity1 != null) {
                // An entity with no imageUrl2, or a null entity, falls back to a solid white
                // rounded drawable, so both layers always have an image before fading.
                val bgUrl = entity1.imageUrl2
                if (!bgUrl.isNullOrEmpty()) {
                    GlideImageUtils.loadImage(bgUrl, imgSequentialLayout)
                    imgSequentialLayout.visibility = View.VISIBLE
                } else {
                    Glide.with(this@MainCardTopStatusView.context).load(Integer.valueOf(R.drawable.bg_rect_solid_ffffff_r18))
                        .into(imgSequentialLayout)
                    imgSequentialLayout.visibility = View.VISIBLE
                }
            } else {
                Glide.with(this@MainCardTopStatusView.context).load(Integer.valueOf(R.drawable.bg_rect_solid_ffffff_r18))
                    .into(imgSequentialLayout)
                imgSequentialLayout.visibility = View.VISIBLE
            }
            if (entity2 != null) {
                val bgUrl = entity2.imageUrl2
                if (!bgUrl.isNullOrEmpty()) {
                    GlideImageUtils.loadImage(bgUrl, imgSequentialLayoutBg)
                    imgSequentialLayoutBg.visibility = View.VISIBLE
                } else {
                    Glide.with(this@MainCardTopStatusView.context).load(Integer.valueOf(R.drawable.bg_rect_solid_ffffff_r18))
                        .into(imgSequentialLayoutBg)
                    imgSequentialLayoutBg.visibility = View.VISIBLE
                }
            } else {
                Glide.with(this@MainCardTopStatusView.context).load(Integer.valueOf(R.drawable.bg_rect_solid_ffffff_r18))
                    .into(imgSequentialLayoutBg)
                imgSequentialLayoutBg.visibility = View.VISIBLE
            }
            // Cancelling the previous animations first keeps a fast roll from stacking fades.
            // fillAfter keeps the front layer at 0.5 and the back layer at 1 once the 400ms fade
            // ends.
            if (imgSequentialLayout.animation != null) {
                imgSequentialLayout.animation.cancel()
            }
            imgSequentialLayout.clearAnimation()
            val alphaAnimation = AlphaAnimation(1.0f, 0.5f)
            alphaAnimation.duration = 400
            alphaAnimation.fillAfter = true
            imgSequentialLayout.startAnimation(alphaAnimation)
            if (imgSequentialLayoutBg.animation != null) {
                imgSequentialLayoutBg.animation.cancel()
            }
            imgSequentialLayoutBg.clearAnimation()
            val alphaAnimationBg = AlphaAnimation(0.5f, 1f)
            alphaAnimationBg.duration = 400
            alphaAnimationBg.fillAfter = true
            imgSequentialLayoutBg.startAnimation(alphaAnimationBg)
        }

        /**
         * Only acts for current role 1, with the strip visible and a non-null entity. The exposure
         * URLs are reported on each such bind, not once per ad.
         */
        override fun bindView(entity: AdEntityVO?, position: Int) {
            if (UserManager.getCurrentRole() == 1
                && sequentialLayout.getVisibility() == View.VISIBLE && entity != null
            ) {
                // Before the first bindViewPair, the same image goes into both layers, so the
                // strip shows a steady background with no crossfade.
                if (adShowable) {
                    val imgUrl: String? = entity.imageUrl2
                    if (!StringUtils.isEmpty(imgUrl)) {
                        GlideImageUtils.loadImage(imgUrl, imgSequentialLayout)
                        GlideImageUtils.loadImage(imgUrl, imgSequentialLayoutBg)
                        imgSequentialLayout.visibility = View.VISIBLE
                        imgSequentialLayoutBg.visibility = View.VISIBLE
                    } else {
                        imgSequentialLayout.visibility = View.VISIBLE
                        imgSequentialLayoutBg.visibility = View.VISIBLE
                        Glide.with(this@MainCardTopStatusView.context).load(Integer.valueOf(R.drawable.bg_rect_solid_ffffff_r18))
                            .into(imgSequentialLayout)
                        Glide.with(this@MainCardTopStatusView.context).load(Integer.valueOf(R.drawable.bg_rect_solid_ffffff_r18))
                            .into(imgSequentialLayoutBg)
                    }
                }
                if (entity.monitor != null) {
                    if (!CollectionUtils.isEmpty(entity.monitor.getExposureUrlList())) {
                        AdReporter.reportUrlList(
                            DiDaApplicationLike.context,
                            null,
                            false,
                            entity.monitor.getExposureUrlList()
                        )
                    }
                }
            }
        }
    }

    /**
     * Receives two kinds of values: View visibility constants from card listeners, and the 0/1/2
     * slot codes from refreshTopCard.
     */
    interface VisibilityChangeListener{
        fun onVisibilityChanged(visibility: Int)
    }

    /**
     * onToDoShown is called from refreshTopCard when a regular card is displayed; this class makes
     * no calls to onToDoHidden.
     */
    interface ToDoListener{
        fun onToDoShown()
        fun onToDoHidden()
    }

    /**
     * Invoked by the clickable permission link on the location card and by the login button.
     */
    interface ConfirmClickListener{
        fun onConfirm()
    }
    interface ActionListener{
        fun onAction()
    }
    interface CloseListener{
        fun onClose()
    }
}
