package com.belralor.booking.driver.activity

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Rational
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.tortelix.dialogprovider.DialogProvider
import com.tortelix.order.service.config.OrderConfig
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.belralor.booking.app.AppUrl
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.CollectionUtil
import com.belralor.booking.common.util.DriverNaviUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.entity.PreFaceCheckEntity
import com.belralor.booking.driver.fragment.RouteChangeFragmentFromThresh
import com.belralor.booking.driver.utils.PreFaceCheckCallback
import com.belralor.booking.driver.utils.PreFaceCheckUtil
import com.belralor.booking.driver.widget.DOrderMoreDialog
import com.belralor.booking.driver.widget.TailNumberDialog
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo
import com.belralor.booking.entity.NPSSurveyDialogData
import com.belralor.booking.entity.OpenRecordingRemindNightData
import com.belralor.booking.entity.RecordLocationAbnormalData
import com.belralor.booking.entity.RollItem
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity
import com.belralor.booking.home.activity.RecordSettingActivity
import com.belralor.booking.http.HttpManager
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.util.NPSUtil
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.util.DateUtil
import com.belralor.booking.util.PopupController
import com.belralor.booking.util.RideStateUtil
import com.belralor.booking.util.SpUtil
import com.belralor.booking.util.StatisticsUtil
import com.belralor.booking.util.VerifyUtil
import detail.DetailPageCallback
import io.manbang.frontend.thresh.containers.c_2
import popup.DetailPopup
import java.util.Arrays
import java.util.HashMap

/**
 * 司机订单详情
 */
class ThreshDOrderDetailActivity : DidaThreshActivity(),DetailPageCallback,DForceOpenRecordDialog.Builder.OnRecordListener,SecureModuleController.OnSecureListener,SecureModuleController.OnPowerListener,c_2 {

    private var tailNumberDialog: TailNumberDialog? = null

    private var recordLocationAbnormalData: RecordLocationAbnormalData? = null

    private var detailPopup: DetailPopup? = null

    private var secureModuleController: SecureModuleController? = null

    private var pipParamsBuilder: PictureInPictureParams.Builder? = null

    private var naviUtil: DriverNaviUtil? = null

    private var popupController: PopupController? = null

    private var mainRideModel: DRideModel? = null

    private var secondRideModel: DRideModel? = null

    private var thirdRideModel: DRideModel? = null

    private var currentState = 0

    private val orderConfig: OrderConfig

    private var lastState: Boolean? = null

    companion object {

        const val DEFAULT_TYPE = 4
    }

