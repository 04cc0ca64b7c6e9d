/*
 * Drives the passenger booking panel for two modes, taxi and carpool/intercity, by sending every
 * mode-specific action to either a TaxiSubmitController or a PassengerPlaceAnOrderHelper, chosen
 * by the taxiMode flag. The flag is set by ensureTaxiHelper and ensurePlaceOrderHelper, so one of
 * them must run before the dispatch methods are used. An order flow starts in showSubmitInfoView:
 * in carpool mode it first asks TalreVexTypeRequester for the ride type, then startOrderFlow
 * resets the per-flow state, slides the submit panel in, binds the matching sub view and loads
 * ads. Ad slots are named by short keys, and shownAdKeys remembers which slots have already run
 * their callback so they are not shown again in the same flow. Route choices arriving later go
 * through selectRoute and applyRouteSelection, which reuse the same helpers and views.
 */
package com.belralor.booking.home.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.http.ChannelHelper;
import app.net.NetClient;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RideCanceledEvent;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.helper.PassengerPlaceAnOrderHelper;
import com.belralor.booking.passenger.widget.BaseNewPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.InterCityNewSubmitInfoView;
import com.belralor.booking.passenger.widget.IntercitySubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoViewV1;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart13InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart1InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart2InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart3InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart4InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart5InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart8InfoView;
import com.belralor.booking.taxi.helper.TaxiSubmitController;
import com.belralor.booking.taxi.widget.TaxiPaymentView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.TalreVexTypeRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.tracking.OrderEventTracker2;
import app.tracking.RideTrackEvents;

import home.HomeView;

import passenger.view.InsidePassengerCallBack;
import passenger.view.MapHost;
import passenger.view.ExpandListener;
import passenger.view.PassengerOrderView;
import passenger.view.SubmitInfoHost;
import passenger.view.SubmitInfoProvider;
import passenger.view.TaxiWidgetHost;
import passenger.view.ViewLifecycle;

/**
 * Implements the submit panel's callback interfaces, so the panel and both helpers call back into
 * this object for map padding, ad display and the current sub view.
 */
public class PassengerOrderController implements SubmitInfoProvider, TaxiWidgetHost, ViewLifecycle, PassengerOrderView {

    /**
     * Shared panel that holds either the taxi widget or a passenger sub view; nearly every method
     * reads or resets it, so it must be non-null once constructed.
     */
    public SubmitInfoView submitInfoView;
    public MapHost mapCallback;
    public Activity activity;

    /**
     * Created lazily by ensurePlaceOrderHelper; the carpool branches of the dispatch methods use
     * it without a null check, so they need that call first.
     */
    public PassengerPlaceAnOrderHelper placeOrderHelper;
    /**
     * Created lazily by ensureTaxiHelper; the taxi branches assume it exists whenever taxiMode is
     * true.
     */
    public TaxiSubmitController taxiHelper;
    public LocationPermissionHelper driverHelper;
    public ExpandListener animationCallback;
    /**
     * Set to true when showPassengerSubmitView binds a segmented view for plan 1, 3, 4 or 8.
     * applyPendingPassengerInfo reads it once and clears it.
     */
    public boolean partSubmitShown;

    public static PassengerOrderController instance;

    /**
     * Last route applied by applyRouteSelection.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Copy built by copyQuickOrderInfo. The asynchronous type-request callbacks in
     * showSubmitInfoView read this copy rather than the caller's object.
     */
    public QuickOrderInfo quickOrder;
    // 标记是否正在打车
    public boolean taxiMode = false;
    /**
     * Set in startOrderFlow to record which kind of order flow was started; each flow clears both
     * before setting one.
     */
    public boolean taxiOrderPending = false;
    public boolean carpoolOrderPending = false;
    /**
     * Set to true by selectRoute once a route is applied, directly in taxi mode or when the
     * carpool type response arrives.
     */
    public boolean pendingRoute = false;

    public SubmitInfoProvider adCallback;
    public TaxiWidgetHost listCallback;

    /**
     * Wrappers around in-flight ride-type requests. Calling setListener(null) on one makes its
     * late response do nothing, so only the latest request drives the panel. showSubmitInfoView
     * assigns pendingQuery and selectRoute assigns pendingQueryC, and all three are detached
     * together when a flow starts or resets.
     */
    public TalreVexTypeRequester.DelegatingTalreVexCallback pendingQuery;
    public TalreVexTypeRequester.DelegatingTalreVexCallback pendingQueryB;
    public TalreVexTypeRequester.DelegatingTalreVexCallback pendingQueryC;

    /**
     * Ad slot keys such as "bo-taxi" or "ri-inn" whose display callback has already run; only key
     * presence matters. startOrderFlow clears the map, so each slot can show once per flow.
     */
    public Map<String, String> shownAdKeys = new HashMap<>();
    /**
     * Ad results cached per mode, so refreshTaxiAds and refreshIntercityAds can redraw a mode
     * without a new request. startOrderFlow and setTalreVexType reset them.
     */
    public AdNewEntity taxiAdList;
    public AdNewEntity intercityAdList;
    public AdEntityVO taxiRideAd;
    public AdEntityVO intercityRideAd;

