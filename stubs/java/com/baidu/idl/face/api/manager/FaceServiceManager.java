// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face*, not served by Maven Central): a device where no
// face is found.
package com.baidu.idl.face.api.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FaceServiceManager {

    /** Result code of a successful init. */
    public static final int INIT_SUCCESS = 1000;
    /** Result code of a collection that found no face. */
    public static final int NO_FACE = -1;

    private static final FaceServiceManager INSTANCE = new FaceServiceManager();

    public static FaceServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String licenseId, String licenseFile, String keyFile,
            FaceInitCallback callback) {
        if (callback != null) {
            callback.onCallback(INIT_SUCCESS, "success");
        }
    }

    public void startFaceCollect(Context context, FaceServiceCallbck callback) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("resultMsg", "no face found");
            callback.onCallback(NO_FACE, result);
        }
    }
}
