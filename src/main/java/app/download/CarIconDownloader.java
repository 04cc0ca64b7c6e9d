/*
 * Downloads an icon archive on a new background thread, unpacks it and publishes the unpacked
 * folder's path. The body is streamed to a .temp file in dirs, which is deleted if copying fails
 * and otherwise renamed to .zip; each file entry is then copied by extractZipEntry into a folder
 * under dirs. After a complete extraction the folder path goes to the application as the taxi icon
 * path (iconType 0, also loaded into TaxiMarkerMover) or the carpool icon path (any other type);
 * after a failed one the partial folder is deleted. downloadIcon returns at once, and errors are
 * only printed, never reported to the caller.
 */
package app.download;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.http.RxNetClient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.map.track.TaxiMarkerMover;
import app.util.FileNameUtils;
import app.net.api.ApiService;
import app.norrevex.files.FileDeleter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

/**
 * 下载并解压车标图标
 *
 */
@Instrumented
public class CarIconDownloader {

    public static final String TAG = "DownLoadCarIcon";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void downloadIcon(final String url, final String dirs, final int iconType) {
        if (PatchProxy.proxy(new Object[]{url, dirs, new Integer(iconType)}, null, changeQuickRedirect, true, 13839, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty url starts no thread and leaves the stored icon paths untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Tracks the download copy first and is then reused for each entry's extraction
                // result.
                boolean isSuccess = true;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13841, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // One name serves the temp file, the zip and the output folder, e.g. name x under
                // dirs /d gives /d/x.temp, /d/x.zip and /d/x/.
                String fileName = FileNameUtils.getFileName(url);

                // The call is executed synchronously on this worker thread, so no network work
                // runs on the caller's thread.
                retrofit2.Call<ResponseBody> call = RxNetClient.getDirectClient().create(ApiService.class).downloadFile(url);
                try {
                    retrofit2.Response response;
                    if (call instanceof retrofit2.Call) {
                        response = Retrofit2Instrumentation.execute(call);
                    } else {
                        response = call.execute();
                    }

                    File file = new File(dirs, fileName + ".temp");
                    FileOutputStream fileOutputStream = null;
                    InputStream inputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(file);
                        inputStream = ((ResponseBody) response.body()).byteStream();
                        // Copies in 4 KB chunks; a null body or a read error lands in the catch
                        // below and marks the download failed.
                        byte[] buf = new byte[4096];
                        int ch = -1;
                        while ((ch = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            fileOutputStream.flush();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        isSuccess = false;
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                            }
                        }
                        // A failure while closing here is not caught locally and goes to the outer
                        // IOException handler, skipping the rest of the run.
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }

                    // A failed copy removes the partial temp file and never reaches extraction.
                    if (!isSuccess) {
                        file.delete();
                        return;
                    }

                    file.renameTo(new File(dirs, fileName + ".zip"));

                    // only set once every entry has been walked without an exception
                    boolean unzipSuccess = false;
                    File outFile = null;
                    ZipFile zipFile = null;
                    try {
                        //对压缩包中的压缩文件进行解压
                        zipFile = new ZipFile(new File(dirs, fileName + ".zip"));
                        for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
                            ZipEntry entry = (ZipEntry) entries.nextElement();
                            // An entry name containing ../ throws out of the loop, so unzipSuccess
                            // stays false and the cleanup branch deletes whatever was already
                            // extracted.
                            if (entry.getName().contains("../")) {
                                throw new IOException("发现不安全的zip文件解压路径!");
                            }
                            if (entry.isDirectory()) {
                                continue;
                            } else {
                                // Entries keep their relative path under the output folder, e.g.
                                // entry a/b.png from x under /d becomes /d/x/a/b.png; missing
                                // parent folders are created first.
                                outFile = new File(dirs + File.separator + fileName, entry.getName());
                                if (!outFile.getParentFile().exists()) {
                                    outFile.getParentFile().mkdirs();
                                }
                                if (!outFile.exists()) {
                                    outFile.createNewFile();
                                }
                                isSuccess = extractZipEntry(zipFile, entry, outFile);
                                String str = "是否成功：=1==" + isSuccess;
                                // The first entry that fails to copy stops the loop, and its false
                                // result is what unzipSuccess receives.
                                if (!isSuccess) {
                                    break;
                                }
                            }
                        }
                        // An archive with no file entries leaves isSuccess true from the download,
                        // so it counts as success.
                        unzipSuccess = isSuccess;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        if (zipFile != null) {
                            zipFile.close();
                        }
                    }

                    if (unzipSuccess) {
                        File dirfile = new File(dirs + File.separator + fileName);
                        if (dirfile.exists()) {
                            // Only type 0 also refreshes TaxiMarkerMover; every other value is
                            // treated as carpool.
                            if (iconType == 0) {
                                String str = "是否成功：==2=" + unzipSuccess;
                                DiDaApplicationLike.setTaxiIconPath(dirfile.getAbsolutePath());
                                TaxiMarkerMover.loadIconPaths(dirfile.getAbsolutePath());
                            } else {
                                String str = "是否成功：==3=" + unzipSuccess;
                                DiDaApplicationLike.setCarpoolIconPath(dirfile.getAbsolutePath());
                            }
                        }
                    } else {
                        // Exceptions from deleting the partial folder are swallowed so they cannot
                        // reach the outer handler.
                        try {
                            File iconDir = new File(dirs + File.separator + fileName);
                            String str = "是否成功：==4=" + unzipSuccess;
                            if (iconDir.exists()) {
                                FileDeleter.deleteFile(iconDir);
                            }
                        } catch (Exception ex) {

                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Starts the thread through the agent's threadStart; downloadIcon returns without waiting
        // for it.
        AsynchronousInstrumentation.threadStart(t);
    }

    /**
     * Copies one entry into outFile in 2 KB chunks, overwriting its contents, and returns false
     * only on an IOException; the finally block closes both streams even after that early return.
     */
    public static boolean extractZipEntry(ZipFile zipFile, ZipEntry zipEntry, File outFile) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipFile, zipEntry, outFile}, null, changeQuickRedirect, true, 13840, new Class[]{ZipFile.class, ZipEntry.class, File.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = zipFile.getInputStream(zipEntry);
            output = new FileOutputStream(outFile);
            byte[] buf = new byte[2048];
            for (int len = -1; (len = input.read(buf)) != -1; ) {
                output.write(buf, 0, len);
                output.flush();
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }
}