    /**
     * True while the ad list dialog is showing; getMapPadding uses it to choose the top view and
     * the padding offset.
     */
    public boolean adListVisible = false;
    /**
     * Gates onShow: true from startOrderFlow until resetOrderFlow, so the map is only re-fitted
     * while a flow is open.
     */
    public boolean orderFlowActive = false;
    /**
     * Limits the taxi strong popup to at most one per order flow; reset in startOrderFlow.
     */
    public boolean strongPopupShown = false;


    /**
     * Registers this controller as the panel's action callback and creates the location-permission
     * helper; neither order helper exists yet.
     */
    public PassengerOrderController(MapHost mapCallBack, SubmitInfoHost callBack, Activity activity) {
        this.activity = activity;
        this.mapCallback = mapCallBack;
        submitInfoView = callBack.getSubmitInfoView();
        submitInfoView.setActionCallback(this);
        driverHelper = new LocationPermissionHelper(activity);
    }

    /**
     * Null-tolerant check used when choosing the intercity or the regular sub view; a null entity
     * counts as false.
     */
    public static boolean isTalreVexType(TalreVexTypeEntity talreVexType) {
        return talreVexType != null && talreVexType.isTalreVexType();
    }

    // Returns {top, bottom} map padding; the top is measured from the map view to the bottom of topView
    public static int[] computeMapPadding(Context context, DiDaMapView mapView, View topView,
                                            int bottomHeight, int defaultLeft, int defaultRight,
                                            int paddingOffset, int topMapViewOffset) {
        // An unmeasured or missing map gives no usable coordinates, so the two defaults are
        // returned unchanged.
        if (mapView == null || mapView.getMeasuredHeight() <= 0) {
            return new int[] {defaultLeft, defaultRight};
        }
        // One two-element buffer is reused: first for the map's screen position, then overwritten
        // by the top view's window position.
        int[] location = new int[2];
        mapView.getLocationOnScreen(location);
        int mapY = location[1];

        int topViewBottom;
        if (topView != null) {
            topView.getLocationInWindow(location);
            topViewBottom = location[1] + topView.getMeasuredHeight();
        } else {
            // With no top view, the top edge falls back to the status bar height.
            topViewBottom = ScreenUtil.getStatusBarHeight(context);
        }

        // A card that has not been laid out reports 0, so the second default stands in before the
        // fixed offset is added. Example: bottomHeight 0, defaultRight 440, topMapViewOffset 35
        // gives 475.
        if (bottomHeight <= 0) {
            bottomHeight = defaultRight;
        }
        bottomHeight += topMapViewOffset;
        // Top padding is the gap from the map's top to the top view's bottom plus the offset.
        // Example: mapY 100, topViewBottom 300, paddingOffset 40 gives a top of 240.
        return new int[] {topViewBottom - mapY + paddingOffset, bottomHeight};
    }

    public static PassengerOrderController getInstance() {
        return instance != null ? instance : null;
    }

