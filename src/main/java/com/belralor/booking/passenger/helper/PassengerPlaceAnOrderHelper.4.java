package com.belralor.booking.passenger.helper;

import abtest.flags.AbTestFeatures;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.SubmitInfoView;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.activity.RideConventionActivity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import carpool.listener.AdMessageListener;
import carpool.listener.PriceCallback;
import carpool.order.AcceptTimeLoader;
import carpool.order.CarpoolPricePresenter;
import carpool.order.CommentListLoader;
import passenger.view.MapHost;
import passenger.view.PassengerOrderView;
import app.report.AppLogger;
import storage2.UserPrefs;
import tracking.PointTracker;

public class PassengerPlaceAnOrderHelper {
    public static final int CODE_TIME_CONFLICT = 5061;
    public static final int CODE_BLACKLIST = 1523;
    public static final int CODE_CITY_LIMIT = 115014;
    public static String sharedText;
    /**
     * 最大人数（非拼团）
     */
    public static final int MAX_COUNT = 5;
    /**
     * 最大人数(含拼团)
     */
    public static final int MAX_PEOPLE_NUMBER = 6;
    public static final int REQUEST_CODE_PLACE = 1006;
    public static final int REQUEST_CODE_ROUTE = 1007;
    public AdEntity adEntity;
    public int businessType;
    public boolean isInterCityOrder;
    public boolean isPriceReady;
    /**
     * 跨城类型
     */
    public TalreVexTypeEntity talreVexType;
    public TalreVexTypeRequester.DelegatingTalreVexCallback dataPicker;
    public List<BaseCommentEntity> commentList;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public CarpoolPricePresenter couponPriceView;
    public DiDaMapView mapView;
    public String driverCountText;
    public DDMap ddMap;
    public int applyPlaceMode;
    public List<View> viewList;
    public int timeType;
    public PriceRangeResp priceRangeResp;
    public String cityCode;
    public int minPeopleNumber = 3;
    public int peopleNumberLimit = 4;
    public String lastBottomText = "";
    public String endPlaceName = "";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String interPlanEndTime = "";
    public String planStartTimeStr = "";
    public String passengerNumber = "";
    public int adultCount = 0;
    public int childCount = 0;
    public int infantCount = 0;
    public boolean acceptMore = true;
    public String bottomString = "";
    public boolean isNeedPlaceOrder = false;
    public int highWaySelect = -1;
    public boolean isRemarkSelected = false;
    public String remarks = "";
    public String departureDistrict = "";
    public String selectDeadLineTime = "";
    /**
     * 是否是售后取消订单的推送进入的
     */
    public boolean isAfterCancelPush = false;
    public boolean isFromReBook = false;
    public int conflictCount = 0;
    public final GuidePointRouter guidePointRouter = new GuidePointRouter();
    public MapHost mapCallBack;
    public Activity activity;
    public IPassengerSubmitInfoView passengerSubmitInfoView;
    public SubmitInfoView submitInfoView;
    public CarpoolTakeOrderHelper takeOrderHelper;

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * 处理发单特殊弹框
     */
    public final void handleRideStatement(DeclarationGet declarationGet, String price, String ecoPrice, boolean isGroupBooking) {
        // A null declarationGet returns without placing the order and without showing the
        // statement.
        if (declarationGet == null) {
            return;
        }
        Declaration declaration = declarationGet.getDeclaration();
        int showTime = DynamicConfigManager.getInstance().getAppConfig().getCarpool_RideStatementShowTime();
        // A missing declaration or a configured show time of zero or less places the order without
        // the statement.
        if (declaration != null && showTime > 0) {
            String lastUpdateTime = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_update_time", "");
            String lastShowTime = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_show_time", "");
            int lastShowCount = UserPrefs.getInstance().getIntForUser("sp_psg_ride_statement_show_count", 0);
            String updateTime = declaration.getUpdate_time();
            String todayDateStr = DateTimeUtils.currentDateCompact();
            // The statement is shown whenever the stored update time differs from the server's.
            // With the same update time, it is skipped only when it was already shown today at
            // least showTime times. For example, with showTime 2, a stored date equal to today and
            // a stored count of 2, the order is placed directly.
            boolean isSameUpdateTime = StringUtils.equalsText(lastUpdateTime, updateTime);
            int rideType = 2;
            // 说明书有更新，或当天展示次数未达上限时展示乘车公约
            if (isSameUpdateTime) {
                if (StringUtils.equalsText(lastShowTime, todayDateStr) && lastShowCount >= showTime) {
                    placeOrder(price, ecoPrice, isGroupBooking);
                } else {
                    AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order show ride statement");
                    // The order is not placed on this path, so the loading state is ended here.
                    // The ride type passed is 1 for city rides and 2 otherwise.
                    RideConventionActivity.launch(activity, 1, isCityRide() ? 1 : rideType, declarationGet, 1234);
                    passengerSubmitInfoView.setLoadingFalse();
                }
            } else {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order show ride statement");
                RideConventionActivity.launch(activity, 1, isCityRide() ? 1 : rideType, declarationGet, 1234);
                passengerSubmitInfoView.setLoadingFalse();
            }
            return;
        }
        placeOrder(price, ecoPrice, isGroupBooking);
    }

