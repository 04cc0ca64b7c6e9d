package com.belralor.booking.driver.activity

import android.app.PictureInPictureParams
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import voicecall.VoiceCallHelper
import carpool.ride.RideProvider
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.OrderEngine
import com.tortelix.order.service.config.OrderConfig
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.AppConfig
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.dialog.ShowNavigationDialog
import com.belralor.booking.driver.R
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
import com.belralor.booking.me.activity.CallPoliceActivity
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.pay.RollItemHelper
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.thresh.DidaThreshActivity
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

/**
 * Driver order detail screen. The companion functions take the activity as an explicit argument,
 * so they can be invoked from outside an instance and must not assume one is bound.
 */
class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider, DForceOpenRecordDialog.ForceOpenRecordDialogFactory.RecordPermissionListener, SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback, c_2 {

    val resultPositionKey: String = "result_position_order_list"
    val orderConfig: OrderConfig = OrderEngine.getInstance().orderConfig
    /**
     * Nullable on purpose: setRecordingAllowed may store null as well as true or false.
     */
    var goodState: Boolean? = false
    var isFirstLoad: Boolean = true
    /**
     * Forwards every navigation data update to updateNavDriveInfo on this activity through the
     * companion.
     */
    val navigatorDriveObserver: SimpleNavigatorDriveObserver = object : SimpleNavigatorDriveObserver() {
        override fun onNavDataInfoUpdate(navDriveDataInfo: NavDriveDataInfo) {
            super.onNavDataInfoUpdate(navDriveDataInfo)
            ThreshDOrderDetailActivity.onNavDataInfoUpdated(this@ThreshDOrderDetailActivity, navDriveDataInfo)
        }
    }

