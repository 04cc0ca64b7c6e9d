/*
 * Computes what a trip costs and assembles the payment request from server data and the user's
 * coupon, balance, bonus and package choices. requestPayInfo fetches the trip's payment info and
 * stores it in rideInfo. calculateMoney reads rideInfo to build query fields and hands them to
 * requestCalculateOrderCharge, which posts them to the calculateOrderCharge path. Only a
 * successful reply commits the choices to the shared fields and calls buildPayRequest, which runs
 * convertChargeData on the reply to fill payRequest. Callers therefore fetch payment info before
 * calculating, and set extraParams just before the calculation they belong to.
 */
package com.belralor.booking.pay.payserver;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.evterix.config.DynamicConfigManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.OrderChangeEntity;
import com.belralor.booking.entity.PrepayGoods;
import com.belralor.booking.entity.UserCouponEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.net.api.PayApi;
import app.order.callback.OrderChangeListener;
import app.order.callback.PayInfoListener;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.report.AppLogger;
import paymodel.ChargeResult;
import paymodel.PayParams;
import obterix.PayRequestBase;
import rx.RxSchedulers;

public class PayViewModel {

    /**
     * Holds each calculation subscription that requestCalculateOrderCharge adds, one per call.
     */
    public CompositeDisposable disposables;
    public static final String TAG = "DIDA-" + PayViewModel.class.getSimpleName();

    public PayApi apiService;
    /**
     * Last request built by buildPayRequest; it is replaced only after a successful price
     * calculation.
     */
    public PayParams payRequest;
    /**
     * Payment info parsed in requestPayInfo. calculateMoney, convertChargeData and buildPayRequest
     * read its weekly, worry, goods and pay sections, so it should be set before they run.
     */
    public NewGetObteRixInfo rideInfo;
    public MutableLiveData<NewGetObteRixInfo> rideInfoLiveData;
    /**
     * Latest successful calculation reply, and the input that buildPayRequest passes to
     * convertChargeData.
     */
    public OrderChangeEntity orderChange;
    /**
     * These selection fields, together with prepayGoodsSelect, goodsType, prepayGoods and
     * userAbandonedCoupon, are written together only in the calculation success callback, so they
     * describe the choices behind orderChange.
     */
    public UserCouponEntity selectedCoupon;
    public boolean bonusSelected;
    public boolean balanceSelected;
    public int goodsType = 0;//0-非推广  1-拼车包日跑  2-柠檬保
    public String rideId;
    public boolean prepayGoodsSelect;//套餐
    public PrepayGoods prepayGoods;//辅助底部套餐选择的
    public boolean userAbandonedCoupon = false;//用户是否放弃使用推荐优惠券,用来判断选择底部套餐后的优惠券信息
    /**
     * One-shot extra query fields merged into the next calculation request and then cleared.
     */
    public HashMap<String, Object> extraParams;

    /**
     * Creates the API client, the LiveData and the disposables container; no network call happens
     * until a request method runs.
     */
    public PayViewModel() {
        apiService = RxNetClient.getInstance().create(PayApi.class);
        AppLogger.instance.info(TAG, "初始化PayViewModel");
        rideInfoLiveData = new MutableLiveData<>();
        disposables = new CompositeDisposable();
    }


