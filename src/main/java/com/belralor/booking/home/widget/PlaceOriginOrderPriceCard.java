/*
 * Shows a ride-booking price card: it inflates its own layout, works out single-ride and carpool
 * prices from a PriceRangeResp, and writes them into its text views. setPriceInfo is the entry
 * point. It picks one of three pricing paths, then sets the badge URL, computes the coupon summary
 * read through the getters, and notifies the callback. The price paths, calculateCouponInfo,
 * hasMultiSaving and the click handler share the singlePrice, multiPrice, multiPriceOther,
 * tipsCostDiff and coupon fields. setCallBack, setFixedPrice and setIsEcoPrice have to run before
 * setPriceInfo, because placeInfo is dereferenced unchecked and the flags feed the formulas.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.ViewOffsetUtils;

import passenger.view.FreeRideSubmitCallback;

import passenger.view.PeopleNumView;

import storage2.UserPrefs;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

/**
 * 发起订单的费用卡片
 */
public class PlaceOriginOrderPriceCard extends ConstraintLayout implements View.OnClickListener {
    /**
     * Badge image URL. setPriceInfo sets it to badge_single when the callback is enabled and the
     * badge is non-empty, and to "" otherwise; resetTipsAndBadge also clears it.
     */
    public String newFlagUrl = "";
    /**
     * Source of the people count and the accept-more flag. It is assigned only by setCallBack, and
     * the price paths and onClick call it without a null check, so setCallBack must come first.
     */
    public PeopleNumView placeInfo;
    /**
     * Headline price. The old path shows multiPrice when accept-more is on and singlePrice
     * otherwise; the new and disallow-multi paths always show multiPrice here.
     */
    public TextView freeRidePriceText;
    public TextView freePriceIcon;
    public TextView couponPriceText;
    public ConstraintLayout freeRideLayout;
    public ConstraintLayout priceInfoLayout;
    public LinearLayout couponPriceLayout;

    public LinearLayout infoPriceLayout;
    public TextView otherTypeText;
    public TextView priceTypeText;
    public TextView otherType2Text;
    public ImageView carFlagImage;
    public LinearLayout otherTypeLayout;
    public TextView otherPriceText;
    public ImageView aboutPriceImage;
    public TextView innerPriceInfoText;
    public TextView priceFloorText;
    public TextView couponDescText;
    public SmartMoneyView moneyView;
    public TextView otherType3Text;
    public TextView singlePriceEndText;
    public TextView couponTipsText;
    /*独享价*/
    public float singlePrice;
    /*拼车价*/
    public float multiPrice;
    /**
     * Suggest-based carpool comparison price, assigned only in the old path's outer, accept-more
     * branch; hasMultiSaving compares it against multiPrice.
     */
    public float multiPriceOther;
    /*优惠信息*/
    public float couponPrice;

    /**
     * Read by every price formula and used to hide infoPriceLayout; it only takes effect on the
     * next setPriceInfo call.
     */
    public boolean fixedPrice;
    public CheckBox selectFlagCheckBox;
    public View singleSelectView;
    public TextView singlePriceText;
    public Context context;
    /**
     * Makes calculateCouponInfo prefer the eco coupon entity and swaps the carpool label in the
     * old path.
     */
    public boolean ecoPrice;
    /**
     * Kept from the last setPriceInfo call so that getMultiType can answer for later clicks.
     */
    public boolean disallowMulti;

    /*可返优惠金额*/
    public float tipsCost = 0;

    /**
     * Reset to 0 at the start of each price path and set to bonus_price only when is_bonus_usable
     * is 1.
     */
    public float bonusPrice;

    /**
     * Returns the amount last chosen by calculateCouponInfo, or 0 when setPriceInfo ran with no
     * coupon entity.
     */
    public float getTipsCost() {
        return tipsCost;
    }

    /*绿标类型*/
    public int profitType = -1;

    /**
     * Stays -1 until calculateCouponInfo first runs with an entity; after that it is 1, 2 or 3.
     * setPriceInfo does not reset it, so a call with a null entity keeps the earlier value.
     */
    public int getProfitType() {
        return profitType;
    }

    /*优惠文案*/
    public String couponText = "";

