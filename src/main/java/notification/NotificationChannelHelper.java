/*
 * Creates the default notification channel once on Android 8.0 (API 26) and later, where
 * notification channels exist. initDefaultChannel returns early on older versions and otherwise
 * hands a task to InstallUtils.execute. That task checks a created flag on ContactManager, takes
 * the name from a string resource with a fixed fallback, calls createChannel and stores its result
 * back into the flag.
 */
package notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.R;

import ih.ContactManager;
import ih.InstallUtils;

public class NotificationChannelHelper {

    public static final String defaultChannelId = "Heytap PUSH";
    public static final String defaultChannelName = "System Default Channel";
    public static final int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;

    public void initDefaultChannel(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        InstallUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the work once the flag reports the channel as created.
                if (ContactManager.getInstance().isDefaultChannelCreated()) {
                    return;
                }
                String name = context.getString(R.string.system_default_channel);
                // Falls back to the fixed English name when the resource resolves to empty.
                if (TextUtils.isEmpty(name)) {
                    name = defaultChannelName;
                }
                boolean success = createChannel(context, defaultChannelId, name, channelImportance);
                ContactManager.getInstance().setDefaultChannelCreated(success);
            }
        });
    }

    /**
     * TargetApi only silences the lint check; callers must stay on API 26+, since
     * NotificationChannel does not exist on older versions.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final boolean createChannel(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns false without creating anything when the context or the notification service is
        // missing; true means createNotificationChannel was called, which for an existing id
        // updates that channel rather than adding another.
        if (manager == null) {
            return false;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        manager.createNotificationChannel(channel);
        return true;
    }
}
