/*
 * After base click handling, switches home to the profile tab and, when a context exists, starts
 * the account screen with argument 1 for push type 165 or 2 for 166; other types only switch the
 * tab. Receipt adds nothing to base handling, and pop-ups are always allowed.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.me.activity.AccountActivity
import com.belralor.booking.tab.model.TabNameEnum

class AccountPushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE)
        val context = context ?: return
        when (pushEntity.pushType) {
            165 -> AccountActivity.start(context, 1)
            166 -> AccountActivity.start(context, 2)
        }
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
