/*
 * Static helpers that route analytics events and ad tracking URLs for the app. Events pass the
 * closed-event filter in isPlutoClosedEvent and an optional forward in reportHarleyTParams, then
 * go to EventReporter. Ad impressions and clicks send their tracking URL lists as HTTP GETs,
 * retried up to a fixed number of times. The click handlers for AdEntity, StartupPageEntity and
 * AdEntityVO navigate first, by deeplink, web view, app scheme or WeChat mini program, and then
 * report the matching click URLs. URLs on the app's own domains are sent only while the offline ad
 * report switch in dynamic config is on, and may also be logged as ad events. Page lifecycle
 * helpers pair MobclickAgent calls with EventReporter page events, limited to whitelisted pages.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.util.Md5;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.tracker.entity.SessionInfo;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.core.MapSdk;
import common.util.DebugLog;
import ad.expose.AdExposeListener;
import ad.expose.AdExposeManager;
import app.analytics.events.ApiConfig;
import com.belralor.booking.app.AppForegroundMonitor;
import com.evterix.config.DynamicConfigManager;
import app.config.dynamic2.ThirdPartyJumpDialogs;
import com.belralor.booking.me.controller.UserManager;
import app.tracker.core.EventReporter;
import app.log2.Logger2;
import app.net.HttpClientWrapper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.prefs.AppPreferences;
import app.track.param.EventParamManager;
import app.util.CollectionUtils;
import app.util.TextHelper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Every member is static, so there is no per-instance state; the one non-final field is the WeChat
 * API handle that launchMiniProgram fills on first use.
 */
@Instrumented
public class AdReporter {
    public static final String reportTag = "adreport";
    /**
     * Stays null until launchMiniProgram runs, which creates it once and reuses it for every later
     * launch. The app id chosen by FeatureSupport.isSupported() on that first call therefore stays
     * in effect for the rest of the process.
     */
    public static IWXAPI wxApi;
    /**
     * The attempt budget passed to sendAdUrl and sendAdUrlRetry. Each network failure calls back
     * with one less, so a URL is tried at most three times (3, 2, 1), and the call with 0 sends
     * nothing.
     */
    public static final int retryLimit = 3;

    /**
     * Returns null until launchMiniProgram has run at least once.
     */
    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * 埋点统计上报
     *
     * @param mContext
     * @param eventId  事件id
     */
    public static void reportStatistic(Context mContext, String eventId) {
        // A null context drops the event silently, before the closed-event check and before any
        // forwarding.
        if (null == mContext) {
            return;
        }
        //云控关闭的事件不上报
        if (isPlutoClosedEvent(eventId)) {
            return;
        }

        DebugLog.debug("statisticalAnalysisUtils:", eventId);

        // The forward, if configured for this id, carries no parameters, so a rule's key deletions
        // have nothing to act on here.
        reportHarleyTParams(eventId, null);
        EventReporter.onEvent(mContext, eventId, true);
    }

    /**
     * 开屏广告 曝光上报
     *
     * @param mContext
     * @param view 广告view
     * @param startupPageEntity 广告数据
     * @param url url
     * */
    public static void reportStartupPageExposure(Context mContext, View view,
                                                 StartupPageEntity startupPageEntity, List<String> url) {
        // For splash ads the object is a StartupPageEntity, so reportAdUrls skips the expiry check
        // that applies only to AdEntity. It then sends through sendAdUrl rather than
        // sendAdUrlRetry, with isClick false.
        reportAdUrls(mContext, view, false, startupPageEntity,url);
    }

    /**
     * 检查能够 使用 离线广告上报
     **/
    public static boolean isOfflineAdReportEnabled() {
        // Any non-zero config value turns the switch on. It is read fresh on each call, so a
        // config update applies to the next URL reported.
        return DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_ads() != 0;
    }

    public static void reportPageEnter(String eventName) {
        // Despite its name, this ends the page in EventReporter through onPageEnd; onPageLeave
        // calls it after sending the leave event. A null or empty name becomes "".
        EventReporter.getInstance().onPageEnd(DiDaApplicationLike.context, TextUtils.isEmpty(eventName) ? "" : eventName);
    }

    public static void recordPageName(String eventName) {
        // Only records the current page name in EventReporter; nothing is sent.
        EventReporter.getInstance().setCurrentPage(TextUtils.isEmpty(eventName) ? "" : eventName);
    }


    /**
     * 广告事件上报
     *
     * @param mContext
     * @param eventId
     * @param dimensions
     */
    public static void onAdEvent(Context mContext, String eventId, Map<String, Object> dimensions) {
        // Uses the same gate order as reportStatistic: null context, then the closed-event check,
        // then forwarding. Forwarding may delete keys from dimensions in place, and EventReporter
        // then receives the trimmed map.
        if (null == mContext) {
            return;
        }

        //云控关闭的事件不上报
        if (isPlutoClosedEvent(eventId)) {
            return;
        }

        reportHarleyTParams(eventId, dimensions);
        EventReporter.onAdEvent(mContext, eventId, dimensions, true);
    }

    /**
     * 事件上报
     *
     * @param context
     * @param eventId
     */
    public static void onEvent(Context context, String eventId){
        // In the test environment, EventParamManager's callback picks the path: a null parameter
        // map goes to reportStatistic and any other map to onRealEvent. Outside the test
        // environment, reportStatistic is called directly and does the closed-event check itself.
        if (ApiConfig.isTestEnv()){
            //云控关闭的事件不上报
            if (isPlutoClosedEvent(eventId)) {
                return;
            }
            EventParamManager.getInstance().sendEvent(context, eventId, null, (c, e, p) -> {
                if (p == null){
                    reportStatistic(c, e);
                } else{
                    onRealEvent(c, e, p);
                }
            });
        }else{
            reportStatistic(context, eventId);
        }
    }

