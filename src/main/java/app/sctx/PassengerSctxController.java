/*
 * Shows the passenger's view of a ride on the map: a driver label overlay, hidden start and end
 * markers, camera framing that follows the ride status, and a distance and ETA estimate pushed to
 * rideStatusSink. Driver positions come in through onDriverPositionChanged, which stores curLatLng
 * and moves the overlay only while resumed, and onSuspendOverlay and onRestoreOverlay toggle that
 * state. The ETA uses straight-line distance at a fixed 30 km/h. Statuses 1 and 2 frame pickup and
 * driver, status 3 frames end and driver, and status 4 frames pickup and end and clears the
 * overlay.
 */
package app.sctx;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import app.geo.GeoMath;
import app.listener.MapEventListener;
import map.option.MarkerOptions2;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.routeplan.RoutePlanner;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;

import infowindow.InfoWindowProvider;
import overlay.MapImageOverlay;

import java.util.ArrayList;

public class PassengerSctxController extends BaseSctxController implements MapEventListener, InfoWindowProvider, MapImageOverlay.OverlayListener {

    /**
     * The label overlay that marks the driver. It is null when the ride had no current point, or a
     * status above 3, at construction; onDriverPositionChanged then creates it lazily.
     */
    public MapImageOverlay routeOverlay = null;
    /**
     * A fixed speed in km/h used by reportDistanceAndEta; the constructor sets it to 30.
     */
    public final int assumedSpeed;
    /**
     * The last known driver position; it is stored even while suspended so that onRestoreOverlay
     * can apply it later.
     */
    public LatLng curLatLng = null;
    public DiDaMapView mapView;
    public SctxConfig config2;
    public IMarker startMarker, endMarker;
    public RoutePlanner routePlanner;

    public PassengerSctxController(final DiDaMapView diDaMapView, final SctxConfig sctxConfig, SimpleRideInfo simpleRideInfo, Rect rect) {
        super(diDaMapView, sctxConfig, simpleRideInfo, rect, false);
        this.assumedSpeed = 30;
        mapView = diDaMapView;
        config2 = sctxConfig;
        // simpleRideInfo must be non-null and must have a start point, because both are
        // dereferenced below.
        IMapPoint curPoint = simpleRideInfo.curPoint;
        if (curPoint != null) {
            // Status below 3 places the label at the current point, status 3 at the pickup point,
            // and higher statuses get no label here.
            if (simpleRideInfo.status < 3) {
                routeOverlay = diDaMapView.getDdMap().addLabel(simpleRideInfo.curPoint.getLatLng(), 15000, sctxConfig.getSearchRadius());
            } else if (simpleRideInfo.status == 3) {
                routeOverlay = diDaMapView.getDdMap().addLabel(simpleRideInfo.getSingleStartPoint().getLatLng(), 15000, sctxConfig.getSearchRadius());
            }
        }
        if (simpleRideInfo.curPoint != null) {
            curLatLng = simpleRideInfo.curPoint.getLatLng();
        }
        if (routeOverlay != null) {
            routeOverlay.setInfoWindowProvider(this);
            routeOverlay.setOverlayListener(this);
        }

        // Both markers are created hidden, and release removes them; the end marker exists only
        // when the ride has an end point.
        startMarker = diDaMapView.getDdMap().addMarker(new MarkerOptions2().setType(6).setPosition(simpleRideInfo.getSingleStartPoint().getLatLng()).setVisible(false).setIcon(diDaMapView.getType(), sctxConfig.getStartPointIcon()));
        if (simpleRideInfo.getSingleEndPoint() != null) {
            endMarker = diDaMapView.getDdMap().addMarker(new MarkerOptions2().setType(7).setPosition(simpleRideInfo.getSingleEndPoint().getLatLng()).setVisible(false).setIcon(diDaMapView.getType(), sctxConfig.getEndPointIcon()));
        }

    }

    public LatLng getCurLatLng() {
        return curLatLng;
    }

    /**
     * Changes only the ride's flag; the base constructor has already made its tracking decision.
     */
    public void setFocus(boolean isFocus) {
        if (rideInfo == null) {
            return;
        }
        rideInfo.isFocus = isFocus;
    }

    @Override
    public void setDriverIcon(Bitmap bitmap) {
        if (routeOverlay != null) {
            routeOverlay.setIcon(bitmap);
        }
    }

