/*
 * Requests the discounted fare estimate for a carpool ride: the constructor captures the route
 * points, the base price range, ride type, distance type and eco flag, and query() turns them into
 * string parameters for an asynchronous request through ChannelHelper.getAsync to the user-profit
 * endpoint. Which eco price fields are sent depends on ecoType and on whether distanceType is "1".
 * The outcome goes to the stored CouponPriceListener. Each query() call builds a fresh parameter
 * map, so the object can be queried more than once.
 */
package carpool.order;

import android.app.Activity;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.CouponRidePriceEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import carpool.listener.CouponPriceListener;

import java.util.HashMap;

/**
 * 功能描述：优惠后的预估价格
 */

public class PriceQuery {

    /**
     * Route endpoints; query() reads their longitude and latitude without a null check, so both
     * must be set before it runs.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Base price range; query() copies its fields into the request and dereferences it without a
     * null check.
     */
    public PriceRangeResp normalPrice;
    /**
     * Sent as plan_start_time; null or empty makes query() substitute the current time.
     */
    public String planStartTime;
    public String innerRideType;
    public String distanceType;//1是直线
    public boolean ecoType;//是否是环保出行
    /**
     * Receives the outcome; every callback in query() checks it for null, so with a null listener
     * the request is still sent but nobody is notified.
     */
    public CouponPriceListener listener;

    /**
     * Only stores the arguments; nothing is sent until query() is called.
     */
    public PriceQuery(MapPointEntity mapStartEntity, MapPointEntity mapEndEntity,
                      PriceRangeResp priceRangeResp, String innerRideType, String distanceType, Activity activity,
                      String planStartTime,
                      CouponPriceListener listener,boolean ecoType
    ) {
        this.startPoint = mapStartEntity;
        this.endPoint = mapEndEntity;
        this.normalPrice = priceRangeResp;
        this.innerRideType = innerRideType;
        this.distanceType = distanceType;
        this.planStartTime = planStartTime;
        this.ecoType = ecoType;
        this.listener = listener;
    }

    /**
     * HashMap.put replaces existing keys, so the branches below can override single_price written
     * in this first block; whatever was put last is what gets sent.
     */
    public void query() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_cid" ,UserManager.getCid());
        paramsMap.put("start_longitude", startPoint.getLongitude());
        paramsMap.put("start_latitude", startPoint.getLatitude());
        paramsMap.put("end_longitude", endPoint.getLongitude());
        paramsMap.put("end_latitude", endPoint.getLatitude());
        // An empty or null plan time falls back to now, formatted as 14 digits, year through
        // seconds, by the yyyyMMddHHmmss pattern.
        paramsMap.put("plan_start_time",
                TextUtils.isEmpty(planStartTime)?TimeFormatUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss"):planStartTime);
        paramsMap.put("inner_ride_type", innerRideType);

        paramsMap.put("suggest_price", String.valueOf(normalPrice.getSuggest_price()));
        paramsMap.put("multi_price", String.valueOf(normalPrice.getMulti_price()));
        paramsMap.put("cosy_fen", String.valueOf(normalPrice.getCosy_fen()));
        paramsMap.put("single_price", String.valueOf(normalPrice.getSingle_price()));
        paramsMap.put("group_fen", String.valueOf(normalPrice.getGroup_fen()));
        paramsMap.put("distance_type",distanceType);
        // Three layouts: eco with straight-line distance, eco otherwise, and non-eco. The eco_*
        // keys are added only when the matching eco entity is non-null, so a request may carry
        // none of them.
        if(ecoType){
            if("1".equals(distanceType)){//直线
                if(normalPrice.getEco_price_entity()!=null){
                    paramsMap.put("eco_suggest_price", String.valueOf(normalPrice.getEco_price_entity().getSuggest_price()));
                    paramsMap.put("eco_multi_price", String.valueOf(normalPrice.getEco_price_entity().getMulti_price()));
                    paramsMap.put("eco_cosy_fen", String.valueOf(normalPrice.getEco_price_entity().getCosy_fen()));
                }
                if(normalPrice.getOther()!=null){
                    // For straight-line eco rides, single_price is replaced by the value from
                    // getOther(), and eco_single_price is taken from getOther()'s eco entity
                    // rather than the top-level one.
                    paramsMap.put("single_price",String.valueOf(normalPrice.getOther().getSingle_price()));
                    if(normalPrice.getOther().getEco_price_entity()!=null){
                        paramsMap.put("eco_single_price",String.valueOf(normalPrice.getOther().getEco_price_entity().getSingle_price()));
                    }
                }
            }else {
                // The eco, non-straight-line case is the only one that sends eco_group_fen.
                if(normalPrice.getEco_price_entity()!=null){
                    paramsMap.put("eco_suggest_price", String.valueOf(normalPrice.getEco_price_entity().getSuggest_price()));
                    paramsMap.put("eco_multi_price", String.valueOf(normalPrice.getEco_price_entity().getMulti_price()));
                    paramsMap.put("eco_cosy_fen", String.valueOf(normalPrice.getEco_price_entity().getCosy_fen()));
                    paramsMap.put("eco_single_price", String.valueOf(normalPrice.getEco_price_entity().getSingle_price()));
                    paramsMap.put("eco_group_fen", String.valueOf(normalPrice.getEco_price_entity().getGroup_fen()));
                }
            }
        }else{
            paramsMap.put("single_price", String.valueOf(normalPrice.getSingle_price()));
            if(normalPrice.getEco_price_entity()!=null){
                paramsMap.put("eco_suggest_price", String.valueOf(normalPrice.getEco_price_entity().getSuggest_price()));
                paramsMap.put("eco_multi_price", String.valueOf(normalPrice.getEco_price_entity().getMulti_price()));
                paramsMap.put("eco_cosy_fen", String.valueOf(normalPrice.getEco_price_entity().getCosy_fen()));
                paramsMap.put("eco_single_price",String.valueOf(normalPrice.getEco_price_entity().getSingle_price()));
            }
        }
        ChannelHelper.getInstance().getAsync("payment/trade/queryUserProfitByRideInfo", paramsMap,
                new NetClient.ResultCallback<CouponRidePriceEntity>() {
                    @Override
                    public void onResponse(CouponRidePriceEntity response) {
                        // A null response, or one whose isSuccess() is false, triggers no listener
                        // callback.
                        if(null != response && response.isSuccess()){
                            if(listener != null){
                                listener.onSuccess(response);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        if(listener != null){
                            listener.onFail(baseEntity);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // Network exceptions reach the listener as onCancel, not onFail, and the
                        // exception itself is not passed on.
                        if(listener != null){
                            listener.onCancel();
                        }
                    }
                });
    }
}
