/*
 * Supplies lists of drawable resource ids for the map icons. Two of the methods build fixed lists
 * in a set order, where the list index maps to the number in the resource name. The other two pass
 * a level to CarColorUtils and return whatever it gives back. Each method first asks the Robust
 * PatchProxy and returns the patched result when one is supported. Every list built here is a new
 * ArrayList, so one caller can change its copy without affecting another.
 */
package app.util2;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class IconListUtils {
    /**
     * Robust patch hook that is read by every PatchProxy.proxy call in this class. While it is
     * null, the original method bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Integer> getTaxiIconList() {
        // A static method, so the receiver passed to the proxy is null and the static flag is
        // true.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33515, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Holds 72 ids in ascending suffix order from 0 to 355 in steps of 5, so index i holds
        // icon_taxi_(5·i). For example, index 18 is icon_taxi_90 and index 71 is icon_taxi_355. A
        // caller that turns a number into an index must keep it within 0..71. Adding or dropping
        // an entry shifts every later index.
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_0));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_5));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_10));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_15));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_20));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_25));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_30));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_35));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_40));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_45));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_50));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_55));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_60));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_65));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_70));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_75));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_80));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_85));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_90));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_95));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_100));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_105));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_110));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_115));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_120));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_125));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_130));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_135));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_140));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_145));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_150));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_155));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_160));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_165));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_170));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_175));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_180));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_185));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_190));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_195));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_200));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_205));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_210));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_215));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_220));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_225));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_230));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_235));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_240));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_245));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_250));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_255));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_260));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_265));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_270));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_275));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_280));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_285));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_290));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_295));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_300));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_305));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_310));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_315));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_320));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_325));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_330));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_335));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_340));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_345));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_350));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_taxi_355));
        // The list is raw-typed and built fresh on every call.
        return arrayList;
    }

    /**
     * The level is boxed for the patch proxy, with Integer.TYPE as its declared type. The list it
     * returns comes entirely from CarColorUtils.
     */
    public static List<Integer> getTaxiIconListByLevel(int level) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(level)}, null, changeQuickRedirect, true, 33516, new Class[]{Integer.TYPE}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Delegates without checking the range of level.
        return CarColorUtils.getIconList(level);
    }

    /**
     * Returns a single resource id as an int. A patched result arrives boxed and is unboxed here.
     */
    public static int getTaxiIconByLevel(int level) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(level)}, null, changeQuickRedirect, true, 33517, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The id for a level comes from CarColorUtils.getIconRes, not from getTaxiIconList.
        return CarColorUtils.getIconRes(level);
    }

    /**
     * A shorter and coarser list than the taxi list, whose index-to-suffix step is 20 instead of
     * 5.
     */
    public static List<Integer> getWhiteIconList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 33518, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Holds 18 ids from 0 to 340 in steps of 20, so index i holds icon_white_(20·i). For
        // example, index 9 is icon_white_180 and index 17 is icon_white_340. Valid indexes are
        // 0..17.
        ArrayList arrayList = new ArrayList();
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_0));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_20));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_40));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_60));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_80));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_100));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_120));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_140));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_160));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_180));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_200));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_220));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_240));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_260));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_280));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_300));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_320));
        arrayList.add(Integer.valueOf((int) R.drawable.icon_white_340));
        return arrayList;
    }
}
