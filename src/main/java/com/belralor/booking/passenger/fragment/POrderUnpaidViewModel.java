/*
 * Drives the payment screen of an unpaid passenger carpool order. It loads the order's pay info,
 * keeps the passenger's choices (user coupon, package coupon, goods card, bonus, balance), and
 * sends each change to the server charge calculation. Every selection setter ends in
 * recalculatePrice, which builds the request from the shared selection fields; the reply is turned
 * into a PriceInfo and posted to LiveData. buildPayInfo and requestPayChange later read that
 * published price back. setRide must run before fetchPayInfo or any recalculation, because both
 * read the ride id.
 */
package com.belralor.booking.passenger.fragment;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.report.AppLogger;
import app.booking.api.PayApi;
import app.order.callback.PayInfoListener;
import rx.RxSchedulers;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.RefuseOrderResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.RefuseOrderParam;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.RefuseOrderCase;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.OrderChangeEntity;
import com.belralor.booking.entity.PrepayGoods;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.entity.jsonentity.ZhimaPaymentInfo;
import com.belralor.booking.home.entity.DiscountBouns;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.OrderPayChangeResult;
import com.belralor.booking.passenger.viewmodel.NewBaseOrderViewModel;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.pay.payserver.PayManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.SingleLiveEvent;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Its fields are public and are both read and written by the screen. Threads differ by call: some
 * network replies come back on the main thread and some do not, so most results go out with
 * postValue.
 */
public class POrderUnpaidViewModel extends NewBaseOrderViewModel {

    public final String logTag = "Acme-POrderUnpaidViewModel: ";
    public CarpoolNetService carpoolNetService;
    public PayApi payNetService;
    public final RefuseOrderCase refuseOrderCase;
    /**
     * Receives each pay info that loads. A failed load posts null to payInfoLiveData instead, so a
     * screen must observe both to see every outcome.
     */
    public SingleLiveEvent<NewGetObteRixInfo> payInfoEvent = new SingleLiveEvent<>();
    public MutableLiveData<NewGetObteRixInfo> payInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> submittingLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> discountLoadingLiveData = new MutableLiveData<>();
    /**
     * Holds the price from a successful server charge calculation. buildPayInfo reads this value
     * back, so it also acts as the current price state.
     */
    public MutableLiveData<PriceInfo> priceInfoLiveData = new MutableLiveData<>();
    /**
     * Carries the button state. When mode is 10 it is always false; otherwise it is true when
     * bonus or balance is selected.
     */
    public SingleLiveEvent<Boolean> buttonEnabledEvent = new SingleLiveEvent<>();
    /**
     * Carries the toast text returned by the pay change call, or null when the call fails or the
     * reply is empty.
     */
    public MutableLiveData<String> toastLiveData = new MutableLiveData<>();
    /** Local (non-submit) pricing results; priceInfoLiveData carries the submitted ones. */
    public MutableLiveData<PriceInfo> summaryLiveData = new MutableLiveData<>();
    public SingleLiveEvent<RefuseOrderResp> refuseOrderEvent = new SingleLiveEvent<>();
    public MutableLiveData<OrderCancleBlameResp> cancelBlameLiveData = new MutableLiveData<>();
    /** Kept apart from payInfo so it can be put back after a screen removed it from a pay detail. */
    public ZhimaPaymentInfo zhimaPaymentInfo;
    /**
     * At most one of userCoupon and packageCoupon is set by the select methods: choosing a
     * non-null one clears the other.
     */
    public UserCouponEntity userCoupon;
    public UserCouponEntity packageCoupon;
    /**
     * Optional; it is sent as candidate_ride_line_ids only when it is non-empty.
     */
    public String candidateLineIds;
    public int orderType = 0;
    public NewGetObteRixInfo payInfo;
    public RideEntity ride;
    public PrepayGoods prepayGoods;
    public OrderChangeEntity orderChange;
    /**
     * Holds the in-flight bonus request so a new request can cancel it first.
     */
    public Disposable bonusDisposable;
    /**
     * Holds the in-flight charge calculation so requestOrderCharge can dispose it before starting
     * a new one.
     */
    private Disposable chargeDisposable;
    /**
     * Bonus amount in fen (it is later sent as bonus_cent). Both the bonus reply and each charge
     * result's selected_bonus overwrite it.
     */
    public int bonusDiscountFee;
    /**
     * Normalised by setMappingId and sent as mapping_id on the pay info path driven by the config
     * switch.
     */
    public String mappingId = "";
    public @PayFragment.HighwayFeeType
    int highwayFeeType = 0;
    /**
     * True when the passenger has chosen to use no coupon. While it is set, the goods card's
     * coupon and coupon set are left out of the calculation.
     */
    public boolean couponAbandoned = false;
    /**
     * 1 selects the weekly card entity of payInfo; any other value selects the worry entity.
     */
    public int goodsType = 0;
    public boolean goodsSelected;
    /**
     * Mode 10 keeps the button disabled in every place that posts buttonEnabledEvent.
     */
    public int mode = 20;
    /**
     * Set by setRide: the ride's positive save price, or 0 otherwise.
     */
    public float mrideSavePrice;
    public boolean bonusSelected;
    public boolean balanceSelected;

