package com.belralor.booking.driver.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import carpool.ride.RideProvider
import com.belralor.booking.app.AppUrlPaths
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.MapScreenshotHelper
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.R
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel
import com.belralor.booking.entity.RollItem
import com.belralor.booking.entity.SafetyBallViewStyle
import com.belralor.booking.home.activity.RecordSettingActivity
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.SecureViewModel
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.LogUtils
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.ShortUrlUtils
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.tencent.navix.api.model.NavDriveDataInfo
import app.sctx.upload.SctxState
import io.manbang.frontend.thresh.containers.c_2
import app.ui.SpannableTextBuilder
import java.util.ArrayList
import java.util.HashMap

/**
 * Driver order detail screen for up to three rides (first, second and third models); it also
 * answers record state and protect callbacks for the secure module.
 */
class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider, DForceOpenRecordDialog.Factory.RecordPermissionListener, SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback, c_2 {
    companion object {

        protected const val REQUEST_CODE_USER_RECORD_CONSENT: Int = 4513
    }

    var orderViewModel: DOrderBaseViewModel? = null
    var secureViewModel: SecureViewModel? = null
    var secureModuleController: SecureModuleController? = null
    var hasPendingRefresh = false
    private var hasShownPhone = false
    private var contentView: View? = null
    var rideModels: Array<DRideModel>? = null
    var firstRideModel: DRideModel? = null
    var secondRideModel: DRideModel? = null
    var thirdRideModel: DRideModel? = null
    /**
     * Zero-based page index of the ride currently shown.
     */
    var currentPosition = 0
    val orderId: String = "order_id"

