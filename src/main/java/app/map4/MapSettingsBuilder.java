package app.map4;

/**
 * UI settings of a map view to apply in one go: where the map logo sits (a Tencent logo position
 * code, its scale and margins in pixels) and whether the map can be dragged. The setters return
 * this, so calls chain.
 */
public class MapSettingsBuilder {

    public int logoPosition;
    public float logoScale = 1.0f;
    public int logoMarginTop;
    public int logoMarginLeft;
    public int logoMarginBottom;
    public int logoMarginRight;
    public boolean scrollGesturesEnabled = true;
    public boolean doubleClickEnabled = true;

    public MapSettingsBuilder setLogoConfig(int position, float scale, int marginTop, int marginLeft,
                                            int marginBottom, int marginRight) {
        this.logoPosition = position;
        this.logoScale = scale;
        this.logoMarginTop = marginTop;
        this.logoMarginLeft = marginLeft;
        this.logoMarginBottom = marginBottom;
        this.logoMarginRight = marginRight;
        return this;
    }

    public MapSettingsBuilder configure(int position, float scale, int marginTop, int marginLeft,
                                        int marginBottom, int marginRight) {
        return setLogoConfig(position, scale, marginTop, marginLeft, marginBottom, marginRight);
    }

    public MapSettingsBuilder build(int position, float scale, int marginTop, int marginLeft,
                                    int marginBottom, int marginRight) {
        return setLogoConfig(position, scale, marginTop, marginLeft, marginBottom, marginRight);
    }

    public MapSettingsBuilder enableGestures(boolean enabled) {
        this.scrollGesturesEnabled = enabled;
        return this;
    }

    public MapSettingsBuilder doubleClickEnable(boolean enabled) {
        this.doubleClickEnabled = enabled;
        return this;
    }

    /**
     * Same as setLogoConfig, with the margins in the order top, bottom, left, right.
     */
    public MapSettingsBuilder logo(int position, float scale, int marginTop, int marginBottom, int marginLeft,
                                   int marginRight) {
        return setLogoConfig(position, scale, marginTop, marginLeft, marginBottom, marginRight);
    }
}
