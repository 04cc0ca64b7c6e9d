/*
 * Quotes a price for a planned carpool trip and reports analytics around it. The constructor
 * copies the trip settings, disposes the request cases when the activity reaches ON_DESTROY, and
 * sends a create-order event. requestPrice builds one CarpoolRequestPriceParam from the start and
 * end points and sends it through priceRequestCase, feeding the result to priceCallback. When a
 * passenger count and plan time are present, it also runs nightAloneCase with the same param and
 * passes the returned text to nightAloneCallback. applyPriceResult turns a price response into the
 * derived price fields and sends one of two tracking events, depending on whether a plan time and
 * scene are set.
 */
package app.carpool.placeorder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.NightSceneNightAloneResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolRequestPriceCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolSceneNightAloneCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolRequestPriceParam;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.CommonConfigsEntity;

import app.order.passenger.callback.PriceRangeListener;
import app.order.passenger.callback.StringResponseCallback;
import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import com.belralor.booking.me.controller.UserManager;
import app.analytics.order.PassengerSfcTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CarpoolPlaceOrderHelper {

    public MapPointEntity startPoint;// 起点信息
    public MapPointEntity endPoint;// 终点信息
    public String planStartTime;//  出发预计时间
    public String sceneType;// 约车场景
    public int rideType;
    /**
     * Passed unchanged into both tracking events built by applyPriceResult.
     */
    public final int rideId;
    /**
     * Sent by requestPrice as the person count, which also decides whether the night-alone query
     * runs.
     */
    public int rideCount; // 预约人数
    public String tagName;
    public boolean shareEnabled = false;
    /**
     * This field and the price fields below are written only by applyPriceResult and then
     * formatted into its tracking events.
     */
    public float unitCost;// 成本
    public float couponTotal;// 代金券总额 = 代金券+通用优惠券
    public float multiPrice;// 拼停送 均摊价格
    public float aloneSinglePrice;// 独享单达价格
    public float baseSavePrice = 0;// 基础省钱
    public float singleCouponPrice;// 独享代金券
    public float multiCouponPrice;// 拼停送代金券
    public float cosyPrice;// cosy 价格
    public float cosyCouponPrice;// cosy 代金券
    public float bonusPrice;//通用优惠券
    /**
     * Created once per helper; both cases are disposed together when the bound lifecycle reaches
     * ON_DESTROY.
     */
    public final CarpoolRequestPriceCase priceRequestCase = new CarpoolRequestPriceCase();
    public final CarpoolSceneNightAloneCase nightAloneCase = new CarpoolSceneNightAloneCase();
    public WeakReference<LifecycleOwner> lifecycleRef = null;
    public PriceRangeResp priceRange;
    public PriceRangeListener priceCallback;
    public boolean nightAlone;
    public StringResponseCallback nightAloneCallback;
    public int startHour;
    public int startMinute;
    public int passengerNum;
    public String endTime;
    public int orderType;
    public int entrySource;
    public int sourceType;
    public int cardType;
    public int sortType;

    public CarpoolPlaceOrderHelper(MapPointEntity startPoint,
                                   MapPointEntity endPoint,
                                   String planStartTime,
                                   String sceneType,
                                   int rideType,
                                   boolean nightAlone,
                                   PriceRangeListener priceCallback,
                                   int startHour,
                                   int startMinute,
                                   int passengerNum,
                                   String endTime,
                                   int orderType,
                                   int entrySource,
                                   Activity activity,
                                   int sourceType,
                                   int rideId,
                                   int maxPerson,
                                   boolean acceptAloneBooking,
                                   StringResponseCallback nightAloneCallback,
                                   int cardType,
                                   int sortType) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.planStartTime = planStartTime;
        this.sceneType = sceneType;
        this.rideType = rideType;
        this.priceCallback = priceCallback;
        this.nightAlone = nightAlone;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.passengerNum = passengerNum;
        this.endTime = endTime;
        this.orderType = orderType;
        this.entrySource = entrySource;
        this.sourceType = sourceType;
        this.rideId = rideId;
        // The maxPerson argument, not passengerNum, becomes rideCount.
        this.rideCount = maxPerson;
        // acceptAloneBooking is kept as shareEnabled and is sent only with the after-set tracking
        // event.
        this.shareEnabled = acceptAloneBooking;
        this.nightAloneCallback = nightAloneCallback;
        this.cardType = cardType;
        this.sortType = sortType;
        bindLifecycle(activity);
        // Runs last, so the start and end points are already stored when the event is built.
        trackCreateOrder();
    }

    /**
     * Adds the coordinate and type fields of whichever points are non-null. Any exception while
     * building or sending the event is swallowed, so tracking cannot break construction.
     */
    private void trackCreateOrder() {
        try {
            Map<String, Object> params = new HashMap<>();
            if (startPoint != null) {
                params.put("start_from_type", startPoint.getFromType());
                params.put("start_point_type", startPoint.getPoint_type());
                params.put("start_lat", startPoint.getLatitude());
                params.put("start_lng", startPoint.getLongitude());
            }
            if (endPoint != null) {
                params.put("end_lat", endPoint.getLatitude());
                params.put("end_lng", endPoint.getLongitude());
                params.put("end_from_type", endPoint.getFromType());
                params.put("end_point_type", endPoint.getPoint_type());
            }
            AdReporter.onEvent(
                    DiDaApplicationLike.context,
                    "basic_map_plan_create_order", params);
        } catch (Exception ignore) {
        }
    }

    private void disposeRequests() {
        priceRequestCase.dispose();
        nightAloneCase.dispose();
    }

    /**
     * Maps rideType 2 to price type "7" and every other rideType, including 1, to "3".
     */
    private String getPriceType() {
        return 2 == rideType ? "7" : "3";
    }

    public void bindLifecycle(Context context) {
        if (!(context instanceof LifecycleOwner)) {
            return;
        }

        if (lifecycleRef == null) {
            lifecycleRef = new WeakReference<>((LifecycleOwner) context);
        }

        if (lifecycleRef.get() == null) {
            return;
        }
        // Disposes both request cases together when the owner is destroyed, so work started by
        // requestPrice ends with the screen.
        lifecycleRef.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (Lifecycle.Event.ON_DESTROY == event) {
                disposeRequests();
            }
        });
    }

    /**
     * Without both points, the listener is cleared and nothing is sent.
     */
    public void requestPrice() {
        if (startPoint == null || endPoint == null) {
            if (priceCallback != null) {
                priceCallback.clear();
            }
            return;
        }
        // An empty long address falls back to the short address, and an empty plan time falls back
        // to the current timestamp. City id and area name are null when a point has no city; the
        // area name is also null when it is empty.
        CarpoolRequestPriceParam param = new CarpoolRequestPriceParam(
                UserManager.getCid(),
                startPoint.getLongitude(),
                startPoint.getLatitude(),
                startPoint.getShort_address(),
                TextHelper.isEmpty(startPoint.getLong_address()) ? startPoint.getShort_address() : startPoint.getLong_address(),
                endPoint.getLongitude(),
                endPoint.getLatitude(),
                endPoint.getShort_address(),
                TextHelper.isEmpty(endPoint.getLong_address()) ? endPoint.getShort_address() : endPoint.getLong_address(),
                String.valueOf(0),
                sceneType,
                getPriceType(),
                TextUtils.isEmpty(planStartTime) ? DateUtils2.getCurrentTimestamp() : planStartTime,
                String.valueOf(rideCount),
                startPoint.getCity() != null ? String.valueOf(startPoint.getCity().getBaidu_city_id()) : null,
                startPoint.getCity() != null && !TextUtils.isEmpty(startPoint.getCity().getArea_name()) ? String.valueOf(startPoint.getCity().getArea_name()) : null,
                endPoint.getCity() != null ? String.valueOf(endPoint.getCity().getBaidu_city_id()) : null,
                endPoint.getCity() != null && !TextUtils.isEmpty(endPoint.getCity().getArea_name()) ? String.valueOf(endPoint.getCity().getArea_name()) : null,
                endTime
        );


        // On success the price-shown event is reported first, and then the response goes to
        // priceCallback.
        priceRequestCase.execute(param, new CustomCallBack<PriceRangeResp>() {

            @Override
            public void onSuccess(PriceRangeResp response) {
                super.onSuccess(response);
                trackPriceShown(param, response, startPoint);
                if (priceCallback != null) {
                    priceCallback.onPriceRangeChanged(response);
                }

            }

            @Override
            public void onFail(PriceRangeResp errorReason) {
                // Only a failure with code 115014 that carries a window entity is applied as a
                // price, via applyPriceResult with under true and trackValue 0; every other
                // failure goes to the default handler. In every case, including a null reason,
                // priceCallback.onPriceRangeSelected receives the reason.
                if (errorReason != null) {
                    if (115014 == errorReason.getCode()) {
                        if (errorReason.getWindow_entity() == null) {
                            super.onFail(errorReason);
                        } else {
                            applyPriceResult(errorReason, true, 0);
                        }
                    } else {
                        super.onFail(errorReason);
                    }
                }

                if (priceCallback != null) {
                    priceCallback.onPriceRangeSelected(errorReason);
                }
            }

            @Override
            public void onError(Throwable error) {
                // A transport error clears the listener rather than reporting a price.
                super.onError(error);
                if (priceCallback != null) {
                    priceCallback.clear();
                }
            }

        });


        // Example: rideCount 0 gives "0" and skips the query, while rideCount 2 with a plan time
        // runs it with the same param as the price request. The plan time checked here is the one
        // already filled with the current timestamp when empty.
        if (!TextUtils.isEmpty(param.getPersonNum())
                && !"0".equals(param.getPersonNum())
                && !TextUtils.isEmpty(param.getPlanStartTime())) {


            nightAloneCase.execute(param, new CustomCallBack<NightSceneNightAloneResp>() {
                @Override
                public void onSuccess(NightSceneNightAloneResp response) {
                    // Text is passed on only for a non-null, successful response and when a
                    // callback is set. Failures and errors go to the default handlers without
                    // notifying the callback.
                    if (response != null
                            && response.isSuccess()
                            && nightAloneCallback != null) {
                        nightAloneCallback.onResponse(response.getText());
                    }
                }

                @Override
                public void onFail(NightSceneNightAloneResp errorReason) {
                    super.onFail(errorReason);
                }

                @Override
                public void onError(Throwable error) {
                    super.onError(error);
                }
            });
        }

    }

    /**
     * 上报报价展示埋点
     */
    private void trackPriceShown(CarpoolRequestPriceParam priceParam,
                                 PriceRangeResp priceResp,
                                 MapPointEntity startEntity) {
        // Nothing is reported for a missing response or param, an empty planStartTime field or
        // sceneType "0". The field is checked here, not the param's filled-in time.
        if (priceResp == null) {
            return;
        }
        if (priceParam == null) {
            return;
        }
        if (TextUtils.isEmpty(planStartTime)) {
            return;
        }
        if ("0".equals(sceneType)){
            return;
        }

        // Each price subtracts the coupon, floors the result at zero, then adds the unit cost.
        // Example: suggest 30, coupon 5 and unit cost 2 give alonePrice 27. estimatePrice uses
        // multi_price the same way, only when multi save-price info is present; otherwise it is 0.
        float bifenOrPrice = priceResp.getSuggest_price() - priceResp.getCoupon_price();
        float savePrice = 0;
        float alonePrice = Math.max(bifenOrPrice, 0) + priceResp.getUnit_cost();
        float estimatePrice = !TextHelper.isEmpty(priceResp.getMulti_save_price_info())
                ? Math.max(priceResp.getMulti_price() - priceResp.getCoupon_price(), 0) + priceResp.getUnit_cost()
                : 0;

        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        if (rideType == 1
                && commonConfigsEntity != null
                && commonConfigsEntity.getSharecar_save_notify_enable() == 1
                && priceResp != null) {
            // savePrice is set only for rideType 1 with the share-save notice enabled in the
            // common configs, and only when taxi minus suggest price is at least the smaller of 5
            // and 20% of suggest. Example: suggest 30 and taxi 36 give 6 against min(5, 6)=5, so
            // savePrice is 6; with taxi 34 the gap is 4 and savePrice stays 0.
            float bifenOrVsTaxi = priceResp.getTaxi_price() - priceResp.getSuggest_price();
            if (!(bifenOrVsTaxi < Math.min(5, priceResp.getSuggest_price() * 0.2))) {
                savePrice = bifenOrVsTaxi;
            }
        }

        Map<String, Object> params = new HashMap<>();
        // save_price is sent as text, while the other prices go in as floats.
        params.put("save_price", "" + savePrice);
        params.put("estimate_price", estimatePrice);//拼停送
        params.put("alone_price", alonePrice);
        params.put("discount_price", priceResp.getCoupon_price());//代金券优惠
        params.put("passenger_num", priceParam.getPersonNum());
        params.put("start_lng", priceParam.getStartLongitude());
        params.put("start_lat", priceParam.getStartLatitude());
        params.put("end_lng", priceParam.getEndLongitude());
        params.put("end_lat", priceParam.getEndLatitude());
        params.put("start_address", priceParam.getStartAddress());
        params.put("end_address", priceParam.getEndAddress());
        // Selection fields come from the start point only.
        if (startEntity != null) {
            params.put("select_type", startEntity.getSelect_type());
            params.put("list", startEntity.getRecommendUidList());
            params.put("select_uid", startEntity.getUid());
        }

        AdReporter.onEvent(
                DiDaApplicationLike.context,
                "ckd_service_sfc_maoPao_page",
                params
        );
    }


    /**
     * under picks between two scene values for rideType 2 with a low scene, and trackValue is
     * passed straight into whichever event is sent.
     */
    public void applyPriceResult(PriceRangeResp response, boolean under, float trackValue) {
        float lbc_cash_coupon_new;
        if (response == null) {
            return;
        }
        // beforeSet means no plan time and an empty or "0" scene; afterSet means a plan time and a
        // scene that is neither empty nor "0". A plan time with an empty or "0" scene, or a
        // missing plan time with any other scene, matches neither and returns before any field
        // changes.
        boolean beforeSet = TextUtils.isEmpty(planStartTime)
                && ("0".equals(sceneType) || TextUtils.isEmpty(sceneType));
        boolean afterSet = !TextUtils.isEmpty(planStartTime)
                && !TextUtils.isEmpty(sceneType)
                && !"0".equals(sceneType);
        if (!beforeSet && !afterSet) return;


        // 通用优惠券每次报价都重置
        bonusPrice = 0;
        // The bonus counts only when the response marks it usable with 1; otherwise bonusPrice
        // stays 0.
        if (response.getIs_bonus_usable() == 1) {
            lbc_cash_coupon_new = response.getBonus_price();
            bonusPrice = lbc_cash_coupon_new;
        }

        unitCost = response.getUnit_cost();
        // Ride type 1 uses one coupon total for both the alone and multi prices. Example: unit 2,
        // suggest 30, coupon 5 and bonus 3 give couponTotal 8 and aloneSinglePrice 24. multiPrice
        // changes only when multi save-price info is present; otherwise it keeps its earlier
        // value.
        if (rideType == 1) {
            //独享
            couponTotal = bonusPrice + response.getCoupon_price();
            aloneSinglePrice = unitCost + Math.max(response.getSuggest_price() - couponTotal, 0);
            if (!TextHelper.isEmpty(response.getMulti_save_price_info())) {
                multiPrice = unitCost + Math.max(response.getMulti_price() - couponTotal, 0);
            }
        } else {
            //拼车
            singleCouponPrice = bonusPrice + response.getCoupon_price_single();
            multiCouponPrice = bonusPrice + response.getCoupon_price_multi();
            cosyCouponPrice = bonusPrice + response.getCoupon_price_cosy();
            aloneSinglePrice = unitCost + Math.max(response.getSingle_price() - singleCouponPrice, 0);
            multiPrice = unitCost + Math.max(response.getSuggest_price() - multiCouponPrice, 0);
            cosyPrice = unitCost + Math.max(response.getCosy_fen() / 100f - cosyCouponPrice, 0);
        }

        int mapMarkSelectType = 0;
        int trackSceneType = 0;// 场景
        // rideType 2 with scene empty, 0, 1 or 2 gives scene 1 and mark 5 when under is true, else
        // scene 2 and mark 1. rideType 2 with scene 3 gives 2 and 2, and any other rideType 2
        // scene gives 1 and 3. Other ride types give scene 1, with mark 4 for scene "4" and 0
        // otherwise.
        if (rideType == 2 && (TextUtils.isEmpty(sceneType)
                || "0".equals(sceneType)
                || "1".equals(sceneType)
                || "2".equals(sceneType))) {
            trackSceneType = under ? 1 : 2;
            mapMarkSelectType = under ? 5 : 1;
        } else if (rideType == 2
                && "3".equals(sceneType)) {
            trackSceneType = 2;
            mapMarkSelectType = 2;
        } else {
            trackSceneType = 1;
            if (rideType == 2) {
                mapMarkSelectType = 3;
            } else if ("4".equals(sceneType)) {
                mapMarkSelectType = 4;
            }
        }
        // Missing points or cities become empty strings, and a missing end point gives end type 0,
        // so tracking still runs.
        String start = startPoint == null ? "" : startPoint.getShort_address();
        String end = endPoint == null ? "" : endPoint.getShort_address();
        String startCityPoint = startPoint != null && startPoint.getCity() != null ? startPoint.getCity().getCityName() : "";
        String endCityPoint = endPoint != null && endPoint.getCity() != null ? endPoint.getCity().getCityName() : "";
        int endPlace = endPoint != null ? endPoint.getSelect_end_type() : 0;
        if (beforeSet) {
            // Prices are sent as text with two decimals, using String.format with the default
            // locale.
            PassengerSfcTracker.trackBeforeSetOrderShow(
                    endPlace,
                    rideType,
                    start,
                    startCityPoint,
                    end,
                    endCityPoint,
                    trackSceneType,
                    response.getDistance_meters(),
                    String.format("%.2f", aloneSinglePrice),
                    String.format("%.2f", multiPrice),
                    String.format("%.2f", couponTotal),
                    String.format("%.2f", cosyPrice),
                    String.format("%.2f", cosyCouponPrice),
                    String.format("%.2f", singleCouponPrice),
                    String.format("%.2f", multiCouponPrice),
                    mapMarkSelectType,
                    sourceType,
                    rideId,
                    cardType,
                    trackValue,
                    sortType);

        } else if (afterSet) {
            // orderType 1 gives centerPoint 1 and orderType 3 gives salePriceLev 1; any other
            // value gives 2 for each.
            int centerPoint = orderType == 1 ? 1 : 2;
            int salePriceLev = orderType == 3 ? 1 : 2;
            // The plan time and endTime are both reformatted with the same pattern; nightAlone and
            // rideType 1 are each sent as 1, and otherwise as 2.
            PassengerSfcTracker.trackOrderAfterShow(
                    DateUtils2.formatDateTimePattern(planStartTime, "yyyy-MM-dd HH:mm"),
                    DateUtils2.formatDateTimePattern(endTime, "yyyy-MM-dd HH:mm"),
                    startHour,
                    startMinute,
                    passengerNum,
                    centerPoint,
                    salePriceLev,
                    nightAlone ? 1 : 2,
                    rideType == 1 ? 1 : 2,
                    start,
                    startCityPoint,
                    end,
                    endCityPoint,
                    response.getDistance_meters(),
                    String.format("%.2f", couponTotal),
                    String.format("%.2f", cosyPrice),
                    String.format("%.2f", cosyCouponPrice),
                    String.format("%.2f", aloneSinglePrice),
                    String.format("%.2f", singleCouponPrice),
                    String.format("%.2f", multiPrice),
                    String.format("%.2f", multiCouponPrice),
                    trackSceneType,
                    mapMarkSelectType,
                    sourceType,
                    rideId,
                    shareEnabled,
                    cardType,
                    trackValue,
                    sortType);
        }
    }


}
