package com.belralor.booking.home.fragment;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.entity.RideHomeEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.home.entity.QuickInfoEntity;
import com.belralor.booking.home.widget.IndexScrollView;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.entity.TaxiNearDriverEntity;
import com.belralor.booking.widget.RollView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.rockerhieu.emojicon.EmojiconTextView;

import app.cydeza.CydeZaHelper;
import app.im.bridge.ImServiceBridge;
import app.prefs.AppPreferences;
import app.util.GlideImageUtils;
import app.home.view.OnStateChangedListener;
import app.home.view.SubmitInfoHost;
import app.ad.startup.TodoListCache;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import com.belralor.booking.util.NetworkUtils;
import app.cache.LocationHelper;
import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.passenger.home.listener.NewAddressProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class MainPassengerFragment extends BaseFragment implements SubmitInfoHost, MapSelectPointFragment.MapSelectCallback, View.OnClickListener, OnStateChangedListener, NewAddressProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean hasShownAd;
    public MainPassengerViewModel viewModel;

    public IndexViewModel indexViewModel;
    public int currentMode;
    public int adCount;
    public NewPassengerHomeEntity homeEntity;
    public Integer cachedCount;
    public boolean hasTodoList;
    public SecureViewModel secureViewModel;
    @BindView(R.id.isv_index_new)
    public IndexScrollView isv_index_new;
    @BindView(R.id.ll_submit)
    public View llSubmit;
    @BindView(R.id.rl_submit_rollView)
    public View rlSubmitRollView;
    @BindView(R.id.rv_submit_rollView)
    public RollView rvSubmitRollView;
    @BindView(R.id.iv_submit_close)
    public ImageView ivSubmitClose;
    public RollView.RollAdapter bottomRollView;
    public boolean isFirstLaunch;
    public boolean hasScanned;
    public boolean hasPendingScroll;
    public boolean isTaxiMode;
    public final float scrollThreshold;
    public TaxiFragment taxiFragment;
    public CarpoolFragment carpoolFragment;
    public int lastScrollPosition;
    public NetworkReceiver networkReceiver;
    public boolean assemblyVisible;
    public GpsReceiver gpsReceiver;
    public boolean nearbyVisible;
    public boolean isLocationReady;
    public SubmitInfoView submitInfoView;
    public ValueAnimator animator;
    public boolean isHeaderShown;
    public int currentTab;
    public boolean inPreview;
    public boolean isAdEnabled;
    public boolean isLocationPermissionRequested;
    public boolean isLocationRequested;
    public HashMap<Integer, List<CarpoolSafetyEntity>> safetyEntities;

    public void showAdBanner(AdNewEntity ad, Runnable onClose) {
        // If a replacement implementation takes this call, `isSupported` is true and its result is
        // used, so the body below is skipped. Every method here starts with the same check, each
        // with its own id.
        if (PatchProxy.proxy(new Object[]{ad, onClose}, this, changeQuickRedirect, false, 15099,
                new Class[]{AdNewEntity.class, Runnable.class}, void.class).isSupported) {
            return;
        }
        // Views are only touched while the fragment has a host and is added. Inflating ad rows
        // needs the host activity.
        if (this.hostActivity == null || !isAdded()) {
            return;
        }
        // A null or empty ad list hides the whole strip rather than showing an empty roller.
        if (ad != null && ad.getList() != null && ad.getList().size() > 0) {
            rlSubmitRollView.setVisibility(View.VISIBLE);
            rvSubmitRollView.setAlphaEnabled(true);
            // The close listener is set again on every call, so `onClose` is always the callback
            // from the latest call. Closing only hides the strip and does not clear the adapter.
            ivSubmitClose.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, MainPassengerFragment.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15209,
                            new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackViewClick(v);
                    rlSubmitRollView.setVisibility(View.GONE);
                    if (onClose != null) {
                        onClose.run();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
            // The adapter is built once, from the first list it gets. Later calls swap the items
            // into the same adapter and notify it, so the roller keeps its adapter instance.
            if (bottomRollView == null) {
                bottomRollView = new RollView.RollAdapter<AdEntityVO>(ad.getList()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public View createView(Context context, ViewGroup parent, View convertView, AdEntityVO item) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, parent, convertView, item}, this,
                                changeQuickRedirect, false, 15210,
                                new Class[]{Context.class, ViewGroup.class, View.class, AdEntityVO.class},
                                View.class);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                        // A recycled view is reused. A new row is inflated only when there is none
                        // and a host is present, so this can return null while detached.
                        if (convertView == null && getHostActivityForTabs(MainPassengerFragment.this) != null) {
                            convertView = XMLParseInstrumentation.inflate(LayoutInflater.from(getHostActivityForView(MainPassengerFragment.this)), R.layout.item_index_ad_passenger, null);
                        }
                        // An item without information still returns its view, but the view is left
                        // with whatever content it already had.
                        if (convertView != null && item != null && item.getInformation() != null) {
                            EmojiconTextView tv_title = convertView.findViewById(R.id.emojiconTextView);
                            ImageView statIcon = convertView.findViewById(R.id.iv_notice);
                            if (tv_title != null) {
                                tv_title.setText(item.getInformation().getDescriptionv2());
                            }
                            if (statIcon != null) {
                                GlideImageUtils.loadWithPlaceholder(item.getImageUrl(),
                                        statIcon,
                                        R.drawable.icon_operation_text_homepage);
                            }
                        }
                        return convertView;
                    }

                    @Override
                    public void bindView(AdEntityVO item, int position) {
                        if (PatchProxy.proxy(new Object[]{item, new Integer(position)}, this, changeQuickRedirect, false,
                                15211, new Class[]{AdEntityVO.class, int.class}, void.class).isSupported) {
                            return;
                        }
                        // Exposure is reported only for a visible item: the pending state must
                        // hold, the user role must be 1, and both the roll view and the submit
                        // area must be `VISIBLE`. This keeps hidden or covered ads from being
                        // counted.
                        if (item != null
                                && isPendingState(MainPassengerFragment.this)
                                && UserManager.getUserRole() == 1
                                && rvSubmitRollView.getVisibility() == View.VISIBLE
                                && llSubmit.getVisibility() == View.VISIBLE
                        ) {
                            showAdExposure(MainPassengerFragment.this, item);
                        }
                    }
                };
                rvSubmitRollView.setAdapter(bottomRollView);
            } else {
                bottomRollView.setDataList(ad.getList());
                bottomRollView.notifyDataChanged();
            }
            // The listener is set again on every call, so a click reads the `ad` passed in most
            // recently. The bounds check keeps a stale position from indexing past a shorter list.
            rvSubmitRollView.setOnItemClick(new RollView.OnItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(View view, int position) {
                    if (PatchProxy.proxy(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false,
                            15212, new Class[]{View.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    if (ad.getList() != null && position >= 0 && position < ad.getList().size() && ad.getList().get(position) != null) {
                        // Only items that carry information trigger an ad action.
                        if (ad.getList() != null && ad.getList().size() > 0 && ad.getList().get(position).getInformation() != null) {
                            AdReporter.handleAdVoAction(getHostActivity3(MainPassengerFragment.this), ad.getList().get(position));
                        }
                    }
                }
            });
        } else {
            rlSubmitRollView.setVisibility(View.GONE);
        }
    }

    private void loadNearbyDrivers(LatLng pos) {
        if (PatchProxy.proxy(new Object[]{pos}, this, changeQuickRedirect, false, 15102, new Class[]{LatLng.class},
                void.class).isSupported) {
            return;
        }
        if (pos == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("lon", String.valueOf(pos.lng));
        map.put("lat", String.valueOf(pos.lat));
        RestNetClient.getInstance().request("taxi/passenger/near/drivers", map, new NetClient.ApiCallback<TaxiNearDriverEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(TaxiNearDriverEntity response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 15213,
                        new Class[]{TaxiNearDriverEntity.class}, void.class).isSupported) {
                    return;
                }
                // Any pending message 102 is dropped first. It is sent again below only when the
                // response has nearby enabled, so a late or disabled response never leaves an old
                // one queued.
                getMainHandler(MainPassengerFragment.this).removeMessages(102);
                // A response that arrives after detach, on a tab other than type 1, or off the
                // passenger page is ignored whole, including `handleTaxiEnable` below.
                if (response == null || !isAdded() || (getCurrentTabType(MainPassengerFragment.this) != 1 || !HomeNavigator.isPassengerPage(getContext()))) {
                    return;
                }
                // When taxi is disabled, the nearby drivers go to the navigator, taxi mode is
                // turned off and the change button is hidden.
                if (response.getIs_taxi_enable() == 0) {
                    HomeNavigator.showNearbyDrivers(getContext(), response.getNearbyDriverInfo());
                    getTaxiFragment(MainPassengerFragment.this).setTaxiMode(false);
                    getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                } else {
                    setScrollPosition(MainPassengerFragment.this, response.getIs_nearby_enable());
                    if (response.getIs_nearby_enable() == 1) {
                        Handler handler = getMainHandler(MainPassengerFragment.this);
                        if (!(handler instanceof Handler)) {
                            handler.sendEmptyMessage(102);
                        } else {
                            AsynchronousInstrumentation.sendEmptyMessage(handler, 102);
                        }
                        getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(true);
                    } else {
                        getTaxiFragment(MainPassengerFragment.this).setChangeButtonVisible(false);
                    }
                    // Taxi mode is turned on only when three things hold: nearby is enabled, the
                    // taxi fragment's mode is 1, and the cached preference allows it. The
                    // preference defaults to true when it was never written. The driver layer also
                    // needs the scroll view in state 1.
                    if (response.getIs_nearby_enable() == 1
                            && getTaxiFragment(MainPassengerFragment.this).mode == 1
                            && AppPreferences.getInstance().readCachedBoolean("sp_taxi_nearby_enable", true)) {
                        getTaxiFragment(MainPassengerFragment.this).setTaxiMode(true);
                        if (isv_index_new != null && isv_index_new.scrollState == 1) {
                            showNearbyDriverLayer();
                        }
                    } else if (response.getIs_nearby_enable() != 1) {
                        HomeNavigator.showNearbyDrivers(getContext(), response.getNearbyDriverInfo());
                        getTaxiFragment(MainPassengerFragment.this).setTaxiMode(false);
                    } else {
                        getTaxiFragment(MainPassengerFragment.this).setTaxiMode(false);
                    }
                }
                // This runs for both the enabled and the disabled branch, after the early returns
                // above.
                handleTaxiEnable(response.getIs_taxi_enable(), response);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 15214,
                        new Class[]{Exception.class}, void.class).isSupported) {
                    return;
                }
                // On a failed request the taxi helper is set up again, but only while the fragment
                // is still added.
                super.onNetError(e);
                if (!isAdded()) {
                    return;
                }
                if (getTaxiFragment(MainPassengerFragment.this) != null) {
                    getTaxiFragment(MainPassengerFragment.this).initTaxiHelper();
                }
            }
        });
    }

    /**
     * Builds a new list, never null, with private cars first in their own order. It then appends
     * each taxi's car trace that `contains`, and so `equals`, does not find already present. Null
     * taxi entries are skipped. For example, cars [A, B] and taxi traces [B, C] give [A, B, C]. A
     * null list counts as empty.
     */
    private List<INearbyDriverInfo> mergeDriverList(List<CarTrace> private_car, List<PredictCarInfoEntity> taxi) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{private_car, taxi}, this, changeQuickRedirect, false, 15104,
                new Class[]{List.class, List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<INearbyDriverInfo> nearby = new ArrayList<>();
        if (private_car != null) {
            nearby.addAll(private_car);
        }
        if (taxi != null) {
            for (int i = 0; i < taxi.size(); i++) {
                if (taxi.get(i) != null && !nearby.contains(taxi.get(i).getCarTrace())) {
                    nearby.add(taxi.get(i).getCarTrace());
                }
            }
        }
        return nearby;
    }

    private void handleTaxiEnable(int enable, TaxiNearDriverEntity result) {
        if (PatchProxy.proxy(new Object[]{new Integer(enable), result}, this, changeQuickRedirect, false, 15105,
                new Class[]{int.class, TaxiNearDriverEntity.class}, void.class).isSupported) {
            return;
        }
        // Only 0 means disabled. Any other value, including values above 1, is treated as enabled.
        if (enable == 0) {
            mergeRideLists(false, null, result);
        } else {
            mergeRideLists(true, null, result);
        }
    }

    public void onTodoListResult(GetPassengerTodoListResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 15107,
                new Class[]{GetPassengerTodoListResp.class}, void.class).isSupported) {
            return;
        }
        // The cache is written even for a null response, so it never keeps a previous list.
        TodoListCache.getInstance().setQuickTodos(resp != null ? resp.getList() : null);
        // The current ride home is cleared before anything else. A null response or an empty list
        // therefore leaves no stale ride behind.
        HomeNavigator.replaceCurrentRideHome((RideHomeEntity) null);
        if (resp != null && resp.getList() != null) {
            updateTodoList(resp);
            AppPreferences.getInstance().cacheUserInt("sp_dvr_home_passenger_todo_ride_count", resp.getList().size());
            indexViewModel.loadTodoCounts();
            if (resp.getList().size() > 0) {
                DiDaApplicationLike.passengerHasOrder = true;
                ImServiceBridge.startLocation();
            } else {
                DiDaApplicationLike.passengerHasOrder = false;
                // Location is stopped only when neither a driver order nor a passenger order is
                // open and the user role is 1.
                if (!DiDaApplicationLike.driverHasOrder && UserManager.getUserRole() == 1) {
                    ImServiceBridge.stopLocationTask(false);
                }
            }
            // The pending check runs once, on the first list that arrives after the flag is set,
            // and then the flag is cleared.
            if (hasPendingScroll) {
                checkRecordPermissions(resp.getList());
                hasPendingScroll = false;
            }
            pickActiveRide(resp.getList());
        }
        updateTodoViews();
        if (!assemblyVisible) {
            applyHomeEntity(homeEntity);
        }
    }

    @Override
    public void onPointSelected(MapPointEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15110,
                new Class[]{MapPointEntity.class}, void.class).isSupported) {
            return;
        }
        setSelectedMapPoint(entity);
        updateAddressViews();
        // Leaving taxi mode only happens while the fragment is added. It scrolls back to the top
        // and marks location as not ready.
        if (isTaxiMode && isAdded()) {
            isTaxiMode = false;
            if (isv_index_new != null) {
                isv_index_new.resetToTop();
            }
            isLocationReady = false;
        }
    }

    @Override
    public void onStateChanged(boolean showMask) {
        if (PatchProxy.proxy(new Object[]{new Byte(showMask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15117,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (rlSubmitRollView != null) {
            // Only alpha changes here: 1 when the mask shows, 0 otherwise. Visibility stays as it
            // is, so the strip keeps its layout space.
            rlSubmitRollView.setAlpha(showMask ? 1f : 0f);
        }
    }

    private void saveRideHomeRecord(int businessType, String businessId, int bigStatus, String baseStatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(businessType), businessId, new Integer(bigStatus), baseStatus}, this,
                changeQuickRedirect, false, 15127,
                new Class[]{int.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        RideHomeEntity rideHomeEntity = null;
        // Type 2 needs a non-empty id other than "1" and always gets status -1. Any other type is
        // recorded only when `bigStatus` is at least 20. For example, 19 records nothing.
        if (businessType == 2) {
            if (!TextUtils.isEmpty(businessId) && !businessId.equals("1")) {
                rideHomeEntity = new RideHomeEntity();
                rideHomeEntity.setBusinessType("2");
                rideHomeEntity.setBusinessStatus(-1);
            }
        } else if (bigStatus >= 20) {
            rideHomeEntity = new RideHomeEntity();
            rideHomeEntity.setBusinessType("1");
            rideHomeEntity.setBusinessStatus(bigStatus);
        }
        if (rideHomeEntity != null) {
            rideHomeEntity.setBusinessId(baseStatus);
            HomeNavigator.replaceCurrentRideHome(rideHomeEntity);
        }
    }

    private void startVoiceRecord(String bizType, int bizStatus, List<String> bizIds) {
        if (PatchProxy.proxy(new Object[]{bizType, new Integer(bizStatus), bizIds}, this, changeQuickRedirect, false, 15128,
                new Class[]{String.class, int.class, List.class}, void.class).isSupported) {
            return;
        }
        // The host activity is cast to `BaseActivity`. A host of any other type throws here.
        RecordManager.getInstance().startRecord((BaseActivity) getActivity(), false,
                true, 1, bizType, bizStatus, bizIds);
    }

    public void onQuickInfo(QuickInfoEntity todo) {
        if (PatchProxy.proxy(new Object[]{todo}, this, changeQuickRedirect, false, 15129,
                new Class[]{QuickInfoEntity.class}, void.class).isSupported) {
            return;
        }
        boolean isUnCarpool = TextUtils.equals(todo.getBusiness_type(), "2");
        // The range is half-open, [60, 80). A status of 60 counts as boarding and 80 does not.
        boolean isBoarding = todo.getBigStatus() >= 60 && todo.getBigStatus() < 80;
        // Nothing happens unless `voice_state` is 1 and no recording for this business id is
        // already running.
        if (todo.getVoice_state() == 1
                && !RecordManager.getInstance().isRecord(1,
                isUnCarpool ? "2" : "1",
                todo.getBusiness_id())) {
            if (isUnCarpool || isBoarding) {
                RecordManager.getInstance().trackRecordCheckPermission(getActivity(),
                        todo.getBusiness_id(), 1);
            }
            // With every permission granted, recording starts only for type 2 or boarding. Without
            // them, the sound-record request is posted whatever the status.
            if (RecordManager.getInstance().isAllGranted(getActivity())) {
                if (isUnCarpool || isBoarding) {
                    startVoiceRecord(isUnCarpool ? "2" : "1",
                            isUnCarpool ? -1 : todo.getBigStatus(), Arrays.asList(todo.getBusiness_id()));
                }
            } else {
                secureViewModel.postSoundRecord(1, todo.getBusiness_id(),
                        isUnCarpool ? "2" : "1",
                        2);
            }
        }
    }

    @Override
    public com.belralor.booking.newpassengerhome.widget.NewAddressView getNewAddressView() {
        // Always null here. Callers of this provider must handle that.
        return null;
    }

    @OnClick(2131362598)
    public void onNotLoginContainerClick() {}

    public class NetworkReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NetworkReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 15229,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // The receiver unregisters itself on the first connected broadcast, so the home
            // refresh happens at most once per registration. It refreshes only for a logged-in
            // user.
            if (NetworkUtils.isNetworkConnected(getReceiverContext(MainPassengerFragment.this))) {
                if (getReceiverActivity(MainPassengerFragment.this) != null) {
                    getReceiverHost(MainPassengerFragment.this).unregisterReceiver(this);
                }
                if (UserManager.isLoggedIn()) {
                    MainPassengerFragment.this.refreshHomeData();
                }
            }
        }
    }

    public class GpsReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GpsReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 15228,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Every provider change updates the permission and GPS state. Location is restarted,
            // stopped first and then started, only on the passenger page with an added current tab
            // fragment that has the boarding-point test enabled.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                MainPassengerFragment.this.updatePermissionState(true);
                MainPassengerFragment.this.refreshGpsState();
                if (HomeNavigator.isPassengerPage(getGpsContext(MainPassengerFragment.this))
                        && ((HomeActionHandler) getTabHostForCheck(MainPassengerFragment.this)).getCurrentTabFragment() != null
                        && ((HomeActionHandler) getTabHostForAdded(MainPassengerFragment.this)).getCurrentTabFragment().isAdded()
                        && ((HomeActionHandler) getTabHostForTest(MainPassengerFragment.this)).getCurrentTabFragment().isBoardingPointTestEnabled()
                        && isLocationRestartAllowed(MainPassengerFragment.this)) {
                    LocationHelper.getInstance().stopLocation();
                    LocationHelper.getInstance().startLocation();
                    ((HomeActionHandler) getTabHostForTimeView(MainPassengerFragment.this)).getCurrentTabFragment().setTimeViewVisible(true);
                }
            }
        }
    }

}
