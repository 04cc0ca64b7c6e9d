package com.belralor.booking.newpassengerhome.hepler;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;

import app.xlog.AppLogger;
import app.home.view.MapHost;
import app.net.RestNetClient;
import app.order.passenger.callback.RideOrderView;
import app.shared.common.tools.CipherUtils;
import app.util2.DateUtils2;
import app.util2.NumberFormatUtil;
import app.analytics.order.PassengerSfcTracker;
import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.analytics.events.ApiConfig;
import java.util.List;
import java.util.Map;

/**
 * Places a carpool order from the new passenger home page.
 */
@Instrumented
public class NewPassengerPlaceAnOrderHelper {
    public IPassengerSubmitInfoView submitInfoView;
    public String cityName;
    public String cityCode;
    public NewSubmitInfoView submitInfoWidget;
    public List<BaseCommentEntity> commentList;

    public String markerClickEvent = "marker_click";
    public MapHost dataModel;

    public String startCity = "";
    public String contactName = "";
    public String contactPhone = "";
    public String reasonText = "";
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public String talreVexName = "";
    public boolean acceptMore = true;
    public String bookingNote = "";
    public TalreVexTypeEntity talreVexType;
    public boolean isFromHistory = false;
    public boolean firstPriceRequest = true;
    public int selectedIndex;
    public String remarkSummary = "";
    public boolean isOrderPlaced;
    public boolean isAdjustEnabled;
    /**
     * Callbacks from the order panel.
     */
    public RideOrderView orderViewCallback = new RideOrderView() {
        // Returns 0 with no cross-city type, so the URL always gets 0 or 1 and never fails on
        // null.
        private int plan13Flag() {
            if (NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) == null) {
                return 0;
            }
            return NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getOrder_plan() == 13 ? 1 : 0;
        }

