/*
 * Hosts a map inside a FrameLayout. On construction it picks a Tencent presenter for the requested
 * type, or falls back to MapManager's default type and view. It then adds the presenter's view to
 * fill the layout and wraps the presenter in a DDMap for callers. Host lifecycle calls are
 * forwarded one-to-one to the presenter when one exists. Builder collects the type and styles and
 * either returns a new view or inserts one into a parent.
 */
package com.evterix.didamap.map.view;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.evterix.didamap.map.model.MapExtraInfo;
import com.evterix.didamap.map.model.MapStyleType;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.TYPE;

import app.map2.AbstractLocationPresenter;
import app.map4.TencentMapView;
import app.map4.TencentMapView2;

import manager.MapManager;

public class DiDaMapView extends FrameLayout {
    public TYPE mapType;
    public DDMap ddMap;
    public AbstractLocationPresenter mapView = null;

    public DiDaMapView(Context context, TYPE type, MapStyleType mapStyleType, MyLocationStyle myLocationStyle) {
        super(context);
        this.mapType = type;
        initMapView(context, mapStyleType, myLocationStyle);
    }

    /**
     * Uses MapStyleType.NORMAL and no location style.
     */
    public DiDaMapView(Context context, TYPE type) {
        super(context);
        this.mapType = type;
        initMapView(context, MapStyleType.NORMAL, null);
    }

    /**
     * The Tencent presenters always load the custom style from their styleMapView assets, so the
     * extra info changes nothing in the view built here.
     */
    public DiDaMapView(Context context, TYPE type, MapExtraInfo mapExtraInfo) {
        this(context, type);
    }

    public DiDaMapView(Context context) {
        super(context);
        // The type is taken from MapManager before initMapView runs, because initMapView branches
        // on it.
        this.mapType = MapManager.getInstance().getDefaultMapType();
        initMapView(context, MapStyleType.NORMAL, null);
    }

    /**
     * mapType must already be set, since every constructor assigns it first and this method
     * chooses the presenter from it.
     */
    public final void initMapView(Context context, MapStyleType mapStyleType, MyLocationStyle myLocationStyle) {
        if (mapType == TYPE.TENCENT) {
            mapView = new TencentMapView(context, mapStyleType, myLocationStyle);
        } else if (mapType == TYPE.TENCENT_TEXTURE) {
            mapView = new TencentMapView2(context, mapStyleType, myLocationStyle);
        } else {
            // Any other type, including null, is replaced by MapManager's default before the DDMap
            // is built, so ddMap reports the type actually used; this branch does not receive the
            // style or location style arguments.
            mapType = MapManager.getInstance().getDefaultMapType();
            mapView = MapManager.getInstance().createMapView(context);
        }
        View view = mapView.getMapView();

        ddMap = new DDMap(mapView, mapType);

        // -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the map fills
        // this layout.
        addView(view, -1, -1);
    }

    public boolean isReady() {
        // Reads the presenter's scheduled flag; returns false while no presenter exists.
        return mapView != null && mapView.scheduled;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        if (mapView != null) {
            mapView.onCreate(context, savedInstanceState);
        }
    }


    public void onDestroy() {
        // Listeners are cleared through DDMap before the presenter itself is destroyed.
        if (ddMap != null) {
            ddMap.recycle2();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * resume, pause and destroy are plain aliases of the matching on* methods.
     */
    public void resume() {
        onResume();
    }

    public void pause() {
        onPause();
    }

    public void destroy() {
        onDestroy();
    }

    public void saveState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public DDMap getDdMap() {
        return ddMap;
    }

    public View getRealMapView() {
        return mapView != null ? mapView.getMapView() : null;
    }

    public TYPE getType() {
        return mapType;
    }

    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    /**
     * Forwards the two values as the compass offset.
     */
    public void setOverlook(float x2, float y2) {
        if (mapView != null) {
            mapView.setCompassOffset(x2, y2);
        }
    }

    public static class Builder {
        public TYPE mapType;
        public MapStyleType mapStyle;
        public MyLocationStyle locationStyle;

        public Builder(TYPE layer) {
            mapType = layer;
        }

        @UiThread
        public DiDaMapView build(@NonNull Context context) {
            // An Application context is rejected with IllegalArgumentException; buildInto has no
            // such check and uses the parent's context instead.
            if (context instanceof Application) {
                throw new IllegalArgumentException("mContext is application");
            }
            // mapStyle and locationStyle are passed as set, possibly null, unlike the two-argument
            // constructor, which supplies NORMAL.
            return new DiDaMapView(context, mapType, mapStyle, locationStyle);
        }

        @UiThread
        public DiDaMapView buildInto(@NonNull ViewGroup context, int index) {
            DiDaMapView baseView = new DiDaMapView(context.getContext(), mapType, mapStyle, locationStyle);
            // index follows ViewGroup.addView, where -1 appends the view at the end.
            context.addView(baseView, index);
            return baseView;
        }

        public Builder setMapStyle(MapStyleType mapStyle) {
            this.mapStyle = mapStyle;
            return this;
        }

        public Builder setLocationStyle(MyLocationStyle locationStyle) {
            this.locationStyle = locationStyle;
            return this;
        }
    }
}
