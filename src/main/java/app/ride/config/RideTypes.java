/*
 * Collects shared constants: four ride-type names whose string values equal their field names, and
 * integer codes 0, 1 and 3.
 */
package app.ride.config;

public class RideTypes {
    public static final String CAREFREE = "CAREFREE";
    public static final String REGULAR = "REGULAR";
    public static final String ECO_REGULAR = "ECO_REGULAR";
    public static final String REGULAR_COUPON = "REGULAR_COUPON";
    
    public static final int NONE_CODE = 0;
    public static final int FIRST_CODE = 1;
    public static final int THIRD_CODE = 3;
}
