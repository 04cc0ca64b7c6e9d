package videoplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * The screen that hosts a {@link VideoPlayerView}: it hands over the views the player drives and
 * hears about seek-bar drags. The nullable views are simply left alone when missing.
 */
public interface ImageConstants {

    @NonNull
    Context getContext();

    /**
     * Whether the player shows its state in the host's views: the loading view while buffering
     * and the play/pause button's selection while playing.
     */
    boolean isStateEnabled();

    @NonNull
    StyledPlayerView getPlayerView();

    @Nullable
    View getLoadingView();

    @Nullable
    ImageView getPlayPauseButton();

    @Nullable
    SeekBar getSeekBar();

    @Nullable
    TextView getProgressTextView();

    /**
     * true when the user starts dragging the seek bar, false when the finger is lifted.
     */
    void onSeekBarTrackingChanged(boolean trackingTouch);

    /**
     * Asks the host to start playback on its next resume.
     */
    void markResumeAfterPause();
}
