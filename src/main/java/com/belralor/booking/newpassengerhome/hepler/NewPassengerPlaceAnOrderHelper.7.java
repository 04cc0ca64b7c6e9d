package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.dialog.SelectHighwayPayDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import app.carpool.helper.TextConstants;
import app.util2.AdReporter;
import app.booking.base.util.TalreVexCallbacks;
import app.analytics.order.PassengerTracker;
import app.analytics.order.DriverTrack;
import app.constants.ArrowImageSpan;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.SpanTextBuilder;
import app.config.dynamic2.DynamicCmsConfig;
import app.home.view.HomeMapPanel;
import app.home.view.MapHost;
import app.config.dynamic.DynamicConfigManager;
import app.xlog.AppLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the passenger's order-form state on the home map: both points, the cross-city type, the
 * highway fee choice, remarks and counts. showSubmitInfoView resets most of these fields before
 * each new form, so values from an earlier order do not carry over.
 */
@Instrumented
public class NewPassengerPlaceAnOrderHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isOrderPlaced;
    public boolean isOrderPlanned;
    public String cityCode;
    public TalreVexTypeEntity talreVexType;
    public TalreVexCallbacks.DelegatingTalreVexCallback passengerCallback;
    public List<BaseCommentEntity> commentList;
    public InterTimeConfigEntity interTimeConfig;
    public MapPointEntity startPoint;
    public LatLng lastStartLatLng;
    public MapPointEntity endPoint;
    public LatLng endLatLng;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public int sourceType;
    public LatLng startLatLng;
    public LatLng endLatLng2;
    public int orderStatus2;
    public boolean submitInfoShown;
    public PriceRangeResp priceRange;
    public String driverCount;
    public String cityName;
    public String markerClickEvent = "marker_click";
    public int maxPassengers = 4;
    public String helpRideText = "";
    public String startCity = "";
    public String contactName = "";
    public String contactPhone = "";
    public String reasonText = "";
    public String talreVexName = "";
    public String talreVexPhone = "";
    public int adultCount = 0;
    public int baseRideType = 0;
    public int attemptCount = 0;
    public boolean acceptMore = true;
    public boolean firstPriceRequest = true;
    public int selectedIndex = -1;
    public boolean hasSubmitted = false;
    public boolean highwayNotify = false;
    public Object cacheToken = null;
    public String remarkSummary = "";
    public String cachedEndUid = "";
    public String cachedRideId = "";
    public String endTimeText = "";
    public boolean helpRideEnabled = false;
    public boolean isShareRide = false;
    public boolean isFirstLoad = true;
    public int highwayTotalFee = 0;
    public List<Map<String, Object>> feeItems = new ArrayList<>();
    public String emptyStateText = "";
    public HomeMapPanel animationController;
    public MapHost dataModel;
    public Activity activity;
    public IPassengerSubmitInfoView submitInfoView;
    public NewSubmitInfoView submitInfoWidget;
    public CarpoolTakeOrderHelper takeOrderHelper;

    public interface RouteReadyCallback {
        void onComplete();
    }

    /**
     * Appends two spaces and puts the arrow span on the last character only, leaving one space
     * before the arrow. For example, "abc" becomes "abc  " (length 5), with the span on index 4.
     * Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. Returns null while the application context is still
     * unset.
     */
    private SpannableString buildArrowText(String str) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 23661, new Class[]{String.class}, SpannableString.class);
        // When PatchProxy reports the call as supported, its result is returned and the body is
        // skipped. Every method below opens with the same guard, each with its own id.
        if (proxyResult.isSupported) {
            return (SpannableString) proxyResult.result;
        }

        if (DiDaApplicationLike.context == null) {
            return null;
        }
        String str2 = str + "  ";
        SpannableString spannableString = new SpannableString(str2);
        spannableString.setSpan(new ArrowImageSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12), str2.length() - 1, str2.length(), 17);
        return spannableString;
    }

    public static void applyRideResp(NewPassengerPlaceAnOrderHelper helper, RequestRideResp resp) {
        helper.onPlaceOrderSuccess(resp);
    }

    public void setTalreVexEntity(TalreVexTypeEntity entity) {
        this.talreVexType = entity;
    }

    public static void handleDeclaration(NewPassengerPlaceAnOrderHelper helper, DeclarationGet declaration, String start, String end, boolean distance) {
        helper.handleRideStatement(declaration, start, end, distance);
    }

    /**
     * Draws the start and end cards. It does nothing when either point is missing. It also does
     * nothing when the empty-state text, the driver count and both coordinates equal the last
     * drawn values, so repeat calls do not clear and redraw the map. A null driverCount never
     * counts as equal, so it always redraws.
     */
    public void showStartPointInfo(String cachedEmptyState, String driverCount) {

        if(PatchProxy.proxy(new Object[]{cachedEmptyState,driverCount}, this, changeQuickRedirect,false, 23653, new Class[]{String.class,String.class}, Void.TYPE).isSupported){
            return;
        }

        if (startPoint == null || endPoint == null) return;
        if (emptyStateText != null && emptyStateText.equals(cachedEmptyState) &&
                this.driverCount != null && this.driverCount.equals(driverCount) &&
                lastStartLatLng != null && endLatLng != null && lastStartLatLng.lat == startPoint.newGetDDLatLng().lat && lastStartLatLng.lng == startPoint.newGetDDLatLng().lng && endLatLng.lat == endPoint.newGetDDLatLng().lat && endLatLng.lng == endPoint.newGetDDLatLng().lng
        )
        {
            return;
        }
        // The text and count are cached before clearMap and before the null-coordinate return. A
        // call that stops at that return still records them.
        emptyStateText = cachedEmptyState;
        this.driverCount = driverCount;
        clearMap();
        // The last drawn coordinates come from newGetDDLatLng and drive the short-route test.
        // startLatLng and endLatLng2 come from getDDLatLng and are kept apart.
        lastStartLatLng = startPoint.newGetDDLatLng();
        endLatLng = endPoint.newGetDDLatLng();
        if (lastStartLatLng == null || endLatLng == null) {
            return;
        }
        startLatLng = startPoint.getDDLatLng();
        endLatLng2 = endPoint.getDDLatLng();

        // A short route is one whose latitude span is under 0.023 and under 15% of its longitude
        // span, so it lies mostly horizontal. For example, a lat span of 0.01 with a lng span of
        // 0.1 gives 0.01 < 0.015, so it is short. With a lng span of 0.05 the limit is 0.0075, so
        // it is not short.
        double longitudeSpan = Math.abs(lastStartLatLng.lng - endLatLng.lng);
        double latitudeSpan = Math.abs(lastStartLatLng.lat - endLatLng.lat);
        boolean isShortRoute = latitudeSpan < 0.023 && latitudeSpan < longitudeSpan * 0.15;
        List<View> cardViews = getCardViews(isShortRoute);
        View startCard = null;
        View endCard = null;
        // Cards from getCardViews are used only when there are at least two. Otherwise the start
        // card is inflated from the horizontal layout and endCard stays null.
        if (cardViews != null && cardViews.size() > 1) {
            startCard = cardViews.get(0);
            endCard = cardViews.get(1);
        }

        if (startCard == null) {
            startCard = XMLParseInstrumentation.inflate(activity, R.layout.layout_select_start_point_right_horizontal_950, null);
        }

        TextView tvStartPoint = startCard.findViewById(R.id.tv_start);
        // The count line appears only for a non-empty count when the card has that view. The count
        // segment gets the accent color, and the exposure is tracked every time the line is shown.
        if (!TextUtils.isEmpty(driverCount)) {
            TextView tvDriverCnt = startCard.findViewById(R.id.tv_driver_cnt);
            if (tvDriverCnt != null) {
                SpanTextBuilder spanTextBuilder = new SpanTextBuilder(activity);
                spanTextBuilder.appendColoredText("预计有", activity.getResources().getColor(R.color.color_1C1F21));
                spanTextBuilder.appendColoredText(driverCount + "位", activity.getResources().getColor(R.color.color_FE5101));
                spanTextBuilder.appendColoredText("顺路车主", activity.getResources().getColor(R.color.color_1C1F21));
                tvDriverCnt.setText(spanTextBuilder.getText());
                tvDriverCnt.setVisibility(View.VISIBLE);
                trackOnTheWayDriversView();
            }
        }

        showEtaHint(cachedEmptyState, startCard);
        loadStartIcon((ImageView) startCard.findViewById(R.id.image_start),
                DynamicCmsConfig.getInstance().getPassengerBook_PointUrl().getimageUrl(), startCard, endCard, tvStartPoint, isShortRoute, cachedEmptyState);

    }

    public static void updateStartPoint(NewPassengerPlaceAnOrderHelper helper, String start, String end, boolean flag) {
        helper.handleOrderSubmit(start, end, flag);
    }

    public static void prepareRoute(NewPassengerPlaceAnOrderHelper helper, MapPointEntity start, MapPointEntity end, RouteReadyCallback callback) {
        helper.fetchTimeConfig(start, end, callback);
    }

    public static void applyStatus(NewPassengerPlaceAnOrderHelper helper, String text, int status, String extra) {
        helper.trackCreateOrderClick(text, status, extra);
    }

    /**
     * 显示高速费支付方式弹窗
     */
    private void showHighwayPayDialog(boolean isDriverPay) {

        // The boolean is passed to PatchProxy boxed as a Byte 1 or 0.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (isDriverPay ? 1 : 0))}, this, changeQuickRedirect,false, 23676, new Class[]{boolean.class}, Void.TYPE).isSupported){
            return;
        }

        // Config fee types are 1-based, while dialog options are 0-based. For example, type 2
        // selects option 1, and a type of 0 or below falls back to option 0. acceptMore picks the
        // shared-ride type; otherwise the single-ride type is used.
        int defaultType = 0;
        if (talreVexType != null) {
            if (acceptMore) {
                defaultType = talreVexType.getSharePayHighwayFeeType() > 0 ? talreVexType.getSharePayHighwayFeeType() - 1 : 0;
            } else {
                defaultType = talreVexType.getSinglePayHighwayFeeType() > 0 ? talreVexType.getSinglePayHighwayFeeType() - 1 : 0;
            }
        }
        // Driver-pay always preselects option 2 and drops the highway-fee remark.
        if (isDriverPay) {
            defaultType = 2;
            removeHighwayFeeRemark();
        }
        // Without subsidy info the dialog gets 0 and an empty tip.
        int subsidy = 0;
        String buttonTip = "";
        if (talreVexType != null && talreVexType.getHighwaySubsidyInfo() != null) {
            subsidy = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyMoney();
            buttonTip = talreVexType.getHighwaySubsidyInfo().getHighwaySubsidyButtonTip();
        }

        SelectHighwayPayDialog dialog = SelectHighwayPayDialog.newInstance(new SelectHighwayPayDialog.PayModeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPayModeConfirmed(int index) {
                if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect,
                        false, 23744, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stores the chosen index first, so the lookups below read the new selection.
                NewPassengerPlaceAnOrderHelper.applyPayMode(NewPassengerPlaceAnOrderHelper.this, index);
                String fee = TextConstants.getOptionText(NewPassengerPlaceAnOrderHelper.getSelectedIndex(NewPassengerPlaceAnOrderHelper.this));

                String cityCodeStr = NewPassengerPlaceAnOrderHelper.getCityCode(NewPassengerPlaceAnOrderHelper.this);
                // If the stored string already contains this option's text, the method returns
                // before the remark, cache, refresh and tracking steps.
                if (cityCodeStr.contains(fee)) {
                    return;
                }

                // An empty option text leaves the remark unchanged. Otherwise the remark becomes
                // the option text, then "；", then the previous string.
                if (!TextUtils.isEmpty(fee)) {
                    NewPassengerPlaceAnOrderHelper.setRemarkText(NewPassengerPlaceAnOrderHelper.this, fee + "；" + NewPassengerPlaceAnOrderHelper.getCityCode(NewPassengerPlaceAnOrderHelper.this));
                }
                // The cache is cleared before refreshOrder, so the price is requested again with
                // the new fee choice.
                NewPassengerPlaceAnOrderHelper.clearCache(NewPassengerPlaceAnOrderHelper.this);
                NewPassengerPlaceAnOrderHelper.this.refreshOrder(false, isDriverPay);
                HashMap<String, Object> params = new HashMap<>();
                params.put("fee", NewPassengerPlaceAnOrderHelper.getSelectedIndex(NewPassengerPlaceAnOrderHelper.this));
                AdReporter.onEvent(NewPassengerPlaceAnOrderHelper.getActivity(NewPassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_click_high_speed_fee", params);

                    // The option is reported 1-based (index + 1). The last argument is the shared
                    // or single config type, chosen by isEnabled.
                    PassengerTracker.INSTANCE.highSpeedFeeClick(
                            1, NewPassengerPlaceAnOrderHelper.this.isFixedPriceMode() ? 1 : 2,
                            index + 1,
                            NewPassengerPlaceAnOrderHelper.isEnabled(NewPassengerPlaceAnOrderHelper.this)?NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getSharePayHighwayFeeType():
                                    NewPassengerPlaceAnOrderHelper.getTalreVexType(NewPassengerPlaceAnOrderHelper.this).getSinglePayHighwayFeeType()

                    );
                }
        }, defaultType, highwayTotalFee, subsidy, buttonTip, isFixedPriceMode());

        // The driver option is hidden when the dialog opened in driver-pay mode.
        dialog.setDriverVisibility(isDriverPay ? View.GONE : View.VISIBLE);
        // The current activity must be an AppCompatActivity for this cast.
        dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "SelectHighwayPayDialog");
        AdReporter.onEvent(activity, "ckd_service_sfc_passenger_high_speed_fee_view");
        PassengerTracker.INSTANCE.highSpeedFeeShow(1, isFixedPriceMode() ? 1 : 2,
                feeItems, getSelectedPayType(), acceptMore?talreVexType.getSharePayHighwayFeeType():talreVexType.getSinglePayHighwayFeeType()
        );
    }

    /**
     * 显示下单信息
     */
    public void showSubmitInfoView(QuickOrderInfo orderInfo, TalreVexTypeEntity talreVexTypeEntity,boolean interCityBack) {
        if (PatchProxy.proxy(new Object[]{orderInfo, talreVexTypeEntity, Byte.valueOf((byte) (interCityBack ? 1 : 0))}, this, changeQuickRedirect,
                false, 23610, new Class[]{QuickOrderInfo.class, TalreVexTypeEntity.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the per-order state and detaches the cross-city callback delegate before the new
        // form is built.
        submitInfoShown = true;
        selectedIndex = -1;
        hasSubmitted = false;
        cacheToken = null;
        remarkSummary = "";
        endTimeText = "";
        cachedEndUid = "";
        cachedRideId = "";
        commentList = null;
        helpRideText = "";
        startCity = "";
        isOrderPlaced = false;
        if (passengerCallback != null) {
            passengerCallback.setDelegate(null);
        }
        acceptMore = true;
        isOrderPlanned = false;
        firstPriceRequest = true;
        talreVexType = talreVexTypeEntity;
        takeOrderHelper.setTalreVexType(talreVexTypeEntity);
        takeOrderHelper.setPlanned(false);
        takeOrderHelper.setHelpRideGray(false);
        applyTalreVexType(talreVexTypeEntity);
        // Map references are fetched again from dataModel on every show.
        mapView = dataModel.getMapView();
        ddMap = dataModel.getDdMap();

        // orderInfo must carry both addresses, because the conversion below reads them without
        // null checks.
        startPoint = orderInfo.getStartAddress();

        if (startPoint != null) {
            DriverTrack.logPoint(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "showSubmitInfoView mapStartEntity--->转换百度坐标前");
        }
        endPoint = orderInfo.getEndAddress();
        if (endPoint != null) {
            DriverTrack.logPoint(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "showSubmitInfoView mapEndEntity--->转换百度坐标前");
        }
        startPoint = orderInfo.getStartAddress();
        // fromType 为 2 时转换为百度坐标
        if (startPoint.getFromType() == 2) {
            startPoint.setLatitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lat));
            startPoint.setLongitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lng));
            // Setting fromType to 1 keeps a later pass from converting the same point again.
            startPoint.setFromType(1);

            if (startPoint != null) {
                DriverTrack.logPoint(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "showSubmitInfoView mapStartEntity--->转换百度坐标后");
            }
        }
        if (endPoint.getFromType() == 2) {
            endPoint.setLatitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lat));
            endPoint.setLongitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lng));
            endPoint.setFromType(1);
            if (endPoint != null) {
                DriverTrack.logPoint(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "showSubmitInfoView mapEndEntity--->转换百度坐标后");
            }
        }
        applyOrderFields(orderInfo);
        //获取动态配置
        isFirstLoad = DynamicConfigManager.getInstance().getDynamicConfig().getSCPassengerRouteStyleStrategy() == 1;

        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        // highwayNotify is true only when common configs exist and the flag equals 1.
        highwayNotify = commonConfigs != null && commonConfigs.getHighway_book_notify_enable() == 1;
        refreshContactView();
        showRouteOnMap();
        resetContacts();
        refreshRideInfo();
        submitInfoView.setAnimationStart();
        submitInfoView.reset2();
        takeOrderHelper.setRequestSource(getPartOrderType());
        takeOrderHelper.setSkipCheck(isShareRide);
        applyOrderCounts(orderInfo);
        applyOrderDetails(orderInfo);

        // The body below runs only after the time config has been fetched.
        fetchTimeConfig(startPoint, endPoint, () -> {
            if (PatchProxy.proxy(new Object[]{orderInfo, Byte.valueOf((byte) (interCityBack ? 1 : 0))}, this, changeQuickRedirect,
                    false, 23712, new Class[]{QuickOrderInfo.class, boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null cross-city type, or type 0, shows the ad and clears the status message. Every
            // other type hides the ad.
            if (talreVexType == null || talreVexType.getCross_city_type() == 0) {
                submitInfoView.showStatusMessage(-1, "");
                animationController.setAdVisible(true);
            } else {

              if (this.submitInfoWidget != null) {
                    this.submitInfoWidget.setFromAfterCancelPushTip(false);
                }

                if (helpRideEnabled) {
                    refreshContactView();
                }
                if (takeOrderHelper != null) {
                    takeOrderHelper.setInterTimeConfig(interTimeConfig);
                    // The branches are checked in order: test4 forces one passenger with the time
                    // selector; test5 confirms at once; plan three uses ride mode 3; plans two,
                    // five and four use mode 6. Plan three passes true only when it is neither
                    // plan twelve nor help-ride.
                    if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest4()) {
                        takeOrderHelper.setPlanned(false);
                        takeOrderHelper.showTimeSelector(true, false, false, "1", isTimeWindowForced(), 1);
                        orderInfo.setPassengerNumber(1);
                        orderInfo.setAdultNum(1);
                    } else if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeTest5()) {
                            takeOrderHelper.confirmNow();
                    } else if (isOrderPlanThree()) {
                        takeOrderHelper.setRideMode(3);
                        takeOrderHelper.requestOrder(!isOrderPlanTwelve() && !helpRideEnabled);
                    } else if (isOrderPlanTwo() || isOrderPlanFive() || isOrderPlanFour()) {
                        takeOrderHelper.setRideMode(6);
                        takeOrderHelper.requestOrder(false);
                    } else {
                        takeOrderHelper.requestOrder(false);
                        // The time picker opens on its own only when the time window is not forced
                        // and the order asks for it.
                        if (!isTimeWindowForced() && orderInfo.isAutoShowSelectTime()) {
                            takeOrderHelper.showInterCityTime(true, interTimeConfig, 1);
                        }
                    }
                }
                animationController.setAdVisible(false);
            }
            AppLogger.d("PassengerPlaceAnOrderHelper", "show place an order");
            HashMap<String, Object> params = new HashMap<>();
            // The "from" value is 0 or 1 for fromType 0, depending on interCityBack. It is 2 for
            // fromType 1 and 3 for anything else.
            int fromType = 3;
            if(orderInfo.getFromType() == 0){
                fromType = interCityBack ? 1 : 0;
            }else if(orderInfo.getFromType() == 1){
                fromType = 2;
            }
            params.put("from", fromType);
            AdReporter.onEvent(activity, "ckd_set_order_view", params);

        });
        // This runs right after the fetch starts and does not wait for its callback.
        showHighwaySubsidyDialog();
    }

    /**
     * 提交订单到处理器
     */
    private void submitOrder(String rideTime, String routeTag, boolean isEstimatePriceRequest) {
        if (PatchProxy.proxy(new Object[]{rideTime, routeTag, Byte.valueOf((byte) (isEstimatePriceRequest ? 1 : 0))}, this, changeQuickRedirect,
                false, 23682, new Class[]{String.class, String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        //无地图权限时，不请求提交订单
        if (DynamicConfigManager.getInstance().getDynamicConfig().getBlockProcessWhenNoLocationPermission() == 1 && animationController.isMapLoaded()) {
            // When the config blocks the request, only the loading state is cleared and nothing is
            // sent.
            if (submitInfoView != null){
                submitInfoView.setLoadingFalse();
            }
            return;
        }
        if(startPoint != null && endPoint != null){
            DriverTrack.logPoint(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(),startPoint.getRealUid(), "submitOrder_下单_mapStartEntity--->");
            DriverTrack.logPoint(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(),endPoint.getRealUid(), "submitOrder_下单_mapEndEntity--->");
        }
        // A new controller is built for every submit. Cross-city type 1 sends contactName and
        // other types send contactPhone. The ride type is 1 while ads show. Help-ride text is sent
        // only when help_ride_gray is 1. A missing time recommendation becomes 0.
        FreeRideSubmitController mainHelper = new FreeRideSubmitController(
                activity,
                startPoint,
                endPoint,
                talreVexType != null && talreVexType.getCross_city_type() == 1 ? contactName : contactPhone,
                "0",
                submitInfoView.isShowingAds() ? 1 : getRideTypeCode(),
                talreVexPhone,
                rideTime,
                orderStatus2,
                // 跨城类型
                talreVexType != null ? talreVexType.getCross_city_type() : 0,
                submitCallback,
                reasonText,
                remarkSummary,
                hasSubmitted,
                selectedIndex,
                adultCount,
                baseRideType,
                attemptCount,
                submitInfoView.isShowingAds(),
                sourceType,
                priceRange,
                getPartOrderType(),
                talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 0,
                talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? helpRideText : "",
                helpRideEnabled,
                talreVexType != null ? talreVexType.getEco_ride_type() : 0,
                routeTag,
                interTimeConfig != null && interTimeConfig.getAddTimeRec() != null ? interTimeConfig.getAddTimeRec() : 0,
                submitInfoView,
                isEstimatePriceRequest,
                highwayTotalFee,
                false
        );
        mainHelper.submitRide();
    }

    public String getRemarkSummary() {
        return remarkSummary;
    }

    public int getPartOrderType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23633, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Returns -1 when no submit view is attached.
        return submitInfoView != null ? submitInfoView.getPartOrderType() : -1;
    }

}
