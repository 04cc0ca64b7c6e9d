/*
 * Holds one static no-op method per Player.Listener callback, each taking the listener first and
 * then that callback's own parameters. Every body is empty, so calling any of them has no effect
 * on the listener, the player or the passed values, and none reads or stores state. Overloads with
 * one name differ only in parameter types, as with the two onCues and two onPositionDiscontinuity
 * methods.
 */
package app.player.builder;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

/** Play builder helpers: Player listener defaults. */
public final class PlayerListenerDefaults {
    public static void $default$onAudioAttributesChanged(Player.Listener listener, AudioAttributes audioAttributes) {
    }

    public static void $default$onAudioSessionIdChanged(Player.Listener listener, int audioSessionId) {
    }

    public static void $default$onAvailableCommandsChanged(Player.Listener listener, Player.Commands commands) {
    }

    /**
     * Takes the grouped cues; the deprecated List overload below has the same name and also does
     * nothing, so callers pick between them only by argument type.
     */
    public static void $default$onCues(Player.Listener listener, CueGroup cueGroup) {
    }

    @Deprecated
    public static void $default$onCues(Player.Listener listener, List list) {
    }

    public static void $default$onDeviceInfoChanged(Player.Listener listener, DeviceInfo deviceInfo) {
    }

    /**
     * Both the volume and the muted flag are ignored, and no range check is applied to the volume.
     */
    public static void $default$onDeviceVolumeChanged(Player.Listener listener, int volume, boolean muted) {
    }

    /**
     * The player and the batched Events are both left untouched; nothing here iterates the events.
     */
    public static void $default$onEvents(Player.Listener listener, Player player, Player.Events events) {
    }

    public static void $default$onIsLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void $default$onIsPlayingChanged(Player.Listener listener, boolean isPlaying) {
    }

    /**
     * Deprecated loading callback; onIsLoadingChanged above takes the same boolean and is equally
     * empty.
     */
    @Deprecated
    public static void $default$onLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void $default$onMaxSeekToPreviousPositionChanged(Player.Listener listener, long maxSeekToPreviousPositionMs) {
    }

    public static void $default$onMediaItemTransition(Player.Listener listener, MediaItem mediaItem, int reason) {
    }

    public static void $default$onMediaMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    public static void $default$onMetadata(Player.Listener listener, Metadata metadata) {
    }

    public static void $default$onPlayWhenReadyChanged(Player.Listener listener, boolean playWhenReady, int reason) {
    }

    public static void $default$onPlaybackParametersChanged(Player.Listener listener, PlaybackParameters playbackParameters) {
    }

    public static void $default$onPlaybackStateChanged(Player.Listener listener, int playbackState) {
    }

    public static void $default$onPlaybackSuppressionReasonChanged(Player.Listener listener, int reason) {
    }

    /**
     * Neither error method inspects its PlaybackException, so a null argument is accepted because
     * nothing dereferences it.
     */
    public static void $default$onPlayerError(Player.Listener listener, PlaybackException playbackException) {
    }

    public static void $default$onPlayerErrorChanged(Player.Listener listener, PlaybackException playbackException) {
    }

    /**
     * Deprecated combined callback; onPlayWhenReadyChanged and onPlaybackStateChanged carry the
     * same two values separately and also do nothing.
     */
    @Deprecated
    public static void $default$onPlayerStateChanged(Player.Listener listener, boolean playWhenReady, int playbackState) {
    }

    public static void $default$onPlaylistMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    @Deprecated
    public static void $default$onPositionDiscontinuity(Player.Listener listener, int reason) {
    }

    /**
     * Non-deprecated counterpart of the int-only overload above; old and new positions are ignored
     * along with the reason.
     */
    public static void $default$onPositionDiscontinuity(Player.Listener listener, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public static void $default$onRenderedFirstFrame(Player.Listener listener) {
    }

    public static void $default$onRepeatModeChanged(Player.Listener listener, int repeatMode) {
    }

    public static void $default$onSeekBackIncrementChanged(Player.Listener listener, long seekBackIncrementMs) {
    }

    public static void $default$onSeekForwardIncrementChanged(Player.Listener listener, long seekForwardIncrementMs) {
    }

    /**
     * Takes only the listener, as onRenderedFirstFrame does, and has nothing to act on.
     */
    @Deprecated
    public static void $default$onSeekProcessed(Player.Listener listener) {
    }

    public static void $default$onShuffleModeEnabledChanged(Player.Listener listener, boolean shuffleModeEnabled) {
    }

    public static void $default$onSkipSilenceEnabledChanged(Player.Listener listener, boolean skipSilenceEnabled) {
    }

    /**
     * Width and height arrive as separate ints and are not validated, so zero or negative sizes
     * pass without effect.
     */
    public static void $default$onSurfaceSizeChanged(Player.Listener listener, int width, int height) {
    }

    public static void $default$onTimelineChanged(Player.Listener listener, Timeline timeline, int reason) {
    }

    public static void $default$onTrackSelectionParametersChanged(Player.Listener listener, TrackSelectionParameters trackSelectionParameters) {
    }

    public static void $default$onTracksChanged(Player.Listener listener, Tracks tracks) {
    }

    public static void $default$onVideoSizeChanged(Player.Listener listener, VideoSize videoSize) {
    }

    /**
     * Last of the no-op defaults; the float volume is passed on nowhere.
     */
    public static void $default$onVolumeChanged(Player.Listener listener, float volume) {
    }
}
