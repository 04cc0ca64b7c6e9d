/*
 * Runs the passenger's in-progress carpool order page, which a script container inherited from
 * DidaThreshActivity renders, while native code answers the page's named events and drives
 * dialogs, calls, payment, sharing and the safety module. onCreate registers two event callbacks.
 * One returns a string answer at once. The other stores the script's ResultCallback in
 * pendingCallback so that dialogs, activity results and EventBus events can answer it later. Most
 * script events carry the ride as JSON and replace rideEntity, which every native flow then reads.
 * Every detail refresh that goes through requestOrderDetail is filtered for duplicates and turned
 * into a PDETAIL_PUSH_EVENT, so the script, not this class, does the actual reload.
 */
package com.belralor.booking.passenger.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import callback.ResultCallback

import com.belralor.booking.friend.activity.FriendChatActivity

import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancelBlameNewResp
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.AppUrlPaths
import app.net.upload.ForegroundMonitor
import app.util2.PassengerOrderNavigator
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.common.activity.WebviewActivity
import app.util.QiyuServiceLauncher
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.common.util.PassengerMapController
import com.belralor.booking.common.util.PassengerSctxMapController
import com.belralor.booking.common.util.RideHelper
import com.belralor.booking.common.util.RideMapPresenter
import com.tortelix.order.service.util.StringUtil
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.AICanNotCancleDialog
import com.belralor.booking.communal.view.CallVirtualNumberDialog
import com.belralor.booking.communal.view.VirtualNoDialog
import com.belralor.booking.communal.view.VirtualNotAppDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.driver.activity.ThreshCancelTripActivity
import com.belralor.booking.driver.delegate.AdDialogDelegate
import com.belralor.booking.driver.delegate.AutoPeerInvitationDelegate
import com.belralor.booking.driver.delegate.NpsSurveyDelegate
import com.belralor.booking.driver.entity.AutoPeerInvitationPopupModel
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.AdNewEntity
import com.belralor.booking.entity.GetPhoneNum
import com.belralor.booking.entity.NPSSurveyDialogData
import com.belralor.booking.entity.NightPopGirlsEntity
import com.belralor.booking.entity.SafeSwitchEntity
import com.belralor.booking.entity.StrongDialogData
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo
import com.belralor.booking.friend.CallChoseDialog
import com.belralor.booking.home.activity.IndexNewActivityRouter
import com.belralor.booking.home.activity.IndexViewModel
import com.belralor.booking.home.activity.RecordSettingActivity
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.http.HostConfig
import com.belralor.booking.http.HostType
import com.belralor.booking.http.ChannelHelper
import app.net.NetClient
import com.belralor.booking.http.ResultGatherTpl
import com.belralor.booking.me.activity.CallPoliceActivity
import com.belralor.booking.me.activity.LocationProtectActivity
import com.belralor.booking.me.activity.NameVerifyActivity
import com.belralor.booking.me.activity.PersonalHomeActivity
import com.belralor.booking.me.activity.SecurityCenterActivity
import com.belralor.booking.me.controller.SecureModuleControllerForThresh
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.util.NPSUtil
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DOrderUpdateEvent
import com.belralor.booking.notification.event.DetourStopEvent
import com.belralor.booking.notification.event.HelpCloseSafeEvent
import com.belralor.booking.notification.event.ModifyPhoneEvent
import com.belralor.booking.notification.event.NewUnreadMessageEvent
import com.belralor.booking.notification.event.POrderCloseEvent
import com.belralor.booking.notification.event.POrderDetailRecordEvent
import com.belralor.booking.notification.event.PRefreshOrderDetailEvent
import com.belralor.booking.notification.event.PUpdateOrderEvent
import com.belralor.booking.notification.event.PassengerBoardingEvent
import com.belralor.booking.notification.event.PsgExtraFeeNoticeEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.RecordEvent
import com.belralor.booking.notification.event.RefreshDetailAfterHandleBankEvent
import com.belralor.booking.notification.event.UpDateSecureEvent
import com.belralor.booking.notification.event.UpdateCarpoolUsualRouteEvent
import com.belralor.booking.passenger.delegate.DetourNoticeDelegate
import com.belralor.booking.passenger.delegate.OrderBeTakenNewDelegate
import com.belralor.booking.passenger.delegate.EvaluateNewGuideDialogDelegate
import com.belralor.booking.passenger.delegate.CarpoolEvaluateGuideDelegate
import com.belralor.booking.passenger.delegate.NightPopGirlsDelegate
import com.belralor.booking.passenger.delegate.YawWarningDelegate
import com.belralor.booking.passenger.delegate.SafeGuardDelegate
import com.belralor.booking.passenger.delegate.RouteShareDelegate
import com.belralor.booking.passenger.dialog.FaceDetectionGuideDialog
import com.belralor.booking.passenger.dialog.NotGetOnACarConfirmDialog
import com.belralor.booking.passenger.dialog.WxPauOrderDialog
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.belralor.booking.passenger.entity.GetRedFlowerEntity
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.passenger.event.RedFlowerEvent
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel
import com.belralor.booking.passenger.helper.DistanceHelper
import com.belralor.booking.passenger.widget.CheckDriverCarInfoDialog
import com.belralor.booking.pay.CommonPayFragment
import com.belralor.booking.pay.PayFragment
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.security.YawSelectRouteActivity
import com.belralor.booking.security.geo.GeoSecurityManagerService
import com.belralor.booking.setting.entity.BindWebchatNotifyEvent
import com.belralor.booking.share.ShareHelper
import com.belralor.booking.share.ShareInfo
import com.belralor.booking.share.ShareInfoBean
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.taxi.activity.PayResultNewActivity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.PermissionDelegate
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.thresh.bridge.tsbridge.EventCallbackForTs
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.PhoneUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.RideNavigationHelper
import com.tortelix.order.service.util.DateUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.PermissionEventUtils
import com.belralor.booking.util.NumberUtils
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.util.ShortUrlUtils
import com.belralor.booking.util.RideIdUtils

import app.banner.ModifyPhoneFailEvent
import app.banner.ModifyPhoneSuccessEvent

import io.manbang.frontend.thresh.containers.c_2
import io.reactivex.disposables.Disposable

import app.xlog.AppLogger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.voicecall.VoiceCallHelper2

import storage2.UserPrefs

import app.prefs.AppPreferences

import io.reactivex.Observable

import app.analytics.order.SkipBillTracker

/**
 * The ProtectController overrides further down (onShare, onPoliceCall, onNeedHelp,
 * onDetourNoticeClick and the others) are the entry points the safety module calls back into. Each
 * one acts on the current rideEntity and does nothing while it is null, except
 * onStartSecurityCenter and onUpdateState.
 */
class PassengerOnRideActivity : DidaThreshActivity(), SecureModuleControllerForThresh.ProtectController, c_2 {

