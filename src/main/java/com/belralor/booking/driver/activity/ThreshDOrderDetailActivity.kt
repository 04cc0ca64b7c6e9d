/*
 * Runs the driver's order detail page inside a Thresh container and carries out the native calls
 * the front-end page asks for by string key, through the EventCallBack and EventCallbackForTs
 * objects registered at the end of onCreate. Rides sit in up to three slots, firstRideModel,
 * secondRideModel and thirdRideModel, plus mainRideModel, which only the reloadRides key fills
 * from rideModels. Nearly every decision reads these slots: what the safety ball shows, which ride
 * counts as recorded, when picture-in-picture is allowed, and which warning or reminder dialog
 * appears. Queued dialogs go through DialogProvider, whose data types each get a delegate
 * registered in onCreate before the bridge can ask for them. Safety-ball content reaches the page
 * through sendPageEvent, fed by ViewModel LiveData observers and secure-module callbacks. EventBus
 * subscriptions are registered in onCreate and dropped in onDestroy, and they forward pushes and
 * refreshes back to the page as sendEvent calls.
 */
package com.belralor.booking.driver.activity

import app.tracking.SkipBillEvents
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.belralor.booking.common.util.QiYuServiceHelper
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.AICanNotCancleDialog
import com.belralor.booking.dialog.NewNavigationDialog
import com.belralor.booking.dialog.ShowNavigationDialog
import com.belralor.booking.driver.R
import com.belralor.booking.entity.GetPhoneNum
import app.net.NetClient
import com.belralor.booking.me.activity.CallPoliceActivity
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref
import android.app.PictureInPictureParams
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import carpool.ride.RideProvider
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.config.OrderConfig
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.entity.ContinueNavGuideDialogData
import com.belralor.booking.driver.fragment.RouteChangeFragmentFromThresh
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel
import com.belralor.booking.driver.widget.TailNumberDialog
import com.belralor.booking.entity.RecordLocationAbnormalData
import com.belralor.booking.entity.SafeTipsResponse
import com.belralor.booking.entity.SafetyBallViewStyle
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage
import com.belralor.booking.http.Tuple4
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureModuleController.onSecureModuleCheck
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.pay.RollItemHelper
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.PhoneUtil
import com.belralor.booking.util.KeyboardStatusWatcher
import com.belralor.booking.util.MKUtils
import com.belralor.booking.util.RideIdUtils
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.model.NavDriveDataInfo
import com.tencent.navix.api.navigator.NavigatorDrive
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import com.tencent.navix.ui.NavigatorLayerViewDrive
import callback.ResultCallback
import io.manbang.frontend.thresh.containers.c_2
import storage2.UserPrefs
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.belralor.booking.app.AppUrlPaths
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.communal.view.VirtualNotAppDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.driver.entity.DRecordGuardDialogData
import com.belralor.booking.entity.RollItem
import com.belralor.booking.entity.SafeSwitchEntity
import com.belralor.booking.share.ShareDialogFragment
import com.belralor.booking.share.ShareInfo
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.thresh.PermissionDelegate
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.ResourceUtil
import io.manbang.frontend.thresh.containers.ThreshActivity
import app.ui.SpannableTextBuilder
import app.voicecall.VoiceCallHelper2
import android.Manifest
import android.widget.EditText
import com.belralor.booking.driver.entity.StrongPopupWindowData
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.PreBidActionParams
import com.belralor.booking.util.InternalRecordLocationCache
import com.belralor.booking.util.RideTempCache
import im.bridge2.IMServiceUtil
import io.manbang.frontend.thresh.containers.ThreshContainer
import java.util.HashMap
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.view.Gravity
import android.widget.FrameLayout
import app.analytics.events.ApiConfig
import com.belralor.booking.common.util.CollectionUtil
import com.belralor.booking.driver.entity.PreFaceCheckEntity
import com.belralor.booking.driver.utils.PreFaceCheckCallback
import com.belralor.booking.driver.utils.queryPreOnrideCheck
import com.belralor.booking.driver.widget.DOrderMoreDialog
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo
import com.belralor.booking.entity.NPSSurveyDialogData
import com.belralor.booking.entity.OpenRecordingRemindNightData
import com.belralor.booking.home.activity.RecordSettingActivity
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.util.NPSUtil
import com.belralor.booking.util.DateUtils2
import com.belralor.booking.util.PopupController
import com.belralor.booking.driver.widget.RideStateUtil
import app.util2.ExpirablePrefs
import app.util2.AdReporter
import com.belralor.booking.util.VerifyUtil
import popup.DetailPopup
import java.util.Arrays
import app.sctx.upload.SctxState
import com.evterix.ab.ConfigWrapperManager
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionNewEntity
import com.belralor.booking.driver.entity.PreFaceCheckNewEntity
import com.belralor.booking.driver.event.FinishPipEvent
import com.belralor.booking.driver.utils.queryPreRecognitionCheck
import com.belralor.booking.driver.utils.PreFaceCheckNewCallback
import com.belralor.booking.entity.SafetyBallInfo
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity
import com.belralor.booking.thresh.LogUtils
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.belralor.booking.common.util.MapScreenshotHelper
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.ShortUrlUtils
import java.util.ArrayList
import androidx.lifecycle.ViewModelProvider
import app.ui.CmsConfigCache
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.dialog.DialogManager
import com.belralor.booking.driver.delegate.AutoPeerInvitationDelegate
import com.belralor.booking.driver.delegate.BidSuccessDelegate
import com.belralor.booking.driver.delegate.CancelGuideDialogDelegate
import com.belralor.booking.driver.delegate.DForceOpenRecordDialogDelegate
import com.belralor.booking.driver.delegate.InternshipTipsDelegate
import com.belralor.booking.driver.delegate.NpsSurveyDelegate
import com.belralor.booking.driver.delegate.RecommendRideDelegate
import com.belralor.booking.driver.delegate.RecordGuardDelegate
import com.belralor.booking.driver.delegate.RecordLocationAbnormalDelegate
import com.belralor.booking.driver.delegate.SafeTipsDialogDelegate
import com.belralor.booking.driver.delegate.StrongPopupDelegate
import com.belralor.booking.driver.entity.AutoPeerInvitationPopupModel
import com.belralor.booking.driver.entity.DBidSuccessDialogData
import com.belralor.booking.driver.entity.DCancelGuideDialogData
import com.belralor.booking.driver.entity.DForceOpenRecordDialogData
import com.belralor.booking.driver.entity.InternshipTipsDialogData
import com.belralor.booking.driver.entity.SafeTipsData
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil
import com.belralor.booking.driver.utils.DriverStatusHelper
import com.belralor.booking.driver.widget.DriverAutoBiddingCancelDialog
import com.belralor.booking.driver.widget.RemindPaySuccessDialog
import com.belralor.booking.entity.DMultiCarpoolRecommendDialogData
import com.belralor.booking.entity.VoiceTextEntity
import com.belralor.booking.passenger.delegate.EvaluateNewGuideDialogDelegate
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.thresh.bridge.tsbridge.EventCallbackForTs
import com.belralor.booking.util.TimedPrefsUtils
import h.n.a.j.navdialog.ContinueNavGuidePresenter
import android.util.Log
import tts.TtsEngine
import java.util.LinkedHashMap
import android.content.res.Configuration
import com.belralor.booking.communal.view.CallVirtualNumberDialog
import com.belralor.booking.communal.view.VirtualNoDialog
import com.belralor.booking.driver.event.IndependentRouteSearchRefreshEvent
import com.belralor.booking.entity.GDCustomSettingBean
import com.belralor.booking.me.activity.SecurityCenterActivity
import com.belralor.booking.notification.event.ModifyPhoneEvent
import com.belralor.booking.notification.event.RecordCountDownEvent
import com.belralor.booking.notification.event.RecordEvent
import app.chat.model.CodeTextPair
import app.banner.ModifyPhoneFailEvent
import app.banner.ModifyPhoneSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.belralor.booking.driver.event.CancelGuideDialogEvent
import com.belralor.booking.driver.event.RefreshGasStationDataEvent
import com.belralor.booking.driver.event.UpdateEvent
import com.belralor.booking.friend.CallChosePeopleDialog
import com.belralor.booking.notification.event.BuyCouponEvent
import com.belralor.booking.notification.event.CancelRideSuccessfullyEvent
import com.belralor.booking.notification.event.DOrderCloseEvent
import com.belralor.booking.notification.event.DvrExtraFeeNoticeEvent
import com.belralor.booking.notification.event.NewUnreadMessageEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.RefreshDetailAfterHandleBankEvent
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.config.BitmapCreator
import com.tencent.navix.api.config.LocatorStyleConfig
import com.tencent.navix.api.model.NavMode
import com.tencent.navix.ui.api.config.NavMapVisionConfig
import com.tencent.navix.ui.api.config.UIComponentConfig

/**
 * Driver order detail screen. The companion functions take the activity as an explicit argument,
 * so they can be invoked from outside an instance and must not assume one is bound.
 *
 * 司机订单详情页（Thresh 容器）。
 *
 * 司机订单详情
 *
 * Order detail screen for a driver with up to three rides in firstRideModel, secondRideModel and
 * thirdRideModel. Lookups walk those three slots in that order, while counts and id matching for
 * tracking use rideModels.
 *
 * Driver order detail screen for up to three rides (first, second and third models); it also
 * answers record state and protect callbacks for the secure module.
 *
 * 司机端订单详情页（Thresh 容器）
 */
class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider, DForceOpenRecordDialog.ForceOpenRecordDialogFactory.RecordPermissionListener, SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback, c_2 {

    /**
     * Dialog listener that passes a navigation choice on to checkFaceBeforeArrive. Index 0 picks
     * the ride's start point and any other index picks its end point. The route id and driver
     * start point live in Ref.ObjectRef boxes and are read only when the choice is made, so
     * whatever element holds at that moment is what gets used.
     */
    class NavigationSelectListener(
        private val model: DRideModel,
        private val activity: ThreshDOrderDetailActivity,
        private val point: Ref.ObjectRef<String>,
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>
    ) : NewNavigationDialog.OnNavigationSelectListener {
        override fun onSelect(index: Int) {
            val pointInfo =
                if (index == 0) model.getStartPointInfo() else model.getEndPointInfo()
            activity.checkFaceBeforeArrive(pointInfo, model.ride, point.element, driverStartPoint.element)
        }
    }

    /**
     * Look-route listener that always sends the ride's start point through checkFaceBeforeArrive,
     * reading the boxed route id and start point at click time. waitNavigationClick attaches it to
     * ShowNavigationDialog for rides below status 50 when the nav-select config is not 0.
     */
    class StartNavigationListener(
        private val activity: ThreshDOrderDetailActivity,
        private val model: DRideModel,
        private val point: Ref.ObjectRef<String>,
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>
    ) :
        ShowNavigationDialog.OnLookRouteClickListener {
        override fun onClick() {
            activity.checkFaceBeforeArrive(model.getStartPointInfo(), model.ride, point.element, driverStartPoint.element)
        }
    }

    /**
     * Counterpart of StartNavigationListener that sends the end point instead. waitNavigationClick
     * attaches it for rides at status 50 or above, except when the passenger warning at exactly 50
     * takes over.
     */
    class EndNavigationListener(
        private val activity: ThreshDOrderDetailActivity,
        private val model: DRideModel,
        private val point: Ref.ObjectRef<String>,
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>
    ) :
        ShowNavigationDialog.OnLookRouteClickListener {
        override fun onClick() {
            activity.checkFaceBeforeArrive(model.getEndPointInfo(), model.ride, point.element, driverStartPoint.element)
        }
    }

    /**
     * Callback for the phone-number request sent by requestPhoneNumber. type is the status handed
     * down from onPhoneButtonClick: 2 opens showPhoneNumDialog and any other value opens
     * showCallPhoneDialog. Both receive 2 as their call type or role whatever type was. source is
     * the ride id being called and extra is the other ride's id when two rides are loaded.
     */
    class PhoneNumCallback(
        private val type: Int,
        private val activity: ThreshDOrderDetailActivity,
        private val source: String?,
        private val ride: RideEntity,
        private val extra: String?
    ) : NetClient.ResultCallback<GetPhoneNum>() {

        override fun onResponse(response: GetPhoneNum?) {
            // An empty body ends the flow silently, with no dialog and no toast.
            if (response == null) {
                return
            }
            if (type == 2) {
                activity.showPhoneNumDialog(response, source, ride, 2, extra)
            } else {
                activity.showCallPhoneDialog(response, source, ride, 2, extra)
            }
        }

        override fun onFail(baseEntity: BaseEntity) {
            super.onFail(baseEntity)
        }

        override fun onNetError(e: Exception) {
            // A network error shows only a string-resource toast, and no retry is made.
            ToastUtil.showToastResource(R.string.a75)
        }
    }

    /**
     * Button handler for the dialog built in showCannotCancelDialog. The service button opens
     * customer service with fixed arguments and logs the click, using an empty ride id when ride
     * is null. The police button does nothing without a ride and otherwise launches the ride call
     * screen.
     */
    class CannotCancelListener(
        private val ride: RideEntity?,
        private val activity: ThreshDOrderDetailActivity
    ) :
        AICanNotCancleDialog.ClickCallback {
        override fun onServiceClick() {
            val qiYuHelper = QiYuServiceHelper(activity.context)
            qiYuHelper.fetchUserPriority(2, 4491111L, "")
            SkipBillEvents.sendSkipBillPopClick(if (ride == null) "" else ride.id, 2)

        }

        override fun onPoliceClick() {
            if (ride == null) {
                return
            }
            CallPoliceActivity.launchRideCall(activity.context, ride, true)

        }

    }

    /**
     * TypeToken subclasses keep the generic list type available at run time for Gson. The bridge
     * handlers below build equivalent anonymous tokens inline.
     */
    class AutoBiddingInfoList : TypeToken<MutableList<AutoBiddingInfoEntity>>()

    class MapPointListType : TypeToken<ArrayList<MapPointEntity>>()

    /**
     * Deferred parser. Calling invoke overwrites driverStartPoint.element with point parsed as
     * JSON, so every holder of the same ObjectRef sees the parsed value afterwards. A malformed
     * string makes Gson throw inside invoke.
     */
    class DriverStartPointParser(
        private val driverStartPoint: Ref.ObjectRef<MapPointEntity?>,
        private val point: String
    ) : Function0<Unit> {
        override fun invoke() {
            driverStartPoint.element = GsonUtil.gson.fromJson(point, MapPointEntity::class.java)
        }

    }

    val resultPositionKey: String = "result_position_order_list"

    /**
     * Read once from the OrderEngine singleton when the activity is built. getOrderConfig2 returns
     * this same instance.
     */
    val orderConfig: OrderConfig = OrderEngine.getInstance().orderConfig

    /**
     * Three states: null, false or true. setRecordingAllowed stores whatever it gets, including
     * null, and showCommentIfGood stores its argument. isGoodFlagSet treats null as false.
     */
    var goodState: Boolean? = false

    /**
     * Set to true in onResume and false in onPause, so checkPipIfActive acts only while the page
     * is resumed.
     */
    var isFirstLoad: Boolean = true

    /**
     * initNavigator registers this observer on navigatorDrive, and onDestroy removes it. Each
     * navigation-data update goes through the companion to updateNavDriveInfo, which fills the
     * picture-in-picture guidance views.
     */
    val navigatorDriveObserver: SimpleNavigatorDriveObserver = object : SimpleNavigatorDriveObserver() {
        override fun onNavDataInfoUpdate(navDriveDataInfo: NavDriveDataInfo) {
            super.onNavDataInfoUpdate(navDriveDataInfo)
            ThreshDOrderDetailActivity.onNavDataInfoUpdated(this@ThreshDOrderDetailActivity, navDriveDataInfo)
        }
    }

    companion object {

        const val HIDE_SNAP_SHOT_KEY = "hideSnapShot"

        /**
         * Has the same value as REQUEST_CODE_USER_RECORD_CONSENT, so a result under either name
         * reaches the same branch in onActivityResult.
         */
        const val REQUEST_CODE = 4513

        const val MAX_RETRY_COUNT = 4

        const val ONE_MINUTE_MILLIS = 60 * 1000L

        /**
         * Stores the value as given, null included. The safety-ball right button with listener
         * name enterRecordBeginVC calls this with true, and nothing else happens on that button.
         */
        @JvmStatic
        fun setRecordingAllowed(activity: ThreshDOrderDetailActivity, allowed: Boolean?) {
            activity.goodState = allowed
        }

        /**
         * Sets call_people_type to 1 before asking VoiceCallHelper2 for a call choice. The
         * runnable keeps the role given to withRole, 0 until then, and run passes it on to
         * handleRideStatus. run does nothing once the page is finishing or destroyed. The
         * help-ride chooser in callPassenger uses this as its left action.
         */
        @JvmStatic
        fun startVoiceCall(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, view: View?) {
            rideEntity.setCall_people_type(1)
            VoiceCallHelper2.requestThreshCallWithChoice(activity, rideEntity.passenger_user_info?.cid, rideEntity.driver_user_info?.cid, rideEntity.id, 0, rideEntity.source_cid, VoiceCallHelper2.getRoleForRide(rideEntity), object : VoiceCallHelper2.CallPhoneRunnable {
                var role = 0
                override fun run() {
                    if (activity.isDestroyed || activity.isFinishing) {
                        return
                    }
                    rideEntity?.let { activity.handleRideStatus(it, role) }
                }

                override fun withRole(role: Int): VoiceCallHelper2.CallPhoneRunnable {
                    this.role = role
                    return this
                }
            })
        }

        @JvmStatic
        fun setTailNumberDialog(activity: ThreshDOrderDetailActivity, tailNumberDialog: TailNumberDialog?) {
            activity.tailNumberDialog = tailNumberDialog
        }

        @JvmStatic
        fun setMapHelper(activity: ThreshDOrderDetailActivity, callback: ResultCallback?) {
            activity.mapHelper = callback
        }

        /**
         * Entry point for the showAICanNotCancleDialog bridge key. Either argument may be null and
         * is passed unchanged to showCannotCancelDialog.
         */
        @JvmStatic
        fun handleRideEscape(activity: ThreshDOrderDetailActivity, data: OrderCancleBlameResp.RideEscape?, rideEntity: RideEntity?) {
            activity.showCannotCancelDialog(data, rideEntity)
        }

        /**
         * Used by the showCallChoseDialog bridge key. A null entity makes startCallFlow return at
         * once.
         */
        @JvmStatic
        fun handleRideEntity(activity: ThreshDOrderDetailActivity, entity: RideEntity?) {
            activity.startCallFlow(entity)
        }

        /**
         * Stores versionName under comment_version so showAppCommentDialog skips the rating prompt
         * for this app version. view is not used. This is wired to the prompt's cancel button.
         */
        @JvmStatic
        fun saveCommentVersion(versionName: String?, view: View?) {
            UserPrefs.getInstance().putString("comment_version", versionName)
        }

        /**
         * Only shows the force-open-record dialog through showForceOpenRecordDialog; no page data
         * is requested here.
         */
        @JvmStatic
        fun refreshOrderPage(activity: ThreshDOrderDetailActivity) {
            activity.showForceOpenRecordDialog()
        }

        /**
         * Confirm action of the rating prompt. The version is stored first, so the prompt stays
         * hidden for this version whether or not a market app exists. The market details page for
         * the driver package then opens, or a toast appears when no market app is installed.
         */
        @JvmStatic
        fun openMarketForRating(str: String?, activity: ThreshDOrderDetailActivity, view: View?) {
            UserPrefs.getInstance().putString("comment_version", str)
            if (PackageUtil.isMarketAppAvailable(activity)) {
                val parse = Uri.parse("market://details?id=com.belralor.booking.driver")
                activity.startActivity(Intent("android.intent.action.VIEW", parse))
            } else {
                ToastUtil.showToastText("您的手机上还未安装任何第三方应用市场")
            }
        }

        /**
         * Reached from the showDSafeTipsDialogIfNeeded bridge key, with the main ride's id or an
         * empty string.
         */
        @JvmStatic
        fun handleSafeTips(activity: ThreshDOrderDetailActivity, data: SafeTipsResponse?, rideId: String?) {
            activity.showSafeTips(data, rideId)
        }

        /**
         * Reached from the showDriverCallPhoneDialog bridge key; phoneEnable decides whether
         * calling is allowed at all.
         */
        @JvmStatic
        fun handleRidePhoneState(activity: ThreshDOrderDetailActivity, entity: RideEntity?, phoneEnable: Boolean) {
            activity.callPassenger(entity, phoneEnable)
        }

        /**
         * true only opens system settings. false starts recording for the ride stored through
         * setCurrentRide.
         */
        @JvmStatic
        fun handleSettingToggle(activity: ThreshDOrderDetailActivity, toSetting: Boolean) {
            activity.startRecord(toSetting)
        }

        /**
         * Only logs the continue-arrive click through trackContinueArrive; ride state is not
         * changed.
         */
        @JvmStatic
        fun onRideEntityChanged(activity: ThreshDOrderDetailActivity, rideEntity: RideEntity?) {
            activity.trackContinueArrive(rideEntity)
        }

        /**
         * Only logs the continue-arrive-start event through trackContinueArriveStart; no dialog is
         * shown here, even when the continue-nav guide's positive button calls it.
         */
        @JvmStatic
        fun showContinueNavGuide(activity: ThreshDOrderDetailActivity, data: ContinueNavGuideDialogData?) {
            activity.trackContinueArriveStart(data)
        }

        @JvmStatic
        fun onNavDataInfoUpdated(activity: ThreshDOrderDetailActivity, info: NavDriveDataInfo) {
            activity.updateNavDriveInfo(info)
        }

        /**
         * Cancel action of the passenger-warning dialog. It opens the IM chat with the passenger
         * and logs a remind-to-pay click with tab 1.
         */
        @JvmStatic
        fun onRideModelOpen(activity: ThreshDOrderDetailActivity, model: DRideModel?, view: View?) {
            activity.openPassengerChat(model)
            activity.trackRemindFinishPay(1, model)
        }

        /**
         * Confirm action of showPassengerWarnDialog, where navType is that dialog's type. Type 1
         * (used below status 30) navigates to the start point straight away. Any other type goes
         * to the end point: directly when the nav-select config is 0, or through
         * ShowNavigationDialog otherwise. model must be non-null on every path.
         */
        @JvmStatic
        fun navigateToPoint(navType: Int, activity: ThreshDOrderDetailActivity, model: DRideModel?, rideId: String?, mapPoint: MapPointEntity?, view: View?) {
            if (navType == 1) {
                activity.checkFaceBeforeArrive(model!!.getStartPointInfo(), model.ride, rideId, mapPoint)
            } else {
                if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
                    activity.checkFaceBeforeArrive(
                        model?.getEndPointInfo(),
                        model!!.ride,
                        rideId,
                        mapPoint
                    )
                } else {
                    val newInstance: ShowNavigationDialog =
                        ShowNavigationDialog.newInstance(model?.tripInfoModel?.nextAddress ?: "", 2, model?.rideId)
                    newInstance.show(activity.supportFragmentManager, ShowNavigationDialog::class.java.name)
                    newInstance.setOnLookRouteClickListener(object : ShowNavigationDialog.OnLookRouteClickListener {
                        override fun onClick() {
                            activity.checkFaceBeforeArrive(model?.getEndPointInfo(), model!!.ride, rideId, mapPoint)
                        }
                    })
                }
            }
        }

        /**
         * Keyboard-watcher callback set in onCreate. It shifts the tail-number dialog by the
         * keyboard height and does nothing while that dialog has never been created.
         */
        @JvmStatic
        fun updateTailNumber(activity: ThreshDOrderDetailActivity, adjust: Boolean, keyboardHeight: Int) {
            activity.tailNumberDialog?.adjustForKeyboard(adjust, keyboardHeight)
        }

