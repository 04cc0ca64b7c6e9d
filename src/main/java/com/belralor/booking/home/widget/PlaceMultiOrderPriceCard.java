/*
 * Shows two selectable price cards in the order bar: carpool as type 2 on multi1Card and exclusive
 * ride as type 3 on alone1Card. It also keeps each plan's fare and coupon figures. setPriceInfo
 * computes the final prices from a PriceRangeResp, lets calcCouponDeduction work out each plan's
 * coupon amount, text and deduction type, fills both cards and restores the last chosen type from
 * UserPrefs. selectOrderType marks the chosen card, copies that plan's coupon figures into
 * couponPrice, profitType and couponText, saves the type and reports it to both callbacks.
 * setCallBack has to run first, since those paths use the callbacks without a null check.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.util.MoneyFormatter;

import java.util.ArrayList;

import app.ad.AdWeightAnimator;
import app.ui.CmsConfigCache;
import passenger.view.FreeRideSubmitCallback;
import passenger.view.PeopleNumView;
import storage2.UserPrefs;

/**
 * 下单栏中的拼车/独享价格卡片
 */
public class PlaceMultiOrderPriceCard extends LinearLayout {
    /**
     * Created on the first showPriceGuide call and reused afterwards.
     */
    public AdWeightAnimator priceCardGuideHelper;

    public PeopleNumView placeInfoCallback;
    public FreeRideSubmitCallback freeRideSubmitCallback;

    // 选中的拼类型：2 拼车，3 独享
    public int checkedType = 2;
    /**
     * Filled by setPriceInfo; each is the price after discounts, floored at zero, plus the unit
     * cost.
     */
    public float singleFinalPrice, multiFinalPrice, suggestFinalPrice;
    /**
     * Coupon amounts from calcCouponDeduction; setPriceInfo only reassigns them when it receives a
     * coupon entity, otherwise the previous values stay.
     */
    public float singleDeduction, multiDeduction;
    /**
     * Reset to zero on each setPriceInfo and subtracted in the final prices as well as added into
     * calcCouponDeduction's base amount.
     */
    public float bonusPrice;
    public String multiCouponText = "", aloneCouponText = "";
    /**
     * Stays -1 until calcCouponDeduction stores 1, 2 or 3 for that plan.
     */
    public int multiDeductionType = -1;
    public int aloneDeductionType = -1;

    @BindView(R.id.cons_view_group)
    ConstraintLayout constraintLayout;
    @BindView(R.id.multi1Card)
    OrderPriceCard multi1Card;
    @BindView(R.id.alone1Card)
    OrderPriceCard alone1Card;
    /**
     * Holds multi1Card then alone1Card; it is the card set handed to the weight animation and the
     * membership test in onCardClicked.
     */
    public final ArrayList<OrderPriceCard> priceCards = new ArrayList<>();
    /**
     * These three mirror the plan last chosen in selectCardByType and are what the getters below
     * return.
     */
    public int profitType = -1;
    public String couponText = "";
    // 优惠券的减免金额
    public float couponPrice = 0;

    public PlaceMultiOrderPriceCard(Context context) {
        this(context, null);
    }

    public PlaceMultiOrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceMultiOrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attach true must come before ButterKnife.bind, because the binding looks
        // the cards up among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.place_order_inter_city_multi_card, this, true);
        ButterKnife.bind(this);

        multi1Card.setContentMargin(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(20));
        alone1Card.setContentMargin(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(20));

