/*
 * Handles voice and call-signal pushes. Clicking type 613 with a message URL opens it in a web
 * view and stops. Otherwise home switches to the passenger tab, and type 615 passes its room id,
 * sync key, signal type, sender, push id and a package flag to handleCallSignal. Receipt speaks
 * text for types 613, 169 and 172, and 613 also goes to DriverSafetyTracker.
 */
package app.push.handler

import android.text.TextUtils
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.tab.model.TabNameEnum
import safety.feedback.DriverSafetyTracker

class VoicePushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        if (pushEntity.pushType == 613) {
            val msgUrl = pushEntity.msgUrl
            if (!TextUtils.isEmpty(msgUrl)) {
                // The elvis return leaves the whole method when context is null, so neither the
                // tab switch nor call handling runs then.
                WebviewActivity.openUrl(context ?: return, msgUrl)
                return
            }
        }
        HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER)
        if (pushEntity.pushType == 615) {
            val data = pushEntity.extraData
            val type = data.optLong("sync_key")
            val signalType = data.optInt("signal_type")
            val roomId = data.optString("room_id")
            // packageType "1" maps to 1, and anything else, null included, maps to 0.
            handleCallSignal(
                roomId, type, signalType, pushEntity.senderCid,
                pushEntity.pushId,
                if (TextUtils.equals(pushEntity.packageType, "1")) 1 else 0
            )
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        when (pushEntity.pushType) {
            613 -> {
                val content = pushEntity.extraData.optString("voice_content")
                if (!TextUtils.isEmpty(content)) {
                    speakTip(content)
                }
                // The safety tracker receives the extra data even when voice_content is empty.
                DriverSafetyTracker.instance.sendVoiceBroadcastEvent(pushEntity.extraData)
            }
            169, 172 -> {
                val content = pushEntity.content ?: return
                if (!TextUtils.isEmpty(content)) {
                    speakTip(content)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Types 169 and 172 are only spoken, with no pop-up.
     */
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return pushEntity.pushType != 169
                && pushEntity.pushType != 172
    }
}
