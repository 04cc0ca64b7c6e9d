package com.belralor.booking.newpassengerhome.hepler;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;
import com.belralor.booking.passenger.activity.AddRemarkActivity;
import com.belralor.booking.passenger.dialog.AddRemarksDialog;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;

import app.config.dynamic.DynamicConfigManager;
import app.xlog.AppLogger;
import app.carpool.helper.PauseStateStore;
import app.carpool.helper.TextConstants;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.home.index.HomeActionHandler;
import app.home.index.HomeNavigator;
import app.home.view.MapHost;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import com.belralor.booking.me.controller.UserManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewPassengerPlaceAnOrderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int cityDisplayType;
    public String cityCode;
    public TalreVexTypeEntity talreVexType;
    public List<BaseCommentEntity> commentList;
    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public DiDaMapView mapView;
    public int orderStatus2;
    public int sourceType;
    public PriceRangeResp priceRange;
    public String cityName;

    /**
     * 埋点用 起终点改变
     */
    public String markerClickEvent = "marker_click";

    public int maxPassengers = 4;
    public String startCity = "";
    public String contactName = "";
    public String contactPhone = "";
    public String talreVexName = "";
    public String talreVexPhone = "";
    public int adultCount = 0;
    public int baseRideType = 0;
    public int attemptCount = 0;
    public boolean acceptMore = true;
    public int selectedIndex = -1;
    public boolean highSpeedRoute = false;
    public boolean highwayNotify = false;
    public Object cacheToken = null;
    public String remarkSummary = "";
    public String cachedEndUid = "";
    public String cachedRideId = "";
    public final OrderDetailCase orderDetailCase = new OrderDetailCase();
    public MapHost dataModel;
    public Activity activity;
    public IPassengerSubmitInfoView submitInfoView;
    public NewSubmitInfoView submitInfoWidget;
    public Handler handler;
    public CarpoolTakeOrderHelper takeOrderHelper;

    private void updateTimeSlot(boolean isAbsoluteTime) {
        // Both remark UIs need the start coordinates, so nothing opens without a start point.
        if (startPoint == null) {
            return;
        }
        updateCommentSelection();
        int style = DynamicConfigManager.getInstance().getDynamicConfig().getPassengerBook_RemarkNewStyleEnable();
        // Style 1 opens the full remark page, and any other value opens the dialog. Both receive 3
        // for cross-city orders and 7 otherwise. The page also receives cityCode, falling back to
        // contactName or contactPhone when cityCode is empty.
        if (style == 1) {
            // 新样式备注页
            AddRemarkActivity.start(DiDaApplicationLike.getCurrentActivity(), commentList, isTalreVexOrder() ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude()
                    , selectedIndex, cachedRideId, remarkSummary, !TextUtils.isEmpty(cityCode) ? cityCode : (isTalreVexOrder() ? contactName : contactPhone), isHighWayTransport());
        } else {
            AddRemarksDialog fragment = AddRemarksDialog.newInstance(commentList, isTalreVexOrder() ? 3 : 7, startPoint.getLongitude(), startPoint.getLatitude(), selectedIndex, highwayNotify, isHighWayTransport());
            fragment.setListener(new AddRemarksDialog.RemarksConfirmListener() {
                @Override
                public void onConfirm(int fee, String textail, List<BaseCommentEntity> comments) {
                    setRemarkFee(NewPassengerPlaceAnOrderHelper.this, fee);
                    setCommentList(NewPassengerPlaceAnOrderHelper.this, comments);
                    cachedEndUid = textail;
                    setRemarkText(NewPassengerPlaceAnOrderHelper.this, textail);
                    // The timeout branch builds the text as the option text, a full-width "；",
                    // then the city code. It is skipped when the option text is empty.
                    if (isTimeout(NewPassengerPlaceAnOrderHelper.this)) {
                        String infoNew = TextConstants.getOptionText(getSelectedIndex(NewPassengerPlaceAnOrderHelper.this));
                        if (!TextUtils.isEmpty(infoNew)) {
                            setRemarkText(NewPassengerPlaceAnOrderHelper.this, infoNew + "；" + getCityCode(NewPassengerPlaceAnOrderHelper.this));
                        }
                    } else if (!TextUtils.isEmpty(getRequestNumber(NewPassengerPlaceAnOrderHelper.this)) && fee == 1) {
                        setRemarkText(NewPassengerPlaceAnOrderHelper.this, getRequestNumber(NewPassengerPlaceAnOrderHelper.this) + "；" + getCityCode(NewPassengerPlaceAnOrderHelper.this));
                    }
                    LiveDataBus.get().with("group_order_remarks").postValue(getRouteTag());
                    // The draft is cleared only after the new remark has been posted to listeners.
                    clearRemarkDraft(NewPassengerPlaceAnOrderHelper.this);

                    //备注
                    Map<String, Object> params = new HashMap<>();
                    params.put("fee", fee);
                    params.put("type", isTalreVexOrder() ? 1 : 2);
                    params.put("msg", getCityCode(NewPassengerPlaceAnOrderHelper.this));
                    AdReporter.onEvent(getActivity(NewPassengerPlaceAnOrderHelper.this), "ckd_service_sfc_passenger_add_remarks", params);
                }
            });
            // The current activity must be an AppCompatActivity, or this cast throws.
            fragment.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(), "AddRemarksDialog");
        }
    }

    private void onPlaceOrderSuccess(final RequestRideResp rideResp) {
        AppLogger.debug("PassengerPlaceAnOrderHelper", "place an order success");

        // These writes happen even when the response or its ride is null. Only the steps inside
        // the check below need a ride.
        AppPreferences.getInstance().cacheUserBoolean("SP_READ_CARPOOL_CONTRACT", true);
        // The date is formatted as "yyyyMMdd" in the device's default time zone, so the stored day
        // follows local time.
        SimpleDateFormat shortFormat = new SimpleDateFormat("yyyyMMdd");
        String currentTimeStr = shortFormat.format(Calendar.getInstance().getTime());
        AppPreferences.getInstance().cacheUserString("sp_credit_active_publish_time", currentTimeStr);

        if (rideResp != null && rideResp.getRide() != null) {
            //下单成功变更底部栏
            if (HomeNavigator.isHomeContext(activity)) {
                ((HomeActionHandler) activity).setMapMode(0);
                orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(), rideResp.getRide().getId()), new CustomCallBack<GetOrderDetailResp>() {
                    /**
                     * 缓存芝麻状态并提示尾款超额
                     */
                    private boolean checkExcessAmount() {
                        boolean isZhiMa = false;
                        if (rideResp != null && rideResp.getRide() != null) {
                            isZhiMa = rideResp.getRide().isOpenZhiMa();
                            // The pause state is saved only for a non-empty ride id. The flag is
                            // still returned either way.
                            if (!TextUtils.isEmpty(rideResp.getRide().getId()))
                                PauseStateStore.instance.savePauseState(rideResp.getRide().getId(), isZhiMa);
                            // The toast is shown only while the activity exists and is not
                            // destroyed, because the callback can arrive after the screen is gone.
                            if (getActivity(NewPassengerPlaceAnOrderHelper.this) != null && !getActivity(NewPassengerPlaceAnOrderHelper.this).isDestroyed() && rideResp.getRide().isExcessAmount())
                                ToastUtil.showToast(getActivity(NewPassengerPlaceAnOrderHelper.this).getString(R.string.excess_amount_hint));
                        }
                        return isZhiMa;
                    }

                    @Override
                    public void onSuccess(GetOrderDetailResp resp) {
                        super.onSuccess(resp);
                        //下单后跳转雷达
                        boolean always = DynamicConfigManager.getInstance().getDynamicConfig().getPassengerBook_BookedRideJumpToRadar() == 1;
                        boolean isQuickPass = resp != null && resp.getRide() != null && resp.getRide().getQuick_pass() == 1;
                        // checkExcessAmount() comes first so it always runs: it saves the pause
                        // state and may show the toast. Putting it after the other operands would
                        // skip those side effects whenever they are true.
                        if (checkExcessAmount() || always || isQuickPass) {
                            if ("group".equals(resp.getRide().getRide_sub_type())) {
                                ThreshPassengerGroupOrderDetailActivity.launch(getActivity(NewPassengerPlaceAnOrderHelper.this), rideResp.getRide().getId(), true, true);
                            } else {
                                ((HomeActionHandler) getActivity(NewPassengerPlaceAnOrderHelper.this)).showOrderDetail(null, resp, rideResp.getRide().getId());
                            }
                        } else {
                            ((HomeActionHandler) getActivity(NewPassengerPlaceAnOrderHelper.this)).applyOrderState(resp.getRide(), rideResp.getRide().getId());
                        }
                        // Every callback path clears the submit view's loading state, so the
                        // button never stays stuck.
                        getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLoadingFalse();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((HomeActionHandler) getActivity(NewPassengerPlaceAnOrderHelper.this)).showOrderDetail(null, null, rideResp.getRide().getId());
                        getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLoadingFalse();
                    }

                    @Override
                    public void onFail(GetOrderDetailResp resp) {
                        ((HomeActionHandler) getActivity(NewPassengerPlaceAnOrderHelper.this)).showOrderDetail(null, null, rideResp.getRide().getId());
                        getSubmitInfoView(NewPassengerPlaceAnOrderHelper.this).setLoadingFalse();
                    }
                });
                // Written right after the request is sent, without waiting for the detail result.
                AppPreferences.getInstance().cacheUserInt("sp_phome_business_to_show_based_last_order", 1);
            }
            handleRideResponse(rideResp);
        }
    }

    private void updateStartTime(String startTime) {
        boolean isTalreVexOrder = isTalreVexOrder();
        if (isTalreVexOrder) {
            // A null or empty start time clears the field to "".
            if (!TextHelper.isEmpty(startTime)) {
                submitInfoView.setInnerStartTime(startTime);
            } else {
                submitInfoView.setInnerStartTime("");
            }
        } else {
            if (!TextHelper.isEmpty(startTime)) {
                submitInfoView.setInterStartTime(startTime);
            } else {
                submitInfoView.setInterStartTime("");
            }
        }
        if (isTalreVexOrder()) {
            if (cityDisplayType == 2017) {
                //上班：恢复上次选择的备注
                int savedIndex = AppPreferences.getInstance().readUserInt("sp_goto_work_remarks_select", -2);
                boolean needTail = AppPreferences.getInstance().readUserBoolean("sp_goto_work_remarks", false);
                if (savedIndex != -2) {
                    selectedIndex = savedIndex;
                } else {
                    selectedIndex = needTail ? 1 : -1;
                }
                // With highwayNotify the summary always comes from the option text. Otherwise only
                // index 1 takes the saved extra text, and any other index leaves remarkSummary as
                // it was.
                if (highwayNotify) {
                    remarkSummary = TextConstants.getOptionText(selectedIndex);
                } else {
                    String extraText = AppPreferences.getInstance().readUserString("sp_extra_text", "");
                    if (selectedIndex == 1) {
                        remarkSummary = !TextUtils.isEmpty(extraText) ? extraText : "";
                    }
                }
                refreshRemarks();
            } else if (cityDisplayType == 2018) {
                //下班：恢复上次选择的备注
                int savedIndex = AppPreferences.getInstance().readUserInt("sp_go_off_work_remarks_select", -2);
                boolean needTail = AppPreferences.getInstance().readUserBoolean("sp_go_off_work_remarks", false);
                if (savedIndex != -2) {
                    selectedIndex = savedIndex;
                } else {
                    selectedIndex = needTail ? 1 : -1;
                }
                if (highwayNotify) {
                    remarkSummary = TextConstants.getOptionText(selectedIndex);
                } else {
                    String extraText = AppPreferences.getInstance().readUserString("sp_extra_text", "");
                    if (selectedIndex == 1) {
                        remarkSummary = !TextUtils.isEmpty(extraText) ? extraText : "";
                    }
                }
                refreshRemarks();
            }
        }
        // Runs for every order type, so the 2017 and 2018 branches above refresh the remarks
        // twice.
        refreshRemarks();
        refreshAds();
        refreshVicariousPhone();
    }

    /**
     * Returns each run of digits in order, for example "a12b03c7" gives [12, 3, 7]. Text without
     * digits gives an empty list. A run too large for an int makes parseInt throw.
     */
    public static List<Integer> extractNumbers(String input) {
        List<Integer> result = new ArrayList<>();
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            result.add(Integer.parseInt(matcher.group()));
        }
        return result;
    }

    private void handleOrderSubmit(String startTime, String endTime, boolean replaceRouteFlag) {
        submitOrder(startTime, endTime, replaceRouteFlag);
    }

    private void saveOrderPreferences(RequestRideResp rideResp) {
        AppPreferences.getInstance().cacheUserInt("sp_phome_business_to_show_based_last_order", 1);
        trackCreateOrderClick(rideResp.getRide().getId(), rideResp.getCode(), rideResp.getMessage());
        // 2017 is the going-to-work type and 2018 the going-off-work type, matching the restore
        // logic in updateStartTime.
        if (cityDisplayType == 2017) {
            AppPreferences.getInstance().cacheUserString("sp_goto_work_number", talreVexPhone);
            AppPreferences.getInstance().cacheUserString("sp_goto_work_adult_number", adultCount + "");
            // The stored child count is juniors plus babies. For example, 1 junior and 2 babies
            // are stored as "3", and the parts are also stored separately below. Counts are stored
            // as strings.
            AppPreferences.getInstance().cacheUserString("sp_goto_work_child_number", (baseRideType + attemptCount) + "");
            AppPreferences.getInstance().cacheUserString("sp_goto_work_junior_number", baseRideType + "");
            AppPreferences.getInstance().cacheUserString("sp_goto_work_baby_number", attemptCount + "");
            AppPreferences.getInstance().cacheUserBoolean("sp_goto_work_accept", acceptMore);
            //存储上次备注选择的索引值
            AppPreferences.getInstance().cacheUserInt("sp_goto_work_remarks_select", selectedIndex);
        }
        if (cityDisplayType == 2018) {
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_number", talreVexPhone);
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_adult_number", adultCount + "");
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_child_number", (baseRideType + attemptCount) + "");
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_junior_number", baseRideType + "");
            AppPreferences.getInstance().cacheUserString("sp_go_off_work_baby_number", attemptCount + "");
            AppPreferences.getInstance().cacheUserBoolean("sp_go_off_work_accept", acceptMore);
            AppPreferences.getInstance().cacheUserInt("sp_go_off_work_remarks_select", selectedIndex);
        }
        refreshRouteInfo();
    }

    public MapPointEntity getStartPoint() {
        return startPoint;
    }

    /**
     * 点位来源：1 猜测，2 历史，3 热门，4 推荐，0 其他
     */
    private int getPointSourceType(MapPointEntity entity) {
        // The checks run in priority order. A point marked both guessed and history reports 1.
        if (entity == null) {
            return 0;
        }
        if (entity.getIs_guess() == 1) {
            return 1;
        }
        if (entity.getIs_history() == 1) {
            return 2;
        }
        if (entity.isHotPoi()) {
            return 3;
        }
        if (entity.isRecommend()) {
            return 4;
        }
        return 0;
    }

    public void setToLocationVisible(boolean visible) {
        IPassengerSubmitInfoView view = submitInfoView;
        if (view != null) {
            view.setToLocationIsVisible(visible);
        }
    }

    public MapPointEntity getEndPoint() {
        return endPoint;
    }

    private void trackHighSpeedRoute(int type) {
        Map<String, Object> params = new HashMap<>();
        // high_speed is reported as 1 or 0 from highSpeedRoute.
        params.put("high_speed", highSpeedRoute ? 1 : 0);
        params.put("type", type);
        AdReporter.onEvent(activity, "ckd_service_sfc_route_through_high_speed", params);
    }

    public void updateRouteAddresses(MapPointEntity startPoint, MapPointEntity endPoint, TalreVexTypeEntity talreVexTypeEntity) {
        // Does nothing when there is no helper or no order info, including not updating the
        // cross-city type.
        if (takeOrderHelper != null && takeOrderHelper.getOrderInfo() != null) {
            setTalreVexEntity(talreVexTypeEntity);
            takeOrderHelper.getOrderInfo().setStartAddress(startPoint);
            takeOrderHelper.getOrderInfo().setEndAddress(endPoint);
            QuickOrderInfo quickOrderInfo = takeOrderHelper.getOrderInfo();
            quickOrderInfo = prepareQuickOrderInfo(quickOrderInfo);
            applyQuickOrder(quickOrderInfo);
        }
    }

    /**
     * Expects "yyyyMMddHHmmss" in the default time zone and returns epoch milliseconds as text.
     * Any parse failure, null included, returns "". The format is lenient, so an out-of-range
     * field rolls over instead of failing.
     */
    public String parseTimeToMillis(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = sdf.parse(time);
            return String.valueOf(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private QuickOrderInfo resetQuickOrderInfo(QuickOrderInfo orderInfo) {
        // A null input returns null untouched.
        if (orderInfo == null) {
            return null;
        }
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        int nowBeforeNumber = 15; //默认15分钟后出发
        // The config value is used only when it is positive; zero or missing keeps the 15-minute
        // default.
        if (configsEntity != null && configsEntity.getInnercity_carpool_time_delay() > 0) {
            nowBeforeNumber = configsEntity.getInnercity_carpool_time_delay();
        }

        //起点时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        //分钟按5取整后再加延迟
        calendar.add(Calendar.MINUTE, 5 - (calendar.get(Calendar.MINUTE) % 5) + nowBeforeNumber);

        DateUtils2.getDayOffset(calendar);
        String planStartTime = TimeUtils.formatMillisPattern(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
        if (isTalreVexOrder()) {
            orderInfo.setPlanStartTime(planStartTime);
        } else {
            // Only the non-cross-city path gets an end time, a fixed 40 minutes after the start.
            calendar.add(Calendar.MINUTE, 40);
            String planEndTime = TimeUtils.formatMillisPattern(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
            orderInfo.setInterPlanStartTime(planStartTime);
            orderInfo.setInterPlanEndTime(planEndTime);
        }
        //选中现在出发
        orderInfo.setPlanStartTimeStr("现在出发");
        orderInfo.setTimeType(0);
        orderInfo.setBottomString("现在出发");
        orderInfo.setPassengerNumber(1);
        orderInfo.setAdultNum(1);
        orderInfo.setBabyNum(0);
        orderInfo.setJuniorNum(0);
        orderInfo.setChildNum(0);
        orderInfo.setAcceptMore(true);

        applyDefaultOrderFlags(orderInfo);

        return orderInfo;
    }
}
