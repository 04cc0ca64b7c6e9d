/*
 * Reports four driver-side analytics events around the 60-minute order prompt: an exposure and a
 * click, each in a plain and a violation variant. Every method first offers its call to the Robust
 * PatchProxy together with changeQuickRedirect, and returns early when a patch handles it.
 * Otherwise it packs its arguments into an insertion-ordered map and passes that map, with a fixed
 * event name, to AdReporter.onEvent. The methods share no state besides changeQuickRedirect and
 * can be called in any order.
 */
package app.analytics.order

import android.content.Context

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import app.util2.AdReporter

import java.util.LinkedHashMap

object DriverOrderTracker {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * @description 司机端-60分钟内有订单-曝光
     * @param orderId String 当前订单
     * @param order_list List<Long>? 订单列表
     */
    fun havingOrder60MinutesShow(
        context: Context,
        orderId: String,
        order_list: List<java.lang.Long>?
    ) {
        // The argument array and the Class array must list the same parameters in declaration
        // order. When the proxy reports isSupported, the patched code has done the work and this
        // body, including the report, is skipped.
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId, order_list),
                this,
                changeQuickRedirect,
                false,
                34658,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    List::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        // LinkedHashMap keeps insertion order, so the event parameters reach AdReporter as
        // order_id and then order_list.
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        // A null order_list is still put under its key as a null value; the key is not left out.
        hashMap["order_list"] = order_list
        AdReporter.onEvent(context, "ckd_sfc_driver_having_order_60minutes", hashMap)
    }

    /**
     * @description 司机端-60分钟内有订单-违规-曝光
     */
    fun havingOrder60MinutesViolationShow(
        context: Context,
        orderId: String,
        order_list: List<java.lang.Long>?, source: Int
    ) {
        // source travels boxed in the argument array, while Int::class.java names the primitive
        // int type that matches the Kotlin Int parameter.
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId, order_list, source),
                this,
                changeQuickRedirect,
                false,
                34660,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        // Here source is inserted first, so the map order is source, order_id, order_list.
        hashMap["source"] = source
        hashMap["order_id"] = orderId
        hashMap["order_list"] = order_list
        AdReporter.onEvent(
            context,
            "ckd_sfc_driver_having_order_60minutes_violation",
            hashMap
        )
    }

    /**
     * @description 司机端-60分钟内有订单-点击
     * @param orderId String 当前订单
     * @param order_list List<Long>? 订单列表
     * @param click_tab Int 按钮类型
     */
    fun havingOrder60MinutesClick(
        context: Context,
        orderId: String,
        order_list: List<java.lang.Long>?,
        click_tab: Int
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId, order_list, click_tab),
                this,
                changeQuickRedirect,
                false,
                34659,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        hashMap["order_list"] = order_list
        hashMap["click_tab"] = click_tab
        AdReporter.onEvent(context, "ckd_sfc_driver_having_order_60minutes_click", hashMap)
    }

    /**
     * @description 司机端-60分钟内有订单-违规-点击
     * @param orderId String 当前订单
     * @param order_list List<Long>? 订单列表
     * @param click_tab Int 按钮类型
     * @param source Int 来源
     */
    fun havingOrder60MinutesViolationClick(
        context: Context,
        orderId: String,
        order_list: List<java.lang.Long>?,
        source: Int,
        click_tab: Int
    ) {
        // source comes before click_tab here, as in the parameter list. Swapping the two Int
        // entries would still match the Class array, so this order has to be kept by hand.
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId, order_list, source, click_tab),
                this,
                changeQuickRedirect,
                false,
                34661,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["source"] = source
        hashMap["click_tab"] = click_tab
        hashMap["order_id"] = orderId
        hashMap["order_list"] = order_list
        AdReporter.onEvent(
            context,
            "ckd_sfc_driver_having_order_60minutes_violation_click",
            hashMap
        )
    }
}
