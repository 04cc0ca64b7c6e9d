package com.belralor.booking.driver.activity

import android.app.PictureInPictureParams
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import callback.ResultCallback
import app.ui.CmsConfigCache
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.driver.DriverRideDetailResp
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.config.DynamicConfigManager
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.dialog.DialogManager
import com.belralor.booking.dialog.NewNavigationDialog
import com.belralor.booking.dialog.ShowNavigationDialog
import com.belralor.booking.driver.delegate.AutoPeerInvitationDelegate
import com.belralor.booking.driver.delegate.BidSuccessDelegate
import com.belralor.booking.driver.delegate.CancelGuideDialogDelegate
import com.belralor.booking.driver.delegate.DForceOpenRecordDialogDelegate
import com.belralor.booking.driver.delegate.LeaveInternshipDelegate
import com.belralor.booking.driver.delegate.NpsSurveyDelegate
import com.belralor.booking.driver.delegate.RecommendRideDelegate
import com.belralor.booking.driver.delegate.RecordGuardDelegate
import com.belralor.booking.driver.delegate.RecordLocationAbnormalDelegate
import com.belralor.booking.driver.delegate.SafeTipsDialogDelegate
import com.belralor.booking.driver.delegate.StrongPopupDelegate
import com.belralor.booking.driver.entity.AutoPeerInvitationPopupModel
import com.belralor.booking.driver.entity.ContinueNavGuideDialogData
import com.belralor.booking.driver.entity.DBidSuccessDialogData
import com.belralor.booking.driver.entity.DCancelGuideDialogData
import com.belralor.booking.driver.entity.DForceOpenRecordDialogData
import com.belralor.booking.driver.entity.DRecordGuardDialogData
import com.belralor.booking.driver.entity.InternshipTipsDialogData
import com.belralor.booking.driver.entity.SafeTipsData
import com.belralor.booking.driver.entity.StrongPopupWindowData
import com.belralor.booking.driver.fragment.RouteChangeFragmentFromThresh
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil
import com.belralor.booking.driver.utils.DriverStatusHelper
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel
import com.belralor.booking.driver.widget.DriverAutoBiddingCancelDialog
import com.belralor.booking.driver.widget.RemindPaySuccessDialog
import com.belralor.booking.driver.widget.TailNumberDialog
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.DMultiCarpoolRecommendDialogData
import com.belralor.booking.entity.NPSSurveyDialogData
import com.belralor.booking.entity.OpenRecordingRemindNightData
import com.belralor.booking.entity.PreBidActionParams
import com.belralor.booking.entity.RecordLocationAbnormalData
import com.belralor.booking.entity.RollItem
import com.belralor.booking.entity.SafeSwitchEntity
import com.belralor.booking.entity.SafeTipsResponse
import com.belralor.booking.entity.VoiceTextEntity
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.passenger.delegate.EvaluateNewGuideDialogDelegate
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.LogUtils
import com.belralor.booking.thresh.bridge.EventCallBack
import com.belralor.booking.thresh.bridge.tsbridge.EventCallbackForTs
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.KeyboardStatusWatcher
import com.belralor.booking.util.RideTempCache
import com.belralor.booking.util.TimedPrefsUtils
import com.google.gson.reflect.TypeToken
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.navigator.NavigatorDrive
import com.tencent.navix.ui.NavigatorLayerViewDrive
import io.manbang.frontend.thresh.containers.c_2
import navguide.ContinueNavGuideDelegate
import carpool.ride.RideProvider
import trace.StackTraceUtil
import tts.TtsEngine
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 司机端订单详情页（Thresh 容器）
 */

class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider, DForceOpenRecordDialog.Callbacks.RecordPermissionListener, SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback, c_2 {

    var extraData: String? = null
    var orderViewModel: DOrderBaseViewModel? = null
    var secureViewModel: SecureViewModel? = null
    var helper: DriverNavigationHelper? = null
    var hasPendingRefresh: Boolean = false
    var pipParamsBuilder: PictureInPictureParams.Builder? = null
    var navigatorLayerView: NavigatorLayerViewDrive? = null
    var navigatorLayerRoot: NavigatorLayerRootDrive? = null
    var navigatorDrive: NavigatorDrive? = null
    var currentRide: RideEntity? = null
    var locationAbnormalData: RecordLocationAbnormalData? = null
    var pendingAbnormalData: RecordLocationAbnormalData? = null
    var bottomSheetHelper: KeyboardStatusWatcher? = null
    var currentRideModel: DRideModel? = null
    val pageTag: String = "ThreshDOrderDetailActivity"
    var isInited: Boolean = false

