/*
 * Base activity for a bottom-tab screen that builds the tab bar from TabConfigManager's sorted tab
 * list. On first selection it creates each tab's fragment through RouterManager, caches it in
 * tabFragments under the tab id, and switches tabs by hiding the current fragment and showing or
 * adding the new one. currentTabId and tabHistory record the visible tab and earlier ones. When
 * resident-tab mode is on, cached DidaThreshFragment instances are reused across switches and torn
 * down on connection-change events or on a reported recovery failure. onCreate has to bind views
 * and create the config manager before setupTabLayout, which selects the default tab; red-dot and
 * ad-tab updates arrive through listeners registered during that setup.
 */
package com.belralor.booking.tab.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.tab.manager.RedDotService;
import com.belralor.booking.tab.manager.TabConfigManager;
import com.belralor.booking.tab.model.TabConfig.AdConfig;
import com.belralor.booking.tab.model.TabConfig.TabItem;
import com.belralor.booking.tab.model.TabNameEnum;
import com.belralor.booking.tab.view.CustomTabLayout;
import com.belralor.booking.thresh.DidaThreshFragment;
import com.belralor.booking.thresh.ResidentTabConfig;
import com.belralor.booking.thresh.load.BusinessType;
import com.belralor.booking.thresh.load.ThreshDownloadManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.WindowUtil;

import app.route.RouterManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.TabResumeListener;

public abstract class TabActivity extends BaseActivity {

    public FrameLayout fragmentContainer;

    public CustomTabLayout tabLayout;
    public TabConfigManager tabConfigManager;
    /**
     * Keyed by tab id, which is also used as the fragment tag when the fragment is added, so
     * onCreate can re-register restored fragments by tag.
     */
    public Map<String, Fragment> tabFragments = new HashMap<>();
    /**
     * Null before the first successful switch, and reset to null when the current fragment is
     * destroyed so the next selectTab for the same id rebuilds it.
     */
    public String currentTabId;

    /**
     * Set once in onCreate; removeTabFragment checks this flag directly, while the selection logic
     * uses isResidentTabActive, which also requires residentTabRetrying to be false.
     */
    public boolean residentTabEnabled;
    /**
     * True after onResidentTabRecoveryFailed and reset by onResidentTabAuthChanged; while true,
     * tabs are built without the resident flag.
     */
    public boolean residentTabRetrying;

    public List<TabItem> tabItems;

    public RedDotService redDotService;

    private RedDotService.RedDotListener redDotListener;

    /**
     * Pushed when a switch leaves a tab or a back route is taken, and cleared when navigateToRoute
     * switches directly.
     */
    public Stack<String> tabHistory = new Stack<>();

    public void onCityChanged(int cityID){
        // tabConfigManager is only created in onCreate, so a city change arriving before then is
        // ignored.
        if (tabConfigManager != null)
        tabConfigManager.setCityId(cityID);
    }

    public void initTabConfigManager() {
        tabConfigManager = TabConfigManager.getInstance(this);

        // Every config change re-runs showAdTab against the tabItems from the last setupTabLayout.
        tabConfigManager.setListener(new TabConfigManager.ConfigChangeListener() {
            @Override
            public void onConfigChanged() {
                showAdTab();
            }
        });
    }

