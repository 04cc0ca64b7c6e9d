/*
 * Holds the driver's shared navigation state in a lazily created singleton: the navigator taken
 * from DriverSdk, a voice broadcaster and a map config. initNavigation has to run first. It
 * configures the navigator from remote config and A/B flags and creates the map config. When
 * NorreVexLoader is ready, it also starts voice and initializes the navigator. stopNavigation and
 * setInfoWindow skip their work while navigator or mapConfig is still null. Static helpers turn
 * sets of ride ids into order-independent keys, either to compare with a stored key or to hand to
 * SctxState, and decide for up to three rides whether a sctx route is still wanted.
 */
package com.belralor.booking.driver.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.dynamicLoadSo.NorreVexLoader;
import com.belralor.booking.driver.entity.DriverMapConfig;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.tortelix.imservice.util.GsonUtil;

import app.view.ActionCallback;
import device.DidaUUDID;
import app.log2.Logger2;
import mapstate.MapStateManager;
import storage2.UserPrefs;
import app.sctx.order.DriverSdk;
import sctx.NavigationOptions;
import app.voice.VoiceBroadcaster;
import app.sctx.upload.SctxState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriverMapManager {
    /**
     * The shared instance is created by getInstance() and reset to null by release(). After a
     * release, the next getInstance() builds a fresh manager with no navigator, broadcaster or map
     * config.
     */
    public static DriverMapManager instance;
    /**
     * Only initNavigation() sets this, so it stays null until then and callers of getNavigator()
     * must handle null.
     */
    public DriverSdk navigator;
    /**
     * Created at most once per manager by initVoice(); the navigator's text callback plays through
     * it.
     */
    public VoiceBroadcaster voiceManager;
    /**
     * A new one is created on each full initNavigation() run and handed to navigator.init, so
     * setInfoWindow() reaches the same object the navigator holds.
     */
    public DriverMapConfig mapConfig;

    /**
     * Double-checked creation: the outer null test avoids locking on every call, and the test
     * inside the lock stops two threads from each creating a manager.
     */
    public static DriverMapManager getInstance() {
        if (instance == null) {
            synchronized (DriverMapManager.class) {
                if (instance == null) {
                    instance = new DriverMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empty, null, "0" and "null" entries are dropped, and the rest are sorted as strings and
     * joined with no separator, so slot order does not matter. Example: ("25", "0", "103") keeps
     * ["25", "103"], sorts it to ["103", "25"] because strings compare by character, and gives
     * "CARPOOL10325" online.
     */
    public static String buildRideKey(String... rideIdList) {
        List<String> list = new ArrayList<>();
        for (String item : rideIdList) {
            if (!TextUtils.isEmpty(item) && !"0".equals(item) && !"null".equalsIgnoreCase(item)) {
                list.add(item);
            }
        }
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            builder.append(list.get(i));
        }
        // Outside the online environment, AppConfig.getEnv() goes between the prefix and the ids.
        if (!AppConfig.isOnlineEnv()) {
            return "CARPOOL" + AppConfig.getEnv() + builder.toString();
        }
        return "CARPOOL" + builder.toString();
    }

    /**
     * 任一订单的 sctx_sdk 为 2、3 或 4，且按订单组合存在大状态小于 70 的订单时返回 true；
     * 返回 false 时，若上次保存的 sctx id 与当前订单组合一致，则结束该路线并清空保存的 id。
     *
     * @param mPassengerOrderEntity
     * @param mSecondPassengerOrderEntity
     * @param mThirdPassengerOrderEntity
     */
    public static boolean handleSctxRides(RideEntity mPassengerOrderEntity, RideEntity mSecondPassengerOrderEntity, RideEntity mThirdPassengerOrderEntity) {
        // Phase one becomes true if any present ride has sctx_sdk 2, 3 or 4. Once it is true,
        // later rides are not checked, and null rides leave the value as it is.
        boolean temp = false;
        if (null != mPassengerOrderEntity) {
            if (mPassengerOrderEntity.getSctx_sdk() == 2 || mPassengerOrderEntity.getSctx_sdk() == 3 || mPassengerOrderEntity.getSctx_sdk() == 4) {
                temp = true;
            } else {
                temp = false;
            }
        }
        if (!temp && null != mSecondPassengerOrderEntity) {
            if (mSecondPassengerOrderEntity.getSctx_sdk() == 2 || mSecondPassengerOrderEntity.getSctx_sdk() == 3 || mSecondPassengerOrderEntity.getSctx_sdk() == 4) {
                temp = true;
            } else {
                temp = false;
            }
        }
        if (!temp && null != mThirdPassengerOrderEntity) {
            if (mThirdPassengerOrderEntity.getSctx_sdk() == 2 || mThirdPassengerOrderEntity.getSctx_sdk() == 3 || mThirdPassengerOrderEntity.getSctx_sdk() == 4) {
                temp = true;
            } else {
                temp = false;
            }
        }

        // Phase two narrows a true result by big status, picking the case from which slots are
        // filled. If only the first ride is present (second null), its status must be below 70. If
        // the first and second are present with the third null, either one must be below 70.
        // Otherwise all three must be present with any below 70. Example: statuses 70 and 40 with
        // no third ride give true. With the first slot null, the last case applies and gives
        // false.
        if (temp) {
            if ((null == mSecondPassengerOrderEntity && null != mPassengerOrderEntity)) {
                temp = mPassengerOrderEntity.getBigStatus() < 70;
            } else if (null == mThirdPassengerOrderEntity && null != mPassengerOrderEntity && null != mSecondPassengerOrderEntity) {
                temp = mPassengerOrderEntity.getBigStatus() < 70 || mSecondPassengerOrderEntity.getBigStatus() < 70;
            } else {
                temp = null != mPassengerOrderEntity && null != mSecondPassengerOrderEntity && null != mThirdPassengerOrderEntity
                        && (mPassengerOrderEntity.getBigStatus() < 70 || mSecondPassengerOrderEntity.getBigStatus() < 70
                        || mThirdPassengerOrderEntity.getBigStatus() < 70);
            }
        }

        if (!temp) {
            // The stored key is compared with buildRideKey of the current orders, so an empty
            // stored value never matches. On a match an empty id goes to updateOrderRoute, which
            // clears the session. The stored key is then cleared, so this runs once per
            // stored key.
            String lastSctxId = UserPrefs.getInstance().getString2("SP_LAST_SCTX_ID", "");
            // A missing ride contributes "", which buildRideKey drops, so the key covers only the
            // rides present.
            String persSctxId = DriverMapManager.buildRideKey(null != mPassengerOrderEntity ? mPassengerOrderEntity.getId() : "",
                    null != mSecondPassengerOrderEntity ? mSecondPassengerOrderEntity.getId() : "",
                    null != mThirdPassengerOrderEntity ? mThirdPassengerOrderEntity.getId() : "");
            if (TextUtils.equals(lastSctxId, persSctxId)) {
                DriverMapManager.getInstance().updateOrderRoute("");
                UserPrefs.getInstance().cacheString("SP_LAST_SCTX_ID", "");
            }
        }

        return temp;
    }

    /**
     * Stores the present ids, sorted as strings and joined with "-", as the SctxState id; for
     * example ("7", "", "12") gives "12-7". It filters like buildRideKey but uses no prefix and a
     * different separator, so the two results cannot stand in for each other.
     */
    public static void saveRideIds(String... rideIdList) {
        List<String> list = new ArrayList<>();
        for (String item : rideIdList) {
            if (!TextUtils.isEmpty(item) && !"0".equals(item) && !"null".equalsIgnoreCase(item)) {
                list.add(item);
            }
        }
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        // With no usable id it returns early, and SctxState keeps the id it held before.
        if (list.isEmpty()) {
            return;
        }
        if (list.size() > 1) {
            for (int i = 0; i < list.size() - 1; i++) {
                builder.append(list.get(i) + "-");
            }
            builder.append(list.get(list.size() - 1));
        } else {
            builder.append(list.get(0));
        }
        String sctxOrderId = builder.toString();
        SctxState.getInstance().setSctxId(sctxOrderId);
    }

    /**
     * List form of saveRideIds, with the same filtering, sorting, joining and early return.
     */
    public static void saveRideIdList(List<String> rideIds) {
        List<String> list = new ArrayList<>();
        for (String item : rideIds) {
            if (!TextUtils.isEmpty(item) && !"0".equals(item) && !"null".equalsIgnoreCase(item)) {
                list.add(item);
            }
        }
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        if (list.isEmpty()) {
            return;
        }
        if (list.size() > 1) {
            for (int i = 0; i < list.size() - 1; i++) {
                builder.append(list.get(i) + "-");
            }
            builder.append(list.get(list.size() - 1));
        } else {
            builder.append(list.get(0));
        }
        String sctxOrderId = builder.toString();
        SctxState.getInstance().setSctxId(sctxOrderId);
    }

    /**
     * Map state is set on every call, before the navigator checks, so it changes even when no
     * navigator or session exists. A null or empty id clears the session, and any other id starts
     * that order in it.
     */
    public void updateOrderRoute(String orderId) {
        MapStateManager.getInstance().setState(false, 1);
        if (TextUtils.isEmpty(orderId)) {
            if (navigator != null && navigator.getSession() != null) {
                navigator.getSession().clear();
            }
        } else {
            if (navigator != null && navigator.getSession() != null) {
                navigator.getSession().startOrder(orderId);
            }
        }

    }


    public DriverMapConfig getMapConfig() {
        return mapConfig;
    }

    // 根据避让/高速偏好的组合得出路线策略
    public final int getRouteStrategy(GDCustomSettingBean mGdCustomSettingBean) {
        // All four flags off gives 10 at once. Each listed combination has its own code: for
        // example, isaBooleanAvoidCong with isaBooleanAvoidHighWay and the other two false gives
        // 15, and isaBooleanHighway alone gives 19.
        if (!mGdCustomSettingBean.isaBooleanAvoidCong() &&
                !mGdCustomSettingBean.isaBooleanAvoidFees() &&
                !mGdCustomSettingBean.isaBooleanAvoidHighWay() &&
                !mGdCustomSettingBean.isaBooleanHighway()) {
            return 10;
        }
        // Combinations that are not listed keep this 10, for example isaBooleanAvoidHighWay
        // together with isaBooleanHighway, or all four set.
        int mRoutePlan = 10;
        if (mGdCustomSettingBean.isaBooleanAvoidCong() && !mGdCustomSettingBean.isaBooleanAvoidFees() &&
                !mGdCustomSettingBean.isaBooleanAvoidHighWay() && !mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 12;
        } else if (!mGdCustomSettingBean.isaBooleanAvoidCong() && mGdCustomSettingBean.isaBooleanAvoidFees() &&
                !mGdCustomSettingBean.isaBooleanAvoidHighWay() && !mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 14;
        } else if (!mGdCustomSettingBean.isaBooleanAvoidCong() && !mGdCustomSettingBean.isaBooleanAvoidFees() &&
                mGdCustomSettingBean.isaBooleanAvoidHighWay() && !mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 13;
        } else if (mGdCustomSettingBean.isaBooleanAvoidCong() && !mGdCustomSettingBean.isaBooleanAvoidFees() &&
                mGdCustomSettingBean.isaBooleanAvoidHighWay() && !mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 15;
        } else if (!mGdCustomSettingBean.isaBooleanAvoidCong() && mGdCustomSettingBean.isaBooleanAvoidFees() &&
                mGdCustomSettingBean.isaBooleanAvoidHighWay() && !mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 16;
        } else if (mGdCustomSettingBean.isaBooleanAvoidCong() && mGdCustomSettingBean.isaBooleanAvoidFees() &&
                !mGdCustomSettingBean.isaBooleanAvoidHighWay() && !mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 17;
        } else if (mGdCustomSettingBean.isaBooleanAvoidCong() && mGdCustomSettingBean.isaBooleanAvoidFees() &&
                mGdCustomSettingBean.isaBooleanAvoidHighWay() && !mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 18;
        } else if (mGdCustomSettingBean.isaBooleanAvoidCong() && !mGdCustomSettingBean.isaBooleanAvoidFees() &&
                !mGdCustomSettingBean.isaBooleanAvoidHighWay() && mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 20;
        } else if (!mGdCustomSettingBean.isaBooleanAvoidCong() && !mGdCustomSettingBean.isaBooleanAvoidFees() &&
                !mGdCustomSettingBean.isaBooleanAvoidHighWay() && mGdCustomSettingBean.isaBooleanHighway()) {
            mRoutePlan = 19;
        }
        return mRoutePlan;
    }

    public DriverSdk getNavigator() {
        return navigator;
    }

    public void initNavigation(Activity activity) {
        // Full setup runs only when there is no navigator or it reports inactive, so calls made
        // while it is active change nothing, the map config included.
        if (null == navigator || !navigator.isActive()) {
            navigator = DriverSdk.getInstance();
            navigator.setMode(1);

            NavigationOptions options = new NavigationOptions();
            // The track route type is enabled only when the remote string is exactly "0".
            options.setTrackRouteType(ConfigDynamic.getInstance().getConfigm().gettrack_route_type().equals("0"));
            // The pick and send smart values are copied only when the remote dida_sctx open value
            // is 1; otherwise they are not set here.
            if (ConfigDynamic.getInstance().getConfigm().getdida_sctx().getopen() == 1) {
                options.setGdPickSmart(ConfigDynamic.getInstance().getConfigm().getdida_sctx().getgd_pick_smart());
                options.setGdSendSmart(ConfigDynamic.getInstance().getConfigm().getdida_sctx().getgd_send_smart());
            }
            int regeoDistance = ConfigDynamic.getInstance().getConfigm().getnavi_regeo().getdistance();
            boolean regeoOpen = ConfigDynamic.getInstance().getConfigm().getnavi_regeo().getopen();
            options.setRegeoDistance(regeoDistance);
            options.setRegeoOpen(regeoOpen);
            options.setDeviceId(DidaUUDID.getInstance().getUdid());
            options.setSwitchRoute(ConfigWrapperManager.Companion.getInstance().isMobileAbSctxSwitchRoute());
            // Strategies are enabled and their four values applied only when the driver sort flag
            // is on.
            if (ConfigWrapperManager.Companion.getInstance().isDriverSctxOpenSort()) {
                options.setStrategyEnabled(true);
                options.setPickStrategy(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getpick_strategy());
                options.setPickPreference(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getpick_preference());
                options.setSendStrategy(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getsend_strategy());
                options.setSendPreference(ConfigDynamic.getInstance().getConfigm().getsctx_nav_strategy().getsend_preference());
            }
            options.setFullLink(ConfigWrapperManager.Companion.getInstance().isDriverCarpoolSctxNaviFullLink());
            options.setPreLocationNav(ConfigWrapperManager.Companion.getInstance().isDriverSctxPreLocationNav());
            navigator.setOptions(options);
            mapConfig = new DriverMapConfig();
            // When isSoReady() is false, neither voice nor navigator.init runs, though the
            // navigator keeps its options. A later call repeats the whole setup whenever
            // isActive() still returns false.
            if (NorreVexLoader.isSoReady()) {
                initVoice(activity.getApplication());
                navigator.init(activity, new ActionCallback() {
                    @Override
                    public void onAction(int code, String message1, String message2) {
                        Logger2.debug(message1);
                        Logger2.debug(message2);
                    }

                    @Override
                    public void onReset() {

                    }

                    @Override
                    public void onTextChanged(String text) {
                        // Text plays at level 999 with strategy 0. If the broadcaster is missing,
                        // for example after release(), it is created from the application context
                        // and that one text is dropped; later texts play.
                        if(DriverMapManager.this.voiceManager != null){
                            VoiceTextEntity entity = new VoiceTextEntity(text);
                            entity.setExtra("level", 999);
                            entity.strategy = 0;
                            voiceManager.playEntity(entity, false);
                        } else {
                            initVoice((Application) DiDaApplicationLike.context);
                        }

                    }

                    @Override
                    public void onDismiss() {

                    }
                }, mapConfig, true);
            }
        }
    }

    public void setCarNumber(String carNumber) {
        // Acts only for a non-empty number and an existing route controller, which it takes from
        // DriverSdk.getInstance() rather than from the navigator field.
        if (!TextUtils.isEmpty(carNumber) && null != DriverSdk.getInstance().getRouteController()) {
            DriverSdk.getInstance().getRouteController().setCarNumber(carNumber);
            // Saved JSON settings set the route strategy and limit avoidance; when nothing is
            // saved, limit avoidance is turned on.
            String customSetting = UserPrefs.getInstance().getString2("sp_custom_gd_setting", "");
            if (!TextUtils.isEmpty(customSetting)) {
                try {
                    GDCustomSettingBean mGdCustomSettingBean = GsonUtil.a(customSetting, GDCustomSettingBean.class);
                    if (null != mGdCustomSettingBean) {
                        // Route strategy is applied only when isaBooleanRouteRemember is set,
                        // while the limit flag is always applied and the bean is saved back under
                        // the same key.
                        if (mGdCustomSettingBean.isaBooleanRouteRemember()) {
                            DriverSdk.getInstance().getRouteController().setRouteStrategy(getRouteStrategy(mGdCustomSettingBean));
                        }

                        DriverSdk.getInstance().getRouteController().setAvoidLimit(mGdCustomSettingBean.isaBooleanAvoidLimit());
                        UserPrefs.getInstance().cacheString("sp_custom_gd_setting", GsonUtil.g(mGdCustomSettingBean));
                    }
                } catch (Exception e) {
                    e.toString();
                }
            } else {
                DriverSdk.getInstance().getRouteController().setAvoidLimit(true);
            }
        }
    }

    public void initVoice(Application application) {
        // The first broadcaster stays in place; later calls, even with another Application, keep
        // it.
        if (voiceManager == null) {
            voiceManager = new VoiceBroadcaster(application);
        }

    }

    public static VoiceBroadcaster getVoiceManager(DriverMapManager manager) {
        return manager.voiceManager;
    }

    /**
     * Drops the broadcaster and the shared instance so the next getInstance() builds a new
     * manager; this method does not stop the navigator.
     */
    public void release() {
        if (voiceManager != null) {
            voiceManager = null;
        }
        instance = null;
    }

    public void stopNavigation() {
        if (navigator != null) {
            navigator.stop();
        }
    }

    public void setInfoWindow(View view) {
        // Until initNavigation() creates mapConfig, the view is ignored rather than queued.
        if(mapConfig != null) {
            mapConfig.setInfoWindow(view);
        }
    }

}
