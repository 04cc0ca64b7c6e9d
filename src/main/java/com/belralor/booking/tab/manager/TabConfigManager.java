/*
 * Holds the app's bottom-tab layout as one process-wide TabConfig and adds an ad slot and per-tab
 * red-dot flags on top of it. The layout comes from a remote JSON string or, if that fails, from a
 * fixed four-tab default. Construction runs loadConfig and then loadAdConfig. The ad request
 * answers asynchronously, attaches an AdConfig to the current config and calls the registered
 * listener. Callers read tabs through getSortedTabs, getTabId2 and getTabIndex, and they toggle
 * badges through setRedDot, hideRedDot and applyRedDots, which change the shared TabItem objects
 * in place.
 */
package com.belralor.booking.tab.manager;

import android.content.Context;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdNewEntity;
import app.net.NetClient;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tab.model.TabConfig;
import com.belralor.booking.tab.model.TabNameEnum;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ProviderConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** 管理（远程+本地）配置 */
public class TabConfigManager implements TabConfigProvider {
    /**
     * Volatile so that the double-checked lock in getInstance hands a fully built manager to other
     * threads.
     */
    static volatile TabConfigManager instance;
    /**
     * Only the application context is kept, so the singleton does not hold on to an Activity.
     */
    private final Context context; // App Context
    /**
     * Never null after construction, because every branch of loadConfig and reload assigns it.
     */
    private TabConfig config;
    private ConfigChangeListener listener = null;
    /**
     * Sent with each ad request. It stays 0 until setCityId is called, so the request made by the
     * constructor always goes out with 0.
     */
    private int cityId;
    private TabConfigManager(Context context) {
        this.context = context.getApplicationContext();
        // The tabs must exist before the ad request, because its callback writes into config.
        loadConfig();
        loadAdConfig();
    }

    public static TabConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TabConfigManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; the arguments of later calls are
                    // ignored.
                    instance =  new  TabConfigManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public TabConfig getConfig() {
        return config;
    }

