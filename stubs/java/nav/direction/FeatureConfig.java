// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): feature switches; no remote config here, so every switch is off.
package nav.direction;

import java.util.HashMap;
import java.util.Map;

public final class FeatureConfig {
    private static final FeatureConfig INSTANCE = new FeatureConfig();
    private final Map<String, Boolean> values = new HashMap<>();

    private FeatureConfig() {
    }

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        Boolean value = values.get(key);
        return value != null && value;
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }
}
