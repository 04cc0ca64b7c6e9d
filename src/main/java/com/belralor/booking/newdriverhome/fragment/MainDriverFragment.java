/*
 * Runs the driver home screen. It inflates and binds the layout, then places one of two child
 * fragments, the driver home page or car service, into a single container, and keeps the tab
 * strip, pull-to-refresh wrapper, collapsing header and top banners in step with whichever child
 * is showing. Data arrives through LiveData observers on an activity-scoped IndexViewModel (city
 * id, user, login, sidebar counts) and a fragment-scoped HomeDriverViewModel (ads, colors,
 * above-tab banners), and each observer writes straight into header views. isHomeTabSelected is
 * the shared state that refresh, task dispatch and the split line all read to decide which child
 * to act on. onCreateView binds views first, then registers observers, then creates the children,
 * and onViewCreated wires listeners onto those children afterwards, so observers null-check the
 * child fields.
 */
package com.belralor.booking.newdriverhome.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.belralor.booking.home.fragment.HomeDriverCarServiceFragment;
import com.belralor.booking.home.fragment.DriverHomePageFragment;
import com.belralor.booking.home.fragment.HomeDriverViewModel;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ImageDragView;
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
import app.log2.Logger2;
import app.push.BusDispatcher;
import app.shared.base.bus.event.ChatEvent;
import app.chat.model.LoginStateEvent;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.LoginNavigator;
import app.util.StringUtils2;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import app.driver.home.DriverHomeScrollCallback;
import app.driver.home.DriverHomeView;
import app.driver.home.refresh.PullRefreshController;
import accessibility.AccessibilityHook;
import app.home.view.RouteOptionCallback;
import app.popup.task.NotificationDialogTask;
import app.launch.step.update.PermissionTask;
import app.boot.task.CommutingSettingsTask;
import app.boot.task.CouponTask;
import app.boot.task.CouponTipTask;
import app.boot.task.DriverRejectTipsTask;
import app.boot.task.EcoModeGuideTask;
import app.boot.task.FullScreenAdTask;
import app.boot.task.NpsSurveyTask;
import app.boot.task.SceneNightTask;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.LocationPhonePermission;
import app.util2.ScreenUtil;
import app.util2.ShapeDrawables;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Instrumented
public class MainDriverFragment extends BaseFragment implements ScrollTitleView.OnTabClickedListener, MapSelectPointFragment.MapSelectCallback, DriverHomeView {

    /**
     * Redirect hook passed to every PatchProxy.proxy call in this class; whenever a call reports
     * isSupported, the method returns at once (or returns proxy.result) and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.collapsingToolbarLayout)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.img_rollView_bg)
    public ImageView img_rollView_bg;
    @BindView(R.id.iv_driver_config)
    public ImageView iv_driver_config;
    @BindView(R.id.iv_rollView_bg)
    public CustomRoundImageView iv_rollView_bg;
    @BindView(R.id.iv_rollView_bg_bg)
    public CustomRoundImageView iv_rollView_bg_bg;
    @BindView(R.id.iv_driver_config_shadow)
    public ImageView iv_driver_config_shadow;
    @BindView(R.id.ivShade)
    public ImageView ivShade;
    @BindView(R.id.iv_main_msg)
    public ImageView ivMainMsg;
    @BindView(R.id.iv_main_title_icon)
    public CircleImageView ivMainTitleIcon;
    @BindView(R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedPoint;
    @BindView(R.id.iv_main_title_msg_red)
    public ImageView ivMainTitleMsgRed;
    @BindView(R.id.tv_unread_count)
    public TextView tvUnreadCount;
    @BindView(R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(R.id.iv_main_title_right)
    public ImageView iv_main_title_right;
    @BindView(R.id.tvWelcomeWord)
    public TextView tvWelcomeWord;
    @BindView(R.id.rl_main_title_inner_container)
    public ViewGroup rl_main_title_inner_container;
    @BindView(R.id.appBar)
    public AppBarLayout appBar;
    /**
     * Container that both child fragments are placed into (R.id.fl_driver_info); it also reports
     * vertical drags, which onViewCreated turns into tab switches.
     */
    @BindView(R.id.fl_driver_info)
    public DragFrameLayout fragmentLayout;
    @BindView(R.id.driverTab)
    public ScrollTitleView driverTab;
    @BindView(R.id.vSplit)
    public View vSplit;
    @BindView(R.id.swipeRefreshPlus)
    public SwipeRefreshPlus swipeRefreshPlus;
    public CoordinatorLayout.LayoutParams layoutParams;
    @BindView(R.id.driver_rollView)
    public RollView driver_rollView;
    @BindView(R.id.rl_driver_rollView)
    public RelativeLayout rl_driver_rollView;
    @BindView(R.id.ivTeachingVideo)
    public CustomRoundImageView ivTeachingVideo;
    @BindView(R.id.rl_driver_config)
    public RelativeLayout rl_driver_config;
    @BindView(R.id.rl_driver_content)
    public RelativeLayout rl_driver_content;
    @BindView(R.id.includeTopAd)
    public View mIncludeTopAd;
    @BindView(R.id.iv_atmosphere)
    public ImageView mIvAtmosphere;
    @BindView(R.id.ivDriverSecurityCenter)
    public ImageDragView ivDriverSecurityCenter;
    @BindView(R.id.llAll)
    public DragViewLayout llAll;

    /**
     * Both child references are either recovered from the child fragment manager or created in
     * initChildFragments; most callers below still null-check them.
     */
    public DriverHomePageFragment driverHomePageFragment;
    public HomeDriverCarServiceFragment carServiceFragment;
    /**
     * True while the driver home page is the visible child, false for car service; the default of
     * true matches tab index 0.
     */
    public boolean isHomeTabSelected = true;
    /**
     * Last state painted on the split line, so updateSplitColor repaints only when the state
     * actually changes.
     */
    public boolean splitVisible;

    /**
     * Ad most recently passed to setTopAd; the top-right icon click opens its URL when it is
     * non-null.
     */
    public AdEntity topAdEntity;
    /**
     * Set to true on every bindRollAds call and set to false once the roll view first rolls; while
     * it is true, onItemSelected may reload the background images, and after that onItemRolled
     * alone sets them.
     */
    public boolean rollBackgroundEnabled = true;
    /**
     * Records whether the last app bar offset was fully collapsed, so the layout changes in the
     * offset listener run only on a transition and not on every offset event.
     */
    public boolean appBarCollapsed = false;
    /**
     * Color string taken from the atmosphere config; refreshed each time the config color LiveData
     * emits.
     */
    public String upSlidingBackgroundColor;
    public String extra;
    public RollView.RollAdapter rollAdapter;
    public IndexViewModel indexViewModel;
    public HomeDriverViewModel homeDriverViewModel;

