/*
 * Keeps a shared map from integer keys, such as an object's identity hash, to selected coupon ids,
 * reached through one lazily created companion instance.
 */
package com.belralor.booking.driver.utils

import java.util.HashMap

import kotlin.LazyThreadSafetyMode

class DCouponSelectCacheUtil {
    @JvmField
    var coupons = HashMap<Int, String>()

    fun clear() {
        coupons.clear()
    }

    fun removeBySource(source: Any) {
        val k = getIdentityKey(source)
        coupons.remove(k)
    }

    fun removeByKey(key: Int) {
        coupons.remove(key)
    }

    fun getCouponId(key: Int): String {
        val c = coupons[key]
        // A key with no stored coupon returns "0", never null.
        return c ?: "0"
    }

    fun getIdentityKey(source: Any): Int {
        // Identity hash ignores equals overrides, so equal but distinct objects get separate keys.
        return System.identityHashCode(source)
    }

    fun putCouponId(key: Int, couponId: String) {
        // A put with key 0 is dropped, so key 0 is never stored.
        if (key != 0) {
            coupons[key] = couponId
        }
    }

    companion object {
        val instance: DCouponSelectCacheUtil by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
            DCouponSelectCacheUtil()
        }
    }
}
