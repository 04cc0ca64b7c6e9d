// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.Rotation (not in the served LiteAVSDK_TRTC 13.2 aar):
// the four quarter turns and fromDegree, as called by the producer pieces in the tree.
package com.tencent.liteav.base.util;

public enum Rotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    public final int mValue;

    Rotation(int value) {
        this.mValue = value;
    }

    public static Rotation fromDegree(int degree) {
        for (Rotation rotation : values()) {
            if (rotation.mValue == degree) {
                return rotation;
            }
        }
        return NORMAL;
    }
}
