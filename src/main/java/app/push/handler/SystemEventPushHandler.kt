/*
 * Handles system-level pushes on arrival by posting EventBus events and caching push data in
 * UserPrefs, with each type mapped to its own event and storage keys. Pop-ups are suppressed for
 * 154, 170, 326 and 3002. Type 4012 is suppressed only while the user AI avatar page is showing;
 * it also opens that page on tap and posts the generated status on arrival. Taps on any other type
 * run only the base handling.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.driver.event.RefreshCouponEvent
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.DynamicThanksEvent
import com.belralor.booking.notification.event.PushEvent
import com.belralor.booking.notification.event.UserAiLogoGenerateEvent
import com.belralor.booking.notification.event.WithdrawFailEvent
import com.belralor.booking.passenger.entity.EmergencySendMsgEntity
import com.belralor.booking.passenger.event.RewardTaskMsgEvent
import com.belralor.booking.thresh.DidaThreshActivity
import com.google.gson.Gson
import storage2.UserPrefs

class SystemEventPushHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val pushType = pushEntity.pushType
        if (pushType == 154
            || pushType == 170
            || pushType == 326
            || pushType == 3002
        ) {
            return false
        } else if (pushType == 4012) {
            val currentActivity = currentActivity
            // Only a DidaThreshActivity whose pageName is UserAiAvatarPage suppresses 4012; any
            // other page or activity falls through to true.
            if (currentActivity is DidaThreshActivity) {
                if ("UserAiAvatarPage" == currentActivity.pageName) {
                    return false
                }
            }
        }
        return true
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        val context = context ?: return
        if (pushEntity.pushType == 4012) {
            // extraData and status are read null-safely here, so a missing extraData gives an
            // empty status.
            ThreshRouter.openUserAiAvatar(context, "2", pushEntity.extraData?.optString("status") ?: "")
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val extraData = pushEntity.extraData
        when (pushEntity.pushType) {
            158 -> {
                // The full extraData JSON is stored as a per-user string, and then the same object
                // is carried by the event.
                UserPrefs.getInstance().cacheStringForUser("sp_dynamic_tks", extraData.toString())
                EventBusHelper.post(DynamicThanksEvent(extraData))
            }

            170 -> {
                EventBusHelper.post(RefreshCouponEvent())
            }

            3002 -> {
                // Only the push type is carried; the other fields are passed as 0L and nulls.
                val event = PushEvent(pushEntity.pushType, 0L, null, null, null)
                EventBusHelper.post(event)
            }

            607 -> {
                // 提现失败通知
                val msg = extraData.optString("message")
                // optInt gives 0 when withdraw_type is missing. The flag, message and type are all
                // written per user before the event is posted, so the failure state stays in
                // storage alongside the event.
                val withdrawType = extraData.optInt("withdraw_type")
//                     write to sp
                val preferences2 = UserPrefs.getInstance()
                preferences2.cacheBooleanForUser("sp_user_withdraw_failure_status", true)
                preferences2.cacheStringForUser("sp_user_withdraw_failure_tip", msg)
                preferences2.cacheIntForUser("sp_user_withdraw_failure_type", withdrawType)
                EventBusHelper.post(WithdrawFailEvent(msg, withdrawType))
            }

            612 -> {
                val taskName = extraData.optString("taskName")
                val backgroundUrl = extraData.optString("backgroundUrl")
                val imgUrl = extraData.optString("imgUrl")
                val url = extraData.optString("url")
                val buttonText = extraData.optString("buttonText")
                val rewardTaskMsgEvent = RewardTaskMsgEvent(taskName, backgroundUrl, imgUrl, url, buttonText)
                val preferences3 = UserPrefs.getInstance()
                // Unlike the per-user keys above, this uses cacheString. It stores the event
                // serialized with Gson, so a later read gets the five fields as JSON.
                preferences3.cacheString("sp_reward_task_finish_push_mag", Gson().toJson(rewardTaskMsgEvent))
                EventBusHelper.post(rewardTaskMsgEvent)
            }

            606 -> {
                EventBusHelper.post(EmergencySendMsgEntity())
            }

            4012 -> {
                // When extraData is null, no event is posted.
                if (extraData != null) {
                    val status = extraData.optString("status")
                    EventBusHelper.post(UserAiLogoGenerateEvent(status))
                }
            }

            else -> {}
        }
    }
}
