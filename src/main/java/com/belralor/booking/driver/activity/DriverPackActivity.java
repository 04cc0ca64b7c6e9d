/*
 * Runs the driver's bid page for a pack of rides: it reads the launch intent into fields, asks
 * DriverPackVM to load the pack detail, and lays a bottom-sheet detail fragment over a map
 * fragment. onCreate calls parseIntent before submitBid, because submitBid builds its request from
 * packEntity, pageType, the route ids, ecoType and cacheCouponId. The pack-detail observer stores
 * rideList and routeSequence, puts DriverPackNewFragment or DriverPackNewFragment2 into
 * fl_order_detail, then adds or refreshes the map and may show an invalid-order dialog.
 * isMultiRidePack and isFragment2Shown decide which detail fragment receives map clicks, panel
 * offsets and overlay calls. Static launchers write the extras parseIntent reads; a FlaggedText
 * event reloads the detail and an EmptyModel event closes the page.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.Passenger;
import com.tortelix.order.service.data.api.response.carpool.item.Point;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteSequenceEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.fragment.DriverPackMapFragment;
import com.belralor.booking.driver.fragment.DriverPackNewFragment;
import com.belralor.booking.driver.fragment.DriverPackNewFragment2;
import com.belralor.booking.driver.fragment.RouteChangeFragment;
import com.belralor.booking.driver.viewmodel.DriverPackVM;
import com.belralor.booking.driver.widget.CancelRecommendRideConfirmDialogFragment;
import com.belralor.booking.entity.UploadStartAndEndPoint;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.util.DiDaGeoCoder;

import app.analytics.events.IntentFlagHelper;
import app.push.BusDispatcher;
import app.cache.LocationHelper;
import app.util.CollectionUtils;
import app.util.LoginNavigator;
import app.util.ScreenUtil;
import app.util.TextHelper;
import app.ride.driver.BidView;
import h.n.a.j.model.EmptyModel;
import h.n.a.j.model.FlaggedText;
import app.driver.route.RouteDisplay;
import com.belralor.booking.http.Triple2;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtils;
import com.tortelix.order.state.core.Action;
import app.xlog.AppLogger;
import app.core.location.LocationService;
import map.search.source.CameraParams;
import app.map.listener.MapClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.validation.constraints.NotNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 抢单（打包单）页
 */
@Instrumented
public final class DriverPackActivity extends BaseActivityWithVM<DriverPackVM> implements BidView, RouteDisplay {
    /**
     * 请求码:打包/拼单详情页
     */
    public static final int REQUEST_CODE_PACK_DETAIL = 1011;
    /**
     * Intent extra keys. parseIntent reads each of these, and the static launchers below write
     * them, so a key renamed on one side leaves the matching field at its default.
     */
    public static final String KEY_PAGE_TYPE = "page_type";
    public static final String KEY_USUAL_ROUTE_ID = "usual_route_id";
    public static final String KEY_TEMPORARY_ROUTE_ID = "temporary_route_id";
    public static final String KEY_FROM_TYPE = "fromType";

    // 起终点
    public static final String KEY_START_POINT = "startPoint";
    public static final String KEY_END_POINT = "endPoint";
    // 是否从打包单列表页进入
    public static final String KEY_FROM_PACKAGE_LIST = "is_from_package_order_list_page";
    /**
     * Read only when the page type is PAGE_TYPE_DEFAULT; with any other type totalPackageCount
     * stays 0 and hasMultiplePacks returns false.
     */
    public static final String KEY_TOTAL_PACKAGE_COUNT = "total_package_order_count";

    /**
     * 打包单信息
     */
    public static final String KEY_PACK_ENTITY = "pack_entity";
    /**
     * Read with getIntExtra and a default of 0, so a launcher that leaves it out sends eco type 0
     * to the detail load.
     */
    public static final String KEY_ECO_TYPE = "ecoType";

    /**
     * 缓存的优惠券id
     */
    public static final String KEY_CACHE_COUPON_ID = "CACHE_COUPON_ID";

