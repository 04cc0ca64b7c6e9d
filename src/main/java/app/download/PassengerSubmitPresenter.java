/*
 * Coordinates the passenger place-order card between two modes, carpool and taxi, and routes each
 * call to a helper for the current mode: a lazily created PassengerPlaceAnOrderHelper or a
 * TaxiBookingController. Callers must run initPlaceAnOrderHelper or initTaxiPlaceAnOrderHelper
 * first, because most delegating methods use the current mode's helper without a null check. In
 * carpool mode, showing the card or changing points first sends an asynchronous TalreVex type
 * request, and the work continues only in its callback; older callbacks are unhooked through
 * setDelegate(null). startSubmitFlow resets per-flow ad state, slides the views over, binds the
 * matching passenger part view and fetches ads whose callbacks recheck the mode when they arrive.
 * Ad positions the user has dismissed are kept in shownAdPositions until the next flow starts.
 */
package app.download;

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
import com.belralor.booking.home.widget.SubmitInfoView;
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

import app.carpool.driver.ride.LocationPermissionHelper;
import app.push.BusDispatcher;
import app.chat.model.TaxiEvent;
import app.home.view.BottomPanelController;
import app.home.view.HomeCallback;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.home.view.SubmitInfoHost;
import passenger.view.InsidePassengerCallBack;
import app.home.view.SubmitInfoProvider;
import app.home.view.TaxiPanelHost;
import app.home.index.HomeActionHandler;
import app.net.NetClient;
import app.net.RestNetClient;
import app.map.pointsearch.TaxiBookingController;
import com.belralor.booking.taxi.widget.NewTaxiSubmitInfoView;
import com.belralor.booking.taxi.widget.TaxiPaymentView;
import app.ui.dialog.AdPopupDialog;
import app.util.AdRequest;
import app.util2.TalreVexTypeRequest;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import app.analytics.order.DriverTrack;
import app.analytics.order.PassengerSfcTracker;
import com.evterix.config.DynamicConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 乘客下单功能 Presenter
 * <p>
 * 职责：
 * 1. 创建和管理 PassengerPlaceAnOrderHelper 和 TaxiBookingController
 * 2. 管理 SubmitInfoView 的显示
 * 3. 处理拼车和打车的切换
 * 4. 提供位置更新、路线更新等操作
 * </p>
 */
