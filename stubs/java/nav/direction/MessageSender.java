// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): sends an empty message to a handler, ignoring a null handler.
package nav.direction;

import android.os.Handler;

public final class MessageSender {
    private MessageSender() {
    }

    public static boolean sendEmptyMessage(Handler handler, int what) {
        return handler != null && handler.sendEmptyMessage(what);
    }
}