    /**
     * 页面类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
        /**
         * PAGE_TYPE_DEFAULT is also what parseIntent falls back to when no type extra is present.
         * RECOMMEND shows the cancel button and the invalid-order dialog; RECOMMEND and SPECIAL
         * both send a null pack id from submitBid.
         */
        int PAGE_TYPE_DEFAULT = 0;
        int PAGE_TYPE_RECOMMEND = 1;
        int PAGE_TYPE_SPECIAL = 2;
    }

    /**
     * May be null. submitBid needs at least two non-null rides with positive ids in it, otherwise
     * no detail load is started and the page stays empty.
     */
    public PackEntity packEntity;
    public String usualRouteId;
    public String temporaryRouteId;
    public String fromType;
    public boolean isFromPackageList;  // 是否从打包单列表页进入
    /**
     * Count of packs reported by the caller; hasMultiplePacks compares it with 1.
     */
    public int totalPackageCount;
    public int extraPackCount;

    /**
     * True when order_type is 1 or 2. In that case every detail result goes to
     * DriverPackNewFragment2 and the ride-status check is skipped.
     */
    public boolean isMultiRidePack;
    /**
     * True only for order_type 2; it is passed into DriverPackNewFragment2 on creation and on each
     * setPackData.
     */
    public boolean isAdvancedPack;
    /**
     * Replaced on each detail result whose data is non-null; a result with null data keeps the
     * previous list. showMapFragment needs two or more entries, and getDriverRide searches it.
     */
    public List<RideEntity> rideList;
    /**
     * Optional start and end points from the intent. getRouteSequence prefers them over the device
     * location and the passengers' own points.
     */
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    /**
     * Sent to the detail load and passed on to both detail fragments.
     */
    public int ecoType;

    /**
     * Dimming layer over the map; onSlideOffsetChanged drives its alpha from the panel offset.
     */
    @BindView(R.id.fl_cover)
    public FrameLayout fl_cover;
    @BindView(R.id.fl_root)
    public FrameLayout fl_root;
    @BindView(R.id.fl_order_detail)
    public FrameLayout fl_order_detail;
    /**
     * Created once, on the first detail result with two or more rides; later results only call
     * showRides on it.
     */
    public DriverPackMapFragment mapFragment; // 地图页
    /**
     * Both detail fragments go into fl_order_detail with replace, so showing one removes the other
     * from the container while the field keeps its reference.
     */
    public DriverPackNewFragment orderFragment; // 订单详情页
    public DriverPackNewFragment2 orderFragment2; // 订单详情页2

    /**
     * Set false by showOrderFragment and true by showOrderFragment2. It selects the target of
     * panel callbacks and decides whether submitBid forwards the FlaggedText name.
     */
    public boolean isFragment2Shown = false;

    /**
     * 页面类型
     */
    public int pageType = PageType.PAGE_TYPE_DEFAULT;
    /**
     * Forwarded unchanged to every detail load; only openWithRides writes this extra.
     */
    public String cacheCouponId = null;


    /**
     * True when either route-id extra is non-empty and not "0". The launchers write String.valueOf
     * of a long, so an id of 0L arrives as "0" and counts as absent.
     */
    public boolean hasRouteId;

    /**
     * 接送路线顺序实体
     */
    public RouteSequenceEntity routeSequence;

    /**
     * 接送顺序是否已调整
     */
    public boolean isSequenceChanged = false;

    /**
     * 取消推荐单的按钮
     */
    @BindView(R.id.tvCancelRecommend)
    public TextView tvCancelRecommend;

    /**
     * Top padding for the map: 90 dp plus the top value last passed to onPositionChanged. Its
     * value at map creation goes to newInstance; later values reach the map through
     * updateMapBottom.
     */
    public int mapPadding = ScreenUtil.dpToPx(90.0F);

    /**
     * Bottom inset from onPositionChanged; updateMapBottom adds the panel offset to it to get the
     * map's bottom padding.
     */
    public int mapBottomInset = 0;

    /**
     * Listener of the panel state (the map fragment registers itself here).
     */
    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public OnStateChangeListener onStateChangeListener;

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    @Override
    public DriverPackVM createViewModel() {
        // Scoped to this activity, so any fragment that asks a ViewModelProvider of this activity
        // for DriverPackVM gets this same instance.
        return new ViewModelProvider(this).get(DriverPackVM.class);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Returns false because onCreate makes the window full-screen translucent itself.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_pack;
    }

    /**
     * Copies the launch extras into fields. Any extra that is missing leaves its default: null for
     * objects, 0 for ints, false for flags.
     */
    private void parseIntent() {
        Intent intent = getIntent();

        // With a null intent every field keeps its default and bindOrderStore is not called.
        if (intent != null) {
            pageType = intent.getIntExtra(KEY_PAGE_TYPE, PageType.PAGE_TYPE_DEFAULT);
            // The list-page flag and the pack count are read only for the default page type, so
            // recommend and special pages keep false and 0.
            if (pageType == PageType.PAGE_TYPE_DEFAULT) {
                isFromPackageList = intent.getBooleanExtra(KEY_FROM_PACKAGE_LIST, false);
                totalPackageCount = intent.getIntExtra(KEY_TOTAL_PACKAGE_COUNT, 0);
            }
            usualRouteId = intent.getStringExtra(KEY_USUAL_ROUTE_ID);
            temporaryRouteId = intent.getStringExtra(KEY_TEMPORARY_ROUTE_ID);
            // Example: usual "0" with temporary "58" gives true; usual "0" with temporary null
            // gives false.
            if ((!TextUtils.isEmpty(usualRouteId) && !"0".equals(usualRouteId)) || (!TextUtils.isEmpty(temporaryRouteId) && !"0".equals(temporaryRouteId))) {
                hasRouteId = true;
            } else {
                hasRouteId = false;
            }
            // A missing extra gives null, so each later use of these fields checks for null first.
            startPoint = (MapPointEntity) intent.getSerializableExtra(KEY_START_POINT);
            endPoint = (MapPointEntity) intent.getSerializableExtra(KEY_END_POINT);
            packEntity = (PackEntity) intent.getSerializableExtra(KEY_PACK_ENTITY);
            fromType = intent.getStringExtra(KEY_FROM_TYPE);
            ecoType = intent.getIntExtra(KEY_ECO_TYPE, 0);
            cacheCouponId = intent.getStringExtra(KEY_CACHE_COUPON_ID);
            // Example: order_type 2 sets both flags, order_type 1 sets only isMultiRidePack, and
            // any other value or a null pack sets neither.
            isMultiRidePack = packEntity != null && (packEntity.getOrder_type() == 1 || packEntity.getOrder_type() == 2);
            isAdvancedPack = packEntity != null && packEntity.getOrder_type() == 2;
            // Runs even when packEntity is null, so the view model always gets the value this
            // intent carried.
            viewModel.bindOrderStore(packEntity);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ActivityInfo.startTraceActivity(DriverPackActivity.class.getName());
        super.onCreate(bundle);
        app.util2.ScreenUtil.setFullScreenTranslucent(this);
        parseIntent();
        BusDispatcher.postLocal(this);
        ButterKnife.bind(this);
        // First load: no FlaggedText name and flag false. A later FlaggedText event calls
        // submitBid again with its own values.
        submitBid(pageType, null, false);
        // 只有推荐单才有取消操作
        tvCancelRecommend.setVisibility(pageType != PageType.PAGE_TYPE_RECOMMEND ? View.GONE : View.VISIBLE);
        // The listener is a field initialiser, so it already exists when it is attached here.
        tvCancelRecommend.setOnClickListener(cancelRecommendClickListener);
        ActivityInfo.endTraceActivity(DriverPackActivity.class.getName());
    }

    @Override
    public void onViewModelObserved() {
        super.onViewModelObserved();
        // Only one fragment gets each state: orderFragment when it has ever been created, even
        // after DriverPackNewFragment2 has replaced it in the container, otherwise orderFragment2.
        viewModel.getOrderStateLiveData().observe(this, dOrderState -> {
            if (orderFragment != null) {
                orderFragment.onOrderStateChanged(dOrderState);
            } else if (orderFragment2 != null) {
                orderFragment2.onOrderStateChanged(dOrderState);
            }
        });

        // Receives a Triple2 whose first item is the detail (may be null), second a string that
        // marks a changed pickup sequence, and third a flag for a switch back to the recommended
        // sequence.
        viewModel.getPackDetailLiveData().observe(this, packRideDetailRespApiResultWrapper -> {
            // 关闭加载框
            dismissProgressDialog();

            PackRideDetailResp data = packRideDetailRespApiResultWrapper.first;
            if (data != null) {
                rideList = data.getRide_list();
                routeSequence = data.getRoute_sequence();
            }
            // Multi-ride packs always use DriverPackNewFragment2. Other packs use it only while
            // neither of the first two rides has bigStatus 20 or more; otherwise
            // DriverPackNewFragment is shown and the sequence result is not handled.
            if (isMultiRidePack) {
                handleBidResult(packRideDetailRespApiResultWrapper);
                showOrderFragment2(data, isMultiRidePack);
            } else {
                if (!hasRideInProgress(rideList)) {
                    handleBidResult(packRideDetailRespApiResultWrapper);
                    showOrderFragment2(data, isMultiRidePack);
                } else {
                    showOrderFragment(data);
                }
            }
            // Runs after the detail fragment is committed, because the map's bottom padding is
            // built from that fragment's peek height; both show methods commit synchronously.
            showMapFragment();
            // Uses the detail just received, not rideList, so a null detail shows no dialog.
            showInvalidOrderDialog(data);
        });
    }

    /**
     * 处理接送顺序调整结果
     */
    private void handleBidResult(Triple2<PackRideDetailResp, String, Boolean> resultWrapper) {
        // A non-empty second item marks the sequence as changed; else a true third item clears the
        // mark; when neither holds, the previous value stays.
        if (!TextUtils.isEmpty(resultWrapper.second)) {
            isSequenceChanged = true;
            ToastUtil.showToast("接送顺序已调整");
        } else if (resultWrapper.third) {
            ToastUtil.showToast("已切换到推荐顺序");
            isSequenceChanged = false;
        }
        // The open route-change panel is updated only while it is visible, so its revert button
        // matches isSequenceChanged.
        if (routeChangeFragment != null && isRouteFragmentVisible()) {
            routeChangeFragment.canRevert = isSequenceChanged;
        }
    }

    /**
     * Set by showRouteChange and cleared by removeRouteFragment.
     */
    public RouteChangeFragment routeChangeFragment;

    /**
     * Returns when fewer than two rides are loaded, since the map is built from the first two. Its
     * bottom padding is the shown panel's peek height plus 65 dp for multi-ride packs, 135 dp for
     * DriverPackNewFragment2 on other packs, or 15 dp for DriverPackNewFragment.
     */
    private void showMapFragment() {
        if (rideList == null || rideList.size() < 2) {
            return;
        }
        if (mapFragment == null) {
            if (isMultiRidePack) {
                if (orderFragment2 != null) {
                    mapFragment = DriverPackMapFragment.newInstance(rideList.get(0), fromType, rideList.get(1), startPoint, endPoint, mapPadding, (int) (orderFragment2.getBottomSheetPeekHeight() + ScreenUtil.dpToPx(65.0F)), lastBidTimestamp);
                }
            } else {
                if (isFragment2Shown && orderFragment2 != null) {
                    mapFragment = DriverPackMapFragment.newInstance(rideList.get(0), fromType, rideList.get(1), startPoint, endPoint, mapPadding, (int) (orderFragment2.getBottomSheetPeekHeight() + ScreenUtil.dpToPx(135.0F)), lastBidTimestamp);
                } else {
                    mapFragment = DriverPackMapFragment.newInstance(rideList.get(0), fromType, rideList.get(1), startPoint, endPoint, mapPadding, (int) (orderFragment.getBottomSheetPeekHeight() + ScreenUtil.dpToPx(15.0F)), lastBidTimestamp);
                }
            }
        }
        // The callback is set again on every result. After a camera move made by the user, it
        // shows the map overlay again in whichever detail fragment is currently shown and added.
        mapFragment.setMapCallback(new MapClickListener() {

            @Override
            public void onMapChangeFinish(CameraParams pCameraParams, boolean isUserInteraction) {
                super.onMapChangeFinish(pCameraParams, isUserInteraction);
                if (isMultiRidePack) {
                    // 多人单
                    if (orderFragment2 != null && orderFragment2.isAdded() && isUserInteraction) {
                        orderFragment2.showOverlayAfterAnimation();
                    }
                } else {
                    if (isFragment2Shown) {
                        if (orderFragment2 != null && orderFragment2.isAdded() && isUserInteraction) {
                            orderFragment2.showOverlayAfterAnimation();
                        }
                    } else if (orderFragment != null && orderFragment.isAdded() && isUserInteraction) {
                        orderFragment.showOverlayAfterAnimation();
                    }
                }
            }
        });
        // The first call adds the map to flMap. Later calls only pass the first ride to showRides,
        // so the padding and points given to newInstance are not refreshed.
        if (!mapFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.flMap, mapFragment)
                    .commitAllowingStateLoss();
        } else {
            mapFragment.showRides(rideList.get(0));
        }
    }

    /**
     * Snapshot of the passenger list as received. getRouteSequence rewrites the live list in
     * place, so each call starts from this copy; it is taken again only when routeSequence is a
     * different object.
     */
    private RouteSequenceEntity baseSequence;
    private List<Passenger> basePassengerSeq;

    @Override
    public RouteSequenceEntity getRouteSequence() {
        // Only sequences of exactly 4 or 6 entries are used; a null sequence, a null list or any
        // other size returns null. The list is rewritten in place below, so the passengers as
        // received are kept once per sequence and every call builds from them.
        if (routeSequence != null && routeSequence != baseSequence) {
            baseSequence = routeSequence;
            basePassengerSeq = routeSequence.getPassengerSeq() == null ? null : new ArrayList<Passenger>(routeSequence.getPassengerSeq());
        }
        if (routeSequence == null || basePassengerSeq == null || (basePassengerSeq.size() != 4 && basePassengerSeq.size() != 6)) {
            AppLogger.d("MapTag", "打包单数据为空");
            return null;
        }

        // Start point comes from the intent point, then the processed device location, then the
        // first passenger. End point comes from the intent point, then the last passenger.
        MapPointEntity startPointEntity = this.startPoint;
        MapPointEntity endPointEntity = this.endPoint;
        LatLng startPoint = null;
        LatLng endPoint = null;
        if (startPointEntity != null && startPointEntity.getDDLatLng() != null) {
            startPoint = startPointEntity.getDDLatLng();
        } else {
            DDLocation location = LocationService.getInstance().getProcessedLocation();
            if (location != null) {
                startPoint = location.getLatLng().getBDLatLng();
            }
        }

        if (endPointEntity != null && endPointEntity.getDDLatLng() != null) {
            endPoint = endPointEntity.getDDLatLng();
        }

        // 打包单起点位置 假如取不到定位 就取第一个点
        if (startPoint == null) {
            Passenger passenger = (Passenger) basePassengerSeq.get(0);
            Point point = passenger.getPoint();
            // Fallback points are built from the passenger's lat and lng with the map type
            // TYPE.BAIDU.
            startPoint = new LatLng(point.getLat(), point.getLng(), TYPE.BAIDU);
        }

        if (endPoint == null) {
            Passenger passenger = (Passenger) basePassengerSeq.get(basePassengerSeq.size() - 1);
            Point point = passenger.getPoint();
            endPoint = new LatLng(point.getLat(), point.getLng(), TYPE.BAIDU);
        }

        if (startPoint != null && endPoint != null) {
            // The synthetic endpoints have empty strings and -1 in their other fields. Point is
            // built with lng before lat, in the order this constructor is called here.
            Passenger startPointPassenger = new Passenger("", new Point(startPoint.lng, startPoint.lat), -1, -1, -1, "");
            Passenger endPointPassenger = new Passenger("", new Point(endPoint.lng, endPoint.lat), -1, -1, -1, "");
            List<Passenger> passengerList = new ArrayList<>();
            passengerList.add(startPointPassenger);
            passengerList.addAll(basePassengerSeq);
            passengerList.add(endPointPassenger);

            // Example: four base passengers give a list of six (start, four passengers, end). A
            // second call rebuilds from the snapshot, so the list stays at six instead of growing
            // to eight.
            routeSequence.getPassengerSeq().clear();
            routeSequence.getPassengerSeq().addAll(passengerList);
        }

        return routeSequence;
    }

    /**
     * Builds a new fragment on every call, so the isAdded check always passes. The tag used here
     * is the one isRouteFragmentVisible looks up, and the revert option starts from
     * isSequenceChanged.
     */
    public void showRouteChange(RideEntity ride) {
        routeChangeFragment = RouteChangeFragment.newInstance(ride, true, isSequenceChanged);
        if (!routeChangeFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit)
                    .replace(R.id.flRoute, routeChangeFragment, "RouteChangeFragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The field is cleared even when the fragment was never added, so later refresh and sync calls
     * skip it.
     */
    public void removeRouteFragment() {
        if (routeChangeFragment != null && routeChangeFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit).remove(routeChangeFragment).commitAllowingStateLoss();
        }
        routeChangeFragment = null;
    }

    /**
     * Does nothing unless the route-change panel is both set and visible.
     */
    public void refreshRouteRide(RideEntity ride) {
        if (routeChangeFragment != null && isRouteFragmentVisible()) {
            routeChangeFragment.restoreMainEntity(ride);
        }
    }

    @Override
    public RideEntity getPassengerRide(String orderId) {
        // Only DriverPackNewFragment2 can look up passenger rides; with the other fragment shown
        // this returns null.
        return orderFragment2 != null ? orderFragment2.findRideById(orderId) : null;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * Looks the fragment up by tag in the fragment manager rather than trusting the field, so a
     * fragment that was removed or hidden reports false.
     */
    public boolean isRouteFragmentVisible() {
        Fragment fragment = (RouteChangeFragment) getSupportFragmentManager().findFragmentByTag("RouteChangeFragment");
        return fragment != null && fragment.isVisible();
    }

    /**
     * Example: opened from a search (not the list) with a total of 3 packs gives true; a total of
     * 1, or any launch from the list page, gives false.
     */
    public boolean hasMultiplePacks() {
        return !isFromPackageList && totalPackageCount > 1;
    }

    @Override
    public RideEntity getDriverRide(String ride_id) {
        // Linear search by id over the loaded rides; returns null when nothing is loaded or no
        // ride matches.
        if (rideList == null || rideList.isEmpty()) {
            return null;
        }
        for (RideEntity rideEntity : rideList) {
            if (rideEntity.getId().equals(ride_id)) {
                return rideEntity;
            }
        }
        return null;
    }


    @Override
    public void refresh() {
        if (orderFragment2 != null && orderFragment2.isAdded()) {
            orderFragment2.selectMapRide(null);
        }
        if (orderFragment != null && orderFragment.isAdded()) {
            orderFragment.onRideClicked(null);
        }
    }

    @Override
    public void onMapClick(@Nullable DriverMapClickEntity entity) {
        if (entity == null) {
            return;
        }
        if (orderFragment2 != null && orderFragment2.isAdded()) {
            orderFragment2.selectMapRide(entity);
        }
        if (orderFragment != null && orderFragment.isAdded()) {
            orderFragment.onRideClicked(entity);
        }
    }

    /**
     * These four BidView callbacks have no effect on this page.
     */
    @Override
    public void refreshBidView() {
        // do nothing
    }

    @Override
    public void onBidDone(String rideId, BidSuccessInfo bidSuccessInfo) {
        // do nothing
    }


    @Override
    public void cancelBid(String rideId) {
        // do nothing
    }

    @Override
    public void showBidSuccess(boolean gorgeShow, BidSuccessInfo bidSuccessInfo) {
        // do nothing
    }

    @Override
    public boolean canBid(String id, BidSuccessInfo successInfo) {
        // 关闭页面
        finish();
        return true;
    }

    /**
     * 推荐单失效时弹窗提示
     */
    private void showInvalidOrderDialog(@Nullable PackRideDetailResp data) {
        // Starts as true, so a detail with no usable non-bidden ride counts as having an invalid
        // other ride.
        boolean otherRideInvalid = true;
        if (getPageType() == PageType.PAGE_TYPE_RECOMMEND && data != null) {
            List<RideEntity> rides = data.getRide_list();
            if (rides != null && rides.size() >= 2) {
                RideEntity biddenRide = null;
                RideEntity otherRide = null;
                // The last bidden ride and the last non-bidden entry win; a null entry also lands
                // in otherRide and becomes null there.
                for (RideEntity ride : rides) {
                    if (ride != null && ride.isBidden()) {
                        biddenRide = ride;
                        continue;
                    }
                    otherRide = ride;
                }
                boolean biddenRideInvalid;
                // The bidden ride is valid only if it exists, its status is neither "onride" nor
                // "cancelled", and driver_status is at most 20.
                if (biddenRide != null && !"onride".equalsIgnoreCase(biddenRide.getStatus())
                        && !"cancelled".equalsIgnoreCase(biddenRide.getStatus()) && biddenRide.getDriver_status() <= 20) {
                    biddenRideInvalid = false;
                } else {
                    biddenRideInvalid = true;
                }
                // The other ride is valid only if its status is none of "replied", "paid",
                // "onride" or "cancelled".
                if (otherRide != null && !"replied".equalsIgnoreCase(otherRide.getStatus())
                        && !"paid".equalsIgnoreCase(otherRide.getStatus())
                        && !"onride".equalsIgnoreCase(otherRide.getStatus())
                        && !"cancelled".equalsIgnoreCase(otherRide.getStatus())) {
                    otherRideInvalid = false;
                }
                if (!biddenRideInvalid && !otherRideInvalid) {
                    return;
                }
                // Example: bidden ride cancelled, other ride valid, gives the publish text; bidden
                // ride valid, other ride paid, gives the look text.
                String content = biddenRideInvalid
                        ? "该优选合拼订单已失效，去发布新行程看看吧"
                        : "该优选合拼订单已失效，去看看其他拼车订单吧";
                String rightText = biddenRideInvalid ? "去发布" : "去看看";
                AlertDialog dialog = new AlertDialog();
                // The dialog cannot be dismissed by back or an outside tap, and both buttons
                // finish the page.
                dialog.setCancelable(false);
                AlertDialog.Builder builder = new AlertDialog.Builder();
                // When the other ride is invalid, confirm opens the bidden ride's driver detail,
                // if it has an id; otherwise confirm opens the main tab. The values are copied
                // into final locals for the lambda.
                boolean openBiddenRide = otherRideInvalid;
                RideEntity finalBiddenRide = biddenRide;
                builder.setContent(content).setCancelText("我知道了").setConfirmText(rightText).setShowBottomClose(false).setConfirmClickListener(view -> {
                    if (openBiddenRide) {
                        String id;
                        if (finalBiddenRide != null) {
                            id = finalBiddenRide.getId();
                        } else {
                            id = null;
                        }
                        if (!TextUtils.isEmpty(id)) {
                            PassengerOrderNavigator.startDriverOrderDetail(this, id, true, "0");
                        }
                    } else {
                        LoginNavigator.openMainTab(this, new Intent());
                    }
                    finish();
                }).setCancelClickListener(view -> finish()).build();
                dialog.setBuilder(builder);
                dialog.show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
            }
        }
    }


    /**
     * Reverse-geocodes the two points, pairs the results, and reports them as an analytics event.
     * Nothing happens unless both points have a LatLng.
     */
    public void reportStartEndPoints(MapPointEntity startPoint, MapPointEntity endPoint) {
        LatLng start = null, end = null;
        if (startPoint != null) {
            start = startPoint.getLatLng();
        }
        if (endPoint != null) {
            end = endPoint.getLatLng();
        }
        if (end != null && start != null) {
            DDGeoCoderParam startParam = new DDGeoCoderParam(start);
            // Observable.create wraps the geocoder callback. Without subscribeOn the request
            // starts on the calling thread; observeOn(Schedulers.io()) only moves the emissions to
            // an io thread.
            Observable<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> startObservable = Observable.create(new ObservableOnSubscribe<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>>() {
                @Override
                public void subscribe(@NotNull ObservableEmitter<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> emitter) throws Exception {
                    DiDaGeoCoder.requestReverseLocation(startParam, new DiDaGeoCoder.ReverseCallback() {
                        @Override
                        public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo poiInfo, DDReverseGeoCodeResult reverseGeoCodeResult) {
                            // Emits exactly one result per request and then completes, which is
                            // what zip needs to pair the two.
                            emitter.onNext(new ResultGatherTpl<>(poiInfo, reverseGeoCodeResult));
                            emitter.onComplete();
                        }

                        @Override
                        public void onFail() {
                            if (emitter != null) {
                                // A failure ends the stream with an error. zip then emits nothing,
                                // and the empty onError below means no event is reported.
                                emitter.onError(new Throwable());
                            }
                        }
                    });
                }
            }).observeOn(Schedulers.io());

            DDGeoCoderParam mEndParam = new DDGeoCoderParam(end);
            Observable<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> endObservable = Observable.create(new ObservableOnSubscribe<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>>() {
                @Override
                public void subscribe(@NotNull ObservableEmitter<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>> emitter) throws Exception {
                    DiDaGeoCoder.requestReverseLocation(mEndParam, new DiDaGeoCoder.ReverseCallback() {
                        @Override
                        public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo poiInfo, DDReverseGeoCodeResult reverseGeoCodeResult) {
                            emitter.onNext(new ResultGatherTpl<>(poiInfo, reverseGeoCodeResult));
                            emitter.onComplete();
                        }

                        @Override
                        public void onFail() {
                            if (emitter != null) {
                                emitter.onError(new Throwable());
                            }
                        }
                    });
                }
            }).observeOn(Schedulers.io());

            // zip waits for one item from each geocode stream and pairs them, start first and end
            // second.
            Observable.zip(startObservable, endObservable, new BiFunction<ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>, ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult>, UploadStartAndEndPoint>() {
                @Override
                public UploadStartAndEndPoint apply(ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult> startInfo, ResultGatherTpl<DDPoiInfo, DDReverseGeoCodeResult> endInfo) throws Exception {
                    if (startInfo != null || endInfo != null) {
                        UploadStartAndEndPoint entity = new UploadStartAndEndPoint();

                        // 处理起点逆解析信息
                        if (startInfo != null && startInfo.t1 != null) {
                            DDPoiInfo startPoiInfo = startInfo.t1;
                            if (!TextHelper.isEmpty(startPoiInfo.getName())) {
                                entity.setStartAddress(startPoiInfo.getName());
                            }
                            if (startPoiInfo.getLocation() != null) {
                                entity.setStart_lat("" + startPoiInfo.getLocation().getBDLatLng().getBD().lat);
                                entity.setStart_lon("" + startPoiInfo.getLocation().getBDLatLng().getBD().lng);
                            }
                        }


                        if (endInfo != null && endInfo.t1 != null) {
                            DDPoiInfo endPoiInfo = endInfo.t1;
                            if (!TextHelper.isEmpty(endPoiInfo.getName())) {
                                entity.setEndAddress(endPoiInfo.getName());
                            }
                            if (endPoiInfo.getLocation() != null) {
                                entity.setEnd_lat("" + endPoiInfo.getLocation().getBDLatLng().getBD().lat);
                                entity.setEnd_lon("" + endPoiInfo.getLocation().getBDLatLng().getBD().lng);
                            }
                        }
                        return entity;
                    }
                    return null;
                }
            }).subscribeWith(new Observer<UploadStartAndEndPoint>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(UploadStartAndEndPoint entity) {
                    // With a result, the start is the driver's current location when it has a
                    // short address, otherwise the geocoded start when it has a name; the end is
                    // added only when the geocoded end has a name. Either side may be missing from
                    // the map.
                    if (entity != null) {
                        // 优先使用司机当前位置信息
                        MapPointEntity currentLocationPointEntity = LocationHelper.getInstance().buildLegacyMapPoint();
                        Map<String, Object> uploadPointParam = new HashMap<>();
                        if (currentLocationPointEntity != null && !TextHelper.isEmpty(currentLocationPointEntity.getShort_address())) {
                            uploadPointParam.put("start_lon", currentLocationPointEntity.getLongitude());
                            uploadPointParam.put("start_lat", currentLocationPointEntity.getLatitude());
                            uploadPointParam.put("start_addr", currentLocationPointEntity.getShort_address());
                            String message = "====车主当前位置，逆解析起点信息 - start_addr：" + currentLocationPointEntity.getShort_address() +
                                    ",start_lat=" + currentLocationPointEntity.getLatitude() + ",start_lon = " + currentLocationPointEntity.getLongitude();
                        } else if (!TextHelper.isEmpty(entity.getStartAddress())) {
                            uploadPointParam.put("start_lon", entity.getStart_lon());
                            uploadPointParam.put("start_lat", entity.getStart_lat());
                            uploadPointParam.put("start_addr", entity.getStartAddress());
                            String message = "====百度-逆解析起点信息 - start_addr：" + entity.getStartAddress() +
                                    ",start_lat = " + entity.getStart_lat() + ",start_lon = " + entity.getStart_lon();
                        }

                        if (!TextHelper.isEmpty(entity.getEndAddress())) {
                            uploadPointParam.put("end_addr", entity.getEndAddress());
                            uploadPointParam.put("end_lon", entity.getEnd_lon());
                            uploadPointParam.put("end_lat", entity.getEnd_lat());
                            String message = "====百度-逆解析终点信息 - end_addr：" + entity.getEndAddress() +
                                    ",end_lat = " + entity.getEnd_lat() + ",end_lon = " + entity.getEnd_lon();
                        }

                        // Marks the points as coming from the geocode path (1); the branch below
                        // writes 0 instead.
                        uploadPointParam.put("get_api_t_or_f", 1);
                        // create_time lies 5 to 104 seconds before now. Example: nextInt returns
                        // 0, giving 5 s earlier; 99 gives 104 s earlier.
                        uploadPointParam.put("create_time", DateUtils2.formatMillisWithPattern2(System.currentTimeMillis() - ((new Random().nextInt(100) + 5) * 1000), "yyyy-MM-dd HH:mm:ss"));
                        // The event is sent only for fromType "3" or "24", with type 5; for other
                        // values the map is built and dropped.
                        if ("3".equals(fromType) || "24".equals(fromType)) {
                            uploadPointParam.put("type", 5);
                            AdReporter.onEvent(DriverPackActivity.this, "qckd_driver_sfc_driver_enterOrderPage", uploadPointParam);
                        }


                    } else {
                        Map<String, Object> uploadPointParam = new HashMap<>();

                        // startPoint and endPoint here are the method's parameters, which shadow
                        // the fields of the same name.
                        if (startPoint != null) {
                            uploadPointParam.put("start_lon", startPoint.getLongitude());
                            uploadPointParam.put("start_lat", startPoint.getLatitude());
                            uploadPointParam.put("start_addr", startPoint.getShort_address());
                        }

                        if (endPoint != null) {
                            uploadPointParam.put("end_lon", endPoint.getLongitude());
                            uploadPointParam.put("end_lat", endPoint.getLatitude());
                            uploadPointParam.put("end_addr", endPoint.getShort_address());
                        }

                        uploadPointParam.put("get_api_t_or_f", 0);
                        uploadPointParam.put("create_time", DateUtils2.formatMillisWithPattern2(System.currentTimeMillis() - ((new Random().nextInt(100) + 5) * 1000), "yyyy-MM-dd HH:mm:ss"));
                        if ("3".equals(fromType) || "24".equals(fromType)) {
                            uploadPointParam.put("type", 5);
                            AdReporter.onEvent(DriverPackActivity.this, "qckd_driver_sfc_driver_enterOrderPage", uploadPointParam);
                        }

                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    /**
     * Epoch seconds of the latest detail request, set just before each load and -1 before the
     * first. Example: 12,345,678 ms becomes 12,345 s. The map fragment receives the value current
     * when it is created.
     */
    public Long lastBidTimestamp = -1L;

    @Override
    public void onPositionChanged(int top, int bottom) {
        mapPadding = ScreenUtil.dpToPx(90.0F) + top;
        mapBottomInset = bottom;
        if (isMultiRidePack) {
            if (orderFragment2 != null && orderFragment2.isAdded()) {
                orderFragment2.onDetailHidden();
            }
            return;
        }
        if (isFragment2Shown) {
            if (orderFragment2 != null && orderFragment2.isAdded()) {
                orderFragment2.onDetailHidden();
            }
        } else {
            if (orderFragment != null && orderFragment.isAdded()) {
                orderFragment.onDetailHidden();
            }
        }
    }

    /**
     * 底部面板偏移变化时更新地图边距
     */
    public void updateMapBottom(int offset) {
        if (isMultiRidePack) {
            if (orderFragment2 != null) {
                orderFragment2.hideMapOverlay();
            }
        } else if (isFragment2Shown) {
            if (orderFragment2 != null) {
                orderFragment2.hideMapOverlay();
            }
        } else {
            if (orderFragment != null) {
                orderFragment.hideMapOverlay();
            }
        }
        int bottom = mapBottomInset + offset;
        if (mapFragment != null) {
            int top = mapPadding;
            mapFragment.setTopOffset(top);
            int bottomPadding = calcMapBottomPadding(bottom, top);
            mapFragment.setPadding2(bottomPadding);
        }
    }

    /**
     * 剩余高度不足屏幕5%时，底部边距改为屏幕高度95%减去顶部边距
     */
    private int calcMapBottomPadding(int bottom, int top) {
        // Example: screen 2000, top 300, bottom 1650 leaves 50, which is at most 100 (5 percent),
        // so the padding becomes 1900 - 300 = 1600. With bottom 1000 the 700 left is more than
        // 100, and 1000 is returned.
        int screenHeight = ScreenUtils.getScreenHeight(this);
        double height = screenHeight;
        return screenHeight - top - bottom <= 0.05 * height ? (int) (height * 0.95) - top : bottom;
    }

    /**
     * 面板滑动时更新遮罩透明度和取消推荐按钮
     */
    public void onSlideOffsetChanged(float offset) {
        // Alpha is twice the slide offset, so the cover reaches full opacity at half slide. The
        // cancel button shows only on recommend pages while the panel is not fully expanded
        // (offset below 1).
        fl_cover.setAlpha(2.0F * offset);
        tvCancelRecommend.setVisibility(pageType != PageType.PAGE_TYPE_RECOMMEND || !(offset < 1.0F) ? View.GONE : View.VISIBLE);
    }

    public void showPointInfo(PointInfo info, RideEntity ride, String label, String detail) {
        // Only DriverPackNewFragment2 can navigate to a point; with the other fragment shown the
        // call does nothing.
        if (orderFragment2 != null) {
            orderFragment2.navigateToPoint(info, ride, label, detail);
        }
    }

    public void dispatchAction(Action action) {
        // Passes the action straight to the shared view model, whose order state comes back
        // through the observer in onViewModelObserved.
        viewModel.dispatchAction(action);
    }

    /**
     * Reads ids, candidate line ids and bid types from the first two rides, and id and bid type of
     * a third ride when present; missing rides give 0 and null. Example: rides 11 and 22 start a
     * load; a pack with one ride gives second id 0, so no dialog and no load.
     */
    private void submitBid(int type, String name, boolean flag) {
        String candidateRideLineId;
        int bidType;
        String candidateRideLineId1;
        int bidType1;
        long secondRideId;
        long firstRideId;
        if (packEntity != null && packEntity.getRides() != null && packEntity.getRides().size() >= 2 && packEntity.getRides().get(0) != null
                && packEntity.getRides().get(1) != null) {
            firstRideId = ((RideItemInfoEntity) packEntity.getRides().get(0)).getId();
            secondRideId = ((RideItemInfoEntity) packEntity.getRides().get(1)).getId();
            candidateRideLineId = ((RideItemInfoEntity) packEntity.getRides().get(0)).getCandidate_ride_line_id();
            candidateRideLineId1 = ((RideItemInfoEntity) packEntity.getRides().get(1)).getCandidate_ride_line_id();
            bidType = ((RideItemInfoEntity) packEntity.getRides().get(0)).getBid_type();
            bidType1 = ((RideItemInfoEntity) packEntity.getRides().get(1)).getBid_type();
        } else {
            secondRideId = 0L;
            firstRideId = 0L;
            candidateRideLineId = null;
            candidateRideLineId1 = null;
            bidType = 0;
            bidType1 = 0;
        }
        long thirdRideId;
        int bidType2;
        if (packEntity != null && packEntity.getRides() != null && packEntity.getRides().size() >= 3 && packEntity.getRides().get(2) != null) {
            thirdRideId = ((RideItemInfoEntity) packEntity.getRides().get(2)).getId();
            bidType2 = ((RideItemInfoEntity) packEntity.getRides().get(2)).getBid_type();
        } else {
            thirdRideId = 0L;
            bidType2 = 0;
        }
        if (firstRideId > 0L && secondRideId > 0L) {
            showProgressDialog("");
            // Recommend and special pages send a null pack id; the default page sends the pack's
            // own id.
            if (type != PageType.PAGE_TYPE_RECOMMEND && type != PageType.PAGE_TYPE_SPECIAL) {
                // Seconds since the epoch, taken just before the request.
                lastBidTimestamp = System.currentTimeMillis() / 1000L;
                viewModel.loadPackDetail(firstRideId, secondRideId, packEntity.getPack_id(), usualRouteId, temporaryRouteId, candidateRideLineId,
                        candidateRideLineId1, ecoType, 1, 1, cacheCouponId, isFragment2Shown ? name : null, thirdRideId, flag, bidType, bidType1, bidType2, null, null);
            } else {
                lastBidTimestamp = System.currentTimeMillis() / 1000L;
                viewModel.loadPackDetail(firstRideId, secondRideId, null, usualRouteId, temporaryRouteId, candidateRideLineId,
                        candidateRideLineId1, ecoType, 1, 1, cacheCouponId, isFragment2Shown ? name : null, thirdRideId, flag, bidType, bidType1, bidType2, null, null);
            }
        }
    }

    /**
     * 前两个订单中是否有状态已进入行程的
     */
    private boolean hasRideInProgress(List<RideEntity> rides) {
        // True when either of the first two rides has bigStatus 20 or more; a null list or fewer
        // than two rides gives false.
        if (rides != null && rides.size() >= 2) {
            RideEntity firstRide = rides.get(0);
            RideEntity secondRide = rides.get(1);
            if (firstRide != null && firstRide.getBigStatus() >= 20) {
                return true;
            }
            if (secondRide != null && secondRide.getBigStatus() >= 20) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示订单详情
     */
    private void showOrderFragment(PackRideDetailResp resp) {
        // The flag is cleared first, so panel callbacks during the switch go to this fragment. The
        // first show replaces the container synchronously with commitNow, so the peek height is
        // ready for showMapFragment; later shows only push new data.
        isFragment2Shown = false;
        if (orderFragment == null) {
            orderFragment = DriverPackNewFragment.newInstance(packEntity, resp, startPoint, endPoint, usualRouteId, temporaryRouteId, fromType, ecoType);
        }
        if (!orderFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_order_detail, orderFragment).commitNowAllowingStateLoss();
        } else {
            orderFragment.setPackData(packEntity, resp, startPoint, endPoint, usualRouteId, temporaryRouteId, fromType, ecoType);
        }
    }

    private void showOrderFragment2(PackRideDetailResp resp, boolean isPackageFromDetail) {
        // Created once with the launch data; later results update it through setPackData. The
        // commit is synchronous for the same reason as in showOrderFragment.
        if (orderFragment2 == null) {
            orderFragment2 = DriverPackNewFragment2.newInstance(packEntity, resp, startPoint, endPoint, usualRouteId, temporaryRouteId, fromType, ecoType,
                    isPackageFromDetail, isFromPackageList, isAdvancedPack);
        }
        if (!orderFragment2.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_order_detail, orderFragment2).commitNowAllowingStateLoss();
        } else {
            orderFragment2.setPackData(packEntity, resp, startPoint, endPoint, usualRouteId, temporaryRouteId, fromType, ecoType,
                    isPackageFromDetail, isFromPackageList, isAdvancedPack);
        }
        // Set only after the commit, so while this method runs isFragment2Shown still holds the
        // previous value.
        isFragment2Shown = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the pack detail page returns OK, the same result is passed on to whoever opened
        // this page; this page does not finish here.
        if (requestCode == REQUEST_CODE_PACK_DETAIL && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    /**
     * 收到事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyModel event) {
        // Any EmptyModel event closes the page.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlaggedText flaggedText) {
        if (flaggedText != null) {
            submitBid(pageType, flaggedText.getName(), flaggedText.isFlag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
    }

    /**
     * "取消推荐"点击
     */
    public final View.OnClickListener cancelRecommendClickListener = v -> {
        // The click event is reported before the check. The last bidden ride gives orderId and the
        // last non-bidden ride gives voucherId; null entries are skipped, and an id with no match
        // stays 0. Without a loaded detail, the click does nothing more.
        AdReporter.onEvent(DriverPackActivity.this, "ckd_optimum_detail_uninterset_click");
        PackRideDetailResp packRideDetailResp = null;
        if (viewModel.getPackDetailLiveData().getValue() != null) {
            packRideDetailResp = viewModel.getPackDetailLiveData().getValue().first;
        }
        boolean isValid = packRideDetailResp != null && !CollectionUtils.isEmpty(packRideDetailResp.getRide_list());
        if (isValid) {
            long voucherId = 0;
            long orderId = 0;
            for (RideEntity item : packRideDetailResp.getRide_list()) {
                if (item == null) {
                    continue;
                }
                if (item.isBidden()) {
                    orderId = item.getLongId();
                } else {
                    voucherId = item.getLongId();
                }
            }
            showCancelRecommendDialog(orderId, voucherId);
        }
    };

    private void showCancelRecommendDialog(long orderId, long voucherOrderId) {
        // The tag lookup keeps a second tap from stacking a second dialog on one that is already
        // added.
        String tag = CancelRecommendRideConfirmDialogFragment.class.getName();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            CancelRecommendRideConfirmDialogFragment.newInstance(orderId, voucherOrderId).show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DriverPackActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(DriverPackActivity.class.getName());
    }

    /**
     * Opens only when exactly one route id is positive and the other is 0, and both points are
     * set. Example: (5, 0) opens; (5, 7), (0, 0) or a negative id returns.
     */
    public static void openDriverPack(@NonNull Context context, long temporaryRouteId, long usualRouteId, @Nullable MapPointEntity start, @Nullable MapPointEntity end, @Nullable PackEntity packEntity, int ecoType) {
        // 只有一个路线id有值时才打开
        if (!(temporaryRouteId > 0 && usualRouteId == 0) && !(temporaryRouteId == 0 && usualRouteId > 0)) {
            return;
        }
        if (start != null && end != null) {
            // Fixed values here: fromType "52", total count 1, call page source "temp".
            openPackRoute(context, temporaryRouteId, usualRouteId, "52", start, end, packEntity, 1, 0, 0, null, null, null, "temp", ecoType);
        }
    }

    /**
     * Reuses the caller's intent object, marks it as coming from the list page, and starts for
     * REQUEST_CODE_PACK_DETAIL.
     */
    public static void openDriverPackForResult(@NonNull FragmentActivity activity, Intent intent) {
        if (intent != null) {
            intent.setClass(activity, DriverPackActivity.class);
            intent.putExtra(KEY_FROM_PACKAGE_LIST, true);
            activity.startActivityForResult(intent, REQUEST_CODE_PACK_DETAIL);
        }
    }

    public static void openDriverPackFromIntent(@NonNull BaseActivity activity) {
        // setClass changes the current activity's own intent in place before starting this page
        // with it.
        Intent intent = activity.getIntent();
        intent.setClass(activity, DriverPackActivity.class);
        intent.putExtra(KEY_FROM_PACKAGE_LIST, true);
        activity.startActivity(intent);
    }

    public static void openDriverPackWithIntent(@NonNull FragmentActivity activity, Intent intent) {
        if (intent != null) {
            intent.setClass(activity, DriverPackActivity.class);
            intent.putExtra(KEY_FROM_PACKAGE_LIST, true);
            activity.startActivity(intent);
        }
    }

    /**
     * Both route ids are sent as "0", so hasRouteId is false, and no start or end point is
     * attached.
     */
    public static void openNearbyPack(@NonNull FragmentActivity activity, String fromType, PackEntity packEntity, int totalCount, int routeType, int destCity,
            String business, String sourceCid, String aiTracker, int ecoType) {
        openPackRoute(activity, 0L, 0L, fromType, null, null, packEntity, totalCount, routeType, destCity, business, sourceCid, aiTracker, "near", ecoType);
    }

    public static void openTemporaryRoutePack(@NonNull FragmentActivity activity, long temporaryRouteId, int routeType, int destCity, String business,
            String sourceCid, String aiTracker, String callPageSource, String fromType, MapPointEntity start, MapPointEntity end, int totalCount,
            PackEntity packEntity, int ecoType) {
        openPackRoute(activity, temporaryRouteId, 0L, fromType, start, end, packEntity, totalCount, routeType, destCity, business, sourceCid, aiTracker,
                callPageSource, ecoType);
    }

    public static void openUsualRoutePack(@NonNull FragmentActivity activity, long usualRouteId, int routeType, String sourceCid, String aiTracker,
            String callPageSource, String fromType, MapPointEntity start, MapPointEntity end, int totalCount, PackEntity packEntity, int ecoType) {
        openPackRoute(activity, 0L, usualRouteId, fromType, start, end, packEntity, totalCount, routeType, 0, null, sourceCid, aiTracker, callPageSource,
                ecoType);
    }

    public static void openPackRoute(@NonNull Context context, long temporaryRouteId, long usualRouteId, String fromType, MapPointEntity start,
            MapPointEntity end, PackEntity packEntity, int totalCount, int routeType, int destCity, String business, String sourceCid,
            String aiTracker, String callPageSource, int ecoType) {
        // Route ids are sent as strings, matching parseIntent. The route_type, dest_city,
        // business, source_cid, ai_tracker and call_page_source extras are not read by
        // parseIntent, and with no page type extra the page uses the default type.
        Intent intent = new Intent(context, DriverPackActivity.class);
        intent.putExtra(KEY_TEMPORARY_ROUTE_ID, String.valueOf(temporaryRouteId));
        intent.putExtra(KEY_USUAL_ROUTE_ID, String.valueOf(usualRouteId));
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_START_POINT, start);
        intent.putExtra(KEY_END_POINT, end);
        intent.putExtra(KEY_PACK_ENTITY, packEntity);
        intent.putExtra(KEY_TOTAL_PACKAGE_COUNT, totalCount);
        intent.putExtra("route_type", routeType);
        intent.putExtra("dest_city", destCity);
        intent.putExtra("business", business);
        intent.putExtra("source_cid", sourceCid);
        intent.putExtra("ai_tracker", aiTracker);
        intent.putExtra("call_page_source", callPageSource);
        intent.putExtra(KEY_ECO_TYPE, ecoType);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    public static void openRecommend(@NonNull Context context, @NonNull RecommendRideEntity entity, @NonNull String fromType) {
        // The pack comes from parseToPackEntity; the eco type is the recommended ride's, or 0 when
        // there is none.
        Intent intent = new Intent(context, DriverPackActivity.class);
        intent.putExtra(KEY_PAGE_TYPE, PageType.PAGE_TYPE_RECOMMEND);
        intent.putExtra(KEY_START_POINT, entity.getStart_map_point());
        intent.putExtra(KEY_END_POINT, entity.getEnd_map_point());
        intent.putExtra(KEY_PACK_ENTITY, entity.parseToPackEntity());
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_ECO_TYPE,
                entity.getRecommend_ride() != null ? entity.getRecommend_ride().getEco_route_type() : 0);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    public static void openWithRides(Activity activity, int pageType, long firstRideId, long secondRideId, long temporaryRouteId, long usualRouteId,
            String firstCandidateLineId, String secondCandidateLineId, String fromType, int ecoType, MapPointEntity start, MapPointEntity end,
            String cacheCouponId, int requestCode, int mixOrder, int secondBidType, int firstBidType) {
        // A result request needs an activity; without one this returns. With requestCode 0 and no
        // activity, the application context is used.
        if (requestCode > 0 && activity == null) {
            return;
        }
        Intent intent;
        if (requestCode == 0 && activity == null) {
            intent = new Intent(DiDaApplicationLike.context, DriverPackActivity.class);
        } else {
            intent = new Intent(activity, DriverPackActivity.class);
        }
        intent.putExtra(KEY_PAGE_TYPE, pageType);
        intent.putExtra(KEY_START_POINT, start);
        intent.putExtra(KEY_END_POINT, end);
        intent.putExtra(KEY_TEMPORARY_ROUTE_ID, String.valueOf(temporaryRouteId));
        intent.putExtra(KEY_USUAL_ROUTE_ID, String.valueOf(usualRouteId));
        // A minimal pack of two rides built from the given ids, line ids and bid types; mix order
        // is set on the first ride only.
        PackEntity packEntity = new PackEntity();
        List<RideItemInfoEntity> rides = new ArrayList<>();
        RideItemInfoEntity firstRide = new RideItemInfoEntity();
        firstRide.setId(firstRideId);
        firstRide.setCandidate_ride_line_id(firstCandidateLineId);
        firstRide.setMix_order(mixOrder);
        firstRide.setBid_type(firstBidType);
        rides.add(firstRide);
        RideItemInfoEntity secondRide = new RideItemInfoEntity();
        secondRide.setId(secondRideId);
        secondRide.setCandidate_ride_line_id(secondCandidateLineId);
        secondRide.setBid_type(secondBidType);
        rides.add(secondRide);
        packEntity.setRides(rides);
        intent.putExtra(KEY_PACK_ENTITY, packEntity);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        intent.putExtra(KEY_ECO_TYPE, ecoType);
        intent.putExtra(KEY_CACHE_COUPON_ID, cacheCouponId);
        // With a positive request code the result comes back to the caller; without an activity,
        // FLAG_ACTIVITY_NEW_TASK is added because the start comes from a non-activity context.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DiDaApplicationLike.context.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * start forms of the navigator: each puts the extras parseIntent reads; the others only
     * filter the list page and are not read here.
     */
    public static void start(@NonNull Context context, long fromTime, long toTime, @Nullable MapPointEntity fromPoi, @Nullable MapPointEntity toPoi,
            @Nullable PackEntity packEntity, int packTabType) {
        startPack(context, fromPoi, toPoi, packEntity, null);
    }

    public static void start(@NonNull BaseActivity activity) {
        openDriverPackFromIntent(activity);
    }

    public static void start(@NonNull FragmentActivity activity, Intent intent) {
        openDriverPackWithIntent(activity, intent);
    }

    public static void startFromTimeFilter(@NonNull FragmentActivity activity, Intent intent) {
        openDriverPackForResult(activity, intent);
    }

    public static void start(@NonNull FragmentActivity activity, String rideId, PackEntity entity, int packTabType, int productCategory,
            int epcvStatus, String rideCreateChannel, String scene, String entrance, int commuteCategory) {
        startPack(activity, null, null, entity, entrance);
    }

    public static void start(@NonNull FragmentActivity activity, long fromTime, int accurate, int passengerCount, String planId, String subPlanId,
            String remark, String selectedFromType, String entranceType, MapPointEntity fromPoi, MapPointEntity toPoi, int packTabType,
            PackEntity packEntity, int productCategory) {
        startPack(activity, fromPoi, toPoi, packEntity, entranceType);
    }

    public static void start(@NonNull FragmentActivity activity, long fromTime, int accurate, String planId, String subPlanId, String remark,
            String selectedFromType, MapPointEntity fromPoi, MapPointEntity toPoi, int packTabType, PackEntity packEntity, int productCategory) {
        startPack(activity, fromPoi, toPoi, packEntity, null);
    }

    public static void start(@NonNull Context context, @NonNull RecommendRideEntity recommendRideEntity, @NonNull String locationPages) {
        openRecommend(context, recommendRideEntity, locationPages);
    }

    public static void start(Activity activity, int tabType, long startTime, long endTime, long routeId, long callerRideId, String fromPoiName,
            String fromPoiDistance, String fromPoiShortName, int pickIndex, MapPointEntity fromPoi, MapPointEntity toPoi, String tempRouteIds,
            int pageType, int enterType, int filterHomepageState, int inviteScene) {
        // No pack entity is attached, so submitBid finds no ride ids and starts no load. The
        // temporary route ids string is stored as given, while the usual route id is turned into a
        // string.
        Intent intent = new Intent(activity, DriverPackActivity.class);
        intent.putExtra(KEY_PAGE_TYPE, pageType);
        intent.putExtra(KEY_USUAL_ROUTE_ID, String.valueOf(routeId));
        intent.putExtra(KEY_TEMPORARY_ROUTE_ID, tempRouteIds);
        intent.putExtra(KEY_START_POINT, fromPoi);
        intent.putExtra(KEY_END_POINT, toPoi);
        activity.startActivity(intent);
    }

    /**
     * The fromType extra carries whatever string the caller passes; no page type is set, so the
     * default type applies.
     */
    private static void startPack(@NonNull Context context, MapPointEntity start, MapPointEntity end, PackEntity packEntity, String fromType) {
        Intent intent = new Intent(context, DriverPackActivity.class);
        intent.putExtra(KEY_START_POINT, start);
        intent.putExtra(KEY_END_POINT, end);
        intent.putExtra(KEY_PACK_ENTITY, packEntity);
        intent.putExtra(KEY_FROM_TYPE, fromType);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // Every path that closes this page (canBid, the dialogs, the EmptyModel event) goes
        // through here, so the finish trace is recorded after super.finish.
        super.finish();
        ActivityInfo.finishActivity(DriverPackActivity.class.getName());
    }

    @Override
    public void onPause() {
        // The trace calls surround the super call, so the traced span covers the framework's own
        // pause work; onResume, onRestart and onStart use the same pattern.
        ActivityInfo.pauseActivity(DriverPackActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverPackActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverPackActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverPackActivity.class.getName());

    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverPackActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverPackActivity.class.getName());
    }

    @Override
    public void onStop() {
        // The stop trace is recorded after super.onStop has run.
        super.onStop();
        ActivityInfo.stopActivity();
    }

}
