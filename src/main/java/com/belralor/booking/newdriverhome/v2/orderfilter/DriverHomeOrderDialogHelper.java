/*
 * Builds argument maps for the driver-home dialogs and launches each one as a page of
 * ThreshHalfDialogActivity from a Fragment, together with a request code. The sort, filter and
 * destination openers take a map the caller built and only choose the page name from
 * HomeOrderCategory. The time-select, seat-setting and auto-bid-remind openers build their own
 * map, including their own request code. Every path ends in open, which does nothing when the
 * fragment is detached or the map lacks a positive numeric requestCode. Time-select limits come
 * from ConfigDynamic strings, with fixed numbers used when a value is missing or invalid.
 */
package com.belralor.booking.newdriverhome.v2.orderfilter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortelix.order.service.data.api.response.carpool.driver.AutoBidRemindPopupEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.activity.ThreshHalfDialogActivity;
import com.belralor.booking.newdriverhome.v2.DriverCarpoolHomeV2Fragment;
import com.tortelix.imservice.util.GsonUtil;

import java.util.HashMap;

/**
 * Route builder for driver-home order related dialogs.
 */
public final class DriverHomeOrderDialogHelper {

    /**
     * These codes, 3380 to 3382, lie outside the 3350 to 3375 codes in HomeOrderCategory, so
     * isHomeOrderRequestCode returns false for them.
     */
    public static final int REQUEST_TIME_SELECT = 3380;
    public static final int REQUEST_SEAT_SETTING = 3381;
    public static final int REQUEST_AUTO_BID_REMIND = 3382;

    /**
     * Page names for the three dialogs this class configures itself; the sort, filter and
     * destination page names come from HomeOrderCategory.
     */
    private static final String PAGE_TIME_SELECT = "CommonTimeSelectDialogPage";
    private static final String PAGE_SEAT_SETTING = "DriverHomeSeatNumberSettingDialogPage";
    private static final String PAGE_AUTO_BID_REMIND = "AutoBidRemindPopupPage";

    private DriverHomeOrderDialogHelper() {
    }

    /**
     * The caller's map must already hold a positive numeric requestCode, for instance
     * HomeOrderCategory.sortRequestCode(category); without one, open returns without launching
     * anything.
     */
    public static void openSort(@NonNull Fragment fragment, @NonNull HashMap<String, Object> arguments) {
        open(fragment, HomeOrderCategory.PAGE_SORT, arguments);
    }

    /**
     * Has the same requirement as openSort, with the requestCode coming from the caller's map, for
     * instance filterRequestCode(category).
     */
    public static void openFilter(@NonNull Fragment fragment, @NonNull HashMap<String, Object> arguments) {
        open(fragment, HomeOrderCategory.PAGE_FILTER, arguments);
    }

    public static void openDestination(@NonNull Fragment fragment,
                                       int category,
                                       @NonNull HashMap<String, Object> arguments) {
        // Only INTER selects the inter-city page; INNER, USUAL and any other value get the
        // inner-city page, the same split that HomeOrderCategory.destRequestCode makes.
        String page = category == HomeOrderCategory.INTER
                ? HomeOrderCategory.PAGE_DEST_INTER
                : HomeOrderCategory.PAGE_DEST_INNER;
        open(fragment, page, arguments);
    }

    public static void openTimeSelect(@NonNull Fragment fragment,
                                      boolean isAutoBiddingOpen,
                                      int source,
                                      @Nullable MapPointEntity startPoint,
                                      @Nullable MapPointEntity endPoint) {
        // Defaults: "" for both plan times and the time config, then null talreVexType further
        // down the chain.
        openTimeSelect(fragment, isAutoBiddingOpen, source, startPoint, endPoint, "", "");
    }

    public static void openTimeSelect(@NonNull Fragment fragment,
                                      boolean isAutoBiddingOpen,
                                      int source,
                                      @Nullable MapPointEntity startPoint,
                                      @Nullable MapPointEntity endPoint,
                                      @Nullable String planStartTime,
                                      @Nullable String planEndTime) {
        openTimeSelect(fragment, isAutoBiddingOpen, source, startPoint, endPoint, planStartTime, planEndTime, "");
    }

    public static void openTimeSelect(@NonNull Fragment fragment,
                                      boolean isAutoBiddingOpen,
                                      int source,
                                      @Nullable MapPointEntity startPoint,
                                      @Nullable MapPointEntity endPoint,
                                      @Nullable String planStartTime,
                                      @Nullable String planEndTime,
                                      @Nullable String timeConfigEntity) {
        openTimeSelect(fragment, isAutoBiddingOpen, source, startPoint, endPoint, planStartTime, planEndTime, timeConfigEntity, null);
    }

