/*
 * Launches DidaThreshActivity on a chosen script page. Each launcher builds an Intent: a "page" or
 * "route" extra picks the page, and a "parameter" extra carries a HashMap of inputs. The constants
 * supply those page names. buildOrderParams and getPointSourceType turn the start and end
 * MapPointEntity into the tracking map that openPlaceOrderFromQuickInfo sends as JSON. Nothing is
 * stored between calls, and every launcher sets destroy_engine_with_activity to true.
 */
package app.passenger.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.analytics.events.IntentFlagHelper
import com.belralor.booking.me.controller.UserManager
import app.prefs.AppPreferences
import app.util2.JsonUtils
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.belralor.booking.R
import com.belralor.booking.home.entity.QuickOrderInfo
import com.belralor.booking.passenger.entity.TalreVexTypeEntity
import com.belralor.booking.thresh.DidaThreshActivity
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType
import org.json.JSONObject

object ThreshRouter {
    /**
     * String.format in openTripRecord fills the %s with the user's cid; for cid 42 the result is
     * thresh/thresh-page?page=DTripRecordPage&userCid=42. Unlike the other constants, this is a
     * whole route and is sent as the "route" extra, not "page".
     */
    const val tripRecordRoute = "thresh/thresh-page?page=DTripRecordPage&userCid=%s"
    const val evaluationListPage = "EvaluationListPage"
    const val packageOrderListPage = "DPackageOrderListPage"
    const val creditPointHistoryPage = "CreditPointHistory"
    const val passengerPreviewOrderDetailPage = "PassengerPreviewOrderDetailPage"

