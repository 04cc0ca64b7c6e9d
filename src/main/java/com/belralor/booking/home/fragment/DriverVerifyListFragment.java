/*
 * Renders a driver verification checklist with four rows (commuting city, real-name identity,
 * driver's license, vehicle license), a submit button and a collapsing header holding the avatar
 * and message box. State comes from two view models: a fragment-scoped DriverVerifyListVM holds
 * the cached verification entity and identity info, and the activity-scoped IndexViewModel
 * supplies user info, login state and sidebar counts. Observers are registered in onCreate, views
 * are bound in onCreateView, and each full redraw goes through updateAllItems, which re-reads the
 * view model's cache. Row clicks open sub-screens with request codes. onActivityResult reloads the
 * cache and redraws. Submitting may first run a car-owner check and an agreement dialog before
 * saveVerifyData. A success event opens a guide page and posts a user-info event.
 */
package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.entity.DriverVerifyCacheDataEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.activity.SelectOpenCityActivity;
import com.belralor.booking.home.controller.task.driver.DUnverifiedWeChatNoticeTask;
import com.belralor.booking.home.viewmodel.DriverVerifyListVM;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.me.activity.NameVerifyResultActivity;
import com.belralor.booking.me.entity.GetDriverCarInfoCheck;
import com.belralor.booking.me.widget.CarVerifyAgreeDialog;
import com.belralor.booking.me.widget.NameVerifyTipsDialog;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.widget.AutoSizeTextView;
import com.belralor.booking.widget.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.push.BusDispatcher;
import app.chat.model.UserInfoUpdatedEvent;
import app.analytics.events.ApiConfig;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.boot.task.DriverBootAdTask;
import app.boot.task.DriverVerifyTipsTask;
import app.build.TaskLauncherFactory;
import app.cydeza.CydeZaHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NotificationDialogUtil;
import app.util2.ResourceUtil;
import app.util2.ShapeDrawables;
import app.util2.AdReporter;
import app.util2.CarColorUtils;
import app.cache.LocationHelper;
import app.config.dynamic2.DynamicCmsConfig;
import app.ui.text.FontStyleSpan;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.analytics.order.DriverCertifyTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Deprecated
@Instrumented
public class DriverVerifyListFragment extends BaseFragment {

    // 请求码
    public static final int REQUEST_CITY_SELECT = 1001;
    /**
     * Used both when an unverified identity row opens NameVerifyActivity directly and when the
     * name-verify tips dialog does. Either way, onActivityResult reloads the cache and redraws.
     */
    public static final int REQUEST_NAME_VERIFY = 1002;
    /**
     * Code for the driver's-license page. onActivityResult treats it the same as the name-verify
     * and vehicle codes: it reloads the cache and redraws every row.
     */
    public static final int REQUEST_DRIVER_LICENSE = 1003;
    public static final int REQUEST_VEHICLE_LICENSE = 1004;
    /**
     * Passed to face detection when it is launched from the tips dialog. onActivityResult has no
     * branch for this code, so returning from that launch runs only the default case.
     */
    public static final int REQUEST_FACE_DETECTION_TIPS = 1005;
    /**
     * Passed to face detection when the view model's face-recognition event fires. Only a
     * RESULT_OK return leads on to submitCarVerify.
     */
    public static final int REQUEST_FACE_DETECTION_RESULT = 1006;
    public static final int HEADER_TIPS_INTERVAL_DAYS = 7; // 顶部提示显示间隔（天）

