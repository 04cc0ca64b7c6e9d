package com.belralor.booking.home.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStationResp;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.IndexScrollTabView;

import app.xlog.AppLogger;
import app.passenger.home.listener.NewAddressProvider;
import app.config.dynamic2.DynamicCmsConfig;
import com.belralor.booking.me.controller.UserManager;
import shared.core.app.framework.cache.SPFactory;
import app.device2.ImageLoader;
import shared.core.app.framework.util.ListUtil;
import app.util.TextHelper;
import app.util2.AdClickHelper;
import app.util2.ScreenUtil;
import app.util2.ShapeDrawables;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import shared.core.app.home.listener.PassengerImageListener;
import app.home.listener.PassengerImageTarget;
import app.download.PassengerSubmitPresenter;
import app.home.index.HomeNavigator;
import app.net.RestNetClient;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘客首页Fragment
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements
        SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener , OnStateChangedListener, NewAddressProvider {
    public static final String TAG = "MainPassengerFragment";
    public static final int TAB_TAXI_TYPE = 1;
    @BindView(R.id.rl_sequential_layout)
    public ViewGroup rl_sequential_layout;

    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(R.id.cl_index_new_not_login_container)
    public ViewGroup cl_index_new_not_login_container;
    /*通用布局*/
    @BindView(R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;
    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    @BindView(R.id.ivBottomAtmosphere)
    public IndexImageView ivBottomAtmosphere;
    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;
    /*非登陆态布局*/
    @BindView(R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;
    /*登陆态布局*/
    @BindView(R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedpoint;
    @BindView(R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;
    @BindView(R.id.iv_main_msg)
    public ImageView iv_main_msg;
    @BindView(R.id.tv_unread_count)
    public TextView tvUnreadCount;
    @BindView(R.id.iv_main_title_msg_red)
    public View ivMsgRedPoint;

    public SecureViewModel secureViewModel;
    public boolean isFirstResume;

    public boolean isBottomAtmosphereVisible;
    public boolean carpoolAdClosed;

    public SubmitInfoView submitInfoView;

    public PassengerSubmitPresenter presenter;

    public final String pageName;

    public GetPassengerTodoListModel todoListModel;

    public NewPassengerHomeEntity homeEntity;

    public AssemblySeatFragment assemblySeatFragment;
    public CarpoolFragment carpoolFragment;
    public TaxiFragment taxiFragment;

    public MainPassengerViewModel viewModel;
    public IndexViewModel indexViewModel;

    public TranslateAnimation hideAnimation;
    public boolean isDataLoaded;

    public final float scrollThreshold;

    public boolean hasLoaded;

    public int currentMode;

    public int currentTab;

    public int lastTab;

    public boolean isLocationReady;
    public boolean isViewLifecycle;
    public String cityName;

    public Integer adPosition;

    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;

    /**
     * Registers every LiveData observer of the home page. All observers use the fragment itself as
     * lifecycle owner, not its view, so they last until the fragment is destroyed. The lint
     * warning for that is suppressed here.
     */
    @SuppressLint("FragmentLiveDataObserve")
    private void observeViewModels2() {

        indexViewModel = ViewModelProviders.of((BaseActivity) activity).get(IndexViewModel.class);
        indexViewModel.getUserInfoLiveData().observe(this, v3UserInfo -> {
            if (v3UserInfo != null) {
                ImageLoader.loadWithResourcePlaceholders(v3UserInfo.getLogoUrl(), iv_main_title_icon, R.drawable.default_head_passenger);
                if (v3UserInfo.getDriverInfo() != null) {
                    // The jump page opens at most once. isFirstResume is cleared before starting
                    // it, so repeated user-info emissions don't open it again. This needs both
                    // driver info and a non-empty jump page.
                    if (!TextHelper.isEmpty(v3UserInfo.getJump_page()) && isFirstResume) {
                        isFirstResume = false;
                        SchemaActivity.start(activity, v3UserInfo.getJump_page());
                    }
                }
            }
        });

        indexViewModel.getDrawerStateLiveData().observe(this, drawer -> {
            // true shows the avatar and hides the not-logged-in container. false also hides every
            // badge and resets the avatar to its default. Both branches reload the home config
            // afterwards.
            if (drawer) {
                iv_main_title_icon_not_login.setVisibility(View.GONE);
                iv_main_title_icon.setVisibility(View.VISIBLE);
                cl_index_new_not_login_container.setVisibility(View.GONE);
            } else {
                cl_index_new_not_login_container.setVisibility(View.VISIBLE);
                iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
                iv_main_title_icon.setVisibility(View.GONE);
                iv_main_title_icon.setImageResource(R.drawable.default_head_passenger);
                psgToDoRide.setVisibility(View.GONE);
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
                rl_sequential_layout.setVisibility(View.GONE);
                clearUnloggedViews();
            }
            indexViewModel.loadHomeConfig();
        });
        indexViewModel.getHomeStateLiveData().observe(this, s -> {
            // Badges appear only for a non-null state while logged in; otherwise all four are
            // hidden.
            if (s != null && UserManager.isLoggedIn()) {
                // The number badge and the red dot on the avatar are mutually exclusive; the dot
                // shows only when the count is 0 or less.
                if (s.getPromoteCount() > 0) {
                    ivAvatarRedpoint.setVisibility(View.GONE);
                    tvTitleTodoCount.setVisibility(View.VISIBLE);
                    // Counts above 5 show the ellipsis string: 5 shows "5", 6 shows the ellipsis.
                    if (s.getPromoteCount() > 5) {
                        tvTitleTodoCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvTitleTodoCount.setText(String.valueOf(s.getPromoteCount()));
                    }
                } else {
                    tvTitleTodoCount.setVisibility(View.GONE);
                    if (s.isPassengerTodo()) {
                        ivAvatarRedpoint.setVisibility(View.VISIBLE);
                    } else {
                        ivAvatarRedpoint.setVisibility(View.GONE);
                    }
                }
                //小红点 未读消息数的数量
                if (s.getPassengerTodoCount() > 0) {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    ivMsgRedPoint.setVisibility(View.GONE);
                    // Counts above 99 show the ellipsis string: 99 shows "99", 100 shows the
                    // ellipsis.
                    if (s.getPassengerTodoCount() > 99) {
                        tvUnreadCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvUnreadCount.setText(String.valueOf(s.getPassengerTodoCount()));
                    }
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                    if (s.isNewTodo()) {
                        ivMsgRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivMsgRedPoint.setVisibility(View.GONE);
                    }
                }
            } else {
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
            }
        });

        indexViewModel.getHomeConfigLiveData().observe(this, homeConfig -> {
            HomeConfig.SystemConfig systemConfig = homeConfig.getAtmosphereColorConfig();
            //获取动态Cms配置的乘客首页切换栏可配置的切换栏背景图
            String url = DynamicCmsConfig.INSTANCE.getConfigImage().getPassengerHomeTabBackground().getimageUrl();
            if (!TextUtils.isEmpty(url)) {
                index_tab_list_view.setIndicateBackground(getActivity(),url);
                indexScrollTabView.setIndicateBackground(getActivity(),url);
            }else {
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }
            if (systemConfig != null) {
                // Color.parseColor throws IllegalArgumentException for an unparsable string. The
                // catch then leaves all four badge backgrounds as they were, but showColor has
                // already been stored in cityName and refreshBadgeColor has already run.
                try {
                    String massageIconUrl = systemConfig.getMessage_icon_image();
                    if (!TextUtils.isEmpty(massageIconUrl)) {
                        ImageLoader.loadImage(massageIconUrl, iv_main_msg);
                        iv_main_msg.setBackgroundResource(R.color.transparent);
                    }
                    String showColor = systemConfig.getMsgbox_num_circle_color();

                    Drawable tvDrawable, ivDrawable, ivTitleDrawable;
                    if (!TextUtils.isEmpty(showColor)) {
                        cityName = showColor;
                        refreshBadgeColor();
                        // The stroke is 1dp and the corner radius 18dp, both converted to pixels
                        // for this screen.
                        tvDrawable = ShapeDrawables.createStrokedRoundRect(Color.parseColor(showColor), Color.WHITE, ScreenUtil.dpToPx(activity, 1), ScreenUtil.dpToPx(activity, 18));
                        ivDrawable = ShapeDrawables.createStrokedOval(Color.parseColor(showColor), 0, 0);
                        ivTitleDrawable = ShapeDrawables.createStrokedRoundRect(Color.parseColor(showColor), Color.WHITE, ScreenUtil.dpToPx(activity, 1), ScreenUtil.dpToPx(activity, 18));
                    } else {
                        tvDrawable =
                                getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                        ivDrawable =
                                getResources().getDrawable(R.drawable.shape_index_icon_red_dot);
                        ivTitleDrawable =
                                getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                    }

                    // The same ivDrawable instance backs both red dots.
                    ivMsgRedPoint.setBackground(ivDrawable);
                    ivAvatarRedpoint.setBackground(ivDrawable);
                    tvUnreadCount.setBackground(tvDrawable);
                    tvTitleTodoCount.setBackground(ivTitleDrawable);

                } catch (Exception e) {

                }
            } else {
                // With no system config, the default tab background is applied even if a CMS
                // background URL was set just above.
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }
        });

        indexViewModel.getLocalCityIdLiveData().observe(this, adCode -> {
            if(viewModel != null){
                viewModel.setAdCode(adCode);
            }
            adPosition = adCode;
            if(carpoolFragment != null){
                carpoolFragment.setSelectedIndex(adCode);
            }

            if(taxiFragment != null){
                taxiFragment.setSelectedIndex(adPosition);
            }
            HomeNavigator.switchMapMode(activity,adPosition);
            // The ad list loads now only when the page is resumed and visible. Otherwise
            // isDataLoaded marks a load still owed for when the page becomes visible. Badges are
            // refreshed in both cases.
            if (isResumable() && getUserVisibleHint()) {
                startHideAnimation();
                loadAdList();
            } else {
                // load later, once the page becomes visible
                isDataLoaded = true;
            }
            updateBadges();
        });

        viewModel = ViewModelProviders.of(this).get(MainPassengerViewModel.class);
        viewModel.adCode = adPosition;
        viewModel.carpoolBannerAd.observe(this, entityVO -> {
            // Once the callback reports type 8, carpoolAdClosed stays true for the fragment's
            // lifetime and later carpool banner emissions are ignored.
            if (!carpoolAdClosed) {
                cardTopAdView.showKeyedAdEntityVO(entityVO, 2, "AD_TYPE_CARPOOL", adTypeId -> {
                    if (adTypeId == 8) {
                        carpoolAdClosed = true;
                    }
                });
            }
        });

        viewModel.bannerAd.observe(this, entityVO -> {
            // Same latch as the carpool banner, but it uses isBottomAtmosphereVisible: after type
            // 8, later banner emissions are ignored.
            if (!isBottomAtmosphereVisible) {
                cardTopAdView.showKeyedAdEntityVO(entityVO, 1,"AD_TYPE_TAXI", adTypeId -> {
                    if (adTypeId == 8) {
                        isBottomAtmosphereVisible = true;
                    }
                });
            }
        });

        viewModel.getTaxiSuspensionAdLiveData().observe(this, taxiSuspensionAdEntity -> {
            refreshAdLayout();
        });
        viewModel.getCarpoolSuspensionAdLiveData().observe(this, aVoid -> {
            refreshAdLayout();
        });
        viewModel.atmosphereAds.observe(this, data -> {
            // The cached URL is cleared first on every emission. It ends up holding only the
            // current first ad's second image, and stays empty when the list is empty, the first
            // item is null or that image is missing.
            SPFactory.useCommon().cacheUserString("sp_carpool_new_passenger_place_order_part3_ad_url","");
            if (ListUtil.isEmpty(data)) {
                // With no atmosphere ads, the top image is cleared, the bottom falls back to the
                // default gradient and the top click binds an empty address.
                ivTopAtmosphere.setImageDrawable(null);
                ivBottomAtmosphere.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.public_gradient_cephalogram_home_passenger, null));
                AdClickHelper.bindClickListener(getActivity(), ivTopAtmosphere, 0, "");
                return;
            }
            // Only the first ad is used; a null first item leaves both images as they were.
            AdEntityVO itemData = data.get(0);
            if (itemData == null) {
                return;
            }
            AdInformation information = itemData.getInformation();
            if (information == null || TextUtils.isEmpty(information.getImageUrl())) {
                ivTopAtmosphere.setImageDrawable(null);
            } else {
                ImageLoader.loadForFragment(this, information.getImageUrl(), ivTopAtmosphere, null);
            }



            // The bottom image falls back to the default gradient when no second image URL exists.
            // Only a real URL is cached.
            if(information == null || TextUtils.isEmpty(information.getImageUrl2())){
                ivBottomAtmosphere.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.public_gradient_cephalogram_home_passenger, null));
            }else {
                SPFactory.useCommon().cacheUserString(
                        "sp_carpool_new_passenger_place_order_part3_ad_url",information.getImageUrl2());
                ImageLoader.loadForFragmentWithTarget(this, information.getImageUrl2(), new PassengerImageTarget(this,ivBottomAtmosphere), new PassengerImageListener(this));
            }

            String address = AdClickHelper.getRichContentValue(itemData.getPersonal(), "top_ambience_url");
            if(!TextUtils.isEmpty(address)){
                if(index_tab_list_view != null){
                    // Posting waits for layout, so getBottom() returns the laid-out position
                    // instead of 0.
                    index_tab_list_view.post(() -> {
                        AdClickHelper.bindClickListener(getActivity(), ivTopAtmosphere,index_tab_list_view.getBottom(), address);
                    });
                }
            }
        });

        viewModel.getPassengerTodoRespLiveData().observe(this, this::onTodoListResult);

        viewModel.getPassengerTodoModelLiveData().observe(this, getPassengerTodoListModel -> {
            todoListModel = getPassengerTodoListModel;
            if (getPassengerTodoListModel == null) {
                return;
            }
            psgToDoRide.setData(getPassengerTodoListModel.getList());
        });

        // Loading starts before the profit and driver-station observers below are registered.
        // LiveData hands its latest value to an observer when it is added, so results posted in
        // between are still delivered.
        viewModel.loadAll();
            viewModel.getUserProfitInfoLiveData().observe(this, resp -> {
                if (getActivity() != null) {
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    int screenH = display.getHeight();
                    int screenW = display.getWidth();
                    // Coupons show only when width × 2.2 exceeds height. For 1080×1920, 2376 >
                    // 1920, so they show. For 1080×2400, 2376 < 2400, so they are hidden.
                    if (screenW * 2.2 > screenH) { //全面屏不显示优惠券
                        if (carpoolFragment != null) {
                            if (resp != null) {
                                if (UserManager.isLoggedIn()) {
                                    // Expose text is preferred over the coupon deals content. The
                                    // boolean tells the carpool fragment which one was passed, and
                                    // tracking is reported only for expose text.
                                    String couponContent = !TextUtils.isEmpty(resp.getExpose_text()) ? resp.getExpose_text() : resp.getCarpool_coupon_deals_content();
                                    carpoolFragment.updateCouponRewards(couponContent, !TextUtils.isEmpty(resp.getExpose_text()), resp.getCarpool_deduction_type());
                                    if (!TextUtils.isEmpty(resp.getExpose_text())) {
                                        Map<String, Object> param = new HashMap<>();
                                        param.put("alipay_external_equity_money", resp.getDeduction_amount());
                                        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_again", param);
                                    }
                                }
                            } else {
                                // A null response clears the coupon whatever the login state. A
                                // non-null response while logged out changes nothing.
                                carpoolFragment.updateCouponRewards("", false, "");
                            }
                        }
                    }
                }

            });


        viewModel.driverStation.observe(this, new Observer<DriverStationResp>() {
            @Override
            public void onChanged(DriverStationResp driverStationResp) {
                AppLogger.infoTagged("getSeatLabel", "passengerStationMutableLiveData isGetSeatLabel=" + MainPassengerFragment.isSeatLabelFetched(MainPassengerFragment.this));
                // The seat label is handled at most once per fragment. The flag is set before the
                // entity is read, so later emissions are ignored even if their content differs.
                // Only a response with code 0 counts.
                if (driverStationResp != null && driverStationResp.getCode() == 0 && !MainPassengerFragment.isSeatLabelFetched(MainPassengerFragment.this)) {
                    MainPassengerFragment.setSeatLabelFetched(MainPassengerFragment.this,true);
                    if (driverStationResp.getStationDriverHomeEntity() != null) {
                        if (driverStationResp.getStationDriverHomeEntity().getShowLabel()) {
                            // Both tab views are always updated together so their seat item and
                            // selected tab stay in sync.
                            indexScrollTabView.setSeatItemVisible(true);
                            index_tab_list_view.setSeatItemVisible(true);
                            MainPassengerFragment.showSeatLabel(MainPassengerFragment.this);
                            if (driverStationResp.getStationDriverHomeEntity().getDefaultSelectLabel()) {
                                indexScrollTabView.setTab(3);
                                index_tab_list_view.setTab(3);
                                enterSecurityMode(1);
                            }
                        } else {
                            indexScrollTabView.setSeatItemVisible(false);
                            index_tab_list_view.setSeatItemVisible(false);
                        }

                    }
                    AppLogger.infoTagged("getSeatLabel", "driverStationResp != null && driverStationResp.getCode() == NetErrorCode.SUCCESS isGetSeatLabel=" + MainPassengerFragment.isSeatLabelFetched(MainPassengerFragment.this));
                }

            }
        });
        viewModel.refreshTrigger.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if(isv_index_new.scrollState==1){
                    isv_index_new.settleToNewPage();
                }
            }
        });
        indexViewModel.getSwipeRefreshLiveData().observe(this,refresh->{
            reloadTabs();
            if(isv_index_new!=null){
                isv_index_new.springBack();
            }
        });
        LiveDataBus.getInstance()
                .getLiveData("group_order_finish", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if(aBoolean){
                            // A finished group order triggers the same handling as the back
                            // button.
                            onBackClick();
                        }
                    }
                });
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);

        // The remaining observers register last, after secureViewModel has been created.
        observeViewModels();
    }
}
