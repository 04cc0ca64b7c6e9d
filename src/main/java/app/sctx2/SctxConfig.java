/*
 * Holds the validated settings for the location SDK and turns them into a TLSConfigPreference. The
 * constructor rejects a blank key, accountId or deviceId and an updateInterval below 1; the
 * four-argument form sets debuggable to false. RouteConverter also uses requireNonEmpty to check
 * route ids.
 */
package app.sctx2;

import com.tencent.map.lssupport.bean.TLSConfigPreference;

public final class SctxConfig {
    public final String key;
    public final String accountId;
    public final String deviceId;
    public final int updateInterval;
    public final boolean debuggable;

    public static String requireNonEmpty(String value, String field) {
        // Whitespace-only values count as empty, but the value returned is the original one,
        // without trimming.
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException(field + " is empty");
        }
        return value;
    }

    public SctxConfig(String key, String accountId, String deviceId, int updateInterval) {
        this(key, accountId, deviceId, updateInterval, false);
    }

    public SctxConfig(String key, String accountId, String deviceId, int updateInterval,
                      boolean debuggable) {
        this.debuggable = debuggable;
        this.key = requireNonEmpty(key, "key");
        this.accountId = requireNonEmpty(accountId, "accountId");
        this.deviceId = requireNonEmpty(deviceId, "deviceId");
        if (updateInterval < 1) {
            throw new IllegalArgumentException("Invalid interval or position age");
        }
        this.updateInterval = updateInterval;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Both ids pass through LogFormat.maskId before they go into this log text.
     */
    public String describeAccounts() {
        return " configuredAccount=" + LogFormat.maskId(accountId)
                + " configuredDevice=" + LogFormat.maskId(deviceId);
    }

    /**
     * Creates a new preference on each call from the stored key, ids and debug flag, with all-time
     * location turned off.
     */
    public TLSConfigPreference toTlsPreference() {
        return TLSConfigPreference.create()
                .setKey(key)
                .setAccountId(accountId)
                .setDeviceId(deviceId)
                .setAllTimeLocation(false)
                .setDebuggable(debuggable);
    }
}
