package com.belralor.booking.driver.activity

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import app.sctx.upload.SctxState
import carpool.ride.RideProvider
import com.tortelix.order.service.config.OrderConfig
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.state.driver.model.DRideModel
import com.evterix.ab.ConfigWrapperManager
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.ActivityJumpUtil
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.DForceOpenRecordDialog
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionNewEntity
import com.belralor.booking.driver.entity.ContinueNavGuideDialogData
import com.belralor.booking.driver.entity.PreFaceCheckNewEntity
import com.belralor.booking.driver.event.FinishPipEvent
import com.belralor.booking.driver.utils.PreFaceCheckApi
import com.belralor.booking.driver.utils.PreFaceCheckNewCallback
import com.belralor.booking.entity.RollItem
import com.belralor.booking.entity.SafetyBallInfo
import com.belralor.booking.entity.SafetyBallViewStyle
import com.belralor.booking.me.controller.SecureModuleController
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity
import com.belralor.booking.pay.RollItemHelper
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.thresh.DidaThreshActivity
import com.belralor.booking.thresh.LogUtils
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import com.tencent.navix.api.layer.NavigatorLayerRootDrive
import com.tencent.navix.api.navigator.NavigatorDrive
import io.manbang.frontend.thresh.containers.c_2
import java.util.HashMap

/**
 * Order detail screen for a driver with up to three rides in firstRideModel, secondRideModel and
 * thirdRideModel. Lookups walk those three slots in that order, while counts and id matching for
 * tracking use rideModels.
 */
