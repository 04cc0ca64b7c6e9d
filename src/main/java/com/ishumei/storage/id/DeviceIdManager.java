/*
 * Holds the process's device identifier and looks it up from several IdSource stores. initSources
 * creates the primary, backup and fallback sources, and until it runs getServerId falls back to
 * readRawDeviceId. Once a non-empty id is set or read from the fallback or backup source, serverId
 * caches it and later calls return it directly. setServerId updates the cache and the fallback
 * store and can notify the registered callback.
 */
package com.ishumei.storage.id;

import android.text.TextUtils;

import com.ishumei.device.id.source.IdSource;
import com.ishumei.dfp.SMSDK;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ishumei.util.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceIdManager {
    public static DeviceIdManager instance = null;
    public String serverId = null;

    public static String LOG_TAG = "Smlog";
    public IdSource extraId;
    public IdSource placeholderId;

    public IdSource primarySource;
    public IdSource reserveSource;
    public IdSource backupSource;
    public IdSource fallbackSource;

    public final void initSources(String dfpPrefsName) {
        try {
            primarySource = new KeyedIdSource(dfpPrefsName);
            backupSource = new CounterIdSource();
            fallbackSource = new EmptyIdSource();
        } catch (Exception e) {
            StringDecoder.decode("ac92969bb29e919e989a8ddf9691968bdf999e96939a9bc5dfda8c");
        }
    }

    /**
     * Order is primary, then fallback, then backup. The first non-empty readId wins, and if all
     * are empty the result is the empty string.
     */
    private String pickFirstValidId() {
        List<IdSource> sources = new ArrayList<>();
        if (primarySource != null) sources.add(primarySource);
        if (fallbackSource != null) sources.add(fallbackSource);
        if (backupSource != null) sources.add(backupSource);

        for (IdSource src : sources) {
            if (src != null) {
                String value = src.readId();
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    /**
     * Creates the singleton lazily, checking again under the class lock so two racing threads
     * build only one instance.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    public static String getDeviceId() {
        // Returns empty until SmAntiFraud.option has been set, without creating the singleton.
        if (SmAntiFraud.option == null) {
            return "";
        }
        return DeviceIdManager.getInstance().getServerId();
    }

 
    public static String readRawDeviceId() throws IOException {
        return SMSDK.z2();
    }

 
    /**
     * Empty or null ids are ignored, so this method can never clear a cached id. The callback
     * fires only when useCallback is true and a callback is registered.
     */
    public final synchronized void setServerId(String id, boolean useCallback) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        serverId = id;

        if (fallbackSource != null) {
            fallbackSource.saveId(id);
        }

        if (useCallback && SmAntiFraud.getServerIdCallback() != null) {
            SmAntiFraud.getServerIdCallback().onSuccess(id);
        }
    }

    public final String getStubId() {
        return "";
    }

    public final String getFallbackId() {
        return fallbackSource == null ? "" : fallbackSource.readId();
    }

    public final String getBackupId() {
        return backupSource == null ? "" : backupSource.readId();
    }

    public final String getExtraId() {
        return "";
    }

    public final String getPlaceholderId() {
        return "";
    }

    /**
     * Uses the same precedence as pickFirstValidId: primary, fallback, backup.
     */
    public final String getFirstValidId() {
        List<IdSource> precedence = new ArrayList<>();
        if (primarySource != null) precedence.add(primarySource);
        if (fallbackSource != null) precedence.add(fallbackSource);
        if (backupSource != null) precedence.add(backupSource);

        for (IdSource src : precedence) {
            if (src != null) {
                String val = src.readId();
                if (!TextUtils.isEmpty(val)) {
                    return val;
                }
            }
        }
        return "";
    }

    public final synchronized String getServerId() {
        if (!TextUtils.isEmpty(serverId)) {
            return serverId;
        }

        // Unless both stores exist, the raw id is returned without being cached, and any failure,
        // including IOException, yields the empty string.
        if (fallbackSource == null || backupSource == null) {
            try {
                return DeviceIdManager.readRawDeviceId();
            } catch (Throwable e) {
                return "";
            }
        }

        // Fallback is tried before backup, and the primary source is not consulted here.
        List<IdSource> queryOrder = Arrays.asList(fallbackSource, backupSource);

        for (IdSource source : queryOrder) {
            String result = source.readId();
            if (!TextUtils.isEmpty(result)) {
                serverId = result;
                return result;
            }
        }
        return "";
    }

    public final synchronized String getPrimaryId() {
        if (primarySource == null) {
            return "";
        }

        return primarySource.readId();
    }
}
