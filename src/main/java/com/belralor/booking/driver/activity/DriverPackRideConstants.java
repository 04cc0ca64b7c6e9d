/*
 * Holds the string keys and page-type numbers shared by the pack-ride screens; the class has only
 * constants.
 */
package com.belralor.booking.driver.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DriverPackRideConstants {



    public static final String PACK_ENTITY="pack_entity";

    public static final String USUAL_ROUTE_ID = "usual_route_id";

    public static final String TEMPORARY_ROUTE_ID = "temporary_route_id";

    public static final String FROM_TYPE = "fromType";

    public static final String TOTAL_PACKAGE_ORDER_COUNT = "total_package_order_count";

    public static final String ECO_TYPE = "ecoType";

    /**
     * SOURCE retention means PageType exists only for compile-time checks; at runtime the page
     * types are plain ints from 0 to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType{
        int PAGE_TYPE_FIRST = 0;
        int PAGE_TYPE_SECOND = 1;

        int PAGE_TYPE_THIRD = 2;

        int PAGE_TYPE_FOURTH = 3;
    }
    public static final String PAGE_TYPE = "page_type";






}
