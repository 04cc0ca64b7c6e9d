/*
 * Animates a map marker for a carpool vehicle or the user's own place along a queue of reported
 * positions. The constructor loads directional icons and builds the marker through loadAvatar,
 * either from a fixed drawable or from a snapshot of an avatar view once Glide reports back.
 * addPoint queues positions and, once a marker exists, starts a background thread that walks the
 * queue two points at a time. That thread posts heading and position updates to a Handler, jumping
 * across long segments and interpolating short ones along a straight line in latitude/longitude
 * space.
 */
package app.map.track;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.widget.CircleImageView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import app.im.bridge.ImServiceBridge;
import app.util2.GeoUtils;
import app.util2.IconListUtils;
import app.icon.CarpoolIconLoader;
import app.icon.IconResource;
import map.option.MarkerOptions2;

import java.util.ArrayList;
import java.util.List;

public class CarpoolMarker {
    /**
     * Length of one coarse interpolation step along the segment, in combined latitude/longitude
     * degrees; stepSize turns it into a latitude change.
     */
    public static final double EPSILON = 0.00001D;
    /**
     * Used twice: as a multiplier when deriving the subdivision factor, and as the fixed sleep in
     * milliseconds between drawn positions.
     */
    public static final int STEPS_PER_SEGMENT = 40;
    public static final int FAR_DISTANCE = 1000;

    public boolean running;
    /**
     * Created lazily by addPoint on the looper of the calling thread, so addPoint must run on a
     * looper thread before any movement. The move thread posts heading updates and drawn positions
     * here.
     */
    public Handler handler;
    public IMarker marker;
    public boolean rotationLocked = false;
    public PositionListener listener;
    /**
     * Directional icons spread evenly over 360 degrees. If this list is empty, the marker is
     * rotated instead of having its icon swapped.
     */
    public List<BitmapDescriptor> iconList = new ArrayList<>();
    public String avatarUrl;

    public Fragment fragment;
    public DiDaMapView mapView;
    /**
     * Index 0 is the start and index 1 the end of the segment being animated. The move thread,
     * reset and addPoint lock on this list itself.
     */
    public List<TimedLatLng> points;
    public long durationMillis;
    public boolean useMyPlace;
    public int iconStyle;
    /**
     * A move thread keeps looping only while this field still holds the token it was started with.
     */
    private volatile Object moveToken;

    public CarpoolMarker(Fragment fragment, DiDaMapView mapView, LatLng point, boolean useMyPlace) {
        this(fragment, mapView, point, useMyPlace, null);
    }

    public CarpoolMarker(Fragment fragment, DiDaMapView mapView, LatLng point, boolean useMyPlace, String avatarUrl) {
        this(fragment, mapView, point, useMyPlace, avatarUrl, 5);
    }

    public CarpoolMarker(Fragment fragment, DiDaMapView mapView, LatLng point, boolean useMyPlace, String avatarUrl, int iconStyle) {
        this.fragment = fragment;
        this.mapView = mapView;
        this.useMyPlace = useMyPlace;
        this.iconStyle = iconStyle;

        CarpoolIconLoader loader = new CarpoolIconLoader(DiDaApplicationLike.getCarpoolIconPath(), DiDaApplicationLike.context);
        loader.setFallback(new IconResource(useMyPlace ? IconListUtils.getWhiteIconList() : IconListUtils.getTaxiIconListByLevel(iconStyle)));
        List<BitmapDescriptor> list = (List<BitmapDescriptor>) loader.getIcons(USE_SDK.DD);
        if (null != list) {
            // A null result leaves iconList empty, which makes the move thread fall back to
            // rotating the marker.
            iconList.addAll(list);
        }

        points = new ArrayList<>();
        if (null != point) {
            points.add(new TimedLatLng(point, 0L));
        }
        // A lock tick of 5 gives a budget of 5000 ms per segment.
        durationMillis = ImServiceBridge.instance.getLockTick() * 1000L;
        loadAvatar(avatarUrl);
    }

