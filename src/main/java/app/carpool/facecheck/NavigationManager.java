/*
 * Sets up and holds one process-wide navigation manager for the driver map. getInstance creates it
 * lazily. initNavigator fills a MapConfig from dynamic config and A/B switches, hands it to the
 * SctxManager singleton and makes a fresh DriverMapConfig; when NorreVexManager reports its
 * library loaded, it also starts the navigator with a callback that plays incoming messages
 * through a VoiceBroadcaster. setInfoWindowView needs the mapConfig and speakText the navigator
 * that initNavigator leaves behind. The static reportKeys and buildCarpoolKey share one
 * filter-and-sort rule for id parts. Most methods first call PatchProxy.proxy and return early
 * when it reports the call handled.
 */
package app.carpool.facecheck;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.entity.DriverMapConfig;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.analytics.events.ApiConfig;
import com.ishumei.storage.id.DeviceIdManager;
import app.norrevex.NorreVexManager;
import app.log2.Logger2;
import mapstate.MapStateManager;
import app.navi.callback.SdkCallback;
import app.prefs.AppPreferences;
import app.ride.order.MapConfig;
import app.ride.order.SctxManager;
import didi.sctx.passenger.PassengerSession;
import app.util2.JsonUtils;
import app.voice.VoiceBroadcaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationManager {

    /**
     * Passed to every PatchProxy.proxy call in this class; when the returned result has
     * isSupported set, the method returns at once, using result.result where it has a return
     * value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The shared instance; release sets it back to null, so the next getInstance builds a new
     * manager with no navigator, config or helper.
     */
    public static NavigationManager instance;
    /**
     * Set to the SctxManager singleton by initNavigator and null before that; neither
     * destroyNavigator nor release clears it.
     */
    public SctxManager navigator;

    /**
     * Null until initNavigator gets past its night-mode check, then replaced by a new
     * DriverMapConfig on each such pass.
     */
    public DriverMapConfig mapConfig;
    /**
     * Created lazily by initHelper and cleared by release; the navigator callback reads it through
     * getHelper on every message.
     */
    public VoiceBroadcaster mapHelper;

    public NavigationManager() {
    }

    /**
     * Static accessor used by the anonymous SdkCallback; it reads the field at call time, so a
     * release between messages shows up as null.
     */
    public static VoiceBroadcaster getHelper(NavigationManager manager) {
        return manager.mapHelper;
    }

    public static NavigationManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8681, new Class[0],
                NavigationManager.class);
        if (result.isSupported) {
            return (NavigationManager) result.result;
        }
        // The first check keeps the common path free of locking, and the second check inside the
        // lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (NavigationManager.class) {
                if (instance == null) {
                    instance = new NavigationManager();
                }
            }
        }
        return instance;
    }

    public SctxManager getNavigator() {
        return navigator;
    }

    /**
     * Only the voice helper and the singleton reference are dropped; the SctxManager singleton is
     * not released here.
     */
    public void release() {
        if (mapHelper != null) {
            mapHelper = null;
        }
        instance = null;
    }

    /**
     * Calls release on the navigator, but the field keeps its reference, so getNavigator still
     * returns the same object afterwards.
     */
    public void destroyNavigator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8686, new Class[0], Void.TYPE).isSupported || this.navigator == null) {
            return;
        }
        this.navigator.release();
    }

    /**
     * Does nothing before initNavigator, when mapConfig is null; because initNavigator replaces
     * mapConfig, a view set before a later init is not carried into the new config.
     */
    public void setInfoWindowView(View infoWindow) {
        if (PatchProxy.proxy(new Object[]{infoWindow}, this, changeQuickRedirect, false, 8682, new Class[]{View.class}, Void.TYPE).isSupported || mapConfig == null) {
            return;
        }
        mapConfig.setInfoWindow(infoWindow);
    }

    /**
     * Builds the MapConfig handed to the navigator, then starts the navigator if the native
     * library is loaded. Calling it again repeats the whole setup unless the current navigator
     * reports isNightMode().
     */
    public void initNavigator(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 8683, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // An existing navigator that reports isNightMode() is left as it is, and this call changes
        // neither the config nor mapConfig.
        if (navigator != null && navigator.isNightMode()) {
            return;
        }
        this.navigator = SctxManager.getInstance();
        this.navigator.setServiceType(1);
        MapConfig config = new MapConfig();
        // Visibility is turned on only when track_route_type is exactly the string "0".
        config.setVisible(ConfigDynamic.getInstance().getConfigm().gettrack_route_type().equals("0"));
        // The smart pick and send values are copied only when dida_sctx open equals 1; otherwise
        // the new MapConfig keeps its own defaults for them.
        if (ConfigDynamic.getInstance().getConfigm().getdida_sctx().getopen() == 1) {
            config.setGdPickSmart(ConfigDynamic.getInstance().getConfigm().getdida_sctx().getgd_pick_smart());
            config.setGdSendSmart(ConfigDynamic.getInstance().getConfigm().getdida_sctx().getgd_send_smart());
        }
        // navi_regeo distance goes to setCode and navi_regeo open goes to setFocused.
        int type = ConfigDynamic.getInstance().getConfigm().getnavi_regeo().getdistance();
        boolean navic = ConfigDynamic.getInstance().getConfigm().getnavi_regeo().getopen();
        config.setCode(type);
        config.setFocused(navic);
        config.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
        config.setSelected(ConfigWrapperManager.Companion.getInstance().isMobileAbSctxSwitchRoute());
        // With the switch off, locked and the four pick/send strategy and preference values are
        // never set on the config.
        if (ConfigWrapperManager.Companion.getInstance().isDriverSctxOpenSort()) { //策略配置开关
            config.setLocked(true);
            config.setOffset(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getpick_strategy());
            config.setLevel(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getpick_preference());
            config.setLimit(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getsend_strategy());
            config.setMargin(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getsend_preference());
        }
        config.setExpanded(ConfigWrapperManager.Companion.getInstance().isDriverCarpoolSctxNaviFullLink());//全链路开关
        config.setEnabled(ConfigWrapperManager.Companion.getInstance().isDriverSctxPreLocationNav());
        // The config is handed over before the library check below, so the navigator gets it even
        // when init never runs.
        this.navigator.setPlateInfo(config);
        mapConfig = new DriverMapConfig();
        // Without the loaded library, neither the voice helper nor the navigator init is set up,
        // so no onMessage calls arrive through this path.
        if (NorreVexManager.isSoLoaded()) {
            // The helper is created before init so that the first onMessage already finds it.
            initHelper(activity.getApplication());
            this.navigator.init(activity, new SdkCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void initSuccess() {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailed(int code, String message, String speech) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), message, speech}, this, changeQuickRedirect, false, 8693, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Logger2.log(message);
                    Logger2.log(speech);
                }

                @Override
                public void onMessage(String text) {
                    if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 8694, new Class[]{String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (getHelper(NavigationManager.this) != null) {
                        VoiceTextEntity entity = new VoiceTextEntity(text);
                        entity.setExtra("level", 999);
                        entity.strategy = 0;
                        getHelper(NavigationManager.this).playEntity(entity, false);
                        return;
                    }
                    // With no helper yet, one is created from the application context; the text
                    // that arrived now is not played, but later messages are.
                    NavigationManager.this.initHelper((Application) DiDaApplicationLike.context);
                }

            }, mapConfig, true);
        }
    }

    /**
     * Builds the session id. Entries that are null, empty, "0" or "null" in any letter case are
     * dropped, and the rest are sorted as strings and joined with "-". For ("20", "NULL", "9",
     * "10"), the kept parts sort to "10", "20", "9", giving "10-20-9".
     */
    public static void reportKeys(List<String> keyList) {
        if (PatchProxy.proxy(new Object[]{keyList}, null, changeQuickRedirect, true, 8690, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList validKeys = new ArrayList();
        for (String key : keyList) {
            if (!TextUtils.isEmpty(key) && !"0".equals(key) && !"null".equalsIgnoreCase(key)) {
                validKeys.add(key);
            }
        }
        Collections.sort(validKeys);
        StringBuilder builder = new StringBuilder();
        // When nothing survives the filter, the method returns without touching PassengerSession,
        // so any id set earlier stays in place.
        if (validKeys.isEmpty()) {
            return;
        }
        // For one part the id is just that part, with no separator; for two or more, each part but
        // the last is followed by "-".
        if (validKeys.size() > 1) {
            for (int i = 0; i < validKeys.size() - 1; i++) {
                builder.append(((String) validKeys.get(i)) + "-");
            }
            builder.append((String) validKeys.get(validKeys.size() - 1));
        } else {
            builder.append((String) validKeys.get(0));
        }
        PassengerSession.getInstance().setSctxId(builder.toString());
    }

    /**
     * Applies the same filter, sort and join as the List overload; the two must be kept in step so
     * both produce the same id for the same parts.
     */
    public static void reportKeys(String... keyList) {
        if (PatchProxy.proxy(new Object[]{keyList}, null, changeQuickRedirect, true, 8689, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList validKeys = new ArrayList();
        for (String key : keyList) {
            if (!TextUtils.isEmpty(key) && !"0".equals(key) && !"null".equalsIgnoreCase(key)) {
                validKeys.add(key);
            }
        }
        Collections.sort(validKeys);
        StringBuilder builder = new StringBuilder();
        if (validKeys.isEmpty()) {
            return;
        }
        if (validKeys.size() > 1) {
            for (int i = 0; i < validKeys.size() - 1; i++) {
                builder.append(((String) validKeys.get(i)) + "-");
            }
            builder.append((String) validKeys.get(validKeys.size() - 1));
        } else {
            builder.append((String) validKeys.get(0));
        }
        PassengerSession.getInstance().setSctxId(builder.toString());
    }

    /**
     * Applies the oil type and the saved route preferences to the SctxManager plate info. Nothing
     * happens when oilType is empty or no plate info exists.
     */
    public void restoreRouteSettings(String oilType) {
        if (PatchProxy.proxy(new Object[]{oilType}, this, changeQuickRedirect, false, 8691, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(oilType) && SctxManager.getInstance().getPlateInfo() != null) {
            SctxManager.getInstance().getPlateInfo().setOilType(oilType);
            // Saved custom route settings are read as a JSON string; an empty or missing value
            // takes the default branch below.
            String sp = AppPreferences.getInstance().readCachedString("sp_custom_gd_setting", "");
            if (!TextUtils.isEmpty(sp)) {
                try {
                    GDCustomSettingBean bean = (GDCustomSettingBean) JsonUtils.fromJsonLogged(sp, GDCustomSettingBean.class);
                    if (bean != null) {
                        // The route strategy is overwritten only when the remember flag is set;
                        // otherwise the plate info keeps its current strategy.
                        if (bean.isaBooleanRouteRemember()) {
                            SctxManager.getInstance().getPlateInfo().setRouteStrategy(calcStrategyCode(bean));
                        }
                        SctxManager.getInstance().getPlateInfo().setAvoidLimit(bean.isaBooleanAvoidLimit());
                        // The parsed bean is serialized again and written back under the same key.
                        AppPreferences.getInstance().cacheStringPlain("sp_custom_gd_setting", JsonUtils.toJson(bean));
                    }
                } catch (Exception e2) {
                    e2.toString();
                }
            } else {
                // With no saved settings, avoiding limits defaults to on.
                SctxManager.getInstance().getPlateInfo().setAvoidLimit(true);
            }
        }
    }

    /**
     * Creates at most one VoiceBroadcaster; later calls keep the existing one even when passed a
     * different Application.
     */
    public void initHelper(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 8684, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapHelper == null) {
            mapHelper = new VoiceBroadcaster(application);
        }
    }

    /**
     * Shows or clears text on the navigator's ride state; mapHelper plays no part here.
     */
    public void speakText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 8685, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map state is set first on every call, even when there is no navigator or ride state
        // to show the text.
        MapStateManager.getInstance().setState(false, 1);
        // Empty or null text clears whatever the ride state is showing instead of showing an empty
        // string.
        if (TextUtils.isEmpty(text)) {
            if (navigator == null || navigator.getRideState() == null) {
                return;
            }
            navigator.getRideState().clearText();
            return;
        }
        if (navigator == null || navigator.getRideState() == null) {
            return;
        }
        navigator.getRideState().showText(text);
    }

    /**
     * Returns null until initNavigator has run past its night-mode check.
     */
    public DriverMapConfig getMapConfig() {
        return this.mapConfig;
    }

    public void onActivityPause(Activity activity) {
    }

    /**
     * Builds a key from city codes with the same filter and string sort as reportKeys, but joins
     * the codes with no separator. In a release build, ("310", "0", "110") gives "CARPOOL110310";
     * with no valid codes, the key is just the prefix.
     */
    public static String buildCarpoolKey(String... cityCodes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cityCodes}, null, changeQuickRedirect, true, 8687, new Class[]{String[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList validCodes = new ArrayList();
        for (String cityCode : cityCodes) {
            if (!TextUtils.isEmpty(cityCode) && !"0".equals(cityCode) && !"null".equalsIgnoreCase(cityCode)) {
                validCodes.add(cityCode);
            }
        }
        Collections.sort(validCodes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < validCodes.size(); i++) {
            sb.append((String) validCodes.get(i));
        }
        // Outside release builds, the environment name sits between the prefix and the codes.
        if (!ApiConfig.isRelease()) {
            return "CARPOOL" + ApiConfig.getEnvName() + sb.toString();
        }
        return "CARPOOL" + sb.toString();
    }

    /**
     * Applies the same rule as the varargs overload; the two must stay identical so both produce
     * the same key for the same codes.
     */
    public static String buildCarpoolKey(List<String> cityCodes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cityCodes}, null, changeQuickRedirect, true, 8688, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ArrayList validCodes = new ArrayList();
        for (String cityCode : cityCodes) {
            if (!TextUtils.isEmpty(cityCode) && !"0".equals(cityCode) && !"null".equalsIgnoreCase(cityCode)) {
                validCodes.add(cityCode);
            }
        }
        Collections.sort(validCodes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < validCodes.size(); i++) {
            sb.append((String) validCodes.get(i));
        }
        if (!ApiConfig.isRelease()) {
            return "CARPOOL" + ApiConfig.getEnvName() + sb.toString();
        }
        return "CARPOOL" + sb.toString();
    }

    // 根据避让/高速偏好组合计算路线策略码
    private int calcStrategyCode(GDCustomSettingBean gdCustomSettingBean) {
        // Each branch below tests all four flags, so at most one matches; any other combination,
        // such as avoid fees together with highway, keeps the default 10. For example, avoidCong
        // and avoidHighWay true with the other two false matches only the branch that gives 15.
        int code = 10;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gdCustomSettingBean}, this, changeQuickRedirect, false, 8692, new Class[]{GDCustomSettingBean.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 10;
        }
        if (gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 12;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 14;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 13;
        }
        if (gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 15;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 16;
        }
        if (gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 17;
        }
        if (gdCustomSettingBean.isaBooleanAvoidCong() && gdCustomSettingBean.isaBooleanAvoidFees() && gdCustomSettingBean.isaBooleanAvoidHighWay() && !gdCustomSettingBean.isaBooleanHighway()) {
            code = 18;
        }
        // Highway combines with avoidCong alone to give 20 and stands alone to give 19; highway
        // with any other flag falls back to 10.
        if (gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && gdCustomSettingBean.isaBooleanHighway()) {
            code = 20;
        }
        if (!gdCustomSettingBean.isaBooleanAvoidCong() && !gdCustomSettingBean.isaBooleanAvoidFees() && !gdCustomSettingBean.isaBooleanAvoidHighWay() && gdCustomSettingBean.isaBooleanHighway()) {
            code = 19;
        }
        return code;
    }
}