    /**
     * Turns a calculation reply into a ChargeResult, choosing the coupon id from the committed
     * selection and reparsing each money amount from a MoneyFormatter string. A null reply yields
     * a ChargeResult with nothing set.
     */
    public final ChargeResult convertChargeData(OrderChangeEntity data) {
        AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  根据计价接口，进行数据转化");
        ChargeResult chargeResult = new ChargeResult();
        if (data == null) {
            return chargeResult;
        }


        int rideMoney = data.getRide_money();
        int couponCredit = data.getCoupon_credit();
        int selectedBalance = data.getSelected_balance();
        int needPay = data.getNeed_pay();
        int selectedBonus = data.getSelected_bonus();

        if (prepayGoodsSelect && rideInfo != null && rideInfo.getGoodsInfo() != null) {
            if (goodsType == 1) {
                if (rideInfo.getWeeklyEntity() != null) {
                    rideInfo.getWeeklyEntity().getGoodsId();
                }
            } else {
                if (rideInfo.getWorryEntity() != null) {
                    rideInfo.getWorryEntity().getGoodsId();
                }
            }
        }

        // Coupon id priority is an explicitly selected coupon first, then the package's own coupon
        // unless the user abandoned it, then the weekly entity's coupon set id when its new-goods
        // flag is on; if none applies the id stays unset.
        if (selectedCoupon != null || prepayGoodsSelect) {
            if (selectedCoupon != null) {
                chargeResult.setCouponId(selectedCoupon.getId());
            } else {
                if (!userAbandonedCoupon && prepayGoods != null) {
                    chargeResult.setCouponId(prepayGoods.getCoupon_id());
                } else {
                    if (!userAbandonedCoupon && rideInfo != null && rideInfo.getWeeklyEntity() != null && rideInfo.getWeeklyEntity().isNew_goods_flag() && rideInfo.getWeeklyEntity().getCouponSetInfo() != null) {
                        chargeResult.setCouponId(rideInfo.getWeeklyEntity().getCouponSetInfo().getId());
                    }
                }
            }

            // The available count comes from prepayGoods when present; otherwise the weekly
            // entity's count string is parsed, so that string must be numeric or Integer.parseInt
            // throws.
            if (prepayGoods != null) {
                chargeResult.setCouponAvailableCount(prepayGoods.getCoupon_available_count());
            } else {
                if (prepayGoodsSelect && rideInfo != null && rideInfo.getWeeklyEntity() != null && !TextUtils.isEmpty(rideInfo.getWeeklyEntity().getCoupon_available_count())) {
                    chargeResult.setCouponAvailableCount(Integer.parseInt(rideInfo.getWeeklyEntity().getCoupon_available_count()));
                }
            }
        }
        // Each fen amount goes through MoneyFormatter.formatFenAsYuan and is parsed back into a
        // number, except needPay, which stays a string, and selectedBonus, which is copied
        // unconverted.
        chargeResult.setRideMoney(Double.parseDouble(MoneyFormatter.formatFenAsYuan(rideMoney)));
        chargeResult.setCouponCredit(Float.parseFloat(MoneyFormatter.formatFenAsYuan(couponCredit)));
        chargeResult.setSelectedBalance(Double.parseDouble(MoneyFormatter.formatFenAsYuan(selectedBalance)));
        chargeResult.setNeedPay(MoneyFormatter.formatFenAsYuan(needPay));
        chargeResult.setSelectedBonus(selectedBonus);
        chargeResult.setMustPayAdditionMoney(data.isMust_pay_addition_money());

        return chargeResult;
    }

