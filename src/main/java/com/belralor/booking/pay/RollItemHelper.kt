/*
 * Builds RollItem entries for a safety-center placeholder and for the stages of trip recording
 * (recommended, about to start, recording), and answers whether a ride is being recorded or is in
 * progress. It also shows the pre-ride face-recognition dialog. showRecognition forwards to
 * showRecognitionDialog with no title, and confirming that dialog stores face-verify info and then
 * opens FaceDetectionActivity. Everything lives in the companion object, so callers need no
 * instance and no state is kept between calls.
 */
package com.belralor.booking.pay

import androidx.fragment.app.FragmentActivity
import com.tortelix.order.state.driver.model.DRideModel
import com.belralor.booking.common.util.ListUtils
import com.belralor.booking.dialog.DriverRecognitionDialog
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionNewEntity
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo
import com.belralor.booking.entity.RollItem
import com.belralor.booking.me.activity.FaceDetectionActivity
import com.belralor.booking.record.manager.RecordManager
import com.belralor.booking.util.VerifyUtil
import java.util.Objects

/**
 * RollItem辅助类，用于创建和管理RollItem
 * 该类封装了与RollItem创建、行程录音相关的功能
 */
open class RollItemHelper {

    companion object {

        /**
         * 列表为空时添加安全中心提示项
         *
         * @param itemList RollItem列表
         * @return 是否添加了安全中心提示
         */
        fun addSafetyItemIfNeeded(itemList: MutableList<RollItem>): Boolean {
            // Only an empty list gets the placeholder. A list that already holds any item is left
            // unchanged and false is returned, so a true result tells the caller the list now
            // holds exactly this one item.
            if (ListUtils.isEmpty(itemList)) {
                val item = RollItem()
                item.titleText = "安全中心"
                item.showMore = true
                itemList.add(item)
                return true
            }
            return false
        }

        /**
         * 创建行程录音提示项
         *
         * @return RollItem
         */
        fun createRecordHintItem(): RollItem {
            val item = RollItem()
            item.titleText = "推荐开启行程录音"
            return item
        }

        /**
         * 创建行程录音开启项
         *
         * @param voiceOnTime 录音开启时间
         * @return RollItem
         */
        fun createRecordStartItem(voiceOnTime: Long): RollItem {
            // The start time travels on the item together with isToOpenRecord, so whatever renders
            // it can tell this entry apart from the plain recommendation item, which sets neither
            // field.
            val item = RollItem()
            item.titleText = "即将开启行程录音"
            item.isToOpenRecord = true
            item.voiceOnTime = voiceOnTime
            return item
        }

        /**
         * 创建录音中项
         *
         * @return RollItem
         */
        fun createRecordingItem(): RollItem {
            val item = RollItem()
            item.titleText = "行程录音中"
            item.showRecordTime = true
            item.showMore = true
            item.period = 8000
            return item
        }

        /**
         * 检查行程是否正在录音
         *
         * @param rideModel 行程模型
         * @return 是否正在录音
         */
        fun isRecording(rideModel: DRideModel?): Boolean {
            // A null ride short-circuits to false before RecordManager is touched. Otherwise the
            // ride counts as recording only when the record time stored for its rideId under these
            // fixed arguments is strictly positive, so zero means not recording.
            return rideModel != null && RecordManager.getInstance().getRecordTime(
                2,
                "3",
                rideModel.rideId
            ) > 0
        }

        /**
         * 检查行程是否正在进行中
         *
         * @param rideModel 行程模型
         * @return 是否正在进行中
         */
        fun isOnRide(rideModel: DRideModel?): Boolean {
            return rideModel != null && rideModel.status == 50 // OnRide状态
        }


        fun showRecognition(
            context: FragmentActivity,
            rideModel: DRideModel?,
            recognitionEntity: BeforeOnRideRecognitionNewEntity?,
            action: Int
        ) {
            showRecognitionDialog(context, rideModel, recognitionEntity, action, null)
        }

        /**
         * 弹出人脸识别提示弹窗，确认后进入人脸识别页面
         */
        fun showRecognitionDialog(
            context: FragmentActivity,
            rideModel: DRideModel?,
            recognitionEntity: BeforeOnRideRecognitionNewEntity?,
            action: Int,
            title: String?
        ) {
            // Without recognition data there are no status, countdown or period values to build
            // the dialog from, so nothing is shown.
            if (recognitionEntity == null) return

            val dialog = DriverRecognitionDialog.newInstance(
                recognitionEntity.getRecognition_status(),
                recognitionEntity.getCount_down(),
                recognitionEntity.getRecognition_period_minute()
            )
            dialog.setTitle(title)
            dialog.setClickListener(object : DriverRecognitionDialog.DriverRecognitionClickListener {
                override fun confirm() {
                    // Face detection needs the ride id, so confirm launches only when a ride model
                    // is present, and the dialog is dismissed after the launch rather than before
                    // it.
                    if (rideModel != null && recognitionEntity != null) {
                        var routeId = ""
                        // The verify info is saved before the activity starts, keyed by the ride
                        // id with an empty second value.
                        VerifyUtil.saveFaceVerifyInfo(FaceVerifyBeforeRideInfo(rideModel.rideId, ""))

                        // routeId stays an empty string when the ride has no route entity;
                        // otherwise the route id is converted to text.
                        if (rideModel.routeEntity != null) {
                            routeId = rideModel.routeEntity!!.id.toString() + ""
                        }
                        // The request code depends only on the hit scene type: type 4 gets 2125
                        // and every other type gets 2123, so a result handler can tell the two
                        // flows apart by code.
                        FaceDetectionActivity.startForNightRide(context, routeId,
                            rideModel.rideId,
                            recognitionEntity.getHit_scene_type(),
                            recognitionEntity.getCount_down(),
                            action,
                            // 请求码
                            if (recognitionEntity.getHit_scene_type() == 4)
                                2125
                            else
                                2123,
                            recognitionEntity.getRecognition_period_minute())
                        dialog.dismiss()
                    }
                }

                override fun cancel() {
                    dialog.dismiss()
                }
            })
            // The dialog is shown through the activity's support fragment manager under a fixed
            // tag.
            dialog.show(Objects.requireNonNull(context).supportFragmentManager, "showRecognitionDialog")
        }
    }
}
