package app.lib.tracker;

import android.content.Context;

import com.evterix.tracker.core.TrackerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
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

    /** Folder of the log files of one log id (files/log/<logId>), or null without a context. */
    public static String getLogDirPath(int logId) {
        Context context = TrackerManager.application;
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "log/" + logId).getAbsolutePath();
    }

    public static String getLogTitle(int logId) {
        return logId == TRACKER_LOG_ID ? "tracker log" : "log " + logId;
    }

    /** Names of the files in the log id's folder, newest name first; empty when there are none. */
    public static List<String> getLogFileNames(int logId) {
        List<String> names = new ArrayList<>();
        String dirPath = getLogDirPath(logId);
        String[] files = dirPath == null ? null : new File(dirPath).list();
        if (files != null) {
            names.addAll(Arrays.asList(files));
            Collections.sort(names, Collections.reverseOrder());
        }
        return names;
    }

    /** Lines of one log file; empty when the file is missing or unreadable. */
    public static List<String> readLogLines(int logId, String fileName) {
        List<String> lines = new ArrayList<>();
        String dirPath = getLogDirPath(logId);
        if (dirPath == null || fileName == null) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(dirPath, fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
