package videoplayer;

/**
 * The playback controls a video screen uses once {@link VideoPlayerView#build()} has set the
 * player up.
 */
public interface DayNightStatusListener {

    void play();

    void pause();

    boolean isPlaying();

    /**
     * Frees the player; the instance is not used afterwards.
     */
    void release();
}
