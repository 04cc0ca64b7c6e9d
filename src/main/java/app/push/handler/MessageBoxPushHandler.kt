/*
 * Allows the pop-up for every push and does nothing on receipt; a click on type 113, 601, 611, 902
 * or 1024 opens ThreshMessageBoxActivity with 0, and only when context is non-null.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity

class MessageBoxPushHandler : BasePushClass() {

    override fun sendReceiveEvent(push: PushEntity) {}

    override fun sendClickEvent(push: PushEntity, type: Int) {
        val activity = context ?: return
        when (push.pushType) {
            113,
            601,
            611,
            902,
            1024 -> {
                ThreshMessageBoxActivity.start(activity, 0)
            }
        }
    }

    override fun canShowPopUi(push: PushEntity): Boolean = true
}