    /**
     * Creates the REST services from the shared RxNetClient instance and a use case used to refuse
     * orders.
     */
    public POrderUnpaidViewModel() {
        carpoolNetService = RxNetClient.getInstance().create(CarpoolNetService.class);
        payNetService = RxNetClient.getInstance().create(PayApi.class);
        refuseOrderCase = new RefuseOrderCase();
    }

    /**
     * Cancels any refuse request that is still running.
     */
    private void disposeRefuseOrder() {
        refuseOrderCase.dispose();
    }

    @Override
    public void onCleared() {
        // The refuse use case is not in the composite disposable, so it is released here before
        // the base class clears.
        disposeRefuseOrder();
        super.onCleared();
    }

    /**
     * The price shown and submitted. Amounts are in yuan, converted from the server's fen, except
     * didaMoney, which stays in fen.
     */
    public static class PriceInfo {
        public String couponId = "";
        public double usedBalance;
        public float couponDiscount;
        public int didaMoney;
        public String needPay;
        public double payMoney;
        public String carpoolTotalAmount;//合拼订单总价
        public boolean mustPayAdditionMoney;
        public int availablePrepayCouponCount;
        public float multiPriceSave;

        public float getMultiPriceSave() {
            return multiPriceSave;
        }

        public void setMultiPriceSave(float mSavePrice) {
            this.multiPriceSave = mSavePrice;
        }

        public int getAvailablePrepayCouponCount() {
            return availablePrepayCouponCount;
        }

        public void setAvailablePrepayCouponCount(int prepayCouponCount) {
            this.availablePrepayCouponCount = prepayCouponCount;
        }

        public String getCarpoolTotalAmount() {
            return carpoolTotalAmount;
        }

        public void setCarpoolTotalAmount(String carpoolTotalAmount) {
            this.carpoolTotalAmount = carpoolTotalAmount;
        }

        public boolean isMustPayAdditionMoney() {
            return mustPayAdditionMoney;
        }

        public void setMustPayAdditionMoney(boolean mustPayAdditionMoney) {
            this.mustPayAdditionMoney = mustPayAdditionMoney;
        }

        public float getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(float couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public double getUsedBalance() {
            return usedBalance;
        }

        public void setUsedBalance(double usedBalance) {
            this.usedBalance = usedBalance;
        }

        public int getDidaMoney() {
            return didaMoney;
        }

        public void setDidaMoney(int didaMoney) {
            this.didaMoney = didaMoney;
        }

        public String getNeedPay() {
            return needPay;
        }

        public void setNeedPay(String needPay) {
            this.needPay = needPay;
        }

        public double getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(double payMoney) {
            this.payMoney = payMoney;
        }

        public String getCouponId() {
            // Never returns null, so callers can send the value without a null check.
            return couponId == null ? "" : couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }
    }

    /**
     * A non-null coupon replaces any package coupon. A null coupon marks the coupon as abandoned
     * but leaves packageCoupon untouched. The price is recalculated either way.
     */
    public void selectUserCoupon(UserCouponEntity userCoupon) {
        this.userCoupon = userCoupon;
        if (userCoupon != null) {
            this.packageCoupon = null;
        }
        couponAbandoned = userCoupon == null;
        recalculatePrice();
    }

    public void selectPackageCoupon(UserCouponEntity packageCoupon) {
        selectPackageCouponOrAbandon(packageCoupon, false);
    }

    /**
     * @param packageCoupon 选中的自动生效套餐券 or 套餐价格包
     * @param abandon       是否放弃使用优惠券
     */
    public void selectPackageCouponOrAbandon(UserCouponEntity packageCoupon, boolean abandon) {
        // A non-null package coupon replaces the user coupon and clears the abandoned flag. A null
        // one with abandon=false leaves couponAbandoned as it was.
        this.packageCoupon = packageCoupon;
        if (packageCoupon != null) {
            this.userCoupon = null;
            this.couponAbandoned = false;
        } else if (abandon) {
            couponAbandoned = true;
        }
        recalculatePrice();
    }

