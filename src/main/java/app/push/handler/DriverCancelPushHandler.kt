/*
 * Handles push type 3005 only. On receipt it hands a PDriverCancelInfo built from the push id to
 * BusDispatcher.postToBus, it allows the pop-up, and on click it opens the order through
 * PassengerOrderNavigator with the current activity; every other type is ignored.
 */
package app.push.handler

import app.push.BusDispatcher
import app.util2.PassengerOrderNavigator
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.driverstation.entity.PDriverCancelInfo

class DriverCancelPushHandler : BasePushClass() {

    override fun sendReceiveEvent(push: PushEntity) {
        val pushId = push.pushId
        if (push.pushType == 3005) {
            BusDispatcher.postToBus(PDriverCancelInfo(pushId))
        }
    }

    override fun canShowPopUi(push: PushEntity): Boolean =
        push.pushType == 3005

    override fun sendClickEvent(push: PushEntity, type: Int) {
        val pushId = push.pushId
        if (push.pushType == 3005) {
            PassengerOrderNavigator.startCheapCarpoolOrder(DiDaApplicationLike.getCurrentActivity(), pushId)
        }
    }
}
