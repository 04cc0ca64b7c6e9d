/*
 * Runs the passenger's order-detail page for the pickup stage, where the passenger confirms
 * boarding. It is built from a serialized PPickUpState and subscribes to the shared per-ride order
 * store from onCreate to onDestroy. Taps on boarding, cancel, escape, safety, sharing and police
 * either dispatch actions to that store or hand off to the host detail activity. Results come back
 * through onStateChanged, which stops the button spinner, records the new passenger status,
 * reports analytics or opens the cancel and blame screens. Header widgets come from
 * createHeaderView and are filled by bindRideData, which updateState runs again for every newer
 * state.
 */
package com.belralor.booking.passenger.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.carpool.common.OrderCancleBlameResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.passenger.action.PConfirmOnAction;
import com.tortelix.order.state.passenger.action.PEscapeAction;
import com.tortelix.order.state.passenger.state.PConfirmOnState;
import com.tortelix.order.state.passenger.state.PEscapeState;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.PPickUpState;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.communal.view.AICanNotCancleDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.OrderBeTakenNewDialog;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.me.activity.LocationProtectActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.CancelTripActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.adapter.PassengerRideAdapter;
import com.belralor.booking.passenger.dialog.FaceDetectionGuideDialog;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.widget.HurryUpView;
import com.belralor.booking.passenger.widget.PassengerImChatView;
import com.belralor.booking.passenger.widget.RideCarInfoView;
import com.belralor.booking.passenger.widget.RideSelfServiceView;
import com.belralor.booking.passenger.widget.RideSequenceView;
import com.belralor.booking.passenger.widget.RideTitleView;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.utils.LiveDataBus;
import com.belralor.booking.widget.SecureFlagViewPro;

import com.evterix.config.DynamicConfigManager;
import app.route.MapLatLng;
import map.callback.AnimationCallback;
import app.dialog.DialogProviders;
import com.tortelix.order.state.core.StateDispatcher;
import passenger.order.PassengerOrderStore;
import app.analytics.events.ApiConfig;
import app.dialog.presenter.OrderBeTakenNewDialogFactory;
import app.carpool.helper.EventLogger;
import app.carpool.helper.MapPointUtils;
import app.carpool.presenter.EtaConfirmPresenter;
import app.order.passenger.state.PassengerRideState;
import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.prefs.AppPreferences;
import app.util.QiyuServiceLauncher;
import app.push.BusDispatcher;
import app.net.RestNetClient;
import app.yaw.guard.YawRouteGuard;
import app.util2.AdReporter;
import app.util2.PermissionTracker;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.analytics.order.SkipBillTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘客端-确认上车阶段订单Fragment
 */
public class POrderConfirmOnFragment extends NewBaseOrderFragment implements StateDispatcher<POrderState> {
    /**
     * Argument key under which newInstance stores the PPickUpState; onCreate reads it back with
     * the same key, so both sides must change together.
     */
    public static final String PAID_STATE_ARG = "PAID_STATE";

    // 当前状态
    public PPickUpState pickUpState;

    /**
     * Header widgets stay null until createHeaderView inflates them, which is why
     * setUrgeButtonVisible checks hurryUpView for null before touching it.
     */
    public RideTitleView rideTitleView;
    public RideSelfServiceView rideSelfServiceView;
    public RideCarInfoView rideCarInfoView;
    public PassengerImChatView imChatView;
    public HurryUpView hurryUpView;

    /**
     * Store shared per ride id through OrderService; this fragment is one subscriber and
     * dispatches PConfirmOnAction and PEscapeAction to it, receiving replies in onStateChanged.
     */
    public PassengerOrderStore<POrderState> orderPresenter;   //订单状态管理
    /**
     * Assigned inside initObservers rather than onCreate; onViewCreated calls fetchSelfService on
     * it, so that call depends on initObservers having already run.
     */
    public SecureViewModel secureViewModel;

    /**
     * Set to 60 together with the ride's passenger status when the store reports a successful
     * boarding confirmation with code 0.
     */
    @NewOrderStatus
    public int passengerStatus; // 乘客端订单状态

    /**
     * Set true in onStart and false in onStop; showBeTakenDialogIfNeeded treats false as a reason
     * to defer the prompt instead of showing a dialog while stopped.
     */
    public boolean isResumed = true;
    /**
     * Raised whenever showBeTakenDialogIfNeeded has to defer; onStart retries while it is set, and
     * it is cleared only after the preference check has run.
     */
    public boolean pendingBeTakenPrompt = false;

    /**
     * Last requested urge-button visibility, kept even while hurryUpView is null so
     * createHeaderView can apply it to a header built later, and so the exposure event fires only
     * on a false-to-true change.
     */
    public boolean urgeButtonVisible;