    /**
     * 获取订单payInfo
     */
    public void fetchPayInfo(boolean isPAU, int payStatus, FragmentActivity activity) {
        //支付模块重构
        if (DynamicConfigManager.getInstance().getConfig().getpayMolderReconstructionSwitch() == 1) {
            // Config path: PayManager performs the request, and the result arrives as a JSON
            // string in onPayUrl.
            AppLogger.INSTANCE.info(logTag, "server：获取支付信息");

            // These scene params are stored on the PayManager singleton before the request that
            // uses them is made.
            HashMap<String, Object> params = new HashMap<>();
            params.put("mapping_id", mappingId);
            params.put("scene", "pau_change");
            params.put("source_cid", "app");
            PayManager.getInstance().setOrderParams(params);
            PayManager.getInstance().getPayInfoDefault(isPAU, payStatus, activity, ride.getId(), 9,
                    0, new PayInfoListener() {
                        @Override
                        public void onPayInfo(NewGetObteRixInfo payInfo) {
                        }

                        @Override
                        public void onPayUrl(String orderPayinfo) {
                            // An empty string returns early and posts nothing, so no observer
                            // hears about this outcome.
                            if (orderPayinfo.isEmpty()) {
                                return;
                            }
                            // Parsing may give null. keepZhimaPaymentInfo and the goods check
                            // below both handle a null value.
                            payInfo = GsonUtil.fromJson(orderPayinfo, NewGetObteRixInfo.class);
                            keepZhimaPaymentInfo(payInfo);
                            payInfoEvent.postValue(payInfo);
                            // Without goods info there is no card to keep selected, so the
                            // selection is cleared.
                            if ((payInfo == null || payInfo.getGoodsInfo() == null)) {
                                goodsSelected = false;
                            }
                        }

                        @Override
                        public void onFail(BaseEntity object) {
                            payInfoLiveData.postValue(null);
                        }
                    });

        } else {
            AppLogger.INSTANCE.info(logTag, "获取支付信息");
            // Direct path: PAU orders use the carpoolpay endpoint and also send pay_status; other
            // orders use the payment endpoint.
            Map<String, Object> args = new HashMap<>();
            args.put("ride_id", ride.getId());
            args.put("user_cid", UserManager.getCid());
            args.put("order_type", String.valueOf(orderType));
            if (!TextUtils.isEmpty(candidateLineIds)) {
                args.put("candidate_ride_line_ids", candidateLineIds);
            }
            if (isPAU) {
                args.put("pay_status", String.valueOf(payStatus));
            }
            String path = isPAU ? "carpoolpay/query/payInfo" : "payment/carpool/query/payInfo";
            // There is no observeOn here, so the callbacks are not moved to the main thread; that
            // is why they only use postValue.
            Disposable disposable = payNetService.queryPayInfo(path, args)
                    .subscribeOn(RxSchedulers.computation())
                    .subscribeWith(new HttpResponseObserver<NewGetObteRixInfo>() {
                        @Override
                        public void onFail(NewGetObteRixInfo response) {
                            payInfoLiveData.postValue(null);
                            // Null is always posted, but the base failure handling is skipped for
                            // codes 8005 and 203.
                            if (response.getCode() != 8005 && response.getCode() != 203) {
                                super.onFail(response);
                            }
                        }

                        @Override
                        public void onSuccess(NewGetObteRixInfo response) {
                            payInfo = response;
                            keepZhimaPaymentInfo(response);
                            payInfoEvent.postValue(response);
                            if ((response == null || response.getGoodsInfo() == null)) {
                                goodsSelected = false;
                            }
                        }
                    });
            getCompositeDisposable().add(disposable);
        }
    }

    public boolean isCouponAbandoned() {
        return couponAbandoned;
    }

    public void selectGoodsType(boolean checked, int goodsType) {
        // Weekly card for a new goods user: no prepay goods are loaded. Checking the card drops
        // the user coupon, and the price is recalculated at once.
        if ((goodsType == 1 && payInfo != null && payInfo.getWeeklyEntity() != null && payInfo.getWeeklyEntity().isNew_goods_flag())) {
            this.prepayGoods = null;
            this.goodsType = goodsType;
            couponAbandoned = false;
            if (checked) {
                userCoupon = null;
            }
            recalculatePrice();
        } else if (!checked || goodsType == this.goodsType) {
            couponAbandoned = false;
            if (goodsType != this.goodsType) {
                this.prepayGoods = null;
            }
            recalculatePrice();
        } else {
            // Switching to a new type that is checked: the prepay goods for that card are fetched
            // first, and the price is recalculated when they arrive.
            couponAbandoned = false;
            this.prepayGoods = null;
            this.goodsType = goodsType;
            // setValue rather than postValue, so this branch must be called on the main thread.
            loadingLiveData.setValue(true);
            CarpoolNetService carpoolNetService = this.carpoolNetService;
            String uid = UserManager.getCid();
            String rideId = ride != null ? ride.getId() : "";
            String goodsId = "";
            if (payInfo != null) {
                // The goods id is only read when goods info is non-empty; otherwise an empty id is
                // sent.
                if (payInfo.getGoodsInfo() != null && payInfo.getGoodsInfo().size() > 0) {
                    if (goodsType == 1) {
                        goodsId = payInfo.getWeeklyEntity() != null ? payInfo.getWeeklyEntity().getGoodsId() : "";
                    } else {
                        goodsId = payInfo.getWorryEntity() != null ? payInfo.getWorryEntity().getGoodsId() : "";
                    }
                }
            }
            Disposable disposable = carpoolNetService.prepayGoods(uid, rideId, 1, goodsId, goodsType == 1 ? "周卡月卡" : "无忧卡")
                    .subscribeOn(RxSchedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new HttpResponseObserver<PrepayGoods>() {
                        @Override
                        public void onSuccess(PrepayGoods response) {
                            // Recalculating here lets calculatePrice pick up the coupon attached
                            // to the prepay goods.
                            prepayGoods = response;
                            recalculatePrice();
                            loadingLiveData.postValue(false);
                        }

                        @Override
                        public void onFailIgnoreCase() {
                            super.onFailIgnoreCase();
                            submittingLiveData.postValue(false);
                            loadingLiveData.postValue(false);
                        }
                    });
            getCompositeDisposable().add(disposable);
        }
    }

