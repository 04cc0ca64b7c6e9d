/*
 * Validates ride identity strings and derives the one focus ride id shared by a list of rides. Any
 * missing or blank value throws IllegalArgumentException, and the message carries the field name.
 */
package carpool.snapshot;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.util.List;

/** 运单身份字段校验。 */
public final class RideIds {

    public static String requireRideId(String rideId) {
        return requireNonEmpty(rideId, "ride.id");
    }

    /**
     * A null ride throws here. Otherwise the focus key is read through SctxFlags and must pass the
     * same non-blank check as any other id.
     */
    public static String getFocusRideId(RideEntity ride) {
        if (ride == null) {
            throw new IllegalArgumentException("缺少真实详情");
        }
        String focusRideId = SctxFlags.getFocusKey(ride);
        return validFocusRideId(focusRideId);
    }

    public static String validFocusRideId(String focusRideId) {
        return requireNonEmpty(focusRideId, "focusRideId");
    }

    /**
     * Whitespace-only values are rejected, but an accepted value is returned untrimmed, exactly as
     * given.
     */
    public static String requireNonEmpty(String value, String fieldName) {
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("缺少后端字段：" + fieldName);
        }
        return value;
    }

    /** 所有腾讯子单的 focusRideId 必须一致，返回该值。 */
    public static String findFocusRideId(List<RideEntity> rides) {
        if (rides == null) {
            throw new IllegalArgumentException("缺少司机订单集合");
        }
        String focusRideId = null;
        // A null element throws even before the Tencent check. Non-Tencent rides are skipped, and
        // the first Tencent focus id becomes the value that every later Tencent ride must equal.
        for (RideEntity ride : rides) {
            if (ride == null) {
                throw new IllegalArgumentException("司机子单详情为空");
            }
            if (!TencentSctxManager.isTencentRide(ride)) {
                continue;
            }
            String rideFocusRideId = getFocusRideId(ride);
            if (focusRideId != null && !focusRideId.equals(rideFocusRideId)) {
                throw new IllegalArgumentException("腾讯子单focusRideId不一致");
            }
            focusRideId = rideFocusRideId;
        }
        if (focusRideId == null) {
            throw new IllegalArgumentException("司机订单集合没有腾讯子单");
        }
        return focusRideId;
    }
}
