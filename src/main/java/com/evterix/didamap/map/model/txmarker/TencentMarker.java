/*
 * Adapts a Tencent map SDK Marker to IMarker, and most methods forward straight to the wrapped
 * marker. Positions pass through coordinate handling. setPosition converts the caller's point with
 * getGDLatLng before building an SDK LatLng. getPosition returns the raw SDK position tagged
 * TENCENT. getLatLng converts that position through MapManager once and then caches it. Beside the
 * marker the class keeps caller-supplied extra data, a removed flag and an info-window overlay
 * built on first use.
 */
package com.evterix.didamap.map.model.txmarker;

import android.graphics.Bitmap;
import android.view.View;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import manager.MapManager;

import app.map.api.MapMarker;

import app.map4.MarkerOverlay;

public class TencentMarker implements IMarker {

    /**
     * Most methods dereference this without a null check; only showInfoWindow tests it for null.
     */
    Marker marker;
    /**
     * Filled by the first getLatLng call. Nothing in this class resets it, including setPosition.
     */
    LatLng latLng;
    Object extraData;
    /**
     * Created by the first showInfoWindow call, and the same instance is returned by every later
     * call.
     */
    MarkerOverlay tencentInfoWindow;
    /**
     * Set by remove; the installed map SDK cannot tell whether a marker was removed.
     */
    boolean removed;

    public TencentMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public Object extraObj() {
        return extraData;
    }

    @Override
    public float getAlpha() {
        return marker.getAlpha();
    }

    @Override
    public String getId() {
        return marker.getId();
    }

    @Override
    public LatLng getLatLng() {
        if (latLng == null) {
            com.tencent.tencentmap.mapsdk.maps.model.LatLng tencentLatLng = marker.getPosition();
            // Converts through MapManager with TYPE.GAODE and TYPE.BAIDU as the coordinate types.
            // This runs only while the cache is empty.
            latLng = MapManager.getInstance().convertLatLng(tencentLatLng.latitude, tencentLatLng.longitude, TYPE.GAODE, TYPE.BAIDU);
        }
        return latLng;
    }

    @Override
    public LatLng getPosition() {
        com.tencent.tencentmap.mapsdk.maps.model.LatLng tencentLatLng = marker.getPosition();
        // No conversion here: the SDK coordinates are wrapped as they are, in a new object on each
        // call.
        return new LatLng(tencentLatLng.latitude, tencentLatLng.longitude, TYPE.TENCENT);
    }

    @Override
    public Object getRealMark() {
        return marker;
    }

    @Override
    public float getRotateAngle() {
        return marker.getRotation();
    }

    @Override
    public String getTitle() {
        return marker.getTitle();
    }

    @Override
    public int getZIndex() {
        // The cast drops any fractional part of the SDK z-index, so 2.7 becomes 2.
        return (int) marker.getZIndex();
    }

    @Override
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public boolean isVisible() {
        return marker.isVisible();
    }

    @Override
    public void remove() {
        // The flag is set before the SDK call, so isRemoved reports true even if marker.remove
        // throws.
        removed = true;
        marker.remove();
    }

    @Override
    public void setAlpha(float alpha) {
        marker.setAlpha(alpha);
    }

    @Override
    public void setAnchor(float u, float v) {
        marker.setAnchor(u, v);
    }

    @Override
    public void setBitmapIcon(Bitmap icon) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    public void setDraggable(boolean draggable) {
        marker.setDraggable(draggable);
    }

    /**
     * Not declared in IMarker. extraObj returns whatever this last stored.
     */
    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    @Override
    public void setIcon(int resID) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(resID));
    }

    @Override
    public void setPerspective(boolean perspective) {

    }

    @Override
    public void setPosition(LatLng latlng) {
        // The caller's point is converted with getGDLatLng before the SDK LatLng is built. A null
        // argument throws here.
        latlng = latlng.getGDLatLng();
        marker.setPosition(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latlng.lat, latlng.lng));
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        marker.setRotation(rotateAngle);
    }

    @Override
    public void setTitle(String title) {
        marker.setTitle(title);
    }

    @Override
    public void setToTop() {

    }

    @Override
    public void setXZIndex(int zIndex) {
        marker.setZIndex(zIndex);
    }

    @Override
    public MapMarker showInfoWindow() {
        // With no wrapped marker, nothing is shown and no overlay is created.
        if (marker == null) {
            return null;
        }
        if (tencentInfoWindow == null) {
            tencentInfoWindow = new MarkerOverlay(marker);
        }
        // The info window is enabled on every call before it is shown.
        marker.setInfoWindowEnable(true);
        marker.showInfoWindow();
        return tencentInfoWindow;
    }

    @Override
    public void setIcon(String resID) {
        marker.setIcon(BitmapDescriptorFactory.fromFile(resID));
    }

    @Override
    public void setIcon(View view) {
        marker.setIcon(BitmapDescriptorFactory.fromView(view));
    }
}