    /**
     * Derives the calculation query fields from the given choices and rideInfo, then delegates to
     * requestCalculateOrderCharge. The choices are passed along rather than stored here, so they
     * are committed only if the server accepts them. rideInfo must be set whenever goodsType is
     * nonzero.
     */
    public void calculateMoney(final boolean prepayGoodsSelect, final int goodsType, final boolean bonus_selected, final boolean balance_selected, final UserCouponEntity selectCoupon, final boolean userAbandonCoupon, final PrepayGoods prepayGoods, final String rideId, String ride_type, GoodsOrderEntity newGoodsOrderEntity, final OrderChangeListener calculateMoneyCallBack) {
        // When this dynamic config value is 0 nothing is requested and the callback is never
        // invoked, so orderChange and payRequest keep their previous values.
        if (DynamicConfigManager.getInstance().getConfig().getPay_CalculateOrderChargeLimitRequest() == 0) {
            return;
        }
        // An empty string means not sent, since requestCalculateOrderCharge drops every empty
        // field from the query.
        String goods_id = "";
        String coupon_id = "";
        boolean new_goods_flag = false;
        String coupon_set_id = "";
        String coupon_package_price = "";
        String coupon_detail_price = "";
        String unit_cost = "";
        String goodsCode = "";
        // goods_id is taken from the weekly entity for goodsType 1 and from the worry entity for
        // any other value, and only when a package is selected and goods info exists.
        if (prepayGoodsSelect && rideInfo != null && rideInfo.getGoodsInfo() != null) {
            if (goodsType == 1) {
                if (rideInfo.getWeeklyEntity() != null) {
                    goods_id = rideInfo.getWeeklyEntity().getGoodsId();
                }
            } else {
                if (rideInfo.getWorryEntity() != null) {
                    goods_id = rideInfo.getWorryEntity().getGoodsId();
                }
            }
        }

        // Unlike convertChargeData, a selected package with no usable coupon sends coupon_id "0";
        // with neither a coupon nor a package, coupon_id stays empty and is omitted.
        if (selectCoupon != null || prepayGoodsSelect) {
            if (selectCoupon != null) {
                coupon_id = selectCoupon.getId();
            } else {
                if (!userAbandonCoupon && prepayGoods != null) {
                    coupon_id = prepayGoods.getCoupon_id();
                } else {
                    coupon_id = "0";
                }
            }
        }

        //新柠檬保发优惠券用此字段请求计价接口
        if (goodsType != 0) {
            // new_goods_flag turns on only when a package is selected and the entity matching
            // goodsType, weekly for 1 and worry otherwise, carries the new-goods flag.
            if (goodsType == 1) {
                if (rideInfo.getWeeklyEntity() != null && rideInfo.getWeeklyEntity().isNew_goods_flag() && prepayGoodsSelect) {
                    new_goods_flag = true;

                }
            } else {
                if (rideInfo.getWorryEntity() != null && rideInfo.getWorryEntity().isNew_goods_flag() && prepayGoodsSelect) {
                    new_goods_flag = true;

                }
            }
        }

        PaymentGoodsInfoEntity taskGoodsBean = null;
        if (rideInfo != null) {
            taskGoodsBean = rideInfo.getWeeklyEntity();
        }

        // Package pricing fields are filled only for goodsType 1 with a selected package whose
        // weekly entity has the new-goods flag and whose rideInfo has goods info.
        if (goodsType == 1 && prepayGoodsSelect && taskGoodsBean != null) {
            if (taskGoodsBean.isNew_goods_flag()) {
                if (rideInfo != null && rideInfo.getGoodsInfo() != null) {
                    //套餐
                    coupon_package_price = String.valueOf(taskGoodsBean.getGoods_price());
                    goodsCode = taskGoodsBean.getGoods_code();

                    if (selectCoupon != null) {
                        //用户选择了优惠券
                        coupon_set_id = selectCoupon.getCoupon_set_info().getId();
                        unit_cost = String.valueOf(selectCoupon.getCoupon_set_info().getUnit_cost());
                        // coupon_detail_price is the JSON of the coupon's subsidy list when it has
                        // one; otherwise it is the real unit price times 100, so 3.5 becomes
                        // "350.0".
                        if (selectCoupon.getCoupon_set_info().getExpandCalculateResult() != null && !ListUtils.isEmpty(selectCoupon.getCoupon_set_info().getExpandCalculateResult().getCouponSubsidyInfo())) {
                            coupon_detail_price = GsonUtil.toJson(selectCoupon.getCoupon_set_info().getExpandCalculateResult().getCouponSubsidyInfo());
                        } else {
                            //未用策略，直接传
                            coupon_detail_price = String.valueOf(selectCoupon.getReal_unit_price() * 100.0F);
                        }
                    } else {
                        // Abandoning the coupon leaves all three fields empty so none is sent;
                        // keeping it sends the package's own coupon set, falling back to its
                        // coupon credit amount when no subsidy list exists.
                        if (userAbandonCoupon) {
                            //优惠券为不使用，选套餐后需要放弃优惠券
                            coupon_set_id = "";
                            unit_cost = "";
                            coupon_detail_price = "";
                        } else {
                            //优惠券为不使用，选套餐后需要不放弃优惠券，相当于把套餐推广优惠返回请求计价接口
                            coupon_set_id = taskGoodsBean.getCouponSetInfo() != null ? taskGoodsBean.getCouponSetInfo().getId() : "";
                            unit_cost = taskGoodsBean.getCouponSetInfo() != null ? taskGoodsBean.getCouponSetInfo().getUnit_cost() : "";
                            if (taskGoodsBean.getCouponSetInfo() != null && taskGoodsBean.getCouponSetInfo().getExpandCalculateResult() != null && !ListUtils.isEmpty(taskGoodsBean.getCouponSetInfo().getExpandCalculateResult().getCouponSubsidyInfo())) {
                                coupon_detail_price = GsonUtil.toJson(taskGoodsBean.getCouponSetInfo().getExpandCalculateResult().getCouponSubsidyInfo());
                            } else {
                                coupon_detail_price = taskGoodsBean.getCoupon_credit_amount();
                            }
                        }
                    }
                }

            }
        }


        //执行计价接口
        if (newGoodsOrderEntity != null && newGoodsOrderEntity.getGoodsInfo() != null) {
            // A separate goods order is prepended comma-joined: goods price 990 with package price
            // "500" gives "990,500", and goods codes join the same way; if the package part is
            // empty only the goods order's value is sent.
            coupon_package_price = coupon_package_price.isEmpty() ? String.valueOf(newGoodsOrderEntity.getGoodsInfo().getGoodsPrice()) : newGoodsOrderEntity.getGoodsInfo().getGoodsPrice() + "," + coupon_package_price;
            goodsCode = goodsCode.isEmpty() ? newGoodsOrderEntity.getGoodsInfo().getGoodsCode() : newGoodsOrderEntity.getGoodsInfo().getGoodsCode() + "," + goodsCode;
        }
        requestCalculateOrderCharge(coupon_id, goods_id, bonus_selected, balance_selected, rideId, ride_type, new_goods_flag, coupon_set_id, coupon_package_price, coupon_detail_price, unit_cost, goodsCode, calculateMoneyCallBack, prepayGoodsSelect, goodsType, selectCoupon, userAbandonCoupon, prepayGoods);
    }


