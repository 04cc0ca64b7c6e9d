// Stand-in for the LiteAV SDK's com.tencent.liteav.base.util.SystemUtil (not in the served LiteAVSDK_TRTC 13.2 aar):
// only getDisplayRotationDegree, which the stand-in reports as 0 (no SDK context to read the display from).
package com.tencent.liteav.base.util;

public final class SystemUtil {
    private SystemUtil() {
    }

    public static int getDisplayRotationDegree() {
        return 0;
    }
}
