package com.belralor.booking.driver.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams;
import com.tortelix.order.state.driver.action.DReceivePassengerAction;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DRecommendRideState;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.SafeTipsData;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.DriverTitleETAView;
import com.belralor.booking.driver.widget.PassengerCompleteRideInfoView;
import com.belralor.booking.driver.widget.PassengerDetailInfoView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.entity.SafeTipsResponse;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.widget.RideOperationMenu;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.dialog.DialogProviders;
import app.config.dynamic.DynamicConfigManager;
import app.util.TextHelper;
import app.ride.driver.DriverRideView;
import app.ride.driver.RideHolder;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.DriverVerifyHelper;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Driver's on-ride screen. Every method first offers its call to the Robust PatchProxy. When a
 * patch reports the call as supported, the patch has handled it and the body below is skipped, so
 * the argument array and Class array in each preamble must match that method's parameters.
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DriverTitleETAView titleEtaView;
    public LinearLayout contentLayout;
    public PassengerDetailInfoView detailInfo1;
    public PassengerDetailInfoView detailInfo2;
    public PassengerDetailInfoView detailInfo3;
    public TextView etaDistanceText;
    public TextView arriveTimeText;
    public PassengerCompleteRideInfoView completeInfoView;
    public PassengerCompleteRideInfoView completeInfoViewSecondary;
    public PassengerInfoInBottomCard passengerInfoCard;
    public RideOperationMenu call110Menu;
    public RideOperationMenu tollRoadMenu;
    /**
     * These flags and adviseTime are read by reportStatusEvent when it runs. They pick the event
     * variant, so they must be set before the click is reported.
     */
    public boolean notifyAtWrongTime = false;
    public String adviseTime;
    public boolean arriveStartWrongPosition = false;
    public DriverTakeMultiOrderView takeMultiOrderView;
    public DriverTakeMultiOrderView takeMultiOrderViewSecondary;
    public View bottomBarView;
    public View bottomStateView;
    public int pageType = 0;
    public int bottomOffset = 8;
    public boolean arriveFinishWrongPosition = false;
    public String carpoolReplySource;

    /**
     * Sends one analytics event for a driver status tap. Only statuses 30, 40 and 50 are reported;
     * any other value leaves eventId empty and returns before anything is sent.
     */
    public void reportStatusEvent(int status, int dvrCancel, String dvrCancelDetail) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), new Integer(dvrCancel), dvrCancelDetail}, this, changeQuickRedirect, false, 7494, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String eventId = "";
            String pEventId = "";
            Map<String, Object> map = new HashMap<>();

            // Statuses 30 and 40 attach the pickup point's location, and status 50 attaches the
            // drop-off point's. Either is left out when the point or its coordinates are null.
            switch (status) {
                case 40:
                    if (arriveStartWrongPosition) {
                        eventId = "ckd_service_sfc_driver_click_arriveStart_wrongPosition";
                        pEventId = "T_ckd_service_sfc_driver_click_arriveStart_wrongPosition";
                    } else {
                        eventId = "ckd_service_sfc_driver_click_arriveStart";
                        pEventId = "T_ckd_service_sfc_driver_click_arriveStart";
                    }
                    if (interBusinessStats.getFromPoi() != null) {
                        map.put("passenger_location", interBusinessStats.getFromPoi().getShort_address());
                        LatLng latLng = interBusinessStats.getFromPoi().getLatLng();
                        if (latLng != null) {
                            map.put("passenger_lat", latLng.lat);
                            map.put("passenger_lng", latLng.lng);
                        }
                    }
                    break;
                case 50:
                    if (arriveFinishWrongPosition) {
                        pEventId = "T_ckd_service_sfc_driver_click_arriveFinish_wrongPosition";
                        eventId = "ckd_service_sfc_driver_click_arriveFinish_wrongPosition";
                    } else {
                        eventId = "ckd_service_sfc_driver_click_arriveFinish";
                        pEventId = "T_ckd_service_sfc_driver_click_arriveFinish";
                    }
                    if (interBusinessStats.getToPoi() != null) {
                        map.put("passenger_location", interBusinessStats.getToPoi().getShort_address());
                        LatLng latLng = interBusinessStats.getToPoi().getLatLng();
                        if (latLng != null) {
                            map.put("passenger_lat", latLng.lat);
                            map.put("passenger_lng", latLng.lng);
                        }
                    }
                    break;
                // Status 30 never sets pEventId, so it goes only to AdReporter and not to
                // reportTrack.
                case 30:
                    eventId = "ckd_service_sfc_driver_click_notifyPassenger";
                    if (notifyAtWrongTime) {
                        eventId = "ckd_service_sfc_driver_click_notifyPassenger_wrongTime";
                    }
                    if (!TextHelper.isEmpty(adviseTime)) {
                        map.put("advise_time", adviseTime);
                    }
                    if (interBusinessStats.getFromPoi() != null) {
                        map.put("passenger_location", interBusinessStats.getFromPoi().getShort_address());
                        LatLng latLng = interBusinessStats.getFromPoi().getLatLng();
                        if (latLng != null) {
                            map.put("passenger_lat", latLng.lat);
                            map.put("passenger_lng", latLng.lng);
                        }
                    }
                    break;
            }
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            // A ride id that is not a decimal long throws NumberFormatException here. A null
            // passenger model throws later. Either is swallowed by the catch below, and then
            // neither event is sent.
            map.put("order_id", Long.parseLong(interBusinessStats.getRideId()));
            map.put("code", dvrCancel);
            map.put("msg", dvrCancelDetail);
            map.put("driver_status", interBusinessStats.getDriverStatus());
            map.put("passenger_status", interBusinessStats.getPassengerStatus());
            map.put("passenger_id", interBusinessStats.getPsgInfoModel().getPsgCid());
            AdReporter.onEvent(hostActivity, eventId, map);
            if (!TextUtils.isEmpty(pEventId)) {
                RestNetClient.getInstance().reportTrack(pEventId, map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Does nothing until a ride response exists. Both multi-order views get the same snapshot and
     * recommendation, with the secondary one updated first.
     */
    private void updateRecommendRides(@NonNull DRecommendRideState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7443, new Class[]{DRecommendRideState.class}, Void.TYPE).isSupported) {
            return;
        }
        RecommendRideResp recommendRideResp = state.getRecommendRideResp();
        if (interBusinessStats != null && interBusinessStats.getRideResp() != null) {
            updateMultiOrderView(takeMultiOrderViewSecondary, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
            updateMultiOrderView(takeMultiOrderView, interBusinessStats.getRideResp().getMulti_ride_snap(), recommendRideResp, interBusinessStats);
        }
    }

    /**
     * The action reaches the store only when the host activity is a DriverRideView. Any other host
     * drops it silently.
     */
    private void dispatchReceivePassenger(String ride_id, int receive_status, String reject_reason) {
        if (PatchProxy.proxy(new Object[]{ride_id, new Integer(receive_status), reject_reason}, this, changeQuickRedirect, false, 7445, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //请求接客接口
        PostDvrReceivePsgParams params = new PostDvrReceivePsgParams(UserManager.getCid(), ride_id, receive_status, reject_reason);
        DReceivePassengerAction receivePassenger = new DReceivePassengerAction(params);
        if (hostActivity instanceof DriverRideView) {
            ((DriverRideView) hostActivity).dispatch(receivePassenger);
        }
    }


    @Override
    public void updateEtaTitle(float distance, int duration) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), new Integer(duration)}, this, changeQuickRedirect, false, 7446, new Class[]{Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared on every ETA refresh, so an advise time is never carried forward into a later
        // notify-passenger report.
        adviseTime = "";
        if (interBusinessStats != null) {
            String predictTime = getPlanStartCountdownText(interBusinessStats.getRide(), duration);

            // The predicted countdown replaces the server subtitle only while ride status is 30,
            // the dynamic-config switch equals 1, and the countdown text is non-empty.
            if (interBusinessStats.getStatus() == 30 && DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpoolDetail_PredictionTimeEnable() == 1 && !TextHelper.isEmpty(predictTime)) {
                topTitleView.setTitle(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getTitle_ext(), predictTime);
                // With no autoScroll, driver status 0 is passed.
                int dvrStatus = autoScroll != null ? autoScroll.getStatus() : 0;
                DRideModel model = interBusinessStats;
                passengerInfoCard.setData(model, dvrStatus, predictTime, bottomOffset);
            } else {
                // When the server title is empty and passenger status is 30 or above, the top
                // title is left as it was.
                if (TextUtils.isEmpty(interBusinessStats.getRide().getTitle())) {
                    if (interBusinessStats.getPassengerStatus() < 30) {
                        topTitleView.setTitle("已邀请，等待乘客预付车费", null, null);
                    }
                } else {
                    topTitleView.setTitle(interBusinessStats.getRide().getTitle(), interBusinessStats.getRide().getTitle_ext(), interBusinessStats.getRide().getBottom_tips());
                }
                int dvrStatus = autoScroll != null ? autoScroll.getStatus() : 0;
                DRideModel model = interBusinessStats;
                passengerInfoCard.setData(model, dvrStatus, "", bottomOffset);
            }
        }

        // The ETA views are touched only while the fragment is attached. The text pair is updated
        // only when both views exist.
        if (isAdded()) {
            if (titleEtaView != null) {
                titleEtaView.setEtaInfo(distance, duration);
            }
            if (etaDistanceText != null && arriveTimeText != null) {
                showEtaInfo(distance, duration, etaDistanceText, arriveTimeText);
            }
        }
    }

    /**
     * 设置底部状态栏和下拉菜单的布局大小
     */
    private void setBottomStateLayout(int heightInDp, int rightMargin, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Every size argument is in dp and converted to px for the current activity. The cast
        // needs tvNavBottomState to sit inside a ConstraintLayout, or it throws
        // ClassCastException.
        if (PatchProxy.proxy(new Object[]{new Integer(heightInDp), new Integer(rightMargin), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)}, this, changeQuickRedirect, false, 7510, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ConstraintLayout.LayoutParams navBottomStateParams = (ConstraintLayout.LayoutParams) tvNavBottomState.getLayoutParams();
        navBottomStateParams.height = ScreenUtil.dpToPx(getActivity(), heightInDp);
        navBottomStateParams.rightMargin = ScreenUtil.dpToPx(getActivity(), rightMargin);
        // The params are re-set after being changed in place so the view requests a new layout.
        tvNavBottomState.setLayoutParams(navBottomStateParams);
        tvNavBottomState.setPadding(ScreenUtil.dpToPx(getActivity(), paddingLeft), ScreenUtil.dpToPx(getActivity(), paddingTop), ScreenUtil.dpToPx(getActivity(), paddingRight), ScreenUtil.dpToPx(getActivity(), paddingBottom));
    }


    private void reportLocationErrorClick(String ridId, int type, int clickType) {
        if (PatchProxy.proxy(new Object[]{ridId, new Integer(type), new Integer(clickType)}, this, changeQuickRedirect, false, 7497, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("order_id", ridId);
        paramsMap.put("type", type);
        paramsMap.put("clicktype", clickType);
        AdReporter.onEvent(getContext(), "qckd_driver_locationError_pop_click", paramsMap);
    }

    private void reportBubbleView(RideEntity ride, String bubbleContent) {
        if (PatchProxy.proxy(new Object[]{ride, bubbleContent}, this, changeQuickRedirect, false, 7500, new Class[]{RideEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is reported without a ride or with empty bubble text. carpoolReplySource is sent
        // even when it is null.
        if (ride != null && !TextUtils.isEmpty(bubbleContent)) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("ride_id", ride.getId());
            paramsMap.put("order_type", ride.getOrderType());
            paramsMap.put("carpool_reply_source", carpoolReplySource);
            paramsMap.put("content", bubbleContent);
            AdReporter.onEvent(getContext(), "sfc_DriverBeforeDeparturePage_Bubble_View", paramsMap);
        }
    }

    /**
     * Face detection opens only when cid is non-empty, a face-verify record exists for it, and
     * distance is at most 60, inclusive.
     */
    public void openFaceDetection(String cid, int distance) {
        if (PatchProxy.proxy(new Object[]{cid, new Integer(distance)}, this, changeQuickRedirect, false, 7506, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextHelper.isEmpty(cid) && DriverVerifyHelper.findFaceVerifyInfo(cid) != null && distance <= 60) {
            FaceDetectionActivity.start(getActivity(), cid, 2123);
        }
    }

    @Override
    public void refreshPassengerViews(boolean isDepart, int toolFee, boolean isSelectMode, int riderCount) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDepart ? (byte) 1 : (byte) 0), new Integer(toolFee), new Byte(isSelectMode ? (byte) 1 : (byte) 0), new Integer(riderCount)}, this, changeQuickRedirect, false, 7458, new Class[]{Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Each detail view may be absent and is null-checked.
        if (detailInfo1 != null) {
            detailInfo1.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (detailInfo2 != null) {
            detailInfo2.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (detailInfo3 != null) {
            detailInfo3.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (completeInfoView != null) {
            completeInfoView.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }

        if (completeInfoViewSecondary != null) {
            completeInfoViewSecondary.setHighWayEntranceVisibility(getHighWayEntranceVisibility());
        }
        // call110Menu and tollRoadMenu are not null-checked. They must be bound before the first
        // refresh.
        businessCode.setData(getMultiViewEntities());
        businessCode.notifyDataSetChanged();
        // The police and toll menus show only after departure. Each refresh rebinds them, which
        // replaces the toll values captured in the click listener.
        if (isDepart) {
            call110Menu.setVisibility(View.VISIBLE);
            bindPoliceMenu(call110Menu);
            call110Menu.setTopDividerVisible(false);
            tollRoadMenu.setVisibility(View.VISIBLE);
            bindTollRoadMenu(tollRoadMenu, toolFee, isSelectMode);
        } else {
            call110Menu.setVisibility(View.GONE);
            tollRoadMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 设置底部状态栏和下拉菜单的布局大小
     */
    private void setBottomDownLayout(int heightInDp, int rightMargin, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(heightInDp), new Integer(rightMargin), new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)}, this, changeQuickRedirect, false, 7511, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ConstraintLayout.LayoutParams navBottomDownParams = (ConstraintLayout.LayoutParams) tvNavBottomDown.getLayoutParams();

        navBottomDownParams.height = ScreenUtil.dpToPx(getActivity(), heightInDp);
        navBottomDownParams.rightMargin = ScreenUtil.dpToPx(getActivity(), rightMargin);
        tvNavBottomDown.setLayoutParams(navBottomDownParams);
        tvNavBottomDown.setPadding(ScreenUtil.dpToPx(getActivity(), paddingLeft), ScreenUtil.dpToPx(getActivity(), paddingTop), ScreenUtil.dpToPx(getActivity(), paddingRight), ScreenUtil.dpToPx(getActivity(), paddingBottom));
    }


    private void bindPoliceMenu(RideOperationMenu navOpMenuView) {
        if (PatchProxy.proxy(new Object[]{navOpMenuView}, this, changeQuickRedirect, false, 7459, new Class[]{RideOperationMenu.class}, Void.TYPE).isSupported) {
            return;
        }
        RideMenuEntity entity = new RideMenuEntity(
                "如遇危险，请向警方求助",
                "确保自身安全的情况下寻求帮助。",
                "拨打110",
                R.id.menu_call_police,
                0
        );
        entity.setUserBtStyle(true);
        navOpMenuView.setData(entity);
        navOpMenuView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7542, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // The ride is read when the click happens, not when the menu is bound.
            handleMenuClick(R.id.menu_call_police, interBusinessStats.getRide());
        });
    }

    private void bindTollRoadMenu(RideOperationMenu navOpMenuView, int tolls, boolean isSelectMode) {
        if (PatchProxy.proxy(new Object[]{navOpMenuView, new Integer(tolls), new Byte(isSelectMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7460, new Class[]{RideOperationMenu.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RideMenuEntity entity;
        // tolls is run through formatIntHundredths before it goes into the title. Zero or negative
        // tolls fall to the "start collecting" variant.
        if (tolls > 0) {
            if (isSelectMode) {
                entity = new RideMenuEntity(
                        ResourceUtil.getInstance().getFormattedString(R.string.ky, NumberFormatUtil.formatIntHundredths(tolls)),
                        ResourceUtil.getInstance().getString(R.string.kx),
                        "查看钱包",
                        R.id.menu_toll_road,
                        1049
                );
            } else {
                entity = new RideMenuEntity(
                        ResourceUtil.getInstance().getFormattedString(R.string.lj, NumberFormatUtil.formatIntHundredths(tolls)),
                        ResourceUtil.getInstance().getString(R.string.l0),
                        "查看详情",
                        R.id.menu_toll_road,
                        1049
                );
            }
        } else {
            entity = new RideMenuEntity(
                    ResourceUtil.getInstance().getString(R.string.l2),
                    ResourceUtil.getInstance().getString(R.string.l0),
                    "发起收款",
                    R.id.menu_toll_road,
                    1049
            );
        }

        entity.setUserBtStyle(true);
        entity.setShowExtraFeeRule(true);
        entity.setShowBottomDivider(true);
        entity.setGoBgRes(R.drawable.e3);
        entity.setGoTextColor(getResources().getColor(R.color.a_z));
        navOpMenuView.setData(entity);
        navOpMenuView.setOnClickListener(v -> {
            // tolls and isSelectMode are the values captured at bind time. They stay fixed until
            // the menu is bound again.
            if (PatchProxy.proxy(new Object[]{new Integer(tolls), new Byte(isSelectMode ? (byte) 1 : (byte) 0), v}, this, changeQuickRedirect, false, 7541, new Class[]{Integer.TYPE, Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the wallet variant (positive tolls in select mode) opens the account page with
            // 2. Every other variant goes through handleMenuClick.
            if (tolls > 0 && isSelectMode) {
                AccountActivity.start(getActivity(), 2);
                return;
            }
            handleMenuClick(R.id.menu_toll_road, interBusinessStats.getRide());
        });
    }

    /**
     * A null response is ignored.
     */
    private void postSafeTips(@Nullable SafeTipsResponse safeTipsResponse) {
        if (PatchProxy.proxy(new Object[]{safeTipsResponse}, this, changeQuickRedirect, false, 7464, new Class[]{SafeTipsResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == safeTipsResponse) {
            return;
        }
        // Recording counts as available only when a listener exists and allows it.
        boolean isCanRecord = innerCityClickListener != null && innerCityClickListener.canRecord();
        // The dialog is skipped while detached from an activity or in picture-in-picture mode. The
        // tips are dropped, not queued.
        if (getActivity() != null && !isInPictureInPictureMode2()) {
            DialogProviders.fragmentProvider(this).show(new SafeTipsData(safeTipsResponse, isCanRecord));
        }
    }


}
