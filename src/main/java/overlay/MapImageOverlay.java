package overlay;

import android.graphics.Bitmap;

import com.evterix.didamap.entity.LatLng;

import infowindow.InfoWindowProvider;

/**
 * An image (the driver's car) drawn on the map at a moving position, with an info window and an
 * optional route between two points; the listener hears when it becomes active (shown) and
 * inactive (hidden or cleared).
 */
public class MapImageOverlay {

    public Bitmap icon;
    public LatLng position;
    public int stage;
    public LatLng routeStart;
    public LatLng routeEnd;
    public boolean visible;
    public InfoWindowProvider infoWindowProvider;
    public OverlayListener overlayListener;

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setInfoWindowProvider(InfoWindowProvider provider) {
        this.infoWindowProvider = provider;
    }

    public void setOverlayListener(OverlayListener listener) {
        this.overlayListener = listener;
    }

    /**
     * Moves the image to the position; the first update after hide or clear shows it again.
     */
    public void updatePosition(int stage, LatLng position) {
        this.stage = stage;
        this.position = position;
        if (!visible) {
            visible = true;
            if (overlayListener != null) {
                overlayListener.onActivate();
            }
        }
    }

    public void moveRoute(LatLng start, LatLng end) {
        this.routeStart = start;
        this.routeEnd = end;
    }

    public void hide() {
        if (visible) {
            visible = false;
            if (overlayListener != null) {
                overlayListener.onDeactivate();
            }
        }
    }

    public void clear() {
        hide();
        position = null;
        routeStart = null;
        routeEnd = null;
    }

    public interface OverlayListener {

        void onActivate();

        void onDeactivate();
    }
}
