// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): SDK data directory and plain file helpers.
package nav.direction;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtil {
    private FileUtil() {
    }

    public static File getDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean delete(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static void writeString(File file, String content, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            out.write(content.getBytes(Charset.defaultCharset()));
        } finally {
            out.close();
        }
    }
}
