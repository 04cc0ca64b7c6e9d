/*
 * Stand-in for the Megvii FaceID lv5 liveness SDK (com.megvii.lv5.sdk), which Maven Central does not
 * serve. A device SDK: only the members the app calls; there is no camera/face reader here, so the
 * pre-detection step fails at once with code 1003 and detection never starts.
 */
package com.megvii.lv5.sdk.manager;

import android.content.Context;

public class MegLiveManager {

    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void startDetect(Context context, MegLiveDetectConfig config, MegLiveDetectListener listener) {
        if (listener != null) {
            listener.onPreDetectFinish(1003, "face detection is not available on this device");
        }
    }
}
