/*
 * Animates a car or avatar marker along a queue of map points. addPoint appends points and, once a
 * marker exists, starts a loop that takes the first two queued points as a segment. The loop turns
 * the marker toward that segment, then either jumps to its end or steps along the straight line
 * for about animationDuration, and finally drops the first point. The points list is shared
 * between callers and that loop and is locked on itself, and marker updates are posted to handler.
 * showAvatar creates the marker, possibly later through an image load, and clear or resetTo stop
 * or restart the animation.
 */
package app.taxi.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.util.ThreadManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.util.CarIconUtils;
import com.belralor.booking.widget.CircleImageView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import im.bridge2.IMServiceUtil;
import map.option.MarkerOptions2;
import app.icon.CarpoolIconLoader;
import app.icon.IconResource;

import java.util.ArrayList;
import java.util.List;

public class MovingCarMarker {

    public Fragment fragment;
    public DiDaMapView mapView;
    /**
     * Index 0 is where the current segment starts; the loop removes it once the segment toward
     * index 1 is done.
     */
    public List<TimedPoint> points;
    public IMarker marker;
    /**
     * Heading icons spread evenly around the circle and picked by iconForAngle; when this list is
     * empty, passenger headings fall back to rotating the marker.
     */
    public List<BitmapDescriptor> carIcons = new ArrayList<>();
    /**
     * When true, bearing always returns 0, so the marker keeps its unrotated heading.
     */
    public boolean ignoreAngle = false;
    public int carValue;
    public boolean isDriver;
    /**
     * Target length of one animated segment in milliseconds, the same unit as the frame sleep: the
     * lock tick times 1000.
     */
    public long animationDuration;
    /**
     * Milliseconds slept between animation frames.
     */
    public static final int FRAME_INTERVAL = 40;
    /**
     * Length of one counting step along a segment, in coordinate degrees; stepSize gives its
     * latitude share.
     */
    public static final double STEP_LENGTH = 1e-5;
    /**
     * Segments longer than this many metres, as returned by distanceMeters, are not animated: the
     * marker jumps straight to the end.
     */
    public static final int MAX_JUMP_DISTANCE = 1000;
    /**
     * Keeps the loop alive through isAttached; addPoint starts a new loop only while this is
     * false.
     */
    public boolean animating;
    /**
     * Created by the first addPoint on that thread's Looper; every marker update from the loop is
     * posted here, so startAnimation needs addPoint to have run first.
     */
    public Handler handler;
    public String avatarUrl;
    /**
     * Notified only when a segment is jumped, and receives that segment's end point.
     */
    public PositionCallback callback;

    public void setIgnoreAngle(boolean ignoreAngle){
        this.ignoreAngle = ignoreAngle;
    }

    /**
     * Stops the loop at its next isAttached check and removes the marker from the map; marker
     * still refers to the removed object afterwards.
     */
    public void clear() {
        avatarUrl = "";
        if (marker != null) {
            marker.remove();
        }
        animating = false;
    }

    public interface PositionCallback {
        void onPositionChanged(LatLng point);
    }

    public MovingCarMarker(Fragment fragment, DiDaMapView mapView, LatLng start, boolean isDriver) {
        this(fragment, mapView, start, isDriver, null);
    }

    public MovingCarMarker(Fragment fragment, DiDaMapView mapView, LatLng start, boolean isDriver, String avatarUrl) {
        this(fragment, mapView, start, isDriver, avatarUrl, 5);
    }

