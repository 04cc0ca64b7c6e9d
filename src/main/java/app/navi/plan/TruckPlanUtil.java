/*
 * Helpers for truck route planning that build string keys for truck attributes and obtain a truck
 * options builder from the navigation SDK.
 */
package app.navi.plan;

import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;

public final class TruckPlanUtil {

    /**
     * 货运车辆属性key
     */
    public static String keyOf(DriveRoutePlanOptions.TruckOptions.Attribute attr) {
        // There is no separator before KEY_. getName gives the nested binary name with $, so an
        // attribute X yields ...DriveRoutePlanOptions$TruckOptionsKEY_X.
        return DriveRoutePlanOptions.TruckOptions.class.getName() + "KEY_" + attr.name();
    }


    public static DriveRoutePlanOptions.TruckOptions.Builder createTruckOptionsBuilder() {
        return NavigatorZygote.with(NavigatorZygote.applicationContext).object(DriveRoutePlanOptions.TruckOptions.Builder.class);
    }
}
