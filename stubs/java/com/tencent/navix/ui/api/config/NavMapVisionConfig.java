package com.tencent.navix.ui.api.config;

import com.tencent.navix.api.model.NavMode;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Padding of the navigation map and where the car sits on screen per camera mode.
 */
public class NavMapVisionConfig {

    public int paddingLeft;

    public int paddingTop;

    public int paddingRight;

    public int paddingBottom;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
    public final Map<NavMode, float[]> proportions = new EnumMap<>(NavMode.class);

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final NavMapVisionConfig config = new NavMapVisionConfig();

        public Builder setPadding(int left, int top, int right, int bottom) {
            config.paddingLeft = left;
            config.paddingTop = top;
            config.paddingRight = right;
            config.paddingBottom = bottom;
            return this;
        }

        public Builder setProportionOfMode(NavMode mode, float x, float y) {
            config.proportions.put(mode, new float[]{x, y});
            return this;
        }

        public NavMapVisionConfig build() {
            return config;
        }
    }
}
