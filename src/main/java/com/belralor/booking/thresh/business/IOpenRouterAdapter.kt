/*
 * Defines how pages are opened from the container. It also covers order and ride actions that take
 * an activity: dialling, cancelling, refund, insurance and reminder dialogs, draft deletion,
 * adding a phone number and sharing a ride.
 */
package com.belralor.booking.thresh.business

import androidx.fragment.app.FragmentActivity
import com.belralor.booking.thresh.DidaThreshContainer
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import callback.ResultCallback

/**
 * Opens a page for url. params and callback may be null. The other calls have empty defaults,
 * so an adapter that only routes implements openActivity alone.
 */
interface IOpenRouterAdapter {
    /**
     * requestCode, flag and jumpStyle are plain ints that the interface passes through untouched;
     * how they are read depends on the implementation.
     */
    fun openActivity(didaThreshContainer: DidaThreshContainer, url: String, requestCode: Int,
                     flag: Int, params: HashMap<String, Any>?, jumpStyle: Int, callback: ResultCallback?)

    /**
     * Returns null unless overridden, so callers must handle a null list.
     */
    fun getUrlList(): List<String>? = null

    fun dialPhone(activity: FragmentActivity, phone: String?) {}

    fun handleCallPhoneEvent(activity: FragmentActivity, type: Int, orderId: String, cid: String,
                             rideId: String, entity: RideEntity?, extra: String?) {}

    fun cancelOrder(activity: FragmentActivity, orderId: String, cancelType: String, requestCode: String) {}

    fun showRefundDialog(activity: FragmentActivity, orderId: String, cancelType: String, requestCode: String) {}

    fun showInsuranceDialog(activity: FragmentActivity, content: String?, url: String?) {}

    fun showRemindDialog(orderId: String?, activity: FragmentActivity) {}

    fun deleteDraftOrder(orderId: String, activity: FragmentActivity) {}

    fun showVicariousCallTip(activity: FragmentActivity?, entity: RideEntity?) {}

    fun showAddPhoneDialog(activity: FragmentActivity?, entity: RideEntity?) {}

    /**
     * Defaults to false, so an adapter that does not override it reports coupons as not usable for
     * any price. couponBean must not be null.
     */
    fun enableDiscountCoupons(originPrice: String?, isUseCoupon: Boolean, couponBean: Any): Boolean = false

    fun dialVirtualPhone(activity: FragmentActivity?, orderId: String?) {}

    fun shareRide(activity: FragmentActivity, role: Int, rideEntity: RideEntity?) {}
}
