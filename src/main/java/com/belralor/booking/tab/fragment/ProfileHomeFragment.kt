/*
 * Runs the profile tab for both passengers and drivers. It binds the views, observes two
 * fragment-scoped view models and turns each data update into visible modules: header, stats
 * pager, fulfilment bar, car card, service grid, banner ads and interest tags. Control starts in
 * refreshViewModelData, which calls loadAppraiseInfo. onAppraiseInfoChanged then redraws the
 * header and calls refreshAllData, whose requests feed the other observers. Role, verification,
 * car and page-index fields are shared state that later callbacks read, so each update sets them
 * before redrawing. A main-thread handler loops an auto-scroll of the replace-car list, and a
 * ten-second timer hides the new-review bubble.
 */
package com.belralor.booking.tab.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.evterix.cydeza.CydeZaHelp
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import app.analytics.events.ApiConfig
import com.belralor.booking.app.thresh.ThreshPageRouter
import app.passenger.router.ThreshRouter
import com.belralor.booking.common.activity.SchemaActivity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.controller.UsedCarDetailHelper
import com.belralor.booking.common.fragment.BaseFragment
import com.belralor.booking.common.util.ActivityUtil
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.LoadingDialog
import com.belralor.booking.driver.activity.ThreshEditUsualRouteActivity
import com.belralor.booking.entity.AccountInfo
import com.belralor.booking.entity.AccountOrCashInfo
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.me.activity.AccountVM
import com.belralor.booking.me.activity.ThreshUserMedalActivity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.NotifyEvent
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.pay.PayFragment
import com.belralor.booking.tab.adapter.CiTieADAdapter
import com.belralor.booking.tab.adapter.InfiniteRollingAdapter
import com.belralor.booking.tab.adapter.InterestTagAdapter
import com.belralor.booking.tab.adapter.MoreServiceAdapter
import com.belralor.booking.tab.adapter.PersonalInfoAdapter
import com.belralor.booking.tab.dialog.CashBackPopDialog
import com.belralor.booking.tab.dialog.DriverChooseCarDialog
import com.belralor.booking.tab.model.PersonalInformationEntity
import com.belralor.booking.tab.view.AutoHeightPagerAdapter
import com.belralor.booking.tab.view.AutoHeightViewPager
import com.belralor.booking.tab.view.DynamicMenuView
import com.belralor.booking.tab.viewmodel.ProfileHomeViewModel
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AbTestUtil
import com.belralor.booking.util.AccountFormatUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DensityUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.MKUtils
import app.util2.PassengerOrderNavigator
import com.belralor.booking.view.AvatarPendantView
import com.tortelix.order.service.data.api.response.carpool.common.AppraiseInfoEntity
import com.tortelix.order.service.data.api.response.carpool.common.CarListResp
import com.tortelix.order.service.data.api.response.carpool.common.CashBackResp
import com.tortelix.order.service.data.api.response.carpool.common.RideFulfillmentEntity
import com.tortelix.order.service.data.api.response.carpool.driver.GetUsualRouteListResp
import com.tortelix.order.service.data.api.response.carpool.item.ReviewTagEntity
import com.tortelix.order.service.data.api.response.carpool.item.UserRankInfoEntity
import com.tortelix.task.TaskDispatcher
import com.efs.sdk.base.core.util.Log
import id.ClickCallback
import id.toDisplayText
import kotlin.jvm.internal.Ref
import app.route.RouteBuilder
import app.route.RouterManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.PopupConfig
import popup.RankTask
import popup.TaskSource
import app.config.dynamic2.SpanTextBuilder
import storage2.UserPrefs
import tab.TabResumeListener
import tab.TabLifecycle
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Reachable through the router path "/profile/home". As View.OnClickListener, one onClick handles
 * every header, stats and tag view wired in bindViews. As TabResumeListener, tab switches are
 * forwarded to TabLifecycle.
 */
@Route(path = "/profile/home")
class ProfileHomeFragment : BaseFragment(), View.OnClickListener, TabResumeListener {
    companion object {
        /**
         * Number of items per page in both pagers and the column count of the service grid. The
         * personal pager gets a second page only when its list holds more entries than this.
         */
        const val PAGE_ITEM_COUNT = 4
        /**
         * Upper bound for the service grid: items from index 12 on are never shown, so the second
         * page holds at most 8 items.
         */
        const val MAX_SERVICE_ITEMS = 12
        /**
         * userRole value that selects the driver background, driver coupon counts, driver wallet
         * type and driver tracking; every other value takes the passenger path.
         */
        const val DRIVER_ROLE = 2
        /**
         * Key handed to ApiConfig.buildUrl in onRankClick, which then appends the rank type as a
         * query parameter.
         */
        const val RANKINGS_WEB_KEY = "web-shunfeng-rankings"
    }

    private var clContainer: ConstraintLayout? = null
    private var tvUserRank: TextView? = null
    private var avatarPendantView: AvatarPendantView? = null
    private var tvNickName: TextView? = null
    private var ivBackground: ImageView? = null
    private var profileViewModel: ProfileHomeViewModel? = null
    private var accountViewModel: AccountVM? = null
    private var dynamicMenuView: DynamicMenuView? = null
    private var tvDistance: TextView? = null
    private var tvScore: TextView? = null
    private var tvRedFlower: TextView? = null
    private var tvGoodRate: TextView? = null
    private var layoutFulfillment: View? = null
    private var tvFulfillment: TextView? = null
    private var btnFulfillment: TextView? = null

