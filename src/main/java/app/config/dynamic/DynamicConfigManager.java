/*
 * Holds the process-wide app config, split into dynamic, text, image, url, harley and common
 * sections plus name, city and type strings. It is loaded from a ConfigStore on a background
 * thread when the instance is first requested. Getters wait on loadLock until that load completes.
 * Under loadLock, updateConfig reapplies only when the type changes or force is set. It then
 * overlays each section's update JSON onto the current value, reparses all sections, and saves the
 * merged strings on a writer thread. That thread skips any snapshot that latestConfig has since
 * replaced.
 */
package app.config.dynamic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.config.entity.ConfigDynamicImage;
import com.evterix.config.entity.ConfigDynamicText;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.evterix.config.proto.ConfigProto;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.CommonConfigsEntity;

import configstore.ConfigStore;
import configstore.DefaultConfigStore;
import app.util2.JsonUtils;

import java.util.Iterator;

import org.json.JSONObject;

@Instrumented
public class DynamicConfigManager {

    public static final String TAG = "DynamicConfig";
    
    public ConfigStore store;
    public Context context;
    public boolean loaded;
    public final Object loadLock = new Object();
    public final Object writeLock = new Object();
    /**
     * The newest snapshot passed to writeAsync; it is volatile so writer threads see the latest
     * assignment, and saveConfig compares against it by identity.
     */
    private volatile ConfigProto latestConfig;

    public ConfigDynamicConfig dynamicConfig;
    public ConfigDynamicText textConfig;
    public ConfigDynamicImage imageConfig;
    public ConfigDynamicUrl urlConfig;
    public CommonConfigsEntity commonConfigs;
    public String configCity;
    public String configName;
    public ConfigDynamicHarley harleyConfig;
    /**
     * Stored in the proto as configSign; updateConfig compares against it to decide whether to
     * reapply.
     */
    public String configType;

    public static class ConfigInstanceHolder{
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization makes that happen once.
         */
        public static DynamicConfigManager instance = new DynamicConfigManager();
    }

    public static DynamicConfigManager getInstance(){
        return ConfigInstanceHolder.instance;
    }

    private DynamicConfigManager(){
        this.context = DiDaApplicationLike.context;
        store = new DefaultConfigStore(context);
        startLoading();
    }

    private void startLoading() {
        // Cleared under the lock before the loader starts, so waiters block until this load
        // completes.
        synchronized (loadLock) {
            loaded = false;
        }
        new Thread("config-fetch") {
            @Override
            public void run() {
                loadFromStore();
            }
        }.start();
    }

