package com.belralor.booking.driver.activity

import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import app.voicecall.VoiceCallHelper2
import carpool.ride.RideProvider
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.R
import com.belralor.booking.driver.entity.DCancelGuideDialogData
import com.belralor.booking.driver.entity.DForceOpenRecordDialogData
import com.belralor.booking.driver.entity.SafeTipsData
import com.belralor.booking.driver.event.CancelGuideDialogEvent
import com.belralor.booking.driver.event.FinishPipEvent
import com.belralor.booking.driver.event.RefreshGasStationDataEvent
import com.belralor.booking.driver.event.UpdateEvent
import com.belralor.booking.entity.RecordLocationAbnormalData
import com.belralor.booking.entity.RollItem
import com.belralor.booking.entity.SafeTipsResponse
import com.belralor.booking.entity.SafetyBallViewStyle
import com.belralor.booking.friend.CallChosePeopleDialog
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.notification.event.BuyCouponEvent
import com.belralor.booking.notification.event.CancelRideSuccessfullyEvent
import com.belralor.booking.notification.event.DOrderCloseEvent
import com.belralor.booking.notification.event.DvrExtraFeeNoticeEvent
import com.belralor.booking.notification.event.NewUnreadMessageEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.RefreshDetailAfterHandleBankEvent
import com.belralor.booking.passenger.entity.CancelOrderEvent
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.ResourceUtil
import com.tencent.navix.api.NavigatorZygote
import com.tencent.navix.api.config.BitmapCreator
import com.tencent.navix.api.config.LocatorStyleConfig
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.model.NavMode
import com.tencent.navix.api.navigator.NavigatorDrive
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import com.tencent.navix.ui.NavigatorLayerViewDrive
import com.tencent.navix.ui.api.config.NavMapVisionConfig
import com.tencent.navix.ui.api.config.UIComponentConfig
import io.manbang.frontend.thresh.containers.ThreshContainer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// This file shows part of the class ThreshDOrderDetailActivity. This part handles the feedback
// dialog, keyboard hiding, navigator setup, safety ball and call-passenger flow, and the
// event callbacks. Members used here and declared in other parts:
// fun onCallChoseLeftClicked(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, view: View)
// fun cancelOrder(activity: ThreshDOrderDetailActivity, rideEntity: RideEntity, view: View)
// fun onCallPassengerClicked(rideEntity: RideEntity, activity: ThreshDOrderDetailActivity, view: View)
// fun showToastAndConsume(activity: ThreshDOrderDetailActivity): Boolean
// fun isActivityUnavailable(): Boolean
// fun allRidesCompleted(): Boolean
// fun isPipSupported(): Boolean
// fun isPipModeAvailable(): Boolean
// fun startSecureModule()
// fun sendSafetyBallInfo(rollItems: List<RollItem>, viewStyle: SafetyBallViewStyle)
// fun closeIfInPictureInPicture()
// fun handleRideStatus(rideEntity: RideEntity, status: Int)
// fun getRideAt(index: Int): RideEntity?
// fun getRecordTime(): Long
class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider, DForceOpenRecordDialog.ForceOpenRecordDialogFactory.RecordPermissionListener,
        SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback, ThreshContainer {
    var pipParamsBuilder: PictureInPictureParams.Builder? = null
    var navLayerView: NavigatorLayerViewDrive? = null
    var navLayerRoot: NavigatorLayerRootDrive? = null
    var navigatorDrive: NavigatorDrive? = null
    var contentView: View? = null
    var recordAbnormalData: RecordLocationAbnormalData? = null
    var inputMethodManager: InputMethodManager? = null
    var secureViewModel: SecureViewModel? = null
    var firstRideModel: DRideModel? = null
    var secondRideModel: DRideModel? = null
    lateinit var orderId: String
    var goodState: Boolean? = null
    /**
     * Overrides no callbacks, so registering it only attaches the library's default no-op
     * handlers.
     */
    val navigatorDriveObserver: SimpleNavigatorDriveObserver = object : SimpleNavigatorDriveObserver() {}

    fun showFeedbackDialog(rideEntity: RideEntity?) {
        // A null ride shows no dialog.
        rideEntity ?: return
        val builder = AlertDialog.Builder()
        builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.ag7))
                .setMessage("虽然没有给你留下深刻的印象，但整体还算满意。")
                .setCancelText("稍后再说")
                .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.ag6))
                .setConfirmClickListener {
                    // Confirming cancels the order, passing the clicked view on.
                    cancelOrder(this, rideEntity, it)
                }
        builder.create().show(supportFragmentManager, AlertDialog::class.java.simpleName)
    }

    fun hideKeyboard() {
        // The manager is looked up once and then reused.
        ensureInputMethodManager()
        val currentFocus = currentFocus
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (inputMethodManager != null && currentFocus != null) {
            if (inputMethodManager?.isActive == true) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
                inputMethodManager?.hideSoftInputFromWindow(
                        currentFocus.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun ensureInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
    }

    fun showForceOpenRecordDialog() {
        // This local shadows the orderId property and is null when there is no first ride model.
        val orderId: String? = firstRideModel?.ride?.id
        // The in-app recording switch and the system record permission are read separately and
        // passed to the dialog as two flags.
        val userSwitch: Boolean = RecordManager.getInstance().isRecordAuthorizationGranted
        val permission: Boolean = RecordManager.getInstance().isRecordPermissionGranted(this)
        val data = DForceOpenRecordDialogData(orderId, permission, userSwitch)
        DialogProvider.forActivity(this).show(data)
    }

    fun initNavigator(mapContainer: FrameLayout?) {
        navigatorDrive = NavigatorZygote.with(this).navigator(NavigatorDrive::class.java)
        navLayerRoot = NavigatorZygote.with(this).view(NavigatorLayerRootDrive::class.java)
        navLayerRoot?.let {
            it.mapApi?.setBuilding3dEffectEnable(true)
        }
        // The container is cleared first, so calling this again replaces the map view rather than
        // stacking a second one. With a null container the navigator is still created but no map
        // view is attached.
        mapContainer?.removeAllViews()
        mapContainer?.addView(navLayerRoot?.view)
        navigatorDrive?.bindView(navLayerRoot)
        navLayerView = NavigatorLayerViewDrive(this)
        navLayerRoot?.addViewLayer(navLayerView)
        // Day, night and weak-GPS locators all use the same car icon, so the marker never changes
        // with theme or GPS quality; the compass is off.
        navLayerRoot?.setLocatorStyleConfig(
                LocatorStyleConfig.builder().setCompassEnable(false).setDayLocatorStyle(LocatorStyleConfig.LocatorStyle.builder().setLocator(
                        BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon))
                        .setLocatorForWeakGps(BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon)).build())
                        .setNightLocatorStyle(LocatorStyleConfig.LocatorStyle.builder().setLocator(
                                BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon))
                                .setLocatorForWeakGps(BitmapCreator.ResourceBitmapCreator(R.drawable.map_pip_car_icon)).build())
                        .build())
        navLayerRoot?.onResume()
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
        // These proportions apply only to MODE_3D_TOWARDS_UP.
        navLayerView?.setNavMapVisionConfig(NavMapVisionConfig.builder()
                .setProportionOfMode(NavMode.MODE_3D_TOWARDS_UP, 0.5f, 0.55f)
                .build())
        // The observer is registered after the view, layers and configs are set up.
        navigatorDrive?.registerObserver(navigatorDriveObserver)
    }

    fun showSafeTips(safeTipsResponse: SafeTipsResponse?, rideId: String?) {
        safeTipsResponse ?: return
        // A missing view model is treated as recording switch off.
        val secureEnable = secureViewModel?.isRecordSwitchEnable2 ?: false
        if (activity != null) {
            // The safety tips dialog is shown only on devices without picture-in-picture support.
            if (!isPipSupported()) {
                val data = SafeTipsData(safeTipsResponse, secureEnable, rideId)
                DialogProvider.forActivity(this)
                        .show(data)
            }
        }
    }

    override fun isNativeMapEnabled(): Boolean {
        // Any config value other than 1 keeps the native map off.
        return DynamicConfigManager.getInstance().config.getnative_map() == 1
    }

    fun updateSafetyBall() {
        // While any ride is still open, the secure module is started instead of sending ball info.
        if (allRidesCompleted()) {
            val recordTime: Long = getRecordTime()
            val rollItems: MutableList<RollItem> = java.util.ArrayList()
            val rollItem = RollItem()
            if (recordTime > 0) {
                // recordTime is in milliseconds; integer division drops the remainder, e.g. 125999
                // / 1000 = 125 seconds.
                rollItem.titleText = "本次录音时长 " + TimeFormatUtils.formatHms(recordTime / 1000)
                rollItem.setShowFinishRecord(true)
            } else {
                rollItem.titleText = "安全中心"
            }
            rollItem.setShowMore(true)
            rollItems.add(rollItem)
            // Blue only when some recording time exists; zero or a negative value falls back to
            // the default style and the "安全中心" title.
            val styleEnum = if (recordTime > 0) SafetyBallViewStyle.BLUE else SafetyBallViewStyle.DEFAULT
            sendSafetyBallInfo(rollItems, styleEnum)
        } else {
            startSecureModule()
        }
    }

    fun callPassenger(rideEntity: RideEntity?, phoneEnable: Boolean) {
        // When calling is disabled, the toast shows even if rideEntity is null.
        if (phoneEnable) {
            if (rideEntity == null) {
                return
            }
            // Rides with helpRide 1 go through the chooser dialog and return early, so
            // call_people_type is left unchanged for them.
            if (rideEntity.helpRide == 1) {
                val dialog: CallChosePeopleDialog = CallChosePeopleDialog.newInstance()
                dialog.show(supportFragmentManager, "CallChosePeopleDialog")
                dialog.setRightListener {
                    onCallPassengerClicked(rideEntity, this, it)
                }
                dialog.setLeftListener {
                    onCallChoseLeftClicked(rideEntity, this@ThreshDOrderDetailActivity, it)
                }
                return
            }
            // The direct call path always resets call_people_type to -1 before requesting the
            // call.
            rideEntity.call_people_type = -1
            VoiceCallHelper2.requestThreshCallWithChoice(
                    this, rideEntity.passenger_user_info?.cid
                    , rideEntity.driver_user_info?.cid, rideEntity.id, 0, rideEntity.source_cid,
                    VoiceCallHelper2.getRoleForRide(rideEntity),
                    object : VoiceCallHelper2.CallPhoneRunnable {
                        // Stays 0 when withRole is never called before run.
                        var role = 0
                        // Stores the role and returns this so the call helper can chain into run.
                        override fun withRole(state: Int): VoiceCallHelper2.CallPhoneRunnable {
                            role = state
                            return this
                        }

                        override fun run() {
                            // The call callback can fire after the screen has gone away, so ride
                            // status is handled only while the activity is neither destroyed nor
                            // finishing.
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
        // A null model counts as not finished; only status 50 counts as finished.
        val result = rideModel != null && rideModel.status == 50
        return result
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BuyCouponEvent?) {
        // The availability check runs before the null check, so events reaching a closed screen
        // are dropped either way.
        if (isActivityUnavailable()) {
            return
        }
        event ?: return
        val params: MutableMap<String, Any?> = HashMap()
        // The coupon set id is sent to the container as a JSON string, not as the raw value.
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
        event ?: return
        // Taxi cancellations are ignored here, so no toast is queued for them.
        if (event.isTaxiBusiness) {
            return
        }
        // The lambda's Boolean result is the IdleHandler's return value: false removes the handler
        // after one run, true keeps it running on every idle pass. The toast waits until the main
        // queue is idle, not the moment the event arrives.
        Looper.myQueue().addIdleHandler { showToastAndConsume(this) }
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
        // The push id is sent to the container as text under "rideId".
        val rideId = pushEvent.pushId.toString()
        when (pushType) {
            // These push types refresh the ride without checking continued navigation. Types not
            // listed here are ignored.
            105, 107, 116, 161, 166, 331 -> {
                val params: MutableMap<String, Any?> = HashMap()
                params.put("rideId", rideId)
                params.put("needCheckContinueNav", false)
                sendEvent("refreshRideEvent", params)
            }
            // Same refresh as above, but it asks the container to check whether navigation should
            // continue.
            175 -> {
                val params: MutableMap<String, Any?> = HashMap()
                params.put("rideId", rideId)
                params.put("needCheckContinueNav", true)
                sendEvent("refreshRideEvent", params)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DOrderCloseEvent?) {
        // Every close event finishes this screen; no order id is compared.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshGasStationDataEvent?) {
        sendEvent("refreshMultiAd", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CancelGuideDialogEvent?) {
        event ?: return
        // The cancel guide dialog is never shown on devices that support picture-in-picture.
        if (isPipSupported()) {
            return
        }
        val params: MutableMap<String, Any?> = HashMap()
        params.put("eventJsonStr", GsonUtil.objectToJson(event))
        var type = 0
        var cancelType = false
        // Type 5 with cancelType true only when exactly one ride exists, in slot 0 with slots 1
        // and 2 empty, and its id matches the event's ride. With several rides or a different id,
        // type stays 0.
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
        // Only the ride id is sent; needCheckContinueNav is omitted, unlike the other refreshes.
        params.put("rideId", event.rideId)
        sendEvent("refreshRideEvent", params)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: NewUnreadMessageEvent?) {
        event ?: return
        val params: MutableMap<String, Any?> = HashMap()
        params.put("senderCid", event.senderCid)
        params.put("receiverCid", event.receiverCid)
        sendEvent("NewUnreadMessageEvent", params)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshDetailAfterHandleBankEvent?) {
        sendEvent("refreshDriverDetailFromBank", null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FinishPipEvent?) {
        event ?: return
        // Picture-in-picture needs API 26 (O) and the system feature. Without either, the event is
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (this.hashCode() != event.hashCode && isPipModeAvailable()) {
                event.flag
            }
            // Only flag 1 closes picture-in-picture; any other flag leaves it open.
            if (event.flag == 1) {
                closeIfInPictureInPicture()
            }
        }
    }

    companion object {}
}
