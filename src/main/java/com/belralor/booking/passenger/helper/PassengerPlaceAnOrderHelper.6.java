package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.HighwayFeeSubsidyDialog;
import com.belralor.booking.dialog.SelectHighwayPayDialog;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.RideArrowSpan;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.belralor.booking.utils.LiveDataBus;
import passenger.view.MapHost;
import app.tracking.PassengerRouteTracker;
import app.ui.CmsConfigCache;
import app.ui.SpannableTextBuilder;

/**
 * Shared mutable state and actions for the passenger order page: points, prices, remarks and the
 * highway fee and remark dialogs. Fields are public and written directly by other classes.
 */
public class PassengerPlaceAnOrderHelper {

    public DiDaMapView mapView;
    public Handler handler;

    public LatLng startLatLng;//起点经纬度
    public LatLng endLatLng;//终点经纬度

    public String customRemark;

    public Activity activity;

    public MapHost mapCallBack;

    public boolean isPlaceOrderEnabled = true;
    public boolean isBookingGroup;

    public List<Map<String, Object>> extraParams = new ArrayList<>();

    /**
     * 起点poi信息实体
     */
    public MapPointEntity startPoint;
    /**
     * 终点poi信息实体
     */
    public MapPointEntity endPoint;

    public TalreVexTypeEntity talreVexType;
    public int priceType;

    public PriceRangeResp priceRange;

    public IPassengerSubmitInfoView passengerSubmitInfoView;
    public CarpoolTakeOrderHelper takeOrderHelper;

    public static final int REQUEST_CODE_PLACE = 1006;
    public static final int REQUEST_CODE_ROUTE = 1007;
    public static final int CODE_RESELECT_TIME = 1557;
    public static final int CODE_NO_CAR = 1527;
    public static final int CODE_PRICE_WARNING = 1759;
    public static final int CODE_TIME_CONFLICT = 5061;

    public String cityCode;

    public List<BaseCommentEntity> commentList;
    public static final int MAX_PEOPLE_NUMBER = 6;

    public String summaryText = "";
    public String talreVexStartTime = "";
    public String ecoPrice = "";
    public String highwayFeeText = "";
    public String carpoolText = "";
    public String departureTimeText = "";

    public int adultNumber = 0;
    public int juniorNumber = 0;
    public int babyNumber = 0;

    public boolean isInterCityOrder = false;
    /**
     * Stays -1 until an order mode is set, and is passed as-is to both remark screens.
     */
    public int orderMode = -1;
    public boolean remarkEnabled = false;
    public LatLng currentLatLng;
    public LatLng endRawLatLng;
    public String driverCountText ;
    public String departureCity = "";
    public String arrivalCity = "";
    public String arrivalDistrict = "";
    public int highwayPayType = 0;
    public SubmitInfoView submitInfoView;

    public CouponRidePriceEntity couponRidePrice;


    /**
     * 判断乘客端订单类型，返回 0 或 1
     */
    public final int getOrderTypeCode() {
        if(isPriceEstimate()){
            // Price-estimate and place-order modes share one rule: 0 when departureTimeText is
            // exactly "4", otherwise 1. When neither mode applies the result is always 0.
            return "4".equals(departureTimeText) ? 0 : 1;
        }else if(isPlaceOrderEnabled){
            return "4".equals(departureTimeText) ? 0 : 1;
        }else{
            return 0;
        }
    }