    /**
     * Clears the old bonus amount and posts the button state at once. Selecting the bonus first
     * loads the discount, which then triggers the recalculation; deselecting recalculates
     * directly.
     */
    public void onBonusSelected(boolean isSelect) {
        this.bonusSelected = isSelect;
        this.bonusDiscountFee = 0;
        if (mode == 10) {
            buttonEnabledEvent.postValue(false);
        } else {
            buttonEnabledEvent.postValue(balanceSelected || isSelect);
        }
        if (isSelect) {
            requestDiscountBonus();
        } else {
            recalculatePrice();
        }
    }

    /**
     * Only stores the flag. It takes effect on the next recalculation, so selectWeeklyCard sets it
     * before selectGoodsType.
     */
    public void setGoodsSelected(boolean checked) {
        this.goodsSelected = checked;
    }

    public void onBalanceSelected(boolean isSelect) {
        balanceSelected = isSelect;
        // The recalculation is asynchronous, and its reply posts the button state again with the
        // same rule.
        recalculatePrice();
        if (mode == 10) {
            buttonEnabledEvent.postValue(false);
        } else {
            buttonEnabledEvent.postValue(balanceSelected || bonusSelected);
        }
    }

    public void resetCouponAbandoned() {
        couponAbandoned = false;
    }

