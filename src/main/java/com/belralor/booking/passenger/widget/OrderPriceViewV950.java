/*
 * Renders the fare summary for a ride order. setOrderOptions stores the ride-mode flags and
 * passenger count, and setPriceInfo reads those flags with a PriceRangeResp to pick one pricing
 * branch and fill the price, tag, detail and subsidy texts. Each branch subtracts coupon, bonus
 * and a parsed subsidy from a base price, clamps the result at zero, then adds unit cost, and in
 * some branches a thanks fee. The carpool saving found along the way is kept in saveMoney for
 * callers.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.SpannableTextBuilder;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.R;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;

/**
 * Child views are public fields filled by initViews, which each constructor runs, so setPriceInfo
 * and setMoneyText can use them without null checks once construction finishes.
 */
public class OrderPriceViewV950 extends ConstraintLayout {

    public Context context;
    public TextView priceText;
    public TextView allowanceText;
    public TextView tagPriceText;
    public TextView priceUnitText;
    public TextView priceDetailText;
    /**
     * setPriceInfo branches on its own isInter argument, so this field is only written by
     * setOrderOptions; comfort, groupBooking, fixedPrice and peopleNum are set only there, while
     * acceptMore and disallowMulti are also overwritten by setPriceInfo.
     */
    public boolean isInter = false;
    public boolean acceptMore = true;
    public boolean comfort = false;
    public boolean groupBooking = false;
    public boolean fixedPrice = false;
    /**
     * Stays at its previous value, starting at 1, when setOrderOptions gets a count that
     * Integer.parseInt rejects.
     */
    public int peopleNum = 1;

    public boolean disallowMulti = false;
    /**
     * Reset to 0 at the start of every setPriceInfo call and set only by the cross-city branch and
     * the plain carpool branch, so other modes report 0.
     */
    public float saveMoney = 0f;

    public float getSaveMoney() {
        return saveMoney;
    }

