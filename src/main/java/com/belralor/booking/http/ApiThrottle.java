/*
 * Gates a few API calls behind a downgrade switch that comes from server-side config. The
 * constructor maps some exact request paths to SourceTag values. If the dynamic-config threshold
 * switch is on, it also fills per-tag QPS values. isDowngraded turns a path into its tag with
 * getUrlKey, then asks DemotionStrategyManager whether a strategy is active for that tag.
 * requestWithThrottle uses that answer to fail a call locally or to pass it to ChannelHelper.
 * DowngradeInterceptor uses the same singleton and the same path key.
 */
package com.belralor.booking.http;

import app.net.NetClient;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.util.DemotionStrategyManager;

import java.util.HashMap;
import java.util.Map;

import search.source.SourceTag;

public class ApiThrottle {
    /**
     * Maps an exact request path to its source tag. It is filled once by registerUrlKeys, so a
     * lookup must use the path string exactly as registered.
     */
    public final Map<String, String> urlKeys = new HashMap<>();

    /**
     * Maps a source tag to its configured threshold times 1000. It stays empty if the switch was
     * off when the singleton was built.
     */
    public final Map<String, Integer> qpsThresholds = new HashMap<>();

    public static final int HTTP_TOO_MANY_REQUESTS = 429;

    /**
     * INSTANCE is created on the first getInstance call, because a nested class is initialized
     * only when it is first used.
     */
    public static class InstanceHolder {
        public static final ApiThrottle INSTANCE = new ApiThrottle();

        public static ApiThrottle getInstance() {
            return INSTANCE;
        }
    }

    public static ApiThrottle getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Both maps are filled once, here. loadQpsThresholds reads the switch as it is at
     * construction, so a later config change is not reflected.
     */
    public ApiThrottle() {
        registerUrlKeys();

        loadQpsThresholds();
    }

    public void requestWithThrottle(String url, Map<String, String> params, NetClient.RawCallback callback) {
        if (callback == null) {
            return;
        }
        // A downgraded call never reaches the network: the callback gets onFail with a BaseEntity
        // whose code is 0.
        if (isDowngraded(url)) {
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setCode(0);
            callback.onFail(baseEntity);
        } else {
            ChannelHelper.getInstance().getAsync(url, params,
                    callback);
        }

    }

    public Map<String, Integer> getQpsThresholds() {
        return qpsThresholds;
    }

    public String getUrlKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Matches the exact string only, so an empty or unregistered path gives null.
        return urlKeys.get(url);
    }

    public final void loadQpsThresholds() {
        // Each value is scaled by 1000, so a configured 5 is stored as 5000.
        if (DynamicConfigManager.getInstance().getConfig().getPassengerMap_Service_Threshold_Switch()) {
            ConfigDynamicConfig.Passenger_Service_QPS_Threshold_ConfigurationEntity e = DynamicConfigManager.getInstance()
                    .getConfig()
                    .getPassenger_Service_QPS_Threshold_Configuration();

            qpsThresholds.put(SourceTag.instance.getElveRia(), e.getai_route() * 1000);
            qpsThresholds.put(SourceTag.instance.getAiRegeo(), e.getai_regeo() * 1000);
            qpsThresholds.put(SourceTag.instance.getAiSearch(), e.getai_search() * 1000);
            qpsThresholds.put(SourceTag.instance.getAiRecommend(), e.getai_recommend() * 1000);
            qpsThresholds.put(SourceTag.instance.getOtherSearch(), e.getother_search() * 1000);
            qpsThresholds.put(SourceTag.instance.getOtherRegeo(), e.getother_regeo() * 1000);
            qpsThresholds.put(SourceTag.instance.getOtherRoute(), e.getother_route() * 1000);
        }
    }

    public final void registerUrlKeys() {
        urlKeys.put("carpool/base/system/recommend/near/point", SourceTag.instance.getAiRecommend());
        urlKeys.put("carpool/poi/reverse/loc", SourceTag.instance.getAiRegeo());
        urlKeys.put("carpool/passengerquery/passenger/search/address", SourceTag.instance.getAiSearch());
        urlKeys.put("ai/ai_map/routebyscene/", SourceTag.instance.getElveRia());
    }

    public boolean isDowngraded(String url) {
        // While the switch is off, no call is ever downgraded, whatever the strategy manager
        // holds.
        if (DynamicConfigManager.getInstance().getConfig().getPassengerMap_Service_Threshold_Switch()) {
            return DemotionStrategyManager.Companion.getInstance().isStrategyActive(getUrlKey(url));
        }
        return false;
    }
}
