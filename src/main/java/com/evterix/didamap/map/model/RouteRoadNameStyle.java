/*
 * Immutable value holding a text size, a text color and a stroke color. DEFAULT is built from the
 * three constants below.
 */
package com.evterix.didamap.map.model;

/**
 * 规划路线的道路名称样式。
 */
public final class RouteRoadNameStyle {
    public static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * Colors are packed ARGB ints; both defaults use an alpha byte of 0xFF, so they are fully
     * opaque.
     */
    public static final int DEFAULT_TEXT_COLOR = 0xFF1C1F21;
    public static final int DEFAULT_STROKE_COLOR = 0xFFFFFFFF;

    public final static RouteRoadNameStyle DEFAULT =
            new RouteRoadNameStyle(DEFAULT_TEXT_SIZE, DEFAULT_TEXT_COLOR, DEFAULT_STROKE_COLOR);

    public final int textSize;
    public final int textColor;
    public final int strokeColor;

    public RouteRoadNameStyle(int textSize, int textColor, int strokeColor) {
        // A zero or negative size falls back to the default, so new RouteRoadNameStyle(0, c, s)
        // gets textSize 14. Colors are stored as given, with no check.
        this.textSize = textSize <= 0 ? DEFAULT_TEXT_SIZE : textSize;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }
}
