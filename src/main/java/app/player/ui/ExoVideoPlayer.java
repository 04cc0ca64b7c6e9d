/*
 * Plays video through ExoPlayer inside a PlayerOverlay. setDataSource lazily builds the player,
 * attaches the listeners and the overlay's player view, and prepares a progressive source that
 * reads through a disk cache shared by every instance. play() asks for audio focus first and
 * starts only when focus is granted; a delayed grant is remembered so the focus listener can start
 * playback later. Player callbacks switch the play icon and the controller view and drive a
 * main-thread handler that refreshes the seek bar and the position text while playing. stop() only
 * clears playWhenReady, while pause() releases the player and sets it to null, so setDataSource
 * must run again before play() can start anything after pause().
 */
package app.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import app.util.TimeUtils;
import app.util2.AdReporter;

import java.io.File;

public final class ExoVideoPlayer implements PlaybackController {

    /**
     * Static so one SimpleCache is reused by all players, because SimpleCache locks its directory
     * to a single instance at a time; obtainCache creates it on first use.
     */
    public static Cache sharedCache;
    /**
     * Resolved under the external or internal cache directory, giving for example
     * <cacheDir>/exoplayer/video.
     */
    public static final String CACHE_DIR_NAME = "exoplayer" + File.separator + "video";


    /**
     * Stays null until setDataSource gets a non-empty path, and pause() sets it back to null, so
     * every user of it checks for null first.
     */
    public ExoPlayer player;
    public final AudioManager audioManager;
    /**
     * Built only on API 26 and above, and replaced on each play() call; abandonAudioFocus always
     * uses the latest one.
     */
    public AudioFocusRequest focusRequest;
    // Set when an audio focus request was answered with "delayed".
    public boolean focusDelayed;
    // Set when audio focus was lost while playing.
    public boolean focusLost;
    @NonNull
    public final PlayerOverlay viewHost;
    @Nullable
    public final Player.Listener externalListener;