    companion object {
}

    /**
     * Dialog delegates are registered before the bridge handlers below, which show data of those
     * registered types.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "driver_detail_thresh_oncreate",
            null
        )
        // back_to_home defaults to false when the extra is absent.
        hasPendingRefresh = intent.getBooleanExtra("back_to_home", false)
        EventBusHelper.register(this)
        RideTempCache.clearExpired()
        helper = DriverNavigationHelper(this)
        bottomSheetHelper = KeyboardStatusWatcher(activity, flutterView)
        // Keyboard visibility and height are forwarded to the tail-number layout.
        bottomSheetHelper?.setStatusListener { visible, keyboardHeight ->
            this.updateTailNumber(visible, keyboardHeight)
        }
        bottomSheetHelper?.addLayoutListener()
        
        // 初始化DialogProvider
        DialogProvider.forActivity(this)
            .register(InternshipTipsDialogData::class.java, LeaveInternshipDelegate())
            .register(DCancelGuideDialogData::class.java, CancelGuideDialogDelegate())
            .register(DBidSuccessDialogData::class.java, BidSuccessDelegate())
            .register(AutoPeerInvitationPopupModel::class.java, AutoPeerInvitationDelegate())
            .register(DForceOpenRecordDialogData::class.java, DForceOpenRecordDialogDelegate())
            .register(DRecordGuardDialogData::class.java, RecordGuardDelegate())
            .register(SafeTipsData::class.java, SafeTipsDialogDelegate())
            .register(
                ContinueNavGuideDialogData::class.java,
                ContinueNavGuideDelegate(object : ContinueNavGuideDelegate.Listener {
                    override fun onContinueClick(data: ContinueNavGuideDialogData?) {
                    }

                    override fun onSwitchClick(data: ContinueNavGuideDialogData?) {
                        // A null click payload is ignored.
                        if (data == null) return
                        // The ride change is dispatched before the old main ride is examined, so a
                        // switch click always reaches dispatchRideChange.
                        dispatchRideChange(
                            data.oldMainRideEntity,
                            data.newMainRideEntity
                        )
                        val oldMainRide = data.oldMainRideEntity
                        if (oldMainRide != null) {
                            // The old main ride is matched by rideId against the current models. A
                            // null or empty rideModels, or no match, falls through to showing the
                            // guide again.
                            val matchedModel = rideModels?.takeIf { it.isNotEmpty() }?.firstOrNull { it.rideId == oldMainRide.id }
                            val matchedRide = matchedModel?.ride
                            // 原主单处于 70~80 状态时直接处理原主单，否则再次展示引导
                            if (matchedRide != null && matchedRide.bigStatus >= 70 && matchedRide.bigStatus <= 80) {
                                onRideEntityChanged(oldMainRide)
                                return
                            }
                            showContinueNavGuide(data)
                        }
                    }

                    override fun onCloseClick(data: ContinueNavGuideDialogData?) {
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
                    override fun onTypeChosen(type: Int) {
                        try {
                            // A new engine is created per choice. Types 1, 2 and 3 pick the
                            // microphone, location, or combined broadcast text. Any other type
                            // speaks nothing but is still tracked.
                            val tts = TtsEngine(DiDaApplicationLike.context)
                            val text = when (type) {
                                1 -> VoiceTextEntity(CmsConfigCache.configText.driverOrder_MicrophoneOpenBroadcast)
                                2 -> VoiceTextEntity(CmsConfigCache.configText.driverOrder_LocationOpenBroadcast)
                                3 -> VoiceTextEntity(CmsConfigCache.configText.driverOrder_MicrophoneAndLocationOpenBroadcast)
                                else -> null
                            }
                            if (text != null) {
                                text.setExtra("level", 999)
                                tts.speak(text, true)
                            }
                            // 埋点：异常提醒语音播报
                            val mainDModel = rideModels?.takeIf { !it.isNullOrEmpty() }?.firstOrNull()
                            // With no ride models the event is sent with an empty ride_id.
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
                        override fun onConfirm() {
                            com.belralor.booking.home.activity.RecordSettingActivity.launch(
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
                                // The expiry is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. Each of
                                // the up to three orders is written only if its flag is not
                                // already set.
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
                    override fun onEvaluate(evaluateType: Int, tags: String?, customEvaluate: String?, isIvSelect:Boolean, isClickEvent: Boolean) {
                        // This result is returned to the front end through the stored TS callback.
                        // success is 0 when an evaluation was made and 1 when the dialog was
                        // dismissed without one.
                        val args = LinkedHashMap<String, Any?>().apply {
                            put("evaluateType", evaluateType)
                            put("tags", tags ?: "")
                            put("customEvaluate", customEvaluate ?: "")
                            put("isIvSelect", isIvSelect)
                            put("success", 0)
                        }
                        tsResultCallback?.call(0, "", args)
                        // Only a click with evaluateType 1 goes on to the comment dialog. Other
                        // types, and selections that are not click events, only report back.
                        if (isClickEvent&&evaluateType==1) {
                            showCommentDialog()
                        }
                    }
                    override fun onDismiss() {
                        val args = LinkedHashMap<String, Any?>().apply {
                            put("success", 1)
                        }
                        tsResultCallback?.call(0, "", args)
                    }
                })
            )

        // 初始化 ViewModel
        orderViewModel = ViewModelProvider(this)[DOrderBaseViewModel::class.java]
        // Both view models are scoped to this activity, and their observers follow its lifecycle.
        secureViewModel = ViewModelProvider(this)[com.belralor.booking.me.controller.SecureViewModel::class.java]
        orderViewModel?.rideRefreshData()?.observe(this) { this.notifyRideRefreshed(it) }
        secureViewModel?.abnormalRecordData()?.observe(this) { this.refreshAbnormalRecords(it) }
        orderViewModel!!.safetyTipsData().observe(this) { this.updateSafetyTips(it) }
        orderViewModel!!.secureListData().observe(this) { this.onSecureListLoaded(it) }
        orderViewModel!!.phoneInfoData().observe(this) { this.handlePhoneInfo(it) }
        secureViewModel!!.safeSwitchData().observe(this) { this.onSafeSwitchUpdated(it) }

        // 前端页面调用的原生能力
        registerEvent(object : EventCallBack {
            // Each key returns null except getRecordTime, which returns the formatted time.
            override fun callback(key: String, args: Map<String, Any>?): String? {
                when (key) {
                    "RouteChangeFragmentFromThresh" -> {
                        // Without args or a parsable rideEntity nothing is shown.
                        if (args == null) return null
                        val rideEntity = GsonUtil.fromJson<RideEntity>(
                            args["rideEntity"] as String?,
                            RideEntity::class.java
                        ) ?: return null
                        val rideId2 = args["rideId2"] as String?
                        val rideId3 = args["rideId3"] as String?
                        val ddPassLength = (args["ddPassLength"] ?: 0) as Int

                        // Each call builds a new sheet and replaces the previous reference.
                        mRouteChangeFragment =
                            RouteChangeFragmentFromThresh.newInstance(
                                rideModels,
                                rideEntity,
                                isFirst = false,
                                isForceShowAll = false,
                                isHideChangeRoute = rideId2 == null && rideId3 == null,
                                ddPassLength = ddPassLength.toDouble()
                            )
                        mRouteChangeFragment!!.setCallback(this@ThreshDOrderDetailActivity)
                        mRouteChangeFragment?.show(supportFragmentManager, "MY_BOTTOM_SHEET_TAG")
                        return null
                    }

                    "updateEtaAfterChangeRoute" -> {
                        if (args == null) return null
                        val distance = (args["ddPassLength"] ?: 0) as Int
                        val totalNum = (args["totalNum"] ?: 0) as Int
                        // ETA is pushed only for a positive distance and count. The sheet must
                        // also be attached, and its manager must not have saved state, so no
                        // update lands after onSaveInstanceState.
                        if (distance > 0 && totalNum > 0 && !isDestroyed && !isFinishing && mRouteChangeFragment?.isAdded == true && !mRouteChangeFragment!!.parentFragmentManager.isStateSaved) {
                            mRouteChangeFragment?.updateEta(distance.toDouble(), totalNum)
                        }
                        return null
                    }
                    "reloadRides" -> {
                        // The list replaces rideModels even when it parses to null or empty. In
                        // that case mainRideModel, secondRideModel and thirdRideModel keep their
                        // old values, so they can disagree with rideModels.
                        if (args != null && args["rideList"] != null) {
                            val rideListStr = args["rideList"] as String
                            rideModels = GsonUtil.fromJson<Array<DRideModel>>(rideListStr, Array<DRideModel>::class.java)
                            if (rideModels != null && !rideModels.isNullOrEmpty()) {
                                mainRideModel = rideModels!![0]
                                secondRideModel = if (rideModels!!.size > 1) rideModels!![1] else null
                                thirdRideModel = if (rideModels!!.size > 2) rideModels!![2] else null
                                // The sheet is only touched while it is attached and the activity
                                // can still commit fragment work. The checks then run in order. A
                                // multi-ride main order that has tracks refreshes the routes.
                                // Otherwise any second or third order closes the sheet. A single
                                // order with tracks refreshes as the first view, and anything else
                                // closes the sheet.
                                if (isDestroyed || isFinishing || mRouteChangeFragment == null || mRouteChangeFragment?.isAdded != true || mRouteChangeFragment!!.parentFragmentManager.isStateSaved) {
                                    return null
                                } else if (mainRideModel?.ride?.multi_ride != null && mainRideModel?.ride?.multi_track_info != null && (mainRideModel?.ride?.multi_track_info?.size ?: 0) > 0) {
                                    mRouteChangeFragment?.refreshRoutes(
                                        rideModels, mainRideModel!!.ride, isFirst = false, ddPassLength = 0.0
                                    )
                                    return null
                                } else if (secondRideModel != null || thirdRideModel != null) {
                                    dismissRouteChangeSheet()
                                    return null
                                } else if (mainRideModel?.ride?.multi_track_info != null && (mainRideModel?.ride?.multi_track_info?.size ?: 0) > 0) {
                                    mRouteChangeFragment?.refreshRoutes(
                                        rideModels,
                                        mainRideModel?.ride,
                                        isFirst = secondRideModel == null && thirdRideModel == null,
                                        ddPassLength = 0.0
                                    )
                                    return null
                                } else {
                                    dismissRouteChangeSheet()
                                    return null
                                }
                            }
                        }
                        return null
                    }

                    "showStrongPopupWindow" -> {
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
                                // confirm and dismiss listeners, and the rideId they capture, are
                                // attached only on that first creation.
                                if (mTailNumberDialog == null) {
                                    mTailNumberDialog = TailNumberDialog()
                                    mTailNumberDialog?.setNormalAnimation(false)
                                    mTailNumberDialog?.setListener { number ->

                                        reloadOrderDetail()
                                        val list: MutableMap<String, Any?> = HashMap()
                                        list["rideId"] = rideId
                                        list["tailNumber"] = number
                                        sendEvent("postDriverReceivePassenger", list)
                                    }
                                    mTailNumberDialog?.setOnDismissListener {
                                        reloadOrderDetail()
                                    }
                                }
                                mTailNumberDialog?.show(supportFragmentManager, TailNumberDialog::class.java.getSimpleName())
                                // show() commits the fragment transaction asynchronously, so the
                                // edit text may not exist right after it. The 350 ms delay gives
                                // the dialog time to build its view before the keyboard is
                                // requested.
                                Handler().postDelayed({
                                    val tailNumberDialog = mTailNumberDialog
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
                        if (args != null) {
                            val bidSuccessRide = GsonUtil.fromJson<DriverRideDetailResp>(
                                args["bidSuccessRide"] as String? ?: "", DriverRideDetailResp::class.java
                            )
                            // Missing values default to an empty price, page 0 and not all paid.
                            val multiTotalPrice = args["multiTotalPrice"] as String? ?: ""
                            val currentPage = (args["currentPage"] as Int?) ?: 0
                            val isAllRidePaid = (args["isAllRidePaid"] as Boolean?) ?: false
                            // The dialog is shown only when both the response and its ride parsed.
                            if (bidSuccessRide != null && bidSuccessRide.ride != null) {
                                DialogProvider.forActivity(this@ThreshDOrderDetailActivity)
                                    .show(DBidSuccessDialogData(currentPage, bidSuccessRide.ride, multiTotalPrice, isAllRidePaid))
                            }
                        }
                        return null
                    }

                    "dismissBidSuccessDialog" -> {
                        DialogProvider.forActivity(this@ThreshDOrderDetailActivity)
                            .dispatchData(DBidSuccessDialogData(0, null, "", false))
                        return null
                    }

                    "showCallChoseDialog" -> {
                        if (args == null) return null
                        // A missing rideEntity string ends the call without parsing.
                        val rideJson = args["rideEntity"] as String? ?: return null
                        val rideEntity = GsonUtil.gson.fromJson(rideJson, RideEntity::class.java)
                        handleRideEntity(rideEntity)
                        return null
                    }

                    "showAutoBiddingCancelDialog" -> {
                        if (args != null) {
                            // A missing list string shows nothing, while a string that parses to
                            // null still opens the dialog with a null list.
                            val autoBiddingInfoEntityListStr = args["autoBiddingInfoEntityList"] as String?
                            if (autoBiddingInfoEntityListStr != null) {
                                val activity = this@ThreshDOrderDetailActivity
                                val autoBiddingInfoEntityList = GsonUtil.fromJsonType<List<AutoBiddingInfoEntity>>(
                                    autoBiddingInfoEntityListStr,
                                    object : TypeToken<List<AutoBiddingInfoEntity>>(){}.type
                                ) as MutableList<AutoBiddingInfoEntity>?
                                val dialog: DriverAutoBiddingCancelDialog = DriverAutoBiddingCancelDialog()
                                dialog.setAutoBiddingList(autoBiddingInfoEntityList)
                                dialog.show(activity.supportFragmentManager, DriverAutoBiddingCancelDialog::class.java.getSimpleName())
                            }
                        }
                        return null
                    }

                    // 前端触发 NPS 调查弹窗
                    "showNPSDialog" -> {
                        // Handled through dispatchOrderRefresh, with no dialog data built here.
                        dispatchOrderRefresh()
                        return null
                    }

                    "dismissContinueNavGuideDialog" -> {
                        // An empty guide data object is dispatched to the delegate, the same way
                        // the bid-success dialog is closed.
                        DialogProvider.forActivity(this@ThreshDOrderDetailActivity).dispatchData(ContinueNavGuideDialogData())
                        return null
                    }

                    "showContinueNavGuideDialog" -> {
                        if (args != null) {
                            val oldMainRide = args["oldMainRide"] as String?
                            val newMainRide = args["newMainRide"] as String?
                            val type = (args["type"] as Int?) ?: 0
                            val toastText = args["toastText"] as String?
                            val oldMainRideEntity = GsonUtil.fromJson<RideEntity>(oldMainRide, RideEntity::class.java)
                            val newMainRideEntity = GsonUtil.fromJson<RideEntity>(newMainRide, RideEntity::class.java)
                            val dialogData = ContinueNavGuideDialogData(type, oldMainRideEntity, toastText, 10)
                            dialogData.newMainRideEntity = newMainRideEntity
                            // The guide is built but not shown while navigation is running.
                            if (!isNavigating()) {
                                DialogProvider.forActivity(this@ThreshDOrderDetailActivity).show(dialogData)
                            }
                        }
                        return null
                    }

                    "mapNavigationClick" -> {
                        if (args == null) return null
                        // A missing "to" leaves pointInfo without addresses or coordinates. Null
                        // entries in wayPoints are skipped.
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
                            mapPointEntities?.forEach { entity ->
                                entity?.let { wayPoints.add(it.latLng) }
                            }
                        }
                        helper?.navigateTo(pointInfo, wayPoints)
                        return null
                    }

                    "getRecordTime" -> {
                        // recordTime is divided by 1000 to get seconds before formatting. The
                        // integer division truncates, so 125,999 becomes 125.
                        return TimeFormatUtils.formatSeconds(recordTime / 1000)
                    }

                    "showConfirmEvaluate" -> {
                        if (args == null) return null
                        val rideEntity = GsonUtil.fromJson<RideEntity>(
                            (args["rideEntity"] as? String), RideEntity::class.java
                        )
                        showFeedbackDialog(rideEntity)
                        return null
                    }

                    "showRemindPaySuccessDialog" -> {
                        if (args == null) return null
                        val ride = GsonUtil.fromJson<RideEntity>(args["ride"] as? String, RideEntity::class.java)
                        RemindPaySuccessDialog.newInstance(ride)
                            .show(supportFragmentManager, RemindPaySuccessDialog::class.java.simpleName)
                        return null
                    }

                    "showSeatTip" -> {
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

                        // position_id defaults to 0 when absent or not an Int. Any throwable from
                        // here is reported as a tracking event with its stack trace instead of
                        // propagating to the bridge.
                        try {
                            (context as? ThreshDOrderDetailActivity)?.setCurrentPosition(
                                args["position_id"] as? Int ?: 0
                            )
                            startCallFlow()
                        } catch (throwable: Throwable) {
                            val errMsg = StackTraceUtil.getStackTraceString(throwable)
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

                            // ride and rideIndex must both be present. These casts are not
                            // null-safe, unlike the optional ddPassLength.
                            val ride =
                                GsonUtil.fromJson<RideEntity>(args["ride"] as String, RideEntity::class.java)
                            val rideIndex = args["rideIndex"] as Int
                            val ddPassLength =
                                ((args["ddPassLength"] ?: 0) as Int).toDouble()
                            if (ride != null) {
                                showOrderMoreDialog(
                                    rideIndex,
                                    ride,
                                    ddPassLength
                                )
                            }
                        }
                    }

                    "navigationClick" -> {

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
                                // Numeric values arrive as strings. Missing or empty ones become
                                // 0, and non-numeric text fails toInt or toLong.
                                val matchPercent = args["matchPercent"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        (it as String).toInt()
                                    } else {
                                        0
                                    }
                                } ?: 0


                                val tempRouteId =
                                    args["tempRouteId"]?.let {
                                        if (!StringUtils.isEmpty(it as String)) {
                                            (it as String).toLong()
                                        } else {
                                            0L
                                        }
                                    } ?: 0L

                                val usualRouteId = args["usualRouteId"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        (it as String).toLong()
                                    } else {
                                        0L
                                    }
                                } ?: 0L

                                val autoBiddingType = args["autoBiddingType"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        (it as String).toInt()
                                    } else {
                                        0
                                    }
                                } ?: 0
                                val index = args["rideIndex"]?.let {
                                    if (!StringUtils.isEmpty(it as String)) {
                                        (it as String).toInt()
                                    } else {
                                        0
                                    }
                                } ?: 0

                                dispatchPreBid(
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
                                        rideIndex = index,
                                        isDriverVisit = null,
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
                        if (args != null) {
                            updateNaviStatus(args["isNavi"] as? Boolean)
                        }
                        return null
                    }

                    "recommendDialog" -> {

                        if (args != null) {
                            // Empty strings are treated as absent, and the dialog needs a non-null
                            // popRecommendRideEntity.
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
                            rideModel?.let {

                                val routeId = args["routeId"] as String?
                                var startOnMapClick: MapPointEntity? = null
                                (args["driverStartPoint"] as String?)?.let { pointJson ->
                                    object {
                                        init {
                                            // startOnMapClick stays null when driverStartPoint is
                                            // absent.
                                            startOnMapClick = GsonUtil.gson.fromJson(pointJson, MapPointEntity::class.java)
                                        }
                                    }
                                }

                                // 按订单状态选择导航方式
                                if (rideModel.status < 30) {
                                    showNavigationGuide(1, rideModel, routeId, startOnMapClick)
                                } else if (rideModel.status < 50) {
                                    // A config value of 0 starts navigation directly, and any
                                    // other value asks through a dialog first.
                                    if (DynamicConfigManager.getInstance().getConfig().driverNavigation_DidaMapNavSelectMethod == 0) {
                                        startNavigation(rideModel.startPointInfo, rideModel.ride, routeId, startOnMapClick)
                                    } else {
                                        // sctx_sdk 为 0 时使用 NewNavigationDialog
                                        if (rideModel.ride == null || rideModel.ride!!.sctx_sdk != 0) {
                                            // A null ride also takes this branch.
                                            val dialog = ShowNavigationDialog.newInstance(rideModel.tripInfoModel.nextAddress, 2, rideModel.rideId)
                                            dialog.show(supportFragmentManager, ShowNavigationDialog::class.java.name)
                                            dialog.setOnNavigationListener(StartNavigationListener(this@ThreshDOrderDetailActivity, rideModel, routeId, startOnMapClick))

                                        } else {
                                            val dialog = NewNavigationDialog.newInstance(
                                                0,
                                                rideModel.rideId,
                                                2
                                            )
                                            dialog.setNavigationSelectListener(object : NewNavigationDialog.NavigationSelectListener {
                                                override fun onNavigation(type: Int) {
                                                    startNavigation(rideModel.startPointInfo, rideModel.ride, routeId, startOnMapClick)
                                                }

                                            })
                                            dialog.show(supportFragmentManager, NewNavigationDialog::class.java.simpleName)
                                        }
                                    }
                                } else {
                                    // The alert is enabled only when the config value is exactly
                                    // 1.
                                    var isHasMeetAndGreet = DynamicConfigManager.getInstance().getConfig().driverCarpoolDetail_LookRouteAlertEnable == 1;
                                    if (rideModel.status == 50 && isHasMeetAndGreet) {
                                        showNavigationGuide(2, rideModel, routeId, startOnMapClick)
                                    } else if (DynamicConfigManager.getInstance().getConfig().driverNavigation_DidaMapNavSelectMethod == 0) {
                                        startNavigation(rideModel.endPointInfo, rideModel.ride, routeId, startOnMapClick)
                                    } else {

                                        val dialog = ShowNavigationDialog.newInstance(rideModel.tripInfoModel.nextAddress, 2, rideModel.rideId)
                                        dialog.show(supportFragmentManager, ShowNavigationDialog::class.java.name)
                                        dialog.setOnNavigationListener(EndNavigationListener(this@ThreshDOrderDetailActivity, rideModel, routeId, startOnMapClick))
                                    }
                                }

                            }

                        }
                    }


                    "showEvaluateCompleteDialog" -> {
                        showCommentIfGood(true)
                    }

                    "showDriverCallPhoneDialog" ->{
                        if (args == null) return null
                        // phoneEnable must be present as a Boolean.
                        val phoneEnable = args["phoneEnable"] as Boolean
                        val rideJson = args["rideEntity"] as String? ?: return null
                        val rideEntity = GsonUtil.gson.fromJson(rideJson, RideEntity::class.java)
                        handleRidePhoneState(rideEntity, phoneEnable)
                        return null
                    }
                    
                    "showInternshipTipsDialog" -> {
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
                        handleRideEscape(rideEscape, ride)
                        return null
                    }
                        
                    "onSafetyBallViewClick" -> {
                        if (args != null) {
                            val clickType = args["clickType"] as Int
                            val dataStr = args["rollItem"] as? String
                            val rollItem = GsonUtil.fromJson(
                                dataStr,
                                RollItem::class.java
                            )
                            // Types 1 to 3 act on the roll item. Type 4 acts on the right button's
                            // listener name, and other names under type 4 do nothing.
                            when (clickType) {
                                1 -> onRollViewClick(rollItem)
                                2 -> dispatchRollItem(rollItem)
                                3 -> onSafeCenterFlagClick(rollItem)
                                4 -> {
                                    val rightBtnListenerName = args["rightBtnListenerName"] as String?
                                    if ("startNightRideRecognitionBeforeRide" == rightBtnListenerName) {
                                        startFaceRecognitionCheck()
                                    } else if ("enterRecordBeginVC" == rightBtnListenerName) {
                                        setRecordingAllowed(true)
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
                            val safeSwitchJson = args["safeSwitchEntity"] as String?
                            val rideId = args["rideId"] as String? ?: ""
                            val businessType = args["business_type"] as String? ?: ""

                            
                            val entity = GsonUtil.fromJson(
                                safeSwitchJson, 
                                SafeSwitchEntity::class.java
                            )
                            // The record switch is updated whether or not the guard dialog is
                            // shown.
                            if (entity != null && secureViewModel != null) {
                                secureViewModel!!.updateRecordSwitch(2, rideId, businessType, entity.voice_switch)
                            }
                            // The guard dialog is shown only while getRouteChangeFragment(false)
                            // returns a fragment. The entity passed may be null.
                            if(activity is ThreshDOrderDetailActivity && getRouteChangeFragment(false) != null ) {
                                showRecordGuardDialog(entity)
                            }
                        } 
                    }

                    "showDSafeTipsDialogIfNeeded" -> {
                        // The safe tips are keyed by the main ride id, or an empty id when there
                        // is no main ride.
                        if (args != null && args["data"] != null) {
                            handleSafeTips(
                                GsonUtil.fromJson(
                                    args["data"] as String,
                                    SafeTipsResponse::class.java
                                ),
                                mainRideModel?.rideId ?: ""
                            )
                        }
                    }

                    "showSafetyDriverOpenVoiceView" -> {
                        // Without a fragment, the front end is told through
                        // arrivingPassengerStartPoint instead.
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
                            // The flag arrives as a string. Only "true", in any letter case,
                            // yields true, and missing or empty values give false.
                            val isHitNightTime = if (!TextUtils.isEmpty(isHitNightTimeStr)) isHitNightTimeStr!!.toBoolean() else false
                            dispatchNightTimeRide(entity, isHitNightTime)
                        }
                    }

                    "hideSnapShot" -> {
                        if (args != null) {
                            val isHideSnapShot = args["hide"] as? Int
                            // Only the value 1 hides the snapshot. A missing or non-Int value, or
                            // any other number, shows it.
                            if (isHideSnapShot == null || isHideSnapShot != 1) {
                                hideSnapshotForActivity(false)
                            } else {
                                hideSnapshotForActivity(true)
                            }
                        }
                    }

                    "driverQualificationCheck" -> {
                        // A new helper is built for each qualification check.
                        DriverStatusHelper().check(this@ThreshDOrderDetailActivity)
                    }

                    "checkOpenRecordingRemindNightDialog" -> {
                        // 订单状态处于 20~40 时检查夜间录音提醒弹窗
                        val mainStatus = mainRideModel?.status
                        // The status bounds are inclusive at both ends.
                        val hitMainStatus =
                            (mainStatus != null && mainStatus >= 20 && mainStatus <= 40)
                        val hitSecondStatus =
                            (secondRideModel != null && secondRideModel!!.status >= 20 && mainRideModel!!.status <= 40)
                        val hitThirdStatus = (thirdRideModel != null && thirdRideModel!!.status >= 20 && mainRideModel!!.status <= 40)
                        // The reminder check runs only when at least one order is within the
                        // range.
                        if (!hitMainStatus && !hitSecondStatus && !hitThirdStatus) return null

                        checkOpenRecordingRemindNight(mainRideModel!!.rideId, secondRideModel, thirdRideModel)
                    }
                }
                return null
            }
        })

        registerEvent(object : EventCallbackForTs {
            override fun callback(key: String, data: Map<String, Any>?, resultCallback: ResultCallback?): String? {
                // Every TS bridge call overwrites the stored callback. The evaluate listener's
                // onEvaluate and onDismiss results therefore go to whichever TS call arrived last.
                tsResultCallback = resultCallback
                when (key) {
                    // show评价弹窗
                    "showEvaluateDialog" -> {
                        if (null != data) {
                            val evaluateTags = data["evaluateTags"] as? String ?: ""
                            // Missing values fall back to the default title, an empty subtitle,
                            // select type 1 and not clicked.
                            val title = data["title"] as? String ?: "Hi，你觉得本次同行体验如何？"
                            val subTitle = data["subTitle"] as? String ?: ""
                            val defaultSelectType = data["defaultSelectType"] as? Int ?: 1
                            val isClick = data["isClick"] as? Boolean ?: false
                            val rideId = data["rideId"] as? String ?: ""
                            // No dialog is shown without evaluate tags.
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

}
