package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import app.abtest2.ConfigGrayChecker;
import app.carpool.placeorder.AcceptTimeLoader;
import app.config.dynamic.DynamicConfigManager;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.passenger.home.navigation.PoiNavigationReporter;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.util2.TalreVexTypeRequest;
import app.util2.ResourceUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the passenger order-placing state as public fields that the view, map and request code
 * read and write directly. Two defaults matter: acceptMore starts as true, and the contact strings
 * start empty rather than null.
 */
public class NewPassengerPlaceAnOrderHelper {

    public Activity activity;
    public boolean destroyed;
    public IPassengerSubmitInfoView submitInfoView;
    public NewSubmitInfoView submitInfoWidget;
    public MapHost dataModel;
    public HomeMapPanel animationController;
    public Handler handler;
    public String contactName = "";
    public String contactPhone = "";
    public String talreVexPhone = "";
    public int cityDisplayType;
    public String cityCode;
    public boolean acceptMore = true;
    public String bookingNote = "";
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public boolean isOrderPlaced;
    public boolean isFromHistory = false;
    public AlertDialog alertDialog;
    public PriceRangeResp priceRange;

    public boolean firstPriceRequest = true;
    public TalreVexTypeEntity talreVexType;
    public TalreVexTypeRequest.DelegatingTalreVexCallback passengerCallback;
    public CouponRidePriceEntity couponPrice;
    public boolean pendingSubmit = false;
    public final PoiNavigationReporter routeHelper = new PoiNavigationReporter();
    public String pendingRouteHint;
    public AdEntity adEntity;
    public String emptyStateText = "";


    public CarpoolTakeOrderHelper takeOrderHelper;


    /**
     * Returns a new list on every call, so callers may change it freely. It holds six preset note
     * entries in a fixed order, and each entry has only its content set.
     */
    private List<BaseCommentEntity> buildCommentList() {
        // 订单备注的意思
        List<BaseCommentEntity> commentEntityList = new ArrayList<>();
        BaseCommentEntity pickUpEntity = new BaseCommentEntity();
        pickUpEntity.setContent("携带宠物，我会看管好");
        commentEntityList.add(pickUpEntity);

        BaseCommentEntity luggageEntity = new BaseCommentEntity();
        luggageEntity.setContent("有大件行李");
        commentEntityList.add(luggageEntity);

        BaseCommentEntity childEntity = new BaseCommentEntity();
        childEntity.setContent("有小孩同行");
        commentEntityList.add(childEntity);

        BaseCommentEntity oldEntity = new BaseCommentEntity();
        oldEntity.setContent("有老人同行");
        commentEntityList.add(oldEntity);

        BaseCommentEntity expectEntity = new BaseCommentEntity();
        expectEntity.setContent("有孕妇同行");
        commentEntityList.add(expectEntity);

        BaseCommentEntity femaleEntity = new BaseCommentEntity();
        femaleEntity.setContent("仅限同性车主");
        commentEntityList.add(femaleEntity);
        return commentEntityList;
    }

    /**
     * When isOrderPlanTwelve() holds, acceptMore is ignored. Otherwise acceptMore false always
     * gives 0. In every other case talreVexPhone "4" gives 0 and any other value gives 1.
     */
    private int getRideTypeCode() {
        if (isOrderPlanTwelve()) {
            if ("4".equals(talreVexPhone)) {
                return 0;
            }
            return 1;
        }
        return acceptMore ? ("4".equals(talreVexPhone) ? 0 : 1) : 0;
    }

    /**
     * Cross-city orders check contactName and all others check contactPhone. Both cases treat an
     * empty talreVexPhone or "0" as not chosen.
     */
    private boolean isTimeAndTypeValid() {
        if (isTalreVexOrder()) {
            return !TextHelper.isEmpty(contactName)
                    && !TextHelper.isEmpty(talreVexPhone)
                    && !"0".equals(talreVexPhone);
        } else {
            return !TextHelper.isEmpty(contactPhone)
                    && !TextHelper.isEmpty(talreVexPhone)
                    && !"0".equals(talreVexPhone);
        }
    }

