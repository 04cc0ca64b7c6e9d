/*
 * Remembers a from/to index pair for one route and source, and holds it fixed while locked.
 * resolveIndex clears all state whenever the routeId, sourceKey or source lock flag differs from
 * the previous call. updateIndex writes only while unlocked and only for the current routeId.
 */
package app.sctx2;

public final class RouteIndexCache {
    public String sourceKey;
    public String routeId;
    public boolean locked;
    public int cachedFrom = -1;
    public int cachedTo = -1;
    public boolean sourceFlag;

    public void reset() {
        sourceKey = null;
        routeId = null;
        locked = false;
        cachedFrom = -1;
        cachedTo = -1;
        sourceFlag = false;
    }

    public int[] resolveIndex(String routeId, String sourceKey, boolean sourceLocked, int fromIndex, int toIndex, boolean locked) {
        if (routeId == null || !routeId.equals(this.routeId) ||
                sourceKey == null || !sourceKey.equals(this.sourceKey) ||
                sourceLocked != sourceFlag) {
            reset();
        }
        this.routeId = routeId;
        this.sourceKey = sourceKey;
        this.sourceFlag = sourceLocked;
        // A lock takes effect only when the source is locked as well.
        this.locked = locked && sourceLocked;
        // While locked, incoming indexes are ignored unless no pair is cached yet. Example: locked
        // with 4,9 cached, an input of 6,12 still returns 4,9.
        if (!this.locked || ((cachedFrom < 0 || cachedTo < 0) && fromIndex >= 0 && toIndex >= 0)) {
            cachedFrom = fromIndex;
            cachedTo = toIndex;
        }
        // A negative value means there is no index yet, which is returned as null.
        if (cachedFrom < 0 || cachedTo < 0) {
            return null;
        }
        int[] pair = new int[2];
        pair[0] = cachedFrom;
        pair[1] = cachedTo;
        return pair;
    }

    public boolean updateIndex(String routeId, int fromIndex, int toIndex) {
        if (locked) {
            return false;
        }
        if (routeId != null && routeId.equals(this.routeId) && fromIndex >= 0 && toIndex >= 0) {
            cachedFrom = fromIndex;
            cachedTo = toIndex;
        }
        // Returns true whenever unlocked, even when nothing was written.
        return true;
    }
}
