package com.belralor.booking.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel;
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.controller.ThemeManager;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.PassengerRideTodoListDialog;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity;
import com.belralor.booking.trip.PTripRecordActivity;
import com.belralor.booking.widget.DragFrameLayout;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.meituan.robust.ChangeQuickRedirect;

import app.config.dynamic.DynamicConfigManager;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.passenger.home.listener.NewAddressProvider;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.device2.ImageLoader;
import app.util.LoginNavigator;
import app.util.OneKeyLoginUtil;
import app.prefs.AppPreferences;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;
import app.util2.TaxiOrderNavigator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
/**
 * 首页-乘客
 */
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, NewAddressProvider {
    /**
     * The drag handler treats tab 2 as the carpool tab, matching this value.
     */
    public static final int TAB_CARPOOL = 2;
    public static final int PAGE_CARPOOL = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public final float scrollThreshold;

    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;

    @BindView(R.id.scroll_title_content)
    public IndexScrollTabView indexScrollTabView;

    @BindView(R.id.v_tab_top_space)
    public View v_tab_top_space;

    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;

    @BindView(R.id.ivSecurityCenter)
    public SecureFlagViewPro sfvSecurityCenter;

    @BindView(R.id.permissionMask)
    public View permissionMask;

    @BindView(R.id.ivBottomAtmosphere)
    public IndexImageView ivBottomAtmosphere;

    @BindView(R.id.content)
    public DragFrameLayout content;

    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    @BindView(R.id.cl_index_new_not_login_container)
    public ViewGroup cl_index_new_not_login_container;
    @BindView(R.id.tv_index_new_not_login_btn)
    public TextView tv_index_new_not_login_btn;
    @BindView(R.id.tv_message_home_login_prompt)
    public TextView tv_message_home_login_prompt;
    @BindView(R.id.iv_nologin_bg)
    public ImageView iv_nologin_bg;

    public SubmitInfoView submitInfoView;

    public int scrollOffset;
    public List<AdEntityVO> adList;
    public NewPassengerHomeEntity homeEntity;
    public CommonConfigsEntity commonConfigs;
    public int closeAdMode;
    public boolean hasLoaded;
    public final String pageName;
    public boolean isTaxiMode;
    public boolean isLocationReady;
    public boolean isLocationPermissionRequested;
    public int currentMode;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean isAdEnabled;
    public boolean hasShownAd;
    public int carpoolTopThreshold;
    public List<AdEntityVO> adEntities;
    public AdEntityVO adEntity;
    public int currentTab;
    public int pendingPosition;
    public CarpoolFragment carpoolFragment;
    public View.OnClickListener clickListener;
    public View.OnClickListener adClickListener;

    /**
     * Wires the home views, applies the ad config and the login bubble theme, and registers click,
     * drag and visibility handlers. Every bound view is dereferenced here, so binding must already
     * be done.
     */
    private void initViews() {
        ivBottomAtmosphere.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The spacer is sized to the status bar height so the tab row starts below the status bar.
        ViewGroup.LayoutParams layoutParams = v_tab_top_space.getLayoutParams();
        layoutParams.height = ScreenUtil.getStatusBarHeight(activity);
        v_tab_top_space.setLayoutParams(layoutParams);

        indexScrollTabView.setOnTaxiClick(view -> selectTaxiTab(1));
        indexScrollTabView.setOnCarpoolClick(view -> selectCarpoolTab(1));
        indexScrollTabView.setOnSeatClick(view -> enterSecurityMode(1));
        indexScrollTabView.setOnAdClickListener(view -> {
            // The tag is cast to String, so an ad view must carry a String tag or none; an empty
            // tag leaves the dots unchanged. Both tab views are updated so their dots stay in
            // sync.
            if (view.getTag() != null && !TextUtils.isEmpty((String) view.getTag())) {
                index_tab_list_view.setAddViewDotGone((String) view.getTag());
                indexScrollTabView.setAddViewDotGone((String) view.getTag());
            }
        });
        // These listener fields are read once here, so they must be assigned before initViews
        // runs; a later assignment does not reach the list view.
        index_tab_list_view.setOnCarpoolClick(clickListener);
        index_tab_list_view.setOnTaxiClick(clickListener);
        index_tab_list_view.setOnSeatClick(clickListener);
        index_tab_list_view.setOnAdClickListener(adClickListener);
        setupIndexScrollListeners();

        commonConfigs = UserManager.getCommonConfigs();
        // When either config level is null, closeAdMode and carpoolTopThreshold keep their current
        // values.
        if (commonConfigs != null && commonConfigs.getAd_closable_configs() != null) {
            closeAdMode = commonConfigs.getAd_closable_configs().getP_home_taxi_top();
            carpoolTopThreshold = commonConfigs.getAd_closable_configs().getP_home_sharecar_top();
        }

        permissionMask.setOnClickListener(view -> {
            permissionMask.setVisibility(View.GONE);
            cardTopAdView.toggleCard();
        });

        // The CMS prompt replaces the layout text only when it is non-empty.
        if (!TextUtils.isEmpty(DynamicCmsConfig.INSTANCE.getConfigText().getmessage_home_login_prompt())) {
            tv_message_home_login_prompt.setText(DynamicCmsConfig.INSTANCE.getConfigText().getmessage_home_login_prompt());
        }

        ConfigDynamicConfig.PassengerHome_NoLoginBubbleThemeEntity theme = DynamicConfigManager.getInstance().getDynamicConfig().getPassengerHome_NoLoginBubbleTheme();
        if (theme != null) {
            String buttonTextColor = theme.getbuttonTextColor();
            String buttonBgColor = theme.getbuttonBgColor();
            // A null image URL becomes an empty string before loading; bg_nologin_default is
            // passed as the placeholder.
            String bgImg = "";
            if(theme.getbgImg()!=null)bgImg = theme.getbgImg();
            ImageLoader.loadUrlWithContext(getActivity(), bgImg, iv_nologin_bg, R.drawable.bg_nologin_default);
            // Color.parseColor throws on a malformed string, so each configured color is validated
            // first; an invalid one leaves the layout default in place.
            if (ThemeManager.isValidHexColor(buttonTextColor)) {
                // 合法的 16 进制颜色代码
                tv_index_new_not_login_btn.setTextColor(Color.parseColor(buttonTextColor));
            }
            if (ThemeManager.isValidHexColor(buttonBgColor)) {
                // 合法的 16 进制颜色代码
                GradientDrawable drawable = (GradientDrawable) tv_index_new_not_login_btn.getBackground();
                drawable.setColor(Color.parseColor(buttonBgColor));
            }
        }
        // 是否需要显示顶部登录按钮
        if (UserManager.isLoggedIn()) {
            cl_index_new_not_login_container.setVisibility(View.GONE);
        } else {
            cl_index_new_not_login_container.setVisibility(View.VISIBLE);
        }

        cardTopAdView.setVisibilityChangeListener(new IndexCardTopAdView.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (HomeNavigator.isHomeContext(getHomeActivity(MainPassengerFragment.this))) {
                    if (visibility == View.VISIBLE) {
                        // 确保视图已经测量完成
                        if (cardTopAdView.getHeight() <= 0) {
                            // 如果高度尚未计算完成，延迟执行
                            cardTopAdView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The posted task can run after the fragment has lost its
                                    // activity, so the activity is checked for null before use.
                                    if (getBannerActivity(MainPassengerFragment.this) != null) {
                                        // The map offset is the card height minus 20dp; for a
                                        // 300px card at density 3 that is 300 - 60 = 240px. A
                                        // hidden card resets the offset to 0.
                                        HomeNavigator.setMapPageIndex(getMapActivity(MainPassengerFragment.this),
                                                cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20));
                                    }
                                }
                            });
                        } else {
                            HomeNavigator.setMapPageIndex(getPanelActivity(MainPassengerFragment.this),cardTopAdView.getHeight() - (int) ScreenUtil.dpToPx(20));
                        }
                    } else {
                        HomeNavigator.setMapPageIndex(getTabActivity(MainPassengerFragment.this),0);
                    }
                }
            }
        });

        content.setOnScrollListener(new DragFrameLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollX) {
                // Drags shorter than 30dp either way are ignored; at density 3 the threshold is
                // 90px. A positive drag switches only from tab 1 to the carpool tab, and a
                // negative drag switches only from tab 2 to the taxi tab.
                if (scrollX > ScreenUtil.dpToPx(30.0F)) {
                    if (getCurrentTab(MainPassengerFragment.this) == 1) {
                        selectCarpoolTab(1);
                    }
                } else if (scrollX < -ScreenUtil.dpToPx(30.0F)) {
                    if (getCurrentTab(MainPassengerFragment.this) == 2) {
                        selectTaxiTab(1);
                    }
                }
            }
        });

        // The tab switch and the subtitle are set up before any login check, so they happen on
        // every click. The subtitle is empty when there is no current item.
        sfvSecurityCenter.setOnRollViewClickList(view -> {
            switchToTab(4);
            SecureFlagViewPro.FlagItem item = sfvSecurityCenter.getCurItem();
            Map<String, Object> paramsReported = new HashMap<>();
            paramsReported.put("subtitle", item != null ? item.getText() : "");
            // An item with a title opens a web page with no login check. Otherwise a logged-out
            // user is sent to login and no event is reported.
            if (item != null && !TextUtils.isEmpty(item.getTitle())) {
                AdReporter.onEvent(activity, "ckd_basic_app_p_click_safeCenter", paramsReported);
                WebviewActivity.openPage(getActivity(), item.getTitle(), "", false, false, false);
            } else {
                if (UserManager.isLoggedIn()) {
                    if (HomeNavigator.isHomeContext(activity)) {
                        ((HomeActionHandler) activity).setBannerVisible(true);
                    }
                    AdReporter.onEvent(activity, "ckd_basic_app_p_click_safeCenter", paramsReported);
                } else {
                    LoginNavigator.launchLogin(activity);
                }
            }
        });

        sfvSecurityCenter.setOnFlagViewClickList(view -> {
            switchToTab(4);
            SecureFlagViewPro.FlagItem item = sfvSecurityCenter.getCurItem();
            Map<String, Object> paramsReported = new HashMap<>();
            paramsReported.put("subtitle", item != null ? item.getText() : "");
            if (UserManager.isLoggedIn()) {
                if (HomeNavigator.isHomeContext(activity)) {
                    ((HomeActionHandler) activity).setBannerVisible(true);
                }
                AdReporter.onEvent(activity, "ckd_basic_app_p_click_safeCenter", paramsReported);
            } else {
                // The auth SDK is initialised even when the fallback login page is used. One-key
                // login runs only when IS_ONE_LOGIN_ENABLE is exactly 1 (unset reads as 2, so off)
                // and sp_is_one_key_login is true (unset reads as true).
                OneKeyLoginUtil.getInstance().initAuthSdk(activity);
                if (1 == AppPreferences.getInstance().readInt("IS_ONE_LOGIN_ENABLE", 2)
                        && AppPreferences.getInstance().readCachedBoolean("sp_is_one_key_login", true)) {
                    OneKeyLoginUtil instance = OneKeyLoginUtil.getInstance();
                    instance.setLoginTag("");
                    instance.startOneClickLogin3(activity, 2, "");
                } else {
                    LoginNavigator.launchLogin(activity);
                }
            }
        });

        psgToDoRide.setListClickListener(new PsgTodoRideNewView.RideListClickListener() {
            @Override
            public void onMoreClick(List<? extends PsgTodoBaseItemModel> list) {
                if (list != null) {
                    PassengerRideTodoListDialog dialog = PassengerRideTodoListDialog.newInstance(getTodoListModel(MainPassengerFragment.this));
                    dialog.setItemClickListener(new PassengerRideTodoListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position is checked against the model as it is at click time, so
                            // a list that shrank after the dialog opened cannot cause an
                            // out-of-range get.
                            if (getTodoListModel(MainPassengerFragment.this) != null && getTodoListModel(MainPassengerFragment.this).getList() != null
                                    && position < getTodoListModel(MainPassengerFragment.this).getList().size()) {
                                PsgTodoBaseItemModel item = getTodoListModel(MainPassengerFragment.this).getList().get(position);
                                if (item instanceof PsgTodoRideItemModel) {
                                    PsgTodoRideItemModel ride = (PsgTodoRideItemModel) item;
                                    String businessId = item.getBusinessId() + "";
                                    // Unlike a direct ride click, this path sends only business
                                    // type 1 to the group tip and always passes group status 1;
                                    // type 3 falls through to the trip record page.
                                    if (item.getBusinessType() == 1) {
                                        if ("group".equals(ride.getRideSubType())) {
                                            showTipAt(MainPassengerFragment.this, String.valueOf(businessId), 1);
                                        } else {
                                            PassengerOrderNavigator.openOrderDetail(getOrderActivity(MainPassengerFragment.this), String.valueOf(businessId), true);
                                        }
                                    } else if (item.getBusinessType() == 2) {
                                        TaxiOrderNavigator.openTaxiOrder(getTaxiActivity(MainPassengerFragment.this), Long.parseLong(businessId));
                                    } else if (item.getBusinessType() == 5) {
                                        POrderCheapCarpoolActivity.startOrder(getCheapCarpoolActivity(MainPassengerFragment.this), String.valueOf(businessId));
                                    } else {
                                        startActivity(new Intent(getTripRecordActivity(MainPassengerFragment.this), PTripRecordActivity.class));
                                    }
                                } else if (item instanceof PsgTodoHighwayFeeItemModel) {
                                    // Highway fee items open the order detail by id; any other
                                    // model type is ignored.
                                    PassengerOrderNavigator.openOrderDetail(getPackOrderActivity(MainPassengerFragment.this), item.getBusinessId() + "", true);
                                }
                            }
                        }
                    });
                    // Using the child fragment manager ties the dialog to this fragment's
                    // lifecycle.
                    dialog.show(getChildFragmentManager(), "PassengerRideTodoListDialog");
                    showRideTip(MainPassengerFragment.this, "ckd_service_progress_order_click");
                } else {
                    startActivity(new Intent(getTodoActivity(MainPassengerFragment.this), PTripRecordActivity.class));
                }
            }

            @Override
            public void onRideClick(PsgTodoRideItemModel item) {
                if (item != null) {
                    Long businessId = item.getBusinessId();
                    // Business types 1 and 3 share the order detail or group tip path; here the
                    // group tip gets the item's own group status.
                    if (item.getBusinessType() == 1 || item.getBusinessType() == 3) {
                        if ("group".equals(item.getRideSubType())) {
                            showTipAt(MainPassengerFragment.this, String.valueOf(businessId), item.getGroupStatus());
                        } else {
                            PassengerOrderNavigator.openOrderDetail(getRideDetailActivity(MainPassengerFragment.this), String.valueOf(businessId), true);
                        }
                    } else if (item.getBusinessType() == 2) {
                        TaxiOrderNavigator.openTaxiOrder(getTaxiOrderActivity(MainPassengerFragment.this), businessId);
                    } else if (item.getBusinessType() == 5) {
                        POrderCheapCarpoolActivity.startOrder(getCarpoolOrderActivity(MainPassengerFragment.this), String.valueOf(businessId));
                    } else {
                        startActivity(new Intent(getTripActivity(MainPassengerFragment.this), PTripRecordActivity.class));
                    }
                    reportEvent(MainPassengerFragment.this, "ckd_service_progress_order_click");
                }
            }

            @Override
            public void onHighWayPayClick(String orderId) {
                PassengerOrderNavigator.openOrderDetail(getSecurityActivity(MainPassengerFragment.this), orderId, true);
            }
        });
    }

    public static CarpoolFragment getCarpoolFragment(MainPassengerFragment fragment) {
        return fragment.carpoolFragment;
    }
}