    // Resumes playback when focus comes back after a delay or loss; pauses on any loss.
    public final AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int change) {
                    switch (change) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            if (focusDelayed || focusLost) {
                                focusDelayed = false;
                                focusLost = false;

                                // When the controller is locked, playback resumes only if the
                                // player sits ready or buffering with playWhenReady off; otherwise
                                // the controller is hidden and nothing resumes.
                                if (viewHost.isControllerLocked()) {
                                    if (player != null
                                            && (player.getPlaybackState() == Player.STATE_READY
                                            || player.getPlaybackState() == Player.STATE_BUFFERING)
                                            && !player.getPlayWhenReady()) {
                                        startPlayback();
                                    }
                                } else {
                                    viewHost.hideController();
                                }
                            }
                            break;

                        // All three kinds of loss are handled the same way, so even a duckable
                        // loss pauses, which agrees with setWillPauseWhenDucked(true) in play().
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            focusDelayed = false;
                            // focusLost is set before pausing so that stop() skips
                            // abandonAudioFocus, keeping the listener registered so that a later
                            // AUDIOFOCUS_GAIN can still arrive.
                            focusLost = true;
                            pauseIfPlaying();
                            break;
                    }
                }

                private void pauseIfPlaying() {
                    if (player != null
                            && (player.getPlaybackState() == Player.STATE_READY
                            || player.getPlaybackState() == Player.STATE_BUFFERING)
                            && player.getPlayWhenReady()) {
                        stop();
                    }
                }
            };

    public final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Each change either restarts the 500 ms progress loop or cancels it, depending on
            // isPlaying().
            startProgressUpdates();
            updatePlayIcon(playWhenReady);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            startProgressUpdates();
            switch (state) {
                // The controller view is shown only while buffering and hidden in every other
                // state.
                case Player.STATE_BUFFERING:
                    setControlVisibility(View.VISIBLE);
                    break;
                case Player.STATE_IDLE:
                case Player.STATE_READY:
                case Player.STATE_ENDED:
                    setControlVisibility(View.GONE);
                    break;
            }
        }
    };

    public ExoVideoPlayer(@Nullable Player.Listener listener, @NonNull PlayerOverlay host) {
        this.externalListener = listener;
        this.viewHost = host;
        this.audioManager = (AudioManager) host.getContext().getSystemService(Context.AUDIO_SERVICE);

        // A cover image or seek bar that the overlay returns as null simply gets no listener.
        setupControls();
    }

    private DataSource.Factory createDataSourceFactory() {
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(
                viewHost.getContext(),
                new DefaultHttpDataSource.Factory()
        );
        // Each media source gets fresh factories, but they all write into the one shared cache.
        return createCacheFactory(obtainCache(), dataSourceFactory);
    }

    private void startPlayback() {
        if (player == null) return;
        int state = player.getPlaybackState();
        // From idle the player is told to play; from ended it first seeks to the default position
        // (C.TIME_UNSET) of the current item, so playback starts over.
        if (state == Player.STATE_IDLE) {
            player.play();
        } else if (state == Player.STATE_ENDED) {
            player.seekTo(player.getCurrentMediaItemIndex(), C.TIME_UNSET);
        }
        // Set in every state, so a ready or buffering player simply resumes from where it was.
        player.setPlayWhenReady(true);
    }

    private Cache obtainCache() {
        if (sharedCache == null) {
            File cacheDir = new File(getCacheDirectory(), CACHE_DIR_NAME);
            // NoOpCacheEvictor never evicts by size, so cached video grows until the directory is
            // cleared.
            sharedCache = new SimpleCache(cacheDir, new NoOpCacheEvictor(),
                    new com.google.android.exoplayer2.database.DefaultDatabaseProvider(
                            new StandaloneDatabaseProvider(viewHost.getContext())));
        }
        return sharedCache;
    }

    private File getCacheDirectory() {
        File cacheDir = viewHost.getContext().getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and then the
        // internal cache directory is used instead.
        return cacheDir != null ? cacheDir : viewHost.getContext().getCacheDir();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupControls() {
        ImageView coverImage = viewHost.getCoverImage();
        if (coverImage != null) {
            // A tap toggles playback: stop() keeps the player, and play() requests audio focus
            // again.
            coverImage.setOnClickListener(v -> {
                if (isPlaying()) {
                    stop();
                } else {
                    play();
                }
            });
        }

        SeekBar seekBar = viewHost.getSeekBar();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
        }
    }

    private void startProgressUpdates() {
        // Sends an immediate refresh; if the player is not playing, every pending message is then
        // removed, including this one unless it has already run, which ends the loop.
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        if (!isPlaying()) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    public static final int MSG_UPDATE_PROGRESS = 0;

    // Refreshes the seek bar and the position text every 500 ms.
    public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_PROGRESS) {
                SeekBar seekBar = viewHost.getSeekBar();
                if (seekBar != null) {
                    updateProgressBar(seekBar);
                }

                TextView titleView = viewHost.getTitleView();
                if (titleView != null) {
                    // Milliseconds become whole seconds by truncation, for example 75,400 ms gives
                    // 75.4 and then 75.
                    titleView.setText(TimeUtils.formatMinutesClock((long) (int) (getCurrentPosition() / 1000.0F)));
                }

                // Reschedules itself, so the loop runs until startProgressUpdates removes the
                // pending messages.
                sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
            }
        }
    };

    public final SeekBar.OnSeekBarChangeListener seekBarListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        // Only user drags seek; for example, progress 250 of max 1000 on a 60,000
                        // ms video seeks to 15,000 ms.
                        seekTo((long) (1.0f * progress / seekBar.getMax() * getDuration()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    viewHost.setControlsVisible(true);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    viewHost.setControlsVisible(false);
                    // Reports an analytics event with the application-wide context when the user
                    // lets go of the seek bar.
                    AdReporter.onEvent(DiDaApplicationLike.context, "qckd_driver_new_user_video_progress_bar_move");
                }
            };

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        if (player == null) return false;
        // Ready or buffering with playWhenReady set counts as playing, so a buffering stall still
        // reports true.
        return player.getPlaybackState() != Player.STATE_IDLE
                && player.getPlaybackState() != Player.STATE_ENDED
                && player.getPlayWhenReady();
    }

    @Override
    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(player.getCurrentMediaItemIndex(), positionMs);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            // The player and its position are kept, so play() can resume from the same point.
            player.setPlayWhenReady(false);
        }
        // After a focus loss the request stays registered so that the gain callback can still
        // restart playback.
        if (!focusLost) {
            abandonAudioFocus();
        }
    }

    @Override
    public long getBufferedPosition() {
        return player != null ? player.getBufferedPosition() : 0;
    }

    @Override
    public boolean isBuffering() {
        // True only when the player reports 100 percent buffered, which updateProgressBar uses to
        // fill the secondary progress.
        return player != null && player.getBufferedPercentage() == 100;
    }

    @Override
    @NonNull
    public PlaybackController setDataSource(String path) {
        // A null or empty path is ignored and the controller is returned unchanged.
        if (path != null && !path.isEmpty()) {
            if (player == null) {
                player = new ExoPlayer.Builder(viewHost.getContext()).build();
                player.addListener(playerListener);
                if (externalListener != null) {
                    player.addListener(externalListener);
                }
                viewHost.getPlayerView().setPlayer(player);
            }
            // A new source replaces any earlier one on the existing player, and prepare() only
            // buffers; playback waits for play().
            player.setMediaSource(buildMediaSource(path));
            player.prepare();
        }
        return this;
    }

    @NonNull
    private MediaSource buildMediaSource(@NonNull String path) {
        DataSource.Factory factory = createDataSourceFactory();
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(path));
        return new ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem);
    }

    private DataSource.Factory createCacheFactory(Cache downloadCache,
                                                  @Nullable DataSource.Factory upstreamFactory) {
        // FLAG_IGNORE_CACHE_ON_ERROR makes a read from the cache that fails fall back to the
        // upstream HTTP or local source.
        return new CacheDataSource.Factory()
                .setCache(downloadCache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
    }

    @Override
    public void pause() {
        if (player != null) {
            // Releasing frees the decoders and loses the current position; the next setDataSource
            // builds a fresh player.
            player.release();
            player = null;
        }
        abandonAudioFocus();
    }

    @Override
    @NonNull
    public PlaybackController play() {
        int result;

        // API 26 and above use an AudioFocusRequest, while older versions use the stream-based
        // call with the same listener, so both paths report changes to focusChangeListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(attrs)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener)
                    .build();

            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(
                    focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
            );
        }

        switch (result) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                // A failed request leaves all state unchanged, so nothing plays.
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                startPlayback();
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                // Starting is left to the AUDIOFOCUS_GAIN branch of focusChangeListener, which
                // clears this flag.
                focusDelayed = true;
                break;
        }

        return this;
    }

    private void setControlVisibility(int visibility) {
        View controllerView = viewHost.getControllerView();
        if (controllerView != null) {
            controllerView.setVisibility(visibility);
        }
    }

    private void updatePlayIcon(boolean playing) {
        ImageView coverImage = viewHost.getCoverImage();
        if (coverImage != null) {
            coverImage.setImageDrawable(ResourcesCompat.getDrawable(
                    viewHost.getContext().getResources(),
                    playing ? R.drawable.icon_pause : R.drawable.icon_play,
                    null
            ));
        }
    }

    private void updateProgressBar(@NonNull SeekBar seekBar) {
        // getDuration gives 0 without a player and a negative C.TIME_UNSET before the length is
        // known; the guard prevents dividing by zero or using a negative length.
        if (getDuration() <= 0) return;
        // Multiplying before dividing keeps precision: 30,000 ms times a max of 1000, divided by
        // 120,000 ms, gives progress 250.
        seekBar.setProgress((int) (getCurrentPosition() * seekBar.getMax() / getDuration()));

        int bufferedProgress = seekBar.getMax();
        // When isBuffering() reports the whole media buffered, secondary progress is set to the max.
        if (!isBuffering()) {
            bufferedProgress = (int) (getBufferedPosition() * seekBar.getMax() / getDuration());
        }
        seekBar.setSecondaryProgress(bufferedProgress);
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above there is nothing to abandon until play() has built a
                // request.
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            } else {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }
    }
}
