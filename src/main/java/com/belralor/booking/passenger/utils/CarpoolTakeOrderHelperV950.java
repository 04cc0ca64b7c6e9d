/*
 * Holds the state of a passenger's carpool order while it is edited, and opens the dialogs for
 * passenger counts, a single departure time or an inter-city time window. setOrderInfo stores a
 * clone of the caller's order and seeds the counts, flags and times from the argument. Each dialog
 * listener writes the choice into that stored order, mirrors it into the helper's fields through
 * refreshPlanTime and notifies OrderChangeListener. talreVexType should be set before
 * setOrderInfo, or refreshTalreVexFlag called afterwards, because talreVex and the choice of time
 * dialog come from it. isOrderValid then checks that a time and at least one passenger are
 * present.
 */
package com.belralor.booking.passenger.utils;

import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.didamap.util.LogUtils2;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.RidePeopleNumberDetailDialog;
import com.belralor.booking.dialog.RidePeopleNumberDetailV950Dialog;
import com.belralor.booking.dialog.TimeInnerV950Dialog;
import com.belralor.booking.dialog.TimeInterV950Dialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.StationNameMatcher;

import java.util.Calendar;
import java.util.Date;

public class CarpoolTakeOrderHelperV950 {

    /**
     * showPassengerNumberDialog does nothing while this is null, and showTimeDialog needs it for
     * its fragment manager.
     */
    public AppCompatActivity activity;

    /**
     * Last non-null price range given to showDialogWithOptions; setOrderInfo resets it to null.
     */
    public PriceRangeResp priceRange;

    /**
     * Set from clone() of the caller's order in setOrderInfo, and every dialog listener writes its
     * choice here. clearPlanState, resetPlanTimes, refreshPlanTime, isOrderValid,
     * showPassengerNumberDialog and showInterTimeDialog dereference it without a null check, so
     * set it first.
     */
    public QuickOrderInfo orderInfo;

    /**
     * When true, the single-time dialog is used and isOrderValid checks orderInfo's plan start
     * time. When false, it uses the inter-city window and interPlanStartTime. It is recomputed
     * from talreVexType by setOrderInfo and refreshTalreVexFlag.
     */
    public boolean talreVex = true;//default是市内的

    /**
     * The single-time dialog built by the latest showTimeDialog call; each call replaces it.
     */
    public TimeInnerV950Dialog timeDialog;

    /**
     * A cross_city_type of 1 makes isTalreVexOrder true. While this is null, showDialogWithOptions
     * returns early when an address exists, and showTimePicker opens no inter-city picker.
     */
    public TalreVexTypeEntity talreVexType;

    /**
     * Total passenger count as text, set only by setOrderInfo; a stored count of 0 becomes "1".
     */
    public String passengerNumberStr = "1";

    /**
     * Start of the chosen inter-city window, which isOrderValid checks when talreVex is false.
     * refreshPlanTime prefers the order bundle's planInterStartTime over the order's own value.
     */
    public String interPlanStartTime = "";

    /**
     * Copied from the order by refreshPlanTime and preselected in the single-time dialog.
     */
    public String planStartTime;//计划出发时间
    public String planStartTimeStr = "";
    /**
     * False when the chosen time type is 0 and true for any other chosen type; clearPlanState sets
     * it to false.
     */
    public boolean usePlanTime = true;

    /**
     * Whether a time has been picked. A negative time type in setOrderInfo means none, and the
     * single-time dialog receives this as its checked state.
     */
    public boolean timeSelected = false;
    public OrderChangeListener changeListener;

    public static final int MODE_INNERCITY = 1;
    public static final int MODE_INTERCITY = 2;

