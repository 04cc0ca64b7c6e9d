/*
 * Keeps one process-wide copy of the CMS text config, image config and version string, loaded once
 * from a local cache store on a background thread when the instance is first requested. Getters
 * and updateConfig wait on loadLock until that load sets loaded, then read the parsed objects.
 * updateConfig overlays new JSON onto the current objects, reparses them, and saves the merged
 * strings on a separate writer thread, with store writes serialized by writeLock.
 */
package app.config.dynamic;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.config.entity.ConfigDynamicCMSImage;
import com.evterix.config.entity.ConfigDynamicCMSText;
import com.evterix.config.proto.CMSConfigProto;
import com.belralor.booking.app.DiDaApplicationLike;

import configstore.CmsConfigStore;
import app.util2.JsonUtils;

import java.util.Iterator;

import org.json.JSONObject;

@Instrumented
public class CmsConfigManager {
    public static final String TAG = "DynamicConfigCMS";

    public CmsConfigStore cacheStore;
    /**
     * Set true only by loadFromCache while holding loadLock; getters read it without the lock as a
     * fast path once it is true.
     */
    public boolean loaded;
    public final Object loadLock = new Object();
    public final Object writeLock = new Object();
    public ConfigDynamicCMSText textConfig;
    public ConfigDynamicCMSImage imageConfig;
    /**
     * Stays "0" until the load finishes, and a cache miss also sets "0".
     */
    public String configVersion = "0";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    public static class CmsInstanceHolder{
        public static CmsConfigManager instance = new CmsConfigManager();
    }

    public static CmsConfigManager getInstance(){
        return CmsInstanceHolder.instance;
    }

    private CmsConfigManager(){
        // Uses whatever the static context holds at the first getInstance call.
        this.cacheStore = new CmsConfigStore(DiDaApplicationLike.context);
        startLoading();
    }

    private void startLoading() {
        // Cleared under the lock before the loader starts, so waiters block until this load
        // completes.
        synchronized (loadLock) {
            loaded = false;
        }
        new Thread("cms-config-fetch") {
            @Override
            public void run() {
                loadFromCache();
            }
        }.start();
    }

    private void loadFromCache() {
        synchronized (loadLock) {
            if (loaded) return;
        }
        // The cache read runs outside the lock so the disk access does not hold loadLock.
        CMSConfigProto config = cacheStore.read();
        synchronized (loadLock) {
            try {
                if (config == null) {
                    // With no cached config, the empty strings parse to fresh empty objects.
                    applyConfig("", "", "0");
                } else {
                    applyConfig(config.textType, config.imgType, config.configVersion);
                }
                loaded = true;
            } finally {
                // In a finally block so every thread blocked in awaitLoaded is woken; each one
                // rechecks loaded.
                loadLock.notifyAll();
            }
        }
    }

    // Caller must hold loadLock.
    private void awaitLoaded() {
        // The loop rechecks the flag, so a spurious wakeup does not return early.
        while (!loaded) {
            try {
                loadLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    public void updateConfig(String type, String img, String version) {
        // Waits for the cache load so the merge builds on the cached values and not on the initial
        // nulls.
        if (!loaded) {
            synchronized (loadLock) {
                awaitLoaded();
            }
        }
        // Example: current text {"a":"1","b":"2"} with update {"b":"3"} gives {"a":"1","b":"3"}.
        String textNew = mergeJson(textConfig, type);
        String imgNew = mergeJson(imageConfig, img);
        applyConfig(textNew,imgNew,version);
        // Saves the merged strings, not the raw update, so the next load restores the full
        // combined state.
        writeAsync(new CMSConfigProto.Builder()
                .setTextType(textNew)
                .setImgType(imgNew)
                .setConfigVersion(version)
                .build());
    }

    private void applyConfig(String type, String img, String version) {
        long startTime = System.currentTimeMillis();

        // A new parser for each call; it only wraps the shared Gson from JsonUtils.
        ConfigParser parser = new GsonConfigParser();
        textConfig = parser.parseCmsText(type);
        imageConfig = parser.parseCmsImage(img);
        configVersion = version;
        String costMessage = "parse cost time = " + (System.currentTimeMillis() - startTime) + " ms";
    }

    private void writeAsync(final CMSConfigProto config) {
        // Each save runs on its own thread; writeLock keeps two writes from overlapping.
        new Thread("cms-config-write") {
            @Override
            public void run() {
                saveConfig(config);
            }
        }.start();
    }

    private void saveConfig(CMSConfigProto config) {
        synchronized (writeLock) {
            cacheStore.write(config);
        }
    }

    // Overlays the keys of the update onto the JSON of the current config; an empty update keeps the current one.
    private String mergeJson(Object base, String other) {
        // An empty or "{}" update serializes the current object unchanged.
        if (TextUtils.isEmpty(other) || "{}".equals(other.trim())) {
            return JsonUtils.toJson(base);
        } else if (base != null) {
            String baseStr = JsonUtils.toJson(base);
            try {
                JSONObject o1 = new JSONObject(baseStr);
                JSONObject o2 = new JSONObject(other);
                Iterator<String> keys = o2.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    o1.put(k, o2.get(k));
                }
                return o1.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If either string fails to parse as a JSON object, the update is dropped and the
            // current JSON is kept.
            return baseStr;
        }
        // With no current object, the update string is used as given.
        return other;
    }

    public ConfigDynamicCMSText getTextConfig() {
        // Once loaded is true, the getter returns without taking the lock.
        if (loaded) return textConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return textConfig;
        }
    }

    public ConfigDynamicCMSImage getImageConfig() {
        if (loaded) return imageConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return imageConfig;
        }
    }

    public String getVersion() {
        if (loaded) return configVersion;
        synchronized (loadLock) {
            awaitLoaded();
            return configVersion;
        }
    }
}
