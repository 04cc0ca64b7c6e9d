/*
 * Renders a ride-booking price card that shows the shared price, the exclusive (single) price,
 * coupon and bonus savings and a hint line, and lets the user switch between sharing and riding
 * alone. setCallBack must supply the PeopleNumView and FreeRideSubmitCallback first, because
 * setPriceInfo and onClick use both. setPriceInfo picks one of three renderers (sharing
 * disallowed, inner fixed price, or the older layout). Each renderer stores singlePriceValue and
 * sharePrice in fields and reports a plan number to the callback. Clicks then read the stored
 * priceDiff and the people count, and outside code reads tipsCost and newFlagUrl after each
 * render.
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
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.ViewOffsetUtils;

import passenger.view.FreeRideSubmitCallback;

import passenger.view.PeopleNumView;

import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

/**
 * 城内拼车/独享价格卡片
 */
public class InnerPlaceOriginOrderPriceCard extends ConstraintLayout implements View.OnClickListener {

    /**
     * Cached from getContext() in initViews and used to inflate the layout and to build the
     * spannable hint text.
     */
    public Context context;
    public TextView freeRidePrice;
    public TextView freePriceIcon; // 到手价符号
    public TextView couponPrice;
    public LinearLayout freeRidePriceLayout;
    public LinearLayout couponPriceLayout;
    public ConstraintLayout priceInfoLayout;
    public LinearLayout infoPriceLayout;
    public TextView otherType;
    public TextView otherTypeUnit;
    public TextView priceType;
    public ImageView carFlag;
    public LinearLayout otherTypeLayout;
    public ImageView aboutPriceIcon;
    public TextView innerPriceInfo;
    public TextView otherPrice;
    public TextView singlePriceTextView;
    public TextView couponDesc;
    public View singleSelectLayout;
    public TextView singlePrice;
    public CheckBox selectFlag;
    public TextView otherType3;
    public TextView singlePriceEnd;
    /**
     * Shared with the caller through setCallBack; it holds the accept-more flag and the people
     * count that every renderer and the click handler read and write.
     */
    public PeopleNumView placeInfo;
    public FreeRideSubmitCallback freeRideCallback;

    /**
     * The exclusive price minus the shared price; only setOldPriceInfo assigns it, so the other
     * renderers leave the previous value in place for the price-detail click.
     */
    public float priceDiff;
    /**
     * Bonus deduction, set only when the response marks the bonus usable (is_bonus_usable == 1);
     * otherwise it is reset to 0 on every render.
     */
    public float bonusPrice;
    /**
     * Coupon price plus bonus price; it drives the "已优惠" row and, in the old renderer, tipsCost.
     */
    public float couponTotal;
    /**
     * Exclusive price after discounts, with unit cost and thanks fee added.
     */
    public float singlePriceValue;
    /**
     * Shared price after discounts, computed the same way as singlePriceValue but from the multi,
     * fixed or suggest price depending on the renderer.
     */
    public float sharePrice;
    /**
     * setPriceInfo clears this at the start of every render; only setOldPriceInfo sets it to a
     * positive coupon total, and the badge branch clears it again.
     */
    public float tipsCost = 0;
    /**
     * Badge image URL; it stays empty unless the callback is enabled and the response carries
     * badge_single.
     */
    public String newFlagUrl = "";

    public float getTipsCost() {
        return tipsCost;
    }

    public String getNewFlagUrl() {
        return newFlagUrl;
    }

    public InnerPlaceOriginOrderPriceCard(Context context) {
        this(context, null);
    }