    /**
     * Label text built alongside profitType; like profitType, it keeps its earlier value when no
     * coupon entity is passed.
     */
    public String getCouponText() {
        return couponText;
    }

    public String getNewFlagUrl() {
        return newFlagUrl;
    }

    /**
     * Receives plan codes, submit-state changes and click events. The price paths check it for
     * null, but onClick uses it directly.
     */
    public FreeRideSubmitCallback freeRideCallback;

    /**
     * Both arguments are stored as they are, so passing null for placeInfo makes the next
     * setPriceInfo or click fail.
     */
    public void setCallBack(PeopleNumView placeInfoCallback, FreeRideSubmitCallback freeRideSubmitCallback) {
        this.placeInfo = placeInfoCallback;
        this.freeRideCallback = freeRideSubmitCallback;
    }

    public PlaceOriginOrderPriceCard(Context context) {
        this(context, null);
    }

    public PlaceOriginOrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs inside the constructor, so every view field is bound before any setter or
     * price method can run.
     */
    public PlaceOriginOrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Only stores the flag; the views do not change until setPriceInfo runs again.
     */
    public void setFixedPrice(boolean fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setIsEcoPrice(boolean isEcoPrice) {
        this.ecoPrice = isEcoPrice;
    }

    /*差价*/
    public float tipsCostDiff;

    /**
     * Entry point for a fresh price response. A null response returns at once and leaves every
     * field and view as it was.
     */
    public void setPriceInfo(PriceRangeResp priceRangeEntity, CouponRidePriceEntity couponRidePriceEntity,
                             String thanksFee, boolean isAcceptMore, boolean isInner,
                             String planStartTime, String peopleNum, boolean isDisallowMulti) {

        if (priceRangeEntity == null) {
            return;
        }

        // Clears the previous coupon amount so that a call with no coupon entity leaves 0 rather
        // than a stale value.
        tipsCost = 0;

        this.disallowMulti = isDisallowMulti;

        // Disallow-multi takes priority over the fixed-price system. The new path needs both
        // isInner and enable_fixed_price == 1. The disallow path is always passed isAcceptMore
        // false.
        if (isDisallowMulti) {
            setDisallowMultiPriceInfo(priceRangeEntity, thanksFee, false, isInner, planStartTime, peopleNum);
        } else if (isInner && priceRangeEntity.getEnable_fixed_price() == 1){
            // 预支付新价格体系
            setNewPriceInfo(priceRangeEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum);
        } else {
            setOldPriceInfo(priceRangeEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum);
        }


        // The badge is used only when the callback exists and is enabled and the response carries
        // a non-empty badge_single.
        if (freeRideCallback != null && freeRideCallback.isEnabled() && !TextUtils.isEmpty(priceRangeEntity.getBadge_single())) {
            tipsCost = 0;
            newFlagUrl = priceRangeEntity.getBadge_single();
        } else {
            newFlagUrl = "";
        }

        // Must run after the price path, because calculateCouponInfo compares over_amount with the
        // singlePrice that path just computed.
        calculateCouponInfo(priceRangeEntity, couponRidePriceEntity);
        placeInfo.setAcceptMore(isAcceptMore);

        // Only the non-inner flow reports the submit state here; clicks report it separately.
        if (!isInner && freeRideCallback != null) {
            freeRideCallback.onSubmitStateChanged(isAcceptMore, true, false);
        }
    }

    /**
     * Chooses between the in-app coupon (couponPriceTmp, plus any bonus) and the payment
     * deduction, and sets profitType, tipsCost and couponText. For example, couponPriceTmp 3 and
     * deduction 5 with no threshold gives type 1 with tipsCost 5, while a deduction of 2 gives
     * type 3 with tipsCost 3. A null entity changes nothing.
     */
    public final void calculateCouponInfo(PriceRangeResp priceRangeEntity, @Nullable CouponRidePriceEntity entity){

        if (entity == null) {
            return;
        }

        float couponPriceTmp;
        // The eco entity applies only when ecoPrice is set and that entity exists; otherwise the
        // oil entity is used, and 0 when neither exists.
        if (ecoPrice && entity.getEco_price_entity() != null) {
            couponPriceTmp = entity.getEco_price_entity().getCoupon_price();
        }
        else {
            if (entity.getOil_price_entity() != null) {
                couponPriceTmp = entity.getOil_price_entity().getCoupon_price();
            }
            else {
                couponPriceTmp = 0;
            }
        }

        // Adds the bonus the same way the price paths do, so the comparison uses the full in-app
        // discount.
        if (priceRangeEntity.getIs_bonus_usable() == 1) {
            couponPriceTmp = couponPriceTmp + priceRangeEntity.getBonus_price();
        }

        /*有优惠的情况*/
        if (entity.getDeduction_amount() > 0) {
            // A threshold deduction is considered only when it is larger than the in-app discount.
            if (entity.getOver_amount() > 0 &&
                    entity.getDeduction_amount() > couponPriceTmp) {
                // A threshold above singlePrice cannot be reached, so the in-app coupon is shown
                // instead. E.g. couponPriceTmp 5, deduction 8, over_amount 30: singlePrice 25
                // gives type 3 with tipsCost 5, while singlePrice 35 gives type 2 with tipsCost
                // 8.
                if (entity.getOver_amount() > singlePrice) {
                    profitType = 3;
                    tipsCost = couponPriceTmp;
                    couponText = "发单减" + MoneyFormatter.formatYuanFloat(tipsCost) + "元";
                }
                else {
                    couponText = "发单减" + MoneyFormatter.formatYuanFloat(tipsCost) + "元";
                    // In this case tipsCost holds the deduction, not the threshold amount.
                    tipsCost = entity.getDeduction_amount();
                    profitType = 2;
                    couponText = "支付宝支付满" + MoneyFormatter.formatYuanFloat(entity.getOver_amount()) + "元减" + MoneyFormatter.formatYuanFloat(entity.getDeduction_amount()) + "元";
                }
            }
            else if (entity.getDeduction_amount() > couponPriceTmp) {
                tipsCost = entity.getDeduction_amount();
                couponText = "支付宝支付立减" + MoneyFormatter.formatYuanFloat(entity.getDeduction_amount()) + "元";
                profitType = 1;
            }
            else {
                profitType = 3;
                tipsCost = couponPriceTmp;
                couponText = "发单减" + MoneyFormatter.formatYuanFloat(tipsCost) + "元";
            }
        }
        else {
            // With no positive deduction, the in-app discount is always reported, even when it is
            // 0.
            profitType = 3;
            tipsCost = couponPriceTmp;
            couponText = "发单减" + MoneyFormatter.formatYuanFloat(tipsCost) + "元";
        }
    }

    /**
     * Shows the label and sets its text in one step.
     */
    public void setTvCouponTips(String tips){
        couponTipsText.setVisibility(VISIBLE);
        couponTipsText.setText(tips);
    }

    /**
     * Inflates with attachToRoot true, so the card itself becomes the parent of the layout's
     * views, then binds every view field and applies the bold typeface.
     */
    public final void initView() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.place_order_origin_card, this, true);

