/*
 * Supplies the map key constant that TencentSctxManager.buildConfig passes to SctxConfig.
 */
package carpool.snapshot;

public final class TencentKeyProvider {
    public static final String KEY = "YOUR_TENCENT_MAP_KEY";

    public static String getKey() {
        return KEY;
    }
}
