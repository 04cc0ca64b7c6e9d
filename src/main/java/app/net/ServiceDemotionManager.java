/*
 * Maps four fixed API paths to degradation keys taken from SearchSource, and answers whether a
 * path is demoted right now. A path is demoted only when the dynamic-config switch is on and
 * DemotionStrategyManager reports an active strategy for the path's key. The constructor fills the
 * path map and then reads per-source QPS thresholds from the same config, once. request() either
 * fails fast without any network call or forwards to RestNetClient.getAsync. getInstance returns
 * the instance built by SingletonHolder. The constructor is public, so separate instances can also
 * exist.
 */
package app.net;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import map.search.source.SearchSource;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 需要降级的服务，管理类
 **/

public class ServiceDemotionManager {
    // 接口路径对应的降级key
    public final Map<String, String> pathToKey;

    /**
     * Keyed by SearchSource value, holding the configured figure times 1000. It stays empty when
     * the switch was off at construction.
     */
    public final Map<String, Integer> qpsThresholds;

    /**
     * Standard HTTP status 429; DowngradeInterceptor uses it for both the synthetic and the
     * observed degrade responses.
     */
    public static final int HTTP_TOO_MANY_REQUESTS = 429;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ServiceDemotionManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 17045, new Class[0], ServiceDemotionManager.class);
        if (result.isSupported) {
            return (ServiceDemotionManager) result.result;
        }
        // JVM class initialization of SingletonHolder builds INSTANCE exactly once, even with
        // concurrent first calls.
        return SingletonHolder.getInstance();
    }

    public ServiceDemotionManager() {
        pathToKey = new HashMap<>();
        qpsThresholds = new HashMap<>();
        initPathKeys();
        loadQpsThresholds();
    }

    /** 从动态配置中加载QPS阈值 */
    private void loadQpsThresholds(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17042, new Class[0], void.class).isSupported) {
            return;
        }
        // Read only at construction, so later config changes do not update the thresholds.
        // Example: ai_route = 5 stores 5000 under the route source key.
        if(DynamicConfigManager.getInstance().getConfig().getPassengerMap_Service_Threshold_Switch()){
            ConfigDynamicConfig.Passenger_Service_QPS_Threshold_ConfigurationEntity configuration = DynamicConfigManager.getInstance().getConfig().getPassenger_Service_QPS_Threshold_Configuration();
            qpsThresholds.put(SearchSource.INSTANCE.getElveRia(), configuration.getai_route()*1000);
            qpsThresholds.put(SearchSource.INSTANCE.getAiRegeo(), configuration.getai_regeo()*1000);
            qpsThresholds.put(SearchSource.INSTANCE.getAiSearch(), configuration.getai_search()*1000);
            qpsThresholds.put(SearchSource.INSTANCE.getAiRecommend(), configuration.getai_recommend()*1000);
            qpsThresholds.put(SearchSource.INSTANCE.getOtherSearch(), configuration.getother_search()*1000);
            qpsThresholds.put(SearchSource.INSTANCE.getOtherRegeo(), configuration.getother_regeo()*1000);
            qpsThresholds.put(SearchSource.INSTANCE.getOtherRoute(), configuration.getother_route()*1000);


        }
    }

    /** 初始化降级接口对应的key值 */
    private void initPathKeys() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17043, new Class[0], void.class).isSupported) {
            return;
        }
        // getKey matches these paths exactly, so only these four strings yield a key; any other
        // path gives null.
        pathToKey.put("carpool/base/system/recommend/near/point", SearchSource.INSTANCE.getAiRecommend()); // AI推荐点
        pathToKey.put("carpool/poi/reverse/loc", SearchSource.INSTANCE.getAiRegeo());  // AI逆地理点
        pathToKey.put("carpool/passengerquery/passenger/search/address", SearchSource.INSTANCE.getAiSearch());//AI搜索点
        pathToKey.put("carpool/poi/routeEngine/distance", SearchSource.INSTANCE.getElveRia());//AI路径规划点
    }

    public String getKey(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 17044, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null or empty paths return null without a map lookup.
        if (TextUtils.isEmpty(path)) return null;
        return pathToKey.get(path);
    }

    public boolean isDemoted(String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 17047, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The switch is read on every call; while it is off, nothing is demoted, whatever
        // strategies are stored.
        if(!DynamicConfigManager.getInstance().getConfig().getPassengerMap_Service_Threshold_Switch()){
            return false;
        }
        // An unmapped path passes a null key here, and the outcome then depends on
        // DemotionStrategyManager.
        return DemotionStrategyManager.Companion.getInstance().isStrategyActive(getKey(path));
    }

    public Map<String, Integer> getQpsThresholds() {
        // Returns the live map itself, so callers see and can change the manager's own entries.
        return qpsThresholds;
    }

    /**
     * 统一请求方法
     */
    public void request(String path, Map<String, String> params, NetClient.RawResponseCallback callback) {
        if (PatchProxy.proxy(new Object[]{path, params, callback}, this, changeQuickRedirect, false, 17046, new Class[]{String.class, Map.class, NetClient.RawResponseCallback.class}, void.class).isSupported) {
            return;
        }
        // Without a callback nothing is sent at all.
        if (callback == null) return;
        // A demoted path fails synchronously on the calling thread with a BaseEntity of code 0,
        // and no request is made.
        if (isDemoted(path)) {
            BaseEntity baseEntity = new BaseEntity();
            baseEntity.setCode(0);
            callback.onFail(baseEntity);
            return;
        }
        RestNetClient.getInstance().getAsync(path, params, callback);
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final ServiceDemotionManager INSTANCE = new ServiceDemotionManager();
        public static ServiceDemotionManager getInstance() {
            return SingletonHolder.INSTANCE;
        }

    }
}
