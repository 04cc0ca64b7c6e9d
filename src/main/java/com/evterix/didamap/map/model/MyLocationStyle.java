package com.evterix.didamap.map.model;

/**
 * How the map draws the user's own position: whether it is shown, whether the marker turns with
 * the heading, and the marker icon (a drawable id, which wins when nonzero, or an asset path).
 * The four-argument form also carries the location provider type and the accuracy in metres.
 */
public class MyLocationStyle {

    private boolean enable;
    private boolean hasDirect;
    private String assetPath;
    private int resId;
    private int zIndex;
    private int type;
    private int accuracy;

    public MyLocationStyle(boolean enable, boolean hasDirect, String assetPath) {
        this.enable = enable;
        this.hasDirect = hasDirect;
        this.assetPath = assetPath;
    }

    public MyLocationStyle(boolean enable, boolean hasDirect, int type, int accuracy) {
        this.enable = enable;
        this.hasDirect = hasDirect;
        this.type = type;
        this.accuracy = accuracy;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isHasDirect() {
        return hasDirect;
    }

    public void setHasDirect(boolean hasDirect) {
        this.hasDirect = hasDirect;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getType() {
        return type;
    }

    public int getAccuracy() {
        return accuracy;
    }
}
