/*
 * Reuses the whole second-step panel and only reports part order type 5 and price type 1 instead
 * of the parent's values.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class NewPassengerSubmitPart5InfoView extends NewPassengerSubmitPart2InfoView {
    public NewPassengerSubmitPart5InfoView(Context context) {
        super(context);
    }

    public NewPassengerSubmitPart5InfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPassengerSubmitPart5InfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fixed at 5, so unlike the parent it never switches to 14 while the error layout is shown.
     */
    @Override
    public int getPartOrderType() {
        return 5;
    }

    @Override
    public int getPriceType() {
        return 1;
    }
}
