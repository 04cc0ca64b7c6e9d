/*
 * Keeps rule-engine event records in memory per ad slot and mirrors each slot to a JSON file. Each
 * provider subclass supplies a category key that names its directory under the app files
 * directory. Inside that directory, one SlotDataManager per slot id owns a RuleMemoryStore and a
 * file named by the Base64 of that id. Writes reach memory at once; the first write or loadSlot
 * call for a slot posts a one-time background load that merges the file into the store, and later
 * writes ask the shared RuleScheduler to persist. Queries and counts read only slots that already
 * have a manager.
 */
package com.elravo.sdk.ruleengine.newdata;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.elravo.baseutil.FileUtils;
import com.elravo.baseutil.StringUtils;
import com.elravo.common.ThreadManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AppContextHolder;
import com.elravo.sdk.ruleengine.RuleSlotConfig;
import com.elravo.sdk.ruleengine.data.DataFileWriter;
import com.elravo.sdk.ruleengine.newdata.model.RuleBasicDataModel;
import com.elravo.sdk.ruleengine.newdata.scheduler.DefaultRuleScheduler;
import com.elravo.sdk.ruleengine.newdata.scheduler.RuleScheduler;
import com.elravo.sdk.service.AdContextHolder;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 规则数据存储与持久化类
 */
public abstract class RuleDataProvider<T extends RuleBasicDataModel> implements RuleDataStore<T> {

    /**
     * Keyed by the slotId carried in the data, not by the provider key from getSlotKey; entries
     * are only ever added, so a manager lives as long as the provider.
     */
    @NonNull
    private final ConcurrentHashMap<String, SlotDataManager<T>> slotManagers = new ConcurrentHashMap<>();

    /**
     * Short-lived per-slot lock objects that exist only while a manager is being created;
     * getOrCreateManager removes each one when it is done.
     */
    private final ConcurrentHashMap<String, Object> pendingLocks = new ConcurrentHashMap<>();

    /**
     * 数据写入和变更的统一调度器。
     */
    @NonNull
    protected final RuleScheduler scheduler;

    /**
     * 底层文件存储路径
     */
    @NonNull
    protected final String cacheDir;

    /**
     * getSlotKey is overridable and is called from the constructor, so a subclass must return a
     * value that does not depend on its own fields, as the constant-returning subclasses do.
     */
    public RuleDataProvider() {
        String slotKey = getSlotKey();
        AdContextHolder.getAdContext();
        // Layout: one subdirectory per provider category key, with one file per ad slot inside it
        // (see SlotDataManager.filePath).
        cacheDir = AppContextHolder.getApplicationContext().getFilesDir().getPath()
                + "/noah_ads/rule_engine/data/" + slotKey;
        // createScheduler also runs during construction, and the one scheduler it returns is
        // handed to every slot manager of this provider.
        scheduler = createScheduler();
        // Cleanup is posted to a background thread so that construction does not wait on disk
        // access.
        ThreadManager.post(1, () -> clearExpiredCache());
    }

    /**
     * Age threshold in milliseconds from SDK config; the default 864000000 ms is ten days.
     */
    private long getClearFileTime() {
        return AdContextHolder.getAdContext().getSdkConfig().getLong("rule_fetch_ad_clear_file_time", 864000000L);
    }

