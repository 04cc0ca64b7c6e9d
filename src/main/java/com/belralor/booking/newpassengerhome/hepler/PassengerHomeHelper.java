/*
 * Coordinates the passenger home screen's order panel by switching between a taxi delegate
 * (TaxiSubmitController) and a carpool delegate (NewPassengerPlaceAnOrderHelper), which share one
 * NewSubmitInfoView and one map host. Entering quick-order mode resets the per-session ad state
 * and, for carpool, first queries the route's cross-city type. It then picks a passenger sub-view
 * from that type's order plan, slides the panel in, and loads dialog, ride-card, banner and popup
 * ads. Later point changes go through queryTalreVexAndUpdate into updatePoints, which feeds the
 * active delegate. The isTaxiMode flag chooses the delegate in most forwarding methods, and
 * adShownKeys limits each ad position to one display per session.
 */
package com.belralor.booking.newpassengerhome.hepler;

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
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.home.controller.PassengerOrderController;
import com.belralor.booking.home.entity.QuickOrderInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.newpassengerhome.widget.InterCityNewStyleSubmitInfoView;
import com.belralor.booking.newpassengerhome.widget.NewStylePassengerSubmitInfoViewV1;
import com.belralor.booking.newpassengerhome.widget.NewStylePassengerSubmitPart13InfoView;
import com.belralor.booking.newpassengerhome.widget.NewStylePassengerSubmitPart1InfoView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.RideCanceledEvent;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.IntercitySubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoViewV1;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart2InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart3InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart4InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart5InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart8InfoView;
import com.belralor.booking.taxi.helper.TaxiSubmitController;
import com.belralor.booking.taxi.widget.TaxiPaymentView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.TalreVexTypeRequester;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.tracking.OrderEventTracker2;
import app.tracking.RideTrackEvents;

import home.HomeView;


import passenger.view.ExpandListener;
import passenger.view.InsidePassengerCallBack;
import passenger.view.MapHost;
import passenger.view.PassengerOrderView;
import passenger.view.SubmitInfoProvider;
import passenger.view.TaxiWidgetHost;
import passenger.view.ViewLifecycle;

/**
 * Acts as the callback target for both delegates and for the submit view, so one instance answers
 * the panel, map, taxi-widget and lifecycle callbacks. Many methods dereference taxiHelper or
 * placeOrderHelper without a null check, so switchToTaxi or switchToCarpool must have run before
 * the matching mode is used.
 */