    public static void openTimeSelect(@NonNull Fragment fragment,
                                      boolean isAutoBiddingOpen,
                                      int source,
                                      @Nullable MapPointEntity startPoint,
                                      @Nullable MapPointEntity endPoint,
                                      @Nullable String planStartTime,
                                      @Nullable String planEndTime,
                                      @Nullable String timeConfigEntity,
                                      @Nullable Integer talreVexType) {
        // Only talreVexType exactly 1 counts as same city; null or any other value gets the
        // inter-city limits. The shorter overloads pass null, so they always use the inter-city
        // limits.
        boolean sameCity = isSameCity(talreVexType);
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("requestCode", REQUEST_TIME_SELECT);
        arguments.put("role", 2);
        // The default delay is read from the dynamic config on every call and passed on unchanged,
        // with no fallback of the kind the interval limits get.
        arguments.put("defaultDelayMinute",
                ConfigDynamic.getInstance().getConfigm().getdriver_time_dialog_delay_minute());
        // A missing point becomes an empty string rather than JSON, so the dialog receives either
        // a Gson-serialised MapPointEntity or an empty value; the plan times and the time config
        // get the same null-to-empty mapping.
        arguments.put("startLocation", startPoint == null ? "" : GsonUtil.toJson(startPoint));
        arguments.put("endLocation", endPoint == null ? "" : GsonUtil.toJson(endPoint));
        arguments.put("planStartTime", planStartTime == null ? "" : planStartTime);
        arguments.put("planEndTime", planEndTime == null ? "" : planEndTime);
        arguments.put("timeConfigEntity", timeConfigEntity == null ? "" : timeConfigEntity);
        arguments.put("helpRide", Boolean.FALSE);
        // isInnerOrder carries the same flag that picks the limits below.
        arguments.put("isInnerOrder", sameCity);
        arguments.put("startStationType", -1);
        arguments.put("endStationType", -1);
        arguments.put("source", source);
        arguments.put("fromSource", "DriverHome");
        arguments.put("mainTitle", "{\"titleText\":\"选择出发时间\",\"titleIconShow\":\"1\"}");
        arguments.put("subTitle", "");
        arguments.put("leftButtonText", "");
        arguments.put("rightButtonText", "确认出发时间");
        arguments.put("style", "placeOrder");
        // The limits follow sameCity. With empty config strings, talreVexType 1 gives timeInterval
        // 2 and maxDays 7, while a null talreVexType gives 6 and 15; a configured positive integer
        // string replaces each default.
        arguments.put("timeInterval", maxIntervalHour(!sameCity));
        arguments.put("maxDays", maxDays(sameCity));
        // The flag is only added when true; with auto bidding off the key is absent rather than
        // FALSE.
        if (isAutoBiddingOpen) {
            arguments.put("isAutoBiddingOpen", Boolean.TRUE);
        }
        open(fragment, PAGE_TIME_SELECT, arguments);
    }

    /**
     * hasTodoOrders is true only for a DriverCarpoolHomeV2Fragment that reports a processing ride;
     * any other fragment yields false.
     */
    public static void openSeatSetting(@NonNull Fragment fragment, int seatCount, int fellowPassengers) {
        openSeatSetting(fragment, seatCount, fellowPassengers,
                fragment instanceof DriverCarpoolHomeV2Fragment
                        && ((DriverCarpoolHomeV2Fragment) fragment).hasProcessingRide());
    }

    public static void openSeatSetting(@NonNull Fragment fragment,
                                       int seatCount,
                                       int fellowPassengers,
                                       boolean hasTodoOrders) {
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("requestCode", REQUEST_SEAT_SETTING);
        arguments.put("seatNumber", seatCount);
        // The int count goes in under hasSamewayFriends as a number, not as a boolean.
        arguments.put("hasSamewayFriends", fellowPassengers);
        arguments.put("hasTodoOrders", hasTodoOrders);
        arguments.put("fromSource", "DriverHome");
        open(fragment, PAGE_SEAT_SETTING, arguments);
    }

    public static void openAutoBidRemind(@NonNull Fragment fragment,
                                         @NonNull AutoBidRemindPopupEntity remindPopup) {
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("halfPageDialog", Boolean.TRUE);
        arguments.put("requestCode", REQUEST_AUTO_BID_REMIND);
        // The popup entity is sent as a Gson JSON string, next to a halfPageDialog flag that the
        // other openers do not set.
        arguments.put("auto_bid_remind_popup", GsonUtil.toJson(remindPopup));
        open(fragment, PAGE_AUTO_BID_REMIND, arguments);
    }

    /**
     * The null check comes first, so the Integer is unboxed only when present.
     */
    private static boolean isSameCity(@Nullable Integer talreVexType) {
        return talreVexType != null && talreVexType == 1;
    }

    /**
     * The flag here means inter-city, while the flag of maxDays means inner-city, so the caller
     * passes !sameCity here and sameCity there.
     */
    private static int maxIntervalHour(boolean interCity) {
        return parsePositive(interCity
                        ? ConfigDynamic.getInstance().getConfigm().getdriver_time_dialog_max_interval_inter_hour()
                        : ConfigDynamic.getInstance().getConfigm().getdriver_time_dialog_max_interval_inner_hour(),
                interCity ? 6 : 2);
    }

    private static int maxDays(boolean innerCity) {
        return parsePositive(innerCity
                        ? ConfigDynamic.getInstance().getConfigm().getdriver_time_dialog_max_interval_inner_day()
                        : ConfigDynamic.getInstance().getConfigm().getdriver_time_dialog_max_interval_inter_day(),
                innerCity ? 7 : 15);
    }

    /**
     * Returns fallback for null, empty, non-numeric or non-positive text: "", "abc", "0" and "-3"
     * all give fallback, and "12" gives 12. Integer.parseInt rejects surrounding spaces, so " 12"
     * also gives fallback.
     */
    private static int parsePositive(@Nullable String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            int parsed = Integer.parseInt(value);
            return parsed > 0 ? parsed : fallback;
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private static void open(@NonNull Fragment fragment,
                             @NonNull String page,
                             @NonNull HashMap<String, Object> arguments) {
        // A fragment that is not added, or has no activity, cannot start the page, so the call is
        // dropped without notice.
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        // Any Number type is accepted. A missing key, a String such as "3380", or a value of zero
        // or less leads to no launch.
        Object requestCode = arguments.get("requestCode");
        int code = requestCode instanceof Number ? ((Number) requestCode).intValue() : 0;
        if (code <= 0) {
            return;
        }
        ThreshHalfDialogActivity.startFromFragment(fragment, page, arguments, true, code);
    }
}
