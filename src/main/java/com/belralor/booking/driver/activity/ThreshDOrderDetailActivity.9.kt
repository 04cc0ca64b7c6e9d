package com.belralor.booking.driver.activity

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.ab.ConfigWrapperManager
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.AICanNotCancleDialog
import com.belralor.booking.communal.view.CallVirtualNumberDialog
import com.belralor.booking.communal.view.VirtualNoDialog
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.R
import com.belralor.booking.driver.event.IndependentRouteSearchRefreshEvent
import com.belralor.booking.entity.GDCustomSettingBean
import com.belralor.booking.entity.GetPhoneNum
import com.belralor.booking.entity.PreBidActionParams
import com.belralor.booking.entity.RecordLocationAbnormalData
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.me.activity.CallPoliceActivity
import com.belralor.booking.me.activity.SecurityCenterActivity
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.ModifyPhoneEvent
import com.belralor.booking.notification.event.RecordCountDownEvent
import com.belralor.booking.notification.event.RecordEvent
import com.belralor.booking.notification.event.RecordOpenTypeEvent
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.RideIdUtils
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import app.banner.ModifyPhoneFailEvent
import app.banner.ModifyPhoneSuccessEvent
import app.tracking.SkipBillEvents
import app.voicecall.VoiceCallHelper2
import carpool.ride.RideProvider
import io.manbang.frontend.thresh.containers.c_2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import storage2.UserPrefs

