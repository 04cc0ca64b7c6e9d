/*
 * Builds the parameters for a user profit query from a trip's start and end points, a price range
 * and ride settings, then sends them asynchronously to payment/trade/queryUserProfitByRideInfo.
 * The constructor only stores its arguments in public fields, and queryUserProfit reads them when
 * it runs, so a field changed in between is what gets sent. Which eco price keys are added depends
 * on ecoEnabled and on whether distanceType is "1". Success, failure and network error are each
 * forwarded to a ProfitQueryCallback, which may be null.
 */
package app.carpool.placeorder;

import android.app.Activity;
import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.entity.CouponRidePriceEntity;

import app.order.passenger.callback.ProfitQueryCallback;
import app.net.RestNetClient;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import app.util.TimeUtils;

import java.util.HashMap;

public class RidePriceQuery {

    /**
     * Both points must be non-null when queryUserProfit runs, because their coordinates are read
     * without checks.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Must be non-null at query time; only its eco entity and its other entry are checked for null
     * before use.
     */
    public PriceRangeResp priceRange;
    public String innerRideType;
    /**
     * Picks the eco branch: "1" takes some prices from the other entry, and any other value, null
     * included, takes them from the eco entity.
     */
    public String distanceType;
    public String planStartTime;
    public boolean ecoEnabled; // 绿色出行

    public ProfitQueryCallback callback;

    public RidePriceQuery(MapPointEntity startPoint, MapPointEntity endPoint, PriceRangeResp priceRange,
                          String innerRideType, String distanceType, Activity activity, String planStartTime,
                          ProfitQueryCallback callback, boolean ecoEnabled) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.priceRange = priceRange;
        this.innerRideType = innerRideType;
        this.distanceType = distanceType;
        this.planStartTime = planStartTime;
        this.ecoEnabled = ecoEnabled;
        this.callback = callback;
    }

    /**
     * Fills the map in stages (base keys, then eco keys) and returns as soon as the request is
     * started; results arrive later through the anonymous ApiCallback.
     */
    public void queryUserProfit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("start_longitude", startPoint.getLongitude());
        params.put("start_latitude", startPoint.getLatitude());
        params.put("end_longitude", endPoint.getLongitude());
        params.put("end_latitude", endPoint.getLatitude());
        // isEmpty treats null and "" alike, so either falls back to the current time as a 14-digit
        // year-to-second string.
        params.put("plan_start_time", TextUtils.isEmpty(planStartTime)
                ? TimeUtils.formatMillisPattern(System.currentTimeMillis(), "yyyyMMddHHmmss") : planStartTime);
        params.put("inner_ride_type", innerRideType);
        params.put("suggest_price", String.valueOf(priceRange.getSuggest_price()));
        params.put("multi_price", String.valueOf(priceRange.getMulti_price()));
        params.put("cosy_fen", String.valueOf(priceRange.getCosy_fen()));
        params.put("single_price", String.valueOf(priceRange.getSingle_price()));
        params.put("group_fen", String.valueOf(priceRange.getGroup_fen()));
        params.put("distance_type", distanceType);
        if (ecoEnabled) {
            // Example: ecoEnabled true, distanceType "1", both optional entries present gives
            // eco_suggest_price, eco_multi_price and eco_cosy_fen from the eco entity,
            // single_price and eco_single_price via the other entry, and no eco_group_fen.
            if ("1".equals(distanceType)) {
                if (priceRange.getEco_price_entity() != null) {
                    params.put("eco_suggest_price", String.valueOf(priceRange.getEco_price_entity().getSuggest_price()));
                    params.put("eco_multi_price", String.valueOf(priceRange.getEco_price_entity().getMulti_price()));
                    params.put("eco_cosy_fen", String.valueOf(priceRange.getEco_price_entity().getCosy_fen()));
                }
                if (priceRange.getOther() != null) {
                    // HashMap put replaces the value already stored under single_price, so the
                    // other entry's price is what gets sent.
                    params.put("single_price", String.valueOf(priceRange.getOther().getSingle_price()));
                    if (priceRange.getOther().getEco_price_entity() != null) {
                        params.put("eco_single_price", String.valueOf(priceRange.getOther().getEco_price_entity().getSingle_price()));
                    }
                }
            } else {
                // Any other distance type sends all five eco keys, eco_group_fen included, from
                // priceRange's own eco entity.
                if (priceRange.getEco_price_entity() != null) {
                    params.put("eco_suggest_price", String.valueOf(priceRange.getEco_price_entity().getSuggest_price()));
                    params.put("eco_multi_price", String.valueOf(priceRange.getEco_price_entity().getMulti_price()));
                    params.put("eco_cosy_fen", String.valueOf(priceRange.getEco_price_entity().getCosy_fen()));
                    params.put("eco_single_price", String.valueOf(priceRange.getEco_price_entity().getSingle_price()));
                    params.put("eco_group_fen", String.valueOf(priceRange.getEco_price_entity().getGroup_fen()));
                }
            }
        } else { // 不是绿色拼车增加eco相关参数
            // This branch sends four eco keys; eco_group_fen is left out.
            params.put("single_price", String.valueOf(priceRange.getSingle_price()));
            if (priceRange.getEco_price_entity() != null) {
                params.put("eco_suggest_price", String.valueOf(priceRange.getEco_price_entity().getSuggest_price()));
                params.put("eco_multi_price", String.valueOf(priceRange.getEco_price_entity().getMulti_price()));
                params.put("eco_cosy_fen", String.valueOf(priceRange.getEco_price_entity().getCosy_fen()));
                params.put("eco_single_price",String.valueOf(priceRange.getEco_price_entity().getSingle_price()));
            }
        }

        // callback is read when a response arrives, not when the request is sent, so reassigning
        // the field in between redirects the result.
        RestNetClient.getInstance().getAsync("payment/trade/queryUserProfitByRideInfo", params, new NetClient.ApiCallback<CouponRidePriceEntity>() {
            @Override
            public void onResponse(CouponRidePriceEntity response) {
                // A null or unsuccessful response is reported through onFail.
                if (response != null && response.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                } else if (callback != null) {
                    // response can be null here, so onFail implementations must accept a null
                    // entity.
                    callback.onFail(response);
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                if (callback != null) {
                    callback.onFail(response);
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (callback !=  null) {
                    callback.onNetError();
                }
            }
        });
    }
}
