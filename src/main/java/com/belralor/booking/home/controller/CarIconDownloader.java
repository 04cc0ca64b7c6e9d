/*
 * Downloads an icon archive on a background thread and stores it under dirPath, named by the MD5
 * of its URL. It then unpacks the archive into a folder of the same name and publishes that folder
 * as the taxi or carpool icon path. The body is first written with a .temp suffix and renamed to
 * .zip only after the copy finished, so a broken download never takes the archive name. unzipEntry
 * copies each entry. If any entry fails, the whole run fails, and the partly unpacked folder is
 * removed.
 */
package com.belralor.booking.home.controller;

import android.text.TextUtils;

import com.tortelix.imservice.util.ThreadManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.util.LocalFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.booking.api.BookingApi;
import app.taxi.map.SmoothMoveMarker;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 下载车型图标
 */
public class CarIconDownloader {

    public static final String DOWNLOAD_TAG = "DownLoadCarIcon";

    /**
     * iconType 0 selects the taxi icon set, any other value the carpool set; a null or empty url
     * does nothing.
     */
    public static void downloadCarIcon(final String url, final String dirPath, final int iconType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                final String TEMP_SUFFIX = ".temp";
                // The same URL always maps to the same archive and folder names, so a repeated
                // download writes over earlier files.
                String zipName = Md5Utils.md5String(url);
                BookingApi apiService = RxNetClient.getDirectInstance().create(BookingApi.class);
                Call<ResponseBody> call = apiService.downloadFile(url);
                try {
                    // Synchronous call on the worker thread; an IOException here ends the task in
                    // the outer catch.
                    Response<ResponseBody> response = call.execute();

                    boolean isSuccess = false;
                    File tmpFile = new File(dirPath, zipName + TEMP_SUFFIX);
                    FileOutputStream fileOutputStream = null;
                    InputStream inputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(tmpFile);
                        inputStream = response.body().byteStream();
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                            fileOutputStream.flush();
                        }

                        // Reached only when the whole body was copied; any exception while reading
                        // or writing leaves it false, and the temp file is deleted.
                        isSuccess = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                            }
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                    if (!isSuccess) {
                        tmpFile.delete();
                        return;
                    }
                    File realFile = new File(dirPath, zipName + ".zip");
                    tmpFile.renameTo(realFile);

                    ZipFile zip_file = null;
                    try {
                        zip_file = new ZipFile(new File(dirPath, zipName + ".zip"));
                        Enumeration<? extends ZipEntry> enumeration = zip_file.entries();//返回ZIP文件条目的枚举
                        while (enumeration.hasMoreElements()) {
                            ZipEntry entry = enumeration.nextElement();

                            // An entry name containing ../ aborts extraction through the
                            // IOException below, marking the run failed.
                            if (entry.getName().contains("../")) {
                                throw new IOException("发现不安全的zip文件解压路径!");
                            }
                            if (entry.isDirectory()) {
                                continue;
                            }
                            // Files are written beneath dirPath/<hash>, keeping their paths inside
                            // the archive.
                            File entrance_file = new File(dirPath + File.separator + zipName,
                                    entry.getName());
                            if (!entrance_file.getParentFile().exists()) {
                                entrance_file.getParentFile().mkdirs();
                            }
                            entrance_file.createNewFile();
                            boolean is_sucess = unzipEntry(zip_file, entry, entrance_file);
                            if (!is_sucess) {
                                isSuccess = false;
                                // Stops at the first entry that cannot be copied.
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        isSuccess = false;
                    } finally {
                        if (zip_file != null) {
                            zip_file.close();
                        }
                    }
                    // An archive with no file entries creates no folder, so nothing is published
                    // unless an earlier run left one.
                    if (isSuccess){
                        File file = new File(dirPath + File.separator + zipName);
                        boolean isSuc = file.exists();
                        if (isSuc) {
                            // 0：出租车图标，其余：顺风车图标
                            if (iconType == 0) {
                                // Taxi icons are also loaded into SmoothMoveMarker at once;
                                // carpool icons only have their path stored.
                                DiDaApplicationLike.setTaxiIconPath(file.getAbsolutePath());
                                SmoothMoveMarker.loadCustomIcons(file.getAbsolutePath());
                            }else {
                                DiDaApplicationLike.setCarpoolIconPath(file.getAbsolutePath());
                            }
                        }
                    }else{
                        try {
                            // Removes partly unpacked files so a failed run leaves no folder that
                            // a later check could publish.
                            File deleteFile = new File(dirPath + File.separator + zipName);
                            if (deleteFile.exists()) {
                                LocalFileUtils.deleteDirectory(deleteFile);
                            }
                        } catch (Exception e) {

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 将zip中的单个条目解压到指定文件
     */
    public static boolean unzipEntry(ZipFile zipFile, ZipEntry entry, File outputPath) {
        // Returns true only after the entry was copied in full; an IOException yields false, and
        // errors while closing are ignored.
        boolean result = false;
        InputStream stream = null;
        FileOutputStream out = null;
        try {
            stream = zipFile.getInputStream(entry);

            out = new FileOutputStream(outputPath);
            byte[] buf1 = new byte[2048];
            int len;
            while ((len = stream.read(buf1)) != -1) {
                out.write(buf1, 0, len);
                out.flush();
            }
            result = true;
        } catch (IOException e) {
            // 解压失败时返回 false
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e2) {

            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e2) {

            }
        }
        return result;
    }


}
