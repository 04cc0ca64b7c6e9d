/*
 * Shows a user-online dialog when a push is received rather than when it is tapped. It reads
 * popFirst, popSecond and url from extraData. Only if the current activity is a BaseActivity that
 * is not finishing does it show UserOnlineDialog with these values through that activity's
 * fragment manager. canShowPopUi always returns false.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.widget.UserOnlineDialog

class UserOnlinePushHandler : BasePushClass() {

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
        val activity = currentActivity
        // optString returns an empty string for a missing key, so the dialog can receive empty
        // texts or an empty url.
        val firstMsg = pushEntity.extraData.optString("popFirst")
        val secondMsg = pushEntity.extraData.optString("popSecond")
        val imageUrl = pushEntity.extraData.optString("url")
        activity?.let {
            if (activity is BaseActivity && !activity.isFinishing) {
                val dlg = UserOnlineDialog.newInstance(firstMsg, secondMsg, imageUrl)
                dlg.show(
                    activity.supportFragmentManager,
                    UserOnlineDialog::class.simpleName
                )
            }
        }
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return false
    }
}
