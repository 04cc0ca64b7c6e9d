package com.belralor.booking.newpassengerhome.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.IndexScrollTabNewView;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;

import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.home.view.SubmitInfoHost;
import app.shared.core.home.view.PlaceOrderHost;
import app.home.view.OnStateChangedListener;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.ShapeDrawables;
import app.util2.AdClickHelper;
import com.belralor.booking.me.controller.UserManager;
import app.ad.callback.SubmitInfoViewProvider;
import app.config.dynamic2.DynamicCmsConfig;
import app.home.index.HomeNavigator;
import app.shared.core.passenger.listener.HomeCardHost;
import app.passenger.home.listener.TopStatusVisibilityListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, HomeCardHost, MainCardTopStatusView.VisibilityChangeListener, MainCardTopStatusView.ToDoListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MSG_LOCATE_POINT = 101;
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static final int ANIMATION_DELAY_MS = 60*1000;
    public static final int DEFAULT_TAB_INDEX = 1;
    /**
     * Compared with businessType: carpool loads nearby info directly, every other type goes
     * through MSG_LOCATE_POINT on the handler.
     */
    public static final int CARPOOL_TYPE = 2;
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;
    @BindView(R.id.scroll_title_content)
    public IndexScrollTabNewView indexScrollTabView;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabNewView index_tab_list_view;
    @BindView(R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;
    public CommonConfigsEntity commonConfigs;
    @BindView(R.id.iv_main_msg)
    public ImageView iv_main_msg;
    @BindView(R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;

    // 状态
    public Integer cityId;
    public MapPointEntity mapPoint;
    public boolean isSubmitting;
    public int businessType;
    public final String sourceTag;
    public NewPassengerHomeEntity homeEntity;
    @BindView(R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;

    // UI组件
    public NewSubmitInfoView newSubmitInfoView;
    public IndexViewModel indexViewModel;
    public MainPassengerViewModel viewModel;
    public SecureViewModel secureViewModel;
    public TaxiNewFragment taxiFragment;
    public CarpoolNewFragment carpoolFragment;
    public MainPassengerFragment mainFragment;

    public List<AdEntityVO> adList;

    @SuppressLint("HandlerLeak")
    public Handler handler;

    @BindView(R.id.iv_main_title_icon_red)
    public ImageView ivAvatarRedpoint;
    @BindView(R.id.iv_main_title_msg_red)
    public View ivMsgRedPoint;

    @BindView(R.id.tvTitleTodoCount)
    public TextView tvTitleTodoCount;
    @BindView(R.id.tv_unread_count)
    public TextView tvUnreadCount;

    public boolean atmosphereVisible = false;
    public String badgeColor; // 消息角标颜色 msgbox_num_circle_color
    public boolean isTaxiRecordShown;

    @BindView(R.id.ivTopAtmosphere)
    public ImageView ivTopAtmosphere;
    public View.OnClickListener clickListener;

    public int cardState;
    public int scrollDistance;
    public int selectedTabIndex;
    public final float heightRatio;
    @BindView(R.id.card_top_exception)
    public MainCardTopStatusView mainCardTopStatusView;
    public RollView.RollListener rollListener;

    public GetPassengerTodoListModel todoListModel;
    public final int cardTopMargin;
    public boolean isMapReady;

    public boolean hasLoadedAd;
    public AdEntityVO adEntity;
    public List<AdEntityVO> adEntityList;
    /**
     * Set when a city change arrives while the page is hidden, so the ad loads can run once it is
     * visible again.
     */
    public boolean isDataLoaded2; // 页面不可见时待加载数据
    public boolean runned;

    /**
     * Both child fragments are dereferenced whenever mapPoint is set, so they must exist by then;
     * the business type is pushed to the status view even with no point.
     */
    private void refreshMapPoint() {
        if (mapPoint != null) {
            taxiFragment.setMapPoint(mapPoint);
            carpoolFragment.setMapPoint(mapPoint);
        }
        mainCardTopStatusView.updateBusinessType(businessType);
    }

    /**
     * The child is only touched while attached; the cached route time is cleared with an empty
     * string either way.
     */
    private void resetCarpoolState() {
        Fragment fragment = carpoolFragment;
        if (fragment != null && fragment.isAdded()) {
            carpoolFragment.updateUsualRoute(false);
        }
        AppPreferences.getInstance().cacheString("sp_passenger_usual_route_time", "");
    }

    private void refreshPageData() {
        resumeHomeTasks();
    }

    /**
     * Nothing happens without a map point or while the fragment is detached.
     */
    private void scheduleLocationUpdate(){
        if (mapPoint == null) {
            return;
        }
        if (isAdded()) {
            if(businessType == CARPOOL_TYPE){
                loadNearbyInfo(mapPoint.getLatLng());
            }else {
                // Drops any queued locate message first, so repeated calls leave exactly one
                // pending.
                if (handler.hasMessages(MSG_LOCATE_POINT)) {
                    handler.removeMessages(MSG_LOCATE_POINT);
                }
                Handler m = handler;
                m.sendEmptyMessage(MSG_LOCATE_POINT);
            }
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    private void observeLiveData() {
        indexViewModel = ViewModelProviders.of((BaseActivity) actMainIndex).get(IndexViewModel.class);
        indexViewModel.getUserInfoLiveData().observe(this, v3UserInfoEntity -> {
            if (v3UserInfoEntity != null) {
                GlideImageUtils.loadImageWithPlaceholder(v3UserInfoEntity.getLogoUrl(), iv_main_title_icon, R.drawable.default_head_passenger);
                // The flag is cleared before opening, so the jump page opens once per time
                // isMapReady is set, not on every user info emission.
                if (v3UserInfoEntity.getDriverInfo() != null && !TextHelper.isEmpty((CharSequence) v3UserInfoEntity.getJump_page()) && isMapReady) {
                    isMapReady = false;
                    SchemaActivity.open(actMainIndex, v3UserInfoEntity.getJump_page());
                }
            }
        });

        indexViewModel.getLoginStateLiveData().observe(this, isLogged -> {
            if (isLogged) {
                iv_main_title_icon_not_login.setVisibility(View.GONE);
                iv_main_title_icon.setVisibility(View.VISIBLE);
                refreshCardTopStatus();
            } else {
                setupCardTopStatusView();
                iv_main_title_icon_not_login.setVisibility(View.VISIBLE);
                iv_main_title_icon.setVisibility(View.GONE);
                iv_main_title_icon.setImageResource(R.drawable.default_head_passenger);
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
                mainCardTopStatusView.hideSequentialLayout();
                viewModel.getPassengerTodoModelLiveData().postValue(null);
                resetCarpoolState();
            }

            // Runs for both login and logout so the config and welcome word match the new state.
            indexViewModel.loadHomeConfig();
            updateWelcomeWord();
        });

        indexViewModel.getHomeStateLiveData().observe(this, homeState -> {
            // A missing state or a logged out user hides all four badges.
            if (homeState == null || !UserManager.isLoggedIn()) {
                ivAvatarRedpoint.setVisibility(View.GONE);
                tvTitleTodoCount.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.GONE);
                ivMsgRedPoint.setVisibility(View.GONE);
            } else {
                // When a promote count is shown, the avatar dot is hidden; the dot only appears
                // when the count is 0 and isPassengerTodo is set.
                if (homeState.getPromoteCount() > 0) {
                    ivAvatarRedpoint.setVisibility(View.GONE);
                    tvTitleTodoCount.setVisibility(View.VISIBLE);
                    // Counts above 5 show the ellipsis string instead of a number, e.g. 6 shows
                    // the ellipsis and 5 shows "5".
                    if (homeState.getPromoteCount() > 5) {
                        tvTitleTodoCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvTitleTodoCount.setText(String.valueOf(homeState.getPromoteCount()));
                    }
                } else {
                    tvTitleTodoCount.setVisibility(View.GONE);
                    if (homeState.isPassengerTodo()) {
                        ivAvatarRedpoint.setVisibility(View.VISIBLE);
                    } else {
                        ivAvatarRedpoint.setVisibility(View.GONE);
                    }
                }
                if (homeState.getPassengerTodoCount() > 0) {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    ivMsgRedPoint.setVisibility(View.GONE);
                    // Above 99 the ellipsis replaces the number, e.g. 100 shows the ellipsis and
                    // 99 shows "99".
                    if (homeState.getPassengerTodoCount() > 99) {
                        tvUnreadCount.setText(getResources().getString(R.string.common_ellipsis));
                    } else {
                        tvUnreadCount.setText(String.valueOf(homeState.getPassengerTodoCount()));
                    }
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                    // The plain dot is the fallback when there is no count to show.
                    if (homeState.isNewTodo()) {
                        ivMsgRedPoint.setVisibility(View.VISIBLE);
                    } else {
                        ivMsgRedPoint.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 监听首页配置变化
        indexViewModel.getHomeConfigLiveData().observe(this, homeConfig -> {
            HomeConfig.SystemConfig systemConfig = homeConfig.getAtmosphereColorConfig();

            String tabBackground = DynamicCmsConfig.getInstance()
                    .getPassengerHomeTabBackground()
                    .getimageUrl();

            if (!TextUtils.isEmpty(tabBackground)) {
                index_tab_list_view.setIndicateBackground(getActivity(), tabBackground);
                indexScrollTabView.setIndicateBackground(getActivity(), tabBackground);
            } else {
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }

            if (systemConfig != null) {
                // Color.parseColor throws IllegalArgumentException on a malformed color; the catch
                // then leaves the badge backgrounds as they were, though a message icon loaded
                // above stays applied.
                try {
                    // 更新消息图标
                    String icon = systemConfig.getMessage_icon_image();
                    if (!TextUtils.isEmpty(icon)) {
                        GlideImageUtils.loadImage(icon, iv_main_msg);
                        iv_main_msg.setBackgroundResource(R.color.transparent);
                    }

                    // 更新消息角标样式
                    String color = systemConfig.getMsgbox_num_circle_color();
                    // The "NotSet" oval is for the count-less dots; the round rect with a 1 dp
                    // white stroke and 18 dp radius is for the numbered badges.
                    Drawable msgRedpointDrawable,msgRedpointDrawableNotSet;
                    Drawable avatarRedPointDrawable;
                    if (!TextUtils.isEmpty(color)) {
                        badgeColor = color;
                        refreshRedPoints();
                        msgRedpointDrawable = ShapeDrawables.createStrokedRoundRect(
                                Color.parseColor(color), Color.WHITE, ScreenUtil.dpToPx(actMainIndex, 1), ScreenUtil.dpToPx(actMainIndex, 18)
                        );
                        msgRedpointDrawableNotSet = ShapeDrawables.createStrokedOval(
                                Color.parseColor(color), 0, 0
                        );
                        avatarRedPointDrawable = ShapeDrawables.createStrokedRoundRect(
                                Color.parseColor(color), Color.WHITE, ScreenUtil.dpToPx(actMainIndex, 1), ScreenUtil.dpToPx(actMainIndex, 18)
                        );
                    }else {
                        //默认
                        msgRedpointDrawable = getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                        msgRedpointDrawableNotSet = getResources().getDrawable(R.drawable.shape_index_icon_red_dot);
                        avatarRedPointDrawable = getResources().getDrawable(R.drawable.bg_fe8b00_fe5101_stroke_ffffff_r10);
                    }

                    ivMsgRedPoint.setBackground(msgRedpointDrawableNotSet);
                    ivAvatarRedpoint.setBackground(msgRedpointDrawableNotSet);
                    tvUnreadCount.setBackground(msgRedpointDrawable);
                    tvTitleTodoCount.setBackground(avatarRedPointDrawable);

                } catch (Exception e) {
                    // 配置异常时保持原样式
                }
            } else {
                index_tab_list_view.setDefBackground();
                indexScrollTabView.setDefBackground();
            }
        });

        // 监听城市变化
        indexViewModel.getLocalCityIdLiveData().observe(this, localCityId -> {

            if (viewModel != null) {
                viewModel.setAdCode(localCityId);
            }
            cityId = localCityId;
            if (carpoolFragment != null) carpoolFragment.setFilterType(cityId);
            if (taxiFragment != null) taxiFragment.setFilterType(cityId);
            HomeNavigator.switchMapMode(actMainIndex, cityId);

            // 页面不可见时只做标记，稍后再加载
            if (isFragmentOnTop() && getUserVisibleHint()) {
                loadHomeAd();
                requestAdInfo();
            } else {
                isDataLoaded2 = true;
            }
            resumeHomeTasks();
        });

        viewModel = ViewModelProviders.of(this).get(MainPassengerViewModel.class);

        // Seeds the ad code with whatever city is already known, before any city update arrives.
        viewModel.adCode = cityId;
        viewModel.carpoolBannerAd.observe(this, this::onCarpoolBannerAdChanged);
        viewModel.bannerAd.observe(this, this::onBannerAdChanged);
        viewModel.getTaxiSuspensionAdLiveData().observe(this, taxiAd->{
            updateAdBanner();
        });
        viewModel.getCarpoolSuspensionAdLiveData().observe(this, carpoolAd->{
            updateAdBanner();
        });

        // 监听置顶氛围图
        viewModel.atmosphereAds.observe(this, adEntityList->{

            // 清空缓存的下单页广告地址
            AppPreferences.getInstance().cacheUserString("sp_carpool_new_passenger_place_order_part3_ad_url", "");
            if (!CollectionUtils.isEmpty(adEntityList)) {
                AdEntityVO adEntityVO = adEntityList.get(0);
                // Returning here only ends this observer call; the image and click target keep
                // their previous state.
                if (adEntityVO == null) {
                    return;
                }

                AdInformation information = adEntityVO.getInformation();
                if (information != null && !TextUtils.isEmpty(information.getImageUrl())) {
                    GlideImageUtils.loadForFragment(this, information.getImageUrl(), ivTopAtmosphere, null);
                } else {
                    ivTopAtmosphere.setImageDrawable(null);
                }

                final String clickUrl = AdClickHelper.getRichContentValue(adEntityVO.getPersonal(), "top_ambience_url");

                if (!TextUtils.isEmpty(clickUrl)) {
                    if(index_tab_list_view != null) {
                        // Posted so getBottom is read after layout; before the first layout pass
                        // it is 0.
                        index_tab_list_view.post(() -> {
                            AdClickHelper.bindClickListener(getActivity(), ivTopAtmosphere, index_tab_list_view.getBottom(), clickUrl);
                        });
                    }
                }

            } else {
                // An empty list clears both the image and its click target.
                ivTopAtmosphere.setImageDrawable(null);
                AdClickHelper.bindClickListener(getActivity(), ivTopAtmosphere,  0,  "");
            }


        });
        // Observers registered after this still receive the latest value, since LiveData replays
        // it to new observers.
        viewModel.loadAll();

        viewModel.getPassengerTodoModelLiveData().observe(this, new Observer<GetPassengerTodoListModel>() {
            @Override
            public void onChanged(GetPassengerTodoListModel getPassengerTodoListModel) {
                onPassengerTodoListLoaded(getPassengerTodoListModel != null ? getPassengerTodoListModel.getResponse() : null);
            }
        });

        viewModel.getUserProfitInfoLiveData().observe(this, getUserProfitInfoResp -> {
            if (getActivity() != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int dh = display.getHeight();
                int dw = display.getWidth();
                // Coupon deals are handled only on screens whose height is below 2.2 times the
                // width, e.g. 1080 x 2340 passes (2376 > 2340) while 1080 x 2400 does not (2376 <
                // 2400).
                if (((double)dw * 2.2) > dh) {
                    if(carpoolFragment != null){
                        if (getUserProfitInfoResp != null) {
                            if (UserManager.isLoggedIn()) {
                                String couponDeals;
                                // Expose text wins over the carpool deals content, and its
                                // presence is passed as the flag and triggers the event report.
                                if (!TextUtils.isEmpty(getUserProfitInfoResp.getExpose_text())) {
                                    couponDeals = getUserProfitInfoResp.getExpose_text();
                                } else {
                                    couponDeals = getUserProfitInfoResp.getCarpool_coupon_deals_content();
                                }
                                carpoolFragment.showCouponDeals(couponDeals, !TextUtils.isEmpty(getUserProfitInfoResp.getExpose_text()), getUserProfitInfoResp.getCarpool_deduction_type());
                                if (!TextUtils.isEmpty(getUserProfitInfoResp.getExpose_text())) {
                                    Map<String, Object> eventMap = new HashMap<>();
                                    eventMap.put("alipay_external_equity_money", getUserProfitInfoResp.getDeduction_amount());
                                    RestNetClient.getInstance().reportEvent("T_ckd_basic_app_mainpage_carpool_again",eventMap);
                                }
                            }
                        } else {
                            // A null response clears the deals text.
                            carpoolFragment.showCouponDeals("", false, "");
                        }
                    }
                }
            }
        });

        // 组单结束后返回
        LiveDataBus.getInstance()
                .getLiveData("group_order_finish", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean finish) {
                        if (finish) {
                            onBackClick();
                        }
                    }
                });


            // A swipe refresh reloads user state and recomputes the collapse offset of the scroll
            // view.
            indexViewModel.getSwipeRefreshLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    reloadUserState();
                    if(isv_index_new != null){
                        isv_index_new.updateCollapseOffset();
                    }

                }
            });

        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        observeViewModels();
        // Second observer on the same LiveData; it runs alongside the one above and also receives
        // the null posted on logout.
        viewModel.getPassengerTodoModelLiveData().observe(this,model->{
            todoListModel = model;
            mainCardTopStatusView.setTopToDoList(new TopStatusVisibilityListener(this));
            //0个不需要展示
            if(todoListModel == null || todoListModel.getList() == null || todoListModel.getList().size() <= 0){
                mainCardTopStatusView.dismissToDoCard();
            }
        });
    }

}
