package app.lib.tracker;

import android.content.Context;

import com.evterix.tracker.core.TrackerManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the tracker's event log that the developer log screens read: each recorded event as one
 * JSON line in "<day>_tracker.log", and each uploaded one in "<day>_tracker_uploaded.log", under
 * the app's files/log/8 folder.
 */
public class ReportSender {

    public static final int TRACKER_LOG_ID = 8;

    public static void send(String json) {
        append("_tracker.log", json);
    }

    public static void report(String json) {
        append("_tracker_uploaded.log", json);
    }

    private static synchronized void append(String suffix, String line) {
        Context context = TrackerManager.application;
        if (context == null || line == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log/" + TRACKER_LOG_ID);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, day + suffix), true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
