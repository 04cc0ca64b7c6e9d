/*
 * Writes a zip archive from one file, from the children of a directory, or from a list of paths
 * under a base directory. Both entry points open the output stream, pass each source to addToZip,
 * and close the stream in finally. addToZip recurses through directories and builds entry names
 * from a prefix. IOExceptions are printed and swallowed, so callers get no sign that an archive is
 * incomplete.
 */
package app.util2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void zipFile(String sourcePath, String zipPath) {
        if (PatchProxy.proxy(new Object[]{sourcePath, zipPath}, null, changeQuickRedirect, true, 34482, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ZipOutputStream out = null;
        try {
            File target = new File(zipPath);
            File file = new File(sourcePath);
            out = new ZipOutputStream(new FileOutputStream(target));
            // The directory's own name is not included: zipping a directory that holds c.txt and
            // d/e.txt yields the entries "c.txt" and "d/e.txt". A path that is neither a file nor
            // a listable directory gives an empty archive.
            if (file.isFile()) {
                addToZip(out, file, "");
            } else {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File fileSec : files) {
                        addToZip(out, fileSec, "");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void zipFiles(List<String> fileList, String srcPath, String zipPath) {
        if (PatchProxy.proxy(new Object[]{fileList, srcPath, zipPath}, null, changeQuickRedirect, true, 34483, new Class[]{List.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ZipOutputStream out = null;
        try {
            File target = new File(zipPath);
            out = new ZipOutputStream(new FileOutputStream(target));
            // Each entry of fileList is resolved relative to srcPath. Missing paths are skipped,
            // and existing directories keep their own name as the prefix.
            for (String path : fileList) {
                File file = new File(srcPath + File.separator + path);
                if (file.exists()) {
                    addToZip(out, file, "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void addToZip(ZipOutputStream out, File file, String path) {
        if (PatchProxy.proxy(new Object[]{out, file, path}, null, changeQuickRedirect, true, 34484, new Class[]{ZipOutputStream.class, File.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        FileInputStream in = null;
        try {
            // Entries are written only for files, so empty directories leave no trace in the
            // archive.
            if (!file.isDirectory()) {
                // The input is opened before putNextEntry, so a file that cannot be opened adds no
                // entry. Errors are caught here, which lets the caller's loop go on to the next
                // file.
                byte[] buffer = new byte[4096];
                in = new FileInputStream(file);
                out.putNextEntry(new ZipEntry(path + file.getName()));
                while (true) {
                    int len = in.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    out.write(buffer, 0, len);
                }
                out.closeEntry();
            } else {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File fileSec : files) {
                        // Each level appends the directory name and '/' to the prefix, which
                        // builds names such as "d/e.txt".
                        addToZip(out, fileSec, path + file.getName() + "/");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
