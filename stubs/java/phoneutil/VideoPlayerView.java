// Stand-in for the Holly soft-phone SDK's native call library loader (not served by Maven Central).
// The library is absent, so init reports failure and CallManager refuses to start a call.
package phoneutil;

import android.content.Context;

public final class VideoPlayerView {

    private static final VideoPlayerView INSTANCE = new VideoPlayerView();

    public static VideoPlayerView getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        return false;
    }
}
