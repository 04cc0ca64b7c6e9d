/*
 * Builds the driver's order-detail page for the stage of driving to the destination: a bottom card
 * with ETA, arrival button, 110 menu and research view, and a list header with the main passenger
 * card, up to two extra passenger cards, a multi-order entry and highway menus. onViewCreated and
 * every handleOrderState call run refreshRideData, which first records the ride status in
 * currentStatus, rebinds all cards, and runs the one-time requests and scroll reset only when that
 * status differs from preStatus. Layout and backgrounds switch on RideStateCache.isFullyActive,
 * applied through updateLayoutForNav and getCardBackground. Arrival comes from the nav confirm
 * button or an EventBus ArrivedEvent (deferred until resumed) and goes through
 * onArrivedAtDestination, which checks GPS and distance before updateOrderStatus(70). The result
 * returns through handleOrderState to handleUpdateState, which reports the finish event named by
 * wrongPositionFlag.
 */
package com.belralor.booking.driver.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.tortelix.order.state.driver.state.DUpdateOrderState;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.DriverTitleETAView;
import com.belralor.booking.driver.widget.PassengerCompleteRideInfoView;
import com.belralor.booking.driver.widget.PassengerDetailInfoView;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.CarpoolEvaluateActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.passenger.widget.CarpoolResearchView;
import com.belralor.booking.passenger.widget.RideOperationMenu;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.util.CollectionUtils;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.carpool.facecheck.RideStateCache;
import app.ride.driver.DriverRideView;
import app.carpool.helper.MapPointUtils;
import app.booking.core.bus.events.ArrivedEvent;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @decs 司机端订单详请 - 去目的地
 */
public class DOrderToDesFragment extends DOrderBaseFragment {
    /**
     * ETA view of the normal bottom card; updateLayoutForNav hides it while navigation is fully
     * active, and computeCardHeight reads its visibility and measured height.
     */
    public DriverTitleETAView etaView;
    public PassengerDetailInfoView mainDetailView;
    /**
     * Stays null until firstDetailStub is inflated, which happens the first time refreshRideData
     * sees a non-null autoScroll model; after that the card is reused and only hidden with GONE,
     * never re-inflated.
     */
    public View firstExtraCard;
    public PassengerDetailInfoView firstExtraDetailView;
    public PassengerCompleteRideInfoView firstCompleteRideView;
    /**
     * Same lifecycle as firstExtraCard but driven by secondRideModel and inflated from
     * secondDetailStub.
     */
    public View secondExtraCard;
    public PassengerDetailInfoView secondExtraDetailView;
    public PassengerCompleteRideInfoView secondCompleteRideView;
    /**
     * A ViewStub can be inflated only once, so refreshRideData checks the matching card field for
     * null before calling inflate on these stubs.
     */
    public ViewStub firstDetailStub;
    public ViewStub secondDetailStub;
    public View passengerDivider;
    /**
     * Header copy of the 110 menu; updateHighwayEntrance shows it only in highway mode, unlike
     * call110Menu in the bottom card, which updateLayoutForNav hides only during full navigation.
     */
    public RideOperationMenu call110ViewMenu;
    public RideOperationMenu tollRoadMenu;
    public DriverTakeMultiOrderView takeMultiOrderView;
    public CarpoolResearchView bottomResearchView;
    public CarpoolResearchView secondResearchView;
    public LinearLayout normalCardLayout;
    public ConstraintLayout navCardLayout;
    public TextView etaDistanceNavText;
    public TextView arriveTimeText;
    public TextView confirmNavButton;
    public RideOperationMenu call110Menu;
    /**
     * Overwritten by updateConfirmButton with the ride's status before refreshRideData compares it
     * with preStatus; since preStatus starts at 0, the first refresh runs the one-time block
     * unless the ride status is itself 0.
     */
    public int currentStatus = 20;
    /**
     * Status for which the one-time requests and scroll reset last ran; assigned at the end of
     * that block so the block repeats only when the status changes.
     */
    public int preStatus = 0;
    /**
     * Created in onViewCreated; onArrivedAtDestination calls it without a null check, so arrival
     * handling requires the view to have been created first.
     */
    public LocationPermissionHelper arrivalChecker;
    /**
     * Set true as soon as the out-of-range dialog is shown (even if the driver then picks the
     * negative button) and false on an in-range arrival; reportArriveFinish uses it to choose
     * between the two event names.
     */
    public boolean wrongPositionFlag;

