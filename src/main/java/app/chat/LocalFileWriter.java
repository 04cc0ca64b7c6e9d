/*
 * Appends timestamped lines to a per-day text file in a given directory and flushes after each
 * write. I/O errors are reported through ImLogger's provider log.
 */
package app.chat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用于写文件的类，将 IM 日志追加写入本地文件。
 */

public class LocalFileWriter {

    public File file = null;
    public FileWriter writer = null;

    // 按指定格式返回当前时间
    public final String formatDate(String format) {
        // 创建 Calendar 对象
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // Uses the default locale and time zone, and builds a new formatter on each call.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);

    }

    public LocalFileWriter(String path) {
        // The file name is fixed from the current date at construction, so a writer kept past
        // midnight goes on appending to the earlier day's file.
        file = new File(path, "IM_" + formatDate("yyyyMMdd") + ".txt");
        try {
            // Append mode keeps earlier content. If opening fails, writer stays null and writeLine
            // does nothing.
            writer = new FileWriter(file, true);
        } catch (IOException e) {
            e.printStackTrace();
            ImLogger.getInstance().logMessage("SampleIM", "error in LocalWriter ,exception :" + e.toString());
        }
    }

    public void writeLine(String line) {
        if (writer != null) {
            try {
                // No line separator is added, so entries run together unless line ends with one.
                // Each write is flushed at once.
                writer.append( formatDate("yyyy-MM-dd HH:mm:ss:SSS") + " : " + line);
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
                ImLogger.getInstance().logMessage("SampleIM", "error in LocalWriter ,exception :" + e.toString());
            }
        }
    }

}
