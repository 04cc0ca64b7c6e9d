package storage;

import android.content.Context;

import com.belralor.booking.util.CacheCleaner;

/**
 * Clears one kind of stored data: 1 the internal cache dir, 2 the external cache dir, 3 the
 * configured cache paths.
 */
public class StorageCleaner {

    public static boolean cleanByType(Context context, int type) {
        if (context == null) {
            return false;
        }
        switch (type) {
            case 1:
                return CacheCleaner.deleteRecursively(context.getCacheDir());
            case 2:
                return CacheCleaner.deleteRecursively(context.getExternalCacheDir());
            case 3:
                return CacheCleaner.clearCaches();
            default:
                return false;
        }
    }
}