        private int plan12Flag() {
            if (NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) == null) {
                return 0;
            }
            return NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getOrder_plan() == 12 ? 1 : 0;
        }

        @Override
        public void onPriceDetailClick(boolean sp, float cashback, boolean cosy, boolean p13Global, int ecoType) {
            NewPassengerPlaceAnOrderHelper helper = NewPassengerPlaceAnOrderHelper.this;
            // Without a price range there is nothing to show, so the click is dropped. Otherwise
            // the current range is kept as the last one before the page is built.
            if (NewPassengerPlaceAnOrderHelper.getPriceRange(helper) != null) {
                NewPassengerPlaceAnOrderHelper.setLastPriceRange(helper, NewPassengerPlaceAnOrderHelper.getPriceRange(helper));
            } else {
                return;
            }

            // ecoType 1 shows the eco price entity nested in the range. Any other value uses the
            // range itself.
            PriceRangeResp priceRange = ecoType == 1
                    ? NewPassengerPlaceAnOrderHelper.getPriceRange(helper).getEco_price_entity()
                    : NewPassengerPlaceAnOrderHelper.getPriceRange(helper);
            // The bonus counts only when the usable flag is exactly 1, otherwise it is sent as
            // 0.00.
            float bonusPrice = priceRange.getIs_bonus_usable() == 1 ? priceRange.getBonus_price() : 0.0f;
            // Cosy takes priority over sp, and single is the fallback. The coupon, subsidy and
            // price blocks below use the same order.
            String adjustPricePart = cosy ? priceRange.getAdj_price_part_cosy() :
                    sp ? priceRange.getAdj_price_part_suggest() : priceRange.getAdj_price_part_single();

            String couponPriceStr;
            String subsidyPriceStr;

            if (!p13Global) {
                if (cosy) {
                    couponPriceStr = String.format("%.2f", priceRange.getCoupon_price_cosy());
                    subsidyPriceStr = NumberFormatUtil.format(priceRange.getSubsidy_cosy_price());
                } else if (sp) {
                    couponPriceStr = String.format("%.2f", priceRange.getCoupon_price_multi());
                    subsidyPriceStr = NumberFormatUtil.format(priceRange.getSubsidy_multi_price());
                } else {
                    couponPriceStr = String.format("%.2f", priceRange.getCoupon_price_single());
                    subsidyPriceStr = NumberFormatUtil.format(priceRange.getSubsidy_single_price());
                }
            } else if (!NewPassengerPlaceAnOrderHelper.checkDriverMatched(helper)
                    && !NewPassengerPlaceAnOrderHelper.checkCancelled(helper)) {
                couponPriceStr = String.format("%.2f", priceRange.getCoupon_price());
                subsidyPriceStr = NumberFormatUtil.format(priceRange.getSubsidy_suggest_price());
            } else {
                couponPriceStr = String.format("%.2f", priceRange.getOther().getCoupon_price());
                subsidyPriceStr = NumberFormatUtil.format(priceRange.getSubsidy_single_price());
            }

            String transferPrice;
            String distancePrice;
            String priceStr;
            int ridePriceType;
            if (cosy) {
                transferPrice = priceRange.getTransfer_price_cosy();
                distancePrice = priceRange.getDistance_price_cosy();
                // cosy_fen is in fen and is divided by 100 to get yuan, so 1234 becomes "12.34".
                priceStr = String.format("%.2f", priceRange.getCosy_fen() / 100.f);
                // ridePriceType is 3 for cosy, 2 for sp and 1 for single, and is reported to the
                // tracker below.
                ridePriceType = 3;
            } else if (sp) {
                transferPrice = p13Global ? priceRange.getTransfer_price() : priceRange.getTransfer_price_multi();
                distancePrice = p13Global ? priceRange.getDistance_price() : priceRange.getDistance_price_multi();
                priceStr = String.format("%.2f", priceRange.getSuggest_price());
                // After a driver match or a cancel, p13Global replaces all three values with those
                // of the "other" entity. It does this in both the sp and the single branch.
                if (p13Global && (NewPassengerPlaceAnOrderHelper.checkCancelled(helper)
                        || NewPassengerPlaceAnOrderHelper.checkDriverMatched(helper))) {
                    transferPrice = priceRange.getOther().getTransfer_price();
                    distancePrice = priceRange.getOther().getDistance_price();
                    priceStr = String.format("%.2f", priceRange.getOther().getSuggest_price());
                }

                ridePriceType = 2;
            } else {
                transferPrice = p13Global ? priceRange.getTransfer_price() : priceRange.getTransfer_price_single();
                distancePrice = p13Global ? priceRange.getDistance_price() : priceRange.getDistance_price_single();
                priceStr = String.format("%.2f", priceRange.getSuggest_price());
                if (p13Global && (NewPassengerPlaceAnOrderHelper.checkCancelled(helper)
                        || NewPassengerPlaceAnOrderHelper.checkDriverMatched(helper))) {
                    transferPrice = priceRange.getOther().getTransfer_price();
                    distancePrice = priceRange.getOther().getDistance_price();
                    priceStr = String.format("%.2f", priceRange.getOther().getSuggest_price());
                }

                ridePriceType = 1;
            }

            // The start and end points must be non-null here, because their coordinates are read
            // with no check. ride_type is 3 for a cross-city order and 7 otherwise. tip_price is
            // always 0.
            final String url = new StringBuilder(ApiConfig.buildWebUrl("web-public-carpoolprice/?" +
                    "isdriver=false&ismulti=" + sp +
                    "&ride_type=" + (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 3 : 7) +
                    "&cid=" + UserManager.getCid() +
                    "&suggest_price=" + priceStr +
                    "&coupon_price=" + couponPriceStr +
                    "&tip_price=" + 0 +
                    "&multi_price=" + String.format("%.2f", priceRange.getMulti_price()) +
                    "&entry_type=1" +
                    "&single_price=" + String.format("%.2f", priceRange.getSingle_price()) +
                    "&bonus_price=" + String.format("%.2f", bonusPrice) +
                    "&transfer_price=" + transferPrice +
                    "&distance_price=" + distancePrice +
                    "&person_number=" + NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this)))
                    .append("&fixed_price_ride=").append(priceRange.getEnable_fixed_price())
                    .append("&lon=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&lat=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&endlon=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&endlat=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&webviewBar=true")
                    .toString();
            StringBuilder builder = new StringBuilder(url);
            // show_distance_meters is always present, falling back to distance_meters when the
            // display value is empty.
            if (!TextUtils.isEmpty(priceRange.getShow_distance_meters())) {
                builder.append("&show_distance_meters=").append(priceRange.getShow_distance_meters());
            } else {
                builder.append("&show_distance_meters=").append(priceRange.getDistance_meters());
            }

            if (!TextUtils.isEmpty(priceRange.getBase_distance())) {
                builder.append("&base_distance=").append(priceRange.getBase_distance());
            }

            // With no cross-city type the page gets 0.
            builder.append("&cross_city_type=").append(NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) != null ?
                    NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);

            // departureTime is added only for a cross-city order with a time set. The time is
            // parsed from yyyyMMddHHmmss into epoch milliseconds.
            if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()
                    && !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this))) {
                builder.append("&departureTime=" + TimeUtils.parseMillis(
                        NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
            }
            // stop_carpool is 1 only for order plan 12. isFixedPrice is 1 only for plan 13 when sp
            // is chosen. Both are 0 when no cross-city type exists.
            builder.append("&stop_carpool=").append(plan12Flag());
            builder.append("&isFixedPrice=").append(sp ? plan13Flag() : 0);
            builder.append("&is_baitiao=").append(priceRange.getJd_baitiao() == 1);
            builder.append("&cashback=").append(NumberFormatUtil.format(cashback));

            // isComfort is sent only when sp and cosy are both true.
            if (sp && cosy) {
                builder.append("&isComfort=").append(1);
            }
            builder.append("&eco_ride_type=").append(ecoType);
            // The refund amount, in fen, is sent only for eco type 2.
            if (ecoType == 2) {
                builder.append("&refund_eco_price_fen=").append(NewPassengerPlaceAnOrderHelper.getRefundEcoPriceFen(NewPassengerPlaceAnOrderHelper.this));
            }

            if (!TextUtils.isEmpty(adjustPricePart)) {
                builder.append("&adj_price_part=").append(adjustPricePart);
            }
            if (!TextUtils.isEmpty(priceRange.getAdj_start_time())) {
                builder.append("&adj_start_time=").append(priceRange.getAdj_start_time());
            }
            if (!TextUtils.isEmpty(priceRange.getAdj_end_time())) {
                builder.append("&adj_end_time=").append(priceRange.getAdj_end_time());
            }
            if (!TextUtils.isEmpty(subsidyPriceStr)) {
                builder.append("&subsidy_suggest_price=").append(subsidyPriceStr);
            }

            WebviewActivity.openWebPage((Context) NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                    builder.toString(), "", false, false, false);
            // The second value is 1 for p13Global and 2 otherwise. The third is the ridePriceType
            // chosen above.
            PassengerSfcTracker.trackPriceDetailClick(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                    (p13Global ? 1 : 2), ridePriceType, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(),
                    NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_click_about_price", (Map) null);
        }

        @Override
        public void onPeopleNumberClick(int type) {
            // The selected index is stored before the picker opens, so the picker's result applies
            // to this option.
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, type);
            NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this)
                    .showPassengerPicker(true, NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this), 2);
            AppLogger.debug("PassengerPlaceAnOrderHelper", "select people number");

            // The second value is 1 for cross-city and 2 for local, the same encoding the other
            // trackers use.
            if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()) {
                PassengerSfcTracker.trackOptionClick(2, 1, NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            } else {
                PassengerSfcTracker.trackOptionClick(2, 2, NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            }

            // The selection is tracked only when the form can already be submitted.
            if (NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this)) {
                PassengerSfcTracker.trackPeopleNumberSelected(type, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2,
                        NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }

        @Override
        public void reportOptionClick(int type) {
            PassengerSfcTracker.trackOptionReported(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                    type, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2,
                    NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
        }

        @Override
        public void onSubmitClick(int count) {
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, count);
            // Any open alert dialog is dismissed and dropped before submitting, so no stale dialog
            // stays on screen during the new request.
            if (NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this).dismiss();
                NewPassengerPlaceAnOrderHelper.setAlertDialog(NewPassengerPlaceAnOrderHelper.this, (AlertDialog) null);
            }
            // This overload always submits with verification not passed.
            NewPassengerPlaceAnOrderHelper.this.submitOrder(false, false);
        }

        @Override
        public void onTimeClick(int index) {
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, index);
            NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).showInterCityTime(true,
                    false,
                    true,
                    NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this),
                    NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this));
            AppLogger.debug("PassengerPlaceAnOrderHelper", "select time");
            if (NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this)) {
                // The first value is true for a local order, the inverse of isTalreVexOrder.
                PassengerSfcTracker.trackTimeSelected(!NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(), index,
                        NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }

        @Override
        public void onSubmitClick(int index, boolean isVerificationPass) {
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, index);
            if (NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this).dismiss();
                NewPassengerPlaceAnOrderHelper.setAlertDialog(NewPassengerPlaceAnOrderHelper.this, (AlertDialog) null);
            }
            NewPassengerPlaceAnOrderHelper.this.submitOrder(false, isVerificationPass);
        }

        @Override
        public void onRideModeSelected(int mode) {
            NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setRideMode(mode);
        }

        @Override
        public boolean canSubmit() {
            return NewPassengerPlaceAnOrderHelper.this.isReadyToSubmit();
        }

        @Override
        public void refresh() {
            // The map helper may be absent, and then refresh does nothing.
            if (NewPassengerPlaceAnOrderHelper.getMapHelper(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getMapHelper(NewPassengerPlaceAnOrderHelper.this).refreshMap();
            }
        }

        @Override
        public TalreVexTypeEntity getTalreVexType() {
            return NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void resetState() {
            NewPassengerPlaceAnOrderHelper.resetForm(NewPassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void showRequestResult(RequestRideResp requestRideResp) {
            // The dialog is dismissed even when the response is null. Only a non-null response is
            // applied.
            if (NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getAlertDialog(NewPassengerPlaceAnOrderHelper.this).dismiss();
                NewPassengerPlaceAnOrderHelper.setAlertDialog(NewPassengerPlaceAnOrderHelper.this, (AlertDialog) null);
            }

            if (requestRideResp != null) {
                NewPassengerPlaceAnOrderHelper.applyRideResp(NewPassengerPlaceAnOrderHelper.this, requestRideResp);
            }
        }

        @Override
        public void onGroupPriceDetailClick() {
            // The group view reads the current range only, and unlike onPriceDetailClick it does
            // not store it as the last range.
            PriceRangeResp priceRangeResp = NewPassengerPlaceAnOrderHelper.getPriceRange(NewPassengerPlaceAnOrderHelper.this);
            if (priceRangeResp != null) {
                float bonusPrice = priceRangeResp.getIs_bonus_usable() == 1 ? priceRangeResp.getBonus_price() : 0.0f;
                String adjustPricePart = priceRangeResp.getAdj_price_part_group();
                String couponPriceStr = String.format("%.2f", priceRangeResp.getCoupon_price_group());
                String subsidyPriceStr = NumberFormatUtil.format(priceRangeResp.getSubsidy_group_price());
                String transferPrice = priceRangeResp.getTransfer_price_group();
                String distancePrice = priceRangeResp.getDistance_price_group();
                // group_fen is in fen, so 2500 becomes "25.00".
                String priceStr = String.format("%.2f", priceRangeResp.getGroup_fen() / 100.f);
                // ismulti is always true for a group ride.
                String url = new StringBuilder(ApiConfig.buildWebUrl("web-public-carpoolprice/?" +
                        "isdriver=false&ismulti=true&ride_type=" + (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 3 : 7) +
                        "&cid=" + UserManager.getCid() +
                        "&suggest_price=" + priceStr +
                        "&coupon_price=" + couponPriceStr +
                        "&tip_price=" + 0 +
                        "&multi_price=" + String.format("%.2f", priceRangeResp.getMulti_price()) +
                        "&entry_type=1" +
                        "&single_price=" + String.format("%.2f", priceRangeResp.getSingle_price()) +
                        "&bonus_price=" + String.format("%.2f", bonusPrice) +
                        "&transfer_price=" + transferPrice +
                        "&distance_price=" + distancePrice +
                        "&person_number=" + NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this)))
                        .append("&fixed_price_ride=").append(priceRangeResp.getEnable_fixed_price())
                        .append("&lon=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                        .append("&lat=").append(NewPassengerPlaceAnOrderHelper.getStartPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                        .append("&endlon=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLongitude())
                        .append("&endlat=").append(NewPassengerPlaceAnOrderHelper.getEndPoint(NewPassengerPlaceAnOrderHelper.this).getLatitude())
                        .append("&webviewBar=true")
                        .toString();
                StringBuilder builder = new StringBuilder(url);
                if (!TextUtils.isEmpty(priceRangeResp.getShow_distance_meters())) {
                    builder.append("&show_distance_meters=").append(priceRangeResp.getShow_distance_meters());
                } else {
                    builder.append("&show_distance_meters=").append(priceRangeResp.getDistance_meters());
                }

                if (!TextUtils.isEmpty(priceRangeResp.getBase_distance())) {
                    builder.append("&base_distance=").append(priceRangeResp.getBase_distance());
                }

                builder.append("&cross_city_type=").append(NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) != null ?
                        NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);

                if (NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder()
                        && !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this))) {
                    builder.append("&departureTime=" + TimeUtils.parseMillis(
                            NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
                }
                // A group ride is sent with stop_carpool 0, isFixedPrice 0, cashback 0 and eco
                // type 1, whatever the cross-city plan.
                builder.append("&stop_carpool=").append(0);
                builder.append("&isFixedPrice=").append(0);
                builder.append("&is_baitiao=").append(priceRangeResp.getJd_baitiao() == 1);
                builder.append("&cashback=").append(NumberFormatUtil.format(0.0F));
                builder.append("&eco_ride_type=").append(1);

                if (!TextUtils.isEmpty(adjustPricePart)) {
                    builder.append("&adj_price_part=").append(adjustPricePart);
                }
                if (!TextUtils.isEmpty(priceRangeResp.getAdj_start_time())) {
                    builder.append("&adj_start_time=").append(priceRangeResp.getAdj_start_time());
                }
                if (!TextUtils.isEmpty(priceRangeResp.getAdj_end_time())) {
                    builder.append("&adj_end_time=").append(priceRangeResp.getAdj_end_time());
                }
                if (!TextUtils.isEmpty(subsidyPriceStr)) {
                    builder.append("&subsidy_suggest_price=").append(subsidyPriceStr);
                }

                WebviewActivity.openWebPage((Context) NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this),
                        builder.toString(), "", false, false, false);
                // This is reported as a non-p13Global ride with price type 3, the same values a
                // cosy click sends.
                PassengerSfcTracker.trackPriceDetailClick(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                        2, 3, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder(),
                        NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
                RestNetClient.getInstance().reportTrack("T_ckd_carpool_passenger_click_about_price", (Map) null);
            }
        }

        @Override
        public void onRemarkSelected(int type, boolean isNew) {
            NewPassengerPlaceAnOrderHelper.setSelectedIndex(NewPassengerPlaceAnOrderHelper.this, type);
            NewPassengerPlaceAnOrderHelper.this.loadRemarkList(isNew);

            PassengerSfcTracker.trackRemarkSelected(NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this),
                    type, NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2,
                    NewPassengerPlaceAnOrderHelper.this.getPartOrderType());
        }

        @Override
        public void updateToggleState(boolean sp, boolean local, boolean web) {
            // The acceptance flag is stored first. The take-order helper is updated only if it
            // exists.
            NewPassengerPlaceAnOrderHelper.setIsPriceAccepted(NewPassengerPlaceAnOrderHelper.this, sp);
            if (NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this) != null) {
                NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setAcceptMore(sp);
            }
            // local asks for the people number view to be redrawn with the current and maximum
            // counts.
            if (local) {
                NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setPeopleNumber(
                        NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.getMaxPeopleNumber(NewPassengerPlaceAnOrderHelper.this),
                        NewPassengerPlaceAnOrderHelper.this.isOrderPlanTwelve());
            }
            // The time type is tracked only when the web flag is set and the form is valid or its
            // submit is enabled.
            if (web && (NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).isInputValid() ||
                    NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).isSubmitEnabled())) {
                int index;
                // Maps the selected order type to the reported time type
                switch (NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).getOrderType()) {
                    case 1:
                        index = 3;
                        break;
                    case 2:
                    case 5:
                        index = 2;
                        break;
                    case 3:
                    case 4:
                        index = 1;
                        break;
                    // Order types without a mapping are reported as 0.
                    default:
                        index = 0;
                        break;
                }

                PassengerSfcTracker.trackTimeTypeClick(index,
                        NewPassengerPlaceAnOrderHelper.checkCanSubmit(NewPassengerPlaceAnOrderHelper.this) ? 2 : 1,
                        NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder() ? 1 : 2);
            }
            // Runs last, so the submit info reflects the acceptance flag and people number set
            // above.
            NewPassengerPlaceAnOrderHelper.refreshSubmitInfo(NewPassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void onViewClick(View view) {
            // fillType is 1 only when three things hold. The key field is filled: the departure
            // time for cross_city_type 1, the start city otherwise. The people number is
            // non-empty. The people number is not "0". Otherwise it is 0.
            int fillType = !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this) != null
                    && NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getCross_city_type() == 1
                    ? NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this)
                    : NewPassengerPlaceAnOrderHelper.getStartCity(NewPassengerPlaceAnOrderHelper.this))
                    && !TextUtils.isEmpty(NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this))
                    && !"0".equals(NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this)) ? 1 : 0;

            // The first value is 1 when no number has been entered yet, 2 when one exists. The
            // second is 1 for an unfilled form and 2 for a filled one.
            PassengerSfcTracker.trackVicariousCallClick(
                    TextHelper.isEmpty((CharSequence) NewPassengerPlaceAnOrderHelper.getVicariousPhone(NewPassengerPlaceAnOrderHelper.this)) ? 1 : 2,
                    fillType == 0 ? 1 : 2);
            RideVicariousCallDialog dialog = new RideVicariousCallDialog(view);
            dialog.setShowNoChangeButton(true);
            dialog.setBtClickListener(new RideVicariousCallDialog.OnButtonClickListener() {
                @Override
                public void onNoChangeClicked() {
                    // Clears both stored forms of the number and the shown number, and un-greys
                    // help-ride, undoing everything set in onSuccess.
                    NewPassengerPlaceAnOrderHelper.setVicariousPhoneReplaceable(NewPassengerPlaceAnOrderHelper.this, "");
                    NewPassengerPlaceAnOrderHelper.setVicariousPhone(NewPassengerPlaceAnOrderHelper.this, "");
                    NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setVicariousPhone("");
                    NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setHelpRideGray(false);
                }

                @Override
                public void onConfirmClicked(@NonNull String number) {
                    // The number is sent encrypted with the same key used below for the stored
                    // copy. The helper's state changes only after the check succeeds.
                    NewPassengerPlaceAnOrderHelper.getPhoneCheckCase(NewPassengerPlaceAnOrderHelper.this).execute(
                            new CarpoolPhoneCheckParam(UserManager.getCid(), CipherUtils.encrypt(number, "bShORr6y6EQ=")),
                            new CustomCallBack<BaseEntity>() {
                                @Override
                                public void onSuccess(BaseEntity baseEntity) {
                                    // The check passed, so the number is stored twice: encrypted
                                    // as the replaceable value, and plain for display. The
                                    // help-ride control is greyed while a number is set.
                                    RideVicariousCallDialog.savePhoneNumber(number);
                                    NewPassengerPlaceAnOrderHelper.setVicariousPhoneReplaceable(NewPassengerPlaceAnOrderHelper.this,
                                            CipherUtils.encrypt(number, "bShORr6y6EQ="));
                                    NewPassengerPlaceAnOrderHelper.setVicariousPhone(NewPassengerPlaceAnOrderHelper.this, number);
                                    NewPassengerPlaceAnOrderHelper.getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setVicariousPhone(number);
                                    NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).setHelpRideGray(true);
                                    boolean talreVex = NewPassengerPlaceAnOrderHelper.this.isTalreVexOrder();
                                    // Allowed booking range in days; stays 0 without a time config
                                    long preDays = 0L;
                                    long startTime;
                                    if (talreVex) {
                                        // A cross-city order takes its start from the cross-city
                                        // departure time, a local order from the local departure
                                        // time. Each branch reads a different interval from the
                                        // same time config.
                                        startTime = DateUtils2.parseCompactDateTimeMillis(
                                                NewPassengerPlaceAnOrderHelper.getDepartureTime(NewPassengerPlaceAnOrderHelper.this));
                                        if (NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this) != null) {
                                            preDays = NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this)
                                                    .getHelp_ride_inner_time_interval();
                                        }
                                    } else {
                                        startTime = DateUtils2.parseCompactDateTimeMillis(
                                                NewPassengerPlaceAnOrderHelper.getLocalDepartureTime(NewPassengerPlaceAnOrderHelper.this));
                                        if (NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this) != null) {
                                            preDays = NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this)
                                                    .getHelp_ride_inter_time_interval();
                                        }
                                    }
                                    // Compares whole minutes until departure with the allowed
                                    // range in minutes. With preDays 2 the limit is 2 * 24 * 60 =
                                    // 2880; a start 50 hours ahead is 3000 minutes and is
                                    // rejected. Integer division truncates, so 2880 minutes and 59
                                    // seconds still passes. With preDays 0, any future start is
                                    // rejected, and a past start gives a negative value and
                                    // passes.
                                    if ((startTime - System.currentTimeMillis()) / 1000L / 60L > preDays * 24L * 60L) {
                                        ToastUtil.showToast("请重新选择出发时间，代人叫车仅支持预约48小时内的行程");
                                        // Clears the chosen times and reopens the time picker so a
                                        // new time inside the range must be picked. The departure
                                        // time shown is then refreshed.
                                        NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).clearTimes();
                                        NewPassengerPlaceAnOrderHelper.getTakeOrderHelper(NewPassengerPlaceAnOrderHelper.this).showInterCityTime(true,
                                                false,
                                                true,
                                                NewPassengerPlaceAnOrderHelper.getPeopleNumber(NewPassengerPlaceAnOrderHelper.this),
                                                NewPassengerPlaceAnOrderHelper.getInterTimeConfig(NewPassengerPlaceAnOrderHelper.this));
                                        NewPassengerPlaceAnOrderHelper.refreshDepartureTime(NewPassengerPlaceAnOrderHelper.this);
                                    }
                                }

                                @Override
                                public void onFail(BaseEntity entity) {
                                    // On failure the server message is toasted only when an entity
                                    // came back. Errors are ignored, so the previous number stays
                                    // in force.
                                    if (entity != null) {
                                        ToastUtil.showToast(entity.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                }

                @Override
                public void onCancelClicked(@NonNull View view, @NonNull RideVicariousCallDialog dialog) {
                }
            });
            // The activity must be an AppCompatActivity, because the dialog needs its support
            // fragment manager.
            dialog.show(((AppCompatActivity) NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this))
                    .getSupportFragmentManager(), "RideVicariousCallDialog");
        }
    };
    public Handler handler;
    public CarpoolTakeOrderHelper takeOrderHelper;
    public AlertDialog alertDialog;
    public LatLng latLng;
    public DiDaMapView mapView;
}
