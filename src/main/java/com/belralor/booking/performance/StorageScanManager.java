/*
 * Measures the app's storage footprint and reports it as a single analytics event. scanOnce gates
 * the work with an in-memory flag and a persisted key. doScan then records the data partition's
 * total and available space, plus the size of five app directories, all in megabytes. For each
 * directory, collectLargeDirs walks the tree recursively and keeps every subdirectory above 0.1 MB
 * as a StorageScanEntity. putDetailList sorts those entries, largest first, and attaches them as
 * JSON. All work runs synchronously on the caller's thread; CleanupManager calls it from a worker.
 */
package com.belralor.booking.performance;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储占用扫描管理类
 */
public class StorageScanManager {

    /**
     * In-process guard; the persisted key read in scanOnce also stops the scan from running again
     * after a restart.
     */
    public boolean scanned;
    public static StorageScanManager instance;

    /**
     * These strings serve as key prefixes in the event map, such as INTERNAL_CACHE_DIR_SIZE, and
     * as each entity's dirType.
     */
    public static final String DIR_TYPE_INTERNAL_DATA = "INTERNAL_DATA_DATA";
    public static final String DIR_TYPE_INTERNAL_FILES = "INTERNAL_FILES_DIR";
    public static final String DIR_TYPE_INTERNAL_CACHE = "INTERNAL_CACHE_DIR";
    public static final String DIR_TYPE_EXTERNAL_FILES = "EXTERNAL_FILES_DIR";
    public static final String DIR_TYPE_EXTERNAL_CACHE = "EXTERNAL_CACHE_DIR";


    // 0.1MB
    public static final double MIN_DIR_SIZE_MB = 0.1;

    public static StorageScanManager getInstance() {

        if (instance != null) return instance;

        synchronized (StorageScanManager.class) {
            if (instance == null) {
                instance = new StorageScanManager();
            }

            return instance;
        }


    }

    public final void doScan() {

        Map<String, Object> trackMap = new HashMap<>();
        //1.存储整体大小及可用大小
        long totalByte = getTotalStorageBytes();
        trackMap.put("TOTAL_STORAGE_SIZE", bytesToMb(totalByte));

        long usableByte = getAvailableStorageBytes();
        trackMap.put("AVAILABLE_STORAGE_SIZE", bytesToMb(usableByte));

        //2. 内部数据目录大小
        File file = new File("/data/data/" + DiDaApplicationLike.context.getPackageName());
        // recordDirSize writes no keys for this path if it is missing or not a directory.
        recordDirSize(trackMap, file, DIR_TYPE_INTERNAL_DATA);

        //3. 内部Files目录大小
        File internalFilesDir = DiDaApplicationLike.context.getFilesDir();
        recordDirSize(trackMap, internalFilesDir, DIR_TYPE_INTERNAL_FILES);

        // 4.内部cache目录大小
        File internalCacheDir = DiDaApplicationLike.context.getCacheDir();
        recordDirSize(trackMap, internalCacheDir, DIR_TYPE_INTERNAL_CACHE);

        //5. SDCard Files目录大小
        File sDcardFilesDir = DiDaApplicationLike.context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when external storage is unavailable; recordDirSize
        // then writes no keys for this type.
        recordDirSize(trackMap, sDcardFilesDir, DIR_TYPE_EXTERNAL_FILES);

        //6. SDCard Cache目录大小
        File sDcardCacheDir = DiDaApplicationLike.context.getExternalCacheDir();
        recordDirSize(trackMap, sDcardCacheDir, DIR_TYPE_EXTERNAL_CACHE);

        // Every collected key goes out in one storage_scan event.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "storage_scan", trackMap);

    }

    /**
     * One detail row per large directory, serialized by Gson. Entries sort by size, largest first,
     * with ties broken by type, then path, then the larger file count first.
     */
    public class StorageScanEntity implements Serializable, Comparable {
        /**
         * @see #DIR_TYPE_INTERNAL_DATA
         * @see #DIR_TYPE_INTERNAL_FILES
         * @see #DIR_TYPE_INTERNAL_CACHE
         * @see #DIR_TYPE_EXTERNAL_FILES
         * @see #DIR_TYPE_EXTERNAL_CACHE
         * 分类
         */

        public String dirType;

        /**
         * 相对分类路径
         */
        public String dirPath;

        /**
         * mb 大小
         */
        public double dirSize;

        /**
         * 文件夹内，包含文件数量
         */
        public int fileCount;

        public StorageScanEntity(String dirType, String dirPath, double dirSize, int fileCount) {
            this.dirType = dirType;
            this.dirPath = dirPath;
            this.dirSize = dirSize;
            this.fileCount = fileCount;
        }

        @Override
        public int compareTo(Object o) {

            StorageScanEntity entity = (StorageScanEntity) o;
            // The arguments are reversed so larger sizes sort first: sizes 5.2 and 1.3 put 5.2
            // before 1.3.
            int sizeCompareResult = Double.compare(entity.dirSize, this.dirSize);
            if (sizeCompareResult == 0) {
                sizeCompareResult = dirType.compareTo(entity.dirType);
            }

            if (sizeCompareResult == 0) {
                sizeCompareResult = dirPath.compareTo(entity.dirPath);
            }

            if (sizeCompareResult == 0) {
                // Also reversed, so directories with more files come first.
                sizeCompareResult = Integer.compare(entity.fileCount, this.fileCount);
            }

            return sizeCompareResult;

        }
    }


