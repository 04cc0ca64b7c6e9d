/*
 * Runs the driver's route-publishing screen. It takes a start and end point from the launching
 * intent, draws them on a map, and lets the driver pick a departure time, seats and auto-bidding
 * preferences before sending the route through DriverPlaceOrderVM. Publishing is a chain: onClick
 * → checkAndPublish (location permission, time, login) → requestEpidemicDeclaration →
 * handleDeclaration, which may detour through RideConventionActivity and resume in
 * onActivityResult → doPublishOrder → the publish-result observer, which opens the radar page and
 * finishes on success. Most mode-dependent choices read isInterCity, which comes from the
 * TalreVexTypeEntity and is recomputed whenever MapSelectPointActivity returns new points.
 * Auto-bid settings persist in AppPreferences as JSON plus per-mode date and on/off keys;
 * doPublishOrder writes them and initAutoGrabState reads them on the next visit.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteCheckResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PublishRouteResp;
import com.tortelix.order.service.data.api.response.carpool.item.AutoBiddingInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MapExtraInfo;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.data.DOrderSourceType;
import com.belralor.booking.common.data.DPublishRouteSourceType;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.DriverTimePointDialog;
import com.belralor.booking.dialog.DriverTimeSlotDialog;
import com.belralor.booking.dialog.track.BtnSource;
import com.belralor.booking.dialog.track.DialogChoseSource;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.AutoGrabOrderSettingsSaveEntity;
import com.belralor.booking.driver.viewmodel.DriverPlaceOrderVM;
import com.belralor.booking.driver.viewmodel.MultiCloseTypeViewModel;
import com.belralor.booking.driver.widget.DriverOrderPreferenceSettingDialog;
import com.belralor.booking.driver.widget.DriverRobOrderDialog;
import com.belralor.booking.driver.widget.DriverUsualRouteGuideDialog;
import com.belralor.booking.driver.widget.SeatNumberSettingFromPlaceAnOrderDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.IndexInterCardAdView;
import com.belralor.booking.me.activity.UserinfoCreditScoreActivity;
import com.belralor.booking.passenger.activity.RideConventionActivity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.widget.CustomBubbleView;
import com.belralor.booking.widget.SpringScrollView;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import app.abtest2.ConfigGrayChecker;
import app.analytics.order.DriverEventTracker;
import app.analytics.order.DriverTrack;
import app.cydeza.CydeZaHelper;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.carpool.facecheck.DriverVerifyDialogHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.evterix.config.DynamicConfigManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.widget.RideArrowSpan;
import app.core.MapSdk;
import app.download.BulletWindowHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.app.AppConfig;
import app.passenger.router.ThreshRouter;
import app.prefs.AppPreferences;
import app.ride.fee.dialog.DriverPlanTimeTracker;
import com.belralor.booking.dialog.BottomTipsDialog;
import app.ui.text.FontStyleSpan;
import app.util.AdRequest;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util.LoginNavigator;
import app.util.TextHelper;
import app.util2.TalreVexTypeRequest;
import app.util2.DateUtils2;
import app.tracker.core.EventReporter;
import app.util2.MapHelper;
import app.util2.ResourceUtil;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils2;
import app.util2.StatusBarUtil;
import com.evterix.didamap.util.GeoUtils;
import map.callback.RouteCallback;
import app.map.listener.MapClickListener;
import app.map4.BrokenLineBuilder;
import app.map4.TrafficLineOptions;
import app.map4.MapSettingsBuilder;
import app.map4.ArrowOptions;
import map.option.MarkerOptions2;
import map.search.source.CameraParams;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public class DriverPlaceAnOrderActivity extends BaseActivity implements DriverRobOrderDialog.SetOutTimeListener {

    /**
     * Request code for RideConventionActivity. onActivityResult uses it to tell a declaration
     * result from a point-selection result, and any other request code is handled as point
     * selection.
     */
    public static final int REQUEST_CODE_RIDE_CONVENTION = 1231;
    /**
     * Failure codes from the declaration request after which requestEpidemicDeclaration stops
     * without publishing. Any other failure code still goes on to publish.
     */
    public static final int ERROR_CODE_DECLARATION_A = 114044;
    public static final int ERROR_CODE_DECLARATION_B = 114025;
    /**
     * Key under which the current start point is returned with RESULT_CODE_BACK when the back
     * button is tapped.
     */
    public static final String EXTRA_SELECT_START_POINT = "select_start_point";
    /**
     * Key for the publish source type. startPlaceAnOrder writes it and getIntentData reads it
     * back, so both sides must use this constant.
     */
    public static final String EXTRA_SOURCE_TYPE = "extra_source_type";
    public static final int RESULT_CODE_BACK = 101;
    /**
     * Bundle key stored in each marker's extra info by drawRouteMarkers. mapMarkerListener reads
     * it back and compares it with startMarkerTag (1) or endMarkerTag (2) to know which point the
     * driver tapped.
     */
    public String markerKey = "marker_click";
    public int startMarkerTag = 1;
    public int endMarkerTag = 2;
    /**
     * The chosen departure time. Empty means nothing is chosen yet, and then checkAndPublish opens
     * a time dialog instead of publishing. For a time slot it holds the slot start and arrivalTime
     * the slot end; for a point of time arrivalTime stays empty.
     */
    public String departureTime = "";
    public String arrivalTime = "";
    /**
     * Set by refreshInterCityFlag. It selects the intercity or inner-city preference keys, dialog
     * variants, defaults and the radar page type used across the class.
     */
    public boolean isInterCity = false;
    public boolean isMultiClose = false;
    public String startCityPrefix = "";
    public String endCityPrefix = "";
    /**
     * Guards against double publishing. doPublishOrder clears it before sending, and the
     * publish-result observer sets it back for any response, so taps made while a request is
     * pending are ignored.
     */
    public boolean needsRequest = true;
    /**
     * Number of seats taken by the driver's own friends. It comes from the seat dialog or from
     * retry info, is shown as a suffix on the seat label, and is sent with the route.
     */
    public int sameWayFriendsCount = 0;
    public boolean routeNeedsRefresh = false;
    public boolean isDeclarationRequesting = false;
    public int previousScrollY = 0;
    public int tempCounter = 0;

    public MultiCloseTypeViewModel multiCloseTypeViewModel;
    public HashMap<String, Integer> markerZIndexMap = new HashMap<>();
    public QuickOrderInfo quickOrderInfo;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public BottomTipsDialog networkErrorDialog;
    public String tipsUrl;
    public LatLng startLatLng;
    public LatLng endLatLng;
    public List<View> routeViews;
    /**
     * Starts false. The first camera-finish event only flips it to true, so that event does not
     * reveal the locate button; later camera changes do. Tapping the locate button sets it back to
     * false and hides the button, so the refit it triggers does not show the button again.
     */
    public boolean isMapFollowingUser;
    public int maxSeats;
    public InterTimeConfigEntity interTimeConfig;
    public int minSeats;
    public DriverTimePointDialog timePointDialog;
    /**
     * Seats offered. Defaults to 6 when the car reports more than 5 seats, otherwise 4. The seat
     * dialog or a retry's seat count can override it.
     */
    public int seatNumber;
    public AutoBiddingInfoEntity autoBiddingInfo;
    public LocationPermissionHelper loginHelper;
    /**
     * 1 when both points are in the same-named city, 2 otherwise (see updateOrderMode).
     * refreshOrderMode flips it to match isInterCity and clears the chosen time whenever it flips.
     */
    public int orderMode;
    public CommonConfigsEntity commonConfigs;
    public int businessType;
    public int sourceType;
    public int extraCount;
    public TalreVexTypeEntity talreVexType;
    public DriverPlaceOrderVM placeOrderViewModel;

    /**
     * These three must stay final with literal initialisers. updateDepartureLabel switches on
     * them, and a String switch only accepts constant expressions as case labels.
     */
    public final String POINT_OF_TIME_TYPE = "point_of_time";
    public final String TIME_SLOT_TYPE = "time_slot";
    public final String DEFAULT_TIME_TYPE = "default_time";
    /**
     * Minimum route-overlap percentage used for inner-city auto-bidding. A stored 0 is read as 80,
     * and 100 is shown without the trailing qualifier.
     */
    public int inPassingLevelPercent = 0;
    /**
     * Intercity grab radii in km around the driver's start and end. initAutoGrabState and
     * refreshOrderMode clamp them against the trip length, and the preference dialog can overwrite
     * them.
     */
    public int startDistanceKm = 0;
    public int endDistanceKm = 0;
    /**
     * 1, 2 or 3, choosing the preference label text. A saved 0 is treated as 1. Value 3 is the
     * only one for which preferenceSubtype is kept.
     */
    public int orderPreference = 0;
    public int preferenceSubtype = 0;
    public int highwayPreference = 0;
    /**
     * Sent as chosen only while auto-bidding is on; otherwise doPublishOrder sends 1. With the
     * coupon gray flag on, 2 and 3 pick the coupon clause appended to the preference label.
     */
    public int autoBidMode = 1;
    public String commentPreference = "";
    /**
     * The last point-of-time choice (cachedStartTime, cachedPointTime) and the last time-slot
     * choice (cachedSlot*) are kept apart. Toggling auto-bidding can then restore the choice that
     * fits the new mode instead of dropping it.
     */
    public String cachedStartTime = "";
    public String cachedPointTime = "";
    public String cachedSlotStart = "";
    public String cachedSlotEnd = "";
    public String cachedSlotLabel = "";
    /**
     * Incremented each time the seat dialog opens, and passed to the dialog as its open count.
     */
    public int seatDialogOpenCount = 0;
    public boolean hasFriendsInSeat = false;
    public boolean hasFriendsAfterSeatChange = false;
    /**
     * Set while a declaration request is pending, so a second tap does not start another request.
     * Callbacks clear it before deciding whether to publish.
     */
    public boolean declarationRequesting = false;
    /**
     * Last scroll offset reported by springScrollView. fitMapToMarkers adds it to the bottom
     * padding, so the route stays visible above the panel as it scrolls.
     */
    public int scrollY = 0;
    /**
     * Read from dynamic config in onCreate. When true, drawRouteMarkers draws a searched driving
     * route instead of the straight line and arc arrow.
     */
    public boolean isDrivingRouteStyle = true;

    /**
     * Read per mode from preferences in onCreate. When true, the auto-bid switch cannot be turned
     * on, it shows a different image, the title and subtitle use fixed forbidden texts, and the
     * credit-score tip group is shown.
     */
    public boolean autoBidForbidden = false;

    @BindView(R.id.viewTipInfo)
    public View viewTipInfo;
    @BindView(R.id.groupTipInfo)
    public Group groupTipInfo;

    @BindView(R.id.ivChangePreferenceBottom)
    public ImageView ivChangePreferenceBottom;
    @BindView(R.id.cardTopAd)
    public IndexInterCardAdView cardTopAd;

    @BindView(R.id.clPublishRoute)
    public ConstraintLayout clPublishRoute;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.viewChangePreference)
    public View viewChangePreference;
    @BindView(R.id.viewMain)
    public View viewMain;
    @BindView(R.id.tvInPassingLevel)
    public TextView tvInPassingLevel;
    @BindView(R.id.tvGrabRange)
    public TextView tvGrabRange;
    @BindView(R.id.tvOrderPreference)
    public TextView tvOrderPreference;
    @BindView(R.id.ivOpenAutoBidding)
    public ImageView ivOpenAutoBidding;
    @BindView(R.id.tvSeatsNumber)
    public TextView tvSeatsNumber;
    @BindView(R.id.tvSelectSetOutTime)
    public TextView tvSelectSetOutTime;
    @BindView(R.id.viewSelectSetOutTime)
    public View viewSelectSetOutTime;
    @BindView(R.id.llSeatsNumber)
    public LinearLayout llSeatsNumber;
    @BindView(R.id.llInsurance)
    public LinearLayout llInsurance;
    @BindView(R.id.springScrollView)
    public SpringScrollView springScrollView;
    @BindView(R.id.tvChangePreference)
    public TextView tvChangePreference;
    @BindView(R.id.tvAutoTitle)
    public TextView tvAutoTitle;
    @BindView(R.id.ivAutoOrderDes)
    public ImageView ivAutoOrderDes;
    @BindView(R.id.relativeLayout)
    public ConstraintLayout relativeLayout;
    /**
     * Not bound by ButterKnife. initMap creates it and adds it to map_container, so it is null
     * until then; that is why the map helpers check it first.
     */
    public DiDaMapView mapView;
    @BindView(R.id.bubbleAutoBidding)
    public CustomBubbleView bubbleAutoBidding;
    @BindView(R.id.tvAutoSubtitle)
    public TextView tvAutoSubtitle;
    @BindView(R.id.tvPlaceOrder)
    public TextView tvPlaceOrder;
    @BindView(R.id.iv_location)
    public ImageView ivLocation;
    @BindView(R.id.taxi_place_map_container)
    public FrameLayout map_container;
    @BindView(R.id.buttonBgView)
    public CustomRoundImageView buttonBgView;
    @BindView(R.id.groupAutoBiding)
    public Group groupAutoBiding;
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean unusedFlag = false;

    /**
     * Re-derives the mode flags after new points are assigned, then reconciles orderMode, the grab
     * radii and the map. Both startPoint and endPoint must be non-null here, because the intercity
     * branch reads both without checking.
     */
    private void refreshOrderMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5582, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshInterCityFlag();
        refreshMultiCloseFlag();

        // When order is intercity mode but currently set to inner-city,
        // switch to intercity mode and clear selected time
        if (orderMode == 1 && isInterCity) {
            orderMode = 2;

            departureTime = "";
            arrivalTime = "";

            cachedStartTime = "";
            cachedPointTime = "";
            cachedSlotStart = "";
            cachedSlotEnd = "";
            cachedSlotLabel = "";

            updateDepartureLabel("", DEFAULT_TIME_TYPE);
        }
        // When order is not intercity but currently in intercity mode,
        // switch back to inner-city mode and clear selected time
        else if (orderMode == 2 && !isInterCity) {
            orderMode = 1;

            departureTime = "";
            arrivalTime = "";

            cachedStartTime = "";
            cachedPointTime = "";
            cachedSlotStart = "";
            cachedSlotEnd = "";
            cachedSlotLabel = "";

            updateDepartureLabel("", DEFAULT_TIME_TYPE);
        }

        updateMultiRideVisibility();

        if (isInterCity) {
            // Trip length in metres is turned into whole km, then 10% (minDistance) and 50%
            // (halfDistance) of it are taken. Example: 23,400 m → 23.4 → 23 km → minDistance 2.3,
            // halfDistance 11.5.
            BigDecimal distanceBig = BigDecimal.valueOf(GeoUtils.getDistance(startPoint.getLatLng(), endPoint.getLatLng()));
            // Dividing by 1000 always gives a terminating decimal, so BigDecimal.divide without a
            // rounding mode cannot throw here.
            distanceBig = distanceBig.divide(new BigDecimal(1000));
            long distanceKm = (int) Math.round(distanceBig.doubleValue());

            BigDecimal distanceKmBig = BigDecimal.valueOf(distanceKm);
            double minDistance = distanceKmBig.multiply(BigDecimal.valueOf(0.1)).doubleValue();
            double halfDistance = distanceKmBig.multiply(BigDecimal.valueOf(0.5)).doubleValue();

            // Clamp rule for each radius: 0 becomes round(minDistance); a value above halfDistance
            // becomes round(minDistance), or 1 if minDistance is below 1; anything else is kept.
            // For 23 km: stored 15 → 2, stored 5 kept, stored 0 → 2. For 7 km: stored 5 > 3.5 → 1.
            // For 4 km with stored 0: round(0.4) → 0.
            if (startDistanceKm != 0) {
                if (startDistanceKm > halfDistance) {
                    if (minDistance < 1) {
                        startDistanceKm = 1;
                    } else {
                        startDistanceKm = (int) Math.round(minDistance);
                    }
                }
            } else {
                startDistanceKm = (int) Math.round(minDistance);
            }
            if (endDistanceKm != 0) {
                if (endDistanceKm > halfDistance) {
                    if (minDistance < 1) {
                        endDistanceKm = 1;
                    } else {
                        endDistanceKm = (int) Math.round(minDistance);
                    }
                }
            } else {
                endDistanceKm = (int) Math.round(minDistance);
            }
            tvGrabRange.setText("距你起点<" + startDistanceKm + "km，终点<" + endDistanceKm + "km");
        }
        // Redraws markers for the new points, then fits the camera with animation.
        drawStartEndMarkers();
        fitMapToMarkers(true);
    }

    /**
     * Registered on the map in initMap. Markers whose extra object is not a Bundle are ignored.
     * The start tag opens point selection with 1,1 and any other tag with 2,2; the code is 103
     * when intercity and 102 otherwise. The picked points come back through onActivityResult. It
     * returns false in every case.
     */
    public MapClickListener mapMarkerListener = new MapClickListener() {
        @Override
        public boolean onMarkClick(IMarker marker) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{marker}, this, changeQuickRedirect, false, 5631, new Class[]{IMarker.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (marker == null || !(marker.extraObj() instanceof Bundle)) {
                return false;
            }

            Bundle extra = (Bundle) marker.extraObj();
            int markerTag = extra.getInt(markerKey);

            if (markerTag == startMarkerTag) {
                if (isInterCity) {
                    MapSelectPointActivity.start(DriverPlaceAnOrderActivity.this,
                            startPoint, endPoint, 1, 1, 103, 2);
                } else {
                    MapSelectPointActivity.start(DriverPlaceAnOrderActivity.this,
                            startPoint, endPoint, 1, 1, 102, 2);
                }
            } else {
                if (isInterCity) {
                    MapSelectPointActivity.start(DriverPlaceAnOrderActivity.this,
                            startPoint, endPoint, 2, 2, 103, 2);
                } else {
                    MapSelectPointActivity.start(DriverPlaceAnOrderActivity.this,
                            startPoint, endPoint, 2, 2, 102, 2);
                }
            }
            return false;
        }
    };

    /**
     * Reports to launchWithCallback's caller whether the type lookup produced an entity. It is
     * true only when the entity is non-null, and only then is the page opened.
     */
    public interface OrderCallback {
        void onResult(boolean success);
    }

    // Checks the epidemic declaration requirement before publishing
    private void requestEpidemicDeclaration() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5571, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (declarationRequesting) {
            return;
        }
        declarationRequesting = true;

        if (startPoint == null || endPoint == null) {
            declarationRequesting = false;
            submitOrder();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getUserCid());
        params.put("role", String.valueOf(2));
        params.put("start_longitude", startPoint.getLongitude());
        params.put("start_latitude", startPoint.getLatitude());
        params.put("end_longitude", endPoint.getLongitude());
        params.put("end_latitude", endPoint.getLatitude());

        RestNetClient.getInstance().getAsync("carpool/sustain/epidemic/declaration", params, new NetClient.ApiCallback<DeclarationGet>() {
            @Override
            public void onResponse(DeclarationGet response) {
                // The isFinishing check stops a late response from opening dialogs or publishing
                // after the screen has started to close.
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5632, new Class[]{DeclarationGet.class}, Void.TYPE).isSupported || isFinishing()) {
                    return;
                }
                declarationRequesting = false;
                if (response != null) {
                    handleDeclaration(response);
                } else {
                    submitOrder();
                }
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5635, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Plain default failures and network errors do not block publishing; after the
                // base handling they go straight on to submitOrder.
                super.onDefaultFail();
                if (isFinishing()) return;
                declarationRequesting = false;
                submitOrder();
            }

            @Override
            public void onFail(BaseEntity err) {
                if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 5634, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(err);
                if (isFinishing()) return;
                declarationRequesting = false;
                int code = err.getCode();
                // These two codes end the flow without publishing. The flag is already cleared, so
                // the next tap on the publish button starts a fresh check.
                if (code == ERROR_CODE_DECLARATION_B || code == ERROR_CODE_DECLARATION_A) {
                    return;
                }
                submitOrder();
            }

            @Override
            public void onNetError(Exception ex) {
                if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 5633, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(ex);
                if (isFinishing()) return;
                declarationRequesting = false;
                submitOrder();
            }
        });
    }

    /**
     * Single entry used by the declaration callbacks to continue into doPublishOrder, whose
     * needsRequest guard stops duplicate sends.
     */
    private void submitOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5572, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        doPublishOrder();
    }

    /**
     * Sets up the auto-bid switch, the seat and preference labels, and the grab radii when the
     * screen opens. It needs isInterCity, both points and autoBidForbidden to be set first, which
     * onCreate does before calling it.
     */
    private void initAutoGrabState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5547, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A retry restores the switch straight from quickOrderInfo. This skips the saved per-mode
        // state and the config switch used in the other branch.
        boolean isRetry = quickOrderInfo != null && quickOrderInfo.getIsRetryPlace() == 1;

        if (isRetry) {
            ivOpenAutoBidding.setSelected(quickOrderInfo.getAutoBiddingState() == 1);
            viewMain.setSelected(quickOrderInfo.getAutoBiddingState() == 1);
            updateAutoBidTitle(quickOrderInfo.getAutoBiddingState() == 1);
        } else {
            // Today as yyyyMMdd, compared with the date doPublishOrder saved for this mode.
            String currentDate = DateUtils2.formatMillisPattern(System.currentTimeMillis(), "yyyyMMdd");
            String cachedDate;
            if (isInterCity) {
                cachedDate = AppPreferences.getInstance().readCachedString("sp_driver_publish_order_inter_date", "");
            } else {
                cachedDate = AppPreferences.getInstance().readCachedString("sp_driver_publish_order_inner_date", "");
            }
            int autoBidSwitch;
            if (isInterCity) {
                autoBidSwitch = DynamicConfigManager.getInstance().getConfig().getDriverPublish_InterAutoBidEnable();
            } else {
                autoBidSwitch = DynamicConfigManager.getInstance().getConfig().getDriverPublish_InnerAutoBidEnable();
            }
            boolean shouldEnableAutoBid;
            // A saved state is used if the driver published in this mode today, or if the config
            // switch is 0 and any earlier date exists; the saved state defaults to on. Otherwise
            // switch 1 turns it on and anything else turns it off. Example: published yesterday
            // with auto-bid off → switch 1 gives on, switch 0 gives off from the saved state.
            if (cachedDate.equals(currentDate) || (autoBidSwitch == 0 && !cachedDate.equals(""))) {
                if (isInterCity) {
                    shouldEnableAutoBid = AppPreferences.getInstance().readCachedBoolean("sp_driver_publish_order_inter_autobidstate", true);
                } else {
                    shouldEnableAutoBid = AppPreferences.getInstance().readCachedBoolean("sp_driver_publish_order_inner_autobidstate", true);
                }
            } else {
                if (autoBidSwitch == 1) {
                    shouldEnableAutoBid = true;
                } else {
                    shouldEnableAutoBid = false;
                    if (cachedDate.equals("")) {
                    }
                }
            }
            // Forbidden accounts always start unselected. The title receives the unadjusted value,
            // but updateAutoBidTitle checks autoBidForbidden itself.
            ivOpenAutoBidding.setSelected(!autoBidForbidden && shouldEnableAutoBid);
            viewMain.setSelected(!autoBidForbidden && shouldEnableAutoBid);
            ivOpenAutoBidding.setImageResource(autoBidForbidden ? R.drawable.c76 : R.drawable.b2);
            updateAutoBidTitle(shouldEnableAutoBid);
        }

        // The subtitle, row visibility and colours all read ivOpenAutoBidding's selected state, so
        // they must run after the state is set above.
        updateAutoBidSubtitle();
        updateMultiRideVisibility();
        updateAutoBidColors();

        String cachedSettings = AppPreferences.getInstance().readCachedString("sp_auto_grab_order_settings", "");

        // With a missing point the distance is 0, so minDistance and halfDistance are 0 and every
        // intercity radius below resolves to 0.
        BigDecimal distanceBig;
        if (startPoint != null && endPoint != null) {
            distanceBig = BigDecimal.valueOf(GeoUtils.getDistance(startPoint.getLatLng(), endPoint.getLatLng()));
        } else {
            distanceBig = BigDecimal.valueOf(0.0);
        }
        distanceBig = distanceBig.divide(new BigDecimal(1000));
        long distanceKm = (int) Math.round(distanceBig.doubleValue());

        BigDecimal distanceKmBig = BigDecimal.valueOf(distanceKm);
        double minDistance = distanceKmBig.multiply(BigDecimal.valueOf(0.1)).doubleValue();
        double halfDistance = distanceKmBig.multiply(BigDecimal.valueOf(0.5)).doubleValue();

        // No saved settings: defaults are applied and then written back as JSON, so doPublishOrder
        // later finds a cached entry to merge with. Inner-city radii start at 0; intercity ones
        // start at 10% of the trip.
        if (TextUtils.isEmpty(cachedSettings)) {
            seatNumber = UserManager.getCarSeatCount() > 5 ? 6 : 4;
            tvSeatsNumber.setText("可提供" + seatNumber + "个座位");
            inPassingLevelPercent = 80;
            tvInPassingLevel.setText("顺路程度" + inPassingLevelPercent + "%以上");
            initInputMethodManagerOfMap();

            if (isInterCity) {
                startDistanceKm = (int) Math.round(minDistance);
                endDistanceKm = (int) Math.round(minDistance);
            } else {
                startDistanceKm = 0;
                endDistanceKm = 0;
            }

            tvGrabRange.setText("距你起点<" + startDistanceKm + "km，终点<" + endDistanceKm + "km");
            orderPreference = 1;
            preferenceSubtype = 0;
            tvOrderPreference.setText("接全部订单");
            highwayPreference = 0;

            AutoGrabOrderSettingsSaveEntity defaultSettings = new AutoGrabOrderSettingsSaveEntity();
            defaultSettings.setSeatNumber(seatNumber);
            defaultSettings.setInPassingLevelPercent(inPassingLevelPercent);
            defaultSettings.setStartDistance(startDistanceKm);
            defaultSettings.setEndDistance(endDistanceKm);
            defaultSettings.setOrderPreference(orderPreference);
            defaultSettings.setHighway_preference(highwayPreference);
            String jsonStr = GsonInstrumentation.toJson(new Gson(), defaultSettings);
            AppPreferences.getInstance().cacheStringPlain("sp_auto_grab_order_settings", jsonStr);
        } else {
            try {
                // Saved JSON: both radii are clamped with the same rule as in refreshOrderMode,
                // whatever the mode. The seat count is not taken from the JSON; it is always reset
                // to 4 or 6 from the car's seat count.
                AutoGrabOrderSettingsSaveEntity settings = GsonInstrumentation.fromJson(new Gson(), cachedSettings, AutoGrabOrderSettingsSaveEntity.class);
                if (settings.getStartDistance() != 0) {
                    if (settings.getStartDistance() > halfDistance) {
                        if (minDistance < 1) {
                            settings.setStartDistance(1);
                        } else {
                            settings.setStartDistance((int) Math.round(minDistance));
                        }
                    }
                } else {
                    settings.setStartDistance((int) Math.round(minDistance));
                }

                if (settings.getEndDistance() != 0) {
                    if (settings.getEndDistance() > halfDistance) {
                        if (minDistance < 1) {
                            settings.setEndDistance(1);
                        } else {
                            settings.setEndDistance((int) Math.round(minDistance));
                        }
                    }
                } else {
                    settings.setEndDistance((int) Math.round(minDistance));
                }

                seatNumber = UserManager.getCarSeatCount() > 5 ? 6 : 4;
                tvSeatsNumber.setText("可提供" + seatNumber + "个座位");
                // A saved 0 means not set and becomes 80. Only exactly 100 drops the trailing
                // qualifier from the label.
                inPassingLevelPercent = settings.getInPassingLevelPercent() == 0 ? 80 : settings.getInPassingLevelPercent();
                if (inPassingLevelPercent == 100) {
                    tvInPassingLevel.setText("顺路程度" + inPassingLevelPercent + "%");
                } else {
                    tvInPassingLevel.setText("顺路程度" + inPassingLevelPercent + "%以上");
                }

                // Must come after setText, because initInputMethodManagerOfMap restyles whatever
                // text tvInPassingLevel holds at that moment.
                initInputMethodManagerOfMap();
                startDistanceKm = settings.getStartDistance();
                endDistanceKm = settings.getEndDistance();
                tvGrabRange.setText("距你起点<" + settings.getStartDistance() + "km，终点<" + settings.getEndDistance() + "km");
                // A saved 0 preference is treated as 1. preferenceSubtype is reset to 0 just
                // before the label is built, so mode 3 shows the agj string here.
                orderPreference = settings.getOrderPreference() == 0 ? 1 : settings.getOrderPreference();
                preferenceSubtype = 0;

                StringBuilder preferenceText = new StringBuilder();
                if (orderPreference == 1) {
                    preferenceText.append("接全部订单");
                } else if (settings.getOrderPreference() == 2) {
                    preferenceText.append(getResources().getString(R.string.a5y));
                } else if (settings.getOrderPreference() == 3) {
                    if (preferenceSubtype == 1) {
                        preferenceText.append(getResources().getString(R.string.agk));
                    } else {
                        preferenceText.append(getResources().getString(R.string.agj));
                    }
                }

                // When the coupon gray flag is 1, the label gets a clause saying no cash coupon is
                // used.
                int couponGray = AppPreferences.getInstance().readCachedInt("sp_carpool_cash_coupon_auto_bidding_gray", 0);
                if (couponGray == 1) {
                    preferenceText.append("，不使用现金券");
                }
                tvOrderPreference.setText(preferenceText);

                highwayPreference = settings.getHighway_preference();
            } catch (Exception ignored) {
                startDistanceKm = (int) Math.round(minDistance);
                endDistanceKm = (int) Math.round(minDistance);
                seatNumber = UserManager.getCarSeatCount() > 5 ? 6 : 4;
                inPassingLevelPercent = 80;
                orderPreference = 1;
                highwayPreference = 0;
                preferenceSubtype = 0;
            }
        }

        // A retry's seat count wins over the default. Example with a 4-seat car: 4 seats and 1
        // friend → 3 seats with the friends suffix; 5 seats and no friends → capped at 4.
        if (isRetry && quickOrderInfo.getSeatsCount() > 0) {
            seatNumber = quickOrderInfo.getSeatsCount();
            sameWayFriendsCount = quickOrderInfo.getHasSameWayFriends();
            int maxSeats = UserManager.getCarSeatCount() > 5 ? 6 : 4;
            if (sameWayFriendsCount > 0) {
                if (seatNumber >= maxSeats) {
                    seatNumber = maxSeats - sameWayFriendsCount;
                }
                tvSeatsNumber.setText("可提供" + seatNumber + "个座位，有亲友");
            } else {
                if (seatNumber >= maxSeats) {
                    seatNumber = maxSeats;
                }
                tvSeatsNumber.setText("可提供" + seatNumber + "个座位");
            }
        }

        // Runs last because the bubble's visibility depends on the final switch state and
        // autoBidForbidden.
        updateAutoBidBubble();
    }

    /**
     * Asks the view model to check the current points. A result with code 115014 shows a bullet
     * window through the observer set up in observeViewModels. Called when the map loads and after
     * new points are picked.
     */
    private void fetchRouteInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5541, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        placeOrderViewModel.checkPublishRoute(startPoint, endPoint);
    }

    /**
     * onCreate handles the status bar itself through ScreenUtil.fitStatusBar on relativeLayout.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    /**
     * Creates both activity-scoped view models and subscribes to them. It must run before anything
     * that calls fetchRouteInfo or doPublishOrder, because placeOrderViewModel is only assigned
     * here.
     */
    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        placeOrderViewModel = new ViewModelProvider(this).get(DriverPlaceOrderVM.class);
        multiCloseTypeViewModel = new ViewModelProvider(this).get(MultiCloseTypeViewModel.class);

        placeOrderViewModel.getPublishRouteResult().observe(this, response -> {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5601, new Class[]{PublishRouteResp.class}, Void.TYPE).isSupported) {
                return;
            }
            // Reset first, so that success, a known error or an unlisted code all allow another
            // publish attempt.
            needsRequest = true;
            if (response != null && response.isSuccess()) {
                // The usual-route guide is offered only when the config flag is 1, the remaining
                // show count is above 0 and both points exist.
                if (DynamicConfigManager.getInstance().getConfig().getGuideAddUsualRoutePopEnable() == 1 && DriverUsualRouteGuideDialog.getUsualRouteRemain() > 0) {
                    if (startPoint != null && endPoint != null) {
                        // 发单成功 处理常跑线路弹窗展示
                        DriverUsualRouteGuideDialog.tryShowUsualRouteGuide(startPoint.getShort_address(), endPoint.getShort_address(), response.getRoute_id(), 1);
                    }
                }

                // 发单记录到缓存
                String todayDate = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
                // Today's date is cached per user as the last active publish date.
                AppPreferences.getInstance().cacheUserString("sp_credit_active_publish_time", todayDate);

                // The radar page gets type 7 for intercity and 3 for inner-city. finish() then
                // removes this screen from the back stack.
                if (isInterCity) {
                    // 跳到动态定轨页
                    ThreshDRadarActivity.start(context, response.getRoute_id(), 7L, businessType, "");
                } else {
                    ThreshDRadarActivity.start(context, response.getRoute_id(), 3L, businessType, "");
                }

                finish();
            } else if (response != null) {
                // Failure codes: 5062 shows an alert with the server message; 5058 shows a
                // LimitDialog; 114002, 114008 and 114007 show a confirm dialog offering another
                // date; 114006 starts the driver verification helper. Any other code shows
                // nothing.
                int code = response.getCode();
                if (code != 5062) {
                    if (code != 5058) {
                        if (code == 114002) {
                            String desc = "出发当日接单次数已达上限，你可以尝试发布其他日期的行程。";
                            String title = "抱歉，你不能发布行程";
                            showConfirmDialog(title, desc);
                        } else if (code == 114008) {
                            String desc = "出发当日城际接单次数已达上限，你可以尝试发布其他日期的行程。";
                            String title = "抱歉，你不能发布城际行程";
                            showConfirmDialog(title, desc);
                        } else if (code == 114007) {
                            String desc = "出发当日市内接单次数已达上限，你可以尝试发布其他日期的行程。";
                            String title = "抱歉，你不能发布市内行程";
                            showConfirmDialog(title, desc);
                        } else if (code == 114006) {
                            new DriverVerifyDialogHelper().attachActivity(this);
                        }
                    } else {
                        LimitDialog.newInstance(response.getMessage(), null, true).show(topActivity.getSupportFragmentManager(), DriverPlaceAnOrderActivity.class.getSimpleName());
                    }
                } else {
                    new AlertDialog.Builder()
                            .setTitle(ResourceUtil.getInstance().getString(R.string.atz))
                            .setContent(response.getMessage())
                            .setSingleButton(true)
                            .setShowBottomClose(true)
                            .setConfirmText("我知道了")
                            .build()
                            .show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                }
            }
        });

        placeOrderViewModel.getPublishRouteCheckResult().observe(this, response -> {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 5600, new Class[]{PublishRouteCheckResp.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only code 115014 reacts, by showing the bullet window carried in the response.
            if (response != null && response.getCode() == 115014) {
                BulletWindowHelper.showBulletWindow(this, response.getWindow_entity());
            }
        });

        // Each value posted by loadBiddingConfig (started from the change-preference click) opens
        // the preference dialog, with multi-close enabled as posted.
        multiCloseTypeViewModel.getCloseTypeEnabled().observe(this, enableMultiClose -> {
            if (PatchProxy.proxy(new Object[]{enableMultiClose}, this, changeQuickRedirect, false, 5599, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            showPreferenceDialog(enableMultiClose.booleanValue());
        });
    }

    /**
     * Builds the point-of-time picker. The day range comes from commonConfigs, falling back to 30
     * for intercity and 2 for inner-city. The intercity delay uses the configured value when it is
     * above 0, otherwise 15; inner-city always uses 15. The dialog is kept in timePointDialog so
     * the listener can dismiss it, and is preset with the current departureTime.
     */
    private void showDepartureTimeDialog(Runnable callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 5576, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInterCity) {
            timePointDialog = DriverTimePointDialog.newInstance(3, commonConfigs != null ? commonConfigs.getIntercity_request_days() : 30, sourceType);
            if (commonConfigs != null && commonConfigs.getIntercity_carpool_time_delay() > 0) {
                timePointDialog.setDelay(commonConfigs.getIntercity_carpool_time_delay());
            } else {
                timePointDialog.setDelay(15);
            }
            timePointDialog.setConfig(interTimeConfig);
            timePointDialog.setInnerCity(false);
        } else {
            timePointDialog = DriverTimePointDialog.newInstance(3, commonConfigs != null ? commonConfigs.getInnercity_carpool_day_count() : 2, sourceType);
            timePointDialog.setDelay(15);
            timePointDialog.setConfig(interTimeConfig);
            timePointDialog.setInnerCity(true);
        }
        timePointDialog.setListener(new DriverTimePointDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String startTime, String timeType, int listIndex) {
                if (PatchProxy.proxy(new Object[]{startTime, timeType, new Integer(listIndex)}, this, changeQuickRedirect, false, 5606, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A point of time has no end, so arrivalTime is cleared. Both values are cached
                // for when auto-bidding is later toggled off. The callback runs after
                // departureTime is set, so onSetOutTimeClicked reads the new value.
                departureTime = startTime;
                arrivalTime = "";
                cachedStartTime = startTime;
                cachedPointTime = timeType;
                updateDepartureLabel(timeType, POINT_OF_TIME_TYPE);
                if (callback != null) {
                    callback.run();
                }

                // Type 1 records a confirmed time; onCancel below records type 2.
                recordStartTime(startTime, 1);
                timePointDialog.dismiss();
                DialogChoseSource src = DialogChoseSource.DEPARTURE_TIME;
                DriverPlanTimeTracker.INSTANCE.trackPlanTimeClick(sourceType, BtnSource.CONFIRM_DEPARTURE_TIME, src);
            }

            @Override
            public void onCancel(String timeType) {
                if (PatchProxy.proxy(new Object[]{timeType}, this, changeQuickRedirect, false, 5607, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Cancelling only records and tracks; the departure time and labels stay as they
                // were.
                recordStartTime(timeType, 2);
                DialogChoseSource dvt = DialogChoseSource.DEPARTURE_TIME;
                DriverPlanTimeTracker.INSTANCE.trackPlanTimeClick(sourceType, BtnSource.LATER_AGAIN, dvt);
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCloseDialog() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5608, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                timePointDialog.dismiss();
            }
        });
        timePointDialog.setPresetTime(departureTime, "");
        timePointDialog.show(((BaseActivity) topActivity).getSupportFragmentManager(), "DriverPlaceAnOrderActivity-Time");
    }

    @Override
    public void onSetOutTimeClicked(final DriverRobOrderDialog robOrderDialog) {
        if (PatchProxy.proxy(new Object[]{robOrderDialog}, this, changeQuickRedirect, false, 5574, new Class[]{DriverRobOrderDialog.class}, Void.TYPE).isSupported) {
            return;
        }
        if (robOrderDialog == null) {
            return;
        }
        showDepartureTimeDialog(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5636, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!TextHelper.isEmpty(departureTime)) {
                    String text = DateUtils2.formatStartTime(departureTime);
                    DriverRobOrderDialog dialog = robOrderDialog;
                    if (dialog != null) {
                        dialog.setPlanStartTime(text);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.c3;
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    /**
     * Routes every tappable view to onClick. It relies on ButterKnife.bind having run in onCreate,
     * because the views are null before that.
     */
    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5555, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ivBack.setOnClickListener(this);
        viewSelectSetOutTime.setOnClickListener(this);
        llSeatsNumber.setOnClickListener(this);
        llInsurance.setOnClickListener(this);
        ivOpenAutoBidding.setOnClickListener(this);
        viewChangePreference.setOnClickListener(this);
        tvPlaceOrder.setOnClickListener(this);
        ivAutoOrderDes.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        clPublishRoute.setOnClickListener(this);
        viewTipInfo.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity.class.getName());
    }

    /**
     * Both branches set the bold typeface on tvGrabRange; only the text colours and the arrow
     * image follow the switch state.
     */
    private void updateAutoBidColors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5551, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ivOpenAutoBidding.isSelected()) {
            tvInPassingLevel.setTextColor(ContextCompat.getColor(this, R.color.cv));
            tvGrabRange.setTextColor(ContextCompat.getColor(this, R.color.cv));
            tvGrabRange.setTypeface(Typeface.DEFAULT_BOLD);
            tvOrderPreference.setTextColor(ContextCompat.getColor(this, R.color.cv));
            tvChangePreference.setTextColor(ContextCompat.getColor(this, R.color.cv));
            ivChangePreferenceBottom.setImageResource(R.drawable.bz4);
        } else {
            tvInPassingLevel.setTextColor(ContextCompat.getColor(this, R.color.ig));
            tvGrabRange.setTextColor(ContextCompat.getColor(this, R.color.ig));
            tvGrabRange.setTypeface(Typeface.DEFAULT_BOLD);
            tvOrderPreference.setTextColor(ContextCompat.getColor(this, R.color.ig));
            tvChangePreference.setTextColor(ContextCompat.getColor(this, R.color.ig));
            ivChangePreferenceBottom.setImageResource(R.drawable.bej);
        }
    }

    /**
     * Intercity shows the overlap percentage only when the saved multi-ride flag is 3 and shows
     * the km range otherwise. Inner-city always shows the percentage.
     */
    private void updateMultiRideVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5550, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInterCity) {
            int interMultiRide = MKUtils.INSTANCE.getInt("sp_dvr_autobid_bid_multi_ride_inter", 0);
            if (interMultiRide == 3) {
                tvInPassingLevel.setVisibility(View.VISIBLE);
                tvGrabRange.setVisibility(View.GONE);
            } else {
                tvInPassingLevel.setVisibility(View.GONE);
                tvGrabRange.setVisibility(View.VISIBLE);
            }
        } else {
            tvInPassingLevel.setVisibility(View.VISIBLE);
            tvGrabRange.setVisibility(View.GONE);
        }
    }

    /**
     * Styles and fills the subtitle from three states. Forbidden uses the per-mode forbidden text
     * from user preferences. Selected and unselected use the CMS texts.
     */
    private void updateAutoBidSubtitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5549, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!autoBidForbidden && !ivOpenAutoBidding.isSelected()) {
            tvAutoSubtitle.setBackgroundResource(R.drawable.a4a);
        } else {
            tvAutoSubtitle.setBackgroundResource(R.drawable.a4w);
        }
        tvAutoSubtitle.setTextColor(ContextCompat.getColor(this, (autoBidForbidden || ivOpenAutoBidding.isSelected()) ? R.color.h5 : R.color.n2));

        groupTipInfo.setVisibility(autoBidForbidden ? View.VISIBLE : View.GONE);

        String subtitle;
        if (autoBidForbidden) {
            if (isInterCity) {
                subtitle = AppPreferences.getInstance().readUserString("sp_dvr_autobid_forbid_subtitle_inter", "");
            } else {
                subtitle = AppPreferences.getInstance().readUserString("sp_dvr_autobid_forbid_subtitle_inner", "");
            }
        } else if (ivOpenAutoBidding.isSelected()) {
            subtitle = DynamicCmsConfig.INSTANCE.getConfigText().getautobidding_select_config_text();
        } else {
            subtitle = DynamicCmsConfig.INSTANCE.getConfigText().getautobidding_unselect_config_text();
        }
        tvAutoSubtitle.setText(subtitle);
    }

    /**
     * Clears the map and rebuilds the start and end markers. It returns early when either point is
     * missing. Markers are not added here; drawRouteMarkers adds them once the start icon has
     * loaded, so the map stays empty in between.
     */
    private void drawStartEndMarkers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (startPoint == null || endPoint == null) {
            return;
        }
        clearMap();

        startLatLng = startPoint.newGetDDLatLng();
        endLatLng = endPoint.newGetDDLatLng();

        List<View> routeViewList = inflateRouteViews();
        View startView = null;
        View endView = null;
        // The views are taken only when two exist. Otherwise neither label is filled and no
        // markers are drawn.
        if (routeViewList != null && routeViewList.size() > 1) {
            startView = routeViewList.get(0);
            endView = routeViewList.get(1);
        }
        // Intercity labels get the city name and a separator in front of the short address.
        // Inner-city clears both prefixes.
        if (isInterCity) {
            if (startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                startCityPrefix = startPoint.getCity().getCityName() + "·";
            }
            if (endPoint.getCity() != null && endPoint.getCity().getCityName() != null) {
                endCityPrefix = endPoint.getCity().getCityName() + "·";
            }
        } else {
            startCityPrefix = "";
            endCityPrefix = "";
        }
        if (startView != null) {
            ImageView startPointView = (ImageView) startView.findViewById(R.id.image_start);
            TextView startTextView = (TextView) startView.findViewById(R.id.tv_start);
            String pointImageUrl = DynamicCmsConfig.INSTANCE.getConfigImage().getDriverPublish_PointUrl().getimageUrl();
            startPointView.setImageResource(R.drawable.btp);
            // buildCityTag returns null without an application context. The label then falls back
            // to the plain two-line text.
            SpannableString startTaxi = buildCityTag(TextHelper.splitIntoTwoLines(startCityPrefix + startPoint.getShort_address()));
            if (startTaxi != null) {
                startTextView.setText(startTaxi);
            } else {
                startTextView.setText(TextHelper.splitIntoTwoLines(startCityPrefix + startPoint.getShort_address()));
            }
            startTextView.setMaxLines(2);
            startTextView.setEllipsize(TextUtils.TruncateAt.END);
            loadStartIcon(startPointView, pointImageUrl, startView, endView, startTextView);
        }
    }

    /**
     * Picks the layout pair by comparing longitudes: when the start lies east of the end, a57 and
     * a4v are used, otherwise a53 and a4x. Index 0 is used as the start view and index 1 as the
     * end view. startLatLng and endLatLng must be set first, which drawStartEndMarkers does.
     */
    private List<View> inflateRouteViews() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5563, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        routeViews = new ArrayList<>();
        if (startLatLng.lng > endLatLng.lng) {
            View detailLeft = XMLParseInstrumentation.inflate(topActivity, R.layout.a57, null);
            View detailRight = XMLParseInstrumentation.inflate(topActivity, R.layout.a4v, null);
            routeViews.add(detailLeft);
            routeViews.add(detailRight);
        } else {
            View detailRight = XMLParseInstrumentation.inflate(topActivity, R.layout.a53, null);
            View detailLeft = XMLParseInstrumentation.inflate(topActivity, R.layout.a4x, null);
            routeViews.add(detailRight);
            routeViews.add(detailLeft);
        }
        routeNeedsRefresh = false;
        return routeViews;
    }

    private int measureViewWidth(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5557, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int spec = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * Loads the configured start icon into the start marker view. Each outcome, success, cleared
     * or failed, sets an image (the loaded one or the btp default) and then calls
     * drawRouteMarkers, so markers appear even when the URL fails. The view arguments are passed
     * through unchanged.
     */
    private void loadStartIcon(final ImageView startIcon, String iconUrl, final View startViewHolder, final View startView, final TextView endView) {
        if (PatchProxy.proxy(new Object[]{startIcon, iconUrl, startViewHolder, startView, endView}, this, changeQuickRedirect, false, 5560, new Class[]{ImageView.class, String.class, View.class, View.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isDestroyed()) {
            ((com.bumptech.glide.Glide) null).with(startIcon.getContext()).load(iconUrl).into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    if (PatchProxy.proxy(new Object[]{drawable, transition}, this, changeQuickRedirect, false, 5628, new Class[]{Drawable.class, com.bumptech.glide.request.transition.Transition.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    startIcon.setImageDrawable(drawable);
                    drawRouteMarkers(startViewHolder, startView, endView);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    if (PatchProxy.proxy(new Object[]{placeholder}, this, changeQuickRedirect, false, 5629, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    startIcon.setImageResource(R.drawable.btp);
                    if (isDestroyed()) {
                        return;
                    }
                    drawRouteMarkers(startViewHolder, startView, endView);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 5630, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    startIcon.setImageResource(R.drawable.btp);
                    drawRouteMarkers(startViewHolder, startView, endView);
                }
            });
        }
    }

    /**
     * Adds both markers and the route line. The first view becomes the start marker icon. The
     * second view, the end-point view passed from drawStartEndMarkers, gets its end label filled
     * here and becomes the end marker icon.
     */
    private void drawRouteMarkers(View startViewHolder, View startView, TextView endView) {
        if (PatchProxy.proxy(new Object[]{startViewHolder, startView, endView}, this, changeQuickRedirect, false, 5561, new Class[]{View.class, View.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapView == null) {
            return;
        }
        // The tag stored here is what mapMarkerListener reads to open point selection for the
        // right end.
        Bundle startMarkerData = new Bundle();
        startMarkerData.putInt(markerKey, startMarkerTag);
        MarkerOptions2 startMarkerOption = new MarkerOptions2().setAnchor(0.5f, 0.9f)
                .setZIndex(13)
                .setIconFromView(mapView.getType(), startViewHolder)
                .setPosition(startLatLng)
                .setExtraInfo(startMarkerData);
        mapView.getDdMap().addMarker(startMarkerOption);

        if (startView != null) {
            TextView endLabel = (TextView) startView.findViewById(R.id.tv_end);
            SpannableString endTaxi = buildCityTag(TextHelper.splitIntoTwoLines(endCityPrefix + endPoint.getShort_address()));
            if (endTaxi != null) {
                endLabel.setText(endTaxi);
            } else {
                endLabel.setText(TextHelper.splitIntoTwoLines(endCityPrefix + endPoint.getShort_address()));
            }
            endLabel.setMaxLines(2);
            endLabel.setEllipsize(TextUtils.TruncateAt.END);
        }

        Bundle endMarkerData = new Bundle();
        endMarkerData.putInt(markerKey, endMarkerTag);
        MarkerOptions2 endMarkerOption = new MarkerOptions2().setAnchor(0.5f, 0.75f)
                .setZIndex(13)
                .setIconFromView(mapView.getType(), startView)
                .setPosition(endLatLng)
                .setExtraInfo(endMarkerData);
        mapView.getDdMap().addMarker(endMarkerOption);

        // If the points are identical or driving style is on, only the driving route is drawn, and
        // only when driving style is on; identical points with arc style therefore show just the
        // markers. Otherwise an arc arrow and a straight two-point line are added, with the line
        // colour chosen by map type.
        boolean samePosition = MapHelper.isSameLatLng(startLatLng, endLatLng);
        if (samePosition || isDrivingRouteStyle) {
            if (isDrivingRouteStyle) {
                drawDrivingRoute();
            }
        } else {
            LatLng controlPoint = MapHelper.computeArcControlPoint(startLatLng, endLatLng);
            ArrowOptions arcDecoration = new ArrowOptions(startLatLng, endLatLng, controlPoint, 8, Color.parseColor("#BF4A5BFE"), 10);
            mapView.getDdMap().addArrow(arcDecoration);

            List<LatLng> routePoints = new ArrayList<>();
            routePoints.add(startLatLng);
            routePoints.add(endLatLng);
            String lineColor = MapSdk.getInstance().getMapType() == TYPE.BAIDU ? "#3290ACEE" : "#F9CCCFDD";
            int lineColorInt = Color.parseColor(lineColor);
            BrokenLineBuilder routeLine = new BrokenLineBuilder(routePoints, lineColorInt, 6, 10);
            mapView.getDdMap().addSegmentRoute(routeLine);
        }
    }

    private IMarker addRouteMarker(View view, LatLng latLng, int zIndex, float anchorY, boolean isStart) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, latLng, new Integer(zIndex), new Float(anchorY), new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5562, new Class[]{View.class, LatLng.class, Integer.TYPE, Float.TYPE, Boolean.TYPE}, IMarker.class);
        if (result.isSupported) {
            return (IMarker) result.result;
        }
        if (mapView == null || mapView.getDdMap() == null) {
            return null;
        }
        IMarker marker = mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, anchorY)
                .setZIndex(zIndex)
                .setIconFromView(TYPE.GAODE, view)
                .setPosition(latLng));
        markerZIndexMap.put(marker.getId(), isStart ? 1 : 0);
        return marker;
    }

    /**
     * Removes every overlay, including the route and arrow, so redrawing from drawStartEndMarkers
     * does not stack duplicates.
     */
    private void clearMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5564, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapView != null) {
            mapView.getDdMap().clear();
        }
    }

    /**
     * Searches a driving route asynchronously and draws only the first result. A failed search, an
     * empty result or a missing application context leaves only the markers.
     */
    private void drawDrivingRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5594, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapView == null) {
            return;
        }
        mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, false, startPoint.newGetDDLatLng(), endPoint.newGetDDLatLng(), new RouteCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routes) {
                if (PatchProxy.proxy(new Object[]{routes}, this, changeQuickRedirect, false, 5622, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (routes != null && !routes.isEmpty() && DiDaApplicationLike.context != null) {
                    List<Bitmap> textures = new ArrayList<>();
                    textures.add(BitmapDescriptorFactory.fromAsset("route/route_green.png").getBitmap(DiDaApplicationLike.context));
                    TrafficLineOptions polylineOptions = new TrafficLineOptions(24, 13, false, false, false, null, null, null);
                    mapView.getDdMap().addRoute(routes.get(0), polylineOptions);
                }
            }

            @Override
            public void failed(int errorCode, String message) {
            }
        });
    }

    /**
     * Reads the extras written by startPlaceAnOrder. The mode flags are derived before the points
     * are read. The points come only from quickOrderInfo, so without it they stay null and map
     * drawing is skipped. The time config is requested here.
     */
    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        talreVexType = (TalreVexTypeEntity) getIntent().getSerializableExtra("talreVexType");
        refreshInterCityFlag();
        refreshMultiCloseFlag();

        quickOrderInfo = (QuickOrderInfo) getIntent().getSerializableExtra("home_quick_order_info");
        businessType = getIntent().getIntExtra("selectBusiness", 0);
        sourceType = getIntent().getIntExtra(EXTRA_SOURCE_TYPE, 0);

        if (quickOrderInfo != null) {
            startPoint = quickOrderInfo.getStartAddress();
            endPoint = quickOrderInfo.getEndAddress();
        }

        // Fills interTimeConfig asynchronously. A time dialog opened before the response arrives
        // receives a null config.
        requestInterTimeConfig(startPoint);
    }

    /**
     * isInterCity is false only when the entity exists and cross_city_type is 1. A null entity
     * counts as intercity.
     */
    private void refreshInterCityFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (talreVexType == null || talreVexType.getCross_city_type() != 1) {
            isInterCity = true;
        } else {
            isInterCity = false;
        }
    }

    /**
     * isMultiClose is true only when the entity exists and multi_close_type is 1.
     */
    private void refreshMultiCloseFlag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (talreVexType == null || talreVexType.getMulti_close_type() != 1) {
            isMultiClose = false;
        } else {
            isMultiClose = true;
        }
    }

    /**
     * Compares the two city names. Example: both "A" → 1, "A" and "B" → 2. If either point or city
     * is missing, orderMode keeps its previous value (0 at first).
     */
    private void updateOrderMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (startPoint != null && startPoint.getCity() != null && endPoint != null && endPoint.getCity() != null) {
            if (TextHelper.isEqual(startPoint.getCity().getCityName(), endPoint.getCity().getCityName())) {
                orderMode = 1;
            } else {
                orderMode = 2;
            }
        }
    }

    /**
     * Hides the bubble, then shows it again only when multi-close is off, auto-bid is allowed but
     * off, the bubble has not been seen, and the saved multi-ride flag for the current mode is 1
     * or 2. Dismissing it stores the seen flag, as the switch click in onClick also does.
     */
    private void updateAutoBidBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5595, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        bubbleAutoBidding.setVisibility(View.GONE);
        if (isMultiClose || autoBidForbidden || ivOpenAutoBidding.isSelected()) {
            return;
        }
        boolean hasSeenBubble = MKUtils.INSTANCE.getBoolean("sp_auto_biding_multi_ride_bubble", false);

        int interMultiRide = MKUtils.INSTANCE.getInt("sp_dvr_autobid_bid_multi_ride_inter", 0);
        if (isInterCity && (interMultiRide == 1 || interMultiRide == 2) && !hasSeenBubble) {
            bubbleAutoBidding.setVisibility(View.VISIBLE);
            bubbleAutoBidding.setOnDismissListener(() -> {
                if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5597, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MKUtils.INSTANCE.putValue("sp_auto_biding_multi_ride_bubble", true);
            });
            return;
        }
        int innerMultiRide = MKUtils.INSTANCE.getInt("sp_dvr_autobid_bid_multi_ride_inner", 0);
        if (!isInterCity && (innerMultiRide == 1 || innerMultiRide == 2) && !hasSeenBubble) {
            bubbleAutoBidding.setVisibility(View.VISIBLE);
            bubbleAutoBidding.setOnDismissListener(() -> {
                if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5596, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                MKUtils.INSTANCE.putValue("sp_auto_biding_multi_ride_bubble", true);
            });
        }
    }

    /**
     * fitMapToMarkers adds 75dp of bottom padding while the ad card is visible, so the map is
     * refit whenever the card's visibility changes.
     */
    private void setupTopAdListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5553, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        cardTopAd.setVisibilityChangeListener(visibility -> {
            if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 5598, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            refreshMapLayout();
            fitMapToMarkers(false);
        });
    }

    /**
     * Requests a role-2 text ad for this page. Only the first item is shown. An empty list or a
     * failure leaves the card as it was.
     */
    private void loadTopAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5554, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new AdRequest.Builder().setRole(2).setAdType("text_message").setAdPosition("cx_driver_booking_page").build().fetch(new NetClient.ApiCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity adNewEntity) {
                if (PatchProxy.proxy(new Object[]{adNewEntity}, this, changeQuickRedirect, false, 5627, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported || isFinishing()) {
                    return;
                }
                if (adNewEntity != null && !CollectionUtils.isEmpty(adNewEntity.getList())) {
                    cardTopAd.setVisibility(View.VISIBLE);
                    cardTopAd.setBusinessAndRefresh(0);
                    cardTopAd.addVoAd((AdEntityVO) adNewEntity.getList().get(0), 0);
                    refreshMapLayout();
                    fitMapToMarkers(false);
                }
            }
        });
    }

    /**
     * Creates the map view with custom style files, attaches it to the container and registers the
     * marker and camera listeners. Drawing waits for onMapLoaded below, which draws markers, fits
     * the camera and checks the route.
     */
    private void initMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        com.evterix.didamap.map.model.MapExtraInfo mapExtraInfo = new com.evterix.didamap.map.model.MapExtraInfo();
        mapExtraInfo.isCustomEnable = true;
        mapExtraInfo.stylePath = "style_2022_04.data";
        mapExtraInfo.extraPath = "style_extra_2022_04.data";
        MapHelper.createMyLocationStyle();
        mapView = new DiDaMapView(this, null, mapExtraInfo);
        mapView.onCreate(this, savedState);
        map_container.addView(mapView);
        mapView.getDdMap().addMapStatusListener(mapMarkerListener);
        mapView.getDdMap().setMyLocationStyle(MapHelper.createMyLocationStyle());
        int ddCustomPadding = (int) ScreenUtil.dp2px(10.0F);
        int markerPadding = StatusBarUtil.getStatusBarHeight(this);
        // The status-bar height is passed as a padding value so map controls sit below the status
        // bar.
        mapView.getDdMap().applySettings(new MapSettingsBuilder().configure(3, 0.9f, markerPadding, 0, ddCustomPadding, 0));
        mapView.getDdMap().addMapStatusListener(new MapClickListener() {
            @Override
            public void onMapChangeStart(CameraParams cameraParams) {
                if (PatchProxy.proxy(new Object[]{cameraParams}, this, changeQuickRedirect, false, 5624, new Class[]{CameraParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMapChangeStart(cameraParams);
            }
        });

        mapView.getDdMap().addMapStatusListener(new MapClickListener() {
            @Override
            public void onMapChangeFinish(CameraParams cameraParams, boolean dragging) {
                if (PatchProxy.proxy(new Object[]{cameraParams, new Byte(dragging ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5625, new Class[]{CameraParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMapChangeFinish(cameraParams, dragging);
                // See isMapFollowingUser: the first camera finish only arms the flag, and later
                // ones reveal the locate button.
                if (isMapFollowingUser) {
                    ivLocation.setVisibility(View.VISIBLE);
                } else {
                    isMapFollowingUser = true;
                }
            }

            @Override
            public void onMapLoaded() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5626, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onMapLoaded();
                drawStartEndMarkers();
                fitMapToMarkers(false);
                fetchRouteInfo();
            }
        });
    }

    /**
     * Writes the time into the time row and the publish button. Slot and point types render a
     * 20-size title line over the 12-size time; the default type shows a single prompt. A null
     * timeType throws from the String switch, and an unknown type leaves both views unchanged.
     */
    private void updateDepartureLabel(String time, String timeType) {
        if (PatchProxy.proxy(new Object[]{time, timeType}, this, changeQuickRedirect, false, 5580, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SpanTextBuilder builder = new SpanTextBuilder(this);
        switch (timeType) {
            case TIME_SLOT_TYPE:
            case POINT_OF_TIME_TYPE:
                tvSelectSetOutTime.setText(time);
                builder.appendSizedText("发布顺路行程\n", 20);
                builder.appendSizedText(time, 12);
                tvPlaceOrder.setText(builder.getText());
                break;
            case DEFAULT_TIME_TYPE:
                tvSelectSetOutTime.setText(getResources().getString(R.string.ak7));
                builder.appendSizedText(getResources().getString(R.string.ak7), 20);
                tvPlaceOrder.setText(builder.getText());
                break;
        }
    }

    /**
     * Same as launchWithCallback with no callback.
     */
    public static void launch(Context context, QuickOrderInfo quickOrderInfo, boolean isPopupFromCarpoolPlaceOrder, @DOrderSourceType int businessType, @DPublishRouteSourceType int sourceType) {
        if (PatchProxy.proxy(new Object[]{context, quickOrderInfo, new Byte(isPopupFromCarpoolPlaceOrder ? (byte) 1 : (byte) 0), new Integer(businessType), new Integer(sourceType)}, null, changeQuickRedirect, true, 5540, new Class[]{Context.class, QuickOrderInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        launchWithCallback(context, quickOrderInfo, isPopupFromCarpoolPlaceOrder, businessType, sourceType, (OrderCallback) null);
    }

    /**
     * Looks up the route type for the two addresses and opens the page only if the lookup returns
     * an entity. A null context or a null quickOrderInfo does nothing, and in that case the
     * callback is never called.
     */
    public static void launchWithCallback(final Context context, QuickOrderInfo quickOrderInfo, final boolean isPopupFromCarpoolPlaceOrder, final int businessType, final int sourceType, final OrderCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, quickOrderInfo, new Byte(isPopupFromCarpoolPlaceOrder ? (byte) 1 : (byte) 0), new Integer(businessType), new Integer(sourceType), callback}, null, changeQuickRedirect, true, 5539, new Class[]{Context.class, QuickOrderInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, OrderCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        if (quickOrderInfo != null) {
            MapPointEntity startAddress = quickOrderInfo.getStartAddress();
            MapPointEntity endAddress = quickOrderInfo.getEndAddress();
            // Only the addresses are copied, plus the four retry fields when isRetryPlace is 1.
            // Other fields of the caller's object are not forwarded.
            final QuickOrderInfo orderInfo = new QuickOrderInfo();
            orderInfo.setStartAddress(startAddress);
            orderInfo.setEndAddress(endAddress);
            if (quickOrderInfo.getIsRetryPlace() == 1) {
                orderInfo.setIsRetryPlace(quickOrderInfo.getIsRetryPlace());
                orderInfo.setAutoBiddingState(quickOrderInfo.getAutoBiddingState());
                orderInfo.setSeatsCount(quickOrderInfo.getSeatsCount());
                orderInfo.setHasSameWayFriends(quickOrderInfo.getHasSameWayFriends());
            }
            TalreVexTypeRequest.requestTalreVexType(startAddress, endAddress, new TalreVexTypeRequest.TalreVexCallback() {
                @Override
                public void onSuccess(TalreVexTypeEntity entity) {
                    if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5603, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(entity != null);
                    }
                    if (entity != null) {
                        launch(context, orderInfo, isPopupFromCarpoolPlaceOrder, businessType, sourceType, entity);
                    }
                }

                @Override
                public void onFail(BaseEntity entity) {
                    if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5604, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onNetError(Exception e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 5605, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    /**
     * Skips the type lookup; the caller must supply a TalreVexTypeEntity already obtained.
     */
    public static void launch(Context context, QuickOrderInfo quickOrderInfo, boolean isPopupFromCarpoolPlaceOrder, int businessType, int sourceType, TalreVexTypeEntity talreVexType) {
        startPlaceAnOrder(context, quickOrderInfo, isPopupFromCarpoolPlaceOrder, businessType, sourceType, talreVexType);
    }

    /**
     * A dynamic config value of 1 sends the request to the router page instead of this activity.
     * Otherwise the intent extras use the same keys getIntentData reads.
     */
    public static void startPlaceAnOrder(Context context, QuickOrderInfo quickOrderInfo, boolean isPopupFromCarpoolPlaceOrder, int businessType, @DPublishRouteSourceType int sourceType, TalreVexTypeEntity talreVexType) {
        if (PatchProxy.proxy(new Object[]{context, quickOrderInfo, new Byte(isPopupFromCarpoolPlaceOrder ? (byte) 1 : (byte) 0), new Integer(businessType), new Integer(sourceType), talreVexType}, null, changeQuickRedirect, true, 5542, new Class[]{Context.class, QuickOrderInfo.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        if (DynamicConfigManager.getInstance().getConfig().getDriverPlaceOrderDynamic() == 1) {
            ThreshRouter.INSTANCE.openPlaceAnOrder(context, quickOrderInfo, businessType, sourceType, talreVexType);
        } else {
            Intent intent = new Intent(context, com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity.class);
            intent.putExtra("home_quick_order_info", quickOrderInfo);
            intent.putExtra("selectBusiness", businessType);
            intent.putExtra("talreVexType", talreVexType);
            intent.putExtra(EXTRA_SOURCE_TYPE, sourceType);
            context.startActivity(intent);
        }
    }

    private void updateAutoBidTitle(boolean autoBidEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(autoBidEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5548, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A forbidden account gets a fixed title and the settings group is hidden, whatever autoBidEnabled is.
        if (autoBidForbidden) {
            tvAutoTitle.setText(R.string.e7);
            groupAutoBiding.setVisibility(View.GONE);
            return;
        }
        groupAutoBiding.setVisibility(View.VISIBLE);
        if (autoBidEnabled) {
            tvAutoTitle.setText(R.string.e8);
        } else {
            tvAutoTitle.setText(R.string.e6);
        }
    }

    /**
     * Intercity uses the distance variant, which carries the grab radii; inner-city uses the
     * simple variant, which carries the highway preference. The listener writes each change back
     * into the fields that doPublishOrder sends.
     */
    private void showPreferenceDialog(boolean enableMultiClose) {
        if (PatchProxy.proxy(new Object[]{new Byte(enableMultiClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5588, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DriverOrderPreferenceSettingDialog dialog;
        if (isInterCity) {
            dialog = DriverOrderPreferenceSettingDialog.newDistanceInstance(startDistanceKm, endDistanceKm, startPoint, endPoint, orderPreference, autoBidMode, inPassingLevelPercent, preferenceSubtype, enableMultiClose, seatNumber, commentPreference);
        } else {
            dialog = DriverOrderPreferenceSettingDialog.newSimpleInstance(inPassingLevelPercent, orderPreference, highwayPreference, autoBidMode, startPoint, endPoint, enableMultiClose, preferenceSubtype, seatNumber, commentPreference);
        }
        dialog.setListener(new DriverOrderPreferenceSettingDialog.PreferenceListener() {
            @Override
            public void onLevelPercentChanged(int percent) {
                if (PatchProxy.proxy(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 5614, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Same 100-versus-above formatting as initAutoGrabState, followed by restyling the
                // number.
                inPassingLevelPercent = percent;
                if (inPassingLevelPercent == 100) {
                    tvInPassingLevel.setText("顺路程度" + inPassingLevelPercent + "%");
                } else {
                    tvInPassingLevel.setText("顺路程度" + inPassingLevelPercent + "%以上");
                }
                initInputMethodManagerOfMap();
            }

            @Override
            public void onHighSpeedFeesTypeChanged(int highwayPref) {
                if (PatchProxy.proxy(new Object[]{new Integer(highwayPref)}, this, changeQuickRedirect, false, 5617, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                highwayPreference = highwayPref;
            }

            @Override
            public void onDistanceChanged(int startDist, int endDist) {
                if (PatchProxy.proxy(new Object[]{new Integer(startDist), new Integer(endDist)}, this, changeQuickRedirect, false, 5615, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Inner-city ignores distance changes, so its radii keep the values loaded at
                // start.
                if (isInterCity) {
                    startDistanceKm = startDist;
                    endDistanceKm = endDist;
                    tvGrabRange.setText("距你起点<" + startDistanceKm + "km，终点<" + endDistanceKm + "km");
                }
            }

            @Override
            public void onOrderPreferenceChanged(int processPref, int selectedMode, int subtype, String comment) {
                if (PatchProxy.proxy(new Object[]{new Integer(processPref), new Integer(selectedMode), new Integer(subtype), comment}, this, changeQuickRedirect, false, 5616, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The subtype is kept only for preference 3 and reset to 0 otherwise. The coupon
                // clause below follows the selected mode: 2 and 3 have their own texts, and
                // anything else means no coupon.
                orderPreference = processPref;
                autoBidMode = selectedMode;
                preferenceSubtype = 0;
                commentPreference = comment;
                StringBuilder label = new StringBuilder();
                if (orderPreference == 1) {
                    label.append("接全部订单");
                } else if (orderPreference == 2) {
                    label.append(getResources().getString(R.string.a5y));
                } else if (orderPreference == 3) {
                    preferenceSubtype = subtype;
                    if (subtype == 1) {
                        label.append(getResources().getString(R.string.agk));
                    } else {
                        label.append(getResources().getString(R.string.agj));
                    }
                }
                if (AppPreferences.getInstance().readCachedInt("sp_carpool_cash_coupon_auto_bidding_gray", 0) == 1) {
                    if (selectedMode == 2) {
                        label.append("，现金券使用最大金额");
                    } else if (selectedMode == 3) {
                        label.append("，现金券使用即将过期");
                    } else {
                        label.append("，不使用现金券");
                    }
                }
                tvOrderPreference.setText(label);
            }
        });
        dialog.show(((BaseActivity) topActivity).getSupportFragmentManager(), "DriverOrderPreferenceSettingDialog");
    }

    /**
     * Decides whether the driver must see the ride convention before publishing. A null
     * declaration, or a show time of 0 or less, publishes at once. This method only reads the
     * stored update time, show date and count; it does not write them.
     */
    private void handleDeclaration(DeclarationGet declarationGet) {
        if (PatchProxy.proxy(new Object[]{declarationGet}, this, changeQuickRedirect, false, 5573, new Class[]{DeclarationGet.class}, Void.TYPE).isSupported) {
            return;
        }
        if (declarationGet == null) {
            return;
        }

        Declaration declaration = declarationGet.getDeclaration();
        int showTime = DynamicConfigManager.getInstance().getConfig().getCarpool_RideStatementShowTime();
        if (declaration == null || showTime <= 0) {
            doPublishOrder();
            return;
        }

        String updated = AppPreferences.getInstance().readUserString("sp_dvr_ride_statement_update_time", "");
        String saved = AppPreferences.getInstance().readUserString("sp_dvr_ride_statement_show_time", "");
        int count = AppPreferences.getInstance().readCachedInt("sp_dvr_ride_statement_show_count", 0);
        String declUpdate = declaration.getUpdate_time();
        String today = DateUtils2.getTodayCompact();

        // A declaration whose update time differs from the stored one is always shown, whatever
        // the count.
        if (!TextHelper.isEqual(updated, declUpdate)) {
            RideConventionActivity.launch(topActivity, 2, isInterCity ? 2 : 1, declarationGet, REQUEST_CODE_RIDE_CONVENTION);
            return;
        }

        // Otherwise it is shown unless it was already shown today at least showTime times. Example
        // with showTime 3: saved date today and count 1 → shown; count 3 → publish.
        if (!TextHelper.isEqual(saved, today) || count < showTime) {
            RideConventionActivity.launch(topActivity, 2, isInterCity ? 2 : 1, declarationGet, REQUEST_CODE_RIDE_CONVENTION);
            return;
        }

        doPublishOrder();
    }

    /**
     * Sends the route once per pending request. It first merges the current settings into the
     * cached JSON, then saves today's per-mode date and switch state, and finally calls the view
     * model.
     */
    private void doPublishOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5570, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!needsRequest) {
            return;
        }
        needsRequest = false;

        String cachedSettings = AppPreferences.getInstance().readCachedString("sp_auto_grab_order_settings", "");
        // Gson returns null for an empty string, which is why cached is null-checked below.
        AutoGrabOrderSettingsSaveEntity cached = GsonInstrumentation.fromJson(new Gson(), cachedSettings, AutoGrabOrderSettingsSaveEntity.class);

        AutoGrabOrderSettingsSaveEntity settings = new AutoGrabOrderSettingsSaveEntity();
        settings.setSeatNumber(seatNumber);
        settings.setOrderPreference(orderPreference);

        // Intercity writes the current radii and keeps the saved highway preference. Inner-city
        // writes the current highway preference and keeps the saved radii. Each mode therefore
        // leaves the other mode's values intact.
        if (isInterCity) {
            settings.setStartDistance(startDistanceKm);
            settings.setEndDistance(endDistanceKm);
            settings.setInPassingLevelPercent(inPassingLevelPercent);
            if (cached != null) {
                settings.setHighway_preference(cached.getHighway_preference());
            }
        } else {
            settings.setInPassingLevelPercent(inPassingLevelPercent);
            settings.setHighway_preference(highwayPreference);
            if (cached != null) {
                settings.setStartDistance(cached.getStartDistance());
                settings.setEndDistance(cached.getEndDistance());
            }
        }

        // When the comment gray check fails, the field itself is also cleared, so later dialogs
        // and tracking see null as well.
        if (!ConfigGrayChecker.INSTANCE.isAutoBidOrderCommentGray()) {
            commentPreference = null;
        }
        settings.setCommentPreference(commentPreference);

        String jsonStr = GsonInstrumentation.toJson(new Gson(), settings);
        AppPreferences.getInstance().cacheStringPlain("sp_auto_grab_order_settings", jsonStr);

        // With auto-bidding on, the slot end is sent as the effective time; with it off, the point
        // of time is sent. The mode falls back to 1 while auto-bidding is off.
        String effectiveTime = ivOpenAutoBidding.isSelected() ? arrivalTime : departureTime;
        int effectiveAutoBidMode = ivOpenAutoBidding.isSelected() ? autoBidMode : 1;

        // The date and switch state saved here are what initAutoGrabState compares against on the
        // next visit.
        if (isInterCity) {
            AppPreferences.getInstance().cacheStringPlain("sp_driver_publish_order_inter_date", DateUtils2.formatMillisPattern(System.currentTimeMillis(), "yyyyMMdd"));
            AppPreferences.getInstance().cacheBoolean("sp_driver_publish_order_inter_autobidstate", ivOpenAutoBidding.isSelected());
        } else {
            AppPreferences.getInstance().cacheStringPlain("sp_driver_publish_order_inner_date", DateUtils2.formatMillisPattern(System.currentTimeMillis(), "yyyyMMdd"));
            AppPreferences.getInstance().cacheBoolean("sp_driver_publish_order_inner_autobidstate", ivOpenAutoBidding.isSelected());
        }

        placeOrderViewModel.publishRoute(businessType, sourceType, isInterCity, effectiveTime,
                seatNumber, sameWayFriendsCount, startPoint, endPoint, ivOpenAutoBidding.isSelected(),
                departureTime, arrivalTime, orderPreference, inPassingLevelPercent,
                highwayPreference, startDistanceKm, endDistanceKm, null,
                effectiveAutoBidMode, preferenceSubtype, commentPreference);
    }

    /**
     * Each check stops the flow and leaves the driver to retry: location permission first, then a
     * departure time (slot dialog when auto-bidding, otherwise the point picker), then login. Only
     * then is the declaration requested, or skipped when the flag is true.
     */
    private void checkAndPublish(boolean isFromRobOrderDialog) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFromRobOrderDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5569, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!loginHelper.hasLocationPermission()) {
            loginHelper.showPermissionDialogByRole(logTag, 2);
            return;
        }
        if (TextHelper.isEmpty(departureTime)) {
            if (ivOpenAutoBidding.isSelected()) {
                showTimeSlotDialog();
            } else {
                showDepartureTimePicker();
            }
            return;
        }
        if (LoginNavigator.redirectToLoginIfNeeded((Context) this)) {
            return;
        }
        // onActivityResult passes true after the ride convention returns OK, so publishing goes
        // straight ahead without asking for the declaration again.
        if (isFromRobOrderDialog) {
            doPublishOrder();
        } else {
            requestEpidemicDeclaration();
        }
    }

    /**
     * Fetches the departure-time config for the start point and stores it for both time dialogs. A
     * null point does nothing, and failures keep the previous config.
     */
    private void requestInterTimeConfig(MapPointEntity startPoint) {
        if (PatchProxy.proxy(new Object[]{startPoint}, this, changeQuickRedirect, false, 5593, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (startPoint == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("startLongitude", startPoint.getLongitude());
        params.put("startLatitude", startPoint.getLatitude());
        RestNetClient.getInstance().getAsync("carpool/book/ride/time/config", params, new NetClient.ApiCallback<InterTimeConfigEntity>() {
            @Override
            public void onResponse(InterTimeConfigEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5618, new Class[]{InterTimeConfigEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                interTimeConfig = entity;
            }

            @Override
            public void onDefaultFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5621, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDefaultFail();
            }

            @Override
            public void onFail(BaseEntity err) {
                if (PatchProxy.proxy(new Object[]{err}, this, changeQuickRedirect, false, 5620, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(err);
            }

            @Override
            public void onNetError(Exception ex) {
                if (PatchProxy.proxy(new Object[]{ex}, this, changeQuickRedirect, false, 5619, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(ex);
            }
        });
    }

    /**
     * Setup order matters. ButterKnife must bind before any view is touched. getIntentData sets
     * isInterCity and the points before updateOrderMode, the per-mode forbidden flag and
     * initAutoGrabState read them. The map is built after the auto-grab state.
     */
    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(DriverPlaceAnOrderActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 5543, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DriverPlaceAnOrderActivity.class.getName());
            return;
        }
        super.onCreate(bundle);
        ButterKnife.bind(this);
        Typeface typeface = ResourceUtil.getInstance().getBoldTypeface();
        tvInPassingLevel.setTypeface(typeface, Typeface.BOLD);
        // Fixed for the activity's lifetime; drawRouteMarkers reads it on every redraw.
        isDrivingRouteStyle = DynamicConfigManager.getInstance().getConfig().getSCDriverRouteStyleStrategy() == 1;
        ScreenUtil.fitStatusBar(this, relativeLayout);
        commonConfigs = UserManager.getCommonConfigs();
        loginHelper = new LocationPermissionHelper(this);
        // Each scroll stores the offset and refits the map, so the markers stay clear of the
        // panel.
        springScrollView.setCustomOnScrollChangeListener((view, scrollTop, oldScrollTop) -> {
            if (PatchProxy.proxy(new Object[]{view, new Integer(scrollTop), new Integer(oldScrollTop)}, this, changeQuickRedirect, false, 5602, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            scrollY = scrollTop;
            fitMapToMarkers(false);
        });
        getIntentData();
        observeViewModels();
        updateOrderMode();
        if (isInterCity) {
            autoBidForbidden = AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inter", false);
        } else {
            autoBidForbidden = AppPreferences.getInstance().readCachedBoolean("sp_dvr_autobid_forbid_inner", false);
        }
        clPublishRoute.setVisibility(View.VISIBLE);
        // Runs 20 ms later so the window is attached when the soft navigation bar is checked. The
        // bottom padding is 12dp with a soft bar, 40dp without.
        clPublishRoute.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5623, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Activity activity = DriverPlaceAnOrderActivity.this;
                boolean hasNavigationBar = ScreenUtils2.hasSoftNavigationBar(activity, activity.getWindow());
                ViewGroup publishRoute = clPublishRoute;
                publishRoute.setPadding(publishRoute.getPaddingLeft(),
                        clPublishRoute.getPaddingTop(),
                        clPublishRoute.getPaddingRight(),
                        ScreenUtil.dp2px(DriverPlaceAnOrderActivity.this, hasNavigationBar ? 12 : 40));
            }
        }, 20L);
        // The help icon is shown only when a tips URL is configured; onClick opens that URL.
        tipsUrl = DynamicConfigManager.getInstance().getUrlConfig().getDriverOrder_TipsUrl();
        if (!TextUtils.isEmpty(tipsUrl)) {
            ivAutoOrderDes.setVisibility(View.VISIBLE);
        } else {
            ivAutoOrderDes.setVisibility(View.GONE);
        }
        // With a configured image, the button gets the qe background over the loaded image;
        // otherwise it uses the plain grey background.
        String buttonBgUrl = DynamicCmsConfig.INSTANCE.getConfigImage().getDriverPublish_Button_BackgroundUrl().getimageUrl();
        if (!TextUtils.isEmpty(buttonBgUrl)) {
            buttonBgView.setVisibility(View.VISIBLE);
            tvPlaceOrder.setBackgroundResource(R.drawable.qe);
            GlideImageUtils.loadWithPlaceholderIfAlive(this, buttonBgUrl, buttonBgView, R.drawable.public_button_morandi_grey_normal_bg);
        } else {
            buttonBgView.setVisibility(View.GONE);
            tvPlaceOrder.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
        }
        initAutoGrabState();
        springScrollView.setTargetView(clPublishRoute);
        initMap();
        loadTopAd();
        refreshMapLayout();
        bindClickListeners();
        updateDepartureLabel("", DEFAULT_TIME_TYPE);
        setupTopAdListener();
        DriverTrack.trackSetRouteView(sourceType, isInterCity, autoBidForbidden);
        ActivityInfo.endTraceActivity(DriverPlaceAnOrderActivity.class.getName());
    }

    /**
     * Handles every view bound in bindClickListeners. Each click is tracked first and then passed
     * to the base class before the per-view handling.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5568, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackViewClick(view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivAutoOrderDes:
                WebviewActivity.openWebview(this, tipsUrl, "", false, false, false);
                break;
            case R.id.ivBack: {
                trackBackClick();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECT_START_POINT, startPoint);
                setResult(RESULT_CODE_BACK, intent);
                finish();
                break;
            }
            case R.id.ivOpenAutoBidding: {
                // Tapping the switch also counts as dismissing the bubble, so the bubble's seen
                // flag is stored here.
                if (bubbleAutoBidding.getVisibility() == View.VISIBLE) {
                    MKUtils.INSTANCE.putValue("sp_auto_biding_multi_ride_bubble", true);
                    bubbleAutoBidding.setVisibility(View.GONE);
                }
                if (autoBidForbidden) {
                    ToastUtil.show("你的信用分过低，自动抢单功能暂不可用");
                    return;
                }
                boolean selected = ivOpenAutoBidding.isSelected();
                ivOpenAutoBidding.setSelected(!selected);
                viewMain.setSelected(!selected);
                updateAutoBidSubtitle();
                updateAutoBidColors();
                // Turning auto-bidding on restores the cached slot only when its start, end and
                // label are all non-empty; otherwise the time is cleared.
                if (!selected) {
                    if (!TextUtils.isEmpty(cachedSlotStart) && !TextUtils.isEmpty(cachedSlotEnd) && !TextUtils.isEmpty(cachedSlotLabel)) {
                        departureTime = cachedSlotStart;
                        arrivalTime = cachedSlotEnd;
                        updateDepartureLabel(cachedSlotLabel, TIME_SLOT_TYPE);
                    } else {
                        departureTime = "";
                        arrivalTime = "";
                        updateDepartureLabel("", DEFAULT_TIME_TYPE);
                    }
                    Context context = DriverPlaceAnOrderActivity.this.context;
                    StringBuilder degree;
                    // The degree string is "start,end" in km for intercity (e.g. "2,2") and the
                    // percentage alone for inner-city (e.g. "80").
                    if (isInterCity) {
                        degree = new StringBuilder();
                        degree.append(startDistanceKm);
                        degree.append(",");
                        degree.append(endDistanceKm);
                    } else {
                        degree = new StringBuilder();
                        degree.append(inPassingLevelPercent);
                        degree.append("");
                    }
                    DriverEventTracker.trackAutoBidDefault(context, null, 0L, null, degree.toString(), seatNumber, 0, 4, 2, orderPreference, false, isInterCity ? 1 : 0, "",
                            highwayPreference + 1, "", 0, sameWayFriendsCount, 0, commentPreference);
                } else {
                    // Turning auto-bidding off restores the cached point of time when both its
                    // value and label are non-empty; otherwise the time is cleared.
                    if (!TextUtils.isEmpty(cachedStartTime) && !TextUtils.isEmpty(cachedPointTime)) {
                        departureTime = cachedStartTime;
                        arrivalTime = "";
                        updateDepartureLabel(cachedPointTime, POINT_OF_TIME_TYPE);
                    } else {
                        departureTime = "";
                        arrivalTime = "";
                        updateDepartureLabel("", DEFAULT_TIME_TYPE);
                    }
                    Context context = DriverPlaceAnOrderActivity.this.context;
                    StringBuilder degree;
                    if (isInterCity) {
                        degree = new StringBuilder();
                        degree.append(startDistanceKm);
                        degree.append(",");
                        degree.append(endDistanceKm);
                    } else {
                        degree = new StringBuilder();
                        degree.append(inPassingLevelPercent);
                        degree.append("");
                    }
                    DriverEventTracker.trackAutoBidDefault(context, null, 0L, null, degree.toString(), seatNumber, 0, 4, 2, orderPreference, true, isInterCity ? 1 : 0, "",
                            highwayPreference + 1, "", 0, sameWayFriendsCount, 0, "");
                }
                updateAutoBidTitle(ivOpenAutoBidding.isSelected());
                break;
            }
            // Refits the camera to both markers and hides the locate button until the driver moves
            // the map again.
            case R.id.iv_location:
                fitMapToMarkers(true);
                isMapFollowingUser = false;
                ivLocation.setVisibility(View.GONE);
                refreshMapLayout();
                break;
            case R.id.llInsurance:
                WebviewActivity.openWebview(this, AppConfig.getH5Url("web/baseh5/go/code/MfTVh"), "", false, false, false);
                break;
            case R.id.llSeatsNumber:
                showSeatNumberDialog();
                break;
            // Without a network the publish attempt is not started at all; only the error tip is
            // shown.
            case R.id.tvPlaceOrder:
                if (!NetUtil.isNetworkAvailable(this)) {
                    showNetworkErrorTips();
                    break;
                }
                checkAndPublish(false);
                break;
            // Only while auto-bidding is on: resolves both city ids, falling back to a name lookup
            // when an id is 0 or below, and asks for the bidding config. The resulting value opens
            // the preference dialog through the observer. Missing points or cities do nothing.
            case R.id.viewChangePreference:
                if (ivOpenAutoBidding.isSelected()) {
                    if (multiCloseTypeViewModel != null) {
                        if (startPoint != null && startPoint.getCity() != null && endPoint != null && endPoint.getCity() != null) {
                            int startCityId = startPoint.getCity().getId();
                            int endCityId = endPoint.getCity().getId();
                            int startId = startCityId <= 0 ? LocationManager.getCityIdByName(startPoint.getCity().getCityName()) : startCityId;
                            int endId = endCityId <= 0 ? LocationManager.getCityIdByName(endPoint.getCity().getCityName()) : endCityId;
                            multiCloseTypeViewModel.loadBiddingConfig(startId, endId);
                        }
                    }
                    break;
                }
                ToastUtil.show("请先开启自动抢单");
                break;
            case R.id.viewSelectSetOutTime:
                if (ivOpenAutoBidding.isSelected()) {
                    showTimeSlotDialog();
                    break;
                }
                showDepartureTimePicker();
                break;
            case R.id.viewTipInfo:
                UserinfoCreditScoreActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Any request code other than REQUEST_CODE_RIDE_CONVENTION is treated as point selection: the
     * new points are kept only after a successful type lookup, and a failed lookup leaves the old
     * points in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 5581, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != REQUEST_CODE_RIDE_CONVENTION) {
            if (resultCode == RESULT_OK && intent != null) {
                final MapPointEntity selectStart = (MapPointEntity) intent.getSerializableExtra("select_start");
                final MapPointEntity selectEnd = (MapPointEntity) intent.getSerializableExtra("select_end");
                TalreVexTypeRequest.requestTalreVexType(selectStart, selectEnd, new TalreVexTypeRequest.TalreVexCallback() {
                    @Override
                    public void onSuccess(TalreVexTypeEntity entity) {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 5611, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (entity != null) {
                            talreVexType = entity;
                            startPoint = selectStart;
                            endPoint = selectEnd;
                            // talreVexType and both points must be assigned before
                            // refreshOrderMode, which reads all three.
                            fetchRouteInfo();
                            refreshOrderMode();
                            requestInterTimeConfig(startPoint);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity entity) {
                    }

                    @Override
                    public void onNetError(Exception e) {
                    }
                });
            }
        } else if (resultCode == RESULT_OK) {
            checkAndPublish(true);
        } else if (resultCode == 0) {
            trackCreateOrder(0L, -1, "用户健康弹窗取消");
        }
    }

    /**
     * The map view follows the activity lifecycle through the forwarded onDestroy, onPause and
     * onResume calls.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DriverPlaceAnOrderActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5566, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endPauseActivity(DriverPlaceAnOrderActivity.class.getName());
            return;
        }
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        ActivityInfo.endPauseActivity(DriverPlaceAnOrderActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DriverPlaceAnOrderActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5565, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(DriverPlaceAnOrderActivity.class.getName());
            return;
        }
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        ActivityInfo.endResumeTrace(DriverPlaceAnOrderActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverPlaceAnOrderActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverPlaceAnOrderActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverPlaceAnOrderActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverPlaceAnOrderActivity.class.getName());
    }

    /**
     * Avoids stacking tips. When the stored dialog is still showing nothing happens. When it has
     * gone, the current tip is dismissed and a new one is shown and stored.
     */
    public void showNetworkErrorTips() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (networkErrorDialog != null) {
            if (!networkErrorDialog.isShowing()) {
                BottomTipsDialog.dismissCurrentTips();
                networkErrorDialog = null;
                networkErrorDialog = DialogManager.showDialogWithBg("无法连接网络,请检查你的网络设置",
                        "#F0FA3131", null, R.drawable.b2_, R.drawable.b22, null, 3500);
            }
        } else {
            networkErrorDialog = DialogManager.showDialogWithBg("无法连接网络,请检查你的网络设置",
                    "#F0FA3131", null, R.drawable.b2_, R.drawable.b22, null, 3500);
        }
    }

    /**
     * Opens the seat dialog with the current seats, friends and flags. The listener writes all
     * four back and rewrites the seat label.
     */
    public void showSeatNumberDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int openCount = ++seatDialogOpenCount;
        SeatNumberSettingFromPlaceAnOrderDialog dialog = SeatNumberSettingFromPlaceAnOrderDialog.newInstance(seatNumber, sameWayFriendsCount,
                "DriverPlcaeAnOrder", openCount, hasFriendsInSeat, hasFriendsAfterSeatChange);
        dialog.setOnSeatSelectListener(new SeatNumberSettingFromPlaceAnOrderDialog.SeatSelectListener() {
            @Override
            public void onSeatSelected(int seats, int friends, boolean friendsInSeat, boolean friendsAfterChange) {
                if (PatchProxy.proxy(new Object[]{new Integer(seats), new Integer(friends), new Byte(friendsInSeat ? (byte) 1 : (byte) 0), new Byte(friendsAfterChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5613, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                seatNumber = seats;
                sameWayFriendsCount = friends;
                hasFriendsInSeat = friendsInSeat;
                hasFriendsAfterSeatChange = friendsAfterChange;
                if (friends > 0) {
                    tvSeatsNumber.setText("可提供" + seatNumber + "个座位，有亲友");
                } else {
                    tvSeatsNumber.setText("可提供" + seatNumber + "个座位");
                }
                // Multi-order auto-bidding needs at least 2 seats. Choosing 1 or fewer with
                // subtype 1 turns auto-bidding off, resets the subtype and rebuilds the labels;
                // preference 3 then shows the agj text because the subtype is now 0.
                if (seatNumber <= 1 && preferenceSubtype == 1) {
                    ToastUtil.show("自动抢多单至少需要保留2个座位，已为你关闭。");
                    preferenceSubtype = 0;
                    ivOpenAutoBidding.setSelected(false);
                    viewMain.setSelected(false);
                    bubbleAutoBidding.setVisibility(View.GONE);
                    updateAutoBidSubtitle();
                    updateAutoBidColors();
                    updateAutoBidTitle(false);
                    StringBuilder builder = new StringBuilder();
                    if (orderPreference == 1) {
                        builder.append("接全部订单");
                    } else if (orderPreference == 2) {
                        builder.append(getResources().getString(R.string.a5y));
                    } else if (orderPreference == 3) {
                        builder.append(getResources().getString(R.string.agj));
                    }
                    if (AppPreferences.getInstance().readCachedInt("sp_carpool_cash_coupon_auto_bidding_gray", 0) == 1) {
                        if (autoBidMode == 2) {
                            builder.append("，现金券使用最大金额");
                        } else if (autoBidMode == 3) {
                            builder.append("，现金券使用即将过期");
                        } else {
                            builder.append("，不使用现金券");
                        }
                    }
                    tvOrderPreference.setText(builder);
                }
            }
        });
        dialog.show(((BaseActivity) topActivity).getSupportFragmentManager(), "seatNumberSettingFromPlaceAnOrderDialog");
    }

    /**
     * Back-tap event: routeId and code are -1 and the message is empty.
     */
    public void trackBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5589, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trackEvent("ckd_service_sfc_driver_click_orderback", -1L, -1, "");
    }

    private void trackCreateOrder(long routeId, int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Long(routeId), new Integer(code), message}, this, changeQuickRedirect, false, 5590, new Class[]{Long.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        trackEvent("ckd_service_sfc_driver_click_createOrder", routeId, code, message);
    }

    /**
     * Reports the trip fields with every event. Only the create-order event adds route id, result
     * code, mode, preference and degree. Any exception, such as a null point, is caught and
     * printed, so tracking never interrupts the flow.
     */
    public void trackEvent(String eventId, long routeId, int code, String message) {
        if (PatchProxy.proxy(new Object[]{eventId, new Long(routeId), new Integer(code), message}, this, changeQuickRedirect, false, 5591, new Class[]{String.class, Long.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("start_time", departureTime);
            map.put("start_lng", startPoint.getLongitude());
            map.put("start_lat", startPoint.getLatitude());
            map.put("start_address", startPoint.getShort_address());
            map.put("end_lng", endPoint.getLongitude());
            map.put("end_lat", endPoint.getLatitude());
            map.put("end_address", endPoint.getShort_address());
            map.put("list", startPoint.getRecommendUidList());
            map.put("select_uid", startPoint.isRecommend() ? startPoint.getUid() : "");
            if (eventId.equals("ckd_service_sfc_driver_click_createOrder")) {
                map.put("route_id", routeId);
                map.put("code", code);
                map.put("msg", message);
                if (businessType > 0) {
                    map.put("source_type", businessType);
                }
                map.put("route_type", isInterCity ? 2 : 1);
                map.put("firstChoice", orderPreference);
                map.put("new", 2);
                // autoBid is sent as 1 when the switch is off and 0 when it is on.
                int autoBid = !ivOpenAutoBidding.isSelected() ? 1 : 0;
                map.put("degree", isInterCity ? startDistanceKm + "," + endDistanceKm : "" + inPassingLevelPercent);
                map.put("autoBid", autoBid);
            }
            EventReporter.onEvent(DiDaApplicationContext.context, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 is recorded on confirm and type 2 on cancel, by the point-picker listener.
     */
    private void recordStartTime(String startTime, int type) {
        if (PatchProxy.proxy(new Object[]{startTime, new Integer(type)}, this, changeQuickRedirect, false, 5578, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("start_time", startTime);
        map.put("type", type);
        EventReporter.onEvent(this, "ckd_service_sfc_driver_click_setStartTime", map);
    }

    /**
     * Reports the dialog view with the departure-time source, then opens the picker without a
     * callback.
     */
    private void showDepartureTimePicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventReporter.onEvent(context, "ckd_driver_settime_pop_view");
        Map<String, Object> map = new HashMap<>();
        map.put("source", sourceType);
        map.put("type", DialogChoseSource.DEPARTURE_TIME.getValue());
        RestNetClient.getInstance().reportTrack("T_qckd_driver_setPlanTime_view", map);
        showDepartureTimeDialog((Runnable) null);
    }

    /**
     * Builds the slot dialog used while auto-bidding. The delay follows the same config and
     * fallback rules as the point picker. Confirming sets both times and caches them with the
     * label for toggle restores. Dismissing without confirming only tracks.
     */
    private void showTimeSlotDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5577, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final DriverTimeSlotDialog slotDialog = DriverTimeSlotDialog.newInstanceWithSourceType(sourceType);
        if (isInterCity) {
            slotDialog.setInterTimeConfig(interTimeConfig);
            slotDialog.setInnerCity(false);
            if (commonConfigs != null && commonConfigs.getIntercity_carpool_time_delay() > 0) {
                slotDialog.setDelayMinutes(commonConfigs.getIntercity_carpool_time_delay());
            } else {
                slotDialog.setDelayMinutes(15);
            }
        } else {
            slotDialog.setInnerCity(true);
            slotDialog.setDelayMinutes(15);
            slotDialog.setInterTimeConfig(interTimeConfig);
        }
        slotDialog.setSelectListener(new DriverTimeSlotDialog.TimeSelectListener() {
            @Override
            public void onSelectionConfirmed(DialogChoseSource source, String startTime, String endTime, String label) {
                if (PatchProxy.proxy(new Object[]{source, startTime, endTime, label}, this, changeQuickRedirect, false, 5609, new Class[]{DialogChoseSource.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                departureTime = startTime;
                arrivalTime = endTime;
                cachedSlotStart = startTime;
                cachedSlotEnd = endTime;
                cachedSlotLabel = label;
                updateDepartureLabel(label, TIME_SLOT_TYPE);
                DriverPlanTimeTracker.INSTANCE.trackPlanTimeClick(sourceType, BtnSource.CONFIRM_DEPARTURE_TIME, source);
            }

            @Override
            public void onDismissedWithoutConfirm(DialogChoseSource source) {
                if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 5610, new Class[]{DialogChoseSource.class}, Void.TYPE).isSupported) {
                    return;
                }
                slotDialog.dismiss();
                DriverPlanTimeTracker.INSTANCE.trackPlanTimeClick(sourceType, BtnSource.LATER_AGAIN, source);
            }

            @Override
            public void onLastSelectionChanged(DialogChoseSource source) {
            }
        });
        // The dialog is preset only when both slot ends are set; times use the yyyyMMddHHmmss
        // format.
        if (!TextUtils.isEmpty(departureTime) && !TextUtils.isEmpty(arrivalTime)) {
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            Date endDate = null;
            Date startDate = null;
            try {
                startDate = format.parse(departureTime);
                endDate = format.parse(arrivalTime);
            } catch (ParseException e) {
                e.toString();
            }
            startCalendar.setTime(startDate);
            endCalendar.setTime(endDate);
            slotDialog.setPresetTime(startCalendar);
        }
        slotDialog.show(((BaseActivity) topActivity).getSupportFragmentManager(), "DriverPlaceAnOrderActivity-TimeInterDialog");
        EventReporter.onEvent(context, "ckd_driver_settime_pop_view");
        Map<String, Object> map = new HashMap<>();
        map.put("source", sourceType);
        map.put("type", DialogChoseSource.EARLIEST_TIME.getValue());
        RestNetClient.getInstance().reportTrack("T_qckd_driver_setPlanTime_view", map);
    }

    /**
     * Non-cancelable dialog used for daily-limit errors. The listener is attached as the cancel
     * button's handler, so that button reopens the time dialog that fits the current switch state.
     */
    private void showConfirmDialog(String title, String content) {
        if (PatchProxy.proxy(new Object[]{title, content}, this, changeQuickRedirect, false, 5583, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle(title);
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, DriverPlaceAnOrderActivity.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 5612, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackViewClick(view);
                if (ivOpenAutoBidding.isSelected()) {
                    showTimeSlotDialog();
                } else {
                    showDepartureTimePicker();
                }
                MethodInfo.onClickEventEnd();
            }
        };
        builder.setContent(content);
        builder.setCancelText(ResourceUtil.getInstance().getString(R.string.fe));
        builder.setConfirmText(ResourceUtil.getInstance().getString(R.string.a3j));
        builder.setCancelClickListener(confirmListener);
        dialog.setCancelable(false);
        dialog.setBuilder(builder);
        dialog.show(getSupportFragmentManager(), DriverPlaceAnOrderActivity.class.getSimpleName());
    }

    // Renders the number part of the in-passing level text with the custom typeface
    public void initInputMethodManagerOfMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String text = tvInPassingLevel.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            SpannableString spannable = new SpannableString(text);
            // Bolds the number and percent sign after the 4-character prefix. With the trailing
            // 2-character qualifier, "顺路程度80%以上" has 9 characters and the span covers 4 to 7.
            // Without it, "顺路程度100%" has 8 and the span covers 4 to 8. Flag 33 is
            // SPAN_EXCLUSIVE_INCLUSIVE.
            if (text.contains("以上")) {
                if (text.length() > 7) {
                    spannable.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 4, text.length() - 2, 33);
                }
            } else if (text.length() > 5) {
                spannable.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 4, text.length(), 33);
            }
            tvInPassingLevel.setText(spannable);
        }
    }

    /**
     * Fits both points with a bottom padding equal to the panel height, plus 75dp when the ad is
     * visible, plus 30dp, plus scrollY. Example at 3x density: panel 900px, ad visible (225), 30dp
     * (90), scrollY 0 → 1215px. It does nothing until both points and the map exist.
     */
    public void fitMapToMarkers(boolean animate) {
        if (PatchProxy.proxy(new Object[]{new Byte(animate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5556, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (startPoint != null && endPoint != null && mapView != null) {
            View publishRoute = this.clPublishRoute;
            int adHeight = cardTopAd.getVisibility() == View.VISIBLE ? ScreenUtil.dp2px(this, 75) : 0;
            int bottomPadding = publishRoute.getHeight() + adHeight + ScreenUtil.dp2px(this, 30) + scrollY;
            List<LatLng> points = new ArrayList<>();
            points.add(startPoint.getDDLatLng());
            points.add(endPoint.getDDLatLng());
            mapView.getDdMap().zoomToSpan(points, animate, 90, 90, ScreenUtil.dp2px(this, 145), bottomPadding);
        }
    }

    /**
     * Appends two spaces and places the arrow drawable on the last one, leaving one space as a
     * gap. Example: "A" becomes "A  ", with the span on index 2 to 3 (flag 17,
     * SPAN_INCLUSIVE_EXCLUSIVE). It returns null without an application context, and callers then
     * use the plain text.
     */
    private SpannableString buildCityTag(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 5559, new Class[]{String.class}, SpannableString.class);
        if (result.isSupported) {
            return (SpannableString) result.result;
        }
        if (DiDaApplicationLike.context == null) {
            return null;
        }
        String padded = text + "  ";
        SpannableString spannable = new SpannableString(padded);
        spannable.setSpan(new RideArrowSpan(DiDaApplicationLike.context, R.drawable.byq), padded.length() - 1, padded.length(), 17);
        return spannable;
    }

    private CharSequence buildDepartureText(String text) {
        CharSequence sequence = text;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 5579, new Class[]{String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        int index = text.indexOf("出发");
        if (index != -1 && index != 0) {
            String prefix = text.substring(0, index);
            SpanTextBuilder builder = new SpanTextBuilder(this);
            builder.appendText(prefix);
            builder.appendColoredText("出发", getResources().getColor(R.color.fr));
            sequence = builder.getText();
        }
        return sequence;
    }

    private void refreshMapLayout() {
    }

}
