/*
 * Plays announcement text through a DefaultTTSPlayer. playEntity reads optional integer BeepType
 * and level extras from the entity, copies them onto a NavTTSInfo along with the text, and
 * broadcasts it, stopping current speech first when asked. stopPlayback stops the player directly,
 * while speak only logs its text.
 */
package app.voice;

import android.content.Context;
import android.text.TextUtils;

import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.tts.DefaultTTSPlayer;

import app.xlog.AppLogger;
import app.ride.driver.OnAirView;

public class VoiceBroadcaster {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TTS_TYPE_KEY = "TTS_TYPE";
    public static final String TTS_PRIORITY_KEY = "TTS_PRIORITY";

    public DefaultTTSPlayer player = new DefaultTTSPlayer();
    public OnAirView listener;
    public Context context;
    public boolean useTencentTts = true;

    public VoiceBroadcaster(Context context) {
        this.context = context;
        // True only when the dynamic config value is exactly 1.
        useTencentTts = ConfigDynamic.getInstance().getConfigm().getmap_use_tencent_tts() == 1;
    }


    public void setListener(OnAirView listener) {
        this.listener = listener;
    }

    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.stop();
        }
    }

    public void speak(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1636, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Writes the text to the log only; no audio is produced.
        AppLogger.INSTANCE.infoPlain(text);
    }

    public void playEntity(VoiceTextEntity entity, boolean shutImmediately) {
        if (PatchProxy.proxy(new Object[]{entity, new Byte(shutImmediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1637, new Class[]{VoiceTextEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both stay 0 when the extra is absent or holds a non-Integer value such as a String.
        int beepType = 0;
        int priority = 0;
        if (entity.getExtra("BeepType") != null) {
            Object beep = entity.getExtra("BeepType");
            if (beep instanceof Integer) {
                beepType = (int) beep;
            }
        }
        if (entity.getExtra("level") != null) {
            Object level = entity.getExtra("level");
            if (level instanceof Integer) {
                priority = (int) level;
            }
        }
        // With null or empty text nothing is broadcast and the player is not stopped, even when
        // shutImmediately is true.
        if (!TextUtils.isEmpty(entity.getText())) {
            // The beep passed to the constructor is replaced by the value read from the extras on
            // the next line.
            NavTTSInfo info = new NavTTSInfo(NavTTSInfo.BeepType.None.asValue(), entity.getText());
            info.beepType = beepType;
            info.priority = priority;
            // Stopping before broadcast lets the new text interrupt current playback.
            if (shutImmediately) {
                player.stop();
            }
            player.broadcast(info);
        }
    }

    public DefaultTTSPlayer getPlayer() {
        return player;
    }
}
