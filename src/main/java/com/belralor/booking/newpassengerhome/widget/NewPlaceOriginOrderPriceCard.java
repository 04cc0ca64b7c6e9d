/*
 * Renders a ride booking price card. It inflates its own layout, computes a sharing price and a
 * single-ride price from a PriceRangeResp, and shows them with labels and hints that depend on the
 * rider's sharing choice. setCallBack must run first, because the price and click paths read
 * placeInfo and submitCallback. setPriceInfo then picks one of three price methods, sets the badge
 * URL and calls updateCouponInfo, which reads the singlePrice those methods just wrote. Taps on
 * the price area ask submitCallback for price details, and taps on the single-ride row flip
 * placeInfo's sharing flag and ask for a price refresh.
 */
package com.belralor.booking.newpassengerhome.widget;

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
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.widget.SmartMoneyView;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.ViewOffsetUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.MoneyFormatter;

import passenger.view.FreeRideSubmitCallback;

import passenger.view.PeopleNumView;

import storage2.UserPrefs;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

/**
 * Acts as its own click listener for the price area, the info icon, the single-ride row and its
 * checkbox, so onClick dispatches on view id.
 */
public class NewPlaceOriginOrderPriceCard extends ConstraintLayout implements View.OnClickListener  {

    public TextView freeRidePriceText;  //价格
    public TextView tvPriceType;  //价格类型
    public TextView tvFreePriceIcon; //价格
    public TextView tvOtherType; //类型
    public TextView tvOtherType2;
    public TextView tvOtherType3;
    public TextView tvPriceFloor; //价格底线

    public TextView tvOtherPrice; //价格
    public TextView couponPriceText;  //优惠卡抵扣金额
    public TextView couponDescText; //优惠卡抵扣描述
    public TextView tvInnerPriceInfo; //价格说明
    public TextView tv_single_price_end;

    public ConstraintLayout clFreeRidePrice; //专享价格容器
    public ConstraintLayout priceInfoLayout;
    public LinearLayout llCouponPrice; //  优惠卡
    public LinearLayout llInfoPrice; //  拼车费用信息

    public LinearLayout llOtherType;

    public CheckBox iv_select_flag;  //勾选
    public TextView tv_coupon_tip;   //优惠提示
    public TextView tvSinglePrice;   //独享价

    public ImageView im_car_flag;    //散单和拼单图标
    public ImageView ivAboutPrice;   //详情

    /**
     * Main figure in freeRidePriceText for the sharing, new and disallowed layouts; every price
     * method rewrites it, and hasMultiSaving compares multiPrice against it.
     */
    public float displayPrice; //展示的拼车价
    public float singlePrice; //单车价
    public float multiPrice;  //拼车价
    public SmartMoneyView smartMoneyView;
    public PeopleNumView placeInfo;
    public View ll_single_select; //单人独享选择栏
    /**
     * Set only by setOldPriceInfo; it is passed to submitCallback on a price detail tap, and
     * values at or below 0.01 hide the saving hint.
     */
    public float savingAmount; // 拼成可省金额
    /**
     * Coupon price plus any usable bonus, recomputed by each price method; the coupon row only
     * shows when it is above zero.
     */
    public float couponTotal;
    public float bonusPrice;
    public FreeRideSubmitCallback submitCallback;

    /**
     * Reset to 0 at the start of setPriceInfo and by resetTips, then set by updateCouponInfo to
     * either the coupon-plus-bonus sum or the deduction amount.
     */
    public float tipsCost = 0;
    public boolean fixedPrice; //是否是一口价
    public boolean ecoPrice; //是否是碳中和价格
    /**
     * Stays -1 until updateCouponInfo sets it to 1, 2 or 3 according to which coupon case applies.
     */
    public int profitType = -1; //营销优惠类型
    public String couponDisplayText = ""; //优惠展示文案
    public String newFlagUrl = ""; //角标地址
    public Context context;

    /**
     * Copied in setPriceInfo; when true, getMultiType reports sharing from the rider count rather
     * than from placeInfo.
     */
    public boolean disallowMulti; //是否禁止拼车

    public String getCouponText() {
        return couponDisplayText;
    }

    public String getNewFlagUrl() {
        return newFlagUrl;
    }

    public int getProfitType() {
        return profitType;
    }

    public float getTipsCost() {
        return tipsCost;
    }