class ThreshDOrderDetailActivity : DidaThreshActivity(),
    RideProvider,
    DForceOpenRecordDialog.ForceOpenRecordDialogFactory.RecordPermissionListener,
    SecureModuleController.RecordStateProvider,
    SecureModuleController.ProtectCallback,
    c_2 {

    @JvmField
    var helper: DriverNavigationHelper? = null

    @JvmField
    var secureViewModel: SecureViewModel? = null

    @JvmField
    var secureModuleController: SecureModuleController? = null

    @JvmField
    var firstRideModel: DRideModel? = null

    @JvmField
    var secondRideModel: DRideModel? = null

    @JvmField
    var rideModels: Array<DRideModel>? = null

    @JvmField
    val pageName: String = "ThreshDOrderDetailActivity"

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the event bus so the @Subscribe handlers stop receiving events after
        // destroy.
        EventBusHelper.unregister(this)
        if (secureModuleController != null) {
            secureModuleController?.release()
        }
    }

    override fun onStartProtect() {}

    override fun onDetourNoticeClick(type: Int) {
    }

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
            // Without a recorded ride, the security center is opened with a null ride id and
            // status -1.
            SecurityCenterActivity.start(getContext(), false, false, "3", null, -1)
        }
    }

    override fun onUpdateState(forType: Int, stateType: Int, rideID: String?) {
        this.updateSafetyRoll(stateType)
    }

    @JvmField
    var recordAbnormalData: RecordLocationAbnormalData? = null

    override fun onEmergencyRecord() {
        val ride = selectRecordedRide()
        if (ride != null) {
            openRecordEvidence(ride)
        }
    }

    fun isRecording2(rideModel: DRideModel?): Boolean {
        // A ride counts as recording when RecordManager reports a positive record time for type 2
        // and label "3"; a null model is never recording.
        return null != rideModel && RecordManager.getInstance()
            .getRecordTime(2, "3", rideModel.rideId) > 0
    }

    @JvmField
    var navLayerRoot: NavigatorLayerRootDrive? = null

    @JvmField
    var currentPhone: String? = null

    @JvmField
    var contentView: View? = null

    override fun onResume() {
        super.onResume()
        // isFirstLoad is true only between onResume and onPause.
        isFirstLoad = true
        checkPip()
    }

    override fun onPause() {
        super.onPause()
        isFirstLoad = false
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        handleUserLeaveHint()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent comes first so getIntent() below reads the new intent's "parameter" extra
        // rather than the launch one.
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
        // Returns before touching the container when picture-in-picture is unavailable or no
        // configuration is given, so neither the enter nor the leave branch runs.
        if (!isPipModeAvailable() || configuration == null) return
        if (isInPictureInPictureMode) {
            contentView = layoutInflater.inflate(R.layout.p_, null)
            val mapContainer = contentView?.findViewById<FrameLayout>(R.id.map_container)
            // The container is cleared before each add, so a fresh inflated layout never sits next
            // to an older one.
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
        secureModuleController?.startProtect(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordStateChange(event: RecordEvent?) {
        secureModuleController?.startProtect(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecordOpenType(event: RecordOpenTypeEvent?) {
        event?.let { e ->
            if (e.openType == 2) {
                secureViewModel?.updateVoiceSwitch(
                    recordState = 2,
                    rideId = e.rideId,
                    productLabel = "3",
                    updateSource = 1,
                    actionSource = "countDown",
                    page = "ThreshDOrderDetailActivity"
                )
            }
        }
    }

    fun showCallPhoneDialog(
        getPhoneNum: GetPhoneNum,
        orderId: String?,
        ride: RideEntity?,
        role: Int,
        userId: String?,
    ) {
        ride ?: return
        var mCurrentPhone = ""
        // The virtual number is used only when the server flags use_virtual_phone as 1; otherwise
        // mCurrentPhone stays empty and the real number is dialled straight away.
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
        // A valid ride id gets the virtual-number call dialog; any other id falls back to the
        // plain virtual-number dialog with an optional modify action.
        if (RideIdUtils.isValidRideId(ride.id)) {
            val dialog = CallVirtualNumberDialog.createInstance(
                helpRideFlag = ride.helpRide == 1 || role == 2,
                virtualPhone = mCurrentPhone,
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
                    // Role 1, or no second number, dials phone_num directly; otherwise the user
                    // chooses between the two numbers.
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
                                // other_phone_num is known to be non-empty here, because the
                                // branch above handles the empty case.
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
            // Drivers (role 2) see the modify action only when the config value is exactly 1.
            if (role == 2 &&
                DynamicConfigManager.getInstance().config.driverCarpoolDetail_ModifyBoundPhoneShow != 1
            ) {
                virtualNoDialog.setShowModification(false)
            }
            virtualNoDialog.setPhoneNumber(mCurrentPhone)
            virtualNoDialog.setCallback(object : VirtualNoDialog.OnVirtualNoActionListener {
                override fun onModify() {
                    // The ride index is set before the phone-change screen opens.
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

    @JvmField
    var pipParamsBuilder: PictureInPictureParams.Builder? = null

    @JvmField
    var isFirstLoad = false

    // 行程状态在 [40, 70) 区间且画中画设置开启时才可进入画中画
    fun isPipModeAvailable(): Boolean {
        var trajectoryCoverage: Boolean
        val ride = firstRideModel?.rideResp?.ride
        if (ride != null &&
            firstRideModel?.rideResp?.ride?.bigStatus!! >= 40 &&
            firstRideModel?.rideResp?.ride?.bigStatus!! < 70
        ) {
            trajectoryCoverage =
                ConfigWrapperManager.getInstance().isCarpoolRideTrajectoryCoverage()

            // For help rides the second config can only switch coverage on, never off; if the
            // general config is already true it stays true.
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
            // Outside the status window picture-in-picture is never offered, whatever the config
            // or user setting says.
            trajectoryCoverage = false
        }

        var pipModeOpen = true
        // If reading or parsing the setting throws, pipModeOpen keeps its default of true and the
        // tracking call is skipped.
        try {
            val settingBeanSp =
                UserPrefs.getInstance().getString("sp_custom_gd_setting", "")
            val settingBean: GDCustomSettingBean? =
                GsonUtil.fromJson(settingBeanSp,
                    GDCustomSettingBean::class.java)

            // No saved setting, or one that parses to null, counts as switched on; only an
            // explicit value other than 1 turns picture-in-picture off.
            if (settingBean == null || settingBean.pipModeOpen == 1) {
                pipModeOpen = true
            } else {
                pipModeOpen = false
            }

            trackNavPipSwitch(firstRideModel?.rideResp?.ride, trajectoryCoverage, pipModeOpen)
        } catch (_: Exception) {
        }

        return trajectoryCoverage && pipModeOpen
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: IndependentRouteSearchRefreshEvent?) {
        // The refresh is not forwarded once the activity is unavailable.
        if (isActivityUnavailable()) {
            return
        }
        sendEvent("independentRouteSearchRefresh", hashMapOf())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyPhoneNum(event: ModifyPhoneEvent?) {
        event ?: return
        val dRide = firstRideModel ?: return
        // Only results for the first ride are handled; events for any other ride id are ignored.
        if (!TextUtils.equals(dRide.rideId, event.rideId)) return
        // netCode 0 means success; any other value is treated as a failure and posts the fail
        // event instead.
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

    @JvmField
    val navigatorDriveObserver: SimpleNavigatorDriveObserver =
        object : SimpleNavigatorDriveObserver() {}

    fun showCannotCancelDialog(
        rideEscape: OrderCancleBlameResp.RideEscape?,
        rideEntity: RideEntity?,
    ) {
        // A null ride is reported with an empty id so the popup event is still sent.
        SkipBillEvents.sendSkipBillPopView(if (rideEntity == null) "" else rideEntity.id, 2)
        val cannotCancelDialog = AICanNotCancleDialog.newInstance()
        cannotCancelDialog.setRideEscape(rideEscape)
        cannotCancelDialog.setClickCallback(CannotCancelListener(rideEntity, this))
        cannotCancelDialog.show(supportFragmentManager, TAG)
    }

    override fun onPoliceCall() {
        val richInfo =
            if (firstRideModel != null && firstRideModel!!.ride != null) firstRideModel!!.ride else null
        // Police call needs both the ride and a context; if either is missing the call is dropped.
        if (richInfo == null || getContext() == null) {
            return
        }
        CallPoliceActivity.launchRideCall(getContext(), richInfo, true)
    }

    override fun onInsuranceCall() {
        val richInfo =
            if (firstRideModel != null && firstRideModel!!.ride != null) firstRideModel!!.ride else null
        // The insurance page is opened only when the first ride model has a ride; the model's ride
        // id is passed with it.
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
            // Config value 0 navigates using the come value; any other value navigates using the
            // address text. Nothing happens when helper is null.
            if (type == 0) {
                helper!!.startRouteSequenceNavigation(info,
                    rideEntity,
                    come,
                    LocationManager.getInstance().buildMapPointEntity())
            } else {
                helper!!.startRouteSequenceNavigationWithAddress(info,
                    address,
                    rideEntity,
                    LocationManager.getInstance().buildMapPointEntity())
            }
        }
    }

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
            object : VoiceCallHelper2.CallPhoneRunnable() {
                var callState = 0

                // Stores the state for run() and returns this so the call can be chained.
                override fun withCallState(state: Int): VoiceCallHelper2.CallPhoneRunnable {
                    callState = state
                    return this
                }

                override fun run() {
                    // The callback can run after the page has gone away, so it does nothing once
                    // the activity is destroyed or finishing.
                    if (isDestroyed || isFinishing) return
                    if (ride.helpRide == 1) {
                        // This changes the shared ride entity, so the caller's object also sees
                        // call_people_type 1 for help rides.
                        ride.call_people_type = 1
                    }
                    handleRideStatus(ride, callState)
                }
            })
    }

    fun showKeyboard(view: View?) {
        focusInputAndShowKeyboard(view)
    }

    fun reloadOrderDetail() {
        hideKeyboard()
    }

    override fun onShare() {
        shareRide(getRide2())
    }

    override fun onNeedHelp() {
        openHelpCenter(getRide2())
    }

    fun getRideModels(): Array<DRideModel>? {
        return rideModels
    }

    fun getSecureViewModel(): SecureViewModel? {
        return secureViewModel
    }

    fun resolveRouteId(preBidActionParams: PreBidActionParams?): Long {
        preBidActionParams ?: return 0L
        // A positive temporary route id wins over the usual one. For example, tempRouteId 0 with
        // usualRouteId 12 gives 12, and tempRouteId 5 gives 5. Null params give 0.
        return if (preBidActionParams.tempRouteId > 0) preBidActionParams.tempRouteId else preBidActionParams.usualRouteId
    }

    companion object
}
