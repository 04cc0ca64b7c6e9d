package com.belralor.booking.app.thresh;

/**
 * phone_type values of the virtual-number request (carpool/base/system/phonenum). Calls to the
 * driver or the passenger send none, as the other number requests of the app do; a call for a
 * ride ordered for someone else sends 1, like the help-ride requests.
 */
public final class PhoneType {
    public static final String THIRD_PART_CALL_CAR = "1";
    public static final String CALL_TO_SER_DRI = "";
    public static final String CALL_TO_SER_PAS = "";

    private PhoneType() {
    }
}
