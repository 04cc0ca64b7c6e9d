// Stand-in for the UBiX ad SDK's video player (SDK not served by Maven Central): no player, members the SDK
// pieces in the tree call only (cur_state stays 0, resume does nothing).
package com.zaltelio.crypto;

public class BaseVideoPlayer {
    public int cur_state;

    public void resume() {
    }
}
