/*
 * Coordinates the passenger order-submit sheet in two modes: taxi mode hands work to a
 * TaxiBookingController, and carpool mode hands it to NewPassengerPlaceAnOrderHelper. Callers must
 * first call switchToTaxiMode or switchToInnMode, because most delegating methods dereference that
 * mode's helper without a null check. showSubmitInfoView copies the order and, for carpool, first
 * asks TalreVexTypeRequest for the route type. showQuickOrderInternal then resets all ad state,
 * installs the inner submit view that fits the type, slides the sheet in and starts the ad loads.
 * shownAdKeys is shared by every ad slot and keeps a slot from showing again until the next quick
 * order clears it.
 */
package app.booking.core.passenger.submit;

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
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.newpassengerhome.hepler.NewPassengerPlaceAnOrderHelper;
import com.belralor.booking.newpassengerhome.widget.InterCityNewStyleSubmitInfoView;
import com.belralor.booking.newpassengerhome.widget.NewStylePassengerSubmitInfoViewV1;
import com.belralor.booking.newpassengerhome.widget.NewStylePassengerSubmitPart13InfoView;
import com.belralor.booking.newpassengerhome.widget.NewStylePassengerSubmitPart1InfoView;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.widget.BaseNewPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.IntercitySubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitInfoViewV1;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart2InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart3InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart4InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart5InfoView;
import com.belralor.booking.passenger.widget.NewPassengerSubmitPart8InfoView;

