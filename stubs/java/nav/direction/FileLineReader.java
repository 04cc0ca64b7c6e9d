// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): reads a text file line by line into a callback.
package nav.direction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class FileLineReader {
    public interface LineCallback {
        void onLine(String line);

        default String getTag() {
            return "FileLineReader";
        }
    }

    private FileLineReader() {
    }

    public static void readLines(File file, LineCallback callback) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.defaultCharset()));
            String line;
            while ((line = reader.readLine()) != null) {
                callback.onLine(line);
            }
        } catch (Exception e) {
            NaviLogger.error(callback.getTag(), "read lines err.", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