    /**
     * 打开行程记录页
     */
    fun openTripRecord(context: Context){
        val intent = Intent(context, DidaThreshActivity::class.java).apply {
            putExtra("load_mode", BundleType.ASSETS_FILE.type)
            putExtra("debug_local_ip", "10.10.90.64")
            putExtra("debug_local_port","12345")
            val route = String.format(tripRecordRoute,UserManager.getCid())
            putExtra("route", route)
            putExtra("destroy_engine_with_activity", true)
            // Assigning flags replaces every flag set earlier, so other flag changes must come
            // after this line. SINGLE_TOP reuses an instance already at the top of the stack
            // instead of pushing a second copy.
            this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Called after the flags assignment so that whatever it adds to the intent is not
        // overwritten by that assignment.
        IntentFlagHelper.addNewTaskFlag(intent, context)
        context.startActivity(intent)
    }
    const val placeOrderPage = "DPlaceAnOrderPage"
    const val passengerPlaceOrderPage = "PassengerPlaceOrderPage"

    fun openPackageOrderList(context: Context, jsonInfo: String) {
        // Any exception thrown while building or starting the intent is printed and swallowed, so
        // the caller gets no sign that the page did not open; openCreditPointHistory does the
        // same.
        try {
            val params = HashMap<String, Any>()
            // The caller's JSON string is passed on under the single key "params" and is not
            // parsed here.
            params["params"] = jsonInfo
            val intent = Intent(context, DidaThreshActivity::class.java).apply {
                putExtra("page", packageOrderListPage)
                // HashMap is Serializable, so it goes in as a Serializable extra; each value in
                // the map must also be serializable, or starting the activity throws.
                putExtra("parameter", params)
                putExtra("destroy_engine_with_activity", true)
                this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openCreditPointHistory(context: Context, jsonInfo: String) {
        try {
            val params = HashMap<String, Any>()
            params["params"] = jsonInfo
            val intent = Intent(context, DidaThreshActivity::class.java).apply {
                putExtra("page", creditPointHistoryPage)
                putExtra("parameter", params)
                putExtra("destroy_engine_with_activity", true)
                this.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 打开乘客预览订单详情页
     * @param context Context
     * @param extraParams HashMap<String, Any?>
     */
    fun openPassengerPreviewOrderDetail(context: Context, extraParams: HashMap<String, Any?>) {
        // The caller's map is passed on unchanged, with no userCid added. No new-task flag is set
        // here, and Android requires FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
        val intent = Intent(context, DidaThreshActivity::class.java).apply {
            putExtra("page", passengerPreviewOrderDetailPage)
            putExtra("parameter", extraParams)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }
    fun openEvaluationList(activity: Activity,type:Int){
        val intent = Intent(
            activity, DidaThreshActivity::class.java
        ).apply {
            val map = HashMap<String, Any?>()
            map["type"] = type
            map["userCid"] = UserManager.getCid()
            putExtra("page", evaluationListPage)
            putExtra("parameter", map)
            putExtra("destroy_engine_with_activity", true)
        }
        activity.startActivity(intent)
        // Must come directly after startActivity for the slide animations to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out)
    }
    fun openPlaceOrderFromQuickInfo(
        context: Context,
        info: QuickOrderInfo
    ){
        val intent = Intent(context, DidaThreshActivity::class.java)
            .apply {
                val map = HashMap<String, Any?>()
                // Start and end addresses go in as JSON strings, not as objects.
                map["startLocation"] = JsonUtils.toJson(info.startAddress)
                map["endLocation"] = JsonUtils.toJson(info.endAddress )
                map["userCid"] = UserManager.getCid()
                // Time and passenger counts are not taken from info; they are fixed to empty
                // strings and zeros.
                map["planStartTime"] = ""
                map["planStartTimeForShow"] = ""
                map["timeType"] = info.timeType
                // The Boolean is flattened to 1 or 0.
                map["isAcceptMore"] = if (info.isAcceptMore) 1 else 0
                map["personNum"] = 0
                map["adultNum"] = 0
                map["childNum"] = 0
                map["babyNum"] = 0
                map["juniorNum"] = 0
                map["rideMixType"] = info.rideMixType
                map["entryType"] = info.fromType
                // Tracking fields come from the same two addresses and are nested as one JSON
                // string.
                map["eventParams"] = JsonUtils.toJson(
                    buildOrderParams(
                        info.startAddress,
                        info.endAddress,
                    )
                )
                putExtra("page", passengerPlaceOrderPage)
                putExtra("parameter", map)
                putExtra("destroy_engine_with_activity", true)
            }
        context.startActivity(intent)
    }

    fun openPlaceAnOrder(
        context: Context,
        info: QuickOrderInfo?,
        selectBusiness: Int,
        sourceType: Int,
        talreVexType: TalreVexTypeEntity?,
    ){
        val intent = Intent(context, DidaThreshActivity::class.java)
            .apply {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                // addFlags keeps any flags already present, unlike the flags assignment used
                // elsewhere.
                if (context !is Activity) {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val map = HashMap<String, Any?>()
                // info and talreVexType are nullable and are serialized exactly as given.
                map["home_quick_order_info"] = JsonUtils.toJson(info)
                map["selectBusiness"] = selectBusiness
                map["extra_source_type"] = sourceType
                map["talreVexType"] = JsonUtils.toJson(talreVexType)
                map["userCid"] = UserManager.getCid()

                // Uses the same loading extras as openTripRecord, but the target page is
                // placeOrderPage, not passengerPlaceOrderPage.
                putExtra("load_mode", BundleType.ASSETS_FILE.type)
                putExtra("debug_local_ip", "10.10.90.64")
                putExtra("debug_local_port","12345")
                putExtra("parameter", map)
                putExtra("page", placeOrderPage)
                putExtra("destroy_engine_with_activity", true)
            }
        context.startActivity(intent)
    }
    /**
     * 打开乘客下单页
     */
    fun openPassengerPlaceOrder(
        context: Context,
        extraParams: HashMap<String, Any?>
    ) {
        // Like openPassengerPreviewOrderDetail, this passes the caller's map unchanged, with no
        // try/catch and no new-task flag.
        val intent = Intent(context, DidaThreshActivity::class.java).apply {
            putExtra("page", passengerPlaceOrderPage)
            putExtra("parameter", extraParams)
            putExtra("destroy_engine_with_activity", true)
        }
        context.startActivity(intent)
    }
    // 构建事件埋点参数
    fun buildOrderParams(
        startMap: MapPointEntity,
        endMap: MapPointEntity,
    ): Map<String, Any?> {
        val map = HashMap<String, Any?>()

        map["startPloutLongitude"] = startMap.longitude
        map["startPloutLatitude"] = startMap.latitude
        map["endPloutLongitude"] = endMap.longitude
        map["endPloutLatitude"] = endMap.latitude
        map["startOrder"] = startMap.selectSearchPosition
        map["endOrder"] = endMap.selectSearchPosition
        // The safe calls mean a point without a city yields null values instead of throwing.
        map["startBaiduCityId"] = startMap.city?.baidu_city_id
        map["endBaiduCityId"] = endMap.city?.baidu_city_id
        map["startCityId"] = startMap.city?.id
        map["endCityId"] = endMap.city?.id
        map["startCityName"] = startMap.city?.cityName
        map["endCityName"] = endMap.city?.cityName

        // The cached first-location uid is compared with the start point's uid, and isUsed is 1
        // only when the two are equal.
        val firstUid = AppPreferences.getInstance().readCachedString("sp_first_location", "")
        val isUsed = firstUid == startMap.uid
        map["zUid"] = firstUid
        map["rUid"] = startMap.realUid
        map["isUsed"] = if (isUsed) 1 else 0
        map["moveStart"] = 0
        map["list"] = startMap.recommendUidList
        // The start uid is reported only when the start point is flagged as recommended; otherwise
        // the value is an empty string.
        map["selectUis"] = if (startMap.isRecommend) startMap.uid else ""
        map["selectType"] = startMap.select_type

        // End types 5, 6 and 7 also carry the search text and the chosen position. For example,
        // type 5 with content abc and position 2 gives {"type":5,"content":"abc","choose_nub":2},
        // while type 3 gives only {"type":3}. JSONObject.quote escapes the text and wraps it in
        // quotes for this hand-built JSON.
        map["selectEndType"] = if (
            endMap.select_end_type == 5 ||
            endMap.select_end_type == 6 ||
            endMap.select_end_type == 7
        ) {
            "{\"type\":${endMap.select_end_type},\"content\":${JSONObject.quote(endMap.searchContent)},\"choose_nub\":${endMap.selectSearchPosition}}"
        } else {
            "{\"type\":${endMap.select_end_type}}"
        }

        // homeNub is a fixed string. chooseNub takes the start point's counts: moveCount 3 and
        // adsorptionCount 1 give {"move_nub":3,"is_right":1}.
        map["homeNub"] = "{\"move_nub\":0,\"is_right\":0}"
        map["isRight"] = 0
        map["chooseNub"] = "{\"move_nub\":${startMap.moveCount},\"is_right\":${startMap.adsorptionCount}}"
        map["endUid"] = endMap.uid

        // getPointSourceType classifies each end separately, giving one code per end.
        val startType = getPointSourceType(startMap)
        val endType = getPointSourceType(endMap)
        map["startType"] = startType
        map["endType"] = endType

        // 起终点 point 类型
        val startPointType = startMap.point_type
        val endPointType = endMap.point_type
        map["start_point_type"] = startPointType
        map["end_point_type"] = endPointType
        // The tx uid keys are added only for point type 2; for any other type the keys are
        // missing, not null.
        if (startPointType == 2) {
            map["start_tx_uid"] = startMap.txUid
        }
        if (endPointType == 2) {
            map["end_tx_uid"] = endMap.txUid
        }

        // 起点场景类型，以及起点是否为 AI 推荐地点
        map["start_select_type_detail"] = startMap.getRealPointSceneType()
        val isStartAiRecommend = startMap.poiType == 1
        // This flag is the string "1" or "2", unlike the integer 1/0 used for isUsed and
        // isAcceptMore.
        map["is_start_ai_recommend"] = if (isStartAiRecommend) "1" else "2"

        return map
    }

    /**
     * The checks run in order and the first match wins, so a point with both is_guess and
     * is_history equal to 1 returns 1. A null point and a point that matches nothing both return
     * 0, so a result of 0 cannot tell them apart.
     */
    private fun getPointSourceType(point: MapPointEntity?): Int {
        if (point == null) return 0
        return when {
            point.is_guess == 1 -> 1
            point.is_history == 1 -> 2
            point.isHotPoi() -> 3
            point.isRecommend() -> 4
            else -> 0
        }
    }
}
