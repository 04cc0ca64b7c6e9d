// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): file helpers.
package com.elravo.baseutil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtils {
    private FileUtils() {
    }

    /** The file's text, or null when it does not exist. */
    public static String readFile(String path, String charset) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
