/*
 * Sends a live-notification registration through LiveNotificationCase and only logs the outcome.
 * Each call builds a LiveNotificationParam from the five strings and passes it with a new
 * PushTokenCallback. Nothing is stored or returned to callers.
 */
package com.belralor.booking.im.module

import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.liveNotification.LiveNotificationCase
import com.tortelix.order.service.logic.param.carpool.common.LiveNotificationParam
import com.belralor.booking.common.lifecycle.MainViewModel
import app.report.AppLogger

class LiveNotificationVM : MainViewModel() {
    @JvmField
    val liveNotificationCase = LiveNotificationCase()
    /**
     * The arguments go to LiveNotificationParam in the order declared here, so reordering them
     * changes which value lands in which slot.
     */
    fun registerLiveNotification(
        activityID: String,
        userCid: String,
        activityPushToken: String,
        packageType: String,
        bizID: String
    ) {
        // the push token itself is not written to the log
        AppLogger
            .info("LiveNotificationVM : pushToken = ***  activityID = " + activityID + " userCid = " + userCid + " packageType = " + packageType + " bizID=" + bizID)
        liveNotificationCase.execute(
            LiveNotificationParam(
                activityID, userCid, activityPushToken, packageType, bizID
            ), PushTokenCallback()
        )
    }

    /**
     * Both outcomes only write a log line and change no view-model state, so callers cannot tell
     * whether registration worked.
     */
    class PushTokenCallback : DefaultCallBack<BaseEntity>() {
        override fun failure() {
            AppLogger.info("LiveNotificationVM : pushToken onFailure")
        }

        override fun success(baseEntity: BaseEntity) {
            AppLogger.info("LiveNotificationVM : pushToken onSuccess")
        }
    }
}
