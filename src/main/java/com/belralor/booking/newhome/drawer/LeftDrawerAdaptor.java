/*
 * Runs the home screen's left sidebar drawer. It binds the sidebar views, wires them into a
 * DiDaDrawerLayout, observes shared view models for sidebar ads, weather and refresh events, and
 * swaps the sidebar background between driver and passenger images. attachView must run first: it
 * sets drawerLayout, binds the views, registers the observers, configures the drawer and then
 * creates the LeftDrawerController. Home mode 2 selects the driver panel, and any other mode
 * selects the passenger panel. Opening the drawer triggers data loads. Closing it restores the
 * background and hides the sidebar.
 */
package com.belralor.booking.newhome.drawer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdPersonal;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.LeftDrawerController;
import com.belralor.booking.home.widget.DiDaDrawerLayout;
import com.belralor.booking.home.widget.ScreenShotView;
import com.belralor.booking.home.widget.SidebarImageViewBg;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.widget.DUnverifiedWeChatDialog;
import com.belralor.booking.newhome.driver.viewmodel.MainShareDriverViewModel;
import com.belralor.booking.newhome.passenger.viewmodel.MainShareMapViewModel;
import com.belralor.booking.util.MKUtils;

import app.util.GlideImageUtils;
import app.device2.ImageLoader;
import app.util2.ScreenUtil;
import app.util2.DateUtils2;
import app.util2.AdReporter;
import app.util2.AdClickHelper;
import com.belralor.booking.me.controller.UserManager;
import app.home.main.HomeControllerBase;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.home.index.MapStateListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 侧边栏适配器
 */
public class LeftDrawerAdaptor extends HomeControllerBase {

    /**
     * ButterKnife fills the bound views in attachView, so they are null before that call.
     */
    @BindView(R.id.rl_main_container)
    public FrameLayout flMainContainer;

    @BindView(R.id.rl_index_new_left_container)
    public ViewGroup rl_index_new_left_container;

    @BindView(R.id.rl_index_new_map_container)
    public FrameLayout flMap;

    @BindView(R.id.flPassenger)
    public FrameLayout flPassenger;

    @BindView(R.id.scaleView)
    public ScreenShotView scaleView;

    @BindView(R.id.whiteMask)
    public View whiteMask;

    @BindView(R.id.fakeHead)
    public View fakeHead;

    @BindView(R.id.ivIndexBg)
    public SidebarImageViewBg ivIndexBg;

    /**
     * The view models are fetched from the activity-scoped ViewModelProvider in observeViewModels,
     * so they are shared with anything else using the same activity.
     */
    public IndexViewModel indexViewModel;
    public MainShareMapViewModel mapViewModel;
    public MainShareDriverViewModel driverViewModel;
    /**
     * Set to null when the latest sidebar ad has no image. onDrawerClosed then falls back to a
     * local drawable instead of loading a URL.
     */
    public String driverImageUrl;
    public String passengerImageUrl;

    /**
     * Created in initController, after the observers are registered.
     */
    public LeftDrawerController controller;

    /**
     * This is the root indexView passed to attachView, cast to the drawer type.
     */
    public DiDaDrawerLayout drawerLayout;
    /**
     * The latest sidebar ad entities are kept so that loading a background can attach that ad's
     * click handling to ivIndexBg.
     */
    public AdEntityVO driverAdEntity;
    public AdEntityVO passengerAdEntity;

    /**
     * Ignored while logged out, so the fake head keeps whatever visibility it already has.
     */
    public void updateFakeHeadVisible(boolean visible) {
        if (UserManager.isLoggedIn()) {
            setFakeHeadVisible(visible);
        }
    }

    /**
     * Dereferences drawerLayout without a null check, so it is only usable after attachView.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isOpen();
    }

    /**
     * A null target is ignored, and the drawer keeps its previous target view.
     */
    public void setDrawerTargetView(View drawerTargetView) {
        if (drawerTargetView != null) {
            drawerLayout.setTargetView(drawerTargetView);
        }
    }

    /**
     * Does nothing before attachView has set drawerLayout.
     */
    public void setBaiduMap(MapSelectPointFragment selectPointFragment) {
        if (drawerLayout != null) {
            drawerLayout.setBaiduMap(selectPointFragment);
        }
    }

