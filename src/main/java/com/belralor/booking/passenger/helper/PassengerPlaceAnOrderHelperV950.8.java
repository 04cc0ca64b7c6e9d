package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.map.view.DDMap;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.ResourceUtil;
import home.HomeView;
import home.MainShareHelper;
import passenger.view.MapHost;
import carpool.order.CarpoolPricePresenter;
import order.quick.QuickOrderManager;
import app.report.AppLogger;
import storage2.UserPrefs;
import app.passenger.submit.PassengerSubmitInfoView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PassengerPlaceAnOrderHelperV950 {

    public static final int REQUEST_CODE = 1557;

    public int businessType;
    public TalreVexTypeEntity talreVexType;
    public TalreVexTypeRequester.DelegatingTalreVexCallback talreVexCallback;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public CarpoolPricePresenter pricePresenter;
    public DDMap ddMap;
    public int departureType;
    public List<View> viewList;
    public int timeType;
    public PriceRangeResp priceRange;
    public String markerClickTag = "marker_click";
    public int startMarkerType = 3;
    public int endMarkerType = 4;
    public String encryptedVicariousPhone = "";
    public String vicariousPhone = "";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String interPlanEndTime = "";
    public String departureTimeText = "";
    public String peopleNum = "";
    public int adultNum = 0;
    public int juniorNum = 0;
    public int babyNum = 0;
    public boolean acceptMore = true;
    public String bottomString = "";
    public int orderTypeV950 = 0;
    public boolean hasDrawnRoute = false;
    public int highWaySelect = -1;
    public boolean isHighWayStatusChanged = false;
    public String remarks = "";
    public String endHint = "";
    public String selectDeadLineTime = "";
    public boolean fromAfterCancelPush = false;
    public boolean fromReBook = false;
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public List<Map<String, Object>> dataList = new ArrayList<>();
    public MapHost carpoolService;
    public Activity activity;
    public PassengerSubmitInfoView submitInfoView;

    public final void onAddressChanged(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo != null) {
            if (passengerQuickOrderInfo.getStartAddress() != null) {
                logMessage("addressChange->startAddress:\t" + passengerQuickOrderInfo.getStartAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "addressChange->startAddress:\t" + passengerQuickOrderInfo.getStartAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
            }
            if (passengerQuickOrderInfo.getEndAddress() != null) {
                logMessage("addressChange->endAddress:\t" + passengerQuickOrderInfo.getEndAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "addressChange->endAddress:\t" + passengerQuickOrderInfo.getEndAddress() + "\t test:\t" + passengerQuickOrderInfo.getOrderTypeV950());
            }
        }
    }

    /**
     * 是否完成了起点/终点的选择
     *
     * @return true：已完成起点/终点的选择，否则false
     */
    public final boolean hasStartAndEnd() {
        boolean startAndEnd = false;
        if (startPoint != null && endPoint != null) {
            startAndEnd = true;
        }
        return startAndEnd;
    }

    public void showShortAddresses(MapPointEntity startMapPointEntity, MapPointEntity endMapPointEntity) {
        if (submitInfoView != null && startMapPointEntity != null && endMapPointEntity != null) {
            String startAddress = !TextUtils.isEmpty(startMapPointEntity.getShort_address()) ? startMapPointEntity.getShort_address() : "";
            String endAddress = !TextUtils.isEmpty(endMapPointEntity.getShort_address()) ? endMapPointEntity.getShort_address() : "";
            submitInfoView.setStartEndAddress(startAddress, endAddress);
        }
    }

    public final boolean isHighwayFeeGrayscale() {
        return null != talreVexType && talreVexType.getHighwayFeeGrayscale() == 1;
    }

    public boolean isCosyTypeFour() {
        return !isInnerCity() && null != talreVexType && talreVexType.getCosy_open() == 1 && orderTypeV950 == 4;
    }

    public boolean isCosyOpen() {
        return !isInnerCity() && null != talreVexType && talreVexType.getCosy_open() == 1;
    }

    public boolean isMultiCloseType() {
        return null != talreVexType && talreVexType.getMulti_close_type() == 1;
    }

    public boolean needSpecialHandle() {
        return false;
    }

    public boolean isInnerCity() {
        return null != talreVexType && talreVexType.getCross_city_type() == 1;
    }

    public boolean isPlanOrder() {
        return null != talreVexType && talreVexType.getOrder_plan() == 12;
    }

    public final boolean isPointFull(MapPointEntity point) {
        return point != null && point.isAddressFull();
    }

    public final void saveOrderPreferences(RequestRideResp requestRideEntity) {
        UserPrefs.getInstance().cacheIntForUser("sp_phome_business_to_show_based_last_order", 1);
        if (businessType == 2017) {
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_number", peopleNum);
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_adult_number", adultNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_child_number", String.valueOf(juniorNum + babyNum));
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_junior_number", juniorNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_goto_work_baby_number", babyNum + "");
            UserPrefs.getInstance().cacheBooleanForUser("sp_goto_work_accept", acceptMore);
            UserPrefs.getInstance().cacheIntForUser("sp_goto_work_remarks_select", highWaySelect);
        }
        if (businessType == 2018) {
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_number", peopleNum);
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_adult_number", adultNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_child_number", String.valueOf(juniorNum + babyNum));
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_junior_number", juniorNum + "");
            UserPrefs.getInstance().cacheStringForUser("sp_go_off_work_baby_number", babyNum + "");
            UserPrefs.getInstance().cacheBooleanForUser("sp_go_off_work_accept", acceptMore);
            UserPrefs.getInstance().cacheIntForUser("sp_go_off_work_remarks_select", highWaySelect);
        }
        resetPlaceOrderState();
    }

    public final void onPlaceOrderSuccess(RequestRideResp rideResp) {
        AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "place an order success");
        UserPrefs.getInstance().cacheBooleanForUser("SP_READ_CARPOOL_CONTRACT", true);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        String date2 = sdf2.format(Calendar.getInstance().getTime());
        UserPrefs.getInstance().cacheStringForUser("sp_credit_active_publish_time", date2);
        if (rideResp != null && rideResp.getRide() != null) {
            if (MainShareHelper.isHomeView(activity)) {
                ((HomeView) activity).setCityId(0);
                orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(), rideResp.getRide().getId()), new CustomCallBack<GetOrderDetailResp>() {

                    public final boolean checkZhimaOpened() {
                        if (rideResp != null && rideResp.getRide() != null) {
                            boolean openZhiMa = rideResp.getRide().isOpenZhiMa();
                            //缓存芝麻分数是否开启
                            if (!TextUtils.isEmpty(rideResp.getRide().getId()))
                                ZhimaStatusStore.INSTANCE.setZhimaOpened(rideResp.getRide().getId(), openZhiMa);

                            if (PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this) != null
                                    && !PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this).isDestroyed()
                                    && rideResp.getRide().isExcessAmount())
                                ToastUtil.showToastText(PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this)
                                        .getString(R.string.excess_amount_hint));

                            return openZhiMa;
                        }
                        return false;
                    }

                    @Override
                    public void onFail(GetOrderDetailResp getOrderDetailResp) {
                        ((HomeView) PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this))
                                .updateOrderState(null, null, rideResp.getRide().getId());
                        PassengerPlaceAnOrderHelperV950.getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                    }

                    @Override
                    public void onSuccess(GetOrderDetailResp response) {
                        super.onSuccess(response);
                        boolean openJump = DynamicConfigManager.getInstance().getConfig().getPassengerBook_BookedRideJumpToRadar() == 1;
                        boolean isQuickPass = false;
                        if (response != null && response.getRide() != null) {
                            isQuickPass = response.getRide().getQuick_pass() == 1;
                        }
                        if (!checkZhimaOpened() && !openJump && !isQuickPass) {
                            ThreshPrePayActivity.launch(PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this),
                                    response.getRide(), rideResp.getRide().getId(), 3);
                        } else {
                            if ("group".equals(response.getRide().getRide_sub_type())) {
                                ThreshPassengerGroupOrderDetailActivity.launch(PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this),
                                        rideResp.getRide().getId(), true, true);
                            } else {
                                ((HomeView) PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this)).updateOrderState(
                                        null,
                                        response,
                                        rideResp.getRide().getId()
                                );
                            }
                        }
                        PassengerPlaceAnOrderHelperV950.getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ((HomeView) PassengerPlaceAnOrderHelperV950.getActivity(PassengerPlaceAnOrderHelperV950.this))
                                .updateOrderState(null, null, rideResp.getRide().getId());
                        PassengerPlaceAnOrderHelperV950.getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                    }
                });
                UserPrefs.getInstance().cacheIntForUser("sp_phome_business_to_show_based_last_order", 1);
            }
            handleRideResponse(rideResp);
        }
    }

    public void refreshOrderView() {
        if (activity != null && ((HomeView) activity).getMapFragment() != null) {
            ((HomeView) activity).getMapFragment().refresh();
        }
    }

    public final void applyAddresses(QuickOrderInfo orderInfo) {
        if (orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null) {
            showShortAddresses(orderInfo.getStartAddress(), orderInfo.getEndAddress());

        }
    }

    public final void applyQuickOrderInfo(QuickOrderInfo orderInfo) {
        businessType = orderInfo.getBusinessType();
        fromAfterCancelPush = orderInfo.isFromAfterCancelPush();
        fromReBook = orderInfo.isFromReBook();

        applyPassengerInfo(orderInfo);
        applyPlanTimes(orderInfo);
        applyAddresses(orderInfo);
        applyRemarks(orderInfo);
    }

    public final void applyRemarks(QuickOrderInfo orderInfo) {
        if (!TextUtils.isEmpty(orderInfo.getRemarks())) {
            highWaySelect = orderInfo.getHighWaySelect();
            remarks = orderInfo.getRemarks();
            selectDeadLineTime = orderInfo.getSelectDeadLineTime();
            // 展示完了还原数据，防止后续订单叠加之前的数据
            orderInfo.setRemarks(null);
            orderInfo.setHighWaySelect(-1);
        }
    }

    public final void applyPassengerInfo(QuickOrderInfo orderInfo) {
        peopleNum = orderInfo.getPassengerNumber() + "";
        adultNum = orderInfo.getAdultNum();
        juniorNum = orderInfo.getJuniorNum();
        babyNum = orderInfo.getBabyNum();
        acceptMore = orderInfo.isAcceptMore();

        if (!StringUtils.isEmpty(peopleNum)) {
            submitInfoView.setPeopleNumber(peopleNum, acceptMore, null != talreVexType && talreVexType.getOrder_plan() == 12);
        } else {
            submitInfoView.setPeopleNumber("", acceptMore, null != talreVexType && talreVexType.getOrder_plan() == 12);
        }
    }

    public final void applyPlanTimes(QuickOrderInfo orderInfo) {
        planStartTime = orderInfo.getPlanStartTime();
        departureTimeText = orderInfo.getPlanStartTimeStr();
        timeType = orderInfo.getTimeType();
        bottomString = orderInfo.getBottomString();
        interPlanStartTime = orderInfo.getInterPlanStartTime();
        interPlanEndTime = orderInfo.getInterPlanEndTime();
    }

    public void refreshSubmitView() {
        if (QuickOrderManager.getInstance().getQuickOrderInfo() != null && QuickOrderManager.getInstance().getTalreVexType() != null) {
            orderTypeV950 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
            submitInfoView.setOrderType(QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950());
            submitInfoView.setTalreVexInfo(QuickOrderManager.getInstance().getTalreVexType());
            priceRange = QuickOrderManager.getInstance().getPriceRange();
            setTalreVexType(QuickOrderManager.getInstance().getTalreVexType());
            applyQuickOrderInfo(QuickOrderManager.getInstance().getQuickOrderInfo());
            submitInfoView.showCarpoolInfo(isCosyTypeFour(), !isInnerCity(), peopleNum, isPlanOrder());
            applyQuickOrderAddresses(QuickOrderManager.getInstance().getQuickOrderInfo());
            refreshOrderInfo();

            remarks = QuickOrderManager.getInstance().getQuickOrderInfo().getRemarks();
            highWaySelect = QuickOrderManager.getInstance().getQuickOrderInfo().getHighWaySelect();
            selectDeadLineTime = QuickOrderManager.getInstance().getQuickOrderInfo().getSelectDeadLineTime();
            syncRemarksToView();

            if (!TextUtils.isEmpty(QuickOrderManager.getInstance().getQuickOrderInfo()
                    .getmVicariousPhoneNormal())) {
                vicariousPhone = QuickOrderManager.getInstance().getQuickOrderInfo()
                        .getmVicariousPhoneNormal();
                encryptedVicariousPhone = CryptoUtils.desEncrypt(vicariousPhone, "bShORr6y6EQ=");
            }
            saveVicariousPhone();
            AppLogger.instance.info("PassengerPlaceAnOrderHelperV950", "refreshSubmitView:type:" + orderTypeV950 + ",mRemarksStr:" + remarks + ",mCurHighWaySelect:" + highWaySelect + ",isInner:" + isInnerCity());
            submitInfoView.setPriceInfo(priceRange, null, "0", acceptMore, isInnerCity(), isInnerCity() ? planStartTime : interPlanStartTime, peopleNum, isPlanOrder());
        }
    }

    public final void getLatestTalreVexType() {
        if (talreVexType == null) {
            TalreVexTypeRequester.DelegatingTalreVexCallback executor = talreVexCallback;
            if (executor != null) {
                executor.setListener(null);
            }
            executor = new TalreVexTypeRequester.DelegatingTalreVexCallback(new TalreVexTypeRequester.NoOpTalreVexCallback() {
                @Override
                public void onResponse(TalreVexTypeEntity talreVexTypeEntity) {
                    if (talreVexTypeEntity != null) {
                        if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                            PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).hide();
                        }
                        PassengerPlaceAnOrderHelperV950.this.setTalreVexType(talreVexTypeEntity);
                        PassengerPlaceAnOrderHelperV950.getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this)
                                .updateTalreVexType(PassengerPlaceAnOrderHelperV950.getTalreVexType(PassengerPlaceAnOrderHelperV950.this));
                        PassengerPlaceAnOrderHelperV950.getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).refresh();
                        PassengerPlaceAnOrderHelperV950 helper = PassengerPlaceAnOrderHelperV950.this;
                        helper.requestFreeRidePrice(false, PassengerPlaceAnOrderHelperV950.getPeopleNumText(helper));
                    } else {
                        String errorMessage = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);

                        if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                            PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).showMessage(-1, errorMessage);
                        }
                    }
                }

                @Override
                public void onNetError(Exception exception) {
                    String errorMessage = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
                    if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                        PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).showMessage(-1, errorMessage);
                    }
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    String errorMessage = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);

                    if (!TextUtils.isEmpty(baseEntity.getMessage())) {
                        errorMessage = baseEntity.getMessage();
                    }
                    if (PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                        PassengerPlaceAnOrderHelperV950.getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).showMessage(baseEntity.getCode(), errorMessage);
                    }
                }
            });
            talreVexCallback = executor;
            TalreVexTypeRequester.requestTalreVexType(startPoint, endPoint, executor);
        } else {
            requestFreeRidePrice(false, peopleNum);
        }
    }

    public interface ActionCallback {
        void onAction();
    }

}