    public NewPlaceOriginOrderPriceCard(Context context) {
        this(context, null);
    }

    public NewPlaceOriginOrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the layout is inflated and the views are bound once per
     * instance, right after the superclass is set up.
     */
    public NewPlaceOriginOrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        context = getContext();
        // Inflating with attachToRoot true makes the layout's views children of this card, which
        // is what lets the findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.place_order_origin_card, this, true);

        freeRidePriceText = findViewById(R.id.tv_free_ride_price);
        freeRidePriceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        tvFreePriceIcon = findViewById(R.id.tv_free_price_icon);
        couponPriceText = findViewById(R.id.tv_coupon_price);
        clFreeRidePrice = findViewById(R.id.ll_free_ride_price);
        llCouponPrice = findViewById(R.id.ll_coupon_price);
        priceInfoLayout = findViewById(R.id.ll_price_info);
        tv_coupon_tip = findViewById(R.id.tv_tip_coupon);
        llInfoPrice = findViewById(R.id.ll_info_price);

        tvOtherType = findViewById(R.id.tvOtherType);
        tvPriceType = findViewById(R.id.tvPriceType);
        tvOtherType2 = findViewById(R.id.tvOtherType2);
        im_car_flag = findViewById(R.id.im_car_flag);

        llOtherType = findViewById(R.id.llOtherType);
        ivAboutPrice = findViewById(R.id.ivAboutPrice);
        tvInnerPriceInfo = findViewById(R.id.tvInnerPriceInfo);
        tvOtherPrice = findViewById(R.id.tvOtherPrice);
        tvPriceFloor = findViewById(R.id.tvPriceFloor);
        couponDescText = findViewById(R.id.tv_coupon_desc);

        ll_single_select = findViewById(R.id.ll_single_select);
        tvSinglePrice = findViewById(R.id.tvSinglePrice);
        iv_select_flag = findViewById(R.id.iv_select_flag);
        tvOtherType3 = findViewById(R.id.tvOtherType3);
        tv_single_price_end = findViewById(R.id.tv_single_price_end);


        smartMoneyView = findViewById(R.id.smart_money_view);

        freeRidePriceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        tvFreePriceIcon.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        tvOtherPrice.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        couponPriceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        // Click binding comes last because it needs the view fields found above to be non-null.
        bindClickListeners();
    }

    public final void bindClickListeners() {
        clFreeRidePrice.setOnClickListener(this);
        ivAboutPrice.setOnClickListener(this);
        ll_single_select.setOnClickListener(this);
        iv_select_flag.setOnClickListener(this);
    }

    /**
     * When sharing is disallowed, this reports true only for fewer than four riders, and an empty
     * or unparsable count reads as 0 and so gives true. Otherwise it mirrors placeInfo's sharing
     * flag.
     */
    private boolean getMultiType() {
        if (disallowMulti) {
            return getSelectPeopleNum() < 4;
        }
        return placeInfo.isAcceptMore();
    }


    @Override
    public void onClick(View view) {
        CydeZaHelp.a(view);
        switch (view.getId()) {
            case R.id.ivAboutPrice:
            case R.id.ll_free_ride_price:
                // Sends the current sharing state and savingAmount; the last argument falls back
                // to 0 when getTalreVex returns null. submitCallback must already be set, as there
                // is no null check here.
                submitCallback.onPriceDetailClick(getMultiType(), savingAmount, false, true, submitCallback.getTalreVex() == null ? 0 : submitCallback.getTalreVex().getEco_ride_type());
                break;
            case R.id.iv_select_flag:
            case R.id.ll_single_select:
                // With four or more riders sharing cannot be turned on: the checkbox is forced
                // checked, which in this card means single ride, and a toast says four riders
                // cannot share.
                if (getSelectPeopleNum() >= 4) {
                    // A CheckBox toggles itself before its click listener runs, so a tap on an
                    // already checked box would leave it unchecked without this reset.
                    if (!iv_select_flag.isChecked()) {
                        iv_select_flag.setChecked(true);
                    }
                    ToastUtil.showToast("4人乘车不可拼车");
                    return;
                }
                // Flips the sharing flag, then sets the checkbox to its inverse, which overrides
                // the CheckBox's own toggle so the box always follows placeInfo.
                placeInfo.setAcceptMore(!placeInfo.isAcceptMore());
                iv_select_flag.setChecked(!placeInfo.isAcceptMore());
                submitCallback.onSubmitStateChanged(placeInfo.isAcceptMore(),true,true);
                submitCallback.onPriceRefresh();
                break;
        }
    }

    /**
     * Must be called before setPriceInfo or any click, since both dereference placeInfo and
     * onClick uses submitCallback without a null check.
     */
    public void setCallBack(PeopleNumView placeInfo, FreeRideSubmitCallback submitCallback) {
        this.placeInfo = placeInfo;
        this.submitCallback = submitCallback;
    }

    public void setIsEcoPrice(boolean isEcoPrice) {
        this.ecoPrice = isEcoPrice;
    }

    public void setFixedPrice(boolean fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    /**
     * Uses the sharing CMS image when need is true and the single-ride one otherwise, each with a
     * bundled drawable as placeholder.
     */
    public void setCarImage(boolean need) {
        String url;
        int defaultResId;
        if (need) {
            url = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_ShareCar1plus1Img_Inner().getimageUrl();
            defaultResId = R.drawable.img_place_the_orde_shunfeng_multi;
        } else {
            url = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_ShareCarSingleImg_Inner().getimageUrl();
            defaultResId = R.drawable.img_place_the_orde_shunfeng_duxiang;
        }
        GlideImageUtil.loadWithPlaceholder(getContext(), url, im_car_flag, defaultResId);
    }


    /**
     * Returns at once on a null range, leaving earlier prices on screen. Otherwise disallowMulti
     * wins first and uses a forced false sharing flag; inner ranges with enable_fixed_price of 1
     * go to setNewPriceInfo; all other ranges go to setOldPriceInfo.
     */
    public void setPriceInfo(PriceRangeResp priceRange,
                             CouponRidePriceEntity couponPrice,
                             String maxCost,
                             boolean needMulti,
                             boolean inner,
                             String planStartTime,
                             String expectPeoples,
                             boolean disallowMulti) {
        if (priceRange == null) return;
        tipsCost = 0;
        this.disallowMulti = disallowMulti;
        if (disallowMulti) {
            setDisallowMultiPriceInfo(priceRange, maxCost, false, inner,
                    planStartTime, expectPeoples);
        } else if (inner && (priceRange.getEnable_fixed_price() == 1)
        ) {
            setNewPriceInfo(priceRange, maxCost, needMulti, inner,
                    planStartTime, expectPeoples);
        } else {
            setOldPriceInfo(priceRange, maxCost, needMulti, inner,
                    planStartTime, expectPeoples);
        }
        // The badge URL is kept only when the callback reports enabled and badge_single is
        // non-empty; every other case clears it so an earlier badge is not reused.
        if (submitCallback != null && submitCallback.isEnabled() && !TextUtils.isEmpty(priceRange.getBadge_single())) {
            tipsCost = 0;
            newFlagUrl = priceRange.getBadge_single();
        } else {
            newFlagUrl = "";
        }
        // Runs after the price method because updateCouponInfo compares the spend threshold with
        // the singlePrice just computed.
        updateCouponInfo(priceRange, couponPrice);
        // Restores the caller's sharing choice, which also replaces the false set by
        // setDisallowMultiPriceInfo.
        placeInfo.setAcceptMore(needMulti);
        // Only non-inner cards report the new sharing state here, passing false as the third flag
        // where onClick passes true.
        if (!inner){
            if (submitCallback != null) {
                submitCallback.onSubmitStateChanged(needMulti, true,false);
            }
        }
    }

    /**
     * Computes both prices without subtracting subsidies. With suggest_price 50, coupon_price 10,
     * a usable bonus of 5, unit_cost 2 and costs parsing to 3, singlePrice is max(50 - 10 - 5, 0)
     * + 2 + 3 = 40. displayPrice uses the same formula, based on suggest_price when fixedPrice is
     * set and on fixed_price otherwise.
     */
    public void setNewPriceInfo(PriceRangeResp priceRange,
                             String costs,
                             boolean was_multi,
                             boolean inner,
                             String planStartTime,
                             String expectPeoples) {
        if (submitCallback != null) {
            // Reports plan 4 when the callback is enabled and 2 otherwise.
            submitCallback.onPlanSelected(submitCallback.isEnabled() ? 4 : 2);
        }
        ll_single_select.setVisibility(VISIBLE); // 选择拼车或者单乘
        tvInnerPriceInfo.setVisibility(GONE);
        llOtherType.setVisibility(GONE);
        couponTotal = priceRange.getCoupon_price();
        bonusPrice = 0;
        if (priceRange.getIs_bonus_usable() == 1) {
            bonusPrice = priceRange.getBonus_price();
        }
        couponTotal = couponTotal + bonusPrice;
        placeInfo.setAcceptMore(was_multi);

        //  新一口价
        singlePrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice
                , 0) + priceRange.getUnit_cost() + NumberUtils.parseFloatSafe(costs); // 独享价
        displayPrice = Math.max((fixedPrice
                ? priceRange.getSuggest_price()
                : priceRange.getFixed_price()) - priceRange.getCoupon_price() - bonusPrice
                , 0) + priceRange.getUnit_cost() + NumberUtils.parseFloatSafe(costs); // 底价
        tvPriceType.setText(fixedPrice ? "一口价" : "拼车价");
        freeRidePriceText.setText(NumberUtils.formatPrice(displayPrice));
        couponDescText.setText("已优惠");
        // The coupon row appears only for a positive total, and the cost breakdown row is hidden
        // for fixed prices.
        if (couponTotal > 0) {
            couponPriceText.setText(NumberUtils.formatPrice(couponTotal));
            tvOtherType2.setText("元");
            llCouponPrice.setVisibility(VISIBLE);
            llInfoPrice.setVisibility(fixedPrice ? GONE : VISIBLE);
        } else {
            llCouponPrice.setVisibility(GONE);
        }
        tvSinglePrice.setText(NumberUtils.formatPrice(singlePrice));
        // Checked means single ride, so the box is the inverse of the sharing flag.
        iv_select_flag.setChecked(!was_multi);

        // With no planned start time, or with empty or zero expected riders, the floor label shows
        // and the single price ends with the from-suffix; otherwise it ends with the plain unit.
        if (TextUtils.isEmpty(planStartTime) || "0".equals(expectPeoples) || TextUtils.isEmpty(expectPeoples)) {
            tvPriceFloor.setVisibility(VISIBLE);
            tv_single_price_end.setText("元起");
        } else {
            tvPriceFloor.setVisibility(GONE);
            tv_single_price_end.setText("元");
        }

    }

    /**
     * Older price layout with subsidies subtracted. The inner branch prices single from
     * suggest_price and sharing from multi_price. The outer branch also picks between single_price
     * and multi_price, compares the results and may swap in the suggest-based price.
     */
    public void setOldPriceInfo(PriceRangeResp priceRange,
                             String maxCost,
                             boolean was_multi,
                                boolean inner,
                                String planStartTime,
                                String expectPeoples) {
        if (submitCallback != null) {
            // Plan 5 when enabled, 1 otherwise; the callback runs even when priceRange is null,
            // and the check below then returns.
            submitCallback.onPlanSelected(submitCallback.isEnabled() ? 5 : 1);
        }

        if (priceRange == null) return;

        couponDescText.setText("已优惠");
        ll_single_select.setVisibility(GONE);

        couponTotal = priceRange.getCoupon_price();
        bonusPrice = 0;
        if (priceRange.getIs_bonus_usable() == 1) {
            bonusPrice = priceRange.getBonus_price();
        }
        couponTotal = couponTotal + bonusPrice;

        placeInfo.setAcceptMore(was_multi);

        String subsidySuggestPriceStr = MoneyFormatter.formatFenAsYuanInt(priceRange.getSubsidy_suggest_price());
        String subsidySinglePriceStr = MoneyFormatter.formatFenAsYuanInt(priceRange.getSubsidy_single_price());
        String subsidyMultiPriceStr = MoneyFormatter.formatFenAsYuanInt(priceRange.getSubsidy_multi_price());

        // Float.parseFloat throws on a non-numeric string, so each formatter output must be a
        // plain number here.
        float subsidy_suggest_price = Float.parseFloat(subsidySuggestPriceStr);
        float subsidy_single_price = Float.parseFloat(subsidySinglePriceStr);
        float subsidy_multi_price = Float.parseFloat(subsidyMultiPriceStr);


        if (inner){

            // 独享价，取suggestPrice
            singlePrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                    + priceRange.getUnit_cost()
                    + NumberUtils.parseFloatSafe(maxCost); // 独享价

            // 底价，是拼车价
            String multi_save_price_info = priceRange.getMulti_save_price_info();
            // displayPrice stays 0 unless multi_save_price_info is non-empty, and savingAmount is
            // singlePrice minus displayPrice either way.
            displayPrice = 0;
            if (!StringUtils.isEmpty(multi_save_price_info)){ //有拼车价，取拼车价、 底价
                displayPrice = Math.max((fixedPrice ? priceRange.getSuggest_price() : priceRange.getMulti_price())
                        - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                        + priceRange.getUnit_cost()
                        + NumberUtils.parseFloatSafe(maxCost);
            }
            savingAmount = singlePrice - displayPrice;
        }else {
            // Every non-inner call stores 3 under this preference key.
            UserPrefs.getInstance().putInt("sp_order_type_selected_based_last_order", 3);
            // A fixed price takes both its base and its subsidy from the suggest fields.
            float singleSubsidy = fixedPrice ? subsidy_suggest_price : subsidy_single_price;
            singlePrice = Math.max((fixedPrice ? priceRange.getSuggest_price() : priceRange.getSingle_price())
                    - priceRange.getCoupon_price() - bonusPrice - singleSubsidy, 0)
                    + priceRange.getUnit_cost()
                    + NumberUtils.parseFloatSafe(maxCost); // 独享价
            if (placeInfo.isAcceptMore()) {
                float multiSubsidy = fixedPrice ? subsidy_suggest_price : subsidy_multi_price;
                displayPrice = Math.max((fixedPrice ? priceRange.getSuggest_price() : priceRange.getMulti_price())
                        - priceRange.getCoupon_price() - bonusPrice - multiSubsidy, 0)
                        + priceRange.getUnit_cost()
                        + NumberUtils.parseFloatSafe(maxCost);
                // If the multi price discounts to zero or below, the display price falls back to
                // the suggest-based price. multiPrice is cleared in this case, so it does not keep
                // the value from an earlier call.
                if (displayPrice <= 0) {
                    displayPrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                            + priceRange.getUnit_cost()
                            + NumberUtils.parseFloatSafe(maxCost);
                    multiPrice = 0;
                } else {
                    multiPrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                            + priceRange.getUnit_cost()
                            + NumberUtils.parseFloatSafe(maxCost);
                }
                // Worked case with fixedPrice false, and bonus, subsidies, unit cost and extra
                // cost all at 0: single_price 60, multi_price 45, suggest_price 50, coupon 10.
                // singlePrice is 50, displayPrice is 35 and multiPrice is 40. Since 40 - 35 > 0,
                // singlePrice becomes 40 and savingAmount below is 5.
                if (hasMultiSaving()) {
                    singlePrice = multiPrice;
                } else if (was_multi) {
                    displayPrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                            + priceRange.getUnit_cost()
                            + NumberUtils.parseFloatSafe(maxCost);
                }
            } else {
                displayPrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                        + priceRange.getUnit_cost()
                        + NumberUtils.parseFloatSafe(maxCost); // 底价
            }
            if (hasMultiSaving()) {
                savingAmount = multiPrice - displayPrice;
            } else {
                savingAmount = 0;
            }
        }

        // A saving above 0.01 with other than four riders ends the unit text with a comma;
        // otherwise the unit stands alone.
        if (!(savingAmount <= 0.01) && !"4".equals(placeInfo.getPeopleNum())) {
            tvOtherType2.setText("元，");
        } else {
            tvOtherType2.setText("元");
        }

        if (couponTotal > 0) {
            llCouponPrice.setVisibility(GONE);
            couponPriceText.setText(NumberUtils.formatPrice(couponTotal));
            llInfoPrice.setVisibility(fixedPrice ? GONE : VISIBLE);
        } else {
            llCouponPrice.setVisibility(GONE);
        }

        // Sharing accepted: the main figure is displayPrice and the grey secondary figure is
        // singlePrice.
        if (placeInfo.isAcceptMore()){
            llInfoPrice.setVisibility(fixedPrice ? GONE : VISIBLE);
            freeRidePriceText.setText(NumberUtils.formatPrice(displayPrice));

            // Eco pricing labels the sharing price as zero-carbon unless it is fixed; fixed prices
            // always get the one-price label.
            if (ecoPrice) {  //为true就是碳中和
                tvPriceType.setText(fixedPrice ? "一口价" : "0碳价");
                tvOtherType.setText("预支付独享价");
            } else {
                tvPriceType.setText(fixedPrice
                        ? "一口价"
                        : inner ? ResourceUtil.getInstance().getStringById(R.string.take_order_after_pinche_price) : ResourceUtil.getInstance().getStringById(R.string.take_order_inter_share_price));
                tvOtherType.setText(inner ? "预支付独享价" : "独享价");
            }
            smartMoneyView.setMoneyText(subsidySuggestPriceStr);
            tvOtherPrice.setText(NumberUtils.formatPrice(singlePrice));

            // Non-inner cards without a sharing saving show no hint. Otherwise the hint line
            // appears only for a saving above 0.01.
            if (!inner && !hasMultiSaving()) {
                llOtherType.setVisibility(GONE);
                tvInnerPriceInfo.setVisibility(GONE);
            } else {
                llOtherType.setVisibility(GONE);
                if (savingAmount > 0.01) {
                    tvInnerPriceInfo.setVisibility(VISIBLE);
                    Typeface font = ResourcesCompat.getFont(getContext(), R.font.aven_font);
                    SpannableTextBuilder builder = new SpannableTextBuilder(context);
                    // When jd_baitiao is 1 the hint shows only the unshared price in the custom
                    // font. Otherwise it states the prepaid single price and the amount returned
                    // once the ride is shared.
                    if (priceRange.getJd_baitiao() == 1){
                        builder.appendText("未拼成");
                        builder.appendSpans(NumberUtils.formatPrice(singlePrice), new PlainTypefaceSpan(font));
                        builder.appendText("元");
                    }else {
                        builder.appendText("需预付");
                        builder.appendText(NumberUtils.formatPrice(singlePrice));
                        builder.appendText("元，拼成返还");
                        builder.appendText(NumberUtils.formatPrice(savingAmount));
                        builder.appendText("元");
                    }

                    tvInnerPriceInfo.setText(builder.getText());
                } else {
                    tvInnerPriceInfo.setVisibility(GONE);
                }
            }
            tvOtherPrice.setTextColor(getResources().getColor(R.color.color_868DA3));
        }else {
            freeRidePriceText.setText(NumberUtils.formatPrice(singlePrice));
            tvPriceType.setText("独享价");
            llInfoPrice.setVisibility(fixedPrice ? GONE : VISIBLE);

            smartMoneyView.setMoneyText(inner ? subsidySuggestPriceStr : subsidySinglePriceStr);
            // Four riders get no sharing hint at all.
            if ("4".equals(placeInfo.getPeopleNum())) {//4人
                llOtherType.setVisibility(GONE);
                tvInnerPriceInfo.setVisibility(GONE);
            }else {
                if (inner) {
                    llOtherType.setVisibility(GONE);
                    if (savingAmount > 0.01){
                        // Falls back to a bundled string when the response has no
                        // discount_content.
                        if (TextUtils.isEmpty(priceRange.getDiscount_content())) {
                            //接口未返回时使用默认文案
                            tvInnerPriceInfo.setText(ResourceUtil.getInstance().getStringById(R.string.place_order_multi_def_title));
                        }else {
                            tvInnerPriceInfo.setText(priceRange.getDiscount_content());
                        }
                        tvInnerPriceInfo.setVisibility(VISIBLE);
                    }else {
                        llOtherType.setVisibility(GONE);
                        tvInnerPriceInfo.setVisibility(GONE);
                    }
                } else {
                    // Non-inner cards show the sharing price as an orange alternative beside the
                    // single price.
                    tvInnerPriceInfo.setVisibility(GONE);
                    llOtherType.setVisibility(VISIBLE);
                    tvOtherType.setText("接受拼车1+1只需");
                    tvOtherPrice.setText(NumberUtils.formatPrice(displayPrice));
                }
                tvOtherPrice.setTextColor(getResources().getColor(R.color.color_F3A006));
            }
        }

        if (TextUtils.isEmpty(planStartTime) || "0".equals(expectPeoples) || TextUtils.isEmpty(expectPeoples)) {
            tvPriceFloor.setVisibility(VISIBLE);
        } else {
            tvPriceFloor.setVisibility(GONE);
        }


    }
    /**
     * Prices a card where sharing is off; it always shows the one-price label and reports plan 3.
     * Inner ranges use multi_price with the multi subsidy when multi_save_price_info is non-empty
     * and fall back to singlePrice otherwise. Other ranges show the suggest-based price and keep
     * the single_price figure in singlePrice.
     */
    public void setDisallowMultiPriceInfo(PriceRangeResp priceRange,
                                String maxCost,
                                boolean was_multi,
                                boolean inner,
                                String planStartTime,
                                String expectPeoples) {
        if (submitCallback != null) {
            submitCallback.onPlanSelected(3);
        }

        ll_single_select.setVisibility(GONE); // 选择拼车或者单乘
        tvInnerPriceInfo.setVisibility(GONE);
        llOtherType.setVisibility(GONE);
        couponTotal = priceRange.getCoupon_price();
        bonusPrice = 0;
        if (priceRange.getIs_bonus_usable() == 1) {
            bonusPrice = priceRange.getBonus_price();
        }
        couponTotal = couponTotal + bonusPrice;
        // setPriceInfo passes false here and sets the caller's sharing choice afterwards.
        placeInfo.setAcceptMore(was_multi);

        String subsidySuggestPriceStr = MoneyFormatter.formatFenAsYuanInt(priceRange.getSubsidy_suggest_price());
        String subsidySinglePriceStr = MoneyFormatter.formatFenAsYuanInt(priceRange.getSubsidy_single_price());
        String subsidyMultiPriceStr = MoneyFormatter.formatFenAsYuanInt(priceRange.getSubsidy_multi_price());

        float subsidy_suggest_price = Float.parseFloat(subsidySuggestPriceStr);
        float subsidy_single_price = Float.parseFloat(subsidySinglePriceStr);
        float subsidy_multi_price = Float.parseFloat(subsidyMultiPriceStr);

        if (inner) {
            singlePrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                    + priceRange.getUnit_cost()
                    + NumberUtils.parseFloatSafe(maxCost); // 独享价
            String multi_save_price_info = priceRange.getMulti_save_price_info();
            displayPrice = singlePrice;
            if (!StringUtils.isEmpty(multi_save_price_info)) {
                displayPrice = Math.max(priceRange.getMulti_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_multi_price, 0)
                        + priceRange.getUnit_cost()
                        + NumberUtils.parseFloatSafe(maxCost);
            }
        } else {
            singlePrice = Math.max(priceRange.getSingle_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_single_price, 0)
                    + priceRange.getUnit_cost()
                    + NumberUtils.parseFloatSafe(maxCost); // 独享价
            displayPrice = Math.max(priceRange.getSuggest_price() - priceRange.getCoupon_price() - bonusPrice - subsidy_suggest_price, 0)
                    + priceRange.getUnit_cost()
                    + NumberUtils.parseFloatSafe(maxCost); // 底价
        }

        tvPriceType.setText("一口价");
        freeRidePriceText.setText(NumberUtils.formatPrice(displayPrice));
        couponDescText.setText("已优惠");
        smartMoneyView.setMoneyText(subsidySuggestPriceStr);

        if (couponTotal > 0) {
            couponPriceText.setText(NumberUtils.formatPrice(couponTotal));
            tvOtherType2.setText("元");
            llCouponPrice.setVisibility(GONE);
            llInfoPrice.setVisibility(GONE);
        } else {
            llCouponPrice.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(planStartTime) || "0".equals(expectPeoples) || TextUtils.isEmpty(expectPeoples)) {
            tvPriceFloor.setVisibility(VISIBLE);
        } else {
            tvPriceFloor.setVisibility(GONE);
        }
    }


    /**
     * Sets only the checkbox, where checked means single ride; placeInfo is not changed.
     */
    public void setSelectFlag(boolean b) {
        iv_select_flag.setChecked(b);
    }

    /**
     * Makes the tip visible on every call, and nothing in this card hides it again.
     */
    public void setTvCouponTips(String tips) {
        tv_coupon_tip.setVisibility(VISIBLE);
        tv_coupon_tip.setText(tips);
    }

    public boolean isSingleSelectVisible() {
        return ll_single_select.getVisibility() == VISIBLE;
    }

    public int[] getLocationInRoot(View view) {
        // Measures the price icon's offset relative to the given view, not the view passed in
        // relative to the card.
        return ViewOffsetUtils.getOffsetInRoot(tvFreePriceIcon, view);
    }

    /**
     * Clears only the tip amount and badge URL; profitType and couponDisplayText keep their
     * values.
     */
    public void resetTips() {
        tipsCost = 0;
        newFlagUrl = "";
    }
    /**
     * Empty or non-numeric counts, and any exception from placeInfo, give 0, which every caller
     * treats as fewer than four riders.
     */
    private int getSelectPeopleNum() {
        try {
            return TextUtils.isEmpty(placeInfo.getPeopleNum()) ? 0 : Integer.parseInt(placeInfo.getPeopleNum());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 已选拼车且拼车价高于展示价时有拼车优惠
     */
    public final boolean hasMultiSaving() {
        // A null placeInfo gives false instead of throwing.
        return placeInfo != null
                && placeInfo.isAcceptMore()
                && multiPrice > 0
                && multiPrice - displayPrice > 0;
    }

    /**
     * Works out the payment promotion tip. The coupon is the eco or oil coupon price plus any
     * usable bonus, and the deduction is used only when it exceeds that sum. For example, coupon 5
     * with no bonus, deduction 8 and over_amount 0 gives profitType 1 and tipsCost 8; with
     * deduction 4 instead, profitType is 3 and tipsCost is 5.
     */
    public final void updateCouponInfo(PriceRangeResp priceRange, CouponRidePriceEntity couponRidePriceEntity) {
        // A null entity returns before anything is set, so tipsCost keeps the 0 from setPriceInfo
        // while profitType and couponDisplayText keep earlier values.
        if (couponRidePriceEntity == null) {
            return;
        }
        float coupon = 0;
        // The eco entity is used only for eco pricing and only when present; otherwise the oil
        // entity is used, and with neither the coupon starts at 0.
        if (ecoPrice && couponRidePriceEntity.getEco_price_entity() != null) {
            coupon = couponRidePriceEntity.getEco_price_entity().getCoupon_price();
        } else if (couponRidePriceEntity.getOil_price_entity() != null) {
            coupon = couponRidePriceEntity.getOil_price_entity().getCoupon_price();
        }
        if (priceRange.getIs_bonus_usable() == 1) {
            coupon += priceRange.getBonus_price();
        }

        if (couponRidePriceEntity.getDeduction_amount() > 0) {
            if (couponRidePriceEntity.getOver_amount() > 0 && couponRidePriceEntity.getDeduction_amount() > coupon) {
                // A threshold above singlePrice falls back to the coupon-plus-bonus tip, as in the
                // plain case below.
                if (couponRidePriceEntity.getOver_amount() > singlePrice){ //满减门槛高于独享价
                    profitType = 3;
                    tipsCost = coupon;
                    couponDisplayText = "发单减" + NumberUtils.formatPrice(tipsCost) + "元";
                }else {
                    couponDisplayText = "发单减" + NumberUtils.formatPrice(tipsCost) + "元";
                    //支付满XX元减XX元
                    tipsCost = couponRidePriceEntity.getDeduction_amount();
                    // Here tipsCost holds the deduction, not the spend threshold. For example,
                    // with coupon 5, deduction 8, over_amount 30 and a single price of 40,
                    // profitType is 2, tipsCost is 8, and the text reads "满30元减8元".
                    profitType = 2;
                    couponDisplayText = "支付宝支付满" + NumberUtils.formatPrice(couponRidePriceEntity.getOver_amount()) + "元减" + NumberUtils.formatPrice(couponRidePriceEntity.getDeduction_amount()) + "元";
                }
            } else if (couponRidePriceEntity.getDeduction_amount() > coupon) {
                //立减
                tipsCost = couponRidePriceEntity.getDeduction_amount();
                couponDisplayText = "支付宝支付立减" + NumberUtils.formatPrice(couponRidePriceEntity.getDeduction_amount()) + "元";
                profitType = 1;
            } else {
                // A deduction no larger than the coupon sum yields the coupon tip.
                profitType = 3;
                tipsCost = coupon;
                couponDisplayText = "发单减" + NumberUtils.formatPrice(tipsCost) + "元";
            }
        } else {
            profitType = 3;
            tipsCost = coupon;
            couponDisplayText = "发单减" + NumberUtils.formatPrice(tipsCost) + "元";
        }
    }
}
