package com.belralor.booking.util;

/**
 * Provider and ad-platform settings of this build variant; see ProviderConfig for the provider
 * package, app id and ad slots.
 */
public class AuthorityConfig extends ProviderConfig {

    /** The app's media id on the ad platform. */
    public static String getMediaId() {
        return "YOUR_ATFO_MEDIA_ID";
    }

    /** The slot of the full-screen (interstitial) ad dialog: the code the server configured. */
    public static String getAtfoStrongDialogSlotId(String adCode) {
        return adCode;
    }
}
