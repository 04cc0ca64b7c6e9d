/*
 * Composite price label spread over four text views: the integer part, the fraction with its dot,
 * a title and a suffix. decimalPlaces, set from XML or through setFloatNum, decides how setPrice
 * formats the float: truncated integer, rounding to one or two places, or the float's own text.
 * The setPricePro variants first format the price the same way through formatPrice, size the
 * integer and fraction views by the fraction's length, then delegate to setPrice. Size and color
 * attributes of 0 leave the layout defaults in place.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;

public class CommonPriceTextView extends FrameLayout {

    public TextView priceTextView;
    public TextView floatTextView;
    public TextView titleTextView;
    public TextView suffixTextView;
    /**
     * 0 truncates to an integer, 1 and 2 round through NumberUtils, and any other value shows the
     * float's own text. It must be set before setPrice or formatPrice runs.
     */
    public int decimalPlaces = 2;


    /**
     * Code-only constructor: the views are inflated but no attributes are read, so decimalPlaces
     * stays 2 and the layout's sizes and colors remain.
     */
    public CommonPriceTextView(Context context) {
        super(context);
        initViews();
    }

    public CommonPriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // The styleable indices map as follows: 0 is decimalPlaces (default 2), 1 the fraction
        // size, 2 the shared color, 3 the integer size, 4 the title size and 5 the suffix size. An
        // unset size or color reads as 0 and is skipped below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonPriceTextView);
        int itemsTextColor = ta.getColor(2, 0);
        float priceTextViewSize = ta.getDimensionPixelSize(3, 0);
        float titleTextViewSize = ta.getDimensionPixelSize(4, 0);
        float floatTextViewSize = ta.getDimensionPixelSize(1, 0);
        float suffixTextViewSize = ta.getDimensionPixelSize(5, 0);
        decimalPlaces = ta.getInt(0, 2);
        setTextColor(itemsTextColor);
        applyTextSize(this.priceTextView, priceTextViewSize);
        applyTextSize(this.floatTextView, floatTextViewSize);
        applyTextSize(this.titleTextView, titleTextViewSize);
        applyTextSize(this.suffixTextView, suffixTextViewSize);
        this.priceTextView.setIncludeFontPadding(false);
        this.suffixTextView.setIncludeFontPadding(false);
        this.floatTextView.setIncludeFontPadding(false);
        this.titleTextView.setIncludeFontPadding(false);
        ta.recycle();
    }

    /**
     * The int cast truncates toward zero, so 12.9 shows "12" and -3.7 shows "-3". setPrice calls
     * setSuffixTextView right after this, and that call decides the final suffix visibility.
     */
    private void setRoundPrice(float price) {
        priceTextView.setText(((int) price) + "");
        floatTextView.setText("");
        titleTextView.setVisibility(View.GONE);
        suffixTextView.setVisibility(View.VISIBLE);
    }

    public final void setPriceParts(String formattedPrice) {
        // The dot is escaped because split takes a regex. "12.50" gives "12" and ".50", while text
        // with no dot fills only the integer view.
        String[] priceParts = formattedPrice.split("\\.");
        if (priceParts.length > 1) {
            priceTextView.setText(priceParts[0]);
            floatTextView.setText("." + priceParts[1]);
        } else {
            priceTextView.setText(priceParts[0]);
            floatTextView.setText("");
        }
    }

    /**
     * Branches the same way as setPrice but returns the text instead of showing it; the
     * setPricePro methods use it only to count fraction digits.
     */
    public final String formatPrice(float price) {
        String formattedPrice;
        switch (decimalPlaces) {
            case 0:
                formattedPrice = String.valueOf((int) price);
                break;
            case 1:
                formattedPrice = NumberUtils.roundAndTrim(price, 1);
                break;
            case 2:
                formattedPrice = NumberUtils.roundAndTrim(price, 2);
                break;
            default:
                formattedPrice = NumberUtils.trimString(String.valueOf(price));
                break;
        }
        return formattedPrice;
    }

    public void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_price_text_view, this, true);
        priceTextView = rootView.findViewById(R.id.priceTextView);
        titleTextView = rootView.findViewById(R.id.titleTextView);
        floatTextView = rootView.findViewById(R.id.floatTextView);
        suffixTextView = rootView.findViewById(R.id.suffixTextView);
        ResourceUtil.getInstance().applyBoldFont(priceTextView);
        ResourceUtil.getInstance().applyBoldFont(floatTextView);
    }

    public final void applyTextSize(TextView textView, float size) {
        // 0 means the attribute was unset, so the layout's size is kept. Any other value is taken
        // as pixels.
        if (size != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setFloatNum(int dotNum) {
        this.decimalPlaces = dotNum;
    }

    public void setPrice(float price) {
        // Passing 0 as the suffix id hides the suffix view.
        setPrice(price, 0);
    }

    public void setPrice(float price, int suffixTextResId) {
        switch (decimalPlaces) {
            case 0:
                setRoundPrice(price);
                break;
            case 1:
                setPriceParts(NumberUtils.roundAndTrim(price, 1));
                break;
            case 2:
                setPriceParts(NumberUtils.roundAndTrim(price, 2));
                break;
            // Used for decimalPlaces outside 0 to 2. Float's string form can switch to scientific
            // notation, e.g. "1.0E7" for ten million.
            default:
                // Here the whole value goes into priceTextView and floatTextView is cleared.
                priceTextView.setText(String.valueOf(price));
                floatTextView.setText("");
                break;
        }
        // Runs after every format branch, so it always has the last word on suffix visibility.
        setSuffixTextView(suffixTextResId);
    }

    public void setPricePro(float price) {
        //处理字体大小
        String formattedPrice = formatPrice(price);
        int floatLength = 0;
        // split drops trailing empty strings, so "12." and "12" both count 0 fraction digits,
        // while "12.34" counts 2.
        if (formattedPrice.split("\\.").length == 1) {
            floatLength = 0;
        } else {
            floatLength = formattedPrice.split("\\.")[1].length();
        }
        int subLimit = floatLength;
        // With 0 digits only the integer view goes to 30sp, and the fraction view keeps its
        // previous size. With 1 digit both views are 30sp. With 2 or more, both are 18sp.
        if (subLimit == 0) {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
        } else if (subLimit == 1) {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
            floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
        } else {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        }
        // The one-argument setPrice hides the suffix view.
        setPrice(price);
    }

    public void setPriceProMax(float price, int suffixTextResId) {
        //处理字体大小
        String formattedPrice = formatPrice(price);
        int floatLength = 0;
        if (formattedPrice.split("\\.").length == 1) {
            floatLength = 0;
        } else {
            floatLength = formattedPrice.split("\\.")[1].length();
        }
        int subLimit = floatLength;
        // Every branch sets 24sp. The only difference is that a price with no fraction digits
        // leaves the fraction view's size unchanged.
        if (subLimit == 0) {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        } else if (subLimit == 1) {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            if (!String.valueOf(suffixTextResId).equals("0")) {
                floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            } else {
                floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            }
        } else {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        }
        setPrice(price, suffixTextResId);
    }

    public void setPriceProMaxNew(float price, int suffixTextResId) {
        //处理字体大小
        String formattedPrice = formatPrice(price);
        int floatLength = 0;
        if (formattedPrice.split("\\.").length == 1) {
            floatLength = 0;
        } else {
            floatLength = formattedPrice.split("\\.")[1].length();
        }
        int subLimit = floatLength;
        // Same flow as setPriceProMax, with 28sp in place of 24sp.
        if (subLimit == 0) {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
        } else if (subLimit == 1) {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
            if (!String.valueOf(suffixTextResId).equals("0")) {
                floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
            } else {
                floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
            }
        } else {
            priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
            floatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f);
        }
        setPrice(price, suffixTextResId);
    }

    public void setSize(int size) {
        // The one-argument setTextSize works in sp, so setSize(20) gives both the integer and
        // fraction views 20sp; the title and suffix are left unchanged.
        priceTextView.setTextSize(size);
        floatTextView.setTextSize(size);
        floatTextView.getViewTreeObserver();
        invalidate();
    }


    public void setSuffixTextView(int suffixTextResId) {
        // Resource id 0 means no suffix and hides the view. Any other id is shown as a string
        // resource.
        if (suffixTextResId != 0) {
            suffixTextView.setVisibility(View.VISIBLE);
            suffixTextView.setText(suffixTextResId);
        } else {
            suffixTextView.setVisibility(View.GONE);
        }
    }

    public void setSuffixTextView(String suffixText) {
        // Null or empty text hides the suffix view.
        if (!TextUtils.isEmpty(suffixText)) {
            suffixTextView.setVisibility(View.VISIBLE);
            suffixTextView.setText(suffixText);
        } else {
            suffixTextView.setVisibility(View.GONE);
        }
    }

    public void setTextColor(int color) {
        // 0 is treated as unset, so fully transparent black cannot be applied here. Any other
        // color goes to all four views.
        if (color != 0) {
            priceTextView.setTextColor(color);
            titleTextView.setTextColor(color);
            floatTextView.setTextColor(color);
            suffixTextView.setTextColor(color);
        }
    }

    public void setTitleTextViewVisible(boolean visible) {
        // The hidden state is GONE, so the title also gives up its space in the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        titleTextView.setVisibility(visibility);
    }
}
