// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// measures the drawn width of text.
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public final class TextMeasureUtils {
    private TextMeasureUtils() {
    }

    /** Width in pixels at a text size in pixels. */
    public static float getTextWidth(String text, int textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }

    /** Width in pixels at a text size in sp. */
    public static float measureTextWidth(Context context, String text, int textSizeSp) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }
}
