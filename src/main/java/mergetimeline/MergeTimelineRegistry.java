package mergetimeline;

import java.util.HashMap;
import java.util.Map;

/**
 * Timeline renderers of assistant cards, by subType. A subType without a renderer is shown as
 * rich text.
 */
public final class MergeTimelineRegistry {

    private static final Map<String, MergeTimelineRenderer> RENDERERS = new HashMap<>();

    private MergeTimelineRegistry() {
    }

    public static boolean isSupported(String subType) {
        return getRenderer(subType) != null;
    }

    public static MergeTimelineRenderer getRenderer(String subType) {
        if (subType == null) {
            return null;
        }
        synchronized (RENDERERS) {
            return RENDERERS.get(subType);
        }
    }
}
