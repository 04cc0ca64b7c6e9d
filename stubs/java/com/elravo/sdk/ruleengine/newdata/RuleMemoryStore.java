// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): a slot's records in memory: at most
// capacity (the oldest go first), none older than ttl.
package com.elravo.sdk.ruleengine.newdata;

import com.elravo.sdk.ruleengine.newdata.model.RuleBasicDataModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RuleMemoryStore<T extends RuleBasicDataModel> {
    private final LinkedList<T> records = new LinkedList<>();
    private int capacity = Integer.MAX_VALUE;
    private long ttl = Long.MAX_VALUE;
    private boolean dirty;

    public synchronized void setCapacity(int capacity) {
        this.capacity = Math.max(1, capacity);
    }

    public synchronized void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public synchronized void add(T data) {
        records.add(data);
        while (records.size() > capacity) {
            records.removeFirst();
        }
        dirty = true;
    }

    public synchronized void addAll(List<T> dataList) {
        for (T data : dataList) {
            if (data != null) {
                add(data);
            }
        }
    }

    /** A copy of the live records; taking it for saving clears the dirty mark. */
    public synchronized List<T> getAll() {
        removeExpired();
        dirty = false;
        return new ArrayList<>(records);
    }

    /** The records made within the query's duration that it accepts. */
    public synchronized Iterable<T> query(RuleQuery<T> query) {
        long since = System.currentTimeMillis() - query.getDuration();
        List<T> result = new ArrayList<>();
        for (T data : records) {
            if (data.timestamp >= since && query.accept(data)) {
                result.add(data);
            }
        }
        return result;
    }

    public synchronized boolean isDirty() {
        return dirty;
    }

    /** Whether some record has outlived the ttl. */
    public synchronized boolean isStale() {
        return !records.isEmpty() && records.getFirst().timestamp < System.currentTimeMillis() - ttl;
    }

    private void removeExpired() {
        long since = System.currentTimeMillis() - ttl;
        while (!records.isEmpty() && records.getFirst().timestamp < since) {
            records.removeFirst();
        }
    }
}
