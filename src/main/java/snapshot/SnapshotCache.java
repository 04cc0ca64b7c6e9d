package snapshot;

import android.graphics.Bitmap;

/**
 * Holds the last screenshot of the page a half-screen (transparent) page opens over, so that page
 * can draw it underneath itself. A new snapshot replaces the previous one.
 */
public final class SnapshotCache {

    private static final SnapshotCache INSTANCE = new SnapshotCache();

    private Bitmap snapshot;

    private SnapshotCache() {
    }

    public static SnapshotCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        snapshot = bitmap;
    }

    public synchronized Bitmap getSnapshot() {
        return snapshot;
    }
}
