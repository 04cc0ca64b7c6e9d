/*
 * Writes a file, or the contents of a directory, into a ZIP archive, recursing through
 * subdirectories. zipFile opens the archive and hands each top-level item to addToZip with an
 * empty prefix. As a result a directory's own name is left out of entry paths, while nested
 * folders keep theirs. I/O errors are printed and swallowed, so callers get no failure signal and
 * may be left with a partial archive.
 */
package app.net.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 把文件或目录压缩成ZIP格式.
     *
     * @param originalPath 原文件目录或文件
     * @param targetPath   压缩文件包存放路径
     */
    public static void zipFile(String originalPath, String targetPath) {
        File targetFile = null;
        File sourceFile = null;
        ZipOutputStream zos = null;
        try {
            targetFile = new File(targetPath);
            sourceFile = new File(originalPath);
            zos = new ZipOutputStream(new FileOutputStream(targetFile));
            if (sourceFile.isFile()) {// 如果是文件则直接压缩
                addToZip(zos, sourceFile, "");
            } else {
                // Example: zipping directory logs that holds a.txt and sub/b.txt yields the
                // entries a.txt and sub/b.txt, with no leading logs/.
                File[] listFiles = sourceFile.listFiles();
                if (listFiles == null) {
                    throw new IOException("Cannot list " + sourceFile.getPath());
                }
                for (int i = 0; i < listFiles.length; i++) {
                    addToZip(zos, listFiles[i], "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing writes the archive's central directory; a ZIP left unclosed is not readable.
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 压缩文件
     *
     * @param zos    文件流
     * @param file   需要压缩的文件或目录
     * @param dir    条目路径前缀
     */
    public static void addToZip(ZipOutputStream zos, File file, String dir) {
        int reader = -1;
        FileInputStream fis = null;
        try {
            if (!file.isDirectory()) { // 文件
                byte[] buf = new byte[4096];
                // The file is opened before its entry starts, so an unreadable file produces no
                // entry. Its siblings are still added because the exception is caught within this
                // call.
                fis = new FileInputStream(file);
				zos.putNextEntry(new ZipEntry(dir + file.getName()));
                while ((reader = fis.read(buf)) != -1) {
                    zos.write(buf, 0, reader);
                }
                zos.closeEntry();
            }
            else { // 目录
                // Empty directories add nothing to the archive, since only files create entries.
                File[] files = file.listFiles();
                if (files == null) {
                    throw new IOException("Cannot list " + file.getPath());
                }
                for (int i = 0; i < files.length; i++) { // 递归压缩文件
                    // 文件路径，相对路径
                    addToZip(zos, files[i], dir + file.getName() + "/");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