        /**
         * Observer of orderViewModel.rideIdData. It shows a string-resource toast, then asks the
         * page to reload that ride with the refreshRideEvent key. The cast only matches
         * sendEvent's parameter type.
         */
        @JvmStatic
        fun notifyRideRefreshed(activity: ThreshDOrderDetailActivity, rideId: String?) {
            ToastUtil.showToastText(activity.getResources().getString(R.string.hv))
            val map: MutableMap<String, String?> = HashMap()
            map.put("rideId", rideId)
            activity.sendEvent("refreshRideEvent", map as Map<String?, Any?>?)
        }

        /**
         * Police action of DOrderMoreDialog. It launches the ride call screen for this ride with
         * the flag set to true.
         */
        @JvmStatic
        fun openCallPolice(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, view: View?) {
            CallPoliceActivity.launchRideCall(activity.context, rideEntity, true)
        }

        // Shows the pending abnormal-record dialogs once their permission and GPS conditions are met
        @JvmStatic
        fun refreshAbnormalRecords(activity: ThreshDOrderDetailActivity, baseEntity: BaseEntity?) {
            // Observer of secureViewModel.voiceSwitchLiveData; the value itself is ignored.
            // Nothing happens unless a night-scene ride is loaded. Each stored record then goes to
            // dispatchData when DialogProvider can show it now and its own conditions hold. The
            // combined record needs all record permissions, GPS and fine location. micAbnormal
            // needs record permissions. recordAbnormalData needs GPS and fine location. Any
            // exception is printed and swallowed.
            try {
                if (activity.hasNightSceneRide()) {
                    if (activity.abnormalRecordData != null && DialogProvider.forActivity(activity).canDisplayNow(
                            activity.abnormalRecordData!!)) {
                        var gpsEnabled = true
                        // With no context, GPS is taken as enabled.
                        if (activity.context != null) {
                            gpsEnabled = (activity.context.getSystemService("location") as LocationManager).isProviderEnabled("gps")
                        }
                        // 0 is PackageManager.PERMISSION_GRANTED, so fine location must be granted
                        // as well.
                        if (RecordManager.getInstance().isAllGranted(activity.context) && gpsEnabled && ContextCompat.checkSelfPermission(activity.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            DialogProvider.forActivity(activity).dispatchData(activity.abnormalRecordData!!)
                        }
                    }
                    if (RecordManager.getInstance().isAllGranted(activity.context) && activity.micAbnormal != null && DialogProvider.forActivity(activity).canDisplayNow(
                            activity.micAbnormal!!)) {
                        DialogProvider.forActivity(activity).dispatchData(activity.micAbnormal!!)
                    }
                    if (activity.recordAbnormalData != null && DialogProvider.forActivity(activity).canDisplayNow(
                            activity.recordAbnormalData!!)) {
                        var gpsEnabled = true
                        if (activity.context != null) {
                            gpsEnabled = (activity.context.getSystemService("location") as LocationManager).isProviderEnabled("gps")
                        }
                        if (gpsEnabled && ContextCompat.checkSelfPermission(activity.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            DialogProvider.forActivity(activity).dispatchData(activity.recordAbnormalData!!)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Logs the click with position_id i+1 and with one_more 2 when more than one ride model is
         * loaded (1 otherwise). It then opens the location-feedback web page for the ride with
         * source 4.
         */
        @JvmStatic
        fun openPoiFeedback(activity: ThreshDOrderDetailActivity, i: Int, rideEntity: RideEntity, view: View?) {
            activity.trackRideEvent(i, if (activity.rideModels?.size ?: 0 > 1) true else false, rideEntity, "ddcx_sfc_driver_order_detail_page_poi_feedback_ck")
            WebviewActivity.openWebview(activity, AppConfig.getH5Url("web-location-feedback/") + "?ride_id=" + rideEntity.id + "&identity=" + UserManager.getUserRole() + "&source=" + 4, "", false, false, false)
        }

        /**
         * Observer of orderViewModel.safetyCenter. It builds the safety-ball items and decides
         * whether the right button should prompt the driver to start recording. It returns at once
         * when the page is closing, when the face-recognition card is on the ball (hasShownPhone),
         * or when every loaded ride is at status 70 or more.
         */
        @JvmStatic
        fun updateSafetyTips(activity: ThreshDOrderDetailActivity, getSafetyCenterMessage: GetSafetyCenterMessage?) {
            if (activity.isDestroyed || activity.isFinishing || activity.hasShownPhone || activity.isAllRideStatusAtLeast70()) {
                return
            }
            val rollItemList: MutableList<RollItem> = java.util.ArrayList()
            // In progress means status 60 to 69. Finished means exactly 50, as defined by
            // isOrderFinished. The third flag needs a ride at 50 whose record time is positive.
            val anyInProgress: Boolean = activity.isStatusIn60Range(activity.firstRideModel) || activity.isStatusIn60Range(activity.secondRideModel) || activity.isStatusIn60Range(activity.thirdRideModel)
            val anyOrderFinished: Boolean = activity.isOrderFinished(activity.firstRideModel) || activity.isOrderFinished(activity.secondRideModel) || activity.isOrderFinished(activity.thirdRideModel)
            val anyFinishedRecording: Boolean = (activity.isOrderFinished(activity.firstRideModel) && activity.isRecording2(activity.firstRideModel)) || (activity.isOrderFinished(activity.secondRideModel) && activity.isRecording2(activity.secondRideModel)) || (activity.isOrderFinished(
                activity.thirdRideModel
            ) && activity.isRecording2(activity.thirdRideModel))
            // Whether the safety ball should prompt the driver to turn on recording
            val showRecordButton: Boolean
            // Three cases. In the first, no ride is in progress and no finished ride has recorded.
            // In the second, something is in progress or has recorded but nothing records now: a
            // hint goes first and the button shows. In the third, recording is on: a recording
            // item is appended and the button is hidden. Example: one ride at 62 with no recording
            // lands in the second case.
            if (!anyInProgress && !anyFinishedRecording) {
                // In the first case the button shows only when a ride sits at status 50. It shows
                // when record permissions are missing, or when they are granted, voice_on_time is
                // not positive, a secure view model exists and the last voice switch is neither -1
                // nor 1.
                showRecordButton = if (anyOrderFinished) {
                    if (!RecordManager.getInstance().isAllGranted(activity.context)) {
                        rollItemList.add(0, RollItemHelper.createRecordHintItem())
                        true
                    } else {
                        if (getSafetyCenterMessage != null && getSafetyCenterMessage.voice_on_time > 0) {
                            // A start item is added only while voice_on_time is still ahead of the
                            // current time. For example, voice_on_time one minute ahead gives a
                            // positive difference and adds the item, but the button stays hidden
                            // either way.
                            if (getSafetyCenterMessage.voice_on_time - System.currentTimeMillis() > 0) {
                                rollItemList.add(RollItemHelper.createRecordStartItem(getSafetyCenterMessage.voice_on_time))
                            }
                            false
                        } else if (activity.secureViewModel == null || SecureViewModel.getLastVoiceSwitch() == -1 || SecureViewModel.getLastVoiceSwitch() == 1) {
                            false
                        } else {
                            rollItemList.add(
                                0,
                                RollItemHelper.createRecordHintItem()
                            )
                            true
                        }
                    }
                } else {
                    false
                }
            } else if (!activity.isRecording()) {
                rollItemList.add(0, RollItemHelper.createRecordHintItem())
                showRecordButton = true
            } else {
                rollItemList.add(RollItemHelper.createRecordingItem())
                showRecordButton = false
            }
            // The button case switches the style to Yellow and the action to enterRecordBeginVC.
            // That name comes back through onSafetyBallViewClick with clickType 4.
            var viewStyle: SafetyBallViewStyle = SafetyBallViewStyle.BLUE
            val safetyButtonAction: String
            if (showRecordButton) {
                viewStyle = SafetyBallViewStyle.Yellow
                safetyButtonAction = "enterRecordBeginVC"
            } else {
                safetyButtonAction = ""
            }
            // Safety-centre tips from the server are appended after the record items, in their own
            // order.
            if (getSafetyCenterMessage != null && getSafetyCenterMessage.contents != null) {
                val contents: List<CarpoolSafetyEntity> = getSafetyCenterMessage.contents
                activity.addSafetyTips(contents, rollItemList)
            }
            // A ride whose id fails isValidRideId goes through requestDivertRollItems with the
            // cached local city id (0 by default). Any other ride, including a null ride, goes
            // through requestRollItems. Each request gets a copy of the list, so later changes to
            // rollItemList here do not reach it.
            if (activity.getRide() != null && !RideIdUtils.isValidRideId(activity.getRide()!!.getId())) {
                activity.orderViewModel!!.requestDivertRollItems(activity.getRide()!!.getId(), MKUtils.decodeValueOrDefault("SP_LOCAL_CITY_ID", 0).toString(), java.util.ArrayList(rollItemList), showRecordButton, safetyButtonAction)
            } else {
                activity.orderViewModel!!.requestRollItems(activity.getRide(), java.util.ArrayList(rollItemList), showRecordButton, safetyButtonAction)
            }

            // DEFAULT style is used when addSafetyItemIfNeeded returns true, and the style chosen
            // above otherwise. The right button is sent in a separate event with a fixed title.
            activity.sendSafetyBallInfo(rollItemList, if (RollItemHelper.addSafetyItemIfNeeded(rollItemList)) SafetyBallViewStyle.DEFAULT else viewStyle)
            activity.sendSafetyBallRightButton(showRecordButton, safetyButtonAction, "去开启")
        }

        /**
         * Same flow as openPoiFeedback, but it logs the road-feedback key and opens the
         * road-feedback web page, which takes the ride id as rid.
         */
        @JvmStatic
        fun openRoadFeedback(activity: ThreshDOrderDetailActivity, i: Int, rideEntity: RideEntity, view: View?) {
            activity.trackRideEvent(i, if (activity.rideModels?.size ?: 0 > 1) true else false, rideEntity, "ddcx_sfc_driver_order_detail_page_rode_feedback_ck")
            WebviewActivity.openWebview(activity, AppConfig.getH5Url("web-road-feedback/") + "?rid=" + rideEntity.id + "&identity=" + UserManager.getUserRole() + "&source=" + 4, "", false, false, false)
        }

        /**
         * Observer of divertRollItems. The tuple holds a go-ahead flag, the items, the show-button
         * flag and the button action, in that order. Only a true first element sends the items on
         * through requestRollItems for the current ride. Elements of other types make the casts
         * throw.
         */
        @JvmStatic
        fun onSecureListLoaded(activity: ThreshDOrderDetailActivity, tuple4: Tuple4<*, *, *, *>?) {
            tuple4?.let {
                if (it.first as Boolean) {
                    activity.orderViewModel!!.requestRollItems(activity.getRide(), it.second!! as java.util.ArrayList<RollItem>, it.third as Boolean, it.fourth as String?)
                }
            }
        }

        /**
         * Navigation action of DOrderMoreDialog. A ride at bigStatus 40 or less navigates to its
         * start point and a later ride to its end point, through route-sequence navigation with
         * source more_dialog. The click is logged even when helper is null.
         */
        @JvmStatic
        fun navigateFromMoreDialog(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, i: Int, view: View?) {
            activity.helper?.let {
                val pointInfo: PointInfo = if (rideEntity.getBigStatus() <= 40) {
                    rideEntity.getStartPointInfo()
                } else {
                    rideEntity.getEndPointInfo()
                }
                it.startRouteSequenceNavigation(pointInfo, rideEntity, "more_dialog", null)
            }

            activity.trackNewRideNavigationClick(i, if (activity.rideModels?.size ?: 0 > 1) true else false, rideEntity)
        }

        /**
         * 获取到当前使用的手机号后，在安全球中展示号码提示。
         */
        @JvmStatic
        fun onPhoneInfoLoaded(activity: ThreshDOrderDetailActivity, phoneInfo: Tuple4<*, *, *, *>?) {
            // Observer of orderViewModel.rollItems. The tuple's first element is the phone number
            // in use and the second is the item list to show. Nothing happens when the number is
            // empty or the face-recognition card is already on the ball. The phone item is
            // appended to the received list itself, or to a new list when none arrived.
            if (phoneInfo != null && !StringUtils.isEmpty(phoneInfo.first as CharSequence?) && !activity.hasShownPhone) {
                activity.currentPhone = phoneInfo.first as String?
                var rollItems = phoneInfo.second as ArrayList<RollItem>?
                rollItems = rollItems ?: ArrayList<RollItem>()
                val builder = SpannableTextBuilder(activity.getActivity())
                builder.appendSpans("当前使用")
                builder.appendColored(
                    phoneInfo.first as String?,
                    ContextCompat.getColor(activity.getActivity(), R.color.h_)
                )
                builder.appendSpans("的手机号 ")
                val phoneRollItem = RollItem()
                phoneRollItem.setTitleText(builder.text.toString())
                phoneRollItem.setSubTitleText("请保持电话畅通，避免乘客联系不上。")
                // The tap URL carries the number, the user role, the ride id and helpRide, so
                // provideRide() must return a ride by this point.
                phoneRollItem.setUrl(
                    AppUrlPaths.changePhoneNumberUrl + "phone=" + activity.currentPhone + "&role=" + UserManager.getUserRole() + "&rideId=" + activity.provideRide()!!.id + "&phone_type=" + activity.provideRide()!!.helpRide
                )
                rollItems.add(phoneRollItem)
                val originalItems = phoneInfo.second as ArrayList<*>?
                activity.sendSafetyBallInfo(
                    rollItems,
                    if (originalItems != null && originalItems.size == 0) SafetyBallViewStyle.BLUE else null
                )
            }
        }

        /**
         * 打开修改行程的底部弹窗。
         */
        @JvmStatic
        fun onRouteChangeClick(
            rideEntity: RideEntity,
            activity: ThreshDOrderDetailActivity,
            distance: Double,
            view: View?
        ) {
            // Keeps the sheet in routeChangeFragment so the updateEtaAfterChangeRoute and
            // reloadRides keys can update it later. The single-ride flag is true only when both
            // the second and third slots are empty. The MY_BOTTOM_SHEET_TAG tag is what
            // dismissRouteChangeFragment and getRouteChangeFragment look for.
            val fragment = RouteChangeFragmentFromThresh.newInstanceWithLength(
                activity.rideModels, rideEntity, false, false,
                activity.secondRideModel == null && activity.thirdRideModel == null, distance
            )
            activity.routeChangeFragment = fragment
            fragment!!.setOrderDetailActivity(activity)
            activity.routeChangeFragment?.show(activity.supportFragmentManager, "MY_BOTTOM_SHEET_TAG")
        }

        @JvmStatic
        fun onSafeSwitchUpdated(safeSwitchEntity: SafeSwitchEntity?) {
        }

        /**
         * Idle handler queued after a non-taxi cancellation. It shows a string-resource toast
         * once, and returning false removes the handler from the message queue so it does not run
         * again.
         */
        @JvmStatic
        fun showHintOnIdle(activity: ThreshDOrderDetailActivity): Boolean {
            ToastUtil.showToastText(activity.getString(R.string.eo))
            return false
        }

        /**
         * Posted one second after entering picture-in-picture. It acts only while the page is
         * resumed and still in picture-in-picture.
         */
        @JvmStatic
        fun checkPipIfActive(activity: ThreshDOrderDetailActivity) {
            if (activity.isFirstLoad && activity.isInPictureInPictureMode) {
                activity.checkPip()
            }
        }

        /**
         * Picture-in-picture is allowed only while the first or the second ride is at exactly
         * status 60; the third slot is not checked.
         */
        @JvmStatic
        fun canEnterPip(activity: ThreshDOrderDetailActivity): Boolean {
            return activity.isAnyRideInStatus60()
        }

        /**
         * 分享行程单。
         */
        @JvmStatic
        fun showShareDialog(entity: RideEntity, activity: ThreshDOrderDetailActivity, title: String?, link: String?) {
            // title is not used; link, the short URL from shareRide, becomes the share link. An id
            // that does not parse as a long leaves rideId at 0, and the dialog still opens.
            val builder = ShareInfo.ShareInfoBuilder(0)
            builder.setTitle("我正在使用示例出行，这是我的行程单")
            builder.setDescription("点击查看详情")
            builder.setLinkUrl(link)
            var rideId = 0L
            try {
                val id: String = entity.id
                rideId = id.toLong()
            } catch (e: Exception) {
            }
            ShareDialogFragment.newInstanceWithRide(builder.build(), rideId, entity.share_ride_id, entity.bigStatus, true)
                .show(activity.supportFragmentManager, ShareDialogFragment::class.java.simpleName)
            // Logs the share click with the ride id and driver_status.
            val map: MutableMap<String, Any?> = HashMap()
            val id: String = entity.id
            map["order_id"] = id
            map["status"] = entity.driver_status
            AdTrackUtil.onEvent(activity.getContext(), "ckd_service_sfc_driver_click_share_order", map)
        }

        /**
         * Confirm action of showFeedbackDialog. It submits an evaluation of type "3" with no tags,
         * and does nothing before onCreate has created the ViewModel.
         */
        @JvmStatic
        fun onRideOperateClick(activity: ThreshDOrderDetailActivity, entity: RideEntity, view: View?) {
            val model = activity.orderViewModel
            if (model != null) {
                model.submitEvaluate(entity.id, "3", null)
            }
        }

        /**
         * 联系乘客：需要认证时先校验再拨号，否则直接处理。
         */
        @JvmStatic
        fun onCallClick(ride: RideEntity, activity: ThreshDOrderDetailActivity, view: View?) {
            // Sets call_people_type to 0, which requestPhoneNumber later sends as phone_type for
            // help rides. When the helper reports role 2, the call goes through
            // checkCertifyThenCall, with a runnable that hands the returned role to
            // handleRideStatus if the page is still alive. Any other role calls handleRideStatus
            // with 0 straight away.
            ride.setCall_people_type(0)
            if (VoiceCallHelper2.getRoleForRide(ride) == 2) {
                val cid = UserManager.getCid()
                val rideId = ride.id
                val callPhoneRunnable = object : VoiceCallHelper2.CallPhoneRunnable {
                    var role = 0

                    override fun withRole(state: Int): VoiceCallHelper2.CallPhoneRunnable {
                        role = state
                        return this
                    }

                    override fun run() {
                        // 页面已销毁时不再处理
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            val rideEntity: RideEntity? = ride
                            if (rideEntity != null) {
                                activity.handleRideStatus(rideEntity, role)
                            }
                        }
                    }
                }
                val passengerUserInfo = ride.passenger_user_info
                VoiceCallHelper2.checkCertifyThenCall(
                    activity, cid, rideId, 0, "minipg_carpool_wx", callPhoneRunnable,
                    passengerUserInfo?.cid, VoiceCallHelper2.getRoleForRide(ride)
                )
            } else {
                activity.handleRideStatus(ride, 0)
            }
        }

        const val DEFAULT_TYPE = 4

        /**
         * Request code for RecordSettingActivity, which requestRecordAgreement starts for a
         * result. onActivityResult shows the force-open-record dialog again when this code
         * returns.
         */
        protected const val REQUEST_CODE_USER_RECORD_CONSENT: Int = 4513
    }

    /**
     * setRideIndex and getRideIndex read and write this field. The modify actions of both phone
     * dialogs set it to 2.
     */
    var retryCount: Int = 0

    /**
     * Filled by onPhoneInfoLoaded and put into the phone-change URL of the safety-ball item.
     */
    var currentPhone: String? = null

    /**
     * Created in onCreate. The companion's !! uses rely on onCreate having run.
     */
    var orderViewModel: DOrderBaseViewModel? = null

    private var secureViewModel: SecureViewModel? = null

    /**
     * startSecureModule rebuilds it, stopping and releasing the old one first, and onDestroy
     * releases it.
     */
    var secureModuleController: SecureModuleController? = null

    var helper: DriverNavigationHelper? = null

    /**
     * Comes from the back_to_home intent extra. onBackPressed uses it to choose between a normal
     * back and the jump page.
     */
    var hasPendingRefresh: Boolean = false

    /**
     * true while the night face-recognition card holds the safety ball. updateRollItems and
     * updateSafetyRoll set it, and updateSafetyTips and onPhoneInfoLoaded skip their work while it
     * is true.
     */
    var hasShownPhone: Boolean = false

    var pipParamsBuilder: PictureInPictureParams.Builder? = null

    /**
     * The navigator objects are created by initNavigator each time picture-in-picture starts.
     * onDestroy unbinds and destroys them.
     */
    var navLayerView: NavigatorLayerViewDrive? = null

    var navLayerRoot: NavigatorLayerRootDrive? = null

    var navigatorDrive: NavigatorDrive? = null

    /**
     * The picture-in-picture layout inflated in onPictureInPictureModeChanged. updateNavDriveInfo
     * returns early while this is null.
     */
    private var contentView: View? = null

    /**
     * Set only through setCurrentRide. startRecord records for this ride and does nothing while it
     * is null.
     */
    private var currentRide: RideEntity? = null

    /**
     * 异常数据
     */
    var abnormalRecordData: RecordLocationAbnormalData? = null

    /**
     * 麦克风拒绝
     */
    var micAbnormal: RecordLocationAbnormalData? = null

    /**
     * 定位异常
     */
    var recordAbnormalData: RecordLocationAbnormalData? = null

    /**
     * Replaced as a whole by the reloadRides bridge key. Tracking counts (one_more), id matching
     * and getRideAt read this array, not the slot fields.
     */
    private var rideModels: Array<DRideModel>? = null

    /**
     * Created once by the showTailNumberDialog key and reused afterwards. dismissDialogs and the
     * keyboard callback reach it here.
     */
    var tailNumberDialog: TailNumberDialog? = null

    // 输入法管理器
    var inputMethodManager: InputMethodManager? = null

    var bottomSheetHelper: KeyboardStatusWatcher? = null

    var routeChangeFragment: RouteChangeFragmentFromThresh? = null

    var mapHelper: ResultCallback? = null

    /**
     * Replaced on every TS bridge call whatever the key. The evaluate dialog's outcome goes to
     * whichever callback arrived last.
     */
    var tsResultCallback: ResultCallback? = null

    /**
     * 本页展示的第一个订单.
     */
    var firstRideModel: DRideModel? = null

    var secondRideModel:DRideModel? = null

    var thirdRideModel:DRideModel? = null

    /**
     * Set from position_id by the getSafeEscortList key. onRollViewClick reports it as position_id
     * + 1.
     */
    var currentPosition: Int = 0

    override fun getPageName(): String = "DOrderDetailPage"

    /**
     * 申请录音权限，拒绝时引导到系统设置。
     */
    override fun requestMicPermission() {
        // Asks only for RECORD_AUDIO. A denial shows a toast and opens system settings; a grant
        // starts recording through startRecord(false) for the stored current ride.
        baseRequestPermissions(
            arrayOf("android.permission.RECORD_AUDIO"), "", "",
            object : PermissionDelegate.PermissionCallback() {
                override fun interceptDeniedCusDialog(): Boolean {
                    return true
                }

                override fun onPermissionDenied(permissions: Array<String>, isFromDialog: Boolean) {
                    ToastUtil.showToastText("请在系统设置中开启麦克风权限")
                    gotoSettings()
                }

                override fun onPermissionGranted(permissions: Array<String>) {
                    startRecord(false)
                }
            }, false, false
        )
    }

    /**
     * Half-open range 60 to 69; 70 is excluded and a null model gives false.
     */
    fun isStatusIn60Range(rideModel: DRideModel?): Boolean {
        return rideModel != null && rideModel.status >= 60 && rideModel.status < 70
    }

    /**
     * Matches exactly 40. findActiveRideModel uses it when called for the force-record dialog.
     */
    fun isStatus40(rideModel: DRideModel?): Boolean {
        return rideModel != null && rideModel.status == 40
    }

    fun onRateResult(good: Boolean) {
        if (good) {
            showAppCommentDialog()
        }
    }

    /**
     * 页面正在结束，或前台是其他 Thresh 页面。
     */
    fun isActivityUnavailable(): Boolean {
        // && binds tighter than ||, so the last clause means another Thresh page, of a different
        // class, is the current activity.
        return isFinishing || isDestroyed || DiDaApplicationLike.getCurrentActivity() is ThreshActivity
                && DiDaApplicationLike.getCurrentActivity() !is ThreshDOrderDetailActivity
    }

    /**
     * The warranty web page gets the user cid, the insurance number and the ride id as query
     * parameters.
     */
    fun openWarrantyPage(no: String, rideId: String) {
        WebviewActivity.startFromActivity(
            this,
            AppConfig.getH5Url("web-warranty/?cid=" + UserManager.getCid() + "&inno=" + no + "&rid=" + rideId),
            "", false, false, true
        )
    }

    /**
     * 已有的车单状态是否都不低于 70。
     */
    fun isAllRideStatusAtLeast70(): Boolean {
        // The result starts from the first slot, so a missing first ride gives false even when the
        // others are at 70 or more; missing second or third slots are skipped. Example: 70, 90,
        // none gives true; 70, 60 gives false.
        var result = firstRideModel != null && firstRideModel!!.status >= 70
        if (secondRideModel != null) {
            result = result && secondRideModel!!.status >= 70
        }
        if (thirdRideModel != null) {
            result = result && thirdRideModel!!.status >= 70
        }
        return result
    }

    /**
     * 当前版本未提示过时，弹出评价引导弹窗。
     */
    fun showAppCommentDialog() {
        // The stored version is compared ignoring case. Once either button has stored this
        // version, the prompt stays hidden for it, and a fresh install or a new version shows it
        // again.
        val versionName = AppConfig.getVersionName()
        if (!UserPrefs.getInstance().getString("comment_version", "").equals(versionName, true)) {
            val builder = AlertDialog.Builder()
            builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.tv))
                .setContent(ResourceUtil.getInstance().getStringById(R.string.tt))
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.tu))
                .setCancelText(ResourceUtil.getInstance().getStringById(R.string.ts))
            builder.setStyle(1)
            builder.setCancelClickListener { view -> saveCommentVersion(versionName, view) }
                .setConfirmClickListener { view -> openMarketForRating(versionName, this, view) }
            builder.build().show(supportFragmentManager, AlertDialog::class.java.simpleName)
        }
    }

    fun hasHelpRide(): Boolean {
        // Checks the slots in order and returns at the first ride marked isHelpRide. Slots without
        // a ride are skipped.
        if (firstRideModel != null && firstRideModel!!.rideResp.ride != null
            && firstRideModel!!.rideResp.ride.isHelpRide
        ) {
            return true
        }
        if (secondRideModel != null && secondRideModel!!.rideResp.ride != null
            && secondRideModel!!.rideResp.ride.isHelpRide
        ) {
            return true
        }
        if (thirdRideModel != null && thirdRideModel!!.rideResp.ride != null
            && thirdRideModel!!.rideResp.ride.isHelpRide
        ) {
            return true
        }
        return false
    }

    /**
     * The first slot's ride, or null when that slot is empty.
     */
    fun provideRide(): RideEntity? {
        return firstRideModel?.ride
    }

    /**
     * true when any loaded slot has isSceneNight equal to 1. This gates refreshAbnormalRecords and
     * the night path in updateSafetyRoll.
     */
    fun hasNightSceneRide(): Boolean {
        if (firstRideModel != null && firstRideModel!!.rideResp.isSceneNight == 1) {
            return true
        }
        if (secondRideModel != null && secondRideModel!!.rideResp.isSceneNight == 1) {
            return true
        }
        if (thirdRideModel != null && thirdRideModel!!.rideResp.isSceneNight == 1) {
            return true
        }
        return false
    }

    /**
     * 设备支持画中画且当前处于画中画模式时返回 true。
     */
    fun isPipSupported(): Boolean {
        // Android 8以下不支持画中画
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false

        // 没有画中画功能特性
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return false

        // 当前是否处于画中画模式
        return isInPictureInPictureMode
    }

    /**
     * 虚拟号拨号Dialog.
     */
    fun showPhoneNumDialog(
        response: GetPhoneNum, orderId: String?,
        ride: RideEntity?, callType: Int, rideIds: String?
    ) {
        // A virtual-number dialog appears only when the response asks for a virtual number
        // (use_virtual_phone 1) and gives a non-empty current phone. Otherwise phone_num is dialed
        // directly, or a toast says the number could not be fetched.
        val phone_num_pri =
            if (response.use_virtual_phone == 1) response.user_curr_phone else ""
        if (TextUtils.isEmpty(phone_num_pri)) {
            if (!TextUtils.isEmpty(response.phone_num)) {
                dialPhoneNumber(response.phone_num)
            } else {
                ToastUtil.showToastText("获取号码失败")
            }
            return
        }

        val dialog = VirtualNotAppDialog.newInstance()
        // For call type 2 the modify option is hidden unless the
        // driverCarpoolDetail_ModifyBoundPhoneShow config is 1.
        if (callType == 2 && DynamicConfigManager.getInstance()
                .getConfig().driverCarpoolDetail_ModifyBoundPhoneShow != 1
        ) {
            dialog.setShowModification(false)
        }
        dialog.setPhoneNumber(phone_num_pri)
        dialog.setCallback(object : VirtualNotAppDialog.ActionListener {
            override fun onModifyClick() {
                // Stores 2 in retryCount through setRideIndex, then opens the phone-change page,
                // which gets type 1 for call type 1 and 2 for anything else.
                setRideIndex(2)
                OrderAlterPhoneActivity.launchWithRideIds(
                    getContext() as Activity,
                    (if (callType == 1) 1 else 2), orderId, rideIds, phone_num_pri
                )
                if (ride != null) {
                    val analysisMap = hashMapOf<String, Any?>()
                    analysisMap["order_id"] = orderId
                    analysisMap["status_p"] = ride.passenger_status
                    analysisMap["role"] = UserManager.getUserRole()
                    AdTrackUtil.onEvent(
                        DiDaApplicationLike.context,
                        "ckd_service_sfc_click_call_popup_modifyPhone",
                        analysisMap
                    )
                }
            }

            override fun onCallOutClick() {
                if (TextUtils.isEmpty(response.phone_num)) {
                    ToastUtil.showToastText("获取号码失败")
                    return
                }
                dialPhoneNumber(response.phone_num)
            }
        })
        // TAG comes from the base activity, the same tag the other phone and cannot-cancel dialogs
        // use.
        dialog.show(supportFragmentManager, TAG)
    }

    /**
     * 是否为好评
     */
    fun isGoodFlagSet(): Boolean {
        return goodState != null && goodState!!
    }

    /**
     * 记录好评状态，好评时弹出应用评价引导
     */
    fun showCommentIfGood(isGood: Boolean) {
        // The showEvaluateCompleteDialog key calls this with true. A false argument clears
        // goodState and shows nothing.
        goodState = isGood
        if (isGoodFlagSet()) {
            showAppCommentDialog()
        }
    }

    fun showRecordGuardDialog(safeSwitchEntity: SafeSwitchEntity?) {
        // Needs a ride in the first slot and is skipped while in picture-in-picture. The switch
        // flag is false when no entity arrived. After showing, RideStateUtil state is cleared for
        // all three slots.
        val ride: RideEntity? = firstRideModel?.ride
        if (ride == null) {
            return
        }

        // 画中画模式下不显示
        if (isPipSupported()) {
            return
        }

        val enable = safeSwitchEntity != null && safeSwitchEntity.isRecordSwitchEnable
        val data = DRecordGuardDialogData(ride.id, ride.bigStatus, enable)

        DialogProvider.forActivity(this@ThreshDOrderDetailActivity).show(data)
        clearRideState(firstRideModel, secondRideModel, thirdRideModel)
    }

    /**
     * 判断画中画权限是否开启。
     */
    fun isPipOpAllowed(context: Context): Boolean {
        // Reads the picture-in-picture app-op for this uid and package. Only MODE_ALLOWED counts,
        // and any failure is printed and treated as not allowed.
        try {
            val appOpsManager = context.getSystemService(APP_OPS_SERVICE) as AppOpsManager
            val allow = appOpsManager.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                context.packageName
            )
            return allow == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 检查录音与定位权限，异常时弹窗提示
     */
    fun checkRecordLocationPermission(rideId: String): Boolean {
        // Checks run from most to least severe and stop at the first problem found. Each one
        // stores its data so refreshAbnormalRecords can show it again later. Both mic and location
        // missing is type 3, mic only is type 1, location only is type 2. Location counts as
        // missing when GPS is off or fine location is denied. Returns true when a problem was
        // found, and false when all is well or there is no context.
        val context = getContext() ?: return false
        // 检查系统 GPS 是否开启
        val locationPermissionGranted =
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
        val permissionGranted = RecordManager.getInstance().isRecordPermissionGranted(getContext())
        //当GPS、定位、录音权限都拒绝的时候进入当前该模块
        if (!permissionGranted && (!locationPermissionGranted || ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // The type number picks the spoken text in onTypeChosen: 1 microphone, 2 location, 3
            // both.
            abnormalRecordData = RecordLocationAbnormalData(
                "行程录音与护航异常",
                "系统检测到你未开启麦克风权限，以及定位权限，请立即设置开启，并重新打开App。为保障出行安全，夜间行程请保持麦克风和定位权限开启，若长时间未开启，将会受管控。",
                3, rideId
            )
            // In picture-in-picture the data is only stored and no dialog appears; the same holds
            // for the two cases below.
            when {
                isPipSupported() -> {

                }

                else -> DialogProvider.forActivity(this).show(abnormalRecordData!!)

            }
            return true
        }

        //只有麦克风未开启
        if (!RecordManager.getInstance().isRecordPermissionGranted(getContext())) {
            micAbnormal = RecordLocationAbnormalData(
                "行程录音异常",
                "系统检测到你未开启麦克风权限，请设置开启，并重新打开App。为保障出行安全，夜间行程请保持录音开启。",
                1,
                rideId
            )
            when {
                isPipSupported() -> {

                }

                else -> DialogProvider.forActivity(this).show(micAbnormal!!)
            }
            return true
        }

        //只有GPS、定位未开启
        //            当前应用没有定位权限或未开启GPS，符合任意一个都会进来
        if (!locationPermissionGranted || ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            recordAbnormalData = RecordLocationAbnormalData(
                "行中护航异常",
                "系统检测未到你开启定位权限，请设置开启，并重新打开App。为保障出行安全，夜间行程请保持定位权限开启。",
                2, rideId
            )
            when {
                isPipSupported() -> {}
                else -> DialogProvider.forActivity(this).show(recordAbnormalData!!)

            }
            return true
        }

        return false
    }

    /**
     * 是否有行程处于 60 状态
     */
    fun isAnyRideInStatus60(): Boolean {
        // Only the first two slots count. Without a second ride, only the first ride's status
        // matters, and a missing first ride gives false.
        return when {
            secondRideModel == null -> firstRideModel?.status == 60
            else -> firstRideModel?.status == 60 || secondRideModel!!.status == 60
        }
    }

    /**
     * 用于强制聚焦并弹出键盘
     * @param view 目标View（输入框）
     */
    fun focusInputAndShowKeyboard(view: View?) {
        // 确保输入法管理员已初始化
        ensureInputMethodManager()

        // 强制聚焦输入框
        (view as? EditText)?.requestFocus()
        // 显示键盘
        inputMethodManager?.showSoftInput(view, 0)

    }

    /**
     * When called from the dialog, RideStateUtil state is cleared for every slot and the first
     * ride's voice switch is updated with fixed arguments. In every case the page then receives
     * the arrivingPassengerStartPoint key.
     */
    override fun onKnow(isCallFromDialog: Boolean) {
        if (isCallFromDialog) {
            clearRideState(firstRideModel, secondRideModel, thirdRideModel)
            val rideId = firstRideModel?.ride?.id
            secureViewModel?.updateVoiceSwitchFromApp(2, rideId, "3", 1)
        }
        sendEvent("arrivingPassengerStartPoint", null)
    }

    /**
     * 获取当前需要处理的订单
     *
     * @return 需要处理的订单模型或null（无符合条件的订单）
     */
    fun findActiveRideModel(isCallFromDForceRecord: Boolean): DRideModel? {
        // Each slot is checked in order first, second, third. The first one that matches the
        // status filter and has not shown its record prompt according to RideTempCache wins. The
        // filter is exactly 40 when called for the force-record dialog and exactly 50 otherwise.
        // Example: first at 50 already shown and second at 50 not shown returns the second.
        var targetModel: DRideModel? = firstRideModel.takeIf {
            if (isCallFromDForceRecord) isStatus40(it) else isOrderFinished(it)
        }?.takeIf { !RideTempCache.isRecordShown(it.rideId) }

        targetModel = targetModel ?: secondRideModel.takeIf {
            if (isCallFromDForceRecord) isStatus40(it) else isOrderFinished(it)
        }?.takeIf { !RideTempCache.isRecordShown(it.rideId) }

        targetModel = targetModel ?: thirdRideModel.takeIf {
            if (isCallFromDForceRecord) isStatus40(it) else isOrderFinished(it)
        }?.takeIf { !RideTempCache.isRecordShown(it.rideId) }

        return targetModel
    }

    /**
     * 展示强弹窗
     * @param adEntity 广告实体
     * @param rideEntity 行程信息
     */
    fun showStrongPopupWindow(adEntity: AdEntityVO?, rideEntity: RideEntity?) {
        // Skipped in picture-in-picture or when either entity is missing. A fresh
        // StrongPopupWindowData with the same contents is passed first to dispatchData and then to
        // show.
        if (adEntity != null && rideEntity != null && !isPipSupported()) {
            DialogProvider.forActivity(this).dispatchData(
                StrongPopupWindowData(
                    adEntity, rideEntity, 2
                )
            )

            DialogProvider.forActivity(this).show(
                StrongPopupWindowData(
                    adEntity, rideEntity, 2
                )
            )
        }
    }

    //打开聊天
    fun openPassengerChat(rideModel: DRideModel?) {
        // Returns when there is no ride. Otherwise it opens the default ride chat with the
        // passenger's cid and name, then logs the IM status code from UserManager.
        val ride = rideModel?.ride ?: return
        IMServiceUtil.openRideChatDefault(
            this, rideModel.psgInfoModel?.psgCid, rideModel.psgInfoModel?.name, ride, "", "", ""
        )

        // IM聊天埋点统计
        val params = HashMap<String, Any?>().apply {
            put("order_id", rideModel.rideId)
            put("status", rideModel.status)
            put("code", UserManager.getImStatus())
        }
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context, "ckd_service_sfc_driver_click_IM_passenger", params

        )
    }

    //司机导航时如果乘客未上车，则进行弹窗提示
    fun showPassengerWarnDialog(
        type: Int/*1 未支付 2未点击确定上车*/,
        rideModel: DRideModel?,
        routeId: String?,
        driverStartPoint: MapPointEntity?
    ) {
        // waitNavigationClick chooses type 1 for rides below status 30 and type 2 for exactly 50
        // when the look-route alert config is 1. The cancel button opens the chat so the driver
        // can remind the passenger. The confirm button still navigates through navigateToPoint
        // with the same type.
        rideModel ?: return
        val builder = AlertDialog.Builder()
        builder.setTitle(if (type == 1) "请提醒乘客完成支付" else "请提醒乘客点击“确认上车”")
        builder.setMessage(if (type == 1) "为保障你的权益，请联系对方并支付后再出发。" else "为确保车费顺利到账，请在乘客上车后再出发。")
        builder.setCancelText("提醒乘客")
        builder.setConfirmText("查看导航路线")
        builder.setShowBottomClose(true)
        val activity = this

        // 取消按钮
        builder.setCancelClickListener { view ->
            onRideModelOpen(activity, rideModel, view)
        }

        // 确认按钮
        builder.setConfirmClickListener { view ->
            navigateToPoint(type, activity, rideModel, routeId, driverStartPoint, view)
        }
        val dialog = AlertDialog()
        dialog.setBuilder(builder)
        dialog.show(supportFragmentManager, "showWarnDialog")
    }

    fun dialPhoneNumber(phoneNumber: String) {
        if (!StringUtils.isEmpty(phoneNumber)) {
            PhoneUtil.dial(this, phoneNumber)
        } else {
            ToastUtil.showToastText("虚拟号获取异常，请稍后再试")
        }
    }

    /**
     * Handles the navigationClick bridge key. When the inside-map config is 1, the route choice
     * also gets the passenger status, the driver start point, the resolved route id, the match
     * percent and the planned start time; otherwise the plain choice is used. The click is logged
     * either way, even when helper is null.
     */
    fun notifyThreshRideStatus(
        suggest: Int,
        preBidActionParams: PreBidActionParams?,
        rideEntity: RideEntity,
        driverStartPoint: MapPointEntity?,
        matchPercent: Int
    ) {
        val enableInSideMap =
            DynamicConfigManager.getInstance().config.driverCarpoolDetail_UseInSideMapEnable == 1
        // is60Or is 1 from bigStatus 60 on and is20Or is 1 above 10; for example bigStatus 30
        // gives 0 and 1.
        val is60Or = if (rideEntity.bigStatus < 60) 0 else 1
        val is20Or = if (rideEntity.bigStatus > 10) 1 else 0
        if (enableInSideMap) {
            helper?.showNavigationChoiceForRoute(
                rideEntity.startPointInfo,
                rideEntity.endPointInfo,
                suggest,
                rideEntity.driver_status,
                rideEntity.passenger_status,
                2,
                rideEntity.id,
                is60Or,
                is20Or,
                driverStartPoint,
                resolveRouteId(preBidActionParams),
                matchPercent, preBidActionParams, rideEntity.plan_start_time
            )
        } else {
            helper?.showNavigationChoice(
                rideEntity.startPointInfo,
                rideEntity.endPointInfo,
                suggest,
                rideEntity.driver_status,
                2,
                rideEntity.id,
                is60Or,
                is20Or, preBidActionParams
            )
        }
        trackNavigationClick(rideEntity)
    }

    /**
     * true while the first ride's status is below 60, and also when there is no first ride, since
     * the missing status counts as 0.
     */
    override fun hasRide(): Boolean {
        return (firstRideModel?.status ?: 0) < 60
    }

    override fun getRide(): RideEntity? {
        return firstRideModel?.ride
    }

    /**
     * 判断当前行程是否在录音时间段内（status 50-70）
     */
    fun checkNightRideRecordLocation(ride: RideEntity?, isHitNightTime: Boolean) {
        // 如果不在指定时间段，直接返回
        if (!isHitNightTime) {
            return
        }

        // 检查三个行程的状态
        val rideEntity = ride
        // Besides the given ride, up to three rides listed in its multi_ride are considered. Ids
        // of 0 and ids equal to the ride's own id are skipped, and the skipped ones keep status 0.
        // The when handles only the first candidate, in that order, whose status is within 50..70
        // inclusive and is not yet marked in InternalRecordLocationCache.
        if (rideEntity == null) return
        val status = rideEntity.bigStatus
        val rideId1 = rideEntity.longId
        val multiRide = rideEntity.multi_ride

        // 检查拼车订单的各个行程
        var ride1Status = 0
        var ride2Status = 0
        var ride3Status = 0
        var ride1Id = 0L
        var ride2Id = 0L
        var ride3Id = 0L
        if (multiRide != null) {
            if (multiRide.ride_id1 != 0L && !StringUtils.equalsText(
                    rideEntity.id,
                    "${multiRide.ride_id1}"
                )
            ) {
                ride1Status = multiRide.bigStatus1
                ride1Id = multiRide.ride_id1
            }
            if (multiRide.ride_id2 != 0L && !StringUtils.equalsText(
                    rideEntity.id,
                    "${multiRide.ride_id2}"
                )
            ) {
                ride2Status = multiRide.bigStatus2
                ride2Id = multiRide.ride_id2
            }
            if (multiRide.ride_id3 != 0L && !StringUtils.equalsText(
                    rideEntity.id,
                    "${multiRide.ride_id3}"
                )
            ) {
                ride3Status = multiRide.bigStatus3
                ride3Id = multiRide.ride_id3
            }
        }

        // 检查每个行程的状态是否在 50-70 范围内
        when {
            !InternalRecordLocationCache.getInstance()
                .getStatus(rideId1) && status >= 50 && status <= 70 -> {
                //  弹窗一次就不再继续弹窗了
                if (checkRecordLocationPermission("$rideId1")) {
                    // The mark is set only when checkRecordLocationPermission found a problem, so
                    // a ride with every permission in place is checked again on the next call.
                    InternalRecordLocationCache.getInstance().setStatus(rideId1, true)
                }
            }
            ride1Id != 0L && !InternalRecordLocationCache.getInstance()
                .getStatus(ride1Id) && ride1Status >= 50 && ride1Status <= 70 -> {
                if (checkRecordLocationPermission("$ride1Id")) {
                    InternalRecordLocationCache.getInstance().setStatus(ride1Id, true)
                }
            }
            ride2Id != 0L && !InternalRecordLocationCache.getInstance()
                .getStatus(ride2Id) && ride2Status >= 50 && ride2Status <= 70 -> {
                if (checkRecordLocationPermission("$ride2Id")) {
                    InternalRecordLocationCache.getInstance().setStatus(ride2Id, true)
                }

            }
            ride3Id != 0L && !InternalRecordLocationCache.getInstance()
                .getStatus(ride3Id) && ride3Status >= 50 && ride3Status <= 70 -> {
                if (checkRecordLocationPermission("$ride3Id")) {
                    InternalRecordLocationCache.getInstance().setStatus(ride3Id, true)
                }
            }
        }
    }

    private var recordLocationAbnormalData: RecordLocationAbnormalData? = null

    private var detailPopup: DetailPopup? = null

    /**
     * checkFaceBeforeArrive and updateOldRideLocation read this to report points or start
     * navigation; checkFaceBeforeArrive skips its navigation steps while it is null.
     */
    private var naviUtil: DriverNavigationHelper? = null

    /**
     * dismissDialogs dismisses this along with the tail-number dialog.
     */
    private var popupController: PopupController? = null

    /**
     * Set only by the reloadRides key, to rideModels[0]. The secure module, picture-in-picture
     * tracking, night reminders and the recognition callback read it.
     */
    private var mainRideModel: DRideModel? = null

    private var currentState = 0

    private var lastState: Boolean? = null

    /**
     * 前端同步的导航状态
     */
    fun updateNaviStatus(isNavi: Boolean?) {
        // The naviStatus bridge key stores the front-end's navigation flag here, null included.
        lastState = isNavi
    }

    /**
     * 到达前人脸核验，无需核验时上报到达点
     */
    fun checkFaceBeforeArrive(pointInfo: PointInfo?, rideEntity: RideEntity?, faceTip: String?, mapPoint: MapPointEntity?) {
        if (rideEntity == null) {
            return
        }
        val id = rideEntity.id
        // Queries the pre-onride check with scene "4". The callback drops the result once the page
        // is closing.
        queryPreOnrideCheck(id, "4", object : PreFaceCheckCallback {
            override fun onFaceCheckResult(response: PreFaceCheckEntity?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                val recognitionInfo = response?.recognition_info
                if (recognitionInfo != null) {
                    // need_recognition 1 saves the verification info and opens face detection with
                    // the given tip and request code 2123; the point is not reported in that case.
                    if (recognitionInfo.need_recognition == 1) {
                        VerifyUtil.saveFaceVerifyInfo(FaceVerifyBeforeRideInfo(rideEntity.id, ""))
                        FaceDetectionActivity.startForRideScene(
                            this@ThreshDOrderDetailActivity, faceTip ?: "", rideEntity.id,
                            recognitionInfo.hit_scene_type, 2123
                        )
                    } else if (naviUtil != null) {
                        val onRoad = if (rideEntity.bigStatus < 60) 0 else 1
                        // 1：到达点为起点，2：到达点为终点，-1：其他
                        var pointType = 1
                        // The point type is 1 when pointInfo's coordinates equal from_poi's, 2
                        // when they equal to_poi's, and -1 otherwise or when either poi has no
                        // coordinates. The comparison is exact on lat and lng.
                        if (rideEntity.from_poi?.ddLatLng == null || rideEntity.to_poi?.ddLatLng == null) {
                            pointType = -1
                        } else if (!(pointInfo?.latLng?.lat == rideEntity.from_poi.ddLatLng.lat
                                    && pointInfo?.latLng?.lng == rideEntity.from_poi.ddLatLng.lng)) {
                            pointType = if (pointInfo?.latLng?.lat == rideEntity.to_poi.ddLatLng.lat
                                && pointInfo?.latLng?.lng == rideEntity.to_poi.ddLatLng.lng) 2 else -1
                        }
                        naviUtil!!.reportPointWithPoi(
                            pointInfo, 2, rideEntity.id, rideEntity.driver_status, onRoad, 1,
                            mapPoint, rideEntity.plan_start_time, pointType
                        )
                    }
                } else if (naviUtil != null) {
                    // With no recognition info in the reply, including a null reply, navigation
                    // starts directly with the default settings.
                    val onRoad = if (rideEntity.bigStatus < 60) 0 else 1
                    naviUtil!!.startNavigationWithDefault(pointInfo, 2, rideEntity.id, rideEntity.driver_status, onRoad, 1)
                }
            }
        })
    }

    /**
     * 是否有弹窗（DialogProvider 管理的）正在展示
     */
    fun isDialogShowing(): Boolean {
        // Looks only at DialogProvider's current data; dialogs shown through the fragment manager
        // directly do not count.
        return DialogProvider.forActivity(this).getCurrentData() != null
    }

    fun showNpsSurvey() {
        // Source 8 must be enabled in NPSUtil, and nothing is shown over another DialogProvider
        // dialog.
        if (NPSUtil.isSourceEnabled(8) && !isDialogShowing()) {
            DialogProvider.forActivity(this).show(NPSSurveyDialogData(8))
        }
    }

    fun showMoreDialog(rideIndex: Int,rideEntity: RideEntity, ddPassLength: Double) {
        // The route and delay entries depend on bigStatus 60, and delay appears only when the ride
        // cannot be navigated. The back-order entry needs a second ride. saveOrder is true exactly
        // at bigStatus 60. Each menu item forwards to the matching companion function with the
        // ride index.
        val showRoute = rideEntity.bigStatus == 60
        val showDelay = showRoute && !DriverNavigationHelper.canNavigate(rideEntity)
        val showBackOrder = secondRideModel != null
        var saveOrder = false
        if (rideEntity.bigStatus == 60) {
            saveOrder = true
        }

         val dialog = DOrderMoreDialog.newInstance(showDelay, showBackOrder, saveOrder)
         dialog.setNavClickListener { v: View ->
            navigateFromMoreDialog(rideEntity, this@ThreshDOrderDetailActivity, rideIndex, v)
         }
         dialog.setRouteOrderClickListener { v: View ->
            onRouteChangeClick(rideEntity, this@ThreshDOrderDetailActivity, ddPassLength, v)
         }
         dialog.setCall110ClickListener { v: View ->
            openCallPolice(rideEntity, this@ThreshDOrderDetailActivity, v)
         }
         dialog.setLocationFeedbackClickListener { v: View ->
            openPoiFeedback(this@ThreshDOrderDetailActivity, rideIndex, rideEntity, v)
         }
         dialog.setRouteFeedbackClickListener { v: View ->
            openRoadFeedback(this@ThreshDOrderDetailActivity, rideIndex, rideEntity, v)
         }
        dialog.show(supportFragmentManager, "DOrderMoreDialog")
    }

    /**
     * 录音权限未全部授予，且各行程都未提示过时，弹出录音提醒
     */
    fun showRecordingRemind(ride_id: String, rideModel2: DRideModel?, rideModel3: DRideModel?) {
        // Shows the night recording reminder for ride_id only when record permissions are
        // incomplete and none of the up to three rides has its reminder flag set. The flags are
        // read through ExpirablePrefs under the sp_name_back_order_guide_dialog name. Nothing is
        // shown over another DialogProvider dialog.
        if (!RecordManager.getInstance().isAllGranted(context)) {
            val isMainRemind: Boolean = ExpirablePrefs.getBoolean2(this, "sp_name_back_order_guide_dialog", ride_id, false)
            var isNextRemind: Boolean = false
            var isEndRemind: Boolean = false
            if(rideModel2!=null){
                isNextRemind= ExpirablePrefs.getBoolean2(this, "sp_name_back_order_guide_dialog", rideModel2.rideId, false)
            }
            if(rideModel3!=null){
                isEndRemind= ExpirablePrefs.getBoolean2(this, "sp_name_back_order_guide_dialog", rideModel3.rideId, false)
            }
            if (!isMainRemind && !isNextRemind && !isEndRemind) {
                if (!isDialogShowing()) {
                    DialogProvider.forActivity(this).show(
                        OpenRecordingRemindNightData(
                            0, ride_id, true
                        )
                    )
                }
            }
        }
    }

    fun dismissRouteChangeFragment() {
        // Looks the sheet up by tag rather than through routeChangeFragment, and dismisses it only
        // while it is added.
        val mHandleLayoutFragment =
            supportFragmentManager.findFragmentByTag("MY_BOTTOM_SHEET_TAG") as RouteChangeFragmentFromThresh?
        if (mHandleLayoutFragment != null && mHandleLayoutFragment.isAdded) {
            mHandleLayoutFragment.dismiss()
        }
    }

    /**
     * The route change sheet shown under "MY_BOTTOM_SHEET_TAG"; with requireAdded, null unless it is added.
     */
    fun getRouteChangeFragment(requireAdded: Boolean): RouteChangeFragmentFromThresh? {
        val fragment = supportFragmentManager.findFragmentByTag("MY_BOTTOM_SHEET_TAG") as RouteChangeFragmentFromThresh?
        if (requireAdded && fragment?.isAdded != true) {
            return null
        }
        return fragment
    }

    /**
     * Asks the driver to open recording (the safety voice).
     */
    fun showSafetyOpenVoiceView() {
        showForceOpenRecordDialog()
    }

    /**
     * 按旧行程的状态上报其起点或终点
     */
    fun updateOldRideLocation(oldRideEntity: RideEntity?,newMainEntity: RideEntity?) {
        // Positive action of the continue-nav guide. The old ride's end point is used once its
        // driver_status is past 40, and its start point before that. The on-road flag comes from
        // the old ride's bigStatus being 60 or more. The new main ride supplies the id and the
        // driver status, 0 when it is absent. naviUtil must be set.
        oldRideEntity?.let {
            val isGetOnLocation = it.driver_status > 40
            val isOnRoad = it.bigStatus >= 60
            naviUtil!!.startNavigationWithSctx(
                if (isGetOnLocation) oldRideEntity.endPointInfo else oldRideEntity.startPointInfo,
                false,
                2,
                newMainEntity?.id,
                newMainEntity?.driver_status ?: 0,
                if (isOnRoad) 1 else 0,
                1
            )
        }
    }

    /**
     * Its methodName enterSystemSetting is what onRollItemAction matches to open system settings.
     */
    fun createLocationRollItem(): RollItem {
        val item = RollItem()
        item.titleText = "行中护航异常"
        item.subTitleText = "请开启定位权限"
        item.buttonText = "去开启"
        item.methodName = "enterSystemSetting"
        return item
    }

    /**
     * Returns an item only when recording is expected but microphone permission is missing;
     * otherwise, or without a context, it returns null. startRecord is the method name
     * onRollItemAction matches.
     */
    fun createRecordRollItem(isRecord: Boolean): RollItem? {
        if (context == null) {
            return null
        }
        val item = RollItem()
        val isGranted = RecordManager.getInstance().isRecordPermissionGranted(context)
        if (!isGranted && isRecord) {
            item.titleText = "行程录音运行异常"
            item.subTitleText = "请开启麦克风权限"
            item.buttonText = "去开启"
            item.methodName = "startRecord"
            return item
        }
        return null
    }

    /**
     * Returns an item whenever microphone permission is missing, whether or not recording is
     * expected. Its methodName startRecordToSetting makes onRollItemAction open settings.
     */
    fun createRecordSettingRollItem(): RollItem? {
        val item = RollItem()
        val isGranted = RecordManager.getInstance().isRecordPermissionGranted(context)
        return if (!isGranted) {
            item.titleText = "行程录音异常"
            item.subTitleText = "请开启麦克风权限"
            item.buttonText = "去开启"
            item.methodName = "startRecordToSetting"
            item
        } else {
            null
        }
    }

    // 计划出发时间起72小时内进入录音设置，否则提示已过有效期
    fun openRecordSetting(entity: RideEntity) {
        // 259200000 ms is 72 hours (72 × 3600 × 1000). plan_start_time is parsed as
        // yyyyMMddHHmmss. Example: a ride planned 80 hours ago gets the expired dialog instead of
        // record settings.
        val lastTime = DateUtils2.parseDate(entity.getPlan_start_time(), "yyyyMMddHHmmss").getTime()
        if (System.currentTimeMillis() - lastTime < 259200000L) {
            RecordSettingActivity.start(context, 2, "3", entity.getId(), entity.getBigStatus())
        } else {
            val builder = AlertDialog.Builder()
            builder.setTitle("已过录音取证有效期")
            builder.setMessage("录音取证功能仅限行程结束72小时内使用。")
            builder.setSingleButton(true)
            builder.setPositiveText("我知道了")
            builder.create().show(supportFragmentManager, TAG)
        }
    }

    fun dismissDialogs() {
        // Also dismisses the popup controller when one exists. The showTailNumberDialog key keeps
        // its dialog object for reuse.
        if (tailNumberDialog != null) {
            tailNumberDialog!!.dismiss()
        }
        popupController?.dismiss()
    }

    // 开启录音，toSetting：是否前往系统设置页
    fun startRecord(toSetting: Boolean) {
        // Recording starts with fixed arguments for the single ride stored through setCurrentRide.
        if (toSetting) {
            gotoSettings()
            return
        }
        val entity = getCurrentRide()
        if (entity != null) {
            RecordManager.getInstance()
                .startRecord(true, 2, "3", Arrays.asList(entity.id), -1)
        }
    }

    /**
     * Called from onUserLeaveHint. When canEnterPip fails because neither the first nor the second
     * ride is at status 60, any open picture-in-picture window is closed by finishing the page.
     */
    fun enterPictureInPicture() {
        if (!canEnterPip(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isInPictureInPictureMode) {
                    closeIfInPictureInPicture()
                }
            }
            return
        }
        // The app-op state is only reported in tracking; it does not block entry.
        val isOpenSystemSetting = isPipOpAllowed(this)

        // 支持画中画时进入画中画模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            val rideEntity = mainRideModel?.rideResp?.ride
            trackPipFeatureEvent(rideEntity, true, isOpenSystemSetting)

            // On O or later with the feature present, the event is logged, the page enters
            // picture-in-picture at a 2:3 aspect ratio, and checkPipIfActive runs one second
            // later. Devices without the feature only get the tracking event.
            pipParamsBuilder = PictureInPictureParams.Builder()
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            val aspectRatio = Rational(2, 3)
            pipParamsBuilder?.setAspectRatio(aspectRatio)?.build()
            val pipParams = pipParamsBuilder?.build()
            enterPictureInPictureMode(pipParams!!)
            Handler(Looper.myLooper()!!).postDelayed(
                {
                    checkPipIfActive(this@ThreshDOrderDetailActivity)
                },
                1000
            )
        } else {
            val entity = mainRideModel?.rideResp?.ride
            trackPipFeatureEvent(entity, false, isOpenSystemSetting)
        }
    }