        freeRidePriceText = findViewById(R.id.tv_free_ride_price);
        freeRidePriceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        freePriceIcon = findViewById(R.id.tv_free_price_icon);
        couponPriceText = findViewById(R.id.tv_coupon_price);

        freeRideLayout = findViewById(R.id.ll_free_ride_price);
        couponPriceLayout = findViewById(R.id.ll_coupon_price);
        priceInfoLayout = findViewById(R.id.ll_price_info);
        couponTipsText = findViewById(R.id.tv_tip_coupon);

        infoPriceLayout = findViewById(R.id.ll_info_price);
        otherTypeText = findViewById(R.id.tvOtherType);
        priceTypeText = findViewById(R.id.tvPriceType);
        otherType2Text = findViewById(R.id.tvOtherType2);
        carFlagImage = findViewById(R.id.im_car_flag);

        otherTypeLayout = findViewById(R.id.llOtherType);
        aboutPriceImage = findViewById(R.id.ivAboutPrice);

        innerPriceInfoText = findViewById(R.id.tvInnerPriceInfo);

        otherPriceText = findViewById(R.id.tvOtherPrice);
        priceFloorText = findViewById(R.id.tvPriceFloor);

        couponDescText = findViewById(R.id.tv_coupon_desc);

        singleSelectView = findViewById(R.id.ll_single_select);
        singlePriceText = findViewById(R.id.tvSinglePrice);
        selectFlagCheckBox = findViewById(R.id.iv_select_flag);
        otherType3Text = findViewById(R.id.tvOtherType3);

