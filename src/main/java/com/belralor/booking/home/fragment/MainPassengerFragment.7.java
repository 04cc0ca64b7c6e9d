package com.belralor.booking.home.fragment;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.logic.modle.GetPassengerTodoListModel;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.view.VisibleImageView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.task.common.ResumeOnProcessingRideTask;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.SecureFlagViewPro;

import app.prefs.AppPreferences;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.download.PassengerSubmitPresenter;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.AdReporter;
import app.util2.PermissionHelper;
import com.belralor.booking.me.controller.UserManager;
import app.passenger.home.listener.NewAddressProvider;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.build.TaskLauncher;
import app.build.TaskLauncherFactory;
import app.config.kind.PrimaryKind;
import app.config.kind.SecondaryKind;
import app.launch.step.update.NpsSurveyTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, NewAddressProvider {
    /**
     * Used as the handler message "what" for refresh requests.
     */
    public static final int REQUEST_CODE = 101;
    @BindView(R.id.scroll_title_content) public IndexScrollTabView indexScrollTabView;
    @BindView(R.id.llCard) public ViewGroup llCard;
    @BindView(R.id.iv_main_locate) public ImageView iv_main_locate;
    public NewPassengerHomeEntity homeEntity;
    @BindView(R.id.ivSecurityCenter) public SecureFlagViewPro sfvSecurityCenter;
    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(R.id.v_home_new_background)
    public View v_home_new_background;
    @BindView(R.id.rl_index_new_coupon_container)
    public ConstraintLayout rl_index_new_coupon_container;

    @BindView(R.id.index_tab_list_view) public IndexScrollTabView index_tab_list_view;
    @BindView(R.id.cardTopAd) public IndexCardTopAdView cardTopAdView;
    public CommonConfigsEntity commonConfigs;
    public SubmitInfoView submitInfoView;
    public AdNewEntity adNewEntity;
    public MapPointEntity mapPoint;
    /**
     * In this class 1 selects taxi, 2 carpool, and 3 hides the suspension ad.
     */
    public int tabType;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public AssemblySeatFragment assemblySeatFragment;

    public Integer adPosition;
    public PassengerSubmitPresenter presenter;
    public MainPassengerViewModel viewModel;
    public IndexViewModel indexViewModel;
    public String cityName;
    public boolean isAdEnabled;
    public boolean hasTodoList;
    public boolean isHeaderShown;
    public boolean hasShownAd;
    public boolean isLocationRequested;
    public boolean isLocationReady;
    public boolean isCardAnimating;
    @BindView(R.id.permissionMask)
    public View permissionMask;
    public boolean inPreview;
    public final String pageName;
    public boolean hasLoaded;
    public List<AdEntityVO> adList;
    public List<AdEntityVO> adEntities;
    public GetPassengerTodoListModel todoListModel;

    public boolean isCarpoolLoaded;
    public boolean isTaxiLoaded;
    public Integer cachedCount;
    public Integer carpoolPageIndex;
    public boolean isTaxiNearDriverShown;
    public boolean isTaxiMode;
    public final float scrollThreshold;
    public int currentTab;
    @BindView(R.id.sus_ad) public VisibleImageView imgSusAd;
    /**
     * Keyed by tabType and filled by loadSafetyCenterIcon.
     */
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean isCardTopAdVisible;

    public int currentMode;
    @SuppressLint("HandlerLeak")
    public Handler handler;


    private void setupSecurityCenter() {
        List<SecureFlagViewPro.FlagItem> list = new ArrayList<>();
        SecureFlagViewPro.FlagItem flagItem = new SecureFlagViewPro.FlagItem();
        flagItem.setText("安全中心");
        // A single entry without the "more" arrow.
        flagItem.setShowMoreIcon(false);
        list.add(flagItem);
        sfvSecurityCenter.setWhite();
        sfvSecurityCenter.setData(list);
    }


    private void clearUsualRoute() {
        //清除常驻点的缓存 和 显示状态
        viewModel.driverStationOdt = null;

        // This is reset so the usual-route flow can request location again.
        isLocationRequested = false;

        indexScrollTabView.setSeatItemVisible(false);
        index_tab_list_view.setSeatItemVisible(false);
        // Child fragments are only touched while attached.
        if (assemblySeatFragment != null && assemblySeatFragment.isAdded()) {
            assemblySeatFragment.clearUsualRoute();
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.hideUsualRoute(false);
        }
        // This overwrites the cached usual-route time together with the in-memory route.
        AppPreferences.getInstance().cacheStringPlain("sp_passenger_usual_route_time", "");
    }

    private void refreshCards() {
        dispatchHomeCards();
    }

    private void trackStationView() {
        HashMap<String, Object> map = new HashMap<>();
        AdReporter.onEvent(getContext(), "ckd_app_launch_passenger_station_view", map);
    }
    private void trackStationClick() {
        HashMap<String, Object> map = new HashMap<>();
        AdReporter.onEvent(getContext(), "ckd_app_launch_passenger_station_click", map);
    }

    /**
     * Tab 1 shows the taxi suspension ad and tab 2 the carpool one, each only when an ad value is
     * present. Tab 3 hides it, and other tab values leave it unchanged.
     */
    private void updateSuspensionAd() {
        if (!isAdded() || viewModel == null) {
            return;
        }
        if (tabType == 1) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getTaxiSuspensionAdLiveData().getValue() != null));
            imgSusAd.bindAd(viewModel.getTaxiSuspensionAdLiveData().getValue());
        } else if (tabType == 2) {
            imgSusAd.setVisibility(ScreenUtil.toVisibility(viewModel.getCarpoolSuspensionAdLiveData().getValue() != null));
            imgSusAd.bindAd(viewModel.getCarpoolSuspensionAdLiveData().getValue());
        } else if (tabType == 3) {
            imgSusAd.setVisibility(View.GONE);
        }
    }

    private void refreshRedPoints() {
        // Red points are drawn on both tab bars only once the home entity has a non-empty list and
        // adNewEntity has been loaded.
        if (homeEntity != null && homeEntity.getRedPointEntityList() != null && homeEntity.getRedPointEntityList().size() > 0 && adNewEntity != null) {
            index_tab_list_view.setRedPoint(homeEntity.getRedPointEntityList(), cityName);
            indexScrollTabView.setRedPoint(homeEntity.getRedPointEntityList(), cityName);
        }
    }

    private void setupCardTopAdView() {
        if (cardTopAdView != null) {
            cardTopAdView.setCloseable(false);
            cardTopAdView.setListeners(view -> {
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity == null) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // Type "0" tags clicks from this banner before the app's permission settings open.
                map.put("type", "0");
                AdReporter.onEvent(fragmentActivity, "ckd_location_permission_banner_click", map);
                PermissionHelper.openPermissionSettings(fragmentActivity);
            }, visibility -> {
                // INVISIBLE still counts as visible here. The location state is re-evaluated
                // whenever the banner is not VISIBLE, but the permission mask is cleared only on
                // GONE.
                isCardTopAdVisible = visibility != View.GONE;
                if (visibility != View.VISIBLE) {
                    updateLocationState(!hasLocationPermission());
                }
                if (visibility == View.GONE) {
                    permissionMask.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Once mapPoint is set, both taxiFragment and carpoolFragment must already exist, and
     * cardTopAdView must be non-null.
     */
    private void refreshChildCards() {
        if (mapPoint != null) {
            taxiFragment.updateMapPoint(mapPoint);
            carpoolFragment.updateMapPoint(mapPoint);
        }
        cardTopAdView.setBusinessType(tabType);
    }

    /**
     * Carpool fetches nearby data directly. Other tabs go through the handler, and any queued
     * REQUEST_CODE message is dropped first so repeated calls coalesce into one.
     */
    private void scheduleMapUpdate() {
        if (mapPoint == null) {
            return;
        }
        if (isAdded()) {
            if (tabType == 2) {
                requestNearbyCarpool(mapPoint.getLatLng());
            } else {
                if (handler.hasMessages(REQUEST_CODE)) {
                    handler.removeMessages(REQUEST_CODE);
                }
                AsynchronousInstrumentation.sendEmptyMessage(handler, REQUEST_CODE);
            }
        }
    }

    /**
     * Card loading is skipped while the splash ad shows and until a local city id exists. Each
     * child fragment then loads at most once per city. Tab 1 drives the taxi fragment and every
     * other tab value drives the carpool fragment.
     */
    private void dispatchHomeCards() {
        if (SplashAdFragment.isSplashShowing) {
            return;
        }
        boolean cidReady = indexViewModel != null && indexViewModel.getLocalCityId() != null;
        if (!cidReady) {
            return;
        }
        TaskLauncher launcher = null;
        Integer cid = indexViewModel.getLocalCityId();
        if (tabType == 1) {
            // cachedCount holds the city id the taxi cards were last dispatched for. A changed
            // city reloads them without the one-time NpsSurveyTask.
            if (taxiFragment != null && (!isTaxiLoaded || !cid.equals(cachedCount))) {
                if (!isTaxiLoaded) {
                    launcher = TaskLauncherFactory.forFragment(taxiFragment)
                            .addTask(new SecondaryKind())
                            .addTask(new NpsSurveyTask());
                    isTaxiLoaded = true;
                } else {
                    launcher = TaskLauncherFactory.forFragment(taxiFragment)
                            .addTask(new SecondaryKind());
                }
                cachedCount = cid;
            }
        } else {
            // carpoolPageIndex holds the city id the carpool cards were last dispatched for,
            // mirroring the taxi branch.
            if (carpoolFragment != null && (!isCarpoolLoaded || !cid.equals(carpoolPageIndex))) {
                if (!isCarpoolLoaded) {
                    launcher = TaskLauncherFactory.forFragment(carpoolFragment)
                            .addTask(new PrimaryKind())
                            .addTask(new NpsSurveyTask());
                    isCarpoolLoaded = true;
                } else {
                    launcher = TaskLauncherFactory.forFragment(carpoolFragment)
                            .addTask(new PrimaryKind());
                }
                carpoolPageIndex = cid;
            }
        }
        if (launcher != null) {
            // The short circuit means the HomeActionHandler cast is only reached when
            // isHomeContext is true. The flag limits ResumeOnProcessingRideTask to one launch per
            // fragment instance, whichever tab runs first.
            if (!isTaxiNearDriverShown && HomeNavigator.isHomeContext(getActivity()) && !((HomeActionHandler) getActivity()).isNewHomeEnabled()) {
                isTaxiNearDriverShown = true;
                launcher.addTask(new ResumeOnProcessingRideTask());
            }
            launcher.cancelTasks();
        }
    }

    private void resetBackground() {
        v_home_new_background.setAlpha(0.0f);
        if (llCard.getBackground() != null) {
            // mutate() keeps the alpha change from leaking to other views that share this
            // drawable's constant state. 255 makes the card background fully opaque.
            llCard.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * A pending refresh is replaced rather than stacked. Nothing is sent before the handler
     * exists.
     */
    public void sendRefreshMessage() {
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(REQUEST_CODE)) {
            handler.removeMessages(REQUEST_CODE);
        }
        AsynchronousInstrumentation.sendEmptyMessage(handler, REQUEST_CODE);
    }

    public void showLocateIcon() {
        if (isAdded()) {
            iv_main_locate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only tabs 1 and 2 have a refreshable child; other tab values do nothing.
     */
    public void refreshCurrentTab() {
        if (tabType == 1) {
            if (taxiFragment != null) {
                taxiFragment.refresh();
            }
        }
        if (tabType == 2) {
            if (carpoolFragment != null) {
                carpoolFragment.refresh();
            }
        }
    }


    /**
     * 更新状态卡哨位信息
     */
    public void updateCardLayout() {
        if (isv_index_new != null) {

            // The default card height is 356dp, for example 712px at density 2. The usual-route
            // height replaces it only when the carpool fragment is added and resetAddressViews
            // returns true.
            int defaultCardHeight = ScreenUtil.dpToPx(isv_index_new.getContext(), 356);
            int cardHeight = defaultCardHeight;
            if (carpoolFragment != null && carpoolFragment.isAdded() && carpoolFragment.resetAddressViews()) {

                cardHeight = (int) isv_index_new.getResources().getDimension(R.dimen.passenger_home_page_bottom_card_height_usual);
            }
            isv_index_new.setOriginCardHeight(cardHeight);
            isv_index_new.endDrag();

        }

        if (rl_index_new_coupon_container != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rl_index_new_coupon_container.getLayoutParams();
            int bottomMargin = rl_index_new_coupon_container.getResources().getDimensionPixelOffset(R.dimen.passenger_home_page_view_container_above_card_bottom_margin);
            if (carpoolFragment != null && carpoolFragment.isAdded() && carpoolFragment.resetAddressViews()) {
                bottomMargin = rl_index_new_coupon_container.getResources().getDimensionPixelOffset(R.dimen.passenger_home_page_view_container_above_card_bottom_margin_usual);
            }
            // Params are reassigned only on a real change, which avoids a needless layout request.
            if (bottomMargin != params.bottomMargin) {
                params.bottomMargin = bottomMargin;
                rl_index_new_coupon_container.setLayoutParams(params);
            }
        }

        if (cardTopAdView != null) {
            if (cardTopAdView.getVisibility() == View.VISIBLE) {

                // The map page index is the banner height minus 20dp. For example, a 200px banner
                // at density 2 gives 200 - 40 = 160. A hidden or invisible banner gives 0.
                HomeNavigator.setMapPageIndex(activity, cardTopAdView.getHeight() - (int) ScreenUtil.dpToPxFloat(20.0f));
            } else {
                HomeNavigator.setMapPageIndex(activity, 0);
            }
        }

    }

    private void refreshSecurityOnLoad() {
        refreshSecurityCenter(true);
    }
    private void loadSafetyCenterIcon() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        // The safety-center list is cached per tabType. A non-empty entry suppresses the request.
        // A failed or null response leaves the entry unset, so the next call retries.
        List<CarpoolSafetyEntity> entities = safetyEntityMap.get(tabType);
        if (entities != null && entities.size() > 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("type", String.valueOf(1));
        // The server gets 1 for the taxi tab and 0 for every other tab.
        params.put("tab_type", String.valueOf(tabType == 1 ? 1 : 0));
        // The tab is captured at request time, so a late response is stored under the tab that
        // asked for it even if the user has switched tabs since.
        int tabIndex = tabType;
        RestNetClient.getInstance().getAsync("base/safetyCenter/icon/message", params, new NetClient.ApiCallback<GetSafetyCenterMessage>() {
            @Override
            public void onResponse(GetSafetyCenterMessage getSafetyCenterMessage) {
                // The callback can arrive after the fragment is detached, so nothing is touched
                // then.
                if (!isAdded()) {
                    return;
                }
                if (getSafetyCenterMessage != null) {
                    safetyEntityMap.put(tabIndex, getSafetyCenterMessage.getContents());
                    refreshSecurityCenter(false);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onNetError(Exception e) {
                if (!isAdded()) {
                    return;
                }
            }
        });
    }
}
