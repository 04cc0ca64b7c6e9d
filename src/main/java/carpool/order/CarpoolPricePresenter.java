/*
 * Requests a carpool price for a route and passes the outcome to a PriceCallback, while a second
 * request for night-scene text may run alongside and report to an AdMessageListener. The
 * constructor stores the order inputs, ties both request cases to the activity lifecycle so
 * ON_DESTROY disposes them, and sends a create-order tracking event. A successful price triggers
 * trackPricePopup, while a failure with code 115014 that carries a window entity goes to
 * applyPriceResult. That method derives the alone, multi and cosy prices into the shared float
 * fields and reports one of two exposure events.
 */
package carpool.order;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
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
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.tracking.OrderEventTracker2;

import carpool.listener.AdMessageListener;
import carpool.listener.PriceCallback;

/**
 * 询价服务
 */
public class CarpoolPricePresenter {
    //起点
    public MapPointEntity startPoint;
    //终点
    public MapPointEntity endPoint;
    //出发时间
    public String planStartTime;
    //拼车人数
    public String peopleNumber;
    //orderType拼车类型
    public int talreVexType;
    /**
     * May be null; requestPrice checks it before each call.
     */
    public PriceCallback priceCallback;
    //接受更多
    public boolean acceptMore;

    /**
     * adultNum, juniorNum and babyNum are sent only in the set-order-after exposure event.
     */
    public int adultNum;
    public int juniorNum;
    public int babyNum;
    public String planEndTime;
    /**
     * Read by applyPriceResult: 1 marks the order as reserved and 3 sets the count flag, each sent
     * as 1 for yes and 2 for no.
     */
    public int timeType;
    public int applyPlaceMode;

    public int passengerType;
    /**
     * Final copy of the constructor's isShowOtherPassenger, passed unchanged to both exposure
     * events.
     */
    public final int showOtherPassenger;
    /**
     * Sent in the price request as its decimal string, e.g. 2 becomes "2".
     */
    public int multiType;

    /**
     * The price and discount fields below are filled by applyPriceResult and keep their values
     * between calls; a branch that does not assign a field leaves its earlier value in place, and
     * that value is still reported.
     */
    public float alonePrice;
    public float multiPrice;
    public float discountPrice;
    public float singleDiscount;
    public float multiDiscount;
    public float cosyDiscount;
    /**
     * Reset to 0 on each applyPriceResult and set to the response's bonus only when
     * is_bonus_usable is 1.
     */
    public float bonusPrice;//单笔面额


    public float cosyPrice;
    public float unitCost;


    public String pricingSource;

    /**
     * Reported only in the set-order-after exposure event.
     */
    public boolean fromCancelPush = false;

    public float discountAmount = 0;
    public PriceRangeResp lastPriceResp;

    /**
     * Both cases are final and are disposed together by disposeCases when the bound lifecycle
     * reaches ON_DESTROY.
     */
    public final CarpoolRequestPriceCase priceCase = new CarpoolRequestPriceCase();

    public final CarpoolSceneNightAloneCase nightAloneCase = new CarpoolSceneNightAloneCase();

    public WeakReference<LifecycleOwner> lifecycleOwnerRef = null;

    /**
     * oilAndElectricity and isGroup are passed unchanged to both exposure events.
     */
    public int oilAndElectricity;

    public int isGroup;

    /**
     * Receives night-scene text only when that request succeeds; may be null.
     */
    public AdMessageListener nightSceneListener;

