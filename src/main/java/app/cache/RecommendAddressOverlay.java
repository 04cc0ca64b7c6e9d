/*
 * Shows one info window, holding a shortened address, above the selected recommended-address
 * marker on a map. setMap registers a listener: marker taps go to selectMarker, and map taps
 * either select a marker within offsetY pixels through findMarkerNear or close the window. Callers
 * load per-marker data with clearPoints and putPoint, keyed by marker id. selectMarker then looks
 * up the point and index, and showInfoWindow fills a view that is inflated once and opens the
 * marker's window. updateInfoWindows removes any earlier window, so at most one stays tracked.
 * setMap must run before clicks or showInfoWindow, which use map.
 */
package app.cache;

import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.didamap.util.GeoUtils;
import map.controller.Overlay;
import infowindow.InfoWindowProvider;
import app.map.listener.MapClickListener;
import app.util2.RideMapMarkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class RecommendAddressOverlay {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public final RideMapMarkers markerSource;
    public DDMap map;
    public View contentView;
    public IMarker marker;
    public Overlay infoWindow;
    /**
     * Every info window opened so far that has not yet been removed; updateInfoWindows keeps it to
     * at most one entry.
     */
    public final List<Overlay> infoWindows = new ArrayList<>();
    /**
     * Address data currently shown; showInfoWindow does nothing while it is null.
     */
    public MapPointEntity point;
    /**
     * Index of the selected point as given to putPoint; -1 means none.
     */
    public int selectedIndex = -1;
    /**
     * Both maps are keyed by marker id and filled only through putPoint.
     */
    public final HashMap<String, MapPointEntity> pointsById = new HashMap<>();
    public final HashMap<String, Integer> indexById = new HashMap<>();
    /**
     * Screen-pixel radius used for tap hit testing; at 0 only a tap at the marker's exact position
     * matches.
     */
    public float offsetY;

    public RecommendAddressOverlay(Context context, RideMapMarkers markerSource) {
        this.context = context;
        this.markerSource = markerSource;
    }

    /**
     * Selects the first marker whose distance to the click is not larger than the distance
     * between the marker and the point offsetY pixels below it on screen.
     */
    private boolean findMarkerNear(LatLng clickLatLng) {
        // If a patch handles the call, its Boolean is returned and no marker is examined.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{clickLatLng}, this, changeQuickRedirect, false, 18501, new Class[]{LatLng.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.map == null || this.markerSource == null) {
            return false;
        } else {
            List<IMarker> markers = this.markerSource.getMarkers();
            if (markers == null) {
                return false;
            }
            // The first matching marker wins, so list order decides between markers that overlap.
            for (IMarker marker2 : markers) {
                if (marker2 != null) {
                    LatLng markerLatLng = marker2.getPosition();
                    if (markerLatLng != null) {
                        Point mPoint = this.map.toScreenLocation2(markerLatLng);
                        if (mPoint != null) {
                            // Example: with offsetY 60, a marker at screen (300,500) gives the
                            // point (300,560). Converted back, that point yields the map distance
                            // that 60 pixels covers at this zoom.
                            mPoint.set(mPoint.x, mPoint.y + ((int) this.offsetY));
                            LatLng offsetMarkerLatLng = this.map.fromScreenLocation(mPoint);
                            if (offsetMarkerLatLng != null) {
                                double fullPixel = GeoUtils.distance(markerLatLng.getBDLatLng().getBD(), offsetMarkerLatLng.getBDLatLng().getBD());
                                double clickPixel = GeoUtils.distance(markerLatLng.getBDLatLng().getBD(), clickLatLng.getBDLatLng().getBD());
                                // Both distances come from GeoUtils.distance, so the test is a
                                // circle of radius offsetY pixels around the marker, measured in
                                // map units.
                                if (clickPixel <= fullPixel && clickPixel >= 0.0d) {
                                    selectMarker(marker2);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
    }

    public void setOffsetY(float offsetY2) {
        this.offsetY = offsetY2;
    }

    /**
     * Redraws only when a window is open, reusing the last shown marker so that new point data set
     * by putPoint appears.
     */
    public void refreshInfoWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.infoWindow == null) {
            return;
        }
        showInfoWindow(this.marker);
    }

    private void showInfoWindow(IMarker marker2) {
        if (PatchProxy.proxy(new Object[]{marker2}, this, changeQuickRedirect, false, 18508, new Class[]{IMarker.class}, Void.TYPE).isSupported) {
            return;
        } else if (this.point != null) {
            // The view is inflated once and then reused; later calls only replace its text.
            if (this.contentView == null) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                this.contentView = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.map_recommend_address, null, false) : XMLParseInstrumentation.inflate(inflater, R.layout.map_recommend_address, null, false);
            }
            // The provider is set again on each show and returns the shared view for any position.
            this.map.setOnMapListener(new InfoWindowProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public LatLng getPosition() {
                    return null;
                }

                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public View getInfoWindow(LatLng latLng, Object object) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{latLng, object}, this, changeQuickRedirect, false, 18512, new Class[]{LatLng.class, Object.class}, View.class);
                    if (result.isSupported) {
                        return (View) result.result;
                    }
                    return RecommendAddressOverlay.this.contentView;
                }
            });
            View contentView2 = this.contentView.findViewById(R.id.clContent);
            ViewGroup.LayoutParams layoutParams = contentView2.getLayoutParams();
            if (layoutParams != null) {
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the bubble width follows the text.
                layoutParams.width = -2;
                contentView2.setLayoutParams(layoutParams);
            }
            TextView txtName = (TextView) this.contentView.findViewById(R.id.tvAddress);
            // fromHtml drops markup, so the length checks below count visible characters.
            Spanned address = Html.fromHtml(this.point.getShort_address());
            CharSequence address2 = address;
            int index = address.length();
            // Long addresses are shortened to head and tail; medium ones are wrapped after 11 characters
            try {
                // Example: 30 characters give the first 10, "...", a line break and the last 11
                // (indices 19 to 29). 15 characters give the first 11, a break and the last 4.
                // Addresses of 11 or fewer characters are left as they are.
                if (index > 21) {
                    address2 = address.subSequence(0, 10) + "...\n" + address.subSequence(index - 11, index);
                } else if (index > 11) {
                    address2 = address.subSequence(0, 11) + "\n" + address.subSequence(11, index);
                }
            } catch (Exception e2) {
            }
            txtName.setText(address2);
            // With a null marker only the text changes and no window is opened.
            if (marker2 != null) {
                // The new window is stored first, since updateInfoWindows adds this.infoWindow,
                // not its argument, after removing the older ones.
                updateInfoWindows(this.infoWindow = marker2.showInfoWindow());
                this.marker = marker2;
            }
        }
    }

    public void hideInfoWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The reference and the selection are cleared even when there is no map to remove the
        // window from; a later putPoint with index -1 would still set point.
        if (!(this.infoWindow == null || this.map == null)) {
            this.infoWindow.remove();
        }
        this.infoWindow = null;
        this.selectedIndex = -1;
    }

    public void setMap(DDMap map2) {
        if (PatchProxy.proxy(new Object[]{map2}, this, changeQuickRedirect, false, 18502, new Class[]{DDMap.class}, Void.TYPE).isSupported) {
            return;
        }
        this.map = map2;
        // A map tap that misses every marker closes the open window; a marker tap returns the
        // result of selectMarker.
        map2.addMapStatusListener(new MapClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMapClick(LatLng latLng) {
                if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 18510, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onMapClick(latLng);
                if (!RecommendAddressOverlay.this.findMarkerNear(latLng)) {
                    RecommendAddressOverlay.this.hideInfoWindow();
                }
            }

            @Override
            public boolean onMarkClick(IMarker marker) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{marker}, this, changeQuickRedirect, false, 18511, new Class[]{IMarker.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
                return RecommendAddressOverlay.this.selectMarker(marker);
            }
        });
    }

    private boolean selectMarker(IMarker marker2) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{marker2}, this, changeQuickRedirect, false, 18503, new Class[]{IMarker.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this.markerSource == null || marker2 == null) {
            return false;
        }
        boolean hasMarkerId = false;
        // Selection is refused unless at least one source marker, and the tapped marker itself,
        // have a non-empty id.
        for (IMarker recommendMarker : this.markerSource.getMarkers()) {
            if (recommendMarker != null && !TextUtils.isEmpty(recommendMarker.getId())) {
                hasMarkerId = true;
            }
        }
        if (!hasMarkerId || TextUtils.isEmpty(marker2.getId())) {
            return false;
        }
        // If the id has no entry, the previous point and index stay and are shown again; the
        // method still returns true.
        if (this.pointsById.containsKey(marker2.getId())) {
            this.point = this.pointsById.get(marker2.getId());
        }
        if (!(marker2.getId() == null || !this.indexById.containsKey(marker2.getId()))) {
            this.selectedIndex = this.indexById.get(marker2.getId()).intValue();
        }
        showInfoWindow(marker2);
        return true;
    }

    public void clearPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18504, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // point and selectedIndex are kept, so after reloading, the putPoint call with the same
        // index replaces the shown data.
        this.pointsById.clear();
        this.indexById.clear();
    }

    public void putPoint(IMarker marker2, MapPointEntity data, int index) {
        if (PatchProxy.proxy(new Object[]{marker2, data, new Integer(index)}, this, changeQuickRedirect, false, 18505, new Class[]{IMarker.class, MapPointEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A repeated id overwrites its earlier data and index.
        this.pointsById.put(marker2.getId(), data);
        this.indexById.put(marker2.getId(), Integer.valueOf(index));
        // Example: with selectedIndex 2, putPoint(m, d, 2) makes d the shown point, and
        // refreshInfoWindow then displays it.
        if (this.selectedIndex == index) {
            this.point = data;
        }
    }

    private void updateInfoWindows(Overlay window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 18509, new Class[]{Overlay.class}, Void.TYPE).isSupported) {
            return;
        }
        // Earlier windows are removed from the map before the list is reset.
        for (Overlay window2 : this.infoWindows) {
            if (window2 != null) {
                window2.remove();
            }
        }
        this.infoWindows.clear();
        if (window != null) {
            this.infoWindows.add(this.infoWindow);
        }
    }
}
