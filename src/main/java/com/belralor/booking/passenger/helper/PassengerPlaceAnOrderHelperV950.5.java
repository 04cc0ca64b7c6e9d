package com.belralor.booking.passenger.helper;

import abtest.flags.AbTestFeatures;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.view.DDMap;
import com.belralor.booking.R;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.entity.Declaration;
import com.belralor.booking.entity.DeclarationGet;
import com.belralor.booking.entity.GetEmergencyContactEnty;
import com.belralor.booking.home.entity.QuickOrderInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.EmergencyContactGuideActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.RideConventionActivity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelperV950;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import home.HomeView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.report.AppLogger;
import passenger.view.MapHost;
import passenger.view.SubmitInfoProviderLegacy;
import order.quick.QuickOrderManager;
import app.map.listener.RouteResultCallback;
import storage2.UserPrefs;
import app.passenger.submit.PassengerSubmitInfoView;

public class PassengerPlaceAnOrderHelperV950 {

    public static final int CODE_113002 = 113002;
    public static final int CODE_1523 = 1523;
    public static final int CODE_1527 = 1527;
    public static final int CODE_115014 = 115014;
    public static final int CODE_1234 = 1234;
    public static final String DIALOG_TAG;
    public static final int CODE_PICK_START_POINT = 5;
    public static final int CODE_PICK_END_POINT = 6;
    public static final int CODE_1006 = 1006;

    public Activity activity;
    public MapHost carpoolService;
    public DDMap ddMap;
    public PassengerSubmitInfoView submitInfoView;
    public CarpoolTakeOrderHelperV950 takeOrderHelper;
    public SubmitInfoProviderLegacy orderCallback;
    public Handler handler;

    public String endPoiName = "";
    public int businessTypeA = 3;

    public String cityName = "";
    public String cityName2 = "";
    public String ecoPriceText = "";
    public List<BaseCommentEntity> commentList;
    public boolean acceptMore = true;
    public String departureCity;
    public String bottomString = "";
    public int highWaySelect = -1;//-1 默认状态

    public boolean needRouteRefresh = false;
    public String remarks = "";

    public int departureType;
    public int orderType;
    public int orderType2 = 0;
    public boolean hasDrawnRoute = false;
    public int extraFlag = 0;
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String highwayText = "";
    public String highwayPayText = "";
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
    public boolean isFirstLoad = true;
    public AdEntityVO adEntity = new AdEntityVO();

    public String endDistrict;
    public String peopleNum = "";

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public LatLng startLatLng2;  //起点
    public LatLng endLatLng2;   //终点


    public CouponRidePriceEntity couponPrice;
    public boolean hasRouteFee = false;
    public PriceRangeResp priceRange;
    public TalreVexTypeEntity talreVexType;


    public void setStartPoint(MapPointEntity selectCityEntity) {
        startPoint = selectCityEntity;
    }


