package app.ad.overlay;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the transient audio focus while an ad video plays with sound. Acquiring twice keeps the one
 * request; releasing without focus does nothing.
 */
public final class AudioSessionController {
    public final AudioManager audioManager;
    public final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };
    public boolean focused;

    public AudioSessionController(Context context) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void acquire() {
        if (focused || audioManager == null) {
            return;
        }
        focused = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void release() {
        if (!focused || audioManager == null) {
            return;
        }
        audioManager.abandonAudioFocus(focusListener);
        focused = false;
    }
}
