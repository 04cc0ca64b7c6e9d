/*
 * Builds the departure-time text for a ride from either a RideEntity or a RideItemInfoEntity. Each
 * of the four public getters returns an empty string for null input. Otherwise it maps its
 * entity's fields onto the nine arguments of formatTimeText; the getters differ only in how they
 * derive the status and period flags and in the plainWindow flag. formatTimeText first looks up a
 * stored wish time keyed by the current user's cid and the ride id, and a non-empty wish replaces
 * the planned or window time in most branches. Every method first offers its call to PatchProxy
 * with changeQuickRedirect and returns the proxy result instead when isSupported is true.
 */
package app.device2;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.carpool.facecheck.RideItemHelper;
import app.util2.DateUtils2;
import app.util2.WishStore;
import com.belralor.booking.me.controller.UserManager;

public class RideTimeFormatter {
    /**
     * Shared by all methods of the class as the redirect passed to PatchProxy; while the proxy
     * reports no supported result, the method bodies run as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * notNewStatus is true when driver_status is 20 or more, a period is shown only for inter-city
     * rides, and plainWindow is false.
     */
    public static String getRideTimeText(RideEntity rideEntity) {
        Object[] args = {rideEntity};
        Class[] paramTypes = {RideEntity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34712, paramTypes, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (rideEntity == null) {
            return "";
        } else {
            return formatTimeText(rideEntity.getLongId(), rideEntity.getDriver_status() >= 20, rideEntity.isInterCityRide(), rideEntity.getAvailable_start_time_from(), rideEntity.getAvailable_start_time_to(), rideEntity.getTime_type(), rideEntity.getPlan_start_time(), rideEntity.getTime_scale_mins(), false);
        }
    }

    /**
     * Differs from getRideTimeText only in also showing the period when time_periods_show is "1".
     */
    public static String getRideTimeDescription(RideEntity rideEntity) {
        Object[] args = {rideEntity};
        Class[] paramTypes = {RideEntity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34713, paramTypes, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (rideEntity == null) {
            return "";
        } else {
            return formatTimeText(rideEntity.getLongId(), rideEntity.getDriver_status() >= 20, rideEntity.isInterCityRide() || "1".equals(rideEntity.getTime_periods_show()), rideEntity.getAvailable_start_time_from(), rideEntity.getAvailable_start_time_to(), rideEntity.getTime_type(), rideEntity.getPlan_start_time(), rideEntity.getTime_scale_mins(), false);
        }
    }

    /**
     * Status comes from RideItemHelper.isNotNewStatus, and a period is shown for type 7 or when
     * time_periods_show is "1"; this is the one getter passing plainWindow true, so the default
     * time type uses formatTripWindowPlain.
     */
    public static String getRideItemTimeText(RideItemInfoEntity rideItemInfoEntity) {
        Object[] args = {rideItemInfoEntity};
        Class[] paramTypes = {RideItemInfoEntity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34715, paramTypes, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (rideItemInfoEntity == null) {
            return "";
        } else {
            return formatTimeText(rideItemInfoEntity.getId(), RideItemHelper.isNotNewStatus(rideItemInfoEntity), rideItemInfoEntity.getType() == 7 || "1".equals(rideItemInfoEntity.getTime_periods_show()), rideItemInfoEntity.getAvailable_start_time_from(), rideItemInfoEntity.getAvailable_start_time_to(), rideItemInfoEntity.getTime_type(), rideItemInfoEntity.getPlan_start_time(), rideItemInfoEntity.getTime_scale_mins(), true);
        }
    }

    /**
     * Same arguments as getRideItemTimeText except plainWindow is false, so the default time type
     * goes through formatTripWindow.
     */
    public static String getRideItemTimeDescription(RideItemInfoEntity rideItemInfoEntity) {
        Object[] args = {rideItemInfoEntity};
        Class[] paramTypes = {RideItemInfoEntity.class};
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34714, paramTypes, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (rideItemInfoEntity == null) {
            return "";
        } else {
            return formatTimeText(rideItemInfoEntity.getId(), RideItemHelper.isNotNewStatus(rideItemInfoEntity), rideItemInfoEntity.getType() == 7 || "1".equals(rideItemInfoEntity.getTime_periods_show()), rideItemInfoEntity.getAvailable_start_time_from(), rideItemInfoEntity.getAvailable_start_time_to(), rideItemInfoEntity.getTime_type(), rideItemInfoEntity.getPlan_start_time(), rideItemInfoEntity.getTime_scale_mins(), false);
        }
    }

    /**
     * Chooses one of three paths: a ride no longer in new status shows planStartTime, a ride whose
     * period is shown with both window ends present shows the window, and anything else is
     * formatted by timeType. Example: notNewStatus false, showTimePeriod true, from and to on the
     * same day at different times, no wish, gives the day-relative start, " - ", then the
     * time-only end.
     */
    public static String formatTimeText(long rideId, boolean notNewStatus, boolean showTimePeriod, String availableFrom, String availableTo, int timeType, String planStartTime, int timeScaleMins, boolean plainWindow) {
        String beforeTime;
        // Booleans are boxed as Byte 1 or 0 for PatchProxy, while paramTypes still records them as
        // Boolean.TYPE so the declared signature matches.
        Object[] args = {new Long(rideId), new Byte(notNewStatus ? (byte) 1 : 0), new Byte(showTimePeriod ? (byte) 1 : 0), availableFrom, availableTo, new Integer(timeType), planStartTime, new Integer(timeScaleMins), new Byte(plainWindow ? (byte) 1 : 0)};
        Class[] paramTypes = new Class[9];
        paramTypes[0] = Long.TYPE;
        paramTypes[1] = Boolean.TYPE;
        paramTypes[2] = Boolean.TYPE;
        paramTypes[3] = String.class;
        paramTypes[4] = String.class;
        paramTypes[5] = Integer.TYPE;
        paramTypes[6] = String.class;
        paramTypes[7] = Integer.TYPE;
        paramTypes[8] = Boolean.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(args, null, changeQuickRedirect, true, 34716, paramTypes, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        // The wish is read under the key cid + "_" + rideId; an empty result leaves each branch on
        // its own time source.
        String wish = WishStore.getWish(UserManager.getCid() + "_" + rideId);
        // Once status is no longer new, only planStartTime is used and any wish is ignored.
        if (notNewStatus) {
            sb.append(DateUtils2.formatDayRelativeTime(planStartTime));
        } else if (!showTimePeriod || TextUtils.isEmpty(availableFrom) || TextUtils.isEmpty(availableTo)) {
            switch (timeType) {
                case 0:
                    // Here only availableFrom can be set, because both ends set would have taken
                    // the range branch; a wish still takes precedence over it.
                    if (showTimePeriod && !TextUtils.isEmpty(availableFrom)) {
                        if (TextHelper.isEmpty(wish)) {
                            wish = availableFrom;
                        }
                        sb.append(DateUtils2.formatDayRelativeTime(wish));
                        break;
                    } else {
                        if (TextHelper.isEmpty(wish)) {
                            wish = planStartTime;
                        }
                        sb.append(DateUtils2.formatDayRelativeTime(wish));
                        break;
                    }
                // Time type 1 formats the wish, or else planStartTime, as a today-or-tomorrow time
                // and appends a fixed one-character suffix.
                case 1:
                    if (!TextHelper.isEmpty(wish)) {
                        beforeTime = wish;
                    } else {
                        beforeTime = planStartTime;
                    }
                    sb.append(DateUtils2.formatTodayOrTomorrowTime(beforeTime));
                    sb.append("前");
                    break;
                // Any other time type shows the trip window built from planStartTime and
                // timeScaleMins, with plainWindow choosing the plain format; a wish replaces the
                // whole window with its single time.
                default:
                    if (TextHelper.isEmpty(wish)) {
                        if (plainWindow) {
                            sb.append(DateUtils2.formatTripWindowPlain(planStartTime, timeScaleMins));
                            break;
                        } else {
                            sb.append(DateUtils2.formatTripWindow(planStartTime, timeScaleMins));
                            break;
                        }
                    } else {
                        sb.append(DateUtils2.formatDayRelativeTime(wish));
                        break;
                    }
            }
        } else {
            // A wish collapses the window into its single time.
            if (!TextHelper.isEmpty(wish)) {
                sb.append(DateUtils2.formatDayRelativeTime(wish));
            } else if (availableFrom.equals(availableTo)) {
                sb.append(DateUtils2.formatDayRelativeTime(availableFrom));
            } else {
                sb.append(DateUtils2.formatDayRelativeTime(availableFrom));
                sb.append(" - ");
                // On the same day the end drops its day part and shows only the time; across days
                // both ends carry the day-relative form.
                sb.append(DateUtils2.isSameDay(availableFrom, availableTo) ? DateUtils2.formatTimeOnly(availableTo) : DateUtils2.formatDayRelativeTime(availableTo));
            }
        }
        return sb.toString();
    }
}
