/*
 * Backs the driver's pre-bid screen by running remote requests and publishing each result through
 * its own LiveData, which the screen reads through the public fields or the matching getters. Each
 * request method builds a parameter object, in several cases adding the current user id from
 * UserManager. It hands that object to a reusable use-case instance held in a field and maps the
 * callback outcome to a postValue call. That value is the response on success and in most paths
 * null on failure, so observers must treat null as no data. The two mixed-price query methods
 * share one use case but publish to separate LiveData. Requests are independent, need no call
 * order, and whichever response arrives last overwrites the value.
 */
package com.belralor.booking.driver.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.common.user.CouponInstanceStateResp;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverMixOrdersQueryRidePriceResp;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverPackRidePriceResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverMixOrdersQueryRidePriceCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.DriverPackRidePriceCase;
import com.tortelix.order.service.logic.interactor.common.user.GetImUserStateCase;
import com.tortelix.order.service.logic.interactor.pay.ListCouponInstanceCase;
import com.tortelix.order.service.logic.param.carpool.common.user.CouponInstanceStateParam;
import com.tortelix.order.service.logic.param.carpool.common.user.GetImUserStateParam;
import com.tortelix.order.service.logic.param.carpool.driver.DriverMixOrdersQueryRidePriceParam;
import com.tortelix.order.service.logic.param.carpool.driver.DriverPackRidePriceParam;
import com.tortelix.order.state.driver.model.DRideModel;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.logic.cases.CashCouponCase;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.logic.params.CashCouponParam;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.http.ResultGatherTpl;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 司机预抢单页面ViewModel
 * 1、封装预抢单页面调用后台接口的逻辑
 */
public class DriverPreBidVM extends BaseViewModel {

    /**
     * Use-case instances are created once per ViewModel and reused by every call of the matching
     * request method, so concurrent calls share the same executor object.
     */
    public GetImUserStateCase imUserStateCase = new GetImUserStateCase();
    public CashCouponCase cashCouponCase = new CashCouponCase();
    public ListCouponInstanceCase couponInstanceStateCase = new ListCouponInstanceCase();
    public DriverMixOrdersQueryRidePriceCase mixOrdersRidePriceCase = new DriverMixOrdersQueryRidePriceCase();
    public DriverPackRidePriceCase packRidePriceCase = new DriverPackRidePriceCase();
    /**
     * Holds null after an IM-state failure or error, and keeps its previous value when
     * requestImUserState is called with an empty id string.
     */
    public MutableLiveData<IMUserStateResp> imUserStateResult = new MutableLiveData<>();

    /**
     * Filled by requestTopAd with only the first ad of the response, or null when there is none.
     */
    public final MutableLiveData<AdEntityVO> adEntity = new MutableLiveData<>();
    public MutableLiveData<AdEntityVO> getAdEntity() {
        return adEntity;
    }

    /**
     * Receives the coupon model on success and null on failure, so a failed request clears any
     * coupon shown earlier.
     */
    public final MutableLiveData<CashCouponModel> cashCouponModel = new MutableLiveData<>();
    /**
     * 请求现金券
     * @param isInter 是否为跨城
     * @param rideId 行程id
     * @param transExtra 运营透出参数
     */
    public void requestCashCoupon(boolean isInter, String rideId, HashMap<String, String> transExtra) {
        // The cross-city flag becomes a numeric code: 2 when isInter is true, 1 otherwise. The
        // extra map is sent as a JSON string rather than as separate fields.
        CashCouponParam param = new CashCouponParam("cx_benefits",
                "driver_before_receive_order_detail", 2,
                isInter ? 2 : 1, rideId, GsonUtil.toJson(transExtra));
        cashCouponCase.execute(param, new DefaultCallBack<CashCouponModel>() {
            @Override
            public void success(CashCouponModel model) {
                cashCouponModel.postValue(model);
            }

            @Override
            public void failure() {
                cashCouponModel.postValue(null);
            }
        });
    }

    public MutableLiveData<CashCouponModel> getCashCouponModel() {
        return cashCouponModel;
    }

