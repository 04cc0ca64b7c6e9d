package com.belralor.booking.util;

import com.tortelix.imservice.util.GsonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.tortelix.imservice.util.Md5;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.LogUtils2;
import com.evterix.tracker.entity.SessionInfo;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.http.HttpClientManager2;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.develop.track.check.TrackRuleChecker;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import app.ui.JumpConfirmDialog;
import events.EventCallback;
import exposure.ExposureListener;
import exposure.ExposureManager;
import app.log2.Logger2;
import manager.DidaMapManager;
import app.tracker.core.EventReporter;
import com.evterix.tracker.TrackerConfig;
import com.evterix.tracker.core.TrackerManager;
import tracker.session.SessionTrackerImpl;

/**
 * 广告统计的util
 */
public class AdTrackUtil {
    public static final String AD_REPORT_TAG = "adreport";

    public static void trackStatEvent(String event) {
        if (isPlutoClosedEvent(event)) return;
        LogUtils2.log("statisticalAnalysisUtils:", event);
        try {
            // Console logging of events is on only when getapp_tracker_log_switch is 1. Any
            // failure reading the config is ignored, so the event is still sent.
            int logSwitch = DynamicConfigManager.getInstance().getConfig().getapp_tracker_log_switch();
            if (logSwitch == 1)
                System.out.println("dida_event_log@##@" + event + "@##@" + "{}");
        } catch (Throwable t) {

        }
        // Plain events reach Harley with null params, so the params_delete step never applies to
        // them.
        sendHarleyEvent(event, null);
        EventReporter.onEvent(DiDaApplicationLike.context, event, false);
    }

    public static String currentPageName = "";

    // 记录当前正在追踪的页面名称，用于生命周期匹配校验
    public static Set<String> trackedPageNames = new HashSet<>();

    public static void onUmengResume(Context context) {
        MobclickAgent.onResume(DiDaApplicationContext.context);
    }

    public static void onUmengPause(Context context) {
        MobclickAgent.onPause(DiDaApplicationContext.context);
    }

    public static void onPageResume(Context context, String pageName, int hashCode) {
        MobclickAgent.onResume(DiDaApplicationContext.context);
        setTrackerPage(pageName);
        // A page is reported only if it is whitelisted and differs from the last entered page.
        // Repeated resumes of the same page without a leave in between send one enter event.
        if (isPageTrackWhitelisted(pageName) && !Objects.equals(currentPageName, pageName)) {
            currentPageName = pageName;
            // Registering the name lets onPageLeave pair its leave event with this enter; a page
            // that never got here sends no leave event.
            trackedPageNames.add(pageName);

            app.report.AppLogger.instance.error("hm test onResume curName == " + pageName + " " + isPageTrackWhitelisted(pageName));
            boolean isOverload = startPageTracking(pageName);
            Map<String, Object> params = new HashMap<>();
            params.put("page_name", pageName);
            // The session info is serialised to JSON and attached only when the result is
            // non-empty.
            SessionInfo sessionInfo = EventReporter.getInstance().getSessionInfo(false);
            Gson gs = new Gson();
            String sessionInfoStr = gs.toJson(sessionInfo);
            if (!TextUtils.isEmpty(sessionInfoStr)) {
                params.put("TrackSessionInfo", sessionInfoStr);
            }
            // deleteSequenceId comes from the leave callback of an earlier page. It is attached
            // only when startPageTracking reports an overload and an id has arrived (not the
            // initial -1). It is not reset here, so a later overload sends the same value again.
            if (isOverload && deleteSequenceId != -1) {
                params.put("delete_sequence_id", deleteSequenceId);
            }
            // The enter event goes through onEvent, so in the test environment it also passes the
            // rule checker and the closed-event filter.
            onEvent(DiDaApplicationLike.context, "ckd_basic_app_will_enter_page", params);
        }
    }


    public static void onPageLeave(Context context, String pageName, long dur) {
        MobclickAgent.onPause(DiDaApplicationContext.context);
        if (isPageTrackWhitelisted(pageName)) {
            // 只有当之前被 onPageResume 正常标记过，才提交 onPause 事件
            if (trackedPageNames.contains(pageName)) {
                trackedPageNames.remove(pageName);
                app.report.AppLogger.instance.error("hm test onPause curName == " + pageName + " " + isPageTrackWhitelisted(pageName) + " CUR_SHOW_PAGE_NAME == " + currentPageName);
                // Clearing currentPageName lets the same page be reported again on its next
                // resume.
                currentPageName = "";
                Map<String, Object> params = new HashMap<>();
                params.put("page_name", pageName);
                params.put("stay_dur", dur);
                // The sequence id arrives asynchronously through this callback and is kept for the
                // next onPageResume.
                onEvent("ckd_basic_app_did_leave_page", params, aLong -> {
                    setDeleteSequenceId(aLong);
                });
                endPageTracking(pageName);
            }
        }
    }

    public static void sendHarleyEvent(String event, Map<String, Object> params) {
        try {
            // Only events the Harley config maps are forwarded; a missing entry or status 2 stops
            // here. Every exception in this method is swallowed, so the main report path still
            // runs.
            if (!ConfigDynamic.getInstance().getHarleyTm().isPlutoToHarleyT(event)) {
                return;
            }
            ConfigDynamicHarley.HarleyTParam harleyTParam = ConfigDynamic.getInstance().getHarleyTm().getConfigedHarleyT(event);

            if (harleyTParam == null) {
                return;
            }

            if (harleyTParam.status == 2) {
                return;
            }

            // Keys named in params_delete are removed from the caller's own map. When this runs
            // from onRealEvent or onAdEvent, those keys are therefore also missing from the
            // AdEventReporter report that follows. A null params_delete makes split throw; that is
            // caught, and nothing is removed.
            List<String> deletedParamsList = null;
            try {
                deletedParamsList = Arrays.asList(harleyTParam.params_delete.split(","));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deletedParamsList != null && !deletedParamsList.isEmpty() && params != null && !params.isEmpty()) {
                for (int i = 0; i < deletedParamsList.size(); i++) {
                    params.remove(deletedParamsList.get(i));
                }
            }
            ChannelHelper.getInstance().track(event, params);
        } catch (Exception e) {
        }
    }

