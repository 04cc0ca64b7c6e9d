/*
 * Sends passenger trip events: the highway fee show and click, the cancel add popup, the order
 * destination and the recommend-destination popup flow. Most methods take a Context, and those
 * taking a nullable one send nothing when it is null. The highway fee methods use
 * DiDaApplicationContext instead. The recommend-destination view runs its source through
 * qckd_passenger_recomDestinationView_FromSource, which also decides whether that event is sent at
 * all.
 */
package app.tracking

import android.content.Context
import com.belralor.booking.tinker.app.DiDaApplicationContext
import com.belralor.booking.util.AdTrackUtil

import java.util.HashMap

/**
 * 乘客 行程 埋点单例
 */
object PassengerRouteTracker {

    /**
     * 页面来源转换为埋点来源，"6" 按 "3" 上报
     */
    fun qckd_passenger_recomDestinationView_FromSource(fromSource: String = "0"): String {
        // "3" and "6" both become "3"; every other value, "0" included, is returned as it came in.
        // Example: "6" gives "3" and "5" gives "5".
        var source: String
        when (fromSource) {
            "3" -> {
                source = "3"
            }
            "6" -> {
                source = "3"
            }

            else -> {
                if (fromSource == "0") {
                    source = "0"
                } else {
                    source = fromSource
                }
            }
        }
        return source
    }

    /**
     * 高速费埋点
     */
    fun trackHighSpeedFeeClick(source: Int, route_type: Int, click_type: Int, deType: Int) {
        val context = DiDaApplicationContext.context
        val params = HashMap<String, Any>()
        params["source"] = source
        params["route_type"] = route_type
        params["click_type"] = click_type
        // deType goes under the key "defalt_type", and the longer show overload uses the same key.
        // Changing the spelling in only one of them would split the data.
        params["defalt_type"] = deType
        AdTrackUtil.onEvent(context, "T_qckd_passenger_sfc_high_speed_fee_click", params)
    }

    /**
     * This short overload sends only source and route_type, with no defalt_type and no route
     * results, under the same event name as the longer overload.
     */
    fun trackHighSpeedFeeShow(source: Int, type: Int) {
        val context = DiDaApplicationContext.context
        val map = HashMap<String, Any>()
        map["source"] = source
        map["route_type"] = type
        AdTrackUtil.onEvent(context, "T_qckd_passenger_sfc_high_speed_fee_show", map)
    }

    fun trackHighSpeedFeeShow(
        source: Int,
        type: Int,
        routeSearchResult: List<Map<String, Any>>,
        isTXRoutePlan: Boolean,
        deType: Int
    ) {
        val context = DiDaApplicationContext.context
        val map = HashMap<String, Any>()
        map["source"] = source
        map["route_type"] = type
        // Route results are attached only for the TX route plan and only when the list is
        // non-empty. Otherwise the event carries just source, route_type and defalt_type.
        if (isTXRoutePlan && routeSearchResult.size > 0) {
            map["routeSearchResult"] = routeSearchResult
        }
        map["defalt_type"] = deType
        AdTrackUtil.onEvent(context, "T_qckd_passenger_sfc_high_speed_fee_show", map)
    }

    fun trackCancelAddPopClick(context: Context) {
        AdTrackUtil.onEvent(
            context,
            "qckd_passenger_cancelRide_addpop_click",
            null
        )
    }

    /**
     * The order id is the only parameter. linkedMapOf keeps keys in the order written, as in the
     * other recommend-destination events.
     */
    fun trackOrderDestinationClick(context: Context, orderId: String) {
        AdTrackUtil.onEvent(
            context,
            "qckd_passenger_orderDetail_destination_click",
            linkedMapOf<String, Any>("order_id" to orderId)
        )
    }

    fun trackRecomExtraFeeCancelClick(context: Context?) {
        // A null context reports nothing. The extra-fee show, add-click and close-click methods
        // use the same guard.
        context?.let {
            AdTrackUtil.onEvent(
                it,
                "qckd_passenger_recomdestination_extra_fee_cancel_click",
                null
            )
        }
    }

    fun trackRecomExtraFeeShow(context: Context?) {
        context?.let {
            AdTrackUtil.onEvent(
                it,
                "qckd_passenger_recomdestination_extra_fee_show",
                null
            )
        }
    }

    fun trackRecomDestinationButtonClick(context: Context, orderId: String, type: Int) {
        AdTrackUtil.onEvent(
            context,
            "qckd_passenger_radar_recomDestinationButton_click",
            linkedMapOf<String, Any>(
                "order_id" to orderId,
                "type" to type
            )
        )
    }

    fun trackRecomDestinationChangeClick(context: Context, orderId: String) {
        AdTrackUtil.onEvent(
            context,
            "qckd_passenger_radar_recomDestinationChange_click",
            linkedMapOf<String, Any>(
                "order_id" to orderId
            )
        )
    }

    /**
     * num defaults to 0 and is sent under the key "nub". fromSource is sent raw as page_source,
     * unlike trackRecomDestinationView, which maps it first.
     */
    fun trackRecomDestinationAddClick(
        context: Context?,
        num: Int = 0,
        orderId: String,
        routeIdList: String,
        routeIdDefaultList: String,
        routeIdChooseList: String,
        fromSource: String
    ) {
        context?.let {
            AdTrackUtil.onEvent(
                it,
                "qckd_passenger_recomDestination_add_click",
                linkedMapOf<String, Any>(
                    "nub" to num,
                    "order_id" to orderId,
                    "route_id_list" to routeIdList,
                    "route_id_default_list" to routeIdDefaultList,
                    "route_id_choose_list" to routeIdChooseList,
                    "page_source" to fromSource
                )
            )
        }

    }

    /**
     * Sends the same order_id and type pair as trackRecomDestinationPopClick, but under a
     * different event name, and it is skipped when context is null.
     */
    fun trackRecomDestinationCloseClick(context: Context?, orderId: String, type: Int) {
        context?.let {
            AdTrackUtil.onEvent(
                it,
                "qckd_passenger_recomDestinationClose_popButton_click",
                linkedMapOf<String, Any>(
                    "order_id" to orderId,
                    "type" to type
                )
            )
        }
    }

    fun trackRecomCouponClick(context: Context) {
        AdTrackUtil.onEvent(
            context, "qckd_passenger_recomDestination_coupon_click", null
        )
    }

    fun trackRecomDestinationPopClick(context: Context, orderId: String, type: Int) {
        AdTrackUtil.onEvent(
            context,
            "qckd_passenger_recomDestination_popButton_click",
            linkedMapOf<String, Any>(
                "order_id" to orderId,
                "type" to type
            )
        )
    }

    fun trackRecomDestinationView(
        context: Context,
        fromSource: String,
        type: String,
        nub: Int,
        order_id: String
    ) {
        // The view is skipped only when the mapped source is "0". The event then sends the mapped
        // source, so "6" is reported as "3".
        val source = qckd_passenger_recomDestinationView_FromSource(fromSource)
        val invoke = "0" == source
        if (invoke) return
        // type is a String in this event, whereas the button, close and pop click events send an
        // Int type.
        AdTrackUtil.onEvent(
            context, "qckd_passenger_recomDestination_view",
            linkedMapOf<String, Any>(
                "source" to source,
                "type" to type,
                "nub" to nub,
                "order_id" to order_id
            )
        )
    }

}
