// Stand-in for Alibaba's UTDID SDK (utdid, not served by Maven Central), which Umeng's push (agoo) and
// Alibaba's SDK reporter ask for the device id: a random id made once and kept in the app's preferences.
package com.ut.device;

import android.content.Context;

public class UTDevice {

    public static String getUtdid(Context context) {
        return com.ta.utdid2.device.UTDevice.getUtdid(context);
    }
}
