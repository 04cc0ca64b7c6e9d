/*
 * Stand-in for the Megvii FaceID lv5 liveness SDK (com.megvii.lv5.sdk), which Maven Central does not
 * serve. A device SDK: only the members the app calls; there is no camera/face reader here, so the
 * pre-detection step fails at once with code 1003 and detection never starts.
 */
package com.megvii.lv5.sdk.manager;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface MegLiveDetectListener {
    void onPreDetectFinish(int resultCode, String resultMsg);

    void onDetectFinish(int resultCode, String resultMsg, String token);

    void onLivenessFileCallback(String filePath);

    void onLivenessLocalFileCallBack(MegliveLocalFileInfo localFiles);
}