    /**
     * 计价
     */
    public final void calculatePrice() {
        DynamicConfigManager configManager = DynamicConfigManager.getInstance();
        // When this config value is 0, nothing is calculated and no price or loading state
        // changes.
        if (configManager.getConfig().getPay_CalculateOrderChargeLimitRequest() != 0) {
            String couponId = "";

            String goodsId = "";
            // A goods id is sent only while a card is selected and the pay info has goods info.
            if (goodsSelected && payInfo != null && payInfo.getGoodsInfo() != null) {
                if (goodsType == 1) {
                    goodsId = payInfo.getWeeklyEntity() != null ? payInfo.getWeeklyEntity().getGoodsId() : "";
                } else {
                    goodsId = payInfo.getWorryEntity() != null ? payInfo.getWorryEntity().getGoodsId() : "";
                }
            }

            // Coupon priority is user coupon, then package coupon (an empty id becomes "0"), then
            // the prepay goods coupon when a card is selected. For example, a selected card with
            // the coupon abandoned sends "0"; if nothing is selected at all, couponId stays empty
            // and is left out of the request.
            if (userCoupon != null) {//选取自然生效券
                couponId = userCoupon.getId();
            } else if (packageCoupon != null) {
                couponId = TextUtils.isEmpty(packageCoupon.getId()) ? "0" : packageCoupon.getId();
            } else if (goodsSelected) {
                couponId = !couponAbandoned && prepayGoods != null ? prepayGoods.getCoupon_id() : "0";
            }
            //当前是否选择了保卡且为新保卡用户
            boolean newGoodUserAndPartnerGoods = false;
            // The flag is true only when the card chosen by goodsType is selected and its entity
            // carries new_goods_flag.
            if (goodsType == 1) {
                //新保卡用户
                if (payInfo != null && payInfo.getWeeklyEntity() != null && payInfo.getWeeklyEntity().isNew_goods_flag()) {
                    //选择了保卡产品
                    if (goodsSelected) {
                        newGoodUserAndPartnerGoods = true;
                    }
                }
            } else {
                //新保卡
                if (payInfo != null && payInfo.getWorryEntity() != null && payInfo.getWorryEntity().isNew_goods_flag()) {
                    if (goodsSelected) {
                        newGoodUserAndPartnerGoods = true;
                    }
                }
            }
            String goodscode = "";
            String unitcost = "";
            // 经过上面的选择，选出真正使用的优惠券优惠
            PaymentGoodsInfoEntity paymentGoodsInfoEntity = payInfo != null ? payInfo.getWeeklyEntity() : null;
            // Only a selected weekly card for a new goods user sends the coupon set fields. Every
            // other case goes to the else branch, where goodscode is still empty, so only the base
            // fields are sent.
            if (goodsType == 1 && goodsSelected && paymentGoodsInfoEntity != null && paymentGoodsInfoEntity.isNew_goods_flag()&&payInfo != null && payInfo.getGoodsInfo() != null) {
                String goodsPrice = goodsType == 1 ? String.valueOf(paymentGoodsInfoEntity.getGoods_price()) : "";
                goodscode = goodsType == 1 ? paymentGoodsInfoEntity.getGoods_code() : "";
                String coupon_set_id = "";
                String coupon_detail_price = "";
                // The coupon set source follows the same priority as couponId. Each detail price
                // is the JSON of the subsidy list when that list is non-empty; otherwise it falls
                // back to the real unit price times 100, or, for the card's own set, its coupon
                // credit amount.
                if (packageCoupon != null) {
                    coupon_set_id = packageCoupon.getCoupon_set_info() != null ? packageCoupon.getCoupon_set_info().getId() : "";
                    unitcost = packageCoupon.getCoupon_set_info() != null ? String.valueOf(packageCoupon.getCoupon_set_info().getUnit_cost()) : "";
                    coupon_detail_price =  packageCoupon.getCoupon_set_info() != null && packageCoupon.getCoupon_set_info().getExpandCalculateResult() != null && !ListUtils.isEmpty(packageCoupon.getCoupon_set_info().getExpandCalculateResult().getCouponSubsidyInfo())? GsonUtil.toJson(packageCoupon.getCoupon_set_info()
                            .getExpandCalculateResult().getCouponSubsidyInfo()) : String.valueOf(packageCoupon.getReal_unit_price() * 100);
                } else if (userCoupon != null) {
                    coupon_set_id = userCoupon.getCoupon_set_info() != null ? userCoupon.getCoupon_set_info().getId() : "";
                    unitcost = userCoupon.getCoupon_set_info() != null ? String.valueOf(userCoupon.getCoupon_set_info().getUnit_cost()) : "";
                    coupon_detail_price =  userCoupon.getCoupon_set_info() != null && userCoupon.getCoupon_set_info().getExpandCalculateResult() != null && !ListUtils.isEmpty(userCoupon.getCoupon_set_info().getExpandCalculateResult().getCouponSubsidyInfo())? GsonUtil.toJson(userCoupon.getCoupon_set_info()
                            .getExpandCalculateResult().getCouponSubsidyInfo()) : String.valueOf(userCoupon.getReal_unit_price() * 100);
                } else if (!couponAbandoned) {
                    coupon_set_id = goodsType == 1 && paymentGoodsInfoEntity.getCouponSetInfo() != null ? paymentGoodsInfoEntity.getCouponSetInfo().getId() : "";
                    unitcost = goodsType == 1 && paymentGoodsInfoEntity.getCouponSetInfo() != null ? paymentGoodsInfoEntity.getCouponSetInfo().getUnit_cost() : "";
                    coupon_detail_price = goodsType == 1 ?
                            paymentGoodsInfoEntity.getCouponSetInfo() != null && paymentGoodsInfoEntity.getCouponSetInfo().getExpandCalculateResult() != null && !ListUtils.isEmpty(paymentGoodsInfoEntity.getCouponSetInfo().getExpandCalculateResult().getCouponSubsidyInfo())? GsonUtil.toJson(paymentGoodsInfoEntity.getCouponSetInfo()
                                    .getExpandCalculateResult().getCouponSubsidyInfo()) : paymentGoodsInfoEntity.getCoupon_credit_amount() : "";
                }
                requestOrderCharge(couponId, goodsId, bonusSelected, balanceSelected, newGoodUserAndPartnerGoods, coupon_set_id, goodsPrice, coupon_detail_price,unitcost,goodscode);
            } else {
                requestOrderCharge(couponId, goodsId, bonusSelected, balanceSelected, newGoodUserAndPartnerGoods, "", "", "","",goodscode);
            }
        }
    }

