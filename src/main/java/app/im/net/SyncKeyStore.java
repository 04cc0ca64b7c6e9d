package app.im.net;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SyncKeyStore {
    public ConcurrentMap<String, Long> syncKeys = new ConcurrentHashMap<>();

    /**
     * Removes every key whose sid part, between the first and last '|', equals sid.
     */
    public void removeByTarget(String sid) {
        for (String key : syncKeys.keySet()) {
            int start = key.indexOf('|');
            int end = key.lastIndexOf('|');
            if (start < end && key.substring(start + 1, end).equals(sid)) {
                syncKeys.remove(key);
            }
        }

    }

    public long getSyncKey(int type, String sid, int packageType) {
        // The parts are joined with '|': type 1, sid "ab" and packageType 2 give "1|ab|2".
        String key = type + "|" + sid + "|" + packageType;
        Long value = syncKeys.get(key);
        if (value == null) {
            Long prev = syncKeys.putIfAbsent(key, 0L);
            value = prev != null ? prev : 0L;
        }

        return value;
    }

    public void putSyncKey(int type, String sid, int packageType, long value) {
        String key = type + "|" + sid + "|" + packageType;
        syncKeys.put(key, value);
    }
}