    /**
     * 开始轨迹平滑移动
     */
    private void startMoveThread() {

        // The fresh token retires any older thread at its next loop check, which comes only after
        // that thread finishes the segment it is animating.
        final Object token = new Object();
        moveToken = token;
        Thread mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // With fewer than two queued points, the loop re-checks at once without sleeping
                // until addPoint supplies a segment end.
                while (isFragmentActive() && moveToken == token) {
                    if (points != null && points.size() > 1) {
                        LatLng prePoint, curPoint;
                        TimedLatLng first;
                        synchronized (points) {
                            // Re-checked under the lock because reset may have cleared the list
                            // since the unlocked size test.
                            if (points.size() <= 1) {
                                continue;
                            }
                            first = points.get(0);
                            prePoint = first.getLatLng();
                            curPoint = points.get(1).getLatLng();
                        }
                        if (marker != null) {
                            try {
                                // Snaps the marker to the segment start from this background
                                // thread. Any exception thrown here is ignored and the segment
                                // still runs.
                                marker.setPosition(prePoint);
                            } catch (Exception e) {

                            }
                        }
                        AsynchronousInstrumentation.handlerPost(handler, new Runnable() {
                            @Override
                            public void run() {
                                if (mapView == null || marker == null || fragment == null || fragment.getContext() == null) {
                                    return;
                                }
                                if (useMyPlace) {
                                    marker.setRotateAngle((float) bearing(prePoint, curPoint));
                                } else {
                                    if (!iconList.isEmpty()) {
                                        marker.setBitmapIcon(iconForAngle(bearing(prePoint, curPoint)).getBitmap(fragment.getContext()));
                                    } else {
                                        marker.setRotateAngle((float) bearing(prePoint, curPoint));
                                    }
                                }
                            }
                        });

                        // 两点间距离差太大时直接跳到新位置
                        float distance = GeoUtils.approxDistanceMeters(prePoint.lng, curPoint.lng, prePoint.lat, curPoint.lat);
                        // Only this branch calls the listener, and only with the end point; the
                        // interpolated steps below never report to it.
                        if (distance > FAR_DISTANCE) {
                            AsynchronousInstrumentation.handlerPost(handler, new Runnable() {
                                @Override
                                public void run() {
                                    if (mapView == null || marker == null) {
                                        return;
                                    }
                                    marker.setPosition(curPoint);
                                    if (listener != null) {
                                        listener.onMove(curPoint);
                                    }
                                }
                            });
                        } else {

                            // 确定行进方向，画点
                            double slope = slope(prePoint, curPoint);
                            // True when heading toward lower latitude. Latitude is the stepped
                            // coordinate, and longitude is solved from the line equation.
                            boolean direction = prePoint.lat > curPoint.lat;
                            double intercept = intercept(slope, prePoint);
                            double xMoveStep = 0;

                            if (direction) {
                                xMoveStep = stepSize(slope);
                            } else {
                                xMoveStep = -1 * stepSize(slope);
                            }

                            // Counts the coarse EPSILON-sized steps, plus one. Equal latitudes
                            // give a zero step and a count of 1, so no positions are drawn for
                            // that segment.
                            int count = 1;
                            for (double txval = prePoint.lat; (txval > curPoint.lat) == direction
                                    && xMoveStep != 0; txval -= xMoveStep) {
                                count++;
                            }

                            // Despite its name, this is used as a subdivision factor: each coarse
                            // step is split into about this many drawn steps of 40 ms each.
                            // Example: 5000 ms and count 11 give 5000 / 440 ≈ 11.4, so about ten
                            // coarse steps become roughly 114 draws, about 4.5 s.
                            double sleepTime = (double) durationMillis / (count * STEPS_PER_SEGMENT);

                            // This happens only when durationMillis is 0; a factor of 1 then draws
                            // each coarse step directly.
                            if (sleepTime == 0)
                                sleepTime = 1;
                            double xStep;
                            for (double txval = prePoint.lat; (txval > curPoint.lat) == direction
                                    && xMoveStep != 0; txval -= xStep) {
                                LatLng drivePoint;

                                if (slope == Double.MAX_VALUE) {
                                    drivePoint = new LatLng(txval, prePoint.lng);
                                } else {
                                    drivePoint = new LatLng(txval,
                                            (txval - intercept) / slope);
                                }
                                xStep = xMoveStep / sleepTime;
                                final LatLng finalDrivePoint = drivePoint;

                                AsynchronousInstrumentation.handlerPost(handler, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mapView == null || marker == null) {
                                            return;
                                        }
                                        marker.setPosition(finalDrivePoint);
                                    }
                                });

                                try {
                                    Thread.sleep(STEPS_PER_SEGMENT);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    // Restores the interrupt flag. Later sleeps in this thread
                                    // then throw at once, so the remaining positions are posted
                                    // without pause.
                                    Thread.currentThread().interrupt();
                                }
                            }
                        }
                        synchronized (points) {
                            // Removes the head only if it is still the segment start just
                            // animated, so a point put in by reset meanwhile is kept.
                            if (!points.isEmpty() && points.get(0) == first) {
                                points.remove(0);
                            }
                        }
                    }
                }
            }
        });

        AsynchronousInstrumentation.threadStart(mThread);
    }

    /**
     * Latitude change per longitude change. Equal longitudes return Double.MAX_VALUE, which
     * stepSize, bearing and the drive loop test as meaning vertical.
     */
    private double slope(LatLng src, LatLng target) {
        if (target.lng == src.lng) {
            return Double.MAX_VALUE;
        }
        return (target.lat - src.lat) / (target.lng - src.lng);
    }

    private double intercept(double m, LatLng src) {
        return src.lat - m * src.lng;
    }

    /**
     * Latitude change for moving EPSILON along a line of slope m. Example: m = 1 gives 0.00001 /
     * √2 ≈ 0.0000071, and m = 0 gives 0.
     */
    private double stepSize(double m) {
        if (m == Double.MAX_VALUE) {
            return EPSILON;
        }
        return Math.abs(EPSILON * m / Math.sqrt(m * m + 1));
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    private boolean isFragmentActive() {
        return running && fragment != null && fragment.isAdded() && !fragment.isDetached();
    }

    public void reset(LatLng point, boolean useMyPlace, String avatarUrl) {
        this.useMyPlace = useMyPlace;
        // Cleared while the queue is rebuilt but set again below, so the old thread is retired by
        // the token swap in startMoveThread.
        running = false;
        synchronized (points) {
            points.clear();
            if (null != point) {
                points.add(new TimedLatLng(point, 0L));
            }
        }
        if (null != marker) {
            marker.remove();
        }
        loadAvatar(avatarUrl);
        // Movement restarts only if a handler exists, which needs an earlier addPoint, and the
        // marker field is non-null.
        if (marker != null && handler != null) {
            running = true;
            startMoveThread();
        }
    }

    public void setRotationLocked(boolean locked) {
        this.rotationLocked = locked;
    }

    private void loadAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        // Without an avatar URL, a fixed drawable is used, the my-place point or the taxi icon for
        // iconStyle, and the marker is added at once if a first point and a context exist.
        if (TextUtils.isEmpty(avatarUrl)) {
            if (points == null || points.size() <= 0) {
                return;
            }
            if (fragment == null || fragment.getContext() == null) {
                return;
            }
            MarkerOptions2 options = new MarkerOptions2()
                    .icon(mapView.getType(), useMyPlace ? BitmapDescriptorFactory.fromResource(R.drawable.public_map_my_place_point)
                            .getBitmap(fragment.getContext()) : BitmapDescriptorFactory.fromResource(IconListUtils.getTaxiIconByLevel(iconStyle)).getBitmap(fragment.getContext()))
                    .zIndex(19)
                    .anchor(0.5f, 0.5f)
                    .position(points.get(0).getLatLng());
            marker = mapView.getDdMap().addMarker(options);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        View carView;
        if (!(inflater instanceof LayoutInflater)) {
            carView = inflater.inflate(R.layout.carpool_map_passenger_view, null);
        } else {
            carView = XMLParseInstrumentation.inflate(inflater, R.layout.carpool_map_passenger_view, null);
        }
        CircleImageView avatar = carView.findViewById(R.id.avatar);
        if (!TextUtils.isEmpty(avatarUrl)) {
            View finalCarView = carView;
            // The marker is created only inside these callbacks, so on this path it exists only
            // after Glide reports back, on success or on failure.
            Glide.with(DiDaApplicationLike.context).load(avatarUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    AsynchronousInstrumentation.handlerPost(new Handler(Looper.getMainLooper()), new Runnable() {
                        @Override
                        public void run() {
                            if (points == null || points.size() <= 0) {
                                return;
                            }
                            if (fragment == null || fragment.getContext() == null) {
                                return;
                            }
                            BitmapDescriptor avatarBitmap = BitmapDescriptorFactory.fromView(finalCarView);
                            MarkerOptions2 options = new MarkerOptions2()
                                    .icon(mapView.getType(), avatarBitmap.getBitmap(fragment.getContext()))
                                    .zIndex(19)
                                    .anchor(0.5f, 0.5f)
                                    .position(points.get(0).getLatLng());
                            marker = mapView.getDdMap().addMarker(options);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    // Posting defers the view snapshot until after Glide, told false below, has
                    // put the drawable into the avatar view.
                    AsynchronousInstrumentation.handlerPost(new Handler(Looper.getMainLooper()), new Runnable() {
                        @Override
                        public void run() {
                            if (points == null || points.size() <= 0) {
                                return;
                            }
                            if (fragment == null || fragment.getContext() == null) {
                                return;
                            }
                            BitmapDescriptor avatarBitmap = BitmapDescriptorFactory.fromView(finalCarView);
                            MarkerOptions2 options = new MarkerOptions2()
                                    .icon(mapView.getType(), avatarBitmap.getBitmap(fragment.getContext()))
                                    .zIndex(19)
                                    .anchor(0.5f, 0.5f)
                                    .position(points.get(0).getLatLng());
                            marker = mapView.getDdMap().addMarker(options);
                        }
                    });
                    return false;
                }
            }).into(avatar);
        } else {
            BitmapDescriptor avatarBitmap = BitmapDescriptorFactory.fromView(carView);
            if (fragment == null || fragment.getContext() == null) {
                return;
            }
            MarkerOptions2 options = new MarkerOptions2()
                    .icon(mapView.getType(), avatarBitmap.getBitmap(fragment.getContext()))
                    .zIndex(19)
                    .anchor(0.5f, 0.5f)
                    .position(points.get(0).getLatLng());
            marker = mapView.getDdMap().addMarker(options);
        }
    }

    /**
     * Example: with 8 icons, -90 is normalized to 270, giving index 270 × 8 / 360 = 6. The min
     * keeps the index below the list size.
     */
    private BitmapDescriptor iconForAngle(double angle) {
        while (angle < 0) {
            angle += 360;
        }
        int idx = Math.min((int) ((angle % 360) * iconList.size() / 360), iconList.size() - 1);
        return iconList.get(idx);
    }

    /**
     * Heading in degrees, 0 toward higher latitude, with east at -90 and west at 90. Equal points
     * give 0, and rotationLocked forces 0.
     */
    private double bearing(LatLng src, LatLng target) {
        if (rotationLocked) {
            return 0;
        }

        double slope = slope(src, target);

        if (slope == Double.MAX_VALUE) {
            if (target.lat >= src.lat) {
                return 0;
            } else {
                return 180;
            }
        }

        // 由斜率换算角度（度）
        float offsetY = 0;

        // Westward movement adds 180 because atan only covers -90 to 90.
        if (target.lng - src.lng < 0) {
            offsetY = 180;
        }

        // Example: slope 1 going north-east gives 45 - 90 = -45, due east (slope 0) gives -90, and
        // due west gives 180 + 0 - 90 = 90.
        return (offsetY + ((Math.atan(slope) / Math.PI) * 180)) - 90;
    }

    public interface PositionListener {
        void onMove(LatLng position);
    }

    public void addPoint(LatLng point) {
        if (handler == null) {
            handler = new Handler();
        }
        synchronized (points) {
            points.add(new TimedLatLng(point, 0L));
        }
        // With no marker yet, for example while Glide is still loading, points only queue up; a
        // later call starts movement.
        if (!running && marker != null) {
            running = true;
            startMoveThread();
        }
    }

    /**
     * Removes and forgets the marker and clears running, so the move thread leaves its loop at the
     * next check. Queued points are kept.
     */
    public void clear() {
        avatarUrl = "";
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        running = false;
    }
}
