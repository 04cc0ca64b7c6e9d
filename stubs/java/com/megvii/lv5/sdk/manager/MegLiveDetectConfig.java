/*
 * Stand-in for the Megvii FaceID lv5 liveness SDK (com.megvii.lv5.sdk), which Maven Central does not
 * serve. A device SDK: only the members the app calls; there is no camera/face reader here, so the
 * pre-detection step fails at once with code 1003 and detection never starts.
 */
package com.megvii.lv5.sdk.manager;

public class MegLiveDetectConfig {
    private String bizToken;
    private String host;
    private String modelPath;

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }
}
