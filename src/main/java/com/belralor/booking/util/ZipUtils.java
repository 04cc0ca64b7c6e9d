/*
 * Writes files and directory trees into a zip archive. zip and zipFiles each open one
 * ZipOutputStream, feed top-level items to zipFile, and close the stream in finally. zipFile
 * recurses into directories and builds entry names from the path below the starting point, so the
 * archive mirrors the folder layout. IOExceptions are printed rather than thrown.
 */
package com.belralor.booking.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * 压缩文件或文件夹
     *
     * @param srcFileString 要压缩的文件或文件夹
     * @param zipFileString 压缩完成的zip路径
     */
    public static void zip(String srcFileString, String zipFileString) {
        ZipOutputStream outZip = null;
        try {
            File zipFile = new File(zipFileString);
            File srcFile = new File(srcFileString);
            outZip = new ZipOutputStream(new FileOutputStream(zipFile));
            // A single file is stored at the archive root. For a directory, only its children are
            // added, without the directory's own name. For example, dir/a.txt becomes a.txt and
            // dir/sub/b.txt becomes sub/b.txt.
            if (srcFile.isFile()) {
                zipFile(outZip, srcFile, "");
            } else {
                File[] fileList = srcFile.listFiles();
                // listFiles returns null for a path that is not a readable directory, and the loop
                // treats that as empty.
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    zipFile(outZip, fileList[i], "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outZip != null)
                    outZip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 压缩文件
     *
     * @param outZip           ZipOutputStream
     * @param needZipFile      需要压缩的文件
     * @param previousFilePath 前一个文件目录
     */
    public static void zipFile(ZipOutputStream outZip, File needZipFile, String previousFilePath) {
        FileInputStream is = null;
        try {
            // Directories get no entry of their own, so empty directories do not appear in the
            // archive. Each child is zipped with this directory's name and '/' appended to the
            // prefix.
            if (needZipFile.isDirectory()) {
                File[] fileList = needZipFile.listFiles();
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    zipFile(outZip, fileList[i], previousFilePath + needZipFile.getName() + "/");
                }
            } else {
                // Copies the file in 4096-byte chunks between putNextEntry and closeEntry. The
                // entry name is the accumulated prefix plus the file name.
                byte[] buffer = new byte[4096];
                is = new FileInputStream(needZipFile);
                ZipEntry zipEntry = new ZipEntry(previousFilePath + needZipFile.getName());
                outZip.putNextEntry(zipEntry);
                int len;
                while ((len = is.read(buffer)) != -1) {
                    outZip.write(buffer, 0, len);
                }
                outZip.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Only the input stream is closed here, even when writing fails; outZip stays open
                // for the method that created it.
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 压缩文件或文件夹
     *
     * @param srcFileList   要压缩的文件或文件夹列表
     * @param srcParentPath 要压缩的文件目录
     * @param zipFileString 压缩完成的zip路径
     */
    public static void zipFiles(List<String> srcFileList, String srcParentPath, String zipFileString) {
        ZipOutputStream outZip = null;
        try {
            File zipFile = new File(zipFileString);
            outZip = new ZipOutputStream(new FileOutputStream(zipFile));
            for (String filePath : srcFileList) {
                // Each listed path is relative to srcParentPath and joined with the platform
                // separator, and paths that do not exist are skipped. A listed directory goes
                // through zipFile directly and so keeps its own name as a prefix, for example
                // logs/x.txt.
                File file = new File(srcParentPath + File.separator + filePath);
                if (file.exists()) {
                    zipFile(outZip, file, "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outZip != null) {
                    outZip.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