public class PassengerHomeHelper implements SubmitInfoProvider, TaxiWidgetHost , ViewLifecycle, PassengerOrderView, CardStateListener,
        app.home.view.SubmitInfoProvider, app.home.view.HomeMapPanel, app.passenger.home.navigation.NavigationCallback {
    private MapHost mapCallback;
    private LocationPermissionHelper driverController;

    private SubmitInfoProvider pageCallback;


    /**
     * Selects which delegate receives forwarded calls. It is set only by switchToTaxi and
     * switchToCarpool.
     */
    private boolean isTaxiMode;
    private TaxiWidgetHost submitCallback;
    private Activity activity;
    private NewSubmitInfoView submitInfoView;
    private MapPointEntity mapStartEntity;
    private MapPointEntity mapEndEntity;
    private TaxiSubmitController taxiHelper;
    private NewPassengerPlaceAnOrderHelper placeOrderHelper;

    private boolean taxiQuickOrder = false;
    private boolean carpoolQuickOrder = false;
    /**
     * Set by createSubmitInfoView for plans 1, 3, 4 and 8. handlePartSubmit consumes it once on
     * the next updatePoints.
     */
    private boolean needPartSubmit;
    private boolean pendingPlaceOrder = false;
    /**
     * A private copy of the caller's order info, made by copyQuickOrderInfo. Async query callbacks
     * read it, and createSubmitInfoView reads its accept-more flag.
     */
    private QuickOrderInfo quickOrderInfo;
    /**
     * Maps an ad position key such as "bo-taxi" or "ri-inn" to an empty string once that ad has
     * been shown; a null lookup means not yet shown. It is cleared only in enterQuickOrderMode, so
     * each position shows at most once per quick-order session.
     */
    private Map<String, String> adShownKeys = new HashMap<>();
    private AdEntityVO carpoolRideCardAd;
    private AdNewEntity carpoolBottomAd;
    private AdEntityVO taxiRideCardAd;
    private AdNewEntity taxiBottomAd;
    /**
     * True while a bottom ad dialog is requested. getMapPadding reads it to measure the top
     * padding from the map container and to use the larger 40dp top offset.
     */
    private boolean adDialogShowing = false;
    /**
     * Set on entering quick-order mode and cleared by resetOrderFlow. onShow re-frames the map
     * only while it is true.
     */
    private boolean quickOrderActive = false;
    /**
     * Holds the latest cross-city query for each caller: route updates, quick-order entry, and one
     * that nothing in this class assigns. Clearing a holder's listener detaches its pending
     * response from the callbacks set here.
     */
    private TalreVexTypeRequester.DelegatingTalreVexCallback talreVexQuery;
    private TalreVexTypeRequester.DelegatingTalreVexCallback infoQuery;
    private TalreVexTypeRequester.DelegatingTalreVexCallback endQuery;
    /**
     * Listener passed to showSubmitInfoView. animateSwitch notifies it when the exit slide ends
     * and again when the enter slide ends.
     */
    private ExpandListener animationCallback;
    /**
     * Limits the taxi strong popup to one display per quick-order session. enterQuickOrderMode
     * resets it.
     */
    private boolean popupShown = false;

    /**
     * Takes the shared submit view from the provider, registers this helper as its action
     * callback, and builds the location-permission helper that isTalreVex uses.
     */
    public PassengerHomeHelper(MapHost mapCallBack, app.passenger.SubmitInfoProvider callBack, Activity activity) {
        this.activity = activity;
        this.mapCallback = mapCallBack;
        submitInfoView = callBack.getSubmitInfoView();
        submitInfoView.setActionCallback(this);
        driverController = new LocationPermissionHelper(activity);
    }

    /**
     * Slides {@code from} out downwards, then slides {@code to} in from the bottom.
     */
    private void animateSwitch(final View from, final View to, boolean forwardTaxi) {
        // Both translations move along Y by the view's own height: the exit runs from 0 to 1
        // (slides down out of sight), and the entry runs from 1 to 0 (rises back into place), each
        // over 600 ms.
        TranslateAnimation sheetAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        final TranslateAnimation enterAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        sheetAnim.setDuration(600);
        enterAnim.setDuration(600);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The entry finishing is reported as onDismissed, while the exit finishing below is
            // reported as onExpandChanged(true).
            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCallback != null)
                    animationCallback.onDismissed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sheetAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (animationCallback != null)
                    animationCallback.onExpandChanged(true);
                // The incoming view becomes visible only after the outgoing one has fully slid
                // out. If from is null nothing is started, so none of this runs and to is not made
                // visible here.
                if (from != null) {
                    from.setVisibility(View.GONE);
                }
                if (to != null) {
                    to.setVisibility(View.VISIBLE);
                    to.startAnimation(enterAnim);
                }

                // Only forward switches draw the route. resetOrderFlow passes false so the map is
                // left alone. In taxi mode a cancelled taxi ride also posts a RideCanceledEvent at
                // this point.
                if (forwardTaxi) {
                    if (isTaxiMode) {
                        taxiHelper.moveMapToRoute();
                        taxiHelper.showStartEndMarkers();
                        if (taxiHelper.isTaxiCancel()) {
                            EventBusHelper.post(new RideCanceledEvent("taxi"));
                        }
                    } else {
                        placeOrderHelper.showRouteOnMap();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        if (from != null) {
            from.startAnimation(sheetAnim);
        }
    }

    /**
     * Builds the carpool delegate once, handing it an adapter that reads the map and map view from
     * mapCallback on each call. Later calls only flip the mode. It always returns true.
     */
    public boolean switchToCarpool() {
        if (placeOrderHelper == null) {
            placeOrderHelper = new NewPassengerPlaceAnOrderHelper(this, new app.home.view.MapHost() {
                @Override
                public DDMap getDdMap() {
                    return mapCallback.getMap();
                }

                @Override
                public DiDaMapView getMapView() {
                    return mapCallback.getMapView();
                }
            }, this, activity, submitInfoView, true, this);
        }
        isTaxiMode = false;
        return true;
    }


    /**
     * Builds the taxi delegate once and sets taxi mode; it always returns true.
     */
    public boolean switchToTaxi() {
        if (taxiHelper == null) {
            taxiHelper = new TaxiSubmitController(this, mapCallback, this, activity, true);
        }
        isTaxiMode = true;
        return true;
    }

    /**
     * Installs the inside callback on the shared submit view, then re-points the carpool delegate
     * at whatever passenger view the submit view now exposes, keeping the two in step. If there is
     * no carpool delegate yet, only the first step happens.
     */
    private void attachPassengerCallback(InsidePassengerCallBack callBack) {
        if (submitInfoView == null) {
            return;
        }
        submitInfoView.setInsidePassengerCallBack(callBack);
        if (placeOrderHelper == null) {
            return;
        }
        placeOrderHelper.setSubmitInfoView(submitInfoView.getPassengerSubmitInfoView());
    }

    /**
     * Forwards to the active delegate's location status; the delegate for the current mode must
     * exist.
     */
    public int getCurrentOrderState() {
        if (isTaxiMode) {
            return taxiHelper.getLocationStatus();
        } else {
            return placeOrderHelper.getLocationStatus();
        }
    }

    public MapPointEntity getStartPoint() {
        if (isTaxiMode) {
            return taxiHelper.getEndPoint();
        } else {
            return placeOrderHelper.getEndPoint();
        }
    }

    public MapPointEntity getEndPoint() {
        if (isTaxiMode) {
            return taxiHelper.getStartPoint();
        } else {
            return placeOrderHelper.getStartPoint();
        }
    }

    /**
     * Leaves the order flow. It ends quick-order mode, detaches all three pending cross-city
     * queries so their replies do not reach this helper's callbacks, resets or marks the active
     * delegate as destroyed, and slides the submit view out in favour of to without drawing a
     * route.
     */
    public void resetOrderFlow(View to) {

        quickOrderActive = false;
        if (infoQuery != null) {
            infoQuery.setListener(null);
        }
        if (endQuery != null) {
            endQuery.setListener(null);
        }
        if (talreVexQuery != null) {
            talreVexQuery.setListener(null);
        }
        if (isTaxiMode) {
            taxiHelper.resetLocationState();
        } else {
            placeOrderHelper.markDestroyed();
        }


        animateSwitch(submitInfoView, to, false);
    }

    /**
     * Builds a new QuickOrderInfo field by field, so setting fields on the copy does not alter the
     * caller's object. Referenced values such as the addresses and the bundle are shared.
     */
    private void copyQuickOrderInfo(QuickOrderInfo orderInfo) {
        quickOrderInfo = new QuickOrderInfo();
        quickOrderInfo.setStartAddress(orderInfo.getStartAddress());
        quickOrderInfo.setEndAddress(orderInfo.getEndAddress());
        quickOrderInfo.setPassengerNumber(orderInfo.getPassengerNumber());
        quickOrderInfo.setPlanStartTime(orderInfo.getPlanStartTime());
        quickOrderInfo.setPlanStartTimeStr(orderInfo.getPlanStartTimeStr());
        quickOrderInfo.setMap_boot_ad(orderInfo.getMap_boot_ad());
        quickOrderInfo.setAcceptMore(orderInfo.isAcceptMore());
        quickOrderInfo.setTimeType(orderInfo.getTimeType());
        quickOrderInfo.setBusinessType(orderInfo.getBusinessType());
        quickOrderInfo.setAdultNum(orderInfo.getAdultNum());
        quickOrderInfo.setChildNum(orderInfo.getChildNum());
        quickOrderInfo.setJuniorNum(orderInfo.getJuniorNum());
        quickOrderInfo.setBabyNum(orderInfo.getBabyNum());
        quickOrderInfo.setBundle(orderInfo.getBundle());
        quickOrderInfo.setSelectDeadLineTime(orderInfo.getSelectDeadLineTime());
        quickOrderInfo.setHighWaySelect(orderInfo.getHighWaySelect());
        quickOrderInfo.setRemarks(orderInfo.getRemarks());
        quickOrderInfo.setAutoShowSelectTime(orderInfo.isAutoShowSelectTime());
        quickOrderInfo.setFromType(orderInfo.getFromType());
        quickOrderInfo.setFromAfterCancelPush(orderInfo.isFromAfterCancelPush());
        quickOrderInfo.setBottomString(orderInfo.getBottomString());
        quickOrderInfo.setInterPlanStartTime(orderInfo.getInterPlanStartTime());
        quickOrderInfo.setInterPlanEndTime(orderInfo.getInterPlanEndTime());
        quickOrderInfo.setFromReBook(orderInfo.isFromReBook());
    }

    /**
     * Cross-city types 2 and 3 count as inter-city. A null entity or any other type does not.
     */
    private boolean isInterCity(TalreVexTypeEntity cityTypeEntity) {
        if (cityTypeEntity == null) return false;
        return 2 == cityTypeEntity.getCross_city_type() || 3 == cityTypeEntity.getCross_city_type();
    }

    private boolean isInterCardStyleNew() {
        return DynamicConfigManager.getInstance().getConfig().getPassengerBook_interCardStyleNew() == 1;
    }

    /**
     * The once-only keys depend on isTalreVex: "inn" when it is true, "int" otherwise. The key
     * stored in adShownKeys is what stops a second display.
     */
    private void refreshCarpoolAds() {
        showBottomAdOnce(carpoolBottomAd, placeOrderHelper.isTalreVexOrder() ? "bo-inn" : "bo-int");
        showRideCardAdOnce(carpoolRideCardAd, placeOrderHelper.isTalreVexOrder() ? "ri-inn" : "ri-int");
    }

    /**
     * A non-empty highway tip takes the ride-card slot in place of the taxi ride-card ad.
     */
    private void refreshTaxiAds() {
        showBottomAdOnce(taxiBottomAd, "bo-taxi");
        if (TextUtils.isEmpty(taxiHelper.getHighwayTipsText())) {
            showRideCardAdOnce(taxiRideCardAd, "ri-taxi");
        } else {
            showHighwayTipAd("ri-taxi");
        }
    }

    /**
     * Both extras must be present; if either is missing the selection is ignored.
     */
    public void onSelectPointResult(Intent data) {
        MapPointEntity start = (MapPointEntity) data.getSerializableExtra("select_start");
        MapPointEntity end = (MapPointEntity) data.getSerializableExtra("select_end");
        if (start != null && end != null) {
            queryTalreVexAndUpdate(start, end);
        }
    }

    /**
     * In taxi mode the city type is not used. The carpool steps run in a fixed order:
     * createSubmitInfoView picks the sub-view and may set needPartSubmit, and handlePartSubmit
     * then reads that flag. If the carpool delegate is missing, only the stored points change.
     */
    private void updatePoints(MapPointEntity startMapPoint, MapPointEntity endMapPoint, TalreVexTypeEntity cityTypeEntity) {
        this.mapStartEntity = startMapPoint;
        this.mapEndEntity = endMapPoint;
        if (isTaxiMode) {
            showDefaultSubmitView();
            taxiHelper.setStartEndPoints(mapStartEntity, mapEndEntity);
            refreshTaxiAds();
        } else if (placeOrderHelper != null) {
            createSubmitInfoView(cityTypeEntity);
            placeOrderHelper.showAddresses(startMapPoint, endMapPoint);
            handlePartSubmit(startMapPoint, endMapPoint,cityTypeEntity);
            placeOrderHelper.onTalreVexTypeChanged(cityTypeEntity);
            placeOrderHelper.updateRouteInfo(startMapPoint, endMapPoint, cityTypeEntity);
        }
    }

    /**
     * Issues an async GET to "ad/event" with the type and position. The callback is invoked
     * without a null check, so it must not be null.
     */
    public void requestEventAd(String type, String position, final PassengerOrderController.AdEventCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", type);
        params.put("ad_position", position);
        ChannelHelper.getInstance().getAsync("ad/event", params, new NetClient.ResultCallback<AdListEntity>() {
            @Override
            public void onResponse(AdListEntity result) {
                callback.onAdEventLoaded(result);
            }
        });
    }


    @Override
    public TaxiPaymentView getTaxiWidget() {
        return submitInfoView.getTaxiSubmitInfoView();
    }


    /**
     * Order type 0 means no carpool delegate exists. Otherwise it is 1 when the delegate reports
     * isTalreVexOrder and 2 when it does not, even in taxi mode. A null callback simply drops the
     * result.
     */
    public void requestAd(String adType, String adPosition, final PassengerOrderController.AdListCallback callback) {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder();
        int orderType = 0;
        if (placeOrderHelper != null) {
            orderType = placeOrderHelper.isTalreVexOrder() ? 1 : 2;
        }
        builder.setRole(1).setAdType(adType).setOrderType(orderType).setAdPosition(adPosition).build().send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity result) {
                if (callback != null) {
                    callback.onAdLoaded(result);
                }
            }
        });
    }


    /**
     * Outside quick-order mode this does nothing. Inside it, the active delegate's route is
     * re-framed on the map. showBottomAdOnce calls it after each dialog change.
     */
    @Override
    public void onShow() {
        if (!quickOrderActive) return;
        if (isTaxiMode) {
            if (taxiHelper != null) {
                taxiHelper.moveMapToRoute();
            }
        } else {
            if (placeOrderHelper != null) {
                placeOrderHelper.showRouteOnMap();
            }
        }

    }

    @Override
    public void onHide() {
        if (placeOrderHelper != null) {
            placeOrderHelper.openSelectPointMap();
        }
    }


    /**
     * Skipped when the activity is destroyed. It installs NewPassengerSubmitInfoView directly
     * rather than through attachPassengerCallback, so the carpool delegate is not re-pointed.
     */
    private void showDefaultSubmitView() {
        if (activity != null && !activity.isDestroyed() && submitInfoView != null) {
            submitInfoView.collapseSheet();
            submitInfoView.setInsidePassengerCallBack(new NewPassengerSubmitInfoView(activity));
        }
    }

    public void setOrderStatus(int status) {
        if (isTaxiMode) {
            taxiHelper.setLocationStatus3(status);
        } else {
            placeOrderHelper.setLocationStatus2(status);
        }
    }

    /**
     * Merges one carpool bottom ad into the cached list before showing it. An entity with a
     * non-empty descriptionv2 is inserted at the front unless an equal one is already there.
     * Otherwise it is removed, and once the list is empty the whole cache becomes null, so
     * showBottomAdOnce hides the dialog. For example, with the list [A], passing an entity equal
     * to A but with an empty description empties the list and clears carpoolBottomAd.
     */
    @Override
    public void showAd(AdEntityVO adEntity) {
        String type = placeOrderHelper.isTalreVexOrder() ? "bo-inn" : "bo-int";
        if (carpoolBottomAd == null) {
            carpoolBottomAd = new AdNewEntity();
        }
        if (carpoolBottomAd.getList() == null) {
            ArrayList<AdEntityVO> list = new ArrayList<>();
            carpoolBottomAd.setList(list);
        }
        if (adEntity != null) {
            if (!TextUtils.isEmpty(adEntity.getDescriptionv2())) {
                if (!carpoolBottomAd.getList().contains(adEntity)) {
                    carpoolBottomAd.getList().add(0, adEntity);
                }
            } else {
                carpoolBottomAd.getList().remove(adEntity);
                if (carpoolBottomAd.getList().size() == 0){
                    carpoolBottomAd.setList(null);
                    carpoolBottomAd = null;

                }
            }


        }
        showBottomAdOnce(carpoolBottomAd,type);
    }

    public void setStartPoint(MapPointEntity startMapPoint) {
        if (isTaxiMode) {
            taxiHelper.setStartPoint(startMapPoint);
        } else {
            placeOrderHelper.setStartPoint(startMapPoint);
        }
    }

    /**
     * A locked map sinks the sheet to its peek margin, and unlocking restores the bottom margin.
     */
    @Override
    public void setMapLocked(boolean locked) {
        if (locked) {
            submitInfoView.animateToPeekMargin();
        } else {
            submitInfoView.resetBottomMargin();
        }
    }

    public void setPassengerVisible(boolean visible) {
        if (isTaxiMode) {
            taxiHelper.setToLocationVisible(visible);
        } else {
            placeOrderHelper.setToLocationVisible(visible);
        }
    }

    /**
     * The carpool helper's panel callbacks map onto this helper's order-view members.
     */
    @Override
    public int getPanelState() {
        return getSeatCount();
    }

    @Override
    public boolean isMapLoaded() {
        // True only when fine-location permission is missing, in which case the permission dialog
        // has just been requested.
        return isTalreVex();
    }

    @Override
    public void refreshPanel() {
        refreshDisplay();
    }

    /**
     * Same call as setMapLocked: the carpool helper shows the ad where the older helper locks the
     * sheet to peek height.
     */
    @Override
    public void setAdVisible(boolean visible) {
        setMapLocked(visible);
    }

    @Override
    public void showTalreVexType(TalreVexTypeEntity entity) {
        setTalreVexType(entity);
    }

    /**
     * Price refresh from the carpool helper: the cross-city type is queried again.
     */
    @Override
    public void onComplete() {
        onCardStateChanged();
    }

    /**
     * Re-runs the cross-city query for the active delegate's points. A non-null reply then
     * reapplies them through updatePoints.
     */
    @Override
    public void onCardStateChanged() {
        MapPointEntity toPointEntity = getEndPoint();
        MapPointEntity fromPointEntity = getStartPoint();
        queryTalreVexAndUpdate(toPointEntity, fromPointEntity);
    }

    /**
     * Shows the ride-card ad only when there is one and its position key is unrecorded. The key is
     * recorded inside the Runnable given to the view. In every other case, including a call with
     * (null, null), the ride-card slot is cleared.
     */
    private void showRideCardAdOnce(AdEntityVO adEntity, final String ad_position) {
        if (adEntity != null && adShownKeys.get(ad_position) == null) {
            submitInfoView.showSubmitAd(adEntity, new Runnable() {
                @Override
                public void run() {
                    adShownKeys.put(ad_position, "");
                }
            });
        } else {
            submitInfoView.showSubmitAd(null, null);
        }
    }

    /**
     * The activity must implement HomeView, or the cast fails. The dialog's Runnable records the
     * position key, clears adDialogShowing and re-frames the map. Every call also re-frames
     * immediately at the end, whether the dialog was shown or hidden.
     */
    private void showBottomAdOnce(AdNewEntity adEntity, final String ad_position) {
        if (adEntity != null && adEntity.getList() != null && adEntity.getList().size() > 0 && adShownKeys.get(ad_position) == null) {
            adDialogShowing = true;
            ((HomeView) activity).showAdDialog(adEntity, new Runnable() {
                @Override
                public void run() {
                    adDialogShowing = false;
                    adShownKeys.put(ad_position, "");
                    PassengerHomeHelper.this.onShow();
                }
            });
        } else {
            adDialogShowing = false;
            ((HomeView) activity).showAdDialog(null, null);
        }
        onShow();
    }

    /**
     * Wraps the taxi highway tip text in a made-up ad whose URL is a fixed click marker. There is
     * no once-only check here, but the Runnable records "ri-taxi", so once it runs the regular
     * taxi ride-card ad no longer shows.
     */
    private void showHighwayTipAd(final String ad_position) {
        AdEntityVO tips = new AdEntityVO();
        AdInformation information = new AdInformation();
        information.setDescription(taxiHelper.getHighwayTipsText());
        information.setAdUrl("taxi_high_way_tips_click");
        tips.setInformation(information);
        submitInfoView.showSubmitAd(tips, new Runnable() {
            @Override
            public void run() {
                adShownKeys.put(ad_position, "");
            }
        });
    }

    public void switchToIndexView(View welcomeView) {
        hideSubmitShowView(welcomeView);
    }

    /**
     * Swaps visibility at once, without the slide used by animateSwitch.
     */
    private void hideSubmitShowView(View welcomeView) {
        welcomeView.setVisibility(View.VISIBLE);
        submitInfoView.setVisibility(View.GONE);
    }

    /**
     * The dialog is built in every case but shown only while the activity is neither destroyed nor
     * finishing.
     */
    private void showTaxiPopup(final AdEntityVO entity) {
        AdPopupDialog dialog = new AdPopupDialog(activity, entity);
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Any earlier cross-city query is detached first, so a late reply cannot reopen the panel with
     * stale data. Taxi mode enters quick-order mode at once. Carpool mode queries the type first
     * and does nothing further if either address is null.
     */
    public void showSubmitInfoView(final QuickOrderInfo orderInfo, final View from, final ExpandListener listener, final boolean forwardTaxi) {
        if (orderInfo == null) {
            return;
        }
        if (infoQuery != null) {
            infoQuery.setListener(null);
        }
        if (endQuery != null) {
            endQuery.setListener(null);
        }
        if (talreVexQuery != null) {
            talreVexQuery.setListener(null);
        }
        if (isTaxiMode) {
            enterQuickOrderMode(orderInfo, from, listener, forwardTaxi, null);
        } else {
            copyQuickOrderInfo(orderInfo);
            MapPointEntity fromPointEntity = orderInfo.getStartAddress();
            MapPointEntity toPointEntity = orderInfo.getEndAddress();
            if (fromPointEntity != null && toPointEntity != null) {
                RideTrackEvents.trackPoiQuestionSearch(activity, fromPointEntity.getLongitude(), fromPointEntity.getLatitude(), fromPointEntity.getPoint_type(), fromPointEntity.getRealUid(), "showSubmitInfoView -- 询价之前 --mapStartEntity--->");
                RideTrackEvents.trackPoiQuestionSearch(activity, toPointEntity.getLongitude(), toPointEntity.getLatitude(), toPointEntity.getPoint_type(), toPointEntity.getRealUid(), "showSubmitInfoView -- 询价之前--mapEndEntity--->");
                // Success, failure and network errors all enter quick-order mode, passing the
                // stored copy rather than the caller's object. On failure the type is null, so
                // createSubmitInfoView keeps the current passenger view.
                infoQuery = new TalreVexTypeRequester.DelegatingTalreVexCallback(new TalreVexTypeRequester.NoOpTalreVexCallback() {


                    @Override
                    public void onFail(BaseEntity entity) {
                        enterQuickOrderMode(quickOrderInfo, from, listener, forwardTaxi, null);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        enterQuickOrderMode(quickOrderInfo, from, listener, forwardTaxi, null);
                    }

                    @Override
                    public void onResponse(TalreVexTypeEntity cityTypeEntity) {


                        enterQuickOrderMode(quickOrderInfo, from, listener, forwardTaxi, cityTypeEntity);
                    }
                });
                TalreVexTypeRequester.requestTalreVexType(fromPointEntity, toPointEntity, infoQuery);
            }
        }
    }


    /**
     * Starts a fresh quick-order session. It clears the once-only keys, the cached ads, the popup
     * flag and any open ad dialog, then starts the slide-in before configuring the panel for the
     * mode. In carpool mode the sub-view is chosen from the city type before the delegate fills
     * it.
     */
    private void enterQuickOrderMode(QuickOrderInfo orderInfo, View from, ExpandListener listener, boolean forwardTaxi, TalreVexTypeEntity cityTypeEntity) {
        if (orderInfo == null) return;
        quickOrderActive = true;
        adDialogShowing = false;
        popupShown = false;
        ((HomeView) activity).showAdDialog(null, null);
        adShownKeys.clear();
        animationCallback = listener;
        carpoolQuickOrder = false;
        taxiQuickOrder = false;
        taxiBottomAd = null;
        carpoolBottomAd = null;
        taxiRideCardAd = null;
        carpoolRideCardAd = null;
        // Resetting the view before the slide begins means the rising panel does not show the
        // previous session's contents.
        submitInfoView.resetState();
        copyQuickOrderInfo(orderInfo);
        animateSwitch(from, submitInfoView, true);
        if (isTaxiMode) {
            showDefaultSubmitView();
            submitInfoView.switchToTaxiMode();
        } else {
            createSubmitInfoView(cityTypeEntity);
            submitInfoView.switchToNormalMode();
        }
        // Marks which mode the quick order began in, passes the order to that delegate, and starts
        // loading that mode's ads.
        if (isTaxiMode) {
            taxiQuickOrder = true;
            taxiHelper.setOrderInfo(orderInfo, forwardTaxi, false);
            loadTaxiAds();
        } else {
            carpoolQuickOrder = true;
            placeOrderHelper.showSubmitInfoView(orderInfo, cityTypeEntity, false);
            loadCarpoolAds(cityTypeEntity);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_choose_end_poi");
        }
        if (!isTaxiMode) {
            OrderEventTracker2.traceOrderPosition(orderInfo.getStartAddress());
        }
    }

    /**
     * Carpool submits through the delegate with selectOrder and false as its second flag.
     */
    public void showStatement(boolean selectOrder) {
        if (isTaxiMode) {

        } else {
            placeOrderHelper.submitOrder(selectOrder,false);
        }
    }

    @Override
    public int getSeatCount() {
        return submitInfoView.getCurScrollOffset();
    }

    /**
     * Forwards the back action to the active delegate's tracking.
     */
    public void resetOrderState() {
        if (isTaxiMode) {
            taxiHelper.recordCreateRideBack();
        } else {
            placeOrderHelper.trackOrderBackClick();
        }
    }


    public void saveInstanceState(Bundle outState) {
        if (isTaxiMode) {

        } else {
            placeOrderHelper.restoreState(outState);
        }
    }

    /**
     * Pixel sizes come from dp: 215 default top, 440 default bottom, 40 or 29 top offset depending
     * on adDialogShowing, and 35 bottom offset. The map container serves as the top boundary only
     * while an ad dialog is showing.
     */
    @Override
    public int[] getMapPadding() {
        return computeMapPadding(activity, mapCallback.getMapView(),
                adDialogShowing ? ((HomeView) activity).getMapContainer() : null,
                submitInfoView.getCardBottomHeight(),
                (int) ScreenUtil.dpToPxDefault(215f),
                (int) ScreenUtil.dpToPxDefault(440f), (int) ScreenUtil.dpToPxDefault(adDialogShowing ? 40f : 29f),
                (int) ScreenUtil.dpToPxDefault(35f));
    }

    /**
     * Returns {top, bottom} padding for the map. Before the map is measured, the defaults are
     * returned. Otherwise top is the boundary's lower edge minus the map's top plus topOffset. For
     * example, a map at y=100 with an ad area at y=300 and height 200 gives 300+200-100+topOffset.
     * Bottom is the card height, or defaultBottom when that is 0 or less, plus bottomOffset.
     */
    public static int[] computeMapPadding(Context context, DiDaMapView mapView, View adArea, int cardBottomHeight, int defaultTop, int defaultBottom, int topOffset, int bottomOffset) {

        if (mapView != null && mapView.getMeasuredHeight() > 0) {

            int[] outLocation = new int[2];
            mapView.getLocationOnScreen(outLocation);
            int mapTop = outLocation[1];
            int top;
            if (adArea != null) {
                adArea.getLocationInWindow(outLocation);

                top = outLocation[1] + adArea.getMeasuredHeight();
            } else {
                // With no ad area, the status-bar height serves as the top boundary.
                top = ScreenUtil.getStatusBarHeightRes(context);
            }
            int bottom = (cardBottomHeight > 0 ? cardBottomHeight : defaultBottom) + bottomOffset;
            return new int[]{top - mapTop + topOffset, bottom};
        } else {
            return new int[]{defaultTop, defaultBottom};
        }
    }

    /**
     * Every call installs a fresh NewPassengerSubmitInfoViewV1, replacing the current passenger
     * view, before returning it.
     */
    @Override
    public IPassengerSubmitInfoView getPassengerSubmitInfoView() {
        attachPassengerCallback(new NewPassengerSubmitInfoViewV1(activity));
        return submitInfoView.getPassengerSubmitInfoView();
    }


    //创建乘客页面
    private IPassengerSubmitInfoView createSubmitInfoView(TalreVexTypeEntity cityTypeEntity) {

        // Returns null and leaves the current view in place when any prerequisite is missing,
        // including a null city type.
        if (activity == null || activity.isDestroyed() || placeOrderHelper == null || submitInfoView == null || cityTypeEntity == null) {
            return null;
        }
        submitInfoView.collapseSheet();
        // A multi_close_type of 1 selects the classic views. Other values select the new-style
        // family.
        if (cityTypeEntity.getMulti_close_type() == 1) {
            InsidePassengerCallBack insideCallBack;
            if (isInterCity(cityTypeEntity)) { //跨城单
                insideCallBack = new IntercitySubmitInfoView(activity);
            } else {
                insideCallBack = new NewPassengerSubmitInfoViewV1(activity);
            }

            attachPassengerCallback(insideCallBack);
        } else {
            if (isInterCity(cityTypeEntity)) {
                // Needs quickOrderInfo to be set, because its accept-more flag is read here. Group
                // booking is always hidden, and the cosy option shows when new_cosy_open is 1.
                InterCityNewStyleSubmitInfoView view = new InterCityNewStyleSubmitInfoView(activity);
                view.setOrderPlan(cityTypeEntity.getOrder_plan());
                view.setShowGroupBooking(false, quickOrderInfo.isAcceptMore());
                view.setShowCosy(cityTypeEntity.getNew_cosy_open() == 1);
                attachPassengerCallback(view);
            } else {
                // Plans 12 and 13 share the Part13 view and return early, so needPartSubmit is not
                // touched.
                if (cityTypeEntity.getOrder_plan() == 13 || cityTypeEntity.getOrder_plan() == 12){
                    attachPassengerCallback(new NewStylePassengerSubmitPart13InfoView(activity));
                    return submitInfoView.getPassengerSubmitInfoView();
                }
                if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant2() && cityTypeEntity.getOrder_plan() != 13) {
                    attachPassengerCallback(new NewPassengerSubmitPart2InfoView(activity));
                } else {
                    /*
                     * 记录现在使用的乘客页面类型  orderPartType 防止重复创建
                     * */
                    if (submitInfoView.getPassengerSubmitInfoView() != null && submitInfoView.getPassengerSubmitInfoView().getPartOrderType() == cityTypeEntity.getOrder_plan() && cityTypeEntity.getOrder_plan() != 13) {
                        if ( submitInfoView.getPassengerSubmitInfoView() != placeOrderHelper.getSubmitInfoView()) {
                            placeOrderHelper.setSubmitInfoView(submitInfoView.getPassengerSubmitInfoView());
                        }
                        if ( !(placeOrderHelper.getSubmitInfoView() instanceof NewStylePassengerSubmitInfoViewV1)) {
                            NewStylePassengerSubmitInfoViewV1 old = new NewStylePassengerSubmitInfoViewV1(activity);
                            attachPassengerCallback(old);
                        } else {
                            attachPassengerCallback((NewStylePassengerSubmitInfoViewV1) placeOrderHelper.getSubmitInfoView());
                        }
                    } else {
                        // Plans 1, 3, 4 and 8 set needPartSubmit. Plans 2, 5 and 13 do not. Any
                        // other plan falls back to the new-style V1 view.
                        switch (cityTypeEntity.getOrder_plan()) {
                            case 1:
                                attachPassengerCallback(new NewStylePassengerSubmitPart1InfoView(activity));
                                needPartSubmit = true;
                                break;

                            case 2:
                                attachPassengerCallback(new NewPassengerSubmitPart2InfoView(activity));
                                break;

                            case 3:
                                attachPassengerCallback(new NewPassengerSubmitPart3InfoView(activity));
                                needPartSubmit = true;
                                break;

                            case 4:
                                attachPassengerCallback(new NewPassengerSubmitPart4InfoView(activity));
                                needPartSubmit = true;
                                break;

                            case 5:
                                attachPassengerCallback(new NewPassengerSubmitPart5InfoView(activity));

                                break;
                            case 8:

                                attachPassengerCallback(new NewPassengerSubmitPart8InfoView(activity));
                                needPartSubmit = true;
                                break;
                            case 13:
                                attachPassengerCallback(new NewStylePassengerSubmitPart13InfoView(activity));
                                break;
                            default:
                                attachPassengerCallback(new NewStylePassengerSubmitInfoViewV1(activity));

                        }
                    }

                }
            }


        }
        return submitInfoView.getPassengerSubmitInfoView();
    }


    /**
     * Acts once per flag setting and clears the flag first. Only part types 1 and 3 refresh the
     * route addresses. For example, plan 3 builds the Part3 view, sets the flag, and the next
     * updatePoints passes the points on here. Types 4 and 8 only clear the flag.
     */
    private void handlePartSubmit(MapPointEntity startMapPoint, MapPointEntity endMapPoint,TalreVexTypeEntity cityTypeEntity) {
        if (!needPartSubmit) {
            return;
        }
        needPartSubmit = false;
        if ( 1 == placeOrderHelper.getPartOrderType() || 3 == placeOrderHelper.getPartOrderType() ) {
            placeOrderHelper.updateRouteAddresses(startMapPoint, endMapPoint,cityTypeEntity);

        }
    }


    @Override
    public boolean isAcceptingOrders() {
        return isTaxiMode ? true : false;
    }

    @Override
    public boolean isTalreVex() {
        if (driverController != null && !driverController.isFineLocationGranted()) {
            driverController.showAuthorizationDialogForRole("PlaceAnOrderHelper", 1);
            return true;
        }
        return false;
    }

    /**
     * Taxi mode skips the query and applies the points with a null type.
     */
    public void queryTalreVexAndUpdate(final MapPointEntity start, final MapPointEntity end) {
        if (isTaxiMode) {
            // 打车模式不会使用跨城业务类型，
            pendingPlaceOrder = true;
            updatePoints(start, end, null);
        } else {
            // Only the newest carpool query reaches updatePoints, because the previous one's
            // listener is cleared before it is replaced.
            if (talreVexQuery != null) {
                talreVexQuery.setListener(null);
            }
            talreVexQuery = new TalreVexTypeRequester.DelegatingTalreVexCallback(new TalreVexTypeRequester.NoOpTalreVexCallback() {
                @Override
                public void onResponse(TalreVexTypeEntity cityTypeEntity) {
                    // A null reply is ignored. Failure callbacks fall back to the no-op base, so
                    // errors leave the current points unchanged.
                    if (cityTypeEntity == null) {
                        return;
                    }
                    pendingPlaceOrder = true;
                    updatePoints(start, end, cityTypeEntity);
                }
            });
            TalreVexTypeRequester.requestTalreVexType(start, end, talreVexQuery);
        }
    }

    /**
     * Only a taxi highway tip is refreshed, and each refresh also records a tracking event.
     */
    @Override
    public void refreshDisplay() {
        if (isTaxiMode && !TextUtils.isEmpty(taxiHelper.getHighwayTipsText())) {
            showHighwayTipAd("ri-taxi");
            AdTrackUtil.onEvent(activity, "ckd_service_czc_passenger_MaopaoPage_feeTips");
        }
    }

    /**
     * Clears the bottom and ride-card slots before requesting ads. The near or far position
     * follows isTalreVexOrder. Bottom and ride-card results are shown only if carpool mode is
     * still active when they arrive.
     */
    private void loadCarpoolAds(final TalreVexTypeEntity cityTypeEntity) {
        showBottomAdOnce(null, null);
        requestAd("cx_booking", placeOrderHelper.isTalreVexOrder() ? "carpool_near" : "carpool_far", new PassengerOrderController.AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity adEntity) {
                carpoolBottomAd = adEntity;
                if (!isTaxiMode) {
                    showBottomAdOnce(carpoolBottomAd, placeOrderHelper.isTalreVexOrder() ? "bo-inn" : "bo-int");
                }
            }
        });

        showRideCardAdOnce(null, null);
        requestAd("ride_card", placeOrderHelper.isTalreVexOrder() ? "carpool_near" : "carpool_far", new PassengerOrderController.AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity adEntity) {
                if (adEntity != null && adEntity.getList() != null && adEntity.getList().size() > 0) {
                    carpoolRideCardAd = adEntity.getList().get(0);
                } else {
                    carpoolRideCardAd = null;
                }
                if (!isTaxiMode) {
                    showRideCardAdOnce(carpoolRideCardAd, placeOrderHelper.isTalreVexOrder() ? "ri-inn" : "ri-int");
                }
            }
        });


        // The banner result is applied whatever the mode, as card type 1 with the city type. It is
        // also passed to the passenger view, which must exist by then.
        requestAd("passenger_carpool", "singlepage_banner", new PassengerOrderController.AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity adEntity) {
                final AdEntityVO adEntities = (adEntity != null && adEntity.getList() != null && adEntity.getList().size() > 0) ? adEntity.getList().get(0) : null;
                submitInfoView.updateCardAd(adEntities, 1, cityTypeEntity);
                submitInfoView.getPassengerSubmitInfoView().setAds(adEntities);
            }
        });
    }

    /**
     * The taxi counterpart of loadCarpoolAds. It uses fixed "taxi" positions and card type 2, and
     * a highway tip holds back the ride-card ad.
     */
    private void loadTaxiAds() {
        showBottomAdOnce(null, null);
        requestAd("cx_booking", "taxi", new PassengerOrderController.AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity adEntity) {
                taxiBottomAd = adEntity;
                if (isTaxiMode) {
                    showBottomAdOnce(taxiBottomAd, "bo-taxi");
                }
            }
        });
        showRideCardAdOnce(null, null);
        requestAd("ride_card", "taxi", new PassengerOrderController.AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity adEntity) {

                if (adEntity != null && adEntity.getList() != null && adEntity.getList().size() > 0) {
                    taxiRideCardAd = adEntity.getList().get(0);
                } else {
                    taxiRideCardAd = null;
                }
                if (isTaxiMode && TextUtils.isEmpty(taxiHelper.getHighwayTipsText())) {
                    showRideCardAdOnce(taxiRideCardAd, "ri-taxi");
                }
            }
        });
        requestAd("passenger_taxi", "singlepage_banner", new PassengerOrderController.AdListCallback() {
            @Override
            public void onAdLoaded(AdNewEntity adEntity) {
                final AdEntityVO adEntities = (adEntity != null && adEntity.getList() != null && adEntity.getList().size() > 0) ? adEntity.getList().get(0) : null;
                submitInfoView.updateCardAd(adEntities, 2, null);
            }
        });
        // popupShown is checked both before the request and when the reply arrives. This allows
        // one popup per session even if several requests are in flight, and only while taxi mode
        // is active.
        if (!popupShown) {
            requestAd("strong_popup_taxi_cx_order", "cx_passenger_order", new PassengerOrderController.AdListCallback() {
                @Override
                public void onAdLoaded(AdNewEntity adEntity) {
                    final AdEntityVO entity = (adEntity != null && adEntity.getList() != null && adEntity.getList().size() > 0) ? adEntity.getList().get(0) : null;
                    if (isTaxiMode && !popupShown && entity != null) {
                        popupShown = true;
                        showTaxiPopup(entity);
                    }
                }
            });
        }

    }

    /**
     * Drops the cached carpool ads and reloads them for the new type. The once-only keys are kept,
     * so a position already shown this session stays suppressed.
     */
    @Override
    public void setTalreVexType(TalreVexTypeEntity cityTypeEntity) {
        carpoolRideCardAd = null;
        carpoolBottomAd = null;
        loadCarpoolAds(cityTypeEntity);
    }

    /**
     * Callback shape for results from the ad list endpoint.
     */
    public interface AdListEntityCallback {
        void onAdListLoaded(AdListEntity adList);
    }

    /**
     * Callback shape for a single AdNewEntity result.
     */
    public interface AdNewCallback {
        void onAdLoaded(AdNewEntity adEntity);
    }
}
