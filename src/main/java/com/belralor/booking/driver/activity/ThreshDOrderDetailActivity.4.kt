package com.belralor.booking.driver.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.entity.StrongPopupWindowData
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.PreBidActionParams
import com.belralor.booking.entity.RecordLocationAbnormalData
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.InternalRecordLocationCache
import com.belralor.booking.util.RideTempCache
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver
import im.bridge2.IMServiceUtil
import io.manbang.frontend.thresh.containers.ThreshContainer
import java.util.HashMap
import carpool.ride.RideProvider

class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider, DForceOpenRecordDialog.ForceOpenRecordDialogFactory.RecordPermissionListener, SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback, ThreshContainer {

    var secureViewModel: SecureViewModel? = null
    var helper: DriverNavigationHelper? = null
    var hasShownPhone: Boolean = false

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

    // 输入法管理器
    var inputMethodManager: InputMethodManager? = null
    var firstRideModel: DRideModel? = null
    var secondRideModel: DRideModel? = null
    var thirdRideModel: DRideModel? = null
    var isFirstLoad = false
    lateinit var navigatorDriveObserver: SimpleNavigatorDriveObserver

    /**
     * 检查录音与定位权限，异常时弹窗提示
     */
    fun checkRecordLocationPermission(rideId: String): Boolean {
        // Without a context nothing is checked and false is returned.
        val context = getContext() ?: return false
        // 检查系统 GPS 是否开启
        val locationPermissionGranted =
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
        // The cases are checked in order, and only one prompt comes from each call. Microphone
        // denied together with a location problem comes first (type 3), then microphone alone
        // (type 1), then location alone (type 2). A location problem means GPS is off or fine
        // location is not granted.
        val permissionGranted = RecordManager.getInstance().isRecordPermissionGranted(getContext())
        //当GPS、定位、录音权限都拒绝的时候进入当前该模块
        if (!permissionGranted && (!locationPermissionGranted || ContextCompat.checkSelfPermission(
                getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            abnormalRecordData = RecordLocationAbnormalData(
                "行程录音与护航异常",
                "系统检测到你未开启麦克风权限，以及定位权限，请立即设置开启，并重新打开App。为保障出行安全，夜间行程请保持麦克风和定位权限开启，若长时间未开启，将会受管控。",
                3, rideId
            )
            // In picture-in-picture no dialog is shown, yet true is still returned, so callers
            // treat the prompt as done.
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

        // False means microphone, GPS and fine location are all available.
        return false
    }


    /**
     * 是否有行程处于 60 状态
     */
    fun isAnyRideInStatus60(): Boolean {
        // The third ride is never considered. With no second ride only the first is checked.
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
     * Records are cleared and the voice switch is updated only when the call comes from the
     * dialog. The event is sent in both cases.
     */
    override fun onKnow(isCallFromDialog: Boolean) {
        if (isCallFromDialog) {
            clearRideRecords(firstRideModel, secondRideModel, thirdRideModel)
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
        // Priority is first, then second, then third ride. Waiting-for-passenger rides match when
        // called from the forced-record dialog, finished rides otherwise. A ride whose record
        // prompt RideTempCache already marks as shown is passed over. Null if none qualifies.
        var targetModel: DRideModel? = firstRideModel.takeIf {
            if (isCallFromDForceRecord) isWaitingPassenger(it) else isOrderFinished(it)
        }?.takeIf { !RideTempCache.isRecordShown(it.rideId) }


        targetModel = targetModel ?: secondRideModel.takeIf {
            if (isCallFromDForceRecord) isWaitingPassenger(it) else isOrderFinished(it)
        }?.takeIf { !RideTempCache.isRecordShown(it.rideId) }

        targetModel = targetModel ?: thirdRideModel.takeIf {
            if (isCallFromDForceRecord) isWaitingPassenger(it) else isOrderFinished(it)
        }?.takeIf { !RideTempCache.isRecordShown(it.rideId) }

        return targetModel
    }

    /**
     * 展示强弹窗
     * @param adEntity 广告实体
     * @param rideEntity 行程信息
     */
    fun showStrongPopupWindow(adEntity: AdEntityVO?, rideEntity: RideEntity?) {
        // Nothing is shown in picture-in-picture or when either argument is null.
        if (adEntity != null && rideEntity != null && !isPipSupported()) {
            // The data is dispatched before the dialog is shown, each with its own instance of the
            // same values.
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
        // Without a ride model or ride, the chat does not open and the click is not tracked.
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
        // Without a ride model no dialog is built.
        rideModel ?: return
        val builder = AlertDialog.Builder()
        // Type 1 selects the payment texts. Any other value gets the boarding-confirmation texts.
        builder.setTitle(if (type == 1) "请提醒乘客完成支付" else "请提醒乘客点击“确认上车”")
        builder.setMessage(if (type == 1) "为保障你的权益，请联系对方并支付后再出发。" else "为确保车费顺利到账，请在乘客上车后再出发。")
        builder.setHeaderText("提醒乘客")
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
            // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user
            // places the call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            startActivity(intent)
        } else {
            // An empty number shows a toast instead of opening the dialer.
            ToastUtil.showToastText("虚拟号获取异常，请稍后再试")
        }
    }

    fun notifyThreshRideStatus(
        suggest: Int,
        preBidActionParams: PreBidActionParams?,
        rideEntity: RideEntity,
        driverStartPoint: MapPointEntity?,
        matchPercent: Int
    ) {
        // The route-based chooser is used only when the config value is exactly 1. Any other value
        // falls back to the plain chooser.
        val enableInSideMap =
            DynamicConfigManager.getInstance().config.driverCarpoolDetail_UseInSideMapEnable == 1
        // For bigStatus 50, is60Or is 0 and is20Or is 1. For 60 both are 1. For 10 both are 0.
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
        // The click is tracked whichever chooser was used, even when helper is null.
        trackNavigationClick(rideEntity)
    }

    override fun hasRide(): Boolean {
        // With no first ride the status counts as 0, so this returns true.
        return (firstRideModel?.status ?: 0) < 60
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
        // Nothing happens for a null ride or outside the night window.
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
        // A sub-ride slot with id 0 counts as empty. A slot whose id equals this ride's id is
        // skipped so the same ride is not checked twice. Skipped slots keep status 0, which falls
        // outside 50..70 and never matches.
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
            // Only the first matching ride is handled per call, in this order: this ride, then
            // sub-rides 1, 2 and 3. A ride is marked in InternalRecordLocationCache only when a
            // prompt was due, so a ride with all permissions stays eligible, and later rides are
            // reached on later calls. The 50..70 bounds are inclusive.
            !InternalRecordLocationCache.getInstance()
                .getStatus(rideId1) && status >= 50 && status <= 70 -> {
                //  弹窗一次就不再继续弹窗了
                if (checkRecordLocationPermission("$rideId1")) {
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

    companion object {}
}
