/*
 * Turns a ride's departure time fields into display text, giving the user's saved wish time
 * precedence over the ride's own times. The wish is looked up by the current user's cid joined to
 * the ride id, and when present it is written back into the ride entity, so the method changes its
 * argument as well as reading it. Type 7 rides with both availability bounds show a single time or
 * a range, and every other ride is formatted by its time_type.
 */
package app.cache;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;
import app.util2.DateUtils2;
import app.util2.WishStore;

public class RideTimeFormatter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    public interface AddedCheck {
        boolean isAdded();
    }

    private StringBuilder buildTimeText(RideEntity r) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 18550, new Class[]{RideEntity.class}, StringBuilder.class);
        if (proxyResult.isSupported) {
            return (StringBuilder) proxyResult.result;
        }
        StringBuilder timeString = new StringBuilder();

        // Key format is cid + "_" + ride id, so cid 5 and ride 88 give "5_88".
        String userwish = WishStore.getWish(UserManager.getCid() + "_" + r.getId());

        // Both bounds must be non-empty for this branch; a type 7 ride missing either one falls
        // through to the plan_start_time branch below.
        if (r.getType() == 7 && !TextHelper.isEmpty(r.getAvailable_start_time_from()) && !TextHelper.isEmpty(r.getAvailable_start_time_to())) {

            // A wish sets both bounds to the same value, so the equal-bounds branch below is
            // taken.
            if (!TextHelper.isEmpty(userwish)) {
                r.setAvailable_start_time_from(userwish);
                r.setAvailable_start_time_to(userwish);
            }

            if (TextHelper.isEqual(r.getAvailable_start_time_from(), r.getAvailable_start_time_to())) {

                timeString.append(DateUtils2.formatDayRelativeTime(r.getAvailable_start_time_from()));
            } else {

                timeString.append(DateUtils2.formatDayRelativeTime(r.getAvailable_start_time_from()));
                timeString.append(" - ");
                // A same-day range shows only the clock time for the end bound; a range crossing
                // days repeats the day-relative form.
                if (DateUtils2.isSameDay(r.getAvailable_start_time_from(), r.getAvailable_start_time_to())) {
                    timeString.append(DateUtils2.formatTimeOnly(r.getAvailable_start_time_to()));
                } else {
                    timeString.append(DateUtils2.formatDayRelativeTime(r.getAvailable_start_time_to()));
                }
            }
        } else {

            // Overwrites plan_start_time in the entity, so the wish also appears wherever this
            // ride object is read afterwards.
            if (!TextHelper.isEmpty(userwish)) {
                r.setPlan_start_time(userwish);
            }

            switch (r.getTime_type()) {
                case 0:

                    timeString.append(DateUtils2.formatDayRelativeTime(r.getPlan_start_time()));
                    break;
                case 1:

                    timeString.append(DateUtils2.formatTimeWithDay(r.getPlan_start_time()));
                    // time_type 1 shows the time followed by "前 随时可走".
                    timeString.append("前 随时可走");
                    break;
                default:

                    // Any other time_type shows a window built from plan_start_time and
                    // time_scale_mins, unless a wish exists, in which case it shows a single
                    // day-relative time.
                    if (!TextHelper.isEmpty(userwish)) {
                        timeString.append(DateUtils2.formatDayRelativeTime(r.getPlan_start_time()));
                    } else {
                        timeString.append(DateUtils2.formatTripWindow(r.getPlan_start_time(), r.getTime_scale_mins()));
                    }
                    break;
            }
        }
        return timeString;
    }
}
