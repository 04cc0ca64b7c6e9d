/*
 * Declares playback queries and commands for a media player; play and setDataSource return the
 * controller so calls can be chained.
 */
package app.player.ui;

import androidx.annotation.NonNull;

public interface PlaybackController {
    long getDuration();
    long getCurrentPosition();
    long getBufferedPosition();
    boolean isPlaying();
    boolean isBuffering();

    @NonNull PlaybackController play();
    void pause();
    void stop();
    void seekTo(long positionMs);

    @NonNull PlaybackController setDataSource(String url);
}
