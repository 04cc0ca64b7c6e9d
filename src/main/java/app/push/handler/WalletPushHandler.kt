/*
 * Turns wallet, reward and related pushes into cached preferences and bus events on arrival: 170
 * posts a SilentPushEvent, 606 an EmergencySendMsgEntity, 607 a withdrawal-failure LabelCount, 612
 * a TaskBanner, 3002 an OrderStatusEvent2, and 158 passes its extraData on. Types 607, 612 and 158
 * also save their data in AppPreferences before posting. Tapping does nothing beyond the
 * PatchProxy check, and canShowPopUi hides the pop-up for four types.
 */
package app.push.handler

import app.carpool.model.TaskBanner
import app.chat.model.ExtraDataEvent
import app.chat.model.LabelCount
import app.chat.model.OrderStatusEvent2
import app.notify.model.SilentPushEvent
import app.push.BusDispatcher
import app.prefs.AppPreferences
import com.bonree.sdk.agent.engine.external.GsonInstrumentation
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.passenger.entity.EmergencySendMsgEntity
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

@Instrumented
class WalletPushHandler : BasePushClass() {

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        if (!PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 438, arrayOf(PushEntity::class.java), Void.TYPE).isSupported) {
            val extraData = pushEntity.extraData
            val pushType = pushEntity.pushType
            // 170 is checked first, and the two nested when blocks then act as one lookup over the
            // remaining types; unmatched types do nothing.
            if (pushType != 170) {
                when (pushType) {
                    606 -> {
                        BusDispatcher.postToBus(EmergencySendMsgEntity())
                    }
                    607 -> {
                        val optString = extraData.optString("message")
                        // optInt gives 0 when withdraw_type is missing; the flag, tip and type are
                        // stored together before LabelCount carries the same message and type.
                        val optInt = extraData.optInt("withdraw_type")
                        AppPreferences.instance.cacheUserBoolean("sp_user_withdraw_failure_status", true)
                        AppPreferences.instance.cacheUserString("sp_user_withdraw_failure_tip", optString)
                        AppPreferences.instance.cacheUserInt("sp_user_withdraw_failure_type", optInt)
                        BusDispatcher.postToBus(LabelCount(optString, optInt))
                    }
                    612 -> {
                        val optString2 = extraData.optString("taskName")
                        val optString3 = extraData.optString("backgroundUrl")
                        val optString4 = extraData.optString("imgUrl")
                        val optString5 = extraData.optString("url")
                        val optString6 = extraData.optString("buttonText")
                        // Missing fields become empty strings, and the banner is saved as Gson
                        // JSON through cacheStringPlain and then also posted.
                        val taskBanner = TaskBanner(optString2, optString3, optString4, optString5, optString6)
                        val prefs = AppPreferences.instance
                        prefs.cacheStringPlain("sp_reward_task_finish_push_mag", GsonInstrumentation.toJson(Gson(), taskBanner))
                        BusDispatcher.postToBus(taskBanner)
                    }
                    else -> when (pushType) {
                        3002 -> {
                            // Only the push type is passed; the id is 0L and the other three
                            // fields are null.
                            BusDispatcher.postToBus(OrderStatusEvent2(pushEntity.pushType, 0L, null, null, null))
                        }
                        158 -> {
                            val prefs2 = AppPreferences.instance
                            // A JSONObject value goes through JSONObjectInstrumentation.toString
                            // and anything else through toString; the string is stored before
                            // ExtraDataEvent carries the object itself.
                            prefs2.cacheUserString("sp_dynamic_tks", if (extraData !is JSONObject) extraData.toString() else JSONObjectInstrumentation.toString(extraData))
                            BusDispatcher.postToBus(ExtraDataEvent(extraData))
                        }
                    }
                }
            } else {
                BusDispatcher.postToBus(SilentPushEvent())
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(pushEntity), this, changeQuickRedirect, false, 439, arrayOf(PushEntity::class.java), Boolean::class.javaPrimitiveType)
        // Returns false for 154, 170, 326 and 3002, so those arrive without the generic pop-up,
        // and true for every other type; 154 and 326 get no arrival handling here.
        return if (result.isSupported) result.result as Boolean else pushEntity.pushType != 154 && pushEntity.pushType != 170 && pushEntity.pushType != 326 && pushEntity.pushType != 3002
    }

    override fun sendClickEvent(pushEntity: PushEntity, clickType: Int) {
        if (!PatchProxy.proxy(arrayOf(pushEntity, Integer.valueOf(clickType)), this, changeQuickRedirect, false, 440, arrayOf(PushEntity::class.java, Integer.TYPE), Void.TYPE).isSupported) {
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
