package videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.util.Locale;

/**
 * Plays one video URL with ExoPlayer in the host's StyledPlayerView and drives the host's own
 * controls: the loading view while buffering, the play/pause button (selected while playing), the
 * seek bar and the "mm:ss/mm:ss" progress text. The given listener hears every player event.
 */
public class VideoPlayerView implements DayNightStatusListener {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Player.Listener listener;
    private final ImageConstants host;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private String videoUrl;
    private ExoPlayer player;
    private boolean trackingTouch;

    public VideoPlayerView(@Nullable Player.Listener listener, @NonNull ImageConstants host) {
        this.listener = listener;
        this.host = host;
    }

    public VideoPlayerView setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * Creates and prepares the player. Playback itself starts on the host's next resume.
     */
    public DayNightStatusListener build() {
        StyledPlayerView playerView = host.getPlayerView();
        player = new ExoPlayer.Builder(host.getContext()).build();
        playerView.setUseController(false);
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                ImageView playPauseButton = host.getPlayPauseButton();
                if (playPauseButton != null && host.isStateEnabled()) {
                    playPauseButton.setSelected(isPlaying);
                }
                progressHandler.removeCallbacks(progressUpdater);
                if (isPlaying) {
                    progressHandler.post(progressUpdater);
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                View loadingView = host.getLoadingView();
                if (loadingView != null && host.isStateEnabled()) {
                    loadingView.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
                }
                updateProgress();
            }
        });
        if (listener != null) {
            player.addListener(listener);
        }
        bindControls();
        if (videoUrl != null && !videoUrl.isEmpty()) {
            player.setMediaItem(MediaItem.fromUri(videoUrl));
            player.prepare();
        }
        host.markResumeAfterPause();
        return this;
    }

    private void bindControls() {
        ImageView playPauseButton = host.getPlayPauseButton();
        if (playPauseButton != null) {
            playPauseButton.setOnClickListener(v -> {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
            });
        }
        SeekBar seekBar = host.getSeekBar();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser && player != null) {
                        setProgressText(progress, player.getDuration());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    trackingTouch = true;
                    host.onSeekBarTrackingChanged(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    trackingTouch = false;
                    if (player != null) {
                        player.seekTo(bar.getProgress());
                    }
                    host.onSeekBarTrackingChanged(false);
                }
            });
        }
    }

    private void updateProgress() {
        if (player == null || trackingTouch) {
            return;
        }
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        SeekBar seekBar = host.getSeekBar();
        if (seekBar != null && duration > 0) {
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) position);
        }
        setProgressText(position, duration);
    }

    private void setProgressText(long position, long duration) {
        TextView progressText = host.getProgressTextView();
        if (progressText != null) {
            progressText.setText(formatTime(position) + "/" + formatTime(Math.max(duration, 0)));
        }
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Plays from the start again once the video has ended.
     */
    @Override
    public void play() {
        if (player == null) {
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        } else if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.prepare();
        }
        player.play();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void release() {
        progressHandler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
