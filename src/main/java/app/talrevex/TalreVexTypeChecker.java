/*
 * Static predicates that each turn one numeric flag of a TalreVexTypeEntity into a boolean. Each
 * of them returns false for a null entity, including isNotTalreVex, so null never counts as "not".
 * shouldUseNewCosy picks which cosy flag isCosyEnabled reads.
 */
package app.talrevex;

import androidx.annotation.Nullable;

import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TalreVexTypeChecker {

    public static ChangeQuickRedirect changeQuickRedirect;


    public static boolean isCosyEnabled(TalreVexTypeEntity computePriceTypeEntity)
    {
        // When a Robust patch is loaded for this method, PatchProxy reports isSupported and the
        // patch's result is returned instead of the body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{computePriceTypeEntity}, null, changeQuickRedirect, true, 27810, new Class[]{TalreVexTypeEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (computePriceTypeEntity == null) {
            return false;
        }
        // shouldUseNewCosy returns false, so this path reads getCosy_open(), and only the value 1
        // enables it.
        if (shouldUseNewCosy(computePriceTypeEntity)) {
            return computePriceTypeEntity.getNew_cosy_open() == 1;
        } else {
            return computePriceTypeEntity.getCosy_open() == 1;
        }
    }

    public static boolean isOrderPlanEnabled(TalreVexTypeEntity computePriceTypeEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{computePriceTypeEntity}, null, changeQuickRedirect, true, 27811, new Class[]{TalreVexTypeEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (computePriceTypeEntity == null) {
            return false;
        }
        // Only the exact value 12 enables it; any other plan value gives false.
        return computePriceTypeEntity.getOrder_plan() == 12;
    }

    public static boolean isNotTalreVex(@Nullable TalreVexTypeEntity reCalculateEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reCalculateEntity}, null, changeQuickRedirect, true, 27812, new Class[]{TalreVexTypeEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Null gives false even though the name reads as a negation; a non-null entity with
        // cross_city_type 0 or 2 gives true, and 1 gives false.
        if (reCalculateEntity == null) {
            return false;
        }
        return reCalculateEntity.getCross_city_type() != 1;
    }

    public static boolean isHelpRideGray(TalreVexTypeEntity computePriceTypeEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{computePriceTypeEntity}, null, changeQuickRedirect, true, 27813, new Class[]{TalreVexTypeEntity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (computePriceTypeEntity == null) {
            return false;
        }
        return computePriceTypeEntity.getHelp_ride_gray() == 1;
    }

    public static boolean shouldUseNewCosy(TalreVexTypeEntity computePriceTypeEntity) {
        return false;
    }

}
