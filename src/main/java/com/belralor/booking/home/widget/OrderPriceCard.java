/*
 * Shows one selectable ride-price option as a card. setInfo fills in the type label and the price
 * text from float amounts. For the two carpool types, setPriceTexts decides whether to show a
 * single price or a matched price plus an unmatched-price line with a help tap target. During the
 * weight animation driven through the AdWeightAnimator callbacks, applyWeight scales the
 * background and label and slides the inner card down and the price and arrow up. setWeight
 * settles these offsets at rest. Both read the checked flag, so setChecked decides which path an
 * animation frame takes. Background sizing comes from the base class's measure and image-load
 * callbacks, and onSizeResolved follows them with a relayout.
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
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.util.MoneyFormatter;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import app.ui.SpannableTextBuilder;

import app.ad.AdWeightAnimator;

public class OrderPriceCard extends OriginalPriceCard implements AdWeightAnimator.AdItemCallback {
    /**
     * Four dp in pixels, computed once when the view is constructed. It is the largest slide
     * applyWeight applies, reached when relativeWeight is 1.
     */
    public final int offsetPx = app.util2.ScreenUtil.dpToPxInt(getContext(), 4);

    @BindView(R.id.ivNew2ICON)
    ImageView ivNew2ICON;
    @BindView(R.id.tvNew2PriceType)
    TextView tvNew2PriceType;
    @BindView(R.id.tvNew2Price)
    TextView tvNew2Price;
    @BindView(R.id.tvNew2PriceDesc)
    TextView tvNew2PriceDesc;
    @BindView(R.id.ivNew2Bg)
    ShapeableImageView ivNew2Bg;
    @BindView(R.id.ivNew2GotoPrice)
    ImageView ivNew2GotoPrice;
    @BindView(R.id.clNew2Card)
    ViewGroup clNew2Card;
    @BindView(R.id.bg_round)
    ShapeableImageView cardBg;
    @BindView(R.id.spaceNew2)
    Space spaceNew2;
    @BindView(R.id.tv_not_multi_price_type)
    TextView tvNotMultiPriceType;
    @BindView(R.id.about_icon)
    ImageView aboutIcon;
    @BindView(R.id.click_view)
    View clickView;
    @BindView(R.id.smart_money_view)
    SmartMoneyView smartMoneyView;

    /**
     * Read by applyWeight and setWeight to choose between sliding and resetting. It is stored only
     * at the end of setChecked.
     */
    public boolean checked;
    /**
     * The last type passed to setInfo. isCarpoolType reads it, so it has meaning only after
     * setInfo has run.
     */
    public int priceType;
    /**
     * The slide from the last checked frame, kept so that an unchecked card can shrink back from
     * it. Example: offsetPx 12 and relativeWeight 0.5 store 6. A later unchecked frame with
     * relativeWeight 0.5 then moves the card by 3.
     */
    public float translationOffset = 0;

    public boolean isChecked() {
        return checked;
    }

    /**
     * Answers the animator callback with the same flag that isChecked returns.
     */
    @Override
    public boolean isSelectedItem() {
        return checked;
    }

    public OrderPriceCard(Context context) {
        this(context, null);
    }

    public OrderPriceCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card layout into this view before binding. The required-view lookups in the
     * binding need those views to already exist.
     */
    public OrderPriceCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.order_price_card, this, true);
        ButterKnife.bind(this);
    }

    public void setContentMargin(int left, int top) {
        setContentMargin(left, top, spaceNew2);
    }

    public void setImageBg(String imageUrl) {
        setImageBg(imageUrl, ivNew2Bg);
    }

    public void setCardFlag(String imageUrl) {
        setCardFlag(imageUrl, ivNew2ICON);
    }

    /**
     * Passes multiPrice 0 and isEcoPrice false to the full form.
     */
    public void setInfo(int type, float price, float couponPrice) {
        setInfo(type, price, couponPrice, 0, false);
    }

    private void relayoutBg() {
        ivNew2Bg.requestLayout();
    }

    @Override
    public void onSizeResolved() {
        super.onSizeResolved();
        if (ivNew2Bg != null) {
            // Posted rather than called directly, so the layout request runs on a later
            // message-loop turn, after the base class has set the new params.
            ivNew2Bg.post(this::relayoutBg);
        }
    }

    @Override
    public void applyImageSize(ImageView image) {
        // After the base sizing, pivots the background at its bottom-right corner. The scaling in
        // applyWeight then grows it toward the top-left while that corner stays put.
        super.applyImageSize(image);
        if (ivNew2Bg != null) {
            ivNew2Bg.setPivotX(ivNew2Bg.getWidth());
            ivNew2Bg.setPivotY(ivNew2Bg.getHeight());
            ivNew2Bg.setScaleType(ImageView.ScaleType.FIT_END);
        }
    }

    /**
     * @return 返回内容容器view
     */
    public View getContentView() {
        // When a flag URL is set and the flag is visible, the whole card, flag included, is
        // returned; otherwise only the inner card is.
        if (!TextUtils.isEmpty(cardFlagUrl) && ivNew2ICON.getVisibility() == VISIBLE) {
            return this;
        }
        return clNew2Card;
    }

    @Override
    public void applyWeight(float weight, Float relativeWeight, boolean isSmall) {
        // Frames with a weight below 1 are ignored entirely, including the corner shape rebuilt
        // below.
        if (weight < 1) {
            return;
        }
        if (tvNew2PriceType != null) {
            // The label grows from 14sp with the weight and is capped at 18sp. Weight 1.2 gives
            // 16.8sp; weight 1.5 would give 21sp and is clamped to 18.
            float textSize = 14 * weight;
            tvNew2PriceType.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize >= 18 ? 18 : textSize);
            // For carpool cards, the bottom margin that setInfo saved in the tag is scaled by the
            // weight. Each frame therefore starts from the saved margin instead of compounding: a
            // tag of 10 with weight 1.3 gives 13.
            if (isCarpoolType() && tvNew2PriceType.getTag() instanceof Integer) {
                MarginLayoutParams params = (MarginLayoutParams) tvNew2PriceType
                    .getLayoutParams();
                params.bottomMargin = (int) ((Integer) tvNew2PriceType.getTag() * weight);
                tvNew2PriceType.setLayoutParams(params);
            }
        }
        if (ivNew2Bg != null) {
            ivNew2Bg.setScaleY(weight);
            ivNew2Bg.setScaleX(weight);
        }
        if (ivNew2GotoPrice != null) {
            ivNew2GotoPrice.setAlpha(relativeWeight);
        }
        // A checked card moves the inner card down and the price and arrow up by equal and
        // opposite amounts.
        if (isChecked()) {
            translationOffset = relativeWeight * offsetPx;
            clNew2Card.setTranslationY(translationOffset);
            tvNew2Price.setTranslationY(-translationOffset);
            ivNew2GotoPrice.setTranslationY(-translationOffset);
        } else if (translationOffset > 0) {
            clNew2Card.setTranslationY(translationOffset * relativeWeight);
            tvNew2Price.setTranslationY(-translationOffset * relativeWeight);
            ivNew2GotoPrice.setTranslationY(-translationOffset * relativeWeight);
        }

        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder();
        // The bottom-right corner is always rounded with a 20dp radius (corner family 0). The
        // bottom-left corner is rounded only for small cards. The model is rebuilt on every frame
        // and replaces any earlier shape.
        builder.setBottomRightCorner(0, app.util2.ScreenUtil.dpToPxInt(getContext(), 20));
        if (isSmall) {
            builder.setBottomLeftCorner(0, app.util2.ScreenUtil.dpToPxInt(getContext(), 25));
            if (ivNew2Bg != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivNew2Bg.getLayoutParams();
                params.width = params.MATCH_PARENT;
                ivNew2Bg.setLayoutParams(params);
            }
        } else {
            // maxSize is non-null only after a measure and until applyImageSize has run with a
            // loaded image size. Widening the large-card background therefore depends on that
            // timing; the 20dp left margin keeps the background off the left edge.
            if (maxSize != null && maxSize.length == 2 && ivNew2Bg != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivNew2Bg.getLayoutParams();
                params.width = params.MATCH_PARENT;
                params.leftMargin = app.util2.ScreenUtil.dpToPxInt(getContext(), 20);
                ivNew2Bg.setLayoutParams(params);
            }
        }
        ivNew2Bg.setShapeAppearanceModel(builder.build());

    }

    @Override
    public void setWeight(float weight) {
        // Snaps the arrow fully shown or fully hidden by checked state, whatever the weight. Only
        // unchecked cards have their slides cleared; checked cards keep their last offsets.
        if (ivNew2GotoPrice != null) {
            if (isChecked()) {
                ivNew2GotoPrice.setAlpha(1.0f);
            } else {
                ivNew2GotoPrice.setAlpha(0f);
            }
        }
        if (!isChecked()) {
            clNew2Card.setTranslationY(0);
            tvNew2Price.setTranslationY(0);
            ivNew2GotoPrice.setTranslationY(0);
        }
    }

    public void setInfo(int type, float price, float couponPrice, float multiPrice, boolean isEcoPrice) {
        String priceTypePrefix = "";
        // Types other than these five constants leave the label empty.
        switch (type) {
            case TYPE_ONE_PLUS_ONE:
                priceTypePrefix = "优享1+1";
                break;
            case TYPE_CARPOOL:
            case TYPE_CARPOOL_ALT:
                priceTypePrefix = "拼车";
                break;
            case TYPE_SOLO:
            case TYPE_SOLO_ALT:
                priceTypePrefix = "独享";
                break;
        }
        priceType = type;
        tvNew2PriceType.setText(priceTypePrefix);
        // Both amounts are formatted before branching, but multiPrice is shown only for the
        // carpool types.
        String priceStr = MoneyFormatter.formatYuanFloat(price);
        String priceStr1 = MoneyFormatter.formatYuanFloat(multiPrice);
        // In cosy mode, a formatted price of five or more characters drops from 22sp to 20sp.
        if (priceStr != null && priceStr.length() >= 5 && isCosy) {
            //价格较长时减小字号
            tvNew2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        } else {
            tvNew2Price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        }
        if (TYPE_CARPOOL == type || TYPE_CARPOOL_ALT == type) {
            // 拼车类型同时展示未拼成价与拼成价
            setPriceTexts(priceStr, priceStr1);
        } else {
            tvNew2Price.setText(formatPrice(priceStr));
        }
        // The description stays hidden but still keeps its space in the layout.
        tvNew2PriceDesc.setVisibility(INVISIBLE);

        // Saves the layout's bottom margin as the base that applyWeight scales. The tag is set
        // only for carpool cards, and applyWeight skips the scaling when it is absent.
        if (isCarpoolType()) {
            MarginLayoutParams params = (MarginLayoutParams) tvNew2PriceType
                .getLayoutParams();
            tvNew2PriceType.setTag(params.bottomMargin);
        }
    }

    public void setSmartPrice(String price) {
        smartMoneyView.setMoneyText(price);
    }

    /**
     * Falls back to the application context when the view has none, then fills the price into the
     * string resource template.
     */
    public final String formatPrice(String string) {
        Context context = getContext();
        if (context == null) {
            context = DiDaApplicationLike.context;
        }
        return context.getString(R.string.place_order_price, string);
    }

    public final boolean isCarpoolType() {
        return priceType == TYPE_CARPOOL || priceType == TYPE_CARPOOL_ALT;
    }

    /**
     * priceStr is the unmatched price and priceStr1 the matched one. A matched price of exactly
     * "0" shows only the unmatched price and hides the help icon and tap area. Equal prices show
     * one price with an empty second line. Otherwise the main text shows the matched price and the
     * second line shows the unmatched one.
     */
    public final void setPriceTexts(String priceStr, String priceStr1) {
        if (getContext() == null) {
            return;
        }
        if (!TextUtils.isEmpty(priceStr1) && "0".equals(priceStr1)) {
            if (!TextUtils.isEmpty(priceStr)) {
                tvNew2Price.setText(formatPrice(priceStr));
            }
            tvNotMultiPriceType.setText("");
            aboutIcon.setVisibility(View.GONE);
            clickView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(priceStr1) && !TextUtils.isEmpty(priceStr)
            && priceStr1.equals(priceStr)) {
            tvNew2Price.setText(formatPrice(priceStr));
            tvNotMultiPriceType.setText("");
        } else {
            if (!TextUtils.isEmpty(priceStr)) {
                SpannableTextBuilder spannable = new SpannableTextBuilder(getContext());
                spannable.appendColored("未拼成", ResourcesCompat.getColor(getResources(), R.color.color_6C757E, null));
                // The amount is formatted again from its string form and prefixed with the yuan
                // sign, in bold orange after a grey label.
                spannable.appendColoredBold("¥" + MoneyFormatter.formatYuanString(priceStr), ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
                aboutIcon.setVisibility(View.VISIBLE);
                tvNotMultiPriceType.setText(spannable.getText());
                clickView.setVisibility(View.VISIBLE);
                // The listener replaces any earlier one, so calling setInfo again does not stack
                // handlers.
                clickView.setOnClickListener(this::openHelpPage);
            }
            if (!TextUtils.isEmpty(priceStr1)) {
                tvNew2Price.setText(formatPrice(priceStr1));
            }
        }
    }

    private void openHelpPage(View view) {
        // Opens a fixed help page in the in-app web view.
        WebviewActivity.openUrl(getContext(), "https://web.evterix.com/web/baseh5/go/code/MZdZr");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure refreshes maxSize first, so the background is sized against the new
        // bounds. If no image size is known yet, applyImageSize returns without change.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        applyImageSize(ivNew2Bg);
    }

    public void setChecked(boolean checked) {
        // A checked card gets an orange stroke and 2dp of padding on every side of the rounded
        // background. An unchecked card gets a transparent stroke and no padding.
        if (cardBg != null) {
            cardBg.setStrokeColorResource(checked ? R.color.color_FF7700 : R.color.transparent);
            cardBg.setPadding(checked ? app.util2.ScreenUtil.dpToPxInt(getContext(), 2) : 0,
                checked ? app.util2.ScreenUtil.dpToPxInt(getContext(), 2) : 0,
                checked ? app.util2.ScreenUtil.dpToPxInt(getContext(), 2) : 0,
                checked ? app.util2.ScreenUtil.dpToPxInt(getContext(), 2) : 0);
        }
        if (tvNotMultiPriceType != null) {
            // The second price line shows only when the card is checked and the line is not empty;
            // 0 is View.VISIBLE. The help icon copies the same visibility.
            tvNotMultiPriceType.setVisibility(TextUtils.isEmpty(tvNotMultiPriceType.getText()) || !checked ? GONE : 0);
            aboutIcon.setVisibility(tvNotMultiPriceType.getVisibility());
        }
        if (ivNew2ICON != null) {
            MarginLayoutParams params = (MarginLayoutParams) ivNew2ICON.getLayoutParams();
            // The flag's top margin is 5dp when checked and 2dp when not.
            params.topMargin = app.util2.ScreenUtil.dpToPxInt(getContext(), checked ? 5 : 2);
        }
        this.checked = checked;
    }
}
