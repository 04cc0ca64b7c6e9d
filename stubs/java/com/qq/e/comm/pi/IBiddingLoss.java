// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): bidding loss notification of a loaded ad.
package com.qq.e.comm.pi;

import java.util.Map;

public interface IBiddingLoss {
    void sendLossNotification(Map<String, ?> map);
}
