/*
 * Records passenger order-flow analytics: the reverse-geocode POI result, the departure-time
 * picker, the order page before and after it is set, passenger counts and the pickup location at
 * order time. Callers pass values they have already computed, and these methods derive only a few
 * codes from them. Those codes are the 1/2 flags for booleans, the style code folded from a
 * placement mode of 0, 4 or 5, the order source remapped by mapSourceToType, and the set of price
 * keys chosen by orderType. The methods share no fields of their own. The one shared object
 * touched is UserLocationData.INSTANCE, which traceOrderPosition writes a new order location id
 * into before reading that object's other fields back.
 */
package app.tracking;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserLocationData;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import manager.MapManager;

/**
 * Stateless helpers for tracking events. Each one builds a fresh key/value map and sends it under
 * a fixed event name through AdTrackUtil.onEvent, ChannelHelper.track, or both. The key names and
 * event names are what downstream reports match on, so renaming one breaks that report.
 */
public class OrderEventTracker2 {
    /**
     * 逆地理 POI 结果上报
     */
    public static void tracePassengerReGeoPoi(int startUseType,int endUseType,String rideId,int orderType,int startUidFromType,int endUidFromType,String startUid,String endUid){
        Map<String,Object> map = new HashMap<>();
        map.put("start_use_poi",startUseType);
        map.put("end_use_poi",endUseType);
        map.put("ride_id",rideId);
        map.put("type",orderType);
        map.put("search_start_tx_uid_from",startUidFromType);
        map.put("search_end_tx_uid_from",endUidFromType);
        // map_type is 1 only when the map manager reports the Baidu type and 2 for every other
        // type, so a newly added map type also reports 2.
        map.put("map_type",MapManager.getInstance().getMapType() == TYPE.BAIDU ? 1 :2);
        map.put("search_start_uid",startUid);
        map.put("search_end_uid",endUid);
        // The payload is serialized with Gson and printed to standard output on every call, before
        // it is sent.
        System.out.println("DDTag,tracePassengerReGeoPoi: 埋点上报: " + GsonUtil.gson.toJson(map));
        // This event goes through DiDaApplicationLike.context, while every other AdTrackUtil call
        // in this class uses DiDaApplicationContext.context.
        AdTrackUtil.onEvent(DiDaApplicationLike.context,"ckd_order_reverse_poi_result",map);
    }

    /**
     * 其他出行人点击
     */
    public static void traceOtherPassengerClick(int type,int page_type){
        // Both arguments go into the payload unchanged, and only AdTrackUtil receives this event.
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("type",type);
        map_shijian.put("page_type",page_type);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_other_passenger_click",map_shijian);
    }

    /**
     * 健康声明-确认/返回点击
     * @param isSubmit true-确认 false-返回
     */
    public static void traceHealthStatementClick(boolean isSubmit, int rideType){
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("route_type",rideType);
        // The boolean picks one of two event names instead of adding a key, so confirm and return
        // are counted as separate events; this event goes only to ChannelHelper, not to
        // AdTrackUtil.
        ChannelHelper.getInstance().track( isSubmit ? "T_qckd_passenger_sfc_health_statement_confirm_click" : "T_qckd_passenger_sfc_health_statement_return_click", map_shijian);
    }

    /**
     * 健康声明显示
     */
    public static void traceHealthStatementShow(int rideType){
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("route_type",rideType);
        // Only the ChannelHelper sink receives this show event.
        ChannelHelper.getInstance().track( "T_qckd_passenger_sfc_health_statement_show", map_shijian);
    }