    public static void startSession(HashMap<String, Object> sessionStartParam) {
        // A null map is replaced with a new one. oaid and from_id always overwrite the caller's
        // values, and a passed map is changed in place.
        if (sessionStartParam == null) {
            sessionStartParam = new HashMap<>();
        }
        sessionStartParam.put("oaid", DiDaApplicationLike.getOAID());
        sessionStartParam.put("from_id", DiDaApplicationLike.channel);
        SessionTrackerImpl.INSTANCE.startWithParams(DiDaApplicationLike.context, sessionStartParam);
    }

    public static void reportAdUrls(final View v, final boolean isClick, Object adEntity, List<String> urlList) {
        if (adEntity instanceof AdEntity) {
            // Expiry is parsed as yyyyMMddHHmmss in the device's time zone. An expired ad sends
            // nothing; a null or unparseable value lets the report go ahead.
            String expireTime = ((AdEntity) adEntity).getExpire_time();
            if (expireTime != null) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date expire_time = sdf.parse(expireTime);
                    if (expire_time.getTime() < System.currentTimeMillis()) {
                        //广告已过期
                        return;
                    }
                } catch (ParseException e) {
                }
            }
        }
        //上报urlList
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // A host containing either domain counts as the app's own endpoint. Such URLs are
                // sent only while isOfflineAdReportEnabled is true; any other host is always sent.
                boolean isOnlineAPI =
                    host != null && (host.contains("ridehail.example") || host.contains("carpool.example"));
                // Startup entities go through reportUrlWithFallback, which may use the signed
                // client; all other entities use reportUrlWithRetry.
                if (adEntity instanceof StartupPageEntity) {
                    StartupPageEntity startupPageEntity = ((StartupPageEntity) adEntity);
                    boolean isCompany = !TextUtils.isEmpty(startupPageEntity.getCompany());
                    // topon startup ads get src=csj appended, joined with & when the URL already
                    // has a query and with ? otherwise.
                    if (!TextUtils.isEmpty(startupPageEntity.getSdk_type()) && startupPageEntity.getSdk_type().equals("topon")) {
                        if (url.contains("?")) {
                            url = url + "&" + "src=csj";
                        } else {
                            url = url + "?" + "src=csj";
                        }
                    }
                    new StringBuilder().append("=========开屏广告url:").append(url);
                    if (isOnlineAPI) {
                        if (AdTrackUtil.isOfflineAdReportEnabled()) {
                            reportUrlWithFallback(url, v, 3, isClick, isCompany);
                        }
                    }
                    else {
                        reportUrlWithFallback(url, v, 3, isClick, isCompany);
                    }
                } else {
                    if (isOnlineAPI) {
                        if (AdTrackUtil.isOfflineAdReportEnabled()) {
                            reportUrlWithRetry(url, 3);
                        }
                    }
                    else {
                        reportUrlWithRetry(url, 3);
                    }
                }

                // The extra ad event for own-domain URLs depends only on
                // getoffline_ad_report_pluto being 1, independent of the offline report switch
                // above.
                boolean isFinanceEvent = isOnlineAPI && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1;
                if (isFinanceEvent) {
                    trackAdUrlEvent(isClick, url, "", null);
                }
            }
        }
    }

    /**
     * 解析带广告ID参数的URL，上报广告事件
     * @param isClick 是否是点击事件
     * @param urlString 带广告ID参数的URL
     * @param channelId 渠道ID(优先，可不传，在获取不到的情况下再从urlString获取)
     */
    public static void trackAdUrlEvent(boolean isClick, String urlString, String channelId, AdEntityVO adEntityVO) {
        Uri uri = Uri.parse(urlString);
        String adTitle = uri.getQueryParameter("ad_title");
        String adType = uri.getQueryParameter("ad_type");
        String adId = uri.getQueryParameter("ad_id");
        String tracking = uri.getQueryParameter("tracking");
        String adDescriptionV2 = uri.getQueryParameter("ad_descriptionV2");
        String adDescription = uri.getQueryParameter("ad_description");

        String adUrl = "", trackContent = "";
        // trackContent and ad_url come only from adEntityVO and stay empty when it or its fields
        // are null. The remaining fields come from the URL query and may be null.
        if (adEntityVO != null && adEntityVO.getMonitor() != null && adEntityVO.getMonitor().getTrackContent() != null) {
            trackContent = adEntityVO.getMonitor().getTrackContent();
        }
        if (adEntityVO != null && !TextUtils.isEmpty(adEntityVO.getAdUrl())) {
            adUrl = adEntityVO.getAdUrl();
        }

        // 广告上报需要传递渠道id,优先使用传递的ChannelId
        if (StringUtils.isEmpty(channelId)) {
            channelId = uri.getQueryParameter("channel_id");
        }

        // The event name follows only the tracking query parameter: represent gives
        // ckd_ad_present, click gives ckd_ad_click, and any other value, including a missing one,
        // gives ckd_ad_deeplink.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_title", adTitle);
        params.put("ad_type", adType);
        params.put("ad_id", adId);
        params.put("tracking", tracking);
        params.put("user_type", UserManager.getUserRole());
        // role is 2 for a certified driver and 1 for everyone else; it is sent alongside
        // user_type.
        int role;
        if(UserManager.isDriverCertified()) {
            role = 2;
        } else {
            role = 1;
        }
        params.put("role", role);
        params.put("ad_descriptionv2", adDescriptionV2);
        params.put("ad_description", adDescription);
        params.put("trackContent", trackContent);
        params.put("url", urlString);
        params.put("ad_url", adUrl);
        if (!StringUtils.isEmpty(channelId)) {
            params.put("channel_id", channelId);
        }

        // 根据 tracking 字段的不同，区分不同的事件名称
        if (StringUtils.equalsText(tracking, "represent")) {
            // 展示事件
            onAdEvent("ckd_ad_present", params);
        } else if (StringUtils.equalsText(tracking, "click")) {
            // 点击事件
            onAdEvent("ckd_ad_click", params);
        } else {
            // deeplink 事件
            onAdEvent("ckd_ad_deeplink", params);
        }
    }

    public static void reportStartupExpose(Context context, final View v, StartupPageEntity adEntity, List<String> urlList) {
        reportAdUrls(v, false, adEntity, urlList);
    }

    public static void reportStartupClick(Context context, final View v, StartupPageEntity adEntity, List<String> urlList) {
        reportAdUrls(v, true, adEntity, urlList);
    }

    public static void reportAdExpose(AdEntity adEntity, List<String> urlList) {
        reportAdUrls(null, false, adEntity, urlList);
    }

    public static void reportAdClick(AdEntity adEntity, List<String> urlList) {
        reportAdUrls(null, true, adEntity, urlList);
    }

    public static void reportClickUrls(Context context, final View v, final boolean isClick, List<String> urlList) {
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                boolean isOnlineAPI =
                    host != null && (host.contains("ridehail.example") || host.contains("carpool.example"));
                if (isOnlineAPI) {
                    if (AdTrackUtil.isOfflineAdReportEnabled()) {
                        reportUrlWithFallback(url, v, 3, isClick, false);
                    }
                }
                else {
                    reportUrlWithFallback(url, v, 3, isClick, false);
                }
                boolean isFinanceEvent = isOnlineAPI && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1;
                if (isFinanceEvent) {
                    trackAdUrlEvent(isClick, url, "", null);
                }
            }
        }
    }

    public static void reportClickUrlsVo(final Context context, final View v, final boolean isClick, List<String> urlList, AdEntityVO adEntityVO) {
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                boolean isOnlineAPI =
                        host != null && (host.contains("ridehail.example") || host.contains("carpool.example"));
                if (isOnlineAPI) {
                    if (AdTrackUtil.isOfflineAdReportEnabled()) {
                        reportUrlWithFallback(url, v, 3, isClick, false);
                    }
                }
                else {
                    reportUrlWithFallback(url, v, 3, isClick, false);
                }
                boolean isFinanceEvent = isOnlineAPI && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1;
                if (isFinanceEvent) {
                    trackAdUrlEvent(isClick, url, "", adEntityVO);
                }
            }
        }
    }

    /**
     * 渠道Id从业务层传进来
     */
    public static void reportClickUrlsWithChannel(final Context context, final View v, final boolean isClick, List<String> urlList, String channelId, AdEntityVO adEntityVO) {
        if (urlList != null && urlList.size() > 0) {
            for (String url : urlList) {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                boolean isOnlineAPI =
                        host != null && (host.contains("ridehail.example") || host.contains("carpool.example"));
                if (isOnlineAPI) {
                    if (AdTrackUtil.isOfflineAdReportEnabled()) {
                        reportUrlWithFallback(url, v, 3, isClick, false);
                    }
                }
                else {
                    reportUrlWithFallback(url, v, 3, isClick, false);
                }
                boolean isFinanceEvent = isOnlineAPI && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1;
                if (isFinanceEvent) {
                    trackAdUrlEvent(isClick, url, channelId, adEntityVO);
                }
            }
        }
    }

    public static final int DEFAULT_RETRY_COUNT = 3;

    /**
     * 上报广告地址，网络失败时按剩余次数重试
     */
    public static void reportUrlWithRetry(final String url, final int retryCount) {
        // Each network error makes one more attempt with retryCount - 1. Starting from 3 gives at
        // most three requests (3, 2, 1), and 0 or less stops at once. onFail does not retry.
        if (retryCount <= 0) return;
        // Only URLs starting with http are sent; empty URLs or other schemes are dropped silently.
        if (!StringUtils.isEmpty(url) && url.startsWith("http")) {

            String finalUrl = url + (url.contains("?") ? "&" : "?") + "user_type=" + UserManager.getUserRole();

            ChannelHelper.getInstance().getDirect(finalUrl, null, new NetClient.ResultCallback<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity result) {
                    // 上报成功接口
                    Logger2.log("上报成功！url = " + url);
                }

                @Override
                public void onFail(BaseEntity result) {
                    //上报失败
                }

                @Override
                public boolean ignoreJsonParseErr() {
                    return true;
                }

                @Override
                public void onNetError(Exception error) {
                    // 上报失败接口
                    Logger2.log("上报失败，重试中... url = " + url + ", retryCount = " + retryCount);
                    retryReportGet(url, retryCount - 1);
                }
            });
        }
    }

    public static void reportUrlWithFallback(final String url, final View v, final int retryCount, final boolean isClick, final boolean hasCompany) {
        // Same retry budget as reportUrlWithRetry: a network failure on either client retries with
        // one less, so a start of 3 allows up to three requests.
        if (retryCount <= 0) return;
        if (!StringUtils.isEmpty(url) && url.startsWith("http")) {
            // The match is made on the whole URL string, not only the host. Other hosts go through
            // the signed client; the app's own domains go through ChannelHelper with user_type
            // appended.
            if (!url.contains("ridehail.example") && !url.contains("carpool.example")) {
                HttpClientManager2.getInstance().getWithSign(url, "", new HttpClientManager2.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        Logger2.log("成功！url = " + url);
                        Logger2.log("成功！isClick = " + isClick);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        // 上报失败接口
                        Logger2.log("上报失败，重试中... url = " + url + ", retryCount = " + retryCount);
                        retryReportUrl(url, v, retryCount - 1, isClick, false);
                    }
                });
            } else {
                String finalUrl1 = url + (url.contains("?") ? "&" : "?") + "user_type=" + UserManager.getUserRole();
                ChannelHelper.getInstance().getDirect(finalUrl1, null, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity result) {
                        Logger2.log("上报成功！url = " + url);
                        Logger2.log("上报成功！isClick = " + isClick);
                    }

                    @Override
                    public void onFail(BaseEntity result) {
                    }

                    @Override
                    public void onNetError(Exception error) {
                        // 上报失败接口
                        Logger2.log("上报失败，重试中... url = " + url + ", retryCount = " + retryCount);
                        retryReportUrl(url, v, retryCount - 1, isClick, false);
                    }
                });
            }
        }
    }


    public static void handleStartupClick(Activity context, View v, StartupPageEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(adEntity.getDpl_url())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntity.getDpl_url()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Click reports run only after startActivity returns. If it throws, the fallback
                // opens link_url in a web view and reports click_url but not dpl_click_url; with
                // no link_url, nothing is opened or reported.
                context.startActivity(intent);
                reportStartupClick(context, v, adEntity, adEntity.getClick_url());
                reportStartupClick(context, v, adEntity, adEntity.getDpl_click_url());
            } catch (Exception ex) {
                if (!TextUtils.isEmpty(adEntity.getLink_url())) {
                    WebviewActivity.startFromActivity(context, adEntity.getLink_url(), "", false, false, false);
                    reportStartupClick(context, v, adEntity, adEntity.getClick_url());
                }
            }
        } else if (adEntity.getAd_key() > 0) {
            // Only ad key 101 launches a mini program, but any positive key reports the click
            // URLs.
            if (adEntity.getAd_key() == 101) {
                launchMiniProgram(context, adEntity.getRich_content(), adEntity.getLink_url());
            }
            reportStartupClick(context, v, adEntity, adEntity.getClick_url());
        } else if (!TextUtils.isEmpty(adEntity.getLink_url())) {
            WebviewActivity.startFromActivity(context, adEntity.getLink_url(), "", false, false, false);
            reportStartupClick(context, v, adEntity, adEntity.getClick_url());
        }
    }

    public static void handleAdViewClick(Activity context, View v, AdEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // Unlike the startup handler, this one also requires a non-null view. http deeplinks here
        // open in a web view instead of an external activity.
        if (v == null) {
            return;
        }
        if (!TextUtils.isEmpty(adEntity.getDpl_url())) {
            try {
                if (adEntity.getDpl_url().startsWith("http")) {
                    WebviewActivity.startFromActivity(context, adEntity.getDpl_url(), "", false, false, false);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntity.getDpl_url()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                reportClickUrls(context, v, true, adEntity.getClick_url());
                reportClickUrls(context, v, true, adEntity.getDpl_click_url());
            } catch (Exception ex) {
                if (!TextUtils.isEmpty(adEntity.getAd_url())) {
                    WebviewActivity.startFromActivity(context, adEntity.getAd_url(), "", false, false, false);
                    reportClickUrls(context, v, true, adEntity.getClick_url());
                }
            }
        } else if (adEntity.getAd_key() > 0) {
            if (adEntity.getAd_key() == 101) {
                launchMiniProgram(context, adEntity.getRich_content(), adEntity.getAd_url());
            }
            reportClickUrls(context, v, true, adEntity.getClick_url());
        } else if (!TextUtils.isEmpty(adEntity.getAd_url())) {
            WebviewActivity.startFromActivity(context, adEntity.getAd_url(), "", false, false, false);
            reportClickUrls(context, v, true, adEntity.getClick_url());
        }
    }

    //广告Url解析后的上报
    public static void handleAdInformationClick(final Activity context, AdEntityVO adEntityVO) {
        if(adEntityVO == null) {
            return;
        }
        // A destroyed activity cannot start new screens, so nothing is opened or reported.
        if (context == null || context.isDestroyed()) {
            return;
        }
        String dpl_url = adEntityVO.getInformation() != null ? adEntityVO.getInformation().getDeepLinkUrl() : "";
        if (!TextUtils.isEmpty(dpl_url)) {
            try {
                if (dpl_url.startsWith("http")) {
                    WebviewActivity.startFromActivity(context, dpl_url, "", false, false, false);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dpl_url));
                    // An unresolvable deeplink opens getAdUrl in a web view instead of throwing,
                    // so the click URLs below are still reported.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        WebviewActivity.startFromActivity(context, adEntityVO.getAdUrl(), "", false, false, false);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }

                if (adEntityVO.getMonitor() != null && !ListUtils.isEmpty(adEntityVO.getMonitor().getClickUrlList())) {
                    reportClickUrlsVo(context, null, true, adEntityVO.getMonitor().getClickUrlList(), adEntityVO);
                }

                if (adEntityVO.getMonitor() != null && !ListUtils.isEmpty(adEntityVO.getMonitor().getDeepClikUrl())) {
                    reportClickUrlsVo(context, null, true, adEntityVO.getMonitor().getDeepClikUrl(), adEntityVO);
                }
            } catch (Exception ex) {
                if (adEntityVO.getInformation() != null && !TextUtils.isEmpty(adEntityVO.getInformation().getAdLinkUrl())) {
                    WebviewActivity.startFromActivity(context, adEntityVO.getInformation().getAdLinkUrl(), "", false, false, false);
                    if (adEntityVO.getMonitor() != null && !ListUtils.isEmpty(adEntityVO.getMonitor().getClickUrlList())) {
                        reportClickUrlsVo(context, null, true, adEntityVO.getMonitor().getClickUrlList(), adEntityVO);
                    }
                }
            }
        } else if (adEntityVO.getInformation() != null && adEntityVO.getInformation().getAdKey() > 0) {
            int ad_key = -1;
            try {
                ad_key = adEntityVO.getInformation().getAdKey();
            } catch (Exception e) {
            }
            if (ad_key == 101) {
                String adUrl = "";
                if (adEntityVO.getInformation() != null && !StringUtils.isEmpty(adEntityVO.getInformation().getAdUrl())) {
                    adUrl = adEntityVO.getInformation().getAdUrl();
                }
                if(adEntityVO.getPersonal() != null) {
                    launchMiniProgram(context, adEntityVO.getPersonal().getRichContent(), adUrl);
                }
            }
            if (adEntityVO.getMonitor() != null && !ListUtils.isEmpty(adEntityVO.getMonitor().getClickUrlList())) {
                reportClickUrlsVo(context, null, true, adEntityVO.getMonitor().getClickUrlList(), adEntityVO);
            }
        } else if (adEntityVO.getInformation() != null && !TextUtils.isEmpty(adEntityVO.getInformation().getAdUrl())) {
            String ad_url = adEntityVO.getInformation().getAdUrl();
            if (ad_url.startsWith("carpoolapp://")) {
                SchemaActivity.launchFromUrl(context, ad_url);
            }
            else {
                WebviewActivity.openWebviewWithExtra(context, ad_url, "", false, false, false, adEntityVO.getExtraData());
            }
            if (adEntityVO.getMonitor() != null && !ListUtils.isEmpty(adEntityVO.getMonitor().getClickUrlList())) {
                reportClickUrlsVo(context, null, true, adEntityVO.getMonitor().getClickUrlList(), adEntityVO);
            }
        } else if(adEntityVO.getPersonal() != null && !TextUtils.isEmpty(adEntityVO.getPersonal().getRichContent())) {
            // With only personal rich content, nothing is opened; only the click URLs are
            // reported.
            if (adEntityVO.getMonitor() != null && !ListUtils.isEmpty(adEntityVO.getMonitor().getClickUrlList())) {
                reportClickUrlsVo(context, null, true, adEntityVO.getMonitor().getClickUrlList(), adEntityVO);
            }
        }
    }

    public static String generateUniqueId() {
        String uid = UserManager.getCid();
        String timeStr = System.currentTimeMillis() + "";
        // The random part lies in 1 to 9999. It is joined with the cid and the millisecond time,
        // for example cid + a 13-digit time + 4821, and the whole string is MD5-hashed.
        String randomStr = (int)(Math.random() * 9999 + 1) + "";
        return Md5.toMD5(uid + timeStr + randomStr);
    }

    // 离开页面事件回调返回的序列号，再次进入页面时作为 delete_sequence_id 上报
    public static long deleteSequenceId = -1;


    public static void trackAppLaunch() {
        // The flag is read with default true and immediately stored as false, so only the first
        // call after install reports isFirstActivity as true.
        boolean isFirstActivity = storage2.UserPrefs.getInstance().getBooleanRaw("sp_is_first_activity", true);
        if (isFirstActivity)
            storage2.UserPrefs.getInstance().putBoolean2("sp_is_first_activity", false);
        EventReporter.getInstance().onAppStart(DiDaApplicationLike.context, DiDaApplicationLike.OPEN_APP_TYPE, isFirstActivity, DiDaApplicationLike.OPEN_UTM, DiDaApplicationLike.OPEN_PUSH_REQ_ID);
        EventReporter.getInstance().onPageStart(DiDaApplicationLike.context, "Application");
        EventReporter.getInstance().setCurrentPage("Application");
    }

    public static void bindStartupClick(final Activity context, final View adView,
        final StartupPageEntity adEntity) {
        // Click handling for startup ads runs from the exposure manager's onExposed callback, and
        // only when both view and entity are non-null.
        ExposureManager.getInstance().reportExposure(adView, null, new ExposureListener() {
            @Override
            public void onExposed(View view) {
                if (adView != null && adEntity != null) {
                    handleStartupClick(context, adView, adEntity);
                }
            }
        });
    }

    public static void reportStartupExposeUrls(Context context, View view,
        StartupPageEntity startupPageEntity, List present_url) {
        AdTrackUtil.reportStartupExpose(context, view, startupPageEntity, present_url);
    }

    public static void bindAdExposure(final Context context, final View adView,
        final AdEntity adEntity) {
        // Exposure of represent_url fires from the listener's onClicked. It is reported with
        // isClick false after the same expiry check that reportAdUrls uses.
        ExposureManager.getInstance().trackExposure(adView, null, new ExposureListener() {
            @Override
            public void onClicked(View view) {
                if (view != null && adEntity != null) {
                    try {
                        if (((Object) adEntity) instanceof StartupPageEntity) {
                            AdTrackUtil.reportAdExpose(adEntity, adEntity.getRepresent_url());
                            return;
                        }
                    } catch (Exception e) {

                    }
                    if (!ListUtils.isEmpty(adEntity.getRepresent_url())) {
                        if (adEntity instanceof AdEntity) {
                            String expireTime = ((AdEntity) adEntity).getExpire_time();
                            if (expireTime != null) {
                                try {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                    Date expire_time = sdf.parse(expireTime);
                                    if (expire_time.getTime() < System.currentTimeMillis()) {
                                        //广告已过期
                                        return;
                                    }
                                } catch (ParseException e) {
                                }
                            }
                        }
                        AdTrackUtil.reportClickUrls(context, adView, false, adEntity.getRepresent_url());
                    }
                }
            }
        });
    }

    public static void bindStartupPresent(final Context context, final View adView,
        final StartupPageEntity adEntity) {
        ExposureManager.getInstance().trackExposure(adView, null, new ExposureListener() {
            @Override
            public void onClicked(View view) {
                if (view != null && adEntity != null) {
                    reportStartupExposeUrls(context, view, adEntity, adEntity.getPresent_url());
                }
            }
        });
    }

    public static void openAdTarget(Activity context, AdEntity adEntity) {
        if (adEntity == null) {
            return;
        }

        if (context == null || context.isDestroyed()) {
            return;
        }

        String dpl_url = adEntity.getDpl_url();
        if (!TextUtils.isEmpty(dpl_url)) {
            // http deeplinks open in a web view; other schemes start an external activity. A
            // failure falls back to ad_url and reports click_url only.
            try {
                if (dpl_url.startsWith("http")) {
                    WebviewActivity.startFromActivity(context, dpl_url, "", false, false, false);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntity.getDpl_url()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                // 点击上报
                reportClickUrls(context, null, true, adEntity.getClick_url());
                reportClickUrls(context, null, true, adEntity.getDpl_click_url());
            } catch (Exception ex) {
                if (!TextUtils.isEmpty(adEntity.getAd_url())) {
                    WebviewActivity.startFromActivity(context, adEntity.getAd_url(), "", false, false, false);
                    // 点击上报
                    reportClickUrls(context, null, true, adEntity.getClick_url());
                }
            }
        } else if (adEntity.getAd_key() > 0) {
            // A positive ad key reports through reportAdClick, which applies the expiry check; the
            // other branches report through reportClickUrls without it.
            if (adEntity.getAd_key() == 101) {
                launchMiniProgram(context, adEntity.getRich_content(), adEntity.getAd_url());
            }
            // 点击上报
            reportAdClick(adEntity, adEntity.getClick_url());
        } else if (!TextUtils.isEmpty(adEntity.getAd_url())) {
            String ad_url = adEntity.getAd_url();
            if (ad_url.startsWith("carpoolapp://")) {
                SchemaActivity.launchFromUrl(context, ad_url);
            }
            else {
                WebviewActivity.openWebviewWithExtra(context, ad_url, "", false, false, false, adEntity.getExtraData());
            }
            // 点击上报
            reportClickUrls(context, null, true, adEntity.getClick_url());
        }
    }

    public static IWXAPI wxApi;

    public static IWXAPI getWxApi() {
        return wxApi;
    }


    public static void launchMiniProgram(final Activity context, final String adWxMiniJson, final String adUrl) {
        if (context == null) {
            return;
        }
        // The API object is created once and reused, so the first Activity passed becomes its
        // context. Test builds register the test app id.
        if (wxApi == null) {
            if (AppConfig.isTestEnv()) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID_TEST", true);
                wxApi.registerApp("YOUR_WX_APP_ID_TEST");
            } else {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
                wxApi.registerApp("YOUR_WX_APP_ID");
            }
        }
        // The jump happens only after the user confirms in JumpConfirmDialog; denial does nothing.
        JumpConfirmDialog.INSTANCE.showWechatDialog(UserManager.getUserRole(), new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onGranted() {
                //权限允许处理具体业务
                try {
                    // A missing minipg_appId or minipg_path, or malformed JSON, throws and falls
                    // back to opening adUrl in a web view.
                    JSONObject jsonObject = new JSONObject(adWxMiniJson);
                    String minipg_appId = jsonObject.getString("minipg_appId");
                    String minipg_path = jsonObject.getString("minipg_path");
                    // app_user_cid is joined with & when the path already has a query, and with ?
                    // otherwise.
                    if (minipg_path.contains("?")) {
                        minipg_path = minipg_path + "&app_user_cid=" + UserManager.getCid();
                    } else {
                        minipg_path = minipg_path + "?app_user_cid=" + UserManager.getCid();
                    }
                    if (getWxApi().isWXAppInstalled()) {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = minipg_appId;
                        req.path = minipg_path;
                        // The mini program type follows AppConfig.isTestEnv, independent of the
                        // build type used to pick the app id above.
                        if (AppConfig.isTestEnv()) {
                            req.miniprogramType = 2;
                        } else {
                            req.miniprogramType = 0;
                        }
                        getWxApi().sendReq(req);
                    } else {
                        ToastUtil.showToastText("你还未安装微信客户端");
                    }
                } catch (Exception ex) {
                    WebviewActivity.startFromActivity(context, adUrl, "", false, false, false);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Null or empty names become an empty string before reaching EventReporter.
     */
    public static void setTrackerPage(String v_CID) {
        v_CID = TextUtils.isEmpty(v_CID) ? "" : v_CID;
        EventReporter.getInstance().setCurrentPage(v_CID);
    }

    public static void onPageShow(String page) {
        page = TextUtils.isEmpty(page) ? "" : page;
        EventReporter.getInstance().onPageView(DiDaApplicationLike.context, page);
    }

    public static boolean startPageTracking(String v_CID) {
        v_CID = TextUtils.isEmpty(v_CID) ? "" : v_CID;
        // The result tells onPageResume whether to attach delete_sequence_id.
        boolean isOverload = v_CID.equals(EventReporter.getInstance().getSessionInfo(false).getCurrentPageName());
        EventReporter.getInstance().onPageStart(DiDaApplicationLike.context, v_CID);
        return isOverload;
    }

    public static void endPageTracking(String v_CID) {
        v_CID = TextUtils.isEmpty(v_CID) ? "" : v_CID;
        EventReporter.getInstance().onPageEnd(DiDaApplicationLike.context, v_CID);
    }

    public static void trackPageView(Context context, String page) {
        onPageShow(page);
    }

    public static void onEvent(Context context, String event) {
        // In the test environment, events pass through TrackRuleChecker, which hands them back to
        // dispatchEvent; elsewhere they go straight to trackStatEvent. Closed events are filtered
        // before the checker, so it never sees them.
        if (AppConfig.isTestEnv()) {
            if (isPlutoClosedEvent(event)) return;
            TrackRuleChecker.getInstance().checkEvent(event, null, (s, event1) -> {
                dispatchEvent(s, event1);
            });
        } else {
            trackStatEvent(event);
        }
    }

    public static void dispatchEvent(String s, Map event1) {
        // A null map means a plain event and goes to trackStatEvent; any map, even an empty one,
        // goes to onRealEvent.
        if (event1 != null) {
            onRealEvent(s, event1);
        } else {
            trackStatEvent(s);
        }
    }

    public static void dispatchRealEvent(EventCallback callback, String s, Map event1) {
        onRealEvent(s, event1, callback);
    }

    public static void onRealEvent(String event, Map<String, Object> params) {
        onRealEvent(event, params, null);
    }

    public static void onRealEvent(String event, Map<String, Object> params, EventCallback callback) {
        if (isPlutoClosedEvent(event)) return;

        // Harley is sent before basicMapType and isForeground are added, so it never receives
        // those two keys. It can, however, strip keys before the main report sees them.
        sendHarleyEvent(event, params);

        // The two extra keys are added only to a non-null, non-empty map; a null or empty map
        // reaches AdEventReporter unchanged.
        if (params != null && !params.isEmpty()) {
            params.put("basicMapType", DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1);
            if (AppForegroundMonitor.getInstance() != null) {
                params.put("isForeground", AppForegroundMonitor.getInstance().isForeground());
            }
        }

        if (callback != null) {
            long sequenceId = EventReporter.getInstance().getSessionInfo(false).getSequenceId();
            EventReporter.onEvent(DiDaApplicationLike.context, event, params, false);
            callback.onResult(sequenceId);
        } else {
            EventReporter.onEvent(DiDaApplicationLike.context, event, params, false);
        }
        try {
            int logSwitch = DynamicConfigManager.getInstance().getConfig().getapp_tracker_log_switch();
            if (logSwitch == 1)
                System.out.println("dida_event_log@##@" + event + "@##@" + (params == null || params.isEmpty() ? "" : GsonUtil.toJson(params)));
        } catch (Throwable t) {
        }
    }
    public static void onEvent(Context context, String event, Map<String, Object> params) {
        onEvent(event, params, null);
    }

    public static void onEvent(String event, Map<String, Object> params, EventCallback callback) {
        // Same routing as the plain onEvent: the checker runs in the test environment, the direct
        // path elsewhere, and the callback is carried through either way.
        if (AppConfig.isTestEnv()) {
            if (isPlutoClosedEvent(event)) return;
            TrackRuleChecker.getInstance().checkEvent(event, params, (s, m) -> {
                dispatchRealEvent(callback, s, m);
            });
        } else {
            onRealEvent(event, params, callback);
        }
    }

    /**
     * Ad events skip the test-environment rule checker and never get basicMapType or isForeground.
     */
    public static void onAdEvent(String event, Map<String, Object> params) {
        if (isPlutoClosedEvent(event)) {
            return;
        }
        sendHarleyEvent(event, params);
        EventReporter.onAdEvent(DiDaApplicationLike.context, event, params, false);
    }


    public static void setDeleteSequenceId(long sequenceId) {
        deleteSequenceId = sequenceId;
    }

    public static void reportMobileError(Context context, String alertType, Map<String, Object> errParams) {
        Context mContext = DiDaApplicationContext.context;

        try {
            // For thresh alerts, errorType is renamed to code and message to msg, type=thresh is
            // added, and other keys are copied. A null errParams throws here and is caught, so
            // nothing is sent. Other alert types pass errParams through unchanged.
            if ("thresh".equals(alertType)) {
                Map<String, Object> newParams = new HashMap<>();
                for ( String key : errParams.keySet() ) {
                    if ("errorType".equals(key)) {
                        newParams.put("code", errParams.get(key));
                    } else if ("message".equals(key)) {
                        newParams.put("msg", errParams.get(key));
                    } else {
                        newParams.put(key, errParams.get(key));
                    }
                }
                newParams.put("type", "thresh");
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_mobile_error", newParams);
            } else {
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_mobile_error", errParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindAdInformationClick(final Activity context, final View adView, final AdEntityVO adEntity) {
        ExposureManager.getInstance().reportExposure(adView, null, new ExposureListener() {
            @Override
            public void onExposed(View view) {
                if (adView != null && adEntity != null) {
                    AdTrackUtil.handleAdInformationClick(context, adEntity);
                }
            }
        });
    }

    public static void bindAdExposureVo(final Context context, final View adView,
                                        final AdEntityVO adEntity) {
        Context mContext = DiDaApplicationContext.context;
        // Exposure URLs are sent through reportClickUrlsVo with isClick false and the application
        // context, only when the monitor has a non-empty list.
        ExposureManager.getInstance().trackExposure(adView, null, new ExposureListener() {
            @Override
            public void onClicked(View view) {
                if (view != null && adEntity != null) {
                    if (adEntity.getMonitor() != null && !ListUtils.isEmpty(adEntity.getMonitor().getExposureUrlList())) {
                        AdTrackUtil.reportClickUrlsVo(mContext, adView, false, adEntity.getMonitor().getExposureUrlList(), adEntity);
                    }
                }
            }
        });
    }

    // 离线广告上报开关，为 0 时不上报自家域名的广告地址
    public static boolean isOfflineAdReportEnabled() {
        // Any value other than 0 enables the reports.
        int offlineAdReport = DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_ads();
        if (offlineAdReport == 0) {
            return false;
        }
        return true;
    }

    public static void retryReportGet(String url, int retry) {
        reportUrlWithRetry(url, retry);
    }

    public static void retryReportUrl(String url, View v, int retry, boolean click, boolean hasCompany) {
        reportUrlWithFallback(url, v, retry, click, hasCompany);
    }

    public static void reportSessionStart(boolean isBackgroundTimeOut) {
        // After a background timeout, the new session is not attributed to the original launch:
        // open type becomes 0, and utm and push id are empty.
        EventReporter.getInstance().onAppLaunch(DiDaApplicationLike.context, isBackgroundTimeOut ? 0 : DiDaApplicationLike.OPEN_APP_TYPE, isBackgroundTimeOut ? "" : DiDaApplicationLike.OPEN_UTM, isBackgroundTimeOut ? "" : DiDaApplicationLike.OPEN_PUSH_REQ_ID);
    }

    public static boolean isPlutoClosedEvent(String event) {
        try {
            // If the config cannot be read, the event counts as open and is sent.
            List<String> plutoClosedEvents = ConfigDynamic.getInstance().getConfigm().getplutoClosedEvents();
            if (plutoClosedEvents != null && plutoClosedEvents.contains(event)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void updateSessionType(int isForeGround) {
        TrackerConfig config = TrackerManager.getInstance().getConfig();
        Map<String, Object> globalParams = new HashMap<>();
        if (config != null && config.getGlobalParams() != null) {
            globalParams.putAll(config.getGlobalParams());
        }
        globalParams.put("sessionType", isForeGround);
        TrackerManager.getInstance().setGlobalParams(globalParams);
    }

    public static boolean isPageTrackWhitelisted(String page) {
        // A null or empty whitelist tracks no pages. Unlike in isPlutoClosedEvent, config failures
        // here are not caught.
        List<String> pageTrackWhiteList = ConfigDynamic.getInstance().getConfigm().getPageTrackWhiteList();
        if (pageTrackWhiteList != null && !pageTrackWhiteList.isEmpty() && pageTrackWhiteList.contains(page)) {
            return true;
        }
        return false;
    }

    /*
     * The ad actions under the other names their callers use: an AdEntity opens through
     * openAdTarget, an AdEntityVO through handleAdInformationClick.
     */
    public static void openAdTarget(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void handleAdClick(Activity context, AdEntity adEntity) {
        openAdTarget(context, adEntity);
    }

    public static void handleAdClick(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openAd(Activity context, AdEntity adEntity) {
        openAdTarget(context, adEntity);
    }

    public static void openAd(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void onAdClick(Activity context, AdEntity adEntity) {
        openAdTarget(context, adEntity);
    }

    public static void onAdClick(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void t(Activity context, AdEntity adEntity) {
        openAdTarget(context, adEntity);
    }

    public static void t(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void R(Activity context, AdEntity adEntity) {
        openAdTarget(context, adEntity);
    }

    public static void R(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openAdDetail(Activity context, AdEntity adEntity) {
        openAdTarget(context, adEntity);
    }

    public static void openAdDetail(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void trackAdClick(Activity context, AdEntity adEntity) {
        openAdTarget(context, adEntity);
    }

    public static void trackAdClick(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openAdEntityVo(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openAdTargetVo(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void s(Activity context, View adView, AdEntityVO adEntityVO) {
        bindAdInformationClick(context, adView, adEntityVO);
    }

    /**
     * Reports a click on a startup page whose target the caller has already opened.
     */
    public static void reportAdClick(Activity context, View v, StartupPageEntity startupPageEntity) {
        reportStartupClick(context, v, startupPageEntity, startupPageEntity.getClick_url());
    }

    public static void reportAdExposure(Activity context, View adView, StartupPageEntity startupPageEntity) {
        bindStartupPresent(context, adView, startupPageEntity);
    }

    public static void bindJumpToThirdApp(Activity context, View adView, StartupPageEntity startupPageEntity) {
        bindStartupClick(context, adView, startupPageEntity);
    }

    public static void onPageCreate(Context context, String pageName) {
        onPageShow(pageName);
    }

    public static void openAdPage(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openAdUrl(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void reportAdPage(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openAdEntity(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openWebAd(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void openAdInformation(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void reportClick(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void reportAdClick(Activity context, AdEntityVO adEntityVO) {
        handleAdInformationClick(context, adEntityVO);
    }

    public static void reportAdShow(Context context, View adView, AdEntityVO adEntityVO) {
        bindAdExposureVo(context, adView, adEntityVO);
    }

    public static void bindAdClick(Activity context, View adView, AdEntityVO adEntityVO) {
        bindAdInformationClick(context, adView, adEntityVO);
    }
}
