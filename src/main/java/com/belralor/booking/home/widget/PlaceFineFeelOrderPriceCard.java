/*
 * Lays out three price cards for placing a ride order, one for each type numbered by
 * TYPE_FINE_FEEL, TYPE_MULTI and TYPE_SINGLE, and tracks which card is selected. setCallBack must
 * supply the passenger-count view and the submit callback first. setPriceInfo then computes each
 * type's net price, derives coupon amounts and texts through applyCoupon, fills the cards and
 * restores the last chosen type from UserPrefs. Every selection, by tap or by restore, goes
 * through selectType, which saves the type, checks the matching card, animates the weights and
 * tells the callbacks whether more passengers may be accepted.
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
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ViewOffsetUtils;

import app.ad.AdWeightAnimator;

import java.util.ArrayList;
import java.util.HashMap;

import passenger.view.FreeRideSubmitCallback;

import passenger.view.PeopleNumView;

import storage2.UserPrefs;

import app.ui.CmsConfigCache;

/**
 * 下单价格选择
 * 氛围感形式
 */
public class PlaceFineFeelOrderPriceCard extends LinearLayout {
    /**
     * Card type numbers 1, 2 and 3 are saved in UserPrefs by selectType, so changing them changes
     * how saved choices are read back.
     */
    public final static int TYPE_FINE_FEEL = 1;//氛围感拼车
    public final static int TYPE_MULTI = TYPE_FINE_FEEL + 1;//传统拼车
    public final static int TYPE_SINGLE = TYPE_MULTI + 1;//独享车
    @BindView(R.id.fineFeelCard)
    OrderPriceCard fineFeelCard;

    @BindView(R.id.multi2Card)
    OrderPriceCard multi2Card;

    @BindView(R.id.alone2Card)
    OrderPriceCard alone2Card;
    @BindView(R.id.cons_view_group)
    ConstraintLayout constraintLayout;
    public PeopleNumView placeInfoCallback;
    public FreeRideSubmitCallback submitCallback;
    /**
     * Net prices for each type, rewritten by setPriceInfo; applyCoupon reads singlePrice,
     * suggestPrice and cosyPrice to test the full-reduction threshold.
     */
    public float singlePrice;
    public float multiPrice;
    public float suggestPrice;
    /**
     * Discounts returned by applyCoupon for each type; they keep their old values when
     * setPriceInfo receives no coupon entity.
     */
    public float singleCouponPrice;
    public float multiCouponPrice;
    public float bonusPrice;
    public float cosyPrice;
    public float cosyCouponPrice;
    /**
     * Starts as TYPE_FINE_FEEL, but setPriceInfo replaces it with the saved choice, which defaults
     * to TYPE_MULTI.
     */
    public int checkedType = TYPE_FINE_FEEL;
    public float couponPrice = 0f;
    /**
     * Filled in card order by the two-argument constructor; onCardClicked accepts only views in
     * this list, and the weight animator resizes them.
     */
    public final ArrayList<OrderPriceCard> priceCards = new ArrayList<>();
    public AdWeightAnimator guideHelper;
    /**
     * Coupon display kind for each type (1, 2 or 3, as in applyCoupon); -1 means applyCoupon has
     * not yet run for that type. The single* pair is overwritten with the selected card's values
     * by getCardByType.
     */
    public int singleProfitType = -1;
    public int cosyProfitType = -1;
    public int multiProfitType = -1;
    public int aloneProfitType = -1;
    public String singleCouponText = "";
    public String cosyCouponText = "";
    public String multiCouponText = "";
    public String aloneCouponText = "";
    public String[] couponTexts = new String[]{"", "", ""};

    public PlaceFineFeelOrderPriceCard(Context context) {
        this(context, null);
    }

