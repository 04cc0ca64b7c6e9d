/*
 * Drives the auto-bid button on a usual-route row of the driver carpool home fragment, from the
 * click to the server call that follows the settings page. A click is refused when the state is
 * forbidden; otherwise the route's existing auto-bid config is fetched if it has one, and a
 * script-driven settings page is opened for a result. When that page returns,
 * handleAutoBiddingPageResult either posts the parameters it sent back, cancels by the id it sent
 * back, or only refreshes the route list. The route and fetched config are kept in two pending
 * fields between the launch and the result, so both calls must reach the same instance. release
 * disposes the three request cases and clears that state.
 */
package com.belralor.booking.newdriverhome.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelix.order.service.data.api.response.carpool.driver.CancelAutoBiddingResp;
import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingInfoResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PostAutoBiddingResp;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CancelAutoBiddingCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.GetAutoBiddingInfoCase;
import com.tortelix.order.service.logic.interactor.carpool.driver.PostAutoBiddingCase;
import com.tortelix.order.service.logic.param.carpool.driver.CancelAutoBiddingParams;
import com.tortelix.order.service.logic.param.carpool.driver.GetAutoBiddingInfoParams;
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.load.BusinessType;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pending fields only link a launch to its result when the same instance receives both
 * onAutoBidClicked and handleAutoBiddingPageResult.
 */
final class DriverHomeV2UsualRouteActionHelper {

    /**
     * Values callers pass as autobiddingState: only STATE_FORBIDDEN blocks the click, and STATE_ON
     * versus anything else only changes the tracking value.
     */
    static final int STATE_OFF = 0;
    static final int STATE_ON = 1;
    static final int STATE_FORBIDDEN = 2;

    /**
     * Sent to the settings page as autoSourceType so it knows it was opened from the usual-route
     * list.
     */
    private static final int AUTO_SOURCE_USUAL_ROUTE_LIST = 1;
    /**
     * A route whose auto_bidding_state equals this has no saved config, so the settings page opens
     * without a fetch.
     */
    private static final int AUTO_BIDDING_STATE_INIT = 0;

    private final GetAutoBiddingInfoCase getAutoBiddingInfoCase = new GetAutoBiddingInfoCase();
    private final PostAutoBiddingCase postAutoBiddingCase = new PostAutoBiddingCase();
    private final CancelAutoBiddingCase cancelAutoBiddingCase = new CancelAutoBiddingCase();

    /**
     * True only while the config fetch is in flight; clicks in that window are ignored until
     * success or failure resets it.
     */
    private boolean isFastClick;
    /**
     * Route captured on click; read and cleared at the start of result handling.
     */
    @Nullable
    private UsualRouteEntity pendingAutoBidRoute;
    /**
     * Config fetched for an existing auto-bid, or null for a route that has none; its sameway
     * config feeds the post request.
     */
    @Nullable
    private AutoBiddingInfoEntity pendingAutoBidInfo;

    public DriverHomeV2UsualRouteActionHelper() {
    }

    /**
     * The forbidden state shows a toast and stops; every other state tries to open the settings
     * page and then logs a tracking event.
     */
    public void onAutoBidClicked(@Nullable Fragment fragment, @NonNull UsualRouteEntity route, int autobiddingState) {
        if (autobiddingState == STATE_FORBIDDEN) {
            ToastUtil.showToastText("你的信用分过低，无法开启自动抢单");
            return;
        }
        jumpAutoBiddingSettingPage(fragment, route);
        Map<String, Object> map = new HashMap<>();
        // Tracking value is 1 when on and 2 for off or any other value, and it is logged even when
        // the jump was skipped.
        map.put("auto_status", autobiddingState == STATE_ON ? 1 : 2);
        AdTrackUtil.onEvent(fragment != null ? fragment.getContext() : null,
                "ddcx_sfc_driver_radar_page_auto_tab_ck", map);
    }