    public final void showAdTab() {
        AdConfig adConfig = tabConfigManager.getConfig().getAdConfig();
        // 底部活动 Tab 是否展示（0 不展示 / 1 展示）
        Map<String, Object> adTabEventParams = new HashMap<>();
        // An exposure event is always sent, with is_activity_tab_show 0 or 1.
        if(adConfig == null || !adConfig.isEnabled()){
            adTabEventParams.put("is_activity_tab_show", 0);
        } else {
            int position = adConfig.getPosition();
            // The upper bound is inclusive, so position equal to the tab count is accepted; with 4
            // tabs, positions 0 to 4 add the ad item and 5 does not.
            if (position >= 0 && position <= tabItems.size()) {
                adTabEventParams.put("is_activity_tab_show", 1);
                String adIconUrl = "";
                // Only the first ad entry supplies the icon; an empty list or a null first entry
                // leaves the url empty.
                if (adConfig.getAdNewEntity() != null && !ListUtils.isEmpty(adConfig.getAdNewEntity().getList()) && adConfig.getAdNewEntity().getList().get(0) != null) {
                    AdEntityVO ad = adConfig.getAdNewEntity().getList().get(0);
                    adIconUrl = ad.getImageUrl();
                }
                tabLayout.addAdItem(R.drawable.default_ad, position, adIconUrl);
                tabLayout.setAdClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        // Logged-out users are sent to the login route and the ad click is not
                        // reported.
                        if (!UserManager.isLoggedIn()) {
                            RouterManager.getInstance().open("/profile/home/login");
                            return;
                        }
                        onAdTabClicked(adConfig);
                    }
                });
            } else {
                adTabEventParams.put("is_activity_tab_show", 0);
            }
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_passenger_home_page_bottom_tab_sw", adTabEventParams);
    }

    /**
     * Reports an ad click for the first ad when one exists, then always logs a tab click with a
     * fixed title under the same event name trackTabClick uses.
     */
    public final void onAdTabClicked(AdConfig adConfig) {
        if (adConfig != null && adConfig.getAdNewEntity() != null && !ListUtils.isEmpty(adConfig.getAdNewEntity().getList())) {
            AdTrackUtil.onAdClick(this, adConfig.getAdNewEntity().getList().get(0));
        }
        Map<String, Object> params = new HashMap<>();
        params.put("click_tab", "活动中心");
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_passenger_home_page_bottom_tab_ck", params);
    }

    /**
     * 可加载的 thresh 版本与已加载的消息中心版本不同且更新时，卸载消息Tab、我的Tab，并上报
     */
    public final void reportRemovedTabs() {
        try {
            String messageCenterPageThreshLoadedVersion = DiDaApplicationLike.messageCenterPageThreshLoadedVersion;
            String loadEnableVersion = ThreshDownloadManager.Companion.getInstance().getLoadEnableVersion(BusinessType.CARPOOL.getValue());

            // Returns without removing anything if either version is empty or they are equal;
            // otherwise removal depends on compareVersion returning true.
            if (TextUtils.isEmpty(loadEnableVersion) || TextUtils.isEmpty(messageCenterPageThreshLoadedVersion)) {
                return;
            }

            if (loadEnableVersion.equals(messageCenterPageThreshLoadedVersion)) {
                return;
            }

            if (!ThreshDownloadManager.Companion.getInstance().compareVersion(loadEnableVersion, messageCenterPageThreshLoadedVersion)) {
                return;
            }

            // Each flag is false when the tab had no cached fragment or it was not a
            // DidaThreshFragment, so the event shows which tabs will actually be rebuilt.
            boolean removedMessageFragment = removeTabFragment(TabNameEnum.MESSAGE.getValue());
            boolean removedMineFragment = removeTabFragment(TabNameEnum.PROFILE.getValue());

            Map<String, Object> params = new HashMap<>();
            params.put("loadedVersion", messageCenterPageThreshLoadedVersion);
            params.put("loadEnableVersion", loadEnableVersion);
            params.put("removedMessageFragment", removedMessageFragment);
            params.put("removedMineFragment", removedMineFragment);

            AdTrackUtil.onEvent(DiDaApplicationLike.context, "removeMessageTab", params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void updateRedDot(String tabId) {
        redDotService.clearRedDot(tabId);
    }

    public final void trackTabClick(TabItem tabItem) {
        if (tabItem == null) return;

        Map<String, Object> params = new HashMap<>();
        // Shares its event name with the ad tab click; the click_tab title tells them apart.
        params.put("click_tab", tabItem.getTitle());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_passenger_home_page_bottom_tab_ck", params);
    }

    /**
     * 提取路由的 key（scene/page），用于对比是否同一页面
     */
    public final String extractRouteKey(String routePath) {
        // For "/trip/home/detail" the key is "trip/home"; a route with fewer than two segments
        // such as "/trip" yields "", so all such routes share the same key.
        if (routePath == null || routePath.isEmpty()) return "";
        // 去除开头的 "/"
        String path = routePath.startsWith("/") ? routePath.substring(1) : routePath;
        // 按 "/" 分割，取 scene 和 page
        String[] parts = path.split("/");
        if (parts.length >= 2) {
            return parts[0] + "/" + parts[1]; // scene/page
        }
        return "";
    }

    public void startRedDotMonitor() {
        redDotService.scheduleFetch();
    }

    public int getContentLayoutId() {
        return R.layout.activity_main_router;
    }

    public void bindViews() {
        fragmentContainer = findViewById(R.id.fragment_container);
        tabLayout = findViewById(R.id.bottom_navigation);
    }

    public void selectDefaultTab(boolean isFirst) {
        // With no tabs, nothing is selected and currentTabId stays null.
        if (tabItems.isEmpty()) return;

        // 首次初始化时按渠道配置选择，否则根据当前角色选择对应的tab
        int index = -1;
        // On first setup in the release channel the driver tab wins; otherwise role 2 picks driver
        // and any other role picks passenger.
        if (isFirst && ProviderConfig.isReleaseChannel()) {
            index = tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue());
        } else {
            if (UserManager.getUserRole() == 2) {
                index = tabConfigManager.getTabIndex(TabNameEnum.DRIVER.getValue());
            } else {
                index = tabConfigManager.getTabIndex(TabNameEnum.PASSENGER.getValue());
            }
        }

        // An id that is not in the config falls back to the first tab.
        if (index < 0) {
            index = 0;
        }
        // The bar highlight and the fragment switch are separate steps, so both are done here.
        tabLayout.selectTab(index);
        selectTab(tabItems.get(index));
    }

    public void setupTabLayout() {
        // Rebuilds the bar from scratch; the third addTab argument is true only when a config
        // exists and reports isConfig().
        tabItems = tabConfigManager.getSortedTabs();

        tabLayout.removeAllViews();
        if (tabConfigManager.getConfig() == null || !tabConfigManager.getConfig().isConfig()) {
            for (int i = 0; i < tabItems.size(); i++) {
                TabItem tabItem = tabItems.get(i);
                tabLayout.addTab(tabItem, i, false);
            }
        } else {
            for (int i = 0; i < tabItems.size(); i++) {
                TabItem tabItem = tabItems.get(i);
                tabLayout.addTab(tabItem, i,true);
            }
        }

        tabLayout.setOnTabSelectedListener(new CustomTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Sorted tabs are re-read at selection time rather than taken from tabItems;
                // positions outside the list are ignored.
                List<TabItem> sortedTabs = tabConfigManager.getSortedTabs();

                if (position >= 0 && position < sortedTabs.size()) {
                    TabItem selectedTab = sortedTabs.get(position);
                    selectTab(selectedTab);
                    // 上报 Tab 点击埋点
                    trackTabClick(selectedTab);
                }
            }

            @Override
            public void onTabClicked(int position) {
                // In the release channel every click opens login; in other channels only the
                // passenger tab skips it.
                TabItem selectedTab = tabConfigManager.getSortedTabs().get(position);
                boolean isReleaseFlavor =ProviderConfig.isReleaseChannel();

                boolean isTabEnabled = false;
                if (!isReleaseFlavor) {
                    isTabEnabled = TabNameEnum.PASSENGER.getValue().equals(selectedTab.getTabId());
                }
                // 弹登录
                if (!isTabEnabled) {
                    RouterManager.getInstance().open("/profile/home/login");
                }
            }
        });

        selectDefaultTab(true);
    }

    public void selectTab(TabItem tab) {
        String tabId = tab.getTabId();

        // 常驻 Tab 模式下校验登录态：需要登录的 Tab 且未登录时直接拦截，不让 Fragment 被创建
        if (isResidentTabActive()) {
            boolean requiresLogin = isMessageOrProfileTab(tabId);
            if (requiresLogin && !UserManager.isLoggedIn()) {
                return;
            }
            // 选子 Tab 前拿出来看一眼，不复用就销毁让它走完整初始化
            Fragment maybePartial = tabFragments.get(tabId);
            // A cached resident fragment that cannot be reused is destroyed; clearing currentTabId
            // makes the id check below fail, so the tab is rebuilt even if it was already showing.
            if (maybePartial instanceof DidaThreshFragment
                    && ((DidaThreshFragment) maybePartial).isResidentTabInstance()
                    && !((DidaThreshFragment) maybePartial).canReuseResidentTab()) {
                removeTabFragment(tabId);
                if (tabId.equals(currentTabId)) currentTabId = null;
            }
        }

        // 处理切换逻辑
        if (!tabId.equals(currentTabId)) {
            // The outgoing resident fragment is paused before it is hidden by the transaction
            // below.
            if (isResidentTabActive()) {
                Fragment outgoingFragment = tabFragments.get(currentTabId);
                if (outgoingFragment instanceof DidaThreshFragment) {
                    ((DidaThreshFragment) outgoingFragment).pauseResidentTab();
                }
            }

            // 切换Tab时隐藏软键盘
            WindowUtil.hideKeyboard(this);
            // 将当前Tab加入历史栈
            if (currentTabId != null) {
                tabHistory.push(currentTabId);
            }

            // With hot load on, entering message or profile may drop both cached thresh fragments
            // so they are created again below.
            if (DiDaApplicationLike.threshEnableHotLoad && isMessageOrProfileTab(tabId)) {
                reportRemovedTabs();
            }

            // 仅非常驻 Tab 模式下做去重清理
            if (!isResidentTabActive() && isMessageOrProfileTab(tabId)) {
                // Keeps only one profile fragment cached outside resident mode.
                removeOtherProfileTabs(tabId);
            }

            Fragment fragment = tabFragments.get(tabId);
            // Passenger and driver selections save the user role before the fragment is shown.
            updateRoleForTab(tabId);

            if (fragment == null) {
                // The router may return null; then nothing is cached, no transaction runs and
                // currentTabId keeps its old value.
                fragment = RouterManager.getInstance().getFragment(tab.getRoutePath());
                // The return value of removeDuplicateFragments is always null and is not used.
                if (fragment != null) removeDuplicateFragments(fragment);
                if (fragment != null && tab.getTabId().equals(TabNameEnum.MESSAGE.getValue())) {
                    HashMap<String, Object> extendParams = new HashMap<>();
                    extendParams.put("source", 1);
                    extendParams.put("hideBackIcon", 1);
                    fragment.setArguments(ThreshPageRouter.INSTANCE.createBundle("belralor://MessageCenterPage", extendParams));
                } else if (fragment != null && TabNameEnum.PROFILE.getValue().equals(tab.getTabId())) {
                    HashMap<String, Object> extendParams = new HashMap<>();
                    extendParams.put("hideBackIcon", 1);
                    fragment.setArguments(ThreshPageRouter.INSTANCE.createBundle("belralor://MinePage", extendParams));
                }
                if (fragment != null) {
                    // The resident flag is merged into any existing arguments so the message or
                    // profile page bundle set above is kept.
                    if (isResidentTabActive() && ResidentTabConfig.isResidentTabId(tabId)
                            && fragment instanceof DidaThreshFragment) {
                        Bundle args = fragment.getArguments();
                        if (args == null) args = new Bundle();
                        args.putBoolean("native_resident_tab", true);
                        fragment.setArguments(args);
                    }
                    tabFragments.put(tabId, fragment);
                }
            }

            if (fragment != null) {
                // Hides the current fragment, then shows the target or adds it with tabId as its
                // tag; committing now attaches it before onTabResumed runs, and allowing state
                // loss lets this run after state is saved.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                if (currentTabId != null) {
                    Fragment currentFragment = tabFragments.get(currentTabId);
                    if (currentFragment != null && currentFragment.isAdded()) {
                        transaction.hide(currentFragment);
                    }
                }

                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fragment_container, fragment, tabId);
                }

                transaction.commitNowAllowingStateLoss();
                currentTabId = tabId;

                if (fragment instanceof TabResumeListener) {
                    ((TabResumeListener) fragment).onTabResumed();
                }

                // Keeps the bar highlight in sync when the switch comes from code such as
                // navigateToRoute rather than a tap.
                int tabIndex = indexOfTab(tabId);
                if (tabIndex >= 0) {
                    tabLayout.selectTab(tabIndex);
                }
            }
        }
    }

    /** 按 tabId 定位 tab 索引；未命中返回 -1 */
    public final int indexOfTab(String tabId) {
        List<TabItem> tabs = tabConfigManager.getSortedTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabId().equals(tabId)) return i;
        }
        return -1;
    }

    /** 按 tabId 查找 tab 的路由；未命中返回空串 */
    public final String getRoutePathByTabId(String tabId) {
        // Reads the unsorted config tabs from the shared instance; order does not matter because
        // the first id match is returned.
        for (TabItem item : TabConfigManager.getInstance(this).getConfig().getTabs()) {
            if (item.getTabId().equals(tabId)) {
                return item.getRoutePath();
            }
        }
        return "";
    }

    public void selectTabById(String tabId) {
        List<TabItem> tabs = tabConfigManager.getSortedTabs();
        // An unknown id changes nothing.
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            if (tab.getTabId().equals(tabId)) {
                tabLayout.selectTab(i);
                selectTab(tab);
                break;
            }
        }
    }

    public boolean navigateToRoute(String routePath, Bundle bundle, boolean isBackRoute) {
        List<TabItem> tabs = tabConfigManager.getSortedTabs();
        String targetRouteKey = extractRouteKey(routePath);

        // The first tab whose scene/page key matches the target's wins; for "/trip/home/detail" a
        // tab routed at "/trip/home" matches.
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);
            String tabRoutePath = tab.getRoutePath();
            String tabRouteKey = extractRouteKey(tabRoutePath);

            if (tabRouteKey.equals(targetRouteKey)) {
                // A back route only records the current tab and does not switch tabs.
                if (isBackRoute) {
                    // 将当前页面加入历史栈
                    if (currentTabId != null) {
                        tabHistory.push(currentTabId);
                    }
                } else {
                    // 直接切换，不入栈
                    // 清空 Tab 历史记录
                    if (!tabHistory.isEmpty()) {
                        tabHistory.clear();
                    }
                    selectTab(tab);
                }

                // An exact route match needs no further navigation; otherwise the deeper route,
                // such as "/trip/home/detail", is opened on top.
                if (routePath.equals(tabRoutePath)) {
                    return true;
                }

                navigateTo(routePath, bundle);
                return true;
            }
        }
        // No matching tab means the caller must handle the route itself.
        return false;
    }

    /**
     * 如果当前 Tab 缓存的是 DidaThreshFragment，就地销毁并从缓存中移除。
     *
     * @return 是否真的移除过（true = 需要后续重建 Fragment）
     */
    public final boolean removeTabFragment(String tabId) {
        Fragment fragment = tabFragments.get(tabId);
        if (fragment == null) return false;

        // Fragments of other types stay cached and false is returned.
        if (fragment instanceof DidaThreshFragment) {
            // 常驻 Tab 模式：走 retireResidentTab 彻底释放
            if (residentTabEnabled) {
                ((DidaThreshFragment) fragment).retireResidentTab();
            }
            // Removal is synchronous, so a replacement for the same tab can be added right after
            // in the same call path.
            if (fragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                // 同步提交
                transaction.commitNowAllowingStateLoss();
            }
            tabFragments.remove(tabId);
            return true;
        }
        return false;
    }

    /**
     * Removes every attached fragment whose class matches the new one, except when the new one is
     * a DidaThreshFragment; the commit is asynchronous and the method always returns null.
     */
    public final Fragment removeDuplicateFragments(Fragment currentfragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        for (Fragment fragment : fragmentList) {
            // Classes are compared through their toString output.
            if (fragment.getClass().toString().equals(currentfragment.getClass().toString()) && !(currentfragment instanceof DidaThreshFragment)) {
                transaction.remove(fragment);
            }
        }
        if (!transaction.isEmpty()) {
            transaction.commit();
        }

        return null;
    }

    // 需要登录才能访问的 Tab：消息 / 我的
    public final boolean isMessageOrProfileTab(String tabId) {
        if (TabNameEnum.MESSAGE.getValue().equals(tabId)) return true;
        if (TabNameEnum.PROFILE.getValue().equals(tabId)) return true;
        return false;
    }

    public final void removeOtherProfileTabs(String keepTabId) {
        // Keys are copied first because removeTabFragment removes entries from the map during the
        // loop.
        List<String> checkList = new ArrayList<>(tabFragments.keySet());
        for (String entity : checkList) {
            // Only the profile entry is ever removed, and only when the kept tab is not profile;
            // with message kept, a cached profile fragment is destroyed.
            if (!keepTabId.equals(entity) && TabNameEnum.PROFILE.getValue().equals(entity)) {
                removeTabFragment(entity);
            }
        }
    }


    /** 判断常驻 Tab 是否实际生效：开关 ON 且当前未处于恢复失败兜底模式 */
    public final boolean isResidentTabActive() {
        return residentTabEnabled && !residentTabRetrying;
    }

    /** 收到 code 为 1 或 0 的 ConnectionChangeEvent 时，移除所有常驻 Tab 的 Fragment */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onResidentTabAuthChanged(ConnectionChangeEvent event) {
        // Only codes 0 and 1 tear down the resident fragments; no tab is reselected here, so the
        // next selectTab rebuilds the one that was showing.
        if (!residentTabEnabled) return;
        if (event.code != 1 && event.code != 0) return;

        List<String> checkList = new ArrayList<>(tabFragments.keySet());
        for (String tabId : checkList) {
            Fragment fragment = tabFragments.get(tabId);
            if (fragment instanceof DidaThreshFragment
                    && ((DidaThreshFragment) fragment).isResidentTabInstance()) {
                removeTabFragment(tabId);
                if (tabId.equals(currentTabId)) currentTabId = null;
            }
        }
        // 退出恢复失败兜底模式
        residentTabRetrying = false;
    }

    /**
     * 某个常驻 Tab 的 Fragment 上报恢复失败。
     * 进入失败回退：销毁当前所有常驻 Tab 的 Fragment，已登录时重新选中原 Tab（走非常驻的常规 new）。
     */
    public void onResidentTabRecoveryFailed(DidaThreshFragment failedFragment) {
        // Ignores reports when resident mode is already falling back, when the fragment is not
        // cached here, or when the activity is closing.
        if (!isResidentTabActive()) return;
        if (!tabFragments.containsValue(failedFragment)) return;
        if (isFinishing() || isDestroyed()) return;

        new StringBuilder().append("常驻 Tab 恢复失败，回退重建: ").append(failedFragment.getContextId());
        // Setting this first makes isResidentTabActive false, so the reselect below builds a fresh
        // fragment without the resident flag.
        residentTabRetrying = true;

        String previousTabId = currentTabId;
        List<String> checkList = new ArrayList<>(tabFragments.keySet());
        for (String tabId : checkList) {
            Fragment fragment = tabFragments.get(tabId);
            if (fragment instanceof DidaThreshFragment
                    && ((DidaThreshFragment) fragment).isResidentTabInstance()) {
                removeTabFragment(tabId);
                if (tabId.equals(currentTabId)) currentTabId = null;
            }
        }

        // 当前 Tab 已被销毁，已登录时回到原 Tab 重建
        if (currentTabId == null && previousTabId != null && UserManager.isLoggedIn()) {
            selectTabById(previousTabId);
        }
    }

    /** 更新消息 Tab 的角标 */
    public void updateTabUnreadCount(@Nullable IndexViewModel.SidebarState sidebarState) {
        if (tabConfigManager == null || tabLayout == null) {
            return;
        }
        int msgIndex = tabConfigManager.getTabIndex(TabNameEnum.MESSAGE.getValue());
        tabLayout.setTabUnreadCount(msgIndex, sidebarState);
    }

    // 更新底栏红点状态
    public void updateRedDotStates() {
        List<Boolean> states = tabConfigManager.getRedDotStates();
        tabLayout.setRedDotStates(states);
    }
    public final void updateRoleForTab(String tabId) {
        // Passenger saves role 1 and driver role 2, the same role value that selectDefaultTab
        // checks for the driver tab.
        if (TabNameEnum.PASSENGER.getValue().equals(tabId)) {
            UserManager.saveRole(1);
        }
        if (TabNameEnum.DRIVER.getValue().equals(tabId)) {
            UserManager.saveRole(2);
        }
    }

    public final void navigateTo(String routePath, Bundle bundle) {
        RouterManager.getInstance().navigate(routePath, bundle);
    } 

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resident mode needs the subclass to implement ResidentTabHost and the config switch to
        // be on.
        residentTabEnabled = (this instanceof DidaThreshFragment.ResidentTabHost)
                && ResidentTabConfig.isEnabled(this);

        // Activity 恢复时 Fragment 自动重建，但本地 tabFragments 已空；
        // 这里把 FragmentManager 里的常驻实例重新登记并隐藏，便于 selectTab 复用
        if (residentTabEnabled) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Restored resident fragments are re-keyed by their tag, which selectTab set to the
            // tab id, and hidden so none shows until selectTab picks it.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof DidaThreshFragment
                        && ((DidaThreshFragment) f).isResidentTabInstance()
                        && f.getTag() != null) {
                    tabFragments.put(f.getTag(), f);
                    ft.hide(f);
                }
            }
            ft.commitNowAllowingStateLoss();
        }

        setContentView(getContentLayoutId());

        // Any exception from Glide setup or router binding is swallowed so the tab bar is still
        // built.
        try {
            Glide.with(this);
            RouterManager.getInstance().bindActivity(this );
        } catch (Exception e) {
        }

        // Views and the config manager must exist before setupTabLayout, because it reads
        // tabLayout and tabConfigManager and selects the default tab.
        bindViews();
        initTabConfigManager();
        setupTabLayout();

        redDotService = RedDotService.getInstance(this);
        // The anonymous listener holds this activity, so it is removed in onDestroy.
        redDotListener = new RedDotService.RedDotListener() {
            @Override
            public void onRedDotsChanged(Map<String, Boolean> redDotMap) {
                updateRedDotStates();
            }
        };
        redDotService.addListener(redDotListener);

        startRedDotMonitor();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either field can still be null if onCreate did not reach the red-dot setup.
        if (redDotService != null && redDotListener != null) {
            redDotService.removeListener(redDotListener);
        }
    }
}