    @Override
    public void setListener(ConfigChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void reload(String fileName) {
        // Rebuilds from the built-in defaults instead of re-reading the remote string, which also
        // drops any AdConfig attached earlier. The listener first sees the default tabs and hears
        // again only if the new ad request returns items.
        config = createDefaultConfig();
        notifyListener();
        loadAdConfig();
    }

    @Override
    public void loadConfig() {
        String tabConfigStr;
        // The release channel reads the driver-first remote key, and other channels read the
        // general key.
        if (ProviderConfig.isReleaseChannel()) {
            tabConfigStr = DynamicConfigManager.getInstance().getConfig().getDriverTabHomeConfig();
        } else {
            tabConfigStr = DynamicConfigManager.getInstance().getConfig().getTabHomeConfig();
        }
        // Every failure path (an empty string, a parse exception, or a null or empty list) falls
        // back to createDefaultConfig, so a malformed remote value never leaves the tabs empty.
        if (!StringUtils.isEmpty(tabConfigStr)) {
            try {
                Type type = new TypeToken<List<TabConfig.TabItem>>() {
                }.getType();
                List<TabConfig.TabItem> tabs = GsonUtil.fromJson(tabConfigStr, type);
                if (tabs != null && tabs.size() > 0) {
                    TabConfig tempConfig = new TabConfig();
                    tempConfig.setTabs(tabs);
                    // Marks the tabs as remote, which separates them from the default set, where
                    // the flag is false.
                    tempConfig.setConfig(true);
                    config = tempConfig;
                } else {
                    config =  createDefaultConfig();
                }
            } catch (Exception e) {
                config = createDefaultConfig();
            }
        } else {
            config = createDefaultConfig();
        }
    }

    /** 批量设置红点 */
    public void applyRedDots(Map<String, Boolean>dots) {
        // Returns without change when there is nothing to apply. Tabs whose id is absent from dots
        // keep their current flag.
        if (config == null || config.getTabs() == null || dots == null || dots.isEmpty()) {
            return;
        }
        // 更新 TabItem 的红点状态
        for (TabConfig.TabItem tab : config.getTabs()) {
            String tabId = tab.getTabId();
            if (dots.containsKey(tabId)) {
                Boolean newDotState = dots.get(tabId);
                // 仅在状态变化时更新
                if (tab.isShowRedDot() != newDotState) {
                    tab.setShowRedDot(newDotState);
                }
            }
        }
    }

    public void hideRedDot(String tabId) {
       // Same as setRedDot with false, so an unknown tabId changes nothing.
       setRedDot(tabId,false);
    }
    /**
     * The release channel puts the driver tab first with the home title and the passenger tab
     * second, and other channels swap the two. Both variants then add the message and profile tabs
     * at indices 2 and 3.
     */
    private TabConfig createDefaultConfig() {
        TabConfig tabConfig = new TabConfig();
        List<TabConfig.TabItem> tabItems = new ArrayList<>();
        if (ProviderConfig.isReleaseChannel()) {
            TabConfig.TabItem tabItem1 = new TabConfig.TabItem();
            tabItem1.setTabId(TabNameEnum.DRIVER.getValue());
            tabItem1.setTitle("首页");
            tabItem1.setLocalNormalImage(R.drawable.ic_driver_normal); // 默认图标
            tabItem1.setLocalSelectedImage(R.drawable.ic_driver_selected);
            tabItem1.setRoutePath("/driver/home");
            tabItem1.setIndex(0);
            tabItems.add(tabItem1);
            TabConfig.TabItem tabItem2 = new TabConfig.TabItem();
            tabItem2.setTabId(TabNameEnum.PASSENGER.getValue());
            tabItem2.setTitle("顺风乘客");
            tabItem2.setLocalNormalImage(R.drawable.ic_home_normal);
            tabItem2.setLocalSelectedImage(R.drawable.ic_home_selected);
            tabItem2.setRoutePath("/passenger/home");
            tabItem2.setIndex(1);
            tabItems.add(tabItem2);
        } else {
            TabConfig.TabItem tabItem1 = new TabConfig.TabItem();
            tabItem1.setTabId(TabNameEnum.PASSENGER.getValue());
            tabItem1.setTitle("首页");
            tabItem1.setLocalNormalImage(R.drawable.ic_home_normal); // 默认图标
            tabItem1.setLocalSelectedImage(R.drawable.ic_home_selected);
            tabItem1.setRoutePath("/passenger/home");
            tabItem1.setIndex(0);
            tabItems.add(tabItem1);

            TabConfig.TabItem tabItem2 = new TabConfig.TabItem();
            tabItem2.setTabId(TabNameEnum.DRIVER.getValue());
            tabItem2.setTitle("顺风车主");
            tabItem2.setLocalNormalImage(R.drawable.ic_driver_normal);
            tabItem2.setLocalSelectedImage(R.drawable.ic_driver_selected);
            tabItem2.setRoutePath("/driver/home");
            tabItem2.setIndex(1);
            tabItems.add(tabItem2);
        }
        TabConfig.TabItem tabItem3 = new TabConfig.TabItem();
        tabItem3.setTabId(TabNameEnum.MESSAGE.getValue());
        tabItem3.setTitle("消息");
        tabItem3.setLocalNormalImage(R.drawable.ic_message_normal);
        tabItem3.setLocalSelectedImage(R.drawable.ic_message_selected);
        // The message and profile tabs share one route path and differ only by tabId.
        tabItem3.setRoutePath("/dynamic/thresh_fragment_home");
        tabItem3.setIndex(2);
        tabItems.add(tabItem3);
        TabConfig.TabItem tabItem4 = new TabConfig.TabItem();
        tabItem4.setTabId(TabNameEnum.PROFILE.getValue());
        tabItem4.setTitle("我的");
        tabItem4.setLocalNormalImage(R.drawable.ic_profile_normal);
        tabItem4.setLocalSelectedImage(R.drawable.ic_profile_selected);
        tabItem4.setRoutePath("/dynamic/thresh_fragment_home");
        tabItem4.setIndex(3);
        tabItems.add(tabItem4);
        tabConfig.setConfig(false);
        tabConfig.setTabs(tabItems);
        return tabConfig;
    }

    // 获取排序后的标签列表
    public List<TabConfig.TabItem> getSortedTabs() {
        if (config == null || config.getTabs() == null) {
            return Collections.emptyList();
        }
        // Sorts a copy, so the stored order that getTabId2 and getTabIndex depend on stays as
        // loaded.
        List<TabConfig.TabItem> sorted = new ArrayList<>(config.getTabs());
        Collections.sort(sorted, new Comparator<TabConfig.TabItem>() {
            @Override
            public int compare(TabConfig.TabItem o1, TabConfig.TabItem o2) {
                // Sorts ascending by the index field, so indices 3, 0, 2, 1 come out as 0, 1, 2,
                // 3.
                return o1.getIndex() - o2.getIndex();
            }
        });
        return sorted;
    }

    private void loadAdConfig() {
        // The cid, role and cityId are read at the moment of the call, not when the response
        // arrives.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(UserManager.getUserRole())
                .setAdType("bottom_tab")
                .setAdPosition("home")
                .setCityId(this.cityId)
                .build();

        request.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                // A null or empty response leaves config and the listener untouched, so an
                // AdConfig attached earlier stays in place.
                if (adNewEntity != null && adNewEntity.getList() != null && adNewEntity.getList().size() > 0) {
                    // 获取到广告配置后，更新配置中的广告项
                    TabConfig.AdConfig adConfig = new TabConfig.AdConfig ();
                    adConfig.setEnabled(true);
                    adConfig.setAdId("adTab");
                    adConfig.setAdNewEntity(adNewEntity);
                    // The ad is placed at position 2 no matter how many tabs are loaded.
                    adConfig.setPosition(2);
                    // Writes into whichever config is current when the response arrives, which may
                    // be one that reload installed after this request was sent.
                    config.setAdConfig(adConfig);
                    // 触发配置更新回调

                    if (listener != null) {
                        listener.onConfigChanged();
                    }
                }
            }
        });

    }

    /**
     * Looks up by stored list order, not by the index field. A position at or past the list size
     * yields an empty string.
     */
    public String getTabId2(int position) {
        if (config != null && config.getTabs() != null) {
            if (position < config.getTabs().size()) {
                return config.getTabs().get(position).getTabId();
            }
        }
        return "";
    }

    /**
     * Returns the position in stored list order. An unknown tabId maps to 0, the same result as a
     * match on the first tab. tabId must be non-null because equals is called on it.
     */
    public int getTabIndex(String tabId) {
        if (config != null && config.getTabs() != null) {
            for (int i = 0; i < config.getTabs().size(); i++) {
                if ((tabId).equals(config.getTabs().get(i).getTabId())) {
                    return (i);
                }
            }
        }
        return (0);
    }

    /**
     * Gives one flag per tab in index order, so the list lines up element by element with
     * getSortedTabs.
     */
    public List<Boolean> getRedDotStates() {
        List<TabConfig.TabItem> sortedTabs = getSortedTabs();
        List<Boolean> dotStates = new ArrayList<>();
        for (TabConfig.TabItem tab : sortedTabs) {
            dotStates.add(tab.isShowRedDot());
        }
        return dotStates;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onConfigChanged();
        }
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    /**
     * Changes only the first tab with a matching id and notifies no listener.
     */
    public void setRedDot(String tabId, boolean show) {
        if (config != null && config.getTabs() != null) {
            for (TabConfig.TabItem tab : config.getTabs()) {
                if (tab.getTabId().equals(tabId)) {
                    tab.setShowRedDot(show);
                    break;
                }
            }
        }
    }

    /** 监听配置变更 */
    public interface ConfigChangeListener {
        /**
         * Called after reload installs the defaults, and after an ad response with items is
         * attached.
         */
        void onConfigChanged();
    }
}
