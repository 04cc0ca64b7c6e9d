package com.evterix.tracker;

import android.content.Context;

import app.net.upload.NetworkInfo2;

/**
 * The current network as a number: 0 none, 1 2G, 2 3G, 3 4G or other mobile, 4 5G, 5 Wi-Fi.
 * Callers treat 0 as offline and 1 to 2 as a weak network.
 */
public class TrackerNetworkInfo {

    public int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        String type = NetworkInfo2.getNetworkType(context);
        switch (type) {
            case "none":
                return 0;
            case "2g":
                return 1;
            case "3g":
                return 2;
            case "5g":
                return 4;
            case "wifi":
                return 5;
            default:
                return 3;
        }
    }
}