    /**
     * 发单页前显示
     */
    public static void traceBeforeSetOrderShow(final int source, final int route_type, final String start_address, final String start_city, final String end_address, final String end_city, final int style, final int distance, final String single_price, final String multi_price, final String coupon_price,String cosy_price,String cosy_coupon_price,String single_coupon_price,String multi_coupon_price,int orderType, int passengerType,int is_show_other_passenger,int is_oil_and_electricity,float alipay_external_equity_money,int isGroup) {

        // The payload has fixed keys plus a group of price keys chosen by orderType; the source
        // key holds mapSourceToType(source), not the raw value, and price strings are stored as
        // given, nulls included, since HashMap accepts null values.
        Map<String, Object> map_shijian = new HashMap<>();
        //下单路径
        map_shijian.put("source", mapSourceToType(source));
        map_shijian.put("route_type", route_type);
        //起点地址
        map_shijian.put("start_address", start_address);
        //起点城市
        map_shijian.put("start_city", start_city);
        //终点地址
        map_shijian.put("end_address", end_address);
        //终点城市
        map_shijian.put("end_city", end_city);
        // style is sent as given here, whereas traceSetOrderAfterConfirm first folds its style
        // argument to 1 or 2.
        map_shijian.put("style", style);
        //行程距离
        map_shijian.put("distance", distance);
        // Each orderType sends a different subset of price keys: 1 sends all six cosy, single and
        // multi keys; 2 sends the single and multi keys; 3 sends only single_price and
        // single_coupon_price; 4 sends single_price and coupon_price; 5 sends only multi_price;
        // any other value, such as 0 or 6, falls to the last branch with coupon_price,
        // single_price and multi_price.
        if (orderType == 1) {
            //超级拼车价格
            map_shijian.put("cosy_price", cosy_price);
            //超级拼车优惠券价格
            map_shijian.put("cosy_coupon_price", cosy_coupon_price);
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
            //拼车出行优惠券价格
            map_shijian.put("multi_coupon_price", multi_coupon_price);
        } else if (orderType == 2){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
            //拼车出行优惠券价格
            map_shijian.put("multi_coupon_price", multi_coupon_price);
        }else if (orderType == 3){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
        }else if (orderType == 4){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //优惠券价格
            map_shijian.put("coupon_price", coupon_price);
        } else  if (orderType == 5){
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
        }else {
            //优惠券价格
            map_shijian.put("coupon_price", coupon_price);
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
        }
        // experiment_type carries passengerType under a different key name, as most methods in
        // this class do.
        map_shijian.put("experiment_type", passengerType);
        map_shijian.put("is_show_other_passenger", is_show_other_passenger);
        map_shijian.put("is_oil_and_electricity", is_oil_and_electricity);
        // The float is stored as a boxed Float with no rounding or formatting applied.
        map_shijian.put("alipay_external_equity_money", alipay_external_equity_money);
        map_shijian.put("is_group", isGroup);
        // Only AdTrackUtil receives this event.
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_before_set_order_show",map_shijian);
    }

    /**
     * 设置发单页-出发时间-顶部提示条点击
     */
    public static void traceResetDepartureTimeClick(boolean isInter, int applyPlaceMode, int passengerType){
        // style folds applyPlaceMode into two codes: 0, 4 or 5 give 1, and every other value, for
        // example 3 or -1, gives 2. The same folding is repeated in several methods below, so a
        // change to that set has to be made in each of them.
        int style;
        if (applyPlaceMode == 0 || applyPlaceMode == 4 || applyPlaceMode == 5) {
            style = 1;
        } else {
            style = 2;
        }
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("style",style);
        // route_type is 2 when isInter is true and 1 otherwise, which matches the 1 for inner, 2
        // for cross-city coding of the methods that take an is_inner flag.
        map_shijian.put("route_type",isInter ? 2 : 1);
        map_shijian.put("experiment_type",passengerType);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_noset_passenger_reset_dep_time_click",map_shijian);
    }

    /**
     * 设置发单页后-出发时间-顶部提示条点击
     */
    public static void traceSetOrderResetDepartureTimeClick(boolean isInter, int applyPlaceMode,int passengerType){
        // The payload and style folding are the same as in traceResetDepartureTimeClick; only the
        // event name differs, and that name is what separates the before-order and after-order
        // cases.
        int style;
        if (applyPlaceMode == 0 || applyPlaceMode == 4 || applyPlaceMode == 5) {
            style = 1;
        } else {
            style = 2;
        }
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("style",style);
        map_shijian.put("route_type",isInter ? 2 : 1);
        map_shijian.put("experiment_type",passengerType);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_order_after_reset_dep_time_click",map_shijian);
    }

