/*
 * Declares the marker operations that map code calls without touching a map SDK type directly. It
 * covers reading and changing position, icon, alpha, rotation, z-order, title, visibility and drag
 * state, plus removal and opening an info window. getRealMark hands back the SDK object behind the
 * marker.
 */
package com.evterix.didamap.map.model;

import android.graphics.Bitmap;
import android.view.View;

import com.evterix.didamap.entity.LatLng;

import app.map.api.MapMarker;

public interface IMarker {

    Object extraObj();

    float getAlpha();

    String getId();

    LatLng getLatLng();

    LatLng getPosition();

    Object getRealMark();

    float getRotateAngle();

    String getTitle();

    int getZIndex();

    boolean isRemoved();

    boolean isVisible();

    void remove();

    void setAlpha(float alpha);

    void setAnchor(float u, float v);

    void setBitmapIcon(Bitmap icon);

    void setDraggable(boolean draggable);

    void setIcon(int resID);

    void setIcon(View view);

    void setIcon(String resID);

    void setPerspective(boolean perspective);

    void setPosition(LatLng latlng);

    void setRotateAngle(float rotateAngle);

    void setTitle(String title);

    void setToTop();

    void setXZIndex(int zIndex);

    MapMarker showInfoWindow();

}
