/*
 * Shows a PassengerNewSafeGuardDialog for a SafeSwitchEntity, with isCancelable set to false. On
 * show it logs a tracking event carrying the ride's order id, role and business. On dismissal it
 * hands the entity's callback to the optional SafeGuardListener.
 */
package com.belralor.booking.passenger.delegate

import com.belralor.booking.entity.SafeSwitchEntity
import com.belralor.booking.passenger.dialog.PassengerNewSafeGuardDialog
import com.belralor.booking.util.AdTrackUtil
import callback.ResultCallback

class SafeGuardDelegate(private val onDialogListener: SafeGuardListener? = null): BaseDialogDelegate<SafeSwitchEntity, PassengerNewSafeGuardDialog>() {

    override fun computePriority(): Int {
        return 2
    }
    /**
     * Keeps the entity from the latest newDialog call so that dismiss2 can read its callback. It
     * stays null until a dialog is built.
     */
    var switchEntity: SafeSwitchEntity? = null
    override fun newDialog(safeSwitchEntity: SafeSwitchEntity): PassengerNewSafeGuardDialog {
        // Only voice_switch equal to 1 gives true. For example, 0 or 2 gives false.
        val isOpenedClz = safeSwitchEntity.voice_switch == 1
        switchEntity = safeSwitchEntity
        return PassengerNewSafeGuardDialog.newInstance(
            isOpenedClz, safeSwitchEntity.rideEntity.id, safeSwitchEntity.rideEntity.bigStatus, "1", safeSwitchEntity.rideEntity.helpRide).apply {
            isCancelable = false
        }
    }


    public interface SafeGuardListener {
        fun onCallback(callBack: ResultCallback?)
    }

    override fun dismiss2() {
        super.dismiss2()
        // If no listener was given, nothing is notified. If no dialog was built yet, the listener
        // receives null.
        onDialogListener?.onCallback(switchEntity?.callback)
    }

    override fun show3() {
        super.show3()
        val mapEvent: HashMap<String, Any> = HashMap()
        mapEvent["order_id"] = (data as SafeSwitchEntity).rideEntity.id
        // Role 1 and business 2 are fixed in every event sent from here.
        mapEvent["role"] = 1
        mapEvent["business"] = 2
        AdTrackUtil.onEvent(activity, "ckd_service_soundRecording_pop_view", mapEvent)
    }
}