    /**
     * is_before_confirm selects between two event names, and is_select is encoded as 1 for true
     * and 2 for false, so 0 is never sent for it.
     */
    public static void traceSetDepartureTimeConfirm(String departure_time, boolean is_select, boolean is_before_confirm, int passengerType , int source) {
        Map<String,Object> map_shijian = new HashMap<>();
        //当前选择时间
        map_shijian.put("departure_time",departure_time);
        //用户是否牵动界面 1-是 2-否
        map_shijian.put("is_select",is_select?1:2);
        map_shijian.put("experiment_type",passengerType);
        // source is sent raw here, unlike traceBeforeSetOrderShow, which passes it through
        // mapSourceToType first.
        map_shijian.put("source",source);
        // The event goes to both ChannelHelper and AdTrackUtil with the same name and the same map
        // object. Event names chosen in both calls must stay identical.
        ChannelHelper.getInstance().track( is_before_confirm ? "T_qckd_passenger_sfc_set_depture_time_confirm_click" :"T_qckd_passenger_sfc_set_depture_time_after_move_click", map_shijian);


        AdTrackUtil.onEvent(DiDaApplicationContext.context,is_before_confirm ?"T_qckd_passenger_sfc_set_depture_time_confirm_click" :"T_qckd_passenger_sfc_set_depture_time_after_move_click",map_shijian);
    }

    /**
     * 设置出发时间最早点击
     * @param confirm true-牵动界面后点击
     */
    public static void traceEarliestDepartureTimeClick(String departure_time, boolean confirm, int passengerType , int source) {
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("departure_time",departure_time);
        map_shijian.put("experiment_type",passengerType);
        map_shijian.put("source",source);
        // Only AdTrackUtil receives the earliest-time click, while traceLatestDepartureTimeClick
        // sends its counterpart to ChannelHelper as well.
        AdTrackUtil.onEvent(DiDaApplicationContext.context, confirm ? "T_qckd_passenger_sfc_set_depture_time_earliest_after_move_click" :"T_qckd_passenger_sfc_set_depture_time_earliest_click",map_shijian);
    }

    /**
     * 出发时间最早 最晚 显示
     * @param earliest true-最早 false-最晚
     */
    public static void traceDepartureTimeOptionShow(int source,String departure_time,boolean earliest,int passengerType, int is_ai_recommend_time) {
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("source",source);
        map_shijian.put("departure_time",departure_time);
        map_shijian.put("experiment_type",passengerType);
        // is_ai_recommend_time is added only for the earliest option, so a latest-option event has
        // no such key at all rather than a default value.
        if(earliest){
            map_shijian.put("is_ai_recommend_time",is_ai_recommend_time);
        }
        // The same boolean that gates the key also picks the event name, so every earliest_show
        // event carries is_ai_recommend_time and no latest_show event does.
        AdTrackUtil.onEvent(DiDaApplicationContext.context,earliest ?"T_qckd_passenger_sfc_set_depture_time_earliest_show" :"T_qckd_passenger_sfc_set_depture_time_latest_show",map_shijian);
    }

    /**
     * 出发时间选择页显示
     */
    public static void traceSetDepartureTimeShow(int source, String departure_time, boolean is_select,int passengerType, int is_ai_recommend_time) {
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("source",source);
        map_shijian.put("departure_time",departure_time);
        //用户是否牵动界面
        map_shijian.put("is_select",is_select ? 1 : 2);
        map_shijian.put("experiment_type",passengerType);
        //展示的推荐默认时间。
        map_shijian.put("is_ai_recommend_time",is_ai_recommend_time);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_depture_time_show",map_shijian);
    }

