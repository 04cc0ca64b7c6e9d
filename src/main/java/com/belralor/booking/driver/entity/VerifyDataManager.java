/*
 * Integer codes for document types and verification states, with a lookup that turns a state code
 * into its VerifyState.
 */
package com.belralor.booking.driver.entity;

public class VerifyDataManager {

    public static final int VERIFY_DRIVER_LICENSE = 1;
    public static final int VERIFY_DRIVER_LICENSE_BACK_SIDE = 2;
    public static final int VERIFY_VEHICLE_LICENSE = 3; //行驶证

    public static final int VERIFY_STATE_INIT = 0;
    public static final int VERIFY_STATE_ING = 1;
    public static final int VERIFY_STATE_NOT = 2;
    public static final int VERIFY_STATE_YES = 3;
    /**
     * Document-type, state and replace codes overlap: 4 is both REPLACE and CAR_PHOTO, and 1 is
     * both ING and REPLACE_YES. Compare codes only within their own group.
     */
    public static final int VERIFY_STATE_REPLACE = 4;   //信息更换

    public static final int VERIFY_STATE_REPLACE_YES = 1;
    public static final int VERIFY_STATE_REPLACE_NOT = 0;

    public static final int VERIFY_CAR_PHOTO = 4;
    public static final int VERIFY_CAR_BACK_PHOTO = 5;

    /**
     * Only codes 0 to 3 map to distinct states. Any other value, including VERIFY_STATE_REPLACE
     * (4) or a negative number, stays INIT.
     */
    public static VerifyState getVerified(int state) {
        VerifyState verifyState = VerifyState.INIT;
        switch (state) {
            case VERIFY_STATE_INIT:
                verifyState = VerifyState.INIT;
                break;
            case VERIFY_STATE_ING:
                verifyState = VerifyState.ING;
                break;
            case VERIFY_STATE_NOT:
                verifyState = VerifyState.NOT;
                break;
            case VERIFY_STATE_YES:
                verifyState = VerifyState.YES;
                break;
        }
        return verifyState;
    }
}