    public void setChangeListener(OrderChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * showPassengerNumberDialog overwrites this with 3 or MODE_INNERCITY before building the count
     * dialog, so a value from setPlanType does not reach that dialog.
     */
    public int planType = MODE_INNERCITY;
    /**
     * Passed unchanged to the passenger-count and single-time dialogs.
     */
    public int dialogType = 0;


    public boolean fromReBook = false;
    public String title = "";

    /**
     * showInterTimeDialog resets this to 1 each time it opens.
     */
    public int rideType = 1;

    /**
     * 入口类型
     */
    public int entryType;

    public CarpoolTakeOrderHelperV950(AppCompatActivity activity, int entryType) {
        this.activity = activity;
        this.entryType = entryType;
    }

    public void setRideType(@RideType int rideType) {
        this.rideType = rideType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }


    public void setPlanType(int planType) {
        this.planType = planType;
    }

    /**
     * Reloaded from UserManager on each showTimePicker call. When it is null, the time dialogs
     * fall back to built-in day counts and delays.
     */
    public CommonConfigsEntity commonConfigs;

    public void setTitle(String s) {
        title = s;
    }

    /**
     * Seeded by setOrderInfo and sent into the passenger dialog. After a confirm, childNum equals
     * juniorNum + babyNum.
     */
    public int adultNum = 1;
    public int childNum = 0;
    public int juniorNum = 0;
    public int babyNum = 0;

    /**
     * Takes effect only when talreVexType's help_ride_gray is 1. The single-time day count then
     * comes from the inter-time config's help-ride interval, and the inter-city dialog is switched
     * to help-ride mode.
     */
    public boolean isHelpRide = false; // 是否是 帮带
    /**
     * Handed to both time dialogs and read for the help-ride day count; showTimePickerWithConfig
     * replaces it before opening.
     */
    public InterTimeConfigEntity interTimeConfig;


    /**
     * Opens the passenger dialog with no coupon jump, source 0 and not-from-return.
     */
    public void showDialog(final boolean hasAddress, PriceRangeResp priceRange, int sceneId) {
        showDialogWithOptions(hasAddress, priceRange, false, 0, false, sceneId);
    }

    /**
     * If an address exists but talreVexType has not arrived yet, nothing is shown. A null
     * priceRange keeps the earlier one.
     */
    public void showDialogWithOptions(final boolean hasAddress, PriceRangeResp priceRange, boolean jumpToPeopleNumAndCouponShow, int source, boolean isFromReturn, int sceneId) {
        if (hasAddress && talreVexType == null) {
            return;
        }
        if (priceRange != null) {
            this.priceRange = priceRange;
        }

        showPassengerNumberDialog(planType, title, jumpToPeopleNumAndCouponShow, source, isFromReturn, sceneId);
    }

    /**
     * planType is recomputed here: 3 when TalreVexRules reports talreVex, else MODE_INNERCITY. The
     * order's accept-more flag and order type seed the dialog.
     */
    public final void showPassengerNumberDialog(int type, String s, boolean jumpToPeopleNumAndCouponShow, int source, boolean isFromReturn, int sceneId) {
        if (activity == null) {
            return;
        }
        if (TalreVexRules.isTalreVex(talreVexType)) {
            setPlanType(3);
        } else {
            setPlanType(MODE_INNERCITY);
        }
        RidePeopleNumberDetailV950Dialog dialog = RidePeopleNumberDetailV950Dialog.newInstanceWithTalreVex(planType, orderInfo.isAcceptMore(), s, adultNum, childNum, juniorNum, babyNum, source, isTalreVexOrder(), dialogType, sceneId, true, talreVexType, orderInfo.getOrderTypeV950());
        // On confirm, the counts arrive as strings. Example: "2", "1", "0" give adultNum 2,
        // juniorNum 1, babyNum 0, childNum 1 and a passenger number of 3 on the order.
        dialog.setConfirmListener((passengerNumberStr, juniorNumStr, babyNumStr, checked, currentOrderType) -> {
            if (orderInfo == null) {
                return;
            }
            adultNum = Integer.parseInt(passengerNumberStr);
            juniorNum = Integer.parseInt(juniorNumStr);
            babyNum = Integer.parseInt(babyNumStr);

            childNum = juniorNum + babyNum;
            // With planType 1 the checkbox value is stored. With planType 3 the next step forces
            // accept-more to true whatever was checked.
            if (planType != MODE_INTERCITY) {
                orderInfo.setAcceptMore(checked);
            }

            if (planType == 3) {
                orderInfo.setAcceptMore(true);
            }
            try {
                int number = Integer.parseInt(passengerNumberStr) + Integer.parseInt(juniorNumStr) + Integer.parseInt(babyNumStr);

                orderInfo.setPassengerNumber(number);
                orderInfo.setChildNum(juniorNum + babyNum);
                orderInfo.setAdultNum(Integer.parseInt(passengerNumberStr));
                orderInfo.setJuniorNum(Integer.parseInt(juniorNumStr));
                orderInfo.setBabyNum(Integer.parseInt(babyNumStr));
                orderInfo.setOrderTypeV950(currentOrderType);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Runs after the order holds the new counts and order type.
            if (changeListener != null) {
                changeListener.onOrderPassengersChanged(orderInfo);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), RidePeopleNumberDetailDialog.class.getName());
    }


    /**
     * Full reset to no time chosen: it clears the helper's and the order's single and inter-city
     * times and sets usePlanTime and timeSelected false. It also drops the order bundle, so
     * refreshPlanTime then falls back to the order's inter start time.
     */
    public final void clearPlanState() {
        interPlanStartTime = "";
        planStartTime = "";
        planStartTimeStr = "";
        usePlanTime = false;
        timeSelected = false;
        orderInfo.setPlanStartTime("");

        orderInfo.setBundle(null);

        orderInfo.setInterPlanStartTime("");
        orderInfo.setInterPlanEndTime("");
    }

    /**
     * Lighter reset than clearPlanState. It also blanks the order's display string and bottom
     * text, but keeps the bundle, usePlanTime and timeSelected.
     */
    public void resetPlanTimes() {
        interPlanStartTime = "";
        planStartTime = "";
        planStartTimeStr = "";
        orderInfo.setPlanStartTime("");

        //清除跨城时间
        orderInfo.setInterPlanStartTime("");
        orderInfo.setInterPlanEndTime("");
        orderInfo.setPlanStartTimeStr("");
        orderInfo.setBottomString("");
    }

    /**
     * Copies the order's times into the helper fields. With a bundle, the bundle's
     * planInterStartTime wins; without one, the order's own inter start time is used.
     */
    public final void refreshPlanTime() {
        planStartTime = orderInfo.getPlanStartTime();
        planStartTimeStr = orderInfo.getPlanStartTimeStr();
        BaseBundle args = orderInfo.getBundle();
        if (args != null) {
            interPlanStartTime = args.getString("planInterStartTime");
        } else {
            interPlanStartTime = "";
            interPlanStartTime = orderInfo.getInterPlanStartTime();
        }
    }

    /**
     * Only cross_city_type 1 counts, and a null type gives false.
     */
    public final boolean isTalreVexOrder() {
        return talreVexType != null && talreVexType.getCross_city_type() == 1;
    }

    public QuickOrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * Null is ignored. Set talreVexType first, because talreVex is derived from it here. The
     * counts and times are read from the argument, not from the clone.
     */
    public void setOrderInfo(QuickOrderInfo orderInfo) {
        if (orderInfo == null) {
            return;
        }

        // If clone throws, the trace is printed and the helper keeps the order it held before. The
        // fields below still come from the argument.
        try {
            this.orderInfo = (QuickOrderInfo) orderInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        talreVex = isTalreVexOrder();

        priceRange = null;
        // A stored count of 0 shows as "1" and 3 shows as "3"; adultNum likewise falls back to 1
        // below.
        if (orderInfo.getPassengerNumber() == 0) {
            passengerNumberStr = "1";
        } else {
            passengerNumberStr = String.valueOf(orderInfo.getPassengerNumber());
        }
        adultNum = orderInfo.getAdultNum();
        if (adultNum == 0) {
            adultNum = 1;
        }
        childNum = orderInfo.getChildNum();
        juniorNum = orderInfo.getJuniorNum();
        babyNum = orderInfo.getBabyNum();

        // Cleared here and refilled by refreshPlanTime at the end.
        interPlanStartTime = null;
        usePlanTime = true;
        // A time type below 0 means no time chosen yet. Otherwise the time counts as selected: for
        // example, 0 sets usePlanTime false and 2 sets it true.
        if (orderInfo.getTimeType() < 0) {
            timeSelected = false;
        } else {
            usePlanTime = orderInfo.getTimeType() != 0;
            timeSelected = true;
        }
        // Reads from the stored clone, so the helper's times match the order it will edit.
        refreshPlanTime();
    }

    /**
     * 设置跨城时间间隔配置
     */
    public void setInterTimeConfig(InterTimeConfigEntity interTimeConfig) {
        this.interTimeConfig = interTimeConfig;
    }

    public void setTalreVexType(TalreVexTypeEntity talreVexType) {
        this.talreVexType = talreVexType;
    }

    public void setHelpRide(boolean helpRide) {
        isHelpRide = helpRide;
    }

    public void setFromReBook(boolean fromReBook) {
        this.fromReBook = fromReBook;
    }

    /**
     * Call this after setTalreVexType when the order was set earlier.
     */
    public void refreshTalreVexFlag() {
        talreVex = isTalreVexOrder();
    }

    /**
     * Example: talreVex true, a plan start time and 2 passengers give true. A passenger number of
     * 0 gives false whatever the time.
     */
    public boolean isOrderValid() {
        if (talreVex) {
            if (StringUtils.isEmpty(orderInfo.getPlanStartTime())) {
                return false;
            }
        } else {
            if (StringUtils.isEmpty(interPlanStartTime)) {
                return false;
            }
        }
        return orderInfo.getPassengerNumber() > 0;
    }

    /**
     * Entry type 3, talreVex or a missing end address opens the single-time picker. Otherwise the
     * inter-city picker opens only when talreVexType is known, and no dialog appears when it is
     * not. The common configs are reloaded on every call.
     */
    public void showTimePicker(final boolean hasEndAddress) {
        commonConfigs = UserManager.getCommonConfigs();
        if (entryType == 3 || talreVex || !hasEndAddress) {
            showTimeDialog(new TimeInnerV950Dialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String date, String displayDate, int timeType, boolean showAnim, boolean isMoveNow) {
                    if (orderInfo == null) {
                        return;
                    }
                    // The order is updated first because refreshPlanTime copies from it.
                    // usePlanTime then follows the time type, with 0 giving false.
                    orderInfo.setPlanStartTime(date);
                    orderInfo.setPlanStartTimeStr(displayDate);
                    orderInfo.setTimeType(timeType);
                    orderInfo.setBottomString(displayDate);
                    orderInfo.setPlanStartNow(showAnim);

                    refreshPlanTime();
                    usePlanTime = timeType != 0;
                    timeSelected = true;
                    if (changeListener != null) {
                        changeListener.onOrderTimeChanged(orderInfo);
                    }
                }

                @Override
                public void onCloseDialog() {

                }
            });


        } else if (talreVexType != null) {
            showInterTimeDialog(new TimeInterV950Dialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String startTime, String endTime, String bottomString, boolean isPlanStartNow) {
                    if (orderInfo != null) {
                        // Logs the previous window start before replacing it.
                        LogUtils2.log(interPlanStartTime);
                        interPlanStartTime = startTime;
                        orderInfo.setInterPlanStartTime(startTime);
                        orderInfo.setInterPlanEndTime(endTime);
                        orderInfo.setBottomString(bottomString);
                        orderInfo.setPlanStartNow(isPlanStartNow);
                    }

                    // The listener runs before refreshPlanTime. If the order has a bundle,
                    // refreshPlanTime then replaces interPlanStartTime with the bundle's value.
                    if (changeListener != null) {
                        changeListener.onOrderTimeChanged(orderInfo);
                    }
                    refreshPlanTime();

                }

                @Override
                public void onCloseDialog() {
                    // Closing without a pick still notifies the listener when an order exists, and
                    // the helper fields are refreshed either way.
                    if (orderInfo != null) {
                        if (changeListener != null) {
                            changeListener.onOrderTimeChanged(orderInfo);
                        }
                    }
                    refreshPlanTime();
                }
            });
        }
    }

