/*
 * Returns a new ride route plan options builder obtained from the navigation SDK's object factory
 * for its application context.
 */
package app.navi.plan;

import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.plan.RideRoutePlanOptions;

public final class RidePlanFactory {

    public static RideRoutePlanOptions.Builder createRideBuilder() {
        return NavigatorZygote.with(NavigatorZygote.applicationContext).object(RideRoutePlanOptions.Builder.class);
    }
}
