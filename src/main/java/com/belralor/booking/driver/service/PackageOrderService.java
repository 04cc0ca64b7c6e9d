/*
 * Groups three sets of source-retained annotation constants, two of integers and one of strings.
 * The annotations are discarded at compile time, while their constant fields stay usable in code.
 */
package com.belralor.booking.driver.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PackageOrderService {


    @Retention(value = RetentionPolicy.SOURCE)
    @interface OrderByEnum {
        int ORDER_0 = 0;
        int ORDER_1 = 1;
        int ORDER_2 = 2;
    }

    @Retention(value = RetentionPolicy.SOURCE)
    @interface VisibleRangeEnum {
        int RANGE_1 = 1;
        int RANGE_2 = 2;
    }


    @Retention(value = RetentionPolicy.SOURCE)
    @interface CallPageSourceEnum {
        String TEMP = "temp";
        String NEAR = "near";
    }

}