public class PassengerSubmitPresenter implements SubmitInfoProvider, TaxiPanelHost, BottomPanelController, HomeMapPanel,
        passenger.view.SubmitInfoProvider, passenger.view.ViewLifecycle, passenger.view.PassengerOrderView {
    static PassengerSubmitPresenter instance;

    public static PassengerSubmitPresenter getInstance() {
        return instance != null ? instance : null;
    }

    private Activity activity;
    private MapHost mapView;
    private SubmitInfoView submitInfoView;
    /**
     * Carpool helper, created on the first initPlaceAnOrderHelper or getPlaceAnOrderHelper call
     * and then kept; it is null until then, so paths used only in carpool mode depend on that call
     * having run.
     */
    private PassengerPlaceAnOrderHelper placeAnOrderHelper;
    /**
     * Taxi-mode counterpart of placeAnOrderHelper, created lazily by initTaxiPlaceAnOrderHelper
     * and reused after that.
     */
    private TaxiBookingController taxiPlaceAnOrderHelper;
    private SubmitInfoProvider submitInfoProvider;
    private TaxiPanelHost taxiPanelHost;
    private LocationPermissionHelper locationHelper;

    // 叫车模式标记
    private boolean isTaxiMode = false;

    // Mirrors for different flows
    private boolean taxiFlowActive = false;
    /**
     * Reset to false together with taxiFlowActive at the start of startSubmitFlow; only the flag
     * for the mode that flow opens is then set back to true.
     */
    private boolean carpoolFlowActive = false;

    // 异步请求回调
    private TalreVexTypeRequest.DelegatingTalreVexCallback orderTalreVexCallback;
    private TalreVexTypeRequest.DelegatingTalreVexCallback bookingTalreVexCallback;
    /**
     * Wrapper for the type request sent by setPoints; setDelegate(null) is called on it before
     * each new request and whenever the card is shown or hidden, so the callback made for an older
     * pair of points is unhooked.
     */
    private TalreVexTypeRequest.DelegatingTalreVexCallback pointTalreVexCallback;

    // 状态数据
    private QuickOrderInfo quickOrderInfo;
    /**
     * Home callback from the latest startSubmitFlow; the swap animation uses it to report loading
     * and to signal when the incoming view has finished.
     */
    private HomeCallback callback;
    private MapPointEntity startPoint;
    private MapPointEntity endPoint;
    /**
     * Per-mode ad caches: the two bottom-banner fields keep the whole AdNewEntity for showAdCard,
     * and the two card fields keep only the first list entry for showSubmitAd; startSubmitFlow
     * clears all four.
     */
    private AdNewEntity taxiBottomAd;
    private AdNewEntity innerBottomAd;
    private AdEntityVO taxiCardAd;
    private AdEntityVO innerCardAd;
    private boolean mapPointChanged = false;
    // 广告防重复弹窗
    private Map<String, String> shownAdPositions = new HashMap<>();
    /**
     * True while a bottom banner is on screen; getMapPadding then measures the top padding from
     * the activity's root view and uses a 40dp extra gap instead of 29dp.
     */
    private boolean adShowing = false;
    /**
     * Set when a submit flow starts and cleared when the card is hidden; expand redraws the route
     * only while this is true, so ad callbacks that arrive after hiding do not draw anything.
     */
    private boolean pendingRefresh = false;
    // 强弹窗广告在本次下单流程中是否已弹出
    private boolean strongPopupShown = false;
    /**
     * Set by showSubmitPartView when it builds a part view for order plan 1, 3, 4 or 8;
     * applyPendingRouteAddresses reads it once and clears it.
     */
    private boolean partViewSelected;

    /**
     * Registers this presenter as the action callback of the host's SubmitInfoView, so the view's
     * callbacks arrive in the interface methods below; no helper is created here.
     */
    public PassengerSubmitPresenter(MapHost mapView, SubmitInfoHost submitInfoHost,
                                    Activity activity) {
        this.activity = activity;
        this.mapView = mapView;
        this.submitInfoView = submitInfoHost.getSubmitInfoView();
        this.submitInfoView.setActionCallback(this);
        this.locationHelper = new LocationPermissionHelper(activity);
    }

    /**
     * 是否处于叫车模式
     */
    public boolean isTaxiMode() {
        return isTaxiMode;
    }

    /**
     * True only when the dynamic config value passengerBook_interCardStyleNew equals 1; any other
     * value gives false.
     */
    private boolean isInterCardStyleNew() {
        return DynamicConfigManager.getInstance().getConfig().getPassengerBook_interCardStyleNew() == 1;
    }

    /**
     * 切换到拼车模式（懒加载拼车助手）
     */
    public boolean initPlaceAnOrderHelper() {
        // Creates the helper once; the anonymous MapHost adapts this presenter's MapHost to the
        // helper's own MapHost type by forwarding both map getters. Later calls only switch the
        // mode flag to carpool, and the method always returns true.
        if (placeAnOrderHelper == null) {
            placeAnOrderHelper = new PassengerPlaceAnOrderHelper(this, new passenger.view.MapHost() {
                @Override
                public DiDaMapView getMapView() {
                    return mapView.getMapView();
                }

                @Override
                public com.evterix.didamap.map.view.DDMap getMap() {
                    return mapView.getDdMap();
                }
            }, this, activity, submitInfoView, true);
        }
        isTaxiMode = false;
        return true;
    }

    /**
     * 切换到打车模式（懒加载打车助手）
     */
    public boolean initTaxiPlaceAnOrderHelper() {
        // Built once, with this presenter passed as two of its hosts; later calls only switch to
        // taxi mode, and the method always returns true.
        if (taxiPlaceAnOrderHelper == null) {
            taxiPlaceAnOrderHelper = new TaxiBookingController(this, mapView, this, activity, true);
        }
        isTaxiMode = true;
        return true;
    }

    /**
     * 设置地址点，并请求判断是否跨城
     */
    public void setPoints(MapPointEntity startPoint, MapPointEntity endPoint) {
        // Taxi mode applies the points at once. Carpool mode needs the type result first, so the
        // route update happens in the request callback, and nothing changes if that result is
        // null.
        if (isTaxiMode) {
            mapPointChanged = true;
            // 打车模式：直接更新
            updateRoute(startPoint, endPoint, null);
        } else {
            // 取消之前的请求
            if (pointTalreVexCallback != null) pointTalreVexCallback.setDelegate(null);
            // The callback captures this call's startPoint and endPoint, so a response applies the
            // pair it was requested for.
            pointTalreVexCallback = new TalreVexTypeRequest.DelegatingTalreVexCallback(
                    new TalreVexTypeRequest.TalreVexCallback() {
                @Override
                public void onSuccess(TalreVexTypeEntity talreVexTypeEntity) {
                    if (talreVexTypeEntity == null) {
                        return;
                    }
                    mapPointChanged = true;
                    updateRoute(startPoint, endPoint, talreVexTypeEntity);
                }
            });
            TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint,
                    pointTalreVexCallback);
        }
    }

    /**
     * Stores the points and passes them to the helper for the current mode. The carpool branch
     * dereferences the entity, so it needs a non-null one; setPoints calls here only after
     * checking that. Carpool order: eco type, part view (which may replace the helper's submit
     * view), route addresses, pending addresses, type change, then the route update.
     */
    private void updateRoute(MapPointEntity startPoint, MapPointEntity endPoint, TalreVexTypeEntity talreVexTypeEntity) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        if (isTaxiMode) {
            // 每次切换都需要重新设置状态
            resetSubmitInfoView();
            // The taxi path first resets the card to its initial state, then updates the points
            // and re-shows the cached taxi ads or the highway tip.
            taxiPlaceAnOrderHelper.setPoints(startPoint, endPoint);
            loadTaxiAds();
        } else if (placeAnOrderHelper != null) {
            if (submitInfoView != null) {
                submitInfoView.setEcoType(talreVexTypeEntity.getEco_ride_type());
                placeAnOrderHelper.setEcoType(talreVexTypeEntity.getEco_ride_type());
            }
            // The part view is rebound before setRouteAddresses, so the addresses reach the view
            // chosen for this type result.
            showSubmitPartView(talreVexTypeEntity);
            placeAnOrderHelper.setRouteAddresses(startPoint, endPoint);
            // Acts only when a part view was just built for plan 1, 3, 4 or 8 and the helper's
            // part type is 1 or 3.
            applyPendingRouteAddresses(startPoint, endPoint, talreVexTypeEntity);
            // 先设置跨城状态，再更新路线
            placeAnOrderHelper.onTalreVexTypeChanged(talreVexTypeEntity);
            placeAnOrderHelper.updateRoute(startPoint, endPoint, talreVexTypeEntity);
        }
    }

    /**
     * Returns {top, bottom}. The top is measured from the activity root view while a banner shows
     * and from the status bar otherwise. The 215dp and 440dp minimums apply only when the map is
     * unmeasured or the card height is zero. Example at 2 px per dp: root view bottom at 300px,
     * map top 0 and a banner showing give a top padding of 300 + 80 = 380. The activity must be a
     * HomeActionHandler.
     */
    @Override
    public int[] getMapPadding() {
        return computeMapPadding(activity, mapView.getMapView(),
                isAdShowing() ? ((HomeActionHandler) activity).getRootView() : null,
                submitInfoView.getCardBottomHeight(),
                (int) ScreenUtil.dpToPx(215), (int) ScreenUtil.dpToPx(440),
                (int) ScreenUtil.dpToPx(isAdShowing() ? 40 : 29),
                (int) ScreenUtil.dpToPx(35));
    }

    /**
     * 获取 SubmitInfoView 中的乘客信息视图
     */
    @Override
    public IPassengerSubmitInfoView getPassengerSubmitInfoView() {
        // Binds a new NewPassengerSubmitInfoViewV1 on every call before returning it, which
        // replaces any part view already bound and repoints the carpool helper if it exists.
        bindSubmitPartView(new NewPassengerSubmitInfoViewV1(activity));
        return submitInfoView.getPassengerSubmitInfoView();
    }

    /**
     * 获取打车提交信息视图
     */
    public NewTaxiSubmitInfoView getTaxiSubmitInfoView() {
        return submitInfoView.getTaxiSubmitInfoView();
    }

    /**
     * 获取乘客助手（懒加载）
     */
    public PassengerPlaceAnOrderHelper getPlaceAnOrderHelper() {
        // Creates the helper if needed; initPlaceAnOrderHelper also sets the mode to carpool, so
        // calling this getter leaves isTaxiMode false.
        initPlaceAnOrderHelper();
        return placeAnOrderHelper;
    }

    /**
     * 通知当前下单助手上报返回事件
     */
    public void confirmOrder() {
        // Reports the back event through the helper for the current mode, so that helper must
        // already exist.
        if (isTaxiMode) {
            taxiPlaceAnOrderHelper.trackCreateRideBack();
        } else {
            placeAnOrderHelper.reportOrderBackEvent();
        }
    }

    /**
     * 打车模式下有高速费提示时显示提示
     */
    public void showHighwayFeeTips() {
        // Shows the tip only in taxi mode with a non-empty highway tip, and logs the tip event
        // every time it does.
        if (isTaxiMode && !TextUtils.isEmpty(taxiPlaceAnOrderHelper.getHighwayTips())) {
            showHighWayTips("ri-taxi");
            AdReporter.onEvent(activity, "ckd_service_czc_passenger_MaopaoPage_feeTips");
        }
    }

    public int getCurScrollOffset() {
        return submitInfoView.getCurScrollOffset();
    }

    /**
     * 提交信息页显示时，在地图上重新展示当前路线
     */
    @Override
    public void expand() {
        // Does nothing outside an active submit flow. showAdCard calls this after each banner
        // change, so the current route is redrawn with the new layout.
        if (!pendingRefresh) {
            return;
        }
        if (isTaxiMode) {
            if (taxiPlaceAnOrderHelper != null) {
                taxiPlaceAnOrderHelper.fitRouteToMap();
            }
        } else {
            if (placeAnOrderHelper != null) {
                placeAnOrderHelper.showRouteOnMap();
            }
        }
    }

    /**
     * The taxi payment panel is the taxi submit view.
     */
    @Override
    public TaxiPaymentView getPaymentPanel() {
        return getTaxiSubmitInfoView();
    }

    /**
     * Panel and order-view callbacks of the place-order helpers map onto the members above:
     * taxi mode, scroll offset, highway tips, cross-city type and the card state.
     */
    @Override
    public boolean isAcceptingOrders() {
        return isTaxiMode();
    }

    @Override
    public int getSeatCount() {
        return getCurScrollOffset();
    }

    @Override
    public int getPanelState() {
        return getCurScrollOffset();
    }

    @Override
    public void refreshDisplay() {
        showHighwayFeeTips();
    }

    @Override
    public void refreshPanel() {
        showHighwayFeeTips();
    }

    @Override
    public void setTalreVexType(TalreVexTypeEntity talreVexTypeEntity) {
        showTalreVexType(talreVexTypeEntity);
    }

    @Override
    public void setMapLocked(boolean locked) {
        setAdVisible(locked);
    }

    /**
     * Location permission check, as isMapLoaded.
     */
    @Override
    public boolean isTalreVex() {
        return isMapLoaded();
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
     * Leaving the submit card opens point selection for the carpool helper.
     */
    @Override
    public void collapse() {
        if (placeAnOrderHelper != null) {
            placeAnOrderHelper.openMapSelectPoint();
        }
    }

    /**
     * Unlike expand, this ignores pendingRefresh and acts only on the carpool helper.
     */
    public void refreshCarpoolRoute() {
        if (placeAnOrderHelper != null) {
            placeAnOrderHelper.showRouteOnMap();
        }
    }

    /**
     * Reads getLocationStatus from the helper for the current mode; that helper must exist.
     */
    public int getOrderType() {
        if (isTaxiMode) {
            return taxiPlaceAnOrderHelper.getLocationStatus();
        }
        return placeAnOrderHelper.getLocationStatus();
    }

    /**
     * Both address getters read from the current mode's helper rather than from quickOrderInfo, so
     * they reflect point changes made after the flow started.
     */
    public MapPointEntity getStartAddress() {
        if (isTaxiMode) {
            return taxiPlaceAnOrderHelper.getStartPoint();
        }
        return placeAnOrderHelper.getStartPoint();
    }

    public MapPointEntity getEndAddress() {
        if (isTaxiMode) {
            return taxiPlaceAnOrderHelper.getEndPoint();
        }
        return placeAnOrderHelper.getEndPoint();
    }

    /**
     * 跨城类型变化时重新加载拼车广告
     */
    @Override
    public void showTalreVexType(TalreVexTypeEntity talreVexTypeEntity) {
        // Clears only the carpool ad caches before fetching again, so the taxi caches survive a
        // type change.
        innerCardAd = null;
        innerBottomAd = null;
        loadCarpoolAds(talreVexTypeEntity);
    }

    /**
     * 未授予定位权限时弹出权限申请
     */
    @Override
    public boolean isMapLoaded() {
        // Returns true after showing the permission dialog when permission is missing; returns
        // false when permission is granted or when no location helper exists.
        if (locationHelper != null && !locationHelper.hasLocationPermission()) {
            locationHelper.showPermissionDialogByRole("PlaceAnOrderHelper", 1);
            return true;
        }
        return false;
    }

    /**
     * 显示广告弹窗
     *
     * @param adEntity 广告实体
     */
    private void showAdDialog(AdEntityVO adEntity) {
        // The dialog is built even while the activity is finishing, but it is shown only if the
        // activity is still alive.
        AdPopupDialog dialog = new AdPopupDialog(activity, adEntity);
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 显示已缓存的拼车广告（底部Banner + 卡片）
     */
    private void loadInnerAds() {
        // Re-shows the cached carpool banner and card; the helper's isTalreVex result picks the
        // "inn" or "int" position key, so this needs the carpool helper.
        showAdCard(innerBottomAd, placeAnOrderHelper.isTalreVex() ? "bo-inn" : "bo-int");
        showSubmitAd(innerCardAd, placeAnOrderHelper.isTalreVex() ? "ri-inn" : "ri-int");
    }

    /**
     * 加载打车广告（底部Banner + 卡片或高速提示）
     */
    private void loadTaxiAds() {
        // The position keys "bo-taxi" and "ri-taxi" are checked against shownAdPositions, so a
        // dismissed banner or card does not return within the same flow. A non-empty highway tip
        // takes the card slot in place of the card ad.
        showAdCard(taxiBottomAd, "bo-taxi");
        if (TextUtils.isEmpty(taxiPlaceAnOrderHelper.getHighwayTips())) {
            showSubmitAd(taxiCardAd, "ri-taxi");
        } else {
            showHighWayTips("ri-taxi");
        }
    }

    /**
     * 加载打车主卡片广告（Banner + 卡片 + 乘客端Banner + 强弹窗）
     */
    private void loadTaxiMainAds() {
        // Clears both slots at once, then sends four separate requests; each callback rechecks
        // isTaxiMode when it arrives, because the user may have switched to carpool in the
        // meantime.
        showAdCard((AdNewEntity) null, null);
        fetchAdNewEntity("cx_booking", "taxi", new AdNewEntityCallback() {
            @Override
            public void onLoaded(AdNewEntity response) {
                taxiBottomAd = response;
                if (isTaxiMode) {
                    showAdCard(taxiBottomAd, "bo-taxi");
                }
            }
        });
        showSubmitAd((AdEntityVO) null, null);
        fetchAdNewEntity("ride_card", "taxi", new AdNewEntityCallback() {
            @Override
            public void onLoaded(AdNewEntity response) {
                // Only the first list entry is used; an empty or missing list clears the cache.
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    taxiCardAd = response.getList().get(0);
                } else {
                    taxiCardAd = null;
                }
                if (isTaxiMode && TextUtils.isEmpty(taxiPlaceAnOrderHelper.getHighwayTips())) {
                    showSubmitAd(taxiCardAd, "ri-taxi");
                }
            }
        });
        // The single-page banner goes to slot 2 of the submit view, with no check of the current
        // mode.
        fetchAdNewEntity("passenger_taxi", "singlepage_banner", new AdNewEntityCallback() {
            @Override
            public void onLoaded(AdNewEntity response) {
                AdEntityVO taxiBannerAd = (response != null && response.getList() != null && response.getList().size() > 0) ? response.getList().get(0) : null;
                submitInfoView.updateAdCard(taxiBannerAd, 2, null);
            }
        });
        // strongPopupShown is checked before the request and again when the response arrives, so
        // once a popup has been shown in this flow, later responses are ignored; startSubmitFlow
        // resets the flag.
        if (!strongPopupShown) {
            fetchAdNewEntity("strong_popup_taxi_cx_order", "cx_passenger_order", new AdNewEntityCallback() {
                @Override
                public void onLoaded(AdNewEntity response) {
                    AdEntityVO popupAd;
                    if (response != null && response.getList() != null && response.getList().size() > 0) {
                        popupAd = response.getList().get(0);
                    } else {
                        popupAd = null;
                    }
                    if (isTaxiMode && !strongPopupShown && popupAd != null) {
                        strongPopupShown = true;
                        showAdDialog(popupAd);
                    }
                }
            });
        }
    }

    /**
     * 加载拼车广告（底部Banner + 卡片 + 拼车Banner）
     */
    private void loadCarpoolAds(TalreVexTypeEntity talreVexTypeEntity) {
        // Carpool version of loadTaxiMainAds: the helper's isTalreVex picks the near or far ad
        // position both when sending and when the response arrives, and each callback checks
        // !isTaxiMode. This requires placeAnOrderHelper to exist.
        showAdCard((AdNewEntity) null, null);
        fetchAdNewEntity("cx_booking", placeAnOrderHelper.isTalreVex() ? "carpool_near" : "carpool_far", new AdNewEntityCallback() {
            @Override
            public void onLoaded(AdNewEntity response) {
                innerBottomAd = response;
                if (!isTaxiMode) {
                    showAdCard(innerBottomAd, placeAnOrderHelper.isTalreVex() ? "bo-inn" : "bo-int");
                }
            }
        });
        showSubmitAd((AdEntityVO) null, null);
        // Same mapping as the banner request above, written inverted: isTalreVex true still gives
        // "carpool_near".
        fetchAdNewEntity("ride_card", !placeAnOrderHelper.isTalreVex() ? "carpool_far" : "carpool_near", new AdNewEntityCallback() {
            @Override
            public void onLoaded(AdNewEntity response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    innerCardAd = response.getList().get(0);
                } else {
                    innerCardAd = null;
                }
                if (!isTaxiMode) {
                    showSubmitAd(innerCardAd, placeAnOrderHelper.isTalreVex() ? "ri-inn" : "ri-int");
                }
            }
        });
        fetchAdNewEntity("passenger_carpool", "singlepage_banner", new AdNewEntityCallback() {
            @Override
            public void onLoaded(AdNewEntity response) {
                AdEntityVO carpoolBannerAd = (response != null && response.getList() != null && response.getList().size() > 0) ? response.getList().get(0) : null;
                // The banner goes to slot 1 together with the type entity and is also passed to
                // the passenger part view, so a part view must be bound by the time the response
                // arrives.
                submitInfoView.updateAdCard(carpoolBannerAd, 1, talreVexTypeEntity);
                submitInfoView.getPassengerSubmitInfoView().setAds(carpoolBannerAd);
            }
        });
    }

    public interface AdListCallback {
        void onLoaded(AdListEntity entity);
    }

    /**
     * Used by fetchAdNewEntity; it receives the raw response, which may be null.
     */
    public interface AdNewEntityCallback {
        void onLoaded(AdNewEntity response);
    }

    /**
     * 根据当前模式设置 submitPartView（占满父容器）
     * 跨城 → IntercitySubmitInfoView / InterCityNewSubmitInfoView
     * 普通 → 按 order_plan 加载对应 part 视图
     */
    private IPassengerSubmitInfoView showSubmitPartView(TalreVexTypeEntity talreVexTypeEntity) {
        // Returns null and changes nothing when any input is missing. Choice order:
        // multi_close_type 1 picks the intercity view or V1; otherwise a TalreVex result gets an
        // InterCityNewSubmitInfoView with its plan, cosy flag and group booking off; otherwise a
        // bound view that already has this order plan is kept; otherwise a new view is built for
        // order_plan.
        if (activity == null || activity.isDestroyed() || placeAnOrderHelper == null
                || submitInfoView == null || talreVexTypeEntity == null) {
            return null;
        }
        submitInfoView.collapseSheet();
        if (talreVexTypeEntity.getMulti_close_type() == 1) {
            bindSubmitPartView(isTalreVexEntity(talreVexTypeEntity)
                    ? new IntercitySubmitInfoView(activity)
                    : new NewPassengerSubmitInfoViewV1(activity));
            return submitInfoView.getPassengerSubmitInfoView();
        } else if (isTalreVexEntity(talreVexTypeEntity)) {
            InterCityNewSubmitInfoView interCityNewSubmitInfoView = new InterCityNewSubmitInfoView(activity);
            interCityNewSubmitInfoView.setOrderPlan(talreVexTypeEntity.getOrder_plan());
            interCityNewSubmitInfoView.setShowGroupBooking(false);
            interCityNewSubmitInfoView.setShowCosy(talreVexTypeEntity.getNew_cosy_open() == 1);
            bindSubmitPartView(interCityNewSubmitInfoView);
            return submitInfoView.getPassengerSubmitInfoView();
        } else if (submitInfoView.getPassengerSubmitInfoView() != null && submitInfoView.getPassengerSubmitInfoView().getPartOrderType() == talreVexTypeEntity.getOrder_plan()) {
            if (submitInfoView.getPassengerSubmitInfoView() != placeAnOrderHelper.getSubmitInfoView()) {
                placeAnOrderHelper.setSubmitInfoView(submitInfoView.getPassengerSubmitInfoView());
            }

            if (!(placeAnOrderHelper.getSubmitInfoView() instanceof NewPassengerSubmitInfoViewV1)) {
                bindSubmitPartView(new NewPassengerSubmitInfoViewV1(activity));
            } else {
                bindSubmitPartView(((NewPassengerSubmitInfoViewV1) placeAnOrderHelper.getSubmitInfoView()));
            }
            return submitInfoView.getPassengerSubmitInfoView();
        } else {
            BaseNewPassengerSubmitInfoView partV1View;
            // Plans 1, 3, 4 and 8 set partViewSelected so that applyPendingRouteAddresses passes
            // the addresses later; plans 2, 5 and 13 do not, and unknown plans fall back to V1.
            // Example: plan 8 gives a Part8 view and sets the flag.
            switch (talreVexTypeEntity.getOrder_plan()) {
                case 4:
                    partV1View = new NewPassengerSubmitPart4InfoView(activity);
                    partViewSelected = true;
                    break;
                case 5:
                    partV1View = new NewPassengerSubmitPart5InfoView(activity);
                    break;
                case 3:
                    partV1View = new NewPassengerSubmitPart3InfoView(activity);
                    partViewSelected = true;
                    break;
                case 2:
                    partV1View = new NewPassengerSubmitPart2InfoView(activity);
                    break;
                case 8:
                    partV1View = new NewPassengerSubmitPart8InfoView(activity);
                    partViewSelected = true;
                    break;
                case 1:
                    partV1View = new NewPassengerSubmitPart1InfoView(activity);
                    partViewSelected = true;
                    break;
                case 13:
                    partV1View = new NewPassengerSubmitPart13InfoView(activity);
                    break;
                default:
                    partV1View = new NewPassengerSubmitInfoViewV1(activity);
                    break;

            }
            bindSubmitPartView(partV1View);
            return submitInfoView.getPassengerSubmitInfoView();
        }
    }

    /**
     * Shows the given view and hides the whole submit card at once, with no animation, unlike
     * animateSwap.
     */
    private void showOnlyView(View viewToShow) {
        viewToShow.setVisibility(View.VISIBLE);
        submitInfoView.setVisibility(View.GONE);
    }

    /**
     * 显示指定视图并隐藏提交信息视图
     */
    public void showView(View view) {
        showOnlyView(view);
    }

    /**
     * 展示提交信息视图
     *
     * @param quickOrderInfo
     * @param viewToShow
     */
    public void showSubmitInfoView(QuickOrderInfo quickOrderInfo, View viewToShow,
                                   HomeCallback callback, boolean isFromModifyAddressProcess) {
        // A null input leaves everything as it was, including any pending requests.
        if (quickOrderInfo == null) {
            return;
        }

        // Unhooks all three pending type callbacks, so an earlier request cannot start a second
        // flow.
        if (orderTalreVexCallback != null) orderTalreVexCallback.setDelegate(null);
        if (bookingTalreVexCallback != null) bookingTalreVexCallback.setDelegate(null);
        if (pointTalreVexCallback != null) pointTalreVexCallback.setDelegate(null);

        if (isTaxiMode) {
            // 打车模式：直接显示，不需要异步判断跨城/不跨城
            startSubmitFlow(quickOrderInfo, viewToShow, callback,
                    isFromModifyAddressProcess, null);
        } else {
            // 拼车模式：异步请求跨城判断，结果到达后再启动
            copyQuickOrderInfo(quickOrderInfo);
            // The snapshot was copied first; the callbacks start the flow from
            // this.quickOrderInfo, not from the caller's object.
            MapPointEntity startPoint = quickOrderInfo.getStartAddress();
            MapPointEntity endPoint = quickOrderInfo.getEndAddress();

            // If the start or end point is missing, no request is sent and the card is not shown.
            if (startPoint != null && endPoint != null) {

                DriverTrack.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "showSubmitInfoView -- 询价之前 --mapStartEntity--->");
                DriverTrack.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "showSubmitInfoView -- 询价之前--mapEndEntity--->");

                // Success, failure and network error all start the flow. Only success passes an
                // entity; with null, showSubmitPartView leaves the part view unchanged and the eco
                // type becomes 0.
                orderTalreVexCallback = new TalreVexTypeRequest.DelegatingTalreVexCallback(new TalreVexTypeRequest.TalreVexCallback() {
                    @Override
                    public void onSuccess(TalreVexTypeEntity talreVexTypeEntity) {
                        startSubmitFlow(PassengerSubmitPresenter.this.quickOrderInfo,
                                viewToShow, callback, isFromModifyAddressProcess, talreVexTypeEntity);
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                        startSubmitFlow(PassengerSubmitPresenter.this.quickOrderInfo,
                                viewToShow, callback, isFromModifyAddressProcess, null);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        startSubmitFlow(PassengerSubmitPresenter.this.quickOrderInfo,
                                viewToShow, callback, isFromModifyAddressProcess, null);
                    }
                });
                TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint, orderTalreVexCallback);
            }
        }
    }

    private void startSubmitFlow(QuickOrderInfo quickOrderInfo, View viewToShow,
                                 HomeCallback callback, boolean isFromModifyAddressProcess,
                                 TalreVexTypeEntity talreVexTypeEntity) {
        // Order matters here. Per-flow flags and ad caches are cleared and the activity banner is
        // hidden before the card slides in. The part view is bound before the helper receives the
        // order info, so the helper writes into the view chosen for this result.
        if (quickOrderInfo == null) {
            return;
        }
        pendingRefresh = true;
        adShowing = false;
        strongPopupShown = false;
        ((HomeActionHandler) activity).showAd(null, null);
        // Clearing the dismissed positions lets every ad show again in the new flow.
        shownAdPositions.clear();

        this.callback = callback;

        // 重置状态
        carpoolFlowActive = false;
        taxiFlowActive = false;
        taxiBottomAd = null;
        innerBottomAd = null;
        taxiCardAd = null;
        innerCardAd = null;
        submitInfoView.resetState();
        submitInfoView.setEcoType(talreVexTypeEntity == null ? 0 : talreVexTypeEntity.getEco_ride_type());
        // Copied again because taxi mode reaches this point without the copy made in
        // showSubmitInfoView.
        copyQuickOrderInfo(quickOrderInfo);

        // Starts the slide now; drawing the route waits until the outgoing view's animation ends.
        animateSwap(viewToShow, submitInfoView, true);

        // 再显示对应模式的内容
        if (isTaxiMode) {
            // 打车模式：先恢复初始 part 状态，再显示 part2
            resetSubmitInfoView();
            submitInfoView.switchToTaxiView();
        } else {
            // 拼车模式根据 talreVexTypeEntity 更新跨城还是不跨城 ui
            showSubmitPartView(talreVexTypeEntity);
            submitInfoView.switchToPassengerView();
        }
        // 设置状态并更新地址
        if (isTaxiMode) {
            taxiFlowActive = true;
            // The taxi helper must already exist here; nothing in this branch checks it.
            taxiPlaceAnOrderHelper.setOrderInfo(quickOrderInfo, isFromModifyAddressProcess, false);
            loadTaxiMainAds();
        } else {
            carpoolFlowActive = true;
            // The helper receives the entity, which may be null, after the part view has been
            // bound above.
            placeAnOrderHelper.showSubmitInfoView(quickOrderInfo, talreVexTypeEntity, false);

            loadCarpoolAds(talreVexTypeEntity);
            RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_choose_end_poi", null);
        }
        if (!isTaxiMode) {
            PassengerSfcTracker.trackPassengerOrderPosition(quickOrderInfo.getStartAddress());
        }
    }

    /**
     * 隐藏提交信息视图
     */
    public void hideSubmitInfoView(View viewToShow) {
        // pendingRefresh is cleared first so expand stops redrawing routes for late ad callbacks.
        // Then the pending type callbacks are unhooked and the current helper is reset before the
        // card slides out.
        pendingRefresh = false;
        // 取消异步跨城请求
        if (orderTalreVexCallback != null) orderTalreVexCallback.setDelegate(null);
        if (bookingTalreVexCallback != null) bookingTalreVexCallback.setDelegate(null);
        if (pointTalreVexCallback != null) pointTalreVexCallback.setDelegate(null);
        if (isTaxiMode) {
            taxiPlaceAnOrderHelper.reset();
        } else {
            placeAnOrderHelper.resetTakeOrderState();
        }
        animateSwap(submitInfoView, viewToShow, false);
    }

    /**
     * 复制快捷订单信息
     */
    private void copyQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        // Only the listed fields are carried over into the new QuickOrderInfo; any other field
        // keeps the new object's default value.
        this.quickOrderInfo = new QuickOrderInfo();
        this.quickOrderInfo.setStartAddress(quickOrderInfo.getStartAddress());
        this.quickOrderInfo.setEndAddress(quickOrderInfo.getEndAddress());
        this.quickOrderInfo.setPassengerNumber(quickOrderInfo.getPassengerNumber());
        this.quickOrderInfo.setPlanStartTime(quickOrderInfo.getPlanStartTime());
        this.quickOrderInfo.setPlanStartTimeStr(quickOrderInfo.getPlanStartTimeStr());
        this.quickOrderInfo.setMap_boot_ad(quickOrderInfo.getMap_boot_ad());
        this.quickOrderInfo.setAcceptMore(quickOrderInfo.isAcceptMore());
        this.quickOrderInfo.setTimeType(quickOrderInfo.getTimeType());
        this.quickOrderInfo.setBusinessType(quickOrderInfo.getBusinessType());
        this.quickOrderInfo.setAdultNum(quickOrderInfo.getAdultNum());
        this.quickOrderInfo.setChildNum(quickOrderInfo.getChildNum());
        this.quickOrderInfo.setJuniorNum(quickOrderInfo.getJuniorNum());
        this.quickOrderInfo.setBabyNum(quickOrderInfo.getBabyNum());
        this.quickOrderInfo.setBundle(quickOrderInfo.getBundle());
        this.quickOrderInfo.setSelectDeadLineTime(quickOrderInfo.getSelectDeadLineTime());
        this.quickOrderInfo.setHighWaySelect(quickOrderInfo.getHighWaySelect());
        this.quickOrderInfo.setRemarks(quickOrderInfo.getRemarks());
        this.quickOrderInfo.setAutoShowSelectTime(quickOrderInfo.isAutoShowSelectTime());
        this.quickOrderInfo.setFromType(quickOrderInfo.getFromType());
        this.quickOrderInfo.setFromAfterCancelPush(quickOrderInfo.isFromAfterCancelPush());
        this.quickOrderInfo.setBottomString(quickOrderInfo.getBottomString());
        this.quickOrderInfo.setInterPlanStartTime(quickOrderInfo.getInterPlanStartTime());
        this.quickOrderInfo.setInterPlanEndTime(quickOrderInfo.getInterPlanEndTime());
        this.quickOrderInfo.setFromReBook(quickOrderInfo.isFromReBook());
    }

    /**
     * 更新位置状态
     */
    public void updateLocationStatus(int status) {
        if (isTaxiMode) {
            taxiPlaceAnOrderHelper.setLocationStatus(status);
        } else {
            placeAnOrderHelper.setLocationStatus(status);
        }
    }

    /**
     * 处理路线编辑结果
     *
     * @param data 包含 select_start 和 select_end 的 Intent
     */
    public void handleSelectedPoints(Intent data) {
        // The result is ignored unless both points are present; otherwise it follows setPoints,
        // which in carpool mode waits for a type request.
        MapPointEntity startEntity = (MapPointEntity) data.getSerializableExtra("select_start");
        MapPointEntity endEntity = (MapPointEntity) data.getSerializableExtra("select_end");
        if (startEntity != null && endEntity != null) {
            setPoints(startEntity, endEntity);
        }
    }

    private void applyPendingRouteAddresses(MapPointEntity startPoint, MapPointEntity endPoint,
                                            TalreVexTypeEntity talreVexTypeEntity) {
        // One-shot: the flag is cleared whether or not the helper's part type qualifies, so only
        // the first route update after a part view is built can pass the addresses.
        if (!partViewSelected) {
            return;
        }

        partViewSelected = false;
        if (1 == placeAnOrderHelper.getPartOrderType() || 3 == placeAnOrderHelper.getPartOrderType()) {
            placeAnOrderHelper.setOrderAddresses(startPoint, endPoint, talreVexTypeEntity);
        }
    }

    /**
     * A null entity counts as false.
     */
    public static boolean isTalreVexEntity(TalreVexTypeEntity talreVexTypeEntity) {
        return talreVexTypeEntity != null && talreVexTypeEntity.isTalreVexType();
    }

    /**
     * 设置起点
     *
     * @param startPoint
     */
    public void setStartPoint(MapPointEntity startPoint) {
        if (isTaxiMode) {
            taxiPlaceAnOrderHelper.setStartPoint(startPoint);
        } else {
            placeAnOrderHelper.setStartPoint(startPoint);
        }
    }

    /**
     * 设置定位可见性
     *
     * @param locationVisible
     */
    public void setLocationVisible(boolean locationVisible) {
        if (isTaxiMode) {
            taxiPlaceAnOrderHelper.setToLocationVisible(locationVisible);
        } else {
            placeAnOrderHelper.setToLocationVisible(locationVisible);
        }
    }

    /**
     * 確認下單
     *
     * @param b
     */
    public void submitOrder(boolean b) {
        // Only carpool mode places an order here; in taxi mode the call does nothing.
        if (!isTaxiMode) {
            placeAnOrderHelper.placeOrderWithChecks(b, false);
        }
    }

    /**
     * 重置提交信息视图为打车初始状态
     */
    private void resetSubmitInfoView() {
        // Returns early if the activity is gone. Otherwise it collapses the sheet, sets the eco
        // type to 0 and binds a plain NewPassengerSubmitInfoView, without notifying the carpool
        // helper as bindSubmitPartView would.
        if (activity == null || activity.isDestroyed() || submitInfoView == null) return;
        submitInfoView.collapseSheet();
        submitInfoView.setEcoType(0);
        submitInfoView.setInsidePassengerCallBack(new NewPassengerSubmitInfoView(activity));
    }

    /**
     * 绑定 submitPartView，并通知 placeAnOrderHelper 进行初始化操作
     */
    private void bindSubmitPartView(InsidePassengerCallBack v) {
        // The view is bound even when the carpool helper does not exist yet; the helper is then
        // pointed at whatever passenger view the submit view reports.
        if (submitInfoView == null) {
            return;
        }
        submitInfoView.setInsidePassengerCallBack(v);
        if (placeAnOrderHelper == null) {
            return;
        }
        placeAnOrderHelper.setSubmitInfoView(submitInfoView.getPassengerSubmitInfoView());
    }

    /**
     * 带动画切换两个页面（拉升效果）
     */
    private void animateSwap(final View viewOut, final View viewIn, boolean isShowingTarget) {
        // The outgoing view slides down by its own height and the incoming view slides up from
        // below; each animation takes 600 ms and they run one after the other, so a full swap
        // takes about 1.2 s.
        TranslateAnimation animOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        final TranslateAnimation animIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        animOut.setDuration(600);
        animIn.setDuration(600);

        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fires once the incoming view has finished sliding in.
                if (callback != null) {
                    callback.onHomeAction();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The incoming animation starts only when the outgoing one ends. If viewOut is
                // null, no animation starts at all, so neither listener runs, viewIn keeps its
                // visibility and no route is drawn.
                if (callback != null) {
                    callback.onLoadingChanged(true);
                }
                if (viewOut != null) {
                    viewOut.setVisibility(View.GONE);
                }
                if (viewIn != null) {
                    viewIn.setVisibility(View.VISIBLE);
                    viewIn.startAnimation(animIn);
                }

                // Only when the card is being shown is the route drawn for the current mode; in
                // taxi mode, a TaxiEvent is also posted on the bus when isTaxiCancel returns true.
                if (isShowingTarget) {
                    // 切换到提交信息页后，在地图上展示路线
                    if (isTaxiMode) {
                        taxiPlaceAnOrderHelper.fitRouteToMap();
                        taxiPlaceAnOrderHelper.updateMarkers();
                        if (taxiPlaceAnOrderHelper.isTaxiCancel()) {
                            BusDispatcher.postToBus(new TaxiEvent("taxi"));
                        }
                    } else {
                        placeAnOrderHelper.showRouteOnMap();
                        placeAnOrderHelper.resetStartAddress();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (viewOut != null) {
            viewOut.startAnimation(animOut);
        }
    }

    /**
     * Sends ad_type and ad_position to the ad/event endpoint and passes the response straight to
     * the callback, which must be non-null.
     */
    public void fetchAdList(String adType, String adPosition, AdListCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_type", adType);
        params.put("ad_position", adPosition);
        RestNetClient.getInstance().getAsync("ad/event", params, new NetClient.ApiCallback<AdListEntity>() {
            @Override
            public void onResponse(AdListEntity response) {
                callback.onLoaded(response);
            }
        });
    }

    public void fetchAdNewEntity(String adType, String adPosition, AdNewEntityCallback callback) {
        // The order type is 1 when the carpool helper reports isTalreVex, 2 when it does not, and
        // 0 when no carpool helper exists yet; the role is always 1. A null callback is allowed.
        new AdRequest.Builder().setRole(1).setAdType(adType).setOrderType(placeAnOrderHelper != null ? (placeAnOrderHelper.isTalreVex() ? 1 : 2) : 0)
                .setAdPosition(adPosition).build().fetch(new NetClient.ApiCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                if (callback != null) {
                    callback.onLoaded(response);
                }
            }
        });
    }

    private void showAdCard(AdNewEntity ad, String adPosition) {
        // A banner shows only when its list is non-empty and its position has not been dismissed
        // in this flow; its dismiss callback records the position. In every other case the banner
        // is cleared. expand runs in both cases, so the route follows the new layout. Example:
        // once "bo-taxi" is dismissed, a later loadTaxiAds clears the banner instead of showing
        // it.
        if (ad != null && ad.getList() != null && ad.getList().size() > 0 && shownAdPositions.get(adPosition) == null) {
            adShowing = true;
            ((HomeActionHandler) activity).showAd(ad, () -> {
                adShowing = false;
                shownAdPositions.put(adPosition, "");
                expand();
            });
        } else {
            adShowing = false;
            ((HomeActionHandler) activity).showAd(null, null);
        }
        expand();
    }

    private boolean isAdShowing() {
        return adShowing;
    }

    /**
     * 计算地图的上下 padding：地图有尺寸时按广告区域底部（或状态栏）与底部卡片高度计算，否则返回默认值
     */
    public static int[] computeMapPadding(Context context, DiDaMapView mapView,
                                             View adContainer, int bottomSheetHeight, int minTop,
                                             int minBottom, int topPointExtraHeight,
                                             int bottomExtraHeight) {
        // An unmeasured or null map gives {minTop, minBottom}. Otherwise top = bottom edge of
        // adContainer (or the status bar height) minus the map's top on screen plus
        // topPointExtraHeight, and bottom = card height (minBottom if 0 or less) plus
        // bottomExtraHeight. Example: status bar 60, map top 0, extra 58 gives top 118; card 0,
        // minBottom 880, extra 70 gives bottom 950.
        if (mapView == null || mapView.getMeasuredHeight() <= 0) return new int[]{minTop,
                minBottom};
        int[] loc = new int[2];
        mapView.getLocationOnScreen(loc);
        int mapTop = loc[1];
        int underBtnsPos;
        if (adContainer != null) {
            // The loc array is reused; the map's top was already saved in mapTop before this call
            // overwrites it.
            adContainer.getLocationInWindow(loc);
            underBtnsPos = loc[1] + adContainer.getMeasuredHeight();
        } else {
            underBtnsPos = ScreenUtil.getStatusBarHeight(context);
        }
        int bottomPadding = (bottomSheetHeight <= 0 ? minBottom : bottomSheetHeight) + bottomExtraHeight;
        return new int[]{underBtnsPos - mapTop + topPointExtraHeight, bottomPadding};
    }

    /**
     * 展开或收起卡片
     *
     * @param isShowAd true 展开，false 收起
     */
    @Override
    public void setAdVisible(boolean isShowAd) {
        if (isShowAd) {
            submitInfoView.restoreBottomMargin();
        } else {
            submitInfoView.animateMarginToZero();
        }
    }

    /**
     * 更新拼车底部广告
     */
    @Override
    public void showAd(AdEntityVO adEntityVO) {
        // Merges one ad into the carpool banner cache. An ad with a non-empty descriptionv2 is
        // inserted at the front unless the list already contains it, and an ad without one is
        // removed. An emptied list sets the cache to null, so showAdCard clears the banner. A null
        // ad just re-shows the cache. The position key needs the carpool helper.
        String adPosition = placeAnOrderHelper.isTalreVex() ? "bo-inn" : "bo-int";
        if (innerBottomAd == null) {
            innerBottomAd = new AdNewEntity();
        }
        if (innerBottomAd.getList() == null) {
            ArrayList<AdEntityVO> list = new ArrayList<>();
            innerBottomAd.setList(list);
        }
        if (adEntityVO != null) {
            if (!TextUtils.isEmpty(adEntityVO.getDescriptionv2())) {
                if (!innerBottomAd.getList().contains(adEntityVO)) {
                    innerBottomAd.getList().add(0, adEntityVO);
                }
            } else {
                innerBottomAd.getList().remove(adEntityVO);
                if (innerBottomAd.getList().size() == 0) {
                    innerBottomAd.setList(null);
                    innerBottomAd = null;
                }
            }
        }
        showAdCard(innerBottomAd, adPosition);
    }

    /**
     * 显示高速提示
     */
    private void showHighWayTips(String adPosition) {
        // Builds a card ad whose description is the highway tip and whose adUrl is a fixed click
        // tag. It is shown without checking shownAdPositions, so it appears even after a
        // dismissal; dismissing it records the position.
        AdEntityVO adEntityVO = new AdEntityVO();
        AdInformation information = new AdInformation();
        information.setDescription(taxiPlaceAnOrderHelper.getHighwayTips());
        information.setAdUrl("taxi_high_way_tips_click");
        adEntityVO.setInformation(information);
        submitInfoView.showAdCard(adEntityVO, new Runnable() {
            @Override
            public void run() {
                shownAdPositions.put(adPosition, "");
            }
        });
    }

    /**
     * 恢复下单信息
     */
    public void restoreState(Bundle savedInstanceState) {
        // In taxi mode nothing is restored here; restoring in carpool mode requires the helper to
        // exist.
        if (isTaxiMode) {
            return;
        }
        placeAnOrderHelper.restoreState(savedInstanceState);
    }

    /**
     * 显示卡片广告
     */
    private void showSubmitAd(AdEntityVO adEntity, String adPosition) {
        // Dismissing the card records its position, so the same card stays hidden for the rest of
        // the flow; startSubmitFlow clears that record.
        if (adEntity != null && shownAdPositions.get(adPosition) == null) {
            submitInfoView.showAdCard(adEntity, new Runnable() {
                @Override
                public void run() {
                    shownAdPositions.put(adPosition, "");
                }
            });
        } else {
            // 无广告或已展示过时清空卡片广告
            submitInfoView.showAdCard(null, null);
        }
    }
}
