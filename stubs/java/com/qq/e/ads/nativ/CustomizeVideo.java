// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e.union:union (not served by Maven Central): video material of a self-rendered ad played by the host's own player.
package com.qq.e.ads.nativ;

public interface CustomizeVideo {
    String getVideoUrl();
}
