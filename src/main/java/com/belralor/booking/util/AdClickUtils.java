/*
 * Decides whether and where an ad tap should navigate, and launches the target.
 * bindClickListenerFull installs a touch listener that calls handleTouch; handleTouch uses
 * isClickInArea to test the touch, then opens the ad URL after a delay and can report the click
 * through AdTrackUtil. handleAdClick handles an AdEntity directly: it tries the deep link first,
 * then the web URL, and can use the mini-program route. The static allowJump2WxMiniPro flag is
 * shared by all callers and gates that mini-program route.
 */
package com.belralor.booking.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdPersonal;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * <p/>
 * Description : 广告位统一点击工具类
 */
public class AdClickUtils {
    /**
     * Process-wide switch that handleAdClick reads through isAllowJump before it launches a mini
     * program for an ad whose ad_key is 101. Any caller can flip it with setAllowJump2WxMiniPro.
     */
    public static boolean allowJump2WxMiniPro = true; //广告是否允许跳转小程序

    /**
     * Guards against a null ad, empty rich content or an empty key so that parseRichContentValue
     * is only reached with something to parse. Each of those cases returns an empty string.
     */
    public static String getRichContentValue(AdPersonal adPersonal, String key) {
        if (adPersonal == null || TextUtils.isEmpty(adPersonal.getRichContent()) || TextUtils.isEmpty(key)) {
            return "";
        }
        return parseRichContentValue(adPersonal, key);

    }

    /**
     * 从richContent里面取出来关键字
     *
     * @param adPersonal
     * @param key
     * @return
     */
    public static String parseRichContentValue(AdPersonal adPersonal, String key) {
        if (adPersonal == null) {
            return "";
        }
        String result = "";

        try {
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(adPersonal.getRichContent(), JsonObject.class);
            if (jsonObject.get(key) != null) {
                result = jsonObject.get(key).getAsString();
            } else {
                result = "";
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * 检查是否点击到广告的区域内
     */
    public static boolean isClickInArea(Context context, int maxClickHeight, String adUrl, MotionEvent event) {
        if (context == null || maxClickHeight <= 0 || TextUtils.isEmpty(adUrl)
                || event == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (event.getRawY() < maxClickHeight && !TextUtils.isEmpty(adUrl)) {
            return true;
        }
        return false;
    }

    public static boolean isAllowJump() {
        return allowJump2WxMiniPro;
    }

    public static void setAllowJump2WxMiniPro(boolean allowJump2WxMiniPro) {
        AdClickUtils.allowJump2WxMiniPro = allowJump2WxMiniPro;
    }

    public static void openUrl(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            WebviewActivity.openWebview(context, url, "", false, false, false);
        }
    }

    /**
     * Runs on every touch event that reaches the bound view. A hit schedules openUrl on centerView
     * after clickDelay milliseconds, and a miss returns false so the view handles the touch
     * normally.
     */
    public static boolean handleTouch(Context context, int maxClickHeight, String adUrl, View centerView,
                                       int clickDelay, boolean needTrackBanner, AdEntityVO adEntityVO,
                                       boolean isInterceptEvent, View view, MotionEvent event) {
        if (isClickInArea(context, maxClickHeight, adUrl, event)) {
            centerView.postDelayed(() -> openUrl(adUrl, context), clickDelay);

            // Click tracking needs an Activity, so a hit is still opened but not reported when the
            // listener was bound with a non-Activity context.
            if (needTrackBanner && !TextUtils.isEmpty(adUrl) && adEntityVO != null &&
                    context instanceof Activity) {
                AdTrackUtil.bindAdInformationClick((Activity) context, centerView, adEntityVO);
            }
            // On a hit, the caller decides through isInterceptEvent whether the touch is consumed
            // or passed on to the view.
            return isInterceptEvent;
        }
        return false;
    }

    /**
     * 为非保活广告位设置统一点击处理,点击区域为竖直方向顶部到centerView高度以上区域
     *
     * @param centerView
     * @param maxClickHeight
     * @param adUrl
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindClickListener(Context context, View centerView, int maxClickHeight, String adUrl) {
        // Convenience form with no delay that consumes the hit event and does no click tracking.
        bindClickListenerWithDelay(context, centerView, maxClickHeight, adUrl, 0, true);
    }

    /**
     * 为非保活广告位设置统一点击处理,点击区域为竖直方向顶部到centerView高度以上区域
     *
     * @param centerView
     * @param maxClickHeight
     * @param adUrl
     * @param clickDelay
     * @param isInterceptEvent
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void bindClickListenerWithDelay(Context context, View centerView, int maxClickHeight, String adUrl,
                                                  int clickDelay, boolean isInterceptEvent) {
        bindClickListenerFull(context, centerView, maxClickHeight,
                adUrl, clickDelay, isInterceptEvent, false, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void bindClickListenerFull(Context context, View centerView, int maxClickHeight, String adUrl,
                                             int clickDelay, boolean isInterceptEvent,
                                             boolean needTrackBanner, AdEntityVO adEntityVO) {
        if (context == null || centerView == null) {
            return;
        }
        // Replaces any touch listener already set on centerView. All arguments are captured at
        // bind time, so a changed URL or height needs a fresh bind.
        centerView.setOnTouchListener((view, event) -> handleTouch(context, maxClickHeight, adUrl, centerView,
                clickDelay, needTrackBanner, adEntityVO,
                isInterceptEvent, view, event));
    }

    /**
     * Deep link (dpl_url) takes precedence over ad_url. Nothing happens for a null ad or for a
     * missing or destroyed activity.
     */
    public static void handleAdClick(Activity activity, @Nullable AdEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(adEntity.getDpl_url())) {
            try {
                // Deep links that start with "http", including https ones, open in the in-app web
                // view. Any other scheme goes to the system as an ACTION_VIEW intent.
                if (adEntity.getDpl_url().startsWith("http")) {
                    WebviewActivity.startFromActivity(activity, adEntity.getDpl_url(), "", false, false, false);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntity.getDpl_url()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                // Both the deep-link click URLs and the normal click URLs are reported, but only
                // after the launch has not thrown.
                AdTrackUtil.reportClickUrls(activity, null, true, adEntity.getDpl_click_url());
                AdTrackUtil.reportClickUrls(activity, null, true, adEntity.getClick_url());
            } catch (Exception e) {
                if (!TextUtils.isEmpty(adEntity.getAd_url())) {
                    WebviewActivity.startFromActivity(activity, adEntity.getAd_url(), "", false, false, false);
                    AdTrackUtil.reportClickUrls(activity, null, true, adEntity.getClick_url());
                }
            }
        } else {
            if (!TextUtils.isEmpty(adEntity.getAd_url())) {
                //外跳
                if (AdClickUtils.isAllowJump() && adEntity.getAd_key() == 101) {
                    AdTrackUtil.launchMiniProgram(activity, adEntity.getRich_content(), adEntity.getAd_url());
                } else {
                    WebviewActivity.startFromActivity(activity, adEntity.getAd_url(), "", false, false, false);
                    AdTrackUtil.reportClickUrls(activity, null, true, adEntity.getClick_url());
                }
            }
        }

    }

}