    /**
     * Pairs the coupon instance id list with the reserve flag the caller passed in, so the
     * observer knows which flow the ids belong to.
     */
    public final MutableLiveData<ResultGatherTpl<List<String>, Boolean>> couponInstanceIds = new MutableLiveData<>();
    /**
     * 请求优惠券实例id
     */
    public void requestCouponInstanceIds(String sceneUniqueNo, boolean isAdoptCouponForReserve) {
        // The literal third argument is passed through as a fixed value on every call.
        CouponInstanceStateParam param = new CouponInstanceStateParam(UserManager.getCid(), sceneUniqueNo, 2);
        couponInstanceStateCase.execute(param, new DefaultCallBack<CouponInstanceStateResp>() {
            @Override
            public void success(CouponInstanceStateResp couponInstanceStateResp) {
                // The caller's isAdoptCouponForReserve travels back unchanged with the ids,
                // because the callback closes over it.
                couponInstanceIds.postValue(new ResultGatherTpl<>(couponInstanceStateResp.getData().getInstanceIdList(), isAdoptCouponForReserve));
            }

            @Override
            public void failure() {
                // On failure the flag is forced to false whatever the caller asked for, alongside
                // a null id list.
                couponInstanceIds.postValue(new ResultGatherTpl<>(null, false));
            }
        });
    }

    public MutableLiveData<ResultGatherTpl<List<String>, Boolean>> getCouponInstanceIds() {
        return couponInstanceIds;
    }

    /**
     * Used only by requestMixOrdersRidePrice, which posts the bare response without the request
     * that produced it.
     */
    public final MutableLiveData<DriverMixOrdersQueryRidePriceResp> mixOrdersRidePrice = new MutableLiveData<>();
    /**
     * 按混合规则请求订单价格信息
     */
    public void requestMixOrdersRidePrice(long rideId, String mixOrdersJson) {
        DriverMixOrdersQueryRidePriceParam param = new DriverMixOrdersQueryRidePriceParam(UserManager.getCid(), rideId, mixOrdersJson);
        mixOrdersRidePriceCase.execute(param, new DefaultCallBack<DriverMixOrdersQueryRidePriceResp>() {
            @Override
            public void success(DriverMixOrdersQueryRidePriceResp driverMixOrdersQueryRidePriceResp) {
                mixOrdersRidePrice.postValue(driverMixOrdersQueryRidePriceResp);
            }

            @Override
            public void failure() {
                mixOrdersRidePrice.postValue(null);
            }
        });
    }

    /**
     * Used by queryMixOrdersRidePriceDetail, which pairs each response with the param object that
     * produced it.
     */
    public final MutableLiveData<ResultGatherTpl<DriverMixOrdersQueryRidePriceResp, DriverMixOrdersQueryRidePriceParam>> mixOrdersRidePriceGather = new MutableLiveData<>();
    /**
     * 按混合规则请求订单价格信息，结果与请求参数一起回传
     */
    public void queryMixOrdersRidePriceDetail(long rideId, String mixOrdersJson,
                                              String time, int eta_distance, int eta_duration, int is_late, int bid_eco_type, String price_detail_url,
                                              DRideModel dRideModel, boolean isInter) {

        // Unlike requestMixOrdersRidePrice, this param also carries timing, ETA, lateness, bid
        // type, detail URL, cross-city flag and the ride model. These reach the observer through
        // the paired param.
        DriverMixOrdersQueryRidePriceParam param = new DriverMixOrdersQueryRidePriceParam(UserManager.getCid(), rideId, mixOrdersJson);
        param.setTime(time);
        param.setEtaDistance(eta_distance);
        param.setEtaDuration(eta_duration);
        param.setIsLate(is_late);
        param.setBidEcoType(bid_eco_type);
        param.setPriceDetailUrl(price_detail_url);
        param.setInter(isInter);
        param.setdRideModel(dRideModel);
        // Handles three outcomes: onFail still posts the failed response with its param, success
        // posts the good one, and failure posts null with no param at all.
        mixOrdersRidePriceCase.execute(param, new DefaultCallBack<DriverMixOrdersQueryRidePriceResp>() {
            @Override
            public void onFail(DriverMixOrdersQueryRidePriceResp result) {
                // A server-side failure keeps the response body, so the observer can tell it apart
                // from a failure with no response, which posts null.
                mixOrdersRidePriceGather.postValue(new ResultGatherTpl<>(result, param));
            }

            @Override
            public void success(DriverMixOrdersQueryRidePriceResp driverMixOrdersQueryRidePriceResp) {
                mixOrdersRidePriceGather.postValue(new ResultGatherTpl<>(driverMixOrdersQueryRidePriceResp, param));
            }

            @Override
            public void failure() {
                mixOrdersRidePriceGather.postValue(null);
            }
        });
    }