    /**
     * Commuting-city row. The container takes the click, and the prefix, city and suffix views
     * show together only when a city name is known; otherwise the description shows in their
     * place.
     */
    @BindView(R.id.cl_location_city)
    public ViewGroup cl_location_city;
    @BindView(R.id.tv_item_location_city_status)
    public TextView tv_item_location_city_status;
    @BindView(R.id.tv_item_location_city_desc)
    public TextView tv_item_location_city_desc;
    @BindView(R.id.tv_location_city_prefix)
    public TextView tv_location_city_prefix;
    @BindView(R.id.tv_location_city)
    public TextView tv_location_city;
    @BindView(R.id.tv_location_city_suffix)
    public TextView tv_location_city_suffix;
    /**
     * Identity row. The name and ID-number views show only when the cache marks name verification
     * as passed.
     */
    @BindView(R.id.cl_driver_id)
    public ViewGroup cl_driver_id;
    @BindView(R.id.tv_item_driver_id_status)
    public TextView tv_item_driver_id_status;
    @BindView(R.id.tv_item_driver_id_desc)
    public TextView tv_item_driver_id_desc;
    @BindView(R.id.tv_driver_id_no)
    public TextView tv_driver_id_no;
    @BindView(R.id.tv_driver_name)
    public TextView tv_driver_name;
    /**
     * Driver's-license row. The expiry prefix doubles as the whole label when the date is the
     * long-term marker.
     */
    @BindView(R.id.cl_driver_license)
    public ViewGroup cl_driver_license;
    @BindView(R.id.tv_item_driver_license_status)
    public TextView tv_item_driver_license_status;
    @BindView(R.id.tv_item_driver_license_desc)
    public TextView tv_item_driver_license_desc;
    @BindView(R.id.tv_driver_license_expire_date_prefix)
    public TextView tv_driver_license_expire_date_prefix;
    @BindView(R.id.tv_driver_license_expire_date)
    public TextView tv_driver_license_expire_date;
    @BindView(R.id.cl_vehicle_license)
    public ViewGroup cl_vehicle_license;
    @BindView(R.id.tv_item_vehicle_license_status)
    public TextView tv_item_vehicle_license_status;
    @BindView(R.id.tv_item_vehicle_license_desc)
    public TextView tv_item_vehicle_license_desc;
    @BindView(R.id.tv_vehicle_license_plate_no)
    public TextView tv_vehicle_license_plate_no;
    @BindView(R.id.tv_vehicle_license_info)
    public TextView tv_vehicle_license_info;
    /**
     * Submit button and its shadow are shown or hidden together by updateSubmitButton.
     */
    @BindView(R.id.btn_submit)
    public TextView btn_submit;
    @BindView(R.id.view_shadow)
    public View view_shadow;
    /**
     * Tip image shown by refreshVerifyTipImage whenever the promote bar is hidden.
     */
    @BindView(R.id.iv_verify_tip)
    public ImageView iv_verify_tip;
    @BindView(R.id.iv_avatar)
    public CircleImageView iv_avatar;
    /**
     * Message-box icon. Its alpha follows the app bar collapse, and its image can be replaced from
     * home config.
     */
    @BindView(R.id.iv_msg_box)
    public ImageView iv_msg_box;
    @BindView(R.id.iv_msg_box_red_dot)
    public ImageView iv_msg_box_red_dot;
    @BindView(R.id.appbar_layout)
    public AppBarLayout appbar_layout;
    @BindView(R.id.cl_header_container)
    public ViewGroup cl_header_container;
    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.cl_container)
    public ViewGroup cl_container;
    @BindView(R.id.divider_title)
    public View divider_title;
    /**
     * Numeric unread badge. The sidebar observer never shows it together with the plain red dot.
     */
    @BindView(R.id.tv_unread_count)
    public TextView tv_unread_count;
    /**
     * Promote bar whose text comes from the promote-info observer. refreshVerifyTipImage hides it.
     */
    @BindView(R.id.cl_promote_info)
    public ConstraintLayout cl_promote_info;
    @BindView(R.id.tv_promote_info)
    public AutoSizeTextView tv_promote_info;

    /**
     * Created in observeViewModel during onCreate. onViewCreated, onResume, the click handler and
     * the render helpers all dereference it without a null check, so they depend on onCreate
     * having run first.
     */
    public DriverVerifyListVM driverVerifyViewModel; // 司机认证通用ViewModel
    //用户信息
    public IndexViewModel indexViewModel;

    /**
     * Takes no arguments; all page state comes from the view models.
     */
    public static DriverVerifyListFragment newInstance() {
        return new DriverVerifyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so that driverVerifyViewModel exists before onViewCreated calls
        // refreshVerifyData and before onResume uses it.
        initInitObservers();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView;
        if (inflater instanceof LayoutInflater) {
            // The layout is inflated through the instrumentation wrapper, not attached to the
            // container; the framework attaches the returned view itself.
            contentView = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_driver_verify_list, container, false);
        } else {
            contentView = inflater.inflate(R.layout.fragment_driver_verify_list, container, false);
        }
        // Binding must come before the view is returned, because onViewCreated and every render
        // helper read the bound fields.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化页面
        initTitleBar();
        // The title bar is set up first, then the scroll listener, then the first render, so the
        // rows are drawn into a layout that already has its status-bar margin.
        setupAppBarListener();
        refreshVerifyData();


        // Queues three tasks on a launcher tied to this fragment and runs them once the initial
        // render and listeners are in place.
        TaskLauncherFactory.forFragment(this)
                .addTask(new DriverBootAdTask())
                .addTask(new DriverVerifyTipsTask())
                .addTask(new DUnverifiedWeChatNoticeTask())
                .run();
    }

    /**
     * 初始化观察者
     */
    private void initInitObservers() {
        // 初始化用户数据观察者
        observeUserData();

        // 初始化ViewModel观察者
        observeViewModel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The two fetches only start here. The redraw below uses whatever the view model already
        // holds. Fresh identity info arrives later through the identity observer, which redraws
        // just the identity row and the submit button.
        driverVerifyViewModel.fetchIdentityInfo();
        driverVerifyViewModel.loadHomeConfig();

        updateAllItems(driverVerifyViewModel.getCacheData(), driverVerifyViewModel.getIdentityInfo());

        // Started last; its result reaches the promote-info observer, which picks the promote text
        // or the tip image.
        driverVerifyViewModel.fetchPromoteInfo();
    }

    /**
     * 初始化认证数据并刷新所有项目
     */
    private void refreshVerifyData() {
        // Runs before updateAllItems so the first render reads the data that setEntranceAndEdit loaded.
        driverVerifyViewModel.setEntranceAndEdit(1001, 0);
        updateAllItems(driverVerifyViewModel.getCacheData(), driverVerifyViewModel.getIdentityInfo());
    }

    /**
     * 观察用户数据变化
     */
    private void observeUserData() {
        // Scoped to the host activity, so the user info, login state and sidebar state are shared
        // with it. The activity is attached by the time onCreate runs.
        indexViewModel = new ViewModelProvider(getActivity()).get(IndexViewModel.class);
        //用户信息
        indexViewModel.getUserInfo().observe(this, (V3UserInfoEntity userInfo) -> {
            if (userInfo != null) {
                // A null user info leaves whatever avatar is already shown.
                GlideImageUtils.loadWithResourcePlaceholders(userInfo.getLogoUrl(), iv_avatar,R.drawable.public_default_avatar);
            }
        });

        indexViewModel.getLoginState().observe(this, (Boolean isLogin) -> {
            // Logging out resets the avatar to the default image; it is reloaded only when user
            // info is posted again.
            if (!isLogin) {
                iv_avatar.setImageResource(R.drawable.public_default_avatar);
            }
        });
        // A null sidebar state is ignored and keeps the current badge and dot.
        indexViewModel.getSidebarLive().observe(this, (IndexViewModel.SidebarState homeState) -> {
            if (homeState != null) {
                if (homeState.getPassengerTodoCount() > 0) {
                    tv_unread_count.setVisibility(View.VISIBLE);
                    iv_msg_box_red_dot.setVisibility(View.GONE);
                    // Counts above 99 show the ellipsis string instead of the number: 150 shows
                    // the ellipsis, 42 shows "42". A zero count hides the badge and lets isRightRedPoint
                    // decide the red dot, so this observer never shows both at once.
                    if (homeState.getPassengerTodoCount() > 99) {
                        tv_unread_count.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tv_unread_count.setText(String.valueOf(homeState.getPassengerTodoCount()));
                    }
                } else {
                    tv_unread_count.setVisibility(View.GONE);
                    if (homeState.isRightRedPoint()) {
                        iv_msg_box_red_dot.setVisibility(View.VISIBLE);
                    } else {
                        iv_msg_box_red_dot.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Pushes the content down by the status-bar height while keeping the other margins. For
        // example, a 24px status bar gives a 24px top margin. The cast requires the container's
        // parent to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cl_container.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, ScreenUtil.getStatusBarHeight(getContext()), layoutParams.rightMargin, layoutParams.bottomMargin);
        cl_container.setLayoutParams(layoutParams);

        // 设置标题展开态和折叠态颜色都为黑色
        if (collapsing_toolbar != null) {
            // 设置展开态和折叠态标题颜色为黑色
            collapsing_toolbar.setExpandedTitleColor(Color.parseColor("#1C1F21"));
            collapsing_toolbar.setCollapsedTitleTextColor(Color.parseColor("#1C1F21"));
            
            // 设置展开态和折叠态字体为粗体
            collapsing_toolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
            collapsing_toolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
            
            // 设置标题文字
            String titleText = ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_title);
            collapsing_toolbar.setTitle(titleText);
        }
        
        // 初始化字体
        Typeface boldTypeface = ResourceUtil.getInstance().getBoldTypeface();
        // Only the ID number and expiry date use the bold face; the plate number gets its bold
        // through a span instead.
        tv_driver_id_no.setTypeface(boldTypeface);
        tv_driver_license_expire_date.setTypeface(boldTypeface);

        //判断距离上次展示是否已经过了7天
        long currentTime = System.currentTimeMillis();
        long lastShowTime = getHeaderTipsLastShowTime();
        long diffTime = currentTime - lastShowTime;
        long diffDays = diffTime;
        long expireDiff = TimeUnit.DAYS.toMillis(7);
        if (diffDays >= expireDiff) {

        }
        // Reports that the certify view was shown, once per view creation rather than per resume.
        DriverCertifyTracker.showDriverCertifyView();
    }

    /**
     * 设置AppBar监听器
     */
    private void setupAppBarListener() {
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed.
        // With a range of 200 and an offset of -50, percent is 0.25 and alpha is 0.75, so the
        // avatar and message box fade as the bar collapses. Past 10px of scroll, the divider is
        // switched fully on instead of fading.
        appbar_layout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // 当滚动距离超过 10px 时，显示分割线；根据滚动进度调整透明度
            if (Math.abs(verticalOffset) > 10) {
                divider_title.setAlpha(1f);
            } else {
                divider_title.setAlpha(0f);
            }

            float offset = verticalOffset * 1f;
            float range = appBarLayout.getTotalScrollRange();
            float percent = Math.abs(offset / range);
            float alpha = 1 - percent;
            iv_avatar.setAlpha(alpha);
            // The cast to HomeActionHandler is guarded by the home-context check. The home is
            // locked while any of the header remains visible (alpha above 0) and unlocked only
            // when fully collapsed.
            if (HomeNavigator.isHomeContext(mActivity)) {
                ((HomeActionHandler) mActivity).setHomeLocked(alpha > 0);
            }
            iv_msg_box.setAlpha(alpha);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CITY_SELECT:
                // The city is replaced only for an OK result with a city that has a non-empty
                // name. The redraw and saveCacheData after this block run even on cancel, so the
                // current cache is persisted either way.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    MapPointEntity cityPoint = (MapPointEntity) data.getSerializableExtra("select_city_location");
                    if (cityPoint != null && cityPoint.getCity() != null && !TextHelper.isEmpty(cityPoint.getCity().getCityName())) {
                        // The picked city's id is mapped to the app's own city id through
                        // LocationHelper before being stored alongside the name.
                        Integer cityId = LocationHelper.getCityIdByBaiduId(cityPoint.getCity().getBaidu_city_id());
                        driverVerifyViewModel.setCommutingCityId(cityId);
                        driverVerifyViewModel.setCommutingCityName(cityPoint.getCity().getCityName());
                    }
                }
                updateLocationCityItem(driverVerifyViewModel.getCacheData());
                driverVerifyViewModel.saveCacheData();
                break;

            case REQUEST_NAME_VERIFY:
                // The sub-screen may have changed verification state, so the cache is reloaded
                // before every row is redrawn rather than only the one that was visited.
                driverVerifyViewModel.loadCacheData();
                updateAllItems(driverVerifyViewModel.getCacheData(), driverVerifyViewModel.getIdentityInfo());
                break;
            case REQUEST_DRIVER_LICENSE:
                driverVerifyViewModel.loadCacheData();
                updateAllItems(driverVerifyViewModel.getCacheData(), driverVerifyViewModel.getIdentityInfo());
                break;
            case REQUEST_VEHICLE_LICENSE:
                driverVerifyViewModel.loadCacheData();
                updateAllItems(driverVerifyViewModel.getCacheData(), driverVerifyViewModel.getIdentityInfo());
                break;
            case REQUEST_FACE_DETECTION_RESULT:
                //人脸识别结果
                if (resultCode == Activity.RESULT_OK) {
                    // The face-detection result only continues submission on RESULT_OK; any other
                    // result leaves the page as it is.
                    driverVerifyViewModel.submitCarVerify();
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.cl_location_city, R.id.cl_driver_id, R.id.cl_driver_license, R.id.cl_vehicle_license, R.id.btn_submit, R.id.iv_msg_box, R.id.btn_driver_verify_guide})
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        CydeZaHelper.trackClick(view);
        // Both calls run for every bound view before dispatch, so each click is tracked regardless
        // of which branch handles it.
        ScreenUtil.setClickableDelayed(view);
        switch (view.getId()) {
            case R.id.cl_location_city:
                // Each row reports its own exposure code: 4 for city, 1 for identity, 2 for
                // license, 3 for vehicle. The license and vehicle rows report only when they
                // actually open the page.
                DriverCertifyTracker.trackCertifyBannerExposure(4);
                SelectOpenCityActivity.start(this, 0, REQUEST_CITY_SELECT);
                break;
            case R.id.cl_driver_id:
                DriverCertifyTracker.trackCertifyBannerExposure(1);
                // Identity row: when verified and face is needed, the tips dialog opens in face
                // mode; when verified without that need, the result screen opens; when unverified,
                // the name-verify page opens directly. getIdentityInfo must be non-null once
                // isNameVerified is true, since it is dereferenced.
                if (driverVerifyViewModel.isNameVerified()) {
                    if (driverVerifyViewModel.getIdentityInfo().isIs_need_face()) {
                        showNameVerifyTips(true);
                    } else {
                        NameVerifyResultActivity.launchWithFromType(mActivity, 5);
                    }
                } else {
                    NameVerifyActivity.startActivityForResult2(mActivity, 2, 5, REQUEST_NAME_VERIFY);
                }
                break;
            case R.id.cl_driver_license:
                // Like the vehicle row, this row is gated on name verification. An unverified user
                // gets the tips dialog leading to name verification instead of the license page.
                if (driverVerifyViewModel.isNameVerified()) {
                    if (driverVerifyViewModel.getIdentityInfo().isIs_need_face()) {
                        showNameVerifyTips(true);
                    } else {
                        DriverCertifyTracker.trackCertifyBannerExposure(2);
                        // Passes the entrance type, the literal 21 and the identity info to
                        // DriverVerifyActivity; the vehicle row passes 31 instead. The result code
                        // tells onActivityResult to reload and redraw.
                        DriverVerifyActivity.startForResultFromFragment(this, driverVerifyViewModel.getEntranceType(), 21, driverVerifyViewModel.getIdentityInfo(), null, null, REQUEST_DRIVER_LICENSE);
                    }
                } else {
                    showNameVerifyTips(false);
                }
                break;
            case R.id.cl_vehicle_license:
                if (driverVerifyViewModel.isNameVerified()) {
                    if (driverVerifyViewModel.getIdentityInfo().isIs_need_face()) {
                        showNameVerifyTips(true);
                    } else {
                        DriverCertifyTracker.trackCertifyBannerExposure(3);
                        DriverVerifyActivity.startForResultFromFragment(this, driverVerifyViewModel.getEntranceType(), 31, driverVerifyViewModel.getIdentityInfo(), null, null, REQUEST_VEHICLE_LICENSE);
                    }

                } else {
                    showNameVerifyTips(false);
                }

                break;
            case R.id.iv_msg_box:
                ThreshMessageBoxActivity.start(mActivity, 1);
                // Reports a head click of type 2 after opening the message box.
                reportHeadClick(2);
                break;
            case R.id.btn_submit:
                // The owner check runs only when the cache exists, car-owner verification is
                // enabled and the cached owner name differs from the name stored at the last
                // agreement. For example, with "A" stored and "B" cached, checkCarInfo("B") runs;
                // once the dialog stores "B", the next submit saves directly.
                if (driverVerifyViewModel.getCacheData() != null && driverVerifyViewModel.isCarOwnerVerifyEnabled() && !TextHelper.isEqual(driverVerifyViewModel.getCacheData().getCar_owner_name(), AppPreferences.getInstance().readUserString("sp_user_verify_car_agree_name", ""))) {
                    driverVerifyViewModel.checkCarInfo(driverVerifyViewModel.getCacheData().getCar_owner_name());
                } else {
                    driverVerifyViewModel.saveVerifyData(driverVerifyViewModel.getCacheData());
                }
                break;
            case R.id.btn_driver_verify_guide:
                // Opens the guide page in the in-app web view, then reports the rule click.
                WebviewActivity.openWebview((Context) mActivity, ApiConfig.buildUrl("web/baseh5/go/code/CyqGE"), "", false, false, false);
                reportRuleClick();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化ViewModel观察者
     */
    private void observeViewModel() {
        // Scoped to this fragment, so it outlives configuration changes but not the fragment.
        driverVerifyViewModel = new ViewModelProvider(this).get(DriverVerifyListVM.class);

        // The tuple's t1 chooses between showing and hiding the loading dialog, and t2 is the
        // message shown with it. A null tuple is ignored.
        driverVerifyViewModel.getSubmitResult().observe(this, entityTpl -> {
            if (entityTpl == null) {
                return;
            }
            if (entityTpl.t1) {
                showLoadingDialog(entityTpl.t2);
            } else {
                dismissLoadingDialog();
            }
        });

        // Applies server colors and icons to the message box. A missing config returns early and
        // keeps the current look. Blank values fall back to fixed colors: a 6dp oval for the dot,
        // and a round rect with an 18dp radius and a 1dp white stroke for the badge. An
        // unparseable color string throws, and the catch then skips the rest of the styling.
        driverVerifyViewModel.getHomeConfig().observe(this, new Observer<HomeConfig>() {
            @Override
            public void onChanged(HomeConfig homeConfig) {
                HomeConfig.SystemConfig atmosphereColorConfig = null;
                if (homeConfig != null) {
                    atmosphereColorConfig = homeConfig.getAtmosphereColorConfig();
                }
                try {
                    if (atmosphereColorConfig == null) {
                        return;
                    }
                    //消息气泡全景 消息数字角标背景色
                    String boxCountBg = atmosphereColorConfig.getMsgbox_num_circle_color();
                    // 消息气泡全局 头像红点颜色
                    String msgRedDot = atmosphereColorConfig.getMsg_avatar_red_dot_color();
                    //消息盒子图标
                    String msgboxIcon = atmosphereColorConfig.getMessage_icon_image();
                    if (!TextHelper.isEmpty(msgboxIcon)) {
                        GlideImageUtils.loadImage(msgboxIcon, iv_msg_box);
                    }
                    if (!TextHelper.isEmpty(msgRedDot)) {
                        iv_msg_box_red_dot.setBackground(ShapeDrawables.createSizedOval(Color.parseColor(msgRedDot), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                    } else {
                        iv_msg_box_red_dot.setBackground(ShapeDrawables.createSizedOval(Color.parseColor("#FF5A60"), 0, 0, ScreenUtil.dpToPx(mActivity, 6), ScreenUtil.dpToPx(mActivity, 6)));
                    }
                    if (!TextHelper.isEmpty(boxCountBg)) {
                        tv_unread_count.setBackground(ShapeDrawables.createStrokedRoundRect(Color.parseColor(boxCountBg), Color.WHITE, ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18)));
                    } else {
                        tv_unread_count.setBackground(ShapeDrawables.createStrokedRoundRect(getResources().getColor(R.color.color_yellow_dot), Color.WHITE, ScreenUtil.dpToPx(mActivity, 1), ScreenUtil.dpToPx(mActivity, 18)));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 观察身份信息变化
        driverVerifyViewModel.getIdentityInfoEvent().observe(this, identityInfo -> {
            // Only the identity row and the submit button depend on identity info, so the other
            // rows are not redrawn here.
            if (identityInfo != null) {
                // 更新身份信息项目
                updateDriverIdItem(identityInfo, driverVerifyViewModel.getCacheData());

                // 更新按钮状态
                updateSubmitButton(driverVerifyViewModel.getCacheData());
            }
        });

        // 观察提交成功事件
        driverVerifyViewModel.getSubmitSuccessEvent().observe(this, isSuccess -> {
            // On success, the guide page opens first. The notification prompt is scheduled
            // afterwards and the user-info event is posted last. A false value does nothing.
            if (isSuccess) {
                WebviewActivity.openWebview((Context) mActivity, ApiConfig.buildUrl("web-carpool-newguide/?form=identityMsg"), "", false, false, false);
                // 处理待执行的操作
                handlePendingAction();
                // 发送用户信息更新事件
                BusDispatcher.postToBus(new UserInfoUpdatedEvent());
            }
        });

        // 观察车辆信息检查事件
        driverVerifyViewModel.getCarInfoCheckEvent().observe(this, carCheckTpl -> {
            if (carCheckTpl == null) {
                return;
            }

            // The tuple carries the owner name that was checked (t1) and the server's check result
            // (t2).
            String carOwnerName = carCheckTpl.t1;
            GetDriverCarInfoCheck data = carCheckTpl.t2;

            if (data != null && data.isSuccess()) {
                // The agreement dialog appears only when is_identity is 1 and is_same is not 1.
                // For example, 1 and 0 shows the dialog, while is_identity 0 saves directly. A
                // null or unsuccessful result does nothing, which leaves the submit without
                // follow-up.
                if (data.getIs_identity() == 1 && data.getIs_same() != 1) {
                    // 需要显示车辆信息提示对话框
                    showCarVerifyAgreeDialog(carOwnerName);
                } else {
                    // 直接保存认证数据
                    driverVerifyViewModel.saveVerifyData(driverVerifyViewModel.getCacheData());
                }
            }
        });

        // 观察错误代码事件
        driverVerifyViewModel.getErrorCodeEvent().observe(this, errorTpl -> {
            if (errorTpl == null) {
                return;
            }

            int errorCode = errorTpl.t1;
            String errorMsg = errorTpl.t2;
            // Only error code 1082 is handled here, by showing the server message in a dialog; all
            // other codes are ignored by this observer.
            if (errorCode == 1082) {
                showIdOccupiedDialog(errorMsg);
            }
        });

        // 观察人脸识别前检查事件
        driverVerifyViewModel.getFaceRecognizeEvent().observe(this, isNeedFaceRecognize -> {
            // Identity info may be null here, so an empty name is passed in that case. The result
            // code routes back to the submitCarVerify branch of onActivityResult.
            if (isNeedFaceRecognize) {
                // 如果需要人脸识别，跳转到人脸识别页面
                FaceDetectionActivity.startForRealNameFromFragment(this, driverVerifyViewModel.getIdentityInfo() != null ? driverVerifyViewModel.getIdentityInfo().getName() : "", REQUEST_FACE_DETECTION_RESULT);
            }

        });

        driverVerifyViewModel.getPromoteInfo().observe(this, driverPromoteInfo -> {
            // With no promote info or no cache, the tip image is shown instead of the promote bar.
            if (driverPromoteInfo == null || driverVerifyViewModel == null || driverVerifyViewModel.getCacheData() == null) {
                refreshVerifyTipImage();
                return;
            }

            // Button1 text is used while neither the license nor the vehicle has passed; once
            // either has passed, button2 is used. For example, license 1 and vehicle 0 selects
            // button2. Empty text falls back to the tip image.
            if (driverVerifyViewModel.getCacheData().getIs_pass_license_verify() != 1 && driverVerifyViewModel.getCacheData().getIs_pass_vehicle_verify() != 1) {
                if (!TextHelper.isEmpty(driverPromoteInfo.getListPageButton1())) {
                    cl_promote_info.setVisibility(View.VISIBLE);
                    tv_promote_info.setText(driverPromoteInfo.getListPageButton1());
                } else {
                    refreshVerifyTipImage();
                }
            } else {
                if (!TextHelper.isEmpty(driverPromoteInfo.getListPageButton2())) {
                    cl_promote_info.setVisibility(View.VISIBLE);
                    tv_promote_info.setText(driverPromoteInfo.getListPageButton2());
                } else {
                    refreshVerifyTipImage();
                }
            }
        });
    }

    /**
     * 更新所有认证项目
     * @param cacheData 缓存数据
     * @param identityInfo 身份信息
     */
    private void updateAllItems(DriverVerifyCacheDataEntity cacheData, IdentityInfo identityInfo) {
        // The city row is drawn first because it may push the located city into the view model
        // when the cache has none, before updateSubmitButton reads the commuting city id.
        updateLocationCityItem(cacheData);
        updateDriverIdItem(identityInfo, cacheData);
        updateDriverLicenseItem(cacheData);
        updateVehicleLicenseItem(cacheData);
        updateSubmitButton(cacheData);
    }


    /**
     * 车辆认证同意弹窗
     * @param carInfo 车主姓名
     */
    private void showCarVerifyAgreeDialog(String carInfo) {
        // On agreement, the owner name is stored first so that the submit-time comparison skips
        // the check next time, then the data is saved. Dismissing without agreeing leaves nothing
        // saved.
        CarVerifyAgreeDialog carVerifyAgreeDialog = new CarVerifyAgreeDialog();
        carVerifyAgreeDialog.setListener(() -> {
            AppPreferences.getInstance().cacheUserString("sp_user_verify_car_agree_name", carInfo);
            driverVerifyViewModel.saveVerifyData(driverVerifyViewModel.getCacheData());
        });
        carVerifyAgreeDialog.show(getParentFragmentManager(), getTag());
    }

    /**
     * 身份证已被占用提示弹窗
     * @param errorMsg
     */
    private void showIdOccupiedDialog(String errorMsg) {
        // Single-button dialog: the cancel button is hidden and the body is the server's error
        // message.
        new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_id_occupied_dialog_title))
                .setMessage(errorMsg)
                .setHideCancel(true)
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_id_occupied_dialog_btn))
                .build()
                .show(getParentFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * 显示姓名认证弹窗
     * @param isFaceDetection
     */
    private void showNameVerifyTips(boolean isFaceDetection) {
        // In face mode, the dialog's action starts face detection with the tips request code;
        // otherwise it opens name verification. The dialog is shown through the child fragment
        // manager.
        NameVerifyTipsDialog dialog = NameVerifyTipsDialog.newInstance();
        dialog.setVerifyListener(() -> {
            if (isFaceDetection) {
                FaceDetectionActivity.startForRealNameFromFragment(this, driverVerifyViewModel.getIdentityInfo() != null ? driverVerifyViewModel.getIdentityInfo().getName() : "", REQUEST_FACE_DETECTION_TIPS);
            } else {
                NameVerifyActivity.startActivityForResult2(mActivity, 2, 5, REQUEST_NAME_VERIFY);
            }

        });
        dialog.show(getChildFragmentManager(), getTag());
    }

    /**
     * 处理待执行的操作
     */
    private void handlePendingAction() {
        // Assumes the host is a BaseActivity. After 500ms the dialog is shown on whatever activity
        // is current at that moment, which may no longer be this fragment's host. Any exception
        // from showing it is caught and printed.
        BaseActivity baseActivity = (BaseActivity) mActivity;
        String actionKey = "action_driver_verify";
        if (NotificationDialogUtil.canShowDialog(baseActivity, actionKey)) {
            new Handler().postDelayed(() -> {
                try {
                    NotificationDialogUtil.showNotificationDialog((BaseActivity) DiDaApplicationLike.getCurrentActivity(), actionKey);
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }, 500); // 500ms延迟
        }
    }

    /**
     * 刷新认证提示图片
     */
    private void refreshVerifyTipImage() {
        // The promote bar is hidden before deciding on the image, so the two never show at once
        // from this path. The image view is shown only when the configured URL is non-empty.
        cl_promote_info.setVisibility(View.GONE);
        if (!TextHelper.isEmpty(DynamicCmsConfig.INSTANCE.getConfigImage().getDriverVerify_MainPageTipImg().getimageUrl())) {
            GlideImageUtils.loadImage(DynamicCmsConfig.INSTANCE.getConfigImage().getDriverVerify_MainPageTipImg().getimageUrl(), iv_verify_tip);
            iv_verify_tip.setVisibility(View.VISIBLE);
        } else {
            iv_verify_tip.setVisibility(View.GONE);
        }

    }

    /**
     * 认证页顶部点击上报
     * @param entrance
     */
    public static void reportHeadClick(int entrance) {
        // Static and uses the application context, so it can be called without an attached
        // fragment. The entrance value is reported as the "type" field.
        Map<String, Object> map = new HashMap<>();
        map.put("type", entrance);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_certification_head_click", map);
    }

    /**
     * 上报 规则点击
     */
    private void reportRuleClick() {
        // Both fields are fixed at 0 for the rule click.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 0);
        map.put("status", 0);
        AdReporter.onEvent(mActivity, "ckd_basic_app_certify_click_rule", map);
    }

    /**
     * 保存顶部提示显示时间
     */
    private void saveHeaderTipsShowTime() {
        // Stores the current time in milliseconds under the same key that
        // getHeaderTipsLastShowTime reads.
        AppPreferences.getInstance().cacheUserLong("sp_driver_verify_list_page_header_tips_last_show_time", System.currentTimeMillis());
    }

    /**
     * 获取顶部提示最后显示时间
     */
    private long getHeaderTipsLastShowTime() {
        // Returns 0 when no time has been stored yet.
        return AppPreferences.getInstance().readCachedLong("sp_driver_verify_list_page_header_tips_last_show_time", 0L);
    }

    /**
     * 更新提交按钮状态
     * @param cacheData 缓存数据
     */
    private void updateSubmitButton(DriverVerifyCacheDataEntity cacheData) {
        // The button shows only when a commuting city id is set, name verification has passed, and
        // both the license and vehicle flags equal 1. A null cache hides it.
        if (cacheData != null && cacheData.getCommuting_city_id() != null &&
                cacheData.getIs_pass_name_verify() &&
                cacheData.getIs_pass_license_verify() == 1 &&
                cacheData.getIs_pass_vehicle_verify() == 1) {
            btn_submit.setVisibility(View.VISIBLE);
            view_shadow.setVisibility(View.VISIBLE);
        } else {
            btn_submit.setVisibility(View.GONE);
            view_shadow.setVisibility(View.GONE);
        }
    }

    /**
     * 更新常驻城市项目
     * @param cacheData 缓存数据
     */
    private void updateLocationCityItem(DriverVerifyCacheDataEntity cacheData) {
        // 更新状态文本
        tv_item_location_city_status.setText(getPageStatusText(4));
        // Falls back to the located city when the cache lacks either the id or a non-empty name;
        // for example, an id with a blank name still falls back. The located city is written to
        // the view model only when its name is non-empty, and an empty name leaves the row
        // incomplete.
        String commutingCityName = null;
        if (cacheData != null && cacheData.getCommuting_city_id() != null && !TextHelper.isEmpty(cacheData.getCommuting_city_name())) {
            commutingCityName = cacheData.getCommuting_city_name();
        } else {
            commutingCityName = LocationHelper.getInstance().getCityName();
            Integer commuting_city_id = LocationHelper.getCityIdByBaiduId(LocationHelper.getInstance().getCityCodeOrDefault());
            if (!TextHelper.isEmpty(commutingCityName)) {
                driverVerifyViewModel.setCommutingCityId(commuting_city_id);
                driverVerifyViewModel.setCommutingCityName(commutingCityName);
            }
        }

        // 设置状态样式
        setItemStatusStyle(tv_item_location_city_status, (!TextHelper.isEmpty(commutingCityName)) ? 1 : 0);

        // 更新描述内容
        if (!TextHelper.isEmpty(commutingCityName)) {
            StringBuilder citySpan = new StringBuilder();
            // The city name is wrapped in corner brackets between the prefix and suffix views.
            citySpan.append("「").append(commutingCityName).append("」");
            tv_location_city.setText(citySpan);
            tv_item_location_city_desc.setVisibility(View.GONE);
            tv_location_city.setVisibility(View.VISIBLE);
            tv_location_city_prefix.setVisibility(View.VISIBLE);
            tv_location_city_suffix.setVisibility(View.VISIBLE);
        } else {
            tv_item_location_city_desc.setVisibility(View.VISIBLE);
            tv_location_city.setVisibility(View.GONE);
            tv_location_city_prefix.setVisibility(View.GONE);
            tv_location_city_suffix.setVisibility(View.GONE);
        }
    }

    /**
     * 更新驾驶员身份信息项目
     * @param identityInfo 身份信息
     * @param cacheData 缓存数据
     */
    private void updateDriverIdItem(IdentityInfo identityInfo, DriverVerifyCacheDataEntity cacheData) {
        tv_item_driver_id_status.setText(getPageStatusText(1));

        // Complete styling uses the same condition as the detail block below, so a null cache
        // always shows the incomplete style and the description.
        setItemStatusStyle(tv_item_driver_id_status, (cacheData != null && cacheData.getIs_pass_name_verify()) ? 1 : 0);

        if (cacheData != null && cacheData.getIs_pass_name_verify()) {
            if (identityInfo != null) {
                // Null name or ID number becomes an empty string. A null identityInfo keeps
                // whatever text was set before, but the views are still shown.
                tv_driver_name.setText(identityInfo.getName() != null ? identityInfo.getName() : "");
                tv_driver_id_no.setText(identityInfo.getIdcard_no() != null ? identityInfo.getIdcard_no() : "");
            }
            tv_item_driver_id_desc.setVisibility(View.GONE);
            tv_driver_name.setVisibility(View.VISIBLE);
            tv_driver_id_no.setVisibility(View.VISIBLE);
        } else {
            tv_item_driver_id_desc.setVisibility(View.VISIBLE);
            tv_driver_name.setVisibility(View.GONE);
            tv_driver_id_no.setVisibility(View.GONE);
        }
    }

    /**
     * 更新驾驶证认证项目
     * @param cacheData 缓存数据
     */
    private void updateDriverLicenseItem(DriverVerifyCacheDataEntity cacheData) {
        // 更新状态文本
        tv_item_driver_license_status.setText(getPageStatusText(2));

        // The raw flag is passed as the style status, so only 0 and 1 change the style; any other
        // value keeps the previous look.
        setItemStatusStyle(tv_item_driver_license_status, (cacheData != null ? cacheData.getIs_pass_license_verify() : 0));
        if (cacheData != null && cacheData.getIs_pass_license_verify() == 1) {
            // 更新描述和过期日期
            if (!TextHelper.isEmpty(cacheData.getLicense_expire_date())) {
                tv_item_driver_license_desc.setVisibility(View.GONE);
                tv_driver_license_expire_date_prefix.setVisibility(View.VISIBLE);
                // An exact match on the long-term marker shows only that label; any other
                // non-empty date shows "有效期至" followed by the date. An empty date with a passed
                // license leaves the views as they were.
                if (TextHelper.isEqual(cacheData.getLicense_expire_date(), "长期有效")) {
                    tv_driver_license_expire_date_prefix.setText("长期有效");
                    tv_driver_license_expire_date.setVisibility(View.GONE);
                } else {
                    tv_driver_license_expire_date_prefix.setText("有效期至");
                    tv_driver_license_expire_date.setText(cacheData.getLicense_expire_date());
                    tv_driver_license_expire_date.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tv_item_driver_license_desc.setVisibility(View.VISIBLE);
            tv_driver_license_expire_date_prefix.setVisibility(View.GONE);
            tv_driver_license_expire_date.setVisibility(View.GONE);
        }
    }

    /**
     * 更新行驶证认证项目
     * @param cacheData 缓存数据
     */
    private void updateVehicleLicenseItem(DriverVerifyCacheDataEntity cacheData) {
        // 更新状态文本
        tv_item_vehicle_license_status.setText(getPageStatusText(3));

        setItemStatusStyle(tv_item_vehicle_license_status, (cacheData != null ? cacheData.getIs_pass_vehicle_verify() : 0));
        if (cacheData != null && cacheData.getIs_pass_vehicle_verify() == 1) {
            // 更新车牌号和车辆信息
            if (!TextHelper.isEmpty(cacheData.getProvince()) && !TextHelper.isEmpty(cacheData.getRestCarNumber())) {
                // Bold applies from index 1 to the end, so the first character keeps the normal
                // face. A one-character province "X" with "AB123" gives "XAB123" with "AB123" in
                // bold.
                SpannableStringBuilder plateNumberSpan = new SpannableStringBuilder(cacheData.getProvince() + cacheData.getRestCarNumber());
                FontStyleSpan fontStyleSpan = new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface());
                plateNumberSpan.setSpan(fontStyleSpan, 1, plateNumberSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_vehicle_license_plate_no.setText(plateNumberSpan);
            }

            StringBuilder vehicleInfo = new StringBuilder();

            if (!TextHelper.isEmpty(cacheData.getCarBrand())) {
                vehicleInfo.append(cacheData.getCarBrand());
            }
            // Color code 0, and any code whose name is "其他", are left out. Otherwise the color
            // name follows the brand after "·", and a missing brand leaves the text starting with
            // "·".
            if (cacheData.getCar_color() != 0 && !TextHelper.isEqual(CarColorUtils.getColorName(cacheData.getCar_color()), "其他")) {
                vehicleInfo.append("·").append(CarColorUtils.getColorName(cacheData.getCar_color()));
            }
            tv_vehicle_license_info.setText(vehicleInfo);
            tv_item_vehicle_license_desc.setVisibility(View.GONE);
            tv_vehicle_license_plate_no.setVisibility(View.VISIBLE);
            tv_vehicle_license_info.setVisibility(View.VISIBLE);
        } else {
            tv_item_vehicle_license_desc.setVisibility(View.VISIBLE);
            tv_vehicle_license_plate_no.setVisibility(View.GONE);
            tv_vehicle_license_info.setVisibility(View.GONE);
        }
    }

    /**
     * 设置项目状态样式
     * @param textView 文本视图
     * @param status 状态：0=未完成，1=已完成
     */
    private void setItemStatusStyle(TextView textView, int status) {
        // Null views are ignored, and any status other than 0 or 1 changes nothing.
        if (textView == null) {
            return;
        }
        switch (status) {
            case 0: // 未完成
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_incomplete);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textView.setPadding((int) ScreenUtil.dpToPx(16), (int) ScreenUtil.dpToPx(14), (int) ScreenUtil.dpToPx(16), (int) ScreenUtil.dpToPx(14));
                break;
            case 1: // 已完成
                textView.setTextColor(getResources().getColor(R.color.color_1C1F21));
                textView.setBackground(null);
                Drawable arrowRight = ResourcesCompat.getDrawable(getResources(), R.drawable.public_arrow_right_deepgray_10, null);
                // The bounds start at (2,2) but end at the intrinsic size, so the arrow is drawn
                // 2px narrower and shorter than its intrinsic size. setCompoundDrawables keeps
                // these bounds instead of resetting them.
                arrowRight.setBounds(2, 2, arrowRight.getIntrinsicWidth(), arrowRight.getIntrinsicHeight());  // 设置图片参数，然后画到canvas上
                textView.setCompoundDrawables(null, null, arrowRight, null);
                textView.setPadding((int) ScreenUtil.dpToPx(10), (int) ScreenUtil.dpToPx(10), (int) ScreenUtil.dpToPx(0), (int) ScreenUtil.dpToPx(10));
                break;
            default:
                break;
        }
    }

    /**
     * 获取页面状态文本
     * @param pageType 页面类型
     * @return 状态文本
     */
    private String getPageStatusText(@DriverVerifyActivity.PageType int pageType) {
        // Case 4 shows the done text when the cache is null, since only a present cache with a
        // null city id gives the init text. Case 5 reads the vehicle-photo flag. Any other page
        // type gives an empty string.
        DriverVerifyCacheDataEntity cacheData = driverVerifyViewModel.getCacheData();
        switch (pageType) {
            case 1:
                if (cacheData != null && cacheData.getIs_pass_name_verify()) {
                    return ResourceUtil.getInstance().getString(R.string.carpool_verify_result_status_success);
                }
                return ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_verify);
            case 2:
                return (cacheData != null && cacheData.getIs_pass_license_verify() == 1) ?
                        ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_done) :
                        ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_init);

            case 3:
                return (cacheData != null && cacheData.getIs_pass_vehicle_verify() == 1) ?
                        ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_done) :
                        ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_init);

            case 4:
                if (cacheData != null && cacheData.getCommuting_city_id() == null) {
                    return ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_location_city_status_init);
                } else {
                    return ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_location_city_status_done);
                }

            case 5:
                return (cacheData != null && cacheData.getIs_pass_vehicle_photo_verify() == 1) ?
                        ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_done) :
                        ResourceUtil.getInstance().getString(R.string.carpool_driver_verify_main_item_status_init);

            default:
                return "";
        }
    }
}