    /**
     * The reported type maps the default navigation type as 1→2, 2→3, 4→1, and anything else stays
     * 0.
     */
    fun trackNavigationClick(rideEntity: RideEntity) {
        val type = DriverNavigationHelper.getDefaultNavType()
        var pushType = 0
        when (type) {
            1 -> pushType = 2
            2 -> pushType = 3
            4 -> pushType = 1
            else -> {
            }
        }
        val eventMap = HashMap<String, Any>()
        eventMap["status"] = rideEntity.driver_status
        eventMap["type"] = pushType
        eventMap["order_id"] = rideEntity.id
        AdReporter.onEvent(
            DiDaApplicationLike.context,
            "ckd_service_sfc_driver_click_navigation",
            eventMap
        )
    }

    /**
     * 开启护航服务
     */
    fun startSecureModule() {
        // Needs mainRideModel, which only the reloadRides key sets.
        if (mainRideModel == null) {
            return
        }
        // The old controller is stopped and released first, so only one controller is running at a
        // time.
        if (secureModuleController != null) {
            secureModuleController!!.stop()
            secureModuleController!!.release()
            secureModuleController = null
        }

        // Ride ids are joined with "|", for example "11|22|33" for three rides. The status passed
        // is the main ride's.
        val rides = StringBuilder()
        if (mainRideModel != null) {
            rides.append(mainRideModel!!.rideId)
        }
        if (secondRideModel != null) {
            rides.append("|").append(secondRideModel!!.rideId)
        }
        if (thirdRideModel != null) {
            rides.append("|").append(thirdRideModel!!.rideId)
        }

        secureModuleController = SecureModuleController(
            context,
            2,
            mainRideModel!!.rideId,
            rides.toString(),
            mainRideModel!!.status,
            this,
            this
        )
        // Power status 1 is set after start, and resetSecureModulePower sets it again later. Check
        // requests go to onSecureModuleCheck.
        secureModuleController!!.start()
        secureModuleController!!.setPowerStatus(1)
        secureModuleController!!.setOnCheckListener { onSecureModuleCheck(this@ThreshDOrderDetailActivity) }
    }