    public void setFakeHeadVisible(boolean visible) {
        if (fakeHead != null) {
            fakeHead.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns true only when this call actually closed the drawer, so a caller can treat the call
     * as having consumed the action.
     */
    public boolean closeDrawerIfOpen() {
        if (drawerLayout != null && drawerLayout.isOpen()) {
            drawerLayout.close();
            return true;
        }
        return false;
    }

    public void updatePromote(DriverPromoteInfo driverPromoteInfo) {
        if (controller != null) {
            controller.setPromoteInfo(driverPromoteInfo);
        }
    }

    /**
     * Model 1 updates the passenger switches and model 2 the driver switches. A null config or any
     * other model value changes nothing.
     */
    public void updateSystemConfig(HomeConfig.SystemConfig systemConfig, int model) {
        if (systemConfig != null) {
            switch (model) {
                case 1:
                    controller.setPassengerSwitchConfig(systemConfig);
                    break;
                case 2:
                    controller.setDriverSwitchConfig(systemConfig);
                    break;
            }
        }
    }

    /**
     * Delegates to the drawer's reset() and is skipped before attach.
     */
    public void hideDrawer() {
        if (drawerLayout != null) {
            drawerLayout.reset();
        }
    }

    /**
     * Delegates to the drawer's bounce().
     */
    public void expandDrawer() {
        if (drawerLayout != null) {
            drawerLayout.bounce();
        }
    }

    /**
     * Hides the main container when the drawer is not open or the user is logged out. For example,
     * an open drawer with a logged-in user leaves it visible.
     */
    public void hideMainContainerIfClosed() {
        if (!isDrawerOpen() || !UserManager.isLoggedIn()) {
            flMainContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the drawer's open().
     */
    public void resetDrawer() {
        if (drawerLayout != null) {
            drawerLayout.open();
        }
    }

    public void onDrawerHidden() {
        if (controller != null) {
            controller.refreshRedDots();
        }
    }

    public void clearController() {
        if (controller != null) {
            controller.refreshEnterpriseEntrance();
        }
    }

    /**
     * Clears both red markers when a controller exists, and hides the fake head in every case.
     */
    public void hideHeadViews() {
        if (controller != null) {
            controller.setMoneyRed(false);
            controller.setCompaniesPayRed(false);
        }
        setFakeHeadVisible(false);
    }

    /**
     * Mode 2 always shows the driver background. Other modes show the passenger panel, but use the
     * driver drawable when HomeNavigator.isHomeForeground is true.
     */
    public void updateBackground() {
        switch (((HomeActionHandler) activity).getHomeMode()) {
            case 2:
                if (controller != null) {
                    controller.showDriverPanel();
                }
                ivIndexBg.setImageResource(R.drawable.bg_sidebar_driver);
                break;

            default:
                if (controller != null) {
                    controller.showPassengerPanel();
                }
                ivIndexBg.setImageResource(HomeNavigator.isHomeForeground(activity) ? R.drawable.bg_sidebar_driver : R.drawable.bg_sidebar_passenger);
                break;
        }
    }

    /**
     * Without bound views there is nothing to link. A null personal entry clears the touch-area
     * link, passing height 0 and an empty URL. Otherwise the "skin_url" rich-content value is
     * linked over the container's current height, with a delay argument of 50.
     */
    private void applyPersonalSkin(AdPersonal adPersonal) {
        if (rl_index_new_left_container == null) {
            return;
        }
        if (adPersonal == null) {
            AdClickHelper.setTouchAreaLink(activity, rl_index_new_left_container, 0, "");
            return;
        }
        String url = AdClickHelper.getRichContentValue(adPersonal, "skin_url");
        AdClickHelper.setTouchAreaLinkDelayed(activity, rl_index_new_left_container, rl_index_new_left_container.getHeight(), url, 50, false);
    }

    private void observeViewModels() {
        indexViewModel = new ViewModelProvider(activity).get(IndexViewModel.class);
        mapViewModel = new ViewModelProvider(activity).get(MainShareMapViewModel.class);
        driverViewModel = new ViewModelProvider(activity).get(MainShareDriverViewModel.class);
        // Each observer is tied to the activity lifecycle, so callbacks stop when the activity is
        // destroyed.
        indexViewModel.getDriverBottomAd().observe(activity, adInfoVO -> {
            controller.setDriverBottomAd(adInfoVO);
        });
        indexViewModel.getDriverSidebarAd().observe(activity, adInfoVO -> {
            driverAdEntity = adInfoVO;
            // A missing ad or empty image URL resets the stored URL to null, so later background
            // refreshes use the bundled drawable.
            if (adInfoVO != null && !TextUtils.isEmpty(adInfoVO.getImageUrl())) {
                driverImageUrl = adInfoVO.getImageUrl();
                loadDriverBackground();
            } else {
                driverImageUrl = null;
            }
            // Both the driver and passenger sidebar observers apply the personal skin, so
            // whichever emits last decides the touch-area link.
            applyPersonalSkin(adInfoVO != null ? adInfoVO.getPersonal() : null);
        });
        indexViewModel.getPassengerSidebarAd().observe(activity, adInfoVO -> {
            passengerAdEntity = adInfoVO;
            if (adInfoVO != null && !TextUtils.isEmpty(adInfoVO.getImageUrl())) {
                passengerImageUrl = adInfoVO.getImageUrl();
                loadPassengerBackground(passengerImageUrl);
            } else {
                passengerImageUrl = null;
            }
            applyPersonalSkin(adInfoVO != null ? adInfoVO.getPersonal() : null);
        });
        indexViewModel.getPassengerBottomAd().observe(activity, adInfoVO -> {
            controller.setPassengerBottomAd(adInfoVO);
        });
        indexViewModel.getDriverSideAd().observe(activity, adInfoVO -> {
            controller.setDriverSidebarAd(adInfoVO);
        });
        indexViewModel.getPassengerSideAd().observe(activity, adInfoVO -> {
            controller.setPassengerSidebarAd(adInfoVO);
        });
        indexViewModel.getWeatherInfo().observe(activity, driverWeatherInfo -> {
            controller.bindWeather(driverWeatherInfo);
        });
        // A forced refresh re-sends the current map point to the controller. That point is null if
        // the map has not emitted one yet.
        indexViewModel.getForceRefreshEvent().observe(activity, aBoolean -> {
            if (controller != null) {
                controller.onLocationChanged(mapViewModel.mapPoint.getValue());
            }
        });
    }

    /**
     * Hands every bound view to the drawer layout, which animates them together. This needs
     * attachView to have bound the views first.
     */
    private void setupDrawer() {
        ScreenUtil.setLightStatusBar(activity);
        drawerLayout.setScreenShotView(scaleView);
        drawerLayout.setSideView(rl_index_new_left_container);
        drawerLayout.setMapView(flMap);
        drawerLayout.setScaleView(flMainContainer);
        drawerLayout.setWhiteMask(whiteMask);
        drawerLayout.setPassengerView(flPassenger);
        drawerLayout.setDrawerListener(new DiDaDrawerLayout.DrawerListener() {
            @Override
            public void onOpenStart() {
                // Requests user info only when a cid exists but the cached user or its driver info
                // is missing.
                V3UserInfoEntity v3UserInfoEntity = UserManager.getUserInfo();
                if (!TextUtils.isEmpty(UserManager.getCid()) &&
                        (v3UserInfoEntity == null || v3UserInfoEntity.getDriverInfo() == null)) {
                    indexViewModel.requestUserInfo(true);
                }
                // Besides forwarding the location, this makes the sidebar and background visible
                // again after onDrawerClosed set them to INVISIBLE.
                onMapPointChanged(mapViewModel.mapPoint.getValue());
                // Mode 2 loads driver ads and the driver sidebar. Mode 1 in the foreground state
                // loads the driver sidebar, ads(1, true) and marks a driver refresh. Otherwise it
                // loads ads(1, false) and the passenger sidebar.
                if (((HomeActionHandler) activity).getHomeMode() == 2) {
                    indexViewModel.loadSidebarAds(2, HomeNavigator.isHomeForeground(activity));
                    indexViewModel.loadDriverSidebar();
                } else {
                    if (HomeNavigator.isHomeForeground(activity)) {
                        indexViewModel.loadDriverSidebar();
                        indexViewModel.loadSidebarAds(1, true);
                        driverViewModel.markRefreshRequested();
                    } else {
                        indexViewModel.loadSidebarAds(1, false);
                        indexViewModel.loadPassengerSidebar();
                    }
                }
                // The first argument is the foreground flag, which trackHeadClick treats as the
                // driver case.
                trackHeadClick(HomeNavigator.isHomeForeground(activity), ((HomeActionHandler) activity).getHomeMode());
            }

            @Override
            public void onOpened() {
                // These loads run only once the drawer has fully opened, not at the start of the
                // drag.
                indexViewModel.loadWeather();
                indexViewModel.loadDriverPromote();
                indexViewModel.refreshSidebarAsync();
            }

            @Override
            public void onClosed() {
                ((MapStateListener) activity).onHomeReset();
                onDrawerClosed();
            }

            @Override
            public void onDragged() {

            }
        });
        drawerLayout.setLeftInterceptView(fakeHead);
        // Tapping the sidebar container or the screenshot view closes the drawer.
        rl_index_new_left_container.setOnClickListener(v -> {
            drawerLayout.close();
        });
        scaleView.setOnClickListener(v -> {
            drawerLayout.close();
        });
        //设置按钮更改边距
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) fakeHead.getLayoutParams();
        // On API 19 and above the status bar height is added to the 10dp margin. For example, with
        // a 24dp status bar the button sits 34dp from the top.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            marginLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(activity) + (int) ScreenUtil.dpToPx(10);
        } else {
            marginLayoutParams.topMargin = (int) ScreenUtil.dpToPx(10);
        }
        fakeHead.setLayoutParams(marginLayoutParams);

        // The logged-out branch also clears the red markers through hideHeadViews.
        if (UserManager.isLoggedIn()) {
            setFakeHeadVisible(true);
        } else {
            setFakeHeadVisible(false);
            hideHeadViews();
        }
        drawerLayout.setOnInterceptListener(new DiDaDrawerLayout.InterceptListener() {
            @Override
            public void onIntercept() {
                // Shows the WeChat dialog and records today's compact date under
                // "sp_show_driver_wechat" in MKUtils.
                DUnverifiedWeChatDialog.newInstance().show(activity.getSupportFragmentManager(), DUnverifiedWeChatDialog.class.getName());
                MKUtils.INSTANCE.putValue("sp_show_driver_wechat", (Object) DateUtils2.getTodayCompact());
            }
        });
    }

    /**
     * Restores the mode-appropriate panel and background, then hides the sidebar with INVISIBLE.
     * INVISIBLE keeps its layout space, unlike GONE.
     */
    public void onDrawerClosed() {
        switch (((HomeActionHandler) activity).getHomeMode()) {
            case 2:
                if (controller != null) {
                    controller.showDriverPanel();
                }
                if (!TextUtils.isEmpty(driverImageUrl)) {
                    loadDriverBackground();
                } else {
                    ivIndexBg.setImageResource(R.drawable.bg_sidebar_driver);
                }

                break;

            default:
                if (controller != null) {
                    controller.showPassengerPanel();
                }
                // In the foreground state the passenger branch still uses the driver ad image,
                // matching the driver drawable fallback.
                String url = HomeNavigator.isHomeForeground(activity) ? driverImageUrl : passengerImageUrl;
                if (!TextUtils.isEmpty(url)) {
                    loadPassengerBackground(url);
                } else {
                    ivIndexBg.setImageResource(HomeNavigator.isHomeForeground(activity) ? R.drawable.bg_sidebar_driver : R.drawable.bg_sidebar_passenger);
                }
                break;
        }
        rl_index_new_left_container.setVisibility(View.INVISIBLE);
        ivIndexBg.setVisibility(View.INVISIBLE);
    }

    /**
     * Also called from onOpenStart. It is the step that makes the sidebar content visible again.
     */
    public void onMapPointChanged(MapPointEntity mapPointEntity) {
        if (controller != null) {
            controller.onLocationChanged(mapPointEntity);
        }
        rl_index_new_left_container.setVisibility(View.VISIBLE);
        ivIndexBg.setVisibility(View.VISIBLE);
    }

    /**
     * Paints a grey backing colour before the image arrives, and wires the driver ad's click
     * handling onto the background view.
     */
    private void loadDriverBackground() {
        ivIndexBg.setBackgroundColor(Color.parseColor("#5C6A78"));
        if (driverAdEntity != null) {
            AdReporter.handleAdVoClick(activity, ivIndexBg, driverAdEntity);
        }
        ImageLoader.load(activity, driverImageUrl, ivIndexBg, R.drawable.bg_sidebar_driver, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide continue its normal failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // In Glide, returning true means the listener handled the resource and it is not
                // set on the target. So the driver image is shown only in mode 2 or the foreground
                // state. For example, mode 1 outside the foreground returns true, and the image is
                // not applied.
                return ((HomeActionHandler) activity).getHomeMode() != 2 &&
                        !HomeNavigator.isHomeForeground(activity);
            }
        });
    }

