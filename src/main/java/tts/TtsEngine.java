package tts;

import android.content.Context;

import app.voice.VoiceBroadcaster;

import com.belralor.booking.entity.VoiceTextEntity;

/**
 * The app's voice prompt player: VoiceBroadcaster under the call forms the push, navigation and
 * order screens use. force (shutImmediately) cuts off the prompt that is playing.
 */
public class TtsEngine extends VoiceBroadcaster {

    public TtsEngine(Context context) {
        super(context);
    }

    public void speak(VoiceTextEntity entity, boolean force) {
        playEntity(entity, force);
    }

    public void speak(String text, boolean force) {
        playEntity(new VoiceTextEntity(text), force);
    }

    public void play(VoiceTextEntity entity, boolean force) {
        playEntity(entity, force);
    }
}