    fun resetSecureModulePower() {
        secureModuleController?.setPowerStatus(1)
    }

    /**
     * 打开帮助中心
     */
    fun openHelpCenter(rideEntity: RideEntity?) {
        // Returns without a ride. Otherwise the help-centre URL carries the user cid, the ride id,
        // a page code and the highway-fee flag.
        if (rideEntity == null) {
            return
        }
        val stringBuffer = StringBuffer()
        stringBuffer.append("web-helpcenter/?")
        stringBuffer.append("type=2&cid=")
        stringBuffer.append(UserManager.getCid())
        stringBuffer.append("&rid=")
        stringBuffer.append(rideEntity.id)
        stringBuffer.append("&qiYvPageName=")
        // The page code follows bigStatus: 20 or 30 gives 13, 40 or 50 gives 14, 60 gives 15, 70
        // gives 16, 90 gives 17. Any other status leaves the value empty.
        if (rideEntity.bigStatus == 20 || rideEntity.bigStatus == 30) {
            stringBuffer.append("13")
        } else if (rideEntity.bigStatus == 40 || rideEntity.bigStatus == 50) {
            stringBuffer.append("14")
        } else if (rideEntity.bigStatus == 60) {
            stringBuffer.append("15")
        } else if (rideEntity.bigStatus == 70) {
            stringBuffer.append("16")
        } else if (rideEntity.bigStatus == 90) {
            stringBuffer.append("17")
        }
        stringBuffer.append("&highwayFeeGrayscale=").append(rideEntity.highwayFeeGrayscale)
        WebviewActivity.start(
            this, ApiConfig.buildWebUrl(stringBuffer.toString()), "", false, false,
            true
        )
    }

    /**
     * 请求电话号码
     */
    fun requestPhoneNumber(rideId: String?, rideEntity: RideEntity?, otherRideId: String?, status: Int) {
        // Requests the number for rideId from the phonenum endpoint; without an entity nothing is
        // sent.
        if (rideEntity == null) {
            return
        }
        val params = HashMap<String, String?>(1)
        params["ride_id"] = rideId
        // phone_type is added only for help rides whose call_people_type is not -1. callPassenger
        // sets -1 for ordinary rides, and onCallClick and startVoiceCall set 0 and 1.
        if (rideEntity.helpRide == 1 && rideEntity.call_people_type != -1) {
            params["phone_type"] = rideEntity.call_people_type.toString() + ""
        }
        ChannelHelper.getInstance()
            .getAsync(
                "carpool/base/system/phonenum",
                params,
                PhoneNumCallback(status, this, rideId, rideEntity, otherRideId)
            )
    }

    /**
     * 评价提示弹窗点击埋点
     */
    fun trackEvaluateTipsClick(type: Int) {
        val eventMap = HashMap<String, Any>()
        eventMap["click_type"] = type
        AdReporter.onEvent(
            DiDaApplicationLike.context,
            "ddcx_sfc_driver_order_detail_page_evaluate_tips_pop_ck",
            eventMap
        )
    }

    /**
     * Appends one item per tip, in the tips' order, after whatever rollItems already holds.
     * showMore is set only for tips that have a URL. Empty input or a destroyed page adds nothing.
     */
    fun addSafetyTips(tips: List<CarpoolSafetyEntity>, rollItems: MutableList<RollItem>) {
        if (CollectionUtil.isEmpty(tips) || isDestroyed) {
            return
        }
        var i = 0
        val tipSize: Int = tips.size
        while (i < tipSize) {
            val item = RollItem()
            item.titleText = tips[i].getTitle()
            item.url = tips[i].getUrl()
            item.setShowMore(!TextUtils.isEmpty(item.url))
            rollItems.add(item)
            i++
        }
    }

    /**
     * Each non-null slot's ride id is cleared in RideStateUtil.
     */
    fun clearRideState(rideModel1: DRideModel?, rideModel2: DRideModel?, rideModel3: DRideModel?) {
        if (rideModel1 != null) {
            RideStateUtil.clearRide(rideModel1.rideId)
        }
        if (rideModel2 != null) {
            RideStateUtil.clearRide(rideModel2.rideId)
        }
        if (rideModel3 != null) {
            RideStateUtil.clearRide(rideModel3.rideId)
        }
    }

  var layerRootDrive: NavigatorLayerRootDrive? = null

  var naviDrive: NavigatorDrive? = null

  /**
   * Picks the ride treated as recorded by the security centre, getRecordTime and
   * onEmergencyRecord. Returns null once the page is closing.
   */
  fun selectRecordedRide(): RideEntity? {
    if (isDestroyed() || isFinishing()) {
      return null
    }

    var recordedRide: RideEntity? = null

    var firstRecord = false
    var selectedTime: Long = 0
    var rideProcessing = false

    // The first ride is the starting pick whatever its state, carrying its recording flag, record
    // time and in-progress flag (60 to 69).
    if (firstRideModel != null) {
      firstRecord = RecordManager.getInstance().isRecord(2, "3", firstRideModel!!.rideId)
      selectedTime = RecordManager.getInstance().getRecordTime(2, "3", firstRideModel!!.rideId)
      rideProcessing = (firstRideModel!!.status >= 60 && firstRideModel!!.status < 70)
      recordedRide = firstRideModel!!.ride
    }

    // 判断有多单的情况下录制订单
    if (secondRideModel != null) {
      val secondSelected = RecordManager.getInstance().isRecord(2, "3", secondRideModel!!.rideId)
      val secondTime = RecordManager.getInstance().getRecordTime(2, "3", secondRideModel!!.rideId)
      val secondProcessing = (secondRideModel!!.status >= 60 && secondRideModel!!.status < 70)

      // A recording later ride replaces the pick when nothing so far records or its record time is
      // larger. Example: first not recording and second recording with time 5000 gives the second,
      // with record true and time 5000.
      if (secondSelected) {
        if (!firstRecord || secondTime > selectedTime) {
          recordedRide = secondRideModel!!.ride
          firstRecord = true
          selectedTime = secondTime
        }
      } else if (!firstRecord && secondProcessing) {
        // A ride that is not recording but in progress wins only while nothing records, and only
        // when nothing so far was in progress or its time is larger.
        if (!rideProcessing || (rideProcessing && secondTime > selectedTime)) {
          recordedRide = secondRideModel!!.ride
          rideProcessing = true
          selectedTime = secondTime
        }
      }
    }

    if (thirdRideModel != null) {
      val thirdSelected = RecordManager.getInstance().isRecord(2, "3", thirdRideModel!!.rideId)
      val thirdTime = RecordManager.getInstance().getRecordTime(2, "3", thirdRideModel!!.rideId)
      val thirdProcessing = (thirdRideModel!!.status >= 60 && thirdRideModel!!.status < 70)

      if (thirdSelected) {
        if (!firstRecord || thirdTime > selectedTime) {
          recordedRide = thirdRideModel!!.ride
          firstRecord = true
          selectedTime = thirdTime
        }
      } else if (!firstRecord && thirdProcessing) {
        if (!rideProcessing || (rideProcessing && thirdTime > selectedTime)) {
          recordedRide = thirdRideModel!!.ride
          rideProcessing = true
          selectedTime = thirdTime
        }
      }
    }

    // The flags are written onto the model's own RideEntity, so later reads of its isRecord and
    // time see them.
    if (recordedRide != null) {
      recordedRide.setRecord(firstRecord)
      recordedRide.setTime(selectedTime)
    }
    return recordedRide
  }

  fun setCurrentRide(currentRide: RideEntity?) {
    this.currentRide = currentRide
  }

  fun getCurrentRide(): RideEntity? {
    return this.currentRide
  }

  fun trackEvaluateTipsPopSwitch() {
    AdTrackUtil.onEvent(
      DiDaApplicationLike.context,
      "ddcx_sfc_driver_order_detail_page_evaluate_tips_pop_sw"
    )
  }

  /**
   * Slots are checked in order first to third. TextUtils.equals matches two null ids, so a null id
   * finds a ride whose id is null.
   */
  fun findRideById(id: String?): RideEntity? {
    val rideOne = if (firstRideModel?.rideResp != null) firstRideModel?.rideResp?.getRide() else null
    val rideTwo = if (secondRideModel?.rideResp != null) secondRideModel?.rideResp?.getRide() else null
    val rideThree = if (thirdRideModel?.rideResp != null) thirdRideModel?.rideResp?.getRide() else null

    if (rideOne != null && TextUtils.equals(id, rideOne.getId())) {
      return rideOne
    }
    if (rideTwo != null && TextUtils.equals(id, rideTwo.getId())) {
      return rideTwo
    }
    if (rideThree != null && TextUtils.equals(id, rideThree.getId())) {
      return rideThree
    }
    return null
  }

  /**
   * The items and style are serialised as SafetyBallInfo JSON under safetyBallInfo and sent as the
   * safetyBallInfo page event. A null style sends a null viewStyle.
   */
  fun sendSafetyBallInfo(rollItems: List<RollItem?>?, viewStyle: SafetyBallViewStyle?) {
    val params: MutableMap<String?, Any?> = HashMap()
    val safetyBallInfo = SafetyBallInfo()
    safetyBallInfo.setRollItems(rollItems)
    safetyBallInfo.setViewStyle(viewStyle?.getValue())
    params.put("safetyBallInfo", GsonUtil.objectToJson(safetyBallInfo))
    sendPageEvent("safetyBallInfo", params)
  }

  /**
   * Logs the safety-centre open click, adding the first ride's id and status when one is loaded.
   */
  fun trackNoSafeCenterClick(item: RollItem?) {
    if (item == null) {
      return
    }
    val params: MutableMap<String?, Any?> = HashMap()
    if (firstRideModel != null) {
      params.put("order_id", firstRideModel!!.rideId)
      params.put("status", firstRideModel!!.status)
    }
    params.put("business", 2)
    params.put("role", 2)
    params.put("subTitle", item.getSubTitleText().toString())
    params.put("title", item.getTitleText().toString())
    AdTrackUtil.onEvent(
      this.getContext(),
      "ckd_service_sfc_click_nosafeCenter_open",
      params
    )
  }

  /**
   * Leaving picture-in-picture here means finishing the whole activity; 26 is Android O.
   */
  fun closeIfInPictureInPicture() {
    if (Build.VERSION.SDK_INT >= 26 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        && isInPictureInPictureMode()) {
      finish()
    }
  }

  /**
   * Sent as the isSafetyBallRightButton page event. rightBtnListenerName returns in the rollItem
   * click as clickType 4 and decides what the tap does.
   */
  fun sendSafetyBallRightButton(
    isRightButtonVisible: Boolean,
    rightBtnListenerName: String?,
    rightButtonTitle: String?
  ) {
    val params: MutableMap<String?, Any?> = HashMap()
    params.put("isRightButtonVisible", isRightButtonVisible)
    params.put("rightBtnListenerName", rightBtnListenerName)
    params.put("rightButtonTitle", rightButtonTitle)
    sendPageEvent("isSafetyBallRightButton", params)
  }