    @Override
    public void onMapPointTap(IMapPoint mapPoint) {

    }

    @Override
    public void onPrepare() {
        super.onPrepare();
    }

    @Override
    public void onRestoreOverlay() {
        resumed = true;

        // The != compares references, so the overlay is moved to curLatLng at stage 0 whenever it
        // is a different LatLng object from the current point's, provided the status is below 4.
        if (curLatLng != null && rideInfo.curPoint != null && curLatLng != rideInfo.curPoint.getLatLng() && rideInfo.status < 4) {
            if (routeOverlay != null) {
                routeOverlay.updatePosition(0, curLatLng);
            }
        }
    }

    @Override
    public boolean isViewValid(DiDaMapView view) {
        return view != null;
    }

    @Override
    public void onMapReady() {
    }

    @Override
    public void onSuspendOverlay() {
        resumed = false;
        if (routeOverlay != null) {
            routeOverlay.hide();
        }
    }

    @Override
    public void onDriverPositionChanged(LatLng latLng, int stage) {
        curLatLng = latLng;
        if (resumed) {

            if (rideInfo.status >= 4) {
                return;
            }

            if (routeOverlay == null) {
                if (rideInfo.status < 3) {
                    routeOverlay = mapView.getDdMap().addLabel(curLatLng, 15000, config2.getSearchRadius());
                } else {
                    routeOverlay = mapView.getDdMap().addLabel(curLatLng, 15000, config2.getSearchRadius());
                }
                routeOverlay.setInfoWindowProvider(this);
                routeOverlay.setOverlayListener(this);
                routeOverlay.updatePosition(stage, latLng);
            } else {
                /** notify driver move */
                routeOverlay.updatePosition(stage, latLng);
            }
        }
    }


    @Override
    public void refreshPosition() {
    }

    @Override
    public void onSpecialDriverLocated(LatLng latLng) {

    }

    @Override
    public void onDriverLocated(LatLng latLng) {

    }

    @Override
    public void onRouteMoved(LatLng start, LatLng end) {
        if (routeOverlay != null) {
            routeOverlay.moveRoute(start, end);
        }
    }

    @Override
    public void onRouteClear() {

    }


    @Override
    public void onStatusChanged(int status) {
        rideInfo.status = status;
        if (status == 1) {
            drawRoute();
        } else if (status == 2) {
            drawRoute();
        } else if (status == 3) {
            drawRoute();
        } else if (status == 4) {
            if (routeOverlay != null) {
                routeOverlay.clear();
            }
        }
    }

    @Override
    public void onRouteRefresh() {

    }

    @Override
    public void onSdkEvent(USE_SDK sdk, int code, String msg) {

    }

    @Override
    public void onDistanceCheck(LatLng position) {
        LatLng dstLatLng = null;
        if (rideInfo.status < 3) {
            dstLatLng = rideInfo.getSingleStartPoint().getLatLng();
        } else if (rideInfo.status == 3 && rideInfo.getSingleEndPoint() != null) {
            dstLatLng = rideInfo.getSingleEndPoint().getLatLng();
        }

        if (dstLatLng != null) {
            reportDistanceAndEta(position, dstLatLng);
        }
    }

    public final void reportDistanceAndEta(LatLng src, LatLng dst) {
        if (src == null || dst == null) {
            return;
        }
        // Without a sink nothing is computed or sent.
        if (rideStatusSink != null) {
            double distance = GeoMath.distance(src.lat, src.lng, dst.lat, dst.lng);
            // ETA in seconds, assuming assumedSpeed km/h
            int eta = (int) Math.ceil((float) (distance * .001 / assumedSpeed * 3600));
            // Example: 5000 m gives 5 / 30 * 3600 = 600 s, and 1234 m gives 148.08, rounded up to
            // 149 s. The value is sent with source DD, not nearby, an empty message and type -1.
            rideStatusSink.onSdkStatus(USE_SDK.DD, (float) distance, eta, false, "", -1);
        }
    }

    @Override
    public void onSdkStatus(USE_SDK sdk, float distance, long duration, boolean isNearby, String msg, long sctpType) {
        if (rideStatusSink != null) {
            rideStatusSink.onSdkStatus(sdk, distance, duration, false, "", sctpType);
        }
    }

