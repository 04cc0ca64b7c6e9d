package app.norrevex.files;

import java.io.File;

/**
 * Deletes a file, or a directory with everything in it. Returns whether nothing is left.
 */
public class FileDeleter {

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
