/*
 * Maps role and gender flags to drawable resource ids for default and taxi-detail avatar images;
 * callers get an id, not a drawable.
 */
package com.belralor.booking.common.util;

import com.belralor.booking.R;

public class HeadImageUtils {

    public static int getDefaultFemaleHead(boolean hasFlower) {
        return hasFlower ? R.drawable.default_female : R.drawable.default_female;
    }

    public static int getDefaultHeadByRole(boolean isDriver) {
        // true gives default_head and false gives default_head_passenger.
        return isDriver ? R.drawable.default_head : R.drawable.default_head_passenger;
    }

    public static int getTaxiDetailHead(boolean isMale) {
        return isMale ? R.drawable.img_taxi_detail_head_male : R.drawable.img_taxi_detail_head_female;
    }

    /**
     * isMale chooses the male or female image family and isOrangeStar chooses the orange variant
     * within it; for example false and true return img_taxi_detail_head_orange_female.
     */
    public static int getTaxiDetailHeadStyled(boolean isMale,boolean isOrangeStar,boolean isBigHead) {
        if(isMale) {
            if(isOrangeStar) {
                return R.drawable.img_taxi_detail_head_orange_male;
            }else{
                return R.drawable.img_taxi_detail_head_male;
            }
        }
        if(isOrangeStar) {
            return R.drawable.img_taxi_detail_head_orange_female;
        }else{
            return R.drawable.img_taxi_detail_head_female;
        }
    }
}
