package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.config.common.CommonConfigManager;
import app.config.dynamic2.DynamicCmsConfig;
import app.home.view.MapHost;
import app.net.RestNetClient;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.util2.TalreVexTypeRequest;
import app.util2.DateUtils2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Instrumented
public class NewPassengerPlaceAnOrderHelper {
    
    /**
     * Robust sets this when a patch is loaded. Each method first asks PatchProxy and, when
     * isSupported is true, returns the patched result instead of running its own body. The integer
     * identifies the method to the patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public AdEntity adEntity;
    public int businessType;
    public boolean destroyed;
    public boolean isOrderPlaced;
    public String cityCode;
    public AlertDialog alertDialog;
    public TalreVexTypeEntity talreVexType;
    public TalreVexTypeRequest.DelegatingTalreVexCallback passengerCallback;
    public List<BaseCommentEntity> commentList;
    public InterTimeConfigEntity interTimeConfig;
    public MapPointEntity startPoint;
    public LatLng lastStartLatLng;
    public MapPointEntity endPoint;
    public LatLng endLatLng;
    public DiDaMapView mapView;
    public int orderStatus;
    public List<View> viewList;
    public CouponRidePriceEntity couponPrice;
    public int timeType;
    public PriceRangeResp priceRange;
    public String cityName;
    public String markerClickEvent = "marker_click";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String interPlanEndTime = "";
    public String planStartTimeStr = "";
    public String passengerNumber = "";
    public int adultCount = 0;
    public int juniorCount = 0;
    public int babyCount = 0;
    public boolean acceptMore = true;
    public String bottomString = "";
    public boolean firstPriceRequest = true;
    /**
     * -1 is the same value written back after remarks are consumed.
     */
    public int highWaySelect = -1;
    public boolean requestPending = false;
    public Object routeData = null;
    public String remarks = "";
    public String selectDeadLineTime = "";
    public boolean fromAfterCancelPush = false;
    public boolean fromReBook = false;
    public int startValue = 0;
    public int endValue = 0;
    public int extraValue = 0;
    /**
     * Starts as an empty list, but setExtraInfoList can replace it with whatever the caller
     * passes.
     */
    public List<Map<String, Object>> extraInfoList = new ArrayList<>();
    public MapHost dataModel;
    public Activity activity;
    public IPassengerSubmitInfoView submitInfoView;
    public NewSubmitInfoView newSubmitInfoView;
    public Handler handler;
    public CarpoolTakeOrderHelper takeOrderHelper;