    /**
     * 事件上报
     *
     * @param mContext
     */
    public static void onRealEvent(Context mContext, String eventId, Map<String, Object> eventParams) {
        if (null == mContext) {
            return;
        }

        //云控关闭的事件不上报
        if (isPlutoClosedEvent(eventId)) {
            return;
        }

        // Builds a debug line of the form eventId:key=value;, for example "e:a=1;b=2;". It is
        // logged before forwarding, so it still shows keys that reportHarleyTParams may remove.
        StringBuilder builder = new StringBuilder(eventId);
        builder.append(":");
        if (null != eventParams && !eventParams.isEmpty()) {
            for (Object k : eventParams.keySet()) {
                builder.append(k);
                builder.append("=");
                builder.append(eventParams.get(k));
                builder.append(";");
            }
        }

        DebugLog.debug("statisticalAnalysisUtils:", builder.toString());
        // reportHarleyTParams can remove keys from eventParams in place, so both the map passed on
        // below and the caller's map lose those keys.
        reportHarleyTParams(eventId, eventParams);
        // The extra keys go only into a non-empty map; a null or empty map reaches EventReporter
        // without basicMapType or isForeground. basicMapType is 2 for the one TYPE constant
        // compared here and 1 for any other map type, and both keys are added after the forwarding
        // call.
        if (null != eventParams && !eventParams.isEmpty()) {
            eventParams.put("basicMapType", MapSdk.getInstance().getMapType()==TYPE.TENCENT?2:1);
            if (null != AppForegroundMonitor.getInstance()) {
                eventParams.put("isForeground", AppForegroundMonitor.getInstance().isForeground());
            }
        }
        EventReporter.onEvent(mContext, eventId, eventParams, true);
    }

