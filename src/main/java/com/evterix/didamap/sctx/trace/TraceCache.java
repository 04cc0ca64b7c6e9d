/*
 * Persists lists of TraceEntity as a JSON array, one file per name, in an "order_trace" folder
 * inside the app cache directory. saveTrace hands the list to a CacheWriter that runs on a new
 * background thread. loadTrace finds the name in the folder listing and runs a CacheReader
 * synchronously on the caller's thread. Both entry points share the static cacheDir, creating it
 * lazily and again if it was deleted. CachePoint is a serializable latitude/longitude pair.
 */
package com.evterix.didamap.sctx.trace;

import android.text.TextUtils;

import com.evterix.didamap.sctx.entity.TraceEntity;
import com.evterix.didamap.util.LogUtils2;
import manager.DidaMapManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraceCache {

    /**
     * Shared by both entry points and by CacheWriter. It stays null until the first loadTrace or
     * saveTrace call resolves it.
     */
    public static File cacheDir;

    public static File getCacheDir() {
        return cacheDir;
    }

    public static List<TraceEntity> loadTrace(String fileName) {
        // The folder is rebuilt when it is unset or has been removed, so a cleared cache does not
        // stop later reads or writes.
        if (null == cacheDir || !cacheDir.exists()) {
            cacheDir = new File(DidaMapManager.getInstance().context.getCacheDir(), "order_trace");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }
        // listFiles returns null when the folder cannot be listed, for example if mkdirs failed.
        // That case yields null, not an empty list.
        File[] traces = cacheDir.listFiles();
        if (null == traces) {
            return null;
        }
        for (File item : traces) {
            // Zero-length files are skipped, so they count as absent. A read or parse failure is
            // only printed and the loop goes on, which ends in a null result.
            if (fileName.equals(item.getName()) && item.length() != 0) {
                CacheReader cacheReader = new CacheReader(item.getAbsolutePath());
                try {
                    return cacheReader.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void saveTrace(String fileName, List<TraceEntity> traces) {
        if (null == cacheDir || !cacheDir.exists()) {
            cacheDir = new File(DidaMapManager.getInstance().context.getCacheDir(), "order_trace");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        }

        CacheWriter cacheWriter = new CacheWriter(fileName, traces);
        FutureTask<Boolean> ft = new FutureTask<>(cacheWriter);
        // The FutureTask result is never read. An exception thrown by the writer stays captured
        // inside the task, and the caller gets no signal of success or failure.
        new Thread(ft, "cache-write").start();
    }

    public static class CacheWriter implements Callable<Boolean> {
        public String fileName;
        public List<TraceEntity> traces;

        public CacheWriter(String fileName, List<TraceEntity> traces) {
            this.fileName = fileName;
            this.traces = traces;
        }

        @Override
        public Boolean call() throws Exception {
            long current = System.currentTimeMillis();
            File file = new File(getCacheDir(), fileName);
            // FileWriter truncates an existing file, so each save replaces the whole stored list.
            FileWriter fileWriter = new FileWriter(file);
            try {
                JSONArray jsonArray = new JSONArray();
                // The file is already truncated at this point. A null traces list throws here and
                // leaves an empty file, which loadTrace then treats as absent.
                for (TraceEntity item : traces) {
                    jsonArray.put(item.convert());
                }
                fileWriter.write(jsonArray.toString());
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
            LogUtils2.log("time cost = " + (System.currentTimeMillis() - current) + " ms ");
            return true;
        }
    }

    public static class CacheReader implements Callable<List<TraceEntity>> {
        public String filePath;

        public CacheReader(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public List<TraceEntity> call() throws Exception {
            long current = System.currentTimeMillis();
            File file = new File(filePath);
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteBuffer byteBuffer;
            try {
                // The buffer is sized from available(), which is taken as the file's length, and a
                // single channel read fills it.
                byteBuffer = ByteBuffer.allocate(fileInputStream.available());
                FileChannel fileChannel = fileInputStream.getChannel();
                fileChannel.read(byteBuffer);
            } finally {
                fileInputStream.close();
            }

            String jsonContent = new String(byteBuffer.array(), "UTF-8");
            // An empty decode returns null, the same result loadTrace gives for a missing file.
            if (TextUtils.isEmpty(jsonContent)) {
                return null;
            }
            JSONArray jsonArray = new JSONArray(jsonContent);
            List<TraceEntity> result = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                result.add(new TraceEntity(item));
            }
            LogUtils2.log("time cost = " + (System.currentTimeMillis() - current) + " ms ");
            return result;
        }
    }

    public static class CachePoint implements Serializable {
        public final double lat;
        public final double lng;

        public CachePoint(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }
    }
}