    private void loadFromStore() {
        synchronized (loadLock) {
            if (loaded) return;
        }
        // The store read runs outside the lock so the disk access does not hold loadLock.
        ConfigProto config = store.get();
        synchronized (loadLock) {
            try {
                if (config == null) {
                    // With nothing stored, every section parses to a fresh empty object, except
                    // commonConfigs, which becomes null.
                    applyConfig("", "", "", "", "", "", "", "", "");
                } else {
                    applyConfig(config.configName, "", config.configCity,
                            config.configO, config.configM, config.configT, config.configI, config.configU, config.configH);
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
        // An interrupt is remembered and the flag is restored only after loading, so the wait loop
        // never runs with the flag already set.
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
     * Clearing the type lets the next updateConfig with any non-empty type reapply without force.
     */
    public void clearConfig(){
        this.configType = "";
        this.configName = "";
    }

    public void updateConfig(String configName,String configType,String city,String commonStr, String dynamicStr,
                             String textStr,String imageStr,String urlStr,String harleyStr,boolean force) {
        // Waits for the store load so the merge builds on the stored values and not on the initial
        // nulls.
        if (!loaded) {
            synchronized (loadLock) {
                awaitLoaded();
            }
        }
        // Compare, merge, apply and snapshot all run under loadLock, so two concurrent updates
        // cannot interleave their fields.
        synchronized (loadLock) {
        // Example: current type "a", incoming "a" with force false means nothing happens and all
        // incoming strings are ignored; incoming "b" reapplies.
        if (!TextUtils.equals(configType, this.configType) || force) {
            // commonConfigs may be null, in which case mergeJson returns commonStr as given.
            String common = mergeJson(commonConfigs, commonStr);
            String dynamic = mergeJson(dynamicConfig, dynamicStr);
            String text = mergeJson(textConfig, textStr);
            String image = mergeJson(imageConfig, imageStr);
            String url = mergeJson(urlConfig, urlStr);
            String harley = mergeJson(harleyConfig, harleyStr);
            applyConfig(configName,configType,city,common,dynamic,text, image,url,harley);
            // The setter mapping must mirror the field order that loadFromStore reads back.
            writeAsync(new ConfigProto.Builder()
                    .setConfigName(configName)
                    .setConfigCity(city)
                    .setConfigSign(configType)
                    .setConfigM(dynamic)
                    .setConfigT(text)
                    .setConfigI(image)
                    .setConfigU(url)
                    .setConfigH(harley)
                    .setConfigO(common)
                    .build());
        }
        }
    }

    public boolean isSameCity(String configCity) {
        // Returns false whenever the stored city is empty, even if the argument is empty too.
        return  TextUtils.equals(configCity, this.configCity) && !TextUtils.isEmpty(this.configCity);
    }

    private void applyConfig(String name,String type,String city,String commonStr, String dynamicStr,
                             String textStr,String imageStr,String urlStr,String harleyStr) {
        long startTime = System.currentTimeMillis();
        this.configName = name;
        this.configType = type;
        this.configCity = city;
        ConfigParser parser = new GsonConfigParser();
        dynamicConfig = parser.parseConfig(dynamicStr);
        textConfig = parser.parseText(textStr);
        imageConfig = parser.parseImage(imageStr);
        urlConfig = parser.parseUrl(urlStr);
        harleyConfig = parser.parseHarley(harleyStr);
        // This may be null, because parseCommonConfigs returns null for empty, "{}" or unparseable
        // input.
        commonConfigs = parser.parseCommonConfigs(commonStr);
        String costMessage = "parse cost time = " + (System.currentTimeMillis() - startTime) + " ms";
    }

    private void writeAsync(final ConfigProto config) {
        // Assigned before the thread starts, so an older writer still waiting for writeLock sees a
        // newer snapshot and skips its save.
        latestConfig = config;
        new Thread("config-write") {
            @Override
            public void run() {
                saveConfig(config);
            }
        }.start();
    }

    private void saveConfig(ConfigProto config) {
        synchronized (writeLock) {
            // Example: updates A then B in quick succession; if A's thread gets the lock after B's
            // snapshot was assigned, A returns and only B is stored.
            if (config != latestConfig) {
                return;
            }
            store.put(config);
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

    public ConfigDynamicConfig getDynamicConfig() {
        // Once loaded is true, the getter returns without taking the lock.
        if (loaded) return dynamicConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return dynamicConfig;
        }
    }

    public ConfigDynamicText getTextConfig() {
        if (loaded) return textConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return textConfig;
        }
    }

    public ConfigDynamicImage getImageConfig() {
        if (loaded) return imageConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return imageConfig;
        }
    }

    public ConfigDynamicUrl getUrlConfig() {
        if (loaded) return urlConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return urlConfig;
        }
    }

    public ConfigDynamicHarley getHarleyConfig() {
        if (loaded) return harleyConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return harleyConfig;
        }
    }

    public String getConfigCity() {
        if (loaded) return configCity;
        synchronized (loadLock) {
            awaitLoaded();
            return configCity;
        }
    }

    public String getConfigName() {
        if (loaded) return configName;
        synchronized (loadLock) {
            awaitLoaded();
            return configName;
        }
    }

    /**
     * Can be null when the common section was empty, "{}" or failed to parse.
     */
    @Nullable
    public CommonConfigsEntity getCommonConfigs() {
        if (loaded) return commonConfigs;
        synchronized (loadLock) {
            awaitLoaded();
            return commonConfigs;
        }
    }

    public String getConfigType() {
        if (loaded) return configType;
        synchronized (loadLock) {
            awaitLoaded();
            return configType;
        }
    }
}