    /**
     * Builds the query map, posts it to the calculateOrderCharge path and routes the reply. On
     * success it commits the passed choices to the fields and rebuilds payRequest before notifying
     * the listener; on failure the fields are left unchanged.
     */
    public void requestCalculateOrderCharge(String coupon_id, String goods_id, boolean bonus_selected, boolean balance_selected, String rideId, String ride_type, boolean new_goods_flag, String coupon_set_id, String coupon_package_price, String coupon_detail_price, String unit_cost, String goodsCode, final OrderChangeListener calculateMoneyCallBack, final boolean prepayGoodsSelect, final int goodsType, final UserCouponEntity selectCoupon, final boolean userAbandonCoupon, final PrepayGoods prepayGoods) {

        Map<String, Object> params = new HashMap<>();
        if (extraParams != null) {
            // Extras go in first, so the fixed keys below overwrite any extra with the same name.
            params.putAll(extraParams);

        }
        // Cleared right after use, so the extras apply to this one request only and setExtraParams
        // must be called again before the next calculation.
        extraParams = null;
        params.put("ride_id", rideId);
        params.put("ride_type", ride_type);
        if (!TextUtils.isEmpty(coupon_id)) {
            params.put("coupon_id", coupon_id);
        }

        if (!TextUtils.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }

        // Bonus and balance flags are sent only when true; an absent key means not selected.
        if (bonus_selected) {
            params.put("bonus_selected", true);
        }

        if (balance_selected) {
            params.put("balance_selected", true);
        }

        // new_goods_flag is the one flag always sent, false included.
        params.put("new_goods_flag", new_goods_flag);

        if (!TextUtils.isEmpty(coupon_set_id)) {
            params.put("coupon_set_id", coupon_set_id);
        }

        if (!TextUtils.isEmpty(coupon_package_price)) {
            params.put("coupon_package_price", coupon_package_price);
        }

        if (!TextUtils.isEmpty(coupon_detail_price)) {
            params.put("coupon_detail_price", coupon_detail_price);
        }

        if (!TextUtils.isEmpty(unit_cost)) {
            params.put("unit_cost", unit_cost);
        }
        if (!TextUtils.isEmpty(goodsCode)) {
            params.put("goods_code", goodsCode);
        }


        Disposable subscribe = apiService.getOrderChange("payment/carpool/calculateOrderCharge", params)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<OrderChangeEntity>() {
                    @Override
                    public void onSuccess(OrderChangeEntity dialogEntity) {
                        // A reply whose isSuccess is false does nothing: neither the fields nor
                        // the listener are touched.
                        if (dialogEntity != null && dialogEntity.isSuccess()) {
                            AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  计价成功");
                            // buildPayRequest reads orderChange and all these selection fields, so
                            // every assignment must come before it runs.
                            PayViewModel.this.orderChange = dialogEntity;
                            PayViewModel.this.prepayGoodsSelect = prepayGoodsSelect;
                            PayViewModel.this.goodsType = goodsType;
                            PayViewModel.this.bonusSelected = bonus_selected;
                            PayViewModel.this.balanceSelected = balance_selected;
                            PayViewModel.this.selectedCoupon = selectCoupon;
                            PayViewModel.this.userAbandonedCoupon = userAbandonCoupon;
                            PayViewModel.this.prepayGoods = prepayGoods;
                            PayViewModel.this.payRequest = buildPayRequest();
                            if (calculateMoneyCallBack != null) {
                                calculateMoneyCallBack.onOrderStatusChanged(dialogEntity);
                            }
                        }
                    }

                    // The listener's onCleared is called after the base handling, and the
                    // committed fields stay as they were.
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  计价失败");
                        //显示底部支付，弹出支付优惠券弹窗
                        if (calculateMoneyCallBack != null) {
                            calculateMoneyCallBack.onCleared();
                        }
                    }

                    @Override
                    public void onFail(final OrderChangeEntity dialogEntity) {
                        // For code 140153 the base-class failure handling is skipped, but for any
                        // code the reply is still passed to onOrderChanged.
                        if (dialogEntity.getCode() != 140153) {
                            super.onFail(dialogEntity);
                        }
                        if (calculateMoneyCallBack != null) {
                            calculateMoneyCallBack.onOrderChanged(dialogEntity);

                        }
                    }
                });
        // The subscription is kept in disposables alongside those of earlier calls.
        disposables.add(subscribe);
        
    }

    /**
     * Builds the payment request from orderChange and the committed selection fields; it only
     * reads them, so it reflects the last successful calculation.
     */
    public PayParams buildPayRequest() {
        AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  开始拼接支付相关请求数据");
        PayParams payRequest = new PayParams();
        ChargeResult chargeResult = convertChargeData(orderChange);

        // With balance selected the amount is trip money minus balance, for example 30.0 - 5.5 =
        // 24.5; otherwise it is the full trip money with a zero balance.
        if (balanceSelected) { // 勾选零钱支付
            payRequest.setAmount(chargeResult.getRideMoney() - chargeResult.getSelectedBalance()); //计算掏的钱 = 行程金额 - 零钱抵扣

            payRequest.setBalanceAmount(String.valueOf(chargeResult.getSelectedBalance())); // 零钱抵扣
            if (rideInfo != null && rideInfo.getPayInfo() != null && rideInfo.getPayInfo().getPayaccount_info() != null) {
                // 设置"是否是抵扣的分润金额"
                payRequest.setBalanceIdentifying(rideInfo.getPayInfo().getPayaccount_info().getBalance_identifying());
            }
        } else {
            payRequest.setAmount(chargeResult.getRideMoney());
            payRequest.setBalanceAmount("0"); // 零钱抵扣

            payRequest.setBalanceIdentifying(0);// 设置"是否是抵扣的分润金额"
        }
        //计价接口配置需要
        if (DynamicConfigManager.getInstance().getConfig().getPay_CalculateOrderChargeLimitRequest() != 0) {
            // When calculation is enabled the server's needPay replaces the amount computed above,
            // with a null needPay counting as 0.
            payRequest.setAmount(Double.parseDouble(chargeResult.getNeedPay() == null ? "0" : chargeResult.getNeedPay()));
        }

        // An explicit coupon sends its own id and coupon set id, so its coupon set info must
        // exist. goodsType 1 adds the weekly goods code only when that entity's new-goods flag is
        // set, goodsType 2 sends the worry entity's flag with no code, and other types send
        // neither.
        if (selectedCoupon != null) { //选择了优惠券
            payRequest.setCouponCredit(String.valueOf(chargeResult.getCouponCredit()));
            payRequest.setCouponId(selectedCoupon.getId());
            payRequest.setCouponSetId(selectedCoupon.getCoupon_set_info().getId());
            if (goodsType == 1) {
                if (rideInfo.getWeeklyEntity().isNew_goods_flag()) {
                    //拼车包日跑，是否新柠檬保标识
                    payRequest.setNewGoodsFlag(rideInfo.getWeeklyEntity().isNew_goods_flag());
                    //补贴码标识
                    payRequest.setGoodsCode(rideInfo.getWeeklyEntity().getGoods_code());
                } else {
                    //拼车包日跑，是否新柠檬保标识
                    payRequest.setNewGoodsFlag(false);
                    //补贴码标识
                    payRequest.setGoodsCode("");
                }
            } else if (goodsType == 2) {
                //是否新柠檬保标识
                payRequest.setNewGoodsFlag(rideInfo.getWorryEntity().isNew_goods_flag());
                //补贴码标识
                payRequest.setGoodsCode("");
            } else {
                //拼车包日跑，是否新柠檬保标识
                payRequest.setNewGoodsFlag(false);
                //补贴码标识
                payRequest.setGoodsCode("");
            }
        } else {
            // Without an explicit coupon, a selected bottom package supplies its coupon id and no
            // coupon set; the new-goods flag is on only for goodsType 2 with a flagged worry
            // entity.
            if (prepayGoodsSelect && prepayGoods != null) {
                //选择行程页底部套餐，优惠券为底部套餐自带
                payRequest.setCouponCredit(String.valueOf(chargeResult.getCouponCredit()));//选中的优惠券抵扣
                payRequest.setCouponId(prepayGoods.getCoupon_id());//选中的优惠券ID
                payRequest.setCouponSetId("");//选中的优惠券包ID
                //是否新柠檬保标识
                payRequest.setNewGoodsFlag(goodsType == 2 && rideInfo.getWorryEntity().isNew_goods_flag());
                //补贴码标识
                payRequest.setGoodsCode("");
            } else {
                //选择了套餐
                if (prepayGoodsSelect && !userAbandonedCoupon && rideInfo != null && rideInfo.getWeeklyEntity() != null && rideInfo.getWeeklyEntity().isNew_goods_flag()) {
                    //勾选拼车包日跑，同时下发新柠檬保
                    payRequest.setCouponCredit(String.valueOf(chargeResult.getCouponCredit()));//选中的优惠券抵扣
                    // A package whose weekly entity has the new-goods flag sends coupon id "0"
                    // either way; the coupon set id comes from the weekly entity when the user
                    // kept the coupon and is empty when the coupon was abandoned.
                    payRequest.setCouponId("0");//选中的优惠券ID
                    payRequest.setCouponSetId(rideInfo.getWeeklyEntity().getCouponSetInfo() != null ? rideInfo.getWeeklyEntity().getCouponSetInfo().getId() : "");//选中的优惠券包ID
                    //拼车包日跑，是否新柠檬保标识
                    payRequest.setNewGoodsFlag(rideInfo.getWeeklyEntity().isNew_goods_flag());
                    //补贴码标识
                    payRequest.setGoodsCode(rideInfo.getWeeklyEntity().getGoods_code());
                } else if (prepayGoodsSelect && userAbandonedCoupon && rideInfo != null && rideInfo.getWeeklyEntity() != null && rideInfo.getWeeklyEntity().isNew_goods_flag()) {
                    //勾选拼车包日跑，同时下发新柠檬保，用户选择了放弃底部支付优惠券
                    payRequest.setCouponCredit(String.valueOf(chargeResult.getCouponCredit()));//选中的优惠券抵扣
                    payRequest.setCouponId("0");//选中的优惠券ID
                    payRequest.setCouponSetId("");//选中的优惠券包ID
                    //拼车包日跑，是否新柠檬保标识
                    payRequest.setNewGoodsFlag(rideInfo.getWeeklyEntity().isNew_goods_flag());
                    //补贴码标识
                    payRequest.setGoodsCode(rideInfo.getWeeklyEntity().getGoods_code());
                } else {
                    //未选择优惠券
                    payRequest.setCouponId("0"); //默认传一个0
                    payRequest.setCouponCredit("0");// 优惠劵 默认传 0
                    payRequest.setCouponSetId("");//选中的优惠券包ID
                    //拼车包日跑，是否新柠檬保标识
                    payRequest.setNewGoodsFlag(false);
                    //补贴码标识
                    payRequest.setGoodsCode("");
                }

            }
        }

        // rideId comes from the last requestPayInfo call.
        payRequest.setRideId(rideId);

        // Both string amounts are parsed with Float.parseFloat and reformatted through
        // NumberUtils, and only when non-empty; a non-numeric value would make parseFloat throw.
        if (!TextUtils.isEmpty(payRequest.getCouponCredit())) {
            payRequest.setCouponCredit(NumberUtils.formatFloatTwoDecimalsRounded(Float.parseFloat(payRequest.getCouponCredit())));
        }
        if (!TextUtils.isEmpty(payRequest.getBalanceAmount())) {
            payRequest.setBalanceAmount(NumberUtils.formatFloatTwoDecimalsRounded(Float.parseFloat(payRequest.getBalanceAmount())));
        }

        // setScale(2, 4) rounds half-up to two decimals, so 24.455 becomes 24.46, and the result
        // is stored back as a float.
        payRequest.setAmount(BigDecimal.valueOf(payRequest.getAmount()).setScale(2, 4).floatValue());
        // rideMoney starts from the pay info and is raised below when a package is selected.
        if (rideInfo != null && rideInfo.getPayInfo() != null) {
            //行程金额
            payRequest.setRideMoney(rideInfo.getPayInfo().getRide_money());
        }

        // The bonus is copied only when selected; otherwise it keeps the PayParams default.
        if (bonusSelected) {
            payRequest.setSelectedBonus(chargeResult.getSelectedBonus());
        }

        if (prepayGoodsSelect && rideInfo != null && rideInfo.getGoodsInfo() != null) {
            payRequest.setPrepayGoodsSelected(true);
            String goodsId = "";
            int goodsPrice = 0;
            // This local string shadows the goodsType field, which is why the field is read as
            // this.goodsType below.
            String goodsType = "";

            // Id, price and type all come from the weekly entity for goodsType 1 and from the
            // worry entity otherwise, each keeping its empty or 0 default when that entity is
            // missing.
            if (this.goodsType == 1) {
                if (rideInfo.getWeeklyEntity() != null) {
                    goodsId = rideInfo.getWeeklyEntity().getGoodsId();
                }
            } else {
                if (rideInfo.getWorryEntity() != null) {
                    goodsId = rideInfo.getWorryEntity().getGoodsId();
                }
            }
            payRequest.setGoodsId(goodsId);

            if (this.goodsType == 1) {
                if (rideInfo.getWeeklyEntity() != null) {
                    goodsPrice = rideInfo.getWeeklyEntity().getGoodsPrice();
                }
            } else {
                if (rideInfo.getWorryEntity() != null) {
                    goodsPrice = rideInfo.getWorryEntity().getGoodsPrice();
                }
            }
            payRequest.setGoodsPrice(goodsPrice);

            if (this.goodsType == 1) {
                if (rideInfo.getWeeklyEntity() != null) {
                    goodsType = rideInfo.getWeeklyEntity().getType();
                }
            } else {
                if (rideInfo.getWorryEntity() != null) {
                    goodsType = rideInfo.getWorryEntity().getType();
                }
            }
            payRequest.setGoodsType(goodsType);

            // The coupon credit in cents is divided by 100 and added to the trip money, so 20.0
            // with 300 credit cents gives 23.0.
            payRequest.setRideMoney(payRequest.getRideMoney() + payRequest.getCouponCreditCents() / 100.0f);
        }
        payRequest.setRideInfo(rideInfo);

        // The serialized request is used only for the log line.
        String s = JSON.toJSONString(payRequest);
        AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  PayInfoEntityNew：" + s);
        return payRequest;
    }

    /**
     * Fetches the trip's payment info, stores the parsed result in rideInfo and hands both the raw
     * and the parsed reply to the listener. rideId is stored before anything else, even when no
     * URL is found.
     */
    public void requestPayInfo(PayRequestBase businessPayType, boolean isUseNew, int payStatus, String rideId, int intPrice, String selectType, String abType, final PayInfoListener payInfoListener) {
        this.rideId = rideId;
        Map<String, Object> temp = new HashMap<>();
        temp.putAll(businessPayType.getPayInfoParams(isUseNew, payStatus, rideId, intPrice, selectType, abType));
        String url = businessPayType.getPayInfoPath(isUseNew);
        // With no URL the call logs and returns without notifying the listener.
        if (TextUtils.isEmpty(url)) {
            AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  未获取支付信息URL");
            return;
        }
        // Each value is turned into a string for the GET query, with null becoming an empty
        // string.
        HashMap<String, String> params = new HashMap<>();
        Set<Map.Entry<String, Object>> entries = temp.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            Object value = entry.getValue();
            String strValue = (value == null) ? "" : String.valueOf(value);
            params.put(entry.getKey(), strValue);
        }
        ChannelHelper.getInstance().getAsync(url, params, new NetClient.ResultCallback<String>() {

            @Override
            public void onNetError(Exception e) {
                // Network errors reach the listener as onFail with a null entity.
                if (payInfoListener != null) {
                    payInfoListener.onFail(null);
                }
            }

            @Override
            public void onResponse(String response) {
                AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  获取获取支付信息成功");
                NewGetObteRixInfo rideInfo = GsonUtil.fromJson(response, NewGetObteRixInfo.class);
                // Later calculations and buildPayRequest read this stored rideInfo; the listener
                // gets onPayUrl before onPayInfo.
                PayViewModel.this.rideInfo = rideInfo;
                if (payInfoListener != null) {
                    payInfoListener.onPayUrl(response);
                    payInfoListener.onPayInfo(rideInfo);
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                AppLogger.instance.info(TAG, "CurPayState：" + PayManager.getInstance().curPayState + "  PrePayState：" + PayManager.getInstance().prePayState + "  获取获取支付信息成功");
                // Codes 8005 and 203 skip the base-class failure handling, while the listener is
                // notified for every code.
                if (entity.getCode() != 8005 && entity.getCode() != 203) {
                    super.onFail(entity);
                }
                if (payInfoListener != null) {
                    payInfoListener.onFail(entity);
                }
            }
        });
    }

    /**
     * Sets extras for the next calculation only, since requestCalculateOrderCharge clears them
     * after one use.
     */
    public void setExtraParams(HashMap<String, Object> params) {
        this.extraParams = params;
    }

}