    public void handleAutoBiddingPageResult(@Nullable Fragment fragment, int resultCode,
                                            @Nullable Intent data) {
        // Snapshot and clear first so every return path leaves no stale route for a later result.
        UsualRouteEntity route = pendingAutoBidRoute;
        AutoBiddingInfoEntity autoBiddingInfo = pendingAutoBidInfo;
        pendingAutoBidRoute = null;
        pendingAutoBidInfo = null;
        if (resultCode == Activity.RESULT_OK) {
            String json = readPostAutoBiddingParams(data);
            // A successful result with no JSON, or with no pending route, falls through to the
            // plain refresh at the end.
            if (!TextUtils.isEmpty(json) && route != null) {
                PostAutoBiddingParams params = buildPostAutoBiddingParams(json, route, autoBiddingInfo);
                // An unparseable payload sends no request and only refreshes.
                if (params == null) {
                    refreshUsualRouteStatus(fragment);
                    return;
                }
                showLoading(fragment);
                postAutoBiddingCase.execute(params, new DefaultCallBack<PostAutoBiddingResp>() {
                    @Override
                    public void success(PostAutoBiddingResp value) {
                        dismissLoading(fragment);
                        if (value != null && value.isSuccess()) {
                            // A route whose autobid_status is "new" gets the "modified" toast,
                            // otherwise the "enabled" one; an unsuccessful response shows no toast
                            // but still refreshes.
                            ToastUtil.showToastText(route != null && "new".equals(route.getAutobid_status()) ? "修改成功" : "自动抢单已开启");
                        }
                        refreshUsualRouteStatus(fragment);
                    }

                    @Override
                    public void failure() {
                        dismissLoading(fragment);
                        refreshUsualRouteStatus(fragment);
                    }
                });
                return;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel without the id key means the user simply left the page, so nothing is sent.
            if (!hasExplicitCancelAutoBiddingId(data)) {
                refreshUsualRouteStatus(fragment);
                return;
            }
            long autoBiddingId = readAutoBiddingId(data);
            // An id that reads as zero or negative skips the cancel request and reaches the final
            // refresh.
            if (autoBiddingId > 0L) {
                showLoading(fragment);
                CancelAutoBiddingParams params = new CancelAutoBiddingParams(UserManager.getCid(), autoBiddingId);
                cancelAutoBiddingCase.execute(params, new DefaultCallBack<CancelAutoBiddingResp>() {
                    @Override
                    public void success(CancelAutoBiddingResp value) {
                        dismissLoading(fragment);
                        refreshUsualRouteStatus(fragment);
                    }

                    @Override
                    public void failure() {
                        dismissLoading(fragment);
                        refreshUsualRouteStatus(fragment);
                    }
                });
                return;
            }
        }
        refreshUsualRouteStatus(fragment);
    }

    /**
     * Disposing the cases stops pending callbacks from touching the fragment after teardown.
     */
    public void release() {
        getAutoBiddingInfoCase.dispose();
        postAutoBiddingCase.dispose();
        cancelAutoBiddingCase.dispose();
        pendingAutoBidRoute = null;
        pendingAutoBidInfo = null;
    }

    private void jumpAutoBiddingSettingPage(@Nullable Fragment fragment, @NonNull UsualRouteEntity route) {
        Context context = fragment != null ? fragment.getContext() : null;
        // Returning here leaves the pending route unset, so a later result only refreshes.
        if (context == null || isFastClick) {
            return;
        }
        // Set before the fetch so the result handler sees the route even while the config is still
        // loading.
        pendingAutoBidRoute = route;
        // Any non-zero state counts as an existing config, fetched by user cid and the route's
        // auto_bidding_id.
        if (route.getAuto_bidding_state() != AUTO_BIDDING_STATE_INIT) {
            isFastClick = true;
            showLoading(fragment);
            GetAutoBiddingInfoParams params = new GetAutoBiddingInfoParams(UserManager.getCid(), route.getAuto_bidding_id());
            getAutoBiddingInfoCase.execute(params, new DefaultCallBack<GetAutoBiddingInfoResp>() {
                @Override
                public void success(GetAutoBiddingInfoResp value) {
                    isFastClick = false;
                    dismissLoading(fragment);
                    if (value != null && value.getAuto_bidding_info() != null) {
                        openAutoBiddingSettingPage(fragment, route, value.getAuto_bidding_info());
                    } else {
                        // A response without config opens no page, so the pending state is
                        // dropped.
                        pendingAutoBidRoute = null;
                        pendingAutoBidInfo = null;
                    }
                }

                @Override
                public void failure() {
                    isFastClick = false;
                    dismissLoading(fragment);
                    pendingAutoBidRoute = null;
                    pendingAutoBidInfo = null;
                }
            });
        } else {
            openAutoBiddingSettingPage(fragment, route, null);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", 1);
        // Route type 7 is tracked as 2, every other type as 1; this logs before any fetch
        // completes.
        map.put("type", route.getType() == 7 ? 2 : 1);
        AdTrackUtil.onEvent(context, "ckd_driver_auto_bid_btn_click", map);
    }

    private void openAutoBiddingSettingPage(@Nullable Fragment fragment, @NonNull UsualRouteEntity route,
                                            @Nullable AutoBiddingInfoEntity autoBiddingInfo) {
        // Stored even when null, so the result handler can tell an existing config from a new one.
        pendingAutoBidInfo = autoBiddingInfo;
        HashMap<String, Object> params = new HashMap<>();
        params.put("usualRouteEntity", GsonUtil.toJson(route));
        if (autoBiddingInfo != null) {
            // Fills a blank autobid_status from the config's status, else from the route; this
            // edits the same object kept in pendingAutoBidInfo.
            if (TextUtils.isEmpty(autoBiddingInfo.getAutobid_status())) {
                String status = autoBiddingInfo.getStatus();
                autoBiddingInfo.setAutobid_status(TextUtils.isEmpty(status) ? route.getAutobid_status() : status);
            }
            if (TextUtils.isEmpty(autoBiddingInfo.getRoute_match_status())) {
                autoBiddingInfo.setRoute_match_status(route.getRoute_match_status());
            }
            params.put("autoBiddingInfoEntity", GsonUtil.toJson(autoBiddingInfo));
            params.put("seatCount", autoBiddingInfo.getSeats_count());
            params.put("friendCount", autoBiddingInfo.getHas_sameway_friends());
            // An out_call_switch of 2 sends the string "false", any other value "true"; routes
            // without config always send "true".
            params.put("phoneCallReminderOpen", autoBiddingInfo.getOut_call_switch() == 2 ? "false" : "true");
        } else {
            params.put("seatCount", route.getSeats_count());
            params.put("friendCount", route.getHas_sameway_friends());
            params.put("phoneCallReminderOpen", "true");
        }
        params.put("autoSourceType", AUTO_SOURCE_USUAL_ROUTE_LIST);
        params.put("trackSourcePage", 1);
        // The result returns through the fragment's onActivityResult with request code 204.
        openThreshPageForResult(fragment, "sampleapp://AutoBiddingSettingPage", 204, params);
    }

    @Nullable
    private static PostAutoBiddingParams buildPostAutoBiddingParams(@NonNull String postParamsJson,
                                                                    @NonNull UsualRouteEntity route,
                                                                    @Nullable AutoBiddingInfoEntity autoBiddingInfo) {
        // The JSON is normalized first so string ids and nested config objects match the parameter
        // field types.
        PostAutoBiddingParams params = GsonUtil.fromJson(normalizeAutoBiddingJson(postParamsJson), PostAutoBiddingParams.class);
        if (params == null) {
            return null;
        }
        // User cid and user_gray are always overwritten, whatever the page returned.
        params.setUserCid(UserManager.getCid());
        params.setUser_gray(1);
        // The page's route id is kept only when positive; otherwise the usual route's id is used.
        if (params.getRouteId() == null || params.getRouteId() <= 0L) {
            params.setRouteId(route.getUsual_route_id());
        }
        params.setRouteCategory(route.getUsual_route_type());
        String planLatestTime = params.getPlanLatestTime();
        // characters 8..12 of the latest plan time become the start time
        if (!TextUtils.isEmpty(planLatestTime) && planLatestTime.length() >= 12) {
            // A 12-character value keeps its last four characters; a 14-character one also drops
            // the final two.
            params.setPlanStartTime(planLatestTime.substring(8, 12));
        } else if (TextUtils.isEmpty(params.getPlanStartTime())) {
            // When the latest time is blank or shorter than 12, the page's own start time wins and
            // the route's is used only if that is blank.
            params.setPlanStartTime(route.getPlan_start_time());
        }
        MapPointEntity startPoi = route.getStart_poi();
        MapPointEntity endPoi = route.getEnd_poi();
        // Page coordinates win; the route only fills blanks, and a city id of null or zero or
        // below counts as blank.
        if (startPoi != null) {
            if (TextUtils.isEmpty(params.getStartLatitude())) {
                params.setStartLatitude(startPoi.getLatitude());
            }
            if (TextUtils.isEmpty(params.getStartLongitude())) {
                params.setStartLongitude(startPoi.getLongitude());
            }
            if (params.getStartCityId() == null || params.getStartCityId() <= 0) {
                params.setStartCityId(cityIdOf(startPoi.getCity()));
            }
        }
        if (endPoi != null) {
            if (TextUtils.isEmpty(params.getEndLatitude())) {
                params.setEndLatitude(endPoi.getLatitude());
            }
            if (TextUtils.isEmpty(params.getEndLongitude())) {
                params.setEndLongitude(endPoi.getLongitude());
            }
            if (params.getEndCityId() == null || params.getEndCityId() <= 0) {
                params.setEndCityId(cityIdOf(endPoi.getCity()));
            }
        }
        // The fallback comes only from the fetched config, so a route with no config gets null
        // here.
        if (TextUtils.isEmpty(params.getSamewayCarpoolConfig())) {
            params.setSamewayCarpoolConfig(toSamewayCarpoolConfigJson(
                    autoBiddingInfo != null ? autoBiddingInfo.getSameway_carpool_config() : null));
        }
        return params;
    }

    /**
     * Any parse failure returns the input unchanged; e.g. {"routeId":"42"} becomes {"routeId":42}.
     */
    @NonNull
    private static String normalizeAutoBiddingJson(@NonNull String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            putNumericIfPresent(jsonObject, "autoBiddingId");
            putNumericIfPresent(jsonObject, "routeId");
            stringifyIfObject(jsonObject, "samewayCarpoolConfig");
            return jsonObject.toString();
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * The lowercase key is read first; the capitalized key is tried only when that is null or
     * empty.
     */
    @Nullable
    private static String readPostAutoBiddingParams(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        BaseBundle extras = data.getExtras();
        if (extras == null) {
            return null;
        }
        String json = extras.getString("postAutoBiddingParams");
        return TextUtils.isEmpty(json) ? extras.getString("PostAutoBiddingParams") : json;
    }

    private static boolean hasExplicitCancelAutoBiddingId(@Nullable Intent data) {
        if (data == null) {
            return false;
        }
        BaseBundle extras = data.getExtras();
        return extras != null
                && (extras.containsKey("result_auto_bidding_id") || extras.containsKey("result_auto_bidding_id"));
    }

    /**
     * Tries long, then int, then a string parse, since the page may store the id as any of these;
     * an int 17 reads as 0 through getLong and as 17 through getInt.
     */
    private static long readAutoBiddingId(@Nullable Intent data) {
        if (data == null) {
            return 0L;
        }
        BaseBundle extras = data.getExtras();
        if (extras == null) {
            return 0L;
        }
        long id = extras.getLong("result_auto_bidding_id", 0L);
        if (id <= 0L) {
            id = extras.getInt("result_auto_bidding_id", 0);
        }
        if (id <= 0L) {
            String idText = extras.getString("result_auto_bidding_id");
            if (!TextUtils.isEmpty(idText)) {
                try {
                    // A non-numeric string leaves the id at 0, which skips the cancel request.
                    id = Long.parseLong(idText);
                } catch (NumberFormatException ignored) {
                    id = 0L;
                }
            }
        }
        return id > 0L ? id : extras.getLong("result_auto_bidding_id", 0L);
    }

    /**
     * This and the two loading helpers do nothing for fragments of any other type.
     */
    private void refreshUsualRouteStatus(@Nullable Fragment fragment) {
        if (fragment instanceof DriverCarpoolHomeV2Fragment) {
            ((DriverCarpoolHomeV2Fragment) fragment).refreshUsualRouteStatus();
        }
    }

    private void showLoading(@Nullable Fragment fragment) {
        if (fragment instanceof DriverCarpoolHomeV2Fragment) {
            ((DriverCarpoolHomeV2Fragment) fragment).showUsualRouteActionLoading();
        }
    }

    private void dismissLoading(@Nullable Fragment fragment) {
        if (fragment instanceof DriverCarpoolHomeV2Fragment) {
            ((DriverCarpoolHomeV2Fragment) fragment).dismissUsualRouteActionLoading();
        }
    }

    private void openThreshPageForResult(@Nullable Fragment fragment, @NonNull String url,
                                          int requestCode, @NonNull HashMap<String, Object> params) {
        // A detached fragment launches nothing, and the pending fields set by the caller stay set.
        if (fragment == null || !fragment.isAdded() || fragment.getContext() == null) {
            return;
        }
        // Marks the list stale before the page covers it, so it can reload on return.
        if (fragment instanceof DriverCarpoolHomeV2Fragment) {
            ((DriverCarpoolHomeV2Fragment) fragment).markUsualRouteStatusNeedRefresh();
        }
        // The URL host is the page name, here "AutoBiddingSettingPage".
        String page = Uri.parse(url).getHost();
        Intent intent = new Intent(fragment.getContext(), DidaThreshActivity.class);
        intent.putExtra("parameter", params);
        intent.putExtra("page", page);
        // The script engine is torn down with the activity, and the page loads from bundled asset
        // files.
        intent.putExtra("destroy_engine_with_activity", true);
        intent.putExtra("business", BusinessType.CARPOOL.getValue());
        intent.putExtra("load_mode", BundleType.ASSETS_FILE.getType());
        intent.putExtra("debug_local_ip", "10.10.40.150");
        intent.putExtra("debug_local_port", "12345");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Strings are trimmed, and blank or the text "null" gives null; other objects go through Gson,
     * and an empty "{}" gives null.
     */
    @Nullable
    private static String toSamewayCarpoolConfigJson(@Nullable Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return !TextUtils.isEmpty(text) && !"null".equals(text) ? text : null;
        }
        String json = GsonUtil.toJson(value);
        return !TextUtils.isEmpty(json) && !"{}".equals(json) ? json : null;
    }

    /**
     * Only string values change: an empty string removes the key, a numeric string becomes a long,
     * and any other string stays as it is.
     */
    private static void putNumericIfPresent(@NonNull JSONObject jsonObject, @NonNull String key) {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return;
        }
        Object value = jsonObject.opt(key);
        if (!(value instanceof String)) {
            return;
        }
        String text = (String) value;
        if (TextUtils.isEmpty(text)) {
            jsonObject.remove(key);
            return;
        }
        try {
            jsonObject.put(key, Long.parseLong(text));
        } catch (Exception ignored) {
        }
    }

    /**
     * Nested objects or arrays are replaced by their JSON text so the field parses into a String.
     */
    private static void stringifyIfObject(@NonNull JSONObject jsonObject, @NonNull String key) {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return;
        }
        Object value = jsonObject.opt(key);
        if (value instanceof JSONObject || value instanceof JSONArray) {
            try {
                jsonObject.put(key, value.toString());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A null city gives 0; otherwise id is used when positive, else getBaidu_city_id(), e.g. id 0
     * with 131 gives 131.
     */
    private static int cityIdOf(@Nullable ProvinceCityEntity city) {
        if (city == null) {
            return 0;
        }
        return city.getId() > 0 ? city.getId() : city.getBaidu_city_id();
    }
}
