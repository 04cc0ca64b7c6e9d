package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MoneyFormatter;
import java.util.List;

import carpool.order.CarpoolPricePresenter;
import app.report.AppLogger;
import passenger.view.MapHost;
import passenger.view.FreeRideSubmitCallback;
import app.tracking.OrderEventTracker2;

/**
 * 打车下单
 */
public class PassengerPlaceAnOrderHelper {
    /**
     * 重新选择时间
     */
    public static final int CODE_RESELECT_TIME = 1557;
    public static final int CODE_TIME_CONFLICT = 5061;
    public AdEntity adEntity;
    public int applyPlaceMode;
    public boolean isBookingGroup;
    public InterTimeConfigEntity interTimeConfig;
    public LatLng startLatLng;
    public MapPointEntity startPoint;
    public LatLng endLatLng;
    public MapPointEntity endPoint;
    public MapHost mapCallBack;
    public DiDaMapView mapView;
    public String driverCountText;
    public DDMap ddMap;
    public int lastSelectedType;
    public List<View> viewList;
    public String cityName;
    public String cityCode;
    public int partOrderType = 3;
    public int endMarkerType = 4;
    public String ecoPrice = "";
    public String ecoSingleCarpoolPrice = "";
    public String highwayFeeText = "";
    public String carpoolText = "";
    public String endPlaceName = "";
    public String lastBottomText = "";
    public String talreVexStartTime = "";
    public int orderCountFlag = 0;
    public int refundEcoPriceFen = 0;
    public boolean placeOrderEnabled = true;
    public boolean isAfterCancelPush = false;
    public boolean isMultiSelected = false;
    public Object pendingDialog = null;
    public String departureCity = "";
    public String arrivalCity = "";
    public String departureDistrict = "";
    public String arrivalDistrict = "";
    public boolean isInterCityOrder = false;
    public boolean cityPriceFlag = false;
    public boolean isOrderSubmitted = false;
    public int adultCount = 0;
    public int infantCount = 0;
    public final GuidePointRouter carpoolTakeOrderHelper = new GuidePointRouter();
    public CarpoolPricePresenter couponPriceView;
    public Activity activity;
    public IPassengerSubmitInfoView passengerSubmitInfoView;
    public SubmitInfoView submitInfoView;
    public Handler handler;
    public CarpoolTakeOrderHelper takeOrderHelper;
    public FreeRideSubmitCallback applyPlaceListener = new FreeRideSubmitCallback() {

        @Override
        public void onRideRequested(RequestRideResp requestRideEntity) {
            if (PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this).dismiss();
                PassengerPlaceAnOrderHelper.setDialog(PassengerPlaceAnOrderHelper.this, null);
            }
            if (requestRideEntity != null) {
                PassengerPlaceAnOrderHelper.handleRequestRide(PassengerPlaceAnOrderHelper.this, requestRideEntity);
            }
        }

