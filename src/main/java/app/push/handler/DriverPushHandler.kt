/*
 * After base click handling, switches home to the driver tab and, when a context exists, runs the
 * recognition status check with argument 2; receipt adds nothing to base handling and pop-ups are
 * always allowed.
 */
package app.push.handler

import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.driver.widget.RecognitionChecker
import com.belralor.booking.tab.model.TabNameEnum

class DriverPushHandler : BasePushClass() {
    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)
        HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER)
        val context = context ?: return
        RecognitionChecker.checkRecognitionStatus(context, 2)
    }

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
    }

    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        return true
    }
}
