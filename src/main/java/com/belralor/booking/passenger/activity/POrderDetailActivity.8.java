package com.belralor.booking.passenger.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.model.PRideMixPay;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.belralor.booking.R;
import com.belralor.booking.entity.NightPopGirlsEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.map.widget.PassengerWaitTimeWindowPoi;
import com.belralor.booking.map.widget.PoiTextView;
import com.belralor.booking.map.widget.StationMarkerView;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.passenger.fragment.NewBaseOrderFragment;
import com.belralor.booking.passenger.fragment.POrderCancelFragment;
import com.belralor.booking.passenger.fragment.PassengerRadarNewFragment;
import com.belralor.booking.passenger.helper.PassengerETAOptimizeProxy;
import com.belralor.booking.pay.PayFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.DialogProviders;
import app.order.state.StoreSubscriber;
import app.analytics.events.ApiConfig;
import app.chat.model.CancelNoticeEvent;
import app.chat.model.EmptyPushOptionG;
import app.chat.model.OrderStatusEvent;
import app.chat.model.RefreshHomeEvent;
import app.main.booking.event.order.RefreshOrderEvent;
import app.util.StringUtils2;
import app.order.passenger.callback.RideListView;
import app.order.passenger.callback.RideProgressCallback;
import app.main.booking.passenger.host.FragmentHost;
import com.belralor.booking.me.controller.UserManager;
import app.util2.DateUtils2;
import app.main.booking.utils.DistanceFormatter;
import app.util2.ScreenUtils;
import app.util2.TaxiOrderNavigator;
import app.core.location.LocationService;
import navi.config.BaseSyncManager;
import map.option.MarkerOptions2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 乘客拼车订单详情
 */
