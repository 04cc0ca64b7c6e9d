/*
 * Builds a PNightPopGirlsDialog from the entity's car info, user info, both ride ids and
 * destination address, and gives BaseDialogHelper a fixed priority of 2.
 */
package app.dialog.presenter

import com.belralor.booking.entity.NightPopGirlsEntity
import com.belralor.booking.passenger.dialog.PNightPopGirlsDialog

class NightPopGirlsDialogFactory : BaseDialogHelper<NightPopGirlsEntity, PNightPopGirlsDialog>() {
    override fun newDialog(entity: NightPopGirlsEntity): PNightPopGirlsDialog {
        // The leading 3 and the trailing false are fixed literals passed as they are, so every
        // dialog this factory makes gets the same values.
        return PNightPopGirlsDialog.newInstance(
            3,
            entity.carInfo,
            entity.userInfo,
            entity.realRideId,
            entity.rideId,
            entity.toAddress,
            false
        )
    }

    /**
     * This override only calls the base version, so dismissal works exactly as in
     * BaseDialogHelper.
     */
    override fun dismiss2() {
        super.dismiss2()
    }

    override fun computePriority(): Int {
        return 2
    }
}
