/*
 * Builds a PNightPopGirlsDialog at priority 2 from a NightPopGirlsEntity's car info, user info,
 * ride ids and destination address.
 */
package com.belralor.booking.passenger.delegate

import com.belralor.booking.entity.NightPopGirlsEntity
import com.belralor.booking.passenger.dialog.PNightPopGirlsDialog

class NightPopGirlsDelegate: BaseDialogDelegate<NightPopGirlsEntity, PNightPopGirlsDialog>() {
    override fun computePriority(): Int {
        return 2
    }

    override fun newDialog(nightPopGirlsEntity: NightPopGirlsEntity): PNightPopGirlsDialog {
        // The first argument is fixed at 3 and the last at false, and the entity's realRideId and
        // rideId are both forwarded.
        return PNightPopGirlsDialog.newInstance(
            3,
            nightPopGirlsEntity.carInfo,
            nightPopGirlsEntity.userInfo,
            nightPopGirlsEntity.realRideId,
            nightPopGirlsEntity.rideId,
            nightPopGirlsEntity.toAddress,
            false)
    }

    override fun show3() {
        super.show3()
    }
}