    public final void applyQuickOrderInfo(QuickOrderInfo orderInfo) {
        planStartTime = orderInfo.getPlanStartTime();
        planStartTimeStr = orderInfo.getPlanStartTimeStr();
        timeType = orderInfo.getTimeType();
        adEntity = orderInfo.getMap_boot_ad();
        businessType = orderInfo.getBusinessType();
        bottomString = orderInfo.getBottomString();
        interPlanStartTime = orderInfo.getInterPlanStartTime();
        interPlanEndTime = orderInfo.getInterPlanEndTime();
        // The count is kept as text; a zero count becomes "0".
        passengerNumber = "" + orderInfo.getPassengerNumber();
        adultCount = orderInfo.getAdultNum();
        childCount = orderInfo.getJuniorNum();
        infantCount = orderInfo.getBabyNum();
        acceptMore = orderInfo.isAcceptMore();
        isAfterCancelPush = orderInfo.isFromAfterCancelPush();
        isFromReBook = orderInfo.isFromReBook();
        boolean isEmptyNumber = StringUtils.isEmpty(passengerNumber);
        boolean isOrderPlan = true;
        if (!isEmptyNumber) {
            IPassengerSubmitInfoView submitView = passengerSubmitInfoView;
            String number = passengerNumber;
            boolean isAcceptMore = acceptMore;
            TalreVexTypeEntity entity = talreVexType;
            // The third argument is true only when the cross-city type is known and its order_plan
            // is 12.
            submitView.setPeopleNumber(number, isAcceptMore, entity == null || entity.getOrder_plan() != 12 ? false : isOrderPlan);
        } else {
            IPassengerSubmitInfoView submitView = passengerSubmitInfoView;
            boolean isAcceptMore = acceptMore;
            TalreVexTypeEntity entity = talreVexType;
            submitView.setPeopleNumber("", isAcceptMore, entity == null || entity.getOrder_plan() != 12 ? false : isOrderPlan);
        }
        // The route is replaced only when both addresses are present.
        if (orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null) {
            setRouteAddresses(orderInfo.getStartAddress(), orderInfo.getEndAddress());
        }
        // 备注只恢复一次，恢复后清空
        if (!TextUtils.isEmpty(orderInfo.getRemarks())) {
            // Highway selection and deadline are restored only together with non-empty remarks.
            highWaySelect = orderInfo.getHighWaySelect();
            remarks = orderInfo.getRemarks();
            selectDeadLineTime = orderInfo.getSelectDeadLineTime();
            orderInfo.setRemarks(null);
            orderInfo.setHighWaySelect(-1);
        }
    }

    public final void submitOrder(String price, String ecoPrice, boolean isGroupBooking) {
        placeOrder(price, ecoPrice, isGroupBooking);
    }

