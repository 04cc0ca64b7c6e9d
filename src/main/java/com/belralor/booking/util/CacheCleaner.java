/*
 * Deletes the contents of a set of cache directories, using the paths from dynamic config when
 * that list is non-empty and otherwise four fixed paths built from the app's package name.
 * clearCaches passes each path to deleteRecursively and ANDs the results, so one failure makes the
 * whole result false while the remaining paths are still processed. Only files are deleted; the
 * directories themselves, nested ones included, are left in place but emptied.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 清理缓存工具类
 */
public class CacheCleaner {

    /**
     * 清理缓存
     *
     * @return 是否清理成功
     */
    public static boolean clearCaches() {
        boolean result = true;
        // An empty configured list falls back to the defaults, and a non-empty one is fetched a
        // second time and used as is.
        List<String> cachePaths = getCleanCachePaths().isEmpty() ? getDefaultCachePaths() : getCleanCachePaths();

        for (String cachePath : cachePaths) {
            // Null or empty entries are skipped and do not count as a failure.
            if (TextUtils.isEmpty(cachePath)) {
                continue;
            }
            // The non-short-circuit & makes deleteRecursively run even after an earlier path
            // failed; for example, results true, false, true give false overall.
            result = deleteRecursively(new File(cachePath)) & result;
        }

        return result;
    }

    /**
     * 删除目录下的子文件及子目录
     *
     * @param dir 要删除的文件目录
     * @return 是否删除成功
     */
    public static boolean deleteRecursively(File dir) {
        boolean result = true;
        try {
            // A null, missing or non-directory argument returns true without deleting anything, so
            // passing a plain file path is a no-op.
            if (dir != null && dir.exists() && dir.isDirectory()) {
                // Any Throwable, such as listFiles returning null, ends the walk and returns
                // false.
                for (File file : dir.listFiles()) {
                    if (file.isFile()) {
                        result = file.delete() & result;
                    } else if (file.isDirectory()) {
                        // A subdirectory is emptied by recursion but never removed itself.
                        result = deleteRecursively(file) & result;
                    }
                }
            }
        } catch (Throwable t) {
            result = false;
        }
        return result;
    }

    /**
     * 获取动态配置的缓存目录
     *
     * @return 缓存目录列表
     */
    public static List<String> getCleanCachePaths() {
        return DynamicConfigManager.getInstance().getConfig().getcleanCachePaths();
    }

    /**
     * 默认缓存目录
     *
     * @return 默认缓存目录列表
     */
    public static List<String> getDefaultCachePaths() {
        // /data/data/pkg/cache/didalog
        // /data/data/pkg/cache/image_manager_disk_cache
        // /data/data/pkg/cache/pangle_com.byted.pangle
        // /storage/emulated/0/Android/data/pkg/files/Music/dida/emergency
        final String pkg = DiDaApplicationLike.context.getPackageName();
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(
                "/data/data/" + pkg + "/cache/didalog",
                "/data/data/" + pkg + "/cache/image_manager_disk_cache",
                "/data/data/" + pkg + "/cache/pangle_com.byted.pangle",
                "/storage/emulated/0/Android/data/" + pkg + "/files/Music/dida/emergency"
        );
    }

}