        priceCards.add(multi1Card);
        priceCards.add(alone1Card);
    }

    private void handleGoPriceClick(boolean isPassengerPoolType, boolean carPoolType, View userInfoView) {
        // The arrow view's alpha gates the tap: a fully transparent arrow ignores it.
        if (userInfoView != null && userInfoView.getAlpha() <= 0) {
            return;
        }
        float priceGap = calcPriceGap(isPassengerPoolType, carPoolType);

        // eco_ride_type is read from getTalreVex when that is present, otherwise 0 is passed.
        freeRideSubmitCallback.onPriceDetailClick(
                isPassengerPoolType, priceGap, carPoolType
                , false, (freeRideSubmitCallback.getTalreVex() == null ? 0 : freeRideSubmitCallback.getTalreVex().getEco_ride_type())
        );
    }

    public final float calcPriceGap(boolean isPassengerPoolType, boolean carPoolType) {
        float priceGap = 0;

        // Only the pool card with carPoolType false gets a gap, namely the suggest price above the
        // multi price. Example: suggest 50 and multi 42 give 8, while multi 55 gives 0.
        // setGoPriceClick passes true only for multi1Card, so the alone card's gap is always 0.
        if (isPassengerPoolType && !carPoolType) {
            if (suggestFinalPrice - multiFinalPrice > 0) {
                priceGap = suggestFinalPrice - multiFinalPrice;
            }
        }

        return priceGap;
    }

    public final OrderPriceCard selectCardByType(int type) {
        // Besides returning the card, each known type copies its plan's coupon amount, deduction
        // type and text into the shared fields. Any other type returns null and leaves them
        // unchanged.
        switch (type) {
            case 2:
                couponPrice = multiDeduction;
                profitType = multiDeductionType;
                couponText = multiCouponText;
                return multi1Card;
            case 3:
                couponPrice = singleDeduction;
                profitType = aloneDeductionType;
                couponText = aloneCouponText;
                return alone1Card;
            default:
                return null;
        }
    }

    public int getProfitType() {
        return profitType;
    }

    public String getCouponText() {
        return couponText;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCallBack(PeopleNumView placeInfoCallback, FreeRideSubmitCallback freeRideSubmitCallback) {
        this.placeInfoCallback = placeInfoCallback;
        this.freeRideSubmitCallback = freeRideSubmitCallback;
    }

    public void resetCheckedType() {
        this.checkedType = 2;
    }

    public int getCheckedType() {
        return this.checkedType;
    }

    public void setPriceInfo(
            PriceRangeResp priceRangeEntity
            , CouponRidePriceEntity couponRidePriceEntity
            , boolean acceptMore
            , boolean isEcoPrice) {
        // A null range returns before any callback or field changes.
        if (priceRangeEntity == null) {
            return;
        }
        if (freeRideSubmitCallback != null) {
            freeRideSubmitCallback.onPlanSelected(5);
        }
        // placeInfoCallback must already be set through setCallBack. The value set here is
        // overwritten when selectOrderType runs further down.
        placeInfoCallback.setAcceptMore(acceptMore);

        bonusPrice = 0;//代金券
        // The bonus counts only when is_bonus_usable is 1.
        if (priceRangeEntity.getIs_bonus_usable() == 1) {
            bonusPrice = priceRangeEntity.getBonus_price();
        }
        // Subsidies are formatted from fen as whole-yuan strings and parsed back. The float
        // subtractions below therefore use whole yuan, and the same strings are shown by
        // setSmartPrice.
        String suggest_price_bonus = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_suggest_price());
        String single_price_bonus = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_single_price());
        String multi_price_bonus = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_multi_price());
        String cosy_price_bonus = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_cosy_price());
        float suggest_price_bonus_price = Float.parseFloat(suggest_price_bonus);
        float single_price_bonus_price = Float.parseFloat(single_price_bonus);
        float multi_price_bonus_price = Float.parseFloat(multi_price_bonus);
        Float.parseFloat(cosy_price_bonus);
        // Example: single price 100, coupon 20, bonus 5, subsidy 10 and unit cost 3 give max(65,
        // 0) + 3 = 68. If the discounts exceed the price, the result is just the unit cost. The
        // multi price subtracts coupon_price_multi, the other two coupon_price.
        singleFinalPrice =
                Math.max(priceRangeEntity.getSingle_price() - priceRangeEntity.getCoupon_price() - bonusPrice - single_price_bonus_price, 0)
                        + priceRangeEntity.getUnit_cost();
        suggestFinalPrice =
                Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - suggest_price_bonus_price, 0)
                        + priceRangeEntity.getUnit_cost();
        multiFinalPrice =
                Math.max(priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price_multi() - bonusPrice - multi_price_bonus_price, 0)
                        + priceRangeEntity.getUnit_cost();

        // Runs after the final prices are set, because calcCouponDeduction compares its threshold
        // against singleFinalPrice and suggestFinalPrice. isEcoPrice chooses between the eco and
        // the oil coupon figures.
        if (couponRidePriceEntity != null) {
            singleDeduction = calcCouponDeduction(priceRangeEntity, couponRidePriceEntity,
                    isEcoPrice ? couponRidePriceEntity.getEco_price_entity().getCoupon_price_single()
                            : couponRidePriceEntity.getOil_price_entity().getCoupon_price_single(),
                    1);
            multiDeduction = calcCouponDeduction(priceRangeEntity, couponRidePriceEntity,
                    isEcoPrice ? couponRidePriceEntity.getEco_price_entity().getCoupon_price_multi()
                            : couponRidePriceEntity.getOil_price_entity().getCoupon_price_multi(),
                    2);
        }

        // The multi card receives both the suggest price and the multi final price; the alone card
        // only its single final price.
        multi1Card.setInfo(2, suggestFinalPrice, multiDeduction, multiFinalPrice, isEcoPrice);
        multi1Card.setSmartPrice(multi_price_bonus);
        alone1Card.setInfo(3, singleFinalPrice, singleDeduction);
        alone1Card.setSmartPrice(single_price_bonus);

        // 初始化LastOrder
        int orderTypeBasedLastOrder = UserPrefs.getInstance().getInt2("sp_order_type_selected_based_last_order", 2);
        // Stored types at or below 2 become 2, so a stored 1 or 0 gives 2; any larger value is
        // used as stored.
        checkedType = orderTypeBasedLastOrder;
        if (checkedType <= 2) {
            checkedType = 2;
        }
        // false marks the selection as not made by the user. The call still persists the type and
        // resets acceptMore to match it.
        selectOrderType(checkedType, false);

        multi1Card.setCardFlag(priceRangeEntity.getBadge_multi());
        alone1Card.setCardFlag(priceRangeEntity.getBadge_single());

        CmsConfigCache cacheCmsConfig = CmsConfigCache.INSTANCE;
        // Both card backgrounds come from the cached CMS image configuration.
        multi1Card.setImageBg(cacheCmsConfig.getConfigImage().getPassengerBook_Pinche1plus1ImgUrl_Inter().getimageUrl());
        alone1Card.setImageBg(cacheCmsConfig.getConfigImage().getPassengerBook_DuxiangImgUrl_Inter().getimageUrl());

        // Passing true only for the multi card is what lets calcPriceGap return a nonzero gap for
        // it.
        setGoPriceClick(multi1Card, true, false, isEcoPrice);
        setGoPriceClick(alone1Card, false, false, isEcoPrice);
    }

    // type：1 独享，2 拼车
    public final float calcCouponDeduction(
            PriceRangeResp priceRangeEntity
            , CouponRidePriceEntity couponRidePriceEntity
            , float couponPrice
            , int type
    ) {
        // Without an entity the amount is 0, and the plan's stored text and deduction type stay as
        // they were.
        if (couponRidePriceEntity == null) {
            return 0;
        }
        // The base amount is the plan's coupon price plus the bonus; deduction type 3 means this
        // base is kept.
        float price = couponPrice + bonusPrice;
        int deductionType = 3;
        String couponText;
        float deductionAmount = couponRidePriceEntity.getDeduction_amount();
        if (deductionAmount > 0) {
            // Example: over 30, deduction 10, coupon plus bonus 5. A final price of 40 returns 10
            // with type 2. A final price of 25 returns 5 with type 3.
            if (couponRidePriceEntity.getOver_amount() > 0 && couponRidePriceEntity.getDeduction_amount() > price) {
                // The threshold is checked against singleFinalPrice for type 1 and
                // suggestFinalPrice for type 2. Any other type compares with 0, so a positive
                // threshold is never met.
                float validFinalPrice = type == 1
                        ? singleFinalPrice
                        : (type == 2
                        ? suggestFinalPrice
                        : 0);
                if (couponRidePriceEntity.getOver_amount() <= validFinalPrice) {
                    price = couponRidePriceEntity.getDeduction_amount();
                    deductionType = 2;
                    couponText = "支付宝支付满" + MoneyFormatter.formatYuanFloat(couponRidePriceEntity.getOver_amount())
                            + "元减" + MoneyFormatter.formatYuanFloat(price) + "元";
                } else {
                    couponText = "发单减" + MoneyFormatter.formatYuanFloat(price) + "元";
                }
            } else if (couponRidePriceEntity.getDeduction_amount() > price) {
                price = couponRidePriceEntity.getDeduction_amount();
                deductionType = 1;
                couponText = "支付宝支付立减" + MoneyFormatter.formatYuanFloat(price) + "元";
            } else {
                // When the deduction is not larger, the coupon and bonus amount is kept. Example:
                // deduction 3 against 5 returns 5 with type 3.
                couponText = "发单减" + MoneyFormatter.formatYuanFloat(price) + "元";
            }
        } else {
            // With no positive deduction amount the base is kept with type 3.
            couponText = "发单减" + MoneyFormatter.formatYuanFloat(price) + "元";
        }

        // Stored per plan so selectCardByType can copy them once that plan is selected; other type
        // values store nothing.
        if (type == 1) {
            aloneDeductionType = deductionType;
            aloneCouponText = couponText;
        } else if (type == 2) {
            multiDeductionType = deductionType;
            multiCouponText = couponText;
        }
        return price;
    }

    public void setGoPriceClick(OrderPriceCard card, boolean isPassengerPoolType, boolean carPoolType, boolean isEcoPrice) {
        // The listener sits on the card's ivNew2GotoPrice child, which is passed to
        // handleGoPriceClick as the view whose alpha is checked.
        card.findViewById(R.id.ivNew2GotoPrice).setOnClickListener(userInfoView -> {
            handleGoPriceClick(isPassengerPoolType, carPoolType, userInfoView);
        });
    }

    @OnClick({R.id.multi1Card, R.id.alone1Card})
    public void onViewClick(View v) {
        // A card click first starts the weight animation and then selects the plan.
        // selectOrderType reaches onCardClicked again for the same card through selectCardByType.
        switch (v.getId()) {
            case R.id.multi1Card:
                onCardClicked(v);
                selectOrderType(2, true);
                break;
            case R.id.alone1Card:
                onCardClicked(v);
                selectOrderType(3, true);
                break;
            default:
                break;
        }
    }

    public final void onCardClicked(View card) {
        // Non-card views are ignored, including null from selectCardByType, as are disabled cards
        // and cards outside priceCards.
        if (card instanceof OrderPriceCard) {
            OrderPriceCard priceCard = (OrderPriceCard) card;
            if (!priceCard.isEnabled()) {
                return;
            }
        } else {
            return;
        }
        if (!priceCards.contains(card)) {
            return;
        }

        showPriceGuide(card);
    }

    public final void selectOrderType(int type, boolean afterUserClick) {
        // checkedType is set before selectCardByType, so the coupon fields and the checked state
        // refer to the same plan.
        checkedType = type;

        // 点中的卡片开启权重动画
        onCardClicked(selectCardByType(type));

        // Type 2 or 3 checks exactly one card; any other value leaves both unchecked.
        multi1Card.setChecked(type == 2);
        alone1Card.setChecked(type == 3);

        // 用户选择当前的订单类型，同时接口上传时当返回这个类型卡片的时，就优先选择此卡片
        UserPrefs.getInstance().cacheInt("sp_order_type_selected_based_last_order", checkedType);

        // Only type 2 reports a pooled submit state and sets acceptMore true; every other value
        // reports false for both.
        if (checkedType == 2) {
            freeRideSubmitCallback.onSubmitStateChanged(true, true, afterUserClick);
            placeInfoCallback.setAcceptMore(true);
        } else {
            freeRideSubmitCallback.onSubmitStateChanged(false, true, afterUserClick);
            placeInfoCallback.setAcceptMore(false);
        }
    }

    public final void showPriceGuide(View card) {
        // The animator captures constraintLayout and priceCards on first use and keeps them.
        if (priceCardGuideHelper == null) {
            priceCardGuideHelper = new AdWeightAnimator(constraintLayout, priceCards);
        }
        priceCardGuideHelper.animateWeightChange(card);
    }
}
