/*
 * Copies text to the system clipboard and copies a single file to another path. Both bodies run
 * only when PatchProxy reports that changeQuickRedirect does not handle the call. copyFile reports
 * every failure by returning false rather than throwing.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;

import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void copyToClipboard(String text) {
        // Text that TextHelper.isEmpty rejects is ignored, leaving the clipboard unchanged.
        if (!PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 1301, new Class[]{String.class}, Void.TYPE).isSupported && !TextHelper.isEmpty(text)) {
            // Above API 11 the android.content.ClipboardManager is given a plain-text ClipData
            // labelled "data". Otherwise the older android.text.ClipboardManager takes the text
            // directly.
            if (Build.VERSION.SDK_INT > 11) {
                ((ClipboardManager) DiDaApplicationContext.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("data", text));
            } else {
                ((android.text.ClipboardManager) DiDaApplicationContext.context.getSystemService("clipboard")).setText(text);
            }
        }
    }

    public static boolean copyFile(String oldPath, String newPath, boolean isOverCover) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{oldPath, newPath, new Byte(isOverCover ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 1302, new Class[]{String.class, String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        File oldFile = new File(oldPath);
        // A missing source and a source that is a directory both return false before any target is
        // touched.
        if (!oldFile.exists()) {
            return false;
        }
        if (!oldFile.isFile()) {
            return false;
        }
        File newFile = new File(newPath);
        // An existing target is removed first only when isOverCover is set; otherwise the copy is
        // refused.
        if (newFile.exists()) {
            if (isOverCover) {
                new File(newPath).delete();
            } else {
                return false;
            }
        } else if (!newFile.getParentFile().exists() && !newFile.getParentFile().mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);
            // Only the count returned by read is written each pass, so a 2500-byte file goes out
            // as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            // The finally block still runs after this return, closing both streams before the
            // caller sees true.
            return true;
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // Close failures are caught here so they cannot replace the true or false already
            // chosen.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    String message = "copyFile in close:" + e.toString();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    String message = "copyFile out close:" + e.toString();
                }
            }
        }
    }
}
