/*
 * Drives the passenger home header, which shows at most one notice card (location, network,
 * no-service, guide or notify-only), otherwise a rolling ad carousel, otherwise nothing. Callers
 * add or remove cards through the public methods. Each card goes into cardQueue, which is kept
 * sorted by descending priority. showNextCard moves the first card that matches the current
 * business (or BUSINESS_ALL) into currentCard, binds it and hides the ads. When no card applies,
 * the ads saved by showAds are shown again through refreshAds. Every card change ends in
 * showNextCard, which reports 1 for ads, 2 for a card or 0 for neither to visibilityListener.
 */
package com.belralor.booking.newpassengerhome.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.ui.SpannableTextBuilder
import com.bumptech.glide.Glide
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.home.activity.SelectOpenCityActivity
import com.belralor.booking.home.entity.BannerEntity
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.newpassengerhome.entity.PassengerTopData
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.widget.RollView
import com.rockerhieu.emojicon.EmojiconTextView
import storage2.UserPrefs
import java.util.HashMap
import java.util.LinkedList

/**
 * 乘客首页头部状态view
 * 顺序为 引导位弹出层   广告层   正常状态
 */
class PassengerTopStatusView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Subtitle fragments are compared and joined by bindCard and the enqueue methods. The
     * BUSINESS_ constants match PassengerTopData.businessType, and BUSINESS_ALL cards are shown
     * under any business.
     */
    companion object {
        const val LOCATION_PERMISSION_TIP = "为自动定位上车点和实时守护行程安全，请打开系统定位权限"
        const val LOCATION_DISABLED_TIP = "此设备未开启定位服务，为自动定位上车点和实时守护行程安全，建议"
        const val GO_ENABLE_PERMISSION = "去开启权限"
        const val LOCATION_TIP_PREFIX = "为自动定位上车点和实时守护行程安全，请"
        const val OPEN_SYSTEM_LOCATION_PERMISSION = "打开系统定位权限"
        const val TRY_PREFIX = "你可以尝试"
        const val SWITCH_REGION = "切换至其他区域"
        const val BUSINESS_ALL = 0   //所有业务
        const val BUSINESS_TAXI = 1  //打车
        const val BUSINESS_CARPOOL = 2 //拼车
    }

    private lateinit var exceptionTitle: TextView   //文字标题
    private lateinit var exceptionSubtitle: TextView   //副标题
    private lateinit var exceptionOkButton: TextView   //确认button
    private lateinit var normalGroup: Group  //正常状态的group
    /**
     * Container of the card layer; showNextCard reads its visibility to report 2.
     */
    private lateinit var parentLayout: ConstraintLayout
    /**
     * Ad layer; its visibility decides whether showNextCard reports 1 and whether onItemSelected
     * does any work.
     */
    private lateinit var sequentialLayout: FrameLayout
    private lateinit var sequentialPlayView: RollView   //轮播广告的layout
    private lateinit var closeAdImageView: ImageView
    private lateinit var adImageView: ImageView
    private lateinit var adBgImageView: ImageView

    /**
     * Created once, by the first showAds call that gets past the card check; later calls only swap
     * its data list.
     */
    private var rollAdapter: RollView.RollAdapter<AdEntityVO>? = null
    /**
     * Waiting cards, kept sorted by descending priority by enqueueCard; the card on screen is not
     * in this list.
     */
    private val cardQueue = LinkedList<PassengerTopData>()  //展示卡片的队列
    /**
     * The card on screen, or null when ads or nothing are showing. showNextCard overwrites it, so
     * every caller sets it to null first.
     */
    private var currentCard: PassengerTopData? = null //当前card
    /**
     * Last list given to showAds, kept even while a card hides the ads so refreshAds can show it
     * later; null or empty makes refreshAds hide the ad layer.
     */
    private var adEntities: List<AdEntityVO>? = null   //广告数据list

    /**
     * Stays -1 until switchBusiness is called, so until then showNextCard can pick only
     * BUSINESS_ALL cards.
     */
    private var businessType = -1  //当前业务类型  打车和拼车
    /**
     * Set by setType and sent as status in every tracking event.
     */
    private var status: Int = 1
    /**
     * True from each showAds call until the first roll, so only the first selected item loads its
     * image into both image views.
     */
    private var exposed = true //广告是否曝光
    /**
     * Ad slot given to showAds; the close handler maps 1 and 2 to separate stored flags.
     */
    private var adIndex: Int = 0

    /**
     * Receives 0, 1 or 2 from showNextCard, and View.VISIBLE (0) from the close-ad handler.
     */
    private var visibilityListener: OnVisibilityChangeListener? = null  //自己可见性改变监听器 反馈给上层
    /**
     * Set by enqueueLocationCard only when the system location switch is off; the OK button
     * invokes it for whichever card is showing.
     */
    private var openLocationListener: OnOpenLocationListener? = null  //点击确认按钮时回调
    var mCloseListener: OnCloseListener? = null  //顶部状态关闭后回调

    init {
        // Inflates into this view (attachToRoot true), so every findViewById below searches that
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_passenger_top_status, this, true)
        exceptionTitle = findViewById(R.id.tv_exception_title)
        exceptionSubtitle = findViewById(R.id.tv_exception_subtitle)
        exceptionOkButton = findViewById(R.id.tv_exception_ok)
        normalGroup = findViewById(R.id.group_normal)
        parentLayout = findViewById(R.id.ct_parent)
        sequentialLayout = findViewById(R.id.rl_sequential_layout)
        sequentialPlayView = findViewById(R.id.sequential_play_layout)
        closeAdImageView = findViewById(R.id.iv_close_ad)
        adImageView = findViewById(R.id.img_sequential_layout)
        adBgImageView = findViewById(R.id.img_sequential_layout_bg)
        // The OK button closes the current card. It tells the card GONE, runs openLocationListener
        // and logs the close with the card title, then shows the next card or the ads.
        exceptionOkButton.setOnClickListener {
            //点击后操作
            currentCard?.visibilityChangListener?.onVisibilityChanged(View.GONE)
            openLocationListener?.onOpenLocation()
            val params = HashMap<String, Any>()
            params["business"] = businessType
            params["status"] = status
            params["title"] = currentCard?.title ?: ""
            AdTrackUtil.onEvent(context, "ckd_service_close_new_guide", params)
            // Type 4 guide cards store a per-business flag once closed; cards of other businesses
            // store nothing.
            currentCard?.let {
                if (it.type == 4) {
                    if (it.businessType == BUSINESS_TAXI) {
                        UserPrefs.getInstance().cacheBoolean("sp_show_index_new_taxi_guide", true)
                    } else if (it.businessType == BUSINESS_CARPOOL) {
                        UserPrefs.getInstance().cacheBoolean("sp_show_index_new_carpool_guide", true)
                    }
                }
            }
            // Cleared before showNextCard so the closed card is not put back and the next card can
            // take its place.
            currentCard = null
            showNextCard()
            // This checks the whole view's own visibility, which showNextCard never changes; it
            // changes only the child layers.
            if (visibility == View.GONE) {
                mCloseListener?.onClose()
            }
        }
        // Closing the ad layer hides it, and for slots 1 and 2 it stores a flag in UserPrefs;
        // other slot values store nothing. The ads stay in adEntities, so a later refreshAds can
        // show them again.
        closeAdImageView.setOnClickListener {
            hideSequentialLayout()
            if (adIndex == 1) {
                UserPrefs.getInstance().cacheBoolean("sp_index_taxi_ad", true)
                hideSequentialLayout()
            } else if (adIndex == 2) {
                UserPrefs.getInstance().cacheBoolean("sp_index_ride_ad", true)
                hideSequentialLayout()
            }
            // View.VISIBLE is 0, the same value showNextCard reports when neither layer is
            // visible.
            visibilityListener?.onVisibilityChanged(View.VISIBLE)
        }
    }

    /**
     * 系统定位权限已关闭覆盖层
     */
    fun enqueueLocationCard(onConfirmClickListener: OnConfirmClickListener?, visibilityChangListener: OnVisibilityChangeListener?, openLocationListener: OnOpenLocationListener?, isShowPermissionDialog: Boolean) {
        // With the switch off the card gets priority 60, above network (50); otherwise it gets 30,
        // above no-service cards (20). Both carry LOCATION_PERMISSION_TIP with type 3, which is
        // what sends bindCard into its location branch.
        if (LocationPermissionHelper.isLocationPermissionSwitchOff()) {
            //无系统定位权限
            this.openLocationListener = openLocationListener
            // With the switch off, the card is queued only if the caller asks for it or the remote
            // config value no_loc_auto_prompt is 1; otherwise nothing is queued.
            if (isShowPermissionDialog || DynamicConfigManager.getInstance().getConfig().getno_loc_auto_prompt() == 1) {
                enqueueCard(PassengerTopData(priority = 60, businessType = BUSINESS_ALL, type = 3, title = "此设备未开启定位服务", des = LOCATION_PERMISSION_TIP,
                        onConfirmClickListener = onConfirmClickListener, visibilityChangListener = visibilityChangListener))
            }
        } else {
            enqueueCard(PassengerTopData(priority = 30, businessType = BUSINESS_ALL, type = 3, title = "无法获取当前位置信息", des = LOCATION_PERMISSION_TIP,
                    onConfirmClickListener = onConfirmClickListener, visibilityChangListener = visibilityChangListener))
        }
    }

    /**
     * 添加当前业务无服务提示的卡片
     */
    fun enqueueBannerCard(bannerData: BannerEntity?, businessType: Int, visibilityChangListener: OnVisibilityChangeListener?) {
        // Drops any earlier no-service card of this business first, so repeated calls replace that
        // card rather than pile up.
        removeNoServiceCard(businessType)
        // With a banner, its texts and url are used. With null, a default title by business and
        // TRY_PREFIX + SWITCH_REGION are used. bindCard ignores des for type 2 and rebuilds the
        // same subtitle, so url is what changes the tap behaviour.
        bannerData?.let {
            enqueueCard(PassengerTopData(priority = 20, businessType = businessType, type = 2, title = it.main_content, des = it.sub_content
                    , url = it.url, visibilityChangListener = visibilityChangListener))
        }
                ?: enqueueCard(PassengerTopData(priority = 20, businessType = businessType, type = 2, title = if (businessType == BUSINESS_CARPOOL) "当前城市未开通顺风车业务" else "当前城市未开通出租车业务", des = TRY_PREFIX + SWITCH_REGION,
                        visibilityChangListener = visibilityChangListener))
    }

    /**
     * 移除当前业务没有服务的业务提示的卡片
     */
    fun removeNoServiceCard(businessType: Int) {
        // Removing the card on screen promotes the next one; otherwise only the first queued match
        // is removed. Unlike the dismiss methods, no GONE is sent to the card's listener.
        if (currentCard != null && currentCard!!.businessType == businessType && currentCard!!.type == 2) {
            //当前card正是 无服务顶部覆盖层
            currentCard = null
            showNextCard()
        } else {
            //不是的情况下  队列中查找
            val iterator = cardQueue.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (data.businessType == businessType && data.type == 2) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * 清空广告数据
     */
    fun clearAds() {
        // Only forgets the data; the ad layer stays as it is until refreshAds or showNextCard
        // runs.
        adEntities = null
    }

    /**
     * 移除当前定位权限未开启提示的卡片
     */
    fun dismissLocationCard() {
        // Same as removeLocationCard(true), so if the location card is on screen, LocationManager
        // is also destroyed.
        removeLocationCard(true)
    }

    /**
     * 移除当前定位权限未开启提示的卡片
     */
    fun removeLocationCard(isOpenLocation: Boolean) {
        // For the location card on screen, this sends GONE, shows the next card, and destroys
        // LocationManager when isOpenLocation is true. A queued location card is just dropped
        // (first match only), with no notice and no destroy.
        if (currentCard != null && currentCard!!.type == 3) {
            //当前card正是 定位权限未开启提示的顶部覆盖层
            currentCard?.visibilityChangListener?.onVisibilityChanged(View.GONE)
            currentCard = null
            showNextCard()
            if (isOpenLocation) {
                LocationManager.getInstance().destroy()
                return
            }
        } else {
            //不是的情况下  队列中查找
            val iterator = cardQueue.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (data.type == 3) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * 当没有网络时显示提示层
     */
    fun enqueueNoNetworkCard(onConfirmClickListener: OnConfirmClickListener?, visibilityChangListener: OnVisibilityChangeListener?) {
        // Any earlier network card is removed first, so there is at most one. The new card,
        // priority 50, then goes through the normal priority check.
        removeNetworkCard()
        enqueueCard(PassengerTopData(priority = 50, businessType = BUSINESS_ALL, type = 5, title = "暂无可用网络", des = "请确认网络环境或网络设置是否正常。",
                onConfirmClickListener = onConfirmClickListener, visibilityChangListener = visibilityChangListener))
    }

    /**
     * 移除当前无网络提示的卡片
     */
    fun dismissNetworkCard() {
        // Same lookup as removeNetworkCard, but the on-screen card's listener is told GONE before
        // the card is dropped.
        if (currentCard != null && currentCard!!.type == 5) {
            //当前card正是 无网络顶部覆盖层
            currentCard?.visibilityChangListener?.onVisibilityChanged(View.GONE)
            currentCard = null
            showNextCard()
        } else {
            //不是的情况下  队列中查找
            val iterator = cardQueue.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (data.type == 5) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * 移除当前无网络提示的卡片
     */
    fun removeNetworkCard() {
        // Silent variant used by enqueueNoNetworkCard before it adds the new card; no GONE is
        // sent.
        if (currentCard != null && currentCard!!.type == 5) {
            //当前card正是 无网络顶部覆盖层
            currentCard = null
            showNextCard()
        } else {
            //不是的情况下  队列中查找
            val iterator = cardQueue.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if (data.type == 5) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * 队列中插入卡片设置新位置 设置优先级刷新页面
     */
    private fun enqueueCard(ad: PassengerTopData) {
        // A card on screen with strictly higher priority keeps its place, and the new card only
        // waits. Otherwise the current card is put back and the sorted queue is re-read; the
        // stable sort keeps the showing card ahead on equal priority. Example: showing 20, new 30
        // gives [30, 20] and 30 shows; showing 50, new 30 only queues it.
        if (currentCard != null && (currentCard!!.priority > ad.priority)) {
            //当前展示的优先级更高 只放入队列
            cardQueue.add(ad)
            cardQueue.sortByDescending { it.priority }
            return
        }
        //将当前展示卡片放回队列
        currentCard?.let {
            cardQueue.add(it)
            currentCard = null
        }
        cardQueue.add(ad)
        cardQueue.sortByDescending { it.priority }
        showNextCard()
    }

    /**
     * 刷新展示广告
     */
    fun refreshAds() {
        // Shows the saved ads with their saved slot, or hides the ad layer when no ads are saved
        // or the list is empty.
        adEntities?.takeIf { it.isNotEmpty() }?.let {
            showAds(it, adIndex)
        } ?: hideSequentialLayout()
    }

    /**
     * 显示广告层
     */
    fun showAds(adEntities: List<AdEntityVO>?, adIndex: Int) {
        // Data is stored before the card check, so ads given while a card is showing appear once
        // the cards run out.
        this.adIndex = adIndex
        this.adEntities = adEntities
        if (currentCard != null) {
            return
        }
        // Re-armed on every showAds call, so the first selected item again loads into both image
        // views.
        exposed = true
        sequentialLayout.visibility = View.VISIBLE
        sequentialPlayView.setAlphaEnabled(true)
        rollAdapter?.let {
            it.setDataList(this.adEntities)
            it.notifyDataChanged()
        } ?: kotlin.run {
            rollAdapter = object : RollView.RollAdapter<AdEntityVO>(this.adEntities) {
                // Reuses convertView when one is given. Text and icon are set only when data is
                // non-null, so a reused view with null data keeps its old content.
                override fun createView(context: Context, parentView: ViewGroup, convertView: View?, data: AdEntityVO?): View? {
                    var result = convertView
                    if (null == result) {
                        result = LayoutInflater.from(context).inflate(R.layout.item_index_ad_passenger, null)
                    }
                    if (data != null) {
                        result?.findViewById<EmojiconTextView>(R.id.emojiconTextView)?.text = data.descriptionv2
                    }
                    if (data != null) {
                        result?.findViewById<ImageView>(R.id.iv_notice)?.let { imageView ->
                            GlideImageUtil.loadWithFallbackRes(data.imageUrl, imageView, R.drawable.icon_operation_text_homepage)
                        }
                    }
                    return result
                }

                override fun onItemSelected(data: AdEntityVO?, position: Int) {
                    // Runs only for user role 1, while the ad layer is visible and data is
                    // non-null. Before the first roll, both image views get the item's imageUrl2,
                    // or the white rounded default when it is empty; after that onItemRolled sets
                    // them. Exposure URLs are reported on every selection that passes the check.
                    if (UserManager.getUserRole() == 1 && sequentialLayout.visibility == View.VISIBLE && data != null) {
                        if (exposed) {
                            if (!StringUtils.isEmpty(data.imageUrl2)) {
                                GlideImageUtil.loadImage(data.imageUrl2, adImageView)
                                GlideImageUtil.loadImage(data.imageUrl2, adBgImageView)
                                adImageView.visibility = VISIBLE
                                adBgImageView.visibility = VISIBLE
                            } else {
                                adImageView.visibility = VISIBLE
                                adBgImageView.visibility = VISIBLE
                                Glide.with(context)
                                        .load(R.drawable.bg_rect_solid_ffffff_r18)
                                        .into(adImageView)
                                Glide.with(context)
                                        .load(R.drawable.bg_rect_solid_ffffff_r18)
                                        .into(adBgImageView)
                            }
                        }
                        if (data.monitor != null && !ListUtils.isEmpty(data.monitor.exposureUrlList))
                            AdTrackUtil.reportClickUrlsVo(DiDaApplicationLike.context, null, false, data.monitor.exposureUrlList, data)
                    }
                }

                // Crossfade between items. The foreground gets the current item's image and the
                // background the next item's; each falls back to the default drawable on null data
                // or an empty imageUrl2. Then the foreground fades from 1.0 to 0.5 and the
                // background from 0.5 to 1.0.
                override fun onItemRolled(currentData: AdEntityVO?, nextData: AdEntityVO?, position: Int) {
                    exposed = false
                    val defaultPic: Int = R.drawable.bg_rect_solid_ffffff_r18
                    if (currentData != null) {
                        if (null != currentData.imageUrl2 && currentData.imageUrl2.isNotEmpty()) {
                            GlideImageUtil.loadImage(currentData.imageUrl2, adImageView)
                            adImageView.visibility = VISIBLE
                        } else {
                            Glide.with(context).load(defaultPic).into(adImageView)
                            adImageView.visibility = VISIBLE
                        }
                    } else {
                        Glide.with(context).load(defaultPic).into(adImageView)
                        adImageView.visibility = VISIBLE
                    }
                    if (nextData != null) {
                        if (null != nextData.imageUrl2 && nextData.imageUrl2.isNotEmpty()) {
                            GlideImageUtil.loadImage(nextData.imageUrl2, adBgImageView)
                            adBgImageView.visibility = VISIBLE
                        } else {
                            Glide.with(context).load(defaultPic).into(adBgImageView)
                            adBgImageView.visibility = VISIBLE
                        }
                    } else {
                        Glide.with(context).load(defaultPic).into(adBgImageView)
                        adBgImageView.visibility = VISIBLE
                    }

                    // Any running fade is cancelled and cleared first, so a quick roll restarts
                    // from the new start alpha instead of stacking on the old fade.
                    if (adImageView.animation != null) {
                        adImageView.animation.cancel()
                    }
                    adImageView.clearAnimation()
                    var animation: Animation = AlphaAnimation(1.0f, 0.5f)
                    animation.duration = 400
                    // fillAfter keeps the end alpha (0.5 here, 1.0 below) after the 400 ms run,
                    // until the next roll replaces the animation.
                    animation.fillAfter = true
                    adImageView.startAnimation(animation)

                    if (adBgImageView.animation != null) {
                        adBgImageView.animation.cancel()
                    }
                    adBgImageView.clearAnimation()
                    animation = AlphaAnimation(0.5f, 1.0f)
                    animation.duration = 400
                    animation.fillAfter = true
                    adBgImageView.startAnimation(animation)
                }
            }.also {
                sequentialPlayView.setAdapter(it)
            }
        }
        // Set again on every showAds call. It reads this.adEntities at click time, so a click uses
        // the current list and ignores positions outside it.
        sequentialPlayView.setOnItemClick { view, position ->
            val entity = this.adEntities
            if (entity != null && position >= 0 && position < entity.size && entity[position] != null) {
                if (!entity.isEmpty()) {
                    AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), entity[position])
                }
            }
        }
    }

    /**
     * 队列中切换显示卡片
     */
    private fun showNextCard() {
        // Takes the first queued card for the current business or BUSINESS_ALL; cards of other
        // businesses stay queued in order. Example: businessType 2 and queue [taxi 20, carpool 20]
        // shows the carpool card and leaves the taxi card waiting.
        if (cardQueue.isNotEmpty()) {
            val iterator = cardQueue.iterator()
            while (iterator.hasNext()) {
                val data = iterator.next()
                if ((data.businessType == businessType || data.businessType == BUSINESS_ALL)) {
                    //取出第一张属于当前业务或所有业务的卡片
                    currentCard = data
                    iterator.remove()
                    break
                }
            }

            // Type 7 cards only send VISIBLE to their own listener and hide both layers, so the
            // header shows nothing while one is current. Other types are bound, shown with the ads
            // hidden, and logged.
            if (currentCard != null) {
                //展示有效card
                if (currentCard!!.type == 7) {
                    //只通知可见 不展示顶部覆盖层和广告层
                    currentCard?.visibilityChangListener?.onVisibilityChanged(View.VISIBLE)
                    hideSequentialLayout()
                    hideParentLayout()
                } else {
                    bindCard(currentCard!!.title, currentCard!!.des, currentCard!!.type)
                    showParentLayout()
                    hideSequentialLayout()
                    val params = HashMap<String, Any>()
                    params["business"] = businessType
                    params["status"] = status
                    params["title"] = currentCard!!.title ?: ""
                    AdTrackUtil.onEvent(context, "ckd_service_new_guide_view", params)
                    currentCard?.visibilityChangListener?.onVisibilityChanged(View.VISIBLE)
                }
            } else {
                // The queue holds only other businesses' cards, so this falls back to the ads.
                hideParentLayout()
                refreshAds()
            }
        } else if (currentCard == null) {
            // An empty queue with no card falls back to ads or nothing; an empty queue with a card
            // still current changes nothing here.
            hideParentLayout()
            refreshAds()
        }
        // Ads are checked before the card layer, giving 1 for ads, 2 for a card and 0 for neither;
        // a type 7 card therefore reports 0.
        if (sequentialLayout.visibility == View.VISIBLE) {
            visibilityListener?.onVisibilityChanged(1)
        } else if (parentLayout.visibility == View.VISIBLE) {
            visibilityListener?.onVisibilityChanged(2)
        } else {
            visibilityListener?.onVisibilityChanged(0)
        }
    }

    /**
     * True only when the package info is found, firstInstallTime is positive and lastUpdateTime
     * equals it; a lookup exception gives false.
     */
    private fun isFirstInstall(): Boolean {
        if (context == null) return false
        val packageManager: PackageManager = context.packageManager
        var pInfo: PackageInfo? = null
        try {
            pInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
        }
        if (pInfo == null) return false
        val firstInstallTime = pInfo.firstInstallTime
        if (firstInstallTime <= 0) return false
        return pInfo.lastUpdateTime == firstInstallTime
    }

    /**
     * 切换绑定业务
     */
    fun switchBusiness(businessType: Int) {
        // A current card of another business is put back through enqueueCard, which re-sorts the
        // queue and picks the first card valid for the new business. BUSINESS_ALL cards are
        // included, since 0 differs from any real business type. Example: a taxi card is showing
        // and the user switches to carpool with a carpool card queued; the carpool card is shown
        // and the taxi card waits.
        this.businessType = businessType
        if (null != currentCard) {
            //当前card已经存在
            if (currentCard!!.businessType != this.businessType) {
                //切换的业务类型和当前card中的业务类型不同刷新队列
                val dataTemp = currentCard
                currentCard = null
                dataTemp?.let { enqueueCard(it) }
            }
        } else {
            //无当前展示card去队列中找有效展示
            showNextCard()
        }
    }

    /**
     * 绑定卡片视图
     */
    @SuppressLint("ResourceAsColor")
    private fun bindCard(title: String?, subTitle: String?, type: Int) {
        // The location branch needs both type 3 and the exact LOCATION_PERMISSION_TIP subtitle.
        // Its text follows the switch state at bind time, not at enqueue time.
        if (TextUtils.equals(subTitle, LOCATION_PERMISSION_TIP) && type == 3) {
            //定位权限提示
            exceptionTitle.text = title
            exceptionTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ff1c1f21))
            val textBuilder = SpannableTextBuilder(exceptionSubtitle.context)
            if (LocationPermissionHelper.isLocationPermissionSwitchOff()) {
                //无系统定位权限
                exceptionOkButton.text = "去开启"
                textBuilder.appendSpans(LOCATION_TIP_PREFIX)
                // This span only changes the styling: orange, no underline, no shadow.
                textBuilder.appendColoredClickable(OPEN_SYSTEM_LOCATION_PERMISSION, ContextCompat.getColor(context, R.color.color_FE5101), object : ClickableSpan() {
                    override fun onClick(widget: View) {
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.clearShadowLayer()
                        ds.isUnderlineText = false
                        ds.color = ContextCompat.getColor(context, R.color.color_FE5101)
                    }
                })
                textBuilder.appendSpans("。")
            } else {
                //有系统定位权限的
                exceptionOkButton.text = "我知道了"
                textBuilder.appendSpans(LOCATION_DISABLED_TIP)
                textBuilder.appendColoredClickable(GO_ENABLE_PERMISSION, ContextCompat.getColor(context, R.color.color_FE5101), object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Reads currentCard at tap time, so it calls the listener of whichever
                        // card is then showing.
                        currentCard?.onConfirmClickListener?.onConfirm()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.clearShadowLayer()
                        ds.isUnderlineText = false
                        ds.color = ContextCompat.getColor(context, R.color.color_FE5101)
                    }
                })
                // Adds the arrow image after the clickable text.
                textBuilder.appendImageWithClick(R.drawable.home_next_12)
            }
            // The transparent highlight hides the tap highlight on the span; LinkMovementMethod
            // below is what lets ClickableSpan receive taps.
            exceptionSubtitle.highlightColor = ContextCompat.getColor(context, R.color.transparent)
            exceptionSubtitle.text = textBuilder.text
            exceptionSubtitle.movementMethod = LinkMovementMethod.getInstance()
            normalGroup.visibility = View.VISIBLE
        } else {
            // Non-location cards set both colours here; the location branch sets only the title
            // colour.
            exceptionTitle.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21))
            exceptionSubtitle.setTextColor(ContextCompat.getColor(context, R.color.color_B31C1F21))
            exceptionTitle.text = title
            if (type == 2) {
                //Banner出现的情况
                exceptionOkButton.text = "我知道了"
                val textBuilder = SpannableTextBuilder(exceptionSubtitle.context)
                textBuilder.appendSpans(TRY_PREFIX)
                // A url opens a web page. Without one, a type 2 card opens the city picker with a
                // code chosen by business. Both casts need an Activity context, or they throw
                // ClassCastException. The click is logged either way.
                textBuilder.appendColoredClickable(SWITCH_REGION, ContextCompat.getColor(context, R.color.color_FE5101), object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                currentCard?.also { card ->
                                    if (!TextUtils.isEmpty(card.url)) {
                                        //跳转二级页
                                        WebviewActivity.start((context as Activity), card.url, "", false, false, false)
                                    } else if (currentCard?.type == 2) {
                                        //城市未开通进行跳转城市选择界面
                                        SelectOpenCityActivity.start(context as Activity,
                                                if (currentCard?.businessType == BUSINESS_CARPOOL) 112 else 111, 1005)
                                    }
                                    val params = HashMap<String, Any>()
                                    params["business"] = businessType
                                    params["status"] = status
                                    params["title"] = card.title ?: ""
                                    AdTrackUtil.onEvent(context, "ckd_service_click_new_guide", params)
                                }
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.clearShadowLayer()
                                ds.isUnderlineText = false
                                ds.color = ContextCompat.getColor(context, R.color.color_FE5101)
                            }
                        })
                textBuilder.appendImageWithClick(R.drawable.home_next_12)
                exceptionSubtitle.highlightColor = ContextCompat.getColor(context, R.color.transparent)
                exceptionSubtitle.text = textBuilder.text
                exceptionSubtitle.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // Plain text. The movement method is cleared so link handling from an earlier
                // binding does not stay, and the scroll reset is posted so it runs after the new
                // text is laid out.
                exceptionSubtitle.text = subTitle
                exceptionSubtitle.movementMethod = null
                exceptionSubtitle.post { exceptionSubtitle.scrollTo(0, 0) }
            }
            normalGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Receives View constants from card events, and 0/1/2 layer codes from showNextCard.
     */
    interface OnVisibilityChangeListener {
        fun onVisibilityChanged(visibility: Int)
    }

    interface OnOpenLocationListener {
        fun onOpenLocation()
    }

    interface OnConfirmClickListener {
        fun onConfirm()
    }

    interface OnCloseListener {
        fun onClose()
    }

    fun hideParentLayout() {
        parentLayout.visibility = View.GONE
    }

    fun showParentLayout() {
        parentLayout.visibility = View.VISIBLE
    }

    /**
     * Only hides the layer; reporting to visibilityListener is left to the caller.
     */
    fun hideSequentialLayout() {
        sequentialLayout.visibility = View.GONE
    }

    fun hideCloseAd() {
        closeAdImageView.visibility = View.GONE
    }

    fun showCloseAd() {
        closeAdImageView.visibility = View.VISIBLE
    }

    /**
     * Only stored for the status field of tracking events; nothing is redrawn.
     */
    fun setType(type: Int) {
        status = type
    }
}
