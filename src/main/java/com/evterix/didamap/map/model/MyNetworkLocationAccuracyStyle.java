package com.evterix.didamap.map.model;

/**
 * Look of the accuracy circle drawn around a network (non-GPS) location fix; drawn only when
 * enabled.
 */
public class MyNetworkLocationAccuracyStyle {

    private boolean enable;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private int zIndex;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
