package com.tencent.navix.ui.api.config;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Which parts of the default navigation panel are shown.
 */
public class UIComponentConfig {
    public final Map<UIComponent, Boolean> visibility = new EnumMap<>(UIComponent.class);

    public boolean isVisible(UIComponent component) {
        Boolean visible = visibility.get(component);
        return visible == null || visible;
    }

    public static Builder builder() {
        return new Builder();
    }

    public enum UIComponent {
        BOTTOM_PANEL_VIEW, CONTINUE_VIEW, ENLARGE_INFO_VIEW, EXIT_VIEW, GUIDE_LANE_VIEW, INFO_VIEW,
        MAP_TRAFFIC_SWITCH_VIEW, PREVIEW_SWITCH_VIEW, REROUTE_SWITCH_VIEW, ROAD_LIMIT_VIEW, ROAD_TYPE_SWITCH_VIEW,
        ROUTE_EXPLAIN_VIEW, SERVICE_AREA_VIEW, SETTING_VIEW, SPEED_VIEW_VIEW, TOAST_TIPS_VIEW, TRAFFIC_BAR_VIEW,
        TTS_MUTE_SWITCH_VIEW, ZOOM_CONTROLLER_VIEW
    }

    public static class Builder {

        private final UIComponentConfig config = new UIComponentConfig();

        public Builder setComponentVisibility(UIComponent component, boolean visible) {
            config.visibility.put(component, visible);
            return this;
        }

        public Builder setAllComponentVisibility(boolean visible) {
            for (UIComponent component : UIComponent.values()) {
                config.visibility.put(component, visible);
            }
            return this;
        }

        public UIComponentConfig build() {
            return config;
        }
    }
}
