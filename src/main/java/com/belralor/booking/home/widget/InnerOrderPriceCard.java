/*
 * Shows one price option card. It inflates its own layout into itself, binds the child views, and
 * switches between checked, unchecked, normal and gray styling. setInfo maps a pricing version to
 * a label, a description and the visibility of multiPriceType. It then formats the total price and
 * picks a text size from the formatted length and the superclass's isCosy flag. Image loading and
 * sizing go through OriginalPriceCard helpers, handed this card's own views.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.util.MoneyFormatter;

public class InnerOrderPriceCard extends OriginalPriceCard{

    @BindView(R.id.ivNew2ICON)
    ImageView ivNew2ICON;
    @BindView(R.id.tvNew2PriceType)
    TextView tvNew2PriceType;
    @BindView(R.id.tvNew2Price)
    TextView tvNew2Price;
    @BindView(R.id.ivNew2Bg)
    ImageView ivNew2Bg;
    @BindView(R.id.clNew2Card)
    ViewGroup clNew2Card;
    @BindView(R.id.tv_order_des)
    TextView orderDes;
    @BindView(R.id.multi_price_type)
    TextView multiPriceType;
    @BindView(R.id.price_symbol)
    TextView priceSymbol;
    @BindView(R.id.price_icon)
    ImageView priceIcon;
    @BindView(R.id.price_layout)
    ConstraintLayout priceLayout;
    @BindView(R.id.smart_view)
    SmartMoneyView smartMoneyView;

    /**
     * Written by setChecked and read by setNormalState to choose the matching background.
     */
    public boolean checked = false;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and binding happen
     * exactly once.
     */
    public InnerOrderPriceCard(Context context) {
        this(context, null);
    }

    public InnerOrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InnerOrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true must come before binding, so the bound ids exist under
        // this view.
        LayoutInflater.from(context).inflate(R.layout.inner_order_price_card, this, true);
        ButterKnife.bind(this);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes the background image after the superclass has measured the card.
        applyImageSize(ivNew2Bg);
    }

    public void setNormalState() {
        // Uses the background that matches the current checked state.
        clNew2Card.setBackgroundResource(checked ? R.drawable.inner_order_price_card_select : R.drawable.inner_order_price_card_unselect);
        // Colors and icon restored here undo everything setGrayState changed.
        tvNew2PriceType.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff1c1f21));
        orderDes.setTextColor(ContextCompat.getColor(getContext(), R.color.color_B31C1F21));
        priceSymbol.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        tvNew2Price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        multiPriceType.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1C1F21));
        priceIcon.setImageResource(R.drawable.passenger_new_title);
    }

    public void setGrayState() {
        // The checked field is left untouched, so setNormalState or setChecked later brings back
        // the matching background.
        clNew2Card.setBackgroundResource(R.drawable.bg_331c1f21_r05);
        tvNew2PriceType.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4D1C1F21));
        orderDes.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4D1C1F21));
        priceSymbol.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4D1C1F21));
        tvNew2Price.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4D1C1F21));
        multiPriceType.setTextColor(ContextCompat.getColor(getContext(), R.color.color_4D1C1F21));
        priceIcon.setImageResource(R.drawable.price_symbol_gray);
    }

    @Override
    public void setCardFlag(String cardFlagUrl) {
        // Hands the flag URL to the superclass loader together with this card's icon view.
        super.setCardFlag(cardFlagUrl, ivNew2ICON);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setImageBg(String imageUrl) {
        super.setImageBg(imageUrl, ivNew2Bg);
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            clNew2Card.setBackgroundResource(R.drawable.inner_order_price_card_select);
        } else {
            clNew2Card.setBackgroundResource(R.drawable.inner_order_price_card_unselect);
        }
    }

    @Override
    public View getContentView() {
        // Returns the whole card when a flag URL is set and its icon is visible, so the icon is
        // included. Otherwise only the inner card is returned.
        if (!TextUtils.isEmpty(cardFlagUrl) && ivNew2ICON.getVisibility() == VISIBLE) {
            return this;
        }

        return clNew2Card;
    }

    public void setSmartView(String text) {
        smartMoneyView.setMoneyText(text);
    }

    public void setContentMargin(int startMargin, int endMargin) {
    }

    public void setImageRes(int resId) {
        ivNew2Bg.setImageResource(resId);
    }

    @Override
    public void setInfo(int pricingVersion, float totalPrice, float channelSubsidyFee) {
        String priceType = "";
        String des = "";
        int multiVisible = GONE;
        // Versions 2 and 5 set identical texts and are the only ones that show multiPriceType. 3
        // and 4 share a label and description, 1 sets only a label, and 0 or unknown versions
        // leave both empty.
        switch (pricingVersion) {
            case 0:
                break;
            case 1:
                priceType = "优享1+1";
                break;
            case 2:
                priceType = "拼车";
                des = "超低价格，性价比高";
                multiVisible = VISIBLE;
                break;
            case 3:
            case 4:
                priceType = "独享";
                des = "省时省事，无需拼座";
                break;
            case 5:
                priceType = "拼车";
                des = "超低价格，性价比高";
                multiVisible = VISIBLE;
                break;
            default:
                break;
        }

        tvNew2PriceType.setText(priceType);
        orderDes.setText(des);
        multiPriceType.setVisibility(multiVisible);

        float afterPrice = totalPrice;
        String finalPriceString = MoneyFormatter.formatYuanFloat(afterPrice);
        // A formatted price of five or more characters gets 20sp only when isCosy is set. Shorter
        // strings, or a null result, get 22sp.
        if (finalPriceString != null && finalPriceString.length() >= 5 && isCosy) {
            tvNew2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            tvNew2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        tvNew2Price.setText(finalPriceString);
    }
}
