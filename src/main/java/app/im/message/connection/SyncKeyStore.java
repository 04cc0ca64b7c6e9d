/*
 * Keeps the latest sync key for each conversation, named by type, sid and packageType, in a
 * concurrent map keyed by the joined text of the three. MessageHandler reads it to build sync
 * requests and writes it after delivering a batch. removeSyncKey drops every key of one sid in a
 * single call.
 */
package app.im.message.connection;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SyncKeyStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * putSyncKey and getSyncKey build map keys in the same way, so the two must change together or
     * lookups will miss.
     */
    public ConcurrentMap<String, Long> syncKeys = new ConcurrentHashMap<>();

    public void putSyncKey(int type, String sid, int packageType, long key) {
        ChangeQuickRedirect changeQuickRedirect = SyncKeyStore.changeQuickRedirect;
        Class[] clsArr = new Class[4];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = String.class;
        clsArr[2] = Integer.TYPE;
        clsArr[3] = Long.TYPE;
        if (PatchProxy.proxy(new Object[]{new Integer(type), sid, new Integer(packageType), new Long(key)}, this, changeQuickRedirect, false, 17321, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // The key joins type, sid and packageType with '|' as separator. For example, 1, "ab",
        // 2 gives "1|ab|2".
        syncKeys.put(type + "|" + sid + "|" + packageType, key);
    }

    /**
     * Returns the stored key, or 0 for an unseen conversation, and records that 0. putIfAbsent
     * makes concurrent first calls agree: if another thread stored a key in between, that value is
     * returned instead of 0.
     */
    public long getSyncKey(int type, String sid, int packageType) {
        ChangeQuickRedirect changeQuickRedirect = SyncKeyStore.changeQuickRedirect;
        Class[] clsArr = new Class[3];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = String.class;
        clsArr[2] = Integer.TYPE;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type), sid, new Integer(packageType)}, this, changeQuickRedirect, false, 17322, clsArr, Long.TYPE);
        if (!result.isSupported) {
            String id = type + "|" + sid + "|" + packageType;
            Long syncKey = syncKeys.get(id);
            if (syncKey == null) {
                Long prev = syncKeys.putIfAbsent(id, 0L);
                syncKey = prev != null ? prev : 0L;
            }
            return syncKey;
        } else {
            return ((Long) result.result).longValue();
        }
    }

    public void removeSyncKey(String sid) {
        ChangeQuickRedirect changeQuickRedirect = SyncKeyStore.changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{sid}, this, changeQuickRedirect, false, 17323, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes every entry whose sid part, between the first and last '|', equals sid.
        Iterator it = syncKeys.keySet().iterator();
        while (true) {
            if (it.hasNext()) {
                String key = (String) it.next();
                // Because type and packageType are ints, their text never contains '|'. The first
                // and last separators therefore bound the sid exactly, even when the sid itself
                // contains '|'; for "1|a|b|2" the sid part is "a|b".
                int start = key.indexOf('|');
                int end = key.lastIndexOf('|');
                if (start < end && key.substring(start + 1, end).equals(sid)) {
                    // Removing through the map during iteration is allowed, because
                    // ConcurrentHashMap iterators are weakly consistent.
                    syncKeys.remove(key);
                }
            } else {
                return;
            }
        }
    }
}
