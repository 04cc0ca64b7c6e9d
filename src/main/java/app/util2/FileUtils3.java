/*
 * Static helpers that write a whole string to a file path, read a whole file back as UTF-8 text,
 * and delete a regular file; each call builds its own File and no state is shared between them.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils3 {
    /**
     * 方法名称: writeFile <br>
     * <p>功能描述:写入文件 </p>
     *
     * @param path 路径 含文件名
     * @param fileContent 文件内容
     */
    public static void writeFile(String path, String fileContent) {
        File file = new File(path);
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream creates the file or truncates an existing one, so previous
            // content is replaced rather than appended.
            fileOutputStream = new FileOutputStream(file);
            // getBytes with no argument encodes with the platform default charset, while readFile
            // decodes as UTF-8.
            fileOutputStream.write(fileContent.getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            String msg = "writeFile: " + e.toString();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    String msg = "FileOutputStream close: " + e.toString();
                }
            }
        }
    }

    /**
     * 方法名称:readFile <br>
     * <p>功能描述:读取文件 </p>
     *
     * @param path 路径 含文件名
     * @return String
     */
    public static String readFile(String path) {
        // On any IOException, such as a missing path, the method falls through and returns this
        // empty string.
        String res = "";
        File file = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read call.
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            res = new String(bytes, "UTF-8");
            fis.close();
        } catch (IOException e) {
            String msg = "readFile: " + e.toString();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    String msg = "FileInputStream close: " + e.toString();
                }
            }
        }
        return res;
    }

    /**
     * 方法名称:deleteFile <br>
     * <p>功能描述:删除文件 </p>
     *
     * @param path 路径 含文件名
     * @return boolean
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories and missing paths give false without trying to delete; otherwise the result
        // of File.delete is returned.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
}
