/*
 * Polls a video player view every 500 ms on its main handler. While playback is prepared and
 * running, it passes the current position and the duration, both in whole seconds, to the view's
 * progress tick callback.
 */
package app.ad.overlay;

import kotlin.ranges.RangesKt;

import com.sollazo.ad.view.AdVideoPlayerView;
import com.sollazo.ad.view.TextureVideoView;

import kotlin.jvm.functions.Function2;

/**
 * Reposts itself every half second and reports progress in seconds while media is prepared and playing.
 */
public final class ProgressPoller implements Runnable {
    public final AdVideoPlayerView view;

    public ProgressPoller(AdVideoPlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        AdVideoPlayerView playerView = this.view;
        TextureVideoView videoView = playerView.getVideoView();
        // Requiring a positive duration skips media whose length is not yet known, so no tick is
        // sent before it is.
        if (playerView.getPrepared() && playerView.isPlaying() && videoView != null && videoView.getDuration() > 0) {
            Function2<? super Integer, ? super Integer, ?> tick = this.view.getOnProgressTick();
            if (tick != null) {
                // Both values are truncated to whole seconds, and the duration is raised to at
                // least 1. For example, a 700 ms clip at 400 ms reports (0, 1).
                tick.invoke(
                    (int) (videoView.getCurrentPosition() / 1000L),
                    RangesKt.coerceAtLeast((int) (videoView.getDuration() / 1000L), 1)
                );
            }
        }
        // Reposts whether or not a tick was sent, so polling only stops once this runnable is
        // removed from the handler.
        this.view.getMainHandler().postDelayed(this, 500L);
    }
}
