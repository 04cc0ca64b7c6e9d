package lib.dida.booking.check;

import android.os.Environment;

import java.io.File;

/**
 * Looks for the files that virtual-camera cheat tools leave in the root of the shared storage
 * (a licence file and replay videos); the results go into the home page's risk report.
 */
public class CheatDetector {

    private static File[] listRoot() {
        try {
            File[] files = Environment.getExternalStorageDirectory().listFiles();
            return files == null ? new File[0] : files;
        } catch (Exception e) {
            return new File[0];
        }
    }

    private static boolean hasFileWithSuffix(String suffix) {
        for (File file : listRoot()) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLicFile() {
        return hasFileWithSuffix(".lic");
    }

    public static boolean hasMp4File() {
        return hasFileWithSuffix(".mp4");
    }

    /**
     * Names of the .mp4 files in the storage root, comma separated; "" when there are none.
     */
    public static String getMp4Files() {
        StringBuilder sb = new StringBuilder();
        for (File file : listRoot()) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(file.getName());
            }
        }
        return sb.toString();
    }
}