    /**
     * carValue picks the colour icon set for passengers, and drivers use white icons. With a null
     * start no point is queued, so showAvatar creates no marker and addPoint cannot start
     * animating.
     */
    public MovingCarMarker(Fragment fragment, DiDaMapView mapView, LatLng start, boolean isDriver, String avatarUrl, int carValue) {
        this.fragment = fragment;
        this.mapView = mapView;
        this.isDriver = isDriver;
        this.carValue = carValue;

        CarpoolIconLoader loader = new CarpoolIconLoader(DiDaApplicationLike.getCarpoolIconPath(), DiDaApplicationLike.context);
        loader.setFallback(new IconResource(isDriver ? CarIconUtils.getWhiteIconIds() : CarIconUtils.getCarColorIconIds(carValue)));
        List<BitmapDescriptor> icons = (List<BitmapDescriptor>) loader.getIcons(USE_SDK.DD);
        if (icons != null) {
            carIcons.addAll(icons);
        }

        points = new ArrayList<>();
        if (start != null) {
            points.add(new TimedPoint(start, 0));
        }

        animationDuration = IMServiceUtil.INSTANCE.getLockTick() * 1000L;
        showAvatar(avatarUrl);
    }

    /**
     * Wraps negative angles into 0–360 and maps the circle onto carIcons by proportion, clamped to
     * the last index. With 8 icons, -90 becomes 270 and picks index 270*8/360 = 6. carIcons must
     * be non-empty, which the caller checks.
     */
    public final BitmapDescriptor iconForAngle(double angle) {
        while (angle < 0) {
            angle += 360;
        }

        int index = Math.min((int) ((angle % 360.0) * carIcons.size() / 360), carIcons.size() - 1);
        return carIcons.get(index);
    }

    /**
     * Returns degrees counterclockwise from north. atan of the degree-space slope is shifted by
     * 180 for westward moves and by -90 in all cases, so due east gives -90, due west 90, and a
     * slope of 1 heading east gives -45. Equal longitudes return 0 northward or for identical
     * points, and 180 southward.
     */
    public final double bearing(LatLng lastPoint, LatLng point) {
        if (ignoreAngle) {
            return 0;
        }
        double slope = slope(lastPoint, point);

        if (slope == Double.MAX_VALUE) {
            if (point.lat >= lastPoint.lat) {
                return 0;
            } else {
                return 180;
            }
        }
        float f = point.lng - lastPoint.lng < 0.0 ? 180.0F : 0.0F;
        return Math.atan(slope) / Math.PI * 180.0D + (double) f - 90.0D;
    }

    /**
     * Latitude where the line through point with this slope meets longitude 0, so points on the
     * segment satisfy lat = slope*lng + intercept.
     */
    public final double intercept(double slope, LatLng point) {
        return point.lat - slope * point.lng;
    }

    public final boolean isAttached() {
        return animating && fragment != null && fragment.isAdded() && !fragment.isDetached();
    }

    /**
     * Double.MAX_VALUE marks a north-south or zero-length segment; bearing, stepSize and the frame
     * loop test for it before using the slope.
     */
    public final double slope(LatLng lastPoint, LatLng point) {
        return point.lng == lastPoint.lng ? Double.MAX_VALUE : (point.lat - lastPoint.lat) / (point.lng - lastPoint.lng);
    }

    /**
     * Latitude change of one STEP_LENGTH move along the line, STEP_LENGTH*|slope|/sqrt(slope²+1).
     * A slope of 1 gives about 7.07e-6, a slope of 0 gives 0, and a vertical segment gives the
     * full step.
     */
    public final double stepSize(double slope) {
        return slope == Double.MAX_VALUE ? STEP_LENGTH : Math.abs(STEP_LENGTH * slope / Math.sqrt(slope * slope + 1.0D));
    }

