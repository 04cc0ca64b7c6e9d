/*
 * Static display and keyboard helpers: converting between dp, sp and px from the display metrics,
 * reading screen size, and showing, hiding or toggling the soft keyboard. Several methods read the
 * static DiDaApplicationContext.context, and the shared inputMethodManager is built from it when
 * the class loads, so that context must be set before this class is first touched. The size
 * getters return 0 for a null context instead of throwing.
 */
package com.belralor.booking.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;

public class DisplayUtils {

    public static final int DEFAULT_SPACING = 10;
    public static final int FILL_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Built once from the application context when the class initialises; hideKeyboardForView,
     * focusAndShowKeyboard and showKeyboard all share it.
     */
    public static InputMethodManager inputMethodManager = (InputMethodManager) DiDaApplicationContext.context.getSystemService(Context.INPUT_METHOD_SERVICE);

    public static int dpToPx(float dpValue) {
        return dpToPxInContext(DiDaApplicationContext.context, dpValue);
    }

    public static int dpToPx(int dpValue) {
        return dpToPx((float) dpValue);
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPxInContext(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The array holds width at index 0 and height at index 1.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenHeight(Context context) {
        if (null == context) return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getContentHeight(Context context) {
        // Full screen height minus ScreenUtil's status-bar height.
        return getScreenHeight(context) - ScreenUtil.getStatusBarHeightRes(context);
    }

    public static int getScreenWidth(Context context) {
        if (null == context) return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Returns 0 when the context or window manager is null or the density is not positive;
     * otherwise the result is fractional, e.g. 1080 px at density 2.75 gives about 392.7.
     */
    public static float getScreenWidthInDp(Context context){
        if (null == context) return 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (null == wm) return 0;
        wm.getDefaultDisplay().getMetrics(metrics);
        if(metrics.density > 0) {
            return metrics.widthPixels / metrics.density;
        }
        return 0;
    }

    /**
     * Hides the keyboard using the decor view's window token, so no focused view is needed.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

    public static void hideKeyboardForView(View v) {
        // Only calls hide when the shared manager reports isActive; a null view does nothing.
        if (null != v && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Rounds like dpToPxInContext: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int pxToSp(int px) {
        // scaledDensity includes the user's font-size setting, so the result differs from pxToDp
        // when text scaling is changed.
        float fontScale = DiDaApplicationContext.context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / fontScale + 0.5f);
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showFlags is 0 and hideFlags is HIDE_NOT_ALWAYS, passed straight to
        // InputMethodManager.toggleSoftInput.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void focusAndShowKeyboard(EditText etFromLocation) {
        if (null != etFromLocation) {
            etFromLocation.requestFocus();
            // Moves the caret to the end of the current text before asking the keyboard to show.
            etFromLocation.setSelection(etFromLocation.getText().length());
            inputMethodManager.showSoftInput(etFromLocation, 0);
        }
    }

    public static void showKeyboard(EditText etPhoneNo) {
        if (null != etPhoneNo)
            inputMethodManager.showSoftInput(etPhoneNo, 0);
    }

    public static int spToPx(float spValue) {
        // Rounds to the nearest pixel: 14 sp at scaledDensity 3 gives 42.5, truncated to 42.
        float fontScale = DiDaApplicationContext.context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
