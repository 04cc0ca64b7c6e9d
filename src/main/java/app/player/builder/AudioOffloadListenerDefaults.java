/*
 * Two static no-op defaults for ExoPlayer.AudioOffloadListener callbacks; each takes the listener
 * and one boolean and ignores both.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlayer;

/** Play builder helpers: Audio offload listener defaults. */
public final class AudioOffloadListenerDefaults {
    public static void $default$onExperimentalOffloadSchedulingEnabledChanged(ExoPlayer.AudioOffloadListener audioOffloadListener, boolean offloadSchedulingEnabled) {
    }

    /**
     * Like the method above, the sleepingForOffload flag is dropped and nothing is stored or
     * forwarded.
     */
    public static void $default$onExperimentalSleepingForOffloadChanged(ExoPlayer.AudioOffloadListener audioOffloadListener, boolean sleepingForOffload) {
    }
}