    public final void checkLeadTime() {
        // The whole check runs only when the on-the-way drivers feature flag is on.
        if (!AbTestFeatures.INSTANCE.isOnTheWayDrvsEnabled()) {
            return;
        }
        String startTime;
        if (isCityRide()) {
            startTime = planStartTime;
        } else {
            startTime = interPlanStartTime;
        }
        // 距出发时间的分钟数
        if ((int) ((TimeFormatUtils.parseToMillisUs(startTime, "yyyyMMddHHmmss") - TimeFormatUtils.toMinuteCompact(TimeFormatUtils.currentTimeMillis())) / 1000L / 60L) > (isCityRide() ? 30 : 40)) {
            MapPointEntity start = startPoint;
            if (start != null && endPoint != null) {
                checkTimeConflict(start.getLongitude(), startPoint.getLatitude(), endPoint.getLongitude(), endPoint.getLatitude(), formatPlanStartTime(startTime), isCityRide() ? "1" : "2");
                return;
            }
        }
        // This is reached when the lead time is too short or a point is missing. It clears any
        // driver-count text still shown from an earlier check.
        if (!TextUtils.isEmpty(driverCountText)) {
            resetDriverCount();
            driverCountText = "";
        }
    }

    public final void requestEmergencyContact() {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", map, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty response) {
                // The guide opens only for a response whose contact list exists and is empty. A
                // null list, a failure or a network error shows nothing.
                if (response != null && response.getContact_info() != null && response.getContact_info().size() <= 0) {
                    EmergencyContactGuideActivity.start(PassengerPlaceAnOrderHelper.getActivity(PassengerPlaceAnOrderHelper.this),
                            true, true);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {}

            @Override
            public void onNetError(Exception e) {}
        });
    }

    public final void requestTalreVexType() {
        // Once talreVexType is known, no new request is sent and pricing runs at once with
        // passengerNumber.
        if (talreVexType == null) {
            TalreVexTypeRequester.DelegatingTalreVexCallback oldCallback = dataPicker;
            if (oldCallback != null) {
                // The previous callback's delegate is cleared before dataPicker is replaced by the
                // new one.
                oldCallback.setDelegate(null);
            }
            TalreVexTypeRequester.DelegatingTalreVexCallback callback = dataPicker = new TalreVexTypeRequester.DelegatingTalreVexCallback(new TalreVexTypeRequester.TalreVexCallback() {
                @Override
                public void onFail(BaseEntity baseEntity) {
                    String defaultMessage = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                    // The server message is preferred, with the generic server-error text as
                    // fallback.
                    String message = !TextUtils.isEmpty(baseEntity.getMessage()) ? baseEntity.getMessage() : defaultMessage;
                    PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(baseEntity.getCode(), message);
                    PassengerPlaceAnOrderHelper.getPassengerHelper(PassengerPlaceAnOrderHelper.this).setRefreshEnabled(true);
                }

                @Override
                public void onNetError(Exception e) {
                    String message = ResourceUtil.getInstance().getStringById(R.string.net_error_message_default);
                    PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(-1, message);
                    PassengerPlaceAnOrderHelper.getPassengerHelper(PassengerPlaceAnOrderHelper.this).setRefreshEnabled(true);
                }

                @Override
                public void onResponse(TalreVexTypeEntity entity) {
                    if (entity != null) {
                        PassengerPlaceAnOrderHelper.setTalreVexType(PassengerPlaceAnOrderHelper.this, entity);
                        PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                        PassengerPlaceAnOrderHelper.applyTalreVex(helper, PassengerPlaceAnOrderHelper.getTalreVexType(helper));
                        PassengerPlaceAnOrderHelper.getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelper.this)
                                .setTalreVexType(PassengerPlaceAnOrderHelper.getTalreVexType(PassengerPlaceAnOrderHelper.this));
                        PassengerPlaceAnOrderHelper.getCarpoolTakeOrderHelper(PassengerPlaceAnOrderHelper.this).refresh();
                        PassengerPlaceAnOrderHelper currentHelper = PassengerPlaceAnOrderHelper.this;
                        currentHelper.requestFreeRidePrice(false, PassengerPlaceAnOrderHelper.getPeopleNumber(currentHelper));
                    } else {
                        String message = ResourceUtil.getInstance().getStringById(R.string.net_server_error_message);
                        PassengerPlaceAnOrderHelper.getPassengerSubmitInfoView(PassengerPlaceAnOrderHelper.this).showTip(-1, message);
                        PassengerPlaceAnOrderHelper.getPassengerHelper(PassengerPlaceAnOrderHelper.this).setRefreshEnabled(true);
                    }
                }
            });
            TalreVexTypeRequester.request(startPoint, endPoint, callback);
        } else {
            requestFreeRidePrice(false, passengerNumber);
        }
    }

    /**
     * 根据已选备注勾选评论列表
     */
    public final void refreshRemarks() {
        String[] remarkItems = remarks.split("\uff1b");
        if (remarkItems != null && remarkItems.length > 0) {
            for (BaseCommentEntity entity : commentList) {
                boolean isHas = false;
                for (String item : remarkItems) {
                    if (entity != null && !TextUtils.isEmpty(entity.getContent())
                            && TextUtils.equals(entity.getContent(), item)) {
                        isHas = true;
                        break;
                    }
                }
                if (entity != null) {
                    entity.setSelect(isHas);
                }
            }
        }
    }

    public void requestFreeRidePrice(boolean isNeedPlaceOrder, String peopleNum) {
        MapPointEntity start = startPoint;
        if (start != null && endPoint != null) {
            PointTracker.log(activity, start.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(),
                    "requestFreeRidePrice--\u8be2\u4ef7--mapStartEntity--->");
            PointTracker.log(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(),
                    "requestFreeRidePrice--\u8be2\u4ef7--mapEndEntity--->");
        }
        this.isNeedPlaceOrder = isNeedPlaceOrder;
        // The previous range is dropped even when no request follows, so an outdated range never
        // outlives a new pricing attempt.
        priceRangeResp = null;
        if (isValidPoint(endPoint) && isValidPoint(startPoint)) {
            MapPointEntity startEntity = startPoint;
            MapPointEntity endEntity = endPoint;
            TalreVexTypeEntity entity = talreVexType;
            // planStartTime is used only when cross_city_type is 1. A null talreVexType falls
            // through to interPlanStartTime.
            String startTime = entity != null && entity.getCross_city_type() == 1 ? planStartTime : interPlanStartTime;
            TalreVexTypeEntity entity1 = talreVexType;
            int crossType = entity1 != null ? entity1.getCross_city_type() : 0;
            TalreVexTypeEntity entity2 = talreVexType;
            // A multi_close_type of 1 forces acceptMore to false for pricing, without changing the
            // field.
            boolean isAcceptMore = entity2 != null && entity2.getMulti_close_type() == 1 ? false : acceptMore;
            PriceCallback callback = this.priceCallback;
            int adults = adultCount;
            int children = childCount;
            int infants = infantCount;
            String endTime = interPlanEndTime;
            int rideTimeType = this.timeType;
            int placeMode = applyPlaceMode;
            Activity host = activity;
            int partOrderType = getPartOrderType();
            TalreVexTypeEntity entity3 = talreVexType;
            // Without a talreVexType, helpRideType is 2, ecoRideType is 2 and groupOpen is 0.
            int helpRideType = entity3 != null && entity3.getHelp_ride_gray() == 1 ? 1 : 2;
            int orderTypeCode = getOrderTypeCode();
            boolean afterCancelPush = this.isAfterCancelPush;
            AdMessageListener listener = adMessageListener;
            TalreVexTypeEntity entity4 = talreVexType;
            int ecoRideType;
            if (entity4 != null && (entity4.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                ecoRideType = 1;
            } else {
                ecoRideType = 2;
            }
            TalreVexTypeEntity entity5 = talreVexType;
            int groupOpen;
            if (entity5 == null) {
                groupOpen = 0;
            } else {
                groupOpen = entity5.getGroup_open();
            }
            (couponPriceView = new CarpoolPricePresenter(startEntity, endEntity, startTime, peopleNum, crossType, isAcceptMore, callback,
                    adults, children, infants, endTime, rideTimeType, placeMode, host, partOrderType, helpRideType, orderTypeCode,
                    afterCancelPush, listener, ecoRideType, groupOpen))
                    .requestPrice();
            passengerSubmitInfoView.setAnimationStart();
        }
    }

    /**
     * 拼团订单去掉高速费备注
     */
    public final void removeHighwayFeeRemark() {
        if (remarks.contains(RemarkTextProvider.getText(1))) {
            highWaySelect = -1;
            remarks = remarks.replace(RemarkTextProvider.getText(1) + "\uff1b", "");
            ToastUtil.showToastText("\u62fc\u56e2\u8ba2\u5355\u9700\u5206\u644a\u9ad8\u901f\u8d39");
            updateRemarksView();
        }
    }

    public final void refreshGuidePoint() {
        guidePointRouter.request(startPoint, endPoint);
    }

    public final void clearMap() {
        // The map is taken from the host on first use and kept in ddMap. With neither available,
        // nothing is cleared.
        DDMap map = ddMap;
        if (map != null) {
            map.clear();
        } else {
            MapHost host = mapCallBack;
            if (host != null) {
                (ddMap = host.getDDMap()).clear();
            }
        }
    }

    public final void requestInterTimeConfig(MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, ConfirmCallback callback) {
        // A null start returns without calling the callback. mapEndEntity and its coordinates are
        // read unguarded, so they must be non-null.
        if (mapStartEntity == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Start coordinates are optional; end coordinates are always sent.
        if (mapStartEntity.newGetDDLatLng() != null && mapStartEntity.newGetDDLatLng().getBDLatLng() != null) {
            map.put("startLongitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lng));
            map.put("startLatitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lat));
        }
        map.put("endLongitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lng));
        map.put("endLatitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lat));
        TalreVexTypeEntity entity = talreVexType;
        // crossType is omitted while the cross-city type is unknown. It is "1" only for
        // cross_city_type 1 and "2" for every other value.
        if (entity != null) {
            if (entity.getCross_city_type() != 1) {
                map.put("crossType", "2");
            } else {
                map.put("crossType", "1");
            }
        }
        map.put("userCid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", map,
                new NetClient.ResultCallback<InterTimeConfigEntity>() {
            @Override
            public void onDefaultFail() {
                // Every outcome ends in onConfirm, so the caller proceeds whether or not the
                // config loaded.
                super.onDefaultFail();
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }

            @Override
            public void onResponse(InterTimeConfigEntity configEntity) {
                // The config is stored on the helper and in the cache before confirming, so the
                // callback can read it.
                PassengerPlaceAnOrderHelper.setInterTimeConfig(PassengerPlaceAnOrderHelper.this, configEntity);
                InterTimeConfigCache.INSTANCE.save(configEntity);
                ConfirmCallback confirmCallback = callback;
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
    }

    public final void resetOrderFields() {
        interPlanStartTime = "";
        interPlanEndTime = "";
        isPriceReady = false;
        bottomString = "";
        planStartTime = "";
        // The price text is cleared along with isPriceReady, so no old price stays on screen after
        // a reset.
        setPriceText("");
    }

    /**
     * 出发时间在可接单范围内时查询预计接单时间
     */
    public final void refreshForecastTime() {
        String startTime = isCityRide() ? planStartTime : interPlanStartTime;
        // The same minutes-to-departure formula as in checkLeadTime is used here. The forecast
        // loads only for 5 to maxMinutes minutes, both inclusive. For example, 20 minutes ahead
        // with the default 30 loads it, and 3 minutes ahead clears the text.
        int minutes = (int) ((TimeFormatUtils.parseToMillisUs(startTime, "yyyyMMddHHmmss") - TimeFormatUtils.toMinuteCompact(TimeFormatUtils.currentTimeMillis())) / 1000L / 60L);
        TalreVexTypeEntity entity = talreVexType;
        // Without a cross-city type the upper bound defaults to 30 minutes.
        int maxMinutes = entity != null ? entity.getInTimeOrderScope() : 30;
        if (minutes >= 5 && minutes <= maxMinutes) {
            PassengerPlaceAnOrderHelper helper = this;
            new AcceptTimeLoader(activity, startPoint, endPoint, "1", startTime, "", "", (forecastTime, personNum) -> helper.showForecastTime(forecastTime, personNum)).loadAcceptTime();
        } else {
            SubmitInfoView infoView = submitInfoView;
            if (infoView != null) {
                infoView.setOrderForecastTime("");
            }
        }
    }

    public final void onEndViewChanged(View endView) {}

    /**
     * 刷新评论列表
     */
    public void refreshComments(boolean isGroupBooking) {
        if (startPoint == null) {
            return;
        }
        boolean cityRide = isCityRide();
        new CommentListLoader(cityRide ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude(), new CommentListLoader.CommentListCallback() {
            @Override
            public void onResponse2(BaseCommentListResp response) {
                String defaultText = "\u4e0d\u627f\u62c5\u989d\u5916\u8d39\u7528";
                // A null response or list keeps the current commentList but still refreshes the
                // display with the default text.
                if (response != null && response.getList() != null) {
                    PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                    PassengerPlaceAnOrderHelper.showComments(helper, PassengerPlaceAnOrderHelper.setCommentList(helper, response.getList()), cityRide,
                            !TextUtils.isEmpty(response.getExtra_text()) ? response.getExtra_text() : defaultText);
                } else {
                    PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                    PassengerPlaceAnOrderHelper.showComments(helper,
                            PassengerPlaceAnOrderHelper.setCommentList(helper, PassengerPlaceAnOrderHelper.getCommentList(helper)), cityRide,
                            "\u4e0d\u627f\u62c5\u989d\u5916\u8d39\u7528");
                }
                // The group-booking state is applied after the comments are shown, on success and
                // on failure alike.
                PassengerPlaceAnOrderHelper.setGroupBooking(PassengerPlaceAnOrderHelper.this, isGroupBooking);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                PassengerPlaceAnOrderHelper.showComments(helper,
                        PassengerPlaceAnOrderHelper.setCommentList(helper, PassengerPlaceAnOrderHelper.getCommentList(helper)), cityRide,
                        "\u4e0d\u627f\u62c5\u989d\u5916\u8d39\u7528");
                PassengerPlaceAnOrderHelper.setGroupBooking(PassengerPlaceAnOrderHelper.this, isGroupBooking);
            }
        }).loadComments();
    }

    public final void onResetQuickOrderInfo(QuickOrderInfo passengerQuickOrderInfo) {
        resetQuickOrderInfo(passengerQuickOrderInfo);
    }

    public final QuickOrderInfo resetPeopleAndTime(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo == null) {
            return null;
        }
        resetPeopleNumber(passengerQuickOrderInfo);
        resetPlanStartTimeStr(passengerQuickOrderInfo);
        return passengerQuickOrderInfo;
    }

    /**
     * 按当前所在页签重置快捷下单信息
     */
    public final void resetQuickOrderInfo(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo != null) {
            IPassengerSubmitInfoView submitView = passengerSubmitInfoView;
            if (submitView != null) {
                int orderTab = submitView.getOrderTab();
                // Tab 1 resets only the passenger counts, tab 2 resets counts and start-time text,
                // and other tabs change nothing.
                if (orderTab != 1) {
                    if (orderTab == 2) {
                        resetPeopleAndTime(passengerQuickOrderInfo);
                    }
                } else {
                    resetPeopleNumber(passengerQuickOrderInfo);
                }
            }
        }
    }

    public final QuickOrderInfo resetPeopleNumber(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo == null) {
            return null;
        }
        passengerQuickOrderInfo.setPassengerNumber(0);
        passengerQuickOrderInfo.setBabyNum(0);
        passengerQuickOrderInfo.setJuniorNum(0);
        passengerQuickOrderInfo.setChildNum(0);
        passengerQuickOrderInfo.setAcceptMore(true);
        // The helper's acceptMore is reset too, so it matches the reset order info.
        acceptMore = true;
        return passengerQuickOrderInfo;
    }

    public final void onRequestRideResult(RequestRideResp requestRideEntity) {
        int disabled = 0;
        if (requestRideEntity != null && requestRideEntity.getRide() != null) {
            applyRideResult(requestRideEntity);
            CommonConfigsEntity entity = UserManager.getCommonConfigs();
            // The emergency-contact prompt needs three things: the new radar style not enabled, a
            // non-city ride, and intercity_contact_notify equal to 1.
            if ((entity != null && entity.getPassenger_radar_new_style_enable() == 1 ? 1 : disabled) == 0 && !isCityRide()
                    && entity != null && entity.getIntercity_contact_notify() == 1) {
                requestEmergencyContact();
            }
        } else {
            reportCreateOrderEvent("0", 0, "requestRideEntity is null");
        }
        // The stored first location is cleared whether or not the ride result was valid.
        UserPrefs.getInstance().putStringForUser("sp_first_location", "");
    }

    public final QuickOrderInfo resetPlanStartTimeStr(QuickOrderInfo passengerQuickOrderInfo) {
        if (passengerQuickOrderInfo == null) {
            return null;
        }
        // Only the display string is cleared; planStartTime is left as it is.
        passengerQuickOrderInfo.setPlanStartTimeStr("");
        return passengerQuickOrderInfo;
    }
}