class ThreshDOrderDetailActivity : DidaThreshActivity(), RideProvider,
    DForceOpenRecordDialog.ForceOpenRecordDialogFactory.RecordPermissionListener,
    SecureModuleController.RecordStateProvider, SecureModuleController.ProtectCallback,
    c_2 {

  private var firstRideModel: DRideModel? = null
  private var secondRideModel: DRideModel? = null
  private var thirdRideModel: DRideModel? = null

  var rideModels: Array<DRideModel>? = null

  var retryCount: Int = 0

  private var currentRide: RideEntity? = null
  private val orderConfig: OrderConfig = OrderConfig()

  var secureModuleController: SecureModuleController? = null
  var pipParamsBuilder: PictureInPictureParams.Builder? = null
  var layerRootDrive: NavigatorLayerRootDrive? = null
  var naviDrive: NavigatorDrive? = null

  /**
   * Picks the ride whose recording should be shown. A ride being recorded outranks any ride that
   * is not, and among rides of the same rank the larger record time wins. On a tie the earlier
   * slot is kept, because the comparisons are strict. The first slot is taken as a fallback even
   * when it is neither recorded nor in the 60 to 69 status range. Example: first recorded at 100
   * and second recorded at 200 gives second. If third is then unrecorded but in range, it is
   * ignored because a recorded ride was already found.
   */
  fun selectRecordedRide(): RideEntity? {
    // Returns null while the activity is going away, so no recording state is read or written
    // then.
    if (isDestroyed() || isFinishing()) {
      return null
    }

    var recordedRide: RideEntity? = null

    var firstRecord = false
    var selectedTime: Long = 0
    var rideProcessing = false

    if (firstRideModel != null) {
      firstRecord = RecordManager.getInstance().isRecord(2, "3", firstRideModel!!.getRideId())
      selectedTime = RecordManager.getInstance().getRecordTime(2, "3", firstRideModel!!.getRideId())
      // The lower bound 60 is inclusive and the upper bound 70 is exclusive.
      rideProcessing = (firstRideModel!!.getStatus() >= 60 && firstRideModel!!.getStatus() < 70)
      recordedRide = firstRideModel!!.getRide()
    }

    // 判断有多单的情况下录制订单
    if (secondRideModel != null) {
      val secondSelected = RecordManager.getInstance().isRecord(2, "3", secondRideModel!!.getRideId())
      val secondTime = RecordManager.getInstance().getRecordTime(2, "3", secondRideModel!!.getRideId())
      val secondProcessing = (secondRideModel!!.getStatus() >= 60 && secondRideModel!!.getStatus() < 70)

      if (secondSelected) {
        if (!firstRecord || secondTime > selectedTime) {
          recordedRide = secondRideModel!!.getRide()
          firstRecord = true
          selectedTime = secondTime
        }
      } else if (!firstRecord && secondProcessing) {
        if (!rideProcessing || (rideProcessing && secondTime > selectedTime)) {
          recordedRide = secondRideModel!!.getRide()
          rideProcessing = true
          selectedTime = secondTime
        }
      }
    }

    if (thirdRideModel != null) {
      val thirdSelected = RecordManager.getInstance().isRecord(2, "3", thirdRideModel!!.getRideId())
      val thirdTime = RecordManager.getInstance().getRecordTime(2, "3", thirdRideModel!!.getRideId())
      val thirdProcessing = (thirdRideModel!!.getStatus() >= 60 && thirdRideModel!!.getStatus() < 70)

      if (thirdSelected) {
        if (!firstRecord || thirdTime > selectedTime) {
          recordedRide = thirdRideModel!!.getRide()
          firstRecord = true
          selectedTime = thirdTime
        }
      } else if (!firstRecord && thirdProcessing) {
        if (!rideProcessing || (rideProcessing && thirdTime > selectedTime)) {
          recordedRide = thirdRideModel!!.getRide()
          rideProcessing = true
          selectedTime = thirdTime
        }
      }
    }

    // The chosen flag and time are written onto the returned entity. Callers read them from the
    // entity, not from RecordManager.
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
   * Checks ride responses in slot order and returns the first match. TextUtils.equals treats two
   * nulls as equal, so a null id matches a ride whose own id is null.
   */
  fun findRideById(id: String?): RideEntity? {
    val rideOne = if (firstRideModel?.getRideResp() != null) firstRideModel?.getRideResp()?.getRide() else null
    val rideTwo = if (secondRideModel?.getRideResp() != null) secondRideModel?.getRideResp()?.getRide() else null
    val rideThree = if (thirdRideModel?.getRideResp() != null) thirdRideModel?.getRideResp()?.getRide() else null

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

  fun sendSafetyBallInfo(rollItems: List<RollItem?>?, viewStyle: SafetyBallViewStyle?) {
    val params: MutableMap<String?, Any?> = HashMap()
    val safetyBallInfo = SafetyBallInfo()
    safetyBallInfo.setRollItems(rollItems)
    safetyBallInfo.setViewStyle(viewStyle?.getValue())
    // safetyBallInfo goes to the page as a JSON string under a single key, not as a nested map.
    params.put("safetyBallInfo", GsonUtil.objectToJson(safetyBallInfo))
    sendPageEvent("safetyBallInfo", params)
  }

  fun trackNoSafeCenterClick(item: RollItem?) {
    if (item == null) {
      return
    }
    val params: MutableMap<String?, Any?> = HashMap()
    if (firstRideModel != null) {
      params.put("order_id", firstRideModel!!.getRideId())
      params.put("status", firstRideModel!!.getStatus())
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

  fun closeIfInPictureInPicture() {
    // The version check comes first, so the PiP feature and mode queries only run on API 26 and
    // above.
    if (Build.VERSION.SDK_INT >= 26 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        && isInPictureInPictureMode()) {
      finish()
    }
  }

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
    // A driver status of 40 or less reports the pickup short address. Anything above 40 reports
    // the destination short address. If that poi is null, the key is left out.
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
      // Each entry is asserted non-null. The first ride whose id equals the old main ride's id
      // supplies the "new" statuses. If there is no match, those keys are omitted.
      for (rideModel: DRideModel? in rideModels!!) {
        if (rideModel!!.getRideId().equals(oldMainRideEntity.getId())) {
          newMainRideModel = rideModel
          break
        }
      }
    }
    if (newMainRideModel != null) {
      map.put("passenger_status_new", newMainRideModel.getPassengerStatus())
      map.put("driver_status_new", newMainRideModel.getDriverStatus())
    }

    AdTrackUtil.onEvent(
      DiDaApplicationLike.context,
      "ckd_service_sfc_driver_click_continue_ckarrive", map
    )
  }

  fun trackContinueArriveStart(data: ContinueNavGuideDialogData?) {
    // Nothing is sent when the nav type is 0 or the old main ride is missing.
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
          if (rideModel!!.getRideId().equals(oldMainRideEntity.getId())) {
            newMainRideModel = rideModel
            break
          }
        }
      }
      if (newMainRideModel != null) {
        map.put("passenger_status_new", newMainRideModel.getPassengerStatus())
        map.put("driver_status_new", newMainRideModel.getDriverStatus())
      }

      AdTrackUtil.onEvent(
        DiDaApplicationLike.context,
        "ckd_service_sfc_dh_click_continue_arriveStart", map
      )
    }
  }

  override fun checkPip() {
    if (Build.VERSION.SDK_INT >= 26 && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
      if (isInPictureInPictureMode()) {
        // This calls the mode-change callback directly with a null configuration, so the non-PiP
        // layout is applied here.
        onPictureInPictureModeChanged(false, null)
      }
      if (ConfigWrapperManager.getInstance().isCarpoolRideTrajectoryCoverage() ||
          ConfigWrapperManager.getInstance().isCarpoolHelpRideTrajectoryCoverage()
      ) {
        // The event carries this activity's hashCode and is posted only when either
        // trajectory-coverage switch is on.
        EventBusHelper.post(FinishPipEvent(hashCode(), 0))
      }
    }
  }

  fun trackNewRideNavigationClick(rideIndex: Int, one_more: Boolean, rideEntity: RideEntity?) {
    if (rideEntity == null) {
      return
    }
    val map: MutableMap<String?, Any?> = HashMap()
    map.put("order_id", rideEntity.getId())
    // The index is sent 1-based, so ride 0 is reported as position 1.
    map.put("position_id", rideIndex + 1)
    map.put("status_d", rideEntity.getDriver_status())
    map.put("status_p", rideEntity.getPassenger_status())
    // one_more is encoded as 2 for true and 1 for false, and the other tracking events use the
    // same encoding.
    map.put("one_more", if (one_more) 2 else 1)

    AdTrackUtil.onEvent(
      DiDaApplicationLike.context,
      "qckd_toDriver_navigation_new_click", map
    )
  }

  /**
   * The ride index is kept in retryCount, so setRideIndex and getRideIndex share that field.
   */
  fun setRideIndex(i: Int) {
    this.retryCount = i
  }

  fun getRideIndex(): Int {
    return retryCount
  }

  fun onSafeCenterFlagClick(rollItem: RollItem?) {
    LogUtils.log("lyl", "setOnFlagViewClickList")
    // With no first ride, nothing is tracked and no navigation happens.
    if (firstRideModel != null) {
      val params: MutableMap<String?, Any?> = HashMap()
      params.put("order_id", firstRideModel!!.getRideId())
      params.put("status_d", firstRideModel!!.getDriverStatus())
      params.put("status_p", firstRideModel!!.getPassengerStatus())
      // A null rideModels counts as one ride, so one_more is 1.
      params.put("one_more", if ((if (rideModels != null) rideModels!!.size else 1) > 1) 2 else 1)

      if (rollItem != null) {
        params.put("title", rollItem.getTitleText().toString())
        params.put("subTitle", rollItem.getSubTitleText().toString())
      }

      AdTrackUtil.onEvent(this.context, "ckd_service_sfc_driver_orderPage_click_safeCenter", params)

      // The security center opens only after all rides are completed. Until then the click
      // releases the secure module controller instead.
      if (allRidesCompleted()) {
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
   * When the ride is flagged for recognition before boarding, the dialog is built locally from its
   * countdown. Otherwise the server is asked whether a check applies.
   */
  fun startFaceRecognitionCheck() {
    if (firstRideModel != null && firstRideModel!!.getRide() != null &&
        firstRideModel!!.getRide()!!.isHitBeforeOnRideRecognition
    ) {
      val model: BeforeOnRideRecognitionNewEntity = BeforeOnRideRecognitionNewEntity(
        4,
        3,
        firstRideModel!!.getRide()!!.recognition_count_down,
        -1
      )
      // A next status of 50 selects type 2 and the arrive-at-start hint. Any other next status
      // selects type 1.
      val isStartOrder = BaseOrderDetailActivity.getNextStatus(
        firstRideModel!!.getStatus(), 2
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
      PreFaceCheckApi.queryPreRecognitionCheck(firstRideModel!!.getRideId(), object : PreFaceCheckNewCallback {
        override fun onFaceCheckResult(response: PreFaceCheckNewEntity?) {
          if (response != null) {
            if (response.recognition_info != null) {
              // The prompt is shown only for scene types 1 to 3 combined with recognition status 1
              // or 3. Every other response, including a null one or one missing recognition_info,
              // only shows the reload toast.
              if ((response.recognition_info?.hit_scene_type == 1
                  || response.recognition_info?.hit_scene_type == 2
                  || response.recognition_info?.hit_scene_type == 3)
                && (response.recognition_info?.recognition_status == 1
                    || response.recognition_info?.recognition_status == 3)
              ) {
                RollItemHelper.showRecognition(
                  this@ThreshDOrderDetailActivity,
                  getMainRideModel(),
                  response.recognition_info,
                  if (BaseOrderDetailActivity.getNextStatus(getMainRideModel()!!.getStatus(), 2) != 50) 1 else 2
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

  fun trackPipFeatureEvent(
    rideEntity: RideEntity?,
    isSystemSupportPip: Boolean,
    isOpenSystemSetting: Boolean
  ) {
    val argsMap: MutableMap<String, Any?> = HashMap()
    // Nothing is tracked without a ride. Both booleans are sent as 1 or 0.
    if (rideEntity != null) {
      argsMap["status"] = rideEntity.getBigStatus()
      argsMap["ride_only"] = rideEntity.getId()
      argsMap["sctx_id"] = SctxState.getInstance().optRideId
      argsMap["feature"] = if (isSystemSupportPip) 1 else 0
      argsMap["open"] = if (isOpenSystemSetting) 1 else 0
      AdTrackUtil.onEvent(
        DiDaApplicationLike.context,
        "ckd_driver_nav_feature_event", argsMap
      )
    }
  }

  companion object
}