    public InnerPlaceOriginOrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerPlaceOriginOrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so this ConstraintLayout becomes the parent of the card's
     * views; every later method assumes these lookups have run.
     */
    public final void initViews() {
        context = getContext();
        LayoutInflater.from(context).inflate(R.layout.place_order_origin_card, this, true);
        freeRidePrice = findViewById(R.id.tv_free_ride_price);
        freeRidePrice.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        freePriceIcon = findViewById(R.id.tv_free_price_icon);
        couponPrice = findViewById(R.id.tv_coupon_price);
        freeRidePriceLayout = findViewById(R.id.ll_free_ride_price);
        couponPriceLayout = findViewById(R.id.ll_coupon_price);
        priceInfoLayout = findViewById(R.id.ll_price_info);
        infoPriceLayout = findViewById(R.id.ll_info_price);
        otherType = findViewById(R.id.tvOtherType);
        priceType = findViewById(R.id.tvPriceType);
        otherTypeUnit = findViewById(R.id.tvOtherType2);
        carFlag = findViewById(R.id.im_car_flag);
        otherTypeLayout = findViewById(R.id.llOtherType);
        aboutPriceIcon = findViewById(R.id.ivAboutPrice);
        innerPriceInfo = findViewById(R.id.tvInnerPriceInfo);
        otherPrice = findViewById(R.id.tvOtherPrice);
        singlePriceTextView = findViewById(R.id.tvPriceFloor);
        couponDesc = findViewById(R.id.tv_coupon_desc);
        singleSelectLayout = findViewById(R.id.ll_single_select);
        singlePrice = findViewById(R.id.tvSinglePrice);
        selectFlag = findViewById(R.id.iv_select_flag);
        otherType3 = findViewById(R.id.tvOtherType3);
        singlePriceEnd = findViewById(R.id.tv_single_price_end);
        freeRidePrice.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        freePriceIcon.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        otherPrice.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        couponPrice.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        bindClickListeners();
    }