    /**
     * Most string constants are event names shared with the script page. Each must match the name
     * the script sends or expects, because the callbacks in onCreate dispatch on these exact
     * strings.
     */
    companion object {
        /**
         * Handled by the synchronous callback, which attaches a CommonPayFragment of type 9 and
         * starts the compensation payment for the rideId taken from the message.
         */
        const val PAY_COMPENSATION = "payCompensation"
        /**
         * Request code for NameVerifyActivity. onActivityResult reloads the order detail for this
         * code whatever resultCode comes back.
         */
        const val REAL_NAME_REQUEST_CODE = 301
        const val PREPAYMENT = "prepayment"
        const val STATION_STYLE_UPDATE = "STATION_STYLE_UPDATE"
        const val BACK_TO_HOME = "backToHome"
        const val REQUEST_CODE_2001 = 2001
        /**
         * Same value as the literal "page" extra that start() puts into the intent.
         */
        const val PAGE_NAME = "PassengerOrderDetailPage"

        /** The page's current ride, for the call tasks of this package. */
        @JvmStatic
        fun getRideFrom(activity: PassengerOnRideActivity): RideEntity? = activity.rideEntity

        /** Reloads the page's order detail, for the pay callbacks of this package. */
        @JvmStatic
        fun requestRideDetailFor(activity: PassengerOnRideActivity, rideId: String?) {
            // The reload goes through requestOrderDetail, so it is dropped if the same ride was
            // already requested less than 500 ms earlier.
            activity.requestOrderDetail(rideId)
        }

        /**
         * The script asks to leave the page; exitPage then opens the home page or finishes,
         * depending on backToHomeFlag.
         */
        const val ON_BACK = "onBack"

        /**
         * Answered through the TS callback: a "hide" value of 1 hides the snapshot, and any other
         * value, including a missing one, shows it.
         */
        const val HIDE_SNAP_SHOT = "hideSnapShot"

        /**
         * Sent to the script with pushId and type "5". requestOrderDetail and several EventBus
         * handlers use it to make the page reload.
         */
        const val PDETAIL_PUSH_EVENT = "PDetail_pushEvent"

        /**
         * Sent to the script only when a POrderDetailRecordEvent names the ride currently shown.
         */
        const val OPEN_RECORD = "openRecord"

        /**
         * Sent with an empty map whenever an UpdateCarpoolUsualRouteEvent arrives.
         */
        const val REFRESH_USUAL_ADD_BUTTON = "refreshUsualAddButton"

        /**
         * Accepted by the synchronous callback and answered with null, with no other effect.
         */
        const val AGAIN_PLACE = "againPlace"

        /**
         * The main sync point. The script hands over the current ride, which sets rideEntity and
         * rideId, creates the safety controller and runs the detour checks.
         */
        const val P_ON_RIDE = "POnRide"

        const val P_CONFIRM_OFF = "PConfirmOff"

        /**
         * 获取上车周卡信息
         */
        const val GET_ABOARD_WEEK_CARD_MODEL = "getAboardWeekCardModel"

        /**
         * 确认上车-时间校验弹窗
         */
        const val CONFIRM_ABOARD_TIME_CHECK_DIALOG = "confirmAboardTimeCheckDialog"
        /**
         * Answered synchronously with "1" when the from_poi in the message lies beyond the
         * configured start radius, and with "0" otherwise.
         */
        const val TO_FAR_FROM_START_COOR = "toFarFromStartCoor"

        /**
         * 确认上车-距离校验弹窗
         */
        const val CONFIRM_ABOARD_DISTANCE_CHECK_DIALOG = "confirmAboardDistanceCheckDialog"

        /**
         * 显示人脸识别弹窗
         */
        const val SHOW_FACE_RECOGNITION_DIALOG = "showFaceRecognitionDialog"

        /**
         * Carries both the ride and the cancel-blame response as JSON. The response decides
         * between the cannot-cancel dialog and the cancel page.
         */
        const val GET_NEW_CANCEL_BLAME = "getNewCancelBlame"

        /**
         * 确认到达目的地-距离校验弹窗
         */
        const val CONFIRM_ARRIVED_DISTANCE_CHECK_DIALOG = "confirmArrivedDistanceCheckDialog"

        const val IM_UNREAD_COUNT = "imUnReadCount"

        /**
         * Opens the night route-share dialog built from the current ride; nothing happens without
         * a ride.
         */
        const val SHOW_NIGHT_DIA_LOG = "showNightDiaLog"

        /**
         * 联系车主
         */
        const val CONNECT_DRIVER = "connectDriver"

        /**
         * Shares the trip as a WeChat mini program, and only when the common config holds
         * sharecar_share_order.
         */
        const val SHARE_WX_MINIPG = "shareWxMinipg"

        /**
         * 分享目的地位置信息
         */
        const val SHARE_MESSAGE = "shareMessage"

        /**
         * 高速费
         */
        const val SHOW_EXTRA_FEE = "showExtraFee"

        /**
         * 联系客服
         */
        const val CONTACT_CUSTOMER_SERVICE = "contactCustomerService"

        /**
         * 重新预约
         */
        const val RE_ORDER = "reOrder"

        /**
         * 开启安心保弹窗
         */
        const val SAFE_GUARD_DIALOG = "SafeGuardDialog"

        /**
         * The message carries an AdEntityVO as JSON, which is shown through AdDialogDelegate.
         */
        const val SHOW_STRONG_POP_DIALOG = "showStrongPopDialog"

        /**
         * 显示核对车主信息对话框
         */
        const val SHOW_CHECK_DRIVER_INFO_DIALOG = "showCheckDriverInfoDialog"

        /**
         * Sets phoneSource to 1 before requesting the bound number, so the later ModifyPhoneEvent
         * is answered through pendingCallback instead of being tracked.
         */
        const val MODIFY_PHONE = "modifyPhone"

        /**
         * 更新安心中心
         */
        const val UPDATE_SAFE_CENTER_CONTROLLER = "updateSafeCenterController"

        /**
         * 绕路提醒
         */
        const val ON_DETOUR_NOTICE_CLICK = "onDetourNoticeClick"

        /**
         * 安心中心入口
         */
        const val CLICK_SAFE_CENTER_MODULE = "clickSafeCenterModule"

        /**
         * Only records a location-permission button event; isPositive == 1 counts as a positive
         * click.
         */
        const val TRACK_LOCATION_UTIL = "trackLocationUtil"

        /**
         * 录音入口
         */
        const val RECORD_CLICK = "recordClick"

        /**
         * Finishes the active geo-security order; nothing happens when that service is inactive.
         */
        const val STOP_SERVICE = "stopService"

        /**
         * Opens the system settings and records a positive location-permission click for the
         * rideId in the message.
         */
        const val LOCATION_OPEN = "locationOpen"

        /**
         * 重新评价
         */
        const val SHOW_JUDGE_DIALOG = "showJudgeDialog"

        /**
         * Shows the new evaluation dialog, but only when evaluateTags is not empty.
         */
        const val SHOW_EVALUATE_DIALOG = "showEvaluateDialog"

        /**
         * Sent on PRefreshOrderDetailEvent. Unlike requestOrderDetail it skips the duplicate
         * filter and carries no ride id.
         */
        const val REFRESH_RIDE_DETAIL = "refreshRideDetail"

        const val REQUEST_WEEK_CARD_VIEW = "requestWeekCardView"
        /**
         * Shows the NPS survey, but only when NPSUtil enables source 3.
         */
        const val SHOW_NPS_VIEW = "showNPSView"

        /**
         *司机已应答
         */
        const val SHOW_DRIVER_REPLIED_DIALOG_IF_NEEDED = "showDriverRepliedDialogIfNeeded"

        /**
         * Replaces rideEntity from the message JSON without touching rideId or the safety
         * controller, unlike P_ON_RIDE.
         */
        const val SYNC_RIDE_ENTITY = "syncRideEntity"

        /**
         * Answered synchronously with "1" or null; see the handler in onCreate.
         */
        const val NEED_SHOW_WE_CHAT = "needShowWeeChat"

        /**
         * 再次预约返程
         */
        const val RETURN_TRIP = "returnTrip"

        /**
         * Logged-in users go to follow the official account; others are sent to login.
         */
        const val BIND_WECHAT = "bindWechat"

        /**
         * The script passes the tapped driver cid; the personal page opens with rideEntity.longId
         * only when a ride is held.
         */
        const val DRIVER_AVATAR_DID_CLICK = "driverAvatarDidClick"

        /**
         * 支付高速费
         */
        const val PAY_HIGHWAY_FEE = "payHighwayFee"

        /**
         * Sent with a null payload for every non-null NewUnreadMessageEvent.
         */
        const val NEW_MESSAGE = "newMessage"

        /**
         * Reports the passenger as not aboard and shows the matching dialog; see
         * showNotOnAboardConfirm.
         */
        const val SHOW_NOT_ON_ABOARD_DIALOG = "showNotOnAboardDidalog"

        /**
         * 确认到达目的地-距离校验
         */
        const val TO_FAR_FROM_END_COOR = "toFarFromEndCoor"

        /**
         * 触发认证
         */
        const val REAL_NAME_AUTH = "realNameAuth"

        /**
         * Shared by every instance because it lives in the companion object. onCreate resets it to
         * 0 whenever a page opens.
         */
        @JvmField
        var pageCount = 0

        /**
         * Set by a push before the detail page is opened (101, 4011), read when the page opens.
         */
        @JvmField
        var sPendingState = 0

        /**
         * Builds the intent for the script page. It adds the user cid to the caller's params map
         * in place, and copies isBackToHome from that map into the BACK_TO_HOME extra.
         */
        @JvmStatic
        fun start(context: Context, rideId: String, params: HashMap<String, Any>) {
            val intent = Intent(context, PassengerOnRideActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK on Android.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Writes into the map the caller passed in, so the caller sees userCid afterwards.
            params["userCid"] = UserManager.getCid()
            intent.putExtra("rideId", rideId)
            intent.putExtra(
                "page",
                "PassengerOrderDetailPage"
            ).putExtra("parameter", params)
                .putExtra("destroy_engine_with_activity", true)
            // The cast throws if isBackToHome holds a non-Boolean value. A missing key stores
            // null, and onCreate then reads false through getBooleanExtra.
            intent.putExtra("backToHome", params["isBackToHome"] as Boolean?)
            context.startActivity(intent)
        }

        /**
         * Sends one analytics event carrying only ride_id, through the application context. It
         * returns at once when the ride is null.
         */
        @JvmStatic
        fun trackRideEvent(parentActivity: Activity?, key: String, rideEntity: RideEntity?) {
            if (rideEntity == null) return
            val eventAttrs = HashMap<String, Any>()
            eventAttrs["ride_id"] = rideEntity.id
            AdTrackUtil.onEvent(
                DiDaApplicationContext.context,
                key,
                eventAttrs
            )
        }
    }

    /**
     * Used only to load and show the boot ad when the radar flag is set in observeViewModels.
     */
    private var indexViewModel: IndexViewModel? = null

    /**
     * The ride the page currently shows. Script events replace it wholesale with each JSON they
     * send, and native flows such as calling, rebooking, sharing and the safety module read it.
     */
    private var rideEntity: RideEntity? = null

    /**
     * Starts as the intent's rideId and is overwritten by P_ON_RIDE and PAY_HIGHWAY_FEE. Other
     * events that replace rideEntity leave it alone, so it can differ from rideEntity.id.
     */
    private var rideId: String? = null

    /**
     * Created lazily by showHighwayPay on the native pay path. onActivityResult forwards results
     * to it while it is added.
     */
    private var payFragment: PayFragment? = null

    /**
     * Read from the IS_DETOUR extra. reportProtectAbnormal clears it, so the yaw warning shows
     * only for the first P_ON_RIDE; later ones run checkGeoSecurityOnResume.
     */
    private var isDetour = false

    /**
     * Decides between going home and finishing in exitPage, for both the script's ON_BACK and the
     * back key.
     */
    private var backToHomeFlag: Boolean? = false
    /**
     * Created in onCreate and driven by onPause, onResume and onDestroy. Public read, private
     * write.
     */
    var mapPresenter: RideMapPresenter? = null
        private set

    /**
     * SCTX map controller of this ride, shared by the script map actions (also named
     * passengerSctxMapController), and the plain route controller they draw with.
     */
    val mapHelper: PassengerSctxMapController by lazy { PassengerSctxMapController() }
    val passengerSctxMapController: PassengerSctxMapController
        get() = mapHelper
    /**
     * Created on first access with this activity. No code here touches it.
     */
    val passengerMapController: PassengerMapController by lazy { PassengerMapController(this) }

    /**
     * 安心中心
     */
    var secureController: SecureModuleControllerForThresh? = null
        private set
    /**
     * Supplies setSafeSwitch for recording and fetchNaviPoint for rebooking. startQuickOrder
     * dereferences it with !!.
     */
    private var secureViewModel: SecureViewModel? = null

    /**
     * Created in onCreate and destroyed in onDestroy. Callers outside the class read it.
     */
    var rideHelper: RideHelper? = null
        private set

    /**
     * ts侧最近一次事件带来的回调
     */
    private var pendingCallback: ResultCallback? = null

    /**
     * Holds the ride and fetches the aboard pay info. Its payInfoEvent answers weekCardCallback in
     * observeViewModels.
     */
    private var unpaidViewModel: POrderUnpaidViewModel? = null

    /**
     * 回到页面时是否需要刷新订单详情
     */
    private var needRefreshOnResume = false

    /**
     * Set by GET_ABOARD_WEEK_CARD_MODEL and answered by the payInfoEvent observer. A newer request
     * replaces it, so only the latest script request receives the model.
     */
    private var weekCardCallback: ResultCallback? = null

    private var payCallback: ResultCallback? = null

    private var isResumed = false
    /**
     * Time of the last request that canRequest let through. Dropped requests do not move it.
     */
    private var lastRequestTime: Long = 0 // 上次请求时间
    private var lastRequestRideId = "" // 上次请求的订单ID
    /**
     * Decides who learns the outcome of a phone change. 1 (script MODIFY_PHONE) answers
     * pendingCallback; 2 (modify in VirtualNoDialog) tracks the result and reloads the detail.
     */
    private var phoneSource = 1
    private var otherText: String = ""

    /**
     * Registers one dialog delegate per data class with DialogProvider. showDialog(data) later
     * picks the delegate from the runtime class of the object passed in. It must run before any
     * showDialog call, which is why onCreate calls it before observeViewModels and the event
     * callbacks.
     */
    fun initDelegates() {
        DialogProvider.forActivity(this)
            .register(RideEntity::class.java, OrderBeTakenNewDelegate { })
            .register(StrongDialogData::class.java, AdDialogDelegate())
            .register(YawWarningDelegate.YawWarningParams::class.java, YawWarningDelegate())
            .register(RouteShareDelegate.RouteShare::class.java, RouteShareDelegate())
            .register(NightPopGirlsEntity::class.java, NightPopGirlsDelegate())
            .register(SafeSwitchEntity::class.java, SafeGuardDelegate(object : SafeGuardDelegate.SafeGuardListener {
                // Refreshes the protect state before answering the delegate's callback with code 0
                // and an empty map.
                override fun onCallback(callBack: ResultCallback?) {
                    secureController?.updateProtectState()
                    callBack?.onResult(0, "", HashMap<String, Any>())
                }
            }))
            //绕路提示
            .register(DetourNoticeDelegate.Data::class.java, DetourNoticeDelegate(object : DetourNoticeDelegate.Listener {
                // Starts route selection from whichever activity is current, in mode 0, with this
                // page's rideId and rideEntity.
                override fun onClick() {
                    YawSelectRouteActivity.start(
                        DiDaApplicationLike.getCurrentActivity(),
                        0,
                        rideId,
                        rideEntity,
                        0
                    )
                }
            }))
            // 服务质量的评分标签
            .register(
                CarpoolEvaluateGuideDelegate.EvaluateGuide::class.java,
                CarpoolEvaluateGuideDelegate(object : CarpoolEvaluateGuideDelegate.OnEvaluateSelectListener {
                    // Type 3 opens the general-experience dialog. Every other type opens
                    // CarpoolEvaluateActivity with `type == 2` as its flag and the driver's logo
                    // and cid from rideEntity.
                    override fun onSelect(type: Int) {
                        trackEvaluateTips(type)
                        if (type == 3) {
                            showTravelExperienceDialog()
                        } else {
                            val driverInfo = rideEntity?.driver_user_info
                            CarpoolEvaluateActivity.start(
                                this@PassengerOnRideActivity,
                                type == 2,
                                rideEntity?.id,
                                driverInfo?.logourl,
                                "0",
                                2,
                                rideEntity?.cidForDriver
                            )
                        }

                    }

                    // Answers the script's pending call so it is not left waiting after the rating
                    // sheet closes.
                    override fun onDismiss() {
                        pendingCallback?.onResult(0, "", HashMap<String, Any>())
                    }
                })
            )
            .register(
                EvaluateNewGuideDialogDelegate.EvaluateGuide::class.java,
                EvaluateNewGuideDialogDelegate(
                    3,
                    object : EvaluateNewGuideDialogDelegate.OnEvaluateSelectListener {

                        // Hands the chosen evaluation to the script with success 0. Only a click
                        // on evaluate type 1 goes on to the app-store rating prompt, and without
                        // the red-flower step.
                        override fun onEvaluate(
                            evaluateType: Int,
                            tags: String?,
                            customEvaluate: String?,
                            isIvSelect: Boolean,
                            isClickEvent: Boolean
                        ) {
                            val data = LinkedHashMap<String, Any>()
                            data["evaluateType"] = evaluateType
                            data["tags"] = tags ?: ""
                            data["customEvaluate"] = customEvaluate ?: ""
                            data["isIvSelect"] = isIvSelect
                            data["success"] = 0
                            pendingCallback?.onResult(0, "", data)
                            if (isClickEvent && evaluateType == 1) {
                                checkCommentVersion(false)
                            }
                        }

                        // success 1 tells the script the dialog closed without an evaluation.
                        override fun onDismiss() {
                            val data = LinkedHashMap<String, Any>()
                            data["success"] = 1
                            pendingCallback?.onResult(0, "", data)
                        }
                    })
            )
            .register(NPSSurveyDialogData::class.java, NpsSurveyDelegate())
            .register(
                AutoPeerInvitationPopupModel::class.java,
                AutoPeerInvitationDelegate()
            )
    }

    /**
     * 服务质量的评分标签，触发反馈
     */
    fun showTravelExperienceDialog() {
        // The cancel button answers pendingCallback at once. The confirm button submits a general
        // review, and pendingCallback is answered only once that request gets a response.
        val dialog = AlertDialog.Builder()
        dialog.setTitle(ResourceUtil.getInstance().getStringById(R.string.travel_experience_title))
            .setContent("虽然没有给你留下深刻的印象，但整体还算满意。")
            .setCancelText("稍后再说")
            .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.travel_experience_btn_right))
            .setCancelClickListener { pendingCallback?.onResult(0, "", HashMap<String, Any>()) }
            .setConfirmClickListener { reportSafeAgain() }
        dialog.build().show(supportFragmentManager, AlertDialog::class.java.simpleName)
    }

    /**
     * 提交一般评价，成功后刷新详情
     */
    fun reportSafeAgain() {
        // Posts evaluate "3" for the current ride. The response handler reloads the detail, shows
        // a toast and then releases the waiting script call.
        val map = HashMap<String, String>()
        map["evaluate"] = "3"
        map["user_cid"] = UserManager.getCid()
        map["ride_id"] = rideEntity?.id ?: ""
        ChannelHelper.getInstance().post("carpool/support/base/review", map, object : NetClient.ApiCallback<BaseEntity>() {
            override fun onResponse(response: BaseEntity?) {
                requestOrderDetail(rideEntity?.id)
                ToastUtil.showToast(resources.getString(R.string.carpool_evaluate_success))
                pendingCallback?.onResult(0, "", HashMap<String, Any>())
            }
        })
    }

    /**
     * 反馈行程异常
     */
    private fun reportProtectAbnormal() {
        // Clears isDetour first, so P_ON_RIDE events that follow take the checkGeoSecurityOnResume
        // branch instead of showing this warning again.
        isDetour = false
        DialogProvider.forActivity(this).show(YawWarningDelegate.YawWarningParams())
        val map = HashMap<String, Any>()
        map["type"] = 3
        map["order_id"] = rideEntity?.id ?: ""
        map["userType"] = 2
        AdTrackUtil.onEvent(
            DiDaApplicationLike.getCurrentActivity(),
            "ckd_service_protectAbnormal",
            map
        )
    }

    /**
     * Creates the safety controller once, and only while bigStatus is 60 or 70. A ride first seen
     * in another status gets no controller and updateSecureController does nothing.
     */
    private fun initSecureController(rideEntity: RideEntity) {
        if (secureController == null && (rideEntity.bigStatus == 60 || rideEntity.bigStatus == 70)) {
            // Only ever switches the navigation warning on. It does so when a geo-security order
            // id is saved or the common config has navi_warn_enable == 1.
            if (!PassengerOrderNavigator.naviWarnEnabled) PassengerOrderNavigator.naviWarnEnabled =
                !TextUtils.isEmpty(GeoSecurityManagerService.getSavedOrderId()) || (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().navi_warn_enable == 1)
            secureController = SecureModuleControllerForThresh(
                context, 1, rideEntity.id, "",
                rideEntity.bigStatus, this
            )
            // The receivers registered here are released in onDestroy through unregisterReceivers.
            secureController!!.registerReceivers()
        }
        // Runs on every call so an existing controller gets the newest ride. Without a controller
        // both safe calls do nothing.
        updateSecureController(rideEntity)
    }

    /**
     * 绕路第一次进入逻辑
     */
    private fun checkGeoSecurityOnResume() {
        // The detour notice appears only when this page's ride is the order saved by the
        // geo-security service and that service is not active.
        val getAcceptOrder = GeoSecurityManagerService.getSavedOrderId()
        if (rideId != getAcceptOrder) return
        if (!GeoSecurityManagerService.getInstance().isActive()) {
            DialogProvider.forActivity(this).show(DetourNoticeDelegate.Data())
        }
    }

    fun observeViewModels() {
        // The radar flag is consumed here: the boot ad is loaded and observed once, then the flag
        // is cleared so the next page opened does not load it again.
        if (ThreshPassengerRadarActivity.isRadarFlag()) {
            indexViewModel?.loadBootAd(this, "carpool")
            indexViewModel?.getBootAd()?.observe(this, Observer { tpl: ResultGatherTpl<String, AdNewEntity> ->
                val ads = tpl.t2
                if (ads != null && ads.list != null && ads.list.size > 0) {
                    // Waits until the main queue is idle before showing the ad. Returning false
                    // removes the idle handler, so it runs a single time.
                    Looper.myQueue().addIdleHandler {
                        showDialog(StrongDialogData((tpl.t2 as AdNewEntity).list[0], rideId ?: ""))
                        false
                    }
                }
            })
            ThreshPassengerRadarActivity.setRadarFlag(false)
        }
        // A null info is ignored. code 0 together with isSuccess answers with the display fields;
        // any other result answers success "1".
        unpaidViewModel?.payInfoEvent?.observe(this, Observer { info: NewGetObteRixInfo? ->
            if (info != null) {
                if (info.code == 0 && info.isSuccess) {
                    weekCardCallback?.onResult(
                        0, "model", mutableMapOf<String, Any?>(
                            "success" to "0",
                            "titleMsg" to info.show_stand_title_msg,
                            "priority" to info.show_stand_priority,
                            "buttonTitle" to info.show_stand_button_msg,
                            "goods_id" to info.cardType?.goodsId
                        )
                    )
                } else {
                    weekCardCallback?.onResult(0, "model", mutableMapOf<String, Any?>("success" to "1"))
                }
            }
        })
    }

    /**
     * Treats a call as a duplicate when the id is non-empty, equal to the last accepted id, and
     * less than 500 ms has passed since it. Example: "A" accepted at t=1000, "A" again at t=1300
     * is dropped, and "A" at t=1600 passes. Null or empty ids are never dropped and store "" as
     * the last id.
     */
    private fun canRequest(rideId: String?): Boolean {
        val duplicate = !StringUtil.isEmpty(rideId) &&
                System.currentTimeMillis() - lastRequestTime < 500L &&
                rideId == lastRequestRideId
        val currentTimeMillis = System.currentTimeMillis()
        if (!duplicate) {
            lastRequestTime = currentTimeMillis
            lastRequestRideId = rideId ?: ""
        }
        return !duplicate
    }

    /**
     * Does no network work itself. It asks the script to reload by sending PDETAIL_PUSH_EVENT with
     * the id as pushId (empty when null) and type "5".
     */
    private fun requestOrderDetail(rideId: String?) {
        if (canRequest(rideId)) {
            val map = HashMap<String, Any>()
            map["pushId"] = rideId ?: ""
            map["type"] = "5"
            sendEvent(PDETAIL_PUSH_EVENT, map)
            AppLogger.infoTagged("PassengerOnRideActivity", "请求订单详情正式网络请求")
        } else {
            AppLogger.infoTagged("PassengerOnRideActivity", "去掉重复请求")
        }
    }

    /**
     * Subscribes to EventBus before anything else, so the unregister call in onDestroy has a
     * matching register.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
        isDetour = intent.getBooleanExtra("IS_DETOUR", false)
        backToHomeFlag = intent.getBooleanExtra(BACK_TO_HOME, false)
        mapPresenter = RideMapPresenter(this)
        rideHelper = RideHelper(this)
        unpaidViewModel = ViewModelProvider(this).get(
            POrderUnpaidViewModel::class.java
        )
        indexViewModel = ViewModelProvider(this)[IndexViewModel::class.java]
        rideId = intent.getStringExtra("rideId")
        secureViewModel = ViewModelProviders.of(this).get(
            SecureViewModel::class.java
        )
        // Resets the counter shared by all instances of this page.
        pageCount = 0
        initDelegates()
        observeViewModels()
        // callback interface
        registerEvent(object : EventCallBack {
            override fun callback(eventName: String, msg: Map<String, Any>?): String? {
                when (eventName) {
                    TO_FAR_FROM_START_COOR -> {
                        if (msg == null) return null
                        val fromPoiStr = msg["from_poi"] as String?
                        val radius = DynamicConfigManager.getInstance()
                            .getConfig().passengerConfirmArriveStartDistance
                        // The radius comes from dynamic config. from_poi arrives as a JSON string
                        // and is parsed before the distance check.
                        val result = DistanceHelper.isBeyondDistance(
                            GsonUtil.fromJson(
                                fromPoiStr ?: "",
                                MapPointEntity::class.java
                            ), radius
                        )
                        return if (result) "1" else "0"
                    }
                    PAY_COMPENSATION -> {
                        if (msg == null) return null
                        val rideId: String = msg["rideId"] as String? ?: ""
                        val fragment = CommonPayFragment.newInstance(9)
                        // commitNowAllowingStateLoss attaches the fragment synchronously, so it is
                        // added before showObteRix is called on the next line, even after state
                        // was saved.
                        supportFragmentManager.beginTransaction().add(
                            fragment,
                            CommonPayFragment::class.java.simpleName
                        ).commitNowAllowingStateLoss()
                        fragment.showObteRix(CancelCompensationPayCallback(this@PassengerOnRideActivity, rideId), rideId)
                        return null
                    }
                    NEED_SHOW_WE_CHAT -> {
                        // The preference defaults to true. Once it holds false the prompt is never
                        // requested, whatever the account state.
                        if (!UserPrefs.getInstance().getBoolean("ride_is_show_we_chat", true)) {
                            return null
                        }
                        val accountInfo = UserManager.getUserInfo()
                        // "1" only when account info exists and wx_push_enable is 0. Every other
                        // case answers null.
                        return if (accountInfo != null && accountInfo.wx_push_enable == 0) {
                            "1"
                        } else null
                    }
                    SHARE_WX_MINIPG -> {
                        shareWxMiniProgram()
                        return null
                    }
                    CONTACT_CUSTOMER_SERVICE -> {
                        // Uses the same fixed arguments as the customer-service button in the
                        // not-aboard dialog.
                        QiyuServiceLauncher(context).queryUserPriority(
                            1,
                            2895584L,
                            "18"
                        )
                        return null
                    }
                    TO_FAR_FROM_END_COOR -> {
                        // Measures against the current rideEntity's to_poi, not against a point in
                        // the message. It answers "1" when beyond the radius and null otherwise.
                        val radius = DynamicConfigManager.getInstance()
                            .getConfig().passengerConfirmArriveEndDistance
                        val result = DistanceHelper.isBeyondDistance(
                            rideEntity?.to_poi, radius
                        )
                        return if (result) "1" else null
                    }
                    ON_BACK -> {
                        exitPage(backToHomeFlag)
                        return null
                    }
                    UPDATE_SAFE_CENTER_CONTROLLER -> {
                        secureController?.updateProtectState()
                        return null
                    }
                    CLICK_SAFE_CENTER_MODULE -> {
                        // Asks the safety controller to check the network and protect, then
                        // records the click with the order id and passenger status, or "" and 0
                        // when there is no ride.
                        secureController?.checkNetworkAndProtect()
                        val map = HashMap<String, Any>()
                        map["order_id"] = rideEntity?.id ?: ""
                        map["status"] = rideEntity?.passenger_status ?: 0
                        AdTrackUtil.onEvent(
                            context,
                            "ckd_service_sfc_passenger_orderPage_click_safeCenter",
                            map
                        )
                        return null
                    }
                    LOCATION_OPEN -> {
                        if (msg == null) return null
                        val rideId: String? = msg["rideId"] as? String
                        gotoSettings()
                        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            1,
                            true,
                            false,
                            rideId ?: ""
                        )
                        return null
                    }
                    AGAIN_PLACE -> {
                        return null
                    }
                    SYNC_RIDE_ENTITY -> {
                        val resStr = msg?.get("rideEntity") as? String ?: ""
                        // Replaces rideEntity without touching rideId or the safety controller.
                        rideEntity = GsonUtil.fromJson(resStr, RideEntity::class.java)
                        return null
                    }
                    P_ON_RIDE -> {
                        val resStr = msg?.get("ride") as? String ?: ""
                        val entity = GsonUtil.fromJson(resStr, RideEntity::class.java)
                        // A JSON that does not parse into a ride leaves all state as it was.
                        entity?.let {
                            rideEntity = it
                            rideId = it.id
                            // The safety controller is created here, the first time a ride in
                            // status 60 or 70 arrives, and gets the newest ride on every later
                            // event.
                            initSecureController(it)
                            if (isDetour) {
                                // Example: passenger_status 60 to 79 shows the yaw warning; 80 or
                                // 50 does nothing while isDetour is set.
                                if (it.passenger_status < 80 && it.passenger_status >= 60) {
                                    reportProtectAbnormal()
                                }
                            } else {
                                checkGeoSecurityOnResume()
                            }
                        }
                        return null
                    }
                    TRACK_LOCATION_UTIL -> {
                        if (msg == null) return null
                        // A missing or non-Int value counts as 0, which is recorded as a negative
                        // click.
                        val isPositive = msg["isPositive"] as? Int ?: 0
                        val rideId: String? = msg["rideId"] as? String
                        PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            1,
                            isPositive == 1,
                            false,
                            rideId ?: ""
                        )
                        return null
                    }
                    DRIVER_AVATAR_DID_CLICK -> {
                        if (msg == null) return null
                        val cid = msg["cid"] as? String ?: ""
                        rideEntity?.let {
                            PersonalHomeActivity.startFromOrder(
                                this@PassengerOnRideActivity, cid,
                                true, 1, -1, it.longId
                            )
                        }
                        return null
                    }
                    STOP_SERVICE -> {
                        // The geo order to finish is resolved from the current user cid, not from
                        // this page's ride.
                        if (GeoSecurityManagerService.getInstance()
                                .isActive()
                        ) {
                            GeoSecurityManagerService.getInstance()
                                .finishOrder(
                                    GeoSecurityManagerService.getInstance()
                                        .resolveOrderId(
                                            UserManager.getCid()
                                        ), true
                                )
                        }
                        return null
                    }
                    BIND_WECHAT -> {
                        if (UserManager.isLoggedIn()) {
                            val userCid = UserManager.getCid()
                            RideNavigationHelper.followOfficialAccountByType(
                                context,
                                UserManager.getUserRole(),
                                userCid
                            )
                        } else {
                            ActivityJumpUtil.redirectToLoginDefault(activity)
                        }

                        return null
                    }
                    RE_ORDER -> {
                        val resStr = msg?.get("ride") as? String ?: ""
                        // A parse failure is caught and leaves the previous rideEntity in place,
                        // so the rebook still runs on whatever ride was held.
                        if (!TextUtils.isEmpty(resStr)) {
                            try {
                                rideEntity = GsonUtil.fromJson(resStr, RideEntity::class.java)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }
                        // Rebooks the same trip without remarks; the return trip uses RETURN_TRIP.
                        reBook(false, false)
                        return null
                    }
                    RECORD_CLICK -> {
                        toggleRecord()
                        return null
                    }
                    RETURN_TRIP -> {
                        if (msg == null) return null
                        val resStr = msg["ride"] as? String ?: ""
                        // Unlike RE_ORDER, the parse here has no try/catch.
                        rideEntity = GsonUtil.fromJson(resStr, RideEntity::class.java)
                        // true swaps start and end so the new order goes back the other way.
                        reBook(false, true)
                        return null
                    }
                    SHOW_STRONG_POP_DIALOG -> {
                        if (msg == null) return null
                        val adEntityStr = msg["adEntity"] as? String ?: ""
                        val entity = GsonUtil.fromJson(adEntityStr, AdEntityVO::class.java)
                        // Ads that do not parse are skipped silently.
                        if (entity != null) {
                            showDialog(StrongDialogData(entity, rideId ?: ""))
                        }
                        return null
                    }
                    ON_DETOUR_NOTICE_CLICK -> {
                        // 0 selects the route-selection path of onDetourNoticeClick, gated by the
                        // location permission.
                        onDetourNoticeClick(0)
                        return null
                    }
                    SHOW_NPS_VIEW -> {
                        if (!NPSUtil.isSourceEnabled(3)) return null
                        showDialog(NPSSurveyDialogData(3))
                        return null
                    }
                    else -> return null
                }
            }
        })

        // Every TS event, whatever its name, overwrites pendingCallback. Dialogs that capture
        // `callback` directly answer their own caller. Flows that go through pendingCallback
        // (evaluation delegates, modify phone, general review, activity result 1001) answer
        // whichever script call arrived last.
        registerEvent(object : EventCallbackForTs {
            override fun callback(
                eventName: String,
                msg: Map<String, Any?>?,
                callback: ResultCallback?
            ): String? {
                pendingCallback = callback
                when (eventName) {
                    // Each of the three ways to close the dialog answers this event's own
                    // callback: confirm with 1, the cancel button and the bottom cancel with 0.
                    CONFIRM_ARRIVED_DISTANCE_CHECK_DIALOG -> {
                        val dialog = AlertDialog.Builder()
                        dialog.setTitle("当前位置距离目的地较远，\n确认已到达目的地吗？")
                        dialog.setContent("确认到达后，安全功能将陆续关闭，平台会将车费支付给车主。")
                            .setGravity(3)
                            .setCancelText("还没有")
                            .setConfirmText("确认到达")
                            .setCancelable(true)
                            .setConfirmClickListener {
                                callback?.onResult(0, "", mutableMapOf<String, Any>("confirm" to 1))
                            }
                            .setBottomCancelListener {
                                callback?.onResult(0, "", mutableMapOf<String, Any>("confirm" to 0))
                            }
                            .setCancelClickListener {
                                callback?.onResult(0, "", mutableMapOf<String, Any>("confirm" to 0))
                            }
                            .build()
                            .show(
                                supportFragmentManager,
                                AlertDialog::class.java.simpleName
                            )
                    }
                    REQUEST_WEEK_CARD_VIEW -> {
                        // The listener is attached right after show(). WxPayOrderCallback receives
                        // the result.
                        val dialog = WxPauOrderDialog.newRideDialog(
                            rideEntity,
                            rideEntity?.id,
                            "xchf_text_opreate",
                            3,
                            null
                        )
                        dialog.show(
                            supportFragmentManager,
                            WxPauOrderDialog::class.java.name
                        )
                        dialog.setPayResultListener(
                            WxPayOrderCallback(
                                this@PassengerOnRideActivity
                            )
                        )
                    }
                    // Stores the callback so that the payInfoEvent observer can answer it once the
                    // fetch completes. checkAboardPayState answers at once when the ride is not
                    // eligible.
                    GET_ABOARD_WEEK_CARD_MODEL -> {
                        if (msg != null) {
                            val resStr = msg["ride"] as? String ?: ""
                            rideEntity = GsonUtil.fromJson(resStr, RideEntity::class.java)
                            weekCardCallback = callback
                            checkAboardPayState(callback)
                        }
                    }
                    CONNECT_DRIVER -> {
                        if (msg != null) {
                            val rideJson = msg["ride"] as? String ?: ""
                            rideEntity = GsonUtil.fromJson(rideJson, RideEntity::class.java)
                            val type: Int = msg["type"] as? Int ?: 0
                            // Type 1 starts a call with a choice of who to call, type 2 opens ride
                            // chat, and any other type does nothing.
                            when (type) {
                                1 -> {
                                    VoiceCallHelper2.requestThreshCallWithChoice(
                                        this@PassengerOnRideActivity,
                                        rideEntity?.cidForDriver,
                                        rideEntity?.cidForDriver,
                                        rideEntity?.id,
                                        0,
                                        rideEntity?.source_cid,
                                        VoiceCallHelper2.getRoleForRide(rideEntity),
                                        CallPeopleTypeTask(this@PassengerOnRideActivity)
                                    )
                                }
                                2 -> {
                                    // Chat and its tracking happen only when the ride has driver
                                    // info.
                                    if (rideEntity?.driver_user_info != null) {
                                        FriendChatActivity.startRideChat(
                                            this@PassengerOnRideActivity,
                                            rideEntity?.cidForDriver,
                                            rideEntity?.driver_user_info?.name,
                                            rideEntity,
                                            "",
                                            "",
                                            "",
                                            ""
                                        )
                                        trackImContactDriver()
                                    }
                                }
                            }
                        }
                    }
                    GET_NEW_CANCEL_BLAME -> {
                        if (msg != null) {
                            val rideResp = msg["ride"] as? String
                            rideEntity = GsonUtil.fromJson(rideResp ?: "", RideEntity::class.java)
                            val resStr = msg["resp"] as? String ?: ""
                            val orderCancelBlameNewResp =
                                GsonUtil.fromJson(resStr, OrderCancelBlameNewResp::class.java)
                            orderCancelBlameNewResp?.let {
                                var isAbnormal = false
                                val rideEscape = it.rideEscape
                                if (rideEscape != null) {
                                    val escapePattern = rideEscape.escapePattern
                                    // The ride counts as abnormal only when rideEscape and its
                                    // escapePattern are present and the pattern equals 2.
                                    isAbnormal = escapePattern != null && escapePattern.toInt() == 2
                                }
                                // Abnormal rides get the cannot-cancel dialog; all others open the
                                // cancel page with the blame response.
                                if (isAbnormal) {
                                    showCannotCancelDialog(it.rideEscape)
                                } else {
                                    ThreshCancelTripActivity.startWithRide(
                                        activity,
                                        rideEntity,
                                        it,
                                        1
                                    )
                                }
                            }
                        }
                    }
                    REAL_NAME_AUTH -> {
                        // The result comes back as REAL_NAME_REQUEST_CODE and reloads the detail.
                        NameVerifyActivity.start(
                            this@PassengerOnRideActivity,
                            UserManager.getRole(),
                            0,
                            REAL_NAME_REQUEST_CODE
                        )
                    }
                    MODIFY_PHONE -> {
                        phoneSource = 1
                        requestModifyPhone(rideEntity)
                    }
                    SHOW_CHECK_DRIVER_INFO_DIALOG -> {
                        if (msg != null) {
                            val resStr = msg["resp"] as? String ?: ""
                            val resp = GsonUtil.fromJson(resStr, GetOrderDetailResp::class.java)
                            // rideEntity becomes the response's ride, which is null if the
                            // response did not parse.
                            rideEntity = resp?.ride
                            CheckDriverCarInfoDialog.newInstance(rideEntity).show(
                                supportFragmentManager,
                                CheckDriverCarInfoDialog::class.java.name
                            )
                        }
                    }
                    CONFIRM_ABOARD_TIME_CHECK_DIALOG -> {
                        // Type 1 picks the early-boarding title; type 2 below picks the distance
                        // title.
                        showBoardingConfirm(1, callback)
                    }
                    SHOW_JUDGE_DIALOG -> {
                        if (msg != null) {
                            val rideResp = msg["ride"] as? String ?: ""
                            rideEntity = GsonUtil.fromJson(rideResp, RideEntity::class.java)
                            // The guide uses this page's rideId, not the id of the ride just
                            // parsed.
                            if (rideEntity?.driver_user_info != null) {
                                val driverInfo = rideEntity?.driver_user_info
                                showDialog(
                                    CarpoolEvaluateGuideDelegate.EvaluateGuide(
                                        driverInfo?.logourl,
                                        driverInfo?.gender,
                                        rideId
                                    )
                                )
                            }
                        }
                    }
                    SHOW_NIGHT_DIA_LOG -> {
                        showNightPopGirls()
                    }
                    SHOW_DRIVER_REPLIED_DIALOG_IF_NEEDED -> {
                        // Reads a flag per ride id that defaults to true, so the taken dialog
                        // shows unless the key holds false. This activity never writes that key.
                        if (AppPreferences.getInstance()
                                .readCachedBoolean("SP_PASSENGER_ORDER_BE_TAKEN" + rideEntity?.id, true)
                        ) {
                            rideEntity?.let {
                                showDialog(it)
                            }
                        }
                    }
                    SHARE_MESSAGE -> {
                        // Passes this event's own callback, which shareMessage answers only when
                        // the SMS app opens.
                        shareMessage(callback)
                    }
                    HIDE_SNAP_SHOT -> {
                        if (msg != null) {
                            val hide = msg["hide"] as? Int
                            if (hide == 1) {
                                hideSnapshot(true)
                            } else {
                                hideSnapshot(false)
                            }
                        }
                    }
                    PAY_HIGHWAY_FEE -> {
                        if (msg != null) {
                            val rideId = msg["rideId"] as? String ?: rideEntity?.id
                            // Overwrites the page's rideId: the message's id if present, otherwise
                            // the current ride's id. showHighwayPay then pays for that id.
                            this@PassengerOnRideActivity.rideId = rideId
                            val cost = msg["highwayPrice"] as? String ?: ""
                            showHighwayPay(cost)
                        }
                    }
                    SAFE_GUARD_DIALOG -> {
                        if (msg != null) {
                            val safeSwitchJson = msg["entity"] as? String ?: ""
                            val entity: SafeSwitchEntity? =
                                GsonUtil.fromJson(safeSwitchJson, SafeSwitchEntity::class.java)
                            if (entity != null && rideEntity != null) {
                                // The entity carries this event's callback and the current ride
                                // into SafeGuardDelegate. Nothing is shown when either the entity
                                // or the ride is null.
                                entity.callback = callback
                                entity.rideEntity = rideEntity
                                showDialog(entity)
                            }
                        }
                    }
                    SHOW_FACE_RECOGNITION_DIALOG -> {
                        showFaceDetectionGuide(callback)
                    }
                    CONFIRM_ABOARD_DISTANCE_CHECK_DIALOG -> {
                        showBoardingConfirm(2, callback)
                    }
                    SHOW_EXTRA_FEE -> {
                        if (msg != null) {
                            val rideJson = msg["ride"] as? String ?: ""
                            rideEntity = GsonUtil.fromJson(rideJson, RideEntity::class.java)
                            if (rideEntity != null) {
                                // Set before leaving, so onResume reloads the detail once when the
                                // user comes back from the highway pay page.
                                needRefreshOnResume = true
                                PassengerPayHighwayActivity.startFromRide(
                                    this@PassengerOnRideActivity,
                                    rideEntity
                                )
                            }
                        }
                    }
                    SHOW_EVALUATE_DIALOG -> {
                        if (msg != null) {
                            val evaluateTags: String = msg["evaluateTags"] as? String ?: ""
                            val title = msg["title"] as? String
                                ?: "Hi，你觉得本次同行体验如何？"
                            val subTitle = msg["subTitle"] as? String ?: ""
                            val defaultSelectType: Int = msg["defaultSelectType"] as? Int ?: 1
                            val isClick: Boolean = (msg["isClick"] as? Boolean) ?: false
                            val rideId: String = msg["rideId"] as? String ?: ""
                            // With empty tags nothing is shown and the script call is not
                            // answered.
                            if (!StringUtil.isEmpty(evaluateTags)) {
                                showDialog(
                                    EvaluateNewGuideDialogDelegate.EvaluateGuide(
                                        evaluateTags,
                                        1,
                                        title,
                                        subTitle,
                                        defaultSelectType,
                                        isClick,
                                        rideId
                                    )
                                )
                            }
                        }
                    }
                    SHOW_NOT_ON_ABOARD_DIALOG -> {
                        showNotOnAboardConfirm(callback)
                    }
                }
                // Results from this callback always go through a ResultCallback; the return value
                // is always null.
                return null
            }
        })

    }

    /**
     * Reports every ride id as in progress to the safety module, whatever value it receives.
     */
    override fun isOrderInProgress(rideId: String?): Boolean {
        return true
    }

    /**
     * 起终点是否同城
     */
    fun isSameCity(): Boolean {
        // Example: "A" to "A" gives true; an empty or null start city gives false even when the
        // end city is also empty.
        if (rideEntity == null) {
            return false
        }
        val startCityName = rideEntity!!.from_poi?.city?.cityName
        val endCityName = rideEntity!!.to_poi?.city?.cityName
        return !TextUtils.isEmpty(startCityName) && StringUtil.isEqual(startCityName, endCityName)
    }

    /**
     * 退出页面
     *
     * @param isBackToHome 是否回到首页
     */
    fun exitPage(isBackToHome: Boolean?) {
        // A null flag is treated like false.
        if (isBackToHome != null && isBackToHome) {
            IndexNewActivityRouter.startIndexNewActivity(this)
        } else {
            finish()
        }
    }

    /**
     * Starts recording for this ride if it is not recording, otherwise stops it. It then reports
     * the new state to the safety module as pstatus 1 (started) or 2 (stopped). Nothing happens
     * without a ride.
     */
    fun toggleRecord() {
        val ride = rideEntity
        if (ride != null) {
            val pstatus: Int
            if (!RecordManager.getInstance().isRecord(1, "1", ride.id)) {
                // As ThreshDOrderDetailActivity: a script page is no BaseActivity, so recording
                // starts directly (the manual-start open type).
                RecordManager.getInstance().startRecord(
                    true,
                    1,
                    "1",
                    listOf(ride.id),
                    RecordManager.OPEN_TYPE_BY_NOT_PUSH
                )
                pstatus = 1
            } else {
                RecordManager.getInstance()
                    .stopRecord(
                        false,
                        PassengerOnRideActivity::class.java.simpleName
                    )
                pstatus = 2
            }
            secureViewModel?.setSafeSwitch(1, ride.id, "1", pstatus)
        }
    }

    /**
     * Prompts for an app-store rating once per versionName: both buttons store the current
     * version, so a repeat call in the same version skips the prompt. The red-flower check runs
     * only when the prompt is skipped and showRedFlowerDialog is set.
     */
    fun checkCommentVersion(showRedFlowerDialog: Boolean) {
        // 注意比较的是 versionName 而不是 versionCode
        val version = AppConfig.getVersionName()
        if (UserPrefs.getInstance().getString("comment_version", "") != version) {
            // 强评弹窗
            val dialog = AlertDialog.Builder()
            dialog
                .setTitle(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_title))
                .setContent(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_msg))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_right_btn))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_left_btn))
            dialog
                .setCancelClickListener {
                    UserPrefs.getInstance().putString("comment_version", version)
                }
                .setConfirmClickListener {
                    UserPrefs.getInstance().putString("comment_version", version)
                    // Without any market app installed only a toast appears; the version is still
                    // stored, so the prompt will not return in this version.
                    if (PackageUtil.isMarketAppAvailable(this)) {
                        val uri = Uri.parse("market://details?id=com.belralor.booking.driver")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(intent)
                    } else {
                        ToastUtil.showToast("您的手机上还未安装任何第三方应用市场")
                    }
                }
            dialog.build().show(
                supportFragmentManager,
                AlertDialog::class.java.simpleName
            )
        } else if (showRedFlowerDialog) {
            loadRedFlower(rideEntity?.longId)
        }
    }

    /**
     * Asks the server about red flowers for the ride. The dialog appears only when show_flower is
     * 1 and status is 0; every other response shows nothing.
     */
    fun loadRedFlower(rideLongId: Long?) {
        val map = HashMap<String, String>()
        map["ride_id"] = "" + rideLongId
        ChannelHelper.getInstance().get("carpool/ugc/flower", map, object : NetClient.ApiCallback<GetRedFlowerEntity>() {
            override fun onResponse(getRedFlowerEntity: GetRedFlowerEntity?) {
                if (getRedFlowerEntity != null && getRedFlowerEntity.show_flower == 1
                    && getRedFlowerEntity.status == 0
                ) {
                    // The dialog instance is created before its builder so that both button
                    // listeners can dismiss this exact instance.
                    val dialog = AlertDialog()
                    val builder = AlertDialog.Builder()
                    builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_title))
                        .setContent(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_content))
                        .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_right_btn))
                        .setCancelText(ResourceUtil.getInstance().getStringById(R.string.dialog_red_flower_left_btn))
                    builder.setCancelClickListener { dialog.dismiss() }
                    builder.setConfirmClickListener {
                        dialog.dismiss()
                        PRedFlowerActivity.start(context, getRedFlowerEntity, rideLongId ?: 0L, "1")
                        AdTrackUtil.onEvent(context, "ckd_redflower_CommentWinodw_send_click")
                    }
                    dialog.setBuilder(builder)
                    dialog.show(supportFragmentManager, "dialog")
                    AdTrackUtil.onEvent(context, "ckd_redflower_CommentWindow_view")
                }
            }
        })
    }

    /**
     * 支付高速费
     */
    private fun showHighwayPay(highWayFee: String) {
        // When the dynamic config enables it, payment goes through the script pay dialog and the
        // result arrives in onActivityResult with request code 8093. Otherwise a native
        // PayFragment pays and reports through its callback.
        if (DynamicConfigManager.getInstance()
                .getConfig().getisGotoThreshPayDialogPage() == 1
        ) {
            val body = HashMap<String, Any>()
            body["payType"] = 2
            body["rideId"] = rideId ?: ""
            // The fee arrives as a string and is parsed to an int through parseIntSafe.
            body["highwayPrice"] = NumberUtils.parseIntSafe(highWayFee)
            ThreshRouter.openPayDialog(this.context, body, 8093)
        } else {
            // Reuses a PayFragment already added under the same tag, for example after recreation,
            // instead of adding a second one.
            val payFragment = supportFragmentManager
                .findFragmentByTag(PayFragment::class.java.simpleName)
            if (payFragment == null) {
                if (this.payFragment == null) {
                    this.payFragment = PayFragment.newInstance(2)
                }
                // Added with commitNowAllowingStateLoss, so startOtherPay below runs on a fragment
                // that is already attached.
                supportFragmentManager.beginTransaction()
                    .add(this.payFragment!!, PayFragment::class.java.simpleName)
                    .commitNowAllowingStateLoss()
            } else {
                this.payFragment = payFragment as PayFragment
            }

            this.payFragment?.startOtherPay(object : PayFragment.PayCallbackAdapter() {
                override fun hideLoading() {
                    super.hideLoading()
                    dismissProgressDialog()
                }

                override fun showLoading(msg: String?) {
                    super.showLoading(msg)
                    showProgressDialog("")
                }

                fun onFreeOrder() {
                    ToastUtil.showToast("已经免单，无需支付额外费用")
                }

                override fun onPayResultCode(errorReason: Int, result: PayResultEntity?) {
                    // Results that arrive after the activity is destroyed are dropped, so no page
                    // opens and no refresh is sent.
                    if (this@PassengerOnRideActivity.isDestroyed) {
                        return
                    }
                    // -1 opens the pay-result page, with default states 0 and -1 when result is
                    // null, and reloads. -3 only reloads. 1 reloads and confirms with a toast. Any
                    // other code does nothing.
                    when (errorReason) {
                        -1 //支付结果未知
                        -> {
                            if (result != null) {
                                PayResultNewActivity.launchCarpoolPayResult(
                                    this@PassengerOnRideActivity,
                                    rideId,
                                    "",
                                    false,
                                    result.order_state,
                                    result.pay_state,
                                    4,
                                    ""
                                )
                            } else {
                                PayResultNewActivity.launchCarpoolPayResult(
                                    this@PassengerOnRideActivity,
                                    rideId,
                                    "",
                                    false,
                                    0,
                                    -1,
                                    4,
                                    ""
                                )
                            }
                            requestOrderDetail(rideEntity?.id)
                        }
                        -3 //订单关闭，行程结束
                        -> requestOrderDetail(rideEntity?.id)
                        1 //支付完成
                        -> {
                            requestOrderDetail(rideEntity?.id)
                            ToastUtil.showToast("支付成功")
                        }
                    }
                }
            }, rideId, NumberUtils.parseIntSafe(highWayFee))
        }
    }

    /**
     * Dialogs are skipped entirely while the app is in the background, not queued. Exceptions from
     * the provider are caught and printed, so a failing dialog does not crash the page.
     */
    private fun showDialog(dialogData: Any) {
        if (!ForegroundMonitor.getInstance().isBackground()) {
            try {
                DialogProvider.forActivity(this).show(dialogData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * An empty number shows a toast instead of dialing.
     */
    fun dialPhone(phoneNumber: String) {
        if (!StringUtil.isEmpty(phoneNumber)) {
            PhoneUtil.dial(this, phoneNumber)
        } else {
            ToastUtil.showToast("虚拟号获取异常，请稍后再试")
        }
    }

    /**
     * 分享小程序
     */
    private fun shareWxMiniProgram() {
        // Only the share_ride_id goes into the link; the cid is the current user's, and the host
        // is the H5 host with its http/https scheme removed.
        val config = UserManager.getCommonConfigs()
        if (config != null && config.sharecar_share_order != null) {
            val nickName = rideEntity?.driver_user_info?.name ?: ""
            val carNo = rideEntity?.carplate ?: ""
            val rideId = rideEntity?.share_ride_id ?: ""
            var toAddress: String? = ""
            if (rideEntity != null) {
                toAddress = if (rideEntity!!.endPointInfo != null) rideEntity!!.endPointInfo.shortAddress else ""
            }
            val userCid = UserManager.getCid()
            val host: String = HostConfig.getInstance().getHostUrl(HostType.H5)
            val shareOrder = config.sharecar_share_order
            val bean = ShareInfo.ShareInfoBuilder(0)
            bean.setMiniProgram(
                ShareInfo.WXMiniProgramBean(
                    shareOrder.userName,
                    shareOrder.isWithShareTicket,
                    shareOrder.miniprogramType,
                    StringUtil.format(
                        shareOrder.link,
                        host.replace(Regex("http://"), "")
                            .replace(Regex("https://"), ""),
                        userCid,
                        rideId
                    )
                )
            )
            bean.setLinkUrl(host)
            bean.setTitle(StringUtil.format(shareOrder.title, carNo, nickName))
            bean.setUrlImage(shareOrder.thumbnail)
            ShareHelper(this, bean.build(), null).shareMiniProgram()
        }
    }

    /**
     * 虚拟号拨打
     */
    fun showVirtualPhoneDialog(
        response: GetPhoneNum,
        rideId: String?,
        rideEntity: RideEntity?,
        role: Int,
        otherRideId: String?
    ) {
        // Without a ride nothing happens, and no tracking is sent.
        if (rideEntity == null) return
        // The user's own number is used only when use_virtual_phone is 1. Otherwise the code falls
        // back to dialing phone_num directly, with no dialog.
        val userPhoneNum =
            if (response.getUse_virtual_phone() == 1) response.getUser_curr_phone() else ""
        if (TextUtils.isEmpty(userPhoneNum)) {
            if (!TextUtils.isEmpty(response.getPhone_num())) {
                dialPhone(response.getPhone_num())
            } else {
                ToastUtil.showToast("获取号码失败")
            }
            return
        }
        // Valid ride ids get CallVirtualNumberDialog; any other id gets VirtualNoDialog, which
        // also allows changing the bound phone.
        if (RideIdUtils.isValidRideId(rideEntity.id)) {
            val dialog = CallVirtualNumberDialog.newInstance(
                rideEntity.helpRide == 1 || role == 2,
                userPhoneNum!!,
                rideEntity.id
            )
            dialog.setListener(object : CallVirtualNumberDialog.CallActionListener {
                override fun onAddHelpRide() {}

                override fun onCallOut() {
                    if (activity == null) {
                        return
                    }
                    // For any role other than 1 with an other_phone_num present, a chooser
                    // appears: the confirm button dials other_phone_num and the cancel button
                    // dials phone_num.
                    if (UserManager.getRole() != 1 && !StringUtil.isEmpty(response.getOther_phone_num())) {// 代人叫车
                        val alertDialog = AlertDialog()
                        val dataBean = AlertDialog.Builder()
                        dataBean.setTitle("请选择待呼叫的联系人")
                            .setContent("当前为「代人叫车」行程，可选择联系代叫人")
                            .setConfirmText("呼叫乘车人").setCancelText("呼叫代叫人")
                        dataBean.setCancelClickListener {
                            if (!TextUtils.isEmpty(response.getPhone_num())) {
                                dialPhone(response.getPhone_num())
                            } else {
                                ToastUtil.showToast("获取号码失败")
                            }
                        }
                        dataBean.setConfirmClickListener {
                            dialPhone(response.getOther_phone_num())
                        }
                        alertDialog.setBuilder(dataBean)
                        alertDialog.show(supportFragmentManager, "ThreshDOrderDetailActivity")
                    } else {
                        if (TextUtils.isEmpty(response.getPhone_num())) {
                            ToastUtil.showToast("获取号码失败")
                            return
                        }
                        dialPhone(response.getPhone_num())
                    }
                }
            })
            dialog.show(supportFragmentManager, TAG)
        } else {
            val dialog = VirtualNoDialog.newInstance()
            // The modify option is hidden only for role 2 when the config flag differs from 1.
            if (role == 2 && DynamicConfigManager.getInstance()
                    .getConfig().getDriverCarpoolDetail_ModifyBoundPhoneShow() != 1
            ) {
                dialog.setShowModification(false)
            }
            dialog.setPhoneNumber(userPhoneNum)
            dialog.setCallback(object : VirtualNoDialog.OnVirtualNoActionListener {
                override fun onModify() {
                    // Makes the later ModifyPhoneEvent take the tracking-and-reload branch instead
                    // of answering the script.
                    phoneSource = 2
                    OrderAlterPhoneActivity.launchWithRideIds(
                        context as Activity,
                        1,
                        rideId,
                        otherRideId,
                        userPhoneNum
                    )
                    val attrs = HashMap<String, Any?>()
                    attrs["order_id"] = rideId
                    attrs["status_p"] = rideEntity.passenger_status
                    attrs["role"] = UserManager.getRole()
                    AdTrackUtil.onEvent(
                        this@PassengerOnRideActivity,
                        "ckd_service_sfc_click_call_popup_modifyPhone",
                        attrs
                    )
                }

                override fun onCallOut() {
                    if (TextUtils.isEmpty(response.getPhone_num())) {
                        ToastUtil.showToast("获取号码失败")
                        return
                    }
                    dialPhone(response.getPhone_num())
                }
            })
            dialog.show(supportFragmentManager, TAG)
        }
        //埋点
        val map = HashMap<String, Any>()
        map["business"] = 0
        map["order_id"] = rideEntity.id ?: ""
        map["status"] = rideEntity.bigStatus
        map["role"] = 1
        AdTrackUtil.onEvent(this, "ckd_phone_button_click", map)
    }

    /**
     * 虚拟号拨打（非App内拨号弹窗）
     */
    fun showPhoneDialog(
        response: GetPhoneNum,
        rideId: String?,
        rideEntity: RideEntity?,
        role: Int,
        otherRideId: String?
    ) {
        // Works like showVirtualPhoneDialog but always uses VirtualNotAppDialog. A null rideEntity
        // does not stop it; only the modify tracking is skipped then.
        val userPhoneNum =
            if (response.getUse_virtual_phone() == 1) response.getUser_curr_phone() else ""
        if (TextUtils.isEmpty(userPhoneNum)) {
            if (!TextUtils.isEmpty(response.getPhone_num())) {
                dialPhone(response.getPhone_num())
            } else {
                ToastUtil.showToast("获取号码失败")
            }
            return
        }
        // Unlike showVirtualPhoneDialog, there is no VirtualNumberAccess check and phoneSource is
        // not changed. A later ModifyPhoneEvent is handled by the current phoneSource.
        val dialog = VirtualNotAppDialog.newInstance()
        if (role == 2 && DynamicConfigManager.getInstance()
                .getConfig().getDriverCarpoolDetail_ModifyBoundPhoneShow() != 1
        ) {
            dialog.setShowModification(false)
        }
        dialog.setPhoneNumber(userPhoneNum)
        dialog.setCallback(object : VirtualNotAppDialog.ActionListener {
            override fun onModifyClick() {
                OrderAlterPhoneActivity.launchWithRideIds(
                    context as Activity,
                    1,
                    rideId,
                    otherRideId,
                    userPhoneNum
                )
                if (rideEntity != null) {
                    val attrs = HashMap<String, Any?>()
                    attrs["order_id"] = rideId
                    attrs["status_p"] = rideEntity.passenger_status
                    attrs["role"] = UserManager.getRole()
                    AdTrackUtil.onEvent(
                        this@PassengerOnRideActivity,
                        "ckd_service_sfc_click_call_popup_modifyPhone",
                        attrs
                    )
                }
            }

            override fun onCallOutClick() {
                if (TextUtils.isEmpty(response.getPhone_num())) {
                    ToastUtil.showToast("获取号码失败")
                    return
                }
                dialPhone(response.getPhone_num())
            }
        })
        dialog.show(supportFragmentManager, TAG)
        val map = HashMap<String, Any>()
        map["business"] = 0
        map["order_id"] = rideEntity?.id ?: ""
        map["status"] = rideEntity?.bigStatus ?: 0
        map["role"] = 1
        AdTrackUtil.onEvent(this, "ckd_phone_button_click", map)
    }

    /**
     * 点击拨打电话：埋点后请求号码
     */
    fun callPhoneWithTrack(
        rideId: String?,
        rideEntity: RideEntity?,
        otherRideId: String?,
        status: Int,
        canTrack: Boolean
    ) {
        // Tracking needs both canTrack and a ride. The phone number is requested either way,
        // although requestPhoneNum itself returns on a null ride.
        if (canTrack && rideEntity != null) {
            val attributes = HashMap<String, Any>()
            attributes["business"] = 0
            attributes["order_id"] = rideEntity.id
            attributes["status"] = rideEntity.bigStatus
            attributes["role"] = 1
            AdTrackUtil.onEvent(this, "ckd_phone_button_click", attributes)
        }
        requestPhoneNum(rideId, rideEntity, otherRideId, status)
    }

    /**
     * 请求修改绑定手机号
     */
    fun requestModifyPhone(rideEntity: RideEntity?) {
        // Looks up the current bound number, then opens the change-phone page with it, or with ""
        // when none is returned. A null response does nothing, and a network error shows a toast.
        val map = HashMap<String, String>(1)
        map["ride_id"] = (rideEntity?.id).toString()
        // Help-ride orders ask for phone_type "1".
        if (rideEntity != null && rideEntity.helpRide == 1) {
            map["phone_type"] = "1"
        }
        ChannelHelper.getInstance().get("carpool/base/system/phonenum", map, object : NetClient.ApiCallback<GetPhoneNum>() {
            override fun onResponse(response: GetPhoneNum?) {
                if (response == null) {
                    return
                }
                val phone = if (!StringUtil.isEmpty(response.getUser_curr_phone())) response.getUser_curr_phone() else ""
                OrderAlterPhoneActivity.launch(this@PassengerOnRideActivity, 1, rideEntity?.id, phone)
            }

            override fun onNetError(e: Exception) {
                ToastUtil.showRes(R.string.net_error_message)
            }
        })
    }

    /**
     * 分享行程
     */
    fun shareRide(entity: RideEntity?) {
        // Shows the route-share dialog in mode 3, with empty strings for a missing driver name or
        // end address.
        entity?.let {
            val name: String = if (it.driver_user_info != null) it.driver_user_info.name else ""
            val toAddress: String = if (it.endPointInfo != null) it.endPointInfo.shortAddress else ""
            showDialog(
                RouteShareDelegate.RouteShare(
                    3,
                    it.carplate,
                    name,
                    it.share_ride_id,
                    it.id,
                    toAddress,
                    false,
                    it
                )
            )
        }

    }

    fun requestPhoneNum(
        rideId: String?,
        rideEntity: RideEntity?,
        otherRideId: String?,
        status: Int
    ) {
        // No ride, no request. phone_type is sent only for help rides whose call_people_type is
        // not -1. GetPhoneNumCallback receives the response together with the status passed in.
        if (rideEntity == null) return
        val params = HashMap<String, String?>(1)
        params["ride_id"] = rideId
        if (rideEntity.helpRide == 1) {
            if (rideEntity.call_people_type != -1) {
                params["phone_type"] =
                    rideEntity.call_people_type.toString()
            }
        }
        ChannelHelper.getInstance().get(
            "carpool/base/system/phonenum",
            params,
            GetPhoneNumCallback(
                status,
                this,
                rideId ?: "",
                rideEntity,
                otherRideId ?: ""
            )
        )
    }

    /**
     * Both calls are safe no-ops until initSecureController has created the controller.
     */
    fun updateSecureController(rideEntity: RideEntity) {
        secureController?.setRideEntity(rideEntity)
        secureController?.updateProtectState()
    }

    /**
     * Forwards to mapPresenter; nothing happens before onCreate has created it.
     */
    fun setStationGuideUrl(stationGuideUrl: String) {
        mapPresenter?.setStationGuideUrl(stationGuideUrl)
    }

    /**
     * 录音取证：行程开始72小时内可进入录音设置
     */
    fun showEmergencyRecord(entity: RideEntity) {
        // plan_start_time is parsed as yyyyMMddHHmmss. 259200000 ms is 72 × 3,600,000, i.e. 72
        // hours after the planned start; after that only an expiry dialog appears.
        val startTime = DateUtil.stringToDate(entity.plan_start_time, "yyyyMMddHHmmss").time
        if (System.currentTimeMillis() - startTime < 259200000L) {
            RecordSettingActivity.start(
                this.context,
                1,
                "1",
                entity.id,
                entity.bigStatus
            )
        } else {
            val dialog = AlertDialog.Builder()
            dialog.setTitle("已过录音取证有效期")
            dialog.setContent("录音取证功能仅限行程结束72小时内使用。")
            dialog.setSingleButton(true)
            dialog.setConfirmText("我知道了")
            dialog.build().show(supportFragmentManager, "DiDa-" + AlertDialog::class.java.simpleName)
        }
    }

    /**
     * 显示电子保单
     */
    fun openWarrantyWeb(no: String, rideId: String) {
        // The URL carries the user cid, the insurance number and the ride id as query values.
        WebviewActivity.start(
            this,
            AppConfig.getH5Url(
                "web-warranty/?cid=" + UserManager.getCid() + "&inno=" + no + "&rid=" + rideId
            ),
            "", false, false, true
        )
    }

    /**
     * 在 重新预约、再次预约返程的时候调用
     */
    fun reBook(addRemarks: Boolean, isReturn: Boolean) {
        // The tracking call comes before the null check; trackRideEvent itself ignores a null
        // ride.
        trackRideEvent(
            this,
            "qckd_sfc_passenger_before_reply_cancel_completed_reorder_click",
            rideEntity
        )
        if (rideEntity == null) {
            return
        }
        val i = QuickOrderInfo()
        i.startAddress = startPoiOf(rideEntity!!, isReturn)
        i.endAddress = endPoiOf(rideEntity!!, isReturn)
        // Both ends get select_type 7 and the end also gets select_end_type 4, whichever direction
        // is booked.
        i.startAddress.select_type = 7
        i.endAddress.select_type = 7
        i.endAddress.select_end_type = 4
        // The place uids follow the same swap as the points, so a return trip starts at the old
        // destination's uid.
        if (isReturn) { // 互换起终点
            i.startAddress.uid = rideEntity?.to_poi?.uid
            i.endAddress.uid = rideEntity?.from_poi?.uid
        } else {
            i.startAddress.uid = rideEntity?.from_poi?.uid
            i.endAddress.uid = rideEntity?.to_poi?.uid
        }
        i.passengerNumber = rideEntity!!.person_num
        // 拆分成人数
        if (rideEntity!!.person_num_junior > 0 || rideEntity!!.person_num_baby > 0) {
            i.adultNum = rideEntity!!.person_num_adult
            i.juniorNum = rideEntity!!.person_num_junior
            i.babyNum = rideEntity!!.person_num_baby
            i.childNum = rideEntity!!.person_num_junior + rideEntity!!.person_num_baby
            i.passengerNumber =
                rideEntity!!.person_num_junior + rideEntity!!.person_num_baby + rideEntity!!.person_num_adult
        } else if (rideEntity!!.person_num_adult > 0 || rideEntity!!.person_num_child > 0) {
            i.adultNum = rideEntity!!.person_num_adult
            i.juniorNum = rideEntity!!.person_num_child
            i.babyNum = 0
            i.childNum = rideEntity!!.person_num_child
            i.passengerNumber = rideEntity!!.person_num_child + rideEntity!!.person_num_adult
        } else {
            i.adultNum = rideEntity!!.person_num
            i.juniorNum = 0
            i.babyNum = 0
            i.childNum = 0
            i.passengerNumber = rideEntity!!.person_num
        }


        i.setAcceptMore(rideEntity != null && rideEntity!!.joinable == 1)
        if (addRemarks) {
            if (!TextUtils.isEmpty(rideEntity?.origin_initiator_comment)) {
                // Remarks are split on the full-width semicolon, and trailing empty pieces are
                // dropped.
                val split = rideEntity!!.origin_initiator_comment.split(Regex("；"))
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                var deadlineTime = ""
                for (comment in split) {
                    // The whole piece must match, so it must end with 到达. Example:
                    // "赶飞机/火车，需在8:30到达" yields "8:30" after dropping the 9-character prefix and
                    // the 2-character suffix.
                    if (Regex("^赶飞机/火车，需在[0-9]{1,2}:[0-9]{1,2}到达").matches(comment)) {
                        deadlineTime =
                            comment.substring(9, comment.length - 2) // 去掉“赶飞机/火车，需在”和末尾的“到达”
                        break
                    }
                }
                i.remarks = rideEntity?.origin_initiator_comment
                i.selectDeadLineTime = deadlineTime
            }
            // Stored value minus one, with a missing value counting as 1. Example: 2 gives 1, null
            // gives 0.
            i.highWaySelect = (rideEntity?.pay_highway_fee ?: 1) - 1
            i.setAutoShowSelectTime(true)
        }

        //拼单处理
        if (rideEntity != null && rideEntity!!.isMixRideType) {
            // Joins every mixType of rideMixPayList with commas. Example: types 1 and 3 give
            // "1,3".
            val mixType = StringBuilder()
            val size = rideEntity?.rideMixPayList!!.size
            for (i1 in 0 until size) {
                mixType.append(rideEntity?.rideMixPayList?.get(i1)?.mixType)
                if (i1 != rideEntity?.rideMixPayList!!.size - 1) {
                    mixType.append(",")
                }
            }
            i.rideMixType = mixType.toString()
        }

        // Only a rebook of a station ride, not its return trip, is marked as coming from a station
        // ride.
        if ("station" == rideEntity?.ride_sub_type && !isReturn) {
            i.last_is_station_ride = 1
        }

        // A return trip carries no cancelled ride id; a plain rebook passes the page's rideId.
        i.last_cancel_ride_id = if (isReturn) "" else rideId
        i.fromType = 2
        i.setFromReBook(true)
        startQuickOrder(i)
    }

    /**
     * Station rides prefer the original points kept in rideStationEntity and fall back to the
     * ride's own points. A return swaps start and end in both cases.
     */
    private fun startPoiOf(rideEntity: RideEntity, isReturn: Boolean): MapPointEntity? {
        if (rideEntity.ride_sub_type == "station") {
            if (isReturn) {
                if (rideEntity.rideStationEntity != null
                    && rideEntity.rideStationEntity.origin_to_poi != null
                ) {
                    return rideEntity.rideStationEntity.origin_to_poi
                }
            } else if (rideEntity.rideStationEntity != null
                && rideEntity.rideStationEntity.origin_from_poi != null
            ) {
                return rideEntity.rideStationEntity.origin_from_poi
            }
            return rideEntity.from_poi
        }
        if (isReturn) {
            return rideEntity.to_poi
        }
        return rideEntity.from_poi
    }

    /**
     * Mirror of startPoiOf: the end point of a return trip is the original start point.
     */
    private fun endPoiOf(rideEntity: RideEntity, isReturn: Boolean): MapPointEntity {
        if (rideEntity.ride_sub_type == "station") {
            if (isReturn) {
                if (rideEntity.rideStationEntity != null
                    && rideEntity.rideStationEntity.origin_from_poi != null
                ) {
                    return rideEntity.rideStationEntity.origin_from_poi
                }
            } else if (rideEntity.rideStationEntity != null
                && rideEntity.rideStationEntity.origin_to_poi != null
            ) {
                return rideEntity.rideStationEntity.origin_to_poi
            }
            return rideEntity.to_poi
        }
        if (isReturn) {
            return rideEntity.from_poi
        }
        return rideEntity.to_poi
    }

    /**
     * 校验起终点后进入快速下单，失败时也直接进入
     */
    private fun startQuickOrder(info: QuickOrderInfo) {
        // Fetches navigation points for both ends in parallel and then opens the home page with
        // the order info. onNext and onError both continue, and so does an exception while
        // building the chain, such as a null secureViewModel, so the rebook does not depend on the
        // lookup succeeding.
        try {
            val startObservable =
                secureViewModel?.fetchNaviPoint(info.startAddress.uid, info.startAddress, 2, this, true)
            Observable.zip(
                startObservable,
                secureViewModel!!.fetchNaviPoint(info.endAddress.uid, info.endAddress, 2, this, false),
                { _: MapNaviPointEntity, _: MapNaviPointEntity -> "" }
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.Observer<Any> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {
                        IndexNewActivityRouter.startIndexNewActivityWithOrder(this@PassengerOnRideActivity, info, 2)
                    }

                    override fun onNext(o: Any) {
                        IndexNewActivityRouter.startIndexNewActivityWithOrder(this@PassengerOnRideActivity, info, 2)
                    }

                    override fun onSubscribe(d: Disposable) {}
                })
        } catch (e: Exception) {
            IndexNewActivityRouter.startIndexNewActivityWithOrder(this, info, 2)
        }
    }

    /**
     * 打开人脸识别弹窗
     */
    private fun showFaceDetectionGuide(callback: ResultCallback?) {
        // Confirmation is handled by FaceGuideClickCallback, which holds the script's callback.
        val faceGuideDialog = FaceDetectionGuideDialog.newInstance()

        faceGuideDialog.setConfirmListener(FaceGuideClickCallback(callback))
        // Closing answers didClick 0. Verify results go through FaceGuideClickCallback.
        faceGuideDialog.setCancelListener {
            callback?.onResult(0, "", mutableMapOf<String, Any>("didClick" to 0))
        }

        faceGuideDialog.show(
            supportFragmentManager,
            FaceDetectionGuideDialog::class.java.name
        )
    }

    /**
     * 未开启定位权限时，先弹窗说明再申请
     */
    private fun checkLocationPermission(runnable: Runnable?) {
        // Explains the need for location before asking for it. Confirm starts the request, where
        // granted runs the runnable and denied opens the settings. Cancel only records the click.
        // Both events at the end are recorded as soon as the dialog is shown.
        val dialog = AlertDialog.Builder()
        dialog.setTitle(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationTitle))
        dialog.setContent(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_warnOpenLocationMsg))
        dialog.setCancelText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnCancel))
        dialog.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.SafeProtect_35078_btnOpen))
        dialog.setConfirmClickListener {
            // 开启权限
            PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                1,
                true,
                false
            )
            val permissions =
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

            baseRequestPermissions(
                permissions,
                "开启护航模式，需要获取位置权限",
                object : PermissionDelegate.PermissionCallback() {
                    override fun onPermissionGranted(permissions: Array<String>) {
                        runnable?.run()
                        PermissionEventUtils.onPermissionGrantSuccessEvent(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            1
                        )
                    }

                    override fun onPermissionDenied(
                        permissions: Array<String>,
                        isFromDialog: Boolean
                    ) {
                        gotoSettings()
                        PermissionEventUtils.onPermissionGrantFailEvent(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    }
                },
                false
            )
        }
        dialog.setCancelClickListener {
            PermissionEventUtils.onClickPermissionCustomDialogButtonEvent(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION,
                1,
                false,
                false
            )
        }
        dialog.build().show(
            supportFragmentManager,
            AlertDialog::class.java.simpleName
        )
        PermissionEventUtils.onNoPermissionEvent(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
            1,
            false,
            true
        )
        PermissionEventUtils.onPermissionCustomDialogShowEvent(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION,
            1
        )
    }

    /**
     * 乘客反馈未上车
     */
    fun showNotOnAboardConfirm(callback: ResultCallback?) {
        // The not-aboard report (type "2") is posted before the dialog opens and does not depend
        // on any button. The callback passed in is never answered here.
        val map = HashMap<String, String>()
        map["user_cid"] = UserManager.getCid()
        map["ride_id"] = "" + rideEntity?.id
        map["type"] = "2"
        ChannelHelper.getInstance().post("carpoolpassenger/confirm/aboard", map, VoidResponseCallback())
        val dialog = NotGetOnACarConfirmDialog.newInstance(
            rideEntity?.driver_user_info?.cid,
            rideEntity?.id,
            true
        )
        dialog.setListener(object : NotGetOnACarConfirmDialog.ActionListener {
            override fun onConfirm() {
                // Confirm calls the driver with a choice of callee. HelpRideTask receives the
                // choice.
                VoiceCallHelper2.requestThreshCallWithChoice(
                    this@PassengerOnRideActivity,
                    rideEntity?.cidForDriver,
                    rideEntity?.cidForDriver,
                    rideEntity?.id,
                    0,
                    rideEntity?.source_cid,
                    VoiceCallHelper2.getRoleForRide(rideEntity),
                    HelpRideTask(this@PassengerOnRideActivity)
                )
            }

            override fun onClose() {}

            override fun onCallSelected(dialog: CallChoseDialog) {}

            override fun onCustomerServiceClick() {
                // Same fixed arguments as CONTACT_CUSTOMER_SERVICE.
                QiyuServiceLauncher(context).queryUserPriority(1, 2895584L, "18")
            }
        })
        dialog.show(supportFragmentManager, NotGetOnACarConfirmDialog::class.java.name)
    }

    /**
     * 上车周卡：行程进行中且有支付方式时请求支付信息
     */
    fun checkAboardPayState(callback: ResultCallback?) {
        // Eligible only when pay_type is set and bigStatus is between 30 and 70 inclusive; the
        // answer then comes from the payInfoEvent observer. Example: bigStatus 80, or an empty
        // pay_type, answers success "1" at once.
        val ride = rideEntity
        if (ride != null && !TextUtils.isEmpty(ride.pay_type)) {
            if (rideEntity!!.bigStatus >= 30 && rideEntity!!.bigStatus <= 70) {
                unpaidViewModel?.setRide(rideEntity)
                unpaidViewModel?.fetchPayInfo(true, 20, this)
                return
            }
        }
        callback?.onResult(0, "model", mutableMapOf<String, Any>("success" to "1"))
    }

    /**
     * Sends the order id plus the passenger and driver statuses; nothing is sent without a ride.
     */
    private fun trackImContactDriver() {
        if (rideEntity == null) {
            return
        }
        val map = HashMap<String, Any>()
        map["order_id"] = rideEntity!!.id
        map["pstatus"] = rideEntity!!.passenger_status
        map["dstatus"] = rideEntity!!.driver_status
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_click_IM_contactDriver", map)
    }

    /**
     * Maps type 2 to -1 and type 3 to 0; other types are sent as they are.
     */
    private fun trackEvaluateTips(type: Int) {
        val map = HashMap<String, Any>()
        map["order_id"] = rideEntity?.id ?: ""
        when (type) {
            2 -> map["click_type"] = -1
            3 -> map["click_type"] = 0
            else -> map["click_type"] = type
        }
        map["source"] = 1
        AdTrackUtil.onEvent(this, "ckd_service_sfc_passenger_click_evaluate_tips", map)
    }

    /**
     * Nothing is tracked without a ride.
     */
    fun trackModifyPhoneResult(rideEntity: RideEntity?, source: Int, code: Int, msg: String) {
        if (rideEntity != null) {
            val map = HashMap<String, Any>()
            map["order_id"] = rideEntity.id
            map["status_p"] = rideEntity.passenger_status
            map["role"] = UserManager.getRole()
            map["source"] = source
            map["code"] = code
            map["msg"] = msg
            AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click__modifyPhone_confirm_result", map)
        }
    }

    /**
     * Missing driver name or end address become empty strings.
     */
    private fun showNightPopGirls() {
        if (rideEntity == null) {
            return
        }
        val entity = NightPopGirlsEntity()
        entity.carInfo = rideEntity?.carplate
        entity.realRideId = rideEntity?.share_ride_id
        entity.toAddress = rideEntity?.endPointInfo?.shortAddress ?: ""
        entity.userInfo = rideEntity?.driver_user_info?.name ?: ""
        entity.rideId = rideEntity?.id
        showDialog(entity)
    }

    /**
     * 短信分享目的地
     */
    fun shareMessage(callback: ResultCallback?) {
        // Requests a short link for the share ride id. The callback ignores answers for any other
        // id, so a late reply for an earlier ride does not send an SMS.
        val shareRideId = rideEntity?.share_ride_id ?: ""
        val toAddress = rideEntity?.endPointInfo?.shortAddress ?: ""
        ShortUrlUtils.requestShortUrl(
            shareRideId,
            AppUrlPaths.carpoolShareTripUrl + "?cid=" + UserManager.getCid() + "&ride_id=" + shareRideId
        ) { resultRideId, shortUrl ->
            if (TextUtils.equals(shareRideId, resultRideId)) {
                val bean = ShareInfoBean()
                bean.title = ResourceUtil.getInstance().getFormattedString(R.string.share_sms_content, toAddress)
                bean.url = shortUrl
                val uri = Uri.parse("smsto:")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // content is never set, so the body is the title, a newline and the URL. Example:
                // title "T" and url "U" give "T\nU".
                intent.putExtra(
                    "sms_body",
                    (if (StringUtil.isEmpty(bean.title)) "" else (bean.title + "\n")) +
                            (if (StringUtil.isEmpty(bean.content)) "" else bean.content) +
                            (if (StringUtil.isEmpty(bean.url)) "" else bean.url)
                )
                // The callback is answered only when an SMS app can open; otherwise only a toast
                // appears.
                if (context != null && intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                    callback?.onResult(0, "", HashMap<String, Any>())
                } else {
                    ToastUtil.showToast("暂时无法发送短信")
                }
            }
        }
    }

    /**
     * Shows the dialog for rides that cannot be cancelled, with the service button going to
     * support and the police button going to the call-police page. Both popup view and service
     * click are tracked, with "" as the id when there is no ride.
     */
    private fun showCannotCancelDialog(rideEscape: OrderCancleBlameResp.RideEscape) {
        val id: String = if (rideEntity == null) "" else rideEntity!!.id
        SkipBillTracker.skipBillPopView(id, 1)
        val dialog = AICanNotCancleDialog.newInstance()
        dialog.setRideEscape(rideEscape)
        dialog.setClickCallback(object : AICanNotCancleDialog.ClickCallback {
            override fun onServiceClick() {
                QiyuServiceLauncher(context).queryUserPriority(1, 4492118L, "")
                var orderId: String = ""
                if (rideEntity != null) {
                    orderId = rideEntity!!.id
                }
                SkipBillTracker.skipBillPopClick(orderId, 1)
            }

            override fun onPoliceClick() {
                if (rideEntity == null) {
                    return
                }
                CallPoliceActivity.launchRideCall(context, rideEntity, false)
            }
        })
        dialog.show(supportFragmentManager, TAG)
    }

    /**
     * Type 1 asks about boarding early, type 2 about boarding far from the pickup point, and any
     * other type uses a generic title. Confirm answers confirm 1; both cancel paths answer 0.
     */
    private fun showBoardingConfirm(type: Int, callback: ResultCallback?) {
        var content = "上车前请核对车主信息，确认后行程不可取消。"
        val title: String
        if (type == 1) {
            title = "尚未到达出发时间，\n你要提前上车吗？"
        } else if (type == 2) {
            title = "当前位置距离上车点较远，\n确认上车吗？"
            content = "上车前请核验车主信息，确认后行程不可取消。"
        } else {
            title = "确认上车吗？"
        }
        AlertDialog.Builder().setTitle(title).setContent(content).setGravity(3)
            .setCancelText("稍后确认").setConfirmText("确认上车").setCancelable(true)
            .setConfirmClickListener { callback?.onResult(0, "", mutableMapOf<String, Any>("confirm" to 1)) }
            .setBottomCancelListener { callback?.onResult(0, "", mutableMapOf<String, Any>("confirm" to 0)) }
            .setCancelClickListener { callback?.onResult(0, "", mutableMapOf<String, Any>("confirm" to 0)) }
            .build()
            .show(supportFragmentManager, AlertDialog::class.java.name)
    }

    /**
     * While the script pay dialog is enabled, code 8093 is handled here and returns early, so
     * neither payFragment nor the request codes below see it. A missing payResultCode counts as
     * -3, which only reloads the detail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (DynamicConfigManager.getInstance()
                .getConfig().getisGotoThreshPayDialogPage() == 1 && requestCode == 8093
        ) {
            if (!this.isDestroyed && data != null) {
                val order_state = data.getIntExtra("order_state", 0)
                val pay_state = data.getIntExtra("pay_state", -1)
                val payResultCode = data.getIntExtra("payResultCode", -3)
                when (payResultCode) {
                    1 //支付完成
                    -> {
                        requestOrderDetail(rideEntity?.id)
                        ToastUtil.showToast("支付成功")
                    }
                    -3  //订单关闭，行程结束
                    -> requestOrderDetail(rideEntity?.id)
                    -1 //支付结果未知
                    -> {
                        PayResultNewActivity.launchCarpoolPayResult(
                            this,
                            rideId,
                            "",
                            false,
                            order_state,
                            pay_state,
                            4,
                            ""
                        )
                        requestOrderDetail(rideEntity?.id)
                    }
                }
            }
            return
        }
        // The native PayFragment gets every other result while it is attached.
        if (payFragment != null && payFragment!!.isAdded) {
            payFragment!!.onActivityResult(requestCode, resultCode, data)
        }
        when (requestCode) {
            REAL_NAME_REQUEST_CODE -> {
                requestOrderDetail(rideEntity?.id)
            }
            // Handled only with RESULT_OK and data. The detail is reloaded and the pending script
            // call is answered before any rating prompt.
            1001 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val hasRating = data.getBooleanExtra("EVALUATE_RESULT", true)
                    val redFlowerNumber =
                        data.getIntExtra("EVALUATE_COUNT", 0)
                    requestOrderDetail(rideEntity?.id)
                    pendingCallback?.onResult(0, "", HashMap<String, Any>())
                    // The rating prompt runs only when EVALUATE_RESULT is false. The red-flower
                    // check is added when EVALUATE_COUNT is above 0.
                    if (!hasRating) {
                        if (redFlowerNumber > 0) {
                            checkCommentVersion(true)
                        } else {
                            checkCommentVersion(false)
                        }
                    }

                }
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        // super is not called, so back always goes through exitPage and its home-or-finish choice.
        exitPage(backToHomeFlag)
    }

    override fun onPause() {
        super.onPause()
        mapPresenter?.onPause()
        isResumed = false
    }

    /**
     * Gives the safety controller the latest ride. Its state is refreshed when location permission
     * is not denied, or when the rationale can still be shown.
     */
    override fun onResume() {
        super.onResume()
        isResumed = true
        mapPresenter?.onResume()
        if (rideEntity != null) {
            secureController?.setRideEntity(rideEntity!!)

            // 定位权限未被拒绝，或仍可弹出权限说明时，刷新安心模块状态
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_DENIED
                || shouldShowRationaleDialog(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            ) {
                secureController?.updateProtectState()
            }
        }
        // One-shot refresh set by SHOW_EXTRA_FEE; the flag is cleared so the next resume does not
        // reload again.
        if (needRefreshOnResume) {
            requestOrderDetail(rideEntity?.id)
            needRefreshOnResume = false
        }
    }

    /**
     * Releases what onCreate and initSecureController set up: the EventBus subscription, the map
     * presenter and its markers, rideHelper and the safety receivers.
     */
    public override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        mapPresenter?.release()
        rideHelper?.destroy()
        mapPresenter?.getMapViewMakerStore()?.clearAll()
        secureController?.unregisterReceivers()
    }

    /**
     * Native map rendering follows the dynamic config flag native_map == 1.
     */
    override fun isNativeMapEnabled(): Boolean {
        return DynamicConfigManager.getInstance()
            .getConfig().getnative_map() == 1
    }

    override fun onInsuranceCall() {
        rideEntity?.let {
            openWarrantyWeb(it.insurance_no, it.id)
        }

    }

    override fun onShare() {
        shareRide(rideEntity)
    }

    /**
     * No-op.
     */
    override fun onStartProtect() {}
    override fun onNeedHelp() {
        rideEntity?.let {
            openHelpCenter(it)
        }

    }

    /**
     * Posts the new state to EventBus and also sends it to the script as "updateSafeCenter".
     */
    override fun onUpdateState(forType: Int, stateType: Int, rideID: String?) {
        EventBusHelper.post(UpDateSecureEvent(stateType))
        sendEvent(
            "updateSafeCenter",
            mutableMapOf<String, Any>("state" to stateType)
        )
    }

    override fun onPoliceCall() {
        rideEntity?.let {
            CallPoliceActivity.launchRideCall(this, it, false)
        }
    }

    /**
     * 0 opens route selection, asking for location permission first when needed. Any other value
     * opens location protection.
     */
    override fun onDetourNoticeClick(i: Int) {
        if (i == 0) {
            if (SecureModuleControllerForThresh.hasLocationPermission(this)) {
                startYawRoute()
            } else {
                checkLocationPermission(Runnable {
                    startYawRoute()
                })
            }
        } else {
            // 打开位置控制
            LocationProtectActivity.launchWithRide(this, rideEntity)
        }
    }

    override fun onEmergencyRecord() {
        rideEntity?.let {
            showEmergencyRecord(it)
        }
    }

    /**
     * Mode 1 when location protection is on. Otherwise mode 2 while yaw is active and 0 if not.
     */
    fun startYawRoute() {
        if (YawSelectRouteActivity.isLocationProtected()) {
            rideEntity?.let {
                YawSelectRouteActivity.start(
                    this,
                    1,
                    it.id, it,
                    0
                )
            }
        } else {
            rideEntity?.let {
                YawSelectRouteActivity.start(
                    this,
                    if (GeoSecurityManagerService.yawActive) 2 else 0,
                    it.id, it, 0
                )
            }
        }

    }


    /**
     * Any recording change refreshes the safety module.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordStateChange(event: RecordEvent?) {
        secureController?.updateProtectState()
    }

    /**
     * Tells the script the passenger's WeChat push flag as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBindWx(event: BindWebchatNotifyEvent?) {
        if (event == null) return
        val accountInfo = UserManager.getUserInfo()
        if (accountInfo != null) {
            val map = HashMap<String, Any>()
            map["wxPushEnable"] = accountInfo.wx_push_passenger_enable.toString()
            sendEvent("weChatPushStateChanged", map)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RedFlowerEvent?) {
        if (event != null) {
            // Reloads using the ride id carried by the event, which need not be this page's ride.
            requestOrderDetail(rideId = event.rideId.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrderDetail(event: PRefreshOrderDetailEvent?) {
        sendEvent(
            REFRESH_RIDE_DETAIL,
            LinkedHashMap<String, Any>()
        )
    }


    /**
     * 打开帮助中心
     */
    fun openHelpCenter(rideEntity: RideEntity) {
        // Builds the help-center path from cid, ride id and a page number chosen by bigStatus
        // (30/40/50 → 2, 60/70 → 3, 80 → 4, 90 → 5). Other statuses leave the value empty before
        // highwayFeeGrayscale is appended.
        trackRideEvent(
            this,
            "qckd_sfc_passenger_before_reply_cancel_completed_contact_cs_click",
            rideEntity
        )
        val sb = StringBuffer()
        sb.append("web-helpcenter/?")
        sb.append("type=1&cid=")
        sb.append(UserManager.getCid())
        sb.append("&rid=")
        sb.append(rideEntity.id)
        sb.append("&qiYvPageName=")
        if (rideEntity.bigStatus == 30 || rideEntity.bigStatus == 40 || rideEntity.bigStatus == 50) {
            sb.append("2")
        } else if (rideEntity.bigStatus == 60 || rideEntity.bigStatus == 70) {
            sb.append("3")
        } else if (rideEntity.bigStatus == 80) {
            sb.append("4")
        } else if (rideEntity.bigStatus == 90) {
            sb.append("5")
        }
        WebviewActivity.start(
            this,
            AppConfig.getH5Url(
                sb.append("&highwayFeeGrayscale=")
                    .append(rideEntity.highwayFeeGrayscale).toString()
            ),
            "",
            false,
            false,
            true
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: PushEvent) {
        // Types 154, 173 and 332 reload the detail. 167 opens the route-share dialog in mode 1 for
        // same-city rides and mode 2 otherwise. All other push types are ignored.
        when (pushEvent.pushType) {
            154, 173, 332 -> {
                requestOrderDetail(rideEntity?.id)
            }
            167 -> {
                val nightDialogNeedDataBean = RouteShareDelegate.RouteShare(
                    if (isSameCity()) 1 else 2,
                    rideEntity?.carplate ?: "",
                    rideEntity?.driver_user_info?.name ?: "",
                    rideEntity?.share_ride_id ?: "",
                    rideEntity?.id ?: "",
                    rideEntity?.endPointInfo?.shortAddress ?: "",
                    false, rideEntity
                )
                showDialog(nightDialogNeedDataBean)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewUnreadMessageEvent?) {
        if (event != null) {
            sendEvent(NEW_MESSAGE, null)
        }
    }

    /**
     * 安心模块相关订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSafeClose(event: HelpCloseSafeEvent?) {
        // Ends the geo-security order if one is active, then stores location protection as closed
        // before refreshing the module.
        if (GeoSecurityManagerService.getInstance()
                .isActive()
        ) {
            GeoSecurityManagerService.getInstance().finishOrder(
                GeoSecurityManagerService.getInstance()
                    .resolveOrderId(UserManager.getCid()), true
            )
        }
        UserPrefs.getInstance()
            .putBoolean("location_protect_is_open", false)
        secureController?.updateProtectState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDetourClose(event: DetourStopEvent?) {
        // Any detour stop refreshes the safety module.
        secureController?.updateProtectState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyPhoneNum(event: ModifyPhoneEvent?) {
        // Only events for the ride currently shown are handled.
        if (event == null) return
        rideEntity?.let {
            if (TextUtils.equals(it.id, event.rideId)) {
                if (event.netCode == 0) {
                    ToastUtil.showToast("修改成功")
                    EventBusHelper.post(ModifyPhoneSuccessEvent())
                    // phoneSource 2 (VirtualNoDialog modify) tracks and reloads. Any other value
                    // answers the script: code 1 with success 1 on success, code 0 with success 0
                    // and the failure text on failure.
                    if (phoneSource == 2) {
                        trackModifyPhoneResult(rideEntity, 2, 0, "")
                        requestOrderDetail(rideEntity?.id)
                    } else {
                        pendingCallback?.onResult(
                            1, "", mutableMapOf<String, Any>(
                                "success" to 1,
                                "message" to "",
                                "source" to "1"
                            )
                        )
                    }
                } else {
                    EventBusHelper.post(ModifyPhoneFailEvent())
                    if (phoneSource == 2) {
                        trackModifyPhoneResult(
                            rideEntity,
                            2,
                            1,
                            event.failString
                        )
                    } else {
                        pendingCallback?.onResult(
                            0,
                            "",
                            mutableMapOf<String, Any?>("success" to 0, "message" to event.failString)
                        )
                    }
                }
            }
        }
    }

    /**
     * With no ride the security center still opens, with a null id and status -1.
     */
    override fun onStartSecurityCenter() {
        rideEntity?.let {
            SecurityCenterActivity.start(
                this, true, false,
                "1", it.id, it.bigStatus
            )
        } ?: SecurityCenterActivity.start(
            this, true, false,
            "1", null, -1
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCarpoolUsualRouteEvent?) {
        sendEvent(
            REFRESH_USUAL_ADD_BUTTON,
            HashMap<String, Any>()
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CancelOrderEvent?) {
        if (event != null) {
            // Only events with a non-empty ride id reload.
            if (!StringUtil.isEmpty(event.getRideId())) {
                requestOrderDetail(event.getRideId())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PUpdateOrderEvent?) {
        requestOrderDetail(event?.getRideId())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: POrderCloseEvent?) {
        // Closes the page for every such event, whichever ride it names.
        finish()
    }

    /**
     * 高速费通知，延迟0.5s后刷新当前行程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PsgExtraFeeNoticeEvent?) {
        // Waits 500 ms, then reloads only if the event's ride matches the page's rideId at that
        // moment.
        Handler().postDelayed({
            if (event != null && StringUtil.isEqual(rideId, event.rideId)) {
                requestOrderDetail(event.rideId)
            }
        }, 500L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DOrderUpdateEvent) {
        // Without a lastRideId the event's ride is reloaded through requestOrderDetail. When
        // lastRideId is this ride, PDETAIL_PUSH_EVENT is sent directly with the new id, skipping
        // the duplicate filter; push type 160 also carries lastRideId and fromReDirect.
        if (TextUtils.isEmpty(event.getLastRideId())) {
            if (!TextUtils.isEmpty(event.getRideId())) {
                if (event.getRideId() == rideEntity?.id) {
                    if (event.quickPass == 1) {
                        requestOrderDetail(event.getRideId())
                    } else {
                        requestOrderDetail(event.getRideId())
                    }
                    return
                }
            }
            requestOrderDetail(event.getRideId())
        } else {
            if (event.getLastRideId() == rideEntity?.id) {
                val pushData = HashMap<String, Any>()
                pushData["pushId"] = event.getRideId()
                if (event.pushType == 160) {
                    pushData["lastRideId"] = event.getLastRideId()
                    pushData["fromReDirect"] = event.fromReDirect.toString()
                }
                pushData["type"] = "5"
                sendEvent(PDETAIL_PUSH_EVENT, pushData)
            } else {
                requestOrderDetail(event.getRideId())
            }
        }
    }

    /**
     * 通知详情页刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PassengerBoardingEvent?) {
        // Sent without a pushId and without the duplicate filter, with type "5" and pushType
        // "180".
        val pushData1 = HashMap<String, Any>()
        pushData1["type"] = "5"
        pushData1["pushType"] = "180"
        sendEvent(PDETAIL_PUSH_EVENT, pushData1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: POrderDetailRecordEvent?) {
        if (event != null) {
            // Only a record event for the ride currently shown opens the record view in the
            // script.
            event.getRideId()?.takeIf { it == rideEntity?.id }?.let {
                val data = HashMap<String, Any>()
                data.put("rideId", it)
                sendEvent(OPEN_RECORD, data)
            }
        }
    }

    //立即刷新详情
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshDetailAfterHandleBankEvent?) {
        // Reloads the current ride's detail; like the other requestOrderDetail calls it is subject
        // to the 500 ms duplicate filter.
        requestOrderDetail(rideEntity?.id)
    }


}