    /**
     * 点击联系乘客，双单时带上另一单的rideId
     */
    fun handleRideStatus(rideEntity: RideEntity, status: Int) {
            // Copied into locals so the null checks below smart-cast; the mutable properties
            // cannot be smart-cast.
            val firstTmp = firstRideModel
            val secondTmp = secondRideModel
            val mPhoneRideId: String?
            if (firstTmp != null && secondTmp != null) {
                // With two rides, the other ride's id is passed: tapping the first sends the
                // second's id, otherwise the first's. With fewer than two rides it stays null.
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
        LogUtils.log("devlog", "setOnRollViewClickList")
        // A card with a url opens that page. Otherwise the safety-center path runs, and only when
        // a first ride exists.
        if (rollItem != null && !TextUtils.isEmpty(rollItem.url)) {
            WebviewActivity.startFromActivity(this, rollItem.url,"",false,false,false)
        } else {
            val rideModel = firstRideModel
            if (rideModel != null){
                val adTrackDataMap = HashMap<String, Any?>()
                adTrackDataMap["order_id"] = rideModel.rideId
                adTrackDataMap["status_d"] = rideModel.driverStatus
                adTrackDataMap["status_p"] = rideModel.passengerStatus
                // One-based, so page 0 is tracked as 1.
                adTrackDataMap["position_id"] = currentPosition + 1//当前处于位置页
                // 2 when there is more than one ride, 1 for a single ride or when rideModels is
                // null.
                adTrackDataMap["one_more"] = if ((rideModels?.size ?: 1) > 1) 2 else 1
                rollItem?.let {
                    adTrackDataMap["title"] = it.getTitleText().toString()
                    adTrackDataMap["subTitle"] = it.getSubTitleText().toString()
                }
                AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_orderPage_click_safeCenter", adTrackDataMap)
                // Once every ride is completed, the security center opens directly and needs a
                // logged-in user; before that, the controller checks the protection prerequisites.
                if (allRidesCompleted()) {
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
        // Nothing is tracked without a ride.
        rideEntity?.let{
            adTrackDataMap["status"] = it.bigStatus
            adTrackDataMap["ride_only"] = it.id
            adTrackDataMap["sctx_id"] = SctxState.getInstance().optRideId
            adTrackDataMap["config_type"] = if(configType)  1 else 0 //配置里面是否支持开关 0:不可用；1:可用
            adTrackDataMap["user_type"] = if(userType)  1 else 0 //用户 是否授予小窗权限；0:没有；1:有
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_nav_pip_switch_event", adTrackDataMap)
        }
    }

    override fun getRecordTime(): Long {
        // Time of the recorded ride, or 0 when no ride is selected.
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
        // Only the tracking depends on needTrack; the phone request below always runs, even with a
        // null rideEntity.
        if (needTrack&&rideEntity != null) {
            val adTrackDataMap = HashMap<String, Any>()
            adTrackDataMap["business"] = 2
            adTrackDataMap["order_id"] = rideEntity.id
            adTrackDataMap["status"] = rideEntity.bigStatus
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_phone_button_click", adTrackDataMap)
        }
        requestRidePhoneNumber(rideId, rideEntity, mPhoneRideId, status)
    }

    fun setResultWithPosition(listPosition: Int) {
        // 可以携带数据到上一页
        val result = Intent()
        // The same int goes in under the same key twice. Both writes land in the intent's extras,
        // so readers get listPosition under "order_id".
        result.putExtra(orderId, listPosition)
        val extras = Bundle()
        extras.putInt(orderId, listPosition)
        result.putExtras(extras)
        // No result is set when activity is null.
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
        val rollItems: MutableList<RollItem> = ArrayList()
        //夜间场景下，处于行程开始状态并且满足识别时间区间任务需要完成人脸识别，只显示人脸识别任务卡片
        val ride = firstRideModel?.ride
        // The face recognition card takes precedence: it needs mid_night_label and
        // recognition_doing both equal to 1 and a non-empty countdown. When shown, it is the only
        // card and the method returns.
        hasShownPhone = ride != null &&
                ride.mid_night_label == 1 &&
                ride.recognition_doing == 1 &&
                !StringUtils.isEmpty(ride.recognition_count_down)
        if (hasShownPhone) {
            val data = RollItem().apply {
                // ride cannot be null here because hasShownPhone is only true when ride != null.
                titleText = "请在" + DateTimeUtils.formatTime(ride!!.recognition_count_down) + "前，及时完成人脸识别"
                setShowMore(false)
            }
            rollItems.add(data)
            sendSafetyBallInfo(rollItems, SafetyBallViewStyle.BLUE)
            sendSafetyBallRightButton(true, "startNightRideRecognitionBeforeRide", "去识别")
            return
        }
        //显示任务或异常
        val recordPermissionItem = buildRecordPermissionItem()
        if (recordPermissionItem != null) {
            rollItems.add(recordPermissionItem)
        }

        // The location card is only considered for statuses 2, 3 and 7.
        if (status == 2 || status == 3 || status == 7) {
            val locationPermissionItem = buildLocationAbnormalItem()
            if (locationPermissionItem != null) {
                rollItems.add(locationPermissionItem)
            }
        }

        // Any permission card is shown in red. With none, safety-center content for the first ride
        // is requested instead.
        if (rollItems.size > 0) {
            sendSafetyBallInfo(rollItems, SafetyBallViewStyle.RED)
        }else{
            val firstRideId = firstRideModel?.rideId?.toString()
            orderViewModel?.requestSafetyCenter("1", firstRideId)
        }
    }

    /**
     * Only the first ride can report in progress: its id must match and passengerStatus must be at
     * least 60.
     */
    override fun isOrderInProgress(rideId: String?): Boolean {
        val rideModel = firstRideModel ?: return false
        if (!TextUtils.equals(rideId, rideModel.rideId)) {
            return false
        }
        return rideModel.passengerStatus >= 60
    }

    override fun isRecording(): Boolean {
        // Rides are checked in order, and querying stops at the first one that is recording.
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

    fun updateNavDriveInfo(navDriveDataInfo: NavDriveDataInfo?) {
        // Skipped until the content view exists and the main route data is present.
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
        // With no bitmap, the previous turn icon stays in place.
        if (navDriveDataInfo.getMainRouteData().nextIntersectionBitmap != null) {
            mIvIcon?.setImageBitmap(navDriveDataInfo.getMainRouteData().nextIntersectionBitmap)
        }
    }

    fun getRideAt(position: Int): RideEntity? {

        // Null when rideModels is null or empty.
        if(rideModels!=null&&rideModels!!.isNotEmpty()){
            return rideModels!![0].getRideResp()?.ride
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
        // multi_ride slots with id 0 are empty, and a slot carrying the first ride's own id is
        // skipped so it is not counted twice. Skipped rides keep status 0.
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

        // In a night scene, any ride with status 50 to 70 inclusive hands the whole update to
        // updateRollItems. Absent rides keep 0 and never match.
        if (hasNightScene() &&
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
        // This path checks isRecognitionDoing alone, not the three-field test in updateRollItems.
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

        val recordIsOn =  firstRideModel?.ride?.isRecord()?:false
        //用户录音设置显示未开启状态
        val recordItem = buildRecordAbnormalItem(recordIsOn)
        // No record issue: statuses 2, 3 and 7 show a disabled safety-center card with an inactive
        // right button, other statuses request safety-center content. A record issue is shown in
        // yellow.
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
        val firstStatus = firstRideModel?.ride?.id
        // -1 when there is no first ride.
        val bigStatus = firstRideModel?.ride?.bigStatus?:-1
        RecordSettingActivity.startForResult(activity, 2, "3", firstStatus, bigStatus, REQUEST_CODE_USER_RECORD_CONSENT)
    }

    fun onRollItemAction(item: RollItem?) {
        if (item == null) {
            return
        }
        // Unknown method names are ignored. startRecordToSetting passes true and startRecord
        // passes false.
        if ("enterSystemSetting" == item.methodName) {
            gotoSettings()
            //安全中心点击确认埋点
            trackNoSafeCenterClick(item)
        } else if ("startRecordToSetting" == item.methodName) {
            startRideRecording(true)
            trackNoSafeCenterClick(item)
        } else if ("startRecord" == item.methodName) {
            startRideRecording(false)
            trackNoSafeCenterClick(item)
        }
    }

    fun shareRide(entity: RideEntity?) {
        entity?:return
        // The long url carries the user's cid and share_ride_id. The short url is requested under
        // entity.id, and the callback hands localId and shortUrl to the sharing overload.
        val longShareUrl = (AppUrlPaths.CARPOOL_SHARE_TRIP_URL
                + "?cid=" + UserManager.getCid() + "&ride_id=" + entity.share_ride_id)
        ShortUrlUtils.requestShortUrl(entity.id, longShareUrl) { localId, shortUrl ->
            shareRide(entity, this@ThreshDOrderDetailActivity, localId, shortUrl)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Screenshot results are consumed first; when handled, super and the consent check are
        // skipped.
        if (MapScreenshotHelper.handleActivityResult(this, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        // The force-open dialog is shown on return from the record setting screen, whatever the
        // resultCode.
        if (requestCode == REQUEST_CODE_USER_RECORD_CONSENT) {
            //录音权限设置
            showForceOpenRecordDialog()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The intent is started only with a pending refresh, a first ride with bigStatus of at
        // least 20, and a driver cid equal to the current user's.
        if (!hasPendingRefresh || firstRideModel?.ride == null || 20 > firstRideModel?.ride!!.bigStatus || firstRideModel?.ride?.cidForDriver == null || firstRideModel?.ride?.cidForDriver != UserManager.getCid()) {
            super.onBackPressed()
        } else {
            val intent = Intent()
            ActivityJumpUtil.startActivityWithAnimation(this, intent)
        }
    }

}
