// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): the rule engine's per-slot storage settings;
// the SDK's server config is absent, so every slot gets the same defaults.
package com.elravo.sdk.ruleengine;

public final class RuleSlotConfig {
    private RuleSlotConfig() {
    }

    public static int getPriority(String slotKey) {
        return 0;
    }

    /** Bytes written per flush. */
    public static int getFlushBytes(String slotKey) {
        return 8 * 1024;
    }

    /** Most records kept per slot. */
    public static int getCapacity(String slotKey) {
        return 200;
    }

    /** How long a record is kept, in milliseconds (one day). */
    public static long getTtl(String slotKey) {
        return 24 * 60 * 60 * 1000L;
    }
}