    /**
     * 计算费用接口
     *
     * @param couponId           优惠券
     * @param goodsId            保卡
     * @param useBonus           使用红包
     * @param useCash            使用余额
     * @param couponSetId        选择商品提交自动生效券
     * @param couponPackagePrice 商品价格
     * @param couponDetailPrice  优惠扩展字段
     */
    public void requestOrderCharge(String couponId, String goodsId, boolean useBonus, boolean useCash, boolean newGoodUserAndPartnerGoods, String couponSetId, String couponPackagePrice, String couponDetailPrice, String unitcost, String goodscode) {
        // Precondition: ride must be non-null, because its id is read without a check.
        Map<String, Object> args = new HashMap<>();
        args.put("ride_id", ride.getId());
        if (!TextUtils.isEmpty(candidateLineIds)) {
            args.put("candidate_ride_line_ids", candidateLineIds);
        }
        // The mix flag in the pay info takes precedence; the ride's flag is used only when pay
        // info or its inner pay info is missing.
        args.put("ride_type", payInfo != null && payInfo.getPayInfo() != null ? (!payInfo.getPayInfo().isMixRideType() ? "carpool_order" : "carpool_mix") : (ride != null && ride.isMixRideType() ? "carpool_mix" : "carpool_order"));
        // Optional fields are added only when non-empty, and the bonus and balance flags only when
        // true, so unset choices are absent from the request rather than false. new_goods_flag is
        // always sent.
        if (!TextUtils.isEmpty(couponId)) {
            args.put("coupon_id", couponId);
        }
        if (!TextUtils.isEmpty(goodsId)) {
            args.put("goods_id", goodsId);
        }
        if (useBonus) {
            args.put("bonus_selected", true);
        }
        if (useCash) {
            args.put("balance_selected", true);
        }
        args.put("new_goods_flag",newGoodUserAndPartnerGoods);
        if (!TextUtils.isEmpty(couponSetId)) {
            args.put("coupon_set_id",couponSetId);
        }
        if (!TextUtils.isEmpty(couponPackagePrice)) {
            args.put("coupon_package_price",couponPackagePrice);
        }
        if (!TextUtils.isEmpty(couponDetailPrice)) {
            args.put("coupon_detail_price", couponDetailPrice);
        }
        if (!TextUtils.isEmpty(unitcost)) {
            args.put("unit_cost", unitcost);
        }
        if (!TextUtils.isEmpty(goodscode)) {
            args.put("goods_code", goodscode);
        }
        // The callbacks below are observed on the main thread; a newer request cancels the
        // previous one so an older reply cannot publish a price.
        if (chargeDisposable != null) {
            chargeDisposable.dispose();
        }
        loadingLiveData.postValue(true);
        Disposable disposable = payNetService.calculateOrderCharge("payment/carpool/calculateOrderCharge", args)
                .subscribeOn(RxSchedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<OrderChangeEntity>() {
                    @Override
                    public void onSuccess(OrderChangeEntity response) {
                        // A reply that is not successful keeps the previous orderChange and price,
                        // but loading and the button are still updated.
                        if (response != null && response.isSuccess()) {
                            orderChange = response;
                            // true marks this as a submitted result, so it is always posted to
                            // priceInfoLiveData.
                            buildPriceInfo(orderChange, true);
                        }
                        loadingLiveData.postValue(false);
                        if (mode == 10) {
                            buttonEnabledEvent.postValue(false);
                        } else {
                            buttonEnabledEvent.postValue(balanceSelected || bonusSelected);
                        }
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loadingLiveData.postValue(false);
                        // submitting is cleared as well, in case this calculation was started
                        // during a submit.
                        submittingLiveData.postValue(false);
                        if (mode == 10) {
                            buttonEnabledEvent.postValue(false);
                        } else {
                            buttonEnabledEvent.postValue(balanceSelected || bonusSelected);
                        }
                    }
                });
        chargeDisposable = disposable;
        getCompositeDisposable().add(disposable);
    }

    /**
     * 触发调整价格
     */
    public void recalculatePrice() {
        AppLogger.INSTANCE.info(logTag, "算价");
        calculatePrice();
    }

