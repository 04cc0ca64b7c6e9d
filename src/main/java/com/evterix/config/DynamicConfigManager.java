/*
 * Holds the main app configuration as a lazily created singleton: the config, text, image, URL,
 * Harley and common sections, plus the config's name, sign and city. Construction starts a thread
 * that reads the local ConfigStore and parses it, and getters block on loadLock until that
 * finishes. updateConfigs skips an update whose sign matches the current one unless forced.
 * Otherwise it merges each incoming JSON section over the current one, re-parses everything and
 * sends the merged proto to a write thread. latestProto lets only the newest proto reach the
 * store.
 */
package com.evterix.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.config.entity.ConfigDynamicHarley;
import com.evterix.config.entity.ConfigDynamicImage;
import com.evterix.config.entity.ConfigDynamicText;
import com.evterix.config.entity.ConfigDynamicUrl;
import com.evterix.config.proto.ConfigProto;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.tortelix.imservice.util.GsonUtil;

import configstore.ConfigStore;
import configstore.DefaultConfigStore;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 动态获取配置
 *
 */
public class DynamicConfigManager {

    public static final String configTag = "DynamicConfig";

    public final Object loadLock = new Object();

    public final Object writeLock = new Object();

    /**
     * The last proto handed to a write thread; it is volatile because the updating thread sets it
     * while write threads compare against it.
     */
    private volatile ConfigProto latestProto;

    /**
     * Written under loadLock, but the getters also read it without the lock as a fast path.
     */
    public boolean loaded;

    public ConfigDynamicConfig config;

    public ConfigDynamicHarley harleyConfig;

    /** The Harley config text last parsed: the base the next update merges into (the object's own JSON form is not it). */
    public String harleyConfigText;

    public ConfigDynamicImage imageConfig;

    public ConfigDynamicText textConfig;

    public ConfigDynamicUrl urlConfig;

    public CommonConfigsEntity commonConfig;

    /**
     * Identity of the current config; updateConfigs treats an equal sign as nothing new unless
     * forced.
     */
    public String configSign;

    public String configName;

    public String configCity;

    public Context context;

    public ConfigStore configStore;

    /**
     * Holder idiom: the singleton and its fetch thread are created on the first getInstance call.
     */
    public static class ConfigHolder {
        public static DynamicConfigManager instance = new DynamicConfigManager();
    }

    public static DynamicConfigManager getInstance() {
        return ConfigHolder.instance;
    }

    public DynamicConfigManager() {
        context = DiDaApplicationLike.context;
        configStore = new DefaultConfigStore(context);
        startFetchThread();
    }


    /**
     * The caller must hold loadLock for wait(). An interrupt is remembered and restored only after
     * loaded becomes true.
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
     * True only when city is non-empty and equals configCity; for example, two empty strings give
     * false.
     */
    public boolean isSameCity(String city) {

        return TextUtils.equals(configCity, city) && !TextUtils.isEmpty(city);

    }

    /**
     * With the sign cleared, the next updateConfigs is applied for any sign other than an empty
     * string.
     */
    public void clearConfigIdentity() {
        configSign = "";
        configName = "";
    }