    companion object {
        const val HIDE_SNAP_SHOT_KEY = "hideSnapShot"
        const val REQUEST_CODE = 4513
        const val MAX_RETRY_COUNT = 4
        /**
         * 60 * 1000 = 60000 ms. Declared as Long so multiplying it by large counts stays in Long.
         */
        const val ONE_MINUTE_MILLIS = 60 * 1000L

        @JvmStatic
        fun setRecordingAllowed(activity: ThreshDOrderDetailActivity, z: Boolean?) {
            activity.goodState = z
        }

        @JvmStatic
        fun startVoiceCall(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, view: View?) {
            // Mutates the passed entity in place before the call is requested, so callers see
            // call_people_type as 1 afterwards.
            rideEntity.setCall_people_type(1)
            VoiceCallHelper.requestThreshCallWithChoice(activity, rideEntity.passenger_user_info?.cid, rideEntity.driver_user_info?.cid, rideEntity.id, 0, rideEntity.source_cid, VoiceCallHelper.getRoleForRide(rideEntity), object : VoiceCallHelper.CallPhoneRunnable() {
                // Stays 0 unless withRole is called before run. handleRideStatus receives whatever
                // role was last set.
                var role = 0
                override fun run() {
                    // The call callback can arrive after the screen has closed, and in that case
                    // the ride status is not handled.
                    if (activity.isDestroyed || activity.isFinishing) {
                        return
                    }
                    rideEntity?.let { activity.handleRideStatus(it, role) }
                }

                override fun withRole(role: Int): VoiceCallHelper.CallPhoneRunnable {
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

        @JvmStatic
        fun handleRideEscape(activity: ThreshDOrderDetailActivity, data: OrderCancleBlameResp.RideEscape?, rideEntity: RideEntity?) {
            activity.showRideEscapeDialog(data, rideEntity)
        }

        @JvmStatic
        fun handleRideEntity(activity: ThreshDOrderDetailActivity, entity: RideEntity?) {
            activity.startCallFlow(entity)
        }

        @JvmStatic
        fun saveCommentVersion(str: String?, view: View?) {
            UserPrefs.getInstance().putString("comment_version", str)
        }

        @JvmStatic
        fun refreshOrderPage(activity: ThreshDOrderDetailActivity) {
            activity.showForceOpenRecordDialog()
        }

        @JvmStatic
        fun openMarketForRating(str: String?, activity: ThreshDOrderDetailActivity, view: View?) {
            // The version is stored even when no market app is installed and only the toast is
            // shown.
            UserPrefs.getInstance().putString("comment_version", str)
            if (PackageUtil.hasMarketApp(activity)) {
                // A market: URI opens the details page for this package in whichever store app
                // handles it.
                val parse = Uri.parse("market://details?id=com.belralor.booking.driver")
                activity.startActivity(Intent("android.intent.action.VIEW", parse))
            } else {
                ToastUtil.showToastText("您的手机上还未安装任何第三方应用市场")
            }
        }

        @JvmStatic
        fun handleSafeTips(activity: ThreshDOrderDetailActivity, data: SafeTipsResponse?, rideId: String?) {
            activity.showSafeTips(data, rideId)
        }

        @JvmStatic
        fun handleRidePhoneState(activity: ThreshDOrderDetailActivity, entity: RideEntity?, phoneEnable: Boolean) {
            activity.callPassenger(entity, phoneEnable)
        }

        @JvmStatic
        fun handleSettingToggle(activity: ThreshDOrderDetailActivity, z: Boolean) {
            activity.startRideRecording(z)
        }

        @JvmStatic
        fun onRideEntityChanged(activity: ThreshDOrderDetailActivity, rideEntity: RideEntity?) {
            activity.trackContinueArrive(rideEntity)
        }

        @JvmStatic
        fun showContinueNavGuide(activity: ThreshDOrderDetailActivity, data: ContinueNavGuideDialogData?) {
            activity.trackContinueNavArriveStart(data)
        }

        @JvmStatic
        fun onNavDataInfoUpdated(activity: ThreshDOrderDetailActivity, info: NavDriveDataInfo) {
            activity.updateNavDriveInfo(info)
        }

        @JvmStatic
        fun onRideModelOpen(activity: ThreshDOrderDetailActivity, model: DRideModel?, view: View?) {
            activity.openPassengerChat(model)
            activity.trackRemindFinishPay(1, model)
        }

        @JvmStatic
        fun navigateToPoint(navType: Int, activity: ThreshDOrderDetailActivity, model: DRideModel?, rideId: String?, mapPoint: MapPointEntity?, view: View?) {
            // navType 1 goes to the start point. Every path dereferences model with !!, so a null
            // model throws.
            if (navType == 1) {
                activity.checkRideRecognition(model!!.startPointInfo, model.ride, rideId, mapPoint)
            } else {
                // A config value of 0 navigates straight to the end point. Any other value shows
                // the dialog first and navigates only when its route button is clicked.
                if (DynamicConfigManager.getInstance().getConfig().getDriverNavigation_DidaMapNavSelectMethod() == 0) {
                    activity.checkRideRecognition(
                        model?.endPointInfo,
                        model!!.ride,
                        rideId,
                        mapPoint
                    )
                } else {
                    val newInstance: ShowNavigationDialog =
                        ShowNavigationDialog.newInstance(model?.tripInfoModel?.nextAddress ?: "", 2, model?.rideId)
                    newInstance.show(activity.supportFragmentManager, ShowNavigationDialog::class.java.name)
                    // Runs later on click, so model must still be non-null at that time.
                    newInstance.setOnLookRouteClickListener { activity.checkRideRecognition(model?.endPointInfo, model!!.ride, rideId, mapPoint) }
                }
            }
        }

        @JvmStatic
        fun updateTailNumber(activity: ThreshDOrderDetailActivity, adjust: Boolean, keyboardHeight: Int) {
            activity.tailNumberDialog?.adjustForKeyboard(adjust, keyboardHeight)
        }

        @JvmStatic
        fun notifyRideRefreshed(activity: ThreshDOrderDetailActivity, rideId: String?) {
            ToastUtil.showToastText(activity.getResources().getString(R.string.hv))
            val map: MutableMap<String, String?> = HashMap()
            map.put("rideId", rideId)
            // The ride id is sent under "rideId" even when it is null.
            activity.sendEvent("refreshRideEvent", map as Map<String?, Any?>?)
        }

        @JvmStatic
        fun openCallPolice(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, view: View?) {
            CallPoliceActivity.launchRideCall(activity.context, rideEntity, true)
        }

        // Shows the pending abnormal-record dialogs once their permission and GPS conditions are met
        @JvmStatic
        fun refreshAbnormalRecords(activity: ThreshDOrderDetailActivity, baseEntity: BaseEntity?) {
            // Any exception while checking or dispatching is printed and swallowed, so a failure
            // here never propagates to the caller.
            try {
                // Nothing is dispatched unless hasNightScene is true. The three checks below are
                // independent, so one call can dispatch up to three dialogs.
                if (activity.hasNightScene()) {
                    if (activity.abnormalRecordData != null && DialogProvider.forActivity(activity).canDisplayNow(
                            activity.abnormalRecordData!!)) {
                        // The GPS provider is treated as on when there is no context.
                        var z = true
                        if (activity.context != null) {
                            z = (activity.context.getSystemService("location") as LocationManager).isProviderEnabled("gps")
                        }
                        // This dialog needs all recording permissions, the GPS provider enabled
                        // and fine location granted (0 is the granted result).
                        if (RecordManager.getInstance().isAllGranted(activity.context) && z && ContextCompat.checkSelfPermission(activity.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            DialogProvider.forActivity(activity).dispatchData(activity.abnormalRecordData!!)
                        }
                    }
                    // The microphone dialog depends only on recording permissions, not on GPS or
                    // location.
                    if (RecordManager.getInstance().isAllGranted(activity.context) && activity.micAbnormal != null && DialogProvider.forActivity(activity).canDisplayNow(
                            activity.micAbnormal!!)) {
                        DialogProvider.forActivity(activity).dispatchData(activity.micAbnormal!!)
                    }
                    if (activity.recordAbnormalData != null && DialogProvider.forActivity(activity).canDisplayNow(
                            activity.recordAbnormalData!!)) {
                        var z2 = true
                        if (activity.context != null) {
                            z2 = (activity.context.getSystemService("location") as LocationManager).isProviderEnabled("gps")
                        }
                        // Needs GPS and fine location, but not recording permissions.
                        if (z2 && ContextCompat.checkSelfPermission(activity.context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                            DialogProvider.forActivity(activity).dispatchData(activity.recordAbnormalData!!)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun openPoiFeedback(activity: ThreshDOrderDetailActivity, i: Int, rideEntity: RideEntity, view: View?) {
            // The flag is true only with more than one ride model. A null array counts as 0.
            activity.trackRideEvent(i, if (activity.rideModels?.size ?: 0 > 1) true else false, rideEntity, "ddcx_sfc_driver_order_detail_page_poi_feedback_ck")
            // Location feedback names the parameter ride_id, while road feedback uses rid. Source
            // is always 4.
            WebviewActivity.openWebview(activity, AppConfig.getH5Url("web-location-feedback/") + "?ride_id=" + rideEntity.id + "&identity=" + UserManager.getUserRole() + "&source=" + 4, "", false, false, false)
        }

        @JvmStatic
        fun updateSafetyTips(activity: ThreshDOrderDetailActivity, getSafetyCenterMessage: GetSafetyCenterMessage?) {
            // The safety ball is left untouched once the screen is closing, the phone has been
            // shown, or every ride is completed.
            if (activity.isDestroyed || activity.isFinishing || activity.hasShownPhone || activity.allRidesCompleted()) {
                return
            }
            val rollItemList: MutableList<RollItem> = java.util.ArrayList()
            val anyInProgress: Boolean = activity.isInProgress(activity.firstRideModel) || activity.isInProgress(activity.secondRideModel) || activity.isInProgress(activity.thirdRideModel)
            val anyOrderFinished: Boolean = activity.isOrderFinished(activity.firstRideModel) || activity.isOrderFinished(activity.secondRideModel) || activity.isOrderFinished(activity.thirdRideModel)
            val anyFinishedRecording: Boolean = (activity.isOrderFinished(activity.firstRideModel) && activity.isRideRecording(activity.firstRideModel)) || (activity.isOrderFinished(activity.secondRideModel) && activity.isRideRecording(activity.secondRideModel)) || (activity.isOrderFinished(
                activity.thirdRideModel
            ) && activity.isRideRecording(activity.thirdRideModel))
            // Whether the safety ball should prompt the driver to turn on recording
            val showRecordButton: Boolean
            // If any ride is in progress or any finished ride is recording, the result depends
            // only on isRecording. Otherwise the button can be shown only when some order has
            // finished: with missing permissions, or when no voice_on_time is set, the view model
            // exists and the last voice switch is neither -1 nor 1.
            if (!anyInProgress && !anyFinishedRecording) {
                showRecordButton = if (anyOrderFinished) {
                    if (!RecordManager.getInstance().isAllGranted(activity.context)) {
                        // Index 0 keeps the permission item ahead of the safety tips appended
                        // later.
                        rollItemList.add(0, RollItemHelper.createPermissionItem())
                        true
                    } else {
                        if (getSafetyCenterMessage != null && getSafetyCenterMessage.voice_on_time > 0) {
                            // voice_on_time is compared with currentTimeMillis, so it is epoch
                            // milliseconds. A time 30000 ms ahead adds a countdown item, a past
                            // time adds nothing. The button is hidden either way.
                            if (getSafetyCenterMessage.voice_on_time - System.currentTimeMillis() > 0) {
                                rollItemList.add(RollItemHelper.createCountdownItem(getSafetyCenterMessage.voice_on_time))
                            }
                            false
                        } else if (activity.secureViewModel == null || SecureViewModel.getLastVoiceSwitch() == -1 || SecureViewModel.getLastVoiceSwitch() == 1) {
                            false
                        } else {
                            rollItemList.add(
                                0,
                                RollItemHelper.createPermissionItem()
                            )
                            true
                        }
                    }
                } else {
                    false
                }
            } else if (!activity.isRecording()) {
                rollItemList.add(0, RollItemHelper.createPermissionItem())
                showRecordButton = true
            } else {
                rollItemList.add(RollItemHelper.createRecordingItem())
                showRecordButton = false
            }
            // Blue by default, Yellow whenever the record button is shown.
            var viewStyle: SafetyBallViewStyle = SafetyBallViewStyle.BLUE
            val safetyButtonAction: String
            if (showRecordButton) {
                viewStyle = SafetyBallViewStyle.Yellow
                safetyButtonAction = "enterRecordBeginVC"
            } else {
                safetyButtonAction = ""
            }
            if (getSafetyCenterMessage != null && getSafetyCenterMessage.contents != null) {
                val contents: List<CarpoolSafetyEntity> = getSafetyCenterMessage.contents
                activity.appendSafetyTips(contents, rollItemList)
            }
            // Ride ids that fail isValidRideId go through the divert request with the stored local
            // city id, which defaults to 0.
            if (activity.getRideEntity() != null && !RideIdUtils.isValidRideId(activity.getRideEntity()!!.getId())) {
                // Each request gets its own copy of the list, so the same items can still be sent
                // to the safety ball below.
                activity.orderViewModel!!.requestDivertRollItems(activity.getRideEntity()!!.getId(), MKUtils.decodeValueOrDefault("SP_LOCAL_CITY_ID", 0).toString(), java.util.ArrayList(rollItemList), showRecordButton, safetyButtonAction)
            } else {
                activity.orderViewModel!!.requestRollItems(activity.getRideEntity(), java.util.ArrayList(rollItemList), showRecordButton, safetyButtonAction)
            }

            // A list holding only the placeholder is shown in DEFAULT style, whatever the button
            // state.
            activity.sendSafetyBallInfo(rollItemList, if (RollItemHelper.isOnlyPlaceholder(rollItemList)) SafetyBallViewStyle.DEFAULT else viewStyle)
            activity.sendSafetyBallRightButton(showRecordButton, safetyButtonAction, "去开启")
        }

        @JvmStatic
        fun openRoadFeedback(activity: ThreshDOrderDetailActivity, i: Int, rideEntity: RideEntity, view: View?) {
            activity.trackRideEvent(i, if (activity.rideModels?.size ?: 0 > 1) true else false, rideEntity, "ddcx_sfc_driver_order_detail_page_rode_feedback_ck")
            WebviewActivity.openWebview(activity, AppConfig.getH5Url("web-road-feedback/") + "?rid=" + rideEntity.id + "&identity=" + UserManager.getUserRole() + "&source=" + 4, "", false, false, false)
        }

        @JvmStatic
        fun onSecureListLoaded(activity: ThreshDOrderDetailActivity, tuple4: Tuple4<*, *, *, *>?) {
            tuple4?.let {
                // Tuple order matches requestRollItems: t1 gates the request, t2 is the item list,
                // t3 the button flag, t4 the action. Values of any other type throw
                // ClassCastException.
                if (it.t1 as Boolean) {
                    activity.orderViewModel!!.requestRollItems(activity.getRideEntity(), it.t2!! as java.util.ArrayList<RollItem>, it.t3 as Boolean, it.t4 as String?)
                }
            }
        }

        @JvmStatic
        fun navigateFromMoreDialog(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, i: Int, view: View?) {
            activity.helper?.let {
                // bigStatus up to 40 navigates to the start point and anything higher to the end
                // point, e.g. 40 goes to the start and 41 to the end.
                val pointInfo: PointInfo = if (rideEntity.getBigStatus() <= 40) {
                    rideEntity.getStartPointInfo()
                } else {
                    rideEntity.getEndPointInfo()
                }
                it.startNavigation(pointInfo, rideEntity, "more_dialog")
            }

            // The click is tracked even when helper is null and no navigation starts.
            activity.trackNewRideNavigationClick(i, if (activity.rideModels?.size ?: 0 > 1) true else false, rideEntity)
        }
    }

    var retryCount: Int = 0
    var currentPhone: String? = null
    var orderViewModel: DOrderBaseViewModel? = null
    var secureViewModel: SecureViewModel? = null
    var secureModuleController: SecureModuleController? = null
    var helper: DriverNavigationHelper? = null
    var hasPendingRefresh: Boolean = false
    var hasShownPhone: Boolean = false
    var pipParamsBuilder: PictureInPictureParams.Builder? = null
    var navLayerView: NavigatorLayerViewDrive? = null
    var navLayerRoot: NavigatorLayerRootDrive? = null
    var navigatorDrive: NavigatorDrive? = null
    var contentView: View? = null
    var currentRide: RideEntity? = null
    var abnormalRecordData: RecordLocationAbnormalData? = null
    var micAbnormal: RecordLocationAbnormalData? = null
    var recordAbnormalData: RecordLocationAbnormalData? = null
    var rideModels: Array<DRideModel>? = null
    var tailNumberDialog: TailNumberDialog? = null
    var inputMethodManager: InputMethodManager? = null
    var bottomSheetHelper: KeyboardStatusWatcher? = null
    var routeChangeFragment: RouteChangeFragmentFromThresh? = null
    var mapHelper: ResultCallback? = null
    var firstRideModel: DRideModel? = null
    var secondRideModel:DRideModel? = null
    var thirdRideModel:DRideModel? = null
    var currentPosition: Int = 0

}