    private void loadPassengerBackground(String passengerImageUrl) {
        // The grey backing appears only in the foreground state. Otherwise the backing is
        // transparent.
        ivIndexBg.setBackgroundColor(HomeNavigator.isHomeForeground(activity) ? Color.parseColor("#5C6A78") : Color.TRANSPARENT);
        if (passengerAdEntity != null) {
            AdReporter.handleAdVoClick(activity, ivIndexBg, passengerAdEntity);
        }
        // The placeholder follows the same foreground rule as the backing colour: the driver
        // drawable in the foreground state, otherwise the passenger drawable.
        int placeHolder = 0;
        if (HomeNavigator.isHomeForeground(activity)) {
            placeHolder = R.drawable.bg_sidebar_driver;
        } else {
            placeHolder = R.drawable.bg_sidebar_passenger;
        }
        ImageLoader.load(activity, passengerImageUrl, ivIndexBg, placeHolder, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returns true in mode 1, so Glide does not apply the loaded image to ivIndexBg.
                // In any other mode the image is set.
                return ((HomeActionHandler) activity).getHomeMode() != 1;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void attachView(BaseActivity activity, View indexView, int mode) {
        // Binding must happen before observeViewModels and setupDrawer, which dereference bound
        // views. initController runs last and creates the controller the observers use.
        super.attachView(activity, indexView, mode);
        drawerLayout = (DiDaDrawerLayout) indexView;
        ButterKnife.bind(this, indexView);
        observeViewModels();
        setupDrawer();
        initController(mode);
    }

    /**
     * Builds the controller over the sidebar container. It shows the panel and default background
     * for the starting mode, and tells the activity to refresh its home state.
     */
    private void initController(int mode) {
        controller = new LeftDrawerController(activity, rl_index_new_left_container);
        switch (mode) {
            case 2:
                controller.showDriverPanel();
                ((MapStateListener) activity).onHomeRefresh();
                ivIndexBg.setImageResource(R.drawable.bg_sidebar_driver);
                break;

            default:
                controller.showPassengerPanel();
                ((MapStateListener) activity).onHomeRefresh();
                ivIndexBg.setImageResource(HomeNavigator.isHomeForeground(activity) ? R.drawable.bg_sidebar_driver : R.drawable.bg_sidebar_passenger);
                break;
        }
    }

    /**
     * isDriver is the foreground flag. The driver case sends a certification head event with type
     * 1. Otherwise the event name depends on whether the mode is 2.
     */
    private void trackHeadClick(boolean isDriver, int mode) {
        if (isDriver) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", 1);
            AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_certification_head_click", params);
        } else {
            AdReporter.onEvent(DiDaApplicationLike.context, mode == 2 ? "ckd_basic_app_d_click_head" : "ckd_basic_app_p_click_head");
        }
    }

    /**
     * 侧边栏打开时刷新
     */
    public void refreshOnDrawerOpened() {
        // Nothing is refreshed unless the drawer is attached, currently open and has a controller.
        if (drawerLayout == null || !drawerLayout.isOpen() || controller == null) {
            return;
        }
        // Unlike onOpenStart, this neither requests user info nor changes sidebar visibility. It
        // repeats only the location update and the mode-based loads.
        controller.onLocationChanged(mapViewModel.mapPoint.getValue());
        if (((HomeActionHandler) activity).getHomeMode() == 2) {
            indexViewModel.loadSidebarAds(2, HomeNavigator.isHomeForeground(activity));
            indexViewModel.loadDriverSidebar();
        } else {
            if (HomeNavigator.isHomeForeground(activity)) {
                indexViewModel.loadDriverSidebar();
                indexViewModel.loadSidebarAds(1, true);
                driverViewModel.markRefreshRequested();
            } else {
                indexViewModel.loadSidebarAds(1, false);
                indexViewModel.loadPassengerSidebar();
            }
        }
    }

    @Override
    public void onModeChanged(int oldMode, int newMode) {

    }

    @Override
    public boolean hasPendingContent() {
        // Reports pending content by closing an open drawer, and returns true only when a close
        // happened.
        return closeDrawerIfOpen();
    }
}
