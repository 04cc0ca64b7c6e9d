package app.push.handler

import app.push.BusDispatcher
import app.util2.PassengerOrderNavigator
import com.tortelix.imservice.logic.business.push.PushEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.driverstation.entity.PDriverCancelInfo

class DriverCancelPushHandler : BasePushClass() {

    override fun onPushReceived(push: PushEntity) {
        val pushId = push.pushId
        // Only type 3005 posts the cancel event. The same type alone gates the pop-up and the
        // click.
        if (push.getPushType() == 3005) {
            BusDispatcher.post(PDriverCancelInfo(pushId))
        }
    }

    override fun isPopUpAllowed(push: PushEntity): Boolean =
        push.getPushType() == 3005

    override fun onPushClicked(push: PushEntity, type: Int) {
        val pushId = push.getPushId()
        if (push.getPushType() == 3005) {
            // The push id is used as the order id to open.
            PassengerOrderNavigator.openCheapCarpoolOrder(DiDaApplicationLike.getCurrentActivity(), pushId)
        }
    }
}
