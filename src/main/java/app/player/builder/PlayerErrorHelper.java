package app.player.builder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;

/** Play builder helpers: Player error helper. */
public final class PlayerErrorHelper {
    /**
     * This may return null; the result is whatever getPlayerError reports for this player.
     */
    @Nullable
    public static PlaybackException $default$getPlayerError(ExoPlayer exoPlayer) {
        return exoPlayer.getPlayerError();
    }
}