    /**
     * Copies coupon and subsidy fields from couponPrice into priceRange in place. Nothing changes
     * when either object is null. Only eco ride types 1 and 2 also update the eco entity and the
     * "other" price block. subsidy_group_price is copied only at the top level.
     */
    private void applyCouponPrices() {
        // 合并油补钱的逻辑
        if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
            if (priceRange != null && couponPrice != null) {
                if (couponPrice.getOil_price_entity() != null) {
                    priceRange.setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                    priceRange.setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                    priceRange.setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                    priceRange.setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                    priceRange.setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                    priceRange.setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                    priceRange.setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                    priceRange.setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                    priceRange.setSubsidy_group_price(couponPrice.getOil_price_entity().getSubsidy_group_price());
                }
                // The eco block is copied only when both sides have one. Otherwise priceRange
                // keeps its earlier eco values.
                if (couponPrice.getEco_price_entity() != null && priceRange.getEco_price_entity() != null) {
                    priceRange.getEco_price_entity().setCoupon_price(couponPrice.getEco_price_entity().getCoupon_price());
                    priceRange.getEco_price_entity().setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                    priceRange.getEco_price_entity().setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                    priceRange.getEco_price_entity().setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                    priceRange.getEco_price_entity().setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                    priceRange.getEco_price_entity().setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                    priceRange.getEco_price_entity().setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                    priceRange.getEco_price_entity().setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
                }
                // The "other" block takes the same oil-entity values as the top level, so both
                // show the same coupon figures.
                if (priceRange.getOther() != null) {
                    priceRange.getOther().setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                    priceRange.getOther().setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                    priceRange.getOther().setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                    priceRange.getOther().setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                    priceRange.getOther().setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                    priceRange.getOther().setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                    priceRange.getOther().setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                    priceRange.getOther().setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                    if (priceRange.getOther().getEco_price_entity() != null) {
                        priceRange.getOther().getEco_price_entity().setCoupon_price(couponPrice.getEco_price_entity().getCoupon_price());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                        priceRange.getOther().getEco_price_entity().setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
                    }
                }
            }
        } else {
            if (priceRange != null && couponPrice != null && couponPrice.getOil_price_entity() != null) {
                priceRange.setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                priceRange.setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                priceRange.setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                priceRange.setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                priceRange.setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                priceRange.setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                priceRange.setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                priceRange.setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                priceRange.setSubsidy_group_price(couponPrice.getOil_price_entity().getSubsidy_group_price());
            }
        }
    }

    /**
     * This and the predicates below read priceRange and submitInfoView without a null check, so
     * both must be set before any of them is called.
     */
    private boolean isRideType3AndOrder4() {
        return priceRange.getRide_type() == 3
                && submitInfoView.getOrderType() == 4;
    }

    private boolean isRideType3AndOrder5WithOther() {
        return priceRange.getRide_type() == 3
                && submitInfoView.getOrderType() == 5 && priceRange.getOther() != null;
    }

    private boolean isHighwayFeeEnabled() {
        return talreVexType != null && talreVexType.getHighwayFeeGrayscale() == 1;
    }

    private boolean isNonCarpoolOrderType4() {
        return priceRange.getRide_type() != 3
                && submitInfoView.getOrderType() == 4;
    }

    private boolean isNonCarpoolOrderType4WithOther() {
        return priceRange.getRide_type() != 3
                && submitInfoView.getOrderType() == 4 && priceRange.getOther() != null;
    }

    private boolean isNewInterCardStyle() {
        return DynamicConfigManager.getInstance().getConfig().getPassengerBook_interCardStyleNew() == 1;
    }

    /**
     * Parses the chosen time (contactName for cross-city, contactPhone otherwise) as
     * yyyyMMddHHmmss and measures it in minutes from now. For example, a difference of 480000 ms
     * gives 480000/1000/60 = 8 minutes. Integer division drops the remainder, so 8 min 59 s also
     * counts as 8.
     */
    private void showOrderTimeDialog() {
        String timeSetting;
        if (isTalreVexOrder()) {
            timeSetting = contactName;
        } else {
            timeSetting = contactPhone;
        }
        long timeSettingMinutes = TimeUtils.parseMillisEnUs(timeSetting, "yyyyMMddHHmmss");
        long currentTimeMinutes = TimeUtils.truncateToMinute(TimeUtils.currentMillis());
        timeSettingMinutes = (int) ((timeSettingMinutes - currentTimeMinutes) / 1000 / 60);
        // Without a talreVexType the upper bound falls back to 30 minutes.
        int inTimeOrderScope = talreVexType != null ? talreVexType.getInTimeOrderScope() : 30;
        // Both bounds are inclusive, so 5 minutes and exactly the scope are accepted. A time
        // outside the range resets the contacts and skips the accept-time request.
        if (timeSettingMinutes < 5 || timeSettingMinutes > (inTimeOrderScope)) {
            resetContacts();
            return;
        }

        AcceptTimeLoader loader = new AcceptTimeLoader(activity, startPoint, endPoint,
                "1", timeSetting, "","", (start, end) -> {
                    showStartPointInfo(start, "");
                }
        );
        loader.requestAcceptTime();
    }

    private boolean isTimeWindowForced() {
        return talreVexType != null && talreVexType.getTime_window_force() != 0;
    }

    private void requestPriceIfTimeValid() {
        // The whole check is skipped unless this gray switch is on, and then no state changes.
        if (!ConfigGrayChecker.isOnTheWayDrvsEnabled()) {
            return;
        }
        String contactTime;
        if (isTalreVexOrder()) {
            contactTime = contactName;
        } else {
            contactTime = contactPhone;
        }
        long contactTimeMillis = TimeUtils.parseMillisEnUs(contactTime, "yyyyMMddHHmmss");
        long currentTimeMillis = TimeUtils.truncateToMinute(TimeUtils.currentMillis());
        // 当前选择时间与当前时间之间的差值（分钟）
        int timeConflictMinutes = (int) ((contactTimeMillis - currentTimeMillis) / 1000 / 60);
        // The check is strictly greater than the threshold, which is 30 minutes for cross-city and
        // 40 otherwise. A 31-minute gap loads drivers for a cross-city order, but the same gap on
        // a same-city order shows the empty state.
        if (timeConflictMinutes > (isTalreVexOrder() ? 30 : 40)) {
            if (startPoint != null && endPoint != null) {
                // "1" marks a cross-city query and "2" any other.
                loadDriverCount(startPoint.getLongitude(), startPoint.getLatitude(), endPoint.getLongitude(), endPoint.getLatitude(), parseTimeToMillis(contactTime), isTalreVexOrder() ? "1" : "2");
            } else {
                // Missing points fall back to the same empty-state text as a time that is too
                // near, and the route hint is cleared.
                showStartPointInfo(emptyStateText, "");
                pendingRouteHint = "";
            }
        } else {
            showStartPointInfo(emptyStateText, "");
            pendingRouteHint = "";
        }
    }

    private void loadTalreVexType() {
        // A cached talreVexType skips the network call and goes straight to the price request
        // with talreVexPhone.
        if (talreVexType != null) {
            requestFreeRidePrice(false, talreVexPhone);
            return;
        }
        if (passengerCallback != null) {
            // Detaches the previous callback's delegate, so that callback no longer forwards
            // anything once a newer request replaces it.
            passengerCallback.setDelegate((TalreVexTypeRequest.TalreVexTypeCallback) null);
        }
        passengerCallback = new TalreVexTypeRequest.DelegatingTalreVexCallback(new TalreVexTypeRequest.NoOpTalreVexCallback() {
            @Override
            public void onSuccess(TalreVexTypeEntity entity) {
                if (entity != null) {
                    // The type is applied and pushed into the take-order helper before the price
                    // request. This way the request runs after the new type is in place.
                    applyTalreVexType(NewPassengerPlaceAnOrderHelper.this, entity);
                    NewPassengerPlaceAnOrderHelper helper = NewPassengerPlaceAnOrderHelper.this;
                    setTalreVexEntity(helper, getTalreVexType(helper));
                    getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this)
                            .setTalreVexType(getTalreVexType(NewPassengerPlaceAnOrderHelper.this));
                    getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).refreshTalreVex();
                    NewPassengerPlaceAnOrderHelper priceHelper = NewPassengerPlaceAnOrderHelper.this;
                    priceHelper.requestFreeRidePrice(false, getPriceText(priceHelper));
                } else {
                    String errorMessage = ResourceUtil.getInstance().getString(R.string.net_server_error_message);
                    getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showStatusMessage(-1, errorMessage);
                    getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                String errorMessage = ResourceUtil.getInstance().getString(R.string.net_server_error_message);
                // Falls back to the generic server message when the response carries none. The
                // server's own code is passed through.
                if (!TextUtils.isEmpty(entity.getMessage())) {
                    errorMessage = entity.getMessage();
                }
                getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showStatusMessage(entity.getCode(), errorMessage);
                getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
            }

            @Override
            public void onNetError(Exception ex) {
                // Network failures use a separate default message and code -1. All three failure
                // paths make the ad visible again.
                String errorMessage = ResourceUtil.getInstance().getString(R.string.net_error_message_default);
                getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).showStatusMessage(-1, errorMessage);
                getPassengerModel(NewPassengerPlaceAnOrderHelper.this).setAdVisible(true);
            }
        });
        TalreVexTypeRequest.requestTalreVexType(startPoint, endPoint, passengerCallback);
    }

    /**
     * Reports the guide for the current start and end points, whatever values they hold now.
     */
    private void refreshRouteInfo() {
        routeHelper.reportPassengerGuide(startPoint, endPoint);
    }

}
