/*
 * Resolves the chosen id against carList and writes the match into a shared reference, so a caller
 * holding selectedCar sees the pick.
 */
package com.belralor.booking.tab.fragment

import com.tortelix.order.service.data.api.response.carpool.common.CarListResp
import com.belralor.booking.common.controller.UsedCarDetailHelper
import com.belralor.booking.tab.dialog.DriverChooseCarDialog
import kotlin.jvm.internal.Ref

/**
 * Stores the car picked in the dialog and opens its detail page.
 */
class CarPickCallback(
    private val selectedCar: Ref.ObjectRef<CarListResp.CarItem?>,
    private val carList: List<CarListResp.CarItem>,
    private val fragment: ProfileHomeFragment
) : DriverChooseCarDialog.CarChooseCallback {
    override fun onCarSelected(carId: String?) {
        selectedCar.element = carList.find { it.carId == carId }
        // Opens only while the fragment has a context, and the element passed is null when no
        // car's id matches.
        fragment.context?.let { UsedCarDetailHelper.openValuationPage(it, selectedCar.element) }
    }

    override fun onCancel() { /* no-op */ }
}