    /**
     * Stores the state under "driver_order_state" and fromType under "FROM_TYPE"; refreshRideData
     * later reads FROM_TYPE, where "34" selects the "single" free-charge request.
     */
    public static DOrderToDesFragment newInstance(DStatusState state, String fromType) {
        DOrderToDesFragment fragment = new DOrderToDesFragment();
        Bundle args = new Bundle();
        args.putSerializable("driver_order_state", state);
        args.putString("FROM_TYPE", fromType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createBottomCardView() {
        // The card is inflated against flBottomCard with attachToRoot false and returned rather
        // than attached here; all field lookups must finish before initBottomCard and before
        // refreshRideData reads these fields.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.ace, flBottomCard, false);
        etaView = view.findViewById(R.id.vToDesEta);
        normalCardLayout = view.findViewById(R.id.ll_normal_card);
        navCardLayout = view.findViewById(R.id.con_nav_card);
        etaDistanceNavText = view.findViewById(R.id.tvEtaDistanceNav);
        arriveTimeText = view.findViewById(R.id.tvArriveTime);
        confirmNavButton = view.findViewById(R.id.tv_confirm_nav);
        confirmNavButton.setText("到达目的地");
        confirmNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onArrivedAtDestination();
            }
        });
        call110Menu = view.findViewById(R.id.menuCall110);
        bottomResearchView = view.findViewById(R.id.bottomResearchView);
        // Research answers are submitted with the ride id read when the option is clicked, not
        // when the listener is created.
        bottomResearchView.setOnClickListener(new CarpoolResearchView.OnResearchClickListener() {
            @Override
            public void onResearchChoice(ResearchEntity researchEntity, int optionIndex) {
                interCityClickListener.submitResearch(interBusinessStats.getRideId(), researchEntity, optionIndex);
            }
        });
        bindCall110Menu(call110Menu);
        call110Menu.setArrowVisible(false);
        // Style 0 is requested here; getCardBackground may choose a different drawable for style 0
        // once navigation state or ride status 60 applies.
        imgBottomBg.setImageDrawable(getCardBackground(0));
        initBottomCard();
        return view;
    }

    @Override
    public int getBottomCardHeight() {
        // The 10dp reduction applies only to a positive height, so a zero or negative base value
        // passes through unchanged; for example 300px at density 3 becomes 300 - 30 = 270px.
        int height = super.getBottomCardHeight();
        if (height > 0) {
            height -= ScreenUtil.dpToPx(activity, 10);
        }
        return height;
    }

    @Override
    public void initTopBottomOffset() {
        setTopBottomOffset(ScreenUtil.dpToPx(activity, 25));
    }

    @Override
    public View createHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The header layout reuses the id bottomResearchView, so secondResearchView is a separate
        // instance from the bottom card's research view and gets the same submit callback.
        View headerView = inflater.inflate(R.layout.acg, recycleView, false);
        mainDetailView = headerView.findViewById(R.id.passengerOrderDetail1);
        mainDetailView.setBaseInfoInBottom(true);
        passengerDivider = headerView.findViewById(R.id.passengerDivider);
        takeMultiOrderView = headerView.findViewById(R.id.headerTakeMultiOrder);
        firstDetailStub = headerView.findViewById(R.id.passengerStub1);
        secondDetailStub = headerView.findViewById(R.id.passengerStub2);
        bindDetailView(mainDetailView);
        call110ViewMenu = headerView.findViewById(R.id.call110View);
        tollRoadMenu = headerView.findViewById(R.id.tollRoadView);
        secondResearchView = headerView.findViewById(R.id.bottomResearchView);
        if (secondResearchView != null){
            // A negative bottom margin of -10dp pulls the content below the header research view
            // up by that amount.
            int p = ScreenUtil.dpToPx(activity, -10);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) secondResearchView.getLayoutParams();
            layoutParams.bottomMargin = p;
            secondResearchView.setLayoutParams(layoutParams);

        }
        secondResearchView.setOnClickListener(new CarpoolResearchView.OnResearchClickListener() {
            @Override
            public void onResearchChoice(ResearchEntity researchEntity, int optionIndex) {
                interCityClickListener.submitResearch(interBusinessStats.getRideId(), researchEntity, optionIndex);
            }
        });
        takeMultiOrderView.setOnClickListener(v -> openMultiRideList());
        return headerView;
    }


    @Override
    public List<RideMultiViewEntity> buildMultiViewEntities() {
        List<RideMultiViewEntity> entities = new ArrayList<>();
        if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_ModifyBoundPhoneShow() == 1) {
            entities.add(createModifyPhoneEntity());
        }
        if (!isHighwayMode()) {
            entities.add(createTopMenuEntity());
        }
        if (interLoading.getRideModels().size() == 1) {
            entities.add(createPassengerEntity());
            if (!isHighwayMode()) {
                entities.add(new RideMultiViewEntity(211, 211));
            }
            RideMenuEntity bluetoothMenu = createBluetoothMenuEntity();
            if (bluetoothMenu != null) {
                entities.add(bluetoothMenu);
            }
            entities.add(new RideMultiViewEntity(212, 212));
        }
        entities.add(new RideMultiViewEntity(116, 116));
        return entities;
    }


    @Override
    public int computeCardHeight() {
        if (RideStateCache.isFullyActive(getContext())) {
            // 导航的卡片样式是等高的因此直接使用***PX
            int normalHeight = (int) ScreenUtil.dp2px(115);
            if (etaView.getVisibility() == View.VISIBLE) {
                normalHeight += (etaView.getMeasuredHeight() + (int) ScreenUtil.dp2px(12));
            } else {
                normalHeight += (int) ScreenUtil.dp2px(60);
            }
            return normalHeight;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isSctxRide() {
        // False when interBusinessStats is null; otherwise true only for a ride whose sctx_sdk
        // value is above zero.
        return interBusinessStats != null && interBusinessStats.getRide().getSctx_sdk() > 0;
    }

    @Override
    public void handleOrderState(DOrderState state) {
        refreshRideData();
        if (!(state instanceof DStatusState) && state instanceof DUpdateOrderState) {
            handleUpdateState((DUpdateOrderState) state);
        }
    }

    @Override
    public boolean isNavCardVisible() {
        // During full navigation this is false no matter what the research view shows; otherwise
        // it follows the bottom research view's visibility.
        if (RideStateCache.isFullyActive(getContext())) {
            // 用了内部导航，也不展示研究卡
            return false;
        }
        return bottomResearchView != null && bottomResearchView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshRideEntities() {
        // Requests extra fees for the entities at indices 0, 1 and 2 in one call, and is skipped
        // while no click listener is set.
        if (interCityClickListener != null) {
            interCityClickListener.requestDriverExtraFeeMulti(false,
                    interLoading.getRideEntity(0),
                    interLoading.getRideEntity(1),
                    interLoading.getRideEntity(2)
            );
        }
    }

    /**
     * Central refresh: updateConfirmButton must run first because it writes currentStatus, which
     * the one-time block below compares with preStatus.
     */
    private void refreshRideData() {
        updateConfirmButton(interBusinessStats);
        // Binds the ride directly only when there is exactly one ride model, matching
        // buildMultiViewEntities, which adds the passenger rows only in that case.
        if (interLoading.getRideModels().size() == 1) {
            rideAdapter.setRide(interBusinessStats.getRide());
        }
        etaView.setRideEntity(interBusinessStats.getRide(), autoScroll != null);
        etaView.setTitle("");
        etaView.setColor(ContextCompat.getColor(activity, R.color.oj));
        updateRideInfo(interBusinessStats.getRide());
        // A missing extra ride model contributes status 0, so the main card is told 0 for each
        // absent companion ride.
        int firstStatus = autoScroll != null ? autoScroll.getStatus() : 0;
        int secondStatus = secondRideModel != null ? secondRideModel.getStatus() : 0;
        mainDetailView.setData(interBusinessStats, firstStatus, secondStatus, 11);
        if (autoScroll != null) {
            if (firstExtraCard == null) {
                firstExtraCard = firstDetailStub.inflate();
                firstExtraDetailView = firstExtraCard.findViewById(R.id.passengerOrderDetail2);
                firstCompleteRideView = firstExtraCard.findViewById(R.id.passengerCompleteOrderDetail);
                bindDetailView(firstExtraDetailView);
                bindCompleteView(firstCompleteRideView);
            }
            // The other two models are passed so each extra card receives the statuses of its
            // companion rides; data here is autoScroll itself.
            bindPassengerCard(firstExtraDetailView, firstCompleteRideView, autoScroll, interBusinessStats, secondRideModel);
        } else {
            if (firstExtraCard != null) {
                firstExtraCard.setVisibility(View.GONE);
            }
        }
        if (secondRideModel != null) {
            if (secondExtraCard == null) {
                secondExtraCard = secondDetailStub.inflate();
                secondExtraDetailView = secondExtraCard.findViewById(R.id.passengerOrderDetail2);
                secondCompleteRideView = secondExtraCard.findViewById(R.id.passengerCompleteOrderDetail);
                bindDetailView(secondExtraDetailView);
                bindCompleteView(secondCompleteRideView);
            }
            // Mirror of the autoScroll case, with secondRideModel as the card's own data and
            // autoScroll as the other companion.
            bindPassengerCard(secondExtraDetailView, secondCompleteRideView, secondRideModel, interBusinessStats, autoScroll);
        } else {
            if (secondExtraCard != null) {
                secondExtraCard.setVisibility(View.GONE);
            }
        }
        // 拼车非特价单，且有多单时，展示乘客详细信息时
        passengerDivider.setVisibility(isCarpoolRide() && interBusinessStats.getRide().getSpecial_ride_type() == 0 ? View.VISIBLE : View.GONE);
        bindMultiOrderView(takeMultiOrderView, interBusinessStats.getRideResp().getMulti_ride_snap());
        if (activity instanceof DOrderDetailActivity) {
            // Example: status 40 or 60 shows the time in the title bar, status 50 and anything
            // below 40 hide it.
            boolean showTime = interBusinessStats.getStatus() >= 40 &&
                    interBusinessStats.getStatus() != 50;
            ((DOrderDetailActivity) activity).updateTitleBar(
                    interBusinessStats.getRide().getTitle(),
                    interBusinessStats.getRide().getSub_title(), showTime);
        }
        if (interBusinessStats != null && interBusinessStats.getRide() != null) {
            topTitleView.setTitle(
                    interBusinessStats.getRide().getTitle(),
                    interBusinessStats.getRide().getTitle_ext(),
                    interBusinessStats.getRide().getBottom_tips());
        }
        AppLogger.INSTANCE.d("OrderService",
                "AdErrorTest: ToDesFragment: setData(): currentStatus = " +
                        currentStatus + "; preStatus = " + preStatus);
        //状态更新，则更新布局；否则什么都不做
        if (interBusinessStats != null && interBusinessStats.getRide() != null &&
                preStatus != currentStatus) {
            interCityClickListener.requestResearchList(interBusinessStats.getRideId());
            interCityClickListener.requestSceneNight(interBusinessStats.getRideId());
            interCityClickListener.requestDriverAd(interBusinessStats.getRide());
            // Free-charge and extra-fee requests are made only when there is no autoScroll model,
            // i.e. only for the main ride alone.
            if (autoScroll == null) {
                String fromType = null;
                if (getArguments() != null) {
                    fromType = getArguments().getString("FROM_TYPE");
                }
                // A FROM_TYPE of "34" sends "single"; any other value, including a missing
                // argument or null, sends "multi".
                interCityClickListener.requestFreeCharge(interBusinessStats.getRideId(), ("34".equals(fromType) ? "single" : "multi"));
                interCityClickListener.requestDriverExtraFee(false, interBusinessStats.getRide());
            }
            rideAdapter.setSortType(currentStatus);
            // 手动滚动到顶端
            flCard.fling(0);
            flCard.scrollTo(0, 0);
            requestedOther.setState(getInitialCardState());
            preStatus = currentStatus;
        }
        // This only ever makes overviewBinder visible; nothing in this method hides it for a ride
        // that is not sctx.
        if (isSctxRide() && overviewBinder != null) {
            overviewBinder.setVisibility(View.VISIBLE);
        }
        // Both run on every refresh, so the arriveStart event is reported each time
        // refreshRideData runs, not once per status.
        updateLayoutForNav();
        reportArriveEvent();
    }

    @Override
    public int getExtraBottomHeight() {
        return 0;
    }

    @Override
    public void updateLayoutForNav() {
        super.updateLayoutForNav();
        boolean nav = RideStateCache.isFullyActive(getContext());
        if (nav) {
            secureFlagView.setPadding(secureFlagView.getPaddingLeft(), secureFlagView.getPaddingTop(), ScreenUtil.dpToPx(getContext(), 130), secureFlagView.getPaddingBottom());
        } else {
            secureFlagView.setPadding(secureFlagView.getPaddingLeft(), secureFlagView.getPaddingTop(), ScreenUtil.dpToPx(getContext(), 110), secureFlagView.getPaddingBottom());
        }
        if (nav) {
            normalCardLayout.setVisibility(View.GONE);
            navCardLayout.setVisibility(View.VISIBLE);
            etaView.setVisibility(View.GONE);
            ((DOrderDetailActivity) activity).dismissInnerNavi();
            btConfirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        } else {
            normalCardLayout.setVisibility(View.VISIBLE);
            navCardLayout.setVisibility(View.GONE);
            etaView.setVisibility(View.VISIBLE);
            btConfirm.setBackgroundResource(R.drawable.a8b);
        }
        if (nav) {
            call110Menu.setVisibility(View.GONE);
            // In navigation the bottom card gets no top margin; outside it the margin is 10dp.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) flBottomCard.getLayoutParams();
            p.topMargin = ScreenUtil.dpToPx(activity, 0);
            flBottomCard.setLayoutParams(p);
        } else {
            call110Menu.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) call110Menu.getLayoutParams();
            layoutParams.bottomMargin = 0;
            // The research view's 28dp bottom margin is applied only while it is visible, the same
            // rule setResearchData uses.
            if (bottomResearchView != null && bottomResearchView.getVisibility() == View.VISIBLE) {
                layoutParams = (ViewGroup.MarginLayoutParams) bottomResearchView.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = ScreenUtil.dpToPx(activity, 28);
                bottomResearchView.setLayoutParams(layoutParams);
            }
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) flBottomCard.getLayoutParams();
            p.topMargin = ScreenUtil.dpToPx(activity, 10);
            flBottomCard.setLayoutParams(p);
        }
    }

    @Override
    public Drawable getCardBackground(int isSingle) {
        if (isHighlightMode() && RideStateCache.isFullyActive(getContext())) {
            if (isSingle == 0) {
                return ContextCompat.getDrawable(activity, R.drawable.apm);
            }
        }
        if (isSingle == 0) {
            if (RideStateCache.isFullyActive(getContext())) {
                return ContextCompat.getDrawable(activity, R.drawable.apj);
            } else {
                if (interBusinessStats == null || interBusinessStats.getRide() == null) {
                    return ContextCompat.getDrawable(activity, R.drawable.c40);
                } else {
                    int status = interBusinessStats.getStatus();
                    if (status == 60) {
                        return ContextCompat.getDrawable(activity, R.drawable.c3z);
                    } else {
                        return ContextCompat.getDrawable(activity, R.drawable.c40);
                    }
                }
            }
        } else {
            if (interBusinessStats == null || interBusinessStats.getRide() == null) {
                return ContextCompat.getDrawable(activity, R.drawable.c3q);
            } else {
                int status = interBusinessStats.getStatus();
                if (status == 60) {
                    return ContextCompat.getDrawable(activity, R.drawable.c3p);
                } else {
                    return ContextCompat.getDrawable(activity, R.drawable.c3q);
                }
            }
        }
    }

    @Override
    public void updateHighwayEntrance(boolean isHighWayEntrance, int count, boolean hasPay, int totalFee) {
        if (mainDetailView != null) {
            mainDetailView.setHighWayEntranceVisibility(isHighwayMode());
        }
        if (firstExtraDetailView != null) {
            firstExtraDetailView.setHighWayEntranceVisibility(isHighwayMode());
        }
        if (secondExtraDetailView != null) {
            secondExtraDetailView.setHighWayEntranceVisibility(isHighwayMode());
        }
        if (firstCompleteRideView != null) {
            firstCompleteRideView.setHighWayEntranceVisibility(isHighwayMode());
        }
        if (secondCompleteRideView != null) {
            secondCompleteRideView.setHighWayEntranceVisibility(isHighwayMode());
        }
        rideAdapter.setMultiViewEntities(buildMultiViewEntities());
        rideAdapter.notifyDataSetChanged();

        // In highway mode both header menus are rebound each call, so the toll menu's text and
        // click action follow the latest count and hasPay.
        if (isHighwayMode()) {
            call110ViewMenu.setVisibility(View.VISIBLE);
            bindCall110Menu(call110ViewMenu);
            call110ViewMenu.setArrowVisible(false);
            tollRoadMenu.setVisibility(View.VISIBLE);
            bindTollRoadMenu(tollRoadMenu, count, hasPay);
        } else {
            call110ViewMenu.setVisibility(View.GONE);
            tollRoadMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 拼车时处理拼车多单view
     *
     * @param takeMultiOrderView 拼车多单view
     */
    private void bindMultiOrderView(@Nullable DriverTakeMultiOrderView takeMultiOrderView, @Nullable List<String> multiSnap) {
        // A null view is ignored so callers can pass a header view that may not exist.
        if (takeMultiOrderView == null) {
            return;
        }
        // Shown only for a carpool ride whose special type is 0; the multi-order type is 2 for the
        // first order and 3 otherwise, the same codes openMultiRideList tracks.
        if (isCarpoolRide() && interBusinessStats.getRide().getSpecial_ride_type() == 0) {
            boolean isFirstRide = DOrderBaseFragment.isFirstOrder(interBusinessStats);
            setMultiOrderType(isFirstRide ? 2 : 3);
            takeMultiOrderView.setMultiData(multiSnap, isFirstRide, 0);
            takeMultiOrderView.setVisibility(View.VISIBLE);
        } else {
            takeMultiOrderView.setVisibility(View.GONE);
        }
    }

    private void openMultiRideList() {
        // Does nothing without a ride; the tracked size is 0 when the snapshot list is null or
        // empty.
        if (interBusinessStats == null || interBusinessStats.getRide() == null) {
            return;
        }
        boolean isFirstOrder = DOrderBaseFragment.isFirstOrder(interBusinessStats);
        int size = 0;
        if (interBusinessStats.getRideResp() != null && !CollectionUtils.isEmpty(interBusinessStats.getRideResp().getMulti_ride_snap())) {
            size = interBusinessStats.getRideResp().getMulti_ride_snap().size();
        }
        trackMultiOrderClick(isFirstOrder ? 2 : 3,
                interBusinessStats.getRide(), size, interBusinessStats.getRideResp().getTrack_route_from());
        // With a second ride the list is opened with both rides and the first flag true; otherwise
        // only the main ride is passed with the flag false.
        if (autoScroll != null && autoScroll.getRide() != null) {
            ThreshDMultiListActivity.startWithRides(
                    activity,
                    true,
                    true,
                    interBusinessStats.getRide(),
                    autoScroll.getRide()
            );
        } else {
            ThreshDMultiListActivity.startWithRides(
                    activity,
                    false,
                    true,
                    interBusinessStats.getRide()
            );
        }
    }

    /**
     * 处理 state 发来的更新状态
     *
     * @param updateState 更新状态
     */
    private void handleUpdateState(@NonNull DUpdateOrderState updateState) {
        // The finish event is reported with code 0 and an empty message, and the loading state
        // cleared, before the response is examined, so both happen on failure too.
        final BaseEntity responseEntity = updateState.getUpdateStatusResponse();

        reportArriveFinish(0, "");
        if (btConfirm != null) {
            btConfirm.setLoading(false);
        }
        if (responseEntity != null && responseEntity.isSuccess()) {
            // Only a successful response saves the ride, and only when the host activity
            // implements DriverRideView.
            if (activity instanceof DriverRideView) {
                ((DriverRideView) activity).saveRide(interBusinessStats.getRide());
            }
            if (currentStatus >= 50 && currentStatus <= 60) {
                // 状态在 50 到 60 之间时刷新进行中的行程
                GlobalProcessingRideStore.getInstance().loadProcessingRide();
            }
        }
    }

    /**
     * 更新 ETA 信息
     *
     * @param eta 剩余时间
     * @param distance 剩余距离
     */
    @Override
    public void setEtaInfo(float eta, int distance) {
        // Returns early when the fragment is not attached, so a late ETA update does not reach
        // detached views.
        if (!isAdded()) {
            return;
        }
        if (etaView != null) {
            etaView.setEtaInfo(eta, distance);
        }
        // 导航状态下设置距离和时间
        if (etaDistanceNavText != null && arriveTimeText != null) {
            // Both the normal ETA view and the navigation texts are updated, so whichever card
            // updateLayoutForNav shows already holds the latest values.
            bindNavEta(eta, distance, etaDistanceNavText, arriveTimeText);
        }
    }

    /**
     * 进行车流研究问卷数据填充
     *
     * @param researchData 研究问卷实体
     */
    @Override
    public void setResearchData(ResearchEntity researchData, int index, boolean isSingle, boolean isTrafficIntercept) {
        // Both views get mode 2; the show event is reported only for a non-single survey with
        // data, with position 0 for the bottom view and 1 for the header view.
        if (null != bottomResearchView){
            bottomResearchView.setData(2, researchData, index, isTrafficIntercept);
            if (null != researchData && !isSingle){
                reportResearchShow(researchData, 0);
            }
            // The 28dp bottom margin is set only outside full navigation and only while the view
            // is visible.
            if (!RideStateCache.isFullyActive(getContext())) {
                if (bottomResearchView.getVisibility() == View.VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomResearchView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = ScreenUtil.dpToPx(activity, 28);
                    bottomResearchView.setLayoutParams(layoutParams);
                }
            }
        }
        if (null != secondResearchView){
            secondResearchView.setData(2, researchData, index, isTrafficIntercept);
            if (null != researchData && !isSingle){
                reportResearchShow(researchData, 1);
            }

        }
    }

    @Override
    public void setResearchDataSingle(ResearchEntity researchData, int index, boolean isTrafficIntercept) {
        super.setResearchDataSingle(researchData, index, isTrafficIntercept);
        if (null != bottomResearchView) {
            bottomResearchView.setData(1, researchData, index, isTrafficIntercept);
        }
        if (null != secondResearchView){
            secondResearchView.setData(2, researchData, index, isTrafficIntercept);
        }
    }

    /**
     * Routes menu callbacks to the shared menu handlers; the cast requires the host activity to be
     * a BaseOrderDetailActivity.
     */
    private void bindDetailView(PassengerDetailInfoView view) {
        view.setOnMenuClickListener(new PassengerDetailInfoView.MenuClickListener() {
            @Override
            public void onMenuItemClick(int menuId, RideEntity rideEntity) {
                handleMenuClick(menuId, rideEntity);
            }

            @Override
            public void onMenuListClick(List<BottomBtnMenuLayout.MenuItem> menuLists, RideEntity rideEntity) {
                handleMenuListClick(menuLists, rideEntity);
            }

        });
        view.setActivity((BaseOrderDetailActivity) activity);
    }

    /**
     * Completed-ride cards also expose a detail entrance, whose click opens that ride's detail
     * through openRideDetail.
     */
    private void bindCompleteView(PassengerCompleteRideInfoView view) {
        view.setDetailEntranceVisibility(true);
        view.setOnMenuClickListener(new PassengerCompleteRideInfoView.MenuListener() {
            @Override
            public void onItemClick(int menuId, RideEntity rideEntity) {
                handleMenuClick(menuId, rideEntity);
            }

            @Override
            public void onMenuClick(List<BottomBtnMenuLayout.MenuItem> menuLists, RideEntity rideEntity) {
                handleMenuListClick(menuLists, rideEntity);
            }

            @Override
            public void onDetailClick(DRideModel orderModel) {
                openRideDetail(orderModel);
            }
        });
        view.setEvaluateClickListener((rate, rideEntity) -> {
            // Evaluation clicks are ignored unless pendingRefresh is true; rate 3 goes to
            // handleEvaluate, and other rates open the evaluation page with rate == 2 as its flag,
            // e.g. rate 2 passes true and rate 1 passes false.
            if (pendingRefresh) {
                if (rate == 3) {
                    handleEvaluate(rideEntity);
                } else {
                    // The passenger's logo and gender come from the ride's passenger info object,
                    // which is read without a null check.
                    V3UserSimpleInfoEntity rideEntityPassengerUserInfo = rideEntity.getPassenger_user_info();
                    CarpoolEvaluateActivity.start(
                            activity,
                            rate == 2,
                            rideEntity.getId(),
                            rideEntityPassengerUserInfo.getLogourl(),
                            rideEntityPassengerUserInfo.getGender(),
                            1,
                            rideEntity.getCidForPassenger());
                }
            }
        });
        view.setActivity((BaseOrderDetailActivity) activity);
    }

    /**
     * Exactly one of the two views is visible afterwards: status below 70 shows the detail view,
     * 70 and above the completed view; for example status 60 shows details and 70 shows the
     * completed card.
     */
    private void bindPassengerCard(PassengerDetailInfoView normalView, PassengerCompleteRideInfoView completeRideInfoView,
                   DRideModel data,
                   DRideModel firstModel, DRideModel secondModel) {
        int firstStatus = firstModel != null ? firstModel.getStatus() : 0;
        int secondStatus = secondModel != null ? secondModel.getStatus() : 0;
        if (data.getStatus() < 70) {
            normalView.setData(data, firstStatus, secondStatus, 11);
            normalView.setVisibility(View.VISIBLE);
            completeRideInfoView.setVisibility(View.GONE);
        } else {
            completeRideInfoView.setData(data, firstStatus, secondStatus, 11);
            completeRideInfoView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the flag before showing the dialog; only the positive button moves the order to status
     * 70.
     */
    private void showEndTripDialog() {
        wrongPositionFlag = true;
        new AlertDialog.Builder()
                .setTitle("尚未到达目的地，\n是否要结束当前行程？")
                .setMessage("在准确位置确认到达，将有助于车费快速到账。")
                .setStyle(1)
                .setNegativeText("稍后再说")
                .setPositiveText("仍要结束行程")
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateOrderStatus(70);
                    }
                })
                .build()
                .show(getChildFragmentManager(), AlertDialog.class.getSimpleName());
    }

    @Override
    public void onArrivedAtDestination() {
        super.onArrivedAtDestination();
        if (arrivalChecker.isGpsEnabled()) {
            // The threshold comes from remote config; if the driver is beyond it from the
            // destination point the confirmation dialog appears, otherwise the status goes to 70
            // directly with the flag cleared.
            int distance = DynamicConfigManager.getInstance().getConfig().getDriverArrivePassengerEndDistance();
            if (MapPointUtils.isBeyondDistance(interBusinessStats.getToPoi(), distance)) {
                showEndTripDialog();
            } else {
                wrongPositionFlag = false;
                updateOrderStatus(70);
            }
        } else {
            arrivalChecker.showPermissionDialogByRole(driverRoleKey, 2);
        }
    }

    /**
     * The ride id is parsed as a long; any exception, such as a non-numeric id, is swallowed and
     * neither event is sent.
     */
    private void reportArriveEvent() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", Long.parseLong(interBusinessStats.getRideId()));
            AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_arriveStart_pGetin", params);
            RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_arriveStart_pGetin", params);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
    }

    /**
     * Holds at most one deferred arrival; non-null means an ON_RESUME observer is already
     * registered.
     */
    private LifecycleEventObserver pendingArrivedObserver;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArrived(ArrivedEvent event) {
        if (getLifecycle() == null) {
            return;
        }
        // While the fragment is not resumed, the arrival is deferred until the next ON_RESUME.
        // Events received meanwhile share one pending observer, which removes itself after firing.
        if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            if (pendingArrivedObserver != null) {
                return;
            }
            pendingArrivedObserver = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        // The field is cleared before arrival runs, so an event arriving during
                        // that call can register a new observer; this observer then removes
                        // itself.
                        pendingArrivedObserver = null;
                        onArrivedAtDestination();
                        getLifecycle().removeObserver(this);
                    }
                }
            };
            getLifecycle().addObserver(pendingArrivedObserver);
        } else {
            onArrivedAtDestination();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        arrivalChecker = new LocationPermissionHelper(getActivity());
        rideAdapter.setMenuExpanded(true);
        bottomNavAlphaDivider.setBackground(ResourcesCompat.getDrawable(getResources(), isHighlightMode() ? R.drawable.cb5 : R.drawable.bz7, null));
        bottomNavBg.setBackgroundColor(getResources().getColor(isHighlightMode() ? R.color.cn : R.color.a_z, null));
        ivNavBack.setImageResource(isHighlightMode() ? R.drawable.b4a : R.drawable.b4_);
        tvNavBottomState.setTextColor(getResources().getColor(R.color.a_z, null));
        tvNavBottomDown.setTextColor(getResources().getColor(R.color.a_z, null));
        confirmNavButton.setBackgroundResource(R.drawable.awc);
        confirmNavButton.setTextColor(getResources().getColor(R.color.a_z));
        btConfirm.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        btConfirm.setTextColor(getResources().getColor(R.color.a_z));
        btConfirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        btConfirm.setVisibility(View.VISIBLE);
        flBtConfirmDvrReceivePsg.setVisibility(View.GONE);
        setNavBarEnabled(true);
        if (topTitleView != null && topTitleView.getTitleBgView() != null) {
            ((ViewGroup.MarginLayoutParams) topTitleView.getTitleBgView().getLayoutParams()).leftMargin = ScreenUtil.dpToPx(getContext(), 16);
        }
        refreshRideData();
        initNavigation();
        // When needLoadRides is true the extra fees for the first three ride entities are
        // requested at once instead of waiting for refreshRideEntities.
        if (needLoadRides()) {
            interCityClickListener.requestDriverExtraFeeMulti(false,
                    interLoading.getRideEntity(0),
                    interLoading.getRideEntity(1),
                    interLoading.getRideEntity(2)
            );
        }
        if (null != flBack) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) flBack.getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dpToPx(activity, 7);
            flBack.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibility, boolean oldVisibility) {
        super.onVisibilityChanged(isVisibility, oldVisibility);
        if (isVisibility) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    ((DOrderDetailActivity) activity).dismissInnerNavi();
                    return false;
                }
            });
        }
    }

    @Override
    public void onStatusTextChanged(String etaTips, boolean isShowETA) {
    }

    /**
     * Null input leaves currentStatus untouched; the button and nav texts change only at status
     * 60, for example a passenger name A gives "到达「A」的目的地", and other statuses keep whatever text
     * was set before.
     */
    private void updateConfirmButton(DRideModel rm) {
        if (rm != null) {
            AppLogger.INSTANCE.d("OrderService",
                    "AdErrorTest: ToDesFragment: updateConfirm(): currentStatus = " +
                            rm.getStatus() + "; preStatus = " + preStatus);
            currentStatus = rm.getStatus();
            String name = rm.getPsgInfoModel().getName();
            if (currentStatus == 60) {
                btConfirm.setText(String.format("到达「%s」的目的地", name));
                tvNavBottomState.setText("已送达目的地");
            }
        }
    }

    @Override
    public void applyNavTheme(boolean isHighlight) {
        super.applyNavTheme(isHighlight);
        etaDistanceNavText.setTextColor(getResources().getColor(isHighlight ? R.color.a_z : R.color.cv, null));
        arriveTimeText.setTextColor(getResources().getColor(isHighlight ? R.color.a_z : R.color.cv, null));
        etaView.setHighlight(isHighlight);
        bottomResearchView.applyTheme(isHighlight);

        confirmNavButton.setBackgroundResource(isHighlight ? R.drawable.awd : R.drawable.awc);
        bottomNavAlphaDivider.setBackground(ResourcesCompat.getDrawable(getResources(), isHighlight ? R.drawable.cb5 : R.drawable.bz7, null));
        bottomNavBg.setBackgroundColor(getResources().getColor(isHighlight ? R.color.cn : R.color.a_z, null));
        ivNavBack.setImageResource(isHighlight ? R.drawable.b4a : R.drawable.b4_);
        tvNavBottomState.setBackgroundResource(isHighlight ? R.drawable.a2e : R.drawable.public_button_morandi_grey_normal_bg);
        tvNavBottomDown.setBackgroundResource(isHighlight ? R.drawable.a2e : R.drawable.public_button_morandi_grey_normal_bg);

        adjustNavBottomLayout();
    }

    private void adjustNavBottomLayout() {
        // Fixes the nav state button at 72dp high with a 10dp bottom margin in both themes.
        ConstraintLayout.LayoutParams navConfirmLp = (ConstraintLayout.LayoutParams) tvNavBottomState.getLayoutParams();
        navConfirmLp.height = ScreenUtil.dpToPx(getActivity(), 72);
        navConfirmLp.bottomMargin = ScreenUtil.dpToPx(getActivity(), 10);
        tvNavBottomState.setLayoutParams(navConfirmLp);
    }

    /**
     * wrongPositionFlag picks the event and track names; code and msg are sent with the order id,
     * and any exception (for example from parsing the ride id) is printed rather than thrown.
     */
    private void reportArriveFinish(int to, String key) {
        try {
            String page;
            String track;
            if(wrongPositionFlag){
                page = "ckd_service_sfc_driver_click_arriveFinish_wrongPosition";
                track = "T_ckd_service_sfc_driver_click_arriveFinish_wrongPosition";
            }else{
                page = "ckd_service_sfc_driver_click_arriveFinish";
                track = "T_ckd_service_sfc_driver_click_arriveFinish";
            }
            if (TextUtils.isEmpty(page)) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", Long.parseLong(interBusinessStats.getRideId()));
            params.put("code", to);
            params.put("msg", key);

            AdReporter.onEvent(activity, page, params);

            if (!TextUtils.isEmpty(page)) {
                RestNetClient.getInstance().reportTrack(track, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for both the bottom and the header 110 menus; the click reads the current ride when
     * tapped, not when bound.
     */
    private void bindCall110Menu(RideOperationMenu menu) {
        RideMenuEntity entity = new RideMenuEntity("如遇危险，请向警方求助", "确保自身安全的情况下寻求帮助。",
                "拨打110", R.id.menu_call_police, 0);
        entity.setUserBtStyle(true);
        entity.setGoTextColor(ContextCompat.getColor(activity, R.color.ml));
        entity.setGoBgRes(R.drawable.a5_);
        menu.setData(entity);
        menu.setOnClickListener(v -> {
            handleMenuClick(R.id.menu_call_police, interBusinessStats.getRide());
        });
    }

    /**
     * Three cases: count above 0 and paid shows the wallet text and opens the account page with 2;
     * count above 0 and unpaid shows details; count 0 or below offers to start collection. The
     * latter two clicks go to handleMenuClick, and count and hasPay are fixed at bind time until
     * the menu is rebound.
     */
    private void bindTollRoadMenu(RideOperationMenu menu, int count, boolean hasPay) {
        RideMenuEntity roadEntity;
        if (count > 0) {
            if (hasPay) {
                roadEntity = new RideMenuEntity(ResourceUtil.getInstance().getFormattedString(R.string.ky, NumberFormatUtil.formatIntHundredths(count)),
                        ResourceUtil.getInstance().getString(R.string.kx), "查看钱包", R.id.menu_toll_road, 1049);
            } else {
                roadEntity = new RideMenuEntity(ResourceUtil.getInstance().getFormattedString(R.string.lj, NumberFormatUtil.formatIntHundredths(count)),
                        ResourceUtil.getInstance().getString(R.string.l0), "查看详情", R.id.menu_toll_road, 1049);
            }
        } else {
            roadEntity = new RideMenuEntity(ResourceUtil.getInstance().getString(R.string.l2),
                    ResourceUtil.getInstance().getString(R.string.l0), "发起收款", R.id.menu_toll_road, 1049);
        }
        roadEntity.setUserBtStyle(true);
        roadEntity.setShowExtraFeeRule(true);
        roadEntity.setShowBottomDivider(true);
        roadEntity.setGoBgRes(R.drawable.e3);
        roadEntity.setGoTextColor(getResources().getColor(R.color.a_z));
        menu.setData(roadEntity);
        menu.setOnClickListener(v -> {
            if (count > 0 && hasPay) {
                AccountActivity.start(getActivity(), 2);
            } else {
                handleMenuClick(R.id.menu_toll_road, interBusinessStats.getRide());
            }
        });
    }
}
