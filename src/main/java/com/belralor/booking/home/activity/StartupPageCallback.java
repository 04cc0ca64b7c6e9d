package com.belralor.booking.home.activity;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.home.entity.GetStartUpPageResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.net.NetClient;
import app.util.TextHelper;
import app.util2.ScreenUtil;

import java.util.List;

/**
 * Handles the startup-ad reply for HotStartActivity; every failure path closes the page.
 */
class StartupPageCallback extends NetClient.ApiCallback<GetStartUpPageResult> {

    final HotStartActivity host;

    public StartupPageCallback(HotStartActivity activity) {
        host = activity;
    }

    @Override
    public void onResponse(GetStartUpPageResult startUpPageResult) {

        // The timeout may already have closed the page, so a late reply is dropped.
        if (host.isFinishing()) {
            return;
        }

        if (startUpPageResult != null && startUpPageResult.getStartupPages() != null && startUpPageResult.getStartupPages().size() > 0) {   //是否有广告展示
            List<StartupPageEntity> adPages = startUpPageResult.getStartupPages(); //展示的广告数组
            String msg = "==========sdktype = " + adPages.get(0).getSdk_type();
            JsonObject jsonObject = null;

            // 全面屏判断：屏幕高度减去140dp后仍大于屏幕高度的75%
            boolean fullScreen = false;
            // Computed case example: 2340 px height at density 3 gives 2340 - 420 = 1920, above
            // 1755 (75%), so full screen. This local flag only gates the SDK path; host.fullScreen
            // comes from the server flag alone.
            if (startUpPageResult.getFull_screen() == 1) {
                fullScreen = true;
            } else {
                if (host.display != null && (host.display.getHeight() - ScreenUtil.dpToPx(host, 140.0F)) > host.display.getHeight() * 0.75f) {
                    fullScreen = true;
                }
            }

            try {
                if (null != adPages.get(0) && !TextHelper.isEmpty(adPages.get(0).getRich_content())) {
                    jsonObject = new Gson().fromJson(adPages.get(0).getRich_content(), JsonObject.class);
                    // Parsed before the SDK branch so showFullScreenAd sees the server code id.
                    if (null != jsonObject && null != jsonObject.get("outer_ad_id")) {
                        host.adCodeId = String.valueOf(jsonObject.get("outer_ad_id"));
                        String log = "解析结果：" + host.adCodeId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //全面屏 且sdk_type == gromore时候
            if (fullScreen && null != adPages.get(0) && adPages.get(0).getSrc() == 5) {
                if ("gromore".equals(adPages.get(0).getSdk_type())) {
                    //切换透明背景
                    host.view_root.setBackgroundColor(host.getResources().getColor(R.color.transparent));
                    // Set before the SDK starts so the onViewReady timeout leaves the page open.
                    // The return skips the media types below.
                    host.adShown = true;
                    TTAdSdk.start(new StartupAdSdkCallback(this, adPages, startUpPageResult));
                    return;
                }
            }

            // finish() does not return, so this method goes on below.
            if (null != adPages.get(0) && !TextUtils.isEmpty(adPages.get(0).getSdk_type())) {
                host.finish();
            }


            // Must be set before pickStartupPage reads it.
            host.fullScreen = startUpPageResult.getFull_screen() == 1;
            host.minShowMillis = startUpPageResult.getShow_time();

            // 点击类型
            try {
                if (null != adPages.get(0) && !TextHelper.isEmpty(adPages.get(0).getRich_content())) {
                    jsonObject = new Gson().fromJson(adPages.get(0).getRich_content(), JsonObject.class);
                    if (null != jsonObject && null != jsonObject.get("jump_interactive_style")) {
                        host.splashMode = jsonObject.get("jump_interactive_style").getAsInt();
                        String log = "解析结果：" + host.splashMode;
                    }
                    if (null != jsonObject && null != jsonObject.get("outer_ad_id")) {
                        host.adCodeId = String.valueOf(jsonObject.get("outer_ad_id"));
                        String log = "解析结果：" + host.adCodeId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An unknown media type shows nothing, so the onViewReady timeout closes the page.
            switch (startUpPageResult.getMedia_type()) {
                case 1: // 图片
                    host.showAdType = 1;
                    host.startupPage = host.pickStartupPage(adPages);
                    host.clickAdType = 1;
                    host.reportPendingPermissionGrants();
                    break;
                case 2: // gif
                    host.showAdType = 2;
                    host.startupPage = adPages.get(0);
                    host.clickAdType = 2;
                    host.initMapModule();
                    break;
                case 3: // 视频
                    host.showAdType = 3;
                    host.startupPage = adPages.get(0);
                    host.clickAdType = 3;
                    host.showVideoAd();
                    break;
            }
        } else {
            host.finishSplash();
        }
    }

    @Override
    public void onNetError(Exception exception) {
        host.finishSplash();
    }

    @Override
    public void onFail(BaseEntity baseEntity) {
        host.finishSplash();
    }

    @Override
    public void onDefaultFail() {
        super.onDefaultFail();
        host.finishSplash();
    }
}