        singlePriceEndText = findViewById(R.id.tv_single_price_end);

        moneyView = findViewById(R.id.smart_money_view);

        freeRidePriceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        freePriceIcon.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        otherPriceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        couponPriceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        // Must follow the findViewById calls, because it registers listeners on the bound views.
        bindClickListeners();
    }

    /**
     * 旧版价格
     */
    public void setOldPriceInfo(PriceRangeResp priceRangeEntity, String thanksFee, boolean isAcceptMore, boolean isInner,
                                String planStartTime, String peopleNum){
        // Plan code 5 when the callback is enabled and 1 otherwise; the new path reports 4 or 2
        // and the disallow path reports 3.
        if (null != freeRideCallback) {
            if (freeRideCallback.isEnabled()) {
                freeRideCallback.onPlanSelected(5);
            } else {
                freeRideCallback.onPlanSelected(1);
            }
        }
        // Guards direct calls, since this method is public and setPriceInfo already filters out
        // nulls.
        if (priceRangeEntity != null) {
            couponDescText.setText("已优惠");
            singleSelectView.setVisibility(GONE);
            // couponPrice is the display total including the bonus; the formulas below subtract
            // coupon_price and bonusPrice separately.
            couponPrice = priceRangeEntity.getCoupon_price();

            bonusPrice = 0;
            if (priceRangeEntity.getIs_bonus_usable() == 1) {
                bonusPrice = priceRangeEntity.getBonus_price();
            }
            couponPrice = couponPrice + bonusPrice;
            placeInfo.setAcceptMore(isAcceptMore);
            // Each subsidy goes through MoneyFormatter's text form and is parsed back to float, so
            // it can be subtracted alongside the other price terms.
            float fSubsidyPrice = Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_suggest_price()));
            float fSubsidySinglePriceChoose = Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_single_price()));
            float fSubsidyMultiPriceChoose = Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_multi_price()));

            // Inner formula: max(suggest − coupon − bonus − subsidy, 0) + unit_cost + thanks fee.
            // With suggest 30, coupon 5, bonus 2 and subsidy 3 that gives 20; adding unit_cost 1
            // and a thanks fee that parses to 2 gives 23. Only the discounted part is clamped at
            // 0.
            if(isInner){
                singlePrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                // multiPrice stays 0 unless multi_save_price_info is non-empty, in which case
                // tipsCostDiff equals singlePrice.
                boolean multiType = !StringUtils.isEmpty(priceRangeEntity.getMulti_save_price_info());
                multiPrice = 0;
                if (multiType) {
                    multiPrice = Math.max((fixedPrice ? priceRangeEntity.getSuggest_price() : priceRangeEntity.getMulti_price()) - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                }
                tipsCostDiff = singlePrice - multiPrice;
            } else {
                // The outer flow records 3 under this preference key each time it prices.
                UserPrefs.getInstance().cacheInt("sp_order_type_selected_based_last_order", 3);
                float fSubsidySinglePriceChooseTemp = fixedPrice ? fSubsidyPrice : fSubsidySinglePriceChoose;
                // The ternary binds before the subtractions, so fixedPrice uses suggest_price with
                // no coupon, bonus or subsidy taken off; only the non-fixed branch deducts them.
                singlePrice = Math.max(fixedPrice ? priceRangeEntity.getSuggest_price() : (priceRangeEntity.getSingle_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidySinglePriceChooseTemp), 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                if (placeInfo.isAcceptMore()) {
                    float fSubsidyMultiPriceChooseTemp = fixedPrice ? fSubsidyPrice : fSubsidyMultiPriceChoose;
                    multiPrice = Math.max(fixedPrice ? priceRangeEntity.getSuggest_price() : priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyMultiPriceChooseTemp, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                    // When the computed carpool price is not positive, it falls back to the
                    // suggest-based price and there is no comparison price.
                    if (multiPrice <= 0) {
                        multiPrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                        multiPriceOther = 0;
                    } else {
                        // multiPriceOther is assigned here and cleared in the branch above, so
                        // hasMultiSaving does not read a value an earlier call left.
                        multiPriceOther = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                    }
                    if (hasMultiSaving()) {
                        singlePrice = multiPriceOther;
                    } else {
                        if (isAcceptMore) {
                            multiPrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                        }
                    }
                } else {
                    // Without accept-more, multiPrice is the suggest-based figure that the
                    // "接受拼车1+1只需" offer shows below.
                    multiPrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
                }
                // The difference is positive only when hasMultiSaving holds; otherwise it is 0, so
                // no refund note appears.
                if (hasMultiSaving()) {
                    tipsCostDiff = multiPriceOther - multiPrice;
                } else {
                    tipsCostDiff = 0;
                }
            }
            // 0.01 absorbs float noise. When nothing follows the amount (no saving, or 4
            // passengers), the unit is written without the trailing comma.
            if (tipsCostDiff <= 0.01 || "4".equals(placeInfo.getPeopleNum())) {
                otherType2Text.setText("元");
            } else {
                otherType2Text.setText("元，");
            }
            // On this path the coupon row stays hidden in both branches; only its text and
            // infoPriceLayout depend on couponPrice.
            if (couponPrice > 0) {
                couponPriceLayout.setVisibility(GONE);
                couponPriceText.setText(MoneyFormatter.formatYuanFloat(couponPrice));
                infoPriceLayout.setVisibility(fixedPrice ? GONE : VISIBLE);
            } else {
                couponPriceLayout.setVisibility(GONE);
            }

            // Accept-more view: carpool price as the headline, single price as secondary, with
            // labels that depend on ecoPrice, isInner and fixedPrice.
            if (placeInfo.isAcceptMore()) {
                infoPriceLayout.setVisibility(fixedPrice ? GONE : VISIBLE);
                freeRidePriceText.setText(MoneyFormatter.formatYuanFloat(multiPrice));
                if (ecoPrice) {
                    priceTypeText.setText(fixedPrice ? "一口价": "0碳价");
                    otherTypeText.setText("预支付独享价");
                } else {
                    if (isInner) {
                        priceTypeText.setText(fixedPrice ? "一口价": ResourceUtil.getInstance().getStringById(R.string.take_order_after_pinche_price));
                        otherTypeText.setText("预支付独享价");
                    } else {
                        priceTypeText.setText(fixedPrice ?  "一口价": ResourceUtil.getInstance().getStringById(R.string.take_order_inter_share_price));
                        otherTypeText.setText("独享价");
                    }
                }
                moneyView.setMoneyText(MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_suggest_price()));
                otherPriceText.setText(MoneyFormatter.formatYuanFloat(singlePrice));
                // Shows the note only when the difference exceeds 0.01. With singlePrice 23 and
                // tipsCostDiff 5 it reads "需预付23元，拼成返还5元"; when jd_baitiao is 1 only the
                // not-matched single price appears.
                if (isInner || hasMultiSaving()) {
                    otherTypeLayout.setVisibility(GONE);
                    if (tipsCostDiff > 0.01) {
                        innerPriceInfoText.setVisibility(VISIBLE);
                        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.aven_font);
                        SpannableTextBuilder builder = new SpannableTextBuilder(context);
                        if (priceRangeEntity.getJd_baitiao() == 1) {
                            builder.appendText("未拼成");
                            builder.appendSpans(MoneyFormatter.formatYuanFloat(singlePrice), new PlainTypefaceSpan(typeface));
                            builder.appendText("元");
                        } else {
                            builder.appendText("需预付");
                            builder.appendColoredBold(MoneyFormatter.formatYuanFloat(singlePrice), getResources().getColor(R.color.color_FF7700, null));
                            builder.appendText("元，拼成返还");
                            builder.appendColoredBold(MoneyFormatter.formatYuanFloat(tipsCostDiff), getResources().getColor(R.color.color_FF7700, null));
                            builder.appendText("元");
                        }
                        innerPriceInfoText.setText(builder.getText());

                    } else {
                        innerPriceInfoText.setVisibility(GONE);
                    }
                } else {
                    otherTypeLayout.setVisibility(GONE);
                    innerPriceInfoText.setVisibility(GONE);
                }
                // Grey marks the single price as secondary in the accept-more view.
                otherPriceText.setTextColor(getResources().getColor(R.color.color_868DA3));
            } else {
                // Single-ride view: the single price is the headline and the carpool option may be
                // offered beneath it.
                freeRidePriceText.setText(MoneyFormatter.formatYuanFloat(singlePrice));
                priceTypeText.setText("独享价");
                infoPriceLayout.setVisibility(fixedPrice ? GONE : VISIBLE);

                // Inner uses the suggest subsidy and outer uses the single subsidy, matching the
                // subsidy subtracted in each formula.
                moneyView.setMoneyText(MoneyFormatter.formatFenAsYuanInt(isInner ? priceRangeEntity.getSubsidy_suggest_price() : priceRangeEntity.getSubsidy_single_price()));

                // Four passengers cannot share a ride, so no carpool offer or note is shown.
                if ("4".equals(placeInfo.getPeopleNum())) {
                    otherTypeLayout.setVisibility(GONE);
                    innerPriceInfoText.setVisibility(GONE);
                } else {
                    if (isInner) {
                        otherTypeLayout.setVisibility(GONE);
                        if (tipsCostDiff > 0.01) {
                            // Falls back to a string resource when the response has no
                            // discount_content.
                            if(TextUtils.isEmpty(priceRangeEntity.getDiscount_content())){
                                innerPriceInfoText.setText(ResourceUtil.getInstance().getStringById(R.string.place_order_multi_def_title));
                            }else {
                                innerPriceInfoText.setText(priceRangeEntity.getDiscount_content());
                            }
                            innerPriceInfoText.setVisibility(VISIBLE);
                        } else {
                            otherTypeLayout.setVisibility(GONE);
                            innerPriceInfoText.setVisibility(GONE);
                        }
                    } else {
                        innerPriceInfoText.setVisibility(GONE);
                        otherTypeLayout.setVisibility(VISIBLE);
                        otherTypeText.setText("接受拼车1+1只需");
                        otherPriceText.setText(MoneyFormatter.formatYuanFloat(multiPrice));
                    }
                    // Orange highlights the carpool offer in both the inner and the outer branch.
                    otherPriceText.setTextColor(getResources().getColor(R.color.color_F3A006));
                }
            }
            // The floor label appears while the start time or people count is missing or the count
            // is "0", because the price is then not final.
            if (TextUtils.isEmpty(planStartTime) || "0".equals(peopleNum) || TextUtils.isEmpty(peopleNum)) {
                priceFloorText.setVisibility(VISIBLE);
            } else {
                priceFloorText.setVisibility(GONE);
            }
        }
    }

    /**
     * 新价格体系
     */
    public void setNewPriceInfo(PriceRangeResp priceRangeEntity, String thanksFee, boolean isAcceptMore, boolean isInner,
                              String planStartTime, String peopleNum){
        // Reports plan code 4 or 2, depending on whether the callback is enabled.
        if (null != freeRideCallback) {
            freeRideCallback.onPlanSelected(freeRideCallback.isEnabled() ? 4 : 2);
        }
        // Only this path shows the single-select row; the other two hide it, which is what
        // isSingleSelectVisible reports.
        singleSelectView.setVisibility(VISIBLE);
        innerPriceInfoText.setVisibility(GONE);
        otherTypeLayout.setVisibility(GONE);

        couponPrice = priceRangeEntity.getCoupon_price();
        bonusPrice = 0;
        if (priceRangeEntity.getIs_bonus_usable() == 1) {
            bonusPrice = priceRangeEntity.getBonus_price();
        }
        couponPrice = couponPrice + bonusPrice;

        placeInfo.setAcceptMore(isAcceptMore);
        // Unlike the other paths, no subsidy is deducted here.
        singlePrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
        // Precedence as in the old path: fixedPrice uses suggest_price undiscounted. Otherwise,
        // fixed_price 20, coupon 3, bonus 1, unit_cost 1 and a thanks fee that parses to 2 give
        // max(16, 0) + 3 = 19.
        multiPrice = Math.max(fixedPrice ? priceRangeEntity.getSuggest_price() : priceRangeEntity.getFixed_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
        priceTypeText.setText(fixedPrice ? "一口价" : "拼车价");
        freeRidePriceText.setText(MoneyFormatter.formatYuanFloat(multiPrice));
        couponDescText.setText("已优惠");

        if (couponPrice > 0) {
            couponPriceText.setText(MoneyFormatter.formatYuanFloat(couponPrice));
            otherType2Text.setText("元");
            couponPriceLayout.setVisibility(VISIBLE);
            infoPriceLayout.setVisibility(fixedPrice ? GONE : VISIBLE);
        } else {
            couponPriceLayout.setVisibility(GONE);
        }

        singlePriceText.setText(MoneyFormatter.formatYuanFloat(singlePrice));
        // A checked box means single ride, so it is the inverse of accept-more.
        selectFlagCheckBox.setChecked(!isAcceptMore);

        // Besides showing the floor label, this switches the single-price suffix to "元起" while the
        // price is not final.
        if (TextUtils.isEmpty(planStartTime) || "0".equals(peopleNum) || TextUtils.isEmpty(peopleNum)) {
            priceFloorText.setVisibility(VISIBLE);
            singlePriceEndText.setText("元起");
        } else {
            priceFloorText.setVisibility(GONE);
            singlePriceEndText.setText("元");
        }
    }

    /**
     * 禁用拼车情况
     */
    public void setDisallowMultiPriceInfo(PriceRangeResp priceRangeEntity, String thanksFee, boolean isAcceptMore, boolean isInner,
                              String planStartTime, String peopleNum){
        // Plan code 3 marks the disallow-multi case.
        if (null != freeRideCallback) {
            freeRideCallback.onPlanSelected(3);
        }
        singleSelectView.setVisibility(GONE);
        innerPriceInfoText.setVisibility(GONE);
        otherTypeLayout.setVisibility(GONE);

        couponPrice = priceRangeEntity.getCoupon_price();
        bonusPrice = 0;
        if (priceRangeEntity.getIs_bonus_usable() == 1) {
            bonusPrice = priceRangeEntity.getBonus_price();
        }
        couponPrice = couponPrice + bonusPrice;
        placeInfo.setAcceptMore(isAcceptMore);
        float fSubsidyPrice = Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_suggest_price()));
        float fSubsidySinglePriceChoose = Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_single_price()));
        float fSubsidyMultiPriceChoose = Float.parseFloat(MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_multi_price()));

        // The inner carpool price deducts the multi subsidy, whereas the old path deducts the
        // suggest subsidy.
        if (isInner) {
            singlePrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            boolean multiType = !StringUtils.isEmpty(priceRangeEntity.getMulti_save_price_info());
            multiPrice = 0;
            if (multiType) {
                multiPrice = Math.max(priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyMultiPriceChoose, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            }
        } else {
            // Outer: the single price comes from single_price and the headline "multiPrice" from
            // suggest_price.
            singlePrice = Math.max(priceRangeEntity.getSingle_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidySinglePriceChoose, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            multiPrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice - fSubsidyPrice, 0) + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
        }

        // Always labelled as a fixed price here, whatever fixedPrice holds.
        priceTypeText.setText("一口价");
        freeRidePriceText.setText(MoneyFormatter.formatYuanFloat(multiPrice));
        couponDescText.setText("已优惠");

        String moneyPrice = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_suggest_price());
        moneyView.setMoneyText(moneyPrice);

        // The coupon row and infoPriceLayout are hidden either way on this path; only the texts
        // are updated.
        if (couponPrice > 0) {
            couponPriceText.setText(MoneyFormatter.formatYuanFloat(couponPrice));
            otherType2Text.setText("元");
            couponPriceLayout.setVisibility(GONE);
            infoPriceLayout.setVisibility(GONE);
        } else {
            couponPriceLayout.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(planStartTime) || "0".equals(peopleNum) || TextUtils.isEmpty(peopleNum)) {
            priceFloorText.setVisibility(VISIBLE);
        } else {
            priceFloorText.setVisibility(GONE);
        }
    }

    /**
     * True after setNewPriceInfo and false after the disallow-multi path or an old-path call with
     * a response.
     */
    public boolean isSingleSelectVisible(){
        return singleSelectView.getVisibility() == VISIBLE;
    }

    /**
     * Clears the outputs that setPriceInfo produced, without touching prices or views.
     */
    public void resetTipsAndBadge(){
        tipsCost = 0;
        newFlagUrl = "";
    }

    /**
     * Returns false while placeInfo is null. For example, multiPrice 18 and multiPriceOther 23
     * give true; with no comparison price (0) it gives false.
     */
    public final boolean hasMultiSaving() {
        return placeInfo != null && placeInfo.isAcceptMore() && multiPriceOther > 0 && multiPriceOther - multiPrice > 0;
    }

    /**
     * All four views share this listener; onClick tells them apart by ID.
     */
    public final void bindClickListeners() {
        freeRideLayout.setOnClickListener(this);
        aboutPriceImage.setOnClickListener(this);
        singleSelectView.setOnClickListener(this);
        selectFlagCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before dispatch, for every click.
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.ivAboutPrice:
            case R.id.ll_free_ride_price:
                 // Opens price details using the current multi type and difference, and passes 0
                 // as the eco ride type when getTalreVex returns null.
                 freeRideCallback.onPriceDetailClick(getMultiType(), tipsCostDiff, false, true, freeRideCallback.getTalreVex() == null ? 0 : freeRideCallback.getTalreVex().getEco_ride_type());
                break;
            case R.id.iv_select_flag:
            case R.id.ll_single_select:
                 // A count below 4 (including 0 from an empty or unparsable value) toggles
                 // accept-more, mirrors it on the checkbox, then notifies the callback and asks
                 // for a price refresh.
                 if (getSelectPeopleNum() < 4) {
                     placeInfo.setAcceptMore(!placeInfo.isAcceptMore());
                     selectFlagCheckBox.setChecked(!placeInfo.isAcceptMore());
                     freeRideCallback.onSubmitStateChanged(placeInfo.isAcceptMore(), true, true);
                     freeRideCallback.onPriceRefresh();
                 } else {
                     // With 4 or more passengers, the checkbox is forced back to single ride and a
                     // toast explains why.
                     if (!selectFlagCheckBox.isChecked()) {
                        selectFlagCheckBox.setChecked(true);
                    }
                     ToastUtil.showToastText("4人乘车不可拼车");
                 }
                break;
            default:
                break;
        }
    }

    /**
     * With carpool disallowed, the multi type follows the people count; otherwise it follows the
     * accept-more flag.
     */
    private boolean getMultiType() {
        if(disallowMulti){
            return getSelectPeopleNum() < 4;
        }else {
            return placeInfo.isAcceptMore();
        }
    }

    /**
     * Returns 0 when the people count is empty or not a valid integer, so callers treat it as
     * fewer than 4.
     */
    private int getSelectPeopleNum() {
        int pNum = 0;
        try {
            if (!TextUtils.isEmpty(placeInfo.getPeopleNum())) {
                pNum = Integer.parseInt(placeInfo.getPeopleNum());
            }
        } catch (Exception e) {

        }
        return pNum;
    }

    /**
     * Sets the checkbox only; placeInfo and the prices are left untouched.
     */
    public void setSelectFlag(boolean isCheck) {
        selectFlagCheckBox.setChecked(isCheck);
    }

    /**
     * Offset of the price icon within rootView, as computed by ViewOffsetUtils.
     */
    public int[] getViewLocation(View rootView) {
        return ViewOffsetUtils.getOffsetInRoot(freePriceIcon, rootView);
    }

    /**
     * Picks the CMS carpool or single-ride image URL by isAcceptMore, and uses the matching
     * bundled drawable as Glide's placeholder.
     */
    public void setCarImage(boolean isAcceptMore) {
        String imageUrl;
        int defaultImgRes;

        if (isAcceptMore) {
            imageUrl = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_ShareCar1plus1Img_Inner().getimageUrl();
            defaultImgRes = R.drawable.img_place_the_orde_shunfeng_multi;

        } else {
            imageUrl = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_ShareCarSingleImg_Inner().getimageUrl();
            defaultImgRes = R.drawable.img_place_the_orde_shunfeng_duxiang;
        }

        GlideImageUtil.loadWithPlaceholder(getContext(), imageUrl, carFlagImage, defaultImgRes);
    }
}
