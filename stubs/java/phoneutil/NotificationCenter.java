// Stand-in for the Holly soft-phone SDK's helper class (not served by Maven Central): the
// application context it was started with, the call notification title, permission checks, the
// log folder, date formatting and toasts on the main thread.
package phoneutil;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class NotificationCenter {

    public static Context appContext;
    public static String noticeTitle;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NotificationCenter() {
    }

    public static void init(Application application) {
        appContext = application;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setNoticeTitle(String title) {
        noticeTitle = title;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static boolean checkPermissions(String[] permissions) {
        if (appContext == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(appContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static String getLogDir(Context context) {
        return new File(context.getFilesDir(), "hollyphone_log").getPath();
    }

    public static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
