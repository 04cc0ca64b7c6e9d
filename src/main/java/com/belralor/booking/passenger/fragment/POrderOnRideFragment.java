/*
 * Drives the passenger's in-ride order page, from boarding until the passenger confirms arrival.
 * newInstance packs a serialized POnRideState, a push type and a remind type into the arguments.
 * onCreate reads them back and subscribes the fragment to the ride's order state machine, so a
 * confirm-arrival dispatch comes back through onStateChanged. onCreateView starts a
 * SecureModuleController, and its onUpdateState callback feeds both the safe-center list item and
 * the rolling safety-flag banner. Banner flags are merged with carpool safety entries that can
 * arrive later through setCarpoolSafetyList; until then they wait in pendingSafeFlags. Event-bus
 * subscribers and UI callbacks refresh the controller, which pushes new states back through
 * onUpdateState.
 */
package com.belralor.booking.passenger.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.dialogprovider.FragmentProviderBuilder;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.passenger.action.PConfirmOffAction;
import com.tortelix.order.state.passenger.state.PConfirmOffState;
import com.tortelix.order.state.passenger.state.POnRideState;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.model.PHighWayModel;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.me.activity.LocationProtectActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.adapter.PassengerRideAdapter;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.entity.RideSafeCenterEntity;
import com.belralor.booking.passenger.widget.CarpoolResearchView;
import com.belralor.booking.passenger.widget.PassengerExtraFeeView;
import com.belralor.booking.passenger.widget.RideSelfServiceView;
import com.belralor.booking.passenger.widget.RideSequenceView;
import com.belralor.booking.passenger.widget.SecureCenterView;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.widget.SecureFlagViewPro;

import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.push.BusDispatcher;
import app.chat.model.FlagCounter;
import app.chat.model.OrderStatusEvent2;
import app.chat.model.PlaceholderModel;
import app.booking.main.event.model.SafeCloseEvent;
import app.carpool.helper.MapPointUtils;
import app.dialog.presenter.RouteSharePresenter;
import app.order.passenger.state.PassengerRideState;
import app.safety.SafetyBallTracker;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;
import app.util2.PermissionTracker;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.TempRecordCache;
import app.yaw.guard.YawRouteGuard;
import com.evterix.config.DynamicConfigManager;
import app.dialog.DialogProviders;
import passenger.order.PassengerOrderStore;
import com.tortelix.order.state.core.StateDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乘客上车到下车页面
 */
public class POrderOnRideFragment extends NewBaseOrderFragment implements SecureModuleController.ProtectCallback, StateDispatcher<POrderState> {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    public static final String ON_RIDE_STATE_KEY = "ON_RIDE_STATE";
    public static final String PUSH_TYPE_KEY = "PUSH_TYPE";
    public static final String REMIND_TYPE_KEY = "REMIND_TYPE";

    /**
     * Replaced wholesale in onRideStateChanged. Most bindings read titles, statuses and the
     * highway model from this object rather than from rideEntity.
     */
    public POnRideState onRideState;
    @Nullable
    public TextView titleView;
    @Nullable
    public TextView subTitleView;
    @Nullable
    public TextView btnTitleView;//传递警情
    @Nullable
    public PassengerExtraFeeView extraFeeView;
    @Nullable
    public CarpoolResearchView carpoolResearchView;
    public RideSelfServiceView selfServiceView;
    public SecureViewModel secureViewModel;//安全服务
    public String remindType;

    /**
     * Created lazily on the first updateSafeCenter call and then updated in place, so the list
     * holds one safe-center item at most.
     */
    public RideSafeCenterEntity safeCenterEntity;
    /**
     * Store for this ride's order state, looked up by ride id. confirmArrival dispatches into it,
     * and results come back through onStateChanged.
     */
    public PassengerOrderStore<POrderState> orderStateMachine;
    /**
     * Set just before confirmArrival runs. It is false when the passenger confirmed through the
     * far-from-destination dialog and true when confirmation went straight through.
     * reportArriveEvent uses it to choose the event name.
     */
    public boolean arriveNeedsConfirm;
    /**
     * Banner flags built before any carpool safety list has been stored. setCarpoolSafetyList
     * consumes them and then clears this field.
     */
    public List<SecureFlagViewPro.RollItem2> pendingSafeFlags;
    /**
     * Set only inside setCarpoolSafetyList, and only when both the pending flags and the incoming
     * list are non-empty. While it is null, showSafetyFlags parks its flags instead of showing
     * them.
     */
    public List<CarpoolSafetyEntity> carpoolSafetyList;

    /**
     * Created in onCreateView and released in onDestroyView. Many handlers null-check it because
     * they can run outside that window.
     */
    public SecureModuleController secureModuleController;

    /**
     * Builds the fragment and, as a side effect, updates the static route-deviation warning
     * switch.
     */
    public static POrderOnRideFragment newInstance(POnRideState onRideState, int pushType, String remindType) {
        POrderOnRideFragment fragment = new POrderOnRideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ON_RIDE_STATE_KEY, onRideState);
        bundle.putInt(PUSH_TYPE_KEY,pushType);
        bundle.putString(REMIND_TYPE_KEY, remindType);
        fragment.setArguments(bundle);

