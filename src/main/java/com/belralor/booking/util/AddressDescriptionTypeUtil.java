package com.belralor.booking.util;

/**
 * Address description type (MapPointEntity.addressDescribtionType) of a reverse-geocoded start
 * point. 0 means no description type; callers only send a type greater than 0. reset() starts a
 * new recommend-point request.
 */
public final class AddressDescriptionTypeUtil {
    public static final AddressDescriptionTypeUtil INSTANCE = new AddressDescriptionTypeUtil();

    private AddressDescriptionTypeUtil() {
    }

    public int getType(String poiName) {
        return 0;
    }

    public void reset() {
    }
}