    /**
     * Entries of cacheDir older than the threshold are deleted, whether files or subdirectories.
     * Any error is logged and swallowed.
     */
    private void clearExpiredCache() {
        long start = System.currentTimeMillis();
        try {
            long threshold = getClearFileTime();
            File cacheDirectory = new File(cacheDir);
            if (cacheDirectory.exists() && cacheDirectory.isDirectory()) {
                File[] files = cacheDirectory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Example: with the ten-day default, an entry last modified eleven days
                        // before start is removed, and one modified nine days before is kept.
                        if ((start - file.lastModified()) > threshold) {
                            if (file.isDirectory()) {
                                FileUtils.deleteDir(file);
                            } else {
                                FileUtils.deleteFile(file.getPath());
                            }
                            RunLog.d("rule_data_provider", "clean file expired cache: " + file.getName());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RunLog.w("rule_data_provider", "clean file expired cache error", e);
        } finally {
            RunLog.d("rule_data_provider", "clean file expired cache finish, cost: " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * 获取或创建一个槽位（slotKey）的数据管理器。
     *
     * @param slotKey 槽位（广告位）标识
     * @return 对应槽位的 SlotDataManager（不为 null）
     */
    @NonNull
    private SlotDataManager<T> getOrCreateManager(@NonNull String slotKey) {
        // Fast path: no locking once the manager exists.
        SlotDataManager<T> manager = slotManagers.get(slotKey);
        if (manager != null) {
            return manager;
        }

        // All threads racing on this slot should end up sharing one lock object; putIfAbsent
        // returns the lock another thread installed first, otherwise this thread's new lock is
        // used.
        Object slotLock = pendingLocks.get(slotKey);

        if (slotLock == null) {
            Object newLock = new Object();
            slotLock = pendingLocks.putIfAbsent(slotKey, newLock);
            if (slotLock == null) {
                slotLock = newLock;
            }
        }

        try {
            synchronized (slotLock) {
                // Re-checks under the lock, because another thread may have created the manager
                // between the fast-path read and acquiring the lock.
                manager = slotManagers.get(slotKey);
                if (manager == null) {
                    String encodeSlotKey = encodeSlotKey(slotKey);
                    manager = newSlotManager(slotKey, encodeSlotKey);
                    // putIfAbsent still keeps a single manager if a thread holding a different
                    // lock object, created after an earlier lock was removed, got here first; the
                    // losing manager is discarded.
                    SlotDataManager<T> oldManager = slotManagers.putIfAbsent(slotKey, manager);
                    if (oldManager != null) {
                        manager = oldManager;
                    }
                }
            }
        } finally {
            // The two-argument remove drops the mapping only while it still points to this
            // thread's lock, so it never deletes a lock that another thread has just installed.
            pendingLocks.remove(slotKey, slotLock);
        }

        return manager;
    }

    /**
     * 返回该 Provider 的数据类别标识，用作缓存子目录名。
     *
     * @return 数据类别标识
     */
    @NonNull
    public abstract String getSlotKey();

    /**
     * 创建用于调度服务的rule scheduler
     *
     * @return 创建一个新的 RuleScheduler 实例。
     */
    @NonNull
    public RuleScheduler createScheduler() {
        return new DefaultRuleScheduler();
    }

    @Override
    public void addBatch(@NonNull List<T> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // The whole batch goes to the slot of the first element with a non-empty slotId, and later
        // elements are not checked, so a batch must hold one slot's data.
        String slotKey = null;
        for (T data : dataList) {
            if (data != null && !StringUtils.isEmpty(data.slotId)) {
                slotKey = data.slotId;
                break;
            }
        }
        if (StringUtils.isEmpty(slotKey)) {
            RunLog.w("rule_data_provider", "collect batch failed, data's slotKey is null or empty");
            return;
        }

        SlotDataManager<T> manager = getOrCreateManager(slotKey);
        manager.addBatch(dataList);
    }

    @NonNull
    public SlotDataManager<T> newSlotManager(@NonNull String slotKey, @NonNull String encodeSlotKey) {
        // Overridable factory; the manager's file is cacheDir plus the encoded slot key.
        return new SlotDataManager<>(slotKey, cacheDir, scheduler, encodeSlotKey);
    }

    @NonNull
    @Override
    public Iterable<T> query(@NonNull RuleQuery<? extends RuleBasicDataModel> query) {
        long validDuration = query.getDuration();
        // Zero or negative duration returns no results; RuleFilterQuery sets duration to 0 when
        // the rule has no positive time, so such queries are empty here.
        if (validDuration <= 0) {
            RunLog.w("rule_data_provider", "query failed, time is invalid: " + validDuration);
            return Collections.emptyList();
        }

        String slotKey = query.getSlotId();
        if (StringUtils.isEmpty(slotKey)) {
            RunLog.w("rule_data_provider", "query failed, query params' slotKey is null or empty.");
            return Collections.emptyList();
        }

        // Uses get rather than getOrCreateManager, so a read never creates a manager or starts a
        // load; a slot with no earlier add or loadSlot yields an empty result.
        SlotDataManager<T> manager = slotManagers.get(slotKey);
        if (manager == null) {
            RunLog.d("rule_data_provider", "query: No data manager found for slotKey: " + slotKey);
            return Collections.emptyList();
        }

        return manager.query(query);
    }

    /**
     * 加载指定 slotKey 的历史数据（线程安全）。
     *
     * @param slotKey 需要加载的槽位标识
     */
    @Override
    public void loadSlot(@NonNull String slotKey) {
        final SlotDataManager<T> manager = getOrCreateManager(slotKey);
        // Only the first call per manager actually posts a load (see scheduleLoad).
        manager.scheduleLoad();
    }

    /**
     * 统一编码 slot key 的实现，当前实现为 Base64 编码（不换行）
     *
     * @param slotKey 原始 slot key
     * @return 编码后的 slot key
     */
    @NonNull
    public String encodeSlotKey(@NonNull String slotKey) {
        // The result becomes the slot's file name; for example, slot id 10001 encodes to MTAwMDE=.
        // getBytes uses the platform default charset.
        return Base64.encodeToString(slotKey.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public void add(@NonNull T data) {
        String slotKey = data.slotId;
        if (StringUtils.isEmpty(slotKey)) {
            RunLog.w("rule_data_provider", "collect failed, data's slotKey is null or empty. Data: " + data.getClass().getSimpleName());
            return;
        }

        SlotDataManager<T> manager = getOrCreateManager(slotKey);
        manager.add(data);
    }

    @Override
    public int count(@NonNull RuleQuery<? extends RuleBasicDataModel> query) {
        // Unlike query, count does not reject a non-positive duration.
        String slotKey = query.getSlotId();
        if (StringUtils.isEmpty(slotKey)) {
            RunLog.w("rule_data_provider", "queryCount failed, query params' slotKey is null or empty.");
            return 0;
        }

        SlotDataManager<T> manager = slotManagers.get(slotKey);
        if (manager == null) {
            RunLog.d("rule_data_provider", "queryCount: No data manager found for slotKey: " + slotKey);
            return 0;
        }

        return manager.count(query);
    }

    /**
     * 每个广告位独立的数据管理器
     */
    public static class SlotDataManager<T extends RuleBasicDataModel> {
        @NonNull
        final String slotKey;

        @NonNull
        final RuleMemoryStore<T> dataStore;

        /**
         * 广告位对应的数据文件存储路径
         */
        @NonNull
        final String filePath;

        /**
         * 批量调度过程的唯一请求 ID
         */
        @NonNull
        final String requestId;

        /**
         * 调度优先级
         */
        final int priority;

        @NonNull
        final DataFileWriter fileWriter;

        @NonNull
        final RuleScheduler scheduler;

        /**
         * Set by the first scheduleLoad, so the file is read at most once per manager.
         */
        final AtomicBoolean loading = new AtomicBoolean(false);

        /**
         * Becomes true when loadFromFile finishes, whether or not it succeeded; until then, writes
         * request a load instead of scheduling a save.
         */
        final AtomicBoolean loaded = new AtomicBoolean(false);

        /**
         * ttl and capacity come from RuleSlotConfig for this slot and are pushed into the memory
         * store in the constructor.
         */
        final long ttl;

        final int capacity;


        public SlotDataManager(@NonNull String slotKey,
                               @NonNull String parentPath,
                               @NonNull RuleScheduler scheduler,
                               @NonNull String encodedSlotKey) {
            this.slotKey = slotKey;
            this.scheduler = scheduler;
            // All per-slot settings are looked up by the raw slot id, not the encoded one.
            this.priority = RuleSlotConfig.getPriority(slotKey);
            int flushBytes = RuleSlotConfig.getFlushBytes(slotKey);
            this.capacity = RuleSlotConfig.getCapacity(slotKey);
            this.ttl = RuleSlotConfig.getTtl(slotKey);
            this.fileWriter = new DataFileWriter(flushBytes);
            this.dataStore = createDataStore();
            this.dataStore.setCapacity(capacity);
            this.dataStore.setTtl(ttl);

            this.filePath = parentPath + File.separator + encodedSlotKey;
            // Random per manager, so every save this slot schedules passes the same request id to
            // the scheduler.
            this.requestId = UUID.randomUUID().toString();
        }

        private void loadFromFile() {
            try {
                String content = FileUtils.readFile(filePath, "utf-8");
                if (StringUtils.isNotEmpty(content)) {
                    // Items added to the store before this load ran are kept, and the file
                    // contents are merged in with addAll.
                    List<T> dataList = JSON.parseObject(content, new TypeReference<List<T>>() {
                    }.getType());
                    if (dataList != null) {
                        dataStore.addAll(dataList);
                    }
                    RunLog.d("rule_data_provider", "slot: " + slotKey + ", loadData success, data count: " + (dataList == null ? 0 : dataList.size()));
                }
                // Marks the load complete, then writes only if the merge left the store dirty or
                // stale; this is the save that covers writes made while the load was pending.
                loaded.set(true);
                saveIfDirty(false);
            } catch (Throwable e) {
                RunLog.w("rule_data_provider", "slot: " + slotKey + ", loadData error", e);
                // A file that cannot be read or parsed is deleted and the slot still counts as
                // loaded, so later writes schedule saves as usual.
                FileUtils.deleteFile(filePath);
                loaded.set(true);
            }
        }

        @NonNull
        public RuleMemoryStore<T> createDataStore() {
            return new RuleMemoryStore<>();
        }

        /**
         * 加载指定 slotKey 的历史数据（线程安全）。
         */
        public void scheduleLoad() {
            if (loading.compareAndSet(false, true)) {
                // compareAndSet lets exactly one caller post the load; concurrent and later calls
                // do nothing.
                ThreadManager.post(1, () -> loadFromFile());
            }
        }

        public void saveToFile() {
            if (StringUtils.isEmpty(filePath)) {
                RunLog.w("rule_data_provider", "saveToFile failed, filePath is null or empty for slot: " + slotKey);
                return;
            }

            // Serialization happens when the task runs, so it writes the store's contents at that
            // moment, not at the time saveToFile was called.
            ThreadManager.post(1, () -> {
                if (StringUtils.isEmpty(filePath)) {
                    RunLog.w("rule_data_provider", "saveToFile in Runnable failed, filePath is null or empty for slot: " + slotKey);
                    return;
                }
                // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                // rather than as $ref references.
                String content = JSON.toJSONString(dataStore.getAll(), SerializerFeature.DisableCircularReferenceDetect);
                fileWriter.write(new File(filePath), content);
            });
        }


        /**
         * 批量添加数据并通过调度器触发一次持久化。
         *
         * @param dataList 待添加的数据列表
         */
        public void addBatch(@NonNull List<T> dataList) {
            if (dataList == null || dataList.isEmpty()) {
                return;
            }

            // Data reaches memory at once, so queries see it even before the file load completes.
            dataStore.addAll(dataList);

            // Before the first load finishes, no save is scheduled here; the load's own
            // saveIfDirty call persists these items.
            if (!loaded.get()) {
                scheduleLoad();
                return;
            }

            // force is true, so the file is rewritten even if the store does not report itself
            // dirty.
            scheduler.schedule(requestId, priority, () -> saveIfDirty(true));
        }

        /**
         * 根据查询条件返回匹配的数据集合。
         *
         * @param query 查询对象（包含过滤器）
         * @return 可遍历的结果集合
         */
        public Iterable<T> query(@NonNull RuleQuery<? extends RuleBasicDataModel> query) {
            return dataStore.query((RuleQuery<T>) query);
        }

        /**
         * 若存在脏数据或强制写入，则对数据进行持久化。
         *
         * @param force 是否强制写入
         */
        public void saveIfDirty(boolean force) {
            // With force false, as in the post-load call, a write happens only when the store
            // reports dirty or stale state.
            boolean isDirty = dataStore.isDirty() || dataStore.isStale();
            if (isDirty || force) {
                saveToFile();
            }
        }

        public void add(@NonNull T data) {
            dataStore.add(data);

            if (!loaded.get()) {
                // The pending load merges the file first and then saves the store.
                scheduleLoad();
                return;
            }

            scheduler.schedule(requestId, priority, () -> saveIfDirty(true));
        }

        public int count(@NonNull RuleQuery<? extends RuleBasicDataModel> query) {
            int count = 0;
            Iterable<T> iterable = query(query);
            // Counts by walking the whole query result, so cost grows with the number of matching
            // items.
            for (T ignored : iterable) {
                count++;
            }
            return count;
        }
    }
}
