/*
 * Static helpers that delete, read and write whole files by path. Reading and writing catch I/O
 * errors instead of throwing them.
 */
package com.belralor.booking.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Returns true only when path names an existing regular file that delete() removed, so
     * directories and missing paths give false.
     */
    public static boolean deleteFile(String path) {
        boolean delete = false;
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            delete = file.delete();
        }
        return delete;
    }

    /**
     * 通过文件读取文本内容
     * @param filePath filePath
     * @return String
     */
    public static String readFile(String filePath) {
        // Reads in one call into a buffer sized by available(). On any IOException, including a
        // missing file, it returns the empty string, so a caller cannot tell a failure from an
        // empty file.
        File file = new File((filePath));
        FileInputStream fis = null;
        String content = "";
        try {
            fis = new FileInputStream(file);
            int length = fis.available();

            byte[] buffer = new byte[length];
            fis.read(buffer);
            content = new String(buffer, "UTF-8");
            fis.close();
        } catch (IOException e) {
            // 读取失败时返回空字符串
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }
        return content;
    }

    /**
     * 讲文本内容写入文件
     * @param filePath filePath
     * @param textData textData
     */
    public static void writeFile(String filePath, String textData) {
        File file = new File((filePath));
        FileOutputStream outputStream = null;

        try {
            // Without the append flag, FileOutputStream truncates an existing file, so the text
            // replaces any earlier content. An IOException ends the method silently, but a null
            // textData throws NullPointerException, which this catch does not handle.
            outputStream = new FileOutputStream(file);
            outputStream.write(textData.getBytes());
            outputStream.close();

        } catch (IOException e) {
            // 写入失败时忽略
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // 忽略关闭异常
                }
            }
        }
    }
}
