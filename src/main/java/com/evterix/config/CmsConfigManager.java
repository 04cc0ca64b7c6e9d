/*
 * Keeps the CMS text and image configuration and its version in memory as a lazily created
 * singleton. The singleton is seeded from a local store on a background thread and later merged
 * with server updates. Creating the instance starts the fetch thread, and until that thread sets
 * loaded, the getters block on loadLock. updateConfigs merges each incoming JSON section over the
 * current one, re-parses it and hands the result to a write thread. A sequence number kept under
 * writeLock lets only the newest pending write reach the store.
 */
package com.evterix.config;

import android.text.TextUtils;

import com.evterix.config.entity.ConfigDynamicCMSImage;
import com.evterix.config.entity.ConfigDynamicCMSText;
import com.evterix.config.proto.CMSConfigProto;
import com.belralor.booking.app.DiDaApplicationLike;
import com.tortelix.imservice.util.GsonUtil;

import configstore.CmsConfigStore;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 动态获取CMS配置
 *
 */
public class CmsConfigManager {

    public static final String cmsTag = "DynamicConfigCMS";

    public final Object loadLock = new Object();

    public final Object writeLock = new Object();

    /**
     * Set only after a load has parsed the stored data; it is volatile so the getters can skip the
     * lock once it is true.
     */
    public volatile boolean loaded;

    public volatile ConfigDynamicCMSText cmsTextConfig;

    public volatile ConfigDynamicCMSImage cmsImageConfig;

    /**
     * "0" is also the version loadLocalConfigs sets when the store holds nothing.
     */
    public volatile String configVersion = "0";

    /**
     * Incremented for each write request and read only while holding writeLock; each write thread
     * compares its own number against it.
     */
    private long writeSeq;

    public CmsConfigStore configStore;

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, so the
     * singleton, and with it the fetch thread, is created only then.
     */
    public static class CmsConfigHolder {
        public static CmsConfigManager instance = new CmsConfigManager();
    }

    public static CmsConfigManager getInstance() {
        return CmsConfigHolder.instance;
    }

    public CmsConfigManager() {
        configStore = new CmsConfigStore(DiDaApplicationLike.context);
        startFetchThread();
    }