    /**
     * Slides from down by its own height over 600 ms, then reveals to and slides it up from its
     * own height over another 600 ms, about 1.2 s in total. If from is null, no animation starts,
     * so to is neither shown nor animated.
     */
    public final void animateSwitch(final View from, final View to, final boolean forward) {
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1),
                in = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
        out.setDuration(600);
        in.setDuration(600);
        // Fires only after the second half, so onDismissed follows the full switch.
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation anim) {
                if (animationCallback != null) {
                    animationCallback.onDismissed();
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationStart(Animation animation) {}
        });
        (out).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCallback != null) {
                    animationCallback.onExpandChanged(true);
                }
                if (from != null) {
                    from.setVisibility(View.GONE);
                }
                if (to != null) {
                    to.setVisibility(View.VISIBLE);
                    to.startAnimation(in);
                }
                if (forward) {
                    if (taxiMode) {
                        taxiHelper.moveMapToRoute();
                        taxiHelper.showStartEndMarkers();
                        // In taxi mode, a cancelled taxi also broadcasts a RideCanceledEvent
                        // tagged "taxi" once the route is drawn.
                        if (taxiHelper.isTaxiCancel()) {
                            EventBusHelper.post(new RideCanceledEvent("taxi"));
                        }
                    }else {
                        placeOrderHelper.showRouteOnMap();
                        placeOrderHelper.resetDriverCount();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        if (from != null) {
            from.startAnimation(out);
        }
    }

    /**
     * Creates the carpool helper on first use and always switches taxiMode off; it returns true on
     * every path. This object is passed as two of its callbacks.
     */
    public boolean ensurePlaceOrderHelper() {
        if (placeOrderHelper == null) {
            placeOrderHelper = new PassengerPlaceAnOrderHelper(this, mapCallback, this, activity, submitInfoView, true);
        }
        taxiMode = false;
        return true;
    }

    /**
     * Mirror of ensurePlaceOrderHelper: creates the taxi helper once and switches taxiMode on; it
     * always returns true.
     */
    public boolean ensureTaxiHelper() {
        if (taxiHelper == null) {
            taxiHelper = new TaxiSubmitController(this, mapCallback, this, activity, true);
        }
        taxiMode = true;
        return true;
    }

    /**
     * Installs the view in the panel, then hands the view that the panel reports back to the
     * helper, so both refer to the same sub view. Before the helper exists, only the panel is
     * updated.
     */
    public final void bindPassengerCallBack(InsidePassengerCallBack callBack) {
        if (submitInfoView == null) return;
        submitInfoView.setInsidePassengerCallBack(callBack);
        if (placeOrderHelper == null) return;
        IPassengerSubmitInfoView subInfoView = submitInfoView.getPassengerSubmitInfoView();
        placeOrderHelper.setSubmitInfoView(subInfoView);
    }

    /**
     * Reads the location status from whichever helper taxiMode selects; that helper must already
     * exist.
     */
    public int getCurrentStartIndex() {
        return taxiMode ? (taxiHelper.getLocationStatus()) :
                (placeOrderHelper.getLocationStatus());
    }

    public MapPointEntity getCurrentStartEntity() {
        return taxiMode ? (taxiHelper.getEndPoint()) :
                (placeOrderHelper.getEndPoint());
    }

    public MapPointEntity getCurrentEndEntity() {
        return taxiMode ? (taxiHelper.getStartPoint()) :
                (placeOrderHelper.getStartPoint());
    }

    /**
     * Unlike the plain field, this getter creates the helper if needed, but it also forces
     * taxiMode to false as a side effect.
     */
    public PassengerPlaceAnOrderHelper getPassengerHelper() {
        ensurePlaceOrderHelper();
        return placeOrderHelper;
    }

    /**
     * Ends the flow: clears orderFlowActive so onShow stops re-fitting the map, detaches every
     * pending type request so late replies are ignored, and clears the helper state for the
     * current mode. The switch back runs with forward false, so no route is drawn.
     */
    public void resetOrderFlow(View calledView) {
        orderFlowActive = false;
        if (pendingQuery != null) {
            pendingQuery.setListener(null);
        }
        if (pendingQueryB != null) {
            pendingQueryB.setListener(null);
        }
        if (pendingQueryC != null) {
            pendingQueryC.setListener(null);
        }
        if (taxiMode) {
            taxiHelper.resetLocationState();
        } else {
            placeOrderHelper.clearLoadingState();
        }
        animateSwitch(submitInfoView, calledView, false);
    }

    /**
     * Builds a new QuickOrderInfo from the given one field by field; quickInfo must be non-null.
     * startOrderFlow calls this again even when handed quickOrder itself.
     */
    public final void copyQuickOrderInfo(QuickOrderInfo quickInfo) {
        quickOrder = new QuickOrderInfo();
        quickOrder.setStartAddress(quickInfo.getStartAddress());
        quickOrder.setEndAddress(quickInfo.getEndAddress());
        quickOrder.setPassengerNumber(quickInfo.getPassengerNumber());
        quickOrder.setPlanStartTime(quickInfo.getPlanStartTime());
        quickOrder.setPlanStartTimeStr(quickInfo.getPlanStartTimeStr());
        quickOrder.setMap_boot_ad(quickInfo.getMap_boot_ad());
        quickOrder.setAcceptMore(quickInfo.isAcceptMore());
        quickOrder.setTimeType(quickInfo.getTimeType());
        quickOrder.setBusinessType(quickInfo.getBusinessType());
        quickOrder.setAdultNum(quickInfo.getAdultNum());
        quickOrder.setChildNum(quickInfo.getChildNum());
        quickOrder.setJuniorNum(quickInfo.getJuniorNum());
        quickOrder.setBabyNum(quickInfo.getBabyNum());
        quickOrder.setBundle(quickInfo.getBundle());
        quickOrder.setSelectDeadLineTime(quickInfo.getSelectDeadLineTime());
        quickOrder.setHighWaySelect(quickInfo.getHighWaySelect());
        quickOrder.setRemarks(quickInfo.getRemarks());
        quickOrder.setAutoShowSelectTime(quickInfo.isAutoShowSelectTime());
        quickOrder.setFromType(quickInfo.getFromType());
        quickOrder.setFromAfterCancelPush(quickInfo.isFromAfterCancelPush());
        quickOrder.setBottomString(quickInfo.getBottomString());
        quickOrder.setInterPlanStartTime(quickInfo.getInterPlanStartTime());
        quickOrder.setInterPlanEndTime(quickInfo.getInterPlanEndTime());
        quickOrder.setFromReBook(quickInfo.isFromReBook());
    }

    public final boolean isInterCardStyleNew() {
        // True only when the remote config value is exactly 1.
        return DynamicConfigManager.getInstance().getConfig().getPassengerBook_interCardStyleNew() == 1;
    }

    /**
     * Redraws cached intercity ads under the slot keys of the current ride type: "inn" variants
     * when the helper's isTalreVex is true, "int" otherwise.
     */
    public final void refreshIntercityAds() {
        showAdList(intercityAdList, placeOrderHelper.isTalreVex() ? "bo-inn" : "bo-int");
        showAdBanner(intercityRideAd, placeOrderHelper.isTalreVex() ? "ri-inn" : "ri-int");
    }

    public final void refreshTaxiAds() {
        showAdList(taxiAdList, "bo-taxi");
        // The highway tips and the taxi banner share the "ri-taxi" slot; non-empty tips text takes
        // precedence over the cached banner.
        if (TextUtils.isEmpty(taxiHelper.getHighwayTipsText())) {
            showAdBanner(taxiRideAd, "ri-taxi");
        } else {
            showHighWayTips("ri-taxi");
        }
    }

    /**
     * Both the "select_start" and "select_end" extras must be present; otherwise the result is
     * ignored.
     */
    public void onSelectResult(Intent pois) {
        MapPointEntity startEntity = (MapPointEntity) pois.getSerializableExtra("select_start");
        MapPointEntity endEntity = (MapPointEntity) pois.getSerializableExtra("select_end");
        if (startEntity == null || endEntity == null) {
            return;
        }
        selectRoute(startEntity, endEntity);
    }

    /**
     * Stores the route, then updates the panel for the current mode. In carpool mode talreVexType
     * must be non-null; selectRoute drops null responses before calling here.
     */
    public final void applyRouteSelection(MapPointEntity start, MapPointEntity end, TalreVexTypeEntity talreVexType) {
        startPoint = start;
        endPoint = end;
        if (taxiMode) {
            // The taxi view is rebuilt before the new points are set, so the taxi widget starts
            // clean.
            resetTaxiSubmitView();
            taxiHelper.setStartEndPoints(startPoint, endPoint);
            refreshTaxiAds();
        } else if (placeOrderHelper != null) {
            if (submitInfoView != null) {
                submitInfoView.setEcoType(talreVexType.getEco_ride_type());
                placeOrderHelper.setEcoType(talreVexType.getEco_ride_type());
            }
            // The sub view matching the ride type is bound before addresses are passed on, because
            // setting addresses works through the bound view.
            showPassengerSubmitView(talreVexType);
            placeOrderHelper.setRouteAddresses(start, end);
            // Must run after showPassengerSubmitView, which may have just set partSubmitShown.
            applyPendingPassengerInfo(start, end, talreVexType);
            placeOrderHelper.onTalreVexTypeChanged(talreVexType);
            placeOrderHelper.setOrderAddresses(start, end, talreVexType);
        }
    }

    @Override
    public TaxiPaymentView getTaxiWidget() {
        return submitInfoView.getTaxiSubmitInfoView();
    }

    /**
     * Asynchronous GET to "ad/event" with the type and position as query parameters; callback must
     * be non-null because it is invoked without a check.
     */
    public void fetchAdEvent(String type, String position, final AdEventCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_type", type);
        params.put("ad_position", position);
        ChannelHelper.getInstance().getAsync("ad/event", params, new NetClient.ResultCallback<AdListEntity>() {
            @Override
            public void onResponse(AdListEntity entity) {
                callback.onAdEventLoaded(entity);
            }
        });
    }

    @Override
    public void onShow() {
        // Only re-fits the map while a flow is open; showAdList calls this after changing
        // adListVisible, which getMapPadding reads.
        if (!orderFlowActive) return;
        if (taxiMode) {
            if (taxiHelper != null) {
                taxiHelper.moveMapToRoute();
            }
        } else if (placeOrderHelper != null) {
            placeOrderHelper.showRouteOnMap();
        }
    }

    /**
     * Maps the helper state to the order type sent with the request: no helper gives 0, a helper
     * whose isTalreVex is false gives 2, and true gives 1.
     */
    public void fetchAds(String type, String position, final AdListCallback callback) {
        int orderType = 0;
        if (placeOrderHelper == null) {
            orderType = 0;
        }else if (!placeOrderHelper.isTalreVex()) {
            orderType = 2;
        }else {
            orderType = 1;
        }
        new AdRequest.AdRequestBuilder()
                .setCurrTab(1)
                .setAdType(type)
                .setOrderType(orderType)
                .setAdPosition(position)
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity entity) {
                        // A null callback simply discards the response.
                        if (callback != null) {
                            callback.onAdLoaded(entity);
                        }
                    }
                });
    }

    @Override
    public boolean isAcceptingOrders() {
        // Reports the taxiMode flag.
        return taxiMode;
    }

    /**
     * Hides the current ad list and banner first, then issues three independent requests: the
     * large card list, the ride banner, and the single-page banner passed to the panel as card
     * type 1. Each keeps only the first list entry where one ad is needed.
     */
    public final void loadCarpoolAds(final TalreVexTypeEntity talreVexType) {
        // 大卡片
        showAdList(null, null);
        fetchAds("cx_booking", placeOrderHelper.isTalreVex() ? "carpool_near" : "carpool_far",
                new AdListCallback() {
                    @Override
                    public void onAdLoaded(AdNewEntity entity) {
                        intercityAdList = entity;
                        // The result is cached even in taxi mode, but is only displayed while
                        // carpool mode is still active when it arrives.
                        if (!taxiMode) {
                            showAdList(intercityAdList, placeOrderHelper.isTalreVex() ? "bo-inn" : "bo-int");
                        }
                    }
                });
        // banner
        showAdBanner(null, null);
        fetchAds("ride_card", !placeOrderHelper.isTalreVex() ? "carpool_far" : "carpool_near",
                new AdListCallback() {
                    @Override
                    public void onAdLoaded(AdNewEntity entity) {
                        // An empty or missing list clears the cached banner, so a stale ad from an
                        // earlier type is not reused.
                        if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                            intercityRideAd = entity.getList().get(0);
                        } else {
                            intercityRideAd = null;
                        }
                        if (!taxiMode) {
                            showAdBanner(intercityRideAd,
                                    placeOrderHelper.isTalreVex() ? "ri-inn" : "ri-int");
                        }
                    }
                });

        // banner
        fetchAds("passenger_carpool", "singlepage_banner", new AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                AdEntityVO ad = null;
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    ad = entity.getList().get(0);
                }
                // Unlike the other two, this result is applied without checking taxiMode, and it
                // also hands the ad to the current passenger sub view.
                submitInfoView.updateAdCard(ad, 1, talreVexType);
                submitInfoView.getPassengerSubmitInfoView().setAds(ad);
            }
        });
    }

    @Override
    public void setTalreVexType(TalreVexTypeEntity talreVexType) {
        // A new ride type makes both cached intercity ads stale, so they are dropped before
        // reloading.
        intercityRideAd = null;
        intercityAdList = null;
        loadCarpoolAds(talreVexType);
    }

    /**
     * Same pattern as loadCarpoolAds for taxi: card list, ride banner and single-page banner (card
     * type 2), plus a strong popup request when none has been shown in this flow.
     */
    public final void loadTaxiAds() {
        // 大卡片
        showAdList(null, null);
        fetchAds("cx_booking", "taxi", new AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                taxiAdList = entity;
                if (taxiMode) {
                    showAdList(taxiAdList, "bo-taxi");
                }
            }
        });
        // banner
        showAdBanner(null, null);
        fetchAds("ride_card", "taxi", new AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    taxiRideAd = entity.getList().get(0);
                } else {
                    taxiRideAd = null;
                }
                // The banner is skipped while highway tips occupy the "ri-taxi" slot.
                if (taxiMode && TextUtils.isEmpty(taxiHelper.getHighwayTipsText())) {
                    showAdBanner(taxiRideAd, "ri-taxi");
                }
            }
        });
        // banner
        fetchAds("passenger_taxi", "singlepage_banner", new AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                AdEntityVO ad = null;
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    ad = entity.getList().get(0);
                }
                submitInfoView.updateAdCard(ad, 2, null);
            }
        });
        // 窗口广告
        if (!strongPopupShown) {
            fetchAds("strong_popup_taxi_cx_order", "cx_passenger_order", new AdListCallback() {
                @Override
                public void onAdLoaded(AdNewEntity entity) {
                    AdEntityVO ad = null;
                    if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        ad = entity.getList().get(0);
                    }
                    if (taxiMode && !strongPopupShown && ad != null) {
                        strongPopupShown = true;
                        showRideCardDialog(ad);
                    }
                }
            });
        }
    }

    @Override
    public boolean isTalreVex() {
        if (driverHelper != null && !driverHelper.isFineLocationGranted()) {
            driverHelper.showAuthorizationDialogForRole("PlaceAnOrderHelper", 1);
            return true;
        }
        return false;
    }

    /**
     * Chooses and binds the passenger sub view for the ride type and returns whatever the panel
     * then reports. It returns null without touching the panel if the activity is gone or the
     * helper, panel or type is missing.
     */
    public final IPassengerSubmitInfoView showPassengerSubmitView(TalreVexTypeEntity talreVexType) {
        if (activity == null || activity.isDestroyed() || placeOrderHelper == null
                || submitInfoView == null || talreVexType == null) {
            return null;
        }
        submitInfoView.resetState();
        // multi_close_type 1 selects the single-page views: the intercity one when isTalreVexType
        // holds, otherwise the V1 view.
        if (talreVexType.getMulti_close_type() == 1) {
            if (isTalreVexType(talreVexType)) {
                bindPassengerCallBack(new IntercitySubmitInfoView(activity));
            } else {
                bindPassengerCallBack(new NewPassengerSubmitInfoViewV1(activity));
            }
            return submitInfoView.getPassengerSubmitInfoView();
        }
        // 分段式
        if (isTalreVexType(talreVexType)) {
            // Segmented intercity view configured from the type: order plan set, group booking
            // off, and the cosy option on only when new_cosy_open is 1.
            InterCityNewSubmitInfoView icView = new InterCityNewSubmitInfoView(activity);
            icView.setOrderPlan(talreVexType.getOrder_plan());
            icView.setShowGroupBooking(false);
            icView.setShowCosy(talreVexType.getNew_cosy_open() == 1);
            bindPassengerCallBack(icView);
        } else {
            // 不是的情况，取现在绑定的，如果正好是当前的order，不用重新绑定
            if (submitInfoView.getPassengerSubmitInfoView() != null &&
                    submitInfoView.getPassengerSubmitInfoView().getPartOrderType() ==
                            talreVexType.getOrder_plan()) {
                // Reuse path: the bound view already matches order_plan, so the helper is pointed
                // at it first; the helper's view is then rebound, replaced with a fresh V1 view
                // unless it already is one.
                if (submitInfoView.getPassengerSubmitInfoView() != placeOrderHelper.getSubmitInfoView()) {
                    placeOrderHelper.setSubmitInfoView(submitInfoView.getPassengerSubmitInfoView());
                }

                if (!(placeOrderHelper.getSubmitInfoView() instanceof NewPassengerSubmitInfoViewV1)) {
                    bindPassengerCallBack(new NewPassengerSubmitInfoViewV1(activity));
                } else {
                    bindPassengerCallBack((NewPassengerSubmitInfoViewV1) placeOrderHelper.getSubmitInfoView());
                }
            } else {
                BaseNewPassengerSubmitInfoView subView;
                // Each known order_plan gets its own segmented view; any other value falls back to
                // V1. Only plans 1, 3, 4 and 8 flag partSubmitShown for applyPendingPassengerInfo.
                switch (talreVexType.getOrder_plan()) {
                    case 1:
                        subView = new NewPassengerSubmitPart1InfoView(activity);
                        partSubmitShown = true;
                        break;
                    case 2:
                        subView = new NewPassengerSubmitPart2InfoView(activity);
                        break;
                    case 3:
                        subView = new NewPassengerSubmitPart3InfoView(activity);
                        partSubmitShown = true;
                        break;
                    case 4:
                        subView = new NewPassengerSubmitPart4InfoView(activity);
                        partSubmitShown = true;
                        break;
                    case 5:
                        subView = new NewPassengerSubmitPart5InfoView(activity);
                        break;
                    case 8:
                        subView = new NewPassengerSubmitPart8InfoView(activity);
                        partSubmitShown = true;
                        break;
                    case 13:
                        subView = new NewPassengerSubmitPart13InfoView(activity);
                        break;
                    default:
                        subView = new NewPassengerSubmitInfoViewV1(activity);
                        break;
                }
                bindPassengerCallBack(subView);
            }
        }
        return submitInfoView.getPassengerSubmitInfoView();
    }

    @Override
    public void refreshDisplay() {
        // Only in taxi mode with non-empty tips text: it shows the tips and logs the fee-tips
        // event.
        if (taxiMode && !TextUtils.isEmpty(taxiHelper.getHighwayTipsText())) {
            showHighWayTips("ri-taxi");
            AdTrackUtil.onEvent(activity, "ckd_service_czc_passenger_MaopaoPage_feeTips");
        }
    }

    /**
     * Taxi routes apply at once without a ride type. Carpool routes first request the type for the
     * new points, and the route is applied only if that response is non-null.
     */
    public void selectRoute(final MapPointEntity start, final MapPointEntity end) {
        if (taxiMode) {
            pendingRoute = true;
            applyRouteSelection(start, end, null);
        } else {
            // Detaching the previous route request means a quick second selection cannot be
            // overwritten by the first selection's late reply.
            if (pendingQueryC != null) pendingQueryC.setListener(null);
            pendingQueryC = new TalreVexTypeRequester.DelegatingTalreVexCallback(
                    new TalreVexTypeRequester.NoOpTalreVexCallback() {
                        @Override
                        public void onResponse(TalreVexTypeEntity talreVexType) {
                            if (talreVexType == null) return;
                            pendingRoute = true;
                            applyRouteSelection(start, end, talreVexType);
                        }
                    });
            TalreVexTypeRequester.requestTalreVexType(start, end, pendingQueryC);
        }
    }

    @Override
    public int getSeatCount() {
        // Returns the panel's current scroll offset.
        return submitInfoView.getCurScrollOffset();
    }

    /**
     * Clears the panel for taxi use: eco type 0 and a plain NewPassengerSubmitInfoView installed
     * directly, bypassing bindPassengerCallBack, so the carpool helper's view is left as it was.
     */
    public final void resetTaxiSubmitView() {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (submitInfoView == null) {
            return;
        }
        submitInfoView.resetState();
        submitInfoView.setEcoType(0);
        submitInfoView.setInsidePassengerCallBack(new NewPassengerSubmitInfoView(activity));
    }

    @Override
    public int[] getMapPadding() {
        // The activity must be a HomeView. While the ad list is visible, the map container becomes
        // the top reference; otherwise a null top view makes computeMapPadding use the status bar
        // height.
        View adListFrame = adListVisible
                ? ((HomeView) activity).getMapContainer() : null;
        // Fixed dp defaults: 215 and 440 for an unmeasured map, a 40 dp top offset with the ad
        // list or 29 dp without, and 35 dp added to the bottom.
        return computeMapPadding(activity, mapCallback.getMapView(), adListFrame,
                submitInfoView.getCardBottomHeight(),
                (int) ScreenUtil.dp2px(215), (int) ScreenUtil.dp2px(440), (int) ScreenUtil.dp2px(adListVisible ? 40 : 29),
                (int) ScreenUtil.dp2px(35));
    }

    @Override
    public IPassengerSubmitInfoView getPassengerSubmitInfoView() {
        // Each call binds a fresh V1 view, replacing whatever sub view was installed before.
        bindPassengerCallBack(new NewPassengerSubmitInfoViewV1(activity));
        return submitInfoView.getPassengerSubmitInfoView();
    }

    @Override
    public void onHide() {
        if (placeOrderHelper != null) {
            placeOrderHelper.openMapSelectPoint();
        }
    }

    public void restorePassengerState(Bundle savedInstanceState) {
        // Only the carpool helper has saved state to restore; it must exist when taxiMode is
        // false.
        if (taxiMode) {
            return;
        }
        placeOrderHelper.restoreState(savedInstanceState);
    }

    @Override
    public void showAd(AdEntityVO ad) {
        final String key = placeOrderHelper.isTalreVex() ? "bo-inn" : "bo-int";
        if (intercityAdList == null) {
            intercityAdList = new AdNewEntity();
        }
        if (intercityAdList.getList() == null) {
            ArrayList<AdEntityVO> list = new ArrayList<>();
            intercityAdList.setList(list);
        }
        if (ad != null) {
            // An ad with non-empty descriptionv2 goes to the front unless an equal entry is
            // already listed.
            if (!TextUtils.isEmpty(ad.getDescriptionv2())) {
                if (!intercityAdList.getList().contains(ad)) {
                    intercityAdList.getList().add(0, ad);
                }
            } else {
                intercityAdList.getList().remove(ad);
                // Removing the last ad drops the whole entity, so showAdList hides the dialog
                // instead of showing an empty list.
                if (intercityAdList.getList().size() == 0) {
                    intercityAdList.setList(null);
                    intercityAdList = null;
                }
            }
        }
        showAdList(intercityAdList, key);
    }

    public void updateOrderStatus(int status) {
        if (taxiMode) {
            taxiHelper.setLocationStatus3(status);
        } else {
            placeOrderHelper.setLocationStatus(status);
        }
    }

    @Override
    public void setMapLocked(boolean locked) {
        // Locking restores the card's bottom margin; unlocking animates it to zero.
        if (locked) {
            submitInfoView.restoreBottomMargin();
        }else {
            submitInfoView.animateMarginToZero();
        }
    }

    public void setStartPoint(MapPointEntity startEntity) {
        if (taxiMode) {
            taxiHelper.setStartPoint(startEntity);
        } else {
            placeOrderHelper.setStartPoint(startEntity);
        }
    }

    public void setVisibleState(boolean visible) {
        if (taxiMode) {
            taxiHelper.setToLocationVisible(visible);
        } else {
            placeOrderHelper.setToLocationVisible(visible);
        }
    }

    public final void showAdBanner(final AdEntityVO ad, final String key) {
        // A missing ad or an already recorded slot key hides the card. Otherwise the ad is shown
        // with a callback that records the key, so later calls for this slot in the same flow hide
        // it.
        if (ad == null || shownAdKeys.get(key) != null) {
            submitInfoView.showAdCard(null, null);
            return;
        }
        submitInfoView.showAdCard(ad, new Runnable() {
            @Override
            public void run() {
                shownAdKeys.put(key, "");
            }
        });
    }

    public final void showAdList(final AdNewEntity list, final String key) {
        // Hides the dialog when the list is empty or the slot key is recorded; otherwise shows it
        // and marks adListVisible. The callback records the key, clears the flag and re-fits the
        // map.
        if (list == null || list.getList() == null || list.getList().size() <= 0
                || shownAdKeys.get(key) != null) {
            adListVisible = false;
            ((HomeView) activity).showAdDialog(null, null);
        } else {
            adListVisible = true;
            ((HomeView) activity).showAdDialog(list, new Runnable() {
                @Override
                public void run() {
                    adListVisible = false;
                    shownAdKeys.put(key, "");
                    onShow();
                }
            });
        }
        // Called on both paths because adListVisible may have changed, which changes the map
        // padding.
        onShow();
    }

    /**
     * Wraps the taxi helper's tips text in a synthetic ad with a fixed click marker as its URL. It
     * ignores shownAdKeys, so it always shows, but its callback still records the key.
     */
    public final void showHighWayTips(final String key) {
        AdEntityVO adEntity = new AdEntityVO();
        AdInformation info = new AdInformation();
        info.setDescription(taxiHelper.getHighwayTipsText());
        info.setAdUrl("taxi_high_way_tips_click");
        adEntity.setInformation(info);

        submitInfoView.showAdCard(adEntity, new Runnable() {
            @Override
            public void run() {
                shownAdKeys.put(key, "");
            }
        });
    }
    public void onIndexViewClick(final View calledView) {
        showIndexView(calledView);
    }

    /**
     * Swaps visibility instantly, with no animation and without resetting any flow state.
     */
    public final void showIndexView(View indexView) {
        indexView.setVisibility(View.VISIBLE);
        submitInfoView.setVisibility(View.GONE);
    }

    public final void showRideCardDialog(AdEntityVO adEntity) {
        // The dialog is created before the lifecycle check but only shown while the activity is
        // neither destroyed nor finishing.
        AdPopupDialog dialog = new AdPopupDialog(activity, adEntity);
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void showSubmitInfoView(final QuickOrderInfo quickInfo, final View calledView,
                                    final ExpandListener callback, final boolean forward) {
        // A null quickInfo is ignored. All pending type requests are then detached, so only this
        // call's request can start a flow.
        if (quickInfo == null) {
            return;
        }
        if (pendingQuery != null) {
            pendingQuery.setListener(null);
        }
        if (pendingQueryB != null) {
            pendingQueryB.setListener(null);
        }
        if (pendingQueryC != null) {
            pendingQueryC.setListener(null);
        }
        if (taxiMode) {
            startOrderFlow(quickInfo, calledView, callback, forward, null);
        } else {
            // The copy is taken first because the request callbacks pass quickOrder, not
            // quickInfo, to startOrderFlow.
            copyQuickOrderInfo(quickInfo);

            MapPointEntity startAddress = quickInfo.getStartAddress();
            MapPointEntity endAddress = quickInfo.getEndAddress();
            // Carpool needs both addresses to request a ride type; without them the call ends
            // silently.
            if (startAddress == null || endAddress == null) return;

            RideTrackEvents.trackPoiQuestionSearch(activity, startAddress.getLongitude(), startAddress.getLatitude(),
                    startAddress.getPoint_type(), startAddress.getRealUid(), "showSubmitInfoView -- 询价之前 --mapStartEntity--->");

            RideTrackEvents.trackPoiQuestionSearch(activity, endAddress.getLongitude(), endAddress.getLatitude(),
                    endAddress.getPoint_type(), endAddress.getRealUid(), "showSubmitInfoView -- 询价之前--mapEndEntity--->");

            // Every outcome starts the flow: failures and network errors proceed with a null type,
            // so the panel still opens with eco type 0 and without a passenger sub view bound.
            pendingQuery = new TalreVexTypeRequester.DelegatingTalreVexCallback(
                    new TalreVexTypeRequester.NoOpTalreVexCallback() {
                        @Override
                        public void onFail(BaseEntity error) {
                            startOrderFlow(quickOrder, calledView, callback, forward, null);
                        }
                        @Override
                        public void onNetError(Exception e) {
                            startOrderFlow(quickOrder, calledView, callback, forward, null);
                        }
                        @Override
                        public void onResponse(TalreVexTypeEntity talreVexType) {
                            startOrderFlow(quickOrder, calledView, callback, forward, talreVexType);
                        }
                    });
            TalreVexTypeRequester.requestTalreVexType(startAddress, endAddress, pendingQuery);
        }
    }

    /**
     * Starts a flow by resetting every per-flow flag and ad cache, hiding the ad dialog and
     * clearing recorded slot keys, so ads and the strong popup may appear again.
     */
    public final void startOrderFlow(QuickOrderInfo quickInfo, View calledView, ExpandListener callback,
                                 boolean forward, TalreVexTypeEntity talreVexType) {
        if (quickInfo == null) return;

        orderFlowActive = true;
        adListVisible = false;
        strongPopupShown = false;
        ((HomeView) activity).showAdDialog(null, null);
        shownAdKeys.clear();

        animationCallback = callback;
        carpoolOrderPending = false;
        taxiOrderPending = false;
        taxiAdList = null;
        intercityAdList = null;
        taxiRideAd = null;
        intercityRideAd = null;

        submitInfoView.resetState();
        // A missing type falls back to eco type 0.
        int ecoType = talreVexType == null ? 0 : talreVexType.getEco_ride_type();
        submitInfoView.setEcoType(ecoType);
        copyQuickOrderInfo(quickInfo);
        // The slide starts before the views are configured; the route is drawn only when its first
        // half ends.
        animateSwitch(calledView, submitInfoView, true);

        if (taxiMode) {
            resetTaxiSubmitView();
            submitInfoView.switchToTaxiView();
        } else {
            showPassengerSubmitView(talreVexType);
            submitInfoView.switchToPassengerView();
        }

        if (taxiMode) {
            taxiOrderPending = true;
            taxiHelper.setOrderInfo(quickInfo, forward, false);
            loadTaxiAds();
        } else {
            carpoolOrderPending = true;
            // Carpool hands the order to the helper before loading ads; loadCarpoolAds reads the
            // helper's isTalreVex to choose ad positions.
            placeOrderHelper.showSubmitInfoView(quickInfo, talreVexType, false);
            loadCarpoolAds(talreVexType);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_choose_end_poi");
        }

        if (!taxiMode) {
            OrderEventTracker2.traceOrderPosition(quickInfo.getStartAddress());
        }
    }

    public void onStatementChanged(boolean isFromStatement) {
        // Only carpool mode places an order here; the second argument is always false from this
        // path.
        if (!taxiMode) {
            placeOrderHelper.placeOrderWithChecks(isFromStatement, false);
        }
    }

    public void refreshOrderState() {
        // Records the back event with whichever helper taxiMode selects.
        if (taxiMode) {
            taxiHelper.recordCreateRideBack();
        } else {
            placeOrderHelper.reportOrderBackEvent();
        }
    }

    /**
     * One-shot: it acts only right after a segmented view flagged partSubmitShown, and clears the
     * flag first. Addresses are pushed only when the helper's part order type is 1 or 3.
     */
    public final void applyPendingPassengerInfo(MapPointEntity startEntity, MapPointEntity endEntity, TalreVexTypeEntity talreVexType) {
        if (!partSubmitShown) {
            return;
        }
        partSubmitShown = false;
        if (1 == placeOrderHelper.getPartOrderType() || 3 == placeOrderHelper.getPartOrderType()) {
            placeOrderHelper.setOrderAddresses(startEntity, endEntity, talreVexType);
        }
    }

    /**
     * Receives fetchAds results; the entity may be null or hold an empty list, and callers check
     * before reading the first entry.
     */
    public interface AdListCallback {
        void onAdLoaded(AdNewEntity response);
    }

    /**
     * Receives the raw response of fetchAdEvent.
     */
    public interface AdEventCallback {
        void onAdEventLoaded(AdListEntity response);
    }
}
