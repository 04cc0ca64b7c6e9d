package com.belralor.booking.driver.activity

import android.app.Activity
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import callback.ResultCallback
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppConfig
import com.belralor.booking.app.AppUrlPaths
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.VirtualNotAppDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.R
import com.belralor.booking.driver.entity.DRecordGuardDialogData
import com.belralor.booking.driver.fragment.RouteChangeFragmentFromThresh
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel
import com.belralor.booking.driver.widget.TailNumberDialog
import com.belralor.booking.entity.GetPhoneNum
import com.belralor.booking.entity.RecordLocationAbnormalData
import com.belralor.booking.entity.RollItem
import com.belralor.booking.entity.SafeSwitchEntity
import com.belralor.booking.entity.SafetyBallViewStyle
import com.belralor.booking.http.Tuple4
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.share.ShareDialogFragment
import com.belralor.booking.share.ShareInfo
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.PermissionDelegate
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.ResourceUtil
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import io.manbang.frontend.thresh.containers.ThreshActivity
import io.manbang.frontend.thresh.containers.c_2
import carpool.ride.RideProvider
import app.ui.SpannableTextBuilder
import storage2.UserPrefs
import app.voicecall.VoiceCallHelper2

/**
 * 司机订单详情页（Thresh 容器）。
 */
