/*
 * Runs the driver side of the home screen: a collapsing header with a title bar, a tab strip and a
 * rolling ad banner, above one container that shows either the driver home page or the car service
 * page. onCreateView recovers both child pages or creates them. Tab changes come from tab clicks,
 * drags on the container, a saved preference or posts from other screens, and each one ends in
 * refreshTabState, which starts the task chain for the visible tab and repaints the split line. An
 * activity-scoped IndexViewModel supplies city, user and sidebar state. A fragment-scoped
 * HomeDriverViewModel supplies ads and colours, and pull-to-refresh, onResume and city changes ask
 * it to reload. Event-bus handlers can defer or start the task chain and recheck the
 * location-permission dialog.
 */
package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.DriverOpenLocationDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.task.common.ResumeOnProcessingRideTask;
import com.belralor.booking.home.controller.task.driver.DCouponTask;
import com.belralor.booking.home.controller.task.driver.DGuideVideoTask;
import com.belralor.booking.home.controller.task.driver.DWeeklyCardAdTask;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.widget.ImageDragView;
import com.belralor.booking.home.widget.TemporaryRouteSortView;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel;
import com.belralor.booking.passenger.entity.TeachingVideoEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.videoplayer.view.VideoPlayerActivity;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.RollView;
import com.belralor.booking.widget.ScrollTitleView;
import com.belralor.booking.widget.refresh.SwipeRefreshPlus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.rockerhieu.emojicon.EmojiconTextView;

import app.build.TaskLauncher;
import app.build.TaskLauncherFactory;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.LoginNavigator;
import app.util.StringUtils2;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.push.BusDispatcher;
import app.eventbus.event.HomeTaskEvent;
import app.chat.model.LoginStateEvent;
import app.util2.AdReporter;
import app.util2.LocationPhonePermission;
import com.belralor.booking.util.AdClickUtils;
import app.util2.ScreenUtil;
import app.util2.ShapeDrawables;
import app.launch.step.update.PermissionTask;
import app.boot.task.CommutingSettingsTask;
import app.boot.task.CouponTask;
import app.boot.task.CouponTipTask;
import app.boot.task.DriverRejectTipsTask;
import app.boot.task.EcoModeGuideTask;
import app.boot.task.FullScreenAdTask;
import app.boot.task.NpsSurveyTask;
import app.boot.task.SceneNightTask;
import app.home.view.RouteOptionCallback;
import app.home.view.RouteSortHost;
import app.device2.ImageLoader;
import app.log2.Logger2;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.net.RestNetClient;
import app.driver.home.DriverHomeScrollCallback;
import app.driver.home.DriverHomeView;
import accessibility.AccessibilityHook;
import app.refresh.PullRefreshHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the tab-click listener, the map-point callback, the route-sort host and the driver
 * home view at once. Of the map callbacks, only onPointSelected does any work.
 */