    /**
     * Four click targets share two behaviours: the price area and the info icon open the price
     * detail, and the row and checkbox toggle exclusive mode.
     */
    public final void bindClickListeners() {
        freeRidePriceLayout.setOnClickListener(this);
        aboutPriceIcon.setOnClickListener(this);
        singleSelectLayout.setOnClickListener(this);
        selectFlag.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Records the click for tracking before any branch runs, so every tap is logged even when
        // the toggle is refused.
        CydeZaHelp.trackViewClick(v);
        switch (v.getId()) {
            case R.id.ll_free_ride_price:
            case R.id.ivAboutPrice:
                // Passes the current accept-more state and the last priceDiff; the other arguments
                // are fixed for this card.
                freeRideCallback.onPriceDetailClick(placeInfo.isAcceptMore(), priceDiff, false, true, 0);
                break;
            case R.id.ll_single_select:
            case R.id.iv_select_flag:
                // getSelectPeopleNum returns 0 for an empty or unparsable count, so the toggle is
                // allowed in that case too.
                if (getSelectPeopleNum() < 4) {
                    placeInfo.setAcceptMore(!placeInfo.isAcceptMore());
                    // The checkbox means "exclusive", so it is always the inverse of accept-more.
                    // For example, accept-more changing to false leaves the box checked.
                    selectFlag.setChecked(!placeInfo.isAcceptMore());
                    // The state change is reported before onPriceRefresh so that the refresh sees
                    // the new accept-more value.
                    freeRideCallback.onSubmitStateChanged(placeInfo.isAcceptMore(), true, true);
                    freeRideCallback.onPriceRefresh();
                } else {
                    // 4+独享 禁止独享直接拼车，强制勾选
                    if (!selectFlag.isChecked()) {
                        // A CheckBox flips its own state before its click listener runs, so a
                        // direct tap would uncheck it; this puts it back to checked.
                        selectFlag.setChecked(true);
                    }
                    ToastUtil.showToastText("4人乘车不可拼车");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Both references are kept as given and used by every later render and click.
     */
    public void setCallBack(PeopleNumView placeInfo, FreeRideSubmitCallback freeRideCallback) {
        this.placeInfo = placeInfo;
        this.freeRideCallback = freeRideCallback;
    }

    /**
     * Sets only the checkbox; placeInfo's accept-more flag is not touched here.
     */
    public void setSelectFlag(boolean isCheck) {
        selectFlag.setChecked(isCheck);
    }

    /**
     * 设置车图片
     */
    public void setCarImage(boolean isAcceptMore) {
        String imagePath;
        int resourceId;
        if (isAcceptMore) {
            imagePath = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_ShareCar1plus1Img_Inner().getimageUrl();
            resourceId = R.drawable.img_place_the_orde_shunfeng_multi;
        } else {
            imagePath = CmsConfigCache.INSTANCE.getConfigImage().getPassengerBook_ShareCarSingleImg_Inner().getimageUrl();
            resourceId = R.drawable.img_place_the_orde_shunfeng_duxiang;
        }
        GlideImageUtil.loadWithPlaceholder(getContext(), imagePath, carFlag, resourceId);
    }

    /**
     * 设置价格信息
     *
     * @param priceRangeEntity 价格接口返回的数据
     * @param thanksFee        感谢费
     * @param isAcceptMore     是否接受拼车
     * @param isInner          是否是城内订单
     */
    public void setPriceInfo(PriceRangeResp priceRangeEntity, String thanksFee, boolean isAcceptMore, boolean isInner, String planStartTime, String peopleNum, boolean disallowMulti) {
        // A null response leaves the views and all stored prices unchanged.
        if (priceRangeEntity == null) {
            return;
        }

        tipsCost = 0f;
        // Disallowed sharing wins first. Otherwise an inner order with enable_fixed_price == 1
        // uses the fixed-price renderer, and everything else, including inter-city orders, uses
        // the old one.
        if (disallowMulti) {
            setDisallowMultiPriceInfo(priceRangeEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum);
        } else {
            if (isInner && priceRangeEntity.getEnable_fixed_price() == 1) {
                setNewPriceInfo(priceRangeEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum);
            } else {
                setOldPriceInfo(priceRangeEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum);
            }
        }
        // Showing the badge overrides any coupon amount the old renderer put into tipsCost by
        // setting it back to 0.
        if (freeRideCallback != null && freeRideCallback.isEnabled() && !TextUtils.isEmpty(priceRangeEntity.getBadge_single())) { // 开独拼
            tipsCost = 0f;
            newFlagUrl = priceRangeEntity.getBadge_single();
        } else {
            newFlagUrl = "";
        }
    }

    /**
     * 禁拼 信息展示
     */
    public void setDisallowMultiPriceInfo(PriceRangeResp priceRangeEntity, String thanksFee, boolean isAcceptMore, boolean isInner, String planStartTime, String peopleNum) {
        if (freeRideCallback != null) {
            // Plan 3 identifies the sharing-disallowed layout to the callback.
            freeRideCallback.onPlanSelected(3);
        }
        // Hides the exclusive toggle row and both hint areas, since no choice between modes is
        // offered.
        singleSelectLayout.setVisibility(View.GONE);
        innerPriceInfo.setVisibility(View.GONE);
        otherTypeLayout.setVisibility(View.GONE);
        couponTotal = priceRangeEntity.getCoupon_price();
        bonusPrice = 0f;
        if (priceRangeEntity.getIs_bonus_usable() == 1) {
            bonusPrice = priceRangeEntity.getBonus_price();
        }
        couponTotal += bonusPrice;
        placeInfo.setAcceptMore(isAcceptMore);
        // A thanks fee that is empty or cannot be parsed counts as 0 here.
        float tipsCostInner = NumberUtils.parseFloatSafe(thanksFee);
        if (isInner) {
            // Discounts are clamped at 0 before unit cost and thanks fee are added, so those two
            // are never discounted. Example: suggest 30, coupon 5, bonus 3, unit 2, fee 1 gives
            // max(22,0)+2+1 = 25.
            singlePriceValue = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
            String discount_content = priceRangeEntity.getMulti_save_price_info();
            sharePrice = 0f;
            // Without multi_save_price_info text, the inner shared price stays 0.
            if (!StringUtils.isEmpty(discount_content)) {
                sharePrice = Math.max(priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
            }
        } else {
            singlePriceValue = Math.max(priceRangeEntity.getSingle_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
            sharePrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
        }
        priceType.setText("一口价");
        // The main figure shows sharePrice under the "一口价" label.
        freeRidePrice.setText(MoneyFormatter.formatYuanFloat(sharePrice));
        couponDesc.setText("已优惠");
        // The savings row appears only for a positive total; infoPriceLayout is made visible here
        // but is not hidden in the else branch.
        if (couponTotal > 0) {
            couponPrice.setText(MoneyFormatter.formatYuanFloat(couponTotal));
            otherTypeUnit.setText("元");
            couponPriceLayout.setVisibility(View.VISIBLE);
            infoPriceLayout.setVisibility(View.VISIBLE);
        } else {
            couponPriceLayout.setVisibility(View.GONE);
        }
        // The trailing price text is hidden only when a start time is set and the people count is
        // non-empty and not "0".
        if (!TextUtils.isEmpty(planStartTime) && !"0".equals(peopleNum) && !TextUtils.isEmpty(peopleNum)) {
            singlePriceTextView.setVisibility(View.GONE);
        } else {
            singlePriceTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 固定拼车价信息展示
     *
     * @param priceRangeEntity 价格接口返回的数据
     * @param thanksFee        感谢费
     * @param isAcceptMore     是否接受拼车
     * @param isInner          是否是城内订单
     */
    public void setNewPriceInfo(PriceRangeResp priceRangeEntity, String thanksFee, boolean isAcceptMore, boolean isInner, String planStartTime, String peopleNum) {
        if (freeRideCallback != null) {
            // Reports plan 4 when the callback is enabled, otherwise plan 2.
            freeRideCallback.onPlanSelected(freeRideCallback.isEnabled() ? 4 : 2);
        }
        singleSelectLayout.setVisibility(View.VISIBLE);
        innerPriceInfo.setVisibility(View.GONE);
        otherTypeLayout.setVisibility(View.GONE);
        couponTotal = priceRangeEntity.getCoupon_price();
        bonusPrice = 0f;
        if (priceRangeEntity.getIs_bonus_usable() == 1) {
            bonusPrice = priceRangeEntity.getBonus_price();
        }
        couponTotal += bonusPrice;
        placeInfo.setAcceptMore(isAcceptMore);
        float tipsCostInner = NumberUtils.parseFloatSafe(thanksFee);
        // The exclusive price comes from suggest_price, and the shared price comes from
        // fixed_price with the same clamping. Example: fixed 20, coupon 5, bonus 3, unit 2, fee 1
        // gives 15.
        singlePriceValue = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0)
                + priceRangeEntity.getUnit_cost() + tipsCostInner;
        sharePrice = Math.max(priceRangeEntity.getFixed_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0)
                + priceRangeEntity.getUnit_cost() + tipsCostInner;
        priceType.setText("拼车价");
        freeRidePrice.setText(MoneyFormatter.formatYuanFloat(sharePrice));
        couponDesc.setText("已优惠");
        if (couponTotal > 0) {
            couponPrice.setText(MoneyFormatter.formatYuanFloat(couponTotal));
            otherTypeUnit.setText("元");
            couponPriceLayout.setVisibility(View.VISIBLE);
            infoPriceLayout.setVisibility(View.VISIBLE);
        } else {
            couponPriceLayout.setVisibility(View.GONE);
        }
        singlePrice.setText(MoneyFormatter.formatYuanFloat(singlePriceValue));
        // Keeps the checkbox as the inverse of the accept-more value passed in.
        selectFlag.setChecked(!isAcceptMore);
        // With the time and people count both known, the price reads as exact ("元"); otherwise
        // "元起" marks it as a starting price.
        if (!TextUtils.isEmpty(planStartTime) && !"0".equals(peopleNum) && !TextUtils.isEmpty(peopleNum)) {
            singlePriceTextView.setVisibility(View.GONE);
            singlePriceEnd.setText("元");
        } else {
            singlePriceTextView.setVisibility(View.VISIBLE);
            singlePriceEnd.setText("元起");
        }
    }

    /**
     * 原有价格信息展示
     */
    public void setOldPriceInfo(PriceRangeResp priceRangeEntity, String thanksFee, boolean isAcceptMore, boolean isInner, String planStartTime, String peopleNum) {
        if (freeRideCallback != null) {
            // Plan 6 identifies the original layout to the callback.
            freeRideCallback.onPlanSelected(6);
        }
        if (priceRangeEntity != null) {
            couponDesc.setText("已优惠");
            singleSelectLayout.setVisibility(View.GONE);
            this.couponTotal = priceRangeEntity.getCoupon_price();
            bonusPrice = 0f;
            if (priceRangeEntity.getIs_bonus_usable() == 1) {
                bonusPrice = priceRangeEntity.getBonus_price();
            }
            this.couponTotal += bonusPrice;
            placeInfo.setAcceptMore(isAcceptMore);
            float tipsCostInner = NumberUtils.parseFloatSafe(thanksFee);
            // Inner orders take the exclusive price from suggest_price and the shared price from
            // multi_price. Inter-city orders take them from single_price and suggest_price.
            if (isInner) {
                singlePriceValue = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
                String discount_content = priceRangeEntity.getMulti_save_price_info();
                sharePrice = 0f;
                if (!StringUtils.isEmpty(discount_content)) {
                    sharePrice = Math.max(priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
                }
            } else {
                singlePriceValue = Math.max(priceRangeEntity.getSingle_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
                sharePrice = Math.max(priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - bonusPrice, 0) + priceRangeEntity.getUnit_cost() + tipsCostInner;
            }

            // Example: exclusive 25 and shared 18 give 7, and that value feeds both the unit
            // suffix and the refund text.
            priceDiff = singlePriceValue - sharePrice;
            // 0.01 absorbs float rounding. The unit gets a trailing comma only when a saving
            // follows and the group is not four people.
            if (priceDiff <= 0.01 || "4".equals(placeInfo.getPeopleNum())) {
                otherTypeUnit.setText("元");
            } else {
                otherTypeUnit.setText("元，");
            }
            // The coupon row stays hidden in both branches; a positive total is kept as tipsCost
            // for outside code instead.
            if (this.couponTotal > 0) {
                couponPriceLayout.setVisibility(View.GONE);
                couponPrice.setText(MoneyFormatter.formatYuanFloat(this.couponTotal));
                infoPriceLayout.setVisibility(View.VISIBLE);
                tipsCost = this.couponTotal;
            } else {
                couponPriceLayout.setVisibility(View.GONE);
                tipsCost = 0f;
            }

            // Reads back the flag just set from isAcceptMore, so this follows the caller's choice.
            if (placeInfo.isAcceptMore()) {
                infoPriceLayout.setVisibility(View.VISIBLE);
                freeRidePrice.setText(MoneyFormatter.formatYuanFloat(sharePrice));
                if (isInner) {
                    priceType.setText(ResourceUtil.getInstance().getStringById(R.string.take_order_after_pinche_price));
                    otherType.setText("预支付独享价");
                } else {
                    priceType.setText(ResourceUtil.getInstance().getStringById(R.string.take_order_inter_share_price));
                    otherType.setText("独享价");
                }
                otherPrice.setText(MoneyFormatter.formatYuanFloat(singlePriceValue));
                if (isInner) {
                    otherTypeLayout.setVisibility(View.GONE);
                    if (priceDiff > 0.01) {
                        innerPriceInfo.setVisibility(View.VISIBLE);
                        Typeface barlowFont = ResourcesCompat.getFont(getContext(), R.font.aven_font);
                        SpannableTextBuilder builder = new SpannableTextBuilder(context);
                        // When jd_baitiao is 1, the hint states only the unshared price. Otherwise
                        // it says the amount is prepaid and that priceDiff is refunded if sharing
                        // succeeds.
                        if (priceRangeEntity.getJd_baitiao() == 1) {
                            builder.appendText("未拼成");
                            builder.appendSpans(MoneyFormatter.formatYuanFloat(singlePriceValue),
                                    new PlainTypefaceSpan(barlowFont));
                            builder.appendText("元");
                        } else {
                            builder.appendText("需预付");
                            builder.appendSpans(MoneyFormatter.formatYuanFloat(singlePriceValue),
                                    new PlainTypefaceSpan(barlowFont));
                            builder.appendText("元，拼成返还");
                            builder.appendSpans(MoneyFormatter.formatYuanFloat(priceDiff),
                                    new PlainTypefaceSpan(barlowFont));
                            builder.appendText("元");
                        }
                        innerPriceInfo.setText(builder.getText());
                    } else {
                        innerPriceInfo.setVisibility(View.GONE);
                    }
                } else {
                    otherTypeLayout.setVisibility(View.GONE);
                    innerPriceInfo.setVisibility(View.GONE);
                }
                // The secondary price is greyed when the shared price is the headline.
                otherPrice.setTextColor(getResources().getColor(R.color.color_868DA3));
            } else {
                freeRidePrice.setText(MoneyFormatter.formatYuanFloat(singlePriceValue));
                priceType.setText("独享价");
                infoPriceLayout.setVisibility(View.VISIBLE);
                // Four passengers cannot share, so no sharing hint is shown.
                if ("4".equals(placeInfo.getPeopleNum())) {
                    otherTypeLayout.setVisibility(View.GONE);
                    innerPriceInfo.setVisibility(View.GONE);
                } else {
                    if (isInner) {
                        otherTypeLayout.setVisibility(View.GONE);
                        if (priceDiff > 0.01) {
                            // Falls back to a bundled default title when the response gives no
                            // discount_content.
                            if (TextUtils.isEmpty(priceRangeEntity.getDiscount_content())) {
                                innerPriceInfo.setText(ResourceUtil.getInstance().getStringById(R.string.place_order_multi_def_title));
                            } else {
                                innerPriceInfo.setText(priceRangeEntity.getDiscount_content());
                            }
                            innerPriceInfo.setVisibility(View.VISIBLE);
                        } else {
                            otherTypeLayout.setVisibility(View.GONE);
                            innerPriceInfo.setVisibility(View.GONE);
                        }
                    } else {
                        innerPriceInfo.setVisibility(View.GONE);
                        // Inter-city exclusive orders show the 1+1 shared price as the
                        // alternative, coloured by the setTextColor call below.
                        otherTypeLayout.setVisibility(View.VISIBLE);
                        otherType.setText("接受拼车1+1只需");
                        otherPrice.setText(MoneyFormatter.formatYuanFloat(sharePrice));
                    }
                    otherPrice.setTextColor(getResources().getColor(R.color.color_F3A006));
                }
            }
            if (!TextUtils.isEmpty(planStartTime) && !"0".equals(peopleNum) && !TextUtils.isEmpty(peopleNum)) {
                singlePriceTextView.setVisibility(View.GONE);
            } else {
                singlePriceTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports where the currency-symbol view sits relative to rootView, using ViewOffsetUtils.
     */
    public int[] getViewLocation(View rootView) {
        return ViewOffsetUtils.getOffsetInRoot(freePriceIcon, rootView);
    }

    /**
     * Any parse failure, including a non-numeric count, is swallowed and gives 0.
     */
    private int getSelectPeopleNum() {
        int selectNum = 0;
        try {
            if (!TextUtils.isEmpty(placeInfo.getPeopleNum())) {
                selectNum = Integer.parseInt(placeInfo.getPeopleNum());
            }
        } catch (Exception e) {

        }
        return selectNum;
    }

    /**
     * True only while the exclusive toggle row is shown, which the fixed-price renderer does and
     * the other two do not.
     */
    public boolean isSingleSelectVisible() {
        return singleSelectLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Clears the two values outside code reads, without redrawing any view.
     */
    public void resetTipsAndFlag() {
        tipsCost = 0f;
        newFlagUrl = "";
    }
}
