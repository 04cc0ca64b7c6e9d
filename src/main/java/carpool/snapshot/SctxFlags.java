/*
 * Feature switches and ride-id helpers for the Tencent synchronized-display path. Both switches
 * are constant false, so isTestMode and isTestEnv return false, getFocusKey returns the entity's
 * own focus ride id, and isTencentRide depends only on the ride's Tencent type.
 */
package carpool.snapshot;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.map.sctxtest.TencentSctxTestBridge;

import java.util.TreeSet;

import okhttp3.OkHttpClient;

public final class SctxFlags {
    public static final boolean ENABLED_A = false;
    public static final boolean ENABLED_B = false;

    public static boolean isTestEnv() {
        return isTestMode();
    }

    public static boolean isTestMode() {
        return ENABLED_B;
    }

    public static  boolean isDebugDisabled() {
        return false;
    }


    public static void configure(OkHttpClient.Builder builder) {
        // 当前无需额外配置
    }

    public static void resetSctx() {
        TencentSctxTestBridge.reset();
    }

    /**
     * In test mode the key is "D" plus the smallest candidate id from resolveRideId. Otherwise it
     * is the entity's focus ride id, and the entity is dereferenced with no null check.
     */
    public static String getFocusKey(RideEntity entity) {
        if (ENABLED_B) {
            return "D" + resolveRideId(entity);
        }
        return entity.getFocusRideId();
    }

    /**
     * The TreeSet drops duplicates and sorts as strings, so first() is the lexicographically
     * smallest id, not the numerically smallest: a main id "120" and a multi-ride id 95 give
     * "120", because '1' sorts before '9'. It throws when the entity is null or when no id
     * survives.
     */
    public static String resolveRideId(RideEntity entity) {
        if (entity == null) {
            throw new IllegalArgumentException("缺少真实详情");
        }
        TreeSet<String> ids = new TreeSet<>();
        if (entity.getId() != null && !entity.getId().trim().isEmpty()) {
            ids.add(entity.getId().trim());
        }
        if (entity.getMulti_ride() != null) {
            addIfValid(ids, entity.getMulti_ride().getRide_id1());
            addIfValid(ids, entity.getMulti_ride().getRide_id2());
            addIfValid(ids, entity.getMulti_ride().getRide_id3());
        }
        if (ids.isEmpty()) {
            throw new IllegalArgumentException("缺少真实ride.id");
        }
        return ids.first();
    }

    /**
     * Zero and negative ids are treated as absent.
     */
    public static void addIfValid(TreeSet<String> ids, long value) {
        if (value > 0) {
            ids.add(String.valueOf(value));
        }
    }

    /**
     * A null ride never counts; test mode counts every non-null ride.
     */
    public static boolean isTencentRide(RideEntity ride) {
        return ride != null
                && (SctxFlags.isTestMode() || ride.getTencentType() == 1);
    }
}
