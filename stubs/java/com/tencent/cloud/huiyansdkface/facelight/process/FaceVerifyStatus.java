/*
 * Stand-in for the Tencent Cloud face-verify SDK (WbCloudFaceVerifySdk, com.tencent.cloud.huiyansdkface),
 * which Maven Central does not serve. A device SDK: only the members the app calls; there is no
 * camera/face reader here, so login reports a failure and a verify run finishes unsuccessful.
 */
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        REFLECTION, ACT, NUM, GRADE
    }
}