    /**
     * 按混合规则请求订单价格信息，其余参数取默认值
     */
    public void queryMixOrdersRidePriceSimple(long rideId, String mixOrdersJson,
                                              String time, int eta_distance, int eta_duration, int is_late, boolean isInter) {

        // Fills the bid type with 0, the detail URL with an empty string and the ride model with
        // null. Results therefore land in mixOrdersRidePriceGather, not mixOrdersRidePrice.
        queryMixOrdersRidePriceDetail(rideId, mixOrdersJson, time, eta_distance, eta_duration, is_late, 0, "", null, isInter);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public MutableLiveData<ResultGatherTpl<DriverMixOrdersQueryRidePriceResp, DriverMixOrdersQueryRidePriceParam>> getMixOrdersRidePriceGather() {
        return mixOrdersRidePriceGather;
    }

    public MutableLiveData<DriverMixOrdersQueryRidePriceResp> getMixOrdersRidePrice() {
        return mixOrdersRidePrice;
    }


    /**
     * Receives the pack price response on success, and null on both onFail and onError.
     */
    public final MutableLiveData<DriverPackRidePriceResp> packRidePrice = new MutableLiveData<>();
    /**
     * 请求打包规则的订单价格信息
     */
    public void requestPackRidePrice(long ride_one_id, long ride_two_id, int ride_one_bid_type, int ride_two_bid_type) {
        // Takes two ride ids, each with its own bid type, and prices them together in a single
        // request.
        DriverPackRidePriceParam param = new DriverPackRidePriceParam(UserManager.getCid(), ride_one_id, ride_two_id, ride_one_bid_type, ride_two_bid_type);
        packRidePriceCase.execute(param, new CustomCallBack<DriverPackRidePriceResp>() {
            @Override
            public void onFail(DriverPackRidePriceResp driverPackRidePriceResp) {
                packRidePrice.postValue(null);
            }

            @Override
            public void onSuccess(DriverPackRidePriceResp driverPackRidePriceResp) {
                packRidePrice.postValue(driverPackRidePriceResp);
            }

            @Override
            public void onError(Throwable throwable) {
                packRidePrice.postValue(null);
            }
        });
    }

    public MutableLiveData<DriverPackRidePriceResp> getPackRidePrice() {
        return packRidePrice;
    }

    public void requestImUserState(String other_cids) {
        // An empty id string skips the request and posts nothing, so imUserStateResult keeps
        // whatever value it already had.
        if (StringUtils.isEmpty(other_cids)) {
            return;
        }
        // The two numeric arguments are fixed on every call; only the id string varies.
        GetImUserStateParam param = new GetImUserStateParam(other_cids, 1, 5);
        imUserStateCase.execute(param, new CustomCallBack<IMUserStateResp>() {
            @Override
            public void onFail(IMUserStateResp imUserStateResp) {
                // Each override calls the base handler first, then publishes its own result.
                super.onFail(imUserStateResp);
                imUserStateResult.postValue(null);
            }

            @Override
            public void onSuccess(IMUserStateResp imUserStateResp) {
                super.onSuccess(imUserStateResp);
                imUserStateResult.postValue(imUserStateResp);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                imUserStateResult.postValue(null);
            }
        });
    }

    /**
     * The role, ad type and position values are fixed, so every call asks for the same top text
     * slot.
     */
    public void requestTopAd() {
        AdRequest adRequest = new AdRequest.AdRequestBuilder()
                .setRole(2)
                .setAdType("top_text")
                .setAdPosition("driver_before_select")
                .build();
        adRequest.send(new NetClient.DidapinCallBack<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                // Only the first element of a non-empty list is published. A null response or an
                // empty list posts null, so a stale ad does not stay on screen.
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    adEntity.postValue(response.getList().get(0));
                    return;
                }

                adEntity.postValue(null);
            }
        });
    }

    /**
     * Returns the same instance as the public field, like the other getters, so observing either
     * one gives the same updates.
     */
    public MutableLiveData<IMUserStateResp> getImUserStateResult() {
        return imUserStateResult;
    }
}