    /**
     * 设置出发时间最晚点击
     * @param confirm true-牵动界面后点击
     */
    public static void traceLatestDepartureTimeClick(String departure_time, boolean confirm, int passengerType , int source) {

        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("departure_time",departure_time);
        map_shijian.put("experiment_type",passengerType);
        map_shijian.put("source",source);
        // Both sinks get the same name because both ternaries test confirm the same way round, so
        // renaming one event means changing both expressions.
        ChannelHelper.getInstance().track( confirm ? "T_qckd_passenger_sfc_set_depture_time_latest_after_move_click" : "T_qckd_passenger_sfc_set_depture_time_latest_click", map_shijian);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,confirm ?"T_qckd_passenger_sfc_set_depture_time_latest_after_move_click" :"T_qckd_passenger_sfc_set_depture_time_latest_click" ,map_shijian);
    }

    /**
     * 设置发单页-确认按钮点击
     */
    public static void traceSetOrderAfterConfirm(final boolean is_inner, final int is_tab_select, final String earliest_departure_time, final String latest_departure_time, final String departure_time, int adult_count, int child_count, int infant_count, int is_any_time, int is_fifteen_minute, int is_carpool, final String start_address, final String start_city, final String end_address, final String end_city, final int style, final double mileage, final String coupon_price, final String cosy_price, String cosy_coupon_price, String single_price, String single_coupon_price, String multi_price, String multi_coupon_price, int orderType, final String msg, final int code, final String orderId, int passengerType, boolean isCancelPush, int isAiAddTimeIds){
        // price_type takes is_tab_select unchanged.
        Map<String,Object> map_shijian = new HashMap<>();
        map_shijian.put("price_type",is_tab_select);
        // Inner routes report only earliest_departure_time, and cross-city routes add
        // latest_departure_time, so for inner routes the latest key is absent rather than null.
        if (is_inner){
            map_shijian.put("earliest_departure_time",earliest_departure_time);
        }else {
            map_shijian.put("earliest_departure_time",earliest_departure_time);
            map_shijian.put("latest_departure_time",latest_departure_time);
        }
        map_shijian.put("departure_time",departure_time);
        map_shijian.put("adult_count",adult_count);
        map_shijian.put("child_count",child_count);
        map_shijian.put("infant_count",infant_count);
        map_shijian.put("is_any_time",is_any_time);
        map_shijian.put("is_fifteen_minute",is_fifteen_minute);
        map_shijian.put("is_carpool",is_carpool);
        // route_type is 1 for inner and 2 for cross-city, derived from the same flag that chose
        // the departure-time keys above.
        map_shijian.put("route_type",is_inner ? 1 : 2);
        map_shijian.put("start_address",start_address);
        map_shijian.put("start_city",start_city);
        map_shijian.put("end_address",end_address);
        map_shijian.put("end_city",end_city);
        int style1;
        // The style argument is folded the same way applyPlaceMode is folded elsewhere: 4 becomes
        // 1 and 3 becomes 2.
        if (style == 0 || style == 4 || style == 5) {
            style1 = 1;
        } else {
            style1 = 2;
        }
        map_shijian.put("style",style1);
        // distance here is the double mileage, whereas the show events put an int distance, so the
        // same key carries different number types across events.
        map_shijian.put("distance",mileage);

        // The orderType-to-price-keys selection is the same as in traceBeforeSetOrderShow and
        // traceSetOrderAfterShow, with unlisted values falling to the last branch.
        if (orderType == 1) {
            //超级拼车价格
            map_shijian.put("cosy_price", cosy_price);
            //超级拼车优惠券价格
            map_shijian.put("cosy_coupon_price", cosy_coupon_price);
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
            //拼车出行优惠券价格
            map_shijian.put("multi_coupon_price", multi_coupon_price);
        } else if (orderType == 2){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
            //拼车出行优惠券价格
            map_shijian.put("multi_coupon_price", multi_coupon_price);
        }else if (orderType == 3){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
        }else if (orderType == 4){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //优惠券价格
            map_shijian.put("coupon_price", coupon_price);
        } else  if (orderType == 5){
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
        }else {
            //优惠券价格
            map_shijian.put("coupon_price", coupon_price);
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
        }
        // msg and code are stored as passed and are present whether or not an order id follows.
        map_shijian.put("msg",msg);
        map_shijian.put("code",code);
        // TextUtils.isEmpty is true for both null and a zero-length string, so in either case the
        // event has no order_id key at all.
        if (!TextUtils.isEmpty(orderId)){
            map_shijian.put("order_id",orderId);
        }
        map_shijian.put("experiment_type",passengerType);
        // true is sent as 1 and false as 2.
        map_shijian.put("is_passenger_cancel_push",isCancelPush ? 1 : 2);
        // Any positive isAiAddTimeIds, for example 3, reports 1, while zero or a negative value
        // reports 2, so the count itself is never sent.
        map_shijian.put("is_ai_recommend_time",isAiAddTimeIds > 0 ? 1 : 2);
        // Both sinks receive this one map object, so every key has to be put before the first
        // send.
        ChannelHelper.getInstance().track( "T_qckd_passenger_sfc_set_order_after_confirm_click", map_shijian);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_order_after_confirm_click",map_shijian);
    }

    /**
     * 设置发单页-设置发单价格
     */
    public static void traceSetOrderAfterPriceTypeClick(int priceType,int before_after,int routeType){
        // All three values go through unchanged, to AdTrackUtil only.
        Map<String, Object> map_shijian = new HashMap<>();
        map_shijian.put("price_type",priceType);
        map_shijian.put("before_after",before_after);
        map_shijian.put("route_type",routeType);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_order_after_price_type_click",map_shijian);
    }

    /**
     * 发单页-备注点击
     * @param isSet true-发单页后备注 false-发单页前备注
     */
    public static void traceSetOrderRemarksClick(boolean isSet, int applyPlaceMode, int routeType, int passengerType) {
        Map<String, Object> map_shijian = new HashMap<>();
        int style;
        // The fold is the same as elsewhere: 0, 4 or 5 give 1, and everything else gives 2.
        if (applyPlaceMode == 0 || applyPlaceMode == 4 || applyPlaceMode == 5) {
            style = 1;
        } else {
            style = 2;
        }
        map_shijian.put("style", style);
        //路线类型：1内部 2跨城
        map_shijian.put("route_type", routeType);
        map_shijian.put("experiment_type", passengerType);
        // isSet true selects the after-order remarks event and false selects the before-order one,
        // with an identical payload in both cases.
        AdTrackUtil.onEvent(DiDaApplicationContext.context,isSet ? "T_qckd_passenger_sfc_set_order_after_remarks_click" :"T_qckd_passenger_sfc_before_set_order_remarks_click",map_shijian);
    }

    /**
     * 发单页显示
     */
    public static void traceSetOrderAfterShow(String earliest_departure_time, String latest_departure_time, int adult_count, int child_count, int infant_count, int is_any_time, int is_fifteen_minute, int is_carpool, int route_type, String start_address, String start_city, String end_address, String end_city, int distance, String coupon_price, String cosy_price, String cosy_coupon_price, String single_price, String single_coupon_price, String multi_price, String multi_coupon_price,int start_style,int orderType,int experiment_type, int is_show_other_passenger,boolean isCancelPush,int is_oil_and_electricity,float alipay_external_equity_money,int isGroup){
        // Unlike traceBeforeSetOrderShow, no source key is sent here, and style comes from
        // start_style without folding.
        Map<String, Object> map_shijian = new HashMap<>();
        //最早出发时间
        map_shijian.put("earliest_departure_time",earliest_departure_time);
        //最晚出发时间
        map_shijian.put("latest_departure_time",latest_departure_time);
        //成人个数
        map_shijian.put("adult_count",adult_count);
        //儿童个数
        map_shijian.put("child_count",child_count);
        //婴儿个数
        map_shijian.put("infant_count",infant_count);
        // is_any_time is sent as the caller's int, not converted from a boolean.
        map_shijian.put("is_any_time",is_any_time);
        //是否15分钟后
        map_shijian.put("is_fifteen_minute",is_fifteen_minute);
        //是否拼车
        map_shijian.put("is_carpool",is_carpool);
        //判断路线是否内部路线 1-内部路线 2-外部
        map_shijian.put("route_type",route_type);
        //下单起点地址
        map_shijian.put("start_address",start_address);
        //下单起点城市
        map_shijian.put("start_city",start_city);
        //下单终点地址
        map_shijian.put("end_address",end_address);
        //下单终点城市
        map_shijian.put("end_city",end_city);
        //行程距离
        map_shijian.put("distance",distance);
        // start_style is sent as given, without the 0/4/5 folding applied in
        // traceSetOrderAfterConfirm.
        map_shijian.put("style",start_style);

        // This is the same orderType selection as the other two order-page events; for example,
        // orderType 4 sends single_price and coupon_price only.
        if (orderType == 1) {
            //超级拼车价格
            map_shijian.put("cosy_price", cosy_price);
            //超级拼车优惠券价格
            map_shijian.put("cosy_coupon_price", cosy_coupon_price);
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
            //拼车出行优惠券价格
            map_shijian.put("multi_coupon_price", multi_coupon_price);
        } else if (orderType == 2){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
            //拼车出行优惠券价格
            map_shijian.put("multi_coupon_price", multi_coupon_price);
        }else if (orderType == 3){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //单独出行优惠券价格
            map_shijian.put("single_coupon_price", single_coupon_price);
        }else if (orderType == 4){
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //优惠券价格
            map_shijian.put("coupon_price", coupon_price);
        } else  if (orderType == 5){
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
        }else {
            //优惠券价格
            map_shijian.put("coupon_price", coupon_price);
            //单独出行价格
            map_shijian.put("single_price", single_price);
            //拼车出行价格
            map_shijian.put("multi_price", multi_price);
        }
        //实验类型
        map_shijian.put("experiment_type",experiment_type);
        map_shijian.put("is_show_other_passenger",is_show_other_passenger);
        // 1 when isCancelPush is true, 2 otherwise.
        map_shijian.put("is_passenger_cancel_push",isCancelPush?1:2);
        map_shijian.put("is_oil_and_electricity",is_oil_and_electricity);
        map_shijian.put("alipay_external_equity_money",alipay_external_equity_money);
        map_shijian.put("is_group",isGroup);
        // Reported to both ChannelHelper and AdTrackUtil under the same name.
        ChannelHelper.getInstance().track( "T_qckd_passenger_sfc_set_order_after_show", map_shijian);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_order_after_show",map_shijian);
    }

    /**
     * 发单页-保险按钮点击事件
     * @param isSet true-发单页后点击 false-发单页前点击
     */
    public static void traceSetOrderInsuranceClick(boolean isSet,int applyPlaceMode,int isInter,int passengerType){
        Map<String,Object> map_shijian = new HashMap<>();
        int style;
        if (applyPlaceMode == 0 || applyPlaceMode == 4 || applyPlaceMode == 5) {
            style = 1;
        } else {
            style = 2;
        }
        map_shijian.put("style",style);
        // route_type takes the int isInter unchanged, so the caller must supply the 1/2 code
        // itself, unlike the methods that take a boolean.
        map_shijian.put("route_type",isInter);
        map_shijian.put("experiment_type",passengerType);
        // This event goes only to ChannelHelper.
        ChannelHelper.getInstance().track( isSet ? "T_qckd_passenger_sfc_set_order_after_insurance_click" :"T_qckd_passenger_sfc_before_set_order_insurance_click", map_shijian);
    }

    /**
     * 发单页-金额明细
     * @param isSet true-发单页后点击 false-发单页前点击
     * @param price_type
     * @param is_inner true-内城 false-跨城
     */
    public static void tracePriceDetailClick(boolean isSet, int style, int price_type, boolean is_inner, int passengerType) {
        Map<String,Object> map_shijian = new HashMap<>();
        // style is sent as given, not folded.
        map_shijian.put("style",style);
        //选择的价格类型
        map_shijian.put("click_price_type",price_type);
        //路线类型：1-内部，2跨城
        map_shijian.put("route_type",is_inner ? 1 : 2);
        map_shijian.put("experiment_type",passengerType);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,isSet ? "T_qckd_passenger_sfc_set_order_after_price_detail_click" :"T_qckd_passenger_sfc_before_set_order_price_detail_click",map_shijian);
    }

    /**
     * 发单页-乘车人设置类型
     * @param is_inner 路线类型
     */
    public static void traceSetOrderPassengerSetClick(int start_style, int is_inner, int passengerType) {
        Map<String,Object> map_shijian = new HashMap<>();
        int style;
        // start_style is folded with the same 0, 4 or 5 to 1 rule; every other value gives 2.
        if (start_style == 0 || start_style == 4 || start_style == 5) {
            style = 1;
        } else {
            style = 2;
        }
        // route_type below is the int is_inner passed through, so the caller supplies the 1 or 2
        // code.
        map_shijian.put("style",style);
        //路线类型：1-内部，2跨城
        map_shijian.put("route_type",is_inner);
        map_shijian.put("experiment_type",passengerType);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_order_after_passenger_set_click",map_shijian);
    }

    /**
     * 乘车人设置页-确定按钮点击
     */
    public static void tracePassengerConfirmClick(int adult, int child, int infant, int isOther, int route_type, int passengerType, int source) {
        // All counts and flags pass through unchanged; isOther is sent under the is_select key.
        Map<String, Object> map_shijian = new HashMap<>();
        //成人个数
        map_shijian.put("adult_count", adult);
        //儿童个数
        map_shijian.put("child_count", child);
        //婴儿个数
        map_shijian.put("infant_count", infant);
        //是否打开 其他同行人开关
        map_shijian.put("is_select", isOther);
        //路线类型 1-内部路线 2-外部
        map_shijian.put("route_type", route_type);
        map_shijian.put("experiment_type", passengerType);
        map_shijian.put("source", source);
        // Both sinks receive the same map, so all keys are put before this first send.
        ChannelHelper.getInstance().track( "T_qckd_passenger_sfc_set_passenger_confirm_click", map_shijian);
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_passenger_confirm_click",map_shijian);
    }

    /**
     * 乘车人设置显示
     */
    public static void tracePassengerShow(int source, int route_type, int passenger_type) {
        Map<String,Object> map_shijian = new HashMap<>(2);
        map_shijian.put("source",source);
        map_shijian.put("route_type",route_type);
        map_shijian.put("experiment_type",passenger_type);
        // Only AdTrackUtil receives this event.
        AdTrackUtil.onEvent(DiDaApplicationContext.context,"T_qckd_passenger_sfc_set_passenger_show",map_shijian);
    }

    /**
     * Remaps a raw order source into a report code: 6 becomes 1, 7 becomes 2, and 5 becomes 3.
     * traceBeforeSetOrderShow uses it for its source key.
     */
    public static int mapSourceToType(int source) {
        if (source == 6) {
            return 1;
        }

        if (source == 7) {
            return 2;
        }

        if (source == 5) {
            return 3;
        }
        // Any other source, including 0 and negative values, maps to 0, so distinct unmapped
        // sources cannot be told apart in the report.
        return 0;
    }

    /**
     * 上报发单时拿到的定位数据
     */
    public static void traceOrderPosition(MapPointEntity startMapPointEntity) {
        // A null start point sends nothing and leaves UserLocationData untouched.
        if (startMapPointEntity != null) {
            // Any exception raised while building or sending the payload is caught and discarded,
            // so the event is dropped and the caller is not told.
            try {
                Map<String, Object> parms = new HashMap<>();
                Random rand = new Random();
                // nextFloat is in [0, 1), so the suffix is an int from 0 to 99; it is appended
                // unpadded, so a suffix of 7 adds one digit and 42 adds two.
                int order_loc_id = (int) (rand.nextFloat() * 100);
                UserLocationData locationEventBean = UserLocationData.INSTANCE;
                // The id is written into the shared singleton first and read back for the payload,
                // so later readers of UserLocationData.INSTANCE see this order's id.
                locationEventBean.setOrderLocId(System.currentTimeMillis() + "" + order_loc_id);
                parms.put("order_loc_id", locationEventBean.getOrderLocId());
                // The default_loc_* values are whatever the singleton holds at call time; nothing
                // here refreshes them.
                parms.put("default_loc_lat", locationEventBean.getDefaultLocLat());
                parms.put("default_loc_lng", locationEventBean.getDefaultLocLng());
                parms.put("default_loc_time", locationEventBean.getDefaultLocTime());
                parms.put("default_loc_is_cache", locationEventBean.getDefaultLocIsCache());
                parms.put("default_loc_fusion_type", locationEventBean.getDefaultLocFusionType());
                parms.put("default_loc_precision", locationEventBean.getDefaultLocPrecision());
                parms.put("location_permission", locationEventBean.getLocationPermission());
                parms.put("loc_source_type", locationEventBean.getLocSourceType());

                DDLocation locationEntity = LocationManager.getInstance().getCurrentLocation();
                if (locationEntity != null) {
                    // The current position is read in BD form from getBDLatLng, as is the start
                    // point below, so the reported pairs share one coordinate form.
                    parms.put("current_loc_lat", locationEntity.getBDLatLng().lat);
                    parms.put("current_loc_lng", locationEntity.getBDLatLng().lng);
                    parms.put("current_loc_time", locationEntity.timeStamp);
                    // Precision is sent as a string built from the radius, while
                    // current_loc_fusion_type below is numeric.
                    parms.put("current_loc_precision", locationEntity.locationRadius + "");
                    // A radius of 100 or more gives 2, a negative radius gives -1, and anything in
                    // between gives 0; for example 150 gives 2, 30 gives 0, and -5 gives -1.
                    parms.put("current_loc_fusion_type", locationEntity.locationRadius >= 100 ? 2 : locationEntity.locationRadius < 0 ? -1 : 0);
                    if (locationEventBean.getLatLng() != null) {
                        // In this branch default_loc_distance is added only when the singleton has
                        // a point; otherwise the key is absent.
                        parms.put("default_loc_distance", GeoUtils.distanceBetween(locationEventBean.getLatLng(), locationEntity.getBDLatLng()));
                    }
                } else {
                    // Without a current location, placeholders are sent: empty strings for
                    // position and time, the string "-0.1f" for precision, and -1 for fusion type
                    // and default_loc_distance.
                    parms.put("current_loc_lat", "");
                    parms.put("current_loc_lng", "");
                    parms.put("current_loc_time", "");
                    parms.put("current_loc_precision", "-0.1f");
                    parms.put("current_loc_fusion_type", -1);
                    parms.put("default_loc_distance", -1);
                    if (locationEventBean.getLatLng() != null) {
                        parms.put("default_loc_distance", -1);
                    }
                }

                // Start coordinates are sent only when the point has a LatLng; the address and
                // select type are sent either way.
                if (startMapPointEntity.getLatLng() != null) {
                    parms.put("start_lat", startMapPointEntity.getLatLng().getBDLatLng().lat);
                    parms.put("start_lng", startMapPointEntity.getLatLng().getBDLatLng().lng);
                }
                parms.put("start_address", startMapPointEntity.getShort_address());
                parms.put("start_select_type_detail", startMapPointEntity.getRealPointSceneType());
                // Only AdTrackUtil receives the position event, through
                // DiDaApplicationContext.context.
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_service_sfc_passenger_order_position", parms);
            } catch (Exception e) {
            }
        }
    }
}