    /**
     * Places the marker at the first queued point. Without a URL it is a static icon: the location
     * dot for drivers and the colour icon for passengers. With a URL, Glide fills the passenger
     * layout, which is then snapshotted into a bitmap, so marker stays null until the load ends.
     * No marker is made when no point is queued or the fragment has no context, and an existing
     * marker is not removed here.
     */
    public final void showAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        if (TextUtils.isEmpty(avatarUrl)) {
            if (points != null && points.size() > 0 && fragment != null && fragment.getContext() != null) {
                MarkerOptions2 markerOptions = new MarkerOptions2().icon(mapView.getType(),
                        isDriver ? BitmapDescriptorFactory.fromResource(R.drawable.public_map_my_place_point).getBitmap(fragment.getContext()) : BitmapDescriptorFactory.fromResource(CarIconUtils.getCarColorIndex(carValue)).getBitmap(fragment.getContext())).zIndex(19).anchor(0.5F, 0.5F).position(points.get(0).getLatLng());
                marker = mapView.getDdMap().addMarker(markerOptions);
            } else {
                return;
            }
        } else {
            View passengerView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.carpool_map_passenger_view, null);
            CircleImageView avatar = (CircleImageView) passengerView.findViewById(R.id.avatar);
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Both callbacks return false so Glide still delivers its result to avatar. The
                // snapshot is posted to the main looper so that it runs after that delivery and
                // captures the loaded picture; on failure the layout is captured as it stands.
                Glide.with(DiDaApplicationLike.context).load(avatarUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(points!=null&&points.size()>0&&fragment!=null&&fragment.getContext()!=null) {
                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(passengerView);
                                    MarkerOptions2 markerOptions2 = new MarkerOptions2().icon(mapView.getType(), bitmapDescriptor.getBitmap(fragment.getContext())).zIndex(19).anchor(0.5F, 0.5F).position(points.get(0).getLatLng());
                                    marker = mapView.getDdMap().addMarker(markerOptions2);
                                }
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (points != null && points.size() > 0 && fragment != null && fragment.getContext() != null) {
                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(passengerView);
                                    MarkerOptions2 markerOptions2 = new MarkerOptions2().icon(mapView.getType(), bitmapDescriptor.getBitmap(fragment.getContext())).zIndex(19).anchor(0.5F, 0.5F).position(points.get(0).getLatLng());
                                    marker = mapView.getDdMap().addMarker(markerOptions2);
                                }
                            }
                        });
                        return false;
                    }
                }).into(avatar);
            } else {
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(passengerView);
                if(fragment!=null&&fragment.getContext()!=null) {
                    MarkerOptions2 markerOptions2 = new MarkerOptions2().icon(mapView.getType(), bitmapDescriptor.getBitmap(fragment.getContext())).zIndex(19).anchor(0.5F, 0.5F).position(points.get(0).getLatLng());
                    marker = mapView.getDdMap().addMarker(markerOptions2);
                }
            }
        }
    }

    /**
     * Runs the loop through ThreadManager.execute. The loop does work only while at least two
     * points are queued, and otherwise goes straight back to its isAttached check.
     */
    public final void startAnimation() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                while (isAttached()) {
                    //获取列表去的第一个和第二个元素
                    if (points != null && points.size() > 1) {
                        TimedPoint first;
                        LatLng start;
                        LatLng end;
                        // Both reads happen under the lock so that a concurrent addPoint or
                        // resetTo cannot change the list between them; first is kept to recognise
                        // the same head later.
                        synchronized (points) {
                            first = points.get(0);
                            start = first.getLatLng();
                            end = points.get(1).getLatLng();
                        }

                        //设置起点
                        if (marker != null) {
                            try {
                                // Sets the segment start directly from the loop's thread; any
                                // exception is swallowed so the loop carries on.
                                marker.setPosition(start);
                            } catch (Exception e) {
                            }
                        }

                        //设置方向角
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drivers' markers are rotated, and passenger cars switch to the
                                // pre-drawn heading icon, falling back to rotation when no icons
                                // loaded.
                                if (mapView != null && marker != null && fragment != null && fragment.getContext() != null) {
                                    if (isDriver) {
                                        marker.setRotateAngle((float) bearing(start, end));
                                    } else {
                                        if (!carIcons.isEmpty()) {
                                            marker.setBitmapIcon(iconForAngle(bearing(start, end)).getBitmap(fragment.getContext()));
                                        } else {
                                            marker.setRotateAngle((float) bearing(start, end));
                                        }
                                    }
                                }
                            }

                        });

                        //如果距离大于1000出错，则直接移动到结束点
                        if (MapCoordinateUtil.distanceMeters(start.lng, end.lng, start.lat, end.lat) > MAX_JUMP_DISTANCE) {
                            // A jump is a single posted position change, and this is the only path
                            // that reports through callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mapView != null && marker != null) {
                                        marker.setPosition(end);
                                        if (callback != null) {
                                            callback.onPositionChanged(end);
                                        }
                                    }
                                }
                            });
                        } else {


                            //移动到下一个点
                            double slope = slope(start, end);
                            // isToDown means the segment heads south, so d is positive and lat - d
                            // decreases; northward, d is negative and lat rises. An east-west
                            // segment gives d = 0 (or -0, which also equals 0), so both loops
                            // below are skipped and no intermediate positions are posted.
                            boolean isToDown = start.lat > end.lat ? true : false;
                            double intercept = intercept(slope, start);

                            double d;

                            if (isToDown) {
                                d = stepSize(slope);
                            } else {
                                d = stepSize(slope) * -1;
                            }

                            //计算步长数量
                            double tmpLat = start.lat;
                            int stepNum = 1;
                            // Counts the STEP_LENGTH moves between start and end latitude, plus
                            // one. The condition continues while tmpLat is still above end.lat
                            // going south, or not yet above it going north.
                            while (!(isToDown ^ tmpLat > end.lat) && d != 0) {
                                tmpLat = tmpLat - d;
                                stepNum = stepNum + 1;
                            }

                            //计算步长缩放系数
                            double sleepTime = (double) animationDuration / (stepNum * FRAME_INTERVAL);
                            // A zero duration would make this a zero divisor below; 1 makes each
                            // frame move a full d instead.
                            if (sleepTime == 0) {
                                sleepTime = 1;
                            }
                            //移动位中心点
                            double latTmp = start.lat;

                            while (!(isToDown ^ latTmp > end.lat) && d != 0) {
                                LatLng point_tmp;
                                if (slope == Double.MAX_VALUE) {
                                    point_tmp = new LatLng(latTmp, start.lng);
                                } else {
                                    // Longitude comes from the line through start, or stays at
                                    // start.lng for a north-south segment; each frame posts its
                                    // own point object.
                                    point_tmp = new LatLng(latTmp, ((latTmp - intercept) / slope));
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mapView != null && marker != null) {
                                            marker.setPosition(point_tmp);
                                        }

                                    }
                                });
                                try {
                                    Thread.sleep(FRAME_INTERVAL);
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
                                    // Restores the interrupt flag after logging; the animation
                                    // ends only through the outer isAttached check.
                                    Thread.currentThread().interrupt();
                                }
                                latTmp = latTmp - d / sleepTime;
                            }

                        }
                        //移除列表中的第一个元素
                        synchronized (points) {
                            // Drops the head only if it is still the point this segment started
                            // from, so a resetTo that replaced the list meanwhile keeps its new
                            // point.
                            if (!points.isEmpty() && points.get(0) == first) {
                                points.remove(0);
                            }
                        }

                    }


                }
            }
        });
    }

    /**
     * Places the marker at point without animating: the queue becomes point alone, the old marker
     * is removed and showAvatar builds a new one. animating is cleared during this and left true
     * afterwards, so addPoint does not start another loop after a reset.
     */
    public void resetTo(LatLng point, boolean isDriver, String avatar) {
        animating = false;
        synchronized (points) {
            points.clear();
            if (point != null) {
                points.add(new TimedPoint(point, 0));
            }
        }

        if (marker != null) {
            marker.remove();
        }
        showAvatar(avatar);
        animating = true;
    }

    /**
     * Appends a point with time 0. The loop starts on the first call that finds a marker and no
     * running animation; points added before the marker exists stay queued until such a call. The
     * handler binds to the calling thread's Looper, so the first call must come from a Looper
     * thread.
     */
    public void addPoint(LatLng point) {
        if (handler == null) {
            handler = new Handler();
        }
        synchronized (points) {
            points.add(new TimedPoint(point, 0));
        }
        if (!animating && marker != null) {
            animating = true;
            startAnimation();
        }
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }
}
