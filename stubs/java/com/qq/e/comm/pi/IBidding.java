// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): bidding price and win notification of a loaded ad.
package com.qq.e.comm.pi;

import java.util.Map;

public interface IBidding {
    int getECPM();

    String getECPMLevel();

    void sendWinNotification(Map<String, ?> map);
}
