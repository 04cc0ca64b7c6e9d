package com.belralor.booking.home.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.widget.IndexCardTopAdView;
import com.belralor.booking.home.widget.NewAddressView;
import com.belralor.booking.home.widget.PsgTodoRideNewView;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.IndexScrollTabView;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.passenger.home.listener.NewAddressProvider;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.chat.model.ActionEvent;
import app.chat.model.LoginStateEvent;
import app.chat.model.PermissionChangedEvent;
import app.core.base.events.main.StateEvent;
import app.download.PassengerSubmitPresenter;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;
import app.carpool.model.NameHolder;
import com.belralor.booking.me.controller.UserManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectListener, View.OnClickListener, OnStateChangedListener, NewAddressProvider {

    /**
     * Hot-patch hook of the Robust library. When a patch supports a method, the proxy check at the
     * top of that method returns early and the body below never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final static int REQUEST_CODE = 101;

    @BindView(R.id.floatAddressView)
    public NewAddressView floatAddressView;
    @BindView(R.id.cardTopAd)
    public IndexCardTopAdView cardTopAdView;
    @BindView(R.id.ivSecurityCenter)
    public SecureFlagViewPro sfvSecurityCenter;
    @BindView(R.id.permissionMask)
    public View permissionMask;
    @BindView(R.id.index_tab_list_view)
    public IndexScrollTabView index_tab_list_view;
    @BindView(R.id.iv_tab_bottom_shadow)
    public View iv_tab_bottom_shadow;
    @BindView(R.id.psgToDoRide)
    public PsgTodoRideNewView psgToDoRide;
    @BindView(R.id.ll_title_home_new_container)
    public LinearLayout ll_title_home_new_container;
    @BindView(R.id.iv_main_title_icon)
    public ImageView iv_main_title_icon;
    @BindView(R.id.iv_main_title_icon_not_login)
    public ImageView iv_main_title_icon_not_login;

    public int homeMode;
    public NewPassengerHomeEntity homeEntity;
    public PassengerSubmitPresenter presenter;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public NetworkReceiver networkReceiver;


    public boolean isLocationPermissionRequested;
    public MapPointEntity mapPoint;
    public boolean isBannerLoaded;
    public int adCount;

    public boolean isAnimating;
    public ValueAnimator animator;

    public final float scrollThreshold;
    public boolean isTaxiMode;
    public CarpoolNearbyInfoEntity carpoolNearbyInfo;
    public TaxiNearDriverEntity taxiNearDriver;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;
    public boolean isFirstResume;
    public boolean isCouponShown;
    public boolean carpoolAdShown;
    public boolean isFirstLaunch;
    public boolean isRollViewRunning;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent actionEvent){
        if (PatchProxy.proxy(new Object[]{actionEvent}, this, changeQuickRedirect, false, 15096, new Class[]{ActionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Switching on a null action string throws a NullPointerException.
        switch (actionEvent.getAction()) {
            case "action_refresh_user_logo":
                // The logged-out icon is swapped out only when a logo URL exists. The default head
                // drawable shows while the image loads.
                if (UserManager.getUserInfo() != null && !TextUtils.isEmpty(UserManager.getUserInfo().getLogoUrl())){
                    iv_main_title_icon_not_login.setVisibility(View.GONE);
                    iv_main_title_icon.setVisibility(View.VISIBLE);
                    GlideImageUtils.loadWithResourcePlaceholders(UserManager.getUserInfo().getLogoUrl(), iv_main_title_icon, R.drawable.default_head_passenger);
                }
                break;
        }
    }

    /**
     * 获取附近拼车司机
     */
    private void requestNearbyCarpool(LatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 15074, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        if (latLng == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // user_cid is sent only when non-empty; the server gets just lon and lat for a user
        // without a cid.
        if (!TextHelper.isEmpty(UserManager.getUserCid())) {
            params.put("user_cid", UserManager.getUserCid());
        }
        params.put("lon", String.valueOf(latLng.lng));
        params.put("lat", String.valueOf(latLng.lat));
        RestNetClient.getInstance().request("carpool/support/passenger/near", params, new NetClient.ResponseCallback<CarpoolNearbyInfoEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(CarpoolNearbyInfoEntity carpoolNearbyInfoEntity) {
                if (PatchProxy.proxy(new Object[]{carpoolNearbyInfoEntity}, this, changeQuickRedirect, false, 15203, new Class[]{CarpoolNearbyInfoEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // isAdded is checked before getContext, because the reply can arrive after the
                // fragment is detached.
                if (carpoolNearbyInfoEntity == null || !isAdded()) {
                    return;
                }
                // Nearby carpool drivers are drawn only in mode 2, but the nearby info and
                // security state below are updated in every mode.
                if (getCurrentMode(MainPassengerFragment.this) == 2) {
                    HomeNavigator.showNearbyCarpool(getContext(), carpoolNearbyInfoEntity);
                }
                updateNearbyInfo(MainPassengerFragment.this, carpoolNearbyInfoEntity.getIs_booking_enable() != 0, carpoolNearbyInfoEntity, null);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NameHolder nameHolder){
        if (PatchProxy.proxy(new Object[]{nameHolder}, this, changeQuickRedirect, false, 15130, new Class[]{NameHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (nameHolder.getName()) {
            case "jump_to_place_order":
                // Passes the current end point first and the start point second.
                presenter.updateRoute(presenter.getEndPoint(), presenter.getStartPoint());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        if (PatchProxy.proxy(new Object[]{stateEvent}, this, changeQuickRedirect, false, 15132, new Class[]{StateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (stateEvent != null) {
            int type = stateEvent.getType();
            // Only types 1 and 2 are handled. The running flag is set here but never cleared by
            // this handler.
            if (type == 1) {
                isRollViewRunning = true;
            } else if (type == 2) {
                resetCarpoolState();
            }
        }
    }

    /**
     * 获取附近专车司机
     */
    private void requestNearbyTaxiCars(LatLng mapLatLng) {
        if (PatchProxy.proxy(new Object[]{mapLatLng}, this, changeQuickRedirect, false, 15103, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapLatLng == null) {
            return;
        }
        Map<String, String> params2 = new HashMap<>();
        // The cid is always sent here, even when empty, unlike the carpool request.
        params2.put("user_cid", UserManager.getUserCid());
        params2.put("lon", "" + mapLatLng.lng);
        params2.put("lat", "" + mapLatLng.lat);

        RestNetClient.getInstance().request("taxiqrcolony/nearby/carlist", params2,
                new NetClient.ResponseCallback<CarTraceListEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(CarTraceListEntity carTraceListEntity) {
                        if (PatchProxy.proxy(new Object[]{carTraceListEntity}, this, changeQuickRedirect, false, 15215, new Class[]{CarTraceListEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }

                        // Results that arrive after the mode has left 1 are dropped, so a late
                        // reply cannot draw taxi cars over another tab.
                        if (getCurrentMode(MainPassengerFragment.this) != 1) {
                            return;
                        }

                        if (carTraceListEntity == null) {
                            // A null body resets the taxi home views only while the taxi tab
                            // itself is in mode 1.
                            if (getTaxiFragment(MainPassengerFragment.this) != null && getTaxiFragment(MainPassengerFragment.this).mode == 1) {
                                getTaxiFragment(MainPassengerFragment.this).initHomeViews();
                            }
                            return;
                        }
                        if (getTaxiFragment(MainPassengerFragment.this) != null && getTaxiFragment(MainPassengerFragment.this).mode == 1) {
                            getTaxiFragment(MainPassengerFragment.this).setPredictCars(carTraceListEntity.getPredictCar(), carTraceListEntity.getPredictCarNum());
                        }

                        HomeNavigator.showNearbyCars(getContext(), mergeRideLists(MainPassengerFragment.this, carTraceListEntity.getNearbyCar(), carTraceListEntity.getPredictCar()));

                    }

                    @Override
                    public void onFail(BaseEntity baseBean) {
                        if (PatchProxy.proxy(new Object[]{baseBean}, this, changeQuickRedirect, false, 15216, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The mode is checked before super.onFail, so outside mode 1 even the
                        // default failure handling is skipped.
                        if (getCurrentMode(MainPassengerFragment.this) != 1) {
                            return;
                        }
                        super.onFail(baseBean);

                        if (getTaxiFragment(MainPassengerFragment.this) != null) {
                            getTaxiFragment(MainPassengerFragment.this).initHomeViews();
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 15217, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // On a network error the taxi helper is reinitialised, not the home views
                        // as in onFail.
                        if (getCurrentMode(MainPassengerFragment.this) != 1) {
                            return;
                        }
                        super.onNetError(e);

                        if (getTaxiFragment(MainPassengerFragment.this) != null) {
                            getTaxiFragment(MainPassengerFragment.this).initTaxiHelper();
                        }
                    }
                });
    }

    /**
     * 从待出行订单中选出一条记录到首页
     */
    private void pickActiveRide(List<NewGeneralRideEntity> rideList) {
        if (PatchProxy.proxy(new Object[]{rideList}, this, changeQuickRedirect, false, 15126, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(rideList)) {
            return;
        }
        // Defaults to the first element. If no record time is above 0, that element stays chosen,
        // and if it is null nothing is saved.
        NewGeneralRideEntity latestRide = rideList.get(0);
        long myLatest = 0;
        for (int i = 0; i < rideList.size(); i++) {
            if (rideList.get(i) == null) {
                continue;
            }
            // 发单语音保持活跃
            if (rideList.get(i).getVoice_state() == 1 && rideList.get(i).getBigStatus() >= 60
                    && rideList.get(i).getBigStatus() < 80) {
                latestRide = rideList.get(i);
                break;
            }
            // Otherwise the ride with the largest record time wins. On a tie the earlier ride is
            // kept, because the comparison is strict.
            long time = RecordManager.getInstance().getRecordTime(2, "3", rideList.get(i).getBusiness_id() + "");
            if (time > myLatest) {
                latestRide = rideList.get(i);
                myLatest = time;
            }
        }
        if (latestRide != null) {
            saveRideHomeRecord(latestRide.getType(), latestRide.getStatus(), latestRide.getBigStatus(), latestRide.getBusiness_id() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15133, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (event.state) {
            case 0:
                refreshHomeData();
                break;
            case 1:
                // The animator is cancelled before the fragment guard, so it stops even when the
                // carpool tab is not attached.
                cancelAnimator();
                if (carpoolFragment == null || !carpoolFragment.isAdded()) {
                    return;
                }
                carpoolFragment.initHomeViews();
                break;
        }
    }

    /**
     * 更新顶部位置
     */
    private void updateTitleOffset(int y, int oldy) {
        if (PatchProxy.proxy(new Object[]{new Integer(y), new Integer(oldy)}, this, changeQuickRedirect, false, 15081, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        int offset = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        int diff = y - oldy;
        // The title moves only while diff is in [0, offset). Outside that range it keeps its last
        // translation instead of snapping.
        if (diff < offset && diff >= 0) {
            ll_title_home_new_container.setTranslationY(-diff);
        }
        // The threshold is in raw pixels, not dp, so the shadow appears after the same pixel
        // distance on every density.
        if (diff > 3) {
            iv_tab_bottom_shadow.setVisibility(View.VISIBLE);
        } else {
            iv_tab_bottom_shadow.setVisibility(View.GONE);
        }
    }

    public void updatePermissionState(boolean isPermissionGranted) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPermissionGranted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15118, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens when location is unavailable and the permission is not granted.
        if (!isLocationAvailable()) {
            if (isPermissionGranted) {
                // The gray mask is shown at most once per user; the stored flag keeps it hidden
                // afterwards, while the hint below shows every time.
                boolean isMaskShown = AppPreferences.getInstance().readCachedBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", false);
                if (!isMaskShown) {
                    permissionMask.setVisibility(View.VISIBLE);
                    AppPreferences.getInstance().cacheUserBoolean("SP_PERMISSION_GRAY_MASK_SHOWED", true);
                }
                showPermissionHint();
            }
        } else {
            cardTopAdView.dismissWithRecord();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionChangedEvent permissionChangedEvent) {
        if (PatchProxy.proxy(new Object[]{permissionChangedEvent}, this, changeQuickRedirect, false, 15134, new Class[]{PermissionChangedEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Compared case-insensitively. A null permission in the event fails the match without
        // throwing.
        if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissionChangedEvent.getPermission())) {
            onLocationPermissionGranted();
        }
    }

    /**
     * 设置地点
     */
    private void setSelectedMapPoint(final MapPointEntity selected) {
        if (PatchProxy.proxy(new Object[]{selected}, this, changeQuickRedirect, false, 15115, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The point is kept here even when neither tab fragment exists yet.
        mapPoint = selected;
        if (taxiFragment != null) {
            taxiFragment.setMapPoint(selected);
        }
        if (carpoolFragment != null) {
            carpoolFragment.setMapPoint(selected);
        }
    }

    /**
     * 同步地址栏状态到各Tab
     */
    public void updateAddressState(boolean state) {
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15136, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (floatAddressView != null) {
            floatAddressView.updateState(state);
        }
        if (carpoolFragment != null && carpoolFragment.isAdded()) {
            carpoolFragment.onAddressStateChanged(state);
        }
        if (taxiFragment != null) {
            // While the taxi address view is not created, the state is kept pending for later. If
            // the fragment is also added, it is forwarded now as well.
            if (taxiFragment.getAddressView() == null) {
                taxiFragment.setPendingAddressState(state);
            }
            if (taxiFragment.isAdded()) {
                taxiFragment.onAddressStateChanged(state);
            }
        }
    }

    /**
     * 更新安全中心和顶部banner
     */
    private void updateSecurityAndBanners(boolean addSecurity, CarpoolNearbyInfoEntity carpoolNearbyInfoEntity, TaxiNearDriverEntity taxiDrivers) {
        if (PatchProxy.proxy(new Object[]{new Byte(addSecurity ? (byte) 1 : (byte) 0), carpoolNearbyInfoEntity, taxiDrivers}, this, changeQuickRedirect, false, 15059, new Class[]{Boolean.TYPE, CarpoolNearbyInfoEntity.class, TaxiNearDriverEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // With addSecurity set, only the pending banner whose type matches the mode is removed:
        // type 2 for mode 2, type 1 for every other mode.
        if (addSecurity) {
            isAnimating = true;
            if (homeMode == 2) {
                cardTopAdView.removePendingByType(2);
            } else {
                cardTopAdView.removePendingByType(1);
            }
            sfvSecurityCenter.setVisibility(View.VISIBLE);
        } else {
            sfvSecurityCenter.setVisibility(View.GONE);
            isAnimating = false;
            // The carpool banner is requested once, until a callback reports type 8. A null banner
            // entity is still passed through.
            if (homeMode == 2 && !carpoolAdShown) {
                if (carpoolNearbyInfoEntity != null && carpoolNearbyInfoEntity.getBanner_entity() != null) {
                    // Cached only when the response carries a banner.
                    carpoolNearbyInfo = carpoolNearbyInfoEntity;
                    cardTopAdView.showBanner(carpoolNearbyInfoEntity.getBanner_entity(), 2, type -> {
                        if (type == 8) {
                            carpoolAdShown = true;
                        }
                    });
                } else {
                    cardTopAdView.showBanner(null, 2, type -> {
                        if (type == 8) {
                            carpoolAdShown = true;
                        }
                    });
                }
            }
            if (homeMode == 1 && !isCouponShown) {
                if (taxiDrivers != null && taxiDrivers.getBanner_entity() != null) {
                    taxiNearDriver = taxiDrivers;
                    // With a real taxi banner, any callback type marks the coupon as shown.
                    // Without one, only type 8 does.
                    cardTopAdView.showBanner(taxiDrivers.getBanner_entity(), 1, type -> isCouponShown = true);
                } else {
                    cardTopAdView.showBanner(null, 1, type -> {
                        if (type == 8) {
                            isCouponShown = true;
                        }
                    });
                }

            }
            // Mode 3 brings the security center back after it was hidden at the top of this
            // branch.
            if (homeMode == 3) {
                sfvSecurityCenter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新首页数据
     */
    private void applyHomeEntity(NewPassengerHomeEntity homeEntity) {
        if (PatchProxy.proxy(new Object[]{homeEntity}, this, changeQuickRedirect, false, 15060, new Class[]{NewPassengerHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Assigned before the null check, so a null entity also clears the stored one.
        this.homeEntity = homeEntity;
        if (homeEntity == null) {
            return;
        }
        if (homeEntity.getRedPointEntityList() != null && homeEntity.getRedPointEntityList().size() > 0) {
            showRedPoint();
        }

        // This only hides the to-do ride view when logged out; nothing here shows it again after
        // login.
        if (!UserManager.isLogin()) {
            psgToDoRide.setVisibility(View.GONE);
        }
    }

    /**
     * Tab缩放比例
     */
    private void updateTabScale(int y, int oldy) {
        // Maps the scroll distance to a tab bar scale from 1 down to 0.95. With offset = 100 px
        // and diff = 50, tempScale = 0.5 and the scale becomes 0.5 * 0.05 + 0.95 = 0.975. A diff
        // of at most 2 dp, or a negative diff, gives 1. A diff of offset or more gives 0.95.
        if (PatchProxy.proxy(new Object[]{new Integer(y), new Integer(oldy)}, this, changeQuickRedirect, false, 15080, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int offset = getResources().getDimensionPixelSize(R.dimen.index_top_container_offset);
        // Guards the division by offset below; a zero or negative dimension leaves the tabs
        // unscaled.
        if (offset <= 0) {
            return;
        }
        float scale = 0;
        int diff = y - oldy;
        if (diff < offset) {
            if (diff <= ScreenUtil.dpToPx(2.0f)) {
                scale = 1;
            } else {
                float tempScale = 1 - diff * 1.0f / offset;
                if (tempScale > 0) {
                    scale = tempScale;
                }
            }
        }
        scale *= 1 - 0.95f;
        scale += 0.95f;
        // Clamps the result to [0.95, 1], so float rounding can never push the scale out of range.
        scale = scale > 1 ? 1 : scale;
        scale = scale < 0.95f ? 0.95f : scale;
        index_tab_list_view.scaleTabBar(scale, scale);
    }

    /**
     * 上报广告
     */
    private void reportAdExposure(AdEntity adEntity) {
        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 15097, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null ad reports nothing. The current home mode is sent as the business value.
        if (adEntity != null) {
            Map<String, Object> entries = new HashMap<>();
            entries.put("title", adEntity.getDescriptionv2());
            entries.put("url", adEntity.getAd_url());
            entries.put("business", homeMode);
            AdReporter.onEvent(activity, "ckd_basic_app_exposure_top_location", entries);
        }
    }

    /**
     * 加载订单
     */
    private void loadOrderDetail(final String rideCid, int bigStatus) {
        if (PatchProxy.proxy(new Object[]{rideCid, new Integer(bigStatus)}, this, changeQuickRedirect, false, 15049, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        OrderDetailCase usecase = new OrderDetailCase();
        usecase.execute(new OrderDetailParam(UserManager.getUserCid(), rideCid), new CustomCallBack<GetOrderDetailResp>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(GetOrderDetailResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 15195, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onSuccess(resp);
                // A null response or ride opens nothing.
                if (resp != null && resp.getRide() != null) {
                    // Opens the ride in place only when the larger of the passenger and driver
                    // statuses is below 20 and bigStatus is 1.
                    if (Math.max(resp.getRide().getPassenger_status(), resp.getRide().getDriver_status()) < 20 && bigStatus == 1) {
                        // The bound activity must implement HomeActionHandler, or this cast
                        // throws.
                        HomeActionHandler actionHandler = (HomeActionHandler) getBoundActivity(MainPassengerFragment.this);
                        actionHandler.openRide(resp.getRide(), resp.getRide().getId());
                    } else {
                        // Big statuses 2 and 3 open the group order detail. Every other case opens
                        // the regular order detail.
                        if (bigStatus == 2 || bigStatus == 3) {
                            ThreshPassengerGroupOrderDetailActivity.launch(getParentActivity(MainPassengerFragment.this), resp.getRide().getId(), false, false);
                        } else {
                            PassengerOrderNavigator.openOrderDetail(getFragmentActivity(MainPassengerFragment.this), resp.getRide().getId(), true);
                        }
                    }
                }
            }
        });
    }

}
