/*
 * Plays a looping call ringtone from the app's assets together with a repeating vibration, and
 * stops both on request. startRinging releases whatever player the shared field holds, builds a
 * new one and starts it, so stopRinging acts on the player from the most recent start. Which asset
 * is played depends on a remote config value resolved through an A/B test key. Both methods cast
 * the given Context to Activity for the vibrator calls, so callers must pass an Activity.
 */
package app.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import app.abtest2.TestKeyResolver;
import com.evterix.config.DynamicConfigManager;

import java.io.IOException;

public class CallRingtonePlayer {

    public static CallRingtonePlayer instance;
    /**
     * Lazily creates one shared player, locking on the class so that two threads making the first
     * call at once still create only one.
     */
    public static CallRingtonePlayer getInstance() {
        synchronized (CallRingtonePlayer.class){
            if (instance == null) {
                instance = new CallRingtonePlayer();
            }
        }
        return instance;
    }

    public MediaPlayer mediaPlayer;

    public CallRingtonePlayer() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Stop or release failures are printed and swallowed; vibration is cancelled in finally either
     * way, so it ends even if the player was in an illegal state.
     */
    public void stopRinging(Context context) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cancelVibration((Activity) context);
            }
        }
    }

    /**
     * Resolves the configured variable through the test key resolver; only the exact value
     * "test_1" selects the new ringtone, and null or any other value keeps the old one.
     */
    private boolean isNewRingEnabled() {
        String variable = DynamicConfigManager.getInstance().getConfig().getVoiceCallNewRingEnable();
        String value = TestKeyResolver.INSTANCE.resolveTestKey(variable);
        if ("test_1".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    public void startRinging(Context context) {
        AssetFileDescriptor afd = null;
        try {
            // Each call releases the previous player and creates a fresh one, which replaces the
            // one that stopRinging would stop.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            AssetManager assetManager = context.getAssets();

            if (isNewRingEnabled()) {
                afd = assetManager.openFd("dida_phone_call_test.mp3");
            } else {
                afd = assetManager.openFd("call_phone.mp3");
            }
            // The descriptor points into the packaged app file, so the offset and length are what
            // limit playback to this asset's bytes.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(true);
            // prepare is synchronous and must finish before start; an unreadable asset fails here
            // and lands in the catch below.
            mediaPlayer.prepare();

            mediaPlayer.start();
            // The first pattern entry is a delay and the rest alternate on and off: wait 1 s,
            // vibrate 1 s, pause 1 s, vibrate 1 s. Repeat index 0 loops from the start until
            // cancelVibration.
            vibratePattern((Activity) context, new long[]{1000, 1000, 1000, 1000}, 0);
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no signal; a failure before
            // the vibrate call also means no vibration starts.
            e.printStackTrace();
        } finally {
            // The descriptor is closed whether playback started or not, after the player has
            // already been given its data source.
            try {
                if (afd != null) {
                    afd.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //震动一次milliseconds自定震动时长
    public void vibrate2(Activity context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    //震动规律 重复次数(0代表一直震动)
    public void vibratePattern(Activity context, long[] pattern, int repeat) {
        // repeat is an index into pattern at which the loop restarts; -1 plays the pattern once.
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(pattern, repeat);
    }

    //取消震动
    public void cancelVibration(Activity context) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.cancel();
    }

}