    /**
     * 是否为正常确认上车
     */
    public boolean isGetInGeneral = false;

    /**
     * The state travels as a Serializable argument so it survives fragment recreation; onCreate
     * casts it back, so only a PPickUpState may be stored under this key.
     */
    public static POrderConfirmOnFragment newInstance(PPickUpState state) {
        POrderConfirmOnFragment fragment = new POrderConfirmOnFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAID_STATE_ARG, state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist and hold the ride detail; if the fragment was built without
        // newInstance, getArguments() is null and this line throws.
        this.pickUpState = (PPickUpState) getArguments().getSerializable(PAID_STATE_ARG);
        this.rideEntity = this.pickUpState.getOrderDetailResp.getRide();
        // getOrCreatePOrder returns the store for this ride id; the subscription lasts until
        // onDestroy, so state callbacks can arrive after onDestroyView, when no view exists.
        orderPresenter = OrderService.INSTANCE.getOrCreatePOrder(this.pickUpState.getRideId());
        orderPresenter.subscribe(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with BusDispatcher.postSubscribed in onDestroyView, so this registration lasts as
        // long as the view does.
        BusDispatcher.postLocal(this);

        // Registers a dialog factory keyed by RideEntity; showBeTakenDialogIfNeeded later shows it
        // by passing rideEntity to the same provider. The confirm listener does nothing.
        DialogProviders.fragmentProvider(this).register(RideEntity.class, new OrderBeTakenNewDialogFactory(new OrderBeTakenNewDialog.ConfirmClickListener() {
                    @Override
                    public void onClick() {
                    }
                }
        ));
        // Runs the first prompt check once the main queue has drained the view-creation work;
        // returning false removes the handler after that single run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // 主线程空闲时检查是否需要弹出订单被接单提示
                if (activity != null) {
                    showBeTakenDialogIfNeeded();
                }
                return false;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * View.post runs the visibility change on the UI thread, so this setter may be called from any
     * thread.
     */
    public void setUrgeButtonVisible(boolean urgeButtonVisible) {
        if (hurryUpView != null) {
            hurryUpView.post(()->{
                hurryUpView.setVisibility(urgeButtonVisible ? View.VISIBLE : View.GONE);
            });
        }
        // Logs only when the value changes to visible; for example, calls with false, true, true
        // log the exposure event once.
        if (urgeButtonVisible != this.urgeButtonVisible) {
            if (urgeButtonVisible) {
                EventLogger.logEvent("ckd_detail_urge_button_view");
            }
            this.urgeButtonVisible = urgeButtonVisible;
        }
    }

    @Override
    public void bindRide(RideEntity ride) {
        super.bindRide(ride);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderPresenter.unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusDispatcher.postSubscribed(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Retries a prompt that was deferred while the fragment was stopped or its state was
        // saved.
        isResumed = true;
        if (pendingBeTakenPrompt) {
            showBeTakenDialogIfNeeded();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // From here until the next onStart, showBeTakenDialogIfNeeded only sets the pending flag.
        isResumed = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetched self-service list arrives through secureViewModel's LiveData, which
        // initObservers routes into requestedOther.setSelfServiceItems.
        if (rideEntity != null) {
            secureViewModel.fetchSelfService(rideEntity.getId());
        }
        btConfirm.setText("确认上车，开启免费保险");
        btConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setSlideIcon(R.drawable.icon_bottom_slide_up);

        // bindRideData reads header widgets and pickUpState without null checks, so the header
        // from createHeaderView must already exist when it runs.
        this.initPageViews();
        this.bindRideData();
        if (requestedOther != null) {
            // Sequence changes are always enabled here and forwarded to showSequence.
            requestedOther.setSequenceListener(new PassengerRideAdapter.SequenceListener() {
                @Override
                public void onSequenceChanged(RideSequenceView sequenceView) {
                    showSequence(sequenceView);
                }

                @Override
                public boolean isSequenceEnabled() {
                    return true;
                }
            });
        }

        // 去掉确认按钮的左边距
        if (btConfirm != null && btConfirm.getLayoutParams() != null) {
            // The cast assumes the button sits in a layout whose params support margins; setting
            // the params back makes the margin change take effect.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btConfirm.getLayoutParams();
            params.setMarginStart(0);
            btConfirm.setLayoutParams(params);

        }
        saveTrafficState();
    }

    @Override
    public void initObservers() {
        super.initObservers();
        if (innerBusinessStats != null) {
            innerBusinessStats.getRideAdListLiveData().observe(this, entity -> {
            });
            // Delivers the result of checkDriverRecognition from handleGetIn: true opens the
            // face-detection guide, whose own confirm dispatches the boarding action; false opens
            // the normal boarding dialog.
            innerBusinessStats.getDriverRecognitionState().observe(this, needRecognition -> {
                if (needRecognition) {
                    showFaceDetectionGuide();
                } else {
                    showConfirmBoardingDialog();
                }
            });
            // With a station style present, the ride view is refreshed and, when bigStatus equals
            // 50, the style is shown; any other status, or no style at all, requests the
            // safety-center message for type "1" instead. STATION_STYLE_UPDATE is posted only when
            // a style exists.
            innerBusinessStats.getStationUrl().observe(this, stationStyle -> {
                this.stationStyle = stationStyle;
                if (hasStationStyle()) {
                    stationStyleUpdated = true;
                    refreshRideView();
                    if (rideEntity.getBigStatus() == 50) {
                        showStationStyle();
                    } else {
                        innerBusinessStats.requestSafetyCenterMessage("1", rideEntity.getId());
                    }
                    LiveDataBus.get().with("STATION_STYLE_UPDATE").postValue(true);
                } else {
                    innerBusinessStats.requestSafetyCenterMessage("1", rideEntity.getId());
                }
            });
        }
        (secureViewModel = new ViewModelProvider(this).get(SecureViewModel.class)).getSelfServiceLiveData()
                .observe(getViewLifecycleOwner(), list -> requestedOther.setSelfServiceItems(list));
    }

    public void showBeTakenDialogIfNeeded() {
        // Four conditions defer the prompt: no ride yet, not attached, fragment state already
        // saved (showing a dialog fragment then would throw), or not started. Each sets the
        // pending flag for onStart to retry.
        if (rideEntity == null || !isAdded() || getFragmentManager().isStateSaved() || !isResumed) {
            pendingBeTakenPrompt = true;
            return;
        }
        // When hosted by POrderDetailActivity with etaSeconds exactly 0, the check stops without
        // showing anything and without clearing the pending flag.
        if(activity instanceof POrderDetailActivity && ((POrderDetailActivity)activity).etaSeconds == 0){
            return;
        }
        // The key is per ride, so ride id 123 gives SP_PASSENGER_ORDER_BE_TAKEN123; a missing key
        // defaults to true, so the dialog shows until false is stored under that key.
        String prefsKey = "SP_PASSENGER_ORDER_BE_TAKEN" + rideEntity.getId();
        boolean isShow = AppPreferences.getInstance().readCachedBoolean(prefsKey, true);
        if (isShow) {
            DialogProviders.fragmentProvider(this).show(rideEntity);
        }
        pendingBeTakenPrompt = false;
    }

    @Override
    public int getCollapsedHeight() {
        // Fixed collapsed height of 177dp, converted to pixels and truncated.
        return (int) ScreenUtil.dpToPx(177);
    }

    @Override
    public int getDetailOffset() {
        // Base offset is 410dp; when the ad-close view is visible it grows by 40dp, to 450dp.
        int offset = (int) ScreenUtil.dpToPx(410);
        if (rideAdCloseNewView != null && rideAdCloseNewView.getVisibility() == View.VISIBLE) {
            offset += (int) ScreenUtil.dpToPx(40);
        }
        return offset;
    }

    @Override
    public int getBottomSheetPeekHeight() {
        // Uses measured sizes once the title has a height. For example, a 120px title with an 80px
        // chat view gives 200px plus 260dp; without a measured chat view it is the title plus
        // 330dp. Before the title is measured it falls back to 397dp, and the measure listener in
        // createHeaderView reapplies the value later.
        if (rideTitleView != null && rideTitleView.getMeasuredHeight() > 0) {
            if (imChatView != null && imChatView.getMeasuredHeight() > 0) {
                return rideTitleView.getMeasuredHeight() + imChatView.getMeasuredHeight() + (int) ScreenUtil.dpToPx(260);
            } else {
                return rideTitleView.getMeasuredHeight() + (int) ScreenUtil.dpToPx(330);
            }
        } else {
            return (int) ScreenUtil.dpToPx(397);
        }
    }

    @Override
    public boolean isCarpoolOrder() {
        // Treated as carpool only when getSctx_sdk() is positive; zero, negative or a missing ride
        // all return false.
        return rideEntity != null && rideEntity.getSctx_sdk() > 0;
    }

    @Override
    public void setSecureFlags(List<CarpoolSafetyEntity> list) {
        super.setSecureFlags(list);
        // Only the base class handles the list when the activity is gone; no flag view is updated.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        List<SecureFlagViewPro.RollItem2> flagItems = new ArrayList<>();
        // Each safety entity becomes one rolling item, whose "more" arrow appears only when its
        // URL is non-empty. A null or empty list yields one fallback title item with the arrow and
        // the white style. The view is made visible in both cases.
        if (list != null && list.size() > 0) {
            SecureFlagViewPro.RollItem2 flagItem = null;
            for (int i = 0; i < list.size(); i++) {
                flagItem = new SecureFlagViewPro.RollItem2();
                flagItem.setTitle((CharSequence) list.get(i).getTitle());
                flagItem.setImageUrl(list.get(i).getUrl());
                flagItem.setShowMore(!TextUtils.isEmpty(flagItem.getImageUrl()));
                flagItems.add(flagItem);
            }
        } else {
            SecureFlagViewPro.RollItem2 flagItem = new SecureFlagViewPro.RollItem2();
            flagItem.setTitle((CharSequence) "安全中心");
            flagItem.setShowMore(true);
            flagItems.add(flagItem);
            secureFlagView.setWhite();
        }
        secureFlagView.setData(flagItems);
        secureFlagView.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定数据
     */
    private void bindRideData() {
        // 布置订单内容
        rideCarInfoView.setData(pickUpState.getCarModel(),pickUpState.driverModel);
        // 标题布置
        rideTitleView.setContractLayout(pickUpState.getDriverModel().getDriverCid(), pickUpState.getDriverModel().getPhoneEnable());
        rideTitleView.setTitleAndSubTitle(pickUpState.getTitle(), pickUpState.getSubTitle());

        // The night-safety tip with its link and arrow image is set only when the label equals 1;
        // for other values no tip call is made here.
        if (pickUpState.getRideModel().getMidNightLabel() == 1) {
            SpanTextBuilder spanTextBuilder =  new SpanTextBuilder(getContext());
            spanTextBuilder.appendText("为保障出行安全，深夜行程车主可能需通过人脸认证，若未通过，行程将自动取消。" +
                    "详情可查看" );
            spanTextBuilder.appendColoredLinkText("《深夜出行安全规则》",
                    getResources().getColor(R.color.color_FF7700), "https://web.carpool.example/web-10ce83k/");
            spanTextBuilder.appendSizedImage(R.drawable.right_next_deepyellow, 0);
            rideTitleView.setTipTitle(spanTextBuilder.getText());
        }

        // 司机 IM
        imChatView.setData(pickUpState.driverModel);
        // The station guide is requested only when the ride has a pickup POI.
        if (rideEntity.getFrom_poi() != null) {
            innerBusinessStats.requestStationGuide(rideEntity);
        }

        // A fresh PassengerRideState is built from pickUpState on every bind, so requestedOther
        // reflects the latest state after updateState.
        requestedOther.setStateModel(new PassengerRideState(pickUpState.getRideId(), pickUpState.getStatus(), pickUpState.getPassengerStatus(),
                pickUpState.getDriverModel(), pickUpState.getRideModel(), pickUpState.getCarModel()));
    }

    @Override
    public void onResumeOrderDetail() {
        // Does nothing until the base animation has finished or when the host is not
        // POrderDetailActivity.
        if (animationFinished && activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).onCallDisabled();
        }
    }

    private void showCannotCancelDialog() {
        // Shown when the escape request fails with code 1581; the confirm button opens the
        // help-center web page, and cancel only closes the dialog.
        new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_title))
                .setMessage(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_msg))
                .setCancelText(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_left_btn))
                .setConfirmText(ResourceUtil.getInstance().getString(R.string.can_not_cancel_dialog_right_btn))
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebviewActivity.start(getActivity(),  ApiConfig.buildWebUrl("web-helpcenter/?from=helpcenter"), "问题反馈",false, false, false);
                    }
                })
                .build()
                .show(getFragmentManager(), AlertDialog.class.getSimpleName());
    }

    @Override
    public List<RideMultiViewEntity> hideMoreRedDot() {
        // Menu rows in a fixed order: three plain entries created with types 105, 102 and 107,
        // safety, ride info, then insurance and safe-protect entries, which are skipped when their
        // builders return null, and finally share and cancel.
        List<RideMultiViewEntity> list = new ArrayList<>();
        list.add(new RideMultiViewEntity(105, 105));
        list.add(new RideMultiViewEntity(102, 102));
        list.add(new RideMultiViewEntity(107, 107));
        list.add(buildRideSafetyEntity());
        list.add(buildRideInfoEntity());
        RideMenuEntity insuranceEntity = buildInsuranceEntity(pickUpState.getInsuranceOrderModel());
        if (insuranceEntity != null) {
            list.add(insuranceEntity);
        }
        RideMenuEntity safeMenuEntity = buildSafeMenuEntity();
        if (safeMenuEntity != null) {
            list.add(safeMenuEntity);
        }
        list.add(new RideMenuEntity("分享行程", "把行程分享给亲友", "分享", R.id.menu_share_ride, 0));
        list.add(new RideMenuEntity("取消行程", "", "取消", R.id.menu_cancel_order, 0));
        return list;
    }

    @Override
    public void onSecurityCenterClick() {
        if (rideEntity != null) {
            // With no ride loaded the security center opens with a null ride id and status -1.
            SecurityCenterActivity.start(getContext(), true, false, "1", rideEntity.getId(), rideEntity.getBigStatus());
        } else {
            SecurityCenterActivity.start(getContext(), true, false, "1", null, -1);
        }
    }

    @Override
    public void onInsuranceClick() {
        // Opens the policy page only when hosted by POrderDetailActivity and a ride is loaded.
        if (activity instanceof POrderDetailActivity && rideEntity != null) {
            ((POrderDetailActivity) activity).openWarrantyWeb(rideEntity.getInsurance_no(), rideEntity.getId());
        }
    }

    @Override
    public View createHeaderView() {
        // recycleView is passed only so the root gets matching layout params; attachToRoot is
        // false, so the caller decides where the header is placed.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_psg_confirm_on_header, recycleView, false);
        rideTitleView = headerView.findViewById(R.id.rideTitleView);
        rideSelfServiceView = headerView.findViewById(R.id.rideSelfService);
        rideCarInfoView = headerView.findViewById(R.id.rideCarInfo);
        hurryUpView = headerView.findViewById(R.id.hurry_up_view);
        imChatView = headerView.findViewById(R.id.chat_view);

        rideTitleView.setClContractVisible(View.VISIBLE);
        // The same chatSession listener serves both the car-info tap and the chat view's contact
        // tap.
        rideCarInfoView.setCarInfoOnClickListener(chatSession);

        hurryUpView.setHurryOnClickListener(hurryClickListener);
        // Lite mode may have begun before this header was made.
        hurryUpView.setVisibility(urgeButtonVisible ? View.VISIBLE : View.GONE);

        // Once the title has a real height, the sheet's peek height is updated only if the
        // computed value differs, replacing the 397dp fallback used before measurement.
        rideTitleView.setOnMeasureCompleteListener((w, h) -> {
            if (h > 0 && interLoading != null) {
                if (getBottomSheetPeekHeight() != interLoading.getPeekHeight()) {
                    interLoading.setPeekHeight(getBottomSheetPeekHeight());
                }
            }
        });

        rideTitleView.setBtOperateVisible(View.VISIBLE);
        // The title's operate button becomes the red call-police button and forwards to any
        // BaseOrderDetailActivity host.
        rideTitleView.setButtonStr("拨打110", getResources().getColor(R.color.color_FA3131), R.drawable.public_button_red_style_r22);
        rideTitleView.setOnOperateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) activity).callPolice(rideEntity,true);
                }
            }
        });
        imChatView.setContractOnClickListener(chatSession);

        return headerView;
    }

    @Override
    public void onGetInClick() {
        // The base handler runs first, then the boarding flow, then a tracking event with no
        // parameters.
        super.onGetInClick();
        handleGetIn();
        RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_get_in_click", (Map) null);
    }

    private void handleGetIn() {
        Map<String, Object> map = new HashMap<>();
        // Long.parseLong requires a numeric ride id; any other value throws NumberFormatException
        // before the boarding flow starts.
        map.put("order_id", Long.parseLong(rideEntity.getId()));
        map.put("type", getOrderType());
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_click_getIn", map);
        // 是否需要人脸识别
        if (rideEntity.getMid_night_label() == 1) {
            innerBusinessStats.checkDriverRecognition(Long.parseLong(rideEntity.getId()));
        } else {
            this.showConfirmBoardingDialog();
        }
    }

    @Override
    public void onCancelTripClick() {
        // Cancellation, and its report, happen only when the host is a BaseOrderDetailActivity.
        if (activity instanceof BaseOrderDetailActivity) {
            ((BaseOrderDetailActivity) activity).onOrderLoaded();
            reportCancelAppealClick();
        }
    }

    @Override
    public void onEscapeClick() {
        // The escape result comes back later as PEscapeState in onStateChanged; the click is
        // reported right away, whatever that result turns out to be.
        orderPresenter.dispatch(new PEscapeAction(UserManager.getCid(), this.pickUpState.getRideId()));
        reportCancelAppealClick();
    }

    private void reportCancelAppealClick() {
        Map<String, Object> map = new HashMap<>();
        // Here order_id is sent as the raw string, whereas handleGetIn and reportGetInResult send
        // it parsed to a long.
        map.put("order_id", rideEntity.getId());
        map.put("type", getOrderType());
        AdReporter.onEvent(getContext(), "ckd_service_sfc_passenger_afterReply_click_cancel_appeal", map);
    }

    /**
     * 显示人脸认证引导弹窗
     */
    private void showFaceDetectionGuide() {
        FaceDetectionGuideDialog dialog = FaceDetectionGuideDialog.newInstance();
        // Nothing happens when btConfirm is null. Otherwise the spinner starts, and onStateChanged
        // stops it when a PConfirmOnState arrives. With no context the action is dispatched
        // directly. When both endpoints have coordinates, a route is calculated and the action is
        // passed to EtaConfirmPresenter. In every other case it is dispatched directly.
        dialog.setConfirmListener(() -> {
            if (btConfirm != null) {
                btConfirm.setLoading(true);
                PConfirmOnAction action = new PConfirmOnAction(UserManager.getCid(), pickUpState.getRideId(),
                        pickUpState.getDriverModel().getDriverCid());
                if (getContext() == null) {
                    orderPresenter.dispatch(action);
                } else if (rideEntity != null && rideEntity.getFrom_poi() != null
                        && rideEntity.getFrom_poi().newGetDDLatLng() != null
                        && rideEntity.getTo_poi() != null
                        && rideEntity.getTo_poi().newGetDDLatLng() != null) {
                    new DiDaMapView(getContext(), null).getDdMap().calculateRoute(false, rideEntity.getFrom_poi().newGetDDLatLng(),
                            rideEntity.getTo_poi().newGetDDLatLng(),
                            new EtaConfirmPresenter(this, action));
                } else {
                    orderPresenter.dispatch(action);
                }
            }
        });
        dialog.show(getChildFragmentManager(), FaceDetectionGuideDialog.class.getName());
    }

    /**
     * The branch order matters. The early-departure check wins over the driver-status check, which
     * wins over the distance check. The status-below-50 branch sets isGetInGeneral to false.
     * reportGetInResult later reads this flag.
     */
    private void showConfirmBoardingDialog() {
        // 显示确认上车弹窗
        String title = "";
        // Always either 0 or 3; setCountdown below maps any nonzero value to 3.
        int countdown = 0;
        String content = "上车前请核对车主信息，确认后行程不可取消。";
        // The distance threshold comes from dynamic config and is checked against the ride's
        // pickup POI in the third branch.
        int start_distance = DynamicConfigManager.getInstance().getConfig().getPassengerConfirmArriveStartDistance();
        boolean beforeStartTime = isBeforeDepartureWindow();
        if (beforeStartTime) {
            isGetInGeneral = false;
            title = "尚未到达出发时间，\n你要提前上车吗？";
            countdown = 3;
        } else if (rideEntity.getBigStatus() < 50) {
            isGetInGeneral = false;
            title = "车主尚未到达起点，确认上车吗？";
            countdown = 0;
        } else if (MapPointUtils.isBeyondDistance(rideEntity.getFrom_poi(), start_distance)) {
            isGetInGeneral = false;
            title = "当前位置距离上车点较远，\n确认上车吗？";
            countdown = 3;
            content = "上车前请核验车主信息，确认后行程不可取消。";
        } else {
            isGetInGeneral = true;
            title = "确认上车吗？";
            countdown = 0;
        }
        new AlertDialog.Builder()
                .setTitle(title).setMessage(content)
                .setCountdown(countdown != 0 ? 3 : 0)
                .setCancelText("稍后确认")
                .setConfirmText("确认上车").setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each map animation update stores the truncated passedTime as the ETA
                        // (12.7 becomes "12") and dispatches the action, and onAnimationEnd
                        // dispatches it once more, so one confirmation can reach the store several
                        // times. Without coordinates or a context the action is dispatched once.
                        if (btConfirm != null) {
                            btConfirm.setLoading(true);
                            PConfirmOnAction action = new PConfirmOnAction(UserManager.getCid(), pickUpState.getRideId(),
                                    pickUpState.getDriverModel().getDriverCid());
                            if (getContext() == null) {
                                orderPresenter.dispatch(action);
                            } else if (rideEntity != null
                                    && rideEntity.getFrom_poi() != null
                                    && rideEntity.getFrom_poi().newGetDDLatLng() != null
                                    && rideEntity.getTo_poi() != null
                                    && rideEntity.getTo_poi().newGetDDLatLng() != null) {
                                new DiDaMapView(getContext(), null).getDdMap().calculateRoute(false, rideEntity.getFrom_poi().newGetDDLatLng(),
                                        rideEntity.getTo_poi().newGetDDLatLng(), new AnimationCallback() {
                                            @Override
                                            public void onAnimationUpdate(MapLatLng mapLatLng, float totalTime, float passedTime) {
                                                action.setEtaLeftSecond(String.valueOf((int) passedTime));
                                                orderPresenter.dispatch(action);
                                            }

                                            @Override
                                            public void onAnimationEnd() {
                                                orderPresenter.dispatch(action);
                                            }
                                        });
                            } else {
                                orderPresenter.dispatch(action);
                            }
                        }
                    }
                }).build().show(getChildFragmentManager(),  AlertDialog.class.getName());
    }

    /**
     * 当前时间是否早于计划出发时间15分钟以上
     *
     * @return true: 早于出发前15分钟 false: 否或时间解析失败
     */
    private boolean isBeforeDepartureWindow() {
        // Parses the plan start in the device's default time zone. A null or malformed string
        // throws inside the try, and the method returns false, so the early-departure branch is
        // skipped.
        String planStartTime = rideEntity.getPlan_start_time();
        long start = 0L;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            start = simpleDateFormat.parse(planStartTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 15 × 60 × 1000 = 900000 ms. For a 10:00:00 start the cutoff is 09:45:00, so the result
        // is true at 09:40 and false at 09:50.
        long end = start - (15 * 60 * 1000L); // 计划出发前15分钟
        return System.currentTimeMillis() < end;
    }

    public void updateState(PPickUpState pickUpState) {
        // Updates that arrive while detached are dropped, and later ones replace the stored state.
        if (!isAdded()) {
            return;
        }
        if (this.pickUpState != null) {
            // The loading widget is set to state 6 only when the status differs from that of the
            // stored state.
            if (this.pickUpState.getStatus() != pickUpState.getStatus()) {
                if (interLoading != null) {
                    interLoading.setState(6);
                }
            }
        }
        this.pickUpState = pickUpState;
        // The base ride binding runs before the overview icon check, bindRideData and
        // refreshRideView, all of which read the ride.
        super.bindRide(this.pickUpState.getOrderDetailResp.getRide());
        if (isCarpoolOrder()) {
            // The overview icon is only ever made visible here, never hidden.
            ivOverView.setVisibility(View.VISIBLE);
        }
        bindRideData();
        refreshRideView();
    }

    private void requestLocationPermission(Runnable runnable) {
        // Explains the location request before asking. Confirm logs the click and asks through the
        // host, which must be a BaseActivity for the cast to work. Grant runs the runnable, then
        // logs. Denial calls onLocationDenied and shows the permission dialog. Cancel only logs.
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_warnOpenLocationTitle));
        builder.setMessage(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_warnOpenLocationMsg));
        builder.setCancelText(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_btnCancel));
        builder.setConfirmText(ResourceUtil.getInstance().getString(R.string.SafeProtect_35078_btnOpen));
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionTracker.onClickPermissionCustomDialogButtonEvent(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1, true, false);
                ((BaseActivity) getActivity()).requestPermissionsWithDialog(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "开启护航模式，需要获取位置权限", new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String[] permission) {
                        if (runnable != null) {
                            runnable.run();
                        }
                        PermissionTracker.onPermissionGrantSuccessEvent(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1);
                    }

                    @Override
                    public void onPermissionDenied(String[] permission, boolean isNoTips) {
                        onLocationDenied();
                        PermissionTracker.showPermissionDialog(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1);
                    }
                }, false);
            }
        });
        builder.setCancelClickListener(v -> PermissionTracker.onClickPermissionCustomDialogButtonEvent(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1, false, false));
        // Shown on the parent fragment manager under this fragment's tag; both tracking events
        // fire as soon as the dialog is shown.
        builder.build().show(getParentFragmentManager(), getTag());
        PermissionTracker.onNoPermissionEvent(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1, false, true);
        PermissionTracker.onPermissionCustomDialogShowEvent(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION, 1);
    }

    @Override
    public void onOrderDetailClick() {
        if (activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).showRide(rideEntity);
        }
    }

    @Override
    public void onShareOrderClick() {
        if (activity instanceof POrderDetailActivity) {
            ((POrderDetailActivity) activity).shareRoute(rideEntity);
        }
    }

    @Override
    public void onCallPoliceClick() {
        // Does nothing while detached or before a ride is loaded.
        if (rideEntity == null || getContext() == null) {
            return;
        }
        CallPoliceActivity.launchRideCall(getContext(), rideEntity, false);
    }

    @Override
    public void onSafeProtectSelected(int type) {
        // Type 0 opens route selection, gated on location permission with the route opened from
        // the grant callback; every other type opens location protection.
        if (type == 0) {
            if (SecureModuleController.hasLocationPermission(getContext())){
                triggerRouteSelection();
            } else {
                requestLocationPermission(new Runnable() {
                    @Override
                    public void run() {
                        triggerRouteSelection();
                    }
                });
            }
        } else {
            LocationProtectActivity.launchWithRide(activity, rideEntity);
        }
    }

    /**
     * 打开路线选择页
     */
    private void triggerRouteSelection() {
        // Mode 1 when location protection is already on; otherwise mode 2 if
        // YawRouteGuard.warningShown is set, else 0.
        if (YawSelectRouteActivity.isLocationProtected()) {
            YawSelectRouteActivity.start(
                    activity,
                    1,
                    rideEntity.getId(), rideEntity, 0
            );
        } else {
            YawSelectRouteActivity.start(
                    activity,
                    YawRouteGuard.warningShown ? 2 : 0,
                    rideEntity.getId(), rideEntity, 0
            );
        }
    }

    private void reportGetInResult(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", Long.parseLong(rideEntity.getId()));
        map.put("code", code);
        map.put("msg", msg);
        // safe_protect is 1 when enable_escort is 0 and 0 otherwise.
        map.put("safe_protect", rideEntity.getEnable_escort() == 0 ? 1 : 0);
        // isGetInGeneral is set only by showConfirmBoardingDialog. A confirmation made through the
        // face-detection guide therefore reports whatever value the last boarding dialog left,
        // which is false if none was shown.
        String page_event_id = !isGetInGeneral ?
                "ckd_service_sfc_passenger_click_getInWrong" : "ckd_service_sfc_passenger_click_getInGeneral";
        AdReporter.onEvent(getContext(), page_event_id, map);
    }

    @Override
    public void onStateChanged(POrderState state) {
        // A boarding reply first stops the spinner. Code 0 marks the passenger as 60 on both the
        // field and the ride and reports with an empty message; any other code reports the server
        // message.
        if (state instanceof PConfirmOnState) {
            if (btConfirm != null) {
                btConfirm.setLoading(false);
            }
            if (state.getCode() == 0) {
                //乘客已确认上车
                passengerStatus = 60;
                rideEntity.setPassenger_status(60);
                reportGetInResult(state.getCode(), "");
            } else {
                reportGetInResult(state.getCode(), state.getMessage());
            }
        } else if (state instanceof PEscapeState) {
            PEscapeState tmp = (PEscapeState) state;
            // Escape replies are ignored once the activity is finishing, and a null response only
            // dismisses the loading dialog.
            if (getActivity().isFinishing()) {
                return;
            }
            dismissLoadingDialog();
            if (tmp.reponese == null) {
                return;
            }
            if (tmp.reponese.isSuccess()) {
                // On success, escape pattern 2 opens the blame dialog in place; any other or
                // missing pattern opens CancelTripActivity with the response. On failure, code
                // 1581 shows the cannot-cancel dialog, and any other code reloads the order detail
                // through POrderDetailActivity.
                if (tmp.reponese.getRideEscape() != null && tmp.reponese.getRideEscape().getEscapePattern() != null
                        && tmp.reponese.getRideEscape().getEscapePattern() == 2) {
                    // AI系统
                    showEscapeDialog(tmp.reponese.getRideEscape());
                } else {
                    CancelTripActivity.start(getActivity(), rideEntity, tmp.reponese, 1);
                }
            } else {
                if (tmp.reponese.getCode() == 1581) {
                    // 不能取消
                    showCannotCancelDialog();
                } else {
                    ((POrderDetailActivity) activity).requestOrderDetail();
                }
            }
        }
    }

    private void showEscapeDialog(OrderCancleBlameResp.RideEscape rideEscape) {
        // Records the popup with the ride id, or an empty id when no ride is loaded.
        SkipBillTracker.INSTANCE.skipBillPopView(rideEntity == null ? "" : rideEntity.getId(), 1);
        AICanNotCancleDialog dialog = AICanNotCancleDialog.newInstance();
        dialog.setRideEscape(rideEscape);
        dialog.setClickCallback(new AICanNotCancleDialog.ClickCallback() {
            @Override
            public void onServiceClick() {
                // Opens the customer-service session with fixed arguments, then records the click.
                new QiyuServiceLauncher(getContext()).queryUserPriority(1, 4492118L, "");
                SkipBillTracker.INSTANCE.skipBillPopClick(rideEntity != null ? rideEntity.getId() : "", 1);
            }

            @Override
            public void onPoliceClick() {
                // Calling the police needs a ride, so the click does nothing without one.
                if (rideEntity == null) {
                    return;
                }
                CallPoliceActivity.launchRideCall(getContext(), rideEntity, false);

            }
        });
        dialog.show(getFragmentManager(), logTag);

    }

    /**
     * Page animation callbacks have no work to do at this stage.
     */
    @Override
    public void onPageUpdate(int i, int i1, String s) {

    }

    @Override
    public void onPageReset() {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public void onSlideOffset(float slideOffset) {
        super.onSlideOffset(slideOffset);
        // Negative offsets are passed to the base class but not to the title view.
        if (slideOffset >= 0) {
            rideTitleView.setSlideOffset(slideOffset);
        }
    }

    @Override
    public boolean onKeywordFilter(String filterName) {
        // Accepts every filter name.
        return true;
    }

}