    /**
     * Converts a charge result into a PriceInfo. It overwrites bonusDiscountFee with
     * selected_bonus. A null result returns an empty PriceInfo and posts nothing.
     */
    public final PriceInfo buildPriceInfo(OrderChangeEntity priceData, boolean isDoValue) {
        PriceInfo result = new PriceInfo();
        if (priceData == null) {
            return result;
        }
        int rideMoney = priceData.getRide_money();
        int couponDiscount = priceData.getCoupon_credit();
        int balance = priceData.getSelected_balance();
        int cost = priceData.getNeed_pay();
        bonusDiscountFee = priceData.getSelected_bonus();

        if (goodsSelected && payInfo != null && payInfo.getGoodsInfo() != null) {
            String goodsId;
            if (goodsType == 1) {
                goodsId = payInfo.getWeeklyEntity() != null ? payInfo.getWeeklyEntity().getGoodsId() : "";
            } else {
                goodsId = payInfo.getWorryEntity() != null ? payInfo.getWorryEntity().getGoodsId() : "";
            }
        }
        // The coupon id is filled only when a user coupon or a card is in play. Otherwise it stays
        // empty, even if a package coupon was used in the calculation.
        if (userCoupon != null || goodsSelected) {//选取自然生效券
            if (userCoupon != null) {
                result.setCouponId(userCoupon.getId());
            } else if (!couponAbandoned && prepayGoods != null) {
                result.setCouponId(prepayGoods.getCoupon_id());
            } else if (!couponAbandoned && payInfo != null && payInfo.getWeeklyEntity() != null && payInfo.getWeeklyEntity().isNew_goods_flag()) {
                result.setCouponId("0");
            }
            if (prepayGoods != null) {
                result.setAvailablePrepayCouponCount(prepayGoods.getCoupon_available_count());
            } else if (goodsSelected && payInfo != null && payInfo.getWeeklyEntity() != null && !TextUtils.isEmpty(payInfo.getWeeklyEntity().getCoupon_available_count())) {
                // Integer.parseInt throws if the entity's count is not a whole number.
                result.setAvailablePrepayCouponCount(Integer.parseInt(payInfo.getWeeklyEntity().getCoupon_available_count()));
            }
        }
        // Fen amounts go through the yuan formatter and are parsed back into numbers. didaMoney is
        // set without conversion, so it stays in fen.
        result.setUsedBalance(Double.parseDouble(MoneyFormatter.formatFenAsYuanInt(balance)));
        result.setCouponDiscount(Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(couponDiscount)));
        result.setPayMoney(Double.parseDouble(MoneyFormatter.formatFenAsYuanInt(rideMoney)));
        result.setNeedPay(MoneyFormatter.formatFenAsYuanInt(cost));
        result.setDidaMoney(bonusDiscountFee);
        result.setMustPayAdditionMoney(priceData.isMust_pay_addition_money());
        result.setCarpoolTotalAmount(MoneyFormatter.formatFenAsYuanInt(priceData.getCarpool_total_amount()));
        // 非提交计算且必须补差价时不回传价格
        if (isDoValue || !priceData.isMust_pay_addition_money()) {
            priceInfoLiveData.postValue(result);
        }
        if (!isDoValue) {
            summaryLiveData.postValue(result);
        }
        return result;
    }

    /**
     * 确认改价
     */
    public void requestPayChange(PriceInfo priceInfo, boolean isBuyGoods, String goodsId, int goodsPrice, boolean newGoodUserAndPartnerGoods, String couponSetId, String goodscode) {
        // Precondition: ride must be non-null. A null priceInfo sends empty strings for every
        // amount.
        Map<String, Object> args = new HashMap<>();
        args.put("ride_id", ride.getId());
        args.put("user_cid", UserManager.getCid());
        args.put("coupon_id", priceInfo != null ? priceInfo.getCouponId() : "");
        // Float and double values go through String.valueOf, so whole amounts are sent with a
        // decimal part, such as "3.0".
        args.put("coupon_credit", priceInfo != null ? String.valueOf(priceInfo.getCouponDiscount()) : "");
        args.put("balance_credit", priceInfo != null ? String.valueOf(priceInfo.getUsedBalance()) : "");
        args.put("bonus_cent", priceInfo != null ? String.valueOf(priceInfo.getDidaMoney()) : "");
        args.put("money", priceInfo != null ? priceInfo.getNeedPay() : "");
        // Goods fields are sent only when buying; the coupon set id and goods code only for new
        // goods users.
        if (isBuyGoods) {
            args.put("goods_id", goodsId);
            args.put("goods_price", String.valueOf(goodsPrice));
        }
        args.put("new_goods_flag", newGoodUserAndPartnerGoods);
        if(newGoodUserAndPartnerGoods){
            args.put("coupon_set_id", couponSetId);
            args.put("goods_code", goodscode);
        }
        Disposable disposable = payNetService.changePay("carpoolpay/order/pay/change", args)
                .subscribeOn(RxSchedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<OrderPayChangeResult>() {
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        toastLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(OrderPayChangeResult response) {
                        if (response != null) {
                            toastLiveData.postValue(response.getToast());
                        } else {
                            toastLiveData.postValue(null);
                        }
                    }
                });
        getCompositeDisposable().add(disposable);
    }