    /**
     * 图片加载
     */
    public final void loadImage(ImageView imageView, String imageUrl, View startLine,
                          View line, TextView tvTime, boolean isLineHole) {
        // Glide.with() throws on a destroyed Activity, so the load is skipped then. Every outcome
        // (ready, cleared or failed) calls updateLine, so the line layout is updated even when the
        // image never arrives; cleared and failed fall back to the default start-point drawable.
        if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).load(imageUrl)
                    .into(new CustomTarget<Drawable>() {

                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                            updateLine(startLine, line, tvTime, isLineHole);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            imageView.setImageResource(R.drawable.starting_point_passenger_new_large);
                            updateLine(startLine, line, tvTime, isLineHole);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            imageView.setImageResource(R.drawable.starting_point_passenger_new_large);
                            updateLine(startLine, line, tvTime, isLineHole);
                        }
                    });
        }
    }

    public void idleHook() {
    }


    /**
     * 清理资源
     */
    public final void emptyHook() {
        // hideLoading is called only while the home map fragment is attached.
        if (activity != null && activity instanceof HomeView) {
            if (((HomeView) activity).getMapFragment() != null && ((HomeView) activity).getMapFragment()
                    .isAdded()) {
                ((HomeView) activity).hideLoading();
            }
        }
        clearMap();

        //清理handler
        handler.removeCallbacksAndMessages(null);
    }

    public final void refreshOrderState() {
        // adjustOrderType runs first so that acceptMore and orderType2, read next, reflect the
        // adjusted quick-order info.
        QuickOrderManager.getInstance().adjustOrderType();
        needRouteRefresh = false;
        acceptMore = QuickOrderManager.getInstance().getQuickOrderInfo().isAcceptMore();
        orderType2 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
        boolean isDisplayPickerView = !isTalreVex();
        // The picker is shown only for orders that are not cross-city.
        submitInfoView.setupSubmitInfo(isCosyTypeFour() ? true : false,
                isDisplayPickerView,
                peopleNum, isPlanOrder());
        updateOrderInfoFromQuick(QuickOrderManager.getInstance().getQuickOrderInfo());
        takeOrderHelper.setOrderInfo(QuickOrderManager.getInstance().getQuickOrderInfo());
        //重置订单类型
        if (submitInfoView != null) {
            submitInfoView.setOrderType(orderType2);
        }
        refreshOrderInfo();

        // Cross-city orders load the cross-city type only when both endpoints are set. Other
        // orders show the time picker, told whether both endpoints exist.
        if (isTalreVex()) {
            if (hasStartAndEnd()) {
                loadTalreVexType();
            }
        } else {
            if (takeOrderHelper != null) {
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950",
                        "resetOrderType inter selectTime:type:" + orderType2
                                + ",mRemarksStr:" + remarks + ",mCurHighWaySelect:" + highWaySelect);
                takeOrderHelper.showTimePicker(hasStartAndEnd());
            }
        }
    }


    public final void checkEpidemicDeclaration(String price, String ecoPrice, boolean isGroupBooking) {
        // Without both endpoints the declaration check is skipped. Every failure path below also
        // falls through to placing the order, so this check never blocks submission.
        if (startPoint == null || endPoint == null) {
            proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_cid", UserManager.getCid());
        paramMap.put("role", String.valueOf(1));
        paramMap.put("start_longitude", startPoint.getLongitude());
        paramMap.put("start_latitude", startPoint.getLatitude());
        paramMap.put("end_longitude", endPoint.getLongitude());
        paramMap.put("end_latitude", endPoint.getLatitude());
        ChannelHelper.getInstance().getAsync("carpool/sustain/epidemic/declaration", paramMap,
                new NetClient.ResultCallback<DeclarationGet>() {
                    @Override
                    public void onResponse(DeclarationGet response) {
                        if (response != null) {
                            showRideStatementIfNeeded(response, price, ecoPrice, isGroupBooking);
                        } else {
                            proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                        }
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        super.onFail(baseEntity);
                        proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        proceedToPlaceOrder(price, ecoPrice, isGroupBooking);
                    }
                });
    }


    /**
     * 绑定提交信息View
     */
    public void bindSubmitInfoView(PassengerSubmitInfoView submitInfoView) {
        // A null view is ignored and any previously bound view stays in place.
        if (submitInfoView == null) {
            return;
        }
        this.submitInfoView = submitInfoView;
        // Called only for its side effect; the result is unused.
        submitInfoView.getView();
        this.submitInfoView.setCallBack(placeOrderListener);

    }


    public final void showRideStatementIfNeeded(DeclarationGet declarationGet, String price, String ecoPrice, boolean isGroupBooking) {
        if (declarationGet == null) {
            return;
        }
        Declaration declaration = declarationGet.getDeclaration();

        int round = DynamicConfigManager.getInstance().getConfig().getCarpool_RideStatementShowTime();
        // A missing declaration or a round of 0 or less turns the statement off entirely and goes
        // straight to submission.
        if (declaration != null && round > 0) {
            String update_time = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_update_time", "");
            String show_time = UserPrefs.getInstance().getStringForUser("sp_psg_ride_statement_show_time", "");
            int show_count = UserPrefs.getInstance().getIntForUser("sp_psg_ride_statement_show_count", 0);
            String currentDate = declaration.getUpdate_time();
            String currentTime = DateTimeUtils.currentDateCompact();
            // The statement is skipped only when all three hold: the stored update time matches
            // this declaration's, it was already shown today, and today's count has reached round.
            // For example, with round = 2 and two showings today of the same declaration, the
            // order is submitted directly. A new declaration or a new day shows it again. This
            // method only reads the stored counters.
            if (StringUtils.equalsText(update_time, currentDate)) {
                if (StringUtils.equalsText(show_time, currentTime) && show_count >= round) {
                    startFreeRideSubmit(price, ecoPrice, isGroupBooking);
                } else {
                    AppLogger.instance.info("PassengerPlaceAnOrderHelperV950",
                            "place an order show " + "ride statement");
                    RideConventionActivity.launch(activity, 1, isTalreVex() ? 1 : 2, declarationGet, CODE_1234);
                    // The statement screen takes over here, so the submit button's loading state
                    // is cleared rather than left spinning.
                    submitInfoView.setLoadingFalse();
                }
            } else {
                AppLogger.instance.info("PassengerPlaceAnOrderHelperV950",
                        "place an order show " + "ride statement");
                RideConventionActivity.launch(activity, 1, isTalreVex() ? 1 : 2, declarationGet, CODE_1234);
                submitInfoView.setLoadingFalse();
            }
        } else {
            startFreeRideSubmit(price, ecoPrice, isGroupBooking);
        }
    }

    public void resetSubmitState() {
        submitInfoView.reset();
        needRouteRefresh = false;
        remarks = "";
        endPoiName = "";
        // -1 restores the default highway selection state.
        highWaySelect = -1;
        cityName2 = "";
        cityName = "";
    }

    public final void proceedToPlaceOrder(String price, String ecoPrice, boolean isGroupBooking) {
        startFreeRideSubmit(price, ecoPrice, isGroupBooking);
    }

    public final void queryRoutePrice() {
        // extraFlag is reset before any early return, so with missing points or map it stays 0.
        // For non-cross-city orders needRouteRefresh is raised even if no request is sent.
        extraFlag = 0;
        if (!isTalreVex()) {
            needRouteRefresh = true;
        }

        if (startLatLng2 == null || endLatLng2 == null || ddMap == null) {
            return;
        }

        // When this flag is set, the second request below supplies duration, distance and
        // extraFlag. The first request then only builds the fee list. When it is clear, the first
        // request does all of it.
        boolean isPojoNormal = ConfigWrapperManager.Companion.getInstanceLazy().isOsrmNormalTest();

        // One timestamp, in seconds, is shared by both route requests.
        Long timeStamp = System.currentTimeMillis() / 1000;
        ReqWayPoint startWayPoint = new ReqWayPoint(startLatLng2.getBD().lat, startLatLng2.getBDLatLng().lng,
                0, 2);
        ReqWayPoint endWayPoint = new ReqWayPoint(endLatLng2.getBD().lat, endLatLng2.getBD().lng, 0, 3);
        ddMap.requestRouteBetween(true,
                startWayPoint, endWayPoint,
                "queryPrice", timeStamp, new RouteResultCallback() {
                    @Override
                    public void failed(int errCode, String cause) {
                    }

                    @Override
                    public void success(ArrayList<RouteEntity> list) {
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        if (!isPojoNormal) {
                            RouteEntity routeEntity = list.get(0);
                            mDuration = (int) routeEntity.getDuration();
                            OrderETAHelper.INSTANCE.setDuration(mDuration);
                            mDistance = (int) routeEntity.getDistance();
                            OrderETAHelper.INSTANCE.setDistance(mDistance);
                        }
                        List<Map<String, Object>> objList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Null routes are skipped, so objList can be shorter than list.
                            if (list.get(i) != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("fee", list.get(i).getFee());
                                if (list.get(i).getNavStart() != null) {
                                    map.put("startLongitude",
                                            list.get(i).getNavStart().getTX().longitude);
                                    map.put("startLatitude",
                                            list.get(i).getNavStart().getTX().latitude);
                                }
                                if (list.get(i).getNavEnd() != null) {
                                    map.put("endLongitude",
                                            list.get(i).getNavEnd().getTX().longitude);
                                    map.put("endLatitude",
                                            list.get(i).getNavEnd().getTX().latitude);
                                }
                                // Route points are sent only for routes that carry a fee.
                                if (list.get(i).getFee() > 0) {
                                    ArrayList<ArrayList<Double>> points = new ArrayList<>();
                                    for (int j = 0; j < list.get(i).getPoints().size(); j++) {
                                        ArrayList<Double> points2 = new ArrayList<>();
                                        try {
                                            // Coordinates are rounded to 5 decimals through a
                                            // formatted string. A failed parse is caught and the
                                            // pair is still appended, so routePoints keeps one
                                            // entry per route point.
                                            points2.add(Double.parseDouble(String.format("%.5f",
                                                    list.get(i).getPoints().get(j).getTX().longitude)));
                                            points2.add(Double.parseDouble(String.format("%.5f",
                                                    list.get(i).getPoints().get(j).getTX().latitude)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        points.add(points2);
                                    }
                                    map.put("routePoints", points);
                                }

                                objList.add(map);
                            }
                            if (!isPojoNormal) {
                                if (list.get(i) != null && list.get(i).getFee() > 0) {
                                    if (isTalreVex()) {
                                        // hasRouteFee is only ever set to true here, and only for
                                        // cross-city orders; this method never clears it.
                                        hasRouteFee = true;
                                    }
                                    // Math.max(int, double) yields a double, so the cast truncates
                                    // after the max is taken. Fees 3.5 and 8.2 give extraFlag = 8.
                                    // Only routes with a fee above 0 count, and extraFlag was
                                    // reset to 0 at the start of this query.
                                    extraFlag = (int) Math.max(extraFlag, list.get(i).getFee());
                                }
                            }

                        }
                        updateRoutePrice(objList);
                    }
                });


        if (isPojoNormal) {
            Map<String, Object> param1 = new HashMap<>();
            param1.put("weight", "normal");
            param1.put("dropoff", "true");
            param1.put("via", "false");

            ReqWayPoint startWayPoint1 = new ReqWayPoint(startLatLng2.getBD().lat, startLatLng2.getBDLatLng().lng,
                    0, 2);
            ReqWayPoint endWayPoint1 = new ReqWayPoint(endLatLng2.getBD().lat, endLatLng2.getBD().lng, 0, 3);
            ddMap.requestRouteBetween(false, startWayPoint1, endWayPoint1,
                    "", timeStamp, new RouteResultCallback() {
                        @Override
                        public void failed(int errCode, String cause) {
                        }

                        @Override
                        public void success(ArrayList<RouteEntity> list) {
                            if (list == null || list.size() == 0) {
                                return;
                            }
                            RouteEntity routeEntity = list.get(0);
                            mDuration = (int) routeEntity.getDuration();
                            OrderETAHelper.INSTANCE.setDuration(mDuration);
                            mDistance = (int) routeEntity.getDistance();
                            OrderETAHelper.INSTANCE.setDistance(mDistance);
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) != null && list.get(i).getFee() > 0) {
                                    if (isTalreVex()) {
                                        hasRouteFee = true;
                                    }
                                    extraFlag = (int) Math.max(extraFlag, list.get(i).getFee());
                                }
                            }

                        }
                    });
        }

    }

    public final void checkEmergencyContact() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/profile/emergency", paramMap, new NetClient.ResultCallback<GetEmergencyContactEnty>() {
            @Override
            public void onResponse(GetEmergencyContactEnty response) {
                // The guide opens only when the contact list is present and empty. A null response
                // or list, and any failure, does nothing.
                if (response != null && response.getContact_info() != null) {
                    if (response.getContact_info().size() <= 0) {
                        EmergencyContactGuideActivity.start(activity, true, true);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {

            }

            @Override
            public void onNetError(Exception e) {

            }
        });
    }


    /**
     * The remark list is cached under a separate key for inner and inter city. The TypeToken keeps
     * the element type for Gson. The highway pay text is kept and cached per user only for
     * inner-city orders.
     */
    public final void saveRemarks(List<BaseCommentEntity> list, boolean isInnerCity, String highwayPayText) {
        Gson gson = new Gson();
        String json = gson.toJson(list, new TypeToken<List<BaseCommentEntity>>() {
        }.getType());
        if (isInnerCity) {
            UserPrefs.getInstance().cacheString("sp_list_inner_remarks", json);
        } else {
            UserPrefs.getInstance().cacheString("sp_list_inter_remarks", json);
        }

        if (isInnerCity) {
            this.highwayPayText = highwayPayText;
            UserPrefs.getInstance().cacheStringForUser("sp_extra_text", highwayPayText);
        }

    }

    public final void syncSelectedRemarks() {
        // The separator is the full-width semicolon. split never returns null, and an empty
        // remarks string yields one empty element. Entities with empty content never match, so
        // every entity ends up unselected. commentList must be non-null.
        String[] remarksArray = remarks.split("；");
        if (remarksArray != null && remarksArray.length > 0) {
            for (BaseCommentEntity entity : commentList) {
                boolean isExit = false;
                for (String remark : remarksArray) {
                    if (entity != null && !TextUtils.isEmpty(entity.getContent()) && TextUtils.equals(entity.getContent(), remark)) {
                        isExit = true;
                        break;
                    }
                }
                if (entity != null) {
                    entity.setSelect(isExit);
                }
            }
        }
    }


    public void openMapSelectPoint() {
        int requestCode = CODE_PICK_END_POINT;
        if (AbTestFeatures.INSTANCE.isAddressSelectStatic()) {
            HashMap<String, Object> extras = new HashMap<>();
            // Missing points are sent as empty strings. This branch and the else branch always use
            // the end-point request code.
            extras.put("startLocation", startPoint != null ? GsonUtil.toJson(startPoint) : "");
            extras.put("endLocation", endPoint != null ? GsonUtil.toJson(endPoint) : "");
            extras.put("jump_tag", 2);
            extras.put("business_type", 102);
            extras.put("source", 2);
            ThreshPageRouter.INSTANCE.openPage(activity, MapSelectPointActivity.selectAddressPageUrl, requestCode, extras, 0);
        } else {
            MapSelectPointActivity.launchWithDefaults(activity, startPoint, endPoint, 2, requestCode, 102, 2);
        }
    }

    /**
     * hasDrawnRoute is reset even when there is no map. A null ddMap is fetched from
     * carpoolService and kept for later calls.
     */
    public final void clearMap() {
        hasDrawnRoute = false;
        if (ddMap != null) {
            ddMap.clear();
        } else {
            if (carpoolService != null) {
                ddMap = carpoolService.getMap();
                if (ddMap != null) {
                    ddMap.clear();
                }
            }
        }
    }

    public void setTalreVexType(TalreVexTypeEntity talreVexType) {
        // The quick-order manager is updated first so the shared order state holds the type even
        // when no submit view is bound.
        QuickOrderManager.getInstance().setTalreVexType(talreVexType);
        this.talreVexType = talreVexType;
        if (submitInfoView != null) {
            submitInfoView.setTalreVexType(talreVexType);
        }
    }

    public final void resetAddressFields() {
        planStartTime = "";
        interPlanStartTime = "";
        bottomString = "";
        ecoPriceText = "";
        // updateStartTime runs after the time fields are cleared, so it sees them empty.
        updateStartTime("");
    }

    public void setLocationStatus(int available) {
        submitInfoView.setLocationStatus(available);
    }

    public final void hideEndView(View hideView) {

    }

    public final void applyQuickOrderAddresses(QuickOrderInfo quickOrderInfo) {

        startPoint = quickOrderInfo.getStartAddress();
        endPoint = quickOrderInfo.getEndAddress();
        // Points with fromType 2 are rewritten to the BD coordinates and marked fromType 1, so a
        // second call does not convert them again. quickOrderInfo must be non-null.
        if (startPoint != null && startPoint.getFromType() == 2) {
            startPoint.setLatitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lat));
            startPoint.setLongitude(String.valueOf(startPoint.newGetDDLatLng().getBDLatLng().lng));
            startPoint.setFromType(1);
        }
        if (endPoint != null && endPoint.getFromType() == 2) {
            endPoint.setLatitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lat));
            endPoint.setLongitude(String.valueOf(endPoint.newGetDDLatLng().getBDLatLng().lng));
            endPoint.setFromType(1);
        }

    }

    public final void handleRideResponse(RequestRideResp ride) {
        if (ride == null || ride.getRide() == null) {
        }else {
            saveOrderPreferences(ride);
            CommonConfigsEntity configs = UserManager.getCommonConfigs();
            boolean isLed = (configs != null && configs.getPassenger_radar_new_style_enable() == 1);
            // The emergency-contact check runs only without the new radar style, only for
            // non-cross-city orders, and only when intercity_contact_notify is 1.
            if (!isLed&&!isTalreVex()) {
                if (configs != null && configs.getIntercity_contact_notify() == 1) {
                    checkEmergencyContact();
                }
            }
        }
        // The cached first location is cleared whether or not a ride came back.
        UserPrefs.getInstance().cacheString("sp_first_location","");
    }


}