    public OrderPriceViewV950(Context context) {
        super(context);
        // The context field must be assigned before initViews, because initViews inflates the
        // layout from it.
        this.context = context;
        initViews();
    }
    public OrderPriceViewV950(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public OrderPriceViewV950(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setMoneyText(String subsidy) {
        // Only an exact "0" is treated as zero, so a string such as "0.0" would still show the
        // subsidy line.
        if (subsidy == null || subsidy.isEmpty() || subsidy.equals("0")) {
            allowanceText.setVisibility(GONE);
        } else {

            // Builds the visible text as the prefix, the subsidy string as given, then the yuan
            // suffix.
            SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
            builder.appendText("平台补");
            builder.appendText(subsidy);
            builder.appendText("元");
            allowanceText.setText(builder.getText());
            allowanceText.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the price for the selected ride mode and stores the amount saved by carpooling.
     *
     * @param priceRangeEntity
     * @param couponRidePriceEntity
     */
    public void setPriceInfo(PriceRangeResp priceRangeEntity, CouponRidePriceEntity couponRidePriceEntity, String thanksFee, boolean acceptMore, boolean isInter, boolean disallowMulti) {
        this.saveMoney = 0f;
        this.acceptMore = acceptMore;
        this.disallowMulti = disallowMulti;
        if (disallowMulti) {
            // The no-carpool case is checked first and returns early, so it overrides the
            // cross-city, group and comfort modes, and saveMoney stays 0.
            String mulSubsidyStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_multi_price());
            float mulSubsidy = 0f;
            try {
                mulSubsidy = Float.parseFloat(mulSubsidyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //不允许拼车
            float actualPrice = priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price() - priceRangeEntity.getBonus_price() - mulSubsidy;
            // Only the discounted part is clamped: with multi price 10, coupon 8, bonus 5 and
            // subsidy 0 the value is -3, becomes 0, and unit cost is then charged in full.
            actualPrice = Math.max(actualPrice, 0);
            // parseFloatSafe lets a null or bad thanks fee add nothing instead of throwing, unlike
            // the Float.parseFloat calls above, which fall back to 0 in their catch blocks.
            actualPrice = actualPrice + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            priceText.setText(MoneyFormatter.formatYuanFloat(actualPrice));
            priceDetailText.setVisibility(GONE);
            tagPriceText.setText("一口价");
            tagPriceText.setVisibility(VISIBLE);
            setMoneyText(mulSubsidyStr);
            return;
        }

        // Uses the isInter argument of this call, not the field set by setOrderOptions.
        if (isInter) {

            String mulSubsidyStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_multi_price());
            float mulSubsidy = 0f;
            try {
                mulSubsidy = Float.parseFloat(mulSubsidyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String subsidySuggestStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_suggest_price());
            float subsidySuggest = 0f;
            try {
                subsidySuggest = Float.parseFloat(subsidySuggestStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: multi price 30, coupon 5, bonus 2, subsidy 3, unit cost 1 and thanks fee 2
            // give 30-5-2-3=20, then 20+1+2=23.
            float actualPrice = priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price() - priceRangeEntity.getBonus_price() - mulSubsidy;
            actualPrice = Math.max(actualPrice, 0);
            actualPrice = actualPrice + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);
            float suggestActualPrice = priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - priceRangeEntity.getBonus_price() - subsidySuggest;
            suggestActualPrice = Math.max(suggestActualPrice, 0);
            suggestActualPrice = suggestActualPrice + priceRangeEntity.getUnit_cost() + NumberUtils.parseFloatSafe(thanksFee);

            // Continuing the example, suggest price 40 with subsidy 4 gives 40-5-2-4+1+2=32, so
            // savings are 32-23=9; a carpool price above the suggested one clamps savings to 0.
            float savings = suggestActualPrice - actualPrice;
            savings = Math.max(savings, 0);
            this.saveMoney = savings;
            if (acceptMore) { //接受拼车

                priceText.setText(MoneyFormatter.formatYuanFloat(actualPrice));
                // With fixedPrice set by setOrderOptions, the fixed-price tag is shown and the
                // prepay breakdown is hidden.
                if (fixedPrice || disallowMulti) {
                    tagPriceText.setText("一口价");
                    priceDetailText.setVisibility(GONE);
                } else {
                    tagPriceText.setText("拼车价");
                    priceDetailText.setVisibility(VISIBLE);
                    // Tells the rider they prepay the suggested price and get the savings back if
                    // the carpool forms.
                    String text = "需预付￥" + MoneyFormatter.formatYuanFloat(suggestActualPrice) + ",拼成返￥" + MoneyFormatter.formatYuanFloat(savings);
                    priceDetailText.setText(text);
                }

                tagPriceText.setVisibility(VISIBLE);
                setMoneyText(mulSubsidyStr);
            } else {
                // Without carpool the rider sees the suggested price, and the subsidy line uses
                // the suggest subsidy rather than the carpool one.
                priceText.setText(MoneyFormatter.formatYuanFloat(suggestActualPrice));
                String priceDetailStr = "接受拼车1+1，最高可减" + MoneyFormatter.formatYuanFloat(savings) + "元";
                priceDetailText.setText(priceDetailStr);
                priceDetailText.setVisibility(GONE);
                // The detail text is always set but shown only for one to three passengers and a
                // positive suggested price.
                if (peopleNum < 4 && peopleNum>0 && suggestActualPrice>0) {
                    priceDetailText.setVisibility(VISIBLE);
                }
                tagPriceText.setText("独享价");
                tagPriceText.setVisibility(VISIBLE);
                setMoneyText(subsidySuggestStr);
            }
        } else if (groupBooking) {
            // Group booking uses its own subsidy and group coupon, and never adds the thanks fee.
            String mulSubsidyStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_group_price());
            float mulSubsidy = 0f;
            try {
                mulSubsidy = Float.parseFloat(mulSubsidyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // group_fen is divided by 100 before the yuan amounts are subtracted: 2500 becomes 25,
            // so with coupon 3, bonus 2 and subsidy 1 the result is 19 plus unit cost.
            float actualPrice = priceRangeEntity.getGroup_fen() / 100f - priceRangeEntity.getCoupon_price_group() - priceRangeEntity.getBonus_price() - mulSubsidy;
            actualPrice = Math.max(actualPrice, 0);
            actualPrice = actualPrice + priceRangeEntity.getUnit_cost();

            priceText.setText(MoneyFormatter.formatYuanFloat(actualPrice));
            priceDetailText.setVisibility(GONE);
            tagPriceText.setText("一口价");
            tagPriceText.setVisibility(VISIBLE);
            setMoneyText(mulSubsidyStr);

        } else {
            if (acceptMore) {//拼车
                if (comfort) { //选择舒适版
                    String cosySubsidyStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_cosy_price());
                    float cosySubsidy = 0f;
                    try {
                        cosySubsidy = Float.parseFloat(cosySubsidyStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Comfort mode also divides its base amount by 100, uses the comfort coupon
                    // and subsidy, and adds no thanks fee.
                    float actualPrice = priceRangeEntity.getCosy_fen() / 100f - priceRangeEntity.getCoupon_price_cosy() - priceRangeEntity.getBonus_price() - cosySubsidy;
                    actualPrice = Math.max(actualPrice, 0);
                    actualPrice = actualPrice + priceRangeEntity.getUnit_cost();

                    priceText.setText(MoneyFormatter.formatYuanFloat(actualPrice));
                    priceDetailText.setVisibility(GONE);
                    setMoneyText(cosySubsidyStr);
                    // Comfort mode shows no tag and no detail line and leaves saveMoney at 0.
                    tagPriceText.setVisibility(GONE);

                } else {

                    String mulSubsidyStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_multi_price());
                    float mulSubsidy = 0f;
                    try {
                        mulSubsidy = Float.parseFloat(mulSubsidyStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The carpool price here uses coupon_price_multi, while the suggested price
                    // below uses coupon_price, so the two can differ in discount.
                    float actualPrice = priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price_multi() - priceRangeEntity.getBonus_price() - mulSubsidy;
                    actualPrice = Math.max(actualPrice, 0);
                    actualPrice = actualPrice + priceRangeEntity.getUnit_cost();


                    String subsidySuggestStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_suggest_price());
                    float subsidySuggest = 0f;
                    try {
                        subsidySuggest = Float.parseFloat(subsidySuggestStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float suggestActualPrice = priceRangeEntity.getSuggest_price() - priceRangeEntity.getCoupon_price() - priceRangeEntity.getBonus_price() - subsidySuggest;
                    suggestActualPrice = Math.max(suggestActualPrice, 0);
                    suggestActualPrice = suggestActualPrice + priceRangeEntity.getUnit_cost();
                    float savings = suggestActualPrice - actualPrice;
                    savings = Math.max(savings, 0);
                    // This branch and the cross-city branch are the only ones that store a nonzero
                    // saving for getSaveMoney.
                    this.saveMoney = savings;
                    priceText.setText(MoneyFormatter.formatYuanFloat(actualPrice));
                    priceDetailText.setVisibility(VISIBLE);
                    String text = "需预付￥" + MoneyFormatter.formatYuanFloat(suggestActualPrice) + ",拼成返￥" + MoneyFormatter.formatYuanFloat(savings);
                    priceDetailText.setText(text);

                    setMoneyText(mulSubsidyStr);
                    if (disallowMulti) {
                        tagPriceText.setText("一口价");
                    } else {
                        tagPriceText.setText("拼成价");
                    }
                    tagPriceText.setVisibility(VISIBLE);
                }
            } else { //独享
                // Exclusive ride uses the single price with its own coupon and subsidy, and that
                // subsidy string is the one passed to setMoneyText.
                String subsidySuggestStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_single_price());
                float subsidySuggest = 0f;
                try {
                    subsidySuggest = Float.parseFloat(subsidySuggestStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                float suggestActualPrice = priceRangeEntity.getSingle_price() - priceRangeEntity.getCoupon_price_single() - priceRangeEntity.getBonus_price() - subsidySuggest;
                suggestActualPrice = Math.max(suggestActualPrice, 0);
                suggestActualPrice = suggestActualPrice + priceRangeEntity.getUnit_cost();

                String subsidyStr = MoneyFormatter.formatFenAsYuanInt(priceRangeEntity.getSubsidy_multi_price());
                float mulSubsidy = 0f;
                try {
                    mulSubsidy = Float.parseFloat(subsidyStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                float actualPrice = priceRangeEntity.getMulti_price() - priceRangeEntity.getCoupon_price_multi() - priceRangeEntity.getBonus_price() - mulSubsidy;
                actualPrice = Math.max(actualPrice, 0);
                actualPrice = actualPrice + priceRangeEntity.getUnit_cost();

                // computed but not displayed
                float savings = suggestActualPrice - actualPrice;
                savings = Math.max(savings, 0);

                // Only the exclusive price is shown; the tag and detail line are hidden.
                priceDetailText.setVisibility(GONE);
                priceText.setText(MoneyFormatter.formatYuanFloat(suggestActualPrice));
                tagPriceText.setVisibility(GONE);
                setMoneyText(subsidySuggestStr);
            }

        }
    }


    public void initViews() {

        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_order_price_view_v950, this, true);
        allowanceText = findViewById(R.id.tv_allowance);
        priceText = findViewById(R.id.tv_price);
        tagPriceText = findViewById(R.id.tv_tag_price);
        priceUnitText = findViewById(R.id.tv_price_unit);
        priceDetailText = findViewById(R.id.tv_price_detail_info);

    }

    /**
     * Call this before setPriceInfo, since the comfort, group, fixed-price and passenger-count
     * fields decide which branch and tag setPriceInfo uses.
     */
    public void setOrderOptions(boolean isInter, boolean acceptMore, boolean comfort, boolean groupBooking, boolean fixedPrice, String seletPeopleNum, boolean disallowMulti) {
        this.isInter = isInter;
        this.comfort = comfort;
        this.acceptMore = acceptMore;
        this.groupBooking = groupBooking;
        this.fixedPrice = fixedPrice;
        try {
            // A null or non-numeric count is caught and logged, leaving peopleNum at its previous
            // value.
            this.peopleNum = Integer.parseInt(seletPeopleNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.disallowMulti = disallowMulti;
    }
}
