package com.belralor.booking.newpassengerhome.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.home.entity.QuickInfoEntity;
import com.belralor.booking.home.widget.IndexNewScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.newpassengerhome.widget.MainCardTopStatusView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.ad.callback.SubmitInfoViewProvider;
import app.main.core.ad.listener.PassengerHomeListener;
import app.main.core.chat.model.UsualRouteListener;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.ad.startup.TodoListCache;
import app.home.view.OnStateChangedListener;
import app.main.core.home.view.PlaceOrderHost;
import app.home.view.SubmitInfoHost;
import app.im.bridge.ImServiceBridge;
import app.home.index.HomeNavigator;
import app.main.core.index.nav.MapSelectFragmentHost;
import app.cache.LocationHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passenger home page. It handles the submitted trip info, map point selection, the passenger
 * to-do list, nearby taxi drivers and automatic voice recording for active rides.
 */
@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoViewProvider, SubmitInfoHost, PlaceOrderHost,
        MapSelectPointFragment.MapSelectListener, View.OnClickListener, OnStateChangedListener,
        PassengerHomeListener, MainCardTopStatusView.VisibilityChangeListener,
        MainCardTopStatusView.ToDoListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int DEFAULT_TAB_INDEX = 1;

    public SecureViewModel secureViewModel;

    public boolean isTaxiRecordShown;

    public boolean isPanelShown;

    public AdEntityVO adEntity;

    public boolean atmosphereVisible;

    @BindView(com.belralor.booking.R.id.isv_index_new)
    public IndexNewScrollView isv_index_new;

    public IndexViewModel indexViewModel;

    public MainPassengerFragment mainFragment;

    public NewSubmitInfoView newSubmitInfoView;

    public SubmitInfoView submitInfoView;

    @BindView(com.belralor.booking.R.id.rl_submit_rollView)
    public View rlSubmitRollView;

    //拼车主页信息
    public NewPassengerHomeEntity homeEntity;

    public int currentTabIndex;

    public final int cardTopMargin;

    public final float density;

    public int cardStatus;

    public boolean isCardVisible;

    public boolean hasLoaded;

    public boolean isCardExpanded;

    public boolean isDataLoaded;

    public boolean isAddressFloating;

    public int cardStatus2;

    public int businessType;

    public boolean isBackgroundAnimating;

    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntityMap;

    public boolean isFirstResume;

    private void fetchNearbyDrivers(LatLng onSelect) {
        // This PatchProxy check opens every non-trivial method here. When a Robust patch is
        // registered for this method id, the patched code runs in its place and the body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{onSelect}, this, changeQuickRedirect, false, 23420, new Class[]{LatLng.class},
                void.class).isSupported) {
            return;
        }
        // A null point sends no request.
        if (onSelect == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("lon", String.valueOf(onSelect.lng));
        params.put("lat", String.valueOf(onSelect.lat));
        RestNetClient.getInstance().getAsync("taxi/passenger/near/drivers",
                params,
                new NetClient.ApiCallback<TaxiNearDriverEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(TaxiNearDriverEntity result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 23526,
                                new Class[]{TaxiNearDriverEntity.class}, void.class).isSupported) {
                            return;
                        }
                        // Pending message 102 is removed before any state check, so even an
                        // ignored response cancels it. It is queued again only when
                        // is_nearby_enable is 1.
                        MainPassengerFragment.getMessageHandler(MainPassengerFragment.this).removeMessages(102);
                        // Responses are dropped if the fragment is detached, the tab is not 1, or
                        // the context is not the home page. onNearbyDriversResult is then skipped
                        // too.
                        if (result == null || !isAdded()
                                || MainPassengerFragment.getCurrentTab(MainPassengerFragment.this) != 1
                                || !HomeNavigator.isHomeContext(getContext())) {
                            return;
                        }
                        // When is_taxi_enable is 0, the else branch draws the nearby drivers and
                        // hides both the order panel and the change button.
                        if (result.getIs_taxi_enable() != 0) {
                            MainPassengerFragment.setNearbyEnabledFlag(MainPassengerFragment.this, result.getIs_nearby_enable());
                            // The order panel is shown only when nearby is 1, the taxi display
                            // mode is 1 and the cached preference is true. The preference counts
                            // as true when it was never written.
                            if (result.getIs_nearby_enable() == 1
                                    && MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).displayMode == 1
                                    && AppPreferences.getInstance().readCachedBoolean("sp_taxi_nearby_enable", true)) {
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setOrderPanelShown(true);
                                // Exposure is reported only while the scroll view is in state 1.
                                if (isv_index_new != null && isv_index_new.state == 1) {
                                    reportExposure();
                                }
                            } else {
                                // Drivers are drawn only when nearby is not 1. If nearby is 1 but
                                // the mode or the preference blocks the panel, the panel is hidden
                                // and no drivers are drawn.
                                if (result.getIs_nearby_enable() != 1) {
                                    HomeNavigator.showNearbyDrivers(getContext(), result.getNearbyDriverInfo());
                                }
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setOrderPanelShown(false);
                            }
                            if (result.getIs_nearby_enable() == 1) {
                                Handler handler = MainPassengerFragment.getMessageHandler(MainPassengerFragment.this);
                                if (handler instanceof Handler) {
                                    AsynchronousInstrumentation.sendEmptyMessage(handler, 102);
                                } else {
                                    handler.sendEmptyMessage(102);
                                }
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(true);
                            } else {
                                MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                            }
                        } else {
                            HomeNavigator.showNearbyDrivers(getContext(), result.getNearbyDriverInfo());
                            MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setOrderPanelShown(false);
                            MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                        }
                        // The top status is updated for both taxi states. A status of 0 passes
                        // false.
                        onNearbyDriversResult(result.getIs_taxi_enable(), result);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 23527,
                                new Class[]{Exception.class}, void.class).isSupported) {
                            return;
                        }
                        super.onNetError(e);
                        // Taxi views are rebuilt after a network error only while the fragment is
                        // attached.
                        if (!isAdded()) {
                            return;
                        }
                        if (MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this) != null) {
                            MainPassengerFragment.getTaxiFragment(MainPassengerFragment.this).initViews();
                        }
                    }
                });
    }

    /**
     * All car traces come first, then each predicted entry's trace that the list does not already
     * contain, using equals. For example, traces [A, B] and predicted [B, C] give [A, B, C]. Null
     * lists count as empty and null entries are skipped.
     */
    private List<INearbyDriverInfo> mergeDriverList(List<CarTrace> carTraces,
                                                    List<PredictCarInfoEntity> predictCarInfoEntityList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{carTraces, predictCarInfoEntityList}, this,
                changeQuickRedirect, false, 23422, new Class[]{List.class, List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<INearbyDriverInfo> resultList = new ArrayList<>();
        if (carTraces != null) {
            resultList.addAll(carTraces);
        }
        if (predictCarInfoEntityList != null) {
            for (int i = 0; i < predictCarInfoEntityList.size(); i++) {
                if (predictCarInfoEntityList.get(i) != null &&
                        !resultList.contains(predictCarInfoEntityList.get(i).getCarTrace())) {
                    resultList.add(predictCarInfoEntityList.get(i).getCarTrace());
                }
            }
        }
        return resultList;
    }

    private void onNearbyDriversResult(int status, TaxiNearDriverEntity result) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), result}, this, changeQuickRedirect, false, 23423,
                new Class[]{int.class, TaxiNearDriverEntity.class}, void.class).isSupported) {
            return;
        }
        if (status == 0) {
            updateTopStatus(false, null, result);
        } else {
            updateTopStatus(true, null, result);
        }
    }

    public void onPassengerTodoListLoaded(GetPassengerTodoListResp listResp) {
        if (PatchProxy.proxy(new Object[]{listResp}, this, changeQuickRedirect, false, 23425,
                new Class[]{GetPassengerTodoListResp.class}, void.class).isSupported) {
            return;
        }
        // The cache is written even for a null response, which stores null.
        TodoListCache.getInstance().setQuickTodos(listResp != null ? listResp.getList() : null);
        // The current ride home is cleared before the list is examined.
        HomeNavigator.replaceCurrentRideHome(null);
        if (listResp != null && listResp.getList() != null) {
            int todoNum = listResp.getList().size();
            // The count is cached per user. An empty list stores 0.
            AppPreferences.getInstance().cacheUserInt("sp_dvr_home_passenger_todo_ride_count", todoNum);
            UsualRouteListener.refreshRoutes();
            if (listResp.getList().size() > 0) {
                DiDaApplicationLike.passengerHasOrder = true;
                ImServiceBridge.instance.startLocation();
            } else {
                DiDaApplicationLike.passengerHasOrder = false;
                // The location task stops only when neither side has an order and the current role
                // is 1.
                if (!DiDaApplicationLike.driverHasOrder && UserManager.getCurrentRole() == 1) {
                    ImServiceBridge.instance.stopLocationTask(false);
                }
            }
            // Record permissions are handled once, on the first list after isFirstResume is set.
            if (isFirstResume) {
                handleRecordPermission(listResp.getList());
                isFirstResume = false;
            }
            selectRideForRecord(listResp.getList());
        }
        // The home entity is re-applied unless the address view is floating.
        if (!isAddressFloating) {
            handleHomeEntity(homeEntity);
        }
        // The layout is refreshed only while attached to a context.
        if (getContext() != null) {
            refreshBottomCardLayout();
            isv_index_new.updateCollapseOffset();
            isv_index_new.springBack();
        }
    }

    @Override
    public void onPointSelected(MapPointEntity pointEntity) {
        if (PatchProxy.proxy(new Object[]{pointEntity}, this, changeQuickRedirect, false, 23428,
                new Class[]{MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        setMapPoint(pointEntity);
        scheduleLocationUpdate();
        // A new point invalidates loaded data. Both load flags are reset so the next load runs
        // again, but only if data had loaded and the fragment is attached.
        if (isDataLoaded && isAdded()) {
            isDataLoaded = false;
            if (isv_index_new != null) {
                isv_index_new.springBack();
            }
            hasLoaded = false;
        }
    }

    @Override
    public com.belralor.booking.home.widget.NewAddressView getHomeAddressView() {
        return null;
    }

    @Override
    public void onStateChanged(boolean isOrderAnimating) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOrderAnimating ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 23435, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (rlSubmitRollView != null) {
            // Alpha, not visibility, is used, so the view keeps its place in the layout. It is
            // fully visible only while the order animates.
            rlSubmitRollView.setAlpha(isOrderAnimating ? 1.0f : 0.0f);
        }
    }

    private void updateBusinessRecord(int businessType, String orderFast, int businessStatus, String businessId) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), orderFast, new Integer(businessStatus), businessId},
                this, changeQuickRedirect, false, 23449,
                new Class[]{int.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        RideHomeEntity rideHome = null;
        // Type 2 yields a record with status -1 only when orderFast is non-empty and not "1".
        // Other types need a status of at least 20. For example, type 1 with status 20 records
        // "1"/20, while status 10 records nothing and leaves the current ride home unchanged.
        if (businessType == 2) {
            if (!TextUtils.isEmpty(orderFast) && !orderFast.equals("1")) {
                rideHome = new RideHomeEntity();
                rideHome.setBusinessType("2");
                rideHome.setBusinessStatus(-1);
            }
        } else {
            if (businessStatus >= 20) {
                rideHome = new RideHomeEntity();
                rideHome.setBusinessType("1");
                rideHome.setBusinessStatus(businessStatus);
            }
        }

        if (rideHome != null) {
            rideHome.setBusinessId(businessId);
            HomeNavigator.replaceCurrentRideHome(rideHome);
        }

    }

    private void startVoiceRecord(String businessType, int bigStatus, List<String> businessIdList) {
        if (PatchProxy.proxy(new Object[]{businessType, new Integer(bigStatus), businessIdList}, this, changeQuickRedirect,
                false, 23450, new Class[]{String.class, int.class, List.class}, void.class).isSupported) {
            return;
        }
        RecordManager.getInstance().startRecord((BaseActivity) getActivity(), false, true, 1, businessType, bigStatus, businessIdList);
    }

    public void onQuickInfoLoaded(QuickInfoEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 23451,
                new Class[]{QuickInfoEntity.class}, void.class).isSupported) {
            return;
        }
        // Carpool means business type "2". Transporting means a big status in [60, 80), so 60 and
        // 79 count and 80 does not.
        boolean isCarpool = TextUtils.equals(entity.getBusiness_type(), "2");
        boolean isTransporting = entity.getBigStatus() >= 60 &&
                entity.getBigStatus() < 80;
        // Acts only when voice_state is 1 and this business is not already being recorded.
        if (entity.getVoice_state() == 1 &&
                !RecordManager.getInstance().isRecord(1, isCarpool ? "2" : "1", entity.getBusiness_id())) {
            if (isCarpool || isTransporting) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(), entity.getBusiness_id(), 1);
            }
            // With every permission granted, an order that is neither carpool nor transporting
            // starts nothing. Without permissions, the sound record request is posted for any
            // order type.
            if (RecordManager.getInstance().isAllGranted(getActivity())) {
                if (isCarpool || isTransporting) {
                    // Carpool passes -1 in place of the big status.
                    startVoiceRecord(isCarpool ? "2" : "1", isCarpool ? -1 : entity.getBigStatus(),
                            Arrays.asList(new String[]{entity.getBusiness_id()}));
                }
            } else {
                secureViewModel.postSoundRecord(1, entity.getBusiness_id(), isCarpool ? "2" : "1", 2);
            }
        }
    }

    @Override
    public void refreshOrder() {

    }

    private void trackCarpoolClick(int clickType, String atmosphereUrl) {
        if (PatchProxy.proxy(new Object[]{new Integer(clickType), atmosphereUrl}, this, changeQuickRedirect, false, 23456,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("click_type", clickType);
        // tab_type is 2 when businessType is 1, otherwise 1. is_login is 1 for logged in, 2
        // otherwise.
        maps.put("tab_type", this.businessType == 1 ? 2 : 1);
        maps.put("is_login", UserManager.isLoggedIn() ? 1 : 2);
        // atmosphere_url is left out when empty.
        if (!TextHelper.isEmpty((CharSequence) atmosphereUrl)) {
            maps.put("atmosphere_url", atmosphereUrl);
        }
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool_click", maps);
    }

    public class GpsReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GpsReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 23544,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // Only location provider changes are handled. The permission mask is refreshed on
            // every such change.
            if ("android.location.PROVIDERS_CHANGED".equals(intent.getAction())) {
                MainPassengerFragment.this.updatePermissionMask(true);
                // Location is released and paused, and the time view shown, only when every one of
                // these conditions holds.
                if (HomeNavigator.isHomeContext(MainPassengerFragment.getContextActivity(MainPassengerFragment.this)) &&
                        ((MapSelectFragmentHost) MainPassengerFragment.getOwnerActivity(MainPassengerFragment.this)).getMapSelectFragment() != null &&
                        ((MapSelectFragmentHost) MainPassengerFragment.getHostActivity(MainPassengerFragment.this)).getMapSelectFragment().isAdded() &&
                        ((MapSelectFragmentHost) MainPassengerFragment.getParentActivity(MainPassengerFragment.this)).getMapSelectFragment().isBoardingPointTestEnabled() &&
                        MainPassengerFragment.canShowTodoCard(MainPassengerFragment.this)) {
                    LocationHelper.getInstance().releaseLocation();
                    LocationHelper.getInstance().pauseLocation();
                    ((MapSelectFragmentHost) MainPassengerFragment.getPageActivity(MainPassengerFragment.this)).getMapSelectFragment().setTimeViewVisible(true);
                }
            }
        }
    }
}
