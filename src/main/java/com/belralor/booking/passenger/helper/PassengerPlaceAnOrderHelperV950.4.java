package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolPhoneCheckCase;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelperV950;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;

import app.report.AppLogger;
import app.passenger.MapController;
import passenger.view.MapHost;
import orderui.PlaceOrderUiHelper;
import carpool.listener.AdMessageListener;
import carpool.listener.PriceCallback;
import order.quick.QuickOrderManager;
import carpool.order.CarpoolPricePresenter;
import carpool.order.CommentListLoader;
import app.passenger.submit.PassengerSubmitInfoView;
import app.tracking.RideTrackEvents;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerPlaceAnOrderHelperV950 {

    public static final int CODE_1512 = 1512;
    public static final int CODE_1557 = 1557;
    public static final int CODE_5061 = 5061;
    public static final int CODE_1845 = 1845;
    public static final int CODE_1523 = 1523;
    /**
     * Kept apart from the numbered codes because this one marks a price change.
     */
    public static final int CODE_PRICE_CHANGED = 115014;
    public static final int CODE_1234 = 1234;
    public String cityName;
    public TalreVexTypeEntity talreVexType;
    public List<BaseCommentEntity> commentList;
    public InterTimeConfigEntity interTimeConfig;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public CarpoolPricePresenter priceCalcView;
    /**
     * The wildcard type allows a manager of any element type to be held here.
     */
    public CandidateLineManager<?> adapterRef;
    public int departureType;
    public List<View> viewList;
    public LatLng startLatLng2;
    public LatLng endLatLng2;
    public CouponRidePriceEntity couponRidePrice;
    public int priceMode;
    public PriceRangeResp priceRange;
    public String cachedStartText;
    public String cachedEndText;
    public String markerClickEvent = "marker_click";
    public int businessTypeA = 3;
    public int businessTypeB = 4;
    public String departureTimeText = "";
    public String peopleNumText = "";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String endDistrict = "";
    public String extraText = "";
    public String sourceText = "";
    public int adultNum = 0;
    public int endTimeCount = 0;
    public int babyNum = 0;
    public boolean acceptMore = true;
    public String bottomString = "";
    public int orderType2 = 0;
    /**
     * Shows the guide points for the current start and end in resetPlaceOrderState.
     */
    public final GuidePointRouter homeOrderHelper = new GuidePointRouter();
    /**
     * -1 is the initial value and the value restored when no choice was saved.
     */
    public int highWaySelect = -1;
    public boolean highwayDialogShown = false;
    public boolean highwayNotifyEnabled = false;
    public String remarks = "";
    public String endHint = "";
    public String highwayPayText = "";
    public String endPoiName = "";
    public boolean fromAfterCancelPush = false;
    public boolean isTalreVex = false;
    public int priceDiffFen = 0;
    public int orderState = 0;
    public int checkState = 0;
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public final CarpoolPhoneCheckCase phoneCheckCase = new CarpoolPhoneCheckCase();
    public boolean needRefresh = true;
    public int requestTimes = 0;
    public List<Map<String, Object>> dataList = new ArrayList<>();
    public AdEntityVO adEntity = new AdEntityVO();
    public boolean isReady = false;
    public PlaceOrderUiHelper helper;
    public MapController mapController;
    public Activity activity;
    public MapHost mapHost;
    public PassengerSubmitInfoView passengerSubmitInfoView;
    public Handler handler;
    public CarpoolTakeOrderHelperV950 takeOrderHelper;
    public BaseRouteSearchManager routeSearchManager;

    /**
     * Runs after the time-config request. A missing type or type 0 is reported as a server error.
     * Otherwise the message is hidden and the take-order helper receives the new config.
     */
    private void notifyTalreVexChanged() {
        if (talreVexType == null || talreVexType.getCross_city_type() == 0) {
            if (helper != null) {
                helper.showMessage(-1, ResourceUtil.getInstance().getStringById(R.string.net_server_error_message));
            }
        } else {
            if (helper != null) {
                helper.hide();
            }
            // The order info is reloaded again only when the page was opened from an after-cancel
            // push.
            if (fromAfterCancelPush) {
                getOrderInfo();
            }
            if (takeOrderHelper != null) {
                takeOrderHelper.setInterTimeConfig(interTimeConfig);
            }
        }
    }

    public interface ActionCallback {
        void onFinish();
    }

    private void refreshTakeOrder() {
        if (takeOrderHelper != null) {
            takeOrderHelper.setInterTimeConfig(interTimeConfig);
        }
    }

    /**
     * Does nothing when the start point is null, and then the callback is never called. Otherwise
     * the callback runs on success and on every failure path, so the next step always follows.
     * interTimeConfig is replaced only on success and keeps its old value on failure.
     */
    public final void requestTimeConfig(MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, final ActionCallback callback) {
        if (mapStartEntity == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        if (mapStartEntity.newGetDDLatLng() != null && mapStartEntity.newGetDDLatLng().getBDLatLng() != null) {
            hashMap.put("startLongitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lng));
            hashMap.put("startLatitude", String.valueOf(mapStartEntity.newGetDDLatLng().getBDLatLng().lat));
        }
        if (mapEndEntity != null && mapEndEntity.newGetDDLatLng() != null && mapEndEntity.newGetDDLatLng().getBDLatLng() != null) {
            hashMap.put("endLongitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lng));
            hashMap.put("endLatitude", String.valueOf(mapEndEntity.newGetDDLatLng().getBDLatLng().lat));
        }

        // crossType is "1" only when cross_city_type is 1, and "2" for any other type. It is
        // omitted when no type is known.
        if (talreVexType != null) {
            if (talreVexType.getCross_city_type() != 1) {
                hashMap.put("crossType", "2");
            } else {
                hashMap.put("crossType", "1");
            }
        }

        hashMap.put("userCid", UserManager.getCid());

        ChannelHelper.getInstance().getAsync("carpool/book/ride/time/config", hashMap,
                new NetClient.ResultCallback<InterTimeConfigEntity>() {
                    @Override
                    public void onResponse(InterTimeConfigEntity response) {
                        interTimeConfig = response;
                        InterTimeConfigHelper.INSTANCE.setInterTimeConfig(response);
                        if (callback != null) callback.onFinish();
                    }

                    @Override
                    public void onFail(BaseEntity error) {
                        super.onFail(error);
                        if (callback != null) callback.onFinish();
                    }

                    @Override
                    public void onDefaultFail() {
                        super.onDefaultFail();
                        if (callback != null) callback.onFinish();
                    }

                    @Override
                    public void onNetError(Exception error) {
                        super.onNetError(error);
                        if (callback != null) callback.onFinish();
                    }
                });
    }

    public void onAddressChanged(QuickOrderInfo quickOrderInfo, TalreVexTypeEntity talreVexType) {
        // The info must be stored in QuickOrderManager first, because the log text below reads it
        // back from there.
        QuickOrderManager.getInstance().setQuickOrderInfo(quickOrderInfo);
        setTalreVexType(talreVexType);
        String address = "addressChange start:";
        // Exceptions are swallowed so that building the log text can never abort the address
        // change.
        try {
            if (QuickOrderManager.getInstance().getQuickOrderInfo() != null) {
                orderType2 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
                address = "addressChange start:orderType:" + orderType2;
                if (QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress() != null && QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress().getShort_address() != null) {
                    address = address + " startAddress:" + QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress().getShort_address();
                }
                if (QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress() != null && QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress().getShort_address() != null) {
                    address = address + " endAddress:" + QuickOrderManager.getInstance().getQuickOrderInfo().getEndAddress().getShort_address();
                }
            }
        } catch (Exception ignored) {
        }
        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", address);

        applyQuickOrderAddresses(quickOrderInfo);

        // takeOrderHelper and passengerSubmitInfoView are used here without a null check, so both
        // must be set before this method is called. setTalreVexType above must run first, because
        // this reads the field.
        takeOrderHelper.setTalreVexType(this.talreVexType);
        takeOrderHelper.setHelpRide(false);
        if (passengerSubmitInfoView != null) {
            passengerSubmitInfoView.setOrderType(orderType2);
        }
        applyPassengerNumSubtitle(this.talreVexType);

        applyQuickOrderInfo(quickOrderInfo);

        getOrderInfo();

        refreshCardViews();

        if (hasStartAndEnd()) {
            refreshOrderView();
        }
        passengerSubmitInfoView.setAnimationStart();
        takeOrderHelper.setDialogType(getUnsetValue());
        takeOrderHelper.setFromReBook(isTalreVex);
        initTakeOrderHelper(quickOrderInfo);
        // The time config is requested last. Its callback then checks the cross-city type that was
        // just applied.
        requestTimeConfig(startPoint, endPoint, () -> notifyTalreVexChanged());

        showHighwaySubsidyDialog();
        refreshRemarkViews();

        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "addressChange end:type:" + orderType2 + ",mRemarksStr:" + remarks + ",mCurHighWaySelect:" + highWaySelect + ",isInner:" + isInner());
    }

    public final void resetPlaceOrderState() {
        homeOrderHelper.showGuidePoint(startPoint, endPoint);
    }

    public void logMessage(final String msg) {
        // Only the fixed event name is reported here.
        new HashMap<String, String>().put("msg", msg);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_test6_address_full");
    }

    public void requestFreeRidePrice(boolean isNeedPlaceOrder, String peopleNum) {
        if (startPoint != null && endPoint != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "requestFreeRidePrice--询价--mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "requestFreeRidePrice--询价--mapEndEntity--->");
        }
        // The previous price range is cleared even when a point is incomplete, so a stale range is
        // never left in place.
        setPriceRange(null);
        if (isPointFull(endPoint) && isPointFull(startPoint)) {
            MapPointEntity startPoint = this.startPoint;
            MapPointEntity endPoint = this.endPoint;
            String beginTime = "";
            // Cross-city type 1 uses planStartTime, and every other type uses interPlanStartTime.
            if (talreVexType != null && talreVexType.getCross_city_type() == 1) {
                beginTime = this.planStartTime;
            } else {
                beginTime = this.interPlanStartTime;
            }
            int crossType = talreVexType != null ? talreVexType.getCross_city_type() : 0;
            // When multi_close_type is 1, accepting more riders is forced off regardless of
            // acceptMore.
            boolean isAcceptMore = talreVexType != null && talreVexType.getMulti_close_type() == 1 ? false : acceptMore;
            PriceCallback priceRangeListener = this.priceRangeListener;
            int adultNum = this.adultNum;
            int endTimeCount = this.endTimeCount;
            int babyNum = this.babyNum;
            String endDistrict = this.endDistrict;
            int priceMode = this.priceMode;
            final int departureType = this.departureType;
            final Activity activity = this.activity;
            int unsetValue = getUnsetValue();
            // helpRideGray and ecoFlag are 1 when the feature applies and 2 otherwise. groupOpen
            // is 0 when no type is known.
            int helpRideGray = talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 2;
            int highwayPayType = getHighwayPayFlag();
            boolean priceToastFlag = fromAfterCancelPush;
            AdMessageListener adListener = this.adListener;
            final int ecoFlag = talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2) ? 1 : 2;
            int groupOpen = talreVexType == null ? 0 : talreVexType.getGroup_open();
            priceCalcView =
                    new CarpoolPricePresenter(startPoint, endPoint, beginTime, peopleNum, crossType, isAcceptMore, priceRangeListener, adultNum, endTimeCount, babyNum, endDistrict, priceMode, departureType, activity, unsetValue, helpRideGray, highwayPayType, priceToastFlag, adListener, ecoFlag, groupOpen);
            priceCalcView.requestPrice();
            passengerSubmitInfoView.setAnimationStart();
        }
    }

    public void requestExtraFee(final boolean isFromPlantBus) {
        // If no start point is set yet, it is loaded once from the quick order info. The request
        // is skipped only if it is still missing.
        if (this.startPoint == null) {
            this.applyQuickOrderAddresses(QuickOrderManager.getInstance().getQuickOrderInfo());
            if (this.startPoint == null) {
                return;
            }
        }
        final boolean isInnerCity = isInner();
        // The loader receives 3 for inner-city orders and 7 otherwise.
        CommentListLoader commentListLoader = new CommentListLoader(isInnerCity ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude(), new CommentListLoader.CommentListCallback() {
            @Override
            public void onCommentsLoaded(BaseCommentListResp response) {
                if (response != null && response.getList() != null) {
                    commentList = response.getList();
                    String desc = TextUtils.isEmpty(response.getExtra_text()) ? "不承担额外费用" : response.getExtra_text();
                    saveRemarks(commentList, isInnerCity, desc);
                } else {
                    commentList = buildDefaultComments();
                    saveRemarks(commentList, isInnerCity, "不承担额外费用");
                }
                showRemarkDialog(isFromPlantBus);
            }

            @Override
            public void onFail(BaseEntity error) {
                commentList = buildDefaultComments();
                saveRemarks(commentList, isInnerCity, "不承担额外费用");
                showRemarkDialog(isFromPlantBus);
            }
        });
        commentListLoader.loadComments();
    }

    /**
     * Works out priceDiffFen, the gap in fen between the normal price and the eco price.
     * priceDiffFen is updated only when an eco price exists, so with no eco ride type or no eco
     * entity it keeps its previous value. A null response leaves every field unchanged.
     */
    public final void calcPriceDiff(final PriceRangeResp mPriceRangeEntity) {
        if (mPriceRangeEntity == null) {
            return;
        }

        String priceStr = String.valueOf(mPriceRangeEntity.getSuggest_price());

        if (passengerSubmitInfoView.isCosySelected()) {
            // cosy_fen is in fen, so dividing by 100f converts it to yuan to match the other price
            // fields. For example, 3550 becomes 35.5.
            priceStr = String.valueOf(mPriceRangeEntity.getCosy_fen() / 100f);
        } else if (!isInner()) {
            // For cross-city orders, priceMode is reset to 0 as a side effect of computing the
            // price. The eco branch below does the same.
            priceMode = 0;
            if (!acceptMore) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type !isAcceptMore = getSingle_price");

                priceStr = String.valueOf(mPriceRangeEntity.getSingle_price());
            }
        } else if (isInner() && mPriceRangeEntity.getEnable_fixed_price() == 1 && acceptMore) {
            priceStr = String.valueOf(mPriceRangeEntity.getFixed_price());
        }

        String ecoPriceStr = "";
        if ((talreVexType != null)
            && (talreVexType.getEco_ride_type() == 2 || talreVexType.getEco_ride_type() == 1)
            && (mPriceRangeEntity.getEco_price_entity() != null)) {
            ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getSuggest_price());

            if (passengerSubmitInfoView.isCosySelected()) {
                ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getCosy_fen() / 100f);
            } else if (!isInner()) {
                priceMode = 0;
                if (!acceptMore) {
                    AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type !isAcceptMore = getSingle_price");

                    ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getSingle_price());
                }
            } else if (isInner() && mPriceRangeEntity.getEco_price_entity().getEnable_fixed_price() == 1 && acceptMore) {
                ecoPriceStr = String.valueOf(mPriceRangeEntity.getEco_price_entity().getFixed_price());
            }
        }

        if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(ecoPriceStr)) {
            // Both prices are in yuan, so the gap is scaled by 100 and then cut toward zero by
            // intValue. Example: 35.5 and 30.2 give 5.3 yuan, which becomes 530 fen.
            BigDecimal priceDiff = new BigDecimal(priceStr).subtract(new BigDecimal(ecoPriceStr));// 两个类型的差价
            priceDiffFen = (BigDecimal.valueOf(priceDiff.doubleValue())).multiply(new BigDecimal(100)).intValue();
        }
    }

    public void requestStartTimeConfig() {
        // This uses the quick order's start address, not startPoint. getQuickOrderInfo() must
        // therefore be non-null here.
        requestTimeConfig(QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress(), endPoint, () -> refreshTakeOrder());
    }

    /**
     * savedInstanceState must be non-null. highWaySelect falls back to -1, which is also its
     * initial value.
     */
    public void restoreState(Bundle savedInstanceState) {
        highWaySelect = savedInstanceState.getInt("high_type", -1);
        commentList = (List<BaseCommentEntity>) savedInstanceState.getSerializable("remarks_list");
        // endHint keeps the saved remark unchanged. The remarks field is then rebuilt with
        // prefixes below.
        remarks = endHint = savedInstanceState.getString("select_remarks", "");
        endPoiName = savedInstanceState.getString("select_time", "");
        cityName = savedInstanceState.getString("remark_time");
        StringBuilder builder = new StringBuilder();
        String remarkText = PassengerHintText.getHighwayFeeText(highWaySelect);
        if (!TextUtils.isEmpty(remarkText)) {
            builder.append(remarkText).append("；");
        }
        if (!TextUtils.isEmpty(endPoiName)) {
            remarkText = PassengerHintText.buildTrainPlaneHint(endPoiName);
            builder.append(remarkText).append("；");
        }
        // Prefixes are joined in a fixed order with a full-width semicolon after each one. For
        // example, highway text A, hint B and saved remark C give "A；B；C".
        remarks = builder.append(remarks).toString();
        syncRemarksToView();
    }
}