    /**
     * Ensures ResumeOnProcessingRideTask is appended to at most one task launch for the life of
     * this fragment instance.
     */
    public boolean resumeTaskAdded;
    /**
     * guideTaskAdded and lastGuideIndex record whether the full home task list has been launched
     * and for which city id; a LoginStateEvent with state 0 clears the flag.
     */
    public boolean guideTaskAdded;
    public Integer lastGuideIndex;
    /**
     * Same pair of flag and last city id for the car service tab's task launch.
     */
    public boolean carServiceGuideAdded;
    public Integer lastCarServiceIndex;
    /**
     * Set by ChatEvent type 1 and consumed by the next onResume while the fragment is visible,
     * which then runs dispatchHomeTasks once.
     */
    public boolean needsRefresh;
    /**
     * Last city id delivered by IndexViewModel; used to seed homeDriverViewModel when it is
     * created.
     */
    public Integer indexTabType;

    /**
     * Pull-down reloads only the visible child's data, then always re-requests the same five ad
     * and config fetches that onResume makes. The spinner is stopped later, when a child calls
     * back through homePageListener.
     */
    public SwipeRefreshPlus.OnRefreshListener refreshListener = new SwipeRefreshPlus.OnRefreshListener() {

        @Override
        public void onPullUpToRefresh() {}

        @Override
        public void onPullDownToRefresh() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22501, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (isHomeTabSelected && driverHomePageFragment != null) {
                driverHomePageFragment.reloadHomeRides();
                driverHomePageFragment.reloadPageAds();
            }
            if (!isHomeTabSelected && carServiceFragment != null) {
                carServiceFragment.refreshData(true);
            }
            homeDriverViewModel.getAd();
            homeDriverViewModel.getConfigAd();
            homeDriverViewModel.getConfigColor();
            homeDriverViewModel.getDriverTopRightAd();
            homeDriverViewModel.getAdAboveTab();
        }
    };

    /**
     * Given to both children; either callback ends the pull-to-refresh animation, so a child
     * reporting its loaded content is what stops the spinner.
     */
    public RouteOptionCallback homePageListener = new RouteOptionCallback() {

        @Override
        public void onOptionDetail(int i, String tag, String loadTime) {
            if (PatchProxy.proxy(new Object[]{new Integer(i), tag, loadTime}, this, changeQuickRedirect, false, 22502, new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            swipeRefreshPlus.finishRefresh();
        }

        @Override
        public void onOptionSelected(int tabId) {
            if (PatchProxy.proxy(new Object[]{new Integer(tabId)}, this, changeQuickRedirect, false, 22503, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            swipeRefreshPlus.finishRefresh();
        }
    };

    /**
     * Fades the header title container as the nested content scrolls and slides the config block
     * up by the same distance.
     */
    public NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            float ratio;
            if (PatchProxy.proxy(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, this, changeQuickRedirect, false, 22504, new Class[]{NestedScrollView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            int[] viewLoc = new int[2];
            int[] viewLoc1 = new int[2];
            int[] viewLoc2 = new int[2];
            // Window coordinates are compared so the check holds however the views are nested.
            driverTab.getLocationInWindow(viewLoc);
            rl_main_title_inner_container.getLocationInWindow(viewLoc1);
            iv_driver_config.getLocationInWindow(viewLoc2);
            int i = rl_main_title_inner_container.getHeight();
            // While the tab strip still sits below the title container, alpha follows the scroll:
            // ratio = (h - scrollY) / h, clamped to [0, 1]. With h = 100 and scrollY = 40 the
            // ratio is 0.6; with scrollY = 150 it is -0.5, clamped to 0, and the container becomes
            // INVISIBLE.
            if (viewLoc[1] > (viewLoc1[1])) {
                ratio = (i - scrollY) * 1.0f / i;
                float alpha = ratio > 1f ? 1f : ratio < 0f ? 0f : ratio;
                rl_main_title_inner_container.setAlpha(alpha);
                rl_main_title_inner_container.setVisibility(alpha > 0 ? View.VISIBLE : View.INVISIBLE);
                // The host's home lock follows title visibility: locked while any part of the
                // title shows.
                if (HomeNavigator.isHomeContext(mActivity)) {
                    ((HomeActionHandler) mActivity).setHomeLocked(alpha > 0);
                }
            } else {
                // Once the tab strip reaches or passes the title, the title is fully hidden and
                // the host lock is released.
                rl_main_title_inner_container.setAlpha(0);
                rl_main_title_inner_container.setVisibility(View.INVISIBLE);
                if (HomeNavigator.isHomeContext(mActivity)) {
                    ((HomeActionHandler) mActivity).setHomeLocked(false);
                }
            }
            // Negative scrollY, such as during overscroll, is ignored, so the config block is
            // never pushed below its resting place.
            if (scrollY >= 0) {
                rl_driver_config.setTranslationY(-scrollY);
            }
        }
    };

    /**
     * Reads three CMS config values: a background image for iv_driver_config, a foreground image
     * for mIvAtmosphere, and the link opened when the foreground is tapped.
     */
    private void bindAtmosphereBanner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22458, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String bg = DynamicCmsConfig.getConfigImage().getdriverHome_page_bottom_atmosphere_background().getimageUrl();
        String image = DynamicCmsConfig.getConfigImage().getdriverHome_page_bottom_atmosphere_foreground().getimageUrl();
        String url = DynamicCmsConfig.getConfigImage().getdriverHome_page_bottom_atmosphere_foreground().geturl();
        // Each load passes a local drawable as the placeholder for that image view.
        GlideImageUtils.loadWithResourcePlaceholders(bg, iv_driver_config, R.drawable.home_bg_2);
        GlideImageUtils.loadWithResourcePlaceholders(image, mIvAtmosphere, R.drawable.honme_img_1);
        // The link is captured when the banner is bound, so a config change takes effect only
        // after this method runs again.
        mIvAtmosphere.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{url, v}, this, changeQuickRedirect, false, 22500, new Class[]{String.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            WebviewActivity.start(getActivity(), url, "", false, false, false);
            // Click type 11 is reported along with the opened URL.
            trackCarpoolClick(11, url);
        });
    }

    /**
     * Child fragments can survive a configuration change or process restore under their class-name
     * tags; in that case they are reused and the home page is shown. Otherwise fresh instances are
     * created and only one of them is placed with replace, and the other is added later by
     * switchFragmentInContainer using the same tag scheme.
     */
    private void initChildFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22470, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        driverHomePageFragment = (DriverHomePageFragment) getChildFragmentManager().findFragmentByTag(DriverHomePageFragment.class.getName());
        carServiceFragment = (HomeDriverCarServiceFragment) getChildFragmentManager().findFragmentByTag(HomeDriverCarServiceFragment.class.getName());
        // Both children must be found; if only one was recovered, fresh instances are created and
        // replace drops whatever is in the container.
        if (driverHomePageFragment != null && carServiceFragment != null) {
            getChildFragmentManager().beginTransaction().show(driverHomePageFragment).hide(carServiceFragment).commitNowAllowingStateLoss();
            driverTab.setSelectTab(0, false);
        } else {
            driverHomePageFragment = DriverHomePageFragment.newInstance();
            carServiceFragment = new HomeDriverCarServiceFragment();
            // A stored value of 99 selects the car service tab at start. onTabClicked(0) writes 0
            // to this key, so that choice holds only until the home tab is picked.
            if (AppPreferences.getInstance().readInt("SP_DRIVER_SERVICE_TAG", 0) == 99) {
                replaceChildFragment2(R.id.fl_driver_info, carServiceFragment);
                driverTab.setSelectTab(1, false);
                isHomeTabSelected = false;
            } else {
                replaceChildFragment2(R.id.fl_driver_info, driverHomePageFragment);
                driverTab.setSelectTab(0, false);
            }
        }
        // Launches the start tasks and sets the split line for whichever tab was just chosen.
        refreshFragmentState();
        if (driverHomePageFragment != null) {
            // A newly created child would keep its default hint, so this fragment's current
            // visibility is copied onto it.
            driverHomePageFragment.setUserVisibleHint(getUserVisibleHint());
        }
    }

    /**
     * Lets other screens drive this one through an activity-scoped view model: a selected index
     * switches the tab, and a selected map point becomes the home page's nearby location.
     */
    @SuppressLint({"FragmentLiveDataObserve"})
    private void bindMainShareViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22461, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Scoped to the activity, so every fragment of that activity shares the same instance and
        // its values.
        MainShareDriverViewModel mainShareViewModel = new ViewModelProvider(getActivity()).get(MainShareDriverViewModel.class);
        mainShareViewModel.getSelectedIndex().observe(getViewLifecycleOwner(), index -> {
            if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 22491, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            switchTabByIndex(index);
        });
        mainShareViewModel.getSelectedPoint().observe(getViewLifecycleOwner(), point -> {
            if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 22490, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            onPointSelected(point);
        });
    }

    @SuppressLint({"FragmentLiveDataObserve"})
    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // IndexViewModel is scoped to the host activity and shared with it. Observers here end
        // with the view.
        indexViewModel = ViewModelProviders.of((BaseActivity) mActivity).get(IndexViewModel.class);
        // A new city id is stored, pointed at the HomeDriverViewModel, and used to refetch the
        // three city-dependent ads. The home page is then told the tab changed, and
        // dispatchHomeTasks launches tasks again when the city differs from the one used at the
        // last launch.
        indexViewModel.getLocalCityIdLive().observe(getViewLifecycleOwner(), tabType -> {
            if (PatchProxy.proxy(new Object[]{tabType}, this, changeQuickRedirect, false, 22499, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            indexTabType = tabType;

            // homeDriverViewModel is only assigned after this observer is registered, so the null
            // check covers any delivery before that assignment.
            if (homeDriverViewModel != null) {
                homeDriverViewModel.cityId = tabType;
                homeDriverViewModel.getAd();
                homeDriverViewModel.getDriverTopRightAd();
                homeDriverViewModel.getAdAboveTab();
            }

            if (driverHomePageFragment != null) {
                driverHomePageFragment.onIndexTabChanged();
            }
            dispatchHomeTasks();
        });

        homeDriverViewModel = ViewModelProviders.of(this).get(HomeDriverViewModel.class);
        // Seeded with the last city id this observer stored; on a first creation it can still be
        // null until the city LiveData emits.
        homeDriverViewModel.cityId = indexTabType;
        homeDriverViewModel.getAssembledAdAboveTab().observe(getViewLifecycleOwner(), data -> {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 22498, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            // isExpose is true when there is no banner list, and isExpose2 is true when a teaching
            // video is present and available. The show event is reported only when both hold,
            // which is the case where updateTopAdViews shows the video card instead of banners.
            boolean isExpose = data.t1 == null || CollectionUtils.isEmpty(((AdNewEntity) data.t1).getList());
            boolean isExpose2 = data.t2 == null || !((TeachingVideoEntity) data.t2).isAvailable() ? false : true;
            if (isExpose && isExpose2) {
                AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_home_new_video_guide_show");
            }
            // Views are redrawn from the view model's stored above-tab entities rather than from
            // data itself.
            updateTopAdViews();
        });

        homeDriverViewModel.getDriverAdLiveData().observe(getViewLifecycleOwner(), bannerList -> {
            if (PatchProxy.proxy(new Object[]{bannerList}, this, changeQuickRedirect, false, 22497, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }

            // The tab strip is rebuilt from each emitted banner list.
            driverTab.setData(bannerList);
        });

        homeDriverViewModel.getDriverConfigColor().observe(getViewLifecycleOwner(), config -> {
            if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 22496, new Class[]{HomeConfig.class}, Void.TYPE).isSupported) {
                return;
            }

            HomeConfig.SystemConfig systemConfig = config.getAtmosphereColorConfig();

            // A CMS tab background image takes priority; an empty URL falls back to the strip's
            // default background.
            String imageUrl = DynamicCmsConfig.getConfigImage().getDriverHomeTabBackground().getimageUrl();
            if (!StringUtils2.isEmpty(imageUrl)) {
                driverTab.setIndicateBackground(getActivity(), imageUrl);
            } else {
                driverTab.setDefBackground();
            }


            // Color.parseColor throws IllegalArgumentException on a malformed color string. The
            // catch below then leaves whatever was already set in place and skips every later step
            // in the block, including refreshViewHolders and the tab red dot color.
            if (systemConfig != null) {
                try {
                    String unreadBg = systemConfig.getMsgbox_num_circle_color();
                    String numColor = systemConfig.getCircle_point_color();
                    String redDotColor = systemConfig.getMsg_avatar_red_dot_color();
                    String iconUrl = systemConfig.getMessage_icon_image();
                    upSlidingBackgroundColor = systemConfig.getUpSliding_background_color();
                    // An empty icon URL leaves the current message icon unchanged.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        GlideImageUtils.loadImage(iconUrl, ivMainMsg);
                    }

                    if (!StringUtils2.isEmpty(redDotColor)) {
                        // Both red dots are drawn as ovals sized 6dp by 6dp, using the configured
                        // color or a fixed fallback when none is set.
                        ivMainTitleMsgRed.setBackground(ShapeDrawables.createSizedOval(Color.parseColor(redDotColor), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                        ivAvatarRedPoint.setBackground(ShapeDrawables.createSizedOval(Color.parseColor(redDotColor), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                    } else {
                        ivMainTitleMsgRed.setBackground(ShapeDrawables.createSizedOval(Color.parseColor("#FF5A60"), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                        ivAvatarRedPoint.setBackground(ShapeDrawables.createSizedOval(Color.parseColor("#FF5A60"), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                    }

                    if (!StringUtils2.isEmpty(unreadBg)) {
                        // Both count badges share one configured fill color with a white stroke;
                        // an empty color falls back to a packaged drawable.
                        tvUnreadCount.setBackground(ShapeDrawables.createStrokedRoundRect(Color.parseColor(unreadBg), Color.WHITE, ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18)));
                        tvTitleTodoCount.setBackground(ShapeDrawables.createStrokedRoundRect(Color.parseColor(unreadBg), Color.WHITE, ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18)));
                    } else {
                        tvUnreadCount.setBackground(getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10));
                        tvTitleTodoCount.setBackground(getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10));
                    }

                    if (driverHomePageFragment != null) {
                        driverHomePageFragment.refreshViewHolders();
                    }

                    if (driverTab != null && !StringUtils2.isEmpty(redDotColor)) {
                        driverTab.setRedPointColor(redDotColor);
                    }
                } catch (Exception e) {
                    // Ignore exceptions
                }
            }

            // The sidebar config is passed to the host even when the atmosphere config is null.
            HomeConfig.SystemConfig sideBarConfig = config.getSidebarConfig();
            if (HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler) mActivity).applySystemConfig(sideBarConfig);
            }
        });

        indexViewModel.getUserInfo().observe(getViewLifecycleOwner(), userInfoEntity -> {
            if (PatchProxy.proxy(new Object[]{userInfoEntity}, this, changeQuickRedirect, false, 22495, new Class[]{V3UserInfoEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null user leaves the current avatar image as it is.
            if (userInfoEntity != null) {
                GlideImageUtils.loadWithPlaceholder(userInfoEntity.getLogoUrl(), ivMainTitleIcon, R.drawable.public_default_avatar);
            }
        });

        indexViewModel.getLoginState().observe(getViewLifecycleOwner(), logined -> {
            if (PatchProxy.proxy(new Object[]{logined}, this, changeQuickRedirect, false, 22494, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Logging in only makes the avatar visible, and the picture arrives through the
            // user-info observer; logging out resets it to the default picture without hiding it.
            // The greeting is refreshed in both cases.
            if (logined) {
                ivMainTitleIcon.setVisibility(View.VISIBLE);
            } else {
                ivMainTitleIcon.setImageResource(R.drawable.public_default_avatar);
            }
            updateWelcomeGreeting();
        });

        indexViewModel.getSidebarLive().observe(getViewLifecycleOwner(), state -> {
            if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 22493, new Class[]{IndexViewModel.SidebarState.class}, Void.TYPE).isSupported) {
                return;
            }
            if (state != null) {
                tvTitleTodoCount.setVisibility(View.GONE);
                if (state.getPassengerTodoCount() > 0) {
                    ivAvatarRedPoint.setVisibility(View.VISIBLE);
                } else {
                    ivAvatarRedPoint.setVisibility(View.GONE);
                }
                if (state.getUnreadCount() > 0) {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    ivMainTitleMsgRed.setVisibility(View.GONE);
                    if (state.getUnreadCount() > 99) {
                        tvUnreadCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvUnreadCount.setText(String.valueOf(state.getUnreadCount()));
                    }
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                    if (state.isRightRedPoint()) {
                        ivMainTitleMsgRed.setVisibility(View.VISIBLE);
                    } else {
                        ivMainTitleMsgRed.setVisibility(View.GONE);
                    }
                }
            }
        });

        homeDriverViewModel.getDriverTopRightAdData().observe(getViewLifecycleOwner(), ad -> {
            if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 22492, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null emission is ignored, so the previous top-right ad stays on screen; the hide
            // branch of setTopAd is not reached from here.
            if (ad != null) setTopAd(ad);
        });
        bindMainShareViewModel();
    }

    /**
     * Creates the fragment with no arguments; all state is loaded later from the view models.
     */
    public static MainDriverFragment newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22453, new Class[0], MainDriverFragment.class);
        if (proxy.isSupported) {
            return (MainDriverFragment) proxy.result;
        }
        return new MainDriverFragment();
    }

    /**
     * Called after every tab change: it launches tasks for the tab that is now selected and
     * updates the split line for it.
     */
    private void refreshFragmentState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dispatchHomeTasks();
        updateSplitColor();
    }

    /**
     * Non-null after the first dialog is shown; showOpenLocationDialog checks it, so the dialog
     * appears at most once per fragment instance.
     */
    public LocationPhonePermission locationPermissionHelper = null;

    /**
     * Returns false at the first permission not granted and true otherwise, including for an empty
     * array.
     */
    private boolean hasAllPermissions(String[] pss, FragmentActivity fragmentActivity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pss, fragmentActivity}, this, changeQuickRedirect, false, 22464, new Class[]{String[].class, FragmentActivity.class}, boolean.class);
        if (proxy.isSupported) { return (boolean) proxy.result; }
        for (String permission : pss) {
            if (ContextCompat.checkSelfPermission(fragmentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showOpenLocationDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean hasPermission = hasAllPermissions(PermissionTask.locationPermissions, getActivity());
        // The dialog needs the home page child to exist, no earlier dialog for this instance, a
        // missing location permission, and no splash ad on screen.
        if (driverHomePageFragment != null && locationPermissionHelper == null && !hasPermission && !SplashAdFragment.splashVisible) {
            locationPermissionHelper = new LocationPhonePermission();
            DriverOpenLocationDialog dialog = new DriverOpenLocationDialog();
            dialog.show(getParentFragmentManager(), "DriverOpenLocationDialog");
            dialog.setCallback(new DriverOpenLocationDialog.OnConfirmListener() {

                @Override
                public void callBack() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22507, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Confirm dismisses the dialog and then asks for the permissions; cancel asks
                    // for them as well, so both paths lead to the system request.
                    dialog.dismiss();
                    if (locationPermissionHelper != null) {
                        locationPermissionHelper.requestPermissions(getActivity());
                    }
                }
            });
            dialog.setOnCancelListener(new BottomDialog.CancelListener() {

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22508, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (locationPermissionHelper != null) {
                        locationPermissionHelper.requestPermissions(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Launches one batch of start-up tasks for the visible child. Example: the first call on the
     * home tab with city 3 runs the full eleven-task list and records 3; a later call with city 3
     * launches nothing; a switch to city 5 runs only the three coupon and card tasks and records
     * 5.
     */
    private void dispatchHomeTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22474, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // While the splash ad is visible nothing is launched and no flag changes, so a later call
        // still runs the full list.
        if (SplashAdFragment.splashVisible) {
            return;
        }
        boolean hasIndexTab = indexViewModel != null && indexViewModel.getLocalCityId() != null;
        // Nothing can be launched until the city id LiveData has produced a value.
        if (!hasIndexTab) return;

        Integer currentTab = indexViewModel.getLocalCityId();
        TaskLauncher launcher = null;
        if (isHomeTabSelected) {
            if (driverHomePageFragment != null && (!guideTaskAdded || !currentTab.equals(lastGuideIndex))) {
                if (!guideTaskAdded) {
                    guideTaskAdded = true;
                    launcher = TaskLauncherFactory.forFragment(driverHomePageFragment)
                            .addTask(new NotificationDialogTask())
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
                    launcher = TaskLauncherFactory.forFragment(driverHomePageFragment)
                            .addTask(new DCouponTask())
                            .addTask(new DWeeklyCardAdTask())
                            .addTask(new CouponTask());
                }
                lastGuideIndex = currentTab;
            }
        } else {
            // The car service tab launches only the full-screen ad task, on first selection and
            // again on each city change; carServiceGuideAdded only records that the first run
            // happened.
            if (carServiceFragment != null && (!carServiceGuideAdded || !currentTab.equals(lastCarServiceIndex))) {
                if (!carServiceGuideAdded) {
                    carServiceGuideAdded = true;
                }
                launcher = TaskLauncherFactory.forFragment(carServiceFragment)
                        .addTask(new FullScreenAdTask());
                lastCarServiceIndex = currentTab;
            }
        }
        if (launcher != null) {
            // The resume task is appended to one launch only, and only when the host is the home
            // context and does not use the new home.
            if (!resumeTaskAdded && HomeNavigator.isHomeContext(getActivity()) && !((HomeActionHandler) getActivity()).isNewHomeEnabled()) {
                resumeTaskAdded = true;
                launcher.addTask(new ResumeOnProcessingRideTask());
            }
            launcher.run();
        }
    }

    @Override
    public DriverHomeScrollCallback getScrollCallback() {
        // Returns the home page child, which is null until initChildFragments has run.
        return driverHomePageFragment;
    }

    public void refreshHomePage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22469, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (driverHomePageFragment != null) {
            driverHomePageFragment.refreshData(true);
        }
    }

    /**
     * Only resultCode 1024 is forwarded to the home page; any other result goes no further than
     * super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 22454, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1024 && driverHomePageFragment != null) {
            driverHomePageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 22455, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The accessibility hook starts only when the dynamic config flag equals 1.
        if (ConfigDynamic.getInstance().getConfigm().getanti_accessibilityEnable() == 1) {
            Logger2.log((Object) "open hook accessibility");
            AccessibilityHook.start();
        }
        // Paired with BusDispatcher.postSubscribed in onDestroy; a change to one call should keep
        // the other matching.
        BusDispatcher.postLocal(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 22456, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Views are bound before observers are registered because the observers write into bound
        // views, and the children are created afterwards.
        View root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_main_driver_new, container, false);
        ButterKnife.bind(this, root);
        observeViewModels();
        initChildFragments();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rl_main_title_inner_container.getLayoutParams();
        // From API 19 the title is pushed down by the status bar height plus 24dp; with a 24px
        // status bar at density 3 that is 24 + 72 = 96px. Below 19 there is no offset.
        if (Build.VERSION.SDK_INT >= 19) {
            int headerArea = ScreenUtil.getStatusBarHeight(mActivity) + ScreenUtil.dpToPx(mActivity, 24);
            params.topMargin = headerArea;
        } else {
            params.topMargin = 0;
        }
        rl_main_title_inner_container.setLayoutParams(params);
        // Three drawables for the floating security button's states; llAll is given the button as
        // the view it lets the user drag.
        ivDriverSecurityCenter.setImage(R.drawable.btn_driver_suspension_security_lift, R.drawable.btn_driver_suspension_security_hold, R.drawable.btn_driver_suspension_security_right);
        llAll.setDragTarget(ivDriverSecurityCenter);
        // The greeting and atmosphere banner are filled in before the view is returned, so they
        // show on the first frame.
        updateWelcomeGreeting();
        bindAtmosphereBanner();
        return root;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22465, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // State 0 clears both launch flags, so the next dispatch runs the full home task list and
        // the car service task again; the last city ids stay as they were.
        if (event.state == 0) {
            guideTaskAdded = false;
            carServiceGuideAdded = false;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22462, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Only while visible: a deferred chat refresh is consumed, the five ad and config fetches
        // are repeated, the greeting is updated for the current time, and the location dialog may
        // appear.
        if (getUserVisibleHint()) {
            if (needsRefresh) {
                dispatchHomeTasks();
                needsRefresh = false;
            }
            homeDriverViewModel.getAd();
            homeDriverViewModel.getConfigAd();
            homeDriverViewModel.getConfigColor();
            homeDriverViewModel.getDriverTopRightAd();
            homeDriverViewModel.getAdAboveTab();
            updateWelcomeGreeting();
            showOpenLocationDialog();
        }
        // The page-enter events are sent on every resume, visible or not.
        AdReporter.onEvent(mActivity, "ckd_service_sfc_driver_enterpage_main");
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_enterpage_main", null);
    }

    @OnClick({ 2131364475, 2131364474, 2131364479, 2131363943 })
    public void onViewClicked(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22477, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.ivDriverSecurityCenter:
                // A logged-in tap hides the host banner and reports the tap; a logged-out tap
                // opens login instead.
                if (UserManager.isLoggedIn()) {
                    if (HomeNavigator.isHomeContext(mActivity)) {
                        ((HomeActionHandler) mActivity).setBannerVisible(false);
                    }

                    AdReporter.onEvent(mActivity, "ckd_basic_app_d_click_safeCenter");
                } else {
                    LoginNavigator.launchLogin(mActivity);
                }
                break;
            case R.id.iv_main_msg:
                // Returns early when login had to be opened, so the message box opens only for a
                // logged-in user.
                if (LoginNavigator.redirectToLoginIfNeeded(mActivity)) {
                    return;
                }
                ThreshMessageBoxActivity.start(mActivity, 1);
                Map<String, Object> data = new HashMap<>();
                data.put("sf", 1);
                AdReporter.onEvent(mActivity, "ckd_basic_app_d_click_news", data);
                break;
            case R.id.iv_main_title_icon:
                if (HomeNavigator.isHomeContext(mActivity)) {
                    ((HomeActionHandler) mActivity).showRideCard();
                }
                break;
            case R.id.iv_main_title_right:
                // The welfare page event is reported even when there is no top ad to open.
                if (topAdEntity != null) {
                    WebviewActivity.start(mActivity, topAdEntity.getAd_url(), "", false, false, false);
                }
                AdReporter.onEvent(mActivity, "ckd_basic_app_d_enterpage_welfare");
                break;
        }
    }

    @Override
    @TargetApi(23)
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 22457, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshPlus.setScrollMode(2);
        PullRefreshController controller = new PullRefreshController(mActivity, swipeRefreshPlus);
        swipeRefreshPlus.setRefreshViewController(controller);

        swipeRefreshPlus.setOnRefreshListener(refreshListener);
        if (driverHomePageFragment != null) {
            // Both children receive homePageListener so either one can end the pull-to-refresh.
            driverHomePageFragment.setBizHelper(homePageListener);
        }
        carServiceFragment.setListener(homePageListener);
        driverTab.setOnTabClickedListener(this);
        // Drags past 50dp switch the tab: +60dp while on car service goes to home, and -60dp while
        // on home goes to car service. Smaller drags, and drags toward the tab already shown,
        // change nothing.
        fragmentLayout.setOnScrollListener(new DragFrameLayout.OnScrollListener() {

            @Override
            public void onScroll(int dy) {
                if (PatchProxy.proxy(new Object[]{new Integer(dy)}, this, changeQuickRedirect, false, 22505, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }

                // Swiping down switches back to the home tab, swiping up to the car service tab
                if (dy > ScreenUtil.dpToPx(50f)) {
                    if (!isHomeTabSelected) {
                        onTabClicked(0, null);
                    }
                } else if (dy < -ScreenUtil.dpToPx(50f)) {
                    if (isHomeTabSelected) {
                        onTabClicked(1, null);
                    }
                }
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (PatchProxy.proxy(new Object[]{appBarLayout, new Integer(i)}, this, changeQuickRedirect, false, 22506, new Class[]{AppBarLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Fully collapsed means the offset equals minus the total scroll range, for
                // example a range of 300 and i = -300. The branches below run their layout changes
                // only on a transition, while the host lock is set on every offset: unlocked when
                // collapsed and locked otherwise.
                if (appBarLayout.getTotalScrollRange() == -i) {
                    if (!appBarCollapsed) {
                        appBarCollapsed = true;
                        // Collapsing widens the tab strip to full width with a 16dp right margin,
                        // hides the atmosphere image and top ad, and moves content up to a -12dp
                        // margin.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) driverTab.getLayoutParams();
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.rightMargin = ScreenUtil.dpToPx(getContext(), 16);
                        driverTab.setLayoutParams(params);
                        ivShade.setVisibility(View.GONE);
                        mIvAtmosphere.setVisibility(View.GONE);
                        mIncludeTopAd.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_driver_content.getLayoutParams();
                        params1.topMargin = ScreenUtil.dpToPx(getContext(), -12);
                        rl_driver_content.setLayoutParams(params1);
                    }
                    StringUtils2.isEmpty(upSlidingBackgroundColor);

                    if (HomeNavigator.isHomeContext(mActivity)) {
                        ((HomeActionHandler) mActivity).setHomeLocked(false);
                    }
                } else {
                    if (appBarCollapsed) {
                        appBarCollapsed = false;
                        // Expanding returns the strip to 240dp with a 2dp margin, shows the header
                        // images again and sets the content margin to -88dp, replacing any -65 or
                        // -110dp chosen by updateTopAdViews.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) driverTab.getLayoutParams();
                        params.width = ScreenUtil.dpToPx(getContext(), 240);
                        params.rightMargin = ScreenUtil.dpToPx(getContext(), 2);
                        driverTab.setLayoutParams(params);
                        ivShade.setVisibility(View.GONE);
                        mIvAtmosphere.setVisibility(View.VISIBLE);
                        mIncludeTopAd.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) rl_driver_content.getLayoutParams();
                        params1.topMargin = ScreenUtil.dpToPx(getContext(), -88);
                        rl_driver_content.setLayoutParams(params1);
                    }
                    if (HomeNavigator.isHomeContext(mActivity)) {
                        ((HomeActionHandler) mActivity).setHomeLocked(true);
                    }
                }
            }
        });
    }

    /**
     * Public entry point for recalculating the split line from outside this class.
     */
    public void refreshSplitLine() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22484, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        updateSplitColor();
    }

    /**
     * Applies the stored tab choice again, using the same 99 rule as initChildFragments. It is
     * skipped while this fragment or the home page child is not attached.
     */
    public void restoreSelectedTab() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22467, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (driverHomePageFragment != null && driverHomePageFragment.isAdded()) {
            if (AppPreferences.getInstance().readInt("SP_DRIVER_SERVICE_TAG", 0) == 99) {
                driverTab.setSelectTab(1, false);
                isHomeTabSelected = false;
                switchFragmentInContainer(carServiceFragment, driverHomePageFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
            } else {
                driverTab.setSelectTab(0, false);
                isHomeTabSelected = true;
                switchFragmentInContainer(driverHomePageFragment, carServiceFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
            }
            refreshFragmentState();
        }
    }

    /**
     * The line under the tab strip is painted a color while the visible child reports a scroll
     * offset above 0 and transparent otherwise; an unchanged state returns early.
     */
    public void updateSplitColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22483, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean visible;
        if (isHomeTabSelected) {
            visible = driverHomePageFragment != null && driverHomePageFragment.scrollOffset > 0;
        } else {
            visible = carServiceFragment != null && carServiceFragment.getScrollOffset() > 0;
        }
        if (visible == splitVisible) {
            return;
        }
        splitVisible = visible;
        if (vSplit != null) {
            // The two-argument getColor overload exists from API 23, which matches the
            // @TargetApi(23) on onViewCreated.
            vSplit.setBackgroundColor(getResources().getColor(visible ? R.color.color_CED5DC : R.color.transparent, null));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The boolean is boxed as a byte for the redirect check.
        if (PatchProxy.proxy(new Object[]{isVisibleToUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 22466, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible refetches the above-tab ad; the hint is forwarded to both children in
        // either direction.
        if (isVisibleToUser && homeDriverViewModel != null) {
            homeDriverViewModel.getAdAboveTab();
        }
        if (carServiceFragment != null) carServiceFragment.setUserVisibleHint(isVisibleToUser);
        if (driverHomePageFragment != null) driverHomePageFragment.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean canRefresh() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22486, new Class[0], boolean.class);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Reports true only while this fragment is attached to its activity.
        return isAdded();
    }

    public void notifyHomePageMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 22468, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Messages are dropped while the home page child does not exist.
        if (driverHomePageFragment != null) {
            driverHomePageFragment.notifyHomePageMessage(message);
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Routes a shared view model index through the same path as a tap. Indexes other than 0 and 1
     * change no tab but still refresh tasks and the split line.
     */
    public void switchTabByIndex(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 22480, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        onTabClicked(index, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 22485, new Class[]{ChatEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Type 1 defers task dispatch to the next visible onResume; type 2 dispatches now and
        // refreshes the home page right away. Other types are ignored.
        if (event != null) {
            int eventType = event.getType();
            if (eventType == 1) {
                needsRefresh = true;
            } else if (eventType == 2) {
                dispatchHomeTasks();
                driverHomePageFragment.refreshOnResume();
            }
        }
    }

    /**
     * Sends the carpool click track with the click type and the URL that was opened.
     */
    private void trackCarpoolClick(int eventId, String url) {
        if (PatchProxy.proxy(new Object[]{eventId, url}, this, changeQuickRedirect, false, 22459, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap pms = new HashMap<String, Object>();
        pms.put("click_type", eventId);
        pms.put("atmosphere_url", url);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", pms);
    }

    private void replaceChildFragment2(int containerViewId, Fragment fragment) {
        if (PatchProxy.proxy(new Object[]{new Integer(containerViewId), fragment}, this, changeQuickRedirect, false, 22471, new Class[]{int.class, Fragment.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity act = getActivity();
        // Skipped while the activity is gone or finishing; committing now and allowing state loss
        // makes the replace happen synchronously even after state has been saved.
        if (act == null || act.isFinishing()) return;

        getChildFragmentManager().beginTransaction().replace(containerViewId, fragment).commitNowAllowingStateLoss();
    }

    /**
     * Stores the ad and shows its image in the top-right icon, or hides the icon for null. The
     * view check covers calls made before views are bound.
     */
    public void setTopAd(AdEntity ad) {
        if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 22478, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        topAdEntity = ad;
        if (iv_main_title_right != null) {
            if (ad != null) {
                iv_main_title_right.setVisibility(View.VISIBLE);
                GlideImageUtils.loadImage(ad.getImage_url(), iv_main_title_right);
            } else {
                iv_main_title_right.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Index 0 shows home, makes the title fully visible again to undo any scroll fade, and stores
     * 0 for the next start. Index 1 shows car service and reports the tap but writes nothing to
     * preferences. The ad argument is not used.
     */
    @Override
    public void onTabClicked(int index, AdEntityVO ad) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), ad}, this, changeQuickRedirect, false, 22472, new Class[]{int.class, AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        if (index == 0) {
            switchFragmentInContainer(driverHomePageFragment, carServiceFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
            driverTab.setSelectTab(0, false);
            isHomeTabSelected = true;
            rl_main_title_inner_container.setVisibility(View.VISIBLE);
            rl_main_title_inner_container.setAlpha(1f);

            AppPreferences.getInstance().cacheIntPlain("SP_DRIVER_SERVICE_TAG", 0);
        } else if (index == 1) {
            switchFragmentInContainer(carServiceFragment, driverHomePageFragment, R.id.fl_driver_info, R.anim.alpha_in, R.anim.alpha_out);
            AdReporter.onEvent(mActivity, "ckd_basic_app_d_click_service");
            driverTab.setSelectTab(1, false);
            isHomeTabSelected = false;
        }
        refreshFragmentState();
    }

    /**
     * A child that is not yet added is added under its class name, the tag initChildFragments
     * looks up after a restore. A child added in this same transaction still reports isAdded
     * false, so it gets no show call; a newly added fragment is visible by default.
     */
    private void switchFragmentInContainer(Fragment show, Fragment hide, int containerId, int enterAnim, int exitAnim) {
        if (PatchProxy.proxy(new Object[]{show, hide, new Integer(containerId), new Integer(enterAnim), new Integer(exitAnim)}, this, changeQuickRedirect, false, 22475, new Class[]{Fragment.class, Fragment.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        FragmentTransaction txn = getChildFragmentManager().beginTransaction();
        if (show != null && !show.isAdded()) {
            txn.add(containerId, show, show.getClass().getName());
        }
        // Custom animations apply only to operations queued after this call, so the show and hide
        // fade but the add above does not.
        txn.setCustomAnimations(enterAnim, exitAnim);
        if (show != null && show.isAdded()) txn.show(show);
        if (hide != null && hide.isAdded()) txn.hide(hide);
        txn.commitNowAllowingStateLoss();
        // Runs any other pending child transactions at once so the container is settled when this
        // returns.
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onMapIdle() {
    }

    @Override
    public void onPointSelected(MapPointEntity point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 22476, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The chosen map point becomes the home page's nearby location; it is dropped while the
        // home page does not exist.
        if (driverHomePageFragment != null) {
            driverHomePageFragment.setNearbyLocation(point);
        }
    }

    private void updateWelcomeGreeting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22487, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The current time is formatted as HHmmss and tested against fixed windows; for example
        // 10:15:30 gives "101530", which falls in the 090000 to 113000 window. A time that matches
        // no window gets the plain greeting.
        if (UserManager.isLoggedIn()) {
            SimpleDateFormat fmt = new SimpleDateFormat("HHmmss", Locale.CHINA);
            String time = fmt.format(new Date());
            String greeting;
            if (DateUtils2.isTimeBetween(time, "040000", "090000")) {
                greeting = "Hi 车主,早安";
            } else if (DateUtils2.isTimeBetween(time, "090000", "113000")) {
                greeting = "Hi 车主,上午好";
            } else if (DateUtils2.isTimeBetween(time, "113000", "130000")) {
                greeting = "Hi 车主,午安";
            } else if (DateUtils2.isTimeBetween(time, "130000", "180000")) {
                greeting = "Hi 车主,下午好";
            } else if (DateUtils2.isTimeBetween(time, "180000", "220000")) {
                greeting = "Hi 车主,晚上好";
            } else if (DateUtils2.isTimeBetween(time, "220000", "010000")) {
                greeting = "Hi 车主,晚安";
            } else {
                greeting = "Hi 车主";
            }

            float textWidth = tvWelcomeWord.getPaint().measureText(greeting);
            int startColor = ContextCompat.getColor(getContext(), R.color.color_556542);
            int endColor = ContextCompat.getColor(getContext(), R.color.color_3E3731);
            // The gradient spans exactly the measured width of the greeting, so one sweep from
            // start color to end color covers the text.
            Shader shader = new LinearGradient(0.0f, 0.0f, textWidth, 0.0f, startColor, endColor, Shader.TileMode.REPEAT);
            tvWelcomeWord.getPaint().setShader(shader);
            tvWelcomeWord.setText(greeting);
            tvWelcomeWord.setVisibility(View.VISIBLE);
        } else {
            // Logged-out users see no greeting at all.
            tvWelcomeWord.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindEntity(NewDriverHomeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 22479, new Class[]{NewDriverHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Red point data is applied only while this fragment is attached.
        if (entity != null && isAdded()) {
            driverTab.setRedPointEntity(entity);
        }
    }

    /**
     * Picks one of three top layouts from the view model's stored entities: banners show the roll
     * view; no banners but an available video shows the video card with content at -65dp; neither
     * shows content at -110dp. The banner case leaves the content margin unchanged.
     */
    private void updateTopAdViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity act = getActivity();
        // Without an activity, nothing is changed.
        if (act == null) return;

        AdNewEntity adEntity = homeDriverViewModel.getAdEntityAboveTab();
        TeachingVideoEntity videoEntity = homeDriverViewModel.getTeachingVideoEntityAboveTab();

        boolean hasBanners = adEntity != null && !CollectionUtils.isEmpty(adEntity.getList());
        if (hasBanners) {
            iv_rollView_bg.setVisibility(View.VISIBLE);
            rl_driver_rollView.setVisibility(View.VISIBLE);
            img_rollView_bg.setVisibility(View.VISIBLE);
            ivTeachingVideo.setVisibility(View.GONE);
            bindRollAds(act, adEntity.getList());
        } else {
            iv_rollView_bg.setVisibility(View.GONE);
            iv_rollView_bg_bg.setVisibility(View.GONE);
            rl_driver_rollView.setVisibility(View.GONE);
            img_rollView_bg.setVisibility(View.GONE);
            boolean hasTutorial = videoEntity != null && videoEntity.isAvailable();
            if (hasTutorial) {
                ivTeachingVideo.setVisibility(View.VISIBLE);
                ivTeachingVideo.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{act, videoEntity, v}, null, changeQuickRedirect, true, 22489, new Class[]{FragmentActivity.class, TeachingVideoEntity.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    VideoPlayerActivity.launch(act, videoEntity.getVideo_url(), videoEntity.getText_img_url(), videoEntity.getCover_url());
                    AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_home_new_video_guide_click");
                });
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_driver_content.getLayoutParams();
                params.topMargin = ScreenUtil.dpToPx(getContext(), -65);
                rl_driver_content.setLayoutParams(params);
            } else {
                ivTeachingVideo.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_driver_content.getLayoutParams();
                params.topMargin = ScreenUtil.dpToPx(getContext(), -110);
                rl_driver_content.setLayoutParams(params);
            }
        }
    }

    /**
     * Reuses the adapter after the first call and only swaps its data. rollBackgroundEnabled is
     * reset each time, so each new data set starts with selection-driven backgrounds.
     */
    private void bindRollAds(Activity act, List<AdEntityVO> banners) {
        if (PatchProxy.proxy(new Object[]{act, banners}, this, changeQuickRedirect, false, 22482, new Class[]{Activity.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        rollBackgroundEnabled = true;
        driver_rollView.setAlphaEnabled(true);
        if (rollAdapter == null) {
            rollAdapter = new RollView.RollAdapter<AdEntityVO>(banners) {

                @Override
                public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO item) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, parent, convertView, item}, this, changeQuickRedirect, false, 22509, new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class}, View.class);
                    if (proxy.isSupported) { return (View) proxy.result; }
                    // convertView is reused when given; otherwise the item layout is inflated
                    // without a parent.
                    View view = convertView;
                    if (view == null) {
                        view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.item_index_ad, null);
                    }
                    if (item != null) {
                        TextView tvContent = (EmojiconTextView) view.findViewById(R.id.emojiconTextView);
                        ImageView icon = (ImageView) view.findViewById(R.id.iv_notice);
                        try {
                            JSONObject styleJson = null;
                            // The text color comes from descriptionv2_color in the item's rich
                            // content JSON, with a fixed light color as the default. Malformed
                            // JSON or a bad color is printed and leaves the view's previous color,
                            // which may come from a recycled view.
                            if (item.getPersonal() != null) {
                                styleJson = new JSONObject(item.getPersonal().getRichContent());
                            }
                            String textColor = styleJson != null ? styleJson.optString("descriptionv2_color") : "";
                            if (!StringUtils2.isEmpty(textColor)) {
                                tvContent.setTextColor(Color.parseColor(textColor));
                            } else {
                                tvContent.setTextColor(Color.parseColor("#F9FEFF"));
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (tvContent != null && item.getInformation() != null) {
                            tvContent.setText(item.getInformation().getDescriptionv2());
                        }
                        if (icon != null && item.getInformation() != null) {
                            GlideImageUtils.loadWithPlaceholder(item.getInformation().getImageUrl(), icon, R.drawable.icon_operation_text_homepage);
                        }
                        if (context != null) {
                            // Exposure is reported each time an item view is built.
                            AdReporter.reportAdVoExposure(context, tvContent, item);
                        }
                    }
                    return view;
                }

                @Override
                public void onItemSelected(AdEntityVO item, int position) {
                    if (PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false, 22510, new Class[]{AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onItemSelected(item, position);
                    if (item != null) {
                        // While rollBackgroundEnabled is true, background_image is loaded into
                        // both background layers, or the default drawable goes into the front one
                        // when it is empty. Items with no rich content set the default as the view
                        // background instead.
                        if (item.getPersonal() != null && !StringUtils2.isEmpty(item.getPersonal().getRichContent())) {
                            try {
                                JSONObject styleJson = new JSONObject(item.getPersonal().getRichContent());
                                String bgImage = styleJson.optString("background_image");
                                if (rollBackgroundEnabled) {
                                    if (!StringUtils2.isEmpty(bgImage)) {
                                        GlideImageUtils.loadWithMaxHeight(bgImage, iv_rollView_bg, R.drawable.bg_driver_home_top_default,
                                                ScreenUtil.dpToPx(DiDaApplicationLike.context, 40));
                                        GlideImageUtils.loadWithMaxHeight(bgImage, iv_rollView_bg_bg, R.drawable.bg_driver_home_top_default,
                                                ScreenUtil.dpToPx(DiDaApplicationLike.context, 40));
                                        iv_rollView_bg.setVisibility(View.VISIBLE);
                                        iv_rollView_bg_bg.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_rollView_bg.setVisibility(View.VISIBLE);
                                        com.bumptech.glide.Glide.with(act).load(Integer.valueOf(R.drawable.bg_driver_home_top_default)).into(iv_rollView_bg);
                                    }
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else {
                            iv_rollView_bg.setVisibility(View.VISIBLE);
                            iv_rollView_bg.setBackgroundResource(R.drawable.bg_driver_home_top_default);
                        }
                    }
                }

                @Override
                public void onItemRolled(AdEntityVO upper, AdEntityVO lower, int position) {
                    if (PatchProxy.proxy(new Object[]{upper, lower, new Integer(position)}, this, changeQuickRedirect, false, 22511, new Class[]{AdEntityVO.class, AdEntityVO.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // From the first roll on, backgrounds come only from here. Upper and lower
                    // items feed the front and back layers; an item without personal data throws,
                    // the loads are skipped silently, and the cross-fade still runs.
                    rollBackgroundEnabled = false;
                    try {
                        JSONObject upperStyle = new JSONObject(upper.getPersonal().getRichContent());
                        JSONObject lowerStyle = new JSONObject(lower.getPersonal().getRichContent());
                        String bgUpper = upperStyle.optString("background_image");
                        String bgLower = lowerStyle.optString("background_image");
                        if (!StringUtils2.isEmpty(bgUpper)) {
                            GlideImageUtils.loadWithMaxHeight(bgUpper, iv_rollView_bg, R.drawable.bg_driver_home_top_default,
                                    ScreenUtil.dpToPx(DiDaApplicationLike.context, 40));
                            iv_rollView_bg.setVisibility(View.VISIBLE);
                        }
                        if (!StringUtils2.isEmpty(bgLower)) {
                            GlideImageUtils.loadWithMaxHeight(bgLower, iv_rollView_bg_bg, R.drawable.bg_driver_home_top_default,
                                    ScreenUtil.dpToPx(DiDaApplicationLike.context, 40));
                            iv_rollView_bg_bg.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e2) {}

                    // Cross-fade the current background out and the next one in
                    if (iv_rollView_bg.getAnimation() != null) {
                        iv_rollView_bg.getAnimation().cancel();
                    }
                    // Any running fade is cancelled first so rapid rolls never stack animations.
                    iv_rollView_bg.clearAnimation();
                    // Front fades 1.0 to 0.5 while back fades 0.5 to 1.0 over 400ms; fillAfter
                    // keeps the end alpha once each animation finishes.
                    AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.5f);
                    fadeOut.setDuration(400);
                    fadeOut.setFillAfter(true);
                    iv_rollView_bg.startAnimation(fadeOut);

                    if (iv_rollView_bg_bg.getAnimation() != null) {
                        iv_rollView_bg_bg.getAnimation().cancel();
                    }
                    iv_rollView_bg_bg.clearAnimation();
                    AlphaAnimation fadeIn = new AlphaAnimation(0.5f, 1.0f);
                    fadeIn.setDuration(400);
                    fadeIn.setFillAfter(true);
                    iv_rollView_bg_bg.startAnimation(fadeIn);
                }
            };
            driver_rollView.setAdapter(rollAdapter);
        } else {
            rollAdapter.setDataList(banners);
            rollAdapter.notifyDataChanged();
        }
        // Set on every bind, so clicks use the banner list from the latest call.
        driver_rollView.setOnItemClick((clicked, idx) -> {
            if (PatchProxy.proxy(new Object[]{banners, act, clicked, new Integer(idx)}, null, changeQuickRedirect, true, 22488, new Class[]{List.class, Activity.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Out-of-range or null entries are ignored; with 3 banners, idx 3 or -1 does nothing.
            if (banners == null || idx < 0 || idx >= banners.size() || banners.get(idx) == null) return;
            int size = banners.size();
            AdEntityVO target = banners.get(idx);
            // The tapped banner's own action is run against the captured activity.
            if (target != null) AdReporter.handleAdVoAction(act, target);
        });
    }

    @Override
    public void onStatusChanged(int state) {

    }
}