    /**
     * The caller must hold loadLock, because wait() needs the monitor; the wait releases it so
     * loadLocalConfigs can finish. An interrupt does not end the wait: it is remembered and
     * restored once loaded is true.
     */
    public final void awaitLoaded() {
        boolean interrupted = false;
        while (!loaded) {
            try {
                loadLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns at once after loading; otherwise it blocks until loadLocalConfigs has run. The text
     * and version getters below work the same way.
     */
    public ConfigDynamicCMSImage getCmsImageConfig() {
        if (loaded) {
            return cmsImageConfig;
        }
        synchronized (loadLock) {
            awaitLoaded();
            return cmsImageConfig;
        }
    }

    public ConfigDynamicCMSText getCmsTextConfig() {
        if (loaded) {
            return cmsTextConfig;
        }
        synchronized (loadLock) {
            awaitLoaded();
            return cmsTextConfig;
        }
    }

    public String getConfigVersion() {
        if (loaded) {
            return configVersion;
        }
        synchronized (loadLock) {
            awaitLoaded();
            return configVersion;
        }
    }

    /**
     * The store is read without holding loadLock, so threads calling the getters can enter and
     * wait rather than block on the monitor during the read. With no stored proto, both sections
     * parse from empty strings into empty entities and the version becomes "0". notifyAll in
     * finally wakes every waiting getter.
     */
    public final void loadLocalConfigs() {
        synchronized (loadLock) {
            if (loaded) {
                return;
            }
        }
        CMSConfigProto proto = configStore.read();
        synchronized (loadLock) {
            try {
                if (proto == null) {
                    parseConfigs("", "", "0");
                } else {
                    parseConfigs(proto.textType, proto.imgType, proto.configVersion);
                }
                loaded = true;
            } finally {
                loadLock.notifyAll();
            }
        }
    }

    /**
     * Blocks until the local load finishes, so the merges start from loaded values. The in-memory
     * config is replaced at once, and the store is written later on another thread.
     */
    public void updateConfigs(String textType, String imgType, String configVersion) {
        synchronized (loadLock) {
            awaitLoaded();
            String textTypeNew = mergeConfigJson(cmsTextConfig, textType);
            String imgTypeNew = mergeConfigJson(cmsImageConfig, imgType);
            parseConfigs(textTypeNew, imgTypeNew, configVersion);
            CMSConfigProto proto = new CMSConfigProto.Builder().setTextType(textTypeNew).setImgType(imgTypeNew).setConfigVersion(configVersion).build();
            startWriteThread(proto);
        }
    }

    /**
     * Shallow merge: each top-level key of the update replaces the same key in the stored object's
     * JSON. Example: stored {"a":1,"b":2} with update {"b":3,"c":4} gives {"a":1,"b":3,"c":4}. An
     * empty or "{}" update keeps the stored JSON. With no stored object, the update is returned as
     * it came. If either side is not a JSON object, the stored JSON is kept.
     */
    public final String mergeConfigJson(Object storedConfig, String updateConfig) {
        if (TextUtils.isEmpty(updateConfig) || "{}".equals(updateConfig.trim())) {
            return GsonUtil.toJson(storedConfig);
        }
        String mergedConfig = updateConfig;
        if (storedConfig != null) {
            String oldConfig = GsonUtil.toJson(storedConfig);
            try {
                JSONObject oldConfigJSON = new JSONObject(oldConfig);
                JSONObject newConfigJSON = new JSONObject(updateConfig);
                Iterator<String> keys = newConfigJSON.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    oldConfigJSON.put(key, newConfigJSON.get(key));
                }
                mergedConfig = oldConfigJSON.toString();
            } catch (Exception e) {
                mergedConfig = oldConfig;
                e.printStackTrace();
            }
        }
        return mergedConfig;
    }

    /**
     * Clears loaded first, because loadLocalConfigs returns early while loaded is true and the
     * getters must wait for this load.
     */
    public final void startFetchThread() {
        synchronized (loadLock) {
            loaded = false;
        }
        new Thread("cms-config-fetch") {
            @Override
            public void run() {
                loadLocalConfigs();
            }
        }.start();
    }

    /**
     * A new converter is made on each call, and empty or unreadable JSON yields an empty entity
     * rather than null.
     */
    public final void parseConfigs(String textType, String imgType, String configVersion) {
        long start = System.currentTimeMillis();
        final ConfigConverter converter = new DefaultConfigConvertFactory();
        cmsTextConfig = converter.parseCmsText(textType);
        cmsImageConfig = converter.parseCmsImage(imgType);
        this.configVersion = configVersion;
        new StringBuilder().append("parse cost time = ").append(System.currentTimeMillis() - start).append(" ms");
    }

    /**
     * The next sequence number is taken before the thread starts. If a later update takes a newer
     * number before this thread gets writeLock, this proto is not written. Example: updates 1 and
     * 2 start threads; if thread 1 gets the lock after number 2 was taken, it skips, and only
     * proto 2 is stored.
     */
    public final void startWriteThread(final CMSConfigProto proto) {
        final long seq;
        synchronized (writeLock) {
            seq = ++writeSeq;
        }
        new Thread("cms-config-write") {
            @Override
            public void run() {
                synchronized (writeLock) {
                    if (seq == writeSeq) {
                        writeProto(proto);
                    }
                }
            }
        }.start();
    }

    public final void writeProto(CMSConfigProto proto) {
        // writeLock keeps writes from overlapping. Each update starts its own thread; a write thread
        // whose proto has been superseded by a newer update skips its write.
        synchronized (writeLock) {
            configStore.write(proto);
        }
    }

}
