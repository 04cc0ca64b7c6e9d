/*
 * Reports passenger-side analytics events for ride cancellation, the destination recommendation
 * pop-ups, trip details, the radar recommendation and the highway-fee display. Every public method
 * first offers its call to the Robust PatchProxy with changeQuickRedirect and returns when a patch
 * handles it. Most then build an ordered map and send it through AdReporter.onEvent with a
 * Context; where the Context is nullable, a null one drops the event. The highway-fee methods
 * instead build an unordered map and send it through RestNetClient.reportTrack without any
 * Context. Only recomDestinationView filters through the private normalizeType helper before
 * reporting.
 */
package app.analytics.order

import android.content.Context

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import app.net.RestNetClient
import app.util2.AdReporter

import java.util.HashMap
import java.util.LinkedHashMap

/**
 * 乘客端订单相关埋点
 */
object PassengerTracker {
    /**
     * Every method here reads this field, including the private normalizeType; while it is null,
     * no call is redirected.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 乘客端-点击-取消行程弹窗
     */
    fun cancelRideAddPopClick(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context),
                this,
                changeQuickRedirect,
                false,
                34604,
                arrayOf<Class<*>>(Context::class.java),
                Void.TYPE
            ).isSupported
        ) return
        // Passes null instead of a parameter map, so the event carries no parameters.
        AdReporter.onEvent(context, "qckd_passenger_cancelRide_addpop_click", null)
    }

    /**
     * 乘客端-点击-目的地推荐弹窗-关闭
     * @param orderId String
     * @param type Int
     */
    fun recomDestinationCloseClick(context: Context?, orderId: String, type: Int) {
        // A null context is still handed to the proxy, so a patch can handle the call even without
        // one.
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId, type),
                this,
                changeQuickRedirect,
                false,
                34606,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        // Without a Context the event is dropped silently: nothing is reported and no error is
        // raised.
        if (context != null) {
            val hashMap = LinkedHashMap<String, Any?>()
            hashMap["order_id"] = orderId
            hashMap["type"] = type
            AdReporter.onEvent(context, "qckd_passenger_recomDestinationClose_popButton_click", hashMap)
        }
    }

    /**
     * 乘客端-点击-目的地推荐弹窗-按钮
     * @param orderId String
     * @param type Int
     */
    fun recomDestinationButtonClick(context: Context, orderId: String, type: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId, type),
                this,
                changeQuickRedirect,
                false,
                34611,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        hashMap["type"] = type
        AdReporter.onEvent(context, "qckd_passenger_recomDestination_popButton_click", hashMap)
    }

    /**
     * Reports the coupon click in the destination recommendation pop-up with no parameters; unlike
     * its neighbours it takes no order id.
     */
    fun recomDestinationCouponClick(context: Context) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context),
                this,
                changeQuickRedirect,
                false,
                34610,
                arrayOf<Class<*>>(Context::class.java),
                Void.TYPE
            ).isSupported
        ) return
        AdReporter.onEvent(context, "qckd_passenger_recomDestination_coupon_click", null)
    }

    /**
     * 乘客端-点击行程详情-目的地
     */
    fun orderDetailDestinationClick(context: Context, orderId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId),
                this,
                changeQuickRedirect,
                false,
                34605,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        AdReporter.onEvent(context, "qckd_passenger_orderDetail_destination_click", hashMap)
    }

    /**
     * Uses the same order_id and type keys as recomDestinationButtonClick, so the two differ only
     * by the radar event name.
     */
    fun radarRecomDestinationButtonClick(context: Context, orderId: String, type: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId, type),
                this,
                changeQuickRedirect,
                false,
                34608,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        hashMap["type"] = type
        AdReporter.onEvent(context, "qckd_passenger_radar_recomDestinationButton_click", hashMap)
    }

    /**
     * Like orderDetailDestinationClick, this sends only order_id, here under the radar change
     * event name.
     */
    fun radarRecomDestinationChangeClick(context: Context, orderId: String) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, orderId),
                this,
                changeQuickRedirect,
                false,
                34607,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["order_id"] = orderId
        AdReporter.onEvent(context, "qckd_passenger_radar_recomDestinationChange_click", hashMap)
    }


    /**
     * nub defaults to 0 but is not the last parameter, so a caller that omits it must name the
     * parameters that follow.
     */
    fun recomDestinationAddClick(
        context: Context?,
        nub: Int = 0,
        orderId: String,
        routeIdList: String,
        routeIdDefaultList: String,
        routeIdChooseList: String,
        fromSource: String
    ) {
        // The seven arguments and their Class entries follow the declaration order exactly,
        // including the defaulted nub.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    context,
                    nub,
                    orderId,
                    routeIdList,
                    routeIdDefaultList,
                    routeIdChooseList,
                    fromSource
                ),
                this,
                changeQuickRedirect,
                false,
                34609,
                arrayOf<Class<*>>(
                    Context::class.java,
                    Int::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        if (context != null) {
            val hashMap = LinkedHashMap<String, Any?>()
            hashMap["nub"] = nub
            hashMap["order_id"] = orderId
            // The three route id values are passed through as the strings given; nothing here
            // parses or joins them.
            hashMap["route_id_list"] = routeIdList
            hashMap["route_id_default_list"] = routeIdDefaultList
            hashMap["route_id_choose_list"] = routeIdChooseList
            // fromSource is reported under the key page_source, not under its parameter name.
            hashMap["page_source"] = fromSource
            AdReporter.onEvent(context, "qckd_passenger_recomDestination_add_click", hashMap)
        }
    }

    /**
     * 乘客端-目的地推荐-曝光，来源归一化后为 "0" 时不上报
     */
    fun recomDestinationView(
        context: Context,
        source: String,
        type: String,
        nub: Int,
        orderId: String
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, source, type, nub, orderId),
                this,
                changeQuickRedirect,
                false,
                34612,
                arrayOf<Class<*>>(
                    Context::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        // Only the normalized value is tested, while the map below still stores the raw source.
        // For example, source "6" normalizes to "3" and is reported as "6"; source "0" returns
        // here with nothing sent; any other value, such as "5", passes unchanged.
        if("0" == normalizeType(source)) return
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap["source"] = source
        hashMap["type"] = type
        hashMap["nub"] = nub
        hashMap["order_id"] = orderId
        AdReporter.onEvent(context, "qckd_passenger_recomDestination_view", hashMap)
    }

    /**
     * Takes a nullable Context and sends no parameters; a null Context drops the exposure event.
     */
    fun recomDestinationExtraFeeShow(context: Context?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context),
                this,
                changeQuickRedirect,
                false,
                34613,
                arrayOf<Class<*>>(Context::class.java),
                Void.TYPE
            ).isSupported
        ) return
        if (context != null) {
            AdReporter.onEvent(
                context,
                "qckd_passenger_recomdestination_extra_fee_show",
                null
            )
        }
    }

    /**
     * Same shape as recomDestinationExtraFeeShow, but for the cancel button of the extra-fee
     * prompt.
     */
    fun recomDestinationExtraFeeCancelClick(context: Context?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context),
                this,
                changeQuickRedirect,
                false,
                34617,
                arrayOf<Class<*>>(Context::class.java),
                Void.TYPE
            ).isSupported
        ) return
        if (context != null) {
            AdReporter.onEvent(
                context,
                "qckd_passenger_recomdestination_extra_fee_cancel_click",
                null
            )
        }
    }

    /**
     * 高速费展示
     * @param source Int  来源
     * @param routeType Int   显示类型
     * @param routeSearchResult List<Map<String, Any?>>
     * @param isShow Boolean 为 true 且 routeSearchResult 非空时一并上报
     * @param defaultType Int 默认类型
     */
    fun highSpeedFeeShow(
        source: Int, routeType: Int, routeSearchResult: List<Map<String, Any?>>,
        isShow: Boolean, defaultType: Int
    ) {
        // isShow enters the argument array as a Byte, 1 or 0, while its Class entry is the
        // primitive boolean type. The list is described by MutableList::class.java, which, like
        // List, resolves to java.util.List.
        if (PatchProxy.proxy(
                arrayOf<Any?>(source, routeType, routeSearchResult, (if (isShow) 1 else 0).toByte(), defaultType),
                this,
                changeQuickRedirect,
                false,
                34614,
                arrayOf<Class<*>>(
                    Int::class.java,
                    Int::class.java,
                    MutableList::class.java,
                    Boolean::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        // A plain HashMap is used here, so unlike the AdReporter events, the order of the keys
        // sent on is not fixed.
        val jsonObj = HashMap<String, Any?>()
        jsonObj["source"] = source
        jsonObj["route_type"] = routeType
        // routeSearchResult is attached only when both conditions hold. With isShow true and two
        // entries, the key is added; with isShow true and an empty list, or with isShow false, it
        // is left out. The other keys are always sent.
        if (isShow && routeSearchResult.size > 0) {
            jsonObj["routeSearchResult"] = routeSearchResult
        }
        // The key is spelled defalt_type, the same spelling highSpeedFeeClick uses, so both events
        // carry it under one name.
        jsonObj["defalt_type"] = defaultType
        // Sends through the RestNetClient singleton rather than AdReporter, which is why no
        // Context is needed.
        RestNetClient.getInstance()
            .reportTrack("T_qckd_passenger_sfc_high_speed_fee_show", jsonObj)
    }

    /**
     * 高速费展示
     * @param source Int
     * @param routeType Int
     */
    fun highSpeedFeeShowBasic(source: Int, routeType: Int) {
        // Sends the same event name as highSpeedFeeShow but carries only source and route_type,
        // with no defalt_type or routeSearchResult.
        if (PatchProxy.proxy(
                arrayOf<Any?>(source, routeType),
                this,
                changeQuickRedirect,
                false,
                34615,
                arrayOf<Class<*>>(
                    Int::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val jsonObj = HashMap<String, Any?>()
        jsonObj["source"] = source
        jsonObj["route_type"] = routeType
        RestNetClient.getInstance()
            .reportTrack("T_qckd_passenger_sfc_high_speed_fee_show", jsonObj)
    }

    /**
     * 高速费点击
     * @param source Int 来源
     * @param routeType Int 显示类型
     * @param clickType Int 点击类型
     * @param defaultType Int 默认类型
     */
    fun highSpeedFeeClick(source: Int, routeType: Int, clickType: Int, defaultType: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(source, routeType, clickType, defaultType),
                this,
                changeQuickRedirect,
                false,
                34616,
                arrayOf<Class<*>>(
                    Int::class.java,
                    Int::class.java,
                    Int::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) return
        val jsonObj = HashMap<String, Any?>()
        jsonObj["source"] = source
        jsonObj["route_type"] = routeType
        jsonObj["click_type"] = clickType
        // Click events carry the same source, route_type and defalt_type keys as the show event,
        // plus click_type.
        jsonObj["defalt_type"] = defaultType
        RestNetClient.getInstance()
            .reportTrack("T_qckd_passenger_sfc_high_speed_fee_click", jsonObj)
    }

    /**
     * 归一化来源类型："6" 与 "3" 均视为 "3"
     *  */
    private fun normalizeType(type: String = "0"): String {
        // Unlike the Unit-returning methods, this proxy call names String as the return type, and
        // a handled call supplies the whole result.
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(type),
            this,
            changeQuickRedirect,
            false,
            34618,
            arrayOf<Class<*>>(String::class.java),
            String::class.java
        )
        if (result.isSupported) return result.result as String
        // Both "6" and "3" map to "3"; every other value, including "0", is returned unchanged.
        // The default "0" applies only when no argument is given.
        return when (type) {
            "6" -> "3"
            "3" -> "3"
            else -> type
        }
    }
}
