/*
 * Checks three Android system libraries by running "ls -l" on each and reading the modification
 * date and time from its output. isSystemLibsValid fetches all three through getFileTimestamp and
 * compares them with compareDates. It returns true only when none is empty, the runtime library is
 * strictly later than libandroid, and libandroid and the servers library have identical timestamp
 * strings. getFileDateTime extracts the same kind of text by fixed column positions instead of
 * counting from the end.
 */
package app.system;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统信息工具类
 */
public class LibraryChecker {
    public static final String LIB_ANDROID_RUNTIME_PATH = "/system/lib/libandroid_runtime.so";
    public static final String LIB_ANDROID_PATH = "/system/lib/libandroid.so";
    public static final String LIB_ANDROID_SERVERS_PATH = "/system/lib/libandroid_servers.so";

    public static boolean isSystemLibsValid() {
        String runtimeDate = getFileTimestamp(LIB_ANDROID_RUNTIME_PATH);
        String libDate = getFileTimestamp(LIB_ANDROID_PATH);
        String serverDate = getFileTimestamp(LIB_ANDROID_SERVERS_PATH);

        if (TextUtils.isEmpty(runtimeDate) || TextUtils.isEmpty(libDate) || TextUtils.isEmpty(serverDate)) {
            return false;
        }

        // Any timestamp that does not parse with this pattern makes compareDates return 0. The
        // check below treats 0 as not later, so the method then returns false.
        String strDatePattern = "yy-MM-dd HH:mm";
        if (compareDates(runtimeDate, libDate, strDatePattern) <= 0) {//runtime的更新时间不晚于库文件
            return false;
        }

        if (!libDate.equals(serverDate)) {//库文件更新时间不同
            return false;
        }

        return true;
    }

    /**
     * 比较日期大小，返回相关标识
     *
     * @param date1          第一个日期
     * @param date2          第二个日期
     * @param strDatePattern 日期格式，如"yy-MM-dd HH:mm"
     * @return date1 早于 date2 返回 -1，相同或解析失败返回 0，否则返回 1
     */
    public static int compareDates(String date1, String date2, String strDatePattern) {
        long d1, d2;
        try {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(strDatePattern);
            Date d = simpleDateFormat1.parse(date1);
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(strDatePattern);
            Date d3 = simpleDateFormat2.parse(date2);
            d1 = d.getTime();
            d2 = d3.getTime();
        } catch (Exception e) {
            // Returning 0 on failure makes an unparseable date look equal to the other one.
            return 0;
        }
        if (d1 < d2) {
            return -1;
        } else if (d1 == d2) {
            return 0;
        } else {
            return 1;
        }
    }


    public static String getFileDateTime(@NonNull String filePath) {
        StringBuilder resultBuilder = new StringBuilder();
        if (TextUtils.isEmpty(filePath)) {
            return resultBuilder.toString();
        }
        Process process = null;
        try {
            // exec splits this string on whitespace, so a path containing spaces becomes several
            // arguments to ls.
            process = Runtime.getRuntime().exec("ls " + " -l " + filePath);// 显示详细信息
            // 获得命令执行后在控制台的输出信息
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferReader.readLine()) != null) {
                String[] columns = line.split("\\s+");// 以空白分割字符串
                // Takes the sixth and seventh whitespace-separated fields (indexes 5 and 6). A
                // shorter line throws, and the catch then returns whatever earlier lines added.
                resultBuilder.append(columns[5]);
                resultBuilder.append(" ");
                resultBuilder.append(columns[6]);
            }
        } catch (Exception e) {
            // 出错时返回已读取的内容
        } finally {
            // destroy runs even when reading fails, so the ls child process does not outlive the
            // call.
            if (process != null) {//非空时才销毁
                // 销毁子进程
                process.destroy();
            }
        }
        return resultBuilder.toString();
    }


    public static String getFileTimestamp(@NonNull String filePath) {
        StringBuilder resultBuilder = new StringBuilder();
        if (TextUtils.isEmpty(filePath)) {
            return resultBuilder.toString();
        }

        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls " + " -l " + filePath);// 显示详细信息
            // 获得命令执行后在控制台的输出信息
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = bufferReader.readLine()) != null) {
                // Splitting on a single space yields empty tokens wherever there is a run of
                // spaces, so fields are taken from the end instead. For a line ending in a date, a
                // time and the file name, the third-last and second-last tokens give "date time".
                String[] columns = line.split(" ");// 以空格分割字符串
                resultBuilder.append(columns[columns.length - 3]);
                resultBuilder.append(" ");
                resultBuilder.append(columns[columns.length - 2]);
            }
        } catch (Exception e) {
            // 出错时返回已读取的内容
        } finally {
            if (process != null) {//非空时才销毁
                // 销毁子进程
                process.destroy();
            }
        }
        return resultBuilder.toString();
    }

}
