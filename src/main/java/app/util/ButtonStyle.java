/*
 * Styles buttons as enabled, disabled, gray or coupon variants by setting their enabled state,
 * background drawable and text colour. Most variants also set 10dp horizontal and 4dp vertical
 * padding. applyStyle chooses between the enabled and disabled variants from its flag, and the
 * submit/cancel pair methods style two views at once. Colours are resolved through the static
 * DiDaApplicationContext.context, so that must be set before any call. Each body runs only when
 * PatchProxy reports that changeQuickRedirect does not handle the call.
 */
package app.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;

public class ButtonStyle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void applyStyle(TextView btn, boolean enable) {
        // When isSupported is true the redirect has handled the call and neither style is applied.
        if (!PatchProxy.proxy(new Object[]{btn, new Byte(enable ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1604, new Class[]{TextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if (enable) {
                applyEnabledStyle(btn);
            } else {
                applyDisabledStyle(btn);
            }
        }
    }

    public static void applyGrayStyle(TextView btn) {
        if (!PatchProxy.proxy(new Object[]{btn}, null, changeQuickRedirect, true, 1609, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            // Padding is left as it was, unlike the other single-button styles.
            btn.setEnabled(false);
            btn.setBackgroundResource(R.drawable.bg_gray_rectangle_solid);
            // White comes from com.tortelix.track.R, while the gray text colour comes from this app's
            // R.
            btn.setTextColor(DiDaApplicationContext.context.getResources().getColor(com.tortelix.track.R.color.white));
        }
    }

    public static void applyCouponDisabledStyle(TextView btn) {
        if (!PatchProxy.proxy(new Object[]{btn}, null, changeQuickRedirect, true, 1607, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            // ScreenUtil here is app.util2.ScreenUtil from the import, not the app.util class of
            // the same name. Its result is cast to int for setPadding, with the 10dp value on left
            // and right and the 4dp value on top and bottom.
            int tinyOffset = (int) ScreenUtil.dpToPx(10.0f);
            int smallOffset = (int) ScreenUtil.dpToPx(4.0f);
            btn.setPadding(tinyOffset, smallOffset, tinyOffset, smallOffset);
            btn.setEnabled(false);
            // The coupon disabled look uses its own drawable but the same gray text colour as
            // applyDisabledStyle.
            btn.setBackgroundResource(R.drawable.btn_coupon_fragment_disenable_bg);
            btn.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.font_item_gray_2));
        }
    }

    public static void applyCouponEnabledStyle(TextView btn) {
        if (!PatchProxy.proxy(new Object[]{btn}, null, changeQuickRedirect, true, 1606, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            int tinyOffset = (int) ScreenUtil.dpToPx(10.0f);
            int smallOffset = (int) ScreenUtil.dpToPx(4.0f);
            btn.setPadding(tinyOffset, smallOffset, tinyOffset, smallOffset);
            btn.setEnabled(true);
            // A selector drawable, so pressed and normal states can differ without further code
            // here.
            btn.setBackgroundResource(R.drawable.btn_coupon_fragment_submit_bg_selector);
            btn.setTextColor(DiDaApplicationContext.context.getResources().getColor(com.tortelix.track.R.color.white));
        }
    }

    public static void applyDisabledStyle(TextView btn) {
        if (!PatchProxy.proxy(new Object[]{btn}, null, changeQuickRedirect, true, 1608, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            int tinyOffset = (int) ScreenUtil.dpToPx(10.0f);
            int smallOffset = (int) ScreenUtil.dpToPx(4.0f);
            btn.setPadding(tinyOffset, smallOffset, tinyOffset, smallOffset);
            btn.setEnabled(false);
            // The same disabled drawable that disableButton puts on a submit view, so both paths
            // look alike.
            btn.setBackgroundResource(R.drawable.comm_btn_bottom_bg_unable);
            btn.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.font_item_gray_2));
        }
    }

    public static void applyEnabledStyle(TextView btn) {
        if (!PatchProxy.proxy(new Object[]{btn}, null, changeQuickRedirect, true, 1605, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            int tinyOffset = (int) ScreenUtil.dpToPx(10.0f);
            int smallOffset = (int) ScreenUtil.dpToPx(4.0f);
            btn.setPadding(tinyOffset, smallOffset, tinyOffset, smallOffset);
            btn.setEnabled(true);
            // Pairs with applyDisabledStyle: enabled state, drawable and text colour are all
            // switched, and padding is reset to the same values.
            btn.setBackgroundResource(R.drawable.comm_btn_bottom_bg_selector);
            btn.setTextColor(DiDaApplicationContext.context.getResources().getColor(com.tortelix.track.R.color.white));
        }
    }

    /**
     * None of these helpers checks for null, so a null argument throws. The cancel button's
     * enabled state, background and padding are left as they were.
     */
    public static void disableButton(View submit, Button cancel) {
        if (!PatchProxy.proxy(new Object[]{submit, cancel}, null, changeQuickRedirect, true, 1611, new Class[]{View.class, Button.class}, Void.TYPE).isSupported) {
            // Only the submit view is disabled and restyled here; cancel changes its text colour
            // alone.
            submit.setEnabled(false);
            submit.setBackgroundResource(R.drawable.comm_btn_bottom_bg_unable);
            cancel.setTextColor(DiDaApplicationContext.context.getResources().getColor(R.color.font_item_gray_2));
        }
    }

    public static void enableButton(View submit, Button cancel) {
        if (!PatchProxy.proxy(new Object[]{submit, cancel}, null, changeQuickRedirect, true, 1610, new Class[]{View.class, Button.class}, Void.TYPE).isSupported) {
            // Mirrors disableButton, restoring the selector background and white cancel text.
            submit.setEnabled(true);
            submit.setBackgroundResource(R.drawable.comm_btn_bottom_bg_selector);
            cancel.setTextColor(DiDaApplicationContext.context.getResources().getColor(com.tortelix.track.R.color.white));
        }
    }

    public static void clearText(TextView textView) {
        // Of the methods here, only clearText tolerates a null view, which it silently skips.
        if (!PatchProxy.proxy(new Object[]{textView}, null, changeQuickRedirect, true, 1612, new Class[]{TextView.class}, Void.TYPE).isSupported && textView != null) {
            textView.setText("");
        }
    }
}