        @Override
        public void onRemarksClick(int applyPlaceMode, boolean isGroupBooking) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            PassengerPlaceAnOrderHelper.this.setBookingGroup(isGroupBooking);
            OrderEventTracker2.traceSetOrderRemarksClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), applyPlaceMode, PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2, PassengerPlaceAnOrderHelper.this.getPartOrderType());
        }


        @Override
        public TalreVexTypeEntity getTalreVex() {
            return PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void onPassengerNumberClick(int applyPlaceMode) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).showPassengerDialog(true, PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this), 2);
            AppLogger.instance.info("PassengerPlaceAnOrderHelper", "select people number");
            if (PassengerPlaceAnOrderHelper.this.isTalreVex()) {
                OrderEventTracker2.tracePassengerShow(2, 1, PassengerPlaceAnOrderHelper.this.getPartOrderType());
            } else {
                OrderEventTracker2.tracePassengerShow(2, 2, PassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
            if (PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this)) {
                OrderEventTracker2.traceSetOrderPassengerSetClick(applyPlaceMode, (PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2), PassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }


        @Override
        public void onSubmitStateChanged(boolean canSubmit, boolean isLastAddress, boolean isHandClick) {
            PassengerPlaceAnOrderHelper.setPlaceOrderEnabled(PassengerPlaceAnOrderHelper.this, canSubmit);
            if (PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setAcceptMore2(canSubmit);
            }
            if (isLastAddress) {
                PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setPeopleNumber(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.isPlaceOrderEnabled(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.this.isPriceEstimate());
            }
            if (isHandClick && (PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).isLoading() || PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).isChecked())) {
                int orderType = 0;
                switch (PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).getOrderType()) {
                    case 1:
                        orderType = 3;
                        break;
                    case 2:
                        orderType = 2;
                        break;
                    case 3:
                        orderType = 1;
                        break;
                    case 4:
                        orderType = 1;
                        break;
                    case 5:
                        orderType = 2;
                        break;
                }
                OrderEventTracker2.traceSetOrderAfterPriceTypeClick(orderType, (PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this) ? 2 : 1), (PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2));
            }
            PassengerPlaceAnOrderHelper.resetTakeOrder(PassengerPlaceAnOrderHelper.this);

        }

        @Override
        public void onSubmitClick(int applyPlaceMode) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            if (PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this).dismiss();
                PassengerPlaceAnOrderHelper.setDialog(PassengerPlaceAnOrderHelper.this, null);
            }
            PassengerPlaceAnOrderHelper.this.updateDialogState(false, false);

        }

        @Override
        public void onBookingGroupSubmitClick(int applyPlaceMode, boolean isBookingGroup) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            if (PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this) != null) {
                PassengerPlaceAnOrderHelper.getDialog(PassengerPlaceAnOrderHelper.this).dismiss();
                PassengerPlaceAnOrderHelper.setDialog(PassengerPlaceAnOrderHelper.this, null);
            }
            PassengerPlaceAnOrderHelper.this.updateDialogState(false, isBookingGroup);

        }

        @Override
        public void onPriceDetailClick(boolean isNormalMulti, float cashBackMoney, boolean isComfortStyle, boolean isExpressSelected, int ecoRideType) {
            if (PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this) == null) {
                return;
            }
            PassengerPlaceAnOrderHelper.applyPriceRange(PassengerPlaceAnOrderHelper.this, PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this));
            PriceRangeResp selectedPrice = ecoRideType == 1
                    ? PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getEco_price_entity() : PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this);
            float bonusPrice = selectedPrice.getIs_bonus_usable() == 1 ? selectedPrice.getBonus_price() : 0f;
            String adjPriceAf = isComfortStyle ? selectedPrice.getAdj_price_part_cosy() :
                    (isNormalMulti ? selectedPrice.getAdj_price_part_suggest() : selectedPrice.getAdj_price_part_single());
            String couponPrice, cashBackPrice;

            if (!isExpressSelected) {
                if (isComfortStyle) {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price_cosy());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_cosy_price());
                } else if (isNormalMulti) {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price_multi());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_multi_price());
                } else {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price_single());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_single_price());
                }
            } else {
                if (!PassengerPlaceAnOrderHelper.isTimeSelectable(PassengerPlaceAnOrderHelper.this) && !PassengerPlaceAnOrderHelper.isRouteReady(PassengerPlaceAnOrderHelper.this)) {
                    couponPrice = String.format("%.2f", selectedPrice.getCoupon_price());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getSubsidy_suggest_price());
                } else {
                    couponPrice = String.format("%.2f", selectedPrice.getOther().getCoupon_price());
                    cashBackPrice = MoneyFormatter.formatFenAsYuanInt(selectedPrice.getOther().getSubsidy_suggest_price());
                }
            }

            String transferPrice, distancePrice, suggestPrice;
            int rideTypeCode = 1;

            if (isComfortStyle) {
                transferPrice = selectedPrice.getTransfer_price_cosy();
                distancePrice = selectedPrice.getDistance_price_cosy();
                suggestPrice = String.format("%.2f", (float) selectedPrice.getCosy_fen() / 100);
                rideTypeCode = 3;
            } else if (isNormalMulti) {
                transferPrice = isExpressSelected ? selectedPrice.getTransfer_price() : selectedPrice.getTransfer_price_multi();
                distancePrice = isExpressSelected ? selectedPrice.getDistance_price() : selectedPrice.getDistance_price_multi();
                suggestPrice = String.format("%.2f", (float) selectedPrice.getSuggest_price());
                rideTypeCode = 2;
                if (isExpressSelected && (PassengerPlaceAnOrderHelper.isRouteReady(PassengerPlaceAnOrderHelper.this) || PassengerPlaceAnOrderHelper.isTimeSelectable(PassengerPlaceAnOrderHelper.this))) {
                    transferPrice = selectedPrice.getOther().getTransfer_price();
                    distancePrice = selectedPrice.getOther().getDistance_price();
                    suggestPrice = String.format("%.2f", selectedPrice.getOther().getSuggest_price());
                }
            } else {
                transferPrice = isExpressSelected ? selectedPrice.getTransfer_price() : selectedPrice.getTransfer_price_single();
                distancePrice = isExpressSelected ? selectedPrice.getDistance_price() : selectedPrice.getDistance_price_single();
                suggestPrice = String.format("%.2f", (float) selectedPrice.getSuggest_price());
                rideTypeCode = 1;
                if (isExpressSelected && (PassengerPlaceAnOrderHelper.isRouteReady(PassengerPlaceAnOrderHelper.this) || PassengerPlaceAnOrderHelper.isTimeSelectable(PassengerPlaceAnOrderHelper.this))) {
                    transferPrice = selectedPrice.getOther().getTransfer_price();
                    distancePrice = selectedPrice.getOther().getDistance_price();
                    suggestPrice = String.format("%.2f", selectedPrice.getOther().getSuggest_price());
                }
            }

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(AppConfig.getH5Url(
                    new StringBuilder()
                            .append("web-public-carpoolprice/?isdriver=false")
                            .append("&ismulti=").append(isNormalMulti)
                            .append("&ride_type=").append(PassengerPlaceAnOrderHelper.this.isTalreVex() ? 3 : 7)
                            .append("&cid=").append(UserManager.getCid())
                            .append("&suggest_price=").append(suggestPrice)
                            .append("&coupon_price=").append(couponPrice)
                            .append("&tip_price=").append(0)
                            .append("&multi_price=").append(String.format("%.2f", selectedPrice.getMulti_price()))
                            .append("&entry_type=1")
                            .append("&single_price=").append(String.format("%.2f", selectedPrice.getSingle_price()))
                            .append("&bonus_price=").append(String.format("%.2f", bonusPrice))
                            .append("&transfer_price=").append(transferPrice)
                            .append("&distance_price=").append(distancePrice)
                            .append("&person_number=").append(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this))
                            .toString())
            )
                    .append("&fixed_price_ride=").append(selectedPrice.getEnable_fixed_price())
                    .append("&lon=").append(PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&lat=").append(PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&endlon=").append(PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLongitude())
                    .append("&endlat=").append(PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLatitude())
                    .append("&webviewBar=true");

            if (!TextUtils.isEmpty(selectedPrice.getShow_distance_meters())) {
                urlBuilder.append("&show_distance_meters=");
                urlBuilder.append(selectedPrice.getShow_distance_meters());
            } else {
                urlBuilder.append("&show_distance_meters=");
                urlBuilder.append(selectedPrice.getDistance_meters());
            }

            if (!TextUtils.isEmpty(selectedPrice.getBase_distance())) {
                urlBuilder.append("&base_distance=");
                urlBuilder.append(selectedPrice.getBase_distance());
            }

            urlBuilder.append("&cross_city_type=");
            urlBuilder.append(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) != null ? PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);

            if (PassengerPlaceAnOrderHelper.this.isTalreVex() && !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this))) {
                urlBuilder.append("&departureTime=").append(TimeFormatUtils.parseToMillis(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
            }

            urlBuilder.append("&stop_carpool=").append(stopCarpoolFlag());
            urlBuilder.append("&isFixedPrice=").append(isNormalMulti ? fixedPriceFlag() : 0);
            urlBuilder.append("&is_baitiao=").append(selectedPrice.getJd_baitiao() == 1);
            urlBuilder.append("&cashback=").append(MoneyFormatter.formatYuanFloat(cashBackMoney));

            if (isNormalMulti && isComfortStyle) {
                urlBuilder.append("&isComfort=").append(1);
            }

            urlBuilder.append("&eco_ride_type=").append(ecoRideType);

            if (ecoRideType == 2) {
                urlBuilder.append("&refund_eco_price_fen=").append(PassengerPlaceAnOrderHelper.getConflictCount(PassengerPlaceAnOrderHelper.this));
            }

            if (!TextUtils.isEmpty(adjPriceAf)) {
                urlBuilder.append("&adj_price_part=").append(adjPriceAf);
            }

            if (!TextUtils.isEmpty(selectedPrice.getAdj_start_time())) {
                urlBuilder.append("&adj_start_time=").append(selectedPrice.getAdj_start_time());
            }

            if (!TextUtils.isEmpty(selectedPrice.getAdj_end_time())) {
                urlBuilder.append("&adj_end_time=").append(selectedPrice.getAdj_end_time());
            }

            if (!TextUtils.isEmpty(cashBackPrice)) {
                urlBuilder.append("&subsidy_suggest_price=").append(cashBackPrice);
            }

            WebviewActivity.openWebview(PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this), urlBuilder.toString(), "", false, false, false);
            OrderEventTracker2.tracePriceDetailClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), isExpressSelected ? 1 : 2, rideTypeCode, PassengerPlaceAnOrderHelper.this.isTalreVex(), PassengerPlaceAnOrderHelper.this.getPartOrderType());
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_click_about_price");
        }

        public final int fixedPriceFlag() {
            if (PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) == null) return 0;
            return PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getOrder_plan() == 13 ? 1 : 0;
        }

        public final int stopCarpoolFlag() {
            if (PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) == null) return 0;
            return PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getOrder_plan() == 12 ? 1 : 0;
        }

        @Override
        public boolean isEnabled() {
            return PassengerPlaceAnOrderHelper.this.isEnabled();
        }

        @Override
        public void onInsuranceClick(int type) {
            OrderEventTracker2.traceSetOrderInsuranceClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), type, PassengerPlaceAnOrderHelper.this.isTalreVex() ? 1 : 2, PassengerPlaceAnOrderHelper.this.getPartOrderType());
        }

        @Override
        public void onPriceRefresh() {
            PassengerPlaceAnOrderHelper.refreshPriceView(PassengerPlaceAnOrderHelper.this);
        }

        @Override
        public void onRelease() {

        }

        @Override
        public void onPlanSelected(int plantype) {
            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setPlanType(plantype);
        }

        @Override
        public void onVicariousCallClick(View view) {
            int lastAddress = !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) != null && PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getCross_city_type() == 1 ? PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this) : PassengerPlaceAnOrderHelper.getEcoPrice(PassengerPlaceAnOrderHelper.this))
                    && !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this))
                    && !"0".equals(PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this)) ? 1 : 0;
            OrderEventTracker2.traceOtherPassengerClick(StringUtils.isEmpty(PassengerPlaceAnOrderHelper.getSelectedTime(PassengerPlaceAnOrderHelper.this)) ? 1 : 2, lastAddress == 0 ? 1 : 2);
            RideVicariousCallDialog vicariousCallDialog = new RideVicariousCallDialog(view);
            vicariousCallDialog.setFromTakeOrder(true);
            vicariousCallDialog.setOnBtClickListener(new RideVicariousCallDialog.OnBtClickListener() {
                @Override
                public void onClear() {
                    PassengerPlaceAnOrderHelper.setLastTimeStr(PassengerPlaceAnOrderHelper.this, "");
                    PassengerPlaceAnOrderHelper.setSelectedTime(PassengerPlaceAnOrderHelper.this, "");
                    PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setHelpRide(false);
                    PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setVicariousPhone("");
                }

                @Override
                public void onClick(@NonNull View view, @NonNull RideVicariousCallDialog dialog) {

                }

                @Override
                public void onConfirm(@NonNull String mobile) {
                    PassengerPlaceAnOrderHelper.getPhoneCheckCase(PassengerPlaceAnOrderHelper.this).execute(new CarpoolPhoneCheckParam(UserManager.getCid(), CryptoUtils.desEncrypt(mobile, "DES_KEY_PLACEHOLDER")), new CustomCallBack<BaseEntity>() {
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onFail(BaseEntity errorEntity) {
                            if (errorEntity != null) {
                                ToastUtil.showToastText(errorEntity.getMessage());
                            }
                        }

                        @Override
                        public void onSuccess(BaseEntity result) {
                            RideVicariousCallDialog.savePhones(mobile);
                            PassengerPlaceAnOrderHelper.setLastTimeStr(PassengerPlaceAnOrderHelper.this, CryptoUtils.desEncrypt(mobile, "DES_KEY_PLACEHOLDER"));
                            PassengerPlaceAnOrderHelper.setSelectedTime(PassengerPlaceAnOrderHelper.this, mobile);
                            PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).setVicariousPhone(mobile);
                            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).setHelpRide(true);
                            // 校验代人选定的时间
                            long startTimeStamp;
                            int intervalHour;
                            if (PassengerPlaceAnOrderHelper.this.isTalreVex()) {
                                startTimeStamp = DateUtils2.parseTimestampMillis(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this));
                                intervalHour = PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this).getHelp_ride_inner_time_interval();
                            } else {
                                startTimeStamp = DateUtils2.parseTimestampMillis(PassengerPlaceAnOrderHelper.getStartTime(PassengerPlaceAnOrderHelper.this));
                                intervalHour = PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this).getHelp_ride_inter_time_interval();
                            }
                            long offsetMinutes = intervalHour * 24L * 60L;
                            long diffMinutes = (startTimeStamp - System.currentTimeMillis()) / 1000 / 60;
                            if (diffMinutes > offsetMinutes) {
                                ToastUtil.showToastText("请重新选择出发时间，代人叫车仅支持预约48小时内的行程");
                                PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).clearPlanTimes();
                                PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).showTimeDialogReselect(true, false, true, PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this));
                                PassengerPlaceAnOrderHelper.clearCarpoolState(PassengerPlaceAnOrderHelper.this);
                            }
                        }
                    });
                }
            });
            vicariousCallDialog.show(((AppCompatActivity) PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this)).getSupportFragmentManager(), "RideVicariousCallDialog");

        }

        @Override
        public void onDepartureTimeClick(int applyPlaceMode) {
            PassengerPlaceAnOrderHelper.setSelectedType(PassengerPlaceAnOrderHelper.this, applyPlaceMode);
            PassengerPlaceAnOrderHelper.getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).showTimeDialogReselect(true, false, true, PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this), PassengerPlaceAnOrderHelper.getInterTimeConfig(PassengerPlaceAnOrderHelper.this));

            AppLogger.instance.info("PassengerPlaceAnOrderHelper", "select time");
            if (PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this)) {
                OrderEventTracker2.traceSetOrderResetDepartureTimeClick(!PassengerPlaceAnOrderHelper.this.isTalreVex(), applyPlaceMode, PassengerPlaceAnOrderHelper.this.getPartOrderType());
            }
        }

        @Override
        public void onGroupPriceDetailClick() {
            if (PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this) != null) {
                float bonus_price = 0;
                if (PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getIs_bonus_usable() == 1)//红包可用
                {
                    bonus_price = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getBonus_price();
                }
                String adj_price_part = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_price_part_group();
                String coupon_price = String.format("%.2f", PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getCoupon_price_group());
                String subsidySuggestPrice = MoneyFormatter.formatFenAsYuanInt(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getSubsidy_group_price());
                String transfer_price = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getTransfer_price_group();
                String distance_price = PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getDistance_price_group();
                String suggest_price = String.format("%.2f", (float) PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getGroup_fen() / 100);

                StringBuilder baseurl = new StringBuilder();

                baseurl
                        .append(AppConfig.getH5Url("web-public-carpoolprice/?isdriver=false&ismulti=true&ride_type=" + (PassengerPlaceAnOrderHelper.this.isTalreVex() ? 3 : 7) + "&cid=" + UserManager.getCid() + "&suggest_price=" + suggest_price + "&coupon_price=" + coupon_price + "&tip_price=" + 0 + "&multi_price=" + String.format("%.2f", PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getMulti_price()) + "&entry_type=1" + "&single_price=" + String.format("%.2f", PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getSingle_price()) + "&bonus_price=" + String.format("%.2f", bonus_price) + "&transfer_price=" + transfer_price + "&distance_price=" + distance_price + "&person_number=" + PassengerPlaceAnOrderHelper.getStartAddressText(PassengerPlaceAnOrderHelper.this)));


                baseurl.append("&fixed_price_ride=" + PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getEnable_fixed_price());
                baseurl.append("&lon=" + PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLongitude());
                baseurl.append("&lat=" + PassengerPlaceAnOrderHelper.getStartPoint(PassengerPlaceAnOrderHelper.this).getLatitude());
                baseurl.append("&endlon=" + PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLongitude());
                baseurl.append("&endlat=" + PassengerPlaceAnOrderHelper.getEndPoint(PassengerPlaceAnOrderHelper.this).getLatitude());
                baseurl.append("&webviewBar=true");
                //增加里程数
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getShow_distance_meters())) {
                    baseurl.append("&show_distance_meters=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getShow_distance_meters());
                } else {
                    baseurl.append("&show_distance_meters=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getDistance_meters());
                }
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getBase_distance())) {
                    baseurl.append("&base_distance=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getBase_distance());
                }
                baseurl.append("&cross_city_type=");
                baseurl.append(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this) != null ? PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this).getCross_city_type() : 0);
                if (PassengerPlaceAnOrderHelper.this.isTalreVex() && !TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this))) {
                    baseurl.append("&departureTime=" + TimeFormatUtils.parseToMillis(PassengerPlaceAnOrderHelper.getEstimatePrice(PassengerPlaceAnOrderHelper.this), "yyyyMMddHHmmss"));
                }
                baseurl.append("&stop_carpool=");
                baseurl.append(0);
                baseurl.append("&isFixedPrice=");
                baseurl.append(0);
                baseurl.append("&is_baitiao=");
                baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getJd_baitiao() == 1);
                baseurl.append("&cashback=");
                baseurl.append(MoneyFormatter.formatYuanFloat(0.0F));
                baseurl.append("&eco_ride_type=");
                baseurl.append(1);

                if (!TextUtils.isEmpty(adj_price_part)) {
                    baseurl.append("&adj_price_part=");
                    baseurl.append(adj_price_part);
                }
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_start_time())) {
                    baseurl.append("&adj_start_time=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_start_time());
                }
                if (!TextUtils.isEmpty(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_end_time())) {
                    baseurl.append("&adj_end_time=");
                    baseurl.append(PassengerPlaceAnOrderHelper.getPriceRange(PassengerPlaceAnOrderHelper.this).getAdj_end_time());
                }
                if (!TextUtils.isEmpty(subsidySuggestPrice)) {
                    baseurl.append("&subsidy_suggest_price=");
                    baseurl.append(subsidySuggestPrice);
                }

                WebviewActivity.openWebview(PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this), baseurl.toString(), "", false, false, false);
                OrderEventTracker2.tracePriceDetailClick(PassengerPlaceAnOrderHelper.isCarpoolAvailable(PassengerPlaceAnOrderHelper.this), 2, 3, PassengerPlaceAnOrderHelper.this.isTalreVex(), PassengerPlaceAnOrderHelper.this.getPartOrderType());
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_click_about_price");
            }
        }
    };
}
