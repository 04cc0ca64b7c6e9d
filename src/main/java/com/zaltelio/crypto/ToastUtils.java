/*
 * Shows Android toasts using the context from BaseUtils. All methods except showCustomToast share
 * one static Toast, created on first use and afterwards only given new text, so successive calls
 * update a single toast object.
 */
package com.zaltelio.crypto;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.zaltelio.core.R;
import com.zaltelio.utils.BaseUtils;

public class ToastUtils {

    /**
     * Created by whichever show method runs first, which also fixes its duration: if showToast
     * creates a short toast, a later showLongToast reuses it and it stays short, and the reverse
     * holds too.
     */
    public static Toast currentToast;

    /**
     * 显示toast信息，默认显示在底部位置
     */
    public static void showToast(String msg) {
        if (currentToast == null) {
            // makeText gets null text and setText follows, so the same creation step serves both
            // the String and the resource-id overloads.
            currentToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
            currentToast.setText(msg);
        } else {
            currentToast.setText(msg);
        }
        currentToast.show();
    }

    /**
     * 显示toast信息，显示在屏幕中心
     */
    public static void showCenteredToast(String msg) {
        if (currentToast == null) {
            currentToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
            currentToast.setText(msg);
        } else {
            currentToast.setText(msg);
        }

        // getView can return null, as it does for text toasts on newer Android versions; the
        // text-gravity change is then skipped.
        if (currentToast.getView() != null) {
            TextView v = (TextView) currentToast.getView().findViewById(android.R.id.message);
            v.setGravity(Gravity.CENTER);
        }
        currentToast.show();
    }


    /**
     * 显示toast信息，显示在屏幕中心
     */
    public static void showCenteredToast(@StringRes int msgid) {
        if (currentToast == null) {
            currentToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
            currentToast.setText(msgid);
        } else {
            currentToast.setText(msgid);
        }

        if (currentToast.getView() != null) {
            TextView v = (TextView) currentToast.getView().findViewById(android.R.id.message);
            v.setGravity(Gravity.CENTER);
        }
        currentToast.show();
    }

    public static void showCustomToast(String msg) {
        try {
            // Builds a fresh Toast with its own TextView on each call and leaves currentToast
            // untouched; any Throwable is swallowed, so the caller never sees a failure.
            Toast toast = new Toast(BaseUtils.getContext());
            TextView textView = new TextView(BaseUtils.getContext());
            textView.setText(msg);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.ubix_feedback_toast_bg);
            // 16 dp horizontal and 8 dp vertical padding, converted to pixels for the current
            // display.
            textView.setPadding(DisplayUtils.dpToPx(16.0F), DisplayUtils.dpToPx(8.0F), DisplayUtils.dpToPx(16.0F), DisplayUtils.dpToPx(8.0F));
            toast.setView(textView);
            toast.show();
        } catch (Throwable ignored) {
        }
    }


    /**
     * 显示长时toast信息，默认显示在底部位置
     */
    public static void showLongToast(String msg) {
        if (currentToast == null) {
            currentToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_LONG);
            currentToast.setText(msg);
        } else {
            currentToast.setText(msg);
        }
        currentToast.show();
    }

    public static void showToast(@StringRes int msgid) {
        if (currentToast == null) {
            currentToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
            currentToast.setText(msgid);
        } else {
            currentToast.setText(msgid);
        }
        currentToast.show();
    }
    public static void showToast2(@StringRes int msgid) {
        if (currentToast == null) {
            currentToast = Toast.makeText(BaseUtils.getContext(), null, Toast.LENGTH_SHORT);
            currentToast.setText(msgid);
        } else {
            currentToast.setText(msgid);
        }
        currentToast.show();
    }

}
