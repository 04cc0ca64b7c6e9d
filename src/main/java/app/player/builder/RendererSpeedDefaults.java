/*
 * Static no-op default for Renderer.setPlaybackSpeed: both speeds are ignored and, although
 * ExoPlaybackException is declared, nothing is thrown.
 */
package app.player.builder;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

/** Play builder helpers: Renderer speed defaults. */
public final class RendererSpeedDefaults {
    public static void $default$setPlaybackSpeed(Renderer renderer, float currentPlaybackSpeed, float targetPlaybackSpeed) throws ExoPlaybackException {
    }
}
