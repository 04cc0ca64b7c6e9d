/*
 * Sends the start time picked in the order start-time dialog of a friend chat as a pre-ride
 * message through FriendChatActivity. The trip id, booking, source, page and flag values captured
 * at construction are passed on unchanged.
 */
package app.chat.preride;

import com.belralor.booking.dialog.IMOrderStartTimeDialog;
import com.belralor.booking.friend.activity.FriendChatActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;

public class OrderStartTimeListener implements IMOrderStartTimeDialog.OnTimeSelectedListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FriendChatActivity activity;
    public final String tripId;
    public final int bookingType;
    public final int sourceType;
    public final int pageIndex;
    public final int flags;

    public OrderStartTimeListener(FriendChatActivity activity, String tripId, int bookingType, int sourceType, int pageIndex, int flags) {
        this.activity = activity;
        this.tripId = tripId;
        this.bookingType = bookingType;
        this.sourceType = sourceType;
        this.pageIndex = pageIndex;
        this.flags = flags;
    }

    @Override
    public void onTimeSelected(String timeText) {
        // When a hot patch supplies this method, PatchProxy reports isSupported and the patched
        // body replaces the rest.
        if (PatchProxy.proxy(new Object[]{timeText}, this, changeQuickRedirect, false, 11866, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // The two branches differ only in the seventh argument: role 2 sends 1 and every other
        // role sends 2.
        if (FriendChatActivity.getUserRole(activity) == 2) {
            // The click event is reported only for role 2 and only when the pending ride id is the
            // string "1"; the message is sent either way.
            if ("1".equals(FriendChatActivity.getPendingRideId())) {
                AdReporter.onEvent(activity.getApplicationContext(), "ckd_sfc_driver_confirm_changetime_tab_click", null);
            }
            FriendChatActivity.accessSendPreRideMessage(activity, 0, timeText, tripId, bookingType, sourceType, 1, pageIndex, flags);
        } else {
            FriendChatActivity.accessSendPreRideMessage(activity, 0, timeText, tripId, bookingType, sourceType, 2, pageIndex, flags);
        }
    }
}