@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity
        implements RideListView, StoreSubscriber<POrderState>, FragmentHost {
    public static final int MAP_PADDING_BOTTOM = 235;
    public static ChangeQuickRedirect changeQuickRedirect;
    public View bottomView;
    public PassengerWaitTimeWindowPoi passengerWaitWindow;
    public IMarker startMarker;
    public RideProgressCallback orderPresenter;
    public TaskProcessEntity taskProcess;
    public boolean isOrderLoaded;
    public StationMarkerView stationMarkerView;
    public String orderNo;
    public PayFragment payFragment;
    public View driverWaitView;
    public DiDaMapView mapView;
    public BaseSyncManager mapController;
    public Bitmap markerBitmap;
    public long lastRequestTime;
    public PoiTextView endPoiView;
    public boolean isDriverSending = false;
    public String pickupHint = "正在接你";
    public String driverArrivingHint = "车主距你";
    public boolean isRefreshing = false;
    /**
     * This stays "" until a ride info has been built for the map.
     */
    public String lastMapKey = "";
    public boolean isPickupPoiShown = false;
    public boolean isAdExposed = false;
    public boolean isMapInitialized = false;
    public boolean isGuideShown = false;
    public int retryCount2 = 0;

    // Books the same trip again from the current ride's addresses and passengers
    @Override
    public void setRefreshing(boolean withRemarks) {
        Object[] objArr = {new Byte(withRemarks ? (byte) 1 : (byte) 0)};
        int i = 0;
        // When the PatchProxy result is supported, the body is skipped and that result stands in.
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24853, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        POrderCancelFragment.trackEvent(this, "qckd_sfc_passenger_before_reply_cancel_completed_reorder_click", this.ride);
        if (this.ride == null) {
            return;
        }
        QuickOrderInfo info = new QuickOrderInfo();
        if (this.ride.getFrom_poi() != null) {
            // This changes the ride's own POI objects in place, and the same objects are handed to
            // info below.
            this.ride.getFrom_poi().setSelect_type(7);
        }
        if (this.ride.getTo_poi() != null) {
            this.ride.getTo_poi().setSelect_type(7);
            this.ride.getTo_poi().setSelect_end_type(4);
        }
        info.setStartAddress(this.ride.getFrom_poi());
        info.setEndAddress(this.ride.getTo_poi());
        info.setPassengerNumber(this.ride.getPerson_num());
        // The counts use one of three layouts. If none of junior, baby, adult or child is above
        // zero, everyone counts as an adult from person_num. If only adult and child are set,
        // adult 2 and child 1 give passengers 3, with junior and child both 1. Otherwise adult 1,
        // junior 1 and baby 2 give child 3 and passengers 4.
        if (this.ride.getPerson_num_junior() <= 0 && this.ride.getPerson_num_baby() <= 0) {
            if (this.ride.getPerson_num_adult() <= 0 && this.ride.getPerson_num_child() <= 0) {
                info.setAdultNum(this.ride.getPerson_num());
                info.setJuniorNum(0);
                info.setBabyNum(0);
                info.setChildNum(0);
                info.setPassengerNumber(this.ride.getPerson_num());
            } else {
                info.setAdultNum(this.ride.getPerson_num_adult());
                info.setJuniorNum(this.ride.getPerson_num_child());
                info.setBabyNum(0);
                info.setChildNum(this.ride.getPerson_num_child());
                info.setPassengerNumber(this.ride.getPerson_num_child() + this.ride.getPerson_num_adult());
            }
        } else {
            info.setAdultNum(this.ride.getPerson_num_adult());
            info.setJuniorNum(this.ride.getPerson_num_junior());
            info.setBabyNum(this.ride.getPerson_num_baby());
            info.setChildNum(this.ride.getPerson_num_junior() + this.ride.getPerson_num_baby());
            info.setPassengerNumber(this.ride.getPerson_num_junior() + this.ride.getPerson_num_baby() + this.ride.getPerson_num_adult());
        }
        info.setAcceptMore(this.ride.getJoinable() == 1);
        if (withRemarks) {
            if (!TextUtils.isEmpty(this.ride.getOrigin_initiator_comment())) {
                // The comment is split on the full-width semicolon "；". If no part matches the
                // deadline pattern, the deadline stays "".
                String[] parts = this.ride.getOrigin_initiator_comment().split("；");
                int length = parts.length;
                int index = 0;
                String deadLineTime;
                while (true) {
                    if (index >= length) {
                        deadLineTime = "";
                        break;
                    }
                    String part = parts[index];
                    if (part.matches("^赶飞机/火车，需在[0-9]{1,2}:[0-9]{1,2}到达")) {
                        // keep only the time between the fixed prefix and the trailing "到达"
                        deadLineTime = part.substring(9, part.length() - 2);
                        break;
                    }
                    index++;
                }
                info.setRemarks(this.ride.getOrigin_initiator_comment());
                info.setSelectDeadLineTime(deadLineTime);
            }
            // The value is shifted down by one, so a fee value of 1 becomes 0. It is set only when
            // remarks are carried over.
            info.setHighWaySelect(this.ride.getPay_highway_fee() - 1);
            info.setAutoShowSelectTime(true);
        }
        if (this.ride.isMixRideType()) {
            StringBuilder builder = new StringBuilder();
            // The mix types are joined with commas and no trailing comma: types a and b give
            // "a,b", and an empty list gives "".
            for (; i < this.ride.getRideMixPayList().size(); i++) {
                builder.append(((PRideMixPay) this.ride.getRideMixPayList().get(i)).getMixType());
                if (i != this.ride.getRideMixPayList().size() - 1) {
                    builder.append(",");
                }
            }
            info.setRideMixType(builder.toString());
        }
        info.setFromType(2);
        info.setFromReBook(true);
        startQuickOrder(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelNoticeEvent cancelNoticeEvent) {
        if (PatchProxy.proxy(new Object[]{cancelNoticeEvent}, this, changeQuickRedirect, false, 24810, new Class[]{CancelNoticeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(cancelNoticeEvent.getOriginRideId())) {
            if (!TextUtils.isEmpty(cancelNoticeEvent.getRideId()) && cancelNoticeEvent.getRideId().equals(this.chatType)) {
                // Status 1 shows a progress dialog and queues message 3 after 5 s. Any other
                // status dismisses it, drops the pending message and reloads the order.
                if (cancelNoticeEvent.status == 1) {
                    showCustomProgressDialog("");
                    this.refreshHandler.sendEmptyMessageDelayed(3, 5000L);
                    return;
                }
                dismissCustomProgressDialog();
                this.refreshHandler.removeMessages(3);
                requestOrderDetail();
                // This is set after a reload triggered by a cancel notice.
                this.isRefreshing = true;
                return;
            }
            return;
        }
        // When the event names an origin ride, the ride was replaced. chatType moves to the new id
        // before the dialog opens, so later events for the new ride match.
        if (cancelNoticeEvent.getOriginRideId().equals(this.chatType)) {
            this.isPickupPoiShown = true;
            this.chatType = cancelNoticeEvent.getRideId();
            showCancelDialog(cancelNoticeEvent.getRideId());
        }
    }

    /**
     * These static setters return the value they store, so they can be used inside expressions.
     */
    public static Bitmap setMarkerBitmap(POrderDetailActivity activity, Bitmap bitmap) {
        activity.markerBitmap = bitmap;
        return bitmap;
    }

    public static View setBottomView(POrderDetailActivity activity, View view) {
        activity.bottomView = view;
        return view;
    }

    private TYPE toMapType(int sdk) {
        // 1 maps to BAIDU and 4 to TENCENT. Every other value, including 2 and 3, falls back to
        // GAODE.
        TYPE type = TYPE.GAODE;
        if (sdk != 1) {
            if (sdk != 2 && sdk != 3) {
                if (sdk == 4) {
                    type = TYPE.TENCENT;
                }
            } else {
                type = TYPE.GAODE;
            }
        } else {
            type = TYPE.BAIDU;
        }
        return type;
    }

    public static StationMarkerView setStationMarkerView(POrderDetailActivity activity, StationMarkerView view) {
        activity.stationMarkerView = view;
        return view;
    }

    private void checkTaxiOrder(long j) {
        if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 24809, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Fragment fragment = this.fragment;
        // This screen closes only when the radar fragment is attached and claims the taxi order.
        if ((fragment instanceof PassengerRadarNewFragment) && fragment.isAdded() && ((PassengerRadarNewFragment) this.fragment).matchesTaxiOrder(j)) {
            TaxiOrderNavigator.openTaxiOrder(this.hostActivity, j);
            finish();
        }
    }

    private void updateEtaInfo(String str, float f, long j, boolean z) {
        Object[] objArr = {str, new Float(f), new Long(j), new Byte(z ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24784, new Class[]{String.class, Float.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if ("已到达起点".equals(str)) {
            try {
                // When the driver status is 50 and the passenger status is below 60, only the wait
                // countdown may start. Even if it does not start, nothing is drawn and the method
                // returns.
                if (this.ride != null && this.ride.getDriver_status() == 50 && this.ride.getPassenger_status() < 60) {
                    if (isBeforeStartTime() && !isArrivedLate()) {
                        startWaitCountdown();
                        return;
                    }
                    return;
                }
                if (this.mapController != null) {
                    this.mapController.setPaused(true);
                }
                this.bottomView = new Space(this);
                // The marker is rebuilt unless a wait window already exists in the late state. The
                // old start marker is removed first, so only one stays on the map.
                if (this.passengerWaitWindow == null || (this.passengerWaitWindow != null && this.passengerWaitWindow.getLateState() != PassengerWaitTimeWindowPoi.STATE_LATE)) {
                    this.passengerWaitWindow = new PassengerWaitTimeWindowPoi(this, null);
                    this.passengerWaitWindow.setPoiInfo(this.ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
                    this.passengerWaitWindow.setTipsContent("你已迟到");
                    if (this.startMarker != null) {
                        this.startMarker.remove();
                    }
                    this.startMarker = this.mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, 0.7f).setZIndex(10).setInfoWindowOffset(0, 90).setIconFromView(this.mapView.getType(), this.passengerWaitWindow).setFlat(false).setInfoWindowEnabled(false).setPosition(this.ride.getFrom_poi().getDDLatLng()));
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        cancelPollTimer();
        if (this.mapController != null) {
            this.mapController.setPaused(true);
        }
        this.bottomView = getEtaInfoView();
        if (this.bottomView == null) {
            return;
        }
        TextView textView = (TextView) this.bottomView.findViewById(R.id.tv_title);
        ((TextView) this.bottomView.findViewById(R.id.tv_content)).setVisibility(8);
        ((LinearLayout) this.bottomView.findViewById(R.id.ll_eta_content)).setVisibility(0);
        TextView textView2 = (TextView) this.bottomView.findViewById(R.id.tv_distance);
        TextView textView3 = (TextView) this.bottomView.findViewById(R.id.tv_time);
        String str2 = this.isDriverSending ? "正在送你" : this.pickupHint;
        RideEntity rideEntity = this.ride;
        if (rideEntity != null && rideEntity.getHelpRide() == 1) {
            str2 = this.isDriverSending ? "正在送乘车人" : "正在接乘车人";
        }
        RideEntity rideEntity2 = this.ride;
        // Title priority: map_title from the server wins over the "车主距…" title, and that wins over
        // the pickup or drop-off title.
        if (rideEntity2 != null && rideEntity2.getDriver_status() < 40 && this.ride.getPassenger_status() < 60) {
            str2 = this.ride.getHelpRide() == 1 ? "车主距乘车人" : "车主距你";
        }
        RideEntity rideEntity3 = this.ride;
        if (rideEntity3 != null && rideEntity3.getMap_title() != null && !this.ride.getMap_title().isEmpty()) {
            str2 = this.ride.getMap_title();
        }
        if (textView != null) {
            textView.setText(str2);
        }
        TextView textView4 = (TextView) this.bottomView.findViewById(R.id.tv_dis_unit);
        TextView textView5 = (TextView) this.bottomView.findViewById(R.id.tv_time_unit);
        // The time view is made visible only when both unit views exist in the layout.
        if (textView4 != null && textView5 != null) {
            textView4.setVisibility(0);
            textView5.setVisibility(0);
            textView3.setVisibility(0);
        }
        // The ETA offset is applied only for the default pickup and distance titles. Help-ride
        // titles and server map titles show the raw time.
        if (!TextUtils.isEmpty(str2) && (this.pickupHint.equals(str2) || this.driverArrivingHint.equals(str2))) {
            if (this.orderPresenter == null) {
                this.orderPresenter = new PassengerETAOptimizeProxy();
            }
            if (this.orderPresenter.isReady()) {
                j = this.orderPresenter.computeOffset(j);
            }
        }
        // The distance is divided by 1000 before formatting, so 2350 becomes 2.35 and is then
        // shown with one decimal.
        textView2.setText(DistanceFormatter.formatFloatOneDecimal(f / 1000.0f));
        textView3.setText(DateUtils2.formatMinutesLabel(j));
    }

    private SimpleRideInfo buildSimpleRideInfo(RideEntity rideEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 24831, new Class[]{RideEntity.class}, SimpleRideInfo.class);
        if (proxy.isSupported) {
            return (SimpleRideInfo) proxy.result;
        }
        // This records the key of the ride being drawn as a side effect. Fields are read from both
        // the argument and this.ride, so both must be the same ride.
        this.lastMapKey = getRideKey(rideEntity);
        SimpleRideInfo simpleRideInfo = new SimpleRideInfo(this.lastMapKey);
        StringUtils2.isEmpty((CharSequence) UserManager.getCid());
        if (rideEntity.getDriver_user_info() != null && !StringUtils2.isEmpty((CharSequence) rideEntity.getDriver_user_info().getCid())) {
            simpleRideInfo.driverCid = rideEntity.getDriver_user_info().getCid();
        }
        // The status source depends on the SDK: value 4 uses the driver and passenger wait index,
        // and any other value uses the ride index.
        simpleRideInfo.status = this.ride.getSctx_sdk() == 4 ? computeWaitIndex(this.ride.getDriver_status(), this.ride.getPassenger_status()) : computeRideIndex(this.ride);
        simpleRideInfo.isCarSharing = false;
        // Car sharing needs both a multi_ride value and at least one multi-track entry.
        if (this.ride.getMulti_ride() != null && this.ride.getMulti_track_info() != null && this.ride.getMulti_track_info().size() > 0) {
            simpleRideInfo.isCarSharing = true;
        }
        simpleRideInfo.helpRide = this.ride.getHelpRide();
        if (LocationService.getInstance() != null && LocationService.getInstance().getLocation() != null) {
            String cityName = LocationService.getInstance().getLocation().getCityName();
            // The start counts as being in another city when the located city name does not
            // contain the ride's start city name.
            if (this.ride.getStartCityName() != null && !TextUtils.isEmpty(cityName) && !cityName.contains(this.ride.getStartCityName())) {
                simpleRideInfo.setStartPointInOhterCity(true);
            }
        }
        MapPoint mapPoint = rideEntity.getBaseMapPoiEntity() != null ? new MapPoint(rideEntity.getFrom_poi().getLatitude(), rideEntity.getFrom_poi().getLongitude(), rideEntity.getFrom_poi().getShort_address(), rideEntity.getFrom_poi().getLong_address(), rideEntity.getBaseMapPoiEntity().getStart_poi_id(), rideEntity.getBaseMapPoiEntity().getMp_map_type()) : new MapPoint(rideEntity.getFrom_poi().getLatitude(), rideEntity.getFrom_poi().getLongitude(), rideEntity.getFrom_poi().getShort_address(), rideEntity.getFrom_poi().getLong_address(), "", -1);
        MapPoint mapPoint2 = rideEntity.getBaseMapPoiEntity() != null ? new MapPoint(rideEntity.getTo_poi().getLatitude(), rideEntity.getTo_poi().getLongitude(), rideEntity.getTo_poi().getShort_address(), rideEntity.getTo_poi().getLong_address(), rideEntity.getBaseMapPoiEntity().getEnd_poi_id(), rideEntity.getBaseMapPoiEntity().getMp_map_type()) : new MapPoint(rideEntity.getTo_poi().getLatitude(), rideEntity.getTo_poi().getLongitude(), rideEntity.getTo_poi().getShort_address(), rideEntity.getTo_poi().getLong_address(), "", -1);
        if (rideEntity.getSctx_sdk() == 2) {
            MapPointEntity findCurrentMapPoint = findCurrentMapPoint();
            if (findCurrentMapPoint != null) {
                RideEntity rideEntity2 = this.ride;
                if (rideEntity2 != null) {
                    // Once bigStatus reaches 60 the current map point is used. Before that the
                    // ride's start POI is used, as a single way with the same start and end.
                    MapPoint mapPoint3 = (rideEntity2 == null || rideEntity2.getBigStatus() >= 60) ? new MapPoint(findCurrentMapPoint.getLatitude(), findCurrentMapPoint.getLongitude(), findCurrentMapPoint.getShort_address(), findCurrentMapPoint.getLong_address(), "", -1) : this.ride.getBaseMapPoiEntity() != null ? new MapPoint(this.ride.getFrom_poi().getLatitude(), this.ride.getFrom_poi().getLongitude(), this.ride.getFrom_poi().getShort_address(), this.ride.getFrom_poi().getLong_address(), this.ride.getBaseMapPoiEntity().getStart_poi_id(), this.ride.getBaseMapPoiEntity().getMp_map_type()) : new MapPoint(this.ride.getFrom_poi().getLatitude(), this.ride.getFrom_poi().getLongitude(), this.ride.getFrom_poi().getShort_address(), this.ride.getFrom_poi().getLong_address(), "", -1);
                    simpleRideInfo.addWayInfo(new WayInfo("0001", mapPoint3, mapPoint3));
                }
            } else {
                simpleRideInfo.addWayInfo(new WayInfo(this.ride.getPassenger_user_info().getCid(), mapPoint, mapPoint2));
            }
        } else {
            simpleRideInfo.addWayInfo(new WayInfo(rideEntity.getPassenger_user_info().getCid(), mapPoint, mapPoint2));
        }
        simpleRideInfo.use_sdk = USE_SDK.TX;
        // Focus is off only when sctx_sdk is -1.
        simpleRideInfo.isFocus = rideEntity.getSctx_sdk() != -1;
        simpleRideInfo.businessType = 1;
        simpleRideInfo.businessStatus = rideEntity.getBigStatus();
        return simpleRideInfo;
    }

    // Keeps value + reserved within 95% of the display height
    private int clampToScreen(int value, int reserved) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value), new Integer(reserved)}, this, changeQuickRedirect, false, 24845, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int displayHeight = ScreenUtils.getDisplayHeight(this);
        double height = displayHeight;
        // With a height of 2000 and reserved 300, a value of 1650 leaves 50 px, which is within
        // the 5% (100 px), so 1600 is returned. A value of 1000 leaves 700 px and is returned
        // unchanged.
        return displayHeight - reserved - value <= 0.05 * height ? (int) (height * 0.95) - reserved : value;
    }

    public void setRetryCount2(int i) {
        this.retryCount2 = i;
    }

    public void loadOrder(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 24843, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // chatType is the id that all event handlers compare against, so it is switched before the
        // reload.
        this.chatType = str;
        requestOrderDetail();
    }

    private void saveNightRideInfo(final GetOrderDetailResp getOrderDetailResp) {
        if (PatchProxy.proxy(new Object[]{getOrderDetailResp}, this, changeQuickRedirect, false, 24817, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported || getOrderDetailResp == null) {
            return;
        }
        // The ride from the response is used without a null check. A missing end point or driver
        // is stored as "".
        RideEntity ride = getOrderDetailResp.getRide();
        NightPopGirlsEntity nightPopGirlsEntity = new NightPopGirlsEntity();
        nightPopGirlsEntity.setCarInfo(ride.getCarplate());
        nightPopGirlsEntity.setRealRideId(ride.getShare_ride_id());
        nightPopGirlsEntity.setToAddress(ride.getEndPointInfo() != null ? ride.getEndPointInfo().getShortAddress() : "");
        nightPopGirlsEntity.setUserInfo(ride.getDriver_user_info() != null ? ride.getDriver_user_info().getName() : "");
        nightPopGirlsEntity.setRideId(ride.getId());

        // The entry is cached before it is reported.
        DialogProviders.activityProvider(this).cache(nightPopGirlsEntity);
        DialogProviders.activityProvider(this).report(nightPopGirlsEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent cancelOrderEvent) {
        if (PatchProxy.proxy(new Object[]{cancelOrderEvent}, this, changeQuickRedirect, false, 24811, new Class[]{CancelOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a cancel for the ride shown here triggers a reload.
        if (cancelOrderEvent != null && !StringUtils2.isEmpty((CharSequence) cancelOrderEvent.getRideId()) && cancelOrderEvent.getRideId().equals(this.chatType)) {
            requestOrderDetail();
        }
    }

    private String buildCarpoolKey(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 24892, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Outside production the environment name goes into the key, so keys from different
        // environments stay apart. In production the key is "CARPOOL" followed by the id.
        if (!ApiConfig.isProduction()) {
            return "CARPOOL" + ApiConfig.getEnvName() + str;
        }
        return "CARPOOL" + str;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderEvent refreshOrderEvent) {
        if (PatchProxy.proxy(new Object[]{refreshOrderEvent}, this, changeQuickRedirect, false, 24812, new Class[]{RefreshOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        requestOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeEvent refreshHomeEvent) {
        if (PatchProxy.proxy(new Object[]{refreshHomeEvent}, this, changeQuickRedirect, false, 24813, new Class[]{RefreshHomeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A home refresh closes this screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OrderStatusEvent orderStatusEvent) {
        if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 24814, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reload runs 500 ms later and compares chatType at that moment, so an event for a
        // ride the screen has since switched away from does nothing.
        new Handler().postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 24902, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (orderStatusEvent != null && StringUtils2.isEqual(this.chatType, orderStatusEvent.getRideId())) {
                requestOrderDetail();
            }
        }, 500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPushOptionG emptyPushOptionG) {
        if (PatchProxy.proxy(new Object[]{emptyPushOptionG}, this, changeQuickRedirect, false, 24877, new Class[]{EmptyPushOptionG.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map is cleared before the order is cancelled. The fragment view is reset only for
        // NewBaseOrderFragment.
        updateRideMap((RideEntity) null);
        cancelOrder();
        BaseOrderDetailFragment fragment = this.fragment;
        if (!(fragment instanceof NewBaseOrderFragment)) {
            return;
        }
        ((NewBaseOrderFragment) fragment).resetView();
    }

}