        // Route deviation warning switch, computed once
        if (!PassengerOrderNavigator.naviWarnEnabled) {
            boolean hasCachedRoute = !TextUtils.isEmpty(YawRouteGuard.getSavedOrderId());
            if (hasCachedRoute) {
                PassengerOrderNavigator.naviWarnEnabled = true;
            } else {
                CommonConfigsEntity configs = UserManager.getCommonConfigs();
                PassengerOrderNavigator.naviWarnEnabled = configs != null && configs.getNavi_warn_enable() == 1;
            }
        }
        return fragment;
    }

    /**
     * Expects arguments written by newInstance. Without them getArguments returns null and the
     * cast chain fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onRideState = (POnRideState) getArguments().getSerializable(ON_RIDE_STATE_KEY);
        remindType = getArguments().getString(REMIND_TYPE_KEY);
        // Fills the inherited rideEntity from the order detail carried in the state. Much of the
        // code below reads rideEntity without a null check.
        rideEntity = onRideState.getOrderDetailResp.getRide();
        orderStateMachine = OrderService.INSTANCE.getOrCreatePOrder(onRideState.getRideId());
        // Registers this fragment as a StateDispatcher, so PConfirmOffState results from
        // confirmArrival reach onStateChanged.
        orderStateMachine.subscribe(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with BusDispatcher.postSubscribed in onDestroyView, so the two calls bracket the
        // view's lifetime.
        BusDispatcher.postLocal(this);
        // Registered here so showRouteShareDialog can show RouteShare through this
        // fragment's provider.
        DialogProviders.fragmentProvider(this).register(RouteSharePresenter.RouteShare.class,new RouteSharePresenter());
        // Scoped to the host activity, so other fragments in the same activity share this instance
        // with this page.
        secureViewModel = new ViewModelProvider(requireActivity()).get(SecureViewModel.class);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Built after super.onCreateView and relies on onRideState from onCreate. The controller
        // reports back through this fragment's ProtectCallback methods, mainly onUpdateState.
        secureModuleController = new SecureModuleController(getContext(), 1, onRideState.getRideId(), "", onRideState.getStatus(), this);
        secureModuleController.start();
        // The checker always returns true, so the controller is enabled for the whole time this
        // page is shown.
        secureModuleController.setEnableChecker(() -> true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so bus delivery and the controller are wound down while
        // the view still exists.
        BusDispatcher.postSubscribed(this);
        if (secureModuleController != null) {
            secureModuleController.release();
        }
        super.onDestroyView();
    }

    /**
     * Inflates the header without a parent, which is why LayoutParams are set explicitly: full
     * width, height wrapping its content.
     */
    @Override
    public View createHeaderView() {
        View headerView = View.inflate(activity, R.layout.item_psg_on_ride_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = headerView.findViewById(R.id.tvTitle);
        subTitleView = headerView.findViewById(R.id.tvSubTitle);
        btnTitleView = headerView.findViewById(R.id.btnTitle);
        extraFeeView = headerView.findViewById(R.id.view_extra_fee);
        selfServiceView = headerView.findViewById(R.id.rideSelfService);
        // Works only inside a BaseOrderDetailActivity. The reported type is 0 when the bottom
        // sheet state is 4 and 1 for any other state. The report is sent before the police call
        // starts.
        btnTitleView.setOnClickListener((View v) -> {
            if (activity instanceof BaseOrderDetailActivity) {
                Map<String, Object> extraMap = new HashMap<>();
                extraMap.put("order_id", rideEntity.getId());
                extraMap.put("status", rideEntity.getPassenger_status());
                extraMap.put("type", interLoading.getState() == 4 ? 0 : 1);
                AdReporter.onEvent(activity, "ckd_service_sfc_passenger_click_callPolice_pageRide",extraMap);
                ((BaseOrderDetailActivity)activity).callPolice(rideEntity,false);
            }
        });

        carpoolResearchView = headerView.findViewById(R.id.carpoolResearchView);
        // Research answers are submitted against the current ride id together with the item's
        // position.
        carpoolResearchView.setOnClickListener((researchEntity, position) -> innerBusinessStats.submitResearch(rideEntity.getId(),researchEntity,position));
        // Highway-fee grayscale 1 switches the header to the alternate constraint chain built by
        // relayoutHeader. Otherwise the XML layout stays as it is, and updateTitleMargin adjusts
        // the subtitle.
        if (rideEntity != null && rideEntity.getHighwayFeeGrayscale() == 1) {
            relayoutHeader();
        }

        return headerView;
    }

    /**
     * Rewires the header's constraints: the extra-fee view goes 24dp below the button, the
     * subtitle is pinned to the parent's top, self-service goes under extra-fee, and research goes
     * under self-service. Each cast assumes the header root is a ConstraintLayout.
     */
    private void relayoutHeader() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) extraFeeView.getLayoutParams();
        lp.topToBottom = R.id.btnTitle;
        lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
        lp.topMargin = ScreenUtil.dpToPx(activity, 24);

        extraFeeView.setLayoutParams(lp);

        ConstraintLayout.LayoutParams lpSubTitle = (ConstraintLayout.LayoutParams) subTitleView.getLayoutParams();
        lpSubTitle.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lpSubTitle.topToBottom = ConstraintLayout.LayoutParams.UNSET;

        subTitleView.setLayoutParams(lpSubTitle);

        ConstraintLayout.LayoutParams lpSelfService = (ConstraintLayout.LayoutParams) selfServiceView.getLayoutParams();
        lpSelfService.topToBottom = R.id.view_extra_fee;
        lpSelfService.topMargin = 0;

        selfServiceView.setLayoutParams(lpSelfService);

        ConstraintLayout.LayoutParams lpCarpool = (ConstraintLayout.LayoutParams) carpoolResearchView.getLayoutParams();
        lpCarpool.topToBottom = R.id.rideSelfService;
        // This margin applies only while the self-service view is GONE, so research keeps a 14dp
        // gap when that anchor disappears.
        lpCarpool.goneTopMargin = ScreenUtil.dpToPx(activity, 14);

        carpoolResearchView.setLayoutParams(lpCarpool);
    }

    @Override
    public int getBottomSheetPeekHeight() {
        return (int)ScreenUtil.dpToPx(177);
    }

    @Override
    public int getBaseDetailOffset() {
        return (int) ScreenUtil.dpToPx(344);
    }

    /**
     * 177 + 167 = 344dp, the same value as getBaseDetailOffset. A visible ad-close container adds
     * 40dp, which gives 384dp.
     */
    @Override
    public int getDetailOffset() {
        int base = (int) ScreenUtil.dpToPx(177 + 167);
        ViewGroup adContainer = rideAdCloseNewView;
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            base += (int) ScreenUtil.dpToPx(40);
        }
        return base;
    }

    /**
     * A positive sctx_sdk marks the ride as carpool. onRideStateChanged uses this to show the
     * overview icon.
     */
    @Override
    public boolean isCarpoolOrder() {
        return rideEntity.getSctx_sdk() > 0;
    }

    /**
     * Collects the menu entries whose red dots are cleared. Entry 111 is added only when there is
     * no highway model or its grayscale is not 1. The insurance and driver entries are added only
     * when their builders return non-null.
     */
    @Override
    public List<RideMultiViewEntity> hideMoreRedDot() {
        List<RideMultiViewEntity> entities = new ArrayList<>();
        entities.add(new RideMultiViewEntity(102, 102));
        entities.add(new RideMultiViewEntity(101, 101));
        entities.add(new RideMultiViewEntity(1010, 1010));
        entities.add(new RideMultiViewEntity(107, 107));

        PHighWayModel highWayModel = onRideState.rideModel.highWayModel;
        if (highWayModel == null || highWayModel.getHighwayFeeGrayscale() != 1) {
            entities.add(new RideMultiViewEntity(111, 111));
        }
        entities.add(getCallPolice());

        RideMenuEntity insuranceEntity = buildInsuranceMenu(onRideState.getInsuranceOrderModel());
        if (insuranceEntity != null) {
            entities.add(insuranceEntity);
        }

        RideMenuEntity driverEntity = buildDriverMenu();
        if (driverEntity != null) {
            entities.add(driverEntity);
        }

        return entities;
    }

    @Override
    public void onPoliceCall() {
        // Does nothing when the ride is unknown or the fragment has no context.
        if (rideEntity == null || getContext() == null) return;
        CallPoliceActivity.launchRideCall(getContext(), rideEntity, false);
    }

    @Override
    public boolean isOrderInProgress(String tag) {
        return true;
    }

    @Override
    public void onDetourNoticeClick(int schemeCause) {
    }

    public boolean showCancelButton() {
        return false;
    }

    @Override
    public void onStartProtect() {

    }

    @Override
    public void onInsuranceCall() {
        // Opens the warranty page only when the host is a POrderDetailActivity and the ride is
        // known.
        if (activity instanceof POrderDetailActivity) {
            if (rideEntity != null) {
                ((POrderDetailActivity) activity).openWarrantyWeb(rideEntity.getInsurance_no(), rideEntity.getId());
            }
        }
    }

    @Override
    public void onShare() {
        if (activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).shareRoute(rideEntity);
        }
    }

    @Override
    public void onNeedHelp() {
        // Forwards only while pendingRefresh is set; otherwise the help request does nothing here.
        if (pendingRefresh && activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).onCallDisabled();
        }
    }

    @Override
    public void onEmergencyRecord() {
        if (activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).showRecordDialog(rideEntity);
        }
    }

    @Override
    public void onStartSecurityCenter() {
        // Without a ride, the security center still opens, with a null order id and status -1.
        if (rideEntity != null){
            SecurityCenterActivity.start(getContext(),true,false,"1",rideEntity.getId(),rideEntity.getBigStatus());
        } else {
            SecurityCenterActivity.start(getContext(),true,false,"1",null,-1);
        }
    }

    /**
     * Builds the abnormal-state banner item for controller states 2, 3 and 7. Any other state
     * returns a blank item. Each button checks isAdded first because a click can arrive after the
     * fragment detaches, and it reports the item's own title and subtitle.
     */
    private SecureFlagViewPro.RollItem2 buildStatusFlag(int state) {
        SecureFlagViewPro.RollItem2 flag = new SecureFlagViewPro.RollItem2();
        switch (state) {
            case 2:
                flag.setTitle("安全护航运行异常");
                flag.setSubTitle("请开启定位权限");
                flag.setButtonText("去开启");
                flag.setButtonListener(v -> {
                    if (!isAdded()) return;
                    openLocationSettings();
                    reportFlagClick(flag);
                });
                break;
            // Unlike states 2 and 7, this one has no subtitle, and its button opens location
            // protection for the ride instead of the system location settings.
            case 3: // 未开启
                flag.setTitle("安全护航未开启");
                flag.setButtonText("去开启");
                flag.setButtonListener(v -> {
                    if (!isAdded()) return;
                    LocationProtectActivity.launchWithRide(getContext(), rideEntity);
                    reportFlagClick(flag);
                });
                break;
            case 7: // 开启失败
                flag.setTitle("安全护航开启失败");
                flag.setSubTitle("请打开网络连接");
                flag.setButtonText("去开启");
                flag.setButtonListener(v -> {
                    if (!isAdded()) return;
                    openLocationSettings();
                    reportFlagClick(flag);
                });
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Returns null when the route-deviation warning switch is off, and the caller then skips the
     * item. Button and drink-or-tired settings are applied only while trip recording is on for
     * this ride.
     */
    private SecureFlagViewPro.RollItem2 buildProtectingFlag() {
        if (PassengerOrderNavigator.naviWarnEnabled) {
            SecureFlagViewPro.RollItem2 flag = new SecureFlagViewPro.RollItem2();

            boolean locationGranted = YawSelectRouteActivity.isLocationProtected();

            flag.setTitle("安全护航中");
            flag.setSubTitle(locationGranted ? "路线偏移监测中" : "推荐开启路线偏移预警");
            if (RecordManager.getInstance().isRecord(1,"1",rideEntity.getId())) {
                // When location protection is already on, the button text is empty and the
                // drink-or-tired area shows. Otherwise the button reads "go enable" and the area
                // is hidden.
                flag.setButtonText(locationGranted ? "" : "去开启");
                flag.setDrinkOrTiredVisibility(locationGranted ? View.VISIBLE : View.GONE);
                if (!locationGranted) {
                    flag.setButtonListener(v -> {
                        if (!isAdded()) return;
                        // Action 0 leads to route selection, gated on location permission; see
                        // onSafeActionSelected.
                        onSafeActionSelected(0);
                        reportFlagClick(flag);
                    });
                }
            }
            return flag;
        }
        return null;
    }

    /**
     * Shown alone while recording is active after boarding; updateSecureFlagView clears every
     * other item before adding it.
     */
    private SecureFlagViewPro.RollItem2 buildRecordingFlag() {
        SecureFlagViewPro.RollItem2 flag = new SecureFlagViewPro.RollItem2();
        flag.setTitle("行程录音中");
        flag.setOnlyShowRecordState(true);
        flag.setShowMore(true);
        flag.setPeriod2( 8000);
        return flag;
    }

    /**
     * Suggests recording when it is off. updateSecureFlagView places the actual start-recording
     * action on the view's right button, not on this item.
     */
    private SecureFlagViewPro.RollItem2 buildRecordTipFlag() {
        SecureFlagViewPro.RollItem2 flag = new SecureFlagViewPro.RollItem2();
        flag.setTitle("安全护航中");
        flag.setSubTitle("建议开启行程录音功能。");
        flag.setDrinkOrTiredVisibility(View.GONE);
        return flag;
    }

    /**
     * Returns an item only when the cached record switch is on for this ride but microphone
     * permission is missing; in every other case it returns null. Callers give this error priority
     * over the protecting and record items.
     */
    private SecureFlagViewPro.RollItem2 buildRecordErrorFlag() {
        SecureFlagViewPro.RollItem2 flag = new SecureFlagViewPro.RollItem2();
        if (TempRecordCache.isRecordSwitchOn(rideEntity.getId(),1)
                && !RecordManager.getInstance().isRecordPermissionGranted(getContext())) {
            flag.setTitle("行程录音运行异常");
            flag.setSubTitle("请开启麦克风权限");
            flag.setButtonText("去开启");
            // Reassigning flag to null in the else branch means flag is not effectively final, so
            // the lambda captures this copy instead.
            SecureFlagViewPro.RollItem2 errorFlag = flag;
            flag.setButtonListener(v -> {
                // The cast requires the context to be a BaseActivity. The tap restarts recording
                // for this ride instead of opening settings.
                RecordManager.getInstance().startRecord((BaseActivity) getContext(), false, false, 1, "1",rideEntity.getBigStatus(), Arrays.asList(rideEntity.getId()), -1);
                reportFlagClick(errorFlag);
            });
        } else {
            flag = null;
        }
        return flag;
    }

    /**
     * Performs the same close steps as the "still close" button in showCloseSafeDialog: it stops
     * active route-guard tracking, stores the protection as closed, and refreshes. It skips that
     * dialog's tracking reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSafeClose(SafeCloseEvent event){
        if (YawRouteGuard.getInstance().isActive()) {
            YawRouteGuard.getInstance().dismissTracking(YawRouteGuard.getInstance().getOrderId(UserManager.getCid()), true);
        }
        AppPreferences.getInstance().cacheBoolean("location_protect_is_open", false);
        if (secureModuleController != null) {
            secureModuleController.refresh(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetourClose(PlaceholderModel event){
        if (secureModuleController != null) {
            secureModuleController.refresh(1);
        }
    }

    /**
     * FlagCounter also triggers onEventMainThread(FlagCounter) below, so one event causes both a
     * controller refresh and a flag refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordStateChange(FlagCounter event) {
        if (secureModuleController != null) {
            secureModuleController.refresh(1);
        }
    }

    @Override
    public void onStatusChangedHook(int status) {
        // The incoming status is ignored; the parent hook always receives 5.
        super.onStatusChangedHook(5);
    }

    @Override
    public void onRideStatusChange(int state) {
        super.onRideStatusChange(state);
        // Page type 1 skips the extra handling and gets only the parent's reaction.
        if(1!=getPageType()){
            handleRideStatus(state);
        }
    }

    /**
     * Order matters here. bindRideInfo needs the header views and the controller, both created
     * during onCreateView. The observers attach to the view lifecycle, so they stop when the view
     * is destroyed.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showRecordTips();

        btConfirm.setText("确认到达目的地");

        // The result arrives through getSelfServiceLiveData, which is observed a few lines below.
        secureViewModel.fetchSelfService(onRideState.getRideId());
        bindRideInfo();

        if (requestedOther != null) {
            requestedOther.setSequenceListener(new PassengerRideAdapter.SequenceListener() {
                @Override
                public boolean isSequenceEnabled() {
                    return true;
                }

                @Override
                public void onSequenceChanged(RideSequenceView view) {
                    bindSequenceView(view);
                }
            });
        }
        if (rideEntity != null && rideEntity.getFrom_poi() != null){
            innerBusinessStats.requestStationGuide(rideEntity);
        }
        secureViewModel.getSelfServiceLiveData().observe(getViewLifecycleOwner(), items -> {
            if (selfServiceView == null) return;
            // Fewer than two self-service items hides the row. Exactly four items also raises the
            // expanded offset to 344 + 40 = 384dp, leaving room for the taller row.
            if (items == null || items.size() < 2) {
                selfServiceView.setVisibility(View.GONE);
            } else {
                selfServiceView.setVisibility(View.VISIBLE);
                selfServiceView.setData(items);
                if (items.size() == 4 && interLoading != null){
                    interLoading.setExpandedOffset(getBaseDetailOffset() + (int) ScreenUtil.dpToPx(40));
                }
            }
        });
        innerBusinessStats.getClickResult().observe(getViewLifecycleOwner(), entity -> {
            // After a successful click result the safety-center message is fetched again, so it
            // reflects that click.
            if (entity != null && entity.isSuccess()){
                innerBusinessStats.requestSafetyCenterMessage("1",rideEntity.getId());
            }
        });
        checkLocationRemind();
        onViewInitFinished();
    }

    /**
     * Runs only for remind type "2" on API 29 or later, and only while fine location is not
     * granted. A null remind type returns at once.
     */
    private void checkLocationRemind() {
        String remind = remindType;
        if (remind == null) {
            return;
        }
        if (remind.equals("2") && Build.VERSION.SDK_INT >= 29 && !hasPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            PermissionTracker.onNoPermissionEvent(getContext(), "android.permission.ACCESS_FINE_LOCATION", 0, false, true, rideEntity.getId());
            showLocationPermissionDialog();
        }
    }

    /**
     * Returns false on the first permission that is not granted, and true for an empty array.
     * requireNonNull throws if the fragment is detached.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * This observer uses the fragment itself as lifecycle owner, so it outlives individual views.
     * The safety-center message is requested on every path except the one that shows the guide
     * while big status is 50, which shows the pickup guide instead.
     */
    @Override
    public void observeViewModel() {
        super.observeViewModel();
        innerBusinessStats.getStationUrl().observe(this, guideUrl -> {
            bottomSlideListener = guideUrl;
            if (shouldShowGuide()){
                usualRouteListener=true;
                showGuide();
                if (rideEntity.getBigStatus() == 50){
                    showPickupGuide();
                } else {
                    innerBusinessStats.requestSafetyCenterMessage("1",rideEntity.getId());
                }
            }else {
                innerBusinessStats.requestSafetyCenterMessage("1",rideEntity.getId());
            }
        });
    }

    /**
     * Action 0 opens route selection. When location permission is missing, the permission gate
     * runs first and opens route selection only if the permission is granted. Any other action
     * opens location protection for the ride.
     */
    @Override
    public void onSafeActionSelected(int action) {
        if (action == 0) {
            if (!SecureModuleController.hasLocationPermission(getContext())) {
                showLocationPermissionGate(this::openRouteSelect);
            } else {
                openRouteSelect();
            }
        } else {
            LocationProtectActivity.launchWithRide(activity, rideEntity);
        }
    }

    /**
     * Launch state 1 is used while location protection is on. Otherwise the state is 2 if the
     * route-guard warning has been shown and 0 if not.
     */
    private void openRouteSelect() {
        if (YawSelectRouteActivity.isLocationProtected()) {
            YawSelectRouteActivity.start(
                    activity,
                    1,
                    rideEntity.getId(),
                    rideEntity,
                    0);
        } else {
            int launchState = YawRouteGuard.warningShown ? 2 : 0;
            YawSelectRouteActivity.start(activity, launchState, rideEntity.getId(), rideEntity, 0);
        }
    }

    /**
     * The positive button asks for fine location through the host BaseActivity. A denial opens the
     * system settings, and a grant runs onGranted. Show and no-permission tracking events fire as
     * soon as the dialog opens.
     */
    private void showLocationPermissionGate(Runnable onGranted) {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_warnOpenLocationTitle));
        builder.setMessage(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_warnOpenLocationMsg));
        builder.setNegativeText(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_btnCancel));
        builder.setPositiveText(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_btnOpen));
        builder.setPositiveClickListener(v -> {
            PermissionTracker.onClickPermissionCustomDialogButtonEvent(getActivity(), "android.permission.ACCESS_FINE_LOCATION", 1, true, false);
            ((BaseActivity) getActivity()).requestPermissionsWithDialog(new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    "开启护航模式，需要获取位置权限",
                    new BaseActivity.PermissionCallback() {
                        @Override
                        public void onPermissionDenied(String[] permissions, boolean neverAsk) {
                            openLocationSettings();
                            PermissionTracker.onPermissionDenyEvent(getActivity(), "android.permission.ACCESS_FINE_LOCATION", 1);
                        }

                        @Override
                        public void onPermissionGranted(String[] permissions) {
                            if (onGranted != null) {
                                onGranted.run();
                            }
                            PermissionTracker.onPermissionGrantSuccessEvent(getActivity(), "android.permission.ACCESS_FINE_LOCATION", 1);
                        }
                    }, false);
        });
        builder.setNegativeClickListener(v -> PermissionTracker.onClickPermissionCustomDialogButtonEvent(getActivity(), "android.permission.ACCESS_FINE_LOCATION", 1, false, false));
        builder.build().show(getParentFragmentManager(), getTag());
        PermissionTracker.onNoPermissionEvent(getActivity(), "android.permission.ACCESS_FINE_LOCATION", 1, false, true);
        PermissionTracker.onPermissionCustomDialogShowEvent(getActivity(), "android.permission.ACCESS_FINE_LOCATION", 1);
    }

    /**
     * parseLong expects a numeric ride id and throws otherwise. After a far-distance confirmation
     * arriveNeedsConfirm is false, so the event is arriveWrong; a direct confirmation reports
     * arriveGeneral.
     */
    private void reportArriveEvent(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", Long.parseLong(onRideState.getRideId()));
        map.put("code", code);
        map.put("msg", msg);
        String event = !arriveNeedsConfirm ? "ckd_service_sfc_passenger_click_arriveWrong" : "ckd_service_sfc_passenger_click_arriveGeneral";
        AdReporter.onEvent(getContext(), event, map);
    }

    /**
     * The click is reported first. If the current position is beyond the configured distance from
     * the drop-off point, a confirmation dialog appears and the action is dispatched only from its
     * positive button. Within the distance, the action is dispatched at once.
     */
    private void confirmArriveDestination() {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", Long.parseLong(rideEntity.getId()));
        map.put("type", getPageType());
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_arrive",map);

        int threshold = DynamicConfigManager.getInstance().getConfig().getPassengerConfirmArriveEndDistance();
        if (MapPointUtils.isBeyondDistance(rideEntity.getTo_poi(), threshold)) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("当前位置距离目的地较远，\n确认已到达目的地吗？");
            // Set when the dialog is shown rather than on its button, so the later result report
            // sees false even if the passenger first backed out.
            arriveNeedsConfirm = false;
            builder.setMessage("确认到达后，安全功能将陆续关闭，平台会将车费支付给车主。");
            builder.setGravity(3);
            builder.setNegativeText("还没有");
            builder.setPositiveText("确认到达");
            builder.setPositiveClickListener(v -> confirmArrival());
            builder.build().show(getFragmentManager(), AlertDialog.class.getSimpleName());
        } else {
            arriveNeedsConfirm = true;
            confirmArrival();
        }
    }

    /**
     * Dispatches only while the confirm button exists. The button stays in loading until
     * onStateChanged receives the PConfirmOffState result.
     */
    private void confirmArrival() {
        if (btConfirm != null) {
            btConfirm.setLoading(true);
            orderStateMachine.dispatch(new PConfirmOffAction(UserManager.getCid(), onRideState.getRideId()));
        }
    }

    @Override
    public void onResearchChanged(ResearchEntity item, int position, boolean completed) {
        if (carpoolResearchView != null) {
            carpoolResearchView.setData(1, item, position, completed);
        }
    }

    /**
     * Each pause runs the arrival flow above and removes the live-window notification.
     */
    @Override
    public void onPauseFragment() {
        super.onPauseFragment();
        confirmArriveDestination();
        LiveWindowNotificationManager.getInstance().cancelLiveNotification();
    }

    @Override
    public void onStopFragment() {
        // Stopping hands control to the controller's call-police handling, the same call the
        // safe-center listener uses.
        if (secureModuleController != null) {
            secureModuleController.handleCallPolice();
        }
    }

    /**
     * The title comparison uses the old state, so it must run before the field is replaced. A
     * title change moves the bottom sheet to state 6 and scrolls the list to the top.
     */
    public void onRideStateChanged(POnRideState state) {
        if (!isAdded()) return;

        if (!TextUtils.equals(onRideState.getTitle(), state.getTitle()) && interLoading != null) {
            interLoading.setState(6);
            recycleView.scrollToPosition(0);
        }
        onRideState = state;
        bindRideInfo();
        bindRide(onRideState.getOrderDetailResp.getRide());
        if (isCarpoolOrder()) {
            ivOverView.setVisibility(View.VISIBLE);
        }
        if (innerBusinessStats != null) {
            innerBusinessStats.refreshOrderDetail(onRideState.getRideId());
        }
    }

    /**
     * The negative button has no listener, so it only closes the dialog. The positive click is
     * tracked only for remind type "2".
     */
    private void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("开启安全护航，请先开启定位权限。");
        builder.setMessage("实时定位有助于识别行程偏航和长时间驻留等行程异常情况，建议开启此权限。");
        builder.setPositiveText("去开启");
        builder.setNegativeText("再想想");
        builder.setPositiveClickListener(v -> {
            openLocationSettings();
            if (remindType != null && "2".equals(remindType)) {
                PermissionTracker.onClickPermissionCustomDialogButtonEvent(getContext(), "android.permission.ACCESS_FINE_LOCATION", 1, false, false, rideEntity.getId());
            }
        });
        builder.build().show(getParentFragmentManager(), logTag);
    }

    /**
     * order_id is included only for a non-empty, numeric ride id. userType 2 and type 2 identify
     * this close-protection report.
     */
    private void reportCloseProtect() {
        Map<String, Object> map = new HashMap<>();
        if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getId())) {
            map.put("order_id", Long.parseLong(rideEntity.getId()));
        }
        map.put("userType", 2);
        map.put("type", 2);
        AdReporter.onEvent(activity, "ckd_service_click_CloseProtect",map);
    }

    /**
     * The dialog's buttons are reversed: positive ("think again") does nothing, and negative
     * ("still close") runs the close steps and reports them. The title mentions route-deviation
     * warnings only when location protection is on.
     */
    private void showCloseSafeDialog() {
        boolean locationGranted = YawSelectRouteActivity.isLocationProtected();

        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(locationGranted ? "关闭安全护航，路线偏移预警也将关闭" : "若关闭「安全护航」，\n平台将无法实时关注你的行程信息");
        builder.setMessage( "「安全护航」是平台为顺风车行程的实时安全提供的基础保障功能。在危险发生时，平台可及时提供安全预警、协助脱险等有效行动，强烈建议你保持开启状态。");
        builder.setPositiveText("再想想");
        builder.setNegativeText("仍要关闭");
        builder.setNegativeClickListener(v -> {
            // 关闭防护逻辑
            if (YawRouteGuard.getInstance().isActive()) {
                YawRouteGuard.getInstance().dismissTracking(YawRouteGuard.getInstance().getOrderId(UserManager.getCid()), true);
            }
            AppPreferences.getInstance().cacheBoolean("location_protect_is_open", false);
            if (secureModuleController != null) {
                secureModuleController.refresh(1);
            }
            reportCloseProtect();
            reportConvoyClick(false);
        });
        builder.setPositiveClickListener(v -> {
        });
        builder.build().show(getParentFragmentManager(), logTag);
    }

    /**
     * Maps the controller state to banner content. 2, 3 and 7 show a single disabled status item.
     * 4 and 5 show either the recording error alone or the protecting and record items plus safety
     * entries. 6 hides the banner, and any other value leaves it untouched.
     */
    private void updateSecureFlagView(int riskLevel) {
        if ( secureFlagView == null ) return;
        List<SecureFlagViewPro.RollItem2> flags = new ArrayList<>();
        switch (riskLevel) {
            case 2:
            case 3:
            case 7:
                flags.add(buildStatusFlag(riskLevel));
                secureFlagView.setRightButtonGone();
                secureFlagView.setData(flags);  //保证数据加入
                secureFlagView.setUnable();
                secureFlagView.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5: {
                SecureFlagViewPro.RollItem2 re = buildRecordErrorFlag();
                if (re != null) {
                    // 不允许出现行程异常和行程录音异常同时出现
                    flags.add(re);
                    secureFlagView.setYellow();
                    secureFlagView.setRightButtonGone();
                    secureFlagView.setData(flags);
                    secureFlagView.setVisibility(View.VISIBLE);
                } else {
                    // 安全护航 + 录音提示
                    SecureFlagViewPro.RollItem2 pg = buildProtectingFlag();
                    if (pg != null) {
                        flags.add(pg);
                    }
                    // The after-boarding range covers big statuses 60 to 79. For example, 70 gets
                    // record items, while 50 or 80 only sets a blue banner with no right button.
                    if (rideEntity.getBigStatus() >= 60 && rideEntity.getBigStatus() < 80) {
                        SecureFlagViewPro.RollItem2 rc;
                        //上车后
                        if (RecordManager.getInstance().isRecord(1,"1",rideEntity.getId())) {
                            rc = buildRecordingFlag();
                            // Clearing drops the protecting item, so while recording runs only the
                            // recording item remains.
                            flags.clear();
                            flags.add(rc);
                            secureFlagView.setBlue();
                            secureFlagView.setRightButtonGone();
                        } else {
                            rc = buildRecordTipFlag();
                            flags.add(rc);
                            secureFlagView.setYellow();
                            secureFlagView.setRightButtonVisible();
                            secureFlagView.setRightBtnListener(() -> {
                                RecordManager.getInstance().startRecord((BaseActivity) getContext(), true, false, 1, "1", rideEntity.getBigStatus(), Arrays.asList(rideEntity.getId()), -1);
                                // The record tip flag itself is reported, since the list may
                                // have grown by then through appendSafetyFlags.
                                reportFlagClick(rc);
                            });
                        }
                    } else {
                        secureFlagView.setBlue();
                        secureFlagView.setRightButtonGone();
                    }
                    // Set now so the view has content. showSafetyFlags may append carpool items to
                    // the same list and set it again, or park it until the safety list arrives.
                    secureFlagView.setData(flags);
                    showSafetyFlags(flags);
                }
                break;
            }
            case 6: {
                secureFlagView.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Once the safety list is stored, the entries are appended at once. Otherwise the list is
     * parked in pendingSafeFlags, replacing any earlier parked list, and setCarpoolSafetyList
     * shows it later.
     */
    private void showSafetyFlags(List<SecureFlagViewPro.RollItem2> flags) {
        if (rideEntity == null) return;
        if (carpoolSafetyList != null) {
            appendSafetyFlags(carpoolSafetyList, flags);
            secureFlagView.setData(flags);
            secureFlagView.setVisibility(View.VISIBLE);
        } else {
            pendingSafeFlags = flags;
        }
    }

    /**
     * Appends one item per safety entry to the caller's list in place. It does nothing when the
     * list is empty, the activity is gone or destroyed, or the banner view is missing.
     */
    private void appendSafetyFlags(List<CarpoolSafetyEntity> carpoolSafety, List<SecureFlagViewPro.RollItem2> flags) {
        if (carpoolSafety != null && carpoolSafety.size() > 0 && activity != null && !activity.isDestroyed()) {
            if  (secureFlagView == null) return;
            for (int i = 0; i < carpoolSafety.size(); i++) {
                SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
                item.setTitle(carpoolSafety.get(i).getTitle());
                item.setImageUrl(carpoolSafety.get(i).getUrl());
                item.setShowMore(!TextUtils.isEmpty(item.getImageUrl()));
                // Drink-or-tired visibility is set only while the right button is gone; type 1
                // makes it visible. With the button showing, the item's default is kept.
                if (secureFlagView.getRightButtonVisible() == View.GONE) {
                    item.setDrinkOrTiredVisibility(carpoolSafety.get(i).getType() == 1 ? View.VISIBLE : View.GONE);
                }
                if (SafetyBallTracker.Companion.getInstance().isVoiceBroadcastEnabled()) {
                    // Read into a local before the lambda, so a click uses the url of that entry.
                    String url = carpoolSafety.get(i).getUrl();
                    // Type 3 entries get a feedback click target whenever voice broadcast is
                    // enabled. The "feedback" label appears only while recording, and an
                    // exposure-style track with an empty url is sent when the item is built.
                    if (carpoolSafety.get(i).getType() == 3) {
                        if (RecordManager.getInstance().isRecord(1,"1",rideEntity.getId())) {
                            item.setButtonText("去反馈");
                        }
                        item.setButtonListener(view -> {
                            if ( !isAdded()) return;
                            SafetyBallTracker.Companion.getInstance().trackFeedback(url, rideEntity.getId(), DiDaApplicationLike.context);
                            WebviewActivity.start(getContext(), url, "", false, false, false);
                        });
                        SafetyBallTracker.Companion.getInstance().trackFeedback("", rideEntity.getId(), DiDaApplicationLike.context);
                    }
                }
                bindSafetyFeedback(carpoolSafety, i, item);
                flags.add(item);
            }
        }
    }

    /**
     * Only type 1 entries get yes/no listeners. "Yes" sends "1" to both reports. "No" sends "0" to
     * the ride click report but "2" to the safety click report.
     */
    private void bindSafetyFeedback(List<CarpoolSafetyEntity> carpoolSafety, int i, SecureFlagViewPro.RollItem2 item) {
        if (carpoolSafety.get(i) != null) {
            if (carpoolSafety.get(i).getType() == 1) {
                item.setYesListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        innerBusinessStats.reportRideClick(rideEntity.getId(), "1");
                        reportSafetyClick("1");
                    }
                });

                item.setNoListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        innerBusinessStats.reportRideClick(rideEntity.getId(), "0");
                        reportSafetyClick("2");
                    }
                });

            }
        }
    }

    /**
     * Only type 1 entries produce an exposure event.
     */
    private void reportSafetyExposure(List<CarpoolSafetyEntity> carpoolSafety, int i) {
        if (carpoolSafety.get(i).getType() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("ride_id", rideEntity.getId());
            AdReporter.onEvent(activity, "qckd_safety_alcoholic_tired_riding_content_view",map);
        }
    }

    private void reportConvoyClick(boolean yes) {
        Map<String, Object> jsonMap = new HashMap<>();
        if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getId())) {
            jsonMap.put("ride_id", Long.parseLong(rideEntity.getId()));
        }
        jsonMap.put("source", 2);
        // Status 1 records opening the protection and 2 records closing it.
        jsonMap.put("status", (yes ? 1 : 2));
        RestNetClient.getInstance().reportTrack("T_ckd_safety_convoy_click", jsonMap);
    }

    private void reportSafetyClick(String clickType) {
        Map<String, Object> args = new HashMap<>();
        args.put("ride_id", rideEntity.getId());
        args.put("click_type", clickType);
        AdReporter.onEvent(activity, "qckd_safety_alcoholic_tired_riding_content_click",args);
    }
    /**
     * Acts only when flags are parked. A non-empty incoming list is stored, appended and reported
     * as one exposure per entry. The parked list is shown even when the incoming list is empty,
     * and it is then cleared.
     */
    @Override
    public void setCarpoolSafetyList(List<CarpoolSafetyEntity> carpoolSafetyList) {
        super.setCarpoolSafetyList(carpoolSafetyList);
        if (pendingSafeFlags != null && pendingSafeFlags.size() > 0) {
            if (carpoolSafetyList != null && carpoolSafetyList.size() > 0) {
                this.carpoolSafetyList = carpoolSafetyList;
                appendSafetyFlags(carpoolSafetyList, pendingSafeFlags);
                //上报曝光
                for (int i = 0; i < carpoolSafetyList.size(); ++i) {
                    reportSafetyExposure(carpoolSafetyList, i);
                }
            }
            secureFlagView.setData(pendingSafeFlags);
            secureFlagView.setVisibility(View.VISIBLE);
            pendingSafeFlags = null;
        }
    }

    /**
     * Called on view creation and on every state change. Title and subtitle are replaced only when
     * the new text is non-empty, so an empty value keeps the old text. The controller gets the
     * ride id and refresh(0) each time, and reportOrderStatus sends an event on every call.
     */
    private void bindRideInfo() {
        // requestedOther must already exist; unlike in onViewCreated, it is not null-checked here.
        requestedOther.setStateModel(new PassengerRideState(onRideState.getRideId(), onRideState.getStatus(), onRideState.getPassengerStatus(),
                onRideState.getDriverModel(), onRideState.getRideModel(),onRideState.getCarModel()));
        if (!TextUtils.isEmpty(onRideState.getTitle())) {
            titleView.setText(Html.fromHtml(onRideState.getTitle()));
        }
        if (!TextUtils.isEmpty(onRideState.getSubTitle())) {
            subTitleView.setText(Html.fromHtml(onRideState.getSubTitle()));
        }
        if (secureModuleController != null) {
            secureModuleController.setOrderId(rideEntity.getId());
            secureModuleController.refresh(0);

        }
        // The extra fee data must be set before updateTitleMargin, which reads isRootVisible.
        extraFeeView.setLocationType(1);
        extraFeeView.setData(onRideState.getPassengerStatus(), onRideState.rideModel.highWayModel);
        updateTitleMargin();
        extraFeeView.setHeight();
        extraFeeView.setOnClickListener(extraFeeClickListener);
        reportOrderStatus();
    }

    /**
     * In highway grayscale mode, relayoutHeader owns the subtitle's position, so nothing changes.
     * Otherwise the subtitle gets a 20dp top margin while the extra-fee view's root is visible and
     * 0 when it is not.
     */
    private void updateTitleMargin() {
        if (subTitleView == null || extraFeeView == null || activity == null) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) subTitleView.getLayoutParams();
        if (onRideState.rideModel.highWayModel == null || onRideState.rideModel.highWayModel.getHighwayFeeGrayscale() != 1) {
            lp.topMargin = extraFeeView.isRootVisible() ? ScreenUtil.dpToPx(activity, 20) : 0;
            subTitleView.setLayoutParams(lp);
        }
    }

    /**
     * Titles depend on driver status: 40 means coming, 50 means arrived (passenger status below
     * 60) or heading to the end (60 or above), and 70 means finished. Once the plan start time has
     * passed, any other status falls back to the time-passed text.
     */
    private void updateStatusText() {
        if (rideEntity == null) {
            return;
        }
        String title = null;
        int passengerStatus = rideEntity.getPassenger_status();
        int driverStatus = rideEntity.getDriver_status();
        long startTime = DateUtils2.parseDateTimeMillis(rideEntity.getPlan_start_time());
        long currentTime = System.currentTimeMillis();
        // -1 means the plan time could not be parsed, so the not-yet-started branch below is used.
        if (startTime != -1 && currentTime > startTime) {
            title = ResourceUtil.getInstance().getString(R.string.passenger_order_plan_time_pass);
            switch (driverStatus) {
                case 40:
                    title = ResourceUtil.getInstance().getString(R.string.passenger_order_plan_time_pass_1);
                    break;
                case 50:
                    title = passengerStatus < 60 ? ResourceUtil.getInstance().getString(R.string.passenger_order_driver_arrived)
                            : ResourceUtil.getInstance().getString(R.string.passenger_order_driver_to_end);
                    break;
                case 70:
                    title = ResourceUtil.getInstance().getString(R.string.passenger_order_driver_finish_end);
                    break;
                default:
            }

            titleView.setText(title);

            return;
        }

        switch (driverStatus) {
            case 40:
                title = ResourceUtil.getInstance().getString(R.string.passenger_order_driver_coming);
                break;
            case 50:
                title = passengerStatus < 60 ? ResourceUtil.getInstance().getString(R.string.passenger_order_driver_arrived)
                        : ResourceUtil.getInstance().getString(R.string.passenger_order_driver_to_end);
                break;
            case 70:
                title = ResourceUtil.getInstance().getString(R.string.passenger_order_driver_finish_end);
                break;
            default:
        }

        // No status matched, for example driver status 30 before the plan time. The title then
        // reads "arrive at the start before" followed by the departure time in orange.
        if (title != null) {
            titleView.setText(title);
        } else {
            SpanTextBuilder textBuilder = new SpanTextBuilder(activity);
            textBuilder.appendText("请于");
            textBuilder.appendColoredText(DateUtils2.formatDepartureTime(rideEntity.getPlan_start_time()), getResources().getColor(R.color.color_F3A006));
            textBuilder.appendText("前到达起点");
            titleView.setText(textBuilder.getText());
        }
    }

    /**
     * Needs a non-empty origin city name equal to the destination's. Any missing point, city or
     * name gives false.
     */
    private boolean isSameCity() {
        if (rideEntity == null) {
            return false;
        }
        MapPointEntity fromPoi = rideEntity.getFrom_poi();
        String fromCity = null;
        ProvinceCityEntity city;
        if (fromPoi != null && (city = fromPoi.getCity()) != null) {
            fromCity = city.getCityName();
        }
        String toCity = null;
        MapPointEntity toPoi = rideEntity.getTo_poi();
        if (toPoi != null) {
            ProvinceCityEntity toCityEntity = toPoi.getCity();
            if (toCityEntity != null) {
                toCity = toCityEntity.getCityName();
            }
        }
        return !TextUtils.isEmpty(fromCity) && TextHelper.isEqual(fromCity, toCity);
    }

    /**
     * Missing driver info or end point become empty strings. Same-city rides pass share type 1 and
     * others pass 2. The dialog goes through the provider registered for RouteShare in
     * onCreateView.
     */
    private void showRouteShareDialog() {
        if (rideEntity == null) {
            return;
        }
        String driverName = rideEntity.getDriver_user_info() != null ? rideEntity.getDriver_user_info().getName() : "";
        String carplate = rideEntity.getCarplate();
        String shareRideId = rideEntity.getShare_ride_id();
        String endAddress = rideEntity.getEndPointInfo() != null ? rideEntity.getEndPointInfo().getShortAddress() : "";
        FragmentProviderBuilder builder = DialogProviders.fragmentProvider(this);
        RouteSharePresenter.RouteShare params = new RouteSharePresenter.RouteShare(isSameCity() ? 1 : 2,
                carplate, driverName, shareRideId, rideEntity.getId(), endAddress, false);
        builder.show(params);
    }

    /**
     * Push code 167 is the only one acted on; it opens the route-share dialog.
     */
    private void handlePushCode(int type) {
        if (type == 167) {
            showRouteShareDialog();
        }
    }

    @Override
    public void onStateChanged(POrderState orderState) {
        // Other order states are ignored. The loading spinner is cleared for every result code,
        // before the success check.
        if (orderState instanceof PConfirmOffState) {
            PConfirmOffState confirmOffState = (PConfirmOffState) orderState;
            if (btConfirm != null) {
                btConfirm.setLoading(false);
            }
            // Code 0 means success. The secure module is stopped and the activity reloads the
            // order.
            if (confirmOffState.getCode() == 0) {
                ToastUtil.showToast("本次行程已结束");

                if (secureModuleController != null) {
                    secureModuleController.stop();
                }

                reportArriveEvent(0, "");

                if (activity instanceof POrderDetailActivity) {
                    ((POrderDetailActivity) activity).refreshOrder();
                }
            } else {
                // The failure path reports the result code and carries the server message in msg.
                reportArriveEvent(confirmOffState.getCode(), confirmOffState.getMessage());
            }
        }
    }

    /**
     * carStatus feeds both the safe-center item and the banner, so they always show the same
     * state.
     */
    @Override
    public void onUpdateState(int event, int carStatus, String statusMsg) {
        updateSafeCenter(carStatus);
        updateSecureFlagView(carStatus);
    }

    /**
     * Receives clicks from the safe-center list item; updateSafeCenter attaches it to that entity.
     */
    private SecureCenterView.SecureActionListener safeCenterListener = new SecureCenterView.SecureActionListener() {
        @Override
        public void onSecureMoreClick() {
            onStartSecurityCenter();
        }

        public void callPolice() {
            if (secureModuleController != null) {
                secureModuleController.handleCallPolice();
            }
        }

        @Override
        public void onStartRecordClick() {
            toggleRecording();
        }

        // Without location permission, the permission dialog opens. Otherwise the cached switch,
        // which defaults to open, chooses between the close-confirmation dialog and turning
        // protection back on with a refresh and an "open" report.
        @Override
        public void onProtectSwitchClick() {
            if (!isAdded()) return;
            if (!SecureModuleController.hasLocationPermission(getContext())) {
                showLocationPermissionDialog();
            } else {
                boolean isOpen = AppPreferences.getInstance().readCachedBoolean("location_protect_is_open", true);
                if (isOpen) {
                    showCloseSafeDialog();
                } else {
                    AppPreferences.getInstance().cacheBoolean("location_protect_is_open", true);
                    if (secureModuleController != null) {
                        secureModuleController.refresh(1);
                    }
                    reportConvoyClick(true);
                }
            }
        }

        @Override
        public void onOffsetClick() {
            if (!isAdded()) return;
            onSafeActionSelected(0);
        }

        @Override
        public void onStopRecordClick() {
            showCloseRecordDialog();
        }
    };

    /**
     * The first call creates the item with view type 106 and adds it to the list. Later calls
     * change the state and ride on the same entity and ask the adapter to redraw it.
     */
    private void updateSafeCenter(int riskLevel) {
        if (safeCenterEntity == null) {
            safeCenterEntity = new RideSafeCenterEntity(106, riskLevel, rideEntity);
            safeCenterEntity.onViewClickListener = safeCenterListener;
            addSafeCenterItem(safeCenterEntity);
        } else {
            safeCenterEntity.state = riskLevel;
            safeCenterEntity.rideEntity = rideEntity;
            requestedOther.refreshEntity(safeCenterEntity);
        }
    }

    // 开启或关闭行程录音
    private void toggleRecording() {
        // toggleRecording reads the live recording state each time, so one method serves both the
        // start and the stop buttons. Action 1 means started and 2 means stopped; the view model
        // receives this code, and the banner is refreshed afterwards.
        if (!isAdded() || rideEntity == null) {
            return;
        }

        int action = 0;
        if (!RecordManager.getInstance().isRecord(1,"1",rideEntity.getId())) {
            // 开启
            RecordManager.getInstance().startRecord((BaseActivity) getActivity(), false, true, 1, "1", rideEntity.getBigStatus(), Arrays.asList(rideEntity.getId()), 3);
            action = 1;
        } else {
            // 关闭
            RecordManager.getInstance().stopRecord(false);
            action = 2;
        }

        if (secureViewModel != null) {
            secureViewModel.updateVoiceSwitchFromApp(1, rideEntity.getId(),"1", action);
        }
        refreshSecureFlag();
    }

    /**
     * The close is reported before toggling. Because toggleRecording reads the state again,
     * confirming stops recording only if it is still running at that moment.
     */
    private void showCloseRecordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder()
                .setTitle("是否关闭录音功能？")
                .setMessage("关闭后，如遇司乘纠纷、安全问题等特殊情况时，你的权益将无法受到保障。")
                .setNegativeText("再想想")
                .setPositiveText("确认关闭")
                .setPositiveClickListener((View v) -> {
                    // toggle 录音状态
                    reportCloseRecord();
                    toggleRecording();
                });
        builder.build()
                .show(getParentFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * Order id and status are added only when the ride is known. business 2 and role 1 tag these
     * as passenger-side clicks, and the title and subtitle identify which flag was tapped.
     */
    private void reportFlagClick(SecureFlagViewPro.RollItem2 item) {
        HashMap<String, Object> params = new HashMap<>();
        if (rideEntity != null) {
            params.put("order_id", rideEntity.getId());
            params.put("status", rideEntity.getBigStatus());
        }
        params.put("business", 2);
        params.put("role", 1);
        params.put("subTitle", item.getSubTitle());
        params.put("title", item.getTitle());
        AdReporter.onEvent(getContext(), "ckd_service_sfc_click_nosafeCenter_open", params);
    }

    /**
     * Reports type 3 for a recording close, using the same order_id handling as
     * reportCloseProtect.
     */
    private void reportCloseRecord() {
        Map<String, Object> map = new HashMap<>();
        if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getId())) {
            map.put("order_id",Long.parseLong(rideEntity.getId()));
        }
        map.put("userType",2);
        map.put("type",3);
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_close_record",map);
    }

    /**
     * The tip shows until it is dismissed once. Dismissal stores the key, so later visits hide it.
     */
    private void showRecordTips() {
        if (!MKUtils.INSTANCE.getBoolean("sp_passenger_on_ride_record_tip", false)) {
            recordTips.setVisibility(View.VISIBLE);
            recordTips.setOnDismissListener(()-> {
                MKUtils.INSTANCE.putValue("sp_passenger_on_ride_record_tip", true);
            });
        } else {
            recordTips.setVisibility(View.GONE);
        }
    }

    /**
     * Driver status 50 reports setOut and 70 reports arrival; every other status reports
     * notSetOut. It expects a non-null rideEntity.
     */
    private void reportOrderStatus() {
        String event;
        switch (rideEntity.getDriver_status()) {
            case 50:
                event = "ckd_service_sfc_passenger_show_orderStatus_setOut";
                break;
            case 70:
                event = "ckd_service_sfc_passenger_show_orderStatus_arrival";
                break;
            default:
                event = "ckd_service_sfc_passenger_show_orderStatus_notSetOut";
                break;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getId());
        AdReporter.onEvent(getContext(), event, map);
    }

    @Override
    public void bindRide(RideEntity rideEntity) {
        super.bindRide(rideEntity);
    }

    /**
     * Only push type 167 is forwarded; other order status pushes are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent2 event){
        int type = event.getType();
        if (type == 167){
            handlePushCode(type);
        }
    }

    /**
     * Runs alongside onRecordStateChange for the same FlagCounter event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagCounter event) {
        refreshSecureFlag();
    }
}
