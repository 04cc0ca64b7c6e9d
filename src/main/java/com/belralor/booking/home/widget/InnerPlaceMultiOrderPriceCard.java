/*
 * A LinearLayout that shows two price cards side by side: a shared-ride card (type 5) and an
 * exclusive-ride card (type 4). setPriceInfo computes each card's deduction and total from a price
 * range response, its nested getOther() response and optional coupon data, pushes them into the
 * cards and selects a default type. selectType is the single point that changes the selection: it
 * updates checkedType, the order-type listener, both cards' checked state and the two callbacks.
 * setCallBack must run before setPriceInfo or any selection, because placeInfoCallback and, in
 * selectType, freeRideSubmitCallback are used without null checks.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;

import passenger.view.FreeRideSubmitCallback;

import passenger.view.PeopleNumView;

public class InnerPlaceMultiOrderPriceCard extends LinearLayout {

    @BindView(R.id.multi1Card)
    InnerOrderPriceCard multi1Card;

    @BindView(R.id.alone1Card)
    InnerOrderPriceCard alone1Card;

    /**
     * Coupon plus bonus deduction for the exclusive card, recomputed by each setPriceInfo call and
     * passed to orderTypeListener when type 4 is selected.
     */
    public float aloneCouponPrice;

    /**
     * Coupon plus bonus deduction for the shared card, passed to orderTypeListener when type 5 is
     * selected.
     */
    public float multiCouponPrice;

    // 5: 拼车, 4: 独享
    public int checkedType = 5;

    public PeopleNumView placeInfoCallback;

    public FreeRideSubmitCallback freeRideSubmitCallback;

    /**
     * suggestTotalPrice minus multiTotalPrice, sent with every price detail click; when there is
     * no multi save info multiTotalPrice is 0, so this equals suggestTotalPrice.
     */
    public float multiSavedPrice;

    public float aloneTotalPrice, multiTotalPrice, suggestTotalPrice;

    public String hintText = "", subText = "";

    public OnPriceClickListener priceClickListener;

    public OnOrderTypeClickListener orderTypeListener;

    /**
     * While true, taps on the shared card are ignored by onViewClick; set by setMultiGrayState and
     * cleared by setMultiGrayNormal.
     */
    public boolean multiGrayed = false;

    /**
     * Starts at 1 and becomes 2 when setPriceInfo sees isMixedSuccess false; resetCheckedType does
     * not restore it.
     */
    public int defaultTab = 1;

    public float aloneBonusPrice;

    public float multiBonusPrice;

    public InnerPlaceMultiOrderPriceCard(Context context) {
        this(context, null);
    }

    public InnerPlaceMultiOrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views must be bound before the cards are configured below, since multi1Card and alone1Card
     * are null until ButterKnife.bind runs.
     */
    public InnerPlaceMultiOrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.place_order_multi_card, this, true);
        ButterKnife.bind(this);

        // 两块卡片标准大小设置
        int pad = DisplayUtils.dpToPx(16.0F);
        int verticalPad = DisplayUtils.dpToPx(20.0F);
        multi1Card.setContentMargin(pad, verticalPad);
        int w = DisplayUtils.dpToPx(120.0F);
        int h = DisplayUtils.dpToPx(87.0F);
        // Both cards get the same {width, height} pair of 120 by 87 dp and the same margins.
        multi1Card.setSizeMeanValue(new int[]{w, h});

        alone1Card.setContentMargin(pad, verticalPad);
        alone1Card.setSizeMeanValue(new int[]{w, h});
    }

    /**
     * Returns without changing anything when the response or its getOther() is null. Ride type 3
     * swaps which of the two responses supplies shared-card values and which supplies
     * exclusive-card values; every total is max(price minus deductions, 0) plus unit cost plus
     * thanks fee.
     */
    public void setPriceInfo(PriceRangeResp priceRangeEntityData, CouponRidePriceEntity couponPriceData, String thanksFee, boolean isMixedSuccess) {
        if (priceRangeEntityData == null || priceRangeEntityData.getOther() == null) {
            return;
        }
        if (freeRideSubmitCallback != null) {
            freeRideSubmitCallback.onPlanSelected(6);
        }
        // Only a provisional value: the selectType call near the end sets acceptMore again from
        // the chosen type.
        placeInfoCallback.setAcceptMore(isMixedSuccess);

        PriceRangeResp priceRangeResp = priceRangeEntityData.getOther();

        CouponRidePriceEntity priceResp;// 优惠券回参
        float coupon_price_multi, coupon_price_single;
        // Subsidies stay 0 when no coupon data is given; they are formatted with
        // formatFenAsYuanInt for display and parsed back with Float.parseFloat, so that string
        // must be a plain number or parsing throws.
        int subsidy_multi_price = 0, subsidy_single_price = 0;

        // Reset on every call so a bonus from an earlier response does not survive when
        // is_bonus_usable is no longer 1.
        multiBonusPrice = 0;
        aloneBonusPrice = 0;
        if (priceRangeEntityData.getRide_type() != 3) {
            if (priceRangeResp.getIs_bonus_usable() == 1) {
                aloneBonusPrice = priceRangeResp.getBonus_price();
            }
            if (priceRangeEntityData.getIs_bonus_usable() == 1) {
                multiBonusPrice = priceRangeEntityData.getBonus_price();
            }
            priceResp = couponPriceData;
            if (priceResp != null && priceResp.getOil_price_entity() != null) {
                coupon_price_multi = priceResp.getOil_price_entity().getCoupon_price_multi();
                coupon_price_single = priceResp.getOil_price_entity().getCoupon_price_single();
                subsidy_multi_price = priceResp.getOil_price_entity().getSubsidy_multi_price();
                subsidy_single_price = priceResp.getOil_price_entity().getSubsidy_single_price();
            } else {
                coupon_price_multi = coupon_price_single = 0;
            }
            multi1Card.setSmartView(MoneyFormatter.formatFenAsYuanInt(subsidy_multi_price));
            alone1Card.setSmartView(MoneyFormatter.formatFenAsYuanInt(subsidy_single_price));

            aloneCouponPrice = coupon_price_single + aloneBonusPrice;
            multiCouponPrice = coupon_price_multi + multiBonusPrice;

            // Only the deductions are clamped at 0; unit cost and thanks fee are always added.
            // Example: suggest 30, coupon 5, bonus 3 and a subsidy that formats to 2 give max(30 -
            // 8 - 2, 0) = 20, plus unit cost 1 and thanks fee "5", for a total of 26.
            aloneTotalPrice = Math.max(priceRangeResp.getSuggest_price() -
                    aloneCouponPrice - Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(subsidy_single_price)), 0) +
                    priceRangeResp.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);

            String hasMultiInfo = priceRangeEntityData.getMulti_save_price_info();
            multiTotalPrice = 0;
            // Without multi save info the shared total stays 0 instead of being computed.
            if (!StringUtils.isEmpty(hasMultiInfo)) {
                multiTotalPrice = Math.max(priceRangeEntityData.getMulti_price() -
                        multiCouponPrice - Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(subsidy_multi_price)), 0) +
                        priceRangeEntityData.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            }

            // The reference total subtracts the exclusive deductions (aloneCouponPrice and the
            // single subsidy) from the outer response's suggest price.
            suggestTotalPrice = Math.max(priceRangeEntityData.getSuggest_price() -
                    aloneCouponPrice - Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(subsidy_single_price)), 0) +
                    priceRangeEntityData.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            multiSavedPrice = suggestTotalPrice - multiTotalPrice;
        } else {
            if (priceRangeResp.getIs_bonus_usable() == 1) {
                multiBonusPrice = priceRangeResp.getBonus_price();
            }
            if (priceRangeEntityData.getIs_bonus_usable() == 1) {
                aloneBonusPrice = priceRangeEntityData.getBonus_price();
            }
            priceResp = couponPriceData;
            if (priceResp != null && priceResp.getOil_price_entity() != null) {
                coupon_price_multi = priceResp.getOil_price_entity().getCoupon_price_multi();
                coupon_price_single = priceResp.getOil_price_entity().getCoupon_price_single();
                subsidy_multi_price = priceResp.getOil_price_entity().getSubsidy_multi_price();
                subsidy_single_price = priceResp.getOil_price_entity().getSubsidy_single_price();
            } else {
                coupon_price_multi = coupon_price_single = 0;
            }
            multi1Card.setSmartView(MoneyFormatter.formatFenAsYuanInt(subsidy_multi_price));
            alone1Card.setSmartView(MoneyFormatter.formatFenAsYuanInt(subsidy_single_price));

            aloneCouponPrice = coupon_price_single + aloneBonusPrice;
            multiCouponPrice = coupon_price_multi + multiBonusPrice;

            // In this branch the exclusive total comes from the outer response's single price, not
            // a suggest price.
            aloneTotalPrice = Math.max(priceRangeEntityData.getSingle_price() -
                    aloneCouponPrice - Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(subsidy_single_price)), 0) +
                    priceRangeEntityData.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);

            String hasMultiInfo = priceRangeResp.getMulti_save_price_info();
            multiTotalPrice = 0;
            if (!StringUtils.isEmpty(hasMultiInfo)) {
                // Here the shared total subtracts the inner response's own coupon price plus
                // multiBonusPrice, so the coupon data's multi coupon does not lower it, although
                // it is still part of multiCouponPrice shown on the card.
                multiTotalPrice = Math.max(priceRangeResp.getMulti_price() -
                        priceRangeResp.getCoupon_price() - multiBonusPrice - Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(subsidy_multi_price)), 0) +
                        priceRangeResp.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            }

            // This reference total subtracts multiCouponPrice together with the single subsidy.
            suggestTotalPrice = Math.max(priceRangeResp.getSuggest_price() -
                    multiCouponPrice - Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(subsidy_single_price)), 0) +
                    priceRangeResp.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            multiSavedPrice = suggestTotalPrice - multiTotalPrice;
        }

        // Each card receives its type code, its total and its deduction.
        multi1Card.setInfo(
                5,
                multiTotalPrice,
                multiCouponPrice);
        alone1Card.setInfo(
                4,
                aloneTotalPrice,
                aloneCouponPrice);

        // 不接受拼车时默认选中独享
        if (!isMixedSuccess) {
            checkedType = 4;
            defaultTab = 2;
        }
        // Keeps the previous selection (5 by default) unless mixing failed, which forces 4; any
        // value of 1 or less falls back to 5. isClick is false because this is not a user tap.
        selectType(checkedType > 1 ? checkedType : 5, false);

        // 设置卡片角标
        multi1Card.setCardFlag(priceRangeEntityData.getBadge_multi());
        alone1Card.setCardFlag(priceRangeEntityData.getBadge_single());

        // 两块卡片设置图片
        multi1Card.setImageRes(R.drawable.inner_two_select_multi);
        alone1Card.setImageRes(R.drawable.inner_two_select_alone);
        // Only the shared card reports isHasMulti true; both pass isNotEnough false and
        // isFCanPrice true.
        setGoPriceClick(multi1Card, true, false, true);
        setGoPriceClick(alone1Card, false, false, true);
    }

    /**
     * Only resets the field: cards, callbacks and defaultTab are left unchanged until the next
     * selectType.
     */
    public void resetCheckedType() {
        checkedType = 5;
    }

    public int getCheckedType() {
        return checkedType;
    }

    public int getDefaultTab() {
        return defaultTab;
    }

    /**
     * The card must contain a view with id price_layout; if it does not, findViewById returns null
     * and setting the listener throws. Calling it again replaces the earlier listener.
     */
    public void setGoPriceClick(final InnerOrderPriceCard view, boolean isHasMulti, boolean isNotEnough, boolean isFCanPrice) {
        View detailLL = view.findViewById(R.id.price_layout);
        boolean finalIsHasMulti = isHasMulti;
        boolean finalIsNotEnough = isNotEnough;
        boolean finalIsFCanPrice = isFCanPrice;
        detailLL.setOnClickListener(v -> onGoPriceClick(view, finalIsHasMulti, finalIsNotEnough, finalIsFCanPrice, v));
    }

    // 卡片已选中时查看价格明细，否则先选中该卡片
    private void onGoPriceClick(InnerOrderPriceCard view, boolean isHasMulti, boolean isNotEnough, boolean isFCanPrice, View v) {
        // performClick in the else branch goes through the card's bound click listener, so click
        // tracking and the multiGrayed check still apply before onViewClick selects it.
        if (view.isChecked()) {
            if (priceClickListener != null) {
                if (isHasMulti) {
                    priceClickListener.onPriceTypeClick(5);
                } else {
                    priceClickListener.onPriceTypeClick(4);
                }
            }
            // freeRideSubmitCallback must already be set; the current multiSavedPrice is read at
            // click time, not when the listener was attached.
            freeRideSubmitCallback.onPriceDetailClick(isHasMulti, multiSavedPrice, isNotEnough, isFCanPrice, 0);
        } else {
            view.performClick();
        }
    }

    @OnClick({R.id.alone1Card, R.id.multi1Card})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.multi1Card:
                // A grayed shared card leaves the selection as it is.
                if (multiGrayed) return;
                selectType(5, true);
                break;
            case R.id.alone1Card:
                selectType(4, true);
                break;
        }
    }

    /**
     * checkedType is stored before anything is notified, so listeners that read getCheckedType see
     * the new value. Any type other than 5 is treated as exclusive by the listener and the
     * callbacks, but alone1Card is checked only for exactly 4, so a type of 6 would leave both
     * cards unchecked.
     */
    public final void selectType(int type, boolean isClick) {
        checkedType = type;
        if (orderTypeListener != null) {
            if (type == 5) {
                orderTypeListener.onOrderTypeClick(multiCouponPrice, isClick, type);
            } else {
                orderTypeListener.onOrderTypeClick(aloneCouponPrice, isClick, type);
            }
        }
        multi1Card.setChecked(type == 5);
        alone1Card.setChecked(type == 4);
        if (checkedType == 5) {
            // The first argument tells the callback whether shared ride is selected; isClick
            // separates user taps from programmatic selection.
            freeRideSubmitCallback.onSubmitStateChanged(true, true, isClick);
            placeInfoCallback.setAcceptMore(true);
        } else {
            freeRideSubmitCallback.onSubmitStateChanged(false, true, isClick);
            placeInfoCallback.setAcceptMore(false);
        }
    }

    public void setCallBack(PeopleNumView callback, FreeRideSubmitCallback freeRideSubmitCallback) {
        this.placeInfoCallback = callback;
        this.freeRideSubmitCallback = freeRideSubmitCallback;
    }

    /**
     * Exclusive is selected before the shared card is grayed, so the callbacks never keep a shared
     * selection on a grayed card.
     */
    public void setMultiGrayState() {
        multiGrayed = true;
        selectType(4, false);
        multi1Card.setGrayState();
    }

    /**
     * Restores the card's look and tap handling but does not reselect shared ride.
     */
    public void setMultiGrayNormal() {
        multiGrayed = false;
        multi1Card.setNormalState();
    }

    public void setOnPriceClickListener(OnPriceClickListener listener) {
        priceClickListener = listener;
    }

    public interface OnPriceClickListener {
        void onPriceTypeClick(int type);
    }

    public void setOnOrderTypeClickListener(OnOrderTypeClickListener listener) {
        orderTypeListener = listener;
    }

    public interface OnOrderTypeClickListener {
        void onOrderTypeClick(float couponPrice, boolean isClick, int type);
    }
}
