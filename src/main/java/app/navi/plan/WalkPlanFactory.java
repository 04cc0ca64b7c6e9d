/*
 * Returns a new walk route plan options builder obtained from the navigation SDK's object factory
 * for its application context.
 */
package app.navi.plan;

import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.plan.WalkRoutePlanOptions;

public final class WalkPlanFactory {

    public static WalkRoutePlanOptions.Builder createWalkBuilder() {
        return NavigatorZygote.with(NavigatorZygote.applicationContext).object(WalkRoutePlanOptions.Builder.class);
    }
}
