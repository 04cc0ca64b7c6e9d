package com.zaltelio.crypto;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the system display density.
 */
public class DisplayUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