class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider,
    DForceOpenRecordDialog.ForceOpenRecordDialogFactory.RecordPermissionListener,
    SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback,
    c_2 {

    companion object {

        /**
         * 获取到当前使用的手机号后，在安全球中展示号码提示。
         */
        @JvmStatic
        fun onPhoneInfoLoaded(activity: ThreshDOrderDetailActivity, phoneInfo: Tuple4<*, *, *, *>?) {
            // Runs only for a non-empty first element and while hasShownPhone is false. A null
            // second element still gets a fresh list holding just the phone item.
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
                // The query values are joined without encoding, and provideRide()!! throws unless
                // the first ride model and its ride are already loaded.
                phoneRollItem.setUrl(
                    AppUrlPaths.PHONE_INFO_URL + "phone=" + activity.currentPhone + "&role=" + UserManager.getUserRole() + "&rideId=" + activity.provideRide()!!.id + "&phone_type=" + activity.provideRide()!!.helpRide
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
            // The last flag is true only when the page holds a single ride, that is, no second or
            // third model.
            val fragment = RouteChangeFragmentFromThresh.newInstance(
                activity.rideModels, rideEntity, false, false,
                activity.secondRideModel == null && activity.thirdRideModel == null, distance
            )
            activity.routeChangeFragment = fragment
            // This throws if newInstance returned null. The listener is set before show so the
            // first callback is not missed.
            fragment!!.setOnRouteChangeListener(activity)
            activity.routeChangeFragment?.show(activity.supportFragmentManager, "MY_BOTTOM_SHEET_TAG")
        }

        @JvmStatic
        fun onSafeSwitchUpdated(safeSwitchEntity: SafeSwitchEntity?) {
        }

        @JvmStatic
        fun showHintOnIdle(activity: ThreshDOrderDetailActivity): Boolean {
            // Always returns false after showing the toast.
            ToastUtil.showToastText(activity.getString(R.string.eo))
            return false
        }

        @JvmStatic
        fun checkPipIfActive(activity: ThreshDOrderDetailActivity) {
            // Both conditions are needed: this is the first load and the page is already in
            // picture-in-picture mode.
            if (activity.isFirstLoad && activity.isInPictureInPictureMode) {
                activity.checkPip()
            }
        }

        @JvmStatic
        fun canEnterPip(activity: ThreshDOrderDetailActivity): Boolean {
            // Whether picture-in-picture may start depends only on the ride-status check.
            return activity.isAnyRideInStatus60()
        }

        /**
         * 分享行程单。
         */
        @JvmStatic
        fun showShareDialog(entity: RideEntity, activity: ThreshDOrderDetailActivity, title: String?, link: String?) {
            val builder = ShareInfo.Builder(0)
            builder.setTitle("我正在使用示例出行，这是我的行程单")
            builder.setContent("点击查看详情")
            builder.setLink(link)
            // rideId stays 0 when the id is not numeric (for example "abc"), and the share dialog
            // still opens.
            var rideId = 0L
            try {
                val id: String = entity.id
                rideId = id.toLong()
            } catch (e: Exception) {
            }
            ShareDialogFragment.newInstance(builder.build(), rideId, entity.share_ride_id, entity.bigStatus, true)
                .show(activity.supportFragmentManager, ShareDialogFragment::class.java.simpleName)
            // The analytics event is sent after the dialog is shown and does not depend on the id
            // parsing.
            val map: MutableMap<String, Any?> = HashMap()
            val id: String = entity.id
            map["order_id"] = id
            map["status"] = entity.driver_status
            AdTrackUtil.onEvent(activity.getContext(), "ckd_service_sfc_driver_click_share_order", map)
        }

        @JvmStatic
        fun onRideOperateClick(activity: ThreshDOrderDetailActivity, entity: RideEntity, view: View?) {
            val model = activity.orderViewModel
            if (model != null) {
                // Nothing happens when orderViewModel is null.
                model.operateRide(entity.id, "3", null)
            }
        }

        /**
         * 联系乘客：需要认证时先校验再拨号，否则直接处理。
         */
        @JvmStatic
        fun onCallClick(ride: RideEntity, activity: ThreshDOrderDetailActivity, view: View?) {
            // This resets the call type on the shared entity before either path runs.
            ride.setCall_people_type(0)
            // Only role 2 goes through certification before calling. Every other role goes
            // straight to handleRideStatus with role 0.
            if (VoiceCallHelper2.getRoleForRide(ride) == 2) {
                val cid = UserManager.getCid()
                val rideId = ride.id
                val callPhoneRunnable = object : VoiceCallHelper2.CallPhoneRunnable() {
                    var role = 0

                    // Stores the role and returns itself so the call can be chained.
                    override fun withRole(state: Int): VoiceCallHelper2.CallPhoneRunnable {
                        role = state
                        return this
                    }

                    // The runnable can run after the certification check returns, so it uses the
                    // role that withRole stored, not the 0 used on the direct path.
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
    }

    private var retryCount: Int = 0

    var secureViewModel: SecureViewModel? = null
    var contentView: View? = null
    private var orderViewModel: DOrderBaseViewModel? = null

    var rideModels: Array<DRideModel?>? = null
    private var recordAbnormalData: RecordLocationAbnormalData? = null

    private var isFirstLoad = false
    private var currentPosition = 0

    /**
     * 本页展示的第一个订单.
     */
    var firstRideModel: DRideModel? = null

    /**
     * 本页展示的第二个订单（若有）.
     */
    var secondRideModel: DRideModel? = null

    /**
     * 本页展示的第三个订单（若有）.
     */
    var thirdRideModel: DRideModel? = null
    var navLayerRoot: NavigatorLayerRootDrive? = null

    private var abnormalRecordData: RecordLocationAbnormalData? = null
    private var routeChangeFragment: RouteChangeFragmentFromThresh? = null
    private var pipParamsBuilder: PictureInPictureParams.Builder? = null
    val navigatorDriveObserver: SimpleNavigatorDriveObserver
    private var tailNumberDialog: TailNumberDialog? = null

    private var mapHelper: ResultCallback? = null
    private var currentPhone: String? = null
    private var hasShownPhone = false
    var goodState: Boolean? = null
    val pageName: String

    private var helper: DriverNavigationHelper? = null

    private var currentRide: RideEntity? = null

    /**
     * 申请录音权限，拒绝时引导到系统设置。
     */
    override fun requestRecordPermission() {
        baseRequestPermissions(
            arrayOf("android.permission.RECORD_AUDIO"), "", "",
            object : PermissionDelegate.PermissionCallback {
                override fun interceptDeniedCusDialog(): Boolean {
                    return true
                }

                override fun onPermissionDenied(permissions: Array<String>, isFromDialog: Boolean) {
                    ToastUtil.showToastText("请在系统设置中开启麦克风权限")
                    // Every denial sends the user to settings, including a denial from the dialog.
                    gotoSettings()
                }

                override fun onPermissionGranted(permissions: Array<String>) {
                    onRecordPermissionGranted()
                }
            }, false, false
        )
    }

    fun isStatusIn60Range(rideModel: DRideModel?): Boolean {
        // Half-open range: 60 through 69 count, so 65 gives true and 70 gives false.
        return rideModel != null && rideModel.status >= 60 && rideModel.status < 70
    }

    fun isStatus40(rideModel: DRideModel?): Boolean {
        return rideModel != null && rideModel.status == 40
    }

    fun onRateResult(good: Boolean) {
        // Only a good rating leads to the comment prompt. A bad one does nothing.
        if (good) {
            showAppCommentDialog()
        }
    }

    /**
     * 页面正在结束，或前台是其他 Thresh 页面。
     */
    fun isActivityUnavailable(): Boolean {
        // && binds tighter than ||, so this is true when the page is finishing or destroyed, or
        // when the foreground activity is a ThreshActivity of some other class.
        return isFinishing || isDestroyed || DiDaApplicationLike.getCurrentActivity() is ThreshActivity
                && DiDaApplicationLike.getCurrentActivity() !is ThreshDOrderDetailActivity
    }

    fun openWarrantyPage(no: String, rideId: String) {
        // cid, no and rideId are concatenated into the query without encoding.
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
        // Only rides that exist are checked, but the first one must exist. For example, first 70,
        // second null, third 80 gives true, and a null first gives false.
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
        val versionName = AppConfig.getVersionName()
        // The stored "comment_version" is compared with the current version name ignoring case,
        // and the dialog shows whenever they differ.
        if (!UserPrefs.getInstance().getString("comment_version", "").equals(versionName, true)) {
            val builder = AlertDialog.Builder()
            builder.setTitle(ResourceUtil.getInstance().getString(R.string.tv))
                .setContent(ResourceUtil.getInstance().getString(R.string.tt))
                .setRightButtonText(ResourceUtil.getInstance().getString(R.string.tu))
                .setLeftButtonText(ResourceUtil.getInstance().getString(R.string.ts))
            builder.setButtonStyle(1)
            // Both handlers receive the version name captured when the dialog was built.
            builder.setLeftButtonListener { view -> onCommentPromptLeftClick(versionName, view) }
                .setRightButtonListener { view -> onCommentPromptRightClick(versionName, this, view) }
            builder.build().show(supportFragmentManager, AlertDialog::class.java.simpleName)
        }
    }

    fun hasHelpRide(): Boolean {
        // True if any existing ride is a help ride. Missing models or rides are skipped.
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

    override fun provideRide(): RideEntity? {
        return firstRideModel?.ride
    }

    fun hasNightSceneRide(): Boolean {
        // Only a value of exactly 1 marks a night-scene ride.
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
        // The virtual number is used only when use_virtual_phone is exactly 1. Otherwise the real
        // number is dialed directly, or a toast is shown if none was returned.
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
        // For callType 2 the modify option stays visible only when the dynamic config flag equals
        // 1.
        if (callType == 2 && DynamicConfigManager.getInstance()
                .getConfig().driverCarpoolDetail_ModifyBoundPhoneShow != 1
        ) {
            dialog.setShowModification(false)
        }
        dialog.setPhoneNumber(phone_num_pri)
        dialog.setCallback(object : VirtualNotAppDialog.ActionListener {
            override fun onModifyClick() {
                setRideIndex(2)
                // callType 1 maps to 1 and any other value maps to 2, so 3 becomes 2. getContext()
                // must be an Activity or the cast throws.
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
                // phone_num is checked again here, because the dialog only required the virtual
                // number to be present.
                if (TextUtils.isEmpty(response.phone_num)) {
                    ToastUtil.showToastText("获取号码失败")
                    return
                }
                dialPhoneNumber(response.phone_num)
            }
        })
        dialog.show(supportFragmentManager, TAG)
    }

    /**
     * 是否为好评
     */
    fun isGoodFlagSet(): Boolean {
        // A null state counts as not good.
        return goodState != null && goodState!!
    }

    fun showRecordGuardDialog(safeSwitchEntity: SafeSwitchEntity?) {
        val ride: RideEntity? = firstRideModel?.ride
        // Nothing is shown before the first ride is loaded.
        if (ride == null) {
            return
        }

        // 画中画模式下不显示
        if (isPipSupported()) {
            return
        }

        // A null entity counts as recording disabled.
        val enable = safeSwitchEntity != null && safeSwitchEntity.isRecordSwitchEnable
        val data = DRecordGuardDialogData(ride.id, ride.bigStatus, enable)

        DialogProvider.forActivity(this@ThreshDOrderDetailActivity).show(data)
        // Records are cleared only after the dialog has been shown. The earlier returns leave them
        // untouched.
        clearRideRecords(firstRideModel, secondRideModel, thirdRideModel)
    }

    /**
     * 判断画中画权限是否开启。
     */
    fun isPipOpAllowed(context: Context): Boolean {
        try {
            // Any failure in the service lookup or the check ends up returning false. Modes other
            // than MODE_ALLOWED also count as not allowed.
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
}