    /**
     * 到达前人脸核验，无需核验时上报到达点
     */
    fun checkFaceBeforeArrive(pointInfo: PointInfo?, rideEntity: RideEntity?, faceTip: String?, mapPoint: MapPointEntity?) {
        // A null ride skips both the face check and the report.
        if (rideEntity == null) {
            return
        }
        val id = rideEntity.id
        PreFaceCheckUtil.check(id, "4", object : PreFaceCheckCallback {
            override fun onResult(response: PreFaceCheckEntity?) {
                // The face-check result arrives asynchronously. Once the activity is finishing or
                // destroyed, nothing is started or reported.
                if (isDestroyed || isFinishing) {
                    return
                }
                val recognitionInfo = response?.recognition_info
                if (recognitionInfo != null) {
                    // need_recognition == 1 sends the driver to face detection instead of
                    // reporting arrival. Any other value reports the point together with its POI
                    // and point type.
                    if (recognitionInfo.need_recognition == 1) {
                        VerifyUtil.setFaceVerifyInfo(FaceVerifyBeforeRideInfo(rideEntity.id, ""))
                        FaceDetectionActivity.start(
                            this@ThreshDOrderDetailActivity, faceTip ?: "", rideEntity.id,
                            recognitionInfo.hit_scene_type, 2123
                        )
                    } else if (naviUtil != null) {
                        // onRoad is 0 while bigStatus is below 60, and 1 from 60 upward.
                        val onRoad = if (rideEntity.bigStatus < 60) 0 else 1
                        // 1：到达点为起点，2：到达点为终点，-1：其他
                        var pointType = 1
                        // If either ride endpoint lacks coordinates, the point type is -1.
                        // Otherwise the start is compared first by exact lat/lng equality, so a
                        // point equal to both ends counts as the start (1).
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
                    val onRoad = if (rideEntity.bigStatus < 60) 0 else 1
                    naviUtil!!.reportPoint(pointInfo, 2, rideEntity.id, rideEntity.driver_status, onRoad, 1)
                }
            }
        })
    }

    fun showNpsSurvey() {
        if (NPSUtil.needShow(8) && !isDialogShowing()) {
            DialogProvider.with(this).show(NPSSurveyDialogData(8))
        }
    }

    fun showMoreDialog(rideIndex: Int,rideEntity: RideEntity, ddPassLength: Double) {
        // Only bigStatus 60 enables the route and save-order entries. Delay is also hidden for
        // special rides. Back-order needs a second ride model.
        val showRoute = rideEntity.bigStatus == 60
        val showDelay = showRoute && !DriverNaviUtil.isSpecialRide(rideEntity)
        val showBackOrder = secondRideModel != null
        var saveOrder = false
        if (rideEntity.bigStatus == 60) {
            saveOrder = true
        }

         val dialog = DOrderMoreDialog.newInstance(showDelay, showBackOrder, saveOrder)
         dialog.setOnRideClickListener { v: View ->
            onMoreRideClick(rideEntity, this@ThreshDOrderDetailActivity, rideIndex, v)
         }
         dialog.setOnRouteClickListener { v: View ->
            onMoreRouteClick(rideEntity, this@ThreshDOrderDetailActivity, ddPassLength, v)
         }
         dialog.setOnOrderClickListener { v: View ->
            onMoreOrderClick(rideEntity, this@ThreshDOrderDetailActivity, v)
         }
         dialog.setOnStartPointClickListener { v: View ->
            onMoreStartPointClick(this@ThreshDOrderDetailActivity, rideIndex, rideEntity, v)
         }
         dialog.setOnEndPointClickListener { v: View ->
            onMoreEndPointClick(this@ThreshDOrderDetailActivity, rideIndex, rideEntity, v)
         }
        dialog.show(supportFragmentManager, "DOrderMoreDialog")
    }

    /**
     * 录音权限未全部授予，且各行程都未提示过时，弹出录音提醒
     */
    fun showRecordingRemind(ride_id: String, rideModel2: DRideModel?, rideModel3: DRideModel?) {
        // When every recording permission is already granted, no reminder is considered.
        if (!RecordManager.getInstance().isAllGranted(context)) {
            val isMainRemind: Boolean = SpUtil.getBoolean(this, "sp_name_back_order_guide_dialog", "", ride_id, false)
            var isNextRemind: Boolean = false
            var isEndRemind: Boolean = false
            if(rideModel2!=null){
                isNextRemind= SpUtil.getBoolean(this, "sp_name_back_order_guide_dialog", "", rideModel2.rideId, false)
            }
            if(rideModel3!=null){
                isEndRemind= SpUtil.getBoolean(this, "sp_name_back_order_guide_dialog", "", rideModel3.rideId, false)
            }
            // The remind dialog shows only when no ride (main, second, third) has its flag set in
            // sp_name_back_order_guide_dialog. An absent second or third ride counts as not
            // reminded. The flag is only read here.
            if (!isMainRemind && !isNextRemind && !isEndRemind) {
                if (!isDialogShowing()) {
                    DialogProvider.with(this).show(
                        OpenRecordingRemindNightData(
                            0, ride_id, true
                        )
                    )
                }
            }
        }
    }


    fun dismissRouteChangeFragment() {
        val mHandleLayoutFragment =
            supportFragmentManager.findFragmentByTag("MY_BOTTOM_SHEET_TAG") as RouteChangeFragmentFromThresh?
        if (mHandleLayoutFragment != null && mHandleLayoutFragment.isAdded) {
            mHandleLayoutFragment.dismiss()
        }
    }
    /**
     * 按旧行程的状态上报其起点或终点
     */
    fun updateOldRideLocation(oldRideEntity: RideEntity?,newMainEntity: RideEntity?) {
        oldRideEntity?.let {
            // driver_status above 40 reports the old ride's end point, otherwise its start point.
            // bigStatus 60 or above marks it on road. naviUtil must be set before this is called
            // with a non-null old ride.
            val isGetOnLocation = it.driver_status > 40
            val isOnRoad = it.bigStatus >= 60
            // The new main ride's id and status go with the report. Its status falls back to 0
            // when there is no new main ride.
            naviUtil!!.reportPointChange(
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

    fun createLocationRollItem(): RollItem {
        val item = RollItem()
        item.titleText = "行中护航异常"
        item.subTitleText = "请开启定位权限"
        item.buttonText = "去开启"
        item.methodName = "enterSystemSetting"
        return item
    }
    /**
     * Returns null without a context. It also returns null when recording is off or the microphone
     * is already granted.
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
     * Unlike createRecordRollItem, this ignores whether recording is on and only checks the
     * microphone permission.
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
        val lastTime = DateUtil.parseDate(entity.getPlan_start_time(), "yyyyMMddHHmmss").getTime()
        // 259200000 ms is 72 × 3600 × 1000, so recording setup opens only within 72 hours of the
        // planned start. The time is parsed as yyyyMMddHHmmss. A planned start still in the future
        // gives a negative difference and is allowed.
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
        if (tailNumberDialog != null) {
            tailNumberDialog!!.dismiss()
        }
        popupController?.dismiss()
    }
    // 开启录音，toSetting：是否前往系统设置页
    fun startRecord(toSetting: Boolean) {
        // Without a current ride nothing starts. Only the current ride's id is passed to the
        // recorder.
        val entity = getCurrentRide()
        if (entity != null) {
            RecordManager.getInstance()
                .startRecord(this, toSetting, false, 2, "3", entity.bigStatus, Arrays.asList(entity.id), -1)
        }
    }
    fun enterPictureInPicture() {
        // When picture-in-picture should not be used, the activity leaves it if it is currently in
        // it (API 26+ with the feature present), then returns.
        if (!shouldEnterPictureInPicture()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && isInPictureInPictureMode) {
                    closePictureInPicture()
                }
            }
            return
        }
        val isOpenSystemSetting = checkOpenSystemSetting(this)

        // 支持画中画时进入画中画模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            val rideEntity = mainRideModel?.rideResp?.ride
            onPictureInPictureSwitch(rideEntity, true, isOpenSystemSetting)

            pipParamsBuilder = PictureInPictureParams.Builder()
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            // The window uses a 2:3 (portrait) aspect ratio.
            val aspectRatio = Rational(2, 3)
            pipParamsBuilder?.setAspectRatio(aspectRatio)?.build()
            val pipParams = pipParamsBuilder?.build()
            enterPictureInPictureMode(pipParams!!)
            // Looper.myLooper() must be non-null, so this runs on a looper thread.
            // onPipEnterDelayed fires 1000 ms after the enter request.
            Handler(Looper.myLooper()!!).postDelayed(
                {
                    onPipEnterDelayed(this@ThreshDOrderDetailActivity)
                },
                1000
            )
        } else {
            // Devices without picture-in-picture still get the switch callback, with false.
            val entity = mainRideModel?.rideResp?.ride
            onPictureInPictureSwitch(entity, false, isOpenSystemSetting)
        }
    }

    fun trackNavigationClick(rideEntity: RideEntity) {
        val type = DriverNaviUtil.getNaviType()
        var pushType = 0
        // Navigation type 1 is tracked as 2, type 2 as 3 and type 4 as 1. Any other type is
        // tracked as 0.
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
        StatisticsUtil.onEvent(
            DiDaApplicationLike.context,
            "ckd_service_sfc_driver_click_navigation",
            eventMap
        )
    }

    /**
     * 开启护航服务
     */
    fun startSecureModule() {
        if (mainRideModel == null) {
            return
        }
        // Any running controller is stopped and released before a new one is built, so only one is
        // active at a time.
        if (secureModuleController != null) {
            secureModuleController!!.stop()
            secureModuleController!!.release()
            secureModuleController = null
        }

        // Ride ids are joined with "|", e.g. "A|B|C". A missing second ride with a present third
        // gives "A|C".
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
        // After start the power status is set to 1. resetSecureModulePower restores that same
        // value.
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
        // Status maps to a help-center page: 20/30→13, 40/50→14, 60→15, 70→16, 90→17. Other
        // statuses leave qiYvPageName empty, e.g.
        // "...&rid=<id>&qiYvPageName=&highwayFeeGrayscale=...".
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
            this, AppUrl.getUrl(stringBuffer.toString()), "", false, false,
            true
        )
    }
    /**
     * 请求电话号码
     */
    fun requestPhoneNumber(rideId: String?, rideEntity: RideEntity?, otherRideId: String?, status: Int) {
        if (rideEntity == null) {
            return
        }
        // ride_id is always sent, even when null.
        val params = HashMap<String, String?>(1)
        params["ride_id"] = rideId
        // phone_type is added only for help rides whose call_people_type is not -1.
        if (rideEntity.helpRide == 1 && rideEntity.call_people_type != -1) {
            params["phone_type"] = rideEntity.call_people_type.toString() + ""
        }
        HttpManager.getInstance()
            .request(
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
        StatisticsUtil.onEvent(
            DiDaApplicationLike.context,
            "ddcx_sfc_driver_order_detail_page_evaluate_tips_pop_ck",
            eventMap
        )
    }
    fun addSafetyTips(tips: List<CarpoolSafetyEntity>, rollItems: MutableList<RollItem>) {
        // An empty tip list or a destroyed activity adds nothing to rollItems.
        if (CollectionUtil.isEmpty(tips) || isDestroyed) {
            return
        }
        var i = 0
        val tipSize: Int = tips.size
        while (i < tipSize) {
            val item = RollItem()
            item.titleText = tips[i].getTitle()
            item.url = tips[i].getUrl()
            // The show-more affordance appears only for tips with a non-empty URL.
            item.setShowMore(!TextUtils.isEmpty(item.url))
            rollItems.add(item)
            i++
        }
    }
    fun clearRideState(rideModel1: DRideModel?, rideModel2: DRideModel?, rideModel3: DRideModel?) {
        // Each present ride model clears its own stored ride state. Absent ones are skipped.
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

}
