package ih;

import android.content.Context;
import android.content.SharedPreferences;

import com.belralor.booking.app.DiDaApplicationLike;

/**
 * Remembers whether the default notification channel has been created.
 */
public class ContactManager {

    private static final String PREFS_NAME = "notification_channel";
    private static final String KEY_DEFAULT_CHANNEL_CREATED = "default_channel_created";
    private static final ContactManager INSTANCE = new ContactManager();

    public static ContactManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = DiDaApplicationLike.context;
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDefaultChannelCreated() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean(KEY_DEFAULT_CHANNEL_CREATED, false);
    }

    public void setDefaultChannelCreated(boolean created) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_DEFAULT_CHANNEL_CREATED, created).apply();
        }
    }
}
