/*
 * Shows short or long toasts in a custom TextView near the top of the screen. Every show method
 * ends in showToastWithDuration, either directly or after ResourceUtil turns a string resource id
 * into text. That method drops empty text and anything shown while isSplashShowing reports a start
 * screen or a visible splash ad. It then builds a fresh Toast from DiDaApplicationContext.context,
 * so callers need no Activity.
 */
package com.belralor.booking.common.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.activity.HotStartActivity;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.tab.activity.TabActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;

import java.util.List;

/**
 * 吐司工具类
 */
public final class ToastUtil {

    /**
     * A null current Activity fails every instanceof test and yields false. For TabActivity each
     * fragment is scanned, but splashVisible is static, so any SplashAdFragment found just defers
     * to that flag.
     */
    public static boolean isSplashShowing() {
        // 启动页或开屏广告展示时不弹 toast
        Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
        if (currentActivity instanceof StartActivity || currentActivity instanceof HotStartActivity) {
            return true;
        }
        if (currentActivity instanceof TabActivity) {
            List<Fragment> fragments = ((TabActivity) currentActivity).getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SplashAdFragment) {
                    if (SplashAdFragment.splashVisible) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 显示 toast
     */
    public static void showToast(String toast) {
        showToastWithDuration(toast, Toast.LENGTH_SHORT);
    }


    /**
     * 显示 toast 的内容
     *
     * @param message 要显示的 toast 内容
     */
    public static void showToastMessage(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    /**
     * 显示资源内容
     *
     * @param resId 要显示的 resId
     */
    public static void showToastResource(int resId) {
        showToastWithDuration(ResourceUtil.getInstance().getStringById(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 显示 toast
     *
     * @param text 要显示的文本内容
     */
    public static void showToastText(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        showToastResource(resId);
    }

    public static void showText(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showTextRes(int resId) {
        showToastResource(resId);
    }

    public static void showRes(int resId) {
        showToastResource(resId);
    }

    public static void showToastRes(int resId) {
        showToastResource(resId);
    }

    public static void showToastById(int resId) {
        showToastResource(resId);
    }

    public static void showToastWithDuration(String text, int length) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (isSplashShowing()) {
            return;
        }

        // The empty text passed to makeText is never seen, because setView below replaces the
        // default view.
        Toast toast = ToastCompat.patchToastHandler(Toast.makeText(DiDaApplicationContext.context, "", length));
        // The y offset scales 280 by screen height over 844: a 2400 px tall screen gives 2400 /
        // 844 * 280 ≈ 796.2, truncated to 796 px below the top.
        toast.setGravity(Gravity.TOP, 0, (int) (ScreenUtil.getScreenHeightPixels(DiDaApplicationContext.context) / 844D * 280));
        // The root of R.layout.toast_view must be a TextView or this cast throws
        // ClassCastException; with a null parent, the root's layout params are dropped.
        TextView tv = (TextView) LayoutInflater.from(DiDaApplicationContext.context).inflate(R.layout.toast_view, null);
        // Text wider than the screen width minus dpToPxInt(120) wraps rather than reaching the
        // screen edges.
        tv.setMaxWidth(ScreenUtil.getScreenWidthPixels(DiDaApplicationContext.context) - app.util2.ScreenUtil.dpToPxInt(DiDaApplicationContext.context, 120));
        tv.setText(text);
        toast.setView(tv);
        toast.show();
    }

    public static void showLongToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

}
