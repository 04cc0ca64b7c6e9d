/*
 * Reports skip-bill analytics for the skip-bill button and its pop-up, each as a view event and a
 * click event. Every method first offers its call to the Robust PatchProxy. It then sends order_id
 * and role, in insertion order, through AdReporter.onEvent. It uses the application-wide context
 * from DiDaApplicationLike, so callers supply no Context.
 */
package app.analytics.order

import com.belralor.booking.app.DiDaApplicationLike
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import app.util2.AdReporter

import java.util.LinkedHashMap

/**
 * 跳过账单相关埋点
 */
object SkipBillTracker {
    /**
     * Null unless a patch is installed; all four methods read it.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 跳过账单按钮曝光
     * @param orderId String
     */
    fun skipBillView(orderId: String, role: Int) {
        // Only two arguments go to the proxy, because the context is not a parameter here.
        if (PatchProxy.proxy(
                arrayOf<Any?>(orderId,role),
                this,
                changeQuickRedirect,
                false,
                34644,
                arrayOf<Class<*>>(String::class.java, Int::class.java),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        // role is passed as given; no value range is checked before reporting.
        hashMap["role"] = role
        // The context is read at report time, so the call depends on DiDaApplicationLike.context
        // being available then.
        AdReporter.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_view", hashMap)
    }

    /**
     * 跳过账单按钮点击
     * @param orderId String
     */
    fun skipBillClick(orderId: String, role: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(orderId,role),
                this,
                changeQuickRedirect,
                false,
                34645,
                arrayOf<Class<*>>(String::class.java, Int::class.java),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        hashMap["role"] = role
        AdReporter.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_click", hashMap)
    }

    /**
     * 跳过账单弹框曝光
     * @param orderId String
     */
    fun skipBillPopView(orderId: String, role: Int) {
        // The pop-up events mirror the button events and differ only by event name.
        if (PatchProxy.proxy(
                arrayOf<Any?>(orderId,role),
                this,
                changeQuickRedirect,
                false,
                34646,
                arrayOf<Class<*>>(String::class.java, Int::class.java),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        hashMap["role"] = role
        AdReporter.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_pop_view", hashMap)
    }

    /**
     * 跳过账单弹框点击
     * @param orderId String
     */
    fun skipBillPopClick(orderId: String, role: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(orderId,role),
                this,
                changeQuickRedirect,
                false,
                34647,
                arrayOf<Class<*>>(String::class.java, Int::class.java),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        hashMap["role"] = role
        AdReporter.onEvent(DiDaApplicationLike.context, "qckd_all_skipbill_pop_click", hashMap)
    }
}