    /**
     * long bytes 转成mb
     */
    public final double bytesToMb(long bytes) {
        // Rounds to two decimals: 1,500,000 bytes is 1.4305 MB, times 100 rounds to 143, giving
        // 1.43.
        return Math.round((double) bytes / 1024 / 1024 * 100) / 100.0;
    }

    /**
     * 获取总大小
     */
    public long getTotalStorageBytes() {
        // Both storage totals describe only the data partition, not external storage.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Block count times block size in long arithmetic, so large volumes do not overflow int.
        return totalBlocks * blockSize;
    }

    /**
     * 获取剩余大小
     */
    public long getAvailableStorageBytes() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        // getAvailableBlocksLong counts only blocks available to applications, which can be fewer
        // than the free blocks.
        long totalBlocks = stat.getAvailableBlocksLong();
        return totalBlocks * blockSize;
    }

    public final void recordDirSize(Map<String, Object> trackParams, File file, String keyPrefix) {
        if (file != null && file.exists() && file.isDirectory()) {
            // The directory is walked here for the total and walked again inside collectLargeDirs
            // for the detail rows.
            long size = computeDirSize(file);
            trackParams.put(keyPrefix + "_SIZE", bytesToMb(size));

            List<StorageScanEntity> storageList = new ArrayList<>();
            // The root path is passed down so each entry stores its path relative to this
            // directory.
            collectLargeDirs(file, file.getAbsolutePath(), keyPrefix, storageList);

            putDetailList(trackParams, keyPrefix, storageList);

        }
    }

    /**
     * A null or empty list adds no _DETAIL key; otherwise the caller's list is sorted in place
     * before it is serialized.
     */
    public static void putDetailList(Map<String, Object> trackParams, String keyPrefix, List<StorageScanEntity> storageList) {
        if (storageList != null 
                && storageList.size() != 0) {

            Collections.sort(storageList);

            String detailJson = GsonUtil.toJson(storageList);
            trackParams.put(keyPrefix + "_DETAIL", detailJson);
        }
    }

    public final void collectLargeDirs(File file,
                                  String rootDir,
                                  String dirType,
                                  List<StorageScanEntity> storageList) {

        // Missing paths and non-directories add nothing to the list.
        if (file == null || !file.exists() || !file.isDirectory()) return;

        // Each recursion level recomputes its full subtree, so a deep file is counted once for
        // every ancestor that gets visited.
        long dirSize = computeDirSize(file);

        String dirPath = file.getAbsolutePath();

        // replace removes every occurrence of the root string. Example: root /x/files and dir
        // /x/files/img give /img, which is trimmed to img. The root itself becomes empty and is
        // labelled with dirType.
        String targetPath = dirPath.replace(rootDir, "");

        if (TextUtils.isEmpty(targetPath)) {
            targetPath = dirType;
        } else {

            if (targetPath.startsWith("/")) {
                targetPath = targetPath.substring(1);
            }

            if (targetPath.endsWith("/")) {
                targetPath = targetPath.substring(0, targetPath.length() - 1);
            }

        }


        File[] files = file.listFiles();
        // fileCount counts direct children, both files and subdirectories; an unreadable directory
        // counts as 0.
        int filesSize = files == null ? 0 : files.length;
        double dirSizeMb = bytesToMb(dirSize);

        // Strict comparison on the rounded value: 0.11 MB is kept and 0.10 MB is not.
        if (dirSizeMb > MIN_DIR_SIZE_MB) {
            storageList.add(new StorageScanEntity(dirType,
                    targetPath,
                    dirSizeMb,
                    filesSize));
        }

        // Recursion continues into every subdirectory, even when this one was too small to list.
        if (files == null) return;

        for (File subFile : files) {

            if (!subFile.isDirectory()) {
                continue;
            }
            collectLargeDirs(subFile, rootDir, dirType, storageList);
        }


    }

    /**
     * 只扫描一次
     */
    public void scanOnce() {

        // The in-memory flag is checked first, so repeat calls skip the storage read.
        if (scanned) {
            return;
        }
        boolean isScan = (boolean) MKUtils.INSTANCE.decodeValueOrDefault("sp_storage_scan", false);

        if (isScan) {
            return;
        }

        // Both flags are set before scanning, so a scan that throws is not retried.
        scanned = true;

        MKUtils.INSTANCE.putValue("sp_storage_scan", true);

        try {
            doScan();
        } catch (Throwable throwable) {
            // Errors are only printed; if doScan throws before its last line, no event is sent.
            throwable.printStackTrace();
        }
    }


    /**
     * Recursive sum of regular file lengths. Returns 0 when listFiles gives null. The sizes of
     * directory entries themselves are not added.
     */
    public static long computeDirSize(File file) {
        File[] fileList = file.listFiles();
        long fileSize = 0;

        if (null == fileList) {
            return 0;
        }
        for (File fileFile : fileList) {
            if (fileFile.isFile()) {
                fileSize += fileFile.length();
            } else if (fileFile.isDirectory()) {
                fileSize += computeDirSize(fileFile);
            }
        }
        return fileSize;
    }


}
