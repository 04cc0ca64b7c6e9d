/*
 * Static helpers that switch a TextView, Button or bottom bar between an enabled and a disabled
 * look by setting the enabled flag, a background drawable and a text colour together. Colours are
 * read through the static DiDaApplicationContext.context, so it must be set before any styling
 * call. The coupon and text variants also set padding to 10dp horizontally and 4dp vertically.
 * applyEnabledState only chooses between the enabled and disabled text styles from a flag.
 */
package com.belralor.booking.common.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;

public class ButtonStyleUtils {

    /**
     * A null view is ignored; any other view gets empty text.
     */
    public static void clearText(TextView tv) {
        if (null != tv)
            tv.setText("");
    }

    /**
     * Unlike the coupon and text variants, this leaves the view's padding unchanged and only sets
     * the gray background, white text and disabled flag.
     */
    public static void applyGrayDisabledStyle(TextView right) {
        right.setEnabled(false);
        right.setBackgroundResource(R.drawable.bg_gray_rectangle_solid);
        right.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.white));
    }

    public static void applyCouponDisabledStyle(TextView right) {
        // The float returned by dpToPxDefault is truncated by the int cast; the enabled coupon
        // style sets the same 10dp by 4dp padding.
        int paddingH = (int) ScreenUtil.dpToPxDefault(10);
        int paddingV = (int) ScreenUtil.dpToPxDefault(4);
        right.setPadding(paddingH, paddingV, paddingH, paddingV);

        right.setEnabled(false);
        right.setBackgroundResource(R.drawable.btn_coupon_fragment_disenable_bg);
        right.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.font_item_gray_2));
    }

    public static void applyCouponEnabledStyle(TextView right) {
        int paddingH = (int) ScreenUtil.dpToPxDefault(10);
        int paddingV = (int) ScreenUtil.dpToPxDefault(4);
        right.setPadding(paddingH, paddingV, paddingH, paddingV);

        right.setEnabled(true);
        right.setBackgroundResource(R.drawable.btn_coupon_fragment_submit_bg_selector);
        right.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.white));
    }

    /**
     * The enabled flag and background go on the layout while the text colour goes on submit;
     * submit's own enabled state is not changed here.
     */
    public static void applyBottomDisabledStyle(View bottomLayout, Button submit) {
        bottomLayout.setEnabled(false);
        bottomLayout.setBackgroundResource(R.drawable.comm_btn_bottom_bg_unable);
        submit.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.font_item_gray_2));
    }

    /**
     * Uses the same unable background and gray text as applyBottomDisabledStyle, but applies them
     * all to one view and also sets padding.
     */
    public static void applyDisabledTextStyle(TextView tv) {
        int paddingH = (int) ScreenUtil.dpToPxDefault(10);
        int paddingV = (int) ScreenUtil.dpToPxDefault(4);
        tv.setPadding(paddingH, paddingV, paddingH, paddingV);

        tv.setEnabled(false);
        tv.setBackgroundResource(R.drawable.comm_btn_bottom_bg_unable);
        tv.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.font_item_gray_2));
    }

    public static void applyBottomEnabledStyle(View bottomLayout, Button submit) {
        bottomLayout.setEnabled(true);
        bottomLayout.setBackgroundResource(R.drawable.comm_btn_bottom_bg_selector);
        submit.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.white));
    }

    public static void applyEnabledTextStyle(TextView tv) {
        int paddingH = (int) ScreenUtil.dpToPxDefault(10);
        int paddingV = (int) ScreenUtil.dpToPxDefault(4);
        tv.setPadding(paddingH, paddingV, paddingH, paddingV);

        tv.setEnabled(true);
        tv.setBackgroundResource(R.drawable.comm_btn_bottom_bg_selector);
        tv.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.white));
    }

    /**
     * true leads to applyEnabledTextStyle and false to applyDisabledTextStyle, so the view's
     * padding is set either way.
     */
    public static void applyEnabledState(TextView tv, boolean isEnabled) {
        if (isEnabled) {
            applyEnabledTextStyle(tv);
        } else {
            applyDisabledTextStyle(tv);
        }
    }
}
