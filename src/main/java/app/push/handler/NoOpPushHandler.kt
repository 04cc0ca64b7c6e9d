/*
 * Handles pushes with no type-specific behaviour: receive and click run only the base handling,
 * and pop-up UI is always allowed.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity

class NoOpPushHandler : BasePushClass() {
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
    }
}
