/*
 * Callback interface that delivers a received ad entity, which may be null.
 */
package app.ad.callback

import com.belralor.booking.entity.AdEntityVO

 interface AdEntityCallback {
    fun onAdReceived(ad: AdEntityVO?)
}