  /**
   * Logs the old ride's statuses and passenger location: from_poi while driver_status is 40 or
   * less, to_poi after that.
   */
  fun trackContinueArrive(oldMainRideEntity: RideEntity?) {
    if (oldMainRideEntity == null) {
      return
    }
    val map: MutableMap<String?, Any?> = HashMap()
    map.put("order_id", oldMainRideEntity.getId())
    map.put("passenger_status_old", oldMainRideEntity.getPassenger_status())
    map.put("driver_status_old", oldMainRideEntity.getDriver_status())
    if (oldMainRideEntity.getPassenger_user_info() != null) {
      map.put("passenger_id", oldMainRideEntity.getPassenger_user_info()!!.getCid())
    }
    if (oldMainRideEntity.getDriver_status() <= 40) {
      if (oldMainRideEntity.getFrom_poi() != null) {
        map.put("passenger_location", oldMainRideEntity.getFrom_poi()!!.getShort_address())
      }
    } else {
      if (oldMainRideEntity.getTo_poi() != null) {
        map.put("passenger_location", oldMainRideEntity.getTo_poi()!!.getShort_address())
      }
    }
    // The new statuses come from the rideModels entry with the same id. When no entry matches,
    // they are left out of the event.
    var newMainRideModel: DRideModel? = null
    if (rideModels != null && rideModels!!.size > 0) {
      for (rideModel: DRideModel? in rideModels!!) {
        if (rideModel!!.rideId.equals(oldMainRideEntity.getId())) {
          newMainRideModel = rideModel
          break
        }
      }
    }
    if (newMainRideModel != null) {
      map.put("passenger_status_new", newMainRideModel.passengerStatus)
      map.put("driver_status_new", newMainRideModel.driverStatus)
    }

    AdTrackUtil.onEvent(
      DiDaApplicationLike.context,
      "ckd_service_sfc_driver_click_continue_ckarrive", map
    )
  }

  /**
   * Built like trackContinueArrive, plus the guide type. Nothing is logged when the type is 0 or
   * there is no old ride.
   */
  fun trackContinueArriveStart(data: ContinueNavGuideDialogData?) {
    if (data != null && data.getContinueNavType() != 0 && data.getOldMainRideEntity() != null) {
      val continueNavType = data.getContinueNavType()
      val oldMainRideEntity = data.getOldMainRideEntity()!!
      val map: MutableMap<String?, Any?> = HashMap()
      map.put("type", continueNavType)
      map.put("order_id", oldMainRideEntity.getId())
      map.put("passenger_status_old", oldMainRideEntity.getPassenger_status())
      map.put("driver_status_old", oldMainRideEntity.getDriver_status())
      if (oldMainRideEntity.getPassenger_user_info() != null) {
        map.put("passenger_id", oldMainRideEntity.getPassenger_user_info()!!.getCid())
      }
      if (oldMainRideEntity.getDriver_status() <= 40) {
        if (oldMainRideEntity.getFrom_poi() != null) {
          map.put("passenger_location", oldMainRideEntity.getFrom_poi()!!.getShort_address())
        }
      } else {
        if (oldMainRideEntity.getTo_poi() != null) {
          map.put("passenger_location", oldMainRideEntity.getTo_poi()!!.getShort_address())
        }
      }
      var newMainRideModel: DRideModel? = null
      if (rideModels != null && rideModels!!.size > 0) {
        for (rideModel: DRideModel? in rideModels!!) {
          if (rideModel!!.rideId.equals(oldMainRideEntity.getId())) {
            newMainRideModel = rideModel
            break
          }
        }
      }
      if (newMainRideModel != null) {
        map.put("passenger_status_new", newMainRideModel.passengerStatus)
        map.put("driver_status_new", newMainRideModel.driverStatus)
      }

      AdTrackUtil.onEvent(
        DiDaApplicationLike.context,
        "ckd_service_sfc_dh_click_continue_arriveStart", map
      )
    }
  }

  /**
   * Runs in onResume and, through checkPipIfActive, one second after entering picture-in-picture.
   * While still in picture-in-picture it clears the container and shows the Thresh page again.
   */
  override fun checkPip() {
    if (Build.VERSION.SDK_INT >= 26 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
      if (isInPictureInPictureMode()) {
        // The non-PiP layout is applied here directly.
        getPipContainer().removeAllViews()
        setPipMode(false)
      }
      // With either trajectory-coverage config on, it posts FinishPipEvent with this page's
      // hashCode and flag 0, so other instances with picture-in-picture available close theirs.
      if (ConfigWrapperManager.getInstance().isCarpoolRideTrajectoryCoverage() ||
          ConfigWrapperManager.getInstance().isCarpoolHelpRideTrajectoryCoverage()
      ) {
        EventBusHelper.post(FinishPipEvent(hashCode(), 0))
      }
    }
  }

  /**
   * position_id is the zero-based index plus one, and one_more is 2 for more than one loaded ride,
   * 1 otherwise.
   */
  fun trackNewRideNavigationClick(rideIndex: Int, one_more: Boolean, rideEntity: RideEntity?) {
    if (rideEntity == null) {
      return
    }
    val map: MutableMap<String?, Any?> = HashMap()
    map.put("order_id", rideEntity.getId())
    map.put("position_id", rideIndex + 1)
    map.put("status_d", rideEntity.getDriver_status())
    map.put("status_p", rideEntity.getPassenger_status())
    map.put("one_more", if (one_more) 2 else 1)

    AdTrackUtil.onEvent(
      DiDaApplicationLike.context,
      "qckd_toDriver_navigation_new_click", map
    )
  }

  /**
   * The index is kept in retryCount, which getRideIndex reads back.
   */
  fun setRideIndex(i: Int) {
    this.retryCount = i
  }

  fun getRideIndex(): Int {
    return retryCount
  }

  /**
   * Handles safety-ball clickType 3 and does nothing without a first ride.
   */
  fun onSafeCenterFlagClick(rollItem: RollItem?) {
    LogUtils.log("lyl", "setOnFlagViewClickList")
    if (firstRideModel != null) {
      val params: MutableMap<String?, Any?> = HashMap()
      params.put("order_id", firstRideModel!!.rideId)
      params.put("status_d", firstRideModel!!.driverStatus)
      params.put("status_p", firstRideModel!!.passengerStatus)
      // With rideModels null the count is taken as 1, so one_more is 1.
      params.put("one_more", if ((if (rideModels != null) rideModels!!.size else 1) > 1) 2 else 1)

      if (rollItem != null) {
        params.put("title", rollItem.getTitleText().toString())
        params.put("subTitle", rollItem.getSubTitleText().toString())
      }

      AdTrackUtil.onEvent(this.context, "ckd_service_sfc_driver_orderPage_click_safeCenter", params)

      // When every ride is at 70 or more, it opens the security centre, or the login page when
      // logged out. Otherwise it releases the secure module controller; onRollViewClick instead
      // asks the controller to check its prerequisites.
      if (isAllRideStatusAtLeast70()) {
        if (UserManager.isLoggedIn()) {
          onStartSecurityCenter()
        } else {
          ActivityJumpUtil.redirectToLoginDefault(this.context)
        }
      } else {
        if (secureModuleController != null) {
          secureModuleController!!.release()
        }
      }
    }
  }

  fun trackRideEvent(rideIndex: Int, one_more: Boolean, rideEntity: RideEntity?, key: String?) {
    if (rideEntity == null) {
      return
    }
    val map: MutableMap<String?, Any?> = HashMap()
    map.put("position_id", rideIndex + 1)
    map.put("status_d", rideEntity.getDriver_status())
    map.put("status_p", rideEntity.getPassenger_status())
    map.put("one_more", if (one_more) 2 else 1)
    AdTrackUtil.onEvent(DiDaApplicationLike.context, key, map)
  }

  fun getOrderConfig2(): OrderConfig {
    return orderConfig
  }

  /**
   * Handles the startNightRideRecognitionBeforeRide button.
   */
  fun startFaceRecognitionCheck() {
    if (firstRideModel != null && firstRideModel!!.ride != null &&
        firstRideModel!!.ride!!.isHitBeforeOnRideRecognition
    ) {
      val model: BeforeOnRideRecognitionNewEntity = BeforeOnRideRecognitionNewEntity(
        4,
        3,
        firstRideModel!!.ride!!.recognition_count_down,
        -1
      )
      // When the next driver status after the first ride's is 50, the dialog gets type 2 and the
      // arrive-at-start hint; otherwise type 1 and the go-pick-up hint.
      val isStartOrder = BaseOrderDetailActivity.getNextStatus(
        firstRideModel!!.status, 2
      ) == 50
      val type = if (isStartOrder)
        2
      else
        1

      val hint = if (isStartOrder)
        "确认到达起点，请先完成人脸识别"
      else
        "出发去接乘客，请先完成人脸识别"

      RollItemHelper.showRecognitionDialog(this, firstRideModel, model, type, hint)
    } else {
      if (firstRideModel == null) {
        return
      }
      // Without the local flag, the server is asked. A usable answer needs hit scene 1, 2 or 3 and
      // recognition status 1 or 3; every other reply, including null, shows a reload toast.
      queryPreRecognitionCheck(firstRideModel!!.rideId, object : PreFaceCheckNewCallback {
        override fun onFaceCheckResult(response: PreFaceCheckNewEntity?) {
          if (response != null) {
            if (response.recognition_info != null) {
              if ((response.recognition_info?.getHit_scene_type() == 1
                  || response.recognition_info?.getHit_scene_type() == 2
                  || response.recognition_info?.getHit_scene_type() == 3)
                && (response.recognition_info?.getRecognition_status() == 1
                    || response.recognition_info?.getRecognition_status() == 3)
              ) {
                RollItemHelper.showRecognition(
                  this@ThreshDOrderDetailActivity,
                  mainRideModel,
                  response.recognition_info,
                  if (BaseOrderDetailActivity.getNextStatus(mainRideModel!!.status, 2) != 50) 1 else 2
                )

              } else {
                ToastUtil.showToastText("加载异常，请重新刷新页面")
              }
            } else {
              ToastUtil.showToastText("加载异常，请重新刷新页面")
            }
          } else {
            ToastUtil.showToastText("加载异常，请重新刷新页面")
          }
        }
      })
    }
  }

  /**
   * Logs only when a ride is present. feature and open are the two flags sent as 1 or 0.
   */
  fun trackPipFeatureEvent(
    rideEntity: RideEntity?,
    isSystemSupportPip: Boolean,
    isOpenSystemSetting: Boolean
  ) {
    val argsMap: MutableMap<String, Any?> = HashMap()
    if (rideEntity != null) {
      argsMap["status"] = rideEntity.getBigStatus()
      argsMap["ride_only"] = rideEntity.getId()
      argsMap["sctx_id"] = SctxState.getInstance().sctxId
      argsMap["feature"] = if (isSystemSupportPip) 1 else 0
      argsMap["open"] = if (isOpenSystemSetting) 1 else 0
      AdTrackUtil.onEvent(
        DiDaApplicationLike.context,
        "ckd_driver_nav_feature_event", argsMap
      )
    }
  }

    /**
     * setResultWithPosition uses this as its extra key.
     */
    val orderId: String = "order_id"

    /**
     * 点击联系乘客，双单时带上另一单的rideId
     */
    fun handleRideStatus(rideEntity: RideEntity, status: Int) {
            // With both a first and a second ride loaded, the other ride's id goes along. Calling
            // about the first sends the second's id, and any other id sends the first's. With
            // fewer rides it is null. status picks the dialog in PhoneNumCallback, and the button
            // click is always logged.
            val firstTmp = firstRideModel
            val secondTmp = secondRideModel
            val mPhoneRideId: String?
            if (firstTmp != null && secondTmp != null) {
                mPhoneRideId = if (TextUtils.equals(rideEntity.id, firstTmp.rideId)) {
                    secondTmp.rideId
                } else {
                    firstTmp.rideId
                }
            } else {
                mPhoneRideId = null
            }
            onPhoneButtonClick(rideEntity.id, rideEntity, mPhoneRideId, status,true)
    }

    /**
     * h5卡片点击
     */
    fun onRollViewClick(rollItem: RollItem?) {
        // clickType 1 on the safety ball. An item with a URL opens it in a web view. Otherwise, a
        // null item included, the first ride's click is logged with the current position. The
        // security centre then opens when every ride is at 70 or more, or the secure module checks
        // its prerequisites.
        LogUtils.log("devlog", "setOnRollViewClickList")
        if (rollItem != null && !TextUtils.isEmpty(rollItem.url)) {
            WebviewActivity.startFromActivity(this, rollItem.url,"",false,false,false)
        } else {
            val rideModel = firstRideModel
            if (rideModel != null){
                val adTrackDataMap = HashMap<String, Any?>()
                adTrackDataMap["order_id"] = rideModel.rideId
                adTrackDataMap["status_d"] = rideModel.driverStatus
                adTrackDataMap["status_p"] = rideModel.passengerStatus
                adTrackDataMap["position_id"] = currentPosition + 1//当前处于位置页
                adTrackDataMap["one_more"] = if ((rideModels?.size ?: 1) > 1) 2 else 1
                rollItem?.let {
                    adTrackDataMap["title"] = it.getTitleText().toString()
                    adTrackDataMap["subTitle"] = it.getSubTitleText().toString()
                }
                AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_orderPage_click_safeCenter", adTrackDataMap)
                if (isAllRideStatusAtLeast70()) {
                    if (UserManager.isLoggedIn()) {
                        onStartSecurityCenter()
                    } else {
                        ActivityJumpUtil.redirectToLoginDefault(context)
                    }
                } else {
                    secureModuleController?.checkProtectPrerequisites()
                }
            }
        }
    }

    /**
     * 半屏切换
     */
    fun trackNavPipSwitch(rideEntity: RideEntity?, configType: Boolean, userType: Boolean) {
        val adTrackDataMap = HashMap<String, Any?>()
        rideEntity?.let{
            adTrackDataMap["status"] = it.bigStatus
            adTrackDataMap["ride_only"] = it.id
            adTrackDataMap["sctx_id"] = SctxState.getInstance().sctxId
            adTrackDataMap["config_type"] = if(configType)  1 else 0 //配置里面是否支持开关 0:不可用；1:可用
            adTrackDataMap["user_type"] = if(userType)  1 else 0 //用户 是否授予小窗权限；0:没有；1:有
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_nav_pip_switch_event", adTrackDataMap)
        }
    }

    /**
     * selectRecordedRide's pick gives its time, and with no pick the result is 0. Callers divide
     * by 1000 before formatting.
     */
    override fun getRecordTime(): Long {
        selectRecordedRide()?.let {
            return it.time
        }?:return 0
    }

    /**
     * 点击联系乘客按钮
     *
     * @param rideId      联系乘客的rideId
     * @param mPhoneRideId 双单时另一单的rideId，单单时为null, 打电话接口需要
     */
    fun onPhoneButtonClick(rideId: String?, rideEntity:RideEntity?, mPhoneRideId: String?, status: Int,needTrack: Boolean) {
        // Logs the phone button only when needTrack is set and a ride is given, then always
        // requests the number.
        if (needTrack&&rideEntity != null) {
            val adTrackDataMap = HashMap<String, Any>()
            adTrackDataMap["business"] = 2
            adTrackDataMap["order_id"] = rideEntity.id
            adTrackDataMap["status"] = rideEntity.bigStatus
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_phone_button_click", adTrackDataMap)
        }
        requestPhoneNumber(rideId, rideEntity, mPhoneRideId, status)
    }

    /**
     * Puts listPosition under order_id both as a direct extra and inside a Bundle; putExtras
     * merges that into the same key. Only the result is set, and the page is not finished here.
     */
    fun setResultWithPosition(listPosition: Int) {
        // 可以携带数据到上一页
        val result = Intent()
        result.putExtra(orderId, listPosition)
        val extras = Bundle()
        extras.putInt(orderId, listPosition)
        result.putExtras(extras)
        activity?.setResult(Activity.RESULT_OK, result)
    }

    /**
     * 提醒支付埋点
     */
    fun trackRemindFinishPay(type:Int,rideModel:DRideModel?) {
        rideModel?:return
        val adTrackDataMap = HashMap<String, Any?>()
        adTrackDataMap["order_id"] = rideModel.rideId
        adTrackDataMap["tab"] = type
        adTrackDataMap["status"] = rideModel.status//当前订单状态
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_driver_click_remind_finish_pay_tips", adTrackDataMap)
    }

    /**
     * 单双单同步更新滚动类型
     */
    fun updateRollItems(status: Int) {
        // The night version of the safety-ball content, reached from updateSafetyRoll.
        val rollItems: MutableList<RollItem> = ArrayList()
        //夜间场景下，处于行程开始状态并且满足识别时间区间任务需要完成人脸识别，只显示人脸识别任务卡片
        val ride = firstRideModel?.ride
        // The recognition card needs the first ride to carry the midnight label, recognition in
        // progress and a non-empty countdown. It then fills the ball alone, in BLUE with the
        // recognition button, and hasShownPhone stays true.
        hasShownPhone = ride != null &&
                ride.mid_night_label == 1 &&
                ride.recognition_doing == 1 &&
                !StringUtils.isEmpty(ride.recognition_count_down)
        if (hasShownPhone) {
            val data = RollItem().apply {
                titleText = "请在" + DateTimeUtils.formatTime(ride!!.recognition_count_down) + "前，及时完成人脸识别"
                setShowMore(false)
            }
            rollItems.add(data)
            sendSafetyBallInfo(rollItems, SafetyBallViewStyle.BLUE)
            sendSafetyBallRightButton(true, "startNightRideRecognitionBeforeRide", "去识别")
            return
        }
        //显示任务或异常
        val recordPermissionItem = createRecordSettingRollItem()
        // The microphone item is added whenever microphone permission is missing.
        if (recordPermissionItem != null) {
            rollItems.add(recordPermissionItem)
        }

        // State types 2, 3 and 7 always add the location item, since createLocationRollItem never
        // returns null.
        if (status == 2 || status == 3 || status == 7) {
            val locationPermissionItem = createLocationRollItem()
            if (locationPermissionItem != null) {
                rollItems.add(locationPermissionItem)
            }
        }

        // Any item gives a RED ball. With none, safety-centre data is requested for the first ride
        // and arrives later through updateSafetyTips.
        if (rollItems.size > 0) {
            sendSafetyBallInfo(rollItems, SafetyBallViewStyle.RED)
        }else{
            val firstRideId = firstRideModel?.rideId?.toString()
            orderViewModel?.requestSafetyCenter("1", firstRideId)
        }
    }

    /**
     * Only the first ride counts. Its id must match, and its passengerStatus must be 60 or more.
     */
    override fun isOrderInProgress(rideId: String?): Boolean {
        val rideModel = firstRideModel ?: return false
        if (!TextUtils.equals(rideId, rideModel.rideId)) {
            return false
        }
        return rideModel.passengerStatus >= 60
    }

    /**
     * true when any loaded ride is recording. Later slots are asked only while none so far is.
     */
    override fun isRecording(): Boolean {
        var isRecording: Boolean = false
        firstRideModel?.let {
            isRecording = RecordManager.getInstance().isRecord(2, "3", it.rideId)
        }
        secondRideModel?.let {
            if (!isRecording) {
                isRecording = RecordManager.getInstance().isRecord(2, "3", it.rideId)
            }
        }
        thirdRideModel?.let {
            if (!isRecording) {
                isRecording = RecordManager.getInstance().isRecord(2, "3", it.rideId)
            }
        }
        return isRecording
    }

    /**
     * Fills the picture-in-picture guidance views with the distance to the next intersection at
     * size 22, the current road name and the turn icon. The icon keeps its previous image when no
     * bitmap arrives.
     */
    fun updateNavDriveInfo(navDriveDataInfo: NavDriveDataInfo?) {
        if (contentView == null || navDriveDataInfo == null || navDriveDataInfo.getMainRouteData() == null) {
            return
        }
        val mTvDistance: TextView? = contentView?.findViewById(R.id.tv_distance)
        val mTvRoad: TextView? = contentView?.findViewById(R.id.tv_road_name)
        val mIvIcon: ImageView? = contentView?.findViewById(R.id.iv_turn_icon)

        val builder = SpannableTextBuilder(this)
        builder.appendSizedWithSpan(navDriveDataInfo.getMainRouteData().nextIntersectionRemainingDistance.toString() + "", 22)
        mTvDistance?.text = builder.text
        mTvRoad?.text = navDriveDataInfo.getMainRouteData().currRoadName
        if (navDriveDataInfo.getMainRouteData().nextIntersectionBitmap != null) {
            mIvIcon?.setImageBitmap(navDriveDataInfo.getMainRouteData().nextIntersectionBitmap)
        }
    }

    /**
     * An index outside the loaded models gives null instead of throwing.
     */
    fun getRideAt(position: Int): RideEntity? {

        if(rideModels!=null&&rideModels!!.isNotEmpty()){
            return rideModels!!.getOrNull(position)?.rideResp?.ride
        }
        return null
    }

    /**
     * 展示/更新防护tips
     *
     */
    fun updateSafetyRoll(status: Int) {
        //获取各订单状态
        var firstStatus = 0
        var secondStatus = 0
        var thirdStatus = 0
        var fourStatus = 0
        // Reached from onUpdateState. It collects the first ride's status and the statuses of up
        // to three rides named in its multi_ride, skipping zero ids and the ride's own id.
        firstRideModel?.ride?.let {
            firstStatus = it.bigStatus
            val rideEntity = it
            if (rideEntity.multi_ride != null) {
                if (rideEntity.multi_ride.ride_id1 != 0L) {
                    if (!StringUtils.equalsText(rideEntity.id, rideEntity.multi_ride.ride_id1.toString())) {
                        secondStatus = rideEntity.multi_ride.bigStatus1
                    }
                }
                if (rideEntity.multi_ride.ride_id2 != 0L) {
                    if (!StringUtils.equalsText(rideEntity.id, rideEntity.multi_ride.ride_id2.toString())) {
                        thirdStatus = rideEntity.multi_ride.bigStatus2
                    }
                }
                if (rideEntity.multi_ride.ride_id3 != 0L) {
                    if (!StringUtils.equalsText(rideEntity.id, rideEntity.multi_ride.ride_id3.toString())) {
                        fourStatus = rideEntity.multi_ride.bigStatus3
                    }
                }
            }
        }

        val realFirstStatus = firstStatus
        val realSecondStatus = secondStatus

        // A night ride with any of these statuses within 50..70 inclusive takes the
        // updateRollItems path instead.
        if (hasNightSceneRide() &&
            (realFirstStatus in 50..70 ||
                    realSecondStatus in 50..70 ||
                    thirdStatus in 50..70 ||
                    fourStatus in 50..70)
        ) {
            updateRollItems(status)
            return
        }

        val rollItems: MutableList<RollItem> = ArrayList()
        //夜间场景下，处于行程开始状态并且满足识别时间区间任务需要完成人脸识别，只显示人脸识别任务卡片
        val ride = firstRideModel?.ride
        // Here the recognition card depends only on isRecognitionDoing, without the midnight label
        // and countdown checks that updateRollItems makes.
        hasShownPhone = ride != null && ride.isRecognitionDoing
        if (hasShownPhone) {
            val data = RollItem().apply {
                titleText = "请在" + DateTimeUtils.formatTime(ride!!.recognition_count_down) + "前，及时完成人脸识别"
                setShowMore(false)
            }
            rollItems.add(data)
            sendSafetyBallInfo(rollItems, SafetyBallViewStyle.BLUE)
            sendSafetyBallRightButton(true, "startNightRideRecognitionBeforeRide", "去识别")
            return
        }

        // The record item appears when the first ride is marked as recording but microphone
        // permission is missing, and the ball turns Yellow. Without it, state types 2, 3 and 7
        // show a disabled safety-centre card with the button hidden; other types request
        // safety-centre data for the first ride.
        val recordIsOn =  firstRideModel?.ride?.isRecord()?:false
        //用户录音设置显示未开启状态
        val recordItem = createRecordRollItem(recordIsOn)
        if(recordItem==null){
            if(status==2 || status==3 ||status==7){
                val newList: MutableList<RollItem> = ArrayList()
                val rollItem = RollItem().apply {
                    titleText = "安全中心"
                    setShowMore(true)
                }
                newList.add(rollItem)
                sendSafetyBallInfo(newList, SafetyBallViewStyle.Unable)
                sendSafetyBallRightButton(false, "", "去开启")
            }else{
                orderViewModel?.requestSafetyCenter("1", firstRideModel?.rideId?.toString())
            }

        }else{
            rollItems.add(recordItem)
            sendSafetyBallInfo(rollItems, SafetyBallViewStyle.Yellow)
        }
    }