    /**
     * Reports the order-back click with the fixed values "-1", -1 and an empty string for the
     * remaining event fields.
     */
    public void trackOrderBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        trackOrderEvent("ckd_service_sfc_passenger_click_orderback", "-1", -1, "");
    }

    /**
     * Each static setter returns the value it stores, so a caller can assign and use it in one
     * expression.
     */
    public static TalreVexTypeEntity setTalreVexType(NewPassengerPlaceAnOrderHelper helper, TalreVexTypeEntity talreVexTypeEntity) {
        helper.talreVexType = talreVexTypeEntity;
        return talreVexTypeEntity;
    }

    public static void applyPassengerBookTitle(NewPassengerPlaceAnOrderHelper helper, TalreVexTypeEntity talreVexTypeEntity) {
        helper.applyPassengerBookTitle(talreVexTypeEntity);
    }

    public static boolean setRequestPending(NewPassengerPlaceAnOrderHelper helper, boolean z) {
        helper.requestPending = z;
        return z;
    }

    public static int setEndValue(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.endValue = value;
        return value;
    }

    public static int setStartValue(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.startValue = value;
        return value;
    }

    public static void updatePriceRange(NewPassengerPlaceAnOrderHelper helper, PriceRangeResp priceRangeResp) {
        helper.updatePriceDiff(priceRangeResp);
    }
    public View getSubmitView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23609, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return submitInfoView.getView();
    }
    public boolean isMultiCloseEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23638, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only when multi_close_type is 1; a null talreVexType gives false.
        return talreVexType != null && talreVexType.getMulti_close_type() == 1;
    }

    private void configureTakeOrderHelper(QuickOrderInfo quickOrderInfo) {
        // Also returns when there is no take-order helper, since every step below uses it.
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23625, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported || this.takeOrderHelper == null) {
            return;
        }
        this.takeOrderHelper.setRideType(1);
        this.takeOrderHelper.setTalreVexType(this.talreVexType);
        boolean z = false;
        // && binds tighter than ||, so the switch runs either when auto_selection is 2 or when a
        // submit view exists.
        if (this.talreVexType != null && this.talreVexType.getAuto_selection() == 2 || this.submitInfoView != null) {
            // Display type 1 fills only the passenger default. Display type 2 fills passengers and
            // plan time. Any other type leaves z false, so no seat status is pushed.
            switch (this.submitInfoView.getDisplayType()) {
                case 1:
                    z = fillDefaultPassengers(quickOrderInfo);
                    if (z && quickOrderInfo != null) {
                        this.submitInfoView.setSeatStatus(quickOrderInfo.getPlanStartTimeStr(), quickOrderInfo.getPassengerNumber());
                        break;
                    }
                    break;
                case 2:
                    z = fillDefaultPlanTime(quickOrderInfo);
                    if (z && quickOrderInfo != null) {
                        this.submitInfoView.setSeatStatus(quickOrderInfo.getPlanStartTimeStr(), quickOrderInfo.getPassengerNumber());
                        break;
                    }
                    break;
            }
        }
        // The listener below is attached after setOrder, so it sees only changes made from this
        // point on.
        this.takeOrderHelper.setOrder(quickOrderInfo);
        this.takeOrderHelper.setOrderChangeListener(new CarpoolTakeOrderHelper.OrderChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onOrderConfirmed(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23714, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Under test4, the confirmed order is forced to one adult before its state is
                // copied into the helper.
                if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest4()) {
                    quickOrderInfo2.setPassengerNumber(1);
                    quickOrderInfo2.setAdultNum(1);
                }
                NewPassengerPlaceAnOrderHelper.setOrderInfo(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2);
                NewPassengerPlaceAnOrderHelper.refreshPriceRange(NewPassengerPlaceAnOrderHelper.this);
                // When the take-order helper reports the order ready, the route is set up with the
                // passenger count as text. Otherwise only the pending state is cleared.
                if (NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).isOrderReady()) {
                    NewPassengerPlaceAnOrderHelper helper = NewPassengerPlaceAnOrderHelper.this;
                    helper.setRouteInfo(NewPassengerPlaceAnOrderHelper.isSubmitting(helper), String.valueOf(quickOrderInfo2.getPassengerNumber()));
                } else {
                    NewPassengerPlaceAnOrderHelper.clearPendingState(NewPassengerPlaceAnOrderHelper.this);
                }
            }

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onOrderUpdated(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23716, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                NewPassengerPlaceAnOrderHelper.setOrderInfo(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2);
                NewPassengerPlaceAnOrderHelper.refreshPriceRange(NewPassengerPlaceAnOrderHelper.this);
                NewPassengerPlaceAnOrderHelper.clearPendingState(NewPassengerPlaceAnOrderHelper.this);
            }

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onOrderReset(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23715, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A reset applies the order and refreshes the price like an update, and also
                // reports the set-people track event.
                NewPassengerPlaceAnOrderHelper.setOrderInfo(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2);
                NewPassengerPlaceAnOrderHelper.refreshPriceRange(NewPassengerPlaceAnOrderHelper.this);
                NewPassengerPlaceAnOrderHelper.clearPendingState(NewPassengerPlaceAnOrderHelper.this);
                RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_set_people_nums", (Map) null);
            }

            @Override // com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper.OrderChangeListener
            public void onTimeChanged(QuickOrderInfo quickOrderInfo2) {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo2}, this, changeQuickRedirect, false, 23713, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_set_start_time", (Map) null);
                // A time change copies only the two plan-start times and refreshes, instead of
                // applying the whole order info.
                NewPassengerPlaceAnOrderHelper.setPlanStartTime(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2.getPlanStartTime());
                NewPassengerPlaceAnOrderHelper.setInterPlanStartTime(NewPassengerPlaceAnOrderHelper.this, quickOrderInfo2.getInterPlanStartTime());
                NewPassengerPlaceAnOrderHelper.refreshOrderInfo(NewPassengerPlaceAnOrderHelper.this);
                NewPassengerPlaceAnOrderHelper.dismissLimitDialog(NewPassengerPlaceAnOrderHelper.this);
            }
        });
        // Listeners are notified here only when defaults were filled and there is no submit view,
        // or its display type is 0.
        if (z && (this.submitInfoView == null || this.submitInfoView.getDisplayType() == 0)) {
            this.takeOrderHelper.notifyListener();
        }
        // The first matching branch wins. A forced time window sets both price acceptance and
        // planned. auto_selection 1 sets planned. auto_selection 2 sets planned only for orders
        // that are not inner-city.
        if (isTimeWindowForced()) {
            this.takeOrderHelper.setPriceAccept(true);
            this.takeOrderHelper.setPlanned(true);
        } else if (this.talreVexType != null && this.talreVexType.getAuto_selection() == 1) {
            this.takeOrderHelper.setPlanned(true);
        } else if (this.talreVexType != null && this.talreVexType.getAuto_selection() == 2 && !isInnerCityOrder()) {
            this.takeOrderHelper.setPlanned(true);
        }
    }

    public static List setCommentList(NewPassengerPlaceAnOrderHelper helper, List list) {
        helper.commentList = list;
        return list;
    }

    public static boolean setAcceptMore(NewPassengerPlaceAnOrderHelper helper, boolean z) {
        helper.acceptMore = z;
        return z;
    }

    public static int setExtraValue(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.extraValue = value;
        return value;
    }

    public static boolean setOrderPlaced(NewPassengerPlaceAnOrderHelper helper, boolean z) {
        helper.isOrderPlaced = z;
        return z;
    }

    private boolean fillDefaultPlanTime(QuickOrderInfo quickOrderInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23619, new Class[]{QuickOrderInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.talreVexType == null) {
            return false;
        }
        // Defaults are filled only for an inner-city order whose counts are all zero or below and
        // whose plan-time text is empty. In every other case the input is left untouched and false
        // is returned.
        if (isInnerCityOrder() && quickOrderInfo != null && quickOrderInfo.getPassengerNumber() <= 0 && quickOrderInfo.getBabyNum() <= 0
                && quickOrderInfo.getJuniorNum() <= 0 && quickOrderInfo.getChildNum() <= 0 && TextUtils.isEmpty(quickOrderInfo.getPlanStartTimeStr())) {
            quickOrderInfo.setPassengerNumber(1);
            quickOrderInfo.setAdultNum(1);
            CommonConfigsEntity configs = CommonConfigManager.getConfigs();
            // Falls back to 15 minutes when configs are missing or the configured delay is zero or
            // negative.
            int delayMinutes = configs != null && configs.getInnercity_carpool_time_delay() > 0
                    ? configs.getInnercity_carpool_time_delay() : 15;
            // At 10:07 with the default delay, 7 % 5 = 2 gives +3 to 10:10, then +15 gives 10:25.
            // An exact multiple still moves a full step: 10:05 becomes 10:10, then 10:25.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            // Round the minutes up to the next multiple of five, then add the configured delay
            calendar.add(12, 5 - calendar.get(12) % 5 + delayMinutes);
            // The label uses its first prefix only when dayOffset is 0 and the second otherwise.
            // Rolling forward past midnight can turn a late-evening request into the next day.
            int dayOffset = DateUtils2.getDayOffset(calendar);
            String planTime = TimeUtils.format(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
            String planTimeStr = new StringBuilder().append(dayOffset == 0 ? "\u4eca\u5929" : "\u660e\u5929")
                    .append(TimeUtils.format(calendar.getTimeInMillis(), "HH:mm")).append("\u524d \u968f\u65f6\u53ef\u8d70")
                    .toString();
            quickOrderInfo.setPlanStartTime(planTime);
            quickOrderInfo.setPlanStartTimeStr(planTimeStr);
            quickOrderInfo.setTimeType(1);
            quickOrderInfo.setBottomString(planTimeStr);
            return true;
        }
        return false;
    }

    private void applyQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23627, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        this.planStartTime = quickOrderInfo.getPlanStartTime();
        this.planStartTimeStr = quickOrderInfo.getPlanStartTimeStr();
        this.timeType = quickOrderInfo.getTimeType();
        this.adEntity = quickOrderInfo.getMap_boot_ad();
        this.businessType = quickOrderInfo.getBusinessType();
        this.bottomString = quickOrderInfo.getBottomString();
        this.interPlanStartTime = quickOrderInfo.getInterPlanStartTime();
        this.interPlanEndTime = quickOrderInfo.getInterPlanEndTime();
        // Built from an int, so this always holds a decimal count, e.g. "0" when no passengers are
        // set.
        this.passengerNumber = "" + quickOrderInfo.getPassengerNumber();
        this.adultCount = quickOrderInfo.getAdultNum();
        this.juniorCount = quickOrderInfo.getJuniorNum();
        this.babyCount = quickOrderInfo.getBabyNum();
        this.acceptMore = quickOrderInfo.isAcceptMore();
        this.fromAfterCancelPush = quickOrderInfo.isFromAfterCancelPush();
        this.fromReBook = quickOrderInfo.isFromReBook();
        if (!TextHelper.isEmpty((CharSequence) this.passengerNumber)) {
            // The third argument is true only when order_plan is 12. A null talreVexType counts
            // as false.
            this.submitInfoView.setPeopleNumber(this.passengerNumber, this.acceptMore,
                    this.talreVexType != null && this.talreVexType.getOrder_plan() == 12);
        } else {
            this.submitInfoView.setPeopleNumber("", this.acceptMore,
                    this.talreVexType != null && this.talreVexType.getOrder_plan() == 12);
        }
        // Addresses are applied only when both ends are present; a single address is ignored.
        if (quickOrderInfo.getStartAddress() != null && quickOrderInfo.getEndAddress() != null) {
            setStartAndEnd(quickOrderInfo.getStartAddress(), quickOrderInfo.getEndAddress());
        }
        // Remarks, highway choice and deadline are copied only when remarks are non-empty. The
        // source's remarks and highway fields are then reset to null and -1, so applying the same
        // object again keeps the helper's current values.
        if (!TextUtils.isEmpty(quickOrderInfo.getRemarks())) {
            this.highWaySelect = quickOrderInfo.getHighWaySelect();
            this.remarks = quickOrderInfo.getRemarks();
            this.selectDeadLineTime = quickOrderInfo.getSelectDeadLineTime();
            quickOrderInfo.setRemarks(null);
            quickOrderInfo.setHighWaySelect(-1);
        }
    }

    /**
     * A null point counts as not full.
     */
    private boolean isAddressFull(MapPointEntity mapPointEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{mapPointEntity}, this, changeQuickRedirect, false, 23648, new Class[]{MapPointEntity.class}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : mapPointEntity != null && mapPointEntity.isAddressFull();
    }

    public static void trackPoiClick(NewPassengerPlaceAnOrderHelper helper, HashMap map) {
        helper.trackPoiClick(map);
    }

    /**
     * Returns 0 when the string contains no number, which cannot be told apart from a string whose
     * first number is 0.
     */
    public static int extractFirstNumber(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 23657, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Iterator<Integer> it = extractNumbers(str).iterator();
        if (it.hasNext()) {
            return it.next().intValue();
        }
        return 0;
    }

    public static AlertDialog setAlertDialog(NewPassengerPlaceAnOrderHelper helper, AlertDialog dialog) {
        helper.alertDialog = dialog;
        return dialog;
    }

    // The start marker is placed on the side facing away from the end marker
    private List<View> createSelectPointViews(boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 23663, new Class[]{Boolean.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // viewList is replaced on every call and always holds the start view first, then the end
        // view.
        this.viewList = new ArrayList<>();
        View endView;
        View startView;
        // The start view goes on the right when its longitude is greater than the end's. Equal
        // longitudes fall to the left-start, right-end layout. Both fields must be non-null here.
        if (this.lastStartLatLng.lng > this.endLatLng.lng) {
            // z selects the horizontal start-marker layout on either side.
            if (z) {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_right_horizontal_950, null);
            } else {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_right_950, null);
            }
            endView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_end_point_left_950, null);
            // Only the end view is passed to bindView; the start view is returned as inflated.
            bindView(endView);
            this.viewList.add(startView);
            this.viewList.add(endView);
        } else {
            if (z) {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_left_horizontal_950, null);
            } else {
                startView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_start_point_left_950, null);
            }
            endView = XMLParseInstrumentation.inflate(this.activity, com.belralor.booking.R.layout.layout_select_end_point_right_950, null);
            bindView(endView);
            this.viewList.add(startView);
            this.viewList.add(endView);
        }
        return this.viewList;
    }

    public static InterTimeConfigEntity setInterTimeConfig(NewPassengerPlaceAnOrderHelper helper, InterTimeConfigEntity interTimeConfigEntity) {
        helper.interTimeConfig = interTimeConfigEntity;
        return interTimeConfigEntity;
    }

    /**
     * Filling happens first so that the time dialog and the price request both see the filled
     * values.
     */
    private void applyOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23616, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The test5 branch uses fillQuickOrderInfo; every other case goes through the display-type
        // dispatch.
        if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest5()) {
            fillQuickOrderInfo(quickOrderInfo);
        } else {
            dispatchQuickOrderInfo(quickOrderInfo);
        }
        showOrderTimeDialog();
        requestPriceIfTimeValid();
    }

    public static void setOrderInfo(NewPassengerPlaceAnOrderHelper helper, QuickOrderInfo quickOrderInfo) {
        helper.applyQuickOrderInfo(quickOrderInfo);
    }

    /**
     * Does nothing for a null order, a null submit view, or a display type other than 1 or 2.
     */
    private void dispatchQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23617, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (quickOrderInfo != null && this.submitInfoView != null) {
            switch (this.submitInfoView.getDisplayType()) {
                case 1:
                    resetPassengerCounts(quickOrderInfo);
                    break;
                case 2:
                    resetQuickOrderInfo(quickOrderInfo);
                    break;
            }
        }
    }

    public static PriceRangeResp setPriceRange(NewPassengerPlaceAnOrderHelper helper, PriceRangeResp priceRangeResp) {
        helper.priceRange = priceRangeResp;
        return priceRangeResp;
    }

    public static void handleRideResponse(NewPassengerPlaceAnOrderHelper helper, RequestRideResp requestRideResp) {
        helper.handleRideResponse(requestRideResp);
    }

    public boolean isCosyEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23634, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Cosy is enabled only for orders that are not inner-city and whose cosy_open is 1. A null
        // talreVexType disables it.
        return (isInnerCityOrder() || this.talreVexType == null || this.talreVexType.getCosy_open() != 1) ? false : true;
    }

    public static CouponRidePriceEntity setCouponPrice(NewPassengerPlaceAnOrderHelper helper, CouponRidePriceEntity couponRidePriceEntity) {
        helper.couponPrice = couponRidePriceEntity;
        return couponRidePriceEntity;
    }

    public static List setExtraInfoList(NewPassengerPlaceAnOrderHelper helper, List list) {
        helper.extraInfoList = list;
        return list;
    }

    public static void updatePointViews(NewPassengerPlaceAnOrderHelper helper, View view, View view1, TextView textView, boolean z,
            String str) {
        helper.updatePointViews(view, view1, textView, z, str);
    }

    public void markDestroyed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23651, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag is set before anything else is torn down.
        this.destroyed = true;
        if (this.submitInfoView != null) {
            this.submitInfoView.setLoadingFalse();
        }
        this.interPlanStartTime = "";
        // A null token removes every pending callback and message on this handler, so nothing
        // queued runs after destroy. The handler must be non-null.
        this.handler.removeCallbacksAndMessages(null);
        clearMap();
        // The start point's move and adsorption counters restart from zero for the next use of the
        // same point.
        if (this.startPoint != null) {
            this.startPoint.setMoveCount(0);
            this.startPoint.setAdsorptionCount(0);
        }
    }

    public static void saveRemarks(NewPassengerPlaceAnOrderHelper helper, List list, boolean z, String str) {
        helper.saveRemarks(list, z, str);
    }

    public static void updateCouponPrice(NewPassengerPlaceAnOrderHelper helper, CouponRidePriceEntity couponRidePriceEntity) {
        helper.updatePriceView(couponRidePriceEntity);
    }

    private void applyPassengerBookTitle(TalreVexTypeEntity talreVexTypeEntity) {
        // The subtitle is applied only when the dynamic config provides one; takeOrderHelper must
        // already exist.
        if (!PatchProxy.proxy(new Object[]{talreVexTypeEntity}, this, changeQuickRedirect, false, 23608, new Class[]{TalreVexTypeEntity.class}, Void.TYPE).isSupported && DynamicCmsConfig.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
            this.takeOrderHelper.setPassengerDesc(DynamicCmsConfig.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
        }
    }

    public IPassengerSubmitInfoView getSubmitInfoView() {
        return this.submitInfoView;
    }

    public static void showRemarkDialog(NewPassengerPlaceAnOrderHelper helper, boolean z) {
        helper.showRemarkDialog(z);
    }

    public static int setOrderStatus(NewPassengerPlaceAnOrderHelper helper, int status) {
        helper.orderStatus = status;
        return status;
    }

    private boolean fillDefaultPassengers(QuickOrderInfo quickOrderInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 23620, new Class[]{QuickOrderInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Without a cross-city type nothing is filled and false is returned.
        if (this.talreVexType == null) {
            return false;
        }
        // Same rule as the plan-time default without the time check: an inner-city order with no
        // passengers of any kind becomes one adult.
        if (isInnerCityOrder() && quickOrderInfo != null && quickOrderInfo.getPassengerNumber() <= 0 && quickOrderInfo.getBabyNum() <= 0
                && quickOrderInfo.getJuniorNum() <= 0 && quickOrderInfo.getChildNum() <= 0) {
            quickOrderInfo.setPassengerNumber(1);
            quickOrderInfo.setAdultNum(1);
            return true;
        }
        return false;
    }

    public static int setHighWaySelect(NewPassengerPlaceAnOrderHelper helper, int value) {
        helper.highWaySelect = value;
        return value;
    }
}
