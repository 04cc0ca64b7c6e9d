// Stand-in for the Baidu face liveness SDK (com.baidu.idl.face*, not served by Maven Central): a device where no
// face is found.
package com.baidu.idl.face.platform;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