    /**
     * Replaces interTimeConfig before opening, so both pickers and the help-ride day count use
     * this config.
     */
    public void showTimePickerWithConfig(final boolean hasEndAddress, InterTimeConfigEntity config) {
        interTimeConfig = config;
        showTimePicker(hasEndAddress);
    }

    /**
     * Builds the single-time dialog in one of two setups chosen by talreVex. The in-city setup
     * takes the day count from common configs (2 without them), passes 1 and uses the configured
     * delay when positive, else 15 minutes. The other setup uses the intercity request days (30
     * without configs), passes 2, and sets 10-minute steps and a 60-minute delay.
     */
    public final void showTimeDialog(TimeInnerV950Dialog.OnTimeSelectedListener listener) {
        if (talreVex) {
            int showDateNum = commonConfigs != null ? commonConfigs.getInnercity_carpool_day_count() : 2;
            // Help ride swaps in the config's interval as the day count only when gray is 1, the
            // ride is a help ride and a config exists. For example, an interval of 7 replaces the
            // default 2.
            if (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 && isHelpRide) {
                if (interTimeConfig != null) {
                    showDateNum = interTimeConfig.getHelp_ride_inter_time_interval();
                }
            }
            timeDialog = TimeInnerV950Dialog.newInstance(entryType, showDateNum, 1, true, dialogType, 4, false,false, 0);
            timeDialog.setInterTimeConfig(interTimeConfig);
            int timeDelay = (commonConfigs != null && commonConfigs.getInnercity_carpool_time_delay() > 0) ? commonConfigs.getInnercity_carpool_time_delay() : 15;
            timeDialog.setDelayMinute(timeDelay);
        } else {
            // This branch also serves a non-talreVex order when showTimePicker opens the
            // single-time dialog for entry type 3 or a missing end address.
            int showDateNum = commonConfigs != null ? commonConfigs.getIntercity_request_days() * 1 : 30;
            timeDialog = TimeInnerV950Dialog.newInstance(entryType, showDateNum, 2, true, dialogType, 4, false,false, 0);
            timeDialog.setInterTimeConfig(interTimeConfig);
            timeDialog.setMinuteStep(10);
            timeDialog.setDelayMinute(60);
        }
        timeDialog.setListener(listener);
        // Preselects the helper's planStartTime and passes timeSelected as the checked state.
        timeDialog.setDefaultTime(planStartTime, false);
        timeDialog.setCheckedOnTime(true, timeSelected);
        // Terminal matching is set only when the end address has a non-empty short address;
        // StationNameMatcher decides whether that name is a station.
        if (orderInfo != null && orderInfo.getEndAddress() != null && !TextUtils.isEmpty(orderInfo.getEndAddress().getShort_address())) {
            timeDialog.setTerminalMatch(StationNameMatcher.isStationName(orderInfo.getEndAddress().getShort_address()));
        }
        timeDialog.show(activity.getSupportFragmentManager(), "HomeRidePassengerFragment");
    }