    @Override
    public void release() {
        super.release();
        if (routeOverlay != null) {
            routeOverlay.clear();
        }

        try {
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
        } catch (Exception e) {
        }
        rideInfo = null;
        curLatLng = null;
    }

    @Override
    public void onLocation(DDLocation ddLocation) {
    }


    @Override
    public int getHeight() {
        return 60;
    }

    @Override
    public LatLng getPosition() {
        return null;
    }

    @Override
    public View getInfoView(LatLng point, Object extra) {
        View view = null;
        if (mapHost != null) {
            view = mapHost.getInfoView(null, "SMOOTH_EXTRA");
        }
        return view;
    }

    @Override
    public void updateRoute(LatLng pos) {
        LatLng dstLatLng = null;
        if (rideInfo == null) {
            return;
        }
        if (rideInfo.status < 3) {
            dstLatLng = rideInfo.getSingleStartPoint().getLatLng();
        } else if (rideInfo.status == 3 && rideInfo.getSingleEndPoint() != null) {
            dstLatLng = rideInfo.getSingleEndPoint().getLatLng();
        }

        if (dstLatLng != null) {
            // 刷新距离和预计时间
            reportDistanceAndEta(pos, dstLatLng);

            if (rideInfo.status < 3) {
                ArrayList<LatLng> pts = new ArrayList<>();
                pts.add(rideInfo.getSingleStartPoint().getLatLng());
                pts.add(pos);
                mapView.getDdMap().zoomToSpan(pts, true, viewPadding.left, viewPadding.right, viewPadding.top, viewPadding.bottom);
            } else if (rideInfo.status == 3) {
                ArrayList<LatLng> pts = new ArrayList<>();
                if (rideInfo.getSingleEndPoint() != null) {
                    pts.add(rideInfo.getSingleEndPoint().getLatLng());
                }
                pts.add(pos);
                mapView.getDdMap().zoomToSpan(pts, true, viewPadding.left, viewPadding.right, viewPadding.top, viewPadding.bottom);
            } else if (rideInfo.status == 4) {
                if (routePlanner != null) {
                    ArrayList<LatLng> pts = new ArrayList<>();
                    pts.add(rideInfo.getSingleStartPoint().getLatLng());
                    pts.add(dstLatLng);
                    mapView.getDdMap().zoomToSpan(pts, true, viewPadding.left, viewPadding.right, viewPadding.top, viewPadding.bottom);
                }
            }
        }
    }

    @Override
    public void drawRoute() {
        if (rideInfo.status == 1) {
            if (curLatLng != null) {
                ArrayList<LatLng> pts = new ArrayList<>();
                pts.add(rideInfo.getSingleStartPoint().getLatLng());
                pts.add(curLatLng);
                mapView.getDdMap().zoomToSpan(pts, true, viewPadding.left, viewPadding.right, viewPadding.top, viewPadding.bottom);
            } else {
                mapView.getDdMap().moveToLocationWithZoom(rideInfo.getSingleStartPoint().getLatLng(), 100);

            }
        } else if (rideInfo.status == 2) {
            if (curLatLng == null) {
                return;
            }

            ArrayList<LatLng> pts = new ArrayList<>();
            pts.add(rideInfo.getSingleStartPoint().getLatLng());
            pts.add(curLatLng);
            mapView.getDdMap().zoomToSpan(pts, true, viewPadding.left, viewPadding.right, viewPadding.top, viewPadding.bottom);
        } else if (rideInfo.status == 3) {
            if (curLatLng == null) {
                return;
            }
            ArrayList<LatLng> pts = new ArrayList<>();

            if (rideInfo.getSingleEndPoint() != null) {
                pts.add(rideInfo.getSingleEndPoint().getLatLng());
            }
            pts.add(curLatLng);
            mapView.getDdMap().zoomToSpan(pts, true, viewPadding.left, viewPadding.right, viewPadding.top, viewPadding.bottom);
        } else if (rideInfo.status == 4) {
            ArrayList<LatLng> pts = new ArrayList<>();
            pts.add(rideInfo.getSingleStartPoint().getLatLng());
            if (rideInfo.getSingleEndPoint() != null) {
                pts.add(rideInfo.getSingleEndPoint().getLatLng());
            }
            mapView.getDdMap().zoomToSpan(pts, true, viewPadding.left, viewPadding.right, viewPadding.top, viewPadding.bottom);
        }
    }


    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
    }
}
