package app.dialog.presenter

import com.belralor.booking.entity.SafeSwitchEntity
import com.belralor.booking.passenger.dialog.PassengerNewSafeGuardDialog

import app.util2.AdReporter

class SafeGuardDialogFactory : BaseDialogHelper<SafeSwitchEntity, PassengerNewSafeGuardDialog>() {
    override fun newDialog(entity: SafeSwitchEntity): PassengerNewSafeGuardDialog {
        return PassengerNewSafeGuardDialog.newInstance(
            entity.voice_switch == 1,
            entity.rideEntity.id,
            entity.rideEntity.bigStatus,
            "1",
            entity.rideEntity.helpRide
        ).apply {
            setCancelable(false)
        }
    }

    override fun dismiss2() {
        super.dismiss2()
        // The event is sent after super.dismiss2() runs, once on each dismissal.
        HashMap<String, Any>().apply {
            // data is cast without a check. It must hold a SafeSwitchEntity, or this throws
            // ClassCastException.
            put("order_id", (data as SafeSwitchEntity).rideEntity.id)
            put("role", 1)
            put("business", 2)
            AdReporter.onEvent(
                activity,
                "ckd_service_soundRecording_pop_view",
                this
            )
        }
    }

    override fun computePriority(): Int {
        return 2
    }
}
