package com.belralor.booking.passenger.delegate

import com.belralor.booking.entity.NightPopGirlsEntity
import com.belralor.booking.passenger.dialog.PNightPopGirlsDialog

class NightPopGirlsDelegate: BaseDialogDelegate<NightPopGirlsEntity, PNightPopGirlsDialog>() {
    override fun getType(): Int {
        return 2
    }

    override fun createDialog(nightPopGirlsEntity: NightPopGirlsEntity): PNightPopGirlsDialog {
        // The leading 3 and trailing false are the same for every entity; only the ride, user, car
        // and address fields vary.
        return PNightPopGirlsDialog.newInstance(
            3,
            nightPopGirlsEntity.carInfo,
            nightPopGirlsEntity.userInfo,
            nightPopGirlsEntity.realRideId,
            nightPopGirlsEntity.rideId,
            nightPopGirlsEntity.toAddress,
            false)
    }

    override fun show() {
        super.show()
    }
}