@Instrumented
public class MainDriverFragment extends BaseFragment
        implements ScrollTitleView.OnTabClickedListener, MapSelectPointFragment.MapSelectCallback, RouteSortHost, DriverHomeView {
    /**
     * Static redirect shared by every PatchProxy.proxy guard in this class. When a guard reports
     * isSupported, the method returns at once, or returns the proxied result, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Collapsing header. The offset listener in onViewCreated swaps the shade and the tab
     * background, and setAppBarExpanded moves it without animation.
     */
    @BindView(R.id.appBar)
    public AppBarLayout appBar;
    @BindView(R.id.collapsingToolbarLayout)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Tab strip with position 0 for the driver home page and 1 for the car service page. It also
     * receives ad tab data, red-point data and colours from the observers.
     */
    @BindView(R.id.driverTab)
    public ScrollTitleView driverTab;
    /**
     * Rolling banner above the tabs. renderRollAds fills it and updateRollSection decides whether
     * it shows.
     */
    @BindView(R.id.driver_rollView)
    public RollView driver_rollView;
    /**
     * Container R.id.fl_driver_info that holds both child pages. Its drag callback, set in
     * onViewCreated, can switch tabs.
     */
    @BindView(R.id.fl_driver_info)
    public DragFrameLayout fragmentLayout;
    public CoordinatorLayout.LayoutParams coordinatorParams;
    /**
     * Child page for tab 0. initChildFragments sets it, either by recovering it through its
     * class-name tag or by creating it.
     */
    public DriverHomePageFragment driverHomeFragment;
    /**
     * Child page for tab 1. It is set in the same place as driverHomeFragment, so after
     * onCreateView both fields are non-null.
     */
    public HomeDriverCarServiceFragment carServiceFragment;
    /**
     * First-run flags for startTaskChain: a false flag makes that tab's next chain a first run. A
     * LoginStateEvent with state 0 clears this flag and serviceTasksStarted.
     */
    public boolean driverTasksStarted;
    public boolean serviceTasksStarted;
    /**
     * Ensures ResumeOnProcessingRideTask joins at most one chain per fragment instance. No shown
     * handler clears it.
     */
    public boolean resumeTaskStarted;
    /**
     * City id used by the last home-tab chain. When the current city differs from it,
     * startTaskChain starts another, shorter chain.
     */
    public Integer lastHomeCityId;
    /**
     * City id used by the last service-tab chain. It plays the same role for FullScreenAdTask.
     */
    public Integer lastServiceCityId;
    public boolean isDriverHomeTab = true; // default to driver home
    @BindView(R.id.iv_main_title_icon)
    public CircleImageView ivMainTitleIcon;
    @BindView(R.id.ivDriverSecurityCenter)
    public ImageDragView ivDriverSecurityCenter;
    @BindView(R.id.ivShade)
    public ImageView ivShade;
    @BindView(R.id.ivTabBg)
    public ImageView ivTabBg;
    @BindView(R.id.ivTeachingVideo)
    public CustomRoundImageView ivTeachingVideo;
    @BindView(R.id.iv_close_rollView)
    public ImageView iv_close_rollView;
    @BindView(R.id.iv_driver_config)
    public ImageView iv_driver_config;
    @BindView(R.id.iv_driver_config_shadow)
    public ImageView iv_driver_config_shadow;
    @BindView(R.id.iv_main_msg)
    public ImageView ivMainMsg;
    @BindView(R.id.iv_main_title_msg_red)
    public ImageView ivMainTitleMsgRed;
    @BindView(R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedPoint;
    @BindView(R.id.tv_unread_count)
    public TextView tvUnreadCount;
    @BindView(R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(R.id.iv_rollView_bg)
    public CustomRoundImageView iv_rollView_bg;
    @BindView(R.id.iv_rollView_bg_bg)
    public CustomRoundImageView iv_rollView_bg_bg;
    @BindView(R.id.rl_driver_config)
    public RelativeLayout rl_driver_config;
    @BindView(R.id.rl_driver_content)
    public RelativeLayout rl_driver_content;
    @BindView(R.id.rl_driver_rollView)
    public RelativeLayout rl_driver_rollView;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    public RollView.RollAdapter rollAdapter;
    @BindView(R.id.swipeRefreshPlus)
    public SwipeRefreshPlus swipeRefreshPlus;
    @BindView(R.id.temporaryRouteSortView)
    public TemporaryRouteSortView temporaryRouteSortView;
    @BindView(R.id.vSplit)
    public View vSplit;
    /**
     * Latest local city delivered by IndexViewModel. It is copied into homeDriverViewModel.cityId
     * before the city-dependent ads are requested.
     */
    public Integer cityId;
    /**
     * Split-line state last applied to vSplit. updateSplitColor compares against it and repaints
     * only when the state flips.
     */
    public boolean splitVisible;
    /**
     * Up-sliding colour taken from the colour config whenever that config carries one.
     */
    public String upSlidingColor;
    /**
     * Header image URL from the driver config. The posted click binding reads it when the runnable
     * runs, not when it was posted.
     */
    public String topImageUrl;
    /**
     * Set by a type 1 HomeTaskEvent. The next onResume that finds the fragment visible runs the
     * chain and clears it.
     */
    public boolean needTaskRefresh;
    /**
     * Ad behind the right title icon. While it is null, a click on that icon opens nothing.
     */
    public AdEntity topAdEntity;
    public IndexViewModel indexViewModel;
    public HomeDriverViewModel homeDriverViewModel;
    /**
     * Reused buffer for getSortPosition, so no new array is made on each call.
     */
    public final int[] tabLocation = new int[2];
    /**
     * True from each renderRollAds call until the first roll. While it is true, onItemSelected may
     * set the banner backgrounds. After the first roll, onItemRolled takes them over.
     */
    public boolean rollBgEnabled = true;
    /**
     * A pull-down refreshes only the visible child: the home page and its extras, or the service
     * data with refreshData(true). The five ad and colour requests always reload. The spinner is
     * stopped in routeOptionCallback.
     */
    public SwipeRefreshPlus.OnRefreshListener refreshListener = new SwipeRefreshPlus.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh() {
            // PatchProxy.proxy can take over the call. When it reports isSupported, the listener
            // body is skipped. Every method below opens with the same guard.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14993, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (isDriverHomeTab && driverHomeFragment != null) {
                driverHomeFragment.refreshPage();
                driverHomeFragment.refreshExtras();
            }
            if (!isDriverHomeTab && carServiceFragment != null) {
                carServiceFragment.refreshData(true);
            }
            // These requests do not depend on the tab, so the header ads, the config image and the
            // colours stay current on both pages.
            homeDriverViewModel.getAd();
            homeDriverViewModel.getConfigAd();
            homeDriverViewModel.getConfigColor();
            homeDriverViewModel.getDriverTopRightAd();
            homeDriverViewModel.getAdAboveTab();
        }

        @Override
        public void onPullUpToRefresh() {
        }
    };
    /**
     * Handed to both children in onViewCreated. Either option callback ends the pull-to-refresh
     * spinner.
     */
    public RouteOptionCallback routeOptionCallback = new RouteOptionCallback() {
        @Override
        public void onOptionDetail(int optionCount, String title, String imgUrl) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(optionCount), title, imgUrl}, this, changeQuickRedirect, false, 14994,
                    new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            swipeRefreshPlus.stopRefresh();
        }

        @Override
        public void onOptionSelected(int option) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(option)}, this, changeQuickRedirect, false, 14995, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            swipeRefreshPlus.stopRefresh();
        }
    };
    /**
     * Fades the title bar as a nested scroll view moves, and slides the config header image up by
     * the same scroll distance.
     */
    public NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (PatchProxy.proxy(new Object[]{v, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldScrollX), Integer.valueOf(oldScrollY)}, this, changeQuickRedirect, false, 14996,
                    new Class[]{NestedScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Window positions are read again on every event because the header moves. Only the y
            // values of the tab and the title bar choose the branch.
            int[] tabLoc = new int[2];
            int[] toolbarLoc = new int[2];
            int[] configLoc = new int[2];
            driverTab.getLocationInWindow(tabLoc);
            rl_main_title_inner_container.getLocationInWindow(toolbarLoc);
            iv_driver_config.getLocationInWindow(configLoc);
            int toolbarHeight = rl_main_title_inner_container.getHeight();
            // While the tab strip is still below the title bar, the bar fades in proportion to the
            // scroll. Once the tab reaches the bar or passes it, the bar is hidden outright.
            if (tabLoc[1] > toolbarLoc[1]) {
                // fade the title bar out while it is scrolled away, clamped to [0, 1]
                float alpha = 1.0f * (toolbarHeight - scrollY) / toolbarHeight;
                // Example with toolbarHeight 100: scrollY 25 gives 0.75, scrollY 150 gives -0.5
                // and is clamped to 0, and an overscroll of -20 gives 1.2 and is clamped to 1.
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                rl_main_title_inner_container.setAlpha(alpha);
                // INVISIBLE rather than GONE keeps the bar's layout space, so the content below it
                // does not jump.
                rl_main_title_inner_container.setVisibility(alpha > 0 ? View.VISIBLE : View.INVISIBLE);
                // The host gets setHomeLocked(true) while any part of the bar shows and false once
                // the bar has fully faded. The cast is made only after the host is confirmed as a
                // home context.
                if (HomeNavigator.isHomeContext(mActivity))
                    ((HomeActionHandler) mActivity).setHomeLocked(alpha > 0);
            } else {
                rl_main_title_inner_container.setAlpha(0);
                rl_main_title_inner_container.setVisibility(View.INVISIBLE);
                if (HomeNavigator.isHomeContext(mActivity))
                    ((HomeActionHandler) mActivity).setHomeLocked(false);
            }
            // A negative overscroll value leaves the last translation as it was, so the header
            // image never moves below its resting place.
            if (scrollY >= 0) {
                rl_driver_config.setTranslationY(-scrollY);
            }
        }
    };
    /**
     * Created the first time the location dialog shows and never cleared here. That stops
     * showOpenLocationDialog from showing the dialog again for this fragment instance.
     */
    public LocationPhonePermission permissionHelper = null;

    /**
     * After recreation, both children are recovered by their class-name tags, and the home page is
     * shown. Otherwise both children are created and one is placed according to
     * SP_DRIVER_SERVICE_TAG. Both fields are non-null on return, and refreshTabState then starts
     * tasks and updates the split line.
     */
    private void initChildFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.driverHomeFragment = (DriverHomePageFragment) getChildFragmentManager().
                findFragmentByTag(DriverHomePageFragment.class.getName());
        this.carServiceFragment = (HomeDriverCarServiceFragment) getChildFragmentManager().
                findFragmentByTag(HomeDriverCarServiceFragment.class.getName());
        // The saved tab is ignored only when both tags are found. In that case the recovered pages
        // always open on home.
        if (this.driverHomeFragment != null && this.carServiceFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .show(driverHomeFragment)
                    .hide(carServiceFragment)
                    .commitNowAllowingStateLoss();
            driverTab.setSelectTab(0, false);
        } else {
            driverHomeFragment = DriverHomePageFragment.newInstance();
            carServiceFragment = new HomeDriverCarServiceFragment();

            // A stored 99 opens the service tab. Any other value, including the default 0 when
            // nothing is stored, opens home.
            if (AppPreferences.getInstance().readInt("SP_DRIVER_SERVICE_TAG", 0) == 99) {
                // Only the chosen child enters the container now. The other child is added later
                // by switchFragmentInContainer, the first time its tab is shown.
                replaceChildFragment(R.id.fl_driver_info, carServiceFragment);
                driverTab.setSelectTab(1, false);
                isDriverHomeTab = false;
            } else {
                replaceChildFragment(R.id.fl_driver_info, driverHomeFragment);
                driverTab.setSelectTab(0, false);
            }
        }
        refreshTabState();
        // Passes this fragment's visibility hint down, so the home child starts in the same
        // visible state as its parent.
        if (driverHomeFragment != null) {
            driverHomeFragment.setUserVisibleHint(getUserVisibleHint());
        }
    }

    /**
     * The activity-scoped view model lets other screens switch tabs or pass a map point to the
     * home child. The observers follow the view's lifecycle.
     */
    @SuppressLint({"FragmentLiveDataObserve"})
    private void observeShareViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MainShareDriverViewModel viewModel = new ViewModelProvider(getActivity()).get(MainShareDriverViewModel.class);
        // An index posted here goes through onTabClicked. A value of 0 or 1 switches the tab, and
        // any other value only reruns refreshTabState.
        viewModel.getSelectedIndex().observe(getViewLifecycleOwner(), position -> {
            if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 14982, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            onPositionChanged(position);
        });
        // A point chosen on another screen becomes the home child's nearby location.
        viewModel.getSelectedPoint().observe(getViewLifecycleOwner(), mapPointEntity -> {
            if (PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 14981, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            onPointSelected(mapPointEntity);
        });
    }

    /**
     * Registers every LiveData observer against the view's lifecycle, so each new view registers
     * them again and the old ones end with the old view. IndexViewModel comes from the host
     * activity and is shared with it. HomeDriverViewModel belongs to this fragment and outlives
     * its views.
     */
    @SuppressLint({"FragmentLiveDataObserve"})
    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        indexViewModel = ViewModelProviders.of((BaseActivity) mActivity).get(IndexViewModel.class);
        // On a city change, the city is stored and handed to the ad view model, and the three
        // city-dependent ads reload. The home child is then told, and startTaskChain runs a
        // shorter chain for a tab whose chain already started.
        indexViewModel.getLocalCityIdLive().observe(getViewLifecycleOwner(), s -> {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 14992, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            cityId = s;
            // homeDriverViewModel is created after this observer is registered. The null check
            // covers any delivery that comes before that.
            if (homeDriverViewModel != null) {
                homeDriverViewModel.cityId = cityId;
                homeDriverViewModel.getAd();
                homeDriverViewModel.getDriverTopRightAd();
                homeDriverViewModel.getAdAboveTab();
            }
            if (driverHomeFragment != null) {
                driverHomeFragment.onCityChanged();
            }
            startTaskChain();
        });
        homeDriverViewModel = ViewModelProviders.of(MainDriverFragment.this).get(HomeDriverViewModel.class);
        // cityId may still be null at this point. The city observer above overwrites it when a
        // value arrives.
        homeDriverViewModel.cityId = cityId;
        homeDriverViewModel.getAssembledAdAboveTab().observe(getViewLifecycleOwner(), adNewEntityResultGatherTpl -> {
            if (PatchProxy.proxy(new Object[]{adNewEntityResultGatherTpl}, this, changeQuickRedirect, false, 14991, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            // t1 holds the ad list and t2 the teaching video. The video guide counts as shown only
            // when there are no ads and the video is available, which matches the only case in
            // which updateRollSection shows it.
            boolean noAd = adNewEntityResultGatherTpl.t1 == null ||
                    CollectionUtils.isEmpty(((AdNewEntity) adNewEntityResultGatherTpl.t1).getList());
            boolean hasVideo = adNewEntityResultGatherTpl.t2 != null &&
                    ((TeachingVideoEntity) adNewEntityResultGatherTpl.t2).isAvailable();
            if (noAd && hasVideo) {
                AdReporter.onEvent(DiDaApplicationLike.context,
                        "qckd_driver_home_new_video_guide_show");
            }
            // Redraws from the values cached in the view model, not from this payload.
            updateRollSection();
        });

        homeDriverViewModel.getDriverAdLiveData().observe(getViewLifecycleOwner(), adEntityVOS -> {
            if (PatchProxy.proxy(new Object[]{adEntityVOS}, this, changeQuickRedirect, false, 14990, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            driverTab.setData(adEntityVOS);
        });

        homeDriverViewModel.getDriverConfig().observe(getViewLifecycleOwner(), adEntityVO -> {
            if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 14988, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            // A missing config or missing information resets the default header image, and the
            // click is bound with offset 0 and an empty URL.
            if (adEntityVO != null && adEntityVO.getInformation() != null) {
                topImageUrl = adEntityVO.getInformation().getImageUrl();
                // GIF URLs, judged only by their suffix, go through the listener loader. Other
                // non-empty URLs go through the context loader, and an empty URL falls back to the
                // default drawable.
                if (!StringUtils2.isEmpty(topImageUrl) && topImageUrl.endsWith("gif")) {
                    ImageLoader.loadUrlWithListener(mActivity, topImageUrl, iv_driver_config, R.drawable.bg_driver_homepage);
                } else if (!StringUtils2.isEmpty(topImageUrl)) {
                    ImageLoader.loadUrlWithContext(mActivity, topImageUrl, iv_driver_config, R.drawable.bg_driver_homepage);
                } else {
                    iv_driver_config.setImageResource(R.drawable.bg_driver_homepage);
                }
                String ambienceUrl = AdClickUtils.getRichContentValue(adEntityVO.getPersonal(), "top_ambience_url");
                if (collapsingToolbarLayout != null)
                    collapsingToolbarLayout.post(() -> {
                        if (PatchProxy.proxy(new Object[]{ambienceUrl}, this, changeQuickRedirect, false, 14989, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AdClickUtils.bindClickListener(getActivity(),
                                iv_driver_config,
                                !TextUtils.isEmpty(topImageUrl) && !TextUtils.isEmpty(ambienceUrl) ? collapsingToolbarLayout.getBottom() : 0, ambienceUrl);
                    });
            } else {
                iv_driver_config.setImageResource(R.drawable.bg_driver_homepage);
                AdClickUtils.bindClickListener(getActivity(), iv_driver_config, 0, "");
            }
        });

        homeDriverViewModel.getDriverConfigColor().observe(getViewLifecycleOwner(), homeConfig -> {
            if (PatchProxy.proxy(new Object[]{homeConfig}, this, changeQuickRedirect, false, 14987, new Class[]{HomeConfig.class}, Void.TYPE).isSupported) {
                return;
            }
            HomeConfig.SystemConfig config = homeConfig.getAtmosphereColorConfig();
            // The tab background comes from the CMS image config, whatever the colour config
            // holds: a non-empty URL sets it, otherwise the default background is used.
            final String indicateUrl = DynamicCmsConfig.getConfigImage().getDriverHomeTabBackground().getimageUrl();
            if (!StringUtils2.isEmpty(indicateUrl)) {
                driverTab.setIndicateBackground(getActivity(), indicateUrl);
            } else {
                driverTab.setDefBackground();
            }
            if (config != null) {
                // All colour work sits in one try. Color.parseColor throws
                // IllegalArgumentException on a malformed string, and the catch then skips every
                // later step in the block, including refreshViewHolders and the tab red-point
                // colour.
                try {
                    String numberBackgroundColor = config.getMsgbox_num_circle_color();
                    config.getCircle_point_color();
                    String ivAvatarRedPointColor = config.getMsg_avatar_red_dot_color();
                    String color_img_url = config.getMessage_icon_image();
                    upSlidingColor = config.getUpSliding_background_color();
                    if (!TextUtils.isEmpty(color_img_url)) {
                        ImageLoader.loadImage(color_img_url, ivMainMsg);
                    }
                    // Both red dots share one colour on a 6dp oval. Without a configured colour
                    // they use #FF5A60.
                    if (!StringUtils2.isEmpty(ivAvatarRedPointColor)) {
                        ivMainTitleMsgRed.setBackground(ShapeDrawables.createSizedOval(Color.parseColor(ivAvatarRedPointColor), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                        ivAvatarRedPoint.setBackground(ShapeDrawables.createSizedOval(Color.parseColor(ivAvatarRedPointColor), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                    } else {
                        ivMainTitleMsgRed.setBackground(ShapeDrawables.createSizedOval(Color.parseColor("#FF5A60"), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                        ivAvatarRedPoint.setBackground(ShapeDrawables.createSizedOval(Color.parseColor("#FF5A60"), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                    }
                    // With a configured colour, both count badges get that fill and a white
                    // stroke. Otherwise they use the packaged stroked drawable.
                    if (!StringUtils2.isEmpty(numberBackgroundColor)) {
                        tvUnreadCount.setBackground(ShapeDrawables.createStrokedRoundRect(Color.parseColor(numberBackgroundColor), Color.WHITE,
                                ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18)));
                        tvTitleTodoCount.setBackground(ShapeDrawables.createStrokedRoundRect(Color.parseColor(numberBackgroundColor), Color.WHITE,
                                ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18)));
                    } else {
                        tvUnreadCount.setBackground(getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10));
                        tvTitleTodoCount.setBackground(getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10));
                    }
                    if (null != driverHomeFragment) {
                        // The home child rebuilds its view holders so they pick up the new
                        // colours.
                        driverHomeFragment.refreshViewHolders();
                    }
                    if (null != driverTab && !StringUtils2.isEmpty(ivAvatarRedPointColor)) {
                        driverTab.setRedPointColor(ivAvatarRedPointColor);
                    }
                } catch (Exception e) {
                }
            }

            // The sidebar config reaches the host whether or not the colour config was present.
            HomeConfig.SystemConfig dynamicConfig = homeConfig.getSidebarConfig();
            if (HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler) mActivity).applySystemConfig(dynamicConfig);
            }
        });
        indexViewModel.getUserInfo().observe(getViewLifecycleOwner(), userInfoEntity -> {
            if (PatchProxy.proxy(new Object[]{userInfoEntity}, this, changeQuickRedirect, false, 14986, new Class[]{V3UserInfoEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            if (userInfoEntity != null) {
                // The avatar loads with the default picture as its placeholder, and a null user
                // leaves the current image in place.
                ImageLoader.loadWithResourcePlaceholders(userInfoEntity.getLogoUrl(),
                        ivMainTitleIcon, R.drawable.public_default_avatar);
            }
        });
        indexViewModel.getLoginState().observe(getViewLifecycleOwner(), isLogin -> {
            if (PatchProxy.proxy(new Object[]{isLogin}, this, changeQuickRedirect, false, 14985, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // On login the avatar is only made visible, because the picture itself comes from the
            // user-info observer. On logout it is reset to the default picture.
            if (isLogin) {
                ivMainTitleIcon.setVisibility(View.VISIBLE);
            } else {
                ivMainTitleIcon.setImageResource(R.drawable.public_default_avatar);
            }
        });
        indexViewModel.getSidebarLive().observe(getViewLifecycleOwner(), homeState -> {
            if (PatchProxy.proxy(new Object[]{homeState}, this, changeQuickRedirect, false, 14984, new Class[]{IndexViewModel.SidebarState.class},
                    Void.TYPE).isSupported) {
                return;
            }
            if (homeState != null) {
                // The title to-do badge is hidden in every sidebar state. Pending passenger to-dos
                // show only the avatar dot.
                tvTitleTodoCount.setVisibility(View.GONE);
                if (homeState.getPassengerTodoCount() > 0) {
                    ivAvatarRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivAvatarRedPoint.setVisibility(View.GONE);
                }
                //消息未读
                if (homeState.getUnreadCount() > 0) {
                    // When there are unread messages, the count badge replaces the message dot.
                    // For example, 120 shows the ellipsis string and 99 shows "99". With no unread
                    // messages, the dot shows only if isRightRedPoint is set.
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    ivMainTitleMsgRed.setVisibility(View.GONE);
                    if (homeState.getUnreadCount() > 99) {
                        tvUnreadCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvUnreadCount.setText(String.valueOf(homeState.getUnreadCount()));
                    }
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                    if (homeState.isRightRedPoint()) {
                        ivMainTitleMsgRed.setVisibility(View.VISIBLE);
                    } else {
                        ivMainTitleMsgRed.setVisibility(View.GONE);
                    }
                }
            }
        });
        homeDriverViewModel.getDriverTopRightAdData().observe(getViewLifecycleOwner(), adEntity -> {
            if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 14983, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null ad is skipped rather than passed to updateTopAd, so the previous top-right ad
            // stays visible.
            if (adEntity != null)
                updateTopAd(adEntity);
        });

        // Observed last, with the same view lifecycle, so any tab or point posted from elsewhere
        // arrives after the children exist.
        observeShareViewModel();
    }

    /**
     * Plain constructor with no arguments bundle. All state is built in onCreate and onCreateView.
     */
    public static MainDriverFragment newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14944, new Class[0],
                MainDriverFragment.class);
        return proxy.isSupported ? (MainDriverFragment) proxy.result : new MainDriverFragment();
    }

    /**
     * Runs after every tab change: first the task chain for the tab now visible, then the split
     * line for that child's scroll offset.
     */
    private void refreshTabState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        startTaskChain();
        updateSplitColor();
    }

    /**
     * Shows the location-permission dialog only if the home child exists, this instance has not
     * shown it before, a location permission is missing and the splash is not visible.
     */
    private void showOpenLocationDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14952, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The permissions are checked on every call, even when another condition already prevents
        // the dialog.
        boolean lacksLocationPermission = !hasAllPermissions(PermissionTask.locationPermissions, getActivity());
        if (this.driverHomeFragment != null && this.permissionHelper == null) {
            // While the splash shows, nothing is recorded, so a later call can still show the
            // dialog.
            if (lacksLocationPermission && !SplashAdFragment.splashVisible) {
                permissionHelper = new LocationPhonePermission();
                DriverOpenLocationDialog dialog = new DriverOpenLocationDialog();
                dialog.show(getParentFragmentManager(), "DriverOpenLocationDialog");
                dialog.setCallback(new DriverOpenLocationDialog.OnConfirmListener() {
                    @Override
                    public void callBack() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14999, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Confirm and cancel both lead to the permission request. Only the
                        // reported click_type differs: 1 for confirm and 2 for cancel.
                        dialog.dismiss();
                        if (permissionHelper != null) {
                            trackAgreementClick(1);
                            permissionHelper.requestPermissions(MainDriverFragment.this.getActivity());
                        }
                    }
                });
                dialog.setOnCancelListener(new BottomDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15000, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (permissionHelper != null) {
                            trackAgreementClick(2);
                            permissionHelper.requestPermissions(MainDriverFragment.this.getActivity());
                        }
                    }
                });
            }
        }
    }

    /**
     * Starts the startup task chain for the visible tab, but only once the splash is gone and
     * IndexViewModel has a city. Example: the first call with city 1 runs the ten-task home chain
     * and records 1. A repeat with city 1 runs nothing. City 2 runs only DCouponTask,
     * DWeeklyCardAdTask and CouponTask.
     */
    private void startTaskChain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14964, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returning here changes no flag, so a call made after the splash closes still runs the
        // full chain.
        if (SplashAdFragment.splashVisible) {
            return;
        }
        boolean isLocationCacheReady = indexViewModel != null && indexViewModel.getLocalCityId() != null;
        if (!isLocationCacheReady) {
            return;
        }
        Integer currentCityId = indexViewModel.getLocalCityId();
        TaskLauncher launcher = null;
        if (isDriverHomeTab) {
            // equals against a null lastHomeCityId is false, so a first call also counts as a city
            // change.
            if (driverHomeFragment != null && (!driverTasksStarted || !currentCityId.equals(lastHomeCityId))) {
                if (!driverTasksStarted) {
                    driverTasksStarted = true;
                    launcher = TaskLauncherFactory.forFragment(driverHomeFragment)
                            .addTask(new DriverRejectTipsTask())
                            .addTask(new DGuideVideoTask())
                            .addTask(new DCouponTask())
                            .addTask(new DWeeklyCardAdTask())
                            .addTask(new CouponTask())
                            .addTask(new CommutingSettingsTask())
                            .addTask(new NpsSurveyTask())
                            .addTask(new CouponTipTask())
                            .addTask(new EcoModeGuideTask())
                            .addTask(new SceneNightTask());
                } else {
                    launcher = TaskLauncherFactory.forFragment(driverHomeFragment)
                            .addTask(new DCouponTask())
                            .addTask(new DWeeklyCardAdTask())
                            .addTask(new CouponTask());
                }
                lastHomeCityId = currentCityId;
            }
        } else if (carServiceFragment != null && (!serviceTasksStarted || !currentCityId.equals(lastServiceCityId))) {
            // The flag only gates the condition above. The service chain holds the same single
            // task whether or not it ran before.
            if (!serviceTasksStarted) {
                serviceTasksStarted = true;
            }
            launcher = TaskLauncherFactory.forFragment(carServiceFragment)
                    .addTask(new FullScreenAdTask());
            lastServiceCityId = currentCityId;
        }
        if (launcher != null) {
            // ResumeOnProcessingRideTask is appended only when the host is a home context with the
            // new home disabled, and only to the first chain that meets this.
            if (!resumeTaskStarted && HomeNavigator.isHomeContext(getActivity()) &&
                    !((HomeActionHandler) getActivity()).isNewHomeEnabled()) {
                resumeTaskStarted = true;
                launcher.addTask(new ResumeOnProcessingRideTask());
            }
            launcher.run();
        }
    }

    /**
     * Chooses one of three states above the tabs. Ads show the banner and hide the video. With no
     * ads, an available teaching video shows alone. Otherwise nothing shows.
     */
    private void updateRollSection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity for loading images or starting the player, so it
        // returns early.
        if (activity == null) return;
        AdNewEntity gatherAd = homeDriverViewModel.getAdEntityAboveTab();
        TeachingVideoEntity teachingVideo = homeDriverViewModel.getTeachingVideoEntityAboveTab();
        if (gatherAd != null && !CollectionUtils.isEmpty(gatherAd.getList())) {
            iv_rollView_bg.setVisibility(View.VISIBLE);
            rl_driver_rollView.setVisibility(View.VISIBLE);
            ivTeachingVideo.setVisibility(View.GONE);
            renderRollAds(activity, gatherAd.getList());
        } else {
            iv_rollView_bg.setVisibility(View.GONE);
            iv_rollView_bg_bg.setVisibility(View.GONE);
            rl_driver_rollView.setVisibility(View.GONE);
            if (teachingVideo != null && teachingVideo.isAvailable()) {
                ivTeachingVideo.setVisibility(View.VISIBLE);
                // The listener is set again on each update, so a click plays the latest video
                // entity.
                ivTeachingVideo.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{activity, teachingVideo, v}, null, changeQuickRedirect, true, 14980,
                            new Class[]{FragmentActivity.class, TeachingVideoEntity.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    VideoPlayerActivity.launch(activity, teachingVideo.getVideo_url(), teachingVideo.getText_img_url(), teachingVideo.getCover_url());
                    AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_home_new_video_guide_click");
                });
            } else {
                ivTeachingVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives the screen y of the tab strip's bottom edge, or 0 before views are bound. Example: a
     * tab top at 300px with height 120px gives 420.
     */
    @Override
    public int getSortPosition() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14973, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int sortPosition = 0;
        if (driverTab != null) {
            driverTab.getLocationOnScreen(tabLocation);
            sortPosition = tabLocation[1] + this.driverTab.getHeight();
        }
        return sortPosition;
    }

    @Override
    @Nullable
    public TemporaryRouteSortView getRouteSortView() {
        return temporaryRouteSortView;
    }

    @Override
    public DriverHomeScrollCallback getScrollCallback() {
        // The home child serves as the scroll callback. The service page is not used here.
        return driverHomeFragment;
    }

    @Override
    @Nullable
    public View getSortAnchorView() {
        // The floating security-center button is the anchor for the route-sort view.
        return ivDriverSecurityCenter;
    }

    /**
     * Refreshes only the home child with refreshData(true). The service page is left as it is.
     */
    public void refreshHomePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14959, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (driverHomeFragment != null) {
            driverHomeFragment.refreshData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 14945, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1024 is passed on to the home child. Any other result stops at the base
        // class.
        if (resultCode == 1024 && this.driverHomeFragment != null) {
            this.driverHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14946, new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // AccessibilityHook starts only when the dynamic config value is exactly 1.
        if (ConfigDynamic.getInstance().getConfigm().getanti_accessibilityEnable() == 1) {
            Logger2.log((Object) "open hook accessibility");
            AccessibilityHook.start();
        }

        // Paired with BusDispatcher.postSubscribed(this) in onDestroy, so it spans the fragment's
        // whole life rather than the life of its view.
        BusDispatcher.postLocal(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState},
                this, changeQuickRedirect, false, 14947, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                View.class);
        if (proxy.isSupported) return (View) proxy.result;
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_main_driver, container,
                false);
        // Views are bound first, because the observers and initChildFragments both use bound
        // fields such as driverTab.
        ButterKnife.bind(this, view);
        observeViewModels();
        initChildFragments();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_main_title_inner_container.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            // The title bar sits below the status bar plus 24dp. For example, a 72px status bar at
            // density 3 gives 72 + 72 = 144px.
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dpToPx(mActivity, 24);
        } else {
            layoutParams.topMargin = 0;
        }
        rl_main_title_inner_container.setLayoutParams(layoutParams);
        // Three drawables for the security button, one per drag state of ImageDragView.
        ivDriverSecurityCenter.setImage(R.drawable.btn_driver_suspension_security_lift,
                R.drawable.btn_driver_suspension_security_hold, R.drawable.btn_driver_suspension_security_right);
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14955, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // State 0 clears both first-run flags, so the next startTaskChain call runs the full
        // chains again. City ids are kept, and this handler starts nothing itself.
        if (event.state == 0) {
            driverTasksStarted = false;
            serviceTasksStarted = false;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14951, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // This work runs only while the fragment is visible to the user: a deferred task chain,
        // the five header requests and the location dialog check. The two page-view reports below
        // run on every resume.
        if (getUserVisibleHint()) {
            if (needTaskRefresh) {
                startTaskChain();
                needTaskRefresh = false;
            }
            homeDriverViewModel.getAd();
            homeDriverViewModel.getConfigAd();
            homeDriverViewModel.getConfigColor();
            homeDriverViewModel.getDriverTopRightAd();
            homeDriverViewModel.getAdAboveTab();
            showOpenLocationDialog();
        }
        AdReporter.onEvent(this.mActivity, "ckd_service_sfc_driver_enterpage_main");
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_enterpage_main", (Map) null);
    }

    @OnClick({R.id.iv_main_title_icon, R.id.iv_main_msg, R.id.iv_main_title_right, R.id.ivDriverSecurityCenter})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14967, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_main_title_icon:
                if (HomeNavigator.isHomeContext(mActivity)) {
                    ((HomeActionHandler) mActivity).showRideCard();
                }
                break;
            case R.id.iv_main_msg: {
                // A true result ends the handling early, so neither the message box nor its event
                // follows.
                if (LoginNavigator.redirectToLoginIfNeeded(mActivity)) return;
                ThreshMessageBoxActivity.start(mActivity, 1);
                Map<String, Object> eventParams = new HashMap<>();
                eventParams.put("sf", 1);
                AdReporter.onEvent(mActivity, "ckd_basic_app_d_click_news", eventParams);
                break;
            }
            case R.id.ivDriverSecurityCenter:
                // When logged in, the host's banner is hidden and the click is reported. Otherwise
                // the login screen opens and nothing is reported.
                if (UserManager.isLoggedIn()) {
                    if (HomeNavigator.isHomeContext(mActivity)) {
                        ((HomeActionHandler) mActivity).setBannerVisible(false);
                    }
                    AdReporter.onEvent(mActivity, "ckd_basic_app_d_click_safeCenter");
                } else {
                    LoginNavigator.launchLogin(mActivity);
                }
                break;
            case R.id.iv_main_title_right:
                // With no top ad nothing opens, but the welfare page event is still reported.
                if (topAdEntity != null) {
                    WebviewActivity.start(mActivity, topAdEntity.getAd_url(), "", false, false, false);
                }
                AdReporter.onEvent(mActivity, "ckd_basic_app_d_enterpage_welfare");
                break;
            default:
                break;
        }
    }

    @Override
    @TargetApi(23)
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 14948,
                new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshPlus.setScrollMode(2);
        PullRefreshHeader footerView = new PullRefreshHeader(mActivity, swipeRefreshPlus);
        swipeRefreshPlus.setRefreshViewController(footerView);
        swipeRefreshPlus.setOnRefreshListener(refreshListener);
        if (driverHomeFragment != null) {
            driverHomeFragment.setBizHelper(routeOptionCallback);
        }
        // No null check is needed here, since initChildFragments in onCreateView leaves
        // carServiceFragment set in both of its branches.
        carServiceFragment.setListener(routeOptionCallback);
        driverTab.setOnTabClickedListener(this);
        // A drag beyond 50dp switches tabs. A positive distance selects home and a negative one
        // selects the service tab. The already selected tab is ignored.
        fragmentLayout.setOnScrollListener(new DragFrameLayout.OnScrollListener() {
            @Override
            public void onScroll(int distance) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(distance)}, this, changeQuickRedirect, false, 14997, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                float dragDistance = distance;
                // Example at density 3, where 50dp is 150px: a drag of 200 selects home, -200
                // selects service, and 100 changes nothing.
                if (dragDistance > ScreenUtil.dpToPx(50.0F)) {
                    if (!isDriverHomeTab) {
                        MainDriverFragment.this.onTabClicked(0, null);
                    }
                } else if (dragDistance < -ScreenUtil.dpToPx(50.0F) && isDriverHomeTab) {
                    MainDriverFragment.this.onTabClicked(1, null);
                }
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (PatchProxy.proxy(new Object[]{appBarLayout, Integer.valueOf(verticalOffset)}, this, changeQuickRedirect, false, 14998, new Class[]{AppBarLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The header counts as fully collapsed when the offset equals minus the scroll
                // range, for example range 400 and offset -400. Then the shade shows, the tab
                // background hides and the home is unlocked. Any other offset reverses these and
                // locks.
                if (appBarLayout.getTotalScrollRange() == -verticalOffset) {
                    ivShade.setVisibility(View.VISIBLE);
                    ivTabBg.setVisibility(View.GONE);
                    StringUtils2.isEmpty(upSlidingColor);
                    if (HomeNavigator.isHomeContext(mActivity))
                        ((HomeActionHandler) mActivity).setHomeLocked(false);
                } else {
                    ivShade.setVisibility(View.GONE);
                    ivTabBg.setVisibility(View.VISIBLE);
                    if (HomeNavigator.isHomeContext(mActivity))
                        ((HomeActionHandler) mActivity).setHomeLocked(true);
                }
            }
        });

    }

    /**
     * Public entry that re-evaluates the split line with the same change-only check as
     * updateSplitColor.
     */
    public void updateSplitVisibleFromPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateSplitColor();
    }

    /**
     * Applies the saved preference: 99 opens service and anything else opens home. It runs only
     * while this fragment and the home child are attached. Unlike onTabClicked, it writes no
     * preference and leaves the title bar's alpha alone.
     */
    public void toggleServiceTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14957, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (driverHomeFragment == null || !driverHomeFragment.isAdded()) return;
        if (AppPreferences.getInstance().readInt("SP_DRIVER_SERVICE_TAG", 0) == 99) {
            driverTab.setSelectTab(1, false);
            isDriverHomeTab = false;
            switchFragmentInContainer(carServiceFragment, driverHomeFragment, R.id.fl_driver_info,
                    R.anim.alpha_in, R.anim.alpha_out);
        } else {
            driverTab.setSelectTab(0, false);
            isDriverHomeTab = true;
            switchFragmentInContainer(driverHomeFragment, carServiceFragment, R.id.fl_driver_info,
                    R.anim.alpha_in, R.anim.alpha_out);
        }
        refreshTabState();
    }

    /**
     * Hands a home-page message title to the home child, if it exists.
     */
    public void notifyHomePageMessage(String message) {
        if (driverHomeFragment != null) {
            driverHomeFragment.notifyHomePageMessage(message);
        }
    }

    /**
     * The split line is grey once the visible child has scrolled past 0 and transparent otherwise.
     * Repeated calls with the same result return after one comparison.
     */
    public void updateSplitColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean shouldSplitVisible = false;
        if (isDriverHomeTab) {
            shouldSplitVisible = driverHomeFragment != null && driverHomeFragment.scrollOffset > 0;
        } else {
            shouldSplitVisible = carServiceFragment != null && carServiceFragment.getScrollOffset() > 0;
        }
        if (shouldSplitVisible == splitVisible) return;
        splitVisible = shouldSplitVisible;
        if (vSplit != null) {
            vSplit.setBackgroundColor(splitVisible
                    ? getResources().getColor(R.color.color_CED5DC, null)
                    : getResources().getColor(R.color.transparent, null));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14956,
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This can run before onCreateView, so the view model and both children are null-checked.
        // Becoming visible reloads only the above-tab ad, and both children receive the same hint.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && homeDriverViewModel != null) {
            homeDriverViewModel.getAdAboveTab();
        }
        if (carServiceFragment != null) {
            carServiceFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (driverHomeFragment != null) {
            driverHomeFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Reports the location dialog choice as click_type under a single event name.
     */
    private void trackAgreementClick(int clickType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(clickType)}, this, changeQuickRedirect, false, 14953,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("click_type", clickType);
        AdReporter.onEvent(mActivity,
                "ddcx_driver_home_page_agreement_guide_elementclick", eventParams);
    }

    @Override
    public boolean canRefresh() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14978, new Class[0],
                Boolean.TYPE);
        // Refresh is allowed only while the fragment is attached.
        return proxy.isSupported
                ? (Boolean) proxy.result
                : isAdded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeTaskEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14977, new Class[]{HomeTaskEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Type 1 defers the chain to the next visible onResume. Type 2 runs it now and makes the
        // home child reload its tasks. Every non-null event, of any type, then rechecks the
        // location dialog.
        if (event != null) {
            int type = event.getType();
            if (type == 1) {
                needTaskRefresh = true;
            } else if (type == 2) {
                startTaskChain();
                if (driverHomeFragment != null) {
                    driverHomeFragment.reloadTasks();
                }
            }
            showOpenLocationDialog();
        }
    }

    public void onPositionChanged(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 14970, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same path as a tab click, with no ad entity attached.
        onTabClicked(position, null);
    }

    /**
     * Map callbacks with no work in this fragment. Only point selection is acted on.
     */
    @Override
    public void onStatusChanged(int map_status) {
    }

    @Override
    public void onMapIdle() {
    }

    @Override
    public void onRefresh() {
    }

    public void onNearbyLineClick(String line) {
        if (PatchProxy.proxy(new Object[]{line}, this, changeQuickRedirect, false, 14958, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nearby-line clicks are handled entirely by the home child. Nothing happens before it
        // exists.
        if (driverHomeFragment != null) {
            driverHomeFragment.handleNearbyLineClick(line);
        }
    }

    /**
     * Does nothing when detached or when the activity is finishing. The replace removes whatever
     * the container holds and commits at once, without a tag.
     */
    private void replaceChildFragment(int containerId, Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(containerId), fragment}, this, changeQuickRedirect, false, 14961,
                new Class[]{Integer.TYPE, Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    public void updateTopAd(AdEntity adEntity) {
        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 14968, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null ad clears topAdEntity and hides the right icon, so a later click opens nothing.
        this.topAdEntity = adEntity;
        if (iv_main_title_right != null) {
            if (adEntity != null) {
                iv_main_title_right.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(adEntity.getImage_url(), iv_main_title_right);
            } else {
                iv_main_title_right.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setAppBarExpanded(boolean expanded) {
        if (PatchProxy.proxy(new Object[]{new Byte(expanded ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14974, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Moves the header without animation, and does nothing before views are bound.
        if (appBar != null) appBar.setExpanded(expanded, false);
    }

    private boolean hasAllPermissions(String[] permissions, FragmentActivity context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permissions, context}, this, changeQuickRedirect, false, 14954,
                new Class[]{String[].class, FragmentActivity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Returns false at the first permission not granted. An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onTabClicked(int position, AdEntityVO adEntity) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), adEntity}, this, changeQuickRedirect, false, 14962,
                new Class[]{Integer.TYPE, AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // Position 0 shows home, restores the full title bar that the scroll listener may have
        // faded, and stores 0. Position 1 shows service and reports the click but stores nothing.
        // Any other position only reruns refreshTabState.
        if (position == 0) {
            switchFragmentInContainer(driverHomeFragment, carServiceFragment, R.id.fl_driver_info,
                    R.anim.alpha_in, R.anim.alpha_out);
            driverTab.setSelectTab(0, false);
            isDriverHomeTab = true;
            rl_main_title_inner_container.setVisibility(View.VISIBLE);
            rl_main_title_inner_container.setAlpha(1);
            AppPreferences.getInstance().cacheIntPlain("SP_DRIVER_SERVICE_TAG", 0);
        } else if (position == 1) {
            switchFragmentInContainer(carServiceFragment, driverHomeFragment, R.id.fl_driver_info,
                    R.anim.alpha_in, R.anim.alpha_out);
            AdReporter.onEvent(mActivity, "ckd_basic_app_d_click_service");
            driverTab.setSelectTab(1, false);
            isDriverHomeTab = false;
        }
        refreshTabState();
    }

    /**
     * Adds showFragment under its class-name tag if it is not in yet, which is the tag
     * initChildFragments looks up after recreation. It then shows that fragment and hides the
     * other. Null fragments are skipped.
     */
    private void switchFragmentInContainer(Fragment showFragment, Fragment hideFragment, int layoutId, int enterAnim, int exitAnim) {
        if (PatchProxy.proxy(new Object[]{showFragment, hideFragment, Integer.valueOf(layoutId), Integer.valueOf(enterAnim), Integer.valueOf(exitAnim)}, this, changeQuickRedirect, false, 14965,
                new Class[]{Fragment.class, Fragment.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (showFragment != null && !showFragment.isAdded()) {
            transaction.add(layoutId, showFragment, showFragment.getClass().getName());
        }
        // setCustomAnimations applies only to operations recorded after it, so the show and hide
        // get the fade while an add recorded above does not.
        transaction.setCustomAnimations(enterAnim, exitAnim);
        // A fragment added in this same transaction is not yet isAdded, so show is not called for
        // it. It appears anyway, because newly added fragments start shown.
        if (showFragment != null && showFragment.isAdded()) {
            transaction.show(showFragment);
        }
        if (hideFragment != null && hideFragment.isAdded()) {
            transaction.hide(hideFragment);
        }
        transaction.commitNowAllowingStateLoss();
        // Flushes any other pending child transactions once this one has committed.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onPointSelected(MapPointEntity point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 14966, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (driverHomeFragment != null) {
            driverHomeFragment.setNearbyLocation(point);
        }
    }

    @Override
    public void bindEntity(NewDriverHomeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 14969, new Class[]{NewDriverHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Home data is used here only for the tab strip's red points. It is ignored when null or
        // when the fragment is detached.
        if (entity == null || !isAdded()) {
            return;
        }
        driverTab.setRedPointEntity(entity);
    }

    /**
     * Fills the banner and wires its callbacks. Each call enables the background images again
     * until the first roll.
     */
    private void renderRollAds(Activity activity, List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{activity, list}, this, changeQuickRedirect, false, 14972, new Class[]{Activity.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        rollBgEnabled = true;
        driver_rollView.setAlphaEnabled(true);
        // The adapter is built once, on the first list. Later calls swap in the new list and
        // notify, keeping the same adapter and its callbacks.
        if (rollAdapter == null) {
            rollAdapter = new RollView.RollAdapter<AdEntityVO>(list) {
                @Override
                public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO data) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, parent, convertView, data}, this, changeQuickRedirect, false, 15001,
                            new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                    if (proxy.isSupported) return (View) proxy.result;
                    // Reuses convertView when one is given and inflates the ad item only when none
                    // is.
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        convertView =
                                XMLParseInstrumentation.inflate(inflater, R.layout.item_index_ad, null);
                    }
                    if (data != null) {
                        EmojiconTextView emojiconTextView = (EmojiconTextView) convertView.findViewById(R.id.emojiconTextView);
                        ImageView iv_notice = (ImageView) convertView.findViewById(R.id.iv_notice);
                        try {
                            JSONObject jsonObject = null;
                            // Text colour comes from the rich-content key descriptionv2_color,
                            // with #F9FEFF as the default. A JSON or colour parse failure leaves
                            // the colour as it was, and the text and icon are still set below.
                            if (data.getPersonal() != null) {
                                jsonObject = new JSONObject(data.getPersonal().getRichContent());
                            }
                            String paletteColor = jsonObject != null ? jsonObject.optString("descriptionv2_color") : "";
                            if (!StringUtils2.isEmpty(paletteColor)) {
                                emojiconTextView.setTextColor(Color.parseColor(paletteColor));
                            } else {
                                emojiconTextView.setTextColor(Color.parseColor("#F9FEFF"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (emojiconTextView != null && data.getInformation() != null) {
                            emojiconTextView.setText(data.getInformation().getDescriptionv2());
                        }
                        if (iv_notice != null && data.getInformation() != null) {
                            ImageLoader.loadWithResourcePlaceholders(data.getInformation().getImageUrl(), iv_notice, R.drawable.icon_smiling_face_gray);
                        }
                        if (context != null) {
                            // Exposure is reported each time a view is bound with data, whether or
                            // not the view was reused.
                            AdReporter.reportAdVoExposure(context, emojiconTextView, data);
                        }
                    }
                    return convertView;
                }

                @Override
                public void onItemSelected(AdEntityVO data, int position) {
                    if (PatchProxy.proxy(new Object[]{data, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15002, new Class[]{AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onItemSelected(data, position);
                    if (data != null) {
                        // Only rich content can set the arrow icon and the background image.
                        // Without it, the information image goes into the arrow view.
                        if (data.getPersonal() != null && !StringUtils2.isEmpty(data.getPersonal().getRichContent())) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.getPersonal().getRichContent());
                                String icon_url = jsonObject.optString("arrow_icon_image");
                                String icon_bg_url = jsonObject.optString("background_image");
                                if (!StringUtils2.isEmpty(icon_url)) {
                                    ImageLoader.loadWithResourcePlaceholders(icon_url, iv_close_rollView, R.drawable.icon_arrow_right_white);
                                } else {
                                    iv_close_rollView.setImageResource(R.drawable.icon_arrow_right_white);
                                }
                                // Backgrounds are set only before the first roll since the last
                                // render. After that, onItemRolled controls both background views.
                                if (rollBgEnabled) {
                                    if (!StringUtils2.isEmpty(icon_bg_url)) {
                                        ImageLoader.loadImage(icon_bg_url, iv_rollView_bg);
                                        ImageLoader.loadImage(icon_bg_url, iv_rollView_bg_bg);
                                        iv_rollView_bg.setVisibility(View.VISIBLE);
                                        iv_rollView_bg_bg.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_rollView_bg.setVisibility(View.VISIBLE);
                                        Glide.with(activity).load(Integer.valueOf(R.drawable.bg_driver_home_text_advertisement)).into(iv_rollView_bg);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (data.getInformation() != null) {
                                ImageLoader.loadWithResourcePlaceholders(data.getInformation().getImageUrl(), iv_close_rollView, R.drawable.icon_arrow_right_white);
                            }
                            // Here the default artwork is set as the view's background, not its
                            // image, and rollBgEnabled is not consulted.
                            iv_rollView_bg.setVisibility(View.VISIBLE);
                            iv_rollView_bg.setBackgroundResource(R.drawable.bg_driver_home_text_advertisement);
                        }
                    }
                }

                @Override
                public void onItemRolled(AdEntityVO dataOne, AdEntityVO dataTwo, int position) {
                    if (PatchProxy.proxy(new Object[]{dataOne, dataTwo, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15003, new Class[]{AdEntityVO.class, AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // From now on, selections leave the backgrounds to this method until
                    // renderRollAds runs again.
                    rollBgEnabled = false;
                    // A null personal field on either entry throws inside the try. The catch skips
                    // the image loads, but the fade below still runs.
                    try {
                        JSONObject jsonObj = new JSONObject(dataOne.getPersonal().getRichContent());
                        String icon_bg_url_1 = jsonObj.optString("background_image");
                        jsonObj = new JSONObject(dataTwo.getPersonal().getRichContent());
                        String icon_bg_url_2 = jsonObj.optString("background_image");
                        if (!StringUtils2.isEmpty(icon_bg_url_1)) {
                            ImageLoader.loadImage(icon_bg_url_1, iv_rollView_bg);
                            iv_rollView_bg.setVisibility(View.VISIBLE);
                        }
                        if (!StringUtils2.isEmpty(icon_bg_url_2)) {
                            ImageLoader.loadImage(icon_bg_url_2, iv_rollView_bg_bg);
                            iv_rollView_bg_bg.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }

                    if (iv_rollView_bg.getAnimation() != null) {
                        iv_rollView_bg.getAnimation().cancel();
                    }
                    iv_rollView_bg.clearAnimation();
                    // Cross-fade over 400ms: the front image goes from 1 to 0.5 while the back
                    // image goes from 0.5 to 1. fillAfter keeps the end alpha, and each roll
                    // restarts from these fixed values.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
                    alphaAnimation.setDuration(400);
                    alphaAnimation.setFillAfter(true);
                    iv_rollView_bg.startAnimation(alphaAnimation);
                    if (iv_rollView_bg_bg.getAnimation() != null) {
                        iv_rollView_bg_bg.getAnimation().cancel();
                    }
                    iv_rollView_bg_bg.clearAnimation();
                    AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.5f, 1f);
                    alphaAnimation2.setDuration(400);
                    alphaAnimation2.setFillAfter(true);
                    iv_rollView_bg_bg.startAnimation(alphaAnimation2);
                }
            };
            driver_rollView.setAdapter(rollAdapter);
        } else {
            rollAdapter.setDataList(list);
            rollAdapter.notifyDataChanged();
        }
        // Rebound on every call so clicks resolve against the newest list. Positions outside 0 to
        // size-1 and null entries are ignored.
        driver_rollView.setOnItemClick((view, position) -> {
            if (PatchProxy.proxy(new Object[]{list, activity, view, Integer.valueOf(position)}, null, changeQuickRedirect, true, 14979,
                    new Class[]{List.class, Activity.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (list != null && position >= 0 && position < list.size() && list.get(position) != null) {
                list.size();
                AdEntityVO entity = list.get(position);
                if (entity != null) {
                    AdReporter.handleAdVoAction(activity, entity);
                }
            }
        });
    }

    /**
     * Alias of onStatusChanged, which does nothing here.
     */
    public void onMapStateChanged(int state) {
        onStatusChanged(state);
    }

    /**
     * Alias of onMapIdle, which does nothing here.
     */
    public void onMapMoveEnd() {
        onMapIdle();
    }

    /**
     * Alias of onPointSelected, so the point reaches the home child.
     */
    public void onLocationSelected(MapPointEntity point) {
        onPointSelected(point);
    }

    /**
     * Alias of updateTopAd. Unlike the observer, it passes null through, which hides the icon.
     */
    public void setAd(AdEntity adEntity) {
        updateTopAd(adEntity);
    }

    /**
     * Refreshes only the home child, like refreshHomePage.
     */
    public void onSwitchIn() {
        refreshHomePage();
    }

    /**
     * Same path as onSwitchIn: only the home child refreshes.
     */
    public void refresh() {
        refreshHomePage();
    }

    /**
     * Forwards the line to the home child through onNearbyLineClick.
     */
    public void updateRoute(String line) {
        onNearbyLineClick(line);
    }

    /**
     * Same path as a posted tab index: 0 and 1 switch tabs, and any other value only refreshes the
     * tab state.
     */
    public void switchTab(int position) {
        onPositionChanged(position);
    }
}
