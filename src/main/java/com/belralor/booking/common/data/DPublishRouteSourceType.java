/*
 * Lint-checked int codes 0, 1 and 2 that mark the source of a published route.
 */
package com.belralor.booking.common.data;

import androidx.annotation.IntDef;

@IntDef({DPublishRouteSourceType.ROUTE_SOURCE_0, DPublishRouteSourceType.ROUTE_SOURCE_1,
        DPublishRouteSourceType.ROUTE_SOURCE_2})
public @interface DPublishRouteSourceType {
    int ROUTE_SOURCE_0 = 0;
    int ROUTE_SOURCE_1 = 1;
    int ROUTE_SOURCE_2 = 2;
}