    /**
     * Forwarded from the observer added in bindLifecycle; only ON_DESTROY has an effect.
     */
    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
            disposeCases();
        }
    }

    /**
     * Calls dispose on both cases; it can also be called directly without waiting for ON_DESTROY.
     */
    public final void disposeCases() {
        priceCase.dispose();
        nightAloneCase.dispose();
    }

    /**
     * All fields are assigned before bindLifecycle and trackCreateOrder, since the tracking event
     * reads startPoint and endPoint.
     */
    public CarpoolPricePresenter(MapPointEntity mapStartEntity, MapPointEntity mapEndtEntity, String planStartTime, String peopleNumber, int talreVexType, boolean isAcceptMore, PriceCallback listener, int adultNum, int juniorNum, int babyNum, String planEndTime, int timeType, int applyPlaceMode, Activity activity, int passengerType, int isShowOtherPassenger, int multiType, boolean isFromAfterCancelPush, AdMessageListener sceneListener, int is_oil_and_electricity, int isGroup) {
        this.startPoint = mapStartEntity;
        this.endPoint = mapEndtEntity;
        this.planStartTime = planStartTime;
        this.peopleNumber = peopleNumber;
        this.talreVexType = talreVexType;
        this.priceCallback = listener;
        this.acceptMore = isAcceptMore;
        this.adultNum = adultNum;
        this.juniorNum = juniorNum;
        this.babyNum = babyNum;
        this.planEndTime = planEndTime;
        this.timeType = timeType;
        this.applyPlaceMode = applyPlaceMode;
        this.passengerType = passengerType;
        this.showOtherPassenger = isShowOtherPassenger;
        this.multiType = multiType;
        this.fromCancelPush = isFromAfterCancelPush;

        this.nightSceneListener = sceneListener;
        this.oilAndElectricity = is_oil_and_electricity;
        this.isGroup = isGroup;
        bindLifecycle(activity);

        trackCreateOrder();
    }

    public void requestPrice() {
        // A missing start or end point ends the call with priceCallback.onError and sends no
        // request, not even the night-scene one.
        if (startPoint == null || endPoint == null) {
            if (priceCallback != null) priceCallback.onError();
            return;
        }
        String personNumStr = peopleNumber;
        // An empty long address falls back to the short one, an empty planStartTime falls back to
        // the current timestamp, and a point without a city sends a null city id and area name.
        CarpoolRequestPriceParam carpoolRequestPriceParam = new CarpoolRequestPriceParam(
                UserManager.getCid(),
                startPoint.getLongitude(),
                startPoint.getLatitude(),
                startPoint.getShort_address(),
                StringUtils.isEmpty(startPoint.getLong_address()) ? startPoint.getShort_address() : startPoint.getLong_address(),
                endPoint.getLongitude(),
                endPoint.getLatitude(),
                endPoint.getShort_address(),
                StringUtils.isEmpty(endPoint.getLong_address()) ? endPoint.getShort_address() : endPoint.getLong_address(),
                String.valueOf(0),
                personNumStr,
                getCityTypeCode(),
                !TextUtils.isEmpty(planStartTime) ? planStartTime : DateUtils2.currentTimestamp(),
                String.valueOf(multiType),

                startPoint.getCity() != null ? String.valueOf(startPoint.getCity().getBaidu_city_id()) : null,
                (startPoint.getCity() != null && !TextUtils.isEmpty(startPoint.getCity().getArea_name())) ? String.valueOf(startPoint.getCity().getArea_name()) : null,
                endPoint.getCity() != null ? String.valueOf(endPoint.getCity().getBaidu_city_id()) : null,
                (endPoint.getCity() != null && !TextUtils.isEmpty(endPoint.getCity().getArea_name())) ? String.valueOf(endPoint.getCity().getArea_name()) : null,
                planEndTime

        );

        // Captured by the callbacks and by the night-scene check below, which therefore sees the
        // start time after its fallback.
        final CarpoolRequestPriceParam priceParam = carpoolRequestPriceParam;
        priceCase.execute(carpoolRequestPriceParam, new CustomCallBack<PriceRangeResp>() {
            @Override
            public void onFail(PriceRangeResp failEntity) {
                // priceCallback.onFail runs after this block in every case, including a null
                // failEntity and a 115014 response that was handled as a price result.
                if (failEntity != null) {
                    // code=115014 且返回了弹窗信息时，按询价结果处理
                    if (115014 == failEntity.getCode()) {
                        if (failEntity.getWindow_entity() == null) {
                            super.onFail(failEntity);
                        } else {
                            // Treats the response as a price result with closeMulti set and
                            // aliPayMoney 0, so the exposure event is still sent.
                            applyPriceResult(failEntity, true, 0);
                        }
                    } else {
                        super.onFail(failEntity);
                    }
                }
                if (priceCallback != null) {
                    priceCallback.onFail(failEntity);
                }
            }

            @Override
            public void onSuccess(PriceRangeResp priceRangeResp) {
                super.onSuccess(priceRangeResp);
                // Runs before priceCallback.onSuccess and passes the current startPoint field for
                // the selection details.
                trackPricePopup(priceParam, priceRangeResp, CarpoolPricePresenter.this.startPoint);
                if (priceCallback != null) {
                    priceCallback.onSuccess(priceRangeResp);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (priceCallback != null) priceCallback.onError();
            }
        });

        // Starts right after the price request without waiting for it, and only when the person
        // count is neither empty nor "0" and the start time is non-empty; the time checked is the
        // one already given the current-timestamp fallback.
        if (!TextUtils.isEmpty(priceParam.getPersonNum()) && !"0".equals(priceParam.getPersonNum()) && !TextUtils.isEmpty(priceParam.getPlanStartTime())) {
            nightAloneCase.execute(priceParam, new CustomCallBack<NightSceneNightAloneResp>() {
                @Override
                public void onFail(NightSceneNightAloneResp failEntity) {
                    super.onFail(failEntity);
                }

                @Override
                public void onSuccess(NightSceneNightAloneResp nightSceneNightAloneResp) {
                    // Only a non-null, successful response with a listener set delivers text;
                    // failures and errors reach only the base callback.
                    if (nightSceneNightAloneResp != null && nightSceneNightAloneResp.isSuccess() && nightSceneListener != null) {
                        nightSceneListener.onResponse(nightSceneNightAloneResp.getText());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                }
            });

        }

    }

    /**
     * talreVexType 2 maps to "7". Every other value, including an unset 0, maps to "3".
     */
    public final String getCityTypeCode() {
        return talreVexType == 2 ? "7" : "3";
    }

    /**
     * Keeps only the first LifecycleOwner and adds one more observer per call, so binding twice
     * runs disposeCases twice on ON_DESTROY.
     */
    public void bindLifecycle(Context lifecycleProvider) {
        if (!(lifecycleProvider instanceof LifecycleOwner)) return;
        if (lifecycleOwnerRef == null) {
            lifecycleOwnerRef = new WeakReference<>((LifecycleOwner) lifecycleProvider);
        }

        if (lifecycleOwnerRef.get() == null) return;
        lifecycleOwnerRef.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                onLifecycleEvent(source, event);
            }
        });
    }

    /**
     * A null point just omits its keys; any exception while tracking is swallowed, so it does not
     * propagate out of the constructor.
     */
    public final void trackCreateOrder() {
        try {
            Map<String, Object> createOrderParams = new HashMap<>();
            if (startPoint != null) {
                createOrderParams.put("start_from_type", startPoint.getFromType());
                createOrderParams.put("start_point_type", startPoint.getPoint_type());
                createOrderParams.put("start_lat", startPoint.getLatitude());
                createOrderParams.put("start_lng", startPoint.getLongitude());
            }
            if (endPoint != null) {
                createOrderParams.put("end_lat", endPoint.getLatitude());
                createOrderParams.put("end_lng", endPoint.getLongitude());
                createOrderParams.put("end_from_type", endPoint.getFromType());
                createOrderParams.put("end_point_type", endPoint.getPoint_type());
            }

            AdTrackUtil.onEvent(DiDaApplicationLike.context, "basic_map_plan_create_order", createOrderParams);
        } catch (Exception e) {
        }
    }

    /**
     * Gates on the presenter's own planStartTime and peopleNumber fields, not on the request
     * param, so an empty start time skips the event even though the request used the current
     * timestamp. An empty peopleNumber still passes.
     */
    public final void trackPricePopup(CarpoolRequestPriceParam carpoolRequestPriceParam, PriceRangeResp priceRangeEntity, MapPointEntity startPoint) {
        if (priceRangeEntity == null) {
            return;
        }
        if (carpoolRequestPriceParam == null) {
            return;
        }
        if (TextUtils.isEmpty(planStartTime) || "0".equals(peopleNumber)) {
            return;
        }
        float afterCouponAmount_alone = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price(), 0);
        // The coupon is subtracted before the unit cost is added, clamped at 0: suggest 30, coupon
        // 5 and unit cost 2 give 27, while a coupon of 35 gives just 2.
        float aloneSinglePrice = priceRangeEntity.getUnit_cost() + afterCouponAmount_alone;

        // multi_save_price_info为空时，aloneMultiPrice为0。
        float afterCouponAmount_multi = !StringUtils.isEmpty(priceRangeEntity.getMulti_save_price_info()) ? Math.max(priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price(), 0) : 0;
        // Multi price 25, coupon 5 and unit cost 2 give 22.
        float aloneMultiPrice = !StringUtils.isEmpty(priceRangeEntity.getMulti_save_price_info()) ? priceRangeEntity.getUnit_cost() + afterCouponAmount_multi : 0;

        float savePrice = 0;
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // Saving is reported only for talreVexType 1 with the config switch at 1. A gap below
        // min(5, 20% of the suggested price) counts as 0. Taxi 40 against suggest 30 gives 10
        // (threshold 5); taxi 23 against suggest 20 gives 0 (gap 3, threshold 4). A taxi price
        // below a non-negative suggested price gives 0.
        if (talreVexType == 1 && commonConfigsEntity != null && commonConfigsEntity.getSharecar_save_notify_enable() == 1) {
            float priceGap = priceRangeEntity.getTaxi_price() - priceRangeEntity.getSuggest_price();
            savePrice = priceGap < Math.min(5, priceRangeEntity.getSuggest_price() * 0.2) ? 0 : priceGap;
        }

        Map<String, Object> bubbleParam = new HashMap<>();
        // save_price is sent as a string, e.g. "10.0", while the other prices go in as floats.
        bubbleParam.put("save_price", savePrice + "");                 //包拼车节省费用
        bubbleParam.put("estimate_price", aloneMultiPrice);           //拼车服务预估费用
        bubbleParam.put("alone_price", aloneSinglePrice);             //单人拼车预估费用
        bubbleParam.put("discount_price", priceRangeEntity.getCoupon_price());      //当前优惠券折扣
        bubbleParam.put("passenger_num", carpoolRequestPriceParam.getPersonNum());        //拼车人数
        bubbleParam.put("start_lng", carpoolRequestPriceParam.getStartLongitude());                 //出发地经度
        bubbleParam.put("start_lat", carpoolRequestPriceParam.getStartLatitude());                  //出发地纬度
        bubbleParam.put("end_lng", carpoolRequestPriceParam.getEndLongitude());                  //目的地经度
        bubbleParam.put("end_lat", carpoolRequestPriceParam.getEndLatitude());                   //目的地纬度
        bubbleParam.put("start_address", carpoolRequestPriceParam.getStartAddress());                 //出发地名称
        bubbleParam.put("end_address", carpoolRequestPriceParam.getEndAddress());                   //目的地名称
        // This startPoint is the parameter, which shadows the field.
        if (startPoint != null) {
            bubbleParam.put("select_type", startPoint.getSelect_type());
            bubbleParam.put("list", startPoint.getRecommendUidList());
            bubbleParam.put("select_uid", startPoint.getUid());
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_maoPao_page", bubbleParam);
    }

    /**
     * 根据询价结果计算各项价格并上报曝光埋点
     *
     * @param priceRangeEntity 询价结果
     */
    public void applyPriceResult(PriceRangeResp priceRangeEntity, boolean closeMulti, float aliPayMoney) {
        if (priceRangeEntity == null) return;

        // Only two states report: neither start time nor count set (count empty or "0"), or both
        // set with a count other than "0". A start time with count "0", or a count without a start
        // time, returns before any field changes.
        boolean isSetTimeEmpty = TextUtils.isEmpty(planStartTime) && (TextUtils.isEmpty(peopleNumber) || "0".equals(peopleNumber));
        boolean isSetTimeAndPassengerNum = !TextUtils.isEmpty(planStartTime) && !TextUtils.isEmpty(peopleNumber) && !"0".equals(peopleNumber);

        if (!isSetTimeEmpty && !isSetTimeAndPassengerNum) return;
        bonusPrice = 0;
        if (1 == priceRangeEntity.getIs_bonus_usable()) {
            bonusPrice = priceRangeEntity.getBonus_price();
        }
        unitCost = priceRangeEntity.getUnit_cost();
        // talreVexType 1 subtracts one combined discount from both prices: suggest 30, coupon 5,
        // bonus 3 and unit cost 2 give discount 8 and alonePrice 24. multiPrice changes only when
        // multi_save_price_info is non-empty.
        if (talreVexType == 1) {
            discountPrice = priceRangeEntity.getCoupon_price() + bonusPrice;
            alonePrice = Math.max(priceRangeEntity.getSuggest_price() - discountPrice, 0) + unitCost;

            if (!StringUtils.isEmpty(priceRangeEntity.getMulti_save_price_info())) {
                multiPrice = Math.max(priceRangeEntity.getMulti_price() - discountPrice, 0) + unitCost;
            }

        } else {
            // Other types use a separate discount per product, and here suggest_price feeds
            // multiPrice instead of alonePrice.
            singleDiscount = priceRangeEntity.getCoupon_price_single() + bonusPrice;
            multiDiscount = priceRangeEntity.getCoupon_price_multi() + bonusPrice;
            cosyDiscount = priceRangeEntity.getCoupon_price_cosy() + bonusPrice;

            alonePrice = Math.max(priceRangeEntity.getSingle_price() - singleDiscount, 0) + unitCost;
            multiPrice = Math.max(priceRangeEntity.getSuggest_price() - multiDiscount, 0) + unitCost;
            // cosy_fen is scaled down by 100: 2500 becomes 25.0, so with discount 5 and unit cost
            // 2 cosyPrice is 22.
            cosyPrice = Math.max(priceRangeEntity.getCosy_fen() / 100f - cosyDiscount, 0) + unitCost;
        }

        // For talreVexType 2, an empty, "0", "1" or "2" count gives type 5 / seat 1 with
        // closeMulti and type 1 / seat 2 without. "3" gives 2 / 2, and any other count gives 3 /
        // 1. For other city types, "4" gives 4 / 1 and everything else 0 / 1.
        int passengerTypeNum = 0;
        int seatNum = 1;
        if (talreVexType == 2 && (TextUtils.isEmpty(peopleNumber) || "0".equals(peopleNumber) || "1".equals(peopleNumber) || "2".equals(peopleNumber))) {
            passengerTypeNum = closeMulti ? 5 : 1;
            seatNum = closeMulti ? 1 : 2;
        } else if (talreVexType == 2 && "3".equals(peopleNumber)) {
            passengerTypeNum = 2;
            seatNum = 2;
        } else if (talreVexType == 2) {
            passengerTypeNum = 3;
            seatNum = 1;
        } else if ("4".equals(peopleNumber)) {
            passengerTypeNum = 4;
            seatNum = 1;
        }

        // Missing points or cities report empty strings and destination type 0 instead of failing.
        String startPointAddress = startPoint == null ? "" : startPoint.getShort_address();
        String endPointAddress = endPoint == null ? "" : endPoint.getShort_address();
        String startPointCity = (startPoint != null && startPoint.getCity() != null) ? startPoint.getCity().getCityName() : "";
        String endPointCity = (endPoint != null && endPoint.getCity() != null) ? endPoint.getCity().getCityName() : "";
        int destinationType = endPoint != null ? endPoint.getSelect_end_type() : 0;
        if (isSetTimeEmpty) {
            // Prices are formatted with two decimals in the default locale, e.g. 24 becomes
            // "24.00".
            OrderEventTracker2.traceBeforeSetOrderShow(destinationType, talreVexType, startPointAddress, startPointCity, endPointAddress, endPointCity, seatNum, priceRangeEntity.getDistance_meters(),
                    String.format("%.2f", alonePrice),
                    String.format("%.2f", multiPrice),
                    String.format("%.2f", discountPrice),
                    String.format("%.2f", cosyPrice),
                    String.format("%.2f", cosyDiscount),
                    String.format("%.2f", singleDiscount),
                    String.format("%.2f", multiDiscount),
                    passengerTypeNum,
                    passengerType,
                    showOtherPassenger,
                    oilAndElectricity,
                    aliPayMoney,
                    isGroup
            );
        } else if (isSetTimeAndPassengerNum) {
            // These flags use 1 for yes and 2 for no. orderType is 1 for talreVexType 1 and 2 for
            // any other value.
            int isReserve = timeType == 1 ? 1 : 2;
            int orderType = talreVexType == 1 ? 1 : 2;
            int isCount = timeType == 3 ? 1 : 2;
            // Start and end times are reformatted to yyyy-MM-dd HH:mm before sending.
            OrderEventTracker2.traceSetOrderAfterShow(DateUtils2.reformatDateString(planStartTime, "yyyy-MM-dd HH:mm"),
                    DateUtils2.reformatDateString(planEndTime, "yyyy-MM-dd HH:mm"),
                    adultNum,
                    juniorNum,
                    babyNum,
                    isReserve,
                    isCount,
                    acceptMore ? 1 : 2,
                    orderType,
                    startPointAddress,
                    startPointCity,
                    endPointAddress,
                    endPointCity,
                    priceRangeEntity.getDistance_meters(),
                    String.format("%.2f", discountPrice),
                    String.format("%.2f", cosyPrice),
                    String.format("%.2f", cosyDiscount),
                    String.format("%.2f", alonePrice),
                    String.format("%.2f", singleDiscount),
                    String.format("%.2f", multiPrice),
                    String.format("%.2f", multiDiscount),
                    seatNum,
                    passengerTypeNum,
                    passengerType,
                    showOtherPassenger,
                    fromCancelPush,
                    oilAndElectricity,
                    aliPayMoney,
                    isGroup
            );
        }
    }
}