    /**
     * Null when the stored or merged common section was empty, "{}" or unreadable.
     */
    @Nullable
    public CommonConfigsEntity getCommonConfig() {
        if (loaded) return commonConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return commonConfig;
        }
    }

    public ConfigDynamicConfig getConfig() {
        if (loaded) return config;
        synchronized (loadLock) {
            awaitLoaded();
            return config;
        }
    }

    public String getCity() {
        if (loaded) return configCity;
        synchronized (loadLock) {
            awaitLoaded();
            return configCity;
        }
    }

    public ConfigDynamicHarley getHarleyConfig() {
        if (loaded) return harleyConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return harleyConfig;
        }
    }

    public ConfigDynamicImage getImageConfig() {
        if (loaded) return imageConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return imageConfig;
        }
    }

    public String getConfigName() {
        if (loaded) return configName;
        synchronized (loadLock) {
            awaitLoaded();
            return configName;
        }
    }

    public String getConfigSign() {
        if (loaded) return configSign;
        synchronized (loadLock) {
            awaitLoaded();
            return configSign;
        }
    }

    public ConfigDynamicText getTextConfig() {
        if (loaded) return textConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return textConfig;
        }
    }

    public ConfigDynamicUrl getUrlConfig() {
        if (loaded) return urlConfig;
        synchronized (loadLock) {
            awaitLoaded();
            return urlConfig;
        }
    }

    /**
     * configSign is loaded as an empty string, so the first updateConfigs after a load compares
     * its sign against "". With no stored proto, every section parses from an empty string.
     */
    public final void loadLocalConfigs() {
        synchronized (loadLock) {
            if (loaded) {
                return;
            }
        }
        ConfigProto proto = configStore.get();
        synchronized (loadLock) {
            try {
                if (proto == null) {
                    parseConfigs("", "", "", "", "", "", "", "", "");
                } else {
                    parseConfigs(proto.configName, "", proto.configCity, proto.configO, proto.configM, proto.configT, proto.configI, proto.configU, proto.configH);
                }
                loaded = true;
            } finally {
                loadLock.notifyAll();
            }
        }
    }

    /**
     * Waits for the local load so the merges below start from loaded values. forceUpdate applies
     * an update even when its sign equals the current one.
     */
    public void updateConfigs(String configName, String configSign, String configCity, String configO, String configM, String configT, String configI, String configU, String configH, boolean forceUpdate) {
        if (!loaded) {
            synchronized (loadLock) {
                awaitLoaded();
            }
        }
        synchronized (loadLock) {
        if (TextUtils.equals(configSign, this.configSign) && !forceUpdate) {
            return;
        }
        // commonConfig may be null; in that case a non-empty configO is kept exactly as sent.
        String configONew = mergeConfigJson(this.commonConfig, configO);
        String configMNew = mergeConfigJson(config, configM);
        String configTNew = mergeConfigJson(textConfig, configT);
        String configINew = mergeConfigJson(imageConfig, configI);
        String configUNew = mergeConfigJson(urlConfig, configU);
        // The Harley base is harleyConfigText turned into a Map, so the merge works on the layout
        // of the last parsed text.
        String configHNew = mergeConfigJson(GsonUtil.json2Bean(harleyConfigText, java.util.Map.class), configH);
        parseConfigs(configName, configSign, configCity, configONew, configMNew, configTNew, configINew, configUNew, configHNew);
        ConfigProto proto = new ConfigProto.Builder()
                .setConfigName(configName)
                .setConfigSign(configSign)
                .setConfigCity(configCity)
                .setConfigM(configMNew)
                .setConfigT(configTNew)
                .setConfigI(configINew)
                .setConfigU(configUNew)
                .setConfigH(configHNew)
                .setConfigO(configONew)
                .build();
        startWriteThread(proto);
        }
    }

    /**
     * Uses the same shallow top-level merge as CmsConfigManager. Update keys replace stored keys,
     * an empty or "{}" update keeps the stored JSON, and unreadable JSON falls back to the stored
     * JSON.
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
     * Clears loaded first, because loadLocalConfigs returns early while it is true and the getters
     * must wait for this load.
     */
    public final void startFetchThread() {
        synchronized (loadLock) {
            loaded = false;
        }
        new Thread("config-fetch") {
            @Override
            public void run() {
                loadLocalConfigs();
            }
        }.start();
    }

    /**
     * harleyConfigText keeps configH as given, as the base for the next Harley merge. commonConfig
     * may end up null, unlike the other sections.
     */
    public final void parseConfigs(String configName, String configSign, String configCity, String configO, String configM, String configT, String configI, String configU, String configH) {
        long start = System.currentTimeMillis();
        this.configName = configName;
        this.configSign = configSign;
        this.configCity = configCity;
        ConfigConverter converter = new DefaultConfigConvertFactory();
        config = converter.parseConfig(configM);
        textConfig = converter.parseText(configT);
        imageConfig = converter.parseImage(configI);
        urlConfig = converter.parseUrl(configU);
        harleyConfig = converter.parseHarley(configH);
        harleyConfigText = configH;
        commonConfig = converter.parseCommonConfigs(configO);
        new StringBuilder().append("parse cost time = ").append(System.currentTimeMillis() - start).append(" ms");
    }

    /**
     * latestProto is set on the calling thread before the write thread starts, so when an older
     * thread takes writeLock, a newer update has already replaced it.
     */
    public final void startWriteThread(final ConfigProto proto) {
        latestProto = proto;
        new Thread("config-write") {
            @Override
            public void run() {
                writeConfigProto(proto);
            }
        }.start();
    }

    public final void writeConfigProto(ConfigProto proto) {
        // writeLock keeps writes from overlapping. Each update has its own thread; a write that is
        // no longer the latest is skipped, so an older config never lands over a newer one.
        synchronized (writeLock) {
            if (proto != latestProto) {
                return;
            }
            configStore.put(proto);
        }
    }

}