    /**
     * Cancels any pending bonus request, then asks for the discount. Its success recalculates the
     * price, but that result's selected_bonus then replaces bonusDiscountFee again.
     */
    public final void requestDiscountBonus() {
        if (bonusDisposable != null) {
            bonusDisposable.dispose();
        }
        bonusDisposable = carpoolNetService.handleBonus(UserManager.getCid(), ride != null ? ride.getId() : "", "0", "0")
                .subscribeOn(RxSchedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<DiscountBouns>() {
                    @Override
                    public void onSuccess(DiscountBouns response) {
                        if (response != null) {
                            bonusDiscountFee = response.getBonus_discount_fee();
                        }
                        recalculatePrice();
                    }

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        // On failure the bonus selection is dropped. setValue is allowed because
                        // observeOn puts this callback on the main thread.
                        bonusDiscountFee = 0;
                        discountLoadingLiveData.postValue(false);
                        bonusSelected = false;
                        loadingLiveData.setValue(false);
                    }
                });
        getCompositeDisposable().add(bonusDisposable);
    }

    /**
     * 拒绝车主的顺路邀请；结果（可能带新行程id）经 refuseOrderEvent 发出
     */
    public void refuseOrder(String rideId) {
        // Only success is handled here; the use case runs until it finishes or onCleared disposes
        // it.
        refuseOrderCase.execute(new RefuseOrderParam(UserManager.getCid(), rideId, ""), new CustomCallBack<RefuseOrderResp>() {
            @Override
            public void onSuccess(RefuseOrderResp resp) {
                super.onSuccess(resp);
                refuseOrderEvent.postValue(resp);
            }
        });
    }

    private void keepZhimaPaymentInfo(NewGetObteRixInfo info) {
        // A reply without this entity does not clear the stored value.
        if (info != null && info.getZhima_payment_entity() != null) {
            zhimaPaymentInfo = info.getZhima_payment_entity();
        }
    }

    public ZhimaPaymentInfo getZhimaPaymentInfo() {
        return zhimaPaymentInfo;
    }

    /**
     * 必须立即支付（购买保卡或需补差价）时不能用芝麻先乘后付
     */
    public boolean isPaymentRequired() {
        // orderChange is the last successful charge result. Before any calculation succeeds, only
        // goodsSelected counts.
        return goodsSelected || (orderChange != null && orderChange.isMust_pay_addition_money());
    }

    /**
     * 周卡勾选/取消
     */
    public void selectWeeklyCard(boolean selected) {
        // The flag is set first so the recalculation started by selectGoodsType sees the new
        // selection.
        setGoodsSelected(selected);
        selectGoodsType(selected, 1);
    }

    /**
     * 按当前算价结果、优惠券和保卡组装支付参数
     */
    public PayFragment.PayInfo buildPayInfo() {
        PayFragment.PayInfo info = new PayFragment.PayInfo();
        info.setRideIdValue(ride != null ? ride.getId() : "");
        info.candidateLineIds = candidateLineIds;
        info.orderType = orderType;
        info.payInfoResp = payInfo;
        info.highwayFee = highwayFeeType;
        // getValue returns the last price applied on the main thread; a postValue that is still
        // pending is not yet visible here.
        PriceInfo priceInfo = priceInfoLiveData.getValue();
        if (priceInfo != null) {
            info.setCouponId(priceInfo.getCouponId());
            info.setCouponCredit(String.valueOf(priceInfo.getCouponDiscount()));
            info.setBalanceCredit(String.valueOf(priceInfo.getUsedBalance()));
            info.setBonusCent(priceInfo.getDidaMoney());
            // The price is in fen and rounded rather than truncated. For example, a needPay of
            // "12.34" gives 12.34 × 100 = 1233.999…, which rounds to 1234.
            double money = TextUtils.isEmpty(priceInfo.getNeedPay()) ? 0 : Double.parseDouble(priceInfo.getNeedPay());
            info.setMoneyValue(money);
            info.setPriceValue((int) Math.round(money * 100));
        }
        // The card follows goodsType, and its fields are copied only while a card is selected.
        PaymentGoodsInfoEntity goods = payInfo == null ? null : goodsType == 1 ? payInfo.getWeeklyEntity() : payInfo.getWorryEntity();
        if (goodsSelected && goods != null) {
            info.setGoodsFlag(true);
            info.setGoodsId(goods.getGoodsId());
            info.setGoodsPrice(goods.getGoods_price());
            info.setGoodsCode(goods.getGoods_code());
            info.setNewGoodsFlag(goods.isNew_goods_flag());
        }
        return info;
    }

    public void setCandidateLines(String candidateLineIds, int orderType) {
        this.candidateLineIds = candidateLineIds;
        this.orderType = orderType;
    }

    public void setMappingId(String mappingId) {
        // Null, surrounding spaces, and the literal text "null" or "undefined" all become empty.
        // For example, " null " is trimmed to "null" and then cleared to "".
        this.mappingId = mappingId == null ? "" : mappingId.trim();
        if ("null".equals(this.mappingId) || "undefined".equals(this.mappingId)) {
            this.mappingId = "";
        }
    }

    public void setRide(RideEntity ride) {
        this.ride = ride;
        // Only a positive save price is kept; a missing price info or a value of 0 or less gives
        // 0.
        if (ride != null && ride.getMride_price_info() != null && ride.getMride_price_info().getMride_save_price() > 0) {
            mrideSavePrice = ride.getMride_price_info().getMride_save_price();
        } else {
            mrideSavePrice = 0;
        }
    }

}