    public PlaceFineFeelOrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs after the three-argument constructor has inflated and bound the cards, so these
        // fields are non-null here; the one-argument constructor also passes through this point.
        fineFeelCard.setContentMargin(DisplayUtils.dpToPx(14.0F), DisplayUtils.dpToPx(20.0F));
        multi2Card.setContentMargin(DisplayUtils.dpToPx(14.0F), DisplayUtils.dpToPx(20.0F));
        alone2Card.setContentMargin(DisplayUtils.dpToPx(14.0F), DisplayUtils.dpToPx(20.0F));
        fineFeelCard.setCosy(true);
        multi2Card.setCosy(true);
        alone2Card.setCosy(true);
        priceCards.add(fineFeelCard);
        priceCards.add(multi2Card);
        priceCards.add(alone2Card);
    }

    public PlaceFineFeelOrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the layout to this view, so ButterKnife.bind(this) finds the card ids among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.place_order_fine_feel_card, this, true);
        ButterKnife.bind(this);
    }

    /**
     * 提交所点卡片的订单，卡片透明时不处理
     */
    private void onGoPriceClicked(boolean isMultiRide, boolean isFineFeel, View v) {
        // A null view is let through, while a card faded to zero alpha ignores the tap.
        if (v != null && v.getAlpha() <= 0f) {
            return;
        }
        // The discount comes from calcMultiDiscount for this card kind, and the eco ride type
        // comes from getTalreVex, or is 0 when that returns null.
        submitCallback.onPriceDetailClick(isMultiRide, calcMultiDiscount(isMultiRide, isFineFeel), isFineFeel, false, submitCallback.getTalreVex() == null ? 0 : submitCallback.getTalreVex().getEco_ride_type());
    }

    public final float calcMultiDiscount(boolean isMultiRide, boolean isFineFeel) {
        float discount = 0f;
        // Only the traditional carpool card gets a discount: the amount by which suggestPrice
        // exceeds multiPrice. For example, 30 and 24 give 6, while a gap of zero or less gives 0.
        if (isMultiRide && !isFineFeel) {
            float val = suggestPrice - multiPrice;
            if (val > 0) {
                discount = val;
            }
        }
        return discount;
    }

    public final OrderPriceCard getCardByType(int type) {
        // Besides returning the card, this copies that type's coupon price, profit type and text
        // into the fields that the getters read. An unknown type returns null and changes nothing.
        switch (type) {
            case TYPE_MULTI:
                couponPrice = multiCouponPrice;
                singleProfitType = multiProfitType;
                singleCouponText = multiCouponText;
                return multi2Card;
            case TYPE_SINGLE:
                couponPrice = singleCouponPrice;
                singleProfitType = aloneProfitType;
                singleCouponText = aloneCouponText;
                return alone2Card;
            case TYPE_FINE_FEEL:
                couponPrice = cosyCouponPrice;
                singleProfitType = cosyProfitType;
                singleCouponText = cosyCouponText;
                return fineFeelCard;
            default:
                return null;
        }
    }

    public int[] getCardRect(View root) {
        if (fineFeelCard == null) {
            return null;
        }
        // Returns the x and y of the card's content view relative to root, followed by the card's
        // measured width and height, so the result is meaningful only after layout.
        int[] position = ViewOffsetUtils.getOffsetInRoot(fineFeelCard.getContentView(), root);
        return new int[]{position[0], position[1], fineFeelCard.getMeasuredWidth(), fineFeelCard.getMeasuredHeight()};
    }

    /**
     * type 在此处：1 独享，2 传统拼车，3 氛围感拼车（与卡片类型编号不同）
     */
    public final float applyCoupon(PriceRangeResp info, CouponRidePriceEntity couponRidePriceEntity, float couponPriceSingle, int type) {
        if (couponRidePriceEntity == null) {
            return 0;
        }
        String couponText;
        // This local variable shadows the couponPrice field, which applyCoupon never changes.
        float couponPrice = couponPriceSingle;
        //支付宝券信息
        float alipayDiscount = 0;
        int couponType = 3;//优惠显示内容类型，1：支付宝立减，2：支付宝满减，3：发单减
        // For example, couponPriceSingle 3 plus bonusPrice 2 gives a couponPrice of 5.
        couponPrice += bonusPrice;//加上bonus优惠
        if (couponRidePriceEntity.getDeduction_amount() > 0) {
            // Full-reduction case: used when a threshold exists and its deduction is larger than
            // couponPrice.
            if (couponRidePriceEntity.getOver_amount() > 0 && couponRidePriceEntity.getDeduction_amount() > couponPrice) {
                float confirmPrice;
                switch (type) {
                    case 1:
                        confirmPrice = singlePrice;
                        break;
                    case 2:
                        confirmPrice = suggestPrice;
                        break;
                    case 3:
                        confirmPrice = cosyPrice;
                        break;
                    default:
                        confirmPrice = 0;
                        break;
                }
                // The threshold is compared with the type's net price. With a deduction of 8 over
                // a threshold of 20, a price of 25 shows the full-reduction text and returns 8,
                // while a price of 15 falls back to the order discount of 5.
                if (couponRidePriceEntity.getOver_amount() > confirmPrice) {
                    couponText = "发单减" + MoneyFormatter.formatYuanFloat(couponPrice) + "元";
                    alipayDiscount = couponPrice;
                    couponType = 3;
                } else {
                    couponType = 2;
                    couponText = "支付宝支付满" + MoneyFormatter.formatYuanFloat(couponRidePriceEntity.getOver_amount()) + "元减" + MoneyFormatter.formatYuanFloat(couponRidePriceEntity.getDeduction_amount()) + "元";
                    alipayDiscount = couponRidePriceEntity.getDeduction_amount();
                }
            } else if (couponRidePriceEntity.getDeduction_amount() > couponPrice) {
                couponText = "支付宝支付立减" + MoneyFormatter.formatYuanFloat(couponRidePriceEntity.getDeduction_amount()) + "元";
                alipayDiscount = couponRidePriceEntity.getDeduction_amount();
                couponType = 1;
            } else {
                couponType = 3;
                couponText = "发单减" + MoneyFormatter.formatYuanFloat(couponPrice) + "元";
                alipayDiscount = couponPrice;
            }
        } else {
            couponType = 3;
            couponText = "发单减" + MoneyFormatter.formatYuanFloat(couponPrice) + "元";
            alipayDiscount = couponPrice;
        }
        // Any type other than 1 or 2 is stored as the cosy card's values.
        if (type == 1) {
            aloneProfitType = couponType;
            aloneCouponText = couponText;
        } else if (type == 2) {
            multiProfitType = couponType;
            multiCouponText = couponText;
        } else {
            cosyProfitType = couponType;
            cosyCouponText = couponText;
        }
        // The amount chosen above, which setPriceInfo keeps as that type's coupon price.
        return alipayDiscount;
    }

    public final void onCardClicked(View view) {
        // Ignores anything that is not an enabled card from priceCards, including the null that
        // getCardByType returns for an unknown type.
        if (!(view instanceof OrderPriceCard)) {
            return;
        }
        if (!((OrderPriceCard) view).isEnabled()) {
            return;
        }
        if (!priceCards.contains(view)) {
            return;
        }
        showGuide(view);
    }

    public int getCheckedType() {
        return checkedType;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    /**
     * These getters return whatever getCardByType last copied in, which selectType keeps in step
     * with the selected card.
     */
    public String getCouponText() {
        return singleCouponText;
    }

    public int getProfitType() {
        return singleProfitType;
    }

    /**
     * Runs for taps and for restores, and isClicked is passed to the submit callback to tell them
     * apart. Both callbacks must already be set.
     */
    public final void selectType(int type, boolean isClicked) {
        checkedType = type;
        onCardClicked(getCardByType(type));
        fineFeelCard.setChecked(type == TYPE_FINE_FEEL);
        multi2Card.setChecked(type == TYPE_MULTI);
        alone2Card.setChecked(type == TYPE_SINGLE);
        String sp = "sp_order_type_selected_based_last_order";
        int orderBasedOnLastOrder = checkedType;
        // Saved so that the next setPriceInfo reopens on this type.
        UserPrefs.getInstance().cacheInt(sp, orderBasedOnLastOrder);
        // Both carpool types allow more passengers, and the exclusive type does not.
        if (checkedType == TYPE_FINE_FEEL || checkedType == TYPE_MULTI) {
            submitCallback.onSubmitStateChanged(true, true, isClicked);
            placeInfoCallback.setAcceptMore(true);
        } else {
            submitCallback.onSubmitStateChanged(false, true, isClicked);
            placeInfoCallback.setAcceptMore(false);
        }
    }

    /**
     * Only resets the field; the cards' check state and the saved preference stay as they are
     * until selectType runs.
     */
    public void resetCheckedType() {
        checkedType = TYPE_FINE_FEEL;
    }

    public void trackTypeClick(int type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("type", type);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_set_order_type_click", hashMap);
    }

    public final void showGuide(View view) {
        if (guideHelper == null) {
            // Created on first use, after the constructor has filled priceCards.
            guideHelper = new AdWeightAnimator(constraintLayout, priceCards);
        }
        guideHelper.animateWeightChange(view);
    }


    @OnClick({R.id.alone2Card, R.id.fineFeelCard, R.id.multi2Card})
    public void onViewClick(View view) {
        int type;
        switch (view.getId()) {
            // Each case calls onCardClicked and then selectType, which itself runs onCardClicked
            // for the same card, and then logs the tap with trackTypeClick.
            case R.id.fineFeelCard:
                type = TYPE_FINE_FEEL;
                onCardClicked(view);
                selectType(type, true);
                trackTypeClick(type);
                break;
            case R.id.multi2Card:
                type = TYPE_MULTI;
                onCardClicked(view);
                selectType(type, true);
                trackTypeClick(type);
                break;
            case R.id.alone2Card:
                type = TYPE_SINGLE;
                onCardClicked(view);
                selectType(type, true);
                trackTypeClick(type);
                break;
        }
    }

    /**
     * Must be called before setPriceInfo or selectType, because both use these callbacks.
     */
    public void setCallBack(PeopleNumView peopleNumView, FreeRideSubmitCallback submitCallback) {
        this.placeInfoCallback = peopleNumView;
        this.submitCallback = submitCallback;
    }

    /**
     * 设置立即下单按钮
     *
     * @param view 对应的卡片
     */
    public void setGoPriceClick(OrderPriceCard view, boolean isMultiRide, boolean isFineFeel, boolean isEcoPrice) {
        // setOnClickListener replaces any earlier listener, so repeated setPriceInfo calls do not
        // stack click handlers on the button.
        view.findViewById(R.id.ivNew2GotoPrice).setOnClickListener(v -> onGoPriceClicked(isMultiRide, isFineFeel, v));
    }

    /**
     * 显示价格信息
     *
     * @param info       价格信息
     */
    public void setPriceInfo(PriceRangeResp info, CouponRidePriceEntity couponRidePriceEntity, boolean acceptMore, boolean isEcoPrice) {
        if (info == null) {
            return;
        }
        if (submitCallback != null) {
            submitCallback.onPlanSelected(5);
        }
        placeInfoCallback.setAcceptMore(acceptMore);
        // Reset on each call, so a response without a usable bonus does not keep the previous
        // bonus; applyCoupon also adds this value.
        bonusPrice = 0f;
        // 支持使用bonus时使用bonus抵扣
        if (info.getIs_bonus_usable() == 1) {
            bonusPrice = info.getBonus_price();
        }
        String mCosyPriceStr = MoneyFormatter.formatFenAsYuanInt(info.getSubsidy_suggest_price());
        String mSinglePriceStr = MoneyFormatter.formatFenAsYuanInt(info.getSubsidy_single_price());
        String mMultiPriceStr = MoneyFormatter.formatFenAsYuanInt(info.getSubsidy_multi_price());
        String mCosyPrice = MoneyFormatter.formatFenAsYuanInt(info.getSubsidy_cosy_price());
        float mCosyPriceFloat = Float.parseFloat(mCosyPriceStr);
        float mSinglePriceFloat = Float.parseFloat(mSinglePriceStr);
        float mMultiPriceFloat = Float.parseFloat(mMultiPriceStr);
        // Each net price below is the list price minus the coupon, the bonus and the parsed
        // subsidy, floored at 0, plus the unit cost. For example, 50 − 5 − 2 − 3 gives 40, and a
        // unit cost of 1 makes 41. The floor keeps a large discount from giving a negative price.
        // suggestPrice subtracts the subsidy formatted from getSubsidy_suggest_price.
        float mCosyPriceFloat2 = Float.parseFloat(mCosyPrice);
        //独享
        singlePrice = Math.max(info.getSingle_price() - info.getCoupon_price_single() - bonusPrice - mSinglePriceFloat, 0f) + info.getUnit_cost();
        //传统拼车
        suggestPrice = Math.max(info.getSuggest_price() - info.getCoupon_price_multi() - bonusPrice - mCosyPriceFloat, 0f) + info.getUnit_cost();
        // multiPrice and suggestPrice both subtract the multi coupon; the multi card shows both
        // prices, and calcMultiDiscount uses the gap between them.
        multiPrice = Math.max(info.getMulti_price() - info.getCoupon_price_multi() - bonusPrice - mMultiPriceFloat, 0f) + info.getUnit_cost();
        //氛围感拼车
        cosyPrice = Math.max(info.getCosy_fen() / 100f - info.getCoupon_price_cosy() - bonusPrice - mCosyPriceFloat2, 0f) + info.getUnit_cost();
        // Runs after all four prices are set, because applyCoupon reads them; without a coupon
        // entity, the previous coupon prices stay.
        if (couponRidePriceEntity != null) {
            // isEcoPrice chooses whether the eco or the oil price entity supplies each type's base
            // coupon amount.
            singleCouponPrice = applyCoupon(info, couponRidePriceEntity,
                    isEcoPrice ? couponRidePriceEntity.getEco_price_entity().getCoupon_price_single() : couponRidePriceEntity.getOil_price_entity().getCoupon_price_single(), 1);
            multiCouponPrice = applyCoupon(info, couponRidePriceEntity,
                    isEcoPrice ? couponRidePriceEntity.getEco_price_entity().getCoupon_price_multi() : couponRidePriceEntity.getOil_price_entity().getCoupon_price_multi(), 2);
            cosyCouponPrice = applyCoupon(info, couponRidePriceEntity,
                    isEcoPrice ? couponRidePriceEntity.getEco_price_entity().getCoupon_price_cosy() : couponRidePriceEntity.getOil_price_entity().getCoupon_price_cosy(), 3);
        }
        fineFeelCard.setInfo(TYPE_FINE_FEEL, cosyPrice, cosyCouponPrice);
        fineFeelCard.setSmartPrice(mCosyPrice);
        multi2Card.setInfo(TYPE_MULTI, suggestPrice, multiCouponPrice, multiPrice, isEcoPrice);
        multi2Card.setSmartPrice(mMultiPriceStr);
        alone2Card.setInfo(TYPE_SINGLE, singlePrice, singleCouponPrice);
        alone2Card.setSmartPrice(mSinglePriceStr);
        String key = "sp_order_type_selected_based_last_order";
        // Restores the last saved choice, or TYPE_MULTI if there is none, after the cards have
        // their prices.
        checkedType = UserPrefs.getInstance().getInt2(key, TYPE_MULTI);
        // Passing isClicked as false marks this as a restore rather than a user tap.
        selectType(checkedType, false);
        fineFeelCard.setCardFlag(info.getBadge_cosy());
        multi2Card.setCardFlag(info.getBadge_multi());
        alone2Card.setCardFlag(info.getBadge_single());
        CmsConfigCache cmsConfigCache = CmsConfigCache.INSTANCE;
        // The background images come from the shared CmsConfigCache instance.
        fineFeelCard.setImageBg(cmsConfigCache.getConfigImage().getPassengerBook_Youxiang1plus1ImgUrl_Inter().getimageUrl());
        multi2Card.setImageBg(cmsConfigCache.getConfigImage().getPassengerBook_Pinche1plus1ImgUrl_Inter().getimageUrl());
        alone2Card.setImageBg(cmsConfigCache.getConfigImage().getPassengerBook_DuxiangImgUrl_Inter().getimageUrl());
        // Binds each card's go-to-price button with its multi-ride and fine-feel flags. The
        // exclusive card passes false for both, so calcMultiDiscount gives it 0.
        setGoPriceClick(fineFeelCard, true, true, isEcoPrice);
        setGoPriceClick(multi2Card, true, false, isEcoPrice);
        setGoPriceClick(alone2Card, false, false, isEcoPrice);
    }
}
