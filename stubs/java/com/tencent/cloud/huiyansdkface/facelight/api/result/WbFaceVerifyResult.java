/*
 * Stand-in for the Tencent Cloud face-verify SDK (WbCloudFaceVerifySdk, com.tencent.cloud.huiyansdkface),
 * which Maven Central does not serve. A device SDK: only the members the app calls; there is no
 * camera/face reader here, so login reports a failure and a verify run finishes unsuccessful.
 */
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private boolean success;
    private String sign;
    private String liveRate;
    private String similarity;
    private String userImageString;
    private WbFaceError error;

    public boolean isSuccess() {
        return success;
    }

    public String getSign() {
        return sign;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public WbFaceError getError() {
        return error;
    }

    public void setError(WbFaceError error) {
        this.error = error;
    }
}
