/*
 * Copies text to the system clipboard and copies a single file from one path to another. The
 * clipboard call uses the application context held in DiDaApplicationContext.context, so it needs
 * no caller context; the file copy reports any failure as false rather than throwing.
 */
package com.belralor.booking.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.belralor.booking.tinker.app.DiDaApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClipboardFileUtil {

    public static void copyToClipboard(String content) {
        // Empty content leaves the clipboard unchanged; otherwise the text replaces the primary
        // clip under the label "data".
        if (!StringUtils.isEmpty(content)) {
            ClipboardManager clipboardManager = (ClipboardManager) DiDaApplicationContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", content);
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldPath, String newPath, boolean recover) {
        File oldFile = new File(oldPath);
        // Missing sources and directories are both rejected before the target is touched.
        if (!oldFile.exists()) {
            return false;
        }
        if (!oldFile.isFile()) {
            return false;
        }
        File newFile = new File(newPath);
        // An existing target is deleted first when recover is true; otherwise nothing is copied.
        if (newFile.exists()) {
            if (recover) {
                new File(newPath).delete();
            } else {
                return false;
            }
        } else {
            // A new target's parent directories are created if absent; false is returned when that
            // fails.
            if (!newFile.getParentFile().exists()) {
                if (!newFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];

            int read;

            // Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes reads of
            // 1024, 1024 and 452.
            while ((read = in.read(buffer)) != -1) {

                out.write(buffer, 0, read);

            }
            return true;
        } catch (FileNotFoundException ex) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // Each stream is closed separately, so a failure closing the input still lets the
            // output close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // 关闭输入流失败时忽略
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 关闭输出流失败时忽略
                }
            }
        }
    }
}