    /**
     * Ignored while no order is set.
     */
    public void setAcceptMore(boolean acceptMore) {
        if (orderInfo != null) {
            orderInfo.setAcceptMore(acceptMore);
        }
    }


    /**
     * Opens the inter-city window picker on the application's current activity, not on the
     * activity field.
     */
    public final void showInterTimeDialog(TimeInterV950Dialog.TimeSelectListener timeSelectListener) {
        TimeInterV950Dialog dialog = TimeInterV950Dialog.newInstance(4, true, false, 0);
        dialog.setInterTimeConfig(interTimeConfig);
        // A null talreVexType is passed as type 1.
        dialog.setTalreVexType((talreVexType != null) ? talreVexType.getCross_city_type() : 1);
        dialog.setTimeSelectListener(timeSelectListener);
        // Ride type is forced to 1 on both the helper and the dialog each time.
        rideType = 1;
        dialog.setRideType(1);
        if (talreVexType != null && talreVexType.getHelp_ride_gray() == 1) {
            if (isHelpRide) {
                dialog.setHelpRide(true);
            }
        }

        // The advance delay comes from the intercity config when positive, otherwise 15 minutes; a
        // configured 0 therefore gives 15.
        if (commonConfigs != null && commonConfigs.getIntercity_carpool_time_delay() > 0) {
            dialog.setAdvanceDelay(commonConfigs.getIntercity_carpool_time_delay());
        } else {
            dialog.setAdvanceDelay(15);
        }

        // A saved window start is preselected along with the plan-now flag. If it fails to parse,
        // the calendar keeps the current time.
        if (!StringUtils.isEmpty(orderInfo.getInterPlanStartTime())) {
            Calendar calendar = Calendar.getInstance();
            Date date = DateUtils2.parseDateTime(orderInfo.getInterPlanStartTime());
            if (date != null) {
                calendar.setTime(date);
            }
            dialog.setPresetStartTime(calendar, orderInfo.isPlanStartNow());
        }

        dialog.show(((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                "TimeInterDialog");
    }

    /**
     * The helper calls onOrderTimeChanged after a time pick or a closed inter-city picker, and
     * onOrderPassengersChanged after the count dialog is confirmed.
     */
    public interface OrderChangeListener {

        void onOrderTimeChanged(QuickOrderInfo order);

        void onOrderPlanChanged(QuickOrderInfo order);

        void onOrderPassengersChanged(QuickOrderInfo order);
    }

    /**
     * Declares no members and no retention; it marks setRideType's argument.
     */
    public @interface RideType {

    }
}