    /**
     * 请求录音授权
     */
    override fun requestRecordAgreement() {
        // The first ride's id and bigStatus go to record settings, with -1 as the status when
        // there is no first ride. The result comes back under REQUEST_CODE_USER_RECORD_CONSENT.
        val firstStatus = firstRideModel?.ride?.id
        val bigStatus = firstRideModel?.ride?.bigStatus?:-1
        RecordSettingActivity.startForResult(activity, 2, "3", firstStatus, bigStatus, REQUEST_CODE_USER_RECORD_CONSENT)
    }

    /**
     * clickType 2 on the safety ball. The three known method names open settings or start
     * recording and log the click; any other name, and a null item, do nothing.
     */
    fun onRollItemAction(item: RollItem?) {
        if (item == null) {
            return
        }
        if ("enterSystemSetting" == item.methodName) {
            gotoSettings()
            //安全中心点击确认埋点
            trackNoSafeCenterClick(item)
        } else if ("startRecordToSetting" == item.methodName) {
            startRecord(true)
            trackNoSafeCenterClick(item)
        } else if ("startRecord" == item.methodName) {
            startRecord(false)
            trackNoSafeCenterClick(item)
        }
    }

    /**
     * The long URL carries the cid and share_ride_id and is shortened first. The dialog opens from
     * the shortening callback, with localId in the unused title slot and shortUrl as the link.
     */
    fun shareRide(entity: RideEntity?) {
        entity?:return
        val longShareUrl = (AppUrlPaths.carpoolShareTripUrl
                + "?cid=" + UserManager.getCid() + "&ride_id=" + entity.share_ride_id)
        ShortUrlUtils.requestShortUrl(entity.id, longShareUrl) { localId, shortUrl ->
            showShareDialog(entity, this@ThreshDOrderDetailActivity, localId, shortUrl)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Map screenshot results are consumed here and skip the base handler entirely.
        if (MapScreenshotHelper.handleActivityResult(this, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_USER_RECORD_CONSENT) {
            //录音权限设置
            showForceOpenRecordDialog()
        }
    }

    override fun onBackPressed() {
        // A normal back happens unless the page was opened with back_to_home and the first ride is
        // at bigStatus 20 or more and belongs to this driver. In that case an empty Intent is
        // started with animation instead.
        if (!hasPendingRefresh || firstRideModel?.ride == null || 20 > firstRideModel?.ride!!.bigStatus || firstRideModel?.ride?.cidForDriver == null || firstRideModel?.ride?.cidForDriver != UserManager.getCid()) {
            super.onBackPressed()
        } else {
            val intent = Intent()
            ActivityJumpUtil.startActivityWithAnimation(this, intent)
        }
    }

    var extraData: String? = null

    var navigatorLayerView: NavigatorLayerViewDrive? = null

    var navigatorLayerRoot: NavigatorLayerRootDrive? = null

    var locationAbnormalData: RecordLocationAbnormalData? = null

    var pendingAbnormalData: RecordLocationAbnormalData? = null

    var currentRideModel: DRideModel? = null

    val pageTag: String = "ThreshDOrderDetailActivity"

    var isInited: Boolean = false

    /**
     * Order matters here. Every DialogProvider data type is registered before the bridge callbacks
     * that show them. The ViewModels are created before their observers and before any companion
     * code that dereferences them. The EventBus registration pairs with the unregister in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "driver_detail_thresh_oncreate",
            null
        )
        hasPendingRefresh = intent.getBooleanExtra("back_to_home", false)
        EventBusHelper.register(this)
        RideTempCache.clearExpired()
        helper = DriverNavigationHelper(this)
        // Watches the keyboard over the container's view and passes visibility and height to
        // updateTailNumber.
        bottomSheetHelper = KeyboardStatusWatcher(activity, flutterView)
        bottomSheetHelper?.setStatusListener { visible, keyboardHeight ->
            updateTailNumber(this, visible, keyboardHeight)
        }
        bottomSheetHelper?.addLayoutListener()
        
        // 初始化DialogProvider
        DialogProvider.forActivity(this)
            .register(InternshipTipsDialogData::class.java, InternshipTipsDelegate())
            .register(DCancelGuideDialogData::class.java, CancelGuideDialogDelegate())
            .register(DBidSuccessDialogData::class.java, BidSuccessDelegate())
            .register(AutoPeerInvitationPopupModel::class.java, AutoPeerInvitationDelegate())
            .register(DForceOpenRecordDialogData::class.java, DForceOpenRecordDialogDelegate())
            .register(DRecordGuardDialogData::class.java, RecordGuardDelegate())
            .register(SafeTipsData::class.java, SafeTipsDialogDelegate())
            .register(
                ContinueNavGuideDialogData::class.java,
                ContinueNavGuidePresenter(object : ContinueNavGuidePresenter.ContinueNavGuideListener {
                    override fun onDisplay(data: ContinueNavGuideDialogData?) {
                    }

                    // Reports the old ride's point through updateOldRideLocation.
                    override fun onPositive(data: ContinueNavGuideDialogData?) {
                        if (data == null) return
                        updateOldRideLocation(
                            data.oldMainRideEntity,
                            data.newMainRideEntity
                        )
                        val oldMainRide = data.oldMainRideEntity
                        if (oldMainRide != null) {
                            // When the old ride is still among the loaded models at bigStatus 70
                            // to 80, only the continue-arrive click is logged. Otherwise
                            // showContinueNavGuide logs the start event again. No dialog is
                            // reshown on either path.
                            val matchedModel = rideModels?.takeIf { it.isNotEmpty() }?.firstOrNull { it.rideId == oldMainRide.id }
                            val matchedRide = matchedModel?.ride
                            // 原主单处于 70~80 状态时直接处理原主单，否则再次展示引导
                            if (matchedRide != null && matchedRide.bigStatus >= 70 && matchedRide.bigStatus <= 80) {
                                onRideEntityChanged(this@ThreshDOrderDetailActivity, oldMainRide)
                                return
                            }
                            showContinueNavGuide(this@ThreshDOrderDetailActivity, data)
                        }
                    }

                    override fun onNegative(data: ContinueNavGuideDialogData?) {
                    }
                })
            )
            .register(DMultiCarpoolRecommendDialogData::class.java, RecommendRideDelegate())
            .register(StrongPopupWindowData::class.java, StrongPopupDelegate())
            .register(
                NPSSurveyDialogData::class.java,
                NpsSurveyDelegate()
            )
            .register(
                RecordLocationAbnormalData::class.java,
                RecordLocationAbnormalDelegate(object : RecordLocationAbnormalDelegate.AbnormalCallback {
                    // Speaks the CMS broadcast text for the abnormal type: 1 microphone, 2
                    // location, 3 both. Other types speak nothing.
                    override fun onTypeChosen(type: Int) {
                        try {
                            val tts = TtsEngine(DiDaApplicationLike.context)
                            val text = when (type) {
                                1 -> VoiceTextEntity(CmsConfigCache.getConfigText().driverOrder_MicrophoneOpenBroadcast)
                                2 -> VoiceTextEntity(CmsConfigCache.getConfigText().driverOrder_LocationOpenBroadcast)
                                3 -> VoiceTextEntity(CmsConfigCache.getConfigText().driverOrder_MicrophoneAndLocationOpenBroadcast)
                                else -> null
                            }
                            if (text != null) {
                                text.setExtra("level", 999)
                                tts.speak(text, true)
                            }
                            // 埋点：异常提醒语音播报
                            val mainDModel = rideModels?.takeIf { !it.isNullOrEmpty() }?.firstOrNull()
                            // The event carries the first model's ride id, or an empty string. Any
                            // failure in speech or logging is swallowed.
                            val rideId = mainDModel?.rideId ?: ""
                            val params = HashMap<String, Any>()
                            params["ride_id"] = rideId
                            params["scene"] = type
                            AdTrackUtil.onEvent(
                                DiDaApplicationLike.context,
                                "qckd_travel_abnormal_pop_voice_broadcast",
                                params
                            )
                        } catch (ignored: Exception) {
                        }
                    }

                    override fun onConfirm() {
                        gotoSettings()
                    }
                })
            )
            // 夜间开启录音提醒弹窗
            .register(
                OpenRecordingRemindNightData::class.java,
                com.belralor.booking.driver.delegate.OpenRecordingRemindNightDelegate(
                    object : com.belralor.booking.driver.delegate.OpenRecordingRemindNightDelegate.NightCallback {
                        // Opens record settings on a fixed page with no ride.
                        override fun onConfirm() {
                            com.belralor.booking.home.activity.RecordSettingActivity.startWithPage(
                                this@ThreshDOrderDetailActivity,
                                2,
                                "3",
                                null,
                                -1,
                                -1,
                                4
                            )
                        }

                        override fun onDismissNight() {
                            // 以各订单ID写入 SP 标记，7 天后过期
                            if ((mainRideModel != null && !TimedPrefsUtils.getBooleanWithExpiry(this@ThreshDOrderDetailActivity, "sp_name_back_order_guide_dialog", "", mainRideModel!!.rideId, false))){
                                // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. Each loaded ride gets
                                // its own entry, and rides already flagged are left as they are.
                                TimedPrefsUtils.putBooleanWithExpiry(this@ThreshDOrderDetailActivity, "sp_name_back_order_guide_dialog", "sp_name_back_order_guide_dialog_list", mainRideModel!!.rideId, true,7 * 24 * 60 * 60 * 1000L)
                            }
                            if ((secondRideModel != null && !TimedPrefsUtils.getBooleanWithExpiry(this@ThreshDOrderDetailActivity, "sp_name_back_order_guide_dialog", "", secondRideModel!!.rideId, false))){
                                TimedPrefsUtils.putBooleanWithExpiry(this@ThreshDOrderDetailActivity, "sp_name_back_order_guide_dialog", "sp_name_back_order_guide_dialog_list", secondRideModel!!.rideId, true,7 * 24 * 60 * 60 * 1000L)
                            }
                            if ((thirdRideModel != null && !TimedPrefsUtils.getBooleanWithExpiry(this@ThreshDOrderDetailActivity, "sp_name_back_order_guide_dialog", "", thirdRideModel!!.rideId, false))){
                                TimedPrefsUtils.putBooleanWithExpiry(this@ThreshDOrderDetailActivity, "sp_name_back_order_guide_dialog", "sp_name_back_order_guide_dialog_list", thirdRideModel!!.rideId, true,7 * 24 * 60 * 60 * 1000L)
                            }
                        }
                    }
                )
            )
            // 通用评价弹窗
            .register(
                EvaluateNewGuideDialogDelegate.EvaluateGuide::class.java,
                EvaluateNewGuideDialogDelegate(2, object : EvaluateNewGuideDialogDelegate.OnEvaluateSelectListener {
                    // Every selection reaches the last TS callback with success 0. A
                    // click-originated evaluation of type 1 also brings up the app rating prompt.
                    override fun onEvaluate(evaluateType: Int, tags: String?, customEvaluate: String?, isIvSelect:Boolean, isClickEvent: Boolean) {
                        val args = LinkedHashMap<String, Any?>().apply {
                            put("evaluateType", evaluateType)
                            put("tags", tags ?: "")
                            put("customEvaluate", customEvaluate ?: "")
                            put("isIvSelect", isIvSelect)
                            put("success", 0)
                        }
                        tsResultCallback?.onResult(0, "", args)
                        if (isClickEvent&&evaluateType==1) {
                            showAppCommentDialog()
                        }
                    }
                    // Closing without a choice reports success 1.
                    override fun onDismiss() {
                        val args = LinkedHashMap<String, Any?>().apply {
                            put("success", 1)
                        }
                        tsResultCallback?.onResult(0, "", args)
                    }
                })
            )

        // 初始化 ViewModel
        orderViewModel = ViewModelProvider(this)[DOrderBaseViewModel::class.java]
        secureViewModel = ViewModelProvider(this)[com.belralor.booking.me.controller.SecureViewModel::class.java]
        // The observers route ride refreshes to notifyRideRefreshed, voice-switch changes to
        // refreshAbnormalRecords, safety-centre data to updateSafetyTips, and divert and phone
        // item lists to their loaders.
        orderViewModel?.rideIdData?.observe(this) { notifyRideRefreshed(this, it) }
        secureViewModel?.voiceSwitchLiveData?.observe(this) { refreshAbnormalRecords(this, it) }
        orderViewModel!!.safetyCenter.observe(this) { updateSafetyTips(this, it) }
        orderViewModel!!.divertRollItems.observe(this) { onSecureListLoaded(this, it) }
        orderViewModel!!.rollItems.observe(this) { onPhoneInfoLoaded(this, it) }
        secureViewModel!!.safeSwitchLiveData.observe(this) { onSafeSwitchUpdated(it) }

        // 前端页面调用的原生能力
        registerEvent(object : EventCallBack {
            // Each key maps to one native action. getRecordTime is the only key that returns a
            // value; other keys, listed or not, end in a null return.
            override fun callback(key: String, args: Map<String, Any>?): String? {
                when (key) {
                    "RouteChangeFragmentFromThresh" -> {
                        // Needs the ride JSON. The single-ride flag is true when the front-end
                        // sent neither rideId2 nor rideId3. ddPassLength must be an Int or absent
                        // for the cast to hold.
                        if (args == null) return null
                        val rideEntity = GsonUtil.fromJson<RideEntity>(
                            args["rideEntity"] as String?,
                            RideEntity::class.java
                        ) ?: return null
                        val rideId2 = args["rideId2"] as String?
                        val rideId3 = args["rideId3"] as String?
                        val ddPassLength = (args["ddPassLength"] ?: 0) as Int

                        routeChangeFragment =
                            RouteChangeFragmentFromThresh.newInstanceWithLength(
                                rideModels,
                                rideEntity,
                                false,
                                false,
                                rideId2 == null && rideId3 == null,
                                ddPassLength.toDouble()
                            )
                        routeChangeFragment!!.setOrderDetailActivity(this@ThreshDOrderDetailActivity)
                        routeChangeFragment?.show(supportFragmentManager, "MY_BOTTOM_SHEET_TAG")
                        return null
                    }

                    "updateEtaAfterChangeRoute" -> {
                        if (args == null) return null
                        val distance = (args["ddPassLength"] ?: 0) as Int
                        val totalNum = (args["totalNum"] ?: 0) as Int
                        // The title is updated only for a positive distance and count, and only
                        // while the sheet is added and its fragment manager has not saved state.
                        if (distance > 0 && totalNum > 0 && !isDestroyed && !isFinishing && routeChangeFragment?.isAdded == true && !routeChangeFragment!!.parentFragmentManager.isStateSaved) {
                            routeChangeFragment?.updateTotalTitle(distance.toDouble(), totalNum)
                        }
                        return null
                    }
                    "reloadRides" -> {
                        if (args != null && args["rideList"] != null) {
                            val rideListStr = args["rideList"] as String
                            // Replaces rideModels and refills mainRideModel and the second and
                            // third slots from indexes 0 to 2; firstRideModel is not assigned
                            // here.
                            rideModels = GsonUtil.fromJson<Array<DRideModel>>(rideListStr, Array<DRideModel>::class.java)
                            if (rideModels != null && !rideModels.isNullOrEmpty()) {
                                mainRideModel = rideModels!![0]
                                secondRideModel = if (rideModels!!.size > 1) rideModels!![1] else null
                                thirdRideModel = if (rideModels!!.size > 2) rideModels!![2] else null
                                // Nothing more happens without an open, usable route sheet. The
                                // main ride having both multi_ride and tracks updates the sheet.
                                // Other rides without that pair dismiss it. Tracks alone update it
                                // in single-ride mode, and anything else dismisses it.
                                if (isDestroyed || isFinishing || routeChangeFragment == null || routeChangeFragment?.isAdded != true || routeChangeFragment!!.parentFragmentManager.isStateSaved) {
                                    return null
                                } else if (mainRideModel?.ride?.multi_ride != null && mainRideModel?.ride?.multi_track_info != null && (mainRideModel?.ride?.multi_track_info?.size ?: 0) > 0) {
                                    routeChangeFragment?.updateRidesAndMain(
                                        rideModels, mainRideModel!!.ride, false, 0.0
                                    )
                                    return null
                                } else if (secondRideModel != null || thirdRideModel != null) {
                                    dismissRouteChangeFragment()
                                    return null
                                } else if (mainRideModel?.ride?.multi_track_info != null && (mainRideModel?.ride?.multi_track_info?.size ?: 0) > 0) {
                                    routeChangeFragment?.updateRidesAndMain(
                                        rideModels,
                                        mainRideModel?.ride,
                                        secondRideModel == null && thirdRideModel == null,
                                        0.0
                                    )
                                    return null
                                } else {
                                    dismissRouteChangeFragment()
                                    return null
                                }
                            }
                        }
                        return null
                    }

                    "showStrongPopupWindow" -> {
                        // Both entities are parsed from JSON strings, and showStrongPopupWindow
                        // drops the call when either is null.
                        if (args != null) {
                            val adEntityVO = GsonUtil.fromJson<AdEntityVO>(
                                if (args["adJson"] != null) args["adJson"] as String else "", AdEntityVO::class.java
                            )
                            val rideEntity = GsonUtil.fromJson<RideEntity>(
                                if (args["rideJson"] != null) args["rideJson"] as String else "", RideEntity::class.java
                            )
                            showStrongPopupWindow(adEntityVO, rideEntity)
                        }
                        return null
                    }

                    "showTailNumberDialog" -> {
                        if (args != null) {
                            val rideId = args["rideId"] as String?
                            if (rideId != null) {
                                // The dialog is created once and reused by later calls. Its
                                // dismiss listener is attached only on that first creation; the
                                // confirm listener is set on every call for the current rideId.
                                if (tailNumberDialog == null) {
                                    tailNumberDialog = TailNumberDialog()
                                    tailNumberDialog?.setNormalAnimation(false)
                                    tailNumberDialog?.setOnDismissListener {
                                        reloadOrderDetail()
                                    }
                                }
                                // The confirm listener, replaced on every call, hides the keyboard
                                // and posts postDriverReceivePassenger with this call's ride id
                                // and the entered number.
                                tailNumberDialog?.setListener { number ->

                                    reloadOrderDetail()
                                    val list: MutableMap<String, Any?> = HashMap()
                                    list["rideId"] = rideId
                                    list["tailNumber"] = number
                                    sendEvent("postDriverReceivePassenger", list)
                                }
                                tailNumberDialog?.show(supportFragmentManager, TailNumberDialog::class.java.getSimpleName())
                                // The keyboard is requested 350 ms after show. The field is read
                                // again at that moment, so the current dialog instance is used.
                                Handler().postDelayed({
                                    val tailNumberDialog = this@ThreshDOrderDetailActivity.tailNumberDialog
                                    showKeyboard(tailNumberDialog?.getEditText())
                                }, 350L)
                            }
                        }
                        return null
                    }

                    "dismissTailNumberDialog" -> {
                        dismissDialogs()
                        return null
                    }

                    "showBidSuccessDialog" -> {
                        // currentPage defaults to 0 and isAllRidePaid to false. Nothing is shown
                        // unless the parsed response carries a ride.
                        if (args != null) {
                            val bidSuccessRide = GsonUtil.fromJson<DriverRideDetailResp>(
                                args["bidSuccessRide"] as String? ?: "", DriverRideDetailResp::class.java
                            )
                            val multiTotalPrice = args["multiTotalPrice"] as String? ?: ""
                            val currentPage = (args["currentPage"] as Int?) ?: 0
                            val isAllRidePaid = (args["isAllRidePaid"] as Boolean?) ?: false
                            if (bidSuccessRide != null && bidSuccessRide.ride != null) {
                                DialogProvider.forActivity(this@ThreshDOrderDetailActivity)
                                    .show(DBidSuccessDialogData(currentPage, bidSuccessRide.ride, multiTotalPrice, isAllRidePaid))
                            }
                        }
                        return null
                    }

                    "dismissBidSuccessDialog" -> {
                        // Passes an empty DBidSuccessDialogData, with no ride, to dispatchData.
                        DialogProvider.forActivity(this@ThreshDOrderDetailActivity)
                            .dispatchData(DBidSuccessDialogData(0, null, "", false))
                        return null
                    }

                    "showCallChoseDialog" -> {
                        if (args == null) return null
                        // Needs the ride JSON; a null parse makes startCallFlow return at once.
                        val rideJson = args["rideEntity"] as String? ?: return null
                        val rideEntity = GsonUtil.gson.fromJson(rideJson, RideEntity::class.java)
                        handleRideEntity(this@ThreshDOrderDetailActivity, rideEntity)
                        return null
                    }

                    "showAutoBiddingCancelDialog" -> {
                        // The JSON list is parsed with an anonymous TypeToken and handed to the
                        // cancel dialog as it is.
                        if (args != null) {
                            val autoBiddingInfoEntityListStr = args["autoBiddingInfoEntityList"] as String?
                            if (autoBiddingInfoEntityListStr != null) {
                                val activity = this@ThreshDOrderDetailActivity
                                val autoBiddingInfoEntityList = GsonUtil.fromJsonType<List<AutoBiddingInfoEntity>>(
                                    autoBiddingInfoEntityListStr,
                                    object : TypeToken<List<AutoBiddingInfoEntity>>(){}.type
                                ) as MutableList<AutoBiddingInfoEntity>?
                                val dialog: DriverAutoBiddingCancelDialog = DriverAutoBiddingCancelDialog()
                                dialog.autoBiddingList = autoBiddingInfoEntityList
                                dialog.show(activity.supportFragmentManager, DriverAutoBiddingCancelDialog::class.java.getSimpleName())
                            }
                        }
                        return null
                    }

                    // 前端触发 NPS 调查弹窗
                    "showNPSDialog" -> {
                        // Handled through showNpsSurvey, with no dialog data built here.
                        showNpsSurvey()
                        return null
                    }

                    "dismissContinueNavGuideDialog" -> {
                        // Passes a default ContinueNavGuideDialogData to dispatchData.
                        DialogProvider.forActivity(this@ThreshDOrderDetailActivity).dispatchData(ContinueNavGuideDialogData())
                        return null
                    }

                    "showContinueNavGuideDialog" -> {
                        // type defaults to 0, which trackContinueArriveStart later ignores.
                        if (args != null) {
                            val oldMainRide = args["oldMainRide"] as String?
                            val newMainRide = args["newMainRide"] as String?
                            val type = (args["type"] as Int?) ?: 0
                            val toastText = args["toastText"] as String?
                            val oldMainRideEntity = GsonUtil.fromJson<RideEntity>(oldMainRide, RideEntity::class.java)
                            val newMainRideEntity = GsonUtil.fromJson<RideEntity>(newMainRide, RideEntity::class.java)
                            val dialogData = ContinueNavGuideDialogData(type, oldMainRideEntity, toastText, 10)
                            dialogData.newMainRideEntity = newMainRideEntity
                            // The guide is not shown while helper reports that navigation is
                            // running; without a helper it is shown.
                            if (helper?.isNavigating2() != true) {
                                DialogProvider.forActivity(this@ThreshDOrderDetailActivity).show(dialogData)
                            }
                        }
                        return null
                    }

                    "mapNavigationClick" -> {
                        // The destination takes its addresses and coordinates from the to JSON.
                        if (args == null) return null
                        val pointInfo = PointInfo()
                        (args["to"] as String?)?.let { toJson ->
                            val mapPointEntity = GsonUtil.gson.fromJson(toJson, MapPointEntity::class.java)
                            pointInfo.setShortAddress(mapPointEntity?.short_address)
                            pointInfo.setLongAddress(mapPointEntity?.long_address)
                            pointInfo.setOriginLatLng(mapPointEntity?.latLng)
                        }
                        val wayPoints = ArrayList<LatLng>()
                        (args["wayPoints"] as String?)?.let { wayPointsJson ->
                            val listType = object : TypeToken<ArrayList<MapPointEntity>>() {}.type
                            val mapPointEntities = GsonUtil.gson.fromJson<ArrayList<MapPointEntity>>(
                                wayPointsJson,
                                listType
                            )
                            // Each waypoint's coordinates are added in list order, and null
                            // entries are skipped.
                            mapPointEntities?.forEach { entity ->
                                entity?.let { wayPoints.add(it.latLng) }
                            }
                        }
                        helper?.launchTencentNavi(pointInfo, wayPoints)
                        return null
                    }

                    "getRecordTime" -> {
                        // The selected ride's record time divided by 1000 and formatted by
                        // formatHms; 0 when nothing was recorded.
                        return TimeFormatUtils.formatHms(recordTime / 1000)
                    }

                    "showConfirmEvaluate" -> {
                        // The ride JSON is parsed and passed on; showFeedbackDialog ignores a null
                        // ride.
                        if (args == null) return null
                        val rideEntity = GsonUtil.fromJson<RideEntity>(
                            (args["rideEntity"] as? String), RideEntity::class.java
                        )
                        showFeedbackDialog(rideEntity)
                        return null
                    }

                    "showRemindPaySuccessDialog" -> {
                        if (args == null) return null
                        // The reminder dialog gets the parsed ride, which may be null.
                        val ride = GsonUtil.fromJson<RideEntity>(args["ride"] as? String, RideEntity::class.java)
                        RemindPaySuccessDialog.newInstance(ride)
                            .show(supportFragmentManager, RemindPaySuccessDialog::class.java.simpleName)
                        return null
                    }

                    "showSeatTip" -> {
                        // Shows a fixed seat-count notice with a single acknowledge button.
                        DialogManager.showDialogWithBg(
                            "当前座位数不满足本次行程人数，请预留充足的座位数。",
                            "",
                            null,
                            -1,
                            -1,
                            listOf("我知道了"),
                            -1
                        )
                        return null
                    }
                    "getSafeEscortList" -> {
                        if (args == null) return null

                        // When context is this page, currentPosition is set from position_id, 0 by
                        // default.
                        try {
                            (context as? ThreshDOrderDetailActivity)?.currentPosition =
                                args["position_id"] as? Int ?: 0
                            // Any throwable from updateSafetyBall is logged as a tracking event
                            // with its stack trace instead of escaping the bridge.
                            updateSafetyBall()
                        } catch (throwable: Throwable) {
                            val errMsg = Log.getStackTraceString(throwable)
                            AdTrackUtil.onEvent(
                                activity,
                                "android_safe_ball_order_detail_bridge",
                                HashMap<String, Any>().apply {
                                    put(
                                        "stackTraceString",
                                        errMsg
                                    )
                                })
                        }

                        return null
                    }

                    "naviGationMore" -> {
                        if (args != null) {

                            val ride =
                                GsonUtil.fromJson<RideEntity>(args["ride"] as String, RideEntity::class.java)
                            // rideIndex must arrive as an Int. This branch has no return and falls
                            // through to the final null.
                            val rideIndex = args["rideIndex"] as Int
                            val ddPassLength =
                                ((args["ddPassLength"] ?: 0) as Int).toDouble()
                            if (ride != null) {
                                showMoreDialog(
                                    rideIndex,
                                    ride,
                                    ddPassLength
                                )
                            }
                        }
                    }

                    "navigationClick" -> {

                        // Numeric fields arrive as strings. Empty strings become 0, and
                        // non-numeric text makes toInt or toLong throw. isFromMultiList must be a
                        // Boolean.
                        if (args != null) {
                            val rideEntity: RideEntity? =
                                (args["rideEntity"] as String?)?.takeIf { !StringUtils.isEmpty(it) }
                                    ?.let {
                                        GsonUtil.gson.fromJson(it, RideEntity::class.java)
                                    }
                            rideEntity?.let {
                                val driverToPoint: MapPointEntity? = (args["driverToPoint"] as String?)?.let {
                                    GsonUtil.gson.fromJson(it, MapPointEntity::class.java)
                                }
                                val matchPercent = args["matchPercent"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        it.toInt()
                                    } else {
                                        0
                                    }
                                } ?: 0

                                val tempRouteId =
                                    args["tempRouteId"]?.let {
                                        if (!StringUtils.isEmpty(it as String)) {
                                            it.toLong()
                                        } else {
                                            0L
                                        }
                                    } ?: 0L

                                val usualRouteId = args["usualRouteId"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        it.toLong()
                                    } else {
                                        0L
                                    }
                                } ?: 0L

                                val autoBiddingType = args["autoBiddingType"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        it.toInt()
                                    } else {
                                        0
                                    }
                                } ?: 0
                                val index = args["rideIndex"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        it.toInt()
                                    } else {
                                        0
                                    }
                                } ?: 0

                                // The suggest value -1, the missing driver start point and the
                                // match percent 100 are fixed. The parsed matchPercent travels
                                // only inside PreBidActionParams.
                                notifyThreshRideStatus(
                                    -1,
                                    PreBidActionParams(
                                        rideEntity, emptyArray<RideEntity>(),
                                        args["isFromMultiList"] as Boolean,
                                        args["lastRideId"] as String?,
                                        matchPercent,
                                        args["fromType"] as String?,
                                        args["pushType"] as String?,
                                        args["sortOrder"] as String?,
                                        tempRouteId,
                                        usualRouteId,
                                        autoBiddingType,
                                        args["priceText"] as String?,
                                        index,
                                        null,
                                        driverToPoint,
                                        args["aiTrack"] as String?
                                    ),
                                    rideEntity, null,
                                    100
                                )
                            }

                        }

                    }

                    "naviStatus" -> {
                        // A non-Boolean value is stored as null.
                        if (args != null) {
                            updateNaviStatus(args["isNavi"] as? Boolean)
                        }
                        return null
                    }

                    "recommendDialog" -> {

                        // The recommendation dialog opens only when the parsed response has a pop
                        // recommendation; rideEntity may be null.
                        if (args != null) {
                            val recommendRideResp = (args["recommendRideResp"] as String?)?.takeIf { !StringUtils.isEmpty(it) }?.let { GsonUtil.gson.fromJson(it, RecommendRideResp::class.java) }
                            val rideEntity = (args["rideEntity"] as String?)?.takeIf { !StringUtils.isEmpty(it) }?.let { GsonUtil.gson.fromJson(it, RideEntity::class.java) }
                            recommendRideResp?.let {
                                if (it.popRecommendRideEntity!=null) {
                                    DialogProvider.forActivity(this@ThreshDOrderDetailActivity).show(
                                        DMultiCarpoolRecommendDialogData(it, rideEntity))
                                }
                            }

                        }

                    }

                    "waitNavigationClick" -> {
                        if (args != null) {

                            val rideModel =
                                (args["rideModel"] as String?)?.let {
                                    GsonUtil.gson.fromJson(
                                        it,
                                        DRideModel::class.java
                                    )
                                }
                            // The navigation is chosen by status. Below 30 the driver is warned
                            // that the passenger has not paid. From 30 to 49 the start point is
                            // used. From 50 the end point is used, except for the boarding warning
                            // at exactly 50 when the look-route alert config is 1.
                            rideModel?.let {

                                val routeId = args["routeId"] as String?
                                var startOnMapClick: MapPointEntity? = null
                                (args["driverStartPoint"] as String?)?.let { pointJson ->
                                    object {
                                        // The anonymous object's init block runs immediately, so
                                        // startOnMapClick is parsed right here.
                                        init {
                                            startOnMapClick = GsonUtil.gson.fromJson(pointJson, MapPointEntity::class.java)
                                        }
                                    }
                                }

                                // 按订单状态选择导航方式
                                if (rideModel.status < 30) {
                                    showPassengerWarnDialog(1, rideModel, routeId, startOnMapClick)
                                } else if (rideModel.status < 50) {
                                    if (DynamicConfigManager.getInstance().getConfig().driverNavigation_DidaMapNavSelectMethod == 0) {
                                        checkFaceBeforeArrive(rideModel.getStartPointInfo(), rideModel.ride, routeId, startOnMapClick)
                                    } else {
                                        // sctx_sdk 为 0 时使用 NewNavigationDialog
                                        if (rideModel.ride == null || rideModel.ride!!.sctx_sdk != 0) {
                                            // Used when there is no ride or sctx_sdk is not 0.
                                            val dialog = ShowNavigationDialog.newInstance(rideModel.tripInfoModel.nextAddress, 2, rideModel.rideId)
                                            dialog.show(supportFragmentManager, ShowNavigationDialog::class.java.name)
                                            dialog.setOnLookRouteClickListener(StartNavigationListener(this@ThreshDOrderDetailActivity, rideModel, Ref.ObjectRef<String>().apply { element = routeId }, Ref.ObjectRef<MapPointEntity?>().apply { element = startOnMapClick }))

                                        } else {
                                            val dialog = NewNavigationDialog.newInstance(
                                                0,
                                                rideModel.rideId,
                                                2
                                            )
                                            // Any selected type navigates to the start point.
                                            dialog.setOnNavigationSelectListener(object : NewNavigationDialog.OnNavigationSelectListener {
                                                override fun onSelect(type: Int) {
                                                    checkFaceBeforeArrive(rideModel.getStartPointInfo(), rideModel.ride, routeId, startOnMapClick)
                                                }

                                            })
                                            dialog.show(supportFragmentManager, NewNavigationDialog::class.java.simpleName)
                                        }
                                    }
                                } else {
                                    // Status 50 with the alert config on warns first. Otherwise
                                    // config 0 navigates to the end point directly and any other
                                    // value goes through ShowNavigationDialog.
                                    var isHasMeetAndGreet = DynamicConfigManager.getInstance().getConfig().driverCarpoolDetail_LookRouteAlertEnable == 1;
                                    if (rideModel.status == 50 && isHasMeetAndGreet) {
                                        showPassengerWarnDialog(2, rideModel, routeId, startOnMapClick)
                                    } else if (DynamicConfigManager.getInstance().getConfig().driverNavigation_DidaMapNavSelectMethod == 0) {
                                        checkFaceBeforeArrive(rideModel.getEndPointInfo(), rideModel.ride, routeId, startOnMapClick)
                                    } else {

                                        val dialog = ShowNavigationDialog.newInstance(rideModel.tripInfoModel.nextAddress, 2, rideModel.rideId)
                                        dialog.show(supportFragmentManager, ShowNavigationDialog::class.java.name)
                                        dialog.setOnLookRouteClickListener(EndNavigationListener(this@ThreshDOrderDetailActivity, rideModel, Ref.ObjectRef<String>().apply { element = routeId }, Ref.ObjectRef<MapPointEntity?>().apply { element = startOnMapClick }))
                                    }
                                }

                            }

                        }
                    }

                    "showEvaluateCompleteDialog" -> {
                        // Sets goodState to true and shows the rating prompt when this version has
                        // not been handled.
                        showCommentIfGood(true)
                    }

                    "showDriverCallPhoneDialog" ->{
                        if (args == null) return null
                        // phoneEnable must be a Boolean, and the ride JSON is required.
                        val phoneEnable = args["phoneEnable"] as Boolean
                        val rideJson = args["rideEntity"] as String? ?: return null
                        val rideEntity = GsonUtil.gson.fromJson(rideJson, RideEntity::class.java)
                        handleRidePhoneState(this@ThreshDOrderDetailActivity, rideEntity, phoneEnable)
                        return null
                    }
                    
                    "showInternshipTipsDialog" -> {
                        // The tips dialog is shown only when an image URL arrived.
                        if (args != null) {
                            val imgUrl = args["imageUrl"] as String?
                            if (!TextUtils.isEmpty(imgUrl)) {
                                DialogProvider.forActivity(this@ThreshDOrderDetailActivity)
                                    .show(InternshipTipsDialogData(imgUrl))
                            }
                        }
                        return null
                    }

                    "showAICanNotCancleDialog" -> {
                        if (args == null) return null
                        // Both JSON arguments are optional and are parsed only when present.
                        val dataStr = args["rideEscape"] as String?
                        val rideEscape = dataStr?.let{
                            GsonUtil.gson.fromJson(
                                it,
                                OrderCancleBlameResp.RideEscape::class.java
                            )
                        }
                        val rideModel = args["rideEntity"] as String?
                        val ride = rideModel?.let{
                            GsonUtil.gson.fromJson(
                                it,
                                RideEntity::class.java
                            )
                        }
                        handleRideEscape(this@ThreshDOrderDetailActivity, rideEscape, ride)
                        return null
                    }
                        
                    "onSafetyBallViewClick" -> {
                        if (args != null) {
                            // clickType 1 is the roll view, 2 an item action, 3 the safety-centre
                            // flag, and 4 the right button. For 4, the listener name is the one
                            // sent by sendSafetyBallRightButton.
                            val clickType = args["clickType"] as Int
                            val dataStr = args["rollItem"] as? String
                            val rollItem = GsonUtil.fromJson(
                                dataStr,
                                RollItem::class.java
                            )
                            when (clickType) {
                                1 -> onRollViewClick(rollItem)
                                2 -> onRollItemAction(rollItem)
                                3 -> onSafeCenterFlagClick(rollItem)
                                4 -> {
                                    val rightBtnListenerName = args["rightBtnListenerName"] as String?
                                    if ("startNightRideRecognitionBeforeRide" == rightBtnListenerName) {
                                        startFaceRecognitionCheck()
                                    } else if ("enterRecordBeginVC" == rightBtnListenerName) {
                                        // For enterRecordBeginVC, goodState is set to true and
                                        // nothing more happens.
                                        setRecordingAllowed(this@ThreshDOrderDetailActivity, true)
                                    }
                                }
                                else -> {
                                    // 未知的clickType
                                    LogUtils.log("dev", "未知的clickType: $clickType")
                                }
                            }
                        }
                        return null
                    }
                    
                    "saveCouponSelectCache" -> {
                        if (args != null) {
                            // A source key that is not a number makes toInt throw.
                            val cacheCouponId = args["cacheCouponId"] as String?
                            if (cacheCouponId != null) {
                                val cacheCouponSourceKey = args["cacheCouponSourceKey"] as String?
                                if (!StringUtils.isEmpty(cacheCouponSourceKey)) {
                                    DCouponSelectCacheUtil.instance.putCouponId(
                                        cacheCouponSourceKey!!.toInt(),
                                        cacheCouponId
                                    )
                                }
                            }
                        }
                    }
                    
                    "showRecordGuardDialogIfNeeded" -> {
                        if (args != null) {
                            // rideId and business_type default to empty strings. The voice switch
                            // is updated only when the JSON parses and a secure view model exists.
                            val safeSwitchJson = args["safeSwitchEntity"] as String?
                            val rideId = args["rideId"] as String? ?: ""
                            val businessType = args["business_type"] as String? ?: ""

                            
                            val entity = GsonUtil.fromJson(
                                safeSwitchJson, 
                                SafeSwitchEntity::class.java
                            )
                            if (entity != null && secureViewModel != null) {
                                secureViewModel!!.updateVoiceSwitchFromApp(2, rideId, businessType, entity.voice_switch)
                            }
                            // The guard dialog is shown only when a route sheet exists under
                            // MY_BOTTOM_SHEET_TAG, added or not.
                            if(activity is ThreshDOrderDetailActivity && getRouteChangeFragment(false) != null ) {
                                showRecordGuardDialog(entity)
                            }
                        } 
                    }

                    "showDSafeTipsDialogIfNeeded" -> {
                        if (args != null && args["data"] != null) {
                            handleSafeTips(
                                this@ThreshDOrderDetailActivity, GsonUtil.fromJson(
                                    args["data"] as String,
                                    SafeTipsResponse::class.java
                                ),
                                mainRideModel?.rideId ?: ""
                            )
                        }
                    }

                    "showSafetyDriverOpenVoiceView" -> {
                        // With an added route sheet, the force-open-record dialog appears.
                        // Otherwise the page directly receives the arrivingPassengerStartPoint
                        // key, the same key onKnow sends.
                        if (getRouteChangeFragment(true) != null) {
                            showSafetyOpenVoiceView()
                        } else {
                            sendEvent("arrivingPassengerStartPoint", null)
                        }
                    }

                    "checkAndShowLocationRecord" -> {
                        if (args != null) {
                            val rideJson = if (args["rideJson"] != null) args["rideJson"] as String else ""
                            val entity = GsonUtil.fromJson(
                                rideJson,
                                RideEntity::class.java
                            )
                            var isHitNightTimeStr: String? = ""
                            if (args["isHitNightTime"] != null) isHitNightTimeStr = args["isHitNightTime"] as String
                            // isHitNightTime arrives as a string, and only "true" in any letter
                            // case counts.
                            val isHitNightTime = if (!TextUtils.isEmpty(isHitNightTimeStr)) isHitNightTimeStr!!.toBoolean() else false
                            checkNightRideRecordLocation(entity, isHitNightTime)
                        }
                    }

                    "hideSnapShot" -> {
                        if (args != null) {
                            val isHideSnapShot = args["hide"] as? Int
                            // Only hide == 1 hides the snapshot; a missing value or any other
                            // value shows it.
                            if (isHideSnapShot == null || isHideSnapShot != 1) {
                                hideSnapshot(false)
                            } else {
                                hideSnapshot(true)
                            }
                        }
                    }

                    "driverQualificationCheck" -> {
                        DriverStatusHelper().setActivity(this@ThreshDOrderDetailActivity)
                    }

                    "checkOpenRecordingRemindNightDialog" -> {
                        // 订单状态处于 20~40 时检查夜间录音提醒弹窗
                        val mainStatus = mainRideModel?.status
                        // Each slot counts only when it is loaded and its status is within 20..40
                        // inclusive.
                        val hitMainStatus =
                            (mainStatus != null && mainStatus >= 20 && mainStatus <= 40)
                        val hitSecondStatus =
                            (secondRideModel != null && secondRideModel!!.status >= 20 && secondRideModel!!.status <= 40)
                        val hitThirdStatus = (thirdRideModel != null && thirdRideModel!!.status >= 20 && thirdRideModel!!.status <= 40)
                        if (!hitMainStatus && !hitSecondStatus && !hitThirdStatus) return null

                        // Even when the second or third slot matched, the reminder still needs
                        // mainRideModel.
                        mainRideModel?.let { showRecordingRemind(it.rideId, secondRideModel, thirdRideModel) }
                    }
                }
                return null
            }
        })

        registerEvent(object : EventCallbackForTs {
            override fun callback(key: String, data: Map<String, Any?>?, resultCallback: ResultCallback?): String? {
                tsResultCallback = resultCallback
                when (key) {
                    // show评价弹窗
                    "showEvaluateDialog" -> {
                        if (null != data) {
                            // Defaults: a fixed title, defaultSelectType 1, isClick false, and
                            // empty rideId and subtitle. Nothing is shown when evaluateTags is
                            // empty, and the outcome returns through the callbacks registered with
                            // EvaluateNewGuideDialogDelegate.
                            val evaluateTags = data["evaluateTags"] as? String ?: ""
                            val title = data["title"] as? String ?: "Hi，你觉得本次同行体验如何？"
                            val subTitle = data["subTitle"] as? String ?: ""
                            val defaultSelectType = data["defaultSelectType"] as? Int ?: 1
                            val isClick = data["isClick"] as? Boolean ?: false
                            val rideId = data["rideId"] as? String ?: ""
                            if (!StringUtils.isEmpty(evaluateTags)) {
                                DialogProvider.forActivity(this@ThreshDOrderDetailActivity)
                                    .show(
                                        EvaluateNewGuideDialogDelegate.EvaluateGuide(
                                            evaluateTags,
                                            2,
                                            title,
                                            subTitle,
                                            defaultSelectType,
                                            isClick,
                                            rideId,
                                        )
                                    )
                            }
                        }
                    }
                }
                return null
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        if (secureModuleController != null) {
            secureModuleController?.release()
        }
        // Detaches the picture-in-picture navigator. The observer is removed, the view unbound and
        // the layer root destroyed; each step does nothing when picture-in-picture never started.
        navigatorDrive?.unregisterObserver(navigatorDriveObserver)
        navigatorDrive?.unbindView(navLayerRoot)
        navLayerRoot?.onDestroy()
    }

    override fun onStartProtect() {}

    override fun onDetourNoticeClick(type: Int) {
    }

    /**
     * Opens the security centre for the ride picked by selectRecordedRide, or with no ride and
     * status -1.
     */
    override fun onStartSecurityCenter() {
        val ride = selectRecordedRide()
        if (ride != null) {
            SecurityCenterActivity.start(getContext(),
                false,
                false,
                "3",
                ride.id,
                ride.bigStatus)
        } else {
            SecurityCenterActivity.start(getContext(), false, false, "3", null, -1)
        }
    }

    /**
     * Only stateType is used; it picks the safety-ball layout in updateSafetyRoll.
     */
    override fun onUpdateState(forType: Int, stateType: Int, rideID: String?) {
        this.updateSafetyRoll(stateType)
    }

    /**
     * Opens record settings for the recorded ride and does nothing when none is picked.
     */
    override fun onEmergencyRecord() {
        val ride = selectRecordedRide()
        if (ride != null) {
            openRecordSetting(ride)
        }
    }

    /**
     * A ride counts here when its record time is positive, whether or not it is recording now.
     */
    fun isRecording2(rideModel: DRideModel?): Boolean {
        return null != rideModel && RecordManager.getInstance()
            .getRecordTime(2, "3", rideModel.rideId) > 0
    }

    override fun onResume() {
        super.onResume()
        // isFirstLoad is set before checkPip so a delayed check during this resume can act.
        isFirstLoad = true
        checkPip()
    }

    override fun onPause() {
        super.onPause()
        isFirstLoad = false
    }

    /**
     * Leaving with the home button triggers the picture-in-picture attempt.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        enterPictureInPicture()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so getIntent returns the new intent. Its parameter extra is
        // forwarded to the container under params.
        setIntent(intent)
        val map = hashMapOf<String, Any?>()
        map["params"] = getIntent().getSerializableExtra("parameter")
        onNewIntent(map)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        configuration: Configuration?,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, configuration)
        // Nothing happens unless isPipModeAvailable holds and a configuration is supplied.
        if (!isPipModeAvailable() || configuration == null) return
        if (isInPictureInPictureMode) {
            // Entering inflates the picture-in-picture layout into the container, builds a fresh
            // navigator in its map container and hides the Thresh view. Leaving clears the
            // container and shows the Thresh view again.
            contentView = layoutInflater.inflate(R.layout.p_, null)
            val mapContainer = contentView?.findViewById<FrameLayout>(R.id.map_container)
            getPipContainer().removeAllViews()
            getPipContainer().addView(contentView)
            initNavigator(mapContainer)
            setPipMode(true)
        } else {
            getPipContainer().removeAllViews()
            setPipMode(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordCountDown(event: RecordCountDownEvent?) {
        // Every countdown or state event restarts protection with argument 1 while a controller
        // exists.
        secureModuleController?.startProtect(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordStateChange(event: RecordEvent?) {
        secureModuleController?.startProtect(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordOpenType(event: CodeTextPair?) {
        // Only code 2 updates the voice switch, passing the event text as the second argument and
        // countDown as the source.
        event?.let { e ->
            if (e.code == 2) {
                secureViewModel?.updateVoiceSwitch(
                    1,
                    e.text,
                    "3",
                    2,
                    null,
                    "countDown"
                )
            }
        }
    }

    /**
     * Uses the same virtual-number gate as showPhoneNumDialog. A ride with a valid id gets
     * CallVirtualNumberDialog, marked as a help ride when helpRide is 1 or role is 2. Any other
     * ride gets VirtualNoDialog, whose modify option is hidden for role 2 unless the config allows
     * it.
     */
    fun showCallPhoneDialog(
        getPhoneNum: GetPhoneNum,
        orderId: String?,
        ride: RideEntity?,
        role: Int,
        userId: String?,
    ) {
        ride ?: return
        var mCurrentPhone = ""
        if (getPhoneNum.use_virtual_phone == 1) {
            mCurrentPhone = getPhoneNum.user_curr_phone
        }

        if (TextUtils.isEmpty(mCurrentPhone)) {
            if (!TextUtils.isEmpty(getPhoneNum.phone_num)) {
                dialPhoneNumber(getPhoneNum.phone_num)
            } else {
                ToastUtil.showToastText("获取号码失败")
            }
            return
        }
        if (RideIdUtils.isValidRideId(ride.id)) {
            val dialog = CallVirtualNumberDialog.newInstance(
                isHelpRide = ride.helpRide == 1 || role == 2,
                phoneNum = mCurrentPhone,
                rideId = ride.id
            )
            dialog.setListener(object : CallVirtualNumberDialog.CallActionListener {
                override fun onCallOut() {
                    var activity: Activity?
                    activity = getActivity()
                    if (activity == null) {
                        return
                    }
                    val userRole = UserManager.getUserRole()
                    // User role 1, or a response without other_phone_num, dials phone_num
                    // directly. Otherwise the driver chooses: confirm dials other_phone_num and
                    // cancel dials phone_num.
                    if (userRole == 1 || StringUtils.isEmpty(getPhoneNum.other_phone_num)) {
                        if (TextUtils.isEmpty(getPhoneNum.phone_num)) {
                            ToastUtil.showToastText("获取号码失败")
                            return
                        }
                        dialPhoneNumber(getPhoneNum.phone_num)
                    } else {
                        val dialog = AlertDialog()
                        val builder: AlertDialog.Builder = AlertDialog.Builder()
                        builder
                            .setTitle("请选择待呼叫的联系人")
                            .setMessage("当前为「代人叫车」行程，可选择联系代叫人")
                            .setConfirmText("呼叫乘车人")
                            .setCancelText("呼叫代叫人")
                            .setCancelClickListener { _ ->
                                if (!TextUtils.isEmpty(getPhoneNum.phone_num)) {
                                    dialPhoneNumber(getPhoneNum.phone_num)
                                } else {
                                    ToastUtil.showToastText("获取号码失败")
                                }
                            }
                            .setConfirmClickListener {
                                dialPhoneNumber(getPhoneNum.other_phone_num)
                            }
                        dialog.setBuilder(builder)
                        dialog.show(supportFragmentManager, "ThreshDOrderDetailActivity")
                    }
                }

                override fun onAddHelpRide() {}
            })
            dialog.show(supportFragmentManager, TAG)
        } else {
            val virtualNoDialog = VirtualNoDialog.newInstance()
            if (role == 2 &&
                DynamicConfigManager.getInstance().config.driverCarpoolDetail_ModifyBoundPhoneShow != 1
            ) {
                virtualNoDialog.setShowModification(false)
            }
            virtualNoDialog.setPhoneNumber(mCurrentPhone)
            virtualNoDialog.setCallback(object : VirtualNoDialog.OnVirtualNoActionListener {
                override fun onModify() {
                    // As in showPhoneNumDialog, 2 is stored in retryCount before the phone-change
                    // page opens. Role 1 maps to type 1 and any other role to 2.
                    setRideIndex(2)
                    OrderAlterPhoneActivity.launchWithRideIds(getContext() as Activity,
                        if (role == 1) 1 else 2,
                        orderId,
                        userId,
                        mCurrentPhone)

                    val params: MutableMap<String, Any?> = HashMap()
                    params["order_id"] = orderId
                    params["status_p"] = ride.passenger_status
                    val currentRole = UserManager.getUserRole()
                    params["role"] = currentRole
                    AdTrackUtil.onEvent(DiDaApplicationLike.context,
                        "ckd_service_sfc_click_call_popup_modifyPhone",
                        params as Map<String?, Any?>?)
                }

                override fun onCallOut() {
                    if (TextUtils.isEmpty(getPhoneNum.phone_num)) {
                        ToastUtil.showToastText("获取号码失败")
                        return
                    }
                    dialPhoneNumber(getPhoneNum.phone_num)
                }
            })
            virtualNoDialog.show(supportFragmentManager, TAG)
        }
    }

    // 行程状态在 [40, 70) 区间且画中画设置开启时才可进入画中画
    private var pipContainer: FrameLayout? = null

    /**
     * 画中画内容的容器，首次使用时加到页面内容根布局的最上层
     */
    fun getPipContainer(): FrameLayout {
        // Created on first use and added over android.R.id.content at full size; later calls
        // return the same container.
        return pipContainer ?: FrameLayout(this).also {
            pipContainer = it
            findViewById<FrameLayout>(android.R.id.content).addView(
                it,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /**
     * 画中画时只显示画中画容器，退出时恢复前端页面
     */
    fun setPipMode(isPip: Boolean) {
        // Only one of the picture-in-picture container and the Thresh container is visible at a
        // time.
        getPipContainer().visibility = if (isPip) View.VISIBLE else View.GONE
        threshContainer?.visibility = if (isPip) View.GONE else View.VISIBLE
    }

    fun isPipModeAvailable(): Boolean {
        var trajectoryCoverage: Boolean
        val ride = firstRideModel?.rideResp?.ride
        // Requires the first ride at bigStatus 40 to 69. The ride trajectory-coverage config
        // decides, and for a help ride the help-ride config can also switch it on.
        if (ride != null &&
            firstRideModel?.rideResp?.ride?.bigStatus!! >= 40 &&
            firstRideModel?.rideResp?.ride?.bigStatus!! < 70
        ) {
            trajectoryCoverage =
                ConfigWrapperManager.getInstance().isCarpoolRideTrajectoryCoverage()

            val helpRide = firstRideModel?.rideResp?.ride?.helpRide == 1
            if (helpRide) {
                val carpoolHelpRideTrajectoryCoverage =
                    ConfigWrapperManager.getInstance()
                        .isCarpoolHelpRideTrajectoryCoverage()
                if (carpoolHelpRideTrajectoryCoverage) {
                    trajectoryCoverage = true
                }
            }

        } else {
            trajectoryCoverage = false
        }

        var pipModeOpen = true
        try {
            val settingBeanSp =
                UserPrefs.getInstance().getString("sp_custom_gd_setting", "")
            val settingBean: GDCustomSettingBean? =
                GsonUtil.fromJson(settingBeanSp,
                    GDCustomSettingBean::class.java)

            // The saved sp_custom_gd_setting counts as on when it is missing or pipModeOpen is 1.
            // Example: bigStatus 60, config on and no saved setting gives true.
            if (settingBean == null || settingBean.pipModeOpen == 1) {
                pipModeOpen = true
            } else {
                pipModeOpen = false
            }

            // The switch is logged on every call unless parsing threw first.
            trackNavPipSwitch(firstRideModel?.rideResp?.ride, trajectoryCoverage, pipModeOpen)
        } catch (_: Exception) {
        }

        return trajectoryCoverage && pipModeOpen
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IndependentRouteSearchRefreshEvent?) {
        // Forwards the refresh to the page only while this page is usable.
        if (isActivityUnavailable()) {
            return
        }
        sendEvent("independentRouteSearchRefresh", hashMapOf<String?, Any?>())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyPhoneNum(event: ModifyPhoneEvent?) {
        event ?: return
        val dRide = firstRideModel ?: return
        // Only events for the first ride's id are handled, and netCode 0 means success. The
        // progress dialog is dismissed on both paths and a matching success or fail event is
        // posted.
        if (!TextUtils.equals(dRide.rideId, event.rideId)) return
        if (event.netCode == 0) {
            if (isDestroyed) return
            dismissProgressDialog()
            ToastUtil.showToastText("修改成功")
            EventBusHelper.post(ModifyPhoneSuccessEvent())
        } else {
            if (isDestroyed) return
            dismissProgressDialog()
            EventBusHelper.post(ModifyPhoneFailEvent())
        }
    }

    fun showCannotCancelDialog(
        rideEscape: OrderCancleBlameResp.RideEscape?,
        rideEntity: RideEntity?,
    ) {
        // The view is logged with an empty ride id when no ride is given.
        SkipBillEvents.sendSkipBillPopView(if (rideEntity == null) "" else rideEntity.id, 2)
        val cannotCancelDialog = AICanNotCancleDialog.newInstance()
        cannotCancelDialog.setRideEscape(rideEscape)
        cannotCancelDialog.setClickCallback(CannotCancelListener(rideEntity, this))
        cannotCancelDialog.show(supportFragmentManager, TAG)
    }

    override fun onPoliceCall() {
        val richInfo =
            if (firstRideModel != null && firstRideModel!!.ride != null) firstRideModel!!.ride else null
        // Needs a first ride and a context; otherwise nothing happens.
        if (richInfo == null || getContext() == null) {
            return
        }
        CallPoliceActivity.launchRideCall(getContext(), richInfo, true)
    }

    /**
     * Opens the warranty page for the first ride's insurance number, only when a first ride
     * exists.
     */
    override fun onInsuranceCall() {
        val richInfo =
            if (firstRideModel != null && firstRideModel!!.ride != null) firstRideModel!!.ride else null
        if (richInfo != null) {
            openWarrantyPage(firstRideModel!!.ride!!.insurance_no, firstRideModel!!.rideId)
        }
    }

    fun startNavigation(
        info: PointInfo?,
        rideEntity: RideEntity?,
        come: String?,
        address: String?,
    ) {
        if (helper != null) {
            val type: Int = DynamicConfigManager.getInstance()
                .config
                .driverNavigation_DidaMapNavSelectMethod
            // Nav-select config 0 uses route-sequence navigation with come as the source. Any
            // other value uses the address variant and ignores come. Both start from the current
            // location, and nothing happens without helper.
            if (type == 0) {
                helper!!.startRouteSequenceNavigation(info,
                    rideEntity,
                    come,
                    com.belralor.booking.map.utils.LocationManager.getInstance().buildMapPointEntity())
            } else {
                helper!!.startRouteSequenceNavigationWithAddress(info,
                    address,
                    rideEntity,
                    com.belralor.booking.map.utils.LocationManager.getInstance().buildMapPointEntity())
            }
        }
    }

    /**
     * Help rides get call_people_type 1 only when the helper runs the runnable, right before
     * handleRideStatus. The runnable's role stays 0 unless withRole was called.
     */
    fun startCallFlow(rideEntity: RideEntity?) {
        val ride: RideEntity? = rideEntity
        ride ?: return
        VoiceCallHelper2.requestThreshCallWithChoice(this@ThreshDOrderDetailActivity,
            ride.passenger_user_info?.cid,
            ride.driver_user_info?.cid,
            ride.id,
            0,
            ride.source_cid,
            VoiceCallHelper2.getRoleForRide(ride),
            object : VoiceCallHelper2.CallPhoneRunnable {
                var callState = 0

                override fun withRole(state: Int): VoiceCallHelper2.CallPhoneRunnable {
                    callState = state
                    return this
                }

                override fun run() {
                    if (isDestroyed || isFinishing) return
                    if (ride.helpRide == 1) {
                        ride.call_people_type = 1
                    }
                    handleRideStatus(ride, callState)
                }
            })
    }

    fun showKeyboard(view: View?) {
        focusInputAndShowKeyboard(view)
    }

    /**
     * Only hides the keyboard; no order data is requested here.
     */
    fun reloadOrderDetail() {
        hideKeyboard()
    }

    override fun onShare() {
        shareRide(getRide())
    }

    override fun onNeedHelp() {
        openHelpCenter(getRide())
    }

    fun getRideModels(): Array<DRideModel>? {
        return rideModels
    }

    fun getSecureViewModel(): SecureViewModel? {
        return secureViewModel
    }

    /**
     * A positive temporary route id wins. For example temp 0 with usual 12 gives 12, and null
     * params give 0.
     */
    fun resolveRouteId(preBidActionParams: PreBidActionParams?): Long {
        preBidActionParams ?: return 0L
        return if (preBidActionParams.tempRouteId > 0) preBidActionParams.tempRouteId else preBidActionParams.usualRouteId
    }

    /**
     * Returns without a ride. Confirming submits the evaluation through onRideOperateClick.
     */
    fun showFeedbackDialog(rideEntity: RideEntity?) {
        rideEntity ?: return
        val builder = AlertDialog.Builder()
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.ag7))
                .setMessage("虽然没有给你留下深刻的印象，但整体还算满意。")
                .setCancelText("稍后再说")
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.ag6))
                .setConfirmClickListener {
                    onRideOperateClick(this, rideEntity, it)
                }
        builder.create().show(supportFragmentManager, AlertDialog::class.java.simpleName)
    }

    fun hideKeyboard() {
        ensureInputMethodManager()
        val currentFocus = currentFocus
        if (inputMethodManager != null && currentFocus != null) {
            // Hides the keyboard only when a view has focus and the input method is active.
            if (inputMethodManager?.isActive == true) {
                inputMethodManager?.hideSoftInputFromWindow(
                        currentFocus.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    /**
     * Fetched once and kept for later keyboard calls.
     */
    fun ensureInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
    }

    /**
     * Takes a snapshot of the authorization switch and microphone permission at call time,
     * together with the first ride's id, null when there is none.
     */
    fun showForceOpenRecordDialog() {
        val orderId: String? = firstRideModel?.ride?.id
        val userSwitch: Boolean = RecordManager.getInstance().isRecordAuthorizationGranted
        val permission: Boolean = RecordManager.getInstance().isRecordPermissionGranted(this)
        val data = DForceOpenRecordDialogData(orderId, permission, userSwitch)
        DialogProvider.forActivity(this).show(data)
    }

    /**
     * Runs each time picture-in-picture starts and replaces the previous navigator objects. The
     * root view goes into mapContainer, then the navigator is bound to it and a guidance layer is
     * added.
     */
    fun initNavigator(mapContainer: FrameLayout?) {
        navigatorDrive = NavigatorZygote.with(this).navigator(NavigatorDrive::class.java)
        navLayerRoot = NavigatorZygote.with(this).view(NavigatorLayerRootDrive::class.java)
        navLayerRoot?.let {
            it.mapApi?.setBuilding3dEffectEnable(true)
        }
        mapContainer?.removeAllViews()
        mapContainer?.addView(navLayerRoot?.view)
        navigatorDrive?.bindView(navLayerRoot)
        navLayerView = NavigatorLayerViewDrive(this)
        navLayerRoot?.addViewLayer(navLayerView)
        // The same car icon is used for day, night and weak-GPS locators, and the compass is off.
        navLayerRoot?.setLocatorStyleConfig(
                LocatorStyleConfig.builder().setCompassEnable(false).setDayLocatorStyle(LocatorStyleConfig.LocatorStyle.builder().setLocator(
                        BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon))
                        .setLocatorForWeakGps(BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon)).build())
                        .setNightLocatorStyle(LocatorStyleConfig.LocatorStyle.builder().setLocator(
                                BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon))
                                .setLocatorForWeakGps(BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon)).build())
                        .build())
        navLayerRoot?.onResume()
        // Hides every listed guidance component, so only the map and locator remain; some
        // components appear more than once in the list.
        navLayerView?.setUIComponentConfig(UIComponentConfig.builder()
                .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.INFO_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ENLARGE_INFO_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.GUIDE_LANE_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.SPEED_VIEW_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.SERVICE_AREA_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.BOTTOM_PANEL_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_LIMIT_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.PREVIEW_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_TYPE_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.REROUTE_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.TRAFFIC_BAR_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROUTE_EXPLAIN_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.MAP_TRAFFIC_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                .build())
        // Places the vehicle in 3D heading-up mode at the given screen proportions.
        navLayerView?.setNavMapVisionConfig(NavMapVisionConfig.builder()
                .setProportionOfMode(NavMode.MODE_3D_TOWARDS_UP, 0.5f, 0.55f)
                .build())
        // Registered last, so updates reach updateNavDriveInfo only after the layout is built.
        navigatorDrive?.registerObserver(navigatorDriveObserver)
    }

    /**
     * Skipped while in picture-in-picture. The record-switch flag is false when there is no secure
     * view model.
     */
    fun showSafeTips(safeTipsResponse: SafeTipsResponse?, rideId: String?) {
        safeTipsResponse ?: return
        val secureEnable = secureViewModel?.isRecordSwitchEnable2 ?: false
        if (activity != null) {
            if (!isPipSupported()) {
                val data = SafeTipsData(safeTipsResponse, secureEnable, rideId)
                DialogProvider.forActivity(this)
                        .show(data)
            }
        }
    }

    /**
     * Only a native_map config of exactly 1 enables the native map.
     */
    override fun isNativeMapEnabled(): Boolean {
        return DynamicConfigManager.getInstance().config.getnative_map() == 1
    }

    /**
     * When every ride is at 70 or more, a single card is sent. It shows the recording length with
     * a finish-record marker in BLUE when the record time is positive, and a plain safety-centre
     * card in DEFAULT style otherwise. In every other state the secure module is restarted.
     */
    fun updateSafetyBall() {
        if (isAllRideStatusAtLeast70()) {
            val recordTime: Long = getRecordTime()
            val rollItems: MutableList<RollItem> = java.util.ArrayList()
            val rollItem = RollItem()
            if (recordTime > 0) {
                rollItem.titleText = "本次录音时长 " + TimeFormatUtils.formatHms(recordTime / 1000)
                rollItem.setShowFinishRecord(true)
            } else {
                rollItem.titleText = "安全中心"
            }
            rollItem.setShowMore(true)
            rollItems.add(rollItem)
            val styleEnum = if (recordTime > 0) SafetyBallViewStyle.BLUE else SafetyBallViewStyle.DEFAULT
            sendSafetyBallInfo(rollItems, styleEnum)
        } else {
            startSecureModule()
        }
    }

    /**
     * Without phoneEnable only a toast appears.
     */
    fun callPassenger(rideEntity: RideEntity?, phoneEnable: Boolean) {
        if (phoneEnable) {
            if (rideEntity == null) {
                return
            }
            // Help rides get a chooser: the right button runs onCallClick and the left one
            // startVoiceCall.
            if (rideEntity.helpRide == 1) {
                val dialog: CallChosePeopleDialog = CallChosePeopleDialog.newInstance()
                dialog.show(supportFragmentManager, "CallChosePeopleDialog")
                dialog.setRightListener {
                    onCallClick(rideEntity, this, it)
                }
                dialog.setLeftListener {
                    startVoiceCall(rideEntity, this@ThreshDOrderDetailActivity, it)
                }
                return
            }
            // -1 keeps phone_type out of the phone-number request for ordinary rides.
            rideEntity.call_people_type = -1
            VoiceCallHelper2.requestThreshCallWithChoice(
                    this, rideEntity.passenger_user_info?.cid
                    , rideEntity.driver_user_info?.cid, rideEntity.id, 0, rideEntity.source_cid,
                    VoiceCallHelper2.getRoleForRide(rideEntity),
                    object : VoiceCallHelper2.CallPhoneRunnable {
                        var role = 0
                        override fun withRole(state: Int): VoiceCallHelper2.CallPhoneRunnable {
                            role = state
                            return this
                        }

                        override fun run() {
                            if (!this@ThreshDOrderDetailActivity.isDestroyed && !this@ThreshDOrderDetailActivity.isFinishing) {
                                handleRideStatus(rideEntity, role)
                            }
                        }
                    })
        } else {
            ToastUtil.showToastText("接单后才能电话联系")
        }
    }

    /**
     * 订单是否结束
     */
    fun isOrderFinished(rideModel: DRideModel?): Boolean {
        // Exactly status 50 counts as finished here, and statuses of 60 or more do not.
        return rideModel != null && rideModel.status == 50
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BuyCouponEvent?) {
        if (isActivityUnavailable()) {
            return
        }
        event ?: return
        val params: MutableMap<String, Any?> = HashMap()
        params["couponSetId"] = GsonUtil.objectToJson(event.couponSetId)
        sendEvent("buyCoupon", params)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateEvent?) {
        if (isActivityUnavailable()) {
            return
        }
        val params: Map<String, Any?> = HashMap()
        sendEvent("refreshRideEventFromChangeRoute", params)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CancelRideSuccessfullyEvent?) {
        // Taxi cancellations are ignored. Otherwise the toast waits until the main looper is idle;
        // this handler does not check isActivityUnavailable.
        event ?: return
        if (event.isTaxiBusiness) {
            return
        }
        Looper.myQueue().addIdleHandler { showHintOnIdle(this) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CancelOrderEvent) {
        if (isActivityUnavailable()) {
            return
        }
        val params: MutableMap<String, Any?> = HashMap()
        params.put("rideId", event.getRideId())
        params.put("needCheckContinueNav", false)
        sendEvent("refreshRideEvent", params)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(pushEvent: PushEvent) {
        if (isActivityUnavailable()) {
            return
        }
        val pushType = pushEvent.pushType
        val rideId = pushEvent.pushId.toString()
        when (pushType) {
            // Push types 105, 107, 116, 161, 166 and 331 refresh the ride without the
            // continue-navigation check, and 175 refreshes it with the check. Other types are
            // ignored.
            105, 107, 116, 161, 166, 331 -> {
                val params: MutableMap<String, Any?> = HashMap()
                params.put("rideId", rideId)
                params.put("needCheckContinueNav", false)
                sendEvent("refreshRideEvent", params)
            }
            175 -> {
                val params: MutableMap<String, Any?> = HashMap()
                params.put("rideId", rideId)
                params.put("needCheckContinueNav", true)
                sendEvent("refreshRideEvent", params)
            }
        }
    }

    /**
     * Finishes the page regardless of state or payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DOrderCloseEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshGasStationDataEvent?) {
        // Asks the page to reload its multi-ad content.
        sendEvent("refreshMultiAd", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CancelGuideDialogEvent?) {
        // Skipped in picture-in-picture, and the event goes to DialogProvider in the data object.
        event ?: return
        if (isPipSupported()) {
            return
        }
        val params: MutableMap<String, Any?> = HashMap()
        params.put("eventJsonStr", GsonUtil.objectToJson(event))
        var type = 0
        var cancelType = false
        // Type 5 with cancelType true applies only when exactly one ride is loaded and it is the
        // cancelled one; otherwise type 0 and false.
        if (getRideAt(0) != null && getRideAt(1) == null && getRideAt(2) == null &&
                StringUtils.equalsText(getRideAt(0)!!.id, event.getRideId())) {
            type = 5
            cancelType = true
        }
        val data = DCancelGuideDialogData(type, event, cancelType)
        DialogProvider.forActivity(this).show(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DvrExtraFeeNoticeEvent?) {
        if (isActivityUnavailable()) {
            return
        }
        event ?: return
        val params: MutableMap<String, Any?> = HashMap()
        params.put("rideId", event.rideId)
        sendEvent("refreshRideEvent", params)
    }

    /**
     * Passes both cids to the page even when it is not in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewUnreadMessageEvent?) {
        event ?: return
        val params: MutableMap<String, Any?> = HashMap()
        params.put("senderCid", event.senderCid)
        params.put("receiverCid", event.receiverCid)
        sendEvent("NewUnreadMessageEvent", params)
    }

    /**
     * Forwards the bank-handling refresh with no parameters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshDetailAfterHandleBankEvent?) {
        sendEvent("refreshDriverDetailFromBank", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FinishPipEvent?) {
        event ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // An event from another instance closes this page's picture-in-picture only when
            // isPipModeAvailable holds here. checkPip always posts with flag 0.
            if (this.hashCode() != event.hashCode && isPipModeAvailable()) {
                closeIfInPictureInPicture()
            }
            // Flag 1 closes picture-in-picture whichever page posted it.
            if (event.flag == 1) {
                closeIfInPictureInPicture()
            }
        }
    }
}