import app.util.AdRequest;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.ui.dialog.AdPopupDialog;
import app.push.BusDispatcher;
import app.chat.model.TaxiEvent;
import app.booking.core.home.ad.AdLoadHelper.AdListCallback;
import app.booking.core.home.ad.AdLoadHelper.AdNewEntityCallback;
import app.home.view.BottomPanelController;
import app.home.view.HomeCallback;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import passenger.view.InsidePassengerCallBack;
import app.home.view.SubmitInfoProvider;
import app.home.view.TaxiPanelHost;
import app.passenger.home.navigation.NavigationCallback;
import app.home.index.HomeActionHandler;
import app.net.NetClient;
import app.net.RestNetClient;
import app.ad.callback.SubmitInfoViewProvider;
import app.map.pointsearch.TaxiBookingController;
import com.belralor.booking.taxi.widget.TaxiPaymentView;
import app.util2.AdReporter;
import app.util2.TalreVexTypeRequest;
import app.util2.ScreenUtil;
import app.analytics.order.DriverTrack;
import app.analytics.order.PassengerSfcTracker;
import com.evterix.config.DynamicConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PassengerSubmitPresenter
        implements SubmitInfoProvider,
        TaxiPanelHost,
        HomeMapPanel,
        BottomPanelController,
        SubmitPanelCallback,
        NavigationCallback {

    /**
     * Selects which helper the delegating methods use: true after switchToTaxiMode, false after
     * switchToInnMode.
     */
    private boolean taxiMode = false;
    private boolean taxiOrderShown = false;
    private boolean innOrderShown = false;
    private boolean pendingAddressChange = false;

    /**
     * Created in the constructor; isMapLoaded uses it to check location permission and to raise
     * the permission dialog.
     */
    private LocationPermissionHelper orderStatusGuard;
    private Activity activity;
    private MapHost mapHost;

    private SubmitInfoProvider submitInfoProvider;
    private TaxiPanelHost taxiPanelHost;

    /**
     * The outer sheet taken from the provider; the inner per-type submit view is swapped inside it
     * through setSubmitInsideView and resetSubmitInsideView.
     */
    private NewSubmitInfoView submitInfoView;
    private NewPassengerPlaceAnOrderHelper placeOrderHelper;
    private TaxiBookingController taxiHelper;
    /**
     * A presenter-owned copy of the last shown order, rebuilt by copyQuickOrderInfo; the async
     * type callbacks read it instead of the caller's object.
     */
    private QuickOrderInfo quickOrderInfo;

    /**
     * The last points passed to updateAddresses.
     */
    private MapPointEntity startPoint;
    private MapPointEntity endPoint;

    /**
     * Wrappers around in-flight type requests; showSubmitInfoView and hideSubmitInfo clear their
     * delegates before a new flow starts.
     */
    private TalreVexTypeRequest.DelegatingTalreVexCallback startAddressTask;
    private TalreVexTypeRequest.DelegatingTalreVexCallback endAddressTask;
    private TalreVexTypeRequest.DelegatingTalreVexCallback poiTask;

    /**
     * Ad-type and ad-position values sent with requests; the two-letter position keys below are
     * also the keys recorded in shownAdKeys.
     */
    private static final String AD_TYPE_TAXI = "taxi";
    private static final String AD_TYPE_CARPOOL = "carpool";
    private static final String AD_POS_BANNER = "singlepage_banner";
    private static final String AD_POS_STRONG_TAXI = "strong_popup_taxi_cx_order";

    /**
     * Combined with a type to form the banner ad type, e.g. "passenger_" + "carpool" gives
     * "passenger_carpool".
     */
    private static final String AD_POS_BANNER_BASE = "passenger_";
    private static final String AD_POS_BOARDING_INN = "bo-inn";
    private static final String AD_POS_BOARDING_INT = "bo-int";
    private static final String AD_POS_RIDE_INN = "ri-inn";
    private static final String AD_POS_RIDE_INT = "ri-int";
    private static final String AD_POS_BOARDING_TAXI = "bo-taxi";
    private static final String AD_POS_RIDE_TAXI = "ri-taxi";

    /**
     * Ad caches filled by the load callbacks; showQuickOrderInternal sets all four to null so a
     * new order never reuses ads from the last one.
     */
    private AdEntityVO rideTaxiAd;
    private AdEntityVO rideInnAd;
    private AdNewEntity bootTaxiAds;
    private AdNewEntity bootInnAds;
    /**
     * True while the activity is showing a boarding ad; getMapPadding then measures against the
     * root view and uses a 40 dp top offset instead of 29 dp.
     */
    private boolean adPending;

    /**
     * Only key presence matters (values are always ""); a key is added when an ad view runs its
     * callback, and that slot then stays empty until showQuickOrderInternal clears the map.
     */
    private Map<String, String> shownAdKeys = new HashMap<>();
    /**
     * Limits the strong taxi popup to one per quick order; it is checked both before the request
     * and again in its callback.
     */
    private boolean strongPopupShown;
    /**
     * Set while a quick order is on screen; expand does nothing when it is false.
     */
    private boolean quickOrderShown;
    /**
     * Receives the animation notifications from animateViews.
     */
    private HomeCallback submitCallback;
    /**
     * Set when showCarpoolSubmitView installs a part view for plan 1, 3, 4 or 8; updatePartOrder
     * consumes it once.
     */
    private boolean partSubmitShown;

    /**
     * The activity must also implement HomeActionHandler, because the ad methods cast it. Neither
     * mode helper is created here.
     */
    public PassengerSubmitPresenter(MapHost mapHost, SubmitInfoViewProvider submitInfoViewProvider, Activity activity) {

        this.activity = activity;
        this.mapHost = mapHost;
        submitInfoView = submitInfoViewProvider.getSubmitInfoView2();
        // Registers this presenter so actions from the sheet reach the SubmitPanelCallback
        // methods.
        submitInfoView.setActionCallback(this);
        orderStatusGuard = new LocationPermissionHelper(activity);
    }

    private boolean isInterCardStyleNew() {
        return DynamicConfigManager.getInstance().getConfig().getPassengerBook_interCardStyleNew() == 1;
    }

    private void showCachedCarpoolAds() {
        loadAdsForKey(bootInnAds, placeOrderHelper.isTalreVexOrder() ? AD_POS_BOARDING_INN : AD_POS_BOARDING_INT);
        showAdForKey(rideInnAd, placeOrderHelper.isTalreVexOrder() ? AD_POS_RIDE_INN : AD_POS_RIDE_INT);
    }

    // Highway fee tips take the ride-card slot when present.
    private void showTaxiAds() {
        // Re-shows the cached boarding ads; if the taxi boarding key is already in shownAdKeys,
        // the slot is cleared instead.
        loadAdsForKey(bootTaxiAds, AD_POS_BOARDING_TAXI);
        if (TextUtils.isEmpty(taxiHelper.getHighwayTips())) {
            showAdForKey(rideTaxiAd, AD_POS_RIDE_TAXI);
        } else {
            showHighWayTips(AD_POS_RIDE_TAXI);
        }
    }

    /**
     * Installs a new NewPassengerSubmitInfoViewV1 on every call, which replaces the current inner
     * view, and then returns the sheet's view.
     */
    @Override
    public IPassengerSubmitInfoView getPassengerSubmitInfoView() {
        setSubmitInsideView(new NewPassengerSubmitInfoViewV1(activity));
        return submitInfoView.getPassengerSubmitInfoView();
    }

    @Override
    public TaxiPaymentView getPaymentPanel() {
        return submitInfoView.getTaxiSubmitInfoView();
    }

    /**
     * Returns true only when a guard exists and location permission is missing; in that case the
     * permission dialog is shown first. It returns false when permission is granted or there is no
     * guard.
     */
    @Override
    public boolean isMapLoaded() {

        if (orderStatusGuard != null && !orderStatusGuard.hasLocationPermission()) {
            orderStatusGuard.showPermissionDialogByRole("PlaceAnOrderHelper", 1);
            return true;
        }
        return false;
    }

    public void onShowViewClick(View targetView) {
        showViewHideSubmit(targetView);
    }

    @Override
    public boolean isTaxiMode() {
        return taxiMode;
    }

    /**
     * Drops the cached carpool ride and boarding ads so that only ads loaded for the new type can
     * appear.
     */
    @Override
    public void showTalreVexType(TalreVexTypeEntity talreVexTypeEntity) {


        rideInnAd = null;
        bootInnAds = null;
        loadCarpoolAds(talreVexTypeEntity);
    }

    /**
     * Re-runs point handling with the current mode helper's start and end points.
     */
    @Override
    public void onComplete() {
        onSelectPoints(getStartPoint(), getEndPoint());
    }

    /**
     * A null order is ignored. In taxi mode the sheet is shown at once with no type. In carpool
     * mode both addresses are required; if either is null nothing is shown. A failed or errored
     * type request still shows the sheet, just with a null type.
     */
    public void showSubmitInfoView(QuickOrderInfo orderInfo, View fullTipView, HomeCallback callback, boolean showCancel) {
        if (orderInfo == null) {
            return;
        }

        // Clears the delegate on each earlier request wrapper before a new request is issued.
        if (startAddressTask != null) {
            startAddressTask.setDelegate(null);
        }

        if (endAddressTask != null) {
            endAddressTask.setDelegate(null);
        }

        if (poiTask != null) {
            poiTask.setDelegate(null);
        }

        if (taxiMode) {
            showQuickOrderInternal(orderInfo, fullTipView, callback, showCancel, null);
        } else {
            // Copied before the async request, because the callbacks below read the quickOrderInfo
            // field, not the argument.
            copyQuickOrderInfo(orderInfo);
            MapPointEntity startPoint = orderInfo.getStartAddress();
            MapPointEntity endPoint = orderInfo.getEndAddress();

            if (null == startPoint || null == endPoint) {
                return;
            }

            // Logs both points with a fixed label before the type request.
            DriverTrack.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint
                    .getPoint_type(), startPoint.getRealUid(), "showSubmitInfoView -- 询价之前 --mapStartEntity--->");
            DriverTrack.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint
                    .getPoint_type(), endPoint.getRealUid(), "showSubmitInfoView -- 询价之前--mapEndEntity--->");

            // The assignment inside the call keeps the wrapper, so later show or hide calls can
            // clear its delegate.
            TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint,
                    startAddressTask = new TalreVexTypeRequest.DelegatingTalreVexCallback(new TalreVexTypeRequest.NoOpTalreVexCallback() {
                        @Override
                        public void onSuccess(TalreVexTypeEntity data) {
                            showQuickOrderInternal(quickOrderInfo, fullTipView, callback, showCancel, data);
                        }

                        @Override
                        public void onFail(BaseEntity base) {
                            showQuickOrderInternal(quickOrderInfo, fullTipView, callback, showCancel, null);

                        }

                        @Override
                        public void onNetError(Exception ex) {
                            showQuickOrderInternal(quickOrderInfo, fullTipView, callback, showCancel, null);
                        }
                    }));
        }
    }

    /**
     * Single entry for drawing an order. A null order is ignored. The step order matters: reset ad
     * and shown-key state, reset the sheet, copy the order, start the slide, install the mode's
     * inner view, hand the order to the mode helper, then load that mode's ads.
     */
    private void showQuickOrderInternal(QuickOrderInfo orderInfo,
                                        View fullTipView,
                                        HomeCallback callback,
                                        boolean showCancel,
                                        TalreVexTypeEntity cityTypeEntity) {

        if (orderInfo == null) {
            return;
        }
        quickOrderShown = true;

        // Clears the pending flag and strong-popup flag, asks the activity to hide any boarding
        // ad, and forgets which slots were shown.
        adPending = false;
        strongPopupShown = false;
        ((HomeActionHandler) activity).showAd(null, null);
        shownAdKeys.clear();
        submitCallback = callback;

        innOrderShown = false;
        taxiOrderShown = false;
        bootTaxiAds = null;
        bootInnAds = null;
        rideTaxiAd = null;
        rideInnAd = null;

        submitInfoView.resetState();
        copyQuickOrderInfo(orderInfo);
        animateViews(fullTipView, submitInfoView, true);
        // With a null type, showCarpoolSubmitView returns early, so the current inner view is
        // kept.
        if (taxiMode) {
            resetSubmitInsideView();
            submitInfoView.switchToTaxiMode();
        } else {
            showCarpoolSubmitView(cityTypeEntity);
            submitInfoView.switchToNormalMode();
        }

        // The helper must receive the order before the ads load, because the ad callbacks read its
        // state (isTalreVexOrder, getHighwayTips).
        if (taxiMode) {
            taxiOrderShown = true;
            taxiHelper.setOrderInfo(orderInfo, showCancel, false);
            loadTaxiAds();
        } else {
            innOrderShown = true;
            placeOrderHelper.showSubmitInfoView(orderInfo, cityTypeEntity, false);
            loadCarpoolAds(cityTypeEntity);

            RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_choose_end_poi", null);
        }

        if (!taxiMode) {
            PassengerSfcTracker.trackPassengerOrderPosition(orderInfo.getStartAddress());
        }
    }

    /**
     * Clears the boarding and ride slots at once, then makes three async loads. Each slot callback
     * checks taxiMode again, so a switch to taxi before a reply keeps carpool ads out of the taxi
     * sheet. The near or far choice is made when each call runs: with isTalreVexOrder true, both
     * requests ask for "carpool_near" and the keys are bo-inn and ri-inn.
     */
    private void loadCarpoolAds(final TalreVexTypeEntity cityTypeEntity) {
        loadAdsForKey(null, null);
        loadAds("cx_booking", placeOrderHelper.isTalreVexOrder() ? "carpool_near" : "carpool_far", new AdNewEntityCallback() {
            @Override
            public void onAdLoaded(AdNewEntity adEntity) {
                bootInnAds = adEntity;
                if (!taxiMode) {
                    loadAdsForKey(bootInnAds, placeOrderHelper.isTalreVexOrder() ? AD_POS_BOARDING_INN : AD_POS_BOARDING_INT);
                }
            }
        });

        showAdForKey(null, null);
        loadAds("ride_card", !placeOrderHelper.isTalreVexOrder() ? "carpool_far" : "carpool_near", new AdNewEntityCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                // Only the first entry of a non-empty list is used; an empty or null reply clears
                // the cached ride ad.
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    rideInnAd = entity.getList().get(0);
                } else {
                    rideInnAd = null;
                }

                if (!taxiMode) {
                    showAdForKey(rideInnAd, placeOrderHelper.isTalreVexOrder() ? AD_POS_RIDE_INN : AD_POS_RIDE_INT);
                }
            }
        });

        loadAds(AD_POS_BANNER_BASE + AD_TYPE_CARPOOL, AD_POS_BANNER, new AdNewEntityCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                AdEntityVO adGifEntity = null;
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    adGifEntity = entity.getList().get(0);
                }
                // Type code 1 is passed together with the route type; the same ad is also given to
                // the inner submit view.
                submitInfoView.updateCardAd(adGifEntity, 1, cityTypeEntity);
                submitInfoView.getPassengerSubmitInfoView().setAds(adGifEntity);
            }
        });

    }

    /**
     * Clears quickOrderShown first, so expand calls made during the slide do nothing. It then
     * clears the pending request delegates, resets the mode helper and slides the sheet out and
     * origin in. forward is false, so the route is not redrawn.
     */
    public void hideSubmitInfo(final View origin) {
        quickOrderShown = false;
        if (startAddressTask != null) {
            startAddressTask.setDelegate(null);
        }

        if (endAddressTask != null) {
            endAddressTask.setDelegate(null);
        }

        if (poiTask != null) {
            poiTask.setDelegate(null);
        }
        if (taxiMode) {
            taxiHelper.reset();
        } else {
            placeOrderHelper.clearSubmitInfo();
        }
        animateViews(submitInfoView, origin, false);
    }

    /**
     * Builds a new object on each call and copies the listed fields one by one; any field not
     * listed here is not carried over.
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
     * Taxi uses setLocationStatus and carpool uses setLocationStatus2; setOrderPlan below does the
     * same.
     */
    public void updateRouteInfo(int orderPlanStatus) {
        if (taxiMode) {
            taxiHelper.setLocationStatus(orderPlanStatus);
        } else {
            placeOrderHelper.setLocationStatus2(orderPlanStatus);
        }
    }

    /**
     * Both extras must be present; if either is missing the result is ignored.
     */
    public void onSelectPointResult(Intent data) {
        MapPointEntity startPoint = (MapPointEntity) data.getSerializableExtra("select_start");
        MapPointEntity endPoint = (MapPointEntity) data.getSerializableExtra("select_end");

        if (startPoint != null && endPoint != null) {
            onSelectPoints(startPoint, endPoint);
        }
    }

    /**
     * Taxi mode updates at once with no type. Carpool first fetches the type for the new points
     * and replaces any earlier request's delegate. A null type is ignored, and failures fall
     * through to the no-op base callback, so the old addresses stay.
     */
    public void onSelectPoints(final MapPointEntity startPoint, final MapPointEntity endPoint) {
        if (taxiMode) {
            pendingAddressChange = true;
            updateAddresses(startPoint, endPoint, null);
        } else {
            if (poiTask != null) {
                poiTask.setDelegate(null);
            }
            TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint,
                    poiTask = new TalreVexTypeRequest.DelegatingTalreVexCallback(new TalreVexTypeRequest.NoOpTalreVexCallback() {
                        @Override
                        public void onSuccess(TalreVexTypeEntity data) {
                            if (data == null) {
                                return;
                            }
                            pendingAddressChange = true;
                            updateAddresses(startPoint, endPoint, data);
                        }
                    }));
        }
    }

    /**
     * Stores the points and then refreshes the active mode. In carpool, the inner view is chosen
     * first, because setSubmitInsideView points the helper at the new view that the later helper
     * calls then update. If placeOrderHelper is null, nothing is done in carpool mode.
     */
    private void updateAddresses(MapPointEntity startPoint, MapPointEntity endPoint, TalreVexTypeEntity data) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        if (taxiMode) {
            resetSubmitInsideView();
            taxiHelper.setPoints(this.startPoint, this.endPoint);
            showTaxiAds();
        } else if (placeOrderHelper != null) {
            showCarpoolSubmitView(data);
            placeOrderHelper.showAddresses(startPoint, endPoint);
            updatePartOrder(startPoint, endPoint, data);
            placeOrderHelper.onTalreVexTypeChanged(data);
            placeOrderHelper.updateRouteInfo(startPoint, endPoint, data);
        }
    }

    /**
     * The padding defaults are 215 dp top and 440 dp bottom. The top offset is 40 dp while a
     * boarding ad is pending and 29 dp otherwise, and 35 dp is added at the bottom. While an ad is
     * pending, the activity root view's bottom edge is used in place of the status bar height.
     */
    @Override
    public int[] getMapPadding() {

        int defaultTopPadding = (int) ScreenUtil.dpToPx(215);
        int defaultBottomPadding = (int) ScreenUtil.dpToPx(440);
        int topOffset = (int) ScreenUtil.dpToPx(adPending ? 40 : 29);
        int extraBottomHeight = (int) ScreenUtil.dpToPx(35);
        return getMapPaddingValues(activity,mapHost.getMapView(),
                adPending ? ((HomeActionHandler)activity).getRootView() : null, submitInfoView.getCardBottomHeight(), defaultTopPadding, defaultBottomPadding, topOffset, extraBottomHeight);
    }

    /**
     * Returns {top, bottom} in pixels. Top is the reference bottom edge (fullTipView's bottom, or
     * the status bar height) minus the map's screen top, plus topOffset. Example: status bar 60,
     * map top 0, offset 58 gives 118. Bottom is the card height, or bottomPadding when the height
     * is 0 or less, plus extraBottomHeight: 0, 880 and 70 give 950. Until the map is measured, the
     * raw defaults are returned with no extra.
     */
    public static int[] getMapPaddingValues(Context context, DiDaMapView mapView, View fullTipView,
                                            int bottomHeight, int topPadding, int bottomPadding,
                                            int topOffset, int extraBottomHeight) {
        if (mapView != null && mapView.getMeasuredHeight() > 0) {
            int[] pos = new int[2];
            mapView.getLocationOnScreen(pos);
            int mapTopOnWindow = pos[1];
            int statusBarHeight;
            if (fullTipView != null) {
                fullTipView.getLocationInWindow(pos);
                statusBarHeight = pos[1] + fullTipView.getMeasuredHeight();
            } else {
                statusBarHeight = ScreenUtil.getStatusBarHeight(context);
            }
            int topPadding1 = statusBarHeight - mapTopOnWindow + topOffset;

            int bottomPadding1 = bottomHeight <= 0 ? bottomPadding : bottomHeight;
            bottomPadding1 += extraBottomHeight;
            return new int[]{topPadding1, bottomPadding1};
        }
        return new int[]{topPadding, bottomPadding};
    }

    /**
     * Acts only in taxi mode with highway tips: it puts the tips in the ride-card slot and reports
     * a fee-tips event.
     */
    @Override
    public void refreshPanel() {
        if (taxiMode && !TextUtils.isEmpty(taxiHelper.getHighwayTips())) {
            showHighWayTips(AD_POS_RIDE_TAXI);
            AdReporter.onEvent(activity, "ckd_service_czc_passenger_MaopaoPage_feeTips");
        }
    }

    /**
     * Reports the sheet's current scroll offset as the panel state.
     */
    @Override
    public int getPanelState() {
        return submitInfoView.getCurScrollOffset();
    }

    /**
     * Visible moves the sheet to its peek margin; hidden resets its bottom margin.
     */
    @Override
    public void setAdVisible(boolean visible) {
        if (visible) {
            submitInfoView.animateToPeekMargin();
        } else {
            submitInfoView.resetBottomMargin();
        }
    }

    /**
     * The panel asks through isAcceptingOrders whether taxi mode is on; show and hide of the sheet
     * map onto expand and collapse.
     */
    @Override
    public boolean isAcceptingOrders() {
        return isTaxiMode();
    }

    @Override
    public void onShow() {
        expand();
    }

    @Override
    public void onHide() {
        collapse();
    }

    /**
     * Does nothing until a quick order is shown. Otherwise it re-fits the active mode's route on
     * the map; a missing helper is skipped.
     */
    @Override
    public void expand() {
        if (!quickOrderShown) {
            return;
        }
        if (taxiMode) {
            if (taxiHelper != null) {
                taxiHelper.fitRouteToMap();
            }
        } else {
            if (placeOrderHelper != null) {
                placeOrderHelper.showRouteOnMap();
            }
        }
    }

    /**
     * Calls the carpool helper in either mode whenever that helper exists.
     */
    @Override
    public void collapse() {
        if (placeOrderHelper != null) {
            placeOrderHelper.openSelectPointMap();
        }
    }

    /**
     * The methods from here to resetPlaceOrder forward to the current mode's helper, so that
     * helper must already exist.
     */
    public void setSelectedPoint(MapPointEntity pointEntity) {
        if (taxiMode) {
            taxiHelper.setStartPoint(pointEntity);
        } else {
            placeOrderHelper.setStartPoint(pointEntity);
        }
    }

    public void setPlaceOrderLoading(boolean loading) {
        if (taxiMode) {
            taxiHelper.setToLocationVisible(loading);
        } else {
            placeOrderHelper.setToLocationVisible(loading);
        }
    }

    /**
     * Carpool only; resubmits with the given repick flag.
     */
    public void refreshInnOrder(boolean repick) {
        if (!taxiMode) {
            placeOrderHelper.submitOrder(repick, false);
        }
    }

    /**
     * Skipped once the activity is destroyed. Unlike setSubmitInsideView, it does not pass the new
     * view on to placeOrderHelper.
     */
    private void resetSubmitInsideView() {
        if (activity == null || activity.isDestroyed() || submitInfoView == null) {
            return;
        }
        submitInfoView.collapseSheet();
        submitInfoView.setInsidePassengerCallBack(new NewPassengerSubmitInfoView(activity));
    }

    /**
     * Builds the taxi controller once and reuses it on later switches; it always returns true.
     */
    public boolean switchToTaxiMode() {
        if (taxiHelper == null) {
            taxiHelper = new TaxiBookingController(this, mapHost, this, activity, true);
        }
        taxiMode = true;
        return true;
    }

    /**
     * Builds the carpool helper once, with the shared sheet view; it always returns true.
     */
    public boolean switchToInnMode() {
        if (placeOrderHelper == null) {
            placeOrderHelper = new NewPassengerPlaceAnOrderHelper(this, mapHost, this, activity, submitInfoView, true, this);
        }
        taxiMode = false;
        return true;
    }

    /**
     * Reads from the current mode's helper; calling it before that mode has been switched to fails
     * on the null helper.
     */
    public MapPointEntity getStartPoint() {
        if (taxiMode) {
            return taxiHelper.getStartPoint();
        }
        return placeOrderHelper.getStartPoint();
    }

    public MapPointEntity getEndPoint() {
        if (taxiMode) {
            return taxiHelper.getEndPoint();
        }
        return placeOrderHelper.getEndPoint();
    }

    public int getPlanType() {
        if (taxiMode) {
            return taxiHelper.getLocationStatus();
        }
        return placeOrderHelper.getLocationStatus();
    }

    public void setOrderPlan(int plan) {
        if (taxiMode) {
            taxiHelper.setLocationStatus(plan);
        } else {
            placeOrderHelper.setLocationStatus2(plan);
        }
    }

    /**
     * False in taxi mode; otherwise the carpool helper's answer.
     */
    public boolean isTalreVex() {
        return !taxiMode && placeOrderHelper.isTalreVexOrder();
    }

    /**
     * Only records a back action for the current mode.
     */
    public void resetPlaceOrder() {
        if (taxiMode) {
            taxiHelper.trackCreateRideBack();
        } else {
            placeOrderHelper.trackOrderBackClick();
        }
    }

    /**
     * Chooses the inner view for a route type, testing rules in this order: multi-close,
     * cross-city, plan 12 or 13, test variant 2, reuse of the current view, then the plan switch.
     * Examples: multi_close_type 1 with cross type 2 gives IntercitySubmitInfoView; cross type 3
     * without multi-close gives InterCityNewStyleSubmitInfoView; plan 4 gives the Part4 view and
     * sets partSubmitShown. It returns null, changing nothing, when the activity is gone, a helper
     * or the sheet is missing, or the type is null.
     */
    private IPassengerSubmitInfoView showCarpoolSubmitView(TalreVexTypeEntity talreVexType) {
        if (activity == null || activity.isDestroyed() || placeOrderHelper == null) {
            return null;
        }
        if (submitInfoView == null || talreVexType == null) {
            return null;
        }
        submitInfoView.collapseSheet();
        if (talreVexType.getMulti_close_type() == 1) {
            setSubmitInsideView(isTalreVex(talreVexType) ? new IntercitySubmitInfoView(activity) : new NewPassengerSubmitInfoViewV1(activity));
            return submitInfoView.getPassengerSubmitInfoView();
        }
        if (isTalreVex(talreVexType)) {

            InterCityNewStyleSubmitInfoView view = new InterCityNewStyleSubmitInfoView(activity);
            view.setOrderPlan(talreVexType.getOrder_plan());
            // Reads quickOrderInfo, so copyQuickOrderInfo must have run before this branch is
            // reached; group booking is always hidden here.
            view.setShowGroupBooking(false, quickOrderInfo.isAcceptMore());
            view.setShowCosy(talreVexType.getNew_cosy_open() == 1);
            setSubmitInsideView(view);
            return submitInfoView.getPassengerSubmitInfoView();
        }
        if (talreVexType.getOrder_plan() == 13 || talreVexType.getOrder_plan() == 12) {
            setSubmitInsideView(new NewStylePassengerSubmitPart13InfoView(activity));
            return submitInfoView.getPassengerSubmitInfoView();
        }

        if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant2() && talreVexType.getOrder_plan() != 13) {
            setSubmitInsideView(new NewPassengerSubmitPart2InfoView(activity));
            return submitInfoView.getPassengerSubmitInfoView();
        }

        BaseNewPassengerSubmitInfoView partOrderView = null;
        // Reuse branch, taken when the current view's part type equals the new plan: the helper is
        // first synced to the sheet's view. Either way the result is a
        // NewStylePassengerSubmitInfoViewV1: the existing one when it already is that class,
        // otherwise a new one.
        if (submitInfoView.getPassengerSubmitInfoView() != null &&
                submitInfoView.getPassengerSubmitInfoView().getPartOrderType() == talreVexType.getOrder_plan() && talreVexType.getOrder_plan() != 13) {

            if (submitInfoView.getPassengerSubmitInfoView() != placeOrderHelper.getSubmitInfoView()) {
                placeOrderHelper.setSubmitInfoView(submitInfoView.getPassengerSubmitInfoView());
            }
            if (!(placeOrderHelper.getSubmitInfoView() instanceof NewStylePassengerSubmitInfoViewV1)) {
                setSubmitInsideView(new NewStylePassengerSubmitInfoViewV1(activity));
            } else {
                setSubmitInsideView((NewStylePassengerSubmitInfoViewV1) placeOrderHelper.getSubmitInfoView());
            }
            return submitInfoView.getPassengerSubmitInfoView();
        }

        // An unlisted plan, e.g. 6, falls to the default V1 view. Only plans 1, 3, 4 and 8 mark
        // partSubmitShown.
        switch (talreVexType.getOrder_plan()) {
            case 1:
                partOrderView = new NewStylePassengerSubmitPart1InfoView(activity);
                partSubmitShown = true;
                break;
            case 2:
                partOrderView = new NewPassengerSubmitPart2InfoView(activity);
                break;
            case 3:
                partOrderView = new NewPassengerSubmitPart3InfoView(activity);
                partSubmitShown = true;
                break;
            case 4:
                partOrderView = new NewPassengerSubmitPart4InfoView(activity);
                partSubmitShown = true;
                break;
            case 5:
                partOrderView = new NewPassengerSubmitPart5InfoView(activity);
                break;
            case 8:
                partOrderView = new NewPassengerSubmitPart8InfoView(activity);
                partSubmitShown = true;
                break;
            case 13:
                partOrderView = new NewStylePassengerSubmitPart13InfoView(activity);
                break;
            default:
                partOrderView = new NewStylePassengerSubmitInfoViewV1(activity);
                break;
        }
        setSubmitInsideView(partOrderView);
        return submitInfoView.getPassengerSubmitInfoView();
    }

    /**
     * Cross-city types 2 and 3 count as this route kind; null and any other value do not.
     */
    private boolean isTalreVex(TalreVexTypeEntity talreVexType) {
        if (talreVexType == null) {
            return false;
        }

        if (2 == talreVexType.getCross_city_type() || 3 == talreVexType.getCross_city_type()) {
            return true;
        }

        return false;
    }

    private void showViewHideSubmit(View targetView) {
        targetView.setVisibility(View.VISIBLE);
        submitInfoView.setVisibility(View.GONE);
    }
    /**
     * Keeps the helper's submit view in step with the sheet's inner view; the sheet is updated
     * even when no helper exists yet.
     */
    private void setSubmitInsideView(InsidePassengerCallBack view) {
        if (submitInfoView == null) {
            return;
        }
        submitInfoView.setInsidePassengerCallBack(view);
        if (placeOrderHelper == null) {
            return;
        }
        placeOrderHelper.setSubmitInfoView(submitInfoView.getPassengerSubmitInfoView());
    }

    /**
     * Slides fromView out and then toView in; when forward, the route is also refreshed on the map.
     */
    private void animateViews(final View fromView, final View toView, final boolean forward) {
        // translateDown moves a view from its place down by its own full height; translateUp moves
        // it back up from that offset. At 600 ms each, a full swap takes about 1.2 s.
        final TranslateAnimation translateDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

        final TranslateAnimation translateUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateDown.setDuration(600);
        translateUp.setDuration(600);
        translateUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Runs once the incoming view has finished sliding up.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (submitCallback != null) {
                    submitCallback.onHomeAction();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        translateDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Once the outgoing view is hidden, it reports loading, swaps visibility and starts
            // the incoming slide. Only a forward swap redraws the route, and in taxi mode it also
            // posts a TaxiEvent when the controller reports a cancel.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (submitCallback != null) {
                    submitCallback.onLoadingChanged(true);
                }

                if (fromView != null) {
                    fromView.setVisibility(View.GONE);
                }

                if (toView != null) {
                    toView.setVisibility(View.VISIBLE);
                    toView.startAnimation(translateUp);
                }

                if (forward) {
                    if (taxiMode) {
                        taxiHelper.fitRouteToMap();
                        taxiHelper.updateMarkers();
                        if (taxiHelper.isTaxiCancel()) {
                            BusDispatcher.postToBus(new TaxiEvent("taxi"));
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

        // With a null fromView no animation starts, so toView is never shown and neither listener
        // runs.
        if (fromView != null) {
            fromView.startAnimation(translateDown);
        }
    }

    /**
     * Sends a GET to "ad/event" with the ad type and position, then passes the reply to the given
     * callback, which must not be null.
     */
    public void reportAdEvent(String advertId, String position, AdListCallback data) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("ad_type", advertId);
        params.put("ad_position", position);

        RestNetClient.getInstance().getAsync("ad/event", params, new NetClient.ApiCallback<AdListEntity>() {
            @Override
            public void onResponse(AdListEntity response) {
                data.onAdListLoaded(response);
            }
        });
    }

    /**
     * Order type is 1 for the carpool helper's TalreVex orders, 2 for other carpool orders, and 0
     * when the carpool helper was never created. A null callback drops the reply.
     */
    public void loadAds(String adType, String position, AdNewEntityCallback data) {
        new AdRequest.Builder()
                .setRole(1)
                .setAdType(adType)
                .setOrderType(placeOrderHelper != null ? (placeOrderHelper.isTalreVexOrder() ? 1 : 2) : 0)
                .setAdPosition(position)
                .build()
                .fetch(new NetClient.ApiCallback<AdNewEntity>() {
                    @Override
                    public void onResponse(AdNewEntity response) {
                        if (data != null) {
                            data.onAdLoaded(response);
                        }
                    }

                });
    }

    /**
     * Taxi counterpart of loadCarpoolAds. It also requests the strong popup, which shows only if
     * taxi mode is still on, no popup has shown yet and the reply holds an ad.
     */
    private void loadTaxiAds() {
        loadAdsForKey(null, null);
        loadAds("cx_booking", AD_TYPE_TAXI, new AdNewEntityCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                bootTaxiAds = entity;
                if (taxiMode) {
                    loadAdsForKey(bootTaxiAds, AD_POS_BOARDING_TAXI);
                }
            }
        });

        showAdForKey(null, null);
        loadAds("ride_card", AD_TYPE_TAXI, new AdNewEntityCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    rideTaxiAd = entity.getList().get(0);
                } else {
                    rideTaxiAd = null;
                }

                // Highway tips keep the ride-card slot, so the ride ad is cached but not shown.
                if (taxiMode && TextUtils.isEmpty(taxiHelper.getHighwayTips())) {
                    showAdForKey(rideTaxiAd, AD_POS_RIDE_TAXI);
                }
            }
        });

        loadAds(AD_POS_BANNER_BASE + AD_TYPE_TAXI, AD_POS_BANNER, new AdNewEntityCallback() {
            @Override
            public void onAdLoaded(AdNewEntity entity) {
                AdEntityVO adGifEntity = null;
                if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                    adGifEntity = entity.getList().get(0);
                }
                // The banner uses type code 2 and no route type.
                submitInfoView.updateCardAd(adGifEntity, 2, null);
            }
        });

        if (!strongPopupShown) {
            loadAds(AD_POS_STRONG_TAXI, "cx_passenger_order", new AdNewEntityCallback() {
                @Override
                public void onAdLoaded(AdNewEntity entity) {
                    AdEntityVO strongAd = null;
                    if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
                        strongAd = entity.getList().get(0);
                    }

                    if (!taxiMode || strongPopupShown || strongAd == null) {
                        return;
                    }
                    // Set before the dialog opens, so a second reply cannot show another popup.
                    strongPopupShown = true;
                    showAdDialog(strongAd);
                }
            });
        }
    }

    /**
     * Clears the activity's boarding ad when the list is empty or the key was already shown.
     * Otherwise it shows the ads and marks them pending; when the activity runs the callback, the
     * key is recorded and expand runs again, refitting the map without the ad offset. Passing
     * (null, null) just clears the slot.
     */
    private void loadAdsForKey(AdNewEntity entity, final String adKey) {
        if (entity == null || entity.getList() == null || entity.getList().size() <= 0 || shownAdKeys.get(adKey) != null) {
            adPending = false;
            ((HomeActionHandler) activity).showAd(null, null);
        } else {
            adPending = true;
            ((HomeActionHandler) activity).showAd(entity, new Runnable() {
                @Override
                public void run() {
                    adPending = false;
                    shownAdKeys.put(adKey, "");
                    expand();
                }
            });
        }
        expand();
    }

    /**
     * Shows the ride-card ad only if it exists and its key is not yet recorded; otherwise the slot
     * is cleared.
     */
    private void showAdForKey(AdEntityVO ad, final String adKey) {
        if (ad != null && shownAdKeys.get(adKey) == null) {
            submitInfoView.showSubmitAd(ad, new Runnable() {
                @Override
                public void run() {
                    shownAdKeys.put(adKey, "");
                }

            });
        } else {
            submitInfoView.showSubmitAd(null, null);
        }
    }

    /**
     * The dialog is built in any case but shown only while the activity is neither destroyed nor
     * finishing.
     */
    private void showAdDialog(AdEntityVO ad) {

        AdPopupDialog popupDialog = new AdPopupDialog(activity, ad);
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            popupDialog.show();
        }
    }


    /**
     * Wraps the highway tips text in a made-up ad with a fixed marker URL, so the tips use the
     * ride-card slot and record the given key like a real ad.
     */
    private void showHighWayTips(final String key) {
        AdEntityVO ad = new AdEntityVO();
        AdInformation information = new AdInformation();
        information.setDescription(taxiHelper.getHighwayTips());
        information.setAdUrl("taxi_high_way_tips_click");
        ad.setInformation(information);
        submitInfoView.showSubmitAd(ad, new Runnable() {
            @Override
            public void run() {
                shownAdKeys.put(key, "");
            }

        });
    }

    /**
     * Does nothing in taxi mode; in carpool mode the helper must exist.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (taxiMode) {
            return;
        }

        placeOrderHelper.restoreState(savedInstanceState);
    }

    /**
     * Runs once per part view that set the flag. Only part order types 1 and 3 get their route
     * addresses updated; for types 4 and 8 the flag is just cleared.
     */
    private void updatePartOrder(MapPointEntity startPoint, MapPointEntity endPoint, TalreVexTypeEntity data) {
        if (!partSubmitShown) {
            return;
        }
        partSubmitShown = false;
        if (1 == placeOrderHelper.getPartOrderType() || 3 == placeOrderHelper.getPartOrderType()) {
            placeOrderHelper.updateRouteAddresses(startPoint, endPoint, data);
        }
    }

    // Adds or removes the ad in the cached boarding ads, then shows them again.
    @Override
    public void showAd(AdEntityVO ad) {
        // The key follows the helper's current TalreVex state, e.g. true gives bo-inn.
        String adKey = placeOrderHelper.isTalreVexOrder() ? AD_POS_BOARDING_INN : AD_POS_BOARDING_INT;
        if (bootInnAds == null) {
            bootInnAds = new AdNewEntity();
        }
        if (bootInnAds.getList() == null) {
            ArrayList<AdEntityVO> list = new ArrayList<>();
            bootInnAds.setList(list);
        }
        if (ad != null) {
            // An ad with a non-empty second description goes to the front, once, as judged by
            // contains. Any other ad is removed, and an emptied list drops the cache so
            // loadAdsForKey clears the slot. A null ad only re-shows the cache.
            if (!TextUtils.isEmpty(ad.getDescriptionv2())) {
                if (!bootInnAds.getList().contains(ad)) {
                    bootInnAds.getList().add(0, ad);
                }
            } else {
                bootInnAds.getList().remove(ad);
                if (bootInnAds.getList().size() == 0) {
                    bootInnAds.setList(null);
                    bootInnAds = null;
                }
            }
        }
        loadAdsForKey(bootInnAds, adKey);
    }

    public interface AdListResponseCallback {
        void onAdListLoaded(AdListEntity entity);
    }

    public interface AdNewCallback {
        void onAdLoaded(AdNewEntity entity);
    }


}