    /**
     * 移动端报错上报
     *
     * @param mContext
     * @param dimensions
     */
    public static void reportMobileError(Context mContext, String biz, Map<String, Object> dimensions) {
        // For biz "thresh", the dimensions are copied with errorType renamed to code and message
        // renamed to msg, other keys kept, and type=thresh added. For example, {errorType:E1,
        // message:m} becomes {code:E1, msg:m, type:thresh}. Any other biz passes the original map
        // unchanged. A null map under "thresh" throws inside the try, and the event is dropped.
        try {
            if ("thresh".equals(biz)) {
                HashMap<String, Object> param = new HashMap<>();
                for (String key : dimensions.keySet()) {
                    if ("errorType".equals(key)) {
                        param.put("code", dimensions.get(key));
                    } else if ("message".equals(key)) {
                        param.put("msg", dimensions.get(key));
                    } else {
                        param.put(key, dimensions.get(key));
                    }

                }
                param.put("type", "thresh");
                onEvent(mContext, "ckd_mobile_error", param);
            } else {
                onEvent(mContext, "ckd_mobile_error", dimensions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 冰朵 pageName
     *
     * @param pageName
     */
    public static void reportAppEvent(String pageName) {
        // Starts the page in EventReporter through onPageStart; onPageEnter calls it only for
        // whitelisted pages.
        EventReporter.getInstance().onPageStart(DiDaApplicationLike.context, TextUtils.isEmpty(pageName) ? "" : pageName);
    }

    /**
     *
     * @param url
     * @param view
     * @param cnt  剩余上报次数
     * @param isClick 是否是点击上报
     */
    public static void reportAdUrl(String url,  View view,int cnt, boolean isClick, boolean isOffline){
        // Re-entry point used by sendAdUrl's failure callbacks with a reduced count; isOffline is
        // passed through unchanged.
        sendAdUrl( url, view, cnt, isClick, isOffline);


    }

    public static void reportAdUrlRetry(String url, int cnt){
        // Re-entry point for sendAdUrlRetry's network-error callback, carrying the decremented
        // count.
        sendAdUrlRetry(url, cnt);
    }

    public static void launchMiniProgram(Context context, String richContent, String liseUrl) {
        if (null == context) {
            return;
        }

        // The handle is created and registered only once. Later calls skip this block even if
        // FeatureSupport.isSupported() would now answer differently.
        if (null == wxApi) {
            if (FeatureSupport.isSupported()) {
                wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_ALT_PLACEHOLDER", true);
                wxApi.registerApp("WECHAT_APP_ID_ALT_PLACEHOLDER");
            } else {
                wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER", true);
                wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            }
        }
        // Navigation waits for the user's choice in the jump dialog, and a denial does nothing.
        // The calling click handlers report their click URLs right after this call returns,
        // whatever the answer.
        ThirdPartyJumpDialogs.instance.showWeChatJumpDialog(UserManager.getCurrentRole(), new ThirdPartyJumpDialogs.JumpCallback() {
            @Override
            public void onGranted() {
                try {
                    // richContent must be JSON holding minipg_appId and minipg_path. A missing key
                    // or malformed content throws, and the catch opens liseUrl in the web view
                    // instead.
                    JSONObject jsonObject = new JSONObject(richContent);
                    String minipgAppId = jsonObject.getString("minipg_appId");
                    String minipgPath = jsonObject.getString("minipg_path");
                    // Appends the user's cid as app_user_cid, using & when the path already has a
                    // query. So "pages/a?x=1" becomes "pages/a?x=1&app_user_cid=<cid>" and
                    // "pages/a" becomes "pages/a?app_user_cid=<cid>".
                    minipgPath = minipgPath.contains("?") ? (minipgPath + "&app_user_cid=" + UserManager.getCid()) :
                            (minipgPath + "?app_user_cid=" + UserManager.getCid());
                    if (getWxApi().isWXAppInstalled()) {
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = minipgAppId;
                        req.path = minipgPath;
                        // The test environment sends miniprogramType 2; every other environment
                        // sends 0.
                        req.miniprogramType = ApiConfig.isTestEnv() ? 2 : 0;
                        getWxApi().sendReq(req);
                    } else {
                        ToastUtil.showToast("你还未安装微信客户端");
                    }
                } catch (Exception e) {
                    // The fallback casts context to Activity, so this recovery relies on the
                    // caller passing an Activity; every caller in this class does.
                    WebviewActivity.start((Activity) context, liseUrl, "", false,
                            false, false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 广告曝光上报
     *
     * @param mContext
     */
    public static void reportAdExposure(Context mContext, AdEntity adEntity, List<String> url) {
        // For a regular ad, isClick is false and there is no view. reportAdUrls applies the expiry
        // check and sends through sendAdUrlRetry.
        reportAdUrls(mContext, null, false, adEntity,url);
    }

    /**
     * 事件上报
     *
     * @param mContext
     */
    public static void onEvent(Context mContext, String eventId, Map<String, Object> dimensions) {
        // Three-argument variant. In the test environment, the callback always goes to
        // onRealEvent; elsewhere onRealEvent receives the caller's map directly and may modify it.
        if (ApiConfig.isTestEnv()){
            //云控关闭的事件不上报
            if (isPlutoClosedEvent(eventId)) {
                return;
            }
            EventParamManager.getInstance().sendEvent(mContext, eventId, dimensions, (c, e, p) -> {
                onRealEvent(c, e, p);
            });
        }else{
            onRealEvent(mContext, eventId, dimensions);
        }
    }

    /**
     * 开屏广告 点击上报
     *
     * @param mContext
     * @param view 点击事件绑定的view
     * @param startupPageEntity 广告数据
     * @param idx 上报地址
     * */
    public static void reportStartupPageClick(Context mContext, View view,
                                              StartupPageEntity startupPageEntity, List<String> idx) {
        // The splash click path goes through reportAdUrls with isClick true, so own-domain and src
        // rules apply per URL.
        reportAdUrls(mContext, view, true, startupPageEntity, idx);
    }

    /**
     * 开屏广告 点击 监听绑定
     *
     * @param activity
     * @param clickView 点击事件绑定的广告view
     * @param startupPageEntity 广告数据
     * */

    public static void bindStartupPageClick(Activity activity, View clickView, StartupPageEntity startupPageEntity) {
        // trackClick's callback arrives through onExposed. When both the bound view and the entity
        // are present, the full click handling runs: navigation first, reports after.
        AdExposeManager.getInstance().trackClick(clickView, null, new AdExposeListener() {
            @Override
            public void onExposed(View view) {
                if (null != clickView && null != startupPageEntity) {
                    handleStartupPageClick(activity, clickView, startupPageEntity);
                }
            }
        });
    }

    /**
     * 广告点击上报
     *
     * @param activity
     * @param view 点击事件绑定的view
     * @param adEntity 广告数据
     * */
    public static void handleAdClick(Activity activity, View view, AdEntity adEntity) {
        // The three null checks return silently, so a missing view cancels both navigation and
        // reporting; handleAdClickNoView is the variant without a view.
        if (null == adEntity) {
            return;
        }

        if (null == activity) {
            return;
        }
        if (null == view) {
            return;
        }
        String deeplink = adEntity.getDpl_url();

        // A non-empty deeplink decides the path: http(s) links open in the in-app web view, and
        // anything else goes to the system through ACTION_VIEW. click_url and dpl_click_url are
        // reported only after the start call returns.
        if (!TextUtils.isEmpty(deeplink)) {
            //deeplink 只上报 点击地址
            try {
                if (deeplink.startsWith("http")) {
                    WebviewActivity.start(activity, deeplink, "", false,
                            false, false);
                } else {
                    Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntity.getDpl_url()));
                    // NEW_TASK lets the target start in its own task.
                    jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(jumpIntent);
                }
                reportUrlList(activity, view, true, adEntity.getClick_url());

                reportUrlList(activity, view, true, adEntity.getDpl_click_url());
            } catch (Exception e) {
                // When starting the deeplink throws, for example because no app handles it, the
                // ad_url page opens instead and only click_url is reported. An empty ad_url leaves
                // the click both unhandled and unreported.
                if (!TextUtils.isEmpty(adEntity.getAd_url())) {
                    WebviewActivity.start(activity, adEntity.getAd_url(), "", false, false, false);
                    reportUrlList(activity, view, true, adEntity.getClick_url());
                }
            }

        } else if (adEntity.getAd_key() > 0) {
            // Any positive ad_key reports click_url, but only 101 also launches the mini program.
            if (adEntity.getAd_key() == 101) {
                launchMiniProgram(activity, adEntity.getRich_content(), adEntity.getAd_url());
            }
            reportUrlList(activity, view, true, adEntity.getClick_url());
        } else if (!TextUtils.isEmpty(adEntity.getAd_url())) {
            // A plain web ad needs a non-empty ad_url. With no deeplink, no positive ad_key and no
            // ad_url, nothing happens.
            WebviewActivity.start(activity, adEntity.getAd_url(), "", false, false, false);
            reportUrlList(activity, view, true, adEntity.getClick_url());
        }
    }

    /**
     * 广告点击上报
     *
     * @param activity
     * @param adEntity 广告数据
     * */
    public static void handleAdClickNoView(Activity activity, AdEntity adEntity) {
        if (null == adEntity) {
            return;
        }

        // Unlike handleAdClick, a destroyed activity also stops here, and no view is required.
        if (null == activity || activity.isDestroyed()) {
            return;
        }
        String deeplink = adEntity.getDpl_url();

        if (!TextUtils.isEmpty(deeplink)) {
            //deeplink 只上报 点击地址
            try {
                if (deeplink.startsWith("http")) {
                    WebviewActivity.start(activity, deeplink, "", false, false, false);
                } else {
                    Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntity.getDpl_url()));
                    jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(jumpIntent);
                }
                reportUrlList(activity, null, true, adEntity.getClick_url());

                reportUrlList(activity, null, true, adEntity.getDpl_click_url());
            } catch (Exception e) {
                if (!TextUtils.isEmpty(adEntity.getAd_url())) {
                    WebviewActivity.start(activity, adEntity.getAd_url(), "", false, false, false);
                    reportUrlList(activity, null, true, adEntity.getClick_url());
                }
            }
        } else if (adEntity.getAd_key() > 0) {
            if (adEntity.getAd_key() == 101) {//小程序拉起
                launchMiniProgram(activity, adEntity.getRich_content(), adEntity.getAd_url());
            }
            // Here the mini-program branch reports through reportAdImpression, which sends
            // click_url via reportAdUrls with isClick true. The expiry check therefore applies,
            // and the URLs go through sendAdUrlRetry rather than sendAdUrl.
            reportAdImpression(activity, adEntity, adEntity.getClick_url());
        } else if (!TextUtils.isEmpty(adEntity.getAd_url())) {
            String adUrl = adEntity.getAd_url();
            if (adUrl.startsWith("rideapp://")) {
                SchemaActivity.start(activity, adUrl);
            } else {
                WebviewActivity.startWithExtra(activity, adUrl, "", false,
                        false, false, adEntity.getExtraData());
            }
            reportUrlList(activity, null, true, adEntity.getClick_url());
        }
    }

    /**
     * @param isClick        false曝光，true点击
     * @param adObject       广告数据
     * @param uriList        url集合
     */
    public static void reportAdUrls(Context cxt, View view, boolean isClick, Object adObject, List<String> uriList) {
        //验证广告是否过期，已经过期，不能上报(只有广告需要验证过期)
        if (adObject instanceof AdEntity){
            // Only AdEntity carries an expiry. An expire_time in yyyyMMddHHmmss, read in the
            // device's default time zone, that is earlier than now drops the whole report. A null
            // time, or one that fails to parse, counts as not expired, and reporting proceeds.
            AdEntity adEntity = (AdEntity) adObject;
            String time = adEntity.getExpire_time();
            if(time!=null){
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    long expireTime = dateFormat.parse(time).getTime();
                    if(expireTime<System.currentTimeMillis()){
                        return;
                    }
                } catch (ParseException e) {

                }
            }
        }

        // The list check comes after the expiry check, and both exit without side effects.
        if (null == uriList || uriList.size() <= 0) {
            return;
        }
        for (String url : uriList) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            // A URL counts as own-domain when its host contains either domain string as a
            // substring, so subdomains match too. A URL without a host, such as a relative string,
            // is never own-domain.
            boolean isInternal = false;
            if (null != host) {
                //是否为自有域名
                isInternal = host.contains("rideshare.example") || host.contains("carpool.example");
            }
            if (adObject instanceof StartupPageEntity){
                StartupPageEntity adEntity = (StartupPageEntity) adObject;
                // isOffline is true when the entity's company is non-empty, and it is passed on to
                // sendAdUrl.
                boolean isOffline = !TextUtils.isEmpty(adEntity.getCompany());

                //topon聚合广告sdk的开屏上报需加src=csj
                boolean isbsmarket = false;
                // For the one sdk_type compared here, the src parameter is appended with & or ?,
                // depending on whether the URL already has a query. For example, ".../imp" becomes
                // ".../imp?src=csj" and ".../imp?a=1" becomes ".../imp?a=1&src=csj". reportAdUri
                // below parses this modified URL.
                if (!TextUtils.isEmpty(adEntity.getSdk_type())) {
                    if (adEntity.getSdk_type().equals("topon")) {
                        isbsmarket = true;
                    }
                }
                if (isbsmarket){
                    if (url.contains("?")) {
                        url += ("&src=csj");
                    } else {
                        url += ("?src=csj");
                    }
                }

                // Own-domain URLs need the offline switch, while third-party URLs are always sent.
                // sendAdUrl then decides again, from the URL text, whether to use the REST client
                // or the plain HTTP client.
                if (isInternal){
                    //自有域名的地址，仅在离线广告上报开关打开时上报
                    if (AdReporter.isOfflineAdReportEnabled()){
                        AdReporter.sendAdUrl(url, view, retryLimit, isClick, isOffline);
                    }
                } else{
                    AdReporter.sendAdUrl(url, view, retryLimit, isClick, isOffline);
                }
            } else{
                //自有域名的地址，仅在离线广告上报开关打开时上报
                if (isInternal) {

                    // Every other object type, including AdEntity, sends through sendAdUrlRetry,
                    // which always uses the REST client and appends user_type; view and isClick
                    // are not passed to it.
                    if (AdReporter.isOfflineAdReportEnabled()){
                        AdReporter.sendAdUrlRetry(url, retryLimit);
                    }

                } else {
                    AdReporter.sendAdUrlRetry(url, retryLimit);
                }
            }
            //如果Pluto开关打开，并且是自有域名，才本地上报Pluto
            if (isInternal && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1) {
                // The ad event is logged only for own-domain URLs, and only when the config value
                // is exactly 1, independent of the offline switch. So a URL can be logged as an
                // event without being sent.
                reportAdUri(cxt, isClick, url, "");
            }
        }
    }

    /**
     * 上报
     *
     * @param view   点击view
     * @param isClick  是否是点击
     * @param uriList 地址
     */
    public static void reportUrlList(Context cxt, View view, boolean isClick, List<String> uriList) {
        // There is no expiry check and no src parameter here. Each URL goes to sendAdUrl with
        // isOffline false, following the same own-domain switch rule as reportAdUrls.
        if (null == uriList || uriList.size() <= 0) {
            return;
        }
        for (String url : uriList) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            boolean isInternal = false;
            if (null != host) {
                //是否为自有域名
                isInternal = host.contains("rideshare.example") || host.contains("carpool.example");
            }
            //自有域名的地址，仅在离线广告上报开关打开时上报
            if (isInternal) {
                if (AdReporter.isOfflineAdReportEnabled()){
                    AdReporter.sendAdUrl(url, view, retryLimit, isClick,false);
                }
            } else{
                AdReporter.sendAdUrl(url, view, retryLimit, isClick,false);
            }

            //如果Pluto开关打开，并且是自有域名，才本地上报Pluto
            if (isInternal && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1) {
                reportAdUri(cxt, isClick, url, "");
            }
        }
    }

    /**
     * 上报
     *
     * @param view   点击view
     * @param isClick  是否是点击
     * @param uriList 地址
     * @param channelId
     */
    public static void reportUrlListWithTag(Context cxt, View view, boolean isClick, List<String> uriList, String channelId) {
        // Same as reportUrlList, except that channelId goes to reportAdUri, where a non-empty
        // value replaces the URL's channel_id in the logged event.
        if (null == uriList || uriList.size() <= 0) {
            return;
        }
        for (String url : uriList) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            boolean isInternal = false;
            if (null != host) {
                //是否为自有域名
                isInternal = host.contains("rideshare.example") || host.contains("carpool.example");
            }
            //自有域名的地址，仅在离线广告上报开关打开时上报
            if (isInternal) {
                if (AdReporter.isOfflineAdReportEnabled()){
                    AdReporter.sendAdUrl(url, view, retryLimit, isClick,false);
                }
            } else{
                AdReporter.sendAdUrl(url, view, retryLimit, isClick,false);
            }

            //如果Pluto开关打开，并且是自有域名，才本地上报Pluto
            if (isInternal && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1) {
                reportAdUri(cxt, isClick, url, channelId);
            }
        }
    }

    /**
     * 上报
     *
     * @param view   点击view
     * @param isClick  是否是点击
     * @param channelId
     * @param uriList 地址
     */
    public static void reportClickUrlList(Context cxt, View view, boolean isClick, String channelId, List<String> uriList) {
        // When channelId equals the string compared here, the src parameter is appended before
        // sending. reportAdUri below receives an empty channelId, so it falls back to the URL's
        // own channel_id query parameter.
        if (null == uriList || uriList.size() <= 0) {
            return;
        }
        for (String url : uriList) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            boolean isInternal = false;
            if (null != host) {
                //是否为自有域名
                isInternal = host.contains("rideshare.example") || host.contains("carpool.example");
            }

            //topon聚合广告sdk的点击上报需加src=csj
            boolean isbsmarket = false;
            if (!TextUtils.isEmpty(channelId)) {
                if (channelId.equals("topon")) {
                    isbsmarket = true;
                }
            }
            if (isbsmarket){
                if (url.contains("?")) {
                    url += ("&src=csj");
                } else {
                    url += ("?src=csj");
                }
            }

            //自有域名的地址，仅在离线广告上报开关打开时上报
            if (isInternal) {
                if (AdReporter.isOfflineAdReportEnabled()){
                    AdReporter.sendAdUrl(url, view, retryLimit, isClick,false);
                }
            } else{
                AdReporter.sendAdUrl(url, view, retryLimit, isClick,false);
            }

            //如果Pluto开关打开，并且是自有域名，才本地上报Pluto
            if (isInternal && DynamicConfigManager.getInstance().getConfig().getoffline_ad_report_pluto() == 1) {
                reportAdUri(cxt, isClick, url, "");
            }
        }
    }


    /**
     * 实际url上报
     *
     * @param uri    上报地址
     * @param retryCount    剩余上报次数
     * @param isClick  是否是点击
     * @param isOffline 未使用
     */
    public static void sendAdUrl(String uri, View view, int retryCount, boolean isClick, boolean isOffline) {
        // Sends only while retryCount is positive and the URL is non-empty and starts with http
        // (https passes too). Otherwise it returns without sending, which is how the retry chain
        // ends.
        if (retryCount > 0 && !TextHelper.isEmpty(uri) && uri.startsWith("http")) {
            // This test looks at the whole URL text, not only the host, so its result can differ
            // from the callers' isInternal check. Matching URLs go through the REST client with
            // user_type appended; all others go unchanged through the plain async HTTP client.
            if (uri.contains("rideshare.example") || uri.contains("carpool.example")) {
                //自有域名，附带用户类型后走接口上报
                String reportUrl = uri + (uri.contains("?") ? "&" : "?") + "user_type=" + UserManager.getCurrentRole();
                RestNetClient.getInstance().getAbsolute(reportUrl, null, new NetClient.ApiCallback<BaseEntity>() {
                    // An application-level failure ends reporting for this URL; only onNetError
                    // retries.
                    @Override
                    public void onFail(BaseEntity data) {

                    }

                    @Override
                    public void onResponse(BaseEntity data) {
                        Logger2.debug( "上报成功！url = " + uri);
                        Logger2.debug( "上报成功！isClick = " + isClick);
                    }

                    @Override
                    public void onNetError(Exception ex) {
                        Logger2.debug( "上报失败，重试中... url = " + uri + ", retryCount = " + retryCount);
                        // Retries re-enter through reportAdUrl with one attempt fewer, e.g. 3 → 2
                        // → 1, and the call with 0 sends nothing.
                        reportAdUrl(uri, view, retryCount - 1, isClick,false);
                    }
                });
            } else {
                // Only failed triggers a retry; success just logs whatever response it receives.
                HttpClientWrapper.getInstance().getAsync(uri, "", new HttpClientWrapper.ResponseCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        Logger2.debug( "成功！url = " + uri);
                        Logger2.debug( "成功！isClick = " + isClick);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        Logger2.debug( "上报失败，重试中... url = " + uri + ", retryCount = " + retryCount);
                        reportAdUrl(uri, view, retryCount - 1, isClick,false);
                    }
                });
            }

        }
    }


    public static void sendAdUrlRetry(String uri, int retryCount) {

        // Uses the same guard as sendAdUrl: with no attempts left, or an empty or non-http URL,
        // nothing is sent.
        if (retryCount > 0 && !TextHelper.isEmpty(uri) && uri.startsWith("http")) {

            // Unlike sendAdUrl, this path never checks the host. Every URL goes to RestNetClient
            // with user_type appended.
            String reportUrl = uri + (uri.contains("?") ? "&" : "?") + "user_type=" + UserManager.getCurrentRole();
            RestNetClient.getInstance().getAbsolute(reportUrl, null, new NetClient.ApiCallback<BaseEntity>() {
                @Override
                public void onFail(BaseEntity data) {

                }

                @Override
                public void onResponse(BaseEntity data) {
                    Logger2.debug( "上报成功！url = " + uri);
                }

                @Override
                public boolean ignoreJsonParseErr() {
                    return true;
                }

                @Override
                public void onNetError(Exception ex) {
                    Logger2.debug( "上报失败，重试中... url = " + uri + ", retryCount = " + retryCount);
                    // Decrements through reportAdUrlRetry, giving at most three attempts starting
                    // from retryLimit.
                    reportAdUrlRetry(uri, retryCount - 1);
                }
            });


        }
    }


    /**
     * 是否为云控关闭的pluto事件
     */
    public static boolean isPlutoClosedEvent(String event) {
        // The closed list is read from dynamic config on each call. Any exception, such as missing
        // config, is caught, and the event is treated as open; a null list also means open.
        try {
            //关闭的pluto事件上报

            List<String> list = ConfigDynamic.getInstance().getConfigm().getplutoClosedEvents();
            if (list != null) {
                return list.contains(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 进入app上报
     *
     */
    public static void reportPageStartup() {
        // The flag defaults to true and is written false on the first call. So isFirst is true
        // only for the first start after install or after app data is cleared, and false on every
        // later start.
        boolean isFirst = AppPreferences.getInstance().readRawBoolean("sp_is_first_activity", true);
        if(isFirst){
            AppPreferences.getInstance().commitBoolean("sp_is_first_activity", false);
        }
        // After the app-start event, "Application" is both started as a page and recorded as the
        // current page.
        EventReporter.getInstance().onAppStart(DiDaApplicationLike.context, DiDaApplicationLike.OPEN_APP_TYPE, isFirst,
                DiDaApplicationLike.OPEN_UTM, DiDaApplicationLike.OPEN_PUSH_REQ_ID);
        EventReporter.getInstance().onPageStart(DiDaApplicationLike.context, "Application");
        EventReporter.getInstance().setCurrentPage("Application");
    }


    /**
     * 广告点击上报
     *
     * @param mContext
     */
    public static void reportAdImpression(Context mContext, AdEntity adEntity, List<String> url) {
        // Despite the name, this reports with isClick true; handleAdClickNoView uses it for the
        // click URLs of positive ad_key ads.
        reportAdUrls(mContext, null, true, adEntity,url);
    }

    /**
     * 页面恢复
     * @param context
     */
    public static void resumeAnalytics(Context context) {
        // Resumes the MobclickAgent session; onPageEnter makes the same call.
        MobclickAgent.onResume(context);
    }

    /**
     * 广告展示上报
     * @param mContext
     * @param view
     * @param adEntity
     */
    public static void reportAdPresent(Context mContext, View view, AdEntity adEntity) {
        // trackPresent's callback arrives through onClicked. Reporting happens only then, and only
        // when both the exposed view and the entity are present.
        AdExposeManager.getInstance().trackPresent(view, null, new AdExposeListener() {
            @Override
            public void onClicked(View exposedView) {
                if (null != exposedView && null != adEntity) {
                    try {
                        if ((Object) adEntity instanceof StartupPageEntity){
                            reportAdExposure(mContext, adEntity, adEntity.getRepresent_url());
                            return;
                        }

                    } catch (Exception e) {

                    }

                    // reportUrlList has no expiry check of its own, so the expire_time rule from
                    // reportAdUrls is repeated here before represent_url is sent with isClick
                    // false. An unparseable time still reports.
                    if (!CollectionUtils.isEmpty(adEntity.getRepresent_url()) && adEntity instanceof AdEntity) {
                        //验证广告是否过期
                        AdEntity adEntity1 = (AdEntity) adEntity;

                        String time = adEntity1.getExpire_time();
                        if(time!=null){
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            try {
                                long expireTime = dateFormat.parse(time).getTime();
                                if(expireTime<System.currentTimeMillis()){
                                    return;
                                }
                            } catch (ParseException e) {

                            }
                        }
                        // Passes the view given to reportAdPresent, not the exposedView from the
                        // callback.
                        reportUrlList(mContext, view, false, adEntity.getRepresent_url());
                    }
                }
            }
        });
    }

    /**
     *
     * 广告曝光上报, 唯一id
     */
    public static String createReportId() {
        // The id is the MD5 of three strings concatenated: the cid, the current milliseconds, and
        // a random integer from 1 to 9999. For example, cid "7", time "1000" and rand "42" hash
        // the text "7100042".
        String uId = UserManager.getCid();
        String time = "" + System.currentTimeMillis();
        String rand = "" + (int) (Math.random() * 9999 + 1); //随机数

        String siteId = uId + time + rand;

        return Md5.toMD5(siteId);
    }


    /**
     * 开屛广告展示上报
     * @param mContext
     * @param view
     * @param startupPageEntity
     */
    public static void reportStartupPageView(Context mContext, View view, StartupPageEntity startupPageEntity) {
        // Splash exposure fires when AdExposeManager calls onClicked; the present_url list then
        // goes through reportAdUrls with isClick false.
        AdExposeManager.getInstance().trackPresent(view, null, new AdExposeListener() {
            @Override
            public void onClicked(View view) {
                if (null != view && null != startupPageEntity) {
                    reportStartupPageList(mContext, view, startupPageEntity, startupPageEntity.getPresent_url());
                }
            }
        });
    }

    /**
     * 开屛广告曝光地址上报
     *
     * @param view   广告view
     * @param uriList 地址
     */
    public static void reportStartupPageList(Context cxt, View view, StartupPageEntity startupPageEntity, List uriList) {
        // The raw list is handed on as-is, and reportAdUrls reads each element as a String URL.
        reportStartupPageExposure(cxt, view, startupPageEntity, uriList);
    }

    /**
     * 页面上报
     *
     * @param pageName
     */
    public static void reportPageView(String pageName) {
        // A null or empty page name becomes "" before reaching onPageView; reportPage also ends up
        // here.
        EventReporter.getInstance().onPageView(DiDaApplicationLike.context, TextUtils.isEmpty(pageName) ? "" : pageName);
    }

    /**
     * 开屏广告点击上报
     *
     * @param activity
     * @param clickView 点击view
     * @param startupPageEntity 广告数据
     * */
    public static void handleStartupPageClick(Activity activity, View clickView, StartupPageEntity startupPageEntity) {
        // Unlike handleAdClick, a null view is allowed here; it is only passed on to the click
        // reports.
        if (null == startupPageEntity) {
            return;
        }
        if (null == activity) {
            return;
        }

        String deeplink = startupPageEntity.getDpl_url();

        // For splash ads the deeplink always goes to the system, with no http check, and click_url
        // then dpl_click_url are reported after the start call returns. If starting throws,
        // link_url opens in the web view, and only click_url is reported.
        if (!TextUtils.isEmpty(deeplink)) {
            //deeplink 只上报 点击地址
            try {
                Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupPageEntity.getDpl_url()));
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(jumpIntent);
                reportStartupPageClick(activity, clickView, startupPageEntity, startupPageEntity.getClick_url());

                reportStartupPageClick(activity, clickView, startupPageEntity, startupPageEntity.getDpl_click_url());
            } catch (Exception e) {
                if (!TextUtils.isEmpty(startupPageEntity.getLink_url())) {
                    WebviewActivity.start(activity, startupPageEntity.getLink_url(), "", false, false, false);

                    reportStartupPageClick(activity, clickView, startupPageEntity, startupPageEntity.getClick_url());
                }
            }

        } else if (startupPageEntity.getAd_key() > 0) {
            // Only ad_key 101 launches the mini program, with link_url as its fallback page, while
            // any positive key reports click_url.
            if (startupPageEntity.getAd_key() == 101) {
                launchMiniProgram(activity, startupPageEntity.getRich_content(), startupPageEntity.getLink_url());
            }
            reportStartupPageClick(activity, clickView, startupPageEntity, startupPageEntity.getClick_url());
        } else if (!TextUtils.isEmpty(startupPageEntity.getLink_url())) {
            WebviewActivity.start(activity, startupPageEntity.getLink_url(), "", false, false, false);
            reportStartupPageClick(activity, clickView, startupPageEntity, startupPageEntity.getClick_url());
        }
    }

    /**
     * 埋点白名单
     *
     * @param pageName
     */
    public static boolean isPageTrackWhiteListed(String pageName) {
        // Returns true only when the configured list is non-empty and contains pageName; a null or
        // empty list disables page tracking for every page.
        List<String> list = null;
        list = ConfigDynamic.getInstance().getConfigm().getPageTrackWhiteList();

        if (list == null || list.isEmpty() || !list.contains(pageName)) {
            return false;
        }
        return true;
    }


    /**
     * 广告相关上报
     *
     * @param cxt
     * @param isClick
     * @param uri
     * @param channelId
     */
    public static void reportAdUri(Context cxt, boolean isClick, String uri, String channelId) {
        Uri actualUri = Uri.parse(uri);

        // Each value is the decoded query parameter, or null when absent. Nulls still go into the
        // map under their keys.
        String title = actualUri.getQueryParameter("ad_title");
        String adType = actualUri.getQueryParameter("ad_type");

        String adId = actualUri.getQueryParameter("ad_id");
        String tracking = actualUri.getQueryParameter("tracking");

        String adDescriptionV2 = actualUri.getQueryParameter("ad_descriptionV2");
        String adDescription = actualUri.getQueryParameter("ad_description");


        // A non-empty channelId argument wins; otherwise the URL's channel_id is used. The key is
        // left out entirely when both are empty.
        if (TextHelper.isEmpty(channelId)) {
            channelId = actualUri.getQueryParameter("channel_id");
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_title", title);
        params.put("ad_type", adType);
        params.put("ad_id", adId);

        params.put("tracking", tracking);
        params.put("user_type", UserManager.getCurrentRole());

        // The URL parameter ad_descriptionV2 is stored under the lower-case key ad_descriptionv2.
        params.put("ad_descriptionv2", adDescriptionV2);
        params.put("ad_description", adDescription);

        if (!TextHelper.isEmpty(channelId)) {
            params.put("channel_id", channelId);
        }

        // The event id depends only on the tracking parameter: represent gives ckd_ad_present,
        // click gives ckd_ad_click, and anything else, including a missing value, gives
        // ckd_ad_deeplink.
        if (TextHelper.isEqual(tracking, "represent")) {
            onAdEvent(cxt, "ckd_ad_present", params);
        } else if (TextHelper.isEqual(tracking, "click")) {
            onAdEvent(cxt, "ckd_ad_click", params);
        } else {
            onAdEvent(cxt, "ckd_ad_deeplink", params);
        }
    }


    /**
     * 页面上报
     */
    public static void reportPage(Context context, String pageName) {
        reportPageView(pageName);
    }

    /**
     * 页面进入
     * @param context
     * @param pageName
     * @param activeState
     */
    public static void onPageEnter(Context context, String pageName, int activeState) {
        //兼容旧的上报
        MobclickAgent.onResume(context);
        // The current page name is recorded for every page; only the page-start and enter events
        // below are limited to the whitelist.
        recordPageName(pageName);

        //只上报白名单中的页面
        if (isPageTrackWhiteListed(pageName)) {
            reportAppEvent(pageName);

            Map<String, Object> pageParams = new HashMap<>();
            pageParams.put("page_name", pageName);

            SessionInfo sessionInfo = EventReporter.getInstance().getSessionInfo(false);
            // The session info is serialized with a new Gson through GsonInstrumentation. An empty
            // result leaves TrackSessionInfo out of the event.
            final String sessionInfoJson = GsonInstrumentation.toJson(new Gson(), sessionInfo);
            if (!TextUtils.isEmpty(sessionInfoJson)) {
                pageParams.put("TrackSessionInfo", sessionInfoJson);
            }

            // Goes through the three-argument onEvent, so the closed-event check, forwarding and
            // the added map keys all apply to pageParams.
            onEvent(context, "ckd_basic_app_will_enter_page", pageParams);
        }
    }

    /**
     * 页面暂停
     * @param context
     */
    public static void pauseAnalytics(Context context) {
        // Pauses the MobclickAgent session; onPageLeave makes the same call.
        MobclickAgent.onPause(context);
    }

    /**
     * 页面离开
     * @param context
     * @param pageName
     * @param durationMillis
     */
    public static void onPageLeave(Context context, String pageName, long durationMillis) {
        //老版本
        MobclickAgent.onPause(context);

        //只上报白名单中的页面
        if (isPageTrackWhiteListed(pageName)) {
            Map<String, Object> pageParams = new HashMap<>();
            pageParams.put("page_name", pageName);
            // stay_dur carries durationMillis exactly as the caller passed it.
            pageParams.put("stay_dur", durationMillis);

            onEvent(context, "ckd_basic_app_did_leave_page", pageParams);
            // The page is ended in EventReporter after the leave event and, like it, only for
            // whitelisted pages.
            reportPageEnter(pageName);
        }
    }

    /**
     * 按云控配置转发事件到HarleyT，并删除配置的参数
     *
     * @param eventId
     * @param params
     */
    public static void reportHarleyTParams(String eventId, Map<String, Object> params) {
        try {
            // Forwarding applies only to event ids the config marks for it. Any exception here,
            // including missing config, is swallowed so the normal event reporting continues.
            if (ConfigDynamic.getInstance().getHarleyTm().isPlutoToHarleyT(eventId)) {
                ConfigDynamicHarley.HarleyTParam harleyTParam = ConfigDynamic.getInstance().getHarleyTm()
                        .getConfigedHarleyT(eventId);
                if (harleyTParam != null) {
                    // A rule with status 2 stops forwarding for this event; any other status
                    // forwards.
                    if (harleyTParam.status == 2) {
                        return;
                    }
                    List<String> deleteKeys = null;
                    try {
                        // params_delete is a comma-separated key list, so "a,b" removes keys a and
                        // b from params in the caller's map. A null value throws and is caught,
                        // and then nothing is removed.
                        deleteKeys = Arrays.asList(harleyTParam.params_delete.split(","));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (deleteKeys != null && !deleteKeys.isEmpty() && params != null && !params.isEmpty()) {
                        for (int i = 0; i < deleteKeys.size(); i++) {
                            params.remove(deleteKeys.get(i));
                        }
                    }
                    // Forwarding happens even when params is null or empty.
                    RestNetClient.getInstance().reportTrack(eventId, params);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     *
     * 冰朵agent添加公共参数
     *
     * @param applyParams
     */
    public static void addCommonParams(HashMap<String, Object> applyParams) {
        // A null argument is replaced by a local map, so oaid and from_id are still registered,
        // though the caller's reference stays null.
        if (applyParams == null) {
            applyParams = new HashMap<>();
        }
        applyParams.put("oaid", DiDaApplicationLike.getOAID());
        applyParams.put("from_id", DiDaApplicationLike.channel);
        EventReporter.getInstance().addCommonParams(DiDaApplicationLike.context, applyParams);
    }

    public static void reportAppLaunch(boolean isOpenHome) {
        // Opening the home page reports launch type 0 with an empty utm and an empty push request
        // id; otherwise the values stored on the application object at open time are sent.
        EventReporter.getInstance().onAppLaunch(DiDaApplicationLike.context, !isOpenHome ? DiDaApplicationLike.OPEN_APP_TYPE : 0,
                isOpenHome ? "" : DiDaApplicationLike.OPEN_UTM, !isOpenHome ? DiDaApplicationLike.OPEN_PUSH_REQ_ID : "");
    }


    /**
     *
     * @param cxt
     * @param view
     * @param adList 接口返回的广告集合
     */
    public static void reportAdVoExposure(Context cxt, View view, AdEntityVO adList) {
        // Exposure fires through AdExposeManager's onClicked callback. Only the monitor's exposure
        // list is sent, as non-click, through reportUrlList.
        AdExposeManager.getInstance().trackPresent(view, null, new AdExposeListener() {
            @Override
            public void onClicked(View exposedView) {
                if (null != exposedView && null != adList) {
                    if (null != adList.getMonitor()
                            && !CollectionUtils.isEmpty(adList.getMonitor().getExposureUrlList())) {
                        reportUrlList(cxt, view, false, adList.getMonitor().getExposureUrlList());
                    }
                }
            }
        });
    }

    /**
     *
     * @param activity
     * @param view
     * @param adList 接口返回的广告集合
     */
    public static void handleAdVoClick(Activity activity, View view, AdEntityVO adList) {
        AdExposeManager.getInstance().trackClick(view, null, new AdExposeListener() {
            @Override
            public void onExposed(View clickedView) {
                // The check uses the outer view rather than clickedView; navigation and click
                // reports happen in handleAdVoAction.
                if (null != view && null != adList) {
                    handleAdVoAction(activity, adList);
                }
            }
        });
    }


    public static void handleAdVoAction(Activity activity, AdEntityVO adList) {

        if (null == adList) {
            return;
        }

        if (null == activity || activity.isDestroyed()) {
            return;
        }

        // The deeplink stays empty when information is absent, which hands the decision to the
        // later branches.
        String deeplink = "";
        if(adList.getInformation()!=null){
            deeplink =adList.getInformation().getDeepLinkUrl();
        }

        if (!TextUtils.isEmpty(deeplink)) {
            //deeplink 只上报 点击地址
            try {
                if (deeplink.startsWith("http")) {
                    WebviewActivity.start(activity, deeplink, "", false,
                            false, false);
                } else {
                    Intent jumpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                    // Unlike the AdEntity handlers, a non-http deeplink is resolved first. If no
                    // app handles it, the VO's own ad url opens in the web view, and the click
                    // reports below still follow.
                    if (jumpIntent.resolveActivity(activity.getPackageManager()) != null) {
                        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(jumpIntent);
                    } else {
                        WebviewActivity.start(activity, adList.getAdUrl(), "", false, false, false);
                    }
                }

                // The click and deep-click monitor lists are reported separately, each only when
                // non-empty.
                if (null != adList.getMonitor() && !CollectionUtils.isEmpty(adList.getMonitor().getClickUrlList())) {
                    reportUrlList(activity, null, true, adList.getMonitor().getClickUrlList());
                }

                if (null != adList.getMonitor() && !CollectionUtils.isEmpty(adList.getMonitor().getDeepClikUrl())) {
                    reportUrlList(activity, null, true, adList.getMonitor().getDeepClikUrl());
                }

            } catch (Exception e) {
                // If navigation or reporting throws, the fallback is information's ad link url,
                // not its ad url, and only the click list is reported. Without a link url, nothing
                // opens and nothing is reported.
                if (null != adList.getInformation() && !TextUtils.isEmpty(adList.getInformation().getAdLinkUrl())) {
                    WebviewActivity.start(activity, adList.getInformation().getAdLinkUrl(), "", false, false, false);
                    if (null != adList.getMonitor() && !CollectionUtils.isEmpty(adList.getMonitor().getClickUrlList())) {
                        reportUrlList(activity, null, true, adList.getMonitor().getClickUrlList());
                    }
                }
            }

        } else if (null != adList.getInformation() && (adList.getInformation().getAdKey() > 0)) {

            // adKey starts at -1, so a failed read skips the mini-program launch; the branch
            // condition has already read it as positive.
            int adKey = -1;
            try {
                adKey = adList.getInformation().getAdKey();
            } catch (Exception e) {

            }

            if (adKey == 101) {
                String minAdUrl = "";
                if (null != adList.getInformation() && !TextHelper.isEmpty(adList.getInformation().getAdUrl())) {
                    minAdUrl = adList.getInformation().getAdUrl();
                }

                //小程序链接取 ad_url
                if (null != adList.getPersonal()) {
                    // A launch needs personal data for its rich content; without it nothing
                    // launches, yet the click list below is still reported. minAdUrl serves only
                    // as launchMiniProgram's fallback web page.
                    launchMiniProgram(activity, adList.getPersonal().getRichContent(), minAdUrl);
                }
            }



            if (null != adList.getMonitor() && !CollectionUtils.isEmpty(adList.getMonitor().getClickUrlList())) {
                reportUrlList(activity, null, true, adList.getMonitor().getClickUrlList());
            }

        } else if (null != adList.getInformation() && !TextUtils.isEmpty(adList.getInformation().getAdUrl())) {
            String adUrl = adList.getInformation().getAdUrl();
            if (adUrl.startsWith("rideapp://")) {
                SchemaActivity.start(activity, adUrl);
            } else {
                WebviewActivity.startWithExtra(activity,
                        adUrl,
                        "",
                        false,
                        false,
                        false,
                        adList.getExtraData());
            }

            if (null != adList.getMonitor() && !CollectionUtils.isEmpty(adList.getMonitor().getClickUrlList())) {
                reportUrlList(activity, null, true, adList.getMonitor().getClickUrlList());
            }
        } else if (null != adList.getPersonal() && (!TextUtils.isEmpty(adList.getPersonal().getRichContent()))) {
            // A VO carrying only rich content gets its click list reported but no navigation.
            if (null != adList.getMonitor() && !CollectionUtils.isEmpty(adList.getMonitor().getClickUrlList())) {
                reportUrlList(activity, null, true, adList.getMonitor().getClickUrlList());
            }
        }

    }

}
