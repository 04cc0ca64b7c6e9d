package com.belralor.booking.driver.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.activity.DriverCouponListActivity;
import com.belralor.booking.driver.widget.BubbleWeeklyCard;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.DriverTitleETAView;
import com.belralor.booking.driver.widget.PassengerDetailInfoView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.driver.widget.TailNumberDialog;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.belralor.booking.driver.R;
import app.cydeza.CydeZaHelper;
import app.config.dynamic.DynamicConfigManager;
import app.ride.driver.RideHolder;
import app.carpool.facecheck.AbstractRideClickListener;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardLocationWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView confirmNavText;

    public TextView backOrderTextView;
    public String carpoolReplySource;

    public TailNumberDialog tailNumberDialog;

    public PassengerInfoInBottomCard passengerInfoCard;
    public PassengerInfoInBottomCard passengerCardSecondary;
    public PassengerInfoInBottomCard passengerCardTertiary;
    public DriverTakeMultiOrderView takeMultiOrderView;
    public View bottomActionView;
    public View bottomNavView;

    public ViewStub bubbleViewStub;

    public View bubbleViewB;
    // 司机优惠券悬浮气泡
    public BubbleWeeklyCard bubbleWeeklyCard;

    public DriverTitleETAView titleEtaView;
    public DOrderMultiDetailDialog multiDetailDialog;
    public LinearLayout contentLayout;
    public ConstraintLayout navCardLayout;
    public TextView etaDistanceText;
    public TextView arriveTimeText;
    public PassengerDetailInfoView detailInfo1;
    public PassengerDetailInfoView detailInfo2;
    public PassengerDetailInfoView detailInfo3;

    public int currentIndex;
    public boolean autoNotifyEnabled = false;

    public AlertDialog alertDialog;

    public SoftKeyboardLocationWatcher orientationWatcher;
    public RideMenuEntity insuranceMenuItem;
    public RideMenuEntity priceMenuEntity;

    /**
     * Picks which ride of a multi-ride trip the page should act on. With one ride, or before the
     * primary model is loaded, the primary model is returned as is, which may be null.
     */
    public DRideModel getCurrentRideModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7480, new Class[0], DRideModel.class);
        if (result.isSupported) {
            return (DRideModel) result.result;
        }
        if (interBusinessStats == null || secondRideModel == null) {
            return interBusinessStats;
        }

        // Track entries come in trip order. The first half is matched on status <= 50 and the
        // second half on status < 70. With 4 entries, indexes 0 and 1 use the first rule and 2 and
        // 3 the second. With 3 entries, size / 2 is 1, so only index 0 uses the first rule.
        List<RideTrackInfoEntity> multiTrackInfoEntities = interBusinessStats.getRide().getMulti_track_info();
        for (int i = 0; i < multiTrackInfoEntities.size(); i++) {
            RideTrackInfoEntity rideTrackInfoEntity = multiTrackInfoEntities.get(i);
            // A null entry ends the search and falls back to the primary model. It does not skip
            // to the next entry.
            if (rideTrackInfoEntity == null) {
                return interBusinessStats;
            }
            DRideModel rideModel = interLoading.getRideModel(String.valueOf(rideTrackInfoEntity.getRide_id()));
            // A ride whose model is not loaded yet is skipped, so the next entry can still match.
            if (rideModel == null) {
                continue;
            }
            // 前半段：状态不超过 50 的单子即为当前单
            if (i < multiTrackInfoEntities.size() / 2) {
                if (rideModel.getStatus() <= 50) {
                    return rideModel;
                }
            } else {
                // 后半段：状态小于 70 的单子即为当前单
                if (rideModel.getStatus() < 70) {
                    return rideModel;
                }
            }
        }
        // No entry matched, so the last ride's model is used, or the primary model if that one is
        // not loaded.
        DRideModel rideModel = interLoading.getRideModel(String.valueOf(multiTrackInfoEntities.get(multiTrackInfoEntities.size() - 1).getRide_id()));
        return rideModel == null ? interBusinessStats : rideModel;
    }

    @Nullable
    public String getCurrentRideId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7507, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (rideEntity != null) {
            return rideEntity.getId();
        }
        return null;
    }

    /**
     * True only for a primary status in [40, 60). It is false when the primary model is null.
     */
    public boolean isRideInProgress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7451, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return interBusinessStats != null
                && interBusinessStats.getStatus() >= 40
                && interBusinessStats.getStatus() < 60;
    }

    /**
     * Covers [20, 60), which includes every status isRideInProgress accepts.
     */
    public boolean isRideActive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7452, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return interBusinessStats != null
                && interBusinessStats.getStatus() >= 20 && interBusinessStats.getStatus() < 60;
    }

    @Override
    public void refreshRideData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Slots 0, 1 and 2 are passed even for a single ride. The listener receives whatever the
        // loader holds for each slot.
        if (interCityClickListener != null) {
            interCityClickListener.refreshRideEntities(false, interLoading.getRideEntity(0), interLoading.getRideEntity(1), interLoading.getRideEntity(2));
        }
    }

    @Override
    public void adjustConfirmButtonLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sliding is turned off so the confirm control acts as a plain button. Its left margin and
        // text size are set to match.
        slideButtonView.setSlideEnabled(false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btConfirmDvrReceivePsg.getLayoutParams();
        params.leftMargin = (int) getResources().getDimension(R.dimen.v0);
        btConfirmDvrReceivePsg.setLayoutParams(params);
        btConfirmDvrReceivePsg.setTextSize(15f);
    }

    @Override
    public void updateCardOffset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7518, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 30dp is converted with the screen density, so at density 3 the offset is 90px.
        confirmOrderStatus(ScreenUtil.dpToPx(activity, 30));
    }

    /**
     * The event depends on the driver status. Status 40 is reported only locally. Status 50 is
     * reported both locally and to the server, and splits on passenger status < 60. Any other
     * status is reported only while btConfirm is visible.
     */
    private void reportArriveStartEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // serverEvent starts as "", so local-only events skip reportTrack.
            String driverEvent = null, serverEvent = "";
            switch (interBusinessStats.getDriverStatus()) {
                case 40:
                    driverEvent = "ckd_service_sfc_driver_show_arriveStart";
                    break;
                case 50:
                    if (interBusinessStats.getPassengerStatus() < 60) {
                        driverEvent = "ckd_service_sfc_driver_arriveStart_notGetin";
                        serverEvent = "T_ckd_service_sfc_driver_arriveStart_notGetin";
                    } else {
                        driverEvent = "ckd_service_sfc_driver_arriveStart_pGetin";
                        serverEvent = "T_ckd_service_sfc_driver_arriveStart_pGetin";
                    }
                    break;
                default:
                    if (btConfirm.getVisibility() == View.VISIBLE) {
                        driverEvent = "ckd_service_sfc_driver_show_notifyPassenger";
                    }
                    break;
            }
            // No event is sent for a status that has no mapping.
            if (TextUtils.isEmpty(driverEvent)) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            // Long.parseLong throws on a non-numeric ride id. The catch below then drops the event
            // without reporting it.
            params.put("order_id", Long.parseLong(interBusinessStats.getRideId()));
            AdReporter.onEvent(getContext(), driverEvent, params);
            if (!TextUtils.isEmpty(serverEvent)) {
                RestNetClient.getInstance().reportTrack(serverEvent, params);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void dismissPopups() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tailNumberDialog != null) {
            tailNumberDialog.dismiss();
        }
        // The keyboard watcher is released along with the dialog, so neither one outlives the
        // page's popups.
        if (orientationWatcher != null) {
            orientationWatcher.release();
        }
    }

    @Override
    public List<RideMultiViewEntity> buildMenuItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7450, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Menu order is fixed. Price always comes first, then the optional items, and the (116,
        // 116) entry always comes last.
        List<RideMultiViewEntity> items = new ArrayList<>();
        // Both references are kept in fields. insuranceMenuItem stays null when no insurance menu
        // applies.
        priceMenuEntity = createPriceMenu();
        items.add(priceMenuEntity);
        if (!isSecondaryMenuHidden()) {
            items.add(createSecondaryMenu());
        }
        // The phone-change item appears only when the dynamic config value is exactly 1.
        if (DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpoolDetail_ModifyBoundPhoneShow() == 1) {
            items.add(createModifyPhoneMenu());
        }
        insuranceMenuItem = createInsuranceMenu();
        if (insuranceMenuItem != null) {
            items.add(insuranceMenuItem);
        }
        items.add(new RideMultiViewEntity(116, 116));
        return items;
    }

    @Override
    public View createBottomCardView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7435, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View cardView = XMLParseInstrumentation.inflate(inflater, R.layout.aci, flBottomCard, false);
        passengerInfoCard = cardView.findViewById(R.id.baseInfo1);
        passengerCardSecondary = cardView.findViewById(R.id.baseInfo2);
        passengerCardTertiary = cardView.findViewById(R.id.baseInfo3);

        bottomActionView = cardView.findViewById(R.id.divider1);
        bottomNavView = cardView.findViewById(R.id.divider2);
        backOrderTextView = cardView.findViewById(R.id.tvOnRideTitle);

        titleEtaView = cardView.findViewById(R.id.vOnRideEta);
        bubbleWeeklyCard = cardView.findViewById(R.id.bubbleWeeklyCard);
        contentLayout = cardView.findViewById(R.id.ll_normal_card);
        navCardLayout = cardView.findViewById(R.id.con_nav_card);
        etaDistanceText = cardView.findViewById(R.id.tvEtaDistanceNav);
        arriveTimeText = cardView.findViewById(R.id.tvArriveTime);
        confirmNavText = cardView.findViewById(R.id.tv_confirm_nav);
        confirmNavText.setText("到达上车点");
        confirmNavText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter and end must stay paired on every return path, including the patched one.
                MethodInfo.onClickEventEnter(v, DOrderOnRideFragment.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7550, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                confirmArriveStart();
                MethodInfo.onClickEventEnd();
            }
        });
        // The host activity must be a BaseOrderDetailActivity, or these casts throw.
        passengerInfoCard.setActivity((BaseOrderDetailActivity) activity);
        passengerCardSecondary.setActivity((BaseOrderDetailActivity) activity);
        passengerCardTertiary.setActivity((BaseOrderDetailActivity) activity);
        passengerInfoCard.setOnRemindClickListener(this::onRemindClick);
        // The ride model and route id are captured when the card is built. The id is "" when the
        // model or its route is missing. Only the first passenger card gets IM and phone handlers.
        passengerInfoCard.setOnPreIMClickListener(new AbstractRideClickListener(interBusinessStats, interBusinessStats == null || interBusinessStats.getRouteEntity() == null ? "" : "" + interBusinessStats.getRouteEntity().getId()) {
            @Override
            public boolean shouldDelegateClick(@NonNull View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7567, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return DOrderOnRideFragment.this.handleIMClick(v, getRouteId(), getRideModel(), this);
            }
        });
        passengerInfoCard.setOnPhoneClickListener(new AbstractRideClickListener(interBusinessStats, interBusinessStats == null || interBusinessStats.getRouteEntity() == null ? "" : "" + interBusinessStats.getRouteEntity().getId()) {
            @Override
            public boolean shouldDelegateClick(@NonNull View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7572, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return DOrderOnRideFragment.this.handlePhoneClick(v, getRouteId(), getRideModel(), this);
            }
        });
        passengerCardSecondary.setOnRemindClickListener(this::onRemindClick);
        passengerCardTertiary.setOnRemindClickListener(this::onRemindClick);
        takeMultiOrderView = cardView.findViewById(R.id.takeMultiOrder);
        takeMultiOrderView.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7549, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            openMultiListPage(interBusinessStats);
        });
        if(needsBottomMargin()){
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) takeMultiOrderView.getLayoutParams();
            params.bottomMargin = ScreenUtil.dpToPx(activity, 20);
            takeMultiOrderView.setLayoutParams(params);
        }
        // Called last, after every card view is bound, so the update sees no null fields.
        imgBottomBg.setImageDrawable(getTabIcon(0));
        updateBottomCard();
        return cardView;
    }

    /**
     * Shown only when the feature is on, the primary status is 20 or 30, and there is no second or
     * third ride. Otherwise any weekly card state is cleared.
     */
    private void bindCouponCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7520, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!ConfigWrapperManager.Companion.getInstanceLazy().isRheaDriverOrderWeeklyCardShow() || interBusinessStats == null || (interBusinessStats.getStatus() != 30 && interBusinessStats.getStatus() != 20) || secondRideModel != null || thirdRideModel != null) {
            clearWeeklyCardState();
            return;
        }
        // 券类型 1、4：请求活动卡片
        if (interBusinessStats.getRide().getCoupon_bind_type() == 1 || interBusinessStats.getRide().getCoupon_bind_type() == 4) {

            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("ad_position", "driver_departure_pick_up_page");
            // orderType is "1" when getOrderCityType() is 0 and "2" for any other value.
            eventMap.put("orderType", interBusinessStats.getOrderCityType() == 0 ? "1" : "2");
            if (interCityClickListener != null) {
                interCityClickListener.requestActivityCard(interBusinessStats.isInterCityRide(), interBusinessStats.getRideId(), JsonUtils.toJson(eventMap));
            }
            // Types 1 and 4 only request the activity card and never reach the coupon views below.
            return;
        }

        // Bind types other than 1 to 4 leave the current views unchanged. They are not cleared.
        if (interBusinessStats.getRide().getCoupon_bind_type() != 2 && interBusinessStats.getRide().getCoupon_bind_type() != 3) {
            return;
        }

        // 现金券
        boolean couponDue = isCouponDue() && interBusinessStats.getRide().getCoupon_bind_type() == 3;
        detailInfo1.setWeeklyCard(interBusinessStats.getTripInfoModel().getCouponText(), null, couponDue, 2);

        detailInfo1.setWeeklyCardListener(() -> {
            // Inside a lambda, this is still the fragment, so the fragment is what gets passed on.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7527, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Starting the coupon list after the activity is gone would fail, so taps are ignored
            // then.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                DriverCouponListActivity.startFromFragment(getActivity(), this, interBusinessStats.getRideId(), interBusinessStats.getRide().getCoupon_id(), interBusinessStats.getPreBidEcoType(), -1, true);
            }
        });


        passengerInfoCard.setWeeklyCard(interBusinessStats.getTripInfoModel().getCouponText());
        // Posted so the positions are read after layout. Before layout, getTop, getBottom and
        // getWidth return 0.
        passengerInfoCard.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7526, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            FrameLayout.LayoutParams weeklyCardParam = (FrameLayout.LayoutParams) bubbleWeeklyCard.getLayoutParams();
            // 设置气泡的上下位置
            weeklyCardParam.topMargin = (int) (passengerInfoCard.getTop() + passengerInfoCard.getViewWeeklyCardPrice().getBottom() - ScreenUtil.dpToPx(25.0F));
            // 设置气泡的左右位置
            weeklyCardParam.leftMargin = (passengerInfoCard.getViewWeeklyCardPrice().getLeft() - bubbleWeeklyCard.getWidth() / 2);
            bubbleWeeklyCard.setLayoutParams(weeklyCardParam);
        });

        passengerInfoCard.setWeeklyCardListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7525, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (getActivity() != null && !getActivity().isDestroyed()) {
                DriverCouponListActivity.startFromFragment(getActivity(), this, interBusinessStats.getRideId(), interBusinessStats.getRide().getCoupon_id(), interBusinessStats.getPreBidEcoType(), -1, true);
            }
        });

        if (couponDue) {
            // 展示气泡时更新展示时间和次数
            MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_TIME", System.currentTimeMillis());
            MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_COUNT", MKUtils.INSTANCE.getInt("SP_DRIVER_COUPON_COUNT", 0) + 1);
            bubbleWeeklyCard.setVisibility(View.VISIBLE);
            bubbleWeeklyCard.setData(interBusinessStats.getTripInfoModel().getCouponText());
            // Inside the anonymous listener, this is the listener itself, so the fragment
            // reference is captured here first.
            DOrderOnRideFragment fragment = this;
            bubbleWeeklyCard.setWeeklyCardListener(new BubbleWeeklyCard.WeeklyCardListener() {
                @Override
                public void onBubbleClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7570, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        DriverCouponListActivity.startFromFragment(getActivity(), fragment, interBusinessStats.getRideId(), interBusinessStats.getRide().getCoupon_id(), interBusinessStats.getPreBidEcoType(), -1, true);
                    }
                }

                @Override
                public void onClose() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7571, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    // Closing only records the flag. This handler does not hide the bubble.
                    MKUtils.INSTANCE.putValue("SP_DRIVER_COUPON_BUBBLE_CLOSE", true);
                }
            });
            // 上报气泡展示埋点
            reportBubbleView(interBusinessStats.getRide(), "现金券可以手动选择使用");
        } else {
            bubbleWeeklyCard.setVisibility(View.GONE);
        }
    }

}