    private var dialog: LoadingDialog? = null
    private var nameVerifyView: TextView? = null
    private var layoutDriverInfo: View? = null
    private var tvCarInfo: TextView? = null
    private var tvCarPlate: TextView? = null
    private var flCarPlate: View? = null
    private var clDriverInfo: View? = null
    private var clReplaceCarParent: View? = null
    private var clSellCarParent: View? = null
    private var replaceCarRecycler: RecyclerView? = null
    private var sellCarRecycler: RecyclerView? = null
    private var ciTieAdRecycler:RecyclerView? = null
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread; onDestroy
     * removes every queued callback and message from it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Auto-scroll loop for the replace-car list: it moves 1 px and reposts itself every 28 ms,
     * about 36 px per second, until removeCallbacks stops it. Callers remove it before posting so
     * only one copy runs; two copies would double the speed.
     */
    private val scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            replaceCarRecycler?.scrollBy(0, 1)
            mainHandler.postDelayed(this, 28)
        }
    }
    private var ciTieAdapter: CiTieADAdapter? = null
    private var kingKongAdView: View? = null
    private var serviceViewPager: AutoHeightViewPager? = null
    private var personalViewPager: ViewPager? = null
    private var servicePagerAdapter: AutoHeightPagerAdapter? = null
    private var serviceRecycler1: RecyclerView? = null
    private var serviceRecycler2: RecyclerView? = null
    private var personalAdapter: MyViewPagerAdapter? = null
    private var personalRecycler1: RecyclerView? = null
    private var personalRecycler2: RecyclerView? = null
    private var serviceIndicate: View? = null
    private var personalIndicate: View? = null
    private var serviceIndicateFirst: View? = null
    private var serviceIndicateSecond: View? = null
    private var personalIndicateFirst: View? = null
    private var personalIndicateSecond: View? = null

    /**
     * Current pages of the service and personal pagers, kept across data updates so a rebuilt
     * pager returns to the same page. Each is reset to 0 when a rebuild leaves fewer pages than
     * the stored index.
     */
    private var servicePageIndex = 0
    private var personalPageIndex = 0

    // 更多服务-分页
    private val servicePageListener = object : ViewPager.SimpleOnPageChangeListener() {
        // Stores the page and swaps the two indicator dots. Only two states exist, so any position
        // other than 0 lights the second dot.
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            servicePageIndex = position
            serviceIndicateFirst?.visibility = if (position == 0) View.VISIBLE else View.GONE
            serviceIndicateSecond?.visibility = if (position == 0) View.GONE else View.VISIBLE
        }
    }
    // 个人信息-分页
    private val personalPageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            personalPageIndex = position
            personalIndicateFirst?.visibility = if (position == 0) View.VISIBLE else View.GONE
            personalIndicateSecond?.visibility = if (position == 0) View.GONE else View.VISIBLE
            // Leaving the first page hides the new-review bubble. Returning to page 0 shows it
            // again only while the ten-second timer still runs, so a bubble that has expired stays
            // hidden.
            if (position > 0) {
                if (evaluateLayout?.visibility == View.VISIBLE) {
                    evaluateLayout?.visibility = View.GONE
                }
            } else if (isCountingDown) {
                evaluateLayout?.visibility = View.VISIBLE
            }
        }
    }
    private var personalInfoLayout: View? = null
    private var personalPageLayout: View? = null
    private var tvPersonRank: TextView? = null

    /**
     * Closing a banner ad records its id in addedAdIds and re-filters the current bannerAds value.
     * Because the id list lives on the fragment, later banner updates in updateCiTieAd drop the
     * same ad as well.
     */
    private val ciTieAdListener = object :CiTieADAdapter.OnADCloseListener{
        override fun onClose(adEntityVO: AdEntityVO?) {
            addedAdIds.add(adEntityVO?.id)
            ciTieAdapter?.updateData(profileViewModel?.bannerAds?.value?.filterNot {
                addedAdIds.contains( it.id) })
        }
    }

    /**
     * Set by updateDynamicMenu from whether floatAds is empty. refreshDynamicMenu passes the last
     * value on unchanged.
     */
    private var hasMenuData = false // 菜单是否有内容
    /**
     * Written by updateUserProfile: 1 when a ranking change is shown, 2 when a badge is shown, and
     * unchanged when neither is. trackMyClick sends it with every click event.
     */
    private var iconType:Int = 0 // 1 排行榜，2 用户徽章
    private var txtEvaluateTag: TextView? = null
    private var evaluateLayout: ConstraintLayout? = null
    private var editRightView: View? = null
    private var addInterestView: View? = null
    private var interestLayout: RelativeLayout? = null
    private var interestTagRecycler: RecyclerView? = null
    /**
     * Car type, plate and new-energy flag from the latest appraise info. onCarListChanged reuses
     * them because the car list can arrive after the profile, and carPlate also selects the car
     * for the replace and valuation flows.
     */
    private var carTypeName: String? = null
    private var carPlate: String? = null
    private var isNewEnergy: Boolean = false
    private var driverChooseCarDialog: DriverChooseCarDialog? = null
    /**
     * Set by the first showCarpoolTask call of this fragment instance, so only that call adds the
     * strong-popup PopupConfig.
     */
    private var carpoolPopShown = false
    private var editView: View? = null
    /**
     * True from startCountDown until the timer finishes or cancelCountDown runs. It blocks a
     * restart and decides whether the bubble reappears on page 0.
     */
    private var isCountingDown = false
    private var countDownTimer: CountDownTimer? = null

    //1 乘客，2 司机
    private var userRole = 1
    /**
     * Starts from cached user info in onCreate and is overwritten by each appraise info.
     * updateCarCard and refreshAllData require a value above 0 for the car card and the car-list
     * load, and llOrder passes it to the trip page.
     */
    private var driverVerifiedStatus = 0 // 司机认证状态
    private var isPassIdentity = false // 实名认证状态
    /**
     * Ids of banner ads closed in this fragment instance. The list is not stored anywhere else, so
     * a new instance starts with an empty list.
     */
    private val addedAdIds = mutableListOf<Int?>() // 已关闭的广告id

    /**
     * Forwards tab resume and pause to TabLifecycle with this fragment as the source.
     */
    override fun onTabResumed() {
        TabLifecycle.dispatchResumed(this)
    }

    override fun onTabPaused() {
        TabLifecycle.dispatchPaused(this)
    }

    /**
     * Seeds role and verification from the cached user: role 2 when UserManager reports the driver
     * role, else 1. onAppraiseInfoChanged later derives the role from allVerified instead. The
     * event-bus registration lasts until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        driverVerifiedStatus = UserManager.getUserInfo()?.driverInfo?.allVerified ?: 0
        userRole = if (UserManager.isDriverRole()) DRIVER_ROLE else 1
        isPassIdentity = UserManager.getUserInfo()?.pass_identity?.equals(1) == true
        EventBusHelper.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_tab_content, container, false)

    }

    /**
     * Unregisters from the event bus, stops the review timer and drops every handler callback,
     * including the scroll loop, so nothing runs against a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        cancelCountDown()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Detaches the personal pager and nulls its adapter and page fields. The next view's first
     * updatePersonalInfoGrid call then finds personalAdapter null and builds fresh pages instead
     * of reusing views from the old hierarchy. The car picker is dismissed so it does not outlive
     * the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // ViewPager 清理：移除监听器、清空页面，Adapter 再次进入时按数据重建
        personalViewPager?.removeOnPageChangeListener(personalPageListener)
        personalViewPager?.adapter = null
        personalAdapter = null
        personalRecycler1 = null
        personalRecycler2 = null
        driverChooseCarDialog?.dismiss()
        driverChooseCarDialog = null
    }

    /**
     * Runs on the main thread. Only "action_refresh_user_logo" is handled, and the new logo URL is
     * read from UserManager rather than from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NotifyEvent?) {
        when (event?.action) {
            "action_refresh_user_logo" -> updateAvatar(UserManager.getUserInfo()?.logoUrl)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When shown, the profile reloads and the scroll loop restarts; removing it first keeps a
        // single loop. When hidden, the loop stops so no scrolling work runs off screen.
        if (!isHidden) {
            refreshViewModelData()
            mainHandler.removeCallbacks(scrollRunnable)
            mainHandler.post(scrollRunnable)
        } else {
            mainHandler.removeCallbacks(scrollRunnable)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the review timer; the bubble keeps whatever visibility it had, and isCountingDown
        // becomes false.
        cancelCountDown()
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when visible, so a tab hidden behind another does not fetch on resume;
        // onHiddenChanged covers the moment it becomes visible.
        if (isVisible) {
            refreshViewModelData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the scroll loop. It restarts on the next onHiddenChanged(false) or updateCarCard
        // that shows the car entries.
        mainHandler.removeCallbacks(scrollRunnable)
    }

    /**
     * Observers are registered before bindViews. LiveData delivers only once viewLifecycleOwner is
     * started, after this method returns, so the view fields are set by then. The header is first
     * drawn from cached user info with medalCount null, so the medal cell is left out and the
     * stats show "-" until appraise info arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        bindViews(view)
        updateUserProfile(
            avatarUrl = UserManager.getUserInfo()?.logoUrl,
            nickName = UserManager.getUserInfo()?.name,
            isNameVerified = UserManager.getUserInfo()?.pass_identity?.equals(1) == true,
            medalCount = null,
            role = userRole,
            carName = UserManager.getUserInfo()?.driverInfo?.cartypename, carPlate = UserManager.getUserInfo()?.driverInfo?.carplate, isNewEnergy = UserManager.getUserInfo()?.driverInfo?.new_energy == 2
        )
    }

    override fun onClick(v: View?) {
        // CydeZaHelp.onClick sees every click before dispatch; each branch then tracks the click
        // before navigating.
        CydeZaHelp.onClick(v)
        when (v?.id) {
            R.id.ivCustomService -> {
                trackMyClick(8, "客服")
                // Help-center key with a page parameter: qiYvPageName 11 for drivers, 1 otherwise.
                // buildWebviewRoute turns it into a full URL through ApiConfig.buildUrl.
                val webViewUrl = StringBuffer("web-helpcenter/?from=helpcenter")
                if (userRole == DRIVER_ROLE) {
                    // 司机端
                    webViewUrl.append("&qiYvPageName=11")
                } else {
                    // 乘客端
                    webViewUrl.append("&qiYvPageName=1")
                }
                RouterManager.getInstance().buildPostcard("/common/WebView") { b ->
                    buildWebviewRoute(webViewUrl, b)
                }.navigation()
            }

            R.id.ivSettings -> {
                trackMyClick(8, "设置")
                // The settings route receives user_type 0 for role 1 and 1 for any other role,
                // through buildSettingRoute.
                RouterManager.getInstance().buildPostcard("/profile/home/setting") { b->
                    buildSettingRoute(b)
                }.navigation()
            }

            R.id.avatarPendantView, R.id.tvNickName -> {
                if (v?.id == R.id.avatarPendantView || v?.id == R.id.tvNickName) {
                    // Avatar and nickname both track click type 1 and open the personal home page.
                    trackMyClick(1)
                } else {
                    trackMyClick(7, "实名认证")
                }
                openPersonalHome()
            }

            R.id.nameVerify -> {
                // Users with pass_identity 1 in the cached info go to the personal home page
                // without a tracking event. Everyone else is tracked and routed to verification
                // with extra_from_type 0 and the current role.
                if (UserManager.getUserInfo()?.pass_identity == 1) {
                    // 已实名跳转个人中心
                    openPersonalHome()
                } else {
                    trackMyClick(7, "未实名")
                    RouterManager.getInstance().buildPostcard("/profile/homename_verify") { b ->
                        buildRealNameRoute(b)
                    }.navigation()
                }
            }

            R.id.llCarpoolDistance -> {
                trackMyClick(2, "顺风出行")
                // Opens the carpool data page only when appraise info has loaded and carries a
                // non-empty URL; otherwise the click is only tracked.
                profileViewModel?.appraiseInfo?.value?.let {
                    if (!TextUtils.isEmpty(it.carpool_data_url)) {
                        WebviewActivity.openUrl(context, it.carpool_data_url)
                    }
                }
            }

            R.id.llScore -> {
                trackMyClick(2, "信用分")
                RouterManager.getInstance().open("/profile/home/credit_score")
            }

            R.id.llRedFlower -> {
                trackMyClick(2, "小红花")
                profileViewModel?.appraiseInfo?.value?.let {
                    if (!TextUtils.isEmpty(it.flower_home_url)) {
                        WebviewActivity.openUrl(context, it.flower_home_url)
                    }
                }
            }

            R.id.llGoodRate -> {
                trackMyClick(2, "好评率")
                // Stops the timer and hides the new-review bubble before opening the review page,
                // so viewing the reviews clears the hint.
                cancelCountDown()
                evaluateLayout?.visibility = View.GONE
                val params = HashMap<String, Any>().apply {
                    put("userCid", UserManager.getCid())
                }
                RouterManager.getInstance().buildPostcard("/profile/home/my_evaluation") { b ->
                    buildMyReviewRoute(params, b)
                }.navigation()
            }

            R.id.llWallet -> {
                trackMyClick(4, "钱包")
                RouterManager.getInstance().buildPostcard("/profile/home/wallet") { b->
                    buildWalletRoute(b)
                }.navigation()
            }

            R.id.llOrder -> {
                trackMyClick(4, "全部订单")
                // Without an activity, or with a destroyed one, nothing opens; the click has
                // already been tracked.
                val activity = getActivity() ?: return
                if (activity.isDestroyed) {
                    return
                }
                val appraiseInfoEntity = profileViewModel?.appraiseInfo?.value
                // Only a true hotLineGroupRedDot triggers updateDot with type 1, which clears the
                // trip red dot; null or false sends nothing. Type 2 is used by the dynamic menu.
                if (appraiseInfoEntity?.hotLineGroupRedDot != null) {
                    if (appraiseInfoEntity?.hotLineGroupRedDot == true) {
                        profileViewModel?.updateDot(UserManager.getCid(), 1)
                    }
                }
                val params = HashMap<String, Any>().apply {
                    put("userCid", UserManager.getCid())
                    put("driverVerified", driverVerifiedStatus)
                }
                // Opens the trip record page with the user's cid and the current
                // driverVerifiedStatus.
                ThreshPageRouter.openPage(
                    activity,
                    "belralor://TripRecordPage", 0, params, 1
                )
            }

            R.id.llUsualRoute -> {
                trackMyClick(1, "个人主页")
                // Needs an attached activity before the personal home page opens.
                activity ?: return
                openPersonalHome()
            }

            R.id.llTripManagement -> {
                trackMyClick(4, "行程管理")
                val activity = getActivity() ?: return
                // Does nothing while the activity is finishing.
                if (ActivityUtil.isFinishing(activity)) {
                    return
                }
                ThreshRouter.openTripRecord(activity)
            }

            R.id.clDriverInfo -> {
                trackMyClick(5)
                RouterManager.getInstance().buildPostcard("/profile/home/driver_info") { b -> buildDriverInfoRoute(b) }.navigation()
            }

            R.id.clReplaceCarParent -> {
                // 我要换车
                val selectedCar = profileViewModel?.carList?.value?.data?.carList?.firstOrNull { it.plateNo == carPlate }
                trackCarCardEvent("ddcx_user_personal_center_page_car_change_car_card_ck", null, selectedCar?.carId)
                context?.let { UsedCarDetailHelper.openChangeCarPage(it, selectedCar) }
            }

            R.id.clSellCarParent -> {
                onValuationClick()
            }


            R.id.tvEditRight -> {
                trackMyClick(9, "编辑兴趣标签")
                val params = HashMap<String, Any>().apply {
                    put("source", 2)
                }
                // The edit and add tag views open the same page with source 2. context!! requires
                // the fragment to be attached when the click arrives.
                ThreshPageRouter.openPage(context!!, "belralor://ChooseTheInterestTagsPage", 0, params, 0)
            }

            R.id.tvEdit -> {
                trackMyClick(9, "编辑兴趣标签")
                val params = HashMap<String, Any>().apply {
                    put("source", 2)
                }
                ThreshPageRouter.openPage(context!!, "belralor://ChooseTheInterestTagsPage", 0, params, 0)
            }

            R.id.addInterest -> {
                trackMyClick(9, "添加兴趣标签")
                val params = HashMap<String, Any>().apply {
                    put("source", 2)
                }
                ThreshPageRouter.openPage(context!!, "belralor://ChooseTheInterestTagsPage", 0, params, 0)
            }
        }
    }

    /**
     * Central update after each profile load. For a non-null entity it derives the role
     * (allVerified 3 gives 2, any other value including null gives 1), verification and car
     * fields, redraws the header, stores rank info and runs the popup tasks. refreshAllData then
     * runs even for null, with the previous role. Example: allVerified 3 and pass_identity 0 give
     * role 2, the driver background and show events for modules 5 and 7.
     */
    private fun onAppraiseInfoChanged(entity: AppraiseInfoEntity?) {
        if (entity != null) {
            driverVerifiedStatus = entity.allVerified ?: 0
            userRole = if (entity.allVerified != 3) 1 else 2
            isPassIdentity = entity.pass_identity == 1

            carPlate = entity.carplate
            carTypeName = entity.cartypename
            // The new-energy flag comes from cached user info rather than this entity; new_energy
            // 2 means new-energy plate styling.
            isNewEnergy = UserManager.getUserInfo()?.driverInfo?.let { it.new_energy == 2 } == true
            updateUserProfile(
                avatarUrl = entity.logourl,
                nickName = entity.name,
                isNameVerified = isPassIdentity, medalCount = profileViewModel?.appraiseInfo?.value?.medal_count?.toString(),
                role = userRole,
                carName = carTypeName,
                carPlate = carPlate,
                isNewEnergy = isNewEnergy,
                carpoolDistanceKm = entity.total_mileage,
                score = entity.credit_points,
                redFlowerCount = entity.flower_count,
                goodRate = entity.favorable_rate,
                newPositiveReviewTag = entity.newPositiveReviewTag,
                interestTag = entity.interestTag,
                userRankInfoEntity = entity.userRankInfo,
                hotLineRedCount = entity.hotLineGroupRedDot,
                userBadge = entity.userBadge
            )
            // Kept for onRankClick, which opens the ranking page only once this is set.
            userRankInfo = entity.userRankInfo
            // Every profile load reruns the popup tasks; carpoolPopShown limits the strong-popup
            // config to the first run.
            showCarpoolTask(entity.userRankInfo)
        }
        // Passes the freshly derived role so account, fulfilment and ad requests match the header
        // just drawn.
        refreshAllData(userRole)
        if (userRole == DRIVER_ROLE){
            trackMyShow(userRole, 5)
        }
        if (!isPassIdentity){
            trackMyShow(userRole, 7)
        }
    }

    private fun onCarListChanged(resp: CarListResp?) {
        // The response itself is unused: the card is redrawn from the cached car fields, and
        // updateCarCard reads carList.value for matching and visibility.
        updateCarCard(carTypeName, carPlate, isNewEnergy)
    }

    private fun onAccountInfoChanged(info: AccountInfo?) {
        // Chooses driver_coupon_count for drivers and coupon_count otherwise, treating null as 0.
        // Only a zero count requests float ads, at a role-specific position. Example: a passenger
        // with coupon_count 2 loads nothing, while a driver with a null count loads
        // "carpool_coupons".
        val couponCount = if (userRole == DRIVER_ROLE) info?.user_wallet_info?.driver_coupon_count
        else info?.user_wallet_info?.coupon_count
        if ((couponCount ?: 0) == 0) {
            if (userRole == DRIVER_ROLE) {
                profileViewModel?.loadFloatAds(
                    "cx_benefits",
                    "carpool_coupons", userRole, MKUtils.getInt("SP_LOCAL_CITY_ID", 0)
                )
            } else {
                profileViewModel?.loadFloatAds(
                    "cx_benefits",
                    "h5_carpool_coupons", userRole, MKUtils.getInt("SP_LOCAL_CITY_ID", 0)
                )
            }
        }
        // Redraws the menu with the new account data, then requests top ads; their arrival redraws
        // the menu again through onMenuDataChanged.
        refreshDynamicMenu()
        profileViewModel?.loadTopAds(
            "service_model",
            "cx_mine_property", userRole, MKUtils.getInt("SP_LOCAL_CITY_ID", 0)
        )
    }

    private fun onAccountCashChanged(info: AccountOrCashInfo?) {
        // Same flow as onAccountInfoChanged, but the coupon counts sit one level deeper, under
        // walletInfo.
        val couponCount = if (userRole == DRIVER_ROLE) info?.walletInfo?.user_wallet_info?.driver_coupon_count
        else info?.walletInfo?.user_wallet_info?.coupon_count
        if ((couponCount ?: 0) == 0) {
            if (userRole == DRIVER_ROLE) {
                profileViewModel?.loadFloatAds(
                    "cx_benefits",
                    "carpool_coupons", userRole, MKUtils.getInt("SP_LOCAL_CITY_ID", 0)
                )
            } else {
                profileViewModel?.loadFloatAds(
                    "cx_benefits",
                    "h5_carpool_coupons", userRole, MKUtils.getInt("SP_LOCAL_CITY_ID", 0)
                )
            }
        }
        refreshDynamicMenu()
        profileViewModel?.loadTopAds(
            "service_model",
            "cx_mine_property", userRole, MKUtils.getInt("SP_LOCAL_CITY_ID", 0)
        )
    }

    private fun onRideFulfillmentChanged(list: List<RideFulfillmentEntity>?) {
        // Only the first fulfilment item is shown; an empty list or a null type hides the bar.
        // Type 0 is arrival confirmation, 1 highway fee and 2 review; any other type also hides
        // it. The click listener is replaced on every update, so a click acts on the latest item.
        if (!list.isNullOrEmpty() && list[0].type != null) {
            layoutFulfillment?.visibility = View.VISIBLE
            val item = list[0]
            when (item.type) {
                0 -> {
                    tvFulfillment?.text = item.content.orEmpty()
                    btnFulfillment?.text = "去确认"
                    layoutFulfillment?.setOnClickListener {
                        onConfirmArrivalClick(item, it)
                    }
                    trackMyShow(userRole, 3, "确认到达")
                }

                1 ->{
                    val content = item.content.orEmpty()
                    // The amount is formatted by AccountFormatUtil with a currency suffix. The
                    // separator appears only when both parts are non-empty: empty content shows
                    // just the amount, and a null amount shows just the content.
                    val amountText = item.amount?.let { "${AccountFormatUtil.formatAmount(it)}元" }.orEmpty()
                    val connector = "｜".takeIf { content.isNotEmpty() && amountText.isNotEmpty() }.orEmpty()
                    tvFulfillment?.text = content + connector + amountText
                    btnFulfillment?.text = "去支付"
                    layoutFulfillment?.setOnClickListener {
                        onHighwayFeeClick(item, it)
                    }
                    trackMyShow(userRole, 3, "高速费")
                }
                2 -> {
                    tvFulfillment?.text = item.content.orEmpty()
                    btnFulfillment?.text = "去评价"
                    layoutFulfillment?.setOnClickListener {
                        onReviewClick(item, it)
                    }
                    trackMyShow(userRole, 3, "评价")
                }
                else -> layoutFulfillment?.visibility = View.GONE
            }
        } else {
            layoutFulfillment?.visibility = View.GONE
        }
    }

    private fun onServiceListChanged(list: List<AdEntityVO>?) {
        updateServiceGrid(list)
    }

    private fun onCiTieAdChanged(list: List<AdEntityVO>?) {
        updateCiTieAd(list)
    }

    private fun onDynamicMenuChanged(list: List<AdEntityVO>?) {
        // floatAds only decide whether hasMenuData is true; the list itself is never handed to the
        // menu view.
        updateDynamicMenu(list)
    }

    private fun onUsualRouteChanged(resp: GetUsualRouteListResp?) {
        // Every non-null usual-route value starts the route editing activity with that response.
        if (resp != null) {
            context?.let { ThreshEditUsualRouteActivity.start(it, resp, true) }
        }
    }

    private fun onMenuDataChanged(list: List<AdEntityVO>?) {
        // The topAds list argument is ignored; refreshDynamicMenu reads topAds.value itself.
        refreshDynamicMenu()
    }

    private fun onConfirmArrivalClick(item: RideFulfillmentEntity, view: View) {
        trackMyClick(3, "确认到达")
        // Arrival confirmation and review both open the ride detail that matches the item's role.
        openRideDetail(item.role, item.rideId)
    }

    private fun onHighwayFeeClick(item: RideFulfillmentEntity, view: View) {
        trackMyClick(3, "高速费")
        // The pay dialog opens only for a positive amount and a non-empty rideId. These checks
        // guarantee the values behind the !! are present; otherwise the click is only tracked.
        if ((item.amount ?: 0) > 0 && !TextUtils.isEmpty(item.rideId)) {
            showHighwayPayDialog(item.rideId!!, item.amount!!)
        }
    }

    private fun onReviewClick(item: RideFulfillmentEntity, view: View) {
        trackMyClick(3, "评价")
        openRideDetail(item.role, item.rideId)
    }

    /**
     * Values of 10000 km or more are divided by 10000 and shown with one decimal plus the
     * ten-thousand unit. Example: 12345 becomes "1.2" plus that unit and the km text; 9999 stays
     * "9999"; null shows "-". The number is sized 24.
     */
    private fun buildDistanceText(context: Context, carpoolDistanceKm: Int?): SpannableStringBuilder {
        val isTenThousand = (carpoolDistanceKm ?: 0) >= 10000
        val value = carpoolDistanceKm?.takeIf { it >= 10000 }?.let {
            String.format(Locale.getDefault(), "%.1f", it / 10000f)
        } ?: carpoolDistanceKm?.toString() ?: "-"
        return SpanTextBuilder(context).apply {
            appendSizedText(value.toDisplayText(), 24)
            if (isTenThousand) appendText("万")
            appendText("公里")
        }.text
    }

    private fun openRideDetail(role: Int?, rideId: String?) {
        // Nothing opens for a null role, an empty ride id, or a missing or destroyed activity.
        // Role 1 opens the passenger detail, role 2 the driver detail with an extra "0", and any
        // other role nothing.
        if (role == null || TextUtils.isEmpty(rideId) || activity == null || activity!!.isDestroyed) {
            return
        }
        if (role == 1) {
            PassengerOrderNavigator.startPassengerOrderDetail(activity, rideId, false)
        } else if (role == 2) {
            PassengerOrderNavigator.startDriverOrderDetail(activity, rideId, false, "0")
        }
    }

    private fun updateCarCard(
        carType: String?, carPlate: String?, isNewEnergy: Boolean
    ) {
        // The car block shows only with a non-empty type and plate and driverVerifiedStatus above
        // 0; otherwise the whole driver block is hidden.
        if (!TextUtils.isEmpty(carType) && !TextUtils.isEmpty(carPlate) && driverVerifiedStatus > 0) {
            layoutDriverInfo?.visibility = View.VISIBLE
            tvCarInfo?.text = carType

            if (carPlate.isNullOrEmpty()) {
                flCarPlate?.visibility = View.GONE
            } else {
                // New-energy plates switch the plate frame, text colour and text background to the
                // alternate resources; the same three views are reset on every call, so a plate
                // can switch back.
                flCarPlate?.let { v ->
                    v.visibility = View.VISIBLE
                    v.background = ResourcesCompat.getDrawable(
                        v.resources, if (isNewEnergy) R.drawable.bg_car_plate_new_energy else R.drawable.bg_car_plate, null
                    )
                }
                tvCarPlate?.let { tv ->
                    tv.text = carPlate
                    tv.setTextColor(
                        ResourcesCompat.getColor(
                            tv.resources, if (isNewEnergy) R.color.color_1C1F21 else R.color.color_FFFFFF, null
                        )
                    )
                    tv.background = ResourcesCompat.getDrawable(
                        tv.resources, if (isNewEnergy) R.drawable.bg_rect_e4fbef_51fa9b_r5 else R.drawable.bg_rect_2c71ff_r5, null
                    )
                }
            }

            // 车型匹配逻辑
            val carListResp = profileViewModel?.carList?.value
            // Only cars with a non-empty carId count, for matching, for visibility and in
            // onValuationClick.
            val carItemList = carListResp?.data?.carList?.filter { !TextUtils.isEmpty(it.carId) }
            // Picks the car reported in the exposure event. Example: three cars, one with
            // isValuation false and two with it true, the second default, gives that default car.
            // Two or more cars with isValuation false give null, and a single car is taken as is.
            val matchedCar = when {
                // 多辆车：非估值车不超过一辆时取默认估值车，没有则取第一辆估值车
                (carItemList?.size ?: 0) > 1 -> {
                    val nonValuationCars = carItemList?.filter { !it.isValuation }
                    if ((nonValuationCars?.size ?: 0) <= 1) {
                        carItemList?.find { it.isValuation && it.isDefault } ?: carItemList?.find { it.isValuation }
                    } else {
                        null
                    }
                }
                // 只有一辆车
                (carItemList?.size ?: 0) == 1 -> carItemList?.firstOrNull()
                else -> null
            }

            // Both used-car entries show only when the config flag is 1 and at least one car
            // remains. The scroll loop restarts, and an exposure event carries the matched car's
            // valuation state on every redraw.
            if (isCarValuationEnabled() && !carItemList.isNullOrEmpty()) {
                clReplaceCarParent?.visibility = View.VISIBLE
                clSellCarParent?.visibility = View.VISIBLE
                mainHandler.removeCallbacks(scrollRunnable)
                mainHandler.post(scrollRunnable)
                trackCarCardEvent("ddcx_user_personal_center_page_car_appraise_card_sw", matchedCar?.isValuation == true, matchedCar?.carId)
            } else {
                clReplaceCarParent?.visibility = View.GONE
                clSellCarParent?.visibility = View.GONE
            }
        } else {
            layoutDriverInfo?.visibility = View.GONE
        }
    }

    /**
     * Both branches make the same call except for hasMenuData. The menu's click callback clears
     * red dot type 2 through updateDot.
     */
    private fun updateDynamicMenu(list: List<AdEntityVO>?) {
        if (list.isNullOrEmpty()) {
            hasMenuData = false
            dynamicMenuView?.setData(
                userRole,
                accountViewModel?.accountOrCashInfoLiveData?.value,
                profileViewModel?.topAds?.value,
                hasMenuData,
                object : ClickCallback{
                    override fun onClick() {
                        profileViewModel?.updateDot(UserManager.getCid(), 2)
                    }

                }
            )
        } else {
            hasMenuData = true
            dynamicMenuView?.setData(
                userRole,
                accountViewModel?.accountOrCashInfoLiveData?.value,
                profileViewModel?.topAds?.value,
                hasMenuData,
                object : ClickCallback{
                    override fun onClick() {
                        profileViewModel?.updateDot(UserManager.getCid(), 2)
                    }

                }
            )
        }
    }

    private fun refreshDynamicMenu() {
        // Redraws the menu from the current account-cash value, the topAds value and the last
        // hasMenuData; called after account updates and top-ad arrivals.
        dynamicMenuView?.setData(
            userRole,
            accountViewModel?.accountOrCashInfoLiveData?.value,
            profileViewModel?.topAds?.value,
            hasMenuData,
            object : ClickCallback{
                override fun onClick() {
                    profileViewModel?.updateDot(UserManager.getCid(), 2)
                }

            }
        )
    }

    private fun updateServiceGrid(list: List<AdEntityVO>?) {
        // When AbTestUtil reports an experiment hit for this slot, the grid is left exactly as it
        // was.
        if(AbTestUtil.isExperimentHit("service_model", "mine", userRole, list)){
            return
        }
        if (list.isNullOrEmpty()) {
            kingKongAdView?.visibility = View.GONE
            return
        } else {
            kingKongAdView?.visibility = View.VISIBLE
        }
        serviceViewPager?.let { pager ->
            if (servicePagerAdapter == null) {
                servicePagerAdapter = AutoHeightPagerAdapter()
            }
            servicePagerAdapter?.let {
                val views = ArrayList<View>(2)
                views.add(
                    buildServicePage(
                        recyclerView = serviceRecycler1,
                        context = pager.context,
                        data = list.take(PAGE_ITEM_COUNT)
                    )
                )
                // Example: 10 items give 4 on page one and items 4 to 9 on page two; 15 items give
                // 4 and then items 4 to 11, and the last 3 are dropped.
                if (list.size > PAGE_ITEM_COUNT) {
                    // 第二页最多显示到第12个
                    views.add(
                        buildServicePage(
                            recyclerView = serviceRecycler2,
                            context = pager.context,
                            data = list.slice(PAGE_ITEM_COUNT until list.size.coerceAtMost(MAX_SERVICE_ITEMS))
                        )
                    )
                    // 指示点
                    serviceIndicate?.visibility = View.VISIBLE
                } else {
                    serviceIndicate?.visibility = View.GONE
                }

                it.setViews(views)
                pager.adapter = it
                // Example: the user sits on page 1 and the list shrinks to 3 items, so the count
                // becomes 1 and the index resets to 0.
                if (servicePageIndex >= it.count) {
                    servicePageIndex = 0
                }
                // Called directly because setting currentItem to the page already shown does not
                // fire onPageSelected, which would leave the dots out of sync.
                servicePageListener.onPageSelected(servicePageIndex)
                pager.currentItem = servicePageIndex
            }
        }
    }

    private fun updatePersonalInfoGrid(
        carpoolDistanceKm: Int?, score: Int?, redFlowerCount: Int?, goodRate: String?, newPositiveReviewTag: ReviewTagEntity?, medalCount: String?) {
        // 显示新增好评标签，10s后隐藏
        if ((newPositiveReviewTag?.count ?: 0) > 0) {
            // Shows the new-review bubble when the tag count is positive. The text is content,
            // "+", count: content "A" with count 3 gives "A+3". A timer already running is kept,
            // so a repeat update does not extend the ten seconds.
            evaluateLayout?.visibility = View.VISIBLE
            txtEvaluateTag?.text = "${newPositiveReviewTag?.content ?: ""}+${newPositiveReviewTag?.count ?: 0}"
            trackNewEvaluateTag(userRole)
            startCountDown()
        }
        // Fixed order: distance, score, flowers, good rate, medal. The medal entry is added only
        // for a non-empty medalCount, so the list holds 4 or 5 entries. The tag strings must match
        // the click handler in buildPersonalInfoPage.
        val list = mutableListOf<PersonalInformationEntity>()
        for (i in 0 until 5) {
            val entity = PersonalInformationEntity()
            when (i) {
                0 -> {
                    // Without a context the first entry is still added, but with no title, icon or
                    // tag.
                    context?.let {
                        entity.title = buildDistanceText(it, carpoolDistanceKm)
                        entity.subTitle = R.drawable.icon_carpool_distance
                        entity.tag = "Carpool"
                    }
                    list.add(entity)
                }

                1 -> {
                    entity.title = SpanTextBuilder(context).apply {
                        appendSizedText((score?.toString() ?: "-"), 24)
                        appendText("分")
                    }.text
                    entity.subTitle = R.drawable.icon_score
                    entity.tag = "Score"
                    list.add(entity)
                }

                2 -> {
                    entity.title = SpanTextBuilder(context).apply {
                        appendSizedText((redFlowerCount?.toString() ?: "-"), 24)
                        appendText("朵")
                    }.text
                    entity.subTitle = R.drawable.icon_red_flower
                    entity.tag = "RedFlower"
                    list.add(entity)
                }

                3 -> {
                    entity.title = SpanTextBuilder(context).apply {
                        appendSizedText((goodRate ?: "-"), 24)
                        appendText("%")
                    }.text
                    entity.subTitle = R.drawable.icon_good_rate
                    entity.tag = "GoodReview"
                    list.add(entity)
                }

                4 -> {
                    if (!TextUtils.isEmpty(medalCount)) {
                        entity.title = SpanTextBuilder(context).apply {
                            appendSizedText(medalCount ?: "-", 24)
                            appendText("个")
                        }.text
                        entity.subTitle = R.drawable.icon_medal
                        entity.tag = "Medal"
                        list.add(entity)
                    }
                }
            }
        }

        // An offscreen limit of 2 keeps both pages alive, so neither is rebuilt while swiping.
        personalViewPager?.let { pager ->
            pager.offscreenPageLimit = PAGE_ITEM_COUNT / 2

            // With 4 items per page, a second page exists only when the medal entry is present.
            val needSecondPage = list.size > PAGE_ITEM_COUNT
            // First build after view creation or onDestroyView: creates page one, page two if
            // needed, and a new adapter attached to the pager.
            if (personalAdapter == null) {
                personalRecycler1 = buildPersonalInfoPage(
                    recyclerView = personalRecycler1,
                    context = pager.context,
                    data = list.take(PAGE_ITEM_COUNT)
                ) as RecyclerView
                if (needSecondPage) {
                    if (personalRecycler2 == null) {
                        // 初始化
                        personalRecycler2 = buildPersonalInfoPage(
                            recyclerView = personalRecycler2,
                            context = pager.context,
                            data = list.drop(PAGE_ITEM_COUNT)
                        ) as RecyclerView
                    }
                }

                // 首次初始化时创建适配器
                val pages = if (needSecondPage) listOf(personalRecycler1!!, personalRecycler2!!) else listOf(personalRecycler1!!)
                personalAdapter = MyViewPagerAdapter().also {
                    it.setViews(pages)
                    pager.adapter = it
                }
            } else {
                // 之后数据更新仅刷新
                personalRecycler1?.adapter?.let {
                    if (it is PersonalInfoAdapter) {
                        it.updateItems(list.take(PAGE_ITEM_COUNT))
                    }
                }
                if (needSecondPage) {
                    // 初始化
                    if (personalRecycler2 == null) {
                        personalRecycler2 = buildPersonalInfoPage(
                            recyclerView = personalRecycler2,
                            context = pager.context,
                            data = list.drop(PAGE_ITEM_COUNT)
                        ) as RecyclerView
                    } else {
                        personalRecycler2?.adapter?.let {
                            if (it is PersonalInfoAdapter) {
                                it.updateItems(list.drop(PAGE_ITEM_COUNT))
                            }
                        }
                    }
                    personalAdapter?.setViews(listOf(personalRecycler1!!, personalRecycler2!!))
                } else {
                    personalAdapter?.setViews(listOf(personalRecycler1!!))
                }
            }
            personalIndicate?.visibility = if (needSecondPage) View.VISIBLE else View.GONE
            // Clamps the stored page to the new count and re-syncs dots and bubble, as in
            // updateServiceGrid.
            val pageCount = personalAdapter?.count ?: 0
            if (personalPageIndex >= pageCount) {
                personalPageIndex = 0
            }
            personalPageListener.onPageSelected(personalPageIndex)
            pager.currentItem = personalPageIndex
        }
    }

    /**
     * Rank data from the last appraise info; read by onRankClick for the rank type.
     */
    private var userRankInfo: UserRankInfoEntity? = null

    private fun buildWebviewRoute(webViewUrl: StringBuffer, b: RouteBuilder) {
        // Builds the full web URL from the help-center key and query through ApiConfig.buildUrl.
        b.withString(
            "url",
            ApiConfig.buildUrl(webViewUrl.toString())
        )
    }

    private fun buildSettingRoute(b: RouteBuilder) {
        // Maps role 1 to user_type 0 and any other role to 1.
        b.withInt(
            "user_type",
            if (userRole == 1) 0 else 1
        )
    }

    private fun buildRealNameRoute(b: RouteBuilder) {
        // Sends extra_from_type 0 and the current role to the verification page.
        b.withInt(
            "extra_from_type",
            0
        )
        b.withInt(
            "extra_role",
            userRole
        )
    }

    private fun buildMyReviewRoute(params: HashMap<String, Any>, b: RouteBuilder) {
        // The cid map is passed serialized under "parameter", with the page name. The engine is
        // torn down when the hosting activity closes.
        b.withSerializable("parameter", params)
        b.withString("page", "MyReviewPage")
        b.withBoolean("destroy_engine_with_activity", true)
    }

    private fun buildWalletRoute(b: RouteBuilder) {
        b.withInt(
            "extra_user_type",
            userRole
        )
    }

    private fun buildPersonalCenterRoute(jsonUserInfo: String, b: RouteBuilder) {
        // The route string embeds the user-info JSON, the cid and the locally stored credit-point
        // update date, which is empty when never saved.
        val cid = UserManager.getCid()
        val updateDateString = UserPrefs.getInstance().getString("sp_credit_point_update_date", "")
        // thresh 个人主页路由
        val route = String.format(
            "thresh/thresh-page?page=MyPersonalCenterPage&userInfoEntity=%s&userCid=%s&localUpdateTime=%s",
            jsonUserInfo, cid, updateDateString
        )
        b.withString("route", route)
        b.withBoolean("destroy_engine_with_activity", true)
    }

    /**
     * The driver-info page is opened without extras.
     */
    private fun buildDriverInfoRoute(b: RouteBuilder) {
        // 无需额外参数
    }

    private fun buildServicePage(
        recyclerView: RecyclerView?,
        context: Context,
        data: List<AdEntityVO>
    ): View {
        // Reuses the given RecyclerView or makes a new one, sets a 4-column grid on every call,
        // and creates MoreServiceAdapter only when none is attached.
        val view = recyclerView ?: RecyclerView(context)
        view.layoutManager = GridLayoutManager(context, PAGE_ITEM_COUNT)

        if (view.adapter == null) {
            view.adapter = MoreServiceAdapter()
        }

        (view.adapter as MoreServiceAdapter).updateItems(data)
        return view
    }

    private fun buildPersonalInfoPage(
        recyclerView: RecyclerView?,
        context: Context,
        data: List<PersonalInformationEntity>
    ): View {
        val view = recyclerView ?: RecyclerView(context)
        // Also 4 columns. The click listener is set on every call, so it always targets this
        // fragment instance, and it dispatches on the tags set in updatePersonalInfoGrid.
        view.layoutManager = GridLayoutManager(context, 4)
        if (view.adapter == null) {
            view.adapter = PersonalInfoAdapter()
        }
        (view.adapter as PersonalInfoAdapter).updateItems(data)
        (view.adapter as PersonalInfoAdapter).setOnItemClickListener(object : PersonalInfoAdapter.OnInfoClickListener{
            override fun onItemClick(item: PersonalInformationEntity) {
                // 顺风出行，小红花，好评率，信用分，勋章
                when (item.tag) {
                    "Carpool" -> {
                        trackMyClick(2, "顺风出行")
                        val info = profileViewModel?.appraiseInfo?.value
                        if (!TextUtils.isEmpty(info?.carpool_data_url)) {
                            WebviewActivity.openUrl(context, info?.carpool_data_url)
                        }
                    }

                    "RedFlower" -> {
                        trackMyClick(2, "小红花")
                        val info = profileViewModel?.appraiseInfo?.value
                        if (!TextUtils.isEmpty(info?.flower_home_url)) {
                            WebviewActivity.openUrl(context, info?.flower_home_url)
                        }
                    }

                    "GoodReview" -> {
                        trackMyClick(2, "好评率")
                        cancelCountDown()
                        evaluateLayout?.visibility = View.GONE
                        val params = HashMap<String, Any>().apply {
                            put("userCid", UserManager.getCid())
                        }
                        RouterManager.getInstance().buildPostcard("/profile/home/my_evaluation") { b ->
                            buildMyReviewRoute(params, b)
                        }.navigation()
                    }

                    "Score" -> {
                        trackMyClick(2, "信用分")
                        RouterManager.getInstance().open("/profile/home/credit_score")
                    }

                    "Medal" -> {
                        // The medal cell tracks click type 8, the same type as customer service
                        // and settings, and opens the medal page only with a context.
                        trackMyClick(8, "勋章")
                        context?.let { ThreshUserMedalActivity.launch(it) }
                    }
                }
            }

        })
        return view
    }

    private fun bindViews(view: View) {
        // Stores the views later updates need. Views used only as click targets stay local and are
        // wired at the end.
        clContainer = view.findViewById(R.id.cl_container)
        ivBackground = view.findViewById(R.id.ivBackground)
        val ivCustomService: View? = view.findViewById(R.id.ivCustomService)
        val ivSettings: View? = view.findViewById(R.id.ivSettings)
        avatarPendantView = view.findViewById(R.id.avatarPendantView)
        tvNickName = view.findViewById(R.id.tvNickName)
        interestTagRecycler = view.findViewById(R.id.rl_interest_tag)
        interestLayout = view.findViewById(R.id.rl_interest)
        nameVerifyView = view.findViewById(R.id.nameVerify)
        tvUserRank = view.findViewById(R.id.tv_user_rank)
        val llCarpoolDistance: View? = view.findViewById(R.id.llCarpoolDistance)
        tvDistance = view.findViewById(R.id.tvDistance)
        val llScore: View? = view.findViewById(R.id.llScore)
        tvScore = view.findViewById(R.id.tvScore)
        val llRedFlower: View? = view.findViewById(R.id.llRedFlower)
        tvRedFlower = view.findViewById(R.id.tvRedFlower)
        val llGoodRate: View? = view.findViewById(R.id.llGoodRate)
        tvGoodRate = view.findViewById(R.id.tvGoodRate)
        val llWallet: View? = view.findViewById(R.id.llWallet)
        val llOrder: View? = view.findViewById(R.id.llOrder)
        val llUsualRoute: View? = view.findViewById(R.id.llUsualRoute)
        personalPageLayout = view.findViewById(R.id.ll_personal_page)
        tvPersonRank = view.findViewById(R.id.tv_person_rank)
        hotLineDotView = view.findViewById(R.id.v_hot_line_group_dot)

        tvUserRank?.setOnClickListener { onRankClick(it) }
        val llTripManagement: View? = view.findViewById(R.id.llTripManagement)
        evaluateLayout = view.findViewById(R.id.cl_evaluate)
        txtEvaluateTag = view.findViewById(R.id.txt_evaluate_tag)
        // Forces the bubble's marginEnd to 32 dp. If the params are null or not ConstraintLayout
        // params, the cast throws and the catch keeps the inflated layout.
        try {
            val params = evaluateLayout?.layoutParams
            params as ConstraintLayout.LayoutParams
            params.marginEnd = DensityUtil.dpToPx(32f).toInt()
            evaluateLayout?.layoutParams = params
        } catch (e: Exception) {
            // 布局参数不可用时保持原样
        }
        dynamicMenuView = view.findViewById(R.id.dynamicMenuView)
        layoutFulfillment = view.findViewById(R.id.layoutFulfillment)
        tvFulfillment = view.findViewById(R.id.tvFulfillment)
        btnFulfillment = view.findViewById(R.id.btnFulfillment)

        layoutDriverInfo = view.findViewById(R.id.layoutDriverInfo)
        clDriverInfo = view.findViewById(R.id.clDriverInfo)
        tvCarInfo = view.findViewById(R.id.tvCarInfo)
        flCarPlate = view.findViewById(R.id.flCarPlate)
        tvCarPlate = view.findViewById(R.id.tvCarPlate)

        clReplaceCarParent = view.findViewById(R.id.clReplaceCarParent)
        replaceCarRecycler = view.findViewById(R.id.recyclerView1)
        // Both rolling lists get text from dynamic config. Only replaceCarRecycler is moved by the
        // scroll loop.
        val replaceThreshText = DynamicConfigManager.getInstance().config.getusedCarReplaceText()
        replaceCarRecycler?.adapter = InfiniteRollingAdapter(
            false, replaceThreshText
        )

        clSellCarParent = view.findViewById(R.id.clSellCarParent)
        sellCarRecycler = view.findViewById(R.id.recyclerView2)
        val sellThreshText = DynamicConfigManager.getInstance().config.getusedCarValuationText()
        sellCarRecycler?.adapter = InfiniteRollingAdapter(
            false, sellThreshText
        )

        personalInfoLayout = view.findViewById(R.id.flPersonalInformation)
        kingKongAdView = view.findViewById(R.id.flKingKongAD)
        serviceViewPager = view.findViewById(R.id.viewPager)
        personalViewPager = view.findViewById(R.id.viewPagerPersonal)
        serviceIndicate = view.findViewById(R.id.clIndicate)
        personalIndicate = view.findViewById(R.id.clIndicatePersonal)
        serviceIndicateFirst = view.findViewById(R.id.vIndicateFirst)
        serviceIndicateSecond = view.findViewById(R.id.vIndicateSecond)
        personalIndicateFirst = view.findViewById(R.id.vIndicateFirstPersonal)
        personalIndicateSecond = view.findViewById(R.id.vIndicateSecondPersonal)

        addInterestView = view.findViewById(R.id.addInterest)
        editView = view.findViewById(R.id.tvEdit)
        editRightView = view.findViewById(R.id.tvEditRight)

        ciTieAdRecycler = view.findViewById(R.id.ciTieADRecyclerView)


        // Every view registered here needs a matching id branch in onClick; an unmatched id is
        // only passed to CydeZaHelp.
        ivCustomService?.setOnClickListener(this)
        ivSettings?.setOnClickListener(this)
        avatarPendantView?.setOnClickListener(this)
        tvNickName?.setOnClickListener(this)
        nameVerifyView?.setOnClickListener(this)
        editRightView?.setOnClickListener(this)
        editView?.setOnClickListener(this)
        addInterestView?.setOnClickListener(this)
        llCarpoolDistance?.setOnClickListener(this)
        llScore?.setOnClickListener(this)
        llRedFlower?.setOnClickListener(this)
        llGoodRate?.setOnClickListener(this)
        llWallet?.setOnClickListener(this)
        llOrder?.setOnClickListener(this)
        llUsualRoute?.setOnClickListener(this)
        llTripManagement?.setOnClickListener(this)
        clDriverInfo?.setOnClickListener(this)
        clReplaceCarParent?.setOnClickListener(this)
        clSellCarParent?.setOnClickListener(this)
        // Page listeners sync the dots and bubble; onDestroyView removes the personal one.
        serviceViewPager?.addOnPageChangeListener(servicePageListener)
        personalViewPager?.addOnPageChangeListener(personalPageListener)
    }

    private var hotLineDotView: View? = null
    /**
     * Redraws the whole header. The stats parameters default to null, which shows "-" in their
     * cells, and hotLineRedCount defaults to false, which hides the trip dot.
     */
    private fun updateUserProfile(
        avatarUrl: String?,
        nickName: String?,
        isNameVerified: Boolean,
        medalCount: String?,
        role: Int,
        carName: String?,
        carPlate: String?,
        isNewEnergy: Boolean,
        carpoolDistanceKm: Int? = null, // km
        score: Int? = null, // 信用分
        redFlowerCount: Int? = null,
        goodRate: String? = null,
        newPositiveReviewTag: ReviewTagEntity? = null,
        interestTag: ArrayList<String>? = null,
        userRankInfoEntity: UserRankInfoEntity? = null,
        hotLineRedCount: Boolean? = false,
        userBadge: String? = null
    ) {
        // Driver role gets the driver header background; every other role the default one.
        ivBackground?.setImageDrawable(
            ResourcesCompat.getDrawable(
                resources, if (role == DRIVER_ROLE) R.drawable.profile_top_driver_bg else R.drawable.profile_top_bg, null
            )
        )
        updateAvatar(avatarUrl)
        tvNickName?.text = nickName
        nameVerifyView?.visibility = View.VISIBLE
        // Verified users get the verified text with no arrow and a show event. Others get the
        // prompt text with a trailing arrow, added only when a context exists.
        if (isNameVerified) {
            nameVerifyView?.text = "已实名"
            trackMyShow(role, 7, "已实名")
            nameVerifyView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            nameVerifyView?.text = "去认证"
            context?.let {
                val drawableEnd = ContextCompat.getDrawable(
                    it,
                    R.drawable.account_arrow_right_green_10
                )
                nameVerifyView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableEnd, null)
            }
        }
        // Rank comment visibility is set before updateInterestTags, because the posted width check
        // subtracts the visible rank text from the space for tags.
        userRankInfoEntity?.let {
            if (!TextUtils.isEmpty(it.rankComment)) {
                tvUserRank?.text = it.rankComment
                tvUserRank?.visibility = View.VISIBLE
            } else {
                tvUserRank?.visibility = View.GONE
            }
        } ?: run {
            tvUserRank?.visibility = View.GONE
        }
        // A non-empty userBadge wins and sets iconType 2. Without one, a changeRanking above 0
        // shows the ranking change and sets iconType 1; otherwise the label hides and iconType
        // keeps its old value.
        if (TextUtils.isEmpty(userBadge)) {
            if (userRankInfoEntity != null && userRankInfoEntity.changeRanking != null && userRankInfoEntity.changeRanking!! > 0) {
                val params = HashMap<String, Any>().apply {
                    put("icon_type", 1)
                }
                iconType = 1
                AdTrackUtil.onEvent(context, "ddcx_user_personal_center_page_ranking_icon_sw", params)
                tvPersonRank?.visibility = View.VISIBLE
                // rankType 1 selects the flower board text; any other type selects the popularity
                // text with a rank suffix. Both append the changeRanking number.
                tvPersonRank?.text = if (userRankInfoEntity.rankType == 1) {
                    // 小红花榜
                    "小红花榜+${userRankInfoEntity.changeRanking}"
                } else {
                    // 人气榜
                    "人气榜+${userRankInfoEntity.changeRanking}名"
                }
            } else {
                tvPersonRank?.visibility = View.GONE
            }
        } else {
            tvPersonRank?.visibility = View.VISIBLE
            tvPersonRank?.text = userBadge
            val params = HashMap<String, Any>().apply {
                put("icon_type", 2)
            }
            iconType = 2
            AdTrackUtil.onEvent(context, "ddcx_user_personal_center_page_ranking_icon_sw", params)
        }

        // The trip dot and its exposure event appear only for true; null and false hide it.
        if (hotLineRedCount == true) {
            hotLineDotView?.visibility = View.VISIBLE
            AdTrackUtil.onEvent(context, "ddcx_user_personal_center_page_ride_list_bubble_sw", LinkedHashMap<String, Any>())
        } else {
            hotLineDotView?.visibility = View.GONE
        }
        // 更新兴趣标签
        updateInterestTags(interestTag)
        // The stats grid and car card are redrawn last, from the values passed in.
        updatePersonalInfoGrid(carpoolDistanceKm, score, redFlowerCount, goodRate, newPositiveReviewTag, medalCount)
        updateCarCard(carName, carPlate, isNewEnergy)
    }

    private fun observeViewModels() {
        // Both view models are scoped to the fragment, so they and their last values survive view
        // recreation. The observers are tied to the view lifecycle and are removed with the view.
        accountViewModel = ViewModelProvider(this)[AccountVM::class.java]
        profileViewModel = ViewModelProvider(this)[ProfileHomeViewModel::class.java]

        profileViewModel?.appraiseInfo?.observe(viewLifecycleOwner) { onAppraiseInfoChanged(it) }
        profileViewModel?.carList?.observe(viewLifecycleOwner) { onCarListChanged(it) }
        accountViewModel?.accountInfoLiveData?.observe(viewLifecycleOwner) {  onAccountInfoChanged(it) }
        accountViewModel?.accountOrCashInfoLiveData?.observe(viewLifecycleOwner) { onAccountCashChanged(it) }
        profileViewModel?.rideFulfillments?.observe(viewLifecycleOwner) { onRideFulfillmentChanged(it) }
        profileViewModel?.topAds?.observe(viewLifecycleOwner) { onMenuDataChanged(it) }
        profileViewModel?.splashAds?.observe(viewLifecycleOwner) { onServiceListChanged(it)}
        profileViewModel?.bannerAds?.observe(viewLifecycleOwner) { onCiTieAdChanged(it) }
        profileViewModel?.floatAds?.observe(viewLifecycleOwner) { onDynamicMenuChanged(it)}
        profileViewModel?.usualRouteList?.observe(viewLifecycleOwner) { onUsualRouteChanged(it) }
    }

    private fun refreshAllData(role: Int) {
        // Account data drives the coupons, float ads and top ads. Fulfilments and the car list
        // depend on the role and on verification, and the splash and banner slots feed the service
        // grid and the banner list.
        accountViewModel?.requestAccountInfo()
        accountViewModel?.requestAccountOrCashInfo()
        profileViewModel?.let {
            it.loadRideFulfillments(UserManager.getCid(), role)
            // The car list loads only for drivers verified above 0 while the valuation entrance
            // flag is on.
            if (driverVerifiedStatus > 0 && isCarValuationEnabled()){
                it.loadCarList()
            }
        }
        // City id from local storage, 0 when none has been saved.
        val cityId =  MKUtils.getInt("SP_LOCAL_CITY_ID", 0)
        profileViewModel?.loadSplashAds(
            "service_model",
            "mine", role, cityId
        )
        profileViewModel?.loadBannerAds(
            "multi_style_bottom",
            "cx_mine_list", role, cityId
        )
    }

    private fun openPersonalHome() {
        // The entire cached user info is serialized and passed into the personal-center route.
        val jsonUserInfo = GsonUtil.toJson(UserManager.getUserInfo())
        RouterManager.getInstance().buildPostcard("/profile/home/my_home_page"){ b->
                buildPersonalCenterRoute(jsonUserInfo, b)
            }.navigation()
    }

    private fun onRankClick(view: View) {
        // Does nothing until an appraise info has supplied userRankInfo.
        userRankInfo?.let { entity ->
            SchemaActivity.launchFromUrl(
               activity,
                "${ApiConfig.buildUrl(RANKINGS_WEB_KEY)}?rankType=${entity.rankType}"
            )
        }
    }

    private fun updateCiTieAd(ads: List<AdEntityVO>?){
        // An experiment hit leaves the banner list untouched. Otherwise the adapter is created
        // once, reattached, and fed the ads minus any closed in this fragment.
        if(AbTestUtil.isExperimentHit("multi_style_bottom", "cx_mine_list", userRole, ads)){
            return
        }
        if (ads.isNullOrEmpty()){
            ciTieAdRecycler?.visibility = View.GONE
        }else{
            ciTieAdRecycler?.visibility = View.VISIBLE
           if (ciTieAdapter == null){
               ciTieAdapter = CiTieADAdapter(ciTieAdListener)
            }
            ciTieAdRecycler?.adapter = ciTieAdapter
            ciTieAdapter?.updateData(ads.filterNot { addedAdIds.contains( it.id) })
        }
    }

    private fun cancelCountDown() {
        // Safe to call repeatedly; it leaves the bubble's visibility as it is, so callers that
        // want it hidden also set GONE.
        countDownTimer?.cancel()
        countDownTimer = null
        isCountingDown = false
    }

    private fun updateInterestTags(list: ArrayList<String>?) {
        // Non-empty tags hide the add button and fill a horizontal list, then a posted check picks
        // the edit button. An empty list shows the add button and sends a show event.
        if (!list.isNullOrEmpty()) {
            addInterestView?.visibility = View.GONE
            interestLayout?.visibility = View.VISIBLE
            interestTagRecycler?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context,
                    LinearLayoutManager.HORIZONTAL, false)
                if (recyclerView.adapter == null) {
                    recyclerView.adapter = InterestTagAdapter()
                }
                (recyclerView.adapter as InterestTagAdapter).updateTags(list)
            }
            postInterestTagLayout(list)
        } else {
            addInterestView?.visibility = View.VISIBLE
            interestLayout?.visibility = View.GONE
            trackMyShow(userRole, 7, "添加兴趣标签")
        }
    }

    private fun postInterestTagLayout(list: ArrayList<String>) {
        // Posted so the width check runs after the current layout pass, once the rank label's text
        // and visibility are settled.
        interestTagRecycler?.post {
            updateInterestTagMargin(list)
        }
    }

    private fun updateInterestTagMargin(list: ArrayList<String>) {
        // Both widths are in dp. Tags wider than the space move the edit control to the right edge
        // with a 6 dp margin; otherwise the inline edit shows with a 3 dp margin.
        val interestRawWidth = measureInterestTagsWidth(list)
        val maxWidth: Int = calcInterestTagMaxWidth()
        Log.d("rlInterestTag", "$interestRawWidth -------  $maxWidth")
        if (interestRawWidth > maxWidth) {
            editRightView?.visibility = View.VISIBLE
            editView?.visibility = View.GONE
            // 已超过一行，显示右侧编辑
            setInterestTagMargin(6)
        } else {
            editRightView?.visibility = View.GONE
            editView?.visibility = View.VISIBLE
            setInterestTagMargin(3)
        }
    }

    private fun setInterestTagMargin(marginRightDp: Int) {
        val rv = interestTagRecycler ?: return
        val lp = rv.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.rightMargin = DensityUtil.dpToPx(marginRightDp.toFloat()).toInt()
            rv.layoutParams = lp
        }
    }

    private fun calcInterestTagMaxWidth(): Int {
        if (context == null) return 0
        // Screen width minus fixed side and icon allowances of 16, 16, 60 and 20 dp, then minus 55
        // dp and a 30 dp gap, then minus the rank label's text width when visible. The result is
        // converted to dp. Without a context it returns 0.
        val rlInterestWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(16f) - DensityUtil.dpToPx(16f) -
                DensityUtil.dpToPx(60f) - DensityUtil.dpToPx(20f)
        DensityUtil.dpToPx(150f)
        val gapSpace = DensityUtil.dpToPx(30f)
        var availableWidth = (rlInterestWidth - DensityUtil.dpToPx(55f) - gapSpace).toFloat()
        if (tvUserRank?.visibility == View.VISIBLE) {
            tvUserRank?.paint?.let {
                availableWidth -= it.measureText(tvUserRank?.text.toString())
            }
        }
        return DensityUtil.pxToDp(availableWidth.toInt()).toInt()
    }

    private fun measureInterestTagsWidth(list: ArrayList<String>): Int {
        // Measures an offscreen TextView styled like a tag: 12 sp bold font, tag background, one
        // line, unconstrained. Each tag adds its width plus 5 dp, and 10 dp are added at the end.
        // Example at density 2: tags of 60, 80 and 70 px with 10 px gaps give 240 px, plus 20 px,
        // so 260 px, which is 130 dp.
        if (list.isEmpty()) return 0
        val context = context ?: return 0
        var total = 0
        val textView = TextView(context).apply {
            textSize = 12f
            typeface = ResourcesCompat.getFont(context, R.font.barlowbold)
            setTextColor(context.getColor(R.color.color_ff1c1f21))
            setBackgroundResource(R.drawable.bg_interest_tag)
            maxLines = 1
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        for (tag in list) {
            textView.text = tag
            textView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            total += textView.measuredWidth + DensityUtil.dpToPx(5f).toInt()
        }
        return DensityUtil.pxToDp(total + DensityUtil.dpToPx(10f).toInt()).toInt()
    }

    private fun getEditButtonWidth(): Int {
        // Returns the inline edit button's width in px: 60 dp when the view is absent, its
        // measured width if laid out, otherwise an unconstrained measure.
        val btn = editView ?: return DensityUtil.dpToPx(60f).toInt()
        return if (btn.measuredWidth > 0) {
            btn.measuredWidth
        } else {
            btn.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            btn.measuredWidth
        }
    }

    private fun startCountDown() {
        // A running timer blocks a restart. The timer runs 10 s with 1 s ticks, and only onFinish
        // acts: it hides the bubble while the fragment is still added.
        if (isCountingDown) return
        cancelCountDown()
        isCountingDown = true
        countDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (isAdded && !isDetached) {
                    // 计时中不做处理
                }
            }

            override fun onFinish() {
                if (isAdded && !isDetached) {
                    isCountingDown = false
                    evaluateLayout?.visibility = View.GONE
                }
            }
        }.start()
    }

    private fun showCashBackDialog(resp: CashBackResp?) {
        // Needs modalData. The response is passed to the dialog serialized in its arguments, and
        // the dialog is shown in the child manager before the exposure event with the ride id, or
        // "" when absent.
        if (resp?.modalData == null) {
            return
        }
        CashBackPopDialog().apply {
            arguments = Bundle().apply {
                putSerializable("cashBackResp", resp)
            }
        }.show(childFragmentManager, CashBackPopDialog::class.java.simpleName)

        val params = HashMap<String, Any>().apply {
            put("ride_id", resp.modalData?.rideId ?: "")
            context?.let { put("content", it) }
        }
        AdTrackUtil.onEvent(context, "ddcx_sfc_user_merge_success_pop_sw", params)

    }

    private fun showCarpoolTask(userRankInfo: UserRankInfoEntity?){
        // Every call dispatches the rank task with source "9". Only the first call per instance
        // adds a PopupConfig for the strong popup, scene "home_bottom_carpool" in clContainer.
        if (!carpoolPopShown) {
            carpoolPopShown = true
            val config = PopupConfig().apply {
                setScene("home_bottom_carpool")
                setPopupType("my_page_strong_popup")
                setContainer(clContainer)
            }
            TaskDispatcher.with(this)
                .add(RankTask(userRankInfo)) //风云榜定制业务参数
                .add(TaskSource("9"))
                .add(config)
                .start()
        }  else {
            TaskDispatcher.with(this)
                .add(RankTask(userRankInfo)) // 风云榜定制业务参数
                .add(TaskSource("9"))
                .start()
        }
    }

    private fun showHighwayPayDialog(rideId: String, highWayFee: Int) {
        // The pay fragment is added to the parent manager and committed at once, so it is attached
        // before startOtherPay runs. State loss is allowed if the state is already saved.
        val fragment = PayFragment.newInstance(PayFragment.PAY_TYPE_HIGHWAY)
        parentFragmentManager.beginTransaction().add(fragment, PayFragment::class.java.simpleName)
            .commitNowAllowingStateLoss()
        fragment.startOtherPay(
            object : PayFragment.PayCallback {
                override fun onPayResultCode(reasonType: Int, result: PayResultEntity?) {
                    // Result 1 shows success and reloads the profile, which refreshes the
                    // fulfilment bar; -1 shows failure; any other code is ignored.
                    when (reasonType) {
                        1 -> {
                            ToastUtil.show("支付成功")
                            refreshViewModelData()
                        }
                        -1 -> ToastUtil.show("支付失败")
                    }
                }

                override fun showLoading(reason: String?) {
                    showProgressDialog("")
                }

                override fun resetPayState() {
                    ToastUtil.show("已经免单，无需支付额外费用")
                }

                override fun hideLoading() {
                    dismissProgressDialog()
                }
            },
            rideId,
            highWayFee
        )
    }

    private fun isCarValuationEnabled(): Boolean {
        // Valuation entrance is on only when the dynamic config value equals 1; every other value
        // turns the car card entries and the car-list load off.
        return DynamicConfigManager.getInstance().config.getusedCarAppraisementEntranceConfig() == 1
    }

    private fun refreshViewModelData(){
         // Only the profile is requested here; every other module reloads through the chain
         // onAppraiseInfoChanged starts.
         profileViewModel?.loadAppraiseInfo(UserManager.getCid())
    }

    private fun updateAvatar(avatarUrl: String?) {
        // Passes the default passenger head drawable along with the URL, for passengers and
        // drivers alike.
        avatarPendantView?.setAvatarUrl(avatarUrl, R.drawable.default_head_passenger)
    }

    private fun onValuationClick() {
        // More than one car: two or more with isValuation false open a picker preselected by the
        // header plate; otherwise the default valuation car, or the first one, goes to the
        // valuation page. A single car goes straight there; no cars open nothing.
        val carItemList = profileViewModel?.carList?.value?.data?.carList?.filter { !TextUtils.isEmpty(it.carId) }
        val ref = Ref.ObjectRef<CarListResp.CarItem?>()
        if ((carItemList?.size ?: 0) > 1) {
            if (carItemList != null) {
                val nonValuationCars = carItemList.filter { !it.isValuation }
                if (nonValuationCars.size > 1) {
                    driverChooseCarDialog = DriverChooseCarDialog(
                        1,
                        "请选择您要估值售卖的车辆",
                        nonValuationCars.find { it.plateNo == carPlate }?.carId,
                        nonValuationCars.toTypedArray(),
                        "去估值",
                        CarPickCallback(ref, nonValuationCars, this)
                    )
                    driverChooseCarDialog?.show(
                        childFragmentManager, driverChooseCarDialog?.let {
                            DriverChooseCarDialog::class.java.simpleName
                        }
                    )
                } else {
                    // 非估值车不超过一辆：取默认估值车，没有则取第一辆估值车
                    ref.element = carItemList.find { it.isValuation && it.isDefault } ?: carItemList.find { it.isValuation }
                    context?.let { UsedCarDetailHelper.openValuationPage(it, ref.element) }
                }
            }
        } else if ((carItemList?.size ?: 0) == 1) {
            ref.element = carItemList?.firstOrNull()
            context?.let { UsedCarDetailHelper.openValuationPage(it, ref.element) }
        }
        // Runs right after the branch. When the picker is shown, no car is chosen yet, so the
        // event carries btn_type 1 and no carID; it is sent even when nothing opens.
        trackCarCardEvent("ddcx_user_personal_center_page_car_appraise_card_ck", ref.element?.isValuation == true, ref.element?.carId)
    }

    private fun trackNewEvaluateTag(role: Int) {
        // Reports the new-review bubble exposure with the role.
        val args = HashMap<String, Any>().apply {
            put("user_role", role)
        }
        AdTrackUtil.onEvent(context, "ddcx_user_personal_center_page_new_evaluate_tag_sw", args)
    }

    private fun trackMyClick(type: Int, content: String? = null) {
        // Every profile click event carries the click type, optional content and the current
        // iconType, and is sent with the application context rather than the fragment's.
        val args = HashMap<String, Any>().apply {
            put("click_type", type)
            content?.let { put("content", it) }
            put("icon_type", iconType)
        }
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_user_personal_center_page_my_ck", args)
    }

    private fun trackMyShow(role: Int, type: Int, content: String? = null) {
        // Exposure events carry the role, the module number and optional content.
        val args = HashMap<String, Any>().apply {
            put("role", role)
            put("show_module", type)
            content?.let { put("content", it) }
        }
        AdTrackUtil.onEvent(context, "ddcx_user_personal_center_page_my_sw", args)
    }

    private fun trackCarCardEvent(eventName: String, isValued: Boolean? = null, carId: String? = null) {
        // btn_type is 2 for a valued car and 1 for one that is not; it is omitted for null, and
        // carID is omitted when absent.
        val args = HashMap<String, Any>().apply {
            isValued?.let { put("btn_type", if (it) 2 else 1) }
            carId?.let { put("carID", it) }
        }
        AdTrackUtil.onEvent(context, eventName, args)
    }

    // 选车弹窗回调：记录选中车辆并打开对应页面
    class CarPickCallback(
        private val ref: Ref.ObjectRef<CarListResp.CarItem?>,
        private val filteredList: List<CarListResp.CarItem>,
        private val parentFragment: ProfileHomeFragment
    ) : DriverChooseCarDialog.CarChooseCallback {
        /**
         * Looks the chosen id up in the list the picker was built from. No match does nothing; a
         * match opens the valuation page when isValuation is true and the change-car page
         * otherwise, only while the fragment has a context.
         */
        override fun onCarSelected(selectCarId: String?) {
            ref.element = filteredList.firstOrNull { it.carId == selectCarId }
            if (ref.element != null) {
                val selectedCar = ref.element
                parentFragment.context?.let {
                    selectedCar?.isValuation?.let { isValued ->
                        if (isValued) {
                            UsedCarDetailHelper.openValuationPage(
                                it,
                                selectedCar
                            )
                        } else {
                            UsedCarDetailHelper.openChangeCarPage(it, selectedCar)

                        }
                    }
                }
            }
        }

        /**
         * Cancelling leaves ref unchanged and opens nothing.
         */
        override fun onCancel() {
        }
    }

}
