package com.tencent.map.fusionlocation;

/**
 * Stand-in for the Tencent fusion location (bundled with the Navigation SDK) class of this name, which Maven Central does not serve.
 * Global switches of the fused location source.
 */
public class TencentLocationAdapter {

    private static volatile boolean mockGpsEnable;

    public static void setMockGpsEnable(boolean enable) {
        mockGpsEnable = enable;
    }

    public static boolean isMockGpsEnable() {
        return mockGpsEnable;
    }
}