    public void setStartPoint(MapPointEntity selectCityEntity) {
        this.startPoint = selectCityEntity;
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    /**
     * Needs a non-null passengerSubmitInfoView.
     */
    public void setLocationStatus(int status) {
        passengerSubmitInfoView.setLocationStatus(status);
    }

    /**
     * 判断人数是否有效
     */
    public final boolean isPeopleNumberValid() {
        // Both kinds of ride need departureTimeText to be non-empty and not "0". Cross-city rides
        // also need talreVexStartTime, and other rides need ecoPrice, so "0" or "" for
        // departureTimeText is always invalid.
        return isTalreVex()
                ? !(StringUtils.isEmpty(talreVexStartTime) || StringUtils.isEmpty(departureTimeText) || "0".equals(departureTimeText))
                : !(StringUtils.isEmpty(ecoPrice) || StringUtils.isEmpty(departureTimeText) || "0".equals(departureTimeText));
    }


    /**
     * 城际/快车类型改变后，人数选择UI需处理
     */
    public void onTalreVexTypeChanged(TalreVexTypeEntity talreVexType) {
        // Returns when there is no stored type yet, so the first call never refreshes the view.
        // This method only compares types and never stores the new one.
        if (passengerSubmitInfoView == null || talreVexType == null || this.talreVexType == null) {
            return;
        }
        if (talreVexType.getCross_city_type() != this.talreVexType.getCross_city_type()) {
            // Passes "" unless departureTimeText is all digits: "2" passes through, while "2a"
            // becomes "".
            passengerSubmitInfoView.setPeopleNumber(
                    StringUtils.isEmpty(departureTimeText)
                            || !TextUtils.isDigitsOnly(departureTimeText) ? ""
                            : departureTimeText,
                    isPlaceOrderEnabled,
                    isPriceEstimate());
        }
    }

    public IPassengerSubmitInfoView getSubmitInfoView() {
        return passengerSubmitInfoView;
    }

    public final void showPeopleNumberSubTitle(TalreVexTypeEntity talreVexTypeEntity) {
        // The title is set only when the configured subtitle text is non-null.
        if (CmsConfigCache.instance.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
            takeOrderHelper.setTitle(CmsConfigCache.instance.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
        }
    }

    public int getPartOrderType() {
        // Returns -1 when no submit view is attached.
        return passengerSubmitInfoView != null
                ? passengerSubmitInfoView.getPartOrderType() : -1;
    }

    public void setToLocationVisible(boolean isVisible) {
        if (passengerSubmitInfoView != null) {
            passengerSubmitInfoView.setToLocationIsVisible(isVisible);
        }
    }


    // 0:普通 1:猜测 2:历史 3:热门 4:推荐
    public final int getPointType(MapPointEntity pointEntity) {
        // Checks run in priority order, so a point flagged both as guess and as history gives 1.
        // Null maps to 0, the same as an ordinary point.
        if (pointEntity == null) {
            return 0;
        }
        if (pointEntity.getIs_guess() == 1) {
            return 1;
        }
        if (pointEntity.getIs_history() == 1) {
            return 2;
        }
        if (pointEntity.isHotPoi()) {
            return 3;
        }
        if (pointEntity.isRecommend()) {
            return 4;
        }
        return 0;
    }

    public final void showHighwayFeeDialog(boolean isGroupOrder) {
        int showType = 0;
        if (talreVexType != null) {
            if (isPlaceOrderEnabled) {
                // The configured fee type is 1-based and the dialog index 0-based: type 3 gives
                // showType 2, and 0 or any negative value gives 0. Share-pay or single-pay type is
                // chosen by isPlaceOrderEnabled.
                showType = talreVexType.getSharePayHighwayFeeType() <= 0 ? 0 : talreVexType.getSharePayHighwayFeeType() - 1;
            } else {
                showType = talreVexType.getSinglePayHighwayFeeType() <= 0 ? 0 : talreVexType.getSinglePayHighwayFeeType() - 1;
            }
        }
        // A group order ignores the cross-city fee type. It resets the current choice and always
        // opens with showType 2.
        if (isGroupOrder) {
            resetHighwayFeeSelection();
            showType = 2;
        }
        int highwaySubsidyMoney = 0;
        String highwaySubsidyButtonTip = "";
        // Without subsidy info, the dialog gets 0 and "".
        if (talreVexType != null && talreVexType.getHighwaySubsidyInfo() != null) {
            highwaySubsidyMoney = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyMoney();
            highwaySubsidyButtonTip = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
        }
        SelectHighwayPayDialog dialog = SelectHighwayPayDialog.newInstance(new SelectHighwayPayDialog.PaySelectListener() {
            @Override
            public void onPaySelected(int position) {
                setSelectedPosition(PassengerPlaceAnOrderHelper.this, position);
                String text = PassengerHintText.getHighwayFeeText(getSelectedPosition(PassengerPlaceAnOrderHelper.this));
                // Stops when the remark already holds this fee text, so repeated picks do not
                // prepend it twice. The reset, the fee update and both tracking calls below are
                // skipped in that case. An empty text also returns here, because every string
                // contains the empty string.
                if (getRemarkContent(PassengerPlaceAnOrderHelper.this).contains(text)){
                    return;
                }
                if (!TextUtils.isEmpty(text)) {
                    // Prepends the fee text with a full-width semicolon, so text "A" and remark
                    // "B" become "A；B".
                    setRemarkContent(PassengerPlaceAnOrderHelper.this, text + "；" + getRemarkContent(PassengerPlaceAnOrderHelper.this));
                }
                resetRemarkText(PassengerPlaceAnOrderHelper.this);
                updateFeeAndRemark(false, isGroupOrder);
                HashMap<String, Object> map = new HashMap<>();
                map.put("fee", getSelectedPosition(PassengerPlaceAnOrderHelper.this));
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_click_high_speed_fee", map);
                // The position is sent 1-based, and the route type is sent as 1 for cross-city and
                // 2 otherwise.
                PassengerRouteTracker.instance.trackHighSpeedFeeClick(
                        1,
                        isTalreVex() ? 1 : 2,
                        position + 1,
                        isSubmitEnabled(PassengerPlaceAnOrderHelper.this)
                                ? getTalreVexType(PassengerPlaceAnOrderHelper.this).getSharePayHighwayFeeType()
                                : getTalreVexType(PassengerPlaceAnOrderHelper.this).getSinglePayHighwayFeeType());
            }
        }, showType, highwayPayType, highwaySubsidyMoney, highwaySubsidyButtonTip, isTalreVex());
        // The driver option is hidden for group orders.
        dialog.setDriverVisibility(isGroupOrder ? View.GONE : View.VISIBLE);
        // The current activity must be an AppCompatActivity for this cast.
        dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "SelectHighwayPayDialog");
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_high_speed_fee_view");
        PassengerRouteTracker.instance.trackHighSpeedFeeShowWithRoutes(1,isTalreVex() ? 1 : 2, extraParams,isFromCarpoolPage(),isPlaceOrderEnabled?talreVexType.getSharePayHighwayFeeType():talreVexType.getSinglePayHighwayFeeType());
    }

    public String getHighwayFeeRemark() {
        return departureCity;
    }

    public final void showHighwaySubsidyDialog(){
        if (talreVexType != null) {
            // The subsidy dialog appears only when getHighwayPop is 1. Discount and cap fall back
            // to "" and 0 without subsidy info.
            if (talreVexType.getHighwayPop() == 1) {
                String highwaySubsidyDiscount = "";
                int highwaySubsidyCap = 0;
                if (talreVexType.getHighwaySubsidyInfo() != null) {
                    highwaySubsidyDiscount = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyDiscount();
                    highwaySubsidyCap = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyCap();
                }
                HighwayFeeSubsidyDialog dialog = new HighwayFeeSubsidyDialog(highwaySubsidyDiscount, highwaySubsidyCap);
                // activity must be a BaseActivity for this cast.
                dialog.show(((BaseActivity) activity).getSupportFragmentManager(), "HighwayFeeSubsidyDialog");
                AdTrackUtil.onEvent(activity, "qckd_sfc_passenger_toll_fee_subsidy_pop_show");
            }
        }
    }

    /**
     * 构建 > 箭头样式的spannable
     */
    public final SpannableString buildArrowSpannable(String text) {
        // Returns null when the application context is absent, so callers must handle a null
        // result.
        if (DiDaApplicationLike.context == null) {
            return null;
        }
        // Two spaces are appended and the arrow span covers only the last one, leaving one space
        // before the arrow. For "abc" the span covers index 4 to 5 of "abc  ".
        String position = text + "  ";
        SpannableString spannableString = new SpannableString(position);
        RideArrowSpan rideArrowSpan = new RideArrowSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12);
        spannableString.setSpan(rideArrowSpan, position.length() - 1, position.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Redraws the markers with an empty count, so the driver-count line is not filled in.
     */
    public void resetDriverCount() {
        updateStartPointMarkers("");
    }

    public View getSubmitView() {
        // Needs a non-null passengerSubmitInfoView.
        return passengerSubmitInfoView.getView();
    }

    public void updateStartPointMarkers(String driverCountText) {
        // Without both points nothing changes and old markers stay. If a converted coordinate is
        // null, markers are already cleared and nothing is redrawn.
        if (startPoint == null || endPoint == null) {
            return;
        }
        clearRouteMarkers();
        this.driverCountText = driverCountText;
        startLatLng = startPoint.newGetDDLatLng();
        endLatLng = endPoint.newGetDDLatLng();
        if (startLatLng == null || endLatLng == null) {
            return;
        }
        currentLatLng = startPoint.getDDLatLng();
        endRawLatLng = endPoint.getDDLatLng();
        double lngDiff = Math.abs(startLatLng.lng - endLatLng.lng);
        double latDiff = Math.abs(startLatLng.lat - endLatLng.lat);
        // 起终点纬度差很小时，起点标记按水平样式摆放
        boolean nearVertical = latDiff < 0.023 && latDiff < lngDiff * 0.15;
        List<View> routeMarkerViews = createRouteMarkerViews(nearVertical);
        View rightLocationView = null;
        View rightLocationViewDown = null;
        // Both views are used only when at least two come back. With one or none, the horizontal
        // layout is inflated and rightLocationViewDown stays null.
        if (routeMarkerViews != null && routeMarkerViews.size() > 1) {
            rightLocationView = routeMarkerViews.get(0);
            rightLocationViewDown = routeMarkerViews.get(1);
        }
        if (rightLocationView == null) {
            rightLocationView = View.inflate(activity, R.layout.layout_select_start_point_right_horizontal, null);
        }
        TextView tvStart = rightLocationView.findViewById(R.id.tv_start);
        ImageView imageView = rightLocationView.findViewById(R.id.image_start);
        // The count line is filled only for a non-empty count. The badge update runs only when the
        // layout has the count view.
        if (!TextUtils.isEmpty(driverCountText)) {
            TextView tvDriverCount = rightLocationView.findViewById(R.id.tv_driver_cnt);
            if (tvDriverCount != null) {
                SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(activity);
                // Builds text such as "预计有" + "5位" + "顺路车主", with only the count part in the
                // highlight color.
                spannableTextBuilder.appendColored("预计有", activity.getResources().getColor(R.color.color_1C1F21));
                spannableTextBuilder.appendColored(driverCountText + "位", activity.getResources().getColor(R.color.color_FE5101));
                spannableTextBuilder.appendColored("顺路车主", activity.getResources().getColor(R.color.color_1C1F21));
                tvDriverCount.setText(spannableTextBuilder.getText());
                tvDriverCount.setVisibility(View.VISIBLE);
                updateStartPointBadge();
            }
        }
        bindStartPointView(imageView, CmsConfigCache.instance.getConfigImage().getPassengerBook_PointUrl().getimageUrl(), rightLocationView, rightLocationViewDown, tvStart, nearVertical);
    }

    public final void syncCouponPrice(){
        // For eco ride type 1 or 2, coupon and subsidy prices are copied to four targets: the top
        // level, its eco entity, "other" and other's eco entity. Every other type only refreshes
        // the top level. Each block runs only when both source and target are present; otherwise
        // the earlier values stay.
        if (talreVexType != null&&(talreVexType.getEco_ride_type() == 1||talreVexType.getEco_ride_type() == 2)) {
            if (priceRange != null&&couponRidePrice!=null){

                if (couponRidePrice.getOil_price_entity() != null){
                    priceRange.setCoupon_price(couponRidePrice.getOil_price_entity().getCoupon_price());
                    priceRange.setCoupon_price_multi(couponRidePrice.getOil_price_entity().getCoupon_price_multi());
                    priceRange.setCoupon_price_cosy(couponRidePrice.getOil_price_entity().getCoupon_price_cosy());
                    priceRange.setCoupon_price_single(couponRidePrice.getOil_price_entity().getCoupon_price_single());

                    priceRange.setSubsidy_suggest_price(couponRidePrice.getOil_price_entity().getSubsidy_suggest_price());
                    priceRange.setSubsidy_multi_price(couponRidePrice.getOil_price_entity().getSubsidy_multi_price());
                    priceRange.setSubsidy_cosy_price(couponRidePrice.getOil_price_entity().getSubsidy_cosy_price());
                    priceRange.setSubsidy_single_price(couponRidePrice.getOil_price_entity().getSubsidy_single_price());
                    // The group subsidy price is copied only at the top level, never into the eco
                    // or "other" entities.
                    priceRange.setSubsidy_group_price(couponRidePrice.getOil_price_entity().getSubsidy_group_price());
                }

                if (couponRidePrice.getEco_price_entity()!=null&&priceRange.getEco_price_entity()!=null){
                    priceRange.getEco_price_entity().setCoupon_price(couponRidePrice.getEco_price_entity().getCoupon_price());
                    priceRange.getEco_price_entity().setCoupon_price_multi(couponRidePrice.getEco_price_entity().getCoupon_price_multi());
                    priceRange.getEco_price_entity().setCoupon_price_cosy(couponRidePrice.getEco_price_entity().getCoupon_price_cosy());
                    priceRange.getEco_price_entity().setCoupon_price_single(couponRidePrice.getEco_price_entity().getCoupon_price_single());

                    priceRange.getEco_price_entity().setSubsidy_suggest_price(couponRidePrice.getEco_price_entity().getSubsidy_suggest_price());
                    priceRange.getEco_price_entity().setSubsidy_multi_price(couponRidePrice.getEco_price_entity().getSubsidy_multi_price());
                    priceRange.getEco_price_entity().setSubsidy_cosy_price(couponRidePrice.getEco_price_entity().getSubsidy_cosy_price());
                    priceRange.getEco_price_entity().setSubsidy_single_price(couponRidePrice.getEco_price_entity().getSubsidy_single_price());
                }

                if (priceRange.getOther()!=null){

                    if (couponRidePrice.getOil_price_entity() != null){
                        priceRange.getOther().setCoupon_price(couponRidePrice.getOil_price_entity().getCoupon_price());
                        priceRange.getOther().setCoupon_price_multi(couponRidePrice.getOil_price_entity().getCoupon_price_multi());
                        priceRange.getOther().setCoupon_price_cosy(couponRidePrice.getOil_price_entity().getCoupon_price_cosy());
                        priceRange.getOther().setCoupon_price_single(couponRidePrice.getOil_price_entity().getCoupon_price_single());

                        priceRange.getOther().setSubsidy_suggest_price(couponRidePrice.getOil_price_entity().getSubsidy_suggest_price());
                        priceRange.getOther().setSubsidy_multi_price(couponRidePrice.getOil_price_entity().getSubsidy_multi_price());
                        priceRange.getOther().setSubsidy_cosy_price(couponRidePrice.getOil_price_entity().getSubsidy_cosy_price());
                        priceRange.getOther().setSubsidy_single_price(couponRidePrice.getOil_price_entity().getSubsidy_single_price());
                    }

                    if (priceRange.getOther().getEco_price_entity()!=null&&couponRidePrice.getEco_price_entity()!=null){
                        priceRange.getOther().getEco_price_entity().setCoupon_price(couponRidePrice.getEco_price_entity().getCoupon_price());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_multi(couponRidePrice.getEco_price_entity().getCoupon_price_multi());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_cosy(couponRidePrice.getEco_price_entity().getCoupon_price_cosy());
                        priceRange.getOther().getEco_price_entity().setCoupon_price_single(couponRidePrice.getEco_price_entity().getCoupon_price_single());

                        priceRange.getOther().getEco_price_entity().setSubsidy_suggest_price(couponRidePrice.getEco_price_entity().getSubsidy_suggest_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_multi_price(couponRidePrice.getEco_price_entity().getSubsidy_multi_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_cosy_price(couponRidePrice.getEco_price_entity().getSubsidy_cosy_price());
                        priceRange.getOther().getEco_price_entity().setSubsidy_single_price(couponRidePrice.getEco_price_entity().getSubsidy_single_price());
                    }
                }


            }

            // Returning here keeps the eco path from also running the top-level copy below, which
            // would write the same oil prices a second time.
            return;
        }

        if (priceRange != null&&couponRidePrice!=null){
            if (couponRidePrice.getOil_price_entity() != null){
                priceRange.setCoupon_price(couponRidePrice.getOil_price_entity().getCoupon_price());
                priceRange.setCoupon_price_multi(couponRidePrice.getOil_price_entity().getCoupon_price_multi());
                priceRange.setCoupon_price_cosy(couponRidePrice.getOil_price_entity().getCoupon_price_cosy());
                priceRange.setCoupon_price_single(couponRidePrice.getOil_price_entity().getCoupon_price_single());
                priceRange.setSubsidy_suggest_price(couponRidePrice.getOil_price_entity().getSubsidy_suggest_price());
                priceRange.setSubsidy_multi_price(couponRidePrice.getOil_price_entity().getSubsidy_multi_price());
                priceRange.setSubsidy_cosy_price(couponRidePrice.getOil_price_entity().getSubsidy_cosy_price());
                priceRange.setSubsidy_single_price(couponRidePrice.getOil_price_entity().getSubsidy_single_price());
                priceRange.setSubsidy_group_price(couponRidePrice.getOil_price_entity().getSubsidy_group_price());
            }
        }
    }


    public final void showAddRemarksDialog(final boolean isGroupOrder) {
        // Does nothing without a start point, because both remark screens need its coordinates.
        if (startPoint == null){
            return;
        }
        prepareRemarkSubmit();
        // A config value of 1 opens the routed remarks page; any other value opens the dialog.
        if (DynamicConfigManager.getInstance().getConfig().getPassengerBook_RemarkNewStyleEnable() == 1) {
            // 城际为 3，市内为 7
            int type = isTalreVex() ? 3 : 7;
            String defaultRemark;
            if (isTalreVex()) {
                defaultRemark = talreVexStartTime;
            } else {
                defaultRemark = ecoPrice;
            }
            // A custom remark wins over the default, and the default is talreVexStartTime for
            // cross-city rides and ecoPrice otherwise.
            ThreshRouter.INSTANCE.openPassengerAddRemarks(
                    DiDaApplicationLike.getCurrentActivity(),
                    commentList,
                    type,
                    startPoint.getLongitude(),
                    startPoint.getLatitude(),
                    orderMode,
                    arrivalDistrict,
                    departureCity,
                    !TextUtils.isEmpty(customRemark) ? customRemark : defaultRemark,
                    "",
                    "",
                    isCarpoolScene() ? 1 : 0,
                    0,
                    0,
                    0,
                    0,
                    0,
                    1,
                    null);
        } else {
            AddRemarksDialog dialog = AddRemarksDialog.createWithArgs(
                    commentList,
                    isTalreVex() ? 3 : 7,
                    startPoint.getLongitude(),
                    startPoint.getLatitude(),
                    orderMode,
                    remarkEnabled,
                    isCarpoolScene());
            dialog.setConfirmCallback(new AddRemarksDialog.ConfirmCallback() {
                @Override
                public void onConfirm(int feeType, String remark, List<BaseCommentEntity> list) {
                    // arrivalCity takes the raw remark before any fee text is prepended to the
                    // remark content.
                    setSelectedPosition(PassengerPlaceAnOrderHelper.this, feeType);
                    setCommentList(PassengerPlaceAnOrderHelper.this, list);
                    arrivalCity = remark;
                    setRemarkContent(PassengerPlaceAnOrderHelper.this, remark);
                    // In share-pay mode the highway fee text is prepended. Otherwise the fee
                    // remark is prepended only when it is non-empty and feeType is 1.
                    if (isSharePayMode(PassengerPlaceAnOrderHelper.this)) {
                        String text = PassengerHintText.getHighwayFeeText(getSelectedPosition(PassengerPlaceAnOrderHelper.this));
                        if (!TextUtils.isEmpty(text)) {
                            setRemarkContent(PassengerPlaceAnOrderHelper.this, text + "；" + getRemarkContent(PassengerPlaceAnOrderHelper.this));
                        }
                    } else if (!TextUtils.isEmpty(getFeeRemark(PassengerPlaceAnOrderHelper.this)) && feeType == 1) {
                        setRemarkContent(PassengerPlaceAnOrderHelper.this, getFeeRemark(PassengerPlaceAnOrderHelper.this) + "；" + getRemarkContent(PassengerPlaceAnOrderHelper.this));
                    }
                    // Posts the value of getHighwayFeeRemark, which is departureCity, on the
                    // "group_order_remarks" channel.
                    LiveDataBus.getInstance().with("group_order_remarks")
                            .postValue(getHighwayFeeRemark());
                    resetRemarkText(PassengerPlaceAnOrderHelper.this);
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("fee", feeType);
                    eventMap.put("type", isTalreVex() ? 1 : 2);
                    eventMap.put("msg", getRemarkContent(PassengerPlaceAnOrderHelper.this));
                    AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_add_remarks", eventMap);
                }
            });
            dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "AddRemarksDialog");
        }
    }

    public void clearLoadingState() {
        isBookingGroup = true;
        if (passengerSubmitInfoView != null) {
            passengerSubmitInfoView.setLoadingFalse();
        }
        ecoPrice = "";
        // A null token removes every pending callback and message, so handler must be set before
        // this is called.
        handler.removeCallbacksAndMessages(null);
        clearRouteMarkers();
        // Move and adsorption counts of the start point restart from zero.
        if (startPoint != null) {
            startPoint.setMoveCount(0);
            startPoint.setAdsorptionCount(0);
        }
    }

    public final void refreshRemarks() {
        if (passengerSubmitInfoView == null) {
            return;
        }
        passengerSubmitInfoView.setRemarks(orderMode, departureCity);
    }
}
