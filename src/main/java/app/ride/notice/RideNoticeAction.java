/*
 * Carries one notice box message with its ride IDs and map points, and when RideStateUtil invokes
 * its fallback, opens the driver order detail screen from the notice data.
 */
package app.ride.notice;

import android.content.Context;

import com.tortelix.imservice.logic.entity.NoticeMessage;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.driver.widget.RideStateUtil;
import com.belralor.booking.msg.activity.NoticeBoxActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.PassengerOrderNavigator;

public class RideNoticeAction implements RideStateUtil.FallbackCallback{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction; each value is forwarded to the navigator in onFallback.
     */
    public final NoticeBoxActivity owner;
    public final NoticeMessage notice;
    public final boolean isOtherRide;
    public final String rideId;
    public final MapPointEntity startPoint;
    public final MapPointEntity endPoint;
    public RideNoticeAction(NoticeBoxActivity owner, NoticeMessage notice, boolean isOtherRide,
                            String rideId, MapPointEntity startPoint, MapPointEntity endPoint) {
        this.owner = owner;
        this.notice = notice;
        this.isOtherRide = isOtherRide;
        this.rideId = rideId;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public void onFallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21907, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts the screen from the owning NoticeBoxActivity's context field.
        Context pageContext = owner.context;
        // The other-ride ID is sent only when isOtherRide is true (null otherwise), and the same
        // flag also goes in as a boolean and as 1 or 0; the notice supplies distance texts, score,
        // line ID, eco and bid types, followed by an empty string and two 0L values.
        PassengerOrderNavigator.startDriverOrderDetail(pageContext,
                String.valueOf(notice.getRideId()),
                isOtherRide ? String.valueOf(notice.getOtherRideId()) : null,
                rideId, isOtherRide, startPoint, endPoint, isOtherRide ? 1 : 0,
                notice.getStartDistanceText(), notice.getEndDistanceText(), notice.getScore(), notice.getCandidateRideLineId(), notice.getEcoRideType(), "", 0L, 0L, notice.getBidType());
    }
}
