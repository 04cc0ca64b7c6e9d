/*
 * Starts an asynchronous certificate-info request: signs an empty parameter string with the
 * current time in seconds, chooses one of two fixed URLs by FeatureSupport.isSupported(), and
 * leaves the reply to PemFetchCallback.
 */
package com.belralor.booking.util;

import android.content.Context;

import app.net.HttpClientWrapper;
import app.util2.FeatureSupport;

public class PemFetchTask implements Runnable {
    public final OaidHelper helper;
    public final Context context;

    public PemFetchTask(OaidHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        // Integer division truncates milliseconds to whole seconds; for example, 5999 ms gives 5.
        String sign = OaidHelper.signParams("", (int) (time / 1000));
        String url;
        if (FeatureSupport.isSupported()) {
            url = "https://cloudfs.example/info/apk/pem/oaid_2023_driver.pem";
        } else {
            url = "https://cloudfs.example/info/apk/pem/oaid_2022.pem";
        }
        HttpClientWrapper.getInstance().getAsync(url, sign, new PemFetchCallback(this));
    }
}
